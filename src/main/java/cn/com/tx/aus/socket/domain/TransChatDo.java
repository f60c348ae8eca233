package cn.com.tx.aus.socket.domain;

/**
 * 聊天消息：发送时 transType 为 2（fuid 为自己，tuid 为对方），接收时为 3（fuid 为发送者）
 */
public class TransChatDo extends TransBase {

	private static final long serialVersionUID = 1L;

	private long mid;
	private Integer fuid;
	private Integer tuid;
	private String content;
	private long ctime;
	private boolean read;

	public long getMid() {
		return mid;
	}

	public void setMid(long mid) {
		this.mid = mid;
	}

	public Integer getFuid() {
		return fuid;
	}

	public void setFuid(Integer fuid) {
		this.fuid = fuid;
	}

	public Integer getTuid() {
		return tuid;
	}

	public void setTuid(Integer tuid) {
		this.tuid = tuid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getCtime() {
		return ctime;
	}

	public void setCtime(long ctime) {
		this.ctime = ctime;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}
}
