/*
 * Wraps one private SharedPreferences file named by NAME behind a lazily created singleton bound
 * to F.APPLICATION; SpKey collects the keys other code uses, and saveLocalUser stores F.user
 * through JsonUtil as JSON.
 */
package com.talrotro;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.obbevel.F;

/**
 * 本地配置（SharedPreferences）
 */
public class PropertiesUtil {

	private static final String NAME = "tx_ball";

	/**
	 * 配置项的键
	 */
	public static final class SpKey {
		/** 当前用户的json */
		public static final String user = "user";
		/** 有新的竞猜结果 */
		public static final String isquiz = "isquiz";
		/** 国家列表的json */
		public static final String countrysEdition = "countrysEdition";
		/** socket已注册 */
		public static final String socketTime = "socketTime";
		/** 上次检查更新的时间 */
		public static final String version = "version";
	}

	private static PropertiesUtil instance;

	private final SharedPreferences preferences;

	private PropertiesUtil(Context context) {
		preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	/**
	 * synchronized so concurrent first calls share one instance.
	 */
	public static synchronized PropertiesUtil getInstance() {
		if (instance == null) {
			instance = new PropertiesUtil(F.APPLICATION);
		}
		return instance;
	}

	public String getString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public void setString(String key, String value) {
		// commit blocks the calling thread until the write reaches disk, unlike apply.
		preferences.edit().putString(key, value).commit();
	}

	public boolean getBoolean(String key, boolean defValue) {
		return preferences.getBoolean(key, defValue);
	}

	public void setBoolean(String key, boolean value) {
		preferences.edit().putBoolean(key, value).commit();
	}

	public long getLong(String key, long defValue) {
		return preferences.getLong(key, defValue);
	}

	public void setLong(String key, long value) {
		preferences.edit().putLong(key, value).commit();
	}

	/**
	 * 保存当前用户
	 */
	public void saveLocalUser() {
		// A null F.user is saved as the empty string, since Object2Json returns "" for null.
		setString(SpKey.user, JsonUtil.Object2Json(F.user));
	}
}
