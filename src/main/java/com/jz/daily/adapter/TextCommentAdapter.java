/*
 * Lists text comments with author, time, like count and content, and lets the reader like a
 * comment by tapping the icon on its row. A like is refused when the item's like flag is 1 or its
 * position is already in postionList. Otherwise the row switches to the liked look at once, the
 * position is recorded, and MyAsyncTask posts the like for the article set through setItemId. The
 * server result is only logged, so the row keeps the liked look either way.
 */
package com.jz.daily.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jz.daily.R;
import com.jz.daily.entey.TextCommentItem;
import com.jz.daily.http.HttpClientUtils;
import com.jz.daily.util.CompatUtils;

import java.util.ArrayList;

public class TextCommentAdapter extends BaseAdapter {

	private Context context;
	ArrayList<TextCommentItem> mCommentList;
	LayoutInflater mInflater;
	/**
	 * Article id sent with each like; it stays null until setItemId is called.
	 */
	private String itemId = null;
	/**
	 * Positions liked during this adapter's life, used to refuse a second like before the item's
	 * own flag changes.
	 */
	ArrayList<Integer> postionList = null;

	public TextCommentAdapter(Context context, ArrayList<TextCommentItem> mCommentList) {
		this.mCommentList = mCommentList;
		this.context = context;
		mInflater = LayoutInflater.from(context);
		postionList = new ArrayList<Integer>();
	}

	public void setTextCommentList(ArrayList<TextCommentItem> refreshList) {
		mCommentList = refreshList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mCommentList != null && mCommentList.size() > 0 ? mCommentList.size() : 0;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	@Override
	public Object getItem(int position) {
		return mCommentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		ViewHolder holder = null;

		if (v == null) {
			v = mInflater.inflate(R.layout.text_comment_item, null);
			holder = new ViewHolder();
			holder.userName = (TextView) v.findViewById(R.id.user_name);
			holder.commentTime = (TextView) v.findViewById(R.id.comment_time);
			holder.commentNum = (TextView) v.findViewById(R.id.comment_num);
			holder.commentContent = (TextView) v.findViewById(R.id.comment_content);
			holder.userStatus = (ImageView) v.findViewById(R.id.user_status);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		final TextCommentItem item = mCommentList.get(position);
		// Prefixing an empty string turns each value into a String before it is passed to setText.
		holder.userName.setText("" + item.getUser().getName());
		holder.commentTime.setText("" + item.getTime());
		holder.commentNum.setText("" + item.getLike_num());
		holder.commentContent.setText("" + item.getContent());
		// Captured at bind time, so the click handler judges by the flag the item had when the row
		// was last bound. A flag other than 0 or 1 sets no color or icon, and clicks on it do
		// nothing.
		final int status = item.getLike();
		if (status == 0) {
			holder.commentNum.setTextColor(context.getResources().getColor(R.color.menu_title_normal));
			holder.userStatus.setBackgroundResource(R.drawable.text_comment_bad);
		} else if (status == 1) {
			holder.commentNum.setTextColor(context.getResources().getColor(R.color.menu_title_select));
			holder.userStatus.setBackgroundResource(R.drawable.text_comment_good);
		}

		final ViewHolder finalHolder = holder;
		holder.userStatus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (status == 1) {
					Toast.makeText(context, "对不起已经顶过了，不能重复顶！", Toast.LENGTH_SHORT).show();
				} else if (status == 0) {
					if (postionList != null && postionList.size() > 0 && postionList.contains(position)) {
						Toast.makeText(context, "对不起已经顶过了，不能重复顶！", Toast.LENGTH_SHORT).show();
					} else {
						finalHolder.commentNum.setTextColor(context.getResources().getColor(R.color.menu_title_select));
						finalHolder.userStatus.setBackgroundResource(R.drawable.text_comment_good);
						Toast.makeText(context, "顶成功！", Toast.LENGTH_SHORT).show();
						postionList.add(position);
						// The upload runs off the main thread, with the item as the task's single
						// parameter.
						CompatUtils.executeAsyncTask(new MyAsyncTask(), new TextCommentItem[]{item});
					}
				}

			}

		});

		return v;

	}

	class MyAsyncTask extends AsyncTask<TextCommentItem, Boolean, Boolean> {

		@Override
		protected Boolean doInBackground(TextCommentItem... params) {
			TextCommentItem item = params[0];
			return HttpClientUtils.uploadCommentSupport(itemId, item.getComment_id(), "");
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				Log.d("wdp", "successful");
			} else {
				Log.d("wdp", "failed");
			}
		}

	}

	static class ViewHolder {
		TextView userName;
		TextView commentTime;
		TextView commentContent;
		TextView commentNum;
		ImageView userStatus;
	}
}
