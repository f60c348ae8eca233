/*
 * Plain holder for one post. utime is a primitive long, so a missing value reads as 0.
 */
package cn.com.tx.aus.dao.domain;

/**
 * 相亲墙帖子：发帖人、内容、图片和更新时间（分页游标）
 */
public class LoveTreeDo {
	UserDo user;
	String content;
	String photo;
	long utime;

	public UserDo getUser() {
		return user;
	}

	public void setUser(UserDo user) {
		this.user = user;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public long getUtime() {
		return utime;
	}

	public void setUtime(long utime) {
		this.utime = utime;
	}
}
