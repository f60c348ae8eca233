package cn.com.tx.aus.util;

import android.content.Context;

/**
 * 屏幕参数
 */
public class ScreenUtil {

	/**
	 * Pixels per dp: 2.0 means 1dp is 2px.
	 */
	public static float getScreenDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
