/*
 * Runs the login screen: three password modes (phone, account, email) chosen by tab icons, plus
 * WeChat, QQ and Weibo sign-in started through a consent dialog. A password login checks the
 * fields of the active mode, sets global account state on App, and broadcasts a login request.
 * Replies arrive as broadcasts at loginStatusReceiver, which turns them into numbered messages for
 * messageHandler. A third-party sign-in registers thirdPartLoginReceiver and opens the platform
 * activity, then takes its ThirdPartyRespond in onEventMainThread and broadcasts a third-party
 * login request. The reply to that request either connects to the XMPP server or opens profile
 * entry. messageHandler owns the loading progress and the delayed timeout message 5, which the
 * reply paths remove.
 */
package com.elvavan.cnmeach.module.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltenor.view.image.AutoBgButton;
import com.caltenor.view.image.AutoBgImageView;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.ALlog;
import com.elvavan.cnmeach.common.util.AlertDialogUtil;
import com.elvavan.cnmeach.common.util.AndroidUtils;
import com.elvavan.cnmeach.common.util.FileUtil;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.StringUtils;
import com.elvavan.cnmeach.common.util.UmengUtils;
import com.elvavan.cnmeach.common.util.android.keyboard.ALKeyBoardManager;
import com.elvavan.cnmeach.common.util.image.ActivityManager;
import com.elvavan.cnmeach.common.view.ALEditText2;
import com.elvavan.cnmeach.common.view.ALEditText2.OnALEditorActionListener;
import com.elvavan.cnmeach.module.home.MainActivity;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.elvavan.cnmeach.module.startup.GuideActivity;
import com.talrera.common.register.RegisterByQQActivity;
import com.talrera.common.register.RegisterBySinaActivity;
import com.talrera.common.register.RegisterByWechatActivity;
import com.talrera.common.register.ThirdPartyRespond;
import com.talrera.common.share.core.ShareHelper;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Iterator;

import sina.MySinaWeibo;

import tencent.ITencent;

public class NewPageLonin extends BaseActivity implements OnClickListener, OnALEditorActionListener {

	private TextView accountForgotPasswordView;

	ImageButton passwordToggleButton;
	private TextView accountLoginButton;

	private TextView registerByCaptchaView;
	private ALEditText2 accountUsernameInput;
	private ALEditText2 accountPasswordInput;
	private MySinaWeibo sinaWeiboAuth;
	private ITencent tencentAuth;
	private TextView emailForgotPasswordView;
	private TextView phoneForgotPasswordView;
	private AutoBgImageView weiboLoginView;
	/**
	 * Time of the last accepted click in milliseconds. It starts at 0, so the first click always
	 * passes the 3-second check in onClick.
	 */
	private long lastClickTime;
	private ImageView phoneTabIcon;
	private ImageView accountTabIcon;
	private ImageView emailTabIcon;
	private RelativeLayout countrySelector;
	private TextView countryNameView;
	private TextView countryCodeView;
	private ALEditText2 phoneNumberInput;
	private ALEditText2 phonePasswordInput;
	private AutoBgButton phoneLoginButton;
	private ImageView logoImageView;
	private ALEditText2 emailAccountInput;
	private ALEditText2 emailPasswordInput;
	private AutoBgButton emailLoginButton;
	// 55 手机登录, 56 账号登录, 57 邮箱登录
	private int loginMode = 56;
	private boolean isLoggingIn;

	/**
	 * Error code that message 6 compares against to pick the device-ID retry-failed text.
	 */
	private final String retryFailedCode = "retryfailed";
	/**
	 * Starts at 1 and is set to 4 (Weibo), 5 (QQ) or 6 (WeChat) in onEventMainThread. The receiver
	 * and startEnterPersonInfo read it to pick the register source tag and the third_part_type
	 * extra.
	 */
	private int loginType = 1;
	/**
	 * Third-party profile values filled from the ThirdPartyRespond. They are forwarded to
	 * EnterPersonInfoActivity when the server returns no uid for this sign-in.
	 */
	private String thirdPartyUid = "";
	private String thirdPartyAccessToken = "";
	private String thirdPartyNickname = "";
	private String thirdPartyGender = "";
	private String thirdPartyUnionId = "";
	private String thirdPartyAvatarUrl = "";
	private String thirdPartyToken = "";

	/**
	 * Shows the layout that matches loginMode: 57 is email, 56 is account, and any other value is
	 * phone. It also sets the three tab backgrounds. Unlike the end of setupView, it leaves the
	 * input texts alone and only resets the hint.
	 */
	private void changeView() {
		switch (loginMode) {
			case 57:
				goneView(R.id.parentLoginPhoneLayout);
				goneView(R.id.parentLoginAccountLayout);
				showView(R.id.parentLoginEmailLayout);
				phoneTabIcon.setBackgroundResource(2131233730);
				accountTabIcon.setBackgroundResource(2131233679);
				emailTabIcon.setBackgroundResource(2131233665);
				emailAccountInput.setHint(getString(R.string.email_hint));
				break;
			case 56:
				goneView(R.id.parentLoginPhoneLayout);
				goneView(R.id.parentLoginEmailLayout);
				showView(R.id.parentLoginAccountLayout);
				phoneTabIcon.setBackgroundResource(2131233730);
				accountTabIcon.setBackgroundResource(2131233666);
				emailTabIcon.setBackgroundResource(2131233669);
				accountUsernameInput.setHint(getString(R.string.account_hint));
				break;
			default:
				goneView(R.id.parentLoginAccountLayout);
				goneView(R.id.parentLoginEmailLayout);
				showView(R.id.parentLoginPhoneLayout);
				phoneTabIcon.setBackgroundResource(2131233667);
				accountTabIcon.setBackgroundResource(2131233679);
				emailTabIcon.setBackgroundResource(2131233669);
				break;
		}
	}

	/**
	 * Posts message 4 (progress) and arms the 30-second timeout (message 5). It then broadcasts a
	 * third-party login request inside this package. This overload also carries the union id,
	 * which only the WeChat branch supplies.
	 */
	public void SendThirdPartLogin(int type, String uid, String UnionId) {
		this.messageHandler.sendEmptyMessage(4);
		this.messageHandler.sendEmptyMessageDelayed(5, 30000);
		Intent requestThirdPartLogin = new Intent(Events.ACTION_REQUEST_THIRD_PART_LOGIN);
		requestThirdPartLogin.putExtra("third_part_type", type);
		requestThirdPartLogin.putExtra("third_part_uid", uid);
		requestThirdPartLogin.putExtra("third_part_unionid", UnionId);
		requestThirdPartLogin.setPackage(getPackageName());
		this.sendBroadcast(requestThirdPartLogin);
	}

	@Override
	protected void initLastIntentData() {
		super.initLastIntentData();
	}

	@Override
	public void onActivityFinished() {
		super.onActivityFinished();
		try {
			unregisterReceiver(loginStatusReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (thirdPartLoginReceiver != null) {
			try {
				unregisterReceiver(thirdPartLoginReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Hands the result to whichever SDK auth helper exists, before the activity's own
		// handling.
		if (sinaWeiboAuth != null) {
			sinaWeiboAuth.authorizeCallBack(requestCode, resultCode, data);
		}

		if (tencentAuth != null) {
			tencentAuth.authorizeCallBack(requestCode, resultCode, data);
		}

		// Result code 20 comes back from the country picker started with request code 11. Its
		// "country" extra holds the name and the dialing code together.
		switch (resultCode) {
			case 20: {
				String countryNameAndCode = data.getExtras().getString("country");
				String code = "";
				if (!TextUtils.isEmpty(countryNameAndCode)) {
					// Worked example: for "China +86" the plus sign is at index 6. The code view
					// gets "+86" and the name view gets "China ", the text before the plus.
					int phoneCodeStartPosition = countryNameAndCode.trim().indexOf("+");
					if (phoneCodeStartPosition != -1) {
						code = countryNameAndCode.substring(phoneCodeStartPosition);
					}
					countryNameAndCode = countryNameAndCode.substring(0, countryNameAndCode.trim().indexOf("+"));
				}

				countryNameView.setText(countryNameAndCode);
				countryCodeView.setText(code);
			}
			break;
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// When the account field was prefilled with the last login id, focus moves to the password
		// field.
		if (accountUsernameInput.getText().toString().length() > 0) {
			accountPasswordInput.requestFocus();
		}
	}

	@Override
	public void onClick(View v) {

		// 忽略3秒内的重复点击
		long currentTimeMillis = System.currentTimeMillis();
		// The check covers every view routed here, including tab switches and the back button. For
		// example, if the last accepted click was at 10000 and a tap comes at 12500, the gap is
		// 2500, below 3000, so the tap returns early.
		if (currentTimeMillis - lastClickTime < 3000) {
			return;
		}
		lastClickTime = currentTimeMillis;

		switch (v.getId()) {
			case R.id.login_two: {
				startMyActivity(new Intent(NewPageLonin.this, NewPageLoginHaiWai.class));
			}
			break;
			case R.id.fgIconCountT: {
				// Request code 11; onActivityResult reads the reply by result code 20.
				startActivityForResult(new Intent(this, SelectCountryAndNumActivity.class), 11);
			}
			break;
			case R.id.parentRegisterByCaptcha:
			case R.id.parentRegisterByCaptchaForTel:
				// Captcha registration replaces this screen, so finish follows the start.
				CaptchaActivity.start(this);
				finish();
				break;
			case R.id.parentLoginPhoneLayoutIconLayout:
				loginMode = 55;
				changeView();
				break;
			case R.id.parentLoginEmailLayoutIconLayout:
				loginMode = 57;
				changeView();
				break;
			case R.id.parentLoginAccountLayoutIconLayout:
				loginMode = 56;
				changeView();
				break;
			case R.id.parentLoginAccountForgetPswLayout:
			case R.id.parentLoginEmailForgetPswLayout:
			case R.id.parentLoginPhoneForgetPswLayout: {
				// Records the event before opening the forgot-password screen.
				UmengUtils.markEvent(this, "CLICK_FIND_PASSWORD", new String[] { "动作" }, new String[] { "点击" });
				openForgotPassword();
			}
			break;
			case R.id.parentLoginAccountLayoutLoginLayout:
				// Each login button passes its own mode number. loginWithMode branches on the
				// loginMode field, which the tab clicks above keep in step with the visible
				// layout.
				loginWithMode(56);
				break;
			case R.id.parentLoginEmailLayoutLoginLayout:
				loginWithMode(57);
				break;
			case R.id.parentLoginPhoneLayoutLoginLayout:
				loginWithMode(55);
				break;
			case R.id.parentLoginBackButton:
				finish();
				break;
			case R.id.parentLoginWeixinLayoutIcon:// 登录界面 微信登录
				// The numbers 1, 2 and 3 passed here select WeChat, QQ and Weibo in
				// showThirdPartyAuthDialog.
				showThirdPartyAuthDialog(1, "微信");
				break;
			case R.id.parentLoginQQLayoutIcon: // 登录界面 QQ登录
				showThirdPartyAuthDialog(2, "QQ");
				break;
			case R.id.parentLoginWeiboLayoutIcon: // 登录界面 微博登录
				showThirdPartyAuthDialog(3, "微博");
				break;

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers the activity with App. App.isInLoginActivity is set at the end and cleared by
		// message 7 when login completes.
		App.registerActivity(this, NewPageLonin.class.getSimpleName());
		setContentRes(R.layout.activity_pager_login);
		// The login-status receiver is registered before the views are bound. setupView(null) then
		// finds the views in the content set just above.
		registerBroadcaset();

		setupView(null);
		App.isInLoginActivity = true;
	}

	@Override
	public void onContentChange(String character) {
	}

	@Override
	public void onContentClear() {
	}

	@Override
	public void onEditorAction() {
		// The keyboard action on any of the six input fields submits in whichever mode is
		// currently shown.
		if (loginMode == 55) {
			loginWithMode(55);
		} else if (loginMode == 57) {
			loginWithMode(57);
		} else {
			loginWithMode(56);
		}
	}

	public void onEventMainThread(ThirdPartyRespond resp) {
		// Receives the outcome of the platform sign-in activity. Progress is dismissed first, so a
		// code other than 1 ends the attempt after logging only.
		dismissLoadingProgress();
		String respStr = resp.toString();
		Logger.t("login").i("第三方登录 主界面回调：" + respStr);
		FileUtil.saveUserLog("第三方登录回调信息，登陆界面：" + respStr);

		if (resp.getCode() != 1) {
			Logger.i("login 登录失败");
			return;
		}

		switch (resp.getPlatform()) {
			case qq:
				thirdPartyNickname = resp.getUser().getNick();
				thirdPartyUid = resp.getUser().getOpenId();
				thirdPartyAccessToken = resp.getUser().getAccessToken();
				loginType = 5;
				// Sex 1 maps to "male" and any other value to "female". The QQ avatar URL has its
				// backslashes stripped before it is stored.
				thirdPartyGender = "男".equals(resp.getUser().getSex() == 1 ? "男" : "女") ? "male" : "female";
				String avatar = resp.getUser().getAvatar();
				if (!TextUtils.isEmpty(avatar)) {
					avatar = avatar.replace("\\", "");
				}
				thirdPartyAvatarUrl = avatar;
				App.weixinHeadUrl = avatar;
				// QQ and Weibo use the two-argument request, without a union id.
				SendThirdPartLogin(5, thirdPartyUid);
				break;
			case wechat:
				thirdPartyNickname = resp.getUser().getNick();
				thirdPartyUid = resp.getUser().getOpenId();
				thirdPartyAccessToken = resp.getUser().getAccessToken();
				thirdPartyGender = resp.getUser().getSex() == 1 ? "male" : "female";
				thirdPartyAvatarUrl = resp.getUser().getAvatar();
				loginType = 6;
				// WeChat is the only platform whose union id is sent along with the open id.
				thirdPartyUnionId = resp.getUser().getUnionId();

				User vCard = new User();
				vCard.setNick(resp.getUser().getNick());
				vCard.setSex(thirdPartyGender);
				App.weixinHeadUrl = resp.getUser().getAvatar();
				App.myAccount.setLoginType(loginType);
				SendThirdPartLogin(6, thirdPartyUid, thirdPartyUnionId);
				// updateRegisterStep tags used here: "0" when the platform activity starts, "7"
				// after authorization, "1" when profile entry opens, and "2" on the
				// email-validation result.
				updateRegisterStep("weixin", "7");
				break;
			case sinaweibo:
				updateRegisterStep("sina", "7");
				ALlog.d("新浪微博--onAuthAuccess");
				// Weibo uses the union id field from the response as its uid.
				thirdPartyUid = resp.getUser().getUnionId();
				thirdPartyNickname = resp.getUser().getNick();
				thirdPartyGender = "男".equals(resp.getUser().getSex() == 1 ? "男" : "女") ? "male" : "female";
				loginType = 4;
				thirdPartyAvatarUrl = resp.getUser().getAvatar();
				App.weixinHeadUrl = resp.getUser().getAvatar();
				SendThirdPartLogin(4, thirdPartyUid);
				break;
		}
	}

	@Override
	protected void registerBroadcaset() {
		// Listens for go-home, login-failed and login-success broadcasts for the activity's whole
		// life. onActivityFinished unregisters it.
		super.registerBroadcaset();

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Events.NOTIFY_UI_GOTO_HOME_PAGE);
		intentFilter.addAction(Events.NOTIFY_UI_LOGIN_FAILED);
		intentFilter.addAction(Events.NOTIFY_UI_LOGIN_SUCCESS);
		registerReceiver(loginStatusReceiver, intentFilter);
	}

	@Override
	protected void setupView(View view) {
		super.setupView(view);

		accountForgotPasswordView = (TextView) findViewById(R.id.parentLoginAccountForgetPswLayout);
		passwordToggleButton = (ImageButton) findViewById(R.id.login_toggleIsShowPassword);
		accountLoginButton = (TextView) findViewById(R.id.parentLoginAccountLayoutLoginLayout);
		registerByCaptchaView = (TextView) findViewById(R.id.parentRegisterByCaptcha);
		accountUsernameInput = (ALEditText2) findViewById(R.id.parentLoginAccountLayoutAccountLayoutInput);
		accountPasswordInput = (ALEditText2) findViewById(R.id.parentLoginAccountLayoutPassLayoutInput);

		setViewOnclickListener(passwordToggleButton, new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switches the account password field between visible and masked text. The
				// button's selected state records which one is showing.
				if (!passwordToggleButton.isSelected()) {
					// 切换成明文
					accountPasswordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					passwordToggleButton.setSelected(true);

				} else {
					// 切换成密文
					accountPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					passwordToggleButton.setSelected(false);

				}
				// 设置光标位置
				accountPasswordInput.setSelection(accountPasswordInput.getText().length());
			}
		});
		setViewOnclickListener(accountLoginButton, this);
		setViewOnclickListener(accountForgotPasswordView, this);
		setViewOnclickListener(registerByCaptchaView, this);
		setViewOnclickListener(R.id.login_two, this);
		accountPasswordInput.setALEditorActionListener(this);
		accountUsernameInput.setALEditorActionListener(this);
		weiboLoginView = (AutoBgImageView) findViewById(R.id.parentLoginWeiboLayoutIcon);

		// 如果APK的downUrl是 apk.vivo.com 要屏蔽微博登录方式
		if ("apk.vivo.com".equals(App.downLoadUrl)) {
			weiboLoginView.setVisibility(View.GONE);
		} else {
			weiboLoginView.setVisibility(View.VISIBLE);
		}

		setViewOnclickListener(R.id.parentLoginBackButton, this);
		setViewOnclickListener(R.id.parentRegisterByCaptchaForTel, this);
		setViewOnclickListener(R.id.parentLoginWeixinLayoutIcon, this);
		setViewOnclickListener(R.id.parentLoginQQLayoutIcon, this);
		setViewOnclickListener(R.id.parentLoginWeiboLayoutIcon, this);
		// WeChat is hidden by default and shown only when the package name equals one of two
		// string resources.
		goneView(R.id.parentLoginWeixinLayoutIcon);
		if (this.getResources().getString(R.string.youloopearn).equals(this.getPackageName()) || this.getResources().getString(R.string.feiyue).equals(this.getPackageName())) {
			showView(R.id.parentLoginWeixinLayoutIcon);
		}

		phoneTabIcon = (ImageView) findViewById(R.id.parentLoginPhoneLayoutIconLayout);
		accountTabIcon = (ImageView) findViewById(R.id.parentLoginAccountLayoutIconLayout);
		emailTabIcon = (ImageView) findViewById(R.id.parentLoginEmailLayoutIconLayout);
		setViewOnclickListener(phoneTabIcon, this);
		setViewOnclickListener(accountTabIcon, this);
		setViewOnclickListener(emailTabIcon, this);

		countrySelector = (RelativeLayout) findViewById(R.id.fgIconCountT);
		setViewOnclickListener(countrySelector, this);
		countryNameView = (TextView) findViewById(R.id.fgTVCountry);
		countryCodeView = (TextView) findViewById(R.id.fgIconCountN);
		phoneNumberInput = (ALEditText2) findViewById(R.id.parentLoginPhoneLayoutAccountLayoutInput);
		phonePasswordInput = (ALEditText2) findViewById(R.id.parentLoginPhoneLayoutPassLayoutInput);

		phoneNumberInput.setALEditorActionListener(this);
		phonePasswordInput.setALEditorActionListener(this);

		phoneLoginButton = (AutoBgButton) findViewById(R.id.parentLoginPhoneLayoutLoginLayout);
		phoneForgotPasswordView = (TextView) findViewById(R.id.parentLoginPhoneForgetPswLayout);
		setViewOnclickListener(phoneLoginButton, this);
		setViewOnclickListener(phoneForgotPasswordView, this);

		logoImageView = (ImageView) findViewById(R.id.parentLoggerLogoIcon);

		emailAccountInput = (ALEditText2) findViewById(R.id.parentLoginEmailLayoutAccountLayoutInput);
		emailPasswordInput = (ALEditText2) findViewById(R.id.parentLoginEmailLayoutPassLayoutInput);
		emailLoginButton = (AutoBgButton) findViewById(R.id.parentLoginEmailLayoutLoginLayout);
		emailForgotPasswordView = (TextView) findViewById(R.id.parentLoginEmailForgetPswLayout);

		emailAccountInput.setALEditorActionListener(this);
		emailPasswordInput.setALEditorActionListener(this);

		setViewOnclickListener(emailForgotPasswordView, this);
		setViewOnclickListener(emailLoginButton, this);

		// Makes the same layout choice as changeView. It also prefills the active mode's account
		// field with the saved lastLoginUserId, with the cursor at its end, and clears the other
		// two account fields. Since loginMode starts at 56, a fresh screen opens on the account
		// layout.
		switch (loginMode) {
			case 57:
				goneView(R.id.parentLoginPhoneLayout);
				goneView(R.id.parentLoginAccountLayout);
				showView(R.id.parentLoginEmailLayout);
				phoneTabIcon.setBackgroundResource(2131233730);
				accountTabIcon.setBackgroundResource(2131233679);
				emailTabIcon.setBackgroundResource(2131233665);
				emailAccountInput.setHint(getString(R.string.email_hint));
				emailAccountInput.setText(App.settings.getString("lastLoginUserId", ""));
				emailAccountInput.setSelection(App.settings.getString("lastLoginUserId", "").length());
				phoneNumberInput.setText("");
				accountUsernameInput.setText("");
				break;
			case 56:
				goneView(R.id.parentLoginPhoneLayout);
				goneView(R.id.parentLoginEmailLayout);
				showView(R.id.parentLoginAccountLayout);
				phoneTabIcon.setBackgroundResource(2131233730);
				accountTabIcon.setBackgroundResource(2131233666);
				emailTabIcon.setBackgroundResource(2131233669);
				accountUsernameInput.setText(App.settings.getString("lastLoginUserId", ""));
				accountUsernameInput.setSelection(App.settings.getString("lastLoginUserId", "").length());
				emailAccountInput.setText("");
				phoneNumberInput.setText("");
				break;
			default:
				goneView(R.id.parentLoginAccountLayout);
				goneView(R.id.parentLoginEmailLayout);
				showView(R.id.parentLoginPhoneLayout);
				phoneTabIcon.setBackgroundResource(2131233667);
				accountTabIcon.setBackgroundResource(2131233679);
				emailTabIcon.setBackgroundResource(2131233669);
				phoneNumberInput.setText(App.settings.getString("lastLoginUserId", ""));
				phoneNumberInput.setSelection(App.settings.getString("lastLoginUserId", "").length());
				emailAccountInput.setText("");
				accountUsernameInput.setText("");
				break;
		}

	}

	private void goToHomeOrGuide() {
		// All three targets use FLAG_ACTIVITY_CLEAR_TOP. The guide is chosen only when
		// App.isFirstUse and App.isShowGuideActivity are both true; every other case goes to
		// MainActivity.
		Intent intent = new Intent();
		if (!App.isFirstUse) {
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClass(this, MainActivity.class);
		} else {
			if (App.isShowGuideActivity) {
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setClass(this, GuideActivity.class);
			} else {
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setClass(this, MainActivity.class);
			}
		}
		startMyActivity(intent);
	}

	private void registerThirdPartReceiver() {
		// 注册第三方登录通知
		if (thirdPartLoginReceiver != null) {
			try {
				unregisterReceiver(thirdPartLoginReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Registers for the third-party result, captcha register-info and email-validation result
		// actions through AndroidUtils.registerAppReceiver.
		IntentFilter intentFilter = new IntentFilter(Events.NOTIFY_UI_THIRD_PART_LOGIN_RESULT);
		intentFilter.addAction(Events.NOTIFY_UI_CHECK_CODE_REGISTER_INFO);
		intentFilter.addAction(Events.NOTIFY_UI_GET_CHECK_EMAIL_VALIDATION_RESULT);
		AndroidUtils.registerAppReceiver(this, thirdPartLoginReceiver, intentFilter);
	}

	private void openForgotPassword() {
		Intent intent = new Intent(NewPageLonin.this, ForgotPassActivity.class);
		startMyActivity(intent);
	}

	private BroadcastReceiver loginStatusReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent data) {

			// Broadcasts are ignored unless this activity is on top of ActivityManager's stack.
			if (!ActivityManager.getActivityManager().isActivityOnTop(NewPageLonin.class.getSimpleName())) {
				return;
			}

			String action = data.getAction();
			if (action != null) {
				// Go-home is posted as message 7. Failure is posted as message 6, carrying the
				// "msg" extra as the error code. Success only closes GetAccountActivity when its
				// static instance is set.
				if (action.equals(Events.NOTIFY_UI_GOTO_HOME_PAGE)) {
					messageHandler.sendEmptyMessage(7);
				} else if (action.equals(Events.NOTIFY_UI_LOGIN_FAILED)) {
					String errorType = data.getStringExtra("msg");
					Message msg = messageHandler.obtainMessage();
					msg.what = 6;
					msg.obj = errorType;
					messageHandler.sendMessage(msg);
				} else if (action.equals(Events.NOTIFY_UI_LOGIN_SUCCESS)) {

					GetAccountActivity getAccountActivity = GetAccountActivity.instance;
					if (getAccountActivity != null) {
						getAccountActivity.finish();
					}
				}
			}
		}
	};

	private void removeLoginMessages() {
		// Removes any pending timeout, progress, failure and go-home messages.
		messageHandler.removeMessages(5);
		messageHandler.removeMessages(4);
		messageHandler.removeMessages(6);
		messageHandler.removeMessages(7);
	}

	private BroadcastReceiver thirdPartLoginReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String action = intent.getAction();
				if (action.equals(Events.NOTIFY_UI_THIRD_PART_LOGIN_RESULT)) {
					// This is the reply to SendThirdPartLogin, so the pending timeout is cancelled
					// first.
					NewPageLonin.this.messageHandler.removeMessages(5);
					intent.getStringExtra("type");
					String uid = intent.getStringExtra("uid");
					String password = intent.getStringExtra("password");
					// A non-empty uid means the third-party account already exists. The logoff
					// flag is reset in memory, in the database and in settings, and the account
					// takes loginType, the uid and the returned password. An XMPP connect
					// broadcast then goes out with a fresh 30-second timeout.
					if (uid != null && !"".equals(uid)) {
						App.weixinHeadUrl = null;

						// 有uid直接登录
						Intent connIntent = new Intent();
						App.isUserLogoff = false;
						App.dbUtil.saveSystemSetting(App.isUserLogoff);
						App.settings.edit().putBoolean("isUserLogoff", App.isUserLogoff).commit();
						App.isAlreadyLogoff = false;
						App.loginIsPhone = false;
						connIntent.setAction(Events.ACTION_CONNECT_TO_XMPP_SERVER);
						App.myAccount.setLoginType(loginType);
						App.myAccount.setUsername(uid);
						App.myAccount.setPassword(password);
						connIntent.setPackage(NewPageLonin.this.getPackageName());
						NewPageLonin.this.sendBroadcast(connIntent);
						NewPageLonin.this.messageHandler.sendEmptyMessageDelayed(5, 30000L);
					} else {
						// 没有uid时进入资料填写
						NewPageLonin.this.messageHandler.sendEmptyMessage(8);
						String register_res;
						switch (NewPageLonin.this.loginType) {
							case 4:
								register_res = "sina";
								break;
							case 6:
								register_res = "weixin";
								break;
							default:
								register_res = "qq";
								break;
						}

						if ("sina".equals(register_res)) {
							MyToastUtil.getInstance().showToastOnCenter("请选择其他方式登录");
							return;
						}
						NewPageLonin.this.startEnterPersonInfo(password);
						NewPageLonin.this.updateRegisterStep(register_res, "1");
					}
				} else if (!action.equals(Events.NOTIFY_UI_CHECK_CODE_REGISTER_INFO)
						&& action.equals(Events.NOTIFY_UI_GET_CHECK_EMAIL_VALIDATION_RESULT)) {
					// This branch runs only for the email-validation result action. A result of 1
					// keeps the progress showing; any other value dismisses it and is mapped
					// below. -1 is the default when the extra is missing.
					int result = intent.getIntExtra("result", -1);
					if (result != 1) {
						dismissLoadingProgress();
					}
					String registeredUsername = "";
					@SuppressWarnings("unchecked")
					ArrayList<User> accounts = (ArrayList<User>) intent.getSerializableExtra("accounts");

					// Register source tag for updateRegisterStep: "meach" unless loginType is 4, 5
					// or 6.
					String register_res = "meach";
					switch (loginType) {
						case 4:
							register_res = "sina";
							break;
						case 5:
							register_res = "qq";
							break;
						case 6:
							register_res = "weixin";
							break;
						default:
							break;
					}
					updateRegisterStep(register_res, "2");
					switch (result) {
						// For 514 and 515 the dialog body lists each returned account as "jid
						// nickname" on its own line. The binding warning is added to the title
						// only when that list is non-empty.
						case 514:
						case 515: {
							String title = getString(R.string.find_password_phone_exist);

							if (accounts != null && accounts.size() > 0) {
								title += getString(R.string.third_phone_bind_warning);
								for (Iterator<User> iterator = accounts.iterator(); iterator.hasNext();) {
									User user = iterator.next();
									String jid = user.getJid();
									String nickname = user.getNick();
									String name = jid + " " + nickname;
									registeredUsername += name + "\n";
								}
							}

							showOneButtonNoticeDialog(title, registeredUsername);
						}
						break;
						case 505:
							MyToastUtil.getInstance().showToastOnCenter(getString(R.string.phone_no_exist));
							break;
						case 507:
							MyToastUtil.getInstance().showToastOnCenter(getString(R.string.account_no_exist));
							break;
						case 506:
							MyToastUtil.getInstance().showToastOnCenter(getString(R.string.link_phone_email_exist));
							break;
						case 508:
							MyToastUtil.getInstance().showToastOnCenter(getString(R.string.email_exist));
							break;
						case 509:
							MyToastUtil.getInstance().showToastOnCenter(getString(R.string.phone_exist));
							break;
						case 511:
							MyToastUtil.getInstance().showToastOnCenter(getString(R.string.same_device_warning));
							break;
						case 513:
							showOneButtonNoticeDialog(App.saveLoginUserName + " " + getString(R.string.forbidden_login_warning), "");
							break;
						case 510:
							MyToastUtil.getInstance().showToastOnCenter(getString(R.string.error_phone));
							break;
						case 516:
							MyToastUtil.getInstance().showToastOnCenter(getString(R.string.same_device_warning));
							break;
						// 501 shows nothing. Unlisted codes fall to a dialog formatted with the
						// numeric result.
						case 501:
							break;
						default:
							showOneButtonNoticeDialog(getString(R.string.check_email_account_failed, result), "");
							break;
					}

				}
			}
		}
	};

	/**
	 * Asks for consent before a third-party sign-in; platform 1 is WeChat, 2 is QQ and 3 is Weibo.
	 * The left agree button registers the result receiver, shows progress, records step "0" and
	 * starts the platform activity. The right button only closes the dialog.
	 */
	private void showThirdPartyAuthDialog(final int platform, String platformName) {
		final AlertDialogUtil dialog = new AlertDialogUtil(this, false, false, "服务授权", "是否同意 " + platformName + "SDK 获取以下权限\n\n▪获取您的设备信息\n▪获取您的读写外部存储\n▪查看您的网络链接状态\n\n用于" + platformName + "登录");
		dialog.setLeftButtonName("同意");
		dialog.setRightButtonName("拒绝");
		dialog.setRightKeySelector(R.drawable.btn_alert_gray);
		dialog.setLeftKeyListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismissDialog();
				if (platform == 3) {
					// 微博登录
					registerThirdPartReceiver();
					showLoadingProgress();
					updateRegisterStep("sina", "0");
					Intent intent = new Intent(NewPageLonin.this, RegisterBySinaActivity.class);
					startActivity(intent);
				} else if (platform == 1) {
					// WeChat and QQ go ahead only if ShareHelper reports the app as installed;
					// Weibo has no such check.
					if (ShareHelper.isWechatInstalled(NewPageLonin.this, true)) {
						// 微信登录
						registerThirdPartReceiver();
						showLoadingProgress();
						updateRegisterStep("weixin", "0");
						Intent intent = new Intent(NewPageLonin.this, RegisterByWechatActivity.class);
						startActivity(intent);
					}
				} else if (platform == 2) {
					if (ShareHelper.isQQInstalled(NewPageLonin.this, true)) {
						// QQ登录
						registerThirdPartReceiver();
						showLoadingProgress();
						updateRegisterStep("qq", "0");
						Intent intent = new Intent(NewPageLonin.this, RegisterByQQActivity.class);
						startActivity(intent);
					}
				}
			}
		});

		dialog.setRightKeyListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismissDialog();
			}
		});

		dialog.showDialog();

		// 消息靠左
		if (dialog.getTvmsg() != null) {
			dialog.getTvmsg().setGravity(Gravity.LEFT);
		}
	}

	/**
	 * Same request as the three-argument overload, but without a union id.
	 */
	public void SendThirdPartLogin(int type, String uid) {
		this.messageHandler.sendEmptyMessage(4);
		this.messageHandler.sendEmptyMessageDelayed(5, 30000);
		Intent requestThirdPartLogin = new Intent(Events.ACTION_REQUEST_THIRD_PART_LOGIN);
		requestThirdPartLogin.putExtra("third_part_type", type);
		requestThirdPartLogin.putExtra("third_part_uid", uid);
		requestThirdPartLogin.putExtra("third_part_uid", uid);
		requestThirdPartLogin.setPackage(getPackageName());
		this.sendBroadcast(requestThirdPartLogin);
	}

	/**
	 * Checks the fields of the mode held in the loginMode field, then broadcasts
	 * ACTION_REQUEST_LOGIN_WITH_CUSTOM_ACCOUNT with "name" and "pwd". A failed check shows a
	 * toast, focuses the field and returns before any App state changes. Each successful branch
	 * resets App.myVcard, sets login type 1, shows progress and arms a 15-second timeout.
	 */
	private synchronized void loginWithMode(int loginMode) {
		StringUtils.isNotRealyDevice(this);
		final Intent loginBroadIntent = new Intent();
		switch (this.loginMode) {
			default:

				// Phone mode, which covers 55 and any value other than 56 and 57.
				if (phoneNumberInput.getText().toString().trim().length() == 0) {
					MyToastUtil.getInstance().showToastOnCenter(getString(R.string.phone_no_null));
					phoneNumberInput.requestFocus();
					return;
				}
				String countryCode = countryCodeView.getText().toString().trim();
				// The dialing code loses its plus sign and is prefixed to the number. For example,
				// "+86" with "13800000000" sends the name "8613800000000". The phone-format check
				// applies only when the code is 86.
				String countryDigits = countryCode.replace("+", "");
				if ("86".equals(countryDigits) && !StringUtil.isPhoneCorrect(phoneNumberInput.getText().toString().trim())) {
					MyToastUtil.getInstance().showToastOnCenter(getString(R.string.error_phone));
					phoneNumberInput.requestFocus();
					return;
				}

				// In all three modes the password is trimmed and must have at least 6 characters.
				if (phonePasswordInput.getText().toString().trim().length() == 0) {
					// 密码为空
					MyToastUtil.getInstance().showToastOnCenter(getString(R.string.psd_no_null));
					phonePasswordInput.requestFocus();
					return;
				} else if (phonePasswordInput.getText().toString().trim().length() < 6) {
					MyToastUtil.getInstance().showToastOnCenter(getString(R.string.tips3));
					phonePasswordInput.requestFocus();
					return;
				}

				App.myVcard = new User();
				AccountManager.saveMyVcard(App.myVcard);
				App.myAccount.setLoginType(1);

				App.isAlreadyLogoff = false;
				App.loginIsPhone = true;
				loginBroadIntent.setAction(Events.ACTION_REQUEST_LOGIN_WITH_CUSTOM_ACCOUNT);
				loginBroadIntent.putExtra("name", countryDigits + phoneNumberInput.getText().toString().trim());
				loginBroadIntent.putExtra("pwd", phonePasswordInput.getText().toString().trim());
				loginBroadIntent.setPackage(getPackageName());
				this.sendBroadcast(loginBroadIntent);
				showLoadingProgress();
				this.messageHandler.sendEmptyMessage(4);
				this.messageHandler.sendEmptyMessageDelayed(5, 15000);
				// The login type, country code, country name and phone number are stored on App.
				App.loginType = 55;
				App.loginCoutryCode = countryCode;
				App.loginCoutryName = countryNameView.getText().toString().trim();
				App.loginPhoneNum = phoneNumberInput.getText().toString().trim();
				ALKeyBoardManager.dismissKeyBoard(NewPageLonin.this);

				break;
			case 57:
				if (emailAccountInput.getText().toString().trim().length() == 0) {
					MyToastUtil.getInstance().showToastOnCenter(getString(R.string.email_no_null));
					emailAccountInput.requestFocus();
					return;
				}
				// Email mode also checks the address format with StringUtil.checkEmail.
				if (!StringUtil.checkEmail(emailAccountInput.getText().toString().trim())) {
					MyToastUtil.getInstance().showToastOnCenter(getString(R.string.mail_error));
					emailAccountInput.requestFocus();
					return;
				}
				if (emailPasswordInput.getText().toString().trim().length() == 0) {
					// 密码为空
					MyToastUtil.getInstance().showToastOnCenter(getString(R.string.psd_no_null));
					emailPasswordInput.requestFocus();
					return;
				} else if (emailPasswordInput.getText().toString().trim().length() < 6) {
					MyToastUtil.getInstance().showToastOnCenter(getString(R.string.tips3));
					emailPasswordInput.requestFocus();
					return;
				}

				App.myVcard = new User();
				AccountManager.saveMyVcard(App.myVcard);
				App.myAccount.setLoginType(1);
				App.isAlreadyLogoff = false;
				App.loginIsPhone = false;
				loginBroadIntent.setAction(Events.ACTION_REQUEST_LOGIN_WITH_CUSTOM_ACCOUNT);
				loginBroadIntent.putExtra("name", emailAccountInput.getText().toString().trim());
				loginBroadIntent.putExtra("pwd", emailPasswordInput.getText().toString().trim());
				loginBroadIntent.setPackage(getPackageName());
				this.sendBroadcast(loginBroadIntent);
				showLoadingProgress();
				this.messageHandler.sendEmptyMessage(4);
				this.messageHandler.sendEmptyMessageDelayed(5, 15000);
				ALKeyBoardManager.dismissKeyBoard(NewPageLonin.this);
				App.loginType = 57;
				App.loginEmailStr = emailAccountInput.getText().toString().trim();
				break;
			case 56:
				// Account mode shows the email-empty text when the account field is blank.
				if (accountUsernameInput.getText().toString().trim().length() == 0) {
					MyToastUtil.getInstance().showToastOnCenter(getString(R.string.email_no_null));
					accountUsernameInput.requestFocus();
					return;
				}

				if (accountPasswordInput.getText().toString().trim().length() == 0) {
					// 密码为空
					MyToastUtil.getInstance().showToastOnCenter(getString(R.string.psd_no_null));
					accountPasswordInput.requestFocus();
					return;
				} else if (accountPasswordInput.getText().toString().trim().length() < 6) {
					MyToastUtil.getInstance().showToastOnCenter(getString(R.string.tips3));
					accountPasswordInput.requestFocus();
					return;
				}
				App.myVcard = new User();
				AccountManager.saveMyVcard(App.myVcard);
				App.myAccount.setLoginType(1);
				App.isAlreadyLogoff = false;
				App.loginIsPhone = false;
				loginBroadIntent.setAction(Events.ACTION_REQUEST_LOGIN_WITH_CUSTOM_ACCOUNT);
				loginBroadIntent.putExtra("name", accountUsernameInput.getText().toString().trim());
				loginBroadIntent.putExtra("pwd", accountPasswordInput.getText().toString().trim());
				loginBroadIntent.setPackage(getPackageName());
				this.sendBroadcast(loginBroadIntent);
				showLoadingProgress();
				this.messageHandler.sendEmptyMessage(4);
				this.messageHandler.sendEmptyMessageDelayed(5, 15000);
				ALKeyBoardManager.dismissKeyBoard(NewPageLonin.this);
				App.loginType = 56;
				break;
		}
	}

	/**
	 * Drives the UI side of login: 4 shows progress, 5 is the timeout toast, 6 a failure, 7
	 * success navigation, and 8 a stop without navigation.
	 */
	private Handler messageHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 4: {
					showLoadingProgress();
				}
				break;
				case 5: {
					dismissLoadingProgress();
					MyToastUtil.getInstance().showToastOnCenter(getString(R.string.nextwork_timeout));
				}
				break;
				case 6: {
					dismissLoadingProgress();
					messageHandler.removeMessages(5);
					// A null error code, or one not matched below, shows only the lost-connection
					// toast. The four known codes open an error dialog instead.
					Object errorCodeObject = (Object) msg.obj;
					if (errorCodeObject == null) {
						MyToastUtil.getInstance().showToastOnCenter(getString(R.string.lost_connect_tips));
						return;
					}
					String errorText = "";
					String errorCode = (String) errorCodeObject;
					if ("account-forbiddened".equals(errorCode)) {
						// 账号被禁止登录
						errorText = App.saveLoginUserName + " " + getString(R.string.forbidden_login_warning);
					} else if ("deviceid-forbiddened".equals(errorCode)) {
						// 设备ID被禁止登录
						errorText = getString(R.string.device_id_forbidden_login_warning);
					} else if (retryFailedCode.equals(errorCode))// deviceid重试失败
					{
						errorText = getString(R.string.device_id_retry_failed_tips);
					} else if ("bad-protocol".equals(errorCode)) {
						errorText = "协议错误";
					} else {
						MyToastUtil.getInstance().showToastOnCenter(getString(R.string.lost_connect_tips));
						return;
					}
					showErrorDialog(errorText);
				}
				break;
				case 7: {
					// On success the timeout is removed and the keyboard hidden. Home or the guide
					// is then opened, App.isInLoginActivity is cleared and this screen closes.
					dismissLoadingProgress();
					messageHandler.removeMessages(5);
					ALKeyBoardManager.dismissKeyBoard(NewPageLonin.this);
					goToHomeOrGuide();
					isLoggingIn = false;
					App.isInLoginActivity = false;
					finish();
				}
				break;
				case 8:
					dismissLoadingProgress();
					removeLoginMessages();
					break;
			}
		}
	};

	private void showErrorDialog(String string) {
		AlertDialogCreator alertDialogUtil = AlertDialogCreator.createOneButtonNormalDialog(this, false);
		alertDialogUtil.setMessage(string);
		alertDialogUtil.showDialog();
	}

	/**
	 * Opens profile entry for a third-party account the server does not know. It passes the
	 * third-party fields and the received password (the phone parameter) as "register_pwd". For
	 * loginType 4 it also sets App.isShareFacebook.
	 */
	private void startEnterPersonInfo(String phone) {
		Intent enterPersonInfoIntent = new Intent();
		enterPersonInfoIntent.setClass(NewPageLonin.this, EnterPersonInfoActivity.class);
		enterPersonInfoIntent.putExtra("third_part_type", loginType);
		enterPersonInfoIntent.putExtra("third_part_token", thirdPartyToken);
		enterPersonInfoIntent.putExtra("third_part_uid", thirdPartyUid);
		enterPersonInfoIntent.putExtra("third_part_ackey", thirdPartyAccessToken);
		enterPersonInfoIntent.putExtra("third_part_unionid", thirdPartyUnionId);
		enterPersonInfoIntent.putExtra("third_part_nickname", thirdPartyNickname);
		enterPersonInfoIntent.putExtra("third_part_gender", thirdPartyGender);
		enterPersonInfoIntent.putExtra("third_part_head", thirdPartyAvatarUrl);
		enterPersonInfoIntent.putExtra("register_pwd", phone);
		startMyActivity(enterPersonInfoIntent);
		if (loginType == 4) {
			App.isShareFacebook = true;
		}
	}
}
