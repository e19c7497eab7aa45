/*
 * Stand-in for ShareSDK's cn.sharesdk.framework.PlatformActionListener (a sign-in and sharing
 * service that is not part of this build). Written from the app's calls only.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * 平台操作结果回调，在后台线程调用
 */
public interface PlatformActionListener {

	void onComplete(Platform platform, int action, HashMap<String, Object> res);

	void onError(Platform platform, int action, Throwable t);

	void onCancel(Platform platform, int action);
}
