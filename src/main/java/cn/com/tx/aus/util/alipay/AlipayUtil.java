package cn.com.tx.aus.util.alipay;

import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.PayService;
import cn.com.tx.aus.util.StringUtil;

import java.text.DecimalFormat;

/**
 * 支付宝订单：向服务端下单取订单号，拼成支付宝的订单信息
 */
public class AlipayUtil {

	/**
	 * 向服务端下单（/pay/order/new），返回订单号；失败返回 null
	 */
	public static String getOrderId(int type) {
		AusResultDo aprd = PayService.getInstance().newOrder(type);
		if (aprd == null || aprd.isError() || aprd.getResut() == null) {
			return null;
		}
		return aprd.getResut().toString();
	}

	/**
	 * 售卖项的支付宝订单信息（price 单位为分）；下单失败返回 null
	 */
	public static String getPayInfo(String title, int price, int sellId, int type) {
		String orderId = getOrderId(sellId);
		if (StringUtil.isBlank(orderId)) {
			return null;
		}
		return "out_trade_no=\"" + orderId + "\"&subject=\"" + title + "\"&body=\"" + title
				+ "\"&total_fee=\"" + new DecimalFormat("0.00").format(price / 100.0) + "\"";
	}
}
