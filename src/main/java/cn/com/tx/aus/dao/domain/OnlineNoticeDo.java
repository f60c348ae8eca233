/*
 * Single-field holder; state is a primitive int that defaults to 0.
 */
package cn.com.tx.aus.dao.domain;

/**
 * 上线提醒（关注）：state为1时开启
 */
public class OnlineNoticeDo {
	int state;

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
