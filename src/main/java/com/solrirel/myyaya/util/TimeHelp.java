/*
 * Converts between epoch milliseconds and date strings with SimpleDateFormat, using the device's
 * default time zone and locale. Each method builds its own formatter on every call, so no
 * formatter state is shared between threads. The fixed-pattern helpers take a millisecond value
 * and return one zero-padded field (year, month, day, hour or minute), while FormatToLong and
 * LongTOFormatByCustom take the pattern from the caller.
 */
package com.solrirel.myyaya.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeHelp {
	public static long GetTimeMillis() {

		return System.currentTimeMillis();
	}

	public static String geTimeNoS() {
		Date date = new Date();
		SimpleDateFormat df = new SimpleDateFormat("");
		String time = df.format(date);
		return time;
	}

	public static String geTime() {
		Date date = new Date();
		SimpleDateFormat df = new SimpleDateFormat("");
		String time = df.format(date);
		return time;
	}

	public static String geTime2() {
		Date date = new Date();
		// Example: 0 ms formats as 1970-01-01 00:00:00 when the default time zone is UTC.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String time = df.format(date);
		return time;
	}

	public static String geTime(long longtime) {
		Date date = new Date(longtime);
		SimpleDateFormat df = new SimpleDateFormat("");
		String time = df.format(date);
		return time;
	}


	public static String LongTOFormat(String longStr) {
		Date date;
		SimpleDateFormat formatter;
		// Long.parseLong throws NumberFormatException for a non-numeric string, and nothing here
		// catches it.
		date = new Date(Long.parseLong(longStr));
		formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String dateString = formatter.format(date);
		return dateString;
	}


	public static String LongTOFormat_Month(Long long_value) {
		Date date;
		SimpleDateFormat formatter;
		// Unboxing a null Long here throws NullPointerException.
		date = new Date(long_value);
		formatter = new SimpleDateFormat("MM");
		String dateString = formatter.format(date);
		return dateString;
	}

	public static String LongTOFormat_Year(Long long_value) {
		Date date;
		SimpleDateFormat formatter;
		date = new Date(long_value);
		formatter = new SimpleDateFormat("yyyy");
		String dateString = formatter.format(date);
		return dateString;
	}

	public static String LongTOFormat_Day(Long long_value) {
		Date date;
		SimpleDateFormat formatter;
		date = new Date(long_value);
		formatter = new SimpleDateFormat("dd");
		String dateString = formatter.format(date);
		return dateString;
	}

	public static String LongTOFormat_Hour(Long long_value) {
		Date date;
		SimpleDateFormat formatter;
		date = new Date(long_value);
		// HH is the 24-hour clock, so 13:05 gives 13, not 01.
		formatter = new SimpleDateFormat("HH");
		String dateString = formatter.format(date);
		return dateString;
	}

	public static String LongTOFormat_Minute(Long long_value) {
		Date date;
		SimpleDateFormat formatter;
		date = new Date(long_value);
		formatter = new SimpleDateFormat("mm");
		String dateString = formatter.format(date);
		return dateString;
	}

	public static long FormatToLong(String sDt, String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		long lTime = 0;
		try {
			// On a ParseException the result stays 0, the epoch, so a bad string cannot be told
			// apart from 1970-01-01 00:00 UTC.
			lTime = sdf.parse(sDt).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return lTime;
	}

	public static String LongTOFormatByCustom(String longStr,
			String customFormat) {
		Date date;
		SimpleDateFormat formatter;
		date = new Date(Long.parseLong(longStr));
		// An invalid pattern makes the constructor throw IllegalArgumentException.
		formatter = new SimpleDateFormat(customFormat);
		String dateString = formatter.format(date);
		return dateString;
	}

	public static String HavessToNoss(String timeStrWithss) {
		Long timeLong = TimeHelp.FormatToLong(timeStrWithss,
				"");
		String timeStr = LongTOFormatByCustom(Long.toString(timeLong),
				"");
		return timeStr;
	}

}
