/*
 * Shows three guide images in a ViewPager and then opens HomeActivity with isFast set. There are
 * three ways out: a tap on the last image, a leftward fling on the last page, or a 2000 ms timer
 * started whenever the last page is selected. onPageSelected updates currentPage, which the touch
 * listener, the fling handler and the timer all read. onItemClick stops the timer from opening
 * home again after a tap or fling.
 */
package com.jz.daily.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.jz.daily.R;
import com.jz.daily.util.MLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 新特性引导页面
 */
public class GuidePageActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener {
	/**
	 * Equals the number of drawables added to data, so PIC_NUM - 1 is the last page, the one that
	 * gets the tap listener.
	 */
	private static final int PIC_NUM = 3;
	public List<Integer> data;
	private MyPagerAdapter mAdapter;
	private ViewPager pager;
	private GestureDetector gestureDetector;
	private ViewGroup[] views;
	private LayoutInflater inflater;
	private int currentPage = 0;
	private Handler mHandler;
	private boolean onItemClick = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.guide);
		inflater = LayoutInflater.from(getApplicationContext());
		mHandler = new Handler();
		data = new ArrayList<Integer>();
		data.add(R.drawable.cover_1);
		data.add(R.drawable.cover_2);
		data.add(R.drawable.cover_3);

		// One view per page is inflated up front, and instantiateItem reuses views[position]
		// instead of inflating again.
		views = new ViewGroup[data.size()];
		for (int i = 0; i < views.length; i++) {
			views[i] = (ViewGroup) inflater.inflate(R.layout.guide_item, null);
		}
		pager = (ViewPager) findViewById(R.id.guide);
		mAdapter = new MyPagerAdapter();
		pager.setAdapter(mAdapter);
		pager.setOffscreenPageLimit(1);
		pager.setOnPageChangeListener(this);
		pager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only pages 0 and 2 route touches through the detector; on page 1 the pager
				// handles swipes alone. gestureDetector is assigned below, but touches reach this
				// listener only after onCreate returns.
				if (currentPage == 0 || currentPage == 2) {

					return gestureDetector.onTouchEvent(event);
				}
				return false;
			}
		});

		gestureDetector = new GestureDetector(this,
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onFling(MotionEvent e1, MotionEvent e2,
							float velocityX, float velocityY) {
						if (e1 == null || e2 == null)
							return false;
						int yDistance = (int) Math.abs(e1.getY() - e2.getY());
						int xDistance = (int) (e1.getX() - e2.getX());
						int xDistanceABS = Math.abs(xDistance);
						// A leftward swipe of more than 100 px: on page 0, moving from x 400 to x
						// 250 gives 150 and turns to page 1, while on page 2 it leaves for home.
						if (xDistance > 100 && xDistanceABS > yDistance) {
							MLog.s("GuidePageActivity:::1" + currentPage);
							if (currentPage == 2) {
								onItemClick = true;
								Intent intent = new Intent(
										getApplicationContext(),
										HomeActivity.class);
								intent.putExtra("isFast", true);
								startActivity(intent);
								overridePendingTransition(
										R.anim.in_from_right, R.anim.out_to_left);
								finish();
							} else {
								pager.setCurrentItem(currentPage + 1);
							}
							return true;
						} else if (xDistance < -100 && xDistanceABS > yDistance) {
							MLog.s("GuidePageActivity:::2" + currentPage);
							// A rightward fling on page 0 is consumed without moving.
							if (currentPage != 0) {
								pager.setCurrentItem(currentPage - 1);
							}
							return true;
						}
						return false;

					}

				});

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// Every selection of the last page posts a new timer, so returning to it posts another;
		// each timer checks currentPage only when it runs.
		currentPage = position;
		intoHomeActivity(position);

	}

	private void intoHomeActivity(final int position) {
		if (position == (data.size() - 1)) {// 最后一页,并固定两秒进入首页
			// Home opens 2000 ms after reaching the last page unless a tap on the image or a
			// fling already opened it, the user went back a page, or the guide was left.
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					if ((currentPage == (data.size() - 1)) && !onItemClick) {// 点击图片进入时不再重复进入
						Intent intent = new Intent(getApplicationContext(),
								HomeActivity.class);
						intent.putExtra("isFast", true);
						startActivity(intent);
						overridePendingTransition(R.anim.in_from_right,
								R.anim.out_to_left);
						finish();
					}
				}
			}, 2000);
		}
	}

	@Override
	protected void onDestroy() {
		// A null token removes every pending callback on this handler, however many last-page
		// timers were posted.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	View.OnClickListener itemClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getApplicationContext(),
					HomeActivity.class);
			intent.putExtra("isFast", true);
			onItemClick = true;
			startActivity(intent);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			finish();
		}
	};

	class MyPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are the ViewGroups themselves, so the key returned by instantiateItem is
			// compared by identity.
			return view == (object);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			ViewGroup view = (ViewGroup) object;

			ImageView preview = (ImageView) view
					.findViewById(R.id.image_view);
			// Clears the drawable before removal so an off-screen page does not keep its image;
			// instantiateItem sets it again when the page returns.
			preview.setImageResource(0);
			(((ViewPager) container)).removeView(view);

		}

		@Override
		public Object instantiateItem(View container, int position) {
			ViewGroup view = views[position];
			ImageView preview = (ImageView) view.findViewById(R.id.image_view);

			preview.setImageResource(data.get(position));
			// Only position 2, the last page, gets the click listener, and since each position
			// always reuses the same view, the listener never reaches other pages.
			if (position == PIC_NUM - 1) {
				preview.setOnClickListener(itemClickListener);
			}

			(((ViewGroup) container)).addView(view);
			return view;

		}

	}

}
