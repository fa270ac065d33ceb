/*
 * Sends basketball statistic requests, each carrying the token from F.user.getToken(), through the
 * inherited execute; getInstance lazily creates and returns one shared instance.
 */
package cn.com.obbevel.service;

import cn.com.obbevel.F;
import cn.com.obbevel.service.domain.AppProxyResultDo;

import java.util.HashMap;
import java.util.Map;

public class BasketBallDataService extends BaseService {

	private static BasketBallDataService instance = null;

	public static BasketBallDataService getInstance() {
		if (instance == null) {
			instance = new BasketBallDataService();
		}
		return instance;
	}

	private BasketBallDataService() {

	}

	/**
	 * The scoreid argument goes out under the key scoreidstr, together with the token, to the
	 * SCORESTAT path.
	 */
	public AppProxyResultDo scorestat(String scoreid) {
		Map<String, String> map = new HashMap<String, String>();

		map.put("token", F.user.getToken());
		map.put("scoreidstr", scoreid);
		return execute(SCORESTAT, map);
	}

	/**
	 * NBA记录
	 * 
	 * @return
	 */
	public AppProxyResultDo record() {
		Map<String, String> map = new HashMap<String, String>();

		map.put("token", F.user.getToken());
		return execute(NBA_RECORD, map);
	}

}
