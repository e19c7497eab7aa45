/*
 * Holds one page image record: period and page numbers, image address, page name and a map from
 * string keys to lists of string arrays. It is Serializable without a serialVersionUID, so the JVM
 * derives one from the class shape and any change to the class alters it.
 */
package com.jz.daily.entey;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class PaperImage implements Serializable{
	private String periodnum;
	private String pageNum;
	private String img;
	private String pageName;
	private Map<String,List<String[]>> areas;
	public String getPeriodnum() {
		return periodnum;
	}
	public void setPeriodnum(String periodnum) {
		this.periodnum = periodnum;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getPageName() {
		return pageName;
	}
	public void setPageName(String pageName) {
		this.pageName = pageName;
	}
	public Map<String,List<String[]>> getAreas() {
		return areas;
	}
	public void setAreas(Map<String,List<String[]>> areas) {
		this.areas = areas;
	}
	public String getPageNum() {
		return pageNum;
	}
	public void setPageNum(String pageNum) {
		this.pageNum = pageNum;
	}
	/**
	 * The label reads PdfImage, pageName is left out, and the String[] elements in areas print as
	 * type and hash, not their contents.
	 */
	@Override
	public String toString() {
		return "PdfImage [periodnum=" + periodnum + ", pageNum=" + pageNum
				+ ", img=" + img + ", areas=" + areas + "]";
	}
	
}
