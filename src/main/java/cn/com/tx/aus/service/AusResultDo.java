package cn.com.tx.aus.service;

import java.io.Serializable;

/**
 * 服务端响应：error 为真时 errorMessage 说明原因，否则 resut 为结果（JSON 对象、数组或字符串）。
 */
public class AusResultDo implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean error;

	private String errorMessage;

	private Object resut;

	public boolean isError() {
		return error;
	}

	public void setError(boolean error) {
		this.error = error;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public Object getResut() {
		return resut;
	}

	public void setResut(Object resut) {
		this.resut = resut;
	}
}
