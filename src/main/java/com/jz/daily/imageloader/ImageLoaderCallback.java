/*
 * Contract by which a loader task hands a finished bitmap back.
 */
package com.jz.daily.imageloader;

import android.graphics.Bitmap;

public interface ImageLoaderCallback {
	
	public void sendLoadedMessage(Bitmap bitmap);
	
	public boolean  handleImageLoaded(Bitmap bitmap);
}
