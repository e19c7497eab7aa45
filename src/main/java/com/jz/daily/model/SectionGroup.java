/*
 * Serializable bean describing a section through display fields, string counters, flags and a
 * sectionType, and it can hold child groups of the same class to form a tree. Children are added
 * through addSubSectionTypeList. That method goes through the lazy list getter, so the list exists
 * before the add.
 */
package com.jz.daily.model;

import java.io.Serializable;
import java.util.ArrayList;

public class SectionGroup implements Serializable {
	private static final long serialVersionUID = 1L;
	private String sectionId;
	private String title;
	private String avatar;
	private String description;
	/**
	 * Counters are kept as strings; nothing here parses them as numbers.
	 */
	private String fansnum;
	private String doingsnum;
	/**
	 * All four boolean flags start false; only isRecommend and isAd say so explicitly.
	 */
	private boolean isRecommend = false;
	
	/**
	 * Child groups; null until the getter creates the list or the setter assigns one.
	 */
	private ArrayList<SectionGroup> subSectionGroupList;
	
	private SectionType sectionType;
	private boolean isVerified;
	private boolean isAd = false;
	private boolean isNewSection;
	private String score;
	private String tagName;
	private String tagId;
	/**
	 * Plain int stored apart from sectionType; nothing in this class ties the two together.
	 */
	private int type;
	private String image;
	
	
	public void addSubSectionTypeList(SectionGroup subSectionType) {
		getSubSectionGroupList().add(subSectionType);
	}

	public String getSectionId() {
		return sectionId;
	}

	public void setSectionId(String sectionId) {
		this.sectionId = sectionId;
	}

	public String getTitle() {
		return title;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public SectionType getSectionType() {
		return sectionType;
	}

	public void setSectionType(SectionType sectionType) {
		this.sectionType = sectionType;
	}
	
	/**
	 * Creates an empty list on first access, so callers never receive null from the getter.
	 * Passing null to the setter brings back the lazy creation on the next call.
	 */
	public ArrayList<SectionGroup> getSubSectionGroupList() {
		if(subSectionGroupList == null)
			subSectionGroupList = new ArrayList<SectionGroup>();
		return subSectionGroupList;
	}

	public void setSubSectionGroupList(ArrayList<SectionGroup> subSectionGroupList) {
		this.subSectionGroupList = subSectionGroupList;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setVerified(boolean isVerified) {
		this.isVerified = isVerified;
	}

	public boolean isVerified() {
		return isVerified;
	}

	public boolean isRecommend() {
		return isRecommend;
	}

	public void setRecommend(boolean isRecommend) {
		this.isRecommend = isRecommend;
	}

	/**
	 * Static accessor that returns the serialization version constant, 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public boolean isAd() {
		return isAd;
	}

	public void setAd(boolean isAd) {
		this.isAd = isAd;
	}

	public boolean isNewSection() {
		return isNewSection;
	}

	public void setNewSection(boolean isNewSection) {
		this.isNewSection = isNewSection;
	}

	public String getFansnum() {
		return fansnum;
	}

	public void setFansnum(String fansnum) {
		this.fansnum = fansnum;
	}

	public String getDoingsnum() {
		return doingsnum;
	}

	public void setDoingsnum(String doingsnum) {
		this.doingsnum = doingsnum;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getTagId() {
		return tagId;
	}

	public void setTagId(String tagId) {
		this.tagId = tagId;
	}

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
	
	
}
