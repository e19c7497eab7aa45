/*
 * Shows a comment news feed, focus images plus a list of entries, in a pull-to-refresh list that
 * starts from the lists cached in the App object. A pull from the top or a call to initData()
 * fetches first-page entries and focus images on a background task, and a pull from the bottom
 * fetches the page after the last cached entry. Each fetch rebuilds the item id and getAudio_64
 * lists stored in App through setItemIdList, then the adapter is updated on the main thread and
 * adjustListItem may drop a placeholder entry when no focus images exist. Tapping an entry opens a
 * screen chosen by its redirect type.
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

public class CommentFragment extends BaseFragment {
	
	/**
	 * Sent as the tag id argument of each HttpClientUtils call here.
	 */
	public static final String TAGID = "280_281";
	
	private static final int COMMENT_TAG = 1;
	/**
	 * Delay before the refresh indicator is cleared when there is no network, and before the
	 * adapter is invalidated after a refresh.
	 */
	private static final int DELAY_LOAD_TIME = 1 * 1000;
	private static final int BlANK_LOAD_TIME = 3 * 1000;
	
	private PullToRefreshListView mListView;
    private CommentListAdapter mAdapter;
    
    private ArrayList<NewsItem> mCommentList;
	private ArrayList<NewsItem> commentImgData;
    
    private App app;
    /**
     * Read once in onCreateView from the wifiautodl preference; true sends 1 instead of 0 as the
     * third argument of the list requests.
     */
    private boolean isOffLineDownLoad;
    
    /**
     * Created in onCreateView on the main thread, so the delayed runnables posted to it touch
     * views on that thread.
     */
    private Handler mHandler = null;
    
	
	@Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.comment_layout, null, false);
		
		mListView = (PullToRefreshListView)view.findViewById(R.id.listView);
		//新闻缓存
		isOffLineDownLoad = PreferenceUtils.getBoolPreference("wifiautodl", getActivity());
		
		mHandler = new Handler();
		app = (App)getActivity().getApplication();
		// The adapter starts from the lists already cached in App, so earlier content appears
		// before any request finishes.
		mCommentList = app.getCommentData();
		commentImgData = app.getCommentImgData();
		
		
		mAdapter = new CommentListAdapter(getActivity(), mCommentList, commentImgData);
		mListView.setAdapter(mAdapter);
		
		mListView.setOnItemClickListener(mOnItemClickListener);
		mListView.setOnRefreshListener(mRefreshListener);
		
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.setEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.empty_layout, null));
		
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
		super.onActivityCreated(savedInstanceState);
	}

    public void adjustListItem() {
    	// With no focus images, the placeholder first entry (show type 0) of the cached comment list
    	// is removed before it is shown. With images, both lists are shown as cached.
    	if(CheckUtils.isEmptyList(app.getCommentImgData())){
    		ArrayList<NewsItem> newsData = app.getCommentData();
    		if(!CheckUtils.isEmptyList(newsData) && newsData.get(0).getShow_type() == 0){
    			newsData.remove(0);
    		}
    		mAdapter.setCommentList(newsData);
    	}else{
    		mAdapter.setCommentList(app.getCommentData());
    		mAdapter.setFocusList(app.getCommentImgData());
    	}
    }
    
    /**
     * Distinct from the empty initData(String) override. mListView stays null until onCreateView,
     * so the indicator is only shown once the view exists.
     */
    public void initData() {
    	if(mListView != null){
    		mListView.setRefreshing();
    	}
    	
		new AsyncTask<Boolean, Boolean, Boolean>(){
			// Runs off the main thread and only stores results in fields and App; views are
			// touched in onPostExecute.
			protected Boolean doInBackground(Boolean... params) {
				
				//缓存新闻数据
				if(isOffLineDownLoad){
					mCommentList = HttpClientUtils.getCommentList(app, TAGID, 1, COMMENT_TAG);
				}else{
					mCommentList = HttpClientUtils.getCommentList(app, TAGID, 0, COMMENT_TAG);
				}
				
				commentImgData = HttpClientUtils.getCommentImgList(app, TAGID, COMMENT_TAG);
				
				setItemIdList(mCommentList,commentImgData, false);
				
				return true;
			}
			
			 protected void onPostExecute(Boolean result) {
				if(mListView != null){
					mListView.onRefreshComplete();
				}
				
				// If either fetch gave null, the adapter falls back to the lists cached in App.
				if(mCommentList != null && commentImgData != null){
					mAdapter.setCommentList(mCommentList);
					mAdapter.setFocusList(commentImgData);
				}else{
					mAdapter.setCommentList(app.getCommentData());
					mAdapter.setFocusList(app.getCommentImgData());
				}
				
				// Runs last, so the adapter ends up showing App's cached lists either way, with
				// the placeholder trim applied when App has no focus images.
				adjustListItem();
			};
		}.execute();
	}
	
	
	protected void setItemIdList(ArrayList<NewsItem> mCommentList,
			ArrayList<NewsItem> commentImgData, boolean isMoreLoad) {
    	// E.g. a first load with 2 focus images and 5 comments stores 6 ids (both images, then
    	// comments 1 to 4); a later load-more of 3 stores 0 + 6 + 3 = 9. Both lists grow in step,
    	// so index i pairs an item id with that item's getAudio_64 value.
    	ArrayList<String> itemIdList = new ArrayList<String>();
    	ArrayList<String> videoUrlList = new ArrayList<String>();
    	
    	// Focus images come first. On load-more, the ids stored earlier follow them. Then come
    	// comment entries, from index 1 past a first load's placeholder entry 0.
    	if(commentImgData != null && commentImgData.size() > 0){
    		for (int i = 0; i < commentImgData.size(); i++) {
    			itemIdList.add(commentImgData.get(i).getItem_id());
    			videoUrlList.add(commentImgData.get(i).getAudio_64());
			}
    	}
		
    	if(isMoreLoad){
    		ArrayList<String> tmpList = app.getCommentItemIdList();
    		ArrayList<String> videoList = app.getCommentVideoUrlList();
    		if(tmpList != null){
    			itemIdList.addAll(tmpList);
    		}
    		if(videoList != null){
    			videoUrlList.addAll(videoList);
    		}
    	}
    	
    	if(mCommentList != null && mCommentList.size() > 0){
    		for (int i = isMoreLoad ? 0 : 1; i < mCommentList.size(); i++) {
    			itemIdList.add(mCommentList.get(i).getItem_id());
    			videoUrlList.add(mCommentList.get(i).getAudio_64());
			}
    	}
    	
    	// Replaces the lists in App; the load-more path keeps earlier ids only because it copied
    	// them in above.
    	app.setCommentItemIdList(itemIdList);
    	app.setCommentVideoUrlList(videoUrlList);
	}


	AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
    	
		/**
		 * 列表项点击效果
		 */
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
			// Position 0 opens nothing; position p maps to getCommentList() index p - 1, e.g. a
			// tap at position 3 opens entry 2.
			if(position !=0){
				ArrayList<NewsItem> list = mAdapter.getCommentList();
				NewsItem item = list.get(position -1);
				int redirectType = item.getRedirect_type(); //跳转类型
				String redirectUrl = item.getRedirect_url();//跳转地址
				String itemId =  item.getItem_id();//新闻IDS
				int attribute = item.getAttribute();//资讯类型或直播类型
				String content  = item.getContent();//新闻内容
				String description = item.getDescription();
				int count = item.getComment_num();//评论条数
				String time = item.getTime();//时间
				String title =item.getContentTitle();//标题
				String share_url = item.getShare_url();
				String videoUrl = item.getVideo();
				String liveId = null;
				String chatId = null;
				// A comma-separated redirect URL gives the live id and chat id; limit -1 keeps a
				// trailing empty part, so "12," gives liveId "12" and chatId "". Without a comma
				// both stay null.
				if(redirectUrl != null && redirectUrl.contains(",")){
					String[] spilt = redirectUrl.split(",", -1);
					liveId = spilt[0];
					chatId = spilt[1];
				}
				Log.d("wdp", "news_redirectType"+redirectType+"position"+position);
				// Redirect types: 1 opens the text detail screen, 3 a topic list, 4 a group topic,
				// 6 a live room, 7 an image viewer, and 2 or 8 the system browser; any other type
				// does nothing.
				if(redirectType==1&&position !=0){//请求正文
					Intent intent = new Intent(getActivity(),TextDetailActivity.class);
					// Attribute 7 marks video and also passes the video URL, 8 marks audio, and
					// any other value text.
					if (attribute == 7)//视频
						{
						intent.putExtra("type", NewsFragment.VIDEO_TYPE);
						intent.putExtra("video", videoUrl);
					    }else if(attribute ==8){
					    	intent.putExtra("type", ListenFragment.AUDIO_TYPE);
					    }
					  else{
						  intent.putExtra("type", NewsFragment.TEXT_TYPE);
					  }
					// Content is only passed when non-empty, so a null or empty string adds no
					// content extra.
					if(content != null && !content.equals("")){
				    	intent.putExtra("content", content);
					}
					intent.putExtra("itemId", itemId);
					intent.putExtra("title", title);
					intent.putExtra("time", time);
					intent.putExtra("commentNum", count);
					intent.putExtra("fragment", 2);
					if(item.getImage_list()!=null&&item.getImage_list().size()>0){
						intent.putExtra("imgList", item.getImage_list().get(0).getUrl());
					}
					startActivity(intent);
					//滑动效果效果
					getActivity().overridePendingTransition(R.anim.common_in_from_right,R.anim.common_out_to_left);
					
				}else if(redirectType ==3 && position !=0){//专题列表
					Intent topicIt = new Intent(getActivity(),TopicListActivity.class);
					topicIt.putExtra("topicId", item.getRedirect_url());
					topicIt.putExtra("topicTitle", item.getTitle());
					topicIt.putExtra("fragment", 2);
					startActivity(topicIt);
					getActivity().overridePendingTransition(R.anim.common_in_from_right,R.anim.common_out_to_left);
					
				}else if(redirectType ==4 && position !=0){//讨论专题
					Intent groupTopic = new Intent(getActivity(),GroupTopicActivity.class);
					groupTopic.putExtra("topicId", item.getRedirect_url());
					groupTopic.putExtra("title", item.getTitle());
					
					startActivity(groupTopic);
					getActivity().overridePendingTransition(R.anim.common_in_from_right,R.anim.common_out_to_left);
				}else if(redirectType ==6 && position !=0){//直播
					Intent intent = new Intent(getActivity(),LiveRoomActivity.class);
					intent.putExtra("itemId", itemId);
					intent.putExtra("liveid", liveId);
					intent.putExtra("chatId", chatId);
					intent.putExtra("share_url", share_url);
					intent.putExtra("title", title);
					intent.putExtra("time", time);
					intent.putExtra("description", description);
					if(item.getImage_list()!=null&&item.getImage_list().size()>0){
						intent.putExtra("imgList", item.getImage_list().get(0).getUrl());
					}
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.common_in_from_right,R.anim.common_out_to_left);
				}else if(redirectType ==7 ){//组图
					Intent imgListIt = new Intent(getActivity(),PeopleImageViewActivity.class);//查看图片
					ArrayList<NewsItem.ImageListItem> imgList =  item.getImage_list();
					imgListIt.putExtra("imgList", imgList);
					imgListIt.putExtra("newsItemList", item);
					imgListIt.putExtra("title", title);
					imgListIt.putExtra("time", time);
					imgListIt.putExtra("itemId", itemId);
					imgListIt.putExtra("share_url", share_url);
					startActivity(imgListIt);
					getActivity().overridePendingTransition(R.anim.common_in_from_right,R.anim.common_out_to_left);
				}else if(redirectType ==8 ||  redirectType ==2){//链接跳转
					IntentUtils.callSystemBrowser(redirectUrl, title, getActivity());
				}
			}
		}
	 };
    
	 PullToRefreshBase.OnRefreshListener<ListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The last-updated label shows the current date and time in abbreviated form.
				String label = DateUtils.formatDateTime(getActivity( ), System.currentTimeMillis(),
								  DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Do work to refresh the list here.
				if(mListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START){
					loadRefreshTask();
				}else if(mListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END){
					loadMoreTask();			
 				} 	
			}
	 };
	 
	 protected void loadMoreTask(){
		 
			// Without a network the toast shows and the pull indicator stays for DELAY_LOAD_TIME
			// before it is cleared.
			if (!CommonUtils.isNetworkConnected()){
				Toast.makeText(getActivity(), getString(R.string.errot_web_notify_text), Toast.LENGTH_SHORT).show();
				mHandler.postDelayed(new Runnable() {
				public void run() {
						mListView.onRefreshComplete();
				      }
				 }, DELAY_LOAD_TIME);
			}else{
				new AsyncTask<Boolean, Boolean, Boolean>(){
					protected Boolean doInBackground(Boolean... params) {
						// The next page is keyed by the last cached entry; for a grouped entry
						// with children, its last child's next index is used instead. With an
						// empty cache nothing is requested.
						ArrayList<NewsItem> list= app.getCommentData();
						 if(list != null && list.size()>0){
							 NewsItem newsItem= list.get(list.size() -1);
		    				 ArrayList<NewsItem> childList = newsItem.getChildList();
		    				 String nextIndex = "";
		    				 
		    				 //分组新闻的请求下一页，用的是最后一个子新闻的索引
		    				 if(CheckUtils.isNoEmptyList(childList)){
		    					 nextIndex = childList.get(childList.size() - 1).getNext_index();
		    				 }else{
		    					 nextIndex = newsItem.getNext_index();
		    				 }
		    				 
		    				 if(isOffLineDownLoad){
		    					 mCommentList = HttpClientUtils.getCommentMoreList(app, TAGID, 1, nextIndex, true,
				    						COMMENT_TAG);
				    			 }else{
				    				 mCommentList =HttpClientUtils.getCommentMoreList(app, TAGID, 0, nextIndex, true,
				    						 COMMENT_TAG);
				    			 }
		    				 // isMoreLoad true appends the new ids after those already stored in
		    				 // App, with no focus images.
		    				 setItemIdList(mCommentList, null, true);
						 }
						 return true;
					 }

					 protected void onPostExecute(Boolean result) {
					     	mListView.onRefreshComplete();	

			    			if(result){
			    				// A null or empty page shows the no-data toast instead of updating
			    				// the adapter.
			    				if(mCommentList != null && mCommentList.size() > 0){
			    					mAdapter.updateMoreDataList(mCommentList);
			    				}else{
			    					Toast.makeText(app, app.getString(R.string.errot_data_notify_text), Toast.LENGTH_SHORT).show();		
			    				}
			    			}
					 }
				}.execute();
			}
	 }
	 
	 protected void loadRefreshTask(){
			if (!CommonUtils.isNetworkConnected()){
				Toast.makeText(getActivity(), getString(R.string.errot_web_notify_text), Toast.LENGTH_SHORT).show();
				
				mHandler.postDelayed(new Runnable() {
				public void run() {
						mListView.onRefreshComplete();
				      }
				 }, DELAY_LOAD_TIME);
			}else{
				new AsyncTask<Boolean, Boolean, Boolean>(){
					protected Boolean doInBackground(Boolean... params) {	
						//缓存新闻数据离线
						if(isOffLineDownLoad){
							mCommentList = HttpClientUtils.getCommentList(app, TAGID, 1, COMMENT_TAG);
						}else{
							mCommentList = HttpClientUtils.getCommentList(app, TAGID, 0, COMMENT_TAG);
						}
						
						commentImgData = HttpClientUtils.getCommentImgList(app, TAGID, COMMENT_TAG);
						//把新闻ID放进去
						setItemIdList(mCommentList, commentImgData, false);
						
								
						return true;
					}

					protected void onPostExecute(Boolean result) {
						mListView.onRefreshComplete();
						if(result){
							mAdapter.setTopLimit(true);
							
			    			// The adapter is reloaded from App's cached lists, not from the fields
			    			// the task set.
			    			mAdapter.setCommentList(app.getCommentData());
			    			mAdapter.setFocusList(app.getCommentImgData());
						}
						
						mHandler.postDelayed(new Runnable() {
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
	  * Left empty; loading here goes through the no-argument initData() and the pull listener.
	  */
	 @Override
		public void initData(String data) {
			
		}

}
