/*
 * Time helpers that move a Beijing wall-clock time into the device's time zone and format
 * milliseconds with a SimpleDateFormat pattern in the device's zone.
 */
package com.solrirel.myyaya.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateUtil {

	private static final TimeZone BJ_TIME_ZONE = TimeZone.getTimeZone("Asia/Shanghai");

	/**
	 * unixTime 是把北京时间按本机时区解析得到的毫秒数，返回同一时刻在本机时区下的毫秒数
	 */
	public static long getCurrentTimeZoneUnixTimeFormBJTime(long unixTime) {
		// Example with the device on UTC: 09:30 Beijing parsed as 09:30 UTC, plus offset 0, minus
		// 8 hours gives 01:30 UTC, the same instant. Both offsets are taken at unixTime, so
		// daylight saving follows that instant.
		return unixTime + TimeZone.getDefault().getOffset(unixTime)
				- BJ_TIME_ZONE.getOffset(unixTime);
	}

	/**
	 * 按本机时区格式化毫秒时间
	 */
	public static String formatUnixTime(long unixTime, String format) {
		return new SimpleDateFormat(format).format(new Date(unixTime));
	}
}
