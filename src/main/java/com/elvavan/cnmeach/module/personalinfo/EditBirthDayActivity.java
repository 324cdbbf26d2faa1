/*
 * Lets the user pick a birth date on year, month and day wheels, showing the age and constellation
 * as the wheels turn. On confirm, it stores the date and constellation on App.myVcard. onCreate
 * calls initViews, which shows the stored age and constellation, wires the two buttons and then
 * calls initWheels. initWheels picks starting indexes from initData or from the stored birthday,
 * then registers listeners that keep selectedYear, selectedMonth, selectedDay and constellation
 * current. Every wheel change calls updateDayWheel, which rebuilds the day wheel to fit the
 * month's length. finish saves only when the confirm button set confirmed.
 */
package com.elvavan.cnmeach.module.personalinfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.ConstellationUtil;
import com.elvavan.cnmeach.common.util.FileUtil;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.StringUtils;
import com.elvavan.cnmeach.common.view.wheel.widget.OnWheelChangedListener;
import com.elvavan.cnmeach.common.view.wheel.widget.WheelView;
import com.elvavan.cnmeach.common.view.wheel.widget.adapters.ArrayWheelAdapter;
import com.elvavan.cnmeach.common.view.wheel.widget.adapters.NumericWheelAdapter;
import com.bun.miitmdid.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class EditBirthDayActivity extends BaseActivity {
	private String tag;
	/**
	 * Static, so these values outlive this activity instance; the shown code writes them only in
	 * finish.
	 */
	private static String savedYear = "";
	private static String savedMonth = "";
	private static String savedDay = "";

	private WheelView yearWheel, monthWheel, dayWheel;
	private Button confirmButton;
	private TextView ageText;
	private TextView constellationText;

	private int yearIndex = 0;
	private int monthIndex = 0;
	private int dayIndex = 0;
	private String selectedYear = "", selectedMonth = "", selectedDay = "";
	private String currentYear = "";
	private String constellation = "";

	private String[] yearValues, monthValues, dayValues;
	/**
	 * Only the confirm button sets this to true. Cancel sets it to false, and back leaves it
	 * false, so finish saves nothing in those cases.
	 */
	private boolean confirmed = false;

	public EditBirthDayActivity() {
		tag = EditBirthDayActivity.class.getSimpleName();
	}

	/**
	 * The default selection is the last year entry and the middle month and day entries; for
	 * example, a 12-entry month array gives index 6.
	 */
	private void initData() {
		yearValues = StringUtils.getDateYears();
		monthValues = getResources().getStringArray(R.array.str_edit_month);
		dayValues = getResources().getStringArray(R.array.str_edit_day_second);
		yearIndex = yearValues.length - 1;
		monthIndex = monthValues.length / 2;
		dayIndex = dayValues.length / 2;
	}

	@Override
	public void finish() {
		if (confirmed) {
			String chooseBirthDay = "";
			// All three parts must be non-empty, otherwise chooseBirthDay stays empty and no
			// birthday is written.
			if (!selectedYear.equals("") && !selectedMonth.equals("")
					&& !selectedDay.equals("")) {
				savedYear = selectedYear;
				savedMonth = selectedMonth;
				savedDay = selectedDay;
				chooseBirthDay = savedYear + "-" + savedMonth + "-" + savedDay;
			}

			boolean birthDayEmpty = true;
			boolean constellationEmpty = true;
			if (!chooseBirthDay.equals("")) {
				birthDayEmpty = false;
				App.myVcard.setBirthday(chooseBirthDay);
			}

			if (!constellation.equals("")) {
				constellationEmpty = false;
				App.myVcard.setConstellations(constellation);
			}

			// The broadcast goes out only when both a birthday and a constellation were written;
			// if only one was written, the card is still updated but no broadcast is sent.
			if (!birthDayEmpty && !constellationEmpty) {
				sendBroadcast(new Intent(Events.ACTION_REQUEST_SET_MY_BIRTHDAY));
			}

		}
		super.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		App.registerActivity(this, tag);
		setContentRes(R.layout.alertdialog_data_picker);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {

		setupView(findViewById(R.id.title));
		super.onResume();
	}

	private void initWheels() {
		initData();
		String today = null;
		try {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
			Date curDate = new Date();
			today = formatter.format(curDate);
		} catch (Exception e) {
			e.printStackTrace();
		}

		String todayYear = "", todayMonth = "", todayDay = "";
		try {
			// If formatting failed, today is null and split throws, which is caught here, so all
			// three today fields stay empty.
			String[] str = today.split("/");
			if (str.length == 3) {
				todayYear = str[0];
				todayMonth = str[1];
				todayDay = str[2];
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		String myBirthDay = App.myVcard.getBirtyday();
		String birthDayYear = "";
		String birthDayMonth = "";
		String birthDayDay = "";

		// The stored birthday is split on '-', for example "1990-05-17" becomes "1990", "05" and
		// "17", and each part is looked up in its wheel's array.
		if (!StringUtil.isEmpty(myBirthDay)) {
			String[] array = myBirthDay.split("-");
			birthDayYear = array[0];
			birthDayMonth = array[1];
			birthDayDay = array[2];
		}

		if (!"".equals(birthDayYear) && !"".equals(birthDayMonth)
				&& !"".equals(birthDayDay)) {
			yearIndex = StringUtils.getStringArrayIndex(yearValues,
					birthDayYear);
			monthIndex = StringUtils.getStringArrayIndex(monthValues,
					birthDayMonth);
			dayIndex = StringUtils.getStringArrayIndex(dayValues, birthDayDay);
		}

		yearWheel.setViewAdapter(new DateArrayAdapter(this, yearValues,
				yearIndex));
		monthWheel.setViewAdapter(new DateArrayAdapter(this, monthValues,
				monthIndex));
		dayWheel.setViewAdapter(new DateArrayAdapter(this, dayValues, dayIndex));

		// These calls run before any changing listener is added, so they update no text and no
		// selected fields.
		yearWheel.setCurrentItem(yearIndex);
		monthWheel.setCurrentItem(monthIndex);
		dayWheel.setCurrentItem(dayIndex);

		// Replaces the day wheel's string adapter with a numeric 1..days adapter for the starting
		// year and month, and clamps the day index.
		updateDayWheel(yearWheel, monthWheel, dayWheel);

		selectedYear = yearValues[yearIndex];
		selectedMonth = monthValues[monthIndex];
		selectedDay = dayValues[dayIndex];

		// The constellation is computed for the starting date here but not shown; initViews
		// already put the stored constellation in the label.
		constellation = ConstellationUtil.calculateConstellation(selectedYear
				+ "-" + selectedMonth + "-" + selectedDay);
		currentYear = todayYear;
		yearWheel.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// updateDayWheel reads the wheels' current items, not the selected fields, so it
				// already sees the new year.
				updateDayWheel(yearWheel, monthWheel, dayWheel);
				selectedYear = yearValues[newValue];
				int currentYearInt = Integer.parseInt(currentYear);
				int selectedYearInt = Integer.parseInt(selectedYear);
				// A future year returns early and leaves the previous age on screen. Otherwise, a
				// year 30 below the current one shows 30. The year listener does not recompute the
				// constellation.
				if (selectedYearInt - currentYearInt > 0)
					return;
				int age = currentYearInt - selectedYearInt;
				ageText.setText("" + age);
			}
		});
		monthWheel.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDayWheel(yearWheel, monthWheel, dayWheel);
				selectedMonth = monthValues[newValue];
				constellation = ConstellationUtil
						.calculateConstellation(selectedYear + "-"
								+ selectedMonth + "-" + selectedDay);
				constellationText.setText(constellation);
			}
		});
		dayWheel.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDayWheel(yearWheel, monthWheel, dayWheel);
				// The new index is looked up in dayValues, while the wheel itself displays 1..days
				// from the adapter set by updateDayWheel.
				selectedDay = dayValues[newValue];
				constellation = ConstellationUtil
						.calculateConstellation(selectedYear + "-"
								+ selectedMonth + "-" + selectedDay);
				constellationText.setText(constellation);
			}
		});

	}

	/**
	 * Finds the views first, because the button handlers and initWheels write to them.
	 */
	private void initViews() {
		confirmButton = (Button) findViewById(R.id.alertdialog_data_picker_confirm_btn);
		ageText = (TextView) findViewById(R.id.hot_find_buy_age);
		constellationText = (TextView) findViewById(R.id.hot_find_buy_constellation);
		yearWheel = (WheelView) findViewById(R.id.hot_find_buy_select_year);
		monthWheel = (WheelView) findViewById(R.id.hot_find_buy_select_month);
		dayWheel = (WheelView) findViewById(R.id.hot_find_buy_select_day);

		String birthday = App.myVcard.getBirtyday();
		FileUtil.saveUserLog("用户的出生日期###" + birthday);
		String constellations = App.myVcard.getConstellations();

		// A missing or dash-free birthday leaves the age field as it is. Otherwise, the age is the
		// current calendar year minus the text before the first '-'.
		if (StringUtil.isEmpty(birthday)
				|| birthday.indexOf("-") == -1) {

		} else {
			String year = birthday.substring(0, birthday.indexOf("-"));
			String age = ""
					+ (Calendar.getInstance().get(Calendar.YEAR) - Integer
							.parseInt(year));
			ageText.setText(age);
		}

		if (StringUtil.isEmpty(constellations)) {

		} else {
			constellationText.setText(constellations);
		}

		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmed = true;
				EditBirthDayActivity.this.finish();
			}
		});

		findViewById(R.id.alertdialog_data_picker_cancel_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmed = false;
				EditBirthDayActivity.this.finish();
			}
		});
		// Runs last, since the wheel listeners write ageText and constellationText, which must
		// already be found.
		initWheels();
	}

	/**
	 * Wheel adapter over a string array with text size 25 and a sans-serif face; getItem records
	 * the index it was last asked to draw.
	 */
	private class DateArrayAdapter extends ArrayWheelAdapter<String> {
		int currentIndex;
		int selectedIndex;

		public DateArrayAdapter(Context context, String[] datas,
				int selectedIndex) {
			super(context, datas);
			this.selectedIndex = selectedIndex;
			setTextSize(25);
		}

		@Override
		protected void configureTextView(TextView textView) {
			super.configureTextView(textView);
			textView.setTypeface(Typeface.SANS_SERIF);
		}

		public View getItem(int index, View convertView, ViewGroup parent) {
			currentIndex = index;
			return super.getItem(index, convertView, parent);
		}
	}

	/**
	 * Numeric wheel adapter that colours the item equal to selectedValue in opaque blue
	 * (0xff0000f0). getItem stores the index before delegating, so configureTextView compares
	 * against the index being drawn when the superclass calls it during getItem.
	 */
	private class DateNumericAdapter extends NumericWheelAdapter {
		int currentValue;
		int selectedValue;

		public DateNumericAdapter(Context context, int minValue, int maxValue,
				int selectedValue) {
			super(context, minValue, maxValue);
			this.selectedValue = selectedValue;
			setTextSize(25);
		}

		@Override
		protected void configureTextView(TextView textView) {
			super.configureTextView(textView);
			if (currentValue == selectedValue) {
				textView.setTextColor(0xff0000f0);
			}
			textView.setTypeface(Typeface.SANS_SERIF);
		}

		public View getItem(int index, View convertView, ViewGroup parent) {
			currentValue = index;
			return super.getItem(index, convertView, parent);
		}
	}

	/**
	 * The month item index goes straight into Calendar.MONTH, which is 0-based, so item 0 means
	 * January. This assumes the month array starts at January.
	 */
	void updateDayWheel(WheelView yearWheel, WheelView monthWheel,
			WheelView dayWheel) {
		Calendar calendar = Calendar.getInstance();
		int today = calendar.get(Calendar.DAY_OF_MONTH);
		// Day 1, so the lenient calendar does not roll a 31st into the next month.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.YEAR,
				Integer.parseInt(yearValues[yearWheel.getCurrentItem()]));
		calendar.set(Calendar.MONTH, monthWheel.getCurrentItem());

		// For example, a leap-year February gives 29 and April gives 30.
		int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		// Highlights today's day of the month, clamped to the month's length: on the 31st, a
		// 28-day month highlights index 27, which is day 28.
		dayWheel.setViewAdapter(new DateNumericAdapter(this, 1, days,
				Math.min(today, days) - 1));
		// Keeps the current day if it still fits, otherwise clamps it: index 30, the 31st, moving
		// to a 30-day month becomes index 29.
		int curDay = Math.min(days, dayWheel.getCurrentItem() + 1);
		dayWheel.setCurrentItem(curDay - 1);

	}
}
