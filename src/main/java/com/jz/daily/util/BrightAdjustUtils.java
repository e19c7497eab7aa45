/*
 * Applies screen brightness to an Activity window from two stored preferences: a flag to follow
 * the system brightness and a custom level. setScreenBright reads the flag and either pushes the
 * stored level or releases the window's override.
 */
package com.jz.daily.util;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

/**
 * 屏幕亮度调节工具类
 */
public class BrightAdjustUtils
{
	public static void setScreenBright(Context context){
		
		if (!getSystemBright(context)){
			setScreenBrightValue(context, getPreferenceBright(context));
		}else{
			// On Android a negative screenBrightness tells the window to use the system brightness
			// instead of its own value.
			setScreenBrightValue(context, -1.0f);
		}
	}
	
	public static void setScreenBrightValue(Context context, float brightValue){
		// The context must be an Activity; any other Context fails this cast.
		Activity activity = (Activity)context;
		WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
		attributes.screenBrightness = brightValue;
		// The attributes are set back on the window so the change takes effect.
		activity.getWindow().setAttributes(attributes);
	}
	
	/**
	 * 获得用户自己设置的亮度
	 * @param context
	 * @return
	 */
	public static float getPreferenceBright(Context context){
		float brightLevel = PreferenceUtils.getFloatPreference("bright_level", 0.2f, context);
		// Floors the level at 0.1: a stored 0.05 is applied as 0.1, while a missing entry gives
		// the default 0.2.
		if (brightLevel < 0.1f){
			brightLevel = 0.1f;
		}
		return brightLevel;
	}
	
	/**
	 * 获得用户是否采用system的亮度
	 * @param context
	 * @return
	 */
	public static boolean getSystemBright(Context context){
		return PreferenceUtils.getBoolPreference("system_bright", context);
	}
	
	
	public static void setSystemBright(Context context, boolean bright){
		PreferenceUtils.saveBoolPreference("system_bright", bright, context);
	}
	
	
	
	
}
