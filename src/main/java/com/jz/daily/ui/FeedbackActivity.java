/*
 * Lets the user type feedback and an optional contact, then uploads both on a worker thread after
 * checking for a network and non-empty text. Two text watchers copy the fields into feed and
 * contact as they change, and those copies, not the views, are what gets sent. Whether the upload
 * succeeds or fails, a toast reports it and the screen closes.
 */
package com.jz.daily.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;

import com.jz.daily.R;
import com.jz.daily.http.HttpClientUtils;
import com.jz.daily.util.CommonUtils;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
	private ImageView mBackView, mCommitView;
	private AutoCompleteTextView mFeedContent;
	private EditText mContactView;
	/**
	 * Only contact is initialised; feed starts as null.
	 */
	private String feed,contact = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_feedback_layout);
		initViews();

	}

	private void initViews() {
		mBackView = (ImageView) findViewById(R.id.back);
		mFeedContent = (AutoCompleteTextView) findViewById(R.id.messageEt);
		mContactView = (EditText) findViewById(R.id.contactEt);
		mCommitView = (ImageView) findViewById(R.id.commit);

		mCommitView.setOnClickListener(this);
		mBackView.setOnClickListener(this);
		
		mFeedContent.addTextChangedListener(new TextWatcher() {
			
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
				// feed changes only through this watcher, so it stays null until the field is edited.
				feed = s.toString();
				
			}
		});
		
		
		mContactView.addTextChangedListener(new TextWatcher() {
			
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
				// Because contact starts empty, an untouched contact field is sent as an empty
				// string rather than null.
				contact = s.toString();
				
			}
		});
		
		
	}

	@Override
	public void onClick(View v) {
		int id=v.getId();
		if(id==R.id.back){
			finish();
		}else if(id==R.id.commit){
			commit();
		}
		
	}
	public void commit(){
		if(!CommonUtils.isNetworkConnected()){
			toast("对不起，当前没有网络");
		}else{
			// The check reads the view directly and trims it, so text made only of spaces is
			// refused; the upload still sends the untrimmed copy held in feed.
			String feedcontent= mFeedContent.getText().toString().trim();
			if(feedcontent.length()==0){
				toast("提交内容不完整");
			}else{
				showDefaultDialog("正在提交中");
				new AsyncTask<Boolean, Boolean, Boolean>() {
					@Override
					protected Boolean doInBackground(Boolean... params) {
						boolean result=HttpClientUtils.uploadFeedBack(feed, contact);
						return result;
					}
					@Override
					protected void onPostExecute(Boolean result) {
						if(result){
							toast("提交成功");
						}else{
							toast("提交失败");
						}
						// Runs on the UI thread after the upload, so the dialog shown before the
						// task started is closed before the screen finishes, on success and
						// failure alike.
						dismissDefaultDialog();
						finish();
					}
				}.execute();
			}
		}
	}
}
