/*
 * Stand-in for the Tencent XG push SDK (com.tencent.android.tpush): a push service that is not
 * rebuilt. registerPush answers through its callback, on the main thread, with this device's
 * token; no pushes ever arrive.
 */
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class XGPushManager {
	private static final String TOKEN = UUID.randomUUID().toString().replace("-", "");
	private static final Map<Integer, XGCustomPushNotificationBuilder> BUILDERS = new HashMap<Integer, XGCustomPushNotificationBuilder>();

	public static void onActivityStarted(Activity activity) {
	}

	public static void onActivityStoped(Activity activity) {
	}

	public static void registerPush(Context context, String account, final XGIOperateCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess(TOKEN, 0);
			}
		});
	}

	public static void setPushNotificationBuilder(Context context, int id, XGCustomPushNotificationBuilder builder) {
		BUILDERS.put(id, builder);
	}
}
