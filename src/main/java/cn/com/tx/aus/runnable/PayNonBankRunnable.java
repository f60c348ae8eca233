/*
 * Submits a non-bank payment with the sell id, amount, card, password, frp and coupon id, then
 * reports to the handler. On a non-null, non-error result what is 4 and the result text is put
 * under "ku". Otherwise what is -1 and the bundle is empty.
 */
package cn.com.tx.aus.runnable;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.PayService;

public class PayNonBankRunnable implements Runnable{
    private int sellId;
    private String amt;
    private String card;
    private String pwd;
    private String frp;
    private String couponId;
    private Handler handler;

    public PayNonBankRunnable(int sellId, String amt, String card, String pwd, String frp, String couponId, Handler handler) {
        this.amt = amt;
        this.pwd = pwd;
        this.frp = frp;
        this.card = card;
        this.sellId = sellId;
        this.couponId = couponId;
        this.handler = handler;
    }

    @Override
    public void run() {
        Message message = new Message();
        Bundle bundle = new Bundle();
        AusResultDo aprd = PayService.getInstance().payByNonBank(sellId,amt,card,pwd,frp,couponId);
        if(aprd!=null&&!aprd.isError()){
            // Only the string form of the result is passed on, not the AusResultDo itself.
            bundle.putString("ku",aprd.getResut().toString());
            message.what = 4;
        }else{
            message.what = -1;
        }

        message.setData(bundle);
        handler.sendMessage(message);
    }
}
