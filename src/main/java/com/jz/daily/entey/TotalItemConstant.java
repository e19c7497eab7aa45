/*
 * Five int codes, 0 to 4, one per item kind; each value must stay distinct.
 */
package com.jz.daily.entey;

public class TotalItemConstant {
	public static final int TOP_ITEM = 0;
	public static final int COMMON_ITEM = 1;
	public static final int SINGLE_IMAGE_ITEM = 2;
	public static final int SINGLE_TEXT_ITEM = 3;
	public static final int MULTI_IMAGE_ITEM = 4;
}
