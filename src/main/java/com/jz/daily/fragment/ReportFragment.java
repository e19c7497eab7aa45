/*
 * Shows a pull-to-refresh list of news items for one fixed topic id and opens a screen chosen by
 * each tapped item's redirect type. The list data is cached on the App object. initData() and a
 * pull from the start fetch the first page plus a focus (image) list on a background task; a pull
 * from the end fetches the page after the last cached item. After each fetch, setItemIdList
 * rebuilds App's parallel lists of item ids and audio URLs in display order. The handler, adapter
 * and app are created in onCreateView, so every load must come after it.
 */
package com.jz.daily.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jz.daily.R;
import com.jz.daily.adapter.CommentListAdapter;
import com.jz.daily.base.App;
import com.jz.daily.entey.NewsItem;
import com.jz.daily.http.HttpClientUtils;
import com.jz.daily.ui.GroupTopicActivity;
import com.jz.daily.ui.LiveRoomActivity;
import com.jz.daily.ui.PeopleImageViewActivity;
import com.jz.daily.ui.TextDetailActivity;
import com.jz.daily.ui.TopicListActivity;
import com.jz.daily.util.CheckUtils;
import com.jz.daily.util.CommonUtils;
import com.jz.daily.util.IntentUtils;
import com.jz.daily.util.PreferenceUtils;

import java.util.ArrayList;

/**
 * 现场fragment
 */
public class ReportFragment extends BaseFragment {
	
	//当前话题id
	public static final String TAGID = "277_278";
	//按钮标志
	private static final int REPORT_TAG = 2;
	//加载延迟时间
	private static final int DELAY_LOAD_TIME = 1000;
	private static final int BlANK_LOAD_TIME = 3000;
	//listview/pulltorefresh对象
	private PullToRefreshListView mListView;
	//comment提供的adapter
	private CommentListAdapter mAdapter;
	//请求到的comment数据
	private ArrayList<NewsItem> mReportList;	
	/**
	 * Focus (image) items shown by the adapter beside mReportList; background fetches overwrite
	 * it, and onPostExecute reads it on the main thread.
	 */
	private ArrayList<NewsItem> reportImgData;

	/**
	 * Created in onCreateView on the main thread; it delays the end of the refresh animation and
	 * the adapter invalidation.
	 */
	private Handler mHandler = null;

	/**
	 * Holds the cached report list, focus list, id list and audio URL list that this fragment
	 * reads and replaces.
	 */
	private App app;
	//是否后台下载
	private boolean isOffLineDownLoad;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.comment_layout, null, false);
		mListView = (PullToRefreshListView) view.findViewById(R.id.listView);
		// Read once per view creation; true sends 1 instead of 0 as the third argument of each
		// list request.
		isOffLineDownLoad = PreferenceUtils.getBoolPreference("wifiautodl", getActivity());
		mHandler = new Handler();
		app = (App) getActivity().getApplication();
		// The adapter starts on App's cached lists, so earlier content shows before any fetch
		// completes.
		mReportList = app.getReportData();
		reportImgData = app.getReportImgData();
		mAdapter = new CommentListAdapter(getActivity(), mReportList, reportImgData);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(mOnItemClickListener);
		mListView.setOnRefreshListener(mRefreshListener);
		// BOTH enables pulling from either end; mRefreshListener tells the two apart by the
		// current mode.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.setEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.empty_layout, null));
		return view;
	}

	@Override
	public void initData(String data) {
		
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	/**
	 * 没有焦点图数据时，移除新闻列表首项
	 */
	public void adjustListItem() {
		// This edits the list held by App in place. Only a leading placeholder (show type 0) is
		// removed, so a list without one, such as a cached load-more page, keeps all its items.
		if (CheckUtils.isEmptyList(app.getReportImgData())) {
			ArrayList<NewsItem> newsData = app.getReportData();
			if (!CheckUtils.isEmptyList(newsData) && newsData.get(0).getShow_type() == 0) {
				newsData.remove(0);
			}
			mAdapter.setCommentList(newsData);
		} else {
			mAdapter.setCommentList(app.getReportData());
			mAdapter.setFocusList(app.getReportImgData());
		}
	}

	public void initData() {
		if (mListView != null){
			mListView.setRefreshing();
		}
		// doInBackground runs off the main thread and assigns the fields; onPostExecute then reads
		// them on the main thread.
		new AsyncTask<Boolean, Boolean, Boolean>() {
			@Override
			protected Boolean doInBackground(Boolean... params) {
				if (isOffLineDownLoad){
					mReportList = HttpClientUtils.getCommentList(app, TAGID, 1, REPORT_TAG);
				} else {
					mReportList = HttpClientUtils.getCommentList(app, TAGID, 0, REPORT_TAG);
				}
				reportImgData = HttpClientUtils.getCommentImgList(app, TAGID, REPORT_TAG);
				// false makes the id list start fresh and skip the news list's first item.
				setItemIdList(mReportList, reportImgData, false);
				return true;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				if (mListView != null) {
					mListView.onRefreshComplete();
				}
				// If either fetch returned null, the adapter falls back to App's cached lists.
				if (mReportList != null && reportImgData != null) {
					mAdapter.setCommentList(mReportList);
					mAdapter.setFocusList(reportImgData);
				} else {
					mAdapter.setCommentList(app.getReportData());
					mAdapter.setFocusList(app.getReportImgData());
				}
				// This sets the adapter again from App's lists, so the final content is whatever
				// App holds after the fetch.
				adjustListItem();
			}
		}.execute();
	}
	
	protected void loadMoreTask() {
		// With no network it shows a toast and closes the refresh indicator after DELAY_LOAD_TIME
		// (1000 ms), without fetching.
		if (!CommonUtils.isNetworkConnected()) { 
			Toast.makeText(getActivity(), getString(R.string.errot_web_notify_text), Toast.LENGTH_SHORT).show();
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mListView.onRefreshComplete();
				}
			}, DELAY_LOAD_TIME);
			return;
		}
		new AsyncTask<Boolean, Boolean, Boolean>() {
			@Override
			protected Boolean doInBackground(Boolean... params) {
				// The next page starts at the last cached item's next_index; if App holds no
				// items, nothing is fetched.
				ArrayList<NewsItem > list = app.getReportData();
				if (list != null && list.size() > 0) {
					if (isOffLineDownLoad) {
						mReportList = HttpClientUtils.getCommentMoreList(app, TAGID, 1, (list.get(list.size() - 1)).getNext_index(), true, REPORT_TAG);
					} else {
						mReportList = HttpClientUtils.getCommentMoreList(app, TAGID, 0, (list.get(list.size() - 1)).getNext_index(), true, REPORT_TAG);
					}
					// true appends this page's ids to the ones App already has, without skipping
					// index 0.
					setItemIdList(mReportList, null, true);
				}
				return true;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				mListView.onRefreshComplete();
				// doInBackground always returns true, so this branch always runs.
				if (result) {
					if (mReportList != null && mReportList.size() > 0) {
						mAdapter.updateMoreDataList(mReportList);
					} else {
						Toast.makeText(app, app.getString(R.string.errot_data_notify_text), Toast.LENGTH_SHORT).show();
					}
				}
			}
		}.execute();
	}

	protected void loadRefreshTask() {
		if (!CommonUtils.isNetworkConnected()) {
			Toast.makeText(getActivity(), getString(R.string.errot_web_notify_text), Toast.LENGTH_SHORT).show();
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mListView.onRefreshComplete();
				}
			}, DELAY_LOAD_TIME);
			return;
		}
		// Same fetch as initData, but it runs only after the network check above.
		new AsyncTask<Boolean, Boolean, Boolean>() {
			@Override
			protected Boolean doInBackground(Boolean... params) {
				if (isOffLineDownLoad) {
					mReportList = HttpClientUtils.getCommentList(app, TAGID, 1, REPORT_TAG);
				} else {
					mReportList = HttpClientUtils.getCommentList(app, TAGID, 0, REPORT_TAG);
				}
				reportImgData = HttpClientUtils.getCommentImgList(app, TAGID, REPORT_TAG);
				setItemIdList(mReportList, reportImgData, false);
				return true;
			}
			@Override
			protected void onPostExecute(Boolean result) {
				mListView.onRefreshComplete();
				if (result) {
					mAdapter.setTopLimit(true);
					// Unlike initData, this always shows App's lists rather than the fetched
					// fields, with no null check.
					mAdapter.setCommentList(app.getReportData());
					mAdapter.setFocusList(app.getReportImgData());
				}
				// Posted whatever the result; after 1000 ms it makes the list rebuild every row
				// view.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						mAdapter.notifyDataSetInvalidated();
					}
				}, DELAY_LOAD_TIME);
				// This runs at once, before the delayed invalidation above.
				adjustListItem();
			}
		}.execute();
	}

	/**
	 * 记录图片数据的id，以及除首项外的新闻id
	 */
	protected void setItemIdList(ArrayList<NewsItem> reportList, ArrayList<NewsItem> reportImgList, boolean isMoreLoad) {
		// Ids and audio URLs are added in pairs, so index i of both lists refers to the same item.
		// Example: focus [f1,f2] and first page [p,n1,n2] give ids [f1,f2,n1,n2].
		ArrayList<String> itemIdList = new ArrayList<String>();
		ArrayList<String> videoUrlList = new ArrayList<String>();
		//组装图片id集合
		if (reportImgList != null && reportImgList.size() > 0) {
			for (int i = 0; i < reportImgList.size(); i++) {
				itemIdList.add(reportImgList.get(i).getItem_id());
				videoUrlList.add(reportImgList.get(i).getAudio_64());
			}
		}
		// For a load-more, App's existing lists go after any focus ids and before the new page.
		// Example: existing [a,b,c] plus page [d,e] gives [a,b,c,d,e] when no focus list is
		// passed.
		if (isMoreLoad) {
			ArrayList<String> tmpList = app.getReportItemIdList();
			ArrayList<String> videoList = app.getReportVideoUrlList();
			if (tmpList != null) {
				itemIdList.addAll(tmpList);
			}
			if (videoList != null) {
				videoUrlList.addAll(videoList);
			}
		}
		//组装详细id集合
		if (reportList != null && reportList.size() > 0) {
			// A first load skips index 0, its placeholder; a load-more page has none.
			for (int i = isMoreLoad ? 0 : 1; i < reportList.size(); i++) {
				itemIdList.add(reportList.get(i).getItem_id());
				videoUrlList.add(reportList.get(i).getAudio_64());
			}
		}
		// App's lists are replaced whole, not merged.
		app.setReportItemIdList(itemIdList);
		app.setReportVideoUrlList(videoUrlList);
	}
	
	PullToRefreshBase.OnRefreshListener<ListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			// The label shows the current date and time in abbreviated form.
			String label = DateUtils.formatDateTime(getActivity(),
					System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME|DateUtils.FORMAT_SHOW_DATE|DateUtils.FORMAT_ABBREV_ALL);

			// Update the LastUpdatedLabel
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			
			// Any other mode starts no load.
			if (mListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
				loadRefreshTask();
			} else if (mListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
				loadMoreTask();
			}
		}
	};
	
	AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Position 0 is treated as a header row, so adapter item n sits at position n+1.
			if (position != 0) {
				ArrayList<NewsItem> list = mAdapter.getCommentList();
				NewsItem item = list.get(position - 1);
				int redirectType = item.getRedirect_type();
				String redirectUrl = item.getRedirect_url();
				String itemId = item.getItem_id();
				int attribute = item.getAttribute(); // attribute 业务属性, 7视频, 8另一种正文类型
				String content = item.getContent();
				String description = item.getDescription();
				int count = item.getComment_num();
				String time = item.getTime();
				String title = item.getContentTitle();
				String share_url = item.getShare_url();
				String videoUrl = item.getVideo();
				
				String liveId = null;
				String chatId = null;
				// A redirect URL with a comma is read as "liveId,chatId"; the -1 limit keeps an
				// empty trailing part, so "12," gives liveId "12" and chatId "". Without a comma
				// both stay null.
				if (redirectUrl != null && redirectUrl.contains(",")) {
					String[] spilt = redirectUrl.split(",", -1);
					liveId = spilt[0];
					chatId = spilt[1];
				}
				
				Log.d("wdp","news_redirectType" + redirectType + "position" + position);
				if (redirectType == 1 && position != 0) {
					Intent intent = new Intent(getActivity(), TextDetailActivity.class);
					// Attribute 7 sends the video type and the video URL, 8 sends the audio type,
					// and any other value sends the text type.
					if(attribute == 7) {
						intent.putExtra("type", NewsFragment.VIDEO_TYPE);
						intent.putExtra("video", videoUrl);
					} else if(attribute == 8) {
						intent.putExtra("type", ListenFragment.AUDIO_TYPE);
					} else {
						intent.putExtra("type", NewsFragment.TEXT_TYPE);
					}
					// Content is passed only when it is non-null and non-empty.
					if (content != null && !content.equals("")) {
						intent.putExtra("content", content);
					}
					intent.putExtra("itemId", itemId);
					intent.putExtra("title", title);		
					intent.putExtra("time", time);
					intent.putExtra("commentNum", count);
					intent.putExtra("fragment", REPORT_TAG);
					// Only the first image's URL is passed.
					if (item.getImage_list() != null && item.getImage_list().size() > 0) {
						intent.putExtra("imgList", item.getImage_list().get(0).getUrl());
					}					
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
				} else if (redirectType == 3 && position != 0) {
					Intent topicIt = new Intent(getActivity(), TopicListActivity.class);
					topicIt.putExtra("topicId", item.getRedirect_url());
					topicIt.putExtra("topicTitle", item.getTitle());
					topicIt.putExtra("fragment", REPORT_TAG);
					startActivity(topicIt);
					getActivity().overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
				} else if (redirectType == 4 && position != 0) {
					Intent groupTopic = new Intent(getActivity(), GroupTopicActivity.class);
					groupTopic.putExtra("topicId", item.getRedirect_url());
					groupTopic.putExtra("title", item.getTitle());
					startActivity(groupTopic);
					getActivity().overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
				} else if (redirectType == 6 && position != 0) {
					Intent intent = new Intent(getActivity(), LiveRoomActivity.class);
					intent.putExtra("itemId", itemId);
					intent.putExtra("liveid", liveId);
					intent.putExtra("chatId", chatId);
					intent.putExtra("share_url", share_url);
					intent.putExtra("title", title);	
					intent.putExtra("time", time);
					intent.putExtra("description", description);
					if (item.getImage_list() != null && item.getImage_list().size() > 0) {
						intent.putExtra("imgList", item.getImage_list().get(0).getUrl());
					}
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
				} else if (redirectType == 7) {
					Intent imgListIt = new Intent(getActivity(), PeopleImageViewActivity.class);
					ArrayList<NewsItem.ImageListItem> imgList = item.getImage_list();
					imgListIt.putExtra("imgList", imgList);
					imgListIt.putExtra("newsItemList", item);
					imgListIt.putExtra("title", title);
					imgListIt.putExtra("time", time);
					imgListIt.putExtra("itemId", itemId);
					imgListIt.putExtra("share_url", share_url);
					startActivity(imgListIt);
					getActivity().overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
				} else if ((redirectType == 8 || redirectType == 2)){				
					IntentUtils.callSystemBrowser(redirectUrl, title, getActivity());
				}
			}
		}
	};
}
