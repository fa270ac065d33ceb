/*
 * Serializable bean combining a match's listing data (mid, mname, keyword, two team names and
 * schemetime) with string lists of ranking and recent-form rows and a createtime stamp. It carries
 * the three list fields of BasketData under the same names, plus the ranking lists and the match
 * identity fields; like that class it only stores and returns values.
 */
package cn.com.obbevel.service.domain;

import java.io.Serializable;
import java.util.List;

public class FootData implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * Primitive int, so an unset mid reads as 0 and this class cannot tell it apart from a real 0.
	 */
	private int mid;// 赛事id, 联赛名称[顺序号]
	
	private String mname;// 联赛名称
	
	/**
	 * List setters keep the caller's reference, so later changes to the passed list are visible
	 * through the getters.
	 */
	private List<String> mstrank;// 主队排名
	
	private List<String> slvrank;// 客队排名
	
	private String keyword;// 赛程ID
	
	private String mstteam;// 主队名称

	private String slvteam;// 客队名称
	
	private long schemetime;// 比赛时间
	
	private List<String> duisai;// 对赛
	
	private List<String> mstrecent;// 主队近期
	
	private List<String> slvrecent;// 客队近期
	
	/**
	 * createtime and schemetime are primitive longs, so both read 0 until set.
	 */
	private long createtime;

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getMstteam() {
		return mstteam;
	}

	public void setMstteam(String mstteam) {
		this.mstteam = mstteam;
	}

	public String getSlvteam() {
		return slvteam;
	}

	public void setSlvteam(String slvteam) {
		this.slvteam = slvteam;
	}

	public long getSchemetime() {
		return schemetime;
	}

	public void setSchemetime(long schemetime) {
		this.schemetime = schemetime;
	}

	public int getMid() {
		return mid;
	}

	public void setMid(int mid) {
		this.mid = mid;
	}

	public String getMname() {
		return mname;
	}

	public void setMname(String mname) {
		this.mname = mname;
	}

	public List<String> getMstrank() {
		return mstrank;
	}

	public void setMstrank(List<String> mstrank) {
		this.mstrank = mstrank;
	}

	public List<String> getSlvrank() {
		return slvrank;
	}

	public void setSlvrank(List<String> slvrank) {
		this.slvrank = slvrank;
	}

	public List<String> getDuisai() {
		return duisai;
	}

	public void setDuisai(List<String> duisai) {
		this.duisai = duisai;
	}

	public List<String> getMstrecent() {
		return mstrecent;
	}

	public void setMstrecent(List<String> mstrecent) {
		this.mstrecent = mstrecent;
	}

	public List<String> getSlvrecent() {
		return slvrecent;
	}

	public void setSlvrecent(List<String> slvrecent) {
		this.slvrecent = slvrecent;
	}

	public long getCreatetime() {
		return createtime;
	}

	public void setCreatetime(long createtime) {
		this.createtime = createtime;
	}
	
}
