/*
 * Carries one chat room message over the socket: id, room, sender, type, content, sender nick and
 * face, and creation time. HomeDoJson reuses it for the latest message on the home page. Every
 * field is a wrapper type and may be null.
 */
package cn.com.obbevel.socket.domian;

import java.io.Serializable;

/**
 * A chat room message as sent over the socket.
 */
public class TransGroupMessageDo implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;
	private String roomId;
	private String userId;
	/**
	 * type is an Integer, so assigning it to an int needs a null check first.
	 */
	private Integer type;
	private String content;
	private String nick;
	private String face;
	/**
	 * cdate is a Long, so a message without a time holds null rather than 0.
	 */
	private Long cdate;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getRoomId() {
		return roomId;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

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
