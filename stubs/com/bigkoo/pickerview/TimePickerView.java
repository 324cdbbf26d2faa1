/*
 * Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview), which no registry here serves: only the
 * members this app calls, written from its calls.
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** Year, month and day wheels (those the type asks for) within a date range. */
public class TimePickerView extends BasePickerView {
    private final OnTimeSelectListener listener;
    private final Calendar start;
    private final Calendar end;
    private WheelView year;
    private WheelView month;
    private WheelView day;

    private TimePickerView(Builder b) {
        super(b.context, b.decorView, b.layoutRes, b.customListener, b.dividerColor, b.textColorCenter, b.textColorOut);
        this.listener = b.listener;
        this.start = b.start != null ? b.start : range(1900);
        this.end = b.end != null ? b.end : range(2100);
        Calendar date = b.date != null ? b.date : Calendar.getInstance();
        // Only the year, month and day flags of the type are read; this stub builds no hour,
        // minute or second wheels, unlike the library.
        if (b.type[0]) {
            year = addWheel(false);
            List<Integer> years = new ArrayList<Integer>();
            for (int y = start.get(Calendar.YEAR); y <= end.get(Calendar.YEAR); y++) {
                years.add(y);
            }
            year.setAdapter(new ArrayWheelAdapter<Integer>(years));
            year.setCurrentItem(Math.max(0, date.get(Calendar.YEAR) - start.get(Calendar.YEAR)));
        }
        if (b.type[1]) {
            month = addWheel(b.cyclic);
            // Months always run from 1 to 12 here, and days from 1 to the month's length, even in
            // the first or last year of the range, whereas the library trims them to the range's
            // start and end dates.
            month.setAdapter(new ArrayWheelAdapter<Integer>(numbers(1, 12)));
            month.setCurrentItem(date.get(Calendar.MONTH));
        }
        if (b.type[2]) {
            day = addWheel(b.cyclic);
            fillDays();
            day.setCurrentItem(date.get(Calendar.DAY_OF_MONTH) - 1);
            OnItemSelectedListener refill = new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    int keep = day.getCurrentItem();
                    fillDays();
                    day.setCurrentItem(Math.min(keep, day.getAdapter().getItemsCount() - 1));
                }
            };
            if (year != null) {
                year.setOnItemSelectedListener(refill);
            }
            if (month != null) {
                month.setOnItemSelectedListener(refill);
            }
        }
    }

    private static Calendar range(int y) {
        Calendar c = Calendar.getInstance();
        c.set(y, 0, 1);
        return c;
    }

    private static List<Integer> numbers(int from, int to) {
        List<Integer> list = new ArrayList<Integer>();
        for (int i = from; i <= to; i++) {
            list.add(i);
        }
        return list;
    }

    private void fillDays() {
        Calendar c = selected(1);
        day.setAdapter(new ArrayWheelAdapter<Integer>(numbers(1, c.getActualMaximum(Calendar.DAY_OF_MONTH))));
    }

    private Calendar selected(int dayOfMonth) {
        Calendar c = Calendar.getInstance();
        c.clear();
        int y = year != null ? start.get(Calendar.YEAR) + year.getCurrentItem() : Calendar.getInstance().get(Calendar.YEAR);
        int m = month != null ? month.getCurrentItem() : 0;
        c.set(y, m, 1);
        c.set(Calendar.DAY_OF_MONTH, Math.min(dayOfMonth, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return c;
    }

    @Override
    public void returnData() {
        if (listener != null) {
            Date date = selected(day != null ? day.getCurrentItem() + 1 : 1).getTime();
            listener.onTimeSelect(date, getRoot());
        }
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private ViewGroup decorView;
        private int layoutRes;
        private CustomListener customListener;
        private boolean[] type = new boolean[]{true, true, true, false, false, false};
        private Calendar date;
        private Calendar start;
        private Calendar end;
        private boolean cyclic;
        private int dividerColor = 0xFFD5D5D5;
        private int textColorCenter = 0xFF2A2A2A;
        private int textColorOut = 0xFFA8A8A8;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setLayoutRes(int res, CustomListener listener) {
            this.layoutRes = res;
            this.customListener = listener;
            return this;
        }

        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        /**
         * This setter and the divider type, content size, outside-cancel, background and line
         * spacing setters ignore their argument in this stub, whereas the library applies them.
         */
        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            return this;
        }

        public Builder setDividerType(WheelView.DividerType type) {
            return this;
        }

        public Builder setDividerColor(int color) {
            this.dividerColor = color;
            return this;
        }

        public Builder setContentSize(int size) {
            return this;
        }

        public Builder setTextColorCenter(int color) {
            this.textColorCenter = color;
            return this;
        }

        public Builder setTextColorOut(int color) {
            this.textColorOut = color;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar start, Calendar end) {
            this.start = start;
            this.end = end;
            return this;
        }

        public Builder setDecorView(ViewGroup decorView) {
            this.decorView = decorView;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            return this;
        }

        public Builder setBackgroundId(int color) {
            return this;
        }

        public Builder setLineSpacingMultiplier(float multiplier) {
            return this;
        }

        public Builder isCyclic(boolean cyclic) {
            this.cyclic = cyclic;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
