package com.jz.daily.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jz.daily.R;
import com.jz.daily.entey.RecommendEntry;

import java.util.List;

/**
 * 应用推荐列表，显示应用名
 */
public class AppCenterAdapter extends BaseAdapter {

	private List<RecommendEntry> mList;
	private LayoutInflater mInflater;

	public AppCenterAdapter(Context context, List<RecommendEntry> list) {
		this.mList = list;
		mInflater = LayoutInflater.from(context);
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
			convertView = mInflater.inflate(R.layout.app_center_item, null);
			holder = new ViewHolder();
			holder.nameTv = (TextView) convertView.findViewById(R.id.app_center_item_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.nameTv.setText(mList.get(position).getApp_name());
		return convertView;
	}

	static class ViewHolder {
		TextView nameTv;
	}
}
