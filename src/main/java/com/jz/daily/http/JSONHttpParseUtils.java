/*
 * Turns JSON response text from the server into the app's entity objects: asks, answers, feedback,
 * forums, domains, types, a result Response and a list of date strings. Most entry points first
 * call getData to pull the string under the "data" key, sometimes a second time to reach a nested
 * key, and then hand that text to a parser that builds one entity per array element. Parse
 * failures are printed and turned into a null result rather than thrown, apart from non-JSON
 * exceptions in parseResponse. parseforumList also writes the parsed forums to the local SQLite
 * database and may store the last update time in preferences.
 */
package com.jz.daily.http;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.jz.daily.dao.DBOpenHelper;
import com.jz.daily.dao.Tables;
import com.jz.daily.entey.Answer;
import com.jz.daily.entey.Ask;
import com.jz.daily.entey.AskDomain;
import com.jz.daily.entey.AskType;
import com.jz.daily.entey.FeedBack;
import com.jz.daily.entey.Forum;
import com.jz.daily.entey.Response;
import com.jz.daily.util.CheckUtils;
import com.jz.daily.util.MLog;
import com.jz.daily.util.PreferenceUtils;
import com.jz.daily.util.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName JSONHttpParseUtils
 * @Description 响应数据解析
 */
public class JSONHttpParseUtils {

    /**
     * Key of the envelope around each payload; the one-argument getData reads it, so the parse
     * entry points start from the value under this key.
     */
    public static final String TAG_DATA = "data";
    // *******************返回数据TAG

    public static final String TAG_ERRORMSG = "errorMsg";
    /**
     * Matched case-insensitively against the "result" value in parseResponse; any other value,
     * TAG_FAIL included, leads to no setResult call.
     */
    public static final String TAG_SUCCESS = "success";
    public static final String TAG_FAIL = "fail";

    /**
     * 对应Forum
     */
    public static final String TAG_FORUMS = "forums";
    /**
     * Keys of one forum entry as read by parseforumList; official is read by parseAnswer instead.
     */
    public static final String TAG_OFFICIAL = "official";
    public static final String TAG_FID = "fid";
    public static final String TAG_NAME = "name";
    public static final String TAG_FIRSTCHAR = "firstChar";
    public static final String TAG_FUP = "fup";
    public static final String TAG_HASCHILD = "hasChild";
    /**
     * Boolean flag on the forums payload; when it is false or missing, parseforumList returns null
     * and touches no table.
     */
    public static final String TAG_UPDATE = "update";
    /**
     * Forum payload timestamp, saved under the preference key last_update_time only when the list
     * starts with a top-level forum; parseAnswer also reads this key as an answer field.
     */
    public static final String TAG_LASTUPDATE = "lastupdate";

    /**
     * 对应Ask
     */
    public static final String TAG_ASID = "asid";
    public static final String TAG_TID = "tid";
    public static final String TAG_USERID = "userId";
    public static final String TAG_NICKNAME = "nickName";
    public static final String TAG_FDID = "fdid";
    public static final String TAG_DATELINE = "dateline";
    public static final String TAG_DATELINESHOW = "datelineShow";
    public static final String TAG_RESULT = "result";
    public static final String TAG_INFO = "info";
    public static final String TAG_SUBJECT = "subject";
    public static final String TAG_CONTENT = "content";
    public static final String TAG_SUMMARY = "summary";
    public static final String TAG_ATTACHMENT = "attachment";
    public static final String TAG_ORGANIZATION = "organization";
    public static final String TAG_TYPENAME = "typeName";
    public static final String TAG_DOMAINNAME = "domainName";
    public static final String TAG_DOMAINID = "domainId";
    public static final String TAG_HANDLESTATE = "handleState";

    /**
     * Keys read by parseTypeList; TAG_TYPE_NAME holds the same key text as TAG_TYPENAME, so both
     * read one field.
     */
    public static final String TAG_TYPE_ID = "typeId";
    public static final String TAG_TYPE_NAME = "typeName";

    /**
     * 对应Answer
     */
    public static final String TAG_ANSWERS = "answers";
    public static final String TAG_ASTITLE = "asTitle";
    public static final String TAG_GROUPID = "groupId";
    public static final String TAG_ASCONTENT = "asContent";
    public static final String TAG_IP = "ip";
    public static final String TAG_ANSWERSTATE = "answerState";
    public static final String TAG_FDCONTENT = "fdContent";
    public static final String TAG_LASTUPDATESHOWL = "lastupdateShowl";
    public static final String TAG_FORUMNAME = "forumName";
    public static final String TAG_GROUPNAME = "groupName";
    public static final String TAG_FORUMURL = "forumUrl";
    public static final String TAG_THREADURL = "threadUrl";
    public static final String TAG_ATTACHMENTS = "attachements";


    /**
     * 对应FeedBack
     */
    public static final String TAG_FEEDBACKS = "feedbacks";
    public static final String TAG_FEEDSTATE = "feedState";
    public static final String TAG_SATISFACTION = "satisfaction";
    public static final String TAG_FDORDER = "fdOrder";
    public static final String TAG_THREADSUBJECT = "threadsSubject";

    /**
     * "threads" holds a single ask object under data for parseThreads, while threadsList holds the
     * array read by parseThreadsList.
     */
    public static final String TAG_THREADS = "threads";
    public static final String TAG_THREADSLIST = "threadsList";

    public static final String TAG_DATE = "date";


    /**
     * 通过tag字段得到一个json字符串
     */
    public static String getData(String jsonStr, String tag) {
        // Null comes back for empty input and for text that is not a JSON object; a missing tag
        // gives an empty string from optString, not null. A nested object or array comes back as
        // its JSON text, so calls can chain: on {"data":{"threads":{"tid":"7"}}} this gives
        // {"threads":{"tid":"7"}}, and a second call with "threads" gives {"tid":"7"}.
        if (!CheckUtils.isNoEmptyStr(jsonStr))
            return null;
        try {
            JSONObject mJsonObject = new JSONObject(jsonStr);
            return mJsonObject.optString(tag);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Shorthand for unwrapping the top-level data value; entry points call it first and then parse
     * the result or unwrap again.
     */
    public static String getData(String jsonStr) {
        return getData(jsonStr, TAG_DATA);
    }

    /**
     * 解析最近提问
     */
    public static ArrayList<Ask> parseRecentThreadsForMobile(String data) {
        if (!CheckUtils.isNoEmptyStr(data))
            return null;
        // Here the data value itself is the array of asks, with no extra nesting, unlike
        // parseThreadsList.
        String dataArray = getData(data);
        return parseAskList(dataArray);
    }

    /**
     * 解析提问列表
     */
    public static ArrayList<Ask> parseThreadsList(String data) {
        if (!CheckUtils.isNoEmptyStr(data))
            return null;
        String dataStr = getData(data);
        // The array sits at data.threadsList; if either level is missing, the empty text either
        // fails the check in parseAskList or fails to parse as an array, and both give null.
        String dataArray = getData(dataStr, TAG_THREADSLIST);
        return parseAskList(dataArray);
    }

    /**
     * 解析出提问内容
     */
    public static Ask parseThreads(String data) {
        if (!CheckUtils.isNoEmptyStr(data))
            return null;
        String dataStr = getData(data);
        // The ask is an object at data.threads; analysisAsk turns a missing level into null.
        String askStr = getData(dataStr, TAG_THREADS);
        return analysisAsk(askStr);
    }

    /**
     * json数组解析成提问列表
     */
    public static ArrayList<Ask> parseAskList(String dataArray) {
        // Null stands for a parse failure and for an empty array alike; a non-empty result has one
        // entry per array element, in array order.
        try {
            if (!CheckUtils.isNoEmptyStr(dataArray)) return null;
            JSONArray jsonArray = new JSONArray(dataArray);
            System.out.println(jsonArray.toString());

            if (jsonArray == null) return null;
            int count = jsonArray.length();
            if (count <= 0) return null;

            ArrayList<Ask> mAsks = new ArrayList<Ask>();
            for (int i = 0; i < count; i++) {
                // optJSONObject gives null for an element that is not an object, and parseAsk
                // returns null for it, so the list can hold null entries while staying aligned
                // with the array positions.
                JSONObject mJSONObject = jsonArray.optJSONObject(i);
                Ask mAsk = parseAsk(mJSONObject);
                mAsks.add(mAsk);
            }
            return mAsks;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * jsonObject解析成提问
     */
    public static Ask analysisAsk(String jsonObject) {
        // Used by parseThreads for a single ask; empty or malformed text yields null instead of an
        // exception.
        try {
            if (!CheckUtils.isNoEmptyStr(jsonObject)) return null;
            JSONObject json = new JSONObject(jsonObject);
            return parseAsk(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解析json成提问
     */
    public static Ask parseAsk(JSONObject json) {
        Ask mAsk;
        try {
            // Each field is read with optString, so a missing key gives an empty string and no
            // exception; ids are kept as strings, and summary and content pass through
            // StringUtils.replaceBlank before they are stored.
            if (json == null) return null;

            mAsk = new Ask();
            mAsk.setAsid(json.optString(TAG_ASID));
            mAsk.setDateline(json.optString(TAG_DATELINE));
            mAsk.setFdid(json.optString(TAG_FDID));
            mAsk.setFid(json.optString(TAG_FID));
            mAsk.setForumName(json.optString(TAG_FORUMNAME));
            mAsk.setForumUrl(json.optString(TAG_FORUMURL));
            mAsk.setNickName(json.optString(TAG_NICKNAME));
            mAsk.setOrganization(json.optString(TAG_ORGANIZATION));
            mAsk.setSummary(StringUtils.replaceBlank(json.optString(TAG_SUMMARY)));
            mAsk.setThreadUrl(json.optString(TAG_THREADURL));
            mAsk.setTid(json.optString(TAG_TID));
            mAsk.setUserId(json.optString(TAG_USERID));
            mAsk.setDatelineShow(json.optString(TAG_DATELINESHOW));
            mAsk.setTypeName(json.optString(TAG_TYPENAME));
            mAsk.setSubject(json.optString(TAG_SUBJECT));
            mAsk.setDomainName(json.optString(TAG_DOMAINNAME));
            mAsk.setContent(StringUtils.replaceBlank(json.optString(TAG_CONTENT)));
            mAsk.setHandleState(json.optString(TAG_HANDLESTATE));

            return mAsk;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * json解析成提问领域
     *
     * @Title: parseDomainsList
     */
    public static ArrayList<AskDomain> parseDomainsList(String data) {
        if (!CheckUtils.isNoEmptyStr(data))
            return null;
        String dataArray = getData(data);
        try {
            // The data value must be a JSON array of objects carrying domainId and domainName; an
            // empty array gives null, not an empty list.
            if (!CheckUtils.isNoEmptyStr(dataArray)) return null;
            JSONArray jsonArray = new JSONArray(dataArray);
            System.out.println(jsonArray.toString());

            if (jsonArray == null) return null;
            int count = jsonArray.length();
            if (count <= 0) return null;

            ArrayList<AskDomain> domains = new ArrayList<AskDomain>();
            AskDomain temp;
            JSONObject mJSONObject;
            for (int i = 0; i < count; i++) {
                mJSONObject = jsonArray.optJSONObject(i);
                temp = new AskDomain();
                // optInt yields 0 when domainId is missing or not numeric. A non-object element
                // leaves mJSONObject null, the call throws, and the catch makes the whole method
                // return null instead of skipping that element.
                temp.setId(mJSONObject.optInt(TAG_DOMAINID));
                temp.setName(mJSONObject.optString(TAG_DOMAINNAME));
                domains.add(temp);
            }
            return domains;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * json解析成提问类型
     *
     * @Title: parseTypeList
     */
    public static ArrayList<AskType> parseTypeList(String data) {
        if (!CheckUtils.isNoEmptyStr(data))
            return null;
        String dataArray = getData(data);
        try {
            // Same shape as parseDomainsList but reads typeId and typeName; one non-object element
            // discards the whole list in the same way.
            if (!CheckUtils.isNoEmptyStr(dataArray)) return null;
            JSONArray jsonArray = new JSONArray(dataArray);
            System.out.println(jsonArray.toString());

            if (jsonArray == null) return null;
            int count = jsonArray.length();
            if (count <= 0) return null;

            ArrayList<AskType> types = new ArrayList<AskType>();
            AskType temp;
            JSONObject mJSONObject;
            for (int i = 0; i < count; i++) {
                mJSONObject = jsonArray.optJSONObject(i);
                temp = new AskType();
                temp.setId(mJSONObject.optInt(TAG_TYPE_ID));
                temp.setName(mJSONObject.optString(TAG_TYPE_NAME));
                types.add(temp);
            }
            return types;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * json解析成论坛list，并保存到本地数据库
     *
     * @param mContext 上下文
     */
    public static ArrayList<Forum> parseforumList(String data, Context mContext) {
        if (!CheckUtils.isNoEmptyStr(data)) return null;
        String dataArray = getData(data);

        try {
            // Unlike the other parsers, data here is an object holding update, lastupdate and
            // forums, not the array itself; null or non-object text fails in this constructor and
            // the outer catch returns null.
            JSONObject json = new JSONObject(dataArray);
            boolean needUpdate = json.optBoolean(TAG_UPDATE);
            if (needUpdate) {
                String lastUpdateTime = json.optString(TAG_LASTUPDATE);
                JSONArray mJSONArray = json.optJSONArray(TAG_FORUMS);
                // Reaching the database step needs update true and at least one forum, so
                // mList.get(0) below always has an element.
                if (mJSONArray == null) return null;
                int count = mJSONArray.length();
                if (count <= 0) return null;

                ArrayList<Forum> mList = new ArrayList<Forum>();
                JSONObject mJSONObject;
                Forum temp;
                for (int i = 0; i < count; i++) {
                    // A non-object element leaves mJSONObject null, so the next reads throw and
                    // the outer catch returns null before anything is written.
                    mJSONObject = mJSONArray.optJSONObject(i);
                    temp = new Forum();
                    temp.setFid(mJSONObject.optInt(TAG_FID));
                    temp.setName(mJSONObject.optString(TAG_NAME));
                    temp.setHasChild(mJSONObject.optInt(TAG_HASCHILD));
                    temp.setFup(mJSONObject.optInt(TAG_FUP));
                    temp.setFirstChar(mJSONObject.optString(TAG_FIRSTCHAR));
                    MLog.s(temp.toString());
                    mList.add(temp);
                }

                SQLiteDatabase mSQLiteDatabase = null;
                try {
                    // Locking on DBOpenHelper.class serializes this write with any other code that
                    // synchronizes on the same class object; the database is opened inside the
                    // lock and closed in finally after it.
                    synchronized (DBOpenHelper.class) {
                        mSQLiteDatabase = DBOpenHelper.getDB(mContext);
                        // The first forum alone decides the mode. Example: if forums[0] has fup 0,
                        // the table is dropped, rebuilt from this list and the lastupdate text is
                        // stored; if forums[0] has fup 12, the rows go to updateTable on the
                        // existing table and the stored time stays as it was.
                        if (mList.get(0).getFup() == 0) {// 包含最顶层节点，需要删除旧数据
                            Tables.ForumTable.dropTable(mSQLiteDatabase);
                            Tables.ForumTable.updateTable(mSQLiteDatabase, mList);
                            
                            PreferenceUtils.saveStringPreference("last_update_time", lastUpdateTime, mContext);// 保存本次更新论坛版块时间
                        } else {
                            Tables.ForumTable.updateTable(mSQLiteDatabase, mList);
                        }
                    }
                
                } catch (Exception e) {
                    // A database failure still hands back the parsed list, so callers get the
                    // forums even when the write did not complete; finally still closes the
                    // handle.
                    return mList;
                } finally {
                    if (mSQLiteDatabase != null) {
                        mSQLiteDatabase.close();
                    }
                }
                return mList;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解析结果对象
     */
    public static Response parseResponse(String data) {
        // response stays null when the payload is empty or not a JSON object. Only JSONException
        // is caught here; other exceptions reach the caller.
        Response response = null;
        try {
            if (!CheckUtils.isNoEmptyStr(data))
                return null;
            data = getData(data);
            if (!CheckUtils.isNoEmptyStr(data))
                return null;
            JSONObject dataJson = new JSONObject(data);
            // A Response is created only after the object parses, so a non-null return always came
            // from valid JSON under data.
            response = new Response();
            String result = dataJson.optString(TAG_RESULT);
            // Example: result "Success" or "SUCCESS" sets result to true; "fail", a missing key or
            // any other text makes no setResult call, so the Response keeps its default.
            if (TAG_SUCCESS.equalsIgnoreCase(result)) {
                response.setResult(true);
            }
            // The message is taken only from info.errorMsg, when info is an object and
            // CheckUtils.isNoEmptyStr accepts the text; otherwise setMessage is not called.
            JSONObject msgJson = dataJson.optJSONObject(TAG_INFO);
            if (msgJson != null) {
                String msgStr = msgJson.optString(TAG_ERRORMSG);
                if (CheckUtils.isNoEmptyStr(msgStr)) {
                    response.setMessage(msgStr);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * 按照json数据，解析获取answers
     */
    public static ArrayList<Answer> parseAnswers(String data) {
        if (!CheckUtils.isNoEmptyStr(data))
            return null;
        String dataStr = getData(data);
        // Answers are nested at data.answers and go through the same array handling as asks.
        String answersStr = getData(dataStr, TAG_ANSWERS);
        return parseAnswerList(answersStr);
    }

    /**
     * json解析成回答列表
     */
    public static ArrayList<Answer> parseAnswerList(String dataArray) {
        try {
            if (!CheckUtils.isNoEmptyStr(dataArray)) return null;
            JSONArray jsonArray = new JSONArray(dataArray);
            System.out.println(jsonArray.toString());

            if (jsonArray == null) return null;
            int count = jsonArray.length();
            if (count <= 0) return null;

            ArrayList<Answer> mAnswers = new ArrayList<Answer>();
            for (int i = 0; i < count; i++) {
                // A non-object element gives null here; parseAnswer then returns null, so the list
                // keeps a null at that position.
                JSONObject mJSONObject = jsonArray.optJSONObject(i);
                Answer mAnswer = parseAnswer(mJSONObject);
                mAnswers.add(mAnswer);
            }
            return mAnswers;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * json解析回答
     */
    public static Answer parseAnswer(JSONObject json) {
        Answer mAnswer;
        try {

            // There is no null check on json. A null argument fails on the next line and is caught
            // below, so the result is null.
            mAnswer = new Answer();
            // Every field is copied as a string with optString, so missing keys become empty
            // strings; unlike parseAsk, summary and content are stored without replaceBlank.
            mAnswer.setAsid(json.optString(TAG_ASID));
            mAnswer.setTid(json.optString(TAG_TID));
            mAnswer.setFid(json.optString(TAG_FID));
            mAnswer.setAsTitle(json.optString(TAG_ASTITLE));
            mAnswer.setOrganization(json.optString(TAG_ORGANIZATION));
            mAnswer.setOfficial(json.optString(TAG_OFFICIAL));
            mAnswer.setAsContent(json.optString(TAG_ASCONTENT));
            mAnswer.setDateline(json.optString(TAG_DATELINE));
            mAnswer.setIp(json.optString(TAG_IP));
            mAnswer.setGroupId(json.optString(TAG_GROUPID));
            mAnswer.setUserId(json.optString(TAG_USERID));
            mAnswer.setNickName(json.optString(TAG_NICKNAME));
            mAnswer.setAnswerState(json.optString(TAG_ANSWERSTATE));
            mAnswer.setAttachment(json.optString(TAG_ATTACHMENT));
            mAnswer.setFdid(json.optString(TAG_FDID));
            mAnswer.setLastupdate(json.optString(TAG_LASTUPDATE));
            mAnswer.setDatelineShow(json.optString(TAG_DATELINESHOW));
            mAnswer.setLastupdateShowl(json.optString(TAG_LASTUPDATESHOWL));
            mAnswer.setForumName(json.optString(TAG_FORUMNAME));
            mAnswer.setSubject(json.optString(TAG_SUBJECT));
            mAnswer.setContent(json.optString(TAG_CONTENT));
            mAnswer.setFdContent(json.optString(TAG_FDCONTENT));
            mAnswer.setGroupName(json.optString(TAG_GROUPNAME));
            mAnswer.setAttachements(json.optString(TAG_ATTACHMENTS));
            mAnswer.setForumUrl(json.optString(TAG_FORUMURL));
            mAnswer.setThreadUrl(json.optString(TAG_THREADURL));
            mAnswer.setSummary(json.optString(TAG_SUMMARY));

        } catch (Exception e) {
            e.printStackTrace();
            mAnswer = null;
        }
        return mAnswer;
    }

    /**
     * 按照json数据，解析获取feedbacks
     *
     * @Return the feedbackList
     */
    public static ArrayList<FeedBack> parseFeedBacks(String data) {
        if (!CheckUtils.isNoEmptyStr(data))
            return null;
        String dataStr = getData(data);
        // Feedbacks sit at data.feedbacks; a missing level ends in null from parseFeedBackList.
        String feedbacksStr = getData(dataStr, TAG_FEEDBACKS);
        return parseFeedBackList(feedbacksStr);
    }

    /**
     * json解析成feedBack列表
     */
    public static ArrayList<FeedBack> parseFeedBackList(String dataArray) {
        try {
            if (!CheckUtils.isNoEmptyStr(dataArray)) return null;
            JSONArray jsonArray = new JSONArray(dataArray);
            System.out.println(jsonArray.toString());

            if (jsonArray == null) return null;
            int count = jsonArray.length();
            if (count <= 0) return null;

            ArrayList<FeedBack> mFeedbacks = new ArrayList<FeedBack>();
            for (int i = 0; i < count; i++) {
                // As with answers, a non-object element becomes a null entry rather than ending
                // the parse.
                JSONObject mJSONObject = jsonArray.optJSONObject(i);
                FeedBack mFeedBack = parseFeedBack(mJSONObject);
                mFeedbacks.add(mFeedBack);
            }
            return mFeedbacks;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * json解析成反馈
     */
    public static FeedBack parseFeedBack(JSONObject json) {
        FeedBack mFeedBack;
        try {
            // As in parseAnswer, a null json is caught below and gives null.
            mFeedBack = new FeedBack();
            mFeedBack.setFdid(json.optString(TAG_FDID));
            mFeedBack.setTid(json.optString(TAG_TID));
            mFeedBack.setFdContent(json.optString(TAG_FDCONTENT));
            mFeedBack.setDateline(json.optString(TAG_DATELINE));
            mFeedBack.setIp(json.optString(TAG_IP));
            mFeedBack.setUserId(json.optString(TAG_USERID));
            mFeedBack.setNickName(json.optString(TAG_NICKNAME));
            mFeedBack.setFeedState(json.optString(TAG_FEEDSTATE));
            mFeedBack.setAttachment(json.optString(TAG_ATTACHMENT));
            mFeedBack.setSatisfaction(json.optString(TAG_SATISFACTION));
            mFeedBack.setFdOrder(json.optString(TAG_FDORDER));
            // info is read as text here, so an object value arrives as its JSON string.
            mFeedBack.setInfo(json.optString(TAG_INFO));
            mFeedBack.setThreadsSubject(json.optString(TAG_THREADSUBJECT));
            mFeedBack.setDatelineShow(json.optString(TAG_DATELINESHOW));
            mFeedBack.setAttachements(json.optString(TAG_ATTACHMENTS));
            mFeedBack.setForumName(json.optString(TAG_FORUMNAME));
            mFeedBack.setForumUrl(json.optString(TAG_FORUMURL));
            mFeedBack.setThreadUrl(json.optString(TAG_THREADURL));

        } catch (Exception e) {
            e.printStackTrace();
            mFeedBack = null;
        }
        return mFeedBack;
    }

    // 每项取出"date"字段，组成日期列表
    public static ArrayList<String> parsePaperDate(String data) {
        try {
            // Takes the array text directly, without unwrapping data, and returns the date value
            // of each element in order.
            if (!CheckUtils.isNoEmptyStr(data)) return null;
            JSONArray jsonArray = new JSONArray(data);
            System.out.println(jsonArray.toString());

            if (jsonArray == null) return null;
            int count = jsonArray.length();
            if (count <= 0) return null;

            ArrayList<String> mStrings = new ArrayList<String>();
            for (int i = 0; i < count; i++) {
                // A non-object element leaves mJSONObject null, the call below throws, and the
                // catch returns null for the whole list; a missing date key adds an empty string.
                JSONObject mJSONObject = jsonArray.optJSONObject(i);
                MLog.s(mJSONObject.optString("date"));
                mStrings.add(mJSONObject.optString("date"));
            }
            return mStrings;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }
}
