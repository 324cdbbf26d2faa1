/*
 * Runs a login screen that takes phone-number, account-number or email credentials, or runs Weibo,
 * QQ and Weixin authorization. It does not talk to a server itself: each request goes out as a
 * broadcast limited to this package. Results come back as broadcasts to loginReceiver (login
 * success or failure) and thirdPartReceiver (third-party lookup and validation results). Both post
 * to a main-thread Handler that shows or hides progress, reports errors and moves on to the home
 * screen. Every request arms a delayed MSG_DISMISS_LOADING_PROGRESS as a timeout, so every answer
 * path has to remove it. The profile fields from a third-party callback are shared state, read
 * again if the lookup finds no account and this screen asks to register one.
 */
package com.elvavan.cnmeach.module.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltenor.view.image.AutoBgButton;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.ALlog;
import com.elvavan.cnmeach.common.util.AndroidUtils;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.StringUtils;
import com.elvavan.cnmeach.common.util.UmengUtils;
import com.elvavan.cnmeach.common.util.android.keyboard.ALKeyBoardManager;
import com.elvavan.cnmeach.common.util.image.ActivityManager;
import com.elvavan.cnmeach.common.util.weixin.WeixinUtil;
import com.elvavan.cnmeach.common.view.ALEditText2;
import com.elvavan.cnmeach.module.home.MainActivity;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.elvavan.cnmeach.module.startup.GuideActivity;
import com.elvavan.cnmeach.module.weiboshare.ThirdPartFactory;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

import sina.MySinaWeibo;

import tencent.ITencent;

/**
 * The activity is its own click listener for every wired view and the editor-action listener for
 * all six text fields, so the keyboard action key in any field submits the form of the current
 * mode.
 */
public class NewPageLoginHaiWai extends BaseActivity implements View.OnClickListener,
		ALEditText2.OnALEditorActionListener {
	private TextView forgotPasswordLink;
	private TextView phoneTab;
	private TextView registerLink;
	private ALEditText2 accountInput;
	private ALEditText2 accountPasswordInput;

	/**
	 * Profile returned by Weixin authorization; it is set only in weixinCallback, and only the
	 * Weixin branch of registerThirdPartAccount reads it.
	 */
	private User thirdPartUser;
	/**
	 * Recreated on every Weixin attempt; startWeixinLogin releases the previous instance first.
	 */
	private WeixinUtil weixinUtil;
	/**
	 * Created in loginWithQQ and reused by requestQQUserInfo and the user-info callback for the
	 * open id, so those must run after loginWithQQ.
	 */
	private ITencent iTencent;
	/**
	 * Null until the first Weibo attempt; kept so onActivityResult can pass results to it.
	 */
	private MySinaWeibo mySinaWeibo;

	/**
	 * Tab icons whose background drawables mark the selected mode.
	 */
	private ImageView phoneModeIcon;
	private ImageView accountModeIcon;
	private ImageView emailModeIcon;

	/**
	 * Country picker row and the name and code shown in it; countryCodeText supplies the prefix
	 * for phone logins.
	 */
	private RelativeLayout countryLayout;
	private TextView countryNameText;
	private TextView countryCodeText;
	private ALEditText2 phoneInput;
	private ALEditText2 phonePasswordInput;
	private AutoBgButton phoneLoginButton;
	private TextView phoneForgotPassword;
	private TextView bottomText;
	/**
	 * Compared with the "msg" extra of a login-failed broadcast to pick the retry-timeout dialog.
	 */
	private final String retryFailedFlag = "retryfailed";

	private ImageView logoImage;

	private ALEditText2 emailInput;
	private ALEditText2 emailPasswordInput;
	private AutoBgButton emailLoginButton;
	private TextView emailForgotPassword;

	/**
	 * Identity source of the current attempt, as a LoginType value. Each third-party success
	 * callback sets it, and the lookup result reads it to pick the registration branch and the
	 * step label. It starts as MEACH.
	 */
	private int loginType = LoginType.MEACH;
	/**
	 * Third-party profile fields filled by the auth callbacks and sent with registration; they
	 * stay empty strings until a callback sets them.
	 */
	private String thirdPartUid = "";
	private String nickName = "";
	private String sex = "";
	private String unionId = "";
	private String avatarUrl = "";
	private String tempPassword = "";

	/**
	 * Form now shown, as a LOGIN_MODE value. Only the three tab icons change it; changeView,
	 * onEditorAction, doLogin and setupView read it.
	 */
	private int loginMode = LOGIN_MODE.PHONE_NUMBER;

	/**
	 * Switches the visible form and tab icons to match loginMode. Unlike setupView it neither
	 * prefills nor clears the fields, so text typed under another tab is kept.
	 */
	private void changeView() {
		switch (loginMode) {
		case LOGIN_MODE.MEACH_ACCOUNT:
			goneView(R.id.auto_select_layout);
			goneView(R.id.email_auto_select_layout);
			showView(R.id.phone_auto_select_layout);
			goneView(R.id.hastalk_layout);
			goneView(R.id.perfect_datum_layout);
			phoneModeIcon.setBackgroundResource(R.drawable.login_phone_number_tab_icon_normal);
			accountModeIcon.setBackgroundResource(R.drawable.login_meach_number_tab_normal_icon);
			emailModeIcon.setBackgroundResource(R.drawable.login_email_tab_normal_icon);
			accountInput.setHint(getString(R.string.login_enter_meach_number_hint));
			break;
		case LOGIN_MODE.EMAIL:
			goneView(R.id.auto_select_layout);
			goneView(R.id.phone_auto_select_layout);
			showView(R.id.email_auto_select_layout);
			phoneModeIcon.setBackgroundResource(R.drawable.login_phone_number_tab_icon_normal);
			accountModeIcon.setBackgroundResource(R.drawable.login_meach_number_tab_icon_normal);
			emailModeIcon.setBackgroundResource(R.drawable.login_email_tab_hight_icon);
			emailInput.setHint(getString(R.string.login_enter_email_hint));
			break;
		case LOGIN_MODE.PHONE_NUMBER:
		default:
			showView(R.id.auto_select_layout);
			goneView(R.id.phone_auto_select_layout);
			goneView(R.id.email_auto_select_layout);
			phoneModeIcon.setBackgroundResource(R.drawable.login_phone_tab_normal_icon);
			accountModeIcon.setBackgroundResource(R.drawable.login_meach_number_tab_icon_normal);
			emailModeIcon.setBackgroundResource(R.drawable.login_email_tab_normal_icon);
			break;
		}
		// Runs after every branch, so these two layouts stay hidden whatever mode was chosen.
		goneView(R.id.hastalk_layout);
		goneView(R.id.perfect_datum_layout);
	}

	@Override
	protected void initLastIntentData() {
		super.initLastIntentData();
	}
	
	/**
	 * loginReceiver is registered in onCreate, so it is unregistered directly. thirdPartReceiver
	 * is registered only after a third-party button is tapped, so the catch absorbs the error when
	 * it was never registered.
	 */
	@Override
	public void onActivityFinished() {
		super.onActivityFinished();
		unregisterReceiver(loginReceiver);
		if (null != thirdPartReceiver) {
			try {
				unregisterReceiver(thirdPartReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passed on first, so the Weibo helper sees every activity result, including results for
		// activities it started.
		if (mySinaWeibo != null) {
			mySinaWeibo.authorizeCallBack(requestCode, resultCode, data);
		}
		// The country picker is started with request code 11 but recognized here by resultCode
		// 0x14. Its "country" extra is one combined name-and-code string, which setCountyAndCode
		// splits.
		if (resultCode == 0x14) {
			Bundle bundle = data.getExtras();
			String countryAndCode = bundle.getString("country");
			setCountyAndCode(countryAndCode);
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// When the account field already holds text, for example from lastLoginUserId, focus moves
		// to its password field so the user can type the password at once.
		if (accountInput.getText().toString().length() > 0) {
			accountPasswordInput.requestFocus();
		}
	}

	/**
	 * Handles every click wired in setupView. Each third-party button first re-registers
	 * thirdPartReceiver so the lookup result can reach this screen, then starts that SDK's flow
	 * and reports step "0". The tab icons only change loginMode and redraw.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forgot_password_but:
		case R.id.forgot_password_but_email:
		case R.id.login_forgot_password_but_phone:
			UmengUtils.markEvent(this, "CLICK_FIND_PASSWORD", new String[] { "动作" }, new String[] { "点击" });
			openForgotPassword();
			break;

		case R.id.phone_login_tv:
			doLogin(LOGIN_MODE.MEACH_ACCOUNT);
			break;
		case R.id.email_register_btn:
			doLogin(LOGIN_MODE.EMAIL);
			break;
		case R.id.phone_login_btn:
			doLogin(LOGIN_MODE.PHONE_NUMBER);
			break;

		// This button starts the Weibo flow, reported under "sina".
		case R.id.login_facebook_button:
			registerThirdPartReceiver();
			loginWithSina();
			updateRegisterStep("sina", "0");
			break;
		case R.id.login_qq_button:
			registerThirdPartReceiver();
			loginWithQQ();
			updateRegisterStep("qq", "0");
			break;
		case R.id.login_weixin_button:
			registerThirdPartReceiver();
			startWeixinLogin();
			updateRegisterStep("weixin", "0");
			break;
		case R.id.account_auto_select_btn:
			loginMode = LOGIN_MODE.MEACH_ACCOUNT;
			changeView();
			break;
		case R.id.phone_auto_select_btn:
			loginMode = LOGIN_MODE.PHONE_NUMBER;
			changeView();
			break;
		case R.id.email_auto_select_btn:
			loginMode = LOGIN_MODE.EMAIL;
			changeView();
			break;
		// The chosen country comes back in onActivityResult.
		case R.id.selectcountry_rlayout:
			Intent i = new Intent(this, SelectCountryAndNumActivity.class);
			startActivityForResult(i, 11);
			break;
		case R.id.hastalk_button:
			CaptchaActivity.start(this);
			finish();
			break;
		// Like the hastalk button, this opens CaptchaActivity and closes this screen.
		case R.id.login_register_but:
			CaptchaActivity.start(this);
			finish();
			break;

		case R.id.back_icon:
			finish();
			break;
		}
	}

	@Override
	public void onContentChange(String content) {

	}

	@Override
	public void onContentClear() {

	}

	/**
	 * Order matters: the layout must be set before setupView looks up views, and loginReceiver is
	 * registered before any login can start. App.isInLoginActivity stays true until
	 * MSG_LOGIN_SUCCESS moves on.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, NewPageLoginHaiWai.class.getSimpleName());
		setContentRes(R.layout.loginpage_layout_haiwai);
		registerBroadcaset();
		setupView(null);
		App.isInLoginActivity = true;
	}

	@Override
	public void onEditorAction() {
		// The action key in any of the six fields submits the form for the current loginMode; an
		// unknown mode falls back to the account-number form.
		switch (loginMode) {
		case LOGIN_MODE.MEACH_ACCOUNT:
			doLogin(LOGIN_MODE.MEACH_ACCOUNT);
			break;
		case LOGIN_MODE.PHONE_NUMBER:
			doLogin(LOGIN_MODE.PHONE_NUMBER);
			break;
		case LOGIN_MODE.EMAIL:
			doLogin(LOGIN_MODE.EMAIL);
			break;
		default:
			doLogin(LOGIN_MODE.MEACH_ACCOUNT);
			break;
		}
	}

	@Override
	protected void registerBroadcaset() {
		super.registerBroadcaset();
		// Generic login outcomes; loginReceiver ignores them unless this activity is on top.
		IntentFilter filter = new IntentFilter();
		filter.addAction(Events.NOTIFY_UI_GOTO_HOME_PAGE);
		filter.addAction(Events.NOTIFY_UI_LOGIN_FAILED);
		filter.addAction(Events.NOTIFY_UI_LOGIN_SUCCESS);
		registerReceiver(loginReceiver, filter);
	}

	@Override
	protected void setupView(View view) {
		// Looks up and wires every view, then applies the starting mode. loginMode starts as
		// PHONE_NUMBER, so the call from onCreate takes the default branch, which clears the email
		// and account fields. The account and email branches instead prefill from the
		// lastLoginUserId setting and put the cursor at its end.
		super.setupView(view);

		forgotPasswordLink = (TextView) findViewById(R.id.forgot_password_but);
		phoneTab = (TextView) findViewById(R.id.phone_login_tv);
		registerLink = (TextView) findViewById(R.id.login_register_but);
		accountInput = (ALEditText2) findViewById(R.id.login_usernameInput);
		accountPasswordInput = (ALEditText2) findViewById(R.id.login_passwordInput);

		setViewOnclickListener(phoneTab, this);
		setViewOnclickListener(forgotPasswordLink, this);
		setViewOnclickListener(registerLink, this);
		setViewOnclickListener(R.id.al_logo, this);
		accountPasswordInput.setALEditorActionListener(this);
		accountInput.setALEditorActionListener(this);

		setViewOnclickListener(R.id.back_icon, this);
		setViewOnclickListener(R.id.hastalk_button, this);
		setViewOnclickListener(R.id.login_weixin_button, this);
		setViewOnclickListener(R.id.login_qq_button, this);
		setViewOnclickListener(R.id.login_facebook_button, this);
		// Hidden by default and shown only when the running package name equals this exact id, so
		// under any other package name the Weixin button stays gone.
		goneView(R.id.login_weixin_button);
		if ("com.elvavan.cnmeach".equals(getPackageName())) {
			showView(R.id.login_weixin_button);
		}

		/**
		 * 手机号自动登陆
		 */

		phoneModeIcon = (ImageView) findViewById(R.id.phone_auto_select_btn);
		accountModeIcon = (ImageView) findViewById(R.id.account_auto_select_btn);
		emailModeIcon = (ImageView) findViewById(R.id.email_auto_select_btn);
		setViewOnclickListener(phoneModeIcon, this);
		setViewOnclickListener(accountModeIcon, this);
		setViewOnclickListener(emailModeIcon, this);

		countryLayout = (RelativeLayout) findViewById(R.id.selectcountry_rlayout);
		setViewOnclickListener(countryLayout, this);
		countryNameText = (TextView) findViewById(R.id.selectcountry_name);
		countryCodeText = (TextView) findViewById(R.id.province_name);
		phoneInput = (ALEditText2) findViewById(R.id.login_usernameInput_phone);
		phonePasswordInput = (ALEditText2) findViewById(R.id.login_passwordInput_phone);
		phoneInput.setInputType(EditorInfo.TYPE_CLASS_PHONE);
		phoneInput.setALEditorActionListener(this);
		phonePasswordInput.setALEditorActionListener(this);
		phoneLoginButton = (AutoBgButton) findViewById(R.id.phone_login_btn);
		phoneForgotPassword = (TextView) findViewById(R.id.login_forgot_password_but_phone);
		setViewOnclickListener(phoneLoginButton, this);
		setViewOnclickListener(phoneForgotPassword, this);

		/**
		 * 邮箱账号登陆
		 */
		logoImage = (ImageView) findViewById(R.id.logo_icon);
		emailInput = (ALEditText2) findViewById(R.id.login_usernameInput_email);
		emailPasswordInput = (ALEditText2) findViewById(R.id.login_passwordInput_email);
		emailLoginButton = (AutoBgButton) findViewById(R.id.email_register_btn);
		emailForgotPassword = (TextView) findViewById(R.id.forgot_password_but_email);
		emailInput.setALEditorActionListener(this);
		emailPasswordInput.setALEditorActionListener(this);
		setViewOnclickListener(emailForgotPassword, this);
		setViewOnclickListener(emailLoginButton, this);

		switch (loginMode) {
		case LOGIN_MODE.MEACH_ACCOUNT:
			goneView(R.id.auto_select_layout);
			goneView(R.id.email_auto_select_layout);
			showView(R.id.phone_auto_select_layout);
			phoneModeIcon.setBackgroundResource(R.drawable.login_phone_number_tab_icon_normal);
			accountModeIcon.setBackgroundResource(R.drawable.login_meach_number_tab_normal_icon);
			emailModeIcon.setBackgroundResource(R.drawable.login_email_tab_normal_icon);
			accountInput.setText(App.settings.getString("lastLoginUserId", ""));
			accountInput.setSelection(App.settings.getString("lastLoginUserId", "").length());
			emailInput.setText("");
			phoneInput.setTag("");
			break;
		case LOGIN_MODE.EMAIL:
			goneView(R.id.auto_select_layout);
			goneView(R.id.phone_auto_select_layout);
			showView(R.id.email_auto_select_layout);
			phoneModeIcon.setBackgroundResource(R.drawable.login_phone_number_tab_icon_normal);
			accountModeIcon.setBackgroundResource(R.drawable.login_meach_number_tab_icon_normal);
			emailModeIcon.setBackgroundResource(R.drawable.login_email_tab_hight_icon);
			emailInput.setHint(getString(R.string.login_enter_email_hint));
			emailInput.setText(App.settings
					.getString("lastLoginUserId", ""));
			emailInput.setSelection(App.settings.getString("lastLoginUserId", "").length());
			phoneInput.setText("");
			accountInput.setText("");
			break;
		default:
			// phone number login
			showView(R.id.auto_select_layout);
			goneView(R.id.phone_auto_select_layout);
			goneView(R.id.email_auto_select_layout);
			phoneModeIcon.setBackgroundResource(R.drawable.login_phone_tab_normal_icon);
			accountModeIcon.setBackgroundResource(R.drawable.login_meach_number_tab_icon_normal);
			emailModeIcon.setBackgroundResource(R.drawable.login_email_tab_normal_icon);
			emailInput.setText("");
			accountInput.setText("");
			break;
		}
		
		// firstPhoneLogin defaults to true, so until false is stored the country comes from
		// App.GetCountryZipCode(). After that the saved lastLoginCountyName and
		// lastLoginCountyCode are shown, with +86 when no code was saved.
		if (App.settings.getBoolean("firstPhoneLogin", true)) {
			setCountyAndCode(App.GetCountryZipCode());
		} else {
			countryNameText.setText(App.settings.getString("lastLoginCountyName", App.ctx.getString(2131626492)));
			countryCodeText.setText(App.settings.getString("lastLoginCountyCode", "+86"));
		}

		bottomText = (TextView) findViewById(2131302998);
		bottomText.setText(getString(R.string.login_terms_of_service));

		goneView(R.id.hastalk_button);
		goneView(R.id.hastalk_layout);
		goneView(R.id.perfect_datum_layout);
	}

	/**
	 * Releases any earlier WeixinUtil before making a new one, so only one helper exists per
	 * attempt. It then sends the authorization request, whose outcome arrives in weixinCallback.
	 */
	public void startWeixinLogin() {
		if (weixinUtil != null) {
			weixinUtil.release();
			weixinUtil = null;
		}
		weixinUtil = new WeixinUtil(getApplicationContext());
		weixinUtil.setLoginCallback(weixinCallback);
		weixinUtil.sendWeixinLoginReq(this);
	}

	/**
	 * 找回密码
	 */
	private void openForgotPassword() {
		Intent intent = new Intent(this, ForgotPassActivity.class);
		startMyActivity(intent);
	}

	/**
	 * Shows msg in a one-button dialog; MSG_LOGIN_FAILED uses it for the ban and retry-timeout
	 * reasons.
	 */
	private void showLoginFailedDialog(String msg) {
		AlertDialogCreator dialogCreator = AlertDialogCreator.createOneButtonNormalDialog(this, false);
		dialogCreator.setMessage(msg);
		dialogCreator.showDialog();
	}

	private void loginWithQQ() {
		// The same listener is set as the auth event listener and as the login callback; its
		// onAuthSuccess goes on to requestQQUserInfo.
		iTencent = ThirdPartFactory.getTencentInstance(this);
		iTencent.setOnAuthEventListener(qqAuthListener);
		iTencent.login(this, "all", qqAuthListener);
	}

	private void requestQQUserInfo() {
		// iTencent is created in loginWithQQ, so this must run after it; the profile arrives in
		// qqUserInfoListener.doComplete.
		iTencent.getUserInfo(this, "get_simple_userinfo", false, qqUserInfoListener);
	}

	private void registerThirdPartReceiver() {
		// Unregisters first so repeated taps never register the receiver twice; an exception for a
		// receiver that is not registered is caught and logged.
		try {
			unregisterReceiver(thirdPartReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		IntentFilter filter = new IntentFilter(Events.NOTIFY_UI_THIRD_PART_LOGIN_RESULT);
		filter.addAction(Events.NOTIFY_UI_CHECK_CODE_REGISTER_INFO);
		filter.addAction(Events.NOTIFY_UI_GET_CHECK_EMAIL_VALIDATION_RESULT);
		AndroidUtils.registerAppReceiver(this, thirdPartReceiver, filter);
	}

	/**
	 * Progress shows at onStartAuth and is dismissed on cancel, denial or failure; cancel reports
	 * step "8", while denial and failure both report "6".
	 */
	private WeixinUtil.WeixinLoginCallback weixinCallback = new WeixinUtil.WeixinLoginCallback() {
		@Override
		public void onAuthCancel() {
			dismissLoadingProgress();
			updateRegisterStep("weixin", "8");
		}

		@Override
		public void onAuthDenied() {
			dismissLoadingProgress();
			updateRegisterStep("weixin", "6");
		}

		@Override
		public void onAuthFailed() {
			dismissLoadingProgress();
			updateRegisterStep("weixin", "6");
		}

		@Override
		public void onAuthSuccess(User u, String uid, String unionId) {
			nickName = u.getNick();
			thirdPartUid = uid;
			sex = u.getSex();
			avatarUrl = u.getImageFileId();
			loginType = LoginType.WEIXIN;
			// Qualified because the parameter unionId shadows the field.
			NewPageLoginHaiWai.this.unionId = unionId;
			thirdPartUser = u;

			App.weixinHeadUrl = u.getImageFileId();
			App.myAccount.setLoginType(loginType);
			SendThirdPartLogin(LoginType.WEIXIN, thirdPartUid, NewPageLoginHaiWai.this.unionId);
			updateRegisterStep("weixin", "7");
		}

		@Override
		public void onStartAuth() {
			showLoadingProgress();
		}
	};

	/**
	 * Shows progress and arms a REQUEST_LOGIN_TIME_OUT timeout of 30000 ms, then broadcasts the
	 * lookup request inside this package. The answer comes to thirdPartReceiver as
	 * NOTIFY_UI_THIRD_PART_LOGIN_RESULT, which cancels the timeout. This overload also carries the
	 * union id and serves Weixin.
	 */
	public void SendThirdPartLogin(int loginType, String uid, String unionId) {

		NewPageLoginHaiWai.this.handler.sendEmptyMessage(MSG_SHOW_LOADING_PROGRESS);
		NewPageLoginHaiWai.this.handler.sendEmptyMessageDelayed(MSG_DISMISS_LOADING_PROGRESS, REQUEST_LOGIN_TIME_OUT);

		Intent intent = new Intent(Events.ACTION_REQUEST_THIRD_PART_LOGIN);
		intent.putExtra("third_part_type", loginType);
		intent.putExtra("third_part_uid", uid);
		intent.putExtra("third_part_unionid", unionId);
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}

	/**
	 * Only doComplete does work here: it receives the profile JSON asked for by requestQQUserInfo.
	 */
	private ITencent.OnAuthEventListener qqUserInfoListener = new ITencent.OnAuthEventListener() {
		@Override
		public void onCancel() {

		}

		@Override
		public void onAuthSuccess() {

		}

		@Override
		public void onAuthFailed(int error_code, String error_des) {

		}

		@Override
		public void doComplete(JSONObject response, Object userData) {
			// Keys are read in order, so a missing key throws and leaves the later fields with
			// their old values; the lookup is still sent after the catch.
			try {
				nickName = response.getString("nickname");
				thirdPartUid = iTencent.getOpenId();
				String gender = response.getString("gender");
				// Only the exact value 男 maps to male; any other value, empty included, is stored
				// as female.
				if ("男".equals(gender)) {
					sex = "male";
				} else {
					sex = "female";
				}
				String url = response.getString("figureurl_qq_1");
				if (!TextUtils.isEmpty(url)) {
					// Removes backslashes, so escaped slashes (\/) become plain slashes.
					url = url.replace("\\", "");
				}
				avatarUrl = url;
				App.weixinHeadUrl = url;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			SendThirdPartLogin(LoginType.QQ, thirdPartUid);
		}
	};

	private ITencent.OnAuthEventListener qqAuthListener = new ITencent.OnAuthEventListener() {

		@Override
		public void onCancel() {
			updateRegisterStep("qq", "8");
		}

		@Override
		public void onAuthSuccess() {
			// Asks for the profile next. loginType is set to QQ so a later no-account result picks
			// the QQ registration branch and step label.
			updateRegisterStep("qq", "7");
			requestQQUserInfo();
			loginType = LoginType.QQ;
		}

		@Override
		public void onAuthFailed(int error_code, String error_des) {
			// With sending disabled only the offline toast shows. Otherwise step "6" is reported
			// and a lookup is still sent with whatever thirdPartUid holds. The failure toast goes
			// through runOnUiThread so it shows even when the callback runs off the main thread.
			if (!App.isSendDataEnable()) {
				MyToastUtil.getInstance().showToastOnCenter(getString(R.string.common_network_offline));
			} else {
				updateRegisterStep("qq", "6");
				SendThirdPartLogin(LoginType.QQ, thirdPartUid);
				NewPageLoginHaiWai.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						MyToastUtil.getInstance().showToastOnCenter(
								getString(R.string.login_failed));
					}
				});
			}
		}

		@Override
		public void doComplete(JSONObject response, Object userData) {

		}
	};

	/**
	 * Handles the answers to third-party lookups and to registration validation; it receives them
	 * only after registerThirdPartReceiver has run.
	 */
	private BroadcastReceiver thirdPartReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null) {
				return;
			}
			String action = intent.getAction();
			if (action.equals(Events.NOTIFY_UI_THIRD_PART_LOGIN_RESULT)) {
				// The lookup has answered, so the pending timeout from SendThirdPartLogin is
				// cancelled.
				NewPageLoginHaiWai.this.handler.removeMessages(MSG_DISMISS_LOADING_PROGRESS);
				String meachName = intent.getStringExtra("uid");
				String meachPassword = intent.getStringExtra("password");
				// A non-empty uid means an account exists. The log-off flag is cleared in memory,
				// in the database and in settings, the returned uid and password become the
				// account credentials, and the XMPP connect request is sent. A fresh 30000 ms
				// timeout covers connecting, until MSG_LOGIN_SUCCESS or MSG_LOGIN_FAILED removes
				// it.
				if (meachName != null && !"".equals(meachName)) {
					App.weixinHeadUrl = null;
					Intent mIntent = new Intent();
					App.isUserLogoff = false;
					App.dbUtil.saveSystemSetting(App.isUserLogoff);
					App.settings.edit().putBoolean("isUserLogoff", App.isUserLogoff).commit();
					App.isAlreadyLogoff = false;
					App.loginIsPhone = false;
					mIntent.setAction(Events.ACTION_CONNECT_TO_XMPP_SERVER);
					App.myAccount.setLoginType(loginType);
					App.myAccount.setUsername(meachName);
					App.myAccount.setPassword(meachPassword);
					sendBroadcast(mIntent);
					NewPageLoginHaiWai.this.handler.sendEmptyMessageDelayed(MSG_DISMISS_LOADING_PROGRESS,
							REQUEST_LOGIN_TIME_OUT);
				} else {
					// No account: MSG_LOGIN_THIRD_PART_FAILED drops progress and queued messages,
					// and registration is requested with the returned password as the new
					// account's password.
					NewPageLoginHaiWai.this.handler.sendEmptyMessage(MSG_LOGIN_THIRD_PART_FAILED);
					registerThirdPartAccount(meachPassword);
					// The label defaults to "qq", so a MEACH loginType is reported as qq here too.
					String type = "qq";
					switch (loginType) {
					case LoginType.SINA:
						type = "sina";
						break;
					case LoginType.WEIXIN:
						type = "weixin";
						break;
					}
					updateRegisterStep(type, "1");
				}
			} else if (action.equals(Events.NOTIFY_UI_CHECK_CODE_REGISTER_INFO)) {
				// nothing to do for this event
			} else if (action.equals(Events.NOTIFY_UI_GET_CHECK_EMAIL_VALIDATION_RESULT)) {
				// result is -1 when absent; any value other than 1 drops the progress indicator.
				int validationCode = intent.getIntExtra("result", -1);
				if (validationCode != 1) {
					NewPageLoginHaiWai.this.dismissLoadingProgress();
				}
				ArrayList<User> accounts = (ArrayList<User>) intent.getSerializableExtra("accounts");
				// Unlike the lookup branch, this label defaults to "meach".
				String type = "meach";
				switch (loginType) {
				case LoginType.SINA:
					type = "sina";
					break;
				case LoginType.QQ:
					type = "qq";
					break;
				case LoginType.WEIXIN:
					type = "weixin";
					break;
				}
				updateRegisterStep(type, "2");
				// 501 shows nothing and every other listed code maps to a toast or dialog. Any
				// unlisted code shows the server-busy text with the code formatted into it.
				switch (validationCode) {
				case 501:
					break;
				case 505:
					MyToastUtil.getInstance()
							.showToastOnCenter(getString(R.string.login_third_part_phone_num_exist_msg));
					break;
				case 506:
					MyToastUtil.getInstance().showToastOnCenter(getString(R.string.login_third_part_email_exist_msg));
					break;
				case 507:
					MyToastUtil.getInstance().showToastOnCenter(
							getString(R.string.login_phone_number_unavailable_already_register_hint));
					break;
				case 508:
					MyToastUtil.getInstance().showToastOnCenter(
							getString(R.string.login_third_part_failed_need_input_email));
					break;
				case 509:
					MyToastUtil.getInstance().showToastOnCenter(getString(R.string.login_register_exceed_limit_msg));
					break;
				case 510:
					MyToastUtil.getInstance().showToastOnCenter(getString(R.string.login_phone_number_error));
					break;
				case 511:
					MyToastUtil.getInstance().showToastOnCenter(getString(R.string.login_req_auth_msg));
					break;
				case 513: {
					String deleteHint = getString(R.string.login_device_ban_hint);
					showOneButtonNoticeDialog(deleteHint, "");
					break;
				}
				case 514:
				case 515:
					// Builds one line per returned account as "jid nick", each ending in a
					// newline, and appends the code suffix to the title. Example: two users give a
					// two-line body. With no accounts the dialog shows the plain title and an
					// empty body.
					String body = "";
					String title = getString(R.string.login_device_limit_title);
					if (accounts != null && accounts.size() > 0) {
						title = title + getString(R.string.login_device_limit_title_code);
						String account = "";
						for (User user : accounts) {
							account = "";
							String id = user.getJid();
							String nick = user.getNick();
							account += id + " " + nick;
							body += account + "\n";
						}
					}
					showOneButtonNoticeDialog(title, body);
					break;
				case 516:
					MyToastUtil.getInstance().showToastOnCenter(getString(R.string.login_req_auth_msg));
					break;

				default:
					String content = getString(R.string.meach_server_busy_hint, validationCode);
					showOneButtonNoticeDialog(content, "");
					break;
				}
			}
		}
	};

	/**
	 * Fills App.myVcard from the third-party profile and sends
	 * ACTION_REQUEST_REGISTER_NEW_ACCOUNT. The Weixin branch takes nick and sex from thirdPartUser
	 * and adds the union id; every other type uses the nickName and sex fields.
	 */
	private void registerThirdPartAccount(final String tempPassword) {
		switch (loginType) {
		case LoginType.WEIXIN:
			// A null password leaves the vcard's existing password in place.
			if (tempPassword != null) {
				App.myVcard.setPwd(tempPassword);
			}
			App.myVcard.setNick(thirdPartUser.getNick());
			App.myVcard.setSex(thirdPartUser.getSex());
			// Default birthday is the current year minus 17, then the month plus 1 because
			// Calendar.MONTH counts from zero, then the day. Parts are not zero-padded, so the
			// third month prints as 3, not 03.
			String birth = (Calendar.getInstance().get(Calendar.YEAR) - 17) + "-"
					+ (Calendar.getInstance().get(Calendar.MONTH) + 1) + "-"
					+ Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
			App.myVcard.setBirthday(birth);
			App.isAlreadyLogoff = false;
			Intent intent7 = new Intent(Events.ACTION_REQUEST_REGISTER_NEW_ACCOUNT);
			intent7.putExtra("login_type", LoginType.WEIXIN);
			intent7.putExtra("third_part_uid", thirdPartUid);
			intent7.putExtra("third_part_unionid", unionId);
			App.myAccount.setLoginType(LoginType.WEIXIN);
			intent7.setPackage(getPackageName());
			sendBroadcast(intent7);
			break;
		default:
			if (tempPassword != null) {
				App.myVcard.setPwd(tempPassword);
			}
			App.myVcard.setNick(nickName);
			App.myVcard.setSex(sex);
			String birthString = (Calendar.getInstance().get(Calendar.YEAR) - 17) + "-"
					+ (Calendar.getInstance().get(Calendar.MONTH) + 1) + "-"
					+ Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
			App.myVcard.setBirthday(birthString);
			App.isAlreadyLogoff = false;
			Intent intent = new Intent(Events.ACTION_REQUEST_REGISTER_NEW_ACCOUNT);
			intent.putExtra("login_type", loginType);
			intent.putExtra("third_part_uid", thirdPartUid);
			App.myAccount.setLoginType(loginType);
			intent.setPackage(getPackageName());
			sendBroadcast(intent);
			// Only Weibo registrations set App.isShareFacebook.
			if (loginType == LoginType.SINA) {
				App.isShareFacebook = true;
			}
			break;
		}
	}

	/**
	 * Message codes that the handler switches on.
	 */
	private static final int MSG_SHOW_LOADING_PROGRESS = 0x04;
	private static final int MSG_DISMISS_LOADING_PROGRESS = 0x05;
	private static final int MSG_LOGIN_FAILED = 0x06;
	private static final int MSG_LOGIN_SUCCESS = 0x07;
	private static final int MSG_LOGIN_THIRD_PART_FAILED = 0x08;

	/**
	 * 30000 ms. Password logins wait half of it (15000 ms); third-party lookups and the connect
	 * step wait the full value.
	 */
	private static final int REQUEST_LOGIN_TIME_OUT = 30 * 1000;

	/**
	 * Built on the thread that creates the activity, the main thread, so broadcast receivers and
	 * SDK callbacks route UI changes through it. MSG_DISMISS_LOADING_PROGRESS doubles as the
	 * timeout and always shows the time-out toast, so success and failure paths remove it first.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SHOW_LOADING_PROGRESS:
				showLoadingProgress();
				break;
			case MSG_LOGIN_SUCCESS:
				dismissLoadingProgress();
				handler.removeMessages(MSG_DISMISS_LOADING_PROGRESS);
				ALKeyBoardManager.dismissKeyBoard(NewPageLoginHaiWai.this);
				Intent intent = new Intent();
				// GuideActivity is opened only on first use with the guide enabled. Both other
				// branches open MainActivity with "first" set to true. CLEAR_TOP drops any
				// activities above the target if it is already in the stack.
				if (App.isFirstUse) {
					if (App.isShowGuideActivity) {
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.setClass(NewPageLoginHaiWai.this, GuideActivity.class);
					} else {
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.setClass(NewPageLoginHaiWai.this, MainActivity.class);
						intent.putExtra("first", true);
					}
				} else {
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.setClass(NewPageLoginHaiWai.this, MainActivity.class);
					intent.putExtra("first", true);
				}
				startMyActivity(intent);
				// Cleared before finishing, so App no longer marks the login screen as active.
				App.isInLoginActivity = false;
				finish();
				break;
			case MSG_DISMISS_LOADING_PROGRESS:
				dismissLoadingProgress();
				MyToastUtil.getInstance().showToastOnCenter(getString(R.string.login_request_time_out));
				break;
			case MSG_LOGIN_FAILED:
				dismissLoadingProgress();
				handler.removeMessages(MSG_DISMISS_LOADING_PROGRESS);
				Object datum = msg.obj;
				if (datum != null) {
					String reason = (String) datum;
					String tip = null;
					// The two ban reasons share the device-ban text and the retry flag gets the
					// retry-timeout text, both in a dialog. Any other reason, like a null one,
					// gets only the generic failure toast.
					if ("deviceid-forbiddened".equals(reason) || "account-forbiddened".equals(reason)) {
						tip = getString(R.string.login_device_ban_hint);
					} else if (retryFailedFlag.equals(reason)) {
						tip = getString(R.string.login_retry_request_time_out_hint);
					} else {
						MyToastUtil.getInstance().showToastOnCenter(getString(R.string.login_failed));
						return;
					}
					showLoginFailedDialog(tip);
				} else {
					MyToastUtil.getInstance().showToastOnCenter(getString(R.string.login_failed));
				}
				break;

			case MSG_LOGIN_THIRD_PART_FAILED:
				// Also clears queued login messages, a pending timeout included, so no stale
				// time-out toast follows.
				dismissLoadingProgress();
				removeLoginMessages();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Leaves MSG_LOGIN_THIRD_PART_FAILED queued; only the four login-flow codes are removed.
	 */
	private void removeLoginMessages() {
		handler.removeMessages(MSG_DISMISS_LOADING_PROGRESS);
		handler.removeMessages(MSG_SHOW_LOADING_PROGRESS);
		handler.removeMessages(MSG_LOGIN_FAILED);
		handler.removeMessages(MSG_LOGIN_SUCCESS);
	}

	private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Drops every broadcast unless ActivityManager reports this screen on top, so while it
			// is covered it neither moves on nor shows errors.
			if (!ActivityManager.getActivityManager().isActivityOnTop(NewPageLoginHaiWai.class.getSimpleName())) {
				return;
			}
			String action = intent.getAction();
			if (action != null) {
				if (action.equals(Events.NOTIFY_UI_GOTO_HOME_PAGE)) {
					NewPageLoginHaiWai.this.handler.sendEmptyMessage(MSG_LOGIN_SUCCESS);
				} else if (action.equals(Events.NOTIFY_UI_LOGIN_FAILED)) {
					String reason = intent.getStringExtra("msg");
					Message message = NewPageLoginHaiWai.this.handler.obtainMessage();
					message.what = MSG_LOGIN_FAILED;
					message.obj = reason;
					NewPageLoginHaiWai.this.handler.sendMessage(message);
				} else if (action.equals(Events.NOTIFY_UI_LOGIN_SUCCESS)) {
					// Success only closes a live GetAccountActivity; moving to the home screen
					// waits for NOTIFY_UI_GOTO_HOME_PAGE.
					GetAccountActivity activity = GetAccountActivity.instance;
					if (activity != null) {
						activity.finish();
					}
				}

			}
		}
	};

	/**
	 * Identity source codes. They go out as the third_part_type and login_type extras and through
	 * setLoginType, so changing a value changes what other components receive.
	 */
	private class LoginType {
		public static final int MEACH = 0x01;
		public static final int SINA = 0x04;
		public static final int QQ = 0x05;
		public static final int WEIXIN = 0x06;
	}

	/**
	 * Form selector values; doLogin also stores them in App.loginType, so they are used outside
	 * this class.
	 */
	private class LOGIN_MODE {
		public static final int PHONE_NUMBER = 0x37;
		public static final int EMAIL = 0x39;
		public static final int MEACH_ACCOUNT = 0x38;
	}

	private void loginWithSina() {

		// A new Weibo helper is created for every attempt; only onAuthAuccess, which delivers the
		// profile, continues the login.
		mySinaWeibo = new MySinaWeibo(this);

		mySinaWeibo.doOAuth(new MySinaWeibo.OnWeiboAuthListener() {

			@Override
			public void onAuthFailed() {
				ALlog.d("新浪微博--onAuthAuccess");
				updateRegisterStep("sina", "6");
			}

			@Override
			public void onAuthCanceld() {
				ALlog.d("新浪微博--onAuthAuccess");
				updateRegisterStep("sina", "8");
			}

			@Override
			public void onAuthAuccess(com.sina.weibo.sdk.openapi.models.User weibo) {
				// Fills the shared profile fields and sets loginType to SINA for the later
				// registration branch, then asks for the account lookup without a union id.
				updateRegisterStep("sina", "7");
				ALlog.d("新浪微博--onAuthAuccess");
				thirdPartUid = weibo.id;
				nickName = weibo.screen_name;
				sex = weibo.gender;
				loginType = LoginType.SINA;
				avatarUrl = weibo.avatar_hd;
				App.weixinHeadUrl = weibo.avatar_hd;
				SendThirdPartLogin(LoginType.SINA, thirdPartUid);

			}

			@Override
			public void onAuthSuccess(Oauth2AccessToken weibo) {
			}
		});
	}

	/**
	 * Same as the three-argument form but without a union id; QQ and Weibo use it.
	 */
	public void SendThirdPartLogin(int loginType, String uid) {
		handler.sendEmptyMessage(MSG_SHOW_LOADING_PROGRESS);
		handler.sendEmptyMessageDelayed(MSG_DISMISS_LOADING_PROGRESS, REQUEST_LOGIN_TIME_OUT);

		Intent intent = new Intent(Events.ACTION_REQUEST_THIRD_PART_LOGIN);
		intent.putExtra("third_part_type", loginType);
		intent.putExtra("third_part_uid", uid);
		intent.putExtra("third_part_uid", uid);
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}

	/**
	 * Splits a combined string at its first "+": "Canada+1" gives code "+1" and name "Canada".
	 * With no "+", indexOf returns -1, so substring(0, -1) throws and the catch restores both
	 * defaults. Null or empty input keeps the defaults without throwing.
	 */
	private void setCountyAndCode(String countryAndCode) {
		String code = getString(R.string.login_china_code);
		String countryName = getString(R.string.login_china);
		try {
			if (!TextUtils.isEmpty(countryAndCode)) {
				if (countryAndCode.trim().indexOf("+") != -1) {
					code = countryAndCode.substring(countryAndCode.trim().indexOf("+"));
				}
				countryName = countryAndCode.substring(0, countryAndCode.trim().indexOf("+"));
			}
		} catch (Exception e) {
			code = getString(R.string.login_china_code);
			countryName = getString(R.string.login_china);
		}
		countryCodeText.setText(code);
		countryNameText.setText(countryName);
	}

	/**
	 * 密码登陆
	 */
	private synchronized void doLogin(int mode) {
		StringUtils.isNotRealyDevice(this);
		Intent intent = new Intent();
		intent.setPackage(getPackageName());
		switch (loginMode) {
		case LOGIN_MODE.MEACH_ACCOUNT:
			if (accountInput.getText().toString().trim().length() == 0) {
				MyToastUtil.getInstance().showToastOnCenter(getString(R.string.login_enter_username));
				accountInput.requestFocus();
				return;
			}
			if (accountPasswordInput.getText().toString().trim().length() == 0) {
				MyToastUtil.getInstance().showToastOnCenter(getString(R.string.login_enter_password));
				accountPasswordInput.requestFocus();
				return;
			}
			// A trimmed length below 6 is rejected, e.g. "abc12" (5 characters).
			if (accountPasswordInput.getText().toString().trim().length() < 6) {
				MyToastUtil.getInstance().showToastOnCenter(getString(R.string.register_password_simple));
				accountPasswordInput.requestFocus();
				return;
			}
			// A fresh User replaces the cached vcard and is saved before the request, so this
			// login starts from an empty vcard.
			App.myVcard = new User();
			AccountManager.saveMyVcard(App.myVcard);
			App.myAccount.setLoginType(LoginType.MEACH);
			App.isAlreadyLogoff = false;
			App.loginIsPhone = false;

			intent.setAction(Events.ACTION_REQUEST_LOGIN_WITH_CUSTOM_ACCOUNT);
			intent.putExtra("name", accountInput.getText().toString().trim());
			intent.putExtra("pwd", accountPasswordInput.getText().toString().trim());
			intent.setPackage(getPackageName());
			sendBroadcast(intent);

			NewPageLoginHaiWai.this.showLoadingProgress();
			NewPageLoginHaiWai.this.handler.sendEmptyMessage(MSG_SHOW_LOADING_PROGRESS);
			NewPageLoginHaiWai.this.handler.sendEmptyMessageDelayed(MSG_DISMISS_LOADING_PROGRESS,
					REQUEST_LOGIN_TIME_OUT / 2);
			ALKeyBoardManager.dismissKeyBoard(NewPageLoginHaiWai.this);
			App.loginType = LOGIN_MODE.MEACH_ACCOUNT;

			break;
		case LOGIN_MODE.PHONE_NUMBER:
		default:
			if (phoneInput.getText().toString().trim().length() == 0) {
				MyToastUtil.getInstance().showToastOnCenter(getString(R.string.login_enter_phone_number));
				phoneInput.requestFocus();
				return;
			}
			// The number format is checked only when the chosen code is +86; other countries
			// accept any non-empty number.
			String countryCode = countryCodeText.getText().toString().trim();
			String countryDigits = countryCode.replace("+", "");
			if ("86".equals(countryDigits) && !StringUtil.isPhoneCorrect(phoneInput.getText().toString().trim())) {
				MyToastUtil.getInstance().showToastOnCenter(getString(R.string.login_phone_number_error));
				phoneInput.requestFocus();
				return;
			}
			if (phonePasswordInput.getText().toString().trim().length() == 0) {
				MyToastUtil.getInstance().showToastOnCenter(getString(R.string.login_enter_password));
				phonePasswordInput.requestFocus();
				return;
			}
			if (phonePasswordInput.getText().toString().trim().length() < 6) {
				MyToastUtil.getInstance().showToastOnCenter(getString(R.string.register_password_simple));
				phonePasswordInput.requestFocus();
				return;
			}
			App.myVcard = new User();
			AccountManager.saveMyVcard(App.myVcard);
			App.myAccount.setLoginType(LoginType.MEACH);
			App.isAlreadyLogoff = false;
			App.loginIsPhone = true;

			intent.setAction(Events.ACTION_REQUEST_LOGIN_WITH_CUSTOM_ACCOUNT);
			// The login name is the code digits followed by the number: code "+1" and number
			// "5550100" give "15550100".
			intent.putExtra("name", countryDigits + phoneInput.getText().toString().trim());
			intent.putExtra("pwd", phonePasswordInput.getText().toString().trim());
			intent.setPackage(getPackageName());
			sendBroadcast(intent);

			showLoadingProgress();
			NewPageLoginHaiWai.this.handler.sendEmptyMessage(MSG_SHOW_LOADING_PROGRESS);
			NewPageLoginHaiWai.this.handler.sendEmptyMessageDelayed(MSG_DISMISS_LOADING_PROGRESS,
					REQUEST_LOGIN_TIME_OUT / 2);
			// Keeps the mode, code, country name and number in App for use after this screen.
			App.loginType = LOGIN_MODE.PHONE_NUMBER;
			App.loginCoutryCode = countryCode;
			App.loginCoutryName = countryNameText.getText().toString().trim();
			App.loginPhoneNum = phoneInput.getText().toString().trim();
			ALKeyBoardManager.dismissKeyBoard(NewPageLoginHaiWai.this);
			break;

		case LOGIN_MODE.EMAIL:
			if (emailInput.getText().toString().trim().length() == 0) {
				MyToastUtil.getInstance().showToastOnCenter(getString(R.string.login_enter_username));
				emailInput.requestFocus();
				return;
			}
			// Email adds a format check through StringUtil.checkEmail after the empty check.
			if (!StringUtil.checkEmail(emailInput.getText().toString().trim())) {
				MyToastUtil.getInstance().showToastOnCenter(getString(R.string.input_usr_mail_error));
				emailInput.requestFocus();
				return;
			}
			if (emailPasswordInput.getText().toString().trim().length() == 0) {
				MyToastUtil.getInstance().showToastOnCenter(getString(R.string.login_enter_password));
				emailPasswordInput.requestFocus();
				return;
			}
			if (emailPasswordInput.getText().toString().trim().length() < 6) {
				MyToastUtil.getInstance().showToastOnCenter(getString(R.string.register_password_simple));
				emailPasswordInput.requestFocus();
				return;
			}
			App.myVcard = new User();
			AccountManager.saveMyVcard(App.myVcard);
			App.myAccount.setLoginType(LoginType.MEACH);
			App.isAlreadyLogoff = false;
			App.loginIsPhone = false;

			intent.setAction(Events.ACTION_REQUEST_LOGIN_WITH_CUSTOM_ACCOUNT);
			intent.putExtra("name", emailInput.getText().toString().trim());
			intent.putExtra("pwd", emailPasswordInput.getText().toString().trim());
			intent.setPackage(getPackageName());
			sendBroadcast(intent);

			showLoadingProgress();
			NewPageLoginHaiWai.this.handler.sendEmptyMessage(MSG_SHOW_LOADING_PROGRESS);
			NewPageLoginHaiWai.this.handler.sendEmptyMessageDelayed(MSG_DISMISS_LOADING_PROGRESS,
					REQUEST_LOGIN_TIME_OUT / 2);
			ALKeyBoardManager.dismissKeyBoard(NewPageLoginHaiWai.this);
			App.loginType = LOGIN_MODE.EMAIL;
			App.loginEmailStr = emailInput.getText().toString().trim();
			break;
		}
	}
}
