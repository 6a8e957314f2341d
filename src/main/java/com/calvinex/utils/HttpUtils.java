/*
 * Sends form-encoded POST requests on a new thread and hands the UTF-8 response body to a callback
 * on that same thread, or an empty string on any failure.
 */
package com.calvinex.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Http请求
 */
public class HttpUtils {
	/**
	 * Milliseconds, used for both connecting and each read.
	 */
	private static final int TIMEOUT = 5000;

	public interface CallBack {
		/**
		 * 请求结束 (子线程), result为响应内容, 请求失败时为空串
		 */
		void onRequestComplete(String result);
	}

	/**
	 * 异步POST请求
	 */
	public static void doPostAsyn(final String urlStr, final String params, final CallBack callBack) {
		// Each request gets its own thread. The result stays the empty string when doPost throws,
		// including for a null params or a non-200 status, and the callback is still called.
		new Thread() {
			@Override
			public void run() {
				String result = "";
				try {
					result = doPost(urlStr, params);
				} catch (Exception e) {
					L.e("request failed: " + e);
				}
				if (callBack != null) {
					callBack.onRequestComplete(result);
				}
			}
		}.start();
	}

	/**
	 * Blocks until the full body is read. params is sent as its UTF-8 bytes without change, so it
	 * must already be form-encoded.
	 */
	private static String doPost(String urlStr, String params) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(urlStr).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		conn.setDoOutput(true);
		OutputStream out = conn.getOutputStream();
		out.write(params.getBytes("UTF-8"));
		out.close();
		// Any status other than 200, including other 2xx codes, counts as failure.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new Exception("HTTP " + conn.getResponseCode());
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int len;
		while ((len = in.read(buf)) != -1) {
			bos.write(buf, 0, len);
		}
		in.close();
		return bos.toString("UTF-8");
	}
}
