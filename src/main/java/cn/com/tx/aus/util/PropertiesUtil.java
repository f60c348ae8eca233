/*
 * Keeps local settings and per-user flags in one private SharedPreferences file named "aus".
 * getInstance shares one instance bound to F.APPLICATION, and every setter commits synchronously.
 * The heart and hello-reply flags append the other user's id to an SpKey prefix, giving each
 * person a separate flag.
 */
package cn.com.tx.aus.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.tx.aus.F;

/**
 * 本地配置（SharedPreferences）
 */
public class PropertiesUtil {
	private static final String NAME = "aus";
	private static PropertiesUtil prop;
	private Context context;
	private SharedPreferences props;

	private PropertiesUtil(Context context) {
		this.context = context;
		this.props = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 配置跟随当前应用实例
	 */
	public static synchronized PropertiesUtil getInstance() {
		// The reference comparison rebuilds the instance whenever F.APPLICATION points at a
		// different object, so reads never go through an old context.
		if (prop == null || prop.context != F.APPLICATION) {
			prop = new PropertiesUtil(F.APPLICATION);
		}
		return prop;
	}

	public String getString(String key, String def) {
		return props.getString(key, def);
	}

	public void setString(String key, String value) {
		// commit writes before returning, so a read right after sees the new value.
		props.edit().putString(key, value).commit();
	}

	public long getLong(String key, long def) {
		return props.getLong(key, def);
	}

	public void setLong(String key, long value) {
		props.edit().putLong(key, value).commit();
	}

	public boolean getBoolean(String key, boolean def) {
		return props.getBoolean(key, def);
	}

	public void setBoolean(String key, boolean value) {
		props.edit().putBoolean(key, value).commit();
	}

	public void remove(String key) {
		props.edit().remove(key).commit();
	}

	/**
	 * 是否已经给该用户送过心
	 */
	public boolean isHearted(int uid) {
		// For uid 42 the key is "heart42". A uid never marked reads as false.
		return getBoolean(SpKey.heart + uid, false);
	}

	public void addHeart(Integer uid) {
		setBoolean(SpKey.heart + uid, true);
	}

	/**
	 * 是否已经自动回复过该用户的招呼
	 */
	public boolean isHelloReplyed(Integer fuid) {
		return getBoolean(SpKey.helloReplyed + fuid, false);
	}

	public void addHelloReplyed(Integer fuid) {
		setBoolean(SpKey.helloReplyed + fuid, true);
	}

	/**
	 * 是否推荐互换手机号
	 */
	public boolean isAskPhone() {
		// These three flags default to true, so they stay on until false is stored under their
		// key.
		return getBoolean(SpKey.askPhone, true);
	}

	/**
	 * 是否显示广告
	 */
	public boolean isCheckAdvert() {
		return getBoolean(SpKey.checkAdvert, true);
	}

	/**
	 * 注册后是否发送账号密码通知
	 */
	public boolean isRegister() {
		return getBoolean(SpKey.register, true);
	}

	/**
	 * 记录该账号的密码已告知用户
	 */
	public void setPassWord(String uid) {
		// Stores the argument under the one passWord key, replacing whatever was saved there
		// before.
		setString(SpKey.passWord, uid);
	}

	/**
	 * The package-private keys cannot be reached outside this package, so other code uses them
	 * only through the helpers above.
	 */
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
		static final String heart = "heart";
		static final String helloReplyed = "helloReplyed";
		static final String askPhone = "askPhone";
		static final String checkAdvert = "checkAdvert";
		static final String register = "register";
		static final String passWord = "passWord";
	}
}
