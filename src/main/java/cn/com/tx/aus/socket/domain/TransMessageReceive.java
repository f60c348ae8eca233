package cn.com.tx.aus.socket.domain;

/**
 * 消息回执：mid 为发送方本地消息 id，ctime 为服务端收到的时间
 */
public class TransMessageReceive extends TransBase {

	private static final long serialVersionUID = 1L;

	private Long mid;
	private long ctime;

	public Long getMid() {
		return mid;
	}

	public void setMid(Long mid) {
		this.mid = mid;
	}

	public long getCtime() {
		return ctime;
	}

	public void setCtime(long ctime) {
		this.ctime = ctime;
	}
}
