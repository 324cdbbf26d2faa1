/*
 * Resets the app to a signed-out state and shows the account entry screen: a two-page swipeable
 * banner with a dot indicator, plus login and register buttons. onCreate wipes the stored session,
 * login counters, wedding flags and several preference values before it builds the views and
 * registers broadcast receivers. Third-party login runs through broadcasts: sendThirdPartyLogin
 * posts handler messages, one immediately and one 30 seconds later, then broadcasts
 * ACTION_THIRD_PART_LOGIN. loginReceiver and thirdPartyReceiver receive the results. completeLogin
 * fills App.myUserInfo and broadcasts a third-party register request. Shared state lives in static
 * App, AppSettings, TalreraService and WeddingHallActivity fields, and in the static instance.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.caltenor.view.library.OnPageChangeListener;
import com.caltenor.view.library.PagedView;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.branch.activity.NewPageLonin;
import com.elvavan.cnmeach.branch.manager.SingletonManager;
import com.elvavan.cnmeach.branch.settings.AppSettings;
import com.elvavan.cnmeach.branch.show.manager.ShowManager;
import com.elvavan.cnmeach.newpack.activity.ActivityState;
import com.elvavan.cnmeach.newpack.activity.NewShareCropMagicViewActivity;
import com.elvavan.cnmeach.newpack.util.audio.player.AudioManager2;
import com.elvavan.cnmeach.newpack.util.effect.EffectUtil;
import com.elvavan.cnmeach.newpack.view.BitmapRecycler;
import com.elvavan.cnmeach.newpack.view.dialog.CustomDialog;
import com.elvavan.cnmeach.sms.verify.SmsListener;
import com.elvavan.cnmeach.sms.verify.SmsVerifier;
import com.elvavan.cnmeach.util.Analytics;
import com.elvavan.cnmeach.util.ConfirmDialog;
import com.elvavan.cnmeach.util.ToastManager;
import com.elvavan.cnmeach.view.PageIndicator;
import com.d.a.b.g_2;

import java.util.ArrayList;
import java.util.Calendar;

import net.dalrira.BroadcastActions;
import net.dalrira.ProfileHelper;
import net.dalrira.UserInfo;
import net.calnovan.TalreraService;
import net.calnovan.NetResponse;

public class GetAccountActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * onActivityResult forwards every result to this helper when it is non-null.
	 */
	share.ShareHelper resultHandler;
	/**
	 * requestSimpleUserInfo calls this without a null check, so it must be set before that method
	 * runs; onActivityResult also forwards results to it.
	 */
	social.OAuthHelper requestHandler;

	private TextView primaryLabel;
	private TextView secondaryLabel;

	/**
	 * Carries the login progress messages; msgFourth is posted when a third-party login starts and
	 * msgFifth 30 seconds later.
	 */
	Handler handler = new LoginHandler(this);

	UserInfo thirdPartyUser;
	ArrayList items = new ArrayList();
	private PagedView pagedView;
	private PageIndicator pageIndicator;

	/**
	 * Set in onCreate and reset to null in releaseResources, so it is non-null only while this
	 * screen is alive.
	 */
	public static GetAccountActivity instance;
	/**
	 * completeLogin handles type 6 in its own branch and additionally sets a pending flag for type
	 * 4.
	 */
	int loginType = 1;
	String accountName = "";
	String thirdPartUid = "";
	String openId = "";
	String nickName = "";
	String unionId = "";

	private final String retryFailedTag = "retryfailed";

	/**
	 * Message codes for handler; cancelPendingMessages removes codes 0, 1, 2, 4, 5, 6 and 7, so
	 * messages with codes 3, 8 or 9 stay queued.
	 */
	private final int msgNone = 0;
	private final int msgFirst = 1;
	private final int msgSecond = 2;
	private final int msgThird = 3;
	private final int msgFourth = 4;
	private final int msgFifth = 5;
	private final int msgSixth = 6;
	private final int msgSeventh = 7;
	private final int msgEighth = 8;
	private final int msgNinth = 9;

	/**
	 * initViews overwrites this with dotDrawables.length, so the indicator always gets one dot per
	 * entry in that array.
	 */
	int dotCount = 2;
	int dotDrawables[] = new int[] { R.drawable.page_indicator_default,
			R.drawable.page_indicator_focus };
	int pageImages[] = new int[] { R.drawable.login_regist_bg1,
			R.drawable.login_regist_bg2 };

	/**
	 * releaseBitmaps recycles the entries and then sets the list to null.
	 */
	private ArrayList<BitmapDrawable> bitmapCache = new ArrayList<BitmapDrawable>();

	/**
	 * Registered by registerLoginReceiver for five login and connection actions.
	 */
	private BroadcastReceiver loginReceiver = new ProgressRunnable(this);

	private OnPageChangeListener pageChangeListener = new VoiceSendTask(
			GetAccountActivity.this);

	private social.SocialCallback userInfoListener = new UserInfoListenerImpl(this);

	private social.SocialCallback loginListener = new LoginListenerImpl(this);

	com.weibo.sdk.android.net.g weiboRequest = new WeiboRequestImpl(this);
	/**
	 * releaseResources cancels this verifier and sets it to null.
	 */
	private SmsVerifier pendingTask;
	private SmsListener userInfoCallback = new UserInfoCallbackImpl(this);
	String pendingData = "";

	private share.ShareCallback shareCallback = new ShareCallbackImpl(
			GetAccountActivity.this);

	private BroadcastReceiver thirdPartyReceiver = new ThirdPartyReceiver(this);

	/**
	 * Subscribes to both third-party auth and bind results; releaseResources undoes this through
	 * unregisterThirdPartyReceiver.
	 */
	private void registerThirdPartyReceiver() {
		IntentFilter filter = new IntentFilter(BroadcastActions.ACTION_THIRD_PART_AUTH_RESULT);
		filter.addAction(BroadcastActions.ACTION_THIRD_PART_BIND_RESULT);
		registerReceiver(thirdPartyReceiver, filter);
	}

	private void unregisterThirdPartyReceiver() {
		// unregisterReceiver throws if the receiver is not registered, so the catch makes repeated
		// calls harmless.
		try {
			unregisterReceiver(thirdPartyReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void selectDot(int idx) {
		pageIndicator.setActiveDot(idx);
	}

	/**
	 * Has to run after setContentLayout, because every findViewById here depends on the inflated
	 * layout.
	 */
	private void initViews() {
		findViewById(R.id.login).setOnClickListener(this);
		findViewById(R.id.register).setOnClickListener(this);

		setTitleBarVisible(false);
		dotCount = dotDrawables.length;
		pagedView = (PagedView) findViewById(R.id.paged_view);
		pagedView.setOnPageChangeListener(pageChangeListener);
		PagedAdapter adapter = new PagedAdapter(this);
		pagedView.setAdapter(adapter);

		pageIndicator = (PageIndicator) findViewById(R.id.page_indicator);
		pageIndicator.setDotCount(dotCount);
		pageIndicator.setDotDrawable(getResources().getDrawable(
				R.drawable.page_indicator_icon));
		primaryLabel = (TextView) findViewById(R.id.primary_label);
		secondaryLabel = (TextView) findViewById(R.id.secondary_label);
		hideView(2131168364);

		primaryLabel.setTextColor(Color.WHITE);
	}

	/**
	 * Swaps the global user for an empty UserInfo before handing it to ProfileHelper, so both hold
	 * the same blank object. It then clears the audio path and session, stops effects, resets the
	 * wedding flags and sets two preference ints to 0.
	 */
	private void resetSession() {
		new PlaybackRunnable(this).start();
		App.myUserInfo = new UserInfo();
		ProfileHelper.setUserInfo(App.myUserInfo);
		AudioManager2.setCurrentPath("");
		App.clearSession();
		onReset();
		setTitleBarVisible(false);

		WeddingHallActivity.needRefreshHall = true;
		WeddingHallActivity.needRefreshGuests = true;
		App.isWeddingAnimPlaying = false;
		EffectUtil.stopAllEffects();
		App.preferences.edit().putInt("currentAnimation", 0).commit();
		App.hasWeddingInvite = false;
		App.isInWeddingHall = false;
		App.preferences.edit().putInt("currenrMarryId", 0).commit();
		WeddingHallActivity.isWeddingRunning = false;
	}

	final void onReset() {
	}

	/**
	 * The result of the "get_simple_userinfo" request goes to userInfoListener.
	 */
	final void requestSimpleUserInfo() {
		requestHandler.request(this, "get_simple_userinfo", false, userInfoListener);
	}

	final void cancelPendingMessages() {
		handler.removeMessages(msgFirst);
		handler.removeMessages(msgFifth);
		handler.removeMessages(msgNone);

		handler.removeMessages(msgSecond);
		handler.removeMessages(msgFourth);
		handler.removeMessages(msgSixth);
		handler.removeMessages(msgSeventh);
	}

	/**
	 * Shows progress through msgFourth and arms the 30-second timeout msgFifth before it
	 * broadcasts type, uid and union id; cancelPendingMessages removes both.
	 */
	public void sendThirdPartyLogin(int loginType, String uid, String unionId) {

		handler.sendEmptyMessage(msgFourth);
		// time out the login attempt after 30 seconds
		handler.sendEmptyMessageDelayed(msgFifth, 30 * 1000);

		Intent i = new Intent(BroadcastActions.ACTION_THIRD_PART_LOGIN);
		i.putExtra("third_part_type", loginType);
		i.putExtra("third_part_uid", uid);
		i.putExtra("third_part_unionid", unionId);
		sendBroadcast(i);
	}

	/**
	 * Does the same as sendThirdPartyLogin but sends no union id extra.
	 */
	public void sendPlatformLoginWithUid(int loginType, String uid) {

		handler.sendEmptyMessage(msgFourth);
		handler.sendEmptyMessageDelayed(msgFifth, 30 * 1000);

		Intent i = new Intent(BroadcastActions.ACTION_THIRD_PART_LOGIN);
		i.putExtra("third_part_type", loginType);
		i.putExtra("third_part_uid", uid);
		i.putExtra("third_part_uid", uid);
		sendBroadcast(i);
	}

	/**
	 * Drops the saved credentials and resets the service's connection counters, server index and
	 * pending login or register info. A loginMode of 2 falls back to 1, and any other mode is left
	 * as it is.
	 */
	private void clearLoginState() {
		AppSettings.savedAccount = null;
		AppSettings.savedPassword = null;
		TalreraService.connectState = -1;
		TalreraService.reconnectCount = 0;
		TalreraService.connectState = -1;
		TalreraService.heartbeatFailCount = 0;
		TalreraService.loginRetryCount = 0;
		TalreraService.serverIndex = 0;

		TalreraService.resetServers();
		TalreraService.pendingLoginInfo = null;
		TalreraService.pendingRegisterInfo = null;
		if (AppSettings.loginMode == 2) {
			AppSettings.loginMode = 1;
		}
	}

	private void notifyLoginIfNeeded() {
		// The broadcast is sent only when App reports auto login.
		if (App.isAutoLogin()) {

			sendBroadcast(new Intent(BroadcastActions.ACTION_AUTO_LOGIN));
		}
	}

	/**
	 * App.useNewDialog picks between the ConfirmDialog and CustomDialog styles. Both show the same
	 * reminder, and each listener receives its own dialog.
	 */
	private void showLoginDialog() {
		if (!App.useNewDialog) {
			ConfirmDialog confirmDialog = new ConfirmDialog(this, true, false,
					getString(R.string.app_name),
					getString(R.string.login_qiupuo_reminder), null);
			confirmDialog.setNegativeText(getString(R.string.cancel));
			confirmDialog.setOnDialogListener(new ReloginDialogListener(this,
					confirmDialog));
			confirmDialog.show();
		} else {
			CustomDialog confirmDialog = CustomDialog
					.create(GetAccountActivity.this, false);
			confirmDialog.setTitle(getString(R.string.app_name));
			confirmDialog.setMessage(getString(R.string.login_qiupuo_reminder));
			confirmDialog.setConfirmListener(new ReloginConfirmListener(this,
					confirmDialog));
			confirmDialog.show();
		}
	}

	/**
	 * A null pUid keeps whatever uid App.myUserInfo already holds. The default birthday is the
	 * current date minus 17 years. Calendar.MONTH is zero-based, so 1 is added, and nothing is
	 * zero-padded: a month index of 2 and day 5 give a string ending in "-3-5".
	 */
	private void completeLogin(String pUid) {

		// Other login types take openId and nickName from this activity's fields. Type 6 takes
		// them from thirdPartyUser, which must be non-null, and also sends unionId.
		if (loginType != 6) {
			if (pUid != null) {
				App.myUserInfo.setUid(pUid);
			}

			App.myUserInfo.setOpenId(openId);
			App.myUserInfo.setNickName(nickName);
			// default birthday: today's date 17 years ago
			int year = Calendar.getInstance().get(Calendar.YEAR) - 17;
			int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
			int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
			String loveeInitialBirthday = year + "-" + month + "-" + day;
			App.myUserInfo.setBirthday(loveeInitialBirthday);
			App.isRegisterFinished = false;
			Intent broadCast = new Intent(BroadcastActions.ACTION_THIRD_PART_REGISTER);

			broadCast.putExtra("login_type", loginType);
			broadCast.putExtra("third_part_uid", thirdPartUid);
			App.loginManager.setLoginType(loginType);

			sendBroadcast(broadCast);
			// For type 4 the pending flag is set only after the register broadcast has been sent.
			if (loginType == 4) {
				App.thirdPartLoginPending = true;

			}
		} else {

			if (pUid != null) {
				App.myUserInfo.setUid(pUid);
			}

			App.myUserInfo.setOpenId(thirdPartyUser.getOpenId());
			App.myUserInfo.setNickName(thirdPartyUser.getNickName());
			int year = Calendar.getInstance().get(Calendar.YEAR) - 17;
			int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
			int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
			String loveeInitialBirthday = year + "-" + month + "-" + day;
			App.myUserInfo.setBirthday(loveeInitialBirthday);
			App.isRegisterFinished = false;

			Intent broadCast = new Intent(BroadcastActions.ACTION_THIRD_PART_REGISTER);

			broadCast.putExtra("login_type", 6);
			broadCast.putExtra("third_part_uid", thirdPartUid);
			broadCast.putExtra("third_part_unionid", unionId);
			App.loginManager.setLoginType(6);

			sendBroadcast(broadCast);
		}
	}

	/**
	 * Listens for login success or failure, connection failure, server connected and the register
	 * result.
	 */
	private void registerLoginReceiver(boolean need2RegisterParseReceiver) {
		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadcastActions.ACTION_LOGIN_SUCCESS);
		filter.addAction(BroadcastActions.ACTION_LOGIN_FAILED);
		filter.addAction(BroadcastActions.ACTION_CONNECTION_FAILED);
		filter.addAction(BroadcastActions.ACTION_SERVER_CONNECTED);
		filter.addAction(BroadcastActions.ACTION_REGISTER_RESULT);
		registerReceiver(loginReceiver, filter);

	}

	private void showMessageDialog(String pMessage) {

		// isStopped is set in onStop and cleared in onStart, so no dialog is shown while the
		// screen is not visible.
		if (isStopped) {
			return;
		}

		CustomDialog dialog = CustomDialog.create(GetAccountActivity.this,
				false);
		dialog.setMessage(pMessage);

		dialog.show();
	}

	/**
	 * A code of -1 offers the relogin dialog and 1 exits the app; any other code is ignored.
	 */
	private void handleResultCode(int resultCode) {
		switch (resultCode) {
		case -1:
			showLoginDialog();
			break;

		case 1:
			exitApplication();
			break;

		default:
			break;
		}
	}

	/**
	 * Each receiver is unregistered in its own try, so a failure with the first one does not skip
	 * the second. loginReceiver may already have been unregistered by onClick, and the catch
	 * absorbs that.
	 */
	@Override
	public void releaseResources() {
		super.releaseResources();
		instance = null;

		if (pendingTask != null) {
			pendingTask.cancel();
			pendingTask = null;
		}

		try {
			unregisterThirdPartyReceiver();
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		try {
			if (loginReceiver != null) {
				unregisterReceiver(loginReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void restoreState() {

		super.restoreState();
	}

	@Override
	public void releaseBitmaps() {
		super.releaseBitmaps();
		// The null check makes a second call a no-op once the list has been recycled and set to
		// null.
		if (bitmapCache != null) {
			for (BitmapDrawable bm : bitmapCache) {
				BitmapRecycler.recycle(bm);
			}
			bitmapCache.clear();
			bitmapCache = null;
		}
	}

	@Override
	public void handleResponse(NetResponse response) {

		super.handleResponse(response);
		int respCode = response.getCode();

		// Codes 801 and any non-zero code both toast the connection error. Only 0 records the bind
		// with the current openId and thirdPartUid.
		if (respCode == 801) {
			ToastManager.getInstance().show(getString(R.string.cant_connect_server));
		} else if (respCode == 0) {
			App.myUserInfo.setBindState(1);
			App.myUserInfo.setBindOpenId(openId);

			App.myUserInfo.setBindUid(thirdPartUid);
			ToastManager.getInstance().show(getString(R.string.login_message_22));

		} else {

			ToastManager.getInstance().show(getString(R.string.cant_connect_server));
		}

	}

	@Override
	public void finish() {

		super.finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Both helpers get the result, so whichever one started the external flow can receive it.
		if (resultHandler != null) {
			resultHandler.onActivityResult(requestCode, resultCode,
					data);
		}

		if (requestHandler != null) {
			requestHandler.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Opens the home screen instead of finishing, so this screen stays in the back stack.
	 */
	@Override
	public void onBackPressed() {
		// go to the home screen instead of closing this page
		Intent i = new Intent(Intent.ACTION_MAIN);
		i.addCategory(Intent.CATEGORY_HOME);
		startActivity(i);
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent();

		// Both buttons open their page and then stop this screen receiving login broadcasts; the
		// catch covers a receiver that is already unregistered.
		switch (v.getId()) {
		case R.id.register: {
			Analytics.onEvent(this, "HOME_CLICK_REGISTE", null, null);
			recordEvent("meach", "0");
			i.setClass(this, PageLogin.class);
			startMyActivity(i);
			if (loginReceiver != null) {
				try {

					unregisterReceiver(loginReceiver);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
			break;

		case R.id.login: {
			i.setClass(this, NewPageLonin.class);

			startMyActivity(i);
			if (loginReceiver != null) {
				try {
					unregisterReceiver(loginReceiver);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The sequence matters: settings are reset before the layout is set, instance is set
		// before initViews, and resetSession runs before the receivers are registered.
		super.onCreate(savedInstanceState);

		AppSettings.clearCache();
		AppSettings.loadDefaults();
		initWindowFeatures();
		App.registerActivity(this, "GetAccountActivity");
		setContentLayout(R.layout.new_account);
		restoreState();

		NewShareCropMagicViewActivity.instance = null;

		App.from(this).getNotifier().cancelAll();
		clearLoginState();
		instance = this;

		// Needs the layout that setContentLayout applied above.
		initViews();

		resetSession();

		registerThirdPartyReceiver();

		App.preferences.edit().putBoolean("360reward", false).commit();
		App.preferences.edit().putBoolean("viewwallet", false).commit();
		ProfileHelper.setShowGuide(false);
		ProfileHelper.setLoggedIn(false);
		App.hasShownGuide = false;
		ActivityState.isInitialized = false;

		registerLoginReceiver(true);
		ProfileHelper.setLoggedIn(false);
		g_2.a().b();

		// Turns off the login check and detaches any login listener on the running service, so the
		// old session's callbacks no longer reach it.
		setLoginCheckEnabled(false);
		if (TalreraService.instance != null) {
			TalreraService.instance.loginListener = null;
		}

		SingletonManager.getInstance().clear();

		// Resets both free-gold timestamps to 0.
		App.preferences.edit().putLong("wallet_free_gold_stamp", 0).commit();
		App.preferences.edit().putLong(getString(R.string.public_obtain_free_gold), 0)
				.commit();
		ShowManager.getInstance().init(App.appContext);
		notifyLoginIfNeeded();
	}

	@Override
	protected void onDestroy() {

		// Bitmaps are recycled before the superclass teardown runs.
		releaseBitmaps();
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Clearing isStopped lets showMessageDialog show dialogs again.
		App.isBackground = false;
		isStopped = false;
	}

	@Override
	protected void onStop() {
		super.onStop();
		isStopped = true;

	}

}
