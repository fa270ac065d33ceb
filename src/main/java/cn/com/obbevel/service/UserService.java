/*
 * Builds the account requests: verification codes, registration, login by password or by SMS,
 * logout, phone change, password and payment password setting and recovery, profile edits,
 * transfers, image upload, tasks and the push setting. Every method starts a new map with the
 * token from F.user. Methods that take a phone number also add a country prefix, taken from
 * F.country when it is set and "86" otherwise. Passwords pass through MD5Encoder.md5 before they
 * enter the map. Most methods end in the inherited execute, while the upload goes through
 * executeWithFile with the File attached.
 */
package cn.com.obbevel.service;

import cn.com.obbevel.F;
import cn.com.obbevel.service.domain.AppProxyResultDo;
import cn.com.obbevel.util.CodeUtil;

import com.talrotro.MD5Encoder;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 用户 登录 注册界面
 * 
 */
public class UserService extends BaseService{


	private static UserService instance;
	
	public static UserService getInstance(){
		
		if(instance == null){
			instance = new UserService();
		}
		
		return instance;
	}
	
	private UserService(){
		
	}

	/**
	 * 1.1发送验证码
	 * 
	 * @return 执行结果
	 * userSendMsg
	 */
	public AppProxyResultDo userSendMsg(String phone,CodeUtil code) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", F.user.getToken());
		map.put("phone", phone);
		// This prefix block is repeated in every phone method: with F.country null the literal
		// "86" is sent, otherwise F.country.getCode(). A change must be made in each copy,
		// including the one in WeChatService.binding.
		if(F.country==null){
			map.put("prefix", "86");
		}else{
			map.put("prefix", F.country.getCode());
		}
		// code.id is read and turned into text here, so a CodeUtil whose id is null fails at this
		// point, before any request is made.
		map.put("type", code.id.toString());
		
		return execute("/user/v2/sendMsg.do", map);
	}

	
	
	/**
	 * 1.2注册
	 * 
	 * @return 执行结果 userRegistered
	 */
	public AppProxyResultDo userRegistered(String phone,String code,String pwd) {

		Map<String, String> map = new HashMap<String, String>();
		map.put("token", F.user.getToken());
		map.put("phone", phone);
		if(F.country==null){
			map.put("prefix", "86");
		}else{
			map.put("prefix", F.country.getCode());
		}
		map.put("code", code);
		// Only the md5 result is sent; the raw pwd argument never goes into the map.
		map.put("pwd", MD5Encoder.md5(pwd));
		
		
		return execute("/user/registered.do", map);
	}

	
	/**
	 * 1.3登录
	 * 
	 * @return 执行结果 userLogin
	 */
	public AppProxyResultDo userLogin(String phone, String pwd) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", F.user.getToken());
		map.put("phone", phone);
		if(F.country==null){
			map.put("prefix", "86");
		}else{
			map.put("prefix", F.country.getCode());
		}
		// Hashed the same way as at registration, so the login form of the password matches the
		// registered one.
		map.put("pwd", MD5Encoder.md5(pwd));

		return execute("/user/login.do", map);
	}

	/**
	 * 1.7注销
	 * 
	 * @return 执行结果 userOut
	 */
	public AppProxyResultDo userOut() {

		Map<String, String> map = new HashMap<String, String>();
		map.put("token", F.user.getToken());

		return execute("/user/out.do", map);

	}
	/**
	 * 1.修改手机   changephone 
	 * 
	 * @return 执行结果 guessChangephone
	 */
	public AppProxyResultDo guessChangephone(String phone,String code) {

		Map<String, String> map = new HashMap<String, String>();
		map.put("token", F.user.getToken());
		map.put("phone", phone);
		if(F.country==null){
			map.put("prefix", "86");
		}else{
			map.put("prefix", F.country.getCode());
		}
		map.put("code", code);
		
		return execute("/user/changephone.do", map);
	}


	/**
	 * 1.2 短信登录
	 * 
	 * @return 执行结果 smslogin
	 */
	public AppProxyResultDo userSmslogin(String phone,String code) {

		Map<String, String> map = new HashMap<String, String>();
		map.put("token", F.user.getToken());
		// Same prefix rule as the other phone methods, though here the prefix is added before the
		// phone; map order does not matter to HashMap.
		if(F.country==null){
			map.put("prefix", "86");
		}else{
			map.put("prefix", F.country.getCode());
		}
		map.put("phone", phone);
		map.put("code", code);

		return execute("/user/smslogin.do", map);
	}
	
	
	/**
	 * 1.8 设置提现密码 setpaypwd
	 * 
	 * @return 执行结果 setpaypwd
	 */
	public AppProxyResultDo userSetpaypwd(String pwd) {

		Map<String, String> map = new HashMap<String, String>();
		map.put("token", F.user.getToken());
		// The payment password goes under the key paypwd here, while recovery in userGetpaypwd
		// sends it under pwd.
		map.put("paypwd", MD5Encoder.md5(pwd));

		return execute("/user/setpaypwd.do", map);

	}

	
	/**
	 * 1.12找交易密码 getpaypwd
	 * 
	 * @return 执行结果 getpaypwd
	 */
	public AppProxyResultDo userGetpaypwd(String pwd, String code) {

		Map<String, String> map = new HashMap<String, String>();
		map.put("token", F.user.getToken());
		// The new value is hashed the same way as in userSetpaypwd, and code is sent unchanged.
		map.put("pwd", MD5Encoder.md5(pwd));
		map.put("code", code);

		return execute("/user/getpaypwd.do", map);

	}

	/**
	 * 1.10 随机猜找密码 getpwd
	 * 
	 * @return 执行结果 getpwd
	 */
	public AppProxyResultDo userGetpwd(String pwd, String code) {

		Map<String, String> map = new HashMap<String, String>();
		map.put("token", F.user.getToken());
		// Login password recovery sends the same pwd and code shape as the payment password
		// recovery; only the path differs.
		map.put("pwd", MD5Encoder.md5(pwd));
		map.put("code", code);

		return execute("/user/getpwd.do", map);

	}
	
	/**
	 * 1.17 变更昵称 
	 * 	
	 * @param nick
	 * @return
	 */
	public AppProxyResultDo userNick(String nick){
		Map<String, String> map = new HashMap<String, String>();
		
		map.put("token", F.user.getToken());
		map.put("nick", nick);

		return execute("/user/nick.do", map);
	}
	
	/**
	 * 1.18 设置头像
	 * 
	 * @param img
	 * @return
	 */
	public AppProxyResultDo userHead(String img){
		Map<String, String> map = new HashMap<String, String>();

		map.put("token", F.user.getToken());
		map.put("img", img);

		return execute("/user/head.do", map);
	}
	
	/**
	 * 1.19 变更性别
	 * @param sex
	 * @return
	 */
	public AppProxyResultDo sex(int sex){
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", F.user.getToken());
		// sex is sent as the int's decimal text; the values it may take are not checked here.
		map.put("sex", sex+"");
		
		return execute("/user/sex.do", map);
	}
	
	/**
	 * 转赠
	 * @param toUserId
	 * @param payWord
	 * @param amount
	 * @return
	 * userTransfer
	 */
	public AppProxyResultDo userTransfer(String toUserId, String payWord, int amount){
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", F.user.getToken());
		// payWord goes through the same MD5Encoder.md5 call as userSetpaypwd, so both send the
		// value in the same form.
		map.put("payWord",MD5Encoder.md5(payWord));
		// amount goes as decimal text with no range check here, e.g. 100 becomes "100".
		map.put("amount", amount+"");
		map.put("toUserId", toUserId);

		return execute("/user/transfer.do", map);
	}
	

	public AppProxyResultDo uploadPic(String url){
		
		// Wraps the path in a File and delegates, so both overloads send the same request; the
		// path is not checked for existence here.
		File file = new File(url);
		return uploadPic(file);
	}
	public AppProxyResultDo uploadPic(File file){
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", F.user.getToken());
		// Only the last path element is sent as fileName, e.g. a file at /sdcard/a/b.jpg gives
		// b.jpg; the file itself goes to executeWithFile as a separate argument.
		map.put("fileName", file.getName());
		return executeWithFile("/common/upload.do", map, file);
	}
	
	/**新手任务*/
	public AppProxyResultDo task(){
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", F.user.getToken());

		return execute("/task/info.do", map);
	}
	
	/**任务完成*/
	public AppProxyResultDo taskdone(int taskId){
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", F.user.getToken());
		// taskId is sent as decimal text, e.g. 3 becomes "3".
		map.put("taskId", taskId+"");
		

		return execute("/task/taskDone.do", map);
	}
	
	
	/*推送是否打开关注*/
	public AppProxyResultDo guessattention(boolean attention){
		Map<String,String> map = new HashMap<String, String>();
		map.put("token", F.user.getToken());
		
		// The boolean is sent as the text "true" or "false".
		map.put("attention", attention+"");

		return execute("/user/guessattention.do", map);
	}

}
