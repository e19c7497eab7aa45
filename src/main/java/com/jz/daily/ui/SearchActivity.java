/*
 * Search screen: on start it fetches hot keywords in the background and lays them out as clickable
 * tags that wrap across rows. Tapping a tag or the search button runs a first-page query and shows
 * the results list in place of the tags. Pulling up from the end of the list requests the next
 * page, keyed by the item id of the last entry in the most recently fetched page. mKeywordList,
 * mSearchResults and searchString are shared between the UI thread and the AsyncTask bodies, and
 * row clicks open TextDetailActivity for the chosen result.
 */
package com.jz.daily.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jz.daily.R;
import com.jz.daily.adapter.SearchResultAdapter;
import com.jz.daily.entey.SearchKeywordEntry;
import com.jz.daily.entey.SearchListEntry;
import com.jz.daily.fragment.NewsFragment;
import com.jz.daily.http.HttpClientUtils;
import com.jz.daily.util.CheckUtils;
import com.jz.daily.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ImageView mBackView;
	private Button mSearchBtn;
	private EditText mSearchEt;
	private RelativeLayout mLabelBg;
	private PullToRefreshListView mResultListView;
	private SearchResultAdapter mAdapter;
	/**
	 * Holds only the most recent page returned, not the accumulated list; the adapter keeps what
	 * is displayed.
	 */
	private ArrayList<SearchListEntry> mSearchResults;
	private String searchString;
	private List<SearchKeywordEntry> mKeywordList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_layout);
		initViews();
		initData();
	}
	
	@SuppressLint("NewApi")
	private void initData(){
		new AsyncTask<Boolean, Boolean, Boolean>(){

			@Override
			protected Boolean doInBackground(Boolean... params) {
				mKeywordList = HttpClientUtils.getSearchKeywordList();
				return true;
			}
			
			@Override
			protected void onPostExecute(Boolean result) {
				// A null or empty keyword list leaves mLabelBg empty and only shows a toast.
				if(mKeywordList != null && mKeywordList.size() != 0){
					initKeyWord();
				}else {
					toast("对不起，没有相关热词");
				}
			};
			
		}.execute();
	}
	
	private void initViews() {
		mBackView = (ImageView) findViewById(R.id.back);
		mBackView.setOnClickListener(this);
		mSearchBtn = (Button) findViewById(R.id.searchBtn);
		mSearchBtn.setOnClickListener(this);
		mSearchEt = (EditText) findViewById(R.id.searchEt);
		mLabelBg = (RelativeLayout) findViewById(R.id.labelBg);
		mResultListView = (PullToRefreshListView) findViewById(R.id.resultListView);
		// Only pulls from the bottom are enabled, so the refresh listener only ever loads more.
		mResultListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mResultListView.setOnItemClickListener(this);
		mResultListView.setOnRefreshListener(mRefreshListener);
		mResultListView.setVisibility(View.GONE);
		// mSearchResults is still null here; data reaches the adapter later through setSearchData
		// and setMoreData.
		mAdapter = new SearchResultAdapter(this,mSearchResults);
		mResultListView.setAdapter(mAdapter);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			back();
			break;
		case R.id.searchBtn:
			search();
			break;
		default:
			break;
		}
	}
	
	 /**
     * 下拉刷新和加载更多事件处理类
     */
    PullToRefreshBase.OnRefreshListener<ListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {

            // Label is the current date and time, abbreviated, shown as the last-updated text.
            String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

            // Update the LastUpdatedLabel
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            if (mResultListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {//加载更多
                loadMoreTask();
            }
        }
    };
 
	/**
	 * Every branch ends with onRefreshComplete, either immediately or in onPostExecute, so the
	 * pull indicator never stays spinning.
	 */
	protected void loadMoreTask() {
		if(!CommonUtils.isNetworkConnected()){
			mResultListView.onRefreshComplete();
			toast(R.string.errot_web_notify_text);
		} else if(mSearchResults == null || mSearchResults.size() == 0){
			mResultListView.onRefreshComplete();
			toast("对不起没有搜索结果");
		} else {
			new AsyncTask<Boolean, Boolean, Boolean>(){
				
				@Override
				protected Boolean doInBackground(Boolean... params) {
					if (!CheckUtils.isEmptyList(mSearchResults)) {
						// The next page is requested after the last item's id, then replaces
						// mSearchResults; if a page comes back empty, the following pull hits the
						// no-results branch above without contacting the server.
						mSearchResults = HttpClientUtils.getSearchList(searchString,
								mSearchResults.get(mSearchResults.size() - 1).getItem_id());
					}
					return true;
				}

				@Override
				protected void onPostExecute(Boolean result) {
					if (mSearchResults == null || mSearchResults.size() == 0) {
						toast("对不起，没有更多内容");
					}else {
						mAdapter.setMoreData(mSearchResults);
						toast("加载成功");
					}
					mResultListView.onRefreshComplete();
				};
			}.execute();
		}
	}

	private void search(){
		if(!CommonUtils.isNetworkConnected()){
			toast("对不起，当前没有网络");
		}else {
			// The results list is shown and the keyword tags hidden before the empty-text check,
			// so an empty search still swaps the views.
			mResultListView.setVisibility(View.VISIBLE);
			mLabelBg.setVisibility(View.GONE);
			searchString = mSearchEt.getText().toString();
			if(searchString.equals("")){
				Toast.makeText(SearchActivity.this, "请填写搜索内容", Toast.LENGTH_SHORT).show();
			}else {
				//隐藏软键盘
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				new AsyncTask<Boolean, Boolean, Boolean>(){
					@Override
					protected Boolean doInBackground(Boolean... params) {
						// An empty second argument asks for the first page; loadMoreTask passes an
						// item id instead.
						mSearchResults = HttpClientUtils.getSearchList(searchString,"");
						return true;
					}
					
					@Override
					protected void onPostExecute(Boolean result) {
						if(mSearchResults == null || mSearchResults.size() == 0){
							toast("对不起，没有你想要的搜索内容");
						}else {
							mAdapter.setSearchData(mSearchResults);
						}
					};
				}.execute();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		ArrayList<SearchListEntry> searchList = mAdapter.getSearchList();
		if (searchList != null && searchList.size() > 0) {
			// Positions are treated as one-based relative to the adapter list: a click reporting
			// position 1 opens the entry at index 0.
			SearchListEntry item = searchList.get(position - 1);
			Intent intent = new Intent(getApplicationContext(), TextDetailActivity.class);
			intent.putExtra("type", NewsFragment.TEXT_TYPE);
			intent.putExtra("itemId", item.getItem_id());
			intent.putExtra("title", item.getTile());
			intent.putExtra("time", item.getTime());
			startActivity(intent);
			overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
		}
	}

	public int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to nearest: 33dp at density 1.5 gives 49.5 + 0.5 =
		// 50px.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 获取热词标签到RelativeLayout
	 */
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	public RelativeLayout getLabelView(int x, int y, String text) {
		TextView tv = new TextView(this);
		RelativeLayout.LayoutParams tps = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// The 10dp side margins exactly use up the 20dp added to the container width below, so the
		// text width fits between them.
		tps.setMargins(dip2px(this, 10), 0, dip2px(this, 10), 0);
		tv.setLayoutParams(tps);
		tv.setText(text);
		tv.setTextColor(getResources().getColor(R.color.black));
		tv.setGravity(Gravity.CENTER_VERTICAL);
		tv.setLines(1);
		int w = (int) getTextViewLength(tv, text);
		RelativeLayout relativeLayout = new RelativeLayout(this);
		relativeLayout.setBackgroundResource(R.drawable.keyword);
		// Container size is the measured text width plus 20dp, by a fixed 33dp height; x and y are
		// absolute offsets inside mLabelBg.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w + dip2px(this, 20), dip2px(this, 33));
		relativeLayout.setLayoutParams(params);
		relativeLayout.setX(x);
		relativeLayout.setY(y);
		relativeLayout.addView(tv);
		relativeLayout.setOnClickListener(clickListener);
		return relativeLayout;
	}

	public static float getTextViewLength(TextView textView, String text) {
		TextPaint paint = textView.getPaint();
		float textLength = paint.measureText(text);
		return textLength;
	}
	
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	private void initKeyWord() {
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// Usable row width is the screen width minus 20dp.
		int width = wm.getDefaultDisplay().getWidth() - dip2px(this, 20);
		SearchKeywordEntry keyword;
		int totalWidth = 0;
		RelativeLayout labelView;
		int row = 0;
		for (int i = 0; i < mKeywordList.size(); i++) {
			keyword = mKeywordList.get(i);
			// Each tag is first placed at the running x offset on the current row, with rows 40dp
			// apart.
			labelView = getLabelView(totalWidth, dip2px(this, 40) * row, keyword.getKeyword_name());
			int w = labelView.getLayoutParams().width;
			totalWidth += w + dip2px(this, 10);
			// 超出一行宽度时换到下一行
			if (totalWidth >= width) {
				totalWidth = 0;
				row++;
				labelView.setX(totalWidth);
				labelView.setY(dip2px(this, 40) * row);
				totalWidth += w + dip2px(this, 10);
			}
			// The id is the keyword's index, which clickListener uses to look the keyword back up
			// in mKeywordList.
			labelView.setId(i);
			mLabelBg.addView(labelView);
		}
	}
	
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (mKeywordList == null || mKeywordList.isEmpty())
				return;
			SearchKeywordEntry keyword = mKeywordList.get(id);
			if (keyword != null) {
				// Filling the text box first matters because search() reads the query from
				// mSearchEt.
				mSearchEt.setText(keyword.getKeyword_name());
				search();
			}
		}
	};

	/**
	 * 界面返回
	 */
	private void back() {
		this.finish();
		overridePendingTransition(R.anim.unhold, R.anim.unfade);
	}

	@Override
	public void onBackPressed() {
		// The default handling finishes the activity; back() then applies the custom exit
		// animation.
		super.onBackPressed();
		back();
	}
}
