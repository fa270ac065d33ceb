/*
 * Holds one entry of the coin log: the record id, title, time, a direction type and the amount.
 */
package cn.com.obbevel.service.domain;

import java.io.Serializable;

/**
 * One row of the coin (财点) log.
 */
public class ColorLogJson implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;// 记录id, 翻页用
	private String title;// 标题
	/**
	 * Primitive time, so it reads 0 when not sent.
	 */
	private long cdate;// 时间
	private int type;// 1 收入, 其他 支出
	/**
	 * Kept as text, so it is shown as sent and never parsed as a number here.
	 */
	private String amount;// 数量

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public long getCdate() {
		return cdate;
	}

	public void setCdate(long cdate) {
		this.cdate = cdate;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}
}
