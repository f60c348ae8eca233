/*
 * Serializable cache row holding an @Id _id, a Long pg and a string content, mapped through @Table
 * to the name recommendCache.
 */
package cn.com.tx.aus.dao.domain;

import cn.com.tx.aus.dao.orm.annotation.Id;
import cn.com.tx.aus.dao.orm.annotation.Table;
import cn.com.tx.aus.dao.orm.annotation.Transient;

import java.io.Serializable;

/**
 * RecommendCacheDo declares the same table name but types pg as Integer, so any column change must
 * suit both classes.
 */
@Table("recommendCache")
public class LoveTreeCacheDo implements Serializable {
	@Transient
	private static final long serialVersionUID = 1L;
	@Id
	Long _id;
	Long pg;
	String content;

	public Long get_id() {
		return _id;
	}

	public void set_id(Long id) {
		_id = id;
	}

	public Long getPg() {
		return pg;
	}

	public void setPg(Long pg) {
		this.pg = pg;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
