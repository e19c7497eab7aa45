/*
 * Holds one feedback entry on a thread as plain String fields, with a getter and setter for each
 * and a toString that joins their values. Nothing is parsed or validated: satisfaction, fdOrder,
 * feedState and the times stay as received text, and any of them may be null. The class is
 * Serializable, so an instance can be written out as a whole.
 */
package com.jz.daily.entey;

import java.io.Serializable;

public class FeedBack  implements Serializable
{

	/**
	 * A fixed version id keeps serialized instances readable across compatible field changes.
	 */
	private static final long	serialVersionUID	= 8917722883139892799L;
	
	
	
	
	
	/**
	 * Concatenates name=value pieces in a fixed order; a null field prints as null.
	 */
	@Override
	public String toString() {
		return "Answer [tid=" + tid +
				"fdid=" + fdid +
				"fdContent=" + fdContent +
				"dateline=" + dateline +
				"ip=" + ip +
				"userId=" + userId +
				"nickName=" + nickName +
				"feedState=" + feedState +
				"attachment=" + attachment +
				"satisfaction=" + satisfaction +
				"fdOrder=" + fdOrder +
				"info=" + info +
				"threadsSubject=" + threadsSubject +
				"datelineShow=" + datelineShow +
				"attachements=" + attachements +
				"forumName=" + forumName +
				"forumUrl=" + forumUrl +
				"threadUrl=" + threadUrl +
				"]";
	}
	


	//点评
	private String 	fdid;
	
	/**
	 * tid and fdid are separate text ids; nothing here links this entry to a thread object.
	 */
	private String 	tid;
	private String 	fdContent;
	private String 	dateline;
	private String 	ip;
	
	private String 	userId;
	private String 	nickName;
	/**
	 * feedState and satisfaction are free text; no range or set of allowed values is enforced.
	 */
	private String 	feedState;
	private String 	attachment;
	private String 	satisfaction;
	
	/**
	 * fdOrder is a String, so ordering by it compares text: "10" sorts before "2".
	 */
	private String 	fdOrder;
	private String 	info;
	private String 	threadsSubject;
	/**
	 * datelineShow and dateline are set independently, and neither is computed from the other.
	 */
	private String 	datelineShow;
	private String 	attachements;
	
	private String 	forumName;
	private String 	forumUrl;
	private String 	threadUrl;

	/**
	 * Accessors store and return the given reference without checks, so a getter returns null
	 * until its setter runs.
	 */
	public String getFdid() {
		return fdid;
	}

	public void setFdid(String fdid) {
		this.fdid = fdid;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getFdContent() {
		return fdContent;
	}

	public void setFdContent(String fdContent) {
		this.fdContent = fdContent;
	}

	public String getDateline() {
		return dateline;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getFeedState() {
		return feedState;
	}

	public void setFeedState(String feedState) {
		this.feedState = feedState;
	}

	public String getAttachment() {
		return attachment;
	}

	public void setAttachment(String attachment) {
		this.attachment = attachment;
	}

	public String getSatisfaction() {
		return satisfaction;
	}

	public void setSatisfaction(String satisfaction) {
		this.satisfaction = satisfaction;
	}

	public String getFdOrder() {
		return fdOrder;
	}

	public void setFdOrder(String fdOrder) {
		this.fdOrder = fdOrder;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getThreadsSubject() {
		return threadsSubject;
	}

	public void setThreadsSubject(String threadsSubject) {
		this.threadsSubject = threadsSubject;
	}

	public String getDatelineShow() {
		return datelineShow;
	}

	public void setDatelineShow(String datelineShow) {
		this.datelineShow = datelineShow;
	}

	public String getAttachements() {
		return attachements;
	}

	public void setAttachements(String attachements) {
		this.attachements = attachements;
	}

	public String getForumName() {
		return forumName;
	}

	public void setForumName(String forumName) {
		this.forumName = forumName;
	}

	public String getForumUrl() {
		return forumUrl;
	}

	public void setForumUrl(String forumUrl) {
		this.forumUrl = forumUrl;
	}

	public String getThreadUrl() {
		return threadUrl;
	}

	public void setThreadUrl(String threadUrl) {
		this.threadUrl = threadUrl;
	}
}
