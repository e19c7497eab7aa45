/*
 * Bundles the data for one topic view: a full list of items, a single news entry, a hot entry, and
 * two titled sections, news and lives, each with its own title, list of NewsItem and visibility
 * flag. Every accessor stores or returns the reference as given, so lists are shared with the
 * caller, not copied.
 */
package com.jz.daily.entey;

import java.io.Serializable;
import java.util.ArrayList;

public class TopicItemEntry implements Serializable {
	/**
	 * Changing 14L breaks reading of instances serialized with the old value; every field type
	 * here is Serializable, NewsItem included.
	 */
	private static final long serialVersionUID = 14L;
	private ArrayList<NewsItem> allTopicList; 
	private NewsItem newsEntry;
	private NewsItem hotEntry;
	private String newsTitle;
	private ArrayList<NewsItem> newsTopicList;
	private String livesTitle;
	private ArrayList<NewsItem> livesTopicList;
	/**
	 * Both flags default to false until set and are not tied to whether the matching title or list
	 * is present.
	 */
	private boolean isNewsTitleVisable;
	private boolean isLivesTitleVisable;
	
	public ArrayList<NewsItem> getAllTopicList() {
		return allTopicList;
	}

	public void setAllTopicList(ArrayList<NewsItem> allTopicList) {
		this.allTopicList = allTopicList;
	}

	public NewsItem getNewsEntry() {
		return newsEntry;
	}

	public void setNewsEntry(NewsItem newsEntry) {
		this.newsEntry = newsEntry;
	}

	public NewsItem getHotEntry() {
		return hotEntry;
	}

	public void setHotEntry(NewsItem hotEntry) {
		this.hotEntry = hotEntry;
	}


	public String getNewsTitle() {
		return newsTitle;
	}

	public void setNewsTitle(String newsTitle) {
		this.newsTitle = newsTitle;
	}

	public ArrayList<NewsItem> getNewsTopicList() {
		return newsTopicList;
	}

	public void setNewsTopicList(ArrayList<NewsItem> newsTopicList) {
		this.newsTopicList = newsTopicList;
	}

	public String getLivesTitle() {
		return livesTitle;
	}

	public void setLivesTitle(String livesTitle) {
		this.livesTitle = livesTitle;
	}

	public ArrayList<NewsItem> getLivesTopicList() {
		return livesTopicList;
	}

	public void setLivesTopicList(ArrayList<NewsItem> livesTopicList) {
		this.livesTopicList = livesTopicList;
	}

	public boolean isNewsTitleVisable() {
		return isNewsTitleVisable;
	}

	public void setNewsTitleVisable(boolean isNewsTitleVisable) {
		this.isNewsTitleVisable = isNewsTitleVisable;
	}

	public boolean isLivesTitleVisable() {
		return isLivesTitleVisable;
	}

	public void setLivesTitleVisable(boolean isLivesTitleVisable) {
		this.isLivesTitleVisable = isLivesTitleVisable;
	}


}
