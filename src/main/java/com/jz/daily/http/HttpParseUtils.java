/*
 * Turns JSON text from the server into lists of the app's model objects: sliding-menu entries,
 * news and listen items, topic groups, surveys, comments, search results, app recommendations,
 * live posts, version info and newspaper page images. Every method is static and keeps no state
 * between calls, so they can be called in any order. Each parser builds an org.json tree, walks
 * the array or object and copies fields with opt getters, which give "", 0 or false for absent
 * keys, while get getters throw for absent keys. Most methods catch JSONException, print it and
 * return the entries built before the failure, but several return null instead. safeJSONOptString
 * and commonParse are helpers reused by the news and topic parsers.
 */
package com.jz.daily.http;

import com.jz.daily.entey.AboutCommentEntry;
import com.jz.daily.entey.CommentListEntry;
import com.jz.daily.entey.GroupTopicEntry;
import com.jz.daily.entey.LivingItemEntry;
import com.jz.daily.entey.NewsItem;
import com.jz.daily.entey.PaperImage;
import com.jz.daily.entey.RecommendEntry;
import com.jz.daily.entey.SearchListEntry;
import com.jz.daily.entey.SlidingMenuItem;
import com.jz.daily.entey.Survey;
import com.jz.daily.entey.TextCommentItem;
import com.jz.daily.entey.TopicItemEntry;
import com.jz.daily.entey.UserItemEntry;
import com.jz.daily.entey.VersionEntryItem;
import com.jz.daily.util.ImageUtils;
import com.jz.daily.util.MLog;
import com.jz.daily.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members and no fields other than key constants, so it is never instantiated
 * for its state.
 */
public class HttpParseUtils {

    /**
     * Comment reply keys shared by getTextCommentList, getHotCommentList and the flag 0 branch of
     * getComment, so a change to the server's key names only needs to be made here.
     */
    public static final String KEY_REPLY_CONTENT = "reply_content";
    public static final String KEY_REPLY_NAME = "reply_name";
    public static final String KEY_REPLY_AREA = "area";
    public static final String KEY_REPLY_TIME = "reply_time";

    /**
     * Parses a top-level JSON array of menu tags, each with an optional nested "children" array.
     * The result always has one SlidingMenuItem per array element, up to the first element that
     * fails. If an element fails, the loop stops and earlier items are still returned.
     */
    public static ArrayList<SlidingMenuItem> getMenuList(String jsonStr) {
        ArrayList<SlidingMenuItem> list = new ArrayList<SlidingMenuItem>();
        try {
            // jsonStr must not be null: copying a null string throws NullPointerException, which
            // the JSONException handler below does not catch.
            JSONArray jsonArray = new JSONArray(new String(jsonStr));
            for (int i = 0; i < jsonArray.length(); i++) {
                SlidingMenuItem item = new SlidingMenuItem();
                ArrayList<SlidingMenuItem.Children> childList = new ArrayList<SlidingMenuItem.Children>();
                JSONObject obj = jsonArray.getJSONObject(i);
                // tag_id, tag_name, e_name, avatar and click_avatar are read with getString, so if
                // any is missing the JSONException ends the whole parse, dropping this entry and
                // every later one.
                item.setTag_id(obj.getString("tag_id"));
                item.setTag_name(obj.getString("tag_name"));
                MLog.i("tagname1=" + obj.getString("tag_name"));
                item.setE_name(obj.getString("e_name"));
                item.setAvatar(obj.getString("avatar"));
                MLog.i("avatar=" + obj.getString("avatar"));
                item.setClick_avatar(obj.getString("click_avatar"));
                // tag_type is the only optional parent field; when it is absent, optString stores
                // "".
                item.setTag_type(obj.optString("tag_type"));

                // Children are optional; when the key is absent or the array is empty, the item
                // still receives the empty childList set below, so callers get an empty list
                // rather than null.
                JSONArray childArray = obj.optJSONArray("children");
                if (childArray != null && childArray.length() > 0) {
                    for (int j = 0; j < childArray.length(); j++) {
                        SlidingMenuItem.Children child = new SlidingMenuItem.Children();
                        JSONObject childObj = childArray.getJSONObject(j);
                        // Each child also needs tag_id, tag_name and e_name, so one bad child
                        // aborts the whole menu parse, not just that child.
                        child.setTag_id(childObj.getString("tag_id"));
                        child.setTag_name(childObj.getString("tag_name"));
                        MLog.i("tagname2=" + childObj.getString("tag_name"));
                        child.setE_name(childObj.getString("e_name"));
                        child.setTag_type(childObj.optString("tag_type"));
                        childList.add(child);
                    }
                }
                MLog.i("childList size=" + childList.size() + "**" + i);
                // childList is created fresh for every parent, so parents never share a child
                // list.
                item.setChild(childList);
                list.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Parses a JSON array of news entries into NewsItems, each with its image_list. On a first
     * page (isLoadMore false) it puts an empty placeholder item at index 0. For example, a
     * 3-element array gives 4 entries on a first page and 3 on a load-more page.
     */
    public static ArrayList<NewsItem> getNewsList(String jsonStr, boolean isLoadMore) {
        ArrayList<NewsItem> list = new ArrayList<NewsItem>();

        try {
            JSONArray jsonArray = new JSONArray(new String(jsonStr));

            // The placeholder is added only after the array parses. If the text is not a JSON
            // array, the result is empty even on a first page. If an element fails later, the
            // placeholder plus the earlier items are returned.
            if (!isLoadMore) {
                NewsItem foucusItem = new NewsItem();
                // show_type 0 marks the placeholder slot; every other field keeps the NewsItem
                // defaults.
                foucusItem.setShow_type(0);
                list.add(foucusItem);
            }

            for (int i = 0; i < jsonArray.length(); i++) {
                ArrayList<NewsItem.ImageListItem> imgUrl = new ArrayList<NewsItem.ImageListItem>();
                NewsItem item = new NewsItem();
                JSONObject obj = jsonArray.getJSONObject(i);
                item.setItem_id(obj.optString("item_id"));
                item.setTime(obj.optString("time"));
                item.setTitle(obj.optString("title"));
                item.setContentTitle(obj.optString("content_title"));
                item.setCover(obj.optString("cover"));
                item.setContent(obj.optString("content"));
                item.setDescription(obj.optString("description"));
                // optInt gives 0 for an absent key, and org.json also converts numeric strings, so
                // a value of "3" gives 3 while a non-numeric value gives 0.
                item.setShow_type(obj.optInt("show_type"));
                item.setAttribute(obj.optInt("attribute"));
                item.setRedirect_type(obj.optInt("redirect_type"));
                item.setComment_num(obj.optInt("comment_num"));
                item.setDoings_source(obj.optString("doings_source"));
                item.setUrl(obj.optString("url"));
                item.setVideo(obj.optString("video"));
                item.setAudio_128(obj.optString("audio_128"));
                item.setAudio_64(obj.optString("audio_64"));
                item.setShare_url(obj.optString("share_url"));
                item.setRedirect_url(obj.optString("redirect_url"));
                item.setNext_index(obj.optString("next_index"));
                item.setPrev_index(obj.optString("prev_index"));

                // image_list is optional; items without it get an empty image list rather than
                // null.
                JSONArray imgArray = obj.optJSONArray("image_list");
                if (imgArray != null) {
                    for (int j = 0; j < imgArray.length(); j++) {
                        NewsItem.ImageListItem imgItem = new NewsItem.ImageListItem();
                        // url is mandatory for each image: getString throws for a missing key,
                        // which leaves the current news item out and ends the parse at the outer
                        // catch.
                        String imgListUrl = imgArray.getJSONObject(j).getString("url");
                        String imgListDes = imgArray.getJSONObject(j).optString("description");
                        // title goes through safeJSONOptString, so a JSON null title becomes ""
                        // instead of the text that optString would give.
                        String title = safeJSONOptString(imgArray.getJSONObject(j), "title");
                        String originalurl = imgArray.getJSONObject(j).optString("originalurl");
                        imgItem.setDescription(imgListDes);
                        imgItem.setUrl(imgListUrl);
                        imgItem.setOriginalurl(originalurl);
                        imgItem.setTitle(title);
                        imgUrl.add(imgItem);
                    }
                }

                // The image list is set even when it is empty, so getImage_list on a parsed item
                // is never null.
                item.setImage_list(imgUrl);
                list.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Parses an object shaped {title, data:[{title, data:[news...]}]} into section headers, each
     * holding its news items as a child list. For example, two sections with 2 and 3 items give,
     * on a first page, [placeholder, header1(2 children), header2(3 children)].
     */
    public static ArrayList<NewsItem> getNewsListByType(String newsJsonStr,
            boolean isLoadMore) {
        MLog.d(newsJsonStr);
        ArrayList<NewsItem> list = new ArrayList<NewsItem>();
        try {
            // Both the top-level title and data are read with getString, so a missing key returns
            // an empty list even when isLoadMore is false, because the placeholder is added only
            // after the title is read.
            JSONObject jsonObj = new JSONObject(newsJsonStr);
            String timeTile = jsonObj.getString("title");
            // Unlike getNewsList, this placeholder carries the top-level title and is flagged as
            // people news.
            if (!isLoadMore) {
                NewsItem foucusItem = new NewsItem();
                foucusItem.setShow_type(0);
                foucusItem.setTitle(timeTile);
                foucusItem.setPeopleNews(true);
                list.add(foucusItem);
            }
            // data is read as a string and parsed again as an array. In org.json, getString on an
            // array value gives its JSON text, so the round trip yields the same array.
            String dataStringJson = jsonObj.getString("data");
            JSONArray jsonArray = new JSONArray(dataStringJson);
            for (int i = 0; i < jsonArray.length(); i++) {
                String sortTitle = jsonArray.getJSONObject(i).getString("title");
                // Each section needs both title and data; if a section has neither, the parse
                // stops and only the earlier sections are kept.
                String secondDataJson = jsonArray.getJSONObject(i).getString(
                        "data");
                NewsItem titleItem = new NewsItem();
                titleItem.setTitle(sortTitle);
                // show_type 8 marks a section header whose news items live in its child list
                // rather than in the returned list.
                titleItem.setShow_type(8);

                titleItem.setPeopleNews(true);

                JSONArray secondJsonArray = new JSONArray(secondDataJson);
                ArrayList<NewsItem> childList = new ArrayList<NewsItem>();
                // Section items are parsed with the same field mapping as getNewsList and kept
                // inside the header, so the returned list holds only the placeholder and the
                // headers.
                for (int j = 0; j < secondJsonArray.length(); j++) {
                    ArrayList<NewsItem.ImageListItem> imgUrl = new ArrayList<NewsItem.ImageListItem>();
                    NewsItem item = new NewsItem();
                    JSONObject obj = secondJsonArray.getJSONObject(j);
                    item.setItem_id(obj.optString("item_id"));
                    item.setTime(obj.optString("time"));
                    item.setTitle(obj.optString("title"));
                    item.setContentTitle(obj.optString("content_title"));
                    item.setCover(obj.optString("cover"));
                    item.setContent(obj.optString("content"));
                    item.setDescription(obj.optString("description"));
                    item.setShow_type(obj.optInt("show_type"));
                    item.setAttribute(obj.optInt("attribute"));
                    item.setRedirect_type(obj.optInt("redirect_type"));
                    item.setComment_num(obj.optInt("comment_num"));
                    item.setDoings_source(obj.optString("doings_source"));
                    item.setUrl(obj.optString("url"));
                    item.setAudio_128(obj.optString("audio_128"));
                    item.setAudio_64(obj.optString("audio_64"));
                    item.setShare_url(obj.optString("share_url"));
                    item.setRedirect_url(obj.optString("redirect_url"));
                    item.setNext_index(obj.optString("next_index"));
                    item.setPrev_index(obj.optString("prev_index"));
                    item.setVideo(obj.optString("video"));
                    JSONArray imgArray = obj.optJSONArray("image_list");
                    if (imgArray != null) {
                        for (int m = 0; m < imgArray.length(); m++) {
                            NewsItem.ImageListItem imgItem = new NewsItem.ImageListItem();
                            String imgListUrl = imgArray.getJSONObject(m)
                                    .getString("url");
                            String imgListDes = imgArray.getJSONObject(m)
                                    .optString("description");
                            String title = safeJSONOptString(imgArray
                                    .getJSONObject(m), "title");
                            String originalurl = imgArray.getJSONObject(m)
                                    .optString("originalurl");
                            imgItem.setDescription(imgListDes);
                            imgItem.setUrl(imgListUrl);
                            imgItem.setOriginalurl(originalurl);
                            imgItem.setTitle(title);
                            imgUrl.add(imgItem);
                        }
                    }

                    item.setImage_list(imgUrl);
                    childList.add(item);
                }

                // The header is added to the result only after all of its children parse, so a
                // failing child drops the whole section.
                titleItem.setChildList(childList);
                list.add(titleItem);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The size checks keep the diagnostic logging from indexing past the end when parsing
        // produced zero or one entries.
        if (list.size() > 0) {
            MLog.d("解析中的第一条：" + list.get(0).getTitle());
        }
        if (list.size() > 1) {
            MLog.d("解析中的第二条：" + list.get(1).getTitle());
        }
        return list;
    }

    /**
     * Parses a flat array of focus-image news entries. It uses the same mapping as getNewsList but
     * copies no cover or video fields and never adds a placeholder, so the result size equals the
     * number of elements parsed.
     */
    public static ArrayList<NewsItem> getFocusImgList(String jsonStr) {
        ArrayList<NewsItem> list = new ArrayList<NewsItem>();

        try {
            JSONArray jsonArray = new JSONArray(new String(jsonStr));
            for (int i = 0; i < jsonArray.length(); i++) {
                ArrayList<NewsItem.ImageListItem> imgUrl = new ArrayList<NewsItem.ImageListItem>();
                NewsItem item = new NewsItem();
                JSONObject obj = jsonArray.getJSONObject(i);
                item.setItem_id(obj.optString("item_id"));
                item.setTime(obj.optString("time"));
                item.setTitle(obj.optString("title"));
                item.setContentTitle(obj.optString("content_title"));
                item.setContent(obj.optString("content"));
                item.setDescription(obj.optString("description"));
                item.setShow_type(obj.optInt("show_type"));
                item.setAttribute(obj.optInt("attribute"));
                item.setRedirect_type(obj.optInt("redirect_type"));
                item.setComment_num(obj.optInt("comment_num"));
                item.setDoings_source(obj.optString("doings_source"));
                item.setUrl(obj.optString("url"));
                item.setAudio_128(obj.optString("audio_128"));
                item.setAudio_64(obj.optString("audio_64"));
                item.setShare_url(obj.optString("share_url"));
                item.setRedirect_url(obj.optString("redirect_url"));
                item.setNext_index(obj.optString("next_index"));
                item.setPrev_index(obj.optString("prev_index"));

                // As in the other news parsers, a missing url in any image ends the whole parse.
                JSONArray imgArray = obj.optJSONArray("image_list");
                if (imgArray != null) {
                    for (int j = 0; j < imgArray.length(); j++) {
                        NewsItem.ImageListItem imgItem = new NewsItem.ImageListItem();
                        String imgListUrl = imgArray.getJSONObject(j).getString("url");
                        String imgListDes = imgArray.getJSONObject(j).optString("description");
                        String title = safeJSONOptString(imgArray.getJSONObject(j), "title");
                        String originalurl = imgArray.getJSONObject(j).optString("originalurl");
                        imgItem.setDescription(imgListDes);
                        imgItem.setUrl(imgListUrl);
                        imgItem.setOriginalurl(originalurl);
                        imgItem.setTitle(title);
                        imgUrl.add(imgItem);
                    }
                }

                item.setImage_list(imgUrl);
                list.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Survey keys, shared by parseSurvey and the survey fields that getTextDetailList copies onto
     * a NewsItem.
     */
    public static final String IS_INSERTSUR = "is_insertsur";
    public static final String IS_MULTIPLE = "is_multiple";
    public static final String IS_ENDEARLY = "is_endearly";
    public static final String IS_SHOWRESULT = "is_showresult";
    public static final String SURVEY_STYLE = "survey_style";
    public static final String ANSWER = "answer";
    public static final String SURVEY_CHOICE = "survey_choice";
    public static final String DOCID = "docid";
    public static final String SURVEY_ENDTIME = "survey_endtime";
    public static final String SURVEY_QUESTION = "survey_question";
    public static final String SURVEY_HAD = "hadSurvey";// 是否已经提交过了

    /**
     * Maps one survey object onto a Survey. It returns null only when obj is null, because the opt
     * getters never throw for absent keys: booleans default to false, ints to 0 and strings to "".
     */
    public static Survey parseSurvey(JSONObject obj) {
        if (obj != null) {
            try {
                Survey survey = new Survey();
                survey.setInsertsur(obj.optBoolean(IS_INSERTSUR));
                survey.setMultiple(obj.optBoolean(IS_MULTIPLE));
                survey.setEndearly(obj.optBoolean(IS_ENDEARLY));
                survey.setShowResult(obj.optBoolean(IS_SHOWRESULT));
                survey.setSurveyStyle(obj.optInt(SURVEY_STYLE));
                survey.setAnswer(obj.optString(ANSWER));
                survey.setSurveyChoice(obj.optString(SURVEY_CHOICE));
                survey.setDocId(obj.optInt(DOCID));
                survey.setSurveyEndTime(obj.optString(SURVEY_ENDTIME));
                survey.setSurveyQuestion(obj.optString(SURVEY_QUESTION));
                return survey;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Reads a survey from the first element of a JSON array; any later elements are ignored.
     */
    public static Survey getSurvey(String jsonStr) {
        try {
            JSONArray jsonArray = new JSONArray(new String(jsonStr));
            if (jsonArray == null) {
                return null;
            }
            // An empty array makes getJSONObject(0) throw, and so does a first element that is not
            // an object; either case is caught below and null is returned. A null jsonStr is
            // caught the same way because the handler catches Exception.
            JSONObject obj = jsonArray.getJSONObject(0);
            if (obj == null) {
                return null;
            } else {
                return parseSurvey(obj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Parses article detail entries into NewsItems. It adds intro and sub titles, authors, audio
     * length and the survey fields on top of the usual news mapping, and it does not add a
     * placeholder.
     */
    public static ArrayList<NewsItem> getTextDetailList(String jsonStr) {
        ArrayList<NewsItem> list = new ArrayList<NewsItem>();

        try {
            JSONArray jsonArray = new JSONArray(new String(jsonStr));
            for (int i = 0; i < jsonArray.length(); i++) {
                ArrayList<NewsItem.ImageListItem> imgUrl = new ArrayList<NewsItem.ImageListItem>();
                NewsItem item = new NewsItem();
                JSONObject obj = jsonArray.getJSONObject(i);
                item.setItem_id(obj.optString("item_id"));
                item.setTime(obj.optString("time"));
                item.setTitle(obj.optString("title"));
                item.setContentTitle(obj.optString("content_title"));
                item.setIntro_title(obj.optString("intro_title"));
                item.setSub_title(obj.optString("sub_title"));
                // The server key here is "authors" (plural) while the setter is setAuthor.
                item.setAuthor(obj.optString("authors"));
                item.setContent(obj.optString("content"));
                item.setDescription(obj.optString("description"));
                item.setShow_type(obj.optInt("show_type"));
                item.setAttribute(obj.optInt("attribute"));
                item.setRedirect_type(obj.optInt("redirect_type"));
                item.setComment_num(obj.optInt("comment_num"));
                // doings_source is read through safeJSONOptString here, so a JSON null gives "",
                // while most other parsers in this class read it with plain optString.
                item.setDoings_source(safeJSONOptString(obj, "doings_source"));
                item.setUrl(obj.optString("url"));
                item.setShare_url(obj.optString("share_url"));
                item.setAudio_128(obj.optString("audio_128"));
                item.setAudio_64(obj.optString("audio_64"));
                item.setAudio_times(obj.optString("audio_times"));
                item.setRedirect_url(obj.optString("redirect_url"));
                item.setNext_index(obj.optString("next_index"));
                item.setPrev_index(obj.optString("prev_index"));
                item.setVideo(obj.optString("video"));
                // 问卷调查内容
                item.setInsertsur(obj.optBoolean(IS_INSERTSUR));
                // Absent survey keys default to false, 0 or "", so a detail item without a survey
                // has every survey flag off.
                item.setMultiple(obj.optBoolean(IS_MULTIPLE));
                item.setEndearly(obj.optBoolean(IS_ENDEARLY));
                item.setShowResult(obj.optBoolean(IS_SHOWRESULT));
                item.setSurveyStyle(obj.optInt(SURVEY_STYLE));
                item.setAnswer(obj.optString(ANSWER));
                item.setSurveyChoice(obj.optString(SURVEY_CHOICE));
                item.setDocId(obj.optInt(DOCID));
                item.setSurveyEndTime(obj.optString(SURVEY_ENDTIME));
                item.setSurveyQuestion(obj.optString(SURVEY_QUESTION));

                JSONArray imgArray = obj.optJSONArray("image_list");
                if (imgArray != null) {
                    for (int j = 0; j < imgArray.length(); j++) {
                        NewsItem.ImageListItem imgItem = new NewsItem.ImageListItem();
                        String imgListUrl = imgArray.getJSONObject(j).getString("url");
                        String imgListDes = imgArray.getJSONObject(j).optString("description");
                        // Image titles here use plain optString, unlike getNewsList, so a JSON
                        // null title gives the text that optString produces, not "".
                        String title = imgArray.getJSONObject(j).optString("title");
                        String originalurl = imgArray.getJSONObject(j).optString("originalurl");
                        imgItem.setDescription(imgListDes);
                        imgItem.setUrl(imgListUrl);
                        imgItem.setOriginalurl(originalurl);
                        imgItem.setTitle(title);
                        imgUrl.add(imgItem);
                    }
                }

                item.setImage_list(imgUrl);
                list.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Parses a flat array of topic-group news entries with the common news field mapping, without
     * cover, share, audio or video fields and without a placeholder.
     */
    public static ArrayList<NewsItem> getTopicGroupList(String jsonStr) {
        ArrayList<NewsItem> list = new ArrayList<NewsItem>();
        try {
            JSONArray jsonArray = new JSONArray(new String(jsonStr));
            for (int i = 0; i < jsonArray.length(); i++) {
                ArrayList<NewsItem.ImageListItem> imgUrl = new ArrayList<NewsItem.ImageListItem>();
                NewsItem item = new NewsItem();
                JSONObject obj = jsonArray.getJSONObject(i);
                item.setItem_id(obj.optString("item_id"));
                item.setTime(obj.optString("time"));
                item.setTitle(obj.optString("title"));
                item.setContentTitle(obj.optString("content_title"));
                item.setContent(obj.optString("content"));
                item.setDescription(obj.optString("description"));
                item.setShow_type(obj.optInt("show_type"));
                item.setAttribute(obj.optInt("attribute"));
                item.setRedirect_type(obj.optInt("redirect_type"));
                item.setComment_num(obj.optInt("comment_num"));
                item.setDoings_source(obj.optString("doings_source"));
                item.setUrl(obj.optString("url"));
                item.setRedirect_url(obj.optString("redirect_url"));
                item.setNext_index(obj.optString("next_index"));
                item.setPrev_index(obj.optString("prev_index"));

                JSONArray imgArray = obj.optJSONArray("image_list");
                if (imgArray != null) {
                    for (int j = 0; j < imgArray.length(); j++) {
                        NewsItem.ImageListItem imgItem = new NewsItem.ImageListItem();
                        String imgListUrl = imgArray.getJSONObject(j)
                                .getString("url");
                        String imgListDes = imgArray.getJSONObject(j)
                                .optString("description");
                        String title = safeJSONOptString(imgArray
                                .getJSONObject(j), "title");
                        String originalurl = imgArray.getJSONObject(j)
                                .optString("originalurl");
                        imgItem.setDescription(imgListDes);
                        imgItem.setUrl(imgListUrl);
                        imgItem.setOriginalurl(originalurl);
                        imgItem.setTitle(title);
                        imgUrl.add(imgItem);
                    }
                }

                item.setImage_list(imgUrl);
                list.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Builds a flat list for a topic page from an object with a "hot" entry and a "news" array of
     * titled groups. The hot entry always comes first. Each group's items follow, and the group
     * title is set only on the group's first item. For example, news [{title:A, data:[x,y]},
     * {title:B, data:[z]}] gives [hot, x(A), y(null), z(B)].
     */
    public static ArrayList<TopicItemEntry> getTopicList(String jsonStr) {
        ArrayList<TopicItemEntry> list = new ArrayList<TopicItemEntry>();
        TopicItemEntry itemEntry = null;
        NewsItem hotEntry = null;
        NewsItem newsEntry = null;
        String newsTitle = null;

        try {

            // Any JSONException is caught below; entries built before the failure, including the
            // hot entry, are still returned.
            JSONObject jsonObj = new JSONObject(new String(jsonStr));
            JSONObject hotObj = jsonObj.optJSONObject("hot");
            itemEntry = new TopicItemEntry();
            hotEntry = new NewsItem();
            // isTop true makes commonParse force show_type 0 for the hot entry, whatever value the
            // JSON carries.
            commonParse(hotObj, hotEntry, true);
            itemEntry.setHotEntry(hotEntry);
            // The hot entry is added before any news group is read, so it sits at index 0 even
            // when the news array is missing or empty.
            list.add(itemEntry);

            JSONArray newsArray = jsonObj.optJSONArray("news");
            if (newsArray != null && !newsArray.equals("") && newsArray.length() > 0) {
                for (int m = 0; m < newsArray.length(); m++) {

                    JSONObject newsObj = newsArray.getJSONObject(m);
                    newsTitle = newsObj.optString("title");
                    JSONArray jsonArray = newsObj.optJSONArray("data");


                    // Each group's data items are flattened straight into the result, one
                    // TopicItemEntry per news item, so group boundaries are marked only by a
                    // non-null news title.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        itemEntry = new TopicItemEntry();
                        newsEntry = new NewsItem();
                        commonParse(jsonArray.getJSONObject(i), newsEntry, false);

                        // Only the first item of a group carries the title; the explicit null on
                        // the others keeps later rows from showing a header.
                        if (i == 0) {
                            itemEntry.setNewsTitle(newsTitle);
                        } else {
                            itemEntry.setNewsTitle(null);
                        }

                        itemEntry.setNewsEntry(newsEntry);
                        list.add(itemEntry);
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * 安全的解析JSONObject<br/>
     * 因为有后台传回null值
     *
     * @param jsonObj
     * @return
     */
    public static String safeJSONOptString(JSONObject jsonObj, String key) {
        // opt returns null for an absent key and JSONObject.NULL for an explicit JSON null, so
        // both cases give "".
        Object object = jsonObj.opt(key);
        if (object == null || JSONObject.NULL.equals(object)) {
            return "";
        } else {
            // Any other value, including numbers and booleans, is returned as its string form by
            // optString.
            return jsonObj.optString(key);
        }
    }

    /**
     * Fills an existing NewsItem from one JSON object for getTopicList. obj and entry must be
     * non-null. The image list is always replaced with a new, possibly empty, list.
     */
    private static void commonParse(JSONObject obj, NewsItem entry, boolean isTop) {
        NewsItem.ImageListItem imgItem;
        String imgListUrl;
        String imgListDes;
        String originalurl;
        String title;
        ArrayList<NewsItem.ImageListItem> imgUrl = new ArrayList<NewsItem.ImageListItem>();
        entry.setItem_id(obj.optString("item_id"));
        entry.setTime(obj.optString("time"));
        entry.setTitle(obj.optString("title"));
        entry.setContent(obj.optString("content"));
        entry.setContentTitle(obj.optString("content_title"));

        entry.setDescription(obj.optString("description"));
        // isTop pins show_type to 0 for the hot entry; other entries take show_type from the JSON,
        // defaulting to 0.
        if (isTop) {
            entry.setShow_type(0);
        } else {
            entry.setShow_type(obj.optInt("show_type"));
        }

        entry.setAttribute(obj.optInt("attribute"));
        entry.setRedirect_type(obj.optInt("redirect_type"));
        entry.setComment_num(obj.optInt("comment_num"));
        // doings_source goes through safeJSONOptString so a JSON null gives "".
        entry.setDoings_source(safeJSONOptString(obj, "doings_source"));
        entry.setUrl(obj.optString("url"));
        entry.setRedirect_url(obj.optString("redirect_url"));
        entry.setNext_index(obj.optString("next_index"));
        entry.setPrev_index(obj.optString("prev_index"));

        JSONArray imgArray = obj.optJSONArray("image_list");
        if (imgArray != null) {
            for (int j = 0; j < imgArray.length(); j++) {
                // Unlike the other parsers, each image is wrapped in its own try, so an image
                // without a url is skipped and the remaining images and the entry itself are still
                // kept.
                try {
                    imgItem = new NewsItem.ImageListItem();
                    imgListUrl = imgArray.getJSONObject(j).getString("url");
                    imgListDes = imgArray.getJSONObject(j).optString("description");
                    title = imgArray.getJSONObject(j).optString("title");
                    originalurl = imgArray.getJSONObject(j).optString("originalurl");
                    imgItem.setDescription(imgListDes);
                    imgItem.setUrl(imgListUrl);
                    imgItem.setOriginalurl(originalurl);
                    imgItem.setTitle(title);
                    imgUrl.add(imgItem);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // commonParse copies no share, audio or video fields, so topic entries leave them at the
        // NewsItem defaults.
        entry.setImage_list(imgUrl);

    }

    /**
     * Parses a comment-section news array into NewsItems, adding comment_author, share and audio
     * fields. On a first page it prepends the same show_type 0 placeholder as getNewsList.
     */
    public static ArrayList<NewsItem> getCommentList(String jsonStr,
            boolean isLoadMore) {
        ArrayList<NewsItem> list = new ArrayList<NewsItem>();

        try {
            JSONArray jsonArray = new JSONArray(new String(jsonStr));

            // As in getNewsList, the placeholder is added only after the array parses.
            if (!isLoadMore) {
                NewsItem foucusItem = new NewsItem();
                foucusItem.setShow_type(0);
                list.add(foucusItem);
            }

            for (int i = 0; i < jsonArray.length(); i++) {
                ArrayList<NewsItem.ImageListItem> imgUrl = new ArrayList<NewsItem.ImageListItem>();
                NewsItem item = new NewsItem();
                JSONObject obj = jsonArray.getJSONObject(i);
                item.setItem_id(obj.optString("item_id"));
                item.setTime(obj.optString("time"));
                item.setTitle(obj.optString("title"));
                item.setContent(obj.optString("content"));
                item.setContentTitle(obj.optString("content_title"));
                // comment_author is parsed only by this method among the news parsers in this
                // class.
                item.setComment_author(obj.optString("comment_author"));

                item.setDescription(obj.optString("description"));
                item.setShow_type(obj.optInt("show_type"));
                item.setAttribute(obj.optInt("attribute"));
                item.setShare_url(obj.optString("share_url"));
                item.setAudio_128(obj.optString("audio_128"));
                item.setAudio_64(obj.optString("audio_64"));
                item.setRedirect_type(obj.optInt("redirect_type"));
                item.setComment_num(obj.optInt("comment_num"));
                item.setDoings_source(obj.optString("doings_source"));
                item.setUrl(obj.optString("url"));
                item.setRedirect_url(obj.optString("redirect_url"));
                item.setNext_index(obj.optString("next_index"));
                item.setPrev_index(obj.optString("prev_index"));

                // Image titles use plain optString here, and a missing url ends the whole parse.
                JSONArray imgArray = obj.optJSONArray("image_list");
                if (imgArray != null) {
                    for (int j = 0; j < imgArray.length(); j++) {
                        NewsItem.ImageListItem imgItem = new NewsItem.ImageListItem();
                        String imgListUrl = imgArray.getJSONObject(j)
                                .getString("url");
                        String imgListDes = imgArray.getJSONObject(j)
                                .optString("description");
                        String title = imgArray.getJSONObject(j).optString(
                                "title");
                        String originalurl = imgArray.getJSONObject(j)
                                .optString("originalurl");
                        imgItem.setDescription(imgListDes);
                        imgItem.setUrl(imgListUrl);
                        imgItem.setOriginalurl(originalurl);
                        imgItem.setTitle(title);
                        imgUrl.add(imgItem);
                    }
                }

                item.setImage_list(imgUrl);
                list.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Same flat mapping as getFocusImgList, plus share and audio fields, with no placeholder.
     * Image titles are read through safeJSONOptString.
     */
    public static ArrayList<NewsItem> getCommentImgList(String jsonStr) {
        ArrayList<NewsItem> list = new ArrayList<NewsItem>();

        try {
            JSONArray jsonArray = new JSONArray(new String(jsonStr));
            for (int i = 0; i < jsonArray.length(); i++) {
                ArrayList<NewsItem.ImageListItem> imgUrl = new ArrayList<NewsItem.ImageListItem>();
                NewsItem item = new NewsItem();
                JSONObject obj = jsonArray.getJSONObject(i);
                item.setItem_id(obj.optString("item_id"));
                item.setTime(obj.optString("time"));
                item.setTitle(obj.optString("title"));
                item.setContent(obj.optString("content"));
                item.setContentTitle(obj.optString("content_title"));
                item.setDescription(obj.optString("description"));
                item.setShow_type(obj.optInt("show_type"));
                item.setShare_url(obj.optString("share_url"));
                item.setAttribute(obj.optInt("attribute"));
                item.setRedirect_type(obj.optInt("redirect_type"));
                item.setComment_num(obj.optInt("comment_num"));
                item.setDoings_source(obj.optString("doings_source"));
                item.setAudio_128(obj.optString("audio_128"));
                item.setAudio_64(obj.optString("audio_64"));
                item.setUrl(obj.optString("url"));
                item.setRedirect_url(obj.optString("redirect_url"));
                item.setNext_index(obj.optString("next_index"));
                item.setPrev_index(obj.optString("prev_index"));

                JSONArray imgArray = obj.optJSONArray("image_list");
                if (imgArray != null) {
                    for (int j = 0; j < imgArray.length(); j++) {
                        NewsItem.ImageListItem imgItem = new NewsItem.ImageListItem();
                        String imgListUrl = imgArray.getJSONObject(j)
                                .getString("url");
                        String imgListDes = imgArray.getJSONObject(j)
                                .optString("description");
                        String title = safeJSONOptString(imgArray
                                .getJSONObject(j), "title");
                        String originalurl = imgArray.getJSONObject(j)
                                .optString("originalurl");
                        imgItem.setDescription(imgListDes);
                        imgItem.setUrl(imgListUrl);
                        imgItem.setOriginalurl(originalurl);
                        imgItem.setTitle(title);
                        imgUrl.add(imgItem);
                    }
                }

                item.setImage_list(imgUrl);
                list.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Parses audio ("listen") entries into NewsItems and logs the raw JSON first. It adds
     * time_length and audio_times, and prepends the show_type 0 placeholder on a first page.
     */
    public static ArrayList<NewsItem> getListenList(String jsonStr,
            boolean isLoadMore) {
        MLog.d(jsonStr);
        ArrayList<NewsItem> list = new ArrayList<NewsItem>();

        try {
            JSONArray jsonArray = new JSONArray(new String(jsonStr));

            // The placeholder appears only when isLoadMore is false and the text parsed as an
            // array.
            if (!isLoadMore) {
                NewsItem foucusItem = new NewsItem();
                foucusItem.setShow_type(0);
                list.add(foucusItem);
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                ArrayList<NewsItem.ImageListItem> imgUrl = new ArrayList<NewsItem.ImageListItem>();
                NewsItem item = new NewsItem();
                JSONObject obj = jsonArray.getJSONObject(i);
                item.setItem_id(obj.optString("item_id"));
                item.setTime(obj.optString("time"));
                // time_length and audio_times are stored as strings exactly as sent; no duration
                // arithmetic is done here.
                item.setTime_length(obj.optString("time_length"));
                item.setTitle(obj.optString("title"));
                item.setContent(obj.optString("content"));
                item.setContentTitle(obj.optString("content_title"));
                item.setDescription(obj.optString("description"));
                item.setShow_type(obj.optInt("show_type"));
                item.setAttribute(obj.optInt("attribute"));
                item.setRedirect_type(obj.optInt("redirect_type"));
                item.setComment_num(obj.optInt("comment_num"));
                item.setShare_url(obj.optString("share_url"));
                item.setDoings_source(obj.optString("doings_source"));
                item.setUrl(obj.optString("url"));
                item.setAudio_128(obj.optString("audio_128"));
                item.setAudio_64(obj.optString("audio_64"));
                item.setAudio_times(obj.optString("audio_times"));
                item.setRedirect_url(obj.optString("redirect_url"));
                item.setNext_index(obj.optString("next_index"));
                item.setPrev_index(obj.optString("prev_index"));

                JSONArray imgArray = obj.optJSONArray("image_list");
                if (imgArray != null) {
                    for (int j = 0; j < imgArray.length(); j++) {
                        NewsItem.ImageListItem imgItem = new NewsItem.ImageListItem();
                        String imgListUrl = imgArray.getJSONObject(j).getString("url");
                        String imgListDes = imgArray.getJSONObject(j).optString("description");
                        // Image titles use plain optString here rather than safeJSONOptString.
                        String title = imgArray.getJSONObject(j).optString("title");
                        String originalurl = imgArray.getJSONObject(j).optString("originalurl");
                        imgItem.setDescription(imgListDes);
                        imgItem.setUrl(imgListUrl);
                        imgItem.setOriginalurl(originalurl);
                        imgItem.setTitle(title);
                        imgUrl.add(imgItem);
                    }
                }

                item.setImage_list(imgUrl);
                list.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Flat mapping like getCommentImgList with no placeholder; image titles go through
     * safeJSONOptString.
     */
    public static ArrayList<NewsItem> getListenImgList(String jsonStr) {
        ArrayList<NewsItem> list = new ArrayList<NewsItem>();
        try {
            JSONArray jsonArray = new JSONArray(new String(jsonStr));
            for (int i = 0; i < jsonArray.length(); i++) {
                ArrayList<NewsItem.ImageListItem> imgUrl = new ArrayList<NewsItem.ImageListItem>();
                NewsItem item = new NewsItem();
                JSONObject obj = jsonArray.getJSONObject(i);
                item.setItem_id(obj.optString("item_id"));
                item.setTime(obj.optString("time"));
                item.setTitle(obj.optString("title"));
                item.setContent(obj.optString("content"));
                item.setContentTitle(obj.optString("content_title"));
                item.setDescription(obj.optString("description"));
                item.setShow_type(obj.optInt("show_type"));
                item.setShare_url(obj.optString("share_url"));
                item.setAttribute(obj.optInt("attribute"));
                item.setRedirect_type(obj.optInt("redirect_type"));
                item.setComment_num(obj.optInt("comment_num"));
                item.setDoings_source(obj.optString("doings_source"));
                item.setAudio_128(obj.optString("audio_128"));
                item.setAudio_64(obj.optString("audio_64"));
                item.setUrl(obj.optString("url"));
                item.setRedirect_url(obj.optString("redirect_url"));
                item.setNext_index(obj.optString("next_index"));
                item.setPrev_index(obj.optString("prev_index"));

                JSONArray imgArray = obj.optJSONArray("image_list");
                if (imgArray != null) {
                    for (int j = 0; j < imgArray.length(); j++) {
                        NewsItem.ImageListItem imgItem = new NewsItem.ImageListItem();
                        String imgListUrl = imgArray.getJSONObject(j)
                                .getString("url");
                        String imgListDes = imgArray.getJSONObject(j)
                                .optString("description");
                        String title = safeJSONOptString(imgArray
                                .getJSONObject(j), "title");
                        String originalurl = imgArray.getJSONObject(j)
                                .optString("originalurl");
                        imgItem.setDescription(imgListDes);
                        imgItem.setUrl(imgListUrl);
                        imgItem.setOriginalurl(originalurl);
                        imgItem.setTitle(title);
                        imgUrl.add(imgItem);
                    }
                }

                item.setImage_list(imgUrl);
                list.add(item);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Maps each array element to an AboutCommentEntry holding only item_id and title.
     */
    public static ArrayList<AboutCommentEntry> getAboutCommentList(
            String jsonStr) {
        ArrayList<AboutCommentEntry> list = new ArrayList<AboutCommentEntry>();
        try {
            JSONArray jsonArray = new JSONArray(new String(jsonStr));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                AboutCommentEntry item = new AboutCommentEntry();
                item.setItemId(obj.optString("item_id"));
                item.setTitle(obj.optString("title"));
                list.add(item);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // Unlike the news parsers, a JSONException here discards the partly built list and
            // returns null, so callers must check for null.
            return null;
        }
        return list;
    }

    /**
     * Reads the "hot" comments from an object that also has a total "count". Each comment gets its
     * reply fields and its user, and null is returned on a JSONException.
     */
    public static ArrayList<TextCommentItem> getTextCommentList(String jsonStr) {
        ArrayList<TextCommentItem> list = new ArrayList<TextCommentItem>();
        try {
            JSONObject jsonObject = new JSONObject(new String(jsonStr));
            // count is read once from the top-level object; it defaults to 0 when absent.
            int count = jsonObject.optInt("count");
            JSONArray jsonArray = jsonObject.optJSONArray("hot");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                TextCommentItem item = new TextCommentItem();
                item.setComment_id(obj.optString("comment_id"));
                item.setContent(obj.optString("content"));
                item.setLike(obj.optInt("like"));
                item.setLike_num(obj.optInt("like_num"));
                item.setTime(obj.optString("time"));
                // The same top-level count is copied into every item, so comment_num here is the
                // total for the whole list, not a per-comment value.
                item.setComment_num(count);
                item.setReplyArea(obj.optString(KEY_REPLY_AREA));
                // Reply content is passed through StringUtils.replaceBlank and then
                // StringUtils.isNULL2Str; getHotCommentList and getComment apply only
                // replaceBlank.
                item.setReplyContent(StringUtils.isNULL2Str(StringUtils
                        .replaceBlank(obj.optString(KEY_REPLY_CONTENT))));
                item.setReplyName(obj.optString(KEY_REPLY_NAME));
                item.setReplyTime(obj.optString(KEY_REPLY_TIME));

                // Each comment must carry a "user" object, because its fields are read without a
                // null check.
                JSONObject userObj = obj.optJSONObject("user");
                UserItemEntry user = new UserItemEntry();
                user.setAvatar(userObj.optString("avatar"));
                user.setName(userObj.optString("name"));
                user.setUser_id(userObj.optInt("user_id"));

                item.setUser(user);
                list.add(item);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return list;
    }

    /**
     * Same "hot" comment parse as getTextCommentList, returning CommentListEntry items with an
     * extra description field. It returns null on a JSONException.
     */
    public static ArrayList<CommentListEntry> getHotCommentList(String jsonStr) {
        ArrayList<CommentListEntry> list = new ArrayList<CommentListEntry>();
        try {
            JSONObject jsonObject = new JSONObject(new String(jsonStr));
            int count = jsonObject.optInt("count");
            JSONArray jsonArray = jsonObject.optJSONArray("hot");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                CommentListEntry item = new CommentListEntry();
                item.setComment_id(obj.optString("comment_id"));
                item.setContent(obj.optString("content"));
                item.setLike(obj.optInt("like"));
                item.setLike_num(obj.optInt("like_num"));
                item.setTime(obj.optString("time"));
                item.setDescription(obj.optString("description"));
                // As in getTextCommentList, every item gets the list-wide count, not its own reply
                // count.
                item.setComment_num(count);
                item.setReplyArea(obj.optString(KEY_REPLY_AREA));
                // Reply content passes through StringUtils.replaceBlank only, without the
                // isNULL2Str step.
                item.setReplyContent(StringUtils.replaceBlank(obj
                        .optString(KEY_REPLY_CONTENT)));
                item.setReplyName(obj.optString(KEY_REPLY_NAME));
                item.setReplyTime(obj.optString(KEY_REPLY_TIME));

                JSONObject userObj = obj.optJSONObject("user");
                UserItemEntry user = new UserItemEntry();
                user.setAvatar(userObj.optString("avatar"));
                user.setName(userObj.optString("name"));
                user.setUser_id(userObj.optInt("user_id"));

                item.setUser(user);
                list.add(item);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return list;
    }

    /**
     * flag picks the section: 0 parses the "new" comments with their reply fields, 1 parses the
     * "hot" comments without them. Any other flag returns null without parsing jsonStr. A
     * JSONException in either branch also returns null.
     */
    public static ArrayList<CommentListEntry> getComment(String jsonStr, int flag) {
        ArrayList<CommentListEntry> list = null;
        // Latest-comments branch; each entry gets reply area, content, name and time plus its
        // user.
        if (flag == 0) {
            list = new ArrayList<CommentListEntry>();
            try {
                JSONObject jsonObject = new JSONObject(new String(jsonStr));
                JSONArray jsonArray = jsonObject.optJSONArray("new");

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    CommentListEntry item = new CommentListEntry();
                    item.setComment_id(obj.optString("comment_id"));
                    item.setContent(obj.optString("content"));
                    item.setLike(obj.optInt("like"));
                    item.setLike_num(obj.optInt("like_num"));
                    item.setReplyArea(obj.optString(KEY_REPLY_AREA));
                    item.setReplyContent(StringUtils.replaceBlank(obj
                            .optString(KEY_REPLY_CONTENT)));
                    item.setReplyName(obj.optString(KEY_REPLY_NAME));
                    item.setReplyTime(obj.optString(KEY_REPLY_TIME));
                    // optString does not throw for an absent key, so an absent time is stored as
                    // "" and the "0" fallback is reached only if the setter throws.
                    try {
                        item.setTime(obj.optString("time"));
                    } catch (Exception e) {
                        item.setTime("0");
                    }

                    // Each comment must carry a "user" object, because its fields are read without
                    // a null check.
                    JSONObject userObj = obj.optJSONObject("user");
                    UserItemEntry user = new UserItemEntry();
                    user.setAvatar(userObj.optString("avatar"));
                    user.setName(userObj.optString("name"));
                    user.setUser_id(userObj.optInt("user_id"));

                    item.setUser(user);
                    list.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }

        } else if (flag == 1) {
            // Hot-comments branch; reply fields are left at their defaults because they are not
            // read here.
            list = new ArrayList<CommentListEntry>();
            try {
                JSONObject jsonObject = new JSONObject(new String(jsonStr));
                JSONArray jsonArray = jsonObject.optJSONArray("hot");

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    CommentListEntry item = new CommentListEntry();
                    item.setComment_id(obj.optString("comment_id"));
                    item.setContent(obj.optString("content"));
                    item.setLike(obj.optInt("like"));
                    item.setLike_num(obj.optInt("like_num"));
                    item.setTime(obj.optString("time"));

                    JSONObject userObj = obj.optJSONObject("user");
                    UserItemEntry user = new UserItemEntry();
                    user.setAvatar(userObj.optString("avatar"));
                    user.setName(userObj.optString("name"));
                    user.setUser_id(userObj.optInt("user_id"));

                    item.setUser(user);
                    list.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }

        }
        // list is still null when flag was neither 0 nor 1.
        return list;
    }

    /**
     * Maps each search result to a SearchListEntry with id, redirect type and URL, title and time.
     * It returns null on a JSONException.
     */
    public static ArrayList<SearchListEntry> getSearchList(String jsonStr) {
        ArrayList<SearchListEntry> list = new ArrayList<SearchListEntry>();
        try {
            JSONArray array = new JSONArray(new String(jsonStr));
            for (int i = 0; i < array.length(); i++) {
                // optJSONObject returns null for an element that is not an object.
                JSONObject obj = array.optJSONObject(i);
                SearchListEntry item = new SearchListEntry();
                item.setItem_id(obj.optString("item_id"));
                item.setRedirect_type(obj.optInt("redirect_type"));
                item.setRedirect_url(obj.optString("redirect_url"));
                // The title is stored through setTile, spelled as the entry class names it.
                item.setTile(obj.optString("title"));
                item.setTime(obj.optString("time"));

                list.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSONException discards any parsed results and returns null.
            return null;
        }
        return list;
    }

    /**
     * Maps each recommended app to a RecommendEntry with id, name, avatar, description, download
     * URL and image. It returns null on a JSONException.
     */
    public static ArrayList<RecommendEntry> getAppRecommendList(String jsonStr) {
        ArrayList<RecommendEntry> list = new ArrayList<RecommendEntry>();
        try {
            JSONArray array = new JSONArray(new String(jsonStr));
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                RecommendEntry item = new RecommendEntry();
                item.setApp_id(obj.optString("app_id"));
                item.setApp_name(obj.optString("app_name"));
                item.setAvatar(obj.optString("avatar"));
                item.setDescription(obj.optString("description"));
                item.setDownload_url(obj.optString("download_url"));
                item.setImg(obj.optString("img"));

                list.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return list;
    }

    /**
     * Maps each live-feed post to a LivingItemEntry. It parses jsonStr directly, without the
     * String copy the other methods use, and returns null on a JSONException.
     */
    public static ArrayList<LivingItemEntry> getLivingList(String jsonStr) {
        ArrayList<LivingItemEntry> list = new ArrayList<LivingItemEntry>();
        try {
            JSONArray jsonArray = new JSONArray(jsonStr);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.optJSONObject(i);
                LivingItemEntry item = new LivingItemEntry();
                item.setAvatar(obj.optString("avatar"));
                item.setLiveid(obj.optString("liveid"));
                item.setPicName(obj.optString("picname"));
                // The server key is "reform" while the setter is setReFrom; the keys are copied as
                // sent.
                item.setReFrom(obj.optString("reform"));
                item.setRename(obj.optString("rename"));
                item.setRetime(obj.optString("retime"));
                item.setRetxt(obj.optString("retxt"));
                item.setTxt(obj.optString("txt"));
                item.setTxttype(obj.optString("txttype"));
                // The keys writername and writetime are stored through setWriteName and
                // setWriteTime.
                item.setWriteName(obj.optString("writername"));
                item.setWriteTime(obj.optString("writetime"));
                list.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return list;
    }

    /**
     * Parses topic groups, keeping at most sizeLimit entries from the front of the array. It
     * returns null on a JSONException.
     */
    public static ArrayList<GroupTopicEntry> getGroupTopicList(String jsonStr,
            int sizeLimit) {
        ArrayList<GroupTopicEntry> list = new ArrayList<GroupTopicEntry>();
        try {
            JSONArray jsonArray = new JSONArray(jsonStr);
            int num = jsonArray.length();
            // num becomes the smaller of the array length and sizeLimit: 10 elements with
            // sizeLimit 4 give 4 entries, while 2 elements with sizeLimit 4 give 2. A sizeLimit of
            // zero or less makes num zero or less, so the loop is skipped and the list is empty.
            if (num > sizeLimit) {
                num = sizeLimit;
            }
            for (int i = 0; i < num; i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                GroupTopicEntry item = new GroupTopicEntry();
                item.setTitle(obj.optString("title"));
                item.setTopicId(obj.optString("topic_id"));
                item.setDescription(obj.optString("description"));
                list.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return list;
    }

    /**
     * Parses a single version object and wraps it in a list of at most one entry. When jsonStr is
     * not a JSON object, the list is empty.
     */
    public static ArrayList<VersionEntryItem> getVersionList(String jsonStr) {
        ArrayList<VersionEntryItem> list = new ArrayList<VersionEntryItem>();
        VersionEntryItem item = new VersionEntryItem();
        try {
            // Only this constructor can throw here; the opt getters that follow never do, so the
            // item is either fully filled and added or never added.
            JSONObject obj = new JSONObject(jsonStr);
            item.setVersion(obj.optString("version"));
            item.setDescription(obj.optString("description"));
            item.setDownload_url(obj.optString("download_url"));
            item.setPackage_size(obj.optString("package_size"));
            item.setVersion_id(obj.optString("version_id"));
            // type defaults to 0 when absent; the other version fields are stored as strings.
            item.setType(obj.optInt("type"));

            list.add(item);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Recommended images share the focus-image format, so parsing is delegated unchanged to
     * getFocusImgList.
     */
    public static ArrayList<NewsItem> getImageCommendList(String jsonStr) {
        return getFocusImgList(jsonStr);
    }

    /**
     * Parses newspaper pages into PaperImage objects. Each page holds its page number, name,
     * period number, image and a map from news id to the area that ImageUtils.transStr2Points
     * builds from that area's points string.
     */
    public static ArrayList<PaperImage> getPaperList(String jsonStr) {
        ArrayList<PaperImage> list = new ArrayList<PaperImage>();

        try {
            JSONArray jsonArray = new JSONArray(new String(jsonStr));
            for (int i = 0; i < jsonArray.length(); i++) {
                PaperImage image = new PaperImage();
                JSONObject obj = jsonArray.getJSONObject(i);
                // Page numbers and period numbers are stored as strings, exactly as sent.
                image.setPageNum(obj.optString("pagenum"));
                image.setPageName(obj.optString("pagename"));
                image.setPeriodnum(obj.optString("periodnum"));
                image.setImg(obj.optString("img"));

                // Pages without an "areas" array still get an empty map, so getAreas is never null
                // for a parsed page.
                JSONArray imgArray = obj.optJSONArray("areas");
                Map<String, List<String[]>> map = new HashMap<String, List<String[]>>();
                if (imgArray != null) {
                    for (int j = 0; j < imgArray.length(); j++) {

                        // newsid is required: a missing one throws and ends the whole parse,
                        // keeping only the pages already added.
                        String newsid = imgArray.getJSONObject(j).getString(
                                "newsid");
                        String points = imgArray.getJSONObject(j).optString(
                                "points");
                        // The map is keyed by newsid, so a repeated id replaces the earlier area
                        // and only the last one is kept.
                        map.put(newsid, ImageUtils.transStr2Points(points));
                    }
                }
                image.setAreas(map);
                list.add(image);
            }
        } catch (JSONException e) {
            // After a failure, the pages parsed so far are returned rather than null.
            e.printStackTrace();
        }

        return list;
    }

}
