/*
 * Shows two pageable lists in one pull-to-refresh list view, recent answers and recent questions,
 * switched by a radio group, plus three links that open other screens. The isReply flag picks
 * which tab a pull acts on and whether a result's adapter is put on screen. Each tab keeps its own
 * list, page counter and adapter, so returning to a loaded tab shows its cached rows without a
 * request. A pull from the top resets the tab's page and loads page one, and a pull from the
 * bottom asks for the next page. Requests go through NetTask, which calls bindData with a tag
 * naming the list the result belongs to.
 */
package com.jz.daily.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jz.daily.R;
import com.jz.daily.adapter.QuestionsListAdapter;
import com.jz.daily.adapter.ReplyListAdapter;
import com.jz.daily.ask.AskDetailsActivity;
import com.jz.daily.ask.AskQuestionsActivity;
import com.jz.daily.ask.MyQuestionsActivity;
import com.jz.daily.ask.SelectForumCityActivity;
import com.jz.daily.entey.Ask;
import com.jz.daily.entey.Forum;
import com.jz.daily.http.IBindData;
import com.jz.daily.http.NetTask;
import com.jz.daily.util.MLog;

import java.util.ArrayList;

public abstract class AskFragment extends BaseFragment implements IBindData{

	
	
	
	private RadioGroup group;
	private RadioButton rBtnLeader,rBtnNew;
	private TextView my_questions_layout,ask_questions_layout,query_district_layout;
	boolean isRefreshing;
	
	
	
	private PullToRefreshListView mListView;
	
	private ReplyListAdapter replyListAdapter;   //牛人回答
	private QuestionsListAdapter questionsListAdapter;//最新提问
	
	private ArrayList<Ask> replyList = new ArrayList<Ask>();
	private ArrayList<Ask> questionsList = new ArrayList<Ask>();
	/**
	 * Holds the latest page after the first one until it is appended to its tab's list.
	 */
	private ArrayList<Ask> templist = new ArrayList<Ask>();
	/**
	 * Last page requested for each tab, counted from 1; 0 means none yet, and getLoadMoreData
	 * increments the counter before each request.
	 */
	private int replyPage = 0;
	private int questionPage = 0;
	/**
	 * True while the answers tab is selected; chooses which counter, request tag and adapter a
	 * pull uses.
	 */
	private boolean isReply=true;
	/**
	 * Page size sent with both request types.
	 */
	private int row = 15;
		

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		//主布局
		View view = inflater.inflate(R.layout.ask_main, container, false);
		
		//请求按钮
		group = (RadioGroup) view.findViewById(R.id.ask_main_rg);
		rBtnLeader = (RadioButton) view.findViewById(R.id.ask_main_rbtn_leader);
		rBtnNew = (RadioButton) view.findViewById(R.id.ask_main_rbtn_new);
		//注意按钮
		my_questions_layout = (TextView) view.findViewById(R.id.my_questions_layout);
		ask_questions_layout = (TextView) view.findViewById(R.id.ask_questions_layout);
		query_district_layout = (TextView) view.findViewById(R.id.query_district_layout);
		
		//ListView适配器
		replyListAdapter = new ReplyListAdapter(getActivity());
		questionsListAdapter =new QuestionsListAdapter(getActivity(),false);
		
		//监听
		my_questions_layout.setOnClickListener(clickListener);
		ask_questions_layout.setOnClickListener(clickListener);
		query_district_layout.setOnClickListener(clickListener);
		
		
		//列表视图
		mListView = (PullToRefreshListView) view.findViewById(R.id.pull_listview);
		// BOTH allows pulls from the top (refresh) and from the bottom (load more); the listener
		// below tells them apart by the current mode.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.setEmptyView(inflater.inflate(R.layout.empty_layout, null));
		
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (mListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					// Refresh
					MLog.s("pull-to-refresh");
					getRefreshData();
				} else if (mListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
					// Load More
					MLog.s("pull-to-load-more");
					getLoadMoreData();
				}
			}
		});
		
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// getItemAtPosition is used instead of indexing a list, so header rows are
				// accounted for; a row with no Ask gives null and is ignored.
				Ask ask = (Ask) parent.getItemAtPosition(position);
				if(ask!=null){
					Intent i  = new Intent(getActivity(), AskDetailsActivity.class);
				    i.putExtra("tid", ask.getTid());
				    i.putExtra("isShowEvaluation", false);//详情评价
				    getActivity().startActivity(i);
				}
			}
		});
		
		//选中监听
				group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.ask_main_rbtn_leader://牛人请教
							onClickLabelReply();
							break;
						case R.id.ask_main_rbtn_new://最新提问
							onClickLabelQuestions();
							break;
						default:
							break;
						}
					}
				});
				// Checked only after the listener is set, so the change reaches onClickLabelReply,
				// which starts the first answers request while that list is empty.
				rBtnLeader.setChecked(true);
				
		return view;
	}
	
	/**
	 * Setting the page to 0 makes getLoadMoreData request page 1, which bindData treats as a
	 * replacement, not an append; e.g. on the questions tab, questionPage 4 becomes 0, then 1, and
	 * the request is (1, 15).
	 */
	public void getRefreshData() {
		//刷新 回到第一页
		if(isReply){
			replyPage=0;
		}else{
			questionPage=0;
		}
		getLoadMoreData();
	}
	
	/**
	 * Shows the refresh indicator, bumps the current tab's page and starts the request; the result
	 * arrives later in bindData, which clears the indicator.
	 */
	public void getLoadMoreData() {	
		mListView.setRefreshing();
		if(isReply){
			replyPage++;
			new NetTask(getActivity(),this, NetTask.TAG_GET_RECENT_ANSWERS_FOR_MOBILE).execute(replyPage,row);
		}else{
			questionPage++;
			new NetTask(getActivity(),this, NetTask.TAG_GET_RECENT_THREADS_FOR_MOBILE).execute(questionPage,row);
		}
		
		
	}

	@Override
	public void bindData(int tag, Object object) {
		if(object!=null){
			if(tag==NetTask.TAG_GET_RECENT_ANSWERS_FOR_MOBILE){
				if (replyPage == 1 || replyList == null) { // 第一次加载
					replyList = (ArrayList<Ask>) object;
				} else {// 添加下一页的数据
					templist = (ArrayList<Ask>) object;
					replyList.addAll(templist);
				}
				// The adapter is set again on a result for the tab shown, because that tab may
				// still show the other tab's adapter; a result for the hidden tab waits in its own.
				if (isReply) {
					mListView.setAdapter(replyListAdapter);
				}
				replyListAdapter.setData(replyList);
				replyListAdapter.notifyDataSetChanged();
			}else if(tag==NetTask.TAG_GET_RECENT_THREADS_FOR_MOBILE){
				if (questionPage == 1 || questionsList == null) { // 第一次加载
					questionsList = (ArrayList<Ask>) object;
				} else {// 添加下一页的数据
					templist = (ArrayList<Ask>) object;
					questionsList.addAll(templist);
				}
				if (!isReply) {
					mListView.setAdapter(questionsListAdapter);
				}
				questionsListAdapter.setData(questionsList);
				questionsListAdapter.notifyDataSetChanged();
			}
		}
		mListView.onRefreshComplete();
	}
	
	
	
	
	
	//点击 请教 如果没有数据 则请求 
	public void onClickLabelReply() {
		// Clears an unfinished top-pull indicator before switching tabs.
		if (mListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
			mListView.onRefreshComplete();
		}
		isReply = true;
		// An empty list means this tab has not loaded yet, so it fetches page 1; otherwise the
		// cached rows are shown at once without a request.
		if (replyList == null || replyList.size()==0 ) {
			getRefreshData();
		} else {
			mListView.setAdapter(replyListAdapter);
			replyListAdapter.setData(replyList);
		}

	}

	// 点击最新提问
	public void onClickLabelQuestions() {
		if (mListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
			mListView.onRefreshComplete();
		}
		isReply = false;
		if (questionsList == null || questionsList.size()==0) {
			getRefreshData();
		} else {
			mListView.setAdapter(questionsListAdapter);
			questionsListAdapter.setData(questionsList);
		}

	}
	
	
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			// Views are matched by id against the three link views; any other id does nothing.
			if(id==my_questions_layout.getId()){//我的提问

			    goMyQuestions();
				
			}else if(id == ask_questions_layout.getId()){//我要提问

			    goAskQuestions();
				
			}else if(id==query_district_layout.getId()){//地方查询
				
				goQueryDistrict();
				
			}
			
		}
	};
	
	/**
	 * 我的问题
	 */
	public void goMyQuestions(){
		Intent intent=new  Intent();
		intent.setClass(getActivity(),MyQuestionsActivity.class);
		getActivity().startActivity(intent);	
	}
	
	/**
	 * 我要提问
	 */
	public void goAskQuestions(){
		Intent intent=new  Intent();
		intent.setClass(getActivity(),AskQuestionsActivity.class);
		getActivity().startActivity(intent);
	}
	
	/**
	 * 地区选择
	 */
	public void goQueryDistrict(){
		// Passes a Forum with fid 0 and select_forum_mode 1; because the call goes through the
		// activity, request code 10 returns to the activity's onActivityResult, not to this
		// fragment.
		Intent i=new Intent(getActivity(), SelectForumCityActivity.class);	
		Forum forum=new Forum();
		forum.setFid(0);
		forum.setName("地方查询");
		i.putExtra("forum", forum);
		i.putExtra("select_forum_mode", 1);
		getActivity().startActivityForResult(i, 10);
	}
	

	/**
	 * Left empty; this fragment loads through its tab listener and pull listener instead.
	 */
	@Override
	public void initData(String data) {
		
	}
	
	
}
