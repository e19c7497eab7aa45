/*
 * Builds a topic list out of reusable row layouts. modelLayout chooses a fixed sequence of row
 * blocks from the number of entries. Each block holds one, two, three or five entries, and the
 * blocks are appended to a LinearLayout in list order. Each builder inflates its layout, fills
 * titles and any subtitles from consecutive entries starting at a given index, and wires each
 * title to startSafeActivity. startSafeActivity opens TopicGroupListActivity for the tapped entry.
 * No state is kept between calls; everything comes from the arguments.
 */
package com.jz.daily.util;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jz.daily.R;
import com.jz.daily.entey.GroupTopicEntry;
import com.jz.daily.ui.TopicGroupListActivity;

import java.util.ArrayList;

public class GroupTopicModelUtils {

	/**
	 * Appends rows for the first childSize entries of mGroupList. Each branch's start indexes are
	 * the running sum of the earlier block sizes (single 1, double 2, third 3, multi 5), so the
	 * blocks cover indexes 0 to childSize-1 with no gaps or overlaps. For example, childSize 9
	 * gives a single at 0, a third at 1 (entries 1–3) and a multi at 4 (entries 4–8). The list
	 * must hold the indexes read, or get throws IndexOutOfBoundsException. The method only adds
	 * views, so calling it twice on the same container shows every row twice.
	 */
	public static void modelLayout(ArrayList<GroupTopicEntry> mGroupList,int childSize,LinearLayout mGroupListView,
			LayoutInflater mInflater, Activity context) {
		 // One or two entries each get their own single row rather than a shared block.
		 if(childSize == 1){
			 mGroupListView.addView(getSingleView(mInflater, mGroupList,0,context));
		 }else if(childSize == 2){
			 mGroupListView.addView(getSingleView(mInflater, mGroupList,0,context));
			 mGroupListView.addView(getSingleView(mInflater, mGroupList,1,context));
		 }else if(childSize == 3){
			 mGroupListView.addView(getSingleView(mInflater, mGroupList,0,context));
			 mGroupListView.addView(getDoubleView(mInflater, mGroupList,1,context));
		 }else if(childSize == 4){
			 mGroupListView.addView(getSingleView(mInflater, mGroupList,0,context));
			 mGroupListView.addView(getThirdView(mInflater, mGroupList,1,context));
		 }else if(childSize == 5){
			 // Five entries are the only case with no leading single row: a double covers 0–1 and
			 // a third covers 2–4.
			 mGroupListView.addView(getDoubleView(mInflater, mGroupList,0,context));
			 mGroupListView.addView(getThirdView(mInflater, mGroupList,2,context));
		 }else if(childSize == 6){
			 mGroupListView.addView(getSingleView(mInflater, mGroupList,0,context));
			 mGroupListView.addView(getDoubleView(mInflater, mGroupList,1,context));
			 mGroupListView.addView(getThirdView(mInflater, mGroupList,3,context));
		 }else if(childSize == 7){
			 // Seven entries put the five-entry block between two single rows: entries 1–5 in the
			 // block and entry 6 alone at the end.
			 mGroupListView.addView(getSingleView(mInflater, mGroupList,0,context));
			 mGroupListView.addView(getMultiView(mInflater, mGroupList,1,context));
			 mGroupListView.addView(getSingleView(mInflater, mGroupList,6,context));
		 }else if(childSize == 8){
			 mGroupListView.addView(getSingleView(mInflater, mGroupList,0,context));
			 mGroupListView.addView(getDoubleView(mInflater, mGroupList,1,context));
			 mGroupListView.addView(getMultiView(mInflater, mGroupList,3,context));
		 }else if(childSize == 9){
			 mGroupListView.addView(getSingleView(mInflater, mGroupList,0,context));
			 mGroupListView.addView(getThirdView(mInflater, mGroupList,1,context));
			 mGroupListView.addView(getMultiView(mInflater, mGroupList,4,context));
		 }else if(childSize == 10){
			 mGroupListView.addView(getSingleView(mInflater, mGroupList,0,context));
			 mGroupListView.addView(getDoubleView(mInflater, mGroupList,1,context));
			 mGroupListView.addView(getDoubleView(mInflater, mGroupList,3,context));
			 mGroupListView.addView(getMultiView(mInflater, mGroupList,5,context));
		 }else if(childSize == 11){
			 mGroupListView.addView(getSingleView(mInflater, mGroupList,0,context));
			 mGroupListView.addView(getDoubleView(mInflater, mGroupList,1,context));
			 mGroupListView.addView(getThirdView(mInflater, mGroupList,3,context));
			 mGroupListView.addView(getMultiView(mInflater, mGroupList,6,context));
		 }else if(childSize == 12){
			 mGroupListView.addView(getSingleView(mInflater, mGroupList,0,context));
			 mGroupListView.addView(getThirdView(mInflater, mGroupList,1,context));
			 mGroupListView.addView(getThirdView(mInflater, mGroupList,4,context));
			 mGroupListView.addView(getMultiView(mInflater, mGroupList,7,context));
		 }else if(childSize == 13){
			 mGroupListView.addView(getSingleView(mInflater, mGroupList,0,context));
			 mGroupListView.addView(getThirdView(mInflater, mGroupList,1,context));
			 mGroupListView.addView(getThirdView(mInflater, mGroupList,4,context));
			 mGroupListView.addView(getMultiView(mInflater, mGroupList,7,context));
			 // Thirteen entries repeat the twelve-entry sequence and then add index 12 as one
			 // extra single row.
			 mGroupListView.addView(getSingleView(mInflater, mGroupList,12,context));
		 }else if(childSize == 14){
			 mGroupListView.addView(getSingleView(mInflater, mGroupList,0,context));
			 mGroupListView.addView(getThirdView(mInflater, mGroupList,1,context));
			 mGroupListView.addView(getThirdView(mInflater, mGroupList,4,context));
			 mGroupListView.addView(getMultiView(mInflater, mGroupList,7,context));
			 // Fourteen entries end instead with a double holding indexes 12 and 13.
			 mGroupListView.addView(getDoubleView(mInflater, mGroupList,12,context));
		 }else{
			 // Any childSize outside 1–14, including 0 or a negative value, lands here. It first
			 // lays out entries 0–14 as 1+5+3+3+2+1 rows, so on this path the list must hold at
			 // least 15 entries.
			 mGroupListView.addView(getSingleView(mInflater, mGroupList,0,context));
			 mGroupListView.addView(getMultiView(mInflater, mGroupList,1,context));
			 mGroupListView.addView(getThirdView(mInflater, mGroupList,6,context));
			 mGroupListView.addView(getThirdView(mInflater, mGroupList,9,context));
			 mGroupListView.addView(getDoubleView(mInflater, mGroupList,12,context));
			 mGroupListView.addView(getSingleView(mInflater, mGroupList,14,context));
			 // Every entry past the fifteenth gets its own single row; for childSize 18 the loop
			 // adds indexes 15, 16 and 17.
			 if(childSize>15){
				 for(int k=15;k < childSize;k++){
					 mGroupListView.addView(getSingleView(mInflater, mGroupList,k,context));
				 }
			 }
		 }
	}
	
	/**
	 * 得到单个组件item
	 * @param mInflater
	 * @param mGroupList
	 * @param i
	 * @return
	 */
	static View getSingleView(LayoutInflater mInflater,ArrayList<GroupTopicEntry> mGroupList,int i,final Activity context){
		// Inflated with no parent, so the view stays detached until modelLayout adds it, and the
		// inflater does not apply the root's layout parameters against a parent.
		View singeView = mInflater.inflate(R.layout.group_single_item, null);
		TextView title = (TextView) singeView.findViewById(R.id.title);
		TextView subtitle = (TextView) singeView.findViewById(R.id.subtitle);
		
		// Index i must exist in the list. The three fields are read into final locals so the click
		// listener below can still use them after this method returns.
		GroupTopicEntry entry = mGroupList.get(i);
		final String description = entry.getDescription();
		final String legendTitle = entry.getTitle();
		final String topicId = entry.getTopicId();
		
		title.setText(legendTitle);
		// Only a non-null description makes the subtitle visible, and an empty string still counts
		// as present. Without one, the subtitle keeps the visibility set in the layout.
		if (description != null) {
			subtitle.setVisibility(View.VISIBLE);
			subtitle.setText(description);
		}
		// Only the title reacts to taps, not the rest of the row.
		title.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				GroupTopicModelUtils.startSafeActivity(topicId,legendTitle,context);
			}
		});
		return singeView;
	}
	
	/**
	 * 得到5个组件item
	 * @param mInflater
	 * @param mGroupList
	 * @param position
	 * @return
	 */
	static View getMultiView(LayoutInflater mInflater,ArrayList<GroupTopicEntry> mGroupList,int position,final Activity context){
		// Inflates the five-slot layout; slot n (titleN and subtitleN) is filled from entry
		// position+n-1.
		View multiView = mInflater.inflate(R.layout.group_multi_item, null);
		TextView title1 = (TextView)multiView.findViewById(R.id.title1);
		TextView sub_title1 = (TextView)multiView.findViewById(R.id.subtitle1);
		
		TextView title2 = (TextView)multiView.findViewById(R.id.title2);
		TextView sub_title2 = (TextView)multiView.findViewById(R.id.subtitle2);
		
		TextView title3 = (TextView)multiView.findViewById(R.id.title3);
		TextView sub_title3 = (TextView)multiView.findViewById(R.id.subtitle3);
		
		TextView title4 = (TextView)multiView.findViewById(R.id.title4);
		TextView sub_title4 = (TextView)multiView.findViewById(R.id.subtitle4);
		
		TextView title5 = (TextView)multiView.findViewById(R.id.title5);
		TextView sub_title5 = (TextView)multiView.findViewById(R.id.subtitle5);
		// The list must hold at least position+5 entries or these reads throw. modelLayout passes
		// positions that leave five entries, e.g. 7 for a twelve-entry list, reading 7–11.
		GroupTopicEntry entry1 = mGroupList.get(position);
		GroupTopicEntry entry2 = mGroupList.get(position+1);
		GroupTopicEntry entry3 = mGroupList.get(position+2);
		GroupTopicEntry entry4 = mGroupList.get(position+3);
		GroupTopicEntry entry5 = mGroupList.get(position+4);
		final String description1 = entry1.getDescription();
		final String legendTitle1 = entry1.getTitle();
		final String topicId1 = entry1.getTopicId();
		
		final String description2 = entry2.getDescription();
		final String legendTitle2 = entry2.getTitle();
		final String topicId2 = entry2.getTopicId();
		
		final String description3 = entry3.getDescription();
		final String legendTitle3 = entry3.getTitle();
		final String topicId3 = entry3.getTopicId();
		
		final String description4 = entry4.getDescription();
		final String legendTitle4 = entry4.getTitle();
		final String topicId4 = entry4.getTopicId();
		
		final String description5 = entry5.getDescription();
		final String legendTitle5 = entry5.getTitle();
		final String topicId5 = entry5.getTopicId();
		
		title1.setText(legendTitle1);
		// Each subtitle follows the same rule as in getSingleView: it is shown only for a non-null
		// description.
		if (description1 != null) {
			sub_title1.setVisibility(View.VISIBLE);
			sub_title1.setText(description1);
		}
		title2.setText(legendTitle2);
		if (description2 != null) {
			sub_title2.setVisibility(View.VISIBLE);
			sub_title2.setText(description2);
		}
		title3.setText(legendTitle3);
		if (description3 != null) {
			sub_title3.setVisibility(View.VISIBLE);
			sub_title3.setText(description3);
		}
		title4.setText(legendTitle4);
		if (description4 != null) {
			sub_title4.setVisibility(View.VISIBLE);
			sub_title4.setText(description4);
		}
		title5.setText(legendTitle5);
		if (description5 != null) {
			sub_title5.setVisibility(View.VISIBLE);
			sub_title5.setText(description5);
		}
		// Each listener captures its own slot's id and title, so tapping title3 always opens entry
		// position+2.
		title1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				GroupTopicModelUtils.startSafeActivity(topicId1,legendTitle1,context);
			}
		});
		title2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				GroupTopicModelUtils.startSafeActivity(topicId2,legendTitle2,context);
			}
		});
		title3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				GroupTopicModelUtils.startSafeActivity(topicId3,legendTitle3,context);
			}
		});
		title4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				GroupTopicModelUtils.startSafeActivity(topicId4,legendTitle4,context);
			}
		});
		title5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				GroupTopicModelUtils.startSafeActivity(topicId5,legendTitle5,context);
			}
		});
		return multiView;
	}
	
	
	/**
	 * 得到double组件item
	 * @param mInflater
	 * @param mGroupList
	 * @param position
	 * @return
	 */
	static View getDoubleView(LayoutInflater mInflater,ArrayList<GroupTopicEntry> mGroupList,int position,final Activity context){
		// Two-slot form of the same pattern: slot 1 shows entry position and slot 2 shows entry
		// position+1.
		View doubleView = mInflater.inflate(R.layout.group_double_item, null);
		TextView title1 = (TextView)doubleView.findViewById(R.id.title1);
		TextView sub_title1 = (TextView)doubleView.findViewById(R.id.subtitle1);
		
		TextView title2 = (TextView)doubleView.findViewById(R.id.title2);
		TextView sub_title2 = (TextView)doubleView.findViewById(R.id.subtitle2);
		// position+1 must be a valid index; in the fourteen-entry layout position is 12, so this
		// reads entries 12 and 13.
		GroupTopicEntry entry1 = mGroupList.get(position);
		GroupTopicEntry entry2 = mGroupList.get(position+1);
		final String description1 = entry1.getDescription();
		final String legendTitle1 = entry1.getTitle();
		final String topicId1 = entry1.getTopicId();

		final String description2 = entry2.getDescription();
		final String legendTitle2 = entry2.getTitle();
		final String topicId2 = entry2.getTopicId();
		
		title1.setText(legendTitle1);
		if (description1 != null) {
			sub_title1.setVisibility(View.VISIBLE);
			sub_title1.setText(description1);
		}
		title2.setText(legendTitle2);
		if (description2 != null) {
			sub_title2.setVisibility(View.VISIBLE);
			sub_title2.setText(description2);
		}
		title1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				GroupTopicModelUtils.startSafeActivity(topicId1,legendTitle1,context);
			}
		});
		title2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				GroupTopicModelUtils.startSafeActivity(topicId2,legendTitle2,context);
			}
		});
		return doubleView;
		
	}
	/**
	 * 得到3个组建
	 * @param mInflater
	 * @param mGroupList
	 * @param position
	 * @return
	 */
	static View getThirdView(LayoutInflater mInflater,ArrayList<GroupTopicEntry> mGroupList,int position,final Activity context){
		// Three-slot form: slots 1–3 show entries position, position+1 and position+2.
		View thirdView = mInflater.inflate(R.layout.group_third_item, null);
		TextView title1 = (TextView)thirdView.findViewById(R.id.title1);
		TextView sub_title1 = (TextView)thirdView.findViewById(R.id.subtitle1);
		TextView title2 = (TextView)thirdView.findViewById(R.id.title2);
		TextView sub_title2 = (TextView)thirdView.findViewById(R.id.subtitle2);
		TextView title3 = (TextView)thirdView.findViewById(R.id.title3);
		TextView sub_title3 = (TextView)thirdView.findViewById(R.id.subtitle3);
		// In modelLayout's twelve-entry case this runs at 1 and at 4, covering entries 1–3 and
		// 4–6.
		GroupTopicEntry entry1 = mGroupList.get(position);
		GroupTopicEntry entry2 = mGroupList.get(position+1);
		GroupTopicEntry entry3 = mGroupList.get(position+2);
		final String description1 = entry1.getDescription();
		final String legendTitle1 = entry1.getTitle();
		final String topicId1 = entry1.getTopicId();
		final String description2 = entry2.getDescription();
		final String legendTitle2 = entry2.getTitle();
		final String topicId2 = entry2.getTopicId();
		
		final String description3 = entry3.getDescription();
		final String legendTitle3 = entry3.getTitle();
		final String topicId3 = entry3.getTopicId();
		
		title1.setText(legendTitle1);
		if (description1 != null) {
			sub_title1.setVisibility(View.VISIBLE);
			sub_title1.setText(description1);
		}
		title2.setText(legendTitle2);
		if (description2 != null) {
			sub_title2.setVisibility(View.VISIBLE);
			sub_title2.setText(description2);
		}
		title3.setText(legendTitle3);
		if (description3 != null) {
			sub_title3.setVisibility(View.VISIBLE);
			sub_title3.setText(description3);
		}
		title1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				GroupTopicModelUtils.startSafeActivity(topicId1,legendTitle1,context);
			}
		});
		title2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				GroupTopicModelUtils.startSafeActivity(topicId2,legendTitle2,context);
			}
		});
		title3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				GroupTopicModelUtils.startSafeActivity(topicId3,legendTitle3,context);
			}
		});
		return thirdView;
	}
	
	/**
	 * 安全启动
	 * @param topicId
	 */
	public static void startSafeActivity(String topicId,String title,Activity mContext) {
		Intent intent = new Intent(mContext, TopicGroupListActivity.class);
		// The tapped entry's id and title travel as string extras under the keys "topicId" and
		// "title"; either value is stored as given, even if null.
		intent.putExtra("topicId", topicId);
		intent.putExtra("title",title);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
		// overridePendingTransition is called straight after startActivity so the
		// slide-in-from-right animation replaces the default transition for this launch.
		mContext.overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
	}
}
