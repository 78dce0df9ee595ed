/*
 * Gathers device and app details and turns them into strings for requests. getDeviceId returns an
 * id stored by DeviceInfo. Failing that, it derives one from TelephonyManager, then ANDROID_ID,
 * then Build.ID plus a random UUID, and stores whatever it ends up with. getDeviceInfo joins the
 * id, version code, build fields and screen metrics with '|' and caches the result for the
 * process. buildJson fills a JSONObject with common fields through fillCommonFields and then adds
 * caller key/value pairs. openAppSettings opens the app's settings screen.
 */
package app.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.brinevik.ytbz.almanac.CalendarDataLoader;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceUtils {

	private static String cachedDeviceInfo;

	/**
	 * getDeviceInfo
	 * 获得设备信息，deviceId|versionCode|sdkInt|brand|manufacturer|model|serial|fingerprint|release|width|height|density
	 * @param ct
	 * 
	 * @return String
	 */
	@TargetApi(9)
	public static String getDeviceInfo(final Context ct) {
		// Built once per process: later calls ignore ct and return the cached string, so the
		// screen values come from the first call.
		if (cachedDeviceInfo == null) {
			final StringBuilder sb = new StringBuilder();
			sb.append(getDeviceId(ct)).append("|");
			sb.append(getVersionCode(ct)).append("|");
			sb.append(Build.VERSION.SDK_INT).append("|");
			sb.append(Build.BRAND).append("|");
			sb.append(Build.MANUFACTURER).append("|");
			sb.append(Build.MODEL);
			// Build.SERIAL only exists from API 9, so on older devices the fields after model move
			// one position earlier.
			if (Build.VERSION.SDK_INT >= 9) {
				sb.append("|").append(Build.SERIAL);
			}
			sb.append("|").append(Build.FINGERPRINT).append("|")
					.append(Build.VERSION.RELEASE);
			DisplayMetrics dm = ct.getResources().getDisplayMetrics();
			sb.append("|").append(dm.widthPixels).append("|")
					.append(dm.heightPixels).append("|").append(dm.density);
			cachedDeviceInfo = sb.toString();
		}
		return cachedDeviceInfo;
	}
	/**
	 * buildJson 产生一个开头的JSON信息
	 * 
	 * @param 
	 *            ct我们的上下文
	 * @param 
	 *            userState用户状态
	 * @param extras 其它值            
	 * @param 
	 *            isLookup是否是lookup
	 */
	public static String buildJson(Context ct, int userState, String userId,
			boolean isLookup, Object... extras) {
		String json = null;
			try {
				JSONObject head = new JSONObject();
				fillCommonFields(ct, head, userState, userId, isLookup);
				// extras alternate key and value, and each key must be a String. An odd count
				// throws ArrayIndexOutOfBoundsException, which is wrapped in a RuntimeException
				// like any other failure. A key that repeats a common field overwrites it.
				for (int i = 0; i < extras.length; i += 2) {
					head.put((String) extras[i], extras[i + 1]);
				}
				json = head.toString();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		return json;
	}
	/**
	 * buildRequestJson 建立请求JSON字符串
	 * 
	 * @param ct
	 * @param isVerified
	 * @param isLookup
	 *            是否需要
	 */
	public static String buildRequestJson(Context ct, boolean isVerified,
			boolean isLookup, Object... extras) {
		// userId is null here, so fillCommonFields adds deviceInfo and versionName and never the
		// user fields.
		return buildJson(ct, isVerified ? 1 : 0, null, isLookup, extras);
	}

	/**
	 * openAppSettings 转到APPlications AppInstalled Details页面以便用户修改权限
	 * 
	 * @param activity
	 *            当前的Activity
	 */
	public static void openAppSettings(final Activity activity) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// API 9 and later open the application details screen by action and package URI. Older
		// versions name the settings class directly and pass the package as an extra.
		if (Build.VERSION.SDK_INT >= 9) {
			intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			intent.setData(Uri.fromParts("package",
					activity.getPackageName(), null));
		} else {
			intent.setAction(Intent.ACTION_VIEW);
			intent.setClassName("com.android.settings",
					"com.android.settings.InstalledAppDetails");
			intent.putExtra("com.android.settings.ApplicationPkgName",
					activity.getPackageName());
		}
		activity.startActivity(intent);
	}

	/**
	 * Every request gets language, osName, deviceId, versionCode and sysVersion. With no userId it
	 * also adds deviceInfo and versionName. With a userId it adds userId, mobileDeviceId and
	 * deviceToken only when userState is not 1, and the last two come from DeviceInfo's stored
	 * settings with null defaults.
	 */
	private static void fillCommonFields(Context ctx, JSONObject head,
			int userState, String userId, boolean isLookup) throws JSONException {
		
		head.put("language", CalendarDataLoader.mode);
		head.put("osName", "android");
		head.put("deviceId", getDeviceId(ctx));
		head.put("versionCode", getVersionCode(ctx));
		head.put("sysVersion", Build.VERSION.SDK_INT);
		if (userId == null) {
			head.put("deviceInfo", getDeviceInfo(ctx));
			head.put("versionName", getVersionName(ctx));
		} else {
			if (userState != 1) {
				head.put("userId", userId);
				final JSONObject registrationInfo = DeviceInfo.getUserSettings(ctx);
				head.put("mobileDeviceId", JsonUtil.optLong(registrationInfo,
						"mobileDeviceId", null));
				head.put("deviceToken", JsonUtil.optString(registrationInfo,
						"deviceToken", null));
			}
		}
	}

	public static String getVersionName(Context ctx) {
		return getPackageInfo(ctx).versionName;
	}
	public static int getVersionCode(Context ctx) {
		return getPackageInfo(ctx).versionCode;
	}
	public static String getDeviceId(final Context ct) {
		String deviceID = DeviceInfo.getDeviceId(ct);
		if (deviceID != null) {
			return deviceID;
		}
		// The finally block passes the result to DeviceInfo.setDeviceId, so a later call can
		// return it from the first check.
		try {
			TelephonyManager tm = (TelephonyManager) ct
					.getSystemService(Context.TELEPHONY_SERVICE);
			try {
				deviceID = tm.getDeviceId();/* 首先用获得手机的串号来标识设备 */
			} catch (SecurityException e) {
				// 新系统或未授权读取手机状态：改用 AndroidId
			}
			if (!AppUtils.isNotBlank(deviceID)) {// 获取失败
				deviceID = Settings.Secure.getString(ct.getContentResolver(),
						Settings.Secure.ANDROID_ID);
			}
			// AndroidId 获取失败
			if (!AppUtils.isNotBlank(deviceID)) {
				// Build.ID is joined with a random UUID stripped of its dashes, so this id changes
				// unless it was stored.
				deviceID = Build.ID
						+ UUID.randomUUID().toString().replaceAll("\\-", "");
			}
		} finally {
			DeviceInfo.setDeviceId(ct, deviceID);// 缓存设备号码
		}
		return deviceID;
	}
	/**
	 * Returns null when the package manager cannot find this app's own package.
	 */
	private static PackageInfo getPackageInfo(final Context ct) {
		final PackageManager pm = ct.getPackageManager();
		try {
			return pm
					.getPackageInfo(ct.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}

	}

}
