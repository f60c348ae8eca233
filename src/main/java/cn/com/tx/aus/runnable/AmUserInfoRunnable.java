/*
 * Saves an edited profile in the background. It uploads the new face picture and each new photo,
 * then sends the user, the want and the photos that survived upload to UserService.amUser. On
 * success it stores the server's sync numbers and the data in the local database and reloads
 * F.user. The result reaches the caller's Handler as OK or FAIL in message.what, sent from finally
 * so the handler always gets an answer.
 */
package cn.com.tx.aus.runnable;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.com.tx.aus.F;
import cn.com.tx.aus.dao.UserDao;
import cn.com.tx.aus.dao.UserPhotoDao;
import cn.com.tx.aus.dao.UserWantDao;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.dao.domain.UserPhotoDo;
import cn.com.tx.aus.dao.domain.UserSyncDo;
import cn.com.tx.aus.dao.domain.UserWantDo;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.ComService;
import cn.com.tx.aus.service.UserService;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.StringUtil;

import java.util.Iterator;
import java.util.List;

public class AmUserInfoRunnable implements Runnable {
	// 修改成功
	public static final int OK = 1;
	
	// 修改失败
	public static final int FAIL = -1;
	
	// 处理结果
	public static final String KEY_RST = "KR";
	
	private UserDo user;
	private UserWantDo want;
	private List<UserPhotoDo> photos;
	private Handler handler;
	
	public AmUserInfoRunnable(UserDo user, UserWantDo want, List<UserPhotoDo> photos, Handler handler) {
		this.user = user;
		this.want = want;
		this.photos = photos;
		this.handler = handler;
	}

	@Override
	public void run() {
		Log.d("UpdateUserInfoRunnable", "currentThread:" + Thread.currentThread().getName());
		// The message starts as FAIL, so an error result or an exception reports failure; only the
		// full success path sets it to OK.
		Message message = new Message();
		message.what = FAIL;
		Bundle bundle = new Bundle();
			try {
				// 先上传图片
				if (user != null && StringUtil.isNotBlank(user.getFaceLocal())) {
					AusResultDo rst = ComService.getInstance().uploadPic(user.getFaceLocal());
					// 上传成功，置换对象
					if (!rst.isError()) {
						user.setFace(rst.getResut().toString());
					}
				}
				// 先上传图片，失败的从列表中移除
				if (photos != null && photos.size() > 0) {
					Iterator<UserPhotoDo> itor = photos.iterator();
					while (itor.hasNext()) {
						UserPhotoDo photo = itor.next();
						AusResultDo rst = ComService.getInstance().uploadPic(photo.getPhotoLocal());
						if (!rst.isError()) {
							Log.i(getClass().getSimpleName(), rst.getResut().toString());
							photo.setPhoto(rst.getResut().toString());
						} else {
							// Iterator.remove drops the failed photo from the caller's own list,
							// so neither the server call nor the local insert sees it.
							itor.remove();
						}
					}
				}
				
				AusResultDo rst = UserService.getInstance().amUser(F.user.getUid(), F.user.getSkey(), user, want, photos);
				if (!rst.isError()) {
					UserSyncDo userSync = JsonUtil.Json2T(rst.getResut().toString(), UserSyncDo.class);
					// A null user can still succeed when only the want or photos changed; a bare
					// UserDo holding the current uid then carries the sync numbers.
					if (user == null) {
						user = new UserDo();
						user.setUid(F.user.getUid());
					}
					// Only positive sync values are written; a 0 from the server leaves that field
					// unchanged.
					if (userSync.getUserSync() > 0) {
						user.setUserSync(userSync.getUserSync());
					}
					if (userSync.getUserWantSync() > 0) {
						user.setWantSync(userSync.getUserWantSync());
					}
					if (userSync.getPhotoSync() > 0) {
						user.setPhotoSync(userSync.getPhotoSync());
					}
					new UserDao(F.APPLICATION).updateUser(user);
					// The user is reloaded from the database after the update, so F.user holds the
					// stored row rather than the partial object built here.
					F.user = new UserDao(F.APPLICATION).getUser();
					
					if (want != null) {
						new UserWantDao(F.APPLICATION).updateUserWant(want);
					}
					
					if (photos != null && photos.size() > 0) {
						new UserPhotoDao(F.APPLICATION).addUserPhotos(photos);
					}
					
					message.what = OK;
				}
				message.setData(bundle);
			} catch (Throwable e) {
				e.printStackTrace();
			} finally {
				handler.sendMessage(message);
			}
	}
	
}
