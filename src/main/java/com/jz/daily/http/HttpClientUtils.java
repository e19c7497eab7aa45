/*
 * Static network calls for the news app. Each method fills a parameter map, sends it through
 * HttpClient.callAPI to one of the service's JSON endpoints, and turns the reply into entry
 * objects, mostly with HttpParseUtils. The list loaders share one cache-first pattern. They read
 * the list last saved by FileUtils under a key made of a prefix and the tag id, and hand it to the
 * shared App at once. They replace both the App field and the file only when the fresh list passes
 * a size check. A failed check clears the App field only on a mobile connection; otherwise, and on
 * any exception, the cached list stays. Failures come back as null, false or the cached list,
 * never as thrown exceptions, except in getActList.
 */
package com.jz.daily.http;

import android.util.Log;

import com.jz.daily.base.App;
import com.jz.daily.entey.AboutCommentEntry;
import com.jz.daily.entey.CommentListEntry;
import com.jz.daily.entey.CoverItemEntry;
import com.jz.daily.entey.GroupTopicEntry;
import com.jz.daily.entey.LivingItemEntry;
import com.jz.daily.entey.NewsItem;
import com.jz.daily.entey.PaperImage;
import com.jz.daily.entey.RecommendEntry;
import com.jz.daily.entey.SearchKeywordEntry;
import com.jz.daily.entey.SearchListEntry;
import com.jz.daily.entey.SlidingMenuItem;
import com.jz.daily.entey.Survey;
import com.jz.daily.entey.TextCommentItem;
import com.jz.daily.entey.TopicItemEntry;
import com.jz.daily.entey.UserItemEntry;
import com.jz.daily.entey.VersionEntryItem;
import com.jz.daily.manager.UserManager;
import com.jz.daily.util.CheckUtils;
import com.jz.daily.util.CommonUtils;
import com.jz.daily.util.FileUtils;
import com.jz.daily.util.MLog;
import com.jz.daily.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no state of its own. Every result is either returned or pushed into App setters, so
 * whichever call finishes last decides what App holds for a given field.
 */
public class HttpClientUtils {
    /**
     * Full first-page load of a tag's news list, cached under "news_update" plus tagId, so tag
     * "12" reads and writes "news_update12". The reply must parse to more than one item to count,
     * so a one-item reply is handled like an empty one.
     */
    public static ArrayList<NewsItem> updateNewsList(App app, String tagId, String tagtype,
                                                     int scontent) {
        String newsPath = FileUtils.getFileUrl("news_update" + tagId);
        ArrayList<NewsItem> newsData = (ArrayList<NewsItem>) FileUtils
                .unserializeObject(newsPath);
        // The saved list is published before the request starts, so the App holds the previous
        // list for the whole time the call is running.
        app.setNewsData(newsData);
        HashMap<String, String> newParam = new HashMap<String, String>();
        newParam.put("type", "1");
        newParam.put("tagid", tagId);
        newParam.put("tagtype", tagtype);
        // scontent is sent as its decimal text, e.g. 3 becomes "3".
        newParam.put("scontent", scontent + "");
        try {
            String newsJsonStr = HttpClient.callAPI(
                    "http://api.example/i/statuses/getlist.json", newParam);
            MLog.d("tagid的数据：" + newsJsonStr);
            ArrayList<NewsItem> newsList = HttpParseUtils
                    .getNewsList(newsJsonStr, false);
            // Success needs a non-null list of at least two items from a non-empty reply. Only
            // then are the App field and the file replaced, so a poor fetch never overwrites the
            // saved copy.
            if (newsList != null && newsList.size() > 1 && newsJsonStr.length() > 0) {
                app.setNewsData(newsList);
                FileUtils.serializeObject(newsPath, newsList);
                newsData = newsList;

            } else if (CommonUtils.isMobileNetworkConnected()) {
                app.setNewsData(null);
                newsData = null;
            }
        } catch (Exception e) {
            Log.e("wdp", "newsData exception :" + e);
            app.setNewsData(newsData);
            e.printStackTrace();
        }
        return newsData;
    }

    /**
     * Paged variant cached under "news_update_type" plus tagId, which also sends data, page_start
     * and page_length; page_start 20 and page_length 10 go out as "20" and "10". There is no size
     * check here: whatever getNewsListByType returns, even an empty or null list, is published and
     * saved.
     */
    public static ArrayList<NewsItem> updateNewsListByType(App app, String tagId, String tagType,
                                                           int scontent, String data, int page_start, int page_length, boolean isLoadMore) {
        ArrayList<NewsItem> newsList = null;
        String path = FileUtils.getFileUrl("news_update_type" + tagId);
        ArrayList<NewsItem> newsData = (ArrayList<NewsItem>) FileUtils
                .unserializeObject(path);
        app.setNewsData(newsData);
        HashMap<String, String> newParam = new HashMap<String, String>();
        newParam.put("type", "1");
        newParam.put("tagid", tagId);
        newParam.put("tagtype", tagType);
        newParam.put("scontent", scontent + "");
        newParam.put("data", data);
        newParam.put("page_start", page_start + "");
        newParam.put("page_length", page_length + "");
        try {
            String newsJsonStr = HttpClient.callAPI(
                    "http://api.example/i/statuses/getlist.json", newParam);
            MLog.d("tagid的数据" + newsJsonStr);
            // isLoadMore is only handed to the parser; how it changes the list is decided inside
            // HttpParseUtils.
            newsList = HttpParseUtils.getNewsListByType(newsJsonStr, isLoadMore);
            app.setNewsData(newsList);
            FileUtils.serializeObject(path, newsList);
        } catch (Exception e) {
            Log.e("wdp", "newsData exception :" + e);
            e.printStackTrace();
        }
        // On an exception newsList is still null, so the caller gets null while App keeps the
        // cached list published at the start.
        return newsList;
    }

    /**
     * Focus-image list for a tag, cached under "newSfocus" plus tagId. Unlike the news lists, a
     * single parsed image (size > 0) is enough to replace the cache.
     */
    public static ArrayList<NewsItem> updateFocusImgList(App app, String tagId) {
        String focusPath = FileUtils.getFileUrl("newSfocus" + tagId);
        ArrayList<NewsItem> focusImgData = (ArrayList<NewsItem>) FileUtils
                .unserializeObject(focusPath);
        app.setFocusImgData(focusImgData);
        HashMap<String, String> focusImgParam = new HashMap<String, String>();
        focusImgParam.put("type", "1");
        focusImgParam.put("tagid", tagId);
        try {
            String foucusImgStr = HttpClient.callAPI(
                    "http://api.example/i/statuses/getfocus.json", focusImgParam);
            ArrayList<NewsItem> focusImgList = HttpParseUtils
                    .getFocusImgList(foucusImgStr);
            if (focusImgList != null && focusImgList.size() > 0 && foucusImgStr.length() > 0) {
                app.setFocusImgData(focusImgList);
                FileUtils.serializeObject(focusPath, focusImgList);
                focusImgData = focusImgList;
            } else if (CommonUtils.isMobileNetworkConnected()) {
                app.setFocusImgData(null);
                focusImgData = null;
            }
        } catch (Exception e) {
            Log.e("wdp", "focusImgList exception :" + e);
            app.setFocusImgData(focusImgData);
            e.printStackTrace();
        }
        return focusImgData;
    }

    /**
     * Item detail loader cached under "TextDetail" plus itemId. The App text-detail field is set
     * from the cache before the request and again on an exception. A fresh list goes only to the
     * file and the return value.
     */
    public static ArrayList<NewsItem> getTextDetailByItemId(String itemId) {
        String textPath = FileUtils.getFileUrl("TextDetail" + itemId);
        ArrayList<NewsItem> listData = (ArrayList<NewsItem>) FileUtils.unserializeObject(textPath);
        App.getInstance().setTextDetailData(listData);
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("itemid", itemId + "");
        try {
            String jsonStr = HttpClient.callAPI("http://api.example/i/statuses/detail.json", param);
            ArrayList<NewsItem> list = HttpParseUtils.getTextDetailList(jsonStr);
            // A list that CheckUtils.isEmptyList rejects leaves both the file and listData
            // untouched, so the caller gets the cached list.
            if (!CheckUtils.isEmptyList(list)) {
                FileUtils.serializeObject(textPath, list);
                listData = list;
            }
        } catch (Exception e) {
            App.getInstance().setTextDetailData(listData);
            e.printStackTrace();
        }
        return listData;
    }

    /**
     * Related-items request for one item, capped by the fixed count of five. Returns the parser's
     * list, or null on any exception, and keeps no cache.
     */
    public static ArrayList<AboutCommentEntry> getAboutCommentListByItemId(String itemId) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("itemid", itemId + "");
        param.put("count", "5");
        try {
            String jsonStr = HttpClient.callAPI("http://api.example/i/statuses/itemrecommend.json", param);
            return HttpParseUtils.getAboutCommentList(jsonStr);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Uses the same hot-comment endpoint as getHotCommentListByItemId, but asks for five entries
     * and parses them into TextCommentItem rows.
     */
    public static ArrayList<TextCommentItem> getTextCommentListByItemId(String itemId) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("itemid", itemId + "");
        param.put("count", "5");
        try {
            String jsonStr = HttpClient.callAPI("http://api.example/i/comments/hotcomments.json", param);
            return HttpParseUtils.getTextCommentList(jsonStr);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Hot-comment page for an item, with maxId sent as the paging cursor and no count parameter.
     * Results are parsed into CommentListEntry rows; null on any exception.
     */
    public static ArrayList<CommentListEntry> getHotCommentListByItemId(String itemId, String maxId) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("itemid", itemId + "");
        // Joining with "" turns a null maxId into the text "null" rather than leaving the key out.
        param.put("maxid", maxId + "");
        try {
            String jsonStr = HttpClient.callAPI("http://api.example/i/comments/hotcomments.json", param);
            return HttpParseUtils.getHotCommentList(jsonStr);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the raw comment-list JSON for the caller to parse, sending both maxId and sinceId as
     * cursors. Null on any exception.
     */
    public static String getCommentByItemId(String itemId, String maxId, String sinceId) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("itemid", itemId + "");
        param.put("maxid", maxId + "");
        param.put("sinceid", sinceId + "");
        try {
            return HttpClient.callAPI("http://api.example/i/comments/commentlist.json", param);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Posts a comment and returns the server's "result" flag. Without a login, userid is sent as
     * an empty string rather than left out.
     */
    public static boolean uploadCommentContent(String itemId, String content) {
        App context = App.getInstance();
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("itemid", itemId + "");
        param.put("content", content + "");
        if (UserManager.isLogined(context)) {
            // The userid value is the name from UserManager.getUserName, not a numeric id.
            param.put("userid", UserManager.getUserName(context));
        } else {
            param.put("userid", "");
        }
        try {
            String result = HttpClient.callAPI("http://api.example/i/comments/comment.json", param);
            // A null or non-JSON reply makes the JSONObject constructor throw, and getBoolean
            // throws when "result" is missing or can't be read as a boolean. Every such case ends
            // in the catch and returns false.
            return new JSONObject(result).getBoolean("result");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Support call for one comment. Only itemId and commentId go into the request, and the outcome
     * follows the same "result" rule as uploadCommentContent.
     */
    public static boolean uploadCommentSupport(String itemId, String commentId, String userId) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("itemid", itemId + "");
        param.put("commentid", commentId + "");
        try {
            String result = HttpClient.callAPI("http://api.example/i/comments/support.json", param);
            return new JSONObject(result).getBoolean("result");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Sends one survey answer for an item and returns the reply's "result" flag, false on any
     * failure.
     */
    public static boolean submitSurvey(String itemId, String answer, String userId) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("itemid", itemId + "");
        param.put("answer", answer + "");
        try {
            String result = HttpClient.callAPI(
                    "http://api.example/i/comments/answer.json", param);
            return new JSONObject(result).getBoolean("result");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Fetches the survey for an item through the ask endpoint. HttpParseUtils.getSurvey builds the
     * Survey, and null means the request or the parse threw.
     */
    public static Survey getSurvey(String itemId) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("itemid", itemId + "");
        try {
            String result = HttpClient.callAPI(
                    "http://api.example/i/statuses/ask.json", param);
            return HttpParseUtils.getSurvey(result);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Topic list for a topic id, sent with type 1 to the topic-list endpoint. The parsed list goes
     * into App as it is, with no size check and no disk cache.
     */
    public static ArrayList<TopicItemEntry> getTopicListById(App app, String topicId, int scontent) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("type", "1");
        param.put("topicid", topicId + "");
        param.put("scontent", scontent + "");
        try {
            String jsonStr = HttpClient.callAPI("http://api.example/i/topic/topiclist.json", param);
            MLog.d(jsonStr);
            ArrayList<TopicItemEntry> topicList = HttpParseUtils.getTopicList(jsonStr);
            app.setTopicList(topicList);
            return topicList;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same endpoint as getTopicListById but with type 2. The reply is parsed into NewsItem rows
     * and stored in App's topic-group field.
     */
    public static ArrayList<NewsItem> getTopicGroupListById(App app, String topicId, int scontent) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("type", "2");
        param.put("topicid", topicId + "");
        param.put("scontent", scontent + "");
        try {
            String jsonStr = HttpClient.callAPI("http://api.example/i/topic/topiclist.json", param);
            ArrayList<NewsItem> topicGroupList = HttpParseUtils.getTopicGroupList(jsonStr);
            app.setTopicGroupList(topicGroupList);
            return topicGroupList;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds the side menu from the bundled taglist.json asset with the same parser as
     * getMenuList, so menu data exists without any network. The entry at index 1 becomes the
     * current menu, so get(1) needs at least two entries.
     */
    public static ArrayList<SlidingMenuItem> getLocalMenuList(App app) {
        String defaultJson = StringUtils.readFromAssets(app.getApplicationContext(),
                "taglist.json");
        ArrayList<SlidingMenuItem> defaultList = HttpParseUtils.getMenuList(defaultJson);
        if (defaultList != null && defaultList.size() > 0) {
            app.setMenuData(defaultList);
            app.setCurrentMenuId(defaultList.get(1).getTag_id());
            app.setCurrentMenuName(defaultList.get(1).getTag_name());
            app.setCurrentMenuType(defaultList.get(1).getTag_type());
            // Each entry that has children passes them to setChildMenuData in list order, so the
            // last such entry's children are the last ones handed over.
            for (int i = 0; i < defaultList.size(); i++) {
                SlidingMenuItem item = defaultList.get(i);
                ArrayList<SlidingMenuItem.Children> childs = item.getChild();
                if (childs != null && childs.size() > 0) {
                    app.setChildMenuData(childs);
                }
            }
            return defaultList;
        }
        return null;
    }

    /**
     * Loads the menu from the server and keeps a disk copy under "menu_list". A fresh list makes
     * index 1 the current menu, while the cached fallback uses index 0. Null comes back only when
     * neither a fresh list nor a non-empty cache is available.
     */
    public static ArrayList<SlidingMenuItem> getMenuList(App app) {
        String path = FileUtils.getFileUrl("menu_list");
        ArrayList<SlidingMenuItem> menuData = (ArrayList<SlidingMenuItem>) FileUtils
                .unserializeObject(path);
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("type", "1");
        try {
            String jsonString = HttpClient.callAPI("http://api.example/i/statuses/taglist.json", param);
            MLog.d("菜单：" + jsonString);
            ArrayList<SlidingMenuItem> list = HttpParseUtils.getMenuList(jsonString);
            if (list != null && list.size() > 0) {
                app.setMenuData(list);
                // For a fresh list [Home, News, Sports], News (index 1) becomes the current menu
                // id, name and type.
                app.setCurrentMenuId(list.get(1).getTag_id());
                app.setCurrentMenuName(list.get(1).getTag_name());
                app.setCurrentMenuType(list.get(1).getTag_type());
                for (int i = 0; i < list.size(); i++) {
                    SlidingMenuItem item = list.get(i);
                    ArrayList<SlidingMenuItem.Children> childs = item.getChild();
                    if (childs != null && childs.size() > 0) {
                        app.setChildMenuData(childs);
                    }
                }
                FileUtils.serializeObject(path, list);
                menuData = list;
                return menuData;
            } else if (menuData != null && menuData.size() > 0) {
                app.setMenuData(menuData);
                app.setCurrentMenuId(menuData.get(0).getTag_id());
                app.setCurrentMenuName(menuData.get(0).getTag_name());
                app.setCurrentMenuType(menuData.get(0).getTag_type());
                for (int i = 0; i < menuData.size(); i++) {
                    SlidingMenuItem item = menuData.get(i);
                    ArrayList<SlidingMenuItem.Children> childs = item.getChild();
                    if (childs != null && childs.size() > 0) {
                        app.setChildMenuData(childs);
                    }
                }
                return menuData;
            }
        } catch (Exception e) {
            Log.e("wdp", "menuData exception :" + e);
            if (menuData != null && menuData.size() > 0) {
                app.setMenuData(menuData);
                app.setCurrentMenuId(menuData.get(0).getTag_id());
                app.setCurrentMenuName(menuData.get(0).getTag_name());
                app.setCurrentMenuType(menuData.get(0).getTag_type());
                for (int i = 0; i < menuData.size(); i++) {
                    SlidingMenuItem item = menuData.get(i);
                    ArrayList<SlidingMenuItem.Children> childs = item.getChild();
                    if (childs != null && childs.size() > 0) {
                        app.setChildMenuData(childs);
                    }
                }
                return menuData;
            } else {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * First page of a tag's list, cached under "news_test" plus tagId plus scontent, so tag "7"
     * with scontent 1 uses "news_test71". The accept rule is the same as in updateNewsList (more
     * than one item). Exceptions fall back to the cache without any logging.
     */
    public static ArrayList<NewsItem> getNewsList(App app, String tagId, String tagtype,
                                                  int scontent) {
        String newsPath = FileUtils.getFileUrl("news_test" + tagId + scontent);
        ArrayList<NewsItem> newsData = (ArrayList<NewsItem>) FileUtils
                .unserializeObject(newsPath);
        app.setNewsData(newsData);
        HashMap<String, String> newParam = new HashMap<String, String>();
        newParam.put("type", "1");
        newParam.put("tagid", tagId);
        newParam.put("tagtype", tagtype);
        newParam.put("scontent", scontent + "");
        try {
            String newsJsonStr = HttpClient.callAPI(
                    "http://api.example/i/statuses/getlist.json", newParam);
            ArrayList<NewsItem> newsList = HttpParseUtils
                    .getNewsList(newsJsonStr, false);
            if (newsList != null && newsList.size() > 1 && newsJsonStr.length() > 0) {
                app.setNewsData(newsList);
                FileUtils.serializeObject(newsPath, newsList);
                newsData = newsList;

            } else if (CommonUtils.isMobileNetworkConnected()) {
                app.setNewsData(null);
                newsData = null;
            }
        } catch (Exception e) {
            app.setNewsData(newsData);
        }
        return newsData;
    }

    /**
     * Cursor page of a tag's list: next_index is sent as maxid, and the cache key is
     * "news_test_more" plus tagId plus scontent. getNewsMoreList writes the same file, so this
     * call starts from the last list either method saved.
     */
    public static ArrayList<NewsItem> getNewsList(App app, String tagId, String tagtype,
                                                  int scontent, String next_index, boolean isLoadMore) {
        String newsPath = FileUtils.getFileUrl("news_test_more" + tagId + scontent);
        ArrayList<NewsItem> newsData = (ArrayList<NewsItem>) FileUtils
                .unserializeObject(newsPath);
        app.setNewsData(newsData);
        HashMap<String, String> newParam = new HashMap<String, String>();
        newParam.put("type", "1");
        newParam.put("tagid", tagId);
        newParam.put("tagtype", tagtype);
        newParam.put("scontent", scontent + "");
        newParam.put("maxid", next_index);
        try {
            String newsJsonStr = HttpClient.callAPI(
                    "http://api.example/i/statuses/getlist.json", newParam);
            ArrayList<NewsItem> newsList = HttpParseUtils
                    .getNewsList(newsJsonStr, isLoadMore);
            if (newsList != null && newsList.size() > 1 && newsJsonStr.length() > 0) {
                app.setNewsData(newsList);
                FileUtils.serializeObject(newsPath, newsList);
                newsData = newsList;

            } else if (CommonUtils.isMobileNetworkConnected()) {
                app.setNewsData(null);
                newsData = null;
            }
        } catch (Exception e) {
            Log.e("wdp", "newsData exception :" + e);
            app.setNewsData(newsData);
            e.printStackTrace();
        }
        return newsData;
    }

    /**
     * Load-more variant that reads and publishes no cache first and accepts a single item. An
     * empty reply or an exception clears the App news field and returns null, so null covers both
     * an empty page and a failure.
     */
    public static ArrayList<NewsItem> getNewsMoreList(App app, String tagId, String tagtype,
                                                      int scontent, String next_index, boolean isLoadMore) {
        ArrayList<NewsItem> list = null;
        MLog.d("tagid+tagtype1" + tagId + "    " + tagtype);
        // This is the file that the six-argument getNewsList reads on its next call for the same
        // tag and scontent.
        String newsPath = FileUtils.getFileUrl("news_test_more" + tagId + scontent);
        HashMap<String, String> newParam = new HashMap<String, String>();
        newParam.put("type", "1");
        newParam.put("tagid", tagId);
        newParam.put("tagtype", tagtype);
        newParam.put("scontent", scontent + "");
        newParam.put("maxid", next_index);
        try {
            String newsJsonStr = HttpClient.callAPI(
                    "http://api.example/i/statuses/getlist.json", newParam);
            ArrayList<NewsItem> newsList = HttpParseUtils
                    .getNewsList(newsJsonStr, isLoadMore);
            if (newsList != null && newsList.size() > 0) {
                app.setNewsData(newsList);
                FileUtils.serializeObject(newsPath, newsList);
                list = newsList;
            } else {
                app.setNewsData(null);
                Log.d("wdp", "getNewsMoreList" + newsList.size());
            }
        } catch (Exception e) {
            app.setNewsData(null);
            Log.e("wdp", "newsData exception :" + e);
        }
        return list;
    }

    /**
     * Same flow as updateFocusImgList but with its own key, "focus_img_test" plus tagId, so the
     * two methods never read each other's saved images.
     */
    public static ArrayList<NewsItem> getNewsImgList(App app, String tagId) {
        String focusPath = FileUtils.getFileUrl("focus_img_test" + tagId);
        ArrayList<NewsItem> focusImgData = (ArrayList<NewsItem>) FileUtils
                .unserializeObject(focusPath);
        app.setFocusImgData(focusImgData);
        HashMap<String, String> focusImgParam = new HashMap<String, String>();
        focusImgParam.put("type", "1");
        focusImgParam.put("tagid", tagId);
        try {
            String foucusImgStr = HttpClient.callAPI(
                    "http://api.example/i/statuses/getfocus.json", focusImgParam);
            ArrayList<NewsItem> focusImgList = HttpParseUtils
                    .getFocusImgList(foucusImgStr);
            if (focusImgList != null && focusImgList.size() > 0 && foucusImgStr.length() > 0) {
                app.setFocusImgData(focusImgList);
                FileUtils.serializeObject(focusPath, focusImgList);
                focusImgData = focusImgList;
            } else if (CommonUtils.isMobileNetworkConnected()) {
                app.setFocusImgData(null);
                focusImgData = null;
            }
        } catch (Exception e) {
            Log.e("wdp", "focusImgList exception :" + e);
            app.setFocusImgData(focusImgData);
            e.printStackTrace();
        }
        return focusImgData;
    }

    /**
     * List for one of three pages chosen by pageId: 1 uses the "comment" cache and App's comment
     * field, 2 uses "report" and the report field, 3 uses "memory" and the memory field. Any other
     * pageId leaves the path empty and updates no App field. No type parameter is sent.
     */
    public static ArrayList<NewsItem> getCommentList(App app, String tagId, int scontent, int pageId) {
        ArrayList<NewsItem> commentData = null;
        String commentPath = "";
        if (pageId == 1) {
            commentPath = FileUtils.getFileUrl("comment" + tagId);
            commentData = (ArrayList<NewsItem>) FileUtils.unserializeObject(commentPath);
            app.setCommentData(commentData);
        } else if (pageId == 2) {
            commentPath = FileUtils.getFileUrl("report" + tagId);
            commentData = (ArrayList<NewsItem>) FileUtils.unserializeObject(commentPath);
            app.setReportData(commentData);
        } else if (pageId == 3) {
            commentPath = FileUtils.getFileUrl("memory" + tagId);
            commentData = (ArrayList<NewsItem>) FileUtils.unserializeObject(commentPath);
            app.setMemoryData(commentData);
        }

        HashMap<String, String> commentParam = new HashMap<String, String>();
        commentParam.put("tagid", tagId);
        commentParam.put("scontent", scontent + "");
        try {
            MLog.d("tagid+tagtype2" + tagId);
            String commentJsonStr = HttpClient.callAPI("http://api.example/i/statuses/getlist.json",
                    commentParam);
            MLog.d("新闻列表：" + commentJsonStr);
            ArrayList<NewsItem> commentList = HttpParseUtils.getCommentList(commentJsonStr, false);
            // Page 1 groups rows through setCommentStyleList before the size check, so the check
            // counts grouped rows. Five raw rows with show types [5, 0, 7, 0, 0] fold into two
            // pairs and one single and pass with size 3.
            if (pageId == 1) {
                commentList = setCommentStyleList(commentList);
            }

            // Success needs more than one row after grouping. Then only the App field matching
            // pageId is replaced and the file is written again.
            if (commentList != null && commentList.size() > 1 && commentJsonStr.length() > 0) {
                if (pageId == 1) {
                    app.setCommentData(commentList);
                } else if (pageId == 2) {
                    app.setReportData(commentList);
                } else if (pageId == 3) {
                    app.setMemoryData(commentList);
                }
                FileUtils.serializeObject(commentPath, commentList);
                commentData = commentList;

            } else if (CommonUtils.isMobileNetworkConnected()) {
                if (pageId == 1) {
                    app.setCommentData(null);
                } else if (pageId == 2) {
                    app.setReportData(null);
                } else if (pageId == 3) {
                    app.setMemoryData(null);
                }
                commentData = null;
            }
        } catch (Exception e) {
            Log.e("wdp", "newsData exception :" + e);
            if (pageId == 1) {
                app.setCommentData(commentData);
            } else if (pageId == 2) {
                app.setReportData(commentData);
            } else if (pageId == 3) {
                app.setMemoryData(commentData);
            }
            e.printStackTrace();
        }
        return commentData;
    }

    /**
     * Folds rows for display. A row whose show_type is neither 0 nor 101 becomes a new wrapper
     * NewsItem with that show_type, whose child list holds the row and the row after it. Rows of
     * type 0 or 101 pass through unchanged. Show types [0, 5, 7, 101, 3] give [row0, wrapper 5
     * (row1, row2), row3, wrapper 3 (row4)], four rows in all. A list that
     * CheckUtils.isNoEmptyList rejects yields null.
     */
    public static ArrayList<NewsItem> setCommentStyleList(ArrayList<NewsItem> list) {
        ArrayList<NewsItem> styleList = null;
        if (CheckUtils.isNoEmptyList(list)) {
            styleList = new ArrayList<NewsItem>();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getShow_type() != 0 && list.get(i).getShow_type() != 101) {
                    NewsItem item = new NewsItem();
                    ArrayList<NewsItem> childList = new ArrayList<NewsItem>();
                    item.setShow_type(list.get(i).getShow_type());
                    childList.add(list.get(i));
                    // The following row is taken whatever its own show_type, and a special last
                    // row gets a one-child wrapper. This i++ plus the loop increment moves past
                    // both paired rows.
                    if (i < list.size() - 1) {
                        childList.add(list.get(i + 1));
                        i++;
                    }
                    item.setChildList(childList);
                    styleList.add(item);
                } else {
                    styleList.add(list.get(i));
                }
            }
        }
        return styleList;
    }

    /**
     * Cursor version of getCommentList, with the same page mapping, caches and accept rule, plus
     * next_index sent as maxid and isLoadMore passed to the parser. It reads and writes the same
     * files as the first-page call, so a stored file holds whatever this call last parsed.
     */
    public static ArrayList<NewsItem> getCommentList(App app, String tagId, int scontent,
                                                     String next_index, boolean isLoadMore, int pageId) {
        ArrayList<NewsItem> commentData = null;

        String commentPath = "";
        if (pageId == 1) {
            commentPath = FileUtils.getFileUrl("comment" + tagId);
            commentData = (ArrayList<NewsItem>) FileUtils.unserializeObject(commentPath);
            app.setCommentData(commentData);
        } else if (pageId == 2) {
            commentPath = FileUtils.getFileUrl("report" + tagId);
            commentData = (ArrayList<NewsItem>) FileUtils.unserializeObject(commentPath);
            app.setReportData(commentData);
        } else if (pageId == 3) {
            commentPath = FileUtils.getFileUrl("memory" + tagId);
            commentData = (ArrayList<NewsItem>) FileUtils.unserializeObject(commentPath);
            app.setMemoryData(commentData);
        }

        HashMap<String, String> commentParam = new HashMap<String, String>();
        commentParam.put("tagid", tagId);
        commentParam.put("scontent", scontent + "");
        commentParam.put("maxid", next_index);
        try {
            MLog.d("tagid+tagtype3" + tagId);
            String commentJsonStr = HttpClient.callAPI("http://api.example/i/statuses/getlist.json",
                    commentParam);
            ArrayList<NewsItem> commentList = HttpParseUtils.getCommentList(commentJsonStr,
                    isLoadMore);
            if (pageId == 1) {
                commentList = setCommentStyleList(commentList);
            }
            if (commentList != null && commentList.size() > 1 && commentJsonStr.length() > 0) {
                if (pageId == 1) {
                    app.setCommentData(commentList);
                } else if (pageId == 2) {
                    app.setReportData(commentList);
                } else if (pageId == 3) {
                    app.setMemoryData(commentList);
                }
                FileUtils.serializeObject(commentPath, commentList);
                commentData = commentList;

            } else if (CommonUtils.isMobileNetworkConnected()) {
                if (pageId == 1) {
                    app.setCommentData(null);
                } else if (pageId == 2) {
                    app.setReportData(null);
                } else if (pageId == 3) {
                    app.setMemoryData(null);
                }
                commentData = null;
            }
        } catch (Exception e) {
            Log.e("wdp", "newsData exception :" + e);
            if (pageId == 1) {
                app.setCommentData(commentData);
            } else if (pageId == 2) {
                app.setReportData(commentData);
            } else if (pageId == 3) {
                app.setMemoryData(commentData);
            }
            e.printStackTrace();
        }
        return commentData;
    }

    /**
     * Load-more for the three comment pages. It reads no cache first and accepts a single row. An
     * empty reply or an exception clears the matching App field and returns null. Successful
     * writes go to the files that both getCommentList overloads read.
     */
    public static ArrayList<NewsItem> getCommentMoreList(App app, String tagId, int scontent,
                                                         String next_index, boolean isLoadMore, int pageId) {
        ArrayList<NewsItem> list = null;
        String commentPath = "";
        if (pageId == 1) {
            commentPath = FileUtils.getFileUrl("comment" + tagId);
        } else if (pageId == 2) {
            commentPath = FileUtils.getFileUrl("report" + tagId);
        } else if (pageId == 3) {
            commentPath = FileUtils.getFileUrl("memory" + tagId);
        }
        HashMap<String, String> commentParam = new HashMap<String, String>();
        commentParam.put("tagid", tagId);
        commentParam.put("scontent", scontent + "");
        commentParam.put("maxid", next_index);
        try {
            MLog.d("tagid+tagtype4" + tagId);
            String commentJsonStr = HttpClient.callAPI("http://api.example/i/statuses/getlist.json",
                    commentParam);
            ArrayList<NewsItem> commentList = HttpParseUtils.getCommentList(commentJsonStr,
                    isLoadMore);
            if (pageId == 1) {
                commentList = setCommentStyleList(commentList);
            }
            if (commentList != null && commentList.size() > 0) {
                if (pageId == 1) {
                    app.setCommentData(commentList);
                } else if (pageId == 2) {
                    app.setReportData(commentList);
                } else if (pageId == 3) {
                    app.setMemoryData(commentList);
                }
                FileUtils.serializeObject(commentPath, commentList);
                list = commentList;
            } else {
                if (pageId == 1) {
                    app.setCommentData(null);
                } else if (pageId == 2) {
                    app.setReportData(null);
                } else if (pageId == 3) {
                    app.setMemoryData(null);
                }
            }
        } catch (Exception e) {
            Log.e("wdp", "newsData exception :" + e);
            if (pageId == 1) {
                app.setCommentData(null);
            } else if (pageId == 2) {
                app.setReportData(null);
            } else if (pageId == 3) {
                app.setMemoryData(null);
            }
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Head images for the three comment pages, cached under "commentFocus", "reportFocus" or
     * "memoryFocus" plus tagId, each with its matching App image field. One parsed image is enough
     * to replace the cache, and other pageId values update no App field.
     */
    public static ArrayList<NewsItem> getCommentImgList(App app, String tagId, int pageId) {
        String commentImgPath = "";
        ArrayList<NewsItem> commentImgData = null;
        if (pageId == 1) {
            commentImgPath = FileUtils.getFileUrl("commentFocus" + tagId);
            commentImgData = (ArrayList<NewsItem>) FileUtils
                    .unserializeObject(commentImgPath);
            app.setCommentImgData(commentImgData);
        } else if (pageId == 2) {
            commentImgPath = FileUtils.getFileUrl("reportFocus" + tagId);
            commentImgData = (ArrayList<NewsItem>) FileUtils
                    .unserializeObject(commentImgPath);
            app.setReportImgData(commentImgData);
        } else if (pageId == 3) {
            commentImgPath = FileUtils.getFileUrl("memoryFocus" + tagId);
            commentImgData = (ArrayList<NewsItem>) FileUtils
                    .unserializeObject(commentImgPath);
            app.setMemoryImgData(commentImgData);
        }

        HashMap<String, String> commentImgParam = new HashMap<String, String>();
        commentImgParam.put("tagid", tagId);
        try {
            String commentJsonStr = HttpClient.callAPI(
                    "http://api.example/i/statuses/getfocus.json", commentImgParam);
            MLog.d("头图" + commentJsonStr);
            ArrayList<NewsItem> commentImgList = HttpParseUtils
                    .getCommentImgList(commentJsonStr);
            if (commentImgList != null && commentImgList.size() > 0 && commentJsonStr.length() > 0) {
                if (pageId == 1) {
                    app.setCommentImgData(commentImgList);
                } else if (pageId == 2) {
                    app.setReportImgData(commentImgList);
                } else if (pageId == 3) {
                    app.setMemoryImgData(commentImgList);
                }
                FileUtils.serializeObject(commentImgPath, commentImgList);
                commentImgData = commentImgList;
            } else if (CommonUtils.isMobileNetworkConnected()) {
                if (pageId == 1) {
                    app.setCommentImgData(null);
                } else if (pageId == 2) {
                    app.setReportImgData(null);
                } else if (pageId == 3) {
                    app.setMemoryImgData(null);
                }
                commentImgData = null;
            }
        } catch (Exception e) {
            Log.e("wdp", "newsData exception :" + e);
            if (pageId == 1) {
                app.setCommentImgData(commentImgData);
            } else if (pageId == 2) {
                app.setReportImgData(commentImgData);
            } else if (pageId == 3) {
                app.setMemoryImgData(commentImgData);
            }
            e.printStackTrace();
        }
        return commentImgData;
    }

    /**
     * First page of the listen list (type 4), cached under "listen" plus tagId. A single parsed
     * item is enough here, unlike the two-item rule of the cursor version below.
     */
    public static ArrayList<NewsItem> getListenList(App app, String tagId, int scontent) {
        String listenPath = FileUtils.getFileUrl("listen" + tagId);
        ArrayList<NewsItem> listenData = (ArrayList<NewsItem>) FileUtils
                .unserializeObject(listenPath);
        app.setListenData(listenData);
        HashMap<String, String> listenParam = new HashMap<String, String>();
        listenParam.put("type", "4");
        listenParam.put("tagid", tagId);
        listenParam.put("scontent", scontent + "");
        try {
            MLog.d("tagid+tagtype5" + tagId);
            String listenJsonStr = HttpClient.callAPI(
                    "http://api.example/i/statuses/getlist.json", listenParam);
            ArrayList<NewsItem> listenList = HttpParseUtils
                    .getListenList(listenJsonStr, false);
            if (listenList != null && listenList.size() > 0 && listenJsonStr.length() > 0) {
                app.setListenData(listenList);
                FileUtils.serializeObject(listenPath, listenList);
                listenData = listenList;

            } else if (CommonUtils.isMobileNetworkConnected()) {
                app.setListenData(null);
                listenData = null;
            }
        } catch (Exception e) {
            Log.e("wdp", "newsData exception :" + e);
            app.setListenData(listenData);
            e.printStackTrace();
        }
        return listenData;
    }

    /**
     * Cursor version of getListenList with next_index sent as maxid. It shares the "listen" plus
     * tagId file with getListenList and getListenMoreList, and needs more than one item to replace
     * it.
     */
    public static ArrayList<NewsItem> getListenList(App app, String tagId, int scontent,
                                                    String next_index, boolean isLoadMore) {
        String listenPath = FileUtils.getFileUrl("listen" + tagId);
        ArrayList<NewsItem> listenData = (ArrayList<NewsItem>) FileUtils
                .unserializeObject(listenPath);
        app.setListenData(listenData);
        HashMap<String, String> listenParam = new HashMap<String, String>();
        listenParam.put("type", "4");
        listenParam.put("tagid", tagId);
        listenParam.put("scontent", scontent + "");
        listenParam.put("maxid", next_index);
        try {
            MLog.d("tagid+tagtype6" + tagId);
            String listenJsonStr = HttpClient.callAPI(
                    "http://api.example/i/statuses/getlist.json", listenParam);
            ArrayList<NewsItem> listenList = HttpParseUtils
                    .getListenList(listenJsonStr, isLoadMore);
            if (listenList != null && listenList.size() > 1
                    && listenJsonStr.length() > 0) {
                app.setListenData(listenList);
                FileUtils.serializeObject(listenPath, listenList);
                listenData = listenList;

            } else if (CommonUtils.isMobileNetworkConnected()) {
                app.setListenData(null);
                listenData = null;
            }
        } catch (Exception e) {
            Log.e("wdp", "newsData exception :" + e);
            app.setListenData(listenData);
            e.printStackTrace();
        }
        return listenData;
    }

    /**
     * Load-more for the listen list. It reads no cache first and accepts one item. An empty reply
     * or an exception clears the App listen field and returns null, and success overwrites the
     * shared "listen" plus tagId file.
     */
    public static ArrayList<NewsItem> getListenMoreList(App app, String tagId, int scontent,
                                                        String next_index, boolean isLoadMore) {
        ArrayList<NewsItem> list = null;
        String listenPath = FileUtils.getFileUrl("listen" + tagId);
        HashMap<String, String> listenParam = new HashMap<String, String>();
        listenParam.put("type", "4");
        listenParam.put("tagid", tagId);
        listenParam.put("scontent", scontent + "");
        listenParam.put("maxid", next_index);
        try {
            MLog.d("tagid+tagtype7" + tagId);
            String listenJsonStr = HttpClient.callAPI(
                    "http://api.example/i/statuses/getlist.json", listenParam);
            ArrayList<NewsItem> listenList = HttpParseUtils
                    .getListenList(listenJsonStr, isLoadMore);
            if (listenList != null && listenList.size() > 0) {
                app.setListenData(listenList);
                FileUtils.serializeObject(listenPath, listenList);
                list = listenList;
            } else {
                app.setListenData(null);
            }
        } catch (Exception e) {
            Log.e("wdp", "newsData exception :" + e);
            e.printStackTrace();
            app.setListenData(null);
        }
        return list;
    }

    /**
     * Head images for the listen section (type 4 on the focus endpoint), cached under
     * "listenFocus" plus tagId with the one-item accept rule.
     */
    public static ArrayList<NewsItem> getListenImgList(App app, String tagId) {
        String listenImgPath = FileUtils.getFileUrl("listenFocus" + tagId);
        ArrayList<NewsItem> listenImgData = (ArrayList<NewsItem>) FileUtils
                .unserializeObject(listenImgPath);
        app.setListenImgData(listenImgData);
        HashMap<String, String> listenImgParam = new HashMap<String, String>();
        listenImgParam.put("type", "4");
        listenImgParam.put("tagid", tagId);
        try {
            String listenJsonStr = HttpClient.callAPI(
                    "http://api.example/i/statuses/getfocus.json", listenImgParam);
            ArrayList<NewsItem> listenImgList = HttpParseUtils
                    .getListenImgList(listenJsonStr);
            if (listenImgList != null && listenImgList.size() > 0
                    && listenJsonStr.length() > 0) {
                app.setListenImgData(listenImgList);
                FileUtils.serializeObject(listenImgPath, listenImgList);
                listenImgData = listenImgList;
            } else if (CommonUtils.isMobileNetworkConnected()) {
                app.setListenImgData(null);
                listenImgData = null;
            }
        } catch (Exception e) {
            Log.e("wdp", "newsData exception :" + e);
            app.setListenImgData(listenImgData);
            e.printStackTrace();
        }
        return listenImgData;
    }

    /**
     * Sends username and password and builds a UserItemEntry from the top-level user_id, avatar
     * and username keys. optInt and optString return 0 and "" for missing keys, so a reply without
     * them still yields an entry. Null means an empty reply or an exception.
     */
    public static UserItemEntry login(String userName, String password) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("username", userName);
        param.put("password", password);

        try {
            String jsonStr = HttpClient.callAPI("http://api.example/i/users/login.json", param);
            // CheckUtils.isEmptyStr guards the JSON parse; an empty reply skips straight to the
            // final return of null.
            if (!CheckUtils.isEmptyStr(jsonStr)) {
                JSONObject obj = new JSONObject(jsonStr);
                UserItemEntry entry = new UserItemEntry();
                entry.setUser_id(obj.optInt("user_id"));
                entry.setAvatar(obj.optString("avatar"));
                entry.setName(obj.optString("username"));
                return entry;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Registration also sends email and reads the reply exactly as login does, so success yields
     * the same kind of entry.
     */
    public static UserItemEntry register(String userName, String password, String email) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("username", userName);
        param.put("password", password);
        param.put("email", email);
        try {
            String jsonStr = HttpClient.callAPI("http://api.example/i/users/register.json", param);
            if (!CheckUtils.isEmptyStr(jsonStr)) {
                JSONObject obj = new JSONObject(jsonStr);
                UserItemEntry entry = new UserItemEntry();
                entry.setUser_id(obj.optInt("user_id"));
                entry.setAvatar(obj.optString("avatar"));
                entry.setName(obj.optString("username"));
                return entry;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sends the token under the "secret" key and builds the user entry the same way as login.
     */
    public static UserItemEntry authorizeBySns(String token) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("secret", token);
        try {
            String jsonStr = HttpClient.callAPI("http://api.example/i/users/snslogin.json", param);
            if (!CheckUtils.isEmptyStr(jsonStr)) {
                JSONObject obj = new JSONObject(jsonStr);
                UserItemEntry entry = new UserItemEntry();
                entry.setUser_id(obj.optInt("user_id"));
                entry.setAvatar(obj.optString("avatar"));
                entry.setName(obj.optString("username"));
                return entry;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sends no parameters (a null map) and expects a top-level JSON array; each element becomes
     * one SearchKeywordEntry in array order. An empty array gives an empty list, while a non-array
     * reply or a failure gives null.
     */
    public static ArrayList<SearchKeywordEntry> getSearchKeywordList() {
        try {
            ArrayList<SearchKeywordEntry> list = new ArrayList<SearchKeywordEntry>();
            String jsonStr = HttpClient.callAPI("http://api.example/i/search/keyword.json", null);
            JSONArray array = new JSONArray(jsonStr);
            for (int i = 0; i < array.length(); i++) {
                SearchKeywordEntry item = new SearchKeywordEntry();
                item.setKeyword_name(array.getString(i));
                list.add(item);
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Keyword search with maxid as the paging cursor. A null maxid is sent as the text "null"
     * because of the string join.
     */
    public static ArrayList<SearchListEntry> getSearchList(String keywordStr, String maxid) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("keyword", keywordStr);
        param.put("maxid", maxid + "");
        try {
            String jsonStr = HttpClient.callAPI("http://api.example/i/search/search.json", param);
            return HttpParseUtils.getSearchList(jsonStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * App-recommendation list, requested with no parameters and parsed by getAppRecommendList;
     * null on failure.
     */
    public static ArrayList<RecommendEntry> getRecommendList() {
        try {
            String jsonStr = HttpClient.callAPI("http://api.example/i/views/apprecommend.json", null);
            return HttpParseUtils.getAppRecommendList(jsonStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sends feedback with a fixed title value and returns the reply's "result" flag, false on any
     * failure.
     */
    public static boolean uploadFeedBack(String content, String contact) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("content", content + "");
        param.put("contact", contact + "");
        param.put("title", "用户反馈");
        try {
            String result = HttpClient.callAPI("http://api.example/i/views/feedback.json", param);
            return new JSONObject(result).getBoolean("result");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Cover loader cached under "cover_list". The reply is one JSON object, so a parsed list holds
     * exactly one entry. id, title, showtimes and img.url are required, because getInt and
     * getString throw when they are missing, and a throw publishes the cache again. A null or
     * empty reply returns the cache.
     */
    public static ArrayList<CoverItemEntry> getCoverList() {
        ArrayList<CoverItemEntry> list = new ArrayList<CoverItemEntry>();
        String path = FileUtils.getFileUrl("cover_list");
        ArrayList<CoverItemEntry> menuData = (ArrayList<CoverItemEntry>) FileUtils
                .unserializeObject(path);
        App.getInstance().setCoverData(menuData);
        try {
            String result = HttpClient.callAPI("http://api.example/i/views/coverpages.json", null);
            if (result != null && !result.equals("") && result.length() > 0) {
                JSONObject obj = new JSONObject(result);
                CoverItemEntry item = new CoverItemEntry();
                item.setId(obj.getInt("id"));
                item.setTitle(obj.getString("title"));
                // redirect_type and redirect_url use opt getters, so a cover without them still
                // parses, with 0 and "".
                item.setRedirect_type(obj.optInt("redirect_type"));
                item.setRedirect_url(obj.optString("redirect_url"));
                item.setShowtimes(obj.getInt("showtimes"));
                // The image URL is nested: the reply must hold an "img" object with a "url" string
                // inside.
                item.setImg(obj.getJSONObject("img").getString("url"));
                list.add(item);
                if (list != null && list.size() > 0) {
                    FileUtils.serializeObject(path, list);
                    App.getInstance().setCoverData(list);
                    menuData = list;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            App.getInstance().setCoverData(menuData);
        }
        return menuData;
    }

    /**
     * Living entries for liveId after lastid, with count sent as text (20 becomes "20"). No
     * caching; null on failure.
     */
    public static ArrayList<LivingItemEntry> getLivingList(String liveId, String lastid, int count) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("liveid", liveId + "");
        param.put("lastid", lastid + "");
        param.put("count", count + "");
        try {
            String jsonStr = HttpClient.callAPI("http://api.example/i/views/zhibo.json", param);
            return HttpParseUtils.getLivingList(jsonStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sends no request parameters; limit is passed only to getGroupTopicList, not to the server.
     */
    public static ArrayList<GroupTopicEntry> getGroupTopicList(int limit) {
        try {
            String jsonStr = HttpClient.callAPI("http://api.example/i/topic/topics.json", null);
            return HttpParseUtils.getGroupTopicList(jsonStr, limit);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sends the coordinates as one "latitude,longitude" value, e.g. "10.5,20.25". Returns the
     * reply's "province" string, "" when that key is absent and null on failure.
     */
    public static String getCurrentCityName(String latitude, String longitude) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("location", latitude + "," + longitude);
        try {
            String jsonStr = HttpClient.callAPI("http://api.example/i/views/geocoder.json", param);
            return new JSONObject(jsonStr).optString("province");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sends the local version number as appversion and returns the parsed version entries, or null
     * on failure.
     */
    public static ArrayList<VersionEntryItem> getVersionList(int localVersion) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("appversion", localVersion + "");
        try {
            String jsonStr = HttpClient.callAPI("http://api.example/i/views/version.json", param);
            return HttpParseUtils.getVersionList(jsonStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Picture recommendations for an item; itemId goes into the map as it is, without the "" join
     * the other item calls use.
     */
    public static ArrayList<NewsItem> getImageCommendList(String itemId) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("itemid", itemId);
        try {
            String jsonStr = HttpClient
                    .callAPI("http://api.example/i/statuses/picrecommend.json", param);
            return HttpParseUtils.getImageCommendList(jsonStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Paper images for a date and tag. The date is sent under the "data" key, coords is fixed at
     * "1", and w and h pass straight through. The cache key is "paper_news" plus tagId only, so
     * all dates for a tag share one file and the list published first may be from another date.
     * Exceptions fall back to the cache without logging.
     */
    public static ArrayList<PaperImage> getPaperImage(App app, String date, String tagId, String tagtype, String w, String h) {
        String newsPath = FileUtils.getFileUrl("paper_news" + tagId);
        ArrayList<PaperImage> newsData = (ArrayList<PaperImage>) FileUtils
                .unserializeObject(newsPath);
        app.setPaperData(newsData);
        HashMap<String, String> newParam = new HashMap<String, String>();
        newParam.put("data", date);
        newParam.put("tagid", tagId);
        newParam.put("tagtype", tagtype);
        newParam.put("coords", "1");
        newParam.put("w",w);
        newParam.put("h",h);
        try {
            String newsJsonStr = HttpClient.callAPI(
                    "http://api.example/i/statuses/getlist.json", newParam);
            MLog.d("焦作日报" + newsJsonStr);

            ArrayList<PaperImage> list = HttpParseUtils
                    .getPaperList(newsJsonStr);
            if (list != null && list.size() > 0 && newsJsonStr.length() > 0) {
                app.setPaperData(list);
                FileUtils.serializeObject(newsPath, list);
                newsData = list;

            } else if (CommonUtils.isMobileNetworkConnected()) {
                app.setPaperData(null);
                newsData = null;
            }
        } catch (Exception e) {
            app.setPaperData(newsData);
        }
        return newsData;
    }

    /**
     * Fetches one fixed tag's list with a direct HttpBot GET instead of callAPI, making up to two
     * attempts one second apart. With no network, per CommonUtils, it returns null without sending
     * any request.
     */
    public static ArrayList<NewsItem> getActList() throws Exception {
        if (CommonUtils.isNetworkConnected()) {
            String url = "http://api.example/i/statuses/getlist.json?tagid=_326&tagtype=326";
            HttpBot http = HttpClient.getHttpBot();
            // With tryNum 2, off a mobile connection: a first reply with one item sets time to 1,
            // sleeps and retries. A second poor reply sets time to 2, and the check after the
            // finally returns that parsed list.
            int tryNum = 2;
            int time = 0;
            ArrayList<NewsItem> newsList = null;
            // the connection is closed after every attempt
            while (true) {
                try {
                    String newsJsonStr = http.get(url);
                    newsList = HttpParseUtils
                            .getNewsList(newsJsonStr, false);
                    // A list of two or more items ends the loop at once as the result.
                    if (newsList != null && newsList.size() > 1 && newsJsonStr.length() > 0) {
                        return newsList;
                    }
                    // On a mobile connection the first poor result is returned without a retry.
                    if (CommonUtils.isMobileNetworkConnected()) {
                        return newsList;
                    }
                    if (++time < tryNum) {
                        try {
                            Thread.sleep(1000);
                        } catch (Exception te) {
                        }
                    }
                } catch (Exception e) {
                    // A thrown error counts as an attempt. The first one sleeps and retries; the
                    // second is rethrown as a new Exception whose message ends with the cause's
                    // text.
                    if (++time >= tryNum) {
                        throw new Exception("网络异常，请重试444！" + e.toString());
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (Exception te) {
                    }
                } finally {
                    http.close();
                }
                // Reached after an attempt that did not throw. Once both attempts are used, the
                // latest parsed list, possibly null, is returned instead of looping again.
                if (time >= tryNum) {
                    return newsList;
                }
            }
        } else {
            return null;
        }
    }
}
