package cn.com.obbevel.service.domain;

import java.io.Serializable;

/**
 * Text of a chat message.
 */
public class RichTextDo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String content;// 文字, 表情为 [emN=M]

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
