package cn.com.obbevel.service.domain;

import java.io.Serializable;

/**
 * A row of the hot, follow, NBA history and news lists; content holds the row's own JSON.
 */
public class HotSchemeJson implements Serializable {

	private static final long serialVersionUID = 1L;

	private int type;// 1 篮球, 2 足球, 3 广告, 4 NBA, 99 日期, -1 结尾
	private String keyword;// 赛程ID
	private String content;// 内容(JSON)或日期
	private Integer attention;// 1 已关注

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Integer getAttention() {
		return attention;
	}

	public void setAttention(Integer attention) {
		this.attention = attention;
	}
}
