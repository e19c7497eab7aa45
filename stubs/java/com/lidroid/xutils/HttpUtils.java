/*
 * Stand-in for xUtils' com.lidroid.xutils.HttpUtils (xUtils is served by no registry).
 * Written from the app's calls only: sendSync sends the request over HttpURLConnection.
 */
package com.lidroid.xutils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 同步 HTTP 请求
 */
public class HttpUtils {

	private static final int TIMEOUT = 15 * 1000;

	/** 发送请求，参数以表单编码放在请求体；连接失败或状态码不是 2xx 时抛 HttpException */
	public ResponseStream sendSync(HttpRequest.HttpMethod method, String url, RequestParams params)
			throws HttpException {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod(method.name());
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(params.toFormBody().getBytes("UTF-8"));
			out.close();
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300) {
				String message = code + " " + conn.getResponseMessage();
				conn.disconnect();
				throw new HttpException(message, null);
			}
			return new ResponseStream(conn.getInputStream());
		} catch (IOException e) {
			throw new HttpException(e.getMessage(), e);
		}
	}
}
