/*
 * Models one serializable feed entry: article, tweet, author, image, ad and counter fields, plus
 * behaviour derived from them. Equality and hashing both use only itemId and sectionType, so both
 * must be set before an Item is compared or put in a set or map. compareTo orders items by score
 * and then by image height. The avatar, original-image and image-size setters read sectionType to
 * apply QQ-specific changes, so setSectionType has to be called before them. The share-text
 * builders choose an article or tweet form from itemType.
 */
package com.jz.daily.model;

import android.content.Context;
import android.text.TextUtils;

import com.jz.daily.base.DeviceTypes;
import com.jz.daily.util.DeviceParameter;
import com.jz.daily.util.TimeUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class Item implements Serializable, Comparable<Item>,Cloneable {
	
	/**
	 * A fixed id keeps saved instances readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	private ArrayList<Item> subItemList;
	private String bottomSectionId;
	private String bottomSectionTitle;
	private String ad_redirect_address;
	private String bottomLink;
 
	
	private ItemType itemType;
	private String itemId;
	private String cursorId;
	private SectionType sectionType;
	private SectionType bottomSectionType;
	private String sectionId;
	private String feedName;
	private int time;

	private String content;
	private String articleDesc;
	
	private String articleTitle;
	private String articleContent;
	private String articleAuthorName;
	private long articleTime;
	private String articleLink;

	private boolean isFav = false;
	private int score; //权重
	
	private String authorName;
	private String authorAvatar;
	private String authorId;
	
	private String retweetContent;  //主要用于微博
	private String retweetAuthorName;
	
	private String originalImagePath;

	private String imagePath1;
	private String imagePath2;
	private String imagePath3;
	private String commentNum;
	
	
	/**
	 * -1 marks an unknown size; setImageSize replaces both values when given nonzero dimensions.
	 */
	private int imageHeight = -1;
	private int imageWidth = -1;

	private boolean isRead;
	private boolean isAuthorAlive;
	
	private String mediaId;
	private String ownerId;
	
	private long favTime;

	private float readingOffset;
	private boolean isHasContent = false;
	private String userName;
	
	private int statusType;
	
	//喜欢人数
	private int likeNum;
	
	private int disLikeNum;
	
	private boolean isLiked = false;
	 
	private boolean isDisLiked = false;
	
	private boolean defaultBrowser;

	
	
	/**
	 * True only once both dimensions are known, for example after setImageSize with nonzero height
	 * and width.
	 */
	public boolean canGetImageSizeFromServer() {
		return imageHeight != -1 && imageWidth != -1;
	}

	public String getSectionId() {
		return sectionId;
	}

	public String getFirstSectionId() {
		// "12$34" gives "12" and an id without "$" is returned whole; a null sectionId throws
		// NullPointerException.
		if(sectionId.contains("$")) {
			return sectionId.substring(0, sectionId.indexOf("$"));
		}
		
		return sectionId;
	}

	public void setSectionId(String sectionId) {
		this.sectionId = sectionId;
	}

	public String getItemId() {
		return itemId;
	}

	public SectionType getSectionType() {
		return sectionType;
	}

	/**
	 * Set this before setAuthorAvatar, setOriginalImagePath and setImageSize, because those read
	 * it when they are called.
	 */
	public void setSectionType(SectionType source) {
		this.sectionType = source;
	}

	public String getFeedName() {
		return feedName;
	}

	public void setFeedName(String feedName) {
		this.feedName = feedName;
	}

	public int getTime() {
		return time;
	}

	public String getContent() {
		return content;
	}

	public ItemType getItemType() {
		return itemType;
	}

	public boolean isFav() {
		return isFav;
	}

	public int getScore() {
		return score;
	}

	public String getRetweetAuthorName() {
		// A null name is replaced with "" and that value stays in the field, so later reads also
		// return "".
		if(retweetAuthorName == null){
			retweetAuthorName="";
		}
		return retweetAuthorName;
	}

	public void setRetweetContent(String retweetContent) {
		this.retweetContent = retweetContent;
	}

	public String getArticleDesc() {
		return articleDesc;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public void setTime(int createTime) {
		this.time = createTime;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setItemType(ItemType itemType) {
		this.itemType = itemType;
	}

	public void setFav(boolean isFav) {
		this.isFav = isFav;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setRetweetAuthorName(String retweetAuthorName) {
		this.retweetAuthorName = retweetAuthorName;
	}

	public void setArticleDesc(String itemDesc) {
		this.articleDesc = itemDesc;
	}

	/**
	 * Stores the path unchanged, with no "/2000" suffix even for QQ sections.
	 */
	public void setDataImagePath(String imagePath) {
		this.originalImagePath = imagePath;
	}

	public String getOriginalImagePath() {
		return originalImagePath;
	}
	
	public void setOriginalImagePath(String imagePath) {
		// For QQ and QQ_DEFINED, "p" is stored as "p/2000"; a null path stays null and other
		// section types keep the path as given.
		if ((sectionType == SectionType.QQ || sectionType == SectionType.QQ_DEFINED) && imagePath != null) {
			this.originalImagePath = imagePath + "/2000";
		} else {
			this.originalImagePath = imagePath;
		}
	}

	/**
	 * Higher scores sort first. Each height counts in whole steps of 20 (integer division). With
	 * equal scores and heights 300 (other) and 100 (this), the result is 15 - 5 = 10, so the taller
	 * item sorts first. Heights in the same step of 20 add nothing. Very large scores can overflow
	 * the subtraction.
	 */
	@Override
	public int compareTo(Item other) {
		int scoreDiff = other.score - this.score;
		// An unknown height of -1 counts as 0 steps, since -1/20 is 0 in integer division.
		return scoreDiff+(other.imageHeight/20-this.imageHeight/20);
	}

	public String getCreateTimeDisplay() {//获取时间
		// A non-null retweetContent adds the "转发于" prefix in front of the formatted time.
		if (retweetContent != null) {
			return "转发于" + TimeUtils.getTimeDisplay(time);
		} else {
			return TimeUtils.getTimeDisplay(time);
		}
	}

	@Override
	public boolean equals(Object o) {
		// Any non-Item argument throws ClassCastException at the cast; the identity check runs
		// first, so an item always equals itself even when its itemId is null.
		if (o == null) {
			return false;
		}
		Item _item = (Item) o;
		if (_item == this || (this.itemId.equals(_item.itemId) && this.sectionType == _item.sectionType)) {
			return true;
		}
		return false;
	}
	
	@Override
	public int hashCode() {
		// Matches equals, since equal items share itemId and sectionType; a null in either field
		// throws NullPointerException.
		return itemId.hashCode()+sectionType.hashCode();
	}

	public String getArticleTitle() {
		return articleTitle;
	}

	public void setArticleTitle(String articleTitle) {
		this.articleTitle = articleTitle;
	}

	public String getArticleContent() {
		return articleContent;
	}

	public void setArticleContent(String articleContent) {
		this.articleContent = articleContent;
	}

	public String getArticleAuthorName() {
		return articleAuthorName;
	}

	public void setArticleAuthorName(String articleAuthorName) {
		this.articleAuthorName = articleAuthorName;
	}

	public long getArticleTime() {
		return articleTime;
	}

	public void setArticleTime(long articleTime) {
		this.articleTime = articleTime;
	}

	public String getArticleLink() {
		return articleLink;
	}

	public void setArticleLink(String articleLink) {
		this.articleLink = articleLink;
	}

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}
 
	public String getAuthorName() {
		// If authorName is null, feedName is copied into the field, or "" is stored when both are
		// null; so the first read can change the item.
		if (authorName == null && feedName != null) {
			this.authorName = feedName;
		}else if(authorName==null){
			authorName="";
		}
		return authorName;
	}

	public void setAuthorAvatar(String authorAvatar) {
		// QQ avatars get "/50" appended; this depends on sectionType already being set.
		if (sectionType == SectionType.QQ || sectionType == SectionType.QQ_DEFINED) {
			this.authorAvatar = authorAvatar + "/50";
		} else {
			this.authorAvatar = authorAvatar;
		}
	}

	public String getAuthorAvatar() {
		return authorAvatar;
	}

	public String getShareContent() {
		// Every type except ARTICLE uses the tweet form, including ADS_ARTICLE and a null
		// itemType.
		if (itemType != ItemType.ARTICLE) {
			return getShareTweet();
		} else {
			return getShareArticle();
		}
	}
	
	public String getShareArticle(){
		// With title "T" and link "L" this yields "【T】   L ( 分享自 @日报 )", with three spaces after
		// 】; without a link, the three spaces come directly before "( 分享自 @日报 )".
		String prefix = "【" + articleTitle + "】 ";
		String ret = " ";
		if (articleLink != null) {
			ret = ret + articleLink + " ";
		}
		ret = ret + "( 分享自 @日报 )";
		return prefix + " " + ret;
	}
	
	public String getShareTweet() {
		String _content = getContent();
		// The retweet follows the content directly as "RT//@name:text"; it reads the raw
		// retweetAuthorName field, not the getter that replaces null with "".
		if (retweetContent != null) {
			_content += "RT//@" + retweetAuthorName + ":" + retweetContent;
		}
		return _content;
	}
	public String getShareTitle() {
		// Falls back to a fixed "分享微博" title when there is no article title.
		if (getArticleTitle() == null) {
			return "分享微博";
		} else {
			return "[分享]" + getArticleTitle();
		}
	}

	public String getShareWeiXinContent() {
		if (itemType != ItemType.ARTICLE) {
			return getShareTweet();
		} else {
			// Articles use articleDesc when it is non-empty and otherwise content, which may
			// itself be null.
			if(!TextUtils.isEmpty(articleDesc)){
				return articleDesc;
			}
			else{
				return content;
			}
		}
	}
	 
	public String getRetweetContent() {
		return retweetContent;
	}

	public boolean isRead() {
		return isRead;
	}

	public void setRead(boolean isRead) {
		this.isRead = isRead;
	}

	public void setFavTime(long favTime) {
		this.favTime = favTime;
	}
	
	public long getFavTime() {
		return this.favTime;
	}

	public boolean hasImage(){
		// Both null and "" count as having no image.
		return this.originalImagePath!=null && !"".equals(originalImagePath);
	}
	
	public String getSectionTitle() {
		return sectionTitle;
	}

	public void setSectionTitle(String sectionTitle) {
		this.sectionTitle = sectionTitle;
	}

	private String sectionTitle;
	
	
	public String getCursorId() {
		return cursorId;
	}

	public void setCursorId(String cursor_id) {
		this.cursorId = cursor_id;
		
	}
	/**
	 * Scales the image to a size cap from section, device and item type, keeping the aspect ratio;
	 * height is truncated and width is rounded up. Either dimension being 0 returns early and
	 * leaves the previous size, which may still be -1.
	 */
	public void setImageSize(Context context, int height, int width) {
		float scaleRatio=1;
		if(height==0 || width==0){
			return;
		}
				
		// QQ sections cap the width at 460 whatever the device or item type: 920 wide by 600 high
		// gives ratio 0.5, so 300 high and 460 wide.
		if((sectionType == SectionType.QQ
				|| sectionType == SectionType.QQ_DEFINED)){
				if(width>460){
					scaleRatio = 460f/width;
				}
				imageHeight =(int)( height*scaleRatio);
				imageWidth =(int)( Math.ceil(width*scaleRatio));				
		}
		else if(DeviceParameter.getDeviceType() == DeviceTypes.NORMAL){
			// On a NORMAL device, non-text items cap the width at 250 (1000 wide by 500 high
			// becomes 250 by 125), while TWEET_TEXT caps the height at 500.
			if(itemType != ItemType.TWEET_TEXT) {
				if(width>250){
					scaleRatio=250f/width;
				}
			}else {
				if(height>500){
					scaleRatio=500f/height;
				}
			}
			imageHeight =(int)( height*scaleRatio);
			imageWidth =(int)( Math.ceil(width*scaleRatio));
		}
		else{			
			if(itemType != ItemType.TWEET_TEXT) {
				if(width>420){
					scaleRatio=420f/width;
				}
			} else {
				if(height>600){
					scaleRatio=600f/height;
				}
			}
			imageHeight =(int)( height*scaleRatio);
			imageWidth =(int)( Math.ceil(width*scaleRatio));
		}
	}

	public int getImageHeight() {
		return imageHeight;
	}

	public int getImageWidth() {
		return imageWidth;
	}

	public String getMediaId() {
		return mediaId;
	}

	public void setMediaId(String mediaId) {
		this.mediaId = mediaId;
	}

	public String getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}

	public float getReadingOffset() {
		return this.readingOffset;
	}
	
	public void setReadingOffset(float readingOffset) {
		this.readingOffset = readingOffset;
	}

	public String getAuthorId() {
		return authorId;
	}

	public void setAuthorId(String authorId) {
		this.authorId = authorId;
	}

	public boolean isAuthorAlive() {
		return isAuthorAlive;
	}

	public void setAuthorAlive(boolean isAuthorAlive) {
		this.isAuthorAlive = isAuthorAlive;
	}

	public boolean isHasContent() {
		return isHasContent;
	}

	public void setHasContent(boolean isHasContent) {
		this.isHasContent = isHasContent;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
	 
	public String getImagePath1() {
		return imagePath1;
	}

	public void setImagePath1(String imagePath) {
		this.imagePath1 = imagePath;
	}

	public String getImagePath2() {
		return imagePath2;
	}

	public void setImagePath2(String imagePath) {
		this.imagePath2 = imagePath;
	}

	public String getImagePath3() {
		return imagePath3;
	}

	public void setImagePath3(String imagePath) {
		this.imagePath3 = imagePath;
	}

	public int getStatusType() {
		return statusType;
	}

	public void setStatusType(int doingType) {
		this.statusType = doingType;
	}

	public String  getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(String commentNum) {
		this.commentNum = commentNum;
	}

	public int getLikeNum() {
		return likeNum;
	}

	public void setLikeNum(int likeNum) {
		this.likeNum = likeNum;
	}

	public int getDisLikeNum() {
		return disLikeNum;
	}

	public void setDisLikeNum(int disLikeNum) {
		this.disLikeNum = disLikeNum;
	}
	private String list_show = null;
	private String list_click = null;
	private String detail_show = null;
	
	public String getList_show() {
		return list_show;
	}

	public void setList_show(String list_show) {
		this.list_show = list_show;
	}

	public String getList_click() {
		return list_click;
	}

	public void setList_click(String list_click) {
		this.list_click = list_click;
	}

	public String getDetail_show() {
		return detail_show;
	}

	public void setDetail_show(String detail_show) {
		this.detail_show = detail_show;
	}
	
	private boolean is_redirect = false;
	
	public boolean is_redirect() {
		return is_redirect;
	}

	public void setIs_redirect(boolean is_redirect) {
		this.is_redirect = is_redirect;
	}

	public boolean isLiked() {
		return isLiked;
	}

	public void setLiked(boolean isLiked) {
		this.isLiked = isLiked;
	}

	public boolean isDisLiked() {
		return isDisLiked;
	}

	public void setDisLiked(boolean isDisLiked) {
		this.isDisLiked = isDisLiked;
	}

	public ArrayList<Item> getSubItemList() {
		return subItemList;
	}

	public void setSubItemList(ArrayList<Item> subItemList) {
		this.subItemList = subItemList;
	}

	public boolean isDefaultBrowser() {
		return defaultBrowser;
	}

	public void setDefaultBrowser(boolean defaultBrowser) {
		this.defaultBrowser = defaultBrowser;
	}


	public SectionType getBottomSectionType() {
		return bottomSectionType;
	}

	public void setBottomSectionType(SectionType bottomSectionType) {
		this.bottomSectionType = bottomSectionType;
	}

	public String getBottomTitle() {
		return bottomTitle;
	}

	public void setBottomTitle(String bottomTitle) {
		this.bottomTitle = bottomTitle;
	}

	public String getBottomSectionId() {
		return bottomSectionId;
	}

	public void setBottomSectionId(String bottomSectionId) {
		this.bottomSectionId = bottomSectionId;
	}

	public String getBottomLink() {
		return bottomLink;
	}

	public void setBottomLink(String bottomLink) {
		this.bottomLink = bottomLink;
	}

	public String getBottomSectionTitle() {
		return bottomSectionTitle;
	}

	public void setBottomSectionTitle(String bottomSectionTitle) {
		this.bottomSectionTitle = bottomSectionTitle;
	}

	public String getRecommendArticles() {
		return recommendArticles;
	}

	public void setRecommendArticles(String recommendArticles) {
		this.recommendArticles = recommendArticles;
	}

	public String getArticleTag() {
		return articleTag;
	}

	public void setArticleTag(String articleTag) {
		this.articleTag = articleTag;
	}
	
	private String recommendArticles;
	private String bottomTitle;
	private String articleTag;
	
	private int ad_show_type;
	private int ad_redirect_type;
	public String getAd_redirect_address() {
		return ad_redirect_address;
	}

	public void setAd_redirect_address(String ad_redirect_address) {
		this.ad_redirect_address = ad_redirect_address;
	}

	public int getAd_redirect_type() {
		return ad_redirect_type;
	}

	public void setAd_redirect_type(int ad_redirect_type) {
		this.ad_redirect_type = ad_redirect_type;
	}

	public int getAd_show_type() {
		return ad_show_type;
	}

	public void setAd_show_type(int ad_show_type) {
		this.ad_show_type = ad_show_type;
	}
}
