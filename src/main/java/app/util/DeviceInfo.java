/*
 * Stores and reads app settings as strings in one private SharedPreferences file named
 * APP_SETTING. Every setter goes through putString and every getter through getString, so integer
 * settings are saved as decimal text and parsed back by getInt, which falls back to a per-setting
 * default. The language and type-name getters add their own fallbacks, to the device locale and to
 * built-in name lists.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import java.util.Locale;

import org.json.JSONObject;

import com.brinevik.ytbz.almanac.CalendarDataLoader;

public class DeviceInfo {

	/**
	 * Parses the saved text. A missing key gives null, and parseInt throws on null or non-numeric
	 * text, so both cases return defValue. Example: with nothing saved for DA_YUN_STEP_COUNT,
	 * getDaYunStepCount returns 8.
	 */
	public static int getInt(final Context ac, final String key, final int defValue) {
		final String s = getString(ac, key);
		int result;
		try {
			result = Integer.parseInt(s);
		}
		catch (Exception e) {
			result = defValue;
		}
		return result;
	}
	
	public static String getDeviceId(final Context ac) {
		return getString(ac, "DEVICE_ID");
	}

	public static void setShowOrder(final Context ac, final int value) {
		putString(ac, "PP_SZ_SHOW_ORDER", Integer.toString(value));
	}
	
	public static void setDeviceId(final Context ac, final String s) {
		putString(ac, "DEVICE_ID", s);
	}

	/**
	 * Uses commit, which writes before returning, so a getString right after sees the new value.
	 * The file name must match the one in getString, or reads and writes would use different
	 * files.
	 */
	public static void putString(final Context ac, final String key, final String value) {
		SharedPreferences spf = ac.getSharedPreferences("APP_SETTING", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = spf.edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	public static String getLocalLanguage(final Context ac) {
		return DeviceInfo.getString(ac, "LOCAL_LANGUAGE");
	}
	
	//简体中文为0，其他为1
	public static int getLanguageFlag(final Context ac) {
		// A saved language wins; the device locale is used only when none was ever saved.
		String local = DeviceInfo.getLocalLanguage(ac);
		if (local == null) {
			final Configuration config = ac.getResources().getConfiguration();
			local = config.locale.toString();
		}
		// Locale.CHINESE prints as zh and Locale.CHINA as zh_CN, so only those exact strings give
		// 0. For example, zh_TW or an empty saved value gives 1.
		return local.equals(Locale.CHINESE.toString())
				|| local.equals(Locale.CHINA.toString()) ? 0 : 1;
	}

	public static void setTypeNames(final Context ac, final String typeNames) {
		putString(ac, "TYPE_NAMES", typeNames);
	}

	public static void setShenGongMethod(final Context ac, final int value) {
		putString(ac, "SHEN_GONG_METHOD", Integer.toString(value));
	}

	public static void setDaYunStepCount(final Context ac, final int value) {
		putString(ac, "DA_YUN_STEP_COUNT", Integer.toString(value));
	}

	public static void setDaYunCalcMethod(final Context ac, final int value) {
		putString(ac, "DA_YUN_CALC_METHOD", Integer.toString(value));
	}
	
	public static void setSortMethod(final Context ac, final int value) {
		putString(ac, "XIAOYUN_SORT_METHOD", Integer.toString(value));
	}

	public static void setChooseDatetimeMode(final Context ac, final int value) {
		putString(ac, "CHOOSE_DATETIME_MODE", Integer.toString(value));
	}

	public static void setFindMode(final Context ac, final int value) {
		putString(ac, "TYGR_FIND_MODE", Integer.toString(value));
	}

	public static void setMingGongMethod(final Context ac, final int value) {
		putString(ac, "MING_GONG_METHOD", Integer.toString(value));
	}

	public static void setZiShiMethod(final Context ac, final int value) {
		putString(ac, "ZI_SHI_METHOD", Integer.toString(value));
	}
	
	/**
	 * Only the raw saved text comes from here, null when never set; parsing it is left to
	 * JsonUtil.
	 */
	public static JSONObject getUserSettings(final Context ac) {
		final String s = DeviceInfo.getString(ac, "USER_SETTING");
		return JsonUtil.parseJsonObject(s);
	}
	
	public static void setLocalLanguage(final Context ac, final String language) {
		putString(ac, "LOCAL_LANGUAGE", language);
	}
	
	public static int getShowOrder(final Context ac) {
		return DeviceInfo.getInt(ac, "PP_SZ_SHOW_ORDER", 0);
	}

	/**
	 * Defaults differ per setting: 2 here and for MING_GONG_METHOD, 8 for DA_YUN_STEP_COUNT, 1 for
	 * XIAOYUN_SORT_METHOD, and 0 for the rest.
	 */
	public static int getShenGongMethod(final Context ac) {
		return DeviceInfo.getInt(ac, "SHEN_GONG_METHOD", 2);
	}

	public static int getZiShiMethod(final Context ac) {
		return DeviceInfo.getInt(ac, "ZI_SHI_METHOD", 0);
	}

	public static int getDaYunStepCount(final Context ac) {
		return DeviceInfo.getInt(ac, "DA_YUN_STEP_COUNT", 8);
	}
	
	/**
	 * Returns a newline-separated list of eight names. Mode 0 gives the simplified-character
	 * forms, any other mode the traditional-character forms of the same names. The context
	 * argument is not used.
	 */
	public static String getDefaultTypeNames(final Context ac) {
		if (CalendarDataLoader.mode == 0) {
			return "家人\n亲戚\n朋友\n同学\n同事\n网友\n客户\n其他";
		}
		return "家人\n親戚\n朋友\n同學\n同事\n網友\n客戶\n其他";
	}
	
	/**
	 * Falls back to the built-in list whenever StringUtils.isEmpty reports the saved text empty,
	 * so saving an empty string restores the defaults.
	 */
	public static String getTypeNames(final Context ac) {
		final String s = DeviceInfo.getString(ac, "TYPE_NAMES");
		return StringUtils.isEmpty(s)
				   ? getDefaultTypeNames(ac)
				   : s;
	}

	/**
	 * Returns null when the key was never written; getInt and getLanguageFlag depend on that null
	 * to choose their fallbacks.
	 */
	public static String getString(final Context ac, final String key) {
		SharedPreferences spf = ac.getSharedPreferences("APP_SETTING", Context.MODE_PRIVATE);
		return spf.getString(key, null);
	}

	public static int getFindMode(final Context ac) {
		return DeviceInfo.getInt(ac, "TYGR_FIND_MODE", 0);
	}

	public static int getDaYunCalcMethod(final Context ac) {
		return DeviceInfo.getInt(ac, "DA_YUN_CALC_METHOD", 0);
	}

	public static int getMingGongMethod(final Context ac) {
		return DeviceInfo.getInt(ac, "MING_GONG_METHOD", 2);
	}

	public static int getSortMethod(final Context ac) {
		return DeviceInfo.getInt(ac, "XIAOYUN_SORT_METHOD", 1);
	}

	public static int getChooseDatetimeMode(final Context ac) {
		return DeviceInfo.getInt(ac, "CHOOSE_DATETIME_MODE", 0);
	}
}
