/*
 * Shows the locally saved collection of news items as a list, newest first, and opens the matching
 * detail screen when one is tapped. Every onResume reloads the list from a serialized file on a
 * background thread and sorts it with comparator. Back on the UI thread it either shows the
 * empty-notice view or hands the list to the adapter. mCollectList is shared by the background
 * load, the UI update and the click listener, so a tap always uses whatever list the last load
 * produced.
 */
package com.jz.daily.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jz.daily.R;
import com.jz.daily.adapter.LocalCollectAdapter;
import com.jz.daily.base.App;
import com.jz.daily.entey.NewsItem;
import com.jz.daily.fragment.ListenFragment;
import com.jz.daily.fragment.NewsFragment;
import com.jz.daily.util.CheckUtils;
import com.jz.daily.util.FileUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class LocalCollectActivity extends BaseActivity implements
		View.OnClickListener {

	private App app;
	
	private ListView mListView;
	
	private ArrayList<NewsItem> mCollectList;

	private LocalCollectAdapter mAdapter;

	private ImageView mBackView;
	
	private TextView mNotifyView;
	
	/**
	 * Orders items by collect time, newest first. The time string is parsed as a long, so an item
	 * collected at 1500 sorts before one at 1200, and equal times keep their relative order
	 * because the sort is stable. Long.parseLong throws on a null or non-numeric collect time, and
	 * that aborts the whole sort.
	 */
	public static Comparator<NewsItem> comparator = new Comparator<NewsItem>() {
		@Override
		public int compare(NewsItem new1, NewsItem new2) {
			long time1 = Long.parseLong(new1.getCollect_time());
			long time2 = Long.parseLong(new2.getCollect_time());
			if(time1 > time2){
				return -1;
			}else if(time2 > time1){
				return 1;
			}else{
				return 0;
			}
		}
	};
	
	/**
	 * Sent as the isfrom extra to both detail screens so they know the item was opened from this
	 * local collection.
	 */
	public static final int IS_FROM_LOCAL = 1;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.local_collect_layout);

		app = (App) this.getApplication();
		initViews();
	}

	private void initViews() {
		// Starts with an empty list so the adapter has something to bind to before the first
		// background load finishes.
		mCollectList = new ArrayList<NewsItem>();
		mNotifyView = (TextView) findViewById(R.id.local_collect_none);
		mBackView = (ImageView) findViewById(R.id.back);
		mListView = (ListView) findViewById(R.id.listview);
		mListView.setOnItemClickListener(mOnItemClickLisntener);
		mAdapter = new LocalCollectAdapter(getApplicationContext(),mCollectList);
		mListView.setAdapter(mAdapter);
		mBackView.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		// Loading in onResume rather than onCreate refreshes the list each time the screen comes
		// back into view, so items collected or removed elsewhere show up.
		initData();
		super.onResume();
	}

	private void initData() {

			new AsyncTask<Boolean, Boolean, Boolean>(){
				@Override
				protected Boolean doInBackground(Boolean... arg0) {
					String path = FileUtils.getCollectFileUrl("local_collect");
					// Replaces mCollectList with whatever the file holds. The cast assumes the
					// stored object is an ArrayList of NewsItem, and a null result is handled in
					// onPostExecute.
					mCollectList = (ArrayList<NewsItem>) FileUtils.unserializeObject(path);
					// Sorting only a non-empty list keeps a null result from reaching
					// Collections.sort.
					if (!CheckUtils.isEmptyList(mCollectList)) {
						Collections.sort(mCollectList, comparator);
					}
		
					return true;
				}
				
				@Override 
				protected void onPostExecute(Boolean result) {
			
					// Null and empty both mean nothing is collected, so the notice view replaces
					// the list.
					if (mCollectList == null || mCollectList.size() == 0) {
						mNotifyView.setVisibility(View.VISIBLE);
						mListView.setVisibility(View.GONE);
					} else {
						mNotifyView.setVisibility(View.GONE);
						mListView.setVisibility(View.VISIBLE);
						// The adapter must be given the new list because mCollectList now points
						// to a different object than the one passed to its constructor.
						mAdapter.setRefreshData(mCollectList);
					}
				}
				
			}.execute();
		}

	private void back() {
		finish();
		overridePendingTransition(R.anim.unhold, R.anim.unfade);
	}

	public void onBackPressed() {
		super.onBackPressed();
		back();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back: {
			finish();
			overridePendingTransition(R.anim.unhold, R.anim.unfade);
		}
			break;
		}
	}

	private AdapterView.OnItemClickListener mOnItemClickLisntener = new AdapterView.OnItemClickListener(){
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			
			// Guards against a tap arriving when the last load produced no list.
			if(mCollectList == null || mCollectList.size() == 0){
				Toast.makeText(getApplicationContext(),"不存在该条目",Toast.LENGTH_SHORT).show();
				return;
			}else{
				
				NewsItem item = mCollectList.get(position);
				int redirectType = item.getRedirect_type();
				String itemId = item.getItem_id();
				int attribute = item.getAttribute();
				String time = item.getTime();
				String share_url = item.getShare_url();
				String title = item.getTitle();
				String videoUrl = item.getVideo();
				String audio_128 = item.getAudio_128();
				String audio_64 = item.getAudio_64();
				String author = item.getAuthor();
				String contentTitle = item.getContentTitle();
				String doingResource = item.getDoings_source();
				String description = item.getDescription();
				
				Log.d("wdp", "localCollect_redirectType" + redirectType + "position" + position);
				// redirectType 1 opens the text detail screen and 7 opens the image viewer. Any
				// other value does nothing.
				if(redirectType == 1){
					
					Intent it = new Intent(getApplicationContext(), TextDetailActivity.class);
					// attribute 7 adds the video URL and 8 adds both audio bitrates. Every other
					// value is sent as a plain text item.
					if (attribute == 7) {
						//视频
						it.putExtra("type", NewsFragment.VIDEO_TYPE);
						it.putExtra("video", videoUrl);
						
					}else if (attribute == 8) {
						//音频
						it.putExtra("type", ListenFragment.AUDIO_TYPE);
						it.putExtra("audio_128", audio_128);
						it.putExtra("audio_64", audio_64);
					}else {
						//正常图文
						it.putExtra("type", NewsFragment.TEXT_TYPE);
					}
					
					it.putExtra("itemId", itemId);
					it.putExtra("title", title);
					it.putExtra("attribute", attribute);
					// Uses the "title" key a second time, so the detail screen receives
					// contentTitle rather than title.
					it.putExtra("title", contentTitle);
					it.putExtra("time", time);
					it.putExtra("isfrom", IS_FROM_LOCAL);
					it.putExtra("doingResource", doingResource);
					it.putExtra("author", author);
					it.putExtra("description", description);
					
					// Only the first image's URL is passed, and only when the item has at least
					// one image.
					if (item.getImage_list() != null && item.getImage_list().size() > 0) {
						it.putExtra("imgList", item.getImage_list().get(0).getUrl());
					}
					
					startActivity(it);
					overridePendingTransition(R.anim.common_in_from_right,
							R.anim.common_out_to_left);
					
				}else if(redirectType == 7){
					Intent imgListIt = new Intent(getApplicationContext(),
							PeopleImageViewActivity.class);
					ArrayList<NewsItem.ImageListItem> imgList = item.getImage_list();
					imgListIt.putExtra("imgList", imgList);
					imgListIt.putExtra("newsItemList", item);
					imgListIt.putExtra("title", title);
					imgListIt.putExtra("time", time);
					imgListIt.putExtra("share_url", share_url);
					imgListIt.putExtra("itemId", itemId);
					imgListIt.putExtra("isfrom", IS_FROM_LOCAL);
					
					startActivity(imgListIt);
					overridePendingTransition(R.anim.common_in_from_right,
							R.anim.common_out_to_left);
				}
				
			}
		}
	};
}
