/*
 * Shows a fixed explanation dialog from the jiaoyou_shuoming layout whose only button closes it.
 */
package cn.com.tx.aus.activity.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import cn.com.xd.aus.R;

/**
 * 包月消息与交友特权的说明
 */
public class JiaoyouDialog {

	private Context context;

	public JiaoyouDialog(Context context) {
		this.context = context;
	}

	public void showTips1() {
		// Each call builds a fresh Dialog, and nothing is kept in fields between calls.
		final Dialog dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(R.layout.jiaoyou_shuoming);
		dialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
