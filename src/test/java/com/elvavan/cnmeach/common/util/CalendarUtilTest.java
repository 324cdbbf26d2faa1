/*
 * Checks CalendarUtil.compare against a fixed moment of 14 December at 18:30. The same calendar
 * day passes even at an earlier hour, the next day passes, and the day before fails even at 23:00.
 */
package com.elvavan.cnmeach.common.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;

/** Which days of the wedding calendar can still be booked. */
public class CalendarUtilTest {

    @Test
    public void todayAndLaterDaysPassEarlierDaysDoNot() {
        Calendar now = Calendar.getInstance();
        now.set(2026, Calendar.DECEMBER, 14, 18, 30);
        Calendar day = Calendar.getInstance();
        day.set(2026, Calendar.DECEMBER, 14, 0, 0);
        assertTrue(CalendarUtil.compare(day.getTime(), now.getTime()));
        day.add(Calendar.DAY_OF_MONTH, 1);
        assertTrue(CalendarUtil.compare(day.getTime(), now.getTime()));
        day.add(Calendar.DAY_OF_MONTH, -2);
        day.set(Calendar.HOUR_OF_DAY, 23);
        // The day is now 13 December at 23:00. It is only four and a half hours before now, yet it
        // fails because its date is earlier.
        assertFalse(CalendarUtil.compare(day.getTime(), now.getTime()));
    }
}
