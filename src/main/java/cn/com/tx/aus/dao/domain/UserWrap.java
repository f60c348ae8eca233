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

public class UserWrap {
	public UserDo getUser() { return null; }
	public void setUser(UserDo user) {}
	public UserWantDo getUserWant() { return null; }
	public List<UserPhotoDo> getPhotos() { return null; }
	public UserSyncDo getUserSync() { return null; }
	public OnlineNoticeDo getOnlineNotice() { return null; }
	public String getSkey() { return null; }
	public String getIp() { return null; }
	public int getPort() { return (int) 0; }
}
