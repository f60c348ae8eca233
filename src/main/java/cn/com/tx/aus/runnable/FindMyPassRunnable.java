/*
 * Calls getMyAccount for a phone number and sends the handler an empty message with what 1 on
 * success and 2 otherwise.
 */
package cn.com.tx.aus.runnable;

import android.os.Handler;
import android.os.Message;

import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.UserService;

public class FindMyPassRunnable implements Runnable {
    private String phone;
    private Handler handler;
    public FindMyPassRunnable(String phone, Handler handler) {
        super();
        this.phone = phone;
        this.handler = handler;
    }

    @Override
    public void run() {
        Message msg = new Message();
        // The message starts at the failure code and switches to 1 only on a non-error result. No
        // data is attached, so the receiver learns only the outcome.
        msg.what = 2;
        AusResultDo rst = UserService.getInstance().getMyAccount(phone);
        if (!rst.isError()) {
            msg.what = 1;
        }
        handler.sendMessage(msg);
    }

}
