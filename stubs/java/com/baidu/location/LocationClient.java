/*
 * Stand-in for Baidu's com.baidu.location.LocationClient (the Baidu location service is a device
 * service that is not part of this build). Written from the callers only: it reports the newest
 * last known position of Android's LocationManager to the registered listeners, on the main
 * thread. Without a known position nothing is reported.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * 定位客户端
 */
public class LocationClient {

	private final LocationManager locationManager;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();

	public LocationClient(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	/** 开始定位，随后在主线程报告一次位置 */
	public void start() {
		// Reports Android's newest last known fix, or nothing when there is none, while Baidu's
		// client works out the position through its own service.
		handler.post(new Runnable() {
			@Override
			public void run() {
				Location newest = null;
				for (String provider : locationManager.getAllProviders()) {
					Location l = locationManager.getLastKnownLocation(provider);
					if (l != null && (newest == null || l.getTime() > newest.getTime())) {
						newest = l;
					}
				}
				if (newest == null) {
					return;
				}
				BDLocation location = new BDLocation(newest.getLatitude(), newest.getLongitude());
				for (BDLocationListener listener : listeners) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}
}
