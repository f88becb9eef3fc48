/*
 * Formats and parses dates from any thread by keeping one SimpleDateFormat per thread for each
 * pattern, because a SimpleDateFormat instance changes internal state while it formats or parses.
 * Each ThreadLocal creates its format on the first get() in a thread, and that thread reuses it
 * afterwards. formatDate and parseDate both use the yyyy-MM-dd HH:mm:ss format, so text from
 * formatDate parses back with parseDate to whole seconds.
 */
package com.quaroren.app.communication.jsonclient;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期格式化工具类
 */
public class DateFormatUtil {

	/**
	 * Day with dashes, e.g. 2010-05-20; the fields below follow the same shape and differ only in
	 * the pattern given to SimpleDateFormat.
	 */
	private static ThreadLocal<SimpleDateFormat> dateFormat = new ThreadLocal<SimpleDateFormat>() {
		@Override
		protected SimpleDateFormat initialValue() {// 此方法必须要重写，否则不是线程安全的
			return createFormat();
		}

		// Called only from initialValue, which ThreadLocal runs on the thread doing its first
		// get(), so the instance returned belongs to that thread alone.
		protected synchronized SimpleDateFormat createFormat() {
			return new SimpleDateFormat("yyyy-MM-dd");
		}
	};
	// 日期格式化：年月日，没有分隔符yyyyMMdd 例如，20100520
	private static ThreadLocal<SimpleDateFormat> compactDateFormat = new ThreadLocal<SimpleDateFormat>() {
		@Override
		protected SimpleDateFormat initialValue() {// 此方法必须要重写，否则不是线程安全的
			return createFormat();
		}

		protected synchronized SimpleDateFormat createFormat() {
			return new SimpleDateFormat("yyyyMMdd");
		}
	};
	private static ThreadLocal<SimpleDateFormat> monthDayFormat = new ThreadLocal<SimpleDateFormat>() {
		@Override
		protected SimpleDateFormat initialValue() {// 此方法必须要重写，否则不是线程安全的
			return createFormat();
		}

		protected synchronized SimpleDateFormat createFormat() {
			return new SimpleDateFormat("MM-dd");
		}
	};
	private static ThreadLocal<SimpleDateFormat> monthDayTime12Format = new ThreadLocal<SimpleDateFormat>() {
		@Override
		protected SimpleDateFormat initialValue() {// 此方法必须要重写，否则不是线程安全的
			return createFormat();
		}

		protected synchronized SimpleDateFormat createFormat() {
			// hh is the 12-hour clock 01 to 12 with no AM/PM marker, and three spaces separate day
			// from time, so 14:30 on 20100520 gives 05-20   02:30.
			return new SimpleDateFormat("MM-dd   hh:mm");
		}
	};

	private static ThreadLocal<SimpleDateFormat> chineseMonthDayFormat = new ThreadLocal<SimpleDateFormat>() {
		@Override
		protected SimpleDateFormat initialValue() {// 此方法必须要重写，否则不是线程安全的
			return createFormat();
		}

		protected synchronized SimpleDateFormat createFormat() {
			// Month and day with Chinese unit characters, e.g. 05月20日.
			return new SimpleDateFormat("MM月dd日");
		}
	};
	private static ThreadLocal<SimpleDateFormat> weekdayFormat = new ThreadLocal<SimpleDateFormat>() {
		@Override
		protected SimpleDateFormat initialValue() {// 此方法必须要重写，否则不是线程安全的
			return createFormat();
		}

		protected synchronized SimpleDateFormat createFormat() {
			// Abbreviated weekday name in the JVM default locale, e.g. Thu in English.
			return new SimpleDateFormat("EEE");
		}
	};
	private static ThreadLocal<SimpleDateFormat> dateTimeMinuteFormat = new ThreadLocal<SimpleDateFormat>() {
		@Override
		protected SimpleDateFormat initialValue() {// 此方法必须要重写，否则不是线程安全的
			return createFormat();
		}

		protected synchronized SimpleDateFormat createFormat() {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm");
		}
	};
	private static ThreadLocal<SimpleDateFormat> dateTimeFormat = new ThreadLocal<SimpleDateFormat>() {
		@Override
		protected SimpleDateFormat initialValue() {// 此方法必须要重写，否则不是线程安全的
			return createFormat();
		}

		protected synchronized SimpleDateFormat createFormat() {
			// The format behind formatDate, parseDate and, through parseDate, DateTypeAdapter; HH
			// is the 24-hour clock 00 to 23.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		}
	};

	private static ThreadLocal<SimpleDateFormat> chineseDateTimeFormat = new ThreadLocal<SimpleDateFormat>() {
		@Override
		protected SimpleDateFormat initialValue() {// 此方法必须要重写，否则不是线程安全的
			return createFormat();
		}

		protected synchronized SimpleDateFormat createFormat() {
			return new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
		}
	};

	// 时间格式化：年月日时分加毫秒，没有分隔符yyyyMMddHHmmSSSS
	private static ThreadLocal<SimpleDateFormat> compactTimestampFormat = new ThreadLocal<SimpleDateFormat>() {
		@Override
		protected SimpleDateFormat initialValue() {// 此方法必须要重写，否则不是线程安全的
			return createFormat();
		}

		protected synchronized SimpleDateFormat createFormat() {
			// SSSS is milliseconds zero-padded to four digits and the pattern has no seconds
			// field, so 14:30:05.007 on 20100520 formats as 2010052014300007.
			return new SimpleDateFormat("yyyyMMddHHmmSSSS");
		}
	};

	private static ThreadLocal<SimpleDateFormat> timeFormat = new ThreadLocal<SimpleDateFormat>() {
		@Override
		protected SimpleDateFormat initialValue() {// 此方法必须要重写，否则不是线程安全的
			return createFormat();
		}

		protected synchronized SimpleDateFormat createFormat() {
			return new SimpleDateFormat("HH:mm");
		}
	};

	private static ThreadLocal<SimpleDateFormat> monthDayTimeFormat = new ThreadLocal<SimpleDateFormat>() {
		@Override
		protected SimpleDateFormat initialValue() {// 此方法必须要重写，否则不是线程安全的
			return createFormat();
		}

		protected synchronized SimpleDateFormat createFormat() {
			return new SimpleDateFormat("MM-dd HH:mm");
		}
	};
	private static ThreadLocal<SimpleDateFormat> yearFormat = new ThreadLocal<SimpleDateFormat>() {
		@Override
		protected SimpleDateFormat initialValue() {// 此方法必须要重写，否则不是线程安全的
			return createFormat();
		}

		protected synchronized SimpleDateFormat createFormat() {
			return new SimpleDateFormat("yyyy");
		}
	};
	private static ThreadLocal<SimpleDateFormat> monthFormat = new ThreadLocal<SimpleDateFormat>() {
		@Override
		protected SimpleDateFormat initialValue() {// 此方法必须要重写，否则不是线程安全的
			return createFormat();
		}

		protected synchronized SimpleDateFormat createFormat() {
			return new SimpleDateFormat("MM");
		}
	};

	/**
	 * Null gives an empty string instead of an exception.
	 */
	public static String formatDate(Date date) {
		if (date == null)
			return "";

		return dateTimeFormat.get().format(date);
	}

	public static Date parseDate(String dateString) throws ParseException {
		try {
			return dateTimeFormat.get().parse(dateString);
		} catch (NumberFormatException exception) {
			// A NumberFormatException escaping SimpleDateFormat.parse is rethrown as a
			// ParseException at offset 0, so callers catch only the checked type.
			throw new ParseException("number format illegal " + dateString, 0);
		}
	}
}
