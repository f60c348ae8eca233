/*
 * Chat payload whose constructor sets type code 5; it carries a single text content field.
 */
package cn.com.tx.aus.dao.domain;

public class SayHelloDo extends ChatType {
	public SayHelloDo() {
		super.chatType = 5;
	}

	String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
