/*
 * Sends WeChat account requests: login with the fields of a WechatUserDo, binding that user to a
 * phone with a verification code, and claiming a reward. Each request builds a fresh token-led map
 * for the inherited execute. Binding adds the same country prefix rule used for phone numbers
 * elsewhere: F.country's code, or "86" when it is null.
 */
package cn.com.obbevel.service;

import cn.com.obbevel.F;
import cn.com.obbevel.service.domain.AppProxyResultDo;
import cn.com.obbevel.wxapi.domain.WechatUserDo;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信相关.
 * 
 */
public class WeChatService extends BaseService {


	/** The instance. 单利 */
	private static WeChatService instance;

	/**
	 * 单利 .
	 * 
	 * @return the single WeChatService
	 */
	public static WeChatService getInstance() {

		if (instance == null) {
			instance = new WeChatService();
		}
		return instance;
	}

	/**
	 * private constructor.
	 */
	private WeChatService() {

	}

	/**
	 * 微信登录.
	 *
	 * @param weUser
	 * @return
	 */
	public AppProxyResultDo login(WechatUserDo weUser) {

		Map<String, String> map = new HashMap<String, String>();
		map.put("token", F.user.getToken());
		// Every profile field of weUser is copied as given, so weUser must be non-null. getSex()
		// is joined with an empty string, so a non-string value is sent in its text form.
		map.put("openid", weUser.getOpenid());
		map.put("unionid", weUser.getUnionid());
		map.put("nickname", weUser.getNickname());
		map.put("sex", weUser.getSex() + "");
		map.put("language", weUser.getLanguage());
		map.put("city", weUser.getCity());
		map.put("province", weUser.getProvince());
		map.put("country", weUser.getCountry());
		map.put("privilege", weUser.getPrivilege());
		map.put("headimgurl", weUser.getHeadimgurl());

		return execute("/user/weixin/login.do", map);
	}

	
	/**
	 * 绑定微信.
	 * binding
	 * @return
	 */
	public AppProxyResultDo binding(String phone,String code,WechatUserDo weUser) {
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", F.user.getToken());
		if(F.country==null){
			map.put("prefix", "86");
		}else{
			map.put("prefix", F.country.getCode());
		}
		map.put("phone", phone);
			map.put("code", code);
			// Binding sends only openid and unionid from weUser, not the profile fields that login
			// sends.
			map.put("openid", weUser.getOpenid());
			map.put("unionid", weUser.getUnionid());

        return execute("/user/weixin/binding.do",map);
    }
	
	/**
	 * 微信领取奖励
	 * @return
	 */
	public AppProxyResultDo reward(){
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", F.user.getToken());

		return execute("/user/weixin/reward.do", map);
	}
}
