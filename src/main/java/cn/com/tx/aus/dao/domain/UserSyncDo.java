/*
 * Per-user record tagged with a uid that holds three long sync markers: one for profile data, one
 * for dating criteria and one for the photo album. Setters store values unchecked and getters
 * return them unchanged; nothing here interprets the markers.
 */
package cn.com.tx.aus.dao.domain;

public class UserSyncDo {

	int uid;
	long userSync; // 资料是否需要同步
	long userWantSync; // 交友条件是否需要同步
	long photoSync; // 相册是否需求同步

	public long getUserSync() {
		return userSync;
	}

	public void setUserSync(long userSync) {
		this.userSync = userSync;
	}

	public long getUserWantSync() {
		return userWantSync;
	}

	public void setUserWantSync(long userWantSync) {
		this.userWantSync = userWantSync;
	}

	public long getPhotoSync() {
		return photoSync;
	}

	public void setPhotoSync(long photoSync) {
		this.photoSync = photoSync;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

}
