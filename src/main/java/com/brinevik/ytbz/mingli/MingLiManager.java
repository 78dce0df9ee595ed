/*
 * Keeps saved birth records as a static JSON array that is cached in memory, stored as UTF-8 text
 * in one file on external storage, and synced with a server through HTTP POST calls. load must
 * fill records before the other record methods run, because they use the array without a null
 * check. current is the record being edited: fillCurrent copies a stored entry into it, and
 * saveCurrent writes it back and saves the whole array. A false syncTag marks an entry as not yet
 * sent, and a successful upload sets it to true.
 */
package com.brinevik.ytbz.mingli;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import com.brinevik.ytbz.chart.MingLiRecord;

import app.util.AppUtils;
import app.util.DeviceUtils;
import app.util.HttpUtils;
import app.util.JsonUtil;
import app.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.UUID;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MingLiManager {
	/**
	 * Created by initCurrent and filled or written back through fillCurrent and saveCurrent.
	 */
	public static MingLiRecord current;
	/**
	 * Null until load or download assigns it.
	 */
	public static JSONArray records;

	public static void load() {
		// Only the first call reads the file; later calls keep the cached array.
		if (records == null) {
			try {
				records = new JSONArray(readFile());
				boolean dataChanged = false;
				// Entries without an id get one, and a "null" text home place is cleared
				for (int i = 0; i < records.length(); i++) {
					JSONObject r = records.getJSONObject(i);
					if (!r.has("id")) {
						r.put("id", newId());
						dataChanged = true;
					}
					String s = JsonUtil.optString(r, "homePlace", null);
					if (s != null && "null".equals(s)) {
						r.put("homePlace", null);
						dataChanged = true;
					}
				}
				// The file is rewritten only when the loop repaired an entry.
				if (dataChanged) {
					saveAll();
				}

			} catch (Exception e) {
				// records stays null only when reading or parsing threw. A failure in the repair
				// loop or in saveAll keeps the parsed array and skips the rename.
				if (records == null) {
					// 命例文件读不出或解析不了：另存为 .bak，免得下次保存把原有命例覆盖掉
					new File(getFilePath()).renameTo(new File(getFilePath() + ".bak"));
					records = new JSONArray();
				}
			}
		}
	}

	/**
	 * SneakyThrows lets checked exceptions escape without a throws clause. A result of 1 with
	 * non-empty data replaces the file and then the cached array, and empty data changes neither;
	 * any other result throws with the server's msg.
	 */
	@SneakyThrows
	public static void download(Context ctx) {
		String url = "https://203.0.113.10/ytbz/mingLi/download.do";
		String params = DeviceUtils.buildJson(ctx, 0, null, true);
		String responseString = HttpUtils.post(ctx, url, params, 15000);

		JSONObject response = new JSONObject(responseString);
		if (response.getInt("result") == 1) {
			String data = JsonUtil.optString(response, "data", null);
			if (StringUtils.isNotEmpty(data)) {
				saveToFile(data);
				records = new JSONArray(data);
			}
		} else {
			String msg = JsonUtil.optString(response, "msg", "");
			throw new Exception("下载云端数据出错：" + msg);
		}
	}

	@SneakyThrows
	public static void upload(Context ctx, boolean silentMode) {
		// Entries without a timestamp all get this same value.
		long now = new Date().getTime();
		JSONArray mingLiArray = new JSONArray();
		JSONObject r;
		for (int i = 0; i < records.length(); i++) {
			r = JsonUtil.getObjectAt(records, i);
			if (!r.has("timestamp")) {
				r.put("timestamp", now);
			}
			boolean synced = JsonUtil.optBoolean(r, "syncTag", false);
			if (!synced) {
				mingLiArray.put(r);
			}
		}
		// When every entry is already synced, no request is sent.
		if (mingLiArray.length() == 0) {
			return;
		}

		String url = "https://203.0.113.10/ytbz/mingLi/add.do";
		String params = DeviceUtils.buildJson(ctx, 0, null, true, "mingLiArray",
				mingLiArray);
		String responseString = HttpUtils.post(ctx, url, params, 15000);

		JSONObject response = new JSONObject(responseString);
		if (response.getInt("result") == 1) {
			// mingLiArray holds the same JSONObject instances as records, so marking them here
			// updates the cached entries that saveAll then writes.
			for (int i = 0; i < mingLiArray.length(); i++) {
				r = mingLiArray.getJSONObject(i);
				r.put("syncTag", true);
			}
			saveAll();
		} else if (!silentMode) {
			String error = JsonUtil.optString(response, "msg", "");
			throw new Exception("上传到云端出错：" + error);
		}
	}

	/**
	 * Only the first entry with a matching id is removed. It is saved locally before the remote
	 * delete, so a failing remote call still leaves it removed from the file.
	 */
	public static void deleteRecord(String id) {
		for (int i = 0; i < records.length(); i++) {
			JSONObject r = JsonUtil.getObjectAt(records, i);
			String recordId = JsonUtil.optString(r, "id", null);
			if (StringUtils.isEqual(id, recordId)) {
				JsonUtil.removeArrayItem(records, i);
				saveAll();
				deleteRemote(recordId);
				break;
			}
		}
	}

	/**
	 * Sends one record as a JSON string and marks the cached entry with the same id as synced; if
	 * no entry matches, nothing is saved.
	 */
	@SneakyThrows
	public static void uploadRecord(JSONObject jsonObject) {
		Activity activity = AppUtils.currentActivity;
		String url = "https://203.0.113.10/ytbz/mingLi/add.do";
		String params = DeviceUtils.buildJson(activity, 0, null, true, "mingLiVo",
				jsonObject.toString());
		String responseString = HttpUtils.post(activity, url, params, 15000);

		JSONObject response = new JSONObject(responseString);
		if (response.getInt("result") == 1) {
			String id = jsonObject.getString("id");
			for (int i = 0; i < records.length(); i++) {
				JSONObject r = JsonUtil.getObjectAt(records, i);
				if (StringUtils.isEqual(id, JsonUtil.optString(r, "id", null))) {
					r.put("syncTag", true);
					saveAll();
					return;
				}
			}
		} else {
			throw new Exception(response.getString("msg"));
		}
	}

	public static void initCurrent() {
		current = new MingLiRecord();
		current.resetToNow();
	}

	/**
	 * Overwrites the whole file; any failure is rethrown with the save-error prefix and the
	 * original message.
	 */
	@SneakyThrows
	private static void saveToFile(String mingliJson) {
		String fileName = getFilePath();
		try {
			FileOutputStream fos = new FileOutputStream(fileName);
			try {
				fos.write(mingliJson.getBytes("UTF-8"));
			} finally {
				fos.close();
			}
		} catch (Exception e) {
			throw new Exception("保存发生错误：" + e.getMessage());
		}
	}

	/**
	 * The keys "sex", "isYangLi", "isLeapMonth", "year", "month", "day", "hour", "minute",
	 * "paiPanType", "longitude" and "latitude" are read strictly. If one is missing, filling stops
	 * quietly: without "paiPanType", fields up to birthSecond change and the rest keep their
	 * earlier values.
	 */
	public static void fillCurrent(JSONObject r) {
		try {
			current.recordId = JsonUtil.optString(r, "id", null);
			current.personName = JsonUtil.optString(r, "name", "");
			current.genderCode = r.getInt("sex");
			current.isSolar = r.getBoolean("isYangLi");
			current.isLeapMonth = r.getBoolean("isLeapMonth");
			current.birthYear = r.getInt("year");
			current.birthMonth = r.getInt("month");
			current.birthDay = r.getInt("day");
			current.birthHour = r.getInt("hour");
			current.birthMinute = r.getInt("minute");
			current.birthSecond = JsonUtil.optInt(r, "second", 0);
			current.paiPanType = r.getInt("paiPanType");
			current.longitude = r.getDouble("longitude");
			current.latitude = r.getDouble("latitude");
			current.homePlace = JsonUtil.optString(r, "homePlace", "");
			current.memo = JsonUtil.optString(r, "memo", "");
			current.type = JsonUtil.optInt(r, "type", 0);
			current.typeName = JsonUtil.optString(r, "typeName", null);
			current.remark = JsonUtil.optString(r, "remark", null);
		} catch (JSONException e) {
			;
		}
	}

	public static JSONObject saveCurrent() throws JSONException {
		JSONObject r = null;
		// The loop resets r to null after each miss, so r is non-null only for a match. An id that
		// is no longer present gets a fresh id and a new entry, just like an empty id.
		if (!StringUtils.isEmpty(current.recordId)) {
			for (int i = 0; i < records.length(); i++) {
				r = JsonUtil.getObjectAt(records, i);
				String id = JsonUtil.optString(r, "id", null);
				if (StringUtils.isEqual(current.recordId, id)) {
					break;
				}
				r = null;
			}
			if (r == null) {
				current.recordId = newId();
				r = new JSONObject();
				JsonUtil.putValue(r, "id", current.recordId);
				records.put(r);
			}
		} else {
			current.recordId = newId();
			r = new JSONObject();
			JsonUtil.putValue(r, "id", current.recordId);
			records.put(r);
		}
		writeCurrent(r);
		saveAll();
		return r;
	}

	@SneakyThrows
	private static void deleteRemote(String id) {
		Activity activity = AppUtils.currentActivity;
		String url = "https://203.0.113.10/ytbz/mingLi/delete.do";
		String params = DeviceUtils.buildJson(activity, 0, null, true, "mingLiId", id);
		String responseString = HttpUtils.post(activity, url, params, 15000);

		JSONObject response = new JSONObject(responseString);
		if (response.getInt("result") != 1) {
			throw new Exception(response.getString("msg"));
		}
	}

	/**
	 * The timestamp is renewed and syncTag is cleared, so the next upload sends this entry.
	 */
	private static void writeCurrent(JSONObject r) throws JSONException {
		r.put("name", current.personName);
		r.put("sex", current.genderCode);
		r.put("isYangLi", current.isSolar);
		r.put("isLeapMonth", current.isLeapMonth);
		r.put("year", current.birthYear);
		r.put("month", current.birthMonth);
		r.put("day", current.birthDay);
		r.put("hour", current.birthHour);
		r.put("minute", current.birthMinute);
		r.put("second", current.birthSecond);
		r.put("paiPanType", current.paiPanType);
		r.put("longitude", current.longitude);
		r.put("latitude", current.latitude);
		r.put("homePlace", current.homePlace);
		r.put("memo", current.memo);
		r.put("type", current.type);
		r.put("typeName", current.typeName);
		r.put("remark", current.remark);

		r.put("timestamp", new Date().getTime());
		r.put("syncTag", false);
	}

	@SuppressLint("DefaultLocale")
	private static String newId() {
		String id = UUID.randomUUID().toString();
		id = id.replace("-", "");
		id = id.toUpperCase();
		return id;
	}

	@SneakyThrows
	private static String readFile() {
		String fileName = getFilePath();
		String jsonText = null;
		try {
			File f = new File(fileName);
			if (f.exists()) {
				FileInputStream is = new FileInputStream(f);
				try {
					jsonText = app.AppUtils.readTextWithCharset(is, "UTF-8");
				} finally {
					try {
						is.close();
					} catch (Exception e2) {
						;
					}
				}
			}
		} catch (Exception e) {
			throw e;
		}
		// A missing or empty file is read as "[]", so load starts with an empty array.
		if (jsonText == null || jsonText.length() == 0) {
			jsonText = "[]";
		}
		return jsonText;
	}

	/**
	 * Creates the folder on first use.
	 */
	private static String getFilePath() {
		File sd = Environment.getExternalStorageDirectory();
		String dirPath = sd.getPath() + "/examplesoft";
		File f = new File(dirPath);
		if (!f.exists()) {
			f.mkdirs();
		}
		return sd.getPath() + "/examplesoft/mingli.txt";
	}

	/**
	 * The whole array is serialized and written on every change.
	 */
	private static void saveAll() {
		saveToFile(records.toString());
	}

}
