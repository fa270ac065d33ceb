/*
 * Holds another user's public profile in one Serializable bean: identity, follower counts, guess
 * statistics, follow state, and that user's list of GuessRecordJson guess records. Values pass
 * through plain getters and setters. Because Integer and int fields are mixed, some counts can be
 * null while others default to 0.
 */
package cn.com.obbevel.service.domain;

import java.io.Serializable;
import java.util.List;

/**
 * Another user's profile with their guess records.
 */
public class UserJson implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String nick;
	private String img;
	private int sex;
	/**
	 * attention, fans and beans are Integers and may be null when absent, whereas sex, bout and
	 * peep default to 0.
	 */
	private Integer attention;// 关注
	private Integer fans;// 粉丝
	private Integer beans;// 金豆
	private int bout;// 场次
	/**
	 * A long, not an int, so totals above 2147483647 still fit.
	 */
	private long costGold;// 投入
	/**
	 * The win rate is stored as text that is already formatted, not as a number, so it cannot be
	 * used in arithmetic without parsing.
	 */
	private String bout_winningText;// 胜率
	/**
	 * A value of 0 means no minutes remain on the card.
	 */
	private int peep;// 偷窥卡有效期还剩的分钟数
	/**
	 * follow and heed are separate flags with is-prefixed getters, so a user can be followed
	 * without being heeded, and the reverse.
	 */
	private boolean follow;// 是否正在跟投
	private boolean heed;// 是否已关注
	private List<GuessRecordJson> records;// 竞猜记录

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

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public Integer getAttention() {
		return attention;
	}

	public void setAttention(Integer attention) {
		this.attention = attention;
	}

	public Integer getFans() {
		return fans;
	}

	public void setFans(Integer fans) {
		this.fans = fans;
	}

	public Integer getBeans() {
		return beans;
	}

	public void setBeans(Integer beans) {
		this.beans = beans;
	}

	public int getBout() {
		return bout;
	}

	public void setBout(int bout) {
		this.bout = bout;
	}

	public long getCostGold() {
		return costGold;
	}

	public void setCostGold(long costGold) {
		this.costGold = costGold;
	}

	public String getBout_winningText() {
		return bout_winningText;
	}

	public void setBout_winningText(String bout_winningText) {
		this.bout_winningText = bout_winningText;
	}

	public int getPeep() {
		return peep;
	}

	public void setPeep(int peep) {
		this.peep = peep;
	}

	public boolean isFollow() {
		return follow;
	}

	public void setFollow(boolean follow) {
		this.follow = follow;
	}

	public boolean isHeed() {
		return heed;
	}

	public void setHeed(boolean heed) {
		this.heed = heed;
	}

	public List<GuessRecordJson> getRecords() {
		return records;
	}

	public void setRecords(List<GuessRecordJson> records) {
		this.records = records;
	}
}
