/*
 * Sends consumption requests (paged record lists, item use and item purchase) as token-bearing
 * string maps through the inherited execute. The list calls page by sending back the endId from
 * the previous reply; getInstance returns one lazily created instance.
 */
package cn.com.obbevel.service;

import cn.com.obbevel.F;
import cn.com.obbevel.service.domain.AppProxyResultDo;

import com.talrotro.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class ConsumeService extends BaseService {

	private static ConsumeService instance = null;

	public static ConsumeService getInstance() {
		if (instance == null) {
			instance = new ConsumeService();
		}
		return instance;
	}

	private ConsumeService() {

	}

	/**
	 * 
	 * @param endId
	 *            如果为空则为第一页，根据返回数据的endId上传
	 * @return
	 */
	public AppProxyResultDo record(String endId) {
		Map<String, String> map = new HashMap<String, String>();

		map.put("token", F.user.getToken());

		// The endId key is added only when StringUtil.isNotBlank accepts the value; otherwise the
		// map holds just the token.
		if (StringUtil.isNotBlank(endId)) {
			map.put("endId", endId);
		}

		return execute(CONSUME_RECORD, map);
	}
	
	/**
	 * 
	 * @param endId
	 *            如果为空则为第一页，根据返回数据的endId上传
	 * @return
	 */
	public AppProxyResultDo color(String endId) {
		Map<String, String> map = new HashMap<String, String>();

		map.put("token", F.user.getToken());

		// Same paging rule as record, sent to the CONSUME_COLOR path.
		if (StringUtil.isNotBlank(endId)) {
			map.put("endId", endId);
		}

		return execute(CONSUME_COLOR, map);
	}

	/**
	 * 
	 * 加速卡
	 * 
	 * @param itemId
	 *            购买道具ID
	 * @param useRoomid
	 *            需要加速的房间roomid
	 * @return
	 */
	public AppProxyResultDo use(int itemId, String useRoomid) {
		// itemId goes out under the key goodsId and useRoomid under roomId, so use(3, "r1") posts
		// goodsId=3 and roomId=r1.
		Map<String, String> map = new HashMap<String, String>();

		map.put("token", F.user.getToken());
		map.put("goodsId", itemId + "");
		map.put("roomId", useRoomid);
		return execute(CONSUME_USE, map);
	}
	/**
	 * 
	 * 购买道具
	 * 
	 * @param goodsId
	 *            购买道具ID
	 * @return
	 */
	public AppProxyResultDo buy(int goodsId) {
		Map<String, String> map = new HashMap<String, String>();
		
		map.put("token", F.user.getToken());
		map.put("goodsId", goodsId + "");
		return execute(CONSUME_BUY, map);

	}

}
