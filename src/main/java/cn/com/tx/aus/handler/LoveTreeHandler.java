/*
 * Feeds love-tree post lists into the Tab5 love screen. REFRESH and LOAD both read an AusResultDo
 * under "KR" and log it as JSON. On success the result is parsed into LoveTreeDo items for reload
 * (REFRESH) or loadmore (LOAD); an error or null result shows a toast instead. Both outcomes then
 * reset the list with the message code and close the loading dialog.
 */
package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.List;

import cn.com.tx.aus.activity.Tab5LoveActivity;
import cn.com.tx.aus.dao.domain.LoveTreeDo;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.StringUtil;

public class LoveTreeHandler extends Handler {

	public static final int REFRESH = 1;
	public static final int LOAD = 2;
	private Tab5LoveActivity activity;

	public LoveTreeHandler(Looper looper, Tab5LoveActivity activity) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		AusResultDo Aprd;
		switch (msg.what) {
		case REFRESH:
			Aprd = (AusResultDo) msg.getData().getSerializable("KR");
			Log.d("LoveTree:", JsonUtil.Object2Json(Aprd));
			if (Aprd.isError() || Aprd.getResut() == null) {
				if (!activity.isFinishing()) {
					activity.showToast(StringUtil.isBlank(Aprd
							.getErrorMessage()) ? "加载完成" : Aprd
							.getErrorMessage());
				}
			} else {
				List<LoveTreeDo> doList = JsonUtil.Json2List(Aprd.getResut()
						.toString(), LoveTreeDo.class);
				activity.reload(doList);
			}
			// Runs after success and failure alike, so the list state is reset with code 1 and the
			// dialog is closed whatever the response.
			activity.resetList(1);
			activity.dismissLoadingDialog();
			break;
		case LOAD:
			Aprd = (AusResultDo) msg.getData().getSerializable("KR");
			Log.d("LoveTree:", JsonUtil.Object2Json(Aprd));
			if (Aprd.isError() || Aprd.getResut() == null) {
				if (!activity.isFinishing()) {
					activity.showToast(StringUtil.isBlank(Aprd
							.getErrorMessage()) ? "加载完成" : Aprd
							.getErrorMessage());
				}
			} else {
				List<LoveTreeDo> doList = JsonUtil.Json2List(Aprd.getResut()
						.toString(), LoveTreeDo.class);
				activity.loadmore(doList);
			}
			activity.resetList(2);
			activity.dismissLoadingDialog();
			break;
		}
	}

}
