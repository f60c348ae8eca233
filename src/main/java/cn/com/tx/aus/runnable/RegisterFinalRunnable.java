/*
 * Finishes registration in a chain: it uploads the face picture, sends the profile to the server,
 * then stores the user locally and makes it the current user. Each step runs only if the one
 * before succeeded. The last AusResultDo reached, from either the upload or the profile call, is
 * posted under KEY_RST. what is left at 0 in every case, so the receiver must check isError.
 */
package cn.com.tx.aus.runnable;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.com.tx.aus.F;
import cn.com.tx.aus.dao.UserDao;
import cn.com.tx.aus.dao.UserWantDao;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.dao.domain.UserSyncDo;
import cn.com.tx.aus.dao.domain.UserWantDo;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.ComService;
import cn.com.tx.aus.service.UserService;
import cn.com.tx.aus.util.JsonUtil;

public class RegisterFinalRunnable implements Runnable {

	private UserDo user;
	private Handler handler;
	public static final String KEY_RST = "KR";

	public RegisterFinalRunnable(UserDo user, Handler handler) {
		this.user = user;
		this.handler = handler;
	}

	@Override
	public void run() {
		Log.d(RegisterFinalRunnable.class.getSimpleName(), "currentThread:" + Thread.currentThread().getName());
		// 上传图片
		AusResultDo rst = ComService.getInstance().uploadPic(user.getFaceLocal());
		Message message = new Message();
		Bundle bundle = new Bundle();
		if (!rst.isError()) {
			// The upload result replaces the face field, so the server receives the uploaded name
			// rather than the local path.
			user.setFace(rst.getResut().toString());
			// 发送注册账号给服务器端,这里face字段存储的是图片名字，有给服务器端传
			rst = UserService.getInstance().amUser(user.getUid(), user.getSkey(), user, null, null);
			if (!rst.isError()) {
				//替换UserSyncDo全部内容,User表和UserSync表
				UserSyncDo sync = JsonUtil.Json2T(rst.getResut().toString(), UserSyncDo.class);
				user.setUserSync(sync.getUserSync());
				
				// Marks this record as the device's own account before it goes into the User
				// table.
				user.setIsMe(true);
				// 存入新用户进本地数据库 User表
				new UserDao(F.APPLICATION).addUser(user);
				// 因为新用户想什么都没电，所以空插一个进UserWant表
				UserWantDo want = new UserWantDo();
				want.setUid(user.getUid());
				new UserWantDao(F.APPLICATION).addUserWant(want);
				
				// F.user is set only after both local inserts have run.
				F.user = user;
			} 
		}

		bundle.putSerializable(KEY_RST, rst);
		message.setData(bundle);
		handler.sendMessage(message);
	}

}
