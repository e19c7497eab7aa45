/*
 * Makes one GET with caller-supplied request headers over HttpURLConnection, uses the shared
 * default timeouts and decodes the body as UTF-8 whatever the response declares.
 */
package com.jz.daily.http;

import com.jz.daily.util.StreamUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 带请求头的GET请求（如登录状态查询时带Cookie）
 */
public class HttpRequestUtil {

	public static String sendGetRequest(String url, Map<String, String> headers) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(HttpClient.DEFAULT_CONNECT_TIMEOUT);
			conn.setReadTimeout(HttpClient.DEFAULT_READ_TIMEOUT);
			for (Map.Entry<String, String> header : headers.entrySet()) {
				conn.setRequestProperty(header.getKey(), header.getValue());
			}
			// For an error status getInputStream throws, so a failure reaches the caller as an
			// exception rather than null. The connection is disconnected in every case.
			return new String(StreamUtils.readStream(conn.getInputStream()), "UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
