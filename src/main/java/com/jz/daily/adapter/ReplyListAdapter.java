/*
 * Binds Ask replies to rows of list_item_ask, showing the forum name as the title, the replying
 * organization after a label, the summary and the display time. Rows are recycled through a
 * ViewHolder stored in the view tag. setData swaps the backing list without notifying the view, so
 * the caller must call notifyDataSetChanged.
 */
package com.jz.daily.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jz.daily.R;
import com.jz.daily.entey.Ask;

import java.util.ArrayList;

public class ReplyListAdapter extends BaseAdapter{
	private ArrayList<Ask> list ;
	private LayoutInflater inflater;
	private Context mContext;
	public ReplyListAdapter(Context mContext) {
		list = new ArrayList<Ask>();
		this.mContext = mContext;
		inflater = LayoutInflater.from(mContext);
	}

	public void setData(ArrayList<Ask> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list != null ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null list, an out-of-range position or a null entry returns the recycled view as
		// given, possibly null, and nothing is bound.
		if (list == null || position >= list.size()) {
			return convertView;
		}
		Ask mAsk = list.get(position);
		if (mAsk == null) {
			return convertView;
		}
		ViewHolder holder = null;
		// Views are looked up only when a row is first inflated; recycled rows take their holder
		// from the tag set here.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_ask, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.ask_title);
			holder.from = (TextView) convertView.findViewById(R.id.ask_from);
			holder.content = (TextView) convertView.findViewById(R.id.ask_content);
			holder.time = (TextView) convertView.findViewById(R.id.ask_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// This title shows the forum name, not the subject as the questions list does.
		holder.title.setText(mAsk.getForumName());
		holder.from.setText("回复单位 : " + mAsk.getOrganization());
		holder.content.setText(mAsk.getSummary());
		holder.time.setText(mAsk.getDatelineShow());
	    return convertView;
	}
	class ViewHolder {
		public TextView title;
		public TextView from;
		public TextView content;
		public TextView time;
	}

}
