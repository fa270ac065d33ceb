/*
 * Carries one goods item for display or purchase: the id, name, picture, price, amount text,
 * description and how many the user holds.
 */
package cn.com.obbevel.service.domain;

import java.io.Serializable;

/**
 * A goods item with the number the user holds, made by Protocol.toGoodsDo.
 */
public class GoodsDo implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;
	private String name;
	private String img;
	/**
	 * A boxed price that stays null when not set, and unboxing it in arithmetic without a check
	 * throws NullPointerException.
	 */
	private Integer saleMoney;
	private String amount;
	private String content;
	/**
	 * Primitive, so an item the user has none of reads 0 without any null check.
	 */
	private int nums;// 拥有数量

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public Integer getSaleMoney() {
		return saleMoney;
	}

	public void setSaleMoney(Integer saleMoney) {
		this.saleMoney = saleMoney;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getNums() {
		return nums;
	}

	public void setNums(int nums) {
		this.nums = nums;
	}
}
