/*
 * Handles a password-login result (what 1, bundle key loginResult) on LoginActivity. A successful
 * reply is unpacked as a UserWrap. When it has a user, sync data and a non-blank skey, the user
 * becomes the global F.user and is saved with its wants and photos to the local database. The
 * socket address is then stored, and MainActivity is opened if no instance exists. A reply missing
 * any of those parts is treated as needing an app upgrade.
 */
package cn.com.tx.aus.handler;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.BaseActivity;
import cn.com.tx.aus.activity.LoginActivity;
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

/**
 * 登录回调handler
 */
public class LoginHandler extends Handler {
	private LoginActivity activity;

	public LoginHandler(Looper looper, LoginActivity activity) {
		super(looper);
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		Log.d("loginHandler", "currentThread:" + Thread.currentThread().getName());
		switch (msg.what) {
		case 1:
			AusResultDo aprd = (AusResultDo) msg.getData().getSerializable("loginResult");
			Log.d("loginResult", JsonUtil.Object2Json(aprd));
			// 获取结果参数不为空
			if (aprd.isError()) {
				activity.dismissDialog();
				DialogUtil.newAlertDialog(activity, "账号或密码错误");
			} else {
				UserWrap result = JsonUtil.Json2T(aprd.getResut().toString(), UserWrap.class);
				UserDo user = result.getUser();
				UserSyncDo sync = result.getUserSync();
				if (user != null && sync != null && !StringUtil.isBlank(result.getSkey())) {
					user.setSkey(result.getSkey());
					// The three sync values from UserSyncDo are copied onto the user so that they
					// are saved with it below.
					user.setUserSync(sync.getUserSync());
					user.setWantSync(sync.getUserWantSync());
					user.setPhotoSync(sync.getPhotoSync());
					F.user = user;
					user.setIsMe(true);
					UserDao userDAO = new UserDao(activity);
					userDAO.addUser(user);// 登录成功将用户信息存入数据库
					UserWantDo want =result.getUserWant();
					// A reply without wants still stores a row keyed by the uid, so F.user must be
					// set above before this read.
					if(want==null){
						want = new UserWantDo();
						want.setUid(F.user.getUid());
					}
					UserWantDao userWantDAO = new UserWantDao(activity);
					userWantDAO.addUserWant(want);
					// 登录成功将用户相册信息存入数据库
					List<UserPhotoDo> photos = result.getPhotos();
					if (photos != null && photos.size() > 0) {
						UserPhotoDao upDao = new UserPhotoDao(activity);
						upDao.addUserPhotos(photos);
					}
					F.SOCKET_IP = result.getIp();
					F.SOCKET_PORT = result.getPort();
					activity.dismissDialog();
					// MainActivity is opened only when none is already running; either way, the
					// login screen finishes.
					if (BaseActivity.getActivity(MainActivity.class) == null) {
						Intent intent = new Intent(activity, MainActivity.class);
						activity.startActivity(intent);
						activity.finish();
					}
					activity.finish();
				} else {
					activity.dismissDialog();
                    DialogUtil.newAlertDialog(activity, "有新版本了,请升级软件");
				}

			}
			break;
		}
	}

}
