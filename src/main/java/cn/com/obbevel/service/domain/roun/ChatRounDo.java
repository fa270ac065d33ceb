/*
 * Holds one chat room message as the lists show it: id, sender, text or item content, room id in
 * argetid, send time, and a news flag. Every field is a wrapper type, so any of them may be null.
 */
package cn.com.obbevel.service.domain.roun;

import java.io.Serializable;

/**
 * A chat room message as shown in the lists.
 */
public class ChatRounDo implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;
	private String uid;// 发送者id
	private String nick;
	private String img;
	/**
	 * msgtype decides how content is read: 1 means text and 4 means an item. Unboxing a null
	 * msgtype for an int comparison throws NullPointerException.
	 */
	private Integer msgtype;// 1 文字, 4 道具
	private String content;
	private String argetid;// 聊天室id
	private Long ctime;
	/**
	 * news is a Boolean, so a message built without it holds null here, not false.
	 */
	private Boolean news;// 是否本地发出

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public Integer getMsgtype() {
		return msgtype;
	}

	public void setMsgtype(Integer msgtype) {
		this.msgtype = msgtype;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getArgetid() {
		return argetid;
	}

	public void setArgetid(String argetid) {
		this.argetid = argetid;
	}

	public Long getCtime() {
		return ctime;
	}

	public void setCtime(Long ctime) {
		this.ctime = ctime;
	}

	public Boolean getNews() {
		return news;
	}

	public void setNews(Boolean news) {
		this.news = news;
	}
}
