/*
 * Holds process-wide static state that the app's classes share: the application instance, channel
 * id, location client, logged-in user, foreground state and chat server address. It also holds the
 * local picture and voice directories. Protocol reads MAX_SYS_UID to tell system senders from
 * users.
 */
package cn.com.tx.aus;

import android.app.Application;
import android.os.Environment;

import cn.com.tx.aus.dao.domain.UserDo;

import com.baidu.location.LocationClient;

/**
 * 全局变量：应用、当前用户、聊天服务器地址和本地文件目录
 */
public class F {
	/** 应用实例，AusApplication.onCreate设置 **/
	public static Application APPLICATION;
	/** 渠道号，来自manifest的TD_CHANNEL_ID **/
	public static String CHANNEL_ID;
	/** 共用的百度定位客户端 **/
	public static LocationClient LOCATION_CLIENT;
	/** 小于此uid的发送者是系统通知（SysUid） **/
	public static int MAX_SYS_UID = 1000;
	/** 应用前后台状态 **/
	public static F.SystemState PRE_SYSTEM_STATE = SystemState.ORIGIN;
	/** 聊天服务器 **/
	public static String SOCKET_IP;
	/**
	 * Stays 0, as SOCKET_IP stays null, until something assigns it.
	 */
	public static int SOCKET_PORT;
	/** 本地目录，以分隔符结尾 **/
	public static String USER_PIC_LOCAL = Environment.getExternalStorageDirectory().getPath() + "/aus/pic/";
	/**
	 * Both paths are built once, when the class loads, from the external storage root.
	 */
	public static String USER_VOICE_LOCAL = Environment.getExternalStorageDirectory().getPath() + "/aus/voice/";
	/** 当前登录用户 **/
	public static UserDo user;

	/**
	 * 应用状态：刚启动、前台、后台、锁屏
	 */
	public static enum SystemState {
		ORIGIN, TOP, BACK, LOCK;
	}
}
