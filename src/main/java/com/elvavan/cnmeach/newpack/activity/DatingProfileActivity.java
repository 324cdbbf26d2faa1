/*
 * Lets the user fill a two-step dating profile of ten choice fields. Each field is set by picking
 * from a popup grid of options loaded from a string array. In view mode the five basic fields are
 * filled, and the title-bar right button copies them into the profile and switches to edit mode.
 * In edit mode the five extra fields are filled, and the same button sends a save request. Loading
 * and saving go through app-internal broadcasts: requests are sent out, and the registered
 * receiver binds the returned profile or handles the save result, asking for the profile again
 * after a successful save. The dataReady flag keeps the right button inert until a profile has
 * been bound.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.util.AndroidUtils;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.UmengUtils;
import com.elvavan.cnmeach.common.util.datingmatches.business.DatingMatches;
import com.elvavan.cnmeach.common.util.datingmatches.pojo.DatingProfile;
import com.elvavan.cnmeach.newpack.adapter.OptionAdapter;
import com.elvavan.cnmeach.newpack.view.OptionPopup;

import java.util.ArrayList;

public class DatingProfileActivity extends TitleBarActivity {
	private final String logTag = "DatingProfileActivity";
	/**
	 * Name, height, weight, age and education form the basic group, written to the My* setters;
	 * hobby, salary, car, housing and marriage form the extra group, written to the Expect*
	 * setters.
	 */
	TextView nameField, ageField, housingField, marriageField, heightField, weightField, educationField, hobbyField,
			salaryField, carField;
	private TextView mIntroLabel, mRequirementLabel, mPreferenceLabel, mDealLabel, mGoalLabel;
	private ImageButton saveButton;
	private View editPanel, previewPanel;
	/**
	 * The mode values double as the handler message codes: setMode sends 1 for view mode and 2 for
	 * edit mode.
	 */
	private final int modeView = 1, modeEdit = 2;
	/**
	 * Read by bindProfile, the confirm listener, handleBack2 and handleSaveAction to decide which
	 * group of five fields is checked or saved.
	 */
	int currentMode = modeView;
	/**
	 * Stays null until bindProfile runs. Every path that sets dataReady binds a profile first, so
	 * the copy methods, which are reached only through handleSaveAction after that flag check,
	 * always find it set.
	 */
	DatingProfile profile = null;
	private TextView headerTitle;
	private TextView subHeaderText;
	/**
	 * Set once a profile is bound, either from the cache or from the get-profile notification;
	 * until then clicks on the right button return early.
	 */
	boolean dataReady;
	/**
	 * Holds the most recently shown picker so that cancel and confirm can dismiss it; each
	 * showOptionPicker call replaces it.
	 */
	private OptionPopup optionPopup;

	/**
	 * Back goes through handleBack2 instead of the default, so in edit mode it returns to view
	 * mode rather than closing the screen.
	 */
	@Override
	public void onBackPressed() {
		handleBack2();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, logTag);
		setTitleBarActivityContentView(R.layout.activity_dating_profile);
		initViews();
		// The receiver is registered before loadProfile so that the reply to the request broadcast
		// sent there can be handled.
		registerProfileReceiver();
		loadProfile();
	}

	private void setMode(int targetMode) {
		this.currentMode = targetMode;
		switch (currentMode) {
		case modeEdit: {
			editPanel.setVisibility(View.GONE);
			previewPanel.setVisibility(View.VISIBLE);
			setLeftButtonImageSrc(R.drawable.back_btn_bg);
			// The message is handled later on the handler's looper, which sets the title and the
			// right-button state for the new mode. currentMode is already updated at that point,
			// so checks made in between see the new mode.
			handler.sendEmptyMessage(2);
			break;
		}
		case modeView: {
			editPanel.setVisibility(View.VISIBLE);
			previewPanel.setVisibility(View.GONE);
			setLeftButtonImageSrc(R.drawable.back_btn_bg);
			handler.sendEmptyMessage(1);
			break;
		}
		}

	}

	/**
	 * Does nothing while App.popupBlocked is set. A fresh picker view is inflated on each call, and
	 * the grid's tag starts at the preselected index.
	 */
	private void showOptionPicker(TextView textView, String title, ArrayList<String> option) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View pickerView = inflater.inflate(R.layout.widget_option_picker, null);
		TextView pickerTitle = (TextView) pickerView.findViewById(R.id.option_picker_title);
		Button cancelButton = (Button) pickerView.findViewById(R.id.titlebar_text_left);
		Button confirmButton = (Button) pickerView.findViewById(R.id.titlebar_text_right);
		GridView optionGrid = (GridView) pickerView.findViewById(R.id.text_option_grid);
		pickerTitle.setText(title);
		cancelButton.setOnClickListener(new CancelPickerListener());
		// The confirm listener keeps this grid, list and target field, and writes back the option
		// at the grid tag's index.
		confirmButton.setOnClickListener(new ConfirmPickerListener(optionGrid, option, textView));
		// preselect the option matching the field's current text, first option otherwise
		int currentIndex = 0;
		// Uses an exact string match. For example, with options A, B, C and field text "B" the
		// index is 1. An empty field, or text not in the list, keeps index 0, so confirming
		// without a tap writes the first option.
		for (int index = 0; index < option.size(); index++) {
			String currentText = option.get(index);
			if (currentText.equals(textView.getText().toString())) {
				currentIndex = index;
				break;
			}
		}
		OptionAdapter optionAdapter = new OptionAdapter(option);
		optionGrid.setAdapter(optionAdapter);
		optionAdapter.setSelectedIndex(currentIndex);
		// The tag is the selection state shared by both listeners: OptionItemClickListener
		// overwrites it on each tap and ConfirmPickerListener reads it.
		optionGrid.setTag(currentIndex);
		optionGrid.setOnItemClickListener(new OptionItemClickListener());
		optionPopup = new OptionPopup(this, pickerView);
		optionPopup.show();
	}

	/**
	 * With null, a blank profile is created and the fields and button state are left as they are.
	 * Otherwise all ten fields are filled from the getters, then the right button is re-evaluated
	 * for the current mode's group.
	 */
	private void bindProfile(DatingProfile profile) {
		if (profile == null) {
			this.profile = new DatingProfile();
		} else {
			this.profile = profile;
			// The field-to-getter pairing here must match the setters in copyBasicFieldsToProfile
			// and copyExtraFieldsToProfile, or values would move between fields on a load and save
			// round trip.
			nameField.setText(profile.getMyFoodTaste());
			heightField.setText(profile.getMyHeight());
			weightField.setText(profile.getMyBodySize());
			ageField.setText(profile.getMyWareStyle());
			educationField.setText(profile.getMyNature());
			hobbyField.setText(profile.getExpectFoodTaste());
			salaryField.setText(profile.getExpectHeight());
			carField.setText(profile.getExpectBodySize());
			housingField.setText(profile.getExpectWareStyle());
			marriageField.setText(profile.getExpectNature());
			if (currentMode == modeEdit) {
				registerActions();
			} else {
				applyConfig();
			}
		}

	}

	/**
	 * The flag is not read here; the first question set is the same for both values.
	 */
	private void showFirstOptions(boolean female, TextView targetField) {
		// The resource array is copied into a list because showOptionPicker takes an ArrayList.
		String[] oneOptions = getResources().getStringArray(R.array.option_dating_first);
		ArrayList<String> ones = new ArrayList<String>();
		for (String b : oneOptions) {
			ones.add(b);
		}
		showOptionPicker(targetField, getString(R.string.dating_question_first), ones);

	}

	private void initViews() {
		setCenterTextViewMessage(R.string.title_dating_profile);
		leftUseImageButton(true);
		rightUseImageButton(true);
		setLeftButtonImageSrc(R.drawable.back_btn_bg);

		setLeftButtonClickListener(clickListener);
		saveButton = (ImageButton) findViewById(R.id.title_bar_right);
		setRightButtonClickListener(clickListener);
		editPanel = findViewById(R.id.panel_profile_edit);
		previewPanel = findViewById(R.id.panel_profile_preview);
		headerTitle = (TextView) findViewById(R.id.profile_preview_header_title);
		subHeaderText = (TextView) findViewById(R.id.profile_preview_header);
		nameField = (TextView) findViewById(R.id.nameField);
		heightField = (TextView) findViewById(R.id.heightField);
		weightField = (TextView) findViewById(R.id.weightField);
		ageField = (TextView) findViewById(R.id.age);
		educationField = (TextView) findViewById(R.id.education);
		mIntroLabel = (TextView) findViewById(R.id.name_label);
		mRequirementLabel = (TextView) findViewById(R.id.requirement_label);
		mPreferenceLabel = (TextView) findViewById(R.id.taste_label);
		mDealLabel = (TextView) findViewById(R.id.deal_label);
		mGoalLabel = (TextView) findViewById(R.id.goal_label);
		hobbyField = (TextView) findViewById(R.id.hobby);
		salaryField = (TextView) findViewById(R.id.salary);
		carField = (TextView) findViewById(R.id.carField);
		housingField = (TextView) findViewById(R.id.housingField);
		marriageField = (TextView) findViewById(R.id.marriageField);
		// Only the exact value "female" takes this branch; any other value, null included, takes
		// the second one.
		if ("female".equals(App.myVcard.getSex())) {
			headerTitle.setText(R.string.title_preview_dating_info);
			subHeaderText.setText(R.string.string_preview_dating_info_dialog_content);
			nameField.setHint(R.string.dating_profile_result_nickname);
			heightField.setHint(R.string.dating_profile_result_height);
			weightField.setHint(R.string.dating_profile_result_weight);
			ageField.setHint(R.string.dating_profile_result_age);
			educationField.setHint(R.string.dating_profile_result_education);
			mIntroLabel.setText(R.string.string_preview_dating_profile_brief);
			mRequirementLabel.setText(R.string.string_preview_dating_profile_ask_for);
			mPreferenceLabel.setText(R.string.string_preview_dating_profile_preference);
			mDealLabel.setText(R.string.string_preview_dating_profile_deal);
			mGoalLabel.setText(R.string.string_preview_dating_profile_goal);
			hobbyField.setHint(R.string.dating_profile_result_hobby);
			salaryField.setHint(R.string.dating_profile_result_salary);
			carField.setHint(R.string.dating_profile_result_car);
			housingField.setHint(R.string.dating_profile_result_housing);
			marriageField.setHint(R.string.dating_profile_result_marriage);
		} else {
			// In this branch the height, weight, age and education fields take the salary, car,
			// housing and marriage hints, and those four extra fields take the reverse. The name
			// hint is shared by both branches.
			headerTitle.setText(R.string.title_preview_dating_info_for_male);
			subHeaderText.setText(R.string.string_preview_dating_info_dialog_content_for_male);
			nameField.setHint(R.string.dating_profile_result_nickname);
			heightField.setHint(R.string.dating_profile_result_salary);
			weightField.setHint(R.string.dating_profile_result_car);
			ageField.setHint(R.string.dating_profile_result_housing);
			educationField.setHint(R.string.dating_profile_result_marriage);
			mIntroLabel.setText(R.string.string_preview_dating_profile_brief_for_male);
			mRequirementLabel.setText(R.string.string_preview_dating_profile_ask_for_for_male);
			mPreferenceLabel.setText(R.string.string_preview_dating_profile_preference_for_male);
			mDealLabel.setText(R.string.string_preview_dating_profile_deal_for_male);
			mGoalLabel.setText(R.string.string_preview_dating_profile_goal_for_male);
			hobbyField.setHint(R.string.dating_profile_result_hobby_for_male);
			salaryField.setHint(R.string.dating_profile_result_height);
			carField.setHint(R.string.dating_profile_result_weight);
			housingField.setHint(R.string.dating_profile_result_age);
			marriageField.setHint(R.string.dating_profile_result_education);

		}
		// All ten fields and both title-bar buttons share clickListener, which dispatches on the
		// view id.
		nameField.setOnClickListener(clickListener);
		heightField.setOnClickListener(clickListener);
		weightField.setOnClickListener(clickListener);
		ageField.setOnClickListener(clickListener);
		educationField.setOnClickListener(clickListener);
		hobbyField.setOnClickListener(clickListener);
		salaryField.setOnClickListener(clickListener);
		carField.setOnClickListener(clickListener);
		housingField.setOnClickListener(clickListener);
		marriageField.setOnClickListener(clickListener);
		// While the fields are still empty this leaves the right button disabled.
		applyConfig();
	}

	/**
	 * Checks the five basic fields. The button is enabled with the next image only when all five
	 * are non-empty; with four filled and education empty it is disabled and shows the disabled
	 * image.
	 */
	final void applyConfig() {
		setRightButtonImageSrc(0);
		saveButton.setBackgroundResource(0);
		String nameValue = nameField.getText().toString(), heightValue = heightField.getText().toString(), weightValue = weightField
				.getText().toString(), ageValue = ageField.getText().toString(), educationValue = educationField
				.getText().toString();
		saveButton.setBackgroundResource(R.drawable.screen_bg);
		if (!TextUtils.isEmpty(nameValue) && !TextUtils.isEmpty(heightValue) && !TextUtils.isEmpty(weightValue)
				&& !TextUtils.isEmpty(ageValue) && !TextUtils.isEmpty(educationValue)) {
			saveButton.setEnabled(true);
			setRightButtonImageSrc(R.drawable.titlebar_next_btn_bg);
		} else {
			saveButton.setEnabled(false);
			setRightButtonImageSrc(R.drawable.titlebar_disabled_next_btn_bg);
		}
	}

	/**
	 * Works like applyConfig but checks the five extra fields and uses the register images.
	 */
	final void registerActions() {
		setRightButtonImageSrc(0);
		saveButton.setBackgroundResource(0);
		String hobbyValue = hobbyField.getText().toString(), salaryValue = salaryField.getText().toString(), carValue = carField
				.getText().toString(), housingValue = housingField.getText().toString(), marriageValue = marriageField
				.getText().toString();
		saveButton.setBackgroundResource(R.drawable.screen_bg);
		if (!TextUtils.isEmpty(hobbyValue) && !TextUtils.isEmpty(salaryValue) && !TextUtils.isEmpty(carValue)
				&& !TextUtils.isEmpty(housingValue) && !TextUtils.isEmpty(marriageValue)) {
			saveButton.setEnabled(true);
			setRightButtonImageSrc(R.drawable.dating_button_register_bg);
		} else {
			saveButton.setEnabled(false);
			setRightButtonImageSrc(R.drawable.dating_button_disabled_register_bg);
		}
	}

	/**
	 * Both actions are handled by the receiver field. Registration goes through the AndroidUtils
	 * helper, and onDestroy removes the receiver with unregisterReceiver.
	 */
	private void registerProfileReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("talrera_molove_cn_notify_ui_get_dating_profile");
		filter.addAction("talrera_molove_cn_notify_ui_save_dating_profile");
		AndroidUtils.registerAppReceiver(this, receiver, filter);
	}

	private void loadProfile() {
		// request the profile from the server, or use the cached one
		if (DatingMatches.getInstance().isProflieEmpty()) {
			// When sending is disabled and the cache is empty, nothing is requested, so dataReady
			// stays false and clicks on the right button are ignored.
			if (App.isSendDataEnable()) {
				Intent intent = new Intent("talrera_molove_cn_action_request_dating_profile");
				// setPackage limits delivery of the broadcast to receivers in this app's package.
				intent.setPackage(getPackageName());
				sendBroadcast(intent);
				// The progress stays up until the receiver gets the get-profile notification.
				showLoadingProgress();
			}
		} else {
			dismissLoadingProgress();
			// A cached profile is bound directly and no broadcast is sent.
			bindProfile(DatingMatches.getInstance().getMyDatingProfile());
			dataReady = true;
		}
	}

	/**
	 * Edit mode steps back to view mode and keeps the texts already entered in the fields; view
	 * mode finishes the screen with RESULT_CANCELED.
	 */
	final void handleBack2() {
		switch (currentMode) {
		case modeEdit:
			setMode(modeView);
			break;
		case modeView:
			setResult(Activity.RESULT_CANCELED);
			finish();
			break;
		}
	}

	/**
	 * In view mode the basic fields are copied into the profile and the screen moves to edit mode.
	 * In edit mode the extra fields are copied and a save request is sent, and the result arrives
	 * later as a broadcast.
	 */
	final void handleSaveAction() {
		if (!dataReady) {
			return;
		}
		switch (currentMode) {
		case modeEdit:
			copyExtraFieldsToProfile();
			sendSaveRequest();
			break;
		case modeView:
			copyBasicFieldsToProfile();
			setMode(modeEdit);
			break;
		}
	}

	private void copyBasicFieldsToProfile() {
		profile.setMyFoodTaste(nameField.getText().toString());
		profile.setMyHeight(heightField.getText().toString());
		profile.setMyBodySize(weightField.getText().toString());
		profile.setMyWareStyle(ageField.getText().toString());
		profile.setMyNature(educationField.getText().toString());
	}

	private void copyExtraFieldsToProfile() {
		profile.setExpectFoodTaste(hobbyField.getText().toString());
		profile.setExpectHeight(salaryField.getText().toString());
		profile.setExpectBodySize(carField.getText().toString());
		profile.setExpectWareStyle(housingField.getText().toString());
		profile.setExpectNature(marriageField.getText().toString());
	}

	private void sendSaveRequest() {
		if (profile == null) {
			return;
		}
		// When sending is disabled, the profile still holds the copied extra fields, but nothing
		// is sent and no progress is shown.
		if (App.isSendDataEnable()) {
			showLoadingProgress();
			Intent intent = new Intent("talrera_molove_cn_action_request_save_dating_profile");
			intent.setPackage(getPackageName());
			// The receiver reads the profile back with getSerializableExtra, so DatingProfile
			// travels as a Serializable extra.
			intent.putExtra("profile", profile);
			sendBroadcast(intent);
		}

	}

	private void showSecondOptions(boolean female, TextView targetField) {
		String[] secondOptions;
		// The flag chooses between the female and male arrays for the second question set.
		if (female) {
			secondOptions = getResources().getStringArray(R.array.option_dating_second_female);
		} else {
			secondOptions = getResources().getStringArray(R.array.option_dating_second_male);
		}
		ArrayList<String> oneOptions = new ArrayList<String>();
		for (String b : secondOptions) {
			oneOptions.add(b);
		}

		showOptionPicker(targetField, getString(R.string.dating_question_second), oneOptions);
	}

	private void showThirdOptions(boolean female, TextView targetField) {
		String[] thirdOptions;
		// The flag chooses between the female and male arrays, as in showSecondOptions.
		if (female) {
			thirdOptions = getResources().getStringArray(R.array.option_dating_third_female);
		} else {
			thirdOptions = getResources().getStringArray(R.array.option_dating_third_male);

		}
		ArrayList<String> oneOptions = new ArrayList<String>();
		for (String b : thirdOptions) {
			oneOptions.add(b);
		}
		showOptionPicker(targetField, getString(R.string.dating_question_third), oneOptions);

	}

	private void showFourthOptions(boolean female, TextView targetField) {
		String[] fourthOptions;
		fourthOptions = getResources().getStringArray(R.array.option_dating_fourth_female);
		ArrayList<String> oneOptions = new ArrayList<String>();
		for (String b : fourthOptions) {
			oneOptions.add(b);
		}
		showOptionPicker(targetField, getString(R.string.dating_question_fourth), oneOptions);
	}

	/**
	 * Opened both by the name field and by the hobby field.
	 */
	private void showFifthOptions(boolean female, TextView targetField) {
		String[] fifthOptions;
		fifthOptions = getResources().getStringArray(R.array.option_dating_fifth_female);
		ArrayList<String> oneOptions = new ArrayList<String>();
		for (String b : fifthOptions) {
			oneOptions.add(b);
		}

		showOptionPicker(targetField, getString(R.string.dating_question_fifth), oneOptions);
	}

	/**
	 * Dismisses the picker without changing the field or the button state.
	 */
	private class CancelPickerListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			dismissPopupDialog();
		}
	}

	private class ConfirmPickerListener implements OnClickListener {

		private GridView optionGrid;
		private ArrayList<String> option;
		private TextView textView;

		public ConfirmPickerListener(GridView optionGrid, ArrayList<String> option, TextView textView) {
			this.optionGrid = optionGrid;
			this.option = option;
			this.textView = textView;
		}

		@Override
		public void onClick(View v) {
			// the grid's tag holds the index of the preselected or tapped option
			Object tag = optionGrid.getTag();
			if (tag instanceof Integer) {
				int sel = (Integer) tag;
				// The range check also covers an empty list: tag 0 with no options leaves the text
				// unchanged.
				if (sel >= 0 && sel < option.size()) {
					textView.setText(option.get(sel));
				}
			}
			dismissPopupDialog();
			// The picked value may complete the current group, so the right button is re-evaluated
			// for that mode's five fields.
			switch (currentMode){
			case modeView:
				applyConfig();
				break;
			case modeEdit:
				registerActions();
				break;
			}
		}

	}

	/**
	 * A tap only moves the adapter highlight and the grid tag; the field text changes only when
	 * the user confirms.
	 */
	private class OptionItemClickListener implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			OptionAdapter optionAdapter = (OptionAdapter) parent.getAdapter();
			optionAdapter.setSelectedIndex(position);
			parent.setTag(position);
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// The open-count event is recorded when the screen is destroyed.
			UmengUtils.markEvent(this, "APPOINTMENT_DATA_VIEW_OPEN_COUNT", null, null);
			// Any exception from these two calls is printed and not rethrown.
			unregisterReceiver(this.receiver);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The received profile is bound only when it is non-null and its first basic value is
			// non-empty. Otherwise an existing profile is kept, or a blank one is created if none
			// exists.
			if ("talrera_molove_cn_notify_ui_get_dating_profile".equals(action)) {
				dismissLoadingProgress();
				DatingProfile profile = (DatingProfile) intent.getSerializableExtra("profile");
				if (profile != null) {
					if (!TextUtils.isEmpty(profile.getMyFoodTaste()))
						bindProfile(profile);
				}
				if (DatingProfileActivity.this.profile == null) {
					bindProfile(null);
				}
				// Set even when nothing usable arrived, so the user can start filling the blank
				// profile.
				dataReady = true;
			} else if ("talrera_molove_cn_notify_ui_save_dating_profile".equals(action)) {
				dismissLoadingProgress();
				// Success defaults to false when the extra is missing.
				boolean isSuccess = intent.getBooleanExtra("success", false);
				String message = intent.getStringExtra("message");
				if (!TextUtils.isEmpty(message)) {
					MyToastUtil.getInstance().showToastOnCenter(message);
				}
				// After a successful save the profile is requested again and rebound through the
				// get-profile branch. In edit mode that rebinding re-evaluates the extra group.
				if (isSuccess) {
					if (App.isSendDataEnable()) {
						Intent requestIntent = new Intent("talrera_molove_cn_action_request_dating_profile");
						requestIntent.setPackage(getPackageName());
						sendBroadcast(requestIntent);
						showLoadingProgress();
					}

				}
			}
		}
	};

	/**
	 * Message 2 sets up edit mode and message 1 sets up view mode, matching modeEdit and modeView;
	 * setMode is the only sender. The default constructor ties the handler to the looper of the
	 * thread that builds the activity.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				// edit mode
				editPanel.setVisibility(View.GONE);
				previewPanel.setVisibility(View.VISIBLE);
				registerActions();
				setCenterTextViewMessage(R.string.string_dating_register);
				setLeftButtonImageSrc(R.drawable.back_btn_bg);
				setLeftButtonClickListener(clickListener);

				break;
			case 1:
				// view mode
				editPanel.setVisibility(View.VISIBLE);
				previewPanel.setVisibility(View.GONE);
				applyConfig();
				setCenterTextViewMessage(R.string.title_dating_profile);
				setLeftButtonImageSrc(R.drawable.back_btn_bg);
				setLeftButtonClickListener(clickListener);

				break;
			}
			super.handleMessage(msg);
		}

	};

	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_bar_right:
				// handleSaveAction checks dataReady again, so it stays guarded when it is called
				// from elsewhere.
				if (!dataReady) {
					return;
				}
				handleSaveAction();
				break;
			// Name and hobby open the fifth set, height and salary the first, weight and car the
			// second, age and housing the third, and education and marriage the fourth. Both
			// groups therefore ask the same five questions in the same order. The sex value is
			// read again on every click.
			case R.id.nameField:
				showFifthOptions("female".equals(App.myVcard.getSex()), nameField);
				break;
			case R.id.heightField:
				showFirstOptions("female".equals(App.myVcard.getSex()), heightField);
				break;
			case R.id.weightField:
				showSecondOptions("female".equals(App.myVcard.getSex()), weightField);
				break;
			case R.id.age:
				showThirdOptions("female".equals(App.myVcard.getSex()), ageField);
				break;
			case R.id.education:
				showFourthOptions("female".equals(App.myVcard.getSex()), educationField);
				break;
			case R.id.hobby:
				showFifthOptions("female".equals(App.myVcard.getSex()), hobbyField);
				break;
			case R.id.salary:
				showFirstOptions("female".equals(App.myVcard.getSex()), salaryField);
				break;
			case R.id.carField:
				showSecondOptions("female".equals(App.myVcard.getSex()), carField);
				break;
			case R.id.housingField:
				showThirdOptions("female".equals(App.myVcard.getSex()), housingField);
				break;
			case R.id.marriageField:
				showFourthOptions("female".equals(App.myVcard.getSex()), marriageField);
				break;
			case R.id.title_bar_left_bt:
				handleBack2();
				break;
			}
		}

	};

	/**
	 * Does nothing when no picker has been shown yet.
	 */
	private void dismissPopupDialog() {
		if (optionPopup != null) {
			optionPopup.dismiss();
		}
	}

}
