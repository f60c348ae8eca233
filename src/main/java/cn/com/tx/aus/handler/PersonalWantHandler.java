/*
 * Shows the result of submitting PersonalWantActivity's form on the given Looper, using
 * AmUserInfoRunnable's codes. The loading dialog is closed for every message. OK toasts and
 * finishes the activity, while FAIL only toasts, so the user stays on the same screen and can
 * submit again.
 */
package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.com.tx.aus.activity.PersonalWantActivity;
import cn.com.tx.aus.runnable.AmUserInfoRunnable;

public class PersonalWantHandler extends Handler {
	private PersonalWantActivity activity;
	
	public PersonalWantHandler(Looper looper, PersonalWantActivity activity) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Log.d("PersonalWantHandler", "currentThread:" + Thread.currentThread().getName());
		activity.dismissLoadingDialog();
		switch (msg.what) {
		case AmUserInfoRunnable.OK:
			Toast.makeText(activity, "信息提交成功", Toast.LENGTH_SHORT).show();
			activity.finish();
			break;
		case AmUserInfoRunnable.FAIL:
			Toast.makeText(activity, "信息提交失败，请重试", Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
