/*
 * Wraps the player stats answer as a list of strings: the first entry is the header and each later
 * entry is a data row.
 */
package cn.com.obbevel.service.domain;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of /stat/player.do.
 */
public class NbaPlayerStandingJson implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<String> list;// 第一行为表头, 以 | 分隔

	public List<String> getList() {
		return list;
	}

	public void setList(List<String> list) {
		this.list = list;
	}
}
