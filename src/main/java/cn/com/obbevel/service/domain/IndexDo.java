package cn.com.obbevel.service.domain;

import java.io.Serializable;

/**
 * A row of the home page list.
 */
public class IndexDo implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private int type;// 1 轮播, 2 导航, 3 聊天室, 4 标题, 5 赛事
	private String content;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
