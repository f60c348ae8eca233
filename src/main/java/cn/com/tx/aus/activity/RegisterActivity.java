/*
 * Finishes a one-tap registration. doPost copies uid, skey and password from the AccountDo in the
 * "AC" extra into the inherited register object, then posts it through RegisterFinalRunnable with
 * a RegisterFinalHandler on the main looper.
 */
package cn.com.tx.aus.activity;

import android.os.Looper;

import cn.com.tx.aus.dao.domain.AccountDo;
import cn.com.tx.aus.handler.RegisterFinalHandler;
import cn.com.tx.aus.runnable.RegisterFinalRunnable;
import cn.com.tx.aus.util.ThreadUtil;

/**
 * 一键注册后完善资料（账号由extra AC传入）
 */
public class RegisterActivity extends NewRegisterActivity {

	@Override
	public void doPost() {
		AccountDo account = (AccountDo) getIntent().getSerializableExtra("AC");
		register.setUid(account.getUid());
		register.setSkey(account.getSkey());
		register.setPassword(account.getPassword());
		showLoadingDialog("提交中...");
		ThreadUtil.execute(new RegisterFinalRunnable(register, new RegisterFinalHandler(Looper.myLooper(), this)));
	}
}
