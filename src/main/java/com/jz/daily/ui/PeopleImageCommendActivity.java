/*
 * Shows a grid of recommended image stories and opens the image viewer for the tapped one, closing
 * this screen. The list comes from the imgCommendList intent extra, or from the App singleton when
 * the extra is missing or empty. A right swipe on the grid, the back icon and the back key all
 * close the screen with the same exit animation.
 */
package com.jz.daily.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.jz.daily.R;
import com.jz.daily.adapter.ImageCommendAdapter;
import com.jz.daily.base.App;
import com.jz.daily.entey.NewsItem;

import java.util.ArrayList;

public class PeopleImageCommendActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private GridView mGridView;
	
	private ImageCommendAdapter mAdapter;

	private ArrayList<NewsItem> imgCommendList;
	
	/** 手势检测，右滑返回 */
	private GestureDetector gestureDetector;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.image_commend_layout);
		imgCommendList = ((ArrayList<NewsItem>) getIntent().getSerializableExtra("imgCommendList"));
		
		mGridView = (GridView) findViewById(R.id.gridview);
		if (imgCommendList == null || imgCommendList.size() == 0) {
			// The App fallback means callers may launch this screen with no extra at all.
			imgCommendList = App.getInstance().getImageCommendItem();
		}
		
		mAdapter = new ImageCommendAdapter(getApplicationContext(), imgCommendList);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(this);
		ImageView mBackView = (ImageView) findViewById(R.id.back);
		mBackView.setOnClickListener(this);
		
		// gestureDetector is assigned below. It is only read when a touch arrives, which happens
		// after onCreate has returned.
		mGridView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				// Returns the detector's result, so the grid keeps its own scrolling and item
				// clicks whenever the detector does not claim the event.
				return gestureDetector.onTouchEvent(arg1);
			}
		});
		
		gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				
				if (e1 == null || e2 == null) {
					return false;
				}
				// xDistance is start minus end, so a finger moving right gives a negative value.
				// For example, moving from x=50 to x=200 gives -150.
				final int yDistance = (int) Math.abs(e1.getY() - e2.getY());
				final int xDistance = (int)(e1.getX() - e2.getX());
				final int xDistanceABS = Math.abs(xDistance);
				
				// Counts as a back swipe only when the finger moves more than 100 pixels to the
				// right and further across than up or down. With dx -150 and dy 40 the screen
				// closes; with dx -150 and dy 180 it does not.
				if (xDistance < -100 && xDistanceABS > yDistance ) {
					back();
					return true;
				}
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			back();
			break;

		default:
			break;
		}
	}
	
	private void back() {
		finish();
		overridePendingTransition(R.anim.unhold, R.anim.unfade);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		back();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		NewsItem item = imgCommendList.get(position);
		String title = item.getTitle();
		String time = item.getTime();
		String itemId = item.getItem_id();
		String share_url = item.getShare_url();
		
		Intent imgListIt = new Intent(getApplicationContext(),
				PeopleImageViewActivity.class);
		ArrayList<NewsItem.ImageListItem> imgList = item.getImage_list();
		imgListIt.putExtra("imgList", imgList);
		imgListIt.putExtra("newsItemList", item);
		imgListIt.putExtra("title", title);
		imgListIt.putExtra("time", time);
		imgListIt.putExtra("itemId", itemId);
		imgListIt.putExtra("share_url", share_url);
		startActivity(imgListIt);
		overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
		// Finishing here means backing out of the viewer skips this grid and returns to the screen
		// before it.
		finish();
	}

}
