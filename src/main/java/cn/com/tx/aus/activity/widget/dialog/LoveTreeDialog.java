/*
 * Dialog subclass with a title, a body and one button, each set separately by the caller before
 * showTips.
 */
package cn.com.tx.aus.activity.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.xd.aus.R;

/**
 * 爱的小树提示框：标题、内容和一个按钮，按钮的点击交给调用者处理。
 */
public class LoveTreeDialog extends Dialog {
	private TextView tip;
	private TextView content;
	private Button button;

	/**
	 * The layout is set before the lookups; findViewById on a dialog with no content view would
	 * give no views.
	 */
	public LoveTreeDialog(Context context) {
		super(context, R.style.dialog);
		setContentView(R.layout.lovetree_dialog);
		tip = (TextView) findViewById(R.id.tip);
		content = (TextView) findViewById(R.id.content);
		button = (Button) findViewById(R.id.ok);
	}

	public void setTip(String tip) {
		this.tip.setText(tip);
	}

	public void setContent(String content) {
		this.content.setText(content);
	}

	public void setButtonName(String name) {
		button.setText(name);
	}

	/**
	 * The button does not close the dialog by itself, so the listener passed here must call
	 * dismiss() if the dialog should close.
	 */
	public void setOnclickListener(View.OnClickListener l) {
		button.setOnClickListener(l);
	}

	/**
	 * Only calls Dialog.show(), so the texts must be set before this call.
	 */
	public void showTips() {
		show();
	}
}
