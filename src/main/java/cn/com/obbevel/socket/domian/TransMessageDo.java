/*
 * Carries one private message over the socket. Unlike the group message it has no id and no room;
 * the conversation is named only by userId, the other party.
 */
package cn.com.obbevel.socket.domian;

import java.io.Serializable;

/**
 * A private message as sent over the socket.
 */
public class TransMessageDo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userId;// 对方id
	private Integer type;
	private String content;
	private String nick;
	private String face;
	/**
	 * cdate is a Long and may be null. Like type, it must be checked before it is unboxed.
	 */
	private Long cdate;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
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

	public Long getCdate() {
		return cdate;
	}

	public void setCdate(Long cdate) {
		this.cdate = cdate;
	}
}
