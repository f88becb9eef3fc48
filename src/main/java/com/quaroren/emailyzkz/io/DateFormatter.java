/*
 * Formats dates with four fixed patterns held in shared static formatters; a null date gives an
 * empty string instead of throwing.
 */
package com.quaroren.emailyzkz.io;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatter {
    public static String formatDate(Date pDate) {
        return pDate == null ? "" : dateFormat.format(pDate);
    }

    public static String formatChineseDate(Date pDate) {
        return pDate == null ? "" : chineseDateFormat.format(pDate);
    }

    public static String formatDateTime(Date pDate) {
        return pDate == null ? "" : dateTimeFormat.format(pDate);
    }

    public static String formatDateTimeSeconds(Date pDate) {
        return pDate == null ? "" : dateTimeSecondsFormat.format(pDate);
    }

    /**
     * yyyy-MM-dd
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * yyyy-MM-dd HH:mm
     */
    private static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Same as dateTimeFormat plus seconds. Hours use the 24-hour HH, and month, day, hour, minute
     * and second are zero-padded to two digits.
     */
    private static final SimpleDateFormat dateTimeSecondsFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * yyyy年MM月dd日
     */
    private static final SimpleDateFormat chineseDateFormat = new SimpleDateFormat("yyyy年MM月dd日");


}
