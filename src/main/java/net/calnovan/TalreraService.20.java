package net.calnovan;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.ALlog;
import com.elvavan.cnmeach.common.util.ChatGiftAnimManager;
import com.elvavan.cnmeach.common.util.ConstanstFrist;
import com.elvavan.cnmeach.common.util.LogService;
import com.elvavan.cnmeach.common.util.MyConstants;
import com.elvavan.cnmeach.common.util.PreferenceUtils;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.image.ActivityManager;
import com.elvavan.cnmeach.common.util.image.AsyncTask;
import com.elvavan.cnmeach.module.account.AccountManager;
import com.elvavan.cnmeach.module.account.GetAccountActivity;
import com.elvavan.cnmeach.module.chat.ChatMain;
import com.elvavan.cnmeach.module.personalinfo.User;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import net.dalrira.DateRecords;
import net.dalrira.DialogParam;
import net.dalrira.GoldAwardHttpRqWrap;
import net.dalrira.HomeData;
import net.dalrira.Organization;
import net.dalrira.Photo;
import net.dalrira.RankingUser;
import net.dalrira.ServerInfo;
import net.dalrira.SystemSettings;
import net.dalrira.UserPraise;

public class TalreraService extends Service implements XmppEventsListener {

	public int chatGiftAnimVer;

	public Organization myOrganization;

	public static XmppAdapter adapter;

	private c2sPingThread pingThread;

	private ClickPointThread clickPointThread;

	private boolean isConnected;

	private boolean pingThreadStarted;

	private boolean stateFlag;

	private boolean connectCancelled;

	private boolean clickPointRunning;

	private boolean connectFailed;

	private String cachedInfo;

	private String chatSceneId;

	private String recommendOrgVersion;

	private String giftVersionTag;

	private String pendingFileId;

	private String forbiddenWordVersion;

	private String currentDesk;

	private String currentGiftId;

	private String currentScene;

	private int connectErrorCode;

	private int reconnectAttempts;

	private ArrayList<DateRecords> dateRecords;
	private static boolean chatRoomEnterRequested;
	private String connectErrorMessage;

	private ArrayList<DialogParam> dialogQueue;

	Handler handler;
	Handler delayHandler;

	private boolean hasNickname;
	private GoldAwardHttpRqWrap goldAwardRequest;

	class BackgroundTask extends AsyncTask<Void, Void, Void> {
		TalreraService service;

		protected Object doInBackground(Object[] params) {
			throw new AbstractMethodError();
		}
	}

	/**
	 * Runs under the service lock so overlapping failure reports are handled one at a time.
	 * connectCancelled is cleared on every path, including the early return when the login state
	 * reads 5.
	 */
	private synchronized void handleConnectionResult(String errorCode, String currentDesk, int connectErrorCode) {
		connectCancelled = false;

		if (adapter.xmppCheckLoginState() == 5) {
			return;
		}

		connectFailed = true;

		// The same account was logged in elsewhere: reset cached versions and go back to the account screen
		if ((errorCode != null) && (errorCode.equals("conflict")) && (!StringUtil.isEmpty(currentDesk)) && (currentDesk != null)
				&& (currentDesk.equals(getSessionId()))) {
			// Each version is reset both in the stored settings and in its in-memory App copy, so
			// the two stay in step.
			handler.sendEmptyMessage(41);

			App.settings.edit().putString("propsVersion", "0").commit();
			App.propsVersion = "0";

			App.settings.edit().putString("giftVersion", "0").commit();
			App.giftVersion = "0";

			App.settings.edit().putString("forbiddentVersio", "0").commit();
			App.forbiddentVersio = "0";

			dialogQueue.clear();
			App.removeAllDatingTask(true);
			handler.sendEmptyMessage(12);

			BaseActivity.mDialog = null;

			logoffUser();

			handler.sendEmptyMessage(9);
			
			if(ChatMain.instance != null){
				ChatMain.instance.finish();
			}
			
			App.killTopActivities();
			
			EventBus.getDefault().post(new ALXmppEvent(ALXmppEventType.XMPP_CONNECTION_LOST_EVENT));
			
			if(ActivityManager.getActivityManager().getCurrentActivity() != null){
				Intent intent = new Intent(ActivityManager.getActivityManager().getCurrentActivity(), GetAccountActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ActivityManager.getActivityManager().getCurrentActivity().startActivity(intent);
				ActivityManager.getActivityManager().getCurrentActivity().myNoTranstionFinish();
			}else{
				Intent intent = new Intent(TalreraService.this, GetAccountActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
			return;
		}

		// A pending connect error code absorbs this failure. The code and message are cleared and
		// no reconnect is tried, so only the next failure reaches the reconnect logic.
		if (this.connectErrorCode != -1) {
			if (this.connectErrorMessage != null) {
				this.connectErrorMessage = "";
			}
			this.connectErrorCode = -1;
			return;
		}

		if (!App.isUserLogoff) {

			sendBroadcast(new Intent(Events.NOTIFY_UI_NETWORK_OUT_OF_SERVICE));
			ALXmppEvent xCLE = new ALXmppEvent(ALXmppEventType.XMPP_CONNECTION_LOST_EVENT);
			EventBus.getDefault().post(xCLE);
			if (adapter.xmppCheckLoginState() == 0) {
				// currentDesk must be non-null here. A session left by registration is used for
				// one reconnect and then cleared, so a second failure takes the retry branch.
				if (this.currentDesk.length() > 0) {
					reconnect(true, this.currentDesk, this.currentGiftId, "handleConnectFailEvent", false);
					this.currentDesk = "";
				} else if (App.myAccount.getUsername() != null) {

					// Counts consecutive failures. At the third one the counter goes back to 0 and
					// isConnected is dropped, and a reconnect is still scheduled each time.
					// onLoginSuccess resets the counter.
					this.reconnectAttempts += 1;
					if (this.reconnectAttempts == 3) {

						this.reconnectAttempts = 0;

						this.isConnected = false;
					}
					scheduleReconnect(false);
					handler.sendEmptyMessage(41);
				}
			}
		}
	}

	/**
	 * If a logoff happened while the login was in flight, the new connection is dropped instead of
	 * completing the login.
	 */
	private void onLoginSuccess(String username, String password, String nick, String pushuserid, String lmd5, String pnfid, ArrayList<DateRecords> datingRecords,
			boolean follow_hs, String usernumber) {
		this.reconnectAttempts = 0;
		// Clearing the appointment flags runs on its own thread, and the rest of the login does
		// not wait for it.
		new Thread() {
			@Override
			public void run() {
				App.dbUtil.setAllDateRecordAppointting(false);
			}
		}.start();

		this.connectCancelled = false;
		adapter.xmppDoLoginProcess();

		boolean first_use = App.isFirstUse;

		setSessionId(usernumber);
		this.handler.removeMessages(16);

		cancelPendingReconnect();
		if (App.isAlreadyLogoff) {
			App.isAlreadyLogoff = false;
			adapter.xmppDisconnect();
		} else {

			App.dbUtil.savePrivateAccount(username);
			if (App.isUserLogoff) {
				// A different account after logoff needs its own database loaded and a fresh
				// vcard. The same account keeps what is in memory.
				if (!username.equals(App.myAccount.getUsername())) {
					App.myVcard = new User();
					App.dbUtil.loadDataBase(username);
				}
				App.isUserLogoff = false;
				App.dbUtil.saveSystemSetting(App.isUserLogoff);
				App.settings.edit().putBoolean("isUserLogoff", App.isUserLogoff).commit();
			}
			loadChatHistory();

			if (this.currentScene.length() > 0) {
				App.myCustomName = this.currentScene;
				this.currentScene = "";
			}

			this.currentGiftId = "";
			this.currentDesk = "";
			this.connectErrorCode = -1;
			this.connectErrorMessage = "";

			sendBroadcast(new Intent(Events.NOTIFY_UI_LOGIN_SUCCESS));

			// Login types 56 and 57 always store "+86" as the country code. Every other type is
			// stored as 55 together with the country chosen at login.
			switch (App.loginType) {
			default:
				App.settings.edit().putString("lastLoginUserId", username).commit();
				App.settings.edit().putInt("lastLoginType", 55).commit();
				App.settings.edit().putString("lastLoginCountyCode", App.loginCoutryCode).commit();
				App.settings.edit().putString("lastLoginCountyName", App.loginCoutryName).commit();
				App.settings.edit().putBoolean("firstPhoneLogin", false).commit();
				break;
			case 56:
				App.settings.edit().putString("lastLoginUserId", username).commit();
				App.settings.edit().putInt("lastLoginType", 56).commit();
				App.settings.edit().putString("lastLoginCountyCode", "+86").commit();
				App.settings.edit().putString("lastLoginCountyName", App.ctx.getString(2131626492)).commit();
				break;
			case 57:
				App.settings.edit().putString("lastLoginUserId", username).commit();
				App.settings.edit().putInt("lastLoginType", 57).commit();
				App.settings.edit().putString("lastLoginCountyCode", "+86").commit();
				App.settings.edit().putString("lastLoginCountyName", App.ctx.getString(2131626492)).commit();
				break;
			}
			App.myAccount.setUsername(username);
			App.myAccount.setPassword(password);
			App.dbUtil.saveMyAccount(App.myAccount);

			initFirstRegisterTips();

			LogService.uploadLog(this);

			// Both branches fetch the user info. Without a nick, the presence and the move to the
			// home page wait until handleUserInfo receives the vcard, which checks hasNickname.
			if (App.myVcard.getNick().equals("")) {
				hasNickname = false;
				requestUserInfo(null);
			} else {
				hasNickname = true;
				requestUserInfo(null);
				sendBroadcast(new Intent(Events.NOTIFY_UI_GOTO_HOME_PAGE));
				adapter.xmppSendPresence();
			}
			if (!AccountManager.isUserOptSave())
				adapter.xmppGetPrivacyStatus();
			// A Thread object may be started only once, so both starts are gated by their flags.
			if (!this.pingThreadStarted) {
				this.pingThread.setName("C2sPing Thread");
				this.pingThread.start();
			}
			if (!this.clickPointRunning) {
				this.clickPointThread.setName("ClickPoint Thread");
				this.clickPointThread.start();
				ALlog.d("chu--启动打点线程");
			}

			uploadLbsInfo(App.getMyLat(), App.getMyLng(), getLac(), getCellid(), getCdmaLat(), getCdmaLng());

			uploadRechargeRecords();
			startWifiScan();
			sendHandlerMessage42();
			IQSender.requestOrgConfigInfo();
		}
	}

	/**
	 * The tip keys are per account. For example, username "user42" gives
	 * "user42register_uer_throw_ball_tip".
	 */
	private void initFirstRegisterTips() {
		ConstanstFrist.FIRST_REGISTER_USER_THROW_BALL_TIP = App.myAccount.getUsername() + "register_uer_throw_ball_tip";
		ConstanstFrist.FIRST_REGISTER_USER_MARRY_TIP = App.myAccount.getUsername() + "register_uer_marry_tip";
		ConstanstFrist.FIRST_REGISTER_USER_MY_TASK_TIP = App.myAccount.getUsername() + "register_uer_my_task_tip";
	}

	/**
	 * A null session means this is a reply to the email check, not a completed registration.
	 */
	private void handleRegisterResult(String session, String version, String nick, int errCode, ArrayList<User> matchedAccounts) {
		if (session == null) {
			Intent intent = new Intent(Events.NOTIFY_UI_GET_CHECK_EMAIL_VALIDATION_RESULT);
			intent.putExtra("result", errCode);
			intent.putExtra("accounts", matchedAccounts);
			sendBroadcast(intent);
			return;
		}

		this.connectErrorCode = -1;
		this.connectErrorMessage = "";
		App.myVcard.setJid(session);
		AccountManager.saveMyVcard(App.myVcard);
		// These values are also what handleConnectionResult reconnects with if this connection
		// fails before login completes.
		this.currentGiftId = version;
		this.currentDesk = session;

		sendBroadcast(new Intent(Events.NOTIFY_UI_REGISTER_SUCCESS));
		if (!session.equals(App.myAccount.getUsername())) {
			App.dbUtil.loadDataBase(session);
		}

		if (App.isUserLogoff) {
			App.isUserLogoff = false;
			App.dbUtil.saveSystemSetting(App.isUserLogoff);
			App.settings.edit().putBoolean("isUserLogoff", App.isUserLogoff).commit();
		}

		// A newly registered account starts from default system settings.
		App.sysSettings = new SystemSettings();
		AccountManager.saveSystemSettings(App.sysSettings);
		reconnect(true, session, version, "handleGetAccountEvent", false);
	}

	private void handleChangePasswordResult(int errId, String newPassword) {
		Intent intent = new Intent();
		// An errId of 0 is success, and only then is the stored password updated. currentGiftId is
		// cleared either way.
		if (errId != 0) {
			intent.setAction(Events.NOTIFY_UI_CHANGE_PASSWORD_FAIL);
			intent.putExtra("code", errId);
		} else {
			intent.setAction(Events.NOTIFY_UI_CHANGE_PASSWORD_SUCCESS);
			App.myAccount.setPassword(newPassword);
			App.dbUtil.saveMyAccount(App.myAccount);
		}
		sendBroadcast(intent);
		this.currentGiftId = "";
	}

	private void broadcastDateDetails(String action, ArrayList<DateRecords> list) {
		Intent intent = new Intent(Events.NOTIFY_UI_GET_DATE_DETAILS_WITH_PEOPLE);
		intent.putExtra("list", list);
		sendBroadcast(intent);
	}

	private void broadcastRankingList(int version, ArrayList<RankingUser> userList, boolean more) {
		Intent intent = new Intent(Events.NOTIFY_UI_GET_RANKING_LIST);
		intent.putExtra("type", version);
		intent.putExtra("list", userList);
		intent.putExtra("more", more);
		sendBroadcast(intent);
	}

	private void broadcastHomeData(HomeData homeData) {
		Intent intent = new Intent(Events.NOTIFY_UI_GET_HOME_DATA);
		intent.putExtra("homedata", homeData);
		sendBroadcast(intent);
	}

	private void finishLoginProcess(String giftVersionTag, String chatSceneId, String recommendOrgVersion, String pendingFileId, ArrayList<DateRecords> dateRecord_config, String isInDndState,
			String magicString, int fastDatingStartTime, int fastDatingIntervalTime, String forbiddenWordVersion, int count, int chatGiftAnimVer) {
		App.logintime = System.currentTimeMillis();
		App.FAST_DATING_START_TIME = fastDatingStartTime;
		// The fast dating timer starts only when the interval is below App.COUNT_MAX_VALUE.
		if (fastDatingIntervalTime < App.COUNT_MAX_VALUE) {
			this.startFastDatingTimer();
		}

		if (!TextUtils.isEmpty(magicString)) {
			App.myAccount.setToken(magicString);
		}

		this.chatGiftAnimVer = chatGiftAnimVer;
		ChatGiftAnimManager.getInstance().getGiftAnimData();

		App.sysSettings.setIsInDndState(isInDndState);
		App.updateDatingTaskDnd(isInDndState);
		AccountManager.saveSystemSettings(App.sysSettings);
		// With a version tag, the gift check runs after 2 s. Without one, it runs only if the
		// local gift categories are empty or the column check reports true.
		if (!TextUtils.isEmpty(giftVersionTag)) {
			this.giftVersionTag = giftVersionTag;
			this.delayHandler.postDelayed(new Runnable() {
				public void run() {
					adapter.xmppCheckGiftVersion();
				}
			}, 2000L);
		} else {
			new Thread() {
				public void run() {
					if (App.dbUtil.getAllGiftCategory().size() == 0) {
						adapter.xmppCheckGiftVersion();
					} else if (App.dbUtil.checkGiftListNullColumn()) {
						adapter.xmppCheckGiftVersion();
					}
				}
			}.start();
		}
		// pendingFileId must be a decimal integer string, or Integer.parseInt throws
		// NumberFormatException.
		if (pendingFileId != null) {
			this.pendingFileId = pendingFileId;
			sendBroadcast(new Intent(Events.ACTION_REQUEST_GET_PROPS_MALL_LIST));
			PreferenceUtils.saveBooleanVal(MyConstants.SAVE_IS_HAVE_NEW_PROPS_STATE, true);

			PreferenceUtils.saveIntVal("propsVersion", Integer.parseInt(pendingFileId));
		}
		if (chatSceneId != null) {
			// login success, add request for scene list
			this.chatSceneId = chatSceneId;
			adapter.xmppChatSceneList(chatSceneId, App.screen_width + "x" + App.screen_height);
		}
		if (recommendOrgVersion != null) {
			// login success, add request for skill list
			this.recommendOrgVersion = recommendOrgVersion;
			adapter.xmppGetSkillList(recommendOrgVersion);
		}
		if (forbiddenWordVersion != null) {
			// 敏感词请求
			this.forbiddenWordVersion = forbiddenWordVersion;

			// 300000 ms is 5 minutes after login.
			handler.postDelayed(() -> {
				ALXmlCreator.sendXmppRequest(ALXmlCreator.createGetIqXml(null, XmppDomainConfigure.getALXmppDomainConfig().getDomainByNameSpace("jabber:iq:chat:forbiddenword"),
						"jabber:iq:chat:forbiddenword"));
			}, 300000L);
		}
		// dateRecord_config must be non-null. 600000 ms is 10 minutes.
		if (dateRecord_config.size() > 0) {
			this.handler.sendEmptyMessageDelayed(10086, 600000L);
		}
		if (App.isLogEnable()) {
			ALlog.d("完成登录");
		}
		request360Reward();

		if (!AccountManager.isDataTransed()) {
			HttpDataAsynHelper.translateDataRequest(App.myAccount.getUsername(), App.myAccount.getToken());
		}
		if (!AccountManager.isIntimateFriend()) {
			HttpDataAsynHelper.translateIntimateFriendRequest(App.myAccount.getUsername(), App.myAccount.getToken());
		}
		if (goldAwardRequest != null) {
			goldAwardRequest.setToken(magicString);
			goldAwardRequest.setUsername(App.myVcard.getJid());
			goldAwardRequest = null;
		}

		App.isLoginPlaza = false;
		App.isLoginOrgPlaza = false;
		adapter.sendPricelist();
		adapter.magicShow();
		adapter.xmppPlazaOrgPriceList();
		adapter.xmppOrganizationRecommendBackgrouds();

		sendBroadcast(new Intent(Events.NOTIFY_UI_LOGIN_PROCCESS_DONE));
		ALXmppEvent ep = new ALXmppEvent();
		ep.setType(ALXmppEventType.XMPP_CONNECTION_ESTABLISHED_EVENT);
		ep.setIntData(count);
		EventBus.getDefault().post(ep);

		HttpDataAsynHelper.commitPushUserIdRequest();
		// The forbidden word list is replaced wholesale from the database and not merged.
		App.forbiddentList.clear();
		App.forbiddentList.addAll(App.dbUtil.getForBiddentWords());
	}

	private void updateServerInfo(ServerInfo serverInfo) {
		// A null serverInfo is ignored. Only non-empty fields overwrite the current values.
		if (serverInfo != null) {
			if (!StringUtil.isEmpty(serverInfo.getMediaServerIp())) {
				App.serverInfo.setMediaServerIp(serverInfo.getMediaServerIp());
			}
			if (!StringUtil.isEmpty(serverInfo.getMediaServerPort())) {
				App.serverInfo.setMediaServerPort(serverInfo.getMediaServerPort());
			}
		}
	}

	private void handleUserInfo(int resultCode, User user) {
		Intent intent = new Intent();
		if (user != null) {
			ArrayList<UserPraise> upList = user.getUserPraiseList();
			// getUserPraiseList must be non-null. A praise without text is filled from the female
			// table first and then from the male table, and it stays null if neither table has the
			// id.
			for (UserPraise up : upList) {
				if (StringUtil.isEmpty(up.getText())) {
					String temppraise = App.femalePraise.get(up.getId());
					if (temppraise == null) {
						temppraise = App.malePraise.get(up.getId());
					}
					up.setText(temppraise);
				}
			}
		}
		switch (resultCode) {
		case 3:
			updateUserInfo(3, user);
			break;
		case 1:
			if (user == null)
				return;

			// getProvince must be non-null. For example, province "P" and city "C" give the
			// location "P C".
			if (user.getProvince().length() > 0) {
				user.setLocation(user.getProvince() + " " + user.getCity());
			}
			intent.setAction(Events.NOTIFY_UI_GET_USER_INFOMATION);
			intent.putExtra("user", user);
			sendBroadcast(intent);
			break;
		case 0:
			if (user != null) {
				// The new vcard replaces the old one, but photos already loaded are carried over
				// along with the loaded flag.
				ArrayList<Photo> tempAllPhotos = null;
				boolean isGot = App.myVcard.isGotPhotos();
				if (isGot) {
					tempAllPhotos = App.myVcard.getPhotos();
				}
				App.myVcard = user;

				App.myVcard.setGotPhotos(isGot);
				if (tempAllPhotos != null) {
					App.myVcard.setPhotos(tempAllPhotos);
					tempAllPhotos.clear();
				}

				if (App.myVcard.getSex().equals("male")) {
					App.isMale = true;
				} else {
					App.isMale = false;
				}

				App.myVcard.setOrganization(user.getOrganization());
				// The organization plaza is joined only the first time an organization is seen in
				// this service.
				if (user.getOrganization() != null && myOrganization == null) {
					this.myOrganization = user.getOrganization().getOrganizationFromVcardOrg();
					if (!App.isLoginOrgPlaza) {
						adapter.loginOrganizationPlaza();

						if (App.isLogEnable()) {
							ALlog.d("开始登陆帮会广场");
						}
					}
				}

				handler.sendEmptyMessage(1861);

				// This completes the deferred step from onLoginSuccess for accounts that had no
				// nick.
				if (!hasNickname) {
					adapter.xmppSendPresence();

					intent.setAction(Events.NOTIFY_UI_GOTO_HOME_PAGE);
					sendBroadcast(intent);
				}

				updateApprenticeStatus(user.getApprenticeStatus().getStatus());

				App.updateMyVcard();

				sendBroadcast(new Intent(Events.NOTIFY_UI_GET_MY_INFOMATION));
				handler.sendEmptyMessage(40);

			}
			break;
		case 2:
			updateUserInfo(2, user);
			break;
		}
	}

	private void handleUploadInfoResult(boolean isUpdate, int errorType, String msg) {
		// The vcard is marked synchronized whatever errorType is. The code and msg are only passed
		// on to the UI.
		App.myVcard.setSynchronized(true);
		AccountManager.saveMyVcard(App.myVcard);
		Intent intent = new Intent(Events.NOTIFY_UI_UPLOAD_MY_INFOMATION_SUCCESS);
		intent.putExtra("code", errorType);
		intent.putExtra("msg", msg);
		sendBroadcast(intent);
	}

	private void handleSendInvitationResult(String session, int err, User user) {
		Intent intent = new Intent();
		// An err of 0 is success, and the invitee's jid is then recorded in dateRecords. A failure
		// also goes to the handler with err in arg1.
		if (err == 0) {
			dateRecords.add(new DateRecords(user.getJid()));
			intent.setAction(Events.NOTIFY_UI_SEND_INVITATION_SUCCESS);
		} else {
			intent.setAction(Events.NOTIFY_UI_SEND_INVITATION_FAIL);
			intent.putExtra("code", err);

			android.os.Message msg = handler.obtainMessage(6);
			msg.arg1 = err;
			handler.sendMessage(msg);
		}
		sendBroadcast(intent);
	}

	private void handleDateRecordError(boolean isBooked, DateRecords dateRecords2, int err) {
		// The flag is set for every error. Message 17 is sent only for a 404 on a record that is
		// not booked.
		TalreraService.chatRoomEnterRequested = true;
		if ((!isBooked) && (err == 404))
			handler.sendEmptyMessage(17);
	}

}
