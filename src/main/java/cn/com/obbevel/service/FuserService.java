/*
 * Combines a local friend store reached through FuserDao with two server calls. queryAll caches
 * the list it gets from FuserDao in the fuserDo field. update and updateFremarks clear that field
 * before writing, so the next queryAll reads the store again, while queryById goes straight to
 * FuserDao. remark and info post token-bearing maps through the inherited execute.
 */
package cn.com.obbevel.service;

import cn.com.obbevel.F;
import cn.com.obbevel.dao.FuserDao;
import cn.com.obbevel.dao.domain.FuserDo;
import cn.com.obbevel.service.domain.AppProxyResultDo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FuserService extends BaseService {

	private static FuserService instance = null;

	/**
	 * Cached result of queryAll; null means either not loaded yet or cleared by a write. The same
	 * list object is returned to every caller until the next write.
	 */
	private List<FuserDo> fuserDo;

	public static FuserService getInstance() {
		if (instance == null) {
			instance = new FuserService();
		}
		return instance;
	}

	private FuserService() {

	}

	public void updateFremarks(String fremarks, String fuid) {
		// Cleared before the write, so even if the write throws, the next queryAll reloads rather
		// than returning the old list.
		fuserDo = null;
		FuserDao.getInstance().updateFremarks(fremarks, fuid);
	}

	public void update(FuserDo fuser) {
		fuserDo = null;

		FuserDao.getInstance().update(fuser);
	}

	/**
	 * 获取好友列表
	 * 
	 * @return
	 */
	public List<FuserDo> queryAll() {
		// A null list from FuserDao leaves the cache unset, so the next call queries the store
		// again; an empty list is kept and returned.
		if (fuserDo == null) {
			fuserDo = FuserDao.getInstance().queryAll();
		}
		return fuserDo;
	}

	/**
	 * 根据好友id获取好友详情
	 * 
	 * @param Id
	 *            好友id
	 * @return
	 */
	public FuserDo queryById(String Id) {

		return FuserDao.getInstance().queryById(Id);
	}

	/**
	 * 备注 remark用户离线备注
	 * 
	 * @param id
	 *            用户id
	 * @param remark
	 *            备注
	 * @return
	 */
	public AppProxyResultDo remark(String id, String remark) {
		Map<String, String> map = new HashMap<String, String>();

		map.put("token", F.user.getToken());
		map.put("id", id);
		map.put("remark", remark);
		return execute(USER_REMARK, map);
	}
	
	/**
	 * 用户信息
	 * 
	 * @param id
	 *            用户id
	 * @param endId
	 * @return
	 */
	public AppProxyResultDo info(String id,
			String endId) {
		Map<String, String> map = new HashMap<String, String>();

		map.put("token", F.user.getToken());

		// endId is put even when null or empty, unlike the record calls in ConsumeService, which
		// leave out a blank endId.
		map.put("endId", endId);
		map.put("toUserId",  id);
		return execute(USER_INFO, map);
	}
}
