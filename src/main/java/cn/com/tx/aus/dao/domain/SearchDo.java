/*
 * Plain holder for search options. sex is a primitive byte that defaults to 0, while the Integer
 * fields stay null when unset.
 */
package cn.com.tx.aus.dao.domain;

/**
 * 搜索条件，JSON保存在SpKey.searchOption：性别、省份（locate）、城市、年龄范围
 */
public class SearchDo {
	/**
	 * byte, not Integer, so it can never be null and reads 0 when not given.
	 */
	byte sex;
	Integer locate;
	Integer city;
	Integer minAge;
	Integer maxAge;

	public byte getSex() {
		return sex;
	}

	public void setSex(byte sex) {
		this.sex = sex;
	}

	public Integer getLocate() {
		return locate;
	}

	public void setLocate(Integer locate) {
		this.locate = locate;
	}

	public Integer getCity() {
		return city;
	}

	public void setCity(Integer city) {
		this.city = city;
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
}
