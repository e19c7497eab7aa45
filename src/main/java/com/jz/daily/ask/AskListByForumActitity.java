/*
 * Lists the questions of one forum, with pull-down refresh, pull-up paging and a tap that opens
 * the question's details. The "forum" extra supplies ForumId and the title. getRefreshData resets
 * page to 0 and delegates to getLoadMoreData, which increments it before requesting, so a refresh
 * always asks for page 1. bindData replaces the list for page 1, appends for later pages, and
 * always ends the refresh indicator.
 */
package com.jz.daily.ask;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jz.daily.R;
import com.jz.daily.adapter.QuestionsListAdapter;
import com.jz.daily.entey.Ask;
import com.jz.daily.entey.Forum;
import com.jz.daily.http.NetTask;
import com.jz.daily.util.MLog;

import java.util.ArrayList;

/**
 * 根据版块分类列表
 */
public class AskListByForumActitity extends MActivity
{
    private PullToRefreshListView mListView;
    private QuestionsListAdapter questionsListAdapter;
    private ArrayList<Ask> mList = new ArrayList<Ask>();
    private ArrayList<Ask> templist = new ArrayList<Ask>();
    /**
     * Stays 0 when no "forum" extra is passed.
     */
    private int ForumId;
    /**
     * Page size sent with every request.
     */
    private int row = 15;
    /**
     * Holds the last requested page, 0 before the first request; it is already incremented when
     * the reply arrives.
     */
    private int page = 0;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        hideNextBtn();
        Forum temp = (Forum) getIntent().getSerializableExtra("forum");
        if (temp != null)
        {
            ForumId = temp.getFid();
            setTitle(temp.getName());
        }
        mListView = (PullToRefreshListView) findViewById(R.id.pull_listview);
        // Both pull directions are enabled, and the listener below tells them apart by the current
        // mode.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setEmptyView(emptyView);// 绑定空View显示
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
        {
            
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView)
            {
                if (mListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START)
                {
                    // Pull Down Or Pull Up
                    MLog.s("pull-to-refresh");
                    getRefreshData();
                }
                else if (mListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END)
                {
                    MLog.s("pull-to-load-more");
                    getLoadMoreData();
                }
            }
        });
        
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Ask ask = (Ask) parent.getItemAtPosition(position);
                if (ask != null)
                {
                    // Only tid is passed, so the details screen uses its defaults: type 1 and the
                    // bottom bar allowed.
                    Intent i = new Intent(AskListByForumActitity.this, AskDetailsActivity.class);
                    i.putExtra("tid", ask.getTid());
                    startActivity(i);
                }
            }
        });
        
        questionsListAdapter = new QuestionsListAdapter(mContext, true);
        mListView.setAdapter(questionsListAdapter);
        getRefreshData();
    }
    
    @Override
    public void bindData(int tag, Object object)
    {
        switch (tag)
        {
            case NetTask.TAG_GET_THREADS_LIST_BY_FORUM:
                if (object != null)
                {
                	// Page 1 replaces the list; later pages append. For example, a refresh loads
                	// 15 items, and the next pull-up requests page 2 and brings the total to 30.
                	if(page!=1&&mList!=null) {
                    	templist=(ArrayList<Ask>) object;
		            	mList.addAll(templist);
                	}else{
                		// The reply list itself becomes mList, so later appends go into that same
                		// object.
                		mList = (ArrayList<Ask>) object;
                		
                	}
                    questionsListAdapter.setData(mList);
                    questionsListAdapter.notifyDataSetChanged();
                }
                break;
        }
        // Runs for null replies and other tags too, so the pull indicator always stops.
        mListView.onRefreshComplete();
    }
    
    @Override
    protected void getRefreshData()
    {
    	page = 0;
        getLoadMoreData();
    }
    
    @Override
    protected void getLoadMoreData()
    {
    	page++;
        // page and row choose which slice of the forum is requested.
        new NetTask(this, NetTask.TAG_GET_THREADS_LIST_BY_FORUM).execute(ForumId, -1, page, row, false);
    }
    
    @Override
    protected void back()
    {
        finish();
    }
    
    @Override
    protected void next()
    {
        
    }
    
    @Override
    protected View getCenterView()
    {
        View centerView = inflater.inflate(R.layout.sort_layout, null);
        return centerView;
    }
    
    @Override
    protected View getBottomView()
    {
        // This list has no bottom bar.
        return null;
    }
    
    @Override
    protected void leftScroll()
    {
    }
    
    @Override
    protected void rightScroll()
    {
    }
    
}
