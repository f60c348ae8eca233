/*
 * Feeds user lists from background requests into SlidingActivity on the handler's looper. For
 * REFRESH and LOAD it reads an AusResultDo under "KR". When there is no error and a result exists,
 * the JSON text is parsed into UserDo objects and passed to refresh or to nextPage.
 */
package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.com.tx.aus.activity.slidingcard.SlidingActivity;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.StringUtil;

public class SlidingHandler extends Handler {

	private SlidingActivity activity;

	public static final int REFRESH = 1;
	public static final int LOAD = 2;

	public SlidingHandler(Looper looper, SlidingActivity activity) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case REFRESH:
			AusResultDo refreshAprd = (AusResultDo) msg.getData().getSerializable("KR");
			if (!refreshAprd.isError() && refreshAprd.getResut() != null) {
				activity.refresh(JsonUtil.Json2List(refreshAprd.getResut().toString(), UserDo.class));
			} else {
				// Unlike the search handlers, a failure here resets no list state. It only shows
				// the error text, or a fixed completion text when that is blank, and skips even
				// that while the activity is finishing.
				if (!activity.isFinishing()) {
					activity.showToast(StringUtil.isBlank(refreshAprd.getErrorMessage()) ? "加载完成" : refreshAprd.getErrorMessage());
				}
			}
			break;
		case LOAD:
			AusResultDo loadAprd = (AusResultDo) msg.getData().getSerializable("KR");
			if (!loadAprd.isError() && loadAprd.getResut() != null) {
				activity.nextPage(JsonUtil.Json2List(loadAprd.getResut().toString(), UserDo.class));
			} else {
				if (!activity.isFinishing()) {
					activity.showToast(StringUtil.isBlank(loadAprd.getErrorMessage()) ? "加载完成" : loadAprd.getErrorMessage());
				}
			}
			break;
		default:
			break;
		}

	}
}
