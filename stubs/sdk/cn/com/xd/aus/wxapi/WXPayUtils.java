package cn.com.xd.aus.wxapi;

import android.app.Activity;
import android.widget.Toast;

/**
 * Stand-in for WeChat pay (the app's hand-over of an order to the WeChat pay SDK). WeChat pay is
 * a billing service and is not rebuilt here: nothing is paid, and the user is told the order
 * stays unpaid.
 */
public class WXPayUtils {

	private Activity activity;
	private String title;
	private String orderId;

	public WXPayUtils(boolean flag, Activity activity, int sellId, String orderId, String title,
			String price) {
		this(activity, sellId, orderId, title, price);
	}

	public WXPayUtils(Activity activity, int sellId, String orderId, String title, String price) {
		this.activity = activity;
		this.title = title;
		this.orderId = orderId;
	}

	public void execute() {
		Toast.makeText(activity, "微信支付未完成，" + title + "未购买（订单" + orderId + "）", Toast.LENGTH_SHORT).show();
	}
}
