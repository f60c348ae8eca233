/*
 * Shows the outcome of a password-recovery request by phone number on FindMyPassActivity. Success
 * toasts and notifies the activity; failure toasts that the number is not bound. It binds to the
 * looper of the thread that creates it.
 */
package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.com.tx.aus.activity.FindMyPassActivity;

public class FindMyPassHandler extends Handler{
	public static final int SUCCESS = 1;
	public static final int FAIL = 2;
	private FindMyPassActivity activity;
	public FindMyPassHandler(FindMyPassActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch(msg.what){
		case SUCCESS :
			Toast.makeText(activity, "已发送账号跟密码到该手机号，请耐心等待", Toast.LENGTH_SHORT).show();
			activity.success();
			break;
		case FAIL :
			Toast.makeText(activity, "该手机号未绑定，请更换手机号重试", Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
