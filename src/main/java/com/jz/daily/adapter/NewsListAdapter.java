/*
 * Turns a list of NewsItem records into list rows of many layouts, plus a top row that hosts a
 * paging gallery of focus images. getItemViewType maps each item's people-news flag or show type
 * to a view type id, getView dispatches on that id to one bind method per layout, and each bind
 * method reuses a recycled row through a holder kept in the view's tag. The main list and the
 * focus-image list are replaced through the update methods, and each of these calls
 * notifyDataSetChanged so the list rebinds. The top row keeps state across binds: the gallery
 * adapter, the flags set by setTopLimit, and the current page index that its page listener writes.
 * Taps on people-news child rows go through jumpToDetail, which picks a target screen from the
 * item's redirect type.
 */
package com.jz.daily.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jz.daily.R;
import com.jz.daily.base.App;
import com.jz.daily.entey.NewsItem;
import com.jz.daily.entey.NewsItem.ImageListItem;
import com.jz.daily.fragment.ListenFragment;
import com.jz.daily.fragment.NewsFragment;
import com.jz.daily.manager.SettingManager;
import com.jz.daily.ui.CitySelectActivity;
import com.jz.daily.ui.GroupTopicActivity;
import com.jz.daily.ui.LiveRoomActivity;
import com.jz.daily.ui.PeopleImageViewActivity;
import com.jz.daily.ui.TextDetailActivity;
import com.jz.daily.ui.TopicListActivity;
import com.jz.daily.util.CheckUtils;
import com.jz.daily.util.DeviceParameter;
import com.jz.daily.util.ImageUtils;
import com.jz.daily.util.IntentUtils;
import com.jz.daily.util.MLog;
import com.jz.daily.util.TimeUtils;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class NewsListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context context;
    /**
     * Gallery adapter for the top row's ViewPager. It outlives single binds, so rebinding the top
     * row can keep the pager where it is instead of resetting it; getTopItemView decides when to
     * replace it.
     */
    private TopGalleryAdapter mAdapter;
    /**
     * Rows shown by the list. It may be null, in which case getCount reports 0 rows and no other
     * method that indexes it is reached through the list.
     */
    private ArrayList<NewsItem> itemList;
    /**
     * Entries for the top gallery. The top row reads titles and attributes from it by page index,
     * and the page listener indexes it with the same reduced position, so it must stay in step
     * with the gallery adapter it was built from.
     */
    private ArrayList<NewsItem> focusImgList;
    /**
     * When true, the top row shows the city bar with a button that opens city selection.
     */
    private boolean cityselectVis = false;
    /**
     * When true, the top row shows the title of the first list item above the gallery.
     */
    private boolean titleTimeVis = false;
    /**
     * View type ids handed to ListView. AbsListView requires each id to lie in 0 to
     * getViewTypeCount() minus 1, so any new id must stay below TOTAL_ITEM_COUNT.
     */
    private static final int TOP_ITEM = 0;
    private static final int SORT_ITEM = 8;
    /**
     * Returned by getViewTypeCount. 16 covers ids 0 to 15, which includes every id returned by
     * getItemViewType apart from -1; the largest is MEMORIAL_HALL_ITEM at 14.
     */
    private static final int TOTAL_ITEM_COUNT = 16;
    private static final int SINGLE_IMAGE_ITEM = 1;
    private static final int COMMON_ITEM = 2;
    private static final int MULTI_IMAGE_ITEM = 3;
    private static final int DOUBLE_TEXT_ITEM = 7;
    private static final int SINGLE_TEXT_ITEM = 6;
    private static final int MEMORIAL_HALL_ITEM = 14;
    /**
     * One-shot switch for the top row. The gallery adapter is built or rebuilt only on the first
     * top-row bind while this is true, and that bind clears it even when nothing gets built; while
     * no gallery adapter exists, each top-row bind tries again. It starts true so the very first
     * bind can build the gallery.
     */
    private boolean limit = true;
    /**
     * Set to true by the first setTopLimit call and not cleared anywhere in this class. Until
     * then, an armed top-row bind only builds a gallery when focus images exist; afterwards it
     * builds one even for an empty list.
     */
    private boolean isCurrentLimit = false;
    /**
     * Index into focusImgList of the page last selected in the gallery. MyPageListener writes it,
     * and getTopItemView reads it on rebind so the title and status flag match the visible page
     * rather than the first one.
     */
    private int currentPos = 0;
    private App app;
    private static final int PEOPLE_NEWS_ITEM = 10;
    private static final int FIRST_TITLE_ITEM = 11;
    private static final int PICTURE_ITEM = 12;
    private static final int MULTI_IMAGE_TEXT_ITEM = 13;
    private static final int RUI = 105;
    private PullToRefreshListView listview;
    /**
     * Read once in the constructor and passed to every image load; a later change to the setting
     * is not seen by this adapter instance.
     */
    private boolean isOnlyWifi = false;

    /**
     * Stores both lists by reference, so the caller's later edits to them show up on the next
     * rebind. The Wi-Fi-only image setting is sampled here and nowhere else.
     */
    public NewsListAdapter(Context context, ArrayList<NewsItem> itemList,
            ArrayList<NewsItem> mFocusImgList) {
        mInflater = LayoutInflater.from(context);
        this.itemList = itemList;
        this.focusImgList = mFocusImgList;
        this.context = context;
        isOnlyWifi = SettingManager.getWifiDownloadImage(context);
    }

    /**
     * A null list gives 0 rows, which keeps ListView from calling getItem, getItemViewType or
     * getView with any position.
     */
    @Override
    public int getCount() {
        if (itemList != null) {
            return itemList.size();
        }
        return 0;
    }

    /**
     * Throws if the position is out of range; ListView only asks for positions below getCount.
     */
    @Override
    public Object getItem(int position) {
        return itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Arms or disarms the one-shot rebuild of the top gallery described on the limit field, and
     * switches the top row to the mode where an armed bind builds a gallery even with no focus
     * images. It does not call notifyDataSetChanged, so the effect comes on the next bind of the
     * top row.
     */
    public void setTopLimit(boolean isLimit) {
        this.limit = isLimit;
        isCurrentLimit = true;
    }

    /**
     * Replaces the list reference outright, so the adapter shares the caller's list instead of
     * copying it. Passing null empties the list view through getCount.
     */
    public void updateDataList(ArrayList<NewsItem> refreshList) {
        this.itemList = refreshList;
        notifyDataSetChanged();
    }

    /**
     * Appends a page of items without touching the caller's lists: the current items and the new
     * ones are copied into a fresh list that then becomes itemList. refreshList must not be null,
     * since addAll is called on it unguarded; a null or empty itemList is treated as no earlier
     * items.
     */
    public void updateMoreDataList(ArrayList<NewsItem> refreshList) {

        // A new list is built rather than adding to itemList, because itemList may be the very
        // list object the caller passed to updateDataList or the constructor.
        ArrayList<NewsItem> tmpList = new ArrayList<NewsItem>();
        if (!CheckUtils.isEmptyList(itemList)) {
            tmpList.addAll(itemList);
        }
        tmpList.addAll(refreshList);
        this.itemList = tmpList;
        notifyDataSetChanged();
    }

    /**
     * Swapping the focus list here does not by itself rebuild the gallery adapter; getTopItemView
     * builds a new one only when armed by setTopLimit or when none exists yet.
     */
    public void updateFocusList(ArrayList<NewsItem> refreshFocusList) {
        this.focusImgList = refreshFocusList;
        notifyDataSetChanged();
    }

    public ArrayList<NewsItem> getDataList() {
        return this.itemList;
    }

    /**
     * Maps an item to a view type id. People-news items take their own layout whatever their show
     * type; otherwise the show type picks one, with 100, 102 and 103 sharing the picture layout.
     */
    @Override
    public int getItemViewType(int position) {
        NewsItem item = itemList.get(position);
        if (item.isPeopleNews()) {
            return PEOPLE_NEWS_ITEM;
        } else {
            int showType = item.getShow_type();
            // An unknown show type yields -1, which equals AdapterView.ITEM_VIEW_TYPE_IGNORE, so
            // ListView does not recycle such rows; getView still binds them with the common
            // layout. For example, show type 5 gives -1 and a common row.
            return (showType == 1 ? SINGLE_IMAGE_ITEM : (showType == 2 ? COMMON_ITEM
                    : (showType == 3 ? MULTI_IMAGE_ITEM
                            : (showType == 6 ? SINGLE_TEXT_ITEM
                                    : (showType == 7 ? DOUBLE_TEXT_ITEM
                                            : (showType == 0 ? TOP_ITEM
                                                    : (showType == 8 ? SORT_ITEM
                                                            : (showType == 101 ? FIRST_TITLE_ITEM
                                                                    : (showType == 103 ? PICTURE_ITEM
                                                                            : (showType == 102 ? PICTURE_ITEM
                                                                                    : (showType == 13 ? MULTI_IMAGE_TEXT_ITEM
                                                                                            : (showType == 104 ? MEMORIAL_HALL_ITEM
                                                                                                    : (showType == 104 ? MEMORIAL_HALL_ITEM
                                                                                                            : (showType == 100 ? PICTURE_ITEM
                                                                                                                    : -1))))))))))))));
        }

    }

    /**
     * Toggles the city bar in the top row and rebinds the list at once so the change shows without
     * waiting for a scroll.
     */
    public void setCitySelectViewVisiable(boolean isVis) {
        cityselectVis = isVis;
        notifyDataSetChanged();
    }

    /**
     * Toggles the line above the gallery that shows the title of the first list item, and rebinds
     * the list at once.
     */
    public void setPeopleNewsTitleVisiable(boolean isVis) {
        titleTimeVis = isVis;
        notifyDataSetChanged();
    }

    /**
     * ListView keeps one scrap pool per view type, so this count must exceed every id that
     * getItemViewType can return apart from -1.
     */
    @Override
    public int getViewTypeCount() {
        return TOTAL_ITEM_COUNT;
    }

    public void setListView(PullToRefreshListView mListView) {
        listview = mListView;

    }

    /**
     * Binds the row holding the focus-image pager. The pager adapter is created only on an armed
     * bind or while there is none, not on every bind, so scrolling the list does not throw the
     * pager back to its start page.
     */
    public View getTopItemView(final int position, View convertView) {
        // A recycled view reaches this method only for rows of the same view type, so a non-null
        // convertView always carries a TopViewHolder in its tag.
        TopViewHolder holder = null;
        if (convertView == null) {
            holder = new TopViewHolder();
            convertView = mInflater.inflate(R.layout.news_top_layout, null);
            holder.mViewPager = (ViewPager) convertView.findViewById(R.id.viewPager);
            holder.currentTv = (TextView) convertView.findViewById(R.id.main_tab_top_gallery_text1);
            holder.countTv = (TextView) convertView.findViewById(R.id.main_tab_top_gallery_text2);
            holder.mStatusFlag = (TextView) convertView.findViewById(R.id.top_flag_text);
            holder.mTitle = (TextView) convertView.findViewById(R.id.top_title);
            holder.mCityView = (RelativeLayout) convertView.findViewById(R.id.city_layout);
            holder.mSelectView = (TextView) convertView.findViewById(R.id.select_city_text);
            holder.mCityText = (TextView) convertView.findViewById(R.id.local_news_text);
            holder.mTitleTime = (TextView) convertView.findViewById(R.id.news_time);
            holder.mTipGroupLayout = (RelativeLayout) convertView.findViewById(R.id.tip_group);
            holder.mMasklayout = (RelativeLayout) convertView.findViewById(R.id.main_tab_mask);
            convertView.setTag(holder);
        } else {
            holder = (TopViewHolder) convertView.getTag();
        }
        // With no focus images the pager and its mask overlay are hidden, but the rest of the row,
        // such as the city bar, can still show.
        if (CheckUtils.isEmptyList(focusImgList)) {
            holder.mViewPager.setVisibility(View.GONE);
            holder.mMasklayout.setVisibility(View.GONE);
        } else {
            holder.mViewPager.setVisibility(View.VISIBLE);
            holder.mMasklayout.setVisibility(View.VISIBLE);
        }
        // The click listener is set again on every bind so it always uses this adapter's current
        // context; the city name is read from the App singleton each time, so a new selection
        // shows after the next rebind.
        if (cityselectVis) {
            holder.mCityView.setVisibility(View.VISIBLE);
            holder.mCityText.setText(App.getInstance().getCityName() + "新闻");
            holder.mSelectView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, CitySelectActivity.class));
                }
            });
        } else {
            holder.mCityView.setVisibility(View.GONE);
        }

        // The pager is resized on every bind from the sizes ImageUtils computes for the context,
        // so recycled rows always get the current top-image size.
        int width = ImageUtils.getTopImageWidth(context);
        int height = ImageUtils.getTopImageHeight(context);
        android.widget.RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(width,
                height);
        holder.mViewPager.setLayoutParams(layout);

        // Shows the title of item 0, not of this row, so it needs itemList to hold at least one
        // item; the top row itself is in that list.
        if (titleTimeVis) {
            holder.mTitleTime.setVisibility(View.VISIBLE);
            holder.mTitleTime.setText("" + itemList.get(0).getTitle());
        } else {
            holder.mTitleTime.setVisibility(View.GONE);
        }

        // Gallery (re)build gate. It passes when the one-shot flag is armed or when no gallery
        // adapter exists yet. The flag is cleared first, so even if no adapter gets built below,
        // the next bind only retries while mAdapter is still null.
        if (limit || mAdapter == null) {
            limit = false;
            // Once setTopLimit has been called, an armed bind always builds a new adapter, even
            // for an empty or null focus list. Before that, a bind only builds one when there is
            // at least one focus image, so an empty list leaves mAdapter null and the next bind
            // tries again.
            if (isCurrentLimit) {
                // First build after setTopLimit: it also resets the page counter text. A rebuild
                // over an existing adapter leaves that text as the page listener last set it.
                if (mAdapter == null) {
                    mAdapter = new TopGalleryAdapter(context, focusImgList);
                    holder.mViewPager.setAdapter(mAdapter);
                    if (!CheckUtils.isEmptyList(focusImgList)) {
                        if (focusImgList != null && focusImgList.size() == 1) {
                            holder.mViewPager.setCurrentItem(0);
                        } else {
                            // With several images the pager starts deep into its page range
                            // instead of at 0, leaving pages to swipe to on either side. Positions
                            // are mapped back to images by position modulo the page count: with 4
                            // pages, position 302 shows entry 2.
                            holder.mViewPager.setCurrentItem(300);
                        }
                    }
                    // The counter is padded with one literal zero: the top row at position 0 shows
                    // "01".
                    holder.currentTv.setText("0" + (position + 1));
                } else {
                    mAdapter = new TopGalleryAdapter(context, focusImgList);
                    holder.mViewPager.setAdapter(mAdapter);
                    if (!CheckUtils.isEmptyList(focusImgList)) {
                        if (focusImgList != null && focusImgList.size() == 1) {
                            holder.mViewPager.setCurrentItem(0);
                        } else {
                            holder.mViewPager.setCurrentItem(300);
                        }
                    }
                }

            } else {
                // Without setTopLimit having been called, nothing is built for an empty focus
                // list, so mAdapter stays null and the gate above passes again on the next bind.
                if (focusImgList != null && focusImgList.size() > 0) {
                    mAdapter = new TopGalleryAdapter(context, focusImgList);
                    holder.mViewPager.setAdapter(mAdapter);
                    if (focusImgList != null && focusImgList.size() == 1) {
                        holder.mViewPager.setCurrentItem(0);
                    } else {
                        holder.mViewPager.setCurrentItem(300);
                    }
                    holder.currentTv.setText("0" + (position + 1));
                }
            }
        }
        // Everything below uses whichever gallery adapter is current, including one kept from an
        // earlier bind, and reads the focus list as it is now.
        if (focusImgList != null && focusImgList.size() > 0) {
            // The page indicator group only makes sense with two or more images; INVISIBLE rather
            // than GONE keeps its space in the layout.
            if (focusImgList.size() > 1) {
                holder.mTipGroupLayout.setVisibility(View.VISIBLE);
            } else {
                holder.mTipGroupLayout.setVisibility(View.INVISIBLE);
            }
            if (mAdapter != null) {
                // The total is zero-padded to two digits: 7 pages gives "07", 12 pages gives "12".
                if (mAdapter.getPageCount() >= 10) {
                    holder.countTv.setText(mAdapter.getPageCount() + "");
                } else {
                    holder.countTv.setText("0" + mAdapter.getPageCount());
                }
            }
            // currentPos survives focus-list updates, so it can point past the end of a shorter
            // new list; in that case the title, status flag and page listener of this row are left
            // as they were on the previous bind.
            if (currentPos < focusImgList.size()) {
                holder.mTitle.setText("" + focusImgList.get(currentPos).getTitle());
                int attribute = focusImgList.get(currentPos).getAttribute();
                setStatusIcon(attribute, holder.mStatusFlag, holder.countTv);

                // A new listener is attached on every bind and replaces the previous one, so it
                // always carries this row's views and the current page count. It relies on
                // mAdapter being non-null here, which holds once focus images exist and a build
                // has run.
                holder.mViewPager.setOnPageChangeListener(new MyPageListener(holder.mViewPager,
                        mAdapter.getPageCount(), holder.currentTv, holder.countTv,
                        holder.mStatusFlag, holder.mTitle, attribute));
            }

        } else {
            // With no focus images the counter shows the row position with the same single-zero
            // padding, and the indicator group is hidden while keeping its space.
            holder.currentTv.setText("0" + (position + 1));
            holder.mTipGroupLayout.setVisibility(View.INVISIBLE);
        }
        return convertView;

    }

    /**
     * Section heading row: shows only the item's title.
     */
    private View getSortItemView(int position, View convertView) {
        SortViewHolder holder = null;
        if (convertView == null) {
            holder = new SortViewHolder();
            convertView = mInflater.inflate(R.layout.item_title_layout, null);
            holder.mSortTitle = (TextView) convertView.findViewById(R.id.sort_title);
            convertView.setTag(holder);
        } else {
            holder = (SortViewHolder) convertView.getTag();
        }

        holder.mSortTitle.setText("" + itemList.get(position).getTitle());
        return convertView;
    }

    /**
     * Standard row: title (or alert title for attribute 3), description, comment count, status
     * flag, optional thumbnail and audio or video markers. It is also the fallback layout for
     * unknown show types.
     */
    private View getCommonItemView(int position, View convertView) {
        CommonViewHoloder holder = null;
        if (convertView == null) {
            holder = new CommonViewHoloder();
            convertView = mInflater.inflate(R.layout.common_layout, null);
            holder.layout = (RelativeLayout) convertView
                    .findViewById(R.id.common_layout_relative_title);
            holder.backImg = (ImageView) convertView.findViewById(R.id.title_img);
            holder.mTitle = (TextView) convertView.findViewById(R.id.title);
            holder.alertTitle = (TextView) convertView.findViewById(R.id.alert_title);
            holder.mCount = (TextView) convertView.findViewById(R.id.comment_count);
            holder.mDescTitle = (TextView) convertView.findViewById(R.id.des_title);
            holder.mFlag = (TextView) convertView.findViewById(R.id.comment_flag_text);
            holder.mAudioPic = (ImageView) convertView.findViewById(R.id.audio_pic);
            holder.mVideoPic = (ImageView) convertView.findViewById(R.id.video_pic);
            holder.mImgLayout = (RelativeLayout) convertView.findViewById(R.id.title_img_layout);
            convertView.setTag(holder);
        } else {
            holder = (CommonViewHoloder) convertView.getTag();
        }

        NewsItem item = itemList.get(position);
        int attribute = item.getAttribute();
        String video = item.getVideo();
        String audio_128 = item.getAudio_128();
        String audio_64 = item.getAudio_64();
        // The audio marker shows for attribute 8, or for attribute 5 when either audio URL is
        // non-empty. The thumbnail branch below can still hide it.
        if (attribute == 8 || (attribute == 5 && CheckUtils.isNoEmptyStr(audio_128)) ||
                (attribute == 5 && CheckUtils.isNoEmptyStr(audio_64))) {
            holder.mAudioPic.setVisibility(View.VISIBLE);
        } else {
            holder.mAudioPic.setVisibility(View.GONE);
        }

        // Any non-empty video URL shows the video marker, whatever the attribute; a row without
        // images hides it again below.
        if (video != null && video.length() > 0 && !video.equals("")) {
            holder.mVideoPic.setVisibility(View.VISIBLE);
        } else {
            holder.mVideoPic.setVisibility(View.GONE);
        }

        ArrayList<ImageListItem> imgList = item.getImage_list();
        String title = item.getTitle();
        int count = item.getComment_num();
        String content = item.getDescription();
        String textContent = item.getContent();
        // Falls back to the full content when the description is empty. getDescription must not
        // return null here, since length() is called on it directly.
        if (content.length() > 0) {
            holder.mDescTitle.setText("" + content);
        } else {
            holder.mDescTitle.setText("" + textContent);
        }
        // Attribute 3 uses the separate alert title view and hides both the normal title and the
        // description; every other attribute shows the normal title with its description. Both
        // branches set all three views, as a recycled row may come from either case.
        if (attribute == 3) {
            holder.mDescTitle.setVisibility(View.GONE);
            holder.alertTitle.setText("" + title);
            holder.alertTitle.setVisibility(View.VISIBLE);
            holder.mTitle.setVisibility(View.GONE);
        } else {
            holder.mTitle.setText("" + title);
            holder.alertTitle.setVisibility(View.GONE);
            holder.mTitle.setVisibility(View.VISIBLE);
            holder.mDescTitle.setVisibility(View.VISIBLE);
        }

        // The count goes through its string form, so only a count of exactly 0 hides it; any other
        // value, negative ones included, is shown.
        if (isHasComment(count + "")) {
            holder.mCount.setVisibility(View.VISIBLE);
            holder.mCount.setText("" + count);
        } else {
            holder.mCount.setVisibility(View.GONE);
        }
        // setStatusIcon runs right after and makes the final choice of flag visibility: it also
        // shows the flag for attribute 8 with the audio label, and hides it for any value outside
        // 1 to 8.
        if (attribute == 1 || attribute == 2 || attribute == 3 || attribute == 4 || attribute == 5
                || attribute == 6 || attribute == 7) {
            holder.mFlag.setVisibility(View.VISIBLE);
        } else {
            holder.mFlag.setVisibility(View.GONE);
        }
        setStatusIcon(attribute, holder.mFlag, holder.mCount);

        // The placeholder is set before loading because a recycled row would otherwise keep
        // showing the previous row's bitmap until the new one arrives, or for good if the Wi-Fi
        // setting blocks the load.
        if (imgList != null && imgList.size() > 0) {
            holder.backImg.setVisibility(View.VISIBLE);
            holder.mImgLayout.setVisibility(View.VISIBLE);
            holder.backImg.setImageResource(R.drawable.pic_default);
            ImageUtils.loadBitmapOnlyWifi(imgList.get(0).getUrl(), holder.backImg, isOnlyWifi);
        } else {
            // Without an image there is nothing to overlay, so the audio and video markers are
            // hidden here even if the checks above turned them on.
            holder.backImg.setVisibility(View.GONE);
            holder.mAudioPic.setVisibility(View.GONE);
            holder.mImgLayout.setVisibility(View.GONE);
            holder.mVideoPic.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Large single-image row: title over one wide picture. The count view is always hidden for
     * this type.
     */
    private View getSingleImgItemView(int position, View convertView) {
        SingleImageHolder holder = null;
        // this item type always inflates a fresh view
        convertView = null;
        if (convertView == null) {
            holder = new SingleImageHolder();
            convertView = mInflater.inflate(R.layout.single_img_layout, null);
            holder.backImg = (ImageView) convertView.findViewById(R.id.single_img);
            holder.mTitle = (TextView) convertView.findViewById(R.id.single_title);
            holder.mCount = (TextView) convertView.findViewById(R.id.single_count);
            convertView.setTag(holder);
        } else {
            holder = (SingleImageHolder) convertView.getTag();
        }

        NewsItem item = itemList.get(position);
        holder.mTitle.setText("" + item.getTitle());
        holder.mCount.setVisibility(View.GONE);

        // The image is sized from ImageUtils for the context with an 8dp top margin converted to
        // pixels, and cropped to fill, so rows keep the same height whatever the source image's
        // aspect ratio.
        int width = ImageUtils.getSingImageWidth(context);
        int height = ImageUtils.getSingImageHeight(context);
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(width, height);
        layout.setMargins(0, DeviceParameter.dip2px(context, 8.0F), 0, 0);
        holder.backImg.setLayoutParams(layout);
        holder.backImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Placeholder first; only the first entry of the image list is loaded, and with no images
        // the placeholder stays.
        holder.backImg.setImageResource(R.drawable.pic_default);
        if (item.getImage_list() != null && item.getImage_list().size() > 0) {
            ImageUtils.loadBitmapOnlyWifi(item.getImage_list().get(0).getUrl(), holder.backImg,
                    isOnlyWifi);
        }
        return convertView;
    }

    /**
     * Text-only row with a status flag. Here setStatusIcon alone decides the flag's visibility, so
     * attributes 1 to 8 show it and any other value hides it.
     */
    private View getSingleTextItemView(int position, View convertView) {
        SingleTextHolder holder = null;
        if (convertView == null) {
            holder = new SingleTextHolder();
            convertView = mInflater.inflate(R.layout.single_text_layout, null);
            holder.mKeyText = (TextView) convertView.findViewById(R.id.keyText);
            holder.mStatusFlag = (TextView) convertView.findViewById(R.id.status_flag_text);
            convertView.setTag(holder);
        } else {
            holder = (SingleTextHolder) convertView.getTag();
        }
        NewsItem item = itemList.get(position);
        int attribute = item.getAttribute();
        setStatusIcon(attribute, holder.mStatusFlag, null);
        String title = item.getTitle();
        // A null title leaves the text untouched, so a recycled row keeps the previous row's text
        // in that case.
        if (title != null) {
            holder.mKeyText.setText("" + title);
        }
        return convertView;
    }

    /**
     * Two-line text row: title plus description or content, comment count and status flag.
     */
    private View getDoubleTextItemView(int position, View convertView) {
        DoubleTextHolder holder = null;
        if (convertView == null) {
            holder = new DoubleTextHolder();
            convertView = mInflater.inflate(R.layout.double_text_layout, null);
            holder.mDoubleTitleText = (TextView) convertView.findViewById(R.id.double_title);
            holder.alertTitleText = (TextView) convertView.findViewById(R.id.alert_title);
            holder.mDoubleCount = (TextView) convertView.findViewById(R.id.double_count);
            holder.mDoubleSubTitle = (TextView) convertView.findViewById(R.id.double_subtitle);
            holder.mDoubleTag = (TextView) convertView
                    .findViewById(R.id.double_text_status_flag_text);
            convertView.setTag(holder);
        } else {
            holder = (DoubleTextHolder) convertView.getTag();
        }

        NewsItem item = itemList.get(position);
        String description = item.getDescription();
        String content = item.getContent();
        int attribute = item.getAttribute();
        // Same fallback as the common row: content is shown when the description is empty, and
        // getDescription must not be null.
        if (description.length() > 0) {
            holder.mDoubleSubTitle.setText("" + description);
        } else {
            holder.mDoubleSubTitle.setText("" + content);
        }
        // Attribute 3 switches to the alert title and hides the subtitle, matching the common row.
        if (attribute == 3) {
            holder.alertTitleText.setText("" + item.getTitle());
            holder.alertTitleText.setVisibility(View.VISIBLE);
            holder.mDoubleTitleText.setVisibility(View.GONE);
            holder.mDoubleSubTitle.setVisibility(View.GONE);
        } else {
            holder.mDoubleTitleText.setText("" + item.getTitle());
            holder.mDoubleTitleText.setVisibility(View.VISIBLE);
            holder.alertTitleText.setVisibility(View.GONE);
            holder.mDoubleSubTitle.setVisibility(View.VISIBLE);
        }

        if (isHasComment(item.getComment_num() + "")) {
            holder.mDoubleCount.setText("" + item.getComment_num());
            holder.mDoubleCount.setVisibility(View.VISIBLE);
        } else {
            holder.mDoubleCount.setVisibility(View.GONE);
        }
        // The flag's visibility is left entirely to setStatusIcon here, unlike the common row.
        setStatusIcon(attribute, holder.mDoubleTag, null);
        return convertView;
    }

    /**
     * Three-image row: title, comment count, status flag and three equal pictures side by side.
     */
    private View getMultiItemView(int position, View convertView) {
        MultiImageHolder holder = null;
        if (convertView == null) {
            holder = new MultiImageHolder();
            convertView = mInflater.inflate(R.layout.multi_img_layout, null);
            holder.mMultiTitle = (TextView) convertView.findViewById(R.id.multi_title);
            holder.mMultiCount = (TextView) convertView.findViewById(R.id.multi_count);
            holder.mMultiLeftImg = (ImageView) convertView.findViewById(R.id.multi_left_img);
            holder.mMultiMiddleImg = (ImageView) convertView.findViewById(R.id.multi_middle_img);
            holder.mMultiRightImg = (ImageView) convertView.findViewById(R.id.multi_right_img);
            holder.tvFlag = (TextView) convertView.findViewById(R.id.com_multi_img_flag_text);
            convertView.setTag(holder);
        } else {
            holder = (MultiImageHolder) convertView.getTag();
        }
        NewsItem item = itemList.get(position);
        ArrayList<ImageListItem> imgList = item.getImage_list();
        holder.mMultiTitle.setText("" + item.getTitle());
        if (isHasComment(item.getComment_num() + "")) {
            holder.mMultiCount.setText("" + item.getComment_num());
            holder.mMultiCount.setVisibility(View.VISIBLE);
        } else {
            holder.mMultiCount.setVisibility(View.GONE);
        }
        int attribute = item.getAttribute();
        if (attribute == 1 || attribute == 2 || attribute == 3 || attribute == 4 || attribute == 5
                || attribute == 6 || attribute == 7) {
            holder.tvFlag.setVisibility(View.VISIBLE);
        } else {
            holder.tvFlag.setVisibility(View.GONE);
        }
        setStatusIcon(attribute, holder.tvFlag, holder.mMultiCount);

        // All three images share one size from ImageUtils. The middle and right ones get a 26
        // pixel left margin (setMargins takes pixels), the left one none, so the gaps fall between
        // the images only.
        int width = ImageUtils.getMulImageWidth(context);
        int height = ImageUtils.getMulImagHeight(context);
        LinearLayout.LayoutParams layoutLeft = new LinearLayout.LayoutParams(width, height);
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(width, height);
        layout.setMargins(26, 0, 0, 0);
        holder.mMultiLeftImg.setLayoutParams(layoutLeft);
        holder.mMultiMiddleImg.setLayoutParams(layout);
        holder.mMultiRightImg.setLayoutParams(layout);
        holder.mMultiLeftImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.mMultiMiddleImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.mMultiRightImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Placeholders are set on all three before any loading so a recycled row never shows the
        // previous row's pictures.
        holder.mMultiLeftImg.setImageResource(R.drawable.pic_default);
        holder.mMultiMiddleImg.setImageResource(R.drawable.pic_default);
        holder.mMultiRightImg.setImageResource(R.drawable.pic_default);
        // Images are loaded only when at least three exist; with fewer, all three slots keep the
        // placeholder rather than filling some of them.
        if (imgList != null && imgList.size() >= 3) {
            ImageUtils.loadBitmapOnlyWifi(imgList.get(0).getUrl(), holder.mMultiLeftImg, isOnlyWifi);
            ImageUtils
                    .loadBitmapOnlyWifi(imgList.get(1).getUrl(), holder.mMultiMiddleImg, isOnlyWifi);
            ImageUtils.loadBitmapOnlyWifi(imgList.get(2).getUrl(), holder.mMultiRightImg, isOnlyWifi);
        }
        return convertView;
    }

    /**
     * Grouped people-news row: a header title and a stack of child rows built from the item's
     * child list. Child views are not recycled; they are inflated anew on every bind.
     */
    private View getPeopleItemView(int position, View convertView) {

        final PeopleNewsHolder peopleholder;
        if (convertView == null) {
            peopleholder = new PeopleNewsHolder();

            convertView = mInflater.inflate(R.layout.people_news_list_item, null);
            peopleholder.parentLayout = (LinearLayout) convertView
                    .findViewById(R.id.people_news_item_parent);
            peopleholder.titleLayout = (RelativeLayout) convertView
                    .findViewById(R.id.people_news_item_layout);
            peopleholder.tvTitle = (TextView) convertView.findViewById(R.id.people_news_item_title);
            convertView.setTag(peopleholder);
        } else {
            peopleholder = (PeopleNewsHolder) convertView.getTag();
        }

        final NewsItem itemParent = itemList.get(position);
        Log.d("wdp", "showtype" + itemList.get(0).getShow_type());
        // The header is hidden for the first row of the list and shown for every later one.
        if (position == 0) {
            MLog.d("显示第一条" + itemList.get(0).getTitle());
            peopleholder.titleLayout.setVisibility(View.GONE);
        } else {
            peopleholder.titleLayout.setVisibility(View.VISIBLE);
        }
        peopleholder.tvTitle.setText(itemParent.getTitle());
        // The holder may come from another group, so its previous child rows are removed before
        // new ones are added; without this, children would pile up on each rebind.
        peopleholder.parentLayout.removeAllViews();
        // Children are laid out in order. A child with images gets its own picture row; a child
        // without images opens a two-column text row and may pull the next child into the second
        // column. Example with children A, B, C all text-only: i=0 pairs A with B and moves i to
        // 1; i=2 puts C alone as the last row and hides its divider.
        if (CheckUtils.isNoEmptyList(itemParent.getChildList())) {
            for (int i = 0; i < itemParent.getChildList().size(); i++) {
            	final NewsItem itemChild = itemParent.getChildList().get(i);
                // Only children whose image list is non-empty reach the picture row, so reading
                // entry 0 of it below cannot go out of range.
                if (CheckUtils.isNoEmptyList(itemChild.getImage_list())) {
                    View childViewPic = mInflater.inflate(R.layout.people_news_child_item_pic,
                            null);
                    TextView tvTitle = (TextView) childViewPic
                            .findViewById(R.id.people_news_child_item_pic_title);
                    TextView tvCount = (TextView) childViewPic
                            .findViewById(R.id.people_news_child_item_pic_count);
                    final View hline = childViewPic
                            .findViewById(R.id.people_news_child_item_pic_hline);
                    ImageView imgPic = (ImageView) childViewPic
                            .findViewById(R.id.people_news_child_item_pic_mg);
                    ImageView audioPic = (ImageView) childViewPic
                            .findViewById(R.id.people_news_child_item_audio_pic);
                    ImageView videoPic = (ImageView) childViewPic
                            .findViewById(R.id.people_news_child_item_video_pic);
                    tvTitle.setText("" + itemChild.getTitle());
                    if (isHasComment(itemChild.getComment_num() + "")) {
                        tvCount.setText("" + itemChild.getComment_num());
                        tvCount.setVisibility(View.VISIBLE);
                    } else {
                        tvCount.setVisibility(View.GONE);
                    }
                    int attribute = itemChild.getAttribute();
                    String video = itemChild.getVideo();
                    MLog.d(itemParent.getTitle() + "" + "第" + (i + 1) + "条" + "attribute:"
                            + attribute);
                    // Child rows decide their markers by attribute alone: 8 shows the audio marker
                    // and 7 the video marker, unlike the common row, which checks the audio and
                    // video URLs.
                    if (attribute == 8) {
                        audioPic.setVisibility(View.VISIBLE);
                    } else {
                        audioPic.setVisibility(View.GONE);
                    }
                    if (attribute == 7) {
                        videoPic.setVisibility(View.VISIBLE);
                    } else {
                        videoPic.setVisibility(View.GONE);
                    }

                    ImageUtils.loadBitmapOnlyWifi(itemChild.getImage_list().get(0).getUrl(),
                            imgPic, isOnlyWifi);
                  
                    // Each child row gets its own click listener bound to its own item, so a tap
                    // opens that child rather than the group.
                    peopleholder.parentLayout.addView(childViewPic);
                    childViewPic.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            jumpToDetail(itemChild);

                        }
                    });
                    // The divider under the very last child is hidden so the group does not end
                    // with a line.
                    if (i == itemParent.getChildList().size() - 1) {
                        hline.setVisibility(View.GONE);
                    }
                } else {
                    // Text-only children share one row with two columns; the first column always
                    // holds the current child.
                    View childViewNoPic = mInflater.inflate(R.layout.people_news_child_item_no_pic,
                            null);
                    LinearLayout childOne = (LinearLayout) childViewNoPic
                            .findViewById(R.id.people_news_child_item_nopic_childone);
                    LinearLayout childTwo = (LinearLayout) childViewNoPic
                            .findViewById(R.id.people_news_child_item_nopic_childtwo);
                    View vline = childViewNoPic.findViewById(R.id.people_news_child_item_nopic_vline);
                    TextView tvTitleOne = (TextView) childViewNoPic
                            .findViewById(R.id.people_news_child_item_nopic_title);
                    TextView tvCountOne = (TextView) childViewNoPic
                            .findViewById(R.id.people_news_child_item_nopic_count);
                    TextView tvTitleTwo = (TextView) childViewNoPic
                            .findViewById(R.id.people_news_child_item_nopic_title2);
                    TextView tvCountTwo = (TextView) childViewNoPic
                            .findViewById(R.id.people_news_child_item_nopic_count2);
                    View hline = childViewNoPic.findViewById(R.id.people_news_child_item_nopic_hline);

                    tvTitleOne.setText("" + itemChild.getTitle());
                    if (isHasComment((itemChild.getComment_num() + ""))) {
                        tvCountOne.setText("" + itemChild.getComment_num());
                        tvCountOne.setVisibility(View.VISIBLE);
                    } else {
                        tvCountOne.setVisibility(View.GONE);
                    }
                    childOne.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            jumpToDetail(itemChild);

                        }
                    });
                    // The second column is only filled when the current child is not last and the
                    // next child is also text-only; a next child with images gets its own picture
                    // row on the next turn of the loop. When the current child is last, neither
                    // branch runs and the second column keeps the visibility the layout gives it.
                    if (i != itemParent.getChildList().size() - 1) {
                    	final NewsItem itemChildNext = itemParent.getChildList().get(i + 1);
                        // The next child is captured in its own final variable so its click
                        // listener opens that child even after the loop index moves on.
                        if (CheckUtils.isEmptyList(itemChildNext.getImage_list())) {
                            childTwo.setVisibility(View.VISIBLE);
                            vline.setVisibility(View.VISIBLE);
                            tvTitleTwo.setText("" + itemChildNext.getTitle());
                            if (isHasComment("" + itemChildNext.getComment_num())) {
                                tvCountTwo.setText("" + itemChildNext.getComment_num());
                                tvCountTwo.setVisibility(View.VISIBLE);
                            } else {
                                tvCountTwo.setVisibility(View.GONE);
                            }
                            childTwo.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    jumpToDetail(itemChildNext);
                                }
                            });
                            // Skips the paired child so the loop does not lay it out again; the
                            // loop's own increment then moves past it.
                            i++;
                        } else {
                            childTwo.setVisibility(View.GONE);
                            vline.setVisibility(View.GONE);
                        }
                    }

                    // Checked after the possible skip, so a pair that ends the list also hides its
                    // divider: with children A and B both text-only, i becomes 1 here, which is
                    // the last index.
                    if (i == itemParent.getChildList().size() - 1) {
                        hline.setVisibility(View.GONE);
                    }
                    peopleholder.parentLayout.addView(childViewNoPic);
                }
            }

        }

        return convertView;
    }

    /**
     * Lead-story row: title, detail text, source, time, comment count, status flag and an optional
     * thumbnail with audio or video markers.
     */
    private View getFirstTitleItemView(int position, View convertView) {
        FirstTitleItemHolder holder = null;
        if (convertView == null) {
            holder = new FirstTitleItemHolder();
            convertView = mInflater.inflate(R.layout.first_title_item, null);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.first_title_item_title);
            holder.tvDetail = (TextView) convertView.findViewById(R.id.first_title_item_text);
            holder.tvOrigin = (TextView) convertView.findViewById(R.id.first_title_item_origin);
            holder.tvTime = (TextView) convertView.findViewById(R.id.first_title_item_time);
            holder.tvCommentCount = (TextView) convertView
                    .findViewById(R.id.first_title_item_comment_count);
            holder.ivImg = (ImageView) convertView.findViewById(R.id.first_title_item_img);
            holder.ivAudio = (ImageView) convertView
                    .findViewById(R.id.first_title_item_audio_pic);
            holder.ivVideo = (ImageView) convertView
                    .findViewById(R.id.first_title_item_video_pic);
            holder.tvFlag = (TextView) convertView.findViewById(R.id.first_title_item_flag_text);
            holder.mImgLayout = (RelativeLayout) convertView
                    .findViewById(R.id.first_title_item_img_layout);
            convertView.setTag(holder);
        } else {
            holder = (FirstTitleItemHolder) convertView.getTag();
        }

        // Guarded against an empty list, although ListView only binds positions below getCount; on
        // an empty list the recycled views are returned unchanged.
        if (!CheckUtils.isEmptyList(itemList)) {
            NewsItem item = itemList.get(position);
            int attribute = item.getAttribute();
            String video = item.getVideo();
            String audio_128 = item.getAudio_128();
            String audio_64 = item.getAudio_64();
            // Same audio rule as the common row: attribute 8, or attribute 5 with either audio URL
            // set.
            if (attribute == 8 || (attribute == 5 && CheckUtils.isNoEmptyStr(audio_128)) ||
                    (attribute == 5 && CheckUtils.isNoEmptyStr(audio_64))) {
                holder.ivAudio.setVisibility(View.VISIBLE);
            } else {
                holder.ivAudio.setVisibility(View.GONE);
            }
            // TextUtils.isEmpty already covers both null and the empty string.
            if (!TextUtils.isEmpty(video) && video.length() > 0) {
                holder.ivVideo.setVisibility(View.VISIBLE);
            } else {
                holder.ivVideo.setVisibility(View.GONE);
            }

            ArrayList<ImageListItem> imgList = item.getImage_list();
            String title = item.getTitle();
            int count = item.getComment_num();
            String content = item.getDescription();
            String textContent = item.getContent();
            holder.tvTitle.setText("" + title);
            if (isHasComment("" + count)) {
                holder.tvCommentCount.setText("" + count);
                holder.tvCommentCount.setVisibility(View.VISIBLE);
            } else {
                holder.tvCommentCount.setVisibility(View.GONE);
            }
            // The source line is shown with a fixed label before it only when a source is present.
            if (!TextUtils.isEmpty(item.getDoings_source())) {
                holder.tvOrigin.setText("来源: " + item.getDoings_source());
                holder.tvOrigin.setVisibility(View.VISIBLE);
            } else {
                holder.tvOrigin.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(item.getTime())) {
                // The time field is parsed as a long number before formatting, so it must hold
                // only digits when it is not empty; any other text makes parseLong throw
                // NumberFormatException during binding.
                holder.tvTime.setText(TimeUtils.getFormatNDateTime(Long.parseLong(item.getTime())));
                holder.tvTime.setVisibility(View.VISIBLE);
            } else {
                holder.tvTime.setVisibility(View.GONE);
            }
            if (content.length() > 0) {
                holder.tvDetail.setText("" + content);
            } else {
                holder.tvDetail.setText("" + textContent);
            }
            // setStatusIcon, called next, has the final say on the flag and also shows it for
            // attribute 8.
            if (attribute == 1 || attribute == 2 || attribute == 3 || attribute == 4 || attribute == 5
                    || attribute == 6 || attribute == 7) {
                holder.tvFlag.setVisibility(View.VISIBLE);
            } else {
                holder.tvFlag.setVisibility(View.GONE);
            }
            setStatusIcon(attribute, holder.tvFlag, holder.tvCommentCount);

            // As in the common row, the placeholder goes in before loading, and a missing image
            // also hides the audio and video markers.
            if (imgList != null && imgList.size() > 0) {
                holder.ivImg.setVisibility(View.VISIBLE);
                holder.mImgLayout.setVisibility(View.VISIBLE);
                holder.ivImg.setImageResource(R.drawable.pic_default);
                ImageUtils.loadBitmapOnlyWifi(imgList.get(0).getUrl(), holder.ivImg, isOnlyWifi);
            } else {
                holder.ivImg.setVisibility(View.GONE);
                holder.ivAudio.setVisibility(View.GONE);
                holder.mImgLayout.setVisibility(View.GONE);
                holder.ivVideo.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * Picture row used for show types 100, 102 and 103. Show type 102 adds a video overlay icon
     * and hides the picture count.
     */
    private View getPicItemView(int position, View convertView) {
        PicItemHolder holder = null;
        if (convertView == null) {
            holder = new PicItemHolder();
            convertView = mInflater.inflate(R.layout.pic_item_layout, null);
            holder.imgLayout = (RelativeLayout) convertView
                    .findViewById(R.id.pic_item_layout_img_layout);
            holder.backImg = (ImageView) convertView.findViewById(R.id.pic_item_layout_img);
            holder.mTitle = (TextView) convertView.findViewById(R.id.pic_item_layou_title);
            holder.mCount = (TextView) convertView.findViewById(R.id.pic_item_layou_count);
            holder.tvPicCount = (TextView) convertView.findViewById(R.id.pic_item_img_count);
            holder.imgVideo = (ImageView) convertView.findViewById(R.id.pic_item_img_video);
            holder.tvFlag = (TextView) convertView
                    .findViewById(R.id.pic_item_layou_flag_text);
            convertView.setTag(holder);
        } else {
            holder = (PicItemHolder) convertView.getTag();
        }
        NewsItem item = itemList.get(position);
        holder.mTitle.setText("" + item.getTitle());
        if (itemList.get(position).getShow_type() == 102) {
            holder.imgVideo.setVisibility(View.VISIBLE);
        } else {
            holder.imgVideo.setVisibility(View.GONE);
        }
        int count = item.getComment_num();
        if (isHasComment(count + "")) {
            holder.mCount.setText("" + count);
            holder.mCount.setVisibility(View.VISIBLE);
        } else {
            holder.mCount.setVisibility(View.GONE);
        }
        int attribute = item.getAttribute();
        // Called before the visibility checks below, so those checks override it: attribute 8 gets
        // the audio label text but ends hidden, and attribute 7 on show type 102 is hidden because
        // the video overlay already marks the row.
        setStatusIcon(attribute, holder.tvFlag, holder.mCount);
        if (attribute == 1 || attribute == 2 || attribute == 3 || attribute == 4 || attribute == 5
                || attribute == 6 || attribute == 7) {
            if (attribute == 7 && itemList.get(position).getShow_type() == 102)
                holder.tvFlag.setVisibility(View.GONE);
            else
                holder.tvFlag.setVisibility(View.VISIBLE);
        } else {
            holder.tvFlag.setVisibility(View.GONE);
        }
        // Width is shared with the single-image row while the height comes from ImageUtils'
        // picture-row height, so this row has its own proportions.
        int width = ImageUtils.getSingImageWidth(context);
        int height = ImageUtils.getPicImageHeight(context);
        LinearLayout.LayoutParams pLayout = new LinearLayout.LayoutParams(width, height);
        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(width, height);

        holder.imgLayout.setLayoutParams(pLayout);
        holder.backImg.setLayoutParams(layout);
        holder.backImg.setLayoutParams(layout);
        holder.backImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.backImg.setImageResource(R.drawable.pic_default);

        // A cover image takes priority over the image list. The picture count is the size of the
        // image list followed by a suffix, so 5 images give "5图"; it shows only when the list is
        // non-empty and the show type is not 102.
        if (!TextUtils.isEmpty(item.getCover())) {
            ImageUtils.loadBitmapOnlyWifi(item.getCover(), holder.backImg, isOnlyWifi);
            if (item.getImage_list() != null && item.getImage_list().size() > 0) {
                holder.tvPicCount.setText(item.getImage_list().size() + "图");

                if (itemList.get(position).getShow_type() == 102) {
                    holder.tvPicCount.setVisibility(View.GONE);
                } else {
                    holder.tvPicCount.setVisibility(View.VISIBLE);
                }
            } else {
                holder.tvPicCount.setVisibility(View.GONE);
            }
        } else if (item.getImage_list() != null && item.getImage_list().size() > 0) {
            // Without a cover, the first list image is loaded and the same count rule applies;
            // with neither, the placeholder stays and the count is hidden.
            ImageUtils.loadBitmapOnlyWifi(item.getImage_list().get(0).getUrl(), holder.backImg,
                    isOnlyWifi);
            holder.tvPicCount.setText(item.getImage_list().size() + "图");
            if (itemList.get(position).getShow_type() == 102) {
                holder.tvPicCount.setVisibility(View.GONE);
            } else {
                holder.tvPicCount.setVisibility(View.VISIBLE);
            }
        } else {
            holder.tvPicCount.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Three-image row with a caption view under each image; the captions get the same layout
     * params as the images so each lines up with its picture.
     */
    private View getMultiImageTextItemView(int position, View convertView) {
        MultiImageTxtHolder holder = null;
        if (convertView == null) {
            holder = new MultiImageTxtHolder();
            convertView = mInflater.inflate(R.layout.muti_img_text_layout, null);
            holder.mMultiTitle = (TextView) convertView.findViewById(R.id.multi_img_text_title);
            holder.mMultiCount = (TextView) convertView.findViewById(R.id.multi_img_text_count);
            holder.mMultiLeftImg = (ImageView) convertView.findViewById(R.id.multi_img_text_left_img);
            holder.mMultiMiddleImg = (ImageView) convertView.findViewById(R.id.multi_img_text_middle_img);
            holder.mMultiRightImg = (ImageView) convertView.findViewById(R.id.multi_img_text_right_img);
            holder.tvLeftImgTxt = (TextView) convertView.findViewById(R.id.multi_img_text_left_txt);
            holder.tvMidImgTxt = (TextView) convertView
                    .findViewById(R.id.multi_img_text_middle_txt);
            holder.tvRightTxt = (TextView) convertView
                    .findViewById(R.id.multi_img_text_right_txt);
            holder.tvFlag = (TextView) convertView.findViewById(R.id.multi_img_flag_text);
            convertView.setTag(holder);
        } else {
            holder = (MultiImageTxtHolder) convertView.getTag();
        }
        NewsItem item = itemList.get(position);
        ArrayList<ImageListItem> imgList = item.getImage_list();
        holder.mMultiTitle.setText("" + item.getTitle());
        if (isHasComment(item.getComment_num() + "")) {
            holder.mMultiCount.setText("" + item.getComment_num());
            holder.mMultiCount.setVisibility(View.VISIBLE);
        } else {
            holder.mMultiCount.setVisibility(View.GONE);
        }
        int attribute = item.getAttribute();
        if (attribute == 1 || attribute == 2 || attribute == 3 || attribute == 4 || attribute == 5
                || attribute == 6 || attribute == 7) {
            holder.tvFlag.setVisibility(View.VISIBLE);
        } else {
            holder.tvFlag.setVisibility(View.GONE);
        }
        setStatusIcon(attribute, holder.tvFlag, holder.mMultiCount);
        int width = ImageUtils.getMulImageWidth(context);
        int height = ImageUtils.getMulImagHeight(context);
        LinearLayout.LayoutParams layoutLeft = new LinearLayout.LayoutParams(width, height);
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(width, height);
        layout.setMargins(26, 0, 0, 0);
        holder.mMultiLeftImg.setLayoutParams(layoutLeft);
        holder.mMultiMiddleImg.setLayoutParams(layout);
        holder.mMultiRightImg.setLayoutParams(layout);
        holder.tvLeftImgTxt.setLayoutParams(layoutLeft);
        holder.tvMidImgTxt.setLayoutParams(layout);
        holder.tvRightTxt.setLayoutParams(layout);
        holder.mMultiLeftImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.mMultiMiddleImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.mMultiRightImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.mMultiLeftImg.setImageResource(R.drawable.pic_default);
        holder.mMultiMiddleImg.setImageResource(R.drawable.pic_default);
        holder.mMultiRightImg.setImageResource(R.drawable.pic_default);
        // As in the plain three-image row, all images load only when at least three exist;
        // otherwise the placeholders remain.
        if (imgList != null && imgList.size() >= 3) {
            ImageUtils.loadBitmapOnlyWifi(imgList.get(0).getUrl(), holder.mMultiLeftImg, isOnlyWifi);
            ImageUtils
                    .loadBitmapOnlyWifi(imgList.get(1).getUrl(), holder.mMultiMiddleImg, isOnlyWifi);
            ImageUtils.loadBitmapOnlyWifi(imgList.get(2).getUrl(), holder.mMultiRightImg, isOnlyWifi);
        }

        return convertView;
    }

    /**
     * Memorial hall row: icon, name, description or content, and comment count.
     */
    private View getMemorialHallItemView(int position, View convertView) {
        MemorialHallItemHolder holder = null;
        if (convertView == null) {
            holder = new MemorialHallItemHolder();
            convertView = mInflater.inflate(R.layout.memorial_hall_layout, null);
            holder.imgIcon = (ImageView) convertView.findViewById(R.id.memorial_hall_icon);
            holder.tvName = (TextView) convertView.findViewById(R.id.memorial_hall_name);
            holder.tvDetails = (TextView) convertView.findViewById(R.id.memorial_hall_detail);
            holder.tvCount = (TextView) convertView.findViewById(R.id.memorial_hall_count);
            convertView.setTag(holder);
        } else {
            holder = (MemorialHallItemHolder) convertView.getTag();
        }
        NewsItem item = itemList.get(position);
        ArrayList<ImageListItem> imgList = item.getImage_list();
        int count = item.getComment_num();
        if (isHasComment(count + "")) {
            holder.tvCount.setText("" + count);
            holder.tvCount.setVisibility(View.VISIBLE);
        } else {
            holder.tvCount.setVisibility(View.GONE);
        }
        holder.tvName.setText("" + item.getTitle());
        String content = item.getDescription();
        String textContent = item.getContent();
        // Same description-then-content fallback as the other text rows; getDescription must not
        // return null.
        if (content.length() > 0) {
            holder.tvDetails.setText("" + content);
        } else {
            holder.tvDetails.setText("" + textContent);
        }
        if (imgList != null && imgList.size() > 0) {
            holder.imgIcon.setVisibility(View.VISIBLE);
            holder.imgIcon.setImageResource(R.drawable.pic_default);
            ImageUtils.loadBitmapOnlyWifi(imgList.get(0).getUrl(), holder.imgIcon, isOnlyWifi);
        } else {
            holder.imgIcon.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Every bind method gets the recycled view as ListView passed it; ListView only passes views
     * created for the same view type, so each method's holder cast matches.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if (type == TOP_ITEM) {
            convertView = getTopItemView(position, convertView);
        } else if (type == SORT_ITEM) {
            convertView = getSortItemView(position, convertView);
        } else if (type == SINGLE_IMAGE_ITEM) {
            convertView = getSingleImgItemView(position, convertView);
        } else if (type == COMMON_ITEM) {
            convertView = getCommonItemView(position, convertView);
        } else if (type == MULTI_IMAGE_ITEM) {
            convertView = getMultiItemView(position, convertView);
        } else if (type == SINGLE_TEXT_ITEM) {
            convertView = getSingleTextItemView(position, convertView);
        } else if (type == DOUBLE_TEXT_ITEM) {
            convertView = getDoubleTextItemView(position, convertView);
        } else if (type == PEOPLE_NEWS_ITEM) {
            convertView = getPeopleItemView(position, convertView);
        } else if (type == FIRST_TITLE_ITEM) {
            convertView = getFirstTitleItemView(position, convertView);
        } else if (type == PICTURE_ITEM) {
            convertView = getPicItemView(position, convertView);
        } else if (type == MULTI_IMAGE_TEXT_ITEM) {
            convertView = getMultiImageTextItemView(position, convertView);
        } else if (type == MEMORIAL_HALL_ITEM) {
            convertView = getMemorialHallItemView(position, convertView);
        } else {
            // Also reached for type -1; those rows are not recycled by ListView, so convertView
            // here is normally null and a fresh common row is inflated.
            convertView = getCommonItemView(position, convertView);
        }
        return convertView;

    }

    /**
     * Sets a status label from the attribute: 1 to 8 each pick a string resource and show the
     * flag, any other value hides it. Callers that set the flag's visibility afterwards override
     * this.
     */
    public void setStatusIcon(int attribute, TextView mFlag, TextView countTv) {
        if (attribute == 1) {
            mFlag.setText(context.getString(R.string.project));
            mFlag.setVisibility(View.VISIBLE);
        } else if (attribute == 2) {
            mFlag.setText(context.getString(R.string.multiple));
            mFlag.setVisibility(View.VISIBLE);
        } else if (attribute == 3) {
            mFlag.setText(context.getString(R.string.alerts));
            mFlag.setVisibility(View.VISIBLE);
        } else if (attribute == 4) {
            mFlag.setText(context.getString(R.string.recommended));
            mFlag.setVisibility(View.VISIBLE);
        } else if (attribute == 5) {
            mFlag.setText(context.getString(R.string.exclusive));
            mFlag.setVisibility(View.VISIBLE);
        } else if (attribute == 6) {
            mFlag.setText(context.getString(R.string.live));
            mFlag.setVisibility(View.VISIBLE);
        } else if (attribute == 7) {
            mFlag.setText(context.getString(R.string.video));
            mFlag.setVisibility(View.VISIBLE);
        } else if (attribute == 8) {
            mFlag.setText(context.getString(R.string.audio));
            mFlag.setVisibility(View.VISIBLE);
        } else {
            mFlag.setVisibility(View.GONE);
        }

    }

    /**
     * View lookups for the top row, filled once when the row is inflated and kept in its tag.
     */
    static class TopViewHolder {
        TextView countTv;
        TextView currentTv;
        ViewPager mViewPager;
        TextView mStatusFlag;
        TextView mTitle;
        RelativeLayout mCityView;
        TextView mSelectView;
        TextView mCityText;
        TextView mTitleTime;
        RelativeLayout mTipGroupLayout;
        RelativeLayout mMasklayout;
    }

    static class SortViewHolder {
        TextView mSortTitle;

    }

    static class CommonViewHoloder {
        ImageView backImg;
        TextView mTitle;
        TextView alertTitle;
        TextView mCount;
        RelativeLayout layout;
        TextView mDescTitle;
        TextView mFlag;
        ImageView mAudioPic;
        ImageView mVideoPic;
        RelativeLayout mImgLayout;
    }

    static class MemorialHallItemHolder {

        ImageView imgIcon;
        TextView tvName;
        TextView tvDetails;
        TextView tvCount;
    }

    /**
     * Keeps the top row's page counter, title and status flag in step with the gallery. It is an
     * inner class so it can write the adapter's currentPos, which getTopItemView reads on rebind.
     */
    class MyPageListener implements ViewPager.OnPageChangeListener {
        /**
         * Number of gallery pages taken from the adapter when the listener was made; it is the
         * divisor that maps pager positions to focus entries.
         */
        int pageCount = 0;
        TextView currentTv;
        TextView countTv;
        TextView mStatusFlag;
        TextView mTitle;
        int attribute = 0;
        ViewPager viewPager;

        public MyPageListener(ViewPager mViewPager, int pageCount, TextView currentTv,
                TextView countTv, TextView mStatusFlag, TextView mTitle, int attribute) {
            this.pageCount = pageCount;
            this.currentTv = currentTv;
            this.countTv = countTv;
            this.mStatusFlag = mStatusFlag;
            this.mTitle = mTitle;
            this.attribute = attribute;
            this.viewPager = mViewPager;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            int page = state % pageCount;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Maps the pager position back to a focus entry and stores it in the adapter. Example:
            // pageCount 4 and position 302 give entry 2; the counter then shows "03" and the total
            // "04". The entry is used as an index into focusImgList, so the page count must not
            // exceed that list's size.
            int currentPos = position % pageCount;
            NewsListAdapter.this.currentPos = currentPos;
            // Single digits get a leading zero: entry 2 shows "03", entry 11 shows "12".
            if ((currentPos + 1) >= 10) {
                currentTv.setText((currentPos + 1) + "");
            } else {
                currentTv.setText("0" + (currentPos + 1));
            }

            if (pageCount >= 10) {
                countTv.setText(pageCount + "");
            } else {
                countTv.setText("0" + pageCount);
            }
            // The label and title are read from the selected entry itself, not from the attribute
            // captured when the listener was made.
            setStatusIcon(focusImgList.get(currentPos).getAttribute(), mStatusFlag, null);
            mTitle.setText("" + focusImgList.get(currentPos).getTitle());

        }
    }

    static class SingleImageHolder {
        ImageView backImg;
        TextView mTitle;
        TextView mCount;
    }

    static class SingleTextHolder {
        TextView mKeyText;
        TextView mStatusFlag;
    }

    static class MultiImageHolder {
        TextView mMultiTitle;
        TextView mMultiCount;
        ImageView mMultiLeftImg;
        ImageView mMultiMiddleImg;
        ImageView mMultiRightImg;
        TextView tvFlag;
    }

    static class MultiImageTxtHolder {
        TextView mMultiTitle;
        TextView mMultiCount;
        ImageView mMultiLeftImg;
        ImageView mMultiMiddleImg;
        ImageView mMultiRightImg;
        TextView tvLeftImgTxt;
        TextView tvMidImgTxt;
        TextView tvRightTxt;
        TextView tvFlag;
    }

    static class DoubleTextHolder {
        TextView mDoubleTitleText;
        TextView alertTitleText;
        TextView mDoubleCount;
        TextView mDoubleSubTitle;
        TextView mDoubleTag;
    }

    static class PeopleNewsHolder {
        TextView tvTitle;
        LinearLayout parentLayout;
        RelativeLayout titleLayout;
    }

    static class PicItemHolder {
        RelativeLayout imgLayout;
        ImageView backImg;
        ImageView imgVideo;
        TextView tvPicCount;
        TextView mTitle;
        TextView mCount;
        TextView tvFlag;
    }

    static class FirstTitleItemHolder {
        TextView tvTitle;
        TextView tvDetail;
        TextView tvTime;
        TextView tvCommentCount;
        ImageView ivImg;
        ImageView ivVideo;
        ImageView ivAudio;
        TextView tvOrigin;
        TextView tvFlag;
        RelativeLayout mImgLayout;
    }

    /**
     * Opens the screen for a news item chosen by its redirect type: 1 a text, video or audio
     * detail page, 3 a topic list, 4 a group topic, 6 a live room, 7 an image viewer, 2 or 8 the
     * system browser. Any other type does nothing.
     */
    private void jumpToDetail(final NewsItem item) {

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
        String title = item.getTitle();
        String author = item.getAuthor();
        String contentTitle = item.getContentTitle();
        String videoUrl = item.getVideo();
        String audio_128 = item.getAudio_128();
        String audio_64 = item.getAudio_64();
        // Both stay null unless redirect_url holds a comma, so the live room gets null IDs for a
        // URL without one.
        String liveId = null;
        String chatId = null;
        // For live rooms, redirect_url holds "liveId,chatId": "12,34" gives liveId "12" and chatId
        // "34". Without a comma both stay null. Trailing empty parts are kept, so "12," gives
        // chatId "".
        if (redirectUrl != null && redirectUrl.contains(",")) {
            String[] spilt = redirectUrl.split(",", -1);
            liveId = spilt[0];
            chatId = spilt[1];
        }
        // The detail page's type extra follows the attribute: 7 sends the video URL, 8 sends both
        // audio URLs, and anything else opens as text.
        if (redirectType == 1) {
            Intent intent = new Intent(context, TextDetailActivity.class);
            if (attribute == 7) {
                intent.putExtra("type", NewsFragment.VIDEO_TYPE);
                intent.putExtra("video", videoUrl);
                MLog.d("type:1003          video:" + videoUrl);
            } else if (attribute == 8) {
                intent.putExtra("type", ListenFragment.AUDIO_TYPE);
                intent.putExtra("audio_128", audio_128);
                intent.putExtra("audio_64", audio_64);

            } else {
                intent.putExtra("type", NewsFragment.TEXT_TYPE);
            }

            // Content is only sent when non-empty, so the detail page can tell an absent body from
            // a supplied one.
            if (content != null && !content.equals("") && content.length() > 0) {
                intent.putExtra("content", content);
            }

            intent.putExtra("fragment", 1);
            intent.putExtra("itemId", itemId);
            // The title extras in every branch carry getContentTitle(), not the list title shown
            // in the row.
            intent.putExtra("title", contentTitle);
            intent.putExtra("time", time);
            intent.putExtra("commentNum", count);
            intent.putExtra("doingResource", doingResource);
            intent.putExtra("author", author);
            intent.putExtra("description", description);
            if (item.getImage_list() != null && item.getImage_list().size() > 0) {
                intent.putExtra("imgList", item.getImage_list().get(0).getUrl());
            }
            // The context is cast to Activity for the slide-in transition in each in-app branch,
            // so this adapter must be built with an Activity context for those redirect types.
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.common_in_from_right,
                    R.anim.common_out_to_left);
        } else if (redirectType == 3) {
            // For topic lists and group topics the redirect URL is passed as the topic id as it
            // stands.
            Intent topicIt = new Intent(context, TopicListActivity.class);
            topicIt.putExtra("topicId", item.getRedirect_url());
            topicIt.putExtra("fragment", 1);
            topicIt.putExtra("topicTitle", contentTitle);
            context.startActivity(topicIt);
            ((Activity) context).overridePendingTransition(R.anim.common_in_from_right,
                    R.anim.common_out_to_left);
        } else if (redirectType == 4) {
            Intent groupTopic = new Intent(context, GroupTopicActivity.class);
            groupTopic.putExtra("topicId", item.getRedirect_url());
            groupTopic.putExtra("title", contentTitle);
            context.startActivity(groupTopic);
            ((Activity) context).overridePendingTransition(R.anim.common_in_from_right,
                    R.anim.common_out_to_left);
        } else if (redirectType == 6) {
            // The live room gets the two parts split from redirect_url and, when present, the
            // first image URL as its picture.
            Intent intent = new Intent(context, LiveRoomActivity.class);
            intent.putExtra("itemId", itemId);
            intent.putExtra("liveid", liveId);
            intent.putExtra("share_url", share_url);
            intent.putExtra("chatId", chatId);
            intent.putExtra("title", contentTitle);
            intent.putExtra("time", time);
            intent.putExtra("description", description);
            if (item.getImage_list() != null && item.getImage_list().size() > 0) {
                intent.putExtra("imgList", item.getImage_list().get(0).getUrl());
            }
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.common_in_from_right,
                    R.anim.common_out_to_left);
        } else if (redirectType == 7) {
            // The whole image list and the item itself go in the intent, so both must be types
            // that intent extras accept; the viewer gets every picture, not only the first.
            Intent imgListIt = new Intent(context, PeopleImageViewActivity.class);
            ArrayList<ImageListItem> imgList = item.getImage_list();
            imgListIt.putExtra("imgList", imgList);
            imgListIt.putExtra("newsItemList", item);
            imgListIt.putExtra("title", contentTitle);
            imgListIt.putExtra("time", time);
            imgListIt.putExtra("commentNum", count);
            imgListIt.putExtra("itemId", itemId);
            imgListIt.putExtra("share_url", share_url);
            imgListIt.putExtra("description", description);
            context.startActivity(imgListIt);
            ((Activity) context).overridePendingTransition(R.anim.common_in_from_right,
                    R.anim.common_out_to_left);
        } else if (redirectType == 8 || redirectType == 2) {
            // Both external redirect types open the raw redirect URL through IntentUtils with the
            // content title.
            IntentUtils.callSystemBrowser(redirectUrl, contentTitle, context);
        }
    }

    /**
     * Decides whether a comment count is shown. Callers pass the count as text, so an empty string
     * or exactly "0" hides it; any other text, "-1" included, counts as having comments.
     */
    private boolean isHasComment(String count) {

        boolean isHas = true;
        if (TextUtils.isEmpty(count) || count.equals("0")) { // 评论数为0，不显示评论数。
            isHas = false;
        }

        return isHas;
    }

}
