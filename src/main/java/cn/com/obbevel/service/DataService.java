/*
 * Sends football and basketball data requests, each a map of the token from F.user.getToken() and
 * a keyword, through the inherited execute; getInstance lazily creates and returns one shared
 * instance.
 */
package cn.com.obbevel.service;

import cn.com.obbevel.F;
import cn.com.obbevel.service.domain.AppProxyResultDo;

import java.util.HashMap;
import java.util.Map;

public class DataService extends BaseService {

	private static DataService instance = null;

	public static DataService getInstance() {
		if (instance == null) {
			instance = new DataService();
		}
		return instance;
	}

	private DataService() {

	}

	/**
	 * The type argument is sent under the key keyword; footlive and basketdata follow the same
	 * pattern, each with its own path.
	 */
	public AppProxyResultDo footdata(String type) {
		Map<String, String> map = new HashMap<String, String>();

		map.put("token", F.user.getToken());
		map.put("keyword", type);
		return execute(FOOTDATA, map);
	}

	public AppProxyResultDo footlive(String type) {
		Map<String, String> map = new HashMap<String, String>();

		map.put("token", F.user.getToken());
		map.put("keyword", type);
		return execute(FOOTLIVE, map);
	}

	
	public AppProxyResultDo basketdata(String type) {
		Map<String, String> map = new HashMap<String, String>();

		map.put("token", F.user.getToken());
		map.put("keyword", type);
		return execute(BASKETDATA, map);
	}


}
