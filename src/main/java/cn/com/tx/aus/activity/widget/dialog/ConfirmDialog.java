/*
 * Holds one Dialog built from the confirm layout and refills its title, body and two buttons on
 * each showTips call. The constructor looks up the views once, and showTips rewrites their text,
 * visibility and listeners every time, so one instance can be shown many times. The isCancle flag,
 * set through IsCancle, is combined with each call's showCancel and can only narrow it.
 */
package cn.com.tx.aus.activity.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.xd.aus.R;

/**
 * 确认对话框：提示标题、内容，确定与取消按钮（R.id.ok / R.id.cancle）
 */
public class ConfirmDialog {
	private Dialog dialog;
	private TextView tip;
	private TextView content;
	private Button ok;
	private Button cancle;
	/** 是否允许显示取消按钮 */
	private boolean isCancle = true;

	/**
	 * All view lookups happen here against the inflated layout, so showTips can touch the fields
	 * at once.
	 */
	public ConfirmDialog(Context context) {
		dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(R.layout.confirm_dialog);
		tip = (TextView) dialog.findViewById(R.id.tip);
		content = (TextView) dialog.findViewById(R.id.content);
		ok = (Button) dialog.findViewById(R.id.ok);
		cancle = (Button) dialog.findViewById(R.id.cancle);
	}

	/**
	 * 显示对话框
	 * 
	 * @param tip 标题，为空不显示
	 * @param content 内容
	 * @param showCancel 是否显示取消按钮
	 * @param ok 确定按钮文字，为空显示“确定”
	 * @param cancel 取消按钮文字，为空显示“取消”且只关闭对话框
	 * @param onclick 确定（及有文字的取消）按钮的点击事件
	 */
	public void showTips(String tip, String content, boolean showCancel, String ok, final String cancel,
			final View.OnClickListener onclick) {
		this.tip.setText(tip);
		// Only null hides the title; an empty string leaves an empty but visible title row.
		this.tip.setVisibility(tip == null ? View.GONE : View.VISIBLE);
		this.content.setText(content);
		this.ok.setText(ok == null ? "确定" : ok);
		this.cancle.setText(cancel == null ? "取消" : cancel);
		// Both must be true, so after IsCancle(false) no later call can bring the cancel button
		// back.
		boolean cancelShown = showCancel && isCancle;
		this.cancle.setVisibility(cancelShown ? View.VISIBLE : View.GONE);
		// With no visible cancel button the back key cannot close the dialog either, leaving the
		// ok button as the only way out.
		dialog.setCancelable(cancelShown);
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Either button closes the dialog first. The caller's listener then runs for ok,
				// but for cancel only when cancel text was passed. For example, with cancel null
				// the cancel button just closes; with cancel "不了" it also calls onclick, which can
				// tell the buttons apart by v.getId().
				if (onclick != null && (v.getId() == R.id.ok || cancel != null)) {
					onclick.onClick(v);
				}
			}
		};
		// Setting the listener again on each call replaces the one from the previous call, so a
		// reused instance never fires stale callbacks.
		this.ok.setOnClickListener(listener);
		this.cancle.setOnClickListener(listener);
		dialog.show();
	}

	/** 设置是否显示取消按钮 */
	public void IsCancle(boolean isCancel) {
		this.isCancle = isCancel;
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
