/*
 * Lists the news items of one topic group, whose id and title come from the launching intent's
 * "topicId" and "title" extras. initData loads the list in the background, unless there is no
 * network, and hands it to the adapter when done. The "wifiautodl" preference picks the final
 * argument of the request, 1 or 0. A tap reads the item from the App's topic group list and opens
 * TextDetailActivity only for redirect type 1.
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
import com.jz.daily.adapter.TopicGroupListAdapter;
import com.jz.daily.base.App;
import com.jz.daily.entey.NewsItem;
import com.jz.daily.fragment.NewsFragment;
import com.jz.daily.http.HttpClientUtils;
import com.jz.daily.util.CommonUtils;
import com.jz.daily.util.PreferenceUtils;

import java.util.ArrayList;

public class TopicGroupListActivity extends BaseActivity implements
		View.OnClickListener {

	private String mTopicId;
	private String mTitle;
	private ArrayList<NewsItem> mGroupTopicList;
	private TopicGroupListAdapter mAdapter;
	private ListView mListView;
	private ImageView mBackView;
	private TextView mTitleView;
	private App app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_topic_layout);
		app = (App) getApplication();
		Intent it = getIntent();
		mTitle = it.getStringExtra("title");
		mTopicId = it.getStringExtra("topicId");
		setViews();
		initData();
	}

	private void setViews() {
		// mGroupTopicList is still null here. The real list arrives later through
		// setGroupTopicList in initData's onPostExecute.
		mAdapter = new TopicGroupListAdapter(getApplicationContext(),
				mGroupTopicList);
		mListView = (ListView) findViewById(R.id.listView);
		mBackView = (ImageView) findViewById(R.id.back);
		mTitleView = (TextView) findViewById(R.id.group_topic_tile);
		mBackView.setOnClickListener(this);
		// Concatenating with "" shows the text "null" when the title extra is missing.
		mTitleView.setText("" + mTitle);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(mOnItemClickListener);
	}

	AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// position indexes the App's list rather than the field, so that list must be in the
			// same order as the rows shown.
			mGroupTopicList = app.getTopicGroupList();
			NewsItem item = mGroupTopicList.get(position);
			int redirectType = item.getRedirect_type();
			String itemId = item.getItem_id();
			int attribute = item.getAttribute();
			String content = item.getContent();
			String time = item.getTime();
			String title = item.getTitle();
			Log.d("wdp", "topicGroup_redirectType" + redirectType + "position"
					+ position);
			// Items with any other redirect type do nothing when tapped.
			if (redirectType == 1) {
				Intent intent = new Intent(getApplicationContext(),
						TextDetailActivity.class);
				// Attribute 7 opens the detail screen as video; every other value opens it as
				// text.
				if (attribute == 7) {
					intent.putExtra("type", NewsFragment.VIDEO_TYPE);
				} else {
					intent.putExtra("type", NewsFragment.TEXT_TYPE);
				}

				// Content is passed only when it is non-empty, so the detail screen gets no
				// "content" extra otherwise.
				if (content != null && !content.equals("")) {
					intent.putExtra("content", content);
				}
				intent.putExtra("itemId", itemId);
				intent.putExtra("title", title);
				intent.putExtra("time", time);
				// Only the first image's URL is passed, and only when the item has images.
				if (item.getImage_list() != null
						&& item.getImage_list().size() > 0) {
					intent.putExtra("imgList", item.getImage_list().get(0)
							.getUrl());
				}

				startActivity(intent);
				overridePendingTransition(R.anim.common_in_from_right,
						R.anim.common_out_to_left);
			}
		}

	};

	private void initData() {
		// Without a network the user sees a toast and no request is made, so the list stays empty.
		if (!CommonUtils.isNetworkConnected()) {
			Toast.makeText(getApplicationContext(),
					getString(R.string.errot_web_notify_text), Toast.LENGTH_SHORT)
					.show();
		} else {
			new AsyncTask<Boolean, Boolean, Boolean>() {
				@Override
				protected Boolean doInBackground(Boolean... params) {
					boolean isOffLineDownLoad = PreferenceUtils
							.getBoolPreference("wifiautodl",
									getApplicationContext());
					if (isOffLineDownLoad) {
						// The field is written on the background thread and read in onPostExecute,
						// which AsyncTask runs on the UI thread after doInBackground returns.
						mGroupTopicList = HttpClientUtils
								.getTopicGroupListById(app, mTopicId, 1);
					} else {
						mGroupTopicList = HttpClientUtils
								.getTopicGroupListById(app, mTopicId, 0);
					}
					return true;
				}

				@Override
				protected void onPostExecute(Boolean result) {
					mAdapter.setGroupTopicList(mGroupTopicList);
				}
			}.execute();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {// 返回按钮
			TopicGroupListActivity.this.finish();
			// Closes with the unhold/unfade animation pair rather than the slide used to open
			// detail screens.
			TopicGroupListActivity.this.overridePendingTransition(R.anim.unhold,
					R.anim.unfade);
		}
	}

}
