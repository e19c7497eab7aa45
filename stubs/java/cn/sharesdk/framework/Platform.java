/*
 * Stand-in for ShareSDK's cn.sharesdk.framework.Platform, a sign-in and sharing service that is not
 * part of this build. Written from the app's calls only. A platform is valid once authorized;
 * every action authorizes it first if needed (making an account in getDb()) and then reports
 * onComplete to the listener on a background thread.
 */
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

/**
 * 第三方平台
 */
public class Platform {

	/** 动作代码，与 UserManager.actionToString 对应 */
	private static final int ACTION_FOLLOWING_USER = 6;
	private static final int ACTION_USER_INFOR = 8;
	private static final int ACTION_SHARE = 9;

	private final String name;
	private final PlatformDb db;
	private PlatformActionListener listener;
	private boolean ssoDisabled;

	protected Platform(Context context, String name) {
		this.name = name;
		this.db = new PlatformDb(context.getSharedPreferences("ShareSDK", Context.MODE_PRIVATE), name);
	}

	public String getName() {
		return name;
	}

	public PlatformDb getDb() {
		return db;
	}

	public boolean isValid() {
		return db.getToken() != null;
	}

	public void removeAccount() {
		db.removeAccount();
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** true 时不用客户端授权（此处没有客户端，只记下） */
	public void SSOSetting(boolean disabled) {
		this.ssoDisabled = disabled;
	}

	/** 取用户资料，account 为 null 时取授权用户本人 */
	public void showUser(String account) {
		act(ACTION_USER_INFOR);
	}

	public void followFriend(String account) {
		act(ACTION_FOLLOWING_USER);
	}

	public void share(ShareParams params) {
		act(ACTION_SHARE);
	}

	/**
	 * Unlike ShareSDK, nothing reaches the platform here: every action ignores its argument, makes
	 * up an account locally when needed, and always reports onComplete, never onError or onCancel.
	 */
	private void act(final int action) {
		new Thread() {
			@Override
			public void run() {
				if (!isValid()) {
					db.makeAccount();
				}
				HashMap<String, Object> res = new HashMap<String, Object>();
				res.put("id", db.getUserId());
				res.put("name", db.getUserName());
				res.put("token", db.getToken());
				listener.onComplete(Platform.this, action, res);
			}
		}.start();
	}

	/** 分享内容 */
	public static class ShareParams {
		private String title;
		private String text;
		private String imageUrl;
		private String url;

		public void setTitle(String title) {
			this.title = title;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}
