/*
 * Fetches score, team ranking and player statistics. The first two send only the token, and the
 * player request also sends an index. Each call builds a new map and hands it, with a fixed path,
 * to the inherited execute.
 */
package cn.com.obbevel.service;

import cn.com.obbevel.F;
import cn.com.obbevel.service.domain.AppProxyResultDo;

import java.util.HashMap;
import java.util.Map;

public class StatDataSrervice extends BaseService {

	private static StatDataSrervice instance;
	
	public static StatDataSrervice getInstance(){
		
		if(instance == null){
			instance = new StatDataSrervice();
		}
		return instance;
	}
	private StatDataSrervice(){
		
	}
	
	/**比分*/
	public AppProxyResultDo statScore(){
		Map<String,String> map = new HashMap<String, String>();
		map.put("token", F.user.getToken());

		return execute("/stat/score.do", map);
	}
	
	/**球队排行*/
	public AppProxyResultDo statTeam(){
		Map<String,String> map = new HashMap<String, String>();
		map.put("token", F.user.getToken());

		return execute("/stat/team.do", map);
	}
	
	/**球员*/
	public AppProxyResultDo statPlayer(int index){
		Map<String,String> map = new HashMap<String, String>();
		map.put("token", F.user.getToken());
		// index goes as decimal text with no check here, so any int value, negative included, is
		// sent as it is.
		map.put("index", index+"");

		return execute("/stat/player.do", map);
	}
	
}
