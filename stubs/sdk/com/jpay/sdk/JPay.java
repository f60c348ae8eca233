package com.jpay.sdk;

import android.app.Activity;

/**
 * Stand-in for the JPay charging SDK. JPay is a billing service and is not rebuilt here: init
 * succeeds, and every charge answers as not charged (retCode 1).
 */
public class JPay {

	private static JPay instance = new JPay();

	public static JPay getInstance() {
		return instance;
	}

	public int init(Activity activity, String appId, String key, String channel, String product) {
		return 0;
	}

	public void charge(String appId, String payCode, String price, String s4, String retMsg,
			String goodsName, String priceText, JPay.IChargeResult callback) {
		callback.onChargeResult(1, "计费未完成，" + goodsName + "未购买");
	}

	public static interface IChargeResult {
		void onChargeResult(int retCode, String retMsg);
	}
}
