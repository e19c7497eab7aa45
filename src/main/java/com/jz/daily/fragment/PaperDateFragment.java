/*
 * Shows a drop-down list of paper dates for the current home tab and tells HomeActivity to load
 * the paper for the tapped date. initData reads HomeActivity.TAG_TYPE and, for each of its two
 * paper kinds, either reuses that kind's cached list or starts a NetTask. The NetTask result comes
 * back through bindData, which caches it by tag and hands it to the adapter. A tapped date has its
 * dashes removed before it is passed to refreshPaper.
 */
package com.jz.daily.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jz.daily.R;
import com.jz.daily.http.IBindData;
import com.jz.daily.http.NetTask;
import com.jz.daily.ui.HomeActivity;
import com.jz.daily.util.CheckUtils;

import java.util.ArrayList;

/**
 * 头部标题日期选择下拉Fragment
 */
public class PaperDateFragment extends BaseFragment implements IBindData {

	private DateListAdapter adapterDate; // 数据适配器
	/**
	 * Per-kind caches kept for the life of this fragment instance, so a later initData shows them
	 * without fetching again.
	 */
	ArrayList<String> jzDateList;
	ArrayList<String> rmDateList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.paper_act_menu, container, false);
		initMenuView(view);
		// initMenuView must run first, because setDate does nothing until the adapter exists.
		initData();
		return view;
	}

	public void initData() {
		// A TAG_TYPE matching neither paper kind leaves the list unchanged.
		if(HomeActivity.TAG_TYPE.equals(NewsFragment.PEOPLE_NEWS)){
			if(CheckUtils.isNoEmptyList(rmDateList)){
				setDate(rmDateList);
			}else{
				new NetTask(getActivity(),this,NetTask.GET_PREPAPER_DATE_RM).execute(HomeActivity.TAG_TYPE);
			}
		}else if(HomeActivity.TAG_TYPE.equals(NewsFragment.JZ_NEWS)){
			if(CheckUtils.isNoEmptyList(jzDateList)){
				setDate(jzDateList);
			}else{
				new NetTask(getActivity(),this,NetTask.GET_PREPAPER_DATE_JZ).execute(HomeActivity.TAG_TYPE);
			}
		}
	}
	
	public void setDate(ArrayList<String> dates){
		if(adapterDate!=null){
			adapterDate.setDateList(dates);
			adapterDate.notifyDataSetChanged();
		}
	}

	// ------------------------------Method------------------------------------
	/** 初始化下拉listView */
	private void initMenuView(View view) {
		ListView menuList = (ListView) view.findViewById(R.id.paper_act_menu_listview);
		adapterDate = new DateListAdapter();
		menuList.setAdapter(adapterDate);
	}

	@Override
	public void initData(String data) {
		
	}

	@Override
	public void bindData(int tag, Object object) {
		// A null result is ignored, so the previous list stays on screen.
		if(object!=null){
			if(tag==NetTask.GET_PREPAPER_DATE_JZ){
				jzDateList = (ArrayList<String>) object;
				setDate(jzDateList);
			}else if(tag==NetTask.GET_PREPAPER_DATE_RM){
				rmDateList = (ArrayList<String>) object;
				setDate(rmDateList);
			}
		}
	}

	// ----------------------------------Inner-----------------------------------------
	/** 下拉书listView 适配器 */
	public class DateListAdapter extends BaseAdapter {

		/**
		 * setDateList stores the given reference, so the adapter shows the fragment's cached list
		 * itself.
		 */
		private ArrayList<String> dateList = new ArrayList<String>();

		@Override
		public int getCount() {
			// A null list gives zero rows instead of throwing.
			return (dateList != null && dateList.size() > 0) ? dateList.size()
					: 0;
		}

		@Override
		public Object getItem(int position) {
			return dateList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void setDateList(ArrayList<String> dateList) {
			this.dateList = dateList;
		}


		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.date_list_item, null);
				holder.btnDate = (TextView) convertView.findViewById(R.id.date_list_item_check);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.btnDate.setTag(position);
			holder.btnDate.setText(dateList.get(position));
			// A new listener is set on every bind so that it captures this row's position, not a
			// recycled one.
			holder.btnDate.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Every dash is removed, so "a-b-c" is passed as "abc".
					String time = dateList.get(position).replace("-", "");
					((HomeActivity)getActivity()).refreshPaper(time);
				}
			});

			return convertView;
		}

		class ViewHolder {
			TextView btnDate;
		}

	}

}
