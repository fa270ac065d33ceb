/*
 * Builds the two competition-page requests, the index load and a bet, each as a string map led by
 * the token and passed to the inherited execute; the single instance is made on the first
 * getInstance call.
 */
package cn.com.obbevel.service;

import cn.com.obbevel.F;
import cn.com.obbevel.service.domain.AppProxyResultDo;

import java.util.HashMap;
import java.util.Map;

/**
 * 竞猜界面
 *
 */
public class QuizService extends BaseService{

	private static QuizService instance;
	
	public static QuizService getInstance(){
		
		if(instance == null){
			instance = new QuizService();
		}
		return instance;
	}
	
	private QuizService(){
		
	}
	
	/**
	 * 竞猜首页
	 * @return
	 */
	public AppProxyResultDo guess(){
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", F.user.getToken());

		return execute("/guess/index.do", map);
	}
	
	
	/**
	 * 2.4竞猜下注
	 * @param type
	 * @param payClolor
	 * @param schemeId
	 * @return
	 */
	public AppProxyResultDo guessBet(int type,int payClolor,String schemeId){
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", F.user.getToken());
		// The caller's type argument is sent under the key payType, and both ints become decimal
		// text, e.g. type 1 and payClolor 3 give "1" and "3".
		map.put("payType", type+"");
		map.put("payClolor", payClolor+"");
		map.put("schemeId", schemeId);
		
		return execute("/guess/bet.do", map);
	}
}
