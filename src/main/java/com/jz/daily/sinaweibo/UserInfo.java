/*
 * Holds the Weibo.ACCOUNT profile figures filled by SxrbUtil: follower, friend and weibo counts,
 * and whether the token's user follows the account.
 */
package com.jz.daily.sinaweibo;

/**
 * 新浪微博账号信息：粉丝数、关注数、微博数、是否已关注
 */
public class UserInfo {
	private int followers_count;
	private int friends_count;
	/**
	 * A String rather than an int because SxrbUtil reads it with getString.
	 */
	private String statuses_count;
	/**
	 * False when the profile is fetched without a token, because the field is then absent.
	 */
	private boolean following;

	public int getFollowers_count() {
		return followers_count;
	}

	public void setFollowers_count(int followers_count) {
		this.followers_count = followers_count;
	}

	public int getFriends_count() {
		return friends_count;
	}

	public void setFriends_count(int friends_count) {
		this.friends_count = friends_count;
	}

	public String getStatuses_count() {
		return statuses_count;
	}

	public void setStatuses_count(String statuses_count) {
		this.statuses_count = statuses_count;
	}

	public boolean isFollowing() {
		return following;
	}

	public void setFollowing(boolean following) {
		this.following = following;
	}
}
