/*
 * Logs in to and posts a message through a microblog share service, returning a HashMap rather
 * than throwing. The map always holds TAG_HTTP_STATUS, set to error or success, and on success the
 * response text under TAG_DATA. NetTask calls these helpers from doInBackground, so they block.
 * Login sends the credentials as a form body through xUtils sendSync, while posting puts the
 * encoded message and credentials in the query string and reads the reply through
 * HttpURLConnection.
 */
package com.jz.daily.http;

import com.jz.daily.util.CommonUtils;
import com.jz.daily.util.MLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.HashMap;

public class NetWorkDao {

	public static final String TAG_DATA = "data";
	public static final String TAG_HTTP_STATUS = "http_status";
	public static final String TAG_HTTP_STATUS_ERROR = "http_error";
	public static final String TAG__HTTP_STATUS_SUCCESS = "http_success";

	/** 分享到人民微博login 2 */
	public static HashMap<String, Object> share2RM_login(Object... params) {

		// params must hold the user name then the password, both Strings.
		String user = (String) params[0];/* 用户名 */
		String password = (String) params[1];/* 密码 */

		HashMap<String, Object> data = new HashMap<String, Object>();

		// 封装upload 的参数
		HttpUtils utils = new HttpUtils();
		RequestParams uploadParams = new RequestParams();
		uploadParams.addBodyParameter("userName", user);
		uploadParams.addBodyParameter("password", password);

		ResponseStream response = null;
		try {
			response = utils.sendSync(HttpRequest.HttpMethod.POST, "http://t.people.com.cn/phonelogin.action", uploadParams);
		} catch (HttpException e) {
			data.put(TAG_HTTP_STATUS, TAG_HTTP_STATUS_ERROR);
			e.printStackTrace();
		}
		// Reached with null after an HttpException as well, so the error status is returned with
		// no TAG_DATA.
		if (response == null) {
			data.put(TAG_HTTP_STATUS, TAG_HTTP_STATUS_ERROR);
			return data;
		}
		String result = null;
		try {
			result = response.readString();
			MLog.i("share2RM_login json=" + result);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// If readString failed, result is null but the status is still success, so callers must
		// also check TAG_DATA.
		data.put(TAG_HTTP_STATUS, TAG__HTTP_STATUS_SUCCESS);
		data.put(TAG_DATA, result);
		return data;
	}

	/** 分享到人民微博 3 */
	public static HashMap<String, Object> share2RM(Object... params) {
		final String user = (String) params[0];
		final String password = (String) params[1];
		final String message = (String) params[2];/* 分享内容 */

		// Each value is URL-encoded with GBK before MessageFormat substitutes it into {0}, {1} and
		// {2}, so reserved characters in the message cannot split the query.
		String realmessage = CommonUtils.formatURL(message, "gbk");

		/********************使用httpconnet******************************/
		HashMap<String, Object> data = new HashMap<String, Object>();
		String result = null;
		String path = "http://t.people.com.cn/phonepublishMB.action?message={0}&userName={1}&password={2}";
		path = MessageFormat.format(path, realmessage, CommonUtils.formatURL(user, "gbk"), CommonUtils.formatURL(password, "gbk"));
		URL url = null;
		try {
			url = new URL(path);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) url.openConnection();
		} catch (IOException e) {
			e.printStackTrace();
		}
		InputStream in = null;
		try {
			// The request uses a 15-second connect timeout and a 5-second read timeout, and any
			// exception is swallowed, leaving in null.
			HttpURLConnection huc = (HttpURLConnection) url.openConnection();

			huc.setConnectTimeout(15 * 1000);
			huc.setReadTimeout(5 * 1000);
			huc.setRequestMethod("POST");
			in = huc.getInputStream();
		} catch (Exception e) {
		}
		// 请求失败时没有可读的流
		if (in == null) {
			data.put(TAG_HTTP_STATUS, TAG_HTTP_STATUS_ERROR);
			return data;
		}
		InputStreamReader inputStreamReader = new InputStreamReader(in);
		BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
		StringBuffer strBuffer = new StringBuffer();
		String line = null;

		try {
			// Lines are appended without separators, so any line breaks in the reply are dropped.
			while ((line = bufferedReader.readLine()) != null) {
				strBuffer.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		result = strBuffer.toString();

		data.put(TAG_HTTP_STATUS, TAG__HTTP_STATUS_SUCCESS);
		try {
			// Re-decodes the platform-default bytes of result as UTF-8. If that throws, TAG_DATA
			// is absent even though the status says success.
			data.put(TAG_DATA, new String(result.getBytes(), "UTf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return data;
	}
}
