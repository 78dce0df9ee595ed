/*
 * Sends JSON bodies by HTTP POST and returns the response text. The server part of each URL can be
 * replaced through the ytbz.server system property.
 */
package app.util;

import android.content.Context;

import app.AppUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

	/**
	 * 服务器地址：代码中的 https://203.0.113.10 由系统属性 ytbz.server（如 http://127.0.0.1:8765）替换。
	 */
	public static String serverUrl(String url) {
		String server = System.getProperty("ytbz.server");
		// Without the property the URL is used unchanged. With it, every occurrence of the
		// built-in server prefix is swapped for the property's value.
		return server == null ? url : url.replace("https://203.0.113.10", server);
	}

	/**
	 * POST JSON文本，返回应答文本。
	 */
	public static String post(Context ctx, String url, String body, int timeoutMs) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(serverUrl(url)).openConnection();
		conn.setConnectTimeout(timeoutMs);
		conn.setReadTimeout(timeoutMs);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
		try {
			OutputStream out = conn.getOutputStream();
			try {
				out.write(body.getBytes("UTF-8"));
			} finally {
				out.close();
			}
			// A status of 400 or above is read from the error stream, because getInputStream
			// throws for those codes.
			InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
			return AppUtils.readTextUtf8(in);
		} finally {
			conn.disconnect();
		}
	}
}
