/*
 * Binds a phone number to F.user's account using the given verification code. It sends the handler
 * an empty message with what 1 on success and 2 on error.
 */
package cn.com.tx.aus.runnable;

import android.os.Handler;
import android.os.Message;

import cn.com.tx.aus.F;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.UserService;

public class MobileVerifyRunnable implements Runnable{
    private String vaild;
    private String phone;
    private Handler handler;
    public MobileVerifyRunnable(String phone, String vaild, Handler handler) {
        super();
        this.vaild = vaild;
        this.phone = phone;
        this.handler = handler;
    }

    @Override
    public void run() {
        Message msg = new Message();
        msg.what = 2;
        // The constructor takes phone before vaild, and bindPhone receives them in that same
        // order.
        AusResultDo rst=UserService.getInstance().bindPhone(F.user.getUid(),F.user.getSkey(), phone, vaild);
        if (!rst.isError()) {
            msg.what = 1;
        }
        handler.sendMessage(msg);
    }

}
