/*
 * Builds a screen shell made of a title bar with back and next buttons, a center area and an
 * optional bottom area. onCreate sets the m_title layout and calls initView, which creates the
 * inflater, asks the subclass for its center and bottom views, and adds them. Back and next clicks
 * are routed to the abstract back() and next(). The remaining methods restyle the title bar parts
 * or show and hide them.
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

public abstract class MBaseActivity extends BaseActivity{

	protected LayoutInflater inflater;
	protected RelativeLayout layout_title;
	protected RelativeLayout layout_bottom;
	protected LinearLayout layout_center;
	protected Button btn_back;
	protected Button btn_next;
	private GestureDetector gestureDetector;
	protected TextView tv_title;
	/**
	 * Set to this activity in onCreate, for subclasses that need a Context.
	 */
	Context mContext;
	private View centerView;
	private View bottomView;
	protected LinearLayout.LayoutParams layoutParams;

	private int limit = 6;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Subclass views are built inside this call, because getCenterView and getBottomView run
		// before the subclass's own onCreate body; they can rely on inflater, but not on fields
		// the subclass sets in onCreate.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m_title);
		mContext = this;
		initView();
	}

	protected abstract void back();

	protected abstract void next();

	protected abstract View getCenterView();

	protected abstract View getBottomView();

	protected abstract void leftScroll();

	protected abstract void rightScroll();

	public void initView() {
		// inflater must exist before initMainView, since getCenterView implementations inflate
		// with it.
		inflater = LayoutInflater.from(this);
		initMainView();
	}

	public void initMainView() {
		
		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		
		layout_title = (RelativeLayout)this.findViewById(R.id.layout_title);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_next = (Button) findViewById(R.id.btn_next);
		layout_center = (LinearLayout) findViewById(R.id.layout_center);
		layout_bottom = (RelativeLayout) findViewById(R.id.layout_bottom);
		tv_title = (TextView) findViewById(R.id.tv_title);

		centerView = getCenterView();
		bottomView = getBottomView();
		
		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		// Both areas fill their parent; a null bottom view hides the bottom area entirely.
		if(centerView != null) layout_center.addView(centerView, layoutParams);
		if(bottomView != null) layout_bottom.addView(bottomView, layoutParams);
		else {
			layout_bottom.setVisibility(View.GONE);
		}
		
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

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Dispatch by view id; any other id does nothing.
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
	 * Returns 0 until layout has run, as with any view height.
	 */
	protected int getLayoutCenterHeight(){
		return layout_center.getHeight();
	}

	protected void setBackBtnBackground(int resid){
		btn_back.setBackgroundResource(resid);
	}

	protected void setTitleBackground(int resid){
		layout_title.setBackgroundResource(resid);
	}

	protected void hideTitleView(){
		layout_title.setVisibility(View.GONE);
	}
	
	protected void showTitleView(){
		layout_title.setVisibility(View.VISIBLE);
	}

	protected void setBackBtnText(String backText){
		btn_back.setText(backText);
	}

	protected void setBackBtnText(int backTextId){
		btn_back.setText(backTextId);
	}

	protected void setNextBtnTextPaddingLeft(int paddingLeft){
		btn_next.setPadding(paddingLeft, btn_next.getPaddingTop(), btn_next.getPaddingRight(), btn_next.getPaddingBottom());
	}

	protected void setNextBtnTextPaddingRight(int paddingRight){
		btn_next.setPadding(btn_next.getPaddingLeft(), btn_next.getPaddingTop(), paddingRight, btn_next.getPaddingBottom());
	}

	protected void setNextBtnText(String nextText){
		btn_next.setText(nextText);
	}

	protected void setNextBtnText(int nextTextId){
		btn_next.setText(nextTextId);
	}

	protected void setNextBtnTextColor(int resId){
		btn_next.setTextColor(getResources().getColor(resId));
	}

	protected void setNextBtnTextStyle(int resId){
		btn_next.setTextAppearance(getApplicationContext(), resId);
	}

	protected void controlTitle(){
		// It must be requested before setContentView, so call it before super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	protected void hideBackBtn(){
		btn_back.setVisibility(View.INVISIBLE);
	}

	protected void showBackBtn(){
		btn_back.setVisibility(View.VISIBLE);
	}

	protected void hideBackBtn_gone(){
		btn_back.setVisibility(View.GONE);
	}

	protected void hideNextBtn(){
		btn_next.setVisibility(View.INVISIBLE);
	}

	protected void hideNextBtn_gone(){
		btn_next.setVisibility(View.GONE);
	}
	
	public void showNextBtn(){
		btn_next.setVisibility(View.VISIBLE);
	}
	
	protected void changeBackImage(int imageId){
		btn_back.setBackgroundResource(imageId);
	}

	protected void changeNextImage(int imageId){
		btn_next.setBackgroundResource(imageId);
	}

	public void initPopWindow() {
		
		// Replaces the next button's listener with an empty one, so next() is no longer reached
		// from that button.
		btn_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	/**
	 * Both setTitle forms write into the custom tv_title and make it visible, rather than setting
	 * the window title.
	 */
	public void setTitle(String title){
		tv_title.setText(title);
		tv_title.setVisibility(View.VISIBLE);
	}

	@Override
	public void setTitle(int title) {
		tv_title.setText(title);
		tv_title.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every event still goes through normal dispatch first, then also reaches gestureDetector
		// when one is set; the method returns false whatever was handled.
		super.dispatchTouchEvent(ev);
		if(gestureDetector != null) gestureDetector.onTouchEvent(ev);
		return false;
	}
}
