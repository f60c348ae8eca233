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

public class StringUtil {
	public static Byte getByteValue(String s) { return null; }
	public static String getPicLocalUrl(String uri) { return null; }
	public static boolean isBlank(String s) { return false; }
	public static boolean isNotBlank(String s) { return false; }
	public static boolean isNumeric(Object s) { return false; }
	public static boolean isPassWord(String s) { return false; }
	public static int percent(Context context) { return (int) 0; }
	public static String deHtml(String s) { return null; }
	public static String getFormatDate(Long time) { return null; }
	public static boolean isOnline(Long lastLogin) { return false; }
}
