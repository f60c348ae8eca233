package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

/**
 * Stand-in for the Alipay SDK. Alipay is a billing service and is not rebuilt here: no payment
 * can be made, so every order answers as not paid (resultStatus 4000).
 */
public class AliPay {

	public AliPay(Activity activity, Handler handler) {
	}

	public String pay(String orderInfo) {
		return "resultStatus={4000};memo={订单未支付};result={}";
	}
}
