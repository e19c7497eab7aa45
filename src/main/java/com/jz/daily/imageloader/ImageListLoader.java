/*
 * Loads bitmaps for list ImageViews on background threads through one shared instance.
 * loadListImage shows a memory-cached bitmap at once. Otherwise it sets an optional placeholder,
 * tags the view with the URL, and stores a pending ImageLoaderTask keyed by the view's hash code,
 * so a newer request for the same view replaces an older pending one. doTask submits all pending
 * tasks to a fixed pool and empties the map; lock stops submission and unlock resumes it.
 */
package com.jz.daily.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.jz.daily.base.App;
import com.jz.daily.base.ImageCache;
import com.jz.daily.http.HttpClient;
import com.jz.daily.util.CommonUtils;
import com.jz.daily.util.ImageUtils;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;

public class ImageListLoader {
	
	private static ImageListLoader instance = new ImageListLoader();
	private HashMap<String, ImageLoaderTask> taskMap;
	private  ImageCache imageCache;
	
	
	public ImageListLoader() {
		if (imageCache == null)
			imageCache = ImageCache.getInstance();
		
		if(networkImageLoadExecutor == null) {
			cpuNums = Runtime.getRuntime().availableProcessors();
			if (cpuNums >= 4)
				cpuNums = 4;
			// At most four threads: 8 cores give 4, and 2 cores give 2.
			networkImageLoadExecutor = (ThreadPoolExecutor) Executors.newFixedThreadPool(cpuNums);
		}
		if (taskMap == null)
			taskMap = new HashMap<String, ImageLoaderTask>();
	}
	
	public static ImageListLoader getInstance() {
		return instance;
	}
	private boolean allowLoadImage = true;
	private ThreadPoolExecutor networkImageLoadExecutor;
	private int cpuNums;
	
	/**
	 * Re-enables loading but, unlike unlock, does not submit tasks queued while locked.
	 */
	public void restore(){
		allowLoadImage = true;
	}
	
	public void lock() {
		allowLoadImage = false;
	}
	
	public void unlock() {
		allowLoadImage = true;
		doTask();
	}
	
	public void loadListImage(ImageView imageView, String imageUrl, int reqWidth, int reqHeight) {
		loadListImage(imageView, imageUrl, new ImageViewLoaderHandler(imageView, imageUrl), false, reqWidth, reqHeight, 0);
	}
	
	public void loadListImage(ImageView imageView, String imageUrl, int reqWidth, int reqHeight, int resId) {
		loadListImage(imageView, imageUrl, new ImageViewLoaderHandler(imageView, imageUrl), false, reqWidth, reqHeight, resId);
	}
	
	public void loadListImage(ImageView imageView, String imageUrl, ImageLoaderHandler callback, boolean cacheOnly, int reqWidth, int reqHeight, int resId) {
		if (imageUrl == null || imageUrl.equals(""))
			return;
		Bitmap bitmap = ImageCache.getInstance().getBitmapFromMemory(imageUrl);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			synchronized (taskMap) {
				imageView.setTag(imageUrl);
				// A memory hit removes any still-pending task for this view, so that task is never
				// submitted.
				taskMap.remove(Integer.toString(imageView.hashCode()));
			}
		} else {
			if (resId != 0)
				imageView.setImageResource(resId);
			
			synchronized (taskMap) {
				imageView.setTag(imageUrl);
				// Because tasks are keyed by view and not by URL, a view reused for a new URL
				// before submission keeps only its latest task.
				taskMap.put(Integer.toString(imageView.hashCode()), new ImageLoaderTask(imageUrl, imageView, callback, cacheOnly, reqWidth, reqHeight));
			}
				if (allowLoadImage)
					doTask();
		}
	}
	
	private void doTask() {
		synchronized (taskMap) {
			Collection<ImageLoaderTask> imageLoaderTasks = taskMap.values();
			for (ImageLoaderTask imageLoaderTask : imageLoaderTasks) {
				if (imageLoaderTask != null) {
					try {
						networkImageLoadExecutor.execute(imageLoaderTask);
					} catch (RejectedExecutionException e ) {
						networkImageLoadExecutor = (ThreadPoolExecutor) Executors.newFixedThreadPool(cpuNums);
					}
				}
			}
			taskMap.clear();
		}
	}
	
	/**
	 * shutdownNow interrupts running tasks and drops queued ones, while tasks still waiting in
	 * taskMap remain for the next doTask.
	 */
	public void clearLoadImagesTask() {
		if (networkImageLoadExecutor != null) {
			networkImageLoadExecutor.shutdownNow();
			networkImageLoadExecutor = (ThreadPoolExecutor) Executors.newFixedThreadPool(cpuNums);
		}
	}
	
	public class ImageLoaderTask implements Runnable {
		public String imgUrl;
		public ImageView imageView;
		public ImageLoaderCallback callback;
		/**
		 * -1 means no requested size, so run reads the full image from disk instead of a sampled
		 * one.
		 */
		public int imageWidth = -1, imageHeight = -1;
		private Context appContext;
		private boolean cacheOnly;
		private ImageCache imageCache;

		
		public ImageLoaderTask(String imageUrl, ImageView imageView,ImageLoaderCallback callback, boolean cacheOnly, int reqWidth, int reqHeight){
			this.imgUrl = imageUrl;
			this.imageView = imageView;
			this.callback = callback;
			this.cacheOnly = cacheOnly;
			this.imageWidth = reqWidth;
			this.imageHeight = reqHeight;
			appContext = App.getInstance().getApplicationContext();
			imageCache = ImageCache.getInstance();
		}
		

		@Override
		public void run() {
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
			
			
			Bitmap bitmap = null;
			if (imageWidth != -1 && imageHeight != -1) {
				bitmap =imageCache.getBitmapFromCache(imgUrl, imageWidth, imageHeight);
			} else {
				bitmap =imageCache.getBitmapFromDisk(imgUrl);
			}
			// The network is tried only when no cached bitmap was found, cacheOnly is false and a
			// network is connected.
			if (bitmap == null && !cacheOnly 
					&& CommonUtils.isNetworkConnected()) {
				bitmap = downloadBitmapFromNet(imgUrl);
			}
		
			if (callback != null && bitmap != null) {
				callback.sendLoadedMessage(bitmap);
			}
			// Clearing callback and cache after one pass makes each task single-use.
			callback =null;
			imageCache =null;
		}
		
		public Bitmap downloadBitmapFromNet(String imgUrl){
			
			boolean isSuccess = false;
			File aimfile =imageCache.getFileForKey(imgUrl);
			if (CommonUtils.isMobileNetworkConnected()) {
				// On a mobile connection, &t=1 is appended to the URL before downloading.
				isSuccess = HttpClient.download(imgUrl + "&t=1", aimfile);
			} else {
				isSuccess = HttpClient.download(imgUrl, aimfile);
			}
			// A failed download yields null; otherwise the file is decoded, sampled to the
			// requested size when one was given.
			return isSuccess?((imageWidth != -1 && imageHeight != -1) ? ImageUtils.decodeSampledBitmapFromFile(
					aimfile.getPath(), imageWidth, imageHeight) : ImageUtils.readImageFromFile(aimfile)): null;

		}
		
		
	}
	
	

}
