/*
 * Bundles one ranking response: the caller's own Win row, the ranked list of Win rows and a list
 * of LogTime entries, each stored and returned as the same reference.
 */
package cn.com.obbevel.service.domain;

import java.io.Serializable;
import java.util.List;

/*****
 * 时间内胜率排行
 **************/
public class WinJson implements Serializable {

	private static final long serialVersionUID = 1L;
	
	Win self;
	List<Win> wins;

	List<LogTime> times;

	public List<Win> getWins() {
		return wins;
	}

	public void setWins(List<Win> wins) {
		this.wins = wins;
	}

	public Win getSelf() {
		return self;
	}

	public void setSelf(Win self) {
		this.self = self;
	}

	public List<LogTime> getTimes() {
		return times;
	}

	public void setTimes(List<LogTime> times) {
		this.times = times;
	}

}
