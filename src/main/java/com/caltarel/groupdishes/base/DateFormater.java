/*
 * Turns "yyyy-MM-dd HH:mm" strings into Date objects, into relative Chinese labels such as "3天前",
 * and into English weekday abbreviations.
 */
package com.caltarel.groupdishes.base;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 友好的时间显示
 */

public class DateFormater {

	/**
	 * Finds the first of year, month, day, hour and minute in which now is larger, and shows only
	 * that field's difference. A one-hour gap is measured in minutes: 10:50 to 11:20 gives 20 + 60
	 * - 50 = 30, so 30分钟前, and 11:55 gives 65, so 1小时前. Within one hour, gaps under 3 minutes give
	 * 刚刚. Any parse failure gives "-- --".
	 */
	public static String formatDateTime(String time) {
		String ftime = "-- --";

		Date date = null;
		try {
			date = DateFormater.regularStr2Date(time);
		} catch (Exception e) {
			return ftime;
		}

		Date curDate = new Date();
		// 日期显示
		if (curDate.getYear() > date.getYear()) {

			ftime = (curDate.getYear() - date.getYear()) + "年前";
		} else if (curDate.getMonth() > date.getMonth()) {
			ftime = (curDate.getMonth() - date.getMonth()) + "个月前";
		} else if (curDate.getDate() > date.getDate()) {
			ftime = (curDate.getDate() - date.getDate()) + "天前";
		} else if (curDate.getHours() > date.getHours()) {
			if (curDate.getHours() - date.getHours() == 1) {
				int min = curDate.getMinutes() + 60 - date.getMinutes();
				ftime = min < 60 ? min + "分钟前" : 1 + "小时前";
			} else {
				ftime = (curDate.getHours() - date.getHours()) + "小时前";
			}

		} else if (curDate.getMinutes() > date.getMinutes()) {
			if (curDate.getMinutes() - date.getMinutes() >= 3) {
				ftime = (curDate.getMinutes() - date.getMinutes()) + "分钟前";
			} else {
				ftime = "刚刚";
			}
		} else {
			ftime = "刚刚";
		}
		return ftime;
	}

	/**
	 * When the string does not parse as yyyy-MM-dd, prints the error and returns "".
	 */
	public static String getWeekDay(String DateStr) {
		SimpleDateFormat formatYMD = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat formatD = new SimpleDateFormat("E", Locale.ENGLISH);

		Date d;
		String Day = "";
		try {
			d = formatYMD.parse(DateStr);
			Day = formatD.format(d);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Day;
	}

	/**
	 * 将格式为 yyyy-MM-dd HH:mm 的日期字符串转为 Date
	 */
	public static Date regularStr2Date(String str) {
		Date date = null;
		String[] strs = str.split(" ");
		String[] ymds = strs[0].split("-");
		// Throws ArrayIndexOutOfBoundsException when there is no time part. Parts after the
		// minutes, such as seconds, are ignored.
		String[] hmss = strs[1].split(":");
		// Date 的年份从 1900 起算
		date = new Date(Integer.parseInt(ymds[0]) - 1900, Integer.parseInt(ymds[1]) - 1, Integer.parseInt(ymds[2]), Integer.parseInt(hmss[0]), Integer.parseInt(hmss[1]));
		return date;
	}
}
