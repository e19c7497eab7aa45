/*
 * Shows the about screen, where the version line reads "版本" plus the installed versionName, or
 * "未知版本" if the lookup of the app's own package fails; the back image closes the screen.
 */
package com.jz.daily.ui;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jz.daily.R;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

	private ImageView mBackView;

	private TextView tvVersion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_about_layout);
		initViews();
	}

	private void initViews() {
		mBackView = (ImageView) findViewById(R.id.back);
		mBackView.setOnClickListener(this);
		tvVersion = (TextView) findViewById(R.id.setting_about_layout_tv_version);
		try {
			// Flag 0 requests only the basic package fields, which include versionName.
			PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
			tvVersion.setText("版本" + pi.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			tvVersion.setText("未知版本");
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		}
	}

}
