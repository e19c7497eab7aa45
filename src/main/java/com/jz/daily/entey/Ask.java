/*
 * Data holder for one question: its ids, forum, author, text and handling state. All values are
 * Strings with no conversion or checks, so each one stays null until its setter runs.
 */
package com.jz.daily.entey;

/**
 * 问政提问
 */
public class Ask
{
	/**
	 * Every id here, including fid and tid, is a String, while Forum.fid is an int, so matching an
	 * Ask to a Forum needs a conversion such as String.valueOf.
	 */
	private String asid;
	/**
	 * dateline and datelineShow are two separate strings; neither is derived from the other in
	 * this class.
	 */
	private String dateline;
	private String fdid;
	private String fid;
	private String forumName;
	private String forumUrl;
	private String nickName;
	private String organization;
	/**
	 * summary is set on its own and is not cut from content.
	 */
	private String summary;
	private String threadUrl;
	private String tid;
	private String userId;
	private String datelineShow;
	private String typeName;
	private String subject;
	private String domainName;
	private String content;
	/**
	 * handleState is kept as a raw string; no fixed set of values is enforced here.
	 */
	private String handleState;

	public void setAsid(String asid)
	{
		this.asid = asid;
	}

	public void setDateline(String dateline)
	{
		this.dateline = dateline;
	}

	public void setFdid(String fdid)
	{
		this.fdid = fdid;
	}

	public String getFid()
	{
		return fid;
	}

	public void setFid(String fid)
	{
		this.fid = fid;
	}

	public String getForumName()
	{
		return forumName;
	}

	public void setForumName(String forumName)
	{
		this.forumName = forumName;
	}

	public void setForumUrl(String forumUrl)
	{
		this.forumUrl = forumUrl;
	}

	public String getNickName()
	{
		return nickName;
	}

	public void setNickName(String nickName)
	{
		this.nickName = nickName;
	}

	public String getOrganization()
	{
		return organization;
	}

	public void setOrganization(String organization)
	{
		this.organization = organization;
	}

	public String getSummary()
	{
		return summary;
	}

	public void setSummary(String summary)
	{
		this.summary = summary;
	}

	public void setThreadUrl(String threadUrl)
	{
		this.threadUrl = threadUrl;
	}

	public String getTid()
	{
		return tid;
	}

	public void setTid(String tid)
	{
		this.tid = tid;
	}

	public void setUserId(String userId)
	{
		this.userId = userId;
	}

	public String getDatelineShow()
	{
		return datelineShow;
	}

	public void setDatelineShow(String datelineShow)
	{
		this.datelineShow = datelineShow;
	}

	public void setTypeName(String typeName)
	{
		this.typeName = typeName;
	}

	public String getSubject()
	{
		return subject;
	}

	public void setSubject(String subject)
	{
		this.subject = subject;
	}

	public void setDomainName(String domainName)
	{
		this.domainName = domainName;
	}

	public String getContent()
	{
		return content;
	}

	public void setContent(String content)
	{
		this.content = content;
	}

	public String getHandleState()
	{
		return handleState;
	}

	public void setHandleState(String handleState)
	{
		this.handleState = handleState;
	}
}
