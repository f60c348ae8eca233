/*
 * Shows the result of a profile submission on the given Looper, using AmUserInfoRunnable's OK and
 * FAIL codes. The loading dialog is closed for every message before the code is checked, so even
 * an unknown code ends the spinner.
 */
package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.com.tx.aus.activity.BaseActivity;
import cn.com.tx.aus.activity.PersonalEditActivity;
import cn.com.tx.aus.runnable.AmUserInfoRunnable;

public class PersonalEditHandler extends Handler {
	private BaseActivity mActivity;

	
	public PersonalEditHandler(Looper looper,
			 BaseActivity activity) {
		super(looper);
		mActivity = activity;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		Log.d("PersonalEditHandler", "currentThread:" + Thread.currentThread().getName());
		mActivity.dismissLoadingDialog();
		switch(msg.what){
			case AmUserInfoRunnable.OK:
				Log.d("personalEditHandler", "个人信息更新成功");
				Toast.makeText(mActivity, "信息提交成功", Toast.LENGTH_SHORT).show();
				// Only a PersonalEditActivity is closed on success; any other BaseActivity using
				// this handler stays open after the toast.
				if (mActivity instanceof PersonalEditActivity) {
					mActivity.finish();
				}
			break;
			case AmUserInfoRunnable.FAIL:
				Toast.makeText(mActivity, "信息提交失败，请重试", Toast.LENGTH_SHORT).show();
				break;
		}
	}
}
