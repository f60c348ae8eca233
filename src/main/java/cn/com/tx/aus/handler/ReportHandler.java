/*
 * Shows the result of a report submission. Code 1 toasts and finishes ReportActivity, and -1
 * toasts and stays; no dialog is closed.
 */
package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.com.tx.aus.activity.ReportActivity;

public class ReportHandler extends Handler {
	private ReportActivity activity;
	/**
	 * Without a Looper argument, the handler attaches to the constructing thread's Looper.
	 */
	public ReportHandler(ReportActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Log.d("ReportHandler", "currentThread:" + Thread.currentThread().getName());
		switch (msg.what) {
		case 1:
			Toast.makeText(activity, "信息提交成功", Toast.LENGTH_SHORT).show();
			activity.finish();
			break;

		case -1:
			Toast.makeText(activity, "信息提交失败，请重试", Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
