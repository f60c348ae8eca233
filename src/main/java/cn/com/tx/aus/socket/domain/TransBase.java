/*
 * Base of the objects serialized to JSON for the chat socket; transType holds one of the TYPE_
 * byte codes that tells frame kinds apart.
 */
package cn.com.tx.aus.socket.domain;

import java.io.Serializable;

/**
 * socket交互domain的基类
 *
 */
public class TransBase implements Serializable {
	
	/**
	 * SocketManager puts this code in a locally broadcast JSON when login is refused.
	 */
	public static final byte TYPE_SOCKET_CLOSE = -1;
	public static final byte TYPE_USER_INFO = 1;
	public static final byte TYPE_P2P_SEND_MESSAGE = 2;
	public static final byte TYPE_P2P_RECEIVE_MESSAGE = 3;
	public static final byte TYPE_KICK_OFF = 4;
	public static final byte TYPE_MESSAGE_RECEIVE = 5;
	public static final byte TYPE_PROCESSOR = 6;
	
	private static final long serialVersionUID = 1L;
	
	public byte transType;

	public byte getTransType() {
		return transType;
	}

	public void setTransType(byte transType) {
		this.transType = transType;
	}
}
