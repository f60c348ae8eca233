/*
 * Routes a change-password result to ChangePassWordActivity: success hands off to changeSuccess,
 * and failure toasts and closes the loading dialog. It binds to the looper of the thread that
 * creates it.
 */
package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.com.tx.aus.activity.ChangePassWordActivity;

/**
 * 修改密码回调Handler
 *
 */
public class ChangePassHandler extends Handler {
	public static final int SUCCESS = 1;
	public static final int FAIL = 2;
	
	private ChangePassWordActivity activity;
	public ChangePassHandler(ChangePassWordActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch(msg.what){
		case SUCCESS :
			// Success leaves dialog handling to the activity; only the failure branch dismisses it
			// here.
			activity.changeSuccess();
			break;
		case FAIL :
			Toast.makeText(activity, "修改失败，请重试", Toast.LENGTH_SHORT).show();
			activity.dismissLoadingDialog();
			break;
		}
	}
	
	
}
