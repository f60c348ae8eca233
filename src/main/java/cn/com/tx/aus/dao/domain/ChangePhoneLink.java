/*
 * Plain holder for one phone-exchange relationship, with no logic.
 */
package cn.com.tx.aus.dao.domain;

/**
 * 互换手机号记录：对方uid、头像和状态（ChangePhoneStateEnum）
 */
public class ChangePhoneLink {
	Integer fuid;
	String face;
	/**
	 * A primitive int, so a missing state reads as 0.
	 */
	int state;

	public Integer getFuid() {
		return fuid;
	}

	public void setFuid(Integer fuid) {
		this.fuid = fuid;
	}

	public String getFace() {
		return face;
	}

	public void setFace(String face) {
		this.face = face;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
