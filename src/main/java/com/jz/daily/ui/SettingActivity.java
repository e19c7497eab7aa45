/*
 * Shows the settings screen, keeps two Wi-Fi toggles in step with SettingManager, and sends each
 * tapped row to its own handler through one click dispatcher. Clearing the cache, checking for
 * updates and loading recommendations each run their network or file work in an AsyncTask and
 * finish on the UI thread. The update flow is a chain: appUpdate checks connectivity, checkUpdate
 * asks the server for version info and stores the download URL in a field, and onPostExecute opens
 * the download dialog and starts downLoadTheFile on a plain thread. That thread reports back
 * through runOnUiThread and closes the same dialog that onDestroy also closes.
 */
package com.jz.daily.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jz.daily.R;
import com.jz.daily.entey.RecommendEntry;
import com.jz.daily.entey.VersionEntryItem;
import com.jz.daily.http.HttpClient;
import com.jz.daily.http.HttpClientUtils;
import com.jz.daily.manager.SettingManager;
import com.jz.daily.util.CheckUtils;
import com.jz.daily.util.CommonUtils;
import com.jz.daily.util.FileUtils;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

	private ImageView mBackView;
	private ImageView mMoreBtn;
	private RelativeLayout mManagerBtn;
	private RelativeLayout mFontSizeBtn;
	private RelativeLayout mClearCacheBtn;
	private RelativeLayout mFeedbackBtn;
	private RelativeLayout mUpdateBtn;
	private RelativeLayout mAboutBtn;
	/**
	 * Download progress dialog: created by showDownloadDialog, dismissed by the download thread's
	 * UI callbacks or by onDestroy; null until the first update download starts.
	 */
	private ProgressDialog dialog;
	/**
	 * Filled on the background thread of checkUpdate and read in its onPostExecute, so it carries
	 * the URL from the server response to downLoadTheFile.
	 */
	private String downLoadUrl;
	/**
	 * In-memory copies of the two saved toggles, loaded once in initData and flipped on each tap;
	 * the icons are drawn from these, not re-read from SettingManager.
	 */
	private boolean wifiAutoDl;
	private boolean wifiImg;
	private TextView mFontSizeTv;
	private TextView mCacheSize;
	/**
	 * Filled on the background thread of appRecommend and handed to the next screen in
	 * onPostExecute.
	 */
	private List<RecommendEntry> mRecommmends;

	private ImageView mSwitchWifiAutoDl;
	private ImageView mSwitchWifiImg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_layout);
		initViews();
		// Must run after initViews, because initData draws on the switch ImageViews that initViews
		// looks up.
		initData();
	}

	/**
	 * Reads both saved Wi-Fi flags and sets each switch icon to on or off to match.
	 */
	private void initData() {
		wifiAutoDl = SettingManager.getWifiAutoDownload(this);
		wifiImg = SettingManager.getWifiDownloadImage(this);
		if (wifiAutoDl) {
			mSwitchWifiAutoDl.setImageDrawable(getResources().getDrawable(
					R.drawable.on));
		} else {
			mSwitchWifiAutoDl.setImageDrawable(getResources().getDrawable(
					R.drawable.off));
		}
		if (wifiImg) {
			mSwitchWifiImg.setImageDrawable(getResources().getDrawable(
					R.drawable.on));
		} else {
			mSwitchWifiImg.setImageDrawable(getResources().getDrawable(
					R.drawable.off));
		}
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {
		mBackView = (ImageView) findViewById(R.id.back);
		mBackView.setOnClickListener(this);
		mManagerBtn = (RelativeLayout) findViewById(R.id.accountManager);
		mManagerBtn.setOnClickListener(this);
		mFontSizeBtn = (RelativeLayout) findViewById(R.id.contentSize);
		mFontSizeBtn.setOnClickListener(this);
		mClearCacheBtn = (RelativeLayout) findViewById(R.id.clearCache);
		mClearCacheBtn.setOnClickListener(this);
		mFeedbackBtn = (RelativeLayout) findViewById(R.id.feedback);
		mFeedbackBtn.setOnClickListener(this);
		mUpdateBtn = (RelativeLayout) findViewById(R.id.update);
		mUpdateBtn.setOnClickListener(this);
		mAboutBtn = (RelativeLayout) findViewById(R.id.about);
		mAboutBtn.setOnClickListener(this);
		mSwitchWifiAutoDl = (ImageView) findViewById(R.id.switchWifiAuto);
		mSwitchWifiAutoDl.setOnClickListener(this);
		mSwitchWifiImg = (ImageView) findViewById(R.id.switchWifiImg);
		mSwitchWifiImg.setOnClickListener(this);
		mFontSizeTv = (TextView) findViewById(R.id.fontSizeTv);
		mCacheSize = (TextView) findViewById(R.id.cache_size);
		// Appending an empty string turns whatever getAutoCacheSize returns into the label text.
		mCacheSize.setText(FileUtils.getAutoCacheSize() + "");
		mMoreBtn = (ImageView) findViewById(R.id.moreBtn);
		mMoreBtn.setOnClickListener(this);
	}

	/**
	 * 点击事件处理
	 */
	@Override
	public void onClick(View v) {
		// Each branch compares the view id with a layout id, so any new clickable row needs both a
		// setOnClickListener call in initViews and a branch here.
		int id = v.getId();
		if (id == R.id.back) {
			finish();
			overridePendingTransition(R.anim.unhold, R.anim.unfade);
		} else if (id == R.id.accountManager) {
			managerAcount();
		} else if (id == R.id.contentSize) {
			fontSize();
		} else if (id == R.id.clearCache) {
			clearCache();
		} else if (id == R.id.feedback) {
			feedback();
		} else if (id == R.id.update) {
			appUpdate();
		} else if (id == R.id.about) {
			about();
		} else if (id == R.id.switchWifiAuto) {
			switchWifiAuto();
		} else if (id == R.id.switchWifiImg) {
			switchWifiImg();
		} else if (id == R.id.moreBtn) {
			appRecommend();
		}
	}

	/**
	 * wifi下自动下载开关
	 */
	private void switchWifiAuto() {
		// Flips the flag, redraws the icon from it, then saves it, so memory, screen and stored
		// setting agree after each tap.
		wifiAutoDl = !wifiAutoDl;
		if (wifiAutoDl) {
			mSwitchWifiAutoDl.setImageDrawable(getResources().getDrawable(
					R.drawable.on));
		} else {
			mSwitchWifiAutoDl.setImageDrawable(getResources().getDrawable(
					R.drawable.off));
		}
		SettingManager.setWifiAutoDownload(wifiAutoDl, this);
	}

	/**
	 * wifi下下载图片开关
	 */
	private void switchWifiImg() {
		wifiImg = !wifiImg;
		if (wifiImg) {
			mSwitchWifiImg.setImageDrawable(getResources().getDrawable(
					R.drawable.on));
		} else {
			mSwitchWifiImg.setImageDrawable(getResources().getDrawable(
					R.drawable.off));
		}
		SettingManager.setWifiDownloadImage(wifiImg, this);
	}

	/**
	 * 账号管理
	 */
	private void managerAcount() {
		Intent intent = new Intent(this, AccountManagerActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.common_in_from_right,
				R.anim.common_out_to_left);
	}

	/**
	 * 字体大小
	 */
	private void fontSize() {
		Intent intent = new Intent(this, FontSizeActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.common_in_from_right,
				R.anim.common_out_to_left);
	}

	/**
	 * 清除缓存
	 */
	private void clearCache() {
		showDefaultDialog("正在清理中，请稍后！");
		// The deletion runs off the UI thread; the progress dialog stays up until onPostExecute
		// dismisses it.
		new AsyncTask<Boolean, Boolean, Boolean>() {
			@Override
			protected Boolean doInBackground(Boolean... params) {
				FileUtils.deleteAllCacheFile();
				return true;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				dismissDefaultDialog();
				Toast.makeText(getApplicationContext(), "清理成功", Toast.LENGTH_SHORT).show();
				// The label is set to a fixed zero value rather than measured again after
				// deletion.
				mCacheSize.setText("0MB");
			}
		}.execute();
	}

	/**
	 * 反馈建议
	 */
	private void feedback() {
		Intent intent = new Intent(this, FeedbackActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.common_in_from_right,
				R.anim.common_out_to_left);
	}

	/**
	 * 检查更新版本
	 */
	private void appUpdate() {
		// The update check starts only when a network is present; otherwise just a message is
		// shown and no dialog opens.
		if (CommonUtils.isNetworkConnected()) {
			showDefaultDialog("正在检查更新");
			checkUpdate();
		} else {
			toast("对不起，当前没有网络");
		}
	}

	@Override
	protected void onDestroy() {
		// 下载中离开时等待框随界面关掉，下载结束时的 dismiss 便不再碰已销毁的窗口
		if (dialog != null) {
			dialog.dismiss();
		}
		super.onDestroy();
	}

	private void showDownloadDialog() {
		// Each call makes a new dialog and overwrites the field, so onDestroy and the download
		// callbacks always act on the most recent one.
		dialog = new ProgressDialog(this);
		dialog.setMessage("正在更新，请稍候...");
		dialog.setIndeterminate(true);
		// Being cancelable, the user can close the dialog with back while the download thread
		// keeps running.
		dialog.setCancelable(true);
		dialog.show();
	}

	private void checkUpdate() {
		new AsyncTask<Boolean, Boolean, Boolean>() {
			@Override
			protected Boolean doInBackground(Boolean... params) {
				// Stays 0 when the server returns an empty list, so "no data" falls through to the
				// up-to-date branch.
				int type = 0;
				int versionCode = CommonUtils.getCurrentVersionCode();
				ArrayList<VersionEntryItem> versionEntry = HttpClientUtils
						.getVersionList(versionCode);
				if (!CheckUtils.isEmptyList(versionEntry)) {
					downLoadUrl = versionEntry.get(0).getDownload_url();
					type = versionEntry.get(0).getType();
				}
				// Only type 1 means an update is needed; for example type 0 or 2 both yield false
				// and show the up-to-date message.
				if (type == 1) {
					return true;
				} else {
					return false;
				}
			}

			@Override
			protected void onPostExecute(Boolean isNeedUpdate) {
				if (isNeedUpdate) {
					// The checking dialog is closed in both branches before anything else is
					// shown.
					dismissDefaultDialog();
					// 需要更新
					showDownloadDialog();
					downLoadTheFile(downLoadUrl);
				} else {
					dismissDefaultDialog();
					toast("当前已是最新版本");
				}
			}
		}.execute();
	}

	protected void downLoadTheFile(final String downloadPath) {
		// A URL that is not http or https stops here with an error message; no thread is started.
		if (!URLUtil.isNetworkUrl(downloadPath)) {
			toast("服务器地址错误！");
		} else {
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Downloading blocks, so it runs on its own thread rather than the UI thread.
					boolean result = HttpClient.downLoadAndInstall(
							downloadPath, getApplicationContext());
					if (!result) {
						// The toast and the dialog dismissal touch UI objects, so both are posted
						// back to the main thread.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								toast("对不起，下载失败");
								dialog.dismiss();
							}
						});

					} else {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								toast("下载成功");
								dialog.dismiss();
							}
						});

					}
				}
			}).start();
		}
	}

	/**
	 * 应用推荐
	 */
	private void appRecommend() {
		new AsyncTask<Boolean, Boolean, Boolean>() {
			@Override
			protected Boolean doInBackground(Boolean... params) {
				// The result is returned through the field; doInBackground always returns true, so
				// onPostExecute always opens the recommendation screen.
				mRecommmends = HttpClientUtils.getRecommendList();
				return true;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				Intent intent = new Intent(SettingActivity.this, AppRecommendActivity.class);
				// The list travels under the "datas" extra, which the receiving activity must read
				// with the same key.
				intent.putExtra("datas", (ArrayList<RecommendEntry>) mRecommmends);
				startActivity(intent);
				overridePendingTransition(R.anim.common_in_from_right,
						R.anim.common_out_to_left);
			}
		}.execute();
	}

	/**
	 * 关于我们
	 */
	private void about() {
		Intent intent = new Intent(this, AboutActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.common_in_from_right,
				R.anim.common_out_to_left);
	}

	@Override
	protected void onResume() {
		// Runs on every return to this screen, so a font size saved while another screen was in
		// front shows up here.
		resetView();
		super.onResume();
	}

	private void resetView() {
		int fontSize = SettingManager.getFontSize(this);
		// Maps the stored size to a label: 19 shows 中, 26 shows 大, 16 shows 小; any other value
		// leaves the label text as it was.
		if (fontSize == 19) {
			mFontSizeTv.setText("中");
		} else if (fontSize == 26) {
			mFontSizeTv.setText("大");
		} else if (fontSize == 16) {
			mFontSizeTv.setText("小");
		}
	}

	/**
	 * Pages a fixed list of views, using each view itself as the page key object.
	 */
	public class MyViewPagerAdapter extends PagerAdapter {
		private List<View> mListViews;

		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mListViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Index 0 puts the page first among the container's children; the same view is
			// returned as the key that isViewFromObject compares.
			container.addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Matches by identity, which holds because instantiateItem returns the view it added.
			return arg0 == arg1;
		}
	}

}
