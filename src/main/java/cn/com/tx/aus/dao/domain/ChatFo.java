/*
 * Serializable bean for one chat entry: long mid and ctime, int fuid and uid, text content, an int
 * news and the strings fnick and fface. It has only plain accessors and no checks, so every value,
 * null strings included, is stored exactly as given.
 */
package cn.com.tx.aus.dao.domain;

import cn.com.tx.aus.dao.orm.annotation.Transient;

import java.io.Serializable;

public class ChatFo implements Serializable {
	@Transient
	private static final long serialVersionUID = 1L;
	long mid;
	int fuid;
	String content;
	int news;
	long ctime;
	String fnick;
	String fface;
	int uid;

	public long getMid() {
		return mid;
	}

	public void setMid(long mid) {
		this.mid = mid;
	}

	public int getFuid() {
		return fuid;
	}

	public void setFuid(int fuid) {
		this.fuid = fuid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getNews() {
		return news;
	}

	public void setNews(int news) {
		this.news = news;
	}

	public long getCtime() {
		return ctime;
	}

	public void setCtime(long ctime) {
		this.ctime = ctime;
	}

	public String getFnick() {
		return fnick;
	}

	public void setFnick(String fnick) {
		this.fnick = fnick;
	}

	public String getFface() {
		return fface;
	}

	public void setFface(String fface) {
		this.fface = fface;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}
}
