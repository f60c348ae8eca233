/*
 * Voice variant of ChatType; the constructor fixes chatType to 3, so every instance reports that
 * type.
 */
package cn.com.tx.aus.dao.domain;

/**
 * 语音消息；类型为3。url为服务端地址，localUrl为上传前的本地文件
 */
public class ChatVoiceDo extends ChatType {
	public ChatVoiceDo() {
		super.chatType = 3;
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
