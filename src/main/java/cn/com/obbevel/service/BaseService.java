/*
 * Holds the relative server paths used by the service subclasses, and the two methods that post a
 * string parameter map to SERVER_URL plus one of those paths and turn the reply into an
 * AppProxyResultDo. Subclasses build a HashMap of parameters, usually with a token, and pass it
 * with a path constant to execute, or to executeWithFile when a file goes along. Both methods
 * return a non-null result: either the parsed reply, or a locally built result with status 1 and a
 * message when the reply is blank or cannot be parsed.
 */
package cn.com.obbevel.service;

import cn.com.obbevel.F;
import cn.com.obbevel.service.domain.AppProxyResultDo;

import com.talrotro.HttpUtil;
import com.talrotro.JsonUtil;
import com.talrotro.StringUtil;

import java.io.File;
import java.util.Map;

/**
 * service基类
 * 
 */
public class BaseService {

	/**
	 * Each path is appended unchanged to SERVER_URL, so it has to begin with a slash; the constant
	 * names do not always match their paths, for example INDEX_V2_HOME resolves to a v3 path and
	 * USER_INFO to a guess record path.
	 */
	protected static final String USER_LOGIN = "/user/login.do";

	protected static final String USER_SMSLOGIN = "/user/smslogin.do";

	protected static final String USER_TRANSFER = "/user/transfer.do";

	protected static final String GUESS_LIKE = "/guess/like.do";

	protected static final String GUESS_UNLIKE = "/guess/unlike.do";

	protected static final String GUESS_FOOTBET = "/guess/footbet.do";
	protected static final String GUESS_BASKETBET = "/guess/basketbet.do";

	protected static final String GUESSATTENTION = "/user/guessattention.do";

	/**
	 * These payment paths carry an extra /tx-ball segment in front, so they resolve one level
	 * deeper under SERVER_URL than the other paths.
	 */
	protected static final String WECHAT_ORDER = "/tx-ball/pay/weixin/order.do";
	protected static final String YIBAO_DEBIT = "/tx-ball/pay/yibao/debit.do";
	protected static final String YIBAO_CREDIT = "/tx-ball/pay/yibao/credit.do";
	protected static final String ALIPAY_ORDER = "/tx-ball/pay/alipay/order.do";
	protected static final String INDEX_V2_HOME = "/index/v3/home.do";

	protected static final String ALIPAY_CALLBACK = "/tx-ball/pay/alipay/callback.do";
	protected static final String DEVICEVERIFY = "/device/deviceVerify.do";
	protected static final String GUESS_FOOTSCHEME_NEWS = "/guess/v2/footscheme.do";
	protected static final String GUESS_BASKETSCHEME_NEWS = "/guess/v2/basketscheme.do";
	protected static final String GUESS_WINNING = "/guess/v2/winning.do";
	protected static final String USER_GETPWD = "/user/getpwd.do";
	protected static final String GUESS_RECORD = "/guess/record.do";
	protected static final String CONSUME_COLOR = "/consume/color.do";

	/**
	 * COMMON and COMMON_UPLOAD hold the same path as two separate constants; changing one leaves
	 * the other as it is.
	 */
	protected static final String COMMON = "/common/upload.do";
	protected static final String MYATTENTION = "/score/myattention.do";
	
	protected static final String FACEBOOK_LOGIN = "/user/facebook/login.do";

	protected static final String SCORE_HOT = "/score/hot.do";
	protected static final String ROOM = "/index/room.do";
	protected static final String GAMES_FOOT_RECORD = "/games/foot/record.do";
	protected static final String GAMES_FOOT_BET = "/games/foot/bet.do";
	protected static final String OLD_WINNING = "/guess/v2/log/winning.do";

	protected static final String DEVICEINFO = "/app/deviceInfo.do";
	
	protected static final String USER_MYATTENTION = "/user/myattention.do";
	protected static final String USER_MYFANS = "/user/myfans.do";
	
	protected static final String USER_SETPAYPWD = "/user/setpaypwd.do";
	protected static final String USER_GETPAYPWD = "/user/getpaypwd.do";
	
	protected static final String GAMES_FOOT = "/games/foot.do";
	
	protected static final String USER_NICK = "/user/nick.do";
	protected static final String USER_HEAD = "/user/head.do";
	protected static final String USER_SEX = "/user/sex.do";
	protected static final String USER_OUT = "/user/out.do";
	protected static final String INDEX_HOME = "/index/home.do";
	protected static final String GUESS_CHANGEPHONE = "/user/changephone.do";
	protected static final String GUESS_BET = "/guess/bet.do";
	protected static final String WEIXINLOGIN = "/user/weixin/login.do";
	protected static final String WEIXINBINDING = "/user/weixin/binding.do";
	protected static final String WEIXINREWARD = "/user/weixin/reward.do";
	protected static final String FACEBOOK_BINDING = "/user/facebook/binding.do";
	protected static final String GUESS = "/guess/index.do";
	protected static final String USER_REGISTERED = "/user/registered.do";
	protected static final String GUESS_FOOT = "/guess/foot.do";
	protected static final String CARD_BUY = "/consume/card/buy.do";
	protected static final String GUESS_BASKET = "/guess/basket.do";
	protected static final String STAT_SCORE = "/stat/score.do";
	protected static final String SCORE_FOOT = "/score/foot.do";
	protected static final String FOOTDATA = "/stat/footdata.do";
	protected static final String BASKETDATA = "/stat/basketdata.do";
	protected static final String ROOMLIST = "/index/roomRecord.do";
	protected static final String SCORESTAT = "/stat/scorestat.do";
	protected static final String NBA_RECORD = "/index/nba/record.do";
	protected static final String USER_ATTENTION = "/user/attention.do";
	protected static final String USER_ATTENTIONOUT = "/user/attentionout.do";
	protected static final String CONSUME_WITHGUESS = "/consume/withguess.do";
	protected static final String CONSUME_WITHPEEP = "/consume/withpeep.do";
	protected static final String CONSUME_BUYBEANS = "/consume/buybeans.do";
	
	protected static final String CONSUME_RECORD = "/consume/record.do";

	protected static final String CONSUME_USE = "/consume/use.do";
	protected static final String CONSUME_BUY = "/consume/buy.do";

	protected static final String COMMON_UPLOAD = "/common/upload.do";

	protected static final String TASK_TASKDONE = "/task/taskDone.do";
	protected static final String TASK_INFO = "/task/info.do";
	protected static final String FOOTLIVE = "/stat/footlive.do";

	protected static final String SCORE_MATCHES = "/score/matches.do";
	protected static final String SCORE_BASKET = "/score/basket.do";
	protected static final String USER_INFO = "/guess/v2/record.do";

	protected static final String DEVICE_UPDATE = "/device/android/update.do";
	protected static final String NEWS_ITEM = "/news/sublist.do";
	protected static final String NEWS_CONTENT = "/news/v2/content.do";
	protected static final String STAT_TEAM = "/stat/team.do";
	protected static final String STAT_PLAYER = "/stat/player.do";
	protected static final String USER_REMARK = "/user/remark.do";
	protected static final String INDEX_SCORELIST = "/index/scoreList.do";

	protected static final String DUIBA_RUL = "/mall/duiba/url.do";
	protected static final String USER_SENDMSG = "/user/v2/sendMsg.do";

	/**
	 * Read once when this class is initialized, so every request in the process is built on this
	 * same base URL.
	 */
	private static final String SERVER_URL = F.PROXY_SERVER_URL;

	/**
	 * Posts args to SERVER_URL + path (INDEX_HOME, for example, gives SERVER_URL followed by
	 * /index/home.do) and maps the reply onto AppProxyResultDo. Callers can read status and msg
	 * without a null check, because each failure branch builds its own result with status 1.
	 */
	protected AppProxyResultDo execute(String path, Map<String, String> args) {
		AppProxyResultDo result = null;

		String str = HttpUtil.post(SERVER_URL + path, args);

		// A blank reply is not parsed at all; it yields status 1 with a network-failure message.
		if (StringUtil.isBlank(str)) {
			result = new AppProxyResultDo();
			result.setStatus(1);
			result.setMsg("网络连接失败");
		} else {
			// When JsonUtil.Json2T gives null for a reply that is not blank, the result becomes
			// status 1 with a server-response message instead.
			result = JsonUtil.Json2T(str, AppProxyResultDo.class);
			if (result == null) {
				result = new AppProxyResultDo();
				result.setStatus(1);
				result.setMsg("服务端响应异常");
			}
		}
		return result;
	}

	/**
	 * Same flow as execute, with file handed to the three-argument HttpUtil.post alongside args;
	 * here a blank reply and an unparsable one both produce status 1 with the same server-response
	 * message.
	 */
	protected AppProxyResultDo executeWithFile(String path,
			Map<String, String> args, File file) {
		AppProxyResultDo result = null;

		String str = HttpUtil.post(SERVER_URL + path, args, file);

		if (StringUtil.isBlank(str)) {
			result = new AppProxyResultDo();
			result.setStatus(1);
			result.setMsg("服务端响应异常");
		} else {
			result = JsonUtil.Json2T(str, AppProxyResultDo.class);
			if (result == null) {
				result = new AppProxyResultDo();
				result.setStatus(1);
				result.setMsg("服务端响应异常");
			}
		}
		return result;
	}

}
