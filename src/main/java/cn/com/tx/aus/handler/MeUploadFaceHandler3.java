/*
 * Relays face-upload results for XyTabMeActivity: AmUserInfoRunnable's OK and FAIL codes map to
 * updateFaceSuccess and updateFaceFail, and any other code is dropped without effect.
 */
package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import cn.com.tx.aus.activity.XyTabMeActivity;
import cn.com.tx.aus.runnable.AmUserInfoRunnable;

public class MeUploadFaceHandler3 extends Handler {

	private XyTabMeActivity activity;

	public MeUploadFaceHandler3(Looper looper, XyTabMeActivity activity) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Logs under the same tag as the other face-upload handlers, so their output shows up in
		// one log filter.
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
