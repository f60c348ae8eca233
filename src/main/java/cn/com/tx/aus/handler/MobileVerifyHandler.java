/*
 * Shows the phone-verification outcome on the activity: SUCCESS shows a toast and calls success(),
 * while FAIL only shows a wrong-code toast.
 */
package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.com.tx.aus.activity.MobileVerifyActivity;

public class MobileVerifyHandler extends Handler {

	public static final int SUCCESS = 1;
	public static final int FAIL = 2;
	private MobileVerifyActivity activity;

	/**
	 * No Looper is given, so the handler binds to the constructing thread's Looper, which must
	 * exist, as it does on the main thread.
	 */
	public MobileVerifyHandler(MobileVerifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case SUCCESS:
			Toast.makeText(activity, "手机号码认证成功", Toast.LENGTH_SHORT).show();
			activity.success();
			break;
		case FAIL:
			Toast.makeText(activity, "验证码错误，请重试", Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
