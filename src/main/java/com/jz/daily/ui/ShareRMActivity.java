/*
 * Lets the user edit a passed-in text and send it as a share through NetTask, then closes on
 * success. The username, password and starting text come from intent extras read in onCreate. The
 * send button starts a NetTask tagged TAG_SHARE_RM; the result comes back through bindData, which
 * routes it to doShareResponse by tag. A flag blocks a second send while one is in progress.
 */
package com.jz.daily.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jz.daily.R;
import com.jz.daily.ask.MActivity;
import com.jz.daily.http.NetTask;
import com.jz.daily.util.MLog;

import java.util.HashMap;

/**
 * 文章分享
 */
public class ShareRMActivity extends MActivity {

	private Button btn_back;
	private Button btn_share;
	private EditText ed_content;
	private String userName;
	private String password;
	private String content;

	/**
	 * Set when a send starts and cleared when any response arrives, so repeated taps send only one
	 * request at a time.
	 */
	private boolean isSubmiting = false;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_mblog_view);
		// Missing extras leave these fields null; they are passed to NetTask as they are.
		userName = getIntent().getStringExtra("username");
		password = getIntent().getStringExtra("password");
		content = getIntent().getStringExtra("content");

		initViews();
		MLog.i("content ShareRM=" + content);
	}

	private void initViews() {
		btn_back = (Button) findViewById(R.id.share_goback);
		ed_content = (EditText) findViewById(R.id.etEdit);
		ed_content.setText(content);

		btn_share = (Button) findViewById(R.id.btnSend);
		btn_share.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sends only when the edited text is non-empty and no earlier request is still
				// waiting for its response.
				if (!(ed_content.getText() + "").equals("") && !isSubmiting) {
					isSubmiting = true;
					// The task is built with this activity, and its result is delivered back to
					// bindData under the same tag.
					NetTask task = new NetTask(ShareRMActivity.this, NetTask.TAG_SHARE_RM);//微博的share
					task.execute(userName, password, ed_content.getText() + "");
				}
			}
		});

		btn_back.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void doShareResponse(Object object) {
		// The flag is cleared first, so the user can retry whether the share succeeded, failed or
		// the HTTP call itself failed.
		isSubmiting = false;
		@SuppressWarnings("unchecked")
		HashMap<String, Object> map = (HashMap<String, Object>) object;

		// The screen closes only when the HTTP status is "http_success" and the data text contains
		// "success"; a failed HTTP status produces no message.
		if (map.get("http_status").equals("http_success")) {
			String data = (String) map.get("data");
			if (data.contains("success")) {
				MLog.t(this, "转发成功！");
				finish();
			} else {
				MLog.t(this, "转发失败！");
			}
		}

	}

	@Override
	public void bindData(int tag, Object object) {
		switch (tag) {

		case NetTask.TAG_SHARE_RM:
			doShareResponse(object);
			break;
		}
	}

	@Override
	protected void back() {
	}

	@Override
	protected void next() {
	}

	@Override
	protected View getCenterView() {
		return null;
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
	protected void getRefreshData() {

	}

	@Override
	protected void getLoadMoreData() {

	}

}
