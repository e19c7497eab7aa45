/*
 * Keeps per-user state in two stores: a list of comment ids serialized to a file through
 * FileUtils, and flags and strings in preferences through PreferenceUtils. It also turns numeric
 * action codes into labels. saveCommentId changes the list it is given and then rewrites the whole
 * file, so callers should pass the list returned by getCommentIdList; otherwise ids saved earlier
 * are lost. logOff removes eight preference keys, among them the login flag that isLogined reads.
 */
package com.jz.daily.manager;

import android.content.Context;

import com.jz.daily.util.FileUtils;
import com.jz.daily.util.PreferenceUtils;

import java.util.ArrayList;

public class UserManager {
	
	/**存放评论列表id**/
	public static final String USER_COMMENT_IDS = "user_comment_ids";
	/**存放第一次安装**/
	public static final String USER_FIRST_INSTALL = "user_first_install";
	/**存放公众登录状态**/
	public static final String USER_PEOPLE_LOGIN = "isPeopleLogin";
	 
	/**
	 * Codes 1, 2, 5, 6, 7, 8 and 9 each have a label; 3, 4 and every other value fall to
	 * "UNKNOWN", so the result is never null.
	 */
	public static String actionToString(int action) {
		String value = null;
		switch (action) {
		case 1:
			value = "ACTION_AUTHORIZING";
			break;
		case 2:
			value = "ACTION_GETTING_FRIEND_LIST";
			break;
		case 9:
			value = "ACTION_SHARE";
			break;
		case 5:
			value = "ACTION_SENDING_DIRECT_MESSAGE";
			break;
		case 6:
			value = "ACTION_FOLLOWING_USER";
			break;
		case 7:
			value = "ACTION_TIMELINE";
			break;
		case 8:
			value = "ACTION_USER_INFOR";
			break;
		default:
			value = "UNKNOWN";
			break;
		}
		return value;
	}
	public static void saveCommentId(String id, ArrayList<String> data){
		// The id is appended to the caller's list, with no check for duplicates, and then the file
		// is overwritten with the full list; a null list throws before anything is written.
		String url = FileUtils.getFileUrl(UserManager.USER_COMMENT_IDS);
		data.add(id);
		FileUtils.serializeObject(url, data);
	}
	public static ArrayList<String> getCommentIdList(){
		String url = FileUtils.getFileUrl(UserManager.USER_COMMENT_IDS);
		// The cast to ArrayList is checked at runtime, but the String element type is not, so
		// wrong element types only fail when elements are read.
		return (ArrayList<String>) FileUtils.unserializeObject(url);
	}
	
	public static boolean isFirstInstall(Context context){
		// Defaults to true, so it reads true until saveFirstInstall stores false; nothing in this
		// class stores true again.
		return PreferenceUtils.getBoolPreference(UserManager.USER_FIRST_INSTALL, true, context);
	}
	
	public static void saveFirstInstall(Context context){
		PreferenceUtils.saveBoolPreference(UserManager.USER_FIRST_INSTALL, false, context);
	}
	
	//是否公众号登录
	public static boolean isPeopleLogin(Context context){
		return PreferenceUtils.getBoolPreference(UserManager.USER_PEOPLE_LOGIN, false, context);
	}
	
	//设置公众号登录状态
	public static void setPeopleLogin(Context context,boolean peopleLogin){
		PreferenceUtils.saveBoolPreference(UserManager.USER_PEOPLE_LOGIN,peopleLogin, context);
	}
	//判断是否登录
	public static boolean isLogined(Context context){
		// Uses the same "isLoing" key that logOff removes; no method here sets it.
		return PreferenceUtils.getBoolPreference("isLoing", false, context);
	}
	
	//获取用户名
		public static String getUserName(Context context){
			return PreferenceUtils.getStringPreference("username", "", context);
		}
		
    //退出账号
	public static void logOff() {
		PreferenceUtils.removePreference("username");
		PreferenceUtils.removePreference("useravatar");
		PreferenceUtils.removePreference("user_id");
		PreferenceUtils.removePreference("isLoing");
		PreferenceUtils.removePreference("cookie");
		PreferenceUtils.removePreference("oType");
		PreferenceUtils.removePreference("userType");
		PreferenceUtils.removePreference(UserManager.USER_PEOPLE_LOGIN);
	}
}
