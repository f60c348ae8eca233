/*
 * Shows a short text in a dialog and closes it automatically after SHOW_TIME milliseconds, using a
 * Handler with one shared Runnable. Each showTips restarts the timer, and dismiss cancels it
 * before closing.
 */
package cn.com.tx.aus.activity.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.widget.TextView;

import cn.com.xd.aus.R;

/**
 * 自动消失的提示框
 */
public class TxMainDialog {
	/** 显示时长 */
	private static final long SHOW_TIME = 2000;
	private Dialog dialog;
	private TextView toast;
	/**
	 * new Handler() binds to the Looper of the thread that builds this object, so the object
	 * should be created on the UI thread for hide to run there.
	 */
	private Handler handler = new Handler();
	private Runnable hide = new Runnable() {
		@Override
		public void run() {
			dialog.dismiss();
		}
	};

	public TxMainDialog(Context context) {
		dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(R.layout.main_dialog);
		dialog.setCanceledOnTouchOutside(true);
		toast = (TextView) dialog.findViewById(R.id.toast);
	}

	/**
	 * @param flag 为true时显示在所属的ActivityGroup中
	 */
	public TxMainDialog(Context context, boolean flag) {
		// With flag true the context must be an Activity, and its parent activity hosts the dialog
		// instead of the activity itself.
		this(flag ? ((Activity) context).getParent() : context);
	}

	/**
	 * 显示提示，两秒后自动消失
	 */
	public void showTips(String content, boolean isAutoOver) {
		toast.setText(content);
		// Removing the pending hide first restarts the countdown. For example, calls at 0 ms and
		// 1500 ms close the dialog at 3500 ms, not at 2000 ms.
		handler.removeCallbacks(hide);
		dialog.show();
		handler.postDelayed(hide, SHOW_TIME);
	}

	public void dismiss() {
		// The pending hide is removed as well, so it cannot fire later against a dialog closed
		// here.
		handler.removeCallbacks(hide);
		dialog.dismiss();
	}
}
