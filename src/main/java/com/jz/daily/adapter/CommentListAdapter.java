/*
 * Supplies the rows of a scrolling news list, each drawn with one of many layouts. getItemViewType
 * turns each NewsItem's people-news flag and show_type into a view type, and getView passes the
 * row to a builder for that type. On a fresh view the builder inflates the layout once and caches
 * its child views in a small holder stored with setTag; on a recycled view it reads the holder
 * back and only rebinds data. The top row hosts a ViewPager of focus images: getTopItemView builds
 * its CommentGalleryAdapter, while MyPageListener writes the selected page into currentPos, which
 * the next bind reads back. Row taps go to jumpToDetail, which picks a screen from the item's
 * redirect_type, and the public setters swap lists and call notifyDataSetChanged.
 */
package com.jz.daily.adapter;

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
import com.jz.daily.util.DeviceParameter;
import com.jz.daily.util.ImageUtils;
import com.jz.daily.util.IntentUtils;
import com.jz.daily.util.MLog;
import com.jz.daily.util.TimeUtils;

import java.util.ArrayList;

/**
 * Extends BaseAdapter, so the list calls getCount, getItemViewType and getView. Because the list
 * hands a recycled convertView only to a row of the same view type, each builder can cast getTag()
 * to its own holder class without checking.
 */
public class CommentListAdapter extends BaseAdapter {
    private LayoutInflater     mInflater;
    /**
     * Rows of the list. May be null, which getCount reports as 0. The setters replace this
     * reference and never add to the held list in place.
     */
    private ArrayList<NewsItem> itemList;
    /**
     * Entries for the top pager. getTopItemView hides the whole top row when this is null or
     * empty, and MyPageListener and currentPos both index into it.
     */
    private ArrayList<NewsItem> focusImgList; // 焦点图
    /**
     * Starts true, so the first bind of the top row with a non-empty focus list builds the pager
     * adapter. getTopItemView clears it after building, and only setTopLimit(true) makes a later
     * bind build again.
     */
    private boolean limit = true;
    /**
     * Pager adapter for the focus images. It is created in getTopItemView, and its getPageCount
     * feeds both countTv and the page listener.
     */
    private CommentGalleryAdapter mAdapter;
    /**
     * getItemViewType returns values from 0 to 15, or -1. The list needs every non-negative type
     * to be below this count, so any new view type of 16 or above means raising this number.
     */
    private static final int TOTAL_ITEM_COUNT  = 16; // 评论文章列表类型总数量。与getViewTypeCount（）方法里数量对应
    // 第一条标题类型
    public static final int  NEW_TITLE         = 101;
    /**
     * Show type 0 and view type 0, used for the focus-image pager row.
     */
    private static final int TOP_ITEM          = 0;       // TOP
    /**
     * Set by setTopLimit and never cleared. It only chooses which pager-building branch
     * getTopItemView takes.
     */
    private boolean          isCurrentLimit     = false;

    private static final int SINGLE_IMAGE_ITEM = 1;       // 单图

    private static final int COMMON_ITEM       = 2;

    /**
     * The largest view type in use; show_type RUI (105) maps here.
     */
    private static final int COMMENT_ITEM      = 15;       // 可评论列表文章

    private static final int MULTI_IMAGE_ITEM  = 3;       // 多图（三图）

    private static final int SINGLE_TEXT_ITEM  = 6;       // 单文字

    private static final int DOUBLE_TEXT_ITEM  = 7;       // 两条文字标题（没图片）

    private static final int SORT_ITEM         = 8;       // 排行标题

    /**
     * Chosen from NewsItem.isPeopleNews() before show_type is looked at.
     */
    private static final int PEOPLE_NEWS_ITEM  = 10;      // 人民号

    private static final int FIRST_TITLE_ITEM  = 11;      // 第一条标题

    /**
     * A view type only: both show_type 103 and show_type 102 map to it, and getPicItemView tells
     * them apart by reading show_type again.
     */
    private static final int PICTURE_ITEM      = 12;      // 图片

    /**
     * Show type code that getItemViewType maps to PICTURE_ITEM.
     */
    private static final int PIC_KU            = 103;

    /**
     * Show type code that also maps to PICTURE_ITEM. In getPicItemView it adds the video icon and
     * hides the picture count.
     */
    private static final int EIGHT_ONE_TV      = 102;

    private static final int MULTI_IMAGE_TEXT_ITEM = 13; // 多图文

    /**
     * View type reached from show_type 104. A raw show_type of 14 is not listed in the switch and
     * falls to the default.
     */
    private static final int MEMORIAL_HALL_ITEM = 14;    // 烈士纪念馆

    private static final int HERO_MEMORIAL_HALL = 104;   // 英雄纪念馆

    /**
     * Show type code that getItemViewType maps to COMMENT_ITEM.
     */
    private static final int RUI = 105;

    private Context          context;

    /**
     * Index into focusImgList of the page MyPageListener last selected. getTopItemView uses it to
     * pick the top row's title and flag, so it must stay below focusImgList.size().
     */
    private int              currentPos        = 0;

    /**
     * Read once from SettingManager in the constructor and passed to every
     * ImageUtils.loadBitmapOnlyWifi call. A later change to the setting is not seen by this
     * adapter instance.
     */
    private boolean          isOnlyWifi;

    /**
     * Keeps the two list references passed in, not copies of them. Either list may be null, which
     * getCount and getTopItemView treat as empty.
     */
    public CommentListAdapter(Context context, ArrayList<NewsItem> mCommentList,
            ArrayList<NewsItem> commentImgData) {
        this.context = context;
        this.itemList = mCommentList;
        this.focusImgList = commentImgData;
        mInflater = LayoutInflater.from(context);
        isOnlyWifi = SettingManager.getWifiDownloadImage(context);
    }

    /**
     * 刷新评论列表
     *
     * @param refreshCommentList
     */
    public void setCommentList(ArrayList<NewsItem> refreshCommentList) {
        // Replaces the held reference outright. notifyDataSetChanged then makes the list ask for
        // the count and the rows again.
        this.itemList = refreshCommentList;
        notifyDataSetChanged();
    }

    /**
     * 刷新焦点图列表
     *
     * @param refreshFocusList
     */
    public void setFocusList(ArrayList<NewsItem> refreshFocusList) {
        // getTopItemView builds a new pager adapter from this list only while limit is true, which
        // setTopLimit(true) arranges.
        this.focusImgList = refreshFocusList;
        // Reset because getTopItemView indexes focusImgList with currentPos. Left at, say, 5 with
        // a new list of 3 entries, that lookup would go past the end.
        currentPos = 0;
        notifyDataSetChanged();
    }

    /**
     * 刷新评论列表(加载更多)
     *
     * @param refreshCommentList
     */
    public void updateMoreDataList(ArrayList<NewsItem> refreshCommentList) {
        // Builds a fresh list, so the list held before is left unchanged; that list may be the
        // caller's own, passed to the constructor or to setCommentList. Old rows come first, then
        // the new ones: 20 held rows plus 10 loaded give 30, and getCommentList then returns the
        // merged list.
        ArrayList<NewsItem> tmpList = new ArrayList<NewsItem>();
        if (!CheckUtils.isEmptyList(itemList)) {
            tmpList.addAll(itemList);
        }
        // refreshCommentList must not be null, since ArrayList.addAll throws NullPointerException
        // on a null collection.
        tmpList.addAll(refreshCommentList);
        this.itemList = tmpList;
        notifyDataSetChanged();
    }

    /**
     * Returns the held list itself, not a copy. After updateMoreDataList this is the merged list.
     */
    public ArrayList<NewsItem> getCommentList() {
        return itemList;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give 0, so the list asks for no rows.
        int count = 0;
        if (null != itemList && itemList.size() > 0) {
            count = itemList.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Assumes a position below getCount.
        return itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a slot, not an article, once
        // setCommentList or updateMoreDataList changes the rows.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return TOTAL_ITEM_COUNT;
    }

    /**
     * A true argument makes the next top-row bind build a new pager adapter. isCurrentLimit is set
     * whatever the argument is, and it stays set.
     */
    public void setTopLimit(boolean isLimit) {
        limit = isLimit;
        isCurrentLimit = true;
    }

    @Override
    public int getItemViewType(int position) {
        // Stays -1 for any show_type the switch does not list, for example 4, 5, 12 or 14. -1
        // equals AdapterView.ITEM_VIEW_TYPE_IGNORE, and getView draws such rows with the common
        // layout.
        int selfViewType = -1;
        NewsItem item = this.itemList.get(position);
        // A people-news row takes this type whatever its show_type is.
        if (item.isPeopleNews()) { // 人民号
            selfViewType = PEOPLE_NEWS_ITEM;
        } else {
            // Most codes map to themselves: show_type 3 gives view type 3, while 101 gives 11, 104
            // gives 14 and 105 gives 15.
            int showType = item.getShow_type();
            switch (showType) {
                case SINGLE_IMAGE_ITEM:
                    // 单图
                    selfViewType = SINGLE_IMAGE_ITEM;
                    break;
                case COMMON_ITEM:
                    // 常规
                    selfViewType = COMMON_ITEM;
                    break;
                case MULTI_IMAGE_ITEM:
                    // 多图
                    selfViewType = MULTI_IMAGE_ITEM;
                    break;
                case SINGLE_TEXT_ITEM:
                    // 单文字
                    selfViewType = SINGLE_TEXT_ITEM;
                    break;
                case DOUBLE_TEXT_ITEM:
                    // 两条文字标题
                    selfViewType = DOUBLE_TEXT_ITEM;
                    break;
                case TOP_ITEM:
                    // TOP_ITEM
                    selfViewType = TOP_ITEM;
                    break;
                case SORT_ITEM:
                    // 排行标题
                    selfViewType = SORT_ITEM;
                    break;
                case NEW_TITLE:
                    // 第一条标题
                    selfViewType = FIRST_TITLE_ITEM;
                    break;
                case PIC_KU:
                    // 图片
                    selfViewType = PICTURE_ITEM;
                    break;
                // 102 shares the picture layout with 103.
                case EIGHT_ONE_TV:
                    selfViewType = PICTURE_ITEM;
                    break;
                case MULTI_IMAGE_TEXT_ITEM:
                    // 多图文
                    selfViewType = MULTI_IMAGE_TEXT_ITEM;
                    break;
                case HERO_MEMORIAL_HALL:
                    // 烈士纪念馆
                    selfViewType = MEMORIAL_HALL_ITEM;
                    break;
                case RUI:
                    selfViewType = COMMENT_ITEM;
                    break;
                default:
                    break;
            }
        }
        return selfViewType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The type found here chooses the builder, and that builder's holder cast relies on
        // convertView having been made for the same type.
        int type = getItemViewType(position);
        View view = null;
        if (type == TOP_ITEM) {
            view = getTopItemView(position, convertView);
        } else if (type == SORT_ITEM) {
            view = getSortItemView(position, convertView);
        } else if (type == SINGLE_IMAGE_ITEM) {
            view = getSingleImgItemView(position, convertView);
        } else if (type == COMMON_ITEM) {
            view = getCommonItemView(position, convertView);
        } else if (type == MULTI_IMAGE_ITEM) {
            view = getMultiItemView(position, convertView);
        } else if (type == SINGLE_TEXT_ITEM) {
            view = getSingleTextItemView(position, convertView);
        } else if (type == DOUBLE_TEXT_ITEM) {
            view = getDoubleTextItemView(position, convertView);
        } else if (type == PEOPLE_NEWS_ITEM) {
            view = getPeopleItemView(position, convertView);
        } else if (type == FIRST_TITLE_ITEM) {
            view = getFirstTitleItemView(position, convertView);
        } else if (type == PICTURE_ITEM) {
            view = getPicItemView(position, convertView);
        } else if (type == MULTI_IMAGE_TEXT_ITEM) {
            view = getMultiImageTextItemView(position, convertView);
        } else if (type == MEMORIAL_HALL_ITEM) {
            view = getMemorialHallItemView(position, convertView);
        } else if (type == COMMENT_ITEM) {
            view = getCommentItemView(position, convertView);
        } else {
            view = getCommonItemView(position, convertView);
        }
        return view;
    }

    /**
     * Draws one or two child articles of a parent item side by side. Each half opens its own child
     * through jumpToDetail.
     */
    private View getCommentItemView(int position, View convertView) {
        View v = convertView;
        CommentNewsHolder commentholder;
        // The layout is inflated only for a fresh view. The holder keeps the child views, so later
        // binds of a recycled view skip findViewById.
        if (v == null) {
            commentholder = new CommentNewsHolder();
            v = mInflater.inflate(R.layout.comment_item, null);
            // 获取每个控件对象
            commentholder.childOne = (LinearLayout) v.findViewById(R.id.comment_item_childone);
            commentholder.childTwo = (LinearLayout) v.findViewById(R.id.comment_item_childtwo);
            commentholder.tvTitle = (TextView) v.findViewById(R.id.comment_item_title);
            commentholder.tvTitle2 = (TextView) v.findViewById(R.id.comment_item_title2);
            commentholder.tvCount = (TextView) v.findViewById(R.id.comment_item_count);
            commentholder.tvCount2 = (TextView) v.findViewById(R.id.comment_item_count2);
            commentholder.vLine = v.findViewById(R.id.comment_item_vline);
            commentholder.hLine = v.findViewById(R.id.comment_item_hline);
            v.setTag(commentholder);
        } else {
            commentholder = (CommentNewsHolder) v.getTag();
        }

        NewsItem itemParent = this.itemList.get(position);
        // Rows with a null parent or an empty child list, and child lists of any size other than
        // one or two, are returned without binding.
        if (itemParent != null && CheckUtils.isNoEmptyList(itemParent.getChildList())) {

            if (itemParent.getChildList().size() == 1) {
                // 一个条目显示
                final NewsItem newsOne = itemParent.getChildList().get(0);
                commentholder.tvTitle.setText(newsOne.getTitle());
                // The count is turned into a String because isHasComment takes one. A count of 0
                // becomes "0", which hides the label.
                if (isHasComment(newsOne.getComment_num() + "")) {
                    commentholder.tvCount.setText(newsOne.getComment_num() + "");
                    commentholder.tvCount.setVisibility(View.VISIBLE);
                } else {
                    commentholder.tvCount.setVisibility(View.GONE);
                }
                // Hidden explicitly because a recycled view may last have shown two children.
                commentholder.childTwo.setVisibility(View.GONE);
                commentholder.vLine.setVisibility(View.GONE); // 隐藏竖线
                // A new listener replaces the one left from the view's previous row, so a tap
                // opens the child shown now.
                commentholder.childOne.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        jumpToDetail(newsOne);
                    }
                });

            } else if (itemParent.getChildList().size() == 2) {
                // 两个条目显示

                // 条目1
                final NewsItem newsOne = itemParent.getChildList().get(0);
                commentholder.tvTitle.setText(newsOne.getTitle());
                if (isHasComment(newsOne.getComment_num() + "")) {
                    commentholder.tvCount.setText(newsOne.getComment_num() + "");
                    commentholder.tvCount.setVisibility(View.VISIBLE);
                } else {
                    commentholder.tvCount.setVisibility(View.GONE);
                }

                // 条目2
                final NewsItem newsTwo = itemParent.getChildList().get(1);
                commentholder.tvTitle2.setText(newsTwo.getTitle());
                if (isHasComment(newsTwo.getComment_num() + "")) {
                    commentholder.tvCount2.setText(newsTwo.getComment_num() + "");
                    commentholder.tvCount2.setVisibility(View.VISIBLE);
                } else {
                    commentholder.tvCount2.setVisibility(View.GONE);
                }

                // The divider and the second half are turned back on, since a one-child bind of
                // this recycled view may have hidden them.
                commentholder.vLine.setVisibility(View.VISIBLE); // 显示竖线
                commentholder.childTwo.setVisibility(View.VISIBLE);
                commentholder.childOne.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        jumpToDetail(newsOne);
                    }

                });
                commentholder.childTwo.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        jumpToDetail(newsTwo);
                    }

                });
            }
        }

        return v;
    }

    // 人民号
    private View getPeopleItemView(int position, View convertView) {
        View v = convertView;
        PeopleNewsHolder peopleholder;
        if (v == null) {
            peopleholder = new PeopleNewsHolder();
            v = mInflater.inflate(R.layout.people_news_list_item, null);
            // 获取每个控件对象
            peopleholder.parentLayout = (LinearLayout) v.findViewById(R.id.people_news_item_parent);
            peopleholder.titleLayout = (RelativeLayout) v.findViewById(R.id.people_news_item_layout);
            peopleholder.tvTitle = (TextView) v.findViewById(R.id.people_news_item_title);
            v.setTag(peopleholder);
        } else {
            peopleholder = (PeopleNewsHolder) v.getTag();
        }

        final NewsItem itemParent = this.itemList.get(position);
        Log.d("wdp", "showtype" + this.itemList.get(0).getShow_type());
        // The title bar is hidden only when the group is the list's first row.
        if (position == 0) {
            // 屏蔽第一个标题时隐藏标题
            MLog.d("显示第一条" + itemList.get(0).getTitle());
            peopleholder.titleLayout.setVisibility(View.GONE);

        } else {
            peopleholder.titleLayout.setVisibility(View.VISIBLE);
        }

        peopleholder.tvTitle.setText(itemParent.getTitle());
        // Cleared first because a recycled view still holds the child rows of the group it showed
        // last. Without this, rows from both groups would pile up.
        peopleholder.parentLayout.removeAllViews();
        View childView;
        // Walks the children in order. A child with images takes a whole picture row. A child
        // without images shares its row with the next child when that child also has no images,
        // and i++ then skips the partner. For example, children [text A, text B, picture C, text
        // D] give three rows: A|B, then C, then D alone.
        if (CheckUtils.isNoEmptyList(itemParent.getChildList())) {
            // 解析子list
            for (int i = 0; i < itemParent.getChildList().size(); i++) {
                // 一条大的条目显示
                final NewsItem itemChild = itemParent.getChildList().get(i);
                // Only the first image of the child's list is shown.
                if (CheckUtils.isNoEmptyList(itemChild.getImage_list())) {
                    // 有图条目
                    childView = mInflater.inflate(R.layout.people_news_child_item_pic, null);
                    TextView tvTitle = (TextView) childView
                            .findViewById(R.id.people_news_child_item_pic_title);
                    TextView tvCount = (TextView) childView
                            .findViewById(R.id.people_news_child_item_pic_count);
                    View hline = childView.findViewById(R.id.people_news_child_item_pic_hline);
                    ImageView imgPic = (ImageView) childView
                            .findViewById(R.id.people_news_child_item_pic_mg);
                    ImageView audioPic = (ImageView) childView
                            .findViewById(R.id.people_news_child_item_audio_pic);
                    ImageView videoPic = (ImageView) childView
                            .findViewById(R.id.people_news_child_item_video_pic);
                    tvTitle.setText(itemChild.getTitle() + "");
                    if (isHasComment(itemChild.getComment_num() + "")) {
                        tvCount.setText(itemChild.getComment_num() + "");
                        tvCount.setVisibility(View.VISIBLE);
                    } else {
                        tvCount.setVisibility(View.GONE);
                    }
                    // Attribute 8 shows the audio badge and attribute 7 the video badge; any other
                    // value hides both.
                    int attribute = itemChild.getAttribute();
                    itemChild.getVideo();
                    MLog.d(itemParent.getTitle()+"第"+(i+1)+"条"+"attribute:"+attribute);
                    if (attribute == 8) {
                        audioPic.setVisibility(View.VISIBLE);
                    } else {
                        audioPic.setVisibility(View.GONE);
                    }
                    if(attribute ==7){//视频
                        videoPic.setVisibility(View.VISIBLE);
                    }else{
                        videoPic.setVisibility(View.GONE);
                    }
                    // Loads only the first image URL, with isOnlyWifi passed to the loader.
                    ImageUtils.loadBitmapOnlyWifi(itemChild.getImage_list().get(0).getUrl(), imgPic,isOnlyWifi);
                    peopleholder.parentLayout.addView(childView);
                    childView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            jumpToDetail(itemChild);
                        }
                    });
                    // 隐藏横线
                    if (i == (itemParent.getChildList().size() - 1)) {
                        // The row holding the group's last child loses its bottom divider, so no
                        // line follows the group.
                        hline.setVisibility(View.GONE);
                    }
                } else {
                    // 无图条目
                    childView = mInflater.inflate(R.layout.people_news_child_item_no_pic, null);
                    LinearLayout childOne = (LinearLayout) childView
                            .findViewById(R.id.people_news_child_item_nopic_childone);
                    LinearLayout childTwo = (LinearLayout) childView
                            .findViewById(R.id.people_news_child_item_nopic_childtwo);
                    View vline = childView.findViewById(R.id.people_news_child_item_nopic_vline);
                    TextView tvTitleOne = (TextView) childView
                            .findViewById(R.id.people_news_child_item_nopic_title);
                    TextView tvCountOne = (TextView) childView
                            .findViewById(R.id.people_news_child_item_nopic_count);
                    TextView tvTitleTwo = (TextView) childView
                            .findViewById(R.id.people_news_child_item_nopic_title2);
                    TextView tvCountTwo = (TextView) childView
                            .findViewById(R.id.people_news_child_item_nopic_count2);
                    View hline = childView.findViewById(R.id.people_news_child_item_nopic_hline);
                    tvTitleOne.setText(itemChild.getTitle() + "");
                    if (isHasComment(itemChild.getComment_num() + "")) {
                        tvCountOne.setText(itemChild.getComment_num() + "");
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
                    // Pairing is tried only when a next child exists, so the group's last child is
                    // never paired.
                    if (i != (itemParent.getChildList().size() - 1)) {
                        final NewsItem itemChildNext = itemParent.getChildList().get(i + 1);
                        if (CheckUtils.isEmptyList(itemChildNext.getImage_list())) {
                            childTwo.setVisibility(View.VISIBLE);
                            vline.setVisibility(View.VISIBLE);
                            tvTitleTwo.setText(itemChildNext.getTitle() + "");
                            if (isHasComment(itemChildNext.getComment_num() + "")) {
                                tvCountTwo.setText(itemChildNext.getComment_num() + "");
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
                            // Consumes the partner, so the loop's own increment moves past both
                            // entries of the pair.
                            i++;
                        } else {
                            childTwo.setVisibility(View.GONE);
                            vline.setVisibility(View.GONE);
                        }
                    }
                    // 隐藏横线
                    if (i == (itemParent.getChildList().size() - 1)) {
                        // Checked after a possible i++, so a pair whose second entry is the
                        // group's last child also loses its divider. With four text-only children,
                        // i is 3 after the second pair, which equals size - 1.
                        hline.setVisibility(View.GONE);
                    }
                    peopleholder.parentLayout.addView(childView);

                }
            }

        }
        return v;
    }

    // 排行标题条目
    private View getSortItemView(int position, View convertView) {
        View v = convertView;
        SortViewHolder holder;
        if (null == v) {
            holder = new SortViewHolder();
            v = mInflater.inflate(R.layout.item_title_layout, null);
            holder.mSortTitle = (TextView) v.findViewById(R.id.sort_title);
            v.setTag(holder);
        } else {
            holder = (SortViewHolder) v.getTag();
        }

        holder.mSortTitle.setText(itemList.get(position).getTitle() + "");
        return v;
    }

    // 双文字
    private View getDoubleTextItemView(int position, View convertView) {
        View v = convertView;
        DoubleTextHolder holder;
        if (null == v) {
            holder = new DoubleTextHolder();
            v = mInflater.inflate(R.layout.double_text_layout, null);
            holder.mDoubleTitleText = (TextView) v.findViewById(R.id.double_title);
            holder.mDoubleCount = (TextView) v.findViewById(R.id.double_count);
            v.setTag(holder);
        } else {
            holder = (DoubleTextHolder) v.getTag();
        }
        if (!CheckUtils.isEmptyList(itemList)) {

            NewsItem item = itemList.get(position);
            holder.mDoubleTitleText.setText(item.getTitle() + "");
            // The count label shows only for a non-zero count.
            if (isHasComment(item.getComment_num() + "")) {
                holder.mDoubleCount.setText(item.getComment_num() + "");
                holder.mDoubleCount.setVisibility(View.VISIBLE);
            } else {
                holder.mDoubleCount.setVisibility(View.GONE);
            }

        }
        return v;
    }

    // 单文字
    private View getSingleTextItemView(int position, View convertView) {
        View v = convertView;
        SingleTextHolder holder;
        if (null == v) {
            holder = new SingleTextHolder();
            v = mInflater.inflate(R.layout.single_text_layout, null);
            holder.mBeforeText = (TextView) v.findViewById(R.id.beforeText);
            holder.mMiddleText = (TextView) v.findViewById(R.id.middleText);
            holder.mAfterText = (TextView) v.findViewById(R.id.afterText);
            holder.mStatusFlag = (TextView) v.findViewById(R.id.status_flag_text);
            v.setTag(holder);
        } else {
            holder = (SingleTextHolder) v.getTag();
        }
        if (!CheckUtils.isEmptyList(itemList)) {

            NewsItem item = itemList.get(position);
            int attribute = item.getAttribute();
            // Sets the flag's label and visibility from the attribute before the content is split.
            setStatusIcon(attribute, holder.mStatusFlag);
            String content = item.getContent();
            // content is read as "before,middle,after", and the three parts go to the three text
            // views in that order; a missing third part leaves the last one empty.
            if (content != null && content.contains(",")) {
                // The -1 limit keeps empty parts, so "a,,c" yields three parts with an empty
                // middle, and "a,b," yields an empty third part. Content with no comma leaves the
                // three text views as they were.
                String[] spilt = content.split(",", -1);
                holder.mBeforeText.setText(spilt[0] + "");
                holder.mMiddleText.setText(spilt[1] + "");
                holder.mAfterText.setText(spilt.length > 2 ? spilt[2] : "");
            }

        }
        return v;
    }

    // 多图item
    private View getMultiItemView(int position, View convertView) {
        View v = convertView;
        MultiImageHolder holder;
        if (null == v) {
            holder = new MultiImageHolder();
            v = mInflater.inflate(R.layout.multi_img_layout, null);
            holder.mMultiTitle = (TextView) v.findViewById(R.id.multi_title);
            holder.mMultiCount = (TextView) v.findViewById(R.id.multi_count);
            holder.mMultiLeftImg = (ImageView) v.findViewById(R.id.multi_left_img);
            holder.mMultiMiddleImg = (ImageView) v.findViewById(R.id.multi_middle_img);
            holder.mMultiRightImg = (ImageView) v.findViewById(R.id.multi_right_img);
            holder.tvFlag = (TextView) v.findViewById(R.id.com_multi_img_flag_text);
            v.setTag(holder);
        } else {
            holder = (MultiImageHolder) v.getTag();
        }
        if (!CheckUtils.isEmptyList(itemList)) {
            NewsItem item = itemList.get(position);
            // May be null; the images are then left as placeholders below.
            ArrayList<NewsItem.ImageListItem> imgList = item.getImage_list();
            holder.mMultiTitle.setText(item.getTitle() + "");
            if (isHasComment(item.getComment_num() + "")) {
                holder.mMultiCount.setText(item.getComment_num() + "");
                holder.mMultiCount.setVisibility(View.VISIBLE);
            } else {
                holder.mMultiCount.setVisibility(View.GONE);
            }

            int attribute = item.getAttribute();
            // 7为视频
            if (attribute == 1 || attribute == 2 || attribute == 3 || attribute == 4 || attribute == 5
                    || attribute == 6 || attribute == 7) {
                holder.tvFlag.setVisibility(View.VISIBLE);
            } else {
                holder.tvFlag.setVisibility(View.GONE);
            }
            // Runs after the block above, so it sets the flag's final text and visibility.
            // Attribute 8 ends up showing the audio label, and any value outside 1 to 8 hides the
            // flag.
            setStatusIcon(attribute, holder.tvFlag);

            // Sizes come from ImageUtils and are applied on every bind. The middle and right
            // images get a 26-pixel left margin, a raw pixel value that is not scaled by screen
            // density.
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
            // Placeholders are set first so a recycled view does not keep the previous row's
            // pictures. With fewer than three images nothing is loaded and the placeholders stay.
            holder.mMultiLeftImg.setImageResource(R.drawable.pic_default);
            holder.mMultiMiddleImg.setImageResource(R.drawable.pic_default);
            holder.mMultiRightImg.setImageResource(R.drawable.pic_default);
            if (imgList != null && imgList.size() >= 3) {
                ImageUtils.loadBitmapOnlyWifi(imgList.get(0).getUrl(), holder.mMultiLeftImg,isOnlyWifi);
                ImageUtils.loadBitmapOnlyWifi(imgList.get(1).getUrl(), holder.mMultiMiddleImg,isOnlyWifi);
                ImageUtils.loadBitmapOnlyWifi(imgList.get(2).getUrl(), holder.mMultiRightImg,isOnlyWifi);
            }
        }
        return v;
    }

    // 常规条目，也用于未知类型
    private View getCommonItemView(int position, View convertView) {
        View v = convertView;
        CommonViewHoloder holder;
        if (null == v) {
            holder = new CommonViewHoloder();
            v = mInflater.inflate(R.layout.comment_common_item, null);
            holder.backImg = (ImageView) v.findViewById(R.id.title_img);
            holder.mTitle = (TextView) v.findViewById(R.id.title);
            holder.mCount = (TextView) v.findViewById(R.id.comment_count);
            holder.mDescTitle = (TextView) v.findViewById(R.id.des_title);
            holder.mCommentPic = (ImageView) v.findViewById(R.id.comment_pic);
            holder.mAudioPic = (ImageView) v.findViewById(R.id.audio_pic);
            holder.mVideoPic = (ImageView) v.findViewById(R.id.video_pic);
            holder.name = (TextView) v.findViewById(R.id.name);
            holder.mImgLayout = (RelativeLayout) v.findViewById(R.id.title_img_layout);
            v.setTag(holder);
        } else {
            holder = (CommonViewHoloder) v.getTag();
        }
        if (!CheckUtils.isEmptyList(itemList)) {
            NewsItem item = itemList.get(position);
            int attribute = item.getAttribute();
            String video = item.getVideo();
            // The audio badge shows for attribute 8 only.
            if (attribute == 8) {
                holder.mAudioPic.setVisibility(View.VISIBLE);
            } else {
                holder.mAudioPic.setVisibility(View.GONE);
            }
            // Any non-empty video string shows the video badge; null and "" hide it.
            if (video != null && video.length() > 0 && !video.equals("")) { //视频
                holder.mVideoPic.setVisibility(View.VISIBLE);
            }else{
                holder.mVideoPic.setVisibility(View.GONE);
            }
            ArrayList<NewsItem.ImageListItem> imgList = item.getImage_list();
            String title = item.getTitle();
            int count = item.getComment_num();
            String content = item.getDescription();
            String textContent = item.getContent();
            holder.mTitle.setText(title + "");
            if (isHasComment(count + "")) {
                holder.mCount.setText(count + "");
                holder.mCount.setVisibility(View.VISIBLE);
                holder.mCommentPic.setVisibility(View.VISIBLE);
            } else {
                holder.mCount.setVisibility(View.GONE);
                holder.mCommentPic.setVisibility(View.GONE);
            }
            holder.name.setText(item.getComment_author() + ""); // 设置名字
            holder.mDescTitle.setText(content + "");
            // The description is preferred, and the article content is shown when the description
            // is empty. The description must not be null, since length() is called on it.
            if (content.length() > 0) {
                holder.mDescTitle.setText(content + "");
            } else {
                holder.mDescTitle.setText(textContent + "");
            }
            // Without images the whole image block is hidden, including the audio and video badges
            // set above, so those badges only ever appear over a picture.
            if (imgList != null && imgList.size() > 0) {
                holder.backImg.setVisibility(View.VISIBLE);
                holder.mImgLayout.setVisibility(View.VISIBLE);
                // A placeholder comes first so the previous row's image does not linger while the
                // new one loads.
                holder.backImg.setImageResource(R.drawable.pic_default);
                ImageUtils.loadBitmapOnlyWifi(imgList.get(0).getUrl(), holder.backImg,isOnlyWifi);
            } else {
                holder.backImg.setVisibility(View.GONE);
                holder.mAudioPic.setVisibility(View.GONE);
                holder.mImgLayout.setVisibility(View.GONE);
                holder.mVideoPic.setVisibility(View.GONE);
            }
        }
        return v;
    }

    // 单图;
    private View getSingleImgItemView(int position, View convertView) {
        View v = null;
        SingleImageHolder holder;
        if (null == v) {
            holder = new SingleImageHolder();
            v = mInflater.inflate(R.layout.single_img_layout, null);
            holder.backImg = (ImageView) v.findViewById(R.id.single_img);
            holder.mTitle = (TextView) v.findViewById(R.id.single_title);
            holder.mCount = (TextView) v.findViewById(R.id.single_count);
            v.setTag(holder);
        } else {
            holder = (SingleImageHolder) v.getTag();
        }
        if (!CheckUtils.isEmptyList(itemList)) {
            NewsItem item = itemList.get(position);
            // The comment count is always hidden in this layout.
            holder.mTitle.setText(item.getTitle() + "");
            holder.mCount.setVisibility(View.GONE);
            // The image is sized on every bind from ImageUtils, with an 8dp top margin converted
            // to pixels by DeviceParameter.dip2px.
            int width = ImageUtils.getSingImageWidth(context);
            int height = ImageUtils.getSingImageHeight(context);
            LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(width, height);
            layout.setMargins(0, DeviceParameter.dip2px(context, 8), 0, 0);
            holder.backImg.setLayoutParams(layout);
            holder.backImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.backImg.setImageResource(R.drawable.pic_default);
            ArrayList<NewsItem.ImageListItem> imageList = item.getImage_list();
            if (!CheckUtils.isEmptyList(imageList)) {
                ImageUtils.loadBitmapOnlyWifi(item.getImage_list().get(0).getUrl(), holder.backImg,isOnlyWifi);
            }
        }
        return v;
    }

    // 列表头部滚动栏
    private View getTopItemView(int position, View convertView) {
        View v = convertView;
        TopViewHolder holder;
        if (null == v) {
            holder = new TopViewHolder();
            v = mInflater.inflate(R.layout.top_layout, null);
            holder.mViewPager = (ViewPager) v.findViewById(R.id.viewPager);
            holder.currentTv = (TextView) v.findViewById(R.id.main_tab_top_gallery_text1);
            holder.countTv = (TextView) v.findViewById(R.id.main_tab_top_gallery_text2);
            holder.mStatusFlag = (TextView) v.findViewById(R.id.top_flag_text);
            holder.mTitle = (TextView) v.findViewById(R.id.top_title);
            holder.mTipGroupLayout = (RelativeLayout) v.findViewById(R.id.tip_group);
            holder.mMaskLayout = (RelativeLayout) v.findViewById(R.id.main_tab_mask);
            v.setTag(holder);
        } else {
            holder = (TopViewHolder) v.getTag();
        }

        if (CheckUtils.isEmptyList(focusImgList)) {
            v.setVisibility(View.GONE); // 无焦点图时隐藏整栏
        } else {
            v.setVisibility(View.VISIBLE);
            // The pager gets the top-image size from ImageUtils on every bind.
            int width = ImageUtils.getTopImageWidth(context);
            int height = ImageUtils.getTopImageHeight(context);
            RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(width, height);
            holder.mViewPager.setLayoutParams(layout);
            if (CheckUtils.isEmptyList(focusImgList)) {
                holder.mMaskLayout.setVisibility(View.INVISIBLE);
            } else {
                holder.mMaskLayout.setVisibility(View.VISIBLE);
            }

            // The pager adapter is rebuilt only while limit is true: on the first bind with focus
            // images, since limit starts true, and on the first such bind after each
            // setTopLimit(true). Clearing limit here keeps later rebinds, such as scrolling the
            // row back into view, from jumping the pager back to its first page.
            if (limit) {
                limit = false;
                // The old pages' listener must not take the new adapter's first page for one of
                // its own.
                holder.mViewPager.setOnPageChangeListener(null);
                // Both branches below build a fresh adapter from focusImgList. They differ only in
                // that a build with no earlier adapter also writes the page number into currentTv.
                if (isCurrentLimit) {
                    if (mAdapter == null) {
                        mAdapter = new CommentGalleryAdapter(context, focusImgList);
                        holder.mViewPager.setAdapter(mAdapter);
                        if (!CheckUtils.isEmptyList(focusImgList)) {
                            if (focusImgList != null && focusImgList.size() == 1) {
                                // A single image stays at index 0, with nothing to wrap around.
                                holder.mViewPager.setCurrentItem(0);
                            } else {
                                // With more than one focus image, the pager starts at the first
                                // page, near index 300 (294 with 7 pages). MyPageListener reduces
                                // indexes with % pageCount; with 4 pages, index 301 shows "02".
                                holder.mViewPager.setCurrentItem(300 - 300 % focusImgList.size());
                            }

                        }
                        // For the top row at position 0 this writes "01". MyPageListener
                        // overwrites it when a page is selected.
                        holder.currentTv.setText("0" + (position + 1));
                    } else {
                        mAdapter = new CommentGalleryAdapter(context, focusImgList);
                        holder.mViewPager.setAdapter(mAdapter);
                        if (!CheckUtils.isEmptyList(focusImgList)) {
                            if (focusImgList != null && focusImgList.size() == 1) {
                                holder.mViewPager.setCurrentItem(0);
                            } else {
                                holder.mViewPager.setCurrentItem(300 - 300 % focusImgList.size());
                            }

                        }
                    }

                } else {
                    // Reached when limit is true but setTopLimit has never been called, so this
                    // branch runs on the first bind that has focus images.
                    mAdapter = new CommentGalleryAdapter(context, focusImgList);
                    holder.mViewPager.setAdapter(mAdapter);
                    if (focusImgList != null && focusImgList.size() == 1) {
                        holder.mViewPager.setCurrentItem(0);
                    } else {
                        // focusImgList is non-empty here, so the modulo never divides by zero.
                        holder.mViewPager.setCurrentItem(300 - 300 % focusImgList.size());
                    }

                    holder.currentTv.setText("0" + (position + 1));
                }
            }
            if (focusImgList != null && focusImgList.size() > 0) {
                // The page-counter group shows only when there is more than one image.
                if (focusImgList.size() > 1) {
                    holder.mTipGroupLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.mTipGroupLayout.setVisibility(View.INVISIBLE);
                }
                // Counts below ten get a leading zero: 3 pages read "03" and 12 pages read "12".
                if (mAdapter.getPageCount() >= 10) {
                    holder.countTv.setText("" + mAdapter.getPageCount());
                } else {
                    holder.countTv.setText("0" + mAdapter.getPageCount());
                }
                // currentPos holds the last page index reported by MyPageListener since the focus
                // list was set, so a rebind shows the title and flag of the page that was last
                // selected.
                holder.mTitle.setText(focusImgList.get(currentPos).getTitle() + "");
                int attribute = focusImgList.get(currentPos).getAttribute();
                setStatusIcon(attribute, holder.mStatusFlag);
                // A new listener replaces the one from the last bind and is tied to this holder's
                // views, so page changes update whichever view now shows the top row.
                holder.mViewPager.setOnPageChangeListener(
                        new MyPageListener(holder.mViewPager, mAdapter.getPageCount(), holder.currentTv, holder.countTv,
                                holder.mStatusFlag, holder.mTitle, attribute));
            } else {
                holder.currentTv.setText("0" + (position + 1));
                holder.mTipGroupLayout.setVisibility(View.INVISIBLE);
            }
        }
        return v;
    }

    // 第一条标题
    private View getFirstTitleItemView(int position, View convertView) {
        View v = convertView;
        FirstTitleItemHolder holder;
        if (null == v) {
            holder = new FirstTitleItemHolder();
            v = mInflater.inflate(R.layout.first_title_item, null);
            holder.tvTitle = (TextView) v.findViewById(R.id.first_title_item_title);
            holder.tvDetail = (TextView) v.findViewById(R.id.first_title_item_text);
            holder.tvOrigin = (TextView) v.findViewById(R.id.first_title_item_origin);
            holder.tvTime = (TextView) v.findViewById(R.id.first_title_item_time);
            holder.tvCommentCount = (TextView) v.findViewById(R.id.first_title_item_comment_count);
            holder.ivImg = (ImageView) v.findViewById(R.id.first_title_item_img);
            holder.ivAudio = (ImageView) v.findViewById(R.id.first_title_item_audio_pic);
            holder.ivVideo = (ImageView) v.findViewById(R.id.first_title_item_video_pic);
            holder.tvFlag = (TextView) v.findViewById(R.id.first_title_item_flag_text);
            holder.mImgLayout = (RelativeLayout) v.findViewById(R.id.first_title_item_img_layout);
            v.setTag(holder);
        } else {
            holder = (FirstTitleItemHolder) v.getTag();
        }
        if (!CheckUtils.isEmptyList(itemList)) {

            NewsItem item = itemList.get(position);
            int attribute = item.getAttribute();

            String video = item.getVideo();

            String audio_128 = item.getAudio_128();
            String audio_64 = item.getAudio_64();

            // The audio badge shows for attribute 8, or for attribute 5 when either audio URL is
            // non-empty. Attribute 5 with only audio_64 set shows it; attribute 5 with neither URL
            // hides it.
            if (attribute == 8 || ( attribute == 5&&(CheckUtils.isNoEmptyStr(audio_128) || CheckUtils.isNoEmptyStr(audio_64)))) {
                holder.ivAudio.setVisibility(View.VISIBLE);
            } else {
                holder.ivAudio.setVisibility(View.GONE);
            }
            // A null or empty video string hides the video badge.
            if (TextUtils.isEmpty(video) || video.length()<=0) {
                holder.ivVideo.setVisibility(View.GONE);
            } else {
                holder.ivVideo.setVisibility(View.VISIBLE);
            }
            ArrayList<NewsItem.ImageListItem> imgList = item.getImage_list();
            String title = item.getTitle();
            int count = item.getComment_num();
            String content = item.getDescription();
            String textContent = item.getContent();
            holder.tvTitle.setText(title + "");
            if (isHasComment(count + "")) {
                holder.tvCommentCount.setText(count + "");
                holder.tvCommentCount.setVisibility(View.VISIBLE);
            } else {
                holder.tvCommentCount.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(item.getDoings_source())) {
                // Shown only when a source is present, with a label before it.
                holder.tvOrigin.setText("来源: " + item.getDoings_source());
                holder.tvOrigin.setVisibility(View.VISIBLE);
            } else {
                holder.tvOrigin.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(item.getTime())) {
                // time must hold a whole number in decimal, otherwise Long.parseLong throws
                // NumberFormatException during the bind. TimeUtils formats the parsed value.
                holder.tvTime.setText(TimeUtils.getFormatNDateTime(Long.parseLong(item.getTime())));
                holder.tvTime.setVisibility(View.VISIBLE);
            } else {
                holder.tvTime.setVisibility(View.GONE);
            }
            // As in the common row, a non-empty description wins over the content, and the
            // description must not be null.
            if (content.length() > 0) {
                holder.tvDetail.setText(content + "");
            } else {
                holder.tvDetail.setText(textContent + "");
            }
            // 7为视频
            if (attribute == 1 || attribute == 2 || attribute == 3 || attribute == 4 || attribute == 5
                    || attribute == 6 || attribute == 7) {
                holder.tvFlag.setVisibility(View.VISIBLE);
            } else {
                holder.tvFlag.setVisibility(View.GONE);
            }
            // As in getMultiItemView, this runs last and sets the flag's final visibility, so
            // attribute 8 shows the audio label.
            setStatusIcon(attribute, holder.tvFlag);

            if (imgList != null && imgList.size() > 0) {
                holder.ivImg.setVisibility(View.VISIBLE);
                holder.mImgLayout.setVisibility(View.VISIBLE);
                holder.ivImg.setImageResource(R.drawable.pic_default);
                ImageUtils.loadBitmapOnlyWifi(imgList.get(0).getUrl(), holder.ivImg,isOnlyWifi);
            } else {
                // With no image the image block is hidden together with its audio and video
                // badges.
                holder.ivImg.setVisibility(View.GONE);
                holder.ivAudio.setVisibility(View.GONE);
                holder.mImgLayout.setVisibility(View.GONE);
                holder.ivVideo.setVisibility(View.GONE);
            }
        }
        return v;
    }

    // 图片
    private View getPicItemView(int position, View convertView) {
        View v = convertView;
        PicItemHolder holder;
        if (null == v) {
            holder = new PicItemHolder();
            v = mInflater.inflate(R.layout.pic_item_layout, null);
            holder.imgLayout =
                    (RelativeLayout) v.findViewById(R.id.pic_item_layout_img_layout);
            holder.backImg = (ImageView) v.findViewById(R.id.pic_item_layout_img);
            holder.mTitle = (TextView) v.findViewById(R.id.pic_item_layou_title);
            holder.mCount = (TextView) v.findViewById(R.id.pic_item_layou_count);
            holder.tvPicCount = (TextView) v.findViewById(R.id.pic_item_img_count);
            holder.imgVideo = (ImageView) v.findViewById(R.id.pic_item_img_video);
            holder.tvFlag = (TextView) v.findViewById(R.id.pic_item_layou_flag_text);
            v.setTag(holder);
        } else {
            holder = (PicItemHolder) v.getTag();
        }

        final NewsItem item = this.itemList.get(position);
        holder.mTitle.setText(item.getTitle() + "");

        // Show type 102 adds the video icon over the picture; 103 does not.
        if (itemList.get(position).getShow_type() == EIGHT_ONE_TV) {
            holder.imgVideo.setVisibility(View.VISIBLE);
        } else {
            holder.imgVideo.setVisibility(View.GONE);
        }

        int count = item.getComment_num();
        if (isHasComment(count + "")) {
            holder.mCount.setText(count + "");
            holder.mCount.setVisibility(View.VISIBLE);
        } else {
            holder.mCount.setVisibility(View.GONE);
        }

        int attribute = item.getAttribute();
        // 7为视频
        setStatusIcon(attribute, holder.tvFlag);
        // Unlike getMultiItemView, this block runs after setStatusIcon and so decides the
        // visibility. Attributes 1 to 7 show the flag, except 7 on a 102 row; attribute 8 keeps
        // the audio text but stays hidden.
        if (attribute == 1 || attribute == 2 || attribute == 3 || attribute == 4 || attribute == 5
                || attribute == 6 || attribute == 7) {
            if (attribute == 7 && (itemList.get(position).getShow_type() == EIGHT_ONE_TV)) {
                holder.tvFlag.setVisibility(View.GONE);
            } else {
                holder.tvFlag.setVisibility(View.VISIBLE);
            }
        } else {
            holder.tvFlag.setVisibility(View.GONE);
        }

        // The width is the single-image width and the height the picture height. The container
        // gets LinearLayout params and the image RelativeLayout params of the same size.
        int width = ImageUtils.getSingImageWidth(context);
        int height = ImageUtils.getPicImageHeight(context);
        LinearLayout.LayoutParams pLayout = new LinearLayout.LayoutParams(width, height);
        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(width, height);
        holder.imgLayout.setLayoutParams(pLayout);
        holder.backImg.setLayoutParams(layout);
        holder.backImg.setLayoutParams(layout);
        holder.backImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.backImg.setImageResource(R.drawable.pic_default);

        // A cover URL takes priority over the first image of the list, while the count label
        // counts the list either way. A cover plus 5 images shows the cover and "5图"; no cover and
        // no images leave the placeholder and hide the count.
        if (!TextUtils.isEmpty(item.getCover())) {
            ImageUtils.loadBitmapOnlyWifi(item.getCover(), holder.backImg,isOnlyWifi);
            if (item.getImage_list() != null && item.getImage_list().size() > 0) {
                holder.tvPicCount.setText(item.getImage_list().size() + "图");
                // Rows of show_type 102 never show the picture count.
                if (itemList.get(position).getShow_type() == EIGHT_ONE_TV) {
                    holder.tvPicCount.setVisibility(View.GONE);
                } else {
                    holder.tvPicCount.setVisibility(View.VISIBLE);
                }
            } else {
                holder.tvPicCount.setVisibility(View.GONE);
            }

        } else {
            if (item.getImage_list() != null && item.getImage_list().size() > 0) {
                ImageUtils.loadBitmapOnlyWifi(item.getImage_list().get(0).getUrl(), holder.backImg,isOnlyWifi);
                holder.tvPicCount.setText(item.getImage_list().size() + "图");
                if (itemList.get(position).getShow_type() == EIGHT_ONE_TV) {
                    holder.tvPicCount.setVisibility(View.GONE);
                } else {
                    holder.tvPicCount.setVisibility(View.VISIBLE);
                }
            } else {
                holder.tvPicCount.setVisibility(View.GONE);
            }

        }
        return v;
    }

    // 多图文
    private View getMultiImageTextItemView(int position, View convertView) {
        View v = convertView;
        MultiImageTxtHolder holder;
        if (null == v) {
            holder = new MultiImageTxtHolder();
            v = mInflater.inflate(R.layout.muti_img_text_layout, null);
            holder.mMultiTitle = (TextView) v.findViewById(R.id.multi_img_text_title);
            holder.mMultiCount = (TextView) v.findViewById(R.id.multi_img_text_count);
            holder.mMultiLeftImg = (ImageView) v.findViewById(R.id.multi_img_text_left_img);
            holder.mMultiMiddleImg = (ImageView) v.findViewById(R.id.multi_img_text_middle_img);
            holder.mMultiRightImg = (ImageView) v.findViewById(R.id.multi_img_text_right_img);
            holder.tvLeftImgTxt = (TextView) v.findViewById(R.id.multi_img_text_left_txt);
            holder.tvMidImgTxt = (TextView) v.findViewById(R.id.multi_img_text_middle_txt);
            holder.tvRightTxt = (TextView) v.findViewById(R.id.multi_img_text_right_txt);
            v.setTag(holder);
        } else {
            holder = (MultiImageTxtHolder) v.getTag();
        }
        final NewsItem item = this.itemList.get(position);
        ArrayList<NewsItem.ImageListItem> imgList = item.getImage_list();
        holder.mMultiTitle.setText(item.getTitle() + "");
        if (isHasComment(item.getComment_num() + "")) {
            holder.mMultiCount.setText(item.getComment_num() + "");
            holder.mMultiCount.setVisibility(View.VISIBLE);
        } else {
            holder.mMultiCount.setVisibility(View.GONE);
        }

        // Uses the same sizing as getMultiItemView, and the three caption views take the same size
        // params as the images.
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
        // Placeholders come first. With fewer than three images nothing is loaded and they stay.
        holder.mMultiLeftImg.setImageResource(R.drawable.pic_default);
        holder.mMultiMiddleImg.setImageResource(R.drawable.pic_default);
        holder.mMultiRightImg.setImageResource(R.drawable.pic_default);
        if (imgList != null && imgList.size() >= 3) {
            ImageUtils.loadBitmapOnlyWifi(imgList.get(0).getUrl(), holder.mMultiLeftImg,isOnlyWifi);
            ImageUtils.loadBitmapOnlyWifi(imgList.get(1).getUrl(), holder.mMultiMiddleImg,isOnlyWifi);
            ImageUtils.loadBitmapOnlyWifi(imgList.get(2).getUrl(), holder.mMultiRightImg,isOnlyWifi);
        }
        return v;
    }

    /**
     * 烈士纪念馆
     *
     * @param position
     * @param convertView
     * @return
     */
    private View getMemorialHallItemView(int position, View convertView) {
        View v = convertView;
        MemorialHallItemHolder holder;
        if (null == v) {
            holder = new MemorialHallItemHolder();
            v = mInflater.inflate(R.layout.memorial_hall_layout, null);
            holder.imgIcon = (ImageView) v.findViewById(R.id.memorial_hall_icon);
            holder.tvName = (TextView) v.findViewById(R.id.memorial_hall_name);
            holder.tvDetails = (TextView) v.findViewById(R.id.memorial_hall_detail);
            holder.tvCount = (TextView) v.findViewById(R.id.memorial_hall_count);
            v.setTag(holder);
        } else {
            holder = (MemorialHallItemHolder) v.getTag();
        }

        NewsItem item = this.itemList.get(position);
        ArrayList<NewsItem.ImageListItem> imgList = item.getImage_list();
        int count = item.getComment_num();
        if (isHasComment(count + "")) {
            holder.tvCount.setText(count + "");
            holder.tvCount.setVisibility(View.VISIBLE);
        } else {
            holder.tvCount.setVisibility(View.GONE);
        }
        holder.tvName.setText(item.getTitle() + "");
        String content = item.getDescription();
        String textContent = item.getContent();
        // A non-empty description wins over the content, and the description must not be null.
        if (content.length() > 0) {
            holder.tvDetails.setText(content + "");
        } else {
            holder.tvDetails.setText(textContent + "");
        }

        // The icon shows the first image and is hidden when there is none.
        if (imgList != null && imgList.size() > 0) {
            holder.imgIcon.setVisibility(View.VISIBLE);
            holder.imgIcon.setImageResource(R.drawable.pic_default);
            ImageUtils.loadBitmapOnlyWifi(imgList.get(0).getUrl(), holder.imgIcon,isOnlyWifi);
        } else {
            holder.imgIcon.setVisibility(View.GONE);
        }

        return v;
    }

    /**
     * Maps attribute codes 1 to 8 to a label from string resources and shows it; any other code, 0
     * included, hides the view. It is public and also called from MyPageListener, so both the list
     * rows and the top pager share one mapping.
     */
    public void setStatusIcon(int attribute, TextView mFlag) {
        if (attribute == 1) {
            // 专题
            mFlag.setText(context.getString(R.string.project));
            mFlag.setVisibility(View.VISIBLE);
        } else if (attribute == 2) {
            // 多图
            mFlag.setText(context.getString(R.string.multiple));
            mFlag.setVisibility(View.VISIBLE);
        } else if (attribute == 3) {
            // 快讯
            mFlag.setText(context.getString(R.string.alerts));
            mFlag.setVisibility(View.VISIBLE);
        } else if (attribute == 4) {
            // 推荐
            mFlag.setText(context.getString(R.string.recommended));
            mFlag.setVisibility(View.VISIBLE);
        } else if (attribute == 5) {
            // 独家
            mFlag.setText(context.getString(R.string.exclusive));
            mFlag.setVisibility(View.VISIBLE);
        } else if (attribute == 6) {
            // 直播
            mFlag.setText(context.getString(R.string.live));
            mFlag.setVisibility(View.VISIBLE);
        } else if (attribute == 7) {
            // 视频
            mFlag.setText(context.getString(R.string.video));
            mFlag.setVisibility(View.VISIBLE);
        } else if (attribute == 8) {
            // 音频
            mFlag.setText(context.getString(R.string.audio));
            mFlag.setVisibility(View.VISIBLE);
        } else {
            mFlag.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the top row's page counter, title and flag in step with the pager. The pager's index
     * runs far past the image count because it starts near 300, so each selected index is reduced
     * modulo pageCount before use. The result goes into the adapter's currentPos so the next bind
     * shows the same page's title.
     */
    class MyPageListener implements ViewPager.OnPageChangeListener {
        /**
         * Must be positive, because both page callbacks below take the remainder by it.
         */
        int          pageCount = 0;
        TextView     currentTv;
        TextView      countTv;
        TextView     mStatusFlag;
        TextView     mTitle;
        ViewPager    viewPager;
        int          attribute;

        public MyPageListener(ViewPager mViewPager,int pageCount, TextView currentTv, TextView countTv, TextView mStatusFlag,
                TextView mTitle, int attribute) {
            this.pageCount = pageCount;
            this.currentTv = currentTv;
            this.countTv = countTv;
            this.mStatusFlag = mStatusFlag;
            this.mTitle = mTitle;
            this.attribute = attribute;
            this.viewPager =mViewPager;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            int temp = state % pageCount;
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            // With pageCount 4 and position 303 the index is 3, shown as "04" of "04".
            int currentIndex = position % pageCount;
            // Shared with getTopItemView, which reads it on a rebind.
            currentPos = currentIndex;
            if ((currentIndex + 1) >= 10) {
                currentTv.setText((currentIndex + 1) + "");
            } else {
                currentTv.setText("0" + (currentIndex + 1));
            }

            if (pageCount >= 10) {
                countTv.setText(pageCount + "");
            } else {
                countTv.setText("0" + pageCount);
            }

            // Reads the adapter's current focusImgList, so currentIndex must be valid for it;
            // pageCount comes from the pager adapter built from that list.
            setStatusIcon(focusImgList.get(currentIndex).getAttribute(), mStatusFlag);
            mTitle.setText(focusImgList.get(currentIndex).getTitle() + "");

        }

    }

    /**
     * Caches the views of the common layout so a recycled row binds without findViewById.
     */
    static class CommonViewHoloder {
        ImageView backImg;
        ImageView mCommentPic;
        ImageView mAudioPic; // 语音标识
        ImageView mVideoPic; // 视频标识
        TextView  mTitle;
        TextView  mCount;
        TextView  mDescTitle;
        TextView  name;
        RelativeLayout mImgLayout;
    }

    static class SingleImageHolder {
        ImageView backImg;
        TextView  mTitle;
        TextView  mCount;

    }

    static class SingleTextHolder {
        TextView mBeforeText;
        TextView mMiddleText;
        TextView mAfterText;
        TextView mStatusFlag;
    }

    /**
     * Views of the top pager row, found once and reused on every rebind.
     */
    static class TopViewHolder {
        RelativeLayout mTipGroupLayout;
        TextView     currentTv;
        TextView      countTv;
        ViewPager    mViewPager;
        TextView     mTitle;
        TextView     mStatusFlag;
        RelativeLayout mMaskLayout;
    }

    static class MultiImageHolder {
        TextView  mMultiTitle;
        TextView   mMultiCount;
        ImageView mMultiLeftImg;
        ImageView mMultiMiddleImg;
        ImageView mMultiRightImg;
        TextView  tvFlag;
    }

    static class DoubleTextHolder {
        TextView mDoubleTitleText;
        TextView  mDoubleCount;
    }

    static class SortViewHolder {
        TextView mSortTitle;
    }

    static class PicItemHolder {
        RelativeLayout imgLayout;
        ImageView backImg;
        TextView  mCount;
        TextView  mTitle;
        TextView   tvPicCount;
        ImageView imgVideo;
        TextView  tvFlag;
    }

    static class MultiImageTxtHolder {
        TextView  mMultiTitle;
        TextView  mMultiCount;
        ImageView mMultiLeftImg;
        ImageView mMultiMiddleImg;
        ImageView mMultiRightImg;
        TextView  tvLeftImgTxt;
        TextView  tvMidImgTxt;
        TextView  tvRightTxt;
    }

    static class MemorialHallItemHolder {
        ImageView imgIcon;
        TextView tvName;
        TextView tvDetails;
        TextView tvCount;
    }

    static class FirstTitleItemHolder {
        TextView tvTitle;
        TextView tvDetail;
        TextView tvOrigin;
        TextView  tvTime;
        TextView tvCommentCount;
        ImageView ivImg;
        ImageView ivAudio;
        ImageView ivVideo;
        TextView tvFlag;
        RelativeLayout  mImgLayout;

    }

    /**
     * Views of the one-or-two child row; childOne and childTwo are the two tap targets.
     */
    static class CommentNewsHolder {
        LinearLayout childOne; // 条目1
        LinearLayout childTwo; // 条目2
        TextView     tvTitle;  // 标题
        TextView     tvTitle2; // 标题2
        TextView     tvCount;    // 评论数
        TextView     tvCount2;     // 评论数2
        View         vLine;       // 竖线
        View          hLine;   // 横线
    }

    /**
     * Only the frame views are cached; child rows are inflated again into parentLayout on every
     * bind.
     */
    static class PeopleNewsHolder {
        TextView     tvTitle;
        LinearLayout parentLayout;
        RelativeLayout titleLayout;
    }

    /**
     * 是否有评论
     *
     * @param count
     * @return
     */
    private boolean isHasComment(String count) {
        // Any non-empty string other than "0" counts as having comments, so "-1" or "00" return
        // true. Callers pass an int turned into a String, which is never empty.
        boolean isHas = true;
        if (TextUtils.isEmpty(count) || count.equals("0")) {
            isHas = false;
        }
        return isHas;
    }

    /**
     * Opens a screen for a tapped item, chosen by redirect_type: 1 article detail, 3 topic list, 4
     * group topic, 6 live room, 7 image viewer, 2 or 8 the system browser. Any other type does
     * nothing. Each branch here that calls startActivity casts context to Activity for the slide
     * transition, so the adapter must be built with an Activity.
     */
    private void jumpToDetail(NewsItem item) {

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
        item.getTitle();
        String liveId = null, chatId = null;
        String author = item.getAuthor();
        String contentTitle =item.getContentTitle();
        String videoUrl = item.getVideo();
        String audio_128 = item.getAudio_128();
        String audio_64 = item.getAudio_64();
        // redirect_url may pack "liveId,chatId": "12,34" gives liveId "12" and chatId "34".
        // Without a comma both stay null, and with the -1 limit a trailing comma gives an empty
        // chatId.
        if (redirectUrl != null) {
            if (redirectUrl.contains(",")) {
                String[] spilt = redirectUrl.split(",", -1);
                liveId = spilt[0];
                chatId = spilt[1];
            }
        }
        if (redirectType == 1) {
            // 图文
            Intent intent = new Intent(context, TextDetailActivity.class);
            // Attribute 7 sends the video URL, 8 sends both audio URLs, and anything else opens as
            // a plain article.
            if (attribute == 7) {
                // 视频类型
                intent.putExtra("type", NewsFragment.VIDEO_TYPE);
                intent.putExtra("video", videoUrl);
                MLog.d("type:1003" + "          video:" + videoUrl);
            } else if (attribute == 8) {
                // 音频类型
                intent.putExtra("type", ListenFragment.AUDIO_TYPE);
                intent.putExtra("audio_128", audio_128);
                intent.putExtra("audio_64", audio_64);
            } else {
                // 图文类型
                intent.putExtra("type", NewsFragment.TEXT_TYPE);
            }
            // content is attached only when it is non-empty, so the detail screen gets no extra at
            // all rather than an empty one.
            if (content != null && !content.equals("") && content.length() > 0) {
                intent.putExtra("content", content);
            }
            intent.putExtra("fragment", 1);
            intent.putExtra("itemId", itemId);
            intent.putExtra("title", contentTitle);
            intent.putExtra("time", time);
            intent.putExtra("commentNum", count);
            intent.putExtra("doingResource", doingResource);
            intent.putExtra("author", author);
            intent.putExtra("description", description);
            // Only the first image URL is passed, as a String under "imgList".
            if (item.getImage_list() != null && item.getImage_list().size() > 0) {
                intent.putExtra("imgList", item.getImage_list().get(0).getUrl());
            }

            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.common_in_from_right,
                    R.anim.common_out_to_left);
        } else if (redirectType == 3) {

            // 专题
            Intent topicIt = new Intent(context, TopicListActivity.class);
            // For a topic the whole redirect_url is the topic id; it is not split.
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
            // 直播详情
            Intent intent = new Intent(context, LiveRoomActivity.class);
            // liveId and chatId come from the split above and are null when redirect_url had no
            // comma.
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
            // 图片
            Intent imgListIt = new Intent(context, PeopleImageViewActivity.class);
            ArrayList<NewsItem.ImageListItem> imgList = item.getImage_list();
            // Here "imgList" carries the whole image list, unlike redirect types 1 and 6, where it
            // is one URL string.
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
            // 调用系统浏览器
            IntentUtils.callSystemBrowser(redirectUrl, contentTitle, context);
        }
    }
}
