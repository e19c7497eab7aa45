/*
 * Formats server timestamps, given in seconds, as display text: fixed patterns, today/yesterday
 * labels or relative ages. It also builds lists of consecutive earlier dates. Each seconds value
 * is multiplied by 1000 before a Date is made, and all formatting goes through
 * CommonUtils.date2String. getDatesList and getPaperDateList share getDaysBefore, which yields the
 * start date first and then each earlier day.
 */
package com.jz.daily.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;

/**
 * 时间显示格式（服务器时间均为秒）
 */
public class TimeUtils {

	private static final String[] WEEK_DAYS = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

	/**
	 * 播放时间，毫秒转为"分:秒"，如 65000 -> "01:05"
	 */
	public static String toTime(int millis) {
		int seconds = millis / 1000;
		// Integer division drops partial seconds, and minutes are not folded into hours. 3,725,000
		// ms gives "62:05".
		return String.format("%02d:%02d", seconds / 60, seconds % 60);
	}

	/**
	 * "yyyy-MM-dd HH:mm"
	 */
	public static String getFormatNumTime(long seconds) {
		// seconds * 1000 is computed as a long, so realistic timestamps do not overflow.
		return CommonUtils.date2String(new Date(seconds * 1000), "yyyy-MM-dd HH:mm");
	}

	/**
	 * 列表中的新闻时间，"MM-dd HH:mm"
	 */
	public static String getFormatNDateTime(long seconds) {
		return CommonUtils.date2String(new Date(seconds * 1000), "MM-dd HH:mm");
	}

	/**
	 * 今天、昨天显示为"今天 HH:mm"、"昨天 HH:mm"，更早的为"yyyy-MM-dd HH:mm"
	 */
	public static String getTimeDisplay(long seconds) {
		Date date = new Date(seconds * 1000);
		String day = CommonUtils.date2String(date, "yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		// Compares calendar-day strings rather than a time difference, so 23:59 yesterday and
		// 00:01 today fall on different days.
		if (day.equals(CommonUtils.date2String(c.getTime(), "yyyy-MM-dd"))) {
			return "今天 " + CommonUtils.date2String(date, "HH:mm");
		}
		// Calendar.add rolls across month and year boundaries. On the first of a month,
		// "yesterday" is the previous month's last day.
		c.add(Calendar.DAY_OF_MONTH, -1);
		if (day.equals(CommonUtils.date2String(c.getTime(), "yyyy-MM-dd"))) {
			return "昨天 " + CommonUtils.date2String(date, "HH:mm");
		}
		return getFormatNumTime(seconds);
	}

	/**
	 * 微博式时间：刚刚、N分钟前、N小时前，更早的为"MM-dd HH:mm"
	 */
	public static String getTweetTimeDisplay(long seconds) {
		// A future timestamp gives a negative diff and lands in "刚刚". Example: 5,400 s ago gives
		// 5400 / 3600 = 1, so "1小时前".
		long diff = System.currentTimeMillis() / 1000 - seconds;
		if (diff < 60) {
			return "刚刚";
		} else if (diff < 60 * 60) {
			return diff / 60 + "分钟前";
		} else if (diff < 24 * 60 * 60) {
			return diff / (60 * 60) + "小时前";
		}
		return getFormatNDateTime(seconds);
	}

	/**
	 * 从date("yyyy-MM-dd")起向前count天的日期，每项含显示用日期("yyyy-MM-dd 星期三")、
	 * 请求用日期("yyyyMMdd")和星期
	 */
	public static ArrayList<Hashtable<String, String>> getDatesList(String date, int count) {
		ArrayList<Hashtable<String, String>> list = new ArrayList<Hashtable<String, String>>();
		for (Date day : getDaysBefore(date, count)) {
			Calendar c = Calendar.getInstance();
			c.setTime(day);
			// DAY_OF_WEEK runs from 1 for Sunday to 7. Subtracting 1 indexes WEEK_DAYS, which
			// starts with Sunday.
			String week = WEEK_DAYS[c.get(Calendar.DAY_OF_WEEK) - 1];
			Hashtable<String, String> item = new Hashtable<String, String>();
			item.put("date_for_display", CommonUtils.date2String(day, "yyyy-MM-dd") + " " + week);
			item.put("date_no_net", CommonUtils.date2String(day, "yyyyMMdd"));
			item.put("week", week);
			list.add(item);
		}
		return list;
	}

	/**
	 * 从date("yyyy-MM-dd")起向前count天的日期，格式"yyyy-MM-dd"
	 */
	public static ArrayList<String> getPaperDateList(String date, int count) {
		ArrayList<String> list = new ArrayList<String>();
		for (Date day : getDaysBefore(date, count)) {
			list.add(CommonUtils.date2String(day, "yyyy-MM-dd"));
		}
		return list;
	}

	/**
	 * 无法解析的日期得到空列表
	 */
	private static ArrayList<Date> getDaysBefore(String date, int count) {
		ArrayList<Date> list = new ArrayList<Date>();
		Calendar c = Calendar.getInstance();
		try {
			// The parsed time of day is midnight in the default time zone. A new formatter is
			// built on every call.
			c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date));
		} catch (ParseException e) {
			return list;
		}
		// For date D and count 3 this gives D, D-1, D-2. A count of 0 or less gives an empty list.
		for (int i = 0; i < count; i++) {
			list.add(c.getTime());
			c.add(Calendar.DAY_OF_MONTH, -1);
		}
		return list;
	}
}
