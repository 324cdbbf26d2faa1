/*
 * Collects a new account's nickname, birthday, gender and avatar, then carries registration
 * forward through broadcasts and screen launches. An avatar image arrives in onActivityResult
 * under request 2 or 3 and goes to CropImage as request 7. The cropped file is passed to
 * uploadIcon, which broadcasts an upload request; a third_part_head URL from the intent is
 * downloaded and uploaded the same way. resultReceiver, registered in init and unregistered in
 * finish or onDestroy, handles the upload, validation, register-success, home-page and invite-code
 * replies. submitRegister only validates and opens BindPhoneActivity; the register broadcast
 * itself is sent by registerAccount when onEventMainThread receives a RegisterBindPhoneSuccess
 * event. State is shared through App.myVcard, App.myAccount and the static savedYear, savedMonth
 * and savedDay.
 */
package com.elvavan.cnmeach.module.account;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.base.EventType;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.BitmapUtil;
import com.elvavan.cnmeach.common.util.ConstanstFrist;
import com.elvavan.cnmeach.common.util.FileUtil;
import com.elvavan.cnmeach.common.util.MediaHelper;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.PreferenceUtils;
import com.elvavan.cnmeach.common.util.StringUtils;
import com.elvavan.cnmeach.common.util.UmengUtils;
import com.elvavan.cnmeach.common.util.android.FileUtils;
import com.elvavan.cnmeach.common.view.ALEditText2;
import com.elvavan.cnmeach.common.view.wheel.widget.OnWheelChangedListener;
import com.elvavan.cnmeach.common.view.wheel.widget.WheelView;
import com.elvavan.cnmeach.common.view.wheel.widget.adapters.ArrayWheelAdapter;
import com.elvavan.cnmeach.common.view.wheel.widget.adapters.NumericWheelAdapter;
import com.elvavan.cnmeach.module.album.CropImage;
import com.elvavan.cnmeach.module.animation.AnimationActivity;
import com.elvavan.cnmeach.module.home.MainActivity;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.elvavan.cnmeach.module.startup.GuideActivity;
import com.talrera.lib.http.TalreraDownloadListener;
import com.talrera.lib.http.TalreraHeaders;
import com.talrera.lib.http.TalreraHttp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import net.dalrira.Photo;

/**
 * Serves as its own click listener: onClick dispatches by view id, while the gender layouts and
 * the share checkbox have their own listeners.
 */
public class EnterPersonInfoActivity extends BaseActivity implements View.OnClickListener {

	private final String tag = "EnterPersonInfoActivity";
	
	private ALEditText2 nickEditText;

	private RelativeLayout birthdayLayout;
	private TextView ageText;
	RadioGroup genderGroup;
	private LinearLayout maleLayout, femaleLayout;
	private FrameLayout avatarLayout;
	private ImageView avatarView;
	private Button registerButton, cancelButton;
	/**
	 * Points at the newest instance; it is assigned at the end of onCreate.
	 */
	public static EnterPersonInfoActivity instance;
	private String[] genderOptions;
	private String[] yearItems;
	private String[] monthItems;
	private String[] dayItems;
	/**
	 * Static, so the last confirmed birthday outlives this activity and presets the wheels the
	 * next time showBirthdayPicker opens; all three stay empty until the first confirm.
	 */
	private static String savedYear = "";
	private static String savedMonth = "";
	private static String savedDay = "";
	/**
	 * 1 after a tap on the male layout, 2 after the female layout, 0 before either.
	 */
	private int selectedGender;

	// 得到数量
	void refreshDayWheel(WheelView yearWv, WheelView monthWv, WheelView dayWv) {
		// Rebuilds the day wheel for the chosen month. The year is the year wheel's item, and the
		// month the month wheel's index (0 is January for Calendar). For example, February 2024
		// gives maxDays 29.
		Calendar c = Calendar.getInstance();
		// Day 1, so the lenient calendar does not roll a 31st into the next month.
		c.set(Calendar.DAY_OF_MONTH, 1);

		// parseInt requires the year items to be plain digit strings. The other Calendar fields
		// keep today's values; only day, year and month are overwritten here.
		c.set(Calendar.YEAR, Integer.parseInt(yearItems[yearWv.getCurrentItem()]));
		c.set(Calendar.MONTH, monthWv.getCurrentItem());

		int maxDays = c.getActualMaximum(Calendar.DAY_OF_MONTH);

		// The numeric wheel covers 1..maxDays and passes today's day minus one as its highlighted
		// index, so on the 5th the item at index 4 (day 5) is coloured.
		DateNumericAdapter dateAdapter = new DateNumericAdapter(this, 1, maxDays, Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1);
		dayWv.setViewAdapter(dateAdapter);

		// Clamps the previous position into the new range: with day 31 chosen and a 30-day month,
		// curDay becomes 30 and the wheel moves to index 29.
		int curDay = Math.min(maxDays, dayWv.getCurrentItem() + 1);
		dayWv.setCurrentItem(curDay - 1);
	}

	/**
	 * Scans the whole array and returns the index of the last element equal to value, or 0 when
	 * none matches, so a value missing from the list falls back to the first item. value must not
	 * be null, since value.equals is called on it.
	 */
	private int indexOfItem(String[] array, String value) {
		int index = 0;
		for (int i = 0; i < array.length; i++) {
			if (value.equals(array[i]) || value == array[i]) {
				index = i;
			}
		}
		return index;
	}

	/**
	 * Numeric wheel adapter that colours one item. getItem stores the index being built, and
	 * configureTextView compares it with selectedValue, so the colour lands on the right item only
	 * if configureTextView runs inside super.getItem, after itemValue is set.
	 */
	private class DateNumericAdapter extends NumericWheelAdapter {
		// Index of current item
		int itemValue, selectedValue;

		public DateNumericAdapter(Context context, int minValue, int maxValue, int current) {
			super(context, minValue, maxValue);
			selectedValue = current;
			setTextSize(35);
		}

		@Override
      protected void configureTextView(TextView view) {
			super.configureTextView(view);
			if (itemValue == selectedValue) {
				view.setTextColor(0xff0000f0);
			}
			view.setTypeface(Typeface.SANS_SERIF);
		}

		@Override
		public View getItem(int index, View convertView, ViewGroup parent) {
			itemValue = index;
			return super.getItem(index, convertView, parent);
		}
	}

	/**
	 * String-array wheel adapter for the year, month and day lists, with the same text size and
	 * sans-serif typeface as DateNumericAdapter.
	 */
	private class DateArrayAdapter extends ArrayWheelAdapter<String> {
		// Index of current item
		int itemIndex, selectedIndex;

		public DateArrayAdapter(Context context, String[] items, int current) {
			super(context, items);
			selectedIndex = current;
			setTextSize(35);
		}

		@Override
      protected void configureTextView(TextView view) {
			super.configureTextView(view);

			view.setTypeface(Typeface.SANS_SERIF);
		}

		@Override
		public View getItem(int index, View convertView, ViewGroup parent) {
			itemIndex = index;
			return super.getItem(index, convertView, parent);
		}
	}

	/**
	 * The vcard's own photo list, taken in init. submitRegister refuses to continue while it is
	 * empty, and the upload-success handler refills it.
	 */
	private ArrayList<Photo> photos;

	/**
	 * Must run before any upload or register broadcast, or their replies are missed. The filter
	 * covers validation, home page, icon upload, register success and invite-code check.
	 */
	private void init() {
		IntentFilter filter = new IntentFilter(Events.NOTIFY_UI_GET_CHECK_EMAIL_VALIDATION_RESULT);
		filter.addAction(Events.NOTIFY_UI_GOTO_HOME_PAGE);
		filter.addAction(Events.NOTIFY_UI_UPLOAD_ICON_SUCCESS);
		filter.addAction(Events.NOTIFY_UI_REGISTER_SUCCESS);
		filter.addAction(Events.NOTIFY_UI_CHECK_CODE_REGISTER_INFO);
		this.registerReceiver(this.resultReceiver, filter);

		photos = App.myVcard.getPhotos();
	}

	/**
	 * Runs at each opening of the picker and resets the default positions: the last year, and the
	 * middle month and day. With 12 month items monthIndex is 6; with 31 day items dayIndex is 15.
	 */
	private void initData() {
		yearItems = StringUtils.getDateYears();
		monthItems = getResources().getStringArray(2130903118);
		dayItems = getResources().getStringArray(2130903059);

		yearIndex = yearItems.length - 1;
		monthIndex = monthItems.length / 2;
		dayIndex = dayItems.length / 2;
	}

	/**
	 * Unregisters before finishing so no reply is handled on a closing screen. The exception that
	 * unregisterReceiver throws for a receiver that is not registered is caught.
	 */
	@Override
	public void finish() {
		try {
			this.unregisterReceiver(resultReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.finish();
	}

	@Override
	protected void onDestroy() {
		// finish may already have unregistered the receiver; a second unregister throws and is caught.
		try {
			this.unregisterReceiver(resultReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	PopupWindow popupWindow;
	/**
	 * Makes sure App.ICON_PATH exists before CropImage or the upload handler writes files into it.
	 */
	@Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    File dirfile = new File(App.ICON_PATH);
	    if (!dirfile.exists()) {
	    		dirfile.mkdirs();
	    }
	    
		// Request 2 reads its image from MediaHelper.tmpuri and ignores data; the crop output
		// keeps the same file name, placed under ICON_PATH.
		if(requestCode == 2){
			if (resultCode != RESULT_OK)
				return;
			Uri picUri = MediaHelper.tmpuri;
			if(picUri != null){
			    	Intent intent = new Intent(EnterPersonInfoActivity.this, CropImage.class);
	        	// The crop is square at 640x640 and is written to save_path; return-data false
	        	// means no bitmap comes back in the result intent.
	        	intent.putExtra("aspectX", 1);
	        	intent.putExtra("aspectY", 1);
	        	intent.putExtra("outputX", 640);
	        	intent.putExtra("outputY", 640);
	        	intent.putExtra("return-data", false);
	        	String imagePath = picUri.getPath();
	        	File coverImageFile = new File(imagePath);
	        	File savedFile = new File(App.ICON_PATH + "/" + coverImageFile.getName());
	        	intent.putExtra("save_path", savedFile.getPath());
	        	intent.putExtra("image-path", imagePath);
	        	intent.putExtra("scale", true);
	        	startActivityForResult(intent, 7);
			}
		}
		
		else if (requestCode == 3) {
			if (resultCode != RESULT_OK)
				return;
			if (data != null) {
				Uri uri = data.getData();
				if (uri != null) {
					String path = null;
					// Prefers the file-system path that FileUtil resolves from the URI and falls
					// back to the URI's own path.
					if(FileUtil.getFilePathByUri(uri) != null){
						path = FileUtil.getFilePathByUri(uri);
					}else{
						path = uri.getPath();
					}
					Intent intent = new Intent(EnterPersonInfoActivity.this, CropImage.class);
					intent.putExtra("aspectX", 1);
					intent.putExtra("aspectY", 1);
					intent.putExtra("outputX", 640);
					intent.putExtra("outputY", 640);
					intent.putExtra("return-data", false);
					// Naming the output by the current milliseconds gives each crop a new file.
					File coverImageFile = new File(App.ICON_PATH + "/" + System.currentTimeMillis());
					intent.putExtra("image-path", path);
					intent.putExtra("save_path", coverImageFile.getPath());
					intent.putExtra("scale", true);
					startActivityForResult(intent, 7);
				}
			}
		}
		
		else if(requestCode == 7 && resultCode == RESULT_OK){
			String path = data.getAction();
			if (path == null) {
				return;
			}
			File iconFile = new File(path);
			// Nothing is uploaded if no file exists at the returned path.
			if (!iconFile.exists()) {
				return;
			}
			uploadIcon(iconFile);
		}
	}
	
	/**
	 * Each case matches a view bound with this listener in initViews.
	 */
	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		// registerButton: validation and the bind-phone step, then an analytics step.
		case 2131300346:
			submitRegister();
			String flag = "mobile";
			updateRegisterStep(flag, "REGISTER_CLICK_START_REGISTER");
			break;
		// cancelButton: finish also unregisters the receiver.
		case 2131296622:
			finish();
			break;
		// A tap on the nickname field only records analytics and a register step.
		case 2131297399:
			UmengUtils.markEvent(this, "REGISTER_CLICK_NICK", null, null);
			String flag2 = "mobile";
			if (!isPhoneRegister) {
				flag2 = "email";
			}
			updateRegisterStep(flag2, "REGISTER_CLICK_NICK");
			break;
		case 2131296338:
			// getCurrentFocus can return null, which makes getWindowToken throw; the catch turns
			// that into a no-op.
			try {
				App.imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			UmengUtils.markEvent(this, "REGISTE_CLICK_UPLOAD_AVATAR", null,null);
			String flag3 = "mobile";
			if (!isPhoneRegister) {
				flag3 = "email";
			}
			updateRegisterStep(flag3, "REGISTE_CLICK_UPLOAD_AVATAR");
			MediaHelper.photoDetail(this, getString(2131624576), null);
			break;
		case 2131296588:
			try {
				App.imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			UmengUtils.markEvent(this, "REGISTER_CLICK_BIRTHDAY", null, null);
			String flag1 = "mobile";
			if (!isPhoneRegister) {
				flag1 = "email";
			}
			updateRegisterStep(flag1, "REGISTER_CLICK_BIRTHDAY");
			showBirthdayPicker();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Guards the AnimationActivity launch in the upload-success handler so it happens at most once
	 * per instance.
	 */
	private boolean homeRedirectStarted = false;
	
  /**
   * Follows the share checkbox. registerAccount copies it to App.isShareFacebook only for a
   * third-party login that has a token.
   */
  public boolean isShareFacebook = true;
	
	/**
	 * Sends the user to MainActivity with the first and from_register extras, except on first use
	 * with the guide due, when GuideActivity opens instead. Every path uses CLEAR_TOP.
	 */
	private void gotoHomePage() {
		Intent intent = new Intent();

		if (!App.isFirstUse) {
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClass(EnterPersonInfoActivity.this, MainActivity.class);
			intent.putExtra("first", true);
			intent.putExtra("from_register", true);
		} else {
			if (App.isShowGuideActivity) {
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setClass(EnterPersonInfoActivity.this, GuideActivity.class);
			} else {
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setClass(EnterPersonInfoActivity.this, MainActivity.class);
				intent.putExtra("first", true);
				intent.putExtra("from_register", true);
			}
		}

		startMyActivity(intent);
		// The three first-register tip flags are saved only when the account already has a
		// username.
		if (!TextUtils.isEmpty(App.myAccount.getUsername())) {
			PreferenceUtils.saveBooleanVal(ConstanstFrist.FIRST_REGISTER_USER_THROW_BALL_TIP, true);
			PreferenceUtils.saveBooleanVal(ConstanstFrist.FIRST_REGISTER_USER_MY_TASK_TIP, true);
			PreferenceUtils.saveBooleanVal(ConstanstFrist.FIRST_REGISTER_USER_MARRY_TIP, true);
		}
	}

	/**
	 * The last step of a successful submitRegister. Registration continues later in
	 * registerAccount, reached from onEventMainThread.
	 */
	private void gotoBindPhone() {
		dismissLoadingProgress();
		Intent intent = new Intent(this, BindPhoneActivity.class);
		intent.putExtra("is_new_user", true);
		startMyActivity(intent);
	}

	/**
	 * Set in onCreate before initViews, which reads it to choose the avatar background.
	 */
	private boolean sdcardExists = false;

	/**
	 * Needs loginType from readIntentExtras and sdcardExists, so onCreate calls it after both are
	 * set.
	 */
	private void initViews() {
		nickEditText = (ALEditText2) findViewById(2131297399);
		nickEditText.setOnClickListener(this);
		birthdayLayout = (RelativeLayout) findViewById(2131296588);
		ageText = (TextView) findViewById(2131297373);
		shareCheckBox=(CheckBox) this.findViewById(2131301768);
		genderGroup = (RadioGroup) findViewById(2131301238);
		// Every change of the checked gender radio shows the same toast that the first
		// gender-layout tap shows.
		genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				MyToastUtil.getInstance().showToastOnCenter(getString(2131625992));
			}
		});
		femaleLayout = (LinearLayout) findViewById(2131299679);
		femaleLayout.setOnClickListener(femaleClickListener);
		maleLayout = (LinearLayout) findViewById(2131299548);
		maleLayout.setOnClickListener(maleClickListener);
		avatarLayout = (FrameLayout) findViewById(2131296338);
		avatarLayout.setOnClickListener(this);
		avatarView = (ImageView) findViewById(2131296337);
		registerButton = (Button) findViewById(2131300346);
		registerButton.setOnClickListener(this);
		cancelButton = (Button) findViewById(2131296622);
		cancelButton.setOnClickListener(this);
		birthdayLayout.setOnClickListener(this);

		setupView(findViewById(2131296625));

		nickLayout = (RelativeLayout) findViewById(2131301765);
		nickHintText = (TextView) findViewById(2131297407);
		avatarPlaceholder = (ImageView) findViewById(2131296340);

		setLoadingProgressCancelAble(false);

		shareCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
	      public void onCheckedChanged(CompoundButton checkBox, boolean newState) {
				isShareFacebook = newState;
			}
		});
		// loginType 1 hides the share checkbox. Types 2 to 5 each get their own label, and any
		// other type leaves the text empty.
		if (loginType == 1) {
			shareCheckBox.setVisibility(View.GONE);
		} else {
			String strShow = "";
			switch (loginType) {
			case 2:
				strShow = getString(2131627754);
				break;
			case 3:
				strShow = getString(2131627757);
				break;
			case 4:
				strShow = getString(2131627755);
				break;
			case 5:
				strShow = getString(2131627756);
				break;
			}
			shareCheckBox.setText(strShow);
		}
		if (!sdcardExists) {
			avatarView.setBackgroundResource(2131236163);
		}
		inviteCodeIcon = (ImageView) this.findViewById(2131298464);
	}

	/**
	 * 1 is the app's own login. Other values come with third-party ids, which registerAccount
	 * forwards, and the register-success handler maps 1 to 5 to analytics labels.
	 */
	private int loginType = 1;
	private String thirdPartToken = "";
	private String thirdPartTokenSecret = "";
	private String thirdPartUid = "";
	private String thirdPartAckey = "";
	private String thirdPartUnionId = "";
	private String thirdPartNickname = "";
	private TextView nickHintText;

	private RelativeLayout nickLayout;

	private String thirdPartGender = "";
	private Date birthday = null;
	private String thirdPartAvatarPath = "";
	private String registerPwd = "";
  private String usedInviteCode = "";
  
	private ImageView avatarPlaceholder;
	private CheckBox shareCheckBox;

	/**
	 * getStringExtra returns null for an absent extra, so these fields can be null afterwards
	 * despite their empty defaults.
	 */
	private void readIntentExtras() {
		loginType = getIntent().getIntExtra("third_part_type", 1);
		thirdPartToken = getIntent().getStringExtra("third_part_token");
		thirdPartTokenSecret = getIntent().getStringExtra("third_part_token_secret");
		thirdPartUid = getIntent().getStringExtra("third_part_uid");
		thirdPartAckey = getIntent().getStringExtra("third_part_ackey");
		thirdPartUnionId = getIntent().getStringExtra("third_part_unionid");
		thirdPartNickname = getIntent().getStringExtra("third_part_nickname");
		thirdPartGender = getIntent().getStringExtra("third_part_gender");
		thirdPartAvatarPath = getIntent().getStringExtra("third_part_avatar_path");
		registerPwd = getIntent().getStringExtra("register_pwd");
		Serializable date = getIntent().getSerializableExtra("third_part_birthday");
    inviteCode = getIntent().getStringExtra("inviteCode");
    
		// birthday stays null unless the intent carries third_part_birthday; restoreUserInfo then
		// shows no age.
		if (date != null) {
			birthday = (Date) date;
		}else {
			birthday = null;
		}
		
		this.email = App.myVcard.getEmail();
		this.password = App.myVcard.getPwd();
    
		// email and password default to the vcard. A non-empty phone extra switches to phone
		// registration, taking pwd and code from the intent instead.
		this.phone = getIntent().getStringExtra("phone");
		
		if (!TextUtils.isEmpty(this.phone)) {
			this.password = getIntent().getStringExtra("pwd");
			this.verifyCode = getIntent().getStringExtra("code");
			this.isPhoneRegister = true;
		}
	}

	public EnterPersonInfoActivity() {
		genderTipShown = false;
		loginType = 1;
		thirdPartUid = "";
		thirdPartUnionId = "";
		thirdPartNickname = "";
		thirdPartAvatarPath = "";
		thirdPartToken = "";
		thirdPartTokenSecret = "";
		isPhoneRegister = false;
	}

	/**
	 * Shared by both gender layouts, so only the first tap on either one shows the toast.
	 */
	private boolean genderTipShown = false;
	/**
	 * Highlights the male layout, dims the female one and records gender 1. The female listener
	 * mirrors this with gender 2.
	 */
	View.OnClickListener maleClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				App.imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (!genderTipShown) {
				genderTipShown = true;
				MyToastUtil.getInstance().showToastOnCenter(getString(2131625992));
			}
			maleLayout.setBackgroundResource(2131234855);
			femaleLayout.setBackgroundResource(2131234856);
			selectedGender = 1;
		}
	};
	View.OnClickListener femaleClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				App.imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (!genderTipShown) {
				genderTipShown = true;
				MyToastUtil.getInstance().showToastOnCenter(getString(2131625992));
			}
			maleLayout.setBackgroundResource(2131234856);
			femaleLayout.setBackgroundResource(2131234857);
			selectedGender = 2;
		}
	};

  /**
   * Continues registration with the phone and verification code carried by the event and an empty
   * login token.
   */
  public void onEventMainThread(EventType.RegisterBindPhoneSuccess event) {
		registerAccount(event.phone, event.yzmStr, "");
	}
	
	private boolean isPhoneRegister = false;
	/**
	 * The order matters. readIntentExtras sets loginType and birthday before initViews and
	 * restoreUserInfo use them, and init registers the receiver before the head download can
	 * trigger an upload reply.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, tag);
		genderOptions = getResources().getStringArray(2130903045);
		setContentRes(2131427693);
		sdcardExists = MediaHelper.sdcardExist();
		readIntentExtras();
		initViews();
		init();
		restoreUserInfo();
		instance = this;

		final String third_part_head = getIntent().getStringExtra("third_part_head");

		// A third_part_head URL is downloaded to NET_IMG_PATH as icon_head.png and uploaded like a
		// cropped avatar. The start, error, cancel and progress callbacks do nothing, so a failed
		// download leaves no trace.
		if(!TextUtils.isEmpty(third_part_head)){
			TalreraHttp.createHttp()
			.download(third_part_head, App.NET_IMG_PATH, "icon_head.png", true, false, new TalreraDownloadListener() {

				@Override
				public void onStart(boolean resume, long downloaded, TalreraHeaders headers, long total) {

				}

				@Override
				public void onFinish(String path) {
					uploadIcon(new File(path));
				}

				@Override
				public void onDownloadError(Exception e) {

				}

				@Override
				public void onCancel() {

				}

				@Override
				public void onProgress(int percent, long speed) {

				}
			});
		}
	}

  /**
   * Keeps the code as pending, because the receiver answers a check result only while
   * pendingInviteCode is non-empty.
   */
  public void sendCheckInviteCode(String inviteCode) {
    pendingInviteCode = inviteCode;
    Intent intent_check_code = new Intent(Events.ACTION_REQUEST_CHECK_CODE_REGISTER_INFO);
    intent_check_code.putExtra("code", inviteCode);
    sendBroadcast(intent_check_code);
  }

  String pendingInviteCode = "";
  
	/**
	 * Checks run in order and stop at the first failure: network (silently), then uploaded avatar,
	 * nickname present, no reserved word, no apostrophe, age chosen and gender checked. Only when
	 * all pass is sex written to the vcard and the bind-phone screen opened.
	 */
	private void submitRegister() {
		
		// Without network it returns with no message.
		if (!App.isNetAviable()) {
			return;
		}
		
		if (photos == null || photos.size() == 0) {
			MyToastUtil.getInstance().showToastOnCenter("请上传头像");
			return;
		}
		if (nickEditText.getText().toString().trim().length() < 1) {
			MyToastUtil.getInstance().showToastOnCenter(getString(2131626177));
			return;
		} else {
			String nickStr = nickEditText.getText().toString().trim();
			String[] exceptNames = getResources().getStringArray(2130903094);
			boolean isFound = false;
			for (String exceptName : exceptNames) {
				// A substring match, so any nickname containing a listed word is rejected; the
				// toast names the first listed word found.
				if (nickStr.contains(exceptName)) {
					String mesage = String.format(getString(2131625405), exceptName);
					MyToastUtil.getInstance().showToastOnCenter(mesage);
					isFound = true;
					break;
				}
			}
			if (isFound) {
				return;
			}
			if (nickStr.indexOf("'") > -1) {
				String mesage = getString(2131626990);
				MyToastUtil.getInstance().showToastOnCenter(mesage);
				return;
			}
		}

		// ageText is filled by the birthday dialog's confirm or, for third-party logins, by
		// restoreUserInfo.
		if (ageText.getText().toString().trim().length() == 0) {
			MyToastUtil.getInstance().showToastOnCenter(getString(2131627553));
			return;
		}

		// Sex is read from the RadioGroup's checked id; an unchecked group (id -1) falls into the
		// last branch.
		int genderId = genderGroup.getCheckedRadioButtonId();
		if (genderId == 2131299803) {
			App.myVcard.setSex("male");
		} else if (genderId == 2131303421) {
			App.myVcard.setSex("female");
		} else {
			MyToastUtil.getInstance().showToastOnCenter(getString(2131625991));
			return;
		}

		gotoBindPhone();
	}

	/**
	 * Set by uploadIcon and used, then cleared, by the upload-success handler. A second upload
	 * before the first reply replaces it.
	 */
	private Photo pendingPhoto;

	/**
	 * pendingPhoto is recorded before the network check, so without network the file is remembered
	 * but no request is sent.
	 */
	private void uploadIcon(File file) {
		Photo photo = new Photo();
		photo.setPicPath(file.getAbsolutePath());
		photo.setThumbnailPath(file.getAbsolutePath());
		pendingPhoto = photo;
		if (!App.isNetAviable()) {
			return;
		}
		String path = file.getAbsolutePath();
		
		Intent intent = new Intent(Events.ACTION_REQUEST_UPLOAD_ICON_TO_MDEIA_SERVER);
		intent.putExtra("path", path);
		// name is the text after the last slash: for /a/icons/123 it is 123.
		intent.putExtra("name", path.substring(path.lastIndexOf("/") + 1, path.length()));
		sendBroadcast(intent);
	}

  private String inviteCode = "";

	private String phone;

	private String verifyCode;

	private String email = "";

	private String password = "";
	
  private String lastValue = "";

	/**
	 * Copies the screen's values to the vcard and broadcasts the register request, then keeps a
	 * loading dialog up until a reply in resultReceiver dismisses it.
	 */
	private void registerAccount(String phone, String verifyCode, String loginToken) {
		// A register_pwd extra takes priority. Without it, the password and email from
		// readIntentExtras are written to the vcard.
		if (registerPwd != null) {
			App.myVcard.setPwd(registerPwd);
		} else {
			App.myVcard.setPwd(this.password);
			App.myVcard.setEmail(this.email);
		}
		App.myVcard.setNick(nickEditText.getText().toString().trim());
		
		App.isAlreadyLogoff = false;

		Intent intent = new Intent(Events.ACTION_REQUEST_REGISTER_NEW_ACCOUNT);
		intent.putExtra("login_type", loginType);
		if (loginType != 1) {
			intent.putExtra("third_part_uid", thirdPartUid);
			intent.putExtra("third_part_ackey", thirdPartAckey);
			intent.putExtra("third_part_unionid",thirdPartUnionId);
		}
		
		
		if (!TextUtils.isEmpty(this.inviteCode)) {
			intent.putExtra("register_invitecode", this.inviteCode);
		}
		intent.putExtra("phone", phone);
		intent.putExtra("verifycode", verifyCode);

		intent.putExtra("loginToken", loginToken);
		// putExtra overwrites the earlier register_invitecode, so the value sent is inviteCode
		// when it is non-null, and empty otherwise.
		if (this.inviteCode != null) {
			usedInviteCode = this.inviteCode;
			intent.putExtra("register_invitecode", this.inviteCode);
		} else {
			intent.putExtra("register_invitecode", "");
		}
		App.myAccount.setLoginType(loginType);
		// setPackage limits delivery to receivers in this app.
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
		this.showLoadingProgress();
		// Sharing stays off for the app's own login and for a third-party login without a token.
		// Otherwise it follows the checkbox.
		if (loginType == 1) {// app注册
			App.isShareFacebook = false;
		} else {
			if (thirdPartToken == null || "".equals(thirdPartToken)) {// app 不需要分享
				App.isShareFacebook = false;
			} else {
				App.isShareFacebook = isShareFacebook;
			}
		}
		try {
			App.imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Overwrites fromFile with its central 400x400 region as JPEG at quality 100. For a 1000x800
	 * image the crop starts at (300, 200).
	 */
	public void transImage(String fromFile) throws IOException {
		int width = 400;
		int height = 400;
		Bitmap bitmap = BitmapFactory.decodeFile(fromFile);
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();

		// The image is left unchanged unless both sides exceed 400; 500x300 returns here.
		if (bitmapWidth <= width || bitmapHeight <= height) {
			return;
		}

		// 从中心裁剪出400x400的区域
		Bitmap resizeBitmap = Bitmap.createBitmap(bitmap, (bitmapWidth - width) / 2, (bitmapHeight - height) / 2, width, height);

		File myCaptureFile = new File(fromFile);

		FileOutputStream out = new FileOutputStream(myCaptureFile);

		try {
			if (resizeBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
				out.flush();
			}
		} finally {
			out.close();
		}
		if (!bitmap.isRecycled()) {
			bitmap.recycle();// 记得释放资源，否则会内存溢出
		}
		if (!resizeBitmap.isRecycled()) {
			resizeBitmap.recycle();
		}
	}

	/**
	 * For third-party logins only: prefills the nickname with the cursor at its end and shows an
	 * age derived from the birthday extra.
	 */
	private void restoreUserInfo() {
		if (loginType != 1) {
			String defaultNick = thirdPartNickname;

			if (defaultNick != null) {
				nickEditText.setText(defaultNick);
				try {
					int len = nickEditText.getText().toString().length();
					nickEditText.setSelection(len);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (birthday != null) {
				Date today = new Date(System.currentTimeMillis());
				// Date.getYear counts years since 1900, so the difference is whole calendar years,
				// ignoring month and day: a birthday late in a year counts a full year from the
				// next first of January. A birthday in the future gives a negative value, which is
				// not shown.
				int year = today.getYear() - birthday.getYear();
				if (year >= 0) {
					ageText.setText("" + year);
				}
			}
		}

	}

	/**
	 * Default wheel positions from initData, replaced by the positions of the saved date when one
	 * exists.
	 */
	private int yearIndex = 0;
	private int monthIndex = 0;
	private int dayIndex = 0;

	/**
	 * Updated by the wheel listeners and read by the confirm button; currentYear holds today's
	 * year as text.
	 */
	private String selectedYearText = "";
	private String selectedMonthText = "";
	private String selectedDayText = "";
	private String currentYear = "";

	/**
	 * Builds a non-cancelable dialog with year, month and day wheels. Confirming saves the choice
	 * to the statics and writes birthday and age to the vcard.
	 */
	private void showBirthdayPicker() {
		initData();
		View view = null;
		AlertDialog.Builder builder = null;

		builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);

		view = App.layoutinflater.inflate(2131427506, null);

		final WheelView yearWv = (WheelView) view.findViewById(2131296609);
		final WheelView monthWv = (WheelView) view.findViewById(2131296608);
		final WheelView dayWv = (WheelView) view.findViewById(2131296607);

		String s = "";
		String todayYear = "";
		String todayMonth= "";
		String todayDay= "";
		try {
			// Today's date is split on the slashes; only the year is used later, as currentYear.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
			Date curDate = new Date();
			s = formatter.format(curDate);
			String[] strs = s.split("/");
			if (strs.length == 3) {
				todayYear = strs[0];
				todayMonth = strs[1];
				todayDay = strs[2];
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Saved positions are restored only when all three parts exist. indexOfItem gives 0 for a
		// value no longer in its list.
		if (!"".equals(savedYear) && !"".equals(savedMonth) && !"".equals(savedDay)) {
			yearIndex = indexOfItem(yearItems, savedYear);
			monthIndex = indexOfItem(monthItems, savedMonth);
			dayIndex = indexOfItem(dayItems, savedDay);
		}
		yearWv.setViewAdapter(new DateArrayAdapter(this, yearItems, yearIndex));
		monthWv.setViewAdapter(new DateArrayAdapter(this, monthItems, monthIndex));
		dayWv.setViewAdapter(new DateArrayAdapter(this, dayItems, dayIndex));
		yearWv.setCurrentItem(yearIndex);
		monthWv.setCurrentItem(monthIndex);
		dayWv.setCurrentItem(dayIndex);

		// Replaces the day list just set with a numeric wheel sized for the preset month. Each
		// wheel's change listener below does the same again, so the day count follows year and
		// month.
		refreshDayWheel(yearWv, monthWv, dayWv);
		selectedYearText = yearItems[yearIndex];
		selectedMonthText = monthItems[monthIndex];
		selectedDayText = dayItems[dayIndex];
		currentYear = todayYear;
		// add listeners
		yearWv.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				refreshDayWheel(yearWv, monthWv, dayWv);
				selectedYearText = yearItems[newValue];
			}
		});

		monthWv.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				refreshDayWheel(yearWv, monthWv, dayWv);
				selectedMonthText = monthItems[newValue];
			}
		});

		dayWv.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				refreshDayWheel(yearWv, monthWv, dayWv);
				selectedDayText = dayItems[newValue];
			}
		});

		builder.setView(view);
		
		// The confirm handler parses currentYear and the chosen year, so both must be digit
		// strings.
		builder.setPositiveButton(2131624510, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				// The three texts are filled just before the dialog opens, so this fallback
				// applies only if all three are empty.
				if (selectedYearText.equals("") && selectedMonthText.equals("") && selectedDayText.equals("")) {
					selectedYearText = yearItems[yearIndex];
					selectedMonthText = monthItems[monthIndex];
					selectedDayText = dayItems[dayIndex];
				}
				
				int currentYearNum = Integer.parseInt(currentYear);
				int selectedYearNum = Integer.parseInt(selectedYearText);
				int difValue = selectedYearNum - currentYearNum;
				// A year after the current one is refused; nothing is saved and no age is set.
				if (difValue > 0) {
					return;
				}
				
				savedYear = selectedYearText;
				savedMonth = selectedMonthText;
				savedDay = selectedDayText;

				final String birthday = savedYear + "-" + savedMonth + "-" + savedDay;
				App.myVcard.setBirthday(birthday);

				// Counts years only: choosing the current year gives age 0.
				int age = currentYearNum - selectedYearNum;
				ageText.setText("" + age);
				App.myVcard.setAge("" + age);
				dialog.dismiss();
			}

		});

		AlertDialog dialog = builder.create();
		dialog.show();
	}
	
	RelativeLayout inviteCodeLayout;
	TextView inviteCodeText;
	private ImageView inviteCodeIcon;
	/**
	 * Called on the main thread, since the receiver is registered without a handler, for each
	 * action in init's filter.
	 */
	private BroadcastReceiver resultReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action != null) {
				// Validation failure: after the message, App.myVcard is replaced by a new empty
				// User and saved, so the profile entered so far is discarded.
				if (action.equals(Events.NOTIFY_UI_GET_CHECK_EMAIL_VALIDATION_RESULT)) {
          
					dismissLoadingProgress();
					
					ArrayList<User> accounts = null;
					int result = intent.getIntExtra("result", -1);
					accounts = (ArrayList<User>) intent.getSerializableExtra("accounts");
					String msg = "";
					String extraMsg = "";
					switch (result) {
					case 505:
						MyToastUtil.getInstance().showToastOnCenter(getString(2131627362));
						break;
					case 506:
						MyToastUtil.getInstance().showToastOnCenter(getString(2131627751));
						break;
					case 507:
						MyToastUtil.getInstance().showToastOnCenter(getString(2131628352));
						break;
					case 508:
						showOneButtonNoticeDialog("本机号码已绑定，请更换新的手机号码卡，并将新的号码卡打开移动网络再绑定", "");
						break;
					case 509:
						MyToastUtil.getInstance().showToastOnCenter(getString(2131624069));
						break;
					case 510:
						MyToastUtil.getInstance().showToastOnCenter(getString(2131624003));
						break;
					case 511:
						MyToastUtil.getInstance().showToastOnCenter(getString(2131624119));
						break;
					case 513:
						showOneButtonNoticeDialog(App.saveLoginUserName + " "+ getString(2131624037), "");
						break;
					// 514 and 515 share one message. For each returned account, a line of jid and
					// nick is appended to the dialog's extra text.
					case 514:
          case 515:
            msg = getString(2131624117);
            if (accounts != null && accounts.size() > 0) {
              msg += getString(2131624118);
              String temp = "";
              for (User u : accounts) {
                temp = u.getJid() + " " + u.getNick();
                extraMsg += temp + "\n";
              }
            }
            showOneButtonNoticeDialog(msg, extraMsg);
            break;
					case 516:
						MyToastUtil.getInstance().showToastOnCenter(getString(2131624119));
						break;
					case 519:
						MyToastUtil.getInstance().showToastOnCenter(getString(2131628297));
						break;
					default:
						// Any other code shows a message formatted with the numeric result.
						showOneButtonNoticeDialog(getString(2131624116, result), "");
						break;
					}
					// The assignment runs first, so the same new User is both stored in
					// App.myVcard and saved.
					AccountManager.saveMyVcard(App.myVcard = new User());
					String flag = "mobile";
					if (!isPhoneRegister) {
						flag = "email";
					}
					updateRegisterStep(flag, "2");
				} else if (action.equals(Events.NOTIFY_UI_REGISTER_SUCCESS)) {
					// Unknown login types keep the label "unknow : " followed by the number.
					String areasStr = "unknow : " + App.myAccount.getLoginType();
					int type = App.myAccount.getLoginType();
					switch (type) {
					case 1:
						areasStr = "MEACH";
						break;
					case 2:
						areasStr = "FACEBOOK";
						break;
					case 3:
						areasStr = "TWITTER";
						break;
					case 4:
						areasStr = "SINA";
						break;
					case 5:
						areasStr = "QQ";
						break;
					}
					UmengUtils.markEvent(EnterPersonInfoActivity.this, "REGISTER_SUCCESS", new String[] {"途径"},new String[] {areasStr});
					String flag = "mobile";
					if (!isPhoneRegister) {
						flag = "email";
					}
					updateRegisterStep(flag, "3");
					
				} else if (action.equals(Events.NOTIFY_UI_GOTO_HOME_PAGE)) {
					// Closes PageLogin if it is still open, launches the next screen, then
					// finishes this one.
					dismissLoadingProgress();
					if (PageLogin.instance != null) {
						PageLogin.instance.finish();
					}
					
					gotoHomePage();
					EnterPersonInfoActivity.this.finish();
					
				} else if (action.equals(Events.NOTIFY_UI_UPLOAD_ICON_SUCCESS)) {
					dismissLoadingProgress();
					String netFileId = intent.getStringExtra("lFileid");
					String smallNetFileId = intent.getStringExtra("sFileid");
					
						if (pendingPhoto != null) {
							// Nothing happens without a pendingPhoto. Only what follows fileid= is
							// kept: a value ending in fileid=abc gives abc. The small id is used
							// as received.
							int index = netFileId.indexOf("fileid=");
							if (index >= 0) {
								netFileId = netFileId.substring(index + 7);
							}
							String fileName = App.getBareFileId(netFileId);
							String smallFileName = App.getBareFileId(smallNetFileId);
							showView(avatarView);
							showView(avatarPlaceholder);
							avatarView.setBackgroundDrawable(BitmapDrawable.createFromPath(pendingPhoto.getThumbnailPath()));
							File bigFile = new File(pendingPhoto.getPicPath());
							// The uploaded file is renamed to the bare large id and then copied
							// under the bare small id, so a local file exists under both names.
							bigFile.renameTo(new File(App.ICON_PATH + "/" + fileName));
							File cachePath = new File(App.ICON_PATH + "/" + fileName);
							pendingPhoto.setPicFileid(netFileId);
							pendingPhoto.setThumbnailFileid(netFileId);
							try {
								FileUtils.copyFile(cachePath, new File(App.ICON_PATH + "/" + smallFileName));
							} catch (IOException e) {
								e.printStackTrace();
							}
							
							// The vcard list ends up holding just this photo, which lets the
							// avatar check in submitRegister pass; its small id is the avatar the
							// register sends.
							photos.clear();
							photos.add(pendingPhoto);
							App.myVcard.setSmall_avatar(smallNetFileId);
							
							
							// The reward animation opens only for the first successful upload on
							// this screen.
							if (!homeRedirectStarted) {
								homeRedirectStarted = true;
								Intent aniIntent = new Intent(EnterPersonInfoActivity.this, AnimationActivity.class);
								aniIntent.putExtra("typpe", 0);
								aniIntent.putExtra("msg", "+20" + getResources().getString(2131628317));
								startMyActivity(aniIntent);
							}
							
							pendingPhoto = null;
						}
				} else if (action.equals(Events.NOTIFY_UI_DOWNLOAD_ICON_SUCCESS)) {
					// The path and view id go to iconHandler, which sets the avatar bitmap.
					String path = intent.getStringExtra("path");
					String viewId = intent.getStringExtra("viewid");
					IconContent content = new IconContent();
					content.setPath(path);
					content.setViewId(viewId);
					android.os.Message msg = EnterPersonInfoActivity.this.iconHandler.obtainMessage();
					msg.obj = content;
					EnterPersonInfoActivity.this.iconHandler.sendMessage(msg);
				} else if(action.equals(Events.NOTIFY_UI_CHECK_CODE_REGISTER_INFO) && !TextUtils.isEmpty(pendingInviteCode)){
		          int result = intent.getIntExtra("result", 0);
		          // Only the answer to this screen's own check (a pending code) is taken; the
		          // bind-phone screen above it checks codes of its own. Result 1 accepts the
		          // pending code and submits again. Any other result clears the code and shows the
		          // invite layout.
		          if (result == 1){
		            inviteCode = pendingInviteCode;
		            inviteCodeIcon.setBackgroundResource(2131234861);
		            if (popupWindow != null) {
		            	popupWindow.dismiss();
		            }
		            
		            submitRegister();
		          }else {
		            inviteCode = "";
		            inviteCodeLayout.setVisibility(View.VISIBLE);
		            inviteCodeText.setVisibility(View.GONE);
		            MyToastUtil.getInstance().showToastOnCenter(getString(2131626535));
		          }
		        }
			}
		}
	};

	// 在主线程中显示下载好的头像
	private Handler iconHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A null or empty path, or a bitmap that fails to decode, leaves the avatar unchanged.
			IconContent content = (IconContent) msg.obj;
			if (content.getPath() != null && content.getPath().length() > 0) {
				Bitmap bm = BitmapUtil.decodeBitmapFromFile(content.getPath(), false);
				if (bm != null) {
					showView(avatarView);
					showView(avatarPlaceholder);
					BitmapDrawable drawable = new BitmapDrawable(bm);
					avatarView.setBackgroundDrawable(drawable);
				}
			}
		}
	};
	
	/**
	 * Carries a downloaded icon's path and view id from the receiver to iconHandler in msg.obj.
	 */
	private class IconContent{
		private String path;
		private String viewId;	
		
		public String getPath() {
			return path;
		}
		
		public String getViewId() {
			return viewId;
		}
		
		public void setPath(String path) {
			this.path = path;
		}
		
		public void setViewId(String viewId) {
			this.viewId = viewId;
		}
	}
}
