/*
 * Loads image Drawables through three tiers: a synchronized map of soft references, a file in the
 * phone cache directory, and a download run on a five-thread pool. Memory and disk hits invoke the
 * callback at once on the calling thread. Downloads and the offline case deliver through a Handler
 * bound to the thread that built the loader, so construction needs a thread with a Looper. Decoded
 * or downloaded results are stored back in the map under the url-plus-sample-size key.
 */
package com.jz.daily.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.jz.daily.util.CommonUtils;
import com.jz.daily.util.FileUtil;
import com.jz.daily.util.HttpUtil;
import com.jz.daily.util.MD5Util;
import com.jz.daily.util.MLog;

import java.io.File;
import java.io.FileInputStream;
import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PaperImageLoderTask {
	/**
	 * 本地缓存的文件夹名称
	 */
	public static final String NEWS_PIC_CACHE_DIR = "image";
	/**
	 * 使用线程池进行图片的下载/异步加载
	 */
	private ExecutorService executorService = Executors.newFixedThreadPool(5);
	/**
	 * 用于把加载结果post回创建线程的Handler
	 */
	private final Handler handler = new Handler();
	/**
	 * 内存缓存，软引用，内存不足时Drawable会被回收。
	 */
	private Map<String, SoftReference<Drawable>> imageCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Drawable>>());
	private Context context;

	public PaperImageLoderTask(Context context) {
		this.context = context;
	}

	/**
	 * Posting rather than calling directly makes the callback run on the Handler's thread even
	 * when invoked from a pool worker.
	 */
	private void afterImageLoad(final Drawable imageDrawable, final ImageLoaderCallback imageCallback) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				imageCallback.imageLoaded(imageDrawable);
			}
		});
	}

	/**
	 * The memory key adds the sample size: url "a" with sample size 2 gives "a_2". The disk file
	 * name uses only the url's MD5, so every sample size shares one file; a disk hit is decoded
	 * at the key's sample size.
	 */
	public void loadDrawable(final String imageUrl, final int sampleSize, final ImageLoaderCallback imageCallback) {
		final String key = imageUrl + "_" + sampleSize;
		// An entry can exist yet yield null, either because the soft reference was cleared or
		// because a null Drawable was stored; both cases fall through to the disk check.
		if (imageCache.containsKey(key)) {
			MLog.d("图片内存中有");
			SoftReference<Drawable> softReference = imageCache.get(key); // 内存缓存
			Drawable drawable = softReference.get();// 先去软连接里看看
			if (drawable != null) { // 如果得到了
				imageCallback.imageLoaded(drawable);
				return;
			}
		}
		// 本地缓存
		final String fileName = "img_" + MD5Util.getMD5(imageUrl.getBytes()) + ".jpg";
		File file = FileUtil.getFileFromPhoneCache(context, NEWS_PIC_CACHE_DIR, fileName);
		if (file.exists()) {
			MLog.d("图片有缓存文件");
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inSampleSize = sampleSize;
			Bitmap bm = BitmapFactory.decodeFile(file.getPath(), opts);
			Drawable cacheImage = bm == null ? null : new BitmapDrawable(bm);
			// A failed decode is stored as a null reference, so the next call still reaches the
			// disk and network steps.
			imageCache.put(key, new SoftReference<Drawable>(cacheImage));
			if (cacheImage != null) {
				MLog.d("图片缓存中有");
				imageCallback.imageLoaded(cacheImage);

				return;
			} else {
				// 删除无法解码的缓存文件
				FileUtil.delFile(file);
			}
		}
		// 没有网络就拉倒
		if (CommonUtils.isNetworkConnected()) {
			MLog.d("图片去网上取");
			executorService.submit(new Runnable() {
				@Override
				public void run() {
					Drawable drawable;
					try {
						// Zero means no subsampling and selects the overload without a sample
						// size.
						if (sampleSize == 0) {
							drawable = HttpUtil.loadImageFromUrlWrite2Cache(context, imageUrl, NEWS_PIC_CACHE_DIR,
									fileName, true);
						} else {
							drawable = HttpUtil.loadImageFromUrlWrite2Cache(context, imageUrl, sampleSize,
									NEWS_PIC_CACHE_DIR, fileName, true);
						}
						imageCache.put(key, new SoftReference<Drawable>(drawable));
					} catch (Exception e) {
						// The task goes through submit, so this exception ends up in the discarded
						// Future and the callback is not invoked.
						throw new RuntimeException(e);
					}
					afterImageLoad(drawable, imageCallback);
				}
			});
		} else {
			// With no network the callback still fires, with null, through the Handler.
			afterImageLoad(null, imageCallback);
		}
	}

	/** 网络图片啊 */
	public void loadDrawable(final String imageUrl, final ImageLoaderCallback imageCallback) {
		loadDrawable(imageUrl, 0, imageCallback);
	}

	/** 直接去做一个InputStream */
	public final static FileInputStream getInputStream(String imageUrl, int sampleSize, Context cont) {
		// Unlike loadDrawable, this name includes the sample size; null is returned when the file
		// is absent or cannot be opened.
		final String fileName = "img_" + sampleSize + "_" + MD5Util.getMD5(imageUrl.getBytes()) + ".jpg";
		// 本地缓存
		File file = FileUtil.getFileFromPhoneCache(cont, NEWS_PIC_CACHE_DIR, fileName);
		try {
			if (file.exists()) {
				return new FileInputStream(file);
			}
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * imageLoaded can receive null when no image was obtained.
	 */
	public interface ImageLoaderCallback {
		public void imageLoaded(final Drawable imageDrawable);
	}
}
