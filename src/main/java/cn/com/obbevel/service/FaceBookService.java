/*
 * Sends login and account-binding requests for a third-party id through the inherited execute,
 * each with the token from F.user.getToken(); getInstance lazily creates and returns one shared
 * instance.
 */
package cn.com.obbevel.service;

import cn.com.obbevel.F;
import cn.com.obbevel.service.domain.AppProxyResultDo;

import java.util.HashMap;
import java.util.Map;

public class FaceBookService extends BaseService {

	private static FaceBookService instance = null;

	public static FaceBookService getInstance() {
		if (instance == null) {
			instance = new FaceBookService();
		}
		return instance;
	}

	private FaceBookService() {

	}
	
	/**
	 * facebook登录
	 * @param fbid
	 * @return
	 */
	public AppProxyResultDo facebookLogin(String fbid){
	
	
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", F.user.getToken());
		map.put("fbid", fbid);
		return execute(FACEBOOK_LOGIN, map);
	}
	/**
	 * facebook绑定
	 * @param phone
	 * @param code
	 * @param fbid
	 * @param nickname
	 * @param headimgurl
	 * @param sex
	 * @return
	 */
	public AppProxyResultDo facebookBinding(String phone,String code,String fbid,String nickname,String headimgurl,int sex){
		Map<String, String> map = new HashMap<String, String>();

		map.put("token", F.user.getToken());
		
		// When F.country is null the phone prefix defaults to 86; otherwise the value of
		// F.country.getCode() is sent.
		if (F.country == null) {
			map.put("prefix", "86");
		} else {
			map.put("prefix", F.country.getCode());
		}
		map.put("phone", phone);
		map.put("code", code);
		map.put("fbid", fbid);
		map.put("nickname", nickname);
		map.put("headimgurl", headimgurl);
		// The other arguments are put under their own names unchanged; only sex is converted, to
		// its decimal string.
		map.put("sex", sex+"");
	return execute(FACEBOOK_BINDING, map);
	}

}
