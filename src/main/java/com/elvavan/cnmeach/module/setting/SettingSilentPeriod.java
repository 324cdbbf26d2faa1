/*
 * Turns a silent period on or off and lets the user choose its start and end times from a
 * string-array resource. silentOn is read from App.sysSettings in onCreate. Each tap on the switch
 * image flips it, stores it and saves it, and turning it on opens a dialog with two wheels. The
 * wheel listeners update selectedStart and selectedEnd. Confirm copies them into the static
 * savedStartTime and savedEndTime, stores and saves them, and shows "start-end". The back button
 * logs an analytics event with the switch state through UmengUtils before finishing.
 */
package com.elvavan.cnmeach.module.setting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.adapter.BrithdayArrayWheelAdapter;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.entity.slidmenu.SligConfig;
import com.elvavan.cnmeach.common.util.AlertDialogUtil;
import com.elvavan.cnmeach.common.util.StringUtils;
import com.elvavan.cnmeach.common.util.UmengUtils;
import com.elvavan.cnmeach.common.util.callback.OnWheelChangedListener;
import com.elvavan.cnmeach.common.view.WheelView;
import com.elvavan.cnmeach.module.account.AccountManager;

import java.util.Calendar;

public class SettingSilentPeriod extends TitleBarActivity {
	
	private final String activityTag = "SettingSilentPeriod";
	private TextView periodText;
	private ImageView switchImage;
	private int clickedId;
	/**
	 * The screen's copy of the switch state: read from sysSettings in onCreate and flipped on each
	 * tap.
	 */
	private boolean silentOn;
	private Calendar calendar;
	/**
	 * The start value now shown on the picker: set when the picker opens and on every wheel
	 * change.
	 */
	private String selectedStart;
	private String selectedEnd;
	private String[] timeOptions;
	/**
	 * Static, so they are shared by every instance of this activity for the life of the process.
	 * They are used when sysSettings has no stored times.
	 */
	private static String savedStartTime;
	private static String savedEndTime;

	/**
	 * Shows the stored times joined by "-" only while the stored switch state is on; otherwise the
	 * text is cleared.
	 */
	private void initData() {
	
		String testString = App.sysSettings.getStartTime()
		+ "-" + App.sysSettings.getEndTime();
		if (App.sysSettings.isSilentPeriodOn()) {			 
			periodText.setText(testString);	
		} else {
			periodText.setText("");
		}
	}


	@Override
	public void finish() {
		super.finish();
	}


	@Override
	public void onClick(View v) {
		// Recorded before super.onClick, so the switch below uses the id of the clicked view.
		clickedId = v.getId();
		super.onClick(v);
		
		switch (clickedId) {
		case R.id.header_back_btn:
			// The event records the switch state at the moment the screen is left.
			if (silentOn) {
				UmengUtils.markEvent(this, "SET_SILENT_TIME", new String[]{"动作","状态"}, new String[]{"提交","开"});
			} else {
				UmengUtils.markEvent(this, "SET_SILENT_TIME", new String[]{"动作","状态"}, new String[]{"提交","关"});
			}
			finish();
			break;
		case R.id.setting_switch_silent_period:
			// Flip, redraw, store and save, in that order. The picker opens only when the switch
			// is turned on. Turning it off keeps the stored times, but refreshSwitch clears the
			// text.
			silentOn = !silentOn;
			refreshSwitch();
			App.sysSettings.setSilentPeriodState(silentOn);
			AccountManager.saveSystemSettings(App.sysSettings);
			if (silentOn) {
				showTimePicker();
			}			
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, activityTag);
		setTitleBarActivityContentView(R.layout.setting_silent_period_activity);
		calendar = Calendar.getInstance();
		findViewById(R.id.header_back_btn).setOnClickListener(this);
		periodText = (TextView) findViewById(R.id.setting_silent_period_text);

		leftUseImageButton(false);
		leftUseImageButton(false);
		setSligConfig(SligConfig.NON);
		hideRightButton(true);
		setCenterTextViewMessage(R.string.str_silent_period_title);
		setupView(findViewById(R.id.header_back_btn));
		
		switchImage = (ImageView) findViewById(R.id.setting_switch_silent_period);
		switchImage.setOnClickListener(this);
		
		silentOn = App.sysSettings.isSilentPeriodOn();
		refreshSwitch();
		initData();
	}

	@Override
	protected void onResume() {
		setupView(findViewById(R.id.header_back_btn));
		super.onResume();
	}
	
	/**
	 * The off branch clears the period text. The on branch leaves the text alone, because it is
	 * filled by initData or by confirm.
	 */
	private void refreshSwitch() {
		if (silentOn) {
			switchImage.setImageResource(R.drawable.settings_switch_on);
		} else {
			switchImage.setImageResource(R.drawable.settings_switch_off);
			periodText.setText("");
		}
	}
	
	private void showTimePicker() {
		timeOptions = getResources().getStringArray(R.array.silent_period_options);
		View appearView = (View) App.layoutinflater.inflate(
				R.layout.date_picker_activity, null);

		final WheelView startTimeContainer = (WheelView) appearView
				.findViewById(R.id.id_year);
		final WheelView endTimeContainer = (WheelView) appearView
				.findViewById(R.id.id_month);	

		startTimeContainer.setTextSize(35);
		endTimeContainer.setTextSize(35);

		startTimeContainer.setAdapter(new BrithdayArrayWheelAdapter<String>(
				timeOptions));
		endTimeContainer
				.setAdapter(new BrithdayArrayWheelAdapter<String>(timeOptions));

		int startIndex;
		int endIndex;
		String startTime = App.sysSettings.getStartTime();
		String endTime = App.sysSettings.getEndTime();
				
		// Starting indices: the stored times if both are non-empty; otherwise the statics from an
		// earlier confirm; otherwise the middle and last entries. For example, 24 options give
		// start index 12 and end index 23.
		if(startTime == null ||  endTime == null
				|| "".equals(startTime) || "".equals(endTime)) {
			if (savedStartTime != null && savedEndTime != null
					&& !"".equals(savedStartTime) && !"".equals(savedEndTime)) {
				startIndex = StringUtils.getStringArrayIndex(timeOptions, savedStartTime);
				endIndex = StringUtils.getStringArrayIndex(timeOptions, savedEndTime);
			}else {
				startIndex = timeOptions.length / 2;
				endIndex = timeOptions.length - 1;
			}
		} else {
			startIndex = StringUtils.getStringArrayIndex(timeOptions, startTime);
			endIndex = StringUtils.getStringArrayIndex(timeOptions, endTime);
		}
		
		startTimeContainer.setCurrentItem(startIndex);
		endTimeContainer.setCurrentItem(endIndex);
		// Seeded here, so confirming without moving a wheel keeps the values shown.
		selectedStart = timeOptions[startIndex];
		selectedEnd = timeOptions[endIndex];
		
		startTimeContainer
				.addChangingListener(new OnWheelChangedListener() {

					@Override
					public void onChanged(WheelView wheel, int oldValue,
							int newValue) {
						selectedStart = timeOptions[newValue];
					}
				});
		endTimeContainer
		.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue,
					int newValue) {
				selectedEnd = timeOptions[newValue];
			}
		});

		
		final AlertDialogUtil dialog = new AlertDialogUtil(this,
				true, false, "", "", appearView);
		dialog.setPostiveButtonName(getString(R.string.global_btn_confirm));

		
		dialog.setPostiveButtonListener(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				// If either value is null, or both are empty, both fall back to the middle entry
				// of the options.
				if(selectedStart == null || selectedEnd == null) {
					selectedStart = timeOptions[timeOptions.length / 2];
					selectedEnd = timeOptions[timeOptions.length / 2];
				} else if(selectedStart.equals("") && selectedEnd.equals("")) {
					selectedStart = timeOptions[timeOptions.length / 2];
					selectedEnd = timeOptions[timeOptions.length / 2];
				}
				// The statics are updated before the stored settings, so a later picker with no
				// stored times reopens at these values.
				savedStartTime = selectedStart;
				savedEndTime = selectedEnd;
				App.sysSettings.setStartTime(savedStartTime);
				App.sysSettings.setEndTime(savedEndTime);
				AccountManager.saveSystemSettings(App.sysSettings);
				periodText.setText(savedStartTime + "-" + savedEndTime);
				dialog.dismissDialog();
			}
		});

		
		dialog.showDialog();
	}
}
