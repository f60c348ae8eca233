/*
 * Requests the price list using F.user's uid and skey and a fixed 0 argument, then sends the
 * result under KEY_RESULT. what is 1 for a non-null, non-error result and 0 otherwise.
 */
package cn.com.tx.aus.runnable;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.com.tx.aus.F;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.PayService;

public class GetAllPriceRunnable implements Runnable {
    public static final String KEY_RESULT = "key_result";
    private Handler handler;
    private long ctime;
    public GetAllPriceRunnable(long ctime, Handler handler) {
        this.ctime = ctime;
        this.handler = handler;
    }

    @Override
    public void run() {
        AusResultDo aprd = PayService.getInstance().price(F.user.getUid(), F.user.getSkey(), 0);
        Message msg = new Message();
        Bundle bundle = new Bundle();
        if (aprd != null && !aprd.isError()) {
            msg.what = 1;
        } else {
            msg.what = 0;
        }
        // The result is put in the bundle even when the service returned null, so the receiver has
        // to handle a null value under KEY_RESULT.
        bundle.putSerializable(KEY_RESULT, aprd);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

}
