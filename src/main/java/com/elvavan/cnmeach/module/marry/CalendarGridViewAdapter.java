/*
 * Builds all grid cells once in the constructor from a clone of the given Calendar, so the
 * caller's Calendar is not moved. setDatas and setCheckedDate only replace fields; the grid
 * reflects them when views are bound again, for example after notifyDataSetChanged. Each cell is a
 * centred TextView 40 dp high showing the day number. Its colour depends on whether the day is
 * open, dimmed or checked.
 */
package com.elvavan.cnmeach.module.marry;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.util.CalendarUtil;
import com.elvavan.cnmeach.common.util.NumericUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import net.dalrira.WeddingTime;

/**
 * The month of WeddingCerArrangeActivity's date popup, a week a row from the Sunday before the
 * first day to the month's last day. getTitles() holds the Date of each cell. Days before today,
 * of another month, or holding four ceremonies already are dimmed; the checked day is marked.
 */
public class CalendarGridViewAdapter extends BaseAdapter {
    private final ArrayList<Date> titles = new ArrayList<Date>();
    /**
     * This is the zero-based Calendar.MONTH of the given date. Cells whose month differs from it
     * are dimmed.
     */
    private final int month;
    private ArrayList<WeddingTime> datas = new ArrayList<WeddingTime>();
    private Date checkedDate;

    public CalendarGridViewAdapter(Calendar calendar) {
        Calendar day = (Calendar) calendar.clone();
        month = day.get(Calendar.MONTH);
        day.set(Calendar.DAY_OF_MONTH, 1);
        int lastDay = day.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Moves back to the Sunday on or before the 1st. Calendar.SUNDAY is 1, so a month starting
        // on Wednesday (4) moves back 3 days, and one starting on Sunday does not move.
        day.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - day.get(Calendar.DAY_OF_WEEK));
        // Leading days of the previous month keep the loop going through the month test. The break
        // stops at the last day, so a 30-day month starting on Wednesday yields 3 + 30 = 33 cells
        // and no trailing days.
        while (day.get(Calendar.MONTH) != month || day.get(Calendar.DAY_OF_MONTH) <= lastDay) {
            titles.add(day.getTime());
            if (day.get(Calendar.MONTH) == month && day.get(Calendar.DAY_OF_MONTH) == lastDay) {
                break;
            }
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    /** The booked days: each WeddingTime's date (seconds) and the ceremonies on it. */
    public void setDatas(ArrayList<WeddingTime> datas) {
        // The list is replaced here, with no refresh triggered; isFull reads it on the next bind.
        this.datas = datas;
    }

    public ArrayList<Date> getTitles() {
        return titles;
    }

    public void setCheckedDate(Date checkedDate) {
        this.checkedDate = checkedDate;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Object getItem(int position) {
        return titles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell can be cast straight to TextView because getView only ever creates
        // TextViews.
        TextView dayText = (TextView) convertView;
        if (dayText == null) {
            dayText = new TextView(parent.getContext());
            dayText.setGravity(Gravity.CENTER);
            dayText.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    App.dip2px(parent.getContext(), 40)));
        }
        Date date = titles.get(position);
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        dayText.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
        // A day is open only when it is in this month, passes CalendarUtil.compare against the
        // current time, and is not full.
        boolean open = day.get(Calendar.MONTH) == month
                && CalendarUtil.compare(date, Calendar.getInstance().getTime()) && !isFull(day);
        int color = open ? R.color.main_content_text_color : R.color.thirdly_text_color;
        // The checked colour overrides both others, even on a dimmed day.
        if (checkedDate != null && sameDay(day, checkedDate)) {
            color = R.color.hot_red;
        }
        dayText.setTextColor(parent.getContext().getResources().getColor(color));
        return dayText;
    }

    private boolean isFull(Calendar day) {
        for (WeddingTime weddingTime : datas) {
            // getDate holds seconds, so it is multiplied by 1000 to get the milliseconds Date
            // expects.
            Date booked = new Date(NumericUtils.parseLong(weddingTime.getDate(), 0) * 1000l);
            // Four or more define ids on the same day make the day full. One such WeddingTime is
            // enough to return true.
            if (sameDay(day, booked) && weddingTime.getDefineIds().size() >= 4) {
                return true;
            }
        }
        return false;
    }

    private static boolean sameDay(Calendar day, Date date) {
        Calendar other = Calendar.getInstance();
        other.setTime(date);
        // Comparing year and day of year in the default time zone ignores the time of day.
        return day.get(Calendar.YEAR) == other.get(Calendar.YEAR)
                && day.get(Calendar.DAY_OF_YEAR) == other.get(Calendar.DAY_OF_YEAR);
    }
}
