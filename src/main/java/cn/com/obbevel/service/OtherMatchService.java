/*
 * Builds requests for basketball and football score lists, competition lists and bets, plus the
 * schedule, with one method per path. Each method starts a fresh map with the token from F.user,
 * adds its arguments as strings and returns whatever the inherited execute gives back. The two
 * sports use the same parameter shapes and differ only in path, so a change to one score or bet
 * method usually needs the matching change in the other. The instance is created on the first
 * getInstance call and reused after that.
 */
package cn.com.obbevel.service;

import cn.com.obbevel.F;
import cn.com.obbevel.service.domain.AppProxyResultDo;

import com.talrotro.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class OtherMatchService extends BaseService{

	private static OtherMatchService instance;
	
	public static OtherMatchService getInstance(){
		
		if(instance == null){
			instance = new OtherMatchService();
		}
		return instance;
	}
	private OtherMatchService(){
		
	}
	
	/**
	 * 篮球比分列表
	 * @param ids
	 * @return
	 */
	public AppProxyResultDo scoreBasket(String ids, String status){
		
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", F.user.getToken());
		map.put("ids", ids);
		
		// status is optional: a blank value leaves the key out, so the request then carries only
		// token and ids.
		if(StringUtil.isNotBlank(status))map.put("status", status);
		
		return execute("/score/basket.do", map);
	}
	
	/**
	 * 篮球期天列表
	 * @param ids
	 * @return
	 */
	public AppProxyResultDo guessBasket(String ids){
		
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", F.user.getToken());
		map.put("ids", ids);

		return execute("/guess/basket.do", map);
	}
	
	/**
	 * 篮球竞猜下注
	 * @param keyword
	 * @param payClolor
	 * @param payType
	 * @return
	 */
	public AppProxyResultDo guessBasketbet(String keyword, String payType, String payClolor){
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", F.user.getToken());
		map.put("keyword", keyword);
		map.put("payType", payType);
		// payType and payClolor are passed through as given, with no blank check, unlike status in
		// the score methods.
		map.put("payClolor", payClolor);

		return execute("/guess/basketbet.do", map);
	}
	
	
	
	
	/**
	 * 足球比分列表
	 * @param ids
	 * @return
	 */
	public AppProxyResultDo scoreFoot(String ids, String status){
		
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", F.user.getToken());
		map.put("ids", ids);
		
		// Same optional rule as the basketball list: a blank status is simply not sent.
		if(StringUtil.isNotBlank(status))map.put("status", status);
		
		return execute("/score/foot.do", map);
	}
	
	/**
	 * 足球期天列表
	 * @param ids
	 * @return
	 */
	public AppProxyResultDo guessFoot(String ids){
		
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", F.user.getToken());
		map.put("ids", ids);

		return execute("/guess/foot.do", map);
	}
	
	/**
	 * 足球竞猜下注
	 * @param keyword
	 * @param payClolor
	 * @param payType
	 * @return
	 */
	public AppProxyResultDo guessFootbet(String keyword, String payType, String payClolor){
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", F.user.getToken());
		map.put("keyword", keyword);
		map.put("payType", payType);
		map.put("payClolor", payClolor);

		return execute("/guess/footbet.do", map);
	}
	
	/**赛程*/
	public AppProxyResultDo scoreMatches(int type){
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", F.user.getToken());
		// type is sent as its decimal text, e.g. 2 becomes "2".
		map.put("type", type+"");
		
		return execute("/score/matches.do", map);
	}
}
