package cn.com.obbevel.service.domain;

import java.io.Serializable;

/**
 * A banner or navigation item of the home page, the hot list and the news pages.
 */
public class Banner implements Serializable {

	private static final long serialVersionUID = 1L;

	private String img;// 图片
	private String title;// 标题
	private String url;// type 1 为网页地址, 否则为 Intent action
	private String value;// 关键字或新闻id
	private int type;// 1 网页, 2 应用内跳转

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
