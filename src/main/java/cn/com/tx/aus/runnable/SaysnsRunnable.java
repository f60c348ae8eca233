/*
 * Sends a greeting from the current user to fuid through UserService and tells the handler whether
 * it worked.
 */
package cn.com.tx.aus.runnable;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.com.tx.aus.F;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.UserService;
import cn.com.tx.aus.util.JsonUtil;

public class SaysnsRunnable implements Runnable {

	private Integer fuid;
	private Handler handler;

	public static final String SAY_TUID = "ST";
	public static final String KEY_RST = "KR";

	public SaysnsRunnable(Integer fuid, Handler handler) {
		this.fuid = fuid;
		this.handler = handler;
	}

	@Override
	public void run() {
		Log.d(SaysnsRunnable.class.getSimpleName(), "currentThread:" + Thread.currentThread().getName());
		Message message = new Message();
		Bundle bundle = new Bundle();
 
		AusResultDo rst = UserService.getInstance().saytohello(F.user.getUid(), fuid, F.user.getSkey());
		
		Log.d("Tag", JsonUtil.Object2Json(rst));
		// Failure is what 0 with an empty bundle. Success is what 1, with the result under KEY_RST
		// and the greeted uid under SAY_TUID.
		message.what = 0;
		if(!rst.isError()){
			bundle.putSerializable(KEY_RST, rst);
			// Carrying fuid back lets the receiver tell which user the reply is for.
			bundle.putInt(SAY_TUID, fuid);
			message.what = 1;
		}

		message.setData(bundle);
		handler.sendMessage(message);
	}

}
