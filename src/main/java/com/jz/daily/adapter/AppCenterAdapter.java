/*
 * Lists recommended apps by app name, reusing the one-text row of NameListAdapter.
 */
package com.jz.daily.adapter;

import android.content.Context;

import com.jz.daily.entey.RecommendEntry;

import java.util.List;

/**
 * 应用推荐列表，显示应用名
 */
public class AppCenterAdapter extends NameListAdapter<RecommendEntry> {

	public AppCenterAdapter(Context context, List<RecommendEntry> list) {
		super(context);
		// Data is set before any view is attached, so no refresh call is needed here.
		setData(list);
	}

	@Override
	protected String nameOf(RecommendEntry item) {
		return item.getApp_name();
	}
}
