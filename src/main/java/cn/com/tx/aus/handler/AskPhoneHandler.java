/*
 * Turns the result code of a phone-number exchange request into a toast on the given activity:
 * success, failure, or numbers already exchanged. It uses the Handler constructor without a
 * looper, so it runs on the looper of the thread that creates it.
 */
package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.com.tx.aus.activity.BaseActivity;
import cn.com.tx.aus.activity.ExchangePhoneActivity;

public class AskPhoneHandler extends Handler {
	private BaseActivity activity;
	public static final int SUCCESS = 1;
	public static final int FAIL = 2;
	public static final int AGAIN = 3;

	public AskPhoneHandler(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case SUCCESS:
			Toast.makeText(activity, "互换号码申请成功", Toast.LENGTH_SHORT).show();
			// Only the exchange list screen is refreshed; any other activity just gets the toast.
			if(activity instanceof ExchangePhoneActivity)
				((ExchangePhoneActivity)activity).refreshagain();
			break;
		case FAIL:
			Toast.makeText(activity, "互换号码申请失败", Toast.LENGTH_SHORT).show();
			break;
		case AGAIN:
			Toast.makeText(activity, "你们已互换手机号", Toast.LENGTH_SHORT).show();
			break;
		}
	}

}
