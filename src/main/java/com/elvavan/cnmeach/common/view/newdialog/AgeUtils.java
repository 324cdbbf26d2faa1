/*
 * Computes a whole-year age from a birth instant, a Date or a "yyyy-MM-dd" string, and maps a
 * month and day to a name from a fixed table. Both getAge overloads format their input as
 * "yyyy-MM-dd" in the default time zone. They then pass it to getAgeFromBirthTime, which compares
 * its year, month and day with today's calendar fields.
 */
package com.elvavan.cnmeach.common.view.newdialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AgeUtils {
    public static int getAge(long birthTimeInMillis) {

        Date birthDate = new Date(birthTimeInMillis);
        // Because the default time zone is used, the birth day, and so the age near a birthday,
        // follows the device's zone.
        String birthDateString = new SimpleDateFormat("yyyy-MM-dd").format(birthDate);
        return getAgeFromBirthTime(birthDateString);
    }

    public static int getAgeFromBirthTime(String birthTimeString) {
        // 例子，birthTimeString = "1990-12-15"
        // 得到当前时间的年、月、日
        Calendar cal = Calendar.getInstance();
        // 月份是从0开始的所以要加一
        int yearNow = cal.get(Calendar.YEAR);
        int monthNow = cal.get(Calendar.MONTH) + 1;
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);
        // The string must hold at least three "-" separated integers, otherwise parseInt throws
        // NumberFormatException or the array index throws ArrayIndexOutOfBoundsException.
        int yearBirthday = Integer.parseInt(birthTimeString.trim().split("-")[0]);
        int monthBirthDay = Integer.parseInt(birthTimeString.trim().split("-")[1]);
        int dayOfMonthBirthDay = Integer.parseInt(birthTimeString.trim().split("-")[2]);
        // 早于当前（不早于表示的时间为晚于当前时间）
        int age = 0;
        // 相减,得到年龄差
        int yearMinus = yearNow - yearBirthday;
        int monthMinus = monthNow - monthBirthDay;
        int dayOfMonthMinus = dayOfMonthNow - dayOfMonthBirthDay;
        // A birth year after the current one skips every branch and yields 0, and a birth in the
        // current year also yields 0 whatever the month and day.
        if (yearMinus >= 0) {// 早于，今年以前的
            if (yearMinus == 0) {// 同年
                if (monthMinus < 0) {// 晚于当前月
                } else if (monthMinus == 0) {// 同月
                    if (dayOfMonthMinus < 0) {// 目前日期小于出生日
                    } else if (dayOfMonthMinus >= 0) {// 目前日期大于或等于出生日
                        age = 0;
                    }
                } else if (monthMinus > 0) {// 目前月份大于出生月份
                    age = 0;
                }
            } else if (yearMinus > 0) {
                // One year is taken off when this year's birthday has not come yet; for example,
                // years ten apart with birth month 12 and current month 5 give monthMinus -7, so
                // age 9.
                if (monthMinus < 0) {// 晚于当前月
                    age = yearMinus - 1;
                } else if (monthMinus == 0) {// 同月
                    if (dayOfMonthMinus < 0) {// 目前日期小于出生日
                        age = yearMinus - 1;
                    } else if (dayOfMonthMinus >= 0) {// 目前日期大于或等于出生日
                        age = yearMinus;
                    }
                } else if (monthMinus > 0) {// 目前月份大于出生月份
                    age = yearMinus;
                }
            }
        }
        return age;
    }

    private static final String[] constellationNames =
            new String[]{
                    "摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座",
                    "天蝎座", "射手座", "摩羯座"
            };

    /**
     * The day on which each month, indexed month-1, switches to the next name; month 1 with day 19
     * is below 20 and takes index 0, while day 20 takes index 1.
     */
    private static final int[] boundaryDays = new int[]{20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    public static String getConstellation(int month, int day) {
        // month must be 1 to 12; the 13-entry name table repeats its first name at the end, so
        // month 12 on or after day 22 can use index 12.
        return day < boundaryDays[month - 1] ? constellationNames[month - 1] : constellationNames[month];
    }

    public static int getAge(Date birthDay) {
        String birthTimeString = new SimpleDateFormat("yyyy-MM-dd").format(birthDay);
        return getAgeFromBirthTime(birthTimeString);
    }

}
