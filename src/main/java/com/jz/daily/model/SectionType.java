/*
 * Lists the kinds of section, each with a display name, which is null for BEINGS_GROUP and
 * USER_DEFINED, and an int code unique across constants. getSectionType turns a stored code back
 * into a constant. The predicates and mappers compare codes and return groupings or parent codes.
 */
package com.jz.daily.model;

import java.util.ArrayList;

public enum SectionType {
	SINA("新浪微博",4),
	SINA_DEFINED("新浪微博",41),
	QQ("腾讯微博",5),
	QQ_DEFINED("腾讯微博",51),
	QQ_SPACE("QQ空间",52),
	TENCENT("QQ",53),
	RENREN("人人网",9),
	XIANGUO("鲜果社区",3),
	XIANGUOFEED("鲜果频道",12),
	NORMAL("鲜果社区",0),
	TAG("鲜果社区",31),
	GROUP("分组", 100),
	ALL("全部", 200),
	TOPIC("话题",32),
	NOVEL("小说",35),
	WEIXIN("微信",36),
	TAB("tab", 37),
	BEINGS_GROUP(null,1003),
	SOCIAL_GROUP("社交网络",1002),
	USER_DEFINED(null,-10),
	XIANGUO_ACCOUNT("鲜果帐号",10),
	LOCAL_FAVORITE("收藏夹", 999),
	CLOUD_FAVORITE("收藏夹", 1000),
	HOT_SECTION("今日热点", 33),
	APPS("应用推荐", 34),
	NULL("", -2),
	DOUBAN("豆瓣",91),
	YOUDAO("有道云笔记",92),
	POCKET("POCKET",93),
	EVERNOTE_INTERNATIONAL("EVERNOTE",94),
	EVERNOTE("印象笔记",95),
	INSTAPAPER("Instapaper",96),
	HUABAN("花瓣",97);
	
	private final String name;
	/**
	 * Every constant has a distinct code, so reverse lookup is unambiguous.
	 */
	public final int value;
	
	private SectionType(String name,int value) {
		this.name = name;
		this.value = value;
	}
	public String getName() {
		return name;
	}
	public int getValue() {
		return value;
	}
	public String getTweetName() {
		return name;
	}
	/**
	 * Codes 3 to 9 except 7; among the constants that is XIANGUO 3, SINA 4, QQ 5 and RENREN 9, the
	 * same four getAllWeiboSectionTypes returns.
	 */
	public boolean isWeibo(){
		return (this.value) > 2 && (this.value) <= 9 && this.value != 7;
	}
	
	public boolean isXGNormal(){
		return value == NORMAL.value || value == TAG.value || value == TOPIC.value || value == HOT_SECTION.value || value== GROUP.value;
	}
	
	/**
	 * Linear scan over values(); an unknown code such as 7 yields null.
	 */
	public static SectionType getSectionType(int value){
		for (SectionType sectionType : SectionType.values()) {
			if(sectionType.value == value)
				return sectionType;
		}
		return null;
	}
	
	public boolean isFavorite(){
		return (value == LOCAL_FAVORITE.value || value == CLOUD_FAVORITE.value);
	}
	
	public boolean isWeiboDefined(){
		return (value == SINA_DEFINED.value || value == QQ_DEFINED.value);
	}
	public boolean isUserDefined(){          //是否是个人用户
		return (value == QQ_DEFINED.value || value == XIANGUOFEED.value || value == SINA_DEFINED.value || value == QQ_SPACE.value);
	}
	
	//微博和个人定制类型不编码doingsId
	public boolean isShouldEncodeDoingsId(){
		// E.g. TAG gives true, while SINA and QQ_SPACE give false.
		return !isWeibo() && !isUserDefined();
	}
	
	/**
	 * Literal 1 is compared here, and no constant carries that code.
	 */
	public boolean isAllowTagItem(){
		return value != 1 && value != RENREN.value && value != XIANGUOFEED.value 
				&& value != SINA.value && value != QQ.value 
				&& value != SINA_DEFINED.value && value != QQ_DEFINED.value && value != LOCAL_FAVORITE.value;
	}
	
	public boolean isAllowShowMoreMenu(){
		return value == NORMAL.value || value == 1 || value == TAG.value || value == TOPIC.value || value == HOT_SECTION.value;
	}

	/**
	 * SINA and SINA_DEFINED give 4, QQ and QQ_DEFINED give 5, and every other code gives XIANGUO's
	 * 3.
	 */
	public int getUserDefinedParentValue(){    //个人用户父值
		return value == SINA_DEFINED.value || value == SINA.value ? SectionType.SINA.value : (value == QQ_DEFINED.value || value == QQ.value ? SectionType.QQ.value : SectionType.XIANGUO.value);
	}
	
	//包括微博、个人用户接口使用这些值
	public int getOptSectionTypeValue(){
		// 11 and XIANGUOFEED give 1; TAG, TOPIC, GROUP and HOT_SECTION give 3; SINA_DEFINED gives
		// 4; QQ_DEFINED gives 5; QQ_SPACE gives 51; anything else, e.g. WEIXIN 36, is returned
		// unchanged.
		return (value == 11 || value == XIANGUOFEED.value) ? 1 : ((value == TAG.value || value == TOPIC.value || value == GROUP.value || value == HOT_SECTION.value) ? SectionType.XIANGUO.value : (value == SINA_DEFINED.value ?  SectionType.SINA.value : (value == QQ_DEFINED.value  ? SectionType.QQ.value : (value == QQ_SPACE.value ? SectionType.QQ_DEFINED.value :value))));
	}
	/**
	 * 获取定制接口类型
	 * @return sectionType
	 */
	public static int getCustomInterfaceType(int sectionValue){
		// Works on a raw code: 41 gives 4, 51 gives 5, 52 gives 51, and any other code gives
		// NORMAL's 0.
		return (sectionValue == SectionType.SINA_DEFINED.value) ? 
					SectionType.SINA.value :
						(sectionValue == SectionType.QQ_DEFINED.value ? 
								SectionType.QQ.value : 
									(sectionValue == SectionType.QQ_SPACE.value ?
											QQ_DEFINED.value 
											:NORMAL.value));
	}
	/**
	 * Builds a new list on each call, so callers can change it freely.
	 */
	public static ArrayList<SectionType> getAllWeiboSectionTypes(){
		ArrayList<SectionType> sectionTypeList = new ArrayList<SectionType>();
		sectionTypeList.add(SectionType.SINA);
		sectionTypeList.add(SectionType.QQ);
		sectionTypeList.add(SectionType.XIANGUO);
		sectionTypeList.add(SectionType.RENREN);
		return sectionTypeList;
	}
}
