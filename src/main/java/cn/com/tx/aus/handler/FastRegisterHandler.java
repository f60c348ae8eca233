/*
 * Completes quick registration on NewRegisterActivity. A success message carries an AusResultDo
 * under accountInfo. After the error and parse checks, it stores the socket address in F and shows
 * the new account id and password. Confirming opens MainActivity with the face path given at
 * construction. A failure message offers a dialog that resubmits through doPost.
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
import cn.com.tx.aus.activity.NewRegisterActivity;
import cn.com.tx.aus.activity.widget.dialog.ConfirmDialog;
import cn.com.tx.aus.dao.domain.AccountDo;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.util.DialogUtil;
import cn.com.tx.aus.util.JsonUtil;

/**
 * 快速注册回调handler
 * 
 */
public class FastRegisterHandler extends Handler {
	private NewRegisterActivity activity;
	private String face;
	public static final int SUCCESS = 1;
	public static final int FAIL = 2;

	public FastRegisterHandler(Looper looper, NewRegisterActivity activity,
			String face) {
		super(looper);
		this.face = face;
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case SUCCESS:
			Log.d("RegisterHandler",
					"currentThread:" + Thread.currentThread().getName());
			final AusResultDo result = (AusResultDo) msg.getData()
					.getSerializable("accountInfo");
			// The dialog is dismissed before any check, so it closes on every success-path
			// outcome, including the two early returns.
			activity.dismissLoadingDialog();
			if (result.isError()) {
				DialogUtil.newAlertDialog(activity, "网络异常,请重试");
				return;
			}
			AccountDo account = JsonUtil.Json2T(result.getResut().toString(),
					AccountDo.class);
			if (account == null) {
				DialogUtil.newAlertDialog(activity, "响应异常,请重试");
				return;
			}
			// The server-assigned socket host and port go into F's shared static fields before the
			// confirmation dialog opens.
			F.SOCKET_IP = account.getIp();
			F.SOCKET_PORT = account.getPort();
			new ConfirmDialog(activity).showTips(
					null,
					"快速注册成功！账号为" 
							+ account.getUid() + "，密码为"
							+ account.getPassword() + "，您可在应用内查询。"
					, false, "进入主页", null, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							activity.dismissDialog();
							activity.closeLogin();
							Intent intent = new Intent(activity,
									MainActivity.class);
							// MainActivity receives reg=true and, as LOCALFACE, the face path
							// passed to the constructor.
							intent.putExtra("reg", true);
							intent.putExtra("LOCALFACE", face);
							activity.startActivity(intent);
							activity.finish();
						}
					});
			break;
		case FAIL:
			activity.dismissLoadingDialog();
			new ConfirmDialog(activity).showTips(null, "信息提交失败，请重试", false,
					"再次提交", null, new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// A retry goes back through the activity's doPost rather than through
							// any state held here.
							activity.doPost();
						}
					});
			break;
		}
	}
}
