/*
 * A ViewPager whose swipe paging can be switched off through setScanScroll. While it is off, both
 * touch methods return false, so no drag starts and touches stay with the children. setCurrentItem
 * still changes pages.
 */
package com.jz.daily.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可关闭手势滑动的ViewPager
 */
public class MyViewPager extends ViewPager {

	/** 是否允许手势左右滑动，关闭后只能通过setCurrentItem翻页 */
	private boolean isCanScroll = true;

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScanScroll(boolean isCanScroll) {
		this.isCanScroll = isCanScroll;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The && short-circuits, so the superclass sees no events at all while scrolling is off.
		return isCanScroll && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return isCanScroll && super.onTouchEvent(ev);
	}
}
