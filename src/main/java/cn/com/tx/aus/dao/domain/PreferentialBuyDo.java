/*
 * Plain holder for one list entry; money is an Integer and can be null when missing.
 */
package cn.com.tx.aus.dao.domain;

/**
 * 抢话费名单的一项（/pre/getRechargeUsers）：领到话费的用户和金额
 */
public class PreferentialBuyDo {
	private String nick;
	/** 话费，单位元 */
	private Integer money;

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public Integer getMoney() {
		return money;
	}

	public void setMoney(Integer money) {
		this.money = money;
	}
}
