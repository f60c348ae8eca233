/*
 * Relays the face-upload result codes OK and FAIL from AmUserInfoRunnable to MainActivity on the
 * given Looper's thread, calling updateFaceSuccess or updateFaceFail; other codes are ignored.
 */
package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import cn.com.tx.aus.activity.MainActivity;
import cn.com.tx.aus.runnable.AmUserInfoRunnable;

public class MeUploadFaceHandler2 extends Handler {

	private MainActivity activity;

	public MeUploadFaceHandler2(Looper looper, MainActivity activity) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// The log tag is the same one the other face-upload handlers use.
		Log.d("MeUploadFaceHandler",
				"currentThread:" + Thread.currentThread().getName());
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
