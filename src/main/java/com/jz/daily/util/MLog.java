/*
 * Logs under one shared tag at debug, info or verbose level, and shows short toasts; toast just
 * forwards to t.
 */
package com.jz.daily.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * 日志与提示
 */
public class MLog
{
	private static final String TAG = "daily";

	public static void d(String msg)
	{
		// String.valueOf turns a null msg into the text "null".
		Log.d(TAG, String.valueOf(msg));
	}

	public static void i(String msg)
	{
		Log.i(TAG, String.valueOf(msg));
	}

	public static void s(String msg)
	{
		Log.v(TAG, String.valueOf(msg));
	}

	public static void t(Context context, String msg)
	{
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void toast(Context context, String msg)
	{
		t(context, msg);
	}
}
