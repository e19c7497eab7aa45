/*
 * Sends a share request either to a ShareSDK platform chosen by index or, for SHARE_RM, to the
 * app's own posting or login screen. doShare2 handles both cases; doShare covers only the ShareSDK
 * list and reports the outcome to the caller's Handler as a SHARE_YES or SHARE_NO message. Both
 * paths build the same text with getShareText. isLoginRM reads the stored username and password
 * preferences, and these decide which screen opens.
 */
package com.jz.daily.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.jz.daily.ui.RmLoginActivity;
import com.jz.daily.ui.ShareRMActivity;
import com.jz.daily.util.PreferenceUtils;

import java.util.HashMap;

/**
 * 分享管理：分享栏各平台（ShareSDK）与人民微博
 */
public class DmSnsManager {
	/** 分享栏的顺序：微信好友, 易信好友, 新浪微博, 微信朋友圈, 易信朋友圈, 短信 */
	private static final String[] PLATFORMS = { "Wechat", "Yixin", "SinaWeibo", "WechatMoments",
			"YixinMoments", "ShortMessage" };
	/** 人民微博 */
	private static final int SHARE_RM = 1003;
	/** 分享结果发给调用方的Handler（见 WeiboContentActivity.SHARE_YES / SHARE_NO） */
	private static final int SHARE_YES = 3;
	private static final int SHARE_NO = 4;

	/**
	 * 通过ShareSDK分享到分享栏第pos个平台，结果以 SHARE_YES / SHARE_NO 发给handler
	 */
	public static void doShare(Context context, int pos, String title, String img, String itemId,
			final Handler handler, String description, String shareUrl) {
		ShareSDK.initSDK(context);
		// pos indexes PLATFORMS, so it must be 0 to 5; for example, pos 2 selects SinaWeibo.
		Platform platform = ShareSDK.getPlatform(context, PLATFORMS[pos]);
		// 未配置的平台 ShareSDK 返回 null
		if (platform == null) {
			// The caller is told at once that the share failed, and nothing is sent.
			handler.sendEmptyMessage(SHARE_NO);
			return;
		}
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(title);
		sp.setText(getShareText(title, description, shareUrl));
		sp.setImageUrl(img);
		sp.setUrl(shareUrl);
		platform.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
				handler.sendEmptyMessage(SHARE_YES);
			}

			@Override
			public void onError(Platform platform, int action, Throwable t) {
				handler.sendEmptyMessage(SHARE_NO);
			}

			// A cancel sends no message, so the handler hears nothing when the user backs out.
			@Override
			public void onCancel(Platform platform, int action) {
			}
		});
		platform.share(sp);
	}

	/**
	 * 分享到人民微博（已绑定则直接进入发布页，否则先登录），其他平台同 doShare
	 */
	public static void doShare2(Activity activity, int pos, String title, String img,
			String itemId, Handler handler, String description, String shareUrl) {
		// 1003 lies outside the index range of PLATFORMS, so it is tested first; every other pos
		// goes through doShare unchanged.
		if (pos != SHARE_RM) {
			doShare(activity, pos, title, img, itemId, handler, description, shareUrl);
			return;
		}
		String content = getShareText(title, description, shareUrl);
		Intent intent = new Intent();
		// When bound, the stored credentials and the text go straight to ShareRMActivity.
		// Otherwise RmLoginActivity opens with FROM_SHARE and receives the text and the image URL.
		if (isLoginRM(activity)) {
			intent.setClass(activity, ShareRMActivity.class);
			intent.putExtra("username", PreferenceUtils.getStringPreference("rm_username", "", activity));
			intent.putExtra("password", PreferenceUtils.getStringPreference("rm_password", "", activity));
			intent.putExtra("content", content);
		} else {
			intent.setClass(activity, RmLoginActivity.class);
			intent.putExtra(RmLoginActivity.TAG_FROM, RmLoginActivity.FROM_SHARE);
			intent.putExtra("share_content", content);
			intent.putExtra("share_picture", img);
		}
		activity.startActivity(intent);
	}

	/**
	 * 是否已绑定人民微博（RmLoginActivity 登录成功后保存的用户名和密码）
	 */
	public static boolean isLoginRM(Context context) {
		// Both stored values must be non-empty; if either is missing, the account counts as not
		// bound.
		return !TextUtils.isEmpty(PreferenceUtils.getStringPreference("rm_username", "", context))
				&& !TextUtils.isEmpty(PreferenceUtils.getStringPreference("rm_password", "", context));
	}

	/**
	 * 分享文字：标题、摘要、链接
	 */
	private static String getShareText(String title, String description, String shareUrl) {
		// Title and description are joined with no separator and the URL follows one space. For
		// example, title A, description B and url u give "AB u". Empty parts are skipped.
		StringBuilder text = new StringBuilder();
		if (!TextUtils.isEmpty(title)) {
			text.append(title);
		}
		if (!TextUtils.isEmpty(description)) {
			text.append(description);
		}
		if (!TextUtils.isEmpty(shareUrl)) {
			text.append(" ").append(shareUrl);
		}
		return text.toString();
	}
}
