/*
 * Collects comment text and hands it back to the starting activity instead of sending it.
 */
package com.jz.daily.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jz.daily.R;

/**
 * 写评论：发表时把内容以结果码1001、extra "content" 返回给调用方，由调用方提交
 */
public class CommentEditActivity extends BaseActivity implements View.OnClickListener {

	/** 调用方据此结果码取 "content" 提交评论 */
	public static final int RESULT_COMMENT = 1001;

	private EditText mContentView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_edit);
		mContentView = (EditText) findViewById(R.id.comment_edit_content);
		Button cancelView = (Button) findViewById(R.id.comment_edit_cancel);
		Button sendView = (Button) findViewById(R.id.comment_edit_send);
		cancelView.setOnClickListener(this);
		sendView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.comment_edit_cancel) {
			// Finishing without setResult leaves the result as RESULT_CANCELED, so the caller
			// submits nothing.
			finish();
		} else if (id == R.id.comment_edit_send) {
			// Trimmed first, so whitespace-only input counts as empty; for example, "  ok " is
			// returned as "ok".
			String content = mContentView.getText().toString().trim();
			if (content.length() == 0) {
				toast("评论内容不能为空");
				return;
			}
			Intent data = new Intent();
			data.putExtra("content", content);
			// The caller must match RESULT_COMMENT as the result code, not RESULT_OK.
			setResult(RESULT_COMMENT, data);
			finish();
		}
	}
}
