/*
 * Chains a second request after a phone number is submitted. On OK it starts AskPhoneRunnable with
 * a new AskPhoneHandler and the stored tuid; on FAIL it toasts.
 */
package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.com.tx.aus.activity.BaseActivity;
import cn.com.tx.aus.runnable.AskPhoneRunnable;
import cn.com.tx.aus.util.ThreadUtil;

public class PhoneDialogHandler extends Handler{

	public  static final int OK = 1; 
	public  static final int FAIL = -1; 
	
	private BaseActivity activity;
	private Integer tuid;
	/**
	 * No Looper is given, so the handler binds to the Looper of the thread that constructs it.
	 */
	public PhoneDialogHandler( BaseActivity activity, Integer tuid) {
		this.tuid = tuid;
		this.activity =  activity;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		
		switch(msg.what){
			case OK:
				ThreadUtil.execute(new AskPhoneRunnable(new AskPhoneHandler(activity),tuid));
				break;
			case FAIL:
				Toast.makeText(activity, "手机号码提交失败", Toast.LENGTH_SHORT).show();
				break;
		}
	}
}
