/*
 * Reads and writes rows of the user table and keeps a static UserSo cache keyed by uid that every
 * UserDao instance shares. getUserSo loads the cache from the whole table on first use, or when it
 * is empty, then falls back to single-row lookups. addUser puts into the cache, updateUser and
 * deleteUser evict, and clear drops the cache and empties the table. saveOrUpdateUser picks insert
 * or update by looking up the uid first.
 */
package cn.com.tx.aus.dao;

import android.content.Context;
import android.util.Log;

import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.dao.domain.UserSo;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 用户对象数据库操作
 * 
 */
public class UserDao extends BaseDao {
	
	/** 用于获取用户缓存 **/
	private static Map<Integer, UserSo> userSoCache = Collections.synchronizedMap(new WeakHashMap<Integer, UserSo>());
	
	public UserDao(Context context) {
		super(context);
	}
	
	public UserDo getUser() {
		// The current account is the row whose isMe text equals Boolean.toString(true), that is
		// "true".
		return db.findForObject(UserDo.class, "isMe=?", new String[]{Boolean.toString(true)});
	}
	
	/**
	 * 从数据库中获取user对象
	 */
	public UserDo getUser(int uid) {
		return db.findForObject(UserDo.class, "uid=?", new String[]{""+uid});
	}
	
	/**
	 * The static cache is shared by every UserDao instance, so it is a synchronized map.
	 */
	public synchronized UserSo getUserSo(int uid) {
		// A null cache, after clear, or an empty one triggers a full reload; WeakHashMap can drop
		// entries whose Integer keys are no longer referenced elsewhere, which can also empty it.
		if(userSoCache == null || userSoCache.size() == 0) {
			userSoCache = Collections.synchronizedMap(new WeakHashMap<Integer, UserSo>());
			List<UserDo> users = db.findAllForList(UserDo.class);
			// With an empty table every uid gets null, without trying the single-row lookup.
			if(users == null || users.size() == 0) {
				return null;
			}
			for(UserDo user : users) {
				userSoCache.put(user.getUid(), UserSo.fromUserDo(user));
			}
		}
		
		UserSo us = userSoCache.get(uid);
		// On a miss the row is fetched alone and cached; a uid absent from the table is not
		// cached, so each later miss queries again.
		if(us == null) {
			UserDo u = getUser(uid);
			if(u!= null) {
				us = UserSo.fromUserDo(u);
				userSoCache.put(uid, us);
			}
		}
		return us;
	}
	
	/**
	 * 添加用户
	 * @param user
	 */
	public long addUser(UserDo user) {
		// While the cache is null after clear this put is skipped; the next getUserSo reload picks
		// the row up from the table.
		if(userSoCache != null) {
			userSoCache.put(user.getUid(), UserSo.fromUserDo(user));
		}
		return db.insert(user);
	}
	
	/**
	 * 更新用户信息
	 * @param user
	 * @return
	 */
	public int updateUser(UserDo user) {
		// The cached entry is dropped so getUserSo reads the new face and nick from the table.
		if(userSoCache != null) {
			userSoCache.remove(user.getUid());
		}
		return db.update(user, "uid=?", new String[]{user.getUid().toString()});
		
	}
	
	/**
	 * 删除用户
	 * @param uid
	 * @return
	 */
	public boolean deleteUser(int uid) {
		boolean deleted = false;
		if(userSoCache != null) {
			userSoCache.remove(uid);
		}
		int rst = db.delete(UserDo.class, "uid=?", new String[]{""+uid});
		Log.d("UserDao", "deleteUser result:"+ rst);
		// Returns true only when the delete matched at least one row with this uid.
		if(rst > 0) {
			deleted = true;
		}
		
		return deleted;
	}
	
	private UserDo getUserByUid(Integer uid) {
		return db.findForObject(UserDo.class, "uid=?", new String[]{uid.toString()});
	}

	/**
	 * 更新用户同步数据
	 * @param uid
	 */
	public void updateUserSync(Integer uid, Long time) {
		// Only userSync is set on the object used for the update; the three methods below follow
		// the same pattern with their own sync field.
		UserDo user = new UserDo();
		user.setUserSync(time);
		db.update(user, "uid=?", new String[]{uid.toString()});
	}
	
	/**
	 * 更新期望同步时间
	 * @param uid
	 * @param time
	 */
	public void updateWantSync(Integer uid, Long time) {
		UserDo user = new UserDo();
		user.setWantSync(time);
		db.update(user, "uid=?", new String[]{uid.toString()});
	}
	
	/**
	 * 更新照片同步时间
	 * @param uid
	 * @param time
	 */
	public void updatePhotoSync(Integer uid, Long time) {
		UserDo user = new UserDo();
		user.setPhotoSync(time);
		db.update(user, "uid=?", new String[]{uid.toString()});
	}
	
	/**
	 * 更新消息同步时间
	 * @param uid
	 * @param time
	 */
	public void updateMessageSync(Integer uid, Long time) {
		UserDo user = new UserDo();
		user.setMessageSync(time);
		db.update(user, "uid=?", new String[]{uid.toString()});
	}
	
	/**
	 * 保存或更新用户
	 * @param user
	 * @return
	 */
	public UserDo saveOrUpdateUser(UserDo user) {
		// The stored row decides the path: a new uid is inserted and the passed object is
		// returned, while an existing one is updated and then re-read so the caller gets the row
		// as stored.
		UserDo stored = getUserByUid(user.getUid());
		if(stored == null) {
			addUser(user);
		} else {
			updateUser(user);
			user = getUserByUid(user.getUid());
		}
		return user;
	}
	
	public void clear() {
		// With the cache null, addUser, updateUser and deleteUser leave it alone until getUserSo
		// rebuilds it.
		userSoCache = null;
		db.delete(UserDo.class, null, new String[0]);
	}
	
	
}
