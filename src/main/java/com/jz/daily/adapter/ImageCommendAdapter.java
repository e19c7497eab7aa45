/*
 * Fills a grid of related image sets, and each cell shows the set's title and the first picture of
 * its image list. The wifi-only setting is read once when the adapter is built, so changing it
 * later takes effect only in a new adapter. Loading is handed to ImageUtils together with that
 * flag.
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
import com.jz.daily.util.CheckUtils;
import com.jz.daily.util.ImageUtils;

import java.util.ArrayList;

/**
 * 相关图集宫格：每个图集显示第一张图和标题
 */
public class ImageCommendAdapter extends BaseAdapter {

	private ArrayList<NewsItem> items;
	private LayoutInflater mInflater;
	/** 是否只在wifi下加载图片 */
	private boolean isOnlyWifi;

	public ImageCommendAdapter(Context context, ArrayList<NewsItem> items) {
		this.items = items;
		mInflater = LayoutInflater.from(context);
		// Read once here instead of on every cell.
		isOnlyWifi = SettingManager.getWifiDownloadImage(context);
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.image_commend_item, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.image_commend_img);
			holder.titleTv = (TextView) convertView.findViewById(R.id.image_commend_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		NewsItem item = items.get(position);
		holder.titleTv.setText(item.getTitle());
		// The placeholder is set first so a recycled cell never keeps the previous item's picture
		// while the new one loads. Items with an empty image list keep the placeholder.
		holder.imageView.setImageResource(R.drawable.pic_default);
		if (!CheckUtils.isEmptyList(item.getImage_list())) {
			// Only the first image of the set is used as the cover.
			ImageUtils.loadBitmapOnlyWifi(item.getImage_list().get(0).getUrl(), holder.imageView, isOnlyWifi);
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView imageView;
		TextView titleTv;
	}
}
