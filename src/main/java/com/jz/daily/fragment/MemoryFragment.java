/*
 * Shows a pull-to-refresh list of news items with a focus section, backed by lists that the App
 * object holds. initData and a pull from the top fetch the first page and the focus items on a
 * background thread. A pull from the bottom fetches the next page, starting from the last stored
 * item's next index, and appends it. Each fetch records item ids and audio urls on App through
 * setItemIdList, and tapping a row opens a screen chosen by the item's redirect type. onCreateView
 * must run before initData or either pull, since their tasks use the app, mAdapter and mListView
 * fields it sets.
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

public class MemoryFragment extends BaseFragment{
	
	private static final int BlANK_LOAD_TIME = 3000;
	/**
	 * Delay in milliseconds before the refresh indicator is closed or the adapter is invalidated.
	 */
	private static final int DELAY_LOAD_TIME = 1000;
	/**
	 * Passed with TAGID to every HttpClientUtils request made here.
	 */
	private static final int MEMORY_TAG = 3;
	public static final String TAGID = "283_284";
	private PullToRefreshListView mListView;
	private App app;
	private Handler mHandler = null;
	private CommentListAdapter mAdapter;
	/**
	 * Starts as App's stored list and is then replaced by each fetch result; it is written in
	 * doInBackground and read in onPostExecute.
	 */
	private ArrayList<NewsItem> mMemoryList;
	private ArrayList<NewsItem> memoryImgData;
	private boolean isOffLineDownLoad;
	/**
	 * The layout is inflated with a null parent, so the list and its adapter are built before the
	 * fragment's view is attached.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.comment_layout, null, false);
		mListView = (PullToRefreshListView) view.findViewById(R.id.listView);
		// Read only here, so a change to the wifiautodl preference is picked up only when the view
		// is created again.
		isOffLineDownLoad = PreferenceUtils.getBoolPreference("wifiautodl", getActivity());
		mHandler = new Handler();
		app = (App) getActivity().getApplication();
		mMemoryList = app.getMemoryData();
		memoryImgData = app.getMemoryImgData();
		// The adapter starts with App's stored lists, so earlier data shows before any fetch
		// returns.
		mAdapter = new CommentListAdapter(getActivity(), mMemoryList, memoryImgData);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(mOnItemClickListener);
		mListView.setOnRefreshListener(mRefreshListener);
		// BOTH enables pulls from either end; mRefreshListener tells them apart by the current
		// mode.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.setEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.empty_layout, null));
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	/**
	 * When App's focus list is empty, the placeholder first entry (show type 0) of App's memory
	 * list is removed in place before it is shown. The list object belongs to App, so the removal
	 * is seen by every other caller of getMemoryData.
	 */
	public void adjustListItem(){
		if(CheckUtils.isEmptyList(app.getMemoryImgData())){
			ArrayList<NewsItem> newsData  = app.getMemoryData();
			if(!CheckUtils.isEmptyList(newsData) && newsData.get(0).getShow_type() == 0)
				newsData.remove(0);
			mAdapter.setCommentList(newsData);
		}else{
			mAdapter.setCommentList(app.getMemoryData());
			mAdapter.setFocusList(app.getMemoryImgData());
		}
	}
		
	/**
	 * Reloads the first page and the focus list, the same work as a pull from the top, but without
	 * the network check.
	 */
	public void initData(){
		if (mListView != null) {
			mListView.setRefreshing();
		}
		new AsyncTask<Boolean, Boolean, Boolean>() {

			@Override
			protected Boolean doInBackground(Boolean... params) {
				// The second argument is 1 when the wifiautodl preference is set and 0 otherwise.
				if(isOffLineDownLoad){
					mMemoryList = HttpClientUtils.getCommentList(app, TAGID, 1, MEMORY_TAG);
				}else{
					mMemoryList = HttpClientUtils.getCommentList(app, TAGID, 0, MEMORY_TAG);
				}
				memoryImgData = HttpClientUtils.getCommentImgList(app, TAGID, MEMORY_TAG);
				// Runs on the background thread, so App's id and url lists are replaced before
				// onPostExecute redraws.
				setItemIdList(mMemoryList , memoryImgData,false);
				return true;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				if (mListView != null) {
					mListView.onRefreshComplete();
				}
				// If either fetch returned null, the adapter keeps App's stored lists.
				if(mMemoryList == null || memoryImgData == null){
					//网络不佳或连接异常
					mAdapter.setCommentList(app.getMemoryData());
					mAdapter.setFocusList(app.getMemoryImgData());
				}else{
					mAdapter.setCommentList(mMemoryList);
					mAdapter.setFocusList(memoryImgData);
				}
				// adjustListItem then sets the adapter's lists again from App's data, whichever
				// branch ran.
				adjustListItem();
			}

		}.execute();
		
	}
	
	/**
	 * 保存加载更多时的itemId值,
	 * @param isMoreLoad(flag表示此次的保存是否属于加载更多时的正常保存逻辑)
	 */
	protected void setItemIdList(ArrayList<NewsItem> memoryList,ArrayList<NewsItem>  memoryImgList,boolean isMoreLoad){
		// Ids are ordered as focus items first, then the ids already saved (load more only), then
		// the new list (past a first load's placeholder). The two lists stay parallel, with one
		// audio url per id.
		ArrayList<String> itemIdList = new ArrayList<String>();
		ArrayList<String> videoUrlList = new ArrayList<String>();
		if(memoryImgList != null && memoryImgList.size() > 0){
			// Focus items come first, so position k in the saved lists is focus item k while k is
			// less than the focus count.
			for(int i=0;i<memoryImgList.size();i++){
				itemIdList.add(memoryImgList.get(i).getItem_id());
				videoUrlList.add(memoryImgList.get(i).getAudio_64());
			}
		}
		if(isMoreLoad){
			ArrayList<String> tmpList = app.getMemoryItemIdList();
			ArrayList<String> videoList = app.getMemoryVideoUrlList();
			if(tmpList != null)
				itemIdList.addAll(tmpList);
			if(videoList != null)
				videoUrlList.addAll(videoList);
		}
		if(memoryList != null && memoryList.size() > 0){
			// A first load starts at 1, past its placeholder element 0; a load-more page has none.
			for(int i=isMoreLoad?0:1;i<memoryList.size();i++){
				itemIdList.add(memoryList.get(i).getItem_id());
				videoUrlList.add(memoryList.get(i).getAudio_64());
			}
		}
		app.setMemoryItemIdList(itemIdList);
		app.setMemoryVideoUrlList(videoUrlList);
	}
	
	/**
	 * 加载更多
	 */
	protected void loadMoreTask(){
		// With no connection, a toast is shown and the pull indicator is closed DELAY_LOAD_TIME ms
		// later rather than at once.
		if(!CommonUtils.isNetworkConnected()){
			Toast.makeText(getActivity(), getString(R.string.errot_web_notify_text), Toast.LENGTH_SHORT).show();
			mHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					mListView.onRefreshComplete();
				}
			}, DELAY_LOAD_TIME);
		}else{
			new AsyncTask<Boolean, Boolean, Boolean>() {

				@Override
				protected Boolean doInBackground(Boolean... params) {
					// The page cursor is the next index of the last item in App's list; if that
					// list is null or empty, no request is made.
					ArrayList<NewsItem> list = app.getMemoryData();
					if(list != null && list.size() > 0){
						if(isOffLineDownLoad){
							mMemoryList = HttpClientUtils.getCommentMoreList(app, TAGID, 1,
									list.get(list.size() - 1).getNext_index(), true, MEMORY_TAG);
						}else{
							mMemoryList = HttpClientUtils.getCommentMoreList(app, TAGID, 0,
									list.get(list.size() - 1).getNext_index(), true, MEMORY_TAG); 
						}
						// A null focus list and isMoreLoad true append this page's ids after the
						// ones already saved.
						setItemIdList(mMemoryList,null,true);
					}
					return true;
				}

				@Override
				protected void onPostExecute(Boolean result) {
					mListView.onRefreshComplete();
					if(result) {
						// A null or empty page shows a no-data toast instead of appending.
						if(mMemoryList != null && mMemoryList.size() > 0){
							mAdapter.updateMoreDataList(mMemoryList);
						}else{
							Toast.makeText(app, app.getString(R.string.errot_data_notify_text),Toast.LENGTH_SHORT).show();
						}
					}
				}

			}.execute();
		}	
	}
	
	/**
	 * 下拉刷新
	 */
	protected void loadRefreshTask(){
		// Same no-connection handling as loadMoreTask.
		if(!CommonUtils.isNetworkConnected()){
			Toast.makeText(getActivity(), getString(R.string.errot_web_notify_text), Toast.LENGTH_SHORT).show();
			mHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					mListView.onRefreshComplete();
				}
			}, DELAY_LOAD_TIME);
		}else{
			new AsyncTask<Boolean, Boolean, Boolean>() {

				@Override
				protected Boolean doInBackground(Boolean... params) {
					if(isOffLineDownLoad){
						mMemoryList = HttpClientUtils.getCommentList(app,TAGID, 1,MEMORY_TAG);
					}else{
						mMemoryList = HttpClientUtils.getCommentList(app,TAGID, 0,MEMORY_TAG);
					}
					memoryImgData = HttpClientUtils.getCommentImgList(app,TAGID, MEMORY_TAG);
					setItemIdList(mMemoryList , memoryImgData,false);
					return true;
				}

				@Override
				protected void onPostExecute(Boolean result) {
					mListView.onRefreshComplete();
					if (result) {
						// The adapter is filled from App's stored lists rather than from the
						// fetched mMemoryList.
						mAdapter.setTopLimit(true);
						mAdapter.setCommentList(app.getMemoryData());
						mAdapter.setFocusList(app.getMemoryImgData());
					}
					// The adapter is invalidated once more DELAY_LOAD_TIME ms after the new lists
					// are set.
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							mAdapter.notifyDataSetInvalidated();
						}
					}, DELAY_LOAD_TIME);
					adjustListItem();
				}

			}.execute();
		}	
	}
	
	/**
	 * 刷新时间操作
	 */
	PullToRefreshBase.OnRefreshListener<ListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			// Builds a label with abbreviated date and time for the refresh header.
			String label = DateUtils.formatDateTime(getActivity(), System
					.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			// A pull from the top reloads the first page; a pull from the end loads the next page;
			// any other mode does nothing.
			if (mListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
				loadRefreshTask();
			} else if (mListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
				loadMoreTask();
			}

		}
	};
	
	AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Position 0 does nothing; any other position p opens comment list element p-1, so
			// position 3 opens element 2.
			if(position==0){
				
			}else{
				ArrayList<NewsItem> list = mAdapter.getCommentList();
				NewsItem item = list.get(position-1);
				int redirectType = item.getRedirect_type();
				String redirectUrl = item.getRedirect_url();
				String itemId = item.getItem_id();
				int attribute = item.getAttribute();
				String content = item.getContent() ;
				String description = item.getDescription();
				int count = item.getComment_num();
				String time = item.getTime();
				String title  = item.getContentTitle();
				String share_url = item.getShare_url();
				String videoUrl = item.getVideo();
				String liveId = null;
				String chatId = null;
				// A redirect url such as "a,b" gives liveId "a" and chatId "b"; the -1 limit keeps
				// empty trailing parts, so "a," gives chatId "". These ids are used only for type
				// 6.
				if(redirectUrl != null && redirectUrl.contains(",")){
					String [] spilt = redirectUrl.split(",", -1);
					liveId = spilt[0];
					chatId = spilt[1];
				}
				Log.d("wdp", "news_redirectType"+redirectType+"position"+position);
				// Attribute 7 opens the detail screen as video and passes the video url; 8 opens
				// it as audio; any other value opens it as text. Content goes in only when it is
				// non-empty, and only the first image url is passed.
				if(redirectType == 1&&position!=0){//正文跳转
					Intent intent = new Intent(getActivity(), TextDetailActivity.class);
					if(attribute == 7){
						intent.putExtra("type", NewsFragment.VIDEO_TYPE);
						intent.putExtra("video", videoUrl);
					}else if(attribute == 8){
						intent.putExtra("type", ListenFragment.AUDIO_TYPE);
					}else{
						intent.putExtra("type", NewsFragment.TEXT_TYPE);
					}
					if(content != null && !content.equals("")){
						intent.putExtra("content", content);
					}
					intent.putExtra("itemId",itemId);
					intent.putExtra("title", title);
					intent.putExtra("time", time);
					intent.putExtra("commentNum", count);
					intent.putExtra("fragment", 2);
					if(item.getImage_list() != null && item.getImage_list().size() > 0){
						intent.putExtra("imgList", item.getImage_list().get(0).getUrl());
					}
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
				}else if(redirectType == 3&&position!=0){//跳转话题
					// The redirect url is used as the topic id.
					Intent topicIt = new Intent(getActivity(),TopicListActivity.class);
					topicIt.putExtra("topicId", item.getRedirect_url());
					topicIt.putExtra("topicTitle", item.getTitle());
					topicIt.putExtra("fragment", 2);
					startActivity(topicIt);
					getActivity().overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
				}else if(redirectType == 4&&position!=0){//垂直领域话题list
					Intent groupTopic = new Intent(getActivity(),GroupTopicActivity.class);
					groupTopic.putExtra("topicId", item.getRedirect_url());
					groupTopic.putExtra("title", item.getTitle());
					startActivity(groupTopic);
					getActivity().overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
				}else if(redirectType == 6&&position!=0){//直播跳转
					// Passes the live and chat ids split from the redirect url, plus the first
					// image url if there is one.
					Intent intent = new Intent(getActivity(),LiveRoomActivity.class);
					intent.putExtra("itemId",itemId);
					intent.putExtra("liveid",liveId);
					intent.putExtra("chatId",chatId);
					intent.putExtra("share_url", share_url);
					intent.putExtra("title", title);
					intent.putExtra("time", time);
					intent.putExtra("description", description);
					if(item.getImage_list() != null && item.getImage_list().size() > 0){
						intent.putExtra("imgList", item.getImage_list().get(0).getUrl());
					}
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);				
				}else if(redirectType == 7){//图片滑动
					// Passes the whole image list and the item itself, not only the first image
					// url.
					Intent imgListIt = new Intent(getActivity(),PeopleImageViewActivity.class);
					ArrayList<NewsItem.ImageListItem> imgList = item.getImage_list();
					imgListIt.putExtra("imgList", imgList);
					imgListIt.putExtra("newsItemList", item);
					imgListIt.putExtra("title", title);
					imgListIt.putExtra("time", time);
					imgListIt.putExtra("itemId", itemId);
					imgListIt.putExtra("share_url", share_url);
					startActivity(imgListIt);
					getActivity().overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);	
				}else if(redirectType == 8 || redirectType == 2){//外链
					IntentUtils.callSystemBrowser(redirectUrl, title, getActivity());
				}
				
			}
			
		}
	};

	@Override
	public void initData(String data) {
		
	}
	
}
