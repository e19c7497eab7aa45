/*
 * Stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu.lib.SlidingMenu), which no
 * registry serves. Written from the app's calls only: a FrameLayout that takes over the activity's
 * window content and lays the menus over it. Showing a menu makes it visible and hides the other;
 * showContent hides both. The look settings are kept but not drawn, and nothing is animated.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 侧滑菜单
 */
public class SlidingMenu extends FrameLayout {

	/** 菜单在右侧 */
	public static final int RIGHT = 1;
	/** 左右两侧都有菜单 */
	public static final int LEFT_RIGHT = 2;

	/** 只从边缘滑出 */
	public static final int TOUCHMODE_MARGIN = 0;

	/** 接管整个窗口 */
	public static final int SLIDING_WINDOW = 0;

	private int mode;
	private int behindOffset;
	private float behindScrollScale;
	private float fadeDegree;
	private int shadowWidth;
	private int shadowDrawable;
	private int touchModeAbove;

	private View menu;
	private View secondaryMenu;

	public SlidingMenu(Context context) {
		super(context);
	}

	/** 把窗口内容放进本视图，本视图再放回窗口 */
	public void attachToActivity(Activity activity, int slideStyle) {
		// slideStyle is ignored and the decor's content is always taken, while the library handles
		// window and content sliding differently.
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		View content = decor.getChildAt(0);
		decor.removeView(content);
		addView(content, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		decor.addView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// 在一轮布局当中接管时（Fragment 在 ViewPager 测量时建视图），这一轮量不到新加的本视图：随后再排一次
		post(new Runnable() {
			@Override
			public void run() {
				requestLayout();
			}
		});
	}

	/** 主菜单：左侧，RIGHT 模式下在右侧 */
	public void setMenu(int layoutId) {
		menu = addMenu(layoutId);
	}

	/** 另一侧（右侧）菜单 */
	public void setSecondaryMenu(int layoutId) {
		secondaryMenu = addMenu(layoutId);
	}

	public View getMenu() {
		return menu;
	}

	public View getSecondaryMenu() {
		return secondaryMenu;
	}

	public void showMenu() {
		show(menu, mode == RIGHT);
	}

	public void showSecondaryMenu() {
		show(secondaryMenu, true);
	}

	public void showContent() {
		show(null, false);
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setBehindOffset(int behindOffset) {
		this.behindOffset = behindOffset;
	}

	/**
	 * This setting and the ones after it are only stored, while the library uses them to draw the
	 * shadow and fade and to handle touches.
	 */
	public void setBehindScrollScale(float behindScrollScale) {
		this.behindScrollScale = behindScrollScale;
	}

	public void setFadeDegree(float fadeDegree) {
		this.fadeDegree = fadeDegree;
	}

	public void setShadowWidth(int shadowWidth) {
		this.shadowWidth = shadowWidth;
	}

	public void setShadowDrawable(int resId) {
		this.shadowDrawable = resId;
	}

	public void setTouchModeAbove(int touchModeAbove) {
		this.touchModeAbove = touchModeAbove;
	}

	private View addMenu(int layoutId) {
		View v = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
		v.setVisibility(View.GONE);
		addView(v);
		return v;
	}

	/** 显示 target（靠右或靠左，露出 behindOffset 宽的内容），隐藏其余菜单 */
	private void show(View target, boolean right) {
		// Switches visibility at once, while the library slides the content aside with an
		// animation to reveal the menu.
		for (View v : new View[] { menu, secondaryMenu }) {
			if (v != null && v != target) {
				v.setVisibility(View.GONE);
			}
		}
		if (target != null) {
			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
					right ? Gravity.RIGHT : Gravity.LEFT);
			if (right) {
				lp.leftMargin = behindOffset;
			} else {
				lp.rightMargin = behindOffset;
			}
			target.setLayoutParams(lp);
			target.setVisibility(View.VISIBLE);
		}
	}
}
