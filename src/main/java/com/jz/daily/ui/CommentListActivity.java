/*
 * Shows the comments of one item in two tabs, newest and hottest, inside a pull-to-refresh list.
 * onCreate reads the item extras, builds the views, then starts the first load. Pulling down
 * refetches both lists from their first page. Pulling up appends the next page to each list, using
 * the last loaded comment_id as the cursor. The background tasks write mNewList, mHotList and
 * mCommentIds, which onPostExecute and the tab clicks then hand to the adapter; mCurrentTab
 * decides which list is shown. A comment written in CommentEditActivity comes back through
 * onActivityResult and is uploaded.
 */
package com.jz.daily.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jz.daily.R;
import com.jz.daily.adapter.CommentAdapter;
import com.jz.daily.base.App;
import com.jz.daily.entey.CommentListEntry;
import com.jz.daily.http.HttpClientUtils;
import com.jz.daily.http.HttpParseUtils;
import com.jz.daily.manager.UserManager;
import com.jz.daily.util.CheckUtils;
import com.jz.daily.util.CommonUtils;
import com.jz.daily.util.TimeUtils;

import java.util.ArrayList;

/**
 * 评论列表界面
 */
public class CommentListActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Id sent with every comment request and passed to the adapter after each successful load.
	 */
	private String itemId;
	private String title;          //标题
	private String time;           //时间
	private PullToRefreshListView mCommentLv;
	private LinearLayout mArrowNewView; //标签-最新的箭头
	private LinearLayout mArrowHotView; //标签-最热的箭头
	private TextView mDefaultTextView;

	private TextView mNewView;
	private TextView mHotView;
	private TextView mTitleView;
	private TextView mTimeView;
	/**
	 * Pixel gap between the two arrow positions, set in initViews; moveTab slides an arrow by this
	 * amount.
	 */
	private int dimens;
	private RelativeLayout mRelativeView;
	private App app;
	private RelativeLayout mEditCommentView;
	private TextView mSectionName;
	private ImageView mBackView;
	private ArrayList<CommentListEntry> mList;
	/**
	 * Newest comments, all loaded pages in order. Each task replaces this reference rather than
	 * editing the list, and AsyncLoadMore reads its last item as the paging cursor.
	 */
	private ArrayList<CommentListEntry> mNewList;
	/**
	 * Hottest comments, kept and paged the same way as mNewList.
	 */
	private ArrayList<CommentListEntry> mHotList;
	private CommentAdapter mAdapter;
	/**
	 * Ids from UserManager.getCommentIdList, given to the adapter with each list; a null or empty
	 * result becomes a new empty list, so the adapter never gets null from a finished task.
	 */
	private ArrayList<String> mCommentIds = null;
	/**
	 * 0 shows the newest tab, 1 the hottest; the same value is passed to setCommentList as the
	 * list type.
	 */
	private int mCurrentTab = 0;
	private int fromFragment;
	private GestureDetector gestureDetector;
	/**
	 * Matched in onActivityResult so that only a comment-edit result triggers an upload.
	 */
	private static final int COMMENT_EDIT_REQUEST_CODE = 10002;
	 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_list_layout);
		app = (App)getApplication();
		Intent intent = getIntent();
		itemId = intent.getStringExtra("itemid");
		title = intent.getStringExtra("title");
		time = intent.getStringExtra("time");
		// Defaults to 1 when the extra is missing; initViews gives fixed section names only to 4
		// and 2.
		fromFragment = intent.getIntExtra("fromFragment", 1);
		initViews();
		initData();
		
	}
	
	
	/**
	 * First load, started once from initData; it fetches both lists but fills the adapter only
	 * with the newest one.
	 */
	private  class AsyncLoad extends AsyncTask <Boolean, Boolean, Boolean>{


		@Override
		protected Boolean doInBackground(Boolean... params) {
			
			// Empty cursor arguments ask for the first page.
			String jsonStr = HttpClientUtils.getCommentByItemId(itemId, "", "");
			if(jsonStr!=null){
				mNewList = HttpParseUtils.getComment(jsonStr,0);
			}
			// The hot list comes back already parsed, so it needs no separate parse step as the
			// newest list does.
			mHotList = HttpClientUtils.getHotCommentListByItemId(itemId, "");
			mCommentIds = UserManager.getCommentIdList();
			if ((mCommentIds == null) || (mCommentIds.size()==0)) {
				mCommentIds = new ArrayList<String>();
			}

			// Success needs a non-empty newest list, the tab this load fills. Otherwise the adapter is
			// left untouched, but the fields still hold whatever was fetched, which may be null.
			if(!CheckUtils.isEmptyList(mNewList)){
				return true;
			}
			return false;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			if(result){
				mDefaultTextView.setVisibility(View.GONE);
				// Always type 0: the first load shows the newest tab, which is the starting tab.
				mAdapter.setCommentList(mNewList,0,mCommentIds);
				mAdapter.setItemId(itemId);
			}
			// The placeholder is shown only while the newest tab is the current one, so a user who
			// switched to hottest is not shown the newest-tab text.
			if((CheckUtils.isEmptyList(mNewList))&&(mCurrentTab == 0)){
				mDefaultTextView.setVisibility(View.VISIBLE);
				mDefaultTextView.setText(""+getString(R.string.comment_default_text1));
			}
			
		}
		
	}
	
	private void initData(){
		if (!CommonUtils.isNetworkConnected()) {
			toast(R.string.errot_web_notify_text);
		}else{
			// With no network nothing loads and the list stays empty until the user pulls to
			// refresh.
			new AsyncLoad().execute();
		}
	}
	
	private void initViews(){
		int dimen1 = getResources().getDimensionPixelSize(R.dimen.comment_list_text_arrow1_distance);
		int dimen2 = getResources().getDimensionPixelSize(R.dimen.comment_list_text_arrow2_distance);
		// Example: arrow distances of 40 and 200 px give dimens 160, the offset moveTab animates
		// across.
		dimens = dimen2 - dimen1;
		
		mBackView = (ImageView)findViewById(R.id.back);
		mArrowNewView = (LinearLayout) findViewById(R.id.comment_arrow_1);
		mArrowHotView = (LinearLayout) findViewById(R.id.comment_arrow_2);
		
		mTitleView = (TextView)findViewById(R.id.title);
		mTimeView = (TextView)findViewById(R.id.time);
		mSectionName = (TextView)findViewById(R.id.frame_layout);
		mDefaultTextView = (TextView)findViewById(R.id.defalut_text);
		mEditCommentView = (RelativeLayout)findViewById(R.id.comment_edit_layout);
		mRelativeView = (RelativeLayout)findViewById(R.id.relativeView);
		
		//设置栏目名称（从时评过来是时评）
		if(4 == fromFragment){
			mSectionName.setText("听新闻");
		}else if(2 == fromFragment){
			mSectionName.setText("时评");
		}else if(app.getMenuName() == null){
			if(app.getMenuData()!=null&&app.getMenuData().size()>0){
				if(app.getMenuData().get(0).getTag_name().equals(getString(R.string.main_tab_tip_text))){
					mSectionName.setText(getString(R.string.main_tab_tip_replace_text));
				}else{
					mSectionName.setText(""+app.getMenuData().get(0).getTag_name());
				}
			}
		}else if(app.getMenuName().equals(getString(R.string.main_tab_tip_text))){
			mSectionName.setText(getString(R.string.main_tab_tip_replace_text));
		}else{
			mSectionName.setText(""+app.getMenuName());
		}
		
		mTitleView.setText(""+title);
		long times = 0;
		try{
			// A null or non-numeric time leaves times at 0, so formatting still gets a number.
			times = Long.parseLong(time);
		} catch(Exception e){
			
		}
		mTimeView.setText(""+TimeUtils.getFormatNumTime(times));
		//新鲜
		mNewView = (TextView) findViewById(R.id.new_sort);
		//最热
		mHotView = (TextView) findViewById(R.id.hot_sort);
		
		
		mCommentLv = (PullToRefreshListView) findViewById(R.id.comment_list);

		// BOTH enables pulling from the top and from the bottom; onRefresh tells the two apart
		// with getCurrentMode.
		mCommentLv.setMode(PullToRefreshBase.Mode.BOTH);
		mCommentLv.setOnRefreshListener(mRefreshListener);
		// The adapter starts with mList; later content arrives only through setCommentList.
		mAdapter = new CommentAdapter(getApplicationContext(),mList);
		
		mCommentLv.setAdapter(mAdapter);
		
		mBackView.setOnClickListener(this);
		mNewView.setOnClickListener(this);
		mHotView.setOnClickListener(this);
		mEditCommentView.setOnClickListener(this);
		//设置滑动返回
		ListView listView = mCommentLv.getRefreshableView();
		// The touch listener reads gestureDetector when a touch happens, so assigning it on the
		// next statement is in time.
		listView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A true result consumes the event; when no fling qualifies, the list keeps
                // handling the touch itself.
                return gestureDetector.onTouchEvent(event);
            }
        });

        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2,
                                   float velocityX, float velocityY) {
					if (e1 != null&& e2 != null) {
							int yDistance = (int) Math.abs(e1.getY() - e2.getY());
							int xDistance = (int) (e1.getX() - e2.getX());
							int xDistanceABS = Math.abs(xDistance);
							// xDistance is negative for a rightward swipe. Example: start x 50,
							// end x 200 gives -150, past -100; with a vertical move of 30 the
							// swipe is mostly horizontal, so the screen closes.
							if (xDistance < -100 && xDistanceABS > yDistance ){
								back();
								return true;
							}
					}
                return false;
            }
        });
	}

	/**
	 * 重新测量某个listview的高度
	 */
	public static  void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		if(listView == null){
			return;
		}
		ListAdapter listAdapter = listView.getAdapter();
		if(listAdapter == null){
			return;
		}

		int totalHeight = 0;
		int itemHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
			// Passing null for convertView makes the adapter build a new row for measuring.
			View listItem = listAdapter.getView(i, null, listView);
			// measure(0, 0) measures with UNSPECIFIED constraints, so each row reports its natural
			// size.
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight();
			itemHeight = listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();

		// Example: three rows of 50 px with 2 px dividers give 150 + 50 + 2*2 = 204, since the
		// last row's height is added once more on top of the sum.
		params.height = totalHeight + itemHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}
	
	/**
	 * 刷新添加数据
	 */
	PullToRefreshBase.OnRefreshListener<ListView> mRefreshListener=new PullToRefreshBase.OnRefreshListener<ListView>() {
		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			// The current date and time becomes the last-updated label in the pull header.
			String label = DateUtils.formatDateTime(getApplicationContext(),
					System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			
			if( mCommentLv.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START){
				loadRefreshTask(true);
			}else if(mCommentLv.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END){
				loadMoreTask();
			}
		}

	};
	
	
	/**
	 * 真正刷新任务（下拉刷新，list从头开始获取，）
	 */
	private  class AsyncRefresh extends AsyncTask <Boolean, Boolean, Boolean>{


		@Override
		protected Boolean doInBackground(Boolean... params) {
			// Loads go into locals so the current lists stay in place until both fetches are known
			// to have succeeded.
			ArrayList<CommentListEntry> mLoadNewList = null;
			String jsonStr;
			ArrayList<CommentListEntry> mLoadHotList = null;
			jsonStr = HttpClientUtils.getCommentByItemId(itemId, "", "");
			if(jsonStr!=null){
				mLoadNewList = HttpParseUtils.getComment(jsonStr,0);
			}
			mLoadHotList = HttpClientUtils.getHotCommentListByItemId(itemId, "");
			mCommentIds = UserManager.getCommentIdList();
			if ((mCommentIds == null) || (mCommentIds.size()==0)) {
				mCommentIds = new ArrayList<String>();
			}

			// The current lists are replaced only when both fetches succeed; a failure keeps the
			// previous data.
			if((mLoadNewList!=null)&&(mLoadHotList!=null)){
				mNewList = mLoadNewList;
				mHotList = mLoadHotList;
				return true;
			}
				return false;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			// 异步刷新处理通知
			mCommentLv.onRefreshComplete();
			if(result){
				if(mCurrentTab == 0){
					// The refreshed list that matches the visible tab goes to the adapter; the
					// other one is kept for a later tab switch.
					mAdapter.setCommentList(mNewList,0,mCommentIds);
				}else{
					mAdapter.setCommentList(mHotList,1,mCommentIds);
				}
				mAdapter.setItemId(itemId);
				toast("获取数据成功");	
				mDefaultTextView.setVisibility(View.GONE);
			}
				
			// The placeholder is re-evaluated even after a failed refresh, so it matches whatever
			// data the current tab still holds.
			if(mCurrentTab == 0){
				if(CheckUtils.isEmptyList(mNewList)){
					mDefaultTextView.setVisibility(View.VISIBLE);
					mDefaultTextView.setText(""+getString(R.string.comment_default_text1));
				}else{
					mDefaultTextView.setVisibility(View.GONE);
				}
			}else if(mCurrentTab == 1){
				if(CheckUtils.isEmptyList(mHotList)){
					mDefaultTextView.setVisibility(View.VISIBLE);
					mDefaultTextView.setText(""+getString(R.string.comment_default_text2));
				}else{
					mDefaultTextView.setVisibility(View.GONE);
				}
			}
		}
		
	}
	
	/**
	 * 加载更多任务（上拉加载更多，list接着已有获取最后一条comment_id 继续获取数据）
	 */
	private  class AsyncLoadMore extends AsyncTask <Boolean, Boolean, Boolean>{


		@Override
		protected Boolean doInBackground(Boolean... params) {
			ArrayList<CommentListEntry> mLoadNewList = null;
			String jsonStr;
			ArrayList<CommentListEntry> mLoadHotList = null;
			// The last comment_id of each list is the paging cursor. loadMoreTask guarantees the
			// newest list is non-empty before this runs; an empty hottest list has no more pages.
			jsonStr = HttpClientUtils.getCommentByItemId(itemId, mNewList.get(mNewList.size()-1).getComment_id(), "");
			if(jsonStr!=null){
				mLoadNewList = HttpParseUtils.getComment(jsonStr,0);
			}
			// No cursor exists for an empty hottest list, so mLoadHotList stays null and that list
			// is left unchanged.
			if(!CheckUtils.isEmptyList(mHotList)){
				mLoadHotList = HttpClientUtils.getHotCommentListByItemId(itemId, mHotList.get(mHotList.size()-1).getComment_id());
			}
			mCommentIds = UserManager.getCommentIdList();
			if ((mCommentIds == null) || (mCommentIds.size()==0)) {
				mCommentIds = new ArrayList<String>();
			}

			// Each list keeps its earlier pages and gains the page it got, so a tab switch shows
			// them all and the next load-more continues from its last id.
			if(!CheckUtils.isEmptyList(mLoadNewList)){
				// The earlier pages go in front of the new page. Example: 20 loaded plus a page of
				// 10 gives 30, with the new 10 at the end.
				mLoadNewList.addAll(0, mNewList);
				mNewList = mLoadNewList;
			}
			if(!CheckUtils.isEmptyList(mLoadHotList)){
				mLoadHotList.addAll(0, mHotList);
				mHotList = mLoadHotList;
			}
			// Success reflects only the visible tab. On the hottest tab, a new newest page with an
			// empty hot page still returns false and shows the no-more toast, though mNewList has
			// grown.
			return !CheckUtils.isEmptyList(mCurrentTab == 0 ? mLoadNewList : mLoadHotList);
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			// 异步刷新处理通知
			mCommentLv.onRefreshComplete();
			if(result){
				if(mCurrentTab == 0){
					mAdapter.setCommentList(mNewList,0,mCommentIds);
				}else{
					mAdapter.setCommentList(mHotList,1,mCommentIds);
				}
				mAdapter.setItemId(itemId);
				toast("获取数据成功");
			}else{
				toast("没有更多内容");
			}
		}
		
	}
	
	/**
	 * 加载更多任务（上拉加载更多，list接着已有获取最后一条comment_id 继续获取数据）
	 */
	protected void loadMoreTask() {
		if (!CommonUtils.isNetworkConnected()) {
			toast(R.string.errot_web_notify_text);
			// With no task to call it, onRefreshComplete must run here or the pull header stays in
			// its loading state.
			mCommentLv.onRefreshComplete();
		}else{
			// Load-more needs a last item in the newest list to build its cursor.
			if(CheckUtils.isEmptyList(mNewList)){
				// Same reset when there is no newest comment to page from.
				mCommentLv.onRefreshComplete();
			}else{
				new AsyncLoadMore().execute();
			}
		}
	}
	
	/**
	 * 真正刷新任务（下拉刷新，list从头开始获取，）
	 */
	protected void loadRefreshTask(boolean refresh) {
		if (!CommonUtils.isNetworkConnected()) {
			toast(R.string.errot_web_notify_text);
			mCommentLv.onRefreshComplete();
		}else{
			new AsyncRefresh().execute();
		}
	}
	
	
	
	/**
	 * order true slides the newest arrow right toward the hottest label; false slides the hottest
	 * arrow left. With fillAfter false the moved view snaps back at the end, and onAnimationEnd
	 * then swaps which arrow is visible.
	 */
	private void moveTab(View v, final boolean order){
		int tmpDimens;
		//order = true 则向右移动
		if(order){
			tmpDimens = dimens;
		}else{
			tmpDimens = -dimens;
		}
		TranslateAnimation animation = new TranslateAnimation(0,tmpDimens,0,0);
		animation.setFillEnabled(true);
		animation.setDuration(200);
		animation.setFillAfter(false);
		animation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				if(order){
					mArrowNewView.setVisibility(View.INVISIBLE);
					mArrowHotView.setVisibility(View.VISIBLE);
				}else{
					mArrowNewView.setVisibility(View.VISIBLE);
					mArrowHotView.setVisibility(View.INVISIBLE);
				}
			}
		});
		if(order){
			mArrowNewView.startAnimation(animation);			
		}else{
			mArrowHotView.startAnimation(animation);
		}
	}
	
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.back) {
			back();
		} else if (id == R.id.new_sort) {
			// The arrow is animated only on a real tab change; clicking the current tab just
			// reapplies its list and placeholder.
			if(mCurrentTab != 0){
				moveTab(v,false);				
			}
			mCurrentTab = 0;
			mNewView.setTextColor(getResources().getColor(R.color.comment_list_text_color));
			mHotView.setTextColor(getResources().getColor(R.color.comment_list_text_color_normal));
		
			// The stored newest list is shown without a new fetch, so it reflects the last load or
			// refresh.
			mAdapter.setCommentList(mNewList,0,mCommentIds);
			if((CheckUtils.isEmptyList(mNewList))&&(mCurrentTab == 0)){
				mDefaultTextView.setVisibility(View.VISIBLE);
				mDefaultTextView.setText(""+getString(R.string.comment_default_text1));
			}else{
				mDefaultTextView.setVisibility(View.GONE);
			}
		} else if (id == R.id.hot_sort) {
			if(mCurrentTab != 1){
				moveTab(v,true);				
			}
			mCurrentTab = 1;
			mNewView.setTextColor(getResources().getColor(R.color.comment_list_text_color_normal));
			mHotView.setTextColor(getResources().getColor(R.color.comment_list_text_color));
			// Same for the hottest list, using type 1 and its own placeholder text.
			mAdapter.setCommentList(mHotList,1,mCommentIds);
			if((CheckUtils.isEmptyList(mHotList))&&(mCurrentTab == 1)){
				mDefaultTextView.setVisibility(View.VISIBLE);
				mDefaultTextView.setText(""+getString(R.string.comment_default_text2));
			}else{
				mDefaultTextView.setVisibility(View.GONE);
			}
		}else if(id == R.id.comment_edit_layout){
			Intent intent = new Intent(getApplicationContext(),CommentEditActivity.class);
			startActivityForResult(intent,COMMENT_EDIT_REQUEST_CODE);
		}
	}
	
	/**
	 * 跳转回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//发表
		if(requestCode == COMMENT_EDIT_REQUEST_CODE && resultCode == CommentEditActivity.RESULT_COMMENT){
			String content = data.getStringExtra("content");
			upLoadCommentContent(content);
		}
	}

	/**
	 * Uploads the comment in the background and reports the result only as a toast.
	 */
	private void upLoadCommentContent(final String content){
		new AsyncTask<Boolean, Boolean, Boolean>() {
			
			@Override
			protected Boolean doInBackground(Boolean... params) {
				boolean result = HttpClientUtils.uploadCommentContent(itemId, content);
				return result;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				if(result){
					toast(getString(R.string.edit_comment_text));
				}else{
					toast("评论失败");
				}
			}
		}.execute();
	}
	
	/**
	 * Shared by the back button, the right swipe and onBackPressed, so every exit uses the same
	 * unhold/unfade transition.
	 */
	private void back(){
		finish();
		overridePendingTransition(R.anim.unhold, R.anim.unfade);
	}
	 
	@Override
	public void onBackPressed() {
		// super.onBackPressed already finishes the activity; back() then sets the exit animation.
		super.onBackPressed();
		back();
	}

}
