/*
 * Plain holder for one login or profile response. It bundles a user, session key, sync data,
 * wanted conditions, photos, chat server address and online-notice setting.
 */
package cn.com.tx.aus.dao.domain;

import java.util.List;

/**
 * 登录和查看资料的结果：用户、会话、同步时间、交友条件、照片、聊天服务器和上线提醒
 */
public class UserWrap {
	UserDo user;
	/**
	 * Carried next to user, not inside it, so it is read from here and not from user.getSkey().
	 */
	String skey;
	UserSyncDo userSync;
	UserWantDo userWant;
	/**
	 * Null when the response has no photos field.
	 */
	List<UserPhotoDo> photos;
	String ip;
	/**
	 * A primitive int, so it reads 0 when the response has no port.
	 */
	int port;
	OnlineNoticeDo onlineNotice;

	public UserDo getUser() {
		return user;
	}

	public void setUser(UserDo user) {
		this.user = user;
	}

	public String getSkey() {
		return skey;
	}

	public void setSkey(String skey) {
		this.skey = skey;
	}

	public UserSyncDo getUserSync() {
		return userSync;
	}

	public void setUserSync(UserSyncDo userSync) {
		this.userSync = userSync;
	}

	public UserWantDo getUserWant() {
		return userWant;
	}

	public void setUserWant(UserWantDo userWant) {
		this.userWant = userWant;
	}

	public List<UserPhotoDo> getPhotos() {
		return photos;
	}

	public void setPhotos(List<UserPhotoDo> photos) {
		this.photos = photos;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public OnlineNoticeDo getOnlineNotice() {
		return onlineNotice;
	}

	public void setOnlineNotice(OnlineNoticeDo onlineNotice) {
		this.onlineNotice = onlineNotice;
	}
}
