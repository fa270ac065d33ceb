/*
 * Carries the body of a follow notice: the follower's id, nick, face picture and the notice text.
 */
package cn.com.obbevel.service.domain;

import java.io.Serializable;

/**
 * Content of a follow notice (system message type 6).
 */
public class FollowPushDo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Boxed, so it stays null when the notice carries no follower id.
	 */
	private Integer fid;// 关注者id
	private String nick;// 昵称
	private String face;// 头像
	private String content;// 内容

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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
