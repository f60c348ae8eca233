/*
 * Plain serializable holder for a registration result, with no logic in its accessors.
 */
package cn.com.tx.aus.dao.domain;

import java.io.Serializable;

/**
 * 注册得到的账号：uid、密码、会话skey和聊天服务器ip、port
 */
public class AccountDo implements Serializable {
	/**
	 * A fixed version id keeps serialized instances readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	Integer uid;
	String skey;
	String password;
	String ip;
	/**
	 * A primitive int, so an absent port reads as 0, not null.
	 */
	int port;

	public Integer getUid() {
		return uid;
	}

	public void setUid(Integer uid) {
		this.uid = uid;
	}

	public String getSkey() {
		return skey;
	}

	public void setSkey(String skey) {
		this.skey = skey;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}
}
