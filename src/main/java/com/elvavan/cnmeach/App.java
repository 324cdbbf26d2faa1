package com.elvavan.cnmeach;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.ChatHistoryManager;
import com.elvavan.cnmeach.common.util.DbUtil;
import com.elvavan.cnmeach.common.util.MyConstants;
import com.elvavan.cnmeach.common.util.SmileyUtil;
import com.elvavan.cnmeach.common.util.alutils.MetaValueUtils;
import com.elvavan.cnmeach.common.util.image.ActivityLifeCycleController;
import com.elvavan.cnmeach.common.util.image.ActivityManager;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.account.AccountManager;
import com.elvavan.cnmeach.module.chat.ChatMain;
import com.elvavan.cnmeach.module.mall.PropsBuyPropActivity;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.elvavan.cnmeach.module.searchuser.entity.Interest;
import com.elvavan.cnmeach.module.wallet.ChargeComfirmActivity;
import com.elvavan.cnmeach.module.weiboshare.ShareContentParam;
import com.elvavan.cnmeach.module.weiboshare.WeiboShareUtil;
import com.elvavan.cnmeach.voip.XMPPMapping;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.talrera.lib.http.CommonDownloadListener;
import com.talrera.lib.http.TalreraHttp;

import net.calnovan.HttpDataAsynHelper;

import net.dalrira.Account;
import net.dalrira.DateRecords;
import net.dalrira.Message;
import net.dalrira.MyMasterAndApprenticeStatus;
import net.dalrira.RechargeItem;
import net.dalrira.AdInfo;
import net.dalrira.AwardInfo;
import net.dalrira.Ball;
import net.dalrira.BuyPrivilegeHttpRqWrap;
import net.dalrira.Fellow;
import net.dalrira.LocalConfigure;
import net.dalrira.Magics;
import net.dalrira.Prop;
import net.dalrira.ServerInfo;
import net.dalrira.SystemSettings;
import net.dalrira.TuiJianKuangInfo;
import net.dalrira.VersionConfig;

import org.simpleframework.xml.core.Persister;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The application: the state the screens and the service share, set up once in onCreate
 * (settings, paths, screen figures, the start flags), and the service start.
 */
public class App extends Application {

	/** The name of the app's settings file. */
	public static final String SETTINGS = "settings";

	private static App instance;

	public static Context ctx;
	public static SharedPreferences settings;
	public static SharedPreferences saveTlsPortPreference;
	public static LayoutInflater layoutinflater;
	public static InputMethodManager imm;
	public static NotificationManager mNotificationManager;
	public static Installation mInstallation = new Installation();

	// screen figures
	public static int screen_width;
	public static int screen_height;
	public static float density;

	// directories under the app's files directory
	public static String ICON_PATH;
	public static String AUDIO_PATH;
	public static String IMAGE_PATH;
	public static String VIDEO_PATH;
	public static String GIFTS_PATH;
	public static String CHAT_GIFTS_ANIM_PATH;
	public static String SHARE_IMAGE_SAVE_PATH;
	public static String APP_ICON_PATH;
	public static String MOLOVE_PATH;
	public static String LOG_PATH;
	public static String NET_IMG_PATH;
	public static String SPLASH_PATH;
	public static String DOWNLOAD_OTHER_APK_PATH;
	public static String UPDATE_APK_PATH;

	// version and channel
	public static String curVersion;
	public static String downLoadUrl;
	public static int channelId;
	public static boolean shoufaRequest;

	// the flags that route the start
	public static boolean isUserLogoff;
	public static boolean isFirstUse;
	public static boolean isShowGuideActivity;
	public static boolean isDatabaseUpdate;
	// set by the local push receiver (branch.push.ALPushReceiver) when its polling starts or stops
	public static boolean localPushStopped;

	public static DbUtil dbUtil;

	// account and servers
	public static Account myAccount;
	public static User myVcard;
	public static MyMasterAndApprenticeStatus myMasterAndApprenticeStatus = new MyMasterAndApprenticeStatus();
	public static SmileyUtil smileyUtil;
	public static ServerInfo serverInfo;
	public static VersionConfig mVersionConfig;
	public static LocalConfigure mConfigure = new LocalConfigure();
	public static SystemSettings sysSettings = new SystemSettings();
	public static List<XMPPMapping.Mapping> mapping;
	public static String extendChargeUrl;
	public static String mediaServerIp;
	public static String mediaServerPort;
	public static String newMediaServerIp;
	public static String iMServerIP;
	public static String iMSocketPort;
	public static String socketIp;
	public static int socketPort;
	public static String voice_live_im;
	public static String voice_live_url;
	public static String qiNiuUploadUrl;
	public static String token;
	public static String nick;
	public static String sex;
	public static String avatar;

	// image display options
	public static DisplayImageOptions normalImageDisplayOptions;
	public static DisplayImageOptions commonImageDisplayOpt;
	public static DisplayImageOptions commonImageWithoutCacheMemoryDisplayOpt;
	public static DisplayImageOptions roundImageDisplayOptions;
	public static DisplayImageOptions roundImageAndNotEmptyUriDisplayOptions;
	public static DisplayImageOptions cycleImageDisplayOptions;
	public static DisplayImageOptions giftImageIconDisplayOption;
	public static DisplayImageOptions largeImageIconDisplayOption;
	public static DisplayImageOptions personalTitleImageDisplayOptions;

	// state the screens and the service share
	public static String liveIq;
	public static Bitmap adBitmap;
	public static long appStartTime;
	public static boolean isNetWorkAviable = true;
	public static boolean isUIDialogShowing;
	public static boolean isUseNewDialog = true;
	/** The flower ball thrown and waiting to be caught (newpack.activity.NewThrowBallIndexActivity1), or null. */
	public static net.dalrira.ThrowBall pendingBall;
	public static boolean isLoginPlaza;
	public static boolean isLoginOrgPlaza;
	public static boolean isAlreadyLogoff;
	public static boolean isInLoginActivity;
	public static boolean isRingModeEnable = true;
	public static boolean isPlayMeachWithInnerWeb = true;
	public static boolean isTaskCompletedNotify;
	public static boolean isSwornNameAndRankEdit;
	public static boolean isThreeLoginSet;
	public static boolean isNewInvateTask;
	public static boolean isDownloadingApk;
	public static boolean isSharePlazaWebView;
	public static boolean isSharePlazaOffView;
	public static boolean isShareFacebook;
	public static boolean isShareChatbarToSinaWeibo;
	public static boolean isChatbarQQZoneShare;
	public static boolean isChooiceMarryGiftTo;
	public static boolean isChooiceSwornGiftTo;
	public static boolean isFromNoAgainSworn;
	public static boolean isFirstVPager;
	public static boolean isExistRightNewNum;
	public static boolean isInstallVoiceLive;
	public static boolean isInitSecretary;
	public static boolean isRankComplete;
	public static boolean isSecondVersionAlert;
	public static boolean isLoginWithId;
	public static boolean isMale;
	public static boolean isNewVersionAlert;
	public static boolean isOfficerBlogAlert;
	public static boolean isPlayMeachAlert;
	public static boolean isUseGuideAlert;
	public static boolean isSHowJiaNianHua;
	public static boolean isSetGoldShare;
	public static boolean isShowGoldShare;
	public static boolean isUICancelEnterChatroomRequest;
	public static boolean showSinaShare;
	public static boolean showTencentShare;
	public static boolean chatLimitEnable;
	public static int chatLimitMinexp;
	public static int requestSpecType = -1;
	public static int requestSpecCount;
	public static long logintime;
	public static AwardInfo info;
	public static boolean isChargeOut;
	public static boolean isZoneWeekToLocationClick;
	public static boolean canEnableDragTouch;
	public static boolean newHonorLight;
	public static boolean menuShowed;
	public static boolean weddingAnimationIsShow;
	public static boolean weddingGiftAnimationIsShou;
	public static boolean wedding6AnimationIsFinish;
	public static boolean loginIsPhone;
	public static int loginType;
	public static String loginCoutryCode;
	public static String loginCoutryName;
	public static String loginPhoneNum;
	public static String loginEmailStr;
	public static String saveLoginUserName;
	public static String weixinHeadUrl;
	public static String inviteText;
	public static String mTaskingId;
	public static String myCustomName;
	public static String myLocation;
	public static String myVathusPicUrl;
	public static String orgId;
	public static String swornGiftReceiverJid;
	public static String marryGiftReceiverJid;
	public static String swornIdData;
	public static String swornNameData;
	public static ArrayList<Fellow> fellowListData;
	public static ArrayList<Fellow> canWithMeSworn = new ArrayList<Fellow>();
	public static ArrayList<String> newFansJid = new ArrayList<String>();
	public static HashMap<String, String> femalePraise = new HashMap<String, String>();
	public static HashMap<String, String> malePraise = new HashMap<String, String>();
	public static Ball ball;
	/** The screens open now, the newest last (App.registerActivity). */
	public static List<BaseActivity> myActivities = new ArrayList<BaseActivity>();
	/** The dating tasks under way, the latest message first. */
	public static final List<DateRecords> myDatingTask = new ArrayList<DateRecords>();
	/** Invitations received and not yet answered. */
	public static final List<DateRecords> invitingRequests = new ArrayList<DateRecords>();
	public static ArrayList<AdInfo> mAdInfo;
	public static ArrayList<Magics> magicsList;
	public static ArrayList<Interest> interestList = new ArrayList<Interest>();
	public static ArrayList<String> forbiddentList = new ArrayList<String>();
	public static ArrayList<String> plazaSecs;
	public static ArrayList<TuiJianKuangInfo> reconmendInfo;
	public static LinearLayout layout_limit_money;
	public static String chatbarQQZoneShareUrl;
	public static String isChargeImageUrl;
	public static String onetime;
	public static String perday;
	public static String FAVORITE_FORMY_VERSION;
	public static String VOICELIVE_URL_NAME;
	public static String giftVersion;
	public static String propsVersion;
	public static String chatsencesversion;
	public static String forbiddentVersio;
	public static int isCharge;
	// 1 is the domestic version (WeiboShareUtil: Weibo, Tencent, WeChat), the platforms the share code reaches
	public static int areaVersion = 1;
	public static int joinOrgIndex;
	public static int canLookPhotosNum;
	public static int masterNum;
	public static int giftGuildMarginTop;
	public static int organizationWidth;
	public static int organizationHeight;
	public static int locationOrganizationX;
	public static int locationOrganizationY;
	public static int locationMyInfoY;
	public static int knowledgeOneTime;
	public static int knowledgeTimuNmu;
	public static int knowledgeRewardJindou;
	public static int knowledgeRewardGlory;
	public static int mFastDatingTick;
	public static int FAST_DATING_START_TIME;
	public static int COUNT_MAX_VALUE = Integer.MAX_VALUE;

	private final BitmapCache bitmapCache = new BitmapCache();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		ctx = getApplicationContext();
		appStartTime = System.currentTimeMillis();
		settings = getSharedPreferences(SETTINGS, MODE_PRIVATE);
		saveTlsPortPreference = getSharedPreferences("tls_port", MODE_PRIVATE);
		layoutinflater = LayoutInflater.from(ctx);
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		screen_width = metrics.widthPixels;
		screen_height = metrics.heightPixels;
		density = metrics.density;

		String root = getFilesDir().getAbsolutePath();
		ICON_PATH = directory(root, "icon");
		AUDIO_PATH = directory(root, "audio");
		IMAGE_PATH = directory(root, "image");
		VIDEO_PATH = directory(root, "video");
		GIFTS_PATH = directory(root, "gifts");
		CHAT_GIFTS_ANIM_PATH = directory(root, "chatgiftanim");
		SHARE_IMAGE_SAVE_PATH = directory(root, "share");
		APP_ICON_PATH = directory(root, "appicon");
		MOLOVE_PATH = directory(root, "molove");
		LOG_PATH = directory(root, "log");
		NET_IMG_PATH = directory(root, "netimg");
		SPLASH_PATH = directory(root, "splash") + "/";
		DOWNLOAD_OTHER_APK_PATH = directory(root, "apk") + "/";
		UPDATE_APK_PATH = DOWNLOAD_OTHER_APK_PATH + "update.apk";

		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			curVersion = "V" + info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			curVersion = "V1.0";
		}
		// the store this build is published through, as the manifest names it
		downLoadUrl = MetaValueUtils.getMetaValue(ctx, "DOWNLOAD_URL");
		if (downLoadUrl == null) {
			downLoadUrl = "";
		}

		isUserLogoff = settings.getBoolean("isUserLogoff", false);
		isFirstUse = settings.getBoolean("first", true);
		FAVORITE_FORMY_VERSION = settings.getString("FAVORITE_FORMY_VERSION", "0");
		forbiddentVersio = settings.getString("forbiddentVersio", "0");
		giftVersion = settings.getString("giftVersion", "0");
		propsVersion = settings.getString("propsVersion", "0");

		mVersionConfig = new VersionConfig(settings);
		dbUtil = new DbUtil(ctx);
		// made here, on the main thread, whose looper its handler posts on
		ChatHistoryManager.getChatHistoryManager().init();
		// the screens' lifecycle reaches ActivityManager, which then knows the current screen
		ActivityManager.getActivityManager().setActivityLifeCycleListener(ActivityLifeCycleController.getInstance());
		myAccount = new Account();
		myVcard = AccountManager.loadMyVcard();
		smileyUtil = SmileyUtil.getSmileyUtil();
		mapping = loadMapping();
		initImageLoader();

		startService(new Intent().setComponent(new ComponentName(this, "net.calnovan.TalreraService")));
	}

	private static String directory(String root, String name) {
		File dir = new File(root, name);
		dir.mkdirs();
		return dir.getAbsolutePath();
	}

	/** The namespaces that IMUtils hands to Simple XML classes, from assets/xmpp_mapping.xml. */
	private List<XMPPMapping.Mapping> loadMapping() {
		try {
			InputStream in = getAssets().open("xmpp_mapping.xml");
			try {
				return new Persister().read(XMPPMapping.class, in).mapping;
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private void initImageLoader() {
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this).build());
		normalImageDisplayOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).build();
		commonImageDisplayOpt = normalImageDisplayOptions;
		largeImageIconDisplayOption = normalImageDisplayOptions;
		personalTitleImageDisplayOptions = normalImageDisplayOptions;
		giftImageIconDisplayOption = normalImageDisplayOptions;
		commonImageWithoutCacheMemoryDisplayOpt = new DisplayImageOptions.Builder()
				.cacheOnDisk(true).build();
		roundImageDisplayOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(dip2px(8))).build();
		roundImageAndNotEmptyUriDisplayOptions = roundImageDisplayOptions;
		cycleImageDisplayOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(Integer.MAX_VALUE)).build();
	}

	/** A screen comes up: it is kept, the newest last, and its images count as in sight. */
	public static void registerActivity(Activity activity, String tag) {
		if (activity instanceof BaseActivity && !myActivities.contains(activity)) {
			myActivities.add((BaseActivity) activity);
		}
		instance.bitmapCache.pageShown(tag);
	}

	public static void unregisterActivity(Activity activity) {
		myActivities.remove(activity);
	}

	public static boolean isActivityOnTop(BaseActivity activity) {
		return !myActivities.isEmpty() && myActivities.get(myActivities.size() - 1) == activity;
	}

	/** Closes every screen: the app quits. */
	public static void killAllActivities() {
		for (BaseActivity activity : new ArrayList<BaseActivity>(myActivities)) {
			activity.finish();
		}
		myActivities.clear();
	}

	/** Closes the screens above the first one (the main screen). */
	public static void killTopActivities() {
		while (myActivities.size() > 1) {
			myActivities.remove(myActivities.size() - 1).finish();
		}
	}

	// ---- dating tasks: who the user dates now, kept in the order of the latest message

	public static DateRecords getDatingRecordFromTaskList(String jid) {
		if (jid == null) {
			return null;
		}
		String bare = getBareJid(jid);
		synchronized (myDatingTask) {
			for (DateRecords record : myDatingTask) {
				if (bare.equals(getBareJid(record.getJid()))) {
					return record;
				}
			}
		}
		return null;
	}

	public static int getMydatingTaskSize() {
		return myDatingTask.size();
	}

	public static void addNewDatingTask(DateRecords record) {
		synchronized (myDatingTask) {
			removeDatingTask(record);
			myDatingTask.add(0, record);
		}
	}

	public static void removeDatingTask(DateRecords record) {
		synchronized (myDatingTask) {
			DateRecords kept = getDatingRecordFromTaskList(record.getJid());
			if (kept != null) {
				myDatingTask.remove(kept);
			}
		}
	}

	public static void deleteDatingTask(DateRecords record) {
		removeDatingTask(record);
	}

	public static void removeAllDatingTask() {
		removeAllDatingTask(false);
	}

	/** Ends every task; with invitations, the unanswered invitations go too. */
	public static void removeAllDatingTask(boolean invitations) {
		synchronized (myDatingTask) {
			myDatingTask.clear();
		}
		if (invitations) {
			removeAllInvitingRequest();
		}
	}

	public static void setDatingTaskUnreadMsg(String jid, boolean unread) {
		DateRecords record = getDatingRecordFromTaskList(jid);
		if (record != null) {
			record.setIsExistUnreadMsg(unread);
		}
	}

	public static void updateAllDatingTaskMessageReaded() {
		synchronized (myDatingTask) {
			for (DateRecords record : myDatingTask) {
				record.setIsExistUnreadMsg(false);
			}
		}
	}

	public static void updateDatingTaskDnd(String dndState) {
		synchronized (myDatingTask) {
			for (DateRecords record : myDatingTask) {
				record.setMyDndState(dndState);
			}
		}
	}

	/** A presence of the partner: status 0 is offline. */
	public static void updateDatingTaskOnlineState(String jid, int status) {
		DateRecords record = getDatingRecordFromTaskList(jid);
		if (record != null) {
			record.setIsOnline(status != 0);
		}
	}

	/** The task's latest message: it is kept on the task, which moves to the top. */
	public static void reorderDatingTaskByLastMsg(DateRecords record, Message msg) {
		if (record == null || msg == null) {
			return;
		}
		record.setLastMsg(msg.getBody());
		if (msg.getTime() != null) {
			record.setLastMsgTime(msg.getTime().getTime());
		}
		addNewDatingTask(record);
	}

	public static void reorderDatingTask(DateRecords record, Date date) {
		if (record == null) {
			return;
		}
		if (date != null) {
			record.setDateTime(date.getTime());
		}
		addNewDatingTask(record);
	}

	public static void getInvitationRecord(DateRecords record) {
		synchronized (invitingRequests) {
			removeInvitingRequest(record);
			invitingRequests.add(record);
		}
	}

	public static void removeInvitingRequest(DateRecords record) {
		synchronized (invitingRequests) {
			for (DateRecords kept : new ArrayList<DateRecords>(invitingRequests)) {
				if (getBareJid(kept.getJid()).equals(getBareJid(record.getJid()))) {
					invitingRequests.remove(kept);
				}
			}
		}
	}

	public static void removeAllInvitingRequest() {
		synchronized (invitingRequests) {
			invitingRequests.clear();
		}
	}

	/** Opens the chat with the user a page names (its jid, nick and picture). */
	public static void toChatMain(BaseActivity activity, String jid, String nick, String avatar) {
		DateRecords record = new DateRecords(jid.contains("@") ? jid : jid + "@mk", nick);
		record.setImageFileId(getBareFileId(avatar));
		activity.startMyActivity(new Intent(activity, ChatMain.class).putExtra("info", record));
	}

	/** Opens the payment of the recharge a page names. */
	public static void toChargeConfirmAc(BaseActivity activity, String id, String rmb, String gold,
			String awardDesc) {
		RechargeItem item = new RechargeItem();
		item.setId(id);
		item.setRmb(rmb);
		item.setGold(gold);
		item.setAwarddesc(awardDesc);
		activity.startMyActivity(new Intent(activity, ChargeComfirmActivity.class).putExtra("item", item));
	}

	/** Keeps the user's card as the server last sent it, for the next start. */
	public static void updateMyVcard() {
		AccountManager.saveMyVcard(myVcard);
	}

	/** The headers the HTTP APIs identify the user by. */
	public static HashMap<String, String> getDefaultHeads() {
		HashMap<String, String> heads = new HashMap<String, String>();
		heads.put("id", myVcard.getIdFromJid());
		heads.put("username", myAccount.getUsername());
		heads.put("token", myAccount.getToken());
		return heads;
	}

	public static HashMap<String, String> getTaskDefaultHeads() {
		return getDefaultHeads();
	}

	public static App getApplication(Context context) {
		return instance;
	}

	public BitmapCache getBitmapCache() {
		return bitmapCache;
	}

	public static int dip2px(Context context, float dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dip2px(float dip) {
		return dip2px(ctx, dip);
	}

	/** The file id at the end of a file URL ("http://host/servlet/abc" gives "abc"). */
	public static String getBareFileId(String fileId) {
		if (fileId == null) {
			return null;
		}
		return fileId.substring(fileId.lastIndexOf('/') + 1);
	}

	/** The media server's photo servlet, or its props servlet; the file id follows. */
	public static String getPicDownloadUrl(boolean props) {
		String base = "http://" + serverInfo.getMediaServerIp() + ":"
				+ serverInfo.getMediaServerPort() + "/MediaServerMblove/servlet/Proxy/";
		return base + (props ? "PropsServlet/" : "PhotoServlet/");
	}

	public static String getNetImgPath(String fileId) {
		return getPicDownloadUrl(false) + getBareFileId(fileId);
	}

	public static void displayImage(String url, ImageView view) {
		displayImage(url, view, normalImageDisplayOptions);
	}

	public static void displayImage(String url, ImageView view, DisplayImageOptions options) {
		ImageLoader.getInstance().displayImage(url, view, options);
	}

	public static void displayImage(String url, ImageView view, DisplayImageOptions options,
			ImageView.ScaleType scaleType) {
		view.setScaleType(scaleType);
		displayImage(url, view, options);
	}

	public static void displayImage(String url, ImageView view, DisplayImageOptions options,
			ImageView.ScaleType scaleType, ImageLoadingListener listener) {
		view.setScaleType(scaleType);
		ImageLoader.getInstance().displayImage(url, view, options, listener);
	}

	public static void displayImageWithoutPlugin(String url, ImageView view,
			DisplayImageOptions options) {
		ImageLoader.getInstance().displayImage(url, view, options);
	}

	/** The file a download of fileId into dir was saved as, or null while there is none. */
	public static String getLocalFileByFileId(String dir, String fileId) {
		File file = new File(dir, fileId);
		return file.exists() ? file.getAbsolutePath() : null;
	}

	/** The jid without its resource ("a@host/phone" gives "a@host"). */
	public static String getBareJid(String jid) {
		int slash = jid.indexOf('/');
		return slash < 0 ? jid : jid.substring(0, slash);
	}

	public static String getMyLat() {
		return mConfigure.getLat();
	}

	public static String getMyLng() {
		return mConfigure.getLng();
	}

	/** Logged in: an account is kept and its user has not logged off. */
	public static boolean isLogined() {
		return myAccount != null && myAccount.getUsername() != null && !isUserLogoff;
	}

	public static boolean isNetAviable() {
		ConnectivityManager manager = (ConnectivityManager) ctx
				.getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** Requests go out only while the network is up. */
	public static boolean isSendDataEnable() {
		return isNetAviable();
	}

	public static boolean isLogEnable() {
		return mVersionConfig.isShowLog();
	}

	/** Tells the service that the screen's dialog is gone, so it may show the next one it holds. */
	public static void notifyServiceUIdialogDismiss() {
		ctx.sendBroadcast(new Intent(Events.NOTIFY_SERVICE_DIALOG_DISMISS)
				.putExtra("uiDialogDismiss", true));
	}

	/** Music or a voice plays: the service watches the proximity sensor to switch the speaker. */
	public static void startMusicControlService() {
		ctx.sendBroadcast(new Intent(Events.NOTIFY_UI_CHAT_MAIN_START_MUSIC_PLAY));
	}

	public static void stopMusicControlService() {
		ctx.sendBroadcast(new Intent(Events.NOTIFY_UI_CHAT_MAIN_STOP_MUSIC_PLAY));
	}

	/** The use counters (class_*, leyuan_*) start again once the server has them. */
	public static void clearClickPoints() {
		SharedPreferences.Editor editor = settings.edit();
		for (java.util.Map.Entry<String, ?> entry : settings.getAll().entrySet()) {
			String key = entry.getKey();
			if ((key.startsWith("class_") || key.startsWith("leyuan_")) && entry.getValue() instanceof Integer) {
				editor.putInt(key, 0);
			}
		}
		editor.commit();
	}

	/** The user's car badge: shown with its picture, or hidden when the user has no car. */
	public static void showCarIcon(String fileId, NetworkedCacheableImageView view) {
		if (TextUtils.isEmpty(fileId)) {
			view.setVisibility(View.GONE);
		} else {
			view.setVisibility(View.VISIBLE);
			view.loadImageByFileId(fileId);
		}
	}

	/** Runs the frame animation the view shows. */
	public static void starFrameAnimation(ImageView view) {
		if (view.getDrawable() instanceof AnimationDrawable) {
			((AnimationDrawable) view.getDrawable()).start();
		}
	}

	public static void cancelNotification(int id) {
		mNotificationManager.cancel(id);
	}

	/** The language the server pages are asked in: "zh" or "en". */
	public static String getCurrentLanguage() {
		return Locale.getDefault().getLanguage().equals("zh") ? "zh" : "en";
	}

	/** The area whose ranking the user follows. */
	public static String getBindErea() {
		return settings.getString("bind_erea", "");
	}

	public static void setBindErea(String area) {
		settings.edit().putString("bind_erea", area).commit();
	}

	/**
	 * The entry of the international_code list ("Name+code") for the country of the SIM, or of
	 * the locale when there is none; null when the list has no entry for it.
	 */
	public static String GetCountryZipCode() {
		TelephonyManager telephony = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		String iso = telephony != null ? telephony.getSimCountryIso() : null;
		if (TextUtils.isEmpty(iso)) {
			iso = Locale.getDefault().getCountry();
		}
		if (TextUtils.isEmpty(iso)) {
			return null;
		}
		String name = new Locale("", iso.toUpperCase(Locale.ENGLISH)).getDisplayCountry();
		for (String country : ctx.getResources().getStringArray(R.array.international_code)) {
			if (country.indexOf('+') != -1 && country.substring(0, country.indexOf('+')).trim().equals(name)) {
				return country;
			}
		}
		return null;
	}

	/** The backgrounds the audio views had of their own, and the bubble each shows now. */
	private static final Map<View, Drawable> audioBackgrounds = new WeakHashMap<View, Drawable>();
	private static final Map<View, String> audioBubbles = new WeakHashMap<View, String>();

	/**
	 * Puts a user's bubble (the file id of a nine-patch image) behind an audio view; without one
	 * the view gets back its own background. The image is downloaded once into IMAGE_PATH; a
	 * failed download leaves the view's own background.
	 */
	public static void setAudioBubble(final View view, final String bubble) {
		if (!audioBackgrounds.containsKey(view)) {
			audioBackgrounds.put(view, view.getBackground());
		}
		audioBubbles.put(view, bubble);
		view.setBackground(audioBackgrounds.get(view));
		if (TextUtils.isEmpty(bubble)) {
			return;
		}
		String fileId = getBareFileId(bubble);
		TalreraHttp.createHttp().download(getNetImgPath(fileId), IMAGE_PATH, fileId, true, false,
				new CommonDownloadListener() {
					@Override
					public void onFinish(String downloadPath) {
						// the row may show another item by now
						if (bubble.equals(audioBubbles.get(view))) {
							Drawable drawable = Drawable.createFromPath(downloadPath);
							if (drawable != null) {
								view.setBackground(drawable);
							}
						}
					}

					@Override
					public void onDownloadError(Exception e) {
						e.printStackTrace();
					}
				});
	}

	/**
	 * Buys a product with gold: chargeType "props" or "subscribe", copilotId the partner of a
	 * double car ("" for none). The answer (BuyPrivilegeResult) comes to callback on a worker thread.
	 */
	public static void buyPrivilege(String productId, String chargeType, String copilotId,
			HttpDataAsynHelper.Callback callback) {
		BuyPrivilegeHttpRqWrap wrap = new BuyPrivilegeHttpRqWrap();
		wrap.setProductId(productId);
		wrap.setChargeType(chargeType);
		wrap.setCopilotId(copilotId);
		wrap.setToken(myAccount.getToken());
		wrap.setUsername(myVcard.getJid());
		HttpDataAsynHelper.requestBuyPrivilege(wrap, callback);
	}

	/** Opens the buy screen of VIP1; its result comes back under requestCode. */
	public static void buyVip1Intent(BaseActivity activity, int requestCode) {
		buyVipIntent(activity, "VIP1", requestCode);
	}

	public static void buyVip2Intent(BaseActivity activity, int requestCode) {
		buyVipIntent(activity, "VIP2", requestCode);
	}

	public static void buyVip3Intent(BaseActivity activity, int requestCode) {
		buyVipIntent(activity, "VIP3", requestCode);
	}

	private static void buyVipIntent(BaseActivity activity, String vip, int requestCode) {
		Prop prop = new Prop();
		prop.setPropName(vip);
		prop.setProp("VIP_" + vip);
		Intent intent = new Intent(activity, PropsBuyPropActivity.class);
		intent.putExtra("prop", prop);
		activity.startMyActivityForResult(intent, requestCode);
	}

	/** The share sheet for a text: the user picks a target, the text goes to it. */
	public static void createSharePopupWindow(BaseActivity activity, String shareText, boolean showScoreImg) {
		ShareContentParam param = new ShareContentParam();
		param.shareContent = shareText;
		createSharePopupWindow_new(activity, param, null, null, showScoreImg, false, false);
	}

	/**
	 * The share sheet for param: the default targets (WeiboShareUtil), then BaseActivity.shareDirect
	 * with origin (a title) and store (the page's code, e.g. "50402"). Every caller passes
	 * flag false, and the sheet has no choice it selects.
	 */
	public static void createSharePopupWindow_new(BaseActivity activity, ShareContentParam param, String origin,
			String store, boolean showScoreImg, boolean showScoreText, boolean flag) {
		activity.shareDirect(WeiboShareUtil.getDefaultShareMenuItem(activity), param, showScoreImg, showScoreText,
				origin, store);
	}

	/** Huawei's and Oppo's stores keep the cash entries out of their builds. */
	public static boolean isHuaweiOrOppoDownload() {
		return MyConstants.HUAWEI_DOWNLOADURL.equals(downLoadUrl)
				|| MyConstants.OPPO_DOWNLOADURL.equals(downLoadUrl);
	}
}
