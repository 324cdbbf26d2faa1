/*
 * Drives a phone-number screen that, depending on its intent extras, either logs in with an
 * account and password or collects a country code, phone number and SMS code to register or bind
 * that phone, and it can also start Weibo, QQ and WeChat sign-in. Input flows through click, focus
 * and text listeners that keep the send-code text and the submit button enabled only for plausible
 * input. Requests go out as app broadcasts or through PhoneAccountProtocolManager. Replies come
 * back as broadcasts to loginReceiver and thirdPartLoginReceiver, which mostly forward to
 * uiHandler's numbered messages, as overridden base-activity handlers for protocol events, and as
 * SDK listener callbacks. uiHandler also runs the resend countdown and the delayed timeout
 * messages, so finish must remove those along with both receivers, while most account and login
 * state lives in App statics that this screen resets on create and writes before each step.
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
import android.view.Window;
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
import com.elvavan.cnmeach.common.base.EventType;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.ALlog;
import com.elvavan.cnmeach.common.util.AndroidUtils;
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
import com.elvavan.cnmeach.module.weiboshare.ThirdPartFactory;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import de.greenrobot.event.EventBus;

import java.util.Calendar;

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

/**
 * 登录页面
 */
public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Static handle to the live screen; onCreate sets it and finish clears it first, so other code
	 * sees null once this screen starts closing.
	 */
	public static BindPhoneActivity instance;
	private final String pageName = "PageLogin";
	/**
	 * Read from the "isLogin" extra in onCreate before initViews runs, because initViews branches
	 * on it: true builds the account-and-password login layout, false builds the phone
	 * verification layout.
	 */
	private boolean isLoginMode = false;
	private ALEditText2 phoneOrEmailInput; // 输入邮箱
	private ALEditText2 passwordInput; //  输入密码
	private EditText verifyCodeEdit; // 输入验证码
	private Button loginButton;  // 登陆按钮
	private ALEditText2 verifyCodeInput; // 输入手机验证码
	private Button backButton;  // 返回
	private TextView titleText;  // 标题
	private ImageView captchaImage;
	/**
	 * Image-code bitmap from the last verification broadcast; onInputTextChanged recycles it and
	 * sets it null, and onVerifyCodeFocusChanged treats null as a reason to run the check again.
	 */
	private Bitmap captchaBitmap;
	private TextView sendCodeText;
	private TextView headerTitle;
	private Button submitButton;
	private TextView hintText;
	private TextView tipText;
	private ImageView clearPhoneIcon;
	private CheckBox agreeCheckBox;
	private ImageView passwordVisibilityToggle;
	private ImageView phoneIconImage;
	private ImageView passwordIconImage;
	private TextView forgotPasswordText;
	private TextView agreementText;
	private TextView countryCodeText; // 国家区号
	private TextView countryNameText; // 国家

	private RelativeLayout captchaLayout;
	private RelativeLayout tipLayout;
	private RelativeLayout emailVerifyLayout;
	private RelativeLayout phoneVerifyLayout;
	private ImageView statusIcon;
	private TextView loginSubmitButton;
	/**
	 * Starts true and selects phone handling over email handling in validateAccountInput,
	 * checkAndSendVerification, onPhoneFieldFocusChanged, message 2 and applyModeLayout.
	 */
	private boolean isPhoneRegister = true;
	/**
	 * Set by the WeChat auth callback; continueThirdPartRegistration reads its nick and sex when
	 * loginType is 6, so that branch depends on a prior WeChat auth success.
	 */
	private User weixinUser;
	private String pendingPhone = "";
	private String pendingPassword = "";
	/**
	 * A password equal to this literal is refused in checkAndSendVerification, as is any password
	 * made of one repeated character.
	 */
	private final String defaultPassword = "123456";
	/**
	 * Failure reason string that message 6 maps to its own dialog text rather than the generic
	 * toast.
	 */
	private final String retryFailedKey = "retryfailed";
	/**
	 * Sent as the "inviteCode" extra when the verification-check broadcast reports status 200.
	 */
	private String inviteCode = "";
	RelativeLayout inviteStep1Layout;
	RelativeLayout inviteStep2Layout;
	RelativeLayout inviteStep3Layout;
	TextView popupTitle;
	TextView inviteCodeShownText;
	TextView inviteCodeHintText;
	EditText inviteCodeEdit;
	Button inviteCodeSubmitButton;
	RelativeLayout inviteCodeLayout;
	/**
	 * Holds the popup that ALPopWindowUtils returns when the invite-code row is tapped.
	 */
	PopupWindow inviteCodePopup;
	/**
	 * True while the password field holds focus after onPhoneFieldFocusChanged sent the account
	 * check; message 2 reads it to skip requesting a new image code for that check.
	 */
	private boolean isEmailCheckPending = false;
	/**
	 * Set by message 2 when the account check passes, cleared on a failed check or on any edit of
	 * the account text; onVerifyCodeFocusChanged uses it to decide whether to re-run
	 * checkAndSendVerification.
	 */
	private boolean isCodeSent = false;
	/**
	 * From the "is_new_user" extra; it sets the submit label, the code type sent ("register" or
	 * "bindphone") and whether submit posts an EventBus event and closes or binds the phone
	 * directly.
	 */
	private boolean isNewUser = false;

	/**
	 * Clears the custom platform name on App and the ALMissionManager state; onCreate calls it
	 * after initViews.
	 */
	private void init() {
		// 重置平台类型
		App.myCustomName = null;
		// 重置平台状态
		ALMissionManager.resetXmissionState();
	}

	/**
	 * Order matters here: the layout must be set and both extras read before initViews, which
	 * finds views and branches on isNewUser and isLoginMode, and the views must exist before the
	 * login receiver is registered, since its handlers touch them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, BindPhoneActivity.class.getName());
		
		App.loginIsPhone = false;
		// setContentRes must run before initViews calls findViewById, or every lookup would return
		// null.
		setContentRes(2131428095);
		// isLoginMode 根据此判断是登陆界面还是注册界面
		isNewUser = getIntent().getBooleanExtra("is_new_user", false);
		isLoginMode = getIntent().getBooleanExtra("isLogin", false);
		initViews();
		init();
		App.isInLoginActivity = true;
		App.isNetAviable();

		instance = this;
		registerLoginReceiver(isLoginMode);
		resetLocalPlazaState();
	}
	
	
	/**
	 * 绑定手机号
	 */
	private void bindPhoneNumber(final String phone, String code) {
		// The bind request goes out first, then the spinner is shown; handleBindPhoneStatus
		// dismisses it when the reply arrives. phone already has the country-code digits prefixed
		// by submitRegisterNext.
		PhoneAccountProtocolManager.getInstance()
				.bindPhoneNum(phone, code);
		showLoadingProgress();

		// getCurrentFocus returns null when no view has focus; the catch absorbs the resulting
		// exception so the pending request is unaffected.
		try {
			App.imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
	

	/**
	 * 收到广播后执行的动作
	 */
	private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
		// Runs on the main thread for the actions in registerLoginReceiver's filter; login and
		// email-check outcomes are handed to uiHandler by message number, while the two
		// verification actions update views directly here.
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action == null)
				return;

			// 邮件密码登陆成功，跳转到HOME
			if (action.equals(Events.NOTIFY_UI_GOTO_HOME_PAGE)) {
				uiHandler.sendEmptyMessage(7);
				
			}
			//检测邮件是否已经注册过了
			else if (action
					.equals(Events.NOTIFY_UI_GET_CHECK_EMAIL_VALIDATION_RESULT)) {
				// Email check result: 0 becomes message 3 (check failed), 1 becomes message 2
				// (check passed); any other value, including the -1 default for a missing extra,
				// is ignored.
				int result = intent.getIntExtra("result", -1);
				if (result == 0) {
					uiHandler.sendEmptyMessage(3);
				} else if (result == 1) {
					uiHandler.sendEmptyMessage(2);
				}
			}
			// 登录失败
			else if (action.equals(Events.NOTIFY_UI_LOGIN_FAILED)) {
				// The failure reason rides in msg.obj so message 6 can choose the dialog text; a
				// missing "msg" extra arrives as null and ends in the generic toast.
				String s = intent.getStringExtra("msg");
				Message msg = uiHandler.obtainMessage();
				msg.what = 6;
				msg.obj = s;
				uiHandler.sendMessage(msg);
			} else if (action.equals(Events.NOTIFY_UI_GET_VERIFICATION_RESULT)) {
				// Only result 0 carries an image; a non-null bitmap replaces the shown image, and
				// a null one leaves the old image visible while captchaBitmap stays null.
				int code = intent.getIntExtra("result", 0);
				if (code == 0) {
					captchaBitmap = (Bitmap) intent.getParcelableExtra("bit");
					if (captchaBitmap != null) {
						captchaImage.setImageBitmap(captchaBitmap);
					} else {
						captchaBitmap = null;
					}
				}

			} else if (action
					.equals(Events.NOTIFY_UI_CHECK_VERIFICATION_RESULT)) {
				dismissLoadingProgress();
				// Status 200 means the code matched: the typed account and password are stored on
				// App.myVcard before EnterPersonInfoActivity starts with third_part_type 1; any
				// other status shows the "desc" extra as a toast.
				int status = intent.getIntExtra("code", 0);
				if (status == 200) { // 验证成功

					App.myVcard.setEmail(phoneOrEmailInput.getText().toString()
							.trim());
					App.myVcard.setPwd(passwordInput.getText().toString()
							.trim());
					Intent in = new Intent();
					in.putExtra("third_part_type", 1);
					in.putExtra("inviteCode", inviteCode);
					in.setClass(BindPhoneActivity.this,
							EnterPersonInfoActivity.class);
					startMyActivity(in);
					App.isInLoginActivity = false;

					// Register steps for the email flow are recorded as "13" on success and "12"
					// on failure.
					updateRegisterStep("email", "13");
				} else {
					String desc = intent.getStringExtra("desc");
					MyToastUtil.getInstance().showToastOnCenter(desc);
					updateRegisterStep("email", "12");
				}
			} 
			else if (action.equals(Events.NOTIFY_UI_LOGIN_SUCCESS)) {

				// Login success only closes GetAccountActivity if it is still open; this screen
				// closes through the go-to-home broadcast and message 7 instead.
				GetAccountActivity activity = GetAccountActivity.instance;
				if (activity != null) {
					activity.finish();
				}

			}
		}
	};

	/**
	 * Created with the no-argument constructor while the activity is constructed on the main
	 * thread, so it runs on the main looper and its cases may touch views; it also carries the
	 * countdown runnable and the delayed timeouts.
	 */
	private Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: // 开始检测邮箱
				showLoadingProgress();
				break;
			case 1: // 检测邮箱超时
				dismissLoadingProgress();
				MyToastUtil.getInstance().showToastOnCenter(
						getString(2131627747));
				break;
			case 2: // 检测通过
				dismissLoadingProgress();
				// Cancels the pending check timeout so a late message 1 cannot toast after the
				// check has passed.
				uiHandler.removeMessages(1);
				statusIcon.setImageResource(2131234363);
				if (!isPhoneRegister) {
					showView(captchaLayout);
				}
				showView(statusIcon);
				submitButton.setBackgroundResource(2131234843);
				submitButton.setEnabled(true);
				isCodeSent = true;
				// A new image code is requested only in email mode and only when the check did not
				// come from the password field gaining focus.
				if (!isEmailCheckPending && !isPhoneRegister) {
					Intent get = new Intent(Events.ACTION_REQUEST_GET_VERIFICATION);
					sendBroadcast(get);
				}
				String phoneNum = phoneOrEmailInput.getText().toString().trim();
				String yzmNum = verifyCodeInput.getText().toString().trim();
				
				// Recomputes both buttons from the current text. With a non-empty number the
				// send-code text is enabled for any country code except "+86", and for "+86" only
				// at exactly 11 characters; e.g. "+86" with a 10-character number stays disabled.
				// It is touched only while countdownSeconds is still 120, so countdown updates are
				// not overwritten.
				if ( phoneNum.length() > 0) {
					String codeStr = countryCodeText.getText().toString().trim();
					if (TextUtils.isEmpty(codeStr) || !codeStr.equals("+86")) {
						if (countdownSeconds == 120) {
							sendCodeText.setBackgroundResource(2131231111);
							sendCodeText.setEnabled(true);
						}
					}
					else {
						if (phoneNum.length() != 11) {
							if (countdownSeconds == 120) {
								sendCodeText.setBackgroundResource(2131231112);
								sendCodeText.setEnabled(false);
							}
						}
						//判断手机号码的位数
						else {
							if (countdownSeconds == 120) {
								sendCodeText.setBackgroundResource(2131231111);
								sendCodeText.setEnabled(true);
							}
						}
					}
					
					//判断验证码位数
					if (yzmNum.length() > 6) {
						submitButton.setBackgroundResource(2131233663);
						submitButton.setEnabled(false);
					}
					else if (yzmNum.length() < 6) {
						submitButton.setBackgroundResource(2131233663);
						submitButton.setEnabled(false);
					}
					else {
						submitButton.setBackgroundResource(2131234843);
						submitButton.setEnabled(true);
					}
				}
				else {
					// An empty number disables both the send-code text and submit.
					if (countdownSeconds == 120) {
						sendCodeText.setBackgroundResource(2131231112);
						sendCodeText.setEnabled(false);
					}
					submitButton.setBackgroundResource(2131233663);
					submitButton.setEnabled(false);
				}
				
				break;
			case 3: // 检测未通过
				dismissLoadingProgress();
				uiHandler.removeMessages(1);
				MyToastUtil.getInstance().showToastOnCenter(
						getString(2131625964));
				statusIcon.setImageResource(2131234311);
				showView(statusIcon);
				isCodeSent = false;
				updateRegisterStep("email", "11");
				break;
			case 4: // 开始登录
				showLoadingProgress();
				break;
			case 5:// 登录超时
				dismissLoadingProgress();
				MyToastUtil.getInstance().showToastOnCenter(
						getString(2131626669));
				break;
			// Login failed: the login timeout (message 5) is removed first so the user does not
			// also get the timeout toast.
			case 6:
				dismissLoadingProgress();
				uiHandler.removeMessages(5);
				String reason = (String) msg.obj;
				// A null reason means no "msg" extra came with the failure broadcast; like any
				// unknown reason it gets the generic toast, and only the three known reasons get a
				// one-button dialog.
				if (reason == null) {
					MyToastUtil
							.getInstance()
							.showToastOnCenter(
									getString(2131626658));
					break;
				}
				String promptString;
				if ("account-forbiddened".equals(reason)) {// 帐号被禁用
					// The saved login name is put in front of the message so the dialog names the
					// account concerned.
					promptString = App.saveLoginUserName + " "
							+ getString(2131624037);
				} else if ("deviceid-forbiddened".equals(reason)) { // 设备被禁用
					promptString = getString(2131624038);
				} else if (retryFailedKey.equals(reason)) {
					promptString = getString(2131627792);
				} else {// 登录失败
					MyToastUtil
							.getInstance()
							.showToastOnCenter(
									getString(2131626658));
					break;
				}
				showOneButtonDialog(promptString);
				break;
			// Login succeeded: the 15- or 30-second timeout is removed, the keyboard is hidden,
			// and the next screen is chosen before this one finishes.
			case 7:// 登录成功
				dismissLoadingProgress();
				uiHandler.removeMessages(5);
				try {
					App.imm.hideSoftInputFromWindow(BindPhoneActivity.this
							.getCurrentFocus().getWindowToken(), 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// For a Weibo login, message 9 is queued to send the bind broadcast;
				// clearUiHandlerMessages does not remove message 9, so it still runs after finish
				// below.
				if (loginType == 4) {//新浪微博
					Message msg2 = new Message();
					msg2.what = 9;
					uiHandler.sendMessage(msg2);
				}
				Intent intent = new Intent();				
				// Returning users go to MainActivity; first-time users go to GuideActivity when
				// App.isShowGuideActivity is set, otherwise to MainActivity. Every branch adds
				// FLAG_ACTIVITY_CLEAR_TOP, and both MainActivity branches add "first" = true.
				if (App.isFirstUse == false) {
					intent
							.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.setClass(BindPhoneActivity.this,
							MainActivity.class);
					intent.putExtra("first", true);
					
				} else {
					// 需要显示引导页时跳转到引导页面，否则跳转到home页
					if (App.isShowGuideActivity) {
						intent
								.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.setClass(BindPhoneActivity.this,
								GuideActivity.class);
					} else {
						intent
								.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.setClass(BindPhoneActivity.this,
								MainActivity.class);
						intent.putExtra("first", true);
					}
				}
				startMyActivity(intent);
				App.isInLoginActivity = false;
				BindPhoneActivity.this.finish();
				break;
				
			// Sent when a third-party login finds no existing uid: stops the spinner and drops the
			// pending timeouts before registration continues.
			case 8:
				dismissLoadingProgress();
				clearUiHandlerMessages();
				break;
				
            // Reads thirdPartUid and thirdPartNickname when the message is handled, so it uses the
            // values from the latest Weibo callback.
            case 9:
                WeiboUtils.getInstance().sendBindWeiboBrocast(BindPhoneActivity.this, thirdPartUid, thirdPartNickname);
                break;
				
			default:
				break;
			}
		}
	};
	/**
	 * Login channel: 1 by default, 4 after a Weibo profile, 5 after QQ auth, 6 after WeChat auth;
	 * message 7 and continueThirdPartRegistration branch on it, and it is copied to App.myAccount
	 * before connecting.
	 */
	private int loginType = 1;
	private boolean isPasswordHidden = true;
	/**
	 * Seconds left before another SMS code can be requested. 120 is the starting value,
	 * countdownRunnable counts down to 0 and then re-enables the send-code text, and
	 * resetCountdown sets 1 so the next tick ends the countdown.
	 */
	private int countdownSeconds = 120;
	/**
	 * Third-party profile fields filled by the Weibo, QQ and WeChat callbacks and read by
	 * continueThirdPartRegistration, message 9 and handleBindWeiboStatus.
	 */
	private String thirdPartUid = "";
	private String thirdPartNickname = "";
	private String thirdPartGender = "";
	private String thirdPartAccessToken = "";
	private String thirdPartAvatarUrl = "";
	private String thirdPartToken = "";

	/**
	 * Shows progress (message 4), arms a 30-second timeout (message 5), then broadcasts the
	 * request; thirdPartLoginReceiver removes the timeout when the result arrives, so it must
	 * already be registered, which the provider click cases do first.
	 */
	public void SendThirdPartLogin(int thirdPartType, String uid) {
		uiHandler.sendEmptyMessage(4);
		uiHandler.sendEmptyMessageDelayed(5, 30 * 1000);
		Intent intent = new Intent(Events.ACTION_REQUEST_THIRD_PART_LOGIN);
		intent.putExtra("third_part_type", thirdPartType);
		intent.putExtra("third_part_uid", uid);
		sendBroadcast(intent);
	}

	/**
	 * An empty or missing uid means no account is linked yet, so registration continues with the
	 * returned password. Otherwise the logoff flag is cleared in memory, the database and
	 * preferences, the account fields are filled and an XMPP connect broadcast is sent with a
	 * fresh 30-second timeout.
	 */
	private BroadcastReceiver thirdPartLoginReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts for the other action in this receiver's filter do not match this check
			// and are ignored.
			if (intent != null
					&& intent.getAction().equals(
							Events.NOTIFY_UI_THIRD_PART_LOGIN_RESULT)) {
				uiHandler.removeMessages(5);
				String uid = intent.getStringExtra("uid");
				String pwd = intent.getStringExtra("password");
				if (uid == null || "".equals(uid)) {
					uiHandler.sendEmptyMessage(8);
					continueThirdPartRegistration(pwd);
				} else {
					Intent in = new Intent();
					App.isUserLogoff = false;
					App.dbUtil.saveSystemSetting(App.isUserLogoff);
					App.settings.edit().putBoolean("isUserLogoff", App.isUserLogoff).commit();
					App.isAlreadyLogoff = false;
					App.weixinHeadUrl = null;
					App.loginIsPhone = false;
					in.setAction(Events.ACTION_CONNECT_TO_XMPP_SERVER);
					App.myAccount.setLoginType(loginType);
					App.myAccount.setUsername(uid);
					App.myAccount.setPassword(pwd);
					sendBroadcast(in);
					uiHandler.sendEmptyMessageDelayed(5, 30 * 1000);
				}

			}
		}
	};

	/**
	 * Every provider except WeChat (loginType 6) moves to EnterPersonInfoActivity with the
	 * provider fields and password as extras. WeChat registers at once with the nickname and sex
	 * from weixinUser, the returned password if any, and a birthday 17 years before today.
	 */
	private void continueThirdPartRegistration(String registerPwd) {
		if (loginType != 6) {
			Intent in = new Intent();
			in.setClass(BindPhoneActivity.this, EnterPersonInfoActivity.class);
			in.putExtra("third_part_type", loginType);
			in.putExtra("third_part_token", thirdPartToken);
			in.putExtra("third_part_uid", thirdPartUid);
			in.putExtra("third_part_nickname", thirdPartNickname);
			in.putExtra("third_part_gender", thirdPartGender);
			in.putExtra("register_pwd", registerPwd);
			startMyActivity(in);
		} else {
			// A null password leaves whatever password App.myVcard already holds.
			if (registerPwd != null) {
				App.myVcard.setPwd(registerPwd);
			}
			App.myVcard.setNick(weixinUser.getNick());
			App.myVcard.setSex(weixinUser.getSex());
			App.isAlreadyLogoff = false;
			// Calendar.MONTH is 0-based, hence the +1, and the parts are joined without zero
			// padding; e.g. month index 2 and day 5 end the string with "-3-5".
			Calendar bir = Calendar.getInstance();
			int year = bir.get(Calendar.YEAR) - 17;
			int month = bir.get(Calendar.MONTH) + 1;
			int day = bir.get(Calendar.DAY_OF_MONTH);
			String birthday = year + "-" + month + "-" + day;
			App.myVcard.setBirthday(birthday);
			Intent intent = new Intent(Events.ACTION_REQUEST_REGISTER_NEW_ACCOUNT);
			intent.putExtra("login_type", 6);
			intent.putExtra("third_part_uid", thirdPartUid);
			App.myAccount.setLoginType(6);
			sendBroadcast(intent);

		}
	}

	/**
	 * All cleanup runs inside one try. An exception in any step skips the remaining steps, but
	 * super.finish() always runs. Receivers and handler messages are released here; the login
	 * receiver is also released in onDestroy, for a screen destroyed without finish.
	 */
	@Override
	public void finish() {
		try {
			instance = null;
			if (weixinUtil != null) {
				weixinUtil.release();
				weixinUtil = null;
			}	
			// Uses loginButton's window token, so hiding the keyboard does not depend on a view
			// having focus.
			App.imm.hideSoftInputFromWindow(loginButton.getWindowToken(), 0);
			unregisterLoginReceiver();
			unregisterThirdPartReceiver();
			onDestroyCleanup();
			clearUiHandlerMessages();
			// Stops the countdown, which would otherwise keep reposting itself on uiHandler once a
			// second after the screen is gone.
			uiHandler.removeCallbacks(countdownRunnable);


		} catch (Exception e) {
			e.printStackTrace();
		}
		super.finish();
	}

	/**
	 * Every result is first offered to the Weibo and QQ wrappers, when they exist, so each can
	 * pick up its own auth result; only then is the country selection handled.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (sinaWeibo != null) {
			sinaWeibo.authorizeCallBack(requestCode, resultCode, data);
		}

		if (tencentApi != null) {
			tencentApi.authorizeCallBack(requestCode, resultCode, data);
		}
		
		 // resultCode 20 is treated as a country selection: the "country" extra is parsed into
		 // code and name, then both buttons are recomputed with the same rules as message 2.
		 if (resultCode == 20) {
			Bundle b = data.getExtras(); // data为B中回传的Intent
			String countryStr = b.getString("country");
			setCountryCodeAndName(countryStr);

			String phoneNum = phoneOrEmailInput.getText().toString().trim();
			String yzmNum = verifyCodeInput.getText().toString().trim();
			
			if ( phoneNum.length() > 0) {
				String codeStr = countryCodeText.getText().toString().trim();
				if (TextUtils.isEmpty(codeStr) || !codeStr.equals("+86")) {
					if (countdownSeconds == 120) {
						sendCodeText.setBackgroundResource(2131231111);
						sendCodeText.setEnabled(true);
					}
				}
				else {
					if (phoneNum.length() != 11) {
						if (countdownSeconds == 120) {
							sendCodeText.setBackgroundResource(2131231112);
							sendCodeText.setEnabled(false);
						}
					}
					//判断手机号码的位数
					else {
						if (countdownSeconds == 120) {
							sendCodeText.setBackgroundResource(2131231111);
							sendCodeText.setEnabled(true);
						}
					}
				}
				
				//判断验证码位数
				if (yzmNum.length() > 6) {
					submitButton.setBackgroundResource(2131233663);
					submitButton.setEnabled(false);
				}
				else if (yzmNum.length() < 6) {
					submitButton.setBackgroundResource(2131233663);
					submitButton.setEnabled(false);
				}
				else {
					submitButton.setBackgroundResource(2131234843);
					submitButton.setEnabled(true);
				}
			}
			else {
				if (countdownSeconds == 120) {
					sendCodeText.setBackgroundResource(2131231112);
					sendCodeText.setEnabled(false);
				}
				submitButton.setBackgroundResource(2131233663);
				submitButton.setEnabled(false);
			}
		 }
	}

	/**
	 * Single click dispatcher for the views wired in initViews; ids without a case are ignored.
	 * The second set of Weibo, QQ and WeChat ids behaves like the first but also records a
	 * register step.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case 2131296502: // 隐藏软键盘
			try {
				App.imm.hideSoftInputFromWindow(loginButton.getWindowToken(), 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 2131296622: //回退
			finish();
			break;
		// No extras are passed, so the new instance opens in registration layout with isNewUser
		// false.
		case 2131296625: // 重新打开本页面
			Intent intent = new Intent();
			intent.setClass(this, BindPhoneActivity.class);
			startMyActivity(intent);
			break;
		case 2131296632: // 新浪登陆
			// The third-party receiver is registered before auth starts so the login result
			// broadcast cannot arrive before anyone listens.
			registerThirdPartLoginReceiver();
			startSinaLogin();
			break;
		case 2131296633: // 腾讯QQ登陆
			registerThirdPartLoginReceiver();
			startTencentLogin();
			break;
		case 2131296635:// 微信登录
			registerThirdPartLoginReceiver();
			startWeixinLogin();
			break;
		case 2131297156: // 选择国家区号
			// Started with request code 0; the reply is handled in onActivityResult under
			// resultCode 20.
			startActivityForResult(new Intent(this, SelectCountryAndNumActivity.class), 0);
			break;
		case 2131297666: //忘记密码
			UmengUtils.markEvent(this, "CLICK_FIND_PASSWORD", new String[]{"动作"}, new String[]{"点击"});
			startForgotPassword();
			break;
		case 2131297754: //获取验证码
			onGetVerifyCodeClicked();
			break;
		case 2131299639: // 新浪登陆
			registerThirdPartLoginReceiver();
			startSinaLogin();
			updateRegisterStep("sina", "0");
			break;
		case 2131299658: // 腾讯QQ登陆
			registerThirdPartLoginReceiver();
			startTencentLogin();
			updateRegisterStep("qq", "0");
			break;
		case 2131299678: // 微信登陆
			registerThirdPartLoginReceiver();
			startWeixinLogin();
			updateRegisterStep("weixin", "0");
			break;
		case 2131302683: // 登陆
			submitLogin();
			break;
		case 2131303228: // 点击验证码
			UmengUtils.markEvent(this, "REGISTER_CLICK_VERIFY_CODE", null, null);
			Intent get = new Intent(Events.ACTION_REQUEST_GET_VERIFICATION);
			sendBroadcast(get);
			break;
			
		default:
			break;
		}
	}

	/**
	 * Checks the network, a non-empty account and a trimmed password of at least 6 characters,
	 * focusing the offending field on failure. It then resets App.myVcard, sets login type 1,
	 * broadcasts the credentials, stores login type 55 and the country code, name and number on
	 * App, and arms a 15-second timeout that message 6 or 7 removes.
	 */
	private void submitLogin() {
		StringUtils.isNotRealyDevice(BindPhoneActivity.this);
		if (!App.isNetAviable()) {
			return;
		}
		if ( phoneOrEmailInput
					.getText().toString().trim().length() == 0) {  // 账号为空
					MyToastUtil
							.getInstance()
							.showToastOnCenter(
									getString(2131627551));
					phoneOrEmailInput.requestFocus();
					return;
				}

		if (passwordInput.getText().toString().trim().length() == 0) { //  密码为空
				MyToastUtil.getInstance().showToastOnCenter(
						getString(2131627549));
				passwordInput.requestFocus();
				return;
			}
		else if (passwordInput.getText().toString().trim().length() < 6) { // 密码少于6位
				MyToastUtil.getInstance().showToastOnCenter(
						getString(2131627393));
				passwordInput.requestFocus();
				return;
			}

		// 开始登陆
		App.myVcard = new User();
		AccountManager.saveMyVcard(App.myVcard);
		App.myAccount.setLoginType(1);
		App.isAlreadyLogoff = false;
		Intent intent = new Intent();
		intent.setAction(Events.ACTION_REQUEST_LOGIN_WITH_CUSTOM_ACCOUNT);
		// setPackage limits the broadcast carrying the password to this app's package.
		intent.setPackage(getPackageName());
		intent.putExtra("name", phoneOrEmailInput.getText().toString().trim());
		intent.putExtra("pwd", passwordInput.getText().toString().trim());
		App.loginIsPhone = true;
		sendBroadcast(intent);
		App.loginType = 55;
		App.loginCoutryCode = countryCodeText.getText().toString().trim();
		App.loginCoutryName = countryNameText.getText().toString().trim();
		App.loginPhoneNum = phoneOrEmailInput.getText().toString().trim();
		showLoadingProgress();
		uiHandler.sendEmptyMessage(4);
		uiHandler.sendEmptyMessageDelayed(5, 15 * 1000);

		try {
			App.imm.hideSoftInputFromWindow(this.getCurrentFocus()
					.getWindowToken(), 0);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Runs validateAccountInput (true means an error was shown), then requires a password of at
     * least 6 characters that is neither defaultPassword nor one repeated character. Finally it
     * asks for the account check: an email broadcast in email mode or checkPhoneExist in phone
     * mode, answered by messages 2/3 or handleCheckPhoneExistResult.
     */
    private void checkAndSendVerification() {
		if (validateAccountInput()) {
			return;
		}
		if (passwordInput
				.getText().toString().trim().length() == 0) {
				MyToastUtil.getInstance().showToastOnCenter(
						getString(2131627549));
				return;
			}

			if (passwordInput
					.getText().toString().trim().length() < 6) {
				MyToastUtil.getInstance().showToastOnCenter(
						getString(2131627393));
				return;
			}
			String pwd = passwordInput
					.getText().toString().trim();
			// e.g. "aaaaaa" and the default literal are refused, while "aaaaab" passes on to the
			// account check.
			boolean isInvalid = pwd.equals(defaultPassword)
					|| isRepeatedCharPassword(pwd);
			if (isInvalid) {
				MyToastUtil.getInstance().showToastOnCenter(
						getString(2131627633));
				return;
			}
			if (!isPhoneRegister) {
				Intent check = new Intent();
				check.setAction(Events.ACTION_REQUEST_CHECK_EMAIL_VALIDATION);
				check.putExtra("email", phoneOrEmailInput
						.getText().toString().trim());
				sendBroadcast(check);
			} else {
				PhoneAccountProtocolManager.getInstance().checkPhoneExist(
						phoneOrEmailInput
								.getText().toString().trim());
			}
    }

	/**
	 * Returns true when the account is unusable, after showing a toast and the failed status icon:
	 * empty in either mode, not an email in email mode, or rejected by isPhoneHaiWaiCorrect in
	 * phone mode. Callers stop on true, so the return value is inverted relative to "valid".
	 */
	private boolean validateAccountInput() {
		if (phoneOrEmailInput
				.getText().toString().trim().length() == 0) {
				if (!isPhoneRegister) {
					MyToastUtil
							.getInstance()
							.showToastOnCenter(
									getString(2131627551));
				} else {
					MyToastUtil.getInstance().showToastOnCenter(
							getString(2131624004));
				}
				statusIcon.setImageResource(2131234311);
				showView(statusIcon);
				return true;
			} else if (!isPhoneRegister) {
				String usr = phoneOrEmailInput
						.getText().toString().trim();

				if (!StringUtil.checkEmail(usr)) {
					MyToastUtil
							.getInstance()
							.showToastOnCenter(
									getString(2131627545));
					statusIcon.setImageResource(2131234311);
					showView(statusIcon);
					return true;
				}
			}
			else if (!StringUtil.isPhoneHaiWaiCorrect(phoneOrEmailInput
					.getText().toString().trim())) {
				MyToastUtil.getInstance().showToastOnCenter(
						getString(2131624003));
				statusIcon.setImageResource(2131234311);
				showView(statusIcon);
				return true;
			}
		return false;
		}

	/**
	 * 密码是否由同一个字符重复组成
	 */
	private boolean isRepeatedCharPassword(String pwd) {
		// Compares each character with the next and returns false at the first difference; the
		// last index is skipped because it has no successor. e.g. "111111" returns true and
		// "111211" returns false at i = 2. Empty and one-character strings return true.
		for (int i = 0; i < pwd.length(); i++) {
			if (i != pwd.length() - 1 && pwd.charAt(i) != pwd.charAt(i + 1)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Unregisters first so repeated taps do not register the same receiver twice; unregistering a
	 * receiver that was never registered throws IllegalArgumentException, which the catch absorbs.
	 */
	private void registerThirdPartLoginReceiver() {
		try {
			unregisterReceiver(thirdPartLoginReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		IntentFilter infilter = new IntentFilter(
				Events.NOTIFY_UI_THIRD_PART_LOGIN_RESULT);
		infilter.addAction(Events.NOTIFY_UI_CHECK_CODE_REGISTER_INFO);
		AndroidUtils.registerAppReceiver(this, thirdPartLoginReceiver, infilter);
	}

	/**
	 * Clears the static plaza and organization state on TalreraService before a new account signs
	 * in. The instance part is skipped when the service is not running.
	 */
	private void resetLocalPlazaState() {
		TalreraService.PLAZA_SEND_COLOR = null;
		TalreraService.PLAZA_SEND_ENDTIME = 0L;
		TalreraService.isGetItems = false;
		TalreraService service = TalreraService.instance;
		if (service != null) {
			service.mOrganizationInfor = new OrganizationInfor();
			TalreraService current = TalreraService.instance;
			current.myOrganization = null;
			current.clearPlazaInfo();
			TalreraService.instance.clearOrganizatioinPlazaInfo();
		}
		// Runs whether or not the service instance exists.
		AccountManager.setDataTransed(false);
	}
	
	
	/**
	 * Finds every view and wires the listeners; it needs the layout set and isLoginMode and
	 * isNewUser read. Login mode hides the phone-verification parts, while registration mode
	 * installs the focus and text listeners that drive verification and button states, hides the
	 * login controls and third-party buttons and builds the agreement link. Both end by wiring the
	 * remaining clicks and filling the country fields.
	 */
	private void initViews() {
		findViewById(2131296502).setOnClickListener(this);

		headerTitle = (TextView) findViewById(2131302998);
		phoneOrEmailInput = (ALEditText2) findViewById(2131297367); // 邮件
		phoneOrEmailInput.setInputType(InputType.TYPE_CLASS_PHONE);
		passwordInput = (ALEditText2) findViewById(2131297395);
		verifyCodeEdit = (EditText) findViewById(2131297411);
		captchaImage = (ImageView) findViewById(2131303228); // 验证码
		setViewOnclickListener(captchaImage, this);  // 点击事件 点击验证码
		inviteCodeLayout = (RelativeLayout) findViewById(2131297030);
		inviteCodeLayout.setOnClickListener(inviteCodePopClickListener);
		tipLayout = (RelativeLayout) findViewById(2131301052);
		captchaLayout = (RelativeLayout) findViewById(2131303227); // 验证码布局
		statusIcon = (ImageView) findViewById(2131303179);
		emailVerifyLayout = (RelativeLayout) findViewById(2131296352);
		titleText = (TextView) findViewById(2131302763);
		phoneVerifyLayout = (RelativeLayout) findViewById(2131300349);
		loginButton = (Button) findViewById(2131296625);
		loginButton.setOnClickListener(this);
		submitButton = (Button) findViewById(2131300346);
		// Submit starts disabled; the button-state checks enable it once a 6-character code has
		// been typed.
		submitButton.setBackgroundResource(2131233663);
		submitButton.setEnabled(false);
		submitButton.setOnClickListener(nextClickListener);
		if (isNewUser) {
			submitButton.setText("完成并进入");
		}
		else {
			submitButton.setText(getString(2131627123));
		}
		backButton = (Button) findViewById(2131296622);
		backButton.setOnClickListener(this);
		tipText = (TextView) findViewById(2131302461);
		tipText.setVisibility(View.VISIBLE);
		hintText = (TextView) findViewById(2131303107);
		clearPhoneIcon = (ImageView) findViewById(2131298464);
		agreeCheckBox = (CheckBox) findViewById(2131296900);
		passwordVisibilityToggle = (ImageView) findViewById(2131297031);
		phoneIconImage = (ImageView) findViewById(2131303182);
		passwordIconImage = (ImageView) findViewById(2131300727);
		loginSubmitButton = (Button) findViewById(2131302683);
		loginSubmitButton.setOnClickListener(this);
		// Swaps the check drawable on each change; setChecked with the state the box already has
		// does not notify the listener again, so the calls inside do not loop.
		agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				if (checked) {
					agreeCheckBox.setChecked(true);
					agreeCheckBox.setButtonDrawable(2131233636);
				} else {
					agreeCheckBox.setButtonDrawable(2131233637);
					agreeCheckBox.setChecked(false);
				}

			}
		});
		passwordVisibilityToggle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Each tap flips between the hidden and visible password input types, and the
				// toggle's background follows the new state.
				isPasswordHidden = !isPasswordHidden;
				passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | (isPasswordHidden ? InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD));
				int visibilityIconResId = isPasswordHidden == false ? 2131233727 : 2131233728;
					passwordVisibilityToggle
					.setBackgroundResource(visibilityIconResId);
			}
		});
		forgotPasswordText = (TextView) findViewById(2131297666);
		forgotPasswordText.setOnClickListener(this);
		agreementText = (TextView) findViewById(2131303101);
		setupView(findViewById(2131296622)); 
		// The spinner cannot be dismissed by the user; replies, failures and the timeout messages
		// dismiss it.
		setLoadingProgressCancelAble(false);
		sendCodeText = (TextView) findViewById(2131297754); // 发送验证码
		sendCodeText.setOnClickListener(this);
		sendCodeText.setEnabled(false);
		verifyCodeInput = (ALEditText2) findViewById(2131297417);
		verifyCodeInput.setInputType(InputType.TYPE_CLASS_PHONE);
		setViewOnclickListener(2131301167, this);
		
		if (isLoginMode) {
			// 隐藏TOP部分 底部部分隐藏
			phoneVerifyLayout.setVisibility(View.GONE);
			titleText.setText(2131627405);
			passwordInput.setHint(2131628287);
			phoneOrEmailInput.setHint(2131627552);
			inviteCodeLayout.setVisibility(View.GONE);
			emailVerifyLayout.setVisibility(View.GONE);
			goneView(captchaLayout);
			loginButton.setText(2131626201);
			phoneIconImage.setBackgroundResource(2131233677);
			passwordIconImage.setBackgroundResource(2131233678);
			agreementText.setVisibility(View.GONE);
		} else {
			// 注册
			
			headerTitle.setText(getString(2131625399));
			if (!isPhoneRegister) {
				phoneIconImage.setBackgroundResource(2131234858);
				phoneOrEmailInput.setHint(2131627749);
			} else {
				phoneIconImage.setBackgroundResource(2131234859);
				phoneOrEmailInput
						.setHint(2131624115);
			}
			titleText.setText(2131625506);

			passwordInput.setHint(2131627929);

			// The password field's focus listener runs the account check, so moving into the
			// password field is what validates and checks the typed account.
			passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					onPhoneFieldFocusChanged(hasFocus);
				}
			});

			verifyCodeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					onVerifyCodeFocusChanged(hasFocus);
				}
			});
			
			verifyCodeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					updateSubmitButtonState(hasFocus);
				}
			});

			// onTextChanged resets the previous check and recomputes the buttons, then
			// afterTextChanged recomputes them again with the same rules.
			phoneOrEmailInput.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					onInputTextChanged();
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					String phoneStr = phoneOrEmailInput.getText().toString()
							.trim();
					String verifyStr = verifyCodeInput
							.getText().toString().trim();
					
					if ( phoneStr.length() > 0) {
						String codeStr = countryCodeText.getText().toString().trim();
						if (TextUtils.isEmpty(codeStr) || !codeStr.equals("+86")) {
							if (countdownSeconds == 120) {
								sendCodeText.setBackgroundResource(2131231111);
								sendCodeText.setEnabled(true);
							}
						}
						else {
							if (phoneStr.length() != 11) {
								if (countdownSeconds == 120) {
									sendCodeText.setBackgroundResource(2131231112);
									sendCodeText.setEnabled(false);
								}
							}
							//判断手机号码的位数
							else {
								if (countdownSeconds == 120) {
									sendCodeText.setBackgroundResource(2131231111);
									sendCodeText.setEnabled(true);
								}
							}
						}
						
						//判断验证码位数
						if (verifyStr.length() > 6) {
							submitButton.setBackgroundResource(2131233663);
							submitButton.setEnabled(false);
						}
						else if (verifyStr.length() < 6) {
							submitButton.setBackgroundResource(2131233663);
							submitButton.setEnabled(false);
						}
						else {
							submitButton.setBackgroundResource(2131234843);
							submitButton.setEnabled(true);
						}
					}
					else {
						if (countdownSeconds == 120) {
							sendCodeText.setBackgroundResource(2131231112);
							sendCodeText.setEnabled(false);
						}
						submitButton.setBackgroundResource(2131233663);
						submitButton.setEnabled(false);
					}
				}
			});
			
			// Both callbacks end with the same final length check, which overrides the branch
			// before it: submit ends up enabled exactly when the trimmed code has 6 characters.
			verifyCodeInput.addTextChangedListener(new TextWatcher() {


				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					String verifyStr = verifyCodeInput.getText().toString().trim();
					String phoneStr = phoneOrEmailInput.getText().toString()
							.trim();
					
					if (TextUtils.isEmpty(verifyStr) || TextUtils.isEmpty(phoneStr)) {
						submitButton.setBackgroundResource(2131233663);
						submitButton.setEnabled(false);
					}
					else {
						if ( phoneStr.length() > 0) {
							String codeStr = countryCodeText.getText().toString().trim();
							if (TextUtils.isEmpty(codeStr) || !codeStr.equals("+86")) {
								submitButton.setBackgroundResource(2131234843);
								submitButton.setEnabled(true);
							}
							else {
								if (phoneStr.length() != 11) {
									submitButton.setBackgroundResource(2131234843);
									submitButton.setEnabled(true);
								}
								//判断手机号码的位数
								else {
									submitButton.setBackgroundResource(2131234843);
									submitButton.setEnabled(true);
								}
							}
						}
					}	
					if (verifyStr.length() != 6) {
						submitButton.setBackgroundResource(2131233663);
						submitButton.setEnabled(false);
					}
					else {
						submitButton.setBackgroundResource(2131234843);
						submitButton.setEnabled(true);
					}
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					String verifyStr = verifyCodeInput.getText().toString().trim();
					String phoneStr = phoneOrEmailInput.getText().toString()
							.trim();
					
					if (TextUtils.isEmpty(verifyStr) || TextUtils.isEmpty(phoneStr)) {
						submitButton.setBackgroundResource(2131233663);
						submitButton.setEnabled(false);
					}
					else {
						if ( phoneStr.length() > 0) {
							String codeStr = countryCodeText.getText().toString().trim();
							if (TextUtils.isEmpty(codeStr) || !codeStr.equals("+86")) {
								submitButton.setBackgroundResource(2131234843);
								submitButton.setEnabled(true);
							}
							else {
								if (phoneStr.length() != 11) {
									submitButton.setBackgroundResource(2131234843);
									submitButton.setEnabled(true);
								}
								//判断手机号码的位数
								else {
									submitButton.setBackgroundResource(2131234843);
									submitButton.setEnabled(true);
								}
							}
						}
					}	
					if (verifyStr.length() != 6) {
						submitButton.setBackgroundResource(2131233663);
						submitButton.setEnabled(false);
					}
					else {
						submitButton.setBackgroundResource(2131234843);
						submitButton.setEnabled(true);
					}
				}
			});

			// Registration mode hides the login button, forgot-password link, first set of
			// third-party buttons and login submit, and shows the phone verification block.
			loginButton.setVisibility(View.GONE);
			phoneVerifyLayout.setVisibility(View.VISIBLE);
			
			forgotPasswordText.setVisibility(View.GONE);
			
			findViewById(2131296632).setVisibility(View.GONE);
			findViewById(2131296635).setVisibility(View.GONE);
			findViewById(2131296633).setVisibility(View.GONE);
			
			findViewById(2131301405).setVisibility(View.GONE);
			
			loginSubmitButton.setVisibility(View.GONE);
			setupAgreementLink();
			
			
			goneView(captchaLayout);
			applyModeLayout();

		}
		
		if (App.areaVersion != 1) {
			findViewById(2131299270).setVisibility(View.INVISIBLE);
			findViewById(2131299271).setVisibility(View.INVISIBLE);
		} else {
			findViewById(2131299270).setVisibility(View.INVISIBLE);
			findViewById(2131299271).setVisibility(View.INVISIBLE);
		}
		inVisibleView(2131301405);
		findViewById(2131296626).setOnClickListener(this);
		findViewById(2131296634).setOnClickListener(this);
		findViewById(2131296632).setOnClickListener(this);
		findViewById(2131296633).setOnClickListener(this);
		findViewById(2131296635).setOnClickListener(this);
		
		phoneOrEmailInput.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onEditTextClicked(phoneOrEmailInput);
				if (!isLoginMode) {
					UmengUtils.markEvent(BindPhoneActivity.this,
							"REGISTE_CLICK_EMAIL", null, null);
				}
			}
		});

		passwordInput.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onEditTextClicked(passwordInput);
				if (!isLoginMode) {
					UmengUtils.markEvent(BindPhoneActivity.this, "REGISTE_CLICK_CREATE_PWD", null, null);
				}
			}
		});
		
		verifyCodeEdit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onEditTextClicked(verifyCodeEdit);
				UmengUtils.markEvent(BindPhoneActivity.this, "REGISTER_CLICK_VERIFY_CODE", null, null);
			}
		});

		// The first WeChat button is hidden unless the package name equals the app's own id and
		// the screen is in login mode; the second WeChat button needs only the package match.
		goneView(2131296635);

		if ("com.elvavan.cnmeach".equals(this.getPackageName()) && isLoginMode) { // 包名作为判断
			showView(2131296635);
		}

		findViewById(2131299678).setOnClickListener(this);
		findViewById(2131299658).setOnClickListener(this);
		findViewById(2131299639).setOnClickListener(this);

		goneView(2131299678);
		if ("com.elvavan.cnmeach".equals(this.getPackageName())) {

			showView(2131299678);

		}
		findViewById(2131297954).setOnClickListener(this);

		findViewById(2131297156).setOnClickListener(this);

		countryCodeText = (TextView) findViewById(2131297155);
		countryNameText = (TextView) findViewById(2131297157);
		
		// Seeds the country fields from App.GetCountryZipCode(); setCountryCodeAndName falls back
		// to resource defaults when that string cannot be parsed.
		setCountryCodeAndName(App.GetCountryZipCode());

		goneView(2131297954);
		inVisibleView(2131296352);
		inVisibleView(2131299262);
		inVisibleView(2131299724);
	}

	private void onEditTextClicked(EditText editText) {
	}

	private void onDestroyCleanup() {
	}

	/**
	 * The agreement URL is the configured base with the current language appended directly, with
	 * no separator added here.
	 */
	private void openUsingAgreement() {
		Intent i = new Intent();
		i.setClass(this, WebViewActivity.class);
		WebPageConfig config = new WebPageConfig();
		config.setTitle(getString(2131628330));
		config.setUrl(App.mVersionConfig.USING_AGREEMENT+App.getCurrentLanguage());
		i.putExtra("config", config);
		startMyActivity(i);
	}

	/**
	 * Replaces the default link behaviour: a tap records an event and opens the agreement screen
	 * instead of following the span's URL; linkUrl being null skips both.
	 */
	private class URLSpanNoUnderline extends URLSpan {
		private String linkUrl = null;

		public URLSpanNoUnderline(String url) {
			super(url);
			linkUrl = url;
		}

		@Override
		public void onClick(View widget) {
			if (linkUrl != null) {
				// 使用协议
				UmengUtils.markEvent(BindPhoneActivity.this, "VIEW_INSTRUCTION", null, null);
				openUsingAgreement();
			}
		}

		/**
		 * Keeps the default link styling but removes the underline and forces a fixed text colour.
		 */
		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ds.setUnderlineText(false);
			ds.setColor(Color.parseColor("#FF8500"));
		}
	}

	/**
	 * LinkMovementMethod is what makes the link spans respond to taps, and setting it before the
	 * span swap also leaves the TextView holding Spannable text.
	 */
	private void setupAgreementLink() {
		agreementText.setText(Html.fromHtml(getString(2131628618)));
		agreementText.setMovementMethod(LinkMovementMethod.getInstance());
		applyNoUnderlineUrlSpans(agreementText);
	}

	/**
	 * The cast holds because a TextView with a movement method keeps its text as Spannable. Each
	 * URLSpan is replaced over the same range by URLSpanNoUnderline with the same URL, plus a
	 * BackgroundColorSpan of colour 0, which is fully transparent.
	 */
	private void applyNoUnderlineUrlSpans(TextView textView) {
		Spannable s = (Spannable) textView.getText();
		URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);
		for (URLSpan span : spans) {
			int start = s.getSpanStart(span);
			int end = s.getSpanEnd(span);
			s.removeSpan(span);
			s.setSpan(new URLSpanNoUnderline(span.getURL()), start, end, 0);
			BackgroundColorSpan backgroundSpan = new BackgroundColorSpan(0);
			s.setSpan(backgroundSpan, start, end, 0);
		}
		textView.setText(s);
	}
    
    /**
     * Splits a "name+code" string at the first "+": e.g. "Abc+12" gives code "+12" and name "Abc".
     * Empty or null input keeps the resource defaults; a string with no "+" makes substring(0, -1)
     * throw, and the catch restores both defaults.
     */
    private void setCountryCodeAndName(String countryStr) {
 		String phoneNumberCode = BindPhoneActivity.this
				.getString(2131624270);
		String countryName = BindPhoneActivity.this
				.getString(2131624271);
		
		try {
			if (!TextUtils.isEmpty(countryStr)) {
				if (countryStr.trim().indexOf("+") != -1) {
					phoneNumberCode = countryStr.substring(countryStr.trim()
							.indexOf("+"));
				}
				countryName = countryStr.substring(0, countryStr.trim().indexOf(
						"+"));
			}
		}
		catch (Exception e) {
			phoneNumberCode = BindPhoneActivity.this
					.getString(2131624270);
			countryName = BindPhoneActivity.this
					.getString(2131624271);
		}

		countryCodeText.setText(phoneNumberCode);
		countryNameText.setText(countryName);
    }
    
    /**
     * Sets the icon, hint, header and info text for the current mode and clears both inputs; phone
     * mode also hides the image-code row.
     */
    private void applyModeLayout() {
        if (!isPhoneRegister) {
            phoneIconImage.setBackgroundResource(2131234858);
            phoneOrEmailInput.setHint(2131626666);
            showText(2131302000, 2131624068);
            headerTitle.setText(2131625392);
            // Clearing the account text fires its watchers; with empty text they take the branches
            // that never read countryCodeText, which initViews has not bound yet at this point.
            phoneOrEmailInput.setText("");
            passwordInput.setText("");
        } else {
            phoneIconImage.setBackgroundResource(2131234859);
            phoneOrEmailInput.setHint(2131624115);
            phoneOrEmailInput.setText("");
            goneView(2131303227);
            headerTitle.setText(2131625392);
            showText(2131302000, 2131624002);
            passwordInput.setText("");
        }
    }
    
    /**
     * Gaining focus validates the account and sends the existence check, setting
     * isEmailCheckPending so message 2 skips the image-code request; losing focus clears the flag.
     * isFinishing keeps focus events during teardown from sending requests.
     */
    private void onPhoneFieldFocusChanged(boolean hasFocus) {
        if (hasFocus && !isFinishing()) {
            if (validateAccountInput()) {
                return;
            }
            isEmailCheckPending = true;        
            if (!isPhoneRegister) {
                Intent intent = new Intent();
                intent.setAction(Events.ACTION_REQUEST_CHECK_EMAIL_VALIDATION);
                intent.putExtra("email", phoneOrEmailInput
                        .getText().toString().trim());
                sendBroadcast(intent);
            } else {
                PhoneAccountProtocolManager.getInstance().checkPhoneExist(
                        phoneOrEmailInput
                                .getText().toString().trim());
            }
        } else {
            isEmailCheckPending = false;
        }
    }

    /**
     * On focus, re-runs checkAndSendVerification unless a check has already passed and an image
     * code is present.
     */
    private void onVerifyCodeFocusChanged(boolean hasFocus) {
        if (hasFocus && !isFinishing()) {
            if (isCodeSent) {
                if (captchaBitmap == null) {
                    checkAndSendVerification();
                }
            }
            else {
                checkAndSendVerification();
            }
        }
        
		// Runs for both focus gain and loss; the final length check decides, so submit is enabled
		// exactly when the trimmed code has 6 characters.
		String yzmNum = verifyCodeInput.getText().toString().trim();
		String phoneNum = phoneOrEmailInput.getText().toString().trim();
		
		if (TextUtils.isEmpty(yzmNum) || TextUtils.isEmpty(phoneNum)) {
			submitButton.setBackgroundResource(2131233663);
			submitButton.setEnabled(false);
		}
		else {
			if ( phoneNum.length() > 0) {
				String codeStr = countryCodeText.getText().toString().trim();
				if (TextUtils.isEmpty(codeStr) || !codeStr.equals("+86")) {
					submitButton.setBackgroundResource(2131234843);
					submitButton.setEnabled(true);
				}
				else {
					if (phoneNum.length() != 11) {
						submitButton.setBackgroundResource(2131234843);
						submitButton.setEnabled(true);
					}
					//判断手机号码的位数
					else {
						submitButton.setBackgroundResource(2131234843);
						submitButton.setEnabled(true);
					}
				}
			}
		}	
		if (yzmNum.length() != 6) {
			submitButton.setBackgroundResource(2131233663);
			submitButton.setEnabled(false);
		}
		else {
			submitButton.setBackgroundResource(2131234843);
			submitButton.setEnabled(true);
		}
    }

    /**
     * Same rule as onVerifyCodeFocusChanged's button block, applied whatever the focus state;
     * hasFocus is not read.
     */
    private void updateSubmitButtonState(boolean hasFocus) {
		String yzmNum = verifyCodeInput.getText().toString().trim();
		String phoneNum = phoneOrEmailInput.getText().toString().trim();
		
		if (TextUtils.isEmpty(yzmNum) || TextUtils.isEmpty(phoneNum)) {
			submitButton.setBackgroundResource(2131233663);
			submitButton.setEnabled(false);
		}
		else {
			if ( phoneNum.length() > 0) {
				String codeStr = countryCodeText.getText().toString().trim();
				if (TextUtils.isEmpty(codeStr) || !codeStr.equals("+86")) {
					submitButton.setBackgroundResource(2131234843);
					submitButton.setEnabled(true);
				}
				else {
					if (phoneNum.length() != 11) {
						submitButton.setBackgroundResource(2131234843);
						submitButton.setEnabled(true);
					}
					//判断手机号码的位数
					else {
						submitButton.setBackgroundResource(2131234843);
						submitButton.setEnabled(true);
					}
				}
			}
		}	
		if (yzmNum.length() != 6) {
			submitButton.setBackgroundResource(2131233663);
			submitButton.setEnabled(false);
		}
		else {
			submitButton.setBackgroundResource(2131234843);
			submitButton.setEnabled(true);
		}
    }

    /**
     * Any edit to the account invalidates the previous check: isCodeSent is cleared, the captcha
     * bitmap is recycled and released, the typed image code and status icon are cleared, then both
     * buttons are recomputed.
     */
    private void onInputTextChanged() {
		isCodeSent = false;
		Bitmap bitmap = captchaBitmap;
		if (bitmap != null) {
			bitmap.recycle();
			captchaBitmap = null;
		}
		verifyCodeEdit.setText("");
		goneView(statusIcon);
		String phoneNum = phoneOrEmailInput.getText().toString().trim();
		String yzmNum = verifyCodeInput.getText().toString().trim();
		
		if ( phoneNum.length() > 0) {
			String codeStr = countryCodeText.getText().toString().trim();
			if (TextUtils.isEmpty(codeStr) || !codeStr.equals("+86")) {
				if (countdownSeconds == 120) {
					sendCodeText.setBackgroundResource(2131231111);
					sendCodeText.setEnabled(true);
				}
			}
			else {
				if (phoneNum.length() != 11) {
					if (countdownSeconds == 120) {
						sendCodeText.setBackgroundResource(2131231112);
						sendCodeText.setEnabled(false);
					}
				}
				//判断手机号码的位数
				else {
					if (countdownSeconds == 120) {
						sendCodeText.setBackgroundResource(2131231111);
						sendCodeText.setEnabled(true);
					}
				}
			}
			
			//判断验证码位数
			if (yzmNum.length() > 6) {
				submitButton.setBackgroundResource(2131233663);
				submitButton.setEnabled(false);
			}
			else if (yzmNum.length() < 6) {
				submitButton.setBackgroundResource(2131233663);
				submitButton.setEnabled(false);
			}
			else {
				submitButton.setBackgroundResource(2131234843);
				submitButton.setEnabled(true);
			}
		}
		else {
			if (countdownSeconds == 120) {
				sendCodeText.setBackgroundResource(2131231112);
				sendCodeText.setEnabled(false);
			}
			submitButton.setBackgroundResource(2131233663);
			submitButton.setEnabled(false);
		}
    }
    
	/**
	 * Ticks once a second on uiHandler by reposting itself while the count is nonzero. Started at
	 * 120 by the confirm dialog, the first run shows 119 and the 120th run reaches 0, restoring
	 * the resend text and enabled state; finish removes any pending tick.
	 */
	private Runnable countdownRunnable = new Runnable() {

		@Override
		public void run() {
			countdownSeconds--;

			if (countdownSeconds != 0) {
				uiHandler.postDelayed(countdownRunnable, 1000);
				showText(sendCodeText, getString(2131623945, countdownSeconds));
				sendCodeText.setEnabled(false);
				sendCodeText.setBackgroundResource(2131231112);
			} else {
				showText(sendCodeText, getString(2131626247));
				sendCodeText.setEnabled(true);
				sendCodeText.setBackgroundResource(2131231111);
			}
		}
	};
	
    /**
     * Keeps the dialog in the inherited mDialogCreator field, replacing any earlier one.
     */
    private void showAlertMessage(String message) {
        mDialogCreator = AlertDialogCreator.createOneButtonNormalDialog(this,false);
        mDialogCreator.setMessage(message);
        mDialogCreator.showDialog();
    }

	/**
	 * phoneCodeSent latches after the first successful code-sending reply so later replies are
	 * ignored; the confirm dialog and onResume clear it.
	 */
	private boolean phoneCodeSent = false;
	private boolean phoneExists = false;

	/**
	 * Handles the reply to createPhoneRegisterVerifyCode. Each listed nonzero code shows an alert,
	 * records step "15" and calls resetCountdown so the user can retry at once; an unlisted
	 * nonzero code only dismisses the spinner and the countdown keeps running.
	 */
	@Override
	public void handleCreatePhoneRegisterVerifyCode(ALXmppEvent xmppEvent) {
		super.handleCreatePhoneRegisterVerifyCode(xmppEvent);

		if (phoneCodeSent) {
			return;
		}

		int responseCode = xmppEvent.getResponseCode();
		dismissLoadingProgress();

		if (responseCode != 0) {
			switch (responseCode) {
			case 508:
				showAlertMessage(getString(2131624066));
				updateRegisterStep("mobile", "15");
				resetCountdown();
				break;
			case 510:
				showAlertMessage(getString(2131624003));
				updateRegisterStep("mobile", "15");
				resetCountdown();
				break;
			case 851:
				showAlertMessage(getString(2131624062));
				updateRegisterStep("mobile", "15");
				resetCountdown();
				break;
			case 852:
				showAlertMessage(getString(2131624067));
				updateRegisterStep("mobile", "15");
				resetCountdown();
				break;
			default:
				break;
			}
		} else {
			// 发送成功
			phoneCodeSent = true;
		}
	}
	
	/**
	 * 绑定手机号结果
	 * @param xmppEvent
	 */
	@Override
	public void handleBindPhoneStatus(ALXmppEvent xmppEvent) {
		// The result code comes from getIntData here rather than getResponseCode, and the bound
		// number from getStrData1. Each listed failure code toasts its own message and returns,
		// any other nonzero code toasts a generic message, and 0 stores the number on App.myVcard
		// and closes the screen.
		super.handleBindPhoneStatus(xmppEvent);
		dismissLoadingProgress();

		int responseCode = xmppEvent.getIntData();
		String phone = xmppEvent.getStrData1();

		if (responseCode != 0) {// 绑定失败
			switch (responseCode) {
			case 508:
				MyToastUtil.getInstance().showToastOnCenter(
						getString(2131625393));
				return;
			case 509:
				MyToastUtil.getInstance().showToastOnCenter(
						getString(2131625394));
				return;
			case 510:
				MyToastUtil.getInstance().showToastOnCenter(
						getString(2131625395));
				return;
			case 511:
				MyToastUtil.getInstance().showToastOnCenter(
						getString(2131625396));
				return;
			case 855:
				MyToastUtil.getInstance().showToastOnCenter(
						getString(2131625397));
				return;
			default:
				MyToastUtil.getInstance().showToastOnCenter(
						getString(2131627437));
				break;
			}
		} else {// 绑定成功
			MyToastUtil.getInstance().showToastOnCenter(
					getString(2131625398));
			App.myVcard.setPhone(phone);
			finish();
		}
	}

	/**
	 * 0 marks Weibo as bound on App.myVcard using the uid and nickname from the Weibo auth
	 * callback; 801 and every other code show the same failure toast.
	 */
	@Override
	public void handleBindWeiboStatus(ALXmppEvent xmppEvent) {
		super.handleBindWeiboStatus(xmppEvent);
		int responseCode = xmppEvent.getIntData();
		if (responseCode == 801) {
			MyToastUtil.getInstance().showCustomToastOnCenter(getString(2131628448));
		} else if (responseCode == 0) {// 绑定成功
			App.myVcard.setWeiBoIsBind(1);
			App.myVcard.setWeibo_nick(thirdPartNickname);
			App.myVcard.setWeibo_uid(thirdPartUid);
			MyToastUtil.getInstance().showCustomToastOnCenter(getString(2131628449));
		} else {
			MyToastUtil.getInstance().showCustomToastOnCenter(getString(2131628448));
		}
	}

	/**
	 * With needOutput the dialog cannot be cancelled and its button closes this screen; without it
	 * the button does nothing beyond the dialog's own handling.
	 */
	private void showErrorDialog(String errMsg, final boolean needOutput) {
		mDialogCreator = AlertDialogCreator.createOneButtonNormalDialog(this,
				false);
		mDialogCreator.setMessage(errMsg);
		if (needOutput) {
			mDialogCreator.setCancelable(false);
		}
		mDialogCreator.setCenterKeyListener(new AlOnClickListener() {

			@Override
			public void onClick() {
				if (needOutput) {
					finish();
				}
			}
		});
		mDialogCreator.showDialog();
	}
	

	/**
	 * A failure picks its message by code, with 852 also making the dialog close the screen, and
	 * records step "16". Success opens CreatePwdActivity with the phone and the typed code.
	 */
	@Override
	public void handleCheckVerifyCodeResult(ALXmppEvent xmppEvent) {
		super.handleCheckVerifyCodeResult(xmppEvent);
		dismissLoadingProgress();

		int responseCode = xmppEvent.getResponseCode();
		if (responseCode != 0) {
			String errMsg = getString(2131624003);
			boolean needOutput = false;
			switch (responseCode) {
			case 852:
				errMsg = getString(2131624070);
				needOutput = true;
				break;
			case 855:
				errMsg = getString(2131624071);
				break;
			case 509:
				errMsg = getString(2131624069);
				break;
			default:
				break;
			}
			showErrorDialog(errMsg, needOutput);
			updateRegisterStep("mobile", "16");
		} else {
			Intent intent = new Intent(this, CreatePwdActivity.class);
			// The "+" is stripped and the digits joined to the number; e.g. "+12" and "5550100"
			// give phone "125550100".
			String codeStr = countryCodeText.getText().toString().trim();
			if (codeStr.contains("+")) {
				codeStr = codeStr.replace("+", "");
			}
			codeStr = codeStr.trim();
			intent.putExtra("phone",codeStr +  phoneOrEmailInput.getText().toString().trim());
			intent.putExtra("code", verifyCodeInput.getText().toString().trim());	
			startMyActivity(intent);
		}

	}

	/**
	 * A nonzero response is treated as an invalid number; a zero response with the flag true goes
	 * through message 2 to enable the buttons, while a false flag shows an alert, marks failure
	 * and resets the countdown. Step "10" is recorded on both failure paths.
	 */
	@Override
	public void handleCheckPhoneExistResult(ALXmppEvent xmppEvent) {
		super.handleCheckPhoneExistResult(xmppEvent);
		// 0正常进行

		int responseCode = xmppEvent.getResponseCode();
		 phoneExists = xmppEvent.getBoolean();
		if (responseCode != 0) {
			resetCountdown();
				uiHandler.removeMessages(1);
				statusIcon.setImageResource(2131234311);
				showView(statusIcon);
				isCodeSent = false;
				String errMsg = getString(2131624003);
				showAlertMessage(errMsg);
				updateRegisterStep("mobile", "10");
		} else {
			if (phoneExists) {
				uiHandler.sendEmptyMessage(2);
			} else {
				uiHandler.removeMessages(1);
				statusIcon.setImageResource(2131234311);
				showView(statusIcon);
				isCodeSent = false;
				String errMsg = getString(2131624066);
				showAlertMessage(errMsg);
				updateRegisterStep("mobile", "10");
				resetCountdown();

			}	
		}
	}
	
	/**
	 * Sets 1 rather than 0 so a pending tick decrements to 0 and takes the finishing branch
	 * instead of reposting; with 0 the next tick would go negative and keep counting. The resend
	 * text and enabled state are shown at once.
	 */
	private void resetCountdown() {
		countdownSeconds = 1;
		showText(sendCodeText, getString(2131626247));
		sendCodeText.setEnabled(true);
		sendCodeText.setBackgroundResource(2131231111);
	}



	/**
	 * Broadcasts the invite code under the "code" extra.
	 */
	public void sendCheckInviteCode(String invite){
		Intent intent = new Intent(Events.ACTION_REQUEST_CHECK_CODE_REGISTER_INFO);
		intent.putExtra("code", invite);
		sendBroadcast(intent);
	}
	
	/**
	 * Inflates the screen's layout and passes it as the first argument to showPopWindow, with
	 * loadCheckCodePopView's content and a default config.
	 */
	private View.OnClickListener inviteCodePopClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			BasePopWindowConfig mConfig = new BasePopWindowConfig(BindPhoneActivity.this);
			LayoutInflater infalter = (LayoutInflater) BindPhoneActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE);
			View view = (View) infalter.inflate(2131428095, null);
			inviteCodePopup = ALPopWindowUtils.showPopWindow(view, loadCheckCodePopView(), mConfig);
		}
	};

	/**
	 * Runs the submit checks first, then records the click event.
	 */
	private View.OnClickListener nextClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			submitRegisterNext();
			UmengUtils.markEvent(BindPhoneActivity.this, "REGISTE_CLICK_NEXT", null, null);
		}
	};


	/**
	 * Checks the network, a non-empty number and code, and the number format (isPhoneHaiWaiCorrect
	 * for codes other than "+86", isPhoneCorrect for "+86"), focusing the offending field. The
	 * country digits are then prefixed to the number.
	 */
	private void submitRegisterNext() {
		StringUtils.isNotRealyDevice(BindPhoneActivity.this);
		if (!App.isNetAviable()) {
			return;
		}
		if (phoneOrEmailInput.getText().toString().trim().length() == 0) {
			MyToastUtil.getInstance().showToastOnCenter(
					getString(2131624004));
			phoneOrEmailInput.requestFocus();
			return;
		}
		String phoneStr = phoneOrEmailInput.getText().toString().trim();
		String verifyStr = verifyCodeInput.getText().toString().trim();
		String codeStr = countryCodeText.getText().toString().trim();
		if (verifyStr.length() == 0) {
			MyToastUtil.getInstance().showToastOnCenter(getString(2131624006));
			verifyCodeInput.requestFocus();
			return;
		}
		
			if (TextUtils.isEmpty(codeStr) || !codeStr.equals("+86")) {
				if (!StringUtil.isPhoneHaiWaiCorrect(phoneStr)) {
					MyToastUtil.getInstance().showToastOnCenter(
							getString(2131624003));
					phoneOrEmailInput.requestFocus();
					return;
				}
			}
			else {
				if (!StringUtil.isPhoneCorrect(phoneStr)) {
					MyToastUtil.getInstance().showToastOnCenter(
							getString(2131624003));
					phoneOrEmailInput.requestFocus();
					return;
				}
			}
		
		String ctyCode = countryCodeText.getText().toString().trim();
		if (ctyCode.contains("+")) {
			ctyCode = ctyCode.replace("+", "");
		}
		ctyCode = ctyCode.trim();
		phoneStr = ctyCode + phoneStr;
		// A new user's screen hands phone and code to EventBus subscribers and closes without
		// binding; an existing user binds here and waits for handleBindPhoneStatus.
		if (isNewUser) {
			EventType.RegisterBindPhoneSuccess event = new EventType.RegisterBindPhoneSuccess();
			event.phone = phoneStr;
			event.yzmStr = verifyStr;
			EventBus.getDefault().post(event);
			finish();
		}
		else {
			bindPhoneNumber(phoneStr, verifyStr);
		}
	}
    
	/**
	 * Only "+86" numbers are format-checked before the confirmation dialog; other country codes go
	 * straight to it with any non-empty number, and an empty number shows the format toast.
	 */
	private void onGetVerifyCodeClicked() {
		String phoneStr = phoneOrEmailInput.getText().toString().trim();
		if (phoneStr.length() > 0) {
			String codeStr = countryCodeText.getText().toString().trim();
			if (TextUtils.isEmpty(codeStr) || !codeStr.equals("+86")) {
				showPhoneConfirmDialog();
			} else {
				if (!StringUtil.isPhoneCorrect(phoneStr)) {
					MyToastUtil.getInstance().showCenterToastOnCenter(
							getString(2131624003));
					return;
				} else {
					showPhoneConfirmDialog();
				}
			}
		} else {
			MyToastUtil.getInstance().showCenterToastOnCenter(
					getString(2131624003));
		}
	}

    /**
     * Shows a centred, full-width dialog echoing the code and number. Only OK starts the
     * countdown, clears phoneCodeSent and requests a code of type "register" or "bindphone" for
     * the country digits plus number; cancel just dismisses.
     */
    private void showPhoneConfirmDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.show();
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(2131427631);
		WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(layoutParams);

		Button ok = (Button) dialog.getWindow().findViewById(2131299350);
		Button cancelButton = (Button) dialog.getWindow().findViewById(2131301241);
		TextView phoneNumShownText = (TextView) dialog.getWindow().findViewById(2131301603);
        phoneNumShownText.setText(countryCodeText.getText().toString().trim() + phoneOrEmailInput.getText().toString().trim());
		ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String codeStr = countryCodeText.getText().toString().trim();
				if (codeStr.contains("+")) {
					codeStr = codeStr.replace("+", "");
				}
				// countdownSeconds is set back to 120 before the first tick so every countdown
				// starts from the full period.
				countdownSeconds = 120;
				uiHandler.postDelayed(countdownRunnable, 1000);
				phoneCodeSent = false;
                String type = isNewUser ? "register" : "bindphone";
				PhoneAccountProtocolManager.getInstance().createPhoneRegisterVerifyCode(codeStr + phoneOrEmailInput.getText().toString().trim(),type);
				verifyCodeInput.requestFocus();
				

				dialog.dismiss();
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	
	private void startForgotPassword() {
		startMyActivity(new Intent(this, ForgotPassActivity.class));
	}

	/**
	 * Removes messages 0, 1, 2, 4, 5, 6 and 7; messages 3, 8 and 9 stay queued.
	 */
	private void clearUiHandlerMessages() {

		uiHandler.removeMessages(1);
		uiHandler.removeMessages(5);
		uiHandler.removeMessages(0);
		uiHandler.removeMessages(2);
		uiHandler.removeMessages(4);
		uiHandler.removeMessages(6);
		uiHandler.removeMessages(7);

	}
	
	/**
	 * Uses a local creator, unlike showAlertMessage, which keeps it in mDialogCreator.
	 */
	private void showOneButtonDialog(String message) {

		AlertDialogCreator creator = AlertDialogCreator.createOneButtonNormalDialog(this,
				false);
		creator.setMessage(message);
		creator.showDialog();
	}

	/**
	 * Unregistering a receiver that is not registered throws IllegalArgumentException; catching it
	 * lets finish and onDestroy both call this.
	 */
	private void unregisterLoginReceiver() {
		try {
			unregisterReceiver(loginReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void unregisterThirdPartReceiver() {
		try {
			unregisterReceiver(thirdPartLoginReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Registers loginReceiver for the six actions its onReceive handles, through
	 * AndroidUtils.registerAppReceiver; the isLogin argument is not read.
	 */
	private void registerLoginReceiver(boolean isLogin) {

		IntentFilter infilter = new IntentFilter();
		infilter.addAction(Events.NOTIFY_UI_GOTO_HOME_PAGE);
		infilter.addAction(Events.NOTIFY_UI_LOGIN_FAILED);
		infilter.addAction(Events.NOTIFY_UI_LOGIN_SUCCESS);
		infilter.addAction(Events.NOTIFY_UI_GET_CHECK_EMAIL_VALIDATION_RESULT);
		infilter.addAction(Events.NOTIFY_UI_GET_VERIFICATION_RESULT);
		infilter.addAction(Events.NOTIFY_UI_CHECK_VERIFICATION_RESULT);
		AndroidUtils.registerAppReceiver(this, loginReceiver, infilter);

	}

	private WeixinUtil weixinUtil;
	/**
	 * Releases any earlier helper before creating a new one on the application context, so a
	 * repeated tap does not leave the old one unreleased; the result comes back through
	 * weixinLoginCallback.
	 */
	public void startWeixinLogin() {
		if (weixinUtil != null) {
			weixinUtil.release();
			weixinUtil = null;
		}
		weixinUtil = new WeixinUtil(this.getApplicationContext());
		weixinUtil.setLoginCallback(weixinLoginCallback);
		weixinUtil.sendWeixinLoginReq(this);
	}

	String inviteCodeInput = "";

	/**
	 * Builds the invite popup content: a non-empty code is sent for checking and the popup moves
	 * from the first step layout to the second, echoing the code; empty input shows a toast at the
	 * bottom.
	 */
	public View loadCheckCodePopView() {

		View view = ((LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(2131428010, null);

		popupTitle = (TextView) view.findViewById(2131297033);
		inviteStep1Layout = (RelativeLayout) view.findViewById(2131303437);
		inviteStep2Layout = (RelativeLayout) view.findViewById(2131298539);
		inviteStep3Layout = (RelativeLayout) view.findViewById(2131297035);
		inviteCodeEdit = (EditText) view.findViewById(2131297335);
		inviteCodeShownText = (TextView) view.findViewById(2131302507);
		inviteCodeHintText = (TextView) view.findViewById(2131302508);

		inviteCodeSubmitButton = (Button) view.findViewById(2131296770);
		inviteCodeSubmitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				inviteCodeInput = inviteCodeEdit.getText().toString();
				if (!StringUtil.isEmpty(inviteCodeInput)) {
					sendCheckInviteCode(inviteCodeEdit.getText().toString());
					popupTitle.setText(getString(2131626556));
					inviteStep1Layout.setVisibility(View.GONE);
					inviteStep2Layout.setVisibility(View.VISIBLE);
					inviteCodeShownText.setText(inviteCodeEdit.getText().toString());
				} else {
					MyToastUtil.getInstance().showToastOnButtom(
							getString(2131626558));
				}
			}
		});

		return view;
	}

	/**
	 * Success stores the WeChat profile, sets loginType 6 and starts the third-party login with
	 * the openId as uid; failure, denial and cancel only hide the spinner that onStartAuth showed.
	 */
	private WeixinUtil.WeixinLoginCallback weixinLoginCallback = new WeixinUtil.WeixinLoginCallback() {

		@Override
		public void onAuthSuccess(User user, String openId,
				String accessToken) {
			thirdPartNickname = user.getNick();
			thirdPartUid = openId;
			thirdPartGender = user.getSex();
			thirdPartAvatarUrl = user.getImageFileId();
			loginType = 6;
			thirdPartAccessToken = accessToken;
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

		@Override
		public void onStartAuth() {
			showLoadingProgress();
		}

	};

	/**
	 * Creates a new MySinaWeibo on each call and keeps it in sinaWeibo so onActivityResult can
	 * forward the auth result. onAuthAuccess, which carries the profile, fills the Weibo fields,
	 * sets loginType 4 and starts the third-party login; onAuthSuccess with only the token does
	 * nothing, and failure and cancel record steps "6" and "8".
	 */
	private void startSinaLogin() {
		sinaWeibo = new MySinaWeibo(this);
		sinaWeibo.doOAuth(new MySinaWeibo.OnWeiboAuthListener() {

			@Override
			public void onAuthSuccess(Oauth2AccessToken mAccessToken) {
			}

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
			public void onAuthAuccess(com.sina.weibo.sdk.openapi.models.User user) {
				updateRegisterStep("sina", "7");
				ALlog.d("新浪微博--onAuthAuccess");
				thirdPartUid = user.id;
				thirdPartNickname = user.screen_name;
				thirdPartGender = user.gender;
				loginType = 4;
				thirdPartAvatarUrl = user.avatar_hd;
				App.weixinHeadUrl = user.avatar_hd;
				SendThirdPartLogin(4, thirdPartUid);
			}
		});
	}

	private MySinaWeibo sinaWeibo;

	/**
	 * The same listener is registered on the instance and passed to login; its onAuthSuccess
	 * requests the profile, and tencentUserInfoListener starts the third-party login with type 5
	 * when the profile arrives.
	 */
	private void startTencentLogin() {
		tencentApi = ThirdPartFactory.getTencentInstance(this);
		

		tencentApi.setOnAuthEventListener(tencentAuthListener);
		tencentApi.login(this, "all", tencentAuthListener);
	}

	private ITencent tencentApi;

	private ITencent.OnAuthEventListener tencentAuthListener = new ITencent.OnAuthEventListener() {
		@Override
		public void doComplete(JSONObject json, Object cookie) {

		}

		// The toast is posted with runOnUiThread so this failure callback may run on any thread.
		@Override
		public void onAuthFailed(int code, String msg) {
			
			runOnUiThread(new Runnable() {
	
				@Override
				public void run() {
					MyToastUtil.getInstance().showToastOnCenter(getString(2131626658));
				}
			});
		}

		@Override
		public void onAuthSuccess() {
			requestTencentUserInfo();
			loginType = 5;
		}

		@Override
		public void onCancel() {

		}
	};

	/**
	 * Requests the simple profile; doComplete in tencentUserInfoListener receives it as JSON.
	 */
	private void requestTencentUserInfo() {
		tencentApi.getUserInfo(this, "get_simple_userinfo", false, tencentUserInfoListener);
	}

	private ITencent.OnAuthEventListener tencentUserInfoListener = new ITencent.OnAuthEventListener() {

		@Override
		public void onCancel() {

		}

		@Override
		public void onAuthSuccess() {

		}

		@Override
		public void onAuthFailed(int code, String msg) {

		}

		@Override
		public void doComplete(JSONObject json, Object obj) {
			// The openId is read first, so a missing "nickname" does not leave thirdPartUid
			// stale.
			try {
				thirdPartUid = tencentApi.getOpenId();
				thirdPartNickname = json.getString("nickname");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			SendThirdPartLogin(5, thirdPartUid);
		}
	};

	/**
	 * Clears phoneCodeSent so a code-sending reply that arrives after returning to this screen is
	 * handled again.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		phoneCodeSent = false;
	}

	@Override
	protected void onDestroy() {
		// finish may already have unregistered it; unregisterLoginReceiver catches a second unregister.
		unregisterLoginReceiver();
		super.onDestroy();
	}
	
}
