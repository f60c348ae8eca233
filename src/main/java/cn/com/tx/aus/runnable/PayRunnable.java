/*
 * Runs one payment step for a PayType and reports the outcome to a Handler as a Message whose what
 * code and Bundle depend on that type. CREDIT and DEBIT charge through PayService with the sell
 * id. ALIPAY builds order info with AlipayUtil and then calls the AliPay SDK, which blocks. JPAY
 * only fetches an order id. WECHAT creates a server order and returns title, price and ids in the
 * bundle. NONBANK is the only case that sends no Message; it starts RechargeableActivity instead.
 */
package cn.com.tx.aus.runnable;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.com.tx.aus.activity.BaseActivity;
import cn.com.tx.aus.activity.RechargeableActivity;
import cn.com.tx.aus.dao.enums.PayType;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.PayService;
import cn.com.tx.aus.util.StringUtil;
import cn.com.tx.aus.util.SystemUtil;
import cn.com.tx.aus.util.alipay.AlipayUtil;
import cn.com.tx.aus.util.alipay.Result;

import com.alipay.android.app.sdk.AliPay;

/**
 * Which constructor is used decides which fields are set; the others keep their defaults: null
 * title, price 0 and flag false.
 */
public class PayRunnable implements Runnable {

	private Handler handler;
	private PayType payType;
	private BaseActivity activity;
	private String title;
	private int price;
	private boolean flag;
	private int sellId;

	/**
	 * Suits CREDIT, DEBIT and JPAY, which never read title or price. With this constructor ALIPAY,
	 * NONBANK and WECHAT would see a null title and a price of 0.
	 */
	public PayRunnable(int sellId,PayType payType,Handler handler,BaseActivity activity){
		this.handler = handler;
		this.payType = payType;
		this.sellId = sellId;
		this.activity = activity;
	}
	
	public PayRunnable(String title, int price, int sellId,PayType payType,Handler handler,BaseActivity activity)
	{
		this.handler = handler;
		this.payType = payType;
		this.sellId = sellId;

		this.price = price;
		this.title = title;
		this.activity = activity;
	}
	
	public PayRunnable(int sellId, PayType payType, boolean flag, Handler handler,BaseActivity activity) {
		this.handler = handler;
		this.payType = payType;
		this.flag = flag;
		this.sellId = sellId;
		this.activity = activity;
	}
	
	public PayRunnable(String title, int price, int sellId, PayType payType, boolean flag, Handler handler,BaseActivity activity) {
		this.handler = handler;
		this.payType = payType;
		this.flag = flag;
		this.price = price;
		this.title = title;
		this.sellId = sellId;
		this.activity = activity;
	}
	
	@Override
	public void run() {
		Log.d(PayRunnable.class.getSimpleName(),"PayRunnable:"+Thread.currentThread().getName());
		Message message = new Message();
		Bundle bundle = new Bundle();
		AusResultDo aprd = null;
		switch (payType) {
		case CREDIT:
			// Success is what 1, and it needs a result that is non-null and not an error; the
			// payload is passed on as a string under "ku". Every other outcome is what -1 with an
			// empty bundle.
			aprd = PayService.getInstance().payByCredit(sellId);
			if(aprd!=null && !aprd.isError()){
				bundle.putString("ku", aprd.getResut().toString());
				message.what=1;
			}else{
				message.what=-1;
			}
			message.setData(bundle);
			handler.sendMessage(message);
			break;
		case DEBIT:
			// Handled like CREDIT: what 1 with "ku" on success, and -1 otherwise.
			aprd = PayService.getInstance().payByDebit(sellId);
			if(aprd!=null && !aprd.isError()){
				bundle.putString("ku", aprd.getResut().toString());
				message.what=1;
			}else{
				message.what=-1;
			}
			message.setData(bundle);
			handler.sendMessage(message);
			break;
		case ALIPAY:
			boolean isvivo = SystemUtil.isLowVivo();
			
			// low vivo devices without Alipay installed cannot pay with Alipay
			if(isvivo&!SystemUtil.hasInstallAlipay(flag?activity:activity)){
				// what -3 reports that Alipay can't be used here; no order info is built and the
				// SDK is never called.
				message.what = -3;
				message.setData(bundle);
				handler.sendMessage(message);
				break;
			}else{
				String info = AlipayUtil.getPayInfo(title, price, sellId,0);
				// If no order string comes back, the result is what -1 and no payment is
				// attempted.
				if (StringUtil.isBlank(info)) {
					message.what = -1;
				} else {
					AliPay alipay = new AliPay(flag ? activity : activity, handler);
					// pay blocks until the SDK returns a result string, so this must not run on
					// the UI thread. The handler is also passed to the SDK.
					String result = alipay.pay(info);
					System.out.println("pay result:"+result);
					if (StringUtil.isBlank(result)) {
						message.what = -1;
					} else {
						// what 2 only means the SDK returned a non-blank string, not that the
						// payment went through. The parsed result goes under "alipay_rst" for the
						// receiver to inspect.
						Result rst = new Result(result);
						System.out.println("pay result2:"+rst.getResult());
						message.what = 2;
						bundle.putString("alipay_rst", rst.getResult());
					}
				}
				message.setData(bundle);
				handler.sendMessage(message);
			}
			break;
		case JPAY:
			// 203 is passed to getOrderId as given. A non-blank id is reported as what 3 under
			// "alipay_rst", the same key the Alipay case uses.
			int jd_type = 203;
			String info = AlipayUtil.getOrderId(jd_type);
			if (StringUtil.isBlank(info)) {
				message.what = -1;
			} else {
				message.what = 3;
				bundle.putString("alipay_rst", info);
			}
			message.setData(bundle);
			handler.sendMessage(message);
			break;
		case NONBANK:
			// No Message is sent for this case. The price and trade name travel to
			// RechargeableActivity as Intent extras.
			Intent it_nonbank_recharge = new Intent(activity,RechargeableActivity.class);
			it_nonbank_recharge.putExtra("price", price);
			it_nonbank_recharge.putExtra("trade_name", title);
			activity.startActivity(it_nonbank_recharge);
			break;
		case WECHAT:
			// what -2 reports that WeChat isn't installed. This check runs before any order is
			// created on the server.
			boolean b = SystemUtil.hasInstallWechat(flag?activity:activity);
			if(!b){
				message.what = -2;
			}else{
				// On success, what 5 carries the title, price, sell id and the server's order id,
				// the last one as a string.
				aprd = PayService.getInstance().newOrder(sellId);
				if(aprd!=null && !aprd.isError()){
					message.what = 5;
					bundle.putString("title", title);
					bundle.putInt("price", price);
					bundle.putInt("SellID", sellId);
					bundle.putString("OrderID", aprd.getResut().toString());
				}else{
					message.what = -1;
				}
			}
			message.setData(bundle);
			handler.sendMessage(message);
			break;
		}
		
	}

}
