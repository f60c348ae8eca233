/*
 * Fetches a friend's profile from SnsService and posts the result to the Handler. It reads the uid
 * and skey from F.user, so a user must be signed in before run is called.
 */
package cn.com.tx.aus.runnable;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.com.tx.aus.F;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.SnsService;

public class PersonInfoRunnable implements Runnable {

	private Handler handler;
	
	private int fuid;
	
	/**
	 * Bundle key under which the receiver finds the serialized AusResultDo.
	 */
	public static final String PERSONAL_INFO = "loginResult";
	
	public PersonInfoRunnable(int fuid,Handler handler) {
		 this.fuid = fuid;
		this.handler = handler;
	}
	
	@Override
	public void run() {
		Log.d("loginRunnable", "currentThread" + ":" + Thread.currentThread().getName());

		AusResultDo aprd = SnsService.getInstance().getFriendInfo(F.user.getUid(), F.user.getSkey(), fuid);

		Message message = new Message();
		Bundle bundle = new Bundle();
		// what is always 1, even when the service reports an error, so the receiver has to check
		// the bundled result itself.
		message.what = 1;
		bundle.putSerializable(PERSONAL_INFO, aprd);
		message.setData(bundle);

		handler.sendMessage(message);

	}

}
