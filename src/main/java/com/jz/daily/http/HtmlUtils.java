/*
 * Fills an HTML page template from the app's assets with article text and display settings, strips
 * image tags from HTML, and turns related items, comments and a survey into JSON text for a page
 * to render. The placeholders it replaces and the JavaScript functions it calls through the
 * WebView must match names the page defines. A failed JSON put is logged and then skipped or left
 * partly filled, never thrown.
 */
package com.jz.daily.http;

import android.content.Context;
import android.webkit.WebView;

import com.jz.daily.entey.AboutCommentEntry;
import com.jz.daily.entey.Survey;
import com.jz.daily.entey.TextCommentItem;
import com.jz.daily.util.MLog;
import com.jz.daily.util.StringUtils;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class HtmlUtils {

	/**
	 * 常量
	 */
	public final static int BIG_TEXT = 26;
	public final static int MIDDLE_TEXT = 19;
	public final static int SMALL_TEXT = 16;

	/**
	 * 内容替换
	 */
	public static String getReplaceContent(Context context, String title,String content,int size, boolean isHaveImg) {
		// Each replace swaps every occurrence of its placeholder, and a null title or content
		// becomes an empty string, so no placeholder text is left in the page.
		String basicTemplate = StringUtils.readFromAssets(context, "index.html");
		if(title !=null) {
			basicTemplate = basicTemplate.replace("{!*VIDEO*!}", title);
		} else {
			basicTemplate = basicTemplate.replace("{!*VIDEO*!}", "");
		}
		
		if(content !=null) {
			basicTemplate = basicTemplate.replace("{!*CONTENT*!}", content);
		} else {
			basicTemplate = basicTemplate.replace("{!*CONTENT*!}", "");
		}
		basicTemplate = basicTemplate.replace("{!*FontSize*!}", size+"");
		// The flag is inverted: isHaveImg true writes "false", false writes "true".
		basicTemplate = basicTemplate.replace("{!*IMAGEMODE*!}", (!isHaveImg)+ "");
		return basicTemplate;

	}
	/**
	 * 解析正则表达式图片问题
	 */
	public static String getPartternConten(Context context, String content) {
		// Group 1 runs from "<img" to the quote before the src value and group 2 is the value; the
		// match then runs lazily to the first '>', so '<p>a<img src="x.jpg" /></p>' becomes
		// '<p>a</p>'. Tags whose src is unquoted do not match and stay.
		String parten = "(<img\\s*[^>]*?src\\s*=\\s*['\"])([^\"']+)[\"']\\s*.*?>";
		Pattern p = Pattern.compile(parten);
		return p.matcher(content).replaceAll("");
	}

	public static void setTextSize(WebView webView, int textSize) {
		// The page loaded in the WebView must define setFontSize for this call to have an effect.
		webView.loadUrl("javascript:setFontSize(" + (textSize) + ")");
	}

	public static void setImgMode(WebView webView, boolean isOpen) {
		webView.loadUrl("javascript:setImg(" + isOpen + ")");
	}

	/**
	 * Builds JSON array text of objects with doingsId and content; ArrayList.toString joins them
	 * with ", ", and an empty list gives "[]". An item whose put fails is left out.
	 */
	public static String generateAboutData(
			ArrayList<AboutCommentEntry> mAboutList) {
		JSONObject obj;
		ArrayList<JSONObject> mAboutJsList = new ArrayList<JSONObject>();
		for (int i = 0; i < mAboutList.size(); i++) {
			AboutCommentEntry item = mAboutList.get(i);
			obj = new JSONObject();
			try {
				obj.put("doingsId", item.getItemId());
				obj.put("content", item.getTitle());
				mAboutJsList.add(obj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return mAboutJsList.toString();
	}

	public static ArrayList<JSONObject> generateCommentData(
			ArrayList<TextCommentItem> mCommentList,
			ArrayList<String> currentCommentIds) {
		JSONObject obj;
		int size = mCommentList.size();
		// Only the first ten comments are sent: 25 comments give size 10, and 4 stay 4.
		if (size > 10)
			size = 10;
		ArrayList<JSONObject> mCommentJsList = new ArrayList<JSONObject>();
		for (int i = 0; i < size; i++) { // 默认评论只放10条
			TextCommentItem item = mCommentList.get(i);
			String commentId = item.getComment_id();
			obj = new JSONObject();
			try {
				obj.put("doingsId", commentId);
				// An empty user name is replaced by a fixed display name.
				if(item.getUser().getName().length()>0){
					obj.put("source", item.getUser().getName());
				}else{
					obj.put("source", "示例新闻手机网友");
				}
				String time = item.getTime();
				obj.put("ctime",time);
				// iscmt is 1 only when this comment's id is in currentCommentIds; a null list
				// marks every comment 0.
				if (currentCommentIds != null
						&& currentCommentIds.contains(commentId)) {
					obj.put("iscmt", 1);
				} else {
					obj.put("iscmt", 0);
				}
				obj.put("cmtnum", item.getLike_num());
				obj.put("ccontent", item.getContent());
				obj.put("reply_content", item.getReplyContent());
				obj.put("reply_time", item.getReplyTime());
				obj.put("area", item.getReplyArea());
				obj.put("reply_name", item.getReplyName());
				MLog.s(obj.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The object is added even when a put failed, so it may hold only the fields set
			// before the failure.
			mCommentJsList.add(obj);
		}

		return mCommentJsList;
	}
	
	/**
	 * Returns the survey fields plus hadSurvey as JSON text, or null when item is null or a put
	 * fails.
	 */
	public static String getJsonSurvey(Survey item,boolean isSurveyed){
        if(item!=null){
            JSONObject obj = new JSONObject();
          try {
        	obj.put("is_insertsur", item.isInsertsur());
        	obj.put("is_multiple", item.isMultiple());
        	obj.put("is_endearly", item.isEndearly());
        	obj.put("is_showresult", item.isShowResult());
        	obj.put("survey_style", item.getSurveyStyle());
        	obj.put("answer", item.getAnswer());
        	obj.put("survey_choice", item.getSurveyChoice());
        	obj.put("docid", item.getDocId());
        	obj.put("survey_endtime", item.getSurveyEndTime());
        	obj.put("survey_question", item.getSurveyQuestion());
        	obj.put("hadSurvey", isSurveyed);
        	MLog.s(obj.toString());
        	return  obj.toString();
        } catch (JSONException e) {
        	e.printStackTrace();
           }
           
        }
		return null;
	
	}
	public static String getVideoHtml(String img){
		String html="";
		// img goes into the src attribute unescaped; the link calls playVideo on a JavaScript
		// object named video that the WebView must expose.
		html="<div id='videobox'>"+
		"<a href='#' onclick='window.video.playVideo()'>"+
		"<img class='ivideo' src='"+img+"'>"+
		"<span></span>"+
		"</a>"+
		"</div>";
		return html ;
	}
}
