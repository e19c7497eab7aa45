/*
 * Shows a fixed array of page names as grid cells in the page-picker dialog. The array is kept by
 * reference and never changed here, and getView reuses the cells the grid passes back, only
 * rewriting their text.
 */
package com.jz.daily.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jz.daily.R;

/**
 * 选版面弹框里的版面格子，每格显示一个版名（如“1版”）
 */
public class AlertGridAdapter extends BaseAdapter {

	private String[] items;
	private LayoutInflater mInflater;

	public AlertGridAdapter(Context context, String[] items) {
		this.items = items;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.length;
	}

	@Override
	public Object getItem(int position) {
		// There is no bounds check, so position must be below getCount, which is 0 for a null
		// array.
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.alert_grid_item, null);
		}
		TextView textView = (TextView) convertView.findViewById(R.id.alert_grid_item_text);
		textView.setText(items[position]);
		return convertView;
	}
}
