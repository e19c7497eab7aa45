/*
 * Gives static access to display size, dp-to-pixel conversion, the device id, a screen-size class
 * sent as a request parameter, and Baidu location updates. Screen width and height are cached in
 * statics by initDisplayHeight and read back as 0 before it runs.
 */
package com.jz.daily.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.jz.daily.base.App;
import com.jz.daily.base.DeviceTypes;

/**
 * 设备参数：屏幕尺寸、设备号、设备类型、定位
 */
public class DeviceParameter {

	/**
	 * Pixels, set only by initDisplayHeight and not updated on rotation.
	 */
	private static int screenWidth;
	private static int screenHeight;

	/**
	 * 定位结果回调
	 */
	public interface LocationListener {
		void success(String latitude, String longitude);
	}

	/**
	 * 启动页调用，记下屏幕宽高（像素）
	 */
	public static void initDisplayHeight(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}

	public static int getScreenWidth() {
		return screenWidth;
	}

	public static int getScreenHeight() {
		return screenHeight;
	}

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel: 10dp at density 1.5 gives 15.5, cast to 15, and
		// 10dp at 2.0 gives 20.
		return (int) (dpValue * scale + 0.5f);
	}

	public static String getDeviceId() {
		TelephonyManager tm = (TelephonyManager) App.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
		// Requires the phone-state permission.
		return tm.getDeviceId();
	}

	/**
	 * 按屏幕尺寸分类
	 */
	public static DeviceTypes getDeviceType() {
		// The mask keeps only the size bits of screenLayout, so small, normal and undefined sizes
		// all become NORMAL.
		int size = App.getInstance().getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;
		if (size == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			return DeviceTypes.XLARGE;
		} else if (size == Configuration.SCREENLAYOUT_SIZE_LARGE) {
			return DeviceTypes.LARGE;
		}
		return DeviceTypes.NORMAL;
	}

	/**
	 * 请求参数devicetype：XLARGE 0, LARGE 1, NORMAL(手机) 2
	 */
	public static int getDeviceTypeInt() {
		// Depends on the declaration order of DeviceTypes; reordering its constants changes the
		// value sent.
		return getDeviceType().ordinal();
	}

	/**
	 * 开始百度定位，每次得到位置时回调经纬度。返回的LocationClient由调用方保存
	 */
	public static LocationClient initCurrentLocation(Context context, final LocationListener listener) {
		// The client keeps delivering fixes until the caller stops it, which is why it is
		// returned.
		LocationClient client = new LocationClient(context);
		client.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// Coordinates go out as decimal strings; for example, 35.2 becomes "35.2".
				listener.success(String.valueOf(location.getLatitude()),
						String.valueOf(location.getLongitude()));
			}
		});
		client.start();
		return client;
	}
}
