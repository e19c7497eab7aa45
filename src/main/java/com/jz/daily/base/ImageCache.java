/*
 * A process-wide two-level image cache: a memory LruCache keyed by url, filled from files in the
 * app cache folder. Each disk read puts its decoded Bitmap into memory, so a later
 * getBitmapFromMemory skips the disk. No file is written here; getFileForKey only tells the caller
 * where the file for a url lives.
 */
package com.jz.daily.base;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.jz.daily.imageloader.CacheHelper;
import com.jz.daily.util.ImageUtils;

import java.io.File;

/**
 * 图片缓存：内存中按url保存Bitmap，磁盘上保存下载的图片文件
 */
public class ImageCache {

	/** 磁盘缓存目录名（位于应用cache目录下） */
	private static final String IMAGE_DIR = "images";

	private static ImageCache instance;

	private final LruCache<String, Bitmap> memoryCache;

	private ImageCache() {
		// 内存缓存占最大可用内存的1/8
		int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		memoryCache = new LruCache<String, Bitmap>(maxSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Row bytes times height gives the pixel bytes; for example, 1080 pixels wide at 4
				// bytes is 4320 per row, times 1920 rows.
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
		};
	}

	/**
	 * Synchronized so that two threads calling it for the first time cannot create two caches.
	 */
	public static synchronized ImageCache getInstance() {
		if (instance == null) {
			instance = new ImageCache();
		}
		return instance;
	}

	public Bitmap getBitmapFromMemory(String url) {
		return memoryCache.get(url);
	}

	/**
	 * 从磁盘读取按宽高缩放的图片，并放入内存
	 */
	public Bitmap getBitmapFromCache(String url, int reqWidth, int reqHeight) {
		File file = getFileForKey(url);
		if (!file.exists()) {
			return null;
		}
		// The scaled bitmap is stored under the same url key as a full-size one, so memory holds
		// whichever version was read last.
		return putMemory(url, ImageUtils.decodeSampledBitmapFromFile(file.getPath(), reqWidth, reqHeight));
	}

	/**
	 * 从磁盘读取原图，并放入内存
	 */
	public Bitmap getBitmapFromDisk(String url) {
		File file = getFileForKey(url);
		if (!file.exists()) {
			return null;
		}
		return putMemory(url, ImageUtils.readImageFromFile(file));
	}

	/**
	 * url对应的缓存文件（文件名为url的MD5）
	 */
	public File getFileForKey(String url) {
		// Requires App.onCreate to have run; mkdirs is called on every lookup and does nothing
		// when the folder already exists.
		File dir = new File(App.getInstance().getCacheDir(), IMAGE_DIR);
		dir.mkdirs();
		return new File(dir, CacheHelper.getFileNameFromUrl(url));
	}

	public void clearMemory() {
		memoryCache.evictAll();
	}

	private Bitmap putMemory(String url, Bitmap bitmap) {
		// LruCache rejects null values, so a failed decode is not stored and null is returned to
		// the caller.
		if (bitmap != null) {
			memoryCache.put(url, bitmap);
		}
		return bitmap;
	}
}
