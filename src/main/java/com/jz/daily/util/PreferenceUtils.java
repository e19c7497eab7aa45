/*
 * Reads and writes typed values in one private SharedPreferences file named by PREF_NAME. Most
 * methods open it through the Context they are given. saveIntPreference and removePreference use
 * the App instance instead, so callers need no Context. Every write goes through commit, which
 * writes synchronously and blocks the calling thread until the value is stored.
 */
package com.jz.daily.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.jz.daily.base.App;

/**
 * 偏好设置读写，所有键存于同一个文件
 */
public class PreferenceUtils {

	private static final String PREF_NAME = "daily_preferences";

	private static SharedPreferences getPreferences(Context context) {
		// Every accessor reopens the file by name. MODE_PRIVATE keeps the file readable by this
		// app only.
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public static boolean getBoolPreference(String key, Context context) {
		// A missing key reads as false.
		return getBoolPreference(key, false, context);
	}

	public static boolean getBoolPreference(String key, boolean defValue, Context context) {
		return getPreferences(context).getBoolean(key, defValue);
	}

	public static void saveBoolPreference(String key, boolean value, Context context) {
		getPreferences(context).edit().putBoolean(key, value).commit();
	}

	public static float getFloatPreference(String key, float defValue, Context context) {
		return getPreferences(context).getFloat(key, defValue);
	}

	public static int getIntPreference(String key, int defValue, Context context) {
		return getPreferences(context).getInt(key, defValue);
	}

	public static void saveIntPreference(String key, int value) {
		getPreferences(App.getInstance()).edit().putInt(key, value).commit();
	}

	public static String getStringPreference(String key, String defValue, Context context) {
		return getPreferences(context).getString(key, defValue);
	}

	public static void saveStringPreference(String key, String value, Context context) {
		getPreferences(context).edit().putString(key, value).commit();
	}

	public static boolean isStringExist(String key, Context context) {
		// Checks only the key, so it is true for a stored value of any type, not just strings.
		return getPreferences(context).contains(key);
	}

	public static void removePreference(String key) {
		getPreferences(App.getInstance()).edit().remove(key).commit();
	}
}
