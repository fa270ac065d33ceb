/*
 * Serializable holder for fourteen independent text slots, fixTxt01 plus txt01 through txt13, each
 * with a plain getter and setter. No slot is derived from another and none has a default, so every
 * value is null until set; the class gives the slots no meaning or order beyond their names.
 */
package cn.com.obbevel.service.domain;

import java.io.Serializable;

public class BasketBallDataDo implements Serializable{
	
	/**
	 * With the id held at 1L, data written before a slot is added still deserializes, and the new
	 * slot comes back null.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * All slots are private, so other code reaches them only through the accessors below.
	 */
	private String fixTxt01;
	
	private String txt01;
	
	private String txt02;
	
	private String txt03;
	
	private String txt04;
	
	private String txt05;
	
	private String txt06;
	
	private String txt07;
	
	private String txt08;
	
	private String txt09;
	
	private String txt10;
	
	private String txt11;
	
	private String txt12;
	
	private String txt13;

	public String getFixTxt01() {
		return fixTxt01;
	}

	public void setFixTxt01(String fixTxt01) {
		this.fixTxt01 = fixTxt01;
	}

	public String getTxt01() {
		return txt01;
	}

	public void setTxt01(String txt01) {
		this.txt01 = txt01;
	}

	public String getTxt02() {
		return txt02;
	}

	public void setTxt02(String txt02) {
		this.txt02 = txt02;
	}

	public String getTxt03() {
		return txt03;
	}

	public void setTxt03(String txt03) {
		this.txt03 = txt03;
	}

	public String getTxt04() {
		return txt04;
	}

	public void setTxt04(String txt04) {
		this.txt04 = txt04;
	}

	public String getTxt05() {
		return txt05;
	}

	public void setTxt05(String txt05) {
		this.txt05 = txt05;
	}

	public String getTxt06() {
		return txt06;
	}

	public void setTxt06(String txt06) {
		this.txt06 = txt06;
	}

	public String getTxt07() {
		return txt07;
	}

	public void setTxt07(String txt07) {
		this.txt07 = txt07;
	}

	public String getTxt08() {
		return txt08;
	}

	public void setTxt08(String txt08) {
		this.txt08 = txt08;
	}

	public String getTxt09() {
		return txt09;
	}

	public void setTxt09(String txt09) {
		this.txt09 = txt09;
	}

	public String getTxt10() {
		return txt10;
	}

	public void setTxt10(String txt10) {
		this.txt10 = txt10;
	}

	public String getTxt11() {
		return txt11;
	}

	public void setTxt11(String txt11) {
		this.txt11 = txt11;
	}

	public String getTxt12() {
		return txt12;
	}

	public void setTxt12(String txt12) {
		this.txt12 = txt12;
	}

	public String getTxt13() {
		return txt13;
	}

	public void setTxt13(String txt13) {
		this.txt13 = txt13;
	}
	
}
