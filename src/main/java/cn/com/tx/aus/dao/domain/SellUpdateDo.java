/*
 * Wrapper around a list of SellPriceDo; the list is null when the server sends none.
 */
package cn.com.tx.aus.dao.domain;

import java.util.List;

/**
 * 聊天中的升级优惠（/pay/jumpSell）：服务端给出的升级售卖项
 */
public class SellUpdateDo {
	private List<SellPriceDo> sells;

	public List<SellPriceDo> getSells() {
		return sells;
	}

	public void setSells(List<SellPriceDo> sells) {
		this.sells = sells;
	}
}
