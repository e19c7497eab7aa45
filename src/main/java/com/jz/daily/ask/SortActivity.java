/*
 * Shows a list of AskSort items fetched over the network and hands the tapped one back to the
 * caller. The intent's "tag" picks the request: domains, or types for the id in "typesId".
 * getRefreshData sets the title, shows the progress overlay and starts that request. bindData
 * fills the adapter from the result and hides the overlay. A tap puts the item in the result
 * intent under "sort" with RESULT_OK and finishes. Pull gestures are disabled, so the list loads
 * once from onCreate.
 */
package com.jz.daily.ask;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jz.daily.R;
import com.jz.daily.adapter.SortListAdapter;
import com.jz.daily.entey.AskSort;
import com.jz.daily.http.NetTask;
import com.jz.daily.util.MLog;

import java.util.ArrayList;

public class SortActivity extends MActivity {

	private int netTag;
	private int typesId;

	private ArrayList<AskSort> mList = new ArrayList<AskSort>();
	private SortListAdapter sortListAdapter;
	private PullToRefreshListView mListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideNextBtn();
		netTag = getIntent().getIntExtra("tag", 0);
		typesId = getIntent().getIntExtra("typesId", -1);
		// Looked up only after super.onCreate, because findViewById finds nothing until the
		// content view holding this list exists.
		mListView = (PullToRefreshListView)findViewById(R.id.pull_listview); 
		mListView.setMode(PullToRefreshBase.Mode.DISABLED);
		mListView.setEmptyView(emptyView);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int posi,
					long id) {
				AskSort mAskSort = (AskSort) parent.getItemAtPosition(posi);
				Intent i = new Intent();
				// putExtra only compiles here because AskSort is Serializable or Parcelable, so
				// the whole item travels back to the caller.
				i.putExtra("sort", mAskSort);
				SortActivity.this.setResult(Activity.RESULT_OK, i);
				finish();
			}
		});
		sortListAdapter = new SortListAdapter(mContext);
		mListView.setAdapter(sortListAdapter);
		getRefreshData();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void bindData(int tag, Object object) {
		if(object !=null){
			switch (tag) {
			// first-level and second-level sort lists
			case NetTask.TAG_GET_DOMAINS:
			case NetTask.TAG_GET_TYPES:
				// Replaces mList with the returned list rather than appending, so each load shows
				// only the latest result.
				mList = (ArrayList<AskSort>) object;
				sortListAdapter.setData(mList);
				sortListAdapter.notifyDataSetChanged();
				for(AskSort mAskSort : mList){
					MLog.s(mAskSort.toString());
				}
				break;
			}
		}
		// Runs even when object is null, so a failed load still clears the progress overlay.
		hideProgress();
	}

	@Override
	protected void getRefreshData() {
		showProgress();
		switch (netTag) {
		case NetTask.TAG_GET_DOMAINS:
			setTitle(R.string.ask_domain);
			new NetTask(this, NetTask.TAG_GET_DOMAINS)
			.execute();
			break;
		case NetTask.TAG_GET_TYPES:
			setTitle(R.string.ask_type);
			// The second-level request is the only one given an argument, the parent id from
			// "typesId" (-1 when the intent has none).
			new NetTask(this, NetTask.TAG_GET_TYPES)
			.execute(typesId);
			break;
		}
	}

	@Override
	protected void getLoadMoreData() {
		
	}

	@Override
	protected void back() {
		finish();
	}

	@Override
	protected void next() {
		
	}

	@Override
	protected View getCenterView() {
		View centerView = inflater.inflate(R.layout.sort_layout, null);
		return centerView;
	}

	@Override
	protected View getBottomView() {
		return null;
	}

	@Override
	protected void leftScroll() {
		
	}

	@Override
	protected void rightScroll() {
		
	}
}
