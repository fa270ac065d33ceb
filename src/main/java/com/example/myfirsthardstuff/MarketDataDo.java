package com.example.myfirsthardstuff;

import java.io.Serializable;

/**
 * One row for MarketListViewString: text holds the cells. id 1 marks a title row; id -1 with a
 * height is a blank spacer row.
 */
public class MarketDataDo implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;

	/**
	 * Height of a spacer row.
	 */
	private int height;

	private String[] text;

	/**
	 * Background resource of every cell.
	 */
	private int bg;

	/**
	 * Colour resource ids of the scrolling cells and of the fixed cells.
	 */
	private int textcolor;
	private int fixedtextcolor;

	private boolean title = false;
	private boolean leftTitle = false;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String[] getText() {
		return text;
	}

	public void setText(String[] text) {
		this.text = text;
	}

	public int getBg() {
		return bg;
	}

	public void setBg(int bg) {
		this.bg = bg;
	}

	public int getTextcolor() {
		return textcolor;
	}

	public void setTextcolor(int textcolor) {
		this.textcolor = textcolor;
	}

	public int getFixedtextcolor() {
		return fixedtextcolor;
	}

	public void setFixedtextcolor(int fixedtextcolor) {
		this.fixedtextcolor = fixedtextcolor;
	}

	public boolean isTitle() {
		return title;
	}

	public void setTitle(boolean title) {
		this.title = title;
	}

	public boolean isLeftTitle() {
		return leftTitle;
	}

	public void setLeftTitle(boolean leftTitle) {
		this.leftTitle = leftTitle;
	}
}
