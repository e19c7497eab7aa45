/*
 * Holds one timeline weibo as mapped by SxrbUtil.parseWeibo, plus the text, author name and
 * pictures of the weibo it reposts. It is Serializable, so every field must stay a serializable
 * type for the object to go into an Intent or through ObjectOutputStream.
 */
package com.jz.daily.sinaweibo;

import java.io.Serializable;

/**
 * 一条新浪微博，以及它转发的那条微博的作者、内容和图片
 */
public class WeiboContent implements Serializable {
	/**
	 * The id is kept as a decimal string, while getWeiboListUpdate takes the id as a long maxId.
	 */
	private String idstr;
	/** 新浪格式的时间，如 "Wed Apr 02 09:40:00 +0800 2014" */
	private String created_at;
	/**
	 * An empty string, not null, when the source has no text, because it is read with optString.
	 */
	private String text;
	/**
	 * Boxed, but parseWeibo fills both counts with optInt, so they are 0 rather than null when
	 * absent.
	 */
	private Integer reposts_count;
	private Integer comments_count;
	/**
	 * Middle-size and original picture URLs, both empty strings when the weibo has no picture.
	 */
	private String bmiddle_pic;
	private String original_pic;
	/**
	 * The four retweeted_status fields are null for a weibo that is not a repost. The screen name
	 * is also null when the repost has no user object.
	 */
	private String retweeted_status_content;
	private String retweeted_status_screen_name;
	private String retweeted_status_thumbnail_pic;
	private String retweeted_status_original_pic;

	public String getIdstr() {
		return idstr;
	}

	public void setIdstr(String idstr) {
		this.idstr = idstr;
	}

	public String getCreated_at() {
		return created_at;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public Integer getReposts_count() {
		return reposts_count;
	}

	public void setReposts_count(Integer reposts_count) {
		this.reposts_count = reposts_count;
	}

	public Integer getComments_count() {
		return comments_count;
	}

	public void setComments_count(Integer comments_count) {
		this.comments_count = comments_count;
	}

	public String getBmiddle_pic() {
		return bmiddle_pic;
	}

	public void setBmiddle_pic(String bmiddle_pic) {
		this.bmiddle_pic = bmiddle_pic;
	}

	public String getOriginal_pic() {
		return original_pic;
	}

	public void setOriginal_pic(String original_pic) {
		this.original_pic = original_pic;
	}

	public String getRetweeted_status_content() {
		return retweeted_status_content;
	}

	public void setRetweeted_status_content(String retweeted_status_content) {
		this.retweeted_status_content = retweeted_status_content;
	}

	public String getRetweeted_status_screen_name() {
		return retweeted_status_screen_name;
	}

	public void setRetweeted_status_screen_name(String retweeted_status_screen_name) {
		this.retweeted_status_screen_name = retweeted_status_screen_name;
	}

	public String getRetweeted_status_thumbnail_pic() {
		return retweeted_status_thumbnail_pic;
	}

	public void setRetweeted_status_thumbnail_pic(String retweeted_status_thumbnail_pic) {
		this.retweeted_status_thumbnail_pic = retweeted_status_thumbnail_pic;
	}

	public String getRetweeted_status_original_pic() {
		return retweeted_status_original_pic;
	}

	public void setRetweeted_status_original_pic(String retweeted_status_original_pic) {
		this.retweeted_status_original_pic = retweeted_status_original_pic;
	}
}
