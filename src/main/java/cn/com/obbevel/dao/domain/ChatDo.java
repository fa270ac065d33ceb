/*
 * Carries one private chat message between the local user (uid) and the other side (fuid): the
 * sender's nick and picture, the message type, text, time, rongId, send state, and the read,
 * received and news flags. It is plain data with direct getters and setters and no checks.
 */
package cn.com.obbevel.dao.domain;

import java.io.Serializable;

/**
 * A private chat row of table ballChat. Fields are boxed so that a partial update leaves unset
 * columns alone.
 */
public class ChatDo implements Serializable {

	/**
	 * A fixed stream id, so a serialized instance can be read back as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	private Long _id;
	private String fuid;// 对方id
	private String uid;// 本人id
	private String nick;
	private String img;
	private Integer msgtype;// 1 文字, 4 红包, 5 竞猜通知, 6 关注通知
	private String content;
	private Long ctime;
	private Integer rongId;
	private Integer state;// 0 发送中, 1 已发送
	/**
	 * Boxed flags may be null, and unboxing an unset one in a condition, such as if (getRead()),
	 * throws NullPointerException.
	 */
	private Boolean read;
	private Boolean receive;// 是否收到的消息
	private Boolean news;

	public Long get_id() {
		return _id;
	}

	public void set_id(Long _id) {
		this._id = _id;
	}

	public String getFuid() {
		return fuid;
	}

	public void setFuid(String fuid) {
		this.fuid = fuid;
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

	public Long getCtime() {
		return ctime;
	}

	public void setCtime(Long ctime) {
		this.ctime = ctime;
	}

	public Integer getRongId() {
		return rongId;
	}

	public void setRongId(Integer rongId) {
		this.rongId = rongId;
	}

	public Integer getState() {
		return state;
	}

	public void setState(Integer state) {
		this.state = state;
	}

	public Boolean getRead() {
		return read;
	}

	public void setRead(Boolean read) {
		this.read = read;
	}

	public Boolean getReceive() {
		return receive;
	}

	public void setReceive(Boolean receive) {
		this.receive = receive;
	}

	public Boolean getNews() {
		return news;
	}

	public void setNews(Boolean news) {
		this.news = news;
	}
}
