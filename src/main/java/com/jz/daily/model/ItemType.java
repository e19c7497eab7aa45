/*
 * Item kinds with int codes; getItemType maps -1, 1 and 2 to their constants and any other code,
 * including 3 and 4, to ARTICLE.
 */
package com.jz.daily.model;

public enum ItemType {
	XG_ADS(-1), ARTICLE(0), TWEET_TEXT(1), TWEET_LINK(2), ADS_ARTICLE(3),CARD(4) ;

	private int value;

	public int getValue() {
		return this.value;
	}

	public static ItemType getItemType(int value) {
		return value == TWEET_TEXT.value ? ItemType.TWEET_TEXT : (value == TWEET_LINK.value ? ItemType.TWEET_LINK
				:(value == XG_ADS.value ? ItemType.XG_ADS : ItemType.ARTICLE));
	}

	private ItemType(int value) {
		this.value = value;
	}
}
