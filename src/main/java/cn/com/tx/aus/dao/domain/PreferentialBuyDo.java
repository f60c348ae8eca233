package cn.com.tx.aus.dao.domain;

import java.io.Serializable;

/**
 * 抢话费活动中领到话费的充值用户
 */
public class PreferentialBuyDo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String nick;
	/** 手机号(服务端已隐去中间几位) */
	private String phone;
	/** 话费，单位元 */
	private Integer money;

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public Integer getMoney() {
		return money;
	}

	public void setMoney(Integer money) {
		this.money = money;
	}
}
