/*
 * Shows one question thread: its header, the answers and the feedback entries, and lets the user
 * post feedback. onCreate reads the intent extras, binds the views and calls getRefreshData, which
 * picks one of two request tags by type. bindData stores the returned AnswerDetails into ask,
 * answerList and feedBackList, then calls setData to rebuild both row containers. Tapping the edit
 * layout opens CommentEditActivity for a result; onActivityResult turns the returned text into an
 * add-feedback request, and bindData toasts that request's reply.
 */
package com.jz.daily.ask;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jz.daily.R;
import com.jz.daily.entey.Answer;
import com.jz.daily.entey.AnswerDetails;
import com.jz.daily.entey.Ask;
import com.jz.daily.entey.FeedBack;
import com.jz.daily.entey.Response;
import com.jz.daily.http.NetTask;
import com.jz.daily.manager.UserManager;
import com.jz.daily.ui.CommentEditActivity;
import com.jz.daily.ui.LoginActivity;
import com.jz.daily.ui.UserLoginActivity;
import com.jz.daily.util.CheckUtils;
import com.jz.daily.util.MLog;
import com.jz.daily.util.Utils;

import java.util.ArrayList;

/**
 * 服务问答详情
 */
public class AskDetailsActivity extends MActivity
{
    /**
     * Thread id from the "tid" extra; it is the first argument of both detail requests and may be
     * null if the extra is absent.
     */
    private String tid;
    /**
     * Defaults to 1 when "tag_type" is missing; only the value 1 selects the plain thread request,
     * and any other value also sends uid and type.
     */
    private int type; // 1 普通问答
    private String uid; //用户id
    private TextView ask_title, ask_time, ask_content;
    private LinearLayout answer_layout, feedBack_layout;
    private Ask ask;
    private AnswerDetails details;
    private ArrayList<Answer> answerList;
    private ArrayList<FeedBack> feedBackList;
    /**
     * Defaults to true; when false the bottom bar is hidden here and setData never shows it again.
     */
    private boolean isShowEvaluation;
    private RelativeLayout mEditLayout;
    /**
     * Whole-section wrappers that are shown or hidden, distinct from answer_layout and
     * feedBack_layout, which receive the rows.
     */
    private RelativeLayout answerLayout,feedBackLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setTitle(R.string.ask_details);
        hideNextBtn();
        tid = getIntent().getStringExtra("tid");
        type=getIntent().getIntExtra("tag_type", 1);
        uid=getIntent().getStringExtra("tag_uid");
        isShowEvaluation=getIntent().getBooleanExtra("isShowEvaluation", true);
        MLog.d("是否显示底部"+isShowEvaluation);
		// Hidden before any data arrives; setData may show it again only while this flag is true.
		if(!isShowEvaluation)
			layout_bottom.setVisibility(View.GONE);
        answer_layout = (LinearLayout) findViewById(R.id.ask_details_layout_answer);
        feedBack_layout = (LinearLayout) findViewById(R.id.ask_details_layout_feedback);
        answerLayout=(RelativeLayout) findViewById(R.id.sort_layout);
        feedBackLayout=(RelativeLayout) findViewById(R.id.feed_layout);
        ask_title = (TextView) findViewById(R.id.ask_title);
        ask_time = (TextView) findViewById(R.id.ask_time);
        ask_content = (TextView) findViewById(R.id.ask_content);
        mEditLayout=(RelativeLayout) findViewById(R.id.comment_edit_layout);
        mEditLayout.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
            	// Request code 10001 must match the check in onActivityResult, or the entered text
            	// is ignored.
            	startActivityForResult(new Intent(getApplicationContext(), CommentEditActivity.class), 10001);
            }
        });
        getRefreshData();
    }
    
    @Override
    public void bindData(int tag, Object object)
    {
        // A null detail skips binding but still reaches hideProgress, so the spinner started in
        // getRefreshData is always dismissed. A null feedback reply is toasted as a failure.
        if (object != null || tag == NetTask.TAG_ADD_FEEDBACK)
        {
            switch (tag)
            {
                case NetTask.TAG_GET_THREADS_CONTENTS_BY_TID:
                case NetTask.TAG_GET_MY_THREADS_CONTENTS_BY_TID_FOR_MOBILE:
                    // Every fresh detail reply overwrites all three fields, so a refresh replaces
                    // the earlier lists instead of merging.
                    details = (AnswerDetails) object;
                    ask = details.getAsk();
                    answerList = details.getAnswerList();
                    feedBackList = details.getFeedBackList();
                    setData();
                    
                    break;
                case NetTask.TAG_ADD_FEEDBACK:  //反馈
                    // This tag passes the outer check even with a null object, so the null case is
                    // handled here.
                    Response response = (Response) object;
                    if (response == null)
                    {
                        // An empty Response stands in for a missing reply so getMessage can still
                        // be toasted.
                        response = new Response();
                    }
                    MLog.toast(mContext, response.getMessage());
                    break;
            }
        }
        hideProgress();
    }
    
    @Override
    protected void getRefreshData()
    {
    	if(type==1)
    		new NetTask(this, NetTask.TAG_GET_THREADS_CONTENTS_BY_TID).execute(tid);
    	else
    		new NetTask(this, NetTask.TAG_GET_MY_THREADS_CONTENTS_BY_TID_FOR_MOBILE).execute(tid,uid,type);
        // The spinner is dismissed by hideProgress at the end of bindData.
        showProgress();
    }
    
    @Override
    protected void getLoadMoreData()
    {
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
        View centerView = inflater.inflate(R.layout.ask_details_layout, null);
        return centerView;
    }
    
    @Override
    protected View getBottomView()
    {
        View mView = inflater.inflate(R.layout.reply_buttom_bar, null);
        return mView;
    }
    
    @Override
    protected void leftScroll()
    {
    }
    
    @Override
    protected void rightScroll()
    {
    }
    /**
     * Does nothing while ask is null, so a reply without a question leaves the previous views
     * untouched. Each container is cleared before rows are added, so repeated calls do not
     * duplicate rows.
     */
    public void setData()
    {
        if (ask != null)
        {
            ask_title.setText(ask.getSubject());
            ask_time.setText(ask.getNickName() + "      " + ask.getDatelineShow());
            ask_content.setText(ask.getContent());
            
            if (CheckUtils.isNoEmptyList(answerList))
            {
            	answerLayout.setVisibility(View.VISIBLE);
            	// The bottom bar becomes visible only when there is at least one answer and
            	// isShowEvaluation is true.
            	if(isShowEvaluation)
            		layout_bottom.setVisibility(View.VISIBLE);
            	
                answer_layout.removeAllViews();
                for (int i = 0; i < answerList.size(); i++)
                {
                    String from = answerList.get(i).getOrganization();
                    String time = answerList.get(i).getDatelineShow();
                    String content = answerList.get(i).getAsContent();
                    boolean isShowLine = false;
                    // Every row except the last gets a separator: with 3 answers, rows 0 and 1
                    // show a line and row 2 does not.
                    if (i != (answerList.size() - 1))
                        isShowLine = true;
                    else
                        isShowLine = false;//不显示横线
                    answer_layout.addView(getAnsOrFeedView(from, time, content, isShowLine));
                }
            }
            else
            {
            	answerLayout.setVisibility(View.GONE);
            	// With no answers the bottom bar is hidden even when isShowEvaluation is true, so
            	// new feedback can only be entered on answered questions.
            	layout_bottom.setVisibility(View.GONE);
            }
            if (CheckUtils.isNoEmptyList(feedBackList))
            {
            	feedBackLayout.setVisibility(View.VISIBLE);
                feedBack_layout.removeAllViews();
                for (int i = 0; i < feedBackList.size(); i++)
                {
                    String from = feedBackList.get(i).getNickName();
                    String time = feedBackList.get(i).getDatelineShow();
                    String content = feedBackList.get(i).getFdContent();
                    boolean isShowLine = false;
                    if (i != (feedBackList.size() - 1))
                        isShowLine = true;
                    else
                        isShowLine = false;//不显示横线
                    feedBack_layout.addView(getAnsOrFeedView(from, time, content, isShowLine));
                }
            }
            	else feedBackLayout.setVisibility(View.GONE);
        }
    }
    /**
     * 反馈内容
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Any other request code or result code, such as a cancelled edit, is ignored.
    	if(requestCode==10001 && resultCode==CommentEditActivity.RESULT_COMMENT)
		{
			MLog.toast(mContext, "提交评论中...");
			// Both stay empty if the details have not loaded yet; this local tid shadows the field
			// and is taken from ask, not from the intent.
			String fid = "";
			String tid = "";
			if(ask!=null){
				fid = ask.getFid();
				tid = ask.getTid();
			}
			String ip= "";
			// Stays "0" unless UserManager.isPeopleLogin is true, in which case it becomes the id
			// from LoginActivity.getMyUserId; that id is sent as mobile either way.
			String userId= "0";
			String nickName= UserLoginActivity.getMyUserName(mContext);
			String fdContent = data.getStringExtra("content");
			// Satisfaction is fixed at "2", and ip, name and phone are sent empty.
			String satisfaction="2";
			String dateline=Utils.getTimestamp();
			String mobile=LoginActivity.getMyUserId(mContext);
			if(UserManager.isPeopleLogin(mContext)){
				userId=mobile;
			}
			String name="";
			String phone="";
			new NetTask(this, NetTask.TAG_ADD_FEEDBACK).execute(fid,tid,ip,userId,nickName,fdContent,satisfaction,dateline,mobile,name,phone);
			MLog.s("评论内容："+fdContent);
			// Closes the soft keyboard, using btn_back as the view passed to Utils.hideSoftInput.
			Utils.hideSoftInput(mContext, btn_back);
		}
    }
    /**
     * Builds one row for either list from the given source, time and content. A row without a
     * separator sets it to INVISIBLE rather than GONE, so the line keeps its space.
     */
    private View getAnsOrFeedView(final String from, final String time, final String content, final boolean isShowLine)
    {
        LayoutInflater inflater = LayoutInflater.from(this);
        View answerView = inflater.inflate(R.layout.ask_details_answer_item, null);
        TextView tvFrom = (TextView) answerView.findViewById(R.id.answer_from);
        TextView tvTime = (TextView) answerView.findViewById(R.id.answer_time);
        TextView tvContent = (TextView) answerView.findViewById(R.id.answer_content);
        View line = answerView.findViewById(R.id.answer_line);
        //是否显示横线
        if (isShowLine)
            line.setVisibility(View.VISIBLE);
        else
            line.setVisibility(View.INVISIBLE);
        
        tvFrom.setText(from);
        tvTime.setText(time);
        tvContent.setText(content);
        return answerView;
    }
}
