/*
 * Thin wrappers that fire common system Intents, one to open a URL and one to ask the media
 * scanner to index a file, plus a toast through MLog.
 */
package com.jz.daily.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 常用Intent
 */
public class IntentUtils {

	/**
	 * 用系统浏览器打开链接
	 */
	public static void callSystemBrowser(String url, String title, Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// 传入的可能是Application Context
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 通知媒体库扫描新图片，使其出现在相册中
	 */
	public static void galleryAddPic(Context context, Uri uri) {
		// Sent as a broadcast, so it returns at once without waiting for the scan.
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
		context.sendBroadcast(intent);
	}

	public static void displayMsg(String msg, Context context) {
		MLog.t(context, msg);
	}
}
