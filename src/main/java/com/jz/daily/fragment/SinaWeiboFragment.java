/*
 * Shows an account's Sina Weibo feed in a pull-to-refresh list, topped by an account header (fans,
 * following and post counts plus a follow button) and ended by a load-more footer. onCreateView
 * builds the views through initLayout, starts the first fetch with getData, wires the listeners,
 * and restores the followed state from preferences. Network calls run on background threads that
 * post their results to mhandler. mhandler is the only code here that swaps or grows the list,
 * fills the header counts, ends the refresh spinner and closes the wait dialog. weibolist is
 * shared by the handler, both list listeners and the adapter.
 */
package com.jz.daily.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jz.daily.R;
import com.jz.daily.sinaweibo.SxrbUtil;
import com.jz.daily.sinaweibo.UserInfo;
import com.jz.daily.sinaweibo.Weibo;
import com.jz.daily.sinaweibo.WeiboContent;
import com.jz.daily.sinaweibo.WeiboContentActivity;
import com.jz.daily.util.CommonUtils;
import com.jz.daily.util.ImageUtils;
import com.jz.daily.util.MLog;
import com.jz.daily.util.PreferenceUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SinaWeiboFragment extends BaseFragment {

	private LinearLayout load_more;
	private TextView tv_weibo_fans_count;
	private TextView tv_weibo_attention_count;
	private TextView tv_weibo_content_count;
	/**
	 * Copied from the fetched UserInfo and stored in preferences; the follow button's icon is
	 * driven by isFollow, not by this flag.
	 */
	private boolean isFollowing;
	private UserInfo userInfo = null;
	private static final String OAUTH2_ACCESS_TOKEN_URL = "https://open.weibo.cn/oauth2/access_token";
	public LayoutInflater mInflater;
	/**
	 * Stays null until the first NEWS_WEIBOLIST message arrives. A refresh replaces it whole, and
	 * load-more appends pages to it.
	 */
	private List<WeiboContent> weibolist;
	private ListView lv_weibo_list;
	private Button bt_load_more;
	private MyWeiboAdapter weiboAdapter;
	private PullToRefreshListView weiboListPullToRefreshListView;
	public String topImageUrl;
	/**
	 * Raw map used as a cache keyed by "userInfo"; getData reads that entry back, and getUserInfo
	 * and fillWeiboTopNewsData write it.
	 */
	private Map userMap;
	private LinearLayout weibo_news_top;
	/**
	 * Message codes for mhandler; each background task reports its outcome with exactly one of
	 * them.
	 */
	private static final int WEIBO_TOP = 2000;
	private static final int NEWS_WEIBOLIST = 2500;
	private static final int NEWS_WEIBOLIST_UPDATE = 3000;
	private static final int NEWS_WEIBOLIST_EMPTY = 3500;
	private static final int FOLLOW_OK = 3800;
	private ImageView bt_weibo_attention;
	private ProgressDialog waitDialog;
	public SharedPreferences sina_pref;
	private List<WeiboContent> moreWeiboList;
	private int screenType;
	/**
	 * getUserInfo uses the token lookup only when this is not blank, otherwise the plain lookup.
	 */
	private String access_token;
	private String betweenTime;
	private String dateString;
	private int count;
	private boolean isOnlyWifi;
	public String TopType = "2";
	public String AdvTopType = "10";

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.weibolist, container, false);
		// Must be set before initLayout, which inflates the header and footer with it.
		mInflater = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		sina_pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// Order matters: initLayout creates userMap and finds the views that getData and
		// setListener use. If it ran later, getData's swallowed exception would silently skip the
		// whole first fetch.
		initLayout(view);
		getData();
		setListener();
		// The saved flag, written true by FOLLOW_OK, picks the button icon, so a follow done
		// earlier survives recreating the fragment.
		isFollow = PreferenceUtils.getBoolPreference(FOLLOW, getActivity());
		if (isFollow) {
			bt_weibo_attention.setImageResource(R.drawable.already_follow);
		} else {
			bt_weibo_attention.setImageResource(R.drawable.follow);
		}
		return view;
		
	}

	@Override
	public void initData(String str) {
	}

	/**
	 * Runs both on first display and on every pull-to-refresh. It always asks for a fresh first
	 * page, so a refresh replaces the list rather than appending to it. Any exception in the setup
	 * is swallowed.
	 */
	public void getData() {
		count = 15;
		try {
			// Picks the cached "userInfo" entry; a null value keeps whatever userInfo already
			// holds.
			for (final Iterator it = userMap.entrySet().iterator(); it
					.hasNext();) {
				final Map.Entry e = (Map.Entry) it.next();
				if (e.getKey().equals("userInfo")) {
					if (e.getValue() != null) {
						userInfo = (UserInfo) e.getValue();
					}
				}
			}
			getUserInfo(access_token);
			// The fetch runs off the main thread; only the message is sent back, and the handler
			// touches the views. An empty page and a null page are both reported as
			// NEWS_WEIBOLIST_EMPTY.
			new Thread() {
				public void run() {
					final List<WeiboContent> list = getWeiboListByWeb(count);
					if (list == null || list.size() == 0) {
						mhandler.sendEmptyMessage(NEWS_WEIBOLIST_EMPTY);
					} else {
						mhandler.obtainMessage(NEWS_WEIBOLIST, list).sendToTarget();
					}
				}
			}.start();
		} catch (Exception e) {
		}
	}

	public void setListener() {
		weiboListPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(
							final PullToRefreshBase<ListView> refreshView) {
						getData();
					}
				});
		bt_weibo_attention.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Once followed, taps do nothing.
				if (!isFollow) {
					// onComplete only posts FOLLOW_OK, so the icon, toast and preference change
					// all happen inside mhandler. Errors and cancels are only logged, which leaves
					// isFollow false and the button tappable again.
					final Platform weibo = ShareSDK.getPlatform(getActivity(),
							SinaWeibo.NAME);

					weibo.setPlatformActionListener(new PlatformActionListener() {

						@Override
						public void onError(final Platform arg0, final int arg1,
								final Throwable arg2) {
							MLog.s("onError:::" + arg2.getMessage());
							arg2.printStackTrace();
						}

						@Override
						public void onComplete(final Platform arg0, final int arg1,
								final HashMap<String, Object> arg2) {
							mhandler.sendEmptyMessage(FOLLOW_OK);
							MLog.s("onComplete:::");
						}

						@Override
						public void onCancel(final Platform arg0, final int arg1) {
							MLog.s("onCancel:::");
						}
					});
					weibo.followFriend(Weibo.ACCOUNT);
				}

			}
		});
		lv_weibo_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent, final View view,
					final int position, final long id) {
				// skip the two header rows (refresh header and account header)
				final int index = position - 2;
				// The bounds check ignores taps on the headers and the footer. With 15 items,
				// position 2 opens item 0, while the footer at position 17 gives index 15 and is
				// ignored.
				if (index >= 0 && index < weibolist.size()) {
					final WeiboContent weibo = weibolist.get(index);
					if (weibo != null) {
						showWeiboContent(weibo);
					}
				}
			}
		});
		// Needs a non-empty weibolist. The idstr of the last loaded item, for example index 14 of
		// 15, is parsed as max_id and used to fetch the next 15 posts. The result is appended
		// through NEWS_WEIBOLIST_UPDATE. The handler puts the label back in both outcomes.
		bt_load_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				bt_load_more.setText("加载中...");
				moreWeiboList = new ArrayList<WeiboContent>();
				final int size = weibolist.size() - 1;
				final WeiboContent content = weibolist.get(size);
				final long max_id = Long.parseLong(content.getIdstr());
				new Thread() {
					@Override
					public void run() {
						moreWeiboList = SxrbUtil.getWeiboListUpdate(15,
								access_token, max_id);
						if (moreWeiboList == null || moreWeiboList.size() == 0) {
							mhandler.sendEmptyMessage(NEWS_WEIBOLIST_EMPTY);
						} else {
							mhandler.obtainMessage(NEWS_WEIBOLIST_UPDATE, moreWeiboList).sendToTarget();
						}
					}
				}.start();
			}
		});
	}

	/**
	 * Does nothing when offline. Otherwise it fetches on a thread and posts WEIBO_TOP only for a
	 * non-null result, so a failed or empty lookup leaves the header text as it was.
	 */
	private void getUserInfo(final String access_token) {
		if (CommonUtils.isNetworkConnected()) {
			new Thread() {
				public void run() {
					try {
						if (CommonUtils.isStrBlank(access_token)) {
							userInfo = SxrbUtil.getUserInfo();
						} else {
							userInfo = SxrbUtil
									.getUserInfoByToken(access_token);
						}
						if (userInfo != null) {
							mhandler.sendEmptyMessage(WEIBO_TOP);
						}
					} catch (Exception e) {
					}
				}
			}.start();
			// Runs right after start() without waiting for the thread, so it caches whatever
			// userInfo holds at that moment.
			userMap.put("userInfo", userInfo);
		}
	}

	/**
	 * Finds the list, shows the refresh spinner before any data arrives, and prepares the header
	 * and footer. Header, footer and wait dialog are attached only when online; offline,
	 * waitDialog stays null, which is why the handler checks it.
	 */
	private void initLayout(final View view) {
		weiboAdapter = new MyWeiboAdapter();
		weiboListPullToRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.lv_weibo_content_list);
		lv_weibo_list = weiboListPullToRefreshListView.getRefreshableView();
		// The spinner is stopped by NEWS_WEIBOLIST or NEWS_WEIBOLIST_EMPTY.
		weiboListPullToRefreshListView.setRefreshing();
		dateString = CommonUtils.date2String(new Date(), "yyyy-MM-dd");
		userMap = new HashMap();
		load_more = (LinearLayout) mInflater
				.inflate(R.layout.load_more, null);
		weibo_news_top = (LinearLayout) mInflater.inflate(
				R.layout.weibo_news_top, null);
		bt_load_more = (Button) load_more.findViewById(R.id.bt_load_more);
		bt_weibo_attention = (ImageView) weibo_news_top
				.findViewById(R.id.bt_weibo_attention);
		tv_weibo_fans_count = (TextView) weibo_news_top
				.findViewById(R.id.tv_weibo_fans_count);
		tv_weibo_attention_count = (TextView) weibo_news_top
				.findViewById(R.id.tv_weibo_attention_count);
		tv_weibo_content_count = (TextView) weibo_news_top
				.findViewById(R.id.tv_weibo_content_count);
		if (CommonUtils.isNetworkConnected()) {
			addWeiboTopView();
			addWeiboFootView();
			createWaitDialog();
			waitDialog.show();
		}
	}

	private void addWeiboFootView() {
		// Adds the footer only if none is present, so calling this again does not add a second
		// footer.
		if ((lv_weibo_list.getFooterViewsCount() == 0)) {
			lv_weibo_list.addFooterView(load_more);
		}
	}


	/**
	 * With no UserInfo, it fetches one when online and caches it in userMap. Offline, it rebuilds
	 * one from the three preference keys that this method writes at its end, so the preferences
	 * act as the offline copy of the header counts.
	 */
	private void fillWeiboTopNewsData(UserInfo userInfo) {
		try {
			if (userInfo == null) {
				if (CommonUtils.isNetworkConnected()) {
					userInfo = SxrbUtil.getUserInfo();
					userMap.put("userInfo", userInfo);
				} else {
					userInfo = new UserInfo();
					try {
						final int followers_count = sina_pref.getInt(
								"followers_count", 0);
						final int friends_count = sina_pref.getInt(
								"friends_count", 0);
						final boolean following = sina_pref.getBoolean(
								"isFollowing", false);
						userInfo.setFollowers_count(followers_count);
						userInfo.setFriends_count(friends_count);
						userInfo.setFollowing(following);
					} catch (final Exception e) {
						// If the preferences can't be read, it returns before touching the header.
						return;
					}
				}
			}
			tv_weibo_fans_count.setText(new StringBuilder()
					.append(userInfo.getFollowers_count()).append(" 粉丝")
					.toString());
			tv_weibo_attention_count.setText(new StringBuilder()
					.append(userInfo.getFriends_count()).append(" 关注 ")
					.toString());
			tv_weibo_content_count
					.setText(userInfo.getStatuses_count());
			isFollowing = userInfo.isFollowing();

			// Each put is committed on its own, and commit() writes synchronously on the calling
			// thread.
			sina_pref.edit()
					.putBoolean("isFollowing", isFollowing).commit();

			sina_pref
					.edit()
					.putInt("followers_count",
							userInfo.getFollowers_count()).commit();
			sina_pref
					.edit()
					.putInt("friends_count",
							userInfo.getFriends_count()).commit();
		} catch (final Exception e) {
		}
	}

	protected void showWeiboContent(final WeiboContent weibo) {
		final Intent intent = new Intent(getActivity(),
				WeiboContentActivity.class);
		final Bundle mBundle = new Bundle();
		// The whole post travels as a Serializable extra under the key "weibo".
		mBundle.putSerializable("weibo", weibo);
		intent.putExtras(mBundle);
		startActivity(intent);
	}

	public List<WeiboContent> getWeiboListByWeb(final int count) {
		return SxrbUtil.getWeiboList(count);
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs the fragment.
	 * Every view change in this class therefore runs in handleMessage, never on the worker
	 * threads.
	 */
	private final Handler mhandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			case WEIBO_TOP:
				// Reads the userInfo field that the worker thread set before posting WEIBO_TOP.
				tv_weibo_fans_count.setText(new StringBuilder()
						.append(userInfo.getFollowers_count()).append("粉丝 ")
						.toString());
				tv_weibo_attention_count.setText(new StringBuilder()
						.append(userInfo.getFriends_count()).append("关注 ")
						.toString());
				tv_weibo_content_count.setText(new StringBuilder()
						.append(userInfo.getStatuses_count()).append("微博 ")
						.toString());
				isFollowing = userInfo.isFollowing();
				break;
			case NEWS_WEIBOLIST:
				// Replaces the list, then sets the adapter only now, because the adapter's
				// getCount reads weibolist and would fail while it is null.
				weibolist = (List<WeiboContent>) msg.obj;
				weiboListPullToRefreshListView.onRefreshComplete();
				lv_weibo_list.setAdapter(weiboAdapter);
				if (waitDialog != null) {
					waitDialog.dismiss();
				}
				break;
			case NEWS_WEIBOLIST_UPDATE:
				// Appends to the list set by an earlier NEWS_WEIBOLIST; notifyDataSetChanged makes
				// the rows appear.
				weibolist.addAll((List<WeiboContent>) msg.obj);
				weiboAdapter.notifyDataSetChanged();
				bt_load_more.setText("查看更多..");
				if (waitDialog != null) {
					waitDialog.dismiss();
				}
				break;
			// A null or empty result only stops the spinner, the dialog and the load-more label,
			// leaving any list already shown in place.
			case NEWS_WEIBOLIST_EMPTY:
				weiboListPullToRefreshListView.onRefreshComplete();
				bt_load_more.setText("查看更多..");
				if (waitDialog != null) {
					waitDialog.dismiss();
				}
				break;
			case FOLLOW_OK:
				Toast.makeText(getActivity(), "已关注", Toast.LENGTH_SHORT)
						.show();
				bt_weibo_attention.setImageResource(R.drawable.already_follow);
				// Saved under FOLLOW so the next onCreateView shows the already-followed icon.
				isFollow = true;
				PreferenceUtils.saveBoolPreference(FOLLOW, true,
						getActivity());
				break;

			default:
				break;
			}

		}
	};
	/**
	 * Preference key shared by onCreateView, which reads it, and FOLLOW_OK, which writes it.
	 */
	final String FOLLOW = "isFollow";
	boolean isFollow;


	/**
	 * getView builds a fresh holder for each row, fills only the weibo, retweet and count fields,
	 * and does not keep it as a view tag.
	 */
	static class ViewHolder {
		TextView tv_lv_pagename;
		TextView tv_lv_title;
		TextView tv_lv_date;
		TextView tv_lv_abstract;
		ImageView iv_lv_pic;
		LinearLayout ll_lv_pic;

		TextView tv_lv_weibo_title;
		TextView tv_lv_weibo_date;
		TextView tv_lv_weibo_abstract;
		ImageView iv_lv_weibo_pic;
		TextView tv_lv_weibo_pagename;
		TextView tv_retweeted_status;
		LinearLayout ll_retweeted_status;
		ImageView iv_retweeted_status;
		TextView tv_lv_weibo_reposts_count;
		TextView tv_lv_weibo_comments_count;
		ImageView iv_appicon;
		TextView tv_appname;
		TextView tv_applink;
		TextView tv_app_description;

	}

	/**
	 * Turns a created_at string into a relative label. Both times go through the same format, so
	 * the difference is in whole seconds. Example: 5400 s gives day 0 and hour 1, so "1小时前"; 2400
	 * s gives hour 0 and minute 40, so "40分钟前". At 12 hours or more, the first ten characters,
	 * yyyy-MM-dd, are shown instead. On a ParseException it returns whatever the shared
	 * betweenTime field held from an earlier call.
	 */
	private String changeTime(final String time) {
		final Date curDate = new Date(System.currentTimeMillis());
		final Date weiboDate = new Date(time);
		final SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		final String curDateStr = dfs.format(curDate);
		final String weiboDateStr = dfs.format(weiboDate);
		Date begin;
		try {
			begin = dfs.parse(weiboDateStr);
			final Date end = dfs.parse(curDateStr);
			final long between = (end.getTime() - begin.getTime()) / 1000;

			final long day = between / (24 * 3600);
			final long hour = between % (24 * 3600) / 3600;
			final long minute = between % 3600 / 60;
			final long second = between % 60 / 60;
			if (day < 1 && hour < 12) {
				if (hour < 1) {
					betweenTime = minute + "分钟前";
				} else {
					betweenTime = hour + "小时前";
				}
			} else {
				betweenTime = weiboDateStr.subSequence(0, 10).toString();
			}
		} catch (final ParseException e) {
		}
		return betweenTime;
	}

	/**
	 * The key listener returns true for every key, so the dialog consumes all keys; only Back
	 * closes it.
	 */
	private void createWaitDialog() {
		waitDialog = new ProgressDialog(getActivity());
		waitDialog.setTitle(getString(R.string.pull_to_refresh_refreshing_label));
		waitDialog.setMessage("正在访问网络,请稍候…");
		waitDialog.setOnKeyListener(new android.content.DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(final DialogInterface arg0, final int arg1,
					final KeyEvent arg2) {
				if (arg1 == KeyEvent.KEYCODE_BACK) {
					waitDialog.dismiss();
				}
				return true;
			}
		});
	}

	private void addWeiboTopView() {
		// Adds the account header only while the list holds exactly one header, the refresh header
		// named in the item-click comment. That keeps the account header second, which the
		// position - 2 offset depends on.
		if (lv_weibo_list.getHeaderViewsCount() == 1) {
			lv_weibo_list.addHeaderView(weibo_news_top);
		}
	}

	/**
	 * Adapter over the shared weibolist; item ids are just the positions.
	 */
	class MyWeiboAdapter extends BaseAdapter {
		public MyWeiboAdapter() {
		}

		@Override
		public int getCount() {
			return weibolist.size();
		}

		@Override
		public Object getItem(final int position) {
			return weibolist.get(position);
		}

		@Override
		public long getItemId(final int position) {
			return position;
		}

		/**
		 * convertView is ignored and every row is newly inflated. Each setVisibility call
		 * therefore starts from the layout's own defaults, and no retweet or picture state leaks
		 * from one row to another.
		 */
		@Override
		public View getView(final int position, final View convertView,
				final ViewGroup parent) {
			final WeiboContent content = weibolist.get(position);
			final View view = View.inflate(getActivity()
					.getApplicationContext(), R.layout.item_weibo, null);
			final ViewHolder holder = new ViewHolder();
			holder.tv_lv_weibo_date = (TextView) view
					.findViewById(R.id.tv_lv_weibo_date);
			holder.tv_lv_weibo_reposts_count = (TextView) view
					.findViewById(R.id.tv_lv_weibo_reposts_count);
			holder.tv_lv_weibo_comments_count = (TextView) view
					.findViewById(R.id.tv_lv_weibo_comments_count);

			holder.iv_lv_weibo_pic = (ImageView) view
					.findViewById(R.id.iv_lv_weibo_pic);
			holder.tv_lv_weibo_abstract = (TextView) view
					.findViewById(R.id.tv_lv_weibo_abstract);
			holder.tv_retweeted_status = (TextView) view
					.findViewById(R.id.tv_retweeted_status);
			holder.iv_retweeted_status = (ImageView) view
					.findViewById(R.id.iv_retweeted_status);
			holder.ll_retweeted_status = (LinearLayout) view
					.findViewById(R.id.ll_retweeted_status);
			final String time = content.getCreated_at();
			final String showTime = changeTime(time);
			holder.tv_lv_weibo_date.setText(showTime);
			// A retweet is shown as "name: text". A blank screen name falls back to Weibo.ACCOUNT.
			if (!CommonUtils.isStrBlank(content.getRetweeted_status_content())) {
				final String retweeted_status_screen_name = content
						.getRetweeted_status_screen_name();
				String tag;
				if (CommonUtils.isStrBlank(retweeted_status_screen_name)) {
					tag = Weibo.ACCOUNT;
				} else {
					tag = retweeted_status_screen_name;
				}
				final String text = new StringBuilder().append(tag).append(": ")
						.append(content.getRetweeted_status_content())
						.toString();
				holder.ll_retweeted_status.setVisibility(View.VISIBLE);
				holder.tv_retweeted_status.setText(text);
			}
			final String retweeted_status_thumbnail_pic = content
					.getRetweeted_status_thumbnail_pic();
			// The retweet thumbnail is loaded with the isOnlyWifi flag and made visible only when
			// its URL is not blank.
			if (!CommonUtils.isStrBlank(retweeted_status_thumbnail_pic)) {
				ImageUtils.loadBitmapOnlyWifi(
						retweeted_status_thumbnail_pic,
						holder.iv_retweeted_status, isOnlyWifi);
				holder.iv_retweeted_status.setVisibility(View.VISIBLE);
			}
			final String bmiddle_pic = content.getBmiddle_pic();
			// The main picture is shown when a bmiddle URL exists and removed from the layout with
			// GONE otherwise.
			if (!CommonUtils.isStrBlank(bmiddle_pic)) {
				ImageUtils.loadBitmapOnlyWifi(bmiddle_pic,
						holder.iv_lv_weibo_pic, isOnlyWifi);
				holder.iv_lv_weibo_pic.setVisibility(View.VISIBLE);
			} else {
				holder.iv_lv_weibo_pic.setVisibility(View.GONE);
			}
			holder.tv_lv_weibo_abstract.setText(content.getText());
			holder.tv_lv_weibo_reposts_count.setText(content.getReposts_count()
					.toString());
			holder.tv_lv_weibo_comments_count.setText(content
					.getComments_count().toString());
			return view;
		}
	}
}
