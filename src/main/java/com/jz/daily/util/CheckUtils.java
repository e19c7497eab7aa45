/*
 * Null-safe emptiness checks for ArrayLists and strings, each paired with a negated twin.
 */
package com.jz.daily.util;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * 检查工具类
 */
public class CheckUtils
{
	/**
	 * 检查ArrayList集合是否为空
	 * @param list
	 * @return
	 */
	public static boolean isEmptyList(ArrayList list){
		
		// size() cannot be negative, so <= 0 means a size of zero.
		if (list == null || list.size() <= 0){
			return true;
		}
		else{
			return false;
		}
	}
	
	/**
	 * 检查ArrayList非空集合者为true
	 * @param list
	 * @return
	 */
	public static boolean isNoEmptyList(ArrayList list){
		return !isEmptyList(list);
	}
	
	/**
	 * 检查字符串是否为空
	 * @param str
	 * @return
	 */
	public static boolean isEmptyStr(String str){
		
		boolean isEmptyStr = true;
		if (TextUtils.isEmpty(str)){
			isEmptyStr = true;
		}
		else{
			// After trimming, whitespace-only text becomes "" and counts as empty. The words
			// "null" and "NULL" also count as empty, so "  null " gives true while "Null" gives
			// false.
			str = str.trim();
			if (" ".equals(str) 
					|| "".equals(str)
					|| "NULL".equals(str) 
					|| "null".equals(str) 
					|| str == null){
				
				isEmptyStr = true;
			}
			else{
				isEmptyStr = false;
			}
		}
		
		return isEmptyStr;
	}
	
	/**
	 * 检查字符串非空者为true
	 * @param str
	 * @return
	 */
	public static boolean isNoEmptyStr(String str){
		return !isEmptyStr(str);
	}
	
}
