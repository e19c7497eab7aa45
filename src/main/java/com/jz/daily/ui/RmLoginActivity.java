/*
 * Collects a user name and password, sends them through a NetTask login request and, when the
 * reply reports success, stores both in preferences. It then either forwards them with the share
 * text to ShareRMActivity or shows a binding confirmation, depending on the caller's "from" extra.
 * onClick starts the request and sets isLogining; bindData receives the result, hides the progress
 * bar and passes it to doLoginResponse, which clears the flag.
 */
package com.jz.daily.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.jz.daily.R;
import com.jz.daily.ask.MActivity;
import com.jz.daily.http.NetTask;
import com.jz.daily.util.CommonUtils;
import com.jz.daily.util.MLog;
import com.jz.daily.util.PreferenceUtils;

import java.util.HashMap;

public class RmLoginActivity extends MActivity implements View.OnClickListener {

	/**
	 * Values expected in the TAG_FROM extra; any other value or no extra still saves the
	 * credentials on success but only finishes the activity.
	 */
	public static final String FROM_SHARE = "from_share";
	public static final String FROM_SETTING = "from_setting";
	public static final String TAG_FROM = "from";
	
	private Button subBtn;
	private Button cancelBtn;
	private EditText userNameTx;
	private ProgressBar loadingBar;
	private EditText pwdTx;
	private String from;
	private String content;
	/**
	 * Blocks repeated submit taps while a request is in flight; set only after the task is started
	 * and cleared on every response.
	 */
	private boolean isLogining = false;
	private String picture;
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.rm_login);
		// These extras may be absent, leaving the fields null; from is compared with
		// constant.equals(from), so null simply matches neither branch.
		from = getIntent().getStringExtra(TAG_FROM);
		content = getIntent().getStringExtra("share_content");
		picture = getIntent().getStringExtra("share_picture");
		MLog.i("content RMLOGIN="+content);
		subBtn = (Button) findViewById(R.id.rm_sub_button);
		subBtn.setOnClickListener(this);
		
		cancelBtn = (Button) findViewById(R.id.rm_cancel_button);
		cancelBtn.setOnClickListener(this);
		
		userNameTx = (EditText) findViewById(R.id.rm_username);
		pwdTx = (EditText) findViewById(R.id.rm_password);
		loadingBar = (ProgressBar) findViewById(R.id.rm_login_progressbar);
	}
	@Override
	public void onClick(View v) {
		// The cancel button is handled even while a login is running, so the activity can be
		// closed mid-request.
		if(v == subBtn && !isLogining){
			String userName = userNameTx.getText().toString();
			String passWord = pwdTx.getText().toString();
			if(!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(passWord)){
				loadingBar.setVisibility(View.VISIBLE);
				// Both fields are URL-encoded with the gbk charset before being handed to the task
				// as its two parameters, user name first.
				String encodedUserName = CommonUtils.formatURL(userName, "gbk");
				String encodedPassword = CommonUtils.formatURL(passWord, "gbk");
				new NetTask(this,NetTask.TAG_SHARE_RM_LOGIN).execute(encodedUserName,encodedPassword);
				isLogining = true;
			} else {
				Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
			}
		} else if (v == cancelBtn) {
			finish();
		}
	}
	
	/**
	 * Expects a HashMap whose "http_status" is "http_success" and whose "data" string contains
	 * "success"; any other status produces no message at all.
	 */
	public void doLoginResponse(Object object){
		isLogining = false;
		
		@SuppressWarnings("unchecked")
		HashMap<String, Object> map = (HashMap<String, Object>) object;
		if (map.get("http_status").equals("http_success")) {
			String data = (String) map.get("data");
			// Success is a substring test on the reply body, not a parsed field.
			if(data.contains("success")){
				String username = userNameTx.getText().toString();
				String password = pwdTx.getText().toString();
				// The raw text from the fields is stored, not the encoded values that were sent.
				PreferenceUtils.saveStringPreference("rm_username", username, this);
				PreferenceUtils.saveStringPreference("rm_password", password, this);
				if(FROM_SHARE.equals(from)){
					Intent intent = new Intent();
					intent.putExtra("username", username);
					intent.putExtra("password", password);
					intent.putExtra("content", content);
					intent.setClass(RmLoginActivity.this, ShareRMActivity.class);
					startActivity(intent);
				} else if(FROM_SETTING.equals(from)) {
					Toast.makeText(this, "绑定成功", Toast.LENGTH_SHORT).show();
				}
				// Reached for every "from" value once login succeeds, so the login screen never
				// stays open behind ShareRMActivity.
				finish();
			} else {
				MLog.t(this, "验证失败！");
			}
			
		}
	}
	
	@Override
	public void bindData(int tag, Object object) {
		// Results carrying other tags are ignored, leaving the progress bar visible.
		if(tag == NetTask.TAG_SHARE_RM_LOGIN){
			loadingBar.setVisibility(View.GONE);
			doLoginResponse(object);
		}
	}
	
	@Override
	protected void getRefreshData() {
	}
	@Override
	protected void getLoadMoreData() {
		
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
}
