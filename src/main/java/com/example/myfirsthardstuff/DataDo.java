package com.example.myfirsthardstuff;

import java.io.Serializable;

/**
 * One row for MarketListView.setModel: fixTxt01 fills column 0 and txt01 to txt20 fill columns 1
 * to 20.
 */
public class DataDo implements Serializable {

	/**
	 * Kept fixed so serialized rows stay readable after fields are added.
	 */
	private static final long serialVersionUID = 1L;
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
	private String txt14;
	private String txt15;
	private String txt16;
	private String txt17;
	private String txt18;
	private String txt19;
	private String txt20;

	/**
	 * Passed to setBackgroundResource for every cell of the row; 0 leaves the cell without a
	 * background.
	 */
	private int bg;
	/**
	 * Resolved through Resources.getColor, so it must hold a colour resource id. The default 0 is
	 * not one, and getColor throws for it.
	 */
	private int tcolor;

	/**
	 * Only column 0 reads this. When set, the cell is centred whatever leftTitle holds.
	 */
	private boolean title = false;
	/**
	 * Left-aligns column 0 with a 14dp left padding, but only while title is false.
	 */
	private boolean leftTitle = false;

	/**
	 * Independent of View ids; setModel does not read it.
	 */
	private int id;

	/**
	 * @return the fixTxt01
	 */
	public String getFixTxt01() {
		return fixTxt01;
	}

	/**
	 * @param fixTxt01
	 *            the fixTxt01 to set
	 */
	public void setFixTxt01(String fixTxt01) {
		this.fixTxt01 = fixTxt01;
	}

	/**
	 * @return the txt01
	 */
	public String getTxt01() {
		return txt01;
	}

	/**
	 * @param txt01
	 *            the txt01 to set
	 */
	public void setTxt01(String txt01) {
		this.txt01 = txt01;
	}

	/**
	 * @return the txt02
	 */
	public String getTxt02() {
		return txt02;
	}

	/**
	 * @param txt02
	 *            the txt02 to set
	 */
	public void setTxt02(String txt02) {
		this.txt02 = txt02;
	}

	/**
	 * @return the txt03
	 */
	public String getTxt03() {
		return txt03;
	}

	/**
	 * @param txt03
	 *            the txt03 to set
	 */
	public void setTxt03(String txt03) {
		this.txt03 = txt03;
	}

	/**
	 * @return the txt04
	 */
	public String getTxt04() {
		return txt04;
	}

	/**
	 * @param txt04
	 *            the txt04 to set
	 */
	public void setTxt04(String txt04) {
		this.txt04 = txt04;
	}

	/**
	 * @return the txt05
	 */
	public String getTxt05() {
		return txt05;
	}

	/**
	 * @param txt05
	 *            the txt05 to set
	 */
	public void setTxt05(String txt05) {
		this.txt05 = txt05;
	}

	/**
	 * @return the txt06
	 */
	public String getTxt06() {
		return txt06;
	}

	/**
	 * @param txt06
	 *            the txt06 to set
	 */
	public void setTxt06(String txt06) {
		this.txt06 = txt06;
	}

	/**
	 * @return the txt07
	 */
	public String getTxt07() {
		return txt07;
	}

	/**
	 * @param txt07
	 *            the txt07 to set
	 */
	public void setTxt07(String txt07) {
		this.txt07 = txt07;
	}

	/**
	 * @return the txt08
	 */
	public String getTxt08() {
		return txt08;
	}

	/**
	 * @param txt08
	 *            the txt08 to set
	 */
	public void setTxt08(String txt08) {
		this.txt08 = txt08;
	}

	/**
	 * @return the txt09
	 */
	public String getTxt09() {
		return txt09;
	}

	/**
	 * @param txt09
	 *            the txt09 to set
	 */
	public void setTxt09(String txt09) {
		this.txt09 = txt09;
	}

	/**
	 * @return the txt10
	 */
	public String getTxt10() {
		return txt10;
	}

	/**
	 * @param txt10
	 *            the txt10 to set
	 */
	public void setTxt10(String txt10) {
		this.txt10 = txt10;
	}

	/**
	 * @return the txt11
	 */
	public String getTxt11() {
		return txt11;
	}

	/**
	 * @param txt11
	 *            the txt11 to set
	 */
	public void setTxt11(String txt11) {
		this.txt11 = txt11;
	}

	/**
	 * @return the txt12
	 */
	public String getTxt12() {
		return txt12;
	}

	/**
	 * @param txt12
	 *            the txt12 to set
	 */
	public void setTxt12(String txt12) {
		this.txt12 = txt12;
	}

	/**
	 * @return the txt13
	 */
	public String getTxt13() {
		return txt13;
	}

	/**
	 * @param txt13
	 *            the txt13 to set
	 */
	public void setTxt13(String txt13) {
		this.txt13 = txt13;
	}

	/**
	 * @return the txt14
	 */
	public String getTxt14() {
		return txt14;
	}

	/**
	 * @param txt14
	 *            the txt14 to set
	 */
	public void setTxt14(String txt14) {
		this.txt14 = txt14;
	}

	/**
	 * @return the txt15
	 */
	public String getTxt15() {
		return txt15;
	}

	/**
	 * @param txt15
	 *            the txt15 to set
	 */
	public void setTxt15(String txt15) {
		this.txt15 = txt15;
	}

	/**
	 * @return the txt16
	 */
	public String getTxt16() {
		return txt16;
	}

	/**
	 * @param txt16
	 *            the txt16 to set
	 */
	public void setTxt16(String txt16) {
		this.txt16 = txt16;
	}

	/**
	 * @return the txt17
	 */
	public String getTxt17() {
		return txt17;
	}

	/**
	 * @param txt17
	 *            the txt17 to set
	 */
	public void setTxt17(String txt17) {
		this.txt17 = txt17;
	}

	/**
	 * @return the txt18
	 */
	public String getTxt18() {
		return txt18;
	}

	/**
	 * @param txt18
	 *            the txt18 to set
	 */
	public void setTxt18(String txt18) {
		this.txt18 = txt18;
	}

	/**
	 * @return the txt19
	 */
	public String getTxt19() {
		return txt19;
	}

	/**
	 * @param txt19
	 *            the txt19 to set
	 */
	public void setTxt19(String txt19) {
		this.txt19 = txt19;
	}

	/**
	 * @return the txt20
	 */
	public String getTxt20() {
		return txt20;
	}

	/**
	 * @param txt20
	 *            the txt20 to set
	 */
	public void setTxt20(String txt20) {
		this.txt20 = txt20;
	}

	/**
	 * @return the bg
	 */
	public int getBg() {
		return bg;
	}

	/**
	 * @param bg
	 *            the bg to set
	 */
	public void setBg(int bg) {
		this.bg = bg;
	}

	/**
	 * @return the tcolor
	 */
	public int getTcolor() {
		return tcolor;
	}

	/**
	 * @param tcolor
	 *            the tcolor to set
	 */
	public void setTcolor(int tcolor) {
		this.tcolor = tcolor;
	}

	/**
	 * @return the title
	 */
	public boolean isTitle() {
		return title;
	}

	/**
	 * @param title
	 *            the title to set
	 */
	public void setTitle(boolean title) {
		this.title = title;
	}

	/**
	 * @return the leftTitle
	 */
	public boolean isLeftTitle() {
		return leftTitle;
	}

	/**
	 * @param leftTitle
	 *            the leftTitle to set
	 */
	public void setLeftTitle(boolean leftTitle) {
		this.leftTitle = leftTitle;
	}

	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}

}
