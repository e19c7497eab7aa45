/*
 * Fetches the fixed Weibo.ACCOUNT profile and its timeline from the Sina Weibo open API and maps
 * the JSON into UserInfo and WeiboContent. Every request goes through get, which takes a HttpBot
 * from HttpClient and closes it afterwards. Profile calls let exceptions propagate. Timeline calls
 * catch them and return null, so callers must check for null instead of catching.
 */
package com.jz.daily.sinaweibo;

import com.jz.daily.http.HttpBot;
import com.jz.daily.http.HttpClient;
import com.jz.daily.util.CommonUtils;
import com.jz.daily.util.MLog;
import com.jz.daily.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 本报新浪微博账号：账号信息（粉丝、关注、微博数）和微博列表，走新浪微博开放平台接口
 */
public class SxrbUtil {

	private static final String USER_SHOW_URL = "http://api.example/2/users/show.json";
	private static final String USER_TIMELINE_URL = "http://api.example/2/statuses/user_timeline.json";

	/**
	 * 不带access_token取本报账号信息
	 */
	public static UserInfo getUserInfo() throws Exception {
		return getUserInfoByToken(null);
	}

	/**
	 * 带access_token取本报账号信息，following为当前用户是否已关注
	 */
	public static UserInfo getUserInfoByToken(String accessToken) throws Exception {
		// The account name is URL-encoded because it is not ASCII, and the token parameter is
		// appended only when a token is present.
		JSONObject obj = new JSONObject(get(USER_SHOW_URL + "?screen_name="
				+ StringUtils.encodeURL(Weibo.ACCOUNT) + tokenParam(accessToken)));
		UserInfo userInfo = new UserInfo();
		// getInt throws if a count is missing, which fails the whole call.
		userInfo.setFollowers_count(obj.getInt("followers_count"));
		userInfo.setFriends_count(obj.getInt("friends_count"));
		// Read as a string; getString also accepts a JSON number.
		userInfo.setStatuses_count(obj.getString("statuses_count"));
		// optBoolean yields false when the field is absent.
		userInfo.setFollowing(obj.optBoolean("following"));
		return userInfo;
	}

	/**
	 * 最新的count条微博，失败时返回null
	 */
	public static List<WeiboContent> getWeiboList(int count) {
		return getTimeline("&count=" + count);
	}

	/**
	 * maxId那条之前的count条微博（加载更多）。接口的max_id包含那条本身，所以从maxId-1取起，失败时返回null
	 */
	public static List<WeiboContent> getWeiboListUpdate(int count, String accessToken, long maxId) {
		// For example, maxId 1000 sends max_id=999, so the oldest weibo already shown is not
		// fetched again.
		return getTimeline("&count=" + count + "&max_id=" + (maxId - 1) + tokenParam(accessToken));
	}

	private static List<WeiboContent> getTimeline(String params) {
		try {
			JSONArray statuses = new JSONObject(get(USER_TIMELINE_URL + "?screen_name="
					+ StringUtils.encodeURL(Weibo.ACCOUNT) + params)).getJSONArray("statuses");
			List<WeiboContent> list = new ArrayList<WeiboContent>();
			for (int i = 0; i < statuses.length(); i++) {
				// An empty statuses array gives an empty list. That differs from the null returned
				// on any failure, including a single bad item.
				list.add(parseWeibo(statuses.getJSONObject(i)));
			}
			return list;
		} catch (Exception e) {
			MLog.s("weibo timeline:::" + e);
			return null;
		}
	}

	private static WeiboContent parseWeibo(JSONObject obj) throws Exception {
		WeiboContent weibo = new WeiboContent();
		// idstr and created_at use getString, so an item lacking either one aborts the whole list;
		// the other fields default to an empty string or 0.
		weibo.setIdstr(obj.getString("idstr"));
		weibo.setCreated_at(obj.getString("created_at"));
		weibo.setText(obj.optString("text"));
		weibo.setReposts_count(obj.optInt("reposts_count"));
		weibo.setComments_count(obj.optInt("comments_count"));
		weibo.setBmiddle_pic(obj.optString("bmiddle_pic"));
		weibo.setOriginal_pic(obj.optString("original_pic"));
		// The retweet fields stay null unless retweeted_status exists, so null marks a weibo that
		// is not a repost.
		JSONObject retweeted = obj.optJSONObject("retweeted_status");
		if (retweeted != null) {
			weibo.setRetweeted_status_content(retweeted.optString("text"));
			JSONObject user = retweeted.optJSONObject("user");
			if (user != null) {
				weibo.setRetweeted_status_screen_name(user.optString("screen_name"));
			}
			weibo.setRetweeted_status_thumbnail_pic(retweeted.optString("thumbnail_pic"));
			weibo.setRetweeted_status_original_pic(retweeted.optString("original_pic"));
		}
		return weibo;
	}

	private static String tokenParam(String accessToken) {
		// Blank per CommonUtils.isStrBlank gives ""; otherwise "abc" gives "&access_token=abc".
		return CommonUtils.isStrBlank(accessToken) ? "" : "&access_token=" + StringUtils.encodeURL(accessToken);
	}

	private static String get(String url) throws Exception {
		HttpBot http = HttpClient.getHttpBot();
		// Closing after each call means no connection is kept between requests.
		try {
			return http.get(url);
		} finally {
			http.close();
		}
	}
}
