/*
 * Two helpers for the ask module: the current time in whole seconds as a string, and hiding the
 * soft keyboard of the window that holds a view.
 */
package com.jz.daily.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 问政模块用的小工具：时间戳、收起软键盘
 */
public class Utils {

	/**
	 * 当前时间戳，秒，字符串形式
	 */
	public static String getTimestamp() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	/**
	 * 收起view所在窗口的软键盘
	 */
	public static void hideSoftInput(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the view's window token, so the view must already be attached to a window.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
