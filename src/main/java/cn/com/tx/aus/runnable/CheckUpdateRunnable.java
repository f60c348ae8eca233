/*
 * Checks the server for an update for the given code on a background thread. On a non-error,
 * non-null result it parses the reply into UpdateDo and records the check time in preferences. It
 * then posts to the handler, so UpdateDialog is built and shown on the handler's thread. Nothing
 * is posted on an error or an empty result.
 */
package cn.com.tx.aus.runnable;

import android.os.Handler;

import cn.com.tx.aus.activity.BaseActivity;
import cn.com.tx.aus.activity.widget.dialog.UpdateDialog;
import cn.com.tx.aus.dao.domain.UpdateDo;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.ComService;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.PropertiesUtil;

/**
 * 非UI的检测更新线程，发送消息展示检测更新UI
 * 
 */
public class CheckUpdateRunnable implements Runnable {

	/**
	 * Passed unchanged to checkUpdate.
	 */
	int code;
	Handler handler;
	BaseActivity activity;

	public CheckUpdateRunnable(int code, Handler handler, BaseActivity activity) {
		super();
		this.code = code;
		this.handler = handler;
		this.activity = activity;
	}

	@Override
	public void run() {
		AusResultDo result = ComService.getInstance().checkUpdate(code);
		if (!result.isError() && result.getResut() != null) {

			// Declared final so the anonymous Runnable posted below can capture it.
			final UpdateDo update = JsonUtil.Json2T(result.getResut().toString(), UpdateDo.class);

			// 记录检测更新的时间
			PropertiesUtil.getInstance().setLong(PropertiesUtil.SpKey.CheckUpdate, System.currentTimeMillis());

			// 跳转更新对话框
			handler.post(new Runnable() {

				@Override
				public void run() {
					
				
					// This runs on the handler's thread, which is where the dialog has to be
					// created for activity.
					UpdateDialog dialog = new UpdateDialog(activity, handler, update);
					dialog.showDialog();

				}
			});

		}

	}
}
