/*
 * Asks the server whether a newer version exists. It posts the device JSON from
 * DeviceUtils.buildJson and parses the reply as a JSON object.
 */
package com.brinevik.ytbz;

import android.app.Activity;

import app.util.DeviceUtils;
import app.util.HttpUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ChartServerApi {

	/**
	 * 检查新版本，应答含 result、upgradeTag、downloadPath、upgradeMsg。
	 */
	public static JSONObject checkVersion(Activity activity, boolean isLookup, String userId)
			throws IOException, JSONException {
		String url = "https://203.0.113.10/ytbz/version/check.do";
		String params = DeviceUtils.buildJson(activity, 0, userId, isLookup);
		// The 15000 ms limit applies both to connecting and to reading.
		return new JSONObject(HttpUtils.post(activity, url, params, 15000));
	}
}
