package com.jz.daily.imageloader.copy;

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

/**
 * 图片加载
 */

public class ImageListLoader {

    /**
     * Created eagerly. The constructor is public, so other instances can exist.
     */
    private static ImageListLoader instance = new ImageListLoader();

    /** 网络图片加载线程池 */
    private ThreadPoolExecutor networkImageLoadExecutor;
    /** 图片缓存管理器 */
    private ImageCache imageCache;
    /** 是否允许加载图片 */
    private boolean allowLoadImage = true;
    /**任务列表*/
    private HashMap<String,ImageLoaderTask> taskMap;
    /**处理器个数*/
    private int cpuNums;


    public ImageListLoader() {
        if (imageCache == null) {
            imageCache = ImageCache.getInstance();
        }
        if (networkImageLoadExecutor == null) {
            // Pool size is the processor count capped at 4: 8 cores gives 4 threads, 2 cores gives
            // 2.
            cpuNums = Runtime.getRuntime().availableProcessors();
            if(cpuNums>=4){
                cpuNums = 4;
            }
            networkImageLoadExecutor = (ThreadPoolExecutor) Executors
                    .newFixedThreadPool(cpuNums);
        }
        if(taskMap == null){
            taskMap = new HashMap<>();
        }
    }

    public static ImageListLoader getInstance() {
        return instance;
    }

    public  void restore(){
        allowLoadImage = true;
    }
    /**
     * While locked, requests wait in taskMap. Only unlock() dispatches them; restore() re-enables
     * loading without dispatching.
     */
    public void lock(){
        allowLoadImage = false;
    }
    public void unlock(){
        allowLoadImage = true;
        doTask();
    }

    public class ImageLoaderTask implements Runnable {
        public String imgUrl;
        public ImageView imageView;

        public ImageLoaderCallback callback;
        private boolean cacheOnly;

        public int imageWidth = -1;
        public int imageHeight = -1;


        private Context appContext;
        private ImageCache imageCache;

        public ImageLoaderTask(String imageUrl, ImageView imageView,
                               ImageLoaderCallback callback, boolean cacheOnly, int reqWidth,
                               int reqHeight) {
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
            // If either size is -1, the disk file is read with no resizing.
            if (imageWidth != -1 && imageHeight != -1) {
                bitmap = imageCache.getBitmapFromCache(imgUrl, imageWidth,
                        imageHeight);
            } else {
                bitmap = imageCache.getBitmapFromDisk(imgUrl);
            }
            if (bitmap == null && !cacheOnly) {
                if (CommonUtils.isNetworkConnected()) {
                    bitmap = downloadBitmapFromNet(imgUrl);
                }
            }
            if (callback != null && bitmap != null) {
                callback.sendLoadedMessage(bitmap);
            }
            // The callback and cache are released after the first run.
            callback = null;
            imageCache = null;
        }

        public Bitmap downloadBitmapFromNet(String imgUrl) {
            // 下载图片
            File aimfile = imageCache.getFileForKey(imgUrl);
            boolean isSuccess = false;
            if (CommonUtils.isMobileNetworkConnected()) {
                // The parameter is joined with "&", so the url needs to already contain a query
                // string.
                isSuccess = HttpClient.download(imgUrl + "&t=1", aimfile);
            } else {
                isSuccess = HttpClient.download(imgUrl, aimfile);
            }
            if (isSuccess) {
                if (imageWidth != -1 && imageHeight != -1) {// 需要生成图片

                    return ImageUtils
                            .decodeSampledBitmapFromFile(
                                    aimfile.getPath(),
                                    imageWidth,
                                    imageHeight);
                } else {
                    return ImageUtils
                            .readImageFromFile(aimfile);
                }
            }
            return null;
        }
    }

    /**
     * 
     * description： image loader and show in imageview
     */
    public void loadListImage(ImageView imageView, String imageUrl,
                              int reqWidth, int reqHeight) {
        loadListImage(imageView, imageUrl,
                new ImageViewLoaderHandler(imageView, imageUrl), false, reqWidth, reqHeight,0);
    }

    /**
     * 
     * description： load image
     */
    public void loadListImage(ImageView imageView, String imageUrl,
                              int reqWidth, int reqHeight, int resId) {
        loadListImage(imageView, imageUrl,
                new ImageViewLoaderHandler(imageView, imageUrl), false, reqWidth, reqHeight, resId);
    }

    public void loadListImage(ImageView imageView, String imageUrl,
                              ImageLoaderHandler callback, boolean cacheOnly, int reqWidth,
                              int reqHeight, int resId) {
        if (imageUrl != null && !imageUrl.equals("")) {
            Bitmap bitmap = ImageCache.getInstance().getBitmapFromMemory(
                    imageUrl);
            if (bitmap != null) {
                // A memory hit is shown at once and no task is created.
                imageView.setImageBitmap(bitmap);
            } else {
                if (resId != 0) {
                    imageView.setImageResource(resId);
                }
                synchronized (taskMap){
                    imageView.setTag(imageUrl);
                    // Keyed by the view's hash code, so a newer request for the same view replaces
                    // one still waiting. A recycled list row loads only its latest url.
                    taskMap.put(Integer.toString(imageView.hashCode()),new ImageLoaderTask(
                            imageUrl, imageView, callback, cacheOnly, reqWidth,
                            reqHeight));
                }
                if(allowLoadImage){
                    doTask();
                }

            }
        }

    }

    private void doTask(){
        synchronized (taskMap){
            Collection<ImageLoaderTask> imageLoaderTasks = taskMap.values();
            for(ImageLoaderTask imageLoaderTask:imageLoaderTasks){

                if(imageLoaderTask!=null){

                    try{
                        // A rejected task is not retried. Only later tasks go to the new pool.
                        networkImageLoadExecutor.execute(imageLoaderTask);
                    }catch(RejectedExecutionException rej){
                        networkImageLoadExecutor = (ThreadPoolExecutor) Executors
                                .newFixedThreadPool(cpuNums);
                    }
                }

            }
            // Every waiting task has been handed to the pool, so the map is emptied while still
            // holding the lock.
            taskMap.clear();
        }
    }

    /**
     * 清除所有列表图的加载请求（包括等待池与加载池）
     */
    public void clearLoadImagesTask() {
        if (networkImageLoadExecutor != null) {
            // shutdownNow interrupts running loads and drops queued ones. Tasks still waiting in
            // taskMap are kept.
            networkImageLoadExecutor.shutdownNow();
            networkImageLoadExecutor = (ThreadPoolExecutor) Executors
                    .newFixedThreadPool(cpuNums);
        }

    }
}
