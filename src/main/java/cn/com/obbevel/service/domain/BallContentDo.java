/*
 * Holds one play-by-play line after it has been split: the match time, the text, the team name and
 * which side the line belongs to.
 */
package cn.com.obbevel.service.domain;

import java.io.Serializable;

/**
 * One play-by-play line split by BallUtil.makeBall.
 */
public class BallContentDo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String time;// 比赛时间
	private String content;// 播报内容
	private String team;// 球队
	/**
	 * Primitive, so an unset type reads 0, which is the no-team case.
	 */
	private int type;// 0 无球队, 1 主队, 2 客队

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTeam() {
		return team;
	}

	public void setTeam(String team) {
		this.team = team;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
