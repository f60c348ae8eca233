/*
 * Row type for the chat table, mapped through the ORM's Table and Id annotations. Apart from
 * clone, it only holds fields. Every field is a wrapper or String, so each can be null on a partly
 * filled row.
 */
package cn.com.tx.aus.dao.domain;

import android.util.Log;

import cn.com.tx.aus.dao.orm.annotation.Id;
import cn.com.tx.aus.dao.orm.annotation.Table;

/**
 * 聊天消息（chat表）：content为消息JSON；receive为收到的消息，read已读，state已送达；
 * 布尔值以'true'/'false'文本保存
 */
@Table("chat")
public class ChatDo implements Cloneable {
	/**
	 * Row id marked for the ORM; it is a Long that stays null until the row has one.
	 */
	@Id
	Long _id;
	Integer uid;
	Integer fuid;
	String content;
	/**
	 * The Boolean flags are three-valued: true, false or null when never set.
	 */
	Boolean receive;
	Long ctime;
	Boolean read;
	Boolean state;

	public Long get_id() {
		return _id;
	}

	public void set_id(Long _id) {
		this._id = _id;
	}

	public Integer getUid() {
		return uid;
	}

	public void setUid(Integer uid) {
		this.uid = uid;
	}

	public Integer getFuid() {
		return fuid;
	}

	public void setFuid(Integer fuid) {
		this.fuid = fuid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Boolean getReceive() {
		return receive;
	}

	public void setReceive(Boolean receive) {
		this.receive = receive;
	}

	public Long getCtime() {
		return ctime;
	}

	public void setCtime(Long ctime) {
		this.ctime = ctime;
	}

	public Boolean getRead() {
		return read;
	}

	public void setRead(Boolean read) {
		this.read = read;
	}

	public Boolean getState() {
		return state;
	}

	public void setState(Boolean state) {
		this.state = state;
	}

	/**
	 * The copy is shallow, but every field is an immutable wrapper or a String, so changing the
	 * clone's fields leaves the original as it was.
	 */
	@Override
	public ChatDo clone() {
		try {
			return (ChatDo) super.clone();
		} catch (CloneNotSupportedException e) {
			Log.e("ChatDo", "clone", e);
			return null;
		}
	}
}
