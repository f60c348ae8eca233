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

public class ChatDo implements Cloneable {
	public Long get_id() { return null; }
	public void set_id(Long _id) {}
	public Integer getUid() { return null; }
	public void setUid(Integer uid) {}
	public Integer getFuid() { return null; }
	public void setFuid(Integer fuid) {}
	public String getContent() { return null; }
	public void setContent(String content) {}
	public Long getCtime() { return null; }
	public void setCtime(Long ctime) {}
	public Boolean getRead() { return null; }
	public void setRead(Boolean read) {}
	public void setReceive(Boolean receive) {}
	public void setState(Boolean state) {}
	public ChatDo clone() { return null; }
}
