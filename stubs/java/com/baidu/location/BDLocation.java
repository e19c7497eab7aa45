/*
 * Stand-in for Baidu's com.baidu.location.BDLocation (the Baidu location service is a device
 * service that is not part of this build). Written from the callers only: the position.
 */
package com.baidu.location;

/**
 * 一次定位结果
 */
public class BDLocation {

	private final double latitude;
	private final double longitude;

	BDLocation(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
