/*
 * Routes paged user-list results to the VIP look-me screen: REFRESH hands a new list to refresh,
 * and LOAD hands the next page to nextPage. Both read an AusResultDo under "lr" before the switch,
 * and a missing entry reads as null. A null, error or null-result response is treated as a
 * failure: it resets the list state and shows a toast instead.
 */
package cn.com.tx.aus.handler;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.List;

import cn.com.tx.aus.activity.LookmeVipActivity;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.StringUtil;

public class LookmeVipHandler extends Handler {
	public static final int REFRESH = 1;
	public static final int LOAD = 2;

	private LookmeVipActivity activity;

	public LookmeVipHandler(Looper looper, LookmeVipActivity activity) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Bundle lr = msg.getData();
		AusResultDo refreshAprd = (AusResultDo) lr.getSerializable("lr");
		switch (msg.what) {
		case REFRESH:
			if (refreshAprd == null || refreshAprd.isError()
					|| refreshAprd.getResut() == null) {
				// resetList gets the same number as the message code, 1 here and 2 in LOAD, so the
				// activity can tell which request finished.
				activity.resetList(1);
				if (!activity.isFinishing()) {
					activity.showToast(refreshAprd == null || StringUtil.isBlank(refreshAprd
							.getErrorMessage()) ? "加载完成" : refreshAprd
							.getErrorMessage());
				}
			} else {
				String s = refreshAprd.getResut().toString();
				List<UserDo> list = JsonUtil.Json2List(s, UserDo.class);
				activity.refresh(list);
			}
			break;
		case LOAD:
			if (refreshAprd == null || refreshAprd.isError()
					|| refreshAprd.getResut() == null) {
				activity.resetList(2);
				if (!activity.isFinishing()) {
					activity.showToast(refreshAprd == null || StringUtil.isBlank(refreshAprd
							.getErrorMessage()) ? "加载完成" : refreshAprd
							.getErrorMessage());
				}
			} else {
				String s = refreshAprd.getResut().toString();
				List<UserDo> list = JsonUtil.Json2List(s, UserDo.class);
				activity.nextPage(list);
			}
			break;
		}
	}

}
