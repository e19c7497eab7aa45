package com.jz.daily.imageloader.copy;

import com.jz.daily.util.StringUtils;

/**
 * 缓存辅助类 内仅提供了根据url取出FileName的功能
 *
 */
public class CacheHelper {

    /**
     * 用url的MD5作为缓存文件名
     */
    public static String getFileNameFromUrl(String url){
        // The same url always gives the same name, and no extension is added.
        return StringUtils.getMD5Str(url);
    }

}
