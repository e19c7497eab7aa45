package com.jz.daily.sinaweibo;

/**
 * 本报的新浪微博账号
 */
public class Weibo {

	/** 账号昵称：关注的对象，也是转发内容没有作者名时的标签 */
	public static final String ACCOUNT = "焦作日报";
}
