/*
 * Carries one entry of the conversation list, either a notice or a private chat. It holds the
 * other side's id, nick and photo, the last content with its time, and a read flag.
 */
package cn.com.obbevel.dao.domain;

import java.io.Serializable;

/**
 * A row of the conversation list.
 */
public class RecentDo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;// 对方id
	private String nick;
	private String photo;
	private String content;
	/**
	 * Primitive fields default to 0 and false, so a new entry has time 0, is unread and has type 0
	 * (notice) until they are set.
	 */
	private long ctime;
	private boolean read;
	/**
	 * Boxed, so it stays null when no notify type was set.
	 */
	private Integer notifyType;
	private int type;// 0 通知, 1 私信

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getCtime() {
		return ctime;
	}

	public void setCtime(long ctime) {
		this.ctime = ctime;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public Integer getNotifyType() {
		return notifyType;
	}

	public void setNotifyType(Integer notifyType) {
		this.notifyType = notifyType;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
