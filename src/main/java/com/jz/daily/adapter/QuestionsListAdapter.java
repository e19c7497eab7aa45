/*
 * Binds a list of Ask questions to rows of list_item_questions, filling in the subject, the asker
 * and forum, the summary and the display time, plus a reply-state badge in leader lists. Rows are
 * recycled through a ViewHolder kept in each view's tag. setData replaces the whole list, and
 * every getCount and getView call reads the current list.
 */
package com.jz.daily.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jz.daily.R;
import com.jz.daily.entey.Ask;

import java.util.ArrayList;

public class QuestionsListAdapter extends BaseAdapter {
	private ArrayList<Ask> list ;
	private LayoutInflater inflater;
	private Context mContext;
	/**
	 *   是否是领导交流
	 */
	private boolean isLeader ;
	/**
	 * Starts with an empty list, so getCount returns 0 until setData is called; isLeader is fixed
	 * for the adapter's lifetime.
	 */
	public QuestionsListAdapter(Context mContext ,boolean isLeader) {
		list = new ArrayList<Ask>();
		this.mContext = mContext;
		this.isLeader =isLeader;
		inflater = LayoutInflater.from(mContext);
	}

	/**
	 * Stores the caller's list by reference and does not call notifyDataSetChanged, so the caller
	 * must do that for rows to redraw; a null list gives a count of 0.
	 */
	public void setData(ArrayList<Ask> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list != null ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// With no list, a position past the end or a null entry, the recycled view is handed back
		// unchanged, and it may be null.
		if (list == null || position >= list.size()) {
			return convertView;
		}
		Ask mAsk = list.get(position);
		if (mAsk == null) {
			return convertView;
		}
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_questions, null);
			holder = new ViewHolder();
			holder.feedbackState = (TextView) convertView.findViewById(R.id.feedback_state);
			holder.title = (TextView) convertView.findViewById(R.id.ask_title);
			holder.from = (TextView) convertView.findViewById(R.id.ask_from);
			holder.content = (TextView) convertView.findViewById(R.id.ask_content);
			holder.time = (TextView) convertView.findViewById(R.id.ask_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.title.setText(mAsk.getSubject());
		// The from line joins the nickname and the forum name with fixed Chinese connecting text.
		holder.from.setText(mAsk.getNickName()+" 对  " + mAsk.getForumName()+" 提问");
		holder.content.setText(mAsk.getSummary());
		holder.time.setText(mAsk.getDatelineShow());
		String state = mAsk.getHandleState();
		// Every branch sets the badge's visibility, so a recycled row never keeps an earlier
		// item's badge; only state 0 and state 1 get their own label and background.
		if(TextUtils.isEmpty(state) || !isLeader){//未知状态不显示回复状态
			holder.feedbackState.setVisibility(View.GONE);
		}else{
			holder.feedbackState.setVisibility(View.VISIBLE);
			if(state.equals("0")){
				holder.feedbackState.setText("未回复");
				holder.feedbackState.setBackgroundResource(R.drawable.feedbackstate_n);
			}else if(state.equals("1")){
				holder.feedbackState.setText("官方回复");
				holder.feedbackState.setBackgroundResource(R.drawable.feedbackstate_y);
			}
			else{
				holder.feedbackState.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	class ViewHolder {
		public TextView title;
		public TextView from;
		public TextView content;
		public TextView time;
		public TextView feedbackState;
	}

}
