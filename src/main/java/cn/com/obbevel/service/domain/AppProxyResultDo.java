/*
 * Wraps a server answer as a status code, a message and a result object whose text form is JSON.
 */
package cn.com.obbevel.service.domain;

import java.io.Serializable;

/**
 * 服务端统一返回：status为0表示成功，msg为提示信息，result为数据（其toString()是JSON文本）
 */
public class AppProxyResultDo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The fields are package-private, so classes in this package can read and set them without the
	 * accessors.
	 */
	int status;

	String msg;

	Object result;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public Object getResult() {
		return result;
	}

	public void setResult(Object result) {
		this.result = result;
	}
}
