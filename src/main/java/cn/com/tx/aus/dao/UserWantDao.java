/*
 * Reads and writes UserWantDo rows through the db helper inherited from BaseDao. Each single-row
 * call uses uid, turned into a string, as the argument of a "uid=?" clause.
 */
package cn.com.tx.aus.dao;

import android.content.Context;
import android.util.Log;

import cn.com.tx.aus.dao.domain.UserWantDo;

public class UserWantDao extends BaseDao {

	public UserWantDao(Context con) {
		super(con);
	}

	/**
	 * A null uid throws NullPointerException at toString before any query runs.
	 */
	public UserWantDo getUserWant(Integer uid) {
		return db.findForObject(UserWantDo.class, "uid=?", uid.toString());
	}

	public long addUserWant(UserWantDo want) {
		return db.insert(want);
	}

	public int updateUserWant(UserWantDo want) {
		return db.update(want, "uid=?", want.getUid().toString());
	}

	/**
	 * Returns true when at least one row was deleted, so a uid with no row gives false.
	 */
	public boolean deleteUserWant(Integer uid) {
		int rst = db.delete(UserWantDo.class, "uid=?", uid.toString());
		Log.d("UserWantDao", "delete result:" + rst);
		return rst > 0 ? true : false;
	}

	public void clear() {
		db.delete(UserWantDo.class, null);
	}
}
