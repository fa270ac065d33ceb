/*
 * Chat send states, each pairing a numeric code with a label.
 */
package cn.com.obbevel.util;

/**
 * 发送状态
 *
 */
public enum ChatSendState
{
	SENDING(0,"发送中"),SENDED(1,"已发送");
	public int value;
	public String desc;
	
	private ChatSendState(int value,String desc)
	{
		this.value=value;
		this.desc=desc;
	}
}
