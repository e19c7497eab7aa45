/*
 * Feeds a ListView with the user's collected news items and picks a row layout for each item.
 * getItemViewType maps each item's show_type to a view-type id. getView passes that id to a
 * builder, which inflates a row or reuses one, keeps the row's child views in a holder stored as
 * the view's tag, and fills in the title, the collect time and any images. Every builder reads
 * collect_time as epoch seconds and shows "刚刚" for items collected at most an hour ago. The list
 * reference is shared with the caller and is swapped by setRefreshData, which also triggers a
 * redraw.
 */
package com.jz.daily.adapter;

import android.content.Context;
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
import com.jz.daily.util.DeviceParameter;
import com.jz.daily.util.ImageUtils;
import com.jz.daily.util.TimeUtils;

import java.util.ArrayList;

public class LocalCollectAdapter extends BaseAdapter {
	
	/**
	 * Compared against a difference in seconds, so an item collected no more than an hour ago
	 * shows "刚刚" instead of a formatted time.
	 */
	private static final int ONE_HOUR_SECONDS = 3600;
	
	/**
	 * Returned by getViewTypeCount. ListView needs every value from getItemViewType to lie between
	 * 0 and this count minus one. The ids 1, 2 and 3 that getItemViewType returns fit, and any new
	 * view-type id must stay below 8.
	 */
	private static final int TOTAL_ITEM_COUNT = 8;

    /**
     * View-type ids returned by getItemViewType and compared in getView. They have a separate
     * meaning from the show_type codes read from NewsItem, even where the numbers match.
     */
    private static final int SINGLE_IMAGE_ITEM = 1;
    private static final int COMMON_ITEM 			= 2;
    private static final int MULTI_IMAGE_ITEM 		= 3;
    private static final int SINGLE_TEXT_ITEM 		= 6;
    private static final int DOUBLE_TEXT_ITEM 		= 7;
    /**
     * These are show_type codes matched in getItemViewType, not view-type ids. Each of them maps
     * to COMMON_ITEM.
     */
    private static final int TOPIC 								= 100;
    private static final int NEW_TITLE 						= 101;
    private static final int EIGHT_ONE_TV 				= 102;
    private static final int PIC_KU 							= 103;
    private static final int HERO_MEMORIAL_HALL = 104;
    private static final int RUI 									= 105;
    
    /**
     * Used for image sizing in ImageUtils, for dip2px and for the status label strings.
     */
    Context context;
    /**
     * Held by reference, not copied. Every position index reads from this list, and the caller's
     * later edits to it show once notifyDataSetChanged runs.
     */
    ArrayList<NewsItem> mList;
    LayoutInflater mInflater;
    
    /**
     * The inflater is taken once from the context, and every builder reuses it.
     */
    public LocalCollectAdapter(Context context,ArrayList<NewsItem> collectList) {
    	this.mList = collectList;
    	this.context = context;
    	mInflater = LayoutInflater.from(context);
    }
    
    /**
     * Several show_type values, and any unmapped one, share COMMON_ITEM, so they reuse one
     * recycled layout even though the server treats them as different kinds.
     */
    @Override
    public int getItemViewType(int position) {
        // A position outside the list, or a null entry, throws here before any view is built.
        NewsItem item = mList.get(position);
        int type=item.getShow_type();
        // Example: show_type 1 gives SINGLE_IMAGE_ITEM and 3 gives MULTI_IMAGE_ITEM, while 104 or
        // an unknown 42 both give COMMON_ITEM.
        switch (type) {
		case 1:
			// 单图
			return SINGLE_IMAGE_ITEM;
		case 2:
			//普通
			return COMMON_ITEM;
		case NEW_TITLE:
			return COMMON_ITEM;
		case EIGHT_ONE_TV:
			//八一TV
			return COMMON_ITEM;
		case PIC_KU:
			//图集
			return COMMON_ITEM;
		case HERO_MEMORIAL_HALL:
			//英烈展示
			return COMMON_ITEM;
		case RUI:
			//睿观点
			return COMMON_ITEM;
		case 3:
			//三图
			return MULTI_IMAGE_ITEM;
		case 6:
			//文字
			return COMMON_ITEM;
		case 7:
			//文字
			return COMMON_ITEM;
		case TOPIC:
			//专题
			return COMMON_ITEM;
		default:
			break;
		}
        return COMMON_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        return TOTAL_ITEM_COUNT;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id points at a different item once setRefreshData
        // reorders the list.
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ListView only passes back a convertView that was built for the same view type, so each
        // builder can cast the tag to its own holder class.
        int type = getItemViewType(position);
        View view = null;
        if (type == SINGLE_IMAGE_ITEM) {
            view = getSingleImgItemView(position, convertView);
        }else if (type ==  COMMON_ITEM){
        	view=getCommonItemView(position, convertView);
        }else if (type ==  MULTI_IMAGE_ITEM){
        	view=getMultiItemView(position, convertView);
        }else if (type ==  SINGLE_TEXT_ITEM){
        	view=getSingleTextItemView(position, convertView);
        }else if (type ==  DOUBLE_TEXT_ITEM){
        	view=getDoubleTextItemView(position, convertView);
        }
        return view;
    }
    
    
    /**
     * 三图+文字
     */
    private View getMultiItemView(int position, View convertView) {
    	// A null convertView means a new row: the builder inflates it and keeps the five child
    	// views in the tag. Otherwise it reuses the kept holder instead of searching the view tree
    	// again.
    	MultiImageHolder holder=null;
    	View v=convertView;
    	if(v== null){
    		holder = new MultiImageHolder();
    		v =mInflater.inflate(R.layout.collect_multi_img_item, null);
    		holder.mMultiTitle=(TextView) v.findViewById(R.id.multi_title);
    		holder.mMultiTime=(TextView) v.findViewById(R.id.multi_time);
    		holder.mMultiLeftImg=(ImageView) v.findViewById(R.id.multi_left_img);
    		holder.mMultiMiddleImg=(ImageView) v.findViewById(R.id.multi_middle_img);
    		holder.mMultiRightImg=(ImageView) v.findViewById(R.id.multi_right_img);
    		v.setTag(holder);
    	}else{
    		holder = (MultiImageHolder) v.getTag();
    	}
    	
        NewsItem item = mList.get(position);
        item.getAttribute();
        ArrayList<NewsItem.ImageListItem> imgList = item.getImage_list();
        // Joining with "" turns the title into a String, so a null title shows as the text null.
        holder.mMultiTitle.setText(""+item.getTitle());
 
        
     long nowSeconds=System.currentTimeMillis()/1000;
    	
    	// collect_time must be a decimal count of seconds to match nowSeconds; a null or
    	// non-numeric value makes parseLong throw. A collect time later than now gives a negative
    	// difference, which also shows "刚刚".
    	long collectTime=Long.parseLong(item.getCollect_time());
    	// Example: collected at 1000 and now 1030 gives 30, which shows "刚刚"; now 5000 gives 4000,
    	// which shows the formatted time.
    	if(nowSeconds-collectTime>ONE_HOUR_SECONDS){
    		holder.mMultiTime.setText(""+TimeUtils.getFormatNumTime(collectTime));
    	}else{
    		holder.mMultiTime.setText("刚刚");
    	}
        
        // Both sizes come from ImageUtils for this context, so the three thumbnails are the same
        // size.
        int width=ImageUtils.getMulImageWidth(context);
    	int height=ImageUtils.getMulImagHeight(context);
    	
    	LinearLayout.LayoutParams layoutLeft = new LinearLayout.LayoutParams(width, height);
    	// The middle and right images share one params object with a 26 pixel left margin, in raw
    	// pixels and not dp, to space them out. The left image has no margin.
    	LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(width, height);
    	layout.setMargins(26, 0, 0, 0);
    	holder.mMultiLeftImg.setLayoutParams(layoutLeft);
    	holder.mMultiMiddleImg.setLayoutParams(layout);
    	holder.mMultiRightImg.setLayoutParams(layout);
    	holder.mMultiLeftImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
    	holder.mMultiMiddleImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
    	holder.mMultiRightImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        
        // Set to the placeholder first, so a recycled row does not keep the previous item's
        // pictures when this item has fewer than three.
        holder.mMultiLeftImg.setImageResource(R.drawable.pic_default);
        holder.mMultiMiddleImg.setImageResource(R.drawable.pic_default);
        holder.mMultiRightImg.setImageResource(R.drawable.pic_default);
        
        // Only the first three entries are used. With 0 to 2 entries, all three slots keep the
        // placeholder, and any entries past the third are ignored.
        if(imgList!=null&&imgList.size()>=3){
        	ImageUtils.setImageViewBitmap(imgList.get(0).getUrl(), holder.mMultiLeftImg, R.drawable.pic_default);
        	ImageUtils.setImageViewBitmap(imgList.get(1).getUrl(), holder.mMultiMiddleImg, R.drawable.pic_default);
        	ImageUtils.setImageViewBitmap(imgList.get(2).getUrl(), holder.mMultiRightImg,R.drawable.pic_default);
        }
    	
    	return v;
	}

	/**
     * 普通：标题+时间+可选图片
     */
    private View getCommonItemView(int position, View convertView) {
    	
    	// Same inflate-or-reuse pattern as the three-image row, keeping five views, including the
    	// image container.
    	CommonViewHoloder holder=null;
    	View t=convertView;
    	if(t==null){
    		holder=new CommonViewHoloder();
    		t=mInflater.inflate(R.layout.collect_common_item, null);
    		holder.imgLayout=(RelativeLayout) t.findViewById(R.id.collect_common_item_layout);
    		holder.backImg=(ImageView) t.findViewById(R.id.title_img);
    		holder.videoPic=(ImageView) t.findViewById(R.id.video_pic);
    		holder.mTitle=(TextView) t.findViewById(R.id.title);
    		holder.mTime=(TextView) t.findViewById(R.id.common_time);
    		t.setTag(holder);
    	}else{
    		holder=(CommonViewHoloder) t.getTag();
    	}
    	
    	NewsItem item = mList.get(position);
        item.getAttribute();

        // The play marker shows only for a non-empty video string. A null or empty string sets it
        // to GONE, which also clears a marker left on a recycled row.
        String video = item.getVideo();
        if(video!=null&&video.length()>0&&!video.equals("")){
        	holder.videoPic.setVisibility(View.VISIBLE);
        }else{
        	holder.videoPic.setVisibility(View.GONE);
        }
        
        ArrayList<NewsItem.ImageListItem> imgList = item.getImage_list();
        
        holder.mTitle.setText(""+item.getTitle());
        
        long nowSeconds=System.currentTimeMillis()/1000;
    	
    	long collectTime=Long.parseLong(item.getCollect_time());
    	if(nowSeconds-collectTime>ONE_HOUR_SECONDS){
    		holder.mTime.setText(""+TimeUtils.getFormatNumTime(collectTime));
    	}else{
    		holder.mTime.setText("刚刚");
    	}
        
    	// With no images, the whole image container is hidden rather than filled with a
    	// placeholder. Otherwise the first image is loaded into it.
    	if(imgList!=null&&imgList.size()>0){
        	holder.imgLayout.setVisibility(View.VISIBLE);
        	ImageUtils.setImageViewBitmap(imgList.get(0).getUrl(), holder.backImg, R.drawable.pic_default);
        }else{
        	holder.imgLayout.setVisibility(View.GONE);
        }
    	
    	return t;
	}

	/**
     * 单图：标题+时间+图片（每次重新创建视图）
     */
    private View getSingleImgItemView(int position, View convertView) {
    	SingleImageHolder holder=null;
    	View t=null;
    	if(t==null){
    		holder=new SingleImageHolder();
    		t=mInflater.inflate(R.layout.collect_single_img_item, null);
    		holder.backImg=(ImageView) t.findViewById(R.id.single_img);
    		holder.mTitle=(TextView) t.findViewById(R.id.single_title);
    		holder.mTime=(TextView) t.findViewById(R.id.single_time);
    		t.setTag(holder);
    	}else{
    		holder=(SingleImageHolder) t.getTag();
    	}
    	
        NewsItem item = mList.get(position);
        item.getAttribute();
        ArrayList<NewsItem.ImageListItem> imgList = item.getImage_list();
        holder.mTitle.setText(""+item.getTitle());
        
        long nowSeconds=System.currentTimeMillis()/1000;
    	
    	long collectTime=Long.parseLong(item.getCollect_time());
    	if(nowSeconds-collectTime>ONE_HOUR_SECONDS){
    		holder.mTime.setText(""+TimeUtils.getFormatNumTime(collectTime));
    	}else{
    		holder.mTime.setText("刚刚");
    	}
        
    	// The size comes from ImageUtils. The 8 dp top margin goes through dip2px, so the spacing
    	// stays the same across screen densities.
    	int width=ImageUtils.getSingImageWidth(context);
    	int height=ImageUtils.getSingImageHeight(context);
    	LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(width, height);
    	
    	layout.setMargins(0, DeviceParameter.dip2px(context, 8.0F), 0, 0);
    	holder.backImg.setLayoutParams(layout);
    	
    	holder.backImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The placeholder is set before loading, so an item with an empty image list still shows
        // pic_default.
        holder.backImg.setImageResource(R.drawable.pic_default);
        
        if(imgList!=null&&imgList.size()>0){
        	ImageUtils.setImageViewBitmap(imgList.get(0).getUrl(), holder.backImg, R.drawable.pic_default);
        }
        
    	return t;
	}
	
	/**
	 * 双文本：标题+时间
	 */
	private View getDoubleTextItemView(int position, View convertView) {
		// Keeps just the title and time views. The time rule is the same as in the other builders.
		DoubleTextHolder holder=null;
		View t=convertView;
		if(t==null){
			holder=new DoubleTextHolder();
			t=mInflater.inflate(R.layout.collect_double_text_item, null);
			holder.mDoubleTitleText=(TextView) t.findViewById(R.id.double_title);
			holder.mDoubleTime=(TextView) t.findViewById(R.id.double_time);
			t.setTag(holder);
		}else{
			holder=(DoubleTextHolder) t.getTag();
		}
		
	    NewsItem item = mList.get(position);
	    holder.mDoubleTitleText.setText(""+item.getTitle());
	    
	    long nowSeconds=System.currentTimeMillis()/1000;
    	
    	long collectTime=Long.parseLong(item.getCollect_time());
    	if(nowSeconds-collectTime>ONE_HOUR_SECONDS){
    		holder.mDoubleTime.setText(""+TimeUtils.getFormatNumTime(collectTime));
    	}else{
    		holder.mDoubleTime.setText("刚刚");
    	}
		return t;
	}
	
	/**
	 * 单文本：逗号分隔的三段内容+状态标识+时间
	 */
	private View getSingleTextItemView(int position, View convertView) {
		SingleTextHolder holder=null;
		View t=convertView;
		if(t==null){
			holder=new SingleTextHolder();
			t=mInflater.inflate(R.layout.collect_single_text_item, null);
			holder.mBeforeText=(TextView) t.findViewById(R.id.beforeText);
			holder.mMiddleText=(TextView) t.findViewById(R.id.middleText);
			holder.mAfterText=(TextView) t.findViewById(R.id.afterText);
			holder.mTime=(TextView) t.findViewById(R.id.single_time);
			holder.mStatusFlag = (TextView)t.findViewById(R.id.status_flag_text);
			t.setTag(holder);
		}else{
			holder=(SingleTextHolder) t.getTag();
		}
		NewsItem item = mList.get(position);
	    // setStatusIcon sets the flag for attribute 1 to 7 and hides it for any other value, so a
	    // recycled row loses its old label.
	    int attribute = item.getAttribute();
	    setStatusIcon(attribute, holder.mStatusFlag);
	    String content = item.getContent();
	    // Once content holds a comma it needs at least three parts, and only the first three are
	    // shown, so "a,b,c,d" drops d. String.split drops trailing empty strings, so "a,b," counts
	    // as two parts. Without a comma, the three texts are left as they were.
	    if(content!=null&&content.contains(",")){
	    	String[] spilt = content.split(",");
	    	
	    	holder.mBeforeText.setText(""+spilt[0]);
	    	holder.mMiddleText.setText(""+spilt[1]);
	    	holder.mAfterText.setText(""+spilt[2]);
	    }
		
	    long nowSeconds=System.currentTimeMillis()/1000;
    	
    	long collectTime=Long.parseLong(item.getCollect_time());
    	if(nowSeconds-collectTime>ONE_HOUR_SECONDS){
    		holder.mTime.setText(""+TimeUtils.getFormatNumTime(collectTime));
    	}else{
    		holder.mTime.setText("刚刚");
    	}
		
		return t;
	}

	
	/**
	 * Maps attribute 1 to 7 to a label string and shows the flag; for example, 3 shows the alerts
	 * string. Any other value, including 0, sets the flag to GONE so it takes no space.
	 */
	public void setStatusIcon(int attribute,TextView mFlag){
		if(attribute==1){
			mFlag.setText(context.getString(R.string.project));
			mFlag.setVisibility(View.VISIBLE);
		}else if(attribute==2){
			//系列
			mFlag.setText(context.getString(R.string.multiple));
			mFlag.setVisibility(View.VISIBLE);
		}else if(attribute==3){
			//快讯
			mFlag.setText(context.getString(R.string.alerts));
			mFlag.setVisibility(View.VISIBLE);
		}else if(attribute==4){
			//推荐
			mFlag.setText(context.getString(R.string.recommended));
			mFlag.setVisibility(View.VISIBLE);
		}else if(attribute==5){
			//独家
			mFlag.setText(context.getString(R.string.exclusive));
			mFlag.setVisibility(View.VISIBLE);
		}else if(attribute==6){
			//直播
			mFlag.setText(context.getString(R.string.live));
			mFlag.setVisibility(View.VISIBLE);
		}else if(attribute==7){
			//视频
			mFlag.setText(context.getString(R.string.video));
			mFlag.setVisibility(View.VISIBLE);
		}else{
			mFlag.setVisibility(View.GONE);
		}
	}
	
	
	 /**
	  * Replaces the held list by reference and redraws at once. The old list is no longer read.
	  */
	 public void setRefreshData(ArrayList<NewsItem> mCollectList) {
	        this.mList = mCollectList;
	        notifyDataSetChanged();
	    }
	
	


	/**
     * 三图holder
     */
     static  class MultiImageHolder{
    	/**
    	 * Child views are found once, when the row is inflated, and kept in the row's tag, so
    	 * rebinding a recycled row needs no findViewById.
    	 */
    	ImageView mMultiLeftImg;
    	ImageView mMultiMiddleImg;
    	ImageView mMultiRightImg;
    	TextView mMultiTitle;
    	TextView mMultiTime;
    }
	
	
	/**
     * 单图holder
     */
     static class SingleImageHolder{
        /**
         * backImg gets the first image at a size taken from ImageUtils, with an 8 dp top margin.
         */
        ImageView backImg;
        TextView mTitle;
        TextView mTime;
    }
	
	
	 /**
     * 双文本holder
     */
	static class DoubleTextHolder{
		/**
		 * Filled only with the title and the relative collect time.
		 */
		TextView mDoubleTitleText;
		TextView mDoubleTime;
	}
	
	/**
     * 单文本holder
     */
	static class SingleTextHolder{
		/**
		 * The three texts take the comma-separated parts of content in order. mStatusFlag shows
		 * the setStatusIcon label.
		 */
		TextView mBeforeText;
		TextView mMiddleText;
		TextView mAfterText;
		TextView mTime;
		TextView mStatusFlag;
	}
	
	
	
	/**
     * 普通holder
     */
     static class CommonViewHoloder{
    	/**
    	 * imgLayout is the container hidden when there are no images, and videoPic is the play
    	 * marker shown for a non-empty video.
    	 */
    	RelativeLayout imgLayout;
    	ImageView backImg;
    	ImageView videoPic;
        TextView mTitle;
        TextView mTime;
    }
     
}
