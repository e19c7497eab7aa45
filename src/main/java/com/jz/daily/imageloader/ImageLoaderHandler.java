/*
 * Moves a decoded bitmap from a loader thread to the main thread: sendLoadedMessage posts it, and
 * handleMessage unwraps it and calls handleImageLoaded, which subclasses override.
 */
package com.jz.daily.imageloader;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 图片加载完成后切回主线程回调
 */
public class ImageLoaderHandler extends Handler implements ImageLoaderCallback {

	public ImageLoaderHandler() {
		// Bound to the main looper, so the callback can touch views whatever thread posts to it.
		super(Looper.getMainLooper());
	}

	@Override
	public void sendLoadedMessage(Bitmap bitmap) {
		sendMessage(obtainMessage(0, bitmap));
	}

	@Override
	public void handleMessage(Message msg) {
		handleImageLoaded((Bitmap) msg.obj);
	}

	@Override
	public boolean handleImageLoaded(Bitmap bitmap) {
		return false;
	}
}
