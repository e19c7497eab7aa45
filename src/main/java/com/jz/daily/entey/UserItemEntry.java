/*
 * Holds a user's numeric id, name and avatar string in private fields, each read and written
 * through its own getter and setter.
 */
package com.jz.daily.entey;

/**
 * 用户信息
 */
public class UserItemEntry {
	private int user_id;
	private String name;
	private String avatar;

	public int getUser_id() {
		return user_id;
	}
	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
}
