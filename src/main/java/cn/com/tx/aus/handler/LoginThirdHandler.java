/*
 * Handles a third-party login result (what 1, bundle key loginResult) on JQRegisterActivity. An
 * error becomes a toast. A null result means the account is not yet bound, so QQ_OPEN_ID,
 * WX_OPEN_ID and OPEN_NAME are forwarded to ThirdRegisterActivity. A full UserWrap is stored as in
 * password login: the global F.user, local database rows and the socket address, then MainActivity
 * is opened.
 */
package cn.com.tx.aus.handler;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.BaseActivity;
import cn.com.tx.aus.activity.JQRegisterActivity;
import cn.com.tx.aus.activity.MainActivity;
import cn.com.tx.aus.activity.ThirdRegisterActivity;
import cn.com.tx.aus.dao.UserDao;
import cn.com.tx.aus.dao.UserPhotoDao;
import cn.com.tx.aus.dao.UserWantDao;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.dao.domain.UserPhotoDo;
import cn.com.tx.aus.dao.domain.UserSyncDo;
import cn.com.tx.aus.dao.domain.UserWantDo;
import cn.com.tx.aus.dao.domain.UserWrap;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.StringUtil;

import java.util.List;

/**
 * 登录回调handler
 */
public class LoginThirdHandler extends Handler {
	private JQRegisterActivity activity;
	public LoginThirdHandler(Looper looper, JQRegisterActivity activity) {
		super(looper);
		this.activity = activity;
	}
	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		// This runs before the switch, so the loading dialog closes for every message, including
		// any with an unhandled what.
		activity.dismissLoadingDialog();
		super.handleMessage(msg);
		Log.d("loginHandler", "currentThread:" + Thread.currentThread().getName());
		switch (msg.what) {
		case 1:
			AusResultDo aprd = (AusResultDo) msg.getData().getSerializable("loginResult");
			Log.d("loginResult", JsonUtil.Object2Json(aprd));
			// 获取结果参数不为空
			if (aprd.isError()) {
				String s;
				// A null error message falls back to a generic retry text.
				if(aprd.getErrorMessage()!=null){
					s = aprd.getErrorMessage();
				}else{
					s = "请求失败，请重试";
				}
				Toast.makeText(activity, s, Toast.LENGTH_SHORT).show();
			} else {
				if(aprd.getResut() == null){//还未绑定，则跳绑定页面
					Intent go_Intent = new Intent(activity, ThirdRegisterActivity.class);
					// The three extras are copied unchanged from this message's bundle; any that
					// are absent arrive as null.
					go_Intent.putExtra("QQ_OPEN_ID", msg.getData().getString("QQ_OPEN_ID"));//透传QQ OPEN ID
					go_Intent.putExtra("WX_OPEN_ID", msg.getData().getString("WX_OPEN_ID"));//透传WX OPEN ID
					go_Intent.putExtra("OPEN_NAME", msg.getData().getString("OPEN_NAME"));//透传用户名称
					activity.startActivity(go_Intent);
					// Returning here leaves this activity open beneath the binding screen.
					return;
				}
				UserWrap result = JsonUtil.Json2T(aprd.getResut().toString(), UserWrap.class);
				UserDo user = result.getUser();
				UserSyncDo sync = result.getUserSync();
				if (user != null && sync != null && !StringUtil.isBlank(result.getSkey())) {
					user.setSkey(result.getSkey());
					user.setUserSync(sync.getUserSync());
					user.setWantSync(sync.getUserWantSync());
					user.setPhotoSync(sync.getPhotoSync());
					F.user = user;
					user.setIsMe(true);
					UserDao userDAO = new UserDao(activity);
					userDAO.addUser(user);// 登录成功将用户信息存入数据库
					UserWantDo want =result.getUserWant();
					// Wants default to an empty row keyed by the new F.user's uid, so F.user must
					// be assigned first.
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
					// Unlike password login, this screen finishes only when it starts
					// MainActivity; if one already exists, it stays open.
					if (BaseActivity.getActivity(MainActivity.class) == null) {
						Intent intent = new Intent(activity, MainActivity.class);
						activity.startActivity(intent);
						activity.finish();
					}
				} else {
					// A missing user, missing sync data or blank skey is reported as an outdated
					// app version.
					Toast.makeText(activity, "有新版本了,请升级软件", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
	}
}
