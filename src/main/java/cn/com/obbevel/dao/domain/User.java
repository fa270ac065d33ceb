/*
 * Serializable holder for one account's state: token and profile, counts such as beans, fans and
 * charm, match lists, pay, goods and task lists, and a binding. Values are only stored and
 * returned through plain getters and setters with no checks. Boxed fields stay null until set,
 * while primitive ones start at false or 0.
 */
package cn.com.obbevel.dao.domain;

import cn.com.obbevel.service.domain.BindingTokenJson;
import cn.com.obbevel.service.domain.GoodsDoJSON;
import cn.com.obbevel.service.domain.Matches;
import cn.com.obbevel.service.domain.PayDoJson;
import cn.com.obbevel.service.domain.TaskDoJson;

import java.io.Serializable;
import java.util.List;

public class User implements Serializable {
	/**
	 * Fixed at 1; changing it makes previously serialized instances fail to load with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	// 用户令牌
	String token;
	String nick;
	String img;

	// 是否登录过
	Boolean login;
	// 是否设置过支付密码
	Boolean payWord;
	// 性别
	Integer sex;
	/**
	 * basket, foot, basketBet and footBet are separate lists. Each setter stores the reference it
	 * is given and each getter returns it uncopied, so changes made through either side affect
	 * this object.
	 */
	List<Matches> basket;
	List<Matches> foot;
	List<Matches> basketBet;
	List<Matches> footBet;
	// 金币
	Integer beans;
	// 关注
	Integer attention;

	/**
	 * Primitive flag kept beside the boxed attention count; it starts false and nothing here ties
	 * it to that count.
	 */
	boolean attention_point = false;
	// 粉丝
	Integer fans;

	boolean fans_point = false;
	// 红包数量
	Integer amount;
	// 红包颜色类型
	Integer clolor;
	List<PayDoJson> payDo;
	// 道具清单
	List<GoodsDoJSON> goodsDo;
	// 任务清单
	List<TaskDoJson> taskDo;

	/**
	 * Only stored here; a caller reading getBinding().getId() must set it first, or the getter
	 * returns null.
	 */
	BindingTokenJson binding;

	// 场次
	int bout;

	// 花费信息
	long costGold;

	// 获胜信息
	Double bout_winning;

	String bout_winningText;

	/**
	 * Primitive, so it defaults to false and can never be null, unlike login and payWord.
	 */
	boolean guess_attention;

	//魅力值
	Integer charm;
	//偷窥次数
	Integer peep;

	
	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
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

	public Integer getAmount() {
		return amount;
	}

	public void setAmount(Integer amount) {
		this.amount = amount;
	}

	public Integer getClolor() {
		return clolor;
	}

	public void setClolor(Integer clolor) {
		this.clolor = clolor;
	}

	public List<PayDoJson> getPayDo() {
		return payDo;
	}

	public void setPayDo(List<PayDoJson> payDo) {
		this.payDo = payDo;
	}

	public List<GoodsDoJSON> getGoodsDo() {
		return goodsDo;
	}

	public void setGoodsDo(List<GoodsDoJSON> goodsDo) {
		this.goodsDo = goodsDo;
	}

	public List<TaskDoJson> getTaskDo() {
		return taskDo;
	}

	public void setTaskDo(List<TaskDoJson> taskDo) {
		this.taskDo = taskDo;
	}

	public BindingTokenJson getBinding() {
		return binding;
	}

	public void setBinding(BindingTokenJson binding) {
		this.binding = binding;
	}

	/**
	 * Returns a Boolean that is null until set; unboxing it straight into a boolean then throws
	 * NullPointerException.
	 */
	public Boolean getLogin() {
		return login;
	}

	public void setLogin(Boolean login) {
		this.login = login;
	}

	public Boolean getPayWord() {
		return payWord;
	}

	public void setPayWord(Boolean payWord) {
		this.payWord = payWord;
	}

	public Integer getSex() {
		return sex;
	}

	public void setSex(Integer sex) {
		this.sex = sex;
	}

	public List<Matches> getBasket() {
		return basket;
	}

	public void setBasket(List<Matches> basket) {
		this.basket = basket;
	}

	public List<Matches> getFoot() {
		return foot;
	}

	public void setFoot(List<Matches> foot) {
		this.foot = foot;
	}

	public List<Matches> getBasketBet() {
		return basketBet;
	}

	public void setBasketBet(List<Matches> basketBet) {
		this.basketBet = basketBet;
	}

	public List<Matches> getFootBet() {
		return footBet;
	}

	public void setFootBet(List<Matches> footBet) {
		this.footBet = footBet;
	}

	public Integer getBeans() {
		return beans;
	}

	public void setBeans(Integer beans) {
		this.beans = beans;
	}

	public Integer getAttention() {
		return attention;
	}

	public void setAttention(Integer attention) {
		this.attention = attention;
	}

	/**
	 * Primitive boolean fields use getters prefixed with is, while the boxed Boolean ones use get.
	 */
	public boolean isAttention_point() {
		return attention_point;
	}

	public void setAttention_point(boolean attention_point) {
		this.attention_point = attention_point;
	}

	public Integer getFans() {
		return fans;
	}

	public void setFans(Integer fans) {
		this.fans = fans;
	}

	public boolean isFans_point() {
		return fans_point;
	}

	public void setFans_point(boolean fans_point) {
		this.fans_point = fans_point;
	}

	/**
	 * bout is a primitive int, so an unset value reads as 0 rather than null.
	 */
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

	/**
	 * May be null; bout_winningText is stored separately and is not computed from this value here.
	 */
	public Double getBout_winning() {
		return bout_winning;
	}

	public void setBout_winning(Double bout_winning) {
		this.bout_winning = bout_winning;
	}

	public String getBout_winningText() {
		return bout_winningText;
	}

	public void setBout_winningText(String bout_winningText) {
		this.bout_winningText = bout_winningText;
	}

	public boolean isGuess_attention() {
		return guess_attention;
	}

	public void setGuess_attention(boolean guess_attention) {
		this.guess_attention = guess_attention;
	}

	public Integer getCharm() {
		return charm;
	}

	public void setCharm(Integer charm) {
		this.charm = charm;
	}

	public Integer getPeep() {
		return peep;
	}

	public void setPeep(Integer peep) {
		this.peep = peep;
	}
	

}
