/*
 * Shows a live event in two tabs, one listing live posts for liveId and one listing comments on
 * chatId, with a single shared empty-state view. onCreate reads the event from Intent extras,
 * builds both adapters over still-null lists, and starts LoadTask only when a network is up.
 * LoadTask fetches both lists off the main thread, hands them to the adapters, then re-runs
 * showTab for the current tab. showTab is what updates the tab colors, the list visibility and the
 * empty hint.
 */
package com.jz.daily.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jz.daily.R;
import com.jz.daily.adapter.ChatAdapter;
import com.jz.daily.adapter.LiveChatAdapter;
import com.jz.daily.entey.CommentListEntry;
import com.jz.daily.entey.LivingItemEntry;
import com.jz.daily.http.HttpClientUtils;
import com.jz.daily.http.HttpParseUtils;
import com.jz.daily.util.CommonUtils;
import com.jz.daily.util.TimeUtils;
import com.jz.daily.view.ShareWindow;

import java.util.ArrayList;

/**
 * 直播间：“直播”页是直播的图文消息，“聊天”页是网友对chatId的评论
 */
public class LiveRoomActivity extends BaseActivity implements View.OnClickListener {

	/** 一次取的直播消息条数 */
	private static final int LIVE_COUNT = 20;

	/**
	 * Filled from Intent extras. imgUrl comes from the imgList extra and is only passed on to the
	 * share window.
	 */
	private String itemId, liveId, chatId, shareUrl, title, time, description, imgUrl;

	private TextView mLiveTab, mChatTab;
	private ListView mLiveList, mChatList;
	private TextView mEmptyView;
	private LiveChatAdapter mLiveAdapter;
	private ChatAdapter mChatAdapter;
	/**
	 * Both lists are null until LoadTask completes, and chatList stays null if the comment request
	 * returns nothing.
	 */
	private ArrayList<LivingItemEntry> livingList;
	private ArrayList<CommentListEntry> chatList;
	/** 0 直播，1 聊天 */
	private int mCurrentTab = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.live_room_layout);
		Intent intent = getIntent();
		itemId = intent.getStringExtra("itemId");
		liveId = intent.getStringExtra("liveid");
		chatId = intent.getStringExtra("chatId");
		shareUrl = intent.getStringExtra("share_url");
		title = intent.getStringExtra("title");
		time = intent.getStringExtra("time");
		description = intent.getStringExtra("description");
		imgUrl = intent.getStringExtra("imgList");
		initViews();
		// Without a network, only a toast is shown and LoadTask never runs, so both lists stay
		// empty.
		if (!CommonUtils.isNetworkConnected()) {
			toast(R.string.errot_web_notify_text);
		} else {
			new LoadTask().execute();
		}
	}

	private void initViews() {
		Button backView = (Button) findViewById(R.id.live_room_back);
		Button shareView = (Button) findViewById(R.id.live_room_share);
		TextView titleView = (TextView) findViewById(R.id.live_room_title);
		TextView timeView = (TextView) findViewById(R.id.live_room_time);
		mLiveTab = (TextView) findViewById(R.id.live_room_tab_live);
		mChatTab = (TextView) findViewById(R.id.live_room_tab_chat);
		mLiveList = (ListView) findViewById(R.id.live_room_live_list);
		mChatList = (ListView) findViewById(R.id.live_room_chat_list);
		mEmptyView = (TextView) findViewById(R.id.live_room_empty);

		titleView.setText(title);
		// time是秒数字符串，不是数字就不显示
		try {
			// For example, "1396402800" is parsed and formatted, while null or non-numeric text
			// throws and is caught below.
			timeView.setText(TimeUtils.getFormatNumTime(Long.parseLong(time)));
		} catch (Exception e) {
		}

		// The adapters start over null lists and receive data later through setLivingList and
		// setChatList.
		mLiveAdapter = new LiveChatAdapter(this, livingList);
		mLiveList.setAdapter(mLiveAdapter);
		mChatAdapter = new ChatAdapter(this, chatList);
		mChatList.setAdapter(mChatAdapter);

		backView.setOnClickListener(this);
		shareView.setOnClickListener(this);
		mLiveTab.setOnClickListener(this);
		mChatTab.setOnClickListener(this);
	}

	/** 切换直播/聊天页，当前页没有内容时显示提示 */
	private void showTab(int tab) {
		mCurrentTab = tab;
		// The selected tab gets the first color value and the other tab gets the second.
		mLiveTab.setTextColor(tab == 0 ? 0xffc0000a : 0xff666666);
		mChatTab.setTextColor(tab == 1 ? 0xffc0000a : 0xff666666);
		mLiveList.setVisibility(tab == 0 ? View.VISIBLE : View.GONE);
		mChatList.setVisibility(tab == 1 ? View.VISIBLE : View.GONE);
		// Emptiness is judged on the adapter count of the tab being shown, so each tab shows the
		// hint on its own terms.
		boolean empty = tab == 0 ? mLiveAdapter.getCount() == 0 : mChatAdapter.getCount() == 0;
		mEmptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.live_room_back) {
			finish();
		} else if (id == R.id.live_room_share) {
			// The share window is anchored on the root layout and receives the title, image, item
			// id, description and link from the extras.
			ShareWindow.show(findViewById(R.id.live_room_parent), this, title, imgUrl, itemId, description, shareUrl);
		} else if (id == R.id.live_room_tab_live) {
			showTab(0);
		} else if (id == R.id.live_room_tab_chat) {
			showTab(1);
		}
	}

	/** 取直播消息和聊天 */
	private class LoadTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			// Runs on a worker thread; results are only stored in fields here and reach the views
			// in onPostExecute.
			livingList = HttpClientUtils.getLivingList(liveId, "", LIVE_COUNT);
			String jsonStr = HttpClientUtils.getCommentByItemId(chatId, "", "");
			// A null response leaves chatList unchanged, which is null on the first load.
			if (jsonStr != null) {
				chatList = HttpParseUtils.getComment(jsonStr, 0);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			mLiveAdapter.setLivingList(livingList);
			mChatAdapter.setChatList(chatList);
			// Re-applying the current tab refreshes the empty hint once data has arrived.
			showTab(mCurrentTab);
		}
	}
}
