/*
 * Runs a looping image carousel over news focus items and opens the matching screen when a page is
 * tapped. initData turns focusImgList into urlList, one image list per item with a blank
 * placeholder where an item has none, and into viewList, pre-inflated pages whose click listeners
 * are each bound to an item index. instantiateItem maps a virtual position onto a view and an
 * image by modulo, moves the view into the pager and loads its first image, following the
 * wifi-only setting. setRefreshImgList rebuilds both lists, and the pager then rebuilds every
 * page.
 */
package com.jz.daily.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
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
 * Looping pager of focus items. Each item has one pre-inflated page view (two when there are two or
 * three items, so the pages the pager holds while it scrolls never share a view) that is reused for
 * every virtual position mapping to it.
 */
public class TopGalleryAdapter extends PagerAdapter {

    private LayoutInflater mInflater;

    private ArrayList<NewsItem> focusImgList;
    private Context context;

    ArrayList<View> viewList;
    /**
     * Image lists parallel to focusImgList by index, so after initData urlList.size() equals the
     * item count.
     */
    private ArrayList<ArrayList<NewsItem.ImageListItem>> urlList;

    /**
     * Read only in the constructor, so a changed wifi setting takes effect only in a new adapter.
     */
    private boolean isOnlyWifi;

    public TopGalleryAdapter(Context context, ArrayList<NewsItem> focusImgList) {
        mInflater = LayoutInflater.from(context);
        this.focusImgList = focusImgList;
        this.context = context;
        this.viewList = new ArrayList<View>();
        this.urlList = new ArrayList<ArrayList<NewsItem.ImageListItem>>();
        isOnlyWifi = SettingManager.getWifiDownloadImage(context);
        initData();
    }

    /**
     * Clears the old list before swapping in the new one; initData then rebuilds views and urls
     * before the pager is notified.
     */
    public void setRefreshImgList(ArrayList<NewsItem> focusImgList) {
        this.focusImgList.clear();
        this.focusImgList = focusImgList;
        initData();
        notifyDataSetChanged();
    }

    /**
     * Both lists are replaced rather than cleared, so destroyItem can tell views from a replaced
     * list from current ones.
     */
    private void initData() {
        viewList = new ArrayList<View>();
        urlList = new ArrayList<ArrayList<NewsItem.ImageListItem>>();

        if (CheckUtils.isNoEmptyList(focusImgList)) {
            for (int j = 0; j < focusImgList.size(); j++) {
                if (CheckUtils.isNoEmptyList(focusImgList.get(j).getImage_list())) {
                    urlList.add(focusImgList.get(j).getImage_list());
                } else {
                    // An item without images gets one blank entry, which keeps urlList aligned
                    // with focusImgList and keeps get(0) in instantiateItem valid.
                    NewsItem.ImageListItem item = new NewsItem.ImageListItem();
                    item.setDescription("");
                    item.setTitle("");
                    item.setUrl("");
                    ArrayList<NewsItem.ImageListItem> list = new ArrayList<NewsItem.ImageListItem>();
                    list.add(item);
                    urlList.add(list);
                }
            }

            // Fewer than four items get twice as many views as items, and four or more get one
            // each: 3 items give 6 views, 5 items give 5.
            for (int i = 0; i < (focusImgList.size() < 4 ? 2 : 1) * focusImgList.size(); i++) {
                viewList.add(mInflater.inflate(R.layout.top_layout_item, null));
            }
        }

        if (CheckUtils.isNoEmptyList(viewList)) {
            for (int m = 0; m < viewList.size(); m++) {
                // View m serves item m mod the item count, so with 3 items and 6 views, view 4
                // opens item 1.
                viewList.get(m).setOnClickListener(new MyItemClickListener(m % focusImgList.size()));
            }
        }

    }

    /**
     * The real number of items, as opposed to getCount's looping count.
     */
    public int getPageCount() {
        return focusImgList != null && focusImgList.size() > 0 ? focusImgList.size() : 0;
    }

    // With more than one page the count is effectively endless so the gallery can loop
    @Override
    public int getCount() {
        return focusImgList != null && focusImgList.size() > 0 ? focusImgList.size() > 1 ? Integer.MAX_VALUE : 1 : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    // Every page is rebuilt after setRefreshImgList, from the new views.
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * Only views of a replaced list are removed. The current views are kept because the same few
     * views serve many virtual positions, and instantiateItem moves each one to its new position.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        if (!viewList.contains(object)) {
            ((ViewPager) container).removeView((View) object);
        }
    }

    @Override
    public Object instantiateItem(View container, int position) {

        // One modulo picks both the view and the image. With 3 items and 6 views, position 7 takes
        // view 1 and image list 1, which belong to the same item because the view count is a
        // multiple of the item count.
        if (viewList != null && viewList.size() > 0) {
            // Failures while moving the view or loading its image are swallowed, and the view is
            // still returned.
            try {
                // The view is removed before it is re-added, which detaches it from any earlier
                // position, because Android rejects adding a view that already has a parent.
                Log.d("wdp", "arg1" + position);
                ((ViewPager) container).removeView(viewList.get(position % viewList.size()));
                ((ViewPager) container).addView(viewList.get(position % viewList.size()), 0);
                ImageView iv = (ImageView) viewList.get(position % viewList.size()).findViewById(R.id.image_view);
                ImageUtils.loadBitmapOnlyWifi(urlList.get(position % urlList.size()).get(0).getUrl(), iv, isOnlyWifi);
            } catch (Exception e) {
            }
            // The view itself is the page key, matching the identity check in isViewFromObject.
            return viewList.get(position % viewList.size());

        } else {
            // An empty item list has no views, so no page object is made.
            return null;
        }
    }

    class MyItemClickListener implements View.OnClickListener {
        /**
         * Index into focusImgList, fixed when initData ran; the item itself is read from the
         * current list at click time.
         */
        int currentPos;

        public MyItemClickListener(int position) {
            currentPos = position;
        }

        @Override
        public void onClick(View v) {

            NewsItem item = focusImgList.get(currentPos);
            int redirectType = item.getRedirect_type();
            String redirectUrl = item.getRedirect_url();
            String itemId = item.getItem_id();
            String share_url = item.getShare_url();
            int attribute = item.getAttribute();
            item.getContent();
            String description = item.getDescription();
            int count = item.getComment_num();
            String time = item.getTime();
            String title = item.getContentTitle();
            String videoUrl = item.getVideo();
            String liveId = null;
            String chatId = null;
            // "a,b" yields live id "a" and chat id "b", and "a," an empty chat id. Without a comma
            // both stay null, and parts after the second are ignored.
            if(redirectUrl!=null){
            	if(redirectUrl.contains(",")){
            		String[] spilt = redirectUrl.split(",", -1);
            		liveId = spilt[0];
            		chatId = spilt[1];
            	}
            }

            // redirect_type chooses the screen: 1 opens article detail, 3 a topic list, 4 a group
            // topic, 6 a live room, 7 the image viewer, and 2 or 8 the system browser; any other
            // value does nothing.
            if (redirectType == 1) {
                Intent intent = new Intent(context, TextDetailActivity.class);
                // Attribute 7 opens the detail as video with its url, 8 as audio, and any other
                // value as text.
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
                // The first image's url is passed, and only when the item has images.
                if (item.getImage_list() != null && item.getImage_list().size() > 0) {
                    intent.putExtra("imgList", item.getImage_list().get(0).getUrl());
                }

                // The transition override casts context to Activity, so every branch that opens a
                // screen needs an Activity context.
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
            } else if (redirectType == 3) {
                Intent topicIt = new Intent(context, TopicListActivity.class);
                // Here the whole redirect_url is the topic id, unlike type 6, where it is split.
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
            } else if (redirectType == 6) {
                Intent intent = new Intent(context, LiveRoomActivity.class);
                intent.putExtra("itemId", itemId);
                // The live and chat ids come from the split above and are null when redirect_url
                // has no comma.
                intent.putExtra("liveid", liveId);
                intent.putExtra("chatId", chatId);
                intent.putExtra("title", title);
                intent.putExtra("share_url", share_url);
                intent.putExtra("time", time);
                intent.putExtra("description", description);
                if (item.getImage_list() != null && item.getImage_list().size() > 0) {
                    intent.putExtra("imgList", item.getImage_list().get(0).getUrl());
                }
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
            } else if (redirectType == 7) {
                Intent imgListIt = new Intent(context, PeopleImageViewActivity.class);
                ArrayList<NewsItem.ImageListItem> imgList = item.getImage_list();
                imgListIt.putExtra("imgList", imgList);
                imgListIt.putExtra("newsItemList", item);
                imgListIt.putExtra("title", title);
                imgListIt.putExtra("time", time);
                imgListIt.putExtra("itemId", itemId);
                imgListIt.putExtra("commentNum", count);
                imgListIt.putExtra("share_url", share_url);
                context.startActivity(imgListIt);
                ((Activity) context).overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);

            } else if (redirectType == 8 || redirectType == 2) {
                // Types 2 and 8 open redirect_url in the system browser, passing the content title
                // along.
                IntentUtils.callSystemBrowser(redirectUrl, title, context);
            }

        }
    }
}
