/*
 * Describes one task with its type, name, text, clolor reward and progress, given as nums done out
 * of total needed. The class has accessors only.
 */
package cn.com.obbevel.service.domain;

import java.io.Serializable;

/**
 * A task.
 */
public class TaskDoJson implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;// 任务id
	/**
	 * Only type 1 marks a novice task; every other value, including an unset 0, is a daily task.
	 */
	private int type;// 1 新手任务, 其他 日常任务
	private String name;// 任务名称
	private String content;// 任务说明
	private int clolor;// 奖励金币
	/**
	 * Progress reads as nums out of total, for example 2 of 5. A caller working out a share must
	 * guard against total being 0, since integer division by zero throws.
	 */
	private int nums;// 已完成次数
	private int total;// 需完成次数

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getClolor() {
		return clolor;
	}

	public void setClolor(int clolor) {
		this.clolor = clolor;
	}

	public int getNums() {
		return nums;
	}

	public void setNums(int nums) {
		this.nums = nums;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
