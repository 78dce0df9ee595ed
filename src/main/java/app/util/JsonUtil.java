/*
 * Static helpers for reading, writing and parsing org.json values without throwing: reads fall
 * back to a caller default or null, and writes print the exception's stack trace and return
 * normally.
 */
package app.util;

import android.annotation.TargetApi;
import android.os.Build;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtil {
	/**
	 * Any failure, whether a missing key, a null object or a value that cannot be coerced, yields
	 * defaultValue; the other opt helpers work the same way, and the boxed return type lets the
	 * default be null.
	 */
	public static Boolean optBoolean(JSONObject obj, String name, final Boolean defaultValue) {
		try {
			return obj.getBoolean(name);
		} catch (Exception e) {
			return defaultValue;
		}
	}
	
	public static Double optDouble(JSONObject obj, String name, final Double defaultValue) {
		try {
			return obj.getDouble(name);
		} catch (Exception e) {
			return defaultValue;
		}
	}
	
	public static Integer optInt(JSONObject obj, String name, final Integer defaultValue) {
		try {
			return obj.getInt(name);
		} catch (Exception e) {
			return defaultValue;
		}
	}
	
	public static Long optLong(JSONObject obj, String name, final Long defaultValue) {
		try {
			return obj.getLong(name);
		} catch (Exception e) {
			return defaultValue;
		}
	}
	
	public static String optString(JSONObject obj, String name, final String defaultValue) {
		try {
			return obj.getString(name);
		} catch (Exception e) {
			return defaultValue;
		}
	}
	
	/**
	 * Returns null both for empty input and for text that does not parse as a JSON object.
	 */
	public static JSONObject parseJsonObject(final String s) {
		JSONObject result = null;
		if (!StringUtils.isEmpty(s)) {
			try {
				result = new JSONObject(s);
			}
			catch (Exception e) {
			}
		}
		return result;
	}
	
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public static void removeArrayItem(final JSONArray array, final int index) {
		try {
			// JSONArray.remove exists only from API 19; on older versions the element is removed
			// directly from the array's private values list through reflection.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				array.remove(index);
			} else {
				final Field valuesField = JSONArray.class.getDeclaredField("values");
				valuesField.setAccessible(true);
				@SuppressWarnings("unchecked")
				final List<Object> values = (List<Object>) valuesField.get(array);
				values.remove(index);
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public static void putValue(JSONObject obj, String name, Object value) {
		try {
			obj.put(name, value);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void putIntArray(JSONObject obj, String name, int[] value) {
		try {
			if (value == null || value.length == 0) {
				// A null or empty array stores null, which in Android's JSONObject removes the
				// key.
				obj.put(name, null);
			}
			else {
				// Builds a comma-separated string, not a JSON array: {3, 7} gives ",3,7", and
				// dropping the leading comma leaves "3,7".
				String json = "";
				for (final int v : value) {
					json += "," + v;
				}
				json = json.substring(1);
				obj.put(name, json);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Null when the index is out of range or the element there is not an object.
	 */
	public static JSONObject getObjectAt(final JSONArray array, final int index) {
		JSONObject result = null;
		try {
			result = array.getJSONObject(index);
		}
		catch (Exception e) {
		}
		return result;
	}
}
