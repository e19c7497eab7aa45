/*
 * One search hit with item id, title, time and redirect data. Unlike most entries here it is not
 * Serializable, so it cannot go into a Bundle as it is.
 */
package com.jz.daily.entey;

/**
 * 搜索结果条目
 */
public class SearchListEntry {
	private String item_id;
	private int redirect_type;
	private String redirect_url;
	/**
	 * tile holds the title text; getTile and setTile use this name.
	 */
	private String tile;
	private String time;

	public String getItem_id() {
		return item_id;
	}
	public void setItem_id(String item_id) {
		this.item_id = item_id;
	}
	public void setRedirect_type(int redirect_type) {
		this.redirect_type = redirect_type;
	}
	public void setRedirect_url(String redirect_url) {
		this.redirect_url = redirect_url;
	}
	public String getTile() {
		return tile;
	}
	public void setTile(String tile) {
		this.tile = tile;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
}
