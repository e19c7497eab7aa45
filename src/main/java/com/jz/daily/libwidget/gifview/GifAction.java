/*
 * Callback contract for GIF parsing: parseReturn receives one of the RETURN_ status codes, and
 * loopEnd signals the end of a loop.
 */
package com.jz.daily.libwidget.gifview;

/**
 * 加载完成监听器
 */
public interface GifAction
{

	/**
	 * 加载第一张图片
	 */
	public static final int RETURN_FIRST   = 1;
	
	
	/**
	 * 加载完成所有图片
	 */
	public static final int RETURN_FINISH       = 2;
	
	/**
	 * 加载完成所有图片
	 */
	public static final int RETURN_CACHE_FINISH       = 3;
	
	/**
	 * 加载失败
	 */
	public static final int RETURN_ERROR       = 4;

	/**
	 * 处理返回
	 * @param parseStatus
	 */
	public void parseReturn(int parseStatus);

	public void loopEnd();
}
