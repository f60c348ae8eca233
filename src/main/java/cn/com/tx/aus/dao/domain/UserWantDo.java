/*
 * Row type for the userWant table. It holds the wanted partner conditions as nullable Integers.
 */
package cn.com.tx.aus.dao.domain;

import cn.com.tx.aus.dao.orm.annotation.Table;

/**
 * 交友条件（userWant表）
 */
@Table("userWant")
public class UserWantDo {
	Integer uid;
	/**
	 * A single province value, unlike the ranges below.
	 */
	Integer province;
	/**
	 * minAge and maxAge, and minHeight and maxHeight, each form a range. Either end may be null
	 * when no limit is set.
	 */
	Integer minAge;
	Integer maxAge;
	Integer minHeight;
	Integer maxHeight;
	/**
	 * minIncome and minEdu are lower bounds only, with no matching maximum field.
	 */
	Integer minIncome;
	Integer minEdu;

	public Integer getUid() {
		return uid;
	}

	public void setUid(Integer uid) {
		this.uid = uid;
	}

	public Integer getProvince() {
		return province;
	}

	public void setProvince(Integer province) {
		this.province = province;
	}

	public Integer getMinAge() {
		return minAge;
	}

	public void setMinAge(Integer minAge) {
		this.minAge = minAge;
	}

	public Integer getMaxAge() {
		return maxAge;
	}

	public void setMaxAge(Integer maxAge) {
		this.maxAge = maxAge;
	}

	public Integer getMinHeight() {
		return minHeight;
	}

	public void setMinHeight(Integer minHeight) {
		this.minHeight = minHeight;
	}

	public Integer getMaxHeight() {
		return maxHeight;
	}

	public void setMaxHeight(Integer maxHeight) {
		this.maxHeight = maxHeight;
	}

	public Integer getMinIncome() {
		return minIncome;
	}

	public void setMinIncome(Integer minIncome) {
		this.minIncome = minIncome;
	}

	public Integer getMinEdu() {
		return minEdu;
	}

	public void setMinEdu(Integer minEdu) {
		this.minEdu = minEdu;
	}
}
