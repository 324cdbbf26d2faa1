/*
 * Runs a login screen with three password tabs (phone number with country code, account name,
 * email) and weixin, QQ and Sina sign-in buttons. onCreate registers mainReceiver, then initViews
 * binds the widgets and shows the tab for loginMode; tab clicks change loginMode and refreshTabs
 * swaps the visible layouts. login checks the current tab's fields, resets the shared App user
 * state and broadcasts a LOGIN intent with name and pwd, posting handler messages for the request
 * and a delayed response. Social buttons re-register thirdPartyReceiver and start the matching SDK
 * helper, while sendThirdPartyLogin and onLoginSuccess broadcast the social user's id and profile
 * onward.
 */
package com.elvavan.cnmeach.branch.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltenor.view.image.AutoBgButton;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.activity.GuideActivity;
import com.elvavan.cnmeach.activity.PageLogin;
import com.elvavan.cnmeach.newpack.activity.ForgotPassActivity;
import com.elvavan.cnmeach.newpack.activity.SelectCountryAndNumActivity;
import com.elvavan.cnmeach.newpack.util.navigation.activity.ActivityNavigator;
import com.elvavan.cnmeach.newpack.view.dialog.ConfirmDialog;
import com.elvavan.cnmeach.thirdparty.SocialFactory;
import com.elvavan.cnmeach.util.Analytics;
import com.elvavan.cnmeach.util.InputMethodUtils;
import com.elvavan.cnmeach.util.StringUtils;
import com.elvavan.cnmeach.util.ToastManager;
import com.elvavan.cnmeach.view.ALEditText2;
import com.elvavan.cnmeach.view.EditorActionListener;
import com.elvavan.cnmeach.weixin.login.SmsListener;
import com.elvavan.cnmeach.weixin.login.SmsVerifier;

import java.util.Calendar;

import net.dalrira.BroadcastActions;
import net.dalrira.ProfileHelper;
import net.dalrira.UserInfo;
import share.ShareCallback;
import share.ShareHelper;
import social.AuthHelper;
import social.SocialCallback;

/**
 * Listens for clicks on every button and for the keyboard action on all six text inputs, which all
 * end in onLoginAction.
 */
public class NewPageLonin extends BaseActivity implements View.OnClickListener, EditorActionListener {

	private TextView loginButton; // 用户名登录按钮
	private ALEditText2 accountInput; // 用户名输入框
	private ALEditText2 passwordInput; // 密码输入框

	private AutoBgButton emailLoginButton; // 邮箱登录按钮
	private TextView emailForgotPasswordText; // 邮箱登录 - 忘记密码

	private TextView forgotPasswordText; // 忘记密码
	private TextView backToLoginText; // 返回登录页

	private ImageView loginTabIcon1;
	private ImageView loginTabIcon2;
	private ImageView loginTabIcon3;

	// Country / area picker section.
	private RelativeLayout countryPickerLayout;
	private TextView countryNameText;
	private TextView countryCodeText;

	// Phone login inputs and actions.
	private ALEditText2 phoneInput;
	private ALEditText2 phonePasswordInput;
	private AutoBgButton phoneLoginButton;
	private TextView phoneForgotPasswordText;
	private ImageView loginTabIcon4;
	private ALEditText2 emailInput;
	private ALEditText2 emailPasswordInput;
	/**
	 * Time in ms of the last accepted click. It starts at 0, so the first click always passes the
	 * 3000 ms guard in onClick.
	 */
	private long lastClickTime;
	/**
	 * Codes posted to handler. Each login path sends MSG_LOGIN_REQUEST at once and
	 * MSG_LOGIN_RESPONSE after a delay; cancelTimeouts removes these two and the two weixin codes.
	 */
	private final int MSG_LOGIN_REQUEST = 4;
	private final int MSG_LOGIN_RESPONSE = 5;
	private final int MSG_PROMPT_WEIXIN_RESULT = 6;
	private final int MSG_PROMPT_WEIXIN_FAILED = 7;
	private final int MSG_ALERT_RESULT = 8;
	private final String KEY_FAIL = "retryfailed";

	/**
	 * Third-party type read by onLoginSuccess. 6 takes the userProfile branch, 4 also sets
	 * App.thirdPartyLoggedIn, and any other value uses nickname and pendingAvatar.
	 */
	int loginType = 1;
	UserInfo userProfile;
	/**
	 * Sent as third_part_uid in the THIRD_PARTY_REGISTER broadcast. It starts as an empty string
	 * rather than null, as do the other profile strings below.
	 */
	String thirdPartyUid = "";
	String nickname = "";
	String pendingAvatar = "";
	String thirdPartyUnionId = "";
	String thirdPartyAccessToken = "";
	String thirdPartyExtra = "";
	/**
	 * Tab modes. loginMode starts at MODE_ACCOUNT, and in every switch on it any unknown value
	 * falls through to the phone branch.
	 */
	private final int MODE_COUNTRY_PHONE = 55;
	private final int MODE_ACCOUNT = 56;
	private final int MODE_EMAIL = 57;
	private int loginMode = MODE_ACCOUNT;
	/**
	 * Set to true only in the type-6 branch of onLoginSuccess.
	 */
	boolean registeredViaThirdParty = false;

	/**
	 * 微信第三方登录
	 */
	private SmsVerifier weixinHelper;

	AuthHelper qqHelper;

	ShareHelper sinaHelper;

	/**
	 * Shared by the password and third-party paths. A delayed MSG_LOGIN_RESPONSE stays queued
	 * until it fires or cancelTimeouts removes it.
	 */
	Handler handler = new LoginHandler(this);

	/**
	 * Registered for retry, success and failure in registerBroadcastReceivers; thirdPartyReceiver
	 * is registered only once a social button is pressed.
	 */
	private BroadcastReceiver mainReceiver = new LoginResultReceiver(this);

	private BroadcastReceiver thirdPartyReceiver = new ThirdPartyLoginReceiver(this);

	/**
	 * 微信回复结果处理
	 */
	private SmsListener weixinListener = new WeixinLoginListener(this);

	/**
	 * 拉取qq用户信息回调
	 */
	private SocialCallback userInfoCallback = new QqUserInfoCallback(this);

	/**
	 * QQ 登录回调
	 */
	private SocialCallback qqLoginListener = new QqLoginCallback(this);

	/**
	 * 新浪请求回调
	 */
	com.weibo.sdk.android.net.g sinaRequestListener = new SinaRequestListener(this);

	/**
	 * 新浪登录
	 */
	private ShareCallback sinaCallback = new SinaLoginCallback(this);

	/**
	 * Checks the fields of the tab in loginMode and, if all pass, starts one password login. The
	 * method is synchronized, so two calls on the same activity cannot interleave their writes to
	 * the shared App fields.
	 */
	private synchronized void login(int mode) {

		// Hides the keyboard first so any error toast below is not covered by it.
		InputMethodUtils.hide(this);

		Intent baseIntent = new Intent();

		String countryName;

		String countryCode;

		// Each failed check shows a toast, focuses the offending field and breaks out of the
		// switch, so nothing is broadcast and no handler message is posted.
		switch (loginMode) {
		case MODE_ACCOUNT:
			if (accountInput.getText().toString().trim().length() == 0) {
				ToastManager.getInstance().show(getString(R.string.label_null_jid));
				accountInput.requestFocus();
				break;
			}

			if (passwordInput.getText().toString().trim().length() == 0) {
				ToastManager.getInstance().show(getString(R.string.label_null_pwd));
				passwordInput.requestFocus();
				break;
			}

			// The length is taken after trim: "12345" is rejected, while " 123456 " passes and is
			// sent as "123456".
			if (passwordInput.getText().toString().trim().length() < 6) {
				ToastManager.getInstance().show(getString(R.string.label_pwd_limitation));
				passwordInput.requestFocus();
				break;
			}

			// Replaces App.currentUser with a fresh UserInfo before the broadcast, so profile data
			// from an earlier session does not carry into this attempt.
			App.currentUser = new UserInfo();
			ProfileHelper.init(App.currentUser);
			App.loginConfig.setLoginType(1);
			App.loggedIn = false;
			App.isPhoneLogin = false;
			baseIntent.setAction(BroadcastActions.LOGIN);
			baseIntent.putExtra("name", accountInput.getText().toString().trim());
			baseIntent.putExtra("pwd", passwordInput.getText().toString().trim());
			// Restricting the intent to this package keeps name and pwd inside the app's own
			// receivers.
			baseIntent.setPackage(getPackageName());
			sendBroadcast(baseIntent);
			resetLoginState();
			handler.sendEmptyMessage(MSG_LOGIN_REQUEST);
			// A 15 s delay for password logins; the third-party paths use 30 s.
			handler.sendEmptyMessageDelayed(MSG_LOGIN_RESPONSE, 15000);
			ActivityNavigator.onLoginStarted(this);
			App.lastLoginMode = MODE_ACCOUNT;
			break;
		case MODE_EMAIL:
			if (emailInput.getText().toString().trim().length() == 0) {
				ToastManager.getInstance().show(getString(R.string.label_null_jid));
				emailInput.requestFocus();
				break;
			}
			// Format is checked only after the emptiness check, so an empty field gets the "null"
			// message rather than the format message.
			if (!StringUtils.isEmail(emailInput.getText().toString().trim())) {
				ToastManager.getInstance().show(getString(R.string.address_main_toast3));
				emailInput.requestFocus();
				break;
			}

			if (emailPasswordInput.getText().toString().trim().length() == 0) {
				ToastManager.getInstance().show(getString(R.string.label_null_pwd));
				emailPasswordInput.requestFocus();
				break;
			}

			if (emailPasswordInput.getText().toString().trim().length() < 6) {
				ToastManager.getInstance().show(getString(R.string.label_pwd_limitation));
				emailPasswordInput.requestFocus();
				break;
			}
			App.currentUser = new UserInfo();
			ProfileHelper.init(App.currentUser);
			App.loginConfig.setLoginType(1);
			App.loggedIn = false;
			App.isPhoneLogin = false;
			baseIntent.setAction(BroadcastActions.LOGIN);
			baseIntent.putExtra("name", emailInput.getText().toString().trim());
			baseIntent.putExtra("pwd", emailPasswordInput.getText().toString().trim());
			baseIntent.setPackage(getPackageName());
			sendBroadcast(baseIntent);
			resetLoginState();
			handler.sendEmptyMessage(MSG_LOGIN_REQUEST);
			handler.sendEmptyMessageDelayed(MSG_LOGIN_RESPONSE, 15000);
			ActivityNavigator.onLoginStarted(this);
			App.lastLoginMode = MODE_EMAIL;
			// Only the email tab also stores the address it logged in with.
			App.lastLoginEmail = emailInput.getText().toString().trim();
			break;
		case MODE_COUNTRY_PHONE:
		default:
			if (phoneInput.getText().toString().trim().length() == 0) {
				ToastManager.getInstance().show(getString(R.string.phone_null));
				phoneInput.requestFocus();
				break;
			}

			// Turns the picker's "+86" style code into "86". replace removes every "+", not only
			// the leading one.
			countryCode = countryCodeText.getText().toString().trim();
			if (countryCode.startsWith("+")) {
				countryCode = countryCode.replace("+", "");
			}

			// Number format is checked only for code 86; other codes accept any non-empty number.
			if ("86".equals(countryCode) && !StringUtils.isPhoneNumber(phoneInput.getText().toString().trim())) {
				ToastManager.getInstance().show(getString(R.string.phone_format_error));
				phoneInput.requestFocus();
				break;
			}

			if (phonePasswordInput.getText().toString().trim().length() == 0) {
				ToastManager.getInstance().show(getString(R.string.label_null_pwd));
				phonePasswordInput.requestFocus();
				break;
			}
			if (phonePasswordInput.getText().toString().trim().length() < 6) {
				ToastManager.getInstance().show(getString(R.string.label_pwd_limitation));
				phonePasswordInput.requestFocus();
				break;
			}

			App.currentUser = new UserInfo();
			ProfileHelper.init(App.currentUser);
			App.loginConfig.setLoginType(1);
			App.loggedIn = false;
			App.isPhoneLogin = true;
			baseIntent.setAction(BroadcastActions.LOGIN);
			// The country code is prefixed straight onto the number with no separator: code "+86"
			// and number "12345" give name "8612345".
			baseIntent.putExtra("name", countryCode + phoneInput.getText().toString().trim());
			baseIntent.putExtra("pwd", phonePasswordInput.getText().toString().trim());
			baseIntent.setPackage(getPackageName());
			sendBroadcast(baseIntent);
			resetLoginState();
			handler.sendEmptyMessage(MSG_LOGIN_REQUEST);
			handler.sendEmptyMessageDelayed(MSG_LOGIN_RESPONSE, 15000);
			// Records the country and number in App alongside the mode so they can be read back
			// later.
			countryName = countryNameText.getText().toString().trim();
			App.lastLoginMode = MODE_COUNTRY_PHONE;
			App.lastCountryCode = countryCode;
			App.lastCountryName = countryName;
			App.lastPhoneNumber = phoneInput.getText().toString().trim();

			ActivityNavigator.onLoginStarted(this);
			break;
		}

	}

	// Used by the login callbacks in this package.
	static void showMessageFor(NewPageLonin activity, String message) {
		// Opens a ConfirmDialog with the message through the private showMessage, for callers that
		// hold only an activity reference.
		activity.showMessage(message);
	}

	/**
	 * Shows the layout and selected icon for loginMode and hides the other two; unlike initViews
	 * it does not clear or prefill any text.
	 */
	private void refreshTabs() {
		switch (loginMode) {
		case MODE_ACCOUNT:
			hideView(R.id.page_login_login2_layout);
			hideView(R.id.page_email_login_layout);
			showView(R.id.page_phone_login_layout);
			loginTabIcon1.setBackgroundResource(R.drawable.login_phone_unselect);
			loginTabIcon2.setBackgroundResource(R.drawable.login_account_select);
			loginTabIcon3.setBackgroundResource(R.drawable.login_email_unselect);
			accountInput.setHint(getString(R.string.new_user_name));
			break;
		case MODE_EMAIL:
			hideView(R.id.page_login_login2_layout);
			hideView(R.id.page_phone_login_layout);
			showView(R.id.page_email_login_layout);
			loginTabIcon1.setBackgroundResource(R.drawable.login_phone_unselect);
			loginTabIcon2.setBackgroundResource(R.drawable.login_account_unselect);
			loginTabIcon3.setBackgroundResource(R.drawable.login_email_select);
			emailInput.setHint(getString(R.string.address_main_post_email_prompt));
			break;
		case MODE_COUNTRY_PHONE:
		default:
			showView(R.id.page_login_login2_layout);
			hideView(R.id.page_phone_login_layout);
			hideView(R.id.page_email_login_layout);
			loginTabIcon1.setBackgroundResource(R.drawable.login_phone_selected);
			loginTabIcon2.setBackgroundResource(R.drawable.login_account_unselect);
			loginTabIcon3.setBackgroundResource(R.drawable.login_email_unselect);
			break;
		}
	}

	private void openForgotPassword() {
		openActivity(new Intent(this, ForgotPassActivity.class));
	}

	/**
	 * Removes pending login and weixin messages; MSG_ALERT_RESULT is not removed and stays queued.
	 */
	final void cancelTimeouts() {
		handler.removeMessages(MSG_LOGIN_RESPONSE);
		handler.removeMessages(MSG_LOGIN_REQUEST);
		handler.removeMessages(MSG_PROMPT_WEIXIN_RESULT);
		handler.removeMessages(MSG_PROMPT_WEIXIN_FAILED);
	}

	/**
	 * Opens GuideActivity only when both App.guideEnabled and App.showGuide are true; every other
	 * case opens MainActivity with "first" and "from_register" set. CLEAR_TOP is set in every
	 * branch.
	 */
	final void goToHome() {
		Intent intent = new Intent();
		if (!App.guideEnabled) {
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClass(this, MainActivity.class);
			intent.putExtra("first", true);
			intent.putExtra("from_register", true);
		} else {
			if (App.showGuide) {
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setClass(this, GuideActivity.class);
			} else {
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setClass(this, MainActivity.class);
				intent.putExtra("first", true);
				intent.putExtra("from_register", true);
			}
		}
		openActivity(intent);
	}

	/**
	 * Unregistering first drops any earlier registration, so repeated social clicks do not stack
	 * registrations. The catch covers the first press, when the receiver was never registered.
	 */
	private void resetThirdPartyReceiver() {

		if (thirdPartyReceiver != null) {
			try {
				unregisterReceiver(thirdPartyReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		IntentFilter intentFilter = new IntentFilter(BroadcastActions.THIRD_PARTY_AUTH_RESULT);
		intentFilter.addAction(BroadcastActions.THIRD_PARTY_ACCOUNT_RESULT);
		intentFilter.addAction(BroadcastActions.THIRD_PARTY_LOGIN_ERROR);
		registerReceiver(thirdPartyReceiver, intentFilter);
	}

	/**
	 * Creates a new helper on each call and passes qqLoginListener both as the stored callback and
	 * to login with the "all" scope.
	 */
	private void startQqLogin() {
		qqHelper = SocialFactory.createAuthHelper(this);
		qqHelper.setCallback(qqLoginListener);
		qqHelper.login(this, "all", qqLoginListener);
	}

	/**
	 * Requires startQqLogin to have run first, since qqHelper is only assigned there.
	 */
	final void requestQqUserInfo() {
		qqHelper.requestUserInfo(this, "get_simple_userinfo", false, userInfoCallback);
	}

	/**
	 * A new helper per press; its result arrives through onActivityResult, which forwards to
	 * sinaHelper.
	 */
	private void startSinaLogin() {
		sinaHelper = SocialFactory.createShareHelper(this);
		sinaHelper.authorize(this, sinaCallback);
	}

	// Used by the login callbacks in this package.
	static void completeLogin(NewPageLonin activity, String userId) {
		// Routes to the private onLoginSuccess so a callback object can finish a third-party login
		// with the id it received.
		activity.onLoginSuccess(userId);
	}

	private void showMessage(String message) {

		// The false flag is passed through to ConfirmDialog.create unchanged.
		ConfirmDialog dialog = ConfirmDialog.create(this, false);
		dialog.setMessage(message);
		dialog.show();
	}


	/**
	 * Fills App.currentUser from the third-party data and broadcasts THIRD_PARTY_REGISTER.
	 * App.loggedIn is set to false in both branches, and a null userId keeps the id already on
	 * App.currentUser.
	 */
	private void onLoginSuccess(String userId) {

		if (loginType != 6) {
			if (userId != null)
				App.currentUser.setUserId(userId);
			App.currentUser.setNickname(nickname);
			App.currentUser.setAvatar(pendingAvatar);
			// Default birthday: 17 years before today.
			int nYear = Calendar.getInstance().get(Calendar.YEAR);
			int nMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
			int nDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
			String strDate = (nYear - 17) + "-" + nMonth + "-" + nDay;
			App.currentUser.setBirthday(strDate);
			App.loggedIn = false;

			// Sends the current loginType and uid, and records the same type in App.loginConfig
			// before broadcasting.
			Intent it = new Intent(BroadcastActions.THIRD_PARTY_REGISTER);
			it.putExtra("login_type", loginType);
			it.putExtra("third_part_uid", thirdPartyUid);
			it.setPackage(getPackageName());
			App.loginConfig.setLoginType(loginType);
			sendBroadcast(it);
			if (loginType == 4) {
				App.thirdPartyLoggedIn = true;
			}
		} else {
			if (userId != null)
				App.currentUser.setUserId(userId);
			registeredViaThirdParty = true;
			// userProfile must be set before this branch runs; its nickname and avatar are used
			// instead of the nickname and pendingAvatar fields.
			App.currentUser.setNickname(userProfile.getNickname());
			App.currentUser.setAvatar(userProfile.getAvatar());
			// Default birthday: 17 years before today.
			int nYear = Calendar.getInstance().get(Calendar.YEAR);
			int nMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
			int nDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
			String strDate = (nYear - 17) + "-" + nMonth + "-" + nDay;
			App.currentUser.setBirthday(strDate);
			App.loggedIn = false;

			Intent it = new Intent(BroadcastActions.THIRD_PARTY_REGISTER);
			it.putExtra("login_type", 6);
			it.putExtra("third_part_uid", thirdPartyUid);
			// Only the type-6 branch sends the union id.
			it.putExtra("third_part_unionid", thirdPartyUnionId);
			it.setPackage(getPackageName());
			App.loginConfig.setLoginType(6);
			sendBroadcast(it);
		}
	}

	@Override
	public void releaseResources() {
		super.releaseResources();

		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered; the catch logs it so the rest of the cleanup still runs.
		try {
			unregisterReceiver(mainReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// thirdPartyReceiver is registered only after a social button press, so it may not be
		// registered here.
		if (thirdPartyReceiver != null) {
			try {
				unregisterReceiver(thirdPartyReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onLoginAction() {
		// Called for the keyboard action on any input and starts a login for the active tab.
		if (loginMode == MODE_COUNTRY_PHONE)
			login(MODE_COUNTRY_PHONE);
		else if (loginMode == MODE_EMAIL)
			login(MODE_EMAIL);
		else
			login(MODE_ACCOUNT);
	}

	@Override
	public void onEditorCancel() {

	}

	/**
	 * Posts the same request and timeout messages as login, with a 30 s delay, then broadcasts the
	 * social type, uid and union id within this package.
	 */
	public void sendThirdPartyLogin(int thirdPartLoginType, String socialUserID, String unionID) {
		handler.sendEmptyMessage(MSG_LOGIN_REQUEST);
		handler.sendEmptyMessageDelayed(MSG_LOGIN_RESPONSE, 30000);
		Intent intent = new Intent(BroadcastActions.THIRD_PARTY_LOGIN);
		intent.putExtra("third_part_type", thirdPartLoginType);
		intent.putExtra("third_part_uid", socialUserID);
		intent.putExtra("third_part_unionid", unionID);
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}

	@Override
	protected void initViews(View root) {

		super.initViews(root);

		// Binds every widget and attaches this activity as click and editor listener, then shows
		// the tab for loginMode.
		forgotPasswordText = (TextView) findViewById(R.id.forgot_pw_in_login_text);
		loginButton = (TextView) findViewById(R.id.page_login_button);
		// The numeric id is also matched in onClick, where it opens PageLogin and finishes this
		// screen.
		backToLoginText = (TextView) findViewById(2131168369);
		accountInput = (ALEditText2) findViewById(R.id.page_login_jid);
		passwordInput = (ALEditText2) findViewById(R.id.page_login_pwd);
		setClickListener(loginButton, this);
		setClickListener(forgotPasswordText, this);
		setClickListener(backToLoginText, this);
		setClickListenerById(R.id.overseas_login_text, this);
		passwordInput.setALEditorActionListener(this);
		accountInput.setALEditorActionListener(this);

		setClickListenerById(2131165536, this);
		setClickListenerById(2131165537, this);
		// Social login buttons: weixin, qq, sina.
		setClickListenerById(2131168365, this);
		setClickListenerById(2131168366, this);
		setClickListenerById(2131168367, this);
		// The weixin button is only shown in these builds.
		hideView(2131168365);
		if ("com.elvavan.cnmeach".equals(getPackageName()) || "com.elvavan.duimian".equals(getPackageName())) {
			showView(2131168365);
		}

		loginTabIcon1 = (ImageView) findViewById(R.id.page_login_register_zone);
		loginTabIcon2 = (ImageView) findViewById(R.id.page_login_register_registe);
		loginTabIcon3 = (ImageView) findViewById(R.id.page_login_register_weixin);

		setClickListener(loginTabIcon1, this);
		setClickListener(loginTabIcon2, this);
		setClickListener(loginTabIcon3, this);

		countryPickerLayout = (RelativeLayout) findViewById(R.id.rl_country);
		setClickListener(countryPickerLayout, this);
		countryNameText = (TextView) findViewById(R.id.tv_country_name);
		countryCodeText = (TextView) findViewById(R.id.tv_country_code);

		phoneInput = (ALEditText2) findViewById(R.id.et_phone_number);
		phonePasswordInput = (ALEditText2) findViewById(R.id.et_password);
		phoneInput.setALEditorActionListener(this);
		phonePasswordInput.setALEditorActionListener(this);

		phoneLoginButton = (AutoBgButton) findViewById(R.id.btn_phone_login);
		phoneForgotPasswordText = (TextView) findViewById(R.id.tv_forgot_password);
		setClickListener(phoneLoginButton, this);
		setClickListener(phoneForgotPasswordText, this);

		loginTabIcon4 = (ImageView) findViewById(R.id.page_login_register_phone_number);
		emailInput = (ALEditText2) findViewById(R.id.et_email);
		emailPasswordInput = (ALEditText2) findViewById(R.id.et_email_password);
		emailLoginButton = (AutoBgButton) findViewById(R.id.btn_email_login);
		emailForgotPasswordText = (TextView) findViewById(R.id.tv_forgot_password_email);
		emailInput.setALEditorActionListener(this);
		emailPasswordInput.setALEditorActionListener(this);
		setClickListener(emailForgotPasswordText, this);
		setClickListener(emailLoginButton, this);

		// At creation loginMode is MODE_ACCOUNT, but each branch prefills only its own input from
		// the shared "lastLoginUserId" preference and clears the other two.
		switch (loginMode) {
		case MODE_ACCOUNT:
			hideView(R.id.page_login_login2_layout);
			hideView(R.id.page_email_login_layout);
			showView(R.id.page_phone_login_layout);
			loginTabIcon1.setBackgroundResource(R.drawable.login_phone_unselect);
			loginTabIcon2.setBackgroundResource(R.drawable.login_account_select);
			loginTabIcon3.setBackgroundResource(R.drawable.login_email_unselect);
			// Places the cursor after the prefilled text; an absent key gives "" and position 0.
			accountInput.setText(App.preferences.getString("lastLoginUserId", ""));
			accountInput.setSelection(App.preferences.getString("lastLoginUserId", "").length());
			emailInput.setText("");
			phoneInput.setText("");
			break;
		case MODE_EMAIL:
			hideView(R.id.page_login_login2_layout);
			hideView(R.id.page_phone_login_layout);
			showView(R.id.page_email_login_layout);
			loginTabIcon1.setBackgroundResource(R.drawable.login_phone_unselect);
			loginTabIcon2.setBackgroundResource(R.drawable.login_account_unselect);
			loginTabIcon3.setBackgroundResource(R.drawable.login_email_select);
			emailInput.setHint(getString(R.string.address_main_post_email_prompt));
			emailInput.setText(App.preferences.getString("lastLoginUserId", ""));
			emailInput.setSelection(App.preferences.getString("lastLoginUserId", "").length());
			phoneInput.setText("");
			accountInput.setText("");
			break;
		case MODE_COUNTRY_PHONE:
		default:
			showView(R.id.page_login_login2_layout);
			hideView(R.id.page_phone_login_layout);
			hideView(R.id.page_email_login_layout);
			loginTabIcon1.setBackgroundResource(R.drawable.login_phone_selected);
			loginTabIcon2.setBackgroundResource(R.drawable.login_account_unselect);
			loginTabIcon3.setBackgroundResource(R.drawable.login_email_unselect);
			phoneInput.setText(App.preferences.getString("lastLoginUserId", ""));
			phoneInput.setSelection(App.preferences.getString("lastLoginUserId", "").length());
			emailInput.setText("");
			accountInput.setText("");

			break;
		}

	}

	/**
	 * 启动微信第三方登录流程
	 */
	public void startWeixinLogin() {
		// Releases any helper left from an earlier press before creating a new one on the
		// application context.
		if (weixinHelper != null) {
			weixinHelper.release();

			weixinHelper = null;
		}
		weixinHelper = new SmsVerifier(getApplicationContext());
		weixinHelper.setListener(weixinListener);
		weixinHelper.start(this);

	}

	/**
	 * Like sendThirdPartyLogin but with no union id extra.
	 */
	public void sendThirdPartyUid(int thirdPartLoginType, String socialUserID) {
		handler.sendEmptyMessage(MSG_LOGIN_REQUEST);
		handler.sendEmptyMessageDelayed(MSG_LOGIN_RESPONSE, 30000);
		Intent intent = new Intent(BroadcastActions.THIRD_PARTY_LOGIN);
		intent.putExtra("third_part_type", thirdPartLoginType);
		intent.putExtra("third_part_uid", socialUserID);
		intent.putExtra("third_part_uid", socialUserID);
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}

	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	protected void registerBroadcastReceivers() {
		super.registerBroadcastReceivers();

		// Listens for retry, success and failure of the password login; registered once in
		// onCreate and removed in releaseResources.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BroadcastActions.LOGIN_RETRY);
		intentFilter.addAction(BroadcastActions.LOGIN_SUCCESS);
		intentFilter.addAction(BroadcastActions.LOGIN_FAILED);
		registerReceiver(mainReceiver, intentFilter);
	}

	@Override
	public void onTextChanged(String newText) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Forwards every result to whichever SDK helpers exist so their authorization flows can
		// complete.
		if (sinaHelper != null) {
			sinaHelper.onActivityResult(requestCode, resultCode, data);
		}
		if (qqHelper != null) {
			qqHelper.onActivityResult(requestCode, resultCode, data);
		}

		// Only result code 20 is handled, whatever the request code; its "country" extra holds the
		// picker's choice.
		switch (resultCode) {
		case 20:
			Bundle bundle = data.getExtras();
			String temp = bundle.getString("country");

			String countryCode = "";
			String countryName = temp;
			// The returned value is the country name followed by "+code".
			if (!TextUtils.isEmpty(temp)) {
				// For "China+86" the index of "+" is 5, so the code becomes "+86" and the name
				// "China".
				int temp_idx = temp.trim().indexOf("+");
				if (temp_idx != -1) {
					countryCode = temp.substring(temp.trim().indexOf("+"));
				}

				countryName = temp.substring(0, temp.trim().indexOf("+"));

			}
			countryNameText.setText(countryName);
			countryCodeText.setText(countryCode);

			break;
		default:
			break;
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// When initViews prefilled the account field, focus moves straight to the password field.
		if (accountInput.getText().toString().length() > 0) {
			passwordInput.requestFocus();
		}
	}

	@Override
	public void onClick(View arg0) {

		// Ignores clicks within 3000 ms of the last accepted one: a click at t accepted means one
		// at t+2999 is dropped and one at t+3000 passes. The guard covers every button, including
		// tab switches.
		long currentTime = System.currentTimeMillis();
		if (currentTime - lastClickTime < 3000) {
			return;
		}
		lastClickTime = currentTime;
		Intent intent;
		switch (arg0.getId()) {
		// This numeric id only closes the screen.
		case 2131165536:
			finish();
			break;
		// Replaces this screen with PageLogin.
		case 2131165537:
			intent = new Intent(this, PageLogin.class);
			openActivity(intent);
			finish();
			break;
		case R.id.forgot_pw_in_login_text:
			Analytics.onEvent(this, "CLICK_FIND_PASSWORD", new String[] { "动作" }, new String[] { "点击" });
			openForgotPassword();
			break;
		case R.id.rl_country:
			// Started with request code 11; onActivityResult picks the answer by result code 20.
			intent = new Intent(this, SelectCountryAndNumActivity.class);
			startActivityForResult(intent, 11);
			break;
		case R.id.page_login_register_zone:
			// Tab clicks only change loginMode and redraw; the login buttons start the attempt.
			loginMode = MODE_COUNTRY_PHONE;
			refreshTabs();
			break;
		case R.id.page_login_register_registe:
			loginMode = MODE_ACCOUNT;
			refreshTabs();
			break;
		case R.id.page_login_register_weixin:
			loginMode = MODE_EMAIL;
			refreshTabs();
			break;
		case R.id.btn_phone_login:
			login(MODE_COUNTRY_PHONE);
			break;
		case R.id.tv_forgot_password:
			Analytics.onEvent(this, "CLICK_FIND_PASSWORD", new String[] { "动作" }, new String[] { "点击" });
			openForgotPassword();
			break;
		case R.id.page_login_button:
			login(MODE_ACCOUNT);
			break;
		case R.id.overseas_login_text:
			intent = new Intent(this, NewPageLoginHaiWai.class);
			openActivity(intent);
			break;
		case R.id.btn_email_login:
			login(MODE_EMAIL);
			break;
		case R.id.tv_forgot_password_email:
			Analytics.onEvent(this, "CLICK_FIND_PASSWORD", new String[] { "动作" }, new String[] { "点击" });
			openForgotPassword();
			break;
		case 2131168365:
			// The receiver is registered before the SDK starts, so a result broadcast during the
			// flow is not missed.
			resetThirdPartyReceiver();
			// 微信登录 第三方登录入口
			startWeixinLogin();
			trackEvent("weixin", "0");
			break;
		case 2131168366:
			resetThirdPartyReceiver();
			startQqLogin();
			trackEvent("qq", "0");
			break;
		case 2131168367:
			resetThirdPartyReceiver();
			startSinaLogin();
			trackEvent("sina", "0");
			break;
		case 2131168369:
			intent = new Intent(this, PageLogin.class);
			openActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The receiver is registered before initViews runs, and App.loginPageShown is set only
		// after the views are ready.
		super.onCreate(savedInstanceState);
		App.addActivity(this, getClass().getSimpleName());
		setContentLayout(R.layout.new_page_login);
		registerBroadcastReceivers();
		initViews(null);
		App.loginPageShown = true;
	}

}
