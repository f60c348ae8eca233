/*
 * Loads a list of preferential purchases from UserService, parses the JSON into PreferentialBuyDo
 * objects and passes them to the activity through refreshData. It then sends an empty Message to
 * the handler as a completion signal.
 */
package cn.com.tx.aus.runnable;

import java.util.List;

import android.os.Handler;
import android.os.Message;

import cn.com.tx.aus.activity.SendPhoneMoneyActivity;
import cn.com.tx.aus.dao.domain.PreferentialBuyDo;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.UserService;
import cn.com.tx.aus.util.JsonUtil;

public class PhoneMoneyRunnable implements Runnable {

	private SendPhoneMoneyActivity activity;
	
	private Handler handler;

	public PhoneMoneyRunnable(Handler handler, SendPhoneMoneyActivity activity) {
		this.handler = handler;
		this.activity = activity;

	}

	@Override
	public void run() {
		Message msg = new Message();
		AusResultDo rst = UserService.getInstance().sendphonelist();
		// On error the activity isn't refreshed, but the empty signal Message (what 0) is still
		// sent.
		if(!rst.isError()){
			List<PreferentialBuyDo> list = JsonUtil.Json2List(rst.getResut().toString(), PreferentialBuyDo.class);
			activity.refreshData(list);
		}

		handler.sendMessage(msg);

	}

}
