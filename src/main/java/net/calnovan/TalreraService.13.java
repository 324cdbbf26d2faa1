package net.calnovan;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.text.TextUtils;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.MyConstants;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.image.AsyncTask;
import com.elvavan.cnmeach.module.account.AccountManager;
import com.elvavan.cnmeach.module.animation.AnimationActivity;
import com.elvavan.cnmeach.module.chat.ChatMain;
import com.elvavan.cnmeach.module.piazza.PlazaFragment;
import com.elvavan.cnmeach.module.piazza.Tweet;
import com.talrera.common.R;
import com.talrera.lib.upload.IUploadCallback;
import com.talrera.lib.upload.TalreraUploadManager;
import com.talrera.lib.upload.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;
import net.dalrira.Ball;
import net.dalrira.DateRecords;
import net.dalrira.DialogParam;
import net.dalrira.LookUser;
import net.dalrira.LvXmppData;
import net.dalrira.ServerInfo;
import net.dalrira.UploadLbsInfoHttpWrap;

public class TalreraService extends Service implements XmppEventsListener {

	/** The session id. */
	public static String sessionId;

	/** The lastid. */
	public static int lastid = -1;
	/** The reqtype. */
	public static int reqtype = 0;
	/**
	 * Each feed keeps its own paging cursor: lastid/reqtype for the main plaza, org_ for the
	 * organization plaza, view_org_ for a viewed organization.
	 */
	public static int org_lastid = -1;
	public static int org_reqtype = 0;

	public static int view_org_lastid = -1;
	public static int view_org_reqtype = 0;

	
	/**
	 * -1 means no service-started dialog is showing. Otherwise it holds the style of the open
	 * dialog.
	 */
	public static int dialogState = -1;
	/** The xmpp event handler. */
	private static ALXmppEventHandler xmppEventHandler = new ALXmppEventHandler();
	public static XmppAdapter adapter;
	/** The connectivity manager. */
	private ConnectivityManager connectivityManager;
	private WifiManager wifiManager;

	public static TalreraService instance;

	private LvXmppData lvXmppData;

	private Vector<LeftMenuCallBack> leftMenuCallBacks;
	private ArrayList<DialogParam> dialogQueue;

	/**
	 * Initialised when the class loads, so App.ctx must be set before TalreraService is first
	 * touched.
	 */
	private static SensorManager sensorManager = (SensorManager) App.ctx
			.getSystemService(Context.SENSOR_SERVICE);
	private static boolean isSensorRegistered = false;

	

	/** The notification manager. */
	private NotificationManager notificationManager;

	
	private Vector<PlazaCallBack> plazaCallBacks;

	
	private final String appKey;
	
	private boolean plazaLoggedIn;
	private boolean orgPlazaLoggedIn;

	private SensorEventListener sensorListener;
	
	public interface ActivityCallBack {
		public void versionUpdate();
	}
	private ActivityCallBack activityCallBack;
	
	public void setmActivityCallBack(ActivityCallBack activityCallBack) {
		this.activityCallBack = activityCallBack;
	}
	
	
	private ClickPointThread clickPointThread;
	private FastDatingTimerCallback fastDatingTimerCallback;
	public interface FastDatingTimerCallback{
		public void onFastDatingTimerChanged(int millis,int smillis);
		public void onFastDatingTimerReset();
		public void onFastDatingTimerTimeout();
	}
	private Handler fastDatingHandler;
	private boolean fastDatingRunning;
	private Runnable fastDatingTickTask;
	
	/**
	 * Does nothing while a timer is running, or when the tick count is 0. Otherwise the count is
	 * reset to the start value and the first tick fires after 1000 ms. fastDatingHandler must
	 * already exist, which stopFastDatingTimer guarantees.
	 */
	public synchronized void startFastDatingTimer(){
		if(!fastDatingRunning){
			if(App.mFastDatingTick==0){
				return;
			}
			App.mFastDatingTick=App.FAST_DATING_START_TIME;
			fastDatingRunning = true;
			fastDatingHandler.postDelayed(fastDatingTickTask, 1000);
		}
	}
	
	/**
	 * Drops pending ticks from the old handler, then always leaves a new Handler bound to the
	 * calling thread's Looper. That thread must have a Looper, or the Handler constructor throws.
	 */
	public synchronized void stopFastDatingTimer(){
		fastDatingRunning = false;
		if(fastDatingHandler!=null){
			fastDatingHandler.removeCallbacks(fastDatingTickTask);
			fastDatingHandler = null;
		}
		fastDatingHandler = new Handler();
	}
	
	public void registerFastDatingTimerCallback(FastDatingTimerCallback callback){
		fastDatingTimerCallback = callback;
	}
	
	public void unregisterFastDatingTimerCallback(){
		fastDatingTimerCallback = null;
	}

	
	private boolean loggedIn;
	private boolean connected;
	private boolean handUpMode;

	/** The pending dialog. */
	private DialogParam pendingDialog;
	/** The handler. */
	Handler handler;

	/** The pending dialog task. */
	private Runnable pendingDialogTask;

	/** The ping thread. */
	private c2sPingThread pingThread;

	/** The c2s ping sid. */
	private String c2sPingSid;
		
	
	private final String bssidCacheKey;

	private String wifiMacAddress;

	private String deviceImei;
	
	private void validateText(String p) {
		if (p != null && p.length() == 0) {
			
		}
	}

	private void showAnimationMessage(String msg) {
		Intent intent = new Intent(this, AnimationActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("type", 0);
		intent.putExtra("msg", msg);
		startActivity(intent);
	}
	
	@Override
	public void onUpdateMediaServerInfo(ServerInfo info) {

		this.updateServerInfo(info);

	}

	@Override
	public void onUploadVoiceFileResult(String path, String url) {
		this.handleUploadVoiceFileResult(path, url);
	}

	@Override
	public void onVAuthetication(String status, String msg, String data, String extra) {
		this.handleVAuthetication(status, msg, data, extra);
	}

	@Override
	public void onVAutheticationState(int state, String status, String msg, String data, String extra) {
		this.handleVAutheticationState(state, status, msg, data, extra);
	}

	@Override
	public void onYouAreFiredByMaster(String masterJid) {
		this.setMasterStatus(0);
		Intent intent = new Intent(Events.NOTIFY_UI_YOU_ARE_FIRED_BY_MASTER);
		intent.putExtra("masterJid", masterJid);
		sendBroadcast(intent);
	}

	private void requestPrivilegeState() {
		adapter.xmppGetMyPrivilegeState();
	}

	private void requestMyProps() {
		adapter.xmppGetMyPropsRequest();
	}

	/**
	 * Removes the left menu call backs.
	 * 
	 * @param cb
	 *            the cb
	 */
	public void removeLeftMenuCallBacks(LeftMenuCallBack cb) {
		if (cb != null) {
			this.leftMenuCallBacks.remove(cb);
		}
	}

	public void removePlazaCallBacks(PlazaCallBack cb) {
		if (cb != null) {
			this.plazaCallBacks.remove(cb);
		}
	}

	private void requestPrivacyStatus() {
		adapter.xmppGetPrivacyStatus();
	}

	private void requestPrivilegeStatus() {
		adapter.xmppGetPrivilegeStatus();
	}

	private void requestPropsMallList() {
		adapter.xmppGetPropsMallListRequest();
	}

	public void requestPricelist() {
		adapter.sendPricelist();
	}
	
	/**
	 * A null or empty orgId means the main plaza and "1" the organization plaza. Any other id does
	 * nothing. The App login flag is cleared before each new login request.
	 */
	public void requestPlaza(String orgId) {
		if(StringUtil.isNull(orgId)) {
			if(!plazaLoggedIn) {
				App.isLoginPlaza=false;
				adapter.loginPlaza();
			}
		} else if(orgId.equals("1")){
			if(!orgPlazaLoggedIn) {
				App.isLoginOrgPlaza = false;
				adapter.loginOrganizationPlaza();
			}
		}
	}

	public void sendPlazaExitSpecOrg() {
		adapter.xmppPlazaExitSpecOrg(PlazaFragment.viewOrgId);
	}

	
	public void sendPlazaLogout(String orgId) {
		Intent intent = new Intent(Events.ACTION_REQUEST_PLAZA_LOGOUT);
		// The "group" extra is added only for a non-empty orgId. Receivers without it handle the
		// main plaza.
		if(!StringUtil.isNull(orgId)) {
			intent.putExtra("group", orgId);
		}
		sendBroadcast(intent);
	}
	
	public void sendStopPlazaFree() {
		sendBroadcast(new Intent(Events.ACTION_PLAZA_STOP_FREE));
	}

	private void requestPurchaseInfoList() {
		adapter.xmppGetPurchaseInfoListRequest();
	}

	private void requestGoldPackage() {
		adapter.xmppGetGoldPackage();
	}

	private void requestSubRecommendList() {
		adapter.xmppGetSubRecommendList();
	}

	private void requestPresencePackage() {
		adapter.xmppGetPresencePackage();
	}

	private void requestUserInterestList() {
		adapter.xmppGetUserInterestList();
	}

	private void requestVerificationImage() {
		adapter.httPGetVerificationImage();
	}

	private void requestVipPackage() {
		adapter.xmppGetVipPackage();
	}

	/**
	 * Pages hold 80 tweets. A non-empty viewOrgId switches to the view_org_ cursor, and orgIds
	 * other than empty or "1" send nothing.
	 */
	public void requestSpecOrgTweet(String orgId, String viewOrgId) {
		if(StringUtil.isNull(orgId)) {
			adapter.tweetlist(lastid, 80, reqtype,orgId,null);
		}else if(orgId.equals("1")){
			if(TextUtils.isEmpty(viewOrgId)) {
				adapter.tweetlist(org_lastid, 80, org_reqtype, orgId,viewOrgId);
			}else{
				adapter.tweetlist(view_org_lastid, 80,view_org_reqtype, orgId,viewOrgId);
			}
		}
	}
	
	public void requestTweet(String orgId) {
		if(StringUtil.isNull(orgId)) {
			adapter.tweetlist(lastid, 80, reqtype,orgId,null);
		}else if(orgId.equals("1")){
			adapter.tweetlist(org_lastid, 80, org_reqtype, orgId,null);
		}
	}

	private void requestLotteryDraw() {
		adapter.xmppLotteryDraw();
	}
	/**
	 * Reset session and disconnect.
	 */
	private void resetSessionAndDisconnect() {
		// stopFastDatingTimer does not reset the tick count, so it is reset here before the
		// disconnect.
		setSessionId(null);
		this.stopFastDatingTimer();
		App.mFastDatingTick = App.FAST_DATING_START_TIME;
		adapter.xmppDisconnect();
	}
	
	/**
	 * Save and upload my info.
	 */
	private void saveAndUploadMyInfo() {
		// The vcard is flagged unsynchronised before it is saved, so the stored copy records that
		// the upload is still pending.
		App.myVcard.setSynchronized(false);
		AccountManager.saveMyVcard(App.myVcard);
		adapter.xmppModifyMyInfo(App.myVcard);
	}

	/**
	 * Inits the secretary.
	 */
	private void initSecretary() {
		adapter.initSecretaryMessage();
	}

	
	/**
	 * Register shake sensor.
	 */
	private void registerShakeSensor() {
		sensorManager.registerListener(sensorListener,
				sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY),
				SensorManager.SENSOR_DELAY_UI);
	}

	private DateRecords chatRoomRecord;

	/** The chat enter in progress. */
	private boolean chatEnterInProgress;
	

	private final String sessionToken;

	/** The account token. */
	private final String accountToken;
	
	public void uploadLbsInfo(String lat,String lng,String sCi,String nId,String cdma_lat,String cdma_lng) {
		UploadLbsInfoHttpWrap info = new UploadLbsInfoHttpWrap();
		info.setToken(App.myAccount.getToken());
		info.setUsername(App.myVcard.getJid());
		info.setLat(lat);
		info.setLng(lng);
		info.setBssid(wifiBssid);
		info.setLac(sCi);
		info.setCellid(nId);
		info.setCdmaLat(cdma_lat);
		info.setCdmaLng(cdma_lng);
		HttpDataAsynHelper.requestUploadLbsInfo(info, null);
	}
	
	
	/**
	 * Upload failures are not reported to the caller.
	 */
	private void uploadPhoto(final String path, final String postfix) {
		Type type = new Type("PhotoServlet","jpg", "imeach");
		TalreraUploadManager.createQiniuUpload(App.serverInfo.getUploadUrl(),type).upload(null, path, new IUploadCallback() {
			
			@Override
			public void onComplete(String url) {
				// The extra query asks the image service for a version no larger than 250x250.
				String surl = url + "?imageView2/2/w/250/h/250";	
				
				TalreraService.this.onHttpGetUploadPicEvent(true, surl, url, path);
			}
			
			@Override
			public void onUploadFail(int erroCode) {
			}
		});
	}

	/**
	 * Delete praise.
	 * 
	 * @param praiseId
	 *            the praise id
	 */
	private void deletePraise(String praiseId) {
		adapter.xmppDeletePraise(praiseId);
	}

	/**
	 * Notify new message.
	 * 
	 * @param from
	 *            the jid
	 * @param content
	 *            the content
	 */
	private void notifyNewMessage(String from, String content) {
		// With stranger blocking on, senders missing from favorites get no notice at all.
		if (App.sysSettings.isInBlockStranger()
				&& App.dbUtil.getFavoriteForMyByJid(from) == null) {
			return;
		}

		String nick = null;
		DateRecords dateRecord = null;
		int messageCount = 0;
		if(!TextUtils.isEmpty(from)) {
			messageCount = App.dbUtil.getUnreadMessageCountByJid(from);
			 dateRecord = App.getDatingRecordFromTaskList(from);

			if (dateRecord != null) {
				nick = dateRecord.getNick();
			}
		}
		
		// Messages with no dating record for the sender are dropped silently.
		if(dateRecord == null){
			return;
		}
		if (TextUtils.isEmpty(nick) && TextUtils.isEmpty(content)) {

		} else {

			DialogParam param = new DialogParam();

			param.setDateRecord(dateRecord);
			String str = nick+ ": " + content;
			param.setNewMessageBody(str);
			// Style 9 is the new-message dialog style. showDialog2 copies it into dialogState
			// while the dialog is open.
			param.setDialogStyle(9);

			showDialog(param);
			// Above 9 unread, the same param object already passed to showDialog is rewritten to
			// show the unread count. It is then queued to show again 2000 ms later, replacing any
			// dialog still pending.
			if (messageCount > 9) {

				param.setNewMessageBody(getString(R.string.titile_unread_message, messageCount));
				
					pendingDialog = param;
					this.handler.removeCallbacks(pendingDialogTask);
					this.handler
							.postDelayed(pendingDialogTask, (2 * 1000));

			}

		}

	}

	private void requestChatRoomBgList(String jid) {
		adapter.xmppGetChatRoomBgList(jid);
	}

	private void requestCurrentBuyPropsInfo(String jid) {
		adapter.xmppGetCurrentBuyPropsInfoRequest(jid);
	}

	private void requestMyAppointments(String jid) {
		adapter.xmppGetMyAppointments("", jid, false, "", null);
	}

	private void requestMyGifts2(String jid) {
		adapter.xmppGetMyGifts(jid);
	}

	@Override
	public void onThrowHydrangeaBallResult(Ball ball, String errMsg) {
		this.handleThrowBallResult(ball, errMsg);
	}

	private void requestChatRoomInfo(String jid) {
		adapter.xmppGetChatRoomInfo(jid);
	}

	private void cleanSceneSnapshot() {
		adapter.xmppCleanSceneSnapshot();
	}

	@Override
	public void onUnbindCustomAccountEvent(boolean result) {
		this.setSoundEnabled(result);
	}

	private void deletePurchaseInfoList() {
		adapter.xmppDeletePurchaseInfoListRequest();
	}

	private void exitAdventureRoom() {
		adapter.xmppExitAventureRoom();
	}

	@Override
	public void ondeletePurchaseInfoListResult(boolean result) {
		this.broadcastPurchaseResult(result);
	}

	@Override
	public void onVipDignityExpiredEvent() {
		this.refreshContent();
	}

	private void endAllDatingTasks() {
		// The local task list is cleared before the server request, whatever its outcome.
		App.removeAllDatingTask();
		adapter.xmppEndAllDatingTask();
	}
	
	private void subscribePeople(String jid) {
		adapter.xmppSubscribePeople(jid);
	}


	private void unsubscribePeople(String jid) {
		adapter.xmppUnSubscribePeople(jid);
	}

	private void requestProfessionalList() {
		adapter.xmppGetProfessionalList();
	}

	private String clearWifiMac() {
		MyConstants.WifiMac = "";
		return "";
	}

	
	private void invitePeople(String jid, String content) {
		adapter.xmppInvite(jid, content);
	}

	
	private void cancelInvite(String jid) {
		adapter.xmppCancelInvite(jid);
	}

	/**
	 * The record's session id is cleared only when it matches the session of the chat screen now
	 * open. The record is then broadcast and dropped, so a second call does nothing.
	 */
	private void leaveChatRoom() {

		chatEnterInProgress = false;

		if (chatRoomRecord != null) {

			if (ChatMain.instance != null
					&& ChatMain.instance.user != null
					&& ChatMain.instance.user.getSessionId() != null
					&& ChatMain.instance.user.getSessionId().length() > 0
					&& chatRoomRecord.getSessionId() != null
					&& chatRoomRecord.getSessionId().equals(
							ChatMain.instance.user.getSessionId())) {
				chatRoomRecord.setSessionId(null);
			}

			Intent intent = new Intent();
			intent.setAction(Events.NOTIFY_UI_ENTER_CHATROOM_SUCCESS);
			intent.putExtra("info", chatRoomRecord);
			sendBroadcast(intent);

			chatRoomRecord = null;
		}

	}

	private void broadcastVAuthList(ArrayList<LookUser> r) {

		Intent intent = new Intent(Events.NOTIFY_UI_GET_VAUTH_LIST);

		intent.putExtra("lookuser", r);
		sendBroadcast(intent);

	}

	private void requestMulUserInfo(ArrayList<String> jids) {

		// An empty list sends no request.
		if (jids.size() <= 0) {
			return;
		}

		adapter.xmppGetMulUserInfoList(jids);

	}

	private void cancelVAuthetication() {
		adapter.xmppRequestCancelVAuthetication();
	}

	private void requestMyHydrangeaBallList() {
		adapter.xmppRequestGetMyHydrangeaBallList();
	}

	private void requestVAutheticationState() {
		adapter.xmppRequestVAutheticationState();
	}

	private void notifyOfflineMessageSent() {
		Intent intent = new Intent(Events.NOTIFY_UI_GET_SEND_OFFLINE_MESSAGE_RESULT);
	
		
		sendBroadcast(intent);
	}

	/**
	 * Find adventure.
	 */
	private void findAdventure() {
		adapter.xmppFindAventure();
	}

	/**
	 * Enter adventure room.
	 */
	private void enterAdventureRoom() {
		adapter.xmppEnterAventureRoom();
	}

	private void requestUserInfo(String jid) {
		adapter.xmppRequestUserInfo(jid);
	}

	private void kickoutUser(String jid) {
		adapter.xmppKickoutSomeone(jid);
	}
	private void refuseInvitation(String jid) {
		adapter.xmppRefuseInvitation(jid);
		// The local inviting request is removed by jid right after the refusal is sent.
		App.removeInvitingRequest(new DateRecords(jid));
	}

	private void setDndEnable(String enable) {
		adapter.xmppSetDndEnable(enable);
	}

	private void requestKickoutPackage() {
		adapter.xmppGetKickoutPackage();
	}

	
	/**
	 * Request user praise list.
	 * 
	 * @param jid
	 *            the jid
	 * @param start
	 *            the start
	 * @param count
	 *            the count
	 */
	private void requestUserPraiseList(String jid, String start, String count) {
		// A null jid means the current user, built as username@serverName.
		if (jid == null) {
			jid = App.myAccount.getUsername() + "@"
					+ adapter.getServerName();
		}
		adapter.xmppGetUserPraiseList(jid, start, count);
	}

	

	/**
	 * Only one dialog is started at a time. dialogState -1 means none is open, and anything
	 * arriving while one is open or a UI dialog shows is queued. A null param is ignored.
	 */
	private void showDialog2(DialogParam p) {
		if (p == null) {
			return;
		}

		if (dialogState == -1&&!App.isUIDialogShowing) {
			dialogState = p.getDialogStyle();
			Intent intent = new Intent(this, AnimationActivity.class);
			intent.putExtra("type", 2);
			intent.putExtra("dialog", p);
			intent.setFlags((Intent.FLAG_ACTIVITY_NEW_TASK));
			startActivity(intent);
		} else {
			if(App.isUIDialogShowing){
				
			}
			this.dialogQueue.add(p);
		}

	}

	/**
	 * Writes the static field shared by all instances.
	 */
	private synchronized void setSessionId(String sessionId) {
		TalreraService.sessionId = sessionId;
	}
	
	/**
	 * An empty port sends nothing. The IMEI falls back to resolveDeviceId when getImei returns
	 * empty.
	 */
	public void processOpenStreamFunc(String portStr) {
		if (!TextUtils.isEmpty(portStr)) {
			
			String IMEI = TextUtils.isEmpty(getImei()) ? resolveDeviceId() : getImei();
			OpenStreamUtil.getDefaultUtil().startPostIq(
					App.serverInfo.getIMServerIP(),
					App.serverInfo.getIMSocketPort(), portStr,IMEI,
					xmppEventHandler);
		}
	
	}

	
	private DatingMatchesBroadcastReceiver datingMatchesReceiver;
	
	/**
	 * isSensorRegistered is static and set first, so setup runs once per process unless adapter is
	 * null. A second call in a live process leaves the existing adapter and receivers in place.
	 */
	private synchronized void initService() {
		
		System.out.println("--isSendDataEnable---initService---");
		if (!isSensorRegistered || adapter == null) {

			isSensorRegistered = true;
			System.out.println("--isSendDataEnable--initService-1111---");
			// Chat history and the vcard are loaded before the adapter is built, so events it
			// raises find them in memory.
			loadChatHistory();
			App.myVcard = AccountManager.loadMyVcard();

			ChatMain.instance = null;

			this.lvXmppData = new LvXmppData();

			this.connectivityManager = (ConnectivityManager) this
					.getSystemService(Context.CONNECTIVITY_SERVICE);


			adapter = new XmppAdapter(this, xmppEventHandler);
			adapter.setDownloadUrl(App.downLoadUrl);
			adapter.setModel(android.os.Build.MODEL);
			adapter.setOs("android");
			adapter.setSdkVersion(android.os.Build.VERSION.RELEASE);
			adapter.setclientVersion(App.curVersion);
			adapter.setLanguage(Locale.getDefault().getLanguage() + "-"
					+ Locale.getDefault().getCountry());

			this.wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);

			Geocoder mGeoCoder = new Geocoder(this.getApplicationContext());

			this.notificationManager = (NotificationManager) this
					.getSystemService(NOTIFICATION_SERVICE);


			// initComponents runs before datingMatchesReceiver is registered below, as the
			// registration relies on that field.
			initComponents();

			IntentFilter matchesIntentFilter = this.datingMatchesReceiver
					.createIntentFilter();
			
			this.registerReceiver(this.datingMatchesReceiver,
					matchesIntentFilter);

			registerEventReceivers();

			this.updateWifiBssid();

			this.registerPlazaReceiver();
			this.loadPlazaTweetsFromDb();
		}

	}

	/**
	 * Loads from the database only when the in-memory list is empty, so repeated init does not add
	 * duplicates. The lock is the list itself, as callers elsewhere share it.
	 */
	private void loadChatHistory() {
		synchronized (App.myDatingTask) {
			if (App.myDatingTask.size() == 0) {
				App.myDatingTask.addAll(App.dbUtil.loadAllChatHistory());
			}
		}
	}

	/**
	 * Only the hour before the first ":" of each setting is read, so minutes are ignored. A
	 * setting with no ":" makes substring throw.
	 */
	private boolean isInSilentPeriod() {
		if (App.sysSettings.isSilentPeriodOn() == false) {
			return false;
		}

		String startTime = App.sysSettings.getStartTime();
		String endTime = App.sysSettings.getEndTime();

		Date now = new Date(System.currentTimeMillis());

		String startHourStr = startTime.substring(0, startTime.indexOf(":"));
		String endHourStr = endTime.substring(0, endTime.indexOf(":"));

		int nowH = now.getHours();
		int startHour = Integer.parseInt(startHourStr);
		int endHour = Integer.parseInt(endHourStr);
		// Equal start and end hours count as silent all day. For example, 08:00 to 08:30 is silent
		// at every hour.
		if (startHour == endHour) {
			return true;
		} else if (startHour < endHour) {
			if (nowH >= startHour && nowH < endHour) {
				return true;
			} else {
				return false;
			}
		} else {
			// the period wraps past midnight: start hour inclusive, end hour exclusive
			if (nowH >= startHour || nowH < endHour) {
				return true;
			} else {
				return false;
			}
		}
	}
	
	private String wifiBssid;

	/**
	 * The same server-info request goes to both configured hosts. checkingUpdate is set first and
	 * not cleared here, so later calls send nothing.
	 */
	private void checkUpdate() {
		if (!this.checkingUpdate) {
			this.checkingUpdate = true;

			adapter.httpGetServerInfo(App.mVersionConfig.host1, App.mVersionConfig.disp1, App.mVersionConfig.port, App.curVersion, App.myAccount.getUsername(), "");
			adapter.httpGetServerInfo(App.mVersionConfig.host2, App.mVersionConfig.disp2, App.mVersionConfig.port, App.curVersion, App.myAccount.getUsername(), "");
		}
	}

	
	private boolean checkingUpdate;
	
	private void validateTextStatus(String statusText) {
		
		if (statusText != null && statusText.length() == 0) {
			
		}
	}
	

	
	private void requestAdvertisePackage() {
		adapter.xmppGetAdvertisePackage();
	}
	
	private void requestAllSceneInfo() {
		adapter.xmppGetAllSceneInfo();
	}
	private void requestGiftVersionCheck() {
		adapter.xmppCheckGiftVersion();
	}

	private void checkEmailValid(String email) {
		adapter.httpCheckEmailValid(email);
	}


	private void requestAdvertisePeople() {
		adapter.xmppGetAdvertisePeople();
	}
	
	private void sendHandlerMessage42() {
		handler.sendEmptyMessage(42);
		
	}
	
	/**
	 * Every action below is delivered to the single eventReceiver.
	 */
	private void registerEventReceivers() {
		IntentFilter eventsIf = new IntentFilter();

		eventsIf.addAction(Events.NOTIFY_UI_RECEIVE_SYSTEM_MESSAGE);
		eventsIf.addAction(Events.NOTIFY_UI_RECEIVE_LEAVE_MESSAGE);

		eventsIf.addAction(Events.NOTIFY_UI_LOGIN_SUCCESS);
		eventsIf.addAction(Events.NOTIFY_UI_RECEIVE_FAVOTITE_MESSAGE);
		eventsIf.addAction(Events.NOTIFY_UI_RECEIVE_NEW_MESSAGE);
		
		// 接收新的秘书消息通知
		eventsIf.addAction(Events.NOTIFY_UI_RECEIVE_SECRETARY_NEW_MESSAGE);
		eventsIf.addAction(Events.NOTIFY_UI_NEW_INVITING_REQUEST_ARRIVED);
		eventsIf.addAction(Events.NOTIFY_UI_NEW_INVITING_REQUEST_REMOVED);

		eventsIf.addAction(Events.NOTIFY_UI_REFUSH_ACTIVITY_INFO);
		
		eventsIf.addAction(Events.ACTION_REQUEST_UPLOAD_MY_INFOMATION);
		eventsIf.addAction(Events.NOTIFY_UI_GET_MY_INFOMATION);
		eventsIf.addAction(Events.ACTION_TAKEOFF_GOLD);
		
		eventsIf.addAction(Events.ACTION_PAGE_OPENED);

		eventsIf.addAction(Events.ACTION_NOTIFY_GIFT_RECEIVE_REQUEST);
		
		eventsIf.addAction(Events.NOTIFY_UI_THE_APPRENTICE_BEG_COUNT_RECEIVED);

		eventsIf.addAction(Events.NOTIFY_UI_GET_TASKCOMPLETE_RESULT);


		/* hydrangeaball */
		eventsIf.addAction(Events.NOTIFY_UI_RECEIVE_HYDRANGEA_BALL);
		eventsIf.addAction(Events.NOTIFY_UI_RECEIVE_HYDRANGEA_BALL_MSG);
		eventsIf.addAction(Events.NOTIFY_UI_HYDRANGEA_BALL_IS_PICK_UP_MSG);

		eventsIf.addAction(Events.NOTIFY_UI_ORGANIZATION_INFOR);
		
		eventsIf.addAction(Events.NOTIFY_UI_GET_DELETE_FAVORITE_RESULT);
		eventsIf.addAction(Events.NOTIFY_UI_THE_DELETE_TO_ME_FAVORITE_SUCCESS);
		
		this.registerReceiver(eventReceiver, eventsIf);

	}

	private void loadPlazaTweetsFromDb() {
		new AsyncTask<String, String, ArrayList<Tweet>>() {
			@Override
			protected ArrayList<Tweet> doInBackground(String... params) {
				// addPlazaTweet runs on the background thread here, once per stored tweet.
				ArrayList<Tweet> tweets = App.dbUtil.getAllPlazaTweetList();
				for (int i = 0; i < tweets.size(); i++) {
					TalreraService.this.addPlazaTweet(tweets.get(i), false);
				}
				return tweets;
			}

			@Override
			protected void onPostExecute(ArrayList<Tweet> result) {
				super.onPostExecute(result);
			}
		}.execute(new String[]{""});
	}

	
	/** The event receiver. */
	private BroadcastReceiver eventReceiver;
	
}
