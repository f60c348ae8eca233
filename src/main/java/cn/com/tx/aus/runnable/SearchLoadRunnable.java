/*
 * Runs one page of a user search described by a SearchDo and posts the result with what 2 under
 * KEY_RST.
 */
package cn.com.tx.aus.runnable;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.com.tx.aus.F;
import cn.com.tx.aus.dao.domain.SearchDo;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.SnsService;

public class SearchLoadRunnable implements Runnable {

	private int pg;
	private Handler handler;
	private SearchDo search;

	public static final String KEY_RST = "KR";

	public SearchLoadRunnable(int pg, SearchDo search, Handler handler) {
		this.pg = pg;
		this.search = search;
		this.handler = handler;
	}

	@Override
	public void run() {
		Log.d(SearchLoadRunnable.class.getSimpleName(), "currentThread:" + Thread.currentThread().getName());
		// With a null search, run returns before any Message is built, so the handler gets no
		// reply for that call.
		if (search == null) {
			Log.e(SearchLoadRunnable.class.getSimpleName(), "search can't be null");
			return;
		}
		Message message = new Message();
		Bundle bundle = new Bundle();
		AusResultDo rst = SnsService.getInstance().search(F.user.getUid(), F.user.getSkey(), search, pg);
		bundle.putSerializable(KEY_RST, rst);
		message.setData(bundle);
		// what 2 marks a page load; SearchRefreshRunnable uses 1 for page 0.
		message.what = 2;
		handler.sendMessage(message);
	}

}
