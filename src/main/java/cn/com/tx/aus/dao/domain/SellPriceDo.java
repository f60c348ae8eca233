/*
 * Serializable price holder whose id is exposed in JSON under the key "id" even though its getter
 * is getSellId.
 */
package cn.com.tx.aus.dao.domain;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 商品价格：id（SellEnum的编号，JSON键为id）、价格（分）、时长（毫秒）、名称和金豆数
 */
public class SellPriceDo implements Serializable {
	private static final long serialVersionUID = 1L;
	int id;
	/**
	 * A primitive int; per the existing note it is in fen, so 990 means 9.90 yuan.
	 */
	int price;
	long time;
	String title;
	int coin;

	/**
	 * The JSONField annotation renames the getter's property, so fastjson writes "id" rather than
	 * "sellId". setId already matches "id" when parsing.
	 */
	@JSONField(name = "id")
	public int getSellId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getCoin() {
		return coin;
	}

	public void setCoin(int coin) {
		this.coin = coin;
	}
}
