/*
 * Row type for the userPhoto table. It pairs a server address with a local file path and a
 * creation time.
 */
package cn.com.tx.aus.dao.domain;

import cn.com.tx.aus.dao.orm.annotation.Table;
import cn.com.tx.aus.dao.orm.annotation.Transient;

import java.io.Serializable;

/**
 * 用户照片（userPhoto表）：photo为服务端地址，photoLocal为待上传的本地文件
 */
@Table("userPhoto")
public class UserPhotoDo implements Serializable {
	@Transient
	private static final long serialVersionUID = 1L;
	Integer uid;
	String photo;
	/**
	 * Set while the photo is waiting for upload; photo holds the server address.
	 */
	String photoLocal;
	/**
	 * Long, so it stays null until a time is set.
	 */
	Long ctime;

	public Integer getUid() {
		return uid;
	}

	public void setUid(Integer uid) {
		this.uid = uid;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getPhotoLocal() {
		return photoLocal;
	}

	public void setPhotoLocal(String photoLocal) {
		this.photoLocal = photoLocal;
	}

	public Long getCtime() {
		return ctime;
	}

	public void setCtime(Long ctime) {
		this.ctime = ctime;
	}
}
