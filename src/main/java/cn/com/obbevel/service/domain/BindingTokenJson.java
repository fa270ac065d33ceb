package cn.com.obbevel.service.domain;

import java.io.Serializable;

/**
 * The account part of the login answer (User.binding): the user id, the bound phone and the
 * chat socket endpoint.
 */
public class BindingTokenJson implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;// 用户id
	private String phone;// 绑定的手机号
	private String host;// 聊天服务器地址
	private Integer port;// 聊天服务器端口

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * The phone for display, with the middle digits hidden: "13812345678" gives "138****5678".
	 * A number of 7 digits or fewer is shown as it is, and no phone gives "".
	 */
	public String getPhoneToStr() {
		if (phone == null) {
			return "";
		}
		if (phone.length() <= 7) {
			return phone;
		}
		return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public Integer getPort() {
		return port;
	}

	public void setPort(Integer port) {
		this.port = port;
	}

}
