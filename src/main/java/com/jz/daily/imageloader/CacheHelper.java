/*
 * Derives a cache file name from an image URL through StringUtils.getMD5Str, so equal URLs give
 * equal names.
 */
package com.jz.daily.imageloader;

import com.jz.daily.util.StringUtils;

public class CacheHelper {
	
	
	/**
	 * 
	* Title: getFileNameFromUrl
	*
	* Description: 取url映射后的文件名(采用MD5算法)
	*
	* @param url 原始的url
	*
	* @return 映射之后的文件名
	 */
	public static String getFileNameFromUrl(String url) {
		return StringUtils.getMD5Str(url);
	}

	

}
