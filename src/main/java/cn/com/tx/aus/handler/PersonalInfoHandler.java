/*
 * Applies a refreshed user profile to PersonalInfoActivity on the given Looper. A REFRESH message
 * carries an AusResultDo under "loginResult". A successful, non-null result is parsed from JSON
 * into UserWrap and passed to refreshData; otherwise a toast reports the error. Other codes are
 * ignored.
 */
package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.com.tx.aus.activity.PersonalInfoActivity;
import cn.com.tx.aus.dao.domain.UserWrap;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.StringUtil;

/**
 * 个人信息
 */
public class PersonalInfoHandler extends Handler {
	public static final int REFRESH = 1;
	private PersonalInfoActivity activity;

	public PersonalInfoHandler(Looper looper, PersonalInfoActivity activity) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case REFRESH:
			AusResultDo refreshAprd = (AusResultDo) msg.getData().getSerializable("loginResult");

			if (!refreshAprd.isError() && refreshAprd.getResut() != null) {
				activity.dismissLoadingDialog();
				String userStr = refreshAprd.getResut().toString();
				UserWrap u = JsonUtil.Json2T(userStr, UserWrap.class);
				activity.refreshData(u);
			} else {
				activity.dismissLoadingDialog();
				// The toast is skipped once the activity is finishing, and a blank error message
				// becomes "加载完成".
				if (!activity.isFinishing()) {
					activity.showToast(StringUtil.isBlank(refreshAprd
							.getErrorMessage()) ? "加载完成" : refreshAprd
							.getErrorMessage());
				}
			}
			break;
		default:
			break;
		}
	}
}
