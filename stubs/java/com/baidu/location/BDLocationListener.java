/*
 * Stand-in for Baidu's com.baidu.location.BDLocationListener (the Baidu location service is a
 * device service that is not part of this build). Written from the callers only.
 */
package com.baidu.location;

/**
 * 定位结果回调，在主线程调用
 */
public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
