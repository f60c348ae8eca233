/*
 * Plain holder for update information with no logic.
 */
package cn.com.tx.aus.dao.domain;

/**
 * 新版本信息（/aus/common/checkUpdate）
 */
public class UpdateDo {
	/** 版本号(versionCode) */
	private int code;
	/** 版本名 */
	private String version;
	/** 更新说明 */
	private String content;
	/** 下载地址 */
	private String url;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
