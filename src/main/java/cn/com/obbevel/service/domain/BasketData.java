/*
 * Serializable holder for three string lists, duisai, mstrecent and slvrecent, plus a createtime
 * stamp; each setter keeps the caller's list reference, so later changes to that list show through
 * the getters.
 */
package cn.com.obbevel.service.domain;

import java.io.Serializable;
import java.util.List;

public class BasketData implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	private List<String> duisai;
	
	private List<String> mstrecent;
	
	private List<String> slvrecent; 
	
	/**
	 * Primitive long, so an instance never set reads as 0 instead of null.
	 */
	private long createtime;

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
