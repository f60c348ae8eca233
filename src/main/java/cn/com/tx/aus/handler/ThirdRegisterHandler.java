/*
 * Completes a third-party registration on the UI side. On SUCCESS it parses the account from the
 * reply stored under "accountInfo" and saves its socket address into F. It then shows a tip whose
 * button closes the login screen and opens MainActivity with the "reg" flag and the face value
 * given at construction. On FAIL it offers a retry that calls doPost again.
 */
package cn.com.tx.aus.handler;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;

import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.MainActivity;
import cn.com.tx.aus.activity.ThirdRegisterActivity;
import cn.com.tx.aus.activity.widget.dialog.ConfirmDialog;
import cn.com.tx.aus.dao.domain.AccountDo;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.util.DialogUtil;
import cn.com.tx.aus.util.JsonUtil;

public class ThirdRegisterHandler extends Handler {

	private ThirdRegisterActivity activity;
	public static final int SUCCESS = 1;
	public static final int FAIL = 2;
	/**
	 * Passed to MainActivity as the LOCALFACE extra only once the user taps the tip's button.
	 */
	private String face;

	public ThirdRegisterHandler(Looper looper, ThirdRegisterActivity activity, String face) {
		super(looper);
		this.face = face;
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case SUCCESS:
			Log.d("RegisterHandler", "currentThread:" + Thread.currentThread().getName());
			AusResultDo result = (AusResultDo) msg.getData().getSerializable("accountInfo");
			activity.dismissLoadingDialog();
			// Both error exits return before the socket fields are written, so a failed reply
			// leaves F unchanged.
			if (result.isError()) {
				DialogUtil.newAlertDialog(activity, "网络异常,请重试");
				return;
			}
			AccountDo account = JsonUtil.Json2T(result.getResut().toString(), AccountDo.class);
			if (account == null) {
				DialogUtil.newAlertDialog(activity, "响应异常,请重试");
				return;
			}

			// Stored before the dialog opens, so the address is kept even if the user never taps
			// through.
			F.SOCKET_IP = account.getIp();
			F.SOCKET_PORT = account.getPort();
			new ConfirmDialog(activity).showTips(null, "第三方注册成功，您下次直接登录即可！您的账号是：" + account.getUid() + "，密码为" + account.getPassword() + "，您可在应用内查询。", false, "进入主页", null,
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							activity.dismissDialog();
							activity.closeLogin();
							Intent intent = new Intent(activity, MainActivity.class);
							intent.putExtra("reg", true);
							intent.putExtra("LOCALFACE", face);
							activity.startActivity(intent);
							// Finishing ends the registration screen after MainActivity is
							// started, so back navigation does not return to it.
							activity.finish();
						}
					});
			break;
		case FAIL:
			activity.dismissLoadingDialog();
			new ConfirmDialog(activity).showTips(null, "信息提交失败，请重试", false, "再次提交", null, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					activity.doPost();
				}
			});
			break;
		default:
			break;
		}

	}
}
