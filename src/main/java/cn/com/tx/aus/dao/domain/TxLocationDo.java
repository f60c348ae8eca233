/*
 * Row type for the TxLocation table; levels link through fid, so the children of a location are
 * the rows whose fid equals its lid.
 */
package cn.com.tx.aus.dao.domain;

import cn.com.tx.aus.dao.orm.annotation.Table;

/**
 * 地区（TxLocation表）：省份fid为0，城市和区县的fid为上一级的lid
 */
@Table("TxLocation")
public class TxLocationDo {
	/**
	 * Together with fid, this forms the parent chain; for example, a city row's fid equals its
	 * province's lid.
	 */
	Integer lid;
	String name;
	Integer fid;

	public Integer getLid() {
		return lid;
	}

	public void setLid(Integer lid) {
		this.lid = lid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getFid() {
		return fid;
	}

	public void setFid(Integer fid) {
		this.fid = fid;
	}
}
