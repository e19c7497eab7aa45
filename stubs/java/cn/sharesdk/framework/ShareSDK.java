/*
 * Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK, a sign-in and sharing service that is not
 * part of this build. Written from the app's calls only. The stand-in needs no setup, so initSDK
 * and stopSDK have nothing to do.
 */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;

/**
 * 分享与授权服务入口
 */
public class ShareSDK {

	/**
	 * This body is empty, while ShareSDK's initSDK initializes the SDK.
	 */
	public static void initSDK(Context context) {
	}

	public static void stopSDK(Context context) {
	}

	/** 按名字取平台（Wechat、ShortMessage 等），新浪微博是 SinaWeibo */
	public static Platform getPlatform(Context context, String name) {
		return SinaWeibo.NAME.equals(name) ? new SinaWeibo(context) : new Platform(context, name);
	}
}
