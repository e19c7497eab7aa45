/*
 * Backs the sliding menu list. Each row shows a tag name, a sub name and an icon, and the row at
 * selectIndex gets the checked background, a deeper text colour and the selected icon. setMenuData
 * fills the list and falls back to a bundled local menu when given an empty list. While the
 * network is connected, icons come from remote avatar URLs, with getResId supplying the bundled
 * drawable as the default. Offline, only the bundled drawable is used. setSelectIndex only stores
 * the index, so the caller must refresh the list to repaint the highlight.
 */
package com.jz.daily.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jz.daily.R;
import com.jz.daily.base.App;
import com.jz.daily.entey.SlidingMenuItem;
import com.jz.daily.http.HttpClientUtils;
import com.jz.daily.util.CheckUtils;
import com.jz.daily.util.CommonUtils;
import com.jz.daily.util.ImageUtils;

import java.util.ArrayList;

public class MenuListAdapter extends BaseAdapter {
	
	Context context;
	ArrayList<SlidingMenuItem> mList;
	LayoutInflater mInflater;
	/**
	 * The row drawn as selected. It starts at the first row and is compared with each position in
	 * getView.
	 */
	int selectIndex=0;
	
	public MenuListAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		// Starts empty rather than null, so getCount returns 0 before any data arrives.
		mList= new ArrayList<SlidingMenuItem>();
	}
	
	public void setMenuData(ArrayList<SlidingMenuItem> mRefreshList) {
		// When CheckUtils.isEmptyList reports the refresh empty, the local menu from
		// HttpClientUtils is loaded in its place.
		if(CheckUtils.isEmptyList(mRefreshList)){
			mList= HttpClientUtils.getLocalMenuList(App.getInstance());
		}else{
			mList= mRefreshList;
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList!=null?mList.size():0;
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
	
		ViewHolder holder=null;
		View t=convertView;
		if(t==null){
			t =mInflater.inflate(R.layout.sort_list_item, null);
			holder=new ViewHolder();
			holder.layout=(RelativeLayout) t.findViewById(R.id.sort_list_item_layout);
			holder.mSortPic=(ImageView) t.findViewById(R.id.select_sort_pic);
			holder.mSortName=(TextView) t.findViewById(R.id.select_sort_name);
			holder.mSortSubName=(TextView) t.findViewById(R.id.select_sort_sub_name);
			t.setTag(holder);
		}else{
			holder=(ViewHolder) t.getTag();
		}
		
		SlidingMenuItem item = mList.get(position);

		String avatarPath=item.getAvatar();
		String clickAavatarPath=item.getClick_avatar();
		
		holder.mSortName.setText(""+item.getTag_name());
		holder.mSortSubName.setText(""+item.getE_name());
		// The background is set on every bind, in both branches, so a recycled row never keeps the
		// checked background of another position.
		if(selectIndex==position){
			holder.layout.setBackgroundResource(R.drawable.left_menu_checked_bg);
		}else{
			holder.layout.setBackgroundResource(R.drawable.anull_icon);
		}
		
		// Online, the remote avatar is loaded, or click_avatar for the selected row, with the
		// matching bundled drawable passed as the default.
		if(CommonUtils.isNetworkConnected()){
			if(selectIndex==position){
				holder.mSortName.setTextColor(context.getResources().getColor(R.color.deep_army_green_text_color));
				holder.mSortSubName.setTextColor(context.getResources().getColor(R.color.deep_army_green_text_color));
				ImageUtils.setImageViewBitmap(clickAavatarPath, holder.mSortPic,getResId(item.getTag_name(),true));
			}else {
				holder.mSortName.setTextColor(context.getResources().getColor(R.color.light_army_green_text_color));
				holder.mSortSubName.setTextColor(context.getResources().getColor(R.color.light_army_green_text_color));
				ImageUtils.setImageViewBitmap(avatarPath, holder.mSortPic,getResId(item.getTag_name(),false));
			}
		}else{
			// Offline, only bundled drawables are used, set as the background. A resId of 0 means
			// the tag name matched no known menu entry, and clears the background.
			if(selectIndex==position){
				holder.mSortName.setTextColor(context.getResources().getColor(R.color.deep_army_green_text_color));
				holder.mSortSubName.setTextColor(context.getResources().getColor(R.color.deep_army_green_text_color));
				
				int resId = getResId(item.getTag_name(),true);
				holder.mSortPic.setBackgroundResource(resId);
			}else {
				holder.mSortName.setTextColor(context.getResources().getColor(R.color.light_army_green_text_color));
				holder.mSortSubName.setTextColor(context.getResources().getColor(R.color.light_army_green_text_color));
				
				int resId = getResId(item.getTag_name(),false);
				holder.mSortPic.setBackgroundResource(resId);
			}
		}
		
		return t;
	}
	
	
	
	/**
	 * Compares tag_name with the string resources menu_0 to menu_6 in order and returns the
	 * pressed drawable when isSelect is true. For example, a tag equal to menu_2 with isSelect
	 * false gives menu_xinwen. An empty or unknown tag returns 0.
	 */
	public int getResId(String tag_name,boolean isSelect){
		int resId =0;
		if(!CheckUtils.isEmptyStr(tag_name)){
			if(tag_name.equals(context.getResources().getString(R.string.menu_0))){
				resId =isSelect?R.drawable.menu_rm_p:R.drawable.menu_rm;
			}else if(tag_name.equals(context.getResources().getString(R.string.menu_1))){
				resId =isSelect?R.drawable.menu_jiaozuo_p:R.drawable.menu_jiaozuo;
			}else if(tag_name.equals(context.getResources().getString(R.string.menu_2))){
				resId =isSelect?R.drawable.menu_xinwen_p:R.drawable.menu_xinwen;
			}else if(tag_name.equals(context.getResources().getString(R.string.menu_3))){
				resId =isSelect?R.drawable.menu_weibo_p:R.drawable.menu_weibo;
			}else if(tag_name.equals(context.getResources().getString(R.string.menu_4))){
				resId =isSelect?R.drawable.menu_zhuanti_p:R.drawable.menu_zhuanti;
			}else if(tag_name.equals(context.getResources().getString(R.string.menu_5))){
				resId =isSelect?R.drawable.menu_shoucang_p:R.drawable.menu_shoucang;
			}else if(tag_name.equals(context.getResources().getString(R.string.menu_6))){
				resId =isSelect?R.drawable.menu_shezhi_p:R.drawable.menu_shezhi;
			}
		}
		return resId;
	}
	
	/**
	 * Child views kept in the row's tag after the first inflation.
	 */
	static class ViewHolder{
		RelativeLayout layout;
		ImageView mSortPic;
		TextView mSortName;
		TextView mSortSubName;
	}

	public int getSelectIndex() {
		return selectIndex;
	}

	/**
	 * Does not notify the adapter, so the highlight changes only when the rows are next rebuilt,
	 * for example after notifyDataSetChanged.
	 */
	public void setSelectIndex(int selectIndex) {
		this.selectIndex = selectIndex;
	}
	
	
}
