/*
 * Shows the entries of one topic whose id comes from the launching intent, in a
 * pull-down-to-refresh list. onCreate wires the list and calls initData(false), which fetches the
 * entries on an AsyncTask and hands them to the adapter on the UI thread. A pull gesture goes
 * through loadRefreshTask to initData(true), which also ends the refresh animation once loading
 * finishes. Tapping a row reads that entry's NewsItem and starts a screen chosen by its redirect
 * type, passing fromFragment along where the target screen takes it.
 */
package com.jz.daily.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jz.daily.R;
import com.jz.daily.adapter.TopicListAdapter;
import com.jz.daily.base.App;
import com.jz.daily.entey.NewsItem;
import com.jz.daily.entey.TopicItemEntry;
import com.jz.daily.fragment.ListenFragment;
import com.jz.daily.fragment.NewsFragment;
import com.jz.daily.http.HttpClientUtils;
import com.jz.daily.util.CheckUtils;
import com.jz.daily.util.CommonUtils;
import com.jz.daily.util.IntentUtils;
import com.jz.daily.util.PreferenceUtils;

import java.util.ArrayList;

public class TopicListActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Delay in milliseconds before the refresh indicator is closed when offline: 1 * 1000 = 1000
	 * ms.
	 */
	private static final int DELAY_LOAD_TIME = 1 * 1000;
	private PullToRefreshListView mListView;
	/**
	 * Written by the background task in doInBackground and read in onPostExecute, so it holds
	 * nothing until the first load completes.
	 */
	private ArrayList<TopicItemEntry> topicList;
	private Handler mHandler;
	private App app;
	private String topicId;
	private String topicTitle;
	private TopicListAdapter mAdapter;
	/**
	 * Re-read from the adapter on every click, so row positions are always counted against the
	 * list the adapter is currently showing.
	 */
	private ArrayList<TopicItemEntry> allTopicList;
	// 专题
	public static final int TOPIC_TYPE = 1;
	// 话题组
	public static final int TOPIC_GROUP_TYPE = 2;
	// 来自哪个页面
	private int fromFragment;

	private TextView mTitleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topic_layout);
		topicId = getIntent().getStringExtra("topicId");
		topicTitle = getIntent().getStringExtra("topicTitle");
		// Defaults to 1 when the caller sent no "fragment" extra; the value is forwarded unchanged
		// to text detail screens and to nested topic lists.
		fromFragment = getIntent().getIntExtra("fragment", 1);

		app = (App) getApplication();
		mHandler = new Handler();
		mTitleView = (TextView) findViewById(R.id.title);
		mListView = (PullToRefreshListView) findViewById(R.id.listView);

		// The adapter is built before any data has loaded; initData later supplies the entries
		// through setTopicList.
		mAdapter = new TopicListAdapter(getApplicationContext(), topicList);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(mOnItemClickListener);
		// Only pull-down is enabled, which is the mode onRefresh checks for before reloading.
		mListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		mListView.setOnRefreshListener(mRefreshListener);
		ImageView backBtn = (ImageView) findViewById(R.id.back);
		backBtn.setOnClickListener(this);
		// Passing false keeps onPostExecute from calling onRefreshComplete, because no refresh
		// gesture is in progress on first load.
		initData(false);
	}

	AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			allTopicList = mAdapter.getAllTopicList();
			// Positions 0 and 1 are ignored; every other position maps to the adapter list as
			// position - 1, so position 2 reads entry 1.
			if (position == 1 || position == 0) {
				return;
			}
			NewsItem newsEntry = allTopicList.get(position - 1).getNewsEntry();
			int redirectType = newsEntry.getRedirect_type();
			String redirectUrl = newsEntry.getRedirect_url();
			String itemId = newsEntry.getItem_id();
			String share_url = newsEntry.getShare_url();
			int attribute = newsEntry.getAttribute();
			newsEntry.getContent();
			String doingResource = newsEntry.getDoings_source();
			String description = newsEntry.getDescription();
			int count = newsEntry.getComment_num();
			String time = newsEntry.getTime();
			newsEntry.getTitle();
			String author = newsEntry.getAuthor();
			String contentTitle = newsEntry.getContentTitle();
			String videoUrl = newsEntry.getVideo();
			String audio_128 = newsEntry.getAudio_128();
			String audio_64 = newsEntry.getAudio_64();
			String liveid = null;
			// For live entries the redirect URL holds two comma-separated parts, the live id and
			// then the chat id; "a,b" gives liveid "a" and chatId "b", and the -1 limit keeps a
			// trailing empty part, so "a," gives chatId "".
			if (redirectUrl != null && redirectUrl.contains(",")) {
				String temp[] = redirectUrl.split(",", -1);
				liveid = temp[0];
			}
			String chatId = null;
			if (redirectUrl != null && redirectUrl.contains(",")) {
				String temp[] = redirectUrl.split(",", -1);
				chatId = temp[1];
			}
			Log.d("wdp",
					"topic_redirectType" + redirectType + "position" + position);
			// Type 1 opens the text detail screen, and attribute picks what it shows: 7 sends the
			// video URL, 8 sends both audio URLs, anything else is plain text.
			if (redirectType == 1 && position != 0) {// 跳转到文本详情页
				Intent textIt = new Intent(getApplicationContext(),
						TextDetailActivity.class);
				if (attribute == 7) {// 视频
					textIt.putExtra("type", NewsFragment.VIDEO_TYPE);// 类型
					textIt.putExtra("video", videoUrl);
				} else if (attribute == 8) {// 广播
					textIt.putExtra("type", ListenFragment.AUDIO_TYPE);// 类型
					textIt.putExtra("audio_128", audio_128);
					textIt.putExtra("audio_64", audio_64);
				} else {
					textIt.putExtra("type", NewsFragment.TEXT_TYPE);
				}
				textIt.putExtra("fragment", fromFragment);// 来自那个fragment
				textIt.putExtra("itemId", itemId);// itemID
				textIt.putExtra("title", contentTitle);
				textIt.putExtra("time", time);
				textIt.putExtra("commentNum", count);
				textIt.putExtra("doingResource", doingResource);
				textIt.putExtra("author", author);
				textIt.putExtra("description", description);
				// Only the first image URL is forwarded, as a single string; the image-browsing
				// branch below passes the whole list instead.
				if (newsEntry.getImage_list() != null
						&& newsEntry.getImage_list().size() > 0) {
					textIt.putExtra("imgList", newsEntry.getImage_list().get(0)
							.getUrl());
				}
				startActivity(textIt);
				overridePendingTransition(R.anim.common_in_from_right,
						R.anim.common_out_to_left);
			} else if (redirectType == 3 && position != 0) {// 专题
				Intent topicIt = new Intent(getApplicationContext(),
						TopicListActivity.class);
				// For a topic, the redirect URL carries the nested topic id, so this same activity
				// is opened again on top of itself.
				topicIt.putExtra("topicId", newsEntry.getRedirect_url());
				topicIt.putExtra("topicTitle", contentTitle);
				topicIt.putExtra("fragment", fromFragment);
				startActivity(topicIt);
				overridePendingTransition(R.anim.common_in_from_right,
						R.anim.common_out_to_left);

			} else if (redirectType == 4 && position != 0) {// 话题组
				Intent groupTopic = new Intent(getApplicationContext(),
						GroupTopicActivity.class);
				// Group topics get the id and title but not fromFragment.
				groupTopic.putExtra("topicId", newsEntry.getRedirect_url());
				groupTopic.putExtra("title", contentTitle);

				startActivity(groupTopic);
				overridePendingTransition(R.anim.common_in_from_right,
						R.anim.common_out_to_left);
			} else if (redirectType == 6 && position != 0) { // 直播
				Intent intent = new Intent(getApplicationContext(),
						LiveRoomActivity.class);
				intent.putExtra("itemId", itemId);// itemID
				intent.putExtra("liveid", liveid);// liveId
				intent.putExtra("share_url", share_url);
				intent.putExtra("chatId", chatId);
				intent.putExtra("title", contentTitle);
				intent.putExtra("time", time);
				intent.putExtra("description", description);
				if (newsEntry.getImage_list() != null
						&& newsEntry.getImage_list().size() > 0) {
					intent.putExtra("imgList", newsEntry.getImage_list().get(0)
							.getUrl());
				}

				startActivity(intent);
				overridePendingTransition(R.anim.common_in_from_right,
						R.anim.common_out_to_left);
			} else if (redirectType == 7) { // 图片浏览
				Intent intent = new Intent(getApplicationContext(),PeopleImageViewActivity.class);
				ArrayList<NewsItem.ImageListItem> imgList = newsEntry.getImage_list();
				intent.putExtra("imgList", imgList);
				intent.putExtra("newsItemList", newsEntry);
				intent.putExtra("title", contentTitle);
				intent.putExtra("time", time);
				intent.putExtra("commentNum", count);
				intent.putExtra("itemId", itemId);
				intent.putExtra("share_url", share_url);
				intent.putExtra("description", description);
				startActivity(intent);
				overridePendingTransition(R.anim.common_in_from_right,
						R.anim.common_out_to_left);
			} else if (redirectType == 8 || redirectType == 2) {// 外部链接 或者专栏
				IntentUtils.callSystemBrowser(redirectUrl, contentTitle, getApplicationContext());
			}
		}
	};

	PullToRefreshBase.OnRefreshListener<ListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			// The last-updated label shows the current date and time in abbreviated form each time
			// a pull starts.
			String label = DateUtils.formatDateTime(getApplicationContext(),
					System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			if (mListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
				loadRefreshTask();
			}
		}

	};

	/**
	 * When offline this only shows a toast; when online it loads the entries in the background and
	 * then updates the adapter and title.
	 */
	private void initData(final boolean isRefresh) {
		if (!CommonUtils.isNetworkConnected()) {
			Toast.makeText(getApplicationContext(),
					getString(R.string.errot_web_notify_text), Toast.LENGTH_SHORT).show();
		} else {
			new AsyncTask<Boolean, Boolean, Boolean>() {
				@Override
				protected Boolean doInBackground(Boolean... params) {
					// The "wifiautodl" preference picks the last argument of getTopicListById: 1
					// when it is set, 0 otherwise.
					boolean isOffLineDownLoad = PreferenceUtils
							.getBoolPreference("wifiautodl",
									getApplicationContext());
					if (isOffLineDownLoad) {
						topicList = HttpClientUtils.getTopicListById(app,
								topicId, 1);
					} else {
						topicList = HttpClientUtils.getTopicListById(app,
								topicId, 0);
					}

					// The result is fixed at true and onPostExecute does not read it.
					return true;
				}

				@Override
				protected void onPostExecute(Boolean result) {
					// The adapter receives whatever the fetch returned, including an empty list.
					mAdapter.setTopicList(topicList);
					if (CheckUtils.isNoEmptyList(topicList)) {
						// The header title comes from the hot entry of the first item; with an
						// empty list the header keeps the layout's text.
						String t = topicList.get(0).getHotEntry().getTitle();
						mTitleView.setText(t);
					}
					if (isRefresh) {
						mListView.onRefreshComplete();
					}

				}
			}.execute();

		}
	}

	/**
	 * When offline, the toast is shown and the refresh indicator is closed after DELAY_LOAD_TIME
	 * through mHandler so it does not keep spinning; when online, initData(true) closes it in
	 * onPostExecute.
	 */
	protected void loadRefreshTask() {
		if (!CommonUtils.isNetworkConnected()) {
			Toast.makeText(getApplicationContext(),
					getString(R.string.errot_web_notify_text), Toast.LENGTH_SHORT).show();
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mListView.onRefreshComplete();
				}
			}, DELAY_LOAD_TIME);
		} else {
			initData(true);
		}
	}

	@Override
	public void onClick(View v) {
		// The back button closes the screen with its own exit animation.
		if(v.getId() == R.id.back) {
			finish();
			overridePendingTransition(R.anim.unhold, R.anim.unfade);
		}
		
	}
}
