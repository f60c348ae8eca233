/*
 * Reruns the search from page 0 with the current user's uid and skey and posts the result with
 * what 1 under KEY_RST.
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

public class SearchRefreshRunnable implements Runnable {

	private Handler handler;
	private SearchDo search;

	public static final String KEY_RST = "KR";

	public SearchRefreshRunnable(Handler handler, SearchDo search) {
		this.handler = handler;
		this.search = search;
	}

	@Override
	public void run() {
		Log.d(SearchRefreshRunnable.class.getSimpleName(), "currentThread:" + Thread.currentThread().getName());
		Message message = new Message();
		Bundle bundle = new Bundle();
		AusResultDo rst = SnsService.getInstance().search(F.user.getUid(), F.user.getSkey(), search, 0);
		bundle.putSerializable(KEY_RST, rst);
		message.setData(bundle);
		// Success and failure both use what 1, so the receiver reads isError from the bundled
		// result.
		message.what = 1;
		handler.sendMessage(message);
	}

}
