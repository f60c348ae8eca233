/*
 * Small profile view made of uid, nick and face only. fromUserDo builds it from a full UserDo.
 */
package cn.com.tx.aus.dao.domain;

/**
 * 用户简要信息（昵称、头像），用于消息列表
 */
public class UserSo {
	Integer uid;
	String nick;
	String face;

	public Integer getUid() {
		return uid;
	}

	public void setUid(Integer uid) {
		this.uid = uid;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getFace() {
		return face;
	}

	public void setFace(String face) {
		this.face = face;
	}

	/**
	 * Copies the three references and nothing else. A null user throws NullPointerException on the
	 * first getter.
	 */
	public static UserSo fromUserDo(UserDo user) {
		UserSo so = new UserSo();
		so.uid = user.getUid();
		so.nick = user.getNick();
		so.face = user.getFace();
		return so;
	}
}
