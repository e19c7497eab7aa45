/*
 * Activity that implements GifListener with empty gifEnd and frameCount callbacks.
 */
package com.jz.daily.libwidget.gifview;

import android.app.Activity;

public class GifDemoActivity extends Activity implements GifListener
{

	@Override
	public void gifEnd(int frameCount)
	{
	}

	@Override
	public void frameCount(int frameCount)
	{
	}

}
