/*
 * Handles the one-tap registration response on the given Looper. It reads an AusResultDo under
 * "accountInfo" and shows an alert if the request failed or its JSON does not parse into
 * AccountDo. Otherwise it stores the account's socket address in F's static fields and shows the
 * new credentials in a dialog. The dialog's button moves on to RegisterActivity, carrying the
 * account under "AC".
 */
package cn.com.tx.aus.handler;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;

import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.LoginActivity;
import cn.com.tx.aus.activity.RegisterActivity;
import cn.com.tx.aus.activity.widget.dialog.ConfirmDialog;
import cn.com.tx.aus.dao.domain.AccountDo;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.util.DialogUtil;
import cn.com.tx.aus.util.JsonUtil;

/**
 * 一键注册
 */
public class RegisterHandler extends Handler {
	private LoginActivity activity;
	public RegisterHandler(Looper looper, LoginActivity activity) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Log.d("RegisterHandler", "currentThread:" + Thread.currentThread().getName());
		AusResultDo result = (AusResultDo) msg.getData().getSerializable("accountInfo");
		activity.dismissDialog();
		
		// A null result counts as a network failure, the same as an explicit error.
		if(result.isError() || result.getResut() == null){
			DialogUtil.newAlertDialog(activity, "网络异常,请重试");
		}else{
			String accountStr = result.getResut().toString();
			final AccountDo account = JsonUtil.Json2T(accountStr, AccountDo.class);
			if(account == null){
				DialogUtil.newAlertDialog(activity, "响应异常,请重试");
			}else{
				// These static values are written before the dialog appears, so they are set even
				// if the user never presses the button.
				F.SOCKET_IP = account.getIp();
				F.SOCKET_PORT = account.getPort();
				new ConfirmDialog(activity).showTips(null,
						"一键注册成功!账号为"+account.getUid()+"，密码为"+account.getPassword()+"，您可在应用内查询。",
						false, "下一步",null, new View.OnClickListener(){
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(activity,RegisterActivity.class);
								intent.putExtra("AC", account);
								activity.startActivity(intent);
								activity.finish();
							}
				});
			}
		}
		
	}
	
}
