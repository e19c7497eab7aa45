/*
 * Base class for lists whose rows show one text each. Subclasses supply only nameOf, and this
 * class handles the count, view recycling and binding. setData only swaps the reference, so the
 * caller must call notifyDataSetChanged once the list is attached.
 */
package com.jz.daily.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jz.daily.R;

import java.util.List;

/**
 * 每行只显示一个名称的列表
 */
public abstract class NameListAdapter<T> extends BaseAdapter {

	private List<T> mList;
	private LayoutInflater mInflater;

	public NameListAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * 换成新列表，由调用方notifyDataSetChanged
	 */
	public void setData(List<T> list) {
		this.mList = list;
	}

	/** 该行显示的名称 */
	protected abstract String nameOf(T item);

	@Override
	public int getCount() {
		// A null list, before setData is called, counts as empty.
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
		if (convertView == null) {
			// The inflated layout's root must be a TextView, because the cast below binds the name
			// directly to it.
			convertView = mInflater.inflate(R.layout.name_list_item, null);
		}
		((TextView) convertView).setText(nameOf(mList.get(position)));
		return convertView;
	}
}
