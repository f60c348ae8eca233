/*
 * Delivers online-user results to OnlineActivity, tagging each with the requestType fixed at
 * construction. Code 0 parses the AusResultDo under "key_result" into UserDo items for
 * loadingData. Code -1 shows the server error or a retry message as a toast and calls refreshFail.
 */
package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import cn.com.tx.aus.activity.OnlineActivity;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.util.JsonUtil;

public class OnlineHandler extends Handler {
	private OnlineActivity activity;
	/**
	 * Passed to both loadingData and refreshFail so the activity knows which request this reply
	 * belongs to.
	 */
	private int requestType;

	public OnlineHandler(int requestType, Looper looper, OnlineActivity activity) {
		super(looper);
		this.requestType = requestType;
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		AusResultDo aprd = (AusResultDo) msg.getData().getSerializable(
				"key_result");
		switch (msg.what) {
		case 0:
			activity.loadingData(
					JsonUtil.Json2List(aprd.getResut().toString(),
							UserDo.class), requestType);
			break;
		case -1:
			String error = aprd.getErrorMessage() != null ? aprd
					.getErrorMessage() : "请求失败，请重试";
			Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
			activity.refreshFail(requestType);
			break;
		}
	}

}
