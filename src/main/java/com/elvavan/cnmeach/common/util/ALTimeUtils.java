/*
 * Static helpers that turn second-based values into display strings. Timestamps in epoch seconds
 * are multiplied by 1000 for Date and formatted with SimpleDateFormat in the default locale and
 * time zone. Durations in seconds are reduced to minutes and seconds, with hours dropped.
 * formatTime compares a timestamp with the current clock and appends resource strings to the
 * count, and no state is shared between calls.
 */
package com.elvavan.cnmeach.common.util;

import com.elvavan.cnmeach.App;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ALTimeUtils {

	//时间格式：4月2日
	public static String forMatMonthDay(long time) {
		long curTime = time * 1000;
		Date date = new Date(curTime);
		SimpleDateFormat format = new SimpleDateFormat("M月d日");
		return format.format(date);
	}
	
	public static String formatAudioTime(long durtion) {
		if (durtion <= 0) {
			return "00':00\"";
		}
		// Only the part under an hour is shown: 3725 s leaves 125 s after % 3600, so minute 2 and
		// second 5 yield "02':05\"", while zero or less returns the fixed zero string.
		long minute = (durtion % 3600) / 60;
		long second = durtion % 60;
		StringBuffer sb = new StringBuffer();
		if (minute < 10) {
			sb.append("0" + minute);
		} else {
			sb.append(minute);
		}
		sb.append("':");
		if (second < 10) {
			sb.append("0" + second);
		} else {
			sb.append(second);
		}
		sb.append("\"");
		return sb.toString();
	}

	/**
	 * Uses the same split as formatAudioTime with a plain colon, so 65 gives "01:05"; the final
	 * append adds nothing.
	 */
	public static String formatNewFindAudioTime(long durtion) {
		if (durtion <= 0) {
			return "00:00";
		}
		long minute = (durtion % 3600) / 60;
		long second = durtion % 60;
		StringBuffer sb = new StringBuffer();
		if (minute < 10) {
			sb.append("0" + minute);
		} else {
			sb.append(minute);
		}
		sb.append(":");
		if (second < 10) {
			sb.append("0" + second);
		} else {
			sb.append(second);
		}
		sb.append("");
		return sb.toString();
	}

	public static String formatTime(long time) {
		// between is the number of seconds elapsed, checked from days down to minutes: 7 days or
		// more gives a fixed string, 90000 gives day 1 and 7200 gives hour 2. Anything under a
		// minute, including a future timestamp with a negative between, falls through to "1" with
		// the minute suffix.
		long between = System.currentTimeMillis() / 1000 - time;
		long day = between / (24 * 3600);
		if (day >= 7) {
			 return App.ctx.getResources().getString(2131627130);
		}
		if (day > 0) {
			return day + App.ctx.getResources().getString(2131625829);
		}
		long hour = between / 3600;
		if (hour > 0) {
			return hour + App.ctx.getResources().getString(2131626478);
		}
		long minute = between / 60;
		if (minute > 0) {
			return minute + App.ctx.getResources().getString(2131626787);
		}
		return "1" + App.ctx.getResources().getString(2131626787);
	}
	
	public static String formatPlazaAudioTime(long durtion) {
		if (durtion <= 0) {
			return "01\"";
		}
		@SuppressWarnings("unused")
		long h = durtion / 3600;
		long minute = (durtion % 3600) / 60;
		long second = durtion % 60;
		StringBuffer sb = new StringBuffer();
		boolean needH = false;
		// Minutes appear only from 60 s, and seconds are then padded: 65 gives "1'05\"", 5 gives
		// "5\"", and 3605 gives "5\"" since hours are dropped.
		if (minute >= 1) {
			sb.append(minute);
			sb.append("'");
			needH = true;
		}
		if (needH) {
			if (second < 10) {
				sb.append("0" + second);
			} else {
				sb.append(second);
			}
		} else {
			sb.append(second);
		}
		sb.append("\"");
		return sb.toString();
	}
	
	public static String formatPlazaAudioTimeForCountDown(long durtion) {
		// Works the same as formatPlazaAudioTime, except that zero or less shows "0\"" instead of
		// "01\"".
		if (durtion <= 0) {
			return "0\"";
		}
		long minute = (durtion % 3600) / 60;
		long second = durtion % 60;
		StringBuffer sb = new StringBuffer();
		boolean needH = false;
		if (minute >= 1) {
			sb.append(minute);
			sb.append("'");
			needH = true;
		}
		if (needH) {
			if (second < 10) {
				sb.append("0" + second);
			} else {
				sb.append(second);
			}
		} else {
			sb.append(second);
		}
		sb.append("\"");
		return sb.toString();
	}
	
	public static String longParseDate(long time) {
		long curTime = time * 1000;
		Date date = new Date(curTime);
		SimpleDateFormat format = new SimpleDateFormat("MM月dd日HH时");
		return format.format(date);
	}
	
	public static String formatTimeWithHour(long time) {
		long curTime = time * 1000;
		Date date = new Date(curTime);
		SimpleDateFormat format = new SimpleDateFormat("HH:mm");
		return format.format(date);
	}
	
	/**
	 * 获取当前时间（时，分）
	 * @return
	 */
	public static int[] getCurHourAndSecond() { 
		// Index 0 holds HOUR_OF_DAY (0–23) and index 1 holds MINUTE, both from the default-zone
		// calendar.
		int[] time = new int[2];
		long curTime = System.currentTimeMillis(); 
		Calendar mCalendar = Calendar.getInstance(); 
		mCalendar.setTimeInMillis(curTime); 
		int mHour = mCalendar.get(Calendar.HOUR_OF_DAY); 
		int mSecond = mCalendar.get(Calendar.MINUTE); 
		time[0] = mHour;
		time[1] = mSecond;
		return time; 
	}
	
	/**
	 * 转换VIP超期时间显示格式 yyyy.MM.dd
	 * @param time
	 * @return
	 */
	public static String longParseVipExpiredDate(long time) {
		long curTime = time * 1000;
		Date date = new Date(curTime);
		SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
		return format.format(date);
	}
	
}
