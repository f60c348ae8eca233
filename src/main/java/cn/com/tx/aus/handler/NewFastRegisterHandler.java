/*
 * Finishes one-tap registration on the given Looper's thread. SUCCESS reads an AusResultDo under
 * "accountInfo" and parses it into an AccountDo. It stores the socket address in F and shows a
 * dialog with the new uid and password, whose button opens MainActivity. FAIL shows a dialog that
 * offers to resubmit through doPost.
 */
package cn.com.tx.aus.handler;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;

import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.JQRegisterActivity;
import cn.com.tx.aus.activity.MainActivity;
import cn.com.tx.aus.activity.widget.dialog.ConfirmDialog;
import cn.com.tx.aus.dao.domain.AccountDo;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.util.DialogUtil;
import cn.com.tx.aus.util.JsonUtil;

public class NewFastRegisterHandler extends Handler {
	private JQRegisterActivity activity;
	/**
	 * Passed on to MainActivity as the LOCALFACE extra once registration succeeds.
	 */
	private String face;
	public static final int SUCCESS = 1;
	public static final int FAIL = 2;

	private ConfirmDialog confirmDialog;

	public NewFastRegisterHandler(Looper looper, JQRegisterActivity activity, String face) {
		super(looper);
		this.face = face;
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// A new dialog is made for every message; the SUCCESS listener dismisses whichever dialog
		// this field holds when it is clicked.
		confirmDialog = new ConfirmDialog(activity);
		switch (msg.what) {
		case SUCCESS:
			Log.d("RegisterHandler",
					"currentThread:" + Thread.currentThread().getName());
			Bundle data = msg.getData();
			AusResultDo result = (AusResultDo) data.getSerializable("accountInfo");
			activity.dismissLoadingDialog();
			if (result.isError()) {
				DialogUtil.newAlertDialog(activity, "网络异常,请重试");
			} else {
				AccountDo account = JsonUtil.Json2T(result.getResut().toString(),
						AccountDo.class);
				// A result that parses to null is reported as a bad response rather than a network
				// error.
				if (account == null) {
					DialogUtil.newAlertDialog(activity, "响应异常,请重试");
				} else {
					// The socket address is saved before the dialog appears, so it is set even if
					// the user never taps through.
					F.SOCKET_IP = account.getIp();
					F.SOCKET_PORT = account.getPort();
					confirmDialog.showTips(null, "快速注册成功！账号为" + account.getUid() + "，密码为" + account.getPassword() + "，您可在应用内查询。", false, "进入主页", null, new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(activity, MainActivity.class);
							intent.putExtra("reg", true);
							intent.putExtra("LOCALFACE", face);
							activity.startActivity(intent);
							activity.finish();
							confirmDialog.dismiss();
						}
					});

				}
			}
			break;
		case FAIL:
			activity.dismissLoadingDialog();
			confirmDialog.showTips(null, "信息提交失败，请重试", false,
					"再次提交", null, new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							activity.doPost();
						}
					});
			break;
		}
	}

}
