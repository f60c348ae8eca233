package cn.com.tx.aus.dao;

import android.content.Context;

import cn.com.tx.aus.dao.domain.UserPhotoDo;

import java.util.List;

/**
 * 照片数据库操作
 *
 */
public class UserPhotoDao extends BaseDao {
	
	public UserPhotoDao(Context context) {
		super(context);
	}
	
	/**
	 * 获取用户照片
	 * @param uid
	 * @return
	 */
	public List<UserPhotoDo> getUserPhotos(Integer uid) {
		return db.findForList(UserPhotoDo.class, "uid=?", new String[]{uid.toString()});
	}
	
	/**
	 * 添加一张照片
	 * @param userPhoto
	 * @return
	 */
	public long addUserPhoto(UserPhotoDo userPhoto) {
		long id = -1;
		if(userPhoto != null){
			id = db.insert(userPhoto);
		}
		return id;
	}
	
	/**
	 * 添加多项照片
	 * @param userPhotos
	 */
	public void addUserPhotos(List<UserPhotoDo> userPhotos) {
		if(userPhotos != null && userPhotos.size() != 0) {
			// All inserts share one transaction, so a failure on any photo keeps none of them.
			db.getOriginDb().beginTransaction();
			try {
				for(UserPhotoDo photo: userPhotos) {
					db.insert(photo);
				}
				
				db.getOriginDb().setTransactionSuccessful();
			} catch(Throwable e) {
				// the transaction is rolled back on failure
			} finally {
				db.getOriginDb().endTransaction();
			}
		}
	}
	
	/**
	 * 先删掉旧的，再插入新的
	 * @param userPhotos
	 */
	public void delOldAndinsNew(int uid, List<UserPhotoDo> userPhotos) {
		// Uids below 1 are ignored.
		if(uid>=1) {
			db.getOriginDb().beginTransaction();
			try {
				// The old photos are deleted inside the transaction so a failed insert restores
				// them.
				db.delete(UserPhotoDo.class, "uid=?", new String[]{ Integer.toString(uid) });
				if(userPhotos != null) {
					for(UserPhotoDo photo: userPhotos) {
						db.insert(photo);
					}
					
					// With a null list the transaction is never marked successful, so the delete is
					// rolled back and old photos stay; an empty list leaves none.
					db.getOriginDb().setTransactionSuccessful();
				}
			} catch(Throwable e) {
				e.printStackTrace();
			} finally {
				db.getOriginDb().endTransaction();
			}
		}
	}
	
	public void clear() {
		db.delete(UserPhotoDo.class, null, new String[0]);
	}

}
