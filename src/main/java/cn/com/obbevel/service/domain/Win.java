/*
 * Holds one user's row in a ranking list for serialization: rank, nickname, avatar, gold spent,
 * total profit and win rates, each with plain getters and setters. Only the bout_winning text
 * getter adds logic, with a "0%" fallback. The boxed Integer and Double fields stay null until
 * set, while the long and int counters start at 0.
 */
package cn.com.obbevel.service.domain;

import com.talrotro.StringUtil;

import java.io.Serializable;

/*****
 * 用户日志信息
 **************/
public class Win implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Kept as a boxed Integer, so a row built without setType has no type at all rather than 0.
	 */
	Integer type;//0 胜场排名 1金币排名  2 滚球排名
	
	Integer userId;
	
	Integer ranking;//排名
	
	String nick;//昵称
	
	String img;//头像

	long costGold=0L;//当日对赛事使用金币数
	
	long successProfit;//总获利
	
	Double bout_winning;//总胜率
	
	String bout_winningText;//总胜率
	
	int evenlog=0;//还赢盈利
	
	int even=0;//还赢

	Double winning;//总胜率 用于排行过度需求
	
	String winningText;//总胜率 用于排行过度需求

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public Integer getRanking() {
		return ranking;
	}

	public void setRanking(Integer ranking) {
		this.ranking = ranking;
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

	public long getSuccessProfit() {
		return successProfit;
	}

	public void setSuccessProfit(long successProfit) {
		this.successProfit = successProfit;
	}

	public Double getBout_winning() {
		return bout_winning;
	}

	public void setBout_winning(Double bout_winning) {
		this.bout_winning = bout_winning;
	}

	public String getBout_winningText() {
		// Returns "0%" whenever StringUtil.isNotBlank rejects the stored text, so a row without
		// text still shows a rate. The setter stores the value unchanged, and getWinningText has
		// no such fallback.
		return !StringUtil.isNotBlank(bout_winningText)?"0%":bout_winningText;
	}
	
	public void setBout_winningText(String bout_winningText) {
		this.bout_winningText = bout_winningText;
	}

	public long getCostGold() {
		return costGold;
	}

	public void setCostGold(long costGold) {
		this.costGold = costGold;
	}

	public Double getWinning() {
		return winning;
	}

	public void setWinning(Double winning) {
		this.winning = winning;
	}

	public String getWinningText() {
		return winningText;
	}

	public void setWinningText(String winningText) {
		this.winningText = winningText;
	}

	public int getEvenlog() {
		return evenlog;
	}

	public void setEvenlog(int evenlog) {
		this.evenlog = evenlog;
	}

	public int getEven() {
		return even;
	}

	public void setEven(int even) {
		this.even = even;
	}

	

}
