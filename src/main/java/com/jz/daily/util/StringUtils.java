/*
 * String helpers for URL encoding in UTF-8 or GBK through CommonUtils, MD5 of a string, and regex
 * checks for name, password and e-mail. It also covers null and whitespace cleanup, escaping ask
 * content for JSON text, and reading an asset file. The patterns are compiled once as static
 * fields and reused by every call.
 */
package com.jz.daily.util;

import android.content.Context;
import android.util.Patterns;

import java.io.IOException;
import java.util.regex.Pattern;

/**
 * 字符串处理
 */
public class StringUtils {

	/** 用户名：2-16位中文、字母、数字或下划线 */
	private static final Pattern NAME = Pattern.compile("^[\\u4e00-\\u9fa5\\w]{2,16}$");
	/** 密码：6-16位非空白字符 */
	private static final Pattern PASSWORD = Pattern.compile("^\\S{6,16}$");
	/**
	 * Matches any single whitespace character: space, tab, CR, LF, form feed or vertical tab.
	 */
	private static final Pattern BLANK = Pattern.compile("\\s");

	/**
	 * UTF-8 URL编码
	 */
	public static String encodeURL(String str) {
		return CommonUtils.formatURL(str, "UTF-8");
	}

	/**
	 * GBK URL编码（问政服务器按GBK接收中文）
	 */
	public static String toGBK(String str) {
		return CommonUtils.formatURL(str, "GBK");
	}

	public static String getMD5Str(String str) {
		// getBytes uses the platform default charset, so non-ASCII text hashes as encoded by that
		// charset.
		return MD5Util.getMD5(str.getBytes());
	}

	public static boolean isNameRight(String name) {
		// A null name returns false instead of throwing. matches requires the whole string to fit
		// the pattern.
		return name != null && NAME.matcher(name).matches();
	}

	public static boolean isPasswordRight(String password) {
		return password != null && PASSWORD.matcher(password).matches();
	}

	public static boolean isEmailRight(String email) {
		return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	/**
	 * null转为空串
	 */
	public static String isNULL2Str(String str) {
		return str == null ? "" : str;
	}

	/**
	 * 去掉所有空白、回车、换行和制表符
	 */
	public static String replaceBlank(String str) {
		return str == null ? "" : BLANK.matcher(str).replaceAll("");
	}

	/**
	 * 问政内容要拼进JSON字符串，转义其中的反斜杠、引号和换行
	 */
	public static String replaceAskContent(String str) {
		// Backslashes are escaped first; doing it later would double the backslashes added for
		// quotes. CR is dropped and LF becomes the two characters \n, so "a\r\nb" ends up as a\nb.
		// str must not be null.
		return str.replace("\\", "\\\\").replace("\"", "\\\"").replace("\r", "").replace("\n", "\\n");
	}

	/**
	 * 读取assets中的文本文件（UTF-8），失败时返回空串
	 */
	public static String readFromAssets(Context context, String fileName) {
		try {
			// readStream closes the asset stream. A missing asset ends in the catch and yields "".
			return new String(StreamUtils.readStream(context.getAssets().open(fileName)), "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}
}
