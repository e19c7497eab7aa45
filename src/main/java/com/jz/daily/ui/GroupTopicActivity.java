/*
 * Loads a list of group topics on a worker thread and hands it to
 * GroupTopicModelUtils.modelLayout, which fills the group_list container using this activity's
 * inflater. Without a network it only shows a toast and fetches nothing. The back button closes
 * the screen with the unhold and unfade animations.
 */
package com.jz.daily.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jz.daily.R;
import com.jz.daily.adapter.GroupTopicAdapter;
import com.jz.daily.entey.GroupTopicEntry;
import com.jz.daily.http.HttpClientUtils;
import com.jz.daily.util.CommonUtils;
import com.jz.daily.util.GroupTopicModelUtils;

import java.util.ArrayList;

public class GroupTopicActivity extends BaseActivity  implements View.OnClickListener{
	private LinearLayout mGroupListView;
	private ArrayList<GroupTopicEntry> mGroupList;
	private GroupTopicAdapter mAdapter;
	private LayoutInflater mInflater;
	
	View singeView,doubleView,thirdView,multiView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_layout);
		((ImageView) findViewById(R.id.back)).setOnClickListener(this);
		mGroupListView  =(LinearLayout) findViewById(R.id.group_list) ;
		mInflater=LayoutInflater.from(getApplicationContext());
		singeView=mInflater.inflate(R.layout.group_single_item, null);
		multiView=mInflater.inflate(R.layout.group_multi_item, null);
		doubleView=mInflater.inflate(R.layout.group_double_item, null);
		thirdView=mInflater.inflate(R.layout.group_third_item, null);
		initData();
	}

	private void initData(){
		// initData runs only from onCreate, so the list is not fetched again if a network appears
		// while the screen stays open.
		if(!CommonUtils.isNetworkConnected()){
			Toast.makeText(getApplicationContext(),
					getString(R.string.errot_web_notify_text),
					Toast.LENGTH_SHORT).show();
		}else{

			new AsyncTask<Boolean, Boolean, Boolean>() {
				@Override
				protected Boolean doInBackground(Boolean... params) {
					// The argument 8 is passed unchanged to the HTTP helper; the field set here is
					// read in onPostExecute after this method returns.
					mGroupList=HttpClientUtils.getGroupTopicList(8);
						return true;
				}

				@Override
				protected void onPostExecute(Boolean result) {
					// A null or empty result leaves the container as the layout defines it, with
					// no message shown.
					if(mGroupList!=null&&mGroupList.size()>0){
						
						int size=mGroupList.size();
						GroupTopicModelUtils.modelLayout(mGroupList, size, mGroupListView, mInflater, GroupTopicActivity.this);
					}

				}
			}.execute();
		
		}
		
	
		
	}
	

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.back){
			finish();
			overridePendingTransition(R.anim.unhold, R.anim.unfade);
		}
	}
	
	
	
}
