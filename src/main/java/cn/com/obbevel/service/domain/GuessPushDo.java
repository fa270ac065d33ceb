/*
 * Carries the fields of one guess notice in a Serializable bean. Values go in and out through
 * plain getters and setters with no validation. The html fields scheme and content are kept as raw
 * strings for whatever renders them.
 */
package cn.com.obbevel.service.domain;

import java.io.Serializable;

/**
 * Content of a guess notice (system message type 5).
 */
public class GuessPushDo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * fid is an Integer and may be null, unlike the primitive type and payType fields.
	 */
	private Integer fid;// 竞猜者id
	private String nick;// 昵称
	private String face;// 头像
	private String title;// 标题
	private String scheme;// 赛事(html)
	private String content;// 内容(html)
	private String keyword;// 赛程ID
	/**
	 * type and payType are primitive ints, so an unset value reads as 0, which is neither of the
	 * listed codes 1 and 2.
	 */
	private int type;// 1 篮球, 2 足球
	private int payType;

	public Integer getFid() {
		return fid;
	}

	public void setFid(Integer fid) {
		this.fid = fid;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getFace() {
		return face;
	}

	public void setFace(String face) {
		this.face = face;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getScheme() {
		return scheme;
	}

	public void setScheme(String scheme) {
		this.scheme = scheme;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}
}
