/*
 * Wraps a mixed set of server calls (winning lists, keyword like and unlike, following and fans
 * lists, purchases, hot and followed matches, and a third-party login), each built as a string
 * parameter map and passed to the inherited execute. Every method except userThirdlogin puts the
 * token from F.user.getToken(); userThirdlogin sends only the openid and nickname of the given
 * WechatUserDo. Numbers become decimal strings by concatenation, and optional paging values are
 * left out of the map when they do not apply. getInstance creates one instance on first use and
 * returns it afterwards.
 */
package cn.com.obbevel.service;

import cn.com.obbevel.F;
import cn.com.obbevel.service.domain.AppProxyResultDo;
import cn.com.obbevel.wxapi.domain.WechatUserDo;

import java.util.HashMap;
import java.util.Map;

public class CommonService extends BaseService {

	private static CommonService instance = null;

	public static CommonService getInstance() {
		if (instance == null) {
			instance = new CommonService();
		}
		return instance;
	}

	private CommonService() {

	}

	/**
	 * 系统消息列表数据
	 * 
	 * @param id
	 * @param mid
	 * @return
	 */
	public AppProxyResultDo guessWinning(int id, int mid) {
		Map<String, String> map = new HashMap<String, String>();

		map.put("token", F.user.getToken());
		map.put("type", "" + id);
		map.put("channel", "" + mid);
		return execute(GUESS_WINNING, map);
	}
	public AppProxyResultDo guessBasketschemeNews(String key) {
		Map<String, String> map = new HashMap<String, String>();

		map.put("token", F.user.getToken());
		map.put("keyword", key);
		return execute(GUESS_BASKETSCHEME_NEWS, map);
	}
	public AppProxyResultDo guessFootschemeNews(String key) {
		Map<String, String> map = new HashMap<String, String>();

		map.put("token", F.user.getToken());
		map.put("keyword", key);
		return execute(GUESS_FOOTSCHEME_NEWS, map);

	}
	/**
	 * 我关注的人列表
	 * 
	 * @return
	 */
	public AppProxyResultDo attention(int toUserId, long endtime) {
		Map<String, String> map = new HashMap<String, String>();

		map.put("token", F.user.getToken());
		map.put("toUserId", toUserId + "");
		if (endtime > 0) {
			map.put("endtime", endtime + "");
		}
		return execute(USER_MYATTENTION, map);

	}

	/**
	 * 关注我的人列表
	 */
	public AppProxyResultDo fans(int toUserId, long endtime) {
		Map<String, String> map = new HashMap<String, String>();

		map.put("token", F.user.getToken());
		map.put("toUserId", toUserId + "");
		if (endtime > 0) {
			map.put("endtime", endtime + "");
		}
		return execute(USER_MYFANS, map);

	}

	/**
	 * 关注
	 */
	public AppProxyResultDo attention(String toUserId) {
		Map<String, String> map = new HashMap<String, String>();

		map.put("token", F.user.getToken());
		map.put("toUserId", toUserId);
		return execute(USER_ATTENTION, map);

	}

	/**
	 * 取消关注
	 * 
	 * @return
	 */
	public AppProxyResultDo attentionout(String toUserId) {
		Map<String, String> map = new HashMap<String, String>();

		map.put("token", F.user.getToken());
		map.put("toUserId", toUserId);
		return execute(USER_ATTENTIONOUT, map);

	}

	/**
	 * 购买关注查看
	 * 
	 * @return
	 */
	public AppProxyResultDo withguess(String toUserId) {
		Map<String, String> map = new HashMap<String, String>();

		map.put("token", F.user.getToken());
		map.put("toUserId", toUserId);
		return execute(CONSUME_WITHGUESS, map);

	}

	/**
	 * 购买关注查看
	 * 
	 * @return
	 */
	public AppProxyResultDo withpeep() {
		Map<String, String> map = new HashMap<String, String>();

		map.put("token", F.user.getToken());
		return execute(CONSUME_WITHPEEP, map);

	}

	/**
	 * 购买大赛券
	 * 
	 * @return
	 */
	public AppProxyResultDo buybeans(int total, int type) {
		Map<String, String> map = new HashMap<String, String>();

		map.put("token", F.user.getToken());
		map.put("total", total+ "");
		map.put("type", type + "");

		return execute(CARD_BUY, map);

	}

	/**
	 * 购买关注查看
	 * 
	 * @return
	 */
	public AppProxyResultDo buypeep(int total, int type) {
		Map<String, String> map = new HashMap<String, String>();

		map.put("token", F.user.getToken());
		map.put("total", total + "");
		map.put("type", type + "");

		return execute(CARD_BUY, map);

	}

	/**
	 * Posts only the token, to INDEX_V2_HOME, whose value is the v3 home path.
	 */
	public AppProxyResultDo indexHome() {
		Map<String, String> map = new HashMap<String, String>();

		map.put("token", F.user.getToken());
		return execute(INDEX_V2_HOME, map);
	}

	/**
	 * 喜欢推荐关键字
	 * 
	 * @param keyword
	 * @return
	 */
	public AppProxyResultDo guessLike(String keyword) {

		Map<String, String> map = new HashMap<String, String>();

		map.put("token", F.user.getToken());
		map.put("keyword", keyword);
		return execute(GUESS_LIKE, map);

	}

	/**
	 * 不喜欢推荐关键字
	 * 
	 * @param keyword
	 * @return
	 */
	public AppProxyResultDo guessNotLike(String keyword) {

		Map<String, String> map = new HashMap<String, String>();

		map.put("token", F.user.getToken());
		map.put("keyword", keyword);
		return execute(GUESS_UNLIKE, map);

	}

	/**
	 * 老的预测界面 需要时间戳
	 * 
	 * */
	public AppProxyResultDo oldWinning(int type, int mid, long starttime,
			long endtime) {
		Map<String, String> map = new HashMap<String, String>();

		map.put("token", F.user.getToken());
		map.put("type", type + "");
		map.put("channel", mid + "");
		// A starttime of -1 means no time window: both starttime and endtime are then left out,
		// and endtime is only ever sent together with starttime.
		if (starttime != -1) {
			map.put("starttime", starttime + "");
			map.put("endtime", endtime + "");
		}

		return execute(OLD_WINNING, map);

	}

	/**
	 * 最热赛事
	 * 
	 * */
	public AppProxyResultDo scoreHot() {

		Map<String, String> map = new HashMap<String, String>();

		map.put("token", F.user.getToken());
		return execute(SCORE_HOT, map);

	}

	/**
	 * 我的关注赛程
	 * 
	 * */
	public AppProxyResultDo myattention() {
		Map<String, String> map = new HashMap<String, String>();

		map.put("token", F.user.getToken());
		return execute(MYATTENTION, map);
	}
	/**
	 * 第三方登陆
	 * 
	 * */
	public AppProxyResultDo userThirdlogin(WechatUserDo wehChat) {
		Map<String, String> map = new HashMap<String, String>();

		// No token is added here; the server receives only openid and nick taken from the given
		// object.
		map.put("openid", wehChat.getOpenid());
		map.put("nick", wehChat.getNickname());
		return execute(WEIXINLOGIN, map);
		
	}

	/**
	 * Posts only the token to the DUIBA_RUL path.
	 */
	public AppProxyResultDo duiBa() {
		Map<String, String> map = new HashMap<String, String>();

		map.put("token", F.user.getToken());
		return execute(DUIBA_RUL, map);
	}

}
