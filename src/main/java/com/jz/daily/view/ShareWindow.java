/*
 * Shows a bottom popup with a grid of share targets. It hands the chosen target, together with the
 * article's title, image, id, description and link, to DmSnsManager.doShare2. NAMES and ICONS are
 * parallel arrays read by index to build the adapter rows, so they must keep the same length and
 * order. The grid position is passed on as the share type, except the last entry, which is
 * replaced by SHARE_RM. Results come back to ResultHandler, which turns SHARE_YES and SHARE_NO
 * into toasts.
 */
package com.jz.daily.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.jz.daily.R;
import com.jz.daily.manager.DmSnsManager;
import com.jz.daily.sinaweibo.WeiboContentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 底部弹出的分享面板，点一个分享方式就交给DmSnsManager分享
 */
public class ShareWindow {

	/** 前六个的位置即DmSnsManager的分享方式编号（图标share_icon_0..5），最后一个是人民微博 */
	private static final String[] NAMES = { "微信好友", "易信好友", "新浪微博", "微信朋友圈", "易信朋友圈", "短信", "人民微博" };
	private static final int[] ICONS = { R.drawable.share_icon_0, R.drawable.share_icon_1, R.drawable.share_icon_2,
			R.drawable.share_icon_3, R.drawable.share_icon_4, R.drawable.share_icon_5, R.drawable.share_icon_renmin };
	/** DmSnsManager里人民微博的编号 */
	private static final int SHARE_RM = 1003;

	public static void show(View parent, final Activity activity, final String title, final String imgUrl,
			final String itemId, final String description, final String shareUrl) {
		View contentView = LayoutInflater.from(activity).inflate(R.layout.share_window_layout, null);
		// The final true makes the popup focusable, so key presses go to it rather than the
		// activity.
		final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// 有背景才能点外面或按返回键关闭
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		popupWindow.setOutsideTouchable(true);

		ArrayList<Map<String, Object>> shareItems = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < NAMES.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			// The keys "ItemImage" and "ItemText" must match the from-array given to SimpleAdapter
			// below, which binds them to R.id.ItemImage and R.id.ItemText.
			map.put("ItemImage", ICONS[i]);
			map.put("ItemText", NAMES[i]);
			shareItems.add(map);
		}
		GridView gridView = (GridView) contentView.findViewById(R.id.share_window_grid);
		gridView.setAdapter(new SimpleAdapter(activity, shareItems, R.layout.text_item_share, new String[] {
				"ItemImage", "ItemText" }, new int[] { R.id.ItemImage, R.id.ItemText }));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// Dismissed before sharing, so the popup is gone even if doShare2 opens another
				// screen.
				popupWindow.dismiss();
				// Positions 0–5 pass through unchanged, and position 6 becomes SHARE_RM. Any entry
				// inserted before the last must have a position that DmSnsManager accepts as a
				// share type.
				int pos = position < NAMES.length - 1 ? position : SHARE_RM;
				DmSnsManager.doShare2(activity, pos, title, imgUrl, itemId, new ResultHandler(activity),
						description, shareUrl);
			}
		});
		contentView.findViewById(R.id.share_window_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		// Anchors at the bottom of parent's window with no offset; parent only identifies that
		// window.
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	/** 把分享结果提示给用户 */
	private static class ResultHandler extends Handler {

		private Context context;

		ResultHandler(Context context) {
			// Stores the application context, so this handler keeps no reference to the activity.
			this.context = context.getApplicationContext();
		}

		@Override
		public void handleMessage(Message msg) {
			// Any other message code is ignored.
			if (msg.what == WeiboContentActivity.SHARE_YES) {
				Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
			} else if (msg.what == WeiboContentActivity.SHARE_NO) {
				Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
