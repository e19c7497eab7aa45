/*
 * Shows a start-up cover image while it loads the cover list, the menu, and the first news and
 * image lists into App in the background. The first cover entry decides where a tap on the image
 * leads. The screen can be left three ways: a tap, a leftward fling, or a 3500 ms timer. The
 * isClick, isScroll and isTimer flags make each later path stand aside once another has fired. On
 * a first install every path opens the guide pages instead of home.
 */
package com.jz.daily.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jz.daily.R;
import com.jz.daily.base.App;
import com.jz.daily.entey.CoverItemEntry;
import com.jz.daily.http.HttpClientUtils;
import com.jz.daily.http.IBindData;
import com.jz.daily.manager.UserManager;
import com.jz.daily.util.DeviceParameter;
import com.jz.daily.util.ImageUtils;
import com.jz.daily.util.IntentUtils;
import com.jz.daily.util.PreferenceUtils;

import java.util.ArrayList;

/**
 * 启动时显示的图片，显示完之后跳转到首页APP面
 */
public class CoverPageActivity extends BaseActivity implements IBindData,
		GestureDetector.OnGestureListener {
	private ImageView mCoverView;
	private boolean firstInstall;
	private LinearLayout coverLayout;
	private int x1;
	private int x2;
	private int showtimes;// 显示次数
	private int redirect_type;// 0表示进入首页；1表示此id的内容详情；2表示为外部链接，直接打开外部链接
	private String redirect_url;
	private GestureDetector gestureDetector;
	private ArrayList<CoverItemEntry> coverList;
	/**
	 * Delay in milliseconds before the timer posted in onCreate acts.
	 */
	private long DELAY_LOAD_TIME = 3500;
	private boolean isClick = false;
	private boolean isScroll = false;
	private boolean isTimer = false;// 标识计时器激活之后不再激活滑动事件
	private Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coverpage);
		// Read once here; when true, intoHomeActivity sends every exit to GuidePageActivity and
		// ignores the redirect settings.
		firstInstall = UserManager.isFirstInstall(getApplicationContext());
		mCoverView = (ImageView) findViewById(R.id.cover);
		mCoverView.setFocusable(true);
		coverLayout = (LinearLayout) findViewById(R.id.cover_layout);

		// The activity itself is the listener, and onTouchEvent forwards raw events to this
		// detector so onFling can catch swipes.
		gestureDetector = new GestureDetector(this);
		DeviceParameter.initDisplayHeight(this);

		final App app = (App) getApplication();
		// Loading starts before the timer is posted; a tap before onPostExecute runs still sees
		// redirect_type at its default of 0 and so opens HomeActivity.
		initData(app);
		mCoverView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Set before navigating, so a later fling is swallowed and the timer acts only for
				// redirect types other than 0 and 1.
				isClick = true;
				Log.d("wdp", "isClick" + redirect_type);
				intoHomeActivity(true, true);
			}
		});
		// When the image was tapped and the redirect is not 0 or 1, the tap only opened the
		// browser (8 or 2) or did nothing, without finishing, so the timer then opens the home
		// page. Untouched, it opens home unless a fling already did. Leaving the screen cancels it.
		mHandler = new Handler();
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (isClick) {
					if (redirect_type != 0 && redirect_type != 1) {
						intoHomeActivity(true, false);
					}

				} else {
					if (!isScroll) {
						// Marks the timer as fired so a fling arriving afterwards does not start
						// HomeActivity a second time.
						isTimer = true;
						intoHomeActivity(true, false);
					}

				}
			}
		}, DELAY_LOAD_TIME);

	}

	/**
	 * 跳转到首页面 isfast为true将会直接进入首页 isAdjust为true为点击进入
	 */
	private void intoHomeActivity(boolean isfast, boolean isAdjust) {
		if (firstInstall) {
			Intent intent = new Intent(getApplicationContext(),
					GuidePageActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			finish();
		} else {
			// isAdjust is true only for a tap. Redirect type 1 passes redirect_url as the "itemId"
			// extra. Any type other than 0, 1, 2 or 8 does nothing on tap, and the timer then
			// opens home.
			if (isAdjust) {
				if (redirect_type == 0) {
					Intent intent = new Intent(this, HomeActivity.class);
					intent.putExtra("isFast", isfast);
					startActivity(intent);
					overridePendingTransition(R.anim.in_from_right,
							R.anim.out_to_left);
					finish();
				} else if (redirect_type == 1) {
					Intent intent = new Intent(this, TextDetailActivity.class);
					intent.putExtra("itemId", redirect_url);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
					overridePendingTransition(R.anim.common_in_from_right,
							R.anim.common_out_to_left);
					finish();
				} else if (redirect_type == 8 || redirect_type == 2) {
					IntentUtils.callSystemBrowser(redirect_url, "",
							getApplicationContext());
				}
			} else {
				Intent intent = new Intent(this, HomeActivity.class);
				intent.putExtra("isFast", isfast);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
				finish();
			}
		}

	}

	/**
	 * 为了能伪装成渐现或者渐隐效果，首页面的其它数据也在这里同时加载 app 使用来初始化首页面的状态参数 在获取到相关的数据之后存到app
	 * 里面，首页启动时再读取
	 */
	public void initData(final App app) {
		new AsyncTask<Boolean, Boolean, Boolean>() {
			@Override
			protected Boolean doInBackground(Boolean... params) {

				// Assigned here on the worker thread and read in onPostExecute on the UI thread,
				// which runs only after this method returns.
				coverList = HttpClientUtils.getCoverList();
				HttpClientUtils.getMenuList(app);
				String tagId = app.getMenuId();
				String tagType = app.getMenuType();
				// 如果获取不到默认的栏目id，则使用第一个栏目的id
				if (tagId == null && app.getMenuData() != null
						&& app.getMenuData().size() > 0) {
					tagId = app.getMenuData().get(0).getTag_id();
				}

				// 是否开启离线下载
				boolean isOffLineDownLoad = PreferenceUtils
						.getBoolPreference(
								"wifiautodl",
								getApplicationContext());
				// The fourth argument is 1 when the wifiautodl preference is on and 0 otherwise;
				// the same tag id is then passed to getNewsImgList.
				if (isOffLineDownLoad) {
					HttpClientUtils.getNewsList(app, tagId, tagType, 1);
				} else {
					HttpClientUtils.getNewsList(app, tagId, tagType, 0);
				}
				Log.d("wdp", "new init get receiver :" + isOffLineDownLoad);
				HttpClientUtils.getNewsImgList(app, tagId);
				return true;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				// A null or empty list leaves the layout's own image and the redirect defaults
				// (type 0, no url) in place, and no cover path is stored in App.
				if (coverList != null && coverList.size() > 0) {
					String imgPath = null;
					float height = DeviceParameter.getScreenHeight();
					// Redirect type, url and show count always come from the first entry, even
					// when a later entry's image is the one shown.
					redirect_type = coverList.get(0).getRedirect_type();
					redirect_url = coverList.get(0).getRedirect_url();
					showtimes = coverList.get(0).getShowtimes();
					Log.d("wdp", "load" + redirect_type);
					// The choice depends only on screen height and list size, not on i, so every
					// pass sets the same image: a height of 1280 with three entries picks index 2,
					// 960 with one entry picks index 0, and 800 picks index 0 at any size.
					for (int i = 0; i < coverList.size(); i++) {
						// An exact float comparison, so only a height of precisely 960 takes this
						// branch.
						if (height == 960) {
							if (coverList.size() >= 2) { // 当图片大于1的时候选择第二张，否则为第一张
								imgPath = coverList.get(1).getImg();
							} else {
								imgPath = coverList.get(0).getImg();
							}
							ImageUtils.setImageViewBitmap(imgPath, mCoverView);
						} else if (height < 960) { // 当屏幕高度小于960的时候不定制，使用第一张
							imgPath = coverList.get(0).getImg();
							ImageUtils.setImageViewBitmap(imgPath, mCoverView);
						} else { // 大于960
							if (coverList.size() >= 4) { // 当图片大于3的时候选择第四张，
								imgPath = coverList.get(3).getImg();
							} else if (coverList.size() >= 3) {// 等于3的时候选择第三张
								imgPath = coverList.get(2).getImg();
							} else {
								imgPath = coverList.get(0).getImg();
							}
							ImageUtils.setImageViewBitmap(imgPath, mCoverView);
						}
					}
					
					app.setCoverPath(imgPath);
				}

			}

		}.execute();

	}

	@Override
	protected void onDestroy() {
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void bindData(int tag, Object object) {

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		if (e1 == null || e2 == null)
			return false;
		int yDistance = (int) Math.abs(e1.getY() - e2.getY());
		// Start x minus end x, so the value is positive when the finger moves right to left.
		int xDistance = (int) (e1.getX() - e2.getX());
		int xDistanceABS = Math.abs(xDistance);
		// For example, moving from x 500 to x 350 with 40 px of vertical travel gives 150 > 100
		// and 150 > 40, so it counts; a rightward swipe gives a negative value and is never
		// handled.
		if (xDistance > 100 && xDistanceABS > yDistance) {
			Log.d("wdp", "onFling");
			// After a tap or the timer, the fling is consumed without navigating again.
			if (isClick || isTimer) {
				return true;
			} else {
				isScroll = true;
				intoHomeActivity(true, false);
				return true;
			}
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
}
