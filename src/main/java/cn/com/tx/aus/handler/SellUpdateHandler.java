package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import cn.com.tx.aus.activity.BaseActivity;
import cn.com.tx.aus.activity.ChatActivity;
import cn.com.tx.aus.dao.domain.SellUpdateDo;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.util.JsonUtil;

/**
 * JumpId is passed through unchanged to the sell-update dialog.
 */
public class SellUpdateHandler extends Handler {

	private BaseActivity activity;
	private int JumpId;

	public SellUpdateHandler(int JumpId, Looper looper, BaseActivity activity) {
		super(looper);
		this.JumpId = JumpId;
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// The result is read before the switch, so every message needs "key_result".
		AusResultDo aprd = (AusResultDo) msg.getData().getSerializable("key_result");
		activity.dismissLoadingDialog();
		switch (msg.what) {
		case 0:
			// The dialog is shown only when the owning activity is a ChatActivity and the reply
			// carries the offer; it is opened on the instance returned by the activity lookup, not
			// on this field.
			if(activity instanceof ChatActivity && aprd.getResut() != null){
				BaseActivity.getActivity(ChatActivity.class).showSellUpdateDialog(JumpId,JsonUtil.Json2T(aprd.getResut().toString(), SellUpdateDo.class));
			}
			break;
		case -1:
			String s = aprd.getErrorMessage() != null ? aprd.getErrorMessage() : "请求失败，请重试";
			Toast.makeText(activity, s, Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
}
