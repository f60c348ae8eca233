/*
 * Loads the phone-exchange list into ExchangePhoneActivity from an AusResultDo sent under bundle
 * key KR. A failed or empty result becomes a toast. A present result is parsed as a JSON list of
 * ChangePhoneLink and passed to refresh.
 */
package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.com.tx.aus.activity.ExchangePhoneActivity;
import cn.com.tx.aus.dao.domain.ChangePhoneLink;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.StringUtil;

/**
 * 互换号码列表回调handler
 * 
 */
public class ExchangePhoneHandler extends Handler {
	public static final int SUCCESS = 1;
	public static final int FAIL = 2;
	private ExchangePhoneActivity activity;

	public ExchangePhoneHandler(ExchangePhoneActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case SUCCESS:
			AusResultDo refreshAprd = (AusResultDo) msg.getData().getSerializable("KR");
			// 获取结果参数不为空
			if (refreshAprd.isError() || refreshAprd.getResut() == null) {
				// The toast is skipped while the activity is finishing, and a blank error message
				// falls back to the load-complete text.
				if (!activity.isFinishing())
					activity.showToast(StringUtil.isBlank(refreshAprd.getErrorMessage()) ? "加载完成"
							: refreshAprd.getErrorMessage());
				return;
			} else {
				activity.refresh(JsonUtil.Json2List(refreshAprd.getResut().toString(), ChangePhoneLink.class));
			}
			break;
		case FAIL:
			Toast.makeText(activity, "加载失败", Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
