/*
 * Search result handler in which one instance serves either a first page or a further page, as
 * fixed by the isLoadMore flag given at construction. Every message reads its AusResultDo under
 * "key_result". For what 0 the result is checked before use, and -1 always takes the failure path.
 */
package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import cn.com.tx.aus.activity.Tab2SearchActivity;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.util.JsonUtil;

public class SearchV2Handler extends Handler {

	private Tab2SearchActivity activity;

	/**
	 * Selects refresh or nextPage on success and resetList(1) or resetList(2) on failure, so a
	 * page-loading handler must be built with true.
	 */
	private boolean isLoadMore = false;

	public SearchV2Handler(Looper looper, Tab2SearchActivity activity, boolean isLoadMore) {
		super(looper);
		this.isLoadMore = isLoadMore;
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		AusResultDo aprd = (AusResultDo) msg.getData().getSerializable("key_result");
		switch (msg.what) {
		case 0:
			if (!aprd.isError() && aprd.getResut() != null) {
				if (isLoadMore) {
					activity.nextPage(JsonUtil.Json2List(aprd.getResut().toString(), UserDo.class));
				} else {
					activity.refresh(JsonUtil.Json2List(aprd.getResut().toString(), UserDo.class));
				}
			} else {
				Toast.makeText(activity, "请求失败，请下拉重试", Toast.LENGTH_SHORT).show();
				activity.dismissLoadingDialog();
				if (isLoadMore) {
					activity.resetList(2);
				} else {
					activity.resetList(1);
				}
			}
			break;
		case -1:
			activity.dismissLoadingDialog();
			if (isLoadMore) {
				activity.resetList(2);
			} else {
				activity.resetList(1);
			}
			// The fixed text is used only when the message is null; an empty message is shown as
			// it is.
			String s = aprd.getErrorMessage() != null ? aprd.getErrorMessage() : "请求失败，请重试";
			Toast.makeText(activity, s, Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
}
