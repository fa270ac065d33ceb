/*
 * Describes one league entry of the league filter, pairing its id and name with a selected flag
 * that callers change through setSelected.
 */
package cn.com.obbevel.service.domain;

import java.io.Serializable;

/**
 * A league of the league filter.
 */
public class Matches implements Serializable {

	private static final long serialVersionUID = 1L;

	private int mid;// 联赛id
	private String name;// 联赛名称
	/**
	 * A primitive boolean, so a new entry starts unselected.
	 */
	private boolean selected;// 是否选中

	public int getMid() {
		return mid;
	}

	public void setMid(int mid) {
		this.mid = mid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean getSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
