/*
 * Base screen shell: a title bar with back and next buttons and a title, a center area, an
 * optional bottom area and a progress overlay, all from the m_title layout. onCreate sets that
 * layout, then initView creates the inflater and initMainView looks up the views. initMainView
 * then asks the subclass for its center and bottom views and adds them full size. Those hooks run
 * inside super.onCreate, before the subclass's own onCreate body, so they must not rely on fields
 * the subclass sets there. Both buttons go through one listener to the abstract back() and next().
 * Every helper uses the looked-up views, so it only works after onCreate.
 */
package com.jz.daily.ask;

import android.content.Context;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jz.daily.R;
import com.jz.daily.ui.BaseActivity;
import com.jz.daily.util.CheckUtils;

public abstract class UIBaseActivity extends BaseActivity {
	protected Button btn_next;
	protected Button btn_back;
	protected TextView tv_title;
	protected LinearLayout layout_center;
	protected RelativeLayout layout_title, layout_bottom;

	protected RelativeLayout relativeProgress;
	protected TextView tvProgressMessage;

	protected LayoutInflater inflater;
	protected android.widget.LinearLayout.LayoutParams layoutParams;

	/**
	 * Inflated with no parent and never attached here; subclasses can hand it to a list as its
	 * empty view.
	 */
	protected View emptyView;
	private View centerView;
	private View bottomView;
	/**
	 * Set to this in onCreate; null before that.
	 */
	Context mContext;

	protected abstract void back();

	protected abstract void next();

	protected abstract void leftScroll();

	protected abstract void rightScroll();

	/**
	 * Called once from initMainView; returning null leaves the center area empty.
	 */
	protected abstract View getCenterView();

	/**
	 * Returning null hides the bottom area with GONE, so it takes no space.
	 */
	protected abstract View getBottomView();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before initView, since findViewById returns null until the content view is
		// set.
		setContentView(R.layout.m_title);
		mContext = this;
		initView();
	}

	/**
	 * 初始化组件
	 */
	public void initView() {
		inflater = LayoutInflater.from(this);
		initMainView();
	}

	public void initMainView() {
		emptyView = inflater.inflate(R.layout.empty_layout, null);
		layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		// title
		layout_title = (RelativeLayout) findViewById(R.id.layout_title);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_next = (Button) findViewById(R.id.btn_next);
		layout_center = (LinearLayout) findViewById(R.id.layout_center);
		layout_bottom = (RelativeLayout) findViewById(R.id.layout_bottom);
		tv_title = (TextView) findViewById(R.id.tv_title);
		relativeProgress = (RelativeLayout) findViewById(R.id.m_title_relative_progress);
		tvProgressMessage = (TextView) findViewById(R.id.m_title_message);

		// The inflater is ready here because initView creates it before calling initMainView.
		centerView = getCenterView();
		bottomView = getBottomView();
		layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);

		if (centerView != null)
			layout_center.addView(centerView, layoutParams);

		if (bottomView != null)
			layout_bottom.addView(bottomView, layoutParams);
		else
			layout_bottom.setVisibility(View.GONE);

		btn_back.setOnClickListener(listener);
		btn_next.setOnClickListener(listener);

	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	/**
	 * Returns 0 until the first layout pass has measured the view.
	 */
	protected int getLayoutCenterHeight() {
		return layout_center.getHeight();
	}

	protected void setBackBtnBackground(int resid) {
		btn_back.setBackgroundResource(resid);
	}

	protected void setTitleBackground(int resid) {
		layout_title.setBackgroundResource(resid);
	}

	protected void hideTitleView() {
		layout_title.setVisibility(View.GONE);
	}

	protected void showTitleView() {
		layout_title.setVisibility(View.VISIBLE);
	}

	protected void setBackBtnText(String backText) {
		btn_back.setText(backText);
	}

	protected void setBackBtnText(int backTextId) {
		btn_back.setText(backTextId);
	}

	/**
	 * Changes only the left padding and keeps the other three sides as they are.
	 */
	protected void setNextBtnTextPaddingLeft(int paddingLeft) {
		btn_next.setPadding(paddingLeft, btn_next.getPaddingTop(),
				btn_next.getPaddingRight(), btn_next.getPaddingBottom());
	}

	protected void setNextBtnTextPaddingRight(int paddingRight) {
		btn_next.setPadding(btn_next.getPaddingLeft(),
				btn_next.getPaddingTop(), paddingRight,
				btn_next.getPaddingBottom());
	}

	protected void setNextBtnText(String nextText) {
		btn_next.setText(nextText);
	}

	protected void setNextBtnText(int nextTextId) {
		btn_next.setText(nextTextId);
	}

	/**
	 * resId is a color resource id, turned into a color value before it is applied.
	 */
	protected void setNextBtnTextColor(int resId) {
		btn_next.setTextColor(getResources().getColor(resId));
	}

	protected void setNextBtnTextStyle(int resId) {
		btn_next.setTextAppearance(getApplicationContext(), resId);
	}

	/**
	 * Android requires requestWindowFeature before setContentView, and onCreate here sets the
	 * content view, so subclasses must call this before super.onCreate.
	 */
	protected void controlTitle() {
		// 去掉系统的标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/**
	 * INVISIBLE keeps the button's space in the title bar; hideBackBtn_gone removes it.
	 */
	protected void hideBackBtn() {
		btn_back.setVisibility(View.INVISIBLE);
	}

	protected void showBackBtn() {
		btn_back.setVisibility(View.VISIBLE);
	}

	protected void hideBackBtn_gone() {
		btn_back.setVisibility(View.GONE);
	}

	protected void hideNextBtn() {
		btn_next.setVisibility(View.INVISIBLE);
	}
	protected void hideNextBtn_gone(){
		btn_next.setVisibility(View.GONE);
	}

	public void showNextBtn() {
		btn_next.setVisibility(View.VISIBLE);
	}

	protected void changeBackImage(int image) {
		btn_back.setBackgroundResource(image);
	}

	protected void changeNextImage(int image) {
		btn_next.setBackgroundResource(image);
	}

	private int limit = 6;
	
	/**
	 * Routes clicks by view id, so one instance serves both title buttons.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.btn_back:
				back();
				break;
			case R.id.btn_next:
				next();
				break;
			}
		}
	};

	/**
	 * 定义手势监听事件
	 */
	private GestureDetector gestureDetector;

	/**
	 * Replaces the shared listener on the next button with one that does nothing, so next() stops
	 * firing after this call.
	 */
	public void initPopWindow() {

		btn_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
	}

	/** 设置主标题 */
	public void setTitle(String title) {
		tv_title.setText(title);
		tv_title.setVisibility(View.VISIBLE);

	}
	/** 设置主标题 */
	@Override
	public void setTitle(int title) {
		tv_title.setText(title);
		tv_title.setVisibility(View.VISIBLE);

	}

	/**
	 * Normal dispatch runs first, then the gesture detector sees the same event; false is returned
	 * whether or not anything handled it.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		super.dispatchTouchEvent(ev);

		if (gestureDetector != null)
			gestureDetector.onTouchEvent(ev);

		return false;
	}

	/**
	 * The message line is shown only when CheckUtils.isNoEmptyStr accepts msg; otherwise only the
	 * overlay appears.
	 */
	public void showProgress(String msg) {
		if (CheckUtils.isNoEmptyStr(msg)) {
			tvProgressMessage.setVisibility(View.VISIBLE);
			tvProgressMessage.setText(msg);
		} else {
			tvProgressMessage.setVisibility(View.GONE);
		}
		relativeProgress.setVisibility(View.VISIBLE);
	}

	public void showProgress() {
		showProgress("");
	}

	/**
	 * Hides the overlay at once; calls are not counted, so one hide undoes any number of shows.
	 */
	public void hideProgress() {
		relativeProgress.setVisibility(View.GONE);
	}
}
