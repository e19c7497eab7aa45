/*
 * Holds one comment with its like counts, time, an optional reply and an author as UserItemEntry.
 * Counts are ints that stay 0 unless set, while times are kept as unparsed strings.
 */
package com.jz.daily.entey;

/**
 * 评论列表条目
 */
public class CommentListEntry {
	private String comment_id;
	private String content;
	/**
	 * like and like_num are separate ints; neither is computed from the other here.
	 */
	private int like;
	private int like_num;
	private String time;
	private String description;
	private int comment_num;
	/**
	 * The four reply fields are independent of each other and stay null for a comment whose reply
	 * was never set.
	 */
	private String replyArea;
	private String replyContent;
	private String replyName;
	private String replyTime;
	/**
	 * user is null until setUser is called, so a reader must not assume an author is present.
	 */
	private UserItemEntry user;

	public String getComment_id() {
		return comment_id;
	}
	public void setComment_id(String comment_id) {
		this.comment_id = comment_id;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public int getLike() {
		return like;
	}
	public void setLike(int like) {
		this.like = like;
	}
	public int getLike_num() {
		return like_num;
	}
	public void setLike_num(int like_num) {
		this.like_num = like_num;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setComment_num(int comment_num) {
		this.comment_num = comment_num;
	}
	public String getReplyArea() {
		return replyArea;
	}
	public void setReplyArea(String replyArea) {
		this.replyArea = replyArea;
	}
	public String getReplyContent() {
		return replyContent;
	}
	public void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
	}
	public String getReplyName() {
		return replyName;
	}
	public void setReplyName(String replyName) {
		this.replyName = replyName;
	}
	public String getReplyTime() {
		return replyTime;
	}
	public void setReplyTime(String replyTime) {
		this.replyTime = replyTime;
	}
	public UserItemEntry getUser() {
		return user;
	}
	public void setUser(UserItemEntry user) {
		this.user = user;
	}
}
