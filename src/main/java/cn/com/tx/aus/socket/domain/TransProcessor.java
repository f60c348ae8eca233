/*
 * Sync request sent after login: a TYPE_PROCESSOR TransBase carrying the user's messageSync, or 0
 * when it is unset.
 */
package cn.com.tx.aus.socket.domain;

import java.io.Serializable;

public class TransProcessor extends TransBase implements Serializable {
	private static final long serialVersionUID = 1L;
	private long messageSync;
	
	public long getMessageSync() {
		return messageSync;
	}
	public void setMessageSync(long messageSync) {
		this.messageSync = messageSync;
	}
}
