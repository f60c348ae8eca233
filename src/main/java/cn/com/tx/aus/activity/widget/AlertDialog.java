/*
 * Builds a custom dialog from view_alertdialog through a chained builder. builder() must be called
 * first, because it inflates the layout and fills every view field that the setters use. Each
 * button wraps its listener so the dialog is dismissed before the listener runs. show() adds a
 * default dismiss-only positive button when neither button is visible, and shows the divider only
 * when both are.
 */
package cn.com.tx.aus.activity.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.xd.aus.R;

/**
 * 仿iOS样式的提示框：new AlertDialog(context).builder().setTitle().setMsg().setPositiveButton().show()
 */
public class AlertDialog {
	private Context context;
	private Dialog dialog;
	private TextView txt_title;
	private TextView txt_msg;
	private Button btn_neg;
	private Button btn_pos;
	private View img_line;

	public AlertDialog(Context context) {
		this.context = context;
	}

	public AlertDialog builder() {
		View view = LayoutInflater.from(context).inflate(R.layout.view_alertdialog, null);
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		txt_msg = (TextView) view.findViewById(R.id.txt_msg);
		// Lets a long message scroll inside its TextView.
		txt_msg.setMovementMethod(new ScrollingMovementMethod());
		btn_neg = (Button) view.findViewById(R.id.btn_neg);
		btn_pos = (Button) view.findViewById(R.id.btn_pos);
		img_line = view.findViewById(R.id.img_line);
		dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(view);
		return this;
	}

	public AlertDialog setTitle(String title) {
		txt_title.setText(title);
		// The title becomes visible only once it is set.
		txt_title.setVisibility(View.VISIBLE);
		return this;
	}

	public AlertDialog setMsg(String msg) {
		txt_msg.setText(msg);
		return this;
	}

	/** 提示内容居中 */
	public AlertDialog setMsgCenter() {
		txt_msg.setGravity(Gravity.CENTER);
		return this;
	}

	public AlertDialog setPositiveButton(String text, View.OnClickListener l) {
		setButton(btn_pos, text, l);
		return this;
	}

	public AlertDialog setNegativeButton(String text, View.OnClickListener l) {
		setButton(btn_neg, text, l);
		return this;
	}

	private void setButton(Button button, String text, final View.OnClickListener l) {
		button.setText(text);
		button.setVisibility(View.VISIBLE);
		// A null listener is allowed: the button then only closes the dialog.
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (l != null) {
					l.onClick(v);
				}
			}
		});
	}

	public void show() {
		// 没有设置按钮时显示一个“确定”关闭
		if (btn_pos.getVisibility() != View.VISIBLE && btn_neg.getVisibility() != View.VISIBLE) {
			// Its null listener makes this default button just close the dialog.
			setPositiveButton("确定", null);
		}
		if (btn_pos.getVisibility() == View.VISIBLE && btn_neg.getVisibility() == View.VISIBLE) {
			img_line.setVisibility(View.VISIBLE);
		}
		dialog.show();
	}
}
