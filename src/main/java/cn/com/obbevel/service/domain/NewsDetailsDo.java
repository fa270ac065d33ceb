package cn.com.obbevel.service.domain;

import java.io.Serializable;

/**
 * A row of the news details list.
 */
public class NewsDetailsDo implements Serializable {

	private static final long serialVersionUID = 1L;

	private int type;// 0 头部, 1 篮球, 2 足球, 3 广告, 4 正文
	private String content;
	private int position;// 0 第一个, 1 中间, 2 最后, 3 截断, 4 仅一个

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

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}
