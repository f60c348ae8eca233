/*
 * Reports the outcome of submitting a post back to the post editor on the Looper's thread. POST
 * carries an AusResultDo under "KR": success calls doPostResult(true), while an error closes the
 * loading dialog and shows the activity's message. FAIL shows a retry toast.
 */
package cn.com.tx.aus.handler;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.com.tx.aus.activity.PostEditActivity;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.util.JsonUtil;

public class LoveTreeDoPostHandle extends Handler {

	public static final int POST = 1;
	public static final int FAIL = -1;
	private PostEditActivity activity;

	public LoveTreeDoPostHandle(Looper looper, PostEditActivity activity) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case POST:
			Bundle data = msg.getData();
			AusResultDo Aprd = (AusResultDo) data.getSerializable("KR");
			Log.d("LoveTreeDoPostResult:", JsonUtil.Object2Json(Aprd));
			// Only the error branch dismisses the loading dialog here.
			if (!Aprd.isError()) {
				activity.doPostResult(true);
			} else {
				activity.dismissLoadingDialog();
				activity.showMessage();
			}
			break;
		case FAIL:
			activity.dismissLoadingDialog();
			Toast.makeText(activity, "发帖失败,请重试", Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
