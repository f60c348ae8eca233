/*
 * Sends the entered phone number to FindMyPassRunnable on a worker thread; FindMyPassHandler
 * receives this activity, whose success closes the page.
 */
package cn.com.tx.aus.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.com.tx.aus.handler.FindMyPassHandler;
import cn.com.tx.aus.runnable.FindMyPassRunnable;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.xd.aus.R;

/**
 * 找回密码：账号和密码发送到绑定的手机号
 */
public class FindMyPassActivity extends Activity implements View.OnClickListener {
	private EditText phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_findmypass);
		phone = (EditText) findViewById(R.id.phone);
		findViewById(R.id.submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Submit is the only registered button, so every click starts a request.
		ThreadUtil.execute(new FindMyPassRunnable(phone.getText().toString(), new FindMyPassHandler(this)));
	}

	public void success() {
		finish();
	}
}
