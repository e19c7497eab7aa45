package com.jz.daily.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jz.daily.R;
import com.jz.daily.entey.AskSort;

import java.util.ArrayList;

/**
 * 问政领域/类型列表，显示名称
 */
public class SortListAdapter extends BaseAdapter {

	private ArrayList<AskSort> mList = new ArrayList<AskSort>();
	private LayoutInflater mInflater;

	public SortListAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * 换成新列表，由调用方notifyDataSetChanged
	 */
	public void setData(ArrayList<AskSort> list) {
		this.mList = list;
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
			convertView = mInflater.inflate(R.layout.ask_sort_list_item, null);
			holder = new ViewHolder();
			holder.nameTv = (TextView) convertView.findViewById(R.id.ask_sort_item_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.nameTv.setText(mList.get(position).getName());
		return convertView;
	}

	static class ViewHolder {
		TextView nameTv;
	}
}
