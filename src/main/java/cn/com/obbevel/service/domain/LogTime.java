/*
 * Holds the start and end of one ranking period as two longs with plain accessors.
 */
package cn.com.obbevel.service.domain;

import java.io.Serializable;

/**
 * A ranking period.
 */
public class LogTime implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Both fields are primitive longs, so an unset bound reads as 0.
	 */
	private long starttime;
	private long endtime;

	public long getStarttime() {
		return starttime;
	}

	public void setStarttime(long starttime) {
		this.starttime = starttime;
	}

	public long getEndtime() {
		return endtime;
	}

	public void setEndtime(long endtime) {
		this.endtime = endtime;
	}
}
