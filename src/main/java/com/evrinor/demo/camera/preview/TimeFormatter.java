/*
 * Formats a millisecond timestamp as text with a SimpleDateFormat pattern, building a new
 * formatter on each call that uses the default locale and time zone.
 */
package com.evrinor.demo.camera.preview;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class TimeFormatter {
	/**
	 * 格式化时间
	 * @param format 格式
	 * @param timestamp 要格式化的时间戳
	 * @return 以指定格式格式化后的时间，字符串类型
	 */
	public static String formatTimestamp(final String format, final long timestamp) {
		final Date date = new Date();
		date.setTime(timestamp);
		
		final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
		return simpleDateFormat.format(date);
	}
}
