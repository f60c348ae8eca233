package cn.com.tx.aus;

// SKELETON: compile-only shape, to be written for real
import java.util.*;
import java.io.*;
import com.baidu.location.LocationClient;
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
import cn.com.tx.aus.activity.*;
import cn.com.tx.aus.dao.*;
import cn.com.tx.aus.dao.domain.*;
import cn.com.tx.aus.dao.enums.*;
import cn.com.tx.aus.service.*;
import cn.com.tx.aus.util.*;
import cn.com.tx.aus.socket.domain.*;

public class F {
	public static Application APPLICATION;
	public static String CHANNEL_ID;
	public static LocationClient LOCATION_CLIENT;
	public static int MAX_SYS_UID;
	public static F.SystemState PRE_SYSTEM_STATE;
	public static String SOCKET_IP;
	public static int SOCKET_PORT;
	public static String USER_PIC_LOCAL;
	public static String USER_VOICE_LOCAL;
	public static UserDo user;
	public static enum SystemState {
		ORIGIN, TOP, BACK, LOCK;
	}
}
