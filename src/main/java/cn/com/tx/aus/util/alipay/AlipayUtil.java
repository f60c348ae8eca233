/*
 * Builds Alipay order strings. The order id joins user id, type and current milliseconds.
 * getPayInfo passes sellId as the type and formats cents as yuan, so 1990 gives "19.90".
 */
package cn.com.tx.aus.util.alipay;

import cn.com.tx.aus.F;

import java.text.DecimalFormat;

/**
 * 支付宝订单：订单号和订单信息
 */
public class AlipayUtil {

	/**
	 * 订单号：用户、售卖项和下单时间
	 */
	public static String getOrderId(int type) {
		return F.user.getUid() + "_" + type + "_" + System.currentTimeMillis();
	}

	/**
	 * 售卖项的支付宝订单信息（price 单位为分）
	 */
	public static String getPayInfo(String title, int price, int sellId, int type) {
		return "out_trade_no=\"" + getOrderId(sellId) + "\"&subject=\"" + title + "\"&body=\""
				+ title + "\"&total_fee=\"" + new DecimalFormat("0.00").format(price / 100.0) + "\"";
	}
}
