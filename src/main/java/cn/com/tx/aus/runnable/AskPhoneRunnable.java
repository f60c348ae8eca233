/*
 * Sends a phone change request for the target uid tuid through UserService.changePhone, using the
 * current user's uid and skey. The handler then gets message.what 1 on success or 3 on error.
 */
package cn.com.tx.aus.runnable;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.com.tx.aus.F;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.UserService;
import cn.com.tx.aus.util.JsonUtil;

public class AskPhoneRunnable implements Runnable {
	// 要去的UID
	private Integer tuid;
	
	private Handler handler;
	
	public static final String KEY_RST = "KR";
	
	public AskPhoneRunnable(Handler handler, Integer tuid) {
		this.handler = handler;
		this.tuid = tuid;
	}

	@Override
	public void run() {
		Log.d("AskPhoneRunnable", "currentThread:" + Thread.currentThread().getName());
		// No data is attached to the message; only what carries the result.
		Message message = new Message();
        
		AusResultDo rst = UserService.getInstance().changePhone(F.user.getUid(), F.user.getSkey(), tuid);
		Log.d("Tag", JsonUtil.Object2Json(rst));
		if (!rst.isError()) {
			message.what = 1;
		} else if (rst.isError()) {
			message.what = 3;
		} else {
			message.what = 2;
		}

		handler.sendMessage(message);
	}
	
}
