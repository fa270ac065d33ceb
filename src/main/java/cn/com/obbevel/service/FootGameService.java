/*
 * Sends football game requests (game data, a bet and a paged bet record), each through the
 * inherited execute with the token from F.user.getToken(). getInstance lazily creates and returns
 * one shared instance.
 */
package cn.com.obbevel.service;

import cn.com.obbevel.F;
import cn.com.obbevel.service.domain.AppProxyResultDo;

import java.util.HashMap;
import java.util.Map;

public class FootGameService extends BaseService {

	private static FootGameService instance = null;

	public static FootGameService getInstance() {
		if (instance == null) {
			instance = new FootGameService();
		}
		return instance;
	}

	private FootGameService() {

	}

	public AppProxyResultDo gamesFoot() {
		Map<String, String> map = new HashMap<String, String>();
		
		map.put("token", F.user.getToken());
		
		return execute(GAMES_FOOT, map);
	}
	
	/**
	 * payType and payClolor are sent as decimal strings under those exact key names, so
	 * gamesFootBet("k", 1, 2) posts keyword=k, payType=1 and payClolor=2.
	 */
	public AppProxyResultDo gamesFootBet (String keyword ,int payType,int payClolor){
		Map<String, String> map = new HashMap<String, String>();
		
		map.put("token", F.user.getToken());
		map.put("keyword", keyword);
		map.put("payType", payType+"");
		map.put("payClolor", payClolor+"");
		
		return execute(GAMES_FOOT_BET, map);
		
	}
	
	
	public AppProxyResultDo gamesFootEcord(int endId) {
		Map<String, String> map = new HashMap<String, String>();
		
		map.put("token", F.user.getToken());
		// An endId of 0 leaves the key out, so a first call passes 0; any other value, negatives
		// included, is sent.
		if (endId!=0) {
			map.put("endId", endId+"");
		}
		
		
		return execute(GAMES_FOOT_RECORD, map);
	}
}
