/*
 * Receives a local face image path (message what 5, bundle key URL) and starts a background update
 * of the current user's face. The result is reported to an UploadFaceHandler on this same looper.
 */
package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.MainActivity;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.runnable.AmUserInfoRunnable;
import cn.com.tx.aus.util.ThreadUtil;

public class AutoLoginHandler extends Handler {
	private MainActivity activity;
	private String finalUri;
	public static String URL = "faceurl";

	public AutoLoginHandler(Looper looper, MainActivity activity) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Log.d("autologinHandler", "currentThread:"
				+ Thread.currentThread().getName());
		switch (msg.what) {
		case 5:
			finalUri = msg.getData().getString(URL);
			UserDo user = new UserDo();
			user.setUid(F.user.getUid());
			user.setFaceLocal(finalUri);
			// Looper.myLooper() is the looper this handler runs on, so the upload result is
			// handled on the thread that received this message.
			ThreadUtil.execute(new AmUserInfoRunnable(user, null, null,
					new UploadFaceHandler(Looper.myLooper(), activity)));
			break;
		}
	}

}
