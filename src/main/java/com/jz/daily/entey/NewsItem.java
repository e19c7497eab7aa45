/*
 * Carries one news entry as a serializable bean: identifiers, type codes, titles, body text,
 * links, media addresses, author data, survey settings, nested child items and a list of images.
 * Every accessor reads or writes its field directly with no checks or conversion, so any value,
 * including null, is stored as given. Collections are stored and returned by reference, so a
 * caller that changes a returned list changes the item itself. Java serialization covers the whole
 * graph, because child items are NewsItem again and images are the nested ImageListItem, and both
 * are Serializable.
 */
package com.jz.daily.entey;

import java.io.Serializable;
import java.util.ArrayList;

public class NewsItem implements Serializable{
	/**
	 * Changing this value makes streams written with the old class fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 12L;
	/**
	 * Int fields such as this start at 0 when never set, so a stored 0 cannot be told apart from a
	 * value that was never supplied.
	 */
	private int docId;
	private int belong;
	private int attribute; //新闻类型属性
	private int show_type;
	private int redirect_type;
	private int comment_num;//评论条数
	private String item_id;
	private String time_length;
	private String title;
	private String contentTitle;
	/**
	 * Only description and content start as an empty string; the other String fields start as
	 * null, so a caller reading title, url and the like must handle null.
	 */
	private String description = "";
	private String cover;
	private String time;
	private String url;
	private String next_index;
	private String prev_index;
	private String imgDes;
	private String share_url;
	private String content = "";
	private String doings_source;
	private String surveyEndTime;
	private String SurveyQuestion;
	private String surveyChoice;
	private String answer;
	private String intro_title;
	private String sub_title;
	private String author; //作者
	private String comment_author;//作者
	private String collect_time;
	private boolean isMultiple;//是否多选
	private boolean isEndearly;//是否提前结束下
	private boolean isInsertsur;//是否插播调研
	private boolean isShowResult;//是否显示调研结果
	private int surveyStyle;
	
	public String getCover() {
		return cover;
	}
	public void setCover(String cover) {
		this.cover = cover;
	}
	/**
	 * The boolean accessors drop the field's is prefix, so JavaBean tools see properties named
	 * insertsur, multiple, endearly, showResult and peopleNews.
	 */
	public boolean isInsertsur() {
		return isInsertsur;
	}
	public void setInsertsur(boolean isInsertsur) {
		this.isInsertsur = isInsertsur;
	}
	public boolean isMultiple() {
		return isMultiple;
	}
	public void setMultiple(boolean isMultiple) {
		this.isMultiple = isMultiple;
	}
	public boolean isEndearly() {
		return isEndearly;
	}
	public void setEndearly(boolean isEndearly) {
		this.isEndearly = isEndearly;
	}
	public boolean isShowResult() {
		return isShowResult;
	}
	public void setShowResult(boolean isShowResult) {
		this.isShowResult = isShowResult;
	}
	public int getSurveyStyle() {
		return surveyStyle;
	}
	public void setSurveyStyle(int surveyStyle) {
		this.surveyStyle = surveyStyle;
	}
	public String getAnswer() {
		return answer;
	}
	public void setAnswer(String answer) {
		this.answer = answer;
	}
	public String getSurveyChoice() {
		return surveyChoice;
	}
	public void setSurveyChoice(String surveyChoice) {
		this.surveyChoice = surveyChoice;
	}
	public int getDocId() {
		return docId;
	}
	public void setDocId(int docId) {
		this.docId = docId;
	}
	public String getSurveyEndTime() {
		return surveyEndTime;
	}
	public void setSurveyEndTime(String surveyEndTime) {
		this.surveyEndTime = surveyEndTime;
	}
	public String getSurveyQuestion() {
		return SurveyQuestion;
	}
	/**
	 * The field is capitalised, so this bare assignment works only because the parameter name
	 * differs in case; renaming the parameter to SurveyQuestion would make it assign to itself.
	 */
	public void setSurveyQuestion(String surveyQuestion) {
		SurveyQuestion = surveyQuestion;
	}
	/**
	 * Set explicitly to false, which is also the default, so a new item reports false until
	 * setPeopleNews(true) is called.
	 */
	private boolean isPeopleNews = false;//是否是人民日报新闻
	
	/**
	 * Child entries of the same type, so an item can hold a tree of items; null until setChildList
	 * is called.
	 */
	private ArrayList<NewsItem> childList;
	
	public String getComment_author() {
		return comment_author;
	}
	public void setComment_author(String comment_author) {
		this.comment_author = comment_author;
	}
	public boolean isPeopleNews() {
		return isPeopleNews;
	}
	public void setPeopleNews(boolean isPeopleNews) {
		this.isPeopleNews = isPeopleNews;
	}
	/**
	 * Returns the stored list itself, not a copy; adding to or removing from it alters this item.
	 */
	public ArrayList<NewsItem> getChildList() {
		return childList;
	}
	public void setChildList(ArrayList<NewsItem> childList) {
		this.childList = childList;
	}
	public int getBelong() {
		return belong;
	}
	public void setBelong(int belong) {
		this.belong = belong;
	}
	public String getTime_length() {
		return time_length;
	}
	public void setTime_length(String time_length) {
		this.time_length = time_length;
	}
	public String getCollect_time() {
		return collect_time;
	}
	public void setCollect_time(String collect_time) {
		this.collect_time = collect_time;
	}
	public String getItem_id() {
		return item_id;
	}
	public void setItem_id(String item_id) {
		this.item_id = item_id;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContentTitle() {
		return contentTitle;
	}
	public void setContentTitle(String contentTitle) {
		this.contentTitle = contentTitle;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	/**
	 * show_type, attribute and redirect_type are plain ints with no range check, so any value is
	 * accepted.
	 */
	public int getShow_type() {
		return show_type;
	}
	public void setShow_type(int show_type) {
		this.show_type = show_type;
	}
	public int getAttribute() {
		return attribute;
	}
	public void setAttribute(int attribute) {
		this.attribute = attribute;
	}
	public int getRedirect_type() {
		return redirect_type;
	}
	public void setRedirect_type(int redirect_type) {
		this.redirect_type = redirect_type;
	}
	public int getComment_num() {
		return comment_num;
	}
	public void setComment_num(int comment_num) {
		this.comment_num = comment_num;
	}
	public String getDoings_source() {
		return doings_source;
	}
	public void setDoings_source(String doings_source) {
		this.doings_source = doings_source;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getImgDes() {
		return imgDes;
	}
	public void setImgDes(String imgDes) {
		this.imgDes = imgDes;
	}
	/**
	 * Reads redirect_url, which is declared further down; Java allows a field to be used in
	 * methods before its declaration.
	 */
	public String getRedirect_url() {
		return redirect_url;
	}
	public void setRedirect_url(String redirect_url) {
		this.redirect_url = redirect_url;
	}
	public String getNext_index() {
		return next_index;
	}
	public void setNext_index(String next_index) {
		this.next_index = next_index;
	}
	public String getPrev_index() {
		return prev_index;
	}
	public void setPrev_index(String prev_index) {
		this.prev_index = prev_index;
	}
	/**
	 * Like getChildList, hands out the stored list, which is null until set.
	 */
	public ArrayList<ImageListItem> getImage_list() {
		return image_list;
	}
	public void setImage_list(ArrayList<ImageListItem> image_list) {
		this.image_list = image_list;
	}
	public String getAudio_128() {
		return audio_128;
	}
	public void setAudio_128(String audio_128) {
		this.audio_128 = audio_128;
	}
	public String getAudio_64() {
		return audio_64;
	}
	public void setAudio_64(String audio_64) {
		this.audio_64 = audio_64;
	}
	public String getAudio_times() {
		return audio_times;
	}
	public void setAudio_times(String audio_times) {
		this.audio_times = audio_times;
	}
	public String getVideo() {
		return video;
	}
	public void setVideo(String video) {
		this.video = video;
	}
	private String redirect_url;
	private ArrayList<ImageListItem> image_list;
	/**
	 * The explicit null initialisers match the default for object fields and change nothing.
	 */
	private String audio_128 = null;
	private String audio_64 = null;
	private String audio_times;
	private String video = null;
	
	public String getIntro_title() {
		return intro_title;
	}
	public void setIntro_title(String intro_title) {
		this.intro_title = intro_title;
	}
	public String getSub_title() {
		return sub_title;
	}
	public void setSub_title(String sub_title) {
		this.sub_title = sub_title;
	}
	public String getAuthor() {
		return author;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public String getShare_url() {
		return share_url;
	}
	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}
	/**
	 * Static nested image record, serializable on its own with a separate version id; url,
	 * originalurl and description start empty while title starts null.
	 */
	public static class ImageListItem implements Serializable{
		private static final long serialVersionUID = 122L;
		private String url = "";
		private String originalurl = "";
		private String description = "";
		private String title;
		
		public String getUrl() {
			return url;
		}
		public void setUrl(String url) {
			this.url = url;
		}

		public String getDescription() {
			return description;
		}
		public void setDescription(String description) {
			this.description = description;
		}
		public String getOriginalurl() {
			return originalurl;
		}
		public void setOriginalurl(String originalurl) {
			this.originalurl = originalurl;
		}
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
	}
}
