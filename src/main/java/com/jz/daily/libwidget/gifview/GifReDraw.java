/*
 * Redraw hook returning the delay to wait before the next redraw.
 */
package com.jz.daily.libwidget.gifview;

public interface GifReDraw
{
	/**
	 * 重绘,返回重绘需要的延迟
	 * 
	 * @return 重绘需要的延迟
	 */
	public int reDraw();
}
