/*
 * Serializable holder for a reward payload with fields count, clolor, new_user, old_user and
 * content. Each field is exposed only through a plain getter and setter pair.
 */
package cn.com.obbevel.wxapi.domain;

import java.io.Serializable;

public class RewardJson implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The fields are boxed and package-private. A value that was never set reads back as null, not
	 * 0.
	 */
	Integer count;
	Integer clolor;
	Integer new_user;
	Integer old_user;
	String content;
	public Integer getCount() {
		return count;
	}
	public void setCount(Integer count) {
		this.count = count;
	}
	public Integer getClolor() {
		return clolor;
	}
	public void setClolor(Integer clolor) {
		this.clolor = clolor;
	}
	public Integer getNew_user() {
		return new_user;
	}
	public void setNew_user(Integer new_user) {
		this.new_user = new_user;
	}
	public Integer getOld_user() {
		return old_user;
	}
	public void setOld_user(Integer old_user) {
		this.old_user = old_user;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	
}
