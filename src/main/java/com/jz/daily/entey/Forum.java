/*
 * A node of the forum tree, also used as a city row in CityAdapter, which reads firstChar to group
 * rows. hasChild and fup are ints that stay 0 unless set, and the class is Serializable with a
 * fixed id.
 */
package com.jz.daily.entey;

import java.io.Serializable;

/**
 * 问政论坛（按城市分级），也作城市列表的城市
 */
public class Forum implements Serializable
{
	private static final long serialVersionUID = 1L;

	private int fid;
	private String name;
	private int hasChild;
	private int fup;
	/**
	 * CityAdapter upper-cases the first character of this value and needs it to be non-empty.
	 */
	private String firstChar;
	private String tagId;
	private String tagType;

	public int getFid()
	{
		return fid;
	}

	public void setFid(int fid)
	{
		this.fid = fid;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public int getHasChild()
	{
		return hasChild;
	}

	public void setHasChild(int hasChild)
	{
		this.hasChild = hasChild;
	}

	public int getFup()
	{
		return fup;
	}

	public void setFup(int fup)
	{
		this.fup = fup;
	}

	public String getFirstChar()
	{
		return firstChar;
	}

	public void setFirstChar(String firstChar)
	{
		this.firstChar = firstChar;
	}

	public String getTagId()
	{
		return tagId;
	}

	public void setTagId(String tagId)
	{
		this.tagId = tagId;
	}

	public String getTagType()
	{
		return tagType;
	}

	public void setTagType(String tagType)
	{
		this.tagType = tagType;
	}

	@Override
	public String toString()
	{
		// The output leaves out tagId and tagType, so two forums that differ only in those look
		// the same in logs.
		return "Forum [fid=" + fid + ", name=" + name + ", hasChild=" + hasChild + ", fup=" + fup
				+ ", firstChar=" + firstChar + "]";
	}
}
