/*
 * Changes the current user's password to pwd through UserService.changePwd, then sends the handler
 * what 1 on success or 2 otherwise.
 */
package cn.com.tx.aus.runnable;

import android.os.Handler;
import android.os.Message;

import cn.com.tx.aus.F;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.UserService;

public class ChangePassRunnable implements Runnable {
	
	private String pwd;
	private Handler handler;
	
	public ChangePassRunnable(String pwd, Handler handler) {
		this.pwd = pwd;
		this.handler = handler;
	}

	@Override
	public void run() {
		Message msg = new Message();
		// The message defaults to 2, so an error result reports failure and only success changes
		// it.
		msg.what = 2;
		
		AusResultDo rst = UserService.getInstance().changePwd(F.user.getUid(), F.user.getSkey(), pwd);
		
		if(!rst.isError()) {
			msg.what = 1;
		}
		
		handler.sendMessage(msg);
	}
	
}
