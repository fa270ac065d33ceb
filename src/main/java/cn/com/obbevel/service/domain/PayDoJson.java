/*
 * Describes one recharge option: the diamonds it gives, its price, and the charm and clolor
 * amounts that come with it. All of these are nullable Integers with plain accessors.
 */
package cn.com.obbevel.service.domain;

import java.io.Serializable;

/**
 * A recharge option.
 */
public class PayDoJson implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;
	private Integer amount;// 钻石
	/**
	 * The price is in fen, so showing it in yuan means dividing by 100; for example 600 becomes
	 * 6.00.
	 */
	private Integer saleMoney;// 价格(分)
	private Integer charm;// 魅力值
	private Integer clolor;// 附赠金币

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getAmount() {
		return amount;
	}

	public void setAmount(Integer amount) {
		this.amount = amount;
	}

	public Integer getSaleMoney() {
		return saleMoney;
	}

	public void setSaleMoney(Integer saleMoney) {
		this.saleMoney = saleMoney;
	}

	public Integer getCharm() {
		return charm;
	}

	public void setCharm(Integer charm) {
		this.charm = charm;
	}

	public Integer getClolor() {
		return clolor;
	}

	public void setClolor(Integer clolor) {
		this.clolor = clolor;
	}
}
