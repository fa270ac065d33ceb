/*
 * Carries the update check answer: the version on the server, the package download address and the
 * update notes, all kept as text.
 */
package cn.com.obbevel.service.domain;

import java.io.Serializable;

/**
 * Answer of /device/android/update.do, copied into UpdateInfo.
 */
public class AppVersionDo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * No comparison happens in this class; the version stays as the server sent it.
	 */
	private String clientVersion;// 服务器上的版本号
	private String url;// 安装包下载地址
	private String content;// 更新内容

	public String getClientVersion() {
		return clientVersion;
	}

	public void setClientVersion(String clientVersion) {
		this.clientVersion = clientVersion;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
