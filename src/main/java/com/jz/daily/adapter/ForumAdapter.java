/*
 * Lists forums by name; the caller supplies data through setData and must call
 * notifyDataSetChanged itself.
 */
package com.jz.daily.adapter;

import android.content.Context;

import com.jz.daily.entey.Forum;

/**
 * 问政栏目（城市下的部门）列表，显示栏目名
 */
public class ForumAdapter extends NameListAdapter<Forum> {

	public ForumAdapter(Context context) {
		super(context);
	}

	@Override
	protected String nameOf(Forum item) {
		return item.getName();
	}
}
