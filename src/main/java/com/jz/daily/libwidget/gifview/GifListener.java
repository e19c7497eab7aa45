/*
 * Callbacks for GIF loop end and frame count; constants name which callbacks apply.
 */
package com.jz.daily.libwidget.gifview;

public interface GifListener
{
	public static int LOOP_ONLY = 1;// 只提供一次循环回调

	public static int FRAME_COUNT_ONLY = 2;// 只提供帧数回调

	public static int LOOP_AND_FRAME_COUNT = 3;// 提供循环回调，帧数回调

	public void gifEnd(int loopCount);

	public void frameCount(int frameCount);

}
