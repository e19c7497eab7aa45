/*
 * Ways to display a GIF, each tagged with an integer code.
 */
package com.jz.daily.libwidget.gifview;

public enum GifImageType
{

	/**
	 * 解码完毕之后才显示
	 */
	WAIT_FINISH(0), SYNC_DECODER(1), COVER(2);

	final int nativeInt;

	GifImageType(int ni)
	{
		nativeInt = ni;
	}
}
