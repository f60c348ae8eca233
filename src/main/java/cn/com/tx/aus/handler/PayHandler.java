/*
 * Turns the outcomes of payment steps into UI work on the given Looper. Depending on msg.what, it
 * opens a payment URL, starts a JPay or WeChat charge from Bundle fields, or shows a failure or
 * missing-app toast. Several success branches run VipInfoRunnable on a background thread with a
 * VipInfoHandler bound to the main Looper, so VIP data is reloaded after a charge. Every branch
 * works on the same activity; the flag field only chooses which WXPayUtils constructor the WeChat
 * branch uses.
 */
package cn.com.tx.aus.handler;

import android.content.Intent;
import android.net.Uri;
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
import cn.com.tx.aus.util.SystemUtil;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.xd.aus.wxapi.WXPayUtils;

import com.jpay.sdk.JPay;

public class PayHandler extends Handler{
	
	public  static final int NONBANK_OK = 4;
	public  static final int WECHAT_OK = 5;
	public  static final int ALIPAY_OK = 2; 
	public  static final int JPAY_OK = 3; 
	public  static final int SUCCESS = 1; 
	public  static final int FAIL = -1; 
	public  static final int NO_WECHAT = -2; 
	public  static final int NO_ALIPAY = -3; 
	/**
	 * Bundle key read by ALIPAY_OK, JPAY_OK and NONBANK_OK alike, not only for Alipay results.
	 */
	public  static final String  KEY_ALIPAY_RST = "alipay_rst"; 
	
	/**
	 * Bundle key of the URL that SUCCESS opens.
	 */
	public  static final String  KEY_URL = "ku"; 
	
	private BaseActivity activity;
	/**
	 * Stays false when the two-argument constructor is used.
	 */
	private boolean flag;
	public PayHandler(Looper looper,  BaseActivity activity ) {
		super(looper);
		this.activity =  activity;
		 
	}
	
	public PayHandler(boolean flag, Looper looper,  BaseActivity activity ) {
		super(looper);
		this.activity =  activity;
		this.flag = flag;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		switch(msg.what){
			case SUCCESS:
				activity.dismissLoadingDialog();
				// Devices that isLowVivo reports open the URL in an external viewer through
				// ACTION_VIEW. All other devices load it inside WebViewActivity with the title
				// "支付".
				if (SystemUtil.isLowVivo()) {  //vivo手机
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(msg.getData().getString(KEY_URL)));  
					activity.startActivity(intent);
				} else {
					Intent intents = new Intent(activity, WebViewActivity.class);
					intents.putExtra("title", "支付");
					intents.putExtra("url", msg.getData().getString(KEY_URL));
					activity.startActivity(intents);
				} 
				break;
			case ALIPAY_OK:
				 ThreadUtil.execute(new VipInfoRunnable(new VipInfoHandler(Looper.getMainLooper(), activity)));
				
				activity.dismissLoadingDialog();
				// A blank result text falls back to the generic "请求完成" toast.
				String rst = msg.getData().getString(KEY_ALIPAY_RST);
				(flag ? activity : activity).showToast(StringUtil.isBlank(rst) ? "请求完成" : rst);
				
			break;
			case FAIL:
				activity.dismissLoadingDialog();
				(flag ? activity : activity).showToast("请求失败,请稍后重试");
				break;
			case NO_WECHAT:
				activity.dismissLoadingDialog();
				Toast.makeText(flag?activity:activity, "您还没有安装微信喔~~", Toast.LENGTH_SHORT).show();
				break;
				
			case NO_ALIPAY:
				activity.dismissLoadingDialog();
				Toast.makeText(flag?activity:activity, "您还没有安装支付宝喔~~", Toast.LENGTH_SHORT).show();
				break;
			case JPAY_OK:
			{
				// This branch does not close the loading dialog. The message's KEY_ALIPAY_RST text
				// is the only charge argument that is not a constant.
				String retMsg = msg.getData().getString(KEY_ALIPAY_RST);
				JPay.getInstance().charge("5014","TQVR","200","",retMsg,"1金豆","2.00元",new JPay.IChargeResult(){ 
					  @Override 
					  public void onChargeResult(int retCode,String retMsg) { 
					      Log.d("测试程序收到计费结果：","retCode = "+retCode+",retMsg = "+retMsg); 
					      // Code 0 is the only one that refreshes VIP info and closes the
					      // love-tree dialog. Codes 1 to 3 just toast the SDK message, and any
					      // other code is ignored.
					      switch (retCode){ 
					          case 0:      
					        	  //计费成功 
					        	Toast.makeText(activity, "您已获得1金豆", Toast.LENGTH_SHORT).show();
					        	 ThreadUtil.execute(new VipInfoRunnable(new VipInfoHandler(Looper.getMainLooper(), activity)));
					        	activity.dismissLoveTreeDialog();
					             break; 
					          case 1:
					        	  Toast.makeText(activity, retMsg, Toast.LENGTH_SHORT).show();
					             break; 
					          case 2:
					        	  Toast.makeText(activity, retMsg, Toast.LENGTH_SHORT).show();
					             break; 
					          case 3: 
					        	  Toast.makeText(activity, retMsg, Toast.LENGTH_SHORT).show();
					              break; 
					                          
					         } 
					          
					     }                
			
				}); 
				break;
			}
			case NONBANK_OK:
				ThreadUtil.execute(new VipInfoRunnable(new VipInfoHandler(Looper.getMainLooper(), activity)));
				
				activity.dismissLoadingDialog();
				String riston = msg.getData().getString(KEY_ALIPAY_RST);
				((RechargeableActivity)activity).RechargeFinish();
				break;
				
			case WECHAT_OK:
				activity.dismissLoadingDialog();
				// Price is read as an int and turned into a string, so 600 becomes "600". The flag
				// decides whether it is also handed to WXPayUtils.
				if(flag){
					WXPayUtils wxPayUtils=new WXPayUtils(flag, activity, msg.getData().getInt("SellID"), 
						msg.getData().getString("OrderID"), msg.getData().getString("title"), ""+msg.getData().getInt("price"));
					wxPayUtils.execute();
				}else{
					WXPayUtils wxPayUtils=new WXPayUtils(activity, msg.getData().getInt("SellID"), 
							msg.getData().getString("OrderID"), msg.getData().getString("title"), ""+msg.getData().getInt("price"));
					wxPayUtils.execute();
				}
				break;
		}
	}
}
