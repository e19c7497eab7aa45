/*
 * Lets the user pick one of three article text sizes and shows the current choice. On opening it
 * reads the saved size from SettingManager and highlights the matching row. Each row tap
 * highlights that row and saves its HtmlUtils size constant. reSetView is the one place that
 * changes the row styling.
 */
package com.jz.daily.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jz.daily.R;
import com.jz.daily.http.HtmlUtils;
import com.jz.daily.manager.SettingManager;

/**
 * 字体大小调整
 */
public class FontSizeActivity extends BaseActivity implements View.OnClickListener {
	private ImageView mBackView;

	private RelativeLayout mFontSize0View, mFontSize1View, mFontSize2View;
	private TextView mTv0,mTv1,mTv2;
	private ImageView mIv0,mIv1,mIv2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_font_size);
		initViews();

	}

	private void initViews() {
		mBackView = (ImageView) findViewById(R.id.back);
		mBackView.setOnClickListener(this);
		mFontSize0View = (RelativeLayout) findViewById(R.id.fontsize0);
		mFontSize0View.setOnClickListener(this);
		mFontSize1View = (RelativeLayout) findViewById(R.id.fontsize1);
		mFontSize1View.setOnClickListener(this);
		mFontSize2View = (RelativeLayout) findViewById(R.id.fontsize2);
		mFontSize2View.setOnClickListener(this);
		mTv0=(TextView) findViewById(R.id.tv0);
		mTv1=(TextView) findViewById(R.id.tv1);
		mTv2=(TextView) findViewById(R.id.tv2);
		mIv0=(ImageView) findViewById(R.id.select0);
		mIv1=(ImageView) findViewById(R.id.select1);
		mIv2=(ImageView) findViewById(R.id.select2);
		// A saved value that matches none of the three constants leaves every row unhighlighted,
		// since reSetView's default case does nothing.
		int size=SettingManager.getFontSize(this);
		reSetView(size);

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.back) {
			finish();
			overridePendingTransition(R.anim.unhold, R.anim.unfade);
		} else if (id == R.id.fontsize0) {
			// Row 0 stands for the largest size and row 2 for the smallest; the view is updated
			// before the value is saved.
			reSetView(HtmlUtils.BIG_TEXT);
			SettingManager.setFontSize(HtmlUtils.BIG_TEXT);

		} else if (id == R.id.fontsize1) {
			reSetView(HtmlUtils.MIDDLE_TEXT);
			SettingManager.setFontSize(HtmlUtils.MIDDLE_TEXT);
		} else if (id == R.id.fontsize2) {
			reSetView(HtmlUtils.SMALL_TEXT);
			SettingManager.setFontSize(HtmlUtils.SMALL_TEXT);
		}
	}
	/**
	 * Resets all three rows to black text with hidden check marks first, so exactly one row ends
	 * up highlighted for a known size and none for any other value.
	 */
	private void reSetView(int size){
		mTv0.setTextColor(getResources().getColor(R.color.black));
		mTv1.setTextColor(getResources().getColor(R.color.black));
		mTv2.setTextColor(getResources().getColor(R.color.black));
		mIv0.setVisibility(View.INVISIBLE);
		mIv1.setVisibility(View.INVISIBLE);
		mIv2.setVisibility(View.INVISIBLE);
		switch (size) {
		case HtmlUtils.BIG_TEXT:
			mTv0.setTextColor(getResources().getColor(R.color.army_green_text_color));
			mIv0.setVisibility(View.VISIBLE);
			break;
		case HtmlUtils.MIDDLE_TEXT:
			mTv1.setTextColor(getResources().getColor(R.color.army_green_text_color));
			mIv1.setVisibility(View.VISIBLE);
			break;
		case HtmlUtils.SMALL_TEXT:
			mTv2.setTextColor(getResources().getColor(R.color.army_green_text_color));
			mIv2.setVisibility(View.VISIBLE);
			break;

		default:
		
			break;
		}
	}
}
