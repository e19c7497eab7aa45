/*
 * Base class for a thread that drops to background priority and then runs doTask. Subclasses must
 * be started with start(), not run(), to get a separate thread.
 */
package com.jz.daily.base;

/**
 * 后台线程，子类在doTask中执行耗时任务
 */
public abstract class BgThread extends Thread {

	@Override
	public void run() {
		// Called inside run so the lower priority applies to the new thread and not to the caller.
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
		doTask();
	}

	public abstract void doTask();
}
