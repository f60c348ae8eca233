/*
 * Calls the paged searchV2 service with an explicit page and page size. The result is posted under
 * "key_result", with what 0 on success and -1 on error.
 */
package cn.com.tx.aus.runnable;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.com.tx.aus.F;
import cn.com.tx.aus.dao.domain.SearchDo;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.SnsService;

public class SearchV2Runnable implements Runnable {

	private Handler handler;
	private SearchDo search;
	private int pg;
	private int size;

	public SearchV2Runnable(Handler handler, SearchDo search, int pg, int size) {
		this.search = search;
		this.handler = handler;
		this.pg = pg;
		this.size = size;
	}

	@Override
	public void run() {
		AusResultDo aprd = SnsService.getInstance().searchV2(F.user.getUid(), F.user.getSkey(), search, pg, size);
		Message msg = new Message();
		Bundle bundle = new Bundle();
		
		// Starts at -1 and becomes 0 only when the result is not an error. The result itself is
		// bundled in both cases.
		msg.what = -1;
		if(!aprd.isError()){
			msg.what = 0;
		}
		
		bundle.putSerializable("key_result", aprd);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}
}
