/*
 * Reports NONE when there is no connectivity service, no active network or the network is not
 * connected. Otherwise it reports WIFI for Wi-Fi and MOBILE for every other connected type.
 */
package cn.com.tx.aus.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetworkUtil {

	public static NetworkUtil.NetState CheckNetworkState(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return NetState.NONE;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? NetState.WIFI : NetState.MOBILE;
	}

	public static enum NetState {
		NONE, WIFI, MOBILE;
	}
}
