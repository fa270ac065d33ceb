/*
 * Builds token-bearing request parameters for the home screen and a paged score list, and sends
 * them through the inherited execute to fixed server paths. getInstance creates one instance on
 * first use and returns that same instance afterwards.
 */
package cn.com.obbevel.service;

import cn.com.obbevel.F;
import cn.com.obbevel.service.domain.AppProxyResultDo;

import java.util.HashMap;
import java.util.Map;

/**
 * 首页
 * 
 */
public class BallScoreService extends BaseService {

	private static BallScoreService instance = null;

	public static BallScoreService getInstance() {
		if (instance == null) {
			instance = new BallScoreService();
		}
		return instance;
	}

	private BallScoreService() {

	}

	/**
	 * 首页
	 * 
	 * @return
	 */
	public AppProxyResultDo home() {
		Map<String, String> map = new HashMap<String, String>();

		map.put("token", F.user.getToken());
		return execute(INDEX_HOME, map);
	}

	/**
	 * Sends the time parameter only when endid is nonzero, so 0 asks for the list without it; a
	 * call such as scoreList("1", 20L) resolves to this overload and sends time=20.
	 */
	public AppProxyResultDo scoreList(String type, long endid) {
		Map<String, String> map = new HashMap<String, String>();

		map.put("token", F.user.getToken());
		map.put("scoreId", type);
		if (endid != 0) {

			map.put("time", endid + "");
		}
		return execute(INDEX_SCORELIST, map);
	}

	/**
	 * An int argument selects this overload instead, so scoreList("1", 20) sends limit=20 rather
	 * than time; a value of 0 or below sends no limit key at all.
	 */
	public AppProxyResultDo scoreList(String type, int endid) {
		Map<String, String> map = new HashMap<String, String>();

		map.put("token", F.user.getToken());
		map.put("scoreId", type);
		if (endid > 0) {

			map.put("limit", endid+ "");
		}
		return execute(INDEX_SCORELIST, map);
	}
}
