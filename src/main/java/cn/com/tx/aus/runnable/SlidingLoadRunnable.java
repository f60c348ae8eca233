/*
 * Fetches recommendation page pg for the user in F.user on a worker thread. A successful result is
 * cached under that page number. The result is always posted to the handler with what = 2 under
 * key KR, even when it is an error.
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

public class SlidingLoadRunnable implements Runnable {

	public static final String KEY_RST = "KR";

	private Handler handler;

	private int pg;

	public SlidingLoadRunnable(int pg, Handler handler) {
		super();
		this.pg = pg;
		this.handler = handler;
	}

	@Override
	public void run() {
		Log.d("RecommendLoadRunnable", "currentThread:" + Thread.currentThread().getName());

		Message message = new Message();

		Bundle bundle = new Bundle();

		AusResultDo rst = SnsService.getInstance().recommend(F.user.getUid(),
				F.user.getSkey(), pg);

		// Errors skip the cache but are still put in the bundle and sent below.
		if (!rst.isError()) {
			RecommendDao rcd = new RecommendDao(F.APPLICATION);
			// The raw result is stored as text keyed by pg, so each page gets its own cache entry.
			rcd.addRecommendCache(rst.getResut().toString(), pg);
		}
		bundle.putSerializable(KEY_RST, rst);
		message.setData(bundle);
		message.what = 2;
		handler.sendMessage(message);

	}

}
