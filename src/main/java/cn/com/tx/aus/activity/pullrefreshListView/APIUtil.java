/*
 * Reports whether the device's SDK level is at least the given API level.
 */
package cn.com.tx.aus.activity.pullrefreshListView;

import android.os.Build;

/**
 * 版本sdk
 * 
 */
public class APIUtil {
	/**
	 * 是否为当前SDK版本或更新
	 */
	public static boolean isSupport(int API){
		// sdk版本
		int sdk = Build.VERSION.SDK_INT;
		
        return sdk >= API;
	}
}
