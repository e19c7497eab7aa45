/*
 * Holds one related-reading entry, an item id and its title, as plain strings that stay null until
 * set.
 */
package com.jz.daily.entey;

/**
 * 相关阅读条目
 */
public class AboutCommentEntry {
	private String itemId;
	private String title;

	public String getItemId() {
		return itemId;
	}
	public void setItemId(String itemId) {
		this.itemId = itemId;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}
