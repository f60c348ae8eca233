/*
 * Posts content through SnsService.bomb with the current user's uid and skey, then tells the
 * handler the outcome: what 1 on success, 2 on error.
 */
package cn.com.tx.aus.runnable;

import android.os.Handler;
import android.os.Message;

import cn.com.tx.aus.F;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.SnsService;

public class BombRunnable implements Runnable {
	
	private String content;
	private Handler handler;
	
	public BombRunnable(String content, Handler handler) {
		this.content = content;
		this.handler = handler;
	}

	@Override
	public void run() {
		// The message carries only what; no data is attached.
		Message msg = new Message();
        
		AusResultDo rst = SnsService.getInstance().bomb(F.user.getUid(), F.user.getSkey(), content);
		
		if(!rst.isError()) {
			msg.what = 1;
		} else {
			msg.what = 2;
		}
		
		handler.sendMessage(msg);
	}
	
}
