/*
 * Collects a new account's name, password, repeated password and email, checks each one as it is
 * typed, and sends a registration request to the server. Each text watcher updates its string and
 * a matching validity flag, so the commit button only tests the four flags plus the agreement
 * checkbox. doCommit runs the request on a background thread behind a progress dialog. On success
 * the name and password are saved under LoginActivity's preference keys and the screen closes.
 */
package com.jz.daily.ui;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jz.daily.R;
import com.jz.daily.entey.UserItemEntry;
import com.jz.daily.http.HttpClientUtils;
import com.jz.daily.util.CommonUtils;
import com.jz.daily.util.PreferenceUtils;
import com.jz.daily.util.StringUtils;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	private ImageView mBackView;

	private AutoCompleteTextView mUserName;

	private EditText mPassword;

	private EditText mRePassword;

	private EditText mMail;

	private TextView mProtocolView;

	private Button mCommitView;

	private CheckBox cb;

	private String userName;

	private String password;

	private String rePassword;
	private String email;

	private UserItemEntry entry;

	/**
	 * Kept current by the text watchers, and all four start false. Commit is allowed only when
	 * every one is true.
	 */
	private boolean isUserName = false;
	private boolean isPassword = false;
	private boolean isRePassword = false;
	private boolean isEmail = false;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.register_layout);
		initView();
	}

	private void initView() {
		mBackView = (ImageView) findViewById(R.id.back);
		mUserName = (AutoCompleteTextView) findViewById(R.id.user_name);
		mPassword = (EditText) findViewById(R.id.password);
		mRePassword = (EditText) findViewById(R.id.re_password);
		mMail = (EditText) findViewById(R.id.mail);
		mProtocolView = (TextView) findViewById(R.id.protocol);
		mCommitView = (Button) findViewById(R.id.commit);
		cb = (CheckBox) findViewById(R.id.cb);

		mProtocolView.setTextColor(Color.BLUE);

		mBackView.setOnClickListener(this);
		mCommitView.setOnClickListener(this);

		mUserName.addTextChangedListener(new TextWatcher() {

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
				userName = s.toString();
				isUserName = StringUtils.isNameRight(userName);
			}
		});

		mPassword.addTextChangedListener(new TextWatcher() {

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
				isPassword = StringUtils.isPasswordRight(password);
				// Rechecked here as well, so changing the password after filling in the
				// confirmation updates the match. While rePassword is still null, equals returns
				// false.
				isRePassword = password.equals(rePassword);
			}
		});

		mRePassword.addTextChangedListener(new TextWatcher() {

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
				rePassword = s.toString();
				// A blank or whitespace-only confirmation or password never counts as a match,
				// even when both fields are blank.
				if (rePassword.trim().length() > 0 && password != null && password.trim().length() > 0) {
					isRePassword = password.equals(rePassword);
				} else {
					isRePassword = false;
				}
			}
		});

		mMail.addTextChangedListener(new TextWatcher() {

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
				email = s.toString();
				isEmail = StringUtils.isEmailRight(email);
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back: {
			finish();
			overridePendingTransition(R.anim.unhold, R.anim.unfade);
		}
			break;
		case R.id.commit: {

			// Every format flag and the checkbox must be true. Any failure shows the same single
			// message without naming the field.
			if (isUserName && isPassword && isRePassword && isEmail
					&& cb.isChecked()) {
				showDefaultDialog("正在请求中，请稍后");
				doCommit();
			} else {
				Toast.makeText(getApplicationContext(), "格式不对",
						Toast.LENGTH_SHORT).show();
			}

		}
			break;
		}
	}

	private void doCommit() {

		// When offline, the dialog opened in onClick is closed here because no background task
		// will run to close it.
		if (!CommonUtils.isNetworkConnected()) {
			dismissDefaultDialog();
			Toast.makeText(getApplicationContext(),
					getString(R.string.errot_web_notify_text),
					Toast.LENGTH_SHORT).show();
		} else {

			new AsyncTask<Boolean, Boolean, Boolean>() {

				@Override
				protected Boolean doInBackground(Boolean... arg0) {

					// userId is local, so each attempt starts from an empty string. The result
					// then depends only on whether the server returned an entry with an id.
					String userId = "";

					entry = HttpClientUtils.register(userName, password, email);

					if (entry != null) {
						userId = String.valueOf(entry.getUser_id());
					}

					return (userId == null || userId.equals("")) ? false
							: entry != null;
				}

				@Override
				protected void onPostExecute(Boolean result) {

					dismissDefaultDialog();

					if (result) {
						Toast.makeText(RegisterActivity.this.getApplicationContext(),
								"注册成功", Toast.LENGTH_SHORT).show();

						// Saves the name and password as typed, not values from entry. No user id
						// or logged-in flag is stored, so the user still has to log in through
						// LoginActivity.
						PreferenceUtils.saveStringPreference(
								LoginActivity.KEY_USERNAME, userName,
								RegisterActivity.this.getApplicationContext());
						PreferenceUtils.saveStringPreference(
								LoginActivity.KEY_PASSWORD, password,
								RegisterActivity.this.getApplicationContext());
						finish();

					} else {
						Toast.makeText(RegisterActivity.this.getApplicationContext(),
								"注册失败", Toast.LENGTH_SHORT).show();
					}
				}

			}.execute();
		}
	}
}
