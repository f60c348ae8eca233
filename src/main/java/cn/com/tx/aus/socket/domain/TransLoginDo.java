package cn.com.tx.aus.socket.domain;

/**
 * socket 登录信息
 */
public class TransLoginDo extends TransBase {

	private static final long serialVersionUID = 1L;

	private int uid;
	private String skey;
	private String imei;

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getSkey() {
		return skey;
	}

	public void setSkey(String skey) {
		this.skey = skey;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}
}
