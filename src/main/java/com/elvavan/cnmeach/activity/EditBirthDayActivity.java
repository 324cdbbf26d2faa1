/*
 * Lets the user set a birthday on three wheels (year, month, day) and shows the stored age and
 * zodiac from App.currentUser. onCreate sets the layout and runs initViews, which fills the age
 * and zodiac text and then calls setupWheels. setupWheels loads the item arrays, selects the
 * stored birthday or the defaults, and attaches change listeners. updateDayWheel rebuilds the day
 * wheel to the length of the selected month, and finish writes the selection and zodiac back to
 * App.currentUser.
 */
package com.elvavan.cnmeach.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.util.ArrayUtil;
import com.elvavan.cnmeach.util.StringUtils;
import com.elvavan.cnmeach.util.ZodiacUtil;
import com.elvavan.cnmeach.view.wheel.widget.WheelView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class EditBirthDayActivity extends BaseActivity {

    private String pageName = "EditBirthDayActivity";

    TextView ageView;
    TextView zodiacView;

    WheelView yearWheel;
    WheelView monthWheel;
    WheelView dayWheel;

    String[] yearItems;
    private int yearIndex = 0;

    String[] monthItems;
    private int monthIndex = 0;

    String[] dayItems;
    private int dayIndex = 0;

    /**
     * Static, so the last saved date outlives this activity instance; only finish writes them.
     */
    private static String savedYear = "";
    private static String savedMonth = "";
    private static String savedDay = "";

    /**
     * The current selection as text, first set in setupWheels. finish saves it only when all three
     * parts are non-empty.
     */
    String selectedYear = "";
    String selectedMonth = "";
    String selectedDay = "";
    String currentYear = "";
    String zodiac = "";

    /**
     * Default selection when no birthday is stored: the last year item and the middle month and
     * day, e.g. index 6 of a 12-item array.
     */
    private void loadOptions() {
        yearItems = ArrayUtil.getYears();
        monthItems = this.getResources().getStringArray(2131361803);
        dayItems = this.getResources().getStringArray(2131361804);

        yearIndex = yearItems.length - 1;

        monthIndex = monthItems.length / 2;

        dayIndex = dayItems.length / 2;

    }

    private void initViews() {
        ageView = (TextView) findViewById(R.id.age_view);
        zodiacView = (TextView) findViewById(R.id.area_view);
        yearWheel = (WheelView) findViewById(R.id.year_wheel);
        monthWheel = (WheelView) findViewById(R.id.month_wheel);
        dayWheel = (WheelView) findViewById(R.id.day_wheel);

        String bd = App.currentUser
                .getBirthday();
        String zy = App.currentUser
                .getZodiac();

        // Age is the current year minus the birth year, ignoring month and day, and it is only
        // computed when the birthday contains a "-". A non-numeric year makes parseInt throw.
        if (!StringUtils.isBlank(bd) && bd.indexOf("-") != -1) {
            String _year = bd.substring(0, bd.indexOf("-"));
            Calendar cal = Calendar.getInstance();
            String currentYear = cal.get(Calendar.YEAR) + "";

            int gap = Integer.parseInt(currentYear) - Integer.parseInt(_year);

            ageView.setText(gap + "");
        }

        if (!StringUtils.isBlank(zy)) {
            zodiacView.setText(zy);
        }

        findViewById(R.id.action_bar_back_img).setOnClickListener(
                new DismissClickListener(EditBirthDayActivity.this));

        setupWheels();
    }

    private void setupWheels() {
        loadOptions();

        SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd");
        String[] dateStr = null;
        // Today's date as "yyyy/MM/dd" is split on "/". Only the year part is kept, in
        // currentYear.
        try {
            String date = df.format(new Date());
            dateStr = date.split("/");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String year = "";
        String month = "";
        String day = "";

        // If formatting failed, dateStr is null and the length check throws NullPointerException,
        // which is caught here.
        try {
            if (dateStr.length == 3) {
                year = dateStr[0];
                month = dateStr[1];
                day = dateStr[2];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String bd = App.currentUser
                .getBirthday();

        String _year = "";
        String _monthname = "";
        String _day = "";
        // The birthday is expected as year-month-day. Fewer than three parts throws
        // ArrayIndexOutOfBoundsException out of this method.
        if (!StringUtils.isBlank(bd)) {
            String[] arr = bd.split("-");
            _year = arr[0];
            _monthname = arr[1];
            _day = arr[2];
        }

        // The stored parts replace the defaults from loadOptions only when all three are
        // non-empty.
        if (!"".equals(_year) && !"".equals(_monthname) && !"".equals(_day)) {
            yearIndex = ArrayUtil.indexOf(yearItems, _year);
            monthIndex = ArrayUtil.indexOf(monthItems, _monthname);
            dayIndex = ArrayUtil.indexOf(dayItems, _day);

        }

        // Year
        yearWheel.setViewAdapter(new BirthdayArrayAdapter(
                EditBirthDayActivity.this, EditBirthDayActivity.this, yearItems,
                yearIndex));

        // Month
        monthWheel.setViewAdapter(new BirthdayArrayAdapter(
                EditBirthDayActivity.this, EditBirthDayActivity.this, monthItems,
                monthIndex));

        // Day
        dayWheel.setViewAdapter(new BirthdayArrayAdapter(
                EditBirthDayActivity.this, EditBirthDayActivity.this, dayItems,
                dayIndex));

        yearWheel.setCurrentItem(yearIndex);
        monthWheel.setCurrentItem(monthIndex);
        dayWheel.setCurrentItem(dayIndex);

        // Replaces the day adapter set just above, so its length matches the selected month.
        updateDayWheel(yearWheel, monthWheel, dayWheel);

        // The day text comes from dayItems at dayIndex, not from the rebuilt day wheel.
        selectedYear = yearItems[yearIndex];
        selectedMonth = monthItems[monthIndex];
        selectedDay = dayItems[dayIndex];
        zodiac = ZodiacUtil.getZodiac(selectedYear + "-" + selectedMonth
                + "-" + selectedDay);
        currentYear = year;

        yearWheel.addChangingListener(new YearChangeListener(this));

        monthWheel.addChangingListener(new MonthChangeListener(this));

        dayWheel.addChangingListener(new DayChangeListener(this));

    }

    /**
     * Updates day wheel. Sets max days according to selected month and year
     */
    void updateDayWheel(WheelView yearWheel, WheelView monthWheel, WheelView dayWheel) {
        // The day of month is set to 1 before the year and month. Without this, when today is the
        // 31st, setting a 30-day month would roll the calendar into the next month.
        Calendar calendar = Calendar.getInstance();
        int today = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // The year is the selected year item. Calendar months are zero-based, so
        // month index 0 is January.
        calendar.set(Calendar.YEAR, Integer.parseInt(yearItems[yearWheel.getCurrentItem()]));
        calendar.set(Calendar.MONTH, monthWheel.getCurrentItem());

        int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        DayWheelAdapter dayAdapter = new DayWheelAdapter(EditBirthDayActivity.this,
                EditBirthDayActivity.this, 1, maxDays, Math.min(today, maxDays) - 1);

        dayWheel.setViewAdapter(dayAdapter);
        // Keeps the selected day in range: day index 30 (the 31st) in a 28-day month becomes
        // min(28, 31) - 1 = 27, which is the 28th.
        dayWheel.setCurrentItem(Math.min(maxDays, dayWheel.getCurrentItem() + 1) - 1, true);
    }

    /**
     * Closing the screen through finish stores the selection. The birthday-changed broadcast goes
     * out only when both the birthday and the zodiac were set.
     */
    @Override
    public void finish() {

        boolean isBdSet = false;
        boolean isZodiacSet = false;

        String yearStr = "";

        if (!selectedYear.equals("") && !selectedMonth.equals("")
                && !selectedDay.equals("")) {
            savedYear = selectedYear;
            savedMonth = selectedMonth;
            savedDay = selectedDay;

            yearStr = savedYear + "-" + savedMonth + "-" + savedDay;
        }

        if (!yearStr.equals("")) {
            App.currentUser
                    .setBirthday(yearStr);
            isBdSet = true;
        }

        if (!zodiac.equals("")) {
            App.currentUser
                    .setZodiac(zodiac);
            isZodiacSet = true;
        }

        if (isBdSet && isZodiacSet) {
            Intent i = new Intent(net.dalrira.BroadcastActions.ACTION_BIRTHDAY_CHANGED);
            sendBroadcast(i);
        }

        super.finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.registerActivity(this, pageName);

        setLayout(2130903205);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        setupTitleBar(findViewById(R.id.action_bar));
        super.onResume();
    }

}
