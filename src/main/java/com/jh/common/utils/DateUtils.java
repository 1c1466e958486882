package com.jh.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
	public static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/** Now, in the given format, or in DEFAULT_FORMAT when it is null. */
	public static String GetCreenDate(String format) {
		return new SimpleDateFormat(format == null ? DEFAULT_FORMAT : format).format(new Date());
	}

	/** The day of the given time, as yyyy-MM-dd. */
	public static String getStringTime(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
	}
}
