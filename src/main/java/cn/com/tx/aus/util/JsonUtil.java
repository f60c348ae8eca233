/*
 * Wraps fastjson. Both parse methods return null for blank input and for any exception, which they
 * log with the target class name, so callers must check for null rather than catch.
 */
package cn.com.tx.aus.util;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * JSON转换（fastjson），解析失败返回null
 */
public class JsonUtil {

	public static <T> T Json2T(String json, Class<T> clazz) {
		if (StringUtil.isBlank(json)) {
			return null;
		}
		try {
			return JSON.parseObject(json, clazz);
		} catch (Exception e) {
			Log.e("JsonUtil", "Json2T " + clazz.getSimpleName() + ": " + e.getMessage());
			return null;
		}
	}

	public static <T> List<T> Json2List(String json, Class<T> clazz) {
		if (StringUtil.isBlank(json)) {
			return null;
		}
		try {
			return JSON.parseArray(json, clazz);
		} catch (Exception e) {
			Log.e("JsonUtil", "Json2List " + clazz.getSimpleName() + ": " + e.getMessage());
			return null;
		}
	}

	public static String Object2Json(Object obj) {
		return JSON.toJSONString(obj);
	}

	public static JSONObject Object2JsonObject(Object obj) {
		// The cast holds only when obj serialises to an object. An array or plain value makes it
		// throw ClassCastException.
		return (JSONObject) JSON.toJSON(obj);
	}

	public static JSONObject json2JsonObject(String json) {
		return Json2T(json, JSONObject.class);
	}
}
