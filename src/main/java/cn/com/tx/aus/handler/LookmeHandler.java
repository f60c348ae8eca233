/*
 * Applies background results to the look-me screen on the given Looper's thread. A REFRESH message
 * carries an AusResultDo under "lr". Its result text is parsed into a UserDo list and handed to
 * refreshData, while an error or null result only closes the loading dialog and shows a toast.
 */
package cn.com.tx.aus.handler;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.com.tx.aus.activity.LookmeActivity;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.StringUtil;

public class LookmeHandler extends Handler {
	public static final int REFRESH = 1;

	private LookmeActivity activity;

	public LookmeHandler(Looper looper, LookmeActivity activity) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case REFRESH:
			Bundle lr = msg.getData();
			AusResultDo refreshAprd = (AusResultDo) lr.getSerializable("lr");
			if (refreshAprd.isError() || refreshAprd.getResut() == null) {
				activity.dismissLoadingDialog();
				if (!activity.isFinishing()) {
					// A blank error message falls back to the fixed "load finished" text, so an
					// empty result still reads as a normal end of loading.
					activity.showToast(StringUtil.isBlank(refreshAprd
							.getErrorMessage()) ? "加载完成" : refreshAprd
							.getErrorMessage());
				}
			} else {
				activity.dismissLoadingDialog();
				activity.refreshData(JsonUtil.Json2List((refreshAprd.getResut()
						.toString()), UserDo.class));
			}
			break;
		default:
			break;
		}
	}
}
