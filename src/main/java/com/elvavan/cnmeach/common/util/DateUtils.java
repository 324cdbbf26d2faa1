/*
 * Static helpers that turn timestamps into calendar-day counts, relative "ago" labels,
 * fixed-pattern strings, an age and a minutes:seconds text, and that turn "yyyy-MM-dd"-style
 * strings back into dates or milliseconds. Each call builds its own SimpleDateFormat or Calendar,
 * so the methods share no state and can be called in any order. Day boundaries follow the device's
 * default time zone. Some methods take milliseconds and others take seconds since the epoch, so
 * check the unit for each method. Several methods catch ParseException, print it and return the
 * value they started with.
 */
package com.elvavan.cnmeach.common.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.elvavan.cnmeach.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DateUtils {
    /**
     * Counts calendar days between two millisecond instants, ignoring time of day. If end is the
     * later instant, the two are swapped with add-and-subtract arithmetic, so afterwards start
     * holds the later instant and the result is not negative. A pair in the same year is a plain
     * day-of-year subtraction. A pair across years goes to numerical, which also needs each year's
     * length.
     */
    public static int dateInterval(long start, long end) {
        long interval = 0;
        if (end > start) {
            end = end + start;
            start = end - start;
            end = end - start;
        }

        Calendar calendarStart = Calendar.getInstance();
        calendarStart.setTimeInMillis(start);
        Calendar calendarEnd = Calendar.getInstance();
        calendarEnd.setTimeInMillis(end);

        int yearStart = calendarStart.get(Calendar.YEAR);
        int yearEnd = calendarEnd.get(Calendar.YEAR);
        int dayOfYearStart = calendarStart.get(Calendar.DAY_OF_YEAR);
        int dayOfYearEnd = calendarEnd.get(Calendar.DAY_OF_YEAR);

        // sub is the number of year boundaries between the two dates; because start is the later
        // one, it is zero or positive.
        int sub = yearStart - yearEnd;
        if (sub > 0) {
            interval = numerical(0, dayOfYearStart, dayOfYearEnd, yearStart, yearEnd, calendarEnd);
        } else {
            // Same year: day-of-year 40 minus day-of-year 10 gives 30.
            return dayOfYearStart - dayOfYearEnd;
        }

        return (int) interval;
    }

    /*
     * 计算两个日期相隔的天数，闰年多一天
     */

    public static int numerical(int interval, int dayOfYearStart,
                                int dayOfYearEnd, int yearStart, int yearEnd, Calendar calendarEnd) {
        // interval1 starts as the day-of-year difference, which is negative across years, and the
        // loop adds whole year lengths to it; the net result is that difference plus the lengths
        // of the years from yearEnd up to yearStart-1. Example: a leap yearEnd with dayOfYearEnd
        // 366 and dayOfYearStart 2 in the next year gives 2-366 = -364, plus 1 for the leap year =
        // -363, plus 365 for the next year = 2 days. calendarEnd is changed in place: its year is
        // advanced sub times, so a caller must not reuse it afterwards.
        int interval1 = dayOfYearStart - dayOfYearEnd;
        int sub = yearStart - yearEnd;
        List<Integer> yearList = new ArrayList<Integer>();
        // The loop below adds the lengths of yearEnd+1..yearStart rather than
        // yearEnd..yearStart-1. Adding one here when yearEnd is a leap year, and taking one back
        // below when yearStart is a leap year, turns one range into the other.
        if (calendarEnd.getActualMaximum(Calendar.DAY_OF_YEAR) == 366) {
            System.out.println(calendarEnd
                    .getActualMaximum(Calendar.DAY_OF_YEAR));
            interval1++;
        }
        // Each pass moves calendarEnd one year forward. A 365-day year is added at once; a 366-day
        // year is put in yearList and added after the loop.
        for (int i = 0; i < sub; i++) {
            calendarEnd.set(Calendar.YEAR, calendarEnd.get(Calendar.YEAR) + 1);
            int getactualmaximum = calendarEnd
                    .getActualMaximum(Calendar.DAY_OF_YEAR);
            if (getactualmaximum != 366) {
                interval1 = interval1 + getactualmaximum;
            } else {
                yearList.add(getactualmaximum);
            }
            // The last pass is yearStart itself. When it is a leap year, its extra day is taken
            // back to balance the one added above.
            if (i == sub - 1 && getactualmaximum == 366) {
                interval1--;
            }
        }

        // Adds 366 for each leap year collected in the loop.
        for (int k = 0; k < yearList.size(); k++) {
            if (yearList.size() >= 1) {
                interval1 = interval1 + yearList.get(k);
            }
        }
        return interval1;
    }

    public static String todayOrTomorrow(long startDate, long endDate) {
        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd");
        String day1 = simpleDate.format(startDate);
        String day2 = simpleDate.format(endDate);
        Date date = null;
        Date date2 = null;
        try {
            date = new Date(simpleDate.parse(day1).getTime());
            date2 = new Date(simpleDate.parse(day2).getTime());

        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (date.after(date2)) {
            return "";
        } else {
            return "";
        }
    }

    /*
     * Formats a duration in milliseconds as minutes'seconds''.
     */
    public static String formatDuring(long during) {
        long days = during / (1000 * 60 * 60 * 24);
        long hours = (during % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minutes = (during % (1000 * 60 * 60)) / (1000 * 60);
        long seconds = (during % (1000 * 60)) / 1000;
        // Example: 3,725,000 ms gives minutes = (3,725,000 mod 3,600,000) / 60,000 = 2 and seconds
        // = (3,725,000 mod 60,000) / 1000 = 5, so the result is 2'5''. Whole hours do not appear
        // in the text, and seconds are not zero-padded.
        return minutes + "\'" + (during % (60 * 1000)) / 1000 + "\'\'";
    }

    /**
     * True only when the current time is strictly later than c1 milliseconds; an equal instant
     * gives false.
     */
    public static boolean after(long c1) {
        Date date1 = new Date(System.currentTimeMillis());
        Date date2 = new Date(c1);
        return date1.after(date2);
    }

    /**
     * Same strict comparison between two millisecond timestamps: true only when l is later than
     * l1.
     */
    public static boolean after(long l, long l1) {
        Date date1 = new Date(l);
        Date date2 = new Date(l1);
        return date1.after(date2);
    }

    /**
     * Reduces now and date to local midnight by formatting and re-parsing them with "yyyy-MM-dd".
     * It then picks a layout by how many whole days apart they are; a date one day back gets the
     * localized yesterday text in front.
     */
    public static String gettime(Date date, android.content.Context context) {
        String result = "";
        context.getString(2131628611);
        String text1 = context.getString(R.string.yesterday);
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdt = new SimpleDateFormat("");
        SimpleDateFormat sdt1 = new SimpleDateFormat("");
        Date d1 = new Date(System.currentTimeMillis());
        String todayText = sd.format(d1);
        String dateText = sd.format(date);
        Date d2 = null;
        Date d3 = null;
        try {
            d2 = sd.parse(todayText);
            d3 = sd.parse(dateText);
            // Both Dates are local midnights, so the division gives the calendar-day gap: 0 for
            // today, 1 for yesterday, and a negative number for a future date, which falls to the
            // last branch.
            long l = (d2.getTime() - d3.getTime()) / (24 * 60 * 60 * 1000);
            // When the default locale's language code is empty, the day gap is not used.
            if (Locale.getDefault().getLanguage().equals("")) {
                result = sdt1.format(date);
            } else {
                if (l == 0)// 表示一天之内
                {
                    result = sdt.format(date);
                } else if (l == 1)// 表示隔了一天
                {
                    result = sdt.format(date);
                    result = text1 + result;
                } else if (l == 2)// 表示隔了两天
                {
                    result = sdt1.format(date);
                } else {
                    result = sdt1.format(date);
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Decides whether l falls on today's calendar day by comparing the "yyyy/MM/dd" strings of l
     * and of now.
     */
    public static String getChatShowtime(java.util.Date l) {
        Date d = new Date();
        String result = "";
        SimpleDateFormat sd = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
        String dstr = sd.format(l);
        String dstr2 = sd.format(d);
        if (dstr.equals(dstr2)) {
            SimpleDateFormat sdt = new SimpleDateFormat("");
            result = sdt.format(l);
        } else {
            SimpleDateFormat sdt = new SimpleDateFormat("");
            result = sdt.format(l);
        }

        return result;
    }

    /**
     * Same today check as getChatShowtime, made on a millisecond timestamp.
     */
    public static String getPlazaShowtime(long time) {
        Date d = new Date();
        Date l = new Date(time);
        String result = "";
        SimpleDateFormat sd = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
        String dstr = sd.format(l);
        String dstr2 = sd.format(d);
        if (dstr.equals(dstr2)) {
            SimpleDateFormat sdt = new SimpleDateFormat("");
            result = sdt.format(l);
        } else {
            SimpleDateFormat sdt = new SimpleDateFormat("");
            result = sdt.format(l);
        }

        return result;
    }

    /**
     * Compares two "yyyy-MM-dd" strings by parsed instant: 1 when DATE1 is later, -1 when it is
     * earlier, 0 when they are equal. Any parse failure is printed and also gives 0, so an
     * unparsable input cannot be told apart from equal dates.
     */
    public static int compare_date(String DATE1, String DATE2) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date dt1 = df.parse(DATE1);
            Date dt2 = df.parse(DATE2);
            if (dt1.getTime() > dt2.getTime()) {
                return 1;
            } else if (dt1.getTime() < dt2.getTime()) {
                return -1;
            } else {
                return 0;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return 0;
    }

    /**
     * The age is the current year minus the part of birth before its first '-', ignoring month and
     * day; a birth part of 1990 in a current year of 2010 gives 20 for the whole year.
     */
    public static int getAge(String birth) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(System.currentTimeMillis());
        String today = sdf.format(date);
        String t = today.split("-")[0];
        String b = birth.split("-")[0];

        // An empty year part, as from an empty birth string or one starting with '-', returns 17.
        // A year part that is not a number makes parseInt throw NumberFormatException.
        if (t == null || b == null || t.length() <= 0 || b.length() <= 0) {
            return 17;
        }
        return Integer.parseInt(t) - Integer.parseInt(b);
    }

    /**
     * Joins the first two '-'-separated parts with nothing between them, so "1-2-3" becomes "12".
     * Null or empty input returns "". Input with no '-' throws ArrayIndexOutOfBoundsException.
     */
    public static String dateChangeString(String dataStr) {

        if (TextUtils.isEmpty(dataStr)) {
            return "";
        }
        String date = dataStr.split("-")[0] + "" + dataStr.split("-")[1] + "";
        return date;
    }

    /**
     * Formats a millisecond timestamp as a local "yyyy-MM-dd" day string.
     */
    public static String getFormatTime(long time) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(time);
        String timeStr = sdf.format(date);
        return timeStr;
    }

    /**
     * Same as getFormatTime, with a 24-hour "HH:mm" time added.
     */
    public static String getFormatTime2(long time) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = new Date(time);
        String timeStr = sdf.format(date);
        return timeStr;
    }

    public static String getFormatTime3(long time) {

        SimpleDateFormat sdf = new SimpleDateFormat("");
        Date date = new Date(time);
        String timeStr = sdf.format(date);
        return timeStr;
    }

    /**
     * Like gettime, but uses "yyyy/MM/dd" for the midnight round trip. For yesterday it returns
     * only the localized yesterday text, with no time.
     */
    public static String gettime2(Date date, android.content.Context context) {
        String result = "";
        String text1 = context.getString(R.string.yesterday);
        SimpleDateFormat sd = new SimpleDateFormat("yyyy/MM/dd");
        SimpleDateFormat sdt = new SimpleDateFormat("");
        SimpleDateFormat sdt1 = new SimpleDateFormat("");
        Date d1 = new Date(System.currentTimeMillis());
        String todayText = sd.format(d1);
        String dateText = sd.format(date);
        Date d2 = null;
        Date d3 = null;
        try {
            d2 = sd.parse(todayText);
            d3 = sd.parse(dateText);
            long l = (d2.getTime() - d3.getTime()) / (24 * 60 * 60 * 1000);
            if (l == 0)// 表示一天之内
            {
                result = sdt.format(date);
            } else if (l == 1)// 表示隔了一天
            {
                result = "" + text1;
            } else if (l == 2)// 表示隔了两天
            {
                result = sdt1.format(date);
            } else {
                result = sdt1.format(date);
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Two-way variant: a date on today's calendar day uses sdt, and every other day, past or
     * future, uses sdt1.
     */
    public static String gettime3(Date date, android.content.Context context) {
        String result = "";
        String text1 = context.getString(R.string.yesterday);
        SimpleDateFormat sd = new SimpleDateFormat("yyyy/MM/dd");
        SimpleDateFormat sdt = new SimpleDateFormat("");
        SimpleDateFormat sdt1 = new SimpleDateFormat("");
        Date d1 = new Date(System.currentTimeMillis());
        String todayText = sd.format(d1);
        String dateText = sd.format(date);
        Date d2 = null;
        Date d3 = null;
        try {
            d2 = sd.parse(todayText);
            d3 = sd.parse(dateText);
            long l = (d2.getTime() - d3.getTime()) / (24 * 60 * 60 * 1000);
            if (l == 0)// 表示一天之内
            {
                result = sdt.format(date);
            } else {
                result = sdt1.format(date);
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * The argument is used as a count of seconds: 125 gives "02:05". Each part is zero-padded to
     * two digits, but minutes of 100 or more keep all their digits, and the int cast truncates
     * values beyond int range.
     */
    public static String getMinuteAndSecond(long ms) {
        int seconds = (int) ms;
        String ss = seconds / 60 + "";
        String xs = seconds % 60 + "";
        if (ss.length() == 1) {
            ss = "0" + ss;
        }
        if (xs.length() == 1) {
            xs = "0" + xs;
        }
        return ss + ":" + xs;
    }

    /**
     * time is in seconds since the epoch. Checks run from the largest unit down and return at the
     * first match: 7 or more days gives the fixed week text, then whole days, then hours, then
     * minutes. Example: a gap of 7,300 s has day 0 and hour 2, so it returns "2" plus the hour_ago
     * text.
     */
    public static String formatTime(Context context, long time) {
        long currentSeconds = System.currentTimeMillis() / 1000;
        long timeGap = currentSeconds - time;// 与现在时间相差秒数
        String timeStr = null;
        long day = timeGap / (24 * 3600);
        if (day >= 7) {
            timeStr = context.getResources().getString(R.string.a_week_ago);
            return timeStr;
        }

        if (day > 0) {
            timeStr = day + context.getResources().getString(R.string.day_ago);
            return timeStr;
        } else {
            long hour = (timeGap / 3600);
            if (hour > 0) {
                timeStr = hour
                        + context.getResources().getString(R.string.hour_ago);
                return timeStr;
            } else {
                long minute = (timeGap / 60);
                if (minute > 0) {
                    timeStr = minute
                            + context
                            .getResources()
                            .getString(R.string.minute_ago);
                    return timeStr;
                }
                // A gap under a minute, including a negative gap from a future time, is shown as 1
                // minute.
                timeStr = "1"
                        + context.getResources()
                        .getString(R.string.minute_ago);
                return timeStr;
            }
        }

    }

    /**
     * time is in seconds since the epoch. The gap is sorted into under a minute, minutes, hours,
     * days under a week, or older, and each bucket uses a separate resource string when its count
     * is exactly 1. Example: a 7,300 s gap falls in the hour bucket with 7,300 / 3600 = 2, giving
     * "2 " plus chat_today_time3. A gap of a week or more is shown as an absolute "yyyy/MM/dd
     * hh:mm" string, where hh is the 12-hour clock with no AM/PM marker.
     */
    public static String getdiscrepancydime(long time, Activity mParent) {
        String time_discrepancy = "";
        long currentSeconds = System.currentTimeMillis() / 1000;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd hh:mm");
        // A negative gap from a future time also lands in this first bucket.
        if ((currentSeconds - time) < 60) {
            time_discrepancy = "1 " + mParent.getString(R.string.chat_today_time2);
            return time_discrepancy;
        } else if (1 <= ((currentSeconds - time) / 60) && ((currentSeconds - time) / 60) < 60) {
            if (1 == ((currentSeconds - time) / 60)) {
                time_discrepancy = ((currentSeconds - time) / 60) + " "
                        + mParent.getString(R.string.chat_today_time2);
                return time_discrepancy;
            } else {
                time_discrepancy = ((currentSeconds - time) / 60) + " "
                        + mParent.getString(R.string.minute_ago);
                return time_discrepancy;
            }

        } else if ((currentSeconds - time) < 86400 && (currentSeconds - time) > 3599) {
            if (1 == ((currentSeconds - time) / 3600)) {
                time_discrepancy = ((currentSeconds - time) / 3600) + " "
                        + mParent.getString(R.string.chat_today_time4);
                return time_discrepancy;
            } else {
                time_discrepancy = ((currentSeconds - time) / 3600) + " "
                        + mParent.getString(R.string.chat_today_time3);
                return time_discrepancy;
            }

        } else if (86399 < (currentSeconds - time) && (currentSeconds - time) < 604800) {

            if (1 == ((currentSeconds - time) / 86400)) {

                time_discrepancy = ((currentSeconds - time) / 86400) + " "
                        + mParent.getString(R.string.chat_today_time5);
                return time_discrepancy;
            } else {
                time_discrepancy = ((currentSeconds - time) / 86400) + " "
                        + mParent.getString(R.string.chat_today_time6);
                return time_discrepancy;
            }

        } else {
            // The seconds are multiplied back to milliseconds for Date.
            time_discrepancy = sdf.format(new java.util.Date(time * 1000));
        }

        return time_discrepancy;
    }


    /**
     * Same order of checks as formatTime, with two coarser steps first: 365 or more days gives the
     * year text, and 30 or more days gives the month text. Example: a 40-day gap has month 1, so
     * it returns the month text before the week check is reached.
     */
    public static String formatTime2(long time, Context mParent) {
        String timeStr = null;
        long currentSeconds = System.currentTimeMillis() / 1000;
        long timeGap = currentSeconds - time;// 与现在时间相差秒数
        long day = timeGap / (24 * 3600);
        long month = day / 30;
        long year = day / 365;

        if (year >= 1) {
            timeStr = mParent.getResources().getString(R.string.a_year_ago);
            return timeStr;
        }

        if (month >= 1) {
            timeStr = mParent.getResources().getString(R.string.a_month_ago);
            return timeStr;
        }

        if (day >= 7) {
            timeStr = mParent.getResources().getString(R.string.a_week_ago);

            return timeStr;
        }

        if (day > 0) {
            timeStr = day + mParent.getResources().getString(R.string.day_ago);
            return timeStr;
        } else {
            long hour = (timeGap / 3600);
            if (hour > 0) {
                timeStr = hour
                        + mParent.getResources().getString(R.string.hour_ago);
                return timeStr;
            } else {
                long minute = (timeGap / 60);
                if (minute > 0) {
                    timeStr = minute
                            + mParent
                            .getResources()
                            .getString(R.string.minute_ago);
                    return timeStr;
                }
                timeStr = "1"
                        + mParent.getResources()
                        .getString(R.string.minute_ago);
                return timeStr;
            }
        }

    }

    /**
     * Parses "yyyy-MM-dd-HH-mm" in the default time zone. On failure the exception is printed and
     * 0 is returned, which is the same value as the epoch instant itself.
     */
    public static long dateToMillisecond(String date) {
        long time = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm");
        try {
            Date d = sdf.parse(date);
            time = d.getTime();

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return time;
    }
}
