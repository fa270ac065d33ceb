/*
 * Registers device details with the server and verifies a given token, both through the inherited
 * execute, each sending the client version from UpdateInfo.versionName. Neither call reads F.user:
 * register signs its request with an MD5 check value, and autologin sends the token it is passed.
 */
package cn.com.obbevel.service;

import cn.com.obbevel.service.domain.AppProxyResultDo;

import com.talrotro.MD5Encoder;

import java.util.HashMap;
import java.util.Map;

public class DeviceInfoServie extends BaseService {

	private static DeviceInfoServie instance = null;

	public static DeviceInfoServie getInstance() {
		if (instance == null) {
			instance = new DeviceInfoServie();
		}
		return instance;
	}

	private DeviceInfoServie() {

	}
	
	/**
	 * 注册设备信息，check为版本号、时间、签名盐与uuid拼接后的MD5
	 */
	public AppProxyResultDo register(String uuid,String os,String osVersion,String device){
		// The same time value goes into both the time parameter and the check string, so it is
		// read only once; reading the clock twice could make the two differ.
		long time=System.currentTimeMillis();
		Map<String, String> map = new HashMap<String, String>();
		map.put("uuid", uuid);
		map.put("os", os);
		map.put("osVersion", osVersion);
		map.put("device", device);
		map.put("clientVersion", UpdateInfo.versionName);
		map.put("time", time+"");
		// The check input joins versionName, time, the fixed salt and uuid in that order, so
		// reordering any part gives a different hash.
		map.put("check", MD5Encoder.md5(UpdateInfo.versionName+time+"CHECK_SALT_PLACEHOLDER"+uuid));
		return execute(DEVICEINFO, map);
	}

	/**
	 * 游客自动登陆
	 * @param token
	 * @return
	 */
	public AppProxyResultDo autologin(String token) {

		Map<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("clientVersion", UpdateInfo.versionName);

		return execute(DEVICEVERIFY, map);

	}
	
	
}
