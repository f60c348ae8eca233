/*
 * Reacts to a bomb request result for QiuBoActivity: success calls the activity back, and failure
 * toasts the time left until the next attempt.
 */
package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.com.tx.aus.activity.QiuBoActivity;

import java.util.Calendar;

/**
 * 轰炸回调Handler
 *
 */
public class BombHandler extends Handler{
	public static final int SUCCESS = 1;
	public static final int FAIL = 2;
	private QiuBoActivity activity;
	public BombHandler(QiuBoActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case SUCCESS:
			activity.success();
			break;
		case FAIL:
			Calendar c = Calendar.getInstance();
			// Example: at 14:20, hour = 23 - 14 = 9 and minute = 60 - 20 = 40, shown as 9时40分.
			int hour = 23 - c.get(Calendar.HOUR_OF_DAY);
			int minute = 60 - c.get(Calendar.MINUTE);
			Toast.makeText(activity, "距离下次轰炸还剩余"+hour+"时"+minute+"分", Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
