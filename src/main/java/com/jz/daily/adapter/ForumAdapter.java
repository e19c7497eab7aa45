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
 * 问政栏目（城市下的部门）列表，显示栏目名
 */
public class ForumAdapter extends BaseAdapter {

	private ArrayList<Forum> mList = new ArrayList<Forum>();
	private LayoutInflater mInflater;

	public ForumAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * 换成新列表，由调用方notifyDataSetChanged
	 */
	public void setData(ArrayList<Forum> list) {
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
			convertView = mInflater.inflate(R.layout.forum_list_item, null);
			holder = new ViewHolder();
			holder.nameTv = (TextView) convertView.findViewById(R.id.forum_item_name);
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
