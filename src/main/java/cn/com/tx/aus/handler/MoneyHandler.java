/*
 * Drives the recharge flow after background payment requests finish. SUCCESS opens the returned
 * payment URL in WebViewActivity, and FAIL shows a toast. ALIPAY_OK and NONBANK_OK start a
 * VipInfoRunnable on ThreadUtil to reload VIP status. JPAY_OK starts a JPay charge with the string
 * under KEY_ALIPAY_RST and does the same reload on result code 0. Each reload reports to a new
 * VipInfoHandler on the main Looper.
 */
package cn.com.tx.aus.handler;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.com.tx.aus.activity.BaseActivity;
import cn.com.tx.aus.activity.RechargeableActivity;
import cn.com.tx.aus.activity.WebViewActivity;
import cn.com.tx.aus.runnable.VipInfoRunnable;
import cn.com.tx.aus.util.StringUtil;
import cn.com.tx.aus.util.ThreadUtil;

import com.jpay.sdk.JPay;

public class MoneyHandler extends Handler {

	public static final int FAIL = -1;
	public static final int SUCCESS = 1;
	public static final int ALIPAY_OK = 2;
	public static final int JPAY_OK = 3;
	public static final int NONBANK_OK = 4;
	/**
	 * Bundle key for the payment page URL that SUCCESS reads.
	 */
	public static final String KEY_URL = "ku";
	/**
	 * Bundle key read by ALIPAY_OK, JPAY_OK and NONBANK_OK; in JPAY_OK its value is passed into
	 * the charge call.
	 */
	public static final String KEY_ALIPAY_RST = "alipay_rst";

	private BaseActivity activity;

	public MoneyHandler(Looper looper, BaseActivity activity) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case SUCCESS:
			activity.dismissLoadingDialog();
			Intent intent = new Intent(activity, WebViewActivity.class);
			intent.putExtra("title", "支付");
			intent.putExtra("url", msg.getData().getString(KEY_URL));
			activity.startActivity(intent);
			break;
		case FAIL:
			activity.dismissLoadingDialog();
			if (!activity.isFinishing()) {
				activity.showToast("请求失败,请稍后重试");
			}
			break;
		case ALIPAY_OK:
			ThreadUtil.execute(new VipInfoRunnable(new VipInfoHandler(
					Looper.getMainLooper(), activity)));
			activity.dismissLoadingDialog();
			String rst = msg.getData().getString(KEY_ALIPAY_RST);
			if (!activity.isFinishing()) {
				activity.showToast(StringUtil.isBlank(rst) ? "请求完成" : rst);
			}
			break;
		case JPAY_OK:
			String retMsg = msg.getData().getString(KEY_ALIPAY_RST);
			JPay.getInstance().charge("YOUR_JPAY_APP_ID", "YOUR_JPAY_PAY_CODE", "200", "", retMsg,
					"1金豆", "2.00元", new JPay.IChargeResult() {
						@Override
						public void onChargeResult(int retCode, String retMsg) {
							Log.d("测试程序收到计费结果：", "retCode = " + retCode
									+ ",retMsg = " + retMsg);
							// Code 0 shows the award toast, reloads VIP info and closes the
							// love-tree dialog; codes 1 to 3 show the SDK's retMsg as a toast; any
							// other code does nothing.
							switch (retCode) {
							case 0: // 计费成功
								Toast.makeText(activity, "您已获得1金豆",
										Toast.LENGTH_SHORT).show();

								ThreadUtil.execute(new VipInfoRunnable(
										new VipInfoHandler(Looper
												.getMainLooper(), activity)));
								activity.dismissLoveTreeDialog();
								break;
							case 1:
							case 2:
							case 3:
								Toast.makeText(activity, retMsg,
										Toast.LENGTH_SHORT).show();
								break;
							default:
								break;
							}
						}
					});
			break;

		 case NONBANK_OK:
			 ThreadUtil.execute(new VipInfoRunnable(
					 new VipInfoHandler(Looper.getMainLooper(), activity)));
			 activity.dismissLoadingDialog();
			 msg.getData().getString(KEY_ALIPAY_RST);
			 ((RechargeableActivity)activity).RechargeFinish();
			 break;

		}
	}

}
