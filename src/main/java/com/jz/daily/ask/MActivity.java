/*
 * Adds the IBindData callback contract and refresh and load-more hooks to the title-bar base
 * activity.
 */
package com.jz.daily.ask;

import android.os.Bundle;

import com.jz.daily.http.IBindData;

public abstract class MActivity extends UIBaseActivity implements IBindData{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	protected abstract void getRefreshData();
	protected abstract void getLoadMoreData();
}
