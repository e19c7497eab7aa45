/*
 * News kinds with codes 0 to 3; getItemType maps 1, 2 and 3 to their constants and any other code
 * to ARTICLE.
 */
package com.jz.daily.model;

public enum NewsType {
	ARTICLE(0), WEIBO_TEXT(1), WEIBO_IMAGE(2), WEIBO_LINK(3);

	private int value;

	public int getValue() {
		return this.value;
	}

	public static NewsType getItemType(int value) {
		return value == WEIBO_TEXT.value ? NewsType.WEIBO_TEXT : (value == WEIBO_IMAGE.value ? NewsType.WEIBO_IMAGE
				: (value == WEIBO_LINK.value ? NewsType.WEIBO_LINK : NewsType.ARTICLE));
	}

	private NewsType(int value) {
		this.value = value;
	}
}
