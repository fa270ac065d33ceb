/*
 * Builds payment requests for four calls: Alipay ordering, yibao credit, yibao debit and WeChat
 * ordering, and also gives the full Alipay callback address. All four request methods send the
 * same token, payId and exchange fields through the inherited execute. The WeChat order also adds
 * the device's local IP from NetworkUtil. alipayCallback makes no request and only joins
 * F.PROXY_SERVER_URL with a fixed path.
 */
package cn.com.obbevel.service;

import cn.com.obbevel.F;
import cn.com.obbevel.service.domain.AppProxyResultDo;

import com.talrotro.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付服务
 */
public class PaymentService extends BaseService{

	private static PaymentService instance;
	
	public static PaymentService getInstance(){
		
		if(instance == null){
			instance = new PaymentService();
		}
		return instance;
	}
	private PaymentService(){
		
	}
	
	/**
	 * 支付宝下单
	 * 
	 * URL: /tx-ball/pay/alipay/order.do</br> PROXY_SERVER_URL + URL to HttpMethod.POST
	 */
	public AppProxyResultDo alipayOrder(int payId,boolean exchange) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", F.user.getToken());
		map.put("payId", payId + "");
		// The boolean is sent as the text "true" or "false"; payId goes as decimal text, e.g. 12
		// becomes "12".
		map.put("exchange", exchange+"");
		
		return execute("/tx-ball/pay/alipay/order.do", map);
	}
	/**
	 * 支付宝回调地址
	 * 
	 * @return 阿里支付地址
	 * alipayCallback
	 */
	public String alipayCallback(){
		// Only a string is built here; no request is made.
		return F.PROXY_SERVER_URL + "/tx-ball/pay/alipay/callback.do";
	}

	
	/**
	 * 2.4 易宝充值
	 * 
	 * URL: /tx-ball/pay/yibao/credit.do</br> PROXY_SERVER_URL + URL to HttpMethod.POST
	 */
	public AppProxyResultDo yibaoCredit(int payId,boolean exchange) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", F.user.getToken());
		map.put("payId", payId + "");
		map.put("exchange", exchange+"");
		
		return execute("/tx-ball/pay/yibao/credit.do", map);
	}
	
	
	
	/**
	 * 2.5 易宝兑换
	 * 
	 * URL: /tx-ball/pay/yibao/debit.do</br> PROXY_SERVER_URL + URL to HttpMethod.POST
	 */
	public AppProxyResultDo yibaoDebit(int payId,boolean exchange) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", F.user.getToken());
		map.put("payId", payId + "");
		map.put("exchange", exchange+"");
		
		return execute("/tx-ball/pay/yibao/debit.do", map);
	}
	
	
	
	
	/**
	 * 微信下单
	 * 
	 * URL: /tx-ball/pay/weixin/order.do</br> PROXY_SERVER_URL + URL to HttpMethod.POST
	 */
	public AppProxyResultDo wechatOrder(int payId,boolean exchange) {

		Map<String, String> map = new HashMap<String, String>();
		map.put("token", F.user.getToken());
		map.put("payId", payId + "");
		// Only the WeChat order includes an ip field, read from
		// NetworkUtil.getLocalIpAddress(F.APPLICATION) at the time of the call.
		map.put("ip", NetworkUtil.getLocalIpAddress(F.APPLICATION));
		map.put("exchange", exchange+"");
		
		return execute("/tx-ball/pay/weixin/order.do", map);
	}
}
