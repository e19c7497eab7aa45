/*
 * Base activity that gives pages short toasts and one reusable, blocking progress dialog.
 */
package com.jz.daily.ui;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

/**
 * 所有页面的基类：提示文字与等待框
 */
public class BaseActivity extends FragmentActivity {

	private ProgressDialog mDefaultDialog;

	public void toast(String msg) {
		// Uses the application context, so the toast does not hold this activity.
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}

	public void toast(int resId) {
		Toast.makeText(getApplicationContext(), resId, Toast.LENGTH_SHORT).show();
	}

	/** 显示不可取消的等待框 */
	public void showDefaultDialog(String msg) {
		if (mDefaultDialog == null) {
			mDefaultDialog = new ProgressDialog(this);
			// Not cancelable: the back key cannot close it, only dismissDefaultDialog can, so
			// every show needs a matching dismiss.
			mDefaultDialog.setCancelable(false);
		}
		mDefaultDialog.setMessage(msg);
		mDefaultDialog.show();
	}

	public void dismissDefaultDialog() {
		// Does nothing when the dialog was never shown or is already dismissed.
		if (mDefaultDialog != null && mDefaultDialog.isShowing()) {
			mDefaultDialog.dismiss();
		}
	}
}
