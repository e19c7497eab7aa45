/*
 * Shows search results as fixed-height rows of a title and a formatted time. setSearchData
 * replaces the results and setMoreData appends to them, and both notify the view. getSearchList
 * hands back whichever list is current.
 */
package com.jz.daily.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jz.daily.R;
import com.jz.daily.entey.SearchListEntry;
import com.jz.daily.util.CheckUtils;
import com.jz.daily.util.TimeUtils;

import java.util.ArrayList;

public class SearchResultAdapter extends BaseAdapter {

	private ArrayList<SearchListEntry> items;
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	/**
	 * Row height in dp, converted to pixels by dip2px when a row is inflated.
	 */
	private static final int LIST_HEIGHT = 64;

	public SearchResultAdapter(Context context, ArrayList<SearchListEntry> items) {
		this.mContext = context;
		this.items = items;
		mLayoutInflater = LayoutInflater.from(context);
	}

	public void setSearchData(ArrayList<SearchListEntry> refreshData) {
		this.items = refreshData;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items == null || items.size() == 0 ? 0 : items.size();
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
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.search_result_item, null);
			viewHolder.nameTv = (TextView) convertView.findViewById(R.id.nameTv);
			viewHolder.timeTv = (TextView) convertView.findViewById(R.id.timeTv);
			// Only new rows get this height; recycled rows keep the layout params set when they
			// were inflated.
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, dip2px(mContext, LIST_HEIGHT));
			convertView.setLayoutParams(params);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if (!CheckUtils.isEmptyList(items)) {
			SearchListEntry item = items.get(position);
			viewHolder.nameTv.setText(item.getTile());
			try {
				// If the stored time does not parse as a number, this throws and the catch clears
				// the text.
				String formatTime = TimeUtils.getTimeDisplay(Long.valueOf(item.getTime()));
				if (!CheckUtils.isEmptyStr(formatTime)) {
					// A time ending in 00:00 is shown without its last five characters, so a
					// 16-character string ending in 00:00 keeps its first 11. A string shorter
					// than five characters throws, and the catch clears the text.
					String endStr = formatTime.substring(formatTime.length() - 5, formatTime.length());
					String headStr = formatTime.substring(0, formatTime.length() - 5);

					if (endStr.equals("00:00")) {
						viewHolder.timeTv.setText(headStr + "");
					} else {
						viewHolder.timeTv.setText(formatTime + "");
					}
				}
			} catch (Exception e) {
				viewHolder.timeTv.setText("");
			}

		}
		return convertView;
	}

	/**
	 * Rounds to the nearest pixel: 64 dp at density 1.5 gives 64 × 1.5 + 0.5 = 96.5, truncated to
	 * 96.
	 */
	public static int dip2px(Context mContext, float dpValue) {
		final float scale = mContext.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	static class ViewHolder {
		TextView nameTv;
		TextView timeTv;
	}

	public void setMoreData(ArrayList<SearchListEntry> mSearchResults) {

		// Builds a new list with the old results first and the new ones after, so a list returned
		// earlier by getSearchList is left unchanged; either side may be null or empty.
		ArrayList<SearchListEntry> tmpList = new ArrayList<SearchListEntry>();
		if (!CheckUtils.isEmptyList(items)) {
			tmpList.addAll(items);
		}
		if (!CheckUtils.isEmptyList(mSearchResults)) {
			tmpList.addAll(mSearchResults);
		}
		this.items = tmpList;
		notifyDataSetChanged();
	}

	public ArrayList<SearchListEntry> getSearchList() {
		return this.items;
	}
}
