/*
 * Shows a loaded bitmap in one ImageView, but only if the view's tag still equals the URL the
 * bitmap was requested for.
 */
package com.jz.daily.imageloader;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 图片加载完成后显示到ImageView，ImageView已改显示其它图片时不设置
 */
public class ImageViewLoaderHandler extends ImageLoaderHandler {

	private ImageView imageView;
	private String imageUrl;

	public ImageViewLoaderHandler(ImageView imageView, String imageUrl) {
		this.imageView = imageView;
		this.imageUrl = imageUrl;
	}

	@Override
	public boolean handleImageLoaded(Bitmap bitmap) {
		// A reused view may have been tagged with another URL in the meantime, and skipping avoids
		// showing the wrong picture. imageUrl must be non-null.
		if (!imageUrl.equals(imageView.getTag()))
			return false;
		imageView.setImageBitmap(bitmap);
		return true;
	}
}
