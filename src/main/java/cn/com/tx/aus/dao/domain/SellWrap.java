/*
 * Serializable wrapper that pairs a list of SellPriceDo entries with a long ctime.
 */
package cn.com.tx.aus.dao.domain;

import java.io.Serializable;
import java.util.List;

public class SellWrap implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Every new instance starts from this fixed ctime value until setCtime replaces it.
	 */
	long ctime=1435229289114L;
	List<SellPriceDo> sells;
	public long getCtime() {
		return ctime;
	}
	public void setCtime(long ctime) {
		this.ctime = ctime;
	}
	public List<SellPriceDo> getSells() {
		return sells;
	}
	public void setSells(List<SellPriceDo> sells) {
		this.sells = sells;
	}
	/**
	 * Standalone entry point that only prints System.currentTimeMillis(); it never touches a
	 * SellWrap instance.
	 */
	public static void main(String[] args){
		System.out.println(System.currentTimeMillis());
	}
}
