/*
 * Describes one country of the dial code list: a name and its first letter, an English name and
 * its own first letter, the dial code, and a country code, all kept as Strings.
 */
package cn.com.obbevel.service.domain.xml;

import java.io.Serializable;

/**
 * A country of the dial code list.
 */
public class CountryDo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	/**
	 * The dial code is a String, so it is kept exactly as written rather than as a number.
	 */
	private String code;// 区号
	/**
	 * Each name has its own first-letter field: first goes with name, and efirst goes with en.
	 */
	private String first;// 首字母
	private String en;
	private String efirst;
	private String sc;// 国家代码

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getFirst() {
		return first;
	}

	public void setFirst(String first) {
		this.first = first;
	}

	public String getEn() {
		return en;
	}

	public void setEn(String en) {
		this.en = en;
	}

	public String getEfirst() {
		return efirst;
	}

	public void setEfirst(String efirst) {
		this.efirst = efirst;
	}

	public String getSc() {
		return sc;
	}

	public void setSc(String sc) {
		this.sc = sc;
	}
}
