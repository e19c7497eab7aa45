/*
 * Shows a pull-to-refresh news list for the App's current menu. Fetches run in AsyncTask bodies
 * through HttpClientUtils, and the results go to NewsListAdapter, mostly read back from the App
 * object's news and focus lists. A pull from the start reloads from the first page, and a pull
 * from the end appends a further page. For menu types PEOPLE_NEWS and JZ_NEWS a date bar appears,
 * with a popup of dates built from the first item's title, and picking one refetches that date. A
 * broadcast receiver is registered in onCreateView and unregistered in onDestroyView; it triggers
 * either a full download or a reload after a city change.
 */
package com.jz.daily.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jz.daily.R;
import com.jz.daily.adapter.NewsListAdapter;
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
import com.jz.daily.util.DeviceParameter;
import com.jz.daily.util.IntentUtils;
import com.jz.daily.util.MLog;
import com.jz.daily.util.PreferenceUtils;
import com.jz.daily.util.TimeUtils;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Fields here are shared between UI callbacks and AsyncTask bodies. mNewList, mFocusImgList,
 * currentTime and page_start hold whatever the most recent fetch or click left in them.
 */
public class NewsFragment extends BaseFragment implements AbsListView.OnScrollListener {

	public PullToRefreshListView mListView = null;
	/**
	 * Built over the App's cached lists; later fetches replace its contents through
	 * updateDataList, updateMoreDataList and updateFocusList rather than by building a new
	 * adapter.
	 */
	public NewsListAdapter mAdapter = null;
	private RelativeLayout layoutPeopleTitle;
	private TextView tvTime;
	private LinearLayout layoutPeriod;
	private App app;
	/**
	 * Starts as the App's cached news list, is overwritten by every background fetch, and is reset
	 * to the adapter's list on each item click.
	 */
	private ArrayList<NewsItem> mNewList;
	private ArrayList<NewsItem> mFocusImgList;
	/**
	 * Static, so it is shared by every instance; when true, a finished refresh skips
	 * adjustListItem.
	 */
	public static boolean isLocalNews = false;
	public int firstVisibleItem;
	/** 延迟加载时间 */
	private static final int DELAY_LOAD_TIME = 1000;
	/**
	 * Created in onCreateView on the main thread, so every posted Runnable touches views on that
	 * thread.
	 */
	private Handler mHandler = null;
	/**
	 * Date sent with requests for the dated menus, without hyphens once it has passed through
	 * initData; an empty string requests the latest issue and makes the next refresh rebuild the
	 * date list.
	 */
	public String currentTime = "";

	/** 日期按钮 */
	private CheckBox btnPeriod;
	private PopupWindow dateWindow;
	private DateListAdapter dateAdapter;
	private ListView dateListView;
	private ArrayList<Hashtable<String, String>> dateList;
	/**
	 * Keys into each Hashtable row of dateList: one holds the label shown in the popup, the other
	 * the value sent as the request date.
	 */
	public static final String DATE_FOR_DISPLAY = "date_for_display";
	public static final String DATE_TO_NET = "date_no_net";
	public static final String WEEK = "week";
	/**
	 * Menu type codes compared with app.getMenuType(); PEOPLE_NEWS and JZ_NEWS select the dated
	 * request path and the date bar.
	 */
	public static final String PEOPLE_NEWS = "10";
	public static final String JZ_NEWS = "402";
	public static final String LOCAL_NEWS = "5";
	/**
	 * Passed as the count argument to TimeUtils.getDatesList when the date list is rebuilt.
	 */
	public static final int DATE_SLOT = 7;
	/**
	 * Values for the "type" extra sent to TextDetailActivity, alongside ListenFragment.AUDIO_TYPE.
	 */
	public static final int TEXT_TYPE = 1002;
	public static final int VIDEO_TYPE = 1003;
	public static final int DUJIA_TYPE = 1004;

	/**
	 * Page index for dated menus. Every refresh resets it to 1, and each load more adds 3 before
	 * requesting, so successive load-more requests ask from pages 4, 7, 10.
	 */
	private int page_start = 1;
	private boolean isFirstswip = true;

	public boolean isFirstswip() {
		return isFirstswip;
	}

	public void setFirstswip(boolean isFirstswip) {
		this.isFirstswip = isFirstswip;
	}

	@Override
	public void onResume() {
		super.onResume();
		MLog.d("frame-onResum");
	}

	@Override
	public void onStart() {
		super.onStart();
		MLog.d("frame-onStart");
	}

	@Override
	public void onStop() {
		super.onStop();
		MLog.d("frame-onStop");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.news_content, container, false);
		mListView = (PullToRefreshListView) view.findViewById(R.id.listView);
		btnPeriod = (CheckBox) view.findViewById(R.id.news_content_period);
		layoutPeriod = (LinearLayout) view
				.findViewById(R.id.news_content_preiod_layout);
		layoutPeopleTitle = (RelativeLayout) view
				.findViewById(R.id.news_content_people_title);
		tvTime = (TextView) view.findViewById(R.id.news_content_time);
		dateList = new ArrayList<Hashtable<String, String>>();
		mHandler = new Handler();
		app = (App) getActivity().getApplication();
		mNewList = app.getNewsData();
		mFocusImgList = app.getFocusImgData();
		mAdapter = new NewsListAdapter(getActivity(), mNewList, mFocusImgList);
		mAdapter.setListView(mListView);
		mListView.setAdapter(mAdapter);
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.setOnItemClickListener(mItemClickListener);
		mListView.setOnRefreshListener(mRefreshListener);
		mListView.setEmptyView(LayoutInflater.from(getActivity()).inflate(
				R.layout.empty_layout, null));
		mListView.setOnScrollListener(this);

		// A missing cache starts a fetch, but setItemIdList below still runs at once with the
		// cached lists, because the fetch completes later.
		if (mFocusImgList == null || mNewList == null) {
			reLoadData();
		}
		setItemIdList(mNewList, mFocusImgList, false);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.people.wifiautodl_news");
		filter.addAction("select_city_action");
		// Must stay paired with the unregisterReceiver call in onDestroyView, or the receiver
		// outlives the view.
		getActivity().registerReceiver(mRecevier, filter);
		dateAdapter = new DateListAdapter();
		// Creates the date popup only for dated menus; for other menus dateWindow stays null and
		// showDateListWindow does nothing.
		showOrHidePeroid();
		// The checkbox takes no direct taps; layoutPeriod toggles its checked state, and the
		// listener below turns that state into showing or hiding the popup.
		btnPeriod.setEnabled(false);
		btnPeriod.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					showDateListWindow();
				} else {
					hideDateListWindow();
				}
			}
		});
		layoutPeriod.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Date changes are refused while a refresh is running, so a date fetch cannot
				// start over one already in progress.
				if (!mListView.isRefreshing()) {
					if (btnPeriod.isChecked()) {
						btnPeriod.setChecked(false);
					} else {
						btnPeriod.setChecked(true);
					}
				} else {
					Toast.makeText(getActivity(), "刷新中,请稍候再试...",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		// Shows the refresh spinner on first display for a fixed time, independent of any fetch
		// that reLoadData started.
		setLoadingView(false);
		MLog.s("---------onCreateView");
		return view;
	}

	/**
	 * Shows the refresh indicator and clears it after a fixed 3500 ms, whether or not a fetch has
	 * finished. With isNotifytext true it shows a toast at the start and at the end.
	 */
	public void setLoadingView(final boolean isNotifytext) {
		mListView.setRefreshing();
		if (isNotifytext) {
			Toast.makeText(getActivity(), "正在加载，请稍后！", Toast.LENGTH_SHORT)
					.show();
		}
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mListView.onRefreshComplete();
				if (isNotifytext) {
					Toast.makeText(getActivity(), "加载完成", Toast.LENGTH_SHORT)
							.show();
				}
			}
		}, 3500);

	}

	public void reLoadData() {
		// An empty date means the latest issue, so firstRefresh becomes true and the date list is
		// rebuilt from the result.
		initData("");
	}

	/**
	 * 更新item list
	 */
	@Override
	public void initData(String time) {
		// For dated menus, hyphens are stripped and a request for the same non-empty date as
		// currentTime returns early without fetching; an empty time always fetches. Other menus
		// ignore the argument and clear currentTime.
		if (app.getMenuType().equals(PEOPLE_NEWS)
				|| app.getMenuType().equals(JZ_NEWS)) {
			if (CheckUtils.isNoEmptyStr(time)) {
				time = time.replace("-", "");
			}
			if (CheckUtils.isNoEmptyStr(currentTime)
					&& currentTime.equals(time)) {
				return;
			}
			currentTime = time;
		} else {
			currentTime = "";
		}
		// firstRefresh is true only when no date is chosen, which tells loadRefreshTask to rebuild
		// the date popup from the first item's title.
		if (!TextUtils.isEmpty(currentTime)) {
			firstRefresh = false;
		} else {
			firstRefresh = true;
		}
		loadRefreshTask(true, false, false, currentTime, firstRefresh);
	}

	public void backToTop() {
		mListView.getRefreshableView().setSelection(0);
	}

	public void adjustListItem() {
		// Without focus images, non-dated menus drop index 0 of the news list before it reaches
		// the adapter; this is the same first row that setItemIdList skips on a first load. Dated
		// menus keep it.
		if (CheckUtils.isEmptyList(app.getFocusImgData())) {
			ArrayList<NewsItem> newsData = app.getNewsData();
			MLog.s("adjustListItem------------");
			MLog.s("adjustListItem------------" + app.getMenuType());
			if (!CheckUtils.isEmptyList(newsData)) {
				if (!app.getMenuType().equals(PEOPLE_NEWS)
						&& !app.getMenuType().equals(JZ_NEWS)) {
					newsData.remove(0);
				}
			}
			mAdapter.updateDataList(newsData);
		} else {
			mAdapter.updateDataList(app.getNewsData());
			mAdapter.updateFocusList(app.getFocusImgData());
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	/**
	 * Recomputed before each call to loadRefreshTask from whether currentTime is empty.
	 */
	private boolean firstRefresh;

	/**
	 * 当开启wifi自动下载后，对新闻资讯进行全量更新
	 */
	private void downLoadWithContent(final int iscontent) {
		// Refetches the current menu with the given content flag (1 when sent by the wifi
		// broadcast). It updates the date label without rebuilding the date list and replaces only
		// the news rows; focus images and the refresh indicator are left untouched.
		new AsyncTask<Boolean, Boolean, Boolean>() {

			@Override
			protected Boolean doInBackground(Boolean... params) {
				if (!app.getMenuType().equals(PEOPLE_NEWS)
						&& !app.getMenuType().equals(JZ_NEWS)) {
					mNewList = HttpClientUtils.getNewsList(app,
							app.getMenuId(), app.getMenuType(), iscontent);
				} else {
					mNewList = HttpClientUtils.updateNewsListByType(app,
							app.getMenuId(), app.getMenuType(), iscontent,
							currentTime, 0, 0, false);

				}
				return null;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				if (app.getMenuType().equals(PEOPLE_NEWS)
						|| app.getMenuType().equals(JZ_NEWS)) {
					if (CheckUtils.isNoEmptyList(mNewList)) {
						String title = mNewList.get(0).getTitle();
						setCurrentDate(title, false);
					}

				}
				mAdapter.updateDataList(mNewList);
			}

		}.execute();
	}

	/**
	 * 加载数据刷新数据
	 */

	private void loadRefreshTask(final boolean isNeedRefreshImg,
			final boolean isNotifyText, final boolean isFromLocalNews,
			final String data, final boolean isFirstrefresh) {
		// Reset before the request so that the next load more continues from the first batch
		// instead of from an earlier date's page.
		page_start = 1;
		// Posted rather than called directly, so the indicator is set on the main thread after the
		// current work.
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				mListView.setRefreshing();

			}
		});

		// Offline: shows the error toast and clears the indicator after DELAY_LOAD_TIME without
		// touching the data.
		if (!CommonUtils.isNetworkConnected()) {
			Toast.makeText(getActivity(),
					getString(R.string.errot_web_notify_text),
					Toast.LENGTH_SHORT).show();
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					mListView.onRefreshComplete();
				}
			}, DELAY_LOAD_TIME);

		} else {
			if (isNotifyText) { // 刷新提示
				Toast.makeText(getActivity(),
						getString(R.string.loading_refresh_text),
						Toast.LENGTH_SHORT).show();
			}
			new AsyncTask<Boolean, Boolean, Boolean>() {

				@Override
				protected Boolean doInBackground(Boolean... params) {
					Boolean hasNews = false;
					String tagId = app.getMenuId();
					String type = app.getMenuType();
					// The "wifiautodl" preference picks content flag 1 or 0 for the request; the
					// broadcast receiver reads the same key.
					boolean isOffLineDownLoad = PreferenceUtils
							.getBoolPreference("wifiautodl", getActivity());
					// An empty menu type or id skips all requests and leaves hasNews false, which
					// leads to the single-row fallback below.
					if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(tagId)) {
						if (!type.equals(PEOPLE_NEWS)
								&& !type.equals(JZ_NEWS)) {
							if (isOffLineDownLoad) {
								mNewList = HttpClientUtils.getNewsList(app,
										tagId, type, 1);
							} else {
								mNewList = HttpClientUtils.getNewsList(app,
										tagId, type, 0);
							}

						} else {
							// Dated menus request date data from page 1 with 3, the same step that
							// loadMoreTask later adds to page_start.
							if (isOffLineDownLoad) {
								mNewList = HttpClientUtils
										.updateNewsListByType(app, tagId, type,
												1, data, 1, 3, false);
							} else {
								mNewList = HttpClientUtils
										.updateNewsListByType(app, tagId, type,
												0, data, 1, 3, false);
							}

						}
						// Focus images are fetched for every menu type, and then the App id lists
						// are rebuilt from scratch (isMoreLoad false).
						mFocusImgList = HttpClientUtils.getNewsImgList(app,
								tagId);
						setItemIdList(mNewList, mFocusImgList, false);

						hasNews = !CheckUtils.isEmptyList(mNewList);
					}
					return hasNews;
				}

				@Override
				protected void onPostExecute(Boolean result) {
					// Runs on the main thread: it clears the indicator first, then fills the
					// adapter from the App's lists rather than from mNewList.
					mListView.onRefreshComplete();
					mAdapter.setTopLimit(true);
					if (result) {
						if (app.getMenuType().equals(PEOPLE_NEWS)
								|| app.getMenuType().equals(JZ_NEWS)) {
							if (CheckUtils.isNoEmptyList(app.getNewsData())) {
								String title = app.getNewsData().get(0)
										.getTitle();
								MLog.d("日期" + title);
								// On a first refresh the date popup list is rebuilt starting from
								// the date in the first item's title; otherwise only the label
								// changes.
								setCurrentDate(title, isFirstrefresh);
							}

						}
						mAdapter.updateDataList(app.getNewsData());
						mAdapter.updateFocusList(app.getFocusImgData());
					} else {
						// With no news, the adapter still gets a one-item list holding a NewsItem
						// with show_type 0, and the focus list is still applied.
						ArrayList<NewsItem> list = new ArrayList<NewsItem>();
						NewsItem foucusItem = new NewsItem();
						foucusItem.setShow_type(0);
						list.add(foucusItem);
						mAdapter.updateDataList(list);
						mAdapter.updateFocusList(app.getFocusImgData());
					}
					// Invalidates the adapter DELAY_LOAD_TIME ms later, so the rows are drawn
					// again after this update.
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							mAdapter.notifyDataSetInvalidated();
						}
					}, DELAY_LOAD_TIME);
					// Skipped when the refresh came from the city broadcast (isFromLocalNews) or
					// when isLocalNews is set; otherwise adjustListItem reloads the adapter and
					// may drop the first row.
					if (!isFromLocalNews) {
						if (!isLocalNews) {
							adjustListItem();
						}
					}

				}
			}.execute();
		}
	}

	protected void updateLocalNews(final String tagId, final String tagType) {

		new AsyncTask<Boolean, Boolean, Boolean>() {

			@Override
			protected Boolean doInBackground(Boolean... params) {

				return null;
			}

			@Override
			protected void onPostExecute(Boolean result) {
			}

		}.execute();
	}

	/**
	 * 加载更多
	 */
	private void loadMoreTask() {
		if (!CommonUtils.isNetworkConnected()) {
			Toast.makeText(getActivity(),
					getString(R.string.errot_web_notify_text),
					Toast.LENGTH_SHORT).show();
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					mListView.onRefreshComplete();
				}
			}, DELAY_LOAD_TIME);
		} else {
			// Advanced before the request and never rolled back, even when the page comes back
			// empty.
			page_start += 3;
			new AsyncTask<Boolean, Boolean, Boolean>() {

				@Override
				protected Boolean doInBackground(Boolean... params) {

					String tagId = app.getMenuId();
					String type = app.getMenuType();
					boolean isOffLineDownLoad = PreferenceUtils
							.getBoolPreference("wifiautodl", getActivity());
					ArrayList<NewsItem> list = mAdapter.getDataList();
					// Load more needs a non-empty adapter list, because non-dated menus page by
					// the next_index of its last row.
					if (list != null && list.size() > 0) {
						if (!type.equals(PEOPLE_NEWS)
								&& !type.equals(JZ_NEWS)) {

							if (isOffLineDownLoad) {
								mNewList = HttpClientUtils.getNewsMoreList(app,
										tagId, type, 1, list.get(
												list.size() - 1)
												.getNext_index(), true);
							} else {
								mNewList = HttpClientUtils.getNewsMoreList(app,
										tagId, type, 0, list.get(
												list.size() - 1)
												.getNext_index(), true);
							}

						} else {
							if (CheckUtils.isEmptyStr(currentTime)) {
								currentTime = "";
							}
							if (isOffLineDownLoad) {
								mNewList = HttpClientUtils
										.updateNewsListByType(app, tagId, type,
												1, currentTime, page_start, 3,
												true);
							} else {
								mNewList = HttpClientUtils
										.updateNewsListByType(app, tagId, type,
												0, currentTime, page_start, 3,
												true);
							}
						}
						// Appends the new page's ids after the stored ones; no focus list is
						// passed, and the loop includes index 0.
						setItemIdList(mNewList, null, true);
					}
					Log.d("wdp", "load more");
					// Always true; an empty result is told apart in onPostExecute by checking
					// mNewList.
					return true;
				}

				@Override
				protected void onPostExecute(Boolean result) {
					mListView.onRefreshComplete();
					if (result) {
						// Non-empty pages are appended; an empty page only shows a toast and
						// leaves the list as it was.
						if (mNewList != null && mNewList.size() > 0) {
							mAdapter.updateMoreDataList(mNewList);
						} else {
							Toast.makeText(
									app,
									app.getString(R.string.errot_data_notify_text),
									Toast.LENGTH_SHORT).show();
						}
					}
					// Shows the date bar and its popup for dated menus, hides the bar for others.
					showOrHidePeroid();
				}
			}.execute();
		}
	}

	/**
	 * The pull direction selects the work: from the start, a refresh for currentTime; from the
	 * end, load more. The last-updated label is set to the current date and time either way.
	 */
	PullToRefreshBase.OnRefreshListener<ListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			String label = DateUtils.formatDateTime(getActivity(),
					System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);

			// Update the LastUpdatedLabel
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			if (mListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
				MLog.d("刷新--刷新");
				if (!TextUtils.isEmpty(currentTime)) {
					firstRefresh = false;
				} else {
					firstRefresh = true;
				}
				loadRefreshTask(true, false, false, currentTime, firstRefresh);

			} else if (mListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
				MLog.d("刷新--加载更多");
				loadMoreTask();
			}

		}
	};

	/** 新闻列表点击事件处理 */
	AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Position 0 is ignored and the others map to position - 1 of the adapter list, so
			// position 1 opens index 0.
			if (position != 0) {
				// Reread from the adapter so the index matches the rows that are shown, not the
				// last fetched page.
				mNewList = mAdapter.getDataList();
				NewsItem item = mNewList.get(position - 1);
				int redirectType = item.getRedirect_type();
				String redirectUrl = item.getRedirect_url();
				String itemId = item.getItem_id();
				String share_url = item.getShare_url();
				int attribute = item.getAttribute();
				String content = item.getContent();
				String doingResource = item.getDoings_source();
				String description = item.getDescription();
				int count = item.getComment_num();
				String time = item.getTime();
				String itemtitle = item.getTitle();
				String author = item.getAuthor();
				String contentTitle = item.getContentTitle();
				String videoUrl = item.getVideo();
				String audio_128 = item.getAudio_128();
				String audio_64 = item.getAudio_64();
				String liveId = null;
				String chatId = null;
				// A comma-separated redirect_url carries a live id and a chat id. The -1 limit
				// keeps trailing empty fields, so "a," gives liveId "a" and chatId "". Without a
				// comma, both stay null.
				if (redirectUrl != null && redirectUrl.contains(",")) {
					String[] spilt = redirectUrl.split(",", -1);
					liveId = spilt[0];
					chatId = spilt[1];
				}
				Log.d("wdp",
						"news_redirectType" + redirectType + "position"
								+ position);
				// Article detail. Attribute 7 sends video and 8 sends audio. Attribute 5 picks
				// video if a URL exists, else audio if either bitrate exists, else text. Any other
				// attribute is text.
				if (redirectType == 1 && position != 0) {// 文章详情

					Intent intent = new Intent(getActivity(),
							TextDetailActivity.class);
					if (attribute == 7) {
						intent.putExtra("type", VIDEO_TYPE);
						intent.putExtra("video", videoUrl);
					} else if (attribute == 8) {
						intent.putExtra("type", ListenFragment.AUDIO_TYPE);
						intent.putExtra("audio_128", audio_128);
						intent.putExtra("audio_64", audio_64);
					} else if (attribute == 5) {
						if (CheckUtils.isNoEmptyStr(videoUrl)) {
							intent.putExtra("type", VIDEO_TYPE);
							intent.putExtra("video", videoUrl);
						} else if (CheckUtils.isNoEmptyStr(audio_128)
								|| CheckUtils.isNoEmptyStr(audio_64)) {
							intent.putExtra("type", ListenFragment.AUDIO_TYPE);
							intent.putExtra("audio_128", audio_128);
							intent.putExtra("audio_64", audio_64);
						} else {
							intent.putExtra("type", TEXT_TYPE);
						}

					} else {
						intent.putExtra("type", TEXT_TYPE);
					}

					// The content extra is added only when non-empty; the other extras are always
					// sent, even when null.
					if (content != null && !content.equals("")
							&& content.length() > 0) {
						intent.putExtra("content", content);
					}
					intent.putExtra("fragment", 1);
					intent.putExtra("attribute", attribute);
					intent.putExtra("itemId", itemId);
					intent.putExtra("title", contentTitle);
					intent.putExtra("time", time);
					intent.putExtra("commentNum", count);
					intent.putExtra("doingResource", doingResource);
					intent.putExtra("author", author);
					intent.putExtra("description", description);
					if (item.getImage_list() != null
							&& item.getImage_list().size() > 0) {
						// Only the first image's URL is passed as "imgList" here, unlike the
						// gallery branch, which passes the whole list.
						intent.putExtra("imgList", item.getImage_list().get(0)
								.getUrl());
					}
					startActivity(intent);
					getActivity().overridePendingTransition(
							R.anim.common_in_from_right,
							R.anim.common_out_to_left);
				} else if (redirectType == 3 && position != 0) {
					Intent topicIt = new Intent(getActivity(),
							TopicListActivity.class);
					topicIt.putExtra("topicId", item.getRedirect_url());
					topicIt.putExtra("fragment", 1);
					topicIt.putExtra("topicTitle", contentTitle);
					startActivity(topicIt);
					getActivity().overridePendingTransition(
							R.anim.common_in_from_right,
							R.anim.common_out_to_left);
				} else if (redirectType == 4 && position != 0) {
					Intent groupTopic = new Intent(getActivity(),
							GroupTopicActivity.class);
					groupTopic.putExtra("topicId", item.getRedirect_url());
					groupTopic.putExtra("title", contentTitle);
					startActivity(groupTopic);
					getActivity().overridePendingTransition(
							R.anim.common_in_from_right,
							R.anim.common_out_to_left);
				} else if (redirectType == 6 && position != 0) {
					Intent intent = new Intent(getActivity(),
							LiveRoomActivity.class);
					intent.putExtra("itemId", itemId);
					intent.putExtra("liveid", liveId);
					intent.putExtra("share_url", share_url);
					intent.putExtra("chatId", chatId);
					intent.putExtra("title", contentTitle);
					intent.putExtra("time", time);
					intent.putExtra("description", description);
					if (item.getImage_list() != null
							&& item.getImage_list().size() > 0) {
						intent.putExtra("imgList", item.getImage_list().get(0)
								.getUrl());
					}
					startActivity(intent);
					getActivity().overridePendingTransition(
							R.anim.common_in_from_right,
							R.anim.common_out_to_left);
				} else if (redirectType == 7) {// 图集
					Intent imgListIt = new Intent(getActivity(),
							PeopleImageViewActivity.class);
					ArrayList<NewsItem.ImageListItem> imgList = item.getImage_list();
					imgListIt.putExtra("imgList", imgList);
					imgListIt.putExtra("newsItemList", item);
					imgListIt.putExtra("title", contentTitle);
					imgListIt.putExtra("time", time);
					imgListIt.putExtra("commentNum", count);
					imgListIt.putExtra("itemId", itemId);
					imgListIt.putExtra("share_url", share_url);
					imgListIt.putExtra("description", description);
					startActivity(imgListIt);
					getActivity().overridePendingTransition(
							R.anim.common_in_from_right,
							R.anim.common_out_to_left);
				} else if (redirectType == 8 || redirectType == 2) {
					IntentUtils.callSystemBrowser(redirectUrl, contentTitle,
							getActivity());
				}
			}

		}
	};

	/**
	 * Handles the two actions registered in onCreateView: a full content download when the wifi
	 * preference is on, or a reload after a city change.
	 */
	BroadcastReceiver mRecevier = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.people.wifiautodl_news")) {
				boolean isOffLineDownLoad = PreferenceUtils
						.getBoolPreference("wifiautodl", getActivity());
				if (isOffLineDownLoad) {

					downLoadWithContent(1);
				}

			} else if (intent.getAction().equals("select_city_action")) {
				// After a city change, non-dated menus drop any date; dated menus keep their
				// chosen date.
				if (!app.getMenuType().equals(PEOPLE_NEWS)
						&& !app.getMenuType().equals(JZ_NEWS)) {
					currentTime = "";
				}
				if (!TextUtils.isEmpty(currentTime)) {
					firstRefresh = false;
				} else {

					firstRefresh = true;
				}
				// isFromLocalNews true keeps adjustListItem from running on this reload; the
				// adapter is then told to show its city selection view.
				loadRefreshTask(false, false, true, currentTime, firstRefresh);
				mAdapter.setCitySelectViewVisiable(true);
			}

		}

	};

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Balances the registerReceiver call in onCreateView; registration and unregistration
		// happen once per view.
		if (mRecevier != null) {
			getActivity().unregisterReceiver(mRecevier);
		}
	}

	public void showOrHidePeroid() {
		String type = app.getMenuType();
		// Non-dated menus hide the date bar. Dated menus show it and create the popup on first
		// use.
		if (!type.equals(PEOPLE_NEWS) && !type.equals(JZ_NEWS)) {
			layoutPeopleTitle.setVisibility(View.GONE);
		} else {
			layoutPeopleTitle.setVisibility(View.VISIBLE);
			setDateListView();
		}
	}

	private int getPeriodWidth() {
		// The popup width is 100 dp, converted to pixels for the current device.
		float periodWidth = 100.0F;
		return DeviceParameter.dip2px(getActivity(), periodWidth);

	}

	private void setDateListView() {
		// The popup is created once and reused. The background drawable together with
		// outside-touchable lets a tap outside dismiss it, and the dismiss listener unchecks
		// btnPeriod so the checkbox matches the popup.
		if (dateWindow == null) {
			View dateView = LayoutInflater.from(getActivity()).inflate(
					R.layout.date_list_layout, null);
			dateWindow = new PopupWindow(dateView, getPeriodWidth(),
					ViewGroup.LayoutParams.WRAP_CONTENT);
			dateWindow.setOutsideTouchable(true);
			dateWindow.setFocusable(true);
			dateWindow.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.date_list_bg));
			dateListView = (ListView) dateView
					.findViewById(R.id.date_list_layout_list);
			dateListView.setAdapter(dateAdapter);
			dateWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					btnPeriod.setChecked(false);

				}
			});
			dateWindow.update();
		}
	}

	private void showDateListWindow() {
		if (dateWindow != null && !dateWindow.isShowing()) {
			// Notifies first, so a date list rebuilt by setCurrentDate is shown; the popup drops
			// down below layoutPeriod.
			dateAdapter.notifyDataSetChanged();
			dateWindow.showAsDropDown(layoutPeriod);
		}
	}

	/**
	 * 隐藏日期选择框
	 */
	public void hideDateListWindow() {
		if (dateWindow != null && dateWindow.isShowing()) {
			dateWindow.dismiss();
		}
	}

	/**
	 * Rebuilds the App's parallel lists of item ids and audio_64 URLs: focus items first, then the
	 * news items. For example, 2 focus items and 5 news items on a first load give 2 + 4 = 6
	 * entries, because index 0 is skipped.
	 */
	public void setItemIdList(ArrayList<NewsItem> mNewsList,
			ArrayList<NewsItem> newsImgData, boolean isMoreLoad) {

		ArrayList<String> itemIdList = new ArrayList<String>();
		ArrayList<String> videoUrlList = new ArrayList<String>();

		if (newsImgData != null && newsImgData.size() > 0) {
			for (int i = 0; i < newsImgData.size(); i++) {
				itemIdList.add(newsImgData.get(i).getItem_id());
				// The audio_64 URL is what is stored in the list named for videos.
				videoUrlList.add(newsImgData.get(i).getAudio_64());
			}
		}

		if (isMoreLoad) {
			ArrayList<String> tmpList = app.getNewsItemIdList();
			ArrayList<String> videoList = app.getNewsVideoUrlList();
			if (tmpList != null) {
				itemIdList.addAll(tmpList);
			}
			if (videoList != null) {
				videoUrlList.addAll(videoList);
			}
		}

		if (mNewsList != null && mNewsList.size() > 0) {
			// A first load starts at index 1, past its placeholder row; a load-more page has none.
			// Order is focus items, then on load more the previously stored ids, then the new items.
			for (int i = isMoreLoad ? 0 : 1; i < mNewsList.size(); i++) {
				itemIdList.add(mNewsList.get(i).getItem_id());
				videoUrlList.add(mNewsList.get(i).getAudio_64());
			}
		}
		// The App lists are replaced, not merged; load more keeps earlier entries only because it
		// copied them in above.
		app.setNewsItemIdList(itemIdList);
		app.setNewsVideoUrlList(videoUrlList);
	}

	public void setCurrentDate(String data, boolean isFirstEnter) {
		if (!TextUtils.isEmpty(data)) {
			// Uses the text before the first space of the title as the start date; for example, a
			// title "X Y" yields "X" for TimeUtils.getDatesList. The label shows the whole title.
			if (isFirstEnter) {
				dateList = TimeUtils.getDatesList(data.split(" ")[0],
						DATE_SLOT);
				dateAdapter.notifyDataSetChanged();
			}
			tvTime.setText(data);
		}

	}

	/**
	 * Reads the dateList field on every call, so setCurrentDate can swap in a new list and then
	 * notify.
	 */
	public class DateListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return dateList.size();
		}

		@Override
		public Object getItem(int position) {
			return dateList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.date_list_item, null);
				holder.btnDate = (TextView) convertView
						.findViewById(R.id.date_list_item_check);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.btnDate.setTag(position);
			holder.btnDate.setText(dateList.get(position).get(DATE_FOR_DISPLAY));
			// A new listener is set on each bind, so a recycled row always acts on its current
			// position.
			holder.btnDate.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Unchecking the checkbox closes the popup through its listener. firstRefresh
					// false keeps the date list unchanged for the chosen date. This path bypasses
					// initData, so there is no hyphen stripping and no same-date check.
					btnPeriod.setChecked(false);
					mListView.setRefreshing();
					firstRefresh = false;
					// The request uses the DATE_TO_NET value of the row, while the row shows
					// DATE_FOR_DISPLAY. It becomes the date that refresh and load more fetch.
					currentTime = dateList.get(position).get(DATE_TO_NET);
					loadRefreshTask(true, false, false, currentTime, firstRefresh);
				}
			});

			return convertView;
		}

		/**
		 * Caches the row's TextView in the view tag so recycled rows skip findViewById.
		 */
		class ViewHolder {
			TextView btnDate;
		}
	}
}
