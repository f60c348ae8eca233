/*
 * Sends a sell update for jumpId through PayService on behalf of the current user and posts the
 * result under "key_result".
 */
package cn.com.tx.aus.runnable;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.com.tx.aus.F;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.PayService;

public class SellUpdateRunnable implements Runnable {

	private Handler handler;

	private int jumpId;

	public SellUpdateRunnable(int jumpId, Handler handler) {

		this.handler = handler;
		this.jumpId = jumpId;

	}

	@Override
	public void run() {

		AusResultDo aprd = null;
		aprd = PayService.getInstance().sellUpdate(F.user.getUid(), F.user.getSkey(), jumpId);

		Message msg = new Message();
		Bundle bundle = new Bundle();
		// Success is what 0. A null result counts as failure (-1) and is still put in the bundle,
		// as null.
		if (aprd != null && !aprd.isError()) {
			msg.what = 0;
		} else {
			msg.what = -1;
		}
		bundle.putSerializable("key_result", aprd);
		msg.setData(bundle);
		handler.sendMessage(msg);

	}

}
