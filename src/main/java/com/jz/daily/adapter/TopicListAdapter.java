/*
 * Binds a list of TopicItemEntry to three layouts: a top row built from the first entry's hot
 * item, a common row with an optional thumbnail and a description, and a row with three pictures.
 * initData walks the list once and caches a show_type per position, taking position 0 from the hot
 * item and every later position from its news item. getItemViewType reads only that cache, so
 * initData must run whenever the list changes, as the constructor and setTopicList do before the
 * list redraws. getView dispatches on the type to builders that reuse a tagged holder per layout;
 * the common and multi rows also show the entry's news title as a section header.
 */
package com.jz.daily.adapter;

import android.content.Context;
import android.text.TextUtils;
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
import com.jz.daily.entey.TopicItemEntry;
import com.jz.daily.manager.SettingManager;
import com.jz.daily.util.CheckUtils;
import com.jz.daily.util.DeviceParameter;
import com.jz.daily.util.ImageUtils;

import java.util.ArrayList;

public class TopicListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context context;
	private ArrayList<TopicItemEntry> mTopicList;
	private ArrayList<Integer> typeList;
	/**
	 * Read once from the settings in the constructor and passed to every image load.
	 */
	private boolean isOnlyWifi;
	private static final int TOTAL_TYPE_COUNT = 3;
	private static final int TOP_ITEM = 0;
	private static final int COMMON_ITEM = 1;
	private static final int MULTI_ITEM = 2;

	public TopicListAdapter(Context context, ArrayList<TopicItemEntry> list) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.mTopicList = list;
		isOnlyWifi = SettingManager.getWifiDownloadImage(context);
		initData();
	}
	
	/**
	 * 更新
	 * @param list
	 */
	public void setTopicList(ArrayList<TopicItemEntry> list){
		// initData runs before notifyDataSetChanged so that the type cache already matches the new
		// list when the list asks for row types.
		this.mTopicList= list;
		initData();
		notifyDataSetChanged();
	}
	
	/**
	 * 初始化数据
	 */
	private void initData(){
	 // With a null or empty list the cache keeps its previous contents; getCount then returns 0,
	 // so the cache is not read. Example: for three entries the cache holds the hot item's type
	 // for entry 0, then the news item's type for entries 1 and 2.
	 if(mTopicList!=null&& mTopicList.size()>0){
	   typeList= new  ArrayList<Integer>();
	   int hotType=mTopicList.get(0).getHotEntry().getShow_type();
	   typeList.add(hotType);
	   for(int i=1;i<mTopicList.size();i++){
		 int newType=  mTopicList.get(i).getNewsEntry().getShow_type();
	     typeList.add(newType);
	   }
	} 
 }

	/**
	 * Returns the held list itself; edits made through it do not update the type cache until
	 * setTopicList is called again.
	 */
	public ArrayList<TopicItemEntry> getAllTopicList() {
		return mTopicList;
	}

	@Override
	public int getCount() {
		if (mTopicList != null && mTopicList.size() > 0) {
			return mTopicList.size();
		} else {
			return 0;
		}

	}

	/**
	 * Returns the position itself, not the TopicItemEntry at it.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Here show_type 0 means TOP_ITEM at position 0 only, 2 COMMON_ITEM and 3 MULTI_ITEM; 1 and
		// any other value give -1 and are drawn with the common layout.
		int showType = typeList.get(position);
		if (showType == 0 && position == 0) {
		 return TOP_ITEM;
		} else if (showType == 2) {
		 return COMMON_ITEM;
		} else if (showType == 3) {
		 return MULTI_ITEM;
		} else {
		 return -1;
		} 
	   
	}

	@Override
	public int getViewTypeCount() {
		return TOTAL_TYPE_COUNT;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view; 
		int type = getItemViewType(position);
		if (type == TOP_ITEM) {
			view = getTopItemView(position, convertView);
		} else if (type == COMMON_ITEM) {
			view = getCommonItemView(position, convertView);
		} else if (type == MULTI_ITEM) {
			view = getMultiItemView(position, convertView);
		} else {
			// Rows of type -1, which the list does not recycle, are drawn with the common layout.
			view = getCommonItemView(position, convertView);
		}

		return view;
	}
	
	
	private View getMultiItemView(int position, View convertView) {
		View v = convertView;
		MultiImageHolder multiImageHolder = null;
		if (v == null) {
			multiImageHolder = new MultiImageHolder();
			v = mInflater.inflate(R.layout.topic_multi_img, null);
			multiImageHolder.mMultiTitle = (TextView) v.findViewById(R.id.multi_title);
			multiImageHolder.mMultiCount = (TextView) v.findViewById(R.id.multi_count);
			multiImageHolder.mMultiFromText = (TextView) v.findViewById(R.id.from_text);
			multiImageHolder.mMultiLeftImg = (ImageView) v.findViewById(R.id.multi_left_img);
			multiImageHolder.mMultiMiddleImg = (ImageView) v.findViewById(R.id.multi_middle_img);
			multiImageHolder.mMultiRightImg = (ImageView) v.findViewById(R.id.multi_right_img);
			multiImageHolder.sortTitle = (TextView) v.findViewById(R.id.sort_title);
			multiImageHolder.sortPic = (ImageView) v.findViewById(R.id.sort_img);
			multiImageHolder.sortLayout = (RelativeLayout) v.findViewById(R.id.sort_layout);
			v.setTag(multiImageHolder);
		} else {
			multiImageHolder = (MultiImageHolder) v.getTag();
		}
		String title = mTopicList.get(position).getNewsTitle();
		NewsItem newsEntry = mTopicList.get(position).getNewsEntry();
		ArrayList<NewsItem.ImageListItem> imgList = newsEntry.getImage_list();
		// The sizes come from ImageUtils and are applied on every bind, so a recycled row always
		// gets them. The left image has no margin; the middle and right images share one params
		// object with a 26-pixel left margin, since setMargins takes pixels, not dp.
		int width = ImageUtils.getMulImageWidth(context);
		int height = ImageUtils.getMulImagHeight(context);
		LinearLayout.LayoutParams layoutLeft = new LinearLayout.LayoutParams(width, height);
		LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(width, height);
		layout.setMargins(26, 0, 0, 0);
		multiImageHolder.mMultiLeftImg.setLayoutParams(layoutLeft);
		multiImageHolder.mMultiMiddleImg.setLayoutParams(layout);
		multiImageHolder.mMultiRightImg.setLayoutParams(layout);
		multiImageHolder.mMultiLeftImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
		multiImageHolder.mMultiMiddleImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
		multiImageHolder.mMultiRightImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Placeholders are set before loading so a recycled row never keeps the previous row's
		// pictures; with fewer than three images the placeholders stay.
		multiImageHolder.mMultiLeftImg.setImageResource(R.drawable.pic_default);
		multiImageHolder.mMultiMiddleImg.setImageResource(R.drawable.pic_default);
		multiImageHolder.mMultiRightImg.setImageResource(R.drawable.pic_default);
		if(imgList !=null &&imgList.size()>=3){
			ImageUtils.loadBitmapOnlyWifi(newsEntry.getImage_list().get(0).getUrl(), multiImageHolder.mMultiLeftImg, isOnlyWifi);
			ImageUtils.loadBitmapOnlyWifi(newsEntry.getImage_list().get(1).getUrl(), multiImageHolder.mMultiMiddleImg, isOnlyWifi);
			ImageUtils.loadBitmapOnlyWifi(newsEntry.getImage_list().get(2).getUrl(), multiImageHolder.mMultiRightImg, isOnlyWifi);
		}
		
		// TextUtils.isEmpty treats null and an empty string alike, so the header is hidden for
		// either.
		if(TextUtils.isEmpty(title)){
			multiImageHolder.sortLayout.setVisibility(View.GONE);
		}else{
			multiImageHolder.sortLayout.setVisibility(View.VISIBLE);
			multiImageHolder.sortTitle.setText("" + title);
		}
		
		multiImageHolder.mMultiTitle.setText("" + newsEntry.getTitle());
		// Example: a comment count of 0 becomes "0" and hides the count view, while 12 becomes
		// "12" and shows it; the text is set in both cases.
		if(isHasComment("" + newsEntry.getComment_num())){
			multiImageHolder.mMultiCount.setVisibility(View.VISIBLE);
		}else{
			multiImageHolder.mMultiCount.setVisibility(View.GONE);
		}
		
		multiImageHolder.mMultiCount.setText(""+ newsEntry.getComment_num());
		multiImageHolder.mMultiFromText.setText(newsEntry.getDoings_source());
		return v;
	}

	private View getCommonItemView(int position, View convertView) {
		View v = convertView;
		CommonViewHoloder commonViewHolder = null;
		if (v == null) {
			commonViewHolder = new CommonViewHoloder();
			v = mInflater.inflate(R.layout.topic_common_item, null);
			commonViewHolder.sortTitle = (TextView) v.findViewById(R.id.sort_title);
			commonViewHolder.titlePic = (ImageView) v.findViewById(R.id.title_img);
			commonViewHolder.sortPic = (ImageView) v.findViewById(R.id.sort_img);
			commonViewHolder.mTitle = (TextView) v.findViewById(R.id.title);
			commonViewHolder.mCount = (TextView) v.findViewById(R.id.comment_count);
			commonViewHolder.detailText = (TextView) v.findViewById(R.id.topic_common_text);
			commonViewHolder.sortLayout = (RelativeLayout) v.findViewById(R.id.sort_layout);
			v.setTag(commonViewHolder);
		} else {
			commonViewHolder = (CommonViewHoloder) v.getTag();
		}

		// 判断列表数据是否存在
		if (!CheckUtils.isEmptyList(mTopicList)) {
			// Each row reads its own entry: the news title feeds the section header, and the news
			// item feeds the thumbnail, title, count and description.
			String title = mTopicList.get(position).getNewsTitle();
			NewsItem newsEntry = mTopicList.get(position).getNewsEntry();
			ArrayList<NewsItem.ImageListItem> list = newsEntry.getImage_list();
			if (list != null && list.size() > 0) {
				commonViewHolder.titlePic.setVisibility(View.VISIBLE);
				ImageUtils.loadBitmapOnlyWifi(newsEntry.getImage_list().get(0).getUrl(), commonViewHolder.titlePic, isOnlyWifi);
			} else {
				// With no images the thumbnail is removed from the layout (GONE), so the text
				// takes its space; the image branch makes it visible again on a later bind.
				commonViewHolder.titlePic.setVisibility(View.GONE);
			}

			// Here only null hides the header, so an empty title still shows the header with empty
			// text; the multi row hides it for an empty title too.
			if (title == null) {
				commonViewHolder.sortLayout.setVisibility(View.GONE);
			} else {
				commonViewHolder.sortLayout.setVisibility(View.VISIBLE);
				commonViewHolder.sortTitle.setText("" + title);
			}

			commonViewHolder.mTitle.setText("" + newsEntry.getTitle());
			
			if(isHasComment("" + newsEntry.getComment_num())){
				commonViewHolder.mCount.setVisibility(View.VISIBLE);
			}else{
				commonViewHolder.mCount.setVisibility(View.GONE);
			}
			
			commonViewHolder.mCount.setText("" + newsEntry.getComment_num());
			String content = newsEntry.getDescription();
			newsEntry.getContent();
			// With no description, the detail text is cleared.
			if (content != null && content.length() > 0) {
				commonViewHolder.detailText.setText("" + content);
			} else {
				commonViewHolder.detailText.setText("");
			}
		}
		return v;
	}

	private View getTopItemView(int position, View convertView) {
		View v = convertView;
		TopViewHolder topHolder = null;
		if (v == null) {
			topHolder = new TopViewHolder();
			v = mInflater.inflate(R.layout.topic_single_img_item, null);
			topHolder.mbackGroundPic = (ImageView) v.findViewById(R.id.single_topic_pic);
			topHolder.mDescribe = (TextView) v.findViewById(R.id.single_topic_des);
			v.setTag(topHolder);
		} else {
			topHolder = (TopViewHolder) v.getTag();
		}

		// On every bind the picture is sized from ImageUtils, given an 8 dp top margin converted
		// to pixels by DeviceParameter.dip2px, and reset to the placeholder.
		int width = ImageUtils.getSingImageWidth(context);
		int height = ImageUtils.getSingImageHeight(context);
		LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(width, height);
		layout.setMargins(0, DeviceParameter.dip2px(context, 8), 0, 0);
		topHolder.mbackGroundPic.setLayoutParams(layout);
		topHolder.mbackGroundPic.setScaleType(ImageView.ScaleType.CENTER_CROP);
		topHolder.mbackGroundPic.setImageResource(R.drawable.pic_default);

		if (!CheckUtils.isEmptyList(mTopicList)) {
			// The hot item always comes from entry 0, whatever the position; getItemViewType gives
			// TOP_ITEM only at position 0, so the two agree.
			NewsItem hotEntry = mTopicList.get(0).getHotEntry();
			topHolder.mDescribe.setText("" + hotEntry.getDescription());
			if (hotEntry.getImage_list() != null && hotEntry.getImage_list().size() > 0) {
				topHolder.mbackGroundPic.setVisibility(View.VISIBLE);
				ImageUtils.loadBitmapOnlyWifi(hotEntry.getImage_list().get(0).getUrl(),
						topHolder.mbackGroundPic, isOnlyWifi);
			} else {
				// The picture is hidden when no image exists, and shown again when a later bind
				// has one.
				topHolder.mbackGroundPic.setVisibility(View.GONE);
			}
		}

		return v;
	}

	/**
	 * Holders keep the child views found at inflation, so rebinding avoids repeated findViewById
	 * calls.
	 */
	static class TopViewHolder {
		ImageView mbackGroundPic;
		TextView mDescribe;
	}

	static class CommonViewHoloder {
		ImageView titlePic;
		ImageView sortPic;
		TextView mTitle;
		TextView mCount;
		RelativeLayout sortLayout;
		TextView sortTitle;
		TextView detailText;
	}

	static class MultiImageHolder {
		RelativeLayout sortLayout;
		TextView sortTitle;
		TextView mMultiTitle;
		TextView mMultiCount;
		TextView mMultiFromText;
		ImageView mMultiLeftImg;
		ImageView mMultiMiddleImg;
		ImageView mMultiRightImg;
		ImageView sortPic;
	}

	/**
	 * Picks a header by the item's belong value: 1 gives the news title and 2 the lives title,
	 * both from entry 0 of mTopicList rather than from the given position; any other value gives
	 * null.
	 */
	private String selectTitle(ArrayList<NewsItem> mAllTopicList, int position) {
		if (mAllTopicList.get(position).getBelong() == 1) {
			return mTopicList.get(0).getNewsTitle();
		} else if (mAllTopicList.get(position).getBelong() == 2) {
			return mTopicList.get(0).getLivesTitle();
		}
		return null;
	}
	
	/**
	 * 判断是否存在评论
	 * @param comment
	 * @return
	 */
	private boolean isHasComment(String comment){
		// Treats an empty string and the exact text "0" as no comments; any other text, such as
		// "3" or "00", counts as having comments.
		boolean isHas=true;
		if(TextUtils.isEmpty(comment)||comment.equals("0")){
			isHas=false;
		}
		return isHas;
	}
	
}
