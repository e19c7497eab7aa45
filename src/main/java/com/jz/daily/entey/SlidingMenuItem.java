/*
 * One top-level side-menu column with its icons and an optional list of Children sub-columns; App
 * keeps both the full list and a Children list. Both classes are Serializable with fixed ids.
 * Children must stay Serializable, or a SlidingMenuItem whose child list is filled cannot be
 * serialized.
 */
package com.jz.daily.entey;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 侧滑菜单栏目（含子栏目）
 */
public class SlidingMenuItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String tag_id;
	private String tag_name;
	private String e_name;
	private String avatar;
	/**
	 * avatar and click_avatar are two separate icon strings, each returned as stored.
	 */
	private String click_avatar;
	private String tag_type;
	/**
	 * child is null until setChild is called, so a column without sub-columns may have no list at
	 * all.
	 */
	private ArrayList<Children> child;

	public String getTag_id() {
		return tag_id;
	}
	public void setTag_id(String tag_id) {
		this.tag_id = tag_id;
	}
	public String getTag_name() {
		return tag_name;
	}
	public void setTag_name(String tag_name) {
		this.tag_name = tag_name;
	}
	public String getE_name() {
		return e_name;
	}
	public void setE_name(String e_name) {
		this.e_name = e_name;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getClick_avatar() {
		return click_avatar;
	}
	public void setClick_avatar(String click_avatar) {
		this.click_avatar = click_avatar;
	}
	public String getTag_type() {
		return tag_type;
	}
	public void setTag_type(String tag_type) {
		this.tag_type = tag_type;
	}
	public ArrayList<Children> getChild() {
		return child;
	}
	public void setChild(ArrayList<Children> child) {
		this.child = child;
	}

	/**
	 * 子栏目
	 */
	public static class Children implements Serializable {
		private static final long serialVersionUID = 1L;
		private String tag_id;
		private String tag_name;
		private String e_name;
		private String tag_type;

		public String getTag_id() {
			return tag_id;
		}
		public void setTag_id(String tag_id) {
			this.tag_id = tag_id;
		}
		public String getTag_name() {
			return tag_name;
		}
		public void setTag_name(String tag_name) {
			this.tag_name = tag_name;
		}
		public String getE_name() {
			return e_name;
		}
		public void setE_name(String e_name) {
			this.e_name = e_name;
		}
		public String getTag_type() {
			return tag_type;
		}
		public void setTag_type(String tag_type) {
			this.tag_type = tag_type;
		}
	}
}
