/*
 * Static getters and setters for user settings kept through PreferenceUtils: no-image mode, font
 * size, Wi-Fi auto download and Wi-Fi image download. Only the auto-download setter also
 * broadcasts, so listeners can react to the change.
 */
package com.jz.daily.manager;

import android.content.Context;
import android.content.Intent;

import com.jz.daily.util.PreferenceUtils;

public class SettingManager {
	public static final String KEY_NO_IMAGE_MODE = "keyNoImageMode";
	public static final String NO_IMAGE_MODE = "com_people_no_image_mode";

	public static final String FONTSIZE = "fontsize";

	/**
	 * wifi自动下载数据
	 */
	public static final String WIFIAUTODL ="wifiautodl";
	public static final String WIFIAUTODL_CHANGE_NEWS = "com.people.wifiautodl_news";
	public static final String WIFIAUTODL_CHANGE_LISTEN = "com.people.wifiautodl_listen";
	
	/**
	 * wifi下载图片
	 */
	public static final String WIFIDLIMAGE ="wifidlimage";
	public static final String WIFIDLIMAGE_CHANGE = "com.people.wifidlimage";

	public static boolean getImageMode(Context context) {
		return PreferenceUtils.getBoolPreference(KEY_NO_IMAGE_MODE, context);
	}
	public static void setImageMode(boolean mode	, Context context) {

		PreferenceUtils.saveBoolPreference(KEY_NO_IMAGE_MODE,mode, context);
		
	}
	public static int getFontSize(Context context) {
		// Falls back to 19 when no size has been saved.
		return PreferenceUtils.getIntPreference(FONTSIZE,19, context);
	}
	public static void setFontSize(int size) {
		PreferenceUtils.saveIntPreference(FONTSIZE, size);
	}
	
	/**
	 * wifi是否自动下载
	 */
	
	//设置属性是否打开关闭wifi下载功能
	public static void  setWifiAutoDownload(boolean flag, Context context){
		PreferenceUtils.saveBoolPreference(WIFIAUTODL, flag, context);
		
		// Two separate broadcasts follow the save, one per action, so receivers for news and for
		// listen content each see the new value.
		Intent newIt = new Intent();
		newIt.setAction(WIFIAUTODL_CHANGE_NEWS);
		context.sendBroadcast(newIt);
		Intent lisIt = new Intent();
		lisIt.setAction(WIFIAUTODL_CHANGE_LISTEN);
		context.sendBroadcast(lisIt);
	}
	
	//返回是否打开wifi下载，默认false
	public static boolean getWifiAutoDownload(Context context){
		
		return PreferenceUtils.getBoolPreference(WIFIAUTODL,false, context);
	}
	
	
	/**
	 * wifi是否下载图片
	 */
	//设置WIFI下是否下载图片？default=false
	public static void setWifiDownloadImage(boolean flag, Context context){
		PreferenceUtils.saveBoolPreference(WIFIDLIMAGE, flag, context);

	}
	
	//返回wifi下是否下载图片
	public static boolean getWifiDownloadImage(Context context){
		return PreferenceUtils.getBoolPreference(WIFIDLIMAGE, false, context);
	}
}
