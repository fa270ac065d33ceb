/*
 * Serializable bean describing one fixture: keyword, two sides with names and images, mname,
 * schemetime and type. It shares keyword, team and time field names with FootVirtualJson and
 * BetJson but holds no reference to them, so values pass between them only when callers copy them.
 * Accessors only store and return.
 */
package cn.com.obbevel.service.domain;

import java.io.Serializable;

public class Scheme implements Serializable{
	private static final long serialVersionUID = 1L;

	/**
	 * Fields have package access, so same-package code may set them without the setters.
	 */
	String keyword;
	
	String mstteam;

	String mstteam_img;

	String slvteam;

	String slvteam_img;
	
	String mname;
	
	long schemetime;
	
	/**
	 * Boxed Integer, so type is null until set, while schemetime, a primitive long, reads 0.
	 */
	Integer type;

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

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

	public String getMstteam_img() {
		return mstteam_img;
	}

	public void setMstteam_img(String mstteam_img) {
		this.mstteam_img = mstteam_img;
	}

	public String getSlvteam() {
		return slvteam;
	}

	public void setSlvteam(String slvteam) {
		this.slvteam = slvteam;
	}

	public String getSlvteam_img() {
		return slvteam_img;
	}

	public void setSlvteam_img(String slvteam_img) {
		this.slvteam_img = slvteam_img;
	}

	public String getMname() {
		return mname;
	}

	public void setMname(String mname) {
		this.mname = mname;
	}

	public long getSchemetime() {
		return schemetime;
	}

	public void setSchemetime(long schemetime) {
		this.schemetime = schemetime;
	}

	
	
	
}
