/*
 * Delivers search results from background requests to Tab2SearchActivity on the handler's looper.
 * Both message kinds read an AusResultDo under "KR". When it has no error and a result, its JSON
 * text is parsed into a UserDo list: REFRESH hands the list to refresh and LOAD hands it to
 * nextPage. On an error or null result, the matching list mode (1 or 2) is reset and a toast is
 * shown.
 */
package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.com.tx.aus.activity.Tab2SearchActivity;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.StringUtil;

public class SearchHandler extends Handler {

	private Tab2SearchActivity activity;

	public static final int REFRESH = 1;
	public static final int LOAD = 2;

	public SearchHandler(Looper looper, Tab2SearchActivity activity) {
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
				activity.resetList(1);
				// The toast is skipped while the activity is finishing, and a blank error message
				// falls back to a fixed completion text.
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
				activity.resetList(2);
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
