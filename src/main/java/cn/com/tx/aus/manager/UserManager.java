package cn.com.tx.aus.manager;

import android.content.Context;

import cn.com.tx.aus.F;
import cn.com.tx.aus.dao.UserDao;
import cn.com.tx.aus.dao.UserPhotoDao;
import cn.com.tx.aus.dao.UserWantDao;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.dao.domain.UserWantDo;
import cn.com.tx.aus.dao.domain.UserWrap;

/**
 * 用户管理类，此类主要进行自己信息的同步
 *
 */
public class UserManager {
	
	private static UserManager INSTANCE = new UserManager();
	
	public static UserManager getInstance() {
		return INSTANCE;
	}
	
	private UserManager() {
	}
	
	/**
	 * 同步用户资料，保持本地用户资料和云端用户资料的一致
	 */
	public void syncUserAndCache(UserWrap userWrap,Context context) {
		if(userWrap ==null || context == null) return;
		if(userWrap.getUserSync() == null) return;
		//更新用户资料
		if(userWrap.getUserSync().getUserSync()>0l) {
			UserDo user = userWrap.getUser();
			user.setUserSync(userWrap.getUserSync().getUserSync());
			user.setWantSync(userWrap.getUserSync().getUserWantSync()>0l ? userWrap.getUserSync().getUserWantSync():null);
			user.setPhotoSync(userWrap.getUserSync().getPhotoSync() >0l ? userWrap.getUserSync().getPhotoSync():null);
			UserDao udao = new UserDao(context);
			udao.updateUser(user);
			F.user=udao.getUser();
		}
		//更新用户的择友方向
		if(userWrap.getUserSync().getUserWantSync() >0l) {
			UserWantDo wantDo = userWrap.getUserWant();
			if(wantDo != null) {
				new UserWantDao(context).updateUserWant(wantDo);
			}
		}

		//更新用户的头像 TODO 需要判断是否需要刷新
		if(userWrap.getUserSync().getPhotoSync() > 0l) {
			new UserPhotoDao(context).delOldAndinsNew(F.user.getUid(),userWrap.getPhotos());
		}
	}
	
	
}
