/*
 * Holds one reply to a question thread as plain String fields, with a getter and setter for each
 * field and a toString that joins their values into one string. No field is parsed, checked or
 * derived from another. Ids, times, URLs and attachment data are all kept as received text, and
 * any of them may be null. Because the class is Serializable, an instance can be written out as a
 * whole.
 */
package com.jz.daily.entey;

import java.io.Serializable;

/**
 * 问政回答
 *
 */
public class Answer implements Serializable
{

	/**
	 * A fixed version id keeps serialized instances readable after changes that Java serialization
	 * treats as compatible, such as adding a field.
	 */
	private static final long	serialVersionUID	= 8917722883139892799L;
	
	
	/**
	 * Builds the text by plain concatenation of name=value pieces, so a null field appears as the
	 * word null.
	 */
	@Override
	public String toString() {
		return "Answer [asid=" + asid +
				"tid=" + tid +
				"asTitle=" + asTitle +
				"organization=" + organization +
				"official=" + official +
				"asContent=" + asContent +
				"dateline=" + dateline +
				"ip=" + ip +
				"groupId=" + groupId +
				"userId=" + userId +
				"nickName=" + nickName +
				"answerState=" + answerState +
				"attachment=" + attachment +
				"fdid=" + fdid +
				"lastupdate=" + lastupdate +
				"datelineShow=" + datelineShow +
				"lastupdateShowl=" + lastupdateShowl +
				"forumName=" + forumName +
				"subject=" + subject +
				"content=" + content +
				"fdContent=" + fdContent +
				"groupName=" + groupName +
				"attachements=" + attachements +
				"forumUrl=" + forumUrl +
				"threadUrl=" + threadUrl +
				"summary=" + summary +
				"]";
	}
	//部门回复者标识
	private String asid;
	//话题标识
	private String  tid;
	//版块标识
	private String  fid;
	
	/**
	 * The fields are independent. In pairs such as dateline and datelineShow, lastupdate and
	 * lastupdateShowl, or attachment and attachements, each is set on its own, and setting one
	 * never updates the other.
	 */
	private String  asTitle;
	private String   organization;
	private String  official;
	private String  asContent;
	private String  dateline;
	private String  ip;
	private String  groupId;
	
	private String  userId;
	private String  nickName;
	private String  answerState;
	private String  attachment;
	private String  fdid;
	
	private String  lastupdate;
	private String  datelineShow;
	private String  lastupdateShowl;
	private String  forumName;
	private String  subject;
	
	/**
	 * content, asContent and fdContent are three separate strings, and no method here copies one
	 * into another.
	 */
	private String  content;
	private String  fdContent;
	private String  groupName;
	private String  attachements;
	/**
	 * forumUrl and threadUrl are kept as given; nothing here resolves or checks them.
	 */
	private String  forumUrl;
	
	private String  threadUrl;
	private String  summary;
	
	
	
	/**
	 * Setters store the reference they are given with no trimming, defaulting or null check, and
	 * getters return it, so a getter returns null until its setter has run.
	 */
	public String getAsid() {
		return asid;
	}
	public void setAsid(String asid) {
		this.asid = asid;
	}
	public String getTid() {
		return tid;
	}
	public void setTid(String tid) {
		this.tid = tid;
	}
	public String getFid() {
		return fid;
	}
	public void setFid(String fid) {
		this.fid = fid;
	}
	public String getAsTitle() {
		return asTitle;
	}
	public void setAsTitle(String asTitle) {
		this.asTitle = asTitle;
	}
	public String getOrganization() {
		return organization;
	}
	public void setOrganization(String organization) {
		this.organization = organization;
	}
	public String getOfficial() {
		return official;
	}
	public void setOfficial(String official) {
		this.official = official;
	}
	public String getAsContent() {
		return asContent;
	}
	public void setAsContent(String asContent) {
		this.asContent = asContent;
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
	public String getGroupId() {
		return groupId;
	}
	public void setGroupId(String groupId) {
		this.groupId = groupId;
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
	public String getAnswerState() {
		return answerState;
	}
	public void setAnswerState(String answerState) {
		this.answerState = answerState;
	}
	public String getAttachment() {
		return attachment;
	}
	public void setAttachment(String attachment) {
		this.attachment = attachment;
	}
	public String getFdid() {
		return fdid;
	}
	public void setFdid(String fdid) {
		this.fdid = fdid;
	}
	public String getLastupdate() {
		return lastupdate;
	}
	public void setLastupdate(String lastupdate) {
		this.lastupdate = lastupdate;
	}
	public String getDatelineShow() {
		return datelineShow;
	}
	public void setDatelineShow(String datelineShow) {
		this.datelineShow = datelineShow;
	}
	public String getLastupdateShowl() {
		return lastupdateShowl;
	}
	public void setLastupdateShowl(String lastupdateShowl) {
		this.lastupdateShowl = lastupdateShowl;
	}
	public String getForumName() {
		return forumName;
	}
	public void setForumName(String forumName) {
		this.forumName = forumName;
	}
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getFdContent() {
		return fdContent;
	}
	public void setFdContent(String fdContent) {
		this.fdContent = fdContent;
	}
	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public String getAttachements() {
		return attachements;
	}
	public void setAttachements(String attachements) {
		this.attachements = attachements;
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
	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
}
