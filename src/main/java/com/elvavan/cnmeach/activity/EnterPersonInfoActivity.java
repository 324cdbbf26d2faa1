/*
 * Collects a newly registered user's profile (nickname, gender, age from a birthday, avatar) and
 * broadcasts a registration request built from it. onCreate reads the launch extras, builds the
 * views and registers one receiver for register, login and audit broadcasts, then prefills
 * nickname and age from third-party data. The gender and birthday pickers are non-cancelable
 * AlertDialogs holding WheelViews, and their listener objects are built with this activity. An
 * avatar comes from the camera (request 2) or gallery (request 3), goes to the crop screen
 * (request 7), and is then uploaded by broadcast.
 */
package com.elvavan.cnmeach.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.branch.activity.MainActivity;
import com.elvavan.cnmeach.util.Analytics;
import com.elvavan.cnmeach.util.CropUri;
import com.elvavan.cnmeach.util.DateUtil;
import com.elvavan.cnmeach.util.FileUtil;
import com.elvavan.cnmeach.util.ToastManager;
import com.elvavan.cnmeach.view.ALEditText2;
import com.elvavan.cnmeach.view.wheel.widget.WheelView;

import net.dalrira.BroadcastActions;
import net.dalrira.PhotoItem;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class EnterPersonInfoActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Static pointer to the latest instance, assigned as the last step of onCreate.
	 */
	public static EnterPersonInfoActivity instance;
	/**
	 * Static, so these outlive one activity instance; when all three are non-empty,
	 * showBirthdayPicker uses them to restore the wheel positions.
	 */
	static String selectedYear = "";
	static String selectedMonth = "";
	static String selectedDay = "";
	private ALEditText2 nicknameInput;
	private Button backButton;
	private Button submitButton;
	private CheckBox thirdPartyCheckBox;
	
	LinearLayout genderRow;
	LinearLayout ageRow;
	
	private RelativeLayout birthdayRow;
	private RelativeLayout genderPickerRow;
	private RelativeLayout avatarRow;
	private FrameLayout avatarContainer;
	TextView locationText;
	ImageView avatarImageView;
	ImageView avatarBackground;
	ImageView avatarPreview;
	TextView genderText;
	TextView ageText;
	Button pickerConfirmButton;
	TextView pickerTitle;
	RelativeLayout pickerRowYear;
	RelativeLayout pickerRowMonth;
	RelativeLayout pickerRowDay;
	EditText pickerInput;
	TextView pickerLabelMonth;
	TextView pickerLabelDay;
	PopupWindow popupWindow;
	PhotoItem avatarFile;

	private final String tag = "EnterPersonInfoActivity";
	
	boolean autoLoginFlag = false;
	boolean forceLoginFlag = false;
	/**
	 * When a third-party token is present, submitRegistration copies this into App.bindThirdPart.
	 */
	public boolean loginFlag = true;
	/**
	 * 1 is the path with no third-party account; 2 to 5 each choose a different hint for the
	 * third-party checkbox in initViews.
	 */
	private int loginType = 1;
	private String thirdPartToken = "";
	private String thirdPartTokenSecret = "";
	private String thirdPartUid = "";
	private String thirdPartNickname = "";
	private String thirdPartGender = "";
	private Date birthday = null;
	private String avatarPath = "";
	private String registerPassword = "";
	private String usedInviteCode = "";

	private final long timeoutMillis = 30000L;
	String selectedYearText = "";
	String selectedMonthText = "";
	String selectedDayText = "";
	String selectedBirthdayText = "";
	int selectedYearIndex = 0;
	int selectedMonthIndex = 0;
	int selectedDayIndex = 0;
	/**
	 * Filled from CropUri.hasSavedAvatar() in onCreate; when false, initViews gives the avatar the
	 * default registration background.
	 */
	private boolean hasDefaultAvatar = false;
	String inviteCode = "";
	String statusText = "";
	private String accountName = "";
	private String accountPassword = "";
	private String phoneNumber;
	private String verifyCode;
	/**
	 * Set only when the launch intent carries a non-empty "phone" extra; it picks the "mobile" or
	 * "email" label for every trackEvent call in onClick.
	 */
	boolean hasPhoneAccount = false;
	String selectedPickerItem = "";
	/**
	 * Index into pickerItems (the gender items) where the list picker starts; starts at 0.
	 */
	private int selectedPickerIndex = 0;
	String yearItems[];
	String monthItems[];
	String dayItems[];
	String pickerItems[];

	/**
	 * These listeners are built during field initialisation and each receives this activity;
	 * initViews attaches them to their rows.
	 */
	private View.OnClickListener pickerClickListener = new PickerRowClickListener(this);
	ArrayList userList;
	private BroadcastReceiver resultReceiver = new RegisterResultReceiver(this);
	int pendingCount = 0;
	Handler handler = new EnterPersonInfoHandler(this);
	/**
	 * Despite its name, this listener is attached to avatarRow in initViews.
	 */
	View.OnClickListener birthdayClickListener = new AvatarRowClickListener(this);
	View.OnClickListener ageClickListener = new AgeRowClickListener(this);
	View.OnClickListener genderClickListener = new GenderRowClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, "EnterPersonInfoActivity");
		// pickerItems must be loaded before showListPicker runs, because that method indexes it
		// straight away.
		pickerItems = getResources().getStringArray(R.array.net_register_gender_items);
		setupContentView(R.layout.enter_person);
		hasDefaultAvatar = CropUri.hasSavedAvatar();
		// Extras are read before initViews because initViews branches on loginType;
		// fillThirdPartInfo runs after initViews because it writes into nicknameInput and ageText.
		readIntentExtras();
		initViews();
		registerReceivers();
		fillThirdPartInfo();
		instance = this;
	}

	private void readIntentExtras() {
		// Missing string extras come back as null, so the "" defaults on these fields can be
		// replaced by null.
		loginType = getIntent().getIntExtra("third_part_type", 1);
		thirdPartToken = getIntent().getStringExtra("third_part_token");
		thirdPartTokenSecret = getIntent().getStringExtra("third_part_token_secret");
		thirdPartUid = getIntent().getStringExtra("third_part_uid");
		thirdPartNickname = getIntent().getStringExtra("third_part_nickname");
		thirdPartGender = getIntent().getStringExtra("third_part_gender");
		avatarPath = getIntent().getStringExtra("third_part_avatar_path");
		registerPassword = getIntent().getStringExtra("register_pwd");
		Serializable birth = getIntent().getSerializableExtra("third_part_birthday");
		inviteCode = getIntent().getStringExtra("inviteCode");
		if (birth != null) {
			// The cast throws if the extra is a Serializable of some other type.
			birthday = (Date) birth;
		} else {
			birthday = null;
		}
		accountName = App.preferences.getUsername();
		accountPassword = App.preferences.getPassword();
		phoneNumber = getIntent().getStringExtra("phone");
		// On the phone path the stored password is replaced by the "pwd" extra and the "code"
		// extra is kept as the verify code for the register broadcast.
		if (!TextUtils.isEmpty(phoneNumber)) {
			accountPassword = getIntent().getStringExtra("pwd");
			verifyCode = getIntent().getStringExtra("code");
			hasPhoneAccount = true;
		}
	}

	private void fillThirdPartInfo() {
		// Prefill happens only for third-party logins; with loginType 1 both fields stay as the
		// layout left them.
		if (loginType != 1) {
			if (thirdPartNickname != null) {
				nicknameInput.setText(thirdPartNickname);
			}
			if (birthday != null) {
				// age in whole calendar years since the third-party birthday
				Date nowDate = new Date(System.currentTimeMillis());
				// Only the year fields are compared, so month and day are ignored: a birthday late
				// in the previous year gives 1. A birthday in a future year gives a negative
				// value, which is skipped.
				int age = nowDate.getYear() - birthday.getYear();
				if (age >= 0) {
					ageText.setText(age + "");
				}
			}
		}
	}

	private void initDateItems() {
		yearItems = DateUtil.getYearItems();
		monthItems = getResources().getStringArray(R.array.register_month_items);
		dayItems = getResources().getStringArray(R.array.register_day_items);
		// Defaults are the last year item, the middle month and the middle day; a 12-entry month
		// array gives index 6 and a 31-entry day array gives index 15.
		selectedYearIndex = yearItems.length - 1;
		selectedMonthIndex = monthItems.length / 2;
		selectedDayIndex = dayItems.length / 2;
	}

	private void initViews() {
		nicknameInput = (ALEditText2) findViewById(R.id.et_set_nickname);
		nicknameInput.setOnClickListener(this);
		birthdayRow = (RelativeLayout) findViewById(R.id.rl_set_birthday);
		ageText = (TextView) findViewById(R.id.tv_set_age);
		thirdPartyCheckBox = (CheckBox) findViewById(R.id.cb_set_third_account);
		genderRow = (LinearLayout) findViewById(R.id.ll_set_gender);
		genderRow.setOnClickListener(genderClickListener);
		ageRow = (LinearLayout) findViewById(R.id.ll_set_age);
		ageRow.setOnClickListener(ageClickListener);
		avatarContainer = (FrameLayout) findViewById(R.id.fl_set_avatar_container);
		avatarContainer.setOnClickListener(this);
		avatarBackground = (ImageView) findViewById(R.id.iv_set_avatar);
		submitButton = (Button) findViewById(R.id.bt_set_save);
		submitButton.setOnClickListener(this);
		backButton = (Button) findViewById(R.id.bt_back);
		backButton.setOnClickListener(this);
		birthdayRow.setOnClickListener(this);

		View accountDisplay = findViewById(R.id.tv_enter_person_account);
		// The account display view goes to bindTitleView; it is not kept in a field.
		bindTitleView(accountDisplay);

		avatarRow = (RelativeLayout) findViewById(R.id.rl_set_avatar);
		avatarRow.setOnClickListener(birthdayClickListener);
		genderText = (TextView) findViewById(R.id.tv_set_gender);
		avatarPreview = (ImageView) findViewById(R.id.iv_set_avatar_1);
		// Called with false before the hasDefaultAvatar check below, which may then set the
		// default background.
		updateAvatarView(false);
		thirdPartyCheckBox.setOnCheckedChangeListener(new ThirdPartCheckedChangeListener(this));

		if (loginType != 1) {
			String loginHint = "";
			switch (loginType) {
			case 2:
				loginHint = getString(R.string.RIGHT_BELOW_ENTER_PERSON_LOGIN_TIPS_1);
				break;
			case 3:
				loginHint = getString(R.string.RIGHT_BELOW_ENTER_PERSON_LOGIN_TIPS_2);
				break;
			case 4:
				loginHint = getString(R.string.RIGHT_BELOW_ENTER_PERSON_LOGIN_TIPS_3);
				break;
			case 5:
				loginHint = getString(R.string.RIGHT_BELOW_ENTER_PERSON_LOGIN_TIPS_4);
				break;
			default:
				break;
			}
			// Any other loginType besides 1 to 5 leaves the hint empty but still shows the
			// checkbox.
			thirdPartyCheckBox.setText(loginHint);
			thirdPartyCheckBox.setVisibility(View.VISIBLE);
		} else {
			thirdPartyCheckBox.setVisibility(View.GONE);
		}
		
		if(!hasDefaultAvatar){
			avatarBackground.setBackgroundResource(R.drawable.person_reg_avatar);
		}
		
		genderPickerRow = (RelativeLayout) findViewById(R.id.rl_set_gender);
		genderPickerRow.setOnClickListener(pickerClickListener);

		locationText = (TextView) findViewById(R.id.tv_set_location);

		avatarImageView = (ImageView) findViewById(R.id.iv_set_avatar_container);
	}

	private void registerReceivers() {
		IntentFilter intentFilter = new IntentFilter(BroadcastActions.REGISTER_STATE);
		intentFilter.addAction(BroadcastActions.REGISTER_SUCCESS);
		intentFilter.addAction(BroadcastActions.LOGIN_DESTROY);
		intentFilter.addAction(BroadcastActions.LOGIN_SUCCESS);
		intentFilter.addAction(BroadcastActions.AUDIT_MESSAGE);
		// resultReceiver gets every one of the five actions; onCreate registers it once, and
		// finish and onDestroy each try to unregister it.
		registerReceiver(resultReceiver, intentFilter);
		// Also caches the stored user list as part of setup.
		userList = App.preferences.getUserList();
	}

	/**
	 * Returns the last index whose entry equals value, or 0 when none matches; for {"a","b","a"}
	 * and "a" it returns 2. value must be non-null because value.equals is called first.
	 */
	private int findIndexOf(String[] arr, String value) {
		int index = 0;
		for (int i = 0; i < arr.length; i++) {
			if (value.equals(arr[i]) || value == arr[i]) {
				index = i;
			}
		}
		return index;
	}

	final void navigateAfterRegister() {
		Intent intent = new Intent();
		// The first and last branches build the same intent; only a guide-enabled app with
		// showGuide set goes to GuideActivity, and that intent carries no extras.
		if (!App.guideEnabled) {
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClass(EnterPersonInfoActivity.this, MainActivity.class);
			intent.putExtra("first", true);
			intent.putExtra("from_register", true);
		} else if (App.showGuide) {
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClass(EnterPersonInfoActivity.this, GuideActivity.class);
		} else {
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClass(EnterPersonInfoActivity.this, MainActivity.class);
			intent.putExtra("first", true);
			intent.putExtra("from_register", true);
		}
		startMyActivity(intent);
	}

	void updateDayWheel(WheelView year, WheelView month, WheelView day) {
		Calendar calendar = Calendar.getInstance();
		// The day is set to 1 before year and month change, so a later month with fewer days
		// cannot roll the date over; on the 31st, setting February would otherwise move into
		// March.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		// The year is the current year plus the year wheel's index, so index 2 means two years
		// after the current one; the month wheel index is used directly as the zero-based Calendar
		// month.
		calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + year.getCurrentItem());
		calendar.set(Calendar.MONTH, month.getCurrentItem());

		int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		// The day wheel gets a fresh adapter for days 1 to maxDays; its last argument is today's
		// day of the month minus one.
		day.setViewAdapter(new DateNumericAdapter(this, this, 1, maxDays, Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1));
		// Keeps the chosen day within the new month: with the day wheel on index 30 (day 31) and a
		// 28-day February, curDay is 28 and the wheel moves to index 27.
		int curDay = Math.min(maxDays, day.getCurrentItem() + 1);
		day.setCurrentItem(curDay - 1, true);
	}

	public void sendVerifyCode(String code) {
		// Unlike the REGISTER broadcast, this intent has no package set.
		Intent intent = new Intent(BroadcastActions.SEND_VERIFY_CODE);
		intent.putExtra("code", code);
		sendBroadcast(intent);
	}

	@Override
	public void finish() {
		// Unregistering here stops results from reaching this screen as soon as it starts closing;
		// an exception from unregistering is printed, not rethrown.
		try {
			unregisterReceiver(resultReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.finish();
	}

	@Override
	protected void onDestroy() {
		// finish may already have unregistered the receiver, in which case this throws and is caught.
		try {
			unregisterReceiver(resultReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	final void submitRegistration() {
		// With no network the method returns without any message or broadcast.
		if (App.isNetworkAvailable()) {

			// Checks run in this order, and each failure shows one toast and stops: empty
			// nickname, a word from the dirty-word list, an apostrophe, empty age, then the gender
			// check further down.
			boolean noActionName = nicknameInput.getText().toString().trim().length() < 1;
			if (noActionName) {
				ToastManager.getInstance().show(getString(R.string.PROMPT_ACTION_CODE_TOO_SHORT));
				return;
			}
			String actionName = nicknameInput.getText().toString().trim();
			String[] arrayDirtyWord = getResources().getStringArray(R.array.dirty_word_list);
			for (String dirtyword : arrayDirtyWord) {
				// A plain substring test, so the first listed word found anywhere in the nickname,
				// even inside a longer word, is named in the warning.
				if (actionName.contains(dirtyword)) {
					String warningMessage = String.format(getString(R.string.PROMPT_ACTION_CODE_DIRTY_WORD), dirtyword);
					ToastManager.getInstance().show(warningMessage);
					return;
				}
			}
			
			if (actionName.indexOf("'") > -1) {
				String warningMessage = getString(R.string.PROMPT_ACTION_CODE_COMMA);
				ToastManager.getInstance().show(warningMessage);
				return;
			}
			
			if ((ageText.getText().toString().trim()).length() == 0) {
				ToastManager.getInstance().show(getString(R.string.ACCOUNTS_BIRTHDAY_NULL));
				return;
			}
			
			// Password, username and nickname are written to preferences before the gender check,
			// so a missing gender returns with these already saved.
			if (registerPassword != null) {
				App.preferences.setPassword(registerPassword);
			} else {
				App.preferences.setPassword(accountPassword);
				App.preferences.setUsername(accountName);
			}
			App.preferences.setNickname(nicknameInput.getText().toString().trim());
			
			String gender = genderText.getText().toString().trim();
			// Gender is read back from the displayed text and must match the male or female string
			// exactly; anything else, including an empty row, stops the submit.
			if (getResources().getString(R.string.SP_PROFILE_MALE).equals(gender)) {
				App.preferences.setGender("male");
			} else if (getResources().getString(R.string.SP_PROFILE_FEMALE).equals(gender)) {
				App.preferences.setGender("female");
			} else {
				ToastManager.getInstance().show(getString(R.string.ACCOUNTS_GENGER_NULL));
				return;
			}
			App.autoLogin = false;
			Intent locationIntent = new Intent(BroadcastActions.REGISTER);
			locationIntent.putExtra("login_type", loginType);
			if (loginType != 1) {
				locationIntent.putExtra("third_part_uid", thirdPartUid);
			}
			// "register_invitecode" is put again just below; that later put decides its final
			// value, which is the invite code or "" when the code is null.
			if(!TextUtils.isEmpty(inviteCode)){
				locationIntent.putExtra("register_invitecode", inviteCode);
			}
			// phone and verifycode are null unless readIntentExtras saw a phone number.
			locationIntent.putExtra("phone", phoneNumber);
			locationIntent.putExtra("verifycode", verifyCode);
			if (inviteCode != null) {
				usedInviteCode = inviteCode;
				locationIntent.putExtra("register_invitecode", inviteCode);
			} else {
				locationIntent.putExtra("register_invitecode", "");
			}
			App.loginManager.setLoginType(loginType);
			// Limiting the broadcast to this app's package keeps the registration data inside the
			// app.
			locationIntent.setPackage(getPackageName());
			sendBroadcast(locationIntent);
			// The result comes back through resultReceiver, which listens for REGISTER_STATE,
			// REGISTER_SUCCESS and the login actions.
			showWaitingDialog();
			// Binding is off for loginType 1 and for an empty or null token; otherwise it follows
			// loginFlag.
			if (loginType == 1) {
				App.bindThirdPart = false;
			} else {
				if (thirdPartToken == null || "".equals(thirdPartToken)) {
					App.bindThirdPart = false;
				} else {
					App.bindThirdPart = loginFlag;
				}
			}
			try {
				// getCurrentFocus() can return null, so the resulting exception is caught and
				// printed here and in onClick.
				App.inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	final void showListPicker() {
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
		// Non-cancelable, so the confirm button is the only way to close the dialog.
		alertBuilder.setCancelable(false);
		View dialogView = App.inflater.inflate(R.layout.wheel_without_time, null);
		WheelView listWheel = (WheelView) dialogView.findViewById(R.id.wel_wheel);
		listWheel.setViewAdapter(new SingleScrollContentAdapter(this, this, pickerItems, selectedPickerIndex));
		// Seeded with the current item so confirming without scrolling keeps the previous choice.
		selectedPickerItem = pickerItems[selectedPickerIndex];
		listWheel.addChangingListener(new ListWheelChangedListener(this));
		alertBuilder.setView(dialogView);
		alertBuilder.setPositiveButton(R.string.SP_PROFILE_CONFIRM, new ListPickerConfirmListener(this));

		alertBuilder.create().show();
	}

	private void showBirthdayPicker() {
		// Indexes are reset to their defaults on every opening, then replaced below when the
		// static selections are all set.
		initDateItems();
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
		alertBuilder.setCancelable(false);
		View dialogView = App.inflater.inflate(R.layout.wheel_time, null);
		WheelView yearWheel = (WheelView) dialogView.findViewById(R.id.wel_wheel_year);
		WheelView monthWheel = (WheelView) dialogView.findViewById(R.id.wel_wheel_month);
		WheelView dayWheel = (WheelView) dialogView.findViewById(R.id.wel_wheel_day);
		String todayDate = "";

		String dateParts[];
		try {
			dateParts = new SimpleDateFormat("yyyy/MM/dd").format(new Date()).split("/");
		} catch (Exception e) {
			e.printStackTrace();
			dateParts = null;
		}
		try {
			// If formatting failed, dateParts is null and this line throws; the catch leaves
			// todayDate empty.
			if (dateParts.length == 3) {
				// only the current year is kept
				todayDate = dateParts[0];
				String month = dateParts[1];
				String day = dateParts[2];
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (!"".equals(selectedYear) && !"".equals(selectedMonth) && !"".equals(selectedDay)) {
			selectedYearIndex = findIndexOf(yearItems, selectedYear);
			selectedMonthIndex = findIndexOf(monthItems, selectedMonth);
			selectedDayIndex = findIndexOf(dayItems, selectedDay);
		}
		yearWheel.setViewAdapter(new SingleScrollContentAdapter(this, this, yearItems, selectedYearIndex));
		monthWheel.setViewAdapter(new SingleScrollContentAdapter(this, this, monthItems, selectedMonthIndex));
		dayWheel.setViewAdapter(new SingleScrollContentAdapter(this, this, dayItems, selectedDayIndex));
		yearWheel.setCurrentItem(selectedYearIndex);
		monthWheel.setCurrentItem(selectedMonthIndex);
		dayWheel.setCurrentItem(selectedDayIndex);
		// Must follow the setCurrentItem calls, since it reads the year and month positions and
		// replaces the day adapter.
		updateDayWheel(yearWheel, monthWheel, dayWheel);

		// Seeded from the starting indexes so confirming without touching a wheel still yields a
		// full selection.
		selectedYearText = yearItems[selectedYearIndex];
		selectedMonthText = monthItems[selectedMonthIndex];
		selectedDayText = dayItems[selectedDayIndex];
		// Holds only the current year string taken above, or "" when the date could not be read.
		selectedBirthdayText = todayDate;
		yearWheel.addChangingListener(new YearWheelChangedListener(this, yearWheel, monthWheel, dayWheel));
		monthWheel.addChangingListener(new MonthWheelChangedListener(this, yearWheel, monthWheel, dayWheel));
		dayWheel.addChangingListener(new DayWheelChangedListener(this, yearWheel, monthWheel, dayWheel));
		alertBuilder.setView(dialogView);
		alertBuilder.setPositiveButton(R.string.SP_PROFILE_CONFIRM, new BirthdayConfirmListener(this));

		alertBuilder.create().show();
	}

	public View createPickerView() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Each call inflates a new view and replaces the picker fields, so they always point at
		// the latest picker.
		View pickerView = inflater.inflate(R.layout.date_picker, null);
		pickerTitle = (TextView) pickerView.findViewById(R.id.picker_title);
		pickerRowYear = (RelativeLayout) pickerView.findViewById(R.id.row_year);
		pickerRowMonth = (RelativeLayout) pickerView.findViewById(R.id.row_month);
		pickerRowDay = (RelativeLayout) pickerView.findViewById(R.id.row_day);
		pickerInput = (EditText) pickerView.findViewById(R.id.et_year_input);
		pickerLabelMonth = (TextView) pickerView.findViewById(R.id.tv_picker_label_month);
		pickerLabelDay = (TextView) pickerView.findViewById(R.id.tv_picker_label_day);
		pickerConfirmButton = (Button) pickerView.findViewById(R.id.btn_picker_confirm);

		pickerConfirmButton.setOnClickListener(new PickerConfirmClickListener(this));
		return pickerView;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The avatar folder is created first because both crop requests below save into it.
		File saveFolder =new File(App.avatarDir);
		if (!saveFolder.exists()) {
			saveFolder.mkdirs();
		}
		// Request 2 is a camera capture whose file URI was kept in CropUri.captureUri; the crop
		// output keeps the captured file's name inside the avatar folder.
		if (requestCode == 2) {
			if (resultCode == Activity.RESULT_OK) {
				Uri localUri = CropUri.captureUri;
				if (localUri != null) {
					Intent crop_IMAGE = new Intent(EnterPersonInfoActivity.this, CropImage.class);
					crop_IMAGE.putExtra("aspectX", 1);
					crop_IMAGE.putExtra("aspectY", 1);
					// Both crop requests ask for a 1:1 crop scaled to 640 by 640.
					crop_IMAGE.putExtra("outputX", 640);
					crop_IMAGE.putExtra("outputY", 640);
					crop_IMAGE.putExtra("return-data", false);
					String file = localUri.getPath();
					crop_IMAGE.putExtra(
							"save_path",
							new File(App.avatarDir
									+ "/"
									+ new File(file).getName()).getPath());
					crop_IMAGE.putExtra("image-path", file);
					crop_IMAGE.putExtra("scale", true);
					startActivityForResult(crop_IMAGE, 7);
				}
			}
		} else if (requestCode == 3) {
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					Uri result = data.getData();
					if (result != null) {
						// Falls back to the URI's own path when FileUtil cannot resolve a real
						// path for the gallery result.
						String file = FileUtil.getRealPath(result) != null ? FileUtil.getRealPath(result) : result.getPath();

						Intent intent = new Intent(EnterPersonInfoActivity.this, CropImage.class);
						intent.putExtra("aspectX", 1);
						intent.putExtra("aspectY", 1);
						intent.putExtra("outputX", 640);
						intent.putExtra("outputY", 640);
						intent.putExtra("return-data", false);
						// Gallery crops are saved under the current time in milliseconds, with no
						// extension.
						File newfle = new File(App.avatarDir
								+ "/" + System.currentTimeMillis());
						intent.putExtra("image-path", file);
						intent.putExtra("save_path", newfle.getPath());
						intent.putExtra("scale", true);
						startActivityForResult(intent, 7);
					}
				}
			}

		} else if (requestCode == 7) {
			if (resultCode == Activity.RESULT_OK) {
				// the crop screen returns the saved file path as the action
				String newfle = data.getAction();
				if (newfle != null) {
					File newfile = new File(newfle);
					// A path whose file is missing is ignored, with no message.
					if (newfile.exists()) {
						PhotoItem photo = new PhotoItem();
						photo.setLocalPath(newfile.getAbsolutePath());
						photo.setOriginalPath(newfile.getAbsolutePath());
						
						// The photo is kept as the avatar even offline; only the upload depends on
						// the network.
						avatarFile = photo;
						if (App.isNetworkAvailable()) {
							String path = newfile.getAbsolutePath();
							Intent intent = new Intent(BroadcastActions.UPLOAD_AVATAR);
							intent.putExtra("path", path);
							// The upload name is the text after the last slash, so
							// ".../avatar/123.jpg" gives "123.jpg".
							intent.putExtra(
									"name",
									path.substring(path.lastIndexOf("/") + 1,
											path.length()));
							sendBroadcast(intent);
							// The upload result comes back outside this method; the waiting dialog
							// stays open until then.
							showWaitingDialog();
						}
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_set_birthday:
			try {
				App.inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Analytics.onEvent(EnterPersonInfoActivity.this, "REGISTER_CLICK_BIRTHDAY", null, null);
			// Each event is logged twice: once through Analytics and once through trackEvent,
			// labelled "mobile" or "email" by hasPhoneAccount.
			trackEvent(hasPhoneAccount ? "mobile" : "email", "REGISTER_CLICK_BIRTHDAY");
			showBirthdayPicker();
			break;
		case R.id.fl_set_avatar_container:
			try {
			App.inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Analytics.onEvent(EnterPersonInfoActivity.this, "REGISTE_CLICK_UPLOAD_AVATAR", null, null);
			trackEvent(hasPhoneAccount ? "mobile" : "email", "REGISTE_CLICK_UPLOAD_AVATAR");
			// Only the source dialog opens here; the chosen image comes back through
			// onActivityResult with request code 2 or 3.
			CropUri.showPhotoSourceDialog(EnterPersonInfoActivity.this, getString(R.string.SP_PROFILE_METHOD), null);
			break;
		case R.id.bt_set_save:
			submitRegistration();
			// The click is logged even when submitRegistration stopped on a failed check.
			Analytics.onEvent(EnterPersonInfoActivity.this, "REGISTER_CLICK_START_REGISTER", null, null);
			trackEvent(hasPhoneAccount ? "mobile" : "email", "REGISTER_CLICK_START_REGISTER");
			break;
		case R.id.et_set_nickname:
			Analytics.onEvent(EnterPersonInfoActivity.this, "REGISTER_CLICK_NICK", null, null);
			trackEvent(hasPhoneAccount ? "mobile" : "email", "REGISTER_CLICK_NICK");
			break;
		case R.id.bt_back:
			// Going back calls finish, which also unregisters resultReceiver.
			finish();
			break;
		default:
			break;
		}
	}
}
