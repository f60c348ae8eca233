/*
 * Runs on the given looper and first closes the activity's loading dialog. For a SUCCESS message
 * whose result text StringUtil.isNumeric accepts, it passes the target id and percentage to
 * MainActivity.sendhello; anything else only closes the dialog.
 */
package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import cn.com.tx.aus.activity.MainActivity;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.util.StringUtil;

public class SaysnsHandler extends Handler {
	private MainActivity activity;
	public static final int SUCCESS = 1;
	public static final int FAIL = 0;

	public SaysnsHandler(Looper looper, MainActivity activity) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.dismissLoadingDialog();
		switch (msg.what) {
		case SUCCESS:
			AusResultDo aprd = (AusResultDo) msg.getData().getSerializable("KR");
			// A result of "42" is parsed to percent 42, and the id is read from "ST"; a
			// non-numeric result is dropped without any message.
			if (StringUtil.isNumeric(aprd.getResut())) {
				int percent = Integer.valueOf(aprd.getResut().toString());
				int fuid = msg.getData().getInt("ST");
				Log.d("SaysnsHandler", "percent=" + percent);
				Log.d("SaysnsHandler", "tuid=" + fuid);
				activity.sendhello(fuid,percent);
			}
			break;
		default:
			break;
		}

	}

}
