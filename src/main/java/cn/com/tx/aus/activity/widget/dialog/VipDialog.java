/*
 * Subclass of the shared AlertDialog that only forwards the context and adds no behaviour of its
 * own.
 */
package cn.com.tx.aus.activity.widget.dialog;

import android.content.Context;

import cn.com.tx.aus.activity.widget.AlertDialog;

/**
 * 开通VIP的提示框，用法同AlertDialog
 */
public class VipDialog extends AlertDialog {

	public VipDialog(Context context) {
		super(context);
	}
}
