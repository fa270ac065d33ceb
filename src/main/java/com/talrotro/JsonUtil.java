/*
 * Thin static wrappers over fastjson's JSON class; the two parsers turn a blank input or any parse
 * failure into null after printing the stack trace, so callers must null-check the result.
 */
package com.talrotro;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * json与对象互转（fastjson）。JSON的键即为字段名；Object类型的字段解析为JSONObject/JSONArray，
 * 其toString()仍是JSON文本
 */
public class JsonUtil {

	/**
	 * json转对象，空串或无法解析时返回null
	 */
	public static <T> T Json2T(String json, Class<T> c) {
		if (StringUtil.isBlank(json)) {
			return null;
		}
		try {
			return JSON.parseObject(json, c);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * json数组转列表，空串或无法解析时返回null
	 */
	public static <T> List<T> Json2List(String json, Class<T> c) {
		if (StringUtil.isBlank(json)) {
			return null;
		}
		try {
			return JSON.parseArray(json, c);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 对象转json，null返回""
	 */
	public static String Object2Json(Object o) {
		if (o == null) {
			return "";
		}
		return JSON.toJSONString(o);
	}
}
