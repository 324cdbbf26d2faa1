/*
 * Shows the option list for one advanced search criterion (age, sex or distance, chosen by the
 * "type" extra) and returns the updated AdvanceSearchCondition. The condition arrives in the
 * "data" extra, and its stored index for that criterion marks the preselected row. Tapping a row
 * writes the row's index into the condition and finishes with RESULT_OK, with the condition back
 * in "data". A distance choice is accepted only when GPS is enabled and distance display is
 * allowed in system settings; otherwise a dialog offers to change that and the screen stays open.
 */
package com.elvavan.cnmeach.module.searchuser;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.entity.slidmenu.SligConfig;
import com.elvavan.cnmeach.common.util.ALGpsManager;
import com.elvavan.cnmeach.common.util.AlertDialogUtil;
import com.elvavan.cnmeach.common.view.SetSearchConditionItem;
import com.elvavan.cnmeach.module.searchuser.entity.AdvanceSearchCondition;
import com.elvavan.cnmeach.module.setting.PrivacySettingActivity;

public class SetAdvanceSearchConActivity extends TitleBarActivity {
	/**
	 * Values of the "type" extra; each selects both the string array shown and the condition index
	 * that is read and written.
	 */
	public static final int TYPE_SET_AGE = 0;
	public static final int TYPE_SET_SEX = 1;
	public static final int TYPE_SET_DISTANCE = 2;
	private final String activityName = "SetAdvanceSearchConActivity";
	private LinearLayout itemContainer;
	
	private int searchType = TYPE_SET_AGE;
	private String[] options;
	private int selectedIndex = 0;
	private AdvanceSearchCondition searchCondition;

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void initLastIntentData() {
		super.initLastIntentData();
		searchType = getIntent().getIntExtra("type", TYPE_SET_AGE);
		searchCondition = (AdvanceSearchCondition) getIntent()
				.getSerializableExtra("data");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupView(null);
	}

	@Override
	protected void setupView(View view) {
		super.setupView(view);
		App.registerActivity(this, activityName);
		// Intent data must be read before initViews, because loadOptions reads the current index
		// from searchCondition.
		initLastIntentData();
		initViews();
	}

	private void initViews() {
		setTitleBarActivityContentView(R.layout.activity_set_adv_search_condition);
		setCenterTextViewMessage(R.string.adv_search_title);
		setSligConfig(SligConfig.NON);
		leftUseImageButton(false);
		hideRightButton(true);

		itemContainer = (LinearLayout) findViewById(R.id.container);

		loadOptions(searchType);
	}

	/**
	 * All rows share one LayoutParams. Backgrounds run top, center, bottom, e.g. 3 options give
	 * top, center, bottom; a single option gets the top background because index 0 is checked
	 * first.
	 */
	private void addOptionItems() {
		LayoutParams params = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_VERTICAL;
		for (int i = 0; i < options.length; i++) {
			SetSearchConditionItem item = new SetSearchConditionItem(this);
			if (i == 0) {
				item.setBackgroundResource(R.drawable.ss_box_top_bg);
			} else if (i == options.length - 1) {
				item.setBackgroundResource(R.drawable.ss_box_bottom_bg);
			} else {
				item.setBackgroundResource(R.drawable.ss_box_center_bg);
			}
			item.setLayoutParams(params);
			item.setText(options[i]);
			// The tag holds the row index, which the click listener unboxes and stores as the
			// chosen index.
			item.setTag(i);
			item.setOnClickListener(itemClickListener);

			if (selectedIndex == i) {
				item.setSelectedImage();
			}

			itemContainer.addView(item);
		}
	}

	private OnClickListener itemClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			SetSearchConditionItem item = (SetSearchConditionItem) v;
			switch (searchType) {
			case TYPE_SET_AGE:
				searchCondition.setAgeIndex((Integer) item.getTag());
				break;
			case TYPE_SET_SEX:
				searchCondition.setSexIndex((Integer) item.getTag());
				break;
			case TYPE_SET_DISTANCE:
				// Rejected distance choices return before setResult, so the screen stays open and
				// the condition is left unchanged.
				if (!ALGpsManager.getInstance(SetAdvanceSearchConActivity.this)
						.isGPSModuleEnable()) {
					showGpsDialog();
					return;
				}
				if (!App.sysSettings.isShowDistance()) {
					showPrivacySettingDialog();
					return;
				}

				searchCondition.setDistanceIndex((Integer) item.getTag());
				break;
			default:
				break;
			}
			Intent intent = new Intent();
			intent.putExtra("data", searchCondition);
			setResult(RESULT_OK, intent);
			finish();
		}
	};

	/**
	 * The left button opens privacy settings, where distance display can be turned on; the right
	 * button only closes the dialog.
	 */
	private void showPrivacySettingDialog() {
		final AlertDialogUtil dialog = new AlertDialogUtil(this, false, false,
				"", getString(R.string.micro_blog_msg_privacy_settings_rule_msg));
		dialog.setLeftButtonName(getString(R.string.micro_blog_confirm));
		dialog.setRightKeySelector(R.drawable.bg_btn_white);
		dialog.setLeftKeyListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismissDialog();
				Intent intent = new Intent(SetAdvanceSearchConActivity.this,
						PrivacySettingActivity.class);
				SetAdvanceSearchConActivity.this.startMyActivity(intent);
			}
		});
		dialog.setRightButtonName(getString(R.string.universal_text_cancel));
		dialog.setRightKeyListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismissDialog();
			}
		});
		dialog.showDialog();
	}

	/**
	 * The left button asks ALGpsManager to start the GPS module; the right button only closes the
	 * dialog.
	 */
	private void showGpsDialog() {
		final AlertDialogUtil dialog = new AlertDialogUtil(this, false, false,
				"", getString(R.string.universal_nearby_no_gps_enable_hint));
		dialog.setLeftButtonName(getString(R.string.micro_blog_confirm));
		dialog.setRightKeySelector(R.drawable.bg_btn_white);
		dialog.setLeftKeyListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismissDialog();
				ALGpsManager.getInstance(SetAdvanceSearchConActivity.this)
						.startGpsModule();
			}
		});
		dialog.setRightButtonName(getString(R.string.universal_text_cancel));
		dialog.setRightKeyListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismissDialog();
			}
		});
		dialog.showDialog();
	}

	/**
	 * Picks the options array and the preselected index for the criterion, then builds the rows;
	 * searchCondition must already be set.
	 */
	private void loadOptions(int type) {
		switch (type) {
		case TYPE_SET_AGE:
			options = getResources().getStringArray(R.array.age_select_array);
			selectedIndex = searchCondition.getAgeIndex();
			break;
		case TYPE_SET_SEX:
			options = getResources().getStringArray(R.array.sex_select_array);
			selectedIndex = searchCondition.getSexIndex();
			break;
		case TYPE_SET_DISTANCE:
			options = getResources().getStringArray(R.array.distance_select_array);
			selectedIndex = searchCondition.getDistanceIndex();
			break;
		}
		addOptionItems();
	}
}
