/*
 * Relays the face-upload outcome, using AmUserInfoRunnable's OK and FAIL codes, to the Me tab.
 * Each of the two constructors fills one of two activity fields. Only the Tab4MeActivity field is
 * acted on, so a handler built for Tab5LoveActivity ignores every message.
 */
package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import cn.com.tx.aus.activity.Tab4MeActivity;
import cn.com.tx.aus.activity.Tab5LoveActivity;
import cn.com.tx.aus.runnable.AmUserInfoRunnable;

public class MeUploadFaceHandler extends Handler {

	private Tab4MeActivity activity;
	private Tab5LoveActivity activity5;

	public MeUploadFaceHandler(Looper looper, Tab4MeActivity activity) {
		super(looper);
		this.activity = activity;
	}

	public MeUploadFaceHandler(Looper looper, Tab5LoveActivity activity) {
		super(looper);
		this.activity5 = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Logs the thread name, which shows whether the message ran on the Looper passed in.
		Log.d("MeUploadFaceHandler",
				"currentThread:" + Thread.currentThread().getName());
		// Built with the Tab5LoveActivity constructor there is no face on screen to update.
		if (activity == null) {
			return;
		}
		switch (msg.what) {
		case AmUserInfoRunnable.OK:
			activity.updateFaceSuccess();
			break;
		case AmUserInfoRunnable.FAIL:
			activity.updateFaceFail();
			break;
		}
	}

}
