/*
 * Lists the SMS code purposes. Each constant holds a numeric id, which is sent as the type, and a
 * Chinese description.
 */
package cn.com.obbevel.util;

/**
 * 短信验证码类型，id作为type发给/user/v2/sendMsg.do
 */
public enum CodeUtil
{
	REGISTER(1, "注册"), LOGIN(2, "登录"), BACKPWD(3, "找回密码"), PAYPWD(4, "交易密码"), UPDATEPHONE(5, "更换手机"), WECHAT(6, "微信绑定"), FACEBOOK(7, "Facebook绑定");

	/**
	 * Both fields are public and final, so callers read id and desc directly without getters.
	 */
	public final Integer id;
	public final String desc;

	private CodeUtil(Integer id, String desc)
	{
		this.id = id;
		this.desc = desc;
	}
}
