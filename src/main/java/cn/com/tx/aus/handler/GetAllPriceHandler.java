/*
 * Caches a price table fetched from the server into shared preferences through PropertiesUtil.
 * Nothing is shown to the user; the outcome is only logged. FAIL is 0 here.
 */
package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import cn.com.tx.aus.activity.BaseActivity;
import cn.com.tx.aus.dao.domain.SellWrap;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.PropertiesUtil;

/**
 * 获取价格表回调Handler
 *
 */
public class GetAllPriceHandler extends Handler{
	public static final int SUCCESS = 1;
	public static final int FAIL = 0;
	private BaseActivity activity;
	private PropertiesUtil propertiesUtil;
	public GetAllPriceHandler(Looper looper, BaseActivity activity) {
		super(looper);
		this.activity = activity;
		propertiesUtil = PropertiesUtil.getInstance();
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// This is read before the switch, so every message, failures included, must carry a
		// non-null AusResultDo under key_result.
		AusResultDo aprd = (AusResultDo)msg.getData().getSerializable("key_result");
		switch (msg.what) {
		case FAIL:
			if(aprd.getErrorMessage()!=null){
				aprd.getErrorMessage();
			}
			Log.i("GetAllPriceHandler", "获取价格表失败");
			break;
		case SUCCESS:
			if(aprd.getResut()!=null){//有结果
				SellWrap sellWrap = JsonUtil.Json2T(aprd.getResut().toString(),SellWrap.class);
				// The JSON is parsed only to validate it and to read ctime. The raw string, not
				// the parsed object, is what gets stored, and nothing is saved when parsing yields
				// null.
				if(sellWrap!=null){
					propertiesUtil.setString(PropertiesUtil.SpKey.NewPrice, aprd.getResut().toString());//取到的价格表字符串保存到SP
					propertiesUtil.setLong(PropertiesUtil.SpKey.NewPriceTime, sellWrap.getCtime());//服务端获得的最后一次更新时间保存到SP
					Log.i("GetAllPriceHandler", "获取价格表成功");
				}
			}
			break;
		}
	}
}
