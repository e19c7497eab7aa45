/*
 * Starts an AsyncTask on the shared thread pool where the platform allows it, so tasks run in
 * parallel on every version.
 */
package com.jz.daily.util;

import android.os.AsyncTask;
import android.os.Build;

/**
 * 不同系统版本的兼容处理
 */
public class CompatUtils {

	/**
	 * 3.0起AsyncTask默认串行执行，这里统一放进线程池并行执行
	 */
	public static <P> void executeAsyncTask(AsyncTask<P, ?, ?> task, P... params) {
		// executeOnExecutor exists only from API 11.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		} else {
			task.execute(params);
		}
	}
}
