/*
 * Reloads recommendation page 0 and posts the result with what 1, which is distinct from the 2
 * that RecommendLoadRunnable uses. On success it first empties the recommendation cache, then
 * stores the fresh page.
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

public class RecommendRefreshRunnable implements Runnable {

	private Handler handler;

	public static final String KEY_RST = "KR";

	public RecommendRefreshRunnable(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		Log.d(RecommendRefreshRunnable.class.getSimpleName(), "currentThread:" + Thread.currentThread().getName());
		Message message = new Message();
		Bundle bundle = new Bundle();
		AusResultDo rst = null;
		rst = SnsService.getInstance().recommendV2(F.user.getUid(), F.user.getSkey(), 0);
		
		// The whole result is serialized to JSON just for the debug log.
		Log.d("Tag", JsonUtil.Object2Json(rst));
		// Clearing before the insert drops every cached page, so pages from an earlier load aren't
		// kept beside the fresh page 0. On error the old cache stays.
		if(!rst.isError()){
			//清除缓存数据
			RecommendDao rcd = new RecommendDao(F.APPLICATION);
			rcd.clearRecommendCache();
			//缓存json
			rcd.addRecommendCache(rst.getResut().toString(), 0);
		}

		bundle.putSerializable(KEY_RST, rst);

		message.setData(bundle);
		message.what = 1;
		handler.sendMessage(message);
	}

}
