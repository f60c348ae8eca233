/*
 * Loads one page of recommendations for the current user and caches the JSON of a successful page
 * under its page number in RecommendDao. The result is posted with what 2 under KEY_RST.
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

public class RecommendLoadRunnable implements Runnable {

	private int pg;
	private Handler handler;

	/**
	 * Bundle key for the result; RecommendRefreshRunnable uses the same value.
	 */
	public static final String KEY_RST = "KR";

	public RecommendLoadRunnable(int pg, Handler handler) {
		this.pg = pg;
		this.handler = handler;
	}

	@Override
	public void run() {
		Log.d(RecommendLoadRunnable.class.getSimpleName(), "currentThread:" + Thread.currentThread().getName());
		Message message = new Message();
		Bundle bundle = new Bundle();
		AusResultDo rst = null;
		rst = SnsService.getInstance().recommendV2(F.user.getUid(), F.user.getSkey(), pg);
		// Only pages that succeed are cached, so a failed load leaves the cache as it was. The
		// result is sent either way, and the receiver must check isError.
		if(!rst.isError()){
			//缓存json
			new RecommendDao(F.APPLICATION).addRecommendCache(rst.getResut().toString(), pg);
		}
		bundle.putSerializable(KEY_RST, rst);
		message.setData(bundle);
		message.what = 2;
		handler.sendMessage(message);
	}

}
