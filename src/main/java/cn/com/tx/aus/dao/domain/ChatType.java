/*
 * Base for chat payloads; subclasses set chatType, otherwise it stays 0.
 */
package cn.com.tx.aus.dao.domain;

public class ChatType {

	int chatType;

	public int getChatType() {
		return chatType;
	}

	public void setChatType(int chatType) {
		this.chatType = chatType;
	}

}
