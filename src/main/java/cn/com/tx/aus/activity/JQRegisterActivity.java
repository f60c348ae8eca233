/*
 * Entry screen that reuses the quick-registration page with its own layout and adds account login,
 * QQ and WeChat sign-in, and a link to LoginActivity. The layout is set in the constructor because
 * the parent's onCreate calls setContentView(layout) before this class looks up its extra views.
 * Registration, login and third-party login each run on a worker thread, with a handler on the UI
 * looper.
 */
package cn.com.tx.aus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import cn.com.tx.aus.handler.LoginThirdHandler;
import cn.com.tx.aus.handler.NewFastRegisterHandler;
import cn.com.tx.aus.handler.NewLoginHandler;
import cn.com.tx.aus.runnable.FastRegisterRunnable;
import cn.com.tx.aus.runnable.LoginRunnable;
import cn.com.tx.aus.runnable.LoginThirdRunnable;
import cn.com.tx.aus.signin.SignIn;
import cn.com.tx.aus.util.DialogUtil;
import cn.com.tx.aus.util.StringUtil;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.xd.aus.R;

/**
 * 入口界面：快速注册，账号密码登录，QQ/微信登录，以及去登录界面
 */
public class JQRegisterActivity extends NewRegisterActivity {
	private EditText account;
	private EditText password;

	public JQRegisterActivity() {
		layout = R.layout.xd_register;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		account = (EditText) findViewById(R.id.loginAccount);
		password = (EditText) findViewById(R.id.loginPassword);
		findViewById(R.id.login_btn).setOnClickListener(this);
		findViewById(R.id.QQ_login).setOnClickListener(this);
		findViewById(R.id.WX_login).setOnClickListener(this);
		findViewById(R.id.login).setOnClickListener(this);
	}

	@Override
	public void doPost() {
		showLoadingDialog("注册中...");
		// Same as the parent's doPost but with NewFastRegisterHandler; register and localFace come
		// from the parent's submit handling.
		ThreadUtil.execute(new FastRegisterRunnable(new NewFastRegisterHandler(Looper.myLooper(), this, localFace), register));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn:
			login();
			break;
		case R.id.QQ_login:
		case R.id.WX_login:
			// Both buttons share this branch; openId fills the QQ or the WeChat slot of
			// LoginThirdRunnable and the other stays null.
			final boolean qq = v.getId() == R.id.QQ_login;
			SignIn.login(this, qq ? SignIn.QQ : SignIn.WECHAT, new SignIn.Listener() {
				@Override
				public void onComplete(String openId, String name) {
					showLoadingDialog("登录中...");
					ThreadUtil.execute(new LoginThirdRunnable(qq ? openId : null, qq ? null : openId, name,
							new LoginThirdHandler(Looper.myLooper(), JQRegisterActivity.this)));
				}
			});
			break;
		case R.id.login:
			startActivity(new Intent(this, LoginActivity.class));
			break;
		// Remaining ids (location, face, submit) go to the parent's handler.
		default:
			super.onClick(v);
			break;
		}
	}

	/**
	 * 账号须为数字，账号密码不能为空（同LoginActivity）
	 */
	private void login() {
		String accountStr = account.getText().toString();
		// The account must pass isNumeric before the blank check and before Long.parseLong below.
		if (!StringUtil.isNumeric(accountStr)) {
			DialogUtil.newAlertDialog(this, "账号必须为数字哦~");
		} else {
			String passwordStr = password.getText().toString();
			if (StringUtil.isBlank(accountStr) || StringUtil.isBlank(passwordStr)) {
				DialogUtil.newAlertDialog(this, "账号或密码不能为空");
			} else {
				showLoadingDialog("正在验证账号...");
				ThreadUtil.execute(new LoginRunnable(Long.parseLong(accountStr), passwordStr,
						new NewLoginHandler(Looper.myLooper(), this)));
			}
		}
	}
}
