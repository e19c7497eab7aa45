/*
 * Feeds a ListView of live-chat messages, binding each entry's author, time, text, an optional
 * picture and an optional quoted reply into one row layout. Child views are looked up once per
 * inflated row and cached in a ViewHolder stored as the view tag. setLivingList swaps the data and
 * triggers a redraw. The static dp-to-pixel and rounded-corner helpers are not called by the
 * adapter's own methods.
 */
package com.jz.daily.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jz.daily.R;
import com.jz.daily.entey.LivingItemEntry;
import com.jz.daily.util.CheckUtils;
import com.jz.daily.util.ImageUtils;
import com.jz.daily.util.TimeUtils;

import java.util.ArrayList;

public class LiveChatAdapter extends BaseAdapter{
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private ArrayList<LivingItemEntry> livingList;
	
	public LiveChatAdapter(Context mContext, ArrayList<LivingItemEntry> livingList) {
		super();
		this.mContext = mContext;
		this.livingList = livingList;
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return (livingList != null && livingList.size() > 0) ? livingList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return livingList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder viewHolder;
		if (v == null) {
			viewHolder = new ViewHolder();
			// Inflating without a parent drops the root layout parameters declared in the XML.
			v = mLayoutInflater.inflate(R.layout.live_chat_item, null);
			viewHolder.fromTv = (TextView)v.findViewById(R.id.fromTv);
			viewHolder.timeTv = (TextView)v.findViewById(R.id.timeTv);
			viewHolder.contentTv = (TextView)v.findViewById(R.id.contentTv);
			viewHolder.avatar = (ImageView)v.findViewById(R.id.user_avatar);
			viewHolder.reAvatar = (ImageView)v.findViewById(R.id.receive_avatar);
			viewHolder.reName = (TextView)v.findViewById(R.id.receive_name);
			viewHolder.reTime = (TextView)v.findViewById(R.id.receive_time);
			viewHolder.reFrom = (TextView)v.findViewById(R.id.receive_from);
			viewHolder.reContent = (TextView)v.findViewById(R.id.receive_content);
			viewHolder.rePic = (ImageView)v.findViewById(R.id.re_pic);
			viewHolder.replyLayout = (LinearLayout)v.findViewById(R.id.reply);
			v.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)v.getTag();
		}
		
		// A null or empty txttype leaves the avatar untouched, so a recycled row keeps the one
		// the earlier item set there.
		if(!CheckUtils.isEmptyList(livingList)){
			LivingItemEntry item = livingList.get(position);
			
			String picName = item.getPicName();
			String reFrom = item.getReFrom();
			String reName = item.getRename();
			String reTime = item.getRetime();
			String retxt = item.getRetxt();
			String txt = item.getTxt();
			String writeName = item.getWriteName();
			String writeTime = item.getWriteTime();
			String txttype = item.getTxttype();
			
			// The picture view is shown only for a non-empty picName and hidden with GONE
			// otherwise.
			if(picName!=null&&!picName.equals("")){
				viewHolder.rePic.setVisibility(View.VISIBLE);
				ImageUtils.setImageViewBitmap(picName, viewHolder.rePic);
			} else {
				viewHolder.rePic.setVisibility(View.GONE);
			}
			
			// 主持人、嘉宾各显示不同头像
			if (txttype != null && !txttype.equals("")) {
				
				// Only the exact string "文本" selects the host avatar; any other non-empty type
				// selects the guest avatar.
				if (txttype.equals("文本")) {
					viewHolder.avatar.setImageResource(R.drawable.living_zhuchi);
					
				} else {
					viewHolder.avatar.setImageResource(R.drawable.living_jiabin);
				}
				
			}
			
			// The reply block's visibility depends only on reName; the other reply fields are
			// still set, to empty text when missing, even while the block is hidden.
			if (reName != null && !reName.equals("")) {
				viewHolder.reName.setText(reName);
				viewHolder.replyLayout.setVisibility(View.VISIBLE);
			} else {
				viewHolder.replyLayout.setVisibility(View.GONE);
			}
			
			if (reFrom != null && !reFrom.equals("")) {
				viewHolder.reFrom.setText(reFrom);
			} else {
				viewHolder.reFrom.setText("");
			}
			if (reTime != null && !reTime.equals("")) {
				viewHolder.reTime.setText(reTime);
			} else {
				viewHolder.reTime.setText("");
			}
			if (retxt != null && !retxt.equals("")) {
				viewHolder.reContent.setText(retxt);
			} else {
				viewHolder.reContent.setText("");
			}
			
			viewHolder.fromTv.setText(writeName);
			// A null or non-numeric writeTime throws inside parseLong and is swallowed, leaving
			// the time text empty.
			try {
				viewHolder.timeTv.setText(TimeUtils.getFormatNumTime(Long.parseLong(writeTime)));
			} catch (Exception e) {
				viewHolder.timeTv.setText("");
			}
			viewHolder.contentTv.setText(txt);
			// The reply avatar is always reset to the placeholder picture.
			viewHolder.reAvatar.setImageResource(R.drawable.pic_default);
		}
		
		return v;
	}
	
	public static int dip2px(Context mContext, float dpValue) {
	      final float scale = mContext.getResources().getDisplayMetrics().density;
	      // Adding 0.5 before truncating rounds to the nearest pixel for positive values: 3 dp at
	      // density 1.5 gives 4.5 + 0.5 = 5.
	      return (int) (dpValue * scale + 0.5f);
	}
	
	 public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
	    	// The output has the same size as the input and uses ARGB_8888, so it has an alpha
	    	// channel for transparent corners.
	    	Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
	  				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
	  		Canvas canvas = new Canvas(output);

	  		final int color = 0xff424242;
	  		final Paint paint = new Paint();
	  		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
	  		final RectF rectF = new RectF(rect);
	    	final float roundPx = pixels;

	  		paint.setAntiAlias(true);
	  		canvas.drawARGB(0, 0, 0, 0);
	  		paint.setColor(color);
	  		// The rounded rectangle is drawn opaque as a mask; only its alpha matters for the next
	  		// step, not its color.
	  		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

	  		// SRC_IN keeps source pixels only where the mask is opaque, so the corners outside the
	  		// rounded rectangle stay transparent.
	  		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	  		// Using the same rectangle as source and destination copies the bitmap without
	  		// scaling.
	  		canvas.drawBitmap(bitmap, rect, rect, paint);

	  		return output;
		} 
	 
	 static class ViewHolder{
		 TextView fromTv;
		 TextView timeTv;
		 TextView contentTv;
		 ImageView avatar;
		 ImageView reAvatar;
		 TextView reName;
		 TextView reTime;
		 TextView reFrom;
		 TextView reContent;
		 ImageView rePic;
		 LinearLayout replyLayout;
	 }
	 
	 /**
	  * Only the reference is replaced; the caller's list becomes the adapter's data source.
	  */
	 public void setLivingList(ArrayList<LivingItemEntry> livingList) {
		this.livingList = livingList;
		notifyDataSetChanged();
	}

}
