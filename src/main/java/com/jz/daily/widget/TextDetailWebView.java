/*
 * A WebView that lets an optional GestureDetector see each touch first. When the detector reports
 * an event as handled, the WebView skips its own processing of it.
 */
package com.jz.daily.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * 正文WebView，触摸事件先交给页面设置的手势识别（左右滑动返回、看评论）
 */
public class TextDetailWebView extends WebView {

	private GestureDetector mGestureDetector;

	public TextDetailWebView(Context context) {
		super(context);
	}

	public TextDetailWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TextDetailWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Passing null restores plain WebView touch handling. Which events count as handled depends on
	 * the listener the detector was built with.
	 */
	public void setGestureDetector(GestureDetector gestureDetector) {
		this.mGestureDetector = gestureDetector;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// 手势已处理（翻页跳转）时不再交给WebView滚动
		if (mGestureDetector != null && mGestureDetector.onTouchEvent(ev)) {
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
