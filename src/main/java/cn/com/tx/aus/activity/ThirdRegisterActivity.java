/*
 * Registers a new account tied to a QQ or WeChat open id. onCreate reads both open ids from
 * extras, either of which may be absent, and fills the inherited nick field from OPEN_NAME. doPost
 * sends both ids and the register data through RegisterThirdRunnable, and also gives the handler
 * localFace.
 */
package cn.com.tx.aus.activity;

import android.os.Bundle;
import android.os.Looper;

import cn.com.tx.aus.handler.ThirdRegisterHandler;
import cn.com.tx.aus.runnable.RegisterThirdRunnable;
import cn.com.tx.aus.util.ThreadUtil;

/**
 * QQ/微信账号首次登录：填写资料注册并绑定该账号
 */
public class ThirdRegisterActivity extends NewRegisterActivity {
	private String qq;
	private String webchat;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		qq = getIntent().getStringExtra("QQ_OPEN_ID");
		webchat = getIntent().getStringExtra("WX_OPEN_ID");
		nick.setText(getIntent().getStringExtra("OPEN_NAME"));
	}

	@Override
	public void doPost() {
		showLoadingDialog("注册中...");
		ThreadUtil.execute(new RegisterThirdRunnable(qq, webchat, new ThirdRegisterHandler(Looper.myLooper(), this, localFace), register));
	}
}
