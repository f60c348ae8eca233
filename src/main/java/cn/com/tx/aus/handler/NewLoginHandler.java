/*
 * Completes login on the given Looper's thread: code 1 carries an AusResultDo under "loginResult",
 * and its result is parsed as a UserWrap. The user, sync markers, wants and photos go into F and
 * the local DAOs, and the socket address is stored. The register screen then closes, first opening
 * MainActivity when no instance is running. An error or incomplete payload stops early with an
 * alert.
 */
package cn.com.tx.aus.handler;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.BaseActivity;
import cn.com.tx.aus.activity.JQRegisterActivity;
import cn.com.tx.aus.activity.MainActivity;
import cn.com.tx.aus.dao.UserDao;
import cn.com.tx.aus.dao.UserPhotoDao;
import cn.com.tx.aus.dao.UserWantDao;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.dao.domain.UserPhotoDo;
import cn.com.tx.aus.dao.domain.UserSyncDo;
import cn.com.tx.aus.dao.domain.UserWantDo;
import cn.com.tx.aus.dao.domain.UserWrap;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.util.DialogUtil;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.StringUtil;

import java.util.List;

public class NewLoginHandler extends Handler {
	private JQRegisterActivity activity;

	public NewLoginHandler(Looper looper, JQRegisterActivity activity) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		Log.d("loginHandler", "currentThread:" + Thread.currentThread().getName());
		switch (msg.what) {
		case 1:
			Bundle loginResult = msg.getData();
			AusResultDo aprd = (AusResultDo) loginResult
					.getSerializable("loginResult");
			Log.d("loginResult", JsonUtil.Object2Json(aprd));
			if (aprd.isError()) {
				activity.dismissDialog();
				DialogUtil.newAlertDialog(activity, "账号或密码错误");
				return;
			}
			UserWrap result = JsonUtil.Json2T(aprd.getResut().toString(),
					UserWrap.class);
			UserDo user = result.getUser();
			UserSyncDo sync = result.getUserSync();
			// A missing user, sync record or skey shows the upgrade alert rather than a login
			// error.
			if (user == null || sync == null || StringUtil.isBlank(result.getSkey())) {
				activity.dismissDialog();
				DialogUtil.newAlertDialog(activity, "有新版本了,请升级软件");
				return;
			}
			// The session key and sync markers are copied onto the user before it becomes F.user
			// and is saved, so the stored row carries them.
			user.setSkey(result.getSkey());
			user.setUserSync(sync.getUserSync());
			user.setWantSync(sync.getUserWantSync());
			user.setPhotoSync(sync.getPhotoSync());
			F.user = user;
			user.setIsMe(true);
			new UserDao(activity).addUser(user);
			UserWantDo want = result.getUserWant();
			// When the response has no wants, an empty UserWantDo for this uid is saved, so a want
			// row is always written on login.
			if (want == null) {
				want = new UserWantDo();
				want.setUid(F.user.getUid());
			}
			new UserWantDao(activity).addUserWant(want);
			List<UserPhotoDo> photos = result.getPhotos();
			// An empty or absent photo list leaves the stored photos untouched.
			if (photos != null && photos.size() > 0) {
				new UserPhotoDao(activity).addUserPhotos(photos);
			}
			F.SOCKET_IP = result.getIp();
			F.SOCKET_PORT = result.getPort();

			activity.dismissDialog();
			if (null == BaseActivity.getActivity(MainActivity.class)) {
				Intent intent = new Intent(activity, MainActivity.class);
				activity.startActivity(intent);
				activity.finish();
			}
			activity.finish();
			break;
		}
	}

}
