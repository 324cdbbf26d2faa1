package com.elvavan.cnmeach.common.util;

import java.util.Calendar;
import java.util.Date;

/**
 * Day-by-day comparison of dates, as a booking calendar needs.
 */
public class CalendarUtil {

	/** True when date falls on the day of now or later; the time of day is not looked at. */
	public static boolean compare(Date date, Date now) {
		return !dayOf(date).before(dayOf(now));
	}

	private static Calendar dayOf(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar;
	}
}
