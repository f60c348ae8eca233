/*
 * Serializable holder for the vip bitset and the coin count, both nullable Integers.
 */
package cn.com.tx.aus.dao.domain;

import java.io.Serializable;

/**
 * 会员位集和金豆数
 */
public class UserVipDo implements Serializable {
	private static final long serialVersionUID = 1L;
	Integer vip;
	Integer coin;

	public Integer getVip() {
		return vip;
	}

	public void setVip(Integer vip) {
		this.vip = vip;
	}

	public Integer getCoin() {
		return coin;
	}

	public void setCoin(Integer coin) {
		this.coin = coin;
	}
}
