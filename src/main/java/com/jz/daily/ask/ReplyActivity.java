/*
 * A reply screen holding one text field. The title bar's next button shows a submit image and
 * calls submit, while back hides the soft keyboard and then closes the screen. No network data is
 * bound, and the list and scroll hooks are empty.
 */
package com.jz.daily.ask;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.jz.daily.R;

/**
 * 回复提问
 */
public class ReplyActivity extends MActivity {
	private EditText contentEditText;
	private String channelId;
	private String newsId;
	private String replyContent;
	private Context context;
	private String type;
	
	private boolean isDepth = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Changes the next button's image so that it reads as submit; next() is wired to submit().
		changeNextImage(R.drawable.reply_submit_bt);
		context = this;
		
		contentEditText = (EditText) findViewById(R.id.et_reply);
	}

	@Override
	public void bindData(int tag, Object object) {
	}

	@Override
	protected void getRefreshData() {
		
	}

	@Override
	protected void getLoadMoreData() {
		
	}

	@Override
	protected void back() {
		// The keyboard is hidden before finish so that it does not stay open over the previous
		// screen.
		hideSoftInput();
		finish();
	}
	
	@Override
	protected void next() {
		submit();
	}

	@Override
	protected View getCenterView() {
		View centerView = inflater.inflate(R.layout.reply, null);
		return centerView;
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
	
	public void submit() {

	}
	
	/**
	 * 隐藏软键盘  
	 */  
	 public void hideSoftInput() {
	    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	    // Uses the edit field's window token, so contentEditText must be set in onCreate before
	    // back can run.
	    imm.hideSoftInputFromWindow(contentEditText.getWindowToken(), 0);
	 }  
	
}
