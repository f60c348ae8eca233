/*
 * Only logs the outcome of a location submission by matching what against AmUserInfoRunnable.OK
 * and FAIL. Nothing in the activity is changed.
 */
package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import cn.com.tx.aus.activity.MainActivity;
import cn.com.tx.aus.runnable.AmUserInfoRunnable;

public class UploadLocationHandler extends Handler {
	private MainActivity activity;

	public UploadLocationHandler(Looper looper, MainActivity activity) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		// The log tag is the same one the face upload handler uses, so both handlers log under a
		// single tag.
		Log.d("MeUploadFaceHandler", "currentThread:" + Thread.currentThread().getName());
		switch (msg.what) {
		case AmUserInfoRunnable.OK:
			Log.d("location:", "提交成功");
			break;
		case AmUserInfoRunnable.FAIL:
			Log.d("location:", "提交失败");
			break;
		default:
			break;
		}
	}
}
