/*
 * Feeds a ListView of audio news rows, choosing one of six row layouts for each item from its show
 * type, with a separate banner list supplying the pinned top row. getView asks getItemViewType for
 * the layout type and hands off to a matching builder. Each builder inflates a new row and caches
 * its child views in a holder stored as the view tag, or reads that holder back from a recycled
 * row, then fills it from the item at that position. Every image load passes the Wi-Fi-only
 * preference read once in the constructor. The setters replace or extend the lists and call
 * notifyDataSetChanged so the list view redraws.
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
import com.jz.daily.manager.SettingManager;
import com.jz.daily.util.CheckUtils;
import com.jz.daily.util.ImageUtils;
import com.jz.daily.util.TimeUtils;

import java.util.ArrayList;

/**
 * 听新闻列表的适配器
 * 
 */
public class ListenListAdapter extends BaseAdapter {
	/**
	 * Used for badge strings in setStatusIcon and for the banner size lookups in getTopItemView.
	 */
	private Context context;

	/**
	 * Main data source; getCount, getItem, getItemViewType and every row builder index into it by
	 * position.
	 */
	private ArrayList<NewsItem> mListenList;

	/**
	 * Banner data; only its first element is ever shown, in the top row.
	 */
	private ArrayList<NewsItem> listenImgData;

	private LayoutInflater mInflater;

	// 标识置顶项
	private static final int TOP_ITEM = 0;

	// 单张图item
	private static final int SINGLE_IMAGE_ITEM = 1;

	// 普通的item
	private static final int COMMON_ITEM = 2;

	// 多图item
	private static final int MULTI_IMAGE_ITEM = 3;

	/**
	 * Numbered 6 and 7 so they equal the show_type values that getItemViewType maps to them.
	 */
	private static final int SINGLE_TEXT_ITEM = 6;

	private static final int DOUBLE_TEXT_ITEM = 7;

	// view类型总数
	private static final int TOTAL_ITEM_COUNT = 8;

	/**
	 * Read once at construction, so a later change to the setting is not picked up by this adapter
	 * instance.
	 */
	private boolean isOnlyWifi;

	public ListenListAdapter(Context context, ArrayList<NewsItem> mListenList,
			ArrayList<NewsItem> listenImgData) {
		this.context = context;
		this.mListenList = mListenList;
		this.listenImgData = listenImgData;
		this.mInflater = LayoutInflater.from(context);
		isOnlyWifi = SettingManager.getWifiDownloadImage(context);
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list view shows nothing instead of failing.
		return (mListenList != null && mListenList.size() > 0) ? mListenList
				.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// No bounds check here; the list view only asks for positions below getCount.
		return mListenList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids stay tied to items only while the list order does
		// not change.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View convert = null;
		// The list view recycles rows per type, so the convertView each builder receives was built
		// by that same builder and its tag casts to the right holder class.
		int type = getItemViewType(position);
		if (type == TOP_ITEM) {// 置顶的
			convert = getTopItemView(position, convertView);
		} else if (type == SINGLE_IMAGE_ITEM) {// 一张图片
			convert = getSingleImgItemView(position, convertView);
		} else if (type == COMMON_ITEM) {// 类似于头条的
			convert = getCommonItemView(position, convertView);
		} else if (type == MULTI_IMAGE_ITEM) {// 多张图片的
			convert = getMultiItemView(position, convertView);
		} else if (type == SINGLE_TEXT_ITEM) {
			convert = getSingleTextItemView(position, convertView);
		} else if (type == DOUBLE_TEXT_ITEM) {
			convert = getDoubleTextItemView(position, convertView);
		} else {
			// getItemViewType returns -1 for show types without a case, and those rows are built
			// with the common audio layout.
			convert = getCommonItemView(position, convertView);
		}
		return convert;
	}

	/**
	 * 获取两行文字的布局文件
	 * 
	 * @param position
	 * @param convertView
	 * @return
	 */
	private View getDoubleTextItemView(int position, View convertView) {
		View v = convertView;
		DoubleTextHolder holder;
		if (v == null) {
			holder = new DoubleTextHolder();
			// Inflating without a parent drops the root layout parameters declared in the XML; the
			// list view assigns its own.
			v = mInflater.inflate(R.layout.listen_double_text_item, null);
			holder.mTitle = (TextView) v.findViewById(R.id.title);
			holder.mTime = (TextView) v.findViewById(R.id.time);
			v.setTag(holder);
		} else
			holder = (DoubleTextHolder) v.getTag();

		if (!CheckUtils.isEmptyList(mListenList)) {
			NewsItem item = mListenList.get(position);
			// Concatenating with an empty string turns a null title into the text "null" instead
			// of passing null to setText.
			holder.mTitle.setText("" + item.getTitle());
			// The item time is a numeric string that is parsed to a long before formatting.
			holder.mTime.setText(""
					+ TimeUtils.getFormatNumTime(Long.parseLong(item.getTime())));
		}

		return v;
	}

	/**
	 * 获取一行文字的布局文件
	 * 
	 * @param position
	 * @param convertView
	 * @return
	 */
	private View getSingleTextItemView(int position, View convertView) {
		View v = convertView;
		SingleTextHolder holder;
		if (v == null) {
			holder = new SingleTextHolder();
			v = mInflater.inflate(R.layout.single_text_layout, null);
			holder.mKeyText = (TextView) v.findViewById(R.id.keyText);
			holder.mStatusFlag = (TextView) v.findViewById(R.id.status_flag_text);
			v.setTag(holder);
		} else
			holder = (SingleTextHolder) v.getTag();

		if (!CheckUtils.isEmptyList(mListenList)) {
			NewsItem item = mListenList.get(position);
			// 设置标志位
			int attribute = item.getAttribute();
			// setStatusIcon sets the visibility on every call, so a recycled row never keeps the
			// previous item's badge visible.
			setStatusIcon(attribute, holder.mStatusFlag);
			String content = item.getContent();
			// With null content the text view is not touched, so a recycled row keeps the text of
			// the item shown there before.
			if (null != content) {
				holder.mKeyText.setText("" + content);
			}
		}

		return v;
	}

	/**
	 * 拿到多张图的布局文件
	 * 
	 * @param position
	 * @param convertView
	 * @return
	 */
	private View getMultiItemView(int position, View convertView) {
		View v = convertView;
		MultiImageHolder holder;
		if (v == null) {
			holder = new MultiImageHolder();
			v = mInflater.inflate(R.layout.listen_multi_img_item, null);
			holder.mTitle = (TextView) v.findViewById(R.id.title);
			holder.mTime = (TextView) v.findViewById(R.id.time);
			holder.mMultiLeftImg = (ImageView) v.findViewById(R.id.multi_left_img);
			holder.mMultiMiddleImg = (ImageView) v.findViewById(R.id.multi_middle_img);
			holder.mMultiRightImg = (ImageView) v.findViewById(R.id.multi_right_img);
			v.setTag(holder);
		} else
			holder = (MultiImageHolder) v.getTag();

		if (!CheckUtils.isEmptyList(mListenList)) {
			NewsItem item = mListenList.get(position);
			ArrayList<NewsItem.ImageListItem> imgList = item.getImage_list();

			holder.mTitle.setText("" + item.getTitle());
			holder.mTime.setText(""
					+ TimeUtils.getFormatNumTime(Long.parseLong(item.getTime())));
			// Images are bound only when there are at least three entries, and only entries 0, 1
			// and 2 are used; a list of five shows the first three, while a list of two leaves the
			// three views as they were.
			if (imgList != null && imgList.size() >= 3) {
				// Each view is reset to the placeholder before its load, so a recycled row does
				// not keep the previous item's pictures.
				holder.mMultiLeftImg.setImageResource(R.drawable.pic_default);
				holder.mMultiMiddleImg
						.setImageResource(R.drawable.pic_default);
				holder.mMultiRightImg.setImageResource(R.drawable.pic_default);

				ImageUtils.loadBitmapOnlyWifi(imgList.get(0).getUrl(),
						holder.mMultiLeftImg, isOnlyWifi);
				ImageUtils.loadBitmapOnlyWifi(imgList.get(1).getUrl(),
						holder.mMultiMiddleImg, isOnlyWifi);
				ImageUtils.loadBitmapOnlyWifi(imgList.get(2).getUrl(),
						holder.mMultiRightImg, isOnlyWifi);
			}
		}

		return v;
	}

	/**
	 * 拿到有图普通音频类型的的布局文件
	 * 
	 * @param position
	 * @param convertView
	 * @return
	 */
	private View getCommonItemView(int position, View convertView) {
		View v = convertView;
		CommonViewHoloder holder;
		if (v == null) {
			holder = new CommonViewHoloder();
			v = mInflater.inflate(R.layout.listen_common_layout, null);
			holder.backImg = (ImageView) v.findViewById(R.id.title_img);
			holder.mTitle = (TextView) v.findViewById(R.id.title);
			holder.mDescTitle = (TextView) v.findViewById(R.id.des_title);
			holder.time = (TextView) v.findViewById(R.id.time);
			holder.timeLength = (TextView) v.findViewById(R.id.time_length);
			v.setTag(holder);
		} else {
			holder = (CommonViewHoloder) v.getTag();
		}

		if (!CheckUtils.isEmptyList(mListenList)) {
			NewsItem item = mListenList.get(position);
			String time = item.getTime();
			ArrayList<NewsItem.ImageListItem> imgList = item.getImage_list();
			// Reset happens even when the item has no images, so such rows show the placeholder
			// rather than a recycled picture.
			holder.backImg.setImageResource(R.drawable.pic_default);
			if (imgList != null && imgList.size() > 0) {
				ImageUtils.loadBitmapOnlyWifi(imgList.get(0).getUrl(), holder.backImg,isOnlyWifi);
			}
			holder.mTitle.setText("" + item.getTitle());
			// A time that is null or not numeric leaves newTime at 0, which is still passed to
			// getTweetTimeDisplay.
			long newTime = 0;
			try {
				newTime = Long.parseLong(time);
			} catch (Exception e) {
			}
			// This layout uses the relative tweet-style time display, unlike the numeric format
			// used by the other layouts.
			holder.time.setText("" + TimeUtils.getTweetTimeDisplay(newTime));
			holder.timeLength.setText("" + item.getAudio_times());
			// The description is shown when it is not empty; otherwise the content text takes its
			// place.
			if (item.getDescription().length() > 0) {
				holder.mDescTitle.setText("" + item.getDescription());
			} else {
				holder.mDescTitle.setText("" + item.getContent());
			}
		}

		return v;
	}

	/**
	 * 获取单张图片类型的布局文件
	 * 
	 * @return
	 */
	private View getSingleImgItemView(int position, View rowView) {
		// 不复用旧的view，每次都重新创建
		View v = null;
		SingleImageHolder holder;
		if (v == null) {
			holder = new SingleImageHolder();
			v = mInflater.inflate(R.layout.listen_single_img_item, null);
			holder.backImg = (ImageView) v.findViewById(R.id.single_img);
			holder.mTitle = (TextView) v.findViewById(R.id.title);
			holder.mTime = (TextView) v.findViewById(R.id.time);
			v.setTag(holder);
		} else
			holder = (SingleImageHolder) v.getTag();

		if (!CheckUtils.isEmptyList(mListenList)) {
			NewsItem item = mListenList.get(position);
			holder.mTitle.setText("" + item.getTitle());
			holder.backImg.setImageResource(R.drawable.pic_default);
			holder.mTime.setText(""+ TimeUtils.getFormatNumTime(Long.parseLong(item.getTime())));
			if (item.getImage_list() != null && item.getImage_list().size() > 0) {
				ImageUtils.loadBitmapOnlyWifi(item.getImage_list().get(0).getUrl(), holder.backImg,isOnlyWifi);
			}
		}

		return v;
	}

	/**
	 * 拿到专题的布局文件
	 * 
	 * @param position
	 * @param rowView
	 * @return
	 */
	private View getTopItemView(int position, View rowView) {
		View v = rowView;
		TopViewHolder holder;
		if (v == null) {
			holder = new TopViewHolder();
			v = mInflater.inflate(R.layout.listen_top_item, null);
			holder.mBackgroundPic = (ImageView) v.findViewById(R.id.backGroundPic);
			holder.mTitle = (TextView) v.findViewById(R.id.title);
			holder.mContent = (TextView) v.findViewById(R.id.content);
			holder.mMaskLayout = (RelativeLayout) v
					.findViewById(R.id.main_tab_mask);
			v.setTag(holder);
		} else
			holder = (TopViewHolder) v.getTag();

		// With a null or empty banner list the row is hidden with GONE but still takes up its
		// position in the list.
		if (CheckUtils.isEmptyList(listenImgData)) {// 如果当前banner中为空则不显示
			v.setVisibility(View.GONE);
		} else {
			v.setVisibility(View.VISIBLE);
			int width = ImageUtils.getTopImageWidth(context);
			int height = ImageUtils.getTopImageHeight(context);
			LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
					width, height);
			// The mask is resized on every bind to the banner width and height computed by
			// ImageUtils.
			holder.mMaskLayout.setLayoutParams(layout);
			if (listenImgData != null && listenImgData.size() > 0) {
				NewsItem item = listenImgData.get(0);
				String content = item.getDescription();
				// The character class removes every newline, carriage return and literal '|'
				// character, so "a\nb|c" becomes "abc" and the description shows on one line.
				content = content.replaceAll("[\\n|\\r]", "");
				if (item.getImage_list() != null && item.getImage_list().size() > 0) {
					// Only the first image URL of the banner item is loaded.
					ImageUtils.loadBitmapOnlyWifi(item.getImage_list().get(0).getUrl(), holder.mBackgroundPic,isOnlyWifi);
				}
				holder.mTitle.setText("" + item.getTitle());
				holder.mContent.setText("" + content);
				holder.mMaskLayout.setVisibility(View.VISIBLE);
			} else {
				holder.mMaskLayout.setVisibility(View.INVISIBLE);
			}
		}

		return v;
	}

	/**
	 * 根据位置拿到view的类型
	 */
	@Override
	public int getItemViewType(int position) {
		// Stays -1 for any show type without a case, such as 4 or 5.
		int type = -1;

		NewsItem item = mListenList.get(position);

		int showType = item.getShow_type();

		switch (showType) {
		case 0:
			type = TOP_ITEM;
			break;
		case 1:
			type = SINGLE_IMAGE_ITEM;
			break;
		case 2:
			type = COMMON_ITEM;
			break;
		case 3:
			type = MULTI_IMAGE_ITEM;
			break;
		case 6:
			type = SINGLE_TEXT_ITEM;
			break;
		case 7:
			type = DOUBLE_TEXT_ITEM;
			break;
		}

		return type;
	}

	@Override
	public int getViewTypeCount() {
		// Has to exceed the largest type returned; 8 covers values 0 through 7 even though 4 and 5
		// are never returned.
		return TOTAL_ITEM_COUNT;
	}

	/**
	 * 获取听新闻数据源
	 * 
	 * @return
	 */
	public ArrayList<NewsItem> getListenListData() {
		// Returns the list this adapter reads, not a copy, so edits by the caller appear at the
		// next redraw.
		return mListenList;
	}

	/**
	 * 设置下拉刷新的数据
	 */
	public void setListenList(ArrayList<NewsItem> refreshListenData) {
		// Only the reference is replaced, so the caller's list becomes the adapter's data source
		// from here on.
		this.mListenList = refreshListenData;
		ListenListAdapter.this.notifyDataSetChanged();
	}

	/**
	 * 设置置顶数据
	 * 
	 * @param refreshListenImgData
	 */
	public void setListenFocusList(ArrayList<NewsItem> refreshListenImgData) {
		this.listenImgData = refreshListenImgData;
		ListenListAdapter.this.notifyDataSetChanged();
	}

	/**
	 * 加载更多用到，添加更多的item
	 * 
	 * @param refreshListenData
	 */
	public void setMoreDataList(ArrayList<NewsItem> refreshListenData) {
		// A new list is built so the list passed in earlier is not modified; 10 existing items
		// plus 5 new ones give 15 rows. A null argument makes addAll throw a NullPointerException.
		ArrayList<NewsItem> tmpList = new ArrayList<NewsItem>();
		if (!CheckUtils.isEmptyList(mListenList)) {
			tmpList.addAll(mListenList);
		}
		tmpList.addAll(refreshListenData);
		mListenList = tmpList;
		ListenListAdapter.this.notifyDataSetChanged();
	}

	/**
	 * 获取听新闻当中的数据源集合
	 * 
	 * @return
	 */
	public ArrayList<NewsItem> getListenList() {
		return mListenList;
	}

	/**
	 * 拿到顶部听图集合
	 * 
	 * @return
	 */
	public ArrayList<NewsItem> getListenImgList() {
		return listenImgData;
	}

	/**
	 * 设置图标
	 * 
	 * @param attribute
	 * @param mFlag
	 */
	public void setStatusIcon(int attribute, TextView mFlag) {

		// Attributes 1 to 7 each pick a badge string; any other value, including 0, hides the
		// badge with INVISIBLE so it keeps its space in the row.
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
		} else {
			mFlag.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Each holder keeps the child views found once at inflation, so rebinding a recycled row skips
	 * findViewById.
	 */
	static class DoubleTextHolder {
		TextView mTitle;
		TextView mTime;
	}

	static class SingleTextHolder {
		TextView mKeyText;
		TextView mStatusFlag;
	}
	static class TopViewHolder {
		ImageView mBackgroundPic;
		TextView mTitle;
		TextView mContent;
		RelativeLayout mMaskLayout;
	}

	static class SingleImageHolder {
		ImageView backImg;
		TextView mTitle;
		TextView mTime;
	}

	static class CommonViewHoloder {
		ImageView backImg;
		TextView mDescTitle;
		TextView mTitle;
		TextView time;
		TextView timeLength;
	}

	static class MultiImageHolder {
		ImageView mMultiLeftImg;
		ImageView mMultiMiddleImg;
		ImageView mMultiRightImg;
		TextView mTitle;
		TextView mTime;
	}
}
