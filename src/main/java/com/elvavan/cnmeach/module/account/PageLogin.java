/*
 * Runs a screen with two modes, chosen by the isLogin extra: account-and-password login, or phone
 * registration with an SMS code, plus entry points for QQ, WeChat and Sina Weibo sign-in. Requests
 * leave as broadcasts or PhoneAccountProtocolManager calls. Answers come back through
 * loginReceiver, thirdPartReceiver, ThirdPartyRespond events and the BaseActivity handle*
 * overrides, and several of these post codes to the single handler so UI work runs on the main
 * thread. The code button and register button are recomputed in many listeners from the account
 * text, the country code, the six-character code rule, the agreement checkbox and
 * countdownSeconds. Timeouts are delayed handler messages that the result paths remove, and
 * finish() unregisters the receivers and drops pending messages.
 */
package com.elvavan.cnmeach.module.account;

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
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.ALlog;
import com.elvavan.cnmeach.common.util.AndroidUtils;
import com.elvavan.cnmeach.common.util.FileUtil;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.StringUtils;
import com.elvavan.cnmeach.common.util.UmengUtils;
import com.elvavan.cnmeach.common.util.popwindow.ALPopWindowUtils;
import com.elvavan.cnmeach.common.util.popwindow.BasePopWindowConfig;
import com.elvavan.cnmeach.common.util.weixin.WeixinUtil;
import com.elvavan.cnmeach.common.view.ALEditText2;
import com.elvavan.cnmeach.module.browser.WebViewActivity;
import com.elvavan.cnmeach.module.home.MainActivity;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.elvavan.cnmeach.module.startup.GuideActivity;
import com.talrera.common.register.RegisterByQQActivity;
import com.talrera.common.register.RegisterBySinaActivity;
import com.talrera.common.register.RegisterByWechatActivity;
import com.talrera.common.register.ThirdPartyRespond;
import com.talrera.common.share.core.ShareHelper;
import com.orhanobut.logger.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import net.dalrira.OrganizationInfor;
import net.dalrira.WebPageConfig;
import net.calnovan.ALMissionManager;
import net.calnovan.ALXmppEvent;
import net.calnovan.TalreraService;
import net.calnovan.PhoneAccountProtocolManager;

import org.json.JSONException;
import org.json.JSONObject;

import sina.MySinaWeibo;
import sina.WeiboUtils;

import tencent.ITencent;

public class PageLogin extends BaseActivity implements View.OnClickListener{
	
	/**
	 * passwordInput holds the registration password: it is filtered as typed, checked in
	 * doRegister and sent on to EnterPersonInfoActivity once the code is accepted. passwordEdit is
	 * the login password that doLogin and the focus checks read.
	 */
	EditText passwordInput;
	private ALEditText2 accountInput;
	private ALEditText2 passwordEdit;
	/**
	 * Static handle to the live page, set in onCreate. onDestroy clears it only while it still
	 * points at this object, but finish() clears it in every case.
	 */
	public static PageLogin instance;
	private Button nextButton;
	private Button registerButton;
	private Button closeButton;
	private TextView headerText,hintText;
	private ALEditText2 smsCodeInput;
	/**
	 * Read once from the "isLogin" extra in onCreate. True shows the login form and false the
	 * phone-registration form, and initViews branches on it.
	 */
	private boolean isLogin = false;
	private TextView forgotPassText, agreementText;
	private EditText verifyCodeInput;
	private RelativeLayout optionLayout;	
	private RelativeLayout verifyLayout,inviteInputLayout,inviteEntryLayout;
    private ImageView clearButton, verifyCodeImage, icon1, icon2,statusIcon;
    private final String tag = "PageLogin";
    /**
     * Error text that MSG_LOGIN_FAILED compares against to choose its own dialog message.
     */
    private final String retry_failed_flag = "retryfailed";
    private ImageView passwordToggle;
    /**
     * Time of the last click that onClick accepted; the 3000 ms throttle measures from it.
     */
    private long lastClickTime;
    private CheckBox agreeCheckBox;
    private RelativeLayout phoneLayout;
    private TextView countryCode,countryName,loginButton,getCodeButton,titleText;
    private boolean loginInProgress;
    /**
     * True while passwordEdit holds focus after its focus-triggered availability check. During
     * that time MSG_COUNT_DOWN updates the UI but sends no code request.
     */
    private boolean isCheckingEmailOnFocus;
    /**
     * Set when an availability check succeeds in MSG_COUNT_DOWN, and cleared when a check fails or
     * the account text changes. onPasswordFocusChanged reads it together with verifyCodeBitmap to
     * decide whether to repeat the check.
     */
    private boolean verifyCodeSent;
    /**
     * Image code from NOTIFY_UI_GET_VERIFICATION_RESULT. resetVerificationState recycles it and
     * sets it to null when the account text changes.
     */
    private Bitmap verifyCodeBitmap;
    /**
     * Never reassigned in this class, so the phone lookup and SMS paths are the ones taken; the
     * e-mail branches run only when it is false.
     */
    private boolean isPhoneMode = true;
    /**
     * Set true by the first successful code-creation result. handleCreatePhoneRegisterVerifyCode
     * then ignores later results until onResume clears it.
     */
    private boolean phoneVerifyPassed = false;
    private boolean phoneExists = false;
    RelativeLayout inviteCodeLayout;
    RelativeLayout inviteSuccessLayout;
    RelativeLayout inviteCodeLayout2;
    TextView inviteTitle;
    EditText inviteCodeInput;
    TextView inviteCodeText;
    TextView inviteHint;
    
    Button inviteSubmit;
    PopupWindow inviteCodePopup;
    private MySinaWeibo mSinaWeibo;
    private ITencent mTencent;
    /**
     * The third-party type put into intents and stored on App.myAccount. The callbacks below set 4
     * for Weibo, 5 for QQ and 6 for WeChat, and MSG_GOTO_HOME_PAGE checks for 4.
     */
    int loginType = 1;
    /**
     * These profile fields are package-visible so SinaAuthListener can write them. Whichever
     * third-party callback ran last fills them, and startThirdPartRegister forwards them when the
     * server reports no account for the uid.
     */
    String thirdPartUid = "";
    String nickname = "";
    String gender = "";
    String avatarUrl = "";
    private boolean passwordVisible = true;
    private User weixinUser;
    private WeixinUtil weixinUtil;
    /**
     * Seconds left before another SMS code may be requested. The value 120 means no countdown is
     * running, and the button-state code changes getCodeButton only when the value is exactly 120.
     */
    private int countdownSeconds = 120;
    
    private String accessToken = "";
	private String unionId = "";
	private String thirdPartToken = "";
	/**
	 * The last invite code submitted in the popup, which may be empty. Both registration paths
	 * pass it as "inviteCode" to EnterPersonInfoActivity.
	 */
	private String registerInviteCode = "";
	String inviteCode = "";
	
    
    /**
     * Turns service broadcasts into UI work. Goto-home, account-check and login-failure results go
     * to handler as messages; image-code results, code-check results and login success are handled
     * here directly.
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action != null) {
				if (action.equals(Events.NOTIFY_UI_GOTO_HOME_PAGE)) {
					handler.sendEmptyMessage(MSG_GOTO_HOME_PAGE);
				} else if (action
						.equals(Events.NOTIFY_UI_GET_CHECK_EMAIL_VALIDATION_RESULT)) {
					// The default of -1 makes a missing extra fall through to default and do
					// nothing. 0 reports the account as unavailable and 1 starts the code and
					// countdown step.
					int result = intent.getIntExtra("result", -1);
					switch (result) {
					case 0:
						handler.sendEmptyMessage(MSG_ACCOUNT_UNAVAILABLE);
						break;
					case 1:
						handler.sendEmptyMessage(MSG_COUNT_DOWN);
						break;
					default:
						break;
					}
				} else if (action.equals(Events.NOTIFY_UI_LOGIN_FAILED)) {
					String err = intent.getStringExtra("msg");
					Message msg = handler.obtainMessage();
					msg.what = MSG_LOGIN_FAILED;
					msg.obj = err;
					handler.sendMessage(msg);
				} else if (action
						.equals(Events.NOTIFY_UI_GET_VERIFICATION_RESULT)) {
					// A missing "result" extra reads as 0, which is the success case. A null "bit"
					// extra leaves the current image on screen.
					int result = intent.getIntExtra("result", 0);
					if (result == 0) {
						verifyCodeBitmap = (Bitmap) intent
								.getParcelableExtra("bit");
						if (verifyCodeBitmap != null) {
							verifyCodeImage.setImageBitmap(verifyCodeBitmap);
						} else {
							verifyCodeBitmap = null;

						}
					}
				} else if (action.equals(Events.NOTIFY_UI_CHECK_VERIFICATION_RESULT)) {
					dismissLoadingProgress();
					// Code 200 stores the trimmed account and password on App.myVcard and opens
					// EnterPersonInfoActivity as type 1 with the invite code. Any other code shows
					// the server's "desc" text.
					int result = intent.getIntExtra("code", 0);
					if (result == 200) {
						App.myVcard.setEmail(accountInput.getText().toString()
								.trim());
						App.myVcard.setPwd(passwordEdit.getText().toString()
								.trim());

						Intent intent3 = new Intent();
						intent3.putExtra("third_part_type", 1);
						intent3.putExtra("inviteCode", registerInviteCode);
						intent3.setClass(PageLogin.this,
								EnterPersonInfoActivity.class);
						startMyActivity(intent3);
						App.isInLoginActivity = false;
						updateRegisterStep("email", "13");
					} else {
						String desc = intent.getStringExtra("desc");
						MyToastUtil.getInstance().showToastOnCenter(desc);
						updateRegisterStep("email", "12");
					}
				}
				else if (action.equals(Events.NOTIFY_UI_LOGIN_SUCCESS)) {
					// Once login succeeds, closes the separate GetAccountActivity if one is alive.
					GetAccountActivity activity = GetAccountActivity.instance;
					
					if (null != activity) {
						activity.finish();
					}
				}
			}
		}
	};
    

	/**
	 * The what-codes for handler. cancelPendingMessages removes 0, 1, 2, 4, 5, 6 and 7, so codes
	 * 3, 8 and 9 survive finish().
	 */
	private static final int MSG_SHOW_PROGRESS = 0;
	private static final int MSG_CHECK_ACCOUNT_TIMEOUT = 1;
	private static final int MSG_COUNT_DOWN = 2;
	private static final int MSG_ACCOUNT_UNAVAILABLE = 3;
	private static final int MSG_SHOW_LOADING_DIALOG = 4;
	private static final int MSG_CANCEL_LOADING_DIALOG = 5;
	private static final int MSG_LOGIN_FAILED = 6;
	private static final int MSG_GOTO_HOME_PAGE = 7;
	private static final int MSG_INTERRUPT_CONN = 8;
	private static final int MSG_THIRD_PART_WEIBO_BIND_RESULT_CONTROL = 9;

	/**
	 * The handler is created on the thread that builds the activity, so every case runs on the
	 * main thread and may touch views. A delayed MSG_CANCEL_LOADING_DIALOG acts as a timeout, and
	 * the result cases remove it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case MSG_GOTO_HOME_PAGE:
				dismissLoadingProgress();
				// Removes the pending 15 s or 30 s timeout so it cannot show its toast after a
				// success.
				handler.removeMessages(MSG_CANCEL_LOADING_DIALOG);
				// getCurrentFocus() may return null; the catch keeps that from stopping the
				// navigation below.
				try {
					App.imm.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(), 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// The bind message is queued before finish(). cancelPendingMessages does not
				// remove code 9, so the message is still delivered.
				if(loginType == 4){//微博登录成功的时候,绑定第三方信息
					Message msg1 = new Message();
					msg1.what = MSG_THIRD_PART_WEIBO_BIND_RESULT_CONTROL;
					handler.sendMessage(msg1);
				}
				
				gotoMainOrGuide();
				loginInProgress = false;
				App.isInLoginActivity = false;
				finish();
				break;
			case MSG_LOGIN_FAILED:
				dismissLoadingProgress();
				handler.removeMessages(MSG_CANCEL_LOADING_DIALOG);
				if (msg.obj == null) {
					MyToastUtil.getInstance().showToastOnCenter(
							getString(2131626658));
				} else {
					String err = (String) msg.obj;
					String msgStr = null;
					// Only these three error strings get a dialog. Any other non-null text gets
					// the generic toast and returns before showMessageDialog is reached.
					if ("account-forbiddened".equals(err)) {
						msgStr = App.saveLoginUserName
								+ " "
								+ getString(2131624037);
					} else if ("deviceid-forbiddened".equals(err)) {
						msgStr = getString(2131624038);
					} else if (retry_failed_flag.equals(err)) {
						msgStr = getString(2131627792);
					} else {
						MyToastUtil.getInstance().showToastOnCenter(
								getString(2131626658));
						return;
					}

					showMessageDialog(msgStr);
				}
				break;
			// Runs when a login or third-party timeout fires before a result removes it.
			case MSG_CANCEL_LOADING_DIALOG:
				dismissLoadingProgress();
				MyToastUtil.getInstance().showToastOnCenter(
						getString(2131626669));
				break;
			case MSG_SHOW_LOADING_DIALOG:
				showLoadingProgress();
				break;
			case MSG_SHOW_PROGRESS:
				showLoadingProgress();
				break;
			case MSG_CHECK_ACCOUNT_TIMEOUT:
				dismissLoadingProgress();
				MyToastUtil.getInstance().showToastOnCenter(
						getString(2131627747));
				break;
			// Marks the account field with the status icon and clears verifyCodeSent, so the next
			// focus on verifyCodeInput repeats the check.
			case MSG_ACCOUNT_UNAVAILABLE:
				dismissLoadingProgress();
				handler.removeMessages(MSG_CHECK_ACCOUNT_TIMEOUT);
				MyToastUtil.getInstance().showToastOnCenter(
					 getString(2131625964));
				statusIcon.setImageResource(2131234311);
				showView(statusIcon);
				verifyCodeSent =false;
				
				updateRegisterStep("email", "11");
				break;
			// Posted after a successful availability check: broadcast result 1, or an existing
			// phone in handleCheckPhoneExistResult. Besides updating the icons, it requests a code
			// only when isCheckingEmailOnFocus is false, then recomputes both buttons.
			case MSG_COUNT_DOWN:
				dismissLoadingProgress();
				handler.removeMessages(MSG_CHECK_ACCOUNT_TIMEOUT);
				statusIcon.setImageResource(2131234363);
				if(!isPhoneMode){
					showView(verifyLayout);
				}
				showView(statusIcon);
				
				// With the checkbox checked, the register button is enabled here before any code
				// is typed. The recomputation below then disables it again unless the code has
				// exactly six characters.
				if(agreeCheckBox.isChecked()){
					registerButton.setBackgroundResource(2131234843);
					registerButton.setEnabled(true);
				}
				verifyCodeSent = true;

				// 获取验证码的接口调用
				if (!isCheckingEmailOnFocus) {
					if(!isPhoneMode){
						Intent intent1 = new Intent(
								Events.ACTION_REQUEST_GET_VERIFICATION);
						PageLogin.this.sendBroadcast(intent1);	
					}else{
						//发送短信的逻辑
						String coutnry = countryCode.getText().toString().trim();
						if(coutnry.contains("+")){
							coutnry = coutnry.replace("+", "");
						}
						// Resetting to 120 and removing any queued tick before posting keeps a
						// single countdown running. The first tick fires after one second.
						countdownSeconds = 120;
						handler.removeCallbacks(countdownRunnable);
						handler.postDelayed(countdownRunnable, 1000);
						PhoneAccountProtocolManager.getInstance().createPhoneRegisterVerifyCode(coutnry+accountInput.getText().toString().trim(),"register");
					}
				
				}
				
				// The same recomputation appears in the account watcher, onActivityResult and
				// resetVerificationState. getCodeButton changes only when countdownSeconds is 120:
				// under "+86" it needs an 11-character number, elsewhere any non-empty one.
				// registerButton needs a six-character code and the checked box.
				String account = accountInput.getText().toString().trim();
				String verifyCode = smsCodeInput.getText().toString().trim();
				if(account.length() > 0){
					String cnty = countryCode.getText().toString().trim();
					
					if(!TextUtils.isEmpty(cnty) && cnty.equals("+86")){
						if(account.length() == 11){
							
							if(countdownSeconds == 120){
								getCodeButton.setEnabled(true);
							}
							
						}else{
							if(countdownSeconds == 120){
								getCodeButton.setEnabled(false);
							}
						}
						
					}else{
						
						if(countdownSeconds == 120){
							getCodeButton.setEnabled(true);
						}
					}
					
					// True for every length except 6.
					if(verifyCode.length() >6 || verifyCode.length() < 6){
						
						registerButton.setBackgroundResource(2131233663);
						registerButton.setEnabled(false);
						
					}else{
						if(agreeCheckBox.isChecked()){
							registerButton.setBackgroundResource(2131234843);
							registerButton.setEnabled(true);
						}
						
					}
				}else{
					
					if(countdownSeconds == 120){
						getCodeButton.setEnabled(false);
					}
					registerButton.setBackgroundResource(2131233663);
					registerButton.setEnabled(false);
				}
				
				
				break;
			// Posted when the third-party result has no uid, just before the registration screen
			// opens.
			case MSG_INTERRUPT_CONN:
				dismissLoadingProgress();
				cancelPendingMessages();
				break;
			case MSG_THIRD_PART_WEIBO_BIND_RESULT_CONTROL:
				// Uses the uid and nickname that the Weibo callback stored before login.
				WeiboUtils.getInstance().sendBindWeiboBrocast(PageLogin.this, thirdPartUid, nickname);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * One filter covers the six actions that loginReceiver switches on. onReceive touches views,
	 * so registration must follow initViews.
	 */
	private void registerLoginReceiver(final boolean flag) {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Events.NOTIFY_UI_GOTO_HOME_PAGE);
		intentFilter.addAction(Events.NOTIFY_UI_LOGIN_FAILED);
		intentFilter.addAction(Events.NOTIFY_UI_LOGIN_SUCCESS);
		intentFilter
				.addAction(Events.NOTIFY_UI_GET_CHECK_EMAIL_VALIDATION_RESULT);
		intentFilter.addAction(Events.NOTIFY_UI_GET_VERIFICATION_RESULT);
		intentFilter.addAction(Events.NOTIFY_UI_CHECK_VERIFICATION_RESULT);
		AndroidUtils.registerAppReceiver(this, loginReceiver, intentFilter);
	}

	/**
	 * The order matters here: views are bound before loginReceiver is registered, so an early
	 * broadcast finds the fields set. App.isInLoginActivity stays true until a success path clears
	 * it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, tag);
		// loginIsPhone starts false here. doLogin sets it true when it sends a password login, and
		// a third-party success sets it false again.
		App.loginIsPhone = false;
		setContentRes(2131428094);
		
		
		isLogin = getIntent().getBooleanExtra("isLogin", false);
		initViews();
		init();
		
		App.isInLoginActivity = true;
		App.isNetAviable();
		instance = this;
		registerLoginReceiver(isLogin);
		clearLoginData();
		
	}

	/**
	 * Static TalreraService state is cleared even without a service instance; per-instance
	 * organisation and plaza data only when one exists.
	 */
	private void clearLoginData() {
		TalreraService.PLAZA_SEND_COLOR = null;
		TalreraService.PLAZA_SEND_ENDTIME = 0;
		TalreraService.isGetItems = false;
		if (null != TalreraService.instance) {
			TalreraService.instance.mOrganizationInfor = new OrganizationInfor();
			TalreraService.instance.myOrganization = null;
			TalreraService.instance.clearPlazaInfo();
			TalreraService.instance.clearOrganizatioinPlazaInfo();
		}
		AccountManager.setDataTransed(false);
	}

	/**
	 * Clears the cached custom name and resets ALMissionManager's state before a new login.
	 */
	private void init() {
		App.myCustomName = null;
		ALMissionManager.resetXmissionState();
	}

	/**
	 * Shows the loading dialog at once, arms a 30 s MSG_CANCEL_LOADING_DIALOG timeout, then
	 * broadcasts the request. thirdPartReceiver removes the timeout when the result arrives.
	 */
	public void SendThirdPartLogin(int type, String uid) {
		handler.sendEmptyMessage(MSG_SHOW_LOADING_DIALOG);
		handler.sendEmptyMessageDelayed(MSG_CANCEL_LOADING_DIALOG, 30000L);
		Intent intent = new Intent(Events.ACTION_REQUEST_THIRD_PART_LOGIN);
		intent.putExtra("third_part_type", type);
		intent.putExtra("third_part_uid", uid);
		sendBroadcast(intent);
	}

	/**
	 * Same as the two-argument form but also sends the union id. Only the WeChat branch of
	 * onEventMainThread calls this form.
	 */
	public void SendThirdPartLogin(int type, String uid, String unionId) {
		handler.sendEmptyMessage(MSG_SHOW_LOADING_DIALOG);
		handler.sendEmptyMessageDelayed(MSG_CANCEL_LOADING_DIALOG, 30000L);
		Intent intent = new Intent(Events.ACTION_REQUEST_THIRD_PART_LOGIN);
		intent.putExtra("third_part_type", type);
		intent.putExtra("third_part_uid", uid);
		intent.putExtra("third_part_unionid", unionId);
		sendBroadcast(intent);
	}

	/**
	 * Each tick decrements the counter. At 0 it restores the label and re-enables the button;
	 * otherwise it reposts itself one second later and shows the seconds left. Starting from 120,
	 * the label runs from 119 down to 1 and the button returns after 120 ticks. countdownSeconds
	 * then stays 0 until MSG_COUNT_DOWN resets it, so the checks that act only at 120 leave the
	 * button alone meanwhile.
	 */
	private Runnable countdownRunnable = new Runnable() {
		
		@Override
		public void run() {
			countdownSeconds--;
			
			if(countdownSeconds == 0){
				showText(getCodeButton, getString(2131626247));
				getCodeButton.setEnabled(true);
			}else{
				handler.postDelayed(countdownRunnable, 1000);
				showText(getCodeButton, getString(2131623945,countdownSeconds));
				getCodeButton.setEnabled(false);
			}
		}
	};

	/**
	 * Binds every view by resource id, wires the listeners, then shapes the form for login or
	 * registration. The registration watchers read countryCode, which is bound only at the end of
	 * this method; they fire only on later user input.
	 */
	private void initViews() {
		findViewById(2131296502).setOnClickListener(this);

		final View showPasswordImg = findViewById(2131298305);
		titleText = (TextView)findViewById(2131302998);
		accountInput = (ALEditText2) findViewById(2131297367);
		
		passwordInput = (EditText) findViewById(2131297404);
		// The account field takes phone-style input in both modes.
		accountInput.setInputType(InputType.TYPE_CLASS_PHONE);
		passwordEdit = (ALEditText2) findViewById(2131297395);

		verifyCodeInput = (EditText) findViewById(2131297411);
		
		
		verifyCodeImage = (ImageView) findViewById(2131303228);
		setViewOnclickListener(verifyCodeImage, this);
		inviteEntryLayout = (RelativeLayout) findViewById(2131297030);
		inviteEntryLayout.setOnClickListener(inviteClickListener);
		inviteInputLayout = (RelativeLayout) findViewById(2131301052);
		verifyLayout = (RelativeLayout) findViewById(2131303227);
		statusIcon = (ImageView) findViewById(2131303179);
		
		optionLayout = (RelativeLayout) findViewById(2131296352);
		headerText = (TextView) findViewById(2131302763);
		phoneLayout = (RelativeLayout) findViewById(2131300349);
		
		nextButton = (Button) findViewById(2131296625);
		nextButton.setOnClickListener(this);
		
		registerButton = (Button) findViewById(2131300346);
		
		// The register button starts disabled and is turned on only by the state checks and the
		// checkbox listener below.
		registerButton.setBackgroundResource(2131233663);
		registerButton.setEnabled(false);
		
		registerButton.setOnClickListener(nextClickListener);
		closeButton = (Button) findViewById(2131296622);
		closeButton.setOnClickListener(this);
		hintText = (TextView) findViewById(2131303107);
		
		clearButton = (ImageView) findViewById(2131298464);
		agreeCheckBox = (CheckBox)findViewById(2131296900);
		passwordToggle = (ImageView) findViewById(2131297031);
		icon1 = (ImageView) findViewById(2131303182);
		icon2 = (ImageView) findViewById(2131300727);
		loginButton = (Button) findViewById(2131302683);
		loginButton.setOnClickListener(this);
		// Strips every character outside A-Z, a-z and 0-9 as it is typed, so "ab_c 1" becomes
		// "abc1". Writing the filtered text back fires this watcher again, but the second pass
		// finds nothing to change and stops.
		passwordInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				String temp = passwordInput.getText().toString();
				String tem = stringFilter(temp.toString());

				if (!temp.equals(tem)) {
					passwordInput.setText(tem);
					passwordInput.setSelection(tem.length());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}

			public String stringFilter(String str)
					throws PatternSyntaxException {

				String regEx = "[^a-zA-Z0-9]";

				Pattern p = Pattern.compile(regEx);

				Matcher m = p.matcher(str);

				return m.replaceAll("").trim();

			}
		});


		// Switches the password field between visible and masked text, using the view's selected
		// state as the flag.
		showPasswordImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!showPasswordImg.isSelected()) {
					passwordInput
							.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					showPasswordImg.setSelected(true);
				} else {
					passwordInput
							.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					showPasswordImg.setSelected(false);
				}
				// Puts the cursor back at the end of the text after the input type switch.
				passwordInput.setSelection(passwordInput.getText().length());
			}
		});
		
		// Checking the box enables the register button even when no code is entered, and
		// unchecking always disables it. The setChecked calls repeat the current state, so they do
		// not fire the listener again.
		agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					agreeCheckBox.setChecked(true); 
					agreeCheckBox.setButtonDrawable(2131233636);
					agreementText.setTextColor(Color.parseColor("#FF9F00"));
					registerButton.setBackgroundResource(2131234843);
					registerButton.setEnabled(true);
					
				}else{
					agreeCheckBox.setButtonDrawable(2131233637);
					agreeCheckBox.setChecked(false);
					agreementText.setTextColor(Color.parseColor("#8E867E"));
					
					registerButton.setBackgroundResource(2131233663);
					registerButton.setEnabled(false);
				}
				
			}
		});
		// Flips only passwordVisible and the toggle's background; the password field's input type
		// is not changed here.
		passwordToggle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				passwordVisible = !passwordVisible;
				int drawableId =  !passwordVisible ? 2131233727
						: 2131233728;
				passwordToggle.setBackgroundResource(drawableId);
			}
		});
		
		forgotPassText = (TextView) findViewById(2131297666);
		forgotPassText.setOnClickListener(this);
		agreementText = (TextView)findViewById(2131303101);
		setupView(findViewById(2131296622));
		setLoadingProgressCancelAble(false);
		
		getCodeButton = (TextView)findViewById(2131297754);
		getCodeButton.setOnClickListener(this);
		getCodeButton.setEnabled(false);
		
		
		smsCodeInput = (ALEditText2) findViewById(2131297417);
		smsCodeInput.setInputType(InputType.TYPE_CLASS_PHONE);
		setViewOnclickListener(2131301167, this);
		// Login mode hides the phone block, the invite entry and the verify layout. Registration
		// mode instead installs the focus and text listeners that drive the code and register
		// buttons.
		if(isLogin){
			phoneLayout.setVisibility(View.GONE);
			headerText.setText(2131627405);
			passwordEdit.setHint(2131628287);
			accountInput.setHint(2131627552);
			inviteEntryLayout.setVisibility(View.GONE);
			optionLayout.setVisibility(View.GONE);
			goneView(verifyLayout);
			nextButton.setText(2131626201);
			icon2.setBackgroundResource(2131233678);
			agreementText.setVisibility(View.GONE);
		}else{
			titleText.setText(getString(2131626201));
			headerText.setText(2131625506);
			passwordEdit.setHint(2131627929);
			
			// Focus on passwordEdit runs the account check. Focus on verifyCodeInput runs the
			// password check and then recomputes the buttons. Focus on smsCodeInput only
			// recomputes the register button.
			passwordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					onEmailFocusChanged(hasFocus);
				}
			});
			
			verifyCodeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					onPasswordFocusChanged(hasFocus);
				}
			});
			
			
			smsCodeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					
					updateNextButtonState(hasFocus);
				}
			});
			
			//账号输入字符时改变状态
			accountInput.addTextChangedListener(new TextWatcher() {
				
				// Any edit to the account undoes a previous check: resetVerificationState clears
				// the flag, the image code and the code field.
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					 resetVerificationState();
				  
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
					
					
				}

				@Override
				public void afterTextChanged(Editable s) {
					String account = accountInput.getText().toString().trim();
                    String verifyCode = smsCodeInput.getText().toString().trim();
                    if(account.length() > 0){
                    	String cnty = countryCode.getText().toString().trim();
                    	
        				if(!TextUtils.isEmpty(cnty) && cnty.equals("+86")){
        					if(account.length() == 11){
        						
        						if(countdownSeconds == 120){
        							getCodeButton.setEnabled(true);
        						}
        					}else{
        						
        						if(countdownSeconds == 120){
        							getCodeButton.setEnabled(false);
        						}
        					}
        				}else{
        					if(countdownSeconds == 120){
    							getCodeButton.setEnabled(true);
    						}
        				}
        				
                    	if(verifyCode.length() >6 || verifyCode.length() < 6){
							
                    		registerButton.setBackgroundResource(2131233663);
							registerButton.setEnabled(false);
						}else{
							if(agreeCheckBox.isChecked()){
								registerButton.setBackgroundResource(2131234843);
								registerButton.setEnabled(true);
							}
							
						}
                    }else{
                    	
                    	if(countdownSeconds == 120){
							getCodeButton.setEnabled(false);
						}
						registerButton.setBackgroundResource(2131233663);
						registerButton.setEnabled(false);
                    }
				}
			});
			
			//验证码输入字符时改变次态
			smsCodeInput.addTextChangedListener(new TextWatcher() {
				
				// Both callbacks run the same logic. The length test at the end has the last word,
				// so a code that is not exactly six characters always leaves the button disabled.
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					String code = smsCodeInput.getText().toString().trim();
					String account = accountInput.getText().toString().trim();
					if(!TextUtils.isEmpty(code) && !TextUtils.isEmpty(account)){
						if(agreeCheckBox.isChecked() && account.length() > 0){
	                    	String cnty = countryCode.getText().toString().trim();
	                    	
	        				if(!TextUtils.isEmpty(cnty) && cnty.equals("+86")){
	        					if(account.length() == 11){
	        						
	        						registerButton.setBackgroundResource(2131234843);
	        						registerButton.setEnabled(true);
	        					
	        					}else{
	        						registerButton.setBackgroundResource(2131234843);
	        						registerButton.setEnabled(true);
	        					
	        					}
	        				}else{
	        					registerButton.setBackgroundResource(2131234843);
        						registerButton.setEnabled(true);
	        				}
	                    }
					}else{
						registerButton.setBackgroundResource(2131233663);
						registerButton.setEnabled(false);
					}
					
					
					if(code.length() != 6){
						registerButton.setBackgroundResource(2131233663);
						registerButton.setEnabled(false);
					}else if(agreeCheckBox.isChecked()){
						registerButton.setBackgroundResource(2131234843);
						registerButton.setEnabled(true);
					}
				 
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
			
				}

				@Override
				public void afterTextChanged(Editable s) {
					String code = smsCodeInput.getText().toString().trim();
					String account = accountInput.getText().toString().trim();
					if(!TextUtils.isEmpty(code) && !TextUtils.isEmpty(account)){
						if(agreeCheckBox.isChecked() && account.length() > 0){
	                    	String cnty = countryCode.getText().toString().trim();
	                    	
	        				if(!TextUtils.isEmpty(cnty) && cnty.equals("+86")){
	        					if(account.length() == 11){
	        						
	        						registerButton.setBackgroundResource(2131234843);
	        						registerButton.setEnabled(true);
	        					
	        					}else{
	        						registerButton.setBackgroundResource(2131234843);
	        						registerButton.setEnabled(true);
	        					
	        					}
	        				}else{
	        					registerButton.setBackgroundResource(2131234843);
        						registerButton.setEnabled(true);
	        				}
	                    }
					}else{
						registerButton.setBackgroundResource(2131233663);
						registerButton.setEnabled(false);
					}
					
					
					if(code.length() != 6){
						registerButton.setBackgroundResource(2131233663);
						registerButton.setEnabled(false);
					}else if(agreeCheckBox.isChecked()){
						registerButton.setBackgroundResource(2131234843);
						registerButton.setEnabled(true);
					}
				}
			});

			// Registration hides several login-only views and the login button, and shows the
			// phone block.
			nextButton.setVisibility(View.GONE);
			phoneLayout.setVisibility(View.VISIBLE);
			forgotPassText.setVisibility(View.GONE);
			findViewById(2131296632).setVisibility(View.GONE);
			findViewById(2131296635).setVisibility(View.GONE);
			findViewById(2131296633).setVisibility(View.GONE);
			findViewById(2131301405).setVisibility(View.GONE);
			loginButton.setVisibility(View.GONE);
			setupAgreementText();
			
			goneView(verifyLayout);
			setupRegisterMode();
			
		}
		
		if(App.areaVersion != 1){
			findViewById(2131299270).setVisibility(View.INVISIBLE);
			findViewById(2131299271).setVisibility(View.INVISIBLE);
		}else{
			findViewById(2131299270).setVisibility(View.INVISIBLE);
			findViewById(2131299271).setVisibility(View.INVISIBLE);
		}

		inVisibleView(2131301405);
		findViewById(2131296626).setOnClickListener(this);
		findViewById(2131296634).setOnClickListener(this);
		findViewById(2131296632).setOnClickListener(this);
		findViewById(2131296633).setOnClickListener(this);
		findViewById(2131296635).setOnClickListener(this);

		accountInput.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onInputFocused(accountInput);
				if(!isLogin){
					UmengUtils.markEvent(PageLogin.this, "REGISTE_CLICK_EMAIL", null, null);
				}
			}
		});

		passwordEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onInputFocused(passwordEdit);
				if(!isLogin){
					UmengUtils.markEvent(PageLogin.this, "REGISTE_CLICK_CREATE_PWD", null, null);
				}
			}
		});
		verifyCodeInput.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onInputFocused(verifyCodeInput);
				UmengUtils.markEvent(PageLogin.this, "REGISTER_CLICK_VERIFY_CODE", null, null);
			}
		});

		goneView(2131296635);
		// This view is shown only in login mode, and only when the package name matches one of two
		// string resources.
		if ((getResources().getString(2131624922)
				.equals(getPackageName()) || getResources().getString(
				2131624921).equals(getPackageName()))
				&& isLogin) {
			showView(2131296635);
		}
		
		findViewById(2131299678).setOnClickListener(this);
		findViewById(2131299658).setOnClickListener(this);
		findViewById(2131299639).setOnClickListener(this);
		goneView(2131299678);
		// This button is shown only for two specific package names.
		if("com.elvavan.cnmeach".equals(getPackageName()) || "com.elvavan.duimian".equals(getPackageName())){
			showView(2131299678);
		}
		
		
		findViewById(2131297954).setOnClickListener(this);
		findViewById(2131297156).setOnClickListener(this);
		countryCode = (TextView)findViewById(2131297155);
		countryName = (TextView)findViewById(2131297157);
		// Starts from the country that App reports. setCountryCode falls back to its default
		// strings when that value cannot be split.
		setCountryCode(App.GetCountryZipCode());
		goneView(2131297954);
	}

	/**
	 * Runs when passwordEdit gains focus. After a valid account it starts the availability check,
	 * either an e-mail broadcast or a phone lookup. isCheckingEmailOnFocus stays true until focus
	 * leaves, so a success result arriving meanwhile does not send a code.
	 */
	private  void onEmailFocusChanged(boolean hasFocus){
		if (hasFocus && !isFinishing()) {
			
			// validateAccountInput returns true on failure.
			if(validateAccountInput())return; 
			isCheckingEmailOnFocus = true;
			if(!isPhoneMode){
				Intent intent = new Intent();
				intent.setAction(Events.ACTION_REQUEST_CHECK_EMAIL_VALIDATION);
				intent.setPackage(getPackageName());
				intent.putExtra("email",
						accountInput.getText().toString().trim());
				sendBroadcast(intent); 
			}else{
				PhoneAccountProtocolManager.getInstance().checkPhoneExist(accountInput.getText().toString().trim());
			}
		}else {
			isCheckingEmailOnFocus = false;
		}
	}

	/**
	 * Runs on focus changes of verifyCodeInput. The check is repeated unless an earlier check
	 * succeeded and an image code is held; for example, verifyCodeSent true with a null bitmap
	 * still repeats it. The register button is then recomputed as in updateNextButtonState.
	 */
	private void onPasswordFocusChanged(boolean hasFocus){
		if (hasFocus && !isFinishing()) {
			if(verifyCodeSent){
				if(verifyCodeBitmap == null){
					checkPasswordAndRequestVerify();
				}
			}else{
				checkPasswordAndRequestVerify();
			}
		}
		
		String code = smsCodeInput.getText().toString().trim();
		String account = accountInput.getText().toString().trim();
		if(!TextUtils.isEmpty(code) && !TextUtils.isEmpty(account)){
			if(agreeCheckBox.isChecked() && account.length() > 0){
            	String cnty = countryCode.getText().toString().trim();
            	
				if(!TextUtils.isEmpty(cnty) && cnty.equals("+86")){
					if(account.length() == 11){
						
						registerButton.setBackgroundResource(2131234843);
						registerButton.setEnabled(true);
					
					}else{
						registerButton.setBackgroundResource(2131234843);
						registerButton.setEnabled(true);
					
					}
				}else{
					registerButton.setBackgroundResource(2131234843);
					registerButton.setEnabled(true);
				}
            }
		}else{
			registerButton.setBackgroundResource(2131233663);
			registerButton.setEnabled(false);
		}
		
		
		if(code.length() != 6){
			registerButton.setBackgroundResource(2131233663);
			registerButton.setEnabled(false);
		}else if(agreeCheckBox.isChecked()){
			registerButton.setBackgroundResource(2131234843);
			registerButton.setEnabled(true);
		}
	}

	/**
	 * Returns true when the account is invalid, after showing a toast and the error icon. Empty
	 * input gets a message that depends on the mode. Otherwise phone mode uses
	 * StringUtil.isPhoneHaiWaiCorrect and e-mail mode uses StringUtil.checkEmail.
	 */
	private boolean validateAccountInput(){
		 if (accountInput.getText().toString().trim().length() == 0) {
             if(!isPhoneMode){
            	 MyToastUtil.getInstance().showToastOnCenter(
            			 getString(2131627551));
             }else{
            	 MyToastUtil.getInstance().showToastOnCenter(
            			 getString(2131624004));
             }
             
             statusIcon.setImageResource(2131234311);
             showView(statusIcon);
             return true;
         } else {
             if (isPhoneMode) {
             	if(!StringUtil.isPhoneHaiWaiCorrect(accountInput.getText().toString().trim())){
             		MyToastUtil.getInstance().showToastOnCenter(
             				getString(2131624003));
             		statusIcon.setImageResource(2131234311);
             		showView(statusIcon);
             		return true;
             	}
			}else {
				if (!StringUtil.checkEmail(accountInput.getText().toString()
	        			 .trim())) {
	                 MyToastUtil.getInstance().showToastOnCenter(
	                 		getString(2131627545));
	                 statusIcon.setImageResource(2131234311);
	                 showView(statusIcon);
	                 return true;
					
				}
			}
        	
           
         }
		 return false;
	}
	
	private void onInputFocused(EditText et){
		
		
	}
	
	
	
	/**
	 * True when every character equals the next one. "aaaaaa" gives true, while "aaaaab" returns
	 * false at index 4. Strings of zero or one character also return true. Callers use this to
	 * reject trivial passwords.
	 */
	private boolean isRepeatedChar(String str){
		for (int i = 0; i < str.length(); i++) {
			if(i == str.length() - 1)break;
			if(str.charAt(i) != str.charAt(i+1))return false;
		}
		return true;  
	}

	/**
	 * 校验账号和密码，通过后检查邮箱或手机号是否可用
	 */
	private void checkPasswordAndRequestVerify() {
		
		// Each failure shows one toast and stops. The checks run in this order: account, empty
		// password, fewer than 6 characters, then "123456" or a single repeated character.
		if(validateAccountInput()) return;
		
		if (passwordEdit.getText().toString().trim().length() == 0) {
			MyToastUtil.getInstance().showToastOnCenter(
					getString(2131627549));
			return;
		}

		if (passwordEdit.getText().toString().trim().length() < 6) {
			MyToastUtil.getInstance().showToastOnCenter(
					getString(2131627393));
			return;
		}

       String pwd = passwordEdit.getText().toString().trim();
		if (pwd.equals("123456")||isRepeatedChar(pwd)) {
			MyToastUtil.getInstance().showToastOnCenter(getString(2131627633));
			return;
		}

      
        if(!isPhoneMode){
        	  Intent intent = new Intent();
              intent.setAction(Events.ACTION_REQUEST_CHECK_EMAIL_VALIDATION);
              intent.setPackage(getPackageName());
              intent.putExtra("email", accountInput.getText().toString()
              		.trim());
              sendBroadcast(intent);
        }else{
        	PhoneAccountProtocolManager.getInstance().checkPhoneExist(accountInput.getText().toString().trim());
        }
      
	}

	/**
	 * Every result is forwarded to the Weibo and Tencent helpers when they exist. After that, only
	 * the country picker's result is handled.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(mSinaWeibo != null){
			mSinaWeibo.authorizeCallBack(requestCode, resultCode, data);
		}
		
		if(mTencent != null){
			mTencent.authorizeCallBack(requestCode, resultCode, data);
		}
		
		// The picker answers with resultCode 20 and a "country" extra. data is read without a null
		// check, so that result must carry it. Both buttons are recomputed because the "+86" rule
		// depends on the country.
		if (resultCode == 20) {
			String name = data.getExtras().getString("country");
			setCountryCode(name);
			//判断是否可以发送验证码
			String account = accountInput.getText().toString().trim();
			String verifyCode = smsCodeInput.getText().toString().trim();
			if(account.length() > 0){
            	String cnty = countryCode.getText().toString().trim();
            	
				if(!TextUtils.isEmpty(cnty) && cnty.equals("+86")){
					if(account.length() == 11){
						
						if(countdownSeconds == 120){
							getCodeButton.setEnabled(true);
						}
						
					}else{
						if(countdownSeconds == 120){
							getCodeButton.setEnabled(false);
						}
					}
					
				}else{
					
					if(countdownSeconds == 120){
						getCodeButton.setEnabled(true);
					}
				}
				
				if(verifyCode.length() >6 || verifyCode.length() < 6){
					
					registerButton.setBackgroundResource(2131233663);
					registerButton.setEnabled(false);
					
				}else{
					if(agreeCheckBox.isChecked()){
						registerButton.setBackgroundResource(2131234843);
						registerButton.setEnabled(true);
					}
					
				}
			}else{
				
				if(countdownSeconds == 120){
					getCodeButton.setEnabled(false);
				}
				registerButton.setBackgroundResource(2131233663);
				registerButton.setEnabled(false);
			}
		}
	}

	private void showMessageDialog(String message) {
		AlertDialogCreator dialogCreator = AlertDialogCreator.createOneButtonNormalDialog(this, false);
		dialogCreator.setMessage(message);
		dialogCreator.showDialog();
	}
	
	/**
	 * Focus has no effect on the result. The final length test settles most cases: a code other
	 * than six characters ends disabled, and six characters with the box checked ends enabled.
	 * With six characters and an unchecked box, the button keeps its earlier state unless the
	 * account is empty.
	 */
	private void updateNextButtonState(boolean hasFocus){
		if (hasFocus && !isFinishing()) {
			
		}else {
			
		}
		
		String code = smsCodeInput.getText().toString().trim();
		String account = accountInput.getText().toString().trim();
		if(!TextUtils.isEmpty(code) && !TextUtils.isEmpty(account)){
			if(agreeCheckBox.isChecked() && account.length() > 0){
            	String cnty = countryCode.getText().toString().trim();
            	
				if(!TextUtils.isEmpty(cnty) && cnty.equals("+86")){
					if(account.length() == 11){
						
						registerButton.setBackgroundResource(2131234843);
						registerButton.setEnabled(true);
					
					}else{
						registerButton.setBackgroundResource(2131234843);
						registerButton.setEnabled(true);
					
					}
				}else{
					registerButton.setBackgroundResource(2131234843);
    				registerButton.setEnabled(true);
				}
            }
		}else{
			registerButton.setBackgroundResource(2131233663);
			registerButton.setEnabled(false);
		}
		
		
		if(code.length() != 6){
			registerButton.setBackgroundResource(2131233663);
			registerButton.setEnabled(false);
		}else if(agreeCheckBox.isChecked()){
			registerButton.setBackgroundResource(2131234843);
			registerButton.setEnabled(true);
		}
		
		
	}

	/**
	 * Recycles the image-code bitmap before dropping it and clears verifyCodeInput and the status
	 * icon. It then recomputes both buttons for the new account text.
	 */
	private void resetVerificationState() {
		verifyCodeSent = false;
		Bitmap bitmap = verifyCodeBitmap;
		if (bitmap != null) {
			bitmap.recycle();
			verifyCodeBitmap = null;
		}
		verifyCodeInput.setText("");
		goneView(statusIcon);
		String account = accountInput.getText().toString().trim();
		String verifyCode = smsCodeInput.getText().toString().trim();
		if(account.length() > 0){
			String cnty = countryCode.getText().toString().trim();
			
			if(!TextUtils.isEmpty(cnty) && cnty.equals("+86")){
				if(account.length() == 11){
					if(countdownSeconds == 120){
						getCodeButton.setEnabled(true);
					}
				}else{
					if(countdownSeconds == 120){
						getCodeButton.setEnabled(false);
					}
				}
			}else{
				if(countdownSeconds == 120){
					getCodeButton.setEnabled(true);
				}
			}
			
			if(verifyCode.length() >6 || verifyCode.length() < 6){
				registerButton.setBackgroundResource(2131233663);
				registerButton.setEnabled(false);
			}else{
				if(agreeCheckBox.isChecked()){
					registerButton.setBackgroundResource(2131234843);
					registerButton.setEnabled(true);
				}
			}
		}else{
			if(countdownSeconds == 120){
				getCodeButton.setEnabled(false);
			}
			registerButton.setBackgroundResource(2131233663);
			registerButton.setEnabled(false);
		}
	}

	/**
	 * Drops any click that comes within 3000 ms of the last accepted one, whatever view it hits.
	 * For example, with clicks at 1000 and 3500 ms, the second is ignored. Ignored clicks do not
	 * move the window forward.
	 */
	@Override
	public void onClick(View v) {
		long systemCurrentTime = System.currentTimeMillis();
		if (systemCurrentTime - lastClickTime < 3000) {
			return;
		}
		lastClickTime = systemCurrentTime;
		switch (v.getId()) {
		
		case 2131296502:
			try {
                  App.imm.hideSoftInputFromWindow(nextButton.getWindowToken(), 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 2131296622: {
			finish();
			break;
		}
		case 2131296625:
			CaptchaActivity.start(this);
			break;
		case 2131296626:
			onStepClick();
			break;
		case 2131296634:
			onSkipClick();
			break;
		// Starts the country picker with request code 0. onActivityResult recognizes its answer by
		// resultCode 20.
		case 2131297156:
			Intent intent = new Intent(this, SelectCountryAndNumActivity.class);
			startActivityForResult(intent, 0);
			break;
		case 2131297666:
			UmengUtils.markEvent(PageLogin.this,
					"CLICK_FIND_PASSWORD", new String[] { "动作" },
					new String[] { "点击" });
			startForgotPass();
			break;
		case 2131297754:
			
			onPhoneHintClick();
		
			break;
		// Each third-party button re-registers thirdPartReceiver before opening its register
		// activity, so the login result that follows has a listener. QQ and WeChat first pass
		// ShareHelper's install check.
		case 2131299639:
			registerThirdPartReceiver();
			showLoadingProgress();
			startActivity(new Intent(PageLogin.this, RegisterBySinaActivity.class));
			updateRegisterStep("sina", "0");
			break;
		case 2131299658:
			if(ShareHelper.isQQInstalled(this, true)){
				registerThirdPartReceiver();
				showLoadingProgress();
				startActivity(new Intent(PageLogin.this, RegisterByQQActivity.class));
				updateRegisterStep("qq", "0");
			}
			break;
		case 2131299678:
			if(ShareHelper.isWechatInstalled(this, true)){
				registerThirdPartReceiver();
				showLoadingProgress();
				startActivity(new Intent(PageLogin.this, RegisterByWechatActivity.class));
				updateRegisterStep("weixin", "0");
			}
		
			break;
		case 2131302683: {
			doLogin();
			break;
		}
		// Requests a fresh image code; the reply arrives as NOTIFY_UI_GET_VERIFICATION_RESULT.
		case 2131303228:
			UmengUtils.markEvent(PageLogin.this,
					"REGISTER_CLICK_VERIFY_CODE", null, null);
			Intent intent1 = new Intent(
					Events.ACTION_REQUEST_GET_VERIFICATION);
			PageLogin.this.sendBroadcast(intent1);
			break;
		default:
			break;
		}
	}

	/**
	 * With isExitPage set, the dialog cannot be cancelled and its button finishes the page.
	 * Otherwise the button does nothing further here.
	 */
	private void showErrorDialog(String message, final boolean isExitPage) {
		mDialogCreator = AlertDialogCreator.createOneButtonNormalDialog(PageLogin.this,
				false);
		mDialogCreator.setMessage(message);

		if (isExitPage) {
			mDialogCreator.setCancelable(false);
		}

		mDialogCreator.setCenterKeyListener(new AlOnClickListener() {
			@Override
			public void onClick() {
				if (isExitPage) {
					finish();
				}
			}
		});
		mDialogCreator.showDialog();
	}

	private void setupRegisterMode() {
	}
	
	/**
	 * Checks in order: network, non-empty number, non-empty code, number format (isPhoneCorrect
	 * for "+86", isPhoneHaiWaiCorrect otherwise), then passwordInput's length and triviality. Each
	 * failure shows a toast and focuses the field. The joined number and code then go to
	 * resetCheckVerifyCode, and handleCheckVerifyCodeResult receives the answer and closes the
	 * loading dialog.
	 */
	private void doRegister() {
		StringUtils.isNotRealyDevice(this);
		if (!App.isNetAviable()) {
			return;
		}
		
		
		if (accountInput.getText().toString().trim().length() == 0) {
			MyToastUtil.getInstance().showToastOnCenter(
					getString(2131624004));
			accountInput.requestFocus();
			return;
		}
		String phoneeNum = accountInput.getText().toString().trim();
		String varific = smsCodeInput.getText().toString().trim();
		String b = countryCode.getText().toString().trim();
		 if (varific.length()==0) {
			 MyToastUtil.getInstance().showToastOnCenter(
						getString(2131624006));
				smsCodeInput.requestFocus();  
				return;
		}
		
		 
		 
		 if (!TextUtils.isEmpty(b)&& b.equals("+86")){
		 
		     	if(!StringUtil.isPhoneCorrect(phoneeNum)){
		     		MyToastUtil.getInstance().showToastOnCenter(
			     			getString(2131624003));
		     		accountInput.requestFocus();
		     		return;
		     	}
          }else{
        	  if (!StringUtil.isPhoneHaiWaiCorrect(phoneeNum)) {
        		  MyToastUtil.getInstance().showToastOnCenter(
       	     			getString(2131624003));
       		accountInput.requestFocus();
       		return;
				
			}
          }

		if (passwordInput.getText().toString().trim().length() == 0) {
			MyToastUtil.getInstance().showToastOnCenter(
					getString(2131627549));
			passwordInput.requestFocus();
			return;
		}

		if (passwordInput.getText().toString().trim().length() < 6) {
			MyToastUtil.getInstance().showToastOnCenter(
					getString(2131627393));
			passwordInput.requestFocus();
			return;
		}
		if(passwordInput.getText().toString().trim().equals("123456")
				||isRepeatedChar(passwordInput.getText().toString().trim())){
			  MyToastUtil.getInstance().showToastOnCenter(
						getString(2131627633));
				  passwordInput.requestFocus();
				return;
		}
		
		// Joined the same way as in MSG_COUNT_DOWN: the country code without "+" followed by the
		// number.
		String  phone = countryCode.getText().toString().trim();
		if(phone.contains("+")){
			phone = phone.replace("+", "");
		}
		phone = phone.trim();
		 
		String phoneNum = phone+phoneeNum;
		//校验验证码
		PhoneAccountProtocolManager.getInstance().resetCheckVerifyCode(phoneNum,varific,true);
		showLoadingProgress();
		try {
			App.imm.hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Checks the account and passwordEdit, replaces App.myVcard with a blank User, and broadcasts
	 * the name and password for a custom-account login. The phone number, country code and country
	 * name are kept on App. The result comes back as NOTIFY_UI_GOTO_HOME_PAGE or
	 * NOTIFY_UI_LOGIN_FAILED; otherwise the 15 s MSG_CANCEL_LOADING_DIALOG ends the wait.
	 */
	private void doLogin() {
		
		StringUtils.isNotRealyDevice(this);
		if (!App.isNetAviable()) {
			return;
		}
		if (accountInput.getText().toString().trim().length() == 0) {
			MyToastUtil.getInstance().showToastOnCenter(
					getString(2131627551));
			accountInput.requestFocus();
			return;
		}
		if (passwordEdit.getText().toString().trim().length() == 0) {
			MyToastUtil.getInstance().showToastOnCenter(
					getString(2131627549));
			passwordEdit.requestFocus();
			return;
		}
		if (passwordEdit.getText().toString().trim().length() < 6) {
			MyToastUtil.getInstance().showToastOnCenter(
					getString(2131627393));
			passwordEdit.requestFocus();
			return;
		}
		
		App.myVcard = new User();

		AccountManager.saveMyVcard(App.myVcard);
		App.myAccount.setLoginType(1);
		App.isAlreadyLogoff = false;
		Intent intent = new Intent();
		intent.setAction(Events.ACTION_REQUEST_LOGIN_WITH_CUSTOM_ACCOUNT);
		intent.setPackage(getPackageName());
		intent.putExtra("name", accountInput.getText().toString().trim());
		intent.putExtra("pwd", passwordEdit.getText().toString().trim());
		App.loginIsPhone = true;
		PageLogin.this.sendBroadcast(intent);
		
		App.loginType = 55;
		App.loginCoutryCode = countryCode.getText().toString().trim();
		App.loginCoutryName = countryName.getText().toString().trim();
		App.loginPhoneNum = accountInput.getText().toString().trim();
		showLoadingProgress();
		handler.sendEmptyMessage(MSG_SHOW_LOADING_DIALOG);
		handler.sendEmptyMessageDelayed(MSG_CANCEL_LOADING_DIALOG, 15000L);
		try {
			App.imm.hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	private void startForgotPass() {
		Intent i = new Intent(PageLogin.this, ForgotPassActivity.class);
		startMyActivity(i);
	}

	/**
	 * setMovementMethod must come before replaceUrlSpans. It makes the TextView hold its text as a
	 * Spannable, and replaceUrlSpans casts the text to that type.
	 */
	private void setupAgreementText() {
		agreementText.setText(Html.fromHtml(getString(2131628618)));
		agreementText.setMovementMethod(LinkMovementMethod.getInstance());
		replaceUrlSpans(agreementText);
	}

	private void onStepClick() {

	}

	private void onSkipClick() {

	}

	/**
	 * Under "+86" the number must pass isPhoneCorrect before the confirmation dialog opens. Other
	 * countries open it for any non-empty number, and an empty number shows the format toast.
	 */
	private void onPhoneHintClick() {
		String account = accountInput.getText().toString().trim();
        if(account.length() > 0){
        	String cnty = countryCode.getText().toString().trim();
        	
			if(!TextUtils.isEmpty(cnty) && cnty.equals("+86")){
				if(!StringUtil.isPhoneCorrect(account)){
					  MyToastUtil.getInstance().showCenterToastOnCenter(
				     			getString(2131624003));
				     		
			     	}else{
						showPhoneCheckDialog();
			     		
			     	}
				
			}else{
				showPhoneCheckDialog();
			}
        	
        	
        }else{
        	 MyToastUtil.getInstance().showCenterToastOnCenter(
     		    		getString(2131624003));
        }
	}
	

	/**
	 * Shows the full number with its country code for confirmation. The button bound as cancel
	 * starts the existence lookup and moves focus to smsCodeInput. The one bound as sure only
	 * closes the dialog.
	 */
	private void showPhoneCheckDialog() {

		final Dialog dialog = new Dialog(PageLogin.this);
		dialog.show();
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(2131427631);
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
		dialog.getWindow().setGravity(Gravity.CENTER);
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialog.getWindow().setAttributes(p);

		Button cancel = (Button) dialog.getWindow().findViewById(2131299350);
		Button sure = (Button) dialog.getWindow().findViewById(2131301241);
        TextView phone = (TextView)dialog.getWindow().findViewById(2131301603);
        phone.setText(countryCode.getText().toString().trim()+accountInput.getText().toString().trim());
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PhoneAccountProtocolManager.getInstance()
				.checkPhoneExist(accountInput.getText().toString().trim());
				smsCodeInput.requestFocus();
				dialog.dismiss();
				
			}
		});
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}
	
	/**
	 * Removes codes 0, 1, 2, 4, 5, 6 and 7. MSG_ACCOUNT_UNAVAILABLE, MSG_INTERRUPT_CONN and the
	 * Weibo bind message stay queued.
	 */
	private void cancelPendingMessages() {
		handler.removeMessages(1);
		handler.removeMessages(5);
		handler.removeMessages(0);
		handler.removeMessages(2);
		handler.removeMessages(4);
		handler.removeMessages(6);
		handler.removeMessages(7);
	}
	
	/**
	 * Opens MainActivity unless this is the first use and App.isShowGuideActivity is set, in which
	 * case it opens GuideActivity. Both carry FLAG_ACTIVITY_CLEAR_TOP.
	 */
	private void gotoMainOrGuide(){
		Intent intent = new Intent();
		if(!App.isFirstUse){
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClass(this, MainActivity.class);
		}else{
			if(App.isShowGuideActivity){
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setClass(this, GuideActivity.class);
			}else {
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setClass(this, MainActivity.class);
			}
			
			
		}
		PageLogin.this.startMyActivity(intent);
		
	}
	
	
	
	/**
	 * Clearing the flag lets the next code-creation result after returning to the page be handled
	 * again.
	 */
	@Override
    protected void onResume() {
    	super.onResume();
    	phoneVerifyPassed = false;
    }

	/**
	 * Clears instance only if it still points here, so a newer page's reference survives.
	 * Unregistering again after finish() does no harm because the failures are caught.
	 */
	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		unregisterLoginReceiver();
		unregisterThirdPartReceiver();
		handler.removeCallbacks(countdownRunnable);
		super.onDestroy();
	}

    /**
     * Releases the WeChat helper, hides the keyboard, unregisters both receivers and drops pending
     * handler messages before closing. All of it sits in one try, so any exception still lets
     * super.finish() run.
     */
    @Override
    public void finish() {
         try {
 			instance = null;
 			if(null != weixinUtil){
 				weixinUtil.release();
 				weixinUtil = null;
 			}
 			App.imm.hideSoftInputFromWindow(nextButton.getWindowToken(), 0);
 			unregisterLoginReceiver();
 			unregisterThirdPartReceiver();
 			releaseResources();
 			cancelPendingMessages();
 		} catch (Exception e) {
 			e.printStackTrace();
 		}
         super.finish();
    }
		
	private void releaseResources() {
		
	}
	
	/**
	 * Code 0 records the Weibo bind on App.myVcard with the stored nickname and uid and shows one
	 * message. 801 and every other code show the same other message.
	 */
	@Override
	public void handleBindWeiboStatus(ALXmppEvent event) {
		super.handleBindWeiboStatus(event);
		int code = event.getIntData();
		
		if(code == 801){
			MyToastUtil.getInstance().showCustomToastOnCenter(getString(2131628448));
			
		}else if(code == 0){
			
			App.myVcard.setWeiBoIsBind(1);
			App.myVcard.setWeibo_nick(nickname);
			App.myVcard.setWeibo_uid(thirdPartUid);
			MyToastUtil.getInstance().showCustomToastOnCenter(getString(2131628449));
			
		}else{
			
			MyToastUtil.getInstance().showCustomToastOnCenter(getString(2131628448));
			
		}
	}

	/**
	 * A link span drawn without underline in #FF8500. A click records an event and opens the
	 * agreement page; the span's URL only gates the click and is never opened itself.
	 */
	private class URLSpanNoUnderline extends URLSpan {
		private String linkUrl = null;

		public URLSpanNoUnderline(String url) {
			super(url);
			this.linkUrl = url;
		}

		@Override
		public void onClick(View widget) {
			if (linkUrl != null) {
				UmengUtils.markEvent(PageLogin.this,
						"VIEW_INSTRUCTION", null, null);
				openAgreement();
			}
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ds.setUnderlineText(false);
			ds.setColor(Color.parseColor("#FF8500")); // Url颜色
		}

	}

	/**
	 * Each URLSpan is removed and replaced over the same range by a URLSpanNoUnderline and a
	 * transparent background span. The text is then set again so the view draws with the new
	 * spans.
	 */
	private void replaceUrlSpans(TextView tView) {
		Spannable spannable = (Spannable) tView.getText();
		URLSpan[] spans = spannable.getSpans(0, spannable.length(),
				URLSpan.class);
		for (URLSpan span : spans) {
			int start = spannable.getSpanStart(span);
			int end = spannable.getSpanEnd(span);
			spannable.removeSpan(span);
			spannable.setSpan(new URLSpanNoUnderline(span.getURL()), start, end,
					0);
			spannable.setSpan(new BackgroundColorSpan(Color.TRANSPARENT),
					start, end, 0);

		}
		tView.setText(spannable);
	}
	
	
	/**
	 * Splits a value such as "Name+44" at the first "+", giving code "+44" and name "Name".
	 * Without a "+", substring(0, -1) throws and the catch restores both default strings. A null
	 * or empty value keeps the defaults as well.
	 */
	private void setCountryCode(String code) {
		String bufCode = getString(2131624270);
		String bufName = getString(2131624271);
		try {
			if (!TextUtils.isEmpty(code)) {
				if (code.trim().indexOf("+") != -1) {
					bufCode = code.substring(code.trim().indexOf("+"));
				}

				bufName = code.substring(0, code.trim().indexOf("+"));

			}
		} catch (Exception e) {
			bufCode = getString(2131624270);
			bufName = getString(2131624271);
		}
		countryCode.setText(bufCode);
		countryName.setText(bufName);
	}
   
    
    /**
     * Inflates a fresh copy of the page layout as the content view and shows the invite-code panel
     * from loadCheckCodePopView through ALPopWindowUtils.
     */
    View.OnClickListener inviteClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			BasePopWindowConfig config = new BasePopWindowConfig(PageLogin.this);
			LayoutInflater layoutInflater = (LayoutInflater) PageLogin.this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View contentView = layoutInflater.inflate(2131428094,
					null);
			
			inviteCodePopup = ALPopWindowUtils.showPopWindow(contentView,loadCheckCodePopView(),config);

		}
	};
	
	/**
	 * Register click: doRegister runs first, then the click event is recorded.
	 */
	View.OnClickListener nextClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			doRegister();
			UmengUtils.markEvent(PageLogin.this,
					"REGISTE_CLICK_NEXT", null, null);
		}
	};
	/**
	 * Builds the invite panel and binds its views into the fields. Submitting stores the text in
	 * inviteCode and registerInviteCode even when empty. A non-empty code is broadcast for
	 * checking, and the panel switches to its success layout at once, before any reply.
	 */
	public View loadCheckCodePopView(){
		
		View view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
				.inflate(2131428010, null);
		inviteTitle = (TextView)view.findViewById(2131297033);
		inviteCodeLayout = (RelativeLayout) view.findViewById(2131303437);
		inviteSuccessLayout = (RelativeLayout) view.findViewById(2131298539);
		inviteCodeLayout2 = (RelativeLayout) view.findViewById(2131297035);
		inviteCodeInput = (EditText) view.findViewById(2131297335);
		inviteCodeText = (TextView) view.findViewById(2131302507);
		inviteHint = (TextView) view.findViewById(2131302508);
		inviteSubmit = (Button) view.findViewById(2131296770);
		inviteSubmit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				inviteCode  = inviteCodeInput.getText().toString();
				registerInviteCode = inviteCode;
                 if (!StringUtil.isEmpty(inviteCode)) {
                	 sendCheckInviteCode(inviteCodeInput.getText().toString());
                	 inviteTitle.setText(getString(2131626556));
                	 inviteCodeLayout.setVisibility(View.GONE);
                	 inviteSuccessLayout.setVisibility(View.VISIBLE);
                	 inviteCodeText.setText(inviteCodeInput.getText().toString());
				}else {
					
					MyToastUtil.getInstance().showToastOnButtom(getString(2131626558));
				}
               
			}
		});
		
		return view;
	}
	
	
	public void sendCheckInviteCode(String invite){
		Intent intent = new Intent(
				Events.ACTION_REQUEST_CHECK_CODE_REGISTER_INFO);
		intent.putExtra("code", invite);
		PageLogin.this.sendBroadcast(intent);
	}
	
	/**
	 * Unregisters first so repeated taps leave a single registration; the exception when nothing
	 * was registered is caught. The filter also includes NOTIFY_UI_CHECK_CODE_REGISTER_INFO, but
	 * onReceive acts only on the third-party login result.
	 */
	private void registerThirdPartReceiver() {
		try {
			unregisterReceiver(thirdPartReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}

		IntentFilter intentFilter = new IntentFilter(
				Events.NOTIFY_UI_THIRD_PART_LOGIN_RESULT);
		intentFilter.addAction(Events.NOTIFY_UI_CHECK_CODE_REGISTER_INFO);
		AndroidUtils.registerAppReceiver(this, thirdPartReceiver, intentFilter);
	}
	
	private void unregisterThirdPartReceiver() {
		try {
			unregisterReceiver(thirdPartReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void unregisterLoginReceiver() {
		try {
			unregisterReceiver(loginReceiver);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	
	/**
	 * A non-empty uid means an account exists. The logoff flags are then cleared and saved,
	 * App.myAccount gets the type, uid and password, and an XMPP connect is broadcast with a new
	 * 30 s timeout; success later arrives as NOTIFY_UI_GOTO_HOME_PAGE. A null or empty uid stops
	 * the wait and opens registration with the returned password.
	 */
	private BroadcastReceiver thirdPartReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && intent.getAction().equals(Events.NOTIFY_UI_THIRD_PART_LOGIN_RESULT)) {
				handler.removeMessages(MSG_CANCEL_LOADING_DIALOG);
				String username = intent.getStringExtra("uid");
				String password = intent.getStringExtra("password");
				if (username != null && !"".equals(username)) {
					Intent intent2 = new Intent();
					App.isUserLogoff = false;
					App.dbUtil.saveSystemSetting(App.isUserLogoff);
					App.settings.edit()
							.putBoolean("isUserLogoff", App.isUserLogoff).commit();
					App.isAlreadyLogoff = false;
					App.weixinHeadUrl = null;
					App.loginIsPhone = false;
					intent2.setAction(Events.ACTION_CONNECT_TO_XMPP_SERVER);
					App.myAccount.setLoginType(loginType);
					App.myAccount.setUsername(username);
					App.myAccount.setPassword(password);
					PageLogin.this.sendBroadcast(intent2);
					handler.sendEmptyMessageDelayed(
							MSG_CANCEL_LOADING_DIALOG, 30000L);

				} else {
					handler.sendEmptyMessage(MSG_INTERRUPT_CONN);
					startThirdPartRegister(password);
				}
			}
		}
	};

	/**
	 * Hands every collected third-party field to EnterPersonInfoActivity. Fields that no callback
	 * assigned keep their initial empty string.
	 */
	private void startThirdPartRegister(String password) {
		Intent intent = new Intent();
		intent.setClass(this, EnterPersonInfoActivity.class);
		intent.putExtra("third_part_type", loginType);
		intent.putExtra("third_part_token", thirdPartToken);
		intent.putExtra("third_part_uid", thirdPartUid);
		intent.putExtra("third_part_ackey", accessToken);
		intent.putExtra("third_part_unionid", unionId);
		intent.putExtra("third_part_nickname", nickname);
		intent.putExtra("third_part_gender", gender);
		intent.putExtra("third_part_head", avatarUrl);
		intent.putExtra("register_pwd", password);
		startMyActivity(intent);
	}
	
	/**
	 * Once authorization succeeds, it asks for the simple user profile, which
	 * userInfoEventListener turns into a type-5 login. A failure still sends a type-5 login with
	 * the current thirdPartUid and shows the toast through runOnUiThread.
	 */
	ITencent.OnAuthEventListener mTencentListener = new ITencent.OnAuthEventListener() {
		@Override
		public void onAuthSuccess() {
			//获取用户信息
			requestQqUserInfo();
			loginType = 5;
		}

		@Override
		public void onAuthFailed(int ret, String msg) {
			SendThirdPartLogin(5, thirdPartUid);
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					MyToastUtil.getInstance().showToastOnCenter(getString(2131626658));
				}
			});
		}

		@Override
		public void onCancel() {
			
		}

		@Override
		public void doComplete(JSONObject json_obj, Object view) {
            
		}
	};

	void requestQqUserInfo(){
		mTencent.getUserInfo(this,"get_simple_userinfo",false,userInfoEventListener);
	}
    
	/**
	 * The page URL is App.mVersionConfig.USING_AGREEMENT with the current language appended.
	 * WebViewActivity receives it inside a WebPageConfig under "config".
	 */
	private void openAgreement() {
		Intent intent = new Intent();
		intent.setClass(this, WebViewActivity.class);
		WebPageConfig info = new WebPageConfig();
		info.setTitle(getString(2131628330));
		info.setUrl(App.mVersionConfig.USING_AGREEMENT + App.getCurrentLanguage());
		intent.putExtra("config", info);
		startMyActivity(intent);
	}
	
	/**
	 * Reads the nickname and then the open id. The type-5 login is sent after the try, so a JSON
	 * failure still sends it with the previous thirdPartUid.
	 */
	ITencent.OnAuthEventListener userInfoEventListener = new ITencent.OnAuthEventListener(){
		@Override
		public void onAuthSuccess() {
			
		}

		@Override
		public void onAuthFailed(int ret, String msg) {
			
		}

		@Override
		public void onCancel() {
			
		}

		@Override
		public void doComplete(JSONObject json_obj, Object view) {
		 
            
					try {
						JSONObject obj = json_obj;
						nickname =  obj.getString("nickname");
						thirdPartUid = mTencent.getOpenId();
					
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				
			SendThirdPartLogin(5, thirdPartUid);	
		

		}
	};
	
	/**
	 * Receives ThirdPartyRespond results after the register activities return. It stores the
	 * profile for the matching platform and starts the third-party login: QQ as type 5, WeChat as
	 * type 6 with the union id, and Weibo as type 4 using the user's union id as uid. The full
	 * response is logged and saved to the user log first.
	 */
	public void onEventMainThread(ThirdPartyRespond obj) {
		dismissLoadingProgress();
		String content = obj.toString();
		Logger.t("login").i("第三方登录 主界面回调：" + content);
		FileUtil.saveUserLog("第三方登录回调信息，注册界面：" + content);
		switch (obj.getPlatform()) 
		{
		case qq:
			nickname = obj.getUser().getNick();
			thirdPartUid = obj.getUser().getOpenId();
			// QQ sex 1 becomes "male" and any other value "female", by way of the intermediate
			// labels.
			gender = obj.getUser().getSex() == 1 ? "男":"女";
			gender = gender.equals("男")?"male":"female";
			String headUrl = obj.getUser().getAvatar();
			if(!TextUtils.isEmpty(headUrl)){
				// Removes backslashes from the avatar URL, so escaped slashes such as \/ become /.
				headUrl=headUrl.replace("\\", "");
			}
			avatarUrl = headUrl;
			App.weixinHeadUrl = headUrl;
			loginType = 5;
			SendThirdPartLogin(5, thirdPartUid);
			break;
		case wechat:
			 nickname = obj.getUser().getNick();
			 thirdPartUid = obj.getUser().getOpenId();
			 accessToken = obj.getUser().getAccessToken();
			 gender = obj.getUser().getSex() == 1 ? "male" : "female";
			 avatarUrl = obj.getUser().getAvatar();
			 loginType = 6;
	         unionId = obj.getUser().getUnionId();
	         User user = new User();
	           user.setNick(obj.getUser().getNick());
	           user.setSex(gender);
	           App.weixinHeadUrl = obj.getUser().getAvatar();
	           App.myAccount.setLoginType(loginType);         
	           SendThirdPartLogin(6, thirdPartUid,unionId);
	           updateRegisterStep("weixin", "7");
			break;
		case sinaweibo:
			updateRegisterStep("sina", "7");
			ALlog.d("新浪微博--onAuthAuccess");
			thirdPartUid = obj.getUser().getUnionId();
			nickname = obj.getUser().getNick();
			gender = obj.getUser().getSex() == 1 ? "male" : "female";
			loginType = 4;
			avatarUrl = obj.getUser().getAvatar();
			App.weixinHeadUrl = obj.getUser().getAvatar();
			SendThirdPartLogin(4, thirdPartUid);
			break;
		default:
			break;
		}
		
	}

	//=======================微信===============================
	private WeixinUtil.WeixinLoginCallback weixinCallback = new WeixinUtil.WeixinLoginCallback() {
		
		@Override
		public void onStartAuth() {
			showLoadingProgress();
		}
		
		// Stores the profile and gives App.myAccount type 6, then calls the two-argument
		// SendThirdPartLogin, so this path sends no union id. Failure, denial and cancel only
		// close the loading dialog.
		@Override
		public void onAuthSuccess(User user, String uid, String unionId) {
			nickname = user.getNick();
			thirdPartUid = uid;
			gender = user.getSex();
			avatarUrl = user.getImageFileId();
			loginType = 6;
            PageLogin.this.unionId = unionId;
            weixinUser = user;
            App.weixinHeadUrl = user.getImageFileId();
            App.myAccount.setLoginType(loginType); 
			SendThirdPartLogin(6, thirdPartUid);
		}
		
		@Override
		public void onAuthFailed() {
			
			dismissLoadingProgress();
		}
		
		@Override
		public void onAuthDenied() {
			dismissLoadingProgress();
		}
		
		@Override
		public void onAuthCancel() {
			dismissLoadingProgress();
		}
	};
	
	
	/**
	 * Releases any earlier helper so a repeated start leaves one callback target, then sends the
	 * authorization request with weixinCallback attached.
	 */
	public void startWeixinLogin(){
		if(null != weixinUtil){
			weixinUtil.release();
			weixinUtil = null;
		}
		weixinUtil = new WeixinUtil(getApplicationContext());
		weixinUtil.setLoginCallback(weixinCallback);
		weixinUtil.sendWeixinLoginReq(this);
	}

	/**
	 * Code 0 with an existing phone posts MSG_COUNT_DOWN, which requests the SMS code. Code 0 with
	 * no such phone, or any other code, marks the field, clears verifyCodeSent, records step 10
	 * and shows a dialog, with a different message for each of the two cases.
	 */
	@Override
	public void handleCheckPhoneExistResult(ALXmppEvent event) {
		super.handleCheckPhoneExistResult(event);
		int code = event.getResponseCode();
		phoneExists = event.getBoolean();
		switch (code) {
		case 0:
			if(phoneExists){
			   handler.sendEmptyMessage(MSG_COUNT_DOWN);
			}else{
				handler.removeMessages(MSG_CHECK_ACCOUNT_TIMEOUT);
				statusIcon.setImageResource(2131234311);
				showView(statusIcon);
				
				verifyCodeSent = false;
				showOneButtonDialog(getString(2131624066));
				
				updateRegisterStep("mobile", "10");
			}
			break;
		
		default:
			handler.removeMessages(MSG_CHECK_ACCOUNT_TIMEOUT);
			statusIcon.setImageResource(2131234311);
			showView(statusIcon);
			
			verifyCodeSent = false;
			showOneButtonDialog(getString(2131624003));
			
			updateRegisterStep("mobile", "10");
			break;
		}
	}

	/**
	 * Code 0 opens EnterPersonInfoActivity with the joined number, the code, passwordInput's text
	 * and the invite code. Other codes show an error dialog: 509, 855 and 852 each pick their own
	 * message, anything else gets the generic format message, and only 852 makes the dialog close
	 * the page.
	 */
	@Override
	public void handleCheckVerifyCodeResult(ALXmppEvent event) {
		super.handleCheckVerifyCodeResult(event);
		int code = event.getResponseCode();
		dismissLoadingProgress();
		if(code == 0){
			//跳转界面保存信息;
			String cnty = countryCode.getText().toString().trim();
			if(cnty.contains("+")){
				cnty = cnty.replace("+", "");
			}
			cnty = cnty.trim();
			cnty = cnty+accountInput.getText().toString().trim();
			updateRegisterStep("mobile", "13");
			Intent intent = new Intent(this,EnterPersonInfoActivity.class);
			intent.putExtra("phone", cnty);
			intent.putExtra("code", smsCodeInput.getText().toString().trim());
			intent.putExtra("pwd", passwordInput.getText().toString().trim());
			intent.putExtra("inviteCode", registerInviteCode);
			startMyActivity(intent);
			updateRegisterStep("mobile", "13");
		}else{
			String desc = getString(2131624003);
			boolean forceExit = false;
			switch (code) {
			case 509: 

               desc = getString(2131624069);
             break;

            case 855:

             desc =  getString(2131624071);
            break;

            case 852: 
             desc =  getString(2131624070);
             forceExit = true;
           break;
        default:
            break;
          }
			showErrorDialog(desc, forceExit);
			updateRegisterStep("mobile", "16");
			
		} 

	}

	/**
	 * Code 0 sets phoneVerifyPassed. 508, 510, 851 and 852 show their own dialog and record step
	 * 15. Other codes do nothing beyond closing the loading dialog.
	 */
	@Override
	public void handleCreatePhoneRegisterVerifyCode(ALXmppEvent event) {
		super.handleCreatePhoneRegisterVerifyCode(event);
		
		if(phoneVerifyPassed){//第二次进来,直接返回
			return;
		}
		
		int code = event.getResponseCode();
		dismissLoadingProgress();
		if(code == 0){
		  phoneVerifyPassed = true;
		}else{
			switch (code) {
			case 508:
				showOneButtonDialog(getString(2131624066));
				updateRegisterStep("mobile", "15");
				break;
			case 510:
				showOneButtonDialog(getString(2131624003));
				updateRegisterStep("mobile", "15");
				break;

			case 851:
				showOneButtonDialog(getString(2131624062));
				updateRegisterStep("mobile", "15");
				break;
			case 852:
				showOneButtonDialog(getString(2131624067));
				updateRegisterStep("mobile", "15");
				break;
			default:
				break;
			}
		}
		
	}
	
	
	
	/**
	 * Keeps the dialog in mDialogCreator, replacing any earlier reference.
	 */
	private void showOneButtonDialog(String content){
		mDialogCreator = AlertDialogCreator.createOneButtonNormalDialog(this,false);
		mDialogCreator.setMessage(content);
		mDialogCreator.showDialog();
	}
}
