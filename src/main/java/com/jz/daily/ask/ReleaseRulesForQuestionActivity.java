/*
 * Shows the rules for posting a question, with agree and disagree buttons. Either button closes
 * the screen and returns AGREE or DISAGREE as the result code to the activity that started it. The
 * title bar's next button is hidden, and the data and scroll hooks do nothing.
 */
package com.jz.daily.ask;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.jz.daily.R;

/**
 * 发布问政规则
 *
 */
public class ReleaseRulesForQuestionActivity extends MActivity implements View.OnClickListener {

	/**
	 * These values are used directly as result codes instead of RESULT_OK, so a caller must
	 * compare against them.
	 */
	public static final int AGREE			= 1;
	public static final int DISAGREE	= 2;
	private Button btnAgree;
	private Button btnDisagree;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideNextBtn();
		setTitle(getResources().getString(R.string.release_rules_for_questions_title));
		
		btnAgree = (Button) findViewById(R.id.release_rules_for_questions_agree_btn);
		btnDisagree = (Button) findViewById(R.id.release_rules_for_questions_disagree_btn);
		
		btnAgree.setOnClickListener(this);
		btnDisagree.setOnClickListener(this);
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
		finish();
	}

	@Override
	protected void next() {

	}

	@Override
	protected View getCenterView() {
		View centerView = inflater.inflate(R.layout.release_rules_for_questions, null);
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.release_rules_for_questions_agree_btn://同意
			// The result is set before finish so that the caller receives it in onActivityResult.
			setResult(AGREE);
			finish();
			break;
		case R.id.release_rules_for_questions_disagree_btn://不同意
			setResult(DISAGREE);
			finish();
			break;
		default:
			break;
		}
	}
	
}
