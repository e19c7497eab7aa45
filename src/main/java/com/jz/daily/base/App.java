/*
 * Application subclass that holds data shared between screens as plain fields: one screen stores a
 * value with a setter and another reads it back through App.getInstance(). Nothing is persisted,
 * so every field is null until it is set and is lost when the process ends. Lifecycle callbacks
 * registered in onCreate count the activities that are alive and record the class name of the last
 * one resumed. Setters store the caller's reference, so later changes to a stored list are seen by
 * every reader.
 */
package com.jz.daily.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.baidu.location.LocationClient;
import com.jz.daily.entey.AskDomain;
import com.jz.daily.entey.AskType;
import com.jz.daily.entey.CoverItemEntry;
import com.jz.daily.entey.Forum;
import com.jz.daily.entey.NewsItem;
import com.jz.daily.entey.PaperImage;
import com.jz.daily.entey.SlidingMenuItem;
import com.jz.daily.entey.TopicItemEntry;

import java.util.ArrayList;

/**
 * 应用入口，保存各页面共享的数据
 */
public class App extends Application {

	/**
	 * Assigned in onCreate, so getInstance returns null until the Application has been created.
	 */
	private static App instance;

	/** 侧滑菜单栏目及子栏目（城市） */
	private ArrayList<SlidingMenuItem> menuData;
	/**
	 * Child menu entries are kept apart from menuData; setting one list does not update the other.
	 */
	private ArrayList<SlidingMenuItem.Children> childMenuData;
	/** 当前栏目 */
	private String menuId;
	private String menuName;
	private String menuType;
	/** 定位得到的城市 */
	private String city;
	/** 当前选中的城市 */
	private String cityName;

	/**
	 * Each section (news, comment, report, memory, listen) has a row list and a matching list
	 * ending in ImgData. Both are set and read separately, so replacing one leaves the other as it
	 * was.
	 */
	private ArrayList<NewsItem> newsData;
	private ArrayList<NewsItem> focusImgData;
	private ArrayList<NewsItem> commentData;
	private ArrayList<NewsItem> commentImgData;
	private ArrayList<NewsItem> reportData;
	private ArrayList<NewsItem> reportImgData;
	private ArrayList<NewsItem> memoryData;
	private ArrayList<NewsItem> memoryImgData;
	private ArrayList<NewsItem> listenData;
	private ArrayList<NewsItem> listenImgData;

	/** 列表中各条目的id与音视频地址，供详情页上一条/下一条使用 */
	private ArrayList<String> newsItemIdList;
	/**
	 * Each id list pairs with the video url list of the same section by name only. The two setters
	 * are separate and nothing checks that the lists have the same size.
	 */
	private ArrayList<String> newsVideoUrlList;
	private ArrayList<String> commentItemIdList;
	private ArrayList<String> commentVideoUrlList;
	private ArrayList<String> reportItemIdList;
	private ArrayList<String> reportVideoUrlList;
	private ArrayList<String> memoryItemIdList;
	private ArrayList<String> memoryVideoUrlList;
	private ArrayList<String> listenItemIdList;

	/**
	 * A single slot; setting a new item replaces the previous one for every screen that reads it.
	 */
	private NewsItem currentNewsItem;
	private ArrayList<NewsItem> textDetailData;
	private ArrayList<NewsItem> localCollectList;

	private ArrayList<PaperImage> paperData;
	/**
	 * Both latest-date values are kept as unparsed strings and are independent of paperData.
	 */
	private String paperLatestDate;
	private String paperLatestDateJZ;

	private ArrayList<CoverItemEntry> coverData;
	private String coverPath;

	private ArrayList<TopicItemEntry> topicList;
	private ArrayList<NewsItem> topicGroupList;
	private ArrayList<NewsItem> imageCommendItem;

	/**
	 * The selected forum and the domain and type lists are separate slots that are not checked
	 * against each other.
	 */
	private Forum forum;
	private ArrayList<AskDomain> askDomainList;
	private ArrayList<AskType> askTypeList;

	private LocationClient locationClient;

	/** 未销毁的Activity个数与最近显示的Activity类名 */
	private int runningActivitySize;
	/**
	 * topActivity is updated on every resume and never cleared on pause or destroy, so after the
	 * last activity closes it still holds that activity's name.
	 */
	private String topActivity;

	public static App getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before any activity exists, so screens and helpers such as ImageCache can reach
		// the instance through getInstance.
		instance = this;
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				// Incremented on create and decremented on destroy, so the value counts every
				// activity still alive, including stopped ones in the back stack. For example, a
				// main screen with one open detail screen gives 2. These callbacks arrive on the
				// main thread.
				runningActivitySize++;
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
				// Set on every resume, so it names the activity that came to the front most
				// recently.
				topActivity = activity.getClass().getName();
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				// Pairs with the increment in onActivityCreated; an activity finishing brings the
				// count back down.
				runningActivitySize--;
			}
		});
	}

	/**
	 * 0 means no activity is alive at present, although the process may still be running.
	 */
	public int getCurrentRunningActivitySize() {
		return runningActivitySize;
	}

	public String getTopActivity() {
		return topActivity;
	}

	public ArrayList<SlidingMenuItem> getMenuData() {
		return menuData;
	}

	public void setMenuData(ArrayList<SlidingMenuItem> menuData) {
		this.menuData = menuData;
	}

	public ArrayList<SlidingMenuItem.Children> getChildMenuData() {
		return childMenuData;
	}

	public void setChildMenuData(ArrayList<SlidingMenuItem.Children> childMenuData) {
		this.childMenuData = childMenuData;
	}

	public String getMenuId() {
		return menuId;
	}

	/**
	 * The setter name differs from getMenuId but writes the same field; the same holds for menu
	 * name, menu type, city and city name.
	 */
	public void setCurrentMenuId(String menuId) {
		this.menuId = menuId;
	}

	public String getMenuName() {
		return menuName;
	}

	public void setCurrentMenuName(String menuName) {
		this.menuName = menuName;
	}

	public String getMenuType() {
		return menuType;
	}

	public void setCurrentMenuType(String menuType) {
		this.menuType = menuType;
	}

	public String getCity() {
		return city;
	}

	/**
	 * city and cityName are independent: setCurrentCity writes only city, and setCurrentCityName
	 * writes only cityName.
	 */
	public void setCurrentCity(String city) {
		this.city = city;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCurrentCityName(String cityName) {
		this.cityName = cityName;
	}

	public ArrayList<NewsItem> getNewsData() {
		return newsData;
	}

	public void setNewsData(ArrayList<NewsItem> newsData) {
		this.newsData = newsData;
	}

	public ArrayList<NewsItem> getFocusImgData() {
		return focusImgData;
	}

	public void setFocusImgData(ArrayList<NewsItem> focusImgData) {
		this.focusImgData = focusImgData;
	}

	public ArrayList<NewsItem> getCommentData() {
		return commentData;
	}

	public void setCommentData(ArrayList<NewsItem> commentData) {
		this.commentData = commentData;
	}

	public ArrayList<NewsItem> getCommentImgData() {
		return commentImgData;
	}

	public void setCommentImgData(ArrayList<NewsItem> commentImgData) {
		this.commentImgData = commentImgData;
	}

	public ArrayList<NewsItem> getReportData() {
		return reportData;
	}

	public void setReportData(ArrayList<NewsItem> reportData) {
		this.reportData = reportData;
	}

	public ArrayList<NewsItem> getReportImgData() {
		return reportImgData;
	}

	public void setReportImgData(ArrayList<NewsItem> reportImgData) {
		this.reportImgData = reportImgData;
	}

	public ArrayList<NewsItem> getMemoryData() {
		return memoryData;
	}

	public void setMemoryData(ArrayList<NewsItem> memoryData) {
		this.memoryData = memoryData;
	}

	public ArrayList<NewsItem> getMemoryImgData() {
		return memoryImgData;
	}

	public void setMemoryImgData(ArrayList<NewsItem> memoryImgData) {
		this.memoryImgData = memoryImgData;
	}

	public ArrayList<NewsItem> getListenData() {
		return listenData;
	}

	public void setListenData(ArrayList<NewsItem> listenData) {
		this.listenData = listenData;
	}

	public ArrayList<NewsItem> getListenImgData() {
		return listenImgData;
	}

	public void setListenImgData(ArrayList<NewsItem> listenImgData) {
		this.listenImgData = listenImgData;
	}

	public ArrayList<String> getNewsItemIdList() {
		return newsItemIdList;
	}

	public void setNewsItemIdList(ArrayList<String> newsItemIdList) {
		this.newsItemIdList = newsItemIdList;
	}

	public ArrayList<String> getNewsVideoUrlList() {
		return newsVideoUrlList;
	}

	public void setNewsVideoUrlList(ArrayList<String> newsVideoUrlList) {
		this.newsVideoUrlList = newsVideoUrlList;
	}

	public ArrayList<String> getCommentItemIdList() {
		return commentItemIdList;
	}

	public void setCommentItemIdList(ArrayList<String> commentItemIdList) {
		this.commentItemIdList = commentItemIdList;
	}

	public ArrayList<String> getCommentVideoUrlList() {
		return commentVideoUrlList;
	}

	public void setCommentVideoUrlList(ArrayList<String> commentVideoUrlList) {
		this.commentVideoUrlList = commentVideoUrlList;
	}

	public ArrayList<String> getReportItemIdList() {
		return reportItemIdList;
	}

	public void setReportItemIdList(ArrayList<String> reportItemIdList) {
		this.reportItemIdList = reportItemIdList;
	}

	public ArrayList<String> getReportVideoUrlList() {
		return reportVideoUrlList;
	}

	public void setReportVideoUrlList(ArrayList<String> reportVideoUrlList) {
		this.reportVideoUrlList = reportVideoUrlList;
	}

	public ArrayList<String> getMemoryItemIdList() {
		return memoryItemIdList;
	}

	public void setMemoryItemIdList(ArrayList<String> memoryItemIdList) {
		this.memoryItemIdList = memoryItemIdList;
	}

	public ArrayList<String> getMemoryVideoUrlList() {
		return memoryVideoUrlList;
	}

	public void setMemoryVideoUrlList(ArrayList<String> memoryVideoUrlList) {
		this.memoryVideoUrlList = memoryVideoUrlList;
	}

	public ArrayList<String> getListenItemIdList() {
		return listenItemIdList;
	}

	public void setListenItemIdList(ArrayList<String> listenItemIdList) {
		this.listenItemIdList = listenItemIdList;
	}

	public NewsItem getCurrentNewsItem() {
		return currentNewsItem;
	}

	public void setCurrentNewsItem(NewsItem currentNewsItem) {
		this.currentNewsItem = currentNewsItem;
	}

	public void setTextDetailData(ArrayList<NewsItem> textDetailData) {
		this.textDetailData = textDetailData;
	}

	public void setLocalCollectList(ArrayList<NewsItem> localCollectList) {
		this.localCollectList = localCollectList;
	}

	public ArrayList<PaperImage> getPaperData() {
		return paperData;
	}

	public void setPaperData(ArrayList<PaperImage> paperData) {
		this.paperData = paperData;
	}

	public String getPaperLatestDate() {
		return paperLatestDate;
	}

	public void setPaperLatestDate(String paperLatestDate) {
		this.paperLatestDate = paperLatestDate;
	}

	public String getPaperLatestDateJZ() {
		return paperLatestDateJZ;
	}

	public void setPaperLatestDateJZ(String paperLatestDateJZ) {
		this.paperLatestDateJZ = paperLatestDateJZ;
	}

	public void setCoverData(ArrayList<CoverItemEntry> coverData) {
		this.coverData = coverData;
	}

	public void setCoverPath(String coverPath) {
		this.coverPath = coverPath;
	}

	public void setTopicList(ArrayList<TopicItemEntry> topicList) {
		this.topicList = topicList;
	}

	public ArrayList<NewsItem> getTopicGroupList() {
		return topicGroupList;
	}

	public void setTopicGroupList(ArrayList<NewsItem> topicGroupList) {
		this.topicGroupList = topicGroupList;
	}

	public ArrayList<NewsItem> getImageCommendItem() {
		return imageCommendItem;
	}

	public void setImageCommendItem(ArrayList<NewsItem> imageCommendItem) {
		this.imageCommendItem = imageCommendItem;
	}

	public Forum getForum() {
		return forum;
	}

	/**
	 * Replaces the shared forum for every screen that later calls getForum.
	 */
	public void setForum(Forum forum) {
		this.forum = forum;
	}

	public ArrayList<AskDomain> getAskDomainList() {
		return askDomainList;
	}

	public void setAskDomainList(ArrayList<AskDomain> askDomainList) {
		this.askDomainList = askDomainList;
	}

	public ArrayList<AskType> getAskTypeList() {
		return askTypeList;
	}

	public void setAskTypeList(ArrayList<AskType> askTypeList) {
		this.askTypeList = askTypeList;
	}

	public void setLocationClient(LocationClient locationClient) {
		this.locationClient = locationClient;
	}
}
