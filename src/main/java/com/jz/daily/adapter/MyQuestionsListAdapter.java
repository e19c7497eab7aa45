/*
 * Lists the user's questions, one row per Ask, showing the forum it was asked in, its subject and
 * a display date.
 */
package com.jz.daily.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jz.daily.R;
import com.jz.daily.entey.Ask;

import java.util.ArrayList;

public class MyQuestionsListAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * Starts empty, so getCount is 0 until setData runs.
	 */
	private ArrayList<Ask> list=new ArrayList<Ask>();
	
	/**
	 * Replaces the list reference without notifying, so the caller must call notifyDataSetChanged
	 * to show the new data. A null list makes getCount return 0.
	 */
	public void setData(ArrayList<Ask> list){
		this.list=list;
	}
	
	public MyQuestionsListAdapter(Context context) {
		super();
		this.mContext = context;
		inflater=LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return list!=null?list.size():0;
	}

	@Override
	public Object getItem(int position) {
		return list!=null?list.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		// A position past the end, or a null entry, skips binding and returns convertView
		// unchanged.
		if(list!=null&&position<list.size()){
			Ask mAsk=list.get(position);
			if(mAsk!=null){
				ViewHolder holder=null;
				if(convertView==null){
					convertView=inflater.inflate(R.layout.list_item_my_questions, null);
					holder=new ViewHolder();
					holder.title=(TextView) convertView.findViewById(R.id.ask_title);
					holder.content=(TextView) convertView.findViewById(R.id.ask_content);
					holder.time=(TextView) convertView.findViewById(R.id.ask_time);
					convertView.setTag(holder);
				}else{
					holder=(ViewHolder) convertView.getTag();
				}
				// The title reads 给, then the forum name with two spaces on each side, then 提问:.
				holder.title.setText("给  "+mAsk.getForumName()+"  提问:");
				holder.content.setText(mAsk.getSubject());
				holder.time.setText(mAsk.getDatelineShow());
			}
		}
		return convertView;
	}
	
	class ViewHolder {
		public TextView title;
		public TextView content;
		public TextView time;
	}
}
