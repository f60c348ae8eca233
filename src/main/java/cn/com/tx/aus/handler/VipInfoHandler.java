/*
 * Pushes VIP status and coin balance from a UserVipDo, read under "rst", to the screen that built
 * the handler. The loading dialog is closed for every message. Only REFRESH updates anything, and
 * NOT_REFRESH falls to the default branch.
 */
package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import cn.com.tx.aus.activity.BaseActivity;
import cn.com.tx.aus.activity.BuyCoinActivity;
import cn.com.tx.aus.activity.MainActivity;
import cn.com.tx.aus.activity.Tab4MeActivity;
import cn.com.tx.aus.dao.domain.UserVipDo;
import cn.com.tx.aus.util.JsonUtil;

public class VipInfoHandler extends Handler {
	private BaseActivity activity;
	public static final int REFRESH = 1;
	public static final int NOT_REFRESH = -1;
	public VipInfoHandler(Looper looper, BaseActivity activity) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.dismissLoadingDialog();
		switch (msg.what) {
		case REFRESH:
			UserVipDo uv = (UserVipDo) msg.getData().getSerializable("rst");
			Log.d("REFRESH&Coin:", JsonUtil.Object2Json(uv));
			// The branch follows the activity's runtime type: BuyCoinActivity gets only the coin
			// count, Tab4MeActivity and MainActivity get both VIP and coins, and any other
			// BaseActivity gets nothing.
			if (activity instanceof BuyCoinActivity) {
				((BuyCoinActivity) activity).refreshCoin(uv.getCoin());
			} else if (activity instanceof Tab4MeActivity) {
				((Tab4MeActivity) activity).refreshVipInfo(uv.getVip(), uv.getCoin());
			} else if (activity instanceof MainActivity) {
				((MainActivity) activity).refreshVipInfo(uv.getVip(), uv.getCoin());
			}
			break;

		default:
			break;
		}


	}

}
