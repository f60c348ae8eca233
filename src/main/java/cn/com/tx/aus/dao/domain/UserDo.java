package cn.com.tx.aus.dao.domain;

// SKELETON: compile-only shape, to be written for real
import java.util.*;
import java.io.*;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.*;
import android.widget.*;
import android.database.sqlite.SQLiteDatabase;
import com.alibaba.fastjson.JSONObject;
import cn.com.tx.aus.*;
import cn.com.tx.aus.activity.*;
import cn.com.tx.aus.dao.*;
import cn.com.tx.aus.dao.enums.*;
import cn.com.tx.aus.service.*;
import cn.com.tx.aus.util.*;
import cn.com.tx.aus.socket.domain.*;

public class UserDo implements Serializable {
	public Integer getUid() { return null; }
	public void setUid(Integer uid) {}
	public String getSkey() { return null; }
	public void setSkey(String skey) {}
	public String getPassword() { return null; }
	public void setPassword(String password) {}
	public String getNick() { return null; }
	public void setNick(String nick) {}
	public String getFace() { return null; }
	public void setFace(String face) {}
	public String getFaceLocal() { return null; }
	public void setFaceLocal(String faceLocal) {}
	public Integer getSex() { return null; }
	public Long getBirth() { return null; }
	public Integer getProvince() { return null; }
	public Integer getCity() { return null; }
	public Integer getDistrict() { return null; }
	public Integer getHeight() { return null; }
	public Integer getWeight() { return null; }
	public Integer getBlood() { return null; }
	public Integer getJob() { return null; }
	public Integer getBeauty() { return null; }
	public Integer getHouse() { return null; }
	public Integer getMarry() { return null; }
	public Integer getWantBaby() { return null; }
	public Integer getRmtLove() { return null; }
	public Integer getMsex() { return null; }
	public Integer getWithFamily() { return null; }
	public Integer getLike() { return null; }
	public Integer getBright() { return null; }
	public Long getInterest() { return null; }
	public Long getPersonal() { return null; }
	public String getSummary() { return null; }
	public String getPhone() { return null; }
	public Integer getVip() { return null; }
	public void setVip(Integer vip) {}
	public Integer getCoin() { return null; }
	public void setCoin(Integer coin) {}
	public Long getLastLogin() { return null; }
	public Boolean getVId() { return null; }
	public Boolean getVPhone() { return null; }
	public Long getUserSync() { return null; }
	public void setUserSync(Long userSync) {}
	public Long getWantSync() { return null; }
	public void setWantSync(Long wantSync) {}
	public Long getPhotoSync() { return null; }
	public void setPhotoSync(Long photoSync) {}
	public Long getMessageSync() { return null; }
	public void setMessageSync(Long messageSync) {}
	public void setIsMe(Boolean isMe) {}
	public void setLatitude(Double latitude) {}
	public void setLongitude(Double longitude) {}
	public void setXy(List<Double> xy) {}
}
