/*
 * Static helpers for connectivity checks through the application context, the installed
 * versionCode, blank-string tests, URL encoding and date formatting.
 */
package com.jz.daily.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jz.daily.base.App;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 网络状态、版本号等通用方法
 */
public class CommonUtils {

	public static boolean isNetworkConnected() {
		// No active network gives null, which all three checks treat as not connected.
		NetworkInfo info = getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isMobileNetworkConnected() {
		NetworkInfo info = getActiveNetworkInfo();
		// A connected network of another type, such as Ethernet, counts as neither mobile nor
		// wifi.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	public static boolean isWifiConnected() {
		NetworkInfo info = getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	private static NetworkInfo getActiveNetworkInfo() {
		ConnectivityManager cm = (ConnectivityManager) App.getInstance().getSystemService(
				Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo();
	}

	/**
	 * 当前应用的versionCode，取不到时为0
	 */
	public static int getCurrentVersionCode() {
		App app = App.getInstance();
		try {
			return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// 0 tells callers the code could not be read.
			return 0;
		}
	}

	/**
	 * null、空白串以及"null"都算空
	 */
	public static boolean isStrBlank(String str) {
		return CheckUtils.isEmptyStr(str);
	}

	/**
	 * 按指定字符集对参数做URL编码，不支持的字符集原样返回
	 */
	public static String formatURL(String str, String charset) {
		try {
			// For example, "a b" encoded with UTF-8 becomes "a+b"; the charset decides the bytes
			// behind each non-ASCII percent escape.
			return URLEncoder.encode(str, charset);
		} catch (UnsupportedEncodingException e) {
			return str;
		}
	}

	public static String date2String(Date date, String pattern) {
		// A new formatter is created per call because SimpleDateFormat instances are not safe to
		// share across threads; the default locale applies.
		return new SimpleDateFormat(pattern).format(date);
	}
}
