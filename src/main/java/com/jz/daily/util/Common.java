/*
 * Holds shared screen-size fields, a debug logger and a null-or-empty string test.
 */
package com.jz.daily.util;

import android.util.Log;

/**
 * 通用方法
 */
public class Common
{
	
	/**
	 * Mutable and start at 0; nothing here sets them, so readers see 0 until other code assigns
	 * them.
	 */
	public static int WIDTH_SCREEN = 0;
	public static int HEIGHT_SCREEN = 0;
	
	public static final void log(String info){
		Log.d("Test", info);
	}
	
	public static boolean isNullOrEmpty(String srcString) {
		// Unlike CheckUtils.isEmptyStr, whitespace and "null" count as non-empty here.
		return (srcString == null) || ("".equals(srcString));
	}
	
}
