/*
 * Applies the app's stored ring and vibrate preferences through a lazily created singleton that
 * fetches the audio, vibrator and notification-ringtone services once, and offers static checks
 * for network state, installed packages, older devices and a manifest meta-data value. The on/off
 * flags live in PropertiesUtil and are read on each setVibrate or setRing call, so callers update
 * the flag there before calling the setter.
 */
package cn.com.tx.aus.util;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.List;

public class SystemUtil {
	public static final String RING_ON_OFF = "ring_on_off";
	public static final String VIBRATE_ON_OFF = "vibrate_on_off";
	public static final String KEY_RING_TONE = "ring_tone";
	public static final String KEY_NEW_MAIL_VIBRATE = "new_mail_vibrate";
	
	/**
	 * Created by the first getInstance call; that call's Context is kept and later context
	 * arguments are ignored.
	 */
	private static SystemUtil systemUtil;
	private Context context;
	
	/**
	 * Static but assigned only in the constructor, so these stay null until getInstance has run.
	 */
	private static AudioManager volMgr = null;// 声音管理对象
	private static Vibrator vibrator = null;// 振动管理对象
	private static Ringtone ringtone = null;
	

	public static SystemUtil getInstance(Context context) {
		if (systemUtil == null) {
			systemUtil = new SystemUtil(context);
		}
		return systemUtil;
	}

	private SystemUtil(Context context) {
		this.context = context;
		volMgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		// The default notification tone is resolved once here, so later changes to the default are
		// not seen by ringtone.
		Uri uri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION);
		ringtone = RingtoneManager.getRingtone(context, uri);
	}

	/**
	 * 设置系统振铃铃声振动参数
	 */
	public void setVibrate() {
		// A missing flag counts as on. Either branch writes the flag back, so the default becomes
		// explicit. Only the on branch gives a 500 ms buzz as feedback.
		boolean vibrateType = PropertiesUtil.getInstance().getBoolean(VIBRATE_ON_OFF, true);
		if (vibrateType) {
			// 设置震动模式
			volMgr.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER,
					AudioManager.VIBRATE_SETTING_ON);

			volMgr.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION,
					AudioManager.VIBRATE_SETTING_ON);
			vibrator.vibrate(500L);
			PropertiesUtil.getInstance().setBoolean(VIBRATE_ON_OFF, true);
		} else {
			// 单独关闭震动
			volMgr.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER,
					AudioManager.VIBRATE_SETTING_OFF);

			volMgr.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION,
					AudioManager.VIBRATE_SETTING_OFF);
			PropertiesUtil.getInstance().setBoolean(VIBRATE_ON_OFF, false);
		}
	}

	/**
	 * 设置系统手机参数
	 */
	public void setRing() {
		// A missing flag means on: normal ringer mode plus one play of the cached tone. Off
		// selects silent mode. Nothing happens if volMgr is null.
		boolean ringType = PropertiesUtil.getInstance().getBoolean(RING_ON_OFF, true);
		if (null != volMgr) {
			if (ringType) {
				volMgr.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
				ringtone.play();
			} else {
				volMgr.setRingerMode(AudioManager.RINGER_MODE_SILENT);
			}
		}
	}

	/**
	 * 设置 Notification 的alarm 参数
	 *
	 * @param notification
	 * @param context
	 */
	private void setAlarmParams(Notification notification, Context context) {
		// Reads the ringer mode live instead of from the cached volMgr. Silent clears sound and
		// vibration. Vibrate-only clears sound and adds default vibration. Normal consults the
		// default SharedPreferences. Any other mode leaves the notification untouched.
		AudioManager volMgr = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		switch (volMgr.getRingerMode()) {// 获取情景模式
		case AudioManager.RINGER_MODE_SILENT:// 情景静音
			notification.sound = null;
			notification.vibrate = null;
			break;
		case AudioManager.RINGER_MODE_VIBRATE:// 情景振动
			notification.sound = null;
			notification.defaults |= Notification.DEFAULT_VIBRATE;
			break;
		case AudioManager.RINGER_MODE_NORMAL:// 情景正常
			// SharedPreferences读取系统参数
			Uri ringTone = null;
			SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(context);
			// With no stored tone, both platform defaults for sound and vibration are used.
			if (!sp.contains(KEY_RING_TONE)) {
				notification.defaults |= Notification.DEFAULT_VIBRATE;
				notification.defaults |= Notification.DEFAULT_SOUND;
			} else {// 获取声音文件的地址
				// Only a non-empty string is parsed into a URI. Null or an empty string leaves
				// ringTone null, so sound is cleared.
				String ringFile = sp.getString(
						KEY_RING_TONE, null);
				if (ringFile == null) {// 静音
					ringTone = null;
				} else if (TextUtils.isEmpty(ringFile)) {// 默认声音
				} else {// 指定声音文件
					ringTone = Uri.parse(ringFile);
				}
				notification.sound = ringTone;
				// 判断是播放声音时否振动
				boolean vibrate = sp.getBoolean(
						KEY_NEW_MAIL_VIBRATE, true);
				// Vibration is added only when the preference (default true) is on and the ringer
				// vibrate setting is neither OFF nor ONLY_SILENT. With VIBRATE_SETTING_ON,
				// DEFAULT_VIBRATE is OR-ed into defaults.
				if (!vibrate) {// 不振动
					notification.vibrate = null;
				} else {// 读取振动参数
					// Vibration is added only for VIBRATE_SETTING_ON.
					if (volMgr.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER) == AudioManager.VIBRATE_SETTING_OFF) {// 系统声音不振动
						notification.vibrate = null;
					} else if (volMgr.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER) == AudioManager.VIBRATE_SETTING_ONLY_SILENT) {// 系统声音仅仅震动
						notification.vibrate = null;
					} else {// 系统声音同步振动
						notification.defaults |= Notification.DEFAULT_VIBRATE;
					}
				}
			}
			// Lights are requested only in normal ringer mode, whether or not a tone was stored.
			notification.flags |= Notification.FLAG_SHOW_LIGHTS;
			break;
		default:
			break;
		}
	}
	
	/**
	 * Returns false for a null context or when there is no active network; otherwise returns the
	 * active network's availability.
	 */
	public static boolean isNetworkConnected(Context context) {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}
	
	/**
	 * Scans all installed packages, skipping any with FLAG_SYSTEM set, for an exact package-name
	 * match, so a system-installed copy counts as absent. hasInstallAlipay repeats this scan with
	 * another name.
	 */
	public static boolean hasInstallWechat(Activity mContext){
		boolean hasInstallWechat = false;
		List<PackageInfo> pklist = mContext.getPackageManager().getInstalledPackages(0);
		for(int i=0; i <pklist.size(); i++){
			PackageInfo pak = pklist.get(i);
			if((pak.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0 ){
				if(pak.applicationInfo.packageName.equals("com.tencent.mm")){
					hasInstallWechat = true;
				}
			}
		}
		System.out.println("has wechat app:" + hasInstallWechat);
		return hasInstallWechat;
	}
	
	public static boolean hasInstallAlipay(Activity mContext){
		boolean hasInstallAlipay = false;
		List<PackageInfo> pklist = mContext.getPackageManager().getInstalledPackages(0);
		for(int i=0; i <pklist.size(); i++){
			PackageInfo pak = pklist.get(i);
			if((pak.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0 ){
				if(pak.applicationInfo.packageName.equals("com.eg.android.AlipayGphone")){
					hasInstallAlipay = true;
				}
			}
		}
		System.out.println("has wechat app:" + hasInstallAlipay);
		return hasInstallAlipay;
	}
	
	/**
	 * True only at API level 15 or lower, with a manufacturer string exactly equal, case included,
	 * to one of the two listed.
	 */
	public static boolean isLowVivo() {
		if (Integer.parseInt(android.os.Build.VERSION.SDK) <= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1
				&& (android.os.Build.MANUFACTURER.equals("BBK")
						|| android.os.Build.MANUFACTURER.equals("VIVO"))) {
			return true;
		}
		return false;
	}
	/**
	 * Returns null for a null context, a failed package lookup, a missing meta-data bundle or an
	 * absent key; otherwise returns the TD_CHANNEL_ID string.
	 */
	public static String getAppMetaData(Context ctx){ 
        if(ctx==null)  
           return null; 
        try { 
            PackageManager packageManager = ctx.getPackageManager(); 
            if(packageManager!=null){ 
                ApplicationInfo applicationInfo = packageManager 
                        .getApplicationInfo(ctx.getPackageName(),   
                                PackageManager.GET_META_DATA); 
                if (applicationInfo != null  
                        && applicationInfo.metaData!=null) { 
                    return applicationInfo.metaData.getString("TD_CHANNEL_ID"); 
                } 
            } 
        } catch (PackageManager.NameNotFoundException e) { 
            e.printStackTrace();
        } 
          
        return null; 
    } 
}
