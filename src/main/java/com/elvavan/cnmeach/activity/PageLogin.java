/*
 * Drives a phone-number sign-in and registration screen. initViews wires the views for either
 * password login or SMS-code registration, and a set of input handlers enables the send-code and
 * submit buttons only when the input looks plausible. Requests leave the page as package-scoped
 * broadcasts or Session calls. Answers come back through the overridden on...Result callbacks, the
 * receivers registered in onCreate and registerOAuthReceiver, and a Handler keyed by integer
 * message codes. State is shared through fields such as countdownSeconds, captchaPending,
 * resultHandled and the thirdPart values, and through App and TalreraService statics that this
 * page resets when it is created; finish and onDestroy undo the registrations, release the
 * SmsVerifier and drop queued handler messages.
 */
package com.elvavan.cnmeach.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.InputType;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.branch.activity.CreatePwdActivity;
import com.elvavan.cnmeach.branch.activity.MainActivity;
import com.elvavan.cnmeach.newpack.activity.ForgotPassActivity;
import com.elvavan.cnmeach.newpack.activity.SelectCountryAndNumActivity;
import com.elvavan.cnmeach.newpack.activity.WebViewActivity;
import com.elvavan.cnmeach.newpack.view.dialog.ConfirmDialog;
import com.elvavan.cnmeach.social.SocialFactory;
import com.elvavan.cnmeach.thirdparty.weixin.SmsListener;
import com.elvavan.cnmeach.thirdparty.weixin.SmsVerifier;
import com.elvavan.cnmeach.util.Analytics;
import com.elvavan.cnmeach.util.ArrayUtil;
import com.elvavan.cnmeach.util.StringUtils;
import com.elvavan.cnmeach.util.ToastManager;
import com.elvavan.cnmeach.view.ALEditText2;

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

import qq.OAuth;
import qq.OAuthCallback;
import sina.BugleShareHelper;
import sina.ShareCallback;

/**
 * The activity is also the click listener for most of its buttons, so onClick dispatches on the
 * view id of whatever was tapped.
 */
public class PageLogin extends BaseActivity implements View.OnClickListener {
	/**
	 * Link span used in the agreement text. It keeps the original link's range but draws it orange
	 * with no underline. When tapped, it logs an analytics event and opens the user agreement page
	 * instead of following its own URL.
	 */
	class URLSpanNoUnderline extends URLSpan {

		private String url = null;

		public URLSpanNoUnderline(String url) {
			super(url);
			this.url = url;
		}

		@Override
		public void onClick(View view) {
			// A null url skips both the tracking and the page. linkifyText always passes the URL
			// of the span it replaces.
			if (this.url != null) {
				Analytics.trackEvent(PageLogin.this, "VIEW_INSTRUCTION", null, null);
				openUserAgreement();
			}
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// super applies the default link colour and underline first, and the two lines below
			// override them, so this order has to stay.
			super.updateDrawState(ds);
			ds.setUnderlineText(false);
			ds.setColor(Color.parseColor("#FF8500"));
		}
	}

	/**
	 * Points at the most recently created page; it can be null, so code reading it from outside
	 * must check.
	 */
	public static PageLogin instance;
	private RelativeLayout rowQuickOne;
	private RelativeLayout rowQuickTwo;
	private RelativeLayout rowRegisterTop;
	private RelativeLayout rowDivider;

	/**
	 * Inflates the popup layout, caches its child views in the popup fields and returns the root
	 * without showing anything. The popup fields stay null until this has run, and each call
	 * attaches a new PopupConfirmListener.
	 */
	public View createPopupView() {
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupView = layoutInflater
				.inflate(R.layout.popup_login_title, null);
		this.popupTitleView = (TextView) popupView
				.findViewById(R.id.popup_title);
		this.popupLayout = (RelativeLayout) popupView
				.findViewById(R.id.popup_page);
		this.popupRowPhone = (RelativeLayout) popupView
				.findViewById(R.id.popup_phone);
		this.popupRowCode = (RelativeLayout) popupView
				.findViewById(R.id.popup_verify);
		this.popupInput = (EditText) popupView
				.findViewById(R.id.popup_edit_text);
		this.popupLabelA = (TextView) popupView.findViewById(R.id.popup_text01);
		this.popupLabelB = (TextView) popupView.findViewById(R.id.popup_text02);
		this.popupConfirmButton = (Button) popupView
				.findViewById(R.id.popup_button);
		this.popupConfirmButton.setOnClickListener(new PopupConfirmListener(
				this));
		return popupView;
	}

	RelativeLayout popupRowPhone;
	RelativeLayout popupRowCode;

	TextView popupTitleView;
	TextView popupLabelA;
	TextView popupLabelB;
	RelativeLayout popupLayout;
	Button popupConfirmButton;

	EditText popupInput;
	PopupWindow popupWindow;
	ALEditText2 accountInput;
	ALEditText2 passwordInput;
	CheckBox agreeCheckBox;
	EditText captchaInput;

	ImageView accountErrorIcon;

	RelativeLayout rowVerifyCode;
	ALEditText2 verifyCodeInput;

	TextView countryCodeText;
	private TextView countryNameText;
	Button loginButton;

	private Button closeButton;

	private Button backButton;

	private TextView titleText;

	private ImageView iconOne;

	private TextView quickLoginLabel;

	private ImageView loginModeIcon;

	private ImageView loginModeIconTwo;

	private TextView headerText;

	private TextView forgotPasswordText;

	/**
	 * Debounces every view routed through this listener: a click less than 3000 ms after the last
	 * accepted one is dropped. lastClickTime starts at 0, so the first click always passes.
	 */
	@Override
	public void onClick(View v) {
		long curTime = System.currentTimeMillis();
		// Example: an accepted click at t=10000 makes a click at t=12500 dropped (2500 < 3000),
		// while one at t=13000 passes. Dropped clicks don't move lastClickTime.
		if (curTime - this.lastClickTime < 3000L) {
			return;
		}
		this.lastClickTime = curTime;
		switch (v.getId()) {
		case R.id.btn_close:
			finish();
			break;
		case R.id.btn_back:
			// Starts a fresh PageLogin while this one still exists; that overlap is why onDestroy
			// clears instance only when it still points to itself.
			Intent intent = new Intent();
			intent.setClass(this, PageLogin.class);
			launchActivity(intent);
			break;
		case R.id.btn_exit:
			// Any exception from the shared inputMethodManager is printed and otherwise ignored.
			try {
				App.inputMethodManager.hideSoftInputFromWindow(
						backButton.getWindowToken(), 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 2131169021:
			onOptionOne();
			break;
		case 2131169022:
			onOptionTwo();
			break;
		case R.id.btn_register:
			doLogin();
			break;
		case R.id.tv_forgot_password_layout_phone:
			Analytics.trackEvent(this, "CLICK_FIND_PASSWORD", new String[] {
					"动作", }, new String[] { "点击" });
			openForgotPassword();
			break;

		// The buttons on the register layout re-register the oauth receiver before starting and
		// report the attempt with status "0". The sign-in variants further down skip both steps.
		case R.id.iv_register_sign_in_weichat:// 微信登录
			registerOAuthReceiver();
			startWeixinLogin();
			reportEvent("weixin", "0");
			break;
		case R.id.iv_register_sign_in_qq:// QQ登录
			registerOAuthReceiver();
			startQqLogin();
			reportEvent("qq", "0");
			break;
		case R.id.iv_register_sign_in_sina:// 新浪登录
			registerOAuthReceiver();
			startSinaLogin();
			reportEvent("sina", "0");
			break;
		case R.id.iv_sign_in_weichat:
			startWeixinLogin();
			break;
		case R.id.iv_sign_in_qq:
			startQqLogin();
			break;
		case R.id.iv_sign_in_sina:
			startSinaLogin();
			break;
		// Asks for a new captcha by broadcast rather than by a direct call.
		case R.id.iv_clear_captcha:
			Analytics.trackEvent(this, "REGISTER_CLICK_VERIFY_CODE", null, null);
			sendBroadcast(new Intent(BroadcastActions.ACTION_REQUEST_CAPTCHA));
			break;
		case R.id.fl_goto_country_list:// 选择国家时的点击事件
			// The request code is 0, but onActivityResult acts on result code 20 without checking
			// the request code.
			Intent mIntent = new Intent(this, SelectCountryAndNumActivity.class);
			startActivityForResult(mIntent, 0);
			break;
		case R.id.tv_send_code:
			onSendCodeClick();
			break;
		default:
			break;

		}
	}

	private void releaseResources() {
	}

	/**
	 * Drops the session cached on App and resets AppSessionUtil, so nothing from an earlier
	 * session stays on App.
	 */
	private void resetAppSession() {
		App.sessionInfo = null;
		AppSessionUtil.reset();
	}

	boolean accountValid;
	boolean captchaPending;

	/**
	 * Looks up and wires the views, then configures them for one of two layouts chosen by
	 * isLoginMode. onCreate must read that flag from the intent before calling this.
	 */
	private void initViews() {
		findViewById(R.id.btn_exit).setOnClickListener(this);

		this.headerText = (TextView) findViewById(R.id.sub_title);

		this.accountInput = ((ALEditText2) findViewById(R.id.account_input));
		this.accountInput.setInputType(InputType.TYPE_CLASS_PHONE);

		this.passwordInput = ((ALEditText2) findViewById(R.id.account_password));
		this.captchaInput = ((EditText) findViewById(R.id.account_captcha_code_input));
		this.captchaImageView = ((ImageView) findViewById(R.id.iv_clear_captcha));

		bindClickListener(captchaImageView, this);

		this.rowQuickOne = ((RelativeLayout) findViewById(R.id.rl_quick_login_one));
		this.rowQuickOne.setOnClickListener(this.quickOneListener);

		this.rowDivider = ((RelativeLayout) findViewById(R.id.rl_quick_login_line));

		this.rowVerifyCode = ((RelativeLayout) findViewById(R.id.rl_account_verify_code));
		this.accountErrorIcon = ((ImageView) findViewById(R.id.iv_account_error_divider));

		this.rowQuickTwo = ((RelativeLayout) findViewById(R.id.rl_quick_login_two));

		this.titleText = ((TextView) findViewById(R.id.login_info));
		this.rowRegisterTop = ((RelativeLayout) findViewById(R.id.rl_register_top));
		this.backButton = ((Button) findViewById(R.id.btn_back));
		backButton.setOnClickListener(this);
		this.loginButton = ((Button) findViewById(R.id.btn_submit));
		this.loginButton.setBackgroundResource(2130839919);
		// Submit starts disabled. refreshInputState, onActivityResult and the focus handlers
		// enable it once the verify code has exactly six characters.
		this.loginButton.setEnabled(false);
		this.loginButton.setOnClickListener(this.loginClickListener);
		this.closeButton = ((Button) findViewById(R.id.btn_close));
		this.closeButton.setOnClickListener(this);
		this.quickLoginLabel = ((TextView) findViewById(R.id.tv_quick_login_label));

		this.iconOne = ((ImageView) findViewById(R.id.iv_quick_login_one_icon));

		this.agreeCheckBox = ((CheckBox) findViewById(R.id.cb_agree));

		this.clearPasswordButton = ((ImageView) findViewById(R.id.iv_clear_password));

		this.loginModeIcon = ((ImageView) findViewById(R.id.iv_login_mode_icon));

		this.loginModeIconTwo = ((ImageView) findViewById(R.id.iv_login_mode_icon_two));

		this.registerButton = ((Button) findViewById(R.id.btn_register));
		this.registerButton.setOnClickListener(this);
		this.agreeCheckBox
				.setOnCheckedChangeListener(new AgreeCheckedListener(this));

		this.clearPasswordButton.setOnClickListener(new ClearPasswordListener(
				this));

		this.forgotPasswordText = ((TextView) findViewById(R.id.tv_forgot_password_layout_phone));
		this.forgotPasswordText.setOnClickListener(this);

		this.agreementText = ((TextView) findViewById(R.id.tv_agreement_layout_phone));

		setupView((View) findViewById(R.id.btn_close));

		setBackGestureEnabled(false);

		sendCodeButton = ((TextView) findViewById(R.id.tv_send_code));
		sendCodeButton.setOnClickListener(this);
		// Stays disabled until the number is long enough. The same methods that manage submit turn
		// it on.
		sendCodeButton.setEnabled(false);

		this.verifyCodeInput = ((ALEditText2) findViewById(R.id.account_verify_code_input));

		this.verifyCodeInput.setInputType(InputType.TYPE_CLASS_PHONE);

		bindClickListenerById(R.id.tv_register_from_mobile_one, this);

		// Login mode is password sign-in, so the verify-code row, both quick-login rows and the
		// agreement text are hidden.
		if (this.isLoginMode) {
			this.rowRegisterTop.setVisibility(8);
			this.titleText.setText(R.string.mobile_title);
			passwordInput.setHint(R.string.login_by_password);
			this.accountInput.setHint(R.string.mobile_phone_number);
			this.rowQuickOne.setVisibility(8);
			this.rowQuickTwo.setVisibility(8);

			hideView(this.rowVerifyCode);

			this.backButton.setText(R.string.old_user);

			this.loginModeIcon
					.setBackgroundResource(R.drawable.login_merge_qq_btn_bg);
			this.loginModeIconTwo
					.setBackgroundResource(R.drawable.login_merge_tow_qq_btn_bg);

			this.agreementText.setVisibility(View.GONE);

		} else {

			// Register mode attaches the focus listeners and text watchers only here, so the
			// button-state logic they drive runs only in this mode. The password-style sign-in
			// icons and register button are hidden, and the agreement text is built.
			headerText.setText(getString(R.string.old_user));

			if (!isPhoneLogin) {

				this.loginModeIcon
						.setBackgroundResource(R.drawable.login_registertow_btn_bg);
				this.accountInput.setHint(R.string.phone_number_hint);
			} else {
				this.loginModeIcon
						.setBackgroundResource(R.drawable.loginmod_btnbg);
				this.accountInput.setHint(R.string.mobile_no);
			}
			this.titleText.setText(R.string.login_by_sms);
			passwordInput.setHint(R.string.password_hint);

			passwordInput
					.setOnFocusChangeListener(new PasswordFocusListener(this));
			captchaInput.setOnFocusChangeListener(new CodeFocusListener(this));
			verifyCodeInput.setOnFocusChangeListener(new CaptchaFocusListener(
					this));

			this.accountInput.addTextChangedListener(new PhoneTextWatcher(this));

			this.verifyCodeInput.addTextChangedListener(new CodeTextWatcher(
					this));
			this.backButton.setVisibility(8);
			this.rowRegisterTop.setVisibility(0);
			this.forgotPasswordText.setVisibility(View.GONE);
			findViewById(R.id.iv_sign_in_sina).setVisibility(View.GONE);
			findViewById(R.id.iv_sign_in_weichat).setVisibility(View.GONE);
			findViewById(R.id.iv_sign_in_qq).setVisibility(View.GONE);
			findViewById(2131169027).setVisibility(View.GONE);
			registerButton.setVisibility(View.GONE);
			setupAgreementText();
			hideView(this.rowVerifyCode);
			// Clears the account and password fields and sets their hints again for the current
			// isPhoneLogin value.
			updateLoginMode();
		}
		switch (App.appFlavor) {
		case 1:
			findViewById(2131169020).setVisibility(View.INVISIBLE);
			findViewById(2131169023).setVisibility(View.INVISIBLE);
			break;

		default:
			findViewById(2131169020).setVisibility(View.INVISIBLE);
			findViewById(2131169023).setVisibility(View.INVISIBLE);
			break;
		}

		disableViewById(2131169027);
		findViewById(2131169021).setOnClickListener(this);
		findViewById(2131169022).setOnClickListener(this);
		findViewById(R.id.iv_sign_in_sina).setOnClickListener(this);
		findViewById(R.id.iv_sign_in_qq).setOnClickListener(this);
		findViewById(R.id.iv_sign_in_weichat).setOnClickListener(this);

		this.accountInput.setOnClickListener(new PhoneClickListener(this));

		this.passwordInput.setOnClickListener(new PasswordClickListener(this));

		this.captchaInput.setOnClickListener(new CaptchaClickListener(this));

		// The icon that calls startWeixinLogin stays hidden unless the package name matches one of
		// two listed names and the page is in login mode.
		hideViewById(R.id.iv_sign_in_weichat);
		if ("com.elvavan.cnmeach".equals(getPackageName())
				|| "com.elvavan.duimian".equals(getPackageName())) {
			if (this.isLoginMode) {
				showViewById(R.id.iv_sign_in_weichat);
			}
		}

		findViewById(R.id.iv_register_sign_in_weichat).setOnClickListener(this);
		findViewById(R.id.iv_register_sign_in_qq).setOnClickListener(this);
		findViewById(R.id.iv_register_sign_in_sina).setOnClickListener(this);

		hideViewById(R.id.iv_register_sign_in_weichat);
		// The matching register-layout icon is shown only for the first of those package names.
		if ("com.elvavan.cnmeach".equals(getPackageName())) {
			showViewById(R.id.iv_register_sign_in_weichat);
		}
		findViewById(R.id.rl_account_one_verify_code).setOnClickListener(this);
		findViewById(R.id.fl_goto_country_list).setOnClickListener(this);

		this.countryCodeText = (TextView) findViewById(R.id.country_num);
		this.countryNameText = (TextView) findViewById(R.id.country_name);

		// Seeds the country code and name from App's stored value; parsing and fallback happen in
		// setCountryFromCode.
		setCountryFromCode(App.getCountryCode());

		hideViewById(R.id.rl_account_one_verify_code);

	}

	/**
	 * Returns true when the account is invalid, so true means an error. With isPhoneLogin it
	 * checks StringUtils.isValidPhone, otherwise isValidEmail; an empty field gets its own
	 * message. Every failure shows a toast and reveals accountErrorIcon.
	 */
	private boolean validateAccount() {
		boolean hasError = false;
		String account = accountInput.getText().toString().trim();
		if (account.length() == 0) {
			if (!isPhoneLogin) {
				ToastManager.getInstance().show(getString(R.string.email_hint));
			} else {
				ToastManager.getInstance()
						.show(getString(R.string.mobile_no_hint));
			}
			accountErrorIcon.setImageResource(R.drawable.input_delete_btn);
			showView(accountErrorIcon);
			hasError = true;

		} else {
			if (!isPhoneLogin) {
				if (!StringUtils.isValidEmail(accountInput.getText().toString()
						.trim())) {
					ToastManager.getInstance().show(
							getString(R.string.login_email_invalid_msg));
					accountErrorIcon
							.setImageResource(R.drawable.input_delete_btn);
					showView(accountErrorIcon);
					hasError = true;
				}
			} else if (!StringUtils.isValidPhone(accountInput.getText()
					.toString().trim())) {
				ToastManager.getInstance().show(
						getString(R.string.mobile_no_invalid));
				accountErrorIcon.setImageResource(R.drawable.input_delete_btn);
				showView(accountErrorIcon);
				hasError = true;
			}

		}
		return hasError;
	}

	/**
	 * Sends a verification code only after the account and password pass every check. Each failure
	 * shows a toast and returns without sending.
	 */
	private void requestVerifyCode() {
		if (validateAccount()) {
			return;
		}
		String password = passwordInput.getText().toString().trim();
		if (password.length() == 0) {
			ToastManager.getInstance().show(
					getString(R.string.register_pass_hint));
			return;
		} else if (passwordInput.getText().toString().trim().length() < 6) {
			ToastManager.getInstance().show(
					getString(R.string.password_too_short_msg));
			return;
		}
		password = passwordInput.getText().toString().trim();
		// The literal "123456" and any password made of one repeated character, such as "aaaaaa",
		// are both refused.
		if (password.equals("123456") || isAllSameChar(password)) {
			ToastManager.getInstance().show(
					getString(R.string.registerDifferentPwd));
			return;
		}
		// Email accounts go out as a package-scoped broadcast with an "email" extra. Phone numbers
		// go straight to Session.sendVerifyCode.
		if (!isPhoneLogin) {
			Intent sendMailIntent = new Intent();
			sendMailIntent.setAction(BroadcastActions.ACTION_SEND_EMAIL);
			sendMailIntent.setPackage(getPackageName());
			sendMailIntent.putExtra("email", accountInput.getText().toString()
					.trim());
			sendBroadcast(sendMailIntent);
		} else {
			Session.getInstance().sendVerifyCode(
					accountInput.getText().toString().trim());
		}
	}

	/**
	 * LinkMovementMethod is set before linkifyText runs. With a movement method set, TextView
	 * keeps its text as a Spannable, which the cast in linkifyText needs.
	 */
	private void setupAgreementText() {
		this.agreementText.setText(Html
				.fromHtml(getString(R.string.stupid_chinese_instruction)));
		this.agreementText.setMovementMethod(LinkMovementMethod.getInstance());
		linkifyText(this.agreementText);
	}

	private void resetInput(EditText input) {
	}

	/**
	 * Replaces each URLSpan with a URLSpanNoUnderline over the same start and end, so the links
	 * keep their position but change their look and click behaviour.
	 */
	private void linkifyText(TextView textView) {
		Spannable spans = (Spannable) textView.getText();

		// getSpans returns an array, so removing spans inside the loop doesn't change what the
		// loop visits.
		Object[] urls = spans.getSpans(0, spans.length(), URLSpan.class);

		for (Object object : urls) {
			URLSpan uRLSpan = (URLSpan) object;

			int start = spans.getSpanStart(uRLSpan);

			int end = spans.getSpanEnd(uRLSpan);

			spans.removeSpan(uRLSpan);

			spans.setSpan(new URLSpanNoUnderline(uRLSpan.getURL()), start,
					end, 0);

			// Colour 0 is fully transparent in ARGB, so the link has no visible background.
			BackgroundColorSpan span = new BackgroundColorSpan(0);
			spans.setSpan(span, start, end, 0);
		}
		// Setting the edited text again makes the view draw the replaced spans.
		textView.setText(spans);
	}

	/**
	 * Opens WebViewActivity with a WebConfig in the "config" extra. Its URL is
	 * App.webConfig.baseUrl with App.getUrlSuffix() appended.
	 */
	final void openUserAgreement() {
		Intent toRecharge = new Intent();
		toRecharge.setClass(this, WebViewActivity.class);
		WebConfig config = new WebConfig();
		config.setTitle(getString(R.string.app_permission));
		config.setUrl(App.webConfig.baseUrl + App.getUrlSuffix());
		toRecharge.putExtra("config", config);
		launchActivity(toRecharge);
	}

	private void openForgotPassword() {
		Intent passIntent = new Intent(this, ForgotPassActivity.class);
		launchActivity(passIntent);
	}

	/**
	 * Checks the fields in order (account not empty, password not empty, password at least 6
	 * characters), focusing the first bad field. It then broadcasts a login request and starts the
	 * lock screen and handler timers.
	 */
	private void doLogin() {

		ArrayUtil.dismissKeyboard(this);
		// Returns silently when App isn't ready; the user sees no message in that case.
		if (!App.isReady())
			return;
		if (this.accountInput.getText().toString().trim().length() == 0) {
			ToastManager.getInstance().show(
					getString(R.string.email_hint));
			this.accountInput.requestFocus();
			return;
		}
		if (this.passwordInput.getText().toString().trim().length() == 0) {
			ToastManager.getInstance().show(getString(R.string.register_pass_hint));
			this.passwordInput.requestFocus();
			return;
		}
		if (this.passwordInput.getText().toString().trim().length() < 6) {
			ToastManager.getInstance().show(
					getString(R.string.password_too_short_msg));
			this.passwordInput.requestFocus();
			return;
		}
		// A fresh UserInfo replaces the current user and is saved before the login result is
		// known.
		App.currentUser = new UserInfo();
		ProfileHelper.saveProfile(App.currentUser);
		App.sessionManager.setLoginType(1);
		App.loginPending = false;
		// The broadcast is limited to this package and carries the trimmed "name" and "pwd"
		// extras.
		Intent loginIntent = new Intent();
		loginIntent.setAction(BroadcastActions.ACTION_LOGIN);
		loginIntent.setPackage(getPackageName());
		loginIntent.putExtra("name", this.accountInput.getText().toString()
				.trim());
		loginIntent.putExtra("pwd", this.passwordInput.getText().toString()
				.trim());
		App.loginInProgress = true;
		sendBroadcast(loginIntent);

		// Leaves the login type value 55, country code, country name and account on App statics
		// for code outside this page.
		App.pendingType = 55;
		App.pendingCountryCode = this.countryCodeText.getText().toString()
				.trim();
		App.pendingCountryName = this.countryNameText.getText().toString()
				.trim();
		App.pendingAccount = this.accountInput.getText().toString().trim();

		startLockScreen();
		// Message 4 is sent at once, and message 5 follows after 15 seconds unless something
		// removes it first, for example cancelPendingMessages.
		this.handler.sendEmptyMessage(4);
		this.handler.sendEmptyMessageDelayed(5, 15000L);
		// getCurrentFocus can return null; the resulting exception is caught and printed.
		try {
			App.inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(), 0);
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	/**
	 * Validates the phone number and SMS code, then registers the account with the number prefixed
	 * by the country digits, and shows the lock screen.
	 */
	final void submitPhoneVerify() {
		ArrayUtil.dismissKeyboard(this);
		if (!App.isReady())
			return;
		if (this.accountInput.getText().toString().trim().length() == 0) {
			ToastManager.getInstance().show(
					getString(R.string.mobile_no_hint));
			this.accountInput.requestFocus();
			return;
		}

		String userName = accountInput.getText().toString().trim();
		String password = this.verifyCodeInput.getText().toString().trim();
		String countryNum = this.countryCodeText.getText().toString().trim();

		if (password.length() == 0) {
			ToastManager.getInstance().show(
					getString(R.string.input_code_hint));
			this.verifyCodeInput.requestFocus();
			return;
		} else {
			String account = this.accountInput.getText().toString().trim();

			// For "+86" the number must pass StringUtils.isChinaMobile; for any other code, or an
			// empty one, the general isValidPhone check applies.
			if (!TextUtils.isEmpty(countryNum) && countryNum.equals("+86")) {

				if (!StringUtils.isChinaMobile(account)) {
					ToastManager.getInstance().show(
							getString(R.string.mobile_no_invalid));
					this.accountInput.requestFocus();
					return;
				}
			} else {
				if (!StringUtils.isValidPhone(account)) {
					ToastManager.getInstance().show(
							getString(R.string.mobile_no_invalid));
					this.accountInput.requestFocus();
					return;
				}

			}
			// Removes every "+" and prepends the digits. Example: code "+1" and number "5551234"
			// give the user name "15551234".
			String cNum = this.countryCodeText.getText().toString().trim();
			if (cNum.contains("+")) {
				cNum = cNum.replace("+", "");
			}
			StringBuilder sb = new StringBuilder();

			sb.append(cNum.trim());
			sb.append(userName);
			String tempUsername = sb.toString();
			// Passes the SMS code as the password argument, with true as the third argument.
			Session.getInstance().registerAccount(tempUsername, password, true);
			startLockScreen();
			try {
				App.inputMethodManager.hideSoftInputFromWindow(
						getCurrentFocus().getWindowToken(), 0);
			} catch (Exception localException) {
				localException.printStackTrace();
			}
		}
	}

	/**
	 * Removes queued handler messages 0, 1, 2, 4, 5, 6 and 7 so none of them fire after finish,
	 * which calls this.
	 */
	final void cancelPendingMessages() {
		this.handler.removeMessages(1);
		this.handler.removeMessages(5);
		this.handler.removeMessages(0);
		this.handler.removeMessages(2);
		this.handler.removeMessages(4);
		this.handler.removeMessages(6);
		this.handler.removeMessages(7);
	}

	/**
	 * Unregisters loginReceiver. Both finish and onDestroy call this, so the second call throws
	 * because the receiver is already gone; the exception is caught and printed.
	 */
	private void unregisterSmsReceiver() {
		try {
			unregisterReceiver(this.loginReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Picks the next screen. If App.isFirstRun is false, or it is true but App.showGuide is false,
	 * MainActivity opens with "first" and "from_register" set to true. Only a first run with
	 * showGuide opens GuideActivity. The same flag is added in every branch.
	 */
	final void goToMain() {
		Intent lastIntent = new Intent();
		if (!App.isFirstRun) {
			lastIntent.addFlags(67108864);
			lastIntent.setClass(this, MainActivity.class);
			lastIntent.putExtra("first", true);
			lastIntent.putExtra("from_register", true);
		} else if (App.showGuide) {
			lastIntent.addFlags(67108864);
			lastIntent.setClass(this, GuideActivity.class);
		} else {
			lastIntent.addFlags(67108864);
			lastIntent.setClass(this, MainActivity.class);
			lastIntent.putExtra("first", true);
			lastIntent.putExtra("from_register", true);
		}

		launchActivity(lastIntent);
	}

	private void onOptionOne() {
	}

	private void onOptionTwo() {
	}

	ImageView captchaImageView;
	Bitmap captchaBitmap;

	/**
	 * Phone login is the default, so the email branches run only after this flag is set to false.
	 */
	boolean isPhoneLogin = true;
	private final String tag = "PageLogin";
	/**
	 * Registered in onCreate for the result actions and unregistered through
	 * unregisterSmsReceiver.
	 */
	private BroadcastReceiver loginReceiver = new LoginEventReceiver(this);
	private long lastClickTime;

	Handler handler = new LoginHandler(this);
	private TextView registerButton;

	ImageView clearPasswordButton;

	private TextView agreementText;
	/**
	 * Registered only when a register-layout third-party button is tapped; see
	 * registerOAuthReceiver.
	 */
	private BroadcastReceiver oauthReceiver = new ShowInputTask(this);

	private OAuthCallback userInfoCallback = new FooterClickListener(this);
	private OAuthCallback oauthCallback = new RecordFooterClickListener(this);

	private final int TYPE_0 = 0;

	private final int TYPE_1 = 1;

	private final int TYPE_2 = 2;

	private final int TYPE_3 = 3;

	private final int TYPE_4 = 4;

	private final int TYPE_5 = 5;

	private final int TYPE_6 = 6;

	private final int TYPE_7 = 7;

	private final int TYPE_8 = 8;

	private final int TYPE_9 = 9;

	OAuth oauthHelper;

	com.weibo.sdk.android.net.g weiboAuth = new RaceStartTask(this);

	BugleShareHelper shareHelper;

	private ShareCallback shareCallback = new ShowAnimationListener(this);

	TextView sendCodeButton;

	private String pendingToken = "";

	private Date lastSendTime = null;

	private String lastVerifyCode = "";

	final private String defaultPassword = "123456";

	final private String retryFailedMarker = "retryfailed";

	/**
	 * Splits a value such as "Canada+1" at its first "+" into the code "+1" and the name "Canada".
	 * A null or empty value keeps the default string resources.
	 */
	private void setCountryFromCode(String paramString) {
		String countryCode = getString(R.string.default_country_num);
		String countryName = getString(R.string.default_country_name);
		try {
			if (!TextUtils.isEmpty(paramString)) {
				if (paramString.trim().indexOf("+") != -1) {
					countryCode = paramString.substring(paramString.trim()
							.indexOf("+"));
				}
				// With no "+", indexOf gives -1 and substring(0, -1) throws. The catch then
				// restores both defaults, so a code with no name is never shown.
				countryName = paramString.substring(0, paramString.trim()
						.indexOf("+"));
			}

		} catch (Exception e) {
			countryCode = getString(R.string.default_country_num);
			countryName = getString(R.string.default_country_name);
		}
		this.countryCodeText.setText(countryCode);

		this.countryNameText.setText(countryName);
	}

	/**
	 * Keeps the dialog in confirmDialog, unlike showMessageDialog, which only holds it locally.
	 */
	private void showInfoDialog(String paramString) {
		this.confirmDialog = ConfirmDialog.createDialog(this, false);
		this.confirmDialog.setMessage(paramString);
		this.confirmDialog.show();
	}

	private void showMessageDialog(String message) {
		ConfirmDialog dialog = ConfirmDialog.createDialog(this, false);
		dialog.setMessage(message);
		dialog.show();
	}

	/**
	 * When closeOnConfirm is true, the dialog can't be dismissed with back; the flag is also
	 * handed to ErrorDialogListener.
	 */
	private void showErrorDialog(String message, boolean closeOnConfirm) {
		this.confirmDialog = ConfirmDialog.createDialog(this, false);
		this.confirmDialog.setMessage(message);
		if (closeOnConfirm) {
			this.confirmDialog.setCancelable(false);
		}
		this.confirmDialog.setConfirmListener(new ErrorDialogListener(this,
				closeOnConfirm));
		this.confirmDialog.show();
	}

	/**
	 * Handles the mobile login answer only once per resume. Code 0 sets resultHandled, so later
	 * answers are ignored until onResume clears it.
	 */
	@Override
	public void onMobileLoginResult(NetResponse paramNetResponse) {
		super.onMobileLoginResult(paramNetResponse);
		if (this.resultHandled) {
			return;
		}

		int code = paramNetResponse.getCode();

		// The lock screen stops for every code, including codes with no case below, which show
		// nothing.
		stopLockScreen();

		// The status string reported for every failure case below.
		String timeStr = "15";

		switch (code) {
		case 0:
			this.resultHandled = true;
			break;
		case 508:
			showInfoDialog(getString(R.string.phone_verify_code_error));
			reportEvent("mobile", timeStr);
			break;
		case 851:
			showInfoDialog(getString(R.string.phone_verify_code_timeout));
			reportEvent("mobile", timeStr);
			break;
		case 510:
			showInfoDialog(getString(R.string.mobile_no_invalid));
			reportEvent("mobile", timeStr);
			break;
		case 852:
			showInfoDialog(getString(R.string.mobile_no_does_not_exist));
			reportEvent("mobile", timeStr);
			break;
		default:
			break;
		}
	}

	/**
	 * Any thirdPartType other than 6 goes to EnterPersonInfoActivity with the third-party extras
	 * and the password. Type 6 completes the login here instead and broadcasts
	 * ACTION_THIRD_PARTY_LOGIN.
	 */
	private void continueRegistration(String password) {
		if (this.thirdPartType != 6) {
			Intent enterInfoIntent = new Intent();
			enterInfoIntent.setClass(this, EnterPersonInfoActivity.class);
			enterInfoIntent.putExtra("third_part_type", this.thirdPartType);
			enterInfoIntent.putExtra("third_part_token", this.thirdPartToken);
			enterInfoIntent.putExtra("third_part_uid", this.thirdPartUid);
			enterInfoIntent.putExtra("third_part_nickname",
					this.thirdPartNickname);
			enterInfoIntent.putExtra("third_part_gender", this.thirdPartGender);
			enterInfoIntent.putExtra("register_pwd", password);

			launchActivity(enterInfoIntent);
		} else {
			// A null password leaves the current user's password as it was.
			if (password != null) {
				App.currentUser.setPassword(password);
			}
			this.thirdPartRegistered = true;
			// Requires loginUser to have been set before this branch runs.
			App.currentUser.setUserId(this.loginUser.getUserId());
			App.currentUser.setNickname(this.loginUser.getNickname());

			App.loginPending = false;

			// Reads Calendar fields 1, 2 and 5, subtracting 17 from the first and adding 1 to the
			// second. The values are joined with hyphens without zero padding.
			int year = Calendar.getInstance().get(1) - 17;
			int month = Calendar.getInstance().get(2) + 1;
			int day = Calendar.getInstance().get(5);

			String birthday = year + "-" + month + "-" + day;

			App.currentUser.setBirthday(birthday);

			Intent loginIntent = new Intent(
					BroadcastActions.ACTION_THIRD_PARTY_LOGIN);

			loginIntent.setPackage(getPackageName());
			loginIntent.putExtra("login_type", 6);
			loginIntent.putExtra("third_part_uid", this.thirdPartUid);
			App.sessionManager.setLoginType(6);

			sendBroadcast(loginIntent);
		}
	}

	/**
	 * A success means code 0 and isSuccess both true; that case posts handler message 2. Every
	 * other combination removes message 1, shows the error icon, clears captchaPending, shows a
	 * dialog and reports status "10".
	 */
	@Override
	public void onSendCodeResult(NetResponse result) {
		super.onSendCodeResult(result);
		int code = result.getCode();
		this.lastSuccess = result.isSuccess();
		String timeStr = "10";

		switch (code) {
		case 0:
			// Code 0 without success gets the verify-code error message. Any non-zero code gets
			// the invalid-number message instead.
			if (this.lastSuccess) {
				this.handler.sendEmptyMessage(2);
			} else {
				this.handler.removeMessages(1);
				this.accountErrorIcon
						.setImageResource(R.drawable.input_delete_btn);
				showView(this.accountErrorIcon);
				this.captchaPending = false;
				showInfoDialog(getString(R.string.phone_verify_code_error));
				reportEvent("mobile", timeStr);
			}
			break;
		default:
			this.handler.removeMessages(1);
			this.accountErrorIcon.setImageResource(R.drawable.input_delete_btn);
			showView(this.accountErrorIcon);
			this.captchaPending = false;
			showInfoDialog(getString(R.string.mobile_no_invalid));
			reportEvent("mobile", timeStr);
			break;
		}
	}

	/**
	 * On code 0, opens CreatePwdActivity with the country digits plus the number as "phone", and
	 * the code as "code". On any other code, it shows a mapped error and reports status "16".
	 */
	@Override
	public void onCheckCodeResult(NetResponse result) {
		super.onCheckCodeResult(result);
		stopLockScreen();

		if (result.getCode() == 0) {
			Intent createPwdIntent = new Intent(this, CreatePwdActivity.class);
			// Same prefixing as submitPhoneVerify: "+1" and "5551234" become "15551234".
			String cNum = this.countryCodeText.getText().toString().trim();
			if (cNum.contains("+")) {
				cNum = cNum.replace("+", "");
			}
			createPwdIntent.putExtra("phone",
					cNum.trim() + this.accountInput.getText().toString().trim());
			createPwdIntent.putExtra("code", this.verifyCodeInput.getText()
					.toString().trim());
			launchActivity(createPwdIntent);
		} else {

			String errorMsg = getString(R.string.mobile_no_invalid);

			boolean finishFlag = false;

			switch (result.getCode()) {
			case 509:
				errorMsg = getString(R.string.verify_code_error);
				break;
			// In this callback 852 means the phone is already registered, and the dialog is made
			// non-cancelable through the closeOnConfirm flag.
			case 852:
				errorMsg = getString(R.string.phone_already_register);
				finishFlag = true;
				break;
			case 855:
				errorMsg = getString(R.string.verify_code_attempt_overflow);
				break;
			default:
				break;
			}

			showErrorDialog(errorMsg, finishFlag);
			reportEvent("mobile", "16");
		}
	}

	/**
	 * Forwards every result to the share and OAuth helpers if they exist; they are created only by
	 * startSinaLogin and startQqLogin.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (this.shareHelper != null) {
			this.shareHelper.onActivityResult(requestCode, resultCode, data);
		}

		if (this.oauthHelper != null) {
			this.oauthHelper.onActivityResult(requestCode, resultCode, data);
		}

		// Result code 20 carries the picked "country" in its extras. data must be non-null here,
		// then the button states are recomputed with the same rules as refreshInputState.
		if (resultCode == 20) {
			Bundle mBundle = data.getExtras();
			String mKey = mBundle.getString("country");
			setCountryFromCode(mKey);

			String phone = this.accountInput.getText().toString().trim();
			String code = this.verifyCodeInput.getText().toString().trim();

			if (phone.length() > 0) {
				String cNum = this.countryCodeText.getText().toString().trim();
				if (!TextUtils.isEmpty(cNum) && cNum.equals("+86")) {
					// Under "+86" the send button turns on only for exactly 11 characters; any
					// other country code accepts any non-empty number.
					if (phone.length() == 11) {
						if (this.countdownSeconds == 120) {
							this.sendCodeButton
									.setBackgroundResource(R.drawable.common_small_btn_bg);
							this.sendCodeButton.setEnabled(true);
						}
					} else if (this.countdownSeconds == 120) {
						this.sendCodeButton
								.setBackgroundResource(R.drawable.common_small_btn_bg_off);
						this.sendCodeButton.setEnabled(false);
					}

				} else if (this.countdownSeconds == 120) {
					this.sendCodeButton
							.setBackgroundResource(R.drawable.common_small_btn_bg);
					this.sendCodeButton.setEnabled(true);
				}
				// Submit is enabled only when the code has exactly six characters; both longer and
				// shorter codes disable it.
				if (code.length() > 6 || code.length() < 6) {
					this.loginButton.setBackgroundResource(R.drawable.login_btn_bg_gray);
					this.loginButton.setEnabled(false);
				} else {
					this.loginButton.setBackgroundResource(R.drawable.login_btn_bg);
					this.loginButton.setEnabled(true);
				}
			} else {
				if (this.countdownSeconds == 120) {
					this.sendCodeButton
							.setBackgroundResource(R.drawable.common_small_btn_bg_off);
					this.sendCodeButton.setEnabled(false);
				}
				this.loginButton.setBackgroundResource(R.drawable.login_btn_bg_gray);
				this.loginButton.setEnabled(false);
			}
		}
	}

	/**
	 * Clears the captcha state (flag, recycled bitmap, input text and error icon), then recomputes
	 * both buttons. The send button is touched only while countdownSeconds still equals 120; any
	 * other value leaves it as it is.
	 */
	final void refreshInputState() {
		this.captchaPending = false;
		if (this.captchaBitmap != null) {
			this.captchaBitmap.recycle();
			this.captchaBitmap = null;
		}
		this.captchaInput.setText("");
		hideView(this.accountErrorIcon);

		String phone = this.accountInput.getText().toString().trim();
		String code = this.verifyCodeInput.getText().toString().trim();

		if (phone.length() > 0) {
			String cNum = this.countryCodeText.getText().toString().trim();
			if (!TextUtils.isEmpty(cNum) && cNum.equals("+86")) {
				// Example: with "+86", a 10-character number turns the send button off and an
				// 11-character number turns it on.
				if (phone.length() == 11) {
					if (this.countdownSeconds == 120) {
						this.sendCodeButton
								.setBackgroundResource(R.drawable.common_small_btn_bg);
						this.sendCodeButton.setEnabled(true);
					}
				} else if (this.countdownSeconds == 120) {
					this.sendCodeButton
							.setBackgroundResource(R.drawable.common_small_btn_bg_off);
					this.sendCodeButton.setEnabled(false);
				}

			} else if (this.countdownSeconds == 120) {
				this.sendCodeButton
						.setBackgroundResource(R.drawable.common_small_btn_bg);
				this.sendCodeButton.setEnabled(true);
			}
			if (code.length() > 6 || code.length() < 6) {
				this.loginButton.setBackgroundResource(R.drawable.login_btn_bg_gray);
				this.loginButton.setEnabled(false);
			} else {
				this.loginButton.setBackgroundResource(R.drawable.login_btn_bg);
				this.loginButton.setEnabled(true);
			}
		} else {
			if (this.countdownSeconds == 120) {
				this.sendCodeButton
						.setBackgroundResource(R.drawable.common_small_btn_bg_off);
				this.sendCodeButton.setEnabled(false);
			}
			this.loginButton.setBackgroundResource(R.drawable.login_btn_bg_gray);
			this.loginButton.setEnabled(false);
		}
	}

	/**
	 * Both branches clear the account and password text. The phone branch also hides the
	 * verify-code row and uses the phone hint.
	 */
	private void updateLoginMode() {
		if (!isPhoneLogin) {
			this.loginModeIcon
					.setBackgroundResource(R.drawable.login_registertow_btn_bg);
			this.accountInput.setHint(2131298502);
			setTextById(2131166284, 2131299706);
			this.headerText.setText(R.string.old_user);
			this.accountInput.setText("");
			this.passwordInput.setText("");
		} else {
			this.loginModeIcon.setBackgroundResource(R.drawable.loginmod_btnbg);
			this.accountInput.setHint(R.string.mobile_no);
			this.accountInput.setText("");
			hideViewById(R.id.rl_account_verify_code);
			this.headerText.setText(R.string.old_user);
			setTextById(2131166284, 2131299722);
			this.passwordInput.setText("");
		}
	}

	/**
	 * An empty number, or a "+86" number that fails isChinaMobile, only shows a warning. Any other
	 * non-empty number opens the confirmation dialog.
	 */
	private void onSendCodeClick() {
		String phone = this.accountInput.getText().toString().trim();
		if (phone.length() > 0) {
			String cNum = this.countryCodeText.getText().toString().trim();
			if (!TextUtils.isEmpty(cNum) && cNum.equals("+86")) {
				if (!StringUtils.isChinaMobile(phone)) {
					ToastManager.getInstance().showWarning(
							getString(R.string.mobile_no_invalid));
				} else {
					showSendCodeDialog();
				}
			} else {
				showSendCodeDialog();
			}
		} else {
			ToastManager.getInstance().showWarning(
					getString(R.string.mobile_no_invalid));
		}
	}

	// Shows the full number with its country code before the code is sent
	private void showSendCodeDialog() {
		// The dialog is shown before its content view is set, and its window is then given a
		// transparent drawable.
		Dialog dialog = new Dialog(this);
		dialog.show();
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.setContentView(2130903182);
		WindowManager.LayoutParams attributes = dialog.getWindow()
				.getAttributes();
		dialog.getWindow().setGravity(17);
		attributes.width = -1;
		attributes.height = -2;
		dialog.getWindow().setAttributes(attributes);
		Button cancelButton = (Button) dialog.getWindow().findViewById(
				2131166215);
		Button confirmButton = (Button) dialog.getWindow().findViewById(
				2131166220);
		((TextView) dialog.getWindow().findViewById(2131166219))
				.setText(this.countryCodeText.getText().toString().trim()
						+ this.accountInput.getText().toString().trim());
		cancelButton.setOnClickListener(new CodeDialogCancelListener(this,
				dialog));
		confirmButton.setOnClickListener(new CodeDialogConfirmListener(this,
				dialog));
	}

	private boolean thirdPartRegistered = false;
	UserInfo loginUser;

	/**
	 * Reads getState rather than getCode. Only 0 updates the current user: status 1 plus the
	 * stored third-party nickname and uid. Every outcome, including errors, is shown through
	 * showSuccess.
	 */
	@Override
	public void onThirdPartyBindResult(NetResponse response) {
		super.onThirdPartyBindResult(response);
		int code = response.getState();
		if (code == 801) {
			ToastManager.getInstance().showSuccess(
					getString(R.string.server_load_error));
		} else if (code == 0) {
			App.currentUser.setStatus(1);
			App.currentUser.setThirdPartyNickname(this.thirdPartNickname);
			App.currentUser.setThirdPartyUid(this.thirdPartUid);
			ToastManager.getInstance().showSuccess(
					getString(R.string.loading_data_processing));
		} else {
			ToastManager.getInstance().showSuccess(
					getString(R.string.server_load_error));
		}
	}

	/**
	 * Focus gained on a live page with a valid account sets accountValid and sends a code. Losing
	 * focus, or focusing while finishing, clears accountValid. Focus on an invalid account leaves
	 * the flag unchanged.
	 */
	private void onAccountFocus(boolean focusState) {
		if (focusState && !isFinishing()) {
			if (!validateAccount()) {
				this.accountValid = true;
				if (!isPhoneLogin) {
					Intent sendMailIntent = new Intent();
					sendMailIntent.setAction(BroadcastActions.ACTION_SEND_EMAIL);
					sendMailIntent.setPackage(getPackageName());
					sendMailIntent.putExtra("email", accountInput.getText()
							.toString().trim());
					sendBroadcast(sendMailIntent);
				} else {
					Session.getInstance().sendVerifyCode(
							this.accountInput.getText().toString().trim());
				}
			}
		} else {
			this.accountValid = false;
		}

	}

	/**
	 * On focus, requests a code unless a captcha is already pending with its bitmap loaded. It
	 * then recomputes submit from the code and account.
	 */
	private void onCodeFocusChanged(boolean focusState) {
		if (focusState && !isFinishing()) {
			if (captchaPending) {
				if (captchaBitmap == null) {
					requestVerifyCode();
				}
			} else {
				requestVerifyCode();
			}

		}

		String code = this.verifyCodeInput.getText().toString().trim();
		String account = this.accountInput.getText().toString().trim();
		if ((!TextUtils.isEmpty(code)) && (!TextUtils.isEmpty(account))) {
			String cNum;
			if (account.length() > 0) {
				cNum = this.countryCodeText.getText().toString().trim();
				if (!TextUtils.isEmpty(cNum) && cNum.equals("+86")) {
					if (account.length() == 11) {
						this.loginButton.setBackgroundResource(R.drawable.login_btn_bg);
						this.loginButton.setEnabled(true);
					} else {
						this.loginButton.setBackgroundResource(R.drawable.login_btn_bg);
						this.loginButton.setEnabled(true);
					}

				} else {
					this.loginButton.setBackgroundResource(R.drawable.login_btn_bg);
					this.loginButton.setEnabled(true);
				}
			}
		} else {
			this.loginButton.setBackgroundResource(R.drawable.login_btn_bg_gray);
			this.loginButton.setEnabled(false);
		}
		// This last block alone decides the end state: submit ends up enabled exactly when the
		// code has six characters, whatever the blocks above set.
		if (code.length() != 6) {
			this.loginButton.setBackgroundResource(R.drawable.login_btn_bg_gray);
			this.loginButton.setEnabled(false);
		} else {
			this.loginButton.setBackgroundResource(R.drawable.login_btn_bg);
			this.loginButton.setEnabled(true);
		}
	}

	// True when every character equals the one after it
	private boolean isAllSameChar(String password) {
		// An empty or one-character string returns true. "aaa" returns true and "aab" returns
		// false at the first mismatch.
		for (int i = 0; i < password.length(); i++) {
			if (i != password.length() - 1) {
				if (password.charAt(i) == password.charAt(i + 1)) {
					continue;
				} else {
					return false;
				}
			} else {
				return true;
			}
		}
		return true;
	}

	/**
	 * Applies the same submit-button rules as onCodeFocusChanged, without requesting a code.
	 */
	private void onPhoneFocusChanged(boolean focusState) {
		if (focusState) {
			isFinishing();
		}

		String code = this.verifyCodeInput.getText().toString().trim();
		String account = this.accountInput.getText().toString().trim();
		if ((!TextUtils.isEmpty(code)) && (!TextUtils.isEmpty(account))) {
			String cNum;
			if (account.length() > 0) {
				cNum = this.countryCodeText.getText().toString().trim();
				if (!TextUtils.isEmpty(cNum) && cNum.equals("+86")) {
					if (account.length() == 11) {
						this.loginButton.setBackgroundResource(R.drawable.login_btn_bg);
						this.loginButton.setEnabled(true);
					} else {
						this.loginButton.setBackgroundResource(R.drawable.login_btn_bg);
						this.loginButton.setEnabled(true);
					}

				} else {
					this.loginButton.setBackgroundResource(R.drawable.login_btn_bg);
					this.loginButton.setEnabled(true);
				}
			}
		} else {
			this.loginButton.setBackgroundResource(R.drawable.login_btn_bg_gray);
			this.loginButton.setEnabled(false);
		}
		if (code.length() != 6) {
			this.loginButton.setBackgroundResource(R.drawable.login_btn_bg_gray);
			this.loginButton.setEnabled(false);
		} else {
			this.loginButton.setBackgroundResource(R.drawable.login_btn_bg);
			this.loginButton.setEnabled(true);
		}
	}

	String countryText = "";

	int thirdPartType = 1;

	String thirdPartUid = "";

	String thirdPartNickname = "";

	String thirdPartGender = "";

	String thirdPartSecret = "";

	String thirdPartToken = "";

	String pendingNickname = "";

	boolean isDefaultMode = true;

	private final int RETRY_INTERVAL_MS = 1000;

	private final int COUNTDOWN_SECONDS = 120;

	/**
	 * Starts at 120, the same as COUNTDOWN_SECONDS. The button-state methods touch the send button
	 * only while it still holds that value.
	 */
	int countdownSeconds = 120;

	Runnable countdownTask = new CountdownTask(this);

	/**
	 * Set when a mobile login answer with code 0 is handled, and reset in onResume.
	 */
	private boolean resultHandled = false;

	/**
	 * Read from the "isLogin" intent extra in onCreate; it selects the layout configured in
	 * initViews.
	 */
	boolean isLoginMode = false;

	private View.OnClickListener quickOneListener = new QuickLoginClickListener(
			this);

	private View.OnClickListener loginClickListener = new SubmitClickListener(
			this);

	String inviteCode = "";

	/**
	 * Posts handler message 4 now and message 5 after 30 seconds, then broadcasts
	 * ACTION_THIRD_PARTY_BIND with the type and uid.
	 */
	public void notifyThirdPartyLogin(int type, String uid) {
		this.handler.sendEmptyMessage(4);
		this.handler.sendEmptyMessageDelayed(5, 30000L);

		Intent loginIntent = new Intent(BroadcastActions.ACTION_THIRD_PARTY_BIND);
		loginIntent.setPackage(getPackageName());

		loginIntent.putExtra("third_part_type", type);
		loginIntent.putExtra("third_part_uid", uid);
		sendBroadcast(loginIntent);
	}

	private SmsListener smsListener = new SmsResultListener(this);

	private SmsVerifier smsVerifier;

	private boolean lastSuccess = false;

	/**
	 * Creates a new OAuth helper on every call and authorizes with scope "all". onActivityResult
	 * forwards results to whichever helper was created last.
	 */
	private void startQqLogin() {
		this.oauthHelper = SocialFactory.createOAuth(this);

		this.oauthHelper.setCallback(this.oauthCallback);

		this.oauthHelper.authorize(this, "all", this.oauthCallback);
	}

	/**
	 * Precondition: startQqLogin must already have created oauthHelper, otherwise this call
	 * throws.
	 */
	final void fetchQqUserInfo() {
		this.oauthHelper.requestApi(this, "get_simple_userinfo", false,
				this.userInfoCallback);
	}

	public void sendVerifyCodeBroadcast(String verifyCode) {
		Intent sendCodeIntent = new Intent(BroadcastActions.ACTION_REQUEST_CODE);
		sendCodeIntent.setPackage(getPackageName());
		sendCodeIntent.putExtra("code", verifyCode);
		sendBroadcast(sendCodeIntent);
	}

	/**
	 * Releases any previous SmsVerifier before creating the next one, so repeated taps never leave
	 * two attached. The new verifier uses the application context, and finish releases it.
	 */
	public void startWeixinLogin() {
		if (this.smsVerifier != null) {
			this.smsVerifier.release();
			this.smsVerifier = null;
		}
		this.smsVerifier = new SmsVerifier(getApplicationContext());
		this.smsVerifier.setListener(this.smsListener);
		this.smsVerifier.attach(this);
	}

	/**
	 * Creates a new share helper on every call; it receives activity results through
	 * onActivityResult.
	 */
	private void startSinaLogin() {
		this.shareHelper = SocialFactory.createShare(this);

		this.shareHelper.authorize(this, this.shareCallback);
	}

	/**
	 * The order matters here. isLoginMode must be read before initViews, which branches on it. The
	 * static session state is cleared only after the result receiver is registered.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.trackPage(this, "PageLogin");

		App.loginInProgress = false;

		setContentLayout(R.layout.activity_login_header);

		this.isLoginMode = getIntent().getBooleanExtra("isLogin", false);

		initViews();

		resetAppSession();

		App.isPageActive = true;

		// The return value is not used here.
		App.isReady();

		// Static reference to the live page. finish and onDestroy set it back to null.
		instance = this;

		registerEventReceiver(this.isLoginMode);

		clearSessionState();
	}

	/**
	 * Clears the static TalreraService session and connection state and marks the profile logged
	 * out, so the page starts disconnected.
	 */
	private void clearSessionState() {
		TalreraService.pendingSession = null;
		TalreraService.sessionId = 0L;

		TalreraService.sessionActive = false;
		if (TalreraService.serviceTypes != null) {
			TalreraService.serviceTypes.connectionState = new ConnectionState();
			TalreraService.serviceTypes.userInfo = null;
			TalreraService.serviceTypes.resetState();
			TalreraService.serviceTypes.disconnect();
		}
		ProfileHelper.setLoggedIn(false);
	}

	/**
	 * Registers loginReceiver for the six result and error actions. The isLogin argument doesn't
	 * change the filter.
	 */
	private void registerEventReceiver(boolean isLogin) {
		IntentFilter actions = new IntentFilter();
		actions.addAction(BroadcastActions.ACTION_REGISTER_RESULT);
		actions.addAction(BroadcastActions.ACTION_VERIFY_RESULT);
		actions.addAction(BroadcastActions.ACTION_LOGIN_RESULT);
		actions.addAction(BroadcastActions.ACTION_ERROR);
		actions.addAction(BroadcastActions.ACTION_SMS_RESULT);
		actions.addAction(BroadcastActions.ACTION_THIRD_PARTY_RESULT);
		registerReceiver(this.loginReceiver, actions);
	}

	/**
	 * Unregisters first so repeated taps leave a single registration. On the first call the
	 * unregister throws, and that exception is printed.
	 */
	private void registerOAuthReceiver() {
		try {
			unregisterReceiver(this.oauthReceiver);
		} catch (Exception localException1) {
			localException1.printStackTrace();
		}
		IntentFilter oauthActions = new IntentFilter(
				BroadcastActions.ACTION_CONNECT_STATUS);
		oauthActions.addAction(BroadcastActions.ACTION_SERVER_RESPONSE);

		registerReceiver(this.oauthReceiver, oauthActions);
	}

	private void unregisterOAuthReceiver() {
		try {
			unregisterReceiver(this.oauthReceiver);
		} catch (Exception localException1) {
			localException1.printStackTrace();
		}
	}

	/**
	 * Lets onMobileLoginResult handle answers again each time the page returns to the foreground.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		this.resultHandled = false;
	}

	@Override
	protected void onDestroy() {
		// Clears the static handle only if it still points here, since a newer PageLogin may have
		// replaced it.
		if (PageLogin.instance == this) {
			PageLogin.instance = null;
		}
		unregisterSmsReceiver();
		unregisterOAuthReceiver();
		super.onDestroy();
	}

	/**
	 * All cleanup runs in one try, so an exception in an early step skips the remaining steps but
	 * still reaches super.finish. Unregistering here and again in onDestroy relies on the catch
	 * blocks in those helpers.
	 */
	@Override
	public void finish() {
		try {
			PageLogin.instance = null;
			if (this.smsVerifier != null) {
				this.smsVerifier.release();
				this.smsVerifier = null;
			}
			App.inputMethodManager.hideSoftInputFromWindow(
					this.backButton.getWindowToken(), 0);
			unregisterSmsReceiver();
			unregisterOAuthReceiver();
			releaseResources();
			cancelPendingMessages();
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		super.finish();
	}
}
