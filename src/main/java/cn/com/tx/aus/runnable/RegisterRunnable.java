/*
 * Asks UserService to create a new account and posts the AusResultDo to the handler under
 * ACCOUNT_INFO, whether or not the call succeeded.
 */
package cn.com.tx.aus.runnable;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.UserService;

public class RegisterRunnable implements Runnable{

	public static final String ACCOUNT_INFO = "accountInfo";
	private Handler handler;
	
	public RegisterRunnable(Handler handler){
		this.handler = handler;
	}
	@Override
	public void run() {
		Log.d(RegisterRunnable.class.getSimpleName(),"currentThread"+":"+Thread.currentThread().getName());
		
		AusResultDo aprd = UserService.getInstance().register();
		// the result carries account credentials, so only the outcome is logged
		Log.i(RegisterRunnable.class.getSimpleName(),"rst error:"+aprd.isError());
		
		// what stays at 0 for both outcomes, so the receiver must check isError on the bundled
		// result.
		Message message = new Message();
		Bundle bundle = new Bundle();
		bundle.putSerializable(ACCOUNT_INFO, aprd);
		message.setData(bundle);
		
		handler.sendMessage(message);
		
	}

}
