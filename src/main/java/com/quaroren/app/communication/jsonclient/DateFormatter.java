package com.quaroren.app.communication.jsonclient;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date texts for display: date with time, and time of day.
 */
public class DateFormatter {

	public static String formatDateTime(Date date) {
		return DateFormatUtil.formatDate(date);
	}

	public static String formatTime(Date date) {
		// A new formatter per call, since SimpleDateFormat is not thread-safe; HH is 24-hour, so 3
		// pm reads "15:00".
		return date == null ? "" : new SimpleDateFormat("HH:mm").format(date);
	}
}
