/*
 * Renders a city list that the caller has already sorted by first letter, and shows a letter
 * header only on the first city of each letter group. getView compares each row's letter with the
 * previous row's letter, so the result depends on the sort order: an unsorted list shows repeated
 * headers. setData swaps the whole list and refreshes the view at once.
 */
package com.jz.daily.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jz.daily.R;
import com.jz.daily.entey.Forum;

import java.util.ArrayList;

/**
 * 按首字母排好序的城市列表，每组第一个城市上面显示该组字母
 */
public class CityAdapter extends BaseAdapter {

	private ArrayList<Forum> mList = new ArrayList<Forum>();
	private LayoutInflater mInflater;

	public CityAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	public void setData(ArrayList<Forum> list) {
		// Stores the caller's list by reference, so later changes to it show only after another
		// refresh.
		this.mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.city_list_item, null);
			holder = new ViewHolder();
			holder.alphaTv = (TextView) convertView.findViewById(R.id.city_item_alpha);
			holder.nameTv = (TextView) convertView.findViewById(R.id.city_item_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Forum forum = mList.get(position);
		String alpha = getAlpha(forum);
		// The first row compares against an empty string, which a one-character letter never
		// equals, so it always shows a header. For rows with letters B, B, C, headers appear on
		// rows 0 and 2.
		String previewAlpha = position > 0 ? getAlpha(mList.get(position - 1)) : "";
		if (alpha.equals(previewAlpha)) {
			// Visibility is set in both branches because a recycled view keeps the state of the
			// row it showed before.
			holder.alphaTv.setVisibility(View.GONE);
		} else {
			holder.alphaTv.setVisibility(View.VISIBLE);
			holder.alphaTv.setText(alpha);
		}
		holder.nameTv.setText(forum.getName());
		return convertView;
	}

	private String getAlpha(Forum forum) {
		// firstChar must be non-null and non-empty or substring throws. Only its first character,
		// upper-cased, is used, so "bj" and "Beijing" both fall in group "B".
		return forum.getFirstChar().substring(0, 1).toUpperCase();
	}

	static class ViewHolder {
		TextView alphaTv;
		TextView nameTv;
	}
}
