/*
 * Binds a phone number to the logged-in user. The code button asks UserService on a worker thread
 * to send an SMS code. Submit passes number and code to MobileVerifyRunnable, whose handler
 * receives this activity and can close it through success.
 */
package cn.com.tx.aus.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.tx.aus.F;
import cn.com.tx.aus.handler.MobileVerifyHandler;
import cn.com.tx.aus.runnable.MobileVerifyRunnable;
import cn.com.tx.aus.service.UserService;
import cn.com.tx.aus.util.StringUtil;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.xd.aus.R;

/**
 * 手机认证：获取短信验证码后绑定手机号
 */
public class MobileVerifyActivity extends Activity implements View.OnClickListener {
	EditText phone;
	EditText vaild;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_mobile);
		((TextView) findViewById(R.id.title_name)).setText("手机认证");
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.getcode).setOnClickListener(this);
		findViewById(R.id.submit).setOnClickListener(this);
		phone = (EditText) findViewById(R.id.phone);
		vaild = (EditText) findViewById(R.id.vaild);
	}

	@Override
	public void onClick(View v) {
		// Read on every click, back included; trimmed so surrounding spaces are not sent.
		final String number = phone.getText().toString().trim();
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.getcode:
			if (StringUtil.isBlank(number)) {
				Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
				break;
			}
			// The request runs off the UI thread and its result is not read; the toast appears at
			// once.
			ThreadUtil.execute(new Runnable() {
				@Override
				public void run() {
					// Uses uid and skey from F.user, so a user must be logged in.
					UserService.getInstance().requestCode(F.user.getUid(), F.user.getSkey(), number);
				}
			});
			Toast.makeText(this, "验证码已发送", Toast.LENGTH_SHORT).show();
			break;
		case R.id.submit:
			ThreadUtil.execute(new MobileVerifyRunnable(number, vaild.getText().toString().trim(),
					new MobileVerifyHandler(this)));
			break;
		}
	}

	public void success() {
		finish();
	}
}
