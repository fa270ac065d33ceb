package cn.com.obbevel.service.domain;

import java.io.Serializable;

/**
 * One row of a match data table built by Protocol.
 */
public class DataInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private int type;// DataType 的 type
	private int bg;// 背景颜色
	private String content;// 内容, 多列时以 | 分隔

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getBg() {
		return bg;
	}

	public void setBg(int bg) {
		this.bg = bg;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
