/*
 * Holds a topic group's title, id, description and show_type.
 */
package com.jz.daily.entey;

/**
 * 专题组条目
 */
public class GroupTopicEntry {
	private String title;
	private String topicId;
	private String description;
	/**
	 * show_type is an int that stays 0 unless assigned; its codes are not interpreted here.
	 */
	private int show_type;

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTopicId() {
		return topicId;
	}
	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public int getShow_type() {
		return show_type;
	}
}
