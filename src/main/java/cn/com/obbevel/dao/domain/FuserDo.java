package cn.com.obbevel.dao.domain;

import java.io.Serializable;

/**
 * A friend row of table fuser. Fields are boxed so that a partial update leaves unset columns
 * alone.
 */
public class FuserDo implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long _id;
	private String fuid;// 对方id
	private String uid;// 本人id
	private String fnick;
	private String fimg;
	private Integer sex;// 1 男, 2 女
	private String fremarks;// 备注

	public Long get_id() {
		return _id;
	}

	public void set_id(Long _id) {
		this._id = _id;
	}

	public String getFuid() {
		return fuid;
	}

	public void setFuid(String fuid) {
		this.fuid = fuid;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getFnick() {
		return fnick;
	}

	public void setFnick(String fnick) {
		this.fnick = fnick;
	}

	public String getFimg() {
		return fimg;
	}

	public void setFimg(String fimg) {
		this.fimg = fimg;
	}

	public Integer getSex() {
		return sex;
	}

	public void setSex(Integer sex) {
		this.sex = sex;
	}

	public String getFremarks() {
		return fremarks;
	}

	public void setFremarks(String fremarks) {
		this.fremarks = fremarks;
	}
}
