/*
 * Reports the outcome of a follow or unfollow request on PersonalInfoActivity, on whatever Looper
 * is passed in. The loading dialog is closed for every message before the code is checked. Code 0
 * toasts and passes the new state to payAttentionChange. Code -1 toasts the server's error text
 * from the AusResultDo stored under "key_result".
 */
package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import cn.com.tx.aus.activity.PersonalInfoActivity;
import cn.com.tx.aus.service.AusResultDo;

public class PayAttentionHandler extends Handler {
	private PersonalInfoActivity activity;
	/**
	 * Fixed at construction: false makes code 0 show the follow toast, and true makes it show the
	 * unfollow toast.
	 */
	private boolean payAttentionSwitch;

	public PayAttentionHandler(boolean payAttentionSwitch,
			Looper looper, PersonalInfoActivity activity) {
		super(looper);
		this.activity = activity;
		this.payAttentionSwitch = payAttentionSwitch;
	}
	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		AusResultDo aprd = (AusResultDo) msg.getData().getSerializable("key_result");
		activity.dismissLoadingDialog();
		switch (msg.what)
		{
			case 0:
				if(!payAttentionSwitch){
					Toast.makeText(activity, "关注成功", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(activity, "已取消关注", Toast.LENGTH_SHORT).show();
				}
				activity.payAttentionChange(payAttentionSwitch);
				break;
			case -1:
				// A null error message falls back to a generic retry prompt.
				String tip = aprd.getErrorMessage()!=null?aprd.getErrorMessage():"请求失败，请重试";
				Toast.makeText(activity, tip, Toast.LENGTH_SHORT).show();
				break;
		}
	}
}
