/*
 * Plain record that pairs two user ids, fuid and tuid, with a long ctime; it has accessors only
 * and no validation.
 */
package cn.com.tx.aus.dao.domain;

public class LookDo {

	int fuid;
	int tuid;
	long ctime;

	public long getCtime() {
		return ctime;
	}

	public int getFuid() {
		return fuid;
	}

	public int getTuid() {
		return tuid;
	}

	public void setCtime(long ctime) {
		this.ctime = ctime;
	}

	public void setFuid(int fuid) {
		this.fuid = fuid;
	}

	public void setTuid(int tuid) {
		this.tuid = tuid;
	}
}
