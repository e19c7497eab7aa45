/*
 * Runs one tagged request on a background thread and hands the parsed object back to the caller on
 * the UI thread. The constructor takes the caller as both Context and IBindData. doInBackground
 * switches on mTag: it builds requestUrl from the execute() params, fetches it through getContent
 * and parses the reply. onPostExecute then passes the same tag and the result to bindData, so one
 * callback can tell several requests apart. Domain and type lists are cached in the App singleton
 * and child forums in the local database, so those go to the network only when their cache is
 * empty.
 */
package com.jz.daily.http;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.widget.Toast;

import com.jz.daily.R;
import com.jz.daily.base.App;
import com.jz.daily.dao.DBOpenHelper;
import com.jz.daily.dao.Tables;
import com.jz.daily.entey.Answer;
import com.jz.daily.entey.AnswerDetails;
import com.jz.daily.entey.Ask;
import com.jz.daily.entey.AskDomain;
import com.jz.daily.entey.AskType;
import com.jz.daily.entey.FeedBack;
import com.jz.daily.entey.Forum;
import com.jz.daily.util.CheckUtils;
import com.jz.daily.util.CommonUtils;
import com.jz.daily.util.MLog;

import java.util.ArrayList;
import java.util.HashMap;

public class NetTask extends AsyncTask<Object, Integer, Object> {

	public static final String TAG = "tag";

	// tab遗忘的问题列表
	public final static int TAG_GET_RECENT_ANSWERS_FOR_MOBILE = 1;
	// tab遗忘的问题列表-下拉刷新
	public final static int TAG_GET_RECENT_THREADS_FOR_MOBILE = 2;
	// 问过-暂无回答
	public final static int TAG_GET_THREADS_LIST_BY_MOBLIE_AUDIT_ING = 3;
	// 问过-已回答
	public final static int TAG_GET_THREADS_LIST_BY_MOBLIE_AUDIT_OK = 4;
	// 问过-未审核
	public final static int TAG_GET_THREADS_LIST_BY_MOBLIE_AUDIT_NO = 5;
	// 查看问题详情
	public final static int TAG_GET_THREADS_CONTENTS_BY_TID = 6;
	// 获取问题领域
	public final static int TAG_GET_DOMAINS = 7;
	// 获取问题类型
	public final static int TAG_GET_TYPES = 8;
	// 获取问题分版
	public final static int TAG_GET_FORUM_STRUCT_BY_UPDATE_TIME = 9;
	// 获取子分版
	public final static int TAG_GET_CHILD_FORUM_BY_UPDATE_TIME = 10;
	// 获取子分版下问题列表
	public final static int TAG_GET_THREADS_LIST_BY_FORUM = 11;
	// 新增问题
	public final static int TAG_ADD_THREADS = 12;
	// 新增反馈
	public final static int TAG_ADD_FEEDBACK = 13;
	// 我的问答 -查看问题
	public final static int TAG_GET_MY_THREADS_CONTENTS_BY_TID_FOR_MOBILE = 14;

	/** 获取日报日期列表 */
	public final static int GET_PREPAPER_DATE_RM = 15;

	/** 分享到人民微博失败-登陆 */
	public static final int TAG_SHARE_RM_LOGIN = 1006;
	/** 分享到人民微博失败-发送 */
	public static final int TAG_SHARE_RM = 1007;
	/** 获取精品日报日期列表 */
	public final static int GET_PREPAPER_DATE_JZ = 16;

	/**
	 * Assigned inside doInBackground just before getContent reads it, so each case must set it
	 * before fetching.
	 */
	private String requestUrl;
	/**
	 * The default of -1 matches no case, which leaves the result null.
	 */
	private int mTag = -1;
	private IBindData mBindData;
	private Context mContext;

	private App app;

	/**
	 * Kept in a field so it can be closed after the synchronized block that opened it.
	 */
	private SQLiteDatabase db;

	/**
	 * data must be both a Context and an IBindData, since both casts are applied to the same
	 * object and throw ClassCastException otherwise.
	 */
	public NetTask(Object data, int tag) {
		showFrom(data);
		this.mContext = (Context) data;
		this.mBindData = (IBindData) data;
		this.mTag = tag;
		app = App.getInstance();
	}

	/**
	 * Used when the callback object is not itself the Context.
	 */
	public NetTask(Object mContext, Object mBindData, int tag) {
		showFrom(mBindData);
		this.mContext = (Context) mContext;
		this.mBindData = (IBindData) mBindData;
		this.mTag = tag;
		app = App.getInstance();
	}

	/**
	 * 确定在那个类里面执行的网络请求
	 * 
	 * @param data
	 */
	public void showFrom(Object data) {
		MLog.s("网络请求页面::" + data.getClass().getName());
	}

	/**
	 * Performs a blocking GET on requestUrl, so it may only be called from doInBackground after
	 * the URL is set.
	 */
	public String getContent() {
		return HttpClient.get(requestUrl);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The toast only warns; the task is not cancelled, so doInBackground still runs and
		// bindData is still called.
		if (!CommonUtils.isNetworkConnected()) {
			Toast.makeText(mContext, mContext.getString(R.string.errot_web_notify_text), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		MLog.s("NetWorkTask=doInBackground=" + mTag);
		Object result = null;
		String content = null;

		// The params given to execute() go unchanged to the RequestUrlUtils builders, which fix
		// their meaning and order. A tag with no case, such as
		// TAG_GET_FORUM_STRUCT_BY_UPDATE_TIME, returns null.
		switch (mTag) {
		// 问过
		case TAG_GET_RECENT_ANSWERS_FOR_MOBILE:
			requestUrl = RequestUrlUtils.getRecentAnswersForMobile(params);
			content = getContent();
			result = JSONHttpParseUtils.parseRecentThreadsForMobile(content);
			break;

		// 问过
		case TAG_GET_RECENT_THREADS_FOR_MOBILE:
			// These two tabs share one parser and differ only in the URL builder.
			requestUrl = RequestUrlUtils.getRecentThreadsForMobile(params);
			content = getContent();
			result = JSONHttpParseUtils.parseRecentThreadsForMobile(content);
			break;

		// 我问过-未审核
		case TAG_GET_THREADS_LIST_BY_MOBLIE_AUDIT_ING:
			// The three audit tags share a URL builder and parser, so the audit state can only
			// differ through the params.
			requestUrl = RequestUrlUtils.getThreadsListByMoblie(params);
			content = getContent();
			result = JSONHttpParseUtils.parseThreadsList(content);
			break;

		// 我问过-已回答
		case TAG_GET_THREADS_LIST_BY_MOBLIE_AUDIT_OK:
			requestUrl = RequestUrlUtils.getThreadsListByMoblie(params);
			content = getContent();
			result = JSONHttpParseUtils.parseThreadsList(content);
			break;

		// 我问过-未审核
		case TAG_GET_THREADS_LIST_BY_MOBLIE_AUDIT_NO:
			requestUrl = RequestUrlUtils.getThreadsListByMoblie(params);
			content = getContent();
			result = JSONHttpParseUtils.parseThreadsList(content);
			break;

		// 我问过 查看问题
		case TAG_GET_THREADS_CONTENTS_BY_TID:
			requestUrl = RequestUrlUtils.getThreadsContentsByTid(params);
			content = getContent();
			// The single response is parsed three times, once each for the question, its answers
			// and its feedback, and the parts are combined into one AnswerDetails.
			AnswerDetails answerDetails = new AnswerDetails();
			Ask ask = JSONHttpParseUtils.parseThreads(content);
			ArrayList<Answer> answerList = JSONHttpParseUtils.parseAnswers(content);
			ArrayList<FeedBack> feedBackList = JSONHttpParseUtils.parseFeedBacks(content);
			answerDetails.setAsk(ask);
			answerDetails.setAnswerList(answerList);
			answerDetails.setFeedBackList(feedBackList);
			result = answerDetails;
			break;

		// 我的问答 -查看问题
		case TAG_GET_MY_THREADS_CONTENTS_BY_TID_FOR_MOBILE:
			requestUrl = RequestUrlUtils.getMyThreadsContentsByTidForMobile(params);
			content = getContent();
			// This matches TAG_GET_THREADS_CONTENTS_BY_TID except for the URL builder.
			AnswerDetails myAnswerDetails = new AnswerDetails();
			Ask myAsk = JSONHttpParseUtils.parseThreads(content);
			ArrayList<Answer> myAnswerList = JSONHttpParseUtils.parseAnswers(content);
			ArrayList<FeedBack> myFeedBackList = JSONHttpParseUtils.parseFeedBacks(content);
			myAnswerDetails.setAsk(myAsk);
			myAnswerDetails.setAnswerList(myAnswerList);
			myAnswerDetails.setFeedBackList(myFeedBackList);
			result = myAnswerDetails;
			break;

		// 获取问题领域
		case TAG_GET_DOMAINS:
			// This is an app-wide cache: a non-empty list is returned without a request. An empty
			// parsed list is still stored, but since empty counts as a miss, the next call fetches
			// again.
			ArrayList<AskDomain> askDomainList = app.getAskDomainList();
			if (CheckUtils.isNoEmptyList(askDomainList)) {
				result = askDomainList;
			} else {
				requestUrl = RequestUrlUtils.getDomains(params);
				content = getContent();
				askDomainList = JSONHttpParseUtils.parseDomainsList(content);
				app.setAskDomainList(askDomainList);
				result = askDomainList;
			}
			break;



		// 获取问题类型
		case TAG_GET_TYPES:
			ArrayList<AskType> askTypeList = app.getAskTypeList();
			if (CheckUtils.isNoEmptyList(askTypeList)) {
				result = askTypeList;
			} else {
				requestUrl = RequestUrlUtils.getTypes(params);
				content = getContent();
				askTypeList = JSONHttpParseUtils.parseTypeList(content);
				app.setAskTypeList(askTypeList);
				result = askTypeList;
			}
			break;

		// 获取分版-子分版
		case TAG_GET_CHILD_FORUM_BY_UPDATE_TIME:
			// The database is checked first, keyed by params[0] as a string. Every exception is
			// swallowed, so a database failure falls through to the network fetch. The lock on
			// DBOpenHelper.class serializes this with other code that locks the same class.
			ArrayList<Forum> forumList = null;
			try {
				synchronized (DBOpenHelper.class) {
					db = DBOpenHelper.getDB(mContext);
					forumList = Tables.ForumTable.quireSingle(db, params[0].toString());
				}
			} catch (Exception e) {
			} catch (Throwable e) {
			}
			if (db != null) {
				db.close();
			}
			// Both null, from a failed query, and an empty list trigger the network request, and
			// the parser also receives mContext.
			if (forumList == null || forumList.size() == 0) {
				requestUrl = RequestUrlUtils.getChildForumByUpdateTime(params);
				content = getContent();
				forumList = JSONHttpParseUtils.parseforumList(content, mContext);
			}
			result = forumList;
			break;

		// 获取子分版下的问题列表
		case TAG_GET_THREADS_LIST_BY_FORUM:
			requestUrl = RequestUrlUtils.getThreadsListByForum(params);
			content = getContent();
			result = JSONHttpParseUtils.parseThreadsList(content);
			break;

		// 新增问题
		case TAG_ADD_THREADS:
			// postAddThreads returns the response body itself rather than a URL, so getContent is
			// not used here.
			content = RequestUrlUtils.postAddThreads(params);
			result = JSONHttpParseUtils.parseResponse(content);
			break;

		// 新增反馈
		case TAG_ADD_FEEDBACK:
			// Feedback is submitted as a GET, with its data carried in the URL.
			requestUrl = RequestUrlUtils.getAddFeedback(params);
			content = getContent();
			result = JSONHttpParseUtils.parseResponse(content);
			break;

		// 获取日历日期列表
		case GET_PREPAPER_DATE_RM:
			// params[0] must be a String and is sent as "tagtype". If the call fails, jsonRM stays
			// null and is still handed to the parser.
			String paramterRM = (String) params[0];
			HashMap<String, String> paramsRM = new HashMap<String, String>();
			paramsRM.put("tagtype", paramterRM);
			String jsonRM = null;
			try {
				String apiUrlRM = "http://appapi.people.com.cn/i/statuses/getprepaper.json";
				jsonRM = HttpClient.callAPI(apiUrlRM, paramsRM);
			} catch (Exception e) {
				e.printStackTrace();
			}
			result = JSONHttpParseUtils.parsePaperDate(jsonRM);
			break;
		// Same endpoint as GET_PREPAPER_DATE_RM; only the tagtype value supplied by the caller
		// differs.
		case GET_PREPAPER_DATE_JZ:
			String paramterJZ = (String) params[0];
			HashMap<String, String> paramsJZ = new HashMap<String, String>();
			paramsJZ.put("tagtype", paramterJZ);
			String jsonJZ = null;
			try {
				String apiUrlJZ = "http://appapi.people.com.cn/i/statuses/getprepaper.json";
				jsonJZ = HttpClient.callAPI(apiUrlJZ, paramsJZ);
			} catch (Exception e) {
				e.printStackTrace();
			}
			result = JSONHttpParseUtils.parsePaperDate(jsonJZ);
			break;
		// 分享到人民微博 2
		case TAG_SHARE_RM_LOGIN:
			// The result is NetWorkDao's status/data map, not a parsed entity.
			result = NetWorkDao.share2RM_login(params);
			break;
		// 分享到人民微博 3
		case TAG_SHARE_RM:
			result = NetWorkDao.share2RM(params);

			break;
		}
		return result;
	}

	@Override
	protected void onPostExecute(Object result) {
		if (mBindData != null) {
			// Runs on the UI thread, so bindData may update views directly.
			mBindData.bindData(mTag, result);
		}
	}

	@Override
	protected void onCancelled() {
		// For a cancelled task onPostExecute is not called, so bindData never receives a result.
		super.onCancelled();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
	}

}
