/*
 * Holds one news article: its id, title, html content, time, top image and source, plus a list of
 * related matches as HotSchemeJson rows. Every value passes unchanged through its getter and
 * setter.
 */
package cn.com.obbevel.service.domain;

import java.io.Serializable;
import java.util.List;

/**
 * A news article.
 */
public class NewsContentJson implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String title;// 标题
	private String content;// 内容(html)
	/**
	 * A primitive long, so an article built without a time reads as 0.
	 */
	private long newstime;// 时间
	private String topimg;// 图片
	private String source;// 来源
	/**
	 * Each related match is a HotSchemeJson row whose content carries that row's own JSON, so this
	 * list nests JSON text inside the article.
	 */
	private List<HotSchemeJson> schemes;// 相关赛事

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getNewstime() {
		return newstime;
	}

	public void setNewstime(long newstime) {
		this.newstime = newstime;
	}

	public String getTopimg() {
		return topimg;
	}

	public void setTopimg(String topimg) {
		this.topimg = topimg;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public List<HotSchemeJson> getSchemes() {
		return schemes;
	}

	public void setSchemes(List<HotSchemeJson> schemes) {
		this.schemes = schemes;
	}
}
