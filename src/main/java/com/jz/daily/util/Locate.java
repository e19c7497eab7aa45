/*
 * Chains a one-time location fix from DeviceParameter to a background server lookup of the
 * province for those coordinates. It then stores the result under the "province" preference and
 * messages the given handler. Only the success callback is implemented, so the handler hears
 * nothing unless a fix arrives.
 */
package com.jz.daily.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.jz.daily.ask.SelectForumCityActivity;
import com.jz.daily.http.HttpClientUtils;

/**
 * 百度定位得到经纬度，经服务器反查所在省份，存入偏好"province"后通知handler
 */
public class Locate {

	public static void getLocate(final Context context, final Handler handler) {
		// 未设置定位间隔，只定位一次
		DeviceParameter.initCurrentLocation(context,
				new DeviceParameter.LocationListener() {
					@Override
					public void success(final String latitude, final String longitude) {
						new AsyncTask<Void, Void, String>() {

							@Override
							protected String doInBackground(Void... params) {
								return HttpClientUtils.getCurrentCityName(latitude, longitude);
							}

							@Override
							protected void onPostExecute(String province) {
								// onPostExecute runs on the UI thread. The preference is committed
								// before GET_LOCATION_SUCCEED is sent, so whoever reads "province"
								// on that message sees the new value.
								PreferenceUtils.saveStringPreference("province", province, context);
								handler.sendEmptyMessage(SelectForumCityActivity.GET_LOCATION_SUCCEED);
							}
						}.execute();
					}
				});
	}
}
