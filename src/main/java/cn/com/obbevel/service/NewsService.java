/*
 * Turns news content and news list queries into string parameter maps, each starting with the
 * token from F.user, and passes each map with its path to the inherited execute; the one instance
 * is created on the first getInstance call.
 */
package cn.com.obbevel.service;

import cn.com.obbevel.F;
import cn.com.obbevel.service.domain.AppProxyResultDo;

import java.util.HashMap;
import java.util.Map;

public class NewsService extends BaseService{

	private static NewsService instance;
	
	public static NewsService getInstance(){
		
		if(instance == null){
			instance = new NewsService();
		}
		return instance;
	}
	private NewsService(){
		
	}
	
	/**新闻内容*/
	public AppProxyResultDo getContent(int id){
		
		Map<String,String> map = new HashMap<String, String>();
		map.put("token", F.user.getToken());
		map.put("id", id+"");

		return execute("/news/v2/content.do", map);
	}
	
	/*新闻列表*/
	public AppProxyResultDo getItem(int matchid, long time){
		Map<String,String> map = new HashMap<String, String>();
		map.put("token", F.user.getToken());
		map.put("matchid", matchid+"");
		// -1 means no cutoff, so no endtime key is sent; any other value, e.g. 1500, goes as
		// "1500".
		if(time != -1){
			map.put("endtime", time+"");
		}
		
		return execute("/news/sublist.do", map);
	}
	
}
