/*
 * Stand-in for ShareSDK's cn.sharesdk.framework.PlatformDb (a sign-in and sharing service that is
 * not part of this build). Written from the app's calls only. The account a platform makes when it
 * is authorized is kept in the SharedPreferences of the context it was made with.
 */
package cn.sharesdk.framework;

import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 平台授权账号（用户 id、昵称、token）
 */
public class PlatformDb {

	private final SharedPreferences prefs;
	private final String prefix;

	PlatformDb(SharedPreferences prefs, String platformName) {
		this.prefs = prefs;
		this.prefix = platformName + ".";
	}

	public String getToken() {
		return prefs.getString(prefix + "token", null);
	}

	public String getUserName() {
		return prefs.getString(prefix + "name", null);
	}

	/** 没有头像 */
	public String getUserIcon() {
		return "";
	}

	String getUserId() {
		return prefs.getString(prefix + "id", null);
	}

	/** 授权：生成用户 id、昵称和 token */
	void makeAccount() {
		// The account is made up locally, with the id taken from the clock and the token a random
		// UUID, while ShareSDK gets it from the platform when the user authorizes.
		String id = String.valueOf(System.currentTimeMillis());
		prefs.edit().putString(prefix + "id", id).putString(prefix + "name", "微博用户" + id)
				.putString(prefix + "token", UUID.randomUUID().toString()).commit();
	}

	void removeAccount() {
		prefs.edit().remove(prefix + "id").remove(prefix + "name").remove(prefix + "token").commit();
	}
}
