/*
 * Fetches the getMyChangePhone result for F.user's uid and skey and sends it to the handler. what
 * is 1 on success and 2 on error.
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

public class ExchangePhoneRunnable implements Runnable {
    /** 结果 */
    public static final String KEY_RST = "KR";
    private Handler handler;
    public ExchangePhoneRunnable(Handler handler) {
        this.handler = handler;
    }
    @Override
    public void run() {
        Log.d("ExchangePhoneRunnable", "currentThread:" + Thread.currentThread().getName());
        Message message = new Message();
        Bundle bundle = new Bundle();
        AusResultDo rst = UserService.getInstance().getMyChangePhone(F.user.getUid(), F.user.getSkey());
        Log.d("Tag", JsonUtil.Object2Json(rst));
        if (!rst.isError()) {
            message.what = 1;
        } else {
            message.what = 2;
        }
        // The full AusResultDo goes under KEY_RST on both paths, so the receiver can read the
        // error details as well as the data.
        bundle.putSerializable(KEY_RST, rst);
        message.setData(bundle);
        handler.sendMessage(message);
    }
}
