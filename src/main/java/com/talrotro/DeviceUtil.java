/*
 * Static helpers that read device facts from the platform: an identifier, the OS release string,
 * the model and the SIM's ISO country code; only the identifier touches PropertiesUtil, which
 * persists a fallback.
 */
package com.talrotro;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import cn.com.obbevel.F;

import java.util.UUID;

/**
 * 设备信息
 */
public class DeviceUtil {

	private static final String DEVICE_ID_KEY = "device@uuid";

	/**
	 * 设备唯一标识：ANDROID_ID；取不到时用首次生成并保存的UUID
	 */
	public static synchronized String getDeviceId() {
		String id = Settings.Secure.getString(F.APPLICATION.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (StringUtil.isNotBlank(id)) {
			return id;
		}
		id = PropertiesUtil.getInstance().getString(DEVICE_ID_KEY, "");
		if (StringUtil.isBlank(id)) {
			// The fallback is a random UUID with its dashes removed, 32 hex characters; the
			// method's class lock keeps two concurrent first calls from saving different ones.
			id = UUID.randomUUID().toString().replaceAll("-", "");
			PropertiesUtil.getInstance().setString(DEVICE_ID_KEY, id);
		}
		return id;
	}

	/**
	 * 系统版本
	 */
	public static String getPhone() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * 机型
	 */
	public static String getDisplay() {
		return Build.MODEL;
	}

	/**
	 * SIM卡国家码（ISO），没有SIM卡时可能为空
	 */
	public static String getSimCountryIso(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm == null) {
			return "";
		}
		return tm.getSimCountryIso();
	}
}
