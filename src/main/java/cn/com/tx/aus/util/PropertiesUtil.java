package cn.com.tx.aus.util;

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
import cn.com.tx.aus.dao.domain.*;
import cn.com.tx.aus.dao.enums.*;
import cn.com.tx.aus.service.*;
import cn.com.tx.aus.socket.domain.*;

public class PropertiesUtil {
	public static PropertiesUtil getInstance() { return null; }
	public String getString(String key, String def) { return null; }
	public void setString(String key, String value) {}
	public long getLong(String key, long def) { return (long) 0; }
	public void setLong(String key, long value) {}
	public boolean getBoolean(String key, boolean def) { return false; }
	public void setBoolean(String key, boolean value) {}
	public void remove(String key) {}
	public boolean isHearted(int uid) { return false; }
	public void addHeart(Integer uid) {}
	public boolean isHelloReplyed(Integer fuid) { return false; }
	public void addHelloReplyed(Integer fuid) {}
	public boolean isAskPhone() { return false; }
	public boolean isCheckAdvert() { return false; }
	public boolean isRegister() { return false; }
	public void setPassWord(String uid) {}
	public static class SpKey {
		public static final String push = "push";
		public static final String isFirst = "isFirst";
		public static final String isGrabPhone = "isGrabPhone";
		public static final String isSayHello = "isSayHello";
		public static final String searchOption = "searchOption";
		public static final String recommendCacheTime = "recommendCacheTime";
		public static final String vibrator = "vibrator";
		public static final String CheckIDcard = "CheckIDcard";
		public static final String CheckUpdate = "CheckUpdate";
		public static final String NewPrice = "NewPrice";
		public static final String NewPriceTime = "NewPriceTime";
	}
}
