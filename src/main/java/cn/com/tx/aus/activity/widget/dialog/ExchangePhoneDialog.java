/*
 * Builds a phone-exchange dialog through chained setters and then shows it. builder() must run
 * first, because every setter writes to views that only exist after inflation. When setTuid has
 * been called and no positive button was set, show() adds a "提交" button. That button reads the
 * typed number and saves it for the current user on a background thread, and PhoneDialogHandler
 * handles the result for the given tuid.
 */
package cn.com.tx.aus.activity.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.BaseActivity;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.handler.PhoneDialogHandler;
import cn.com.tx.aus.runnable.AmUserInfoRunnable;
import cn.com.tx.aus.util.ImageUtil;
import cn.com.tx.aus.util.StringUtil;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.xd.aus.R;

/**
 * 互换手机号对话框；设置了对方uid时先填写并保存自己的号码，再发出互换申请
 */
public class ExchangePhoneDialog {
	private Context context;
	private Dialog dialog;
	private ImageView face;
	private TextView txt_msg;
	private EditText phone;
	private Button btn_neg;
	private Button btn_pos;
	/**
	 * Null until setTuid; a non-null value switches show() into the save-my-number flow.
	 */
	private Integer tuid;

	public ExchangePhoneDialog(Context context) {
		this.context = context;
	}

	public ExchangePhoneDialog builder() {
		// Inflated with no parent because the view becomes the dialog's whole content on the next
		// lines.
		View view = LayoutInflater.from(context).inflate(R.layout.view_exchangedialog, null);
		face = (ImageView) view.findViewById(R.id.face);
		txt_msg = (TextView) view.findViewById(R.id.txt_msg);
		phone = (EditText) view.findViewById(R.id.phone);
		btn_neg = (Button) view.findViewById(R.id.btn_neg);
		btn_pos = (Button) view.findViewById(R.id.btn_pos);
		dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(view);
		return this;
	}

	public ExchangePhoneDialog setMsg(String msg) {
		txt_msg.setText(msg);
		return this;
	}

	/**
	 * 显示对方头像
	 */
	public ExchangePhoneDialog setUser(UserDo user) {
		// The face view is shown only once a user is given. The image is loaded in the small size.
		face.setVisibility(View.VISIBLE);
		ImageUtil.setImageFast(user.getFace(), face, ImageUtil.PhotoType.SMALL);
		return this;
	}

	/**
	 * 要互换号码的对方，显示号码输入框
	 */
	public ExchangePhoneDialog setTuid(Integer tuid) {
		// Besides storing the uid, this reveals the phone input, so the number can only be typed
		// when a tuid is set.
		this.tuid = tuid;
		phone.setVisibility(View.VISIBLE);
		return this;
	}

	public ExchangePhoneDialog setPositiveButton(String text, View.OnClickListener l) {
		setButton(btn_pos, text, l);
		return this;
	}

	public ExchangePhoneDialog setNegativeButton(String text, View.OnClickListener l) {
		setButton(btn_neg, text, l);
		return this;
	}

	/**
	 * Shared by both buttons: the button becomes visible, and any earlier listener on it is
	 * replaced by one that closes the dialog and then calls l if l is not null.
	 */
	private void setButton(Button button, String text, final View.OnClickListener l) {
		button.setText(text);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (l != null)
					l.onClick(v);
			}
		});
	}

	public void show() {
		// An explicit setPositiveButton makes the button visible, so the check leaves a caller's
		// own positive button in place and adds the default "提交" only when none was set.
		if (tuid != null && btn_pos.getVisibility() != View.VISIBLE) {
			setPositiveButton("提交", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					savePhone();
				}
			});
		}
		dialog.show();
	}

	/**
	 * 保存自己的号码，成功后PhoneDialogHandler发出互换申请
	 */
	private void savePhone() {
		// The number is trimmed, so input made only of spaces counts as blank and stops at the
		// toast.
		String number = phone.getText().toString().trim();
		if (StringUtil.isBlank(number)) {
			Toast.makeText(context, "请输入电话号码", Toast.LENGTH_SHORT).show();
			return;
		}
		// The update object carries only the current uid and the new phone; every other field
		// stays null.
		UserDo user = new UserDo();
		user.setUid(F.user.getUid());
		user.setPhone(number);
		// The context is cast to BaseActivity here, so this path needs the dialog to have been
		// created from a BaseActivity.
		ThreadUtil.execute(new AmUserInfoRunnable(user, null, null, new PhoneDialogHandler((BaseActivity) context, tuid)));
	}
}
