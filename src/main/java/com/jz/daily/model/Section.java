/*
 * Models one serializable feed section, holding display, cover-item, login and update-state fields
 * plus an optional list of child sections. Its id can hold two parts joined by "$", and
 * getFirstSectionId and getSecondSectionId split it at the first "$". The share text embeds a web
 * URL built from the id and the section type's value, so id and sectionType must both be set
 * before sharing. The fields hold plain values only; apart from the id split and the share
 * builders, no method derives anything from them.
 */
package com.jz.daily.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Section implements Serializable{
	private static final long serialVersionUID = 1L;
	private String id;
	private SectionType sectionType;
	private String title;
	private String avatar;
	private boolean isAlive = false;
	private boolean updating;
	private String beingsId;
	private String coverItemImage;
	private String coverItemTextImageBackground;
	private String coverItemTitle;
	private String coverItemContent;
	
	
	private boolean isRead = true;//true:全部  false:未读
	private int updateNum = 0;//未读个数
	private long updateTime;//上次更新时间
	
	
	//登录跳转的用户名,密码 和 screen_name 
	private String loginUserName;
	private String loginPassword;
	private String screenName;
	/**
	 * Downloading pictures is allowed unless it is turned off.
	 */
	private boolean enablePictureDownload = true;
	
	private boolean toUpdate; //是否需要刷新
	
	private ArrayList<Section> subSetionList;
	
	/**
	 * Cuts at the first "$": "a$b$c" gives "a" and an id without "$" is returned whole; a null id
	 * throws NullPointerException.
	 */
	public String getFirstSectionId() {
		String sectionId = getId();
		if(sectionId.contains("$")) {
			sectionId = sectionId.substring(0, sectionId.indexOf("$"));
		}

		return sectionId;
	}
	
	/**
	 * Returns everything after the first "$": "a$b$c" gives "b$c" and "a$" gives ""; an id without
	 * "$" gives null.
	 */
	public String getSecondSectionId() {
		String sectionId = getId();
		if(sectionId.contains("$")) {
			sectionId = sectionId.substring(sectionId.indexOf("$")+1);
		}
		else {
			return null;
		}
		
		return sectionId;
	}
	
	public String getBeingsId() {
		return beingsId;
	}
	public String getTitle() {
		return title;
	}
	public String getAvatar() {
		return avatar;
	}
	public boolean isUpdating() {
		return updating;
	}
	public SectionType getSectionType() {
		return sectionType;
	}
	public void setBeingsId(String beingsId) {
		this.beingsId = beingsId;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public void setUpdating(boolean updating) {
		this.updating = updating;
	}
	public void setSectionType(SectionType kind) {
		this.sectionType = kind;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}

	public String getCoverItemImage() {
		return coverItemImage;
	}

	public String getShareSectionContent() {
		// Inserts the title as it is, so a null title shows up as "null" in the text, and appends
		// the URL from getSectionWebUrl.
		return "我正在使用《日报》阅读《" + title + "》，内容很棒，赞一个！ 关注链接： " + getSectionWebUrl()+"  ( 分享自 @日报 )";
	}
	
	public String getSectionWebUrl() {
		// Reads sectionType.value directly, so a null sectionType throws NullPointerException; id
		// "12$3" is inserted as "section_id=12$3".
		return "http://reader.example/section/info?section_id=" + id + "&section_type=" + sectionType.value;
	}
	
	public void setCoverItemImage(String coverItemImage) {
		this.coverItemImage = coverItemImage;
	}
	public String getLoginUserName() {
		return loginUserName;
	}
	public void setLoginUserName(String userName) {
		this.loginUserName = userName;
	}
	public String getLoginPassword() {
		return loginPassword;
	}
	public void setLoginPassword(String password) {
		this.loginPassword = password;
	}
	public String getScreenName() {
		return screenName;
	}
	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}
	public boolean isEnablePictureDownload() {
		return enablePictureDownload;
	}
	public void setEnablePictureDownload(boolean enablePictureDownload) {
		this.enablePictureDownload = enablePictureDownload;
	}
	public boolean isToUpdate() {
		return toUpdate;
	}
	public void setToUpdate(boolean toUpdate) {
		this.toUpdate = toUpdate;
	}
	
	/**
	 * The returned list is the stored one itself, so changes the caller makes to it change this
	 * section.
	 */
	public ArrayList<Section> getSubSetionList () {
		return subSetionList;
	}
	
	public void setSubSetionList(ArrayList<Section> subSetionList) {
		this.subSetionList = subSetionList;
	}
	public boolean getIsAlive() {
		return isAlive;
	}
	public void setIsAlive(boolean isAlive) {
		this.isAlive = isAlive;
	}
	public long getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
	public boolean isRead() {
		return isRead;
	}
	public void setRead(boolean isRead) {
		this.isRead = isRead;
	}
	public int getUpdateNum() {
		return updateNum;
	}
	public void setUpdateNum(int updateNum) {
		this.updateNum = updateNum;
	}
	
	
	public String getCoverItemTextImageBackground() {
		return coverItemTextImageBackground;
	}
	public void setCoverItemTextImageBackground(String coverItemTextImageBackground) {
		this.coverItemTextImageBackground = coverItemTextImageBackground;
	}
	public String getCoverItemTitle() {
		return coverItemTitle;
	}
	public void setCoverItemTitle(String coverItemTitle) {
		this.coverItemTitle = coverItemTitle;
	}
	public String getCoverItemContent() {
		return coverItemContent;
	}
	public void setCoverItemContent(String coverItemContent) {
		this.coverItemContent = coverItemContent;
	}
}
