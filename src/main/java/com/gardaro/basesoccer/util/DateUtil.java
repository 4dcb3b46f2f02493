/*
 * Converts between Calendar and text using a SimpleDateFormat pattern, in the default locale and
 * time zone, with a new formatter on each call.
 */
package com.gardaro.basesoccer.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateUtil {
	public static String StringFromCalendar(Calendar calendar, String format) {
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		return formatter.format(calendar.getTime());
	}

	public static Calendar CalendarFromString(String string, String format) {
		// Starts from the current time. When parsing fails, the error is printed and the calendar
		// comes back still holding that time.
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(new SimpleDateFormat(format).parse(string));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return calendar;
	}
}
