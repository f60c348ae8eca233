/*
 * Chat payload whose constructor sets type code 4; it carries a single text content field.
 */
package cn.com.tx.aus.dao.domain;

public class ChatHeartDo extends ChatType {

	public ChatHeartDo() {
		super.chatType = 4;
	}

	String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
