/*
 * Serializable cache row holding an @Id _id, an Integer pg and a string content, mapped through
 * @Table to the name recommendCache.
 */
package cn.com.tx.aus.dao.domain;

import cn.com.tx.aus.dao.orm.annotation.Id;
import cn.com.tx.aus.dao.orm.annotation.Table;
import cn.com.tx.aus.dao.orm.annotation.Transient;

import java.io.Serializable;

/**
 * LoveTreeCacheDo shares this table name but types pg as Long, so any column change must suit both
 * classes.
 */
@Table("recommendCache")
public class RecommendCacheDo implements Serializable {
	@Transient
	private static final long serialVersionUID = 1L;
	@Id
	Long _id;
	Integer pg;
	String content;

	public Long get_id() {
		return _id;
	}

	public void set_id(Long id) {
		_id = id;
	}

	public Integer getPg() {
		return pg;
	}

	public void setPg(Integer pg) {
		this.pg = pg;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
