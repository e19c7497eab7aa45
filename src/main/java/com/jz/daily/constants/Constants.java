/*
 * Server endpoints and numeric type codes used across the app. Most JSON API paths are built by
 * joining SERVER_URL, "/i/" and a path, and the ask service adds its own port and dispatcher path.
 * A few pages use full literals or numbered placeholders instead. Every field is a static final
 * constant expression, so its value is inlined into calling classes at compile time, and changing
 * one means recompiling those callers.
 */
package com.jz.daily.constants;

public class Constants {

    /**
     * STATUS_URL is derived from this login-side base, while NEWS_HTML and NEWS_HTML2 repeat the
     * same host and port as literals and do not follow edits here.
     */
    public final static String SERVER_URL_LOGIN = "http://appapi.news.example:88";
    public final static String API_PORT = ":80";// api端口
    public final static String ASK_PORT = ":9090";// 问小百端口

    /**
     * Base host with no port; changing it moves every SERVER_URL_API and SERVER_URL_ASK endpoint
     * together.
     */
    public final static String SERVER_URL = "http://appapi.news.example";
    /**
     * Ends with '?' so callers append a query string directly, without adding a separator of their
     * own.
     */
    public final static String SERVER_URL_ASK = SERVER_URL + ASK_PORT + "/dfbbs/serviceDispatcher.do?";
    /**
     * No port is inserted here, so these API calls go to the scheme's default port; each endpoint
     * below is this prefix plus a path such as statuses/detail.json.
     */
    public final static String SERVER_URL_API = SERVER_URL + "/i/";


    /**
     * 新闻条目内容详情
     */
    public static final String TEXT_DETAIL_LIST_URL = SERVER_URL_API + "statuses/detail.json";// 文章详细
    /**
     * 新闻列表
     */
    public static final String NEWS_LIST_URL = SERVER_URL_API + "statuses/getlist.json";
    /**
     * 版本检查url
     */
    public static final String CHECK_VERSION_URL = SERVER_URL_API + "views/version.json";

    /**
     * 第三方登录授权地址
     */
    public static final String USER_LOGIN_BY_SNS_URL = SERVER_URL_API + "users/snslogin.json";

    /**
     * 文章推荐
     */
    public static final String TEXT_ABOUT_LIST_URL = SERVER_URL_API + "statuses/itemrecommend.json";

    /**
     * 问政列表
     */
    public static final String GET_SURVEY_URL = SERVER_URL_API + "statuses/ask.json";

    /**
     * 主题列表
     */
    public static final String TOPIC_LIST_URL = SERVER_URL_API + "topic/topiclist.json";

    /**
     * 主题组列表
     */
    public static final String GROUP_TOPIC_LIST_URL  = SERVER_URL_API + "topic/topics.json";


    /**
     * 图片推荐
     */
    public static final String IMAGE_COMMEND_URL = SERVER_URL_API + "statuses/picrecommend.json";

    /**
     * 评论列表
     */
    public static final String TEXT_COMMENT_LIST_URL = SERVER_URL_API + "comments/hotcomments.json";
    /**   现场评论列表   **/
    public static final String COMMENT_LIST_URL = SERVER_URL_API + "comments/commentlist.json";
    /**
     * 顶
     */
    public static final String COMMENT_SUPPORT_URL = SERVER_URL_API + "comments/support.json";
    /**
     * 发表评论url
     */
    public static final String EDIT_COMMENT_UPLOAD_URL = SERVER_URL_API + "comments/comment.json";

    /**
     * 提交评论或者图片
     */
    public static final String COMMENT_ANSWER_URL = SERVER_URL_API + "comments/answer.json";

    /**
     * 注册
     */
    public static final String USER_REGISTER_URL = SERVER_URL_API + "users/register.json";

    /**
     * 登录
     */
    public static final String USER_LOGIN_URL = SERVER_URL_API + "users/login.json";

    /**
     * 推荐应用
     */
    public static final String APP_RECOMMEND_URL = SERVER_URL_API + "views/apprecommend.json";

    /**
     * 反馈
     */
    public static final String USER_FEED_BACK_URL = SERVER_URL_API + "views/feedback.json";

    /**
     * 首页焦点图片列表
     */
    public static final String FOCUS_IMG_LIST_URL = SERVER_URL_API + "statuses/getfocus.json";

    /**
     * 分享传递参数
     */
    public static final String INTENT_SHARE_CONTENT = "share_content";
    public static final String INTENT_SHARE_PICTURE = "share_picture";

    public static final int MENU_NEWS_TYPE = 1;
    public static final int MENU_COMMENT_TYPE = 2;
    public static final int MENU_REPORT_TYPE = 3;
    /**
     * MENU_ASK_TYPE shares the value 3 with MENU_REPORT_TYPE, and MENU_LISTEN_TYPE shares 4 with
     * MENU_MEMORY_TYPE, so code comparing these values cannot tell either pair apart, and a switch
     * cannot list both as separate cases.
     */
    public static final int MENU_ASK_TYPE = 3;
    public static final int MENU_MEMORY_TYPE = 4;
    public static final int MENU_LISTEN_TYPE = 4;

    /**
     * 搜索关键字列表
     */
    public static final String SEARCH_KEYWORD_URL = SERVER_URL_API + "search/keyword.json";


    /**
     * 搜索列表
     */
    public static final String SEARCH_LIST_URL = SERVER_URL_API + "search/search.json";


    /**
     * 当前城市
     */
    public static final String CURRENT_CITY_URL = SERVER_URL_API + "views/geocoder.json";
    /**
     * 开机画面界面
     */
    public static final String COVER_PAGE_URL = SERVER_URL_API + "views/coverpages.json";


    /**
     * 报纸类型
     */
    public static final int PLA_PAPER_TYPE = 100;

    /**
     * {0} takes the paper date and must be replaced before the URL is requested.
     */
    public static final String PAPER_URL = "http://mobile.news.example:81/paper_ipad/paper.php?act=page_list&type=list&d={0}&iswp=0";
    /**
     * Four positional placeholders, filled in order as day, page id, width and height according to
     * the query names.
     */
    public static final String PAPER_URL_DETAIL = "http://mobile.news.example:81/paper/rmrb.php?action=coordslist&day={0}&pid={1}&w={2}&h={3}";
    /**
     * Written as a full literal rather than built from SERVER_URL_API, so it does not follow
     * changes to SERVER_URL.
     */
    public static final String PREPAPER_DATE = "http://appapi.news.example/i/statuses/getprepaper.json";


    /*****标签******/
    public static final String TAG_LIST_URL = SERVER_URL_API + "statuses/taglist.json";
    /**
     * The content type ids in this block, 1 to 8, are all distinct, and PLA_PAPER_TYPE (100) lies
     * outside that range.
     */
    public static final int NEWS_TEXT_TYPE = 1;
    public static final int NEWS_TOPIC_TYPE = 3;
    public static final int NEWS_TOPIC_GROUP_TYPE  = 4;
    /**
     * 搜索页面类型
     */
    public static final int NEWS_SEARCH_TYPE = 5;
    public static final int NEWS_AUTO_IN_TYPE = 2;
    public static final int NEWS_AUTO_OUT_TYPE = 8;
    public static final int NEWS_LIVES_TYPE = 6;
    /**
     * APP视频直播间
     */
    public static final String LIVING_ROOM_URL = SERVER_URL_API + "views/zhibo.json";


    public static final int NEWS_IMAGES_TYPE = 7;
    public static final String NEWS_HTML = "http://appapi.news.example:88/login";
    public static final String NEWS_HTML2 = "http://appapi.news.example:88/profile";
    public static final String STATUS_URL = SERVER_URL_LOGIN + "/api/v1/user/status";
    /**
     * 网易微博参数
     */
    public static final String INTENT_WY_LOGIN_FROM = "wy_login_from";
    /**
     * 微博登录
     */
    public static final String SHARE_TO_RM_LOGIN = "http://t.news.example/phonelogin.action";
    /**
     * 提交分享纯文本
     */
    public static final String SUBMIT_RM_SHARE_CONTENT = "http://t.news.example/phonepublishMB.action?message={0}&userName={1}&password={2}";
    /**
     * 提交分享纯文本图片
     */
    public static final String SUBMIT_RM_SHARE_CON_AND_PIC = "http://t.news.example/phonepublishMBpro.action?message={0}&userName={1}&password={2}";



}
