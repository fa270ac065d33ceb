/*
 * Lazily creates one shared instance that builds the competition record request: the token from
 * F.user plus optional paging and user filters go into a string map for the inherited execute.
 */
package cn.com.obbevel.service;

import cn.com.obbevel.F;
import cn.com.obbevel.service.domain.AppProxyResultDo;

import com.talrotro.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class GuessService extends BaseService{

	private static GuessService instance;
	
	public static GuessService getInstance(){
		
		if(instance == null){
			instance = new GuessService();
		}
		return instance;
	}
	private GuessService(){
		
	}
	
	/**
	 * 竞猜记录
	 * @return
	 */
	public AppProxyResultDo guessRecord(String endId, int toUserId){
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", F.user.getToken());
		
		if(StringUtil.isNotBlank(endId))map.put("endId", endId);
		// Zero means no target user, so the toUserId key is left out instead of being sent as "0".
		if(toUserId != 0) map.put("toUserId", toUserId + "");
		
		return execute("/guess/record.do", map);
	}
}
