/*
 * Checks for a newer app version and, on request, downloads and installs it. checkUpdate waits 5
 * seconds on the given Handler, then fetches the version list in an AsyncTask and keeps the first
 * entry's URL and description in fields. A type of 1 shows the update dialog. Its update button
 * opens a progress dialog and downloads on a new thread, reporting the outcome by toast through
 * the same Handler.
 */
package com.jz.daily.manager;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.jz.daily.R;
import com.jz.daily.entey.VersionEntryItem;
import com.jz.daily.http.HttpClient;
import com.jz.daily.http.HttpClientUtils;
import com.jz.daily.ui.HomeActivity;
import com.jz.daily.util.CheckUtils;
import com.jz.daily.util.CommonUtils;

import java.util.ArrayList;

public class PeopleUpdateManager {
	private static PeopleUpdateManager instance = null;
	private Dialog settingDialog;
	public static final int DELAY_LOAD_TIME = 5000;
	private HomeActivity context;
	private String downLoadUrl;
	private Handler mHandler;
	private ProgressDialog dialog;
	/**
	 * Filled by the background check and read by the dialog; downLoadUrl likewise feeds the update
	 * button.
	 */
	private String description;

	public static PeopleUpdateManager getInstance() {
		if (null == instance) {
			instance = new PeopleUpdateManager();
		}
		return instance;
	}

	/**
	 * Does nothing when offline or when mHandler is null; the stored context and handler are later
	 * used for dialogs, toasts and posting results.
	 */
	public synchronized void checkUpdate(final HomeActivity context, Handler mHandler) {
		if (CommonUtils.isNetworkConnected()) {
			this.context = context;
			this.mHandler = mHandler;
			if (mHandler != null) {
				mHandler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						checkUpdate(context);
						
					}
				}, DELAY_LOAD_TIME);
			}
		}
	}

	private void checkUpdate(final HomeActivity context) {
		
		new AsyncTask<Boolean, Boolean, Boolean>() {

			@Override
			protected Boolean doInBackground(Boolean... params) {
				int type=0;
				int versionCode = CommonUtils.getCurrentVersionCode();
				ArrayList<VersionEntryItem> versionList = HttpClientUtils
						.getVersionList(versionCode);
				if(!CheckUtils.isEmptyList(versionList)){//（接口请求都正常了）
					downLoadUrl=versionList.get(0).getDownload_url();
					description=versionList.get(0).getDescription();
					type=versionList.get(0).getType();
				}
				// An empty or missing list leaves type at 0, so no dialog appears.
				if(type==1){
					return true;
				}else {
					return false;
				}
				
			}

			@Override
			protected void onPostExecute(Boolean result) {
				if (result) {
					showUpdateDialog(context);
				}
				

			}

		}.execute();
	}

	protected void showUpdateDialog(HomeActivity context) {
		settingDialog = new Dialog(context,
				R.style.dm_alert_dialog);
		settingDialog.getWindow().setContentView(R.layout.update_notify_dialog);
		TextView descriptionTv = (TextView) settingDialog
				.findViewById(R.id.content);
		Button btnUpateOkBtn = (Button) settingDialog
				.findViewById(R.id.update);
		btnUpateOkBtn.setOnClickListener(mClickListener);
		Button closeBtn = (Button) settingDialog.findViewById(R.id.close);
		closeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (settingDialog != null) {
					settingDialog.cancel();
				}

			}
		});
		descriptionTv.setText(description+"");
		if (settingDialog != null) {
			settingDialog.show();
		}
	}

	private View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			if (settingDialog != null) {
				settingDialog.cancel();
			}
			// The progress dialog must exist before downLoadTheFile runs, because its bad-URL path
			// dismisses the dialog without a null check.
			showDownloadDialog();// 进度条
			downLoadTheFile(downLoadUrl);
		}
	};

	protected void showDownloadDialog() {
		dialog = new ProgressDialog(context);
		dialog.setMessage("正在更新，请稍候...");
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		dialog.show();
		
	}

	protected void downLoadTheFile(final String downLoadUrl) {
		// Only http or https URLs pass; anything else shows an error toast and closes the progress
		// dialog.
		if (!URLUtil.isNetworkUrl(downLoadUrl)
				|| CheckUtils.isEmptyStr(downLoadUrl)) {
			Toast.makeText(context, "服务器地址错误！", Toast.LENGTH_SHORT)
					.show();
			dialog.dismiss();
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean result = HttpClient.downLoadAndInstall(downLoadUrl,
						context);
				// The download blocks this worker thread; both outcomes post back through mHandler
				// so the toast and dismiss run on the Handler's thread.
				if (!result)
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(context, "对不起，下载失败",
									Toast.LENGTH_SHORT).show();
							if (dialog!=null) {
								dialog.dismiss();
							}
						}
					});
				else
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(context, "下载成功",
									Toast.LENGTH_SHORT).show();
							if (dialog!=null) {
								dialog.dismiss();
							}
						}
					});
			}
		}).start();
	}
}
