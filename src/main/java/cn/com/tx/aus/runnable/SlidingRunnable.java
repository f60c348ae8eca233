/*
 * Reloads recommendations from page 0. On success the whole recommendation cache is cleared and
 * only page 0 is stored, so pages fetched later by SlidingLoadRunnable build on a fresh cache. The
 * result is posted with what = 1 under key KR.
 */
package cn.com.tx.aus.runnable;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.com.tx.aus.F;
import cn.com.tx.aus.dao.RecommendDao;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.SnsService;
import cn.com.tx.aus.util.JsonUtil;

public class SlidingRunnable implements Runnable {

	public static final String KEY_RST = "KR";

	private Handler handler;

	public SlidingRunnable(Handler handler) {
		super();
		this.handler = handler;
	}

	@Override
	public void run() {
		Log.d("RecommendRefreshRunnable", "currentThread:" + Thread.currentThread().getName());

		Message message = new Message();

		Bundle bundle = new Bundle();

		int pg = 0;

		AusResultDo rst = SnsService.getInstance().recommend(F.user.getUid(),
				F.user.getSkey(), pg);
		Log.d("Tag", JsonUtil.Object2Json(rst));
		if (!rst.isError()) {
			RecommendDao rcd = new RecommendDao(F.APPLICATION);
			// Clearing happens only after a successful reply, so a failed refresh leaves every
			// cached page in place.
			rcd.clearRecommendCache();
			rcd.addRecommendCache(rst.getResut().toString(), pg);
		}
		bundle.putSerializable(KEY_RST, rst);
		message.setData(bundle);
		message.what = 1;
		handler.sendMessage(message);

	}

}
