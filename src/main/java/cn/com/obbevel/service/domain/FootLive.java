/*
 * Holds the answer for a football live page: a list of event rows and a list of statistics rows,
 * each row a string separated by |.
 */
package cn.com.obbevel.service.domain;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of /stat/footlive.do.
 */
public class FootLive implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Either list may be null when absent, and the rows are left unsplit here.
	 */
	private List<String> detail;// 事件, 以 | 分隔
	private List<String> tech;// 技术统计, 以 | 分隔

	public List<String> getDetail() {
		return detail;
	}

	public void setDetail(List<String> detail) {
		this.detail = detail;
	}

	public List<String> getTech() {
		return tech;
	}

	public void setTech(List<String> tech) {
		this.tech = tech;
	}
}
