/*
 * Formats dates into fixed text patterns through shared SimpleDateFormat instances. These are
 * built once when the class loads and use the default locale and time zone. Each public method
 * returns an empty string for a null date instead of throwing.
 */
package com.quaroren.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatUtil {
    private static final SimpleDateFormat ymdFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * This one is package-private, unlike the other patterns, so other classes in this package can
     * format with it directly.
     */
    static final SimpleDateFormat chineseDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
    private static final SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM-dd");
    /**
     * Lowercase hh is the 12-hour clock with no AM/PM marker, unlike the HH patterns.
     */
    private static final SimpleDateFormat monthDayTimeFormat = new SimpleDateFormat("MM-dd   hh:mm");
    private static final SimpleDateFormat chineseMonthDayFormat = new SimpleDateFormat("MM月dd日");
    private static final SimpleDateFormat weekdayFormat = new SimpleDateFormat("EEE");
    private static final SimpleDateFormat minuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private static final SimpleDateFormat secondFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Colons separate the date fields, as in EXIF timestamps.
     */
    private static final SimpleDateFormat exifFormat = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
    private static final SimpleDateFormat chineseMinuteFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    private static final SimpleDateFormat monthDayMinuteFormat = new SimpleDateFormat("MM-dd HH:mm");

    public static String formatDate(Date date) {
        return (date == null) ? "" : ymdFormat.format(date);
    }

    public static String formatChineseDate(Date date) {
        return (date == null) ? "" : chineseDateFormat.format(date);
    }

    public static String formatDateTime(Date date) {
        return (date == null) ? "" : secondFormat.format(date);
    }

    /**
     * HH is the 24-hour clock, so a quarter past two in the afternoon prints as 14:15.
     */
    public static String formatTime(Date date) {
        return (date == null) ? "" : timeFormat.format(date);
    }
}
