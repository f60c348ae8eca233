package cn.com.tx.aus.signin;

import android.content.Context;
import android.provider.Settings;

/**
 * Stand-in for the QQ and WeChat sign-in services, which are not rebuilt. The real services open
 * the QQ or WeChat app, let the user authorise this app and hand back the user's open id and name;
 * this stand-in hands back at once an open id for this device and platform, and a name. Nothing
 * more.
 */
public class SignIn {
	public static final String QQ = "qq";
	public static final String WECHAT = "wx";

	/** Receives the signed-in user's open id and name. */
	public interface Listener {
		void onComplete(String openId, String name);
	}

	public static void login(Context context, String platform, Listener listener) {
		String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		listener.onComplete(platform + device, QQ.equals(platform) ? "QQ用户" : "微信用户");
	}
}
