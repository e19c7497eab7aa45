/*
 * Binds a list of NewsItem rows to three layouts, chosen by each item's show_type: a top row with
 * a background picture, a common row with one thumbnail and a comment count, and a row with three
 * pictures. getView asks getItemViewType for the row's type and hands the row to one of three
 * builders. Each builder inflates its layout once, keeps the child views in a holder set as the
 * view's tag, and rebinds that holder when the view is reused. The Wi-Fi image setting is read
 * once at construction and passed to every image load.
 */
package com.jz.daily.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jz.daily.R;
import com.jz.daily.entey.NewsItem;
import com.jz.daily.manager.SettingManager;
import com.jz.daily.util.ImageUtils;

import java.util.ArrayList;

public class TopicGroupListAdapter extends BaseAdapter {

	/**
	 * The row type codes must stay within 0 to getViewTypeCount() minus one, because ListView uses
	 * them to decide which recycled views it may offer back.
	 */
	private final static  int TOP_ITEM=0;

	private final static int COMMON_ITEM=1;
	
	private final static int MULTI_ITEM=2;
	
	private LayoutInflater mInflater; 
	
    private ArrayList<NewsItem> mList;
    /**
     * Read once in the constructor, so a later change to the setting is seen only by a new
     * adapter.
     */
    private boolean isOnlyWifi;
    private Context context;
    
    private static final int TOTAL_NUM=3;
    
    public TopicGroupListAdapter(Context context ,ArrayList<NewsItem> mList){
    	this.mList = mList;
    	this.context = context;
    	mInflater = LayoutInflater.from(context);
		isOnlyWifi= SettingManager.getWifiDownloadImage(context);
    }
	
    @Override
	public int getViewTypeCount() {
		return TOTAL_NUM;
	}

	/**
	 * show_type 1, 2 and 3 map to TOP_ITEM, COMMON_ITEM and MULTI_ITEM. Any other value gives -1,
	 * which equals AdapterView.ITEM_VIEW_TYPE_IGNORE, so the list neither keeps nor hands back
	 * recycled views for that row, and getView draws it with the common layout.
	 */
	@Override
	public int getItemViewType(int position) {
		int showType = mList.get(position).getShow_type();
	
		if(showType==1){
			return TOP_ITEM;
		}else if(showType==2){
			return COMMON_ITEM;
		}else if(showType==3 ){
			return MULTI_ITEM;
		}
		
		return -1;
	}

	/**
	 * A null or empty list gives 0 rows, so getView and getItemViewType, which index mList without
	 * a null check, are never reached.
	 */
	@Override
	public int getCount() {
		if(mList !=null &&mList.size()>0){
		return mList.size();
	   }else{
		 return 0;
	   }
		
	}

	/**
	 * Returns the boxed position rather than the NewsItem at it; the item itself must be read from
	 * the list.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		int type= getItemViewType(position);
		if(type==TOP_ITEM){
		  view =getTopItemView(position,convertView);	
		}else if(type==COMMON_ITEM){
		  view = getCommonItemView(position , convertView);
	    }else if(type==MULTI_ITEM){
		  view= getMultiItemView(position , convertView);
	   }else{
		view = getCommonItemView(position , convertView);
	   }
		return view;
	}
	
	/**
	 * A reused view is cast to MultiViewHolder. This holds because ListView offers back only views
	 * of the same type, and views of this type are created only here.
	 */
	private View getMultiItemView(int position, View convertView) {
		View v = convertView;
		MultiViewHolder multiViewHolder = null;
		if (v == null) {
			multiViewHolder = new MultiViewHolder();
			v = mInflater.inflate(R.layout.topic_group_multi_item, null);
			multiViewHolder.title = (TextView) v.findViewById(R.id.multi_title);
			multiViewHolder.count = (TextView) v.findViewById(R.id.multi_count);
			multiViewHolder.mMultiLeftImg = (ImageView) v.findViewById(R.id.multi_left_img);
			multiViewHolder.mMultiMiddleImg = (ImageView) v.findViewById(R.id.multi_middle_img);
			multiViewHolder.mMultiRightImg = (ImageView) v.findViewById(R.id.multi_right_img);
			v.setTag(multiViewHolder);
		}else{
			multiViewHolder = (MultiViewHolder) v.getTag();
		}
		NewsItem entry = mList.get(position);
		ArrayList<NewsItem.ImageListItem> list= entry.getImage_list();
		// Images are set only when at least three exist; with fewer, the image views are emptied.
		if(list !=null &&list.size()>=3){
			ImageUtils.loadBitmapOnlyWifi(list.get(0).getUrl(), multiViewHolder.mMultiLeftImg, isOnlyWifi);
			ImageUtils.loadBitmapOnlyWifi(list.get(1).getUrl(), multiViewHolder.mMultiMiddleImg, isOnlyWifi);
			ImageUtils.loadBitmapOnlyWifi(list.get(2).getUrl(), multiViewHolder.mMultiRightImg, isOnlyWifi);
		}else{
			multiViewHolder.mMultiLeftImg.setImageDrawable(null);
			multiViewHolder.mMultiMiddleImg.setImageDrawable(null);
			multiViewHolder.mMultiRightImg.setImageDrawable(null);
		}
		
		// Concatenating with an empty string turns the value into text, so a null title shows as
		// the word null.
		multiViewHolder.title.setText(""+entry.getTitle());
		multiViewHolder.count.setText(""+entry.getComment_num());
		return v;
	}

	/**
	 * Only the first image is used. A row without images has its thumbnail emptied, so a recycled
	 * view does not keep the previous row's picture.
	 */
	private View getCommonItemView(int position, View convertView) {
		View v = convertView;
		CommonViewHolder commonViewHolder = null;
		if (v == null) {
			commonViewHolder = new CommonViewHolder();
			v = mInflater.inflate(R.layout.topic_group_common_item, null);
			commonViewHolder.titlePic = (ImageView) v.findViewById(R.id.title_img);
			commonViewHolder.title = (TextView) v.findViewById(R.id.title);
			commonViewHolder.count = (TextView) v.findViewById(R.id.comment_count);
			v.setTag(commonViewHolder);
		} else {
			commonViewHolder = (CommonViewHolder) v.getTag();
		}
        NewsItem entry= mList.get(position);
        ArrayList<NewsItem.ImageListItem> imageList= entry.getImage_list();
        if( imageList!=null&& imageList.size()>0){
        	ImageUtils.loadBitmapOnlyWifi(entry.getImage_list().get(0).getUrl(), commonViewHolder.titlePic, isOnlyWifi);
        }else{
        	commonViewHolder.titlePic.setImageDrawable(null);
        }
        commonViewHolder.title.setText(""+entry.getTitle());
        commonViewHolder.count.setText(""+entry.getComment_num());
		return v;
	}

	/**
	 * The top row shows only the title over the first image and, unlike the other two layouts, has
	 * no comment count.
	 */
	private View getTopItemView(int position, View convertView) {
		View v = convertView;
		TopViewHolder topViewHolder = null;
		if (v == null) {
			topViewHolder = new TopViewHolder();
			v = mInflater.inflate(R.layout.topic_group_top_item, null);
			topViewHolder.mbackGroundPic = (ImageView) v.findViewById(R.id.background_pic);
			topViewHolder.title = (TextView) v.findViewById(R.id.title);
			v.setTag(topViewHolder);
		} else {
			topViewHolder = (TopViewHolder) v.getTag();
		}
		NewsItem entry = mList.get(position);
        // A top row without an image shows an empty picture.
        if( entry.getImage_list()!=null&& entry.getImage_list().size()>0){
        	ImageUtils.loadBitmapOnlyWifi(entry.getImage_list().get(0).getUrl(), topViewHolder.mbackGroundPic, isOnlyWifi);
        }else{
        	topViewHolder.mbackGroundPic.setImageDrawable(null);
        }
        topViewHolder.title.setText(""+entry.getTitle());
		return v;
	}
	
	/**
	 * Holders keep the child views found at inflation, so rebinding a recycled row needs no
	 * findViewById calls.
	 */
	static class TopViewHolder {
		ImageView mbackGroundPic;
		TextView title;
	}
	
	static class CommonViewHolder {
		ImageView titlePic;
		TextView title;
		TextView count;
	}
	
	static class MultiViewHolder {
		TextView title;
		TextView count;
		ImageView mMultiLeftImg;
		ImageView mMultiMiddleImg;
		ImageView mMultiRightImg;
	}
    
	/**
	 * 更新
	 * @param mGroupTopicList
	 */
	public void setGroupTopicList(ArrayList<NewsItem> mGroupTopicList){
		// The new list is kept by reference. notifyDataSetChanged then makes the list ask getCount
		// and getView again for the visible rows.
		this.mList = mGroupTopicList;
		notifyDataSetChanged();
	}
}
