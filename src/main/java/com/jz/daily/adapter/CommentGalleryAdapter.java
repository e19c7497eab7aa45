/*
 * Shows a carousel of focus items in a ViewPager and opens each item's target when its page is
 * tapped. initData builds one inflated page view per NewsItem and collects the image lists. It
 * runs from the constructor and again from setRefreshImgList. When there is more than one item,
 * getCount reports Integer.MAX_VALUE, and instantiateItem maps each virtual position onto a real
 * page with a modulo. Each page's click listener keeps its item index and, on a tap, starts an
 * activity chosen by the item's redirect type.
 */
package com.jz.daily.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jz.daily.R;
import com.jz.daily.entey.NewsItem;
import com.jz.daily.fragment.ListenFragment;
import com.jz.daily.fragment.NewsFragment;
import com.jz.daily.manager.SettingManager;
import com.jz.daily.ui.GroupTopicActivity;
import com.jz.daily.ui.LiveRoomActivity;
import com.jz.daily.ui.PeopleImageViewActivity;
import com.jz.daily.ui.TextDetailActivity;
import com.jz.daily.ui.TopicListActivity;
import com.jz.daily.util.CheckUtils;
import com.jz.daily.util.ImageUtils;
import com.jz.daily.util.IntentUtils;

import java.util.ArrayList;

/**
 * 评论焦点图适配器
 */
public class CommentGalleryAdapter extends PagerAdapter {
	/**
	 * One inflated page per focus item, in item order. Only initData rebuilds it, and
	 * instantiateItem indexes it modulo its size.
	 */
	private ArrayList<View> viewList;
	/**
	 * Image lists of only those items whose list is not empty, in item order. instantiateItem
	 * reads the first URL of the entry at the page's modulo index.
	 */
	private ArrayList<ArrayList<NewsItem.ImageListItem>> urlList;
	private LayoutInflater mInflater;
	private Context context;
	/**
	 * Read only in the constructor, so a later settings change does not reach this adapter until a
	 * new one is built.
	 */
	private boolean isOnlyWifi;

	/**
	 * The items behind the pages. The click listener reads its item from here by page index.
	 */
	private ArrayList<NewsItem> focusImgList;

	/**
	 * 获取焦点图的数量
	 * 
	 * @return
	 */
	public int getPageCount() {
		// The real number of items, unlike getCount, which can return Integer.MAX_VALUE. Null or
		// empty gives 0.
		if (focusImgList != null && focusImgList.size() > 0) {
			return focusImgList.size();
		}
		return 0;
	}

	/** 数据为空时返回0，只有一条时返回1，多于一条时返回最大值以便循环滑动 */
	@Override
	public int getCount() {
		int count = 1;
		if (focusImgList != null && focusImgList.size() > 0) {
			if (focusImgList.size() > 1) {
				// Pages then repeat. With 3 items, position 7 shows page 7 % 3 = 1.
				count = Integer.MAX_VALUE;
			}
		} else {
			count = 0;
		}
		return count;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Pages are keyed by the view itself, because instantiateItem returns the same view it
		// adds.
		return arg0 == arg1;
	}

	/** Every page is rebuilt after setRefreshImgList, whose views are new. */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	/**
	 * Leaves the page view in the container. Old views are detached only in initData.
	 */
	@Override
	public void destroyItem(View arg0, int arg1, Object arg2) {
	}

	/**
	 * 设置刷新的焦点图，并重新加载数据
	 * 
	 * @param newsItems
	 */
	public void setRefreshImgList(ArrayList<NewsItem> newsItems) {
		// The field is set before initData so the rebuild uses the new items. notifyDataSetChanged
		// comes after, so the pager asks getItemPosition again and drops the old pages.
		this.focusImgList = newsItems;
		initData();
		this.notifyDataSetChanged();
	}

	/**
	 * 初始化焦点图数据
	 */
	private void initData() {
		// Both lists are cleared first, so a refresh replaces the old pages instead of adding to
		// them; the old views leave the pager too.
		for (View old : viewList) {
			// Only views that are still attached are removed from their parent.
			if (old.getParent() != null) {
				((ViewGroup) old.getParent()).removeView(old);
			}
		}
		viewList.clear();
		urlList.clear();
		// A null or empty item list leaves both lists empty, so instantiateItem returns null.
		if (CheckUtils.isNoEmptyList(focusImgList)) {
			for (int j = 0; j < focusImgList.size(); j++) {
				if (CheckUtils.isNoEmptyList(focusImgList.get(j).getImage_list())) {
					urlList.add(focusImgList.get(j).getImage_list());
				}
			}
			// Inflates one view per item whether or not the item has images, so viewList can hold
			// more entries than urlList.
			for (int i = 0; i < focusImgList.size(); i++) {
				viewList.add(mInflater.inflate(R.layout.top_layout_item, null));
			}
		}
		if (CheckUtils.isNoEmptyList(viewList)) {
			for (int m = 0; m < viewList.size(); m++) {
				// Each listener stores index m, which is also the item's index in focusImgList.
				viewList.get(m).setOnClickListener(new MyItemClickListener(m));
			}
		}
	}

	/**
	 * The inflater and context are kept for inflating pages and launching activities. Both lists
	 * must exist before initData runs.
	 */
	public CommentGalleryAdapter(Context context, ArrayList<NewsItem> newsItems) {
		mInflater = LayoutInflater.from(context);
		this.context = context;
		this.focusImgList = newsItems;
		viewList = new ArrayList<View>();
		urlList = new ArrayList<ArrayList<NewsItem.ImageListItem>>();
		isOnlyWifi = SettingManager.getWifiDownloadImage(context);

		initData();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		// The large virtual position becomes a real page through position % size. For example,
		// position 5 with 2 views gives page 1.
		if (viewList != null && viewList.size() > 0) {
			try {
				((ViewPager) container).addView(viewList.get(position % viewList.size()), 0);

				ImageView iv = (ImageView) viewList.get(position % viewList.size()).findViewById(R.id.image_view);
				// Any exception while adding the view or loading its image is caught and ignored,
				// and the view is still returned as the page key.
				ImageUtils.loadBitmapOnlyWifi(urlList.get(position % viewList.size()).get(0).getUrl(), iv, isOnlyWifi);
			} catch (Exception e) {
			}
			return viewList.get(position % viewList.size());
		} else {
			return null;
		}
	}

	/**
	 * Opens the target of one focus item. The context must be an Activity, because each launch
	 * casts it to call overridePendingTransition.
	 */
	class MyItemClickListener implements View.OnClickListener {
		int currentPos;

		public MyItemClickListener(int position) {
			this.currentPos = position;
		}

		@Override
		public void onClick(View v) {
			// The item is looked up at click time by the stored index.
			NewsItem item = focusImgList.get(currentPos);
			int redirectType = item.getRedirect_type();
			String redirectUrl = item.getRedirect_url();
			String itemId = item.getItem_id();
			int attribute = item.getAttribute();
			String liveId = null;
			String chatId = null;

			item.getContent();
			String description = item.getDescription();
			int count = item.getComment_num();
			String time = item.getTime();
			String title = item.getContentTitle();
			String share_url = item.getShare_url();
			String videoUrl = item.getVideo();

			// 跳转地址形如 "直播id,聊天室id"
			if (redirectUrl != null && redirectUrl.contains(",")) {
				// A limit of -1 keeps trailing empty strings, so "12," gives liveId "12" and
				// chatId "". Without a comma, both stay null.
				String[] spilt = redirectUrl.split(",", -1);
				liveId = spilt[0];
				chatId = spilt[1];
			}

			// Redirect type 1 opens the detail screen. Attribute 7 adds the video URL, 8 is audio,
			// and any other attribute is text.
			if (redirectType == 1) {
				Intent intent = new Intent(context, TextDetailActivity.class);
				if (attribute == 7) {
					intent.putExtra("type", NewsFragment.VIDEO_TYPE);
					intent.putExtra("video", videoUrl);
				} else if (attribute == 8) {
					intent.putExtra("type", ListenFragment.AUDIO_TYPE);
				} else {
					intent.putExtra("type", NewsFragment.TEXT_TYPE);
				}
				intent.putExtra("itemId", itemId);
				intent.putExtra("title", title);
				intent.putExtra("time", time);
				intent.putExtra("commentNum", count);
				// The first image URL is passed only when the item has images.
				if (item.getImage_list() != null && item.getImage_list().size() > 0)
					intent.putExtra("imgList", item.getImage_list().get(0).getUrl());
				context.startActivity(intent);
				((Activity) context).overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
			} else if (redirectType == 3) { // 话题
				Intent topicIt = new Intent(context, TopicListActivity.class);
				// The redirect URL itself is sent as the topic id.
				topicIt.putExtra("topicId", item.getRedirect_url());
				topicIt.putExtra("topicTitle", item.getTitle());
				context.startActivity(topicIt);
				((Activity) context).overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
			} else if (redirectType == 4) {
				Intent groupTopic = new Intent(context, GroupTopicActivity.class);
				groupTopic.putExtra("topicId", item.getRedirect_url());
				groupTopic.putExtra("title", item.getTitle());
				context.startActivity(groupTopic);
				((Activity) context).overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
			} else if (redirectType == 6) { // 直播詳情
				// Gets the live and chat ids parsed above. Both are null when the redirect URL had
				// no comma.
				Intent intent = new Intent(context, LiveRoomActivity.class);
				intent.putExtra("itemId", itemId);
				intent.putExtra("liveid", liveId);
				intent.putExtra("chatId", chatId);
				intent.putExtra("title", title);
				intent.putExtra("time", time);
				intent.putExtra("time", time);
				intent.putExtra("share_url", share_url);
				intent.putExtra("description", description);
				if (item.getImage_list() != null && item.getImage_list().size() > 0)
					intent.putExtra("imgList", item.getImage_list().get(0).getUrl());
				context.startActivity(intent);
				((Activity) context).overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
			} else if (redirectType == 7) { // 图集
				Intent imgListIt = new Intent(context, PeopleImageViewActivity.class);
				ArrayList<NewsItem.ImageListItem> imgList = item.getImage_list();
				// The whole image list is passed, together with the item itself.
				imgListIt.putExtra("imgList", imgList);
				imgListIt.putExtra("newsItemList", item);
				imgListIt.putExtra("title", title);
				imgListIt.putExtra("share_url", share_url);
				imgListIt.putExtra("time", time);
				imgListIt.putExtra("itemId", itemId);
				context.startActivity(imgListIt);
				((Activity) context).overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
			} else if (redirectType == 8 || redirectType == 2) { // 用系统浏览器打开
				// Types 8 and 2 open the redirect URL in the system browser. Any other redirect
				// type does nothing on a tap.
				IntentUtils.callSystemBrowser(redirectUrl, title, context);
			}

		}
	}
}
