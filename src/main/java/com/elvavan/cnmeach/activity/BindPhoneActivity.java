/*
 * Drives a phone-number screen with two modes, chosen by the "isLogin" intent extra: a bind/login
 * layout, and a register layout where the user picks a country code, requests an SMS code and
 * submits it. onCreate builds the views, clears the app session and the global login state, and
 * registers a receiver for login, captcha and SMS-code broadcasts. A code is sent only after a
 * confirm dialog, through Session.requestVerifyCode, and countdownRunnable, posted on
 * countdownHandler, then counts the send button down. Submitting calls Session.checkVerifyCode
 * with the country-code digits prefixed to the number. A successful register reply opens
 * CreatePwdActivity with that phone and code. finish releases the SMS verifier, the receivers and
 * the queued handler messages.
 */
package com.elvavan.cnmeach.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.branch.activity.CreatePwdActivity;
import com.elvavan.cnmeach.helper.SocialFactory;
import com.elvavan.cnmeach.newpack.activity.ForgotPassActivity;
import com.elvavan.cnmeach.newpack.activity.SelectCountryAndNumActivity;
import com.elvavan.cnmeach.newpack.activity.WebViewActivity;
import com.elvavan.cnmeach.newpack.view.dialog.ConfirmDialog;
import com.elvavan.cnmeach.thirdparty.login.SmsListener;
import com.elvavan.cnmeach.thirdparty.login.SmsVerifier;
import com.elvavan.cnmeach.util.Analytics;
import com.elvavan.cnmeach.util.ArrayUtil;
import com.elvavan.cnmeach.util.StringUtils;
import com.elvavan.cnmeach.util.ToastManager;
import com.elvavan.cnmeach.view.ALEditText2;

import share.ShareCallback;
import share.ShareHelper;

import social.OAuthHelper;
import social.SocialCallback;

import java.util.Calendar;
import java.util.Date;

import net.dalrira.BroadcastActions;
import net.dalrira.ConnectionState;
import net.dalrira.ProfileHelper;
import net.dalrira.UserInfo;
import net.dalrira.WebConfig;
import net.calnovan.AppSessionUtil;
import net.calnovan.TalreraService;
import net.calnovan.NetResponse;
import net.calnovan.Session;

/**
 * One onClick switch handles most of the views wired in initViews; the submit button, the toggle
 * icon, the inputs and the agreement checkbox get their own listeners instead.
 */
public class BindPhoneActivity extends BaseActivity implements
		OnClickListener {

	/**
	 * Static handle to the running screen, set in onCreate after initViews and cleared in finish,
	 * so it is null before onCreate reaches that point and after finish.
	 */
	public static BindPhoneActivity instance;

	PopupWindow popupWindow;
	/**
	 * These popup views are assigned only by createPopupView and stay null until it runs.
	 */
	TextView popupTitle;

	TextView popupOptionOneText;
	TextView popupOptionTwoText;
	RelativeLayout popupHeader;
	RelativeLayout popupOptionOne;
	RelativeLayout popupOptionTwo;
	EditText popupInput;
	Button popupConfirmButton;
	
	/**
	 * phoneInput holds a phone number, or an email when isPhoneMode is false; codeInput holds the
	 * SMS code that doRegister passes to checkVerifyCode.
	 */
	ALEditText2 phoneInput, passwordInput, codeInput;
	/**
	 * Shown with icon_error when account validation or a code response fails, and hidden again by
	 * refreshSubmitState on the next edit.
	 */
	ImageView errorIcon;
	
	OAuthHelper oauthHelper;
	ShareHelper sinaAuthHelper;
	/**
	 * Read in goToNextStep's type-6 branch for the nickname and avatar, so it must be non-null
	 * before that branch runs.
	 */
	UserInfo pendingUser;
	/**
	 * At most one verifier exists at a time: startSmsVerify releases the previous one before
	 * creating the next, and finish releases the last.
	 */
	private SmsVerifier smsVerifier;

	/**
	 * Set from the "isLogin" extra in onCreate before initViews, which uses it to choose between
	 * the bind layout and the register layout.
	 */
	boolean isLoginMode = false;
	private RelativeLayout countryRow;
	private RelativeLayout thirdPartyRow;
	private RelativeLayout registerRow;
	private TextView titleText;
	private TextView headerText;

	private Button backButton;
	private Button switchButton;
	Button submitButton;
	private ImageView typeIconLeft;
	private ImageView typeIconRight;
	private TextView loginButton;
	private TextView forgotPasswordText;
	private TextView agreementText;
	CheckBox agreeCheckBox;
	ImageView toggleIcon;
	TextView countryCodeText;
	private TextView countryNameText;
	TextView sendCodeButton;
	private ImageView agreementIcon;
	private TextView hintText;
	RelativeLayout captchaRow;
	private RelativeLayout bindRow;
	ImageView captchaImage;
	EditText captchaInput;

	private final int codeZero = 0x00;
	private final int codeOne = 0x01;
	private final int codeTwo = 0x02;
	private final int codeThree = 0x03;
	private final int codeFour = 0x04;
	private final int codeFive = 0x05;
	private final int codeSix = 0x06;
	private final int codeSeven = 0x07;
	private final int codeEight = 0x08;
	private final int codeNine = 0x09;

	private final String pageName = "PageLogin";

	private String pendingText = "";
	
	private Date lastDate = null;
	
	private String savedName = "";
	
	/**
	 * requestVerifyCode rejects a password equal to this value as too simple, along with passwords
	 * made of one repeated character.
	 */
	private final String dummyPassword = "123456";
	
	/**
	 * refreshSubmitState recycles and nulls it; while captchaRequired is set, refreshSubmitButton
	 * requests a code only when this is null.
	 */
	private Bitmap captchaBitmap;
	
	private final String retryFailedTag = "retryfailed";

	String accountText = "";

	/**
	 * Set by sendVerifyCode once a code request passes validation. While true, edits to the phone
	 * field no longer call refreshSubmitState; a failed send resets it.
	 */
	boolean codeSent = false;
	boolean captchaRequired = false;

	/**
	 * Chooses goToNextStep's branch: 6 broadcasts a third-party register from here, and any other
	 * value opens EnterPersonInfoActivity with the third-party fields below.
	 */
	int thirdPartType = 1;
	String thirdPartUid = "";
	String thirdPartNickname = "";
	String thirdPartGender = "";
	String thirdPartInfo = "";
	String pendingNumber = "";
	String thirdPartToken = "";
	boolean isFirstLoad = true;

	/**
	 * The countdown ticks every 1000 ms starting from 120, so the send-code button stays locked
	 * for about 120 seconds.
	 */
	private final int COUNTER_DOWN_INTERVAL = 1000;
	private final int COUNTER_DOWN_DEF_TIME = 120;
	/**
	 * Equals COUNTER_DOWN_DEF_TIME only while no countdown runs. Several methods test that
	 * equality before touching the send button, so they never re-enable it in the middle of a
	 * countdown.
	 */
	int countdownRemaining = COUNTER_DOWN_DEF_TIME;

	/**
	 * Each listener below is a separate class built with this activity. mainReceiver is registered
	 * in onCreate; thirdPartyReceiver is registered only when a third-party option is clicked.
	 */
	private BroadcastReceiver mainReceiver = new MainBroadcastReceiver(this);
	/**
	 * Runs countdownRunnable and also receives the numbered messages sent from doLogin,
	 * sendThirdPartyLogin and onCodeResponse; cancelPendingMessages clears those numbers in
	 * finish.
	 */
	Handler countdownHandler = new PhoneHandler(this);
	private BroadcastReceiver thirdPartyReceiver = new ThirdPartyReceiver(this);
	private SocialCallback userInfoCallback = new UserInfoCallback(this);
	private SocialCallback qqCallback = new QqLoginCallback(this);
	com.weibo.sdk.android.net.g weiboRequestListener = new WeiboRequestCallback(this);
	private ShareCallback sinaCallback = new SinaAuthCallback(this);

	private OnClickListener registerClickListener = new RegisterClickListener(this);

	/**
	 * Submit always runs doRegister, in whichever mode the screen was opened.
	 */
	private OnClickListener submitClickListener = new OnClickListener() {
		@Override
		public void onClick(View arg0) {
			doRegister();
		}
	};

	String pendingCode = "";

	/**
	 * Attached to each SmsVerifier that startSmsVerify creates.
	 */
	private SmsListener smsListener = new SmsVerifyListener(this);

	/**
	 * True for phone-number entry and false for email; toggleIcon flips it, and updateModeUi then
	 * swaps the hints and clears the fields.
	 */
	boolean isPhoneMode = true;

	/**
	 * After an error response with code 0 arrives, later error responses are ignored until
	 * onResume clears this flag.
	 */
	private boolean errorHandled = false;
	/**
	 * Holds the success flag of the latest onCodeResponse.
	 */
	private boolean codeVerified = false;

	// Counts the resend interval down once per second on the send-code button.
	Runnable countdownRunnable = new Runnable() {
		
		@Override
		public void run() {
			
			// At zero the label is restored, and the button is re-enabled only for an 11-character
			// number. The counter is then reset so that other checks see the idle value again.
			if(countdownRemaining <= 0){
				sendCodeButton.setText(getString(R.string.sending_code));
				if(phoneInput.getText().toString().trim().length() == 11){
					sendCodeButton.setBackgroundResource(R.drawable.htn_bg_normal_small2);
					sendCodeButton.setEnabled(true);
				}else{
					sendCodeButton.setBackgroundResource(R.drawable.btn_bg_gray_small_2);
					sendCodeButton.setEnabled(false);
				}
				countdownRemaining = COUNTER_DOWN_DEF_TIME;
			}else{
				// Otherwise the remaining seconds are shown, the counter drops by one and the
				// runnable re-posts itself. Starting from 120, the labels run from "120s" down to
				// "1s" before the zero branch runs.
				sendCodeButton.setText(countdownRemaining+"s");
				countdownRemaining--;
				countdownHandler.postDelayed(this, COUNTER_DOWN_INTERVAL);
			}
		}
	};
	
	private void prepareEditText(EditText editText) {
	}

	// Replaces the links of the text with spans that draw without underline.
	private void stripLinkUnderline(TextView textView) {
		// The cast needs a Spannable buffer; setAgreementText sets LinkMovementMethod before
		// calling this, which makes the TextView keep its text spannable.
		Spannable s = (Spannable) textView.getText();
		URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);
		for (URLSpan span : spans) {
			int start = s.getSpanStart(span);
			int end = s.getSpanEnd(span);
			// Each span's range is read before the span is removed, so the replacement and the
			// transparent background span cover the same characters.
			s.removeSpan(span);
			span = new URLSpanNoUnderline(BindPhoneActivity.this,
					span.getURL());
			s.setSpan(span, start, end, 0);
			s.setSpan(new BackgroundColorSpan(0x00000000), start, end, 0);
		}
		textView.setText(s);
	}
	
	/**
	 * Each call overwrites the alertDialog field. With showCaptcha the dialog cannot be cancelled
	 * with back, and the flag is also passed to ErrorDialogListener.
	 */
	private void showErrorDialog(String content, boolean showCaptcha){
		alertDialog = ConfirmDialog.create(BindPhoneActivity.this, false);
		alertDialog.setMessage(content);
		if(showCaptcha){
			alertDialog.setCancelable(false);
		}
		alertDialog.setOnConfirmListener(new ErrorDialogListener(this, showCaptcha));
		alertDialog.show();
	}

	/**
	 * Clears the global login user, time and flag. If the service object exists, it gets a fresh
	 * ConnectionState and loses its pending request before its connection is reset. The profile is
	 * then marked unloaded. onCreate calls this last.
	 */
	private void resetLoginState() {
		TalreraService.loginUser = null;
		TalreraService.loginTime = 0L;
		TalreraService.isLoggedIn = false;
		if (TalreraService.instance != null) {
			TalreraService.instance.connectionState = new ConnectionState();
			TalreraService.instance.pendingRequest = null;
			TalreraService.instance.resetConnection();
			TalreraService.instance.clearPendingRequests();
		}
		ProfileHelper.setLoaded(false);
	}

	/**
	 * Unregisters first, so repeated clicks on a third-party option never register the receiver
	 * twice. On the first click nothing is registered, and the exception that unregisterReceiver
	 * throws is caught and printed.
	 */
	private void registerThirdPartyReceiver() {
		try {
			unregisterReceiver(thirdPartyReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}

		IntentFilter filter = new IntentFilter(BroadcastActions.THIRD_LOGIN_FINISH);
		filter.addAction(BroadcastActions.THIRD_LOGIN_RESULT);

		registerReceiver(thirdPartyReceiver, filter);
	}

	/**
	 * Called from finish; it tolerates the receiver never having been registered.
	 */
	private void unregisterThirdPartyReceiver() {
		try {
			unregisterReceiver(thirdPartyReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void clearPendingState() {
	}

	/**
	 * Drops both the in-memory session data and whatever AppSessionUtil stores; onCreate runs this
	 * right after initViews.
	 */
	private void clearAppSession() {
		App.sessionData = null;
		AppSessionUtil.clear();
	}

	/**
	 * Binds the views and listeners and branches on isLoginMode, so onCreate must set that flag
	 * first. The login branch shows the bind layout. The register branch adds focus and text
	 * watchers, hides the social and login controls and applies the current mode. The method ends
	 * by loading the default country and hiding or collapsing the send-code and bind rows.
	 */
	private void initViews() {
		findViewById(R.id.rl_bind_phone).setOnClickListener(this);
		headerText = (TextView) findViewById(R.id.header2);
		phoneInput = (ALEditText2) findViewById(R.id.login_name);
		phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
		passwordInput = (ALEditText2) findViewById(R.id.login_password);
		
		captchaInput = (EditText) findViewById(R.id.captcha_input);
		captchaImage = (ImageView) findViewById(R.id.captcha_image);
		setViewOnClickListener(captchaImage, this);
		
		countryRow = (RelativeLayout) findViewById(R.id.rl1);
		countryRow.setOnClickListener(registerClickListener);
		bindRow = (RelativeLayout) findViewById(R.id.bind_number_row);
		captchaRow = (RelativeLayout) findViewById(R.id.captcha_row);
		errorIcon = (ImageView) findViewById(R.id.op_name);
		thirdPartyRow = (RelativeLayout) findViewById(R.id.bind_bottom_row);
		titleText = (TextView) findViewById(R.id.tv11);
		registerRow = (RelativeLayout) findViewById(R.id.rl33);
		switchButton = (Button) findViewById(R.id.switch_button);
		switchButton.setOnClickListener(this);
		submitButton = (Button) findViewById(R.id.btn_div);
		// Submit starts gray and disabled; refreshSubmitState and the checkbox listener enable it
		// later.
		submitButton.setBackgroundResource(R.drawable.btn_bg_gray_small);
		submitButton.setEnabled(false);
		submitButton.setOnClickListener(submitClickListener);
		submitButton.setText(getString(R.string.login_submit));
		backButton = (Button) findViewById(R.id.bt_back);
		backButton.setOnClickListener(this);
		hintText = (TextView) findViewById(R.id.tv12);
		agreementIcon = (ImageView) findViewById(R.id.icon_agreement);
		agreeCheckBox = (CheckBox) findViewById(R.id.id_checkbox);
		toggleIcon = (ImageView) findViewById(R.id.fast_register);
		typeIconLeft = (ImageView) findViewById(R.id.op_image);
		typeIconRight = (ImageView) findViewById(R.id.btn_op_type);
		loginButton = (Button) findViewById(R.id.btn_login);
		loginButton.setOnClickListener(this);
		agreeCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// In phone mode, unchecking the agreement box disables submit and checking
						// it enables submit. In email mode the box does not affect submit.
						if (!isChecked) {
							if (isPhoneMode) {
								submitButton
										.setBackgroundResource(R.drawable.btn_bg_gray_small);
								submitButton.setEnabled(false);
							}
						} else {
							if (isPhoneMode) {
								submitButton
										.setBackgroundResource(R.drawable.htn_bg_normal_small);
								submitButton.setEnabled(true);
							}
						}
					}
				});

		toggleIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switching to email mode re-evaluates submit through updateSubmitButton.
				// Switching back logs an analytics event and hides the keyboard from the password
				// field before updateModeUi clears the inputs.
				if (isPhoneMode) {
					isPhoneMode = false;
					updateSubmitButton(false);
					updateModeUi();
				} else {
					Analytics.onEvent(BindPhoneActivity.this, "CLICK_FAST_REGISTER_BTN",
							null, null);
					isPhoneMode = true;
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							InputMethodManager imm = (InputMethodManager) BindPhoneActivity.this
									.getSystemService(INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(
									passwordInput.getWindowToken(), 0);
						}
					});
					updateModeUi();
				}
			}
		});
		forgotPasswordText = (TextView) findViewById(R.id.forgot_secret);
		forgotPasswordText.setOnClickListener(this);
		agreementText = (TextView) findViewById(R.id.cb_hint);

		initTitleButton(findViewById(R.id.bt_back));
		setSwipeBackEnabled(false);
		sendCodeButton = (TextView) findViewById(R.id.send_code_btn);
		sendCodeButton.setOnClickListener(this);
		sendCodeButton.setEnabled(false);
		codeInput = (ALEditText2) findViewById(R.id.verify_code);
		codeInput.setInputType(InputType.TYPE_CLASS_PHONE);
		setOnClickListenerById(R.id.passwordlayout, this);
		// Login mode shows the bind layout with password entry and hides the country, third-party,
		// captcha and agreement views.
		if (isLoginMode) {
			registerRow.setVisibility(View.GONE);
			titleText.setText(R.string.bind_phone_title);
			passwordInput.setHint(R.string.login_password);
			phoneInput.setHint(R.string.bind_jms);
			countryRow.setVisibility(View.GONE);
			thirdPartyRow.setVisibility(View.GONE);
			hideView(captchaRow);
			switchButton.setText(R.string.bind_new_phone);
			typeIconLeft.setBackgroundResource(R.drawable.phone);
			typeIconRight.setBackgroundResource(R.drawable.login_v_icon);
			agreementText.setVisibility(View.GONE);
		} else {
			headerText.setText(getString(R.string.rp100004));
			if (!isPhoneMode) {
				typeIconLeft.setBackgroundResource(R.drawable.new_email);
				phoneInput.setHint(R.string.rp100034);
			} else {
				typeIconLeft.setBackgroundResource(R.drawable.phone_num);
				phoneInput.setHint(R.string.hds168);
			}
			titleText.setText(R.string.bind_phone_register_title);
			passwordInput.setHint(R.string.input_new_pwd);
			passwordInput.setOnFocusChangeListener(new OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if(hasFocus){
						prepareEditText(passwordInput);
					}
				}
			});
			captchaInput.setOnFocusChangeListener(new OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if(hasFocus){
						prepareEditText(captchaInput);
					}
				}
			});
			codeInput.setOnFocusChangeListener(new OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if(hasFocus){
						prepareEditText(codeInput);
					}
				}
			});
			// Phone edits re-check the buttons only until a code has been sent; code edits below
			// always re-check them.
			phoneInput.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					if(!codeSent){
						refreshSubmitState();
					}
				}
			});
			codeInput.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					refreshSubmitState();
				}
			});
			switchButton.setVisibility(View.GONE);
			registerRow.setVisibility(View.VISIBLE);
			forgotPasswordText.setVisibility(View.GONE);
			findViewById(R.id.icon_wechat).setVisibility(View.GONE);
			findViewById(R.id.wechat).setVisibility(View.GONE);
			findViewById(R.id.qq).setVisibility(View.GONE);
			findViewById(R.id.icon_sina).setVisibility(View.GONE);
			loginButton.setVisibility(View.GONE);
			setAgreementText();
			hideView(captchaRow);
			updateModeUi();
		}
		
		// Both branches hide the same two third-party views, so App.versionType does not change
		// the result.
		switch (App.versionType) {
		case 1:
			findViewById(R.id.third_login_left).setVisibility(View.INVISIBLE);
			findViewById(R.id.third_login_right).setVisibility(View.INVISIBLE);
			break;
		default:
			findViewById(R.id.third_login_left).setVisibility(View.INVISIBLE);
			findViewById(R.id.third_login_right).setVisibility(View.INVISIBLE);
			break;
		}
		
		collapseViewById(R.id.icon_sina);

		findViewById(R.id.icon_qzone).setOnClickListener(this);
		findViewById(R.id.icon_tqq).setOnClickListener(this);

		findViewById(R.id.icon_wechat).setOnClickListener(this);
		findViewById(R.id.qq).setOnClickListener(this);
		findViewById(R.id.wechat).setOnClickListener(this);

		phoneInput.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				phoneInput.setCursorVisible(true);
				prepareEditText(phoneInput);
			}
		});

		passwordInput.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				passwordInput.setCursorVisible(true);
				prepareEditText(passwordInput);
			}
		});

		captchaInput.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				captchaInput.setCursorVisible(true);
				prepareEditText(captchaInput);
			}
		});
		
		hideViewById(R.id.wechat);
		// The wechat entry appears only in login mode and only when the package name equals this
		// literal; rlOp12 below needs only the package match.
		if("com.elvavan.cnmeach".equals(getPackageName()) && isLoginMode){
			showViewById(R.id.wechat);
		}
		findViewById(R.id.rlOp12).setOnClickListener(this);
		findViewById(R.id.rlOp22).setOnClickListener(this);
		findViewById(R.id.rlOp42).setOnClickListener(this);
		hideViewById(R.id.rlOp12);
		if("com.elvavan.cnmeach".equals(getPackageName())){
			showViewById(R.id.rlOp12);
		}
		
		findViewById(R.id.send_code_rl).setOnClickListener(this);
		findViewById(R.id.country_row).setOnClickListener(this);
		
		countryCodeText = (TextView) findViewById(R.id.phone_code);
		countryNameText = (TextView) findViewById(R.id.country);
		// setCountryCode splits the default "name+code" value into the code and country labels.
		setCountryCode(App.getDefaultCountry());
		
		hideViewById(R.id.send_code_rl);
		collapseViewById(R.id.bind_bottom_row);
		collapseViewById(R.id.bind_phone_row);
		collapseViewById(R.id.bind_phone_bottom);
	}

	// Returns true and shows a hint when the account field is empty or malformed.
	private boolean isAccountInvalid() {
		boolean invalid = true;
		// Empty input gets a toast worded for the current mode, shows the error icon and returns
		// true.
		if (phoneInput.getText().toString().trim().length() == 0) {
			if (!isPhoneMode) {
				ToastManager.getInstance().showToast(getString(R.string.login_error_name_empty));
			} else {
				ToastManager.getInstance().showToast(getString(R.string.login_error_mobile_empty));
			}
			errorIcon.setImageResource(R.drawable.icon_error);
			showView(errorIcon);
		} else {
			// Non-empty input must be an email in email mode or a phone number in phone mode; only
			// input that passes sets invalid to false.
			if (!isPhoneMode) {
				if (!StringUtils.isEmail(phoneInput.getText().toString().trim())) {
					ToastManager.getInstance().showToast(getString(R.string.email_invalid_hint));
					errorIcon.setImageResource(R.drawable.icon_error);
					showView(errorIcon);
					return invalid;
				}
			} else if (!StringUtils.isPhoneNumber(phoneInput.getText().toString().trim())) {
				ToastManager.getInstance().showToast(getString(R.string.login_error_mobile_valid2));
				errorIcon.setImageResource(R.drawable.icon_error);
				showView(errorIcon);
				return invalid;
			}
			invalid = false;
		}
		return invalid;
	}

	/**
	 * Validates the account, then requires a trimmed password of at least 6 characters that is
	 * neither dummyPassword nor one repeated character. Only then does it request a code: by
	 * broadcast for email, or through Session for phone. For example, "aaaaaa" passes the length
	 * check but fails isRepeatedChars, so only the too-simple toast appears.
	 */
	private void requestVerifyCode() {
		if (!isAccountInvalid()) {
			if (passwordInput.getText().toString().trim().length() == 0) {
				ToastManager.getInstance().showToast(
						getString(R.string.login_error_password_valid2));
			} else if (passwordInput.getText().toString().trim().length() < 6) {
				ToastManager.getInstance().showToast(
						getString(R.string.login_error_password_valid));
			} else {
				String password = passwordInput.getText().toString().trim();
				if (password.equals(dummyPassword) || isRepeatedChars(password)) {
					ToastManager.getInstance().showToast(getString(R.string.too_simple_pwd_hint));
				}else {
					if (!isPhoneMode) {
						Intent intent = new Intent();
						intent.setAction(BroadcastActions.SEND_EMAIL_CODE);
						intent.putExtra("email", phoneInput.getText()
								.toString().trim());
						sendBroadcast(intent);
					} else {
						Session.getInstance().requestVerifyCode(phoneInput.getText().toString().trim());
					}
				} 
			}
		}
	}

	private void setAgreementText() {
		agreementText.setText(Html
				.fromHtml(getString(R.string.protocol_prompt_content_hint)));
		// The movement method is set before stripLinkUnderline so that the links stay clickable
		// and the text is held as a Spannable.
		agreementText.setMovementMethod(LinkMovementMethod.getInstance());
		stripLinkUnderline(agreementText);
	}

	/**
	 * Called from URLSpanNoUnderline.onClick. The page URL is the server's agreement address with
	 * the language code appended directly, with no separator added.
	 */
	final void openAgreementPage() {
		Intent intent = new Intent();
		intent.setClass(this, WebViewActivity.class);
		WebConfig config = new WebConfig();
		config.setTitle(getString(R.string.user_agreement));
		config.setUrl(String.valueOf(App.serverConfig.agreementUrl) + App.getLangCode());
		intent.putExtra("config", config);
		startMyActivity(intent);
	}

	private void openForgotPassword() {
		startMyActivity(new Intent(this, ForgotPassActivity.class));
	}

	/**
	 * Does nothing without a network. Otherwise it requires a non-empty name and a trimmed
	 * password of at least 6 characters, resets App.userInfo, and broadcasts LOGIN with the name
	 * and password inside this package. It then records the country and phone, shows the loading
	 * dialog, and sends message 4 at once and message 5 after 15 s.
	 */
	private void doLogin() {
		String name = null;
		String password = null;

		ArrayUtil.hideSoftInput(this);

		if (App.isNetworkAvailable()) {

			if (phoneInput.getText().toString().trim().length() == 0) {
				ToastManager.getInstance().showToast(getString(R.string.login_error_name_empty));
				phoneInput.requestFocus();
				return;
			}

			if (passwordInput.getText().toString().trim().length() == 0) {

				ToastManager.getInstance().showToast(getString(R.string.login_error_password_valid2));
				passwordInput.requestFocus();
				return;
			}

			if (passwordInput.getText().toString().trim().length() < 6) {
				ToastManager.getInstance().showToast(getString(R.string.login_error_password_valid));
				passwordInput.requestFocus();
				return;
			}

			name = phoneInput.getText().toString().trim();
			password = passwordInput.getText().toString().trim();

			App.userInfo = new UserInfo();
			ProfileHelper.initProfile(App.userInfo);

			App.loginSettings.setLoginType(1);
			App.isAutoLogin = false;

			Intent intent = new Intent().setAction(BroadcastActions.LOGIN);
			intent.setPackage(getPackageName());
			intent.putExtra("name", name);
			intent.putExtra("pwd", password);
			App.isPhoneLogin = true;
			sendBroadcast(intent);
			
			App.phoneLoginType = 55;
			App.loginCountryCode = countryCodeText.getText().toString().trim();
			App.loginCountryName = countryNameText.getText().toString().trim();
			App.loginPhone = phoneInput.getText().toString().trim();

			showLoadingDialog();
			countdownHandler.sendEmptyMessage(4);
			countdownHandler.sendEmptyMessageDelayed(5, 15000);

			try {
				// getCurrentFocus can return null when no view has focus; the catch covers that
				// case, so login still proceeds.
				App.inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), 0);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Submits the phone number and SMS code. It needs a network, a non-empty number and a
	 * non-empty code. With "+86" the number must pass isChinaMobile, otherwise isPhoneNumber. The
	 * country code without its "+" is then prefixed to the number: "+1" and "5550100" give
	 * "15550100", which checkVerifyCode receives together with the code.
	 */
	final void doRegister() {
		String name = null;
		String password = null;

		ArrayUtil.hideSoftInput(this);

		if (App.isNetworkAvailable()) {
			if (phoneInput.getText().toString().trim().length() == 0) {

				ToastManager.getInstance().showToast(getString(R.string.login_error_mobile_empty));
				phoneInput.requestFocus();
				return;
			}

			name = phoneInput.getText().toString().trim();
			password = codeInput.getText().toString().trim();
			
			String countryCode = countryCodeText.getText().toString().trim();
			// An empty code only shows a toast and focuses the code field; there is no return
			// here, but the else branch holds all the remaining work.
			if(TextUtils.isEmpty(password)){

				ToastManager.getInstance().showToast(getString(R.string.verify_code_not_empty));
				codeInput.requestFocus();
			}else{
				if(!TextUtils.isEmpty(countryCode) && countryCode.equals("+86")){
					if (!StringUtils.isChinaMobile(name)) {
			
						ToastManager.getInstance().showToast(getString(R.string.login_error_mobile_valid2));
						phoneInput.requestFocus();
						return;
					}
				}else{
					if (!StringUtils.isPhoneNumber(name)) {

						ToastManager.getInstance().showToast(getString(R.string.login_error_mobile_valid2));
						phoneInput.requestFocus();
						return;
					}
				}
				
				String countryCodeFinal = countryCodeText.getText().toString().trim();
				String countryCodeTmp = countryCodeFinal;
				if(countryCodeFinal.contains("+")){
					countryCodeTmp = countryCodeFinal.replace("+", "");	
				}
				countryCodeTmp = countryCodeTmp.trim();
				// Only the prefixed form reaches the server; the phone field itself keeps the bare
				// number.
				name = countryCodeTmp + name;
				Session.getInstance().checkVerifyCode(name,password);
				showLoadingDialog();
				try {
					App.inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(), 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void unregisterMainReceiver() {
		try {
			unregisterReceiver(mainReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * finish calls this so that none of the numbered messages this screen sends reaches the
	 * handler after the screen closes.
	 */
	final void cancelPendingMessages(){
		countdownHandler.removeMessages(1);
		countdownHandler.removeMessages(5);
		countdownHandler.removeMessages(0);
		countdownHandler.removeMessages(2);
		countdownHandler.removeMessages(4);
		countdownHandler.removeMessages(6);
		countdownHandler.removeMessages(7);
	}

	private void handleNoopAction() {

	}

	/**
	 * Each click creates a new helper, and onActivityResult forwards results to whichever helper
	 * was created last.
	 */
	private void startQqLogin() {
		oauthHelper = SocialFactory.createQqHelper(this);
		oauthHelper.setCallback(qqCallback);
		oauthHelper.login(this, "all", qqCallback);
	}

	/**
	 * Needs oauthHelper, which only startQqLogin creates.
	 */
	final void fetchSimpleUserInfo() {
		oauthHelper.request(this, "get_simple_userinfo", false, userInfoCallback);
	}

	private void handleIgnoredAction() {

	}

	/**
	 * Like startQqLogin, each call replaces the helper that onActivityResult forwards results to.
	 */
	private void startSinaLogin() {
		sinaAuthHelper = SocialFactory.createSinaHelper(this);
		sinaAuthHelper.authorize(this, sinaCallback);
	}

	/**
	 * Any edit drops the captcha state, recycling the bitmap, and hides the error icon. With "+86"
	 * the send button is enabled only for an 11-character number; with other codes it is enabled
	 * whenever the number is non-empty. Each of these send-button changes is skipped while a
	 * countdown runs. Submit is enabled only when the number is non-empty and the code has exactly
	 * 6 characters, because "<= 6 && >= 6" means equal to 6.
	 */
	final void refreshSubmitState() {
		captchaRequired = false;
		if(captchaBitmap != null){
			captchaBitmap.recycle();
			captchaBitmap = null;
		}
		captchaInput.setText("");
		hideView(errorIcon);
		String name = phoneInput.getText().toString().trim();
		String code = codeInput.getText().toString().trim();
		if (name.length() > 0) {
			String countryCode = countryCodeText.getText().toString().trim();
			if(!TextUtils.isEmpty(countryCode) && countryCode.equals("+86")){
				if(name.length() == 11) {
					if(countdownRemaining == COUNTER_DOWN_DEF_TIME){
						sendCodeButton.setBackgroundResource(R.drawable.htn_bg_normal_small2);
						sendCodeButton.setEnabled(true);
					}
				}else{
					if(countdownRemaining == COUNTER_DOWN_DEF_TIME){
						sendCodeButton.setBackgroundResource(R.drawable.btn_bg_gray_small_2);
						sendCodeButton.setEnabled(false);
					}
				}
			}else{
				if(countdownRemaining == COUNTER_DOWN_DEF_TIME){
					sendCodeButton.setBackgroundResource(R.drawable.htn_bg_normal_small2);
					sendCodeButton.setEnabled(true);
				}
			}
			if(code.length() <= 6 && code.length() >= 6){
				submitButton.setBackgroundResource(R.drawable.htn_bg_normal_small);
				submitButton.setEnabled(true);
			}else{
				submitButton
						.setBackgroundResource(R.drawable.btn_bg_gray_small);
				submitButton.setEnabled(false);
			}
		} else {
			if(countdownRemaining == COUNTER_DOWN_DEF_TIME){
				sendCodeButton.setBackgroundResource(R.drawable.btn_bg_gray_small_2);
				sendCodeButton.setEnabled(false);
			}
			submitButton
					.setBackgroundResource(R.drawable.btn_bg_gray_small);
			submitButton.setEnabled(false);
		}
		
	}
	
	/**
	 * Both modes clear the phone and password fields; only phone mode also hides the captcha row.
	 */
	private void updateModeUi() {
		if (!isPhoneMode) {
			typeIconLeft.setBackgroundResource(R.drawable.new_email);
			phoneInput.setHint(R.string.email_hint);
			setViewText(R.id.jrom, R.string.already_have_account);
			headerText.setText(getString(R.string.rp100004));
			phoneInput.setText("");
			passwordInput.setText("");
		} else {
			typeIconLeft.setBackgroundResource(R.drawable.phone_num);
			phoneInput.setHint(R.string.hds168);
			phoneInput.setText("");
			hideViewById(R.id.captcha_row);
			headerText.setText(getString(R.string.rp100004));
			setViewText(R.id.jrom, R.string.phone_registered);
			passwordInput.setText("");
		}
	}

	/**
	 * With "+86" the number must pass isChinaMobile before the confirm dialog opens. With other
	 * codes any non-empty number opens it. Empty input shows a centered toast.
	 */
	private void checkPhoneAndConfirm() {
		if (phoneInput.getText().toString().trim().length() > 0) {
			String code = countryCodeText.getText().toString().trim();
			if(!TextUtils.isEmpty(code) && code.equals("+86")) {
				if (StringUtils.isChinaMobile(phoneInput.getText().toString()
						.trim())) {
					showPhoneConfirmDialog();
				} else {
					ToastManager.getInstance().showCenterToast(
							getString(R.string.login_error_mobile_valid2));
				}
			}else{
				showPhoneConfirmDialog();
			}
		} else {
			ToastManager.getInstance().showCenterToast(
					getString(R.string.login_error_mobile_valid2));
		}
	}

	private void showPhoneConfirmDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.show();
		// The content view and window attributes are applied after show(); width -1 and height -2
		// are MATCH_PARENT and WRAP_CONTENT.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
		dialog.setContentView(R.layout.activity_confirm_phone_dialog);
		WindowManager.LayoutParams params = dialog.getWindow()
				.getAttributes();
		dialog.getWindow().setGravity(Gravity.CENTER);
		params.width = -1;
		params.height = -2;
		dialog.getWindow().setAttributes(params);
		Button ok = (Button) dialog.getWindow().findViewById(
				R.id.alert_view_ok_btn);
		Button no = (Button) dialog.getWindow().findViewById(
				R.id.alert_view_no_btn);
		TextView phoneNum = (TextView) dialog.getWindow().findViewById(
				R.id.number);
		// The shown number keeps the "+" of the country code, for example "+86" followed by the
		// digits, unlike the string doRegister sends.
		String phoneStr = countryCodeText.getText().toString().trim()+phoneInput.getText().toString().trim();
		
		phoneNum.setText(phoneStr);
		// Confirming requests the code and starts the countdown; the other button only dismisses.
		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				sendVerifyCode(true);
				// codeSent is true only if sendVerifyCode passed validation, and the countdown
				// starts only if none is already running.
				if (codeSent && countdownRemaining == COUNTER_DOWN_DEF_TIME) {
					sendCodeButton.setBackgroundResource(R.drawable.btn_bg_gray_small_2);
					sendCodeButton.setEnabled(false);
					countdownHandler.post(countdownRunnable);
				}
			}
		});
		no.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Registered in onCreate and removed in finish or onDestroy. It listens for login results, captcha results
	 * and SMS code results.
	 */
	private void registerMainReceiver(boolean isLoginRegister) {
		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadcastActions.LOGIN_SUCCESS);
		filter.addAction(BroadcastActions.LOGIN_FAILED);
		filter.addAction(BroadcastActions.LOGIN_TIMEOUT);
		filter.addAction(BroadcastActions.LOGIN_ERROR);
		filter.addAction(BroadcastActions.CAPTCHA_RESULT);
		filter.addAction(BroadcastActions.SMS_CODE_RESULT);
		registerReceiver(mainReceiver, filter);
	}

	/**
	 * Uses a local dialog, unlike showToastDialog, which stores its dialog in alertDialog.
	 */
	private void showMessageDialog(String message) {
		ConfirmDialog confirmDialog = ConfirmDialog.create(this, false);
		confirmDialog.setMessage(message);
		confirmDialog.show();
	}

	/**
	 * With success false or the screen finishing, it only clears codeSent. Otherwise codeSent is
	 * set only after isAccountInvalid passes, and the request goes out by email broadcast or
	 * through Session. Unlike requestVerifyCode, no password is checked here.
	 */
	private void sendVerifyCode(boolean success) {
		if (success && !isFinishing()) {
			if (!isAccountInvalid()) {
				codeSent = true;
				if (!isPhoneMode) {
					Intent intent = new Intent();
					intent.setAction(BroadcastActions.SEND_EMAIL_CODE);
					intent.putExtra("email", phoneInput.getText()
							.toString().trim());
					sendBroadcast(intent);
				} else {
					Session.getInstance().requestVerifyCode(phoneInput.getText().toString().trim());
				}
			}
		} else {
			codeSent = false;
		}
	}

	/**
	 * With send set and the screen still active, a code is requested unless a captcha is required
	 * and its bitmap is already loaded. The submit state is then computed twice, and the last
	 * check wins, so submit ends up enabled exactly when the trimmed code has 6 characters.
	 */
	private void refreshSubmitButton(boolean send){
		if (send && !isFinishing()) {

			if (captchaRequired) {
				if (captchaBitmap == null) {
					requestVerifyCode();
				}
			} else {
				requestVerifyCode();
			}

		}
		String codeStr = codeInput.getText().toString().trim();
		String phoneStr = phoneInput.getText().toString().trim();
		if(!TextUtils.isEmpty(codeStr) && !TextUtils.isEmpty(phoneStr)){
			if(phoneStr.length() > 0){
				String code = countryCodeText.getText().toString().trim();
				if(!TextUtils.isEmpty(code) && code.equals("+86")){
					if(phoneStr.length() == 11) {
						submitButton.setBackgroundResource(R.drawable.htn_bg_normal_small);
						submitButton.setEnabled(true);
					}else{
						submitButton.setBackgroundResource(R.drawable.htn_bg_normal_small);
						submitButton.setEnabled(true);
					}
				}else{
					submitButton.setBackgroundResource(R.drawable.htn_bg_normal_small);
					submitButton.setEnabled(true);
				}
			}
		}else{
			submitButton
					.setBackgroundResource(R.drawable.btn_bg_gray_small);
			submitButton.setEnabled(false);
		}
		
		if (codeInput.getText().toString().trim().length() != 6) {
			submitButton
					.setBackgroundResource(R.drawable.btn_bg_gray_small);
			submitButton.setEnabled(false);
		}else{
			submitButton.setBackgroundResource(R.drawable.htn_bg_normal_small);
			submitButton.setEnabled(true);
		}
		
	}

	// True when every character of the password is the same one.
	private boolean isRepeatedChars(String password) {
		boolean isRepeated = false;
		// Compares each character with the next and returns false at the first difference, so an
		// empty or one-character string returns true. "111111" runs through and returns true;
		// "111112" returns false at index 4.
		for (int i = 0; i < password.length(); i++) {
			if (i != password.length() - 1
					&& password.charAt(i) != password.charAt(i + 1)) {
				return isRepeated;
			}
		}
		isRepeated = true;
		return isRepeated;
	}

	/**
	 * For any type but 6, the third-party fields and password go to EnterPersonInfoActivity. For
	 * type 6, registration starts here: the password is stored only if one is given, the nickname
	 * and avatar come from pendingUser, and login type 6 is recorded before the broadcast.
	 */
	private void goToNextStep(String registerPassword) {

		if (thirdPartType != 6) {
			Intent intent = new Intent();
			intent
					.setClass(BindPhoneActivity.this,
							EnterPersonInfoActivity.class);
			intent.putExtra("third_part_type", thirdPartType);
			intent.putExtra("third_part_token",
					thirdPartToken);
			intent.putExtra("third_part_uid", thirdPartUid);
			intent
					.putExtra("third_part_nickname",
							thirdPartNickname);
			intent.putExtra("third_part_gender",
					thirdPartGender);
			intent.putExtra("register_pwd",
					registerPassword);
			startMyActivity(intent);
		} else {

			if(registerPassword != null){				
				App.userInfo.setPassword(registerPassword);
			}
			App.userInfo.setNickname(pendingUser.getNickname());
			App.userInfo.setAvatar(pendingUser.getAvatar());
			App.isAutoLogin = false;
			Calendar calendar = Calendar.getInstance();
			// Calendar months start at 0, hence the +1. The values are not zero-padded, so month
			// index 2 and day 5 give "Y-3-5", where Y is the current year minus 17.
			int year = calendar.get(Calendar.YEAR) - 17;
			int month = calendar.get(Calendar.MONTH) + 1;
			int day = calendar.get(Calendar.DATE);
			App.userInfo.setBirthday("" + year + "-" + month + "-" + day);
			Intent intent = new Intent(
					BroadcastActions.THIRD_PART_REGISTER);
			intent.putExtra("login_type", 6);
			intent.putExtra("third_part_uid",
					thirdPartUid);
			App.loginSettings.setLoginType(6);
			intent.setPackage(getPackageName());
			sendBroadcast(intent);
		}
	}

	/**
	 * Gives the same submit result as refreshSubmitButton without requesting a code: the final
	 * length check alone decides.
	 */
	private void updateSubmitButton(boolean send) {
		String codeStr = codeInput.getText().toString().trim();
		String phoneStr = phoneInput.getText().toString().trim();
		if(!TextUtils.isEmpty(codeStr) && !TextUtils.isEmpty(phoneStr)){
			if(phoneStr.length() > 0){
				String code = countryCodeText.getText().toString().trim();
				if(!TextUtils.isEmpty(code) && code.equals("+86")){
					if(phoneStr.length() == 11) {
						submitButton.setBackgroundResource(R.drawable.htn_bg_normal_small);
						submitButton.setEnabled(true);
					}else{
						submitButton.setBackgroundResource(R.drawable.htn_bg_normal_small);
						submitButton.setEnabled(true);
					}
				}else{
					submitButton.setBackgroundResource(R.drawable.htn_bg_normal_small);
					submitButton.setEnabled(true);
				}
			}
		}else{
			submitButton
					.setBackgroundResource(R.drawable.btn_bg_gray_small);
			submitButton.setEnabled(false);
		}
		
		if (codeInput.getText().toString().trim().length() != 6) {
			submitButton
					.setBackgroundResource(R.drawable.btn_bg_gray_small);
			submitButton.setEnabled(false);
		}else{
			submitButton.setBackgroundResource(R.drawable.htn_bg_normal_small);
			submitButton.setEnabled(true);
		}
	}

	private void showToastDialog(String content) {
		// Overwrites alertDialog, like showErrorDialog, but sets no confirm listener.
		alertDialog = ConfirmDialog.create(this, false);
		alertDialog.setMessage(content);
		alertDialog.show();
	}

	// Splits a "country+code" value into the country name and the dialing code.
	private void setCountryCode(String countryAndCode){
		// Starts from the local code and country, which stay in place for null or empty input.
		// "China+86" gives code "+86" and country "China". Input without a "+" makes substring(0,
		// -1) throw, and the catch restores both defaults.
		String code = getString(R.string.local_phone_code);
		String country = getString(R.string.local_country);
		try {
			if(!TextUtils.isEmpty(countryAndCode)){
				if(countryAndCode.trim().indexOf("+") != -1){
					code = countryAndCode.substring(countryAndCode.trim().indexOf("+"));
				}
				country = countryAndCode.substring(0,countryAndCode.trim().indexOf("+"));
			}
		} catch (Exception e) {
			code = getString(R.string.local_phone_code);
			country = getString(R.string.local_country);
		}
		countryCodeText.setText(code);
		countryNameText.setText(country);
	}

	@Override
	public void onErrorResponse(NetResponse response) {
		super.onErrorResponse(response);
		// Dismisses the loading dialog and maps the known codes to dialogs with an analytics
		// event. Code 0 instead sets errorHandled, which silences later errors until onResume.
		// Unknown codes only dismiss the loading dialog.
		if (!errorHandled) {
			int errorCode = response.getCode();
			dismissLoadingDialog();
			switch(errorCode){
			case 0:
				errorHandled = true;
				break;
			case 508:
				showToastDialog(getString(R.string.verify_code_expired_hint));
				trackEvent("mobile", "15");
				break;
			case 851:
				showToastDialog(getString(R.string.phone_invalid_hint));
				trackEvent("mobile", "15");
				break;
			case 510:
				showToastDialog(getString(R.string.login_error_mobile_valid2));
				trackEvent("mobile", "15");
				break;
			case 852:
				showToastDialog(getString(R.string.number_has_not_registered_hint));
				trackEvent("mobile", "15");
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onCodeResponse(NetResponse response) {
		super.onCodeResponse(response);
		int errorCode = response.getCode();
		boolean success = response.isSuccess();
		codeVerified = success;
		// A successful code-0 reply sends message 2 to countdownHandler. A failed code-0 reply
		// shows the expired-code dialog, and any other code shows the invalid-number dialog. Both
		// failure paths remove message 1, show the error icon and reset captchaRequired.
		switch (errorCode) {
		case 0:
			if (codeVerified) {
				countdownHandler.sendEmptyMessage(2);
				break;
			}
			countdownHandler.removeMessages(1);
			errorIcon.setImageResource(R.drawable.icon_error);
			showView(errorIcon);
			captchaRequired = false;
			showToastDialog(getString(R.string.verify_code_expired_hint));
			trackEvent("mobile", "10");
			break;
		default:
			countdownHandler.removeMessages(1);
			errorIcon.setImageResource(R.drawable.icon_error);
			showView(errorIcon);
			captchaRequired = false;
			showToastDialog(getString(R.string.login_error_mobile_valid2));
			trackEvent("mobile", "10");
			break;
		}
	}

	@Override
	public void onRegisterResponse(NetResponse response) {
		super.onRegisterResponse(response);
		dismissLoadingDialog();
		// On code 0, opens CreatePwdActivity with the country digits prefixed to the phone ("+86"
		// becomes "86") and the entered code. Otherwise a message is chosen by code, defaulting to
		// the invalid-number text; only 852 opens showErrorDialog in captcha mode.
		if (response.getCode() == 0) {
			Intent intent = new Intent(this, CreatePwdActivity.class);
			String countryCodeFinal = countryCodeText.getText().toString().trim();
			String countryCodeTmp = countryCodeFinal;
			if(countryCodeFinal.contains("+")){
				countryCodeTmp = countryCodeFinal.replace("+", "");	
			}
			intent.putExtra("phone", countryCodeTmp.trim()
					+ phoneInput.getText().toString().trim());
			intent.putExtra("code", codeInput.getText().toString().trim());
			startMyActivity(intent);
		}else{
			String msg = getString(R.string.login_error_mobile_valid2);
			boolean captcha = false;
			switch (response.getCode()) {
			case 509:
				msg = getString(R.string.number_has_already_registered_hint);
				break;
			case 852:
				msg = getString(R.string.number_not_registered_hint);
				captcha = true;
				break;
			case 855:
				msg = getString(R.string.phone_halt_hint);
				break;
			default:
				break;
			}
			showErrorDialog(msg, captcha);
			trackEvent("mobile", "16");
		}
	}

	public View createPopupView() {
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so the caller must attach the view itself, for example to a
		// PopupWindow; the confirm button gets a PopupConfirmListener.
		View mPopupView = mLayoutInflater.inflate(
				R.layout.back_window_layout, null);
		popupTitle = (TextView)mPopupView.findViewById(R.id.title_name);
		popupHeader = (RelativeLayout)mPopupView.findViewById(R.id.flyin_header);
		popupOptionOne = (RelativeLayout)mPopupView.findViewById(R.id.tab_1);
		popupOptionTwo = (RelativeLayout)mPopupView.findViewById(R.id.tab_2);
		popupInput = (EditText)mPopupView.findViewById(R.id.et_text);
		popupOptionOneText = (TextView)mPopupView.findViewById(R.id.tab_1_text);
		popupOptionTwoText = (TextView)mPopupView.findViewById(R.id.tab_2_text);
		popupConfirmButton = (Button)mPopupView.findViewById(R.id.btn_commit);
		popupConfirmButton.setOnClickListener(new PopupConfirmListener(this));
		return mPopupView;
	}

	/**
	 * Any previous verifier is released first. The constructor gets the application context, while
	 * start receives this activity.
	 */
	public void startSmsVerify() {
		if (smsVerifier != null) {
			smsVerifier.release();
			smsVerifier = null;
		}
		smsVerifier = new SmsVerifier(getApplicationContext());
		smsVerifier.setListener(smsListener);
		smsVerifier.start(this);
	}

	@Override
	public void onBindResponse(NetResponse response) {
		super.onBindResponse(response);
		dismissLoadingDialog();
		// Uses getResultCode rather than getCode. Only 0 stores the returned content as the bound
		// phone and closes the screen; each other listed code has its own toast, and all remaining
		// codes share a generic one.
		int errorCode = response.getResultCode();
		String bindPhone = response.getContent();
		if (errorCode == 508) {
			ToastManager.getInstance().showToast(getString(R.string.server_error00));
		} else if (errorCode == 509) {
			ToastManager.getInstance().showToast(getString(R.string.bind_phone_error_1));
		} else if (errorCode == 510) {
			ToastManager.getInstance().showToast(getString(R.string.bind_phone_error_2));
		} else if (errorCode == 511) {
			ToastManager.getInstance().showToast(getString(R.string.bind_phone_error_3));
		} else if (errorCode == 855) {
			ToastManager.getInstance().showToast(getString(R.string.bind_phone_error_4));
		} else if (errorCode == 0) {
			ToastManager.getInstance().showToast(getString(R.string.bind_phone_success));
			App.userInfo.setBindPhone(bindPhone);
			finish();
		} else {
			ToastManager.getInstance().showToast(getString(R.string.bind_phone_error_5));
		}
	}

	@Override
	public void onUnbindResponse(NetResponse response) {
		super.onUnbindResponse(response);
		// On 0, sets the user's bind type to 1 and copies this screen's third-party nickname and
		// uid. 801 and all other codes show the failure toast at the top.
		int errorCode = response.getResultCode();
		if (errorCode == 801) {
			ToastManager.getInstance().showTopToast(getString(R.string.unbind_failed));
		} else if (errorCode == 0) {
			App.userInfo.setBindType(1);
			App.userInfo.setThirdPartNickname(thirdPartNickname);
			App.userInfo.setThirdPartUid(thirdPartUid);
			ToastManager.getInstance().showTopToast(getString(R.string.unbind_success));
		} else {
			ToastManager.getInstance().showTopToast(getString(R.string.unbind_failed));
		}
	}

	public void sendThirdPartyLogin(int thirdPartType, String thirdPartUid) {
		// Sends message 4 at once and message 5 after 30 s, twice doLogin's 15 s, then broadcasts
		// the type and uid inside this package.
		countdownHandler.sendEmptyMessage(4);
		countdownHandler.sendEmptyMessageDelayed(5, 30 * 1000);
		Intent intent = new Intent(BroadcastActions.THIRD_PART_LOGIN);
		intent.putExtra("third_part_type", thirdPartType);
		intent.putExtra("third_part_uid", thirdPartUid);
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}

	public void sendCodeBroadcast(String code){
		// The broadcast is limited to this package by setPackage.
		Intent intent = new Intent(BroadcastActions.SUBMIT_SMS_CODE);
		intent.putExtra("code", code);
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}

	@Override
	public void finish() {
		// All cleanup sits in one try, so a failure skips the remaining steps, but super.finish
		// still runs. The main receiver is unregistered here and again in onDestroy, where the
		// helper catches the second attempt.
		try {
			instance = null;
			if (smsVerifier != null) {
				smsVerifier.release();
				smsVerifier = null;
			}
			App.inputMethodManager.hideSoftInputFromWindow(switchButton.getWindowToken(), 0);

			unregisterMainReceiver();
			unregisterThirdPartyReceiver();
			clearPendingState();
			cancelPendingMessages();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results go to both auth helpers first. Result code 20 carries the chosen "country"
		// extra. The send and submit buttons are then re-evaluated as in refreshSubmitState,
		// without clearing the captcha state.
		super.onActivityResult(requestCode, resultCode, data);
		if (sinaAuthHelper != null) {
			sinaAuthHelper.onActivityResult(requestCode, resultCode, data);
		}
		if (oauthHelper != null) {
			oauthHelper.onActivityResult(requestCode, resultCode, data);
		}
		
		if(resultCode == 20){
			Bundle bundle = data.getExtras();
			String countryWithCode = bundle.getString("country");
			setCountryCode(countryWithCode);
			String phoneStr = phoneInput.getText().toString().trim();
			String codeStr = codeInput.getText().toString().trim();
			if(phoneStr.length()>0){
				String code = countryCodeText.getText().toString().trim();
				if(!TextUtils.isEmpty(code) && code.equals("+86")){
					if(phoneStr.length() == 11) {
						if(countdownRemaining == COUNTER_DOWN_DEF_TIME){
							sendCodeButton.setBackgroundResource(R.drawable.htn_bg_normal_small2);
							sendCodeButton.setEnabled(true);
						}
					}else{
						if(countdownRemaining == COUNTER_DOWN_DEF_TIME){
							sendCodeButton.setBackgroundResource(R.drawable.btn_bg_gray_small_2);
							sendCodeButton.setEnabled(false);
						}
					}
				}else{
					if(countdownRemaining == COUNTER_DOWN_DEF_TIME){
						sendCodeButton.setBackgroundResource(R.drawable.htn_bg_normal_small2);
						sendCodeButton.setEnabled(true);
					}
				}
				if(codeStr.length() <= 6 && codeStr.length() >= 6){
					submitButton.setBackgroundResource(R.drawable.htn_bg_normal_small);
					submitButton.setEnabled(true);
				}else{
					submitButton
							.setBackgroundResource(R.drawable.btn_bg_gray_small);
					submitButton.setEnabled(false);
				}
			}else{
				if(countdownRemaining == COUNTER_DOWN_DEF_TIME){
					sendCodeButton.setBackgroundResource(R.drawable.btn_bg_gray_small_2);
					sendCodeButton.setEnabled(false);
				}
				submitButton
						.setBackgroundResource(R.drawable.btn_bg_gray_small);
				submitButton.setEnabled(false);
			}
		}
	}

	@Override
	public void onClick(View arg0) {
		// Options rlOp12, rlOp22 and rlOp42 register the result receiver before they start a flow;
		// the wechat, qq and icon_wechat entries start their flows without registering it.
		switch (arg0.getId()) {
		case R.id.bt_back: {
			finish();
		}
			break;
		case R.id.switch_button: {
			// Opens a fresh instance of this screen without the "isLogin" extra, so the new screen
			// starts in register mode.
			Intent deviceBind = new Intent();
			deviceBind.setClass(BindPhoneActivity.this, BindPhoneActivity.class);
			startMyActivity(deviceBind);
		}
			break;
		case R.id.forgot_secret: {
			Analytics.onEvent(this, "CLICK_FIND_PASSWORD", new String[]{"动作"}, new String[]{"点击"});
			openForgotPassword();
		}
			break;
		case R.id.rl_bind_phone: {
			try {
				App.inputMethodManager.hideSoftInputFromWindow(switchButton.getWindowToken(),
						0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		case R.id.country_row: {
			Intent intent = new Intent(this, SelectCountryAndNumActivity.class);
			// The picker's result comes back through onActivityResult, which acts only on result
			// code 20.
			startActivityForResult(intent, 0);
		}
			break;
		case R.id.btn_login: {
			doLogin();
			break;
		}
		case R.id.rlOp12:{
			registerThirdPartyReceiver();
			startSmsVerify();
			trackEvent("weixin", "0");
		}
			break;
		case R.id.rlOp22:{
			registerThirdPartyReceiver();
			startQqLogin();
			trackEvent("qq", "0");
		}
			break;
		case R.id.rlOp42:{
			registerThirdPartyReceiver();
			startSinaLogin();
			trackEvent("sina", "0");
		}
			break;
		case R.id.send_code_btn: {
			checkPhoneAndConfirm();
		}
			break;
		case R.id.captcha_image:{
			Analytics.onEvent(this, "REGISTER_CLICK_VERIFY_CODE", null, null);
			sendBroadcast(new Intent(BroadcastActions.REQUEST_CAPTCHA));
		}
			break;
		case R.id.icon_qzone: {
			handleNoopAction();
		}
			break;
		case R.id.icon_tqq: {
			handleIgnoredAction();
		}
			break;
		case R.id.wechat:{
			startSmsVerify();
		}
			break;
		case R.id.qq:{
			startQqLogin();
		}
			break;
		case R.id.icon_wechat:{
			startSinaLogin();
		}
			break;
		
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.onPageStart(this, pageName);
		App.isPhoneLogin = false;
		setupContentView(R.layout.activity_bind_phone);
		
		// isLoginMode must be read before initViews, which branches on it.
		isLoginMode = getIntent().getBooleanExtra("isLogin", false);

		initViews();

		clearAppSession();

		App.isLoginPageShown = true;
		App.isNetworkAvailable();
		
		instance = this;

		registerMainReceiver(isLoginMode);

		resetLoginState();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-arms onErrorResponse each time the screen returns to the foreground.
		errorHandled = false;
	}

	@Override
	protected void onDestroy() {
		// If finish has already unregistered the receiver, the helper catches the resulting
		// exception.
		unregisterMainReceiver();
		super.onDestroy();
	}
}
