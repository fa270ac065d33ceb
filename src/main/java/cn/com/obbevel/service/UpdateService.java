/*
 * Asks for Android update information for a given version and channel through the inherited
 * execute, using a lazily created single instance.
 */
package cn.com.obbevel.service;

import cn.com.obbevel.service.domain.AppProxyResultDo;

import java.util.HashMap;
import java.util.Map;

public class UpdateService extends BaseService{

	private static UpdateService instance;
	
	private UpdateService(){
		
	}
	
	public static UpdateService getInsatance(){
		
		if(instance == null){
			instance = new UpdateService();
		}
		
		return instance;
	}
	
	
	
	/**
	 * 
	 * @param version
	 * @param channel
	 * @return
	 */
	public AppProxyResultDo queryWebVersion(String version, String channel){
		// No token is put in this map; only version and channel are sent.
		Map<String,String> map = new HashMap<String, String>();
		map.put("version", version);
		map.put("channel", channel);
		return execute("/device/android/update.do", map);
	}
}
