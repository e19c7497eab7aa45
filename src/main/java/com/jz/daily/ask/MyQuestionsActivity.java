/*
 * Shows the signed-in user's own questions in three tabs by review state: awaiting review,
 * rejected and approved. Each tab keeps its own list and page counter, and netTag records which
 * tab is showing. Checking a radio button switches netTag, shows that tab's cached list, and
 * fetches page 1 only if the tab has never loaded. Pull-down resets the current tab's counter and
 * pull-up advances it; both go through getLoadMoreData, which starts a NetTask tagged for that
 * tab. Results arrive in bindData, which replaces the list on page 1, appends otherwise, and
 * redraws only if that tab is still showing.
 */
package com.jz.daily.ask;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jz.daily.R;
import com.jz.daily.adapter.MyQuestionsListAdapter;
import com.jz.daily.constants.AskConstants;
import com.jz.daily.entey.Ask;
import com.jz.daily.http.NetTask;
import com.jz.daily.ui.LoginActivity;
import com.jz.daily.util.MLog;

import java.util.ArrayList;

/**
 * 我的提问列表
 */
@SuppressLint("ResourceAsColor")
public class MyQuestionsActivity extends MActivity {

	private PullToRefreshListView mListView;
	private MyQuestionsListAdapter myQuestionsListAdapter;

	private RadioGroup group;
	private RadioButton rbtnIng;
	private RadioButton rbtnNo;
	private RadioButton rbtnOk;
	/**
	 * Tag of the tab now showing; it picks which counter getLoadMoreData advances and whether
	 * bindData redraws. The approved value set here is replaced as soon as onCreate checks the
	 * first tab.
	 */
	private int netTag = NetTask.TAG_GET_THREADS_LIST_BY_MOBLIE_AUDIT_OK;//设置网络访问类型
	/**
	 * Last page requested for each tab, where zero means the tab has not loaded yet; a tab click
	 * fetches only at zero.
	 */
	private int auditingPage = 0;   
	private int auditNoPage = 0;
	private int auditOkPage = 0;
	/**
	 * Page size sent with every list request.
	 */
	private int row = 15;
	private String uid;
	
	/**
	 * Passed unchanged as the last argument of every list request.
	 */
	private boolean isTotalQueries = false;//是否查总数

	private ArrayList<Ask> auditingList = new ArrayList<Ask>();
	private ArrayList<Ask> auditNoList = new ArrayList<Ask>();
	private ArrayList<Ask> auditOkList = new ArrayList<Ask>();
	/**
	 * Holds the page just received before it is appended; all three tabs share it in bindData.
	 */
	private ArrayList<Ask> templist = new ArrayList<Ask>();

	/** 问政审核状态====0 待审核、1 通过、2不通过 **/
	private int type = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.my_ask);
		hideNextBtn();

		// The user id is read once here and is sent with each list request and to the detail
		// screen.
		uid = LoginActivity.getMyUserId(mContext);

		group = (RadioGroup) findViewById(R.id.my_questions_layout_group);
		rbtnIng = (RadioButton) findViewById(R.id.rbtn_my_questions_layout_audit_ing);
		rbtnNo = (RadioButton) findViewById(R.id.rbtn_my_questions_layout_audit_no);
		rbtnOk = (RadioButton) findViewById(R.id.rbtn_my_questions_layout_audit_ok);
		mListView = (PullToRefreshListView) findViewById(R.id.pull_listview);

		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rbtn_my_questions_layout_audit_ing://待审核
					// Each tab sets its own empty-list message before loading; the same empty view
					// is reused, so only its text changes.
					mListView.setEmptyView(setEmptyView(getString(R.string.no_wait_question)));
					onClicKAuditingTab();
					break;
				case R.id.rbtn_my_questions_layout_audit_no: //不通过
					mListView.setEmptyView(setEmptyView(getString(R.string.no_ing_question)));
					onClicKAuditNoTab();
					break;
				case R.id.rbtn_my_questions_layout_audit_ok: //通过
					mListView.setEmptyView(setEmptyView(getString(R.string.no_already_question)));
					onClicKAuditOkTab();
					break;
				}
			}
		});
		
		// BOTH lets the list be pulled down to refresh and pulled up to load the next page;
		// onRefresh tells the two apart by the current mode.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		
		// 设置下拉刷新监听
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {

				// 如果下拉
				if (mListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					MLog.s("pull-to-refresh");
					// 刷新网络数据
					getRefreshData();
				}
				// 如果上拉
				else if (mListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
					MLog.s("pull-to-load-more");
					// 加载更多网络数据
					getLoadMoreData();
				}
			}
		});

		myQuestionsListAdapter = new MyQuestionsListAdapter(mContext);
		mListView.setAdapter(myQuestionsListAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped question's id, the showing tab's review state and the user id go to
				// the detail screen; a null item opens nothing.
				Ask ask = (Ask) parent.getItemAtPosition(position);
				if (ask != null) {
					Intent i = new Intent(MyQuestionsActivity.this,
							AskDetailsActivity.class);
					i.putExtra("tid", ask.getTid());
					i.putExtra("tag_type", type);
					i.putExtra("tag_uid", uid);
					startActivity(i);
				}
			}
		});
		// Checking the first tab fires the group listener above, which sets netTag to the awaiting
		// tab and starts the first load, so the listener must be set before this line.
		rbtnIng.setChecked(true);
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
		View centerView = inflater.inflate(R.layout.my_questions_layout, null);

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
	public void bindData(int tag, Object object) {
		// A null result still reaches onRefreshComplete below, so the pull indicator stops even
		// when nothing is bound.
		if (null != object) {
			// The tag is the one given to NetTask, so each result goes to the list of the tab that
			// requested it, and is shown only while that tab is.
			if (tag == NetTask.TAG_GET_THREADS_LIST_BY_MOBLIE_AUDIT_ING) {
				/** 待审核 */
				if (auditingPage != 1 && auditingList != null) {
					// Page 1 replaces the list, so a refresh drops old rows; later pages append,
					// e.g. page 2 adds up to 15 rows after the first 15.
					templist = (ArrayList<Ask>) object;
					auditingList.addAll(templist);
				} else {
					auditingList = (ArrayList<Ask>) object;
				}

				// Results for a tab the user has already left are stored but not shown; the tab
				// click shows them later from the cache.
				if (netTag == NetTask.TAG_GET_THREADS_LIST_BY_MOBLIE_AUDIT_ING) {
					refreshMyQuestionsListAdapter(auditingList);
				}
			} else if (tag == NetTask.TAG_GET_THREADS_LIST_BY_MOBLIE_AUDIT_OK) {
				/** 已通过 */
				if (auditOkPage != 1 && auditOkList != null) {
					templist = (ArrayList<Ask>) object;
					auditOkList.addAll(templist);
				} else {
					auditOkList = (ArrayList<Ask>) object;
				}

				if (netTag == NetTask.TAG_GET_THREADS_LIST_BY_MOBLIE_AUDIT_OK) {
					refreshMyQuestionsListAdapter(auditOkList);
				}
			}else if (tag == NetTask.TAG_GET_THREADS_LIST_BY_MOBLIE_AUDIT_NO) {
				/** 未通过 */
				if (auditNoPage != 1 && auditNoList != null) {
					templist = (ArrayList<Ask>) object;
					auditNoList.addAll(templist);
				} else {
					auditNoList = (ArrayList<Ask>) object;
				}

				if (netTag == NetTask.TAG_GET_THREADS_LIST_BY_MOBLIE_AUDIT_NO) {
					refreshMyQuestionsListAdapter(auditNoList);
				}
			}
		}
		mListView.onRefreshComplete();
	}

	@Override
	protected void getRefreshData() {
		// Only the showing tab's counter goes back to zero, so the increment in getLoadMoreData
		// requests page 1 again.
		switch (netTag) {
		case NetTask.TAG_GET_THREADS_LIST_BY_MOBLIE_AUDIT_ING:
			auditingPage = 0;
			break;
		case NetTask.TAG_GET_THREADS_LIST_BY_MOBLIE_AUDIT_OK:
			auditOkPage = 0;
			break;
		case NetTask.TAG_GET_THREADS_LIST_BY_MOBLIE_AUDIT_NO:
			auditNoPage = 0;
			break;
		default:
			break;
		}
		getLoadMoreData();
	}

	@Override
	protected void getLoadMoreData() {
		// Shows the refresh indicator while the request runs; bindData clears it with
		// onRefreshComplete.
		mListView.setRefreshing();
		switch (netTag) {
		case NetTask.TAG_GET_THREADS_LIST_BY_MOBLIE_AUDIT_ING: /** 待审核 */
			// The counter is raised before the request, so bindData sees the page number of the
			// result it receives: the first load goes from 0 to 1 and replaces, and the next pull
			// goes from 1 to 2 and appends.
			auditingPage++;
			MLog.s("auditingPage:::"+auditingPage);
			new NetTask(this, NetTask.TAG_GET_THREADS_LIST_BY_MOBLIE_AUDIT_ING)
					.execute(uid, AskConstants.TAG_AUDIT_ING, auditingPage, row, isTotalQueries);
			break;
		case NetTask.TAG_GET_THREADS_LIST_BY_MOBLIE_AUDIT_OK: /** 通过 */
			auditOkPage++;
			new NetTask(this, NetTask.TAG_GET_THREADS_LIST_BY_MOBLIE_AUDIT_OK)
					.execute(uid, AskConstants.TAG_AUDIT_OK, auditOkPage, row, isTotalQueries);
			break;
		case NetTask.TAG_GET_THREADS_LIST_BY_MOBLIE_AUDIT_NO: /** 不通过 */
			auditNoPage++;
			new NetTask(this, NetTask.TAG_GET_THREADS_LIST_BY_MOBLIE_AUDIT_NO).execute(uid, AskConstants.TAG_AUDIT_NO, auditNoPage, row,
					isTotalQueries);
			break;
		}
	}

	public void refreshMyQuestionsListAdapter(ArrayList<Ask> templist) {
		// Gives one tab's list to the single shared adapter and redraws; called on a tab switch
		// and when data arrives for the tab that is showing.
		myQuestionsListAdapter.setData(templist);
		myQuestionsListAdapter.notifyDataSetChanged();
	}

	/** 待审核回调 */
	public void onClicKAuditingTab() {
		// type is sent with each detail request from the item click, so it must match the tab that
		// is showing.
		type = AskConstants.TAG_AUDIT_ING;
		refreshMyQuestionsListAdapter(auditingList);
		
		netTag = NetTask.TAG_GET_THREADS_LIST_BY_MOBLIE_AUDIT_ING;
		
		// Zero means never loaded; revisiting a tab that has loaded shows its cache without a
		// network call.
		if (auditingPage == 0) {
			getRefreshData();
		}
	}

	/** 被打回回调 */
	public void onClicKAuditNoTab() {
		type = AskConstants.TAG_AUDIT_NO;
		refreshMyQuestionsListAdapter(auditNoList);
		
		netTag = NetTask.TAG_GET_THREADS_LIST_BY_MOBLIE_AUDIT_NO;
		
		if (auditNoPage == 0) {
			getRefreshData();
		}
	}

	/** 已通过回调 */
	public void onClicKAuditOkTab() {
		type = AskConstants.TAG_AUDIT_OK;
		refreshMyQuestionsListAdapter(auditOkList);
		
		netTag = NetTask.TAG_GET_THREADS_LIST_BY_MOBLIE_AUDIT_OK;
		
		if (auditOkPage == 0) {
			getRefreshData();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private View myEmptyView;
	private TextView tvEmpty;
	private View setEmptyView(String msg) {
		// Inflated once and kept; later calls only change the message text.
		if (myEmptyView == null) {
			myEmptyView = LayoutInflater.from(this).inflate(
					R.layout.question_empty_layout, null);
			tvEmpty = (TextView) myEmptyView.findViewById(R.id.question_empty_layout_tv);
		}
		tvEmpty.setText(msg);
		return myEmptyView;
	}
	
}
