/*
 * Photo variant of ChatType; the constructor fixes chatType to 2, so every instance reports that
 * type.
 */
package cn.com.tx.aus.dao.domain;

/**
 * 图片消息；类型为2。url为服务端地址，localUrl为上传前的本地文件
 */
public class ChatPhotoDo extends ChatType {
	public ChatPhotoDo() {
		super.chatType = 2;
	}

	String url;
	String localUrl;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getLocalUrl() {
		return localUrl;
	}

	public void setLocalUrl(String localUrl) {
		this.localUrl = localUrl;
	}
}
