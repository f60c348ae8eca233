/*
 * Asks MainActivity to refresh its face display when what equals AmUserInfoRunnable.OK, and
 * ignores every other code.
 */
package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import cn.com.tx.aus.activity.MainActivity;
import cn.com.tx.aus.runnable.AmUserInfoRunnable;

public class UploadFaceHandler extends Handler {
	private MainActivity activity;

	public UploadFaceHandler(Looper looper, MainActivity activity) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		// Logs the thread name, which shows the handler runs on the looper it was built with.
		Log.d("MeUploadFaceHandler", "currentThread:" + Thread.currentThread().getName());
		switch (msg.what) {
		case AmUserInfoRunnable.OK:
			activity.RefreshFace();
			break;
		default:
			break;
		}
	}
}
