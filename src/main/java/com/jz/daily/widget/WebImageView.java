/*
 * Loads one gallery image on demand. loadImage checks ImageCache memory first, then starts a
 * LoadTask that rereads the cache with screen-sized bounds, downloads through HttpClient when the
 * network is up, and reads the cache again. mTask marks a load in flight. releaseResource cancels
 * that load and clears the image, and a result is applied only if its task is still current.
 */
package com.jz.daily.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.jz.daily.base.ImageCache;
import com.jz.daily.http.HttpClient;
import com.jz.daily.util.CommonUtils;

/**
 * 图集里的一张网络图片：先取ImageCache的内存和文件缓存，没有再下载到ImageCache的文件里
 */
public class WebImageView extends ImageView {

	private String mUrl;
	private LoadTask mTask;

	public WebImageView(Context context, String url) {
		super(context);
		this.mUrl = url;
		setScaleType(ScaleType.FIT_CENTER);
	}

	/** 显示到屏幕上时才加载，已加载或正在加载的不重复加载 */
	public void loadImage() {
		// After releaseResource clears the image, a later call starts a fresh load.
		if (getDrawable() != null || mTask != null) {
			return;
		}
		Bitmap bitmap = ImageCache.getInstance().getBitmapFromMemory(mUrl);
		if (bitmap != null) {
			setImageBitmap(bitmap);
			return;
		}
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// The screen size is passed as the decode bound for the cached file.
		mTask = new LoadTask(dm.widthPixels, dm.heightPixels);
		mTask.execute(mUrl);
	}

	/** 离开ViewPager时取消加载并放开图片 */
	public void releaseResource() {
		if (mTask != null) {
			mTask.cancel(true);
			mTask = null;
		}
		// Clearing the drawable also lets the next loadImage run, since it stops early only when a
		// drawable is set.
		setImageDrawable(null);
	}

	private class LoadTask extends AsyncTask<String, Void, Bitmap> {

		private int width, height;

		LoadTask(int width, int height) {
			this.width = width;
			this.height = height;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			String url = params[0];
			Bitmap bitmap = ImageCache.getInstance().getBitmapFromCache(url, width, height);
			// The cache is reread only after downloadImage reports success. With no network it is
			// not tried, and null is returned.
			if (bitmap == null && CommonUtils.isNetworkConnected() && HttpClient.downloadImage(url)) {
				bitmap = ImageCache.getInstance().getBitmapFromCache(url, width, height);
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// A task that releaseResource replaced is no longer mTask, so its late result is
			// dropped.
			if (mTask == this) {
				mTask = null;
				if (result != null) {
					setImageBitmap(result);
				}
			}
		}
	}
}
