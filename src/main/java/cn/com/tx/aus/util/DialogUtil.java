package cn.com.tx.aus.util;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import cn.com.tx.aus.activity.widget.AlertDialog;
import cn.com.xd.aus.R;

/**
 * 对话框工具
 */
public class DialogUtil {

	/**
	 * 显示一个只有“确定”按钮的提示框
	 */
	public static void newAlertDialog(Context context, String msg) {
		new AlertDialog(context).builder().setTitle("提示").setMsg(msg).show();
	}

	/**
	 * 创建加载框（未显示）
	 */
	public static Dialog newClipLoading(Context context, String content) {
		return newLoadingDialog(context, content);
	}

	/**
	 * 创建加载框（未显示）
	 */
	public static Dialog newLoadingDialog(Context context, String content) {
		Dialog dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(R.layout.custom_loading);
		dialog.setCanceledOnTouchOutside(false);
		((TextView) dialog.findViewById(R.id.msg)).setText(content);
		return dialog;
	}
}
