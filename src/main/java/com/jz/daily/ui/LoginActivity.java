/*
 * Logs a user in against the server, records the result in preferences, and offers static helpers
 * that read the stored identity back. Two text watchers keep userName and password in step with
 * the fields. login checks that both were set, shows a progress dialog, and doLogin runs the
 * network call on a background thread. On success the name, id, avatar and logged-in flag are
 * saved, UserManager is told, and the activity finishes with LOGIN_RESULT_CODE. getMyUserId and
 * getMyUserName read those same keys from anywhere that has a Context.
 */
package com.jz.daily.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.jz.daily.R;
import com.jz.daily.entey.UserItemEntry;
import com.jz.daily.http.HttpClientUtils;
import com.jz.daily.manager.UserManager;
import com.jz.daily.util.CheckUtils;
import com.jz.daily.util.CommonUtils;
import com.jz.daily.util.PreferenceUtils;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	/** 是否登录 */
	public final static String KEY_LOGINED = "isLoing";
	/**
	 * Preference keys for the stored identity. RegisterActivity also writes KEY_USERNAME and
	 * KEY_PASSWORD, and the static getters below read KEY_USERID and KEY_USERNAME.
	 */
	public final static String KEY_USERNAME = "username";
	public final static String KEY_PASSWORD = "password";
	public final static String KEY_USERID = "user_id";
	public final static String KEY_OTYPE = "oType";
	public final static String KEY_USERTYPE = "userType";
	public final static String KEY_USERAVATAR = "useravatar";
	public final static String KEY_COOKIE = "cookie";

	public final static String KEY_IMEI = "imei";

	private ImageView mBackView;

	private Button mLoginView;

	private Button mRegisterView;

	private AutoCompleteTextView mUserNameView;

	/**
	 * Passed to setResult only after a successful login, so the launching screen can tell that a
	 * login happened.
	 */
	public final static int LOGIN_RESULT_CODE = 11;

	private EditText mPasswordView;

	/**
	 * Both stay null until the user types in that field. After typing and clearing, they hold
	 * empty strings rather than null.
	 */
	private String userName = null;
	private String password = null;

	private UserItemEntry entry;

	private String userId = "";

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.login_layout);
		initViews();
	}

	private void initViews() {
		mBackView = (ImageView) findViewById(R.id.back);
		mLoginView = (Button) findViewById(R.id.login);
		mRegisterView = (Button) findViewById(R.id.register);

		mUserNameView = (AutoCompleteTextView) findViewById(R.id.username);
		mPasswordView = (EditText) findViewById(R.id.password);

		mBackView.setOnClickListener(this);
		mLoginView.setOnClickListener(this);
		mRegisterView.setOnClickListener(this);

		mUserNameView.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Updated after every edit, so login reads these fields and never the views.
				userName = s.toString();
			}
		});
		mPasswordView.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				password = s.toString();
			}
		});
	}

	private void login() {

		// Only checks for null, so a field that was typed into and then cleared gets through as an
		// empty string.
		if (userName == null || password == null) {
			Toast.makeText(this.getApplicationContext(), "对不起,用户名和密码不能为空",
					Toast.LENGTH_SHORT).show();
		} else {
			PreferenceUtils.getStringPreference(
					KEY_USERNAME, "", this.getApplicationContext());
			PreferenceUtils.getStringPreference(
					KEY_PASSWORD, "", this.getApplicationContext());

			// The dialog is dismissed on every path in doLogin: at once when offline, otherwise in
			// onPostExecute.
			showDefaultDialog("正在登录中，请稍后");
			doLogin();

		}
	}

	private void doLogin() {

		if (!CommonUtils.isNetworkConnected()) {
			dismissDefaultDialog();
			Toast.makeText(
					getApplicationContext(),
					getString(R.string.errot_web_notify_text),
					Toast.LENGTH_SHORT).show();
		} else {

			new AsyncTask<Boolean, Boolean, Boolean>() {

				@Override
				protected Boolean doInBackground(Boolean... arg0) {

					// Runs off the UI thread. entry and userId are fields written here and read in
					// onPostExecute, which Android runs only after doInBackground returns.
					entry = HttpClientUtils.login(userName, password);

					if (entry != null) {
						userId = String.valueOf(entry.getUser_id());
					}

					// True only when the server returned an entry and a non-empty id string was
					// made from it.
					return (userId == null || userId.equals("")) ? false
							: entry != null;
				}

				@Override
				protected void onPostExecute(Boolean result) {

					dismissDefaultDialog();

					if (result) {
						Toast.makeText(LoginActivity.this.getApplicationContext(),
								"登录成功", Toast.LENGTH_SHORT).show();

						PreferenceUtils.saveStringPreference(
								KEY_USERNAME, entry.getName(),
								LoginActivity.this.getApplicationContext());

						PreferenceUtils.saveIntPreference(KEY_USERID,
								entry.getUser_id());

						PreferenceUtils
								.saveStringPreference(KEY_USERAVATAR,
										entry.getAvatar(),
										LoginActivity.this.getApplicationContext());

						PreferenceUtils.saveBoolPreference(KEY_LOGINED, true,
								LoginActivity.this.getApplicationContext());

						UserManager.setPeopleLogin(getApplicationContext(),
								true);

						// The caller receives LOGIN_RESULT_CODE only on this path. Leaving with
						// back sets no result here.
						setResult(LOGIN_RESULT_CODE);

						finish();
					} else {
						Toast.makeText(getApplicationContext(), "登录失败",
								Toast.LENGTH_SHORT).show();
					}

				}

			}.execute();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back: {
			finish();
			overridePendingTransition(R.anim.unhold, R.anim.unfade);
		}
			break;
		case R.id.register: {
			Intent it = new Intent(LoginActivity.this.getApplicationContext(),
					RegisterActivity.class);
			startActivity(it);
		}
			break;
		case R.id.login: {
			login();
		}
			break;
		}
	}

	/**
	 * Returns the stored user id as a string. When none is stored, the default 0 is treated as
	 * absent and the TelephonyManager device id is used instead. The result is null if that
	 * service is unavailable.
	 */
	public static String getMyUserId(Context mContext) {
		String userId = null;
		int id = PreferenceUtils.getIntPreference(LoginActivity.KEY_USERID, 0,
				mContext);
		if (id == 0) {
			TelephonyManager tm = (TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				userId = tm.getDeviceId();
			}
		} else {
			userId = "" + id;
		}
		return userId;
	}

	/**
	 * Falls back to a fixed anonymous display name when the stored name is empty or missing.
	 */
	public static String getMyUserName(Context mContext) {
		String userName =  PreferenceUtils.getStringPreference(
				LoginActivity.KEY_USERNAME, "", mContext);
		if (CheckUtils.isEmptyStr(userName)) {
			userName = "匿名网友";
		}
		return userName;
	}

}
