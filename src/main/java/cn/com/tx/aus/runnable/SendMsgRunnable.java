/*
 * Checks on a worker thread whether the current user may chat with fuid, and buys the link if that
 * check fails. It then posts -1 to the handler if both calls fail, otherwise the type given by the
 * caller.
 */
package cn.com.tx.aus.runnable;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.ChatService;

public class SendMsgRunnable implements Runnable {
	public static final String RESULT = "rst";

	private int fuid;

	private int type;

	private Handler handler;

	public SendMsgRunnable(int fuid, int type, Handler handler) {
		super();
		this.fuid = fuid;

		this.handler = handler;
		this.type = type;

	}

	@Override
	public void run() {
		Log.d("SendMsgRunnable", "currentThread:" + Thread.currentThread().getName());

		Message message = new Message();

		AusResultDo aprd = ChatService.getInstance().hasLink(fuid);
		// A failed hasLink leads to buyLink for the same fuid. This includes a blank or
		// unparseable reply, which execute turns into an error result.
		if (aprd.isError()) {
			aprd = ChatService.getInstance().buyLink(fuid);
			if (aprd.isError()) {
				message.what = -1;
				handler.sendMessage(message);
				return;
			}
		}

		// The message carries no bundle, so the handler tells outcomes apart only by what.
		message.what = type;
		handler.sendMessage(message);

	}

}
