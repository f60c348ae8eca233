/*
 * Feeds pages of recommended users into Tab1RecommendActivity on the given Looper. REFRESH and
 * LOAD messages both carry an AusResultDo under "KR". A successful, non-null result is parsed from
 * JSON into a UserDo list and passed to refresh or nextPage respectively. On failure, resetList is
 * called with the same code as the message, and an error toast follows. Other codes are ignored.
 */
package cn.com.tx.aus.handler;

import java.util.List;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.com.tx.aus.activity.Tab1RecommendActivity;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.StringUtil;

/**
 * 推荐列表
 */
public class RecommendHandler extends Handler {
	public static final int REFRESH = 1;
	public static final int LOAD = 2;
  	private Tab1RecommendActivity activity;

	public RecommendHandler(Looper looper, Tab1RecommendActivity activity) {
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
				List<UserDo> list = JsonUtil.Json2List(refreshAprd.getResut().toString(),UserDo.class);
				activity.refresh(list);
			} else {
				// Passes 1, equal to REFRESH, while the LOAD branch below passes 2, equal to LOAD.
				activity.resetList(1);
				// The toast is skipped once the activity is finishing, and a blank error text
				// becomes "加载完成".
				if (!activity.isFinishing()) {
					activity.showToast(StringUtil.isBlank(refreshAprd
							.getErrorMessage()) ? "加载完成" : refreshAprd
							.getErrorMessage());
				}
			}
			break;
		case LOAD:
			AusResultDo loadAprd = (AusResultDo) msg.getData().getSerializable("KR");

			if (!loadAprd.isError() && loadAprd.getResut() != null) {
				List<UserDo> listLoad = JsonUtil.Json2List(loadAprd.getResut().toString(),UserDo.class);
				activity.nextPage(listLoad);
			} else {
				activity.resetList(2);
				if (!activity.isFinishing()) {
					activity.showToast(StringUtil.isBlank(loadAprd
							.getErrorMessage()) ? "加载完成" : loadAprd
							 .getErrorMessage());
				}
			}

			break;
		default:
			break;
		}
	}
}
