/*
 * Shows one microblog post passed in the launching Intent under "weibo": its own text and, when
 * the post reposts another, the reposted author-prefixed text and picture. onCreate binds views in
 * initLayout and then fills them in loadData. Long-pressing the post text offers a
 * copy-to-clipboard dialog. Sharing goes through DmSnsManager in two ways. The next() action
 * shares the combined text with the reposted picture. The share grid shares the post's own text
 * with its original picture. Both pass mHandler, which turns SHARE_YES and SHARE_NO messages into
 * toasts.
 */
package com.jz.daily.sinaweibo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.jz.daily.R;
import com.jz.daily.ask.MActivity;
import com.jz.daily.manager.DmSnsManager;
import com.jz.daily.util.CheckUtils;
import com.jz.daily.util.CommonUtils;
import com.jz.daily.util.ImageUtils;
import com.jz.daily.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WeiboContentActivity extends MActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private WeiboContent weiboContent;
	/** 微博ID */
	private String weiboId;
	private int commentCount;
	private TextView tv_weibo_content;

	private ImageView iv_weibo_image;
	private LinearLayout ll_datail_retweeted_status;
	private TextView tv_detail_retweeted_status;
	private ImageView iv_detail_retweeted_status;

	private String access_token;
	private SharedPreferences sina_pref;

	/**
	 * Not assigned anywhere in this class, so loadData passes its default false to
	 * ImageUtils.loadBitmapOnlyWifi.
	 */
	private boolean isOnlyWifi;

	/**
	 * Message.what codes that mHandler turns into success and failure toasts; any other code is
	 * ignored.
	 */
	public static final int SHARE_YES = 3;
	public static final int SHARE_NO = 4;
	/**
	 * Created with the no-argument constructor during construction, so it binds to the thread
	 * creating the activity and its toasts run there.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHARE_YES:
				Toast.makeText(WeiboContentActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
				break;
			case SHARE_NO:
				Toast.makeText(WeiboContentActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		changeNextImage(R.drawable.share_wb);
		sina_pref = PreferenceManager.getDefaultSharedPreferences(this);
		// initLayout must come before loadData, because loadData writes into the views that
		// initLayout looks up.
		initLayout();
		loadData();
	}

	/**
	 * The share overlay's backdrop and Cancel button report to onClick, and its grid reports to
	 * onItemClick; the grid gets its adapter only in initUi.
	 */
	public void initLayout() {
		mShareBg = (RelativeLayout) findViewById(R.id.share_bg);
		mShareBg.setOnClickListener(this);

		mShareGv = (GridView) findViewById(R.id.shareGridView);
		mShareGv.setOnItemClickListener(this);

		mCancelBtn = (Button) findViewById(R.id.shareCancel);
		mCancelBtn.setOnClickListener(this);

		tv_weibo_content = (TextView) findViewById(R.id.tv_weibo_content22);
		iv_weibo_image = (ImageView) findViewById(R.id.iv_weibo_image);

		ll_datail_retweeted_status = (LinearLayout) findViewById(R.id.ll_datail_retweeted_status);
		tv_detail_retweeted_status = (TextView) findViewById(R.id.tv_detail_retweeted_status);
		iv_detail_retweeted_status = (ImageView) findViewById(R.id.iv_detail_retweeted_status);

		// The dialog has one entry, so which is 0 only for "复制", and that case copies the text
		// currently displayed.
		tv_weibo_content.setOnLongClickListener(new View.OnLongClickListener() {
			String[] items = { "复制" };

			@Override
			public boolean onLongClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(WeiboContentActivity.this);
				builder.setItems(items, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0: {
							Toast.makeText(getApplicationContext(), "复制成功", Toast.LENGTH_SHORT).show();
							// Uses the older android.text.ClipboardManager, whose setText stores
							// plain text.
							android.text.ClipboardManager clip = (android.text.ClipboardManager) WeiboContentActivity.this
									.getSystemService(Context.CLIPBOARD_SERVICE);
							clip.setText(tv_weibo_content.getText().toString());
							break;
						}
						default:
							break;
						}

					}
				});
				builder.create().show();
				// Returning false leaves the long press unconsumed, so the view's other long-press
				// handling can still run.
				return false;
			}
		});

	}

	private void loadData() {
		// If the Intent has no "weibo" extra this is null, and the next line throws.
		weiboContent = (WeiboContent) getIntent().getSerializableExtra("weibo");
		weiboId = weiboContent.getIdstr();
		commentCount = weiboContent.getComments_count();
		tv_weibo_content.setText(weiboContent.getText());
		// The reposted block stays hidden unless there is reposted text. A blank author falls back
		// to Weibo.ACCOUNT, and author "abc" with text "hi" shows "abc: hi".
		if (!CommonUtils.isStrBlank(weiboContent.getRetweeted_status_content())) {
			String screeName = weiboContent.getRetweeted_status_screen_name();
			if (CommonUtils.isStrBlank(screeName)) {
				screeName = Weibo.ACCOUNT;
			}

			String content = screeName + ": " + weiboContent.getRetweeted_status_content();
			ll_datail_retweeted_status.setVisibility(View.VISIBLE);
			tv_detail_retweeted_status.setText(content);
		}

		// The reposted picture is shown or hidden on its own, whether or not the reposted text
		// block was made visible.
		String img = weiboContent.getRetweeted_status_original_pic();
		if (!CommonUtils.isStrBlank(img)) {
			ImageUtils.loadBitmapOnlyWifi(img, iv_detail_retweeted_status, isOnlyWifi);
			iv_detail_retweeted_status.setVisibility(View.VISIBLE);

			iv_detail_retweeted_status.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
		} else {
			iv_detail_retweeted_status.setVisibility(View.GONE);
		}
	}

	@Override
	protected void back() {
		this.finish();
	}

	@Override
	protected void next() {
		// The reposted text is appended with no separator, so "A" and "B" give "AB". When the post
		// text is empty, only the reposted text is shared.
		String content = weiboContent.getText();
		if (CheckUtils.isEmptyStr(content)) {
			content = weiboContent.getRetweeted_status_content();
		} else {
			content = content + StringUtils.isNULL2Str(weiboContent.getRetweeted_status_content());
		}

		DmSnsManager.doShare2(WeiboContentActivity.this, 1003, "", weiboContent.getRetweeted_status_original_pic(), "",
				mHandler, content, "");
	}

	@Override
	protected View getCenterView() {
		// Inflated with no parent, so the base class decides where the view is attached.
		View centerView = inflater.inflate(R.layout.weibo_content, null);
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

	@Override
	public void bindData(int tag, Object object) {
	}

	@Override
	protected void getRefreshData() {
	}

	@Override
	protected void getLoadMoreData() {
	}

	/*********************************************************************
	 * 分享
	 **********************************************************************/
	private RelativeLayout mShareBg;
	private GridView mShareGv;
	private SimpleAdapter mShareAdapter;
	private Button mCancelBtn;
	private ImageView mShareIv;

	@Override
	public void onClick(View v) {
		// Tapping the dimmed backdrop or Cancel only hides the overlay; nothing is shared.
		switch (v.getId()) {
		case R.id.share_bg:
			mShareBg.setVisibility(View.GONE);
			break;
		case R.id.shareCancel:
			mShareBg.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The grid position is passed as the platform index, so the grid order set in initUi
		// decides which platform each cell shares to.
		DmSnsManager.doShare(getApplicationContext(), position, "", weiboContent.getOriginal_pic(), "", mHandler,
				weiboContent.getText(), "");
		mShareBg.setVisibility(View.GONE);
	}

	/**
	 * Builds six grid cells, pairing label i with the drawable field share_icon_i found by
	 * reflection. If a field is missing, the loop stops at that entry and keeps the cells built so
	 * far, and the adapter is still set.
	 */
	@SuppressWarnings("unchecked")
	private void initUi() {
		ArrayList<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
		Class drawable = R.drawable.class;
		String[] text = { "微信好友", "易信好友", "新浪微博", "微信朋友圈", "易信朋友圈", "短信" };
		try {
			java.lang.reflect.Field field;
			for (int i = 0; i < text.length; i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				field = drawable.getDeclaredField("share_icon_" + i);
				int icon = field.getInt(null);
				map.put("ItemImage", icon);
				map.put("ItemText", text[i]);
				listItems.add(map);
			}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}

		// SimpleAdapter copies the map values under the keys ItemImage and ItemText into the views
		// with the matching ids in text_item_share.
		mShareAdapter = new SimpleAdapter(this, listItems, R.layout.text_item_share, new String[] { "ItemImage",
				"ItemText" }, new int[] { R.id.ItemImage, R.id.ItemText });

		mShareGv.setAdapter(mShareAdapter);
	}

}
