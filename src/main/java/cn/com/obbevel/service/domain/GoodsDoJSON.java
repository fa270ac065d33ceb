/*
 * Holds one shop item as a plain Serializable bean. Each field is read and written only through
 * its matching getter and setter, with no checks and no derived values, so whoever builds or reads
 * an item sets every field itself.
 */
package cn.com.obbevel.service.domain;

import java.io.Serializable;

/**
 * A shop item as sent in User.goodsDo.
 */
public class GoodsDoJSON implements Serializable {

	/**
	 * An explicit value means Java serialization does not compute one from the class shape;
	 * changing it makes instances serialized earlier unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Because id is an Integer rather than an int, it can be null as well as the -1 empty-slot
	 * marker.
	 */
	private Integer id;// 道具id, -1 为空格子
	private String name;// 名称
	private String img;// 图片
	private Integer saleMoney;// 价格(钻石)
	private Integer count;// 拥有数量
	/**
	 * amount is text while count is an Integer, so any arithmetic on amount needs parsing first.
	 */
	private String amount;
	private String content;// 说明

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

	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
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
}
