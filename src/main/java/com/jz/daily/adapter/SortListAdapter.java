/*
 * Lists AskSort entries by name; data comes through setData and the caller refreshes the view.
 */
package com.jz.daily.adapter;

import android.content.Context;

import com.jz.daily.entey.AskSort;

/**
 * 问政领域/类型列表，显示名称
 */
public class SortListAdapter extends NameListAdapter<AskSort> {

	public SortListAdapter(Context context) {
		super(context);
	}

	@Override
	protected String nameOf(AskSort item) {
		return item.getName();
	}
}
