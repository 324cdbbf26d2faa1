package net.calnovan;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.FileObserver;
import android.os.Handler;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.module.piazza.PlazaPriceList;
import com.elvavan.cnmeach.module.piazza.Tweet;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import net.dalrira.DateRecords;
import net.dalrira.DialogParam;
import net.dalrira.FlowerInfo;
import net.dalrira.FlowerballTrendsGetItem;
import net.dalrira.GetMissionAwardResult;
import net.dalrira.GoldAwardHttpRqWrap;
import net.dalrira.LvXmppData;
import net.dalrira.Message;
import net.dalrira.Organization;
import net.dalrira.OrganizationInfor;
import net.dalrira.OrganizationRecommendBackgrouds;
import net.dalrira.Prop;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.os.Bundle;
import android.text.TextUtils;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.PlazaLogoutTimer;
import com.elvavan.cnmeach.common.util.PlazaOrgLogoutTimer;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.StringUtils;
import com.elvavan.cnmeach.common.util.image.AsyncTask;
import com.elvavan.cnmeach.module.chat.ChatMain;
import com.elvavan.cnmeach.module.game.GameNetworkEvent;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfo;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.elvavan.cnmeach.module.searchuser.entity.AdvanceSearchCondition;
import com.elvavan.cnmeach.module.task.NewTaskHomeActivity;
import com.elvavan.cnmeach.module.wallet.MyWallet;
import com.elvavan.cnmeach.module.weiboshare.ShareContentParam;
import de.greenrobot.event.EventBus;
import java.io.IOException;
import java.util.Enumeration;
import net.dalrira.Activities;
import net.dalrira.AttentionSetting;
import net.dalrira.Ball;
import net.dalrira.ChatFace;
import net.dalrira.Gifts;
import net.dalrira.LogisticsInfo;
import net.dalrira.LuckHeart;
import net.dalrira.MagicReq;
import net.dalrira.OrganizationEditReq;
import net.dalrira.PlazaSendFlowerInfo;
import net.dalrira.RankData;
import net.dalrira.RechargeInfo;
import net.dalrira.SnsData;
import net.dalrira.TrueWordAsk;
import net.dalrira.TruwWordAnswer;
import net.dalrira.TweetGame;
import net.dalrira.UPPayInfo;
import android.net.wifi.ScanResult;
import android.util.Log;
import com.elvavan.cnmeach.common.base.BaseActivity;
import android.os.Environment;
import android.os.StatFs;
import android.view.View;
import com.elvavan.cnmeach.common.util.AlertDialogUtil;
import com.elvavan.cnmeach.common.util.LogUtil;
import com.elvavan.cnmeach.module.account.AccountManager;
import com.elvavan.cnmeach.module.setting.SystemSetting;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.zip.ZipOutputStream;
import net.dalrira.ConsumePackage;
import net.dalrira.FreeGoldPackage;
import net.dalrira.MyUpdatedInfo;
import net.dalrira.SceneInfo;
import com.elvavan.cnmeach.common.util.ALSdcardUtils;
import com.elvavan.cnmeach.common.util.ALlog;
import com.elvavan.cnmeach.common.util.android.ALFileManager;
import com.elvavan.cnmeach.common.util.audio.record.ALAudioRecordManager;
import com.elvavan.cnmeach.common.util.voicesig.VoiceSigManager;
import com.elvavan.cnmeach.module.searchuser.entity.Interest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import net.dalrira.Award;
import net.dalrira.CustTitles;
import net.dalrira.UserPraise;
import net.dalrira.Voiceintro;
import android.app.Notification;
import android.app.NotificationChannel;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import com.orhanobut.logger.Logger;
import java.io.InputStream;
import net.dalrira.AdInfo;
import net.dalrira.BuyPersonRecommendedBackground;
import net.dalrira.GiftCategory;
import net.dalrira.HomeData;
import net.dalrira.Intimate;
import net.dalrira.MainPageActivityVote;
import net.dalrira.MyIntimateFriend;
import net.dalrira.RankingUser;
import net.dalrira.ServerInfo;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.datingmatches.business.DatingMatches;
import com.elvavan.cnmeach.common.util.datingmatches.pojo.DatingProfile;
import java.util.Date;
import net.dalrira.ALCelebrity;
import net.dalrira.ConsumptionRecords;
import net.dalrira.Job;
import net.dalrira.JoinWeddingInfo;
import net.dalrira.LookUser;
import net.dalrira.LoveHomeInfo;
import net.dalrira.MarryInfo;
import net.dalrira.MasterAndApprenticeInformation;
import net.dalrira.MyMasterAndApprenticeStatus;
import net.dalrira.OrganizationMember;
import net.dalrira.mulUserInfo;
import net.dalrira.Fellow;
import net.dalrira.GoldEgg;
import net.dalrira.Photo;
import net.dalrira.RecommendOrgInfo;
import net.dalrira.SceneBackgroundResource;
import net.dalrira.TheApprenticeBeg;
import net.dalrira.WeddingChangeRingInfo;
import net.dalrira.WeddingChatMsgInfo;
import net.dalrira.WeddingGiftInfo;
import net.dalrira.WeddingHistoryMsgInfo;
import net.dalrira.WeddingSendGiftForGuestInfo;
import net.dalrira.WeddingSendGiftForHusbandAndWifeInfo;
import net.dalrira.WeddingSendGiftMsgInfo;
import net.dalrira.WeddingServerGuestGift;
import net.dalrira.WeddingStatusInfo;
import net.dalrira.WeddingTakeRedPacketAndSugar;
import net.dalrira.WeddingYesIDoInfo;
import android.graphics.Bitmap;
import net.dalrira.AwardInfo;
import net.dalrira.BaseScene;
import net.dalrira.MarryProps;
import net.dalrira.OrganizationReq;
import net.dalrira.ProtectInfo;
import net.dalrira.Stone;
import com.elvavan.cnmeach.common.util.FileUtil;
import net.dalrira.Magics;
import net.dalrira.RankLocation;
import net.dalrira.VcardOrg;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.util.MyConstants;
import com.elvavan.cnmeach.common.util.PreferenceUtils;
import com.elvavan.cnmeach.module.piazza.PlazaFragment;
import net.dalrira.Bonus;
import net.dalrira.ChooiceCardInfo;
import net.dalrira.OrganizationAllRank;
import net.dalrira.OrganizationRankDetailsActive;
import net.dalrira.OrganizationRankDetailsHot;
import net.dalrira.OrganizationRankDetailsWeiWang;
import net.dalrira.OrganizationRequestTouTiao;
import net.dalrira.OrganizationTouTiaoThemes;
import android.location.Geocoder;
import com.elvavan.cnmeach.module.animation.AnimationActivity;
import com.talrera.lib.upload.IUploadCallback;
import com.talrera.lib.upload.TalreraUploadManager;
import com.talrera.lib.upload.Type;
import java.util.Locale;
import net.dalrira.UploadLbsInfoHttpWrap;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.provider.Settings;
import android.text.Html;
import com.elvavan.cnmeach.common.util.alutils.AlAccountManager;
import com.elvavan.cnmeach.module.DialogOperationActivity;
import com.elvavan.cnmeach.module.mall.PropsMallMainActivity;
import com.elvavan.cnmeach.module.notice.OfflineMsgActivity;
import java.util.Collections;
import java.util.Comparator;
import net.dalrira.Account;
import com.elvavan.cnmeach.common.base.EventType;
import com.elvavan.cnmeach.common.util.AndroidUtils;
import com.elvavan.cnmeach.common.util.QiniuUtil;
import com.elvavan.cnmeach.common.util.SPUtils;
import com.elvavan.cnmeach.module.account.GetAccountActivity;
import com.elvavan.cnmeach.module.chat.EvaluateActivity;
import com.elvavan.cnmeach.module.chat.NoticeMsgActivity;
import com.elvavan.cnmeach.module.chat.SecretaryActivity;
import com.elvavan.cnmeach.module.home.MainActivity;
import com.elvavan.cnmeach.module.marry.HallMsgActivity;
import com.elvavan.cnmeach.module.miyou.chatmain.MiYouChatMainActivity;
import com.elvavan.cnmeach.module.notice.VisitNoticeActivity;
import com.elvavan.cnmeach.module.organization.OrgMessageActivity;
import com.elvavan.cnmeach.module.organization.OrganizationActivity;
import com.elvavan.cnmeach.module.organization.OrganizationReqlistActivity;
import com.elvavan.cnmeach.module.piazza.PlazaAtActivity;
import com.elvavan.cnmeach.module.throwball.ThrowBallMapActivity;
import com.elvavan.cnmeach.module.xazu.TheApprenticeBegActivity;
import net.dalrira.MiYouMessage;
import net.dalrira.MiYouMsgListBean;
import net.dalrira.ApprenticeStatus;
import net.dalrira.GoogleChargeHttpResultWrap;
import net.dalrira.GoogleChargeHttpRqWrap;
import net.dalrira.HttpResultWrap;
import android.app.PendingIntent;
import android.content.res.Resources;
import com.elvavan.cnmeach.common.util.AppUtils;
import com.elvavan.cnmeach.common.util.ChatHistoryManager;
import com.elvavan.cnmeach.common.util.LogService;
import com.elvavan.cnmeach.module.groupchat.GroupChatActivity;
import com.elvavan.cnmeach.module.meet.XieHouActivity;
import com.elvavan.cnmeach.module.weiboshare.WeiboShareUtil;
import java.util.Calendar;
import net.dalrira.DeviceInfo;
import net.dalrira.GroupChatMessage;
import net.dalrira.HttpRqWrap;
import net.dalrira.MissionAwardHttpRqWrap;
import net.dalrira.MyDateRecordDataWrap;
import com.elvavan.cnmeach.common.util.roster.RosterListener;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.zip.ZipEntry;
import net.dalrira.HttpSendGiftResult;
import net.dalrira.SendGiftHttpRqWrap;
import net.dalrira.VersionConfig;
import net.dalrira.event.SplashVersionEvent;
import com.elvavan.cnmeach.common.util.ChatGiftAnimManager;
import com.elvavan.cnmeach.common.util.ConstanstFrist;
import net.dalrira.SystemSettings;
import com.elvavan.cnmeach.common.util.ACache;
import net.dalrira.Praise;
import net.dalrira.GetSystemAwardResult;
import android.os.IBinder;
import com.elvavan.cnmeach.common.util.alutils.downloader.AlDownLoadManager;
import net.dalrira.ALMedal;
import com.elvavan.cnmeach.common.util.DigestUtil;
import java.io.DataOutputStream;
import java.net.MalformedURLException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Android service that also takes XMPP events through XmppEventsListener. Much of its state is
 * static, so it is shared by the whole process and outlives any one instance.
 */
public class TalreraService extends Service implements XmppEventsListener {

	class SDCardListener extends FileObserver {
		private String path;

		public SDCardListener(String path, int mask) {
			super(path, mask);
		}

		public SDCardListener(String path) {
			super(path);
			this.path = path;
		}

		@Override
		public void onEvent(int event, String path) {
			// Masking with ALL_EVENTS removes flag bits such as IN_ISDIR, so the switch can match
			// the plain event codes.
			event = event & FileObserver.ALL_EVENTS;
			switch (event) {
			case FileObserver.CREATE: {
				// Free space is checked only when a file is created.
				if (TalreraService.this.getAvailaleSize() < MIN_CACHE_COUNT) {
					// 存储空间不足的提示
					MyToastUtil
							.getInstance()
							.showToastOnCenter(
									TalreraService.this
											.getString(2131628056));
				}
			}
			}
		}
	}

	public static interface ActivityCallBack {
		public void versionUpdate();
	}

    /**
     * Handles the two dating profile actions. The filter from createIntentFilter must be used when
     * registering, or onReceive never sees these actions.
     */
    private class DatingMatchesBroadcastReceiver extends BroadcastReceiver {
        public IntentFilter createIntentFilter() {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("talrera_molove_cn_action_request_dating_profile");
            intentFilter.addAction("talrera_molove_cn_action_request_save_dating_profile");
            return intentFilter;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // An intent without an action is ignored.
            if (action != null) {
                if (action.equals("talrera_molove_cn_action_request_dating_profile")) {
                    TalreraService.this.requestDatingProfile(intent);
                } else if (action.equals("talrera_molove_cn_action_request_save_dating_profile")) {
                    TalreraService.this.saveDatingProfile(intent);
                }
            }
        }
    }

    /**
     * Sends a click point request about every ten minutes for as long as the process lives; the
     * loop has no exit.
     */
    private class ClickPointThread extends Thread {
        @Override
        public void run() {
            super.run();
            TalreraService.this.clickPointRunning = true;
            // The first request goes out only after the first ten-minute sleep. After that one
            // goes out every 600.5 s plus the time the request takes.
            while (true) {
                try {
                    Thread.sleep(10 * 60 * 1000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // Every "V" is removed from the version, so "V3.2" becomes "3.2".
                HttpDataHelper.clickPointRequest(App.myAccount.getUsername(),
                        App.curVersion.replace("V", ""), App.downLoadUrl);

                try {
                    Thread.sleep(500L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
	public interface FastDatingTimerCallback{
		public void onFastDatingTimerChanged(int millis,int smillis);
		public void onFastDatingTimerReset();
		public void onFastDatingTimerTimeout();
	}

    private static boolean isServiceReady;
    public static final int TWEET_COUNT = 80;
	public static XmppAdapter adapter = null;
    public static int dialogState = -1;

    public static TalreraService instance = null;
    public static boolean isCancelNotificationTimerThreader;
    public static boolean isNeedShowDialog = false;
    public static ArrayList<FlowerballTrendsGetItem> mFlowerballTrendsGetItems;
    public static Tweet org_systemTopTweet;
    public static Tweet org_userTopTweet;
    public static String sessionId;
    public static Tweet systemTopTweet;
    public static Tweet userTopTweet;
    public static Tweet view_org_systemTopTweet;
    public static Tweet view_org_userTopTweet;
    private static String appPackageName = "";
    private static ActivityManager activityManager = null;
    private static boolean isActivityChecked;
    /**
     * Plaza, organization plaza and viewed-organization plaza each keep their own tweet list, last
     * id, request type and counters. Update only the set that matches the feed being handled.
     */
    public static Vector<Tweet> tweets = new Vector<Tweet>();
    private static boolean plazaFlag = false;
    public static int lastid = -1;
    public static int reqtype = 0;
    public static boolean ISNEWMESSAGE = false;
    public static int PLAZA_OTHER_SYSTEM = 0;
    public static int PLAZA_OTHER_USER = 0;
    public static int PLAZA_OTHER_ANDME = 0;
    public static int PLAZACOUNT = 20;
    public static Vector<Tweet> org_tweets = new Vector<Tweet>();
    private static boolean orgPlazaFlag = false;
    public static int org_lastid = -1;
    public static int org_reqtype = 0;
    public static boolean ORG_ISNEWMESSAGE = false;
    public static int ORG_PLAZA_OTHER_SYSTEM = 0;
    public static int ORG_PLAZA_OTHER_USER = 0;
    public static int ORG_PLAZA_OTHER_ANDME = 0;
    public static Vector<Tweet> view_org_tweets = new Vector<Tweet>();
    public static int view_org_lastid = -1;
    public static int view_org_reqtype = 0;
    public static boolean VIEW_ORG_ISNEWMESSAGE = false;
    public static int VIEW_ORG_PLAZA_OTHER_SYSTEM = 0;
    public static int VIEW_ORG_PLAZA_OTHER_USER = 0;
    public static int VIEW_ORG_PLAZA_OTHER_ANDME = 0;
    public static int MIN_CACHE_COUNT = 1;
    public static String PLAZA_SEND_COLOR = null;
    public static long PLAZA_SEND_ENDTIME = 0L;
    public static boolean isGetItems = false;
    public static List<String> mOrgBackground = new ArrayList<String>();
    private static ALXmppEventHandler xmppEventHandler = new ALXmppEventHandler();
	public static AudioManager audioManager = ((AudioManager) App.ctx
			.getSystemService(Context.AUDIO_SERVICE));

	/**
	 * Initialised when the class loads, so App.ctx must be set before TalreraService is first
	 * touched.
	 */
	private static SensorManager sensorManager = (SensorManager) App.ctx
			.getSystemService(Context.SENSOR_SERVICE);
    public static DateRecords tmpNoticeUser = null;
    public static int noticeId = -1;
    public static DateRecords tmpGiftTimerNoticeUser = null;
    private static boolean isSensorFlag = false;
    private DateRecords currentDateRecord;
    private ConnectivityManager connectivityManager;
    private NotificationManager notificationManager;
    private WifiManager wifiManager;

    public Organization myOrganization = null;
    private DateRecords noticeDateRecord;
    ArrayList<Prop> props;
    public ArrayList<OrganizationRecommendBackgrouds> orgRecommendBack;
    private GetMissionAwardResult missionAwardResult;
    private ActivityCallBack activityCallBack;
    /**
     * These are blank finals, so every constructor must assign them before it returns.
     */
    private final String serviceTag;
    private final String logTag;
    private final String debugTag;
    private c2sPingThread pingThread = new c2sPingThread();
    private ClickPointThread clickPointThread = new ClickPointThread();
    private boolean isInitialized;
    private boolean isRunning;
    private boolean isLoggedIn;
    private final String configKey;

    public TalreraService() {
        serviceTag = "TalreraService";
        logTag = serviceTag;
        debugTag = serviceTag;
        configKey = "configure";
        bssidCacheKey = "bssid";
    }
    private HttpsUtils httpsUtils = new HttpsUtils();
    private int retryCount;
    private String userName;
    private String password;
    public String tmpfee = "";
    private LvXmppData xmppData;
    private String firstText;
    private String secondText;
    private String thirdText;
    private String fourthText;
    private String fifthText;
    private String sixthText;
    private String seventhText;
    private String eighthText;
    private String ninthText;
    private int firstNumber;
    private String tenthText;
    private String eleventhText;
    private String twelfthText;
    private int secondNumber;
    private String thirteenthText;
    private String fourteenthText;
    private String fifteenthText;
    private String sixteenthText;
    private boolean isDialogShowing;
    private ArrayList<DialogParam> dialogParams;
    private boolean isDialogPending;
    private boolean isMessageLoading;
    private boolean isMessageLoaded;
    private ArrayList<Message> messageList = new ArrayList<>();
    private GoldAwardHttpRqWrap goldAwardRequest = null;
    private boolean isGoldAwardPending;
    private ArrayList<DateRecords> dateRecordsList;
    public final int MAX_RECEIVE_TWEET_COUNT = 160;//广场最多收到的消息个数
    public PlazaPriceList mPlazaPriceList = new PlazaPriceList();
    public PlazaPriceList mPlazaOrgPriceList = new PlazaPriceList("10", "50", "250", "300");
    private Vector<PlazaCallBack> mObservers;
    private boolean isPlazaLoading;
    private boolean isOrgPlazaLoading;
    public OrganizationInfor mOrganizationInfor = new OrganizationInfor();
    public boolean isOrgJoinSuccess = false;
    private boolean isOrgLoading;
    public ArrayList<FlowerInfo> flowersInfo = new ArrayList<FlowerInfo>();
    public ArrayList<Tweet> hotVoiceTweets = new ArrayList<Tweet>();
    public ArrayList<Tweet> org_HotVoiceTweets = new ArrayList<Tweet>();
    public ArrayList<Tweet> view_Org_HotVoiceTweets = new ArrayList<Tweet>();
    private int fastDatingTime;
    private boolean isFastDating;
    public int chatGiftAnimVer = 0;
    private SensorEventListener sensorListener = new SensorEventListener() {
        public void onSensorChanged(SensorEvent event) {
            float[] values = event.values;
            if (values != null && event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
                try {
                    if (App.isRingModeEnable) {
                        if (values[0] < 1.0) {
                            audioManager.setMode(AudioManager.MODE_IN_CALL);
                            audioManager.setSpeakerphoneOn(false);
                        } else {
                            audioManager.setMode(AudioManager.MODE_NORMAL);
                            audioManager.setSpeakerphoneOn(true);
                        }
                    } else {
                        audioManager.setMode(AudioManager.MODE_IN_CALL);
                        audioManager.setSpeakerphoneOn(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };
    private FastDatingTimerCallback fastDatingTimerCallback = null;
    private boolean isFastDatingTimerRunning;
    private Runnable fastDatingRunnable;
    /*UI비동기성사 및 timer처리를 위한 인자들*/
    private Handler fastDatingHandler = new Handler();
    /*xmpp체계(xmpp adapter)에서 호출되여 전달된 자역적명령을 처리하기 위한 handler*/
    Handler handler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0: {
                    final DateRecords record = (DateRecords) msg.obj;
                    MyToastUtil.getInstance().showToastOnTop(record.getNick() + TalreraService.this.getString(2131626531));
                    break;
                }
                case 1: {
                    final String jid = (String) msg.obj;
                    String string = TalreraService.this.buildGiftMessage(msg.arg1, jid, (Gifts) null);
                    TalreraService.this.notifyIfForeground(string);
                    break;
                }
                case 2: {
                    Gifts gift = (Gifts) msg.obj;
                    break;
                }

                case 4: {
                    MyToastUtil.getInstance().showToastOnCenter(TalreraService.this.getString(2131627761));
                    break;
                }
                case 5: {
                    MyToastUtil.getInstance().showToastOnCenter(TalreraService.this.getString(2131626616));
                    break;
                }
                case 6: {
                    MyToastUtil.getInstance().showToastOnCenter(TalreraService.this.messageForCode(msg.arg1));
                    break;
                }
                case 7: {
                    DateRecords record = (DateRecords) msg.obj;
                    MyToastUtil.getInstance().showToastOnCenter(new StringBuilder().append(record.getNick())
                            .append(TalreraService.this.getString(2131626605))
                            .append(record.getScene()).toString());
                    break;
                }
                case 8: {
                    TalreraService.isNeedShowDialog = false;
                    currentDateRecord = null;
                    TalreraService.this.cancelNotification(-2073947342);
                    if (dialogQueue.size() > 0 && dialogQueue.get(0).getDialogStyle() == 6) {
                        dialogQueue.remove(0);
                    }
                    break;
                }
                case 9: {
                    MyToastUtil.getInstance().showToastOnCenter(TalreraService.this.getString(2131625218));
                    break;
                }
                case 10: {
                    isNeedShowDialog = false;
                    TalreraService.this.cancelNotification(-2073947344);
                    break;
                }
                case 11: {
                    isNeedShowDialog = false;
                    TalreraService.this.cancelNotification(-2073947352);
                    break;
                }
                case 12: {
                    isNeedShowDialog = false;
                    TalreraService.this.releaseResources();
                    TalreraService.this.cancelAllNotifications();
                    break;
                }
                case 13: {
                    isNeedShowDialog = false;
                    TalreraService.this.cancelNotification(-2073947351);
                    break;
                }
                case 14: {
                    final String data = (String) msg.obj;
                    MyToastUtil.getInstance().showToastOnCenter(data);
                    break;
                }
                case 16: {
                    final int time = msg.arg1;
                    if (time == 0) {
                        TalreraService.this.requestReconnect();
                    } else {
                        adapter.xmppSendC2SPingRequest(TalreraService.this.getLac(), TalreraService.this.getCellid(), TalreraService.this.c2sPingJid, TalreraService.this.c2sPingSid, TalreraService.this.wifiBssid);
                        final android.os.Message showMessage = handler.obtainMessage(16);
                        if (time == 30) {
                            showMessage.arg1 = 15;//如果时间是30秒失败了，那么下次尝试的时候就改成15秒
                        } else {
                            showMessage.arg1 = 0;//接下来应该是重新连接
                        }
                        handler.sendMessageDelayed(showMessage, time * 1000);
                    }
                    break;
                }
                case 22: {
                    final DateRecords record = (DateRecords) msg.obj;
                    TalreraService.this.openChatWithRecord(record);
                    break;
                }
                case 24: {
                    TalreraService.this.cancelNotification(2131624348);
                    break;
                }
                case 25: {
                    DateRecords record = (DateRecords) msg.obj;
                    if (record == null) return;
                    if (StringUtil.isEmpty(record.getJid())) break;
                    if (ChatMain.instance == null || ChatMain.instance.user == null || !record.getJid().equals(ChatMain.instance.user.getJid())) {
                        DialogParam dialog = new DialogParam();
                        dialog.setDateRecord(record);
                        dialog.setDialogStyle(10);
                    } else {
                        TalreraService.this.playNotification(2131558432);
                    }
                    break;
                }
                case 26: {
                    TalreraService.isNeedShowDialog = false;
                    TalreraService.this.cancelNotification(2131428221);
                    break;
                }
                case 28: {
                    DialogParam param = (DialogParam) msg.obj;
                    TalreraService.this.peekTopActivity(param);
                    break;
                }
                case 29: {
                    TalreraService.this.cancelNotification(-2073947340);
                    break;
                }
                case 30: {
                    TalreraService.this.cancelNotification(-2073947339);
                    break;
                }

                case 1861: {
                    TalreraService.this.notifyActivitiesGenderChanged();
                    break;
                }
                case 31: {
                    String content = TalreraService.this.getString(2131626400);
                    String result_message_content = "";
                    if (missionAwardResult.userList != null && missionAwardResult.userList.size() > 0) {
                        content += TalreraService.this.getString(2131624193);
                        for (User player : missionAwardResult.userList) {
                            result_message_content += player.getJid() + " " + player.getNick() + "\n";
                        }
                    }
                    com.elvavan.cnmeach.common.util.image.ActivityManager.getActivityManager().getCurrentActivity().showOneButtonNoticeDialog(content, result_message_content);
                    break;
                }
                case 32: {
                    TalreraService.this.cancelNotification(-2073947312);
                    if (pendingDialogMessages != null && pendingDialogMessages.size() > 0) {
                        final Message message = pendingDialogMessages.remove(0);
                        DialogParam dialog = new DialogParam();
                        dialog.setMessage(message);
                        dialog.setDialogStyle(26);
                        showDialog3(dialog);
                    }
                    break;
                }
                case 50: {
                    TalreraService.this.cancelNotification(msg.arg1);
                    break;
                }
                case 41: {
                    MatchManager.getMatchManager().stopMatch();
                    break;
                }
                case 10086: {
                    TalreraService.this.cancelDatingTimeoutMessage();
                    break;
                }
                case 77777: {
                    if (!serverNoticeReceived) {
                        serverNoticeReceived = true;
                    }
                    break;
                }
                case 1000: {
                    TalreraService.this.cancelPendingReconnect();
                    final boolean isUIRequest = true;
                    TalreraService.this.scheduleReconnect(isUIRequest);
                    break;
                }
                case 77: {
                    String content = TalreraService.this.getString(2131626399);
                    String result_message_content = "";
                    if (missionAwardResult.userList != null && missionAwardResult.userList.size() > 0) {
                        content += TalreraService.this.getString(2131624193);
                        for (User player : missionAwardResult.userList) {
                            result_message_content += player.getJid() + " " + player.getNick() + "\n";
                        }
                    }
                    com.elvavan.cnmeach.common.util.image.ActivityManager.getActivityManager().getCurrentActivity().showOneButtonNoticeDialog(content, result_message_content);
                    break;
                }
                case 78: {
                    String content = TalreraService.this.getString(2131626401);
                    String result_message_content = "";
                    com.elvavan.cnmeach.common.util.image.ActivityManager.getActivityManager().getCurrentActivity().showOneButtonNoticeDialog(content, result_message_content);
                    break;
                }
                case 79: {
                    String content = TalreraService.this.getString(2131626402);
                    String result_message_content = "";
                    com.elvavan.cnmeach.common.util.image.ActivityManager.getActivityManager().getCurrentActivity().showOneButtonNoticeDialog(content, result_message_content);
                    break;
                }
                case 77778: {
                    Bundle data = msg.getData();
                    final String errorCode = data.getString("msg");
                    final String jid = data.getString("conflictSid");
                    final int conflictCode = data.getInt("errorCode");
                    TalreraService.this.handleConnectionResult(errorCode, jid, conflictCode);
                    break;
                }
            }

        }

    };
    private DialogParam dialogParam;
    private Runnable dialogRunnable;
    private long lastTime;
    private MediaPlayer mediaPlayer = null;
    private String currentJid;
    private String currentSid;
    private BroadcastReceiver firstReceiver;
    private BroadcastReceiver secondReceiver;

    private boolean clickPointRunning = false;
    Handler mainHandler;
    private DatingMatchesBroadcastReceiver datingMatchesReceiver = new DatingMatchesBroadcastReceiver();
    private Vector<LeftMenuCallBack> leftMenuObservers;
    private BroadcastReceiver thirdReceiver;
    private BroadcastReceiver fourthReceiver;
    private List<SDCardListener> sdCardListeners = new ArrayList<SDCardListener>();
    private ArrayList<Message> offlineMessageList;
    private static boolean autoAccept = false;

    private final String appKey = "203.0.113.10";
    private final String sessionToken = "203.0.113.10";
    private final String accountToken = "9225";
    private boolean isConnected = false;
    private boolean isLogin = false;
    private boolean connectionActive = false;
    private final String bssidCache = "https://www.yeepay.com/app-merchant-proxy/command.action";
    private int rechargeType = -1;
    /*충전할때 쓰는변수들*/
    private String lastLocationInfo = "";
    private String myActivityGenders = "";
    private LvXmppData lvXmppData = null;
	private String c2sPingJid = "";
    private String c2sPingSid = "";
    private String wifiBssid = "";
    private String imei = null;
    private String giftVersionTag = null;
    private String chatSceneId = null;
    private String pendingString4 = null;
    private String pendingFileId = null;
    private String forbiddenWordVersion = null;
    /** The online hall (NewLookActivity) waits for the next jabber:search:users:online page. */
    private boolean onlineHallAsked = false;
    private int chatGiftCount = 0;
    private String currentScene = "";
    private String currentDesk = "";
    private String currentGiftId = "";
    private int connectErrorCode = -1;
    private String connectErrorMessage = "";
    private String registerPassword = "";
    private String registerSecret = "";
    private String currentSortType = "0";
    private boolean chatEnterInProgress = false;
    private ArrayList<DialogParam> dialogQueue = new ArrayList<DialogParam>();
    private boolean checkingUpdate = false;
    private boolean finishActivityPending = false;
    private boolean hasNickname = false;
    private boolean awardRequestPending = false;
    private ArrayList<DateRecords> dateRecords = new ArrayList();
    private Vector<PlazaCallBack> plazaCallBacks = new Vector<PlazaCallBack>();
    private boolean plazaActive = false;
    private boolean orgPlazaActive = false;
    private boolean connectCancelled = false;
    private int hotVoiceIndex = 0;
    private boolean serverNoticeReceived = false;
    private boolean fastDatingRunning = false;
    private Runnable fastDatingTickTask = new Runnable() {
        public void run() {
            if (App.mFastDatingTick == 0) {
                if (fastDatingTimerCallback != null) {
                    fastDatingTimerCallback.onFastDatingTimerTimeout();
                }
                notifyLoveBallBoom();
                stopFastDatingTimer();
                return;
            }
            if (fastDatingTimerCallback != null) {
                fastDatingTimerCallback.onFastDatingTimerChanged(App.mFastDatingTick, ((App.FAST_DATING_START_TIME - App.mFastDatingTick) * 100) / App.FAST_DATING_START_TIME);
            }
            App.mFastDatingTick--;
            fastDatingHandler.postDelayed(this, 1000);
        }
    };
    private DialogParam pendingDialog = null;
    private Runnable pendingDialogTask = new Runnable() {
        public void run() {
            showDialog3(pendingDialog);
        }
    };
    private long lastActivityTime = 0;

    {
        delayHandler = new Handler() {
            public void handleMessage(android.os.Message msg) {

            }
        };
    }

    private String currNetworkType = "";
    private String pendingJid = "";
    private BroadcastReceiver mainActionReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, final Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    TalreraService.this.handleNetworkChange(intent);
                    GameNetworkEvent event = new GameNetworkEvent();
                    event.intent = intent;
                    EventBus.getDefault().post(event);
                } else if (action.equalsIgnoreCase(Events.ACTION_STOP_APPLICATION)) {
                    TalreraService.this.stopSelf();
                } else if (action.equalsIgnoreCase("go_to_mywallet")) {
                    Intent wallet = new Intent(instance, MyWallet.class);
                    wallet.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(wallet);
                } else if (action.equalsIgnoreCase("go_to_newfriendinfo")) {
                    Intent tuijianIntent = new Intent(instance, NewFriendInfo.class);
                    tuijianIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    User mUser=new User();
                    mUser.setJid(intent.getStringExtra("jid"));
                    tuijianIntent.putExtra("user",mUser);
                    startActivity(tuijianIntent);
                }else if (action.equalsIgnoreCase("go_to_newtaskhome_activity")) {
                    Intent tuijianIntent = new Intent(instance, NewTaskHomeActivity.class);
                    tuijianIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(tuijianIntent);
                } else if (action.equalsIgnoreCase(AudioManager.RINGER_MODE_CHANGED_ACTION)) {
                    new Thread(new Runnable() {
                        public void run() {
                            TalreraService.this.applyRingerMode(intent);
                        }
                    }).start();
                } else if (action.equals(Intent.ACTION_TIME_TICK)) {
                    TalreraService.this.resetFastDatingAtMidnight(intent);
                } else if (action.equals(Intent.ACTION_SCREEN_ON)) {
                    // nothing to do when the screen turns on
                } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                    if (App.isLoginOrgPlaza) {
                        PlazaOrgLogoutTimer.startTimer();
                    }

                    if (App.isLoginPlaza) {
                        PlazaLogoutTimer.startTimer();
                    }
                } else if (action.equals(Intent.ACTION_LOCALE_CHANGED)) {
                    TalreraService.this.updateLanguage();
                } else if (action.equals(Events.ACTION_REQUEST_UPLOAD_ICON_TO_MDEIA_SERVER)) {
                    String icon_path = intent.getStringExtra("path");
                    String viewId = intent.getStringExtra("name");
                    TalreraService.this.uploadPhoto(icon_path, viewId);
                } else if (action.equals(Events.ACTION_REQUEST_DELET_ICON_FROM_MEDIA_SERVER)) {
                    String fileId = intent.getStringExtra("fileid");
                    TalreraService.this.requestMediaServerInit(fileId);
                } else if (action.equals(Events.ACTION_REQUEST_DOWNLOAD_ICON_FROM_MEDIA_SERVER)) {
                    String fileId = intent.getStringExtra("fileid");
                    String path = intent.getStringExtra("path");
                    String imageType = intent.getStringExtra("type");
                    String viewid = intent.getStringExtra("viewid");
                    boolean isIcon = intent.getBooleanExtra("isIcon", true);
                    TalreraService.this.handleMediaServer(path, fileId, imageType, viewid, isIcon);
                } else if (action.equals(Events.ACTION_REQUEST_SET_PRIVACY_STATUS)) {
                    boolean showPic = intent.getBooleanExtra("showPic", true);
                    boolean showDis = intent.getBooleanExtra("showDis", true);
                    boolean showStrangerpic = intent.getBooleanExtra("showStrangerpic", true);
                    boolean showNewVoice = intent.getBooleanExtra("showNewVoice", true);
                    boolean isVisit = intent.getBooleanExtra("isVisit", true);
                    TalreraService.this.setPrivacyStatus(showPic, showDis, showStrangerpic, showNewVoice, isVisit);
                } else if (action.equals(Events.ACTION_REQUEST_GET_PRIVACY_STATUS)) {
                    TalreraService.this.requestPrivacyStatus();
                } else if (action.equals(Events.ACTION_REQUEST_GET_PRIVILEGE_STATUS)) {
                    TalreraService.this.requestPrivilegeStatus();
                } else if (action.equals(Events.ACTION_REQUEST_SEND_MESSAGE)) {
                    Message msg = (Message) intent.getSerializableExtra("msg");
                    boolean is_direct = intent.getBooleanExtra("is_direct", false);
                    if (is_direct) {
                        adapter.xmppSendMessage(msg);
                        DateRecords reocrd = App.getDatingRecordFromTaskList(msg.getTo());
                        if (reocrd != null && msg != null) {
                            reocrd.setLastMsgTime(msg.getTime().getTime());
                            App.reorderDatingTaskByLastMsg(reocrd, msg);
                        }
                    } else {
                        TalreraService.this.sendMessage(msg);
                    }
                } else if (action.equals(Events.ACTION_REQUEST_SEND_MESSAGE_RECEIPT)) {
                    String from = intent.getStringExtra("to");
                    String id = intent.getStringExtra("id");
                    TalreraService.this.recordEvent(from, id);
                } else if (action.equals(Events.ACTION_DOWNLOAD_ATTACHMENT)) {
                    String fileId = intent.getStringExtra("fileid");
                    String path = intent.getStringExtra("path");
                    String viewid = intent.getStringExtra("viewid");
                    TalreraService.this.requestMediaServerSync(fileId, viewid, path);
                } else if (action.equals(Events.ACTION_CONNECT_TO_XMPP_SERVER)) {
                    TalreraService.this.reconnect(true, App.myAccount.getUsername(),
                            App.myAccount.getPassword(), "ACTION_CONNECT_TO_XMPP_SERVER", false);
                } else if (action.equals(Events.ACTION_UPLOAD_MY_PHONE_CONTACTS)) {
                    ArrayList<String> list = intent.getStringArrayListExtra("contacts");
                    TalreraService.this.removeItems(list);
                } else if (action.equals(Events.ACTION_SUBSCRIBE_PRESENCE)) {
                    String jid = intent.getStringExtra("jid");
                    TalreraService.this.validateTextStatus(jid);
                } else if (action.equals(Events.ACTION_UNSUBSCRIBE_PRESENCE)) {
                    String jid = intent.getStringExtra("jid");
                    TalreraService.this.validateText(jid);
                } else if (action.equals(Events.ACTION_REQUEST_THE_LIST_OF_LOCAL_PEOPLE)) {
                    String gender = intent.getStringExtra("gender");
                    String startIndex = intent.getStringExtra("startIndex");
                    String endIndex = intent.getStringExtra("endIndex");
                    TalreraService.this.requestUsersNearBy(gender, startIndex, endIndex);
                } else if (action.equals(Events.ACTION_REQUEST_TO_GET_FAXIAN_LOOK_DATA)) {
                    String gender = intent.getStringExtra("gender");
                    String start = intent.getStringExtra("start");
                    String end = intent.getStringExtra("end");
                    String newreg = intent.getStringExtra("newreg");
                    TalreraService.this.getUserOnline(gender, start, end, newreg);
                } else if (action.equals(Events.ACTION_REQUEST_THE_USER_LIST_OF_ONLINE)) {
                    // The online hall asks what Discover's grid asks; its page comes back in GET_LOOK_LIST.
                    onlineHallAsked = true;
                    TalreraService.this.getUserOnline(intent.getStringExtra("gender"), intent.getStringExtra("start"),
                            intent.getStringExtra("end"), "false");
                } else if (action.equals(Events.ACTION_REQUEST_ENTER_CHATROOM)) {
                    int mode = intent.getIntExtra("mode", 2);
                    String scene = intent.getStringExtra("scene");
                    String desk = intent.getStringExtra("desk");
                    boolean vip = intent.getBooleanExtra("vip", false);
                    String isVIP = "0";
                    if (vip) {
                        isVIP = "1";
                    }
                    TalreraService.handleUIEnterChatRoomRequest(mode, scene, desk, isVIP);
                } else if (action.equals(Events.ACTION_REQUEST_EXIT_CHATROOM)) {
                    String desk = intent.getStringExtra("desk");
                    String scene = intent.getStringExtra("scene");
                    String jid = intent.getStringExtra("jid");
                    TalreraService.this.exitChatRoom(scene, desk, jid);
                } else if (action.equals(Events.ACTION_REQUEST_FINISH_ALL_CHAT_TASK)) {
                    TalreraService.this.endAllDatingTasks();
                } else if (action.equals(Events.ACTION_REQUEST_THE_USER_LIST_OF_CURRENT_SCENE)) {
                    boolean force = intent.getBooleanExtra("first", false);
                    String startIndex = intent.getStringExtra("startIndex");
                    String endIndex = intent.getStringExtra("endIndex");
                    TalreraService.this.requestChatRoomUsers(force, startIndex, endIndex);
                } else if (action.equals(Events.ACTION_REQUEST_THE_RESOURCE_OF_CURRENT_SCENE)) {
                    String scene = intent.getStringExtra("scene");
                    TalreraService.this.requestChatRoomBgList(scene);
                } else if (action.equals(Events.ACTION_REQUEST_THE_INFOMATION_OF_CURRENT_SCENE)) {
                    String scene = intent.getStringExtra("scene");
                    TalreraService.this.requestChatRoomInfo(scene);
                } else if (action.equals(Events.ACTION_REQUEST_GET_ALL_SCENE_INFOMATION)) {
                    TalreraService.this.requestAllSceneInfo();
                } else if (action.equals(Events.ACTION_REQUEST_SET_NEW_DND_STATE)) {
                    String state = intent.getStringExtra("state");
                    TalreraService.this.setDndEnable(state);
                } else if (action.equals(Events.ACTION_REQUEST_INVITE_USER_TO_CHAT)) {
                    autoAccept = false;
                    String jid = intent.getStringExtra("jid");
                    String reason = intent.getStringExtra("postscript");
                    if (reason == null) {
                        reason = "";
                    }
                    TalreraService.this.invitePeople(jid, reason);
                } else if (action.equals(Events.ACTION_REQUEST_CANCEL_INVITE_USER_TO_CHAT)) {
                    String jid = intent.getStringExtra("jid");
                    TalreraService.this.cancelInvite(jid);
                } else if (action.equals(Events.ACTION_REQUEST_ACCEPT_INVITATION)) {
                    String jid = intent.getStringExtra("jid");
                    TalreraService.this.acceptInvitation(jid);
                } else if (action.equals(Events.ACTION_REQUEST_REJECT_INVITATION)) {
                    String jid = intent.getStringExtra("jid");
                    TalreraService.this.refuseInvitation(jid);
                } else if (action.equals(Events.ACTION_REQUEST_BIND_CUSTOM_ACCOUNT)) {
                    String name = intent.getStringExtra("name");
                    String pwd = intent.getStringExtra("pwd");
                    TalreraService.this.bindCustomAccount(name, pwd);
                } else if (action.equals(Events.ACTION_REQUEST_CHECK_EMAIL_VALIDATION)) {
                    String email = intent.getStringExtra("email");
                    TalreraService.this.checkEmailValid(email);
                } else if (action.equals(Events.ACTION_REQUEST_UNBIND_CUSTOM_ACCOUNT)) {
                    TalreraService.this.resetSessionAndDisconnect();
                } else if (action.equals(Events.ACTION_REQUEST_CHANGE_PASSWORD)) {
                    String orgPwd = intent.getStringExtra("pwd");
                    String newPwd = intent.getStringExtra("orgPwd");

                    TalreraService.this.changePassword(newPwd, orgPwd);
                } else if (action.equals(Events.ACTION_REQUEST_REGISTER_NEW_ACCOUNT)) {
                    int loginType = intent.getIntExtra("login_type", -1);
                    String password = intent.getStringExtra("third_part_uid");
                    String nick = intent.getStringExtra("third_part_ackey");
                    String sex = intent.getStringExtra("register_invitecode");
                    String birth = intent.getStringExtra("phone");
                    String marriage = intent.getStringExtra("verifycode");
                    String lan = intent.getStringExtra("third_part_unionid");
                    String loginToken = intent.getStringExtra("loginToken");
                    TalreraService.this.registerAccount(loginType, password, sex, birth, marriage, lan, nick, loginToken);
                } else if (action.equals(Events.ACTION_REQUEST_LOGIN_WITH_CUSTOM_ACCOUNT)) {
                    String name = intent.getStringExtra("name");
                    String pwd = intent.getStringExtra("pwd");
                    TalreraService.this.loginWithAccount(name, pwd);
                } else if (action.equals(Events.ACTION_REQUEST_UPLOAD_MY_INFOMATION)) {
                    TalreraService.this.saveAndUploadMyInfo();
                } else if (action.equals(Events.ACTION_REQUEST_MY_ALL_DATE_RECORDS)) {
                    boolean first = intent.getBooleanExtra("first", true);
                    boolean byHot = intent.getBooleanExtra("byHot", false);
                    String pageToken = intent.getStringExtra("page");
                    TalreraService.this.requestMyDateRecords(first, byHot, pageToken);
                } else if (action.equals(Events.ACTION_REQUEST_DATE_DETAIL_WITH_SPECIFIED_USER)) {
                    String jid = intent.getStringExtra("jid");
                    TalreraService.this.requestMyAppointments(jid);
                } else if (action.equals(Events.ACTION_REQUEST_GET_USER_INFOMATION)) {
                    String jid = intent.getStringExtra("jid");
                    if (jid == null) {
                        TalreraService.this.hasNickname = true;
                    }
                    TalreraService.this.requestUserInfo(jid);
                } else if (action.equals(Events.ACTION_REQUEST_KICKOUT_USER)) {
                    String jid = intent.getStringExtra("jid");
                    TalreraService.this.kickoutUser(jid);
                } else if (action.equals(Events.ACTION_REQUEST_MY_GIFT_LIST)) {
                    TalreraService.this.requestMyGifts2(null);
                } else if (action.equals(Events.ACTION_REQUEST_GET_CURRENT_GIFT_LIST)) {
                    TalreraService.this.requestGiftVersionCheck();
                } else if (action.equals(Events.ACTION_REQUEST_GIVE_GIFT_TO_USER)) {
                    String id = intent.getStringExtra("id");
                    String jid = intent.getStringExtra("jid");
                    boolean notice = intent.getBooleanExtra("notice", false);
                    String score = intent.getStringExtra("intimate");
                    String fileid = intent.getStringExtra("fileid");
                    String info = intent.getStringExtra("txt");
                    String voice = intent.getStringExtra("voclen");
                    String roomId = intent.getStringExtra("roomId");
                    String bathid = intent.getStringExtra("giftNum");
                    boolean isUnLockChat = intent.getBooleanExtra("isUnLockChat", false);
                    boolean isMimi = intent.getBooleanExtra("ismimi", false);
                    TalreraService.this.sendGift(jid, id, notice, score, fileid, info, voice, roomId, bathid, isUnLockChat, isMimi);
                } else if (action.equals(Events.ACTION_REQUEST_BUY_GIFT_TO_PACKAGE)) {
                    String buyid = intent.getStringExtra("id");
                    String jid = intent.getStringExtra("jid");
                    boolean notice = intent.getBooleanExtra("notice", false);
                    String score = intent.getStringExtra("intimate");
                    String fileid = intent.getStringExtra("fileid");
                    String info = intent.getStringExtra("txt");
                    String voice = intent.getStringExtra("voclen");
                    String roomId = intent.getStringExtra("roomId");
                    String bathid = intent.getStringExtra("giftNum");
                    String mId = intent.getStringExtra("bagid");
                    ArrayList giftsList = (ArrayList) intent.getSerializableExtra("list");
                    int index = intent.getIntExtra("index", 0);
                    String bagtype = intent.getStringExtra("bagtype");
                    TalreraService.this.buyGiftToPackage(jid, buyid, notice, score, fileid, info, voice, roomId, bathid, giftsList, index, bagtype, mId);
                } else if (action.equals(Events.ACTION_REQUEST_GIVE_MARRY_GIFT_TO_USER)) {
                    String marryGiftId = intent.getStringExtra("id");
                    String jid = intent.getStringExtra("jid");
                    boolean notice = intent.getBooleanExtra("notice", false);
                    String score = intent.getStringExtra("intimate");
                    String fileid = intent.getStringExtra("fileid");
                    String msg = intent.getStringExtra("txt");
                    String voice = intent.getStringExtra("voclen");
                    String marryId = intent.getStringExtra("marryId");
                    TalreraService.this.giveGift(jid, marryGiftId, notice, score, fileid, msg, voice, marryId);
                } else if (action.equals(Events.ACTION_REQUEST_CHECK_GIFTS_EXCHANGE_RATE)) {
                    String id = intent.getStringExtra("id");
                    String count = intent.getStringExtra("count");
                    TalreraService.this.checkGiftInfo(id, count);
                } else if (action.equals(Events.ACTION_REQUEST_USE_GIFTS)) {
                    String id = intent.getStringExtra("id");
                    String count = intent.getStringExtra("count");
                    TalreraService.this.consumeGiftOne(id, count);
                } else if (action.equals(Events.ACTION_REQUEST_GIFT_EXCHANGE_FOR_GOLD)) {
                    String id = intent.getStringExtra("id");
                    String count = intent.getStringExtra("count");
                    TalreraService.this.consumeGiftZero(id, count);
                } else if (action.equals(Events.ACTION_REQUEST_GIFT_EXCHANGE_FOR_OBJECT)) {
                    String id = intent.getStringExtra("id");
                    String count = intent.getStringExtra("count");
                    LogisticsInfo loginInfo = (LogisticsInfo) intent.getSerializableExtra("info");
                    TalreraService.this.consumeGift(id, count, loginInfo);
                } else if (action.equals(Events.ACTION_REQUEST_DOWNLOAD_GIFT_PICTURE)) {
                    String fileId = intent.getStringExtra("fileid");
                    String path = intent.getStringExtra("path");
                    String viewid = intent.getStringExtra("viewid");
                    TalreraService.this.requestMediaServerDownload(path, fileId, viewid);
                } else if (action.equals(Events.ACTION_REQUEST_RECHARGE_PACKAGE_LIST)) {
                    TalreraService.this.requestGoldPackage();
                } else if (action.equals(Events.ACTION_REQUEST_FREE_GOLD_PACKAGE_LIST)) {
                    TalreraService.this.requestFreeGoldPackage();
                } else if (action.equals(Events.ACTION_REQUEST_UPLOAD_RECHARGE_INFO)) {
                    int type = intent.getIntExtra("type", -1);
                    String orderPrice = intent.getStringExtra("order");
                    String orderId = intent.getStringExtra("productid");
                    String result = intent.getStringExtra("fee");
                    TalreraService.this.rechargeType = type;
                    TalreraService.this.lastLocationInfo = orderId;
                    TalreraService.this.myActivityGenders = orderPrice;
                    TalreraService.this.tmpfee = result;
                    TalreraService.this.retryRecharge(type, orderPrice, orderId);
                } else if (action.equals(Events.ACTION_REQUEST_SUBMIT_RECHARGE_ORDER)) {
                    RechargeInfo info = (RechargeInfo) intent.getSerializableExtra("info");
                    TalreraService.this.doRecharge2(info);
                } else if (action.equals(Events.ACTION_REQUEST_CHECK_RECHARGE_STATUS)) {
                    String orderNo = intent.getStringExtra("order");
                    TalreraService.this.queryRechargeStatus(orderNo, true, 10);
                } else if (action.equals(Events.ACTION_REQUEST_MY_CONSUMPTION_RECORDS)) {
                    String orderType = intent.getStringExtra("type");
                    int startIndex = intent.getIntExtra("startIndex", 0);
                    int endIndex = intent.getIntExtra("endIndex", 0);
                    boolean isPlazaMoney = intent.getBooleanExtra("yuanbao", false);
                    TalreraService.this.getMyConsumptionRecords(isPlazaMoney, orderType, startIndex, endIndex);
                } else if (action.equals(Events.ACTION_REQUEST_DELETE_MY_CONSUMPTION_RECORDS)) {
                    boolean isPlazaMoney = intent.getBooleanExtra("yuanbao", false);
                    TalreraService.this.deleteConsumptionRecords(isPlazaMoney);
                } else if (action.equals(Events.ACTION_REQUEST_GET_MY_PRIVILEGE_STATE)) {
                    TalreraService.this.requestPrivilegeState();
                } else if (action.equals(Events.ACTION_REQUEST_VIP_PACKAGE_LIST)) {
                    TalreraService.this.requestVipPackage();
                } else if (action.equals(Events.ACTION_REQUEST_BUY_VIP_PACKAGE)) {
                    String id = intent.getStringExtra("id");
                    TalreraService.this.buyVip(id);
                } else if (action.equals(Events.ACTION_REQUEST_KICKOUT_PACKAGE_LIST)) {
                    TalreraService.this.requestKickoutPackage();
                } else if (action.equals(Events.ACTION_REQUEST_BUY_KICKPACKAGE_PACKAGE)) {
                    String id = intent.getStringExtra("id");
                    TalreraService.this.buyKickoutPackage(id);
                } else if (action.equals(Events.ACTION_REQUEST_ADVERTISE_PACKAGE_LIST)) {
                    TalreraService.this.requestAdvertisePackage();
                } else if (action.equals(Events.ACTION_REQUEST_BUY_ADVERTISE_PACKAGE)) {
                    String id = intent.getStringExtra("id");
                    TalreraService.this.buyAdvertise(id);
                } else if (action.equals(Events.ACTION_REQUEST_GET_POPULAR_USERS_LIST)) {
                    TalreraService.this.requestAdvertisePeople();
                } else if (action.equals(Events.ACTION_REQUEST_SUBSCRIPTION_PACKAGE_LIST)) {
                    TalreraService.this.requestPresencePackage();
                } else if (action.equals(Events.ACTION_REQUEST_BUY_SUBSCRIPTION_PACKAGE)) {
                    String id = intent.getStringExtra("id");
                    TalreraService.this.buyPresence(id);
                } else if (action.equals(Events.ACTION_REQUEST_RECOMMEND_SUBSCRIBE_LIST)) {
                    TalreraService.this.requestSubRecommendList();
                } else if (action.equals(Events.ACTION_REQUEST_SUBSCRIBE_USER)) {
                    String jid = intent.getStringExtra("jid");
                    TalreraService.this.subscribePeople(jid);
                } else if (action.equals(Events.ACTION_REQUEST_UNSUBSCRIBE_USER)) {
                    String jid = intent.getStringExtra("jid");
                    TalreraService.this.unsubscribePeople(jid);
                } else if (action.equals(Events.ACTION_REQUEST_SEND_FEEDBACK_MESSAGE)) {
                    String content = intent.getStringExtra("comment");
                    String jid = intent.getStringExtra("email");
                    TalreraService.this.sendFeedBack(content, jid);
                } else if (action.equals(Events.ACTION_REQUEST_REPORT_USER)) {
                    String jid = intent.getStringExtra("jid");
                    String type = intent.getStringExtra("reason");
                    String comment = intent.getStringExtra("comment");
                    String msgid = intent.getStringExtra("msgid");
                    String msgtype = intent.getStringExtra("msgtype");
                    boolean forshow = intent.getBooleanExtra("forshow", false);
                    TalreraService.this.reportUser(jid, type, comment, forshow, msgid, msgtype);
                } else if (action.equals(Events.ACTION_REQUEST_PRAISE_USER)) {
                    String jid = intent.getStringExtra("jid");
                    String id = intent.getStringExtra("id");
                    String orgPlaza = intent.getStringExtra("name");
                    TalreraService.this.praiseUser(jid, id, orgPlaza);
                } else if (action.equals(Events.ACTION_REQUEST_GET_USER_PRAISE_LIST)) {
                    String jid = intent.getStringExtra("jid");
                    String start = intent.getStringExtra("startIndex");
                    String end = intent.getStringExtra("endIndex");
                    TalreraService.this.requestUserPraiseList(jid, start, end);
                } else if (action.equals(Events.ACTION_REQUEST_LOTTERY_DRAW)) {
                    TalreraService.this.requestLotteryDraw();
                } else if (action.equals(Events.NOTIFY_SERVICE_DIALOG_DISMISS)) {
                    DialogParam dialogParam = (DialogParam) intent.getSerializableExtra("param");
                    TalreraService.this.handleDialog(dialogParam);
                } else if (action.equals(Events.NOTIFY_SERVICE_NEED_SHOW_ALERT_DIALOG)) {
                    boolean uiDialogDismiss = intent.getBooleanExtra("uiDialogDismiss", false);
                    TalreraService.this.showNextDialog(uiDialogDismiss);
                } else if (action.equals(Events.ACTION_REQUEST_COMMIT_INTRODUCTOR)) {

                } else if (action.equals(Events.ACTION_REQUEST_CHECK_VERSION_UPDATE)) {
                    TalreraService.this.checkUpdate();
                } else if (action.equals(Events.ACTION_REQUEST_GET_WEIBO_REWARD)) {
                    boolean isFriend = intent.getBooleanExtra("isFriend", true);
                    boolean isTwitter = intent.getBooleanExtra("isTwitter", true);
                    SnsData snsData = (SnsData) intent.getSerializableExtra("SnsData");
                    TalreraService.this.requestWeiboReward(isFriend, isTwitter, snsData);
                } else if (action.equals(Events.NOTIFY_SERVICE_CHATMAIN_INIT_COMPLETE)) {
                    TalreraService.this.leaveChatRoom();
                } else if (action.equals(Events.ACTION_REQUEST_GET_MY_FAVORITE_LIST)) {
                    String version = intent.getStringExtra("version");
                    int count = intent.getIntExtra("count", 0);
                    TalreraService.this.handleCountUpdate(version, count);
                } else if (action.equals(Events.ACTION_REQUEST_GET_NEW_MY_FAVORITE_LIST)) {
                    String version_fans = intent.getStringExtra("fansVer");
                    String version_frirends = intent.getStringExtra("friendsVer");
                    String count_fans = intent.getStringExtra("favorite_to_count");
                    String count_frirends = intent.getStringExtra("favorite_my_count");
                    TalreraService.this.requestRoster(version_fans, version_frirends, count_fans, count_frirends);
                } else if (action.equals(Events.ACTION_REQUEST_ADD_USER_TO_MY_FAVORITE_LIST)) {
                    String jid = intent.getStringExtra("jid");
                    TalreraService.this.sendFavorite(jid);
                } else if (action.equals(Events.ACTION_REQUEST_DELETE_USER_FROM_MY_FAVORITE_LIST)) {
                    String jid = intent.getStringExtra("jid");
                    TalreraService.this.cancelFavorite(jid);
                } else if (action.equals(Events.ACTION_REQUEST_SEARCH_USER)) {
                    String flag = intent.getStringExtra("key");
                    String searchType = intent.getStringExtra("type");
                    String start = intent.getStringExtra("start");
                    String end = intent.getStringExtra("end");
                    AdvanceSearchCondition condition = (AdvanceSearchCondition) intent.getSerializableExtra("condition");
                    TalreraService.this.searchUser(condition, searchType, flag, start, end);
                } else if (action.equals(Events.ACTION_REQUEST_USER_GIFT_LIST)) {
                    String userJid = intent.getStringExtra("jid");
                    TalreraService.this.requestMyGifts(userJid);
                } else if (action.equals(Events.ACTION_REQUEST_MARRY_GIFT_LIST)) {
                    String userJid = intent.getStringExtra("jid");
                    String marryId = intent.getStringExtra("marryId");
                    TalreraService.this.requestMarryGifts(userJid, marryId);
                } else if (action.equals(Events.ACTION_REQUEST_CLEAR_MY_SNAPPSHOT)) {
                    TalreraService.this.cleanSceneSnapshot();
                } else if (action.equals(Events.ACTION_REQUEST_GET_USER_INTEREST_LIST)) {
                    TalreraService.this.requestUserInterestList();
                } else if (action.equals(Events.ACTION_REQUEST_CHANGE_USER_STATE)) {
                    String state = intent.getStringExtra("param");
                    TalreraService.this.changeUserState(state);
                } else if (action.equals(Events.ACTION_REQUEST_THIRD_PART_LOGIN)) {
                    int loginType = intent.getIntExtra("third_part_type", -1);
                    String userName = intent.getStringExtra("third_part_uid");
                    String origin = intent.getStringExtra("register_invitecode");
                    String third_part_unionid = intent.getStringExtra("third_part_unionid");
                    TalreraService.this.requestThirdPartLogin(loginType, userName, origin, third_part_unionid);
                } else if (action.equals(Events.ACTION_REQUEST_GET_TO_ME_FAVORITE_LIST)) {
                    String version = intent.getStringExtra("version");
                    int count = intent.getIntExtra("count", 0);
                    adapter.xmppGetToMeFavoiteList(Integer.parseInt(version), count);
                } else if (action.equals(Events.ACTION_REQUEST_DELETE_TO_ME_FAVORITE)) {
                    String jid = intent.getStringExtra("jid");
                    String sendJid = intent.getStringExtra("id");
                    TalreraService.this.deleteFavoriteToMe(sendJid, jid);
                } else if (action.equals(Events.ACTION_REQUEST_SET_VOICE_FILE_SCORE)) {
                    String fileName = intent.getStringExtra("fileName");
                    String userName = intent.getStringExtra("fileUrl");
                    String id = intent.getStringExtra("viewId");
                    String userInstructions =  intent.getStringExtra("len");
                    boolean fileCreationTime = intent.getBooleanExtra("isNeedScore", true);
                    TalreraService.this.uploadVoiceFile(fileName, userName, id, userInstructions, fileCreationTime);
                } else if (action.equals(Events.ACTION_REQUEST_SAVE_VOICE_FILE)) {
                    TalreraService.this.handleUIRequestSaveVoiceFile();
                } else if (action.equals(Events.ACTION_REQUEST_DELETE_VOICE_FILE)) {
                    TalreraService.this.handleUIRequestDeleteVoiceFile();
                } else if (action.equals(Events.ACTION_REQUEST_DOWNLOAD_VOICE_FILE)) {
                    String fileUrl = intent.getStringExtra("fileUrl");
                    String filePath = intent.getStringExtra("filePath");
                    TalreraService.this.handleUIRequestDownloadVoiceFile(fileUrl, filePath);
                } else if (action.equals(Events.ACTION_REQUEST_SEND_OFFLINE_MESSAGE)) {
                    Message msg = (Message) intent.getSerializableExtra("msg");
                    TalreraService.this.sendOfflineMessage(msg);
                } else if (action.equals(Events.ACTION_REQUEST_ADD_USER_BLACK_LIST)) {
                    String jid = intent.getStringExtra("jid");
                    TalreraService.this.handleUIRequestAddUserBlackList(jid);
                } else if (action.equals(Events.ACTION_REQUEST_DEL_USER_BLACK_LIST)) {
                    String jid = intent.getStringExtra("jid");
                    TalreraService.this.handleUIRquestDelUserBlackList(jid);
                } else if (action.equals(Events.ACTION_REQUEST_GET_USER_BLACK_LIST)) {
                    String start = intent.getStringExtra("start");
                    String count = intent.getStringExtra("count");
                    TalreraService.this.handleUIRequestUserBlackList(start, count);
                } else if (action.equals(Events.ACTION_REQUEST_SET_ADD_SPECIAL)) {
                    String jid = intent.getStringExtra("jid");
                    adapter.requestAddSpcial(jid);
                } else if (action.equals(Events.ACTION_REQUEST_SET_DEL_SPECIAL)) {
                    String jid = intent.getStringExtra("jid");
                    adapter.requestDelSpcial(jid);
                } else if (action.equals(Events.ACTION_REQUEST_GET_RECOMMEND_DATE_USER_LIST)) {
                    TalreraService.this.handleUIGetRecommendDateUserRequest();
                } else if (action.equals(Events.ACTION_REQUEST_MY_POINTS)) {
                    TalreraService.this.handleUIRequestMyPoints();
                } else if (action.equals(Events.ACTION_REQUEST_TRANSFER_POINTS)) {
                    String toUid = intent.getStringExtra("uid");
                    long value = intent.getLongExtra("points", 0);
                    TalreraService.this.handleUIRequestTransferPoints(toUid, value);
                } else if (action.equals(Events.ACTION_REQUEST_MY_POINTS_HISTORY)) {
                    int start = intent.getIntExtra("startIndex", 0);
                    int count = intent.getIntExtra("endIndex", 0);
                    TalreraService.this.handleUIRequestMyPointsHistory(start, count);
                } else if (action.equals(Events.ACTION_REQUEST_CLEAR_MY_POINTS_HISTORY)) {
                    TalreraService.this.handleUIRequestClearMyPointsHistory();
                } else if (action.equals(Events.ACTION_REQUEST_GET_MUL_USER_INFO_LIST)) {
                    ArrayList list = (ArrayList) intent.getSerializableExtra("list");
                    TalreraService.this.requestMulUserInfo(list);
                } else if (action.equals(Events.ACTION_REQUEST_GET_JOB_LIST)) {
                    TalreraService.this.requestProfessionalList();
                } else if (action.equals(Events.ACTION_REQUEST_GET_COMMON_TIPS)) {
                    TalreraService.this.requestTips(true);
                } else if (action.equals(Events.ACTION_REQUEST_GET_STRIKE_TIPS)) {
                    TalreraService.this.requestTips(false);
                } else if (action.equals(Events.ACTION_REQUEST_ENTER_AVENTURE_ROOM)) {
                    TalreraService.this.enterAdventureRoom();
                } else if (action.equals(Events.ACTION_REQUEST_EXIT_AVENTURE_ROOM)) {
                    TalreraService.this.exitAdventureRoom();
                } else if (action.equals(Events.ACTION_REQUEST_GET_AVENTURE_USER)) {
                    TalreraService.this.findAdventure();
                } else if (action.equals(Events.ACTION_REQUEST_DELETE_DATE_RECORDS)) {
                    String jid = intent.getStringExtra("jid");
                    ArrayList list = (ArrayList) intent.getSerializableExtra("list");
                    boolean isEndAll = intent.getBooleanExtra("isEndAll", false);
                    TalreraService.this.deleteAppointments(list, isEndAll);
                } else if (action.equals(Events.ACTION_REQUEST_DISCONNECT_FROM_SERVER)) {
                    adapter.xmppDisconnect();
                } else if (action.equals(Events.ACTION_REQUEST_GET_RANKING_LIST)) {
                    int type = intent.getIntExtra("type", 0);
                    String start = intent.getStringExtra("start");
                    String end = intent.getStringExtra("end");
                    TalreraService.this.requestRankingList(type, start, end);
                } else if (action.equals(Events.ACTION_NOTIFY_SERVER_SHARE_RESULT)) {
                    String description = intent.getStringExtra("type");
                    if (description != null) {
                        TalreraService.this.broadcastReceiveAwards("finishtask", description, "");
                    }
                } else if (action.equals(Events.ACTION_REQUEST_GET_USER_EXTRA_INFOMATION)) {
                    String jid = intent.getStringExtra("jid");
                    adapter.xmppRequestUserExtraInfo(jid);
                } else if (action.equals(Events.ACTION_REQUEST_CHECK_MY_APPOINMENTS)) {
                    adapter.xmppCheckMyAppoinments();
                } else if (action.equals(Events.NOTIFY_UI_NEW_DATING_TASK_ARRIVED)) {
                    DateRecords record = (DateRecords) intent.getSerializableExtra("task");
                    onNewDatingTaskArrived(record);
                } else if (action.equals(Events.ACTION_REQUEST_SHOW_SHARE_DIALOG)) {
                    ArrayList menus = (ArrayList) intent.getSerializableExtra("menus");
                    ShareContentParam param = (ShareContentParam) intent.getSerializableExtra("content");
                    boolean isNeedGold = intent.getBooleanExtra("isNeedGold", false);
                    boolean isFollow = intent.getBooleanExtra("isFollow", false);
                    String missionId = intent.getStringExtra("missionId");
                    String goldType = intent.getStringExtra("url");
                    TalreraService.this.shareOnTopActivity(menus, param, isNeedGold, isFollow, missionId, goldType);
                } else if (action.equals(Events.NOTIFY_UI_LOGIN_SUCCESS)) {
                    App.dbUtil.saveUserLoginHistory(App.myVcard.getJid(), "-1", "");
                    int count = App.dbUtil.getUserHistoryCountByJidAndScene(App.myVcard.getJid(), "-1");
                    if (count > 2 && count % 3 == 0) {
                        Intent goldShare = new Intent(Events.ACTION_REQUEST_FREE_GOLD_PACKAGE_LIST);
                        sendBroadcast(goldShare);
                        App.isSetGoldShare = false;
                    } else {
                        App.isSetGoldShare = true;
                        App.isShowGoldShare = false;
                    }
                } else if (action.equals(Events.NOTIFY_UI_GET_MY_ACTIVITY_RESULT)) {
                    Activities activity = (Activities) intent.getSerializableExtra("activities");
                    if (activity == null) return;

                    activity.setJid(StringUtils.getindexJid(App.myVcard.getJid()));
                    activity.setDate(new java.util.Date(System.currentTimeMillis()));
                    activity.setState(0);
                    App.dbUtil.saveMyActivityInfo(activity);

                    Intent refreshIntent = new Intent(Events.NOTIFY_UI_REFUSH_ACTIVITY_INFO);
                    sendBroadcast(refreshIntent);
                } else if (action.equals(Events.NOTIFY_SERVER_INVITING_ACTIVITY_HIDED)) {
                    autoAccept = true;
                } else if (action.equals(Events.ACTION_REQUEST_GET_PROPS_MALL_LIST)) {
                    TalreraService.this.requestPropsMallList();
                } else if (action.equals(Events.ACTION_REQUEST_GET_CURRENT_BUY_PROPS_INFO)) {
                    String id = intent.getStringExtra("props");
                    TalreraService.this.requestCurrentBuyPropsInfo(id);
                } else if (action.equals(Events.ACTION_REQUEST_GET_MY_PROPS_LIST)) {
                    TalreraService.this.requestMyProps();
                } else if (action.equals(Events.ACTION_REQUEST_GET_PURCHASE_INFO_LIST)) {
                    TalreraService.this.requestPurchaseInfoList();
                } else if (action.equals(Events.ACTION_REQUEST_DELETE_PURCHASE_INFO)) {
                    TalreraService.this.deletePurchaseInfoList();
                } else if (action.equals(Events.ACTION_REQUEST_OPTIONAL_PRAISE)) {
                    int count = intent.getIntExtra("count", 5);
                    String gender = intent.getStringExtra("sex");
                    TalreraService.this.requestOptionalPraise(count, gender);
                } else if (action.equals(Events.ACTION_REQUEST_V_AUTHETICATION)) {
                    String img = intent.getStringExtra("url");
                    String thumb = intent.getStringExtra("smallurl");
                    String memo = intent.getStringExtra("index");
                    String fileId = intent.getStringExtra("selectPhotoFileid");
                    TalreraService.this.requestVAuthentication(img, thumb, memo, fileId);
                } else if (action.equals(Events.ACTION_REQUEST_CANCEL_V_AUTHETICATION)) {
                    TalreraService.this.cancelVAuthetication();
                } else if (action.equals(Events.ACTION_REQUEST_GET_RECEIVE_GIFT_DETAIL_INFO)) {
                    String giftid = intent.getStringExtra("giftid");
                    String jid = intent.getStringExtra("jid");
                    TalreraService.this.requestGiftDetail(giftid, jid);
                } else if (action.equals(Events.ACTION_REQUEST_V_AUTHETICATION_STATE)) {
                    TalreraService.this.requestVAutheticationState();
                } else if (action.equals(Events.ACTION_REQUEST_DELETE_PRAISE)) {
                    String jid = intent.getStringExtra("sid");
                    TalreraService.this.deletePraise(jid);
                } else if (action.equals(Events.ACTION_REQUEST_SYSTEM_RECEIVE_AWARDS)) {
                    String version = intent.getStringExtra("type");
                    String count = intent.getStringExtra("id");
                    boolean isNsNotiece = intent.getBooleanExtra("isNew", false);
                    boolean obj = intent.getBooleanExtra("isNormal", false);
                    boolean from = intent.getBooleanExtra("isXmission", false);
                    if (isNsNotiece) {
                        TalreraService.this.requestMissionAward(obj, from, count);
                    } else {
                        TalreraService.this.dispatchPair(version, count);
                    }
                } else if (action.equals(Events.ACTION_REQUEST_EFFECTIVE_PROP)) {
                    String type = intent.getStringExtra("proptype");
                    String effect = intent.getStringExtra("prop");
                    String day = intent.getStringExtra("effect");
                    TalreraService.this.requestEffectiveProp(type, effect, day);
                } else if (action.equals(Events.NOTIFY_SERVICE_APK_DOWNLOAD_COMPLETED)) {
                    String path = intent.getStringExtra("path");
                    boolean result = intent.getBooleanExtra("result", false);
                    TalreraService.this.installApkIfNeeded(result, path);
                } else if (action.equals(Events.ACTION_REQUEST_GET_MY_HYRANGEA_BALL_LIST)) {
                    String path = intent.getStringExtra("path");
                    boolean result = intent.getBooleanExtra("result", false);
                    TalreraService.this.requestMyHydrangeaBallList();
                } else if (action.equals(Events.ACTION_REQUEST_QUERY_HYDRANGEA_BALL)) {
                    Ball ball = (Ball) intent.getSerializableExtra("ball");
                    TalreraService.this.queryHydrangeaBall(ball);
                } else if (action.equals(Events.ACTION_REQUEST_THROW_HYDRANGEA_BALL)) {
                    Ball ball = (Ball) intent.getSerializableExtra("ball");
                    TalreraService.this.throwHydrangeaBall(ball);
                } else if (action.equals(Events.ACTION_REQUEST_PICK_UP_HYDRANGEA_BALL)) {
                    String ballid = intent.getStringExtra("ballid");
                    TalreraService.this.pickUpHydrangeaBall(ballid);
                } else if (action.equals(Events.ACTION_REQUEST_RESPONSE_HYDRANGEA_BALL)) {
                    Ball ball = (Ball) intent.getSerializableExtra("ball");
                    TalreraService.this.requestHydrangeaBall(ball);
                } else if (action.equals(Events.ACTION_REQUEST_DELETE_HYDRANGEA_BALL)) {
                    String ballid = intent.getStringExtra("ballid");
                    String jid = intent.getStringExtra("jid");
                    TalreraService.this.deleteHydrangeaBall(ballid, jid);
                } else if (action.equals(Events.ACTION_REQUEST_SEND_HYDRANGEA_BALL_MSG)) {
                    Ball ball = (Ball) intent.getSerializableExtra("ball");
                    TalreraService.this.sendHydrangeaBall(ball);
                } else if (action.equals(Events.ACTION_NOTIFY_SET_TITLES_RESULT)) {
                    String id = intent.getStringExtra("id");
                    boolean isPlaza = intent.getBooleanExtra("plaza", false);
                    TalreraService.this.requestSetTitles(id, isPlaza);
                } else if (action.equals(Events.ACTION_REQEUST_SEND_TIME_GIFT)) {
                } else if (action.equals(Events.ACTION_REQEUST_MASTER_AND_APPRENTICE_STATUS)) {
                    TalreraService.this.requestMasterAndApprenticeStatus(intent);
                } else if (action.equals(Events.ACTION_REQEUST_THE_APPRENTICE_BEG_LIST)) {
                    TalreraService.this.requestApprenticeBegList(intent);
                } else if (action.equals(Events.ACTION_REQEUST_APPRENTICE_TO_GRADUATE)) {
                    TalreraService.this.requestApprenticeToGraduate(intent);
                } else if (action.equals(Events.ACTION_REQEUST_MY_MASTER_INFORMATION)) {
                    TalreraService.this.requestMasterInformation(intent);
                } else if (action.equals(Events.ACTION_REQEUST_MY_APPRENTICE_LIST)) {
                    TalreraService.this.requestMyApprenticeList(intent);
                } else if (action.equals(Events.ACTION_REQEUST_MY_APPRENTICE_INFORMATION)) {
                    TalreraService.this.requestApprenticeInformation(intent);
                }else if (action.equals(Events.ACTION_REQEUST_HANDLE_THE_APPRENTICE_BEG)) {
                    TalreraService.this.handleApprenticeBeg(intent);
                } else if (action.equals(Events.ACTION_REQEUST_FIRE_APPRENTICE)) {
                    TalreraService.this.requestFireApprentice(intent);
                } else if (action.equals(Events.ACTION_REQEUST_FIRE_MASTER)) {
                } else if (action.equals(Events.ACTION_REQUEST_GOLDEGG)) {
                    String id = intent.getStringExtra("id");
                    TalreraService.this.handleGoldegg(id);
                } else if (action.equals(Events.ACTION_PLAZA_MAGICS_ANIMATION_END)) {
                    if (plazaCallBacks.size() > 0) {
                        plazaCallBacks.get(plazaCallBacks.size() - 1).plazaMagicsAnimationEnd();
                    }
                } else if (action.equals(Events.ACTION_REQUEST_SEND_TIMEOUT)) {
                } else if (action.equals(Events.ACTION_NOTIFY_GIFT_TIMER_OVER)) {
                    if (!com.elvavan.cnmeach.common.util.image.ActivityManager.getActivityManager().isActivityOnTop("ChatMain") || !TalreraService.isOnForeground()) {
                        Message msg = (Message) intent.getSerializableExtra("message");
                        DateRecords reocrd = App.getDatingRecordFromTaskList(msg.getJid());
                        if (reocrd == null) return;
                        String notice = msg.getBody();
                        DialogParam dialog = new DialogParam();
                        dialog.setDateRecord(reocrd);
                        TalreraService.this.showNotification(-2073947337, notice, false, dialog);
                    }
                } else if (action.equals(Events.ACTION_REQUEST_HIT_RED_PACKAGE)) {
                    final String packgeid = intent.getStringExtra("id");
                    TalreraService.this.hitRedPackage(packgeid);
                } else if (action.equals(Events.ACTION_REQUEST_SET_NOTE_NAME)) {
                    User user = (User) intent.getSerializableExtra("user");
                    TalreraService.this.setUserNoteName(user);
                } else if (action.equals(Events.ACTION_REQUEST_SEARCH_FAVORITE_LIST)) {
                    int what = intent.getIntExtra("type", 0);
                    String keyword = intent.getStringExtra("keyword");
                    TalreraService.this.searchMyFavoriteList(what, keyword);
                } else if (action.equals(Events.ACTION_REQUEST_GET_MEDAL_LIST)) {
                    String id = intent.getStringExtra("jid");
                    adapter.xmppGetHonorsList(id);
                } else if (action.equals(Events.ACTION_REQUEST_ACTIVE_MEDAL)) {
                    String id = intent.getStringExtra("id");
                    String level = intent.getStringExtra("level");
                    adapter.xmppActiveHonor(id, level);
                } else if (action.equals(Events.ACTION_REQUEST_GET_HALL_OF_FAME_LIST)) {
                    String start = intent.getStringExtra("start");
                    String end = intent.getStringExtra("count");
                    adapter.xmppGetHallOfFameList(start, end);
                } else if (action.equals(Events.ACTION_REQUEST_GET_HALL_OF_FAME_FOR_GROUP_LIST)) {
                    String start = intent.getStringExtra("start");
                    String end = intent.getStringExtra("count");
                    adapter.xmppGetHallOfFameForGroup(start, end);
                } else if (action.equals(Events.ACTION_REQUEST_GET_USER_OF_FAME)) {
                    String id = intent.getStringExtra("jid");
                    adapter.xmppGetSpecUserOfFame(id);
                } else if (action.equals(Events.ACTIONI_REQUEST_GET_MEACH_LIFE)) {
                    String id = intent.getStringExtra("jid");
                    adapter.xmppGetMeachlife(id);
                } else if (action.equals(Events.ACTIONI_REQUEST_USER_APPRENTICE_LIST)) {
                    int start = intent.getIntExtra("start", 0);
                    int end = intent.getIntExtra("end", 0);
                    String userJid = intent.getStringExtra("jid");
                    adapter.xmppRequestUserApprenticeList(userJid, start, end);
                } else if (action.equals(Events.ACTION_REQUEST_ORGANIZATION_GETALL)) {
                    int start = intent.getIntExtra("startIndex", 0);
                    int end = intent.getIntExtra("endIndex", 19);
                    adapter.xmppAllOrganization(start, end);
                } else if (action.equals(Events.ACTION_REQUEST_ORGANIZATION_CREATE)) {
                    OrganizationEditReq mOrganizationEditReq = (OrganizationEditReq) intent.getSerializableExtra("mOrganizationEditReq");
                    adapter.xmppCreateOrganization(mOrganizationEditReq);
                } else if (action.equals(Events.ACTION_REQUEST_ORGANIZATION_REQLIST)) {
                    int start = intent.getIntExtra("startIndex", 0);
                    int end = intent.getIntExtra("endIndex", 19);
                    adapter.xmppOrganizationReqlist(start, end);
                } else if (action.equals(Events.ACTION_REQUEST_ORGANIZATION_SPECIFIC_QUERY)) {
                    String id = intent.getStringExtra("id");
                    adapter.xmppOrganizationSpecificQuery(id);
                } else if (action.equals(Events.ACTION_REQUEST_ORGANIZATION_EDIT)) {
                    OrganizationEditReq request = (OrganizationEditReq) intent.getSerializableExtra("mmOrganizationEditReq");
                    adapter.xmppEditOrganization(request);
                } else if (action.equals(Events.ACTION_REQUEST_ORGANIZATION_MEMBERS_LIST)) {
                    int start = intent.getIntExtra("startIndex", 0);
                    int end = intent.getIntExtra("endIndex", 19);
                    String orgId = intent.getStringExtra("id");
                    int sorttype = intent.getIntExtra("sorttype", 0);
                    adapter.xmppOrganizationMemberList(start, end, orgId,sorttype);
                } else if (action.equals(Events.ACTION_REQUEST_ORGANIZATION_COCHAIRMAN_APPOINT)) {
                    String jid = intent.getStringExtra("jid");
                    adapter.xmppSetOrganizationCochainmanAppoint(jid);
                } else if (action.equals(Events.ACTION_REQUEST_ORGANIZATION_COCHAIRMAN_RELIEVE)) {
                    String jid = intent.getStringExtra("jid");
                    adapter.xmppSetOrganizationCochainmanRelieve(jid);
                } else if (action.equals(Events.ACTION_REQUEST_ORGANIZATION_KICKOUT)) {
                    String jid = intent.getStringExtra("jid");
                    adapter.xmppSetOrganizationKickout(jid);
                } else if (action.equals(Events.ACTION_REQUEST_ORGANIZATION_DISSOLVE)) {
                    String orgId = intent.getStringExtra("id");
                    adapter.xmppSetOrganizationDissolve(orgId);
                } else if (action.equals(Events.ACTION_REQUEST_ORGANIZATION_JION)) {
                    String orgId = intent.getStringExtra("id");
                    adapter.xmppSetOrganizationJion(orgId);
                } else if (action.equals(Events.ACTION_REQUEST_ORGANIZATION_JION_AGREE)) {
                    String orgId = intent.getStringExtra("jid");
                    adapter.xmppSetOrganizationJionAgree(orgId);
                } else if (action.equals(Events.ACTION_REQUEST_ORGANIZATION_JION_REJECT)) {
                    String orgId = intent.getStringExtra("jid");
                    boolean isall = intent.getBooleanExtra("isall", false);
                    adapter.xmppSetOrganizationJionReject(orgId, isall);
                } else if (action.equals(Events.ACTION_REQUEST_ORGANIZATION_EXIT)) {
                    String orgId = intent.getStringExtra("id");
                    adapter.xmppSetOrganizationExit(orgId);
                } else if (action.equals(Events.ACTION_REQUEST_ORGANIZATION_PLAZA_PRICE_LIST)) {
                    adapter.xmppPlazaOrgPriceList();
                } else if (action.equals(Events.ACTION_REQUEST_PLAZA_LOGOUT)) {
                    String orgId = intent.getStringExtra("group");
                    adapter.xmppPlazaLogout(orgId);
                } else if (action.equals(Events.ACTION_REQUEST_ORGANIZATION_AWARD_CEREMONY)) {
                    adapter.xmppAwardCeremony();
                } else if (action.equals(Events.ACTION_REQUEST_GET_LIMIT_GIFT_COUNT)) {
                    String id = intent.getStringExtra("id");
                    adapter.xmppCheckLimitGiftInfo(id);
                } else if (action.equals(Events.ACTION_REQUEST_ORGANIZATION_RECOMMEND_BACKGROUDS)) {
                    adapter.xmppOrganizationRecommendBackgrouds();
                } else if (action.equals(Events.ACTION_REQUEST_FLOWERBALL_TRENDS_GET)) {
                    int start = intent.getIntExtra("startIndex", 0);
                    int end = intent.getIntExtra("endIndex", 19);
                    adapter.xmppFlowerBallTrends(start, end);
                } else if (action.equals(Events.ACTION_REQUEST_FLOWERBALL_TRENDS_EXIT)) {
                    adapter.xmppSetFlowerBallTrendsExit();
                } else if (action.equals(Events.ACTION_REQUEST_FLOWERBALL_RANKING)) {
                    adapter.xmppFlowerBallRanking();
                } else if (action.equals(Events.ACTION_REQUEST_FREE_LOVEBALL_COUNT)) {
                    adapter.xmppRequestFreeLoveBallCount();
                } else if (action.equals(Events.ACTION_REQUEST_PICK_LOVEBALL)) {
                    adapter.xmppPickLoveBall();
                } else if (action.equals(Events.ACTION_REQUEST_USE_HOLY_WATER)) {
                    adapter.xmppUseHolyWater();
                } else if (action.equals(Events.ACTION_REQUEST_GET_NEW_DATING_PARTNER)) {

                    adapter.xmppGetNewDatingPartner();

                } else if (action.equals(Events.ACTION_REQUEST_CHAT_MAGIC_FACE_LIST)) {

                } else if (action.equals(Events.ACTION_REQUEST_CHAT_MAGIC_FACE_USE)) {
                    final String useGoid = intent.getStringExtra("id");
                    final String useTojid = intent.getStringExtra("jid");

                } else if (action.equals(Events.ACTION_REQUEST_ORGANIZATION_SIGNED)) {
                    adapter.organizationSigned();
                } else if (action.equals(Events.ACTION_REQUEST_ORGANIZATION_HONORS)) {
                    String organizationId = intent.getStringExtra("orgid");
                    adapter.getOrganizationHonors(organizationId);

                } else if (action.equals(Events.ACTION_REQUEST_PLAZA_TRUEWORDS_RECOMMEND)) {
                    // 广场真心话 推荐数据
                    adapter.getPlazaTruewordsRecommend();

                } else if (action.equals(Events.ACTION_REQUEST_BIND_SINA_WEIBO)) {
                    User mWeiboUser = (User) intent.getSerializableExtra("sinaUser");
                    String token = intent.getStringExtra("sinaUid");
                    String mUid = intent.getStringExtra("sinaNick");
                    TalreraService.this.handleUIGetUserBindWeiboStatusRequest(token, mUid);
                } else if (action.equals(Events.ACTION_REQUEST_UNBIND_SINA_WEIBO)) {
                    TalreraService.this.handleUIGetUserUnBindWeiboStatusRequest();
                } else if (action.equals(Events.ACTION_REQUEST_BIND_EMAIL)) {
                    String adrr = intent.getStringExtra("emailadd");
                    String pss = intent.getStringExtra("emailpas");
                    TalreraService.this.handlerUIGetUserBindEmailStatusRequest(adrr, pss);
                } else if (action.equals(Events.ACTION_REQUEST_DATING_SCENE)) {
                    String strSize = App.screen_width + "x" + App.screen_height;
                    try {
                        adapter.setDatingSceneReq(strSize);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (action.equals(Events.ACTION_REQUEST_GET_DATING_SCENE)) {
                    String strID = intent.getStringExtra("id");
                    try {
                        adapter.setBuyDatingSceneReq(strID);
                    } catch (IOException e) {
                        // failure is ignored
                    }

                } else if (action.equals(Events.ACTION_REQUEST_CHAT_FACE)) {
                    try {
                        adapter.getDatingChatFaceReq();
                    } catch (IOException e) {
                        // failure is ignored
                    }

                } else if (action.equals(Events.ACTION_SEEND_NEW_CHAT_FACE)) {
                    try {
                        ChatFace faceData = (ChatFace) intent.getSerializableExtra("chatFace");
                        String toGoid = intent.getStringExtra("to_jid");
                        adapter.sendNewChatFaceReq(faceData, toGoid);
                    } catch (IOException e) {
                        // failure is ignored
                    }

                } else if (action.equals(Events.ACTION_REQUEST_INVITE_CODE)) {
                    adapter.xmppGetInviteCode();
                } else if (action.equals(Events.ACTION_REQUEST_BIND_EMAIL_SEND_AGAIN)) {
                    adapter.xmppRequestBindEmailSendAgain();
                } else if (action.equals(Events.ACTION_REQUEST_MYSELF_LOCATION)) {
                    adapter.xmppRequestMySelfLocation();
                } else if (action.equals(Events.ACTION_REQUEST_SET_RANK_LOCATION)) {
                    String province = intent.getStringExtra("province");
                    String cityName = intent.getStringExtra("cityName");

                    adapter.xmppRequestSetRankLocation("", cityName);
                } else if (action.equals(Events.ACTION_REQUEST_RANK_LIST)) {
                    RankData data = (RankData) intent.getSerializableExtra("rankData");
                    String start = intent.getStringExtra("start");
                    String length = intent.getStringExtra("end");
                    TalreraService.this.requestRankList(data, App.myAccount.getUsername(), start, length);
                } else if (action.equals(Events.ACTION_REQUEST_ZONE_TOTAL_RANK_LIST)) {
                    RankData data = (RankData) intent.getSerializableExtra("rankData");
                    String start = intent.getStringExtra("start");
                    String length = intent.getStringExtra("end");
                    TalreraService.this.requestRankList2(data, App.myAccount.getUsername(), start, length);
                } else if (action.equals(Events.ACTION_REQUEST_LOCATION_ALL)) {
                    adapter.xmppRequestLocationAll();
                } else if (action.equals(Events.ACTION_REQUEST_CITY_LOCATION)) {
                    String cityName = intent.getStringExtra("cityName");
                    adapter.xmppRequestCityLocation(cityName);
                } else if (action.equals(Events.ACTION_REQUEST_UPPAY_UPLOAD_RECHARGE_INFO)) {
                    UPPayInfo upaypayInfo = (UPPayInfo) intent.getSerializableExtra("upPayInfo");
                    TalreraService.this.requestUpPayList(upaypayInfo);
                } else if (action.equals(Events.ACTION_REQUEST_CHECK_CODE_REGISTER_INFO)) {
                    String code = intent.getStringExtra("code");
                    TalreraService.this.checkInviteCode(code);
                } else if (action.equals(Events.ACTION_REQUEST_NEARBY_USERS)) {
                    String start = intent.getStringExtra("start");
                    String end = intent.getStringExtra("end");
                    String gender = intent.getStringExtra("gender");
                    String distance = intent.getStringExtra("time");
                    adapter.xmppGetUserNearby(gender, start, end, distance);
                } else if (action.equals(Events.ACTION_REQUEST_LOCK_LOVE_BALL)) {
                    String lovebin = intent.getStringExtra("id");
                    adapter.xmppRequestLockHydrangeaBall(lovebin);
                } else if (action.equals(Events.ACTION_REQUEST_LUCK_HEART_PRICE)) {
                    adapter.xmppRequestLuckHeartPriceList();
                } else if (action.equals(Events.ACTION_REQUEST_BUY_LUCK_HEART)) {
                    Bundle bundle = intent.getBundleExtra("data");
                    LuckHeart heart = (LuckHeart) bundle.getSerializable("luckHeart");
                    adapter.xmppRequestBuyLuckHeart(heart);

                } else if (action.equals(Events.ACTION_REQUEST_LOTTERYING)) {
                    adapter.xmppRequestLotterying();
                } else if (action.equals(Events.ACTION_REQUEST_ACTIVITY_VOTE)) {
                    String url = intent.getStringExtra("eventurl");
                    String jid = intent.getStringExtra("jid");
                    adapter.xmppRequestActivityVote(url, jid);
                } else if (action.equals(Events.ACTION_REQUEST_PLAZA_SEND_FLOWER)) {
                    Bundle bundle = intent.getBundleExtra("data");
                    PlazaSendFlowerInfo flowerInfo = (PlazaSendFlowerInfo) bundle.getSerializable("sendInfo");
                    adapter.xmppRequestPlazaSendFlower(flowerInfo);
                } else if (action.equals(Events.ACTION_REQUEST_GET_PLAZA_SENDER_LIST_INFO)) {
                    String msgId = intent.getStringExtra("msgId");
                    String orgId = intent.getStringExtra("orgId");
                    adapter.xmppRequestPlazaSenderListInfo(msgId, orgId);
                } else if (action.equals(Events.ACTION_REQUEST_GET_PERSON_RECOMMEND_BACKGROUND)) {
                    adapter.xmppRequestPersonRecommendedBackground();
                } else if (action.equals(Events.ACTION_REQUEST_BUY_PERSON_RECOMMEND_BACKGROUND)) {
                    String id = intent.getStringExtra("backgroundId");
                    adapter.xmppRequestBuyPersonRecommendedBackground(id);
                } else if (action.equals(Events.ACTION_REQUEST_GET_MY_INTICATE_FRIENDS_LIST)) {
                    int start = intent.getIntExtra("start",0);
                    int count = intent.getIntExtra("count",20);
                    adapter.xmppRequestGetMyInticateFriendList(start+"", count+"");
                } else if (action.equals(Events.ACTION_REQUEST_GET_CAN_WITH_ME_SWRON_PERSON)) {
                    String type = intent.getStringExtra("type");
                    String start = intent.getStringExtra("start");
                    String count = intent.getStringExtra("count");
                    adapter.xmppRequestGetCanWithMeSwornPerson(type,start,count);
                } else if (action.equals(Events.ACTION_REQUEST_GET_WITH_MY_FRIEND_SWORN)) {
                    ArrayList<String> jids = intent.getStringArrayListExtra("jids");
                    adapter.xmppRequestWithMyFriendSworn(jids);
                } else if (action.equals(Events.ACTION_REQUEST_GET_JINLANPU)) {
                    String id = intent.getStringExtra("swornId");
                    adapter.xmppRequestGetJinLanTotem(id);
                } else if (action.equals(Events.ACTION_REQUEST_SET_OR_MODIFY_SWORN_NAME)) {
                    String id = intent.getStringExtra("swornId");
                    String name = intent.getStringExtra("swornName");
                    adapter.xmppRequestSetOrModifySwornName(id,name);
                } else if (action.equals(Events.ACTION_REQUEST_SET_SWORN_RANK)) {
                    String id = intent.getStringExtra("swornId");
                    ArrayList infos = (ArrayList) intent.getSerializableExtra("fellowList");
                    adapter.xmppRequestSetSwornRank(infos,id);
                } else if (action.equals(Events.ACTION_REQUEST_GET_SWORN_STYLE)) {
                    String id = intent.getStringExtra("swornId");
                    String map = intent.getStringExtra("welfare");
                    adapter.xmppRequestSwornStyle(id,map);
                } else if (action.equals(Events.ACTION_REQUEST_GET_SWORN_COMPLETE)) {
                    String swornId = intent.getStringExtra("swornId");
                    adapter.xmppRequestSwornComplete(swornId);
                } else if (action.equals(Events.ACTION_REQUEST_SWORN_BROKEN)) {
                    String swornId = intent.getStringExtra("swornId");
                    adapter.xmppRequestSwornBroken(swornId);
                } else if (action.equals(Events.ACTION_REQUEST_SWORN_RED_PACKET)) {
                    String swornId = intent.getStringExtra("swornId");
                    adapter.xmppRequestSwornRedPacket(swornId);
                } else if (action.equals(Events.ACTION_REQUEST_GET_USER_PHOTO_LIST)) {
                    String jid = intent.getStringExtra("jid");
                    adapter.xmppRequestGetUserPhoto(jid);
                } else if (action.equals(Events.ACTION_REQUEST_GET_SWORN_CANCEL_REQUEST)) {
                    String id = intent.getStringExtra("id");
                    adapter.xmppRequestCancelSwornIntive(id);
                } else if (action.equals(Events.ACTION_REQUEST_SWORN_DETAILS)) {
                    String id = intent.getStringExtra("swornId");
                    adapter.xmppRequestSwornDetails(id);
                } else if (action.equals(Events.ACTION_REQUEST_GET_AGREE_SWORN_INVITE)) {
                    String id = intent.getStringExtra("intimateId");
                    String action1 = intent.getStringExtra("action");
                    adapter.xmppRequestAgreeSwornInvite(id,action1);
                } else if (action.equals(Events.ACTION_REQUEST_GET_EXITS_SWORN)) {
                    String id = intent.getStringExtra("intimateId");
                    adapter.xmppRequestExitsSworn(id);
                } else if (action.equals(Events.ACTION_REQUEST_ADD_SWORN_MEMBER)) {
                    String id = intent.getStringExtra("intimateId");
                    ArrayList<String> jids = intent.getStringArrayListExtra("jids");
                    adapter.xmppRequestAddSwornMember(id,jids);
                } else if (action.equals(Events.ACTION_REQUEST_GET_SWORN_CONDITION)) {
                    adapter.xmppRequestGetSwornCondition();
                } else if (action.equals(Events.ACTION_REQUEST_UPLOAD_MY_PHOTOS)) {
                    adapter.xmppModifyMyPhotos(App.myVcard);
                } else if (action.equals(Events.ACTION_REQUEST_GET_ORGNIZATION_VIP)) {
                    String id = intent.getStringExtra("id");
                    adapter.xmppGetOrgnizationVip(id);
                } else if (action.equals(Events.ACTION_REQUEST_PUBLISH_ORGANIZATION_NOTICE)) {
                    String content = intent.getStringExtra("body");
                    adapter.xmppPublishOrganizationNotice(content);
                } else if (action.equals(Events.ACTION_REQUEST_ORGANIZATION_PLAZA_SHUTUP)) {
                    String id = intent.getStringExtra("jid");
                    adapter.xmppOrganizationPlazaShutUp(id);
                } else if (action.equals(Events.ACTION_REQUEST_ORGANIZATION_BLACK_LIST)) {
                    String start = intent.getStringExtra("start");
                    String count = intent.getStringExtra("end");
                    adapter.xmppRequestOrganizationBlackList(start,count);
                } else if (action.equals(Events.ACTION_REQUEST_ORGANIZATION_FUNDS_LIST)) {
                    String id = intent.getStringExtra("orgid");
                    int start = intent.getIntExtra("start",0);
                    int end = intent.getIntExtra("end",0);
                    adapter.xmppRequestOrganizationFundsList(id,start,end);
                } else if (action.equals(Events.ACTION_REQUEST_ADD_ORGANIZATION_BLACK_LIST)) {
                    String jid = intent.getStringExtra("jid");
                    adapter.xmppRequestAddOrganizationBlackList(jid);
                } else if (action.equals(Events.ACTION_REQUEST_REMOVE_ORGANIZATION_BLACK_LIST)) {
                    String jid = intent.getStringExtra("jid");
                    adapter.xmppRequestRemoveOrganizationBlackList(jid);
                } else if (action.equals(Events.ACTION_REQUEST_SET_MY_BIRTHDAY)) {
                    adapter.xmppModifyMyInfo(App.myVcard,0);
                } else if (action.equals(Events.ACTION_REQUEST_SET_MY_MARRIAGE)) {
                    adapter.xmppModifyMyInfo(App.myVcard,1);
                } else if (action.equals(Events.ACTION_REQUEST_SET_MY_NICK)) {
                    adapter.xmppModifyMyInfo(App.myVcard,2);
                } else if (action.equals(Events.ACTION_REQUEST_SET_MY_JOB)) {
                    adapter.xmppModifyMyInfo(App.myVcard,3);
                } else if (action.equals(Events.ACTION_REQUEST_SET_MY_SIGNATURE)) {
                    adapter.xmppModifyMyInfo(App.myVcard,4);
                } else if (action.equals(Events.ACTION_REQUEST_SET_MY_INTERST)) {
                    adapter.xmppModifyMyInfo(App.myVcard,5);
                } else if (action.equals(Events.ACTION_REQUEST_SET_MY_BACKGROUND)) {
                    adapter.xmppModifyMyInfo(App.myVcard,6);
                } else if (action.equals(Events.ACTION_REQUEST_SET_MY_REGION)) {
                    adapter.xmppModifyMyInfo(App.myVcard,7);
                } else if (action.equals(Events.ACTION_REQUEST_SET_MY_HEIGHT)) {
                    adapter.xmppModifyMyInfo(App.myVcard,8);
                } else if (action.equals(Events.ACTION_REQUEST_SET_MY_WEIGHT)) {
                    adapter.xmppModifyMyInfo(App.myVcard,9);
                }else if(Events.ACTION_REQUEST_TO_CHOOICE_CARD.equals(action)){
                    String cardIndex = intent.getStringExtra("cardIndex");
                    adapter.xmppRequestChooiceCard(cardIndex);
                }else if(Events.ACTION_REQUEST_TO_JOIN_CHOOICE_CARD.equals(action)){
                    adapter.xmppRequestJoinChooiceCard();
                }else if(Events.ACTION_REQUEST_TO_EXIT_CHOOICE_CARD.equals(action)){
                    adapter.xmppRequestExitChooiceCard();
                } else if (action.equals(Events.ACTION_REQUEST_TO_CHECK_PLAZA_ANIMATION_STATE)) {
                    String id = intent.getStringExtra("group");
                    final String orgid = intent.getStringExtra("orgid");
                    adapter.xmppCheckPlazaAnimationState(id,orgid);
                } else if (action.equals(Events.NOTIFY_UI_PLAZA_AUDIO_START_PLAY)) {
                    registerShakeSensor();
                } else if (action.equals(Events.NOTIFY_UI_PLAZA_AUDIO_STOP_PLAY)) {
                    releaseAudioSensor();
                } else if (action.equals(Events.NOTIFY_UI_CHAT_MAIN_START_MUSIC_PLAY)) {
                    registerShakeSensor();
                } else if (action.equals(Events.NOTIFY_UI_CHAT_MAIN_STOP_MUSIC_PLAY)) {
                    releaseAudioSensor();
                } else if (action.equals(Events.ACTION_REQUEST_PRAISE_PLAZA_VOICE)) {
                    String msgid = intent.getStringExtra("msgid");
                    String orgid = intent.getStringExtra("orgid");
                    String receiver = intent.getStringExtra("receiver");
                    adapter.xmppPraisePlazaVoice(msgid,orgid,receiver);
                } else if (action.equals(Events.ACTION_REQUEST_INCREAM_PLAY_PLAZA_VOICE)) {
                    String msgid = intent.getStringExtra("msgid");
                    String orgid = intent.getStringExtra("orgid");
                    String receiver = intent.getStringExtra("receiver");
                    adapter.xmppIncreamPlazaVoicePlayCount(msgid,orgid,receiver);
                } else if (action.equals(Events.ACTION_REQUEST_TO_GET_ORGANIZATION_WEI_WANG_RANK)) {
                    String start = intent.getStringExtra("start");
                    String end = intent.getStringExtra("end");
                    adapter.xmppRequestOrganizationWeiWangRank(start, end);
                } else if (action.equals(Events.ACTION_REQUEST_TO_GET_ORGANIZATION_ACTIVE_RANK)) {
                    String start = intent.getStringExtra("start");
                    String end = intent.getStringExtra("end");
                    adapter.xmppRequestOrganizationActiveRank(start, end);
                } else if (action.equals(Events.ACTION_REQUEST_TO_GET_ORGANIZATION_HOT_RANK)) {
                    String start = intent.getStringExtra("start");
                    String end = intent.getStringExtra("end");
                    adapter.xmppRequestOrganizationHotRank(start, end);
                } else if (action.equals(Events.ACTION_REQUEST_TO_GET_ORGANIZATION_ALL_RANK)) {
                    String start = intent.getStringExtra("start");
                    String end = intent.getStringExtra("end");
                    adapter.xmppRequestOrganizationAllRank(start, end);
                } else if (action.equals(Events.ACTION_REQUEST_TO_GET_ORGANIZATION_TOUTIAO_THEMES)) {
                    adapter.xmppRequestOrganizationTouTiaoThemes();
                } else if (action.equals(Events.ACTION_REQUEST_TO_GET_ORGANIZATION_REQUEST_TOUTIAO)) {
                    String theme = intent.getStringExtra("theme");
                    String duration = intent.getStringExtra("duration");
                    String desc = intent.getStringExtra("desc");
                    adapter.xmppRequestOrganizationRequestTouTiao(theme, duration, desc);
                } else if (action.equals(Events.ACTION_REQUEST_CUSTOM_GIFT_LIST)) {
                    String scene = intent.getStringExtra("jid");
                    String tojid = intent.getStringExtra("id");
                    String orgid = intent.getStringExtra("customizeid");
                    adapter.xmppRequestCustomGiftList(scene, tojid, orgid);
                } else if (action.equals(Events.ACTION_REQUEST_CUSTOM_GIFT_DETAIL)) {
                    String giftId = intent.getStringExtra("id");
                    adapter.xmppRequestCustomGiftDetailInfo(giftId);
                } else if (action.equals(Events.ACTION_REQUEST_CUSTOM_GIFT_BACKGROUND_ID)) {
                    String orgid = intent.getStringExtra("id");
                    adapter.xmppRequestCustomGiftBackground(orgid);
                } else if (action.equals(Events.ACTION_REQUEST_PHOTOS_NOT_CAN_WRITE_AND_DELETE_CACHE)) {
                    if (App.settings.getBoolean(getString(2131625174), true)) {
                        App.settings.edit().putBoolean(getString(2131625174), false).commit();
                        showSystemSettingDialog();
                    } else {
                        MyToastUtil.getInstance().showToastOnCenter(getString(2131627447));
                    }
                } else if (action.equals(Events.ACTION_REQUEST_EDIT_PERSON_INTRO)) {
                    String requestText = intent.getStringExtra("postscript");
                    adapter.xmppRequestEditPersonIntro(requestText);
                } else if (action.equals(Events.ACTION_REQUEST_TASK_SHARE_TEXT)) {
                    boolean isTaskText = intent.getBooleanExtra("isTaskTxt", true);
                    adapter.xmppRequestTaskShareDucument(isTaskText);
                } else if (action.equals(Events.ACTION_REQUEST_ROOM_SHARE_TEXT)) {
                    String channel = intent.getStringExtra("platapp");
                    adapter.xmppRequestRoomShareText(channel);
                } else if (action.equals(Events.ACTION_REQUEST_PROTECT_PRICE_LIST)) {
                    int petPrice = intent.getIntExtra("level", 0);
                    adapter.xmppRequestProtectPriceList(petPrice);
                } else if (action.equals(Events.ACTION_REQUEST_USE_PROTECT)) {
                    String level = intent.getStringExtra("jid");
                    String guardianid = intent.getStringExtra("id");
                    adapter.xmppRequestUseProtect(guardianid,level);
                } else if (action.equals(Events.ACTION_REQUEST_REMOVE_PROTECT)) {
                    String level = intent.getStringExtra("jid");
                    String guardianid = intent.getStringExtra("protector");
                    adapter.xmppRequestRemoveProtect(level,guardianid);
                } else if (action.equals(Events.ACTION_REQUEST_GET_PROTECT_INFO)) {
                    String level = intent.getStringExtra("jid");
                    String levelInfo = intent.getStringExtra("protector");
                    adapter.xmppRequestGetProtectInfo(level,levelInfo);
                } else if (action.equals(Events.ACTION_REQUEST_GET_PROTECTOR_LIST)) {
                    String level = intent.getStringExtra("jid");
                    adapter.xmppRequestProtectorList(level);
                } else if (action.equals(Events.ACTION_REQUEST_GET_MY_PROTECT_USER_LIST)) {
                    adapter.xmppRequestGetMyProtectUserList();
                } else if (action.equals(Events.ACTION_REQUEST_UPGRADE_PROTECT_LEVEL)) {
                    String id = intent.getStringExtra("id");
                    String jid = intent.getStringExtra("jid");
                    adapter.xmppRequestUpgradeProtectLevel(id,jid);
                } else if (action.equals(Events.ACTION_REQUEST_LIKE_PEOPLE_OF_LOOK)) {
                    String start = intent.getStringExtra("start");
                    String count = intent.getStringExtra("end");
                    String gender = intent.getStringExtra("sex");
                    adapter.xmppRequestLikePeople(start,count,gender);
                } else if (action.equals(Events.ACTION_REQUEST_NEW_PEOPLE)) {
                    String start = intent.getStringExtra("start");
                    String count = intent.getStringExtra("end");
                    String gender = intent.getStringExtra("sex");
                    adapter.xmppRequestNewPeople(start,count,gender);
                } else if (action.equals(Events.ACTION_REQUEST_NEW_PEOPLE)) {
                    String jid = intent.getStringExtra("jid");
                    adapter.xmppRequestMyAttentionSetting(jid);
                } else if (action.equals(Events.ACTION_REQUEST_SETTING_MY_ATTENTION)) {
                  AttentionSetting setting = (AttentionSetting) intent.getSerializableExtra("myAttention");
                    String one = setting.getOnlineAttentionStr();
                    String two = setting.getWordSignAttentionStr();
                    String three = setting.getAudioSignAttentionStr();
                    String four = setting.getPhotosAttentionStr();
                    String jid = intent.getStringExtra("jid");
                    adapter.xmppRequestSettingMyAttention(one,two,three,four,jid);
                } else if (action.equals(Events.ACTION_REQUEST_MY_ATTENTION)) {
                    String jid = intent.getStringExtra("jid");
                    adapter.xmppRequestMyAttentionSetting(jid);
                } else if (action.equals(Events.ACTION_REQUEST_SINCERITY_STONE_USER_LIST)) {
                    adapter.xmppRequestSincerityStoneUserList();
                } else if (action.equals(Events.ACTION_REQUEST_SINCERITY_STONE_INFO)) {
                    adapter.xmppRequestSincerityStone(intent.getStringExtra("jid"));
                } else if (action.equals(Events.ACTION_REQUEST_MARRY_PROPS_LIST)) {
                    adapter.xmppRequestMarryPropsList();
                } else if (action.equals(Events.ACTION_REQUEST_PROPOSE)) {
                    String jid = intent.getStringExtra("jid");
                    String pronId = intent.getStringExtra("style");
                    String dressId = intent.getStringExtra("dress");
                    String ringId = intent.getStringExtra("ring");
                    String bgId = intent.getStringExtra("background");
                    String buyGoodsId = intent.getStringExtra("giftId");
                    adapter.xmppRequestPropose(jid,pronId,dressId,ringId,bgId,buyGoodsId);
                } else if (action.equals(Events.ACTION_REQUEST_PROPOSE_DETAIL)) {
                    String jid = intent.getStringExtra("jid");
                    String marJid = intent.getStringExtra("marJid");
                    adapter.xmppRequestProposeDetail(jid,marJid);
                } else if (action.equals(Events.ACTION_REQUEST_RESPONSE_PROPOSE)) {
                    String jid = intent.getStringExtra("jid");
                    String result = intent.getStringExtra("answer");
                    String content = intent.getStringExtra("txt");
                    String audios = intent.getStringExtra("voice");
                    adapter.xmppRequestReponsePropose(jid,result,content,audios);
                } else if (action.equals(Events.ACTION_REQUEST_WEDDING_CER_INFO)) {
                    String jid = intent.getStringExtra("jid");
                    adapter.xmppRequestWeddingCerInfo(jid);
                } else if (action.equals(Events.ACTION_REQUEST_INVITATION_INFO)) {
                    adapter.xmppRequestInvitationInfo();
                } else if (action.equals(Events.ACTION_REQUEST_BUY_INVITATION)) {
                    int id = intent.getIntExtra("invitationid",0);
                    String marryId = intent.getStringExtra("marryId");
                    adapter.xmppRequestBuyInvitation(id,marryId);
                } else if (action.equals(Events.ACTION_REQUEST_SUBMIT_WEDDING_CER_INFO)) {
                    String words = intent.getStringExtra("txt");
                    String audios = intent.getStringExtra("voice");
                    String date = intent.getStringExtra("date");
                    int timeId = intent.getIntExtra("timeId",0);
                    String marryId = intent.getStringExtra("marryId");
                    String famous = intent.getStringExtra("specialfav");
                    String noPeople = intent.getStringExtra("famous");
                    String orgId = intent.getStringExtra("orgmembers");
                    User manUser = (User) intent.getSerializableExtra("man");
                    User featureUser = (User) intent.getSerializableExtra("woman");
                    final String startTime = intent.getStringExtra("starttime");
                    ArrayList guers = (ArrayList) intent.getSerializableExtra("users");
                    adapter.xmppRequestSubmitWeddingCer(words,audios,date,timeId,guers,famous,noPeople,orgId,marryId,manUser,featureUser,startTime);
                } else if (action.equals(Events.ACTION_REQUEST_INVITE_GUESTS)) {
                    ArrayList guers = (ArrayList) intent.getSerializableExtra("users");
                    String marryId = intent.getStringExtra("marryId");
                    String famous = intent.getStringExtra("specialfav");
                    String noPeople = intent.getStringExtra("famous");
                    String orgId = intent.getStringExtra("orgmembers");
                    adapter.xmppRequestInviteGuests(guers,famous,noPeople,orgId,marryId);
                } else if (action.equals(Events.ACTION_REQUEST_FAST_INVITE_DATA)) {
                    adapter.xmppRequestFastInviteData();
                } else if (action.equals(Events.ACTION_REQUEST_LOOK_OVER_INVICATION)) {
                    final String marryId = intent.getStringExtra("marryId");
                    if (!TextUtils.isEmpty(marryId)){
                        adapter.xmppRequestLookOverInvication(marryId);
                    }
                } else if (action.equals(Events.ACTION_REQUEST_MARRY_INFO)) {
                    String jid = intent.getStringExtra("jid");
                    boolean myself = intent.getBooleanExtra("isMyHome",false);
                    adapter.xmppRequestMarryInfo(jid,myself);
                } else if (action.equals(Events.ACTION_REQUEST_LOVE_HOME_INFO)) {
                    String start = intent.getStringExtra("start");
                    String count = intent.getStringExtra("count");
                    adapter.xmppRequestLoveHomeInfo(start,count);
                } else if (action.equals(Events.ACTION_REQUEST_SEND_LOVE_MSG)) {
                    String text = intent.getStringExtra("txt");
                    String image = intent.getStringExtra("pic");
                    String audio = intent.getStringExtra("audio");
                    String audioLen = intent.getStringExtra("timelen");
                    adapter.xmppRequestSendLoveMsg(text,image,audio,audioLen);
                } else if (action.equals(Events.ACTION_REQUEST_DIVORCE)) {
                    String marryId = intent.getStringExtra("marryId");
                    boolean isForcedDivorce = intent.getBooleanExtra("isForcedDivorce", false);
                    adapter.xmppRequestDivorce(marryId,isForcedDivorce);
                } else if (action.equals(Events.ACTION_REQUEST_JOIN_WEDDING)) {
                    String marryId = intent.getStringExtra("marryId");
                    adapter.xmppRequestJoinWedding(marryId);
                } else if (action.equals(Events.ACTION_REQUEST_SEND_WEDDING_CHAT_MSG)) {
                    String type = intent.getStringExtra("msgType");
                    String text = intent.getStringExtra("body");
                    String jid = intent.getStringExtra("atUserJid");
                    String marryId = intent.getStringExtra("marryId");
                    adapter.xmppRequestSendWeddingChatMsg(type,text,jid,marryId);
                } else if (action.equals(Events.ACTION_REQUEST_SEND_WEDDING_CHAT_VOICE_MSG)) {
                    String type = intent.getStringExtra("msgType");
                    String text = intent.getStringExtra("body");
                    String jid = intent.getStringExtra("atUserJid");
                    String marryId = intent.getStringExtra("marryId");
                    String fileId = intent.getStringExtra("fileId");
                    String audioLen = intent.getStringExtra("voiceLen");
                    adapter.xmppRequestSendWeddingChatVoiceMsg(type,text,jid,marryId,fileId,audioLen);
                } else if (action.equals(Events.ACTION_REQUEST_EXIT_WEDDING)) {
                    String marryId = intent.getStringExtra("marryId");
                    adapter.xmppRequestExitWedding(marryId);
                } else if (action.equals(Events.ACTION_REQUEST_WEDDING_YES_I_DO)) {
                    String husbandAnswer = intent.getStringExtra("husband_answer");
                    String wifeAnswer = intent.getStringExtra("wife_answer");
                    boolean isHusban = intent.getBooleanExtra("isHusband",false);
                    String marryId = intent.getStringExtra("marryId");
                    adapter.xmppRequestSetWeddingYesIDo(husbandAnswer,wifeAnswer,isHusban,marryId);
                } else if (action.equals(Events.ACTION_REQUEST_WEDDING_SEND_GIFT_FOR_HUSBAND_AND_WIFE)) {
                    String giftName = intent.getStringExtra("giftName");
                    String marryId = intent.getStringExtra("marryId");
                    String isAllSide = intent.getBooleanExtra("isAllSide",true) ? "true" : "false";
                    adapter.xmppRequestSendWeddingGiftForHusbandAndWife(giftName,marryId,isAllSide);
                } else if (action.equals(Events.ACTION_REQUEST_WEDDING_TAKE_RED_PACKET_AND_SUGAR)) {
                    String goods_id = intent.getStringExtra("giftName");
                    String rianId = intent.getStringExtra("rianId");
                    String marryId = intent.getStringExtra("marryId");
                    adapter.xmppRequestTakeWeddingRedPacketAndSugar(goods_id,rianId,marryId);
                } else if (action.equals(Events.ACTION_REQUEST_WEDDING_SEND_GIFT_FOR_GUEST)) {
                    String giftName = intent.getStringExtra("giftName");
                    String isAllSide = intent.getStringExtra("marryId");
                    adapter.xmppRequestSendWeddingGiftForGuest(giftName,isAllSide);
                } else if (action.equals(Events.ACTION_REQUEST_WEDDING_CHANGE_RING)) {
                    String chainId = intent.getStringExtra("ringId");
                    String jid = intent.getStringExtra("toJid");
                    String role = intent.getStringExtra("toRole");
                    adapter.xmppRequestWeddingChangeRing(chainId,jid,role);
                } else if (action.equals(Events.ACTION_REQUEST_WEDDING_HISTORY_MSG)) {
                    String minMsgId = intent.getStringExtra("minMsgId");
                    String count = intent.getStringExtra("count");
                    String roomId = intent.getStringExtra("marryId");
                    String types = intent.getStringExtra("msgType");
                    adapter.xmppRequestWeddingHistoryMsg(minMsgId,count,roomId,types);
                } else if (action.equals(Events.ACTION_REQUEST_WEDDING_GIFT_INFO)) {
                    String roomId = intent.getStringExtra("marryId");
                    adapter.xmppRequestWeddingGiftInfo(roomId);
                } else if (action.equals(Events.ACTION_REQUEST_MARRY_STATUS)) {
                    String roomId = intent.getStringExtra("marryId");
                    adapter.xmppRequestMarryStatus(roomId);
                } else if (action.equals(Events.ACTION_REQUEST_GET_INVICATION)) {
                    String roomId = intent.getStringExtra("marryId");
                    adapter.xmppRequestGetInvication(roomId);
                } else if (action.equals(Events.ACTION_REQUEST_RESPONSE_DIVORCE)) {
                    String roomId = intent.getStringExtra("marryId");
                    String answer = intent.getStringExtra("yesOrNo");
                    try {
                        adapter.xmppRequestResponseDivirce(roomId,answer);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else if (action.equals(Events.ACTION_REQUEST_WEDDING_MEILI)) {
                    String roomId = intent.getStringExtra("marryId");
                    adapter.xmppRequestWeddingMeiLi(roomId);
                } else if (action.equals(Events.ACTION_REQUEST_RESET_WEDDING_ACTION)) {
                    String giftName = intent.getStringExtra("giftName");
                    String marryId = intent.getStringExtra("marryId");
                    boolean isGuest = intent.getBooleanExtra("isGuest",false);
                    adapter.xmppRequestResetWeddingAction(giftName,isGuest,marryId);
                } else if (action.equals(Events.ACTION_REQUEST_CANCEL_RESPONSE_DIVORCE)) {
                    String marryId = intent.getStringExtra("marryId");
                    adapter.xmppRequestCancelDivorce(marryId);
                } else if (action.equals(Events.ACTION_REQUEST_WEDDING_GIFT_LIST)) {
                    String marryId = intent.getStringExtra("marryId");
                    adapter.xmppRequestWeddingGiftList(marryId);
                } else if (action.equals(Events.ACTION_REQUEST_GIFT_RANK)) {
                    String marryId = intent.getStringExtra("marryId");
                    adapter.xmppRequestWeddingGiftRank(marryId);
                } else if (action.equals(Events.ACTION_REQUEST_WEDDING_SUGAR_AND_RED_NUM)) {
                    String marryId = intent.getStringExtra("marryId");
                    adapter.xmppRequestWeddingSugarAndRedNum(marryId);
                } else if (action.equals(Events.ACTION_REQUEST_GET_VERIFICATION)) {
                    TalreraService.this.requestVerificationImage();
                } else if (action.equals(Events.ACTION_REQUEST_CHECK_VERIFICATION)) {
                    String email = intent.getStringExtra("email");
                    String verification = intent.getStringExtra("verification");
                    TalreraService.this.checkVerification(email, verification);
                } else if (action.equals(Events.ACTION_REQUEST_INVATE_USER_TO_ORGANIZATION)) {
                    String jid = intent.getStringExtra("jid");
                    adapter.xmppRequestInvateUserToOrg(jid);
                } else if (action.equals(Events.ACTION_REQUEST_LOGIN_AWARD)) {
                    adapter.xmppRequestGetLoginAward();
                } else if (action.equals(Events.ACTION_REQUEST_JOIN_WEDDING_PAO_MA_DENG)) {
                    String marryId = intent.getStringExtra("marryId");
                    adapter.xmppRequestJoinWeddingPaoMaDeng(marryId);
                }else if(Events.ACTION_REQUEST_GET_RECOMMEND_ORG.equals(action)){
                    adapter.onJxaGetRecommendOrgResult();
                }else if(Events.ACTION_REQUEST_SEARCH_ORG.equals(action)){
                    String keyword = intent.getStringExtra("keyword");
                    String start = intent.getStringExtra("start");
                    String end = intent.getStringExtra("end");
                    adapter.onJxaGetSearchOrgResult(keyword,start,end);
                }else if(Events.ACTION_REQUEST_K_GET_RANK_DETAILS.equals(action)){
                    String start = intent.getStringExtra("start");
                    String count = intent.getStringExtra("end");
                    adapter.onJxaGetKgeRankResult(start,count);
                }else if(Events.ACTION_REQUEST_K_GE_PERSONAL_DETAILS.equals(action)){
                    String id = intent.getStringExtra("jid");
                    String start = intent.getStringExtra("start");
                    String count = intent.getStringExtra("count");
                    adapter.onJxaGetKgePersonalResult(id,start,count);
                }else if(Events.ACTION_REQUEST_SETTING_WEDDING_GREETING.equals(action)){
                    String roomId = intent.getStringExtra("marryId");
                    String content = intent.getStringExtra("content");
                    adapter.xmppSetMarriageHeCi(roomId,content);
                }else if(Events.ACTION_REQUEST_WEDDING_GREETING_PRICE.equals(action)){
                    String roomId = intent.getStringExtra("marryId");
                    adapter.xmppRequestWeddingGreetingPrice(roomId);
                }else if(Events.ACTION_REQUEST_INIT_SECRETARY.equals(action)){
                    initSecretary();
                }else if(Events.ACTIONI_REQUEST_RANK_DATA.equals(action)){
                    String start=intent.getStringExtra("start");
                    String length=intent.getStringExtra("end");
                    RankData data=(RankData) intent.getSerializableExtra("data");
                    adapter.xmppGetRankData(data,start,length);
                }else if(Events.ACTION_REQUEST_TO_GET_HOME_DATA.equals(action)){
                    adapter.xmppGetHomeData();
                }else if(Events.ACTIONI_REQUEST_CHAT_SEND_FREE_FLOWER.equals(action)){
                    final String jid=intent.getStringExtra("jid");
                    final String traceId=intent.getStringExtra("id");
                    sendFreeGift(jid,traceId);
                }else if(Events.ACTION_REQUEST_TO_GET_VAUTH_LIST.equals(action)){
                    String start = intent.getStringExtra("start");
                    String count = intent.getStringExtra("count");
                    adapter.xmppGetVauthList("",start,count);
                }else if(Events.ACTION_REQUEST_TO_GET_INTERESTED_LIST.equals(action)){
                    String sex = intent.getStringExtra("sex");
                    String start = intent.getStringExtra("start");
                    String count = intent.getStringExtra("count");
                    adapter.xmppGetInterestedList(sex,start,count);
                }else if(Events.ACTION_REQUEST_TO_GET_HELP_VIDEO.equals(action)){
                    adapter.xmppGetHelpVideo();
                }else if(Events.ACTION_REQUEST_TO_GET_RECOMMEND_DATA.equals(action)){
                    adapter.xmppGetRecommendData();
                }else if(Events.ACTION_REQUEST_TO_GET_DUIMIAN_F1_DATA.equals(action)){
                    String start = intent.getStringExtra("start");
                    String count = intent.getStringExtra("count");
                    adapter.xmppGetDuimianListF1(start,count);
                }else if(Events.ACTION_REQUEST_TO_GET_SPEED_PASSION_LIST.equals(action)){
                    String start = intent.getStringExtra("start");
                    String count = intent.getStringExtra("count");
                    adapter.xmppGetSpeedPassionList(start,count);
                }else if(Events.ACTION_REQUEST_TO_GET_LAST_WEEK_TOTAL_MILEAGE_LIST.equals(action)){
                    String time = intent.getStringExtra("timeline");
                    adapter.xmppGetLastWeekTotalMileageList(time);
                }else if(Events.ACTION_REQUEST_TO_UPGRADE_CAR.equals(action)){
                    String id = intent.getStringExtra("sadid");
                    String level = intent.getStringExtra("level");
                    adapter.xmppUpgradeCar(id,level);
                }else if(Events.ACTION_REQUEST_TO_SET_SUBSCRIBE_CAR_NOTICE.equals(action)){
                    adapter.xmppSubscribeCarNotice();
                }else if(Events.ACTION_REQUEST_TO_SET_UNSUBSCRIBE_CAR_NOTICE.equals(action)){
                    adapter.xmppUnsubscribeCarNotice();
                }else if(Events.ACTION_REQUEST_TO_USER_CAR_CHANGE_NOTICE.equals(action)){
                    adapter.xmppUserCarChangeNotice();
                }else if(Events.ACTION_REQUEST_TO_SET_CAR_ADD_OIL.equals(action)){
                    String oil = intent.getStringExtra("gastype");
                    adapter.xmppCarAddOil(oil);
                }else if(Events.ACTION_REQUEST_TO_SET_DEFAULT_SCENE.equals(action)){
                    String id = intent.getStringExtra("sencesid");
                    adapter.xmppSetDefaultScene(id);
                }else if(Events.ACTION_REQUEST_TO_BUY_SCENE.equals(action)){
                    String buyId = intent.getStringExtra("sencesid");
                    adapter.xmppBuyScene(buyId);
                }else if(Events.ACTION_REQUEST_TO_USE_SKILL.equals(action)){
                    String skillId = intent.getStringExtra("skid");
                    String user = intent.getStringExtra("touser");
                    String orgId = intent.getStringExtra("orgid");
                    if(TextUtils.isEmpty(orgId)){
                        orgId = "0";
                    }
                    adapter.xmppUseSkill(skillId, user, orgId);
                }else if(Events.ACTION_REQUEST_TO_PRAISE_APP.equals(action)){
                    adapter.xmppTopraiseApp();
                }else if(action.equals(Events.ACTION_REQUEST_ROBOT_CHAT)){
                    adapter.xmppRobotChat();
                }else if(action.equals("talrera_molove_cn_notify_ui_upload_avatar_success")){
                    String largeAvatar = intent.getStringExtra("largeAvatar");
                    String smallAvatar = intent.getStringExtra("smallAvatar");
                    String picIndex = intent.getStringExtra("picIndex");
                    adapter.xmppUploadAvatar(largeAvatar,smallAvatar,picIndex);
                }else if (action.equals(Events.ACTION_REQUEST_TO_CLOSEACCOUNT)) {
                    adapter.xmppCloseAccount();
                }else if (action.equals(Events.NOTIFY_UI_SHAKE_ENTER_CHAT)) {
                    adapter.xmppShakeGetChatbar();
                }else if (action.equals(Events.NOTIFY_UI_EXIT_CHATBAR)) {
                    String chatId = intent.getStringExtra("barid");
                    adapter.xmppExitChatbar(chatId);
                }else if (action.equals(Events.ACTION_REQUEST_TO_GET_CHATBAR_LIST)) {
                    String label = intent.getStringExtra("tag_id");
                    String start = intent.getStringExtra("start");
                    String count = intent.getStringExtra("count");
                    if(TextUtils.isEmpty(label)){
                        label = "0";
                    }
                    adapter.xmppGetChatbarList(label,start,count);
                }else if (action.equals(Events.ACTION_REQUEST_TO_GET_CHATBAR_MSG_LIST)) {
                    String chatId = intent.getStringExtra("bar_id");
                    String start = intent.getStringExtra("start");
                    int count = intent.getIntExtra("count",10);
                    adapter.xmppGetChatbarMsgList(chatId,start,count+"");
                }else if (action.equals(Events.ACTION_REQUEST_TO_SEND_CHATBAR_MSG)) {
                    Message msg = (Message) intent.getSerializableExtra("msg");
                    sendChatMessage(msg);
                }else if (action.equals(Events.ACTION_REQUEST_TO_CLICK_ENTER_CHATBAR)) {
                    String chatId = intent.getStringExtra("barid");
                    adapter.xmppClickEnterChatbar(chatId);
                }else if (action.equals(Events.ACTION_REQUEST_TO_GET_CHATBAR_ENTER_USER_LIST)) {
                    String barId = intent.getStringExtra("bar_id");
                    String start = intent.getStringExtra("start");
                    adapter.xmppGetChatbarEnterUsers(barId,start);
                }else if (action.equals(Events.ACTION_REQUEST_TO_GET_SHARE_MSG)) {
                    String roomId = intent.getStringExtra("bar_id");
                    adapter.xmppGetShareMsgConfig(roomId);
                }else if (action.equals(Events.ACTION_REQUEST_TO_GET_CHATBAR_AD_INFO)) {
                    adapter.xmppGetChatbarAd();
                }else if (action.equals(Events.ACTION_REQUEST_TO_REPORT_CHATBAR)) {
                    String baridSter = intent.getStringExtra("bar_id");
                    String address = intent.getStringExtra("reason");
                    String type = intent.getStringExtra("type");
                    adapter.xmppReportChatbar(baridSter,address,type);
                }else if (action.equals(Events.ACTION_REQUEST_TO_USE_INTERACT_SKILL)) {
                    String user = intent.getStringExtra("user");
                    String skillId = intent.getStringExtra("skillid");
                    String barid = intent.getStringExtra("barid");
                    adapter.xmppUseInteractSkill(user,skillId,barid);
                }else if (action.equals(Events.ACTION_REQUEST_TO_KICKOUT)) {
                    String username = intent.getStringExtra("username");
                    String barid = intent.getStringExtra("barid");
                    adapter.xmppKickout(username,barid);
                }else if(action.equals(Events.ACTION_REQUEST_ORGANIZATION_FREE_HONGBAO_TIME)){
                    adapter.xmppFreeHongbaoTime();
                }else if(action.equals(Events.ACTION_REQUEST_MY_VCARD_INFO)){
                    resetState();
                }

            }
        }
    };
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            TalreraService.this.scanAndUploadLbsInfo();
        }
    };

	abstract class BackgroundTask extends AsyncTask<Void, Void, Void> {

		TalreraService service;

		/**
		 * Subclasses must override this. Reaching the base version throws AbstractMethodError.
		 */
		protected Void doInBackground(Void... params) {
			throw new AbstractMethodError();
		}
	}

    Handler uiHandler = new Handler();
    private Vector<LeftMenuCallBack> leftMenuCallBacks = new Vector<LeftMenuCallBack>();
    private BroadcastReceiver leftMenuReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Events.NOTIFY_UI_RECEIVE_SYSTEM_MESSAGE)) {
                Enumeration<LeftMenuCallBack> callBacks = leftMenuCallBacks.elements();
                while (callBacks.hasMoreElements()) {
                    callBacks.nextElement().NOTIFY_UI_RECEIVE_SYSTEM_MESSAGE();
                }
            } else if (action.equals(Events.NOTIFY_UI_RECEIVE_LEAVE_MESSAGE)) {
                Enumeration<LeftMenuCallBack> callBacks = leftMenuCallBacks.elements();
                while (callBacks.hasMoreElements()) {
                    callBacks.nextElement().NOTIFY_UI_RECEIVE_LEAVE_MESSAGE();
                }
            } else if (action.equals(Events.NOTIFY_UI_RECEIVE_FAVOTITE_MESSAGE)
                    || action.equals(Events.NOTIFY_UI_GET_DELETE_FAVORITE_RESULT)
                    || action.equals(Events.NOTIFY_UI_THE_DELETE_TO_ME_FAVORITE_SUCCESS)) {
                Enumeration<LeftMenuCallBack> callBacks = leftMenuCallBacks.elements();
                while (callBacks.hasMoreElements()) {
                    callBacks.nextElement().NOTIFY_UI_RECEIVE_NEW_MESSAGE();
                }
            } else if (action.equals(Events.NOTIFY_UI_RECEIVE_SECRETARY_NEW_MESSAGE)) {
                Enumeration<LeftMenuCallBack> callBacks = leftMenuCallBacks.elements();
                while (callBacks.hasMoreElements()) {
                    callBacks.nextElement().NOTIFY_UI_RECEIVE_SECRETARY_NEW_MESSAGE();
                }
            } else if (action.equals(Events.NOTIFY_UI_RECEIVE_NEW_MESSAGE)
                    || action.equals(Events.ACTION_NOTIFY_GIFT_RECEIVE_REQUEST)) {
                Enumeration<LeftMenuCallBack> callBacks = leftMenuCallBacks.elements();
                while (callBacks.hasMoreElements()) {
                    callBacks.nextElement().NOTIFY_UI_RECEIVE_NEW_MESSAGE();
                }
            } else if (action.equals(Events.NOTIFY_UI_NEW_INVITING_REQUEST_ARRIVED)) {
                Enumeration<LeftMenuCallBack> callBacks = leftMenuCallBacks.elements();
                while (callBacks.hasMoreElements()) {
                    callBacks.nextElement().NOTIFY_UI_NEW_INVITING_REQUEST_ARRIVED();
                }
            } else if (action.equals(Events.NOTIFY_UI_NEW_INVITING_REQUEST_REMOVED)) {
                Enumeration<LeftMenuCallBack> callBacks = leftMenuCallBacks.elements();
                while (callBacks.hasMoreElements()) {
                    callBacks.nextElement().NOTIFY_UI_NEW_INVITING_REQUEST_REMOVED();
                }
            } else if (action.equals(Events.NOTIFY_UI_GET_MY_INFOMATION)) {
                Enumeration<LeftMenuCallBack> callBacks = leftMenuCallBacks.elements();
                while (callBacks.hasMoreElements()) {
                    callBacks.nextElement().NOTIFY_UI_GET_MY_INFOMATION();
                }
            } else if (action.equals(Events.ACTION_REQUEST_UPLOAD_MY_INFOMATION)) {
                Enumeration<LeftMenuCallBack> callBacks = leftMenuCallBacks.elements();
                while (callBacks.hasMoreElements()) {
                    callBacks.nextElement().ACTION_REQUEST_UPLOAD_MY_INFOMATION();
                }
            } else if (action.equals(Events.ACTION_TAKEOFF_GOLD)) {
                Enumeration<LeftMenuCallBack> callBacks = leftMenuCallBacks.elements();
                while (callBacks.hasMoreElements()) {
                    callBacks.nextElement().ACTION_TAKEOFF_GOLD();
                }
            } else if (action.equals(Events.ACTION_PAGE_OPENED)) {
            } else if (action.equals(Events.NOTIFY_UI_GET_TASKCOMPLETE_RESULT)) {
                Enumeration<LeftMenuCallBack> callBacks = leftMenuCallBacks.elements();
                while (callBacks.hasMoreElements()) {
                    callBacks.nextElement().NOTIFY_UI_GET_TASKCOMPLETE_RESULT();
                }
            } else if (action.equals(Events.NOTIFY_UI_RECEIVE_HYDRANGEA_BALL)) {
                Enumeration<LeftMenuCallBack> callBacks = leftMenuCallBacks.elements();
                while (callBacks.hasMoreElements()) {
                    callBacks.nextElement().NOTIFY_UI_RECEIVE_HYDRANGEA_BALL();
                }
                ALXmppEvent event = new ALXmppEvent(ALXmppEventType.SHOW_NEW_BALL_MESSAGE);
                EventBus.getDefault().post(event);
            } else if (action.equals(Events.NOTIFY_UI_RECEIVE_HYDRANGEA_BALL_MSG)) {
                Enumeration<LeftMenuCallBack> callBacks = leftMenuCallBacks.elements();
                while (callBacks.hasMoreElements()) {
                    callBacks.nextElement().NOTIFY_UI_RECEIVE_HYDRANGEA_BALL_MSG();
                }
            } else if (action.equals(Events.NOTIFY_UI_HYDRANGEA_BALL_IS_PICK_UP_MSG)) {
                Enumeration<LeftMenuCallBack> callBacks = leftMenuCallBacks.elements();
                while (callBacks.hasMoreElements()) {
                    callBacks.nextElement().NOTIFY_UI_HYDRANGEA_BALL_IS_PICK_UP_MSG();
                }
            } else if (action.equals(Events.NOTIFY_UI_THE_APPRENTICE_BEG_COUNT_RECEIVED)) {
                Enumeration<LeftMenuCallBack> callBacks = leftMenuCallBacks.elements();
                while (callBacks.hasMoreElements()) {
                    callBacks.nextElement().NOTIFY_UI_THE_APPRENTICE_BEG_COUNT_RECEIVED();
                }
            } else if (action.equals(Events.NOTIFY_UI_ORGANIZATION_INFOR)) {
                Enumeration<LeftMenuCallBack> callBacks = leftMenuCallBacks.elements();
                while (callBacks.hasMoreElements()) {
                    callBacks.nextElement().NOTIFY_UI_ORGANIZATION_INFOR();
                }
            }
        }
    };
    private BroadcastReceiver plazaReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                if (action.equals(Events.ACTION_PLAZA_TWEETLIST_REQ)) {
                    int lastId = intent.getIntExtra("lastid", -1);
                    int count = intent.getIntExtra("count", 80);
                    int reqType = intent.getIntExtra("reqtype", 0);
                    String group = intent.getStringExtra("group");
                    adapter.tweetlist(lastId, count, reqType, group, null);
                } else if (action.equals(Events.ACTION_PLAZA_PUBLISH_REQ)) {
                    boolean isTop = intent.getBooleanExtra("istop", false);
                    String color = intent.getStringExtra("color");
                    ArrayList<String> jids = intent.getStringArrayListExtra("jids");
                    String body = intent.getStringExtra("body");
                    intent.getStringExtra("type");
                    MagicReq magicReq = (MagicReq) intent.getSerializableExtra("mMagicReq");
                    String group = intent.getStringExtra("group");
                    TrueWordAsk trueWordAsk = (TrueWordAsk) intent.getSerializableExtra("mTrueWordAsk");
                    TruwWordAnswer trueWordAnswer = (TruwWordAnswer) intent.getSerializableExtra("mTruwWordAnswer");
                    TweetGame tweetGame = (TweetGame) intent.getSerializableExtra("mTweetGame");
                    String voice = intent.getStringExtra("voice");
                    String len = intent.getStringExtra("len");
                    String org = intent.getStringExtra("org");
                    boolean isOrgNormalVoice = intent.getBooleanExtra("isOrgNormalVoice", true);
                    adapter.publish(isTop, color, jids, body, magicReq, group, trueWordAsk, trueWordAnswer,
                            tweetGame, voice, len, org, isOrgNormalVoice);
                }
            }
        }
    };

    private ArrayList<Message> pendingDialogMessages = new ArrayList<Message>();
    private static boolean chatRoomEnterRequested = false;
    private BroadcastReceiver wifiScanReceiver;

    public synchronized static void clearAllRemainTweetForViewOrg() {
        try {
            view_org_tweets.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean clearingRemainTweets = false;
    public static void clearRemainTweet(){
    	// The flag makes a call that arrives while trimming is under way return without doing
    	// anything.
    	if(!clearingRemainTweets){ 
    		clearingRemainTweets =true;
    		// Trimming starts only above PLAZACOUNT and then keeps PLAZACOUNT/2 from the tail.
    		// With 25 tweets and PLAZACOUNT 20, 15 are removed and 10 stay.
    		if(tweets.size() - PLAZACOUNT>0){
    			int count = tweets.size() - PLAZACOUNT/2;
	    		for(int i=0;i<count;i++){
	    			try {
	    				tweets.remove(0);
	    				// lastid follows the id of whatever tweet is now first. If the list
	    				// empties, lastid keeps its old value.
	    				if(tweets.size()>0 && tweets.get(0)!=null)
	    					lastid = (int) tweets.get(0).getId();
					} catch (Exception e) {
						// Any exception stops the trimming loop, so the remaining tweets stay in
						// place instead of the call failing.
						Log.e("clearRemainTweet","数组越界了");
						break;
					}
	    		}
    		}
    		clearingRemainTweets =false;
    	}
    }

    private static boolean clearingOrgRemainTweets = false;
    public static void clearRemainTweetForOrg(){
    	if(!clearingOrgRemainTweets){ 
    		clearingOrgRemainTweets =true;
    		// This is the same keep-half rule as for tweets. Here there is no catch, so an
    		// exception leaves clearingOrgRemainTweets set to true.
    		if(org_tweets.size() - PLAZACOUNT>0){
	    		int count = org_tweets.size() - PLAZACOUNT/2;
	    		for(int i=0;i<count;i++){
	    			org_tweets.remove(0);
	    			//order tweets的话，lastid 要修改
	    			if(org_tweets.size()>0)
	    			org_lastid = (int) org_tweets.get(0).getId();
	    		}
    		}
    		clearingOrgRemainTweets =false;
    	}
    }

    public static synchronized void handleUIEnterChatRoomRequest(int type, String roomname, String jid, String location) {
        // The cancel flag is reset even when there is no adapter and no request is sent.
        App.isUICancelEnterChatroomRequest = false;
        if (adapter == null) return;
        chatRoomEnterRequested = true;

        autoAccept = false;

        // Only types 0 to 3 send a request. Any other type still sets both flags.
        switch (type) {
            case 0:
                adapter.xmppEnterChatRoom(roomname, null, location, null, false);
                break;
            case 1:
                adapter.xmppEnterChatRoom(null, jid, null, null, false);
                break;
            case 2:
                adapter.xmppEnterChatRoom(null, null, null, "1", false);
                break;
            case 3:
                adapter.xmppEnterChatRoom(roomname, jid, null, null, false);
                break;
        }
    }

    public static void handlerUIEnterChatRoomRequestWithJid(String jid) {
        if (adapter == null) return;
        chatRoomEnterRequested = true;
        adapter.enterChatRoomWithJid(jid);
    }

    public static void handlerUIEnterChatRoomRequestWithJidInFastDatingMode(String jid) {
        if (adapter == null) return;
        chatRoomEnterRequested = true;
        adapter.enterChatRoomWithJid(jid, true);
    }

    public static ALXmppEventHandler getXmppEventHandler() {
        return xmppEventHandler;
    }

    public static boolean isOnForeground() {
        // activityManager must be set before this is called. Only the top task is checked.
        List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(1);
        if (taskInfo == null) return false;
        if ((taskInfo != null && taskInfo.size() > 0)) {
            try {
                if (appPackageName.equals(taskInfo.get(0).baseActivity.getPackageName())) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Returns the base intent of the first of up to 10 recent tasks that is in this package or
     * matches the running task's id. Returns null when none of the top 5 running tasks belongs to
     * this package.
     */
    public static Intent getLastActivity() {

        int currentID = -1;

        List<ActivityManager.RecentTaskInfo> recent = activityManager.getRecentTasks(10, 0);
        List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(5);

        if ((taskInfo != null && taskInfo.size() > 0)) {
            if (taskInfo != null && taskInfo.size() > 0) {
                for (int i = 0; i < taskInfo.size(); i++) {
                    try {
                        if (appPackageName.equals(taskInfo.get(i).baseActivity.getPackageName())) {
                            currentID = taskInfo.get(i).id;
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        if (currentID != -1) {
            if (recent != null && recent.size() > 0) {
                for (int i = 0; i < recent.size(); i++) {
                    if (recent.get(i).baseIntent.getComponent().getPackageName().equals(appPackageName)) return recent.get(i).baseIntent;
                    if (recent.get(i).id == currentID) return recent.get(i).baseIntent;
                }
            }
        }
        return null;
    }

    private void notifyActivitiesGenderChanged() {
        // The size is read once, so activities added during the loop are not notified.
        int size = App.myActivities.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                BaseActivity activity = App.myActivities.get(i);
                if (activity != null) {
                    activity.onGetUserGender();
                }
            }
        }
    }

    private void scanAndUploadLbsInfo() {
        if (wifiManager != null) {
            try {
                // The receiver is unregistered first, so each scan is handled only once. If it is
                // not registered, the exception skips the upload.
                unregisterReceiver(wifiScanReceiver);
                List<ScanResult> results = wifiManager.getScanResults();
                if (results == null || results.size() <= 0) {
                    return;
                }
                int size = results.size();
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < size; i++) {
                    ScanResult info = results.get(i);
                    if (info != null) {
                        sb.append(info.BSSID);
                        sb.append(",");
                    }
                }
                // This drops the trailing comma, giving "a,b" from "a,b,". If every result is
                // null, the buffer is empty and the exception skips the upload.
                sb.deleteCharAt(sb.length() - 1);
                wifiBssid = sb.toString();
                uploadLbsInfo(App.getMyLat(), App.getMyLng(), getLac(), getCellid(), getCdmaLat(), getCdmaLng());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void cancelDatingTimeoutMessage() {
        // The pending timeout message is kept while any dating task remains.
        if (App.getMydatingTaskSize() <= 0) handler.removeMessages(10086);
    }
	
	// Registers the main receiver for every system and application action the service handles.
	private void registerActionReceiver() {
		IntentFilter intentf = new IntentFilter();

		intentf.addAction(Events.ACTION_STOP_APPLICATION);
		intentf.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
		intentf.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		intentf.addAction(Intent.ACTION_SCREEN_ON);
		intentf.addAction(Intent.ACTION_SCREEN_OFF);
		intentf.addAction(Intent.ACTION_LOCALE_CHANGED);
		intentf.addAction(Events.ACTION_REQUEST_SEND_MESSAGE);
		intentf.addAction(Events.ACTION_REQUEST_SEND_MESSAGE_RECEIPT);

		intentf.addAction(Events.ACTION_DOWNLOAD_ATTACHMENT);

		intentf.addAction(Events.ACTION_CONNECT_TO_XMPP_SERVER);
		intentf.addAction(Events.ACTION_UPLOAD_MY_PHONE_CONTACTS);
		intentf.addAction(Events.ACTION_SUBSCRIBE_PRESENCE);
		intentf.addAction(Events.ACTION_UNSUBSCRIBE_PRESENCE);

		intentf.addAction(Events.ACTION_REQUEST_LOGIN_WITH_CUSTOM_ACCOUNT);
		intentf.addAction(Events.ACTION_REQUEST_THE_LIST_OF_LOCAL_PEOPLE);
		intentf.addAction(Events.ACTION_REQUEST_ENTER_CHATROOM);
		intentf.addAction(Events.ACTION_REQUEST_EXIT_CHATROOM);
		intentf.addAction(Events.ACTION_REQUEST_FINISH_ALL_CHAT_TASK);
		intentf.addAction(Events.ACTION_REQUEST_THE_USER_LIST_OF_CURRENT_SCENE);
		intentf.addAction(Events.ACTION_REQUEST_THE_RESOURCE_OF_CURRENT_SCENE);
		intentf
				.addAction(Events.ACTION_REQUEST_THE_INFOMATION_OF_CURRENT_SCENE);
		intentf.addAction(Events.ACTION_REQUEST_GET_ALL_SCENE_INFOMATION);
		intentf.addAction(Events.ACTION_REQUEST_SET_NEW_DND_STATE);
		intentf.addAction(Events.ACTION_REQUEST_INVITE_USER_TO_CHAT);
		intentf.addAction(Events.ACTION_REQUEST_ACCEPT_INVITATION);
		intentf.addAction(Events.ACTION_REQUEST_CANCEL_INVITE_USER_TO_CHAT);
		intentf.addAction(Events.ACTION_REQUEST_REJECT_INVITATION);

		intentf.addAction(Events.ACTION_REQUEST_BIND_CUSTOM_ACCOUNT);
		intentf.addAction(Events.ACTION_REQUEST_CHECK_EMAIL_VALIDATION);
		intentf.addAction(Events.ACTION_REQUEST_UNBIND_CUSTOM_ACCOUNT);
		intentf.addAction(Events.ACTION_REQUEST_CHANGE_PASSWORD);
		intentf.addAction(Events.ACTION_REQUEST_REGISTER_NEW_ACCOUNT);
		intentf.addAction(Events.ACTION_REQUEST_UPLOAD_MY_INFOMATION);
		intentf.addAction(Events.ACTION_REQUEST_MY_ALL_DATE_RECORDS);
		intentf.addAction(Events.ACTION_REQUEST_DATE_DETAIL_WITH_SPECIFIED_USER);
		intentf.addAction(Events.ACTION_REQUEST_GET_USER_INFOMATION);
		intentf.addAction(Events.ACTION_REQUEST_KICKOUT_USER);
		intentf.addAction(Events.ACTION_REQUEST_SEND_FEEDBACK_MESSAGE);

		intentf.addAction(Events.ACTION_REQUEST_RECHARGE_PACKAGE_LIST);
		intentf.addAction(Events.ACTION_REQUEST_FREE_GOLD_PACKAGE_LIST);
		intentf.addAction(Events.ACTION_REQUEST_UPLOAD_RECHARGE_INFO);
		intentf.addAction(Events.ACTION_REQUEST_SUBMIT_RECHARGE_ORDER);
		intentf.addAction(Events.ACTION_REQUEST_CHECK_RECHARGE_STATUS);
		intentf.addAction(Events.ACTION_REQUEST_MY_CONSUMPTION_RECORDS);
		intentf.addAction(Events.ACTION_REQUEST_DELETE_MY_CONSUMPTION_RECORDS);
		intentf.addAction(Events.ACTION_REQUEST_GET_MY_PRIVILEGE_STATE);
		intentf.addAction(Events.ACTION_REQUEST_VIP_PACKAGE_LIST);
		intentf.addAction(Events.ACTION_REQUEST_BUY_VIP_PACKAGE);
		intentf.addAction(Events.ACTION_REQUEST_KICKOUT_PACKAGE_LIST);
		intentf.addAction(Events.ACTION_REQUEST_BUY_KICKPACKAGE_PACKAGE);
		intentf.addAction(Events.ACTION_REQUEST_ADVERTISE_PACKAGE_LIST);
		intentf.addAction(Events.ACTION_REQUEST_BUY_ADVERTISE_PACKAGE);
		intentf.addAction(Events.ACTION_REQUEST_GET_POPULAR_USERS_LIST);

		intentf.addAction(Events.ACTION_REQUEST_SUBSCRIPTION_PACKAGE_LIST);
		intentf.addAction(Events.ACTION_REQUEST_BUY_SUBSCRIPTION_PACKAGE);
		intentf.addAction(Events.ACTION_REQUEST_RECOMMEND_SUBSCRIBE_LIST);
		intentf.addAction(Events.ACTION_REQUEST_SUBSCRIBE_USER);
		intentf.addAction(Events.ACTION_REQUEST_UNSUBSCRIBE_USER);

		intentf.addAction(Events.ACTION_REQUEST_MY_GIFT_LIST);
		intentf.addAction(Events.ACTION_REQUEST_GET_CURRENT_GIFT_LIST);
		intentf.addAction(Events.ACTION_REQUEST_GIVE_GIFT_TO_USER);
		intentf.addAction(Events.ACTION_REQUEST_BUY_GIFT_TO_PACKAGE);
		intentf.addAction(Events.ACTION_REQUEST_CHECK_GIFTS_EXCHANGE_RATE);
		intentf.addAction(Events.ACTION_REQUEST_USE_GIFTS);
		intentf.addAction(Events.ACTION_REQUEST_GIFT_EXCHANGE_FOR_GOLD);
		intentf.addAction(Events.ACTION_REQUEST_GIFT_EXCHANGE_FOR_OBJECT);
		intentf.addAction(Events.ACTION_REQUEST_DOWNLOAD_GIFT_PICTURE);

		intentf.addAction(Events.ACTION_REQUEST_UPLOAD_ICON_TO_MDEIA_SERVER);
		intentf.addAction(Events.ACTION_REQUEST_DELET_ICON_FROM_MEDIA_SERVER);
		intentf.addAction(Events.ACTION_REQUEST_DOWNLOAD_ICON_FROM_MEDIA_SERVER);

		intentf.addAction(Events.ACTION_REQUEST_SET_PRIVACY_STATUS);
		intentf.addAction(Events.ACTION_REQUEST_GET_PRIVACY_STATUS);
		intentf.addAction(Events.ACTION_REQUEST_GET_PRIVILEGE_STATUS);

		intentf.addAction(Events.ACTION_REQUEST_REPORT_USER);
		intentf.addAction(Events.ACTION_REQUEST_PRAISE_USER);
		intentf.addAction(Events.ACTION_REQUEST_GET_USER_PRAISE_LIST);

		intentf.addAction(Events.ACTION_REQUEST_LOTTERY_DRAW);

		intentf.addAction(Events.NOTIFY_SERVICE_DIALOG_DISMISS);
		intentf.addAction(Events.NOTIFY_SERVICE_NEED_SHOW_ALERT_DIALOG);
		intentf.addAction(Events.ACTION_REQUEST_COMMIT_INTRODUCTOR);
		intentf.addAction(Events.ACTION_REQUEST_CHECK_VERSION_UPDATE);
		intentf.addAction(Events.ACTION_REQUEST_GET_WEIBO_REWARD);

		intentf.addAction(Events.NOTIFY_SERVICE_CHATMAIN_INIT_COMPLETE);

		intentf.addAction(Events.ACTION_REQUEST_GET_MY_FAVORITE_LIST);
		intentf.addAction(Events.ACTION_REQUEST_ADD_USER_TO_MY_FAVORITE_LIST);
		intentf.addAction(Events.ACTION_REQUEST_DELETE_USER_FROM_MY_FAVORITE_LIST);

		intentf.addAction(Events.ACTION_REQUEST_SEARCH_USER);

		intentf.addAction(Events.ACTION_REQUEST_USER_GIFT_LIST);
		intentf.addAction(Events.ACTION_REQUEST_CLEAR_MY_SNAPPSHOT);

		intentf.addAction(Events.ACTION_REQUEST_GET_USER_INTEREST_LIST);
		intentf.addAction(Events.ACTION_REQUEST_CHANGE_USER_STATE);

		intentf.addAction(Events.ACTION_REQUEST_SEND_OFFLINE_MESSAGE);

		intentf.addAction(Events.ACTION_REQUEST_THIRD_PART_LOGIN);

		intentf.addAction(Events.ACTION_REQUEST_GET_TO_ME_FAVORITE_LIST);
		intentf.addAction(Events.ACTION_REQUEST_DELETE_TO_ME_FAVORITE);

		intentf.addAction(Events.ACTION_REQUEST_SET_VOICE_FILE_SCORE);
		intentf.addAction(Events.ACTION_REQUEST_SAVE_VOICE_FILE);
		intentf.addAction(Events.ACTION_REQUEST_DELETE_VOICE_FILE);
		intentf.addAction(Events.ACTION_REQUEST_DOWNLOAD_VOICE_FILE);
		intentf.addAction(Events.ACTION_REQUEST_ADD_USER_BLACK_LIST);
		intentf.addAction(Events.ACTION_REQUEST_DEL_USER_BLACK_LIST);
		intentf.addAction(Events.ACTION_REQUEST_GET_USER_BLACK_LIST);
		intentf.addAction(Events.ACTION_REQUEST_GET_RECOMMEND_DATE_USER_LIST);
		intentf.addAction(Events.ACTION_REQUEST_MY_POINTS);
		intentf.addAction(Events.ACTION_REQUEST_TRANSFER_POINTS);
		intentf.addAction(Events.ACTION_REQUEST_MY_POINTS_HISTORY);
		intentf.addAction(Events.ACTION_REQUEST_CLEAR_MY_POINTS_HISTORY);
		intentf.addAction(Events.ACTION_REQUEST_GET_MUL_USER_INFO_LIST);
		intentf.addAction(Events.ACTION_REQUEST_GET_JOB_LIST);
		intentf.addAction(Events.ACTION_REQUEST_GET_COMMON_TIPS);
		intentf.addAction(Events.ACTION_REQUEST_GET_STRIKE_TIPS);
		intentf.addAction(Events.ACTION_REQUEST_ENTER_AVENTURE_ROOM);
		intentf.addAction(Events.ACTION_REQUEST_EXIT_AVENTURE_ROOM);
		intentf.addAction(Events.ACTION_REQUEST_GET_AVENTURE_USER);
		intentf.addAction(Events.ACTION_REQUEST_DELETE_DATE_RECORDS);
		intentf.addAction(Events.ACTION_REQUEST_DISCONNECT_FROM_SERVER);
		intentf.addAction(Events.ACTION_REQUEST_GET_RANKING_LIST);
		intentf.addAction(Events.ACTION_NOTIFY_SERVER_SHARE_RESULT);
		intentf.addAction(Events.ACTION_REQUEST_GET_USER_EXTRA_INFOMATION);
		intentf.addAction(Events.NOTIFY_UI_NEW_DATING_TASK_ARRIVED);
		intentf.addAction(Events.ACTION_REQUEST_CHECK_MY_APPOINMENTS);
		intentf.addAction(Events.ACTION_REQUEST_SHOW_SHARE_DIALOG);
		intentf.addAction(Events.NOTIFY_UI_LOGIN_SUCCESS);
		intentf.addAction(Events.NOTIFY_UI_GET_MY_ACTIVITY_RESULT);
		intentf.addAction(Events.NOTIFY_SERVER_INVITING_ACTIVITY_HIDED);

		intentf.addAction(Events.ACTION_REQUEST_GET_PROPS_MALL_LIST);
		intentf.addAction(Events.ACTION_REQUEST_GET_CURRENT_BUY_PROPS_INFO);
		intentf.addAction(Events.ACTION_REQUEST_GET_MY_PROPS_LIST);
		intentf.addAction(Events.ACTION_REQUEST_GET_PURCHASE_INFO_LIST);
		intentf.addAction(Events.ACTION_REQUEST_DELETE_PURCHASE_INFO);
		intentf.addAction(Events.ACTION_REQUEST_OPTIONAL_PRAISE);

		intentf.addAction(Events.ACTION_REQUEST_V_AUTHETICATION);
		intentf.addAction(Events.ACTION_REQUEST_CANCEL_V_AUTHETICATION);

		intentf.addAction(Events.ACTION_REQUEST_GET_RECEIVE_GIFT_DETAIL_INFO);
		intentf.addAction(Events.ACTION_REQUEST_V_AUTHETICATION_STATE);

		intentf.addAction(Events.ACTION_REQUEST_DELETE_PRAISE);

		intentf.addAction(Events.ACTION_REQUEST_SYSTEM_RECEIVE_AWARDS);

		intentf.addAction(Events.ACTION_PLAZA_PUBLISH);
		intentf.addAction(Events.ACTION_REQUEST_EFFECTIVE_PROP);
		intentf.addAction(Events.NOTIFY_SERVICE_APK_DOWNLOAD_COMPLETED);

		intentf.addAction(Events.ACTION_REQUEST_GET_MY_HYRANGEA_BALL_LIST);
		intentf.addAction(Events.ACTION_REQUEST_QUERY_HYDRANGEA_BALL);
		intentf.addAction(Events.ACTION_REQUEST_THROW_HYDRANGEA_BALL);
		intentf.addAction(Events.ACTION_REQUEST_PICK_UP_HYDRANGEA_BALL);
		intentf.addAction(Events.ACTION_REQUEST_RESPONSE_HYDRANGEA_BALL);
		intentf.addAction(Events.ACTION_REQUEST_DELETE_HYDRANGEA_BALL);
		intentf.addAction(Events.ACTION_REQUEST_SEND_HYDRANGEA_BALL_MSG);

		// 头衔，师徒结果等操作的广播
		intentf.addAction(Events.ACTION_NOTIFY_SET_TITLES_RESULT);
		intentf.addAction(Events.ACTION_REQEUST_SEND_TIME_GIFT);
		intentf.addAction(Events.ACTION_REQEUST_MASTER_AND_APPRENTICE_STATUS);
		intentf.addAction(Events.ACTION_REQEUST_THE_APPRENTICE_BEG_LIST);
		intentf.addAction(Events.ACTION_REQEUST_APPRENTICE_TO_GRADUATE);
		intentf.addAction(Events.ACTION_REQEUST_MY_MASTER_INFORMATION);
		intentf.addAction(Events.ACTION_REQEUST_MY_APPRENTICE_LIST);
		intentf.addAction(Events.ACTION_REQEUST_MY_APPRENTICE_INFORMATION);
		intentf.addAction(Events.ACTION_REQEUST_HANDLE_THE_APPRENTICE_BEG);
		intentf.addAction(Events.ACTION_REQEUST_FIRE_APPRENTICE);
		intentf.addAction(Events.ACTION_REQEUST_FIRE_MASTER);
		intentf.addAction(Events.ACTION_REQUEST_GOLDEGG);
		intentf.addAction(Events.ACTION_PLAZA_MAGICS_ANIMATION_END);
		intentf.addAction(Events.ACTION_REQUEST_SEND_TIMEOUT);
		intentf.addAction(Events.ACTION_NOTIFY_GIFT_TIMER_OVER);
		intentf.addAction(Events.ACTION_REQUEST_HIT_RED_PACKAGE);
		intentf.addAction(Events.ACTION_REQUEST_SET_NOTE_NAME);

		// 勋章墙
		intentf.addAction(Events.ACTION_REQUEST_GET_MEDAL_LIST);
		intentf.addAction(Events.ACTION_REQUEST_ACTIVE_MEDAL);
		intentf.addAction(Events.ACTION_REQUEST_GET_HALL_OF_FAME_LIST);
		intentf.addAction(Events.ACTION_REQUEST_GET_USER_OF_FAME);
		intentf.addAction(Events.ACTION_REQUEST_GET_HALL_OF_FAME_FOR_GROUP_LIST);
		intentf.addAction(Events.ACTIONI_REQUEST_GET_MEACH_LIFE);
		intentf.addAction(Events.ACTIONI_REQUEST_USER_APPRENTICE_LIST);
		intentf.addAction(Events.ACTIONI_REQUEST_GLOBAL_POPULAR_LIST);
		intentf.addAction(Events.ACTIONI_REQUEST_GLOBAL_GMLOUR_LIST);

		// 组织相关
		intentf.addAction(Events.ACTION_REQUEST_ORGANIZATION_GETALL);
		intentf.addAction(Events.ACTION_REQUEST_ORGANIZATION_CREATE);
		intentf.addAction(Events.ACTION_REQUEST_ORGANIZATION_REQLIST);
		intentf.addAction(Events.ACTION_REQUEST_ORGANIZATION_SPECIFIC_QUERY);
		intentf.addAction(Events.ACTION_REQUEST_ORGANIZATION_EDIT);
		intentf.addAction(Events.ACTION_REQUEST_ORGANIZATION_MEMBERS_LIST);

		intentf.addAction(Events.ACTION_REQUEST_ORGANIZATION_COCHAIRMAN_APPOINT);
		intentf.addAction(Events.ACTION_REQUEST_ORGANIZATION_COCHAIRMAN_RELIEVE);

		intentf.addAction(Events.ACTION_REQUEST_ORGANIZATION_KICKOUT);
		intentf.addAction(Events.ACTION_REQUEST_ORGANIZATION_DISSOLVE);

		intentf.addAction(Events.ACTION_REQUEST_ORGANIZATION_JION);
		intentf.addAction(Events.ACTION_REQUEST_ORGANIZATION_JION_AGREE);
		intentf.addAction(Events.ACTION_REQUEST_ORGANIZATION_JION_REJECT);

		intentf.addAction(Events.ACTION_REQUEST_ORGANIZATION_EXIT);

		intentf.addAction(Events.ACTION_REQUEST_ORGANIZATION_PLAZA_PRICE_LIST);
		intentf.addAction(Events.ACTION_REQUEST_PLAZA_LOGOUT);

		intentf.addAction(Events.ACTION_REQUEST_ORGANIZATION_AWARD_CEREMONY);
		intentf.addAction(Events.ACTION_REQUEST_GET_LIMIT_GIFT_COUNT);
		intentf
				.addAction(Events.ACTION_REQUEST_ORGANIZATION_RECOMMEND_BACKGROUDS);
		intentf.addAction(Events.ACTION_REQUEST_FLOWERBALL_TRENDS_GET);
		intentf.addAction(Events.ACTION_REQUEST_FLOWERBALL_TRENDS_EXIT);
		intentf.addAction(Events.ACTION_REQUEST_FLOWERBALL_RANKING);

		intentf.addAction(Events.ACTION_REQUEST_FREE_LOVEBALL_COUNT);
		intentf.addAction(Events.ACTION_REQUEST_PICK_LOVEBALL);
		intentf.addAction(Events.ACTION_REQUEST_USE_HOLY_WATER);

		intentf.addAction(Events.ACTION_REQUEST_GET_NEW_DATING_PARTNER);

		intentf.addAction(Events.ACTION_REQUEST_CHAT_MAGIC_FACE_LIST);
		intentf.addAction(Events.ACTION_REQUEST_CHAT_MAGIC_FACE_USE);

		intentf.addAction(Events.ACTION_REQUEST_ORGANIZATION_SIGNED);
		intentf.addAction(Events.ACTION_REQUEST_ORGANIZATION_HONORS);
		intentf
				.addAction(Events.ACTION_REQUEST_PLAZA_TRUEWORDS_RECOMMEND);

		intentf.addAction(Events.ACTION_REQUEST_BIND_SINA_WEIBO);
		intentf.addAction(Events.ACTION_REQUEST_UNBIND_SINA_WEIBO);
		intentf.addAction(Events.ACTION_REQUEST_SET_ADD_SPECIAL);
		intentf.addAction(Events.ACTION_REQUEST_SET_DEL_SPECIAL);

		intentf.addAction(Events.ACTION_REQUEST_DATING_SCENE);
		intentf.addAction(Events.ACTION_REQUEST_GET_DATING_SCENE);

		intentf.addAction(Events.ACTION_REQUEST_CHAT_FACE);

		intentf.addAction(Events.ACTION_SEEND_NEW_CHAT_FACE);

		intentf.addAction(Events.ACTION_REQUEST_BIND_EMAIL);
		intentf.addAction(Events.ACTION_REQUEST_INVITE_CODE);
		intentf.addAction(Events.ACTION_REQUEST_BIND_EMAIL_SEND_AGAIN);

		intentf.addAction(Events.ACTION_REQUEST_MYSELF_LOCATION);
		intentf.addAction(Events.ACTION_REQUEST_SET_RANK_LOCATION);
		intentf.addAction(Events.ACTION_REQUEST_RANK_LIST);
		intentf.addAction(Events.ACTION_REQUEST_ZONE_TOTAL_RANK_LIST);

		intentf.addAction(Events.ACTION_REQUEST_LOCATION_ALL);
		intentf.addAction(Events.ACTION_REQUEST_CITY_LOCATION);
		// UPPAY
		intentf.addAction(Events.ACTION_REQUEST_UPPAY_UPLOAD_RECHARGE_INFO);

		// invite code
		intentf.addAction(Events.ACTION_REQUEST_CHECK_CODE_REGISTER_INFO);

		intentf.addAction(Events.ACTION_REQUEST_NEARBY_USERS);
		intentf.addAction(Events.ACTION_REQUEST_LOCK_LOVE_BALL);

		// lucky heart
		intentf.addAction(Events.ACTION_REQUEST_LUCK_HEART_PRICE);

		intentf.addAction(Events.ACTION_REQUEST_BUY_LUCK_HEART);
		intentf.addAction(Events.ACTION_REQUEST_LOTTERYING);
		intentf.addAction(Events.ACTION_REQUEST_ACTIVITY_VOTE);
		intentf.addAction(Events.ACTION_REQUEST_GET_NEW_MY_FAVORITE_LIST);

		intentf.addAction(Events.ACTION_REQUEST_PLAZA_SEND_FLOWER);
		intentf.addAction(Events.ACTION_REQUEST_GET_PLAZA_SENDER_LIST_INFO);

		intentf
				.addAction(Events.ACTION_REQUEST_GET_PERSON_RECOMMEND_BACKGROUND);
		intentf
				.addAction(Events.ACTION_REQUEST_BUY_PERSON_RECOMMEND_BACKGROUND);

		intentf.addAction(Events.ACTION_REQUEST_GET_MY_INTICATE_FRIENDS_LIST);
		intentf.addAction(Events.ACTION_REQUEST_GET_CAN_WITH_ME_SWRON_PERSON);
		intentf.addAction(Events.ACTION_REQUEST_GET_WITH_MY_FRIEND_SWORN);
		intentf.addAction(Events.ACTION_REQUEST_GET_USER_PHOTO_LIST);

		intentf.addAction(Events.ACTION_REQUEST_GET_SWORN_CANCEL_REQUEST);

		intentf.addAction(Events.ACTION_REQUEST_SWORN_DETAILS);
		intentf.addAction(Events.ACTION_REQUEST_GET_AGREE_SWORN_INVITE);

		intentf.addAction(Events.ACTION_REQUEST_GET_EXITS_SWORN);
		intentf.addAction(Events.ACTION_REQUEST_GET_JINLANPU);

		intentf.addAction(Events.ACTION_REQUEST_SET_OR_MODIFY_SWORN_NAME);
		intentf.addAction(Events.ACTION_REQUEST_SET_SWORN_RANK);
		intentf.addAction(Events.ACTION_REQUEST_GET_SWORN_STYLE);

		intentf.addAction(Events.ACTION_REQUEST_GET_SWORN_COMPLETE);
		intentf.addAction(Events.ACTION_REQUEST_SWORN_BROKEN);
		intentf.addAction(Events.ACTION_REQUEST_SWORN_RED_PACKET);
		intentf.addAction(Events.ACTION_REQUEST_ADD_SWORN_MEMBER);

		intentf.addAction(Events.ACTION_REQUEST_GET_SWORN_CONDITION);
		intentf.addAction(Events.ACTION_REQUEST_UPLOAD_MY_PHOTOS);

		intentf.addAction(Events.ACTION_REQUEST_GET_ORGNIZATION_VIP);

		intentf.addAction(Events.ACTION_REQUEST_PUBLISH_ORGANIZATION_NOTICE);

		intentf.addAction(Events.ACTION_REQUEST_ORGANIZATION_PLAZA_SHUTUP);

		intentf.addAction(Events.ACTION_REQUEST_ORGANIZATION_BLACK_LIST);
		intentf.addAction(Events.ACTION_REQUEST_ORGANIZATION_FUNDS_LIST);

		intentf.addAction(Events.ACTION_REQUEST_ADD_ORGANIZATION_BLACK_LIST);
		intentf.addAction(Events.ACTION_REQUEST_REMOVE_ORGANIZATION_BLACK_LIST);

		intentf.addAction(Events.ACTION_REQUEST_SET_MY_BIRTHDAY);
		intentf.addAction(Events.ACTION_REQUEST_SET_MY_MARRIAGE);
		intentf.addAction(Events.ACTION_REQUEST_SET_MY_NICK);
		intentf.addAction(Events.ACTION_REQUEST_SET_MY_JOB);
		intentf.addAction(Events.ACTION_REQUEST_SET_MY_SIGNATURE);
		intentf.addAction(Events.ACTION_REQUEST_SET_MY_INTERST);
		intentf.addAction(Events.ACTION_REQUEST_SET_MY_BACKGROUND);
		intentf.addAction(Events.ACTION_REQUEST_SET_MY_REGION);
		intentf.addAction(Events.ACTION_REQUEST_SET_MY_HEIGHT);
		intentf.addAction(Events.ACTION_REQUEST_SET_MY_WEIGHT);

		intentf.addAction(Events.ACTION_REQUEST_TO_CHOOICE_CARD);
		intentf.addAction(Events.ACTION_REQUEST_TO_JOIN_CHOOICE_CARD);
		intentf.addAction(Events.ACTION_REQUEST_TO_EXIT_CHOOICE_CARD);
		intentf
				.addAction(Events.ACTION_REQUEST_TO_CHECK_PLAZA_ANIMATION_STATE);

		intentf.addAction(Events.NOTIFY_UI_PLAZA_AUDIO_START_PLAY);
		intentf.addAction(Events.NOTIFY_UI_PLAZA_AUDIO_STOP_PLAY);

		intentf.addAction(Events.NOTIFY_UI_CHAT_MAIN_START_MUSIC_PLAY);
		intentf.addAction(Events.NOTIFY_UI_CHAT_MAIN_STOP_MUSIC_PLAY);

		intentf.addAction(Events.ACTION_REQUEST_TO_GET_ORGANIZATION_WEI_WANG_RANK);
		intentf.addAction(Events.ACTION_REQUEST_TO_GET_ORGANIZATION_ACTIVE_RANK);
		intentf.addAction(Events.ACTION_REQUEST_TO_GET_ORGANIZATION_HOT_RANK);
		intentf.addAction(Events.ACTION_REQUEST_TO_GET_ORGANIZATION_ALL_RANK);

		intentf.addAction(Events.ACTION_REQUEST_TO_GET_ORGANIZATION_TOUTIAO_THEMES);

		intentf.addAction(Events.ACTION_REQUEST_TO_GET_ORGANIZATION_REQUEST_TOUTIAO);

		intentf.addAction(Events.ACTION_REQUEST_PRAISE_PLAZA_VOICE);

		intentf.addAction(Events.ACTION_REQUEST_INCREAM_PLAY_PLAZA_VOICE);

		intentf.addAction(Events.ACTION_REQUEST_CUSTOM_GIFT_LIST);

		intentf.addAction(Events.ACTION_REQUEST_CUSTOM_GIFT_DETAIL);
		intentf.addAction(Events.ACTION_REQUEST_CUSTOM_GIFT_BACKGROUND_ID);

		intentf.addAction(Events.ACTION_REQUEST_PHOTOS_NOT_CAN_WRITE_AND_DELETE_CACHE);

		intentf.addAction(Events.ACTION_REQUEST_EDIT_PERSON_INTRO);

		intentf.addAction(Events.ACTION_REQUEST_TASK_SHARE_TEXT);
		intentf.addAction(Events.ACTION_REQUEST_ROOM_SHARE_TEXT);

		intentf.addAction(Events.ACTION_REQUEST_PROTECT_PRICE_LIST);
		intentf.addAction(Events.ACTION_REQUEST_USE_PROTECT);

		intentf.addAction(Events.ACTION_REQUEST_REMOVE_PROTECT);

		intentf.addAction(Events.ACTION_REQUEST_GET_PROTECT_INFO);
		intentf.addAction(Events.ACTION_REQUEST_GET_PROTECTOR_LIST);
		intentf.addAction(Events.ACTION_REQUEST_GET_MY_PROTECT_USER_LIST);

		intentf.addAction(Events.ACTION_REQUEST_UPGRADE_PROTECT_LEVEL);

		intentf.addAction(Events.ACTION_REQUEST_LIKE_PEOPLE_OF_LOOK);
		
		intentf.addAction(Events.ACTION_REQUEST_NEW_PEOPLE);
		intentf.addAction(Events.ACTION_REQUEST_NEW_PEOPLE);
		intentf.addAction(Events.ACTION_REQUEST_MY_ATTENTION);
		intentf.addAction(Events.ACTION_REQUEST_SETTING_MY_ATTENTION);
		intentf.addAction(Events.ACTION_REQUEST_SINCERITY_STONE_USER_LIST);
		intentf.addAction(Events.ACTION_REQUEST_SINCERITY_STONE_INFO);
		intentf.addAction(Events.ACTION_REQUEST_MARRY_PROPS_LIST);
		
		
		intentf.addAction(Events.ACTION_REQUEST_PROPOSE);
		intentf.addAction(Events.ACTION_REQUEST_PROPOSE_DETAIL);
		intentf.addAction(Events.ACTION_REQUEST_RESPONSE_PROPOSE);
		intentf.addAction(Events.ACTION_REQUEST_WEDDING_CER_INFO);
		intentf.addAction(Events.ACTION_REQUEST_INVITATION_INFO);
		intentf.addAction(Events.ACTION_REQUEST_BUY_INVITATION);
		intentf.addAction(Events.ACTION_REQUEST_SUBMIT_WEDDING_CER_INFO);
		intentf.addAction(Events.ACTION_REQUEST_INVITE_GUESTS);
		intentf.addAction(Events.ACTION_REQUEST_FAST_INVITE_DATA);
		intentf.addAction(Events.ACTION_REQUEST_LOOK_OVER_INVICATION);
		intentf.addAction(Events.ACTION_REQUEST_MARRY_INFO);
		intentf.addAction(Events.ACTION_REQUEST_LOVE_HOME_INFO);
		intentf.addAction(Events.ACTION_REQUEST_SEND_LOVE_MSG);
		intentf.addAction(Events.ACTION_REQUEST_DIVORCE);
		intentf.addAction(Events.ACTION_REQUEST_GIVE_MARRY_GIFT_TO_USER);
		intentf.addAction(Events.ACTION_REQUEST_JOIN_WEDDING);
		intentf.addAction(Events.ACTION_REQUEST_SEND_WEDDING_CHAT_MSG);
		intentf.addAction(Events.ACTION_REQUEST_EXIT_WEDDING);
		intentf.addAction(Events.ACTION_REQUEST_WEDDING_YES_I_DO);
		intentf.addAction(Events.ACTION_REQUEST_WEDDING_SEND_GIFT_FOR_HUSBAND_AND_WIFE);
		intentf.addAction(Events.ACTION_REQUEST_WEDDING_TAKE_RED_PACKET_AND_SUGAR);
		intentf.addAction(Events.ACTION_REQUEST_WEDDING_SEND_GIFT_FOR_GUEST);
		intentf.addAction(Events.ACTION_REQUEST_WEDDING_CHANGE_RING);
		intentf.addAction(Events.ACTION_REQUEST_WEDDING_HISTORY_MSG);
		intentf.addAction(Events.ACTION_REQUEST_WEDDING_GIFT_INFO);
		intentf.addAction(Events.ACTION_REQUEST_MARRY_STATUS);
		intentf.addAction(Events.ACTION_REQUEST_GET_INVICATION);
		intentf.addAction(Events.ACTION_REQUEST_MARRY_GIFT_LIST);
		intentf.addAction(Events.ACTION_REQUEST_RESPONSE_DIVORCE);
		intentf.addAction(Events.ACTION_REQUEST_WEDDING_MEILI);
		intentf.addAction(Events.ACTION_REQUEST_RESET_WEDDING_ACTION);
		intentf.addAction(Events.ACTION_REQUEST_CANCEL_RESPONSE_DIVORCE);
		intentf.addAction(Events.ACTION_REQUEST_WEDDING_GIFT_LIST);
		intentf.addAction(Events.ACTION_REQUEST_GIFT_RANK);
		intentf.addAction(Events.ACTION_REQUEST_WEDDING_SUGAR_AND_RED_NUM);
		intentf.addAction(Events.ACTION_REQUEST_GET_VERIFICATION);
		intentf.addAction(Events.ACTION_REQUEST_CHECK_VERIFICATION);
		intentf.addAction(Events.ACTION_REQUEST_INVATE_USER_TO_ORGANIZATION);
		
		
		
		intentf.addAction(Events.ACTION_REQUEST_LOGIN_AWARD);
		intentf.addAction(Events.ACTION_REQUEST_JOIN_WEDDING_PAO_MA_DENG);
		intentf.addAction(Events.ACTION_REQUEST_SEND_WEDDING_CHAT_VOICE_MSG);
		
		intentf.addAction(Events.ACTION_REQUEST_GET_RECOMMEND_ORG);
		intentf.addAction(Events.ACTION_REQUEST_SEARCH_ORG);
		intentf.addAction(Events.ACTION_REQUEST_K_GET_RANK_DETAILS);
		intentf.addAction(Events.ACTION_REQUEST_K_GE_PERSONAL_DETAILS);

		intentf.addAction(Events.ACTION_REQUEST_SETTING_WEDDING_GREETING);
		intentf.addAction(Events.ACTION_REQUEST_WEDDING_GREETING_PRICE);

		intentf.addAction(Events.ACTION_REQUEST_INIT_SECRETARY);

		intentf.addAction(Events.ACTIONI_REQUEST_RANK_DATA);
		intentf.addAction(Events.ACTION_REQUEST_TO_GET_HOME_DATA);

		intentf.addAction(Events.ACTIONI_REQUEST_CHAT_SEND_FREE_FLOWER);

		intentf.addAction(Events.ACTION_REQUEST_TO_GET_VAUTH_LIST);
		
		intentf.addAction(Events.ACTION_REQUEST_TO_GET_INTERESTED_LIST);

		intentf.addAction(Events.ACTION_REQUEST_TO_GET_HELP_VIDEO);
		
		intentf.addAction(Events.ACTION_REQUEST_TO_GET_RECOMMEND_DATA);

		intentf.addAction(Events.ACTION_REQUEST_TO_GET_DUIMIAN_F1_DATA);
		
		// 豪车
		intentf.addAction(Events.ACTION_REQUEST_TO_GET_SPEED_PASSION_LIST);
		intentf.addAction(Events.ACTION_REQUEST_TO_GET_LAST_WEEK_TOTAL_MILEAGE_LIST);
		intentf.addAction(Events.ACTION_REQUEST_TO_UPGRADE_CAR);
		intentf.addAction(Events.ACTION_REQUEST_TO_SET_SUBSCRIBE_CAR_NOTICE);
		intentf.addAction(Events.ACTION_REQUEST_TO_SET_UNSUBSCRIBE_CAR_NOTICE);
		intentf.addAction(Events.ACTION_REQUEST_TO_USER_CAR_CHANGE_NOTICE);
		intentf.addAction(Events.ACTION_REQUEST_TO_SET_CAR_ADD_OIL);
		intentf.addAction(Events.ACTION_REQUEST_TO_SET_DEFAULT_SCENE);
		intentf.addAction(Events.ACTION_REQUEST_TO_BUY_SCENE);
		intentf.addAction(Events.ACTION_REQUEST_TO_USE_SKILL);
		
		intentf.addAction(Events.ACTION_REQUEST_TO_PRAISE_APP);
		intentf.addAction(Events.ACTION_REQUEST_ROBOT_CHAT);
		intentf.addAction("talrera_molove_cn_notify_ui_upload_avatar_success");
		
		intentf.addAction(Events.ACTION_REQUEST_TO_CLOSEACCOUNT);
		
		// 发现
		intentf.addAction(Events.ACTION_REQUEST_TO_GET_FAXIAN_LOOK_DATA);
		intentf.addAction(Events.ACTION_REQUEST_THE_USER_LIST_OF_ONLINE);
		
		intentf.addAction(Events.NOTIFY_UI_SHAKE_ENTER_CHAT);
		intentf.addAction(Events.NOTIFY_UI_EXIT_CHATBAR);
		intentf.addAction(Events.ACTION_REQUEST_TO_GET_CHATBAR_LIST);
		intentf.addAction(Events.ACTION_REQUEST_TO_GET_CHATBAR_MSG_LIST);
		intentf.addAction(Events.ACTION_REQUEST_TO_SEND_CHATBAR_MSG);
		intentf.addAction(Events.ACTION_REQUEST_TO_MODIFY_CHATBAR_INFO);
		intentf.addAction(Events.ACTION_REQUEST_TO_CLICK_ENTER_CHATBAR);
		intentf.addAction(Events.ACTION_REQUEST_TO_GET_CHATBAR_ENTER_USER_LIST);
		intentf.addAction(Events.ACTION_REQUEST_TO_GET_SHARE_MSG);
		intentf.addAction(Events.ACTION_REQUEST_TO_GET_CHATBAR_AD_INFO);
		intentf.addAction(Events.ACTION_REQUEST_TO_REPORT_CHATBAR);
		
		intentf.addAction(Events.ACTION_REQUEST_TO_USE_INTERACT_SKILL);
		intentf.addAction(Events.ACTION_REQUEST_TO_KICKOUT);
		
		intentf.addAction(Events.ACTION_REQUEST_ORGANIZATION_FREE_HONGBAO_TIME);
		intentf.addAction(Events.ACTION_REQUEST_MY_VCARD_INFO);
		
		intentf.addAction("go_to_mywallet");
		intentf.addAction("go_to_newfriendinfo");
		intentf.addAction("go_to_newtaskhome_activity");
		
		AndroidUtils.registerAppReceiver(this, mainActionReceiver, intentf);
	}
    private static boolean plazaLoaded = false;
    private static boolean orgPlazaLoaded = false;
    private String pendingContent;
    private BroadcastReceiver logoutReceiver;
    private ArrayList<Message> pushMessages;
    private boolean uploadLogArchive() {
        ZipOutputStream out = null;
        try {
            out = new ZipOutputStream(new FileOutputStream(LogUtil.pathName + "log.zip"));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        try {
            String toStr = "/AndroidRec.vmd";
            addToZip(LogUtil.pathName, toStr, out);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        try {
            out.finish();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        String logServerUrl = "http://203.0.113.10:8888/ttmedia/save.php?type=log&userid=" + App.myAccount.getUsername() + "&platform=Android&suffix=zip";
        // its host:port is a setting, "logserver", else the dispatcher's (VersionConfig)
        logServerUrl = logServerUrl.replace("203.0.113.10:8888", App.settings.getString("logserver", App.mVersionConfig.disp1));
        try {
            String fName = "/AndroidRec.vmd";
            fName = URLEncoder.encode(fName, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        HttpURLConnection urlConn = null;
        URL url = null;
        try {
            url = new URL(logServerUrl);
            urlConn = (HttpURLConnection) url.openConnection();
            urlConn.setDoOutput(true);
            urlConn.setDoInput(true);
            urlConn.setConnectTimeout(30000);
            urlConn.setReadTimeout(30000);
            System.setProperty("http.keepAlive", "false");
            String boundary = "-----------------------------748270674536";
            urlConn.setRequestProperty("Content-type", "multipart/form-data; boundary=" + boundary);
            File fileToUpload = new File(LogUtil.pathName + "log.zip");
            if (!fileToUpload.exists() || fileToUpload.length() <= 0) {
                urlConn.disconnect();
                return false;
            }
            long fileSize = fileToUpload.length();
            OutputStream os = urlConn.getOutputStream();
            FileInputStream fis = new FileInputStream(fileToUpload);
            byte buffer[] = ("-------------------------------748270674536\r\nContent-Disposition: form-data; name=\"attach\"; " + "filename=\"AndroidRec.vmd\"" + "\r\n" + "Content-Type: unknown/unknown\r\n\r\n").getBytes();
            os.write(buffer);

            int read;
            while ((read = fis.read(buffer)) != -1) {
                os.write(buffer, 0, read);
                os.flush();
            }
            String stopBoundary = "\r\n-------------------------------748270674536--";
            os.write(stopBoundary.getBytes());
            fis.close();
            os.close();
            if (200 == urlConn.getResponseCode()) {
                StringBuffer sb = new StringBuffer();
                BufferedReader in = new BufferedReader(new InputStreamReader(urlConn.getInputStream(), "UTF-8"));
                String line = "";
                while ((line = in.readLine()) != null) {
                    sb.append(line);
                }
                urlConn.disconnect();

                return sb.toString().equals("ok") ? true : true;
            } else {
                urlConn.disconnect();
                return false;
            }
        } catch (SocketTimeoutException e) {
            urlConn.disconnect();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            urlConn.disconnect();

            return false;
        }
    }
    private void registerPlazaReceiver() {
        IntentFilter filter = new IntentFilter();

        filter.addAction(Events.ACTION_PLAZA_LOGIN_REQ);
        filter.addAction(Events.ACTION_PLAZA_TWEETLIST_REQ);
        filter.addAction(Events.ACTION_PLAZA_PUBLISH_REQ);
        //log out
        filter.addAction(Events.ACTIOIN_PLAZA_LOGOUT_REQ);

        AndroidUtils.registerAppReceiver(this, logoutReceiver, filter);
    }
    private void registerWifiReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        registerReceiver(wifiScanReceiver, filter);
    }
    public void clearPlazaInfo() {
        tweets = new Vector<Tweet>();
        plazaLoaded = false;
        systemTopTweet = null;
        userTopTweet = null;
        lastid = -1;
        reqtype = 0;
        ISNEWMESSAGE = false;

        PLAZA_OTHER_SYSTEM = 0;
        PLAZA_OTHER_USER = 0;
        PLAZA_OTHER_ANDME = 0;
    }
    public void clearOrganizatioinPlazaInfo() {
        App.isLoginOrgPlaza = false;
        org_tweets = new Vector<Tweet>();
        orgPlazaLoaded = false;
        org_systemTopTweet = null;
        org_userTopTweet = null;
        org_lastid = -1;
        org_reqtype = 0;
        ORG_ISNEWMESSAGE = false;
        ORG_PLAZA_OTHER_SYSTEM = 0;
        ORG_PLAZA_OTHER_USER = 0;
        ORG_PLAZA_OTHER_ANDME = 0;
        if (org_HotVoiceTweets != null) {
            org_HotVoiceTweets.clear();
        }
    }
    public long getAllSize() {
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return totalBlocks * blockSize;
    }
    public long getAvailaleSize() {
        long size = 0;
        File path = new File(App.MOLOVE_PATH);
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        size = availableBlocks * blockSize / 1024 / 1024;
        return size;
    }
    @Override
    public void OnGetUserRefuseInvitatiobEevent(String name,String result) {
        broadcastInvitationRejected(name, result);
    }
    public void addLeftMenuCallBacks(LeftMenuCallBack callback) {
        if (callback != null && !leftMenuCallBacks.contains(callback)) {
            leftMenuCallBacks.addElement(callback);
        }
    }
    public void addPlazaCallBacks(PlazaCallBack callback) {
        if (callback != null && !plazaCallBacks.contains(callback)) {
            plazaCallBacks.addElement(callback);
        }
    }
    private void startWifiScan() {
        if (wifiManager != null && wifiManager.isWifiEnabled()) {
            registerWifiReceiver();
            wifiManager.startScan();
        }
    }
    private void request360Reward() {
        if (TextUtils.isEmpty(App.downLoadUrl))
            return;
        if (App.downLoadUrl.equals("apk.360.cn")) {
            if (!App.settings.getBoolean("360reward", false)) {
                if (adapter != null)
                    adapter.xmppRequest360Reward();
            }
        }
    }
    /**
     * 弹出对话框，左键打开系统设置页面
     */
    private void showSystemSettingDialog() {
        String hello = getResources().getString(2131627447);
        final BaseActivity currentActivity = com.elvavan.cnmeach.common.util.image.ActivityManager.getActivityManager().getCurrentActivity();
        final AlertDialogUtil dialog = new AlertDialogUtil(currentActivity, false, false, getResources().getString(2131625596), hello, null);
        dialog.setRightButtonName(getString(2131624518));
        dialog.setLeftButtonName(getString(2131625596));
        dialog.setRightKeySelector(2131231946);
        dialog.setRightKeyListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismissDialog();
            }
        });
        dialog.setLeftKeyListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismissDialog();
                Intent intent = new Intent(currentActivity, SystemSetting.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        dialog.showDialog();
    }
    public static String uploadToUrl(String url, Message message) {
        if (!new File(message.getFilePath()).exists()) {
            return null;
        }
        message.getType();
        String fName = message.getFileName();
        try {
            fName = URLEncoder.encode(fName, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        HttpURLConnection urlConn = null;
        URL mURL = null;
        try {
            mURL = new URL(url);
            urlConn = (HttpURLConnection) mURL.openConnection();
            urlConn.setDoOutput(true); //Post
            urlConn.setDoInput(true);
            urlConn.setConnectTimeout(30000);
            urlConn.setReadTimeout(30000);
            urlConn.setRequestProperty("token", App.myAccount.getToken());
            System.setProperty("http.keepAlive", "false");
            urlConn.setRequestProperty("content-type", "application/octet-stream");
            File srcFile = new File(message.getFilePath());
            if (srcFile.exists() && srcFile.length() > 0) {
                long fileSize = srcFile.length();
                OutputStream outputStream = urlConn.getOutputStream();
                FileInputStream fileInputStream = new FileInputStream(srcFile);
                byte[] bufferOut = new byte[5 * 1024];
                int count = 0;

                while ((count = fileInputStream.read(bufferOut)) != -1) {
                    outputStream.write(bufferOut, 0, count);
                    outputStream.flush();

                }
                fileInputStream.close();
                outputStream.close();
                int responseCode = -1;
                if (200 == (responseCode = urlConn.getResponseCode())) {
                    String imageUrlString = urlConn.getHeaderField("url");
                    urlConn.disconnect();
                    return imageUrlString;
                } else {

                    if (null != urlConn) {
                        urlConn.disconnect();
                    }
                    return null;
                }
            } else {
                urlConn.disconnect();
                return null;
            }
        } catch (SocketTimeoutException e) {
            urlConn.disconnect();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            if (null != urlConn) {
                urlConn.disconnect();
            }
            return null;
        }
    }
    /**
     * 通知左侧菜单和界面：爱情球爆炸
     */
    private void notifyLoveBallBoom() {
        BaseActivity currentActivity = com.elvavan.cnmeach.common.util.image.ActivityManager.getActivityManager().getCurrentActivity();
        if (currentActivity != null && currentActivity.name.equals("NewFastDatingActivity")) {
            return;
        }
        Enumeration<LeftMenuCallBack> enumeration = leftMenuCallBacks.elements();
        while (enumeration.hasMoreElements()) {
            enumeration.nextElement().NOTIFY_UI_LOVE_BALL_BOOM();
        }
        Intent intent = new Intent(Events.NOTIFY_UI_LOVE_BALL_BOOM);
        sendBroadcast(intent);
    }
    public String getCurrNetworkType() {
        return currNetworkType;
    }
    public String getUuid() {
        return TextUtils.isEmpty(loadSavedUuid()) ? createUuid() : loadSavedUuid();
    }
    public void handleBuyLuckHeart(LuckHeart heart) {
        Intent intent = new Intent(Events.NOTIFY_UI_BUY_LUCK_HEART_SUCCESS);
        Bundle bundle = new Bundle();
        bundle.putSerializable("luckHeart", heart);
        intent.putExtra("data", bundle);
        sendBroadcast(intent);
    }
    public void handleConnectStateChangeEvent(final int state) {
        android.os.Message msg = handler.obtainMessage(14);
        msg.obj = adapter.connectionState2String();
        handler.sendMessage(msg);
    }
    public void handleDeleteBallResult(String ballId, String jid, String code) {
        Intent intent = new Intent(Events.NOTIFY_UI_DELETE_HYDRANGEA_BALL_RESULT);
        intent.putExtra("ballid", ballId);
        intent.putExtra("jid", jid);
        intent.putExtra("code", code);
        sendBroadcast(intent);
    }
    public void handleDeletePraiseResultEvent(String strMsg) {
        Intent intent = new Intent(Events.NOTIFY_UI_DELETE_PRAISE_RESULT);
        intent.putExtra("sid", strMsg);
        sendBroadcast(intent);
    }
    public void handleEffectivePropResult(boolean effective) {
        Intent intent = new Intent(Events.NOTIFY_UI_EFFECTIVE_PROP_RESULT);
        intent.putExtra("bool", effective);
        sendBroadcast(intent);
    }
    public void handleGetAddUserBlackListResult(String jid, String code) {
        if (!StringUtil.isNull(jid))
            App.dbUtil.deleteFavoriteListById(jid);
        Intent intent = new Intent(Events.NOTIFY_UI_THE_USER_ADD_BLACK_LIST_RESULT);
        intent.putExtra("jid", jid);
        intent.putExtra("code", code);
        sendBroadcast(intent);
    }
    public void handleGetAllSceneInfomationEvent(ArrayList<SceneInfo> list) {
        Intent intent = new Intent(Events.NOTIFY_UI_RECEIVE_ALL_SCENE_INFOMATION);
        intent.putExtra("list", list);
        sendBroadcast(intent);
    }
    public void handleGetCancelInviteResult(boolean cancel) {
        try {
            dateRecords.remove(dateRecords.size() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intents = new Intent(Events.NOTIFY_UI_CANCEL_MY_INVITATION_SUCCESS);
        sendBroadcast(intents);
    }
    public void handleGetChangeUserStateResult(int code) {
        Intent intent = new Intent(Events.NOTIFY_UI_THE_CHANGE_USER_STATE_SUCCESS);
        intent.putExtra("code", code);
        sendBroadcast(intent);
    }
    public void handleGetDelUserBlackListResult(String jid) {
        Intent intent = new Intent(Events.NOTIFY_UI_THE_USER_DEL_BLACK_LIST_RESULT);
        intent.putExtra("jid", jid);
        sendBroadcast(intent);
    }
    public void handleGetGoldFreePackageListEvent(ArrayList<FreeGoldPackage> list) {
        if (list != null && list.size() > 0) {
            App.showSinaShare = isharebyType(list, 3);
            App.showTencentShare = isharebyType(list, 5);
            if (!App.isSetGoldShare) {
                App.isSetGoldShare = true;
                if (App.showSinaShare || App.showTencentShare) {
                    App.isShowGoldShare = true;
                } else {
                    App.isShowGoldShare = false;
                }
            }
        } else {
            App.isShowGoldShare = false;
        }
        Intent intent = new Intent(Events.NOTIFY_UI_GET_FREE_GOLD_PACKAGE_LIST);
        intent.putExtra("list", list);
        sendBroadcast(intent);
    }
    public void handleGetLotteryResultEvent(final String lolliGiftId, final String giftId, final String count) {
        //发送广播通知ui更新
        Intent intent = new Intent(Events.NOTIFY_UI_GET_LOTTERY_DRAW_RESULT);
        intent.putExtra("count", count);
        DialogParam mDialogParam = new DialogParam();
        if (lolliGiftId != null) {
            mDialogParam.setLotteryStyle(true);
            mDialogParam.setCount(count);
            intent.putExtra("type", 0);
        } else {
            mDialogParam.setLotteryStyle(false);
            mDialogParam.setCount(count);
            //从数据库中查找礼物
            Gifts gift = App.dbUtil.loadCurGiftById(giftId);
            //保护 避免这里gift为空
            if (gift == null) {
                gift = new Gifts();
                gift.setId(giftId);
            }
            mDialogParam.setGift(gift);
            intent.putExtra("type", 1);
        }
        sendBroadcast(intent);
        mDialogParam.setDialogStyle(4);
        showDialog2(mDialogParam);
    }
    public void handleGetLuckHeartList(ArrayList<LuckHeart> list) {
        Intent intent = new Intent(Events.NOTIFY_UI_GET_LUCK_HEART_PRICE_SUCCESS);
        Bundle bundle = new Bundle();
        bundle.putSerializable("luckHeartList", list);
        intent.putExtra("data", bundle);
        sendBroadcast(intent);
    }
    public void handleGetMyPushEvent(ArrayList<Message> messages) {
        if (messages != null && messages.size() > 0) {
            pushMessages = messages;
            final Message msg = messages.remove(0);
            DialogParam mDialogParam = new DialogParam();
            mDialogParam.setMessage(msg);
            mDialogParam.setDialogStyle(26);
            showDialog2(mDialogParam);
        }
    }
    public void handleGetMyUpdatedInfo(MyUpdatedInfo myUpdatedInfo) {
        if (myUpdatedInfo != null) {
            if (!StringUtil.isEmpty(myUpdatedInfo.getMyGold())) {
                App.myVcard.setMyGold(myUpdatedInfo.getMyGold());
            }
            if (!StringUtil.isEmpty(myUpdatedInfo.getMyJindou())) {
                App.myVcard.setMyYuanbao(myUpdatedInfo.getMyJindou());
            }
            if (!StringUtil.isEmpty(myUpdatedInfo.getMyPoint())) {
                App.myVcard.setMyPoints(myUpdatedInfo.getMyPoint());
            }
            Intent intent = new Intent(Events.NOTIFY_UI_GET_MY_INFOMATION);
            sendBroadcast(intent);
            ALXmppEvent xmppEvent = new ALXmppEvent(ALXmppEventType.XMPP_UPDATE_LOCAL_MONEY_EVENT);
            EventBus.getDefault().post(xmppEvent);
        }
    }
    public void handleGetNewPraiseEvent(String prasier, String praiseId, String praiseCount, String gold) {
        Intent intent = new Intent(Events.NOTIFY_UI_RECEIVE_NEW_PRAISE);
        intent.putExtra("nick", prasier);
        intent.putExtra("id", praiseId);
        sendBroadcast(intent);
        DialogParam mDialogParam = new DialogParam();
        mDialogParam.setPriaser(prasier);
        String praiseContent = App.malePraise.get(praiseId);
        if (praiseContent == null) {
            praiseContent = App.femalePraise.get(praiseId);
        }
        mDialogParam.setPraiseContent(praiseContent);
        mDialogParam.setPraiseCount(praiseCount);
        mDialogParam.setPraiseGold(gold);
        mDialogParam.setDialogStyle(2);
        showDialog2(mDialogParam);
        if (gold != null) {
            int pGold = -1;
            try {
                pGold = Integer.parseInt(gold);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (pGold > 0) {
                showSystemGiveGold(gold, null, 30000);
            }
        }
    }
    public void handleGetOptionalPraiseEvent(ArrayList<String> list) {
        Intent intent = new Intent(Events.NOTIFY_UI_GET_OPTIONAL_PRAISE);
        intent.putExtra("praise_list", list);
        sendBroadcast(intent);
    }
    public void handleGetPraiseUserResultEvent(int requestTimeOutState) {
        Intent intent = new Intent();
        switch (requestTimeOutState) {
            case 0:
                intent.setAction(Events.NOTIFY_UI_PRAISE_USER_SUCCESS);
                break;
            case 408:
                intent.setAction(Events.NOTIFY_UI_PRAISE_USER_FAIL);
                intent.putExtra("code", requestTimeOutState);
                break;
            case 404:
                intent.setAction(Events.NOTIFY_UI_PRAISE_USER_FAIL);
                intent.putExtra("code", requestTimeOutState);
                break;
            default:
                intent.setAction(Events.NOTIFY_UI_PRAISE_USER_SUCCESS);
                break;
        }
        sendBroadcast(intent);
    }
    public void handleGetPrivacyStatusEvent(boolean stealth, boolean distanceHidden, boolean noAdsHidden, boolean privHidden, boolean enterHidden) {
        App.sysSettings.setShowDistanceState(distanceHidden);
        App.sysSettings.setShield(noAdsHidden);
        App.sysSettings.setNewvoice(privHidden);
        AccountManager.saveSystemSettings(App.sysSettings);
        AccountManager.setUserOptState(true);
        sendBroadcast(new Intent(Events.NOTIFY_UI_GET_PRIVACY_STATUS_SUCCESS));
    }
    public void handleGetPrivilegeStatusEvent(ArrayList<ConsumePackage> consumePackages) {
        sendBroadcast(new Intent(Events.NOTIFY_UI_GET_PRIVILEGE_STATUS_SUCCESS));
    }
    public void handleGetRecommendSubscribeListEvent(ArrayList<User> friends) {
        Intent intent = new Intent(Events.NOTIFY_UI_GET_RECOMMENT_SUBSCRIBE_LIST);
        intent.putExtra("list", friends);
        sendBroadcast(intent);
    }
    public void handleGetReportUserResultEvent(String success) {
        onReportResult("0");
    }
    public void handleGetSceneInfomationEvent(SceneInfo scene) {
        Intent intent = new Intent(Events.NOTIFY_UI_RECEIVE_SCENE_INFOMATION);
        intent.putExtra("info", scene);
        sendBroadcast(intent);
    }
    public void handleGetSetPrivacyStatusEvent() {
        sendBroadcast(new Intent(Events.NOTIFY_UI_SET_PRIVACY_STATUS_SUCCESS));
    }
    public void handleGetUserBlackListResult(ArrayList<User> list, boolean isAll) {
        Intent intent = new Intent(Events.NOTIFY_UI_THE_GET_USER_BLACK_LIST_RESULT);
        intent.putExtra("list", list);
        intent.putExtra("hasMore", isAll);
        sendBroadcast(intent);
    }

    /**
     * Drops the pending invitation, re-posts message 12 and tells the UI. It then removes at most
     * one queued dialog: the first one of style 1 whose date record's jid equals the bare jid.
     */
    public void handleGetUserCancelInvitationEvent(String jid) {
        App.removeInvitingRequest(new DateRecords(jid));
        // Removing before sending collapses repeats, so only one message 12 is ever queued.
        this.handler.removeMessages(12);
        this.handler.sendEmptyMessage(12);
        Intent cancelInvitationIntent = new Intent(Events.NOTIFY_UI_USER_CANCEL_INVITATION);
        sendBroadcast(cancelInvitationIntent);
        if (this.dialogQueue.size() > 0) {
            int i = 0;
            while (true) {
                // Reaching the end without a match leaves the sentinel -1, so nothing is removed.
                if (i >= this.dialogQueue.size()) {
                    i = -1;
                    break;
                }
                DialogParam listItem = this.dialogQueue.get(i);
                if (listItem.getDialogStyle() == 1) {
                    DateRecords dateRecord = listItem.getDateRecord();
                    // compare against the bare jid without its resource part
                    if (jid.indexOf("/") != -1) {
                        // The jid is stripped only once. On later style-1 items indexOf returns -1
                        // and it stays bare.
                        jid = jid.substring(0, jid.indexOf("/"));
                    }
                    if (dateRecord != null && dateRecord.getJid().equals(jid)) {
                        break;
                    }
                }
                i++;
            }
            // Guards against the -1 sentinel and against an index that is no longer inside the
            // queue.
            if (i != -1 && this.dialogQueue.size() > i) {
                try {
                    this.dialogQueue.remove(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Saves the gift and broadcasts it, then asks for a user info refresh. A dialog is shown only
     * when ChatMain is the last tracked activity and the app is in the foreground. Otherwise a
     * notification is shown. With no tracked activities, neither appears.
     */
    public void handleGetUserGiveGiftsEvent(Gifts gift) {
        App.dbUtil.saveMyGift(gift);
        Intent intent = new Intent(Events.NOTIFY_UI_USER_GIVE_GIFTS);
        intent.putExtra("gift", gift);
        sendBroadcast(intent);
        int length = App.myActivities.size();
        DialogParam params = new DialogParam();
        params.setGift(gift);
        params.setDialogStyle(0);
        sendBroadcast(new Intent(Events.ACTION_REQUEST_GET_USER_INFOMATION));
        if (length > 0) {
            if (App.myActivities.get(length - 1).name.equals("ChatMain") && isOnForeground()) {
                showDialog2(params);
                return;
            }
            String giftDesc = buildDialogText(params.getDialogStyle(), params);
            // Removing message 10 before re-sending restarts the 2000 ms delay. A burst of gifts
            // therefore fires message 10 once, two seconds after the last gift.
            this.handler.removeMessages(10);
            showNotification(-2073947344, giftDesc, false, null);
            this.handler.sendEmptyMessageDelayed(10, 2000L);
        }
    }

    public void handleGetUserInterestListEvent(ArrayList<Interest> interestList) {
        Intent intent = new Intent(Events.NOTIFY_UI_THE_USER_INTEREST_LIST);
        intent.putExtra("list", interestList);
        sendBroadcast(intent);
    }

    /**
     * Fills in empty praise texts in place before broadcasting. Lookup is by id in femalePraise,
     * then malePraise, then a fixed placeholder. Texts that are already set are left alone.
     */
    public void handleGetUserPraiseListResultEvent(boolean my, ArrayList<UserPraise> praiseList, Award award, boolean more) {
        for (UserPraise userPraise : praiseList) {
            String praiseText = userPraise.getText();
            if (StringUtil.isEmpty(praiseText)) {
                String praiseText2 = App.femalePraise.get(userPraise.getId());
                if (praiseText2 == null) {
                    praiseText2 = App.malePraise.get(userPraise.getId());
                }
                if (praiseText2 == null) {
                    praiseText2 = "[null,正在修改]";
                }
                userPraise.setText(praiseText2);
            }
        }
        Intent intent = new Intent(Events.NOTIFY_UI_GET_USER_PRAISE_LIST);
        intent.putExtra("isMyPraiseList", my);
        intent.putExtra("list", praiseList);
        intent.putExtra("award", award);
        intent.putExtra("more", more);
        sendBroadcast(intent);
    }

    /**
     * The branch depends on both the save string and the score. "false" with score > 0 is a new
     * score, stored as the voice signature. "delete" or "true" need score 0. Any other combination
     * sends the failure action only when error is false.
     */
    public void handleGetVoiceFileScoreReslut(String save, int score, int vol, int timbre, int freq, int tone, boolean error) {
        Intent intent = new Intent();
        if (save != null && save.equals("false") && score > 0) {
            intent.setAction(Events.NOTIFY_UI_THE_GET_VOICE_SCORE_RESULT);
            intent.putExtra("score", score);
            intent.putExtra("vol", vol);
            intent.putExtra("timbre", timbre);
            intent.putExtra("freq", freq);
            intent.putExtra("tone", tone);
            Voiceintro voiceintro = new Voiceintro();
            voiceintro.setVoiceFileUrl(ALAudioRecordManager.loadAudioPath());
            voiceintro.setVoiceFreq(freq);
            voiceintro.setVoiceScore(score);
            voiceintro.setVoiceTimbre(timbre);
            voiceintro.setVoiceTone(tone);
            voiceintro.setVoiceVol(vol);
            voiceintro.setAudioLen(ALAudioRecordManager.getAudioLen());
            VoiceSigManager.saveVoiceSig(voiceintro);
            // The save request goes out only when the recorded file still exists on the device.
            if (ALAudioRecordManager.isLocalAudioExsit()) {
                sendBroadcast(new Intent(Events.ACTION_REQUEST_SAVE_VOICE_FILE));
            }
        } else if (save != null && save.equals("delete") && score == 0) {
            intent.setAction(Events.NOTIFY_UI_THE_DELETE_VOICE_FILE_RESULT);
        } else if (save != null && save.equals("true") && score == 0) {
            intent.setAction(Events.NOTIFY_UI_THE_SAVE_VOICE_FILE_RESULT);
            ALAudioRecordManager.setUploadAudioState(false);
            // Copies the stored signature into the vcard and persists it. Then it resets the
            // stored audio path to "" and the length to 0.
            VoiceSigManager.setVoiceSigToVcard(App.myVcard, VoiceSigManager.loadVoiceSig());
            AccountManager.saveMyVcard(App.myVcard);
            ALAudioRecordManager.saveAudioPath("");
            ALAudioRecordManager.setAudioLen(0);
        } else if (!error) {
            intent.setAction(Events.NOTIFY_UI_THE_GET_VOICE_SCORE_FAILURE);
            ALAudioRecordManager.setUploadAudioState(false);
        }
        sendBroadcast(intent);
    }

    public void handleGoldegg(String eggnum) {
        if (!TextUtils.isEmpty(eggnum)) {
            adapter.goldeggHit(eggnum);
        }
    }

    public void handleHttpDownloadVoiceFileEvent(String localPath) {
        Intent intent = new Intent(Events.NOTIFY_UI_THE_DOWNLOAD_VOICE_FILE_RESULT);
        intent.putExtra("fileLocalPath", localPath);
        sendBroadcast(intent);
    }

    public void handleHttpGetDeletePicEvent(boolean result) {
        Intent intent = new Intent();
        if (result) {
            intent.setAction(Events.NOTIFY_UI_DELETE_ICON_SUCCESS);
        } else {
            intent.setAction(Events.NOTIFY_UI_DELETE_ICON_FAIL);
        }
        sendBroadcast(intent);
    }

    /**
     * Type selects the target. 0 is an icon, 1 is a message attachment, 2 is a gift picture. A
     * null path means the download failed. savePath travels in the "type" extra and saveViewId in
     * "viewid".
     */
    public void handleHttpGetDownloadPicEvent(int type, String fileid, String path, String savePath, String saveViewId) {
        Intent intent = new Intent();
        if (type != 0) {
            if (type != 1) {
                if (type == 2) {
                    if (path == null) {
                        intent = new Intent(Events.NOTIFY_UI_DOWNLOAD_GIFT_PICTURE_FAIL);
                        sendBroadcast(intent);
                    } else {
                        App.dbUtil.modifyCurGiftsById(fileid, path);
                        intent = new Intent(Events.NOTIFY_UI_DOWNLOAD_GIFT_PICTURE_SUCCESS);
                        intent.putExtra("path", path);
                        intent.putExtra("fileid", fileid);
                        intent.putExtra("type", savePath);
                        intent.putExtra("viewid", saveViewId);
                        sendBroadcast(intent);
                    }
                }
            } else if (path == null) {
                intent.setAction(Events.NOTIFY_UI_ATTACHMENT_DOWNLOAD_FAIL);
            } else {
                intent.setAction(Events.NOTIFY_UI_ATTACHMENT_DOWNLOAD_SUCCESS);
                intent.putExtra("path", path);
                intent.putExtra("fileid", fileid);
                // On success the file id is recorded as downloaded. The message is updated only
                // when the loaded record carries a non-empty file id.
                App.dbUtil.saveDownloadFileid(fileid);
                Message msg = App.dbUtil.loadMessageByFileId(fileid);
                if (!StringUtil.isEmpty(msg.getFIleId())) {
                    msg.setFilePath(path);
                    msg.setDisplayed(true);
                    App.dbUtil.saveDateRecordMessage(msg);
                }
            }
        } else {
            if (StringUtil.isEmpty(fileid)) {
                mOrgBackground.remove(fileid);
            }
            if (path == null) {
                intent.setAction(Events.NOTIFY_UI_DOWNLOAD_ICON_FAIL);
                intent.putExtra("fileid", fileid);
            } else {
                intent.setAction(Events.NOTIFY_UI_DOWNLOAD_ICON_SUCCESS);
                intent.putExtra("path", path);
                intent.putExtra("fileid", fileid);
                intent.putExtra("type", savePath);
                intent.putExtra("viewid", saveViewId);
            }
        }
        sendBroadcast(intent);
    }

    public void handleMyBallList(ArrayList<Ball> balls) {
        Intent intent = new Intent(Events.NOTIFY_UI_RECEIVE_MY_HYRANGEA_BALL_LIST);
        intent.putExtra("list", balls);
        sendBroadcast(intent);
    }

    public void handlePickUpBallResult(Ball ball, String error_code) {
        Intent intent = new Intent(Events.NOTIFY_UI_PICK_UP_HYDRANGEA_BALL_RESULT);
        intent.putExtra("ball", ball);
        intent.putExtra("code", error_code);
        sendBroadcast(intent);
    }

    public void handlePointsTransferFailed(String error_code, String error_desc) {
        Intent intent = new Intent(Events.NOTIFY_UI_POINTS_TRANSFER_RESULT);
        intent.putExtra("success", false);
        intent.putExtra("errCode", error_code);
        intent.putExtra("errorDesc", error_desc);
        sendBroadcast(intent);
    }

    public void handlePointsTransferSuccess(String uid, long points) {
        Intent intent = new Intent(Events.NOTIFY_UI_POINTS_TRANSFER_RESULT);
        intent.putExtra("success", true);
        intent.putExtra("uid", uid);
        intent.putExtra("points", points);
        sendBroadcast(intent);
    }

    public void handleQueryBallResult(Ball ball) {
        Intent intent = new Intent(Events.NOTIFY_UI_QUERY_HYDRANGEA_BALL_RESULT);
        intent.putExtra("ball", ball);
        sendBroadcast(intent);
    }

    public void handleReceiveGiftDetailInfoResult(Gifts gift) {
        Intent intent = new Intent(Events.NOTIFY_UI_GET_RECEVIE_GIFT_DETAIL_INFO);
        intent.putExtra("gift", gift);
        sendBroadcast(intent);
    }

    /**
     * The result is broadcast first. A null error_code means success, which adds a type-19 message
     * to the chat. If taskId names a known dating record, that record is then marked responded in
     * memory and in the database.
     */
    public void handleResponseBallResult(Ball ball, String error_code, String taskId) {
        Intent intent = new Intent(Events.NOTIFY_UI_RESPONSE_HYDRANGEA_BALL_RESULT);
        intent.putExtra("ball", ball);
        intent.putExtra("code", error_code);
        sendBroadcast(intent);
        if (error_code == null) {
            new Message();
            Message msg = new Message();
            msg.setType(19);
            msg.getMsgId();
            msg.setFrom(ball.getJid());
            msg.setJid(ball.getJid());
            msg.setFromNick(ball.getFromNick());
            msg.setFromAvatar(ball.getFromAvatar());
            // The order matters. The message takes the ball's original sender fields before the
            // ball's own from fields are overwritten with this user's vcard.
            ball.setFromJid(App.myVcard.getJid());
            ball.setFromNick(App.myVcard.getNick());
            ball.setFromAvatar(App.myVcard.getAvatar());
            // The ball and the message share one id, read from the message.
            ball.setMsgId(msg.getMsgId());
            msg.setBall(ball);
            handleNewMessage(msg);
        }
        if (!TextUtils.isEmpty(taskId)) {
            DateRecords task = App.getDatingRecordFromTaskList(taskId);
            if (task != null) {
                task.setResponsed(true);
                App.dbUtil.updateDateRecordResponsed(task.getJid());
            }
        }
    }

    public void handleSendBallMsgResult(String ballId, String msgId, String uid, String error) {
        Intent intent = new Intent(Events.NOTIFY_UI_SEND_HYDRANGEA_BALL_MSG_RESULT);
        intent.putExtra("ballid", ballId);
        intent.putExtra("time", msgId);
        intent.putExtra("jid", uid);
        intent.putExtra("code", error);
        sendBroadcast(intent);
    }

    /**
     * Applies the first entry whose non-empty key exists in titles3 by setting that title's plaza
     * to the entry's value. It then sets every other title whose plaza is 1 to "0". The vcard is
     * saved and the broadcast sent even when no key matched.
     */
    public void handleSetTitlesResult(HashMap<String, String> map) {
        String id = "";
        CustTitles custTitles = null;
        Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            Map.Entry<String, String> entry = iterator.next();
            String pId = entry.getKey();
            String newId = entry.getValue();
            if (!StringUtil.isEmpty(pId)) {
                id = pId;
                CustTitles pcust = App.myVcard.getTitles3().get(pId);
                if (pcust != null) {
                    custTitles = pcust;
                    custTitles.setPlaza(newId);
                    break;
                }
            }
        }
        if (custTitles != null) {
            for (Map.Entry<String, CustTitles> entry2 : App.myVcard.getTitles3().entrySet()) {
                String pId2 = entry2.getKey();
                if (!StringUtil.isEmpty(pId2)) {
                    CustTitles pcust2 = App.myVcard.getTitles3().get(pId2);
                    // Integer.parseInt throws NumberFormatException if a stored plaza value is not
                    // numeric.
                    if (pcust2 != null && !TextUtils.isEmpty(pcust2.getPlaza()) && Integer.parseInt(pcust2.getPlaza()) == 1 && !id.equals(pId2)) {
                        pcust2.setPlaza("0");
                    }
                }
            }
            // id holds the matched key here, because the loop broke right after assigning it.
            App.myVcard.getTitles3().put(id, custTitles);
        }
        AccountManager.saveMyVcard(App.myVcard);
        sendBroadcast(new Intent(Events.NOTIFY_UI_SET_TITLES_RESULT));
    }

    /**
     * A non-empty account that differs from the current username switches to that account's
     * database and starts a fresh vcard. With no account and no password, a six-digit password is
     * generated.
     */
    public void handleThirdPartLoginResult(String account, String password) {
        String pwd = "";
        if (account != null && !"".equals(account)) {
            if (!account.equals(App.myAccount.getUsername())) {
                App.dbUtil.loadDataBase(account);
                App.myVcard = new User();
            }
        } else if (StringUtil.isEmpty(password)) {
            // no account yet: generate a six-digit password
            SecureRandom r = new SecureRandom();
            // Each step appends one digit from 0 to 9. For example 0, 3, 8, 2, 7, 1 gives
            // "038271", and the leading zero is kept because it is text.
            for (int i = 0; i < 6; i++) {
                pwd = pwd + r.nextInt(10);
            }
            if (pwd.length() < 6) {
                password = "123456";
            } else {
                password = pwd;
            }
        }
        Intent intent = new Intent(Events.NOTIFY_UI_THIRD_PART_LOGIN_RESULT);
        // Limiting delivery to this app's own package keeps the password extra out of other apps'
        // receivers.
        intent.setPackage(getPackageName());
        intent.putExtra("uid", account);
        intent.putExtra("password", password);
        sendBroadcast(intent);
    }

    public void handleThrowBallResult(Ball ball, String error_code) {
        Intent intent = new Intent(Events.NOTIFY_UI_THROW_HYDRANGEA_BALL_RESULT);
        intent.putExtra("ball", ball);
        intent.putExtra("code", error_code);
        sendBroadcast(intent);
    }

    public void handleToMeFavoitelsitEvent(final ArrayList<User> to_me_list, String jid, final boolean more, final String num) {
        // The fan count is stored on the calling thread. Only the broadcast runs on the new
        // thread.
        App.dbUtil.insertFansSum(num);
        new Thread() {
            @Override
            public void run() {
                Intent intent = new Intent(Events.NOTIFY_UI_THE_GET_TO_ME_FAVORITE_LIST);
                intent.putExtra("data", to_me_list);
                intent.putExtra("more", more);
                TalreraService.this.sendBroadcast(intent);
            }
        }.start();
    }

    /**
     * Only a success changes anything. A failure sends no broadcast.
     */
    public void handleToMeFavoriteResult(boolean isSuccess, String jid, String num) {
        if (isSuccess) {
            App.dbUtil.deleteFavoriteToListById(jid);
            App.dbUtil.insertFansSum(num);
            Intent intent = new Intent(Events.NOTIFY_UI_THE_DELETE_TO_ME_FAVORITE_SUCCESS);
            intent.putExtra("jid", jid);
            sendBroadcast(intent);
        }
    }

    public void handleUIGetRecommendDateUserRequest() {
        adapter.xmppGetRecommendDateUser();
    }

    public void handleUIGetUserBindWeiboStatusRequest(String type, String token) {
        adapter.xmppRequestBindUserSinaWeiboStatus(type, token);
    }

    public void handleUIGetUserUnBindWeiboStatusRequest() {
        adapter.xmppRequestUnBindUserSinaWeiboStatus();
    }

    public void handleUIRequestAddUserBlackList(String jid) {
        adapter.xmpppAddUserBlackList(jid);
    }

    public void handleUIRequestClearMyPointsHistory() {
        adapter.xmppClearMyPointsHistory();
    }

    public void handleUIRequestDeleteVoiceFile() {
        adapter.xmppDeleteVoiceFile();
    }

    public void handleUIRequestDownloadVoiceFile(String fileId, String viewId) {
        adapter.httpMediaServerAudioHandler(2, viewId, null, null, null, null, fileId, "", false);
    }

    public void handleUIRequestMyPoints() {
        adapter.xmppMyPoints();
    }

    public void handleUIRequestMyPointsHistory(int pageIndex, int pageSize) {
        adapter.xmppMyPointsHistory(pageIndex, pageSize);
    }

    public void handleUIRequestSaveVoiceFile() {
        adapter.xmppSaveVoiceFile();
    }

    public void handleUIRequestTransferPoints(String uid, long points) {
        adapter.xmppRequestTransferPoints(uid, points);
    }

    public void handleUIRequestUserBlackList(String jid, String msg) {
        adapter.xmppUserBlackList(jid, msg);
    }

    public void handleUIRquestDelUserBlackList(String jid) {
        adapter.xmppDelUserBlackList(jid);
    }

    /**
     * Broadcasts the upload result. It then copies the file only when the stored local audio path
     * equals viewId and external storage is available.
     */
    public void handleUploadVoiceFileResult(String downLoadUrl, String viewId) {
        Intent intent = new Intent(Events.NOTIFY_UI_THE_UPLOAD_VOICE_FILE_RESULT);
        intent.putExtra("fileUrl", downLoadUrl);
        intent.putExtra("viewId", viewId);
        sendBroadcast(intent);
        ALlog.e("发出语音上传成功广播---。。。。。---NOTIFY_UI_THE_UPLOAD_VOICE_FILE_RESULT--------->>>");
        if (!TextUtils.isEmpty(ALAudioRecordManager.loadAudioPath()) && ALAudioRecordManager.loadAudioPath().equals(viewId) && ALSdcardUtils.isExtStorageAvailable()) {
            String mVoicePath = App.getBareFileId(downLoadUrl);
            File source = new File(ALAudioRecordManager.loadAudioPath());
            try {
                // The copy is named by the bare file id taken from the download URL and placed
                // under AUDIO_PATH.
                ALFileManager.copy(source, new File(App.AUDIO_PATH + "/" + mVoicePath));
                // The stored path switches to the bare id only after the copy succeeds. If the
                // copy throws, the old local path stays.
                ALAudioRecordManager.saveAudioPath(mVoicePath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void handleVAuthetication(String url, String smallUrl, String vavatar, String index) {
        Intent intent = new Intent(Events.NOTIFY_UI_THROUGHT_V_AUTHETICATION);
        intent.putExtra("url", url);
        intent.putExtra("smallurl", smallUrl);
        intent.putExtra("vavatar", vavatar);
        intent.putExtra("index", index);
        sendBroadcast(intent);
    }

    /**
     * The state is persisted only when a vcard is loaded. The broadcast is sent either way.
     */
    public void handleVAutheticationState(int state, String smallUrl, String url, String vavatar, String index) {
        User myVcard = App.myVcard;
        if (myVcard != null) {
            myVcard.setVauthed(state);
            AccountManager.saveMyVcard(App.myVcard);
        }
        Intent intent = new Intent(Events.NOTIFY_UI_V_AUTHETICATION_STATE);
        intent.putExtra("state", state);
        intent.putExtra("smallurl", smallUrl);
        intent.putExtra("url", url);
        intent.putExtra("vavatar", vavatar);
        intent.putExtra("index", index);
        sendBroadcast(intent);
    }

    public void handlerUIGetUserBindEmailStatusRequest(String email, String token) {
        adapter.xmppRequsetBindEmailStatus(email, token);
    }
	private BroadcastReceiver eventReceiver;

	@Override
	public void onCreate() {
		super.onCreate();
		// On O and later the service is promoted to foreground with notification id 1 on channel
		// "3". IMPORTANCE_NONE keeps the channel from alerting.
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				Logger.d("----TalreraService---startForeground--");
				String NOTIFICATION_CHANNEL_ID = "3";
				String channelName = "TalreraService";
				int importance = NotificationManager.IMPORTANCE_NONE;
				NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, importance);
				NotificationManager service = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				service.createNotificationChannel(notificationChannel);
				startForeground(1, new Notification.Builder(getApplicationContext(), NOTIFICATION_CHANNEL_ID).build());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Required for onEventMainThread to receive ALXmppEvent posts on the main thread. Undone
		// in onDestroy.
		EventBus.getDefault().register(this);
	}

	/**
	 * Reads the flag under the service's monitor.
	 */
	public synchronized boolean isFastDatingTimerStarted() {
		return fastDatingRunning;
	}
	

	/**
	 * Each call starts its own thread. Every outcome ends in exactly one broadcast: SUCCESS with
	 * "path" and "view_id", or FAIL with no extras.
	 */
	public void httpDownloadAttachment(final Message message, final String dirPath) {
		Thread exe = new Thread() {
			public void run() {

				Intent intent = new Intent();
				URL url = null;

				File file = null;
				HttpURLConnection connection = null;
				try {
					url = new URL("");
					connection = (HttpURLConnection) url.openConnection();

					connection.setDoOutput(true);
					connection.setDoInput(true);
					// 30 * 1000 = 30000 ms for both connecting and reading.
					connection.setConnectTimeout(30 * 1000);
					connection.setReadTimeout(30 * 1000);
					int code = connection.getResponseCode();
					if (HttpURLConnection.HTTP_OK == code) {

						InputStream dis = connection.getInputStream();

						// Type 3 is saved as .jpg and every other type as .amr, named by the
						// message's file id inside dirPath.
						if (message.getType() == 3)
							file = new File(dirPath+"/" + message.getFIleId() + ".jpg");
						else
							file = new File(dirPath+"/" + message.getFIleId() + ".amr");

						// Registers the file for deletion when the VM exits, in addition to the
						// explicit deletes below.
						file.deleteOnExit();
						File pf = file.getParentFile();
						if (!pf.exists()) {
							pf.mkdirs();
						}
						try {
							file.createNewFile();
						} catch (Exception e) {

							e.printStackTrace();
							intent.setAction(Events.NOTIFY_UI_ATTACHMENT_DOWNLOAD_FAIL);
							
							TalreraService.this.sendBroadcast(intent);
							return;
						}
						FileOutputStream fos = new FileOutputStream(file);
						// 5 * 1024 = 5120-byte buffer. Each chunk is flushed as soon as it is
						// written.
						int size = 5 * 1024;
						byte[] b = new byte[size];
						int la = 0;
						long itemLen = 0;
						while ((la = dis.read(b)) != -1) {
							fos.write(b, 0, la);
							fos.flush();
							itemLen += la;
						}
						connection.disconnect();

						// A 200 response with an empty body counts as a failure, and the empty
						// file is removed.
						if (itemLen > 0) {
							// 下载成功
							intent.setAction(Events.NOTIFY_UI_ATTACHMENT_DOWNLOAD_SUCCESS);
							intent.putExtra("path", file.getAbsolutePath());
							intent.putExtra("view_id", message.getMsgId());
							TalreraService.this.sendBroadcast(intent);
						} else {
							// 下载失败
							if (file != null && file.exists())
								file.delete();
							intent.setAction(Events.NOTIFY_UI_ATTACHMENT_DOWNLOAD_FAIL);

							TalreraService.this.sendBroadcast(intent);

						}
					} else {
						connection.disconnect();
						intent.setAction(Events.NOTIFY_UI_ATTACHMENT_DOWNLOAD_FAIL);
						
						TalreraService.this.sendBroadcast(intent);
					}

				} catch (Exception ex) {
					ex.printStackTrace();
					if (file != null && file.exists())
						file.delete();
					if (null != connection) {
						connection.disconnect();
					}
					intent.setAction(Events.NOTIFY_UI_ATTACHMENT_DOWNLOAD_FAIL);
					
					TalreraService.this.sendBroadcast(intent);
				}

			}

		};
		exe.start();

	}

	/**
	 * Returns true when no package has the given type. Only the first package of that type is
	 * checked, and the result is false if that one is finished. An empty list gives true.
	 */
	public boolean isharebyType(ArrayList<FreeGoldPackage> packages, int type) {
		boolean isShareFinished = true;
		for (FreeGoldPackage freeGoldPackage : packages) {
			if (freeGoldPackage.getType() == type) {
				if (freeGoldPackage.isFinished()) {
					isShareFinished = false;
				}
				break;
			}
		}
		return isShareFinished;
	}

	@Override
	public void onChangePasswordEvent(int status, String message) {
		handleChangePasswordResult(status, message);
	}

	@Override
	public void onCloseAccountEvent() {
		// Receivers match this literal action string rather than an Events constant.
		Intent intent = new Intent("talrera_molove_cn_action_request_closeaccounts_success");
		TalreraService.this.sendBroadcast(intent);
	}

	@Override
	public void onGetDistributorInfoEvent(ServerInfo info, int ret) {
		// A nonzero ret is also passed to the handler in arg1. handleServerInfo runs in every
		// case.
		if (ret != 0) {
			android.os.Message msg = new android.os.Message();
			msg.what = 77777;
			msg.arg1 = ret;
			handler.sendMessage(msg);
		}
		handleServerInfo(info, ret);
	}

	@Override
	public void onAuthFailedEvent(String string) {
		handleLoginFailed(string);
	}

	@Override
	public void onConnFailedEvent(String conflictIP, String conflictSid, int port) {
		// The handler receives the conflict IP under "msg" and the port under "errorCode".
		android.os.Message msg = new android.os.Message();
		msg.what = 77778;
		Bundle bundle = new Bundle();
		bundle.putString("msg", conflictIP);
		bundle.putString("conflictSid", conflictSid);
		bundle.putInt("errorCode", port);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	@Override
	public void onGetCustomGiftLists(ArrayList<Gifts> lists) {

		Intent intent = new Intent(Events.NOTIFY_UI_GET_CUSTOM_GIFT_LIST);
		intent.putExtra("list", lists);
		TalreraService.this.sendBroadcast(intent);

	}

	@Override
	public void onGetCustomGiftsDetail(Gifts gift) {
		Intent intent = new Intent(Events.NOTIFY_UI_GET_CUSTOM_GIFT_DETAIL);
		intent.putExtra("gift", gift);
		TalreraService.this.sendBroadcast(intent);
	}

	@Override
	public void onGetBuySubscribePeopleResultEvent(int code, final String jid, String msg) {
		onSubscribeUserResult(code,jid,msg);
	}

	@Override
	public void onGeUnSubscribePeopleResultEvent(int code, String jid) {
		notifyUnsubscribeResult(code,jid);
	}

	@Override
	public void onGetBuySubscribePackageResultEvent(int code, ConsumePackage consumePackage) {
		notifySubscriptionPackageResult(code,consumePackage);
	}



	@Override
	public void onGetAdevertisePeoplesEvent(ArrayList<DateRecords> peoples) {
		notifyPopularUserList(peoples);
	}

	@Override
	public void onGetAventureFindEvent(DateRecords user) {
		notifyAventureUser(user);
	}

	@Override
	public void onGetHelpVideo(final String id, String cover) {
		broadcastHelpVideo(id, cover);
	}

	@Override
	public void onGetAllSceneInfomationEvent(ArrayList<SceneInfo> scenes) {
		handleGetAllSceneInfomationEvent(scenes);
	}

	@Override
	public void onGetAcceptInvitationResult(boolean result, DateRecords record, int errorCode) {
		handleDateRecordError(result,record,errorCode);

	}

	@Override
	public void onGetGiveGiftResultEvent(final int code, Gifts gift) {

		handleGiftResult(code,gift);
	}

	@Override
	public void onDeletePraiseResultEvent(String praiseId) {
		handleDeletePraiseResultEvent(praiseId);
	}


	@Override
	public void onEffectivePropResult(boolean result) {
		handleEffectivePropResult(result);
	}

	@Override
	public void onGetCurrentBuyPropsInfoResult(final ArrayList<Prop> buyPropsInfo,Prop currentProp,int seconds,boolean effective){
		onCurrentBuyPropsInfo(buyPropsInfo, currentProp, seconds, effective);
	}

	@Override
	public void onCancelVAutheticationState() {
		prepareSession();
	}


	@Override
	public void onGetDeleteAppointmentResultEvent(ArrayList<String> jids) {
		broadcastDeleteDateRecords(jids);
	}


	@Override
	public void onGetEndAllDatingTaskSuccessEvent() {
		clearAllDatingTasks();
	}
	@Override
	public void onGetAddUserBlackListResult(String jid, String code) {
		handleGetAddUserBlackListResult(jid,code);
	}
	@Override
	public void onGetDelUserBlackListResult(String blackJid) {
		handleGetDelUserBlackListResult(blackJid);
	}
	@Override
	public void onGetChangeUserStateResult(int code) {
		handleGetChangeUserStateResult(code);
	}

	@Override
	public void onGetCancelInviteResult(boolean result) {
		handleGetCancelInviteResult(result);
	}

	@Override
	public void onGetAdvertisePriceResultEvent(ArrayList<ConsumePackage> activePackages, ArrayList<ConsumePackage> inactivePackages, boolean result,String jid) {
		onAdvertisePackageListLoaded(activePackages,inactivePackages,result,jid);
	}
	@Override
	public void onGetBuyAdvertiseResultEvent(ConsumePackage advertisePackage) {
		onAdvertisePackageBought(advertisePackage);
	}

	@Override
	public void onBindCustomAccountEvent(boolean isBindWithEmail) {
		handleBindCustomAccountResult(isBindWithEmail);
	}

	@Override
	public void onDeleteHydrangeaBallResult(String result, String ballId, String roomJid) {
		handleDeleteBallResult(result,ballId,roomJid);
	}

	@Override
	public void onGetExchangeRateEvent(final int code,final Gifts gift) {
		onGiftExchangeRate(gift);
	}

	@Override
	public void onGetActivityVoteSuccess(MainPageActivityVote vote) {
		Intent intent = new Intent(Events.ACTION_REQUEST_ACTIVITY_VOTE_SUCCESS);
		// Receivers must read the "data" bundle first, then "vote" inside it.
		Bundle data = new Bundle();
		data.putSerializable("vote", vote);
		intent.putExtra("data", data);
		TalreraService.this.sendBroadcast(intent);
	}

	@Override
	public void onClearMyPointsHistoryEvent() {
		broadcastClearPointsResult();
	}

	@Override
	public void onGetAdBannerNotice(ArrayList<AdInfo> adInfos) {
		// Stored before the callbacks run so they can read the new list from App.mAdInfo.
		App.mAdInfo = adInfos;
		// Iterates a snapshot enumeration of the Vector's elements.
		Enumeration<LeftMenuCallBack> enumeration = leftMenuCallBacks.elements();
		while(enumeration.hasMoreElements()){
			LeftMenuCallBack leftMenuCallBack = enumeration.nextElement();
			leftMenuCallBack.NOTIFY_UI_SHOW_LEFT_MENU_AD_BANNER();
		}
	}

	@Override
	public void onGetBuyPersonRecommendedBackground(BuyPersonRecommendedBackground background) {
		Intent intent = new Intent(Events.NOTIFY_UI_BUY_PERSON_RECOMMEND_BACKGROUND_SUCCESS);
		// Receivers read "buyBackground" from inside the "data" bundle.
		Bundle data = new Bundle();
		data.putSerializable("buyBackground", background);
		intent.putExtra("data", data);
		TalreraService.this.sendBroadcast(intent);
	}

	@Override
	public void onGetGiftVersionEvent(ArrayList<GiftCategory> categorys,ArrayList<Gifts> lists,String version) {
		onGiftsListLoaded(categorys,lists,version);
	}

	@Override
	public void onGetGlobalPopularList(ArrayList<net.dalrira.RankingUser> lists,boolean isNeedQueryAgain) {
		Intent intent = new Intent(Events.NOTIFY_UI_GET_GLOBAL_POPULAR_LIST);
		intent.putExtra("list", lists);
		// "more" tells receivers whether another query is needed for further entries.
		intent.putExtra("more", isNeedQueryAgain);
		TalreraService.this.sendBroadcast(intent);
	}

	@Override
	public void onGetGlobalGlmourList(ArrayList<RankingUser> lists,boolean isNeedQueryAgain) {
		Intent intent = new Intent(Events.NOTIFY_UI_GET_GLOBAL_GMLOUR_LIST);
		intent.putExtra("list", lists);
		intent.putExtra("more", isNeedQueryAgain);
		TalreraService.this.sendBroadcast(intent);
	}

	@Override
	public void onGetCancelSwornInviteSuccess(int code, Intimate intimate) {
		Intent intent = new Intent(Events.NOTIFY_UI_GET_SWORN_CANCEL_REQUEST_SUCCESS);
		intent.putExtra("intimate", intimate);
		intent.putExtra("code", code);
		TalreraService.this.sendBroadcast(intent);
	}

	@Override
	public void onGetCanWithMeSwornPersonList(int code, MyIntimateFriend swornFriend) {
		Intent intent = new Intent(Events.NOTIFY_UI_GET_CAN_WITH_ME_SWRON_PERSON_SUCCESS);
		intent.putExtra("friend", swornFriend);
		TalreraService.this.sendBroadcast(intent);
	}

	@Override
	public void onGetAddSwornMember(int code, Intimate intimate) {
		Intent intent = new Intent(Events.NOTIFY_UI_ADD_SWORN_MEMBER_RESULT);
		intent.putExtra("intimate", intimate);
		intent.putExtra("code", code);
		TalreraService.this.sendBroadcast(intent);
	}

	@Override
	public void onGetCommitIntroductorStateEvent(boolean isCommit) {
		handleCommitIntroductorState(isCommit);
	}

	@Override
	public void onGetAddOrganizationBlackList(int code, String userJid) {
		// Only the most recently added plaza callback is notified. With none registered, the
		// result is dropped.
		if(plazaCallBacks.size()>0){
			plazaCallBacks.get(plazaCallBacks.size() - 1).onAddOrganizationBlackList(code,userJid);
		}
	}

	@Override
	public void onDeleteToMeFavoriteResult(boolean result,String code,String jid) {
		handleToMeFavoriteResult(result,code,jid);
	}


	@Override
	public void onGetGiftUseResult(int code, Gifts gift) {
		onGiftExchangeResult(code,gift);
	}


	@Override
	public void onGetCustomGiftBackground(String tag, String fileId) {
		Intent intent = new Intent(Events.NOTIFY_UI_GET_CUSTOM_GIFT_BACKGROUND_ID);
		intent.putExtra("giftId", tag);
		intent.putExtra("fileid", fileId);
		TalreraService.this.sendBroadcast(intent);
	}

	@Override
	public void onGetCommitLoveMsgResult(int code) {
		Intent intent = new Intent(Events.NOTIFY_UI_SEND_LOVE_MSG_RESULT);
		intent.putExtra("code", code);
		TalreraService.this.sendBroadcast(intent);
	}

	@Override
	public void onApprenticeToGraduateResult(boolean result, String jid, String code) {
		Intent intent = new Intent(Events.NOTIFY_UI_APPRENTICE_TO_GRADUATE_RESULT);
		intent.putExtra("success", result);
		intent.putExtra("jid", jid);
		intent.putExtra("errorCode", code);
		TalreraService.this.sendBroadcast(intent);
	}

	@Override
	public void onFireApprenticeResult(boolean result, String jid, String code) {
		Intent intent = new Intent(Events.NOTIFY_UI_FIRE_APPRENTICE_RESULT);
		intent.putExtra("success", result);
		intent.putExtra("jid", jid);
		intent.putExtra("errorCode", code);
		TalreraService.this.sendBroadcast(intent);
	}

	@Override
	public void onFireMasterResult(boolean result, String code) {
		// The apprentice status is updated before the broadcast, so receivers see the new state.
		if (result) {
			updateApprenticeStatus(0);
		}
		Intent intent = new Intent(Events.NOTIFY_UI_FIRE_MASTER_RESULT);
		intent.putExtra("success", result);
		intent.putExtra("errorCode", code);
		TalreraService.this.sendBroadcast(intent);
	}

	@Override
	public void onGetEnterChatRoomResultEvent(int errorCode, int rtype, DateRecords record) {
		onEnterChatroomResult(errorCode,rtype,record);
	}

	@Override
	public void onEditPersonIntroResult(int code) {
		Intent intent = new Intent(Events.NOTIFY_UI_EDIT_PERSON_INTRO_RESULT);
		intent.putExtra("code", code);
		TalreraService.this.sendBroadcast(intent);
	}

	@Override
	public void onGet360RewardResult(boolean succes) {
		// A failed result leaves the stored flag untouched. commit writes synchronously.
		if (succes) {
			Editor ed = App.settings.edit();
			ed.putBoolean("360reward", true);
			ed.commit();
		}
	}

	@Override
	public void onGetDivorceResult(int code, boolean forceDivorce,String errorDesc) {
		Intent intent = new Intent(Events.NOTIFY_UI_DIVORCE_RESULT);
		intent.putExtra("code", code);
		intent.putExtra("forcedivorce", forceDivorce);
		intent.putExtra("errorDesc", errorDesc);
		TalreraService.this.sendBroadcast(intent);
	}

	@Override
	public void onGetExitWeddingResult(int code) {
		Intent intent = new Intent(Events.NOTIFY_UI_EXIT_WEDDING_RESULT);
		intent.putExtra("code", code);
		TalreraService.this.sendBroadcast(intent);
	}

	@Override
	public void onGetFavoritesAddResult(int errorCode, String jid, User user, int total, String reason) {
		onAddFavoriteResult(errorCode,jid,user,total,reason);
	}

	@Override
	public void onGetFavoritesDeleteResult(int errorCode, String jid, String favoriteid, String reason) {
		onDeleteFavoriteResult(errorCode,jid,favoriteid,reason);
	}

	@Override
	public void onGetHomeData(HomeData data) {
		broadcastHomeData(data);
	}

	@Override
	public void onGetFacebookFriendRewardEvent(boolean success) {
		broadcastFriendReward(success);
	}

	@Override
	public void onGetFacebookShareRewardEvent(boolean success) {
		broadcastWeiboReward(success);
	}

	@Override
	public void onGetGoldPackageListEvent(ArrayList<ConsumePackage> packages, String info, String phoneNum) {
		onRechargePackageListLoaded(packages,info,phoneNum);
	}

	@Override
	public void onGetGoldFreePackageListEvent(ArrayList<FreeGoldPackage> packages) {
		handleGetGoldFreePackageListEvent(packages);
	}

	@Override
	public void onGetBuyVipResultEvent(final int code, ConsumePackage pack) {
		broadcastBuyVipResult(code,pack);
	}

	@Override
	public void onGetBuyKickPrivResultEvent(int code, ConsumePackage pack) {
		onKickoutPackageResult(code,pack);
	}

	@Override
	public void onGetDeleteMyConsumptionRecordEvent(boolean result) {
		broadcastDeleteConsumptionResult(result);
	}

	@Override
	public void onGetDateRecordEvent(String jid,ArrayList<DateRecords> records) {
		broadcastDateDetails(jid,records);
	}

	/**
	 * Handles XMPP events posted on the default EventBus. The blacklist case returns early when
	 * the sender has no bare JID.
	 */
	public void onEventMainThread(ALXmppEvent event) {
		switch (event.getType()) {
			case XMPP_IN_BLACKLIST_NOTICE:
				if (event.getResponseCode() == 0){
					final String fromJid = event.getStrData1();
					boolean isInBlacklist = event.getBoolean();
					String jid = App.getBareJid(fromJid);
					if (jid == null)
						return;

					DateRecords rec = new DateRecords(jid);
					DateRecords taskRecord = App.dbUtil.getDateRecordByJid(rec.getJid());
					// Only senders that already have a stored date record get their block state
					// updated.
					if (taskRecord != null) {
						DateRecords record = App.getDatingRecordFromTaskList(rec.getJid());
						record.blackme = isInBlacklist;
						App.dbUtil.updateChatHistoryItemBlackState(record.getJid(), isInBlacklist, record.inblacklist);
					}
				}
			break;
			case XMPP_FORBIDDEN_WORD:
				// The version saved by XMPP_FORBIDDEN_WORD_UPDATE is applied to
				// App.forbiddentVersio only when the list itself arrives, then cleared so it is
				// applied once.
				if (event.getResponseCode() == 0) {
					if (forbiddenWordVersion != null) {
						App.settings.edit().putString("forbiddentVersio", "0").commit();
						App.forbiddentVersio = forbiddenWordVersion;
						forbiddenWordVersion = null;
					}
					ArrayList wpojos = (ArrayList) event.getData();
					// An empty or missing list keeps the current in-memory and stored words.
					if (wpojos != null && wpojos.size() > 0) {
						App.forbiddentList.clear();
						App.forbiddentList.addAll(wpojos);
						App.dbUtil.saveForbiddentWord(wpojos);
					}
				}
				break;
			case XMPP_FORBIDDEN_WORD_UPDATE:
				if (event.getResponseCode() == 0) {
					// Only the version is remembered here. The word list is requested separately
					// and handled in XMPP_FORBIDDEN_WORD.
					String version = event.getStrData1();
					if (version != null) {
						forbiddenWordVersion = version;
						ALXmlCreator.sendXmppRequest(ALXmlCreator.createGetIqXml(null, XmppDomainConfigure.getALXmppDomainConfig().getDomainByNameSpace("jabber:iq:chat:forbiddenword"), "jabber:iq:chat:forbiddenword"));
					}
				}
				break;
			case GET_CHAT_SCENE_LIST:
				if (event.getResponseCode() == 0) {
					onJxaGetDatingScenceBackgroud((ArrayList<BaseScene>) event.getData());
				}
				break;
			case GET_LOOK_LIST:
				// The page the online hall asked for goes back to it as its list of people.
				if (onlineHallAsked) {
					onlineHallAsked = false;
					ArrayList<DateRecords> users = new ArrayList<DateRecords>();
					if (event.getResponseCode() == 0) {
						for (LookUser u : (ArrayList<LookUser>) event.getData()) {
							DateRecords user = new DateRecords(u.getJid(), u.getNick());
							user.setSex(u.getSex());
							user.setImageFileId(u.getAvatar());
							user.setAge(u.getAge());
							user.setViplevel(u.getVipLevel());
							user.setVauthed(u.getVauthed());
							users.add(user);
						}
					}
					adapter.onJxaGetUserListOnlineEvent(users, event.getBoolean());
				}
				break;
			case TASK_COMPLETED_NOTIFY:
				// The flag is set before the UI event is posted, so subscribers already see it as
				// true.
				App.isTaskCompletedNotify = true;
				ALXmppEvent yevent = new ALXmppEvent(ALXmppEventType.TASK_COMPLETED_NOTIFY_UI);
				EventBus.getDefault().post(yevent);
			break;
			default:break;
		}
		

	}


	/**
	 * Teardown order: EventBus first so no further main-thread events reach a service being
	 * destroyed, then receivers and file observers, and only then the restart request.
	 */
	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		try {
			unregisterReceiver(mainActionReceiver);
			unregisterReceiver(datingMatchesReceiver);
			unregisterReceiver(eventReceiver);
			unregisterReceiver(logoutReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		for(SDCardListener sdl : sdCardListeners) {
			sdl.stopWatching();
		}
		super.onDestroy();
		App.killAllActivities();
		// Cleared before the restart request, so the static reference stays null until a new
		// instance sets it.
		instance = null;
		Context context = getApplicationContext();
		// The service asks to be started again right after being destroyed. On O and later this
		// goes through startForegroundService, which onCreate satisfies by calling
		// startForeground.
		Intent localIntent = new Intent(context, TalreraService.class);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			context.startForegroundService(localIntent);
		} else {
			context.startService(localIntent);
		}
		stopForeground(true);
	
	}

	@Override
	public void onGetHotVoiceMessage(int fromType, int type, int orgId,
			ArrayList<Tweet> tweets) {
		// Only fromType 0 is handled. Any other value stores nothing and notifies no callback.
		if (fromType == 0) {
			switch (type) {
			case 0:
			// Types 0 and -1 both fill the plaza hot-voice list.
			case -1:
				hotVoiceTweets = tweets;
				break;
			case 1:
				boolean isMyOrg = false;
				if (myOrganization != null && myOrganization.isMyOrgAvalidate())
					isMyOrg = true;
				// tweets of an organization other than my own go to the viewed-organization list
				boolean isOtherOrg = false;
				// orgId is compared as a string against myOrganization.getId(). When there is no
				// valid own organization, the list always counts as another organization's.
				if (!isMyOrg
						|| (isMyOrg
								&& !TextUtils.isEmpty("" + orgId) && !("" + orgId)
									.equals(myOrganization.getId())))
					isOtherOrg = true;
				if (!isOtherOrg)
					org_HotVoiceTweets = tweets;
				else
					view_Org_HotVoiceTweets = tweets;
				break;
			}
			// This runs for every type when fromType is 0, even types that stored nothing.
			if (this.plazaCallBacks.size() > 0) {
				this.plazaCallBacks.get(plazaCallBacks.size() - 1)
						.onGetHotVoiceMessageToPlaza(fromType, type, orgId);
			}
		}
	}

	@Override
	public void onGetInterestedList(ArrayList<LookUser> interestedList) {
		broadcastInterestedList(interestedList);
	}

	@Override
	public void onGetInvateUserToOrg(int code, String jid) {
		Intent updateIntent = new Intent(
				Events.NOTIFY_UI_INVATE_USER_TO_ORGANIZATION_RESULT);
		updateIntent.putExtra("code", code);
		updateIntent.putExtra("jid", jid);
		sendBroadcast(updateIntent);
	}

	@Override
	public void onGetInviteResult(String toId, int code, User userInfo) {
		handleSendInvitationResult(toId, code, userInfo);
	}

	@Override
	public void onGetJinLanPu(Intimate intimate) {
		// The payload is nested in a Bundle under "data". Receivers must unwrap that Bundle rather
		// than read "intimate" from the intent directly.
		Intent intent = new Intent(Events.NOTIFY_UI_GET_JINLANPU);
		Bundle data = new Bundle();
		data.putSerializable("intimate", intimate);
		intent.putExtra("data", data);
		sendBroadcast(intent);
	}

	@Override
	public void onGetJobListEvent(ArrayList<Job> jobList) {
		sendJobList(jobList);
	}

	@Override
	public void onGetJoinWeddingResult(JoinWeddingInfo info, int code) {
		Intent intent = new Intent(Events.NOTIFY_UI_JOIN_WEDDING_RESULT);
		intent.putExtra("code", code);
		intent.putExtra("joinWeddingInfo", info);
		sendBroadcast(intent);
	}

	@Override
	public void onGetKickPriceResultEvent(
			ArrayList<ConsumePackage> packageList, String currency,
			String errorCode) {
		notifyKickoutPackageList(packageList, currency, errorCode);

	}

	@Override
	public void onGetKickUsersResultEvent(int code, DateRecords datingRecord) {
		onKickoutUserResult(code, datingRecord);

	}

	@Override
	public void onGetLikePeopleOfLook(ArrayList<User> userList) {
		Intent intent = new Intent(
				Events.NOTIFY_UI_LIKE_PEOPLE_OF_LOOK_RESULT);
		intent.putExtra("likePeopleList", userList);
		sendBroadcast(intent);
	}

	@Override
	public void onGetLimitGiftRemainderCount(String giftId, int count) {
		Intent intent = new Intent(Events.NOTIFY_UI_GET_LIMIT_GIFT_COUNT);
		intent.putExtra("id", giftId);
		intent.putExtra("count", count);
		sendBroadcast(intent);
	}

	@Override
	public void onGetLockLoveBallResult(int code, String ballid, String jid) {
		Intent updateIntent = new Intent(
				Events.NOTIFY_UI_GET_LOCK_LOVE_BALL_RESULT);
		updateIntent.putExtra("code", code);
		updateIntent.putExtra("ballid", ballid);
		updateIntent.putExtra("jid", jid);
		sendBroadcast(updateIntent);
	}

	@Override
	public void onGetLoginprocessDoneEvent(String favorites,
			String format, String cutcurrency, String encodedRefreshTime,
			ArrayList<DateRecords> rooms, String string, String blacklist,
			int follow_request_num, int follow_status, String browserBgm,
			int lockBallCount, int memberGrade) {
		finishLoginProcess(favorites, format, cutcurrency,
				encodedRefreshTime, rooms, string, blacklist,
				follow_request_num, follow_status, browserBgm, lockBallCount,
				memberGrade);
	}

	@Override
	public void onGetLotteryChanceEvent(String type) {
		requestLotteryDraw(type);
	}

	@Override
	public void onGetLotteryEntryNotice(String title, String desc) {
		Intent intent = new Intent(Events.NOTIFY_UI_LOTTERY_SUCCESS);
		intent.putExtra("title", title);
		intent.putExtra("desc", desc);
		sendBroadcast(intent);
	}

	@Override
	public void onGetLotteryResultEvent(String code, String prizeTitle,
			String desc) {
		handleGetLotteryResultEvent(code, prizeTitle, desc);
	}

	@Override
	public void onGetLoveHomeInfoResult(LoveHomeInfo info, int code) {
		Intent intent = new Intent(Events.NOTIFY_UI_LOVE_HOME_INFO_RESULT);
		intent.putExtra("code", code);
		intent.putExtra("homeInfo", info);
		sendBroadcast(intent);
	}

	@Override
	public void onGetMarryInfoResult(MarryInfo info, int code) {
		Intent intent = new Intent(Events.NOTIFY_UI_MARRY_INFO_RESULT);
		intent.putExtra("code", code);
		intent.putExtra("marryInfo", info);
		sendBroadcast(intent);
	}

	@Override
	public void onGetMasterAndApprenticeStatus(
			MyMasterAndApprenticeStatus status, boolean show) {
		// A null status is dropped with no broadcast, so the cached status keeps its old value.
		if (status == null)
			return;
		// The shared App state is updated before broadcasting, so receivers that read
		// App.myMasterAndApprenticeStatus see the new value.
		App.myMasterAndApprenticeStatus = status;
		App.myVcard.setApprenticeStatus(status.getMyApprenticeStatus());
		Intent intent = new Intent(Events.NOTIFY_UI_GET_MASTER_AND_APPRENTICE_STATUS);
		intent.putExtra("status", status);
		intent.putExtra("graduateNotice", show);
		sendBroadcast(intent);
	}

	@Override
	public void onGetMemberOfFame(ArrayList<ALCelebrity> hallOfFamelists,
			int total, boolean hasMore) {
		// The total count is not put in the intent. Receivers get only the list and "hasMore".
		Intent intent = new Intent(Events.NOTIFY_UI_GET_HALL_OF_FAME_LIST);
		intent.putExtra("list", hallOfFamelists);
		intent.putExtra("hasMore", hasMore);
		sendBroadcast(intent);
	}

	@Override
	public void onGetMemberOfFameForGroup(
			ArrayList<ALCelebrity> hallOfFamelist,
			ArrayList<Integer> sectionList, ArrayList<ALCelebrity> topList,
			boolean hasMore, int medalNum) {
		Intent intent = new Intent(Events.NOTIFY_UI_GET_HALL_OF_FAME_FOR_GROUP_LIST);
		intent.putExtra("list", hallOfFamelist);
		intent.putExtra("section", sectionList);
		intent.putExtra("topList", topList);
		intent.putExtra("hasMore", hasMore);
		intent.putExtra("medalNum", medalNum);
		sendBroadcast(intent);
	}

	@Override
	public void onGetMessageBackEvent(String from, String to, String packetId) {
		broadcastMessageReceipt(from, to, packetId);
	}

	@Override
	public void onGetMulUserInfoResultEvent(ArrayList<mulUserInfo> userInfoList) {
		broadcastMulUserInfo(userInfoList);
	}

	@Override
	public void onGetMyAccountEvent(String jid, String status,
			String serverTime, int responseCount,
			ArrayList<User> invitationList) {
		handleRegisterResult(jid, status, serverTime, responseCount,
				invitationList);
	}

	@Override
	public void onGetMyApprenticeInformation(boolean success,
			MasterAndApprenticeInformation information, String errorCode) {
		Intent intent = new Intent(Events.NOTIFY_UI_GET_MY_APPRENTICE_INFORMATION);
		intent.putExtra("success", success);
		// Exactly one of "apprentice" or "errorCode" is present, chosen by "success".
		if (success) {
			intent.putExtra("apprentice", information);
		} else {
			intent.putExtra("errorCode", errorCode);
		}
		sendBroadcast(intent);
	}

	@Override
	public void onGetMyApprenticeList(int page, int totalPage,
			boolean isGraduested,
			ArrayList<MasterAndApprenticeInformation> informations) {
		// Every entry is stamped with the page-level graduate flag before it is sent. A null list
		// is still broadcast.
		if (informations != null) {
			for (int i = 0; i < informations.size(); i++) {
				informations.get(i).setGraduate(isGraduested);
			}
		}
		Intent intent = new Intent(Events.NOTIFY_UI_GET_MY_APPRENTICE_LIST);
		// The "start" and "end" keys carry the page number and the total page count.
		intent.putExtra("start", page);
		intent.putExtra("end", totalPage);
		intent.putExtra("graduate", isGraduested);
		intent.putExtra("apprentice_list", informations);
		sendBroadcast(intent);
	}

	@Override
	public void onGetMyAttentionSetting(AttentionSetting setting) {
		Intent settingMyAttentionIntent = new Intent(Events.NOTIFY_UI_REQUEST_MY_ATTENTION_RESULT);
		settingMyAttentionIntent.putExtra("myAttention", setting);
		sendBroadcast(settingMyAttentionIntent);
	}

	@Override
	public void onGetMyConsumptionRecordListEvent(
			ArrayList<ConsumptionRecords> list) {
		sendConsumptionRecords(list);
	}

	@Override
	public void onGetMyDatingProfile(DatingProfile profile) {
		// The profile is stored in the DatingMatches singleton before the broadcast, so receivers
		// can read it from there.
		DatingMatches datingMatches = DatingMatches.getInstance();
		datingMatches.setMyDatingProfile(profile);
		// This action is a literal string rather than an Events constant, so receivers must
		// register with exactly this text.
		Intent intent = new Intent(
				"talrera_molove_cn_notify_ui_get_dating_profile");
		intent.putExtra("profile", profile);
		sendBroadcast(intent);
	}

	@Override
	public void onGetMyFavoritesListEvent(ArrayList<User> list,
			String format, boolean hasMore, String errorCode) {
		onFavoriteListLoaded(list, format, hasMore, errorCode);

	}

	@Override
	public void onGetMyGiftsListEvent(ArrayList<Gifts> giftList) {
		saveGiftsAndBroadcast(giftList);
	}

	@Override
	public void onGetMyIntimateFriendList(int code, MyIntimateFriend friend) {
		Intent intent = new Intent(Events.NOTIFY_UI_GET_MY_INTICATE_FRIENDS_LIST_SUCCESS);
		intent.putExtra("code", code);
		intent.putExtra("friend", friend);
		sendBroadcast(intent);
	}

	@Override
	public void onGetMyMasterInformation(boolean success,
			MasterAndApprenticeInformation information, String errorCode) {
		Intent intent = new Intent(Events.NOTIFY_UI_GET_MY_MASTER_INFORMATION);
		intent.putExtra("success", success);
		if (success) {
			// The master fields of my vcard relation are copied before the broadcast, so receivers
			// see them already set.
			App.myVcard.getRelation().setMasterJid(information.getJid());
			App.myVcard.getRelation().setMasterNickname(
					information.getNickname());
			App.myVcard.getRelation().setMasterAvatar(information.getAvatar());
			intent.putExtra("master", information);
		} else {
			intent.putExtra("errorCode", errorCode);
			// An error code of "1" while my apprentice status is 1 resets that status to 0.
			if ("1".equals(errorCode)
					&& App.myMasterAndApprenticeStatus.getMyApprenticeStatus()
							.getStatus() == 1) {
				updateApprenticeStatus(0);
			}
		}
		sendBroadcast(intent);
	}

	@Override
	public void onGetMyPointsEvent(String balance) {
		broadcastMyPoints(balance);
	}

	@Override
	public void onGetMyPointsHistoryEvent(ArrayList<Gifts> pointsList) {
		broadcastMyPointsList(pointsList);

	}

	@Override
	public void onGetMyPrivilegeStateEvent(
			ArrayList<ConsumePackage> packageList) {
		broadcastPrivilegeState(packageList);

	}

	@Override
	public void onGetMyPropsResult(ArrayList<Prop> props, int code) {
		onMyPropsListLoaded(props, code);
	}

	@Override
	public void onGetMySubscribeListEvent(ArrayList<User> subscribeList,
			String errorCode) {
		handleUserList(subscribeList, errorCode);

	}

	@Override
	public void onGetMyUpdatedInfo(MyUpdatedInfo myUpdatedInfo) {
		handleGetMyUpdatedInfo(myUpdatedInfo);

	}

	@Override
	public void onGetNearByList(ArrayList<DateRecords> dateRecords) {
		broadcastLocalPeople(dateRecords);
	}

	@Override
	public void onGetNearbyUsers(ArrayList<DateRecords> nearbyUsers, boolean more) {
		// The list and "more" flag travel inside the "data" Bundle, not as top-level extras.
		Intent intent = new Intent(Events.NOTIFY_UI_GET_NEARBY_USERS);
		Bundle data = new Bundle();
		data.putSerializable("user_list", nearbyUsers);
		data.putBoolean("more", more);
		intent.putExtra("data", data);
		sendBroadcast(intent);
	}

	@Override
	public void onGetNewInvitationEvent(DateRecords datingRecord) {
		broadcastDateInvitation(datingRecord);
	}

	@Override
	public void onGetNewPeople(ArrayList<User> peopleList) {
		Intent updateIntent = new Intent(Events.NOTIFY_UI_NEW_PEOPLE_RESULT);
		updateIntent.putExtra("newPeopleList", peopleList);
		sendBroadcast(updateIntent);
	}

	@Override
	public void onGetNewPraiseEvent(String tweetId, String praiseUserId,
			String jid, String praiseCount) {
		handleGetNewPraiseEvent(tweetId, praiseUserId, jid, praiseCount);
	}

	@Override
	public void onGetOptionalPraiseEvent(ArrayList<String> userIds) {
		handleGetOptionalPraiseEvent(userIds);
	}

	@Override
	public void onGetOrganizationBlackList(int code, boolean more,
			ArrayList<User> blackList) {
		Intent updateIntent = new Intent(Events.NOTIFY_UI_GET_ORGANIZATION_BLACK_LIST_RESULT);
		updateIntent.putExtra("code", code);
		updateIntent.putExtra("more", more);
		updateIntent.putExtra("blackList", blackList);
		sendBroadcast(updateIntent);
	}

	@Override
	public void onGetOrganizationFundList(
			int code,
			ArrayList<net.dalrira.OrganizationMember> fundList,
			boolean more) {

		// The outer list holds one inner list per day, in the order the days first appear.
		ArrayList<ArrayList<net.dalrira.OrganizationMember>> resultArray = new ArrayList<ArrayList<net.dalrira.OrganizationMember>>();

		// Groups fund entries into runs of consecutive entries that share a calendar day, in local
		// time. Only neighbours are compared, so the list must arrive sorted by time. Days A,A,B,A
		// give [[A,A],[B],[A]]. An empty list sends an empty outer list, and fundList must not be
		// null.
		if (fundList.size() > 0) {
			ArrayList<net.dalrira.OrganizationMember> array = new ArrayList<net.dalrira.OrganizationMember>();
			array.add(fundList.get(0));

			for (int i = 0; i < fundList.size() - 1; i++) {
				Date date1 = fundList.get(i).getTime();
				Date date2 = fundList.get(i + 1).getTime();
				// The deprecated Date getters compare in the device's default time zone. getYear
				// is years since 1900, which does not matter for an equality check.
				if (date1.getYear() == date2.getYear()
						&& date1.getMonth() == date2.getMonth()
						&& date1.getDate() == date2.getDate()) {
					array.add(fundList.get(i + 1));
				} else {
					resultArray.add(array);
					array = new ArrayList<net.dalrira.OrganizationMember>();
					array.add(fundList.get(i + 1));
				}
			}
			if (array.size() > 0) {
				resultArray.add(array);
			}
		}

		Intent updateIntent = new Intent(
				Events.NOTIFY_UI_GET_ORGANIZATION_FUNDS_LIST_RESULT);
		updateIntent.putExtra("code", code);
		updateIntent.putExtra("fundList", resultArray);
		updateIntent.putExtra("more", more);
		sendBroadcast(updateIntent);
	}

	@Override
	public void onGetOrganizationPlazaShutUpResult(int result,
			String errorCode) {
		// As with the other plaza events, only the last registered callback receives the result.
		if (this.plazaCallBacks.size() > 0) {
			this.plazaCallBacks.get(plazaCallBacks.size() - 1)
					.onOrganizationShutUp(result, errorCode);
		}
	}

	@Override
	public void onGetOrgnizationVip(int code,
			ArrayList<OrganizationMember> list) {
		Intent updateIntent = new Intent(Events.NOTIFY_UI_RESULT_ORGNIZATION_VIPS);
		updateIntent.putExtra("code", code);
		updateIntent.putExtra("vips", list);
		sendBroadcast(updateIntent);
	}

	@Override
	public void onGetPingPackageEvent(boolean isResponseNull) {
		// Pending messages with what == 16 are removed only when the ping response was null.
		// Otherwise the handler queue is left untouched.
		if (isResponseNull) {
			handler.removeMessages(16);
		}
	}

	@Override
	public void onGetPlazaAnimtionState(String groupId, String organizationId,
			int result) {
		Intent notify = new Intent(
				Events.NOTIFY_UI_GET_CHECK_PLAZA_ANIMTION_STATE);
		notify.putExtra("group", groupId);
		notify.putExtra("orgid", organizationId);
		notify.putExtra("ani", result);
		sendBroadcast(notify);
	}

	@Override
	public void onGetPlazaBackEndNotice(ArrayList<String> groups,
			ArrayList<String> animations) {
		startDownloads(groups, animations);
	}

	@Override
	public void onGetPlazaSendFlowerSuccess(int code, Tweet tweet,
			String errorDesc) {
		// A null tweet is dropped with no broadcast and no callback.
		if (tweet == null) {
			return;
		}
		// This broadcast goes out before the cached flower counts below are updated. Receivers
		// that read the static lists at once may still see the old count.
		Intent notify = new Intent(
				Events.NOTIFY_UI_PLAZA_SEND_FLOWER_SUCCESS);
		notify.putExtra("code", code);
		notify.putExtra("tweet", tweet);
		notify.putExtra("errorDesc", errorDesc);
		sendBroadcast(notify);

		// An orgId that parses to 0 marks a plaza tweet. Any other value, including one that does
		// not parse, and a null orgId go to the organization lists below.
		if (tweet.getOrgId() != null
				&& NumericUtils.parseInt(tweet.getOrgId(), 0) == 0) {
			// contains and indexOf depend on Tweet.equals, so the cached copy is the one updated,
			// not the incoming object. Its flowers value is added to the cached count. For
			// example, a cached "12" plus an incoming "3" stores "15", and unparsable counts are
			// read as 0.
			if (tweets.contains(tweet)) {
				int index = tweets.indexOf(tweet);
				Tweet tweetTemp = tweets.get(index);
				int sum = NumericUtils.parseInt(tweetTemp.getFlowers(), 0)
						+ NumericUtils.parseInt(tweet.getFlowers(), 0);
				tweetTemp.setFlowers(sum + "");
			} else {
				// A tweet missing from the plaza list may be the pinned top tweet instead.
				if (userTopTweet.equals(tweet)) {
					int sum = NumericUtils.parseInt(userTopTweet.getFlowers(),
							0) + NumericUtils.parseInt(tweet.getFlowers(), 0);
					userTopTweet.setFlowers(sum + "");
				}
			}
		} else {
			// Lookup order is my organization's list, then the viewed organization's list, then
			// each top tweet. Only the first match is incremented.
			if (org_tweets != null && org_tweets.contains(tweet)) {
				int index = org_tweets.indexOf(tweet);
				Tweet tweetTemp = org_tweets.get(index);
				int sum = NumericUtils.parseInt(tweetTemp.getFlowers(), 0)
						+ NumericUtils.parseInt(tweet.getFlowers(), 0);
				tweetTemp.setFlowers(sum + "");
			} else {
				if (view_org_tweets != null && view_org_tweets.contains(tweet)) {
					int index = view_org_tweets.indexOf(tweet);
					Tweet tweetTemp = view_org_tweets.get(index);
					int sum = NumericUtils.parseInt(tweetTemp.getFlowers(), 0)
							+ NumericUtils.parseInt(tweet.getFlowers(), 0);
					tweetTemp.setFlowers(sum + "");
				} else {
					if (org_userTopTweet != null && org_userTopTweet.equals(tweet)) {
						int sum = NumericUtils.parseInt(org_userTopTweet.getFlowers(),
								0) + NumericUtils.parseInt(tweet.getFlowers(), 0);
						org_userTopTweet.setFlowers(sum + "");
					} else {
						if(view_org_userTopTweet != null && view_org_userTopTweet.equals(tweet)){
							int sum = NumericUtils.parseInt(view_org_userTopTweet.getFlowers(),
									0) + NumericUtils.parseInt(tweet.getFlowers(), 0);
							view_org_userTopTweet.setFlowers(sum + "");
						}
					}
				}
			}
		}

		// Only the most recently added plaza callback is notified. Earlier ones in the vector
		// never get this event.
		if (this.plazaCallBacks.size() > 0) {
			this.plazaCallBacks.get(plazaCallBacks.size() - 1)
					.onSendFlowerSuccess(code, errorDesc, tweet);
		}
		// A zero code means the send succeeded, so the flower price info is requested again.
		if (code == 0) {
			adapter.xmppRequestGetFlowerPriceInfo();
		}
	}

	@Override
	public void onGetPlazaSenderList(int code, PlazaSendFlowerInfo info) {
		// A null info is dropped, so no broadcast is sent.
		if (info == null) {
			return;
		}
		Intent notify = new Intent(
				Events.NOTIFY_UI_GET_PLAZA_SENDER_LIST_SUCCESS);
		Bundle data = new Bundle();
		data.putSerializable("info", info);
		notify.putExtra("data", data);
		sendBroadcast(notify);
	}

	private String storedValue;

	@Override
	public void onHttpGetDownloadPicEvent(
			int type, 
			String from, 
			String to, 
			String errorCode,
			String jid) {
		handleHttpGetDownloadPicEvent(type, from, to, errorCode, jid);
	}

	@Override
	public void onHttpGetDeletePicEvent(boolean result) {
		handleHttpGetDeletePicEvent(result);
	}

	@Override
	public void onHttpGetCheckEmailValidEvent(int result) {
		sendEmailValidationResult(result);
	}

	@Override
	public void onHttpGetCheckCodeValidEvent(int result) {
		Intent it = new Intent(Events.NOTIFY_UI_CHECK_CODE_REGISTER_INFO);
		it.putExtra("result", result);
		sendBroadcast(it);
	}

	@Override
	public void onHttpCheckVerificationEvent(int result, String from) {
		sendVerificationResult(result, from);
	}

	@Override
	public void onGetUserListOnlineEvent(ArrayList<DateRecords> result,
			boolean firstPage) {
		broadcastOnlineUserList(result, firstPage);
	}

	@Override
	public void onGetUserListNearByEvent(ArrayList<DateRecords> result,
			boolean firstPage) {
		notifyLocalPeopleList(result, firstPage);
	}

	@Override
	public void onGetUserAcceptIniteRequestEvent(DateRecords dateRecord) {
		onInvitationAccepted(dateRecord);
	}

	@Override
	public void onGetUserCancelInvitationEvent(String userJID) {
		handleGetUserCancelInvitationEvent(userJID);
	}

	@Override
	public void onGetPresenceEvent(String userNickName, String status,
			DateRecords dateRecord) {
		onPresenceReceived(userNickName, status, dateRecord);
	}

	@Override
	public void onGetUserInfoEvent(int errorCode, User user) {
		handleUserInfo(errorCode, user);
	}

	@Override
	public void onGetSetDndResultEvent(String result) {
		applyDndMode(result);
	}

	@Override
	public void onGetToMeFavoitelsitEvent(ArrayList<User> users,
			String totalCount, boolean iAddtoHisGroup, String jid) {
		handleToMeFavoitelsitEvent(users, totalCount, iAddtoHisGroup, jid);
	}

	@Override
	public void onGetUserPraiseListResultEvent(boolean myPraiseFlag,
			ArrayList<UserPraise> datas, Award award, boolean extra) {
		handleGetUserPraiseListResultEvent(myPraiseFlag, datas, award, extra);
	}

	@Override
	public void onGetUserGiveGiftsEvent(Gifts gift) {
		handleGetUserGiveGiftsEvent(gift);
	}

	@Override
	public void onGetUserPhotoList(String userJid, ArrayList<Photo> photos) {
		Intent i = new Intent(Events.NOTIFY_UI_GET_USER_PHOTO_LIST);
		i.putExtra("list", photos);
		i.putExtra("jid", userJid);
		sendBroadcast(i);
	}

	@Override
	public void onGetUserInterestListEvent(ArrayList<Interest> interests) {
		handleGetUserInterestListEvent(interests);
	}

	@Override
	public void onGetSetPrivacyStatusEvent() {
		handleGetSetPrivacyStatusEvent();
	}

	@Override
	public void onGetPrivacyStatusEvent(boolean dndFlag, boolean wealthFlag,
			boolean onlineFlag, boolean honorFlag, boolean distanceFlag) {
		handleGetPrivacyStatusEvent(dndFlag, wealthFlag, onlineFlag, honorFlag,
				distanceFlag);
	}

	@Override
	public void onGetPraiseUserResultEvent(int result) {
		handleGetPraiseUserResultEvent(result);
	}

	@Override
	public void onGetReportUserResultEvent(String result) {
		handleGetReportUserResultEvent(result);
	}

	@Override
	public void onHttpDownloadVoiceFileEvent(String content) {
		handleHttpDownloadVoiceFileEvent(content);
	}

	@Override
	public void onGetVoiceFileScoreResult(
			String from, 
			int score_0,
			int score_1,
			int score_2,
			int score_3,
			int score_4,
			boolean hasBeenDown) {
		handleGetVoiceFileScoreReslut(from, score_0, score_1, score_2, score_3, score_4, hasBeenDown);
	}

	@Override
	public void onGetRefuseInvitationResult(boolean result) {
		sendRefuseInviteResult(result);
	}

	@Override
	public void onHttpDownloadAudioEvent(String from, String to,
			String voiceLength) {
		onAudioDownloaded(from, to, voiceLength);
	}

	@Override
	public void onGetTwitterShareRewardEvent(boolean success) {
		broadcastTwitterReward(success);
	}

	@Override
	public void onGetTwitterFriendRewardEvent(boolean success) {
		broadcastWeiboRewardShared(success);
	}

	@Override
	public void onGetUploadRechargeInfoSuccessEvent() {
		// The recharge type comes from this service's field, and the second argument is always
		// empty.
		broadcastRechargeSuccess(rechargeType, "");
	}

	@Override
	public void onGetVipPriceResultEvent(
			ArrayList<ConsumePackage> packageIds, String duration, String price) {
		broadcastVipPackageList(packageIds, duration, price);
	}

	@Override
	public void onGetUserGiftsListEvent(ArrayList<Gifts> gifts) {
		refreshGifts(gifts);
	}

	@Override
	public void onGetUserBlackListResult(ArrayList<User> users,
			boolean isFisrtPageResult) {
		handleGetUserBlackListResult(users, isFisrtPageResult);
	}
	
	@Override
	public void onGetSearchResult(ArrayList<User> users,
			ArrayList<String> removeArrayList, String havenoquery,
			boolean upPullDown) {
		onSearchResult(users, removeArrayList, havenoquery, upPullDown);
	}

	@Override
	public void onGetSystemGiveGoldEvent(String from, String to, int num) {
		showSystemGiveGold(from, to, num);
	}

	@Override
	public void onGetUploadGooglePlayRechargeInfoEvent(RechargeInfo info) {
		onRechargeResult(info);
	}

	@Override
	public void onGetSceneBgListEvent(ArrayList<SceneBackgroundResource> array) {
		broadcastSceneBackgrounds(array);
	}

	@Override
	public void onGetSceneInfomationEvent(SceneInfo info) {
		handleGetSceneInfomationEvent(info);
	}

	@Override
	public void onGetPrivilegeStatusEvent(ArrayList<ConsumePackage> pkgList) {
		handleGetPrivilegeStatusEvent(pkgList);
	}

	@Override
	public void onGetTaskShareText(int errorCode, String to, String shareText, String type) {
		Intent it = new Intent(Events.NOTIFY_UI_GET_TASK_SHARE_TEXT_RESULT);
		it.putExtra("code", errorCode);
		// The "text" key carries the second argument and the "link" key the third. Receivers must
		// read them by key, not by parameter name.
		it.putExtra("text", to);
		it.putExtra("link", shareText);
		it.putExtra("type", type);
		sendBroadcast(it);
	}

	@Override
	public void onGetSwornDetails(Intimate intimate) {
		Intent it = new Intent(Events.NOTIFY_UI_SWORN_DETAILS_RESULT);
		// The Intimate is wrapped in a Bundle under "data". Receivers unwrap "data" first, then
		// read "intimate" from it.
		Bundle b = new Bundle();
		b.putSerializable("intimate", intimate);
		it.putExtra("data", b);
		sendBroadcast(it);
	}

	@Override
	public void onGetSwornCondition(int errorCode, int distance, String hotdegree) {
		Intent it = new Intent(Events.NOTIFY_UI_SWORN_CONDITION_RESULT);
		it.putExtra("code", errorCode);
		// The distance argument travels under the "exp" key.
		it.putExtra("exp", distance);
		it.putExtra("hotdegree", hotdegree);
		sendBroadcast(it);
	}

	@Override
	public void onGetSubscribePriceResultEvent(
			ArrayList<ConsumePackage> consumePackage, String maxConsumeId,
			String consumeContext, ArrayList<ConsumePackage> allConsumePackage,
			String xml) {
		onSubscriptionPackageListLoaded(consumePackage, maxConsumeId, consumeContext, allConsumePackage, xml);
	}

	@Override
	public void onGetResponseSwornStatus(int errorCode, Fellow fellow) {
		Intent intent = new Intent(Events.NOTIFY_UI_GET_SWORN_STATE);
		intent.putExtra("code", errorCode);
		intent.putExtra("fellow", fellow);
		TalreraService.this.sendBroadcast(intent);
	}

	@Override
	public void onGetPurchaseInfoListResult(ArrayList<Prop> purchaseInfos) {
		updatePurchaseInfoList(purchaseInfos);
	}

	@Override
	public void onGetPropsMallListResult(ArrayList<Prop> props) {
		cachePropsMallList(props);
	}

	@Override
	public void onGetSendWeddingGiftForHusbandAndWife(WeddingSendGiftForHusbandAndWifeInfo weddingSendGiftForHusbandAndWifeInfo, int code, String errorDesc) {
		Intent intent = new Intent(Events.NOTIFY_UI_GET_WEDDING_SEND_GIFT_FOR_HUSBAND_AND_WIFE);
		intent.putExtra("code", code);
		intent.putExtra("errorDesc", errorDesc);
		intent.putExtra("weddingSendGiftForHusbandAndWifeInfo", weddingSendGiftForHusbandAndWifeInfo);
		sendBroadcast(intent);
	}

	@Override
	public void onGetSendWeddingGiftForGuest(WeddingSendGiftForGuestInfo sendGiftForGuest, int code, String errorDesc) {

		Intent intent = new Intent(Events.NOTIFY_UI_GET_WEDDING_SEND_GIFT_FOR_GUEST);
		intent.putExtra("code", code);
		intent.putExtra("errorDesc", errorDesc);
		intent.putExtra("sendGiftForGuestInfo", sendGiftForGuest);
		sendBroadcast(intent);
	}

	@Override
	public void onGetSendWeddingGiftMsg(WeddingSendGiftMsgInfo sendGiftMsgInfo, int code) {
		Intent intent = new Intent(Events.NOTIFY_UI_GET_WEDDING_SEND_GIFT_LIVING_MSG);
		intent.putExtra("code", code);
		intent.putExtra("sendGiftMsgInfo", sendGiftMsgInfo);
		sendBroadcast(intent);
	}

	@Override
	public void onGetWeddingFinishServerResult(String reason, int code) {
		Intent intent = new Intent(Events.NOTIFY_UI_GET_WEDDING_FINISH_RESULT);
		intent.putExtra("code", code);
		intent.putExtra("reason", reason);
		sendBroadcast(intent);
	}

	@Override
	public void onGetWeddingGuestNum(int guestNum, String marryid, int code) {
		Intent intent = new Intent(Events.NOTIFY_UI_WEDDING_GUEST_NUM);
		intent.putExtra("code", code);
		intent.putExtra("guest_num", guestNum);
		intent.putExtra("marryId", marryid);
		sendBroadcast(intent);
	}

	@Override
	public void onGetWeddingHistoryMsg(WeddingHistoryMsgInfo weddingHistoryMsgInfo, int code) {
		Intent intent = new Intent(Events.NOTIFY_UI_WEDDING_HISTORY_MSG);
		intent.putExtra("code", code);
		intent.putExtra("weddingHistoryMsgInfo", weddingHistoryMsgInfo);
		sendBroadcast(intent);
	}

	@Override
	public void onGetWithMyFriendSwornIsSuccess(int code, Intimate intimate) {
		Intent intent = new Intent(Events.NOTIFY_UI_GET_WITH_MY_FRIEND_SWORN_IS_SUCCESS);
		intent.putExtra("intimate", intimate);
		intent.putExtra("code", code);
		sendBroadcast(intent);
	}

	@Override
	public void onGetResponseSwornInviteStatus(int errorCode, Intimate intimate) {
		Intent intent = new Intent(Events.NOTIFY_UI_SWORN_INVITE_RESPONSE_STATUS);
		intent.putExtra("intimate", intimate);
		intent.putExtra("code", errorCode);
		TalreraService.this.sendBroadcast(intent);
	}

	@Override
	public void onGetResponseExitsSwornInviteStatus(int errorCode, Intimate intimate) {
		Intent intent = new Intent(Events.NOTIFY_UI_EXITS_SWORN_STATUS);
		intent.putExtra("intimate", intimate);
		intent.putExtra("code", errorCode);
		sendBroadcast(intent);
	}

	@Override
	public void onGetRecommendDateUserEvent(DateRecords dateRecord) {
		broadcastRecommendDateUser(dateRecord);
	}

	@Override
	public void onGetUserStatusChangeEvent(String userJid, int status) {
		onUserStatusChanged(userJid, status);
	}

	@Override
	public void onGetWeddingChatMsgResult(int code) {
		Intent intent = new Intent(Events.NOTIFY_UI_SEND_WEDDING_CHAT_MSG_RESULT);
		intent.putExtra("code", code);
		sendBroadcast(intent);
	}

	@Override
	public void onGetPublishOrganizationResult(int code) {
		Intent intent = new Intent(Events.NOTIFY_UI_RESULT_PUBLISH_ORGANIZATION_NOTICE);
		intent.putExtra("code", code);
		sendBroadcast(intent);
	}

	@Override
	public void onGetPraisePlazaVoiceResult(int code, String msgId, String orgId) {
		Intent intent = new Intent(Events.NOTIFY_UI_GET_PRAISE_PLAZA_VOICE_RESULT);
		intent.putExtra("code", code);
		intent.putExtra("msgid", msgId);
		intent.putExtra("orgid", orgId);
		sendBroadcast(intent);
		// Cached counts change only when code is 0. Any other code still gets the broadcast and
		// the callback below.
		if (code == 0) {
			Tweet tweet = new Tweet();
			// An unparseable msgId gives id 0, so the probe can only match a cached tweet whose id
			// is 0.
			tweet.setId(NumericUtils.parseLong(msgId, 0));
			// The probe tweet carries only id and orgId, so finding the cached copy depends on how
			// Tweet.equals compares those fields.
			tweet.setOrgId(orgId);
			// orgId "0" marks a plaza tweet, anything else an organization tweet
			if (tweet.getOrgId() != null && NumericUtils.parseInt(tweet.getOrgId(), 0) == 0) {
				if (tweets.contains(tweet)) {
					int index = tweets.indexOf(tweet);
					Tweet cached = tweets.get(index);
					// The heart count is kept as a string. "12" becomes "13", and a null or
					// non-numeric count becomes "1".
					cached.setHeartCount("" + (NumericUtils.parseInt(cached.getHeartCount(), 0) + 1));
				} else {
					// The top tweet is checked only when the list has no match, so each praise
					// adds at most one heart.
					Tweet topTweet = TalreraService.userTopTweet;
					if (topTweet != null && topTweet.equals(tweet)) {
						int heartCount = NumericUtils.parseInt(TalreraService.userTopTweet.getHeartCount(), 0) + 1;
						TalreraService.userTopTweet.setHeartCount("" + heartCount);
					}
				}
			} else {
				// The order of lookups is own organization list, then viewed organization list,
				// then the matching top tweets. The first hit wins, and nothing else is
				// incremented.
				Vector<Tweet> orgTweets = TalreraService.org_tweets;
				// These fields are public and non-final, so they may have been replaced with null
				// since class load.
				if (orgTweets != null && orgTweets.contains(tweet)) {
					int index = TalreraService.org_tweets.indexOf(tweet);
					Tweet cached = TalreraService.org_tweets.get(index);
					cached.setHeartCount("" + (NumericUtils.parseInt(cached.getHeartCount(), 0) + 1));
				} else {
					Vector<Tweet> viewOrgTweets = TalreraService.view_org_tweets;
					if (viewOrgTweets != null && viewOrgTweets.contains(tweet)) {
						int index = TalreraService.view_org_tweets.indexOf(tweet);
						Tweet cached = TalreraService.view_org_tweets.get(index);
						cached.setHeartCount("" + (NumericUtils.parseInt(cached.getHeartCount(), 0) + 1));
					} else {
						Tweet orgTopTweet = TalreraService.org_userTopTweet;
						if (orgTopTweet != null && orgTopTweet.equals(tweet)) {
							int heartCount = NumericUtils.parseInt(TalreraService.org_userTopTweet.getHeartCount(), 0) + 1;
							TalreraService.org_userTopTweet.setHeartCount("" + heartCount);
						} else {
							Tweet viewOrgTopTweet = TalreraService.view_org_userTopTweet;
							if (viewOrgTopTweet != null && viewOrgTopTweet.equals(tweet)) {
								int heartCount = NumericUtils.parseInt(TalreraService.view_org_userTopTweet.getHeartCount(), 0)
										+ 1;
								TalreraService.view_org_userTopTweet.setHeartCount("" + heartCount);
							}
						}
					}
				}
			}
		}
		// The result is passed on whether or not any cache matched.
		if (plazaCallBacks.size() > 0) {
			Vector<PlazaCallBack> callBacks = plazaCallBacks;
			callBacks.get(callBacks.size() - 1).onPlazaPraiseVoiceResult(code, msgId, orgId);
		}
	}

	@Override
	public void onGetRankingListEvent(int type, ArrayList<RankingUser> users, boolean firstPage) {
		broadcastRankingList(type, users, firstPage);
	}

	@Override
	public void onGetReceiveChatRoomUserListEvent(ArrayList<DateRecords> records, String roomId) {
		notifyChatroomUserList(records, roomId);
	}

	@Override
	public void onGetRecommendData(ArrayList<User> users) {
		broadcastRecommendUsers(users);
	}

	@Override
	public void onGetRecommendOrg(int code, ArrayList<RecommendOrgInfo> recommendOrgInfoList,
			Organization noviceOrg, RecommendOrgInfo newRecommend) {
		Intent intent = new Intent(Events.NOTIFY_UI_GET_RECOMMEND_ORG);
		intent.putExtra("code", code);
		intent.putExtra("recommendOrgInfoList", recommendOrgInfoList);
		intent.putExtra("noviceOrg", noviceOrg);
		intent.putExtra("new_recommend", newRecommend);
		sendBroadcast(intent);
	}

	@Override
	public void onGetRecommendSubscribeListEvent(ArrayList<User> users) {
		handleGetRecommendSubscribeListEvent(users);
	}

	@Override
	public void onGetRemoveOrganizationBlackList(int code, String jid) {
		Intent intent = new Intent(Events.NOTIFY_UI_REMOVE_ORGANIZATION_BLACK_LIST_RESULT);
		intent.putExtra("code", code);
		intent.putExtra("jid", jid);
		sendBroadcast(intent);
	}

	@Override
	public void onGetSettingMyAttention(AttentionSetting setting) {
		Intent intent = new Intent(Events.NOTIFY_UI_SETTING_MY_ATTENTION_RESULT);
		intent.putExtra("myAttention", setting);
		sendBroadcast(intent);
	}

	@Override
	public void onGetTakeWeddingRedPacketAnd(WeddingTakeRedPacketAndSugar takeRedPacketAndSugar, int code) {
		Intent intent = new Intent(Events.NOTIFY_UI_GET_TAKE_WEDDING_RED_PACKET_AND_SUGAR);
		intent.putExtra("code", code);
		intent.putExtra("takeRedPacketAndSugar", takeRedPacketAndSugar);
		sendBroadcast(intent);
	}

	@Override
	public void onGetTheApprenticeBegList(int start, int end, ArrayList<TheApprenticeBeg> begList) {
		Intent intent = new Intent(Events.NOTIFY_UI_GET_THE_APPRENTICE_BEG_LIST);
		intent.putExtra("start", start);
		intent.putExtra("end", end);
		intent.putExtra("beg_list", begList);
		sendBroadcast(intent);
	}

	@Override
	public void onGetTipsEvent(ArrayList<String> tips, boolean flag) {
		onCommonTipsReceived(tips, flag);
	}

	@Override
	public void onGetVauthList(ArrayList<LookUser> users) {
		broadcastVAuthList(users);
	}

	@Override
	public void onGetVipDignityEvent() {
		broadcastVipDignity();
	}

	@Override
	public void onGetWeddingChangeRing(WeddingChangeRingInfo weddingChangeRingInfo, int code) {
		Intent intent = new Intent(Events.NOTIFY_UI_WEDDING_CHANGE_RING);
		intent.putExtra("code", code);
		intent.putExtra("weddingChangeRingInfo", weddingChangeRingInfo);
		sendBroadcast(intent);
	}

	@Override
	public void onGetWeddingChatMsgServerResult(WeddingChatMsgInfo weddingChatMsgInfo, int code) {
		Intent intent = new Intent(Events.NOTIFY_UI_SEND_WEDDING_CHAT_MSG_SERVER_RESULT);
		intent.putExtra("code", code);
		intent.putExtra("weddingChatMsgInfo", weddingChatMsgInfo);
		sendBroadcast(intent);
	}

	@Override
	public void onGetWeddingGiftInfo(WeddingGiftInfo giftInfo, int code) {
		Intent intent = new Intent(Events.NOTIFY_UI_WEDDING_GIFT_INFO);
		intent.putExtra("code", code);
		intent.putExtra("giftInfo", giftInfo);
		sendBroadcast(intent);
	}

	@Override
	public void onGetWeddingGusetGiftServer(WeddingServerGuestGift serverGuestGift, int code) {
		Intent intent = new Intent(Events.NOTIFY_UI_SERVER_GUEST_GIFT);
		intent.putExtra("code", code);
		intent.putExtra("serverGuestGift", serverGuestGift);
		sendBroadcast(intent);
	}

	@Override
	public void onGetWeddingStatusServerResult(WeddingStatusInfo weddingStatusInfo, int code) {
		Intent intent = new Intent(Events.NOTIFY_UI_GET_WEDDING_STATUS_RESULT);
		intent.putExtra("code", code);
		intent.putExtra("weddingStatusInfo", weddingStatusInfo);
		sendBroadcast(intent);
	}

	@Override
	public void onGetWeddingYesIDoServerResult(WeddingYesIDoInfo weddingYesIDoInfo, int code) {
		Intent intent = new Intent(Events.NOTIFY_UI_GET_WEDDING_YES_I_DO_RESULT);
		intent.putExtra("code", code);
		intent.putExtra("weddingYesIDoInfo", weddingYesIDoInfo);
		sendBroadcast(intent);
	}

	@Override
	public void onGoldEgg(GoldEgg goldEgg) {
		Intent intent = new Intent(Events.ACTION_GOLDEGG);
		intent.putExtra("mGoldEgg", goldEgg);
		sendBroadcast(intent);
	}

	@Override
	public void onHandleTheApprenticeBegNotification(String operate, String masterJid) {
		// Only "agree" is acted on. Any other operate value is dropped with no state change and no
		// broadcast.
		if ("agree".equals(operate)) {
			// State and master are set before the broadcast, so receivers already see the new
			// relation.
			updateApprenticeStatus(1);
			App.myVcard.getRelation().setMasterJid(masterJid);
			Intent intent = new Intent(Events.NOTIFY_UI_YOU_BECOME_TO_APPRENTICE);
			intent.putExtra("masterJid", masterJid);
			sendBroadcast(intent);
		}
	}

	@Override
	public void onHandleTheApprenticeBegResult(boolean success, String operate, String jid, String errorCode) {
		// Local state changes only on a failed "request". Code "813" stores the same state 1 as an
		// accepted request, and "820" stores 2. Other codes leave it unchanged.
		if (!success && "request".equals(operate)) {
			if ("813".equals(errorCode)) {
				updateApprenticeStatus(1);
			} else if ("820".equals(errorCode)) {
				updateApprenticeStatus(2);
			}
		}
		// Sent for every outcome, success or failure, with the raw error code for the receiver to
		// interpret.
		Intent intent = new Intent(Events.NOTIFY_UI_HANDLE_THE_APPRENTICE_BEG_RESULT);
		intent.putExtra("success", success);
		intent.putExtra("operate", operate);
		intent.putExtra("jid", jid);
		intent.putExtra("errorCode", errorCode);
		sendBroadcast(intent);
	}
	@Override
	public void onHttpGetUploadPicEvent(boolean success, String telo,
			String path,String accessToken) {
		handleIconUploadResult(success, telo, path, accessToken);
	}
	@Override
	public void onHttpGetVerificationImageEvent(int code, Bitmap bitmap) {
		notifyVerificationResult(code, bitmap);
	}
	@Override
	public void onHydrangeaBallListResult(final ArrayList<Ball> balls) {
		handleMyBallList(balls);
	}

	@Override
	public void onJxaBuyDatingScenceBackgroud(String id, String yingbi,
			int status, String errorCode) {
		// The database is updated only on status 0. The broadcast is always sent, with the status
		// as "code".
		if (status == 0) {
			App.dbUtil.updateDatingScene(id);
		}
		Intent i = new Intent(Events.ACTION_RESULT_BUY_DATING_SCENE);
		i.putExtra("id", id);
		i.putExtra("yingbi", yingbi);
		i.putExtra("code", status);
		i.putExtra("errorDesc", errorCode);
		sendBroadcast(i);

	}		

	@Override
	public void onJxaDatingChatFaceList(ArrayList<ChatFace> datingList) {
		if (datingList.size() > 0) {
			for (int i = 0; i < datingList.size(); i++) {
				ChatFace face = datingList.get(i);
				// The name is the de-duplication key. Faces without a name are skipped, and a name
				// already in the database is never inserted again.
				if (TextUtils.isEmpty(face.getName())) {
					continue;
				}
				ChatFace tmpFace = App.dbUtil.getChatFaceByName(face.getName());
				if (tmpFace == null) {
					App.dbUtil.insertDatingChatFace(face);
				}
			}
		}
		
	}
	@Override
	public void onJxaEmailBindSuccess(String email) {
		// The argument is compared with the literal "success". Any other value does nothing.
		if ("success".equals(email)) {
			// 修改成功
			MyToastUtil.getInstance().showToastOnCenter(
					App.ctx.getString(2131625980));
			App.myVcard.setEmailIsBind(1);
			sendBroadcast(new Intent(Events.NOTIFY_UI_BIND_EMAIL_SUCCESS));
		}
		
	}
	@Override
	public void onJxaFlowerBallTrendsAdd(FlowerballTrendsGetItem item) {
		if(item != null) {
			// The new item is appended at the end without re-sorting.
			TalreraService.mFlowerballTrendsGetItems.add(item);
			Intent intent = new Intent(Events.NOTIFY_UI_FLOWERBALL_TRENDS_ADD);
			intent.putExtra("item", item);
			sendBroadcast(intent);
		}
		
	}
	
	@Override
	public void onJxaFlowerBallTrendsGet(
			ArrayList<FlowerballTrendsGetItem> items, boolean request) {
		// A null or empty result keeps the previous list and the isGetItems flag. Items are sorted
		// before the list is published.
		if(items!=null && items.size()>0) {
			isGetItems = true;
			sortFlowerballTrends(items);
			TalreraService.mFlowerballTrendsGetItems = items;
			sendBroadcast(new Intent(Events.NOTIFY_UI_FLOWERBALL_TRENDS_GET));
		}
	}
	@Override
	public void onJxaGetDatingScenceBackgroud(ArrayList<BaseScene> baseScenes) {
		boolean getDatingScene = false;
		if (baseScenes != null && baseScenes.size() > 0) {
			for (int i = 0; i < baseScenes.size(); i++) {
				// Only scenes whose item id is not yet stored are inserted. The broadcast is sent
				// only if at least one insert happened.
				if (!App.dbUtil.selectDatingSceneById(baseScenes.get(i).getItemId())) {
					App.dbUtil.insertDatingScene(baseScenes.get(i));
					getDatingScene = true;
				} 
			}
			if (getDatingScene) {
				sendBroadcast(new Intent(Events.ACTION_RESULT_GET_DATING_SCENE_LIST));
			}
		}

	}
	@Override
	public void onJxaGetInvicationResult(int status) {
		Intent i=new Intent(Events.NOTIFY_UI_GET_INVICATION_RESULT);
		i.putExtra("code", status);
		sendBroadcast(i);
	}

	@Override
	public void onJxaGetLoginAwardResult(int status, GetMissionAwardResult award) {
		Intent i=new Intent(Events.NOTIFY_UI_GET_LOGIN_AWARD);
		i.putExtra("result", award);
		i.putExtra("code", status);
		sendBroadcast(i);
	}

	@Override
	public void onJxaGetLoginReward(int status, AwardInfo mAwardInfo) {
		// App.info is replaced only on status 0. Any other status keeps the previous award.
		if(status==0){
			App.info=mAwardInfo;
		}
	}

	@Override
	public void onJxaGetMarryPropsList(int status,
			ArrayList<MarryProps> styleList, ArrayList<MarryProps> robeList,
			ArrayList<MarryProps> ringList, ArrayList<MarryProps> backList,
			ArrayList<MarryProps> giftList) {
		Intent i = new Intent(
				Events.NOTIFY_UI_GET_MARRY_PROPS_LIST_RESULT);
		i.putExtra("code", status);
		i.putExtra("styleList", styleList);
		i.putExtra("robeList", robeList);
		i.putExtra("ringList", ringList);
		i.putExtra("backList", backList);
		i.putExtra("giftList", giftList);
		sendBroadcast(i);
	}
	
	@Override
	public void onJxaGetMyProtectUserList(int status, ArrayList<User> proList,
			ProtectInfo info) {
		Intent i = new Intent(
				Events.NOTIFY_UI_REQUEST_GET_MY_PROTECT_USER_LIST_RESULT);
		i.putExtra("code", status);
		i.putExtra("proList", proList);
		i.putExtra("info", info);
		sendBroadcast(i);
	}
	@Override
	public void onJxaGetPricelist(PlazaPriceList mPlazaPriceList) {
		// The price list is cached before the broadcast, so receivers can read it from this field.
		this.mPlazaPriceList=mPlazaPriceList;
		sendBroadcast(new Intent(Events.ACTION_PLAZA_RECEIVE_PRICELIST));
	}
	@Override
	public void onJxaGetProtectInfo(int status, ProtectInfo info, Stone stone) {
		Intent i = new Intent(
				Events.NOTIFY_UI_REQUEST_GET_PROTECT_INFO_RESULT);
		i.putExtra("code", status);
		i.putExtra("info", info);
		i.putExtra("stone", stone);
		sendBroadcast(i);
	}
	@Override
	public void onJxaGetProtectPriceList(int code,
			ArrayList<ProtectInfo> proPriceList) {
		Intent i = new Intent(
				Events.NOTIFY_UI_GET_PROTECT_PRICE_LIST_RESULT);
		i.putExtra("code", code);
		i.putExtra("proPriceList", proPriceList);
		sendBroadcast(i);
	}

	@Override
	public void onJxaGetProtectorList(int code, boolean isMine,
			ArrayList<User> proList, ProtectInfo info) {
		Intent i = new Intent(Events.NOTIFY_UI_REQUEST_GET_PROTECTOR_LIST_RESULT);
		i.putExtra("code", code);
		i.putExtra("isMineProtect", isMine);
		i.putExtra("proList", proList);
		i.putExtra("info", info);
		sendBroadcast(i);
	}

	@Override
	public void onJxaGetRemoveProtect(int status, boolean isHasProtect) {
		Intent i = new Intent(
				Events.NOTIFY_UI_REQUEST_REMOVE_PROTECT_RESULT);
		i.putExtra("code", status);
		i.putExtra("isHasProtect", isHasProtect);
		sendBroadcast(i);
	}
	@Override
	public void onJxaGetStoneUserList(int status, ArrayList<User> userList,
			Stone stone) {
		Intent i = new Intent(
				Events.NOTIFY_UI_GET_STONE_USER_LIST_RESULT);
		i.putExtra("code", status);
		i.putExtra("userList", userList);
		i.putExtra("stone", stone);
		sendBroadcast(i);
	}
	@Override
	public void onJxaGetUseProtect(int status, String errorInfo) {
		Intent i = new Intent(
				Events.NOTIFY_UI_REQUEST_USE_PROTECT_RESULT);
		i.putExtra("code", status);
		i.putExtra("errorDesc", errorInfo);
		sendBroadcast(i);
	}
	@Override
	public void onJxaHide(final String id, final String type, final String guildid) {
		// A null or empty type means the main plaza and "1" means an organization feed. Any other
		// type is ignored.
		if(StringUtil.isNull(type)) {
			new Thread() {
				public void run() {
					if(id != null) {
						// The id must be a decimal long, because Long.parseLong throws on anything
						// else. The work runs on a new thread, so the callbacks below are called
						// off the caller's thread.
						long idl = Long.parseLong(id);
						// 1 only when the user's own top tweet was hidden
						int flag = 0;
						// The user top tweet is checked only when no system top tweet is held. If
						// a system top exists and the id does not match it, nothing is demoted and
						// the callback gets flag 0.
						if(systemTopTweet != null) {
							if(systemTopTweet.getId() == idl) {
								// A hidden top tweet is demoted: it is marked not topmost and put
								// back into the ordinary feed, unless the feed already contains
								// it. Either way the top slot is cleared.
								if(!tweets.contains(systemTopTweet)) {
									systemTopTweet.setTopmost("0");
									tweets.add(systemTopTweet);
									// The feed is sorted on a temporary copy and then cleared and
									// refilled, so the shared static Vector keeps its identity for
									// anyone holding it.
									Vector<Tweet> vectorTemp = new Vector<Tweet>();
									addAllTweets(vectorTemp, tweets);
									sortTweetsById(vectorTemp);
									tweets.clear();
									addAllTweets(tweets, vectorTemp);
									// Only the most recently registered plaza callback is
									// notified, here and in every other branch.
									if(plazaCallBacks.size() > 0) {
										plazaCallBacks.get(plazaCallBacks.size()-1).
										onTopMessageChange();
									}
								}
								systemTopTweet = null;
							}
						} else if(userTopTweet != null) {
							if(userTopTweet.getId() == idl) {
								if(!tweets.contains(userTopTweet)) {
									userTopTweet.setTopmost("0");
									tweets.add(userTopTweet);
									Vector<Tweet> vectorTemp = new Vector<Tweet>();
									addAllTweets(vectorTemp, tweets);
									sortTweetsById(vectorTemp);
									tweets.clear();
									addAllTweets(tweets, vectorTemp);
									if(plazaCallBacks.size() > 0) {
										plazaCallBacks.get(plazaCallBacks.size()-1).
										onTopMessageChange();
									}
								}
								userTopTweet = null;
								flag = 1;
							}
						}
						
						if(plazaCallBacks.size() > 0) {
							plazaCallBacks.get(plazaCallBacks.size()-1).
							onPlazaJxaHide(flag);
						}
						
					}	
				}
			}.start();
		} else if(type.equals("1")) {
			// own valid organization and the tweet belongs to it (or no guild given)
			if(myOrganization != null && myOrganization.isMyOrgAvalidate()
					&& (TextUtils.isEmpty(guildid) || guildid.equals(myOrganization.getId()))) {
				new Thread() {
					public void run() {
						if(id != null) {
							long idl = Long.parseLong(id);
							int flag = 0;
							if(org_systemTopTweet != null) {
								if(org_systemTopTweet.getId() == idl) {
									if(!org_tweets.contains(org_systemTopTweet)) {
										org_systemTopTweet.setTopmost("0");
										org_tweets.add(org_systemTopTweet);
										Vector<Tweet> vectorTemp = new Vector<Tweet>();
										addAllTweets(vectorTemp, org_tweets);
										sortTweetsById(vectorTemp);
										org_tweets.clear();
										addAllTweets(org_tweets, vectorTemp);
										if(plazaCallBacks.size() > 0) {
											plazaCallBacks.get(plazaCallBacks.size()-1).
											onTopMessageChangeForOrg();
										}
									}
									org_systemTopTweet = null;
								}
							} else if(org_userTopTweet != null) {
								if(org_userTopTweet.getId() == idl) {
									if(!org_tweets.contains(org_userTopTweet)) {
										org_userTopTweet.setTopmost("0");
										org_tweets.add(org_userTopTweet);
										Vector<Tweet> vectorTemp = new Vector<Tweet>();
										addAllTweets(vectorTemp, org_tweets);
										sortTweetsById(vectorTemp);
										org_tweets.clear();
										addAllTweets(org_tweets, vectorTemp);
										if(plazaCallBacks.size() > 0) {
											plazaCallBacks.get(plazaCallBacks.size()-1).
											onTopMessageChangeForOrg();
										}
									}
									org_userTopTweet = null;
									flag = 1;
								}
							}
							
							if(plazaCallBacks.size() > 0) {
								plazaCallBacks.get(plazaCallBacks.size()-1).
								onPlazaJxaHideForOrg(flag);
							}
						}	
					}
				}.start();
			}  else {
				new Thread() {
					public void run() {
						if(id != null) {
							long idl = Long.parseLong(id);
							int flag = 0;
							if(view_org_systemTopTweet != null) {
								if(view_org_systemTopTweet.getId() == idl) {
									if(!view_org_tweets.contains(view_org_systemTopTweet)) {
										view_org_systemTopTweet.setTopmost("0");
										view_org_tweets.add(view_org_systemTopTweet);
										Vector<Tweet> vectorTemp = new Vector<Tweet>();
										addAllTweets(vectorTemp, view_org_tweets);
										sortTweetsById(vectorTemp);
										view_org_tweets.clear();
										addAllTweets(view_org_tweets, vectorTemp);
										if(plazaCallBacks.size() > 0) {
											plazaCallBacks.get(plazaCallBacks.size()-1).
											onTopMessageChangeForViewOrg();
										}
									}
									view_org_systemTopTweet = null;
								}
							} else if(view_org_userTopTweet != null) {
								if(view_org_userTopTweet.getId() == idl) {
									if(!view_org_tweets.contains(view_org_userTopTweet)) {
										view_org_userTopTweet.setTopmost("0");
										view_org_tweets.add(view_org_userTopTweet);
										Vector<Tweet> vectorTemp = new Vector<Tweet>();
										addAllTweets(vectorTemp, view_org_tweets);
										sortTweetsById(vectorTemp);
										view_org_tweets.clear();
										addAllTweets(view_org_tweets, vectorTemp);
										if(plazaCallBacks.size() > 0) {
											plazaCallBacks.get(plazaCallBacks.size()-1).
											onTopMessageChangeForViewOrg();
										}
									}
									view_org_userTopTweet = null;
									flag = 1;
								}
							}
							
							if(plazaCallBacks.size() > 0) {
								plazaCallBacks.get(plazaCallBacks.size()-1).
								onPlazaJxaViewHideForOrg(flag);
							}
						}	
					}
				}.start();
			}
		}
	}
	@Override
	public void onJxaOrganizationDissolve(final String result) {
		if(myOrganization != null) {
			this.myOrganization = null;
		}
		Intent i = new Intent(Events.NOTIFY_UI_ORGANIZATION_DISSOLVE);
		if(!StringUtil.isNull(result)) {
			i.putExtra("id", result);
		}
		sendBroadcast(i);
		if(mOrganizationInfor != null) {
			// Dissolving drops all pending join requests, so the count is reset to "0" instead of
			// being decremented.
			mOrganizationInfor.setReqcnt("0");
			Intent intent = new Intent(Events.NOTIFY_UI_ORGANIZATION_INFOR);
			sendBroadcast(intent);
		}
		// The organization feed state is cleared before the active screen is told there is no
		// organization.
		clearOrganizatioinPlazaInfo();
		if(plazaCallBacks.size() > 0) {
			plazaCallBacks.get(plazaCallBacks.size()-1).
			onOrganizationIsNull();
		}
	}
	@Override
	public void onJxaOrganizationExit() {
		if(myOrganization != null) {
			this.myOrganization = null;
		}
		Intent i = new Intent(Events.NOTIFY_UI_ORGANIZATION_EXIT);
		sendBroadcast(i);
		if(mOrganizationInfor != null) {
			String num = mOrganizationInfor.getReqcnt();
			if(!StringUtil.isNull(num)) {
				// Reqcnt must be a decimal int. It is decremented but never below zero: "3"
				// becomes "2" and "0" stays "0".
				int number = Integer.parseInt(num);
				if(number > 0)
					number--;
				mOrganizationInfor.setReqcnt(""+number);
				Intent intent = new Intent(Events.NOTIFY_UI_ORGANIZATION_INFOR);
				sendBroadcast(intent);
			}
		}
		clearOrganizatioinPlazaInfo();
		if(plazaCallBacks.size() > 0) {
			plazaCallBacks.get(plazaCallBacks.size()-1).
			onOrganizationIsNull();
		}
	}
	
	@Override
	public void onJxaOrganizationInfor(OrganizationInfor infor) {
		if(infor != null) {
			this.mOrganizationInfor = infor;
			String num = infor.getReqcnt();
			if(!StringUtil.isNull(num)) {
				// The info is stored whenever it is non-null, but the UI is notified only when
				// reqcnt is a positive number.
				int number = Integer.parseInt(num);
				if(number > 0) {
					Intent i = new Intent(Events.NOTIFY_UI_ORGANIZATION_INFOR);
					sendBroadcast(i);
				}
			}
		}
	}

	@Override
	public void onJxaOrganizationJion(final String id, boolean result) {
		Intent i = new Intent(Events.NOTIFY_UI_ORGANIZATION_JION);
		i.putExtra("isPass", result);
		if(!StringUtil.isNull(id)) {
			i.putExtra("code", id);
		}
		
		sendBroadcast(i);
	}
	@Override
	public void onJxaOrganizationJionAgree(final String id, final String guildid) {
		Intent i = new Intent(Events.NOTIFY_UI_ORGANIZATION_JION_AGREE);
		if(id != null) {
			i.putExtra("jid", id);
		}
		
		if(guildid != null) {
			i.putExtra("code", guildid);
		}
		
		if(mOrganizationInfor != null) {
			String number = mOrganizationInfor.getReqcnt();
			if(!StringUtil.isNull(number)) {
				// An answered join request lowers the pending count, floored at zero. The count
				// broadcast goes out before the agree broadcast.
				int num = Integer.parseInt(number);
				if(num > 0)
					num--;
				mOrganizationInfor.setReqcnt(""+num);
				Intent intent = new Intent(Events.NOTIFY_UI_ORGANIZATION_INFOR);
				sendBroadcast(intent);
			}
			
		}
		sendBroadcast(i);
	}
	@Override
	public void onJxaOrganizationJionReject(final String id, final String guildid) {
		Intent i = new Intent(Events.NOTIFY_UI_ORGANIZATION_JION_REJECT);
		if(id != null) {
			i.putExtra("jid", id);
		}
		
		if(guildid != null) {
			i.putExtra("code", guildid);
		}
		
		if(mOrganizationInfor != null) {
			String number = mOrganizationInfor.getReqcnt();
			if(!StringUtil.isNull(number)) {
				// Same floored decrement as for an agreed request: "1" becomes "0".
				int num = Integer.parseInt(number);
				if(num > 0)
					num--;
				mOrganizationInfor.setReqcnt(""+num);
				Intent intent = new Intent(Events.NOTIFY_UI_ORGANIZATION_INFOR);
				sendBroadcast(intent);
			}
			
		}
		sendBroadcast(i);
	}
	@Override
	public void onJxaOrganizationJionRequest(OrganizationReq req, int reqcnt) {
		if(req != null) {
			// A request is recorded only after organization info has been loaded. Until then it
			// produces no broadcast and no notification.
			if(mOrganizationInfor != null) {
				mOrganizationInfor.setLastavatar(req.getAvatar());
				mOrganizationInfor.setReqcnt(""+reqcnt);

				Intent i = new Intent(Events.NOTIFY_UI_ORGANIZATION_INFOR);
				i.putExtra("mOrganizationReq", req);
				sendBroadcast(i);
				// The notification is skipped only when the request list screen is on top and the
				// app is in the foreground.
				if (!com.elvavan.cnmeach.common.util.image.ActivityManager.getActivityManager()
						.isActivityOnTop("OrganizationReqlistActivity")
						|| !isOnForeground()) {
					showNotification(0x84621339,
							App.ctx.getString(2131627244),
							false, null);
				}
			}
		}
	}

    private boolean orgPlazaLoginPending;

    private boolean plazaLoginPending;

    @Override
    public void onJxaOrganizationJionSuccess(Organization mOrganization) {
        if (mOrganization != null) {
            this.myOrganization = mOrganization;
            VcardOrg org = new VcardOrg();
            org.setId(mOrganization.getId());
            org.setName(mOrganization.getName());
            org.setLevel(mOrganization.getExpLevel());
            org.setLogo(mOrganization.getLogo());
            App.myVcard.setOrganization(org);

            // App.isLoginOrgPlaza is cleared only when a plaza callback was there to be told of
            // the join.
            if(plazaCallBacks.size()>0) {
    			plazaCallBacks.get(plazaCallBacks.size()-1).onOrganizationJoinSuccess();
    			App.isLoginOrgPlaza = false;
    		}
            
            isOrgJoinSuccess = true;

            Intent intent = new Intent(Events.NOTIFY_UI_ORGANIZATION_JION_SUCCESS);
            intent.putExtra("mOrganization", mOrganization);
            sendBroadcast(intent);

            Intent intentPlaza = new Intent(Events.NOTIFY_UI_ORGANIZATION_INFOR);
            sendBroadcast(intentPlaza);
        }
    }

    @Override
    public void onJxaOrganizationKickout(String errmsg, String code, String reason) {
    	// A non-null code means the user was removed from their organization. The reqcnt is set to
    	// "0", the organization plaza state is cleared, and the open plaza is told the
    	// organization is gone. Without a code, only the general kickout broadcast is sent, and
    	// each extra is added only when it is non-null.
    	if(code != null) {
    		myOrganization = null;
    		
    		Intent intent = new Intent(Events.NOTIFY_UI_ORGANIZATION_KICKOUT_BY_OTHER);
    		intent.putExtra("id", code);
            sendBroadcast(intent);
            
            if(this.mOrganizationInfor != null) {
            	this.mOrganizationInfor.setReqcnt("0");
            	Intent infor = new Intent(Events.NOTIFY_UI_ORGANIZATION_INFOR);
                sendBroadcast(infor);
            }
            
            isOrgJoinSuccess = false;
            clearOrganizatioinPlazaInfo();
            if(plazaCallBacks.size()>0) {
        		plazaCallBacks.get(plazaCallBacks.size()-1).onOrganizationIsNull();
        	}
    	} else {
    		Intent intent = new Intent(Events.NOTIFY_UI_ORGANIZATION_KICKOUT);
    		if(errmsg != null) {
    			intent.putExtra("jid", errmsg);
    		}
    		if(reason != null) {
    			intent.putExtra("code", reason);
    		}
    		sendBroadcast(intent);
    	}
    }

    @Override
    public void onJxaOrganizationOtherMessageTip(String from, String subjec) {
        // Counts are kept only while the user has a valid organization. They are kept only while
        // its plaza is logged in; otherwise a single system-tweet broadcast is sent.
        if (myOrganization != null && myOrganization.isMyOrgAvalidate()) {
            if (App.isLoginOrgPlaza) {
            	// subjec must be numeric, or parseInt throws. Types other than 1 to 3 change no
            	// counter but still notify the callback.
            	int type = Integer.parseInt(subjec);
            	if (type == 1) {
            		ORG_PLAZA_OTHER_SYSTEM++;
            	} else if (type == 2) {
            		ORG_PLAZA_OTHER_USER++;
            	} else if (type == 3) {
            		ORG_PLAZA_OTHER_ANDME++;
            	}
            	
            	if(plazaCallBacks.size()>0) {
            		plazaCallBacks.get(plazaCallBacks.size()-1).onOtherNewMessageForOrg();
            	}
            } else {
            	Intent intent = new Intent(Events.ACTION_PLAZA_RECEIVE_SYSTEM_TWEET);
                sendBroadcast(intent);
            }
        }
    }

    @Override
    public void onJxaOrganizationPlazaJxaNewmessage(Tweet tweet) {
        
    	// A tweet counts as one from another organization's plaza unless it belongs to our own valid organization
    	boolean isViewOrg = true;
    	// A null tweet, or one with no org id, is treated as our own organization's tweet.
    	if(myOrganization != null && myOrganization.isMyOrgAvalidate()) {
    		if(tweet == null || TextUtils.isEmpty(tweet.getOrgId())
    				|| tweet.getOrgId().equals(myOrganization.getId())) {
    			isViewOrg = false;
    		}
    	}
    	
    	if(isViewOrg || (myOrganization != null && myOrganization.isMyOrgAvalidate())) {
    		final boolean isViewOrgFinal = isViewOrg;
	        final Tweet _tweet = tweet;
	        // Inserting runs off the calling thread, so the callbacks below are called on this
	        // worker thread.
	        new Thread(){
	            public void run() {
	                int position = -1;
	                if(_tweet != null){
	                	if(!isViewOrgFinal) {
	                		position = insertOrgTweet(_tweet,true);
		                    if (position == 1) {
		                    	ORG_ISNEWMESSAGE = false;
		                    }else if(position == 0){
		                    	ORG_ISNEWMESSAGE = true;
		                    }
	                	} else {
		                    position = placeTopTweet(_tweet,true);
		                    if (position == 1) {
		                    	VIEW_ORG_ISNEWMESSAGE = false;
		                    }else if(position == 0){
		                    	VIEW_ORG_ISNEWMESSAGE = true;
		                    }
	                	}
	                }
	                // A negative position means nothing was inserted, and the callback is skipped.
	                if(position >= 0 ){
	                	if(plazaCallBacks.size()>0) {
	                		PlazaCallBack call = plazaCallBacks.get(plazaCallBacks.size()-1);
	                		if(!isViewOrgFinal) {
	                			call.onPlazaJxaNewmessageForOrg(_tweet, position == 1 ? true:false);
	                		} else {
	                			call.onPlazaJxaViewNewmessageForOrg(_tweet, position == 1 ? true:false);
	                		}
	                	}
	                }
	                // Only tweets from our own organization that land at position 0 are saved to
	                // the database.
	                if(!isViewOrgFinal && position == 0){
	                	App.dbUtil.updatePlazaTweetForOrg(_tweet);
	                }
	            }
	        }.start();
    	}
    }

    @Override
    public void onJxaOrganizationPlazaPriceList(PlazaPriceList mPlazaPriceList) {
        if (mPlazaPriceList != null) {
            this.mPlazaOrgPriceList = mPlazaPriceList;
            Intent intent = new Intent(Events.ACTION_PLAZA_RECEIVE_PRICELIST);
            sendBroadcast(intent);
        }
    }

    @Override
    public void onJxaOrganizationRecommendBackgrouds(ArrayList<OrganizationRecommendBackgrouds> arr) {
        if (arr != null) {
            this.orgRecommendBack = arr;
        }
    }

    @Override
    public void onJxaPlazaExit(String from) {
        // An empty from refers to the main plaza and "1" to the organization plaza. Any other
        // value is ignored.
        if(StringUtil.isNull(from)) {
        	lastid = -1;
            reqtype = 0;
            App.isLoginPlaza = false;
        } else if(from.equals("1")) {
        	org_lastid = -1;
            org_reqtype = 0;
            App.isLoginOrgPlaza = false;
        }
    }

    @Override
    public void onJxaPlazaFontTool(String color, String expires) {

        // The color is replaced even when expires is empty, and the previous end time is then
        // kept.
        PLAZA_SEND_COLOR = color;
        if(!StringUtil.isNull(expires)) {
            // expires is in seconds and is stored in milliseconds, so "3600" becomes 3600000. A
            // non-numeric value makes parseLong throw.
            long expiry = Long.parseLong(expires) * 1000 ;
            PLAZA_SEND_ENDTIME = expiry;
        }
    }

    @Override
    public void onJxaReqMyselfLocation(int result, RankLocation rankLocation) {
        Intent intent = new Intent(Events.NOTIFY_UI_MYSELF_LOCATION);
        intent.putExtra("code", result);
        intent.putExtra("rankLocation", rankLocation);
        sendBroadcast(intent);
        // commit() writes the area to settings synchronously. The broadcast above is sent whether
        // or not rankLocation is null.
        if (rankLocation != null) {
            App.settings.edit().putString("bind_erea", rankLocation.getArea()).commit();
        }
    }

    @Override
    public void onJxaRespLocationAll(int result, ArrayList<String> areaList) {
        Intent intent = new Intent(Events.NOTIFY_UI_LOCATION_ALL);
        intent.putExtra("code", result);
        intent.putExtra("areaList", areaList);
        sendBroadcast(intent);
    }

    @Override
    public void onJxaRespSetRankLocation(int result, RankLocation rankLocation) {
        Intent intent = new Intent(Events.NOTIFY_UI_SET_RANK_LOCATION);
        intent.putExtra("code", result);
        intent.putExtra("rankLocation", rankLocation);
        sendBroadcast(intent);
    }

    @Override
    public void onJxaUpgradeProtectLevel(int result, String newProtectedLevel, String errorMsg) {
        Intent intent = new Intent(Events.NOTIFY_UI_UPGRADE_PROTECT_LEVEL_RESULT);
        intent.putExtra("code", result);
        intent.putExtra("newLevel", newProtectedLevel);
        intent.putExtra("errorDesc", errorMsg);
        sendBroadcast(intent);
    }

    @Override
    public void onJxaVersionUpdate(String latestVersion, String newVersionUrl, String forceUpdate, String whatsNew) {
        // The whole update is dropped when serverInfo is null. Only the exact string "1" turns on
        // forced update.
        if (App.serverInfo != null) {
            App.serverInfo.setLatestVer(latestVersion);
            App.serverInfo.setNewVersionUrl(newVersionUrl);
            App.serverInfo.setWhatsNew(whatsNew);
            if (forceUpdate != null && forceUpdate.equals("1")) {
                App.serverInfo.setForceUpdateState(true);
            } else {
                App.serverInfo.setForceUpdateState(false);
            }
            if (activityCallBack != null) {
                activityCallBack.versionUpdate();
            }
        }
    }

    // 大广场相关

    @Override
    public void onLoginPlaza(String from) {
    	if(StringUtil.isNull(from)) {
    		App.isLoginPlaza = true;
            plazaLoginPending = false;
            // Tweets are fetched right after login only when requestSpecType is -1.
            if(App.requestSpecType == -1){
                requestTweet(null);
            }
    	} else if(from.equals("1")) {
    		orgPlazaLoginPending = false;
            App.isLoginOrgPlaza = true;
            if(App.requestSpecType == -1){
                requestTweet("1");
            }
    	}
    }

    @Override
    public void onLoginedEvent(String resultCode, String msg, String actionType, String loginReq, String token,
			String bean, ArrayList<DateRecords> dateRecordList, boolean needLocateImmediately, String userName) {
		onLoginSuccess(resultCode, msg, actionType, loginReq, token, bean, dateRecordList, needLocateImmediately, userName);
	}

    @Override
    public void onLogoutEvent(boolean actively) {
		onUnbindCustomAccount(actively);
	}

	@Override
	public void onPickUpHydrangeaBallResult(Ball ball, String errorMsg) {
		handlePickUpBallResult(ball, errorMsg);
	}
	
        @Override
	public void onModifyMyInfoEvent(boolean success, int reason, String name) {
		handleUploadInfoResult(success, reason, name);

	}

	@Override
	public void onNewLightHonorMsg() {
        App.newHonorLight = true;
        for (Enumeration<LeftMenuCallBack> enumeration = leftMenuCallBacks.elements(); enumeration.hasMoreElements();) {
            LeftMenuCallBack leftMenuCallBack = enumeration.nextElement();
            leftMenuCallBack.notifyUiNewLightHonor();
        }
		Intent intent = new Intent("com.elvavan.cnmeach.NOTIFY_UI_NEWLIGHTHONOR");
		sendBroadcast(intent);
	}

	@Override
	public void onMagicShow(ArrayList<Magics> result) {
		if (result != null) {
			App.magicsList = result;
		}
	}

	@Override
	public void onMagicFreeCountChangeNotice(int flag, Magics data) {
		// Only flag 0 updates a free count. The match uses Magics.equals, and the entry already in
		// the list is updated in place.
		if (flag == 0) {
			if(App.magicsList.contains(data)) {
				int index = App.magicsList.indexOf(data);
				Magics magics = App.magicsList.get(index);

				if(magics != null) {
					magics.setFreecnt(data.getFreecnt());
				}
			}
		}
	}

	@Override
	public void onMasterAllowApprenticeToGraduate() {
		// 2 is the apprentice status passed on when the master allows graduation.
		updateApprenticeStatus(2);
		Intent intent = new Intent(Events.NOTIFY_UI_MASTER_ALLOW_APPRENTICE_TO_GRADUATE);
		sendBroadcast(intent);
	}

	@Override
	public void onPlazaJxaNewmessage(Tweet tweet) {
	    if (tweet != null) {
            FileUtil.saveUserTestLog("接收到大广场消息>>"+tweet.getId()+"--nick-->>"+tweet.getNick()+"--username-->>"+tweet.getUsername()+"--body-->"+tweet.getBody());
        }
		final Tweet _tweet = tweet;
        new Thread(){
            public void run() {
                int position = -1;
                if(_tweet != null){
                    // As with the organization tweets, 1 clears ISNEWMESSAGE and 0 sets it.
                    position = placeTweet(_tweet,true);
                    if (position == 1) {
                    	ISNEWMESSAGE = false;
					}else if(position == 0){
						ISNEWMESSAGE = true;
					}
                    // Once 160 or more tweets are held, clearRemainTweet is called to trim the
                    // shared list.
                    if(tweets.size()>=160){
                    	clearRemainTweet();
                    }
                }
                if(position >= 0 ){
                	if(plazaCallBacks.size()>0) {
            			plazaCallBacks.get(plazaCallBacks.size()-1).onPlazaJxaNewmessage(_tweet, position == 1 ? true:false);
            		}
                }

                // Called even when the tweet is null or was not placed.
                notifySystemTweet(_tweet);
            }
        }.start();
	}

	@Override
	public void onOtherNewMessage(int type) {
		// The type counters grow only while the main plaza is logged in; otherwise one broadcast
		// stands in for them.
		if (App.isLoginPlaza) {
			if (type == 1) {
				PLAZA_OTHER_SYSTEM++;
			} else if (type == 2) {
				PLAZA_OTHER_USER++;
			} else if (type == 3) {
				PLAZA_OTHER_ANDME++;
			}
			if(plazaCallBacks.size()>0) {
				plazaCallBacks.get(plazaCallBacks.size()-1).onOtherNewMessage();
			}
		} else {
			Intent intent = new Intent(Events.ACTION_PLAZA_RECEIVE_SYSTEM_TWEET);
			sendBroadcast(intent);
		}
	}

	@Override
	public void onPlazaJxaPublish(boolean fag, String clientStamp, String errorCode, String cost, String inf3, String needJindou, boolean hasenough, String errorDesc) {
		Intent intent = new Intent(Events.ACTION_PLAZA_PUBLISH);
		intent.putExtra("isSuc", fag);
		// A successful publish carries id and cost, and a failed one carries code and errorDesc.
		// group, jindou and isGold are added in either case, group and jindou only when non-null.
		if (fag) {
			intent.putExtra("id", clientStamp);
			intent.putExtra("cost", cost);
		} else {
			intent.putExtra("code", errorCode);
			intent.putExtra("errorDesc", errorDesc);
		}
		if (inf3 != null) {
			intent.putExtra("group", inf3);
		}
		if (needJindou != null) {
			intent.putExtra("jindou", needJindou);
		}
		intent.putExtra("isGold", hasenough);
		sendBroadcast(intent);
	}

    @Override
    public void onPlazaJxaTweetlist(ArrayList<Tweet> tweetList, String orgID,
                                    String type, String errorMsg) {
        // Any error message short-circuits the whole response. Only the newest callback hears of
        // the failure, and the hot voice list is cleared only when such a callback exists.
        if (!TextUtils.isEmpty(errorMsg)) {

            // Throughout this service only the most recently added callback, the last element, is
            // notified. With none registered, results are still cached but nobody is told.
            if (plazaCallBacks.size() > 0) {
                plazaCallBacks.get(plazaCallBacks.size() - 1)
                        .onPlazaJxaGetTweetlistFail(errorMsg);
                if (view_Org_HotVoiceTweets != null)
                    view_Org_HotVoiceTweets.clear();
            }
            return;
        }

        // Types for which StringUtil.isNull holds go to the general plaza cache, and "1" goes to
        // an organisation cache. Any other type is dropped without a callback.
        if (StringUtil.isNull(type)) {

            final ArrayList<Tweet> tweetList_ = tweetList;

            // Each response is handled on its own new thread, so the callbacks below run off the
            // calling thread. Nothing orders two overlapping responses against each other while
            // they change the shared static cache.
            new Thread() {
                @Override
                public void run() {
                    // The pending special request is cleared only when its type matches this feed,
                    // 0 here and 1 for organisation feeds, and the response size equals the
                    // requested count.
                    if (App.requestSpecType == 0
                            && App.requestSpecCount == tweetList_.size()) {
                        App.requestSpecType = -1;
                        App.requestSpecCount = 0;
                    }
                    // A lastid of -1 marks this response as a refresh: the cached plaza list, its
                    // counters and both top tweets are reset and rebuilt. isRefresh is captured
                    // here because the loop below moves lastid off -1, so checking lastid
                    // afterwards would never see a refresh.
                    boolean isRefresh = lastid == -1;
                    if (lastid == -1) {
                        tweets.clear();
                        PLAZA_OTHER_SYSTEM = 0;
                        PLAZA_OTHER_USER = 0;
                        PLAZA_OTHER_ANDME = 0;
                        userTopTweet = null;

                        systemTopTweet = null;
                        if (tweetList_ != null) {
                            // Walks the page from last to first. lastid ends as the smallest id
                            // among tweets whose topmost flag is not "1". Pinned tweets are still
                            // placed but never move the paging cursor. Ids 120, 118 and 115 with
                            // 120 pinned give lastid 115.
                            for (int i = tweetList_.size() - 1; i >= 0; i--) {
                                if (!tweetList_.get(i).getTopmost()
                                        .equals("1")) {
                                    int id = (int) tweetList_.get(i).getId();

                                    if (lastid == -1) {
                                        lastid = id;
                                    } else {
                                        if (lastid > id) {
                                            lastid = id;
                                        }
                                    }

                                }

                                placeTweet(tweetList_.get(i), false);
                            }
                        }

                        // A refresh is reported with -1 in place of a count and both flags true.
                        if (plazaCallBacks.size() > 0) {
                            plazaCallBacks.get(plazaCallBacks.size() - 1)
                                    .onPlazaJxaTweetlist(tweetList_, -1, true,
                                            true);
                        }

                    } else {
                        if (tweetList_ != null && tweetList_.size() > 0) {
                            // On a follow-up page the cursor simply takes the id of the page's
                            // first element, not the smallest id as in the refresh branch.
                            lastid = (int) tweetList_.get(0).getId();
                            for (int i = tweetList_.size() - 1; i >= 0; i--) {
                                placeTweet(tweetList_.get(i), false);

                            }

                            if (plazaCallBacks.size() > 0) {
                                plazaCallBacks.get(plazaCallBacks.size() - 1)
                                        .onPlazaJxaTweetlist(tweetList_,
                                                tweetList_.size(), true, false);
                            }

                        } else {
                            // An empty follow-up page is still reported, with the first flag
                            // false, so the listener learns the page was empty.
                            if (plazaCallBacks.size() > 0) {
                                plazaCallBacks
                                        .get(plazaCallBacks.size() - 1)
                                        .onPlazaJxaTweetlist(tweetList_,
                                                tweetList_.size(), false, false);
                            }
                        }
                    }

                    // Only a non-empty refresh is written to the database, so an empty refresh
                    // leaves the stored plaza tweets as they were.
                    if (isRefresh && tweetList_ != null
                            && tweetList_.size() > 0) {
                        App.dbUtil.batchInsertPlazaTweetList(tweetList_);

                    }
                }
            }.start();


        } else if ((type.equals("1"))) {
            // 他人的机构动态

            if (!TextUtils.isEmpty(orgID) && !TextUtils.isEmpty(PlazaFragment.viewOrgId)
                    && orgID.equals(PlazaFragment.viewOrgId)) {
                // This branch is reached only when orgID equals the organisation the plaza is
                // currently viewing. It fills the view_org_ cache through placeTopTweet and is
                // never persisted.
                final ArrayList<Tweet> tweetList_ = tweetList;
                new Thread() {
                    @Override
                    public void run() {
                        if (App.requestSpecType == 1
                                && App.requestSpecCount == tweetList_.size()) {
                            App.requestSpecType = -1;
                            App.requestSpecCount = 0;
                        }
                        // Same refresh rule as the plaza: -1 resets the viewed-organisation cache,
                        // and view_org_lastid becomes the smallest id among tweets not pinned.
                        if (view_org_lastid == -1) {

                            VIEW_ORG_PLAZA_OTHER_SYSTEM = 0;
                            VIEW_ORG_PLAZA_OTHER_USER = 0;
                            VIEW_ORG_PLAZA_OTHER_SYSTEM = 0;
                            view_org_tweets.clear();
                            view_org_userTopTweet = null;
                            view_org_systemTopTweet = null;
                            if (tweetList_ != null) {
                                for (int i = tweetList_.size() - 1; i >= 0; i--) {

                                    if (!tweetList_.get(i).getTopmost()
                                            .equals("1")) {
                                        int id = (int) tweetList_.get(i)
                                                .getId();

                                        if (view_org_lastid == -1) {
                                            view_org_lastid = id;
                                        } else {
                                            if (view_org_lastid > id) {
                                                view_org_lastid = id;
                                            }
                                        }

                                    }
                                    placeTopTweet(tweetList_.get(i), false);

                                }
                            }
                            if (plazaCallBacks.size() > 0) {
                                plazaCallBacks
                                        .get(plazaCallBacks.size() - 1)
                                        .onPlazaJxaTweetlistForOrg(
                                                tweetList_, -1, true, true);
                            }
                        } else {
                            if (tweetList_ != null && tweetList_.size() > 0) {
                                view_org_lastid = (int) tweetList_.get(0)
                                        .getId();
                                for (int i = tweetList_.size() - 1; i >= 0; i--) {
                                    placeTopTweet(tweetList_.get(i), false);

                                }
                                if (plazaCallBacks.size() > 0) {
                                    plazaCallBacks
                                            .get(plazaCallBacks.size() - 1)
                                            .onPlazaJxaTweetlistForOrg(
                                                    tweetList_,
                                                    tweetList_.size(),
                                                    true, false);
                                }


                            } else {
                                if (plazaCallBacks.size() > 0) {
                                    plazaCallBacks
                                            .get(plazaCallBacks.size() - 1)
                                            .onPlazaJxaTweetlistForOrg(
                                                    tweetList_,
                                                    tweetList_.size(),
                                                    false, false);
                                }
                            }
                        }
                    }
                }.start();
            } else {//拉取自己组织的动态

                // Any other organisation response counts as the user's own feed. It is dropped
                // without a callback when there is no valid own organisation.
                if (myOrganization != null
                        && myOrganization.isMyOrgAvalidate()) {
                    final ArrayList<Tweet> tweetList_ = tweetList;
                    new Thread() {
                        @Override
                        public void run() {
                            if (App.requestSpecType == 1
                                    && App.requestSpecCount == tweetList_.size()) {
                                App.requestSpecType = -1;
                                App.requestSpecCount = 0;
                            }
                            // Captured before the loop, since the loop moves org_lastid off -1.
                            boolean isRefresh = org_lastid == -1;
                            if (org_lastid == -1) {
                                ORG_PLAZA_OTHER_SYSTEM = 0;
                                ORG_PLAZA_OTHER_USER = 0;
                                ORG_PLAZA_OTHER_ANDME = 0;
                                org_tweets.clear();
                                org_userTopTweet = null;
                                org_systemTopTweet = null;
                                if (tweetList_ != null) {
                                    for (int i = tweetList_.size() - 1; i >= 0; i--) {

                                        if (!tweetList_.get(i).getTopmost()
                                                .equals("1")) {
                                            int id = (int) tweetList_.get(i)
                                                    .getId();
                                            if (org_lastid == -1) {
                                                org_lastid = id;

                                            } else {
                                                if (org_lastid > id) {
                                                    org_lastid = id;
                                                }
                                            }
                                        }

                                        insertOrgTweet(tweetList_.get(i), false);

                                    }

                                }
                                if (plazaCallBacks.size() > 0) {
                                    plazaCallBacks
                                            .get(plazaCallBacks.size() - 1)
                                            .onPlazaJxaTweetlistForOrg(
                                                    tweetList_, -1, true, true);
                                }


                            } else {
                                if (tweetList_ != null && tweetList_.size() > 0) {
                                    org_lastid = (int) tweetList_.get(0)
                                            .getId();
                                    for (int i = tweetList_.size() - 1; i >= 0; i--) {
                                        insertOrgTweet(tweetList_.get(i), false);
                                    }
                                    if (plazaCallBacks.size() > 0) {
                                        plazaCallBacks
                                                .get(plazaCallBacks.size() - 1)
                                                .onPlazaJxaTweetlistForOrg(
                                                        tweetList_,
                                                        tweetList_.size(),
                                                        true, false);
                                    }

                                } else {
                                    if (plazaCallBacks.size() > 0) {
                                        plazaCallBacks
                                                .get(plazaCallBacks.size() - 1)
                                                .onPlazaJxaTweetlistForOrg(
                                                        tweetList_,
                                                        tweetList_.size(),
                                                        false, false);
                                    }
                                }
                            }
                            // Only a non-empty refresh of the own organisation feed updates the
                            // stored list.
                            if (isRefresh && tweetList_ != null && tweetList_.size() > 0) {
                                App.dbUtil.updatePlazaTweetListForOrg(tweetList_);
                            }
                        }
                    }.start();

                }

            }
        }
    }

    @Override
    public void onPointsTransferFailed(final String reason, final String productId) {
        handlePointsTransferFailed(reason, productId);
    }

    @Override
    public void onPointsTransferSuccess(final String customId, final long amount) {
        handlePointsTransferSuccess(customId, amount);
    }

    @Override
    public void onQueryHydrangeaBallResult(final Ball ball) {
        handleQueryBallResult(ball);
    }

    @Override
    public void onReceiveGiftDetailInfoResult(final Gifts gifts) {
        handleReceiveGiftDetailInfoResult(gifts);
    }

    @Override
    public void onReceiveNewMessageEvent(Message newMessageEvent) {
        handleReceivedMessage(newMessageEvent);
    }

    @Override
    public void onRedPacket(GoldEgg goldEgg) {
        // Red packets reach only the newest plaza callback and are dropped when none is
        // registered.
        if (plazaCallBacks.size() > 0) {
            plazaCallBacks.get(plazaCallBacks.size() - 1).onRedPacket(goldEgg);
        }
    }

    @Override
    public void onRedPacketHit(int rest, int get, String toast_msg) {
        final Intent intent = new Intent(Events.NOTIFY_HIT_RED_PACKAGE_RESULT);
        // Receivers read the rest value under "gold" and the gained amount under "yinbi".
        intent.putExtra("gold", rest);
        intent.putExtra("yinbi", get);
        intent.putExtra("desc", toast_msg);
        sendBroadcast(intent);

    }

    @Override
    public void onReportResult(String result) {
        ALXmppEvent event = new ALXmppEvent(ALXmppEventType.REPORT_USER_RESULT);
        // 0 is the fallback handed to NumericUtils.parseInt for a result it cannot read as a
        // number.
        event.setResponseCode(NumericUtils.parseInt(result, 0));
        EventBus.getDefault().post(event);
    }

    @Override
    public void onResponseBuyLuckHeart(final LuckHeart luckPriceInfo) {
        handleBuyLuckHeart(luckPriceInfo);
    }

    @Override
    public void onResponseHydrangeaBallResult(final Ball ball, final String opusId, final String blesses) {
        handleResponseBallResult(ball, opusId, blesses);
    }

    @Override
    public void onResponseLuckHeartPriceList(final ArrayList<LuckHeart> userInfos) {
        handleGetLuckHeartList(userInfos);
    }

    @Override
    public void onResponsePlazaFlowerInfoList(ArrayList<FlowerInfo> flowersInfo) {
        updateFlowersInfo(flowersInfo);
    }

    @Override
    public void onSaveDatingProfileResult(boolean isSuccess) {
        DatingMatches.getInstance().setIsExistDatingProfile(true);
        final Intent intent = new Intent("talrera_molove_cn_notify_ui_save_dating_profile");
        intent.putExtra("success", isSuccess);
        sendBroadcast(intent);
    }

    @Override
    public void onSearchMyFavoritesListEvent(final ArrayList<User> result) {
        broadcastFavoriteList(result);
    }

    @Override
    public void onSendChooiceCardDynamicResult(ArrayList<ChooiceCardInfo> result) {
        final Intent intent = new Intent(Events.NOTIFY_UI_CHOOICE_CARD_DYNAMIC_RESULT);
        intent.putExtra("list", result);
        sendBroadcast(intent);
    }

    @Override
    public void onSendChooiceCardJoinResult(ChooiceCardInfo result) {
        final Intent intent = new Intent(Events.NOTIFY_UI_CHOOICE_CARD_JOIN_RESULT);
        intent.putExtra("cardInfo", result);
        sendBroadcast(intent);
    }

    @Override
    public void onSendChooiceCardResult(ChooiceCardInfo result) {
        final Intent intent = new Intent(Events.NOTIFY_UI_CHOOICE_CARD_RESULT);
        intent.putExtra("cardInfo", result);
        sendBroadcast(intent);
    }

    @Override
    public void onSendHydrangeaBallMsgResult(
            final String opusUserJid, final String blesses, final String senderId, final String to) {
        handleSendBallMsgResult(
                opusUserJid, blesses, senderId, to);
    }

    @Override
    public void onSendMessageFailedEvents(final String msgId) {
        // The send state is stored before the broadcast, so a receiver that reloads messages from
        // the database already sees it.
        App.dbUtil.setMessageSendStateByMsgId(msgId, 2);
        Intent intent = new Intent(Events.NOTIFY_UI_SEND_MESSAGE_FAILED);
        intent.putExtra("id", msgId);
        sendBroadcast(intent);
    }

    @Override
    public void onSendOfflineMessageSuccessEvent() {
        notifyOfflineMessageSent();
    }

    @Override
    public void onSendOrganizationActiveRankResult(OrganizationRankDetailsActive detailsActive) {
        Intent intent = new Intent(Events.NOTIFY_UI_GET_ORGANIZATION_ACTIVE_RANK);
        intent.putExtra("detailsActive", detailsActive);
        sendBroadcast(intent);
    }

    @Override
    public void onSendOrganizationAllRankResult(OrganizationAllRank organizationAllRank) {
        Intent intent = new Intent(Events.NOTIFY_UI_GET_ORGANIZATION_ALL_RANK);
        intent.putExtra("allRank", organizationAllRank);
        sendBroadcast(intent);
    }

    @Override
    public void onSendOrganizationHotRankResult(OrganizationRankDetailsHot detailsHot) {
        Intent intent = new Intent(Events.NOTIFY_UI_GET_ORGANIZATION_HOT_RANK);
        intent.putExtra("detailsHot", detailsHot);
        sendBroadcast(intent);
    }

    @Override
    public void onSendOrganizationRequestTouTiaoResult(OrganizationRequestTouTiao requestTouTiao) {
        Intent intent = new Intent(Events.NOTIFY_UI_GET_ORGANIZATION_REQUEST_TOUTIAO);
        intent.putExtra("requestTouTiao", requestTouTiao);
        sendBroadcast(intent);
    }

    @Override
    public void onSendOrganizationTouTiaoThemesResult(OrganizationTouTiaoThemes themes) {
        Intent intent = new Intent(Events.NOTIFY_UI_GET_ORGANIZATION_TOUTIAO_THEMES);
        intent.putExtra("organizationTouTiaoThemes", themes);
        sendBroadcast(intent);
    }

    @Override
    public void onSendOrganizationWeiWangRankResult(OrganizationRankDetailsWeiWang detailsWeiWang) {
        Intent intent = new Intent(Events.NOTIFY_UI_GET_ORGANIZATION_WEI_WANG_RANK);
        intent.putExtra("detailsWeiWang", detailsWeiWang);
        sendBroadcast(intent);
    }

    @Override
    public void onSessionIdUpdateEvent(String result) {
        setSessionId(result);
    }

    @Override
    public void onSetActionAddSpcial(final String jid, final String lastFriendVer, final String code) {
        // The stored version advances and the local favorite is flagged only for a "0" code with a
        // jid and a friend version present. The broadcast below goes out for every code, so
        // listeners also receive failures. commit() writes the version synchronously before the
        // favorite row is touched.
        if (!StringUtil.isEmpty(code) && !StringUtil.isEmpty(jid) && !StringUtil.isEmpty(lastFriendVer) && "0".equals(code)) {
            App.FAVORITE_FORMY_VERSION = lastFriendVer;
            App.settings.edit()
                    .putString("FAVORITE_FORMY_VERSION",
                            App.FAVORITE_FORMY_VERSION).commit();
            // A jid without a local favorite row only advances the version.
            User ef = App.dbUtil.getFavoriteForMyByJid(jid);
            if (ef != null) {
                ef.setSpecial_focus("1");
                App.dbUtil.updateFavoriteUser(ef);
            }
        }
        Intent intent = new Intent(Events.ACTION_REQUEST_RESULT_ADD_SPECIAL);
        intent.putExtra("code", code);
        sendBroadcast(intent);
    }

    @Override
    public void onSetActionDelSpcial(final String jid, final String lastFriendVer, final String code) {
        // Same rule as adding a special focus, with the flag set back to "0".
        if (!StringUtil.isEmpty(code) && !StringUtil.isEmpty(jid) && !StringUtil.isEmpty(lastFriendVer) && "0".equals(code)) {
            App.FAVORITE_FORMY_VERSION = lastFriendVer;
            App.settings.edit()
                    .putString("FAVORITE_FORMY_VERSION",
                            App.FAVORITE_FORMY_VERSION).commit();
            User ef = App.dbUtil.getFavoriteForMyByJid(jid);
            if (ef != null) {
                ef.setSpecial_focus("0");
                App.dbUtil.updateFavoriteUser(ef);
            }
        }
        Intent intent = new Intent(Events.ACTION_REQUEST_RESULT_DEL_SPECIAL);
        intent.putExtra("code", code);
        sendBroadcast(intent);
    }

    @Override
    public void onSetNoteNickResult(String jid) {
        Intent intent = new Intent(Events.NOTIFY_UI_SET_NOTE_NAME_RESULT);
        intent.putExtra("jid", jid);
        sendBroadcast(intent);
    }

    @Override
    public void onSetOrModifySwornName(Intimate intimate) {
        Intent intent = new Intent(Events.NOTIFY_UI_SET_OR_MODIFY_SWORN_NAME);
        Bundle bundle = new Bundle();
        // Sworn results travel inside a Bundle under "data", not as direct extras, so receivers
        // must unwrap that bundle before reading "intimate".
        bundle.putSerializable("intimate", intimate);
        intent.putExtra("data", bundle);
        sendBroadcast(intent);
    }

    @Override
    public void onSetSwornRank(Intimate intimate) {
        Intent intent = new Intent(Events.NOTIFY_UI_SET_SWORN_RANK_RESULT);
        Bundle bundle = new Bundle();
        bundle.putSerializable("intimate", intimate);
        intent.putExtra("data", bundle);
        sendBroadcast(intent);
    }

    @Override
    public void onSetTitlesResult(HashMap<String, String> map) {
        handleSetTitlesResult(map);
    }

    @Override
    public void onThirdPartLoginResult(String page, String revId) {
        handleThirdPartLoginResult(page, revId);
    }

    @Override
    public void onSwornBroken(Intimate intimate) {
        Intent intent = new Intent(Events.NOTIFY_UI_SWORN_BROKEN);
        Bundle bundle = new Bundle();
        bundle.putSerializable("intimate", intimate);
        intent.putExtra("data", bundle);
        sendBroadcast(intent);
    }

    @Override
    public void onSwornComplete(Intimate intimate) {
        Intent intent = new Intent(Events.NOTIFY_UI_GET_SWORN_COMPLETE);
        Bundle bundle = new Bundle();
        bundle.putSerializable("intimate", intimate);
        intent.putExtra("data", bundle);
        sendBroadcast(intent);
    }

    @Override
    public void onSwornRedPacket(Intimate intimate, Bonus bonus) {
        Intent intent = new Intent(Events.NOTIFY_UI_SWORN_RED_PACKET);
        Bundle bundle = new Bundle();
        bundle.putSerializable("intimate", intimate);
        bundle.putSerializable("bonus", bonus);
        intent.putExtra("data", bundle);
        sendBroadcast(intent);
    }

    @Override
    public void onSwornStyle(Intimate intimate) {
        Intent intent = new Intent(Events.NOTIFY_UI_SWORN_STYLE_RESULT);
        Bundle bundle = new Bundle();
        bundle.putSerializable("intimate", intimate);
        intent.putExtra("data", bundle);
        sendBroadcast(intent);
    }

    @Override
    public void onTheApprenticeBegCountReceived(int count) {
        // Count and preference are saved before the broadcast, so a receiver can read them at
        // once.
        App.dbUtil.saveNewCount("apprentice", count);
        PreferenceUtils.saveIntVal(MyConstants.APPRENTICEBEG_NEW_COUNT_NUM, 1);
        Intent intent = new Intent(Events.NOTIFY_UI_THE_APPRENTICE_BEG_COUNT_RECEIVED);
        intent.putExtra("count", count);
        sendBroadcast(intent);
        // The string resource gets the count as its only format argument.
        String ticker = String.format(App.ctx.getString(R.string.dangtudi_has_count_new_beg_toast), count);
        showNotification(-2073947328
                , ticker, false, null);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        appPackageName = getPackageName();
        activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        instance = this;
        initService();
        // The base Service.onStartCommand ignores its flags argument and returns a sticky start
        // mode, so passing 1 changes nothing there. The static fields, instance and initService
        // are redone on every start command, not only the first.
        return super.onStartCommand(intent, 1, startId);
    }
	private static boolean isSensorRegistered = false;
	
	private boolean plazaLoggedIn;
	private boolean orgPlazaLoggedIn;
	
	public void setmActivityCallBack(ActivityCallBack activityCallBack) {
		this.activityCallBack = activityCallBack;
	}
	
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
		this.updateApprenticeStatus(0);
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
		// A null jid means the current user, whose username is the jid the server named at login.
		if (jid == null) {
			jid = App.myAccount.getUsername();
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
			
			AndroidUtils.registerAppReceiver(this, this.datingMatchesReceiver,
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
		
		AndroidUtils.registerAppReceiver(this, eventReceiver, eventsIf);

	}

	private void loadPlazaTweetsFromDb() {
		new AsyncTask<String, String, ArrayList<Tweet>>() {
			@Override
			protected ArrayList<Tweet> doInBackground(String... params) {
				// addPlazaTweet runs on the background thread here, once per stored tweet.
				ArrayList<Tweet> tweets = App.dbUtil.getAllPlazaTweetList();
				for (int i = 0; i < tweets.size(); i++) {
					TalreraService.this.placeTweet(tweets.get(i), false);
				}
				return tweets;
			}

			@Override
			protected void onPostExecute(ArrayList<Tweet> result) {
				super.onPostExecute(result);
			}
		}.execute(new String[]{""});
	}
	ArrayList<Prop> propList;

	/**
	 * Dating-status styles are shown one at a time: while dialogState is not -1 or a UI dialog is
	 * up, the param is queued instead. Other styles become notifications.
	 */
	private void showDialog3(DialogParam param) {
		isOnForeground();

		if (isDatingStatus(param.getDialogStyle())) {
			if ((dialogState != -1)
					|| (App.isUIDialogShowing)) {
				dialogQueue.add(param);
				return;
			} else if (param.getDialogStyle() == 0) {
				showDialog2(param);

			} else {
				// Started from a Service context, so FLAG_ACTIVITY_NEW_TASK is required for
				// startActivity to launch it.
				Intent i = new Intent(TalreraService.this,
						DialogOperationActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.putExtra("style", param.getDialogStyle());
				i.putExtra("param", param);
				startActivity(i);
				playNotification(2131558430);
			}
			// dialogState records the style now showing. Further dating dialogs queue until it is
			// set back to -1.
			dialogState = param.getDialogStyle();

		} else {

			String msg = buildDialogText(param.getDialogStyle(), param);

			try {
				// Strips HTML markup for notification text. If parsing throws, the raw string is
				// kept.
				msg = Html.fromHtml(msg).toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (param.getDialogStyle() == 1) {
				showNotification(-2073947356, msg, false,
						param);
			} else if (param.getDialogStyle() == 8) {
				showNotification(-2073947357,
						msg, false, null);
			} else if (param.getDialogStyle() == 9) {
				showNotification(-2073947355,
						param.getNewMessageBody(), false, param);
			} else if (param.getDialogStyle() == 21) {
				showNotification(-2073947322,
						App.ctx.getString(2131627839),
						false, param);
			} else if (param.getDialogStyle() == 25) {
				showNotification(-2073947323,
						App.ctx.getString(2131624058),
						false, param);
			} else if (param.getDialogStyle() == 11) {
				showNotification(-2073947354,
						param.getMessage().getBody(), false, param);
			} else if (param.getDialogStyle() == 10) {
				String msgBody = param.getDateRecord().getNick()
						+ getString(2131625614);
				showNotification(-2073947353,
						msgBody, false, param);
			} else if (param.getDialogStyle() == 12) {
				// Sender nick is prepended only when the subject does not already contain it. Nick
				// "A" with subject "A sent a gift" gives "A sent a gift". Subject "sent a gift"
				// gives "Asent a gift", with no separator.
				String msgBody = "";
				if (!StringUtil.isEmpty(param.getMessage().getSubject())) {
					if (!param.getMessage().getSubject()
							.contains(param.getMessage().getFromNick()))
						msgBody += param.getMessage().getFromNick();
					msgBody += param.getMessage().getSubject();
				} else {
					msgBody = param.getMessage().getFromNick()
							+ getString(2131626924);
				}
				showNotification(-2073947343, msgBody, false,
						param);
			} else if (param.getDialogStyle() == 19) {
				String msgBody = "";
				if (!StringUtil.isEmpty(param.getMessage().getSubject())) {
					if (!param.getMessage().getSubject()
							.contains(param.getMessage().getFromNick()))
						msgBody += param.getMessage().getFromNick();
					msgBody += param.getMessage().getSubject();
				} else {
					msgBody = param.getMessage().getFromNick()
							+ getString(2131626924);
				}
				showNotification(-2073947326, msgBody, false, param);
			} else if (param.getDialogStyle() == 22) {
				showNotification(-2073947321,
						getString(2131627103), false, param);
			} else if (param.getDialogStyle() == 24) {
				showNotification(-2073947319,
						getString(2131626377), false, param);
			} else if (param.getDialogStyle() == 23) {
				showNotification(-2073947320,
						getString(2131627103), false, param);
			} else if (param.getDialogStyle() == 18) {
				String msgBody = "";
				if (!StringUtil.isEmpty(param.getMessage().getSubject())) {
					if (!param.getMessage().getSubject()
							.contains(param.getMessage().getFromNick()))
						msgBody += param.getMessage().getFromNick();
					msgBody += param.getMessage().getSubject();
				} else {
					msgBody = "暂时的测试消息 ";
				}
				showNotification(-2073947324,
						msgBody, false, param);
			} else if (param.getDialogStyle() == 13) {
				showNotification(-2073947341, msg, false, param);
			} else if (param.getDialogStyle() == 14) {
				// Removing first keeps at most one pending message 29. Repeated style-14
				// notifications restart the 5-second delay rather than stacking.
				handler.removeMessages(29);
				showNotification(-2073947340,
						msg, false, param);
				handler.sendEmptyMessageDelayed(29, 5000);
			} else if (param.getDialogStyle() == 15) {
				handler.removeMessages(30);
				showNotification(
						-2073947339, msg,
						false, param);
				handler.sendEmptyMessageDelayed(30, 5000);
			} else if (param.getDialogStyle() == 26) {
				handler.removeMessages(32);
				showNotification(-2073947312,
						msg, false, param);
				handler.sendEmptyMessageDelayed(32, 5000);
			} else if (param.getDialogStyle() == 27) {
				showNotification(-2073947311,
						msg, false, null);
			} else {
				// Any style not listed above falls back to the same notification id and null param
				// as style 8.
				showNotification(-2073947357,
						msg, false, null);
			}
		}
	}


	private void peekTopActivity(DialogParam param) {
		int stack_length = App.myActivities.size();
		BaseActivity base;
		if (stack_length > 0) {
			base = App.myActivities.get(stack_length - 1);
		}

	}

	private synchronized String getSessionId(){
		return sessionId;
	}

	private void consumeGiftZero(String available, String giftInfo) {
		adapter.xmppConsumeGift(0, available, giftInfo, null);
	}

	private void buyVip(String request) {
		adapter.xmppBuyVip(request);
	}

	private void loginWithAccount(String username, String password) {
		currentScene = username;
		currentGiftId = password;

		// connectCancelled is assigned inside the argument list. It becomes true when the username
		// is not email-shaped, and the same value is passed as reconnect's first argument.
		reconnect(
				connectCancelled = !StringUtil.checkEmail(username),
				currentScene,
				currentGiftId,
				"handleUILoginWithCustomAccountRequest",
				false);
	}

	private void sortFlowerballTrends(ArrayList data) {
		try {
			Collections.sort(data,
					new Comparator<FlowerballTrendsGetItem>() {

						@Override
						public int compare(FlowerballTrendsGetItem o1,
								FlowerballTrendsGetItem o2) {
							// Ascending by time. Equal times return -1, never 0. Any exception
							// thrown by the sort is swallowed, and the list is used as it stands.
							if (o1.getTime() > o2.getTime()) {
								return 1;
							} else {
								return -1;
							}
						}

					});

		} catch (Exception e) {

		}

	}

	public void requestTweet(int type, String jid, int page, int size) {
		adapter.tweetlist(type, size, page, "1", jid);
	}

	private void requestTips(boolean isCommonTips) {
		if (isCommonTips)
			adapter.xmppGetCommonTips();
		else
			adapter.xmppGetStrikeTips();
	}

	private void buyPresence(String info) {
		adapter.xmppBuyPresence(info);
	}

	private void requestReconnect() {
		// connectionActive is set true when connectivity is lost and false when it returns. While
		// it is true, reconnect requests here are ignored.
		if (connectionActive) {
			return;
		}

		reconnect(true, App.myAccount.getUsername(),
				App.myAccount.getPassword(),
				"handleC2SThreadReconnectRequest",
				false);
	}

	private void consumeGiftOne(String available, String giftInfo) {
		adapter.xmppConsumeGift(1, available, giftInfo, null);
	}

	public void requestTweet(int type, int page, int size) {
		adapter.tweetlist(type, size, page, null, null);
	}

	private void requestFreeGoldPackage() {
		adapter.xmppGetFreeGoldPackage();
	}

	private void releaseAudioSensor() {
		// Stops sensor callbacks first. The audio mode reset then runs on its own thread so the
		// caller does not wait on it.
		sensorManager.unregisterListener(sensorListener);
		new Thread(new Runnable() {

			@Override
			public void run() {
				audioManager.setMode(AudioManager.MODE_NORMAL);

			}

		}).start();
	}

	/**
	 * Each call replaces the field with a new player. Both listeners release whatever player the
	 * field holds at that moment and clear it.
	 */
	private synchronized void playSoundEffect(int resId) {
		mediaPlayer = MediaPlayer.create(App.ctx, resId);
		if (mediaPlayer != null) {
			mediaPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

						@Override
						public void onCompletion(MediaPlayer mediaPlayer) {
							if (TalreraService.this.mediaPlayer != null) {
								TalreraService.this.mediaPlayer.stop();
								TalreraService.this.mediaPlayer.release();
								TalreraService.this.mediaPlayer = null;
							}
						}
					});
			mediaPlayer
					.setOnErrorListener(new MediaPlayer.OnErrorListener() {

						@Override
						public boolean onError(MediaPlayer mp, int what,
								int extra) {
							if (TalreraService.this.mediaPlayer != null) {
								TalreraService.this.mediaPlayer.stop();
								TalreraService.this.mediaPlayer.release();
								TalreraService.this.mediaPlayer = null;
							}
							// Returning false makes MediaPlayer also call onCompletion. The null
							// check there keeps the player from being released twice.
							return false;
						}
					});
			mediaPlayer.start();
		}
	}

	private void handleRechargeResult(int key, String type) {
		Intent intent = new Intent();
		if (key == 1)
			intent.setAction(Events.NOTIFY_UI_RECHARGE_SUCCESS);
		else if (key == 3) {
			intent.setAction(Events.NOTIFY_UI_RECHARGE_FAIL);
			// A non-numeric type leaves what at -1 for getErrorMessage. A key other than 1 or 3
			// broadcasts an intent with no action.
			int what = -1;
			try {
				what = Integer.parseInt(type);
			} catch (NumberFormatException ex) {
				ex.printStackTrace();
			}
			intent.putExtra("error", getErrorMessage(what));
		}
		Logger.t("pay").i("parseChargeResult -银联" + intent.toString());

		sendBroadcast(intent);
	}

	private void checkGiftInfo(String giftName, String jid) {
		adapter.xmppCheckGiftInfo(giftName, jid);
	}

	private void dispatchPair(String androidId, String userAgent) {
		requestMissionAward(buildMissionAwardRequest(androidId, userAgent));
	}

	private void updatePurchaseInfoList(ArrayList<Prop> result) {
		Intent intent = new Intent(Events.NOTIFY_UI_GET_PURCHASE_INFO_LIST);
		intent.putExtra("list", result);
		// The static record list, when present, is refilled with exactly this result.
		if (PropsMallMainActivity.mConsumeRecord != null) {
			PropsMallMainActivity.mConsumeRecord.clear();
			PropsMallMainActivity.mConsumeRecord.addAll(result);
		}
		sendBroadcast(intent);
	}

	private void broadcastClearPointsResult() {
		Intent result = new Intent(Events.NOTIFY_UI_CLEAR_MY_POINTS_LIST_RESULT);
		sendBroadcast(result);
	}

	private void requestMediaServerInit(String apiName) {

		adapter.httpMediaServerHandler(1, null, null, apiName, null, null,
				apiName);
	}

	private void cancelPendingReconnect() {
		handler.removeMessages(1000);
	}

	private void updateWifiBssid() {
		if ((wifiManager != null) && wifiManager.isWifiEnabled()) {
			try {
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				if (wifiInfo != null) {
					wifiBssid = wifiInfo.getBSSID();
				}
			} catch (NullPointerException e) {
			}
		}
	}

	private void buyKickoutPackage(String info) {
		adapter.xmppBuyKickoutPackage(info);

	}

	private void clearAllDatingTasks() {
		App.removeAllDatingTask(true);
		App.dbUtil.clearDelDatingTask();
		sendBroadcast(new Intent(Events.NOTIFY_UI_ALL_DATING_TASK_FINISHED));
	}

	private void openDatingChat(DialogParam param) {
		DateRecords dr = param.getDateRecord();
		if (App.getDatingRecordFromTaskList(dr.getJid()) != null) {
			Intent chatIntent = new Intent(TalreraService.this, ChatMain.class);
			chatIntent.putExtra("info", param.getDateRecord());
			chatIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(chatIntent);
		}

	}

	private void deleteConsumptionRecords(boolean isConsum) {
		adapter.xmppDeletMyConsumptionRecords(isConsum);
	}

	private void applyRingerMode(Intent intent) {
		// 利用ringerMode为2判断是否开启了手机的静音
		if (intent.getIntExtra(AudioManager.EXTRA_RINGER_MODE, 2)
				!= AudioManager.RINGER_MODE_NORMAL)
			App.isRingModeEnable = false;
		else
			App.isRingModeEnable = true;

		try {
			if (App.isRingModeEnable == false) {
				// 非响铃模式时
				audioManager.setMode(AudioManager.MODE_IN_CALL);
				audioManager.setSpeakerphoneOn(false);
			} else {
				audioManager.setMode(AudioManager.MODE_NORMAL);
				audioManager.setSpeakerphoneOn(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void logoffUser() {
		// 用户主动下线
		App.isUserLogoff = true;
		App.dbUtil.saveSystemSetting(App.isUserLogoff);
		App.settings.edit().putBoolean("isUserLogoff", App.isUserLogoff)
				.commit();
		// Only the username survives. The saved account is a fresh Account, so the password and
		// every other field are dropped.
		String username = App.myAccount.getUsername();
		App.myAccount = new Account();
		App.myAccount.setUsername(username);
		// 退出时清空用户
		App.dbUtil.saveMyAccount(App.myAccount);
		App.dbUtil.deleteAllSecretaryMsg();

	}

	private synchronized void playNotification(int resId) {
		// The silent-period check comes before the ring setting, so it mutes sound even when
		// ringing is on.
		if (isInSilentPeriod())
			return;

		System.out.println("-----playNotifycation");
		if (App.sysSettings.isRingOn()) {
			playSoundEffect(resId);
		}
	}

	private void buyAdvertise(String info) {
		adapter.xmppBuyAdvertise(info);

	}

	private void broadcastRecommendUsers(ArrayList<User> result) {
		Intent i = new Intent(Events.NOTIFY_UI_GET_RECOMMEND_DATA);
		i.putExtra("rUsers", result);
		sendBroadcast(i);

	}

	/**
	 * Runs on a new thread and waits 1.5 s before acting. It cancels any pending message 1000
	 * first, so only this attempt proceeds.
	 */
	private synchronized void scheduleReconnect(final boolean needEnsureNetworkConnection) {
		new Thread() {
			public void run() {
				try {
					Thread.sleep(1500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				cancelPendingReconnect();
				// Unless a network check is requested, reconnect happens only when
				// xmppCheckLoginState does not return 5.
				if (!needEnsureNetworkConnection) {
					int i = adapter.xmppCheckLoginState();
					if (i != 5) {
						reconnect(true, App.myAccount.getUsername(), App.myAccount.getPassword(), "sendReconnectRequest",
								needEnsureNetworkConnection);
					}
				} else {
					reconnect(true, App.myAccount.getUsername(), App.myAccount.getPassword(), "sendReconnectRequest",
							needEnsureNetworkConnection);
				}
			}
		}.start();
	}

	private void requestMyGifts(String jid) {
		if (jid == null)
			return;
		adapter.xmppGetMyGifts(jid);
	}

	//处理网络变化
	private synchronized void handleNetworkChange(Intent intent) {
		if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY,
				false)) {
			FileUtil.saveUserLog("----网络发生变化，，，不可用了---断网啦。。--");
			currNetworkType = "";
			pendingJid = "";
			connectionActive = true;
			App.isNetWorkAviable = false;
			mOrgBackground.clear();
			sendBroadcast(new Intent(Events.NOTIFY_UI_NETWORK_OUT_OF_SERVICE));
			// Gift timer state on every dating task is reset, because those requests cannot
			// complete while offline.
			if (App.myDatingTask.size() > 0) {
				for (int i = 0; i < App.myDatingTask.size(); i++) {
					DateRecords dr = App.myDatingTask.get(i);
					dr.isGiftTimerRequest = false;
					dr.isGiftTimerWait = false;
					dr.mGifts = null;
				}
			}
		} else {
			App.isNetWorkAviable = true;
			connectionActive = false;

			NetworkInfo info = connectivityManager.getActiveNetworkInfo();
			// With no active NetworkInfo, the network is marked available but nothing is
			// reconnected or broadcast.
			if (info != null) {
				currNetworkType = info.getTypeName();

				FileUtil.saveUserLog("----网络发生变化，，，可以用了-----"
						+ currNetworkType);
				// A repeat event for the same network type returns early. It skips both the
				// reconnect and NOTIFY_UI_NETWORK_AVAILABLE.
				if (currNetworkType.equals(pendingJid))
					return;
				pendingJid = currNetworkType;
				//判断wifi的变化
				if (info.getType() == ConnectivityManager.TYPE_WIFI) {
					updateWifiBssid();
				}

				reconnect(true, App.myAccount.getUsername(), App.myAccount.getPassword(), "handleUINetworkChangeEvent", false);
				sendBroadcast(new Intent(Events.NOTIFY_UI_NETWORK_AVAILABLE));
			}
		}
	}

	private void exitChatRoom(String name, String greeting,
			String dateJid) {
		// 将这个约会删除
		App.removeDatingTask(new DateRecords(dateJid));

		adapter.xmppExitChatRoom(name, greeting, dateJid);
	}

	private void broadcastMyPointsList(ArrayList<Gifts> result) {
		Intent i = new Intent(Events.NOTIFY_UI_GET_MY_POINTS_LIST);
		i.putExtra("list", result);
		sendBroadcast(i);
	}

	private void broadcastFavoriteList(ArrayList<User> users) {
		Intent i = new Intent(Events.NOTIFY_UI_SEARCH_FACORITE_LIST);
		i.putExtra("list", users);
		sendBroadcast(i);

	}

	private void broadcastPurchaseResult(boolean result) {
		Intent intent = new Intent(Events.NOTIFY_UI_DELETE_PURCHASE_INFO_RESULT);
		intent.putExtra("bool", result);
		sendBroadcast(intent);
	}

	private void broadcastSceneBackgrounds(ArrayList<SceneBackgroundResource> bgs) {
		Intent intent = new Intent(
				Events.NOTIFY_UI_RECEIVE_SCENE_BACKGROUND_RESOURCE_LIST);
		intent.putExtra("list", bgs);
		sendBroadcast(intent);

	}

	/**
	 * A trace stored under getUsbPort() wins over the installation id. The first call stores the
	 * installation id as that trace. Never returns null; failure yields "".
	 */
	private String resolveDeviceId() {
		String deviceId = null;
		try {
			deviceId = App.mInstallation.id(App.ctx);
			if (TextUtils.isEmpty(AlAccountManager
					.checkAccountTrace(getUsbPort()))) {
				AlAccountManager.makeAccountTrace(getUsbPort(), deviceId);
			} else {
				String s = AlAccountManager
						.checkAccountTrace(getUsbPort());
				deviceId = s;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (deviceId == null)
			deviceId = "";
		return deviceId;
	}

	private void uploadRechargeRecords() {
		ArrayList<RechargeInfo> ris = App.dbUtil.loadRechargeRecords();
		if (ris.size() > 0) {
			// Every stored record is sent twice, once via xmppUploadRechargeInfo and once via
			// uploadChargeOrder. Records are not removed here.
			for (RechargeInfo ri : ris) {
				adapter.xmppUploadRechargeInfo(ri.getType(),
						ri.getOrderNumber(), ri.getProductId());
				uploadChargeOrder(ri.getType(), ri.getProductId(),
						ri.getOrderNumber(), false);
			}
		}
	}

	private void requestOptionalPraise(int type, String jid) {
		adapter.xmppRequestOptionalPraise(type, jid);

	}

	private void bindCustomAccount(String scene, String hashName) {
		currentScene = scene;
		currentGiftId = hashName;

		adapter.xmppBindCustomAccount(scene, hashName);
	}

	private String getAndroidId() {
		String androidId = Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID);
		// Never returns null; an absent id becomes "".
		if (StringUtil.isEmpty(androidId))
			androidId = "";
		return androidId;
	}

	private void broadcastTwitterReward(boolean result) {
		Intent i = new Intent(Events.NOTIFY_UI_GET_WEIBO_REWARD);
		i.putExtra("isFriend", false);
		i.putExtra("isTwitter", true);
		i.putExtra("result", result);
		sendBroadcast(i);
	}

	private void requestMediaServerDownload(String url, String filename,
			String to) {
		adapter.httpMediaServerHandler(5, url, null, filename, null, to,
				filename);
	}

	private void openChatOrOffline(DialogParam param) {
		DateRecords dr = param.getDateRecord();
		Intent i;
		if (App.getDatingRecordFromTaskList(dr.getJid()) != null) {
			i = new Intent(TalreraService.this, ChatMain.class);
			i.putExtra("info", param.getDateRecord());
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		} else {
			// Falls back to the offline message screen when the dating record is no longer in the
			// task list.
			i = new Intent(TalreraService.this, OfflineMsgActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		startActivity(i);
	}

	private void broadcastMyPoints(String result) {
		Intent intent = new Intent(Events.NOTIFY_UI_GET_MY_POINTS);
		intent.putExtra("points", result);
		sendBroadcast(intent);
	}

	private void requestUsersNearBy(String gender, String page, String result) {
		// A null gender is sent as "all".
		if (gender == null)
			gender = "all";

		// Argument order of tweetlist is size before page, which applies to both requestTweet
		// overloads.
		adapter.xmppGetUsersNearBy(gender, page, result);
	}

	private void requestInvitationRecord(DialogParam param) {
		App.getInvitationRecord(param.getDateRecord());
	}

	private void changePassword(String oldPd, String newPd) {
		// currentGiftId takes the new password before the server answers the change.
		currentGiftId = newPd;

		adapter.xmppChangePassWord(oldPd, newPd);
	}

	private void cachePropsMallList(final ArrayList<Prop> result) {
		// Null or empty results are ignored, and the previous propList and stored version stay as
		// they were.
		if (result != null && result.size() > 0) {
			propList = new ArrayList<Prop>();
			this.propList.addAll(result);

			new Thread() {
				public void run() {
					if (result != null && result.size() > 0) {
						new AsyncTask<Void, Void, String>() {

							@Override
							protected String doInBackground(Void... param) {
								App.dbUtil.savePropsMallList(result);
								return null;
							}

							@Override
							protected void onPostExecute(String param) {
								Intent i = new Intent(
										Events.NOTIFY_UI_GET_PROPS_MALL_LIST);
								sendBroadcast(i);
							}
						}.execute();

						// pendingFileId is promoted to App.propsVersion, persisted, and then
						// cleared, so it applies once. The version is stored without waiting for
						// the database save above.
						if (pendingFileId != null) {
							App.propsVersion = pendingFileId;
							pendingFileId = null;
							App.settings.edit()
									.putString("propsVersion",
											App.propsVersion).commit();
						}

					}
				};
			}.start();
		}
	}

	private void requestMediaServerSync(String filename, String to, String from) {

		adapter.httpMediaServerHandler(6, from, null, filename, null, to,
				filename);
	}

	private void acceptInvitation(String jid) {
		adapter.xmppAcceptInvitation(jid);
		App.removeInvitingRequest(new DateRecords(jid));
	}

	private void removePendingDialogs(DialogParam param) {
		// Only for key 102. Queued style-0 dialogs are dropped, and other queued styles remain.
		if ((param != null)
				&& (param.getKeyPressed() == 102)
				&& (dialogQueue.size() > 0)) {
			// 移除队列中样式为 0 的待显示面板
			for (Iterator<DialogParam> it = dialogQueue.iterator(); it
					.hasNext();) {
				DialogParam temp = it.next();
				boolean isFastDialogQueue = (temp != null);
				boolean isFastDiablogTypeTheSame = (temp.getDialogStyle() == 0);
				if (isFastDialogQueue & isFastDiablogTypeTheSame) {
					it.remove();
				}
			}
		}

	}

	private void broadcastFriendReward(boolean result) {
		Intent i = new Intent(Events.NOTIFY_UI_GET_WEIBO_REWARD);
		i.putExtra("isFriend", true);
		i.putExtra("isTwitter", false);
		i.putExtra("result", result);
		sendBroadcast(i);
	}

	private void searchMyFavoriteList(int page, String count) {
		adapter.xmppSearchMyFavoriteList(page, count);
	}

	private void openChatForRecord(DialogParam param) {
		DateRecords dr = param.getDateRecord();
		// Nothing is opened when the dating record is not in the task list.
		if (App.getDatingRecordFromTaskList(dr.getJid()) != null) {
			Intent chatIntent = new Intent(TalreraService.this, ChatMain.class);
			chatIntent.putExtra("info", param.getDateRecord());
			chatIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(chatIntent);
		}

	}

    private String currentUserJid;
    private boolean invitationPending;
    private String lastResponse;
    private boolean serviceStopped;
    private BroadcastReceiver broadcastReceiver;

    /**
     * Called by EventBus on the main thread for each incoming MiYou message. It writes the
     * conversation-list row first, then saves the message itself unless that chat is open, and
     * always posts ReceiveNewMiYouMessageEvent last, so subscribers find both rows already stored.
     */
    public void onEventMainThread(MiYouMessage bean) {
        if (bean != null) {

            MiYouMsgListBean msgListBean = new MiYouMsgListBean();
            String jid = StringUtils.hanldGetFrom(bean.getFrom());
            String type = bean.getType();
            String keep = bean.getKeep();
            String nick = bean.getFromNick();
            String avatar = bean.getFromAvatar();
            String body = bean.getBody();
            String sex = bean.getSex();
            msgListBean.setAvatar(avatar);
            msgListBean.setJid(jid);
            msgListBean.setNick(nick);
            msgListBean.setSex(sex);
            long time = bean.getTime();
            msgListBean.setTime(time);
            // The unread count is read before this method saves the message, so it does not
            // include this message.
            int unreadMsgCount = App.dbUtil.getMiYouChatHistoryUnreadMessageCountByJid(jid);
            msgListBean.setUnreadMsgCount(unreadMsgCount);
            // Expiry is kept per sender under "miyou_over_time" + jid, and 0 means it has not been
            // set yet.
            long overTime = (long) SPUtils.get(App.ctx, "miyou_over_time" + jid, 0L);
            // The expiry is written only when no list row exists for this sender and none is
            // stored yet. Later messages never push it back. For example, a first message at time
            // 1000000000000 gives overTime 1000086400000, which is 86400000 ms (24 h) later.
            if (App.dbUtil.loadMiYouChatHistoryItem(jid) == null) {
                if (overTime == 0L) {
                    // 首条消息起一天后过期
                    overTime = time + 86400000L;
                    SPUtils.put(App.ctx, "miyou_over_time" + jid, overTime);
                }
            }
            msgListBean.setOverTime(overTime);
            // A type not listed here leaves lastMsg unset on the row.
            switch (type) {
                case "keep":
                    // Only "true" or "1" count as kept. Any other value, null included, is stored
                    // as "false".
                    if (TextUtils.equals(keep, "true") || TextUtils.equals(keep, "1")) {
                        msgListBean.setKeep_me("true");
                        bean.setKeep_me("true");
                    } else {
                        msgListBean.setKeep_me("false");
                        bean.setKeep_me("false");
                    }
                    msgListBean.setLastMsg(body);
                    break;
                case "text":
                    msgListBean.setLastMsg(body);
                    break;
                case "pic":
                    msgListBean.setLastMsg("[图片]");
                    break;
                case "voice":
                    msgListBean.setLastMsg("[语音]");
                    break;
                case "card":
                    msgListBean.setLastMsg(body);
                    break;
            }
            App.dbUtil.insertMiYouChatHistoryItem(msgListBean);

            // When the chat screen exists, the message is saved here only if that screen shows a
            // different sender. If the screen exists but its bean is null, nothing is saved here.
            if (MiYouChatMainActivity.instance != null) {
                if (MiYouChatMainActivity.instance.bean != null) {
                    if (!StringUtils.hanldGetFrom(bean.getFrom()).equals(StringUtils.hanldGetFrom(MiYouChatMainActivity.instance.bean.getJid()))) {
                        bean.setJid(StringUtils.hanldGetFrom(bean.getFrom()));
                        bean.setIsReadState(1);
                        App.dbUtil.saveMiYouChatHistoryMsg(bean);
                    }
                }
            } else {
                bean.setJid(StringUtils.hanldGetFrom(bean.getFrom()));
                bean.setIsReadState(1);
                App.dbUtil.saveMiYouChatHistoryMsg(bean);
            }
            EventType.ReceiveNewMiYouMessageEvent event = new EventType.ReceiveNewMiYouMessageEvent();
            event.message = bean;
            EventBus.getDefault().post(event);
        }
    }

    /**
     * 保存个人交友信息
     */
    private void saveDatingProfile(Intent arg1) {
        if (arg1 == null) {
            return;
        }
        DatingProfile profile = (DatingProfile) arg1.getSerializableExtra("profile");
        DatingMatches.getInstance().setMyDatingProfile(profile);
        adapter.handleRequestSaveDatingProfile(profile);
    }

    /**
     * Feedback is sent first. The log upload runs on a separate thread so the caller is not
     * blocked by it.
     */
    private void sendFeedBack(String feedback, String msg) {
        adapter.xmppSendFeedBack(feedback, msg);
        new Thread() {
            @Override
            public void run() {
                uploadLogArchive();
            }
        }.start();
    }

    private void cancelFavorite(String id) {
        adapter.xmppFavoriteOperation(false, id);
    }

    /**
     * Any code other than 402, 403 or 404 yields an empty string.
     */
    private String messageForCode(int code) {
        String msg = "";
        switch (code) {
            case 402:
                msg = this.getString(2131626151);
                break;
            case 403:
                msg = this.getString(2131626153);
                break;
            case 404:
                msg = this.getString(2131625318);
                break;
        }
        return msg;
    }

    private void sendRefuseInviteResult(boolean result) {
        Intent intent = new Intent(Events.NOTIFY_UI_THE_REFUSE_INVITE_RESULT);
        intent.putExtra("result", result);
        sendBroadcast(intent);
    }

    private void checkVerification(String tel, String code) {
        adapter.httpCheckVerification(tel, code);
    }

    /**
     * 更新推送信息的语种
     */
    private void updateLanguage() {
        // Sent as language-country, for example "zh-CN". With no country set, the string ends in
        // "-".
        String language = Locale.getDefault().getLanguage();
        String country = Locale.getDefault().getCountry();
        adapter.setLanguage(language + "-" + country);
    }

    private void praiseUser(String user, String praise, String amount) {
        adapter.xmppPraiseUser(user, praise, amount);
    }

    private void pickUpHydrangeaBall(String hydrangeaID) {
        adapter.xmppRequestPickUpHydrangeaBall(hydrangeaID);
    }

    private void onUnbindCustomAccount(boolean result) {
        Intent intent = new Intent(Events.NOTIFY_UI_GET_UNBIND_CUSTOM_ACCOUNT_RESULT);
        intent.putExtra("result", result);
        sendBroadcast(intent);
        // On success the logoff flag is written to the field, the database and the preferences.
        // The account is then reset so that only the username is kept.
        if (result) {// 如果解绑成功，断开连接，重新登录
            adapter.xmppDisconnect();
            App.isUserLogoff = true;
            App.dbUtil.saveSystemSetting(App.isUserLogoff);
            App.settings.edit().putBoolean("isUserLogoff", App.isUserLogoff).commit();
            String username = App.myAccount.getUsername();
            App.myAccount = new Account();
            App.myAccount.setUsername(username);
            App.dbUtil.saveMyAccount(App.myAccount);

            Intent i = new Intent(this, GetAccountActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        }
    }

    private void requestMarryGifts(String toJid, String shape) {
        // A null recipient sends nothing.
        if (toJid == null)
            return;
        adapter.xmppGetMarryGifts(toJid, shape);
    }

    /**
     * 更改在线状态
     */
    private void changeUserState(String oldState) {
        adapter.xmppChangeUserState(oldState);
    }

    /**
     * Returns null for unlisted IDs and for -2073947320. The two gift-timer IDs also return null
     * when the user is not in the task list, so callers must handle a null intent.
     */
    private Intent buildNotificationIntent(int notifyID, DialogParam param) {
        Intent intent = null;
        switch (notifyID) {
            case -2073947343:
                // The first match wins, in this order: gifts 14, praise 13, plaza-at 25, intimate
                // 27, answer 28, otherwise 10. A null message leaves msg_type unset.
                Message msg = param.getMessage();
                intent = new Intent(this, OfflineMsgActivity.class);
                if (msg != null) {
                    if (msg.getGifts() != null)
                        intent.putExtra("msg_type", 14);
                    else if (msg.getPraise() != null)
                        intent.putExtra("msg_type", 13);
                    else if (msg.isPlazaat()) {
                        intent.putExtra("msg_type", 25);
                    } else if (msg.getIntimateid() != null) {
                        intent.putExtra("msg_type", 27);
                    } else if (msg.getAnswer() != null) {
                        intent.putExtra("msg_type", 28);
                    } else
                        intent.putExtra("msg_type", 10);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
            case -2073947354:
                Message messages = param.getMessage();
                intent = new Intent(this, OfflineMsgActivity.class);
                if (messages != null) {
                    if (messages.getGifts() != null)
                        intent.putExtra("msg_type", 14);
                    else if (messages.getPraise() != null)
                        intent.putExtra("msg_type", 13);
                    else if (messages.isPlazaat()) {
                        intent.putExtra("msg_type", 25);
                    } else if (messages.getIntimateid() != null) {
                        intent.putExtra("msg_type", 27);
                    } else if (messages.getAnswer() != null) {
                        intent.putExtra("msg_type", 28);
                    } else
                        intent.putExtra("msg_type", 10);
                }
                // tmpNoticeUser is overwritten even with null. The offline screen is replaced by
                // ChatMain only when the user is in the task list. Either intent gets CLEAR_TOP
                // below.
                DateRecords records = param.getDateRecord();
                tmpNoticeUser = records;
                if (tmpNoticeUser != null && App.getDatingRecordFromTaskList(tmpNoticeUser.getJid()) != null) {
                    intent = new Intent(this, ChatMain.class);
                    intent.putExtra("info", param.getDateRecord());
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
            case -2073947338:
                // These two cases set no flags and keep the intent null unless the user is in the
                // task list.
                records = param.getDateRecord();
                tmpGiftTimerNoticeUser = records;
                if (tmpGiftTimerNoticeUser != null && App.getDatingRecordFromTaskList(tmpGiftTimerNoticeUser.getJid()) != null) {
                    intent = new Intent(this, ChatMain.class);
                    intent.putExtra("info", param.getDateRecord());
                }
                break;
            case -2073947337:
                records = param.getDateRecord();
                tmpGiftTimerNoticeUser = records;
                if (tmpGiftTimerNoticeUser != null && App.getDatingRecordFromTaskList(tmpGiftTimerNoticeUser.getJid()) != null) {
                    intent = new Intent(this, ChatMain.class);
                    intent.putExtra("info", param.getDateRecord());
                }
                break;

            case -2073947320:
                if (App.isLogEnable()) {
                    ALlog.d("任务完成提示");
                }
                break;
            case -2073947321:
                intent = new Intent(this, NoticeMsgActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
            case -2073947341:
                intent = AndroidUtils.installApk(this, param.getApkPath());
                break;
            case -2073947340:
                intent = new Intent(this, ThrowBallMapActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
            case -2073947322:
                intent = new Intent(this, SecretaryActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
            case -2073947325:
                intent = new Intent(this, EvaluateActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
            case -2073947323:
                intent = new Intent(this, OrgMessageActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
            case -2073947312:
                String action = param.getMessage().getPush_type_url();
                // An unknown push type falls back to MainActivity.
                if ("org_homepage".equals(action)) {
                    intent = new Intent(this, OrganizationActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("isFromFaxian", false);
                } else if ("org_recruit".equals(action)) {
                    intent = new Intent(this, OrganizationActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("isFromFaxian", true);
                } else if ("task_list".equals(action)) {
                    intent = new Intent(this, NewTaskHomeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                } else {
                    intent = new Intent(this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
                break;
            case -2073947357:
                intent = new Intent(this, OfflineMsgActivity.class);
                intent.putExtra("isNotice", true);
                intent.putExtra("msg_type", 6);
                break;
            case -2073947319:
                intent = new Intent(this, HallMsgActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
            case -2073947328:
                intent = new Intent(this, TheApprenticeBegActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
            case -2073947335:
                intent = new Intent(this, OrganizationReqlistActivity.class);
                break;
            case -2073947355:
            case -2073947353:
                intent = new Intent(this, ChatMain.class);
                intent.putExtra("info", param.getDateRecord());
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                tmpNoticeUser = param.getDateRecord();
                break;
            case -2073947326:
                intent = new Intent(this, PlazaAtActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
            case -2073947324:
                intent = new Intent(this, VisitNoticeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
            default:
                break;
        }
        return intent;
    }

    /**
     * Marks the message as displayed before it is dispatched. Unlisted types are not sent, but
     * they still get the recipient bookkeeping below.
     */
    private void sendMessage(final Message message) {
        if (message == null)
            return;
        ALlog.i("----发送消息 type" + message.getType());
        message.setDisplayed(true);
        switch (message.getType()) {
            // 带文件的消息先上传再发送
            case 1:
            case 3:
            case 36:
            case 37:
            case 38:
                QiniuUtil qiniuUtil = new QiniuUtil();
                String type = qiniuUtil.getTypeByMessage(message);
                qiniuUtil.upload(type, message.getFilePath(), "", new QiniuUtil.OnUploadCallback() {
                    @Override
                    public void complete(String url) {
                        handleMessageUploadResult(message, url);
                    }

                    @Override
                    public void onUploadFail() {
                        handleMessageUploadResult(message, null);
                    }
                });
                break;
            case 0:
            case 2:
            case 4:
            case 5:
            case 24:
            case 26:
            case 35:
            case 47:
            case 59:
            case 60:
                adapter.xmppSendMessage(message);
                break;
            case 9:
                adapter.xmppSendMessageWaiter(message);
                break;
            default:
                break;
        }
        // This runs right after dispatch, before any upload has finished. It is skipped for an
        // empty recipient and for "waiter.mk".
        if (message.getTo() != null && message.getTo().length() > 0 && !message.getTo().equals("waiter.mk")) {
            String jid = message.getTo();
            int r = jid.indexOf('/');
            if (r != -1) {
                jid = jid.substring(0, jid.indexOf("/"));
            }
            // The body is rewritten after the send call, so the formatted text is applied to the
            // local message object.
            if (message.getType() == 35) {
                message.setBody(getString(2131626496, message.getBody()));
            }

            //更新交友列表记录跟状态
            DateRecords dataRecord = App.getDatingRecordFromTaskList(message.getTo());
            if (dataRecord != null) {
                if (message != null) {
                    dataRecord.setLastMsgTime(message.getTime().getTime());
                    App.reorderDatingTaskByLastMsg(dataRecord, message);
                }
            }
        }
    }

    /**
     * 接受邀请
     */
    private void acceptInvitation(DateRecords user) {
        // This acts at most once per pending invitation. The flag is cleared even when the user is
        // no longer in dateRecords. The room is entered with codes 0, 0 before the user is removed
        // from the list.
        if (invitationPending) {
            invitationPending = false;
            if (dateRecords.contains(user)) {
                Intent intent = new Intent(Events.NOTIFY_UI_USER_ACCEPT_MY_INVITATION);
                intent.putExtra("user", user);
                sendBroadcast(intent);
                chatRoomEnterRequested = true;
                onEnterChatroomResult(0, 0, user);
                try {
                    dateRecords.remove(user);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 按日期分组后发送我的消费记录
     */
    private void sendConsumptionRecords(ArrayList<ConsumptionRecords> list) {

        // Groups records by local calendar day, comparing only neighbouring entries. This assumes
        // the list is sorted by time. For example, days [1,1,2,1] give [[1,1],[2],[1]]. An empty
        // list gives no groups and recodeSize 0.
        ArrayList<ArrayList<ConsumptionRecords>> recodeList = new ArrayList<ArrayList<ConsumptionRecords>>();
        if (list.size() > 0) {
            ArrayList<ConsumptionRecords> cons = new ArrayList<ConsumptionRecords>();
            cons.add(list.get(0));
            for (int i = 0; i < list.size() - 1; i++) {
                if (list.get(i).getTime().getYear() == list.get(i + 1).getTime().getYear()
                        && list.get(i).getTime().getMonth() == list.get(i + 1).getTime().getMonth()
                        && list.get(i).getTime().getDate() == list.get(i + 1).getTime().getDate()) {
                    cons.add(list.get(i + 1));
                } else {
                    recodeList.add(cons);
                    cons = new ArrayList<ConsumptionRecords>();
                    cons.add(list.get(i + 1));
                }

            }
            // cons always holds at least one record at this point.
            if (cons.size() > 0) {
                recodeList.add(cons);
            }
        }

        Intent intent = new Intent(Events.NOTIFY_UI_GET_MY_CONSUMPTION_RECORDS);
        intent.putExtra("list", recodeList);
        // recodeSize is the total number of records, not the number of day groups.
        intent.putExtra("recodeSize", list != null ? list.size() : 0);
        sendBroadcast(intent);
    }

    /**
     * 根据本地礼物数据库更新远程礼物信息
     */
    private void refreshGifts(final ArrayList<Gifts> giftList) {
        // Runs on its own thread because it does one database lookup per gift. The passed gifts
        // are changed in place. Null entries and gifts with no local row keep the server values.
        // The event is posted from this background thread.
        new Thread() {
            @Override
            public void run() {
                for (Gifts gift : giftList) {
                    if (gift != null) {
                        Gifts localGift = App.dbUtil.loadCurGiftById(gift.getId());
                        if (localGift != null) {
                            gift.setLimit(localGift.isLimit());
                            gift.setHot(localGift.isHot());
                            gift.setMingren(localGift.isMingren());
                        }
                    }
                }

                EventType.GetRecieveGiftsSuccessEvent event = new EventType.GetRecieveGiftsSuccessEvent();
                event.list = giftList;
                EventBus.getDefault().post(event);
            }
        }.start();
    }

    private void onInvitationAccepted(DateRecords user) {
        try {
            dateRecords.remove(user);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // autoAccept inverts the flag: an automatic accept leaves the room-enter request cleared.
        if (autoAccept) {
            chatRoomEnterRequested = false;
        } else {
            chatRoomEnterRequested = true;
        }
        Intent intent = new Intent(Events.NOTIFY_UI_USER_ACCEPT_MY_INVITATION);
        intent.putExtra("user", user);
        sendBroadcast(intent);
        if (dialogState == 5) {
            sendBroadcast(new Intent(Events.ACTION_REQUEST_FINISH_DIALOG));
        }
    }

    private void handleLoginFailed(String errorMsg) {
        // Reconnect is cancelled and session fields are reset before logging off, so nothing
        // retries with the old scene, desk or gift.
        cancelPendingReconnect();
        currentScene = "";
        currentGiftId = "";
        currentDesk = "";
        connectErrorCode = -1;
        connectErrorMessage = "";

        logoffUser();
        ChatMain chatMain = ChatMain.instance;
        if (chatMain != null) {
            chatMain.finish();
        }
        // GetAccountActivity is opened only outside the login screen, and only when the top
        // tracked activity is not already GetAccountActivity. An empty activity stack also opens
        // it.
        if (!App.isInLoginActivity) {
            if (App.myActivities.size() > 0) {
                int size = App.myActivities.size();
                if (size > 0) {
                    if (!App.myActivities.get(size - 1).name.equals("GetAccountActivity")) {
                        Intent i = new Intent(this, GetAccountActivity.class);
                        // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a Service
                        // context.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                    }
                }

            } else {
                Intent i = new Intent(this, GetAccountActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }
        }
        // The failure broadcast is always sent, after the screen change.
        Intent intent = new Intent(Events.NOTIFY_UI_LOGIN_FAILED);
        intent.putExtra("msg", errorMsg);
        sendBroadcast(intent);
    }

    private void sendOfflineMessage(Message message) {
        if (message == null) {
            return;
        }
        message.setDisplayed(true);
        // The message is kept in messageList before it is handed to the adapter.
        messageList.add(message);
        adapter.xmppSendOfflineMessage(message);
    }

    /**
     * 删除指定约会
     */
    private void deleteAppointments(ArrayList<String> idList, boolean opType) {
        adapter.xmppDeletMyAppointments(idList, opType);
    }

    /**
     * 服务器返回邮箱验证结果
     */
    private void sendEmailValidationResult(int result) {
        Intent intent = new Intent(Events.NOTIFY_UI_GET_CHECK_EMAIL_VALIDATION_RESULT);
        intent.putExtra("result", result);
        sendBroadcast(intent);
    }

    /**
     * 发送验证结果
     */
    private void sendVerificationResult(int result, String url) {
        Intent intent = new Intent(Events.NOTIFY_UI_CHECK_VERIFICATION_RESULT);
        intent.putExtra("code", result);
        // The url is passed under the extra name "desc".
        intent.putExtra("desc", url);
        sendBroadcast(intent);
    }

    /**
     * 请求收到礼物的详细数据
     */
    private void requestGiftDetail(String gname, String group) {
        adapter.xmppRequestReceiveGiftDetailInfo(gname, group);
    }

    /**
     * 请求道具生效
     */
    private void requestEffectiveProp(String to, String user, String propID) {
        adapter.xmppRequestEffectiveProp(to, user, propID);
    }

    /**
     * 发送工作列表
     */
    private void sendJobList(ArrayList<Job> jobList) {
        Intent intent = new Intent(Events.NOTIFY_UI_GET_USER_JOB_LIST);
        intent.putExtra("list", jobList);
        sendBroadcast(intent);
    }

	private void sendRechargeResult(int result, String orderSign) {
		Intent intent = new Intent();
		// Listed failure codes carry the result as "code". Code 1 reports success and starts
		// polling the order status.
		switch (result) {
		case -1:
		case 11:
		case 5:
		case 66:
		case 95:
		case 112:
			intent.setAction(Events.NOTIFY_UI_SUBMIT_RECHARGE_ORDER_FAIL);
			intent.putExtra("code", result);
			break;
		case 1:
			intent.setAction(Events.NOTIFY_UI_SUBMIT_RECHARGE_ORDER_SUCCESS);

			// With times at 10 there are up to 11 status requests: the first one plus one retry
			// for each count from 10 down to 1.
			queryRechargeStatus(orderSign,true,10);
			
			break;
		case 2:
			intent.setAction(Events.NOTIFY_UI_SUBMIT_RECHARGE_ORDER_FAIL);
			intent.putExtra("code", result);
			break;
		case 8001:
		case 8002:
			intent.setAction(Events.NOTIFY_UI_SUBMIT_RECHARGE_ORDER_FAIL);
			intent.putExtra("code", result);
			break;
		}
		sendBroadcast(intent);
	}

	private void requestLotteryDraw(String lotteryToken) {
		GoldAwardHttpRqWrap r = buildGoldAwardRequest("10017");
		r.setLotteryToken(lotteryToken);
		requestGoldAward(r);
	}

	private void broadcastPrivilegeState(ArrayList<ConsumePackage> packages) {
		Intent intent = new Intent(Events.NOTIFY_UI_GET_MY_PRIVILEGE_STATE);
		intent.putExtra("list", packages);
		sendBroadcast(intent);
	}

	private void deleteHydrangeaBall(String gift_id, String uid) {
		adapter.xmppRequestDeleteHydrangeaBall(gift_id, uid);
	}

	private void requestMasterAndApprenticeStatus(Intent intent) {
		adapter.xmppRequestMasterAndApprenticeStatus();
	}

	private void broadcastInterestedList(ArrayList<LookUser> interestlist) {
		Intent intent = new Intent(Events.NOTIFY_UI_GET_INTERESTED_LIST);
		intent.putExtra("interesteduser", interestlist);
		sendBroadcast(intent);
	}

	private void handleNewMessage(Message msg) {
		if (msg == null)
			return;
		Intent intent = new Intent();
		intent.setAction(Events.NOTIFY_UI_RECEIVE_NEW_MESSAGE);
		String jid = msg.getFrom();
		String messageContent = "";

		switch (msg.getType()) {
		case 0:
			messageContent = msg.getBody();
			break;
		case 1:
			messageContent = this.getString(2131627658);
			break;
		case 3:
			messageContent = this.getString(2131627671);
			break;
		case 19:
			// Type 19 bodies are replaced with a fixed text, so that text is what gets stored and
			// broadcast. Types not listed here leave messageContent empty.
			msg.setBody("绣球回应");
			messageContent = msg.getBody();
			break;
		}

		if (msg.getFrom() != null && msg.getFrom().length() > 0) {
			if (!msg.getFrom().equals("waiter.mk")&&msg.getType() != 12) {
				boolean decrypted = true;
				// Type 3 messages are dropped outright, with no storing, notification or
				// broadcast, when the shield setting is on and the sender's dating record has
				// isfriend null, empty or "false". A sender with no dating record is not dropped.
				if(msg.getType() == 3){
					String from =msg.getFrom();
					if(!StringUtil.isNull(from)){
						if(App.sysSettings.isShield()){
							DateRecords userRecord = App.getDatingRecordFromTaskList(from);
							if(userRecord!=null){
								String isUserShielded = userRecord.getIsfriend();
								if(StringUtil.isNull(isUserShielded) || isUserShielded.equals("false")){
									decrypted = false;
								}
							}
						}
					}
				}
				
				if(!decrypted){
					return;
				}
				
				// The msgId check keeps a repeated message from being stored twice. A repeat still
				// goes on to the reorder, notify and broadcast steps below.
				if (App.dbUtil.getRecordMessageByMsgId(msg.getMsgId()) == null) {
					msg.setJid(msg.getFrom());
					msg.setTo(App.myVcard.getJid());
					msg.setToNick(App.myVcard.getNick());
					msg.setFromNick(msg.getFromNick());
					msg.setChatFace(msg.getChatFace());
					msg.setDisplayed(true);

					// 存储消息内容
					App.dbUtil.setDateRecordMsgStatus(msg.getFrom(), true);
					App.dbUtil.saveDateRecordMessage(msg);

					App.setDatingTaskUnreadMsg(msg.getFrom(), true);
					// Every stored message must carry a ball. The ball is saved under the same
					// msgId.
					msg.getBall().setMsgId(msg.getMsgId());
					App.dbUtil.saveMyDatingBallHistory(msg.getBall());
				}
			}
		}

		boolean isCustomerService = msg.getFrom().equals("waiter.mk");
		DateRecords findRecord = App.getDatingRecordFromTaskList(jid);

		if (findRecord != null && msg.getDate() != null) {
			findRecord.setLastMsgTime(msg.getDate().getTime());
		}

		App.reorderDatingTaskByLastMsg(findRecord, msg);
		App.reorderDatingTask(findRecord, msg.getDate());

		// With no chat screen, customer service messages and senders without a dating record
		// return here, before the final broadcast.
		if (ChatMain.instance == null) {
			if (isCustomerService) // 客服消息不提示
				return;
			DialogParam param = new DialogParam();
			DateRecords record = App.getDatingRecordFromTaskList(jid);
			if (record == null)
				return;
			param.setDateRecord(record);
			param.setNewMessageBody(messageContent);
			param.setDialogStyle(9);
			notifyNewMessage(jid, messageContent);

		} else {
			int nActivity = App.myActivities.size();
			// The last entry of App.myActivities is treated as the activity on top.
			if (!App.myActivities.get(nActivity - 1).name
					.equals("ChatMain")) {
				ChatMain chatMain = ChatMain.instance;
				if (chatMain != null) {
					DateRecords chatTo = chatMain.user;
					// The chat screen exists but is not on top, and it is open with this sender.
					// Notify and broadcast here, then return so the broadcast at the end is not
					// sent twice. Without a record nothing is broadcast.
					if (chatTo != null && chatTo.getJid().equals(msg.getFrom())) {
						DialogParam param = new DialogParam();
						DateRecords record = App
								.getDatingRecordFromTaskList(jid);
						if (record != null) {
							param.setDateRecord(record);
							param.setNewMessageBody(messageContent);
							param.setDialogStyle(9);
							notifyNewMessage(jid, messageContent);
							intent.putExtra("msg", msg);
							sendBroadcast(intent);
						}
						return;
					}
				}
				DialogParam param = new DialogParam();
				DateRecords record = App.getDatingRecordFromTaskList(jid);
				if (record == null)
					return;
				param.setDateRecord(record);
				param.setNewMessageBody(messageContent);
				param.setDialogStyle(9);
				notifyNewMessage(jid, messageContent);
			} else {// 当前显示的是聊天界面
				ChatMain chatMain;
				if (isOnForeground() && (chatMain = ChatMain.instance) != null) {
					DateRecords chatTo = chatMain.user;
					// The open chat is with this sender, so only a sound plays. The message
					// reaches the screen through the final broadcast.
					if (chatTo != null && msg.getFrom().equals(chatTo.getJid())) // 收到当前聊天对象的消息
					{
						playNotification(2131558429);
					} else {
						DialogParam param = new DialogParam();
						DateRecords record = App
								.getDatingRecordFromTaskList(jid);
						// Without a dating record there is nothing to notify with, so only the
						// broadcast goes out.
						if (record == null) {
							intent.putExtra("msg", msg);
							sendBroadcast(intent);
							return;
						}
						param.setDateRecord(record);
						param.setNewMessageBody(messageContent);
						param.setDialogStyle(9);
						notifyNewMessage(jid, messageContent);
					}
				} else {
					DialogParam param = new DialogParam();
					DateRecords record = App.getDatingRecordFromTaskList(jid);
					if (record == null) {
						intent.putExtra("msg", msg);
						sendBroadcast(intent);
						return;
					}
					param.setDateRecord(record);
					param.setNewMessageBody(messageContent);
					param.setDialogStyle(9);
					notifyNewMessage(jid, messageContent);
				}
			}
		}

		intent.putExtra("msg", msg);
		sendBroadcast(intent);
	}

	private void requestApprenticeBegList(Intent intent) {
		int sequence = intent.getIntExtra("start", 0);
		// The "end" extra is passed as the count argument. Both extras default to 0.
		int count = intent.getIntExtra("end", 0);
		adapter.xmppRequestTheApprenticeBegList(sequence, count);
	}

	private void getUserOnline(String uid, String isFriend, String sex, String distance) {
		// A null uid asks for all users.
		if(uid == null){
			uid = "all";
		}
		adapter.xmppGetUserOnline(uid, isFriend, sex, distance);
	}

	private void broadcastWeiboReward(boolean succeed) {
		Intent intent = new Intent(Events.NOTIFY_UI_GET_WEIBO_REWARD);
		intent.putExtra("isFriend", false);
		intent.putExtra("isTwitter", false);
		intent.putExtra("result", succeed);
		sendBroadcast(intent);
	}

	/**
	 * Removes every queued style-6 dialog whose jid matches param's. Both param and each style-6
	 * entry need a date record with a jid.
	 */
	private void removeDialogParam(DialogParam param) {
		DialogParam first = param;
		first.getKeyPressed();
		if (dialogQueue.size() > 0) {
			Iterator<DialogParam> iterator = this.dialogQueue.iterator();
			while (iterator.hasNext()) {
				DialogParam dialogParam = iterator.next();
				if (dialogParam.getDialogStyle() == 6) {
					if (first
							.getDateRecord()
							.getJid()
							.equals(dialogParam.getDateRecord().getJid())) {
						// Iterator.remove avoids the ConcurrentModificationException that a list
						// remove would raise mid-loop.
						iterator.remove();
					}
				}
			}
		}
	}
	
	
	private void resetState() {
		requestUserInfo(null);
	}

	private void broadcastRecommendDateUser(DateRecords user) {
		Intent intent = new Intent(Events.NOTIFY_UI_GET_RECOMMEND_DATE_USER_LIST);
		intent.putExtra("user", user);
		sendBroadcast(intent);
	}

	private void hitRedPackage(String jid) {
		// A null or empty jid sends no request.
		if (TextUtils.isEmpty(jid)) {
			return;
		}
		adapter.redPackageHit(jid);
	}

	private void updateFlowersInfo(ArrayList<FlowerInfo> flos) {
		// A null list keeps the previous flowersInfo, yet the adapter is still told the fetch
		// succeeded.
		if (flos != null) {
			flowersInfo = flos;
		}
		adapter.xmppResponseServiceGetFlowerInfoSuccess();
	}

	private void requestMyApprenticeList(Intent intent) {
		boolean mingshiReqirement = intent.getBooleanExtra("graduate", false);
		int sequence = intent.getIntExtra("start", 0);
		int count = intent.getIntExtra("end", 0);
		String jid = intent.getStringExtra("jid");
		boolean requestMingshi = intent.getBooleanExtra("requestMingshi", false);
		boolean requestBole = intent.getBooleanExtra("requestBole", false);
		adapter.xmppRequestMyApprenticeList(jid, sequence, count,
				mingshiReqirement, requestBole, requestMingshi);
	}

	private void broadcastDeleteConsumptionResult(boolean isSuccessful) {
		Intent intent = new Intent(Events.NOTIFY_UI_GET_DELETE_MY_CONSUMPTION_RECORDS_RESULT);
		intent.putExtra("result", isSuccessful);
		sendBroadcast(intent);
	}

	private void broadcastMulUserInfo(ArrayList<mulUserInfo> list1) {
		Intent intent = new Intent();
		intent.setAction(Events.NOTIFY_UI_GET_MUL_USER_INFO_RESULT);
		intent.putExtra("list", list1);
		sendBroadcast(intent);
	}

	private void saveGiftsAndBroadcast(final ArrayList<Gifts> giftsList) {
		// Runs on its own thread so database work stays off the caller's thread. giftsList must
		// not be null. Null entries are skipped but stay in the broadcast list.
		Thread t = new Thread() {
			@Override
			public void run() {
				App.dbUtil.saveMyGiftsList(giftsList);

				for (Gifts currentGift : giftsList) {
					if (currentGift != null) {

						Gifts cur = App.dbUtil.loadCurGiftById(currentGift
								.getId());

						if (cur != null) {
							// Flags from the stored copy overwrite those on the incoming gift
							// before it is broadcast.
							currentGift.setLimit(cur.isLimit());
							currentGift.setHot(cur.isHot());
							currentGift.setMingren(cur.isMingren());
						}
					}
				}

				Intent intent = new Intent(Events.NOTIFY_UI_GET_MY_GIFTS_LIST);
				intent.putExtra("list", giftsList);
				TalreraService.this.sendBroadcast(intent);
			}
		};
		t.start();
	}

	private void broadcastInvitationRejected(final String userJid,
			String userNick) {
		try {
			// Removal depends on DateRecords equality against a record built from the jid alone. A
			// failure is only logged, so the broadcast still goes out.
			dateRecords.remove(new DateRecords(userJid));
		} catch (Exception e) {
			e.printStackTrace();
		}

		Intent intent = new Intent(Events.NOTIFY_UI_USER_REJECT_MY_INVITATION);
		intent.putExtra("nick", userNick);
		sendBroadcast(intent);
		if (dialogState == 5) {
			sendBroadcast(new Intent(Events.ACTION_REQUEST_FINISH_DIALOG));
		}

		handler.sendEmptyMessage(4);
	}

	private void applyDndMode(String dndState) {
		// The setting is changed and saved before the success broadcast. Dating tasks are updated
		// after it.
		App.sysSettings.setIsInDndState(dndState);
		AccountManager.saveSystemSettings(App.sysSettings);
		Intent intent = new Intent(Events.NOTIFY_UI_RECEIVE_SET_DND_MODE_SUCCESS);
		sendBroadcast(intent);
		
		
		App.updateDatingTaskDnd(dndState);
	}

	private void broadcastWeiboRewardShared(boolean succeed) {
		Intent intent = new Intent(Events.NOTIFY_UI_GET_WEIBO_REWARD);
		// Receivers tell this apart from broadcastWeiboReward by isFriend and isTwitter, which are
		// true here and false there.
		intent.putExtra("isFriend", true);
		intent.putExtra("isTwitter", true);
		intent.putExtra("result", succeed);
		sendBroadcast(intent);
	}

	private void retryRecharge(int way, String pid, String sign) {
		int type = rechargeType;
		String locationInfo = lastLocationInfo;
		String genderInfo = myActivityGenders;
		// Resubmits from the stored rechargeType, lastLocationInfo and myActivityGenders fields,
		// never as an item purchase.
		uploadChargeOrder(type, locationInfo, genderInfo, false);
	}

	private void deleteHistoryRecords(final ArrayList<String> jidList) {
		Thread delHisThread = new Thread() {
			@Override
			public void run() {
				// jidList must not change while this thread iterates it.
				for (String jid : jidList) {
					App.dbUtil.deleteDelHisRecordByJid(jid);
				}
			}
		};
		delHisThread.start();
	}

	private void checkInviteCode(String invite) {
		adapter.httpCheckInviteCode(invite);
	}

	private void broadcastDeleteDateRecords(ArrayList<String> jids) {
		Intent intent = new Intent(Events.NOTIFY_UI_DELETE_DATE_RECORDS_SUCCESS);
		// A null list clears all deletion history at once. A non-null list deletes per jid on a
		// background thread, so the broadcast can arrive before those deletions finish. Only the
		// first jid goes in "id", and an empty list sends none.
		if (null != jids) {
			if (jids.size() > 0) {
				intent.putExtra("id", jids.get(0));
			}
			deleteHistoryRecords(jids);
		} else {
			App.dbUtil.clearDelHisRecord();
		}
		sendBroadcast(intent);
	}

	/**
	 * Each retry follows straight after the previous reply, with no delay. An exception ends the
	 * polling.
	 */
	private void queryRechargeStatus(final String ordersign, final boolean closeHud, final int times) {
		
		GoogleChargeHttpRqWrap rq = new GoogleChargeHttpRqWrap();
		rq.setToken(App.myAccount.getToken());
		rq.setUsername(App.myVcard.getJid());
		rq.setOrderId(ordersign);
		
		HttpDataAsynHelper.requestRechargeStatus(rq, new HttpDataAsynHelper.Callback() {
			@Override
			public void onSuccess(HttpResultWrap result) {
				// ask again while the order is not confirmed and tries are left
				if ((result == null || result.getResultCode() != 200) && times > 0) {
					queryRechargeStatus(ordersign, closeHud, times - 1);
				}
			}

			@Override
			public void onError(Exception e) {

			}

			@Override
			public void onSuccess(Bundle data) {

			}

		});
	}

	private void requestApprenticeInformation(Intent intent) {
		String jid = intent.getStringExtra("jid");
		adapter.xmppRequestMyApprenticeInformation(jid);
	}

	private void requestMasterInformation(Intent intent) {
		adapter.xmppRequestMyMasterInformation();
	}

	private void updateApprenticeStatus(int status) {

		ApprenticeStatus apprenticeStatus = new ApprenticeStatus(status);
		App.myVcard.setApprenticeStatus(apprenticeStatus);

		// Status 0 clears the stored master jid, nickname and avatar to empty strings.
		if (status == 0) {
			App.myVcard.getRelation().setMasterJid("");
			App.myVcard.getRelation().setMasterNickname("");
			App.myVcard.getRelation().setMasterAvatar("");
		}

		// Created on first use. The same ApprenticeStatus object is shared with App.myVcard.
		if (App.myMasterAndApprenticeStatus == null) {
			App.myMasterAndApprenticeStatus = new MyMasterAndApprenticeStatus();
		}

		App.myMasterAndApprenticeStatus.setMyApprenticeStatus(apprenticeStatus);
	}

	private void throwHydrangeaBall(Ball ball) {
		adapter.xmppRequestThrowHydrangeaBall(ball);
	}

	private void broadcastHelpVideo(String videoThumbUrl, String videoResUrl) {
		Intent intent = new Intent(Events.NOTIFY_UI_GET_HELP_VIDEO);
		intent.putExtra("thumb", videoThumbUrl);
		intent.putExtra("url", videoResUrl);
		sendBroadcast(intent);
	}

	private void handleApprenticeBeg(Intent intent) {
		String operateType = intent.getStringExtra("operate");
		String jid = intent.getStringExtra("jid");
		String requestComment = intent.getStringExtra("comment");
		adapter.xmppRequestHandleTheApprenticeBeg(operateType, jid,
				requestComment);
	}

	private void uploadChargeOrder(final int type, String money, String ids,
			boolean isbuyitem) {

		GoogleChargeHttpRqWrap rq = new GoogleChargeHttpRqWrap();
		rq.setToken(App.myAccount.getToken());
		rq.setUsername(App.myVcard.getJid());
		rq.setProductId(money);
		rq.setOrderId(ids);
		// tmpfee must be set before this call, because it is read when the request is built.
		rq.setFee(tmpfee);
		HttpDataAsynHelper.Callback c = new HttpDataAsynHelper.Callback() {
			@Override
			public void onSuccess(HttpResultWrap result) {
				// Only code 200 broadcasts success. The result is then read as
				// GoogleChargeHttpResultWrap for its order sign.
				if (result.getResultCode() == 200) {
					broadcastRechargeSuccess(type,
							((GoogleChargeHttpResultWrap) result).getOrdersign());
					FileUtil.saveUserLog("上传充值订单成功###"+type+"---->>"+((GoogleChargeHttpResultWrap) result).getOrdersign());
				}
			}

			@Override
			public void onError(Exception e) {

			}

			@Override
			public void onSuccess(Bundle data) {

			}
		};

		// Only types 2, 7, 6, 5 and 1 upload an order. Any other type sends nothing, and the
		// callback never runs.
		switch (type) {

		case 2:
			HttpDataAsynHelper.requestUploadAlipayOrder(rq, c);
			break;
		case 7:
			HttpDataAsynHelper.requestUploadChinaMobileOrder(rq, c);
			break;
		case 6:
			HttpDataAsynHelper.requestUploadChinaUnicomOrder(rq, c);
			break;
		case 5:
			HttpDataAsynHelper.requestUploadWeixinOrder(rq, c);
			break;
		case 1:
			HttpDataAsynHelper.requestUploadYeepayOrder(rq, c);
			break;
		}
	}

	private void broadcastMessageReceipt(String jid, String messageId,
			String receipt) {
		Intent intent = new Intent(Events.NOTIFY_UI_RECEIVE_MESSAGE_RECEIPT);
		intent.putExtra("id", messageId);
		intent.putExtra("msg_state", receipt);
		sendBroadcast(intent);

		// The message is marked with send state 3 after the receipt broadcast.
		App.dbUtil.setMessageSendStateByMsgId(messageId, 3);
	}

	private String errorMessageOf(int status) {
		// Status codes not listed below keep this default message.
		String errorMessage = getString(2131627696);
		switch (status) {
		case 1:
			errorMessage = getString(2131627674);
			break;
		case 1010:
			errorMessage = getString(2131627702);
			break;
		case 10000:
			errorMessage = getString(2131627703);
			break;
		case 7:
			errorMessage = getString(2131627675);
			break;
		case 1002:
			errorMessage = getString(2131627686);
			break;
		case 1003:
			errorMessage = getString(2131627697);
			break;
		case 1004:
			errorMessage = getString(2131627698);
			break;
		case 1006:
			errorMessage = getString(2131627699);
			break;
		case 1007:
			errorMessage = getString(2131627700);
			break;
		case 1008:
			errorMessage = getString(2131627701);
			break;
		case 2005:
			errorMessage = getString(2131627676);
			break;
		case 2006:
			errorMessage = getString(2131627677);
			break;
		case 2007:
			errorMessage = getString(2131627678);
			break;
		case 2008:
			errorMessage = getString(2131627679);
			break;
		case 2009:
			errorMessage = getString(2131627680);
			break;
		case 2010:
			errorMessage = getString(2131627681);
			break;
		case 2011:
			errorMessage = getString(2131627682);
			break;
		case 2012:
			errorMessage = getString(2131627683);
			break;
		case 2013:
			errorMessage = getString(2131627684);
			break;
		case 2014:
			errorMessage = getString(2131627685);
			break;
		case 3001:
			errorMessage = getString(2131627687);
			break;
		case 3002:
			errorMessage = getString(2131627688);
			break;
		case 3003:
			errorMessage = getString(2131627689);
			break;
		case 3004:
			errorMessage = getString(2131627690);
			break;
		case 3005:
			errorMessage = getString(2131627691);
			break;
		case 3006:
			errorMessage = getString(2131627692);
			break;
		case 3007:
			errorMessage = getString(2131627693);
			break;
		case 3101:
			errorMessage = getString(2131627694);
			break;
		case 3102:
			errorMessage = getString(2131627695);
			break;
		}
		return errorMessage;
	}

	/**
	 * synchronized, so overlapping calls on this instance run one at a time.
	 */
	private synchronized void reconnect(final boolean isInit, final String user,
			final String pass, final String server, final boolean ignoreLock) {

		if (isInit) {
			if (isConnected) {
				FileUtil.saveUserLog("---reconnect--00-先定个超时时间，如果超过这个时间如果还没有登录成功，重连-");
				// Posts message 1000 after 30000 ms, a 30 second login timeout. This happens only
				// for an initial call while already connected.
				handler.sendEmptyMessageDelayed(1000, 30000L);
			}
		} else {
			FileUtil.saveUserLog("---reconnect--11-如果是自定义账号登陆的，那么不需要重连-");
		}

		// State 0 starts a connection on a new thread, so the caller holding the lock is not
		// blocked by network work. Any other state only tears down the current connection; this
		// call does not connect again.
		if (adapter.xmppCheckLoginState() == 0) {
			FileUtil.saveUserLog("---reconnect--22-当前没有在连接，马上开始连接-");
			new Thread(() -> connectXmpp(user, pass, isInit)).start();
		} else {
			FileUtil.saveUserLog("---reconnect--33-当前还在连接服务器,正在断开当前连接.-");
			adapter.xmppCleanConnection();
		}
	}

	public void onEventMainThread(GroupChatMessage message) {
		if (message != null) {
			// Messages tagged "result" are not stored or marked. They still reach the event post
			// below.
			if (!TextUtils.equals(message.getMsgTag(), "result")) {
				message.setIsReadState(1);
				message.setIsSendSuccess(1);
				Message chatMessage = new Message();
				String groupId = message.getGroupId();
				chatMessage.setJid(message.getGroupId());
				chatMessage.setFrom(message.getGroupId());
				chatMessage.setFromAvatar(message.getGroupAvatar());
				// Message time is in seconds. The 1000L keeps the product in long: 1,700,000,000 s
				// becomes 1,700,000,000,000 ms, which is past the int range.
				chatMessage.setTime(new Date(message.getTime() * 1000L));
				chatMessage.setBody(message.getBody());
				chatMessage.setGroupId(message.getGroupId());

				// With the group chat screen closed, the per-group setting decides read state, and
				// a missing setting counts as "0" (left unread). With the screen open the message
				// is always marked read.
				if (GroupChatActivity.instance == null) {
					String useWhite = PreferenceUtils.getStringVal(
							App.myAccount.getUsername() + message.getGroupId()
									+ MyConstants.SAVE_GROUP_CHAT_MSG_SETTING_STATE,
							"0");
					// 按该群的消息设置决定消息是否标为已显示
					if (TextUtils.equals("0", useWhite)) {
						chatMessage.setDisplayed(false);
					} else {
						message.setIsReadState(0);
						chatMessage.setDisplayed(true);
					}
				} else {
					message.setIsReadState(0);
					chatMessage.setDisplayed(true);
				}
				ChatHistoryManager.getChatHistoryManager().insertNewChatHistory(chatMessage,
						TextUtils.equals(groupId, App.myVcard.getIdFromJid()) ? 18 : 17);
				App.dbUtil.saveGroupChatHistoryMsg(message);
			}
			EventType.ReceiveNewGroupChatMessageEvent event = new EventType.ReceiveNewGroupChatMessageEvent();
			event.message = message;
			EventBus.getDefault().post(event);
		}
	}

	private void shareOnTopActivity(ArrayList<WeiboShareUtil.WeiboShareMenuItem> menuitems,
			ShareContentParam param, boolean showScoreImg, boolean showScoreText, String origin,
			String store) {
		// 在最上层的界面弹出分享
		if (param == null) {
			return;
		}
		int actSize = App.myActivities.size();
		if (actSize > 0) {
			// The last entry of App.myActivities is the topmost screen.
			BaseActivity curAct = App.myActivities.get(actSize - 1);
			if (curAct != null) {
				curAct.shareDirect(menuitems, param, showScoreImg, showScoreText, origin, store);
			}
		}
	}

	private void openChatWithRecord(DateRecords records) {
		if (records == null) {
			return;
		}
		int actSize = App.myActivities.size();
		if (actSize > 0) {
			BaseActivity curAct = App.myActivities.get(actSize - 1);

			// No chat is opened when the top screen is already ChatMain.
			if (curAct != null && !curAct.name.equals("ChatMain")) {
				curAct.gotoChatMain(records);
			}
		}
	}

	private void requestMissionAward(boolean showImg, boolean xiaoyao, String type) {
		MissionAwardHttpRqWrap r = buildNormalMissionAwardRequest(showImg, type);
		r.setXmission(xiaoyao);
		requestMissionAward2(r);
	}

	private void broadcastReceiveAwards(String priority, String awardId, String awardName) {
		Intent dataBroadIntent = new Intent(Events.ACTION_REQUEST_SYSTEM_RECEIVE_AWARDS);

		dataBroadIntent.putExtra("type", priority);
		dataBroadIntent.putExtra("id", awardId);
		sendBroadcast(dataBroadIntent);
	}

	/**
	 * 按结果码拼出奖励的提示文字
	 */
	private String buildGiftMessage(int errorcode, String num, Gifts gift) {
		String returnmsg;
		String givemsg;
		switch (errorcode) {
		case 0:
			givemsg = App.myVcard.getNick() + this.getString(2131626660) + num
					+ this.getString(2131626661);
			returnmsg = "+" + num + this.getString(2131626662);
			break;
		case 6:
			returnmsg = num + " " + this.getString(2131624501);
			break;
		case 10016:
			returnmsg = "+" + num + this.getString(2131628174);
			break;
		case 30000:
			this.getString(2131626000);
			returnmsg = "+" + num + this.getString(2131626000);
			break;
		case 40011:
			// A non-numeric num throws NumberFormatException here and in case 2.
			int newint = Integer.parseInt(num);
			// Zero falls to the minus branch: num "0" gives "-0" plus the text.
			returnmsg = newint > 0 ? "+" + num + this.getString(2131627726)
					: "-" + newint * -1 + this.getString(2131627727);
			break;
		case 40015:
			returnmsg = "+" + num + this.getString(2131628174);
			break;
		case 2:
			int i = Integer.parseInt(num);
			if (i > 0) {
				int luck = Integer.parseInt(num) / 2;
				givemsg = this.getString(2131628314) + luck + this.getString(2131628315) + num
						+ this.getString(2131628316);
				returnmsg = "+" + num + this.getString(2131628317);
			} else {
				// A negative count is shown as its magnitude: num "-3" gives used 3.
				int used = i * -1;
				givemsg = this.getString(2131625842) + used + this.getString(2131624633);
				returnmsg = "-" + used + this.getString(2131625843);
			}
			break;
		case 3:
			givemsg = this.getString(2131628042) + num + this.getString(2131624633);
			returnmsg = "+" + num + this.getString(2131628043);
			break;
		case 10012:
			returnmsg = "+" + num + this.getString(2131628173);
			break;
		case 10013:
			returnmsg = "+" + num + this.getString(2131628174);
			break;
		case 10005:
			returnmsg = "+" + num + this.getString(2131628024);
			break;
		case 10006:
			returnmsg = "+" + num + this.getString(2131628025);
			break;
		case 10007:
			returnmsg = "+" + num + this.getString(2131626029);
			break;
		case 10008:
			returnmsg = "+" + num + this.getString(2131626030);
			break;
		case 10009:
			returnmsg = "+" + num + this.getString(2131628283);
			break;
		case 10010:
			returnmsg = "+" + num + this.getString(2131628284);
			break;
		case 40001:
			this.getString(2131628024);
			returnmsg = "+" + num + this.getString(2131628024);
			break;
		case 40002:
			this.getString(2131628025);
			returnmsg = "+" + num + this.getString(2131628025);
			break;
		case 40003:
			this.getString(2131626029);
			returnmsg = "+" + num + this.getString(2131626029);
			break;
		case 40004:
			this.getString(2131626030);
			returnmsg = "+" + num + this.getString(2131626030);
			break;
		case 40005:
			this.getString(2131628283);
			returnmsg = "+" + num + this.getString(2131628283);
			break;
		case 40006:
			this.getString(2131628284);
			returnmsg = "+" + num + this.getString(2131628284);
			break;
		case 40007:
			returnmsg = "+" + num + this.getString(2131628246);
			break;
		default:
			// Unknown codes give "", which notifyIfForeground ignores.
			returnmsg = "";
			break;
		}
		return returnmsg;
	}

	private String getImei() {
		imei = MyConstants.IMEI;
		// MyConstants.IMEI wins; AppUtils is asked only when it is null or empty. Each call logs
		// the id, so a login logs it twice.
		if (TextUtils.isEmpty(imei)) {
			imei = AppUtils.getIMEI();
		}
		Logger.d("设备id-->" + imei);
		LogService.writeLog(this, "设备id-->" + imei);
		return imei;
	}

	private void broadcastRechargeSuccess(int chargeType, String tid) {
		Intent rechargeBroadcastIntent = new Intent(
				Events.NOTIFY_UI_UPLOAD_RECHARGE_INFO_SUCCESS);

		rechargeBroadcastIntent.putExtra("type", chargeType);
		rechargeBroadcastIntent.putExtra("data", tid);
		sendBroadcast(rechargeBroadcastIntent);
	}

	private void broadcastVipPackageList(ArrayList<ConsumePackage> packagelist, String expiredtime,
			String opencount) {
		Intent rechargeBroadcastIntent = new Intent(Events.NOTIFY_UI_GET_VIP_PACKAGE_LIST);

		rechargeBroadcastIntent.putExtra("list", packagelist);
		// Receivers must read the key with this exact spelling, "exipredtime".
		rechargeBroadcastIntent.putExtra("exipredtime", expiredtime);
		rechargeBroadcastIntent.putExtra("opencount", opencount);
		sendBroadcast(rechargeBroadcastIntent);
	}

	private void showNextDialog(boolean forceShow) {
		// A forced call keeps isNeedShowDialog as it is; otherwise the flag is cleared.
		if (!forceShow) {
			isNeedShowDialog = false;
		}
		// Only one dialog at a time: the queue advances only while dialogState is -1. Styles other
		// than 1, 9, 10 and 11 are removed without being shown.
		if (dialogState == -1 && dialogQueue.size() > 0) {
			DialogParam dp = dialogQueue.get(0);
			dialogQueue.remove(0);

			switch (dp.getDialogStyle()) {
			case 1:
				requestInvitationRecord(dp);
				break;
			case 9:
				openChatForRecord(dp);
				break;
			case 10:
				openDatingChat(dp);
				break;
			case 11:
				openChatOrOffline(dp);
				break;
			}
		}
	}

	private void broadcastBuyVipResult(int result, ConsumePackage cp) {
		Intent buyIntent = new Intent();

		// For results other than 0 and 405 the intent is sent with no action set.
		switch (result) {
		case 0:
			buyIntent.setAction(Events.NOTIFY_UI_BUY_VIP_PACKAGE_SUCCESS);
			buyIntent.putExtra("detail", cp);
			break;
		case 405:
			buyIntent.setAction(Events.NOTIFY_UI_BUY_VIP_PACKAGE_FAIL);
			break;
		}

		sendBroadcast(buyIntent);
	}

	private void cancelAllNotifications() {
		notificationManager.cancelAll();
	}

	private void notifyIfForeground(String msg) {
		if ("".equals(msg)) {
			return;
		}

		if (isOnForeground()) {
			this.showAnimationMessage(msg);
		}
	}

	private synchronized void connectXmpp(String uname, String pwd,
			boolean isReConnection) {
		// While a connection is active the call only resets connectCancelled and returns.
		if (connectionActive) {
			connectCancelled = false;
			FileUtil.saveUserLog("---handleUIConnectXmppRequest--00-当前没有可用网络-");
			return;
		}
		if (distributorInfoReceived) {
			// A reconnect after the user has logged off cancels the pending reconnect instead of
			// logging in, unless the connect was cancelled.
			if (isReConnection && App.isUserLogoff && !connectCancelled) {
				FileUtil.saveUserLog("---handleUIConnectXmppRequest--11-清除挂起的重连请求-");
				cancelPendingReconnect();
				return;
			}

			// An empty username or password makes the call do nothing.
			if (!StringUtil.isEmpty(uname) && !StringUtil.isEmpty(pwd)) {
				// Drops any queued message 1000 on the handler before logging in.
				handler.removeMessages(1000);
				lvXmppData.setUserName(uname);
				lvXmppData.setPassWord(pwd);
				lvXmppData.setLac(getLac());
				lvXmppData.setCellid(getCellid());
				lvXmppData.setLat(App.getMyLat());
				lvXmppData.setLng(App.getMyLng());
				lvXmppData.setClat(getCdmaLat());
				lvXmppData.setClng(getCdmaLng());
				lvXmppData.setNetType(currNetworkType);
				lvXmppData.setImei(getImei());
				lvXmppData.setBssid(wifiBssid);

				DeviceInfo di = new DeviceInfo();

				di.setImei(getImei());
				di.setMac(clearWifiMac());
				di.setAndroidId(getAndroidId());
				di.setUuid(getUuid());
				di.setScreenHeight(App.screen_height+"");
				di.setScreeWidth(App.screen_width+"");

				lvXmppData.setDeviceInfo(di);
				FileUtil.saveUserLog("---handleUIConnectXmppRequest--22-开始走xmppAdapter.xmppLogin-");
				adapter.xmppLogin(lvXmppData, isReConnection, App.giftVersion,
						App.chatsencesversion, App.propsVersion, App.forbiddentVersio);
			}
		} else {
			FileUtil.saveUserLog("---handleUIConnectXmppRequest--33-连接分发器-");
			adapter.httpGetServerInfo(App.mVersionConfig.host2, App.mVersionConfig.disp2,
					App.mVersionConfig.port, App.curVersion, App.myAccount.getUsername(), "");
			adapter.httpGetServerInfo(App.mVersionConfig.host1, App.mVersionConfig.disp1,
					App.mVersionConfig.port, App.curVersion, App.myAccount.getUsername(), "");
		}
	}

	private void broadcastDateInvitation(DateRecords record) {
		Intent openChatIntent = new Intent(Events.NOTIFY_UI_RECEIVE_NEW_DATE_INVITATION);

		openChatIntent.putExtra("user", record);
		sendBroadcast(openChatIntent);
	}

	private void sendFavorite(String uname) {
		boolean addToFavorite = true;
		adapter.xmppFavoriteOperation(addToFavorite, uname);
	}

	private void deleteFavoriteToMe(String uname, String fid) {
		adapter.xmppDeleteToMeFavorite(uname, fid);
	}

	private void broadcastOnlineUserList(ArrayList<DateRecords> users, boolean isUpdate) {
		Intent listViewBroadIntent = new Intent(Events.NOTIFY_UI_RECEIVE_THE_USER_LIST_OF_ONLINE);
		listViewBroadIntent.putExtra("list", users);
		listViewBroadIntent.putExtra("more", isUpdate);
		sendBroadcast(listViewBroadIntent);
	}

	private void resetFastDatingAtMidnight(Intent intent) {
		// 零点整时重置快速约会的计时器
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		int minute = Calendar.getInstance().get(Calendar.MINUTE);
		// Acts only during the minute 00:00. The timer is stopped before the reset and restarted
		// only for a logged-in user.
		if (hour == 0 && minute == 0) {
			App.mFastDatingTick = App.FAST_DATING_START_TIME;
			instance.stopFastDatingTimer();
			XieHouActivity mainActivity = XieHouActivity.instance;
			if (mainActivity != null) {
				mainActivity.onFastDatingTimerReset();
			}
			if (App.isLogined()) {
				instance.startFastDatingTimer();
			}
		}
	}

	private void requestDatingProfile(Intent intent) {
		adapter.handleRequestGetDatingProfile();
	}

	/**
	 * Returns 1 when the tweet takes a top slot, 0 when it is added to the list, and -1 for null
	 * or a tweet already in the list. Type "0" goes to the user slot; any other or missing type
	 * goes to the system slot.
	 */
	private synchronized int placeTopTweet(Tweet tweet, boolean prepend) {
		if (tweet != null) {
			if (!StringUtil.isNull(tweet.getTopmost())) {
				if (tweet.getTopmost().equals("1")) {
					if (!StringUtil.isNull(tweet.getType())) {
						if (tweet.getType().equals("0")) {
							// The previous top tweet is demoted: marked not topmost, added to the
							// list, the list re-sorted by id, and the last registered callback
							// told. If it is already in the list it is simply replaced, with no
							// callback.
							if (view_org_userTopTweet != null
									&& !view_org_tweets.contains(view_org_userTopTweet)) {
								view_org_userTopTweet.setTopmost("0");
								view_org_tweets.add(view_org_userTopTweet);

								Vector<Tweet> tempVector = new Vector<Tweet>();
								addAllTweets(tempVector, view_org_tweets);

								sortTweetsById(tempVector);

								// The list is cleared and refilled rather than reassigned, so
								// anyone holding view_org_tweets sees the sorted contents.
								view_org_tweets.clear();
								addAllTweets(view_org_tweets, tempVector);

								if (plazaCallBacks.size() > 0) {
									plazaCallBacks.get(plazaCallBacks.size() - 1)
											.onTopMessageChangeForOrg();
								}

								tempVector.clear();
							}
							view_org_userTopTweet = null;
							view_org_userTopTweet = tweet;
						} else {
							if (view_org_systemTopTweet != null
									&& !view_org_tweets.contains(view_org_systemTopTweet)) {
								view_org_systemTopTweet.setTopmost("0");
								view_org_tweets.add(view_org_systemTopTweet);

								Vector<Tweet> tempVector = new Vector<Tweet>();
								addAllTweets(tempVector, view_org_tweets);

								sortTweetsById(tempVector);

								view_org_tweets.clear();
								addAllTweets(view_org_tweets, tempVector);

								if (plazaCallBacks.size() > 0) {
									plazaCallBacks.get(plazaCallBacks.size() - 1)
											.onTopMessageChangeForOrg();
								}

								tempVector.clear();
							}
							view_org_systemTopTweet = null;
							view_org_systemTopTweet = tweet;
						}
					} else {
						if (view_org_systemTopTweet != null
								&& !view_org_tweets.contains(view_org_systemTopTweet)) {
							view_org_systemTopTweet.setTopmost("0");
							view_org_tweets.add(view_org_systemTopTweet);

							Vector<Tweet> tempVector = new Vector<Tweet>();
							addAllTweets(tempVector, view_org_tweets);

							sortTweetsById(tempVector);

							view_org_tweets.clear();
							addAllTweets(view_org_tweets, tempVector);

							if (plazaCallBacks.size() > 0) {
								plazaCallBacks.get(plazaCallBacks.size() - 1)
										.onTopMessageChangeForOrg();
							}

							tempVector.clear();
						}
						view_org_systemTopTweet = null;
						view_org_systemTopTweet = tweet;
					}
					return 1;
				} else {
					if (!view_org_tweets.contains(tweet)) {
						// Despite the name, prepend true appends at the end, and false inserts at
						// index 0.
						if (prepend) {
							view_org_tweets.add(tweet);
						} else {
							view_org_tweets.add(0, tweet);
						}
						return 0;
					}
				}
			} else {
				if (!view_org_tweets.contains(tweet)) {
					if (prepend) {
						view_org_tweets.add(tweet);
					} else {
						view_org_tweets.add(0, tweet);
					}
					return 0;
				}
			}
		}

		return -1;
	}

	private void broadcastLocalPeople(ArrayList<DateRecords> records) {
		Intent localpeopleBroadIntent = new Intent(
				Events.NOTIFY_UI_RECEIVE_THE_USER_LIST_OF_LOCAL_PEOPLE);
		localpeopleBroadIntent.putExtra("list", records);
		sendBroadcast(localpeopleBroadIntent);
	}

	private void showNotification(int id, String extMsg, boolean acquaint, DialogParam dialogParam) {
		long now = System.currentTimeMillis();
		// Notifications are held back for 8 s after login and spaced at least 2 s apart. For
		// example, a message 7 s after login is dropped entirely.
		if (now > App.logintime + 8000L) { // 登录 8 秒之后才发出通知
			if (now - lastActivityTime > 2000L) { // 消息通知间隔最短 2 秒钟
				// Only one notification is kept on screen: earlier ones are cleared first.
				this.cancelAllNotifications();
				Notification.Builder builder;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					builder = new Notification.Builder(this, "default");
					NotificationChannel notificationChannel = notificationManager
							.getNotificationChannel("default");
					// On O and later this needs a channel with id "default" to exist. If the user
					// has turned the channel off, the settings screen and a toast are shown, but
					// the notification is still built and posted.
					if (notificationChannel.getImportance() == NotificationManager.IMPORTANCE_NONE) {
						Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
						intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
						intent.putExtra(Settings.EXTRA_CHANNEL_ID, notificationChannel.getId());
						startActivity(intent);
						MyToastUtil.getInstance().showToastOnCenter("请手动将通知打开");
					}
				} else {
					builder = new Notification.Builder(this);
				}
				builder.setSmallIcon(2131233742);
				builder.setWhen(System.currentTimeMillis());

				Resources res = this.getResources();
				builder.setContentTitle(res.getString(R.string.app_name));
				builder.setContentText(extMsg);
				builder.setAutoCancel(true);

				noticeId = id;
				// Drops every queued dialog except style 3 before the notification is posted.
				Iterator<DialogParam> it = dialogQueue.iterator();

				while (it.hasNext()) {
					DialogParam dp = it.next();

					if (dp.getDialogStyle() != 3) {
						it.remove();
					}
				}

				tmpNoticeUser = null;

				if (dialogQueue.size() > 0 && dialogQueue.get(0).getDialogStyle() == 6) {
					dialogQueue.remove(0);
				}

				getLastActivity();
				Intent intent = buildNotificationIntent(id, dialogParam);
				// When there is no intent for this id, tapping reopens the last activity, and
				// isNeedShowDialog asks it to show the queued dialog. When there is no activity
				// either, nothing is posted.
				if (intent == null) {
					intent = getLastActivity();
					isNeedShowDialog = true;
				}
				if (intent == null) {
					isNeedShowDialog = false;
					return;
				}
				// Every notification uses request code 1 with FLAG_UPDATE_CURRENT, so they all
				// share one PendingIntent. The newest intent's extras replace those of any earlier
				// notification still on screen.
				PendingIntent contentIntent = PendingIntent.getActivity(this, 1, intent,
						PendingIntent.FLAG_UPDATE_CURRENT);

				builder.setContentIntent(contentIntent);
				Notification notification = builder.build();
				// Sound plays only outside the silent period and with ring enabled. Acquaint
				// messages always get the default sound; otherwise the id picks the sound.
				if (!isInSilentPeriod()) {
					if (App.sysSettings.isRingOn()) {
						if (!acquaint) {
							if (id == -2073947344 || id == -2073947354) {
								playSoundEffect(2131558408);
							} else if (id == -2073947353) {
								playSoundEffect(2131558432);
							} else {
								playSoundEffect(2131558429);
							}
						} else {
							playSoundEffect(2131558429);
						}
					}
				}
				notificationManager.notify(id, notification);
			}

			// Runs even when the 2-second check suppressed the notification. So a steady stream
			// keeps it suppressed: with messages at 0 s, 1.5 s and 3 s, only the first is shown,
			// because each later one is measured against the one just before it. The early return
			// below skips this update.
			lastActivityTime = System.currentTimeMillis();
		}
	}

	private void requestMyDateRecords(boolean firstTime, boolean first, String note) {
		HttpDataAsynHelper.Callback rqcb = new HttpDataAsynHelper.Callback() {
			@Override
			public void onSuccess(HttpResultWrap result) {
				MyDateRecordDataWrap wrap = (MyDateRecordDataWrap) result;
			}

			@Override
			public void onError(Exception e) {
			}

			@Override
			public void onSuccess(Bundle result) {
			}
		};

		HttpRqWrap wrap = new HttpRqWrap();
		wrap.setUsername(App.myVcard.getJid());
		wrap.setToken(App.myAccount.getToken());
		HttpDataAsynHelper.requestGetMyDateRecord(wrap, rqcb);
	}

	private void removeDuplicateDialogs(DialogParam dialogParam) {
		DateRecords bidUserRecords;
		try {
			// Only key 101 prunes. Queued style-1 dialogs whose record has the same jid as this
			// one are removed.
			if (dialogParam.getKeyPressed() == 101) {
				Iterator<DialogParam> iterator = dialogQueue.iterator();
				while (iterator.hasNext()) {
					DialogParam dp = iterator.next();
					if (dp != null && dp.getDialogStyle() == 1) {
						bidUserRecords = dialogParam.getDateRecord();
						// 清除掉相同 Jid 的重复对话框
						if (bidUserRecords != null && dp.getDateRecord() != null) {
							if (dp.getDateRecord().getJid().equals(bidUserRecords.getJid())) {
								iterator.remove();
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Does nothing unless show is true and apkPath is neither null nor "".
     */
    private void installApkIfNeeded(boolean show, String apkPath) {
        if(!show || TextUtils.isEmpty(apkPath))return;
        Intent intent =AndroidUtils.installApk(this, apkPath);
        startActivity(intent);
    }




    /**
     * A type of -1 sends no login request.
     */
    private void requestThirdPartLogin(int type, String uid, String nick, String icon){
        if(type == -1){
            return;
        }
		adapter.xmppRequestThridPartLogin(type, uid, nick, icon);
	}


    private void requestRoster(String ownerJid,final String pageSize,String cursor,final String order){
        HttpDataAsynHelper.requestRoster(App.myAccount.getUsername(), ownerJid, cursor, pageSize, order, new RosterListener() {

            @Override
            public void onGetRosterList(ArrayList<User> heartbeatroster, ArrayList<User> ranklist, String nextPage, String head_limit, String head_name, String cycle) {
                TextUtils.isEmpty(head_name);
            }
        });
    }



    /**
     * Once the upload completes, the score is sent for the returned key before the upload result
     * is reported. A failed upload reports an empty result with zero values.
     */
    private void uploadVoiceFile(final String uri, String key, final String filePath, final String score, final boolean isCheckAgainstAudio){

        Type type = new Type("AudioServlet", "aac", "imeach");
        TalreraUploadManager.createQiniuUpload(App.serverInfo.getUploadUrl(), type).upload(null, key, new IUploadCallback() {
            @Override
            public void onComplete(String s) {
                adapter.setVoiceFileScore(s, score, isCheckAgainstAudio);
                onUploadVoiceFileResult(s, filePath);
            }

            @Override
            public void onUploadFail(int i) {
                onGetVoiceFileScoreResult("", 0, 0, 0, 0, 0, false);
            }
        });
    }



    /**
     * 获取榜单
     */
    private synchronized void requestRankingList(int rankingType,
                                                 String rankingPeriod, String rankingKind) {
        adapter.xmppGetRankingList(rankingType, rankingPeriod, rankingKind);
    }

    /**
     * 发放免费礼物
     *
     * @param touser
     * @param giftId
     */
    private void sendFreeGift(String touser, String giftId) {

        Gifts gift = App.dbUtil.loadCurGiftById(giftId);

        HttpDataAsynHelper.Callback callback = new HttpDataAsynHelper.Callback() {

            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onSuccess(Bundle data) {

            }

            @Override
            public void onSuccess(HttpResultWrap data) {
                Gifts gift2 = gift;
                Intent intent = new Intent();
                if (data.getResultCode() == 200) {
                    intent.setAction(Events.NOTIFY_UI_GIVE_GIFTS_SUCCESS);
                    if (gift2 == null) {
                        gift2 = new Gifts();
                        gift2.setId(giftId);
                    }
                } else {
                    intent.setAction(Events.NOTIFY_UI_GIVE_GIFTS_FAIL);
                    intent.putExtra("code", data.getResultCode());
                }
                intent.putExtra("jid", touser);
                intent.putExtra("gift", gift2);
                sendBroadcast(intent);
            }
        };
        SendGiftHttpRqWrap rq = new SendGiftHttpRqWrap();
        rq.setFrom(App.myVcard.getJid());
        rq.setTo(touser);
        rq.setToken(App.myAccount.getToken());
        rq.setPropId(giftId);
        rq.setFree(true);

        HttpDataAsynHelper.requestSendGift(rq, callback);

    }
    private void sendHydrangeaBall(Ball ball) {
        adapter.xmppRequestSendHydrangeaBallMsg(ball);
    }
    /**
     * The callback URL from the server info is set on the recharge info before the request is
     * made, so the request carries it.
     */
    private void doRecharge2(RechargeInfo rechargeInfo) {
        rechargeInfo.setCallbackURL(App.serverInfo.getChargeCallbackUrl());
        httpsUtils.doRecharge(rechargeInfo,"https://www.yeepay.com/app-merchant-proxy/command.action");
    }
    /**
     * 获取榜单
     */
    private synchronized void requestRankList2(RankData r, final String period, final String kind,
                                               final String type) {
        HttpDataAsynHelper
                .requestRankList(r, period, kind, type, new HttpDataAsynHelper.Callback() {
                    @Override
                    public void onSuccess(Bundle data) {
                        RankData result = (RankData) data.getSerializable("result");
                        Intent broadCast = new Intent(
                                Events.NOTIFY_UI_ZONE_TOTAL_RANK_LIST);
                        broadCast.putExtra("list", result);
                        sendBroadcast(broadCast);
                    }

                    @Override
                    public void onError(Exception e) {

                    }

					@Override
					public void onSuccess(HttpResultWrap data) {
						
					}

                });

    }
    /**
     * 发送聊天消息
     *
     * @param msg
     */
    private void sendChatMessage(Message msg) {

        // Types 0, 24 and 26 go straight to the XMPP adapter. Types 39 and 40 carry a file that is
        // uploaded first, and the message is handled with the returned key only after the upload
        // completes. Other types are dropped. A failed upload sends nothing.
        switch (msg.getType()) {
            case 0:
            case 24:
            case 26:
                adapter.xmppSendChatbarMsg(msg);
                break;

            case 39:
            case 40:

                QiniuUtil qiniuUtil = new QiniuUtil();
                qiniuUtil.upload(qiniuUtil.getTypeByMessage(msg), msg.getFilePath(), "",
                        new QiniuUtil.OnUploadCallback() {

                            @Override
                            public void complete(String key) {
                                handleMessageUploadResult(msg, key);
                            }

                            @Override
                            public void onUploadFail() {
                                handleMessageUploadResult(msg, null);
                            }
                        });
                break;
            default:
                break;
        }
    }

    /**
     * 取消某个Id的通知栏
     *
     * @param id
     */
    private void cancelNotification(int id) {
        notificationManager.cancel(id);
    }

    /**
     * Returns "" for any style not listed. Style 15 appends the unread count from the database,
     * e.g. "(3)" for three unread.
     */
    private String buildDialogText(int dialogStyle, DialogParam dp) {
        String text = "";
        switch (dialogStyle) {
            case 26:
                text = dp.getMessage().getBody();
                break;
            case 27:
                text = dp.getNewMessageBody();
                break;
            case 0:
                text = dp.getGift().getNick() + getString(2131627924) + dp.getGift().getName();
                break;
            case 1:
                text = dp.getDateRecord().getNick() + getString(2131626532);
                break;
            case 2:
                text = dp.getPraiseContent();
                break;
            case 3:
            case 4:
            case 5:
                text = getString(2131626925);
                break;
            case 6:
                text = dp.getDateRecord().getNick() + getString(2131627135);
                break;
            case 7:
                text = getString(2131626606) + dp.getDateRecord().getNick() + getString(2131626604) + dp.getScene();
                break;
            case 8:
                text = dp.getmSystemNotice();
                break;
            case 13:
                text = getString(2131624871);
                break;
            case 14:
                text = getString(2131627662);
                break;
            case 15:
                int unReadBall = App.dbUtil.getUnReadBall();
                text = getString(2131625373)+"("+unReadBall+")";
                break;
            case 16:
                text = getString(2131627664);
                break;
        }

        return text;
    }

    /**
     * A null fid means the download failed. On success the file id is recorded, and the stored
     * message is updated with the local path and marked displayed only when it has a file id.
     */
    private void onAudioDownloaded(String fid, String path, String viewId) {
        Intent i = new Intent();
        if (fid != null) {
            i.setAction(Events.NOTIFY_UI_DOWNLOAD_AUDIO_FILE_SUCCESS);
            i.putExtra("path", path);
            i.putExtra("viewId", viewId);
            i.putExtra("fileid", fid);
            App.dbUtil.saveDownloadFileid(fid);
            Message msg = App.dbUtil.loadMessageByFileId(fid);
            if (!StringUtil.isEmpty(msg.getFIleId())) {
                msg.setFilePath(path);
                msg.setDisplayed(true);
                App.dbUtil.saveDateRecordMessage(msg);
            }
        } else {
            i.setAction(Events.NOTIFY_UI_DOWNLOAD_AUDIO_FILE_FAIL);
        }

        sendBroadcast(i);
    }

    /**
     * For stype 4 a dialog is shown. Every other stype gets both a broadcast and a handler
     * message. A null id means gold: the message uses what 1 with obj set to the count. Otherwise
     * a gift from the local database is used: what 2 with obj set to the gift.
     */
    private void showSystemGiveGold(String count, String id, int stype) {
        Intent intent = new Intent(Events.NOTIFY_UI_GET_SYSTEM_GIVE_GOLD);
        intent.putExtra("type", stype);

        android.os.Message msgs = handler.obtainMessage();
        msgs.arg1 = stype;

        if(stype != 4){
            if (id == null) {
                intent.putExtra("isGold", true);
                intent.putExtra("count", count);
                msgs.what = 1;
                msgs.obj = count;
                handler.sendMessage(msgs);

            } else {
                Gifts gift = App.dbUtil.loadCurGiftById(id);
                if (gift != null) {
                    gift.setNick(getString(2131628128));
                }
                App.dbUtil.saveMyGift(gift);
                intent.putExtra("isGold", false);
                intent.putExtra("vipCard", gift);
                msgs.what = 2;
                msgs.obj = gift;
                handler.sendMessage(msgs);
            }

            sendBroadcast(intent);
        }
        else{
            // In the dialog path, a null id selects lottery style. Otherwise the gift is looked
            // up, or an id-only placeholder is made, and one unit of it is consumed before the
            // dialog is shown.
            DialogParam dp = new DialogParam();
            dp.setDialogStyle(3);
            boolean isLotteryStyle = false;
            Gifts gift = null;
            if (id == null) {
                isLotteryStyle = true;
            } else {
                gift = App.dbUtil.loadCurGiftById(id);
                if(gift == null){
                    gift = new Gifts();
                    gift.setId(id);
                }
                dp.setGift(gift);
                consumeGiftOne(gift.getId(), "1");
            }
            dp.setLotteryStyle(isLotteryStyle);
            dp.setCount(count);

            showDialog3(dp);
        }
    }

    private void requestChatRoomUsers(boolean chatRoom, String roomJid,
                                      String startCount) {
        adapter.xmppGetChatRoomUsers(chatRoom, roomJid, startCount);
    }

    /**
     * The password is kept for every register type, and the device info is sent along with the
     * registration.
     */
    private void registerAccount(int registerType, String email,
                                 String password, String token, String nickName,
                                 String mobile, String androidId, String macAddress) {
        if(registerType != 1){
            connectErrorCode = registerType;
            connectErrorMessage = email;
            registerSecret = mobile;
        }
        registerPassword = password;

        DeviceInfo device = new DeviceInfo();
        device.setImei(getImei());
        device.setMac(clearWifiMac());
        device.setAndroidId(getAndroidId());
        device.setUuid(resolveDeviceId());
        device.setScreenHeight(App.screen_height + "");
        device.setScreeWidth(App.screen_width + "");


        adapter.xmppRegister(device, getImei(), App.myVcard.getIntroductor(), App.myVcard, registerType, email, password, token,
                nickName, mobile, androidId, macAddress);
    }

    /**
     * The handler code is 2 for an image upload and 4 otherwise. nick is passed in two argument
     * positions.
     */
    private void handleMediaServer(String sid, String nick, String ip,
                                   String port, boolean isUpLoadImg) {
        if (isUpLoadImg) {
            adapter.httpMediaServerHandler(
                    2, sid, null, nick, ip, port, nick);
        } else {
            adapter.httpMediaServerHandler(
                    4, sid, null, nick, ip, port, nick);
        }
    }

    private void setPrivacyStatus(boolean hideForAll, boolean hideForFriends, boolean hideForStranger,
                                  boolean hideStrangetMsg, boolean hideDrift){
        adapter.xmppSetPrivacyStatus(hideForAll, hideForFriends, hideForStranger, hideStrangetMsg, hideDrift);
    }

    private void reportUser(String toJid, String content, String reason, boolean encodeUrl, String reportPackage, String image){
        adapter.xmppReportUser(toJid, content, reason, encodeUrl, reportPackage, image);
    }

    /**
     * Handles the dialog that was just dismissed with a per-style cleanup, then clears dialogState
     * and shows the next queued dialog. The head of the queue is shown before it is removed.
     */
    private void handleDialog(DialogParam dp) {

        if (null != dp) {
            switch (dp.getDialogStyle()) {
                case 0:
                    removePendingDialogs(dp);
                    break;
                case 1:
                    removeDuplicateDialogs(dp);
                    break;
                case 5:
                    removeDialogParam(dp);
                    break;
                case 6:
                    showDialog(dp);
                    break;
                default:
                    break;
            }
        }

        // The state is reset before the next dialog is shown, so the next dialog starts from the
        // idle value -1.
        dialogState = -1;

        if (dialogQueue.size() > 0) {
            showDialog3(dialogQueue.get(0));

            // The size is checked again after showDialog3 runs, so remove(0) is only called while
            // the list still has an element.
            if (dialogQueue.size() > 0) {
                dialogQueue.remove(0);
            }
        }
    }

    /**
     * Type 2 copies the server copy of the own profile into App.myVcard, marks it synchronized and
     * saves it. Type 3 only forwards another user's data in a broadcast.
     */
    private void updateUserInfo(int type, User user) {
        Intent intent = null;

        switch(type){
            case 2:
                App.myVcard.setJob(user.getJob());
                App.myVcard.setInterests(user.getInterests());
                App.myVcard.setWeiBoIsBind(user.getWeiBoIsBind());
                App.myVcard.setWeibo_nick(user.getWeibo_nick());
                App.myVcard.setWeibo_uid(user.getWeibo_uid());
                App.myVcard.setEmail_addr(user.getEmail_addr());
                App.myVcard.setEmailIsBind(user.getEmailIsBind());
                App.myVcard.setEmail_pwd(user.getEmail_pwd());
                App.myVcard.getRelation().setMasterJid(user.getRelation().getMasterJid());
                App.myVcard.getRelation().setMasterNickname(user.getRelation().getMasterNickname());
                App.myVcard.getRelation().setMasterAvatar(user.getRelation().getMasterAvatar());
                App.myVcard.getRelation().setMasterStarState(user.getRelation().getMasterStarState());
                App.myVcard.setApprenticesCount(user.getApprenticesCount());
                App.myVcard.setApprentices(user.getApprentices());
                App.myVcard.setProvince(user.getProvince());
                App.myVcard.setCity(user.getCity());
                App.myVcard.setHeight(user.getHeight());
                App.myVcard.setWeight(user.getWeight());
                App.myVcard.setMarriystatus( user.getMarriystatus());
                App.myVcard.setPosition(user.getPosition());
                App.myVcard.setExperience(user.getExperience());
                App.myVcard.setSmall_avatar(user.getSmall_avatar());
                App.myVcard.setGiftCount(String.valueOf(user.getGiftCount()));
                App.myVcard.setHonorsCount(user.getHonorsCount());
                App.myVcard.setNumofPic(user.getNumofPic());
                App.myVcard.setAppraiseCount(String.valueOf(user.getAppraiseCount()));
                App.myVcard.setOrganization(user.getOrganization());
                App.myVcard.setTitles3(user.getTitles3());
                App.myVcard.setGift_fileid(user.getGift_fileid());
                App.myVcard.setHonors_fileid(user.getHonors_fileid());
                App.myVcard.setCar_count(user.getCar_count());
                App.myVcard.setCar_fileid(user.getCar_fileid());
                App.myVcard.setShowani_id(user.getShowani_id());
                App.myVcard.setShowani_name(user.getShowani_name());
                App.myVcard.setShowani_icon(user.getShowani_icon());
                App.myVcard.setFamname(user.getFamname());
                App.myVcard.setShowHeadWidget_icon(user.getShowHeadWidget_icon());
                App.myVcard.setShowHeadWidget_num(user.getShowHeadWidget_num());
                // A failure while copying the bubble fields is only logged, and the remaining
                // fields are still copied.
                try{
                    App.myVcard.setShowBubble_icon(user.getShowBubble_icon());
                    App.myVcard.setShowBubble_num(user.getShowBubble_num());
                }catch(Exception e){
                    e.printStackTrace();
                }
                App.myVcard.setJob(user.getJob());
                hasNickname = false;
                App.myVcard.setSynchronized(true);
                AccountManager.saveMyVcard(App.myVcard);

                intent = new Intent(Events.NOTIFY_UI_GET_MY_EXTRA_INFOMATION);
                // These three fields are set after saveMyVcard, so they change the in-memory vcard
                // but are not part of this save.
                App.myVcard.vauthdesc = user.vauthdesc;
				App.myVcard.weibodesc = user.weibodesc;
                App.myVcard.setEmail(user.getEmail());
                break;
            case 3:
                intent = new Intent(Events.NOTIFY_UI_GET_USER_EXTRA_INFOMATION);
                intent.putExtra("user", user);
                break;
        }

        sendBroadcast(intent);
    }
    private void requestWeiboReward(boolean isBind,boolean shareWeibo,SnsData data){
		adapter.xmppGetWeiboReward(isBind,shareWeibo,data);
	}

    /**
     * A null order falls back to "uid" before the search is sent.
     */
    private void searchUser(AdvanceSearchCondition condition, String order, String start,
                            String count, String filterKey) {
        order = order == null ? "uid": order;
        adapter.xmppSearchUser(condition, order, start, count, filterKey);
    }

    /**
     * Recursively adds a file or directory to the zip, naming each entry by its relative path.
     * srcPath and relativePath are joined as plain strings, so one of them must carry the
     * separator: srcPath "/sdcard/log" with relativePath "/a.txt" reads "/sdcard/log/a.txt" into
     * the entry "/a.txt". A null zip is a no-op.
     */
    private static void addToZip(String srcPath, String relativePath,
                                 ZipOutputStream zip) throws Exception {
        if (zip == null) {
            return;
        }
        File realFile = new File(srcPath + relativePath);
        boolean isFile = realFile.isFile();
        if (isFile) {
            ZipEntry entry = new ZipEntry(relativePath);
            FileInputStream in = new FileInputStream(realFile);
            try {
                zip.putNextEntry(entry);
                // Copies in 4 KB chunks until read() returns -1 at end of file.
                byte[] buffer = new byte[1024 * 4];
                int length = 0;
                while ((length = in.read(buffer)) != -1) {
                    zip.write(buffer, 0, length);
                }
                zip.closeEntry();
            } finally {
                in.close();
            }
        } else {
            String fileList[] = realFile.list();
            // 空目录也写入一个条目
            if (fileList.length <= 0) {
                ZipEntry entry = new ZipEntry(relativePath + File.separator);
                zip.putNextEntry(entry);
                zip.closeEntry();
            }
            // 递归处理子文件
            for (int i = 0; i < fileList.length; i++) {
                addToZip(srcPath, relativePath + File.separator + fileList[i],
                        zip);
            }
        }
    }

    /**
     * Broadcasts NOTIFY_UI_GIVING_GIFTS before the HTTP request starts, using the local gift,
     * which may be null. The XMPP gift message is sent only after the server answers with code
     * 200.
     */
    private void sendGift(String touser, String giftid, boolean isNotice,
                          String intimate, String fid, String msgtext, String voclen, String roomid,String giftnum,boolean everUnlock,boolean isMimi) {

        Gifts gift = App.dbUtil.loadCurGiftById(giftid);

        Intent intent = new Intent();
        intent.setAction(Events.NOTIFY_UI_GIVING_GIFTS);
        intent.putExtra("jid", touser);
        intent.putExtra("gift", gift);
        sendBroadcast(intent);

        HttpDataAsynHelper.Callback callback = new HttpDataAsynHelper.Callback() {

            // Failures produce no broadcast. The stack trace and every nested cause are written to
            // the user log instead.
            @Override
            public void onError(Exception e) {
                StringWriter stringWriter = new StringWriter();
                PrintWriter writer = new PrintWriter(stringWriter);
                e.printStackTrace(writer);
                Throwable cause = e.getCause();
                while (cause != null) {
                    cause.printStackTrace(writer);
                    cause = cause.getCause();
                }
                writer.close();
                FileUtil.saveUserLog("送礼的HTTP请求失败###" + stringWriter.toString());

            }

            @Override
            public void onSuccess(Bundle data) {

            }

            @Override
            public void onSuccess(HttpResultWrap data) {
                Gifts gift2 = gift;
                Intent intent = new Intent();
                // This cast assumes the helper returns an HttpSendGiftResult for a send-gift
                // request. Any other result type would throw here.
                HttpSendGiftResult result = (HttpSendGiftResult) data;
                if (data.getResultCode() == 200) {
                    // Runs before the success broadcast, so listeners see success only after the
                    // chat-side gift has been sent.
                    adapter.xmppGiveGift(touser, giftid, isNotice);
                    intent.setAction(Events.NOTIFY_UI_GIVE_GIFTS_SUCCESS);

                    // If the gift is not in the local database, a placeholder carrying only the id
                    // is broadcast, so success receivers never get a null gift. Cost and message
                    // text always come from the server result.
                    if (gift2 == null) {
                        gift2 = new Gifts();
                        gift2.setId(giftid);
                    }
                    gift2.setCost(result.getGold());
                    gift2.msgtext = result.getMsgtext(); // 设置提示文本
                    intent.putExtra("moneytype", result.getMoneyType());
                    intent.putExtra("jid", touser);
                } else {
                    intent.setAction(Events.NOTIFY_UI_GIVE_GIFTS_FAIL);
                    intent.putExtra("code", data.getResultCode());
                }
                intent.putExtra("jid", touser);
                intent.putExtra("gift", gift2);
                sendBroadcast(intent);
                FileUtil.saveUserLog("送礼的HTTP请求成功###" + result.getResultCode() + "--->"
                        + result.toString());
            }
        };
        SendGiftHttpRqWrap rq = new SendGiftHttpRqWrap();
        rq.setFrom(App.myVcard.getJid());
        rq.setTo(touser);
        rq.setToken(App.myAccount.getToken());
        rq.setPropId(giftid);
        rq.setNotice(isNotice);
        rq.setUnLockChat(everUnlock);
        rq.setIsmimi(isMimi);

        // The optional fields are set only when non-empty, so null and "" both leave them unset in
        // the request.
        if(!TextUtils.isEmpty(fid)){
            rq.setFileid(fid);
        }
        if(!TextUtils.isEmpty(msgtext)){
            rq.setTxt(msgtext);
        }
        if(!TextUtils.isEmpty(intimate)){
            rq.setIntimate(intimate);
        }
        if(!TextUtils.isEmpty(voclen)){
            rq.setVoclen(voclen);
        }
        if(!TextUtils.isEmpty(roomid)){
            rq.roomId = roomid;
        }

        if(!TextUtils.isEmpty(giftnum)){
            rq.giftNum = giftnum;
        }
        HttpDataAsynHelper.requestSendGift(rq, callback);

    }

    /**
     * Buys a gift, or sends it, depending on the bagtype the server returns. A "give" result
     * follows the same success path as sendGift. Any other result reports a package purchase and
     * echoes list and listIndex back along with the new bag id. A non-200 result uses the same
     * fail action as gift giving.
     */
    private void buyGiftToPackage(String touser, String giftid, boolean isNotice,
                                  String intimate, String fid, String msgtext, String voclen, String roomid,String giftnum, final ArrayList<Gifts> list, final int listIndex, String bagtype, String bagid) {

        final Gifts gift = App.dbUtil.loadCurGiftById(giftid);

        HttpDataAsynHelper.Callback callback = new HttpDataAsynHelper.Callback() {

            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onSuccess(Bundle data) {

            }

            @Override
            public void onSuccess(HttpResultWrap data) {
                Gifts gift2 = gift;
                Intent intent = new Intent();
                HttpSendGiftResult result = (HttpSendGiftResult) data;
                if (data.getResultCode() == 200) {
                    if("give".equals(result.getBagtype())){
                        adapter.xmppGiveGift(touser, giftid, isNotice);
                        intent.setAction(Events.NOTIFY_UI_GIVE_GIFTS_SUCCESS);
                        if (gift2 == null) {
                            gift2 = new Gifts();
                            gift2.setId(giftid);
                        }
                        gift2.setCost(result.getGold());
                        intent.putExtra("moneytype", result.getMoneyType());
                    }else{
                        intent.setAction(Events.NOTIFY_UI_BUY_GIFTS_TO_PACKAGE_SUCCESS);
                        intent.putExtra("list", list);
                        intent.putExtra("index", listIndex);
                        intent.putExtra("bagid", result.getBagid());
                    }
                } else {
                    intent.setAction(Events.NOTIFY_UI_GIVE_GIFTS_FAIL);
                    intent.putExtra("code", data.getResultCode());
                }
                intent.putExtra("jid", touser);
                intent.putExtra("gift", gift2);
                sendBroadcast(intent);
            }
        };
        SendGiftHttpRqWrap rq = new SendGiftHttpRqWrap();
        rq.setFrom(App.myVcard.getJid());
        rq.setTo(touser);
        rq.setToken(App.myAccount.getToken());
        rq.setPropId(giftid);
        rq.setNotice(isNotice);
        if(!TextUtils.isEmpty(fid)){
            rq.setFileid(fid);
        }
        if(!TextUtils.isEmpty(msgtext)){
            rq.setTxt(msgtext);
        }
        if(!TextUtils.isEmpty(intimate)){
            rq.setIntimate(intimate);
        }
        if(!TextUtils.isEmpty(voclen)){
            rq.setVoclen(voclen);
        }
        if(!TextUtils.isEmpty(roomid)){
            rq.roomId = roomid;
        }

        if(!TextUtils.isEmpty(giftnum)){
            rq.giftNum = giftnum;
        }

        // bagtype and bagid go into the request only when non-empty.
        if(!TextUtils.isEmpty(bagtype)){
            rq.setBagtype(bagtype);
        }
        if(!TextUtils.isEmpty(bagid)){
            rq.setBagid(bagid);
        }
        HttpDataAsynHelper.requestBuyGiftToPackage(rq, callback);

    }
	private boolean gettingServerInfo;
	private boolean distributorInfoReceived;

	private void notifyKickoutPackageList(ArrayList<ConsumePackage> packagesList, String exipredtime, String opencount){
		Intent intent = new Intent(Events.NOTIFY_UI_GET_KICKOUT_PACKAGE_LIST);
		intent.putExtra("list", packagesList);
		intent.putExtra("exipredtime", exipredtime);
		intent.putExtra("opencount", opencount);
		sendBroadcast(intent);
	}
	
	private void notifyPopularUserList(ArrayList<DateRecords> popularList) {
		if (popularList != null) {
			Intent intent = new Intent(Events.NOTIFY_UI_GET_POPULAR_USER_LIST);
			intent.putExtra("list", popularList);
			sendBroadcast(intent);

			for (DateRecords record : popularList) {
			}
		}
	}

	private void notifySubscriptionPackageResult(int result, ConsumePackage detail) {
		Intent intent = new Intent();
		// 0 reports success together with the package detail; 405 reports failure.
		switch (result) {
		case 405:
			intent.setAction(Events.NOTIFY_UI_BUY_SUBSCRIPTION_PACKAGE_FAIL);
			break;
		case 0:
			intent.setAction(Events.NOTIFY_UI_BUY_SUBSCRIPTION_PACKAGE_SUCCESS);
			intent.putExtra("detail", detail);
			break;

		default:
			break;
		}
		sendBroadcast(intent);
	}

	private void notifyUnsubscribeResult(int result, String jid) {
		// Only result 0 is handled: the subscription field is cleared in both favourite tables
		// before the success broadcast.
		switch (result) {
		case 0:
			App.dbUtil.updateFavoriteToMe_sub(jid, "");
			App.dbUtil.updateFavoriteToUser_sub(jid, "");
			Intent intent = new Intent();
			intent.setAction(Events.NOTIFY_UI_UNSUBSCRIBE_USER_SUCCESS);
			intent.putExtra("jid", jid);
			sendBroadcast(intent);
			break;

		default:
			break;
		}
	}
	private void giveGift(final String jid, final String giftId,
			final boolean notice, final String intimate, final String fileId, final String txt, final String voclen,
			final String marryId) {
		// May be null when the gift is not in the local database.
		final Gifts gift = App.dbUtil.loadCurGiftById(giftId);
		Intent intent = new Intent();
		intent.setAction(Events.NOTIFY_UI_GIVING_GIFTS);
		intent.putExtra("jid", jid);
		intent.putExtra("gift", gift);
		// This broadcast goes out before the request; success or failure follows as a separate
		// broadcast.
		sendBroadcast(intent);
		HttpDataAsynHelper.Callback callback = new HttpDataAsynHelper.Callback() {

			@Override
			public void onSuccess(HttpResultWrap result) {
				Intent intent = new Intent();
				int code = result.getResultCode();
				HttpSendGiftResult giftResult = (HttpSendGiftResult) result;
				Gifts myGift = gift;
				// Only HTTP-style code 200 counts as success; any other code is broadcast as a
				// failure with that code.
				if (code == 200) {
					// 赠送成功
					adapter.xmppGiveGift(jid, giftId, notice);
					intent.setAction(Events.NOTIFY_UI_GIVE_GIFTS_SUCCESS);
					// A gift missing locally is replaced by a stub holding only its id.
					if (myGift == null) {
						myGift = new Gifts();
						myGift.setId(giftId);
					}
					// The cost is overwritten with the gold amount the server returned.
					myGift.setCost(giftResult.getGold());
					intent.putExtra("moneytype", giftResult.getMoneyType());
				} else {
					intent.setAction(Events.NOTIFY_UI_GIVE_GIFTS_FAIL);
					intent.putExtra("code", result.getResultCode());
				}
				intent.putExtra("jid", jid);
				intent.putExtra("gift", myGift);
				sendBroadcast(intent);
			}

			@Override
			public void onSuccess(Bundle data) {

			}

			@Override
			public void onError(Exception error) {
			}
		};

		SendGiftHttpRqWrap wrap = new SendGiftHttpRqWrap();
		wrap.setFrom(App.myVcard.getJid());
		wrap.setTo(jid);
		wrap.setToken(App.myAccount.getToken());
		wrap.setPropId(giftId);
		wrap.setNotice(notice);
		wrap.setMarryId(marryId);
		// Optional fields are set only when non-empty.
		if(!TextUtils.isEmpty(fileId)){
			wrap.setFileid(fileId);
		}
		if(!TextUtils.isEmpty(txt)){
			wrap.setTxt(txt);
		}
		if(!TextUtils.isEmpty(intimate)){
			wrap.setIntimate(intimate);
		}
		if(!TextUtils.isEmpty(voclen)){
			wrap.setVoclen(voclen);
		}
		HttpDataAsynHelper.requestSendGift(wrap, callback);
	}

	private void notifyChatroomUserList(
			ArrayList<DateRecords> chatroomUserList, String totalUsers) {
		Intent intent = new Intent(
				Events.NOTIFY_UI_RECEIVE_THE_USER_LIST_OF_CHATROOM);
		intent.putExtra("list", chatroomUserList);
		intent.putExtra("totalUsers", totalUsers);
		sendBroadcast(intent);
	}

	private void notifyLocalPeopleList(ArrayList<DateRecords> localUserList,
			boolean isCompleted) {
		System.out.println("---------附近的用户列表" + localUserList.size());
		Intent intent = new Intent(
				Events.NOTIFY_UI_RECEIVE_THE_USER_LIST_OF_LOCAL_PEOPLE);
		intent.putExtra("list", localUserList);
		intent.putExtra("more", isCompleted);
		sendBroadcast(intent);
	}

	private void notifyAventureUser(DateRecords record) {
		Intent intent = new Intent(Events.NOTIFY_UI_RECEIVE_AVENTURE_USER);
		intent.putExtra("user", record);
		sendBroadcast(intent);
	}

	private void requestMissionAward2(final MissionAwardHttpRqWrap wrap) {
		HttpDataAsynHelper.requestNewMissionAward(wrap,
				new HttpDataAsynHelper.Callback() {

					@Override
					public void onSuccess(Bundle data) {
					}

					@Override
					public void onSuccess(HttpResultWrap result) {
						GetMissionAwardResult resultW = (GetMissionAwardResult) result;
						onMissionAwardResult(resultW);
					}

					@Override
					public void onError(Exception error) {

						// The stack trace and then each cause in the chain are written into one
						// string for the user log.
						StringWriter sw = new StringWriter();
						PrintWriter pw = new PrintWriter(sw);
						error.printStackTrace(pw);
						Throwable t = error.getCause();
						while (t != null) {
							t.printStackTrace(pw);
							t = t.getCause();
						}
						pw.close();
						FileUtil.saveUserLog("任务领取的HTTP请求失败getNewMissionAward###"
								+ sw.toString());

					}
				});
	}

	/**
	 * 机构站内广播、系统通告的入口 添加@机构 自己这个消息
	 * 
	 * @param tweet
	 * @return -1 机构站内广播、系统通告 已存在tweets中，不插入 1 机构广播(机构置顶、系统置顶) 0 普通机构广播
	 */
	private int insertOrgTweet(Tweet tweet, boolean includeOrgAllUser) {
		// Returns 1 for every topmost tweet, 0 when a new non-top tweet is added, and -1 for null
		// or for a non-top tweet already in org_tweets (by Tweet.equals).
		if (tweet == null)
			return -1;

		if (!StringUtil.isNull(tweet.getTopmost())) {
			// A topmost tweet of type "0" fills the user top slot; any other type, or no type,
			// fills the system top slot.
			if (tweet.getTopmost().equals("1")) {
				if (!StringUtil.isNull(tweet.getType())) {
					if (tweet.getType().equals("0")) {
						if (org_userTopTweet != null) {
							// The displaced top tweet is demoted to topmost "0" and merged into
							// the list, unless the list already holds it.
							if (!org_tweets.contains(org_userTopTweet)) {
								org_userTopTweet.setTopmost("0");
								org_tweets.add(org_userTopTweet);
								// Sorted in a temporary Vector and copied back rather than
								// reassigned, so the shared static org_tweets keeps the same
								// Vector object.
								Vector<Tweet> tweets = new Vector<Tweet>();
								addAllTweets(tweets, org_tweets);
								sortTweetsById(tweets);
								org_tweets.clear();
								addAllTweets(org_tweets, tweets);

								// Only the most recently registered plaza callback is told the top
								// message changed.
								if (plazaCallBacks.size() > 0) {
									plazaCallBacks.get(plazaCallBacks.size() - 1)
											.onTopMessageChangeForOrg();
								}

								tweets.clear();
							}
							org_userTopTweet = null;
							org_userTopTweet = tweet;
						} else {
							org_userTopTweet = tweet;
						}
					} else {
						if (org_systemTopTweet != null) {
							if (!org_tweets.contains(org_systemTopTweet)) {
								org_systemTopTweet.setTopmost("0");
								org_tweets.add(org_systemTopTweet);
								Vector<Tweet> tweets = new Vector<Tweet>();
								addAllTweets(tweets, org_tweets);
								sortTweetsById(tweets);
								org_tweets.clear();
								addAllTweets(org_tweets, tweets);

								if (plazaCallBacks.size() > 0) {
									plazaCallBacks.get(plazaCallBacks.size() - 1)
											.onTopMessageChangeForOrg();
								}

								tweets.clear();
							}
							org_systemTopTweet = null;
							org_systemTopTweet = tweet;
						} else {
							org_systemTopTweet = tweet;
						}
					}
				} else {
					if (org_systemTopTweet != null) {
						if (!org_tweets.contains(org_systemTopTweet)) {
							org_systemTopTweet.setTopmost("0");
							org_tweets.add(org_systemTopTweet);
							Vector<Tweet> tweets = new Vector<Tweet>();
							addAllTweets(tweets, org_tweets);
							sortTweetsById(tweets);
							org_tweets.clear();
							addAllTweets(org_tweets, tweets);

							if (plazaCallBacks.size() > 0) {
								plazaCallBacks.get(plazaCallBacks.size() - 1)
										.onTopMessageChangeForOrg();
							}

							tweets.clear();
						}
						org_systemTopTweet = null;
						org_systemTopTweet = tweet;
					} else {
						org_systemTopTweet = tweet;
					}
				}
				return 1;

			} else {
				if (!org_tweets.contains(tweet)) {
					// 直播站内广播
					if (includeOrgAllUser) {
						org_tweets.add(tweet);
					} else {
						org_tweets.add(0, tweet);
					}
					return 0;
				}
			}
		} else {
			if (!org_tweets.contains(tweet)) {
				// 直播站内广播
				if (includeOrgAllUser) {
					org_tweets.add(tweet);
				} else {
					org_tweets.add(0, tweet);
				}
				return 0;
			}
		}

		return -1;
	}

	private void consumeGift(String giftId, String jid, LogisticsInfo logistics) {
		adapter.xmppConsumeGift(2 ,giftId, jid, logistics);
	}

	private void requestUpPayList(final UPPayInfo info) {
		HttpDataAsynHelper.requestUPPayList(info, new HttpDataAsynHelper.Callback() {
			@Override
			public void onSuccess(Bundle data) {
				UPPayInfo result = (UPPayInfo) data
						.getSerializable("result");
				Intent intent = new Intent(
						Events.NOTIFY_UI_UPPAY_UPLOAD_RECHARGE_INFO);
				intent.putExtra("uppinfo", result);
				sendBroadcast(intent);
			}

			@Override
			public void onSuccess(HttpResultWrap result) {
			}

			@Override
			public void onError(Exception error) {

			}
		});

	}

	private void getMyConsumptionRecords(boolean subscribe, String from, int page, int pageSize) {
		adapter.xmppGetMyConsumptionRecords(subscribe, from, page, pageSize);
	}

	private synchronized void requestRankList(RankData data, String chartsid,
			String freq, String type) {

		HttpDataAsynHelper.requestRankList(data, chartsid, freq, type,
				new HttpDataAsynHelper.Callback() {
					@Override
					public void onSuccess(Bundle data) {
						RankData result = (RankData) data
								.getSerializable("result");
						Intent intent = new Intent(
								Events.NOITFY_UI_RANK_LIST);
						intent.putExtra("list", result);
						sendBroadcast(intent);
					}

					@Override
					public void onSuccess(HttpResultWrap result) {
					}

					@Override
					public void onError(Exception error) {
					}
				});
	}

	private void handleMessageUploadResult(Message msg, String fileid) {
		Intent intent = new Intent();

		// A null fileid means the upload failed.
		if (fileid != null) {
			switch (msg.getType()) {
			case 1:
			case 3: {
				msg.setFileId(fileid);
				adapter.xmppSendMessage(msg);

				// The message is sent with its file id first, then chatBody, when present, becomes
				// the body before the record is saved.
				if (!TextUtils.isEmpty(msg.chatBody)) {
					msg.setBody(msg.chatBody);
				}
				// 录音、图片、文件上传完成刷新数据库
				App.dbUtil.saveDateRecordMessage(msg);

				intent.setAction(Events.NOTIFY_UI_ATTACHMENT_UPLOAD_SUCCESS);
				intent.putExtra("path", msg.getFilePath());
				intent.putExtra("fileid", fileid);
				break;
			}
			case 39:
			case 40: {
				msg.setFileId(fileid);
				adapter.xmppSendChatbarMsg(msg);
				break;
			}
			case 36:{
				// The file id gets an image-size query appended, e.g. "abc" becomes
				// "abc?imageView2/2/w/250/h/250", and the plain id is passed as well.
				onHttpGetUploadPicEvent(true, fileid + "?imageView2/2/w/250/h/250", fileid, msg.getFilePath());
				break;
			}
			case 38:{

				intent = new Intent(
						Events.NOTIFY_UI_UPLOAD_SHOW_AUDIO_RESULT);
				intent.putExtra("msg", msg);
				intent.putExtra("file_id", fileid);
				sendBroadcast(intent);
				break;
			}
			case 37:{
				intent = new Intent(
						Events.NOTIFY_UI_UPLOAD_SHOW_PHOTO_MSG_RESULT);
				intent.putExtra("msg", msg);
				intent.putExtra("file_id", fileid);
				sendBroadcast(intent);
				break;
			}
			}

		} else {
			switch (msg.getType()) {
			case 1:
			case 3: {

				intent.setAction(Events.NOTIFY_UI_ATTACHMENT_UPLOAD_FAIL);
				intent.putExtra("path", msg.getFilePath());

				// The failed message is marked by its message id.
				onSendMessageFailedEvents(msg.getMsgId());
				break;
			}
			case 36:{
				onHttpGetUploadPicEvent(true, null, null, null);
				break;
			}
			case 38:{

				intent = new Intent(
						Events.NOTIFY_UI_UPLOAD_SHOW_AUDIO_RESULT);
				intent.putExtra("msg", msg);
				intent.putExtra("file_id", fileid);
				sendBroadcast(intent);
				break;
			}
			case 37:{
				intent = new Intent(
						Events.NOTIFY_UI_UPLOAD_SHOW_PHOTO_MSG_RESULT);
				intent.putExtra("msg", msg);
				intent.putExtra("file_id", fileid);
				sendBroadcast(intent);
				break;
			}
			}

		}
		sendBroadcast(intent);
	}

	/**
	 * Synchronized, so it never runs at the same time as requestRankList or another call to
	 * itself.
	 */
	private synchronized void handleServerInfo(ServerInfo info, int flags) {
		// Cleared first so that every return path below leaves the request finished.
		gettingServerInfo = false;
		Intent intent = new Intent(
				Events.NOTIFY_UI_GET_CHECK_VERSION_UPDATE_RESULT);
		if (info != null) {
			App.serverInfo = info;
			SplashVersionEvent event = new SplashVersionEvent();
			VersionConfig.GAME_API = info.getGameUrl();
			event.splashUrl = info.getSplashUrl();
			event.splashVersion = info.getSplashVersion();

			EventBus.getDefault().post(event);

			// 小蜜蜂或是使用教程上传新版本
			String blogVersion = info.getNewBlog();
			String guideVersion = info.getNewGuide();
			// Saving the new version means each blog or guide version raises its alert only once.
			if (!TextUtils.isEmpty(blogVersion)&& !AccountManager.getNewBlogVersion().equals(blogVersion)) {
				App.isOfficerBlogAlert = true;
				App.isPlayMeachAlert = true;
				//将当前的小蜜蜂版本号存入
				AccountManager.saveNewBlogVersion(blogVersion);
			}
			if (!TextUtils.isEmpty(guideVersion)
					&& !AccountManager.getNewGuideVersion().equals(
							guideVersion)) {
				App.isUseGuideAlert = true;
				App.isPlayMeachAlert = true;
				//将当前的使用教程版本号存入
				AccountManager.saveNewGuideVersion(guideVersion);
			}

			// When no manual update check is running, only the first distributor result is
			// applied; later results stop here before the config is saved or a reconnect starts.
			if (!checkingUpdate) {
				if (distributorInfoReceived) {
					FileUtil.saveUserLog("---handleGetDistributorInfoEvent--00-"+"已经获取分发器被return了--");
					return;
				}
			}

			App.mConfigure.setServerInfo(info);
			App.dbUtil.saveLocalConfigure(App.mConfigure);

			// A manual check always gets a result broadcast: 1 when a newer version exists, 0 when
			// none does, -1 when info is null; the flag is cleared each time.
			if (info.getLatestVer().length() > 0) {
				// show update alert
				if (checkingUpdate) {
					checkingUpdate = false;
					intent.putExtra("result", 1);
					sendBroadcast(intent);
					FileUtil.saveUserLog("---handleGetDistributorInfoEvent--11检测更新-"+"被return了--");
					return;
				} else {
					App.isNewVersionAlert = true;
					App.isSecondVersionAlert = true;
				}

			} else {
				try {
					// No newer version exists, so a previously downloaded update package is
					// removed; failures are ignored.
					FileUtil.delete_file(new File(App.UPDATE_APK_PATH));
				} catch (Exception e) {
				}

				if (checkingUpdate) {
					checkingUpdate = false;
					intent.putExtra("result", 0);
					sendBroadcast(intent);
					FileUtil.saveUserLog("---handleGetDistributorInfoEvent--22检测更新-"+"被return了--");
					return;

				}
				
			}

			// Forced update stops before distributorInfoReceived is set and before auto-login.
			if (info.isForceUpdate()) {
				FileUtil.saveUserLog("---handleGetDistributorInfoEvent--33强制更新-"+"被return了--");
				return;
			}

			// Set before reconnecting so a later result cannot start a second login.
			distributorInfoReceived = true;

			// Auto-login runs only when the user did not log off last time and a username is
			// stored.
			if (!App.isUserLogoff) {
				// 自动登录
				if (App.myAccount.getUsername() != null) {
					FileUtil.saveUserLog("---handleGetDistributorInfoEvent--44开始连接--");
					reconnect(true, App.myAccount.getUsername(),
							App.myAccount.getPassword(), "handleGetDistributorInfoEvent", false);
				}
			} else {
				FileUtil.saveUserLog("---handleGetDistributorInfoEvent--55用户上一次是注销退出--");
				return;
			}
		} else {
			if (checkingUpdate) {
				checkingUpdate = false;
				intent.putExtra("result", -1);
				sendBroadcast(intent);
				FileUtil.saveUserLog("---handleGetDistributorInfoEvent--66info为null，检测更新return--");
				return;
			} else {
				distributorInfoReceived = true;
				// Without a fresh result, the server addresses from the saved local configuration
				// are pushed into the adapter instead.
				ServerInfo serverInfo = App.serverInfo = App.mConfigure
						.getServerInfo();
				
				adapter.setIMServerIP(serverInfo.getIMServerIP());
				adapter.setIMSocketPort(App.serverInfo.getIMSocketPort());
				adapter.setServerName(App.serverInfo.getServerName());
				adapter.setMediaServerIp(App.serverInfo.getMediaServerIp());
				adapter.setMediaServerPort(App.serverInfo.getMediaServerPort());
				adapter.setHttpPort(App.serverInfo.getHttpPort());
				adapter.newMediaServerIp = App.serverInfo.newMediaServerIp;

				if (!App.isUserLogoff) {
					
					// 自动登录
					if (App.myAccount.getUsername() != null) {
						FileUtil.saveUserLog("---handleGetDistributorInfoEvent--77info为null，开始连接--");
						reconnect(true, App.myAccount.getUsername(),
								App.myAccount.getPassword(), "handleGetDistributorInfoEvent", false);
					}
				} else {
					FileUtil.saveUserLog("---handleGetDistributorInfoEvent--88info为null，上一次是注销退出--");
					return;
				}
			}
		}
	}

	private void requestHydrangeaBall(Ball b) {
		adapter.xmppRequestResponseHydrangeaBall(b);
	}
	
	private void requestFireApprentice(Intent intent) {
		String data = intent.getStringExtra("jid");
		boolean data1 = intent.getBooleanExtra("graduated", false);
		adapter.xmppRequestFireApprentice(data, data1);
	}

	private void handleIconUploadResult(boolean getLocal,
			String sFileId, String lFileId, String filePath) {

		Intent intent = new Intent();
		if (getLocal) {
			if (sFileId == null) {
				intent.setAction(Events.NOTIFY_UI_UPLOAD_ICON_FAIL);
			} else {
				
				// The gold award request is kept in goldAwardRequest only while the account has no
				// token.
				GoldAwardHttpRqWrap wrap = buildGoldAwardRequest("10002");
				if(StringUtil.isEmpty((App.myAccount.getToken()))){
					goldAwardRequest = wrap;
				}
				
				intent.setAction(Events.NOTIFY_UI_UPLOAD_ICON_SUCCESS);
				intent.putExtra("sFileid", sFileId);
				intent.putExtra("lFileid", lFileId);
				intent.putExtra("path", filePath);
			}
		} else {
			// In this branch filePath carries the file id put into the success broadcast.
			if (filePath == null) {
				intent.setAction(Events.NOTIFY_UI_ATTACHMENT_UPLOAD_FAIL);
			} else {
				intent.setAction(Events.NOTIFY_UI_ATTACHMENT_UPLOAD_SUCCESS);
				intent.putExtra("fileid", filePath);
			}
		}
		sendBroadcast(intent);
	}

	private void notifyVerificationResult(int result, Bitmap bitmap) {
		Intent intent = new Intent(Events.NOTIFY_UI_GET_VERIFICATION_RESULT);
		intent.putExtra("result", result);
		intent.putExtra("bit", bitmap);
		sendBroadcast(intent);
	}

	private boolean pingThreadStarted;

	private boolean stateFlag;

	private boolean connectFailed;

	private String cachedInfo;

	private String recommendOrgVersion;

	private int reconnectAttempts;
	Handler delayHandler;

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
			
			if(com.elvavan.cnmeach.common.util.image.ActivityManager.getActivityManager().getCurrentActivity() != null){
				Intent intent = new Intent(com.elvavan.cnmeach.common.util.image.ActivityManager.getActivityManager().getCurrentActivity(), GetAccountActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				com.elvavan.cnmeach.common.util.image.ActivityManager.getActivityManager().getCurrentActivity().startActivity(intent);
				com.elvavan.cnmeach.common.util.image.ActivityManager.getActivityManager().getCurrentActivity().myNoTranstionFinish();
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

	/**
	 * Dispatches an incoming message by its numeric type. Most branches only set the intent action
	 * and fall through to the single broadcast at the end. Branches that return early skip that
	 * broadcast, and branches that set no action still reach it with an action-less intent.
	 */
	private void handleReceivedMessage(Message msg1) {
		Intent intent = new Intent();
		String fromUserName = msg1.getFrom();
		msg1.setMsgState(3);
		// Reduces a full XMPP address to its bare form by dropping the resource, e.g.
		// "bob@host/phone" becomes "bob@host". fromUserName is the key used for dating-record
		// lookups and notifications below.
		if (fromUserName.indexOf("/") != -1) {
			fromUserName = fromUserName.substring(0, fromUserName.indexOf("/"));
		}
		if (msg1.getType() == 6) {
			boolean isExsit = App.dbUtil.isSystemMessageExsitById(msg1
					.getMsgId());
			if (!isExsit) {
				DialogParam dialog = new DialogParam();
				// The time-left value is passed to the dialog as the string "5000".
				chatGiftCount = 5000;
				dialog.setTimeLeft(chatGiftCount + "");
				dialog.setmSystemNotice(msg1.getBody());
				dialog.setDialogStyle(8);
				showDialog3(dialog);
				App.dbUtil.saveSystemMsg(msg1);
				intent.setAction(Events.NOTIFY_UI_RECEIVE_SYSTEM_MESSAGE);
				ChatHistoryManager.getChatHistoryManager()
						.insertNewChatHistory(msg1, 3);

				final String quitGroup = msg1.getQuitGroup();
				// A non-empty quitGroup means the group was left or removed. An empty group id
				// becomes null in the event and in the deletes that follow.
				if (!TextUtils.isEmpty(quitGroup)) {
					// 收到移出或退出群组的消息时，从群组列表和群组聊天记录中删除该群
					EventType.RemoveGroupEvent event = new EventType.RemoveGroupEvent();
					event.groupId = ((!TextUtils.isEmpty(msg1.getGroupId())) ? msg1
							.getGroupId() : null);
					event.type = quitGroup;
					EventBus.getDefault().post(event);
					App.dbUtil.deleteGroupChatHistoryByGroupId(event.groupId);
					DateRecords dateRecord = new DateRecords(event.groupId);
					App.dbUtil.deleteChatHistoryItem(dateRecord, false);
					EventBus.getDefault().post(
							new ALXmppEvent(ALXmppEventType.XMPP_REORDER_CHAT_HISTORY));

					// The preference key is username + groupId + suffix. A null groupId is
					// concatenated as the text "null".
					PreferenceUtils.removeKey(App.myAccount.getUsername()
							+ event.groupId
							+ MyConstants.SAVE_GROUP_CHAT_MSG_SETTING_STATE);
				}
			}
		}

		else if (msg1.getType() == 10
				|| msg1.getType() == 30
				|| msg1.getType() == 31
				|| msg1.getType() == 32) {
			intent.setAction(Events.NOTIFY_UI_RECEIVE_LEAVE_MESSAGE);
			msg1.isOfflineMessage();
			msg1.setJid(fromUserName);
			int count = App.myActivities.size();
			// Counts as inside ChatMain only when the topmost tracked activity is named "ChatMain"
			// and the ChatMain instance exists. Checking count first avoids indexing an empty
			// list.
			boolean inChatMain = count > 0
					&& App.myActivities.get(count - 1).name.equals("ChatMain")
					&& ChatMain.instance != null;
			String jid;
			Message dialogMessage;
			DateRecords record;
			boolean showGiftInChat;
			boolean saveAsRecord;
			boolean handled;
			boolean toChatMain;
			if (msg1.getGifts() != null) {
				sendBroadcast(new Intent(Events.ACTION_REQUEST_GET_USER_INFOMATION));
				Gifts gifts = msg1.getGifts();
				// The saved gift is fetched before saveMyGift writes the incoming one. The
				// confirmation dialog is built only when this lookup finds a gift.
				Gifts savedGift = App.dbUtil.loadCurGiftById(gifts.getId());
				App.dbUtil.saveMyGift(msg1.getGifts());
				msg1.getGifts().setNick(msg1.getFromNick());
				jid = msg1.getGifts().getJid();
				if (jid != null && jid.indexOf("/") != -1) {
					jid = jid.substring(0, jid.indexOf("/"));
				}
				if (savedGift != null) {
					dialogMessage = new Message();
					dialogMessage.copyFrom(msg1);
					dialogMessage.setBody(msg1.getFromNick() + getString(2131627924)
							+ savedGift.getName());
					dialogMessage.setGifts(savedGift);
					dialogMessage.setFrom(jid);
				} else {
					dialogMessage = null;
				}
				if (!TextUtils.isEmpty(jid)) {
					msg1.setFrom(jid);
				}
				ChatHistoryManager.getChatHistoryManager().insertNewChatHistory(
						msg1, 0);
				App.setDatingTaskUnreadMsg(msg1.getFrom(), true);
				// A sender with a dating record gets the gift rewritten as a type-14 "leave"
				// record in the conversation. The gift dialog is suppressed when the chat with
				// that sender is the one on screen; there the gift is handed straight to the chat
				// instead.
				if (App.getDatingRecordFromTaskList(jid) != null) {
					Logger.e("....88888888.......>>>.");
					msg1.realType = "leave";
					msg1.setType(14);
					msg1.setJid(jid);
					msg1.setTo(App.myVcard.getJid());
					msg1.setToNick(App.myVcard.getNick());
					msg1.setFrom(jid);
					msg1.setFromNick(msg1.getGifts().getNick());
					msg1.setDate(msg1.getTime());
					msg1.setDisplayed(false);
					App.dbUtil.saveDateRecordMessage(msg1);
					App.reorderDatingTaskByLastMsg(
							App.getDatingRecordFromTaskList(jid), msg1);
					ChatHistoryManager.getChatHistoryManager().postChatHistoryEvent();
					Gifts likeGift = msg1.getGifts();
					likeGift.setMsgId(msg1.getMsgId());
					App.dbUtil.saveMyLikeGift(likeGift);
					record = App.getDatingRecordFromTaskList(jid);
					if (inChatMain && ChatMain.instance != null
							&& ChatMain.instance.user != null
							&& ChatMain.instance.user.getJid().equals(jid)) {
						showGiftInChat = true;
						dialogMessage = null;
					} else {
						showGiftInChat = false;
					}
					// Gift messages from senders with a dating record are stored as date-record
					// messages above. Clearing saveAsRecord keeps them out of the message-record
					// table as well.
					saveAsRecord = false;
					toChatMain = true;
				} else {
					record = null;
					showGiftInChat = false;
					saveAsRecord = true;
					toChatMain = false;
				}
				// After processing, from is reset to the gift's jid as sent, including any
				// resource part, rather than the stripped jid set earlier.
				msg1.setFrom(msg1.getGifts().getJid());
				handled = true;
			} else {
				handled = false;
				record = null;
				jid = null;
				showGiftInChat = false;
				dialogMessage = null;
				saveAsRecord = true;
				toChatMain = false;
			}
			// A praise overrides what the gift block decided. It replaces jid and dialogMessage
			// and forces handled and toChatMain to true and saveAsRecord to false, so a message
			// carrying both a gift and a praise gets the praise dialog and is never saved as a
			// message record.
			Praise praise = msg1.getPraise();
			if (praise != null) {
				String praiseJid = praise.getJid();
				jid = praiseJid != null && praiseJid.indexOf("/") != -1 ? praiseJid
						.substring(0, praiseJid.indexOf("/")) : praiseJid;
				String name = msg1.getPraise().getName();
				if (StringUtil.isEmpty(name)) {
					name = App.femalePraise.get(msg1.getPraise().getId());
					if (name == null) {
						name = App.malePraise.get(msg1.getPraise().getId());
					}
				}
				dialogMessage = new Message();
				dialogMessage.copyFrom(msg1);
				dialogMessage.setBody(msg1.getFromNick() + getString(2131627870) + name);
				dialogMessage.setPraise(praise);
				dialogMessage.setFrom(jid);
				String praiseText = msg1.getFromNick() + getString(2131627870) + name;
				if (!TextUtils.isEmpty(jid)) {
					msg1.setFrom(jid);
				}
				String praiseFrom = "";
				if (App.getDatingRecordFromTaskList(msg1.getPraise().getJid()) != null) {
					Logger.e("....999999999......>>>.");
					record = App.getDatingRecordFromTaskList(jid);
					msg1.realType = "leave";
					msg1.setType(13);
					int indexOf = praise.getJid().indexOf("/");
					if (indexOf != -1) {
						praiseFrom = praise.getJid().substring(0, indexOf);
					}
					msg1.setJid(praiseFrom);
					msg1.setTo(App.myVcard.getJid());
					msg1.setToNick(App.myVcard.getNick());
					msg1.setFrom(praiseFrom);
					msg1.setFromNick(praise.getNick());
					// Praise records are dated with the local receive time, unlike gift records,
					// which take the message time.
					msg1.setDate(new Date(System.currentTimeMillis()));
					msg1.setDisplayed(false);
					App.dbUtil.saveDateRecordMessage(msg1);
					praise.setMsgId(msg1.getMsgId());
					App.dbUtil.saveMyLikeEvaluate(praise);
					if (inChatMain && ChatMain.instance != null
							&& ChatMain.instance.user != null
							&& ChatMain.instance.user.getJid().equals(jid)) {
						dialogMessage = null;
					}
					ChatHistoryManager.getChatHistoryManager().insertNewChatHistory(
							msg1, 0);
				} else {
					Logger.e("....101010101010.......>>>.");
					msg1.realType = "leave";
					msg1.setType(13);
					int indexOf = praise.getJid().indexOf("/");
					if (indexOf != -1) {
						praiseFrom = praise.getJid().substring(0, indexOf);
					}
					msg1.setJid(praiseFrom);
					msg1.setTo(App.myVcard.getJid());
					msg1.setToNick(App.myVcard.getNick());
					msg1.setFrom(praiseFrom);
					msg1.setFromNick(praise.getNick());
					msg1.setDate(new Date(System.currentTimeMillis()));
					msg1.setDisplayed(false);
					App.dbUtil.saveDateRecordMessage(msg1);
					praise.setMsgId(msg1.getMsgId());
					App.dbUtil.saveMyLikeEvaluate(praise);
					App.dbUtil.setDateRecordMsgStatus(msg1.getFrom(), true);
					ChatHistoryManager.getChatHistoryManager().insertNewChatHistory(
							msg1, 0);
					App.setDatingTaskUnreadMsg(msg1.getFrom(), true);
					App.reorderDatingTaskByLastMsg(
							App.getDatingRecordFromTaskList(jid), msg1);
				}
				msg1.setFrom(praise.getJid());
				handled = true;
				toChatMain = true;
				saveAsRecord = false;
			}
			// Only the gift path with the sender's chat open sets showGiftInChat. Every other gift
			// is announced through the NOTIFY_UI_USER_GIVE_GIFTS broadcast.
			if (showGiftInChat) {
				Gifts gifts = msg1.getGifts();
				gifts.setMsgId(msg1.getMsgId());
				handleGetUserGiveGiftsEvent(gifts);
			} else if (msg1.getGifts() != null) {
				Intent giftIntent = new Intent(Events.NOTIFY_UI_USER_GIVE_GIFTS);
				giftIntent.putExtra("gift", msg1.getGifts());
				sendBroadcast(giftIntent);
			}
			if (dialogMessage != null) {
				DialogParam dialog = new DialogParam();
				dialog.setMessage(dialogMessage);
				dialog.setDialogStyle(11);
				dialog.setDateRecord(record);
				dialog.setToChatMain(toChatMain);
				// The dialog is shown when stranger blocking is off. When blocking is on, it is
				// shown only if the sender's jid is in the favorites-for-me list.
				if (!App.sysSettings.isInBlockStranger()
						|| App.sysSettings.isInBlockStranger()
						&& App.dbUtil.getFavoriteForMyByJid(jid) != null) {
					showDialog3(dialog);
					int unreadCount = App.dbUtil.getUnreadMessageCountByJid(jid);
					// Ten or more unread messages from this sender trigger a second, style-9
					// summary dialog. removeCallbacks runs before postDelayed so only one summary
					// is ever pending, and each new arrival restarts the 2000 ms wait.
					if (unreadCount > 9) {
						// many unread messages: show a summary dialog shortly afterwards
						dialog.setNewMessageBody(getString(2131624197,
								Integer.valueOf(unreadCount)));
						dialog.setDialogStyle(9);
						pendingDialog = dialog;
						handler.removeCallbacks(pendingDialogTask);
						handler.postDelayed(pendingDialogTask, 2000L);
					}
				}
			}
			// Saving here is skipped for gift or praise messages (saveAsRecord false) and for
			// message ids already stored. For type 30 the message takes the id of the record
			// already stored for the same sender, so repeat messages from one sender reuse one id.
			if (saveAsRecord && !App.dbUtil.isMessageRecordExsitById(msg1.getMsgId())) {
				if (msg1.getType() == 30) {
					String recordId = App.dbUtil.loadMessageRecordIdByFrom(msg1.getFrom());
					if (recordId != null) {
						msg1.setMsgId(recordId);
					}
				}
				App.dbUtil.saveMessageRecord(msg1);
				DialogParam dialog = new DialogParam();
				if (praise != null) {
					App.setDatingTaskUnreadMsg("praise", true);
				}
				if (!handled) {
					// Type 10 sends its own NEW_MESSAGE broadcast and returns, so the closing
					// broadcast does not fire a second time. A system notification is posted only
					// when the sender has a dating record and the open chat is not with that
					// sender.
					if (msg1.getType() == 10) {
						dialog.setMessage(msg1);
						dialog.setDialogStyle(9);
						intent.setAction(Events.NOTIFY_UI_RECEIVE_NEW_MESSAGE);
						intent.putExtra("msg", msg1);
						this.sendBroadcast(intent);
						ChatHistoryManager.getChatHistoryManager().insertNewChatHistory(
								msg1, 0);
						App.setDatingTaskUnreadMsg(msg1.getFrom(), true);
						String from = msg1.getFrom();
						if (from != null && from.indexOf("/") != -1) {
							from = from.substring(0, from.indexOf("/"));
						}
						DateRecords fromRecord = App.getDatingRecordFromTaskList(from);
						if (fromRecord != null) {
							dialog.setDateRecord(fromRecord);
							if (!inChatMain || ChatMain.instance == null
									|| ChatMain.instance.user == null
									|| !ChatMain.instance.user.getJid().equals(from)) {
								notifyNewMessage(from, msg1.getBody());
							}
						}
						return;
					}
					if (msg1.getType() == 31) {
						dialog.setMessage(msg1);
						dialog.setDialogStyle(25);
						showDialog3(dialog);
						ChatHistoryManager.getChatHistoryManager().insertNewChatHistory(
								msg1, 7);
					} else if (msg1.getType() == 32) {
						if (!com.elvavan.cnmeach.common.util.image.ActivityManager
								.getActivityManager()
								.isActivityOnTop(SecretaryActivity.class.getSimpleName())) {
							dialog.setMessage(msg1);
							dialog.setDialogStyle(21);
							showDialog3(dialog);
						}
						intent.setAction(Events.NOTIFY_UI_RECEIVE_SECRETARY_NEW_MESSAGE);
						intent.putExtra("msg", msg1);
						this.sendBroadcast(intent);
						ChatHistoryManager.getChatHistoryManager().insertNewChatHistory(
								msg1, 8);
					} else {
						ChatHistoryManager.getChatHistoryManager().insertNewChatHistory(
								msg1, 6);
					}
				}
			}
		} else if (msg1.getType() == 11) {
			User user = msg1.getUser();
			if (user != null) {
				// A deleteType of -1 means this user newly favorited me. The favorite is recorded
				// once per jid, and the fan count is bumped.
				if (user.getDeleteType() == -1) {
					if (msg1.getJid() != null
							&& App.dbUtil.getFavotiteMessageByJid(msg1.getJid()) == null) {
						App.dbUtil.saveFavotiteMessage(msg1);
						App.dbUtil.insertFansSum(msg1.getFansNumber());
						intent.setAction(Events.NOTIFY_UI_RECEIVE_FAVOTITE_MESSAGE);
						if ("true".equals(user.getIsfriend())) {
							App.dbUtil.deleteFavoriteListById(user.getJid());
							App.dbUtil.insertFavoriteUser(user);

							// The favorites version is persisted only when the new fan is also a
							// friend.
							App.FAVORITE_FORMY_VERSION = msg1.friendsVer;
							App.settings
									.edit()
									.putString("FAVORITE_FORMY_VERSION",
											App.FAVORITE_FORMY_VERSION).commit();
						}
						// collectingnum is kept as a string. A value that fails to parse leaves
						// the count unchanged instead of aborting the rest of this branch, e.g.
						// "12" becomes "13".
						try {
							int parseInt = Integer.parseInt(App.myVcard
									.getCollectingnum());
							App.myVcard.setCollectingnum("" + (parseInt + 1));
							AccountManager.saveMyVcard(App.myVcard);
						} catch (Exception e) {
							e.printStackTrace();
						}

						if (msg1.getJid() != null) {
							// Removing before adding keeps a single entry for the jid in
							// newFansJid.
							App.newFansJid.remove(msg1.getJid());
							App.newFansJid.add(msg1.getJid());
						}
					}

				} else {
					if (user.getDeleteType() == 0) { // 自己取消收藏
						intent.setAction(Events.NOTIFY_UI_GET_DELETE_FAVORITE_RESULT);
						App.dbUtil.insertFansSum(msg1.getFansNumber());

						App.dbUtil.deleteFavoriteListById(user.getJid());
						App.dbUtil.deleteFavotiteHistoryById(user.getJid());

						App.FAVORITE_FORMY_VERSION = msg1.friendsVer;
						App.settings
								.edit()
								.putString("FAVORITE_FORMY_VERSION",
										App.FAVORITE_FORMY_VERSION).commit();
					} else { // 别人取消收藏你
						intent.setAction(Events.NOTIFY_UI_THE_DELETE_TO_ME_FAVORITE_SUCCESS);
						App.dbUtil.insertFansSum(msg1.getFansNumber());

						App.dbUtil.deleteFavoriteListById(user.getJid());
						App.dbUtil.deleteFavotiteHistoryById(user.getJid());

						if (user.getJid() != null) {
							App.newFansJid.remove(user.getJid());
						}
					}
					intent.putExtra("code", 0);
					intent.putExtra("jid", user.getJid());
				}
				EventBus.getDefault().post(new ALXmppEvent(ALXmppEventType.XMPP_REORDER_CHAT_HISTORY));
				StringUtil.isEmpty(user.getIsfriend());
			}
		} else if (msg1.getType() == 7) {
			// A non-zero code is a failure whose message comes from the card status. A zero code
			// with a non-zero card status is still a failure, reported with a fixed error string.
			if (msg1.getCode() != 0) {
				intent.setAction(Events.NOTIFY_UI_RECHARGE_FAIL);
				intent.putExtra("error", errorMessageOf(msg1.getCardStatus()));
			} else {
				if (msg1.getCardStatus() == 0) {
					intent.setAction(Events.NOTIFY_UI_RECHARGE_SUCCESS);
				} else {
					intent.setAction(Events.NOTIFY_UI_RECHARGE_FAIL);
					intent.putExtra("error", getString(2131627709));
				}
			}
		} else if (msg1.getType() == 15) {
			Activities activities = new Activities();
			activities.setTitle(msg1.getTitle());
			activities.setUri(msg1.getFIleId());
			activities.setJid(StringUtils.getindexJid(App.myVcard.getJid()));
			Date date = new Date(System.currentTimeMillis());
			activities.setDate(date);
			activities.setState(0);
			activities.setMessageId(msg1.getMsgId());
			boolean loadActivityInfoByMsgId = App.dbUtil
					.loadActivityInfoByMsgId(msg1.getMsgId());
			// Activity info is stored only once per message id. The activity message and the
			// chat-history entry are written on every delivery.
			if (!loadActivityInfoByMsgId) {
				App.dbUtil.saveMyActivityInfo(activities);
				intent.setAction(Events.NOTIFY_UI_GET_MY_ACTIVITY_RESULT);
				intent.putExtra("activities", activities);
			}
			App.dbUtil.saveActivityMsg(msg1);
			ChatHistoryManager.getChatHistoryManager().insertNewChatHistory(
					msg1, 12);
		} else if (msg1.getType() == 48) {
			App.dbUtil.saveReadingMsg(msg1);
			ChatHistoryManager.getChatHistoryManager().insertNewChatHistory(
					msg1, 13);
		} else if (msg1.getType() == 54) {
			ACache tempCache = ACache.get(App.ctx);
			tempCache.put(App.myAccount.getUsername()
					+ MyConstants.NEW_VISIT_MSG_NEW_COUNT_NUM, "1");
			ChatHistoryManager.getChatHistoryManager().insertNewChatHistory(
					msg1, 15);
		} else if (msg1.getType() == 52) {
			intent.setAction(Events.NOTIFY_UI_RECEIVE_NEW_MESSAGE);
			msg1.setSubject(msg1.getSubject());
			msg1.setBody(msg1.getBody());
			msg1.setFileId(msg1.getFromAvatar());
			msg1.setFromAvatar(msg1.getFromAvatar());
			msg1.setFromNick(msg1.getFromNick());
			msg1.setJid(fromUserName);
			msg1.setInviteapprence_state("0");
			App.dbUtil.saveDateRecordMessage(msg1);
			ChatHistoryManager.getChatHistoryManager().insertNewChatHistory(
					msg1, 0);
		} else if (msg1.getType() == 55) {
			intent.setAction(Events.NOTIFY_UI_RECEIVE_NEW_MESSAGE);
			msg1.setSubject(msg1.getSubject());
			msg1.setBody(msg1.getBody());
			msg1.setFileId(msg1.getFromAvatar());
			msg1.setFromAvatar(msg1.getFromAvatar());
			msg1.setFromNick(msg1.getFromNick());
			msg1.setJid(fromUserName);
			msg1.setBaishirequest_state("0");
			App.dbUtil.saveDateRecordMessage(msg1);
			ChatHistoryManager.getChatHistoryManager().insertNewChatHistory(
					msg1, 0);
		} else if (msg1.getType() == 53) {
			intent.setAction(Events.NOTIFY_UI_RECEIVE_NEW_MESSAGE);
			msg1.setSubject(msg1.getSubject());
			msg1.setBody(msg1.getBody());
			msg1.setFileId(msg1.getFromAvatar());
			msg1.setFromNick(msg1.getFromNick());
			msg1.setJid(fromUserName);
			msg1.setGivecoins_state("1");
			App.dbUtil.saveDateRecordMessage(msg1);
			ChatHistoryManager.getChatHistoryManager().insertNewChatHistory(
					msg1, 0);
		} else if (msg1.getType() == 51) {
			DialogParam dialog = new DialogParam();
			chatGiftCount = 5000;
			dialog.setTimeLeft(chatGiftCount + "");
			dialog.setNewMessageBody(msg1.getBody());
			dialog.setDialogStyle(27);
			showDialog3(dialog);
			App.dbUtil.savePetMsg(msg1);
			ChatHistoryManager.getChatHistoryManager().insertNewChatHistory(
					msg1, 14);
		} else if (msg1.getType() == 56) {
			App.dbUtil.saveYuebaMsg(msg1);
			ChatHistoryManager.getChatHistoryManager().insertNewChatHistory(
					msg1, 16);
		} else if (msg1.getType() == 16) {
			boolean isExito = App.dbUtil.isMessageRecordExsitById(msg1
					.getMsgId());
			if (!isExito) {
				DialogParam dialog = new DialogParam();
				dialog.setDialogStyle(23);
				showDialog3(dialog);
			}
		} else if (msg1.getType() == 18) {
			intent.setAction(Events.NOTIFY_UI_RECEIVE_HYDRANGEA_BALL);
			// The ball's time is stamped with the local receive time, replacing whatever time it
			// arrived with.
			App.ball = msg1.getBall();
			App.ball.setTime(new Date());
		} else if (msg1.getType() == 20) {
			intent.setAction(Events.NOTIFY_UI_RECEIVE_HYDRANGEA_BALL_MSG);
			Ball ball = msg1.getBall();
			// The stored ball time is updated only when the incoming ball carries a time.
			if(ball.getTime() != null){
				long millisecond = ball.getTime().getTime();
				App.dbUtil.updateMyBallTimeByid(ball.getBallid(),ball.getJid(),millisecond);
			}
			ball.setIsDisplay(false);
			App.dbUtil.saveMyBallHistory(ball);
		} else if (msg1.getType() == 19) {
			intent.setAction(Events.NOTIFY_UI_HYDRANGEA_BALL_IS_PICK_UP_MSG);
			Ball ball = msg1.getBall();
			ball.setIsDisplay(false);
			App.dbUtil.saveMyBall(ball);
			Ball myBall = new Ball();
			myBall.copyFrom(ball.getMyBall());
			// The two history entries get the original message id plus "1" and "2" so they don't
			// collide with it or each other, e.g. "m42" gives "m421" and "m422".
			myBall.setMsgId(ball.getMsgId() + "1");
			myBall.setJid(ball.getJid());
			myBall.setFromJid(App.myVcard.getJid());
			myBall.setFromNick(App.myVcard.getNick());
			myBall.setFromAvatar(App.myVcard.getAvatar());
			myBall.setGiftUrl("");
			myBall.setGold("");
			myBall.setBody(myBall.getText());
			myBall.setIsDisplay(true);
			myBall.setIsThrowOut(true);
			
			Ball myBall2 = new Ball();
			myBall2.copyFrom(ball);
			myBall2.setMsgId(ball.getMsgId() + "2");
			myBall2.setGiftName(ball.getMyBall().getGiftName());
			myBall2.setGiftUrl(ball.getMyBall().getGiftUrl());
			myBall2.setGold(ball.getMyBall().getGold());
			myBall2.setYuanbao(ball.getMyBall().getYuanbao());
			myBall2.setIsDisplay(false);
			myBall2.setIsThrowOut(true);
			App.dbUtil.saveMyBallHistory(myBall);
			App.dbUtil.saveMyBallHistory(myBall2);
			
			// From and the gift fields are set on the ball before handleNewMessage runs, so it
			// sees the picked-up ball with this message's id. The closing broadcast still follows.
			msg1.setFrom(ball.getJid());
			ball.setIsThrowOut(true);
			ball.setGiftName(ball.getMyBall().getGiftName());
			ball.setGiftUrl(ball.getMyBall().getGiftUrl());
			ball.setGold(ball.getMyBall().getGold());
			ball.setYuanbao(ball.getMyBall().getYuanbao());
			ball.setMsgId(msg1.getMsgId());
			handleNewMessage(msg1);
		} else if (msg1.getType() == 27) {
			intent.setAction(Events.NOTIFY_UI_RECEIVE_LEAVE_MESSAGE);
			intent.putExtra("isInviteMessage", true);
			msg1.setSubject(msg1.getSubject());
			msg1.setJid(msg1.getJid());
			msg1.setFrom(msg1.getJid());
			msg1.setFromNick(msg1.getFromNick());
			msg1.setFromAvatar(msg1.getFromAvatar());
			msg1.setFileId(msg1.getFIleId());
			msg1.setIntimateid(msg1.getIntimateid());
			msg1.setType(msg1.getType());
			// Saving and the style-12 dialog happen only for a message id not yet in the message
			// records.
			if (!App.dbUtil.isMessageRecordExsitById(msg1.getMsgId())) {
				App.dbUtil.saveMessageRecord(msg1);
				DialogParam dialog = new DialogParam();
				dialog.setMessage(msg1);
				dialog.setDialogStyle(12);
				showDialog3(dialog);
			}
		} else if (msg1.getType() == 28) {
			intent.setAction(Events.NOTIFY_UI_RECEIVE_LEAVE_MESSAGE);
			intent.putExtra("isInviteMessage", true);
			msg1.setAnswer(msg1.getAnswer());
			// Type 28 uses the subject as the sender's nickname.
			msg1.setFromNick(msg1.getSubject());
			msg1.setSubject(msg1.getSubject());
			msg1.setBody(msg1.getBody());
			msg1.setFromAvatar(msg1.getFromAvatar());
			msg1.setFileId(msg1.getFIleId());
			if (!App.dbUtil.isMessageRecordExsitById(msg1.getMsgId())) {
				App.dbUtil.saveMessageRecord(msg1);
				DialogParam dialog = new DialogParam();
				dialog.setMessage(msg1);
				dialog.setDialogStyle(12);
				showDialog3(dialog);
			}
		} else if (msg1.getType() == 29) {
			intent.setAction(Events.NOTIFY_UI_RECEIVE_LEAVE_MESSAGE);
			msg1.setSubject(msg1.getSubject());
			msg1.setBody(msg1.getBody());
			msg1.setFileId(msg1.getFromAvatar());
			msg1.setFromNick(msg1.getFromNick());
			msg1.setButtonList(msg1.getButtonList());
			if (!App.dbUtil.isMessageRecordExsitById(msg1.getMsgId())) {
				App.dbUtil.saveMessageRecord(msg1);
				DialogParam dialog = new DialogParam();
				dialog.setMessage(msg1);
				dialog.setDialogStyle(12);
				showDialog3(dialog);
			}
		} else if (msg1.getType() == 25) {
			intent.setAction(Events.NOTIFY_UI_RECEIVE_LEAVE_MESSAGE);
			msg1.setSubject(msg1.getSubject());
			msg1.setBody(msg1.getBody());
			msg1.setFileId(msg1.getFromAvatar());
			msg1.setFromNick(msg1.getFromNick());
			msg1.setButtonList(msg1.getButtonList());
			msg1.setJid(fromUserName);
			// History is inserted before the duplicate check, so the history entry is written even
			// when the message record already exists. Only the save and the dialog are
			// deduplicated.
			ChatHistoryManager.getChatHistoryManager().insertNewChatHistory(
					msg1, 5);
			if (!App.dbUtil.isMessageRecordExsitById(msg1.getMsgId())) {
				App.dbUtil.saveMessageRecord(msg1);
				DialogParam dialog = new DialogParam();
				dialog.setMessage(msg1);
				dialog.setDialogStyle(19);
				showDialog3(dialog);
			}
		} else if (msg1.getType() == 33) {
			intent.setAction(Events.NOTIFY_UI_RECEIVE_LEAVE_MESSAGE);
			msg1.setSubject(msg1.getSubject());
			msg1.setBody(msg1.getBody());
			msg1.setFileId(msg1.getFromAvatar());
			msg1.setFromNick(msg1.getFromNick());
			msg1.setButtonList(msg1.getButtonList());
			ChatHistoryManager.getChatHistoryManager().insertNewChatHistory(
					msg1, 9);
			if (!App.dbUtil.isMessageRecordExsitById(msg1.getMsgId())) {
				App.dbUtil.saveMessageRecord(msg1);
				Logger.t("red").e(msg1.toString());
				DialogParam dialog = new DialogParam();
				dialog.setMessage(msg1);
				dialog.setDialogStyle(22);
				showDialog3(dialog);
			}
		} else if (msg1.getType() == 34) {
			intent.setAction(Events.NOTIFY_UI_RECEIVE_LEAVE_MESSAGE);
			msg1.setSubject(msg1.getSubject());
			msg1.setBody(msg1.getBody());
			msg1.setFileId(msg1.getFromAvatar());
			msg1.setFromNick(msg1.getFromNick());
			msg1.setButtonList(msg1.getButtonList());
			msg1.setJid(msg1.getJid());
			msg1.setFrom(msg1.getFrom());
			msg1.setFromAvatar(msg1.getFromAvatar());
			msg1.setIntimateid(msg1.getIntimateid());
			msg1.setType(msg1.getType());
			msg1.setAnswer(msg1.getAnswer());
			ChatHistoryManager.getChatHistoryManager().insertNewChatHistory(
					msg1, 11);
			if (!App.dbUtil.isMessageRecordExsitById(msg1.getMsgId())) {
				App.dbUtil.saveMessageRecord(msg1);
				DialogParam dialog = new DialogParam();
				dialog.setMessage(msg1);
				dialog.setDialogStyle(24);
				showDialog3(dialog);
			}
			// A marriage message refreshes my own mini vcard, provided the XMPP adapter is set.
			if (msg1.isMarrigeMsg) {
				if (adapter != null)
					adapter.xmppRequestMiniVcard(App.myVcard.getJid());
			}
		} else {
			intent.setAction(Events.NOTIFY_UI_RECEIVE_NEW_MESSAGE);
			ALlog.i("---------type" + msg1.getType());
			String chatBody = null;
			switch (msg1.getType()) {
			case 0:
				chatBody = msg1.getBody();
				break;
			case 47:
				chatBody = msg1.getBody();
				ALlog.i("-----收到:" + msg1.getFrom());
				ALlog.i("-----BZAvatar:" + msg1.BZAvatar);
				ALlog.i("-----URL:" + msg1.url);
				break;
			case 1:
				chatBody = getString(2131627658);
				break;
			case 3:
				chatBody = getString(2131627671);
				break;
			case 35:
				String body = msg1.getBody();
				// Type 35 bodies are rewrapped with the sender's nickname and the original body.
				// Which template applies depends on the interaction switch and on whether a scene
				// with the sender is stored.
				if (App.dbUtil.loadInterrationSwitch(App.myVcard.getJid())) {
					if (!TextUtils.isEmpty(msg1.getFrom())) {
						if (App.dbUtil.loadSceneWithUserByJid(msg1.getFrom()) == null) {
							msg1.setBody(getString(2131626078,
									msg1.getFromNick(), body));
						} else {
							msg1.setBody(getString(2131627355,
									msg1.getFromNick(), body));
						}
						saveDynamic(App.dbUtil.loadSceneById("" + msg1.getDynamicid()),
								msg1.getFrom());
					} else {
						msg1.setBody(getString(2131627355,
								msg1.getFromNick(), body));
					}
				} else {
					msg1.setBody(getString(2131626079,
							msg1.getFromNick(), body));
				}
				chatBody = msg1.getBody();
				break;
			default:
				chatBody = msg1.getBody();
				break;
			}

			boolean shouldSave = true;
			// Messages from "waiter.mk", type 12, or with no sender are not saved to records or
			// chat history.
			if (!TextUtils.isEmpty(msg1.getFrom())
					&& msg1.getFrom().length() > 0
					&& !msg1.getFrom().equals("waiter.mk")
					&& msg1.getType() != 12) {

				// A type-3 message from a sender who is not among the favorites-for-me list is
				// dropped when shielding is off. The method returns before saving, reordering or
				// broadcasting.
				if (msg1.getType() == 3
						&& !StringUtil.isNull(msg1.getFrom())
						&& !App.sysSettings.isShield()
						&& App.dbUtil.getFavoriteForMyByJid(msg1.getFrom()) == null) {
					shouldSave = false;
				}

				if (!shouldSave) {
					return;
				}
				Message message = App.dbUtil.getRecordMessageByMsgId(msg1
						.getMsgId());
				if (message == null) {
					msg1.setJid(msg1.getFrom());
					msg1.setTo(App.myVcard.getJid());
					msg1.setToNick(App.myVcard.getNick());
					msg1.setFromNick(msg1.getFromNick());
					msg1.setChatFace(msg1.getChatFace());
					
					// For robot chats, once two or more messages from this jid are stored
					// (excluding mine), further robot messages are dropped. This return also skips
					// reordering, notification and the closing broadcast.
					if (!TextUtils.isEmpty(msg1.getRobotChatIndex())
							&& !TextUtils.isEmpty(msg1.getRobotSessionId())&& App.dbUtil.getChatHistoryRecordMessageCountByJidWithoutMe(msg1.getJid())>1) {
						ALlog.e("机器人聊天记录超过2条，不想保存了  聊天数量="+App.dbUtil.getChatHistoryRecordMessageCountByJidWithoutMe(msg1.getJid()));
						return;
					} else {
						App.dbUtil.setDateRecordMsgStatus(msg1.getFrom(),
								true);
						App.dbUtil.saveDateRecordMessage(msg1);
						ChatHistoryManager.getChatHistoryManager()
								.insertNewChatHistory(msg1, 0);
						App.setDatingTaskUnreadMsg(msg1.getFrom(), true);
					}
				}
			}

			boolean shouldComeBackMe = false;
			// Messages from "waiter.mk" are left out of dating-task reordering and never raise a
			// notification when no ChatMain exists.
			if (msg1.getFrom().equals("waiter.mk")) {
				shouldComeBackMe = true;
			}

			// The dating record is looked up by the bare sender address. Its last-message time is
			// updated only when the message carries a date.
			DateRecords record = App.getDatingRecordFromTaskList(fromUserName);
			if (record != null && msg1.getDate() != null) {
				record.setLastMsgTime(msg1.getDate().getTime());
			}

			if (shouldComeBackMe) {
				// do nothing we dont wanna account in the list.
			} else {
				App.reorderDatingTaskByLastMsg(record, msg1);
				App.reorderDatingTask(record, msg1.getDate());
			}

			// Routing for ordinary chat: every path either posts a notification, plays a sound, or
			// broadcasts and returns. The returns keep the closing broadcast from sending the same
			// message twice.
			if (ChatMain.instance == null) {
				if (shouldComeBackMe) {
					return;
				}
				notifyNewMessage(fromUserName, chatBody);
			} else {
				int count = App.myActivities.size();
				if (!App.myActivities.get(count - 1).name.equals("ChatMain")) {
					if (ChatMain.instance != null
							&& ChatMain.instance.user != null
							&& ChatMain.instance.user.getJid().equals(
									msg1.getFrom())) {
						intent.putExtra("msg", msg1);
						this.sendBroadcast(intent);
						return;
					} else {
						notifyNewMessage(fromUserName, chatBody);
					}
				} else {
					// The foreground check and the partner check must both hold. Then the open
					// conversation shows the message and only a sound is played, with no system
					// notification.
					if (isOnForeground() && ChatMain.instance != null
							&& ChatMain.instance.user != null
							&& msg1.getFrom().equals(ChatMain.instance.user.getJid())) {
						playNotification(2131558429);
						
					} else {
						if (App.getDatingRecordFromTaskList(fromUserName) == null) {
							intent.putExtra("msg", msg1);
							this.sendBroadcast(intent);
							return;
						} else {
							notifyNewMessage(fromUserName, chatBody);
						}
					}
				}
			}
		}

		// Reached by every branch that did not return early. It broadcasts with whatever action
		// the branch set.
		intent.putExtra("msg", msg1);
		this.sendBroadcast(intent);
	}

	private void saveDynamic(BaseScene baseScene, String what) {
		// Null or empty text stores nothing.
		if(TextUtils.isEmpty(what)){
			return ;
		}
		App.dbUtil.saveDynamicWithUser(baseScene, what);
	}

	private void onGiftsListLoaded(final ArrayList<GiftCategory> categoryList, final ArrayList<Gifts> giftsList, final String version) {
		Intent intent = new Intent(Events.NOTIFY_UI_GET_GIFTS_LIST);
		intent.putExtra("list", giftsList);
		// The broadcast goes out before the database write, so receivers cannot rely on the stored
		// list yet.
		sendBroadcast(intent);

		(new Thread(){
			public void run() {
				if(giftsList!=null){
					App.dbUtil.saveCurGiftsList(giftsList);
					// The version is persisted only after saveCurGiftsList returns, and only when
					// a list arrived. The tag is consumed once.
					if(giftVersionTag != null) {
						App.giftVersion = giftVersionTag;
						giftVersionTag = null;
						App.settings.edit().putString("giftVersion", App.giftVersion).commit();
					}
				}
				// An empty or null category list leaves the stored categories untouched.
				if(categoryList != null && categoryList.size() > 0){
					App.dbUtil.saveGiftCategory(categoryList);
				}
			};
		}).start();


	}

	private void onGiftExchangeRate(Gifts gifts) {
		// gifts and its type must be non-null here.
		String type = gifts.getType();

		Intent intent = new Intent(Events.NOTIFY_UI_GET_GIFTS_EXCHANGE_RATE);
		intent.putExtra("gift", gifts);
		sendBroadcast(intent);

		if (type.equals("use")) {

		} else if (type.equals("gold")) {

		} else if (type.equals("exchange")) {

		}
	}

	private void onGiftExchangeResult(int status, Gifts gifts) {

		// A null gifts value sends no broadcast at all.
		if(gifts == null)
			return;

		String type = gifts.getType();
		Intent intent = new Intent();

		switch (status) {
		case 0:
			if (type.equals("use")) {
				intent.setAction(Events.NOTIFY_UI_USE_GIFT_SUCCESS);

				// Using a gift for "use" marks the account VIP and persists the vcard before
				// receivers are told.
				App.myVcard.setIsVip(true);
				AccountManager.saveMyVcard(App.myVcard);
			} else if (type.equals("gold")) {
				intent.setAction(Events.NOTIFY_UI_GIFT_EXCHANGE_FOR_GOLD_SUCCESS);

			} else if (type.equals("exchange")) {
				intent.setAction(Events.NOTIFY_UI_GIFT_EXCHANGE_FOR_OBJECT_SUCCESS);

			}


			break;
		case 406:
			intent.setAction(Events.NOTIFY_UI_GIFT_EXCHANGE_FOR_OBJECT_FAIL);
			break;
		default:
			break;
		}

		sendBroadcast(intent);
	}

	private void onAddFavoriteResult(int status, String isMutualFavote, User user, int numberOfFavorite, String version) {
		switch (status) {
		case 0:
			// The count is stored as text, e.g. 12 becomes "12".
			App.dbUtil.insertFriendsSum(numberOfFavorite+"");
			// Only a mutual favorite is added to the local favorite table.
			if("true".equals(isMutualFavote)){
				App.dbUtil.insertFavoriteUser(user);
			}
			App.FAVORITE_FORMY_VERSION = version;
			App.settings.edit().putString("FAVORITE_FORMY_VERSION", App.FAVORITE_FORMY_VERSION).commit();
			break;

		default:
			break;
		}

		Intent intent = new Intent(Events.NOTIFY_UI_GET_ADD_FAVORITE_RESULT);
		intent.putExtra("code", status);
		// The isfriend extra is omitted when the value is empty, so receivers must handle its
		// absence.
		if(!StringUtil.isEmpty(isMutualFavote)){
			intent.putExtra("isfriend", isMutualFavote);
		}
		intent.putExtra("user", user);
		sendBroadcast(intent);
	}

	private void onDeleteFavoriteResult(int status, String to, String numberOfFavorite, String version) {
		switch (status) {
		case 0:
			App.dbUtil.deleteFavoriteListById(to);
			App.dbUtil.insertFriendsSum(numberOfFavorite);
			App.FAVORITE_FORMY_VERSION = version;
			App.settings.edit().putString("FAVORITE_FORMY_VERSION", App.FAVORITE_FORMY_VERSION).commit();
			break;

		default:
			break;
		}

		Intent intent = new Intent(Events.NOTIFY_UI_GET_DELETE_FAVORITE_RESULT);
		intent.putExtra("code", status);
		intent.putExtra("jid", to);
		sendBroadcast(intent);
	}

	private void onFavoriteListLoaded(final ArrayList<User> data, String mFavoriteVersion, final boolean more, final String numberOfFavorite) {
		// The sum is written on the calling thread. The list broadcast is sent from a new thread.
		App.dbUtil.insertFriendsSum(numberOfFavorite);
		(new Thread(){
			public void run() {
				Intent  intent = new Intent(Events.NOTIFY_UI_GET_MY_FAVORITE_LIST);

				intent.putExtra("data", data);
				intent.putExtra("more", more);
				sendBroadcast(intent);
			};
		}).start();

	}

	private void onSearchResult(ArrayList<User> list, ArrayList<String> matchZodiacList, String type, boolean more) {
		Intent intent = new Intent(Events.NOTIFY_UI_GET_SEARCH_RESULT);
		intent.putExtra("list", list);
		intent.putExtra("type", type);
		intent.putExtra("matchZodiacList", matchZodiacList);
		intent.putExtra("more", more);
		sendBroadcast(intent);
	}

	private void onUserStatusChanged(String jid, int status) {
		Intent intent = new Intent(Events.NOTIFY_UI_USER_STATUS_CHANGE);
		intent.putExtra("status", status);
		sendBroadcast(intent);

		// A null jid still broadcasts, but skips the dating-task update.
		if(jid != null)
			App.updateDatingTaskOnlineState(jid,status);
	}

	private void onRechargePackageListLoaded(ArrayList<ConsumePackage> packages, String gold, String yuanbao) {
		Intent intent = new Intent(Events.NOTIFY_UI_GET_RECHARGE_PACKAGE_LIST);
		intent.putExtra("list", packages);
		intent.putExtra("gold", gold);
		intent.putExtra("yuanbao", yuanbao);

		// Each non-empty value saves the vcard, so both present means two saves. Saves happen
		// before the broadcast so receivers read updated values.
		if(!TextUtils.isEmpty(yuanbao)){
			App.myVcard.setMyYuanbao(yuanbao);
			AccountManager.saveMyVcard(App.myVcard);
		}

		if(!StringUtil.isEmpty(gold)){
			App.myVcard.setMyGold(gold);
			AccountManager.saveMyVcard(App.myVcard);
		}
		sendBroadcast(intent);
	}

	private void onRechargeResult(RechargeInfo info) {
		Intent intent = new Intent();
		if(info != null) {
			intent.setAction(Events.NOTIFY_UI_RECHARGE_SUCCESS);
			// Success removes the pending recharge record for that order. A null info counts as
			// failure.
			App.dbUtil.deletRechargeRecordByOrderId(info.getOrderNumber());
		} else {
			intent.setAction(Events.NOTIFY_UI_RECHARGE_FAIL);
		}
		sendBroadcast(intent);
	}

	private void onKickoutPackageResult(int status, ConsumePackage pack) {
		Intent intent = new Intent();
		switch (status) {
		case 0:
			intent.setAction(Events.NOTIFY_UI_BUY_KICKOUT_PACKAGE_SUCCESS);
			intent.putExtra("detail", pack);
			break;
		case 405:
			intent.setAction(Events.NOTIFY_UI_BUY_KICKOUT_PACKAGE_FAIL);
			break;
		default:
			break;
		}
		sendBroadcast(intent);
	}

	private void onKickoutUserResult(int status, DateRecords date) {
		Intent intent = new Intent();
		switch (status) {
		case 0:
			intent.setAction(Events.NOTIFY_UI_KICKOUT_USER_SUCCESS);
			// Receivers are told before the dating task is removed.
			sendBroadcast(intent);
			App.removeDatingTask(date);

			break;
		case 404:
			intent.setAction(Events.NOTIFY_UI_KICKOUT_USER_FAIL);
			intent.putExtra("code", status);
			sendBroadcast(intent);
			break;
		case 405:
			intent.setAction(Events.NOTIFY_UI_KICKOUT_USER_FAIL);
			intent.putExtra("code", status);
			sendBroadcast(intent);
			break;

		default:

			break;
		}
	}

	private void onAdvertisePackageListLoaded(ArrayList<ConsumePackage> packages, ArrayList<ConsumePackage> myAdList, boolean isVip, String e) {
		Intent intent = new Intent(Events.NOTIFY_UI_GET_ADVERTISE_PACKAGE_LIST);
		intent.putExtra("list", packages);
		intent.putExtra("myAdList", myAdList);
		intent.putExtra("myVipState", isVip);
		intent.putExtra("opencount", e);
		sendBroadcast(intent);
	}

	private void onAdvertisePackageBought(ConsumePackage pack) {
		Intent intent = new Intent();
		if(pack != null) {
			intent.setAction(Events.NOTIFY_UI_BUY_ADVERTISE_PACKAGE_SUCCESS);
			intent.putExtra("detail", pack);
		} else {
			intent.setAction(Events.NOTIFY_UI_BUY_ADVERTISE_PACKAGE_FAIL);
		}
		sendBroadcast(intent);
	}

	private void onSubscriptionPackageListLoaded(ArrayList<ConsumePackage> list, String people, String exitredtime, ArrayList<ConsumePackage> mySubList, String e) {
		Intent intent = new Intent(Events.NOTIFY_UI_GET_SUBSCRIPTION_PACKAGE_LIST);
		intent.putExtra("list", list);
		intent.putExtra("exipredtime", exitredtime);
		intent.putExtra("people", people);
		intent.putExtra("mySubList", mySubList);
		intent.putExtra("opencount", e);
		sendBroadcast(intent);
	}

	private void onSubscribeUserResult(int status, String to, String people) {

		Intent intent = new Intent();
		switch (status) {
		case 0:
			// Both favorite tables are marked "to" for the subscribed user.
			App.dbUtil.updateFavoriteToMe_sub(to, "to");
			App.dbUtil.updateFavoriteToUser_sub(to, "to");
			intent.setAction(Events.NOTIFY_UI_SUBSCRIBE_USER_SUCCESS);
			intent.putExtra("jid", to);
			intent.putExtra("people", people);
			break;
		case 407:
		case 408:
		case 409:
			intent.setAction(Events.NOTIFY_UI_SUBSCRIBE_USER_FAIL);
			intent.putExtra("code", status);
			break;
		}
		sendBroadcast(intent);
	}

	private DateRecords pendingDateRecord;

	private void onPresenceReceived(String from, String show, DateRecords date) {
		Intent intent = new Intent(Events.NOTIFY_UI_RECEIVE_PRESENCE);
		// show must be non-null. Only "online" raises the notification.
		if (show.equals("online")) {
			currentDateRecord = date;
			// The same notification id is used for every online presence.
			int currentId = -2073947342;

			DialogParam dialog = new DialogParam();
			dialog.setDialogStyle(6);
			dialog.setDateRecord(date);
			
			String message = buildDialogText(6, dialog);
			
			// Removing 8 first means the delayed 8 fires 2000 ms after the latest online presence,
			// not after each one.
			handler.removeMessages(8);
			showNotification(currentId,message,false, null);
			handler.sendEmptyMessageDelayed(8, 2000);
			intent.putExtra("state", true);
			intent.putExtra("jid", from);
		} else {
			intent.putExtra("state", false);
			intent.putExtra("jid", from);
		}
		sendBroadcast(intent);
	}

	/**
	 * Runs under the service lock, so chatEnterInProgress and pendingDateRecord are changed by one
	 * result at a time. The early returns below skip the reset of chatRoomEnterRequested at the
	 * end.
	 */
	private synchronized void onEnterChatroomResult(int deviceStatus, int status, DateRecords date) {
		Intent intent = new Intent();
		switch (status) {
		case 0:
			// Drops any queued 13 so at most one is pending.
			handler.removeMessages(13);
			handler.sendEmptyMessage(13);

			if(!StringUtil.isEmpty(date.getJid())){
				ChatHistoryManager.getChatHistoryManager().insertNewChatHistory(date);
				// 10*60*1000 = 600000 ms, ten minutes after entering.
				handler.sendEmptyMessageDelayed(10086, 10*60*1000);
				
				int successDateTime = AccountManager.getSuccessDateTime();
				// The count moves only from 0 to 1, so the first-date flag is set once and later
				// successes leave both values unchanged.
				if(successDateTime == 0){
					AccountManager.setFirstDateState(true);
					AccountManager.setSuccessDateTime(successDateTime + 1);
				}
			}

			intent.setAction(Events.NOTIFY_UI_ENTER_CHATROOM_SUCCESS);
			intent.putExtra("info", date);
			sendBroadcast(intent);
			// A UI cancel still gets the success broadcast, but stops here without opening or
			// finishing any screen. The flag is consumed.
			if(App.isUICancelEnterChatroomRequest) {
				App.isUICancelEnterChatroomRequest = false;
				return;
			}
			int size = App.myActivities.size();
			// No chat screen exists and none is being opened. An explicit request opens one
			// through message 22.
			if(!chatEnterInProgress && ChatMain.instance == null) {
				if(chatRoomEnterRequested) {
					// Set before posting 22, so a second success that arrives before ChatMain
					// exists is parked in pendingDateRecord instead of opening another screen.
					chatEnterInProgress = true;
					android.os.Message message = handler.obtainMessage(22);
					message.obj = date;
					handler.sendMessage(message);
				} else if (date.getJid() != null && date.getJid().length() > 0) {
					DialogParam dialogParam = new DialogParam();
					dialogParam.setDateRecord(date);
					dialogParam.setDialogStyle(10);
				}
			} else {
				// Keep the record while the chat screen is still being opened or not yet listening
				if(chatEnterInProgress || !ChatMain.instance.isReceiverRegister) {
					pendingDateRecord = date;
					// While the screen is still opening, only the newest record is kept; earlier
					// ones are overwritten.
					if(chatEnterInProgress) {
						return;
					}
				}

				// Requires myActivities to hold at least one entry, since size - 1 is read
				// directly.
				if(!App.myActivities.get(size - 1).name.equals("ChatMain")) {
					if(date.getJid() != null && date.getJid().length() > 0) {
						DialogParam dialogParam = new DialogParam();
						dialogParam.setDateRecord(date);
						dialogParam.setDialogStyle(10);
					}
				} else {
					// Removing any queued 25 first means results arriving within 200 ms collapse
					// into one delivery carrying the latest record.
					handler.removeMessages(25);
					android.os.Message message = handler.obtainMessage(25);
					message.obj = date;
					handler.sendMessageDelayed(message, 200);
				}
			}

			// One-shot flag. It is cleared even when nothing is finished. The top activity is
			// finished only if it is neither ChatMain nor HomeActivity and a ChatMain instance
			// exists.
			if(finishActivityPending) {
				finishActivityPending = false;
				if(size > 0){
				if(!App.myActivities.get(size - 1).name.equals("ChatMain")&&
					!App.myActivities.get(size - 1).name.equals("HomeActivity")) {
					if (ChatMain.instance!=null) {
							(App.myActivities.get(size - 1)).finish();
					}
				}
				}
			}
			break;

		case 402:
		case 403:
		case 404:
			intent.setAction(Events.NOTIFY_UI_ENTER_CHATROOM_FAIL);
			intent.putExtra("code", status);
			sendBroadcast(intent);
			// Failure clears the cancel flag so it cannot swallow a later success.
			App.isUICancelEnterChatroomRequest = false;
			if(status == 404) {
				handler.sendEmptyMessage(17);
			} else if(status == 403){
				android.os.Message message = handler.obtainMessage(6);
				message.arg1 = status;
				handler.sendMessage(message);
			}
			break;
		default:
			break;
		}	
		chatRoomEnterRequested = false;
	}

	private void onCommonTipsReceived(ArrayList<String> tips,boolean tag) {
		Intent intent = new Intent();
		if(tag){
			intent.setAction(Events.NOTIFY_UI_RECEIVE_THE_COMMON_TIPS);
		}else{
			intent.setAction(Events.NOTIFY_UI_RECEIVE_THE_STRIKE_TIPS);

		}
		intent.putExtra("list", tips);

		sendBroadcast(intent);
	}

	private void onCurrentBuyPropsInfo(ArrayList<Prop> propItem, Prop curProp, int count, boolean isEnough) {
		Intent intent = new Intent(Events.NOTIFY_UI_GET_CURRENT_BUY_PROPS_INFO);

		intent.putExtra("list", propItem);
		intent.putExtra("curprop", curProp);
		intent.putExtra("propBuyCount", count);
		intent.putExtra("canbuy", isEnough);
		sendBroadcast(intent);
	}

	private void onMyPropsListLoaded(ArrayList<Prop> propList, int currentCount) {
		Intent intent = new Intent(Events.NOTIFY_UI_GET_MY_PROPS_LIST);
		intent.putExtra("list", propList);
		intent.putExtra("propSubscribecount", currentCount);
		sendBroadcast(intent);
	}

	private GoldAwardHttpRqWrap buildGoldAwardRequest(String type) {
		GoldAwardHttpRqWrap rqWrap = new GoldAwardHttpRqWrap();
		rqWrap.setToken(App.myAccount.getToken());
		rqWrap.setUsername(App.myVcard.getJid());
		rqWrap.setType(type);
		if(type.equals("10002")){
			// For "10002" the index is the current photo count, e.g. 3 photos gives index 3.
			rqWrap.setIndex(App.myVcard.getPhotos().size());
		}

		return rqWrap;
	}

	private void requestGoldAward(final GoldAwardHttpRqWrap request) {

		HttpDataAsynHelper.requestGoldAward(request, new HttpDataAsynHelper.Callback() {

			@Override
			public void onSuccess(HttpResultWrap resultWrap) {
				GetSystemAwardResult result = (GetSystemAwardResult) resultWrap;
				onGoldAwardResult(result);
			}

			@Override
			public void onSuccess(Bundle bundle) {
			}

			@Override
			public void onError(Exception exception) {
			}
		});
	}

	private void onGoldAwardResult(GetSystemAwardResult result) {
		// Type "10002" with index 0, while a request is held, clears the held request and returns
		// without any message or broadcast.
		if(result.getRequestData().getType().equals("10002") && result.getIndex() == 0 && goldAwardRequest != null){
			goldAwardRequest = null;
			return ;
		}
		if (result.getRequestData() == null) {
				return;
		}
		try {
			int type = result.getRequestData().type2Int();
			android.os.Message message = handler.obtainMessage();
			message.what=1;
			message.arg1 = type;
		
			
			// A null or non-numeric gold value throws here. The catch then skips the message and
			// the gift popup, but the broadcast below is still sent.
			int goldNum = Integer.parseInt(result.getGold());
			// Only positive gold posts message 1, with arg1 set to the numeric request type.
			if(goldNum > 0){
				message.obj = result.getGold();
				handler.sendMessage(message);
			}
			
			if(result.getRequestData().getType().equals("10003")&&goldNum > 0){
				showSystemGiveGold(goldNum+"", null, 4);
			}
			// "10017" shows the popup whatever the gold amount, passing the prop id as well.
			if(result.getRequestData().getType().equals("10017")){
				if(StringUtil.isEmpty(result.getPropid())){
					result.getGold();
				}
				showSystemGiveGold(result.getGold(), result.getPropid(), 4);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	    
		sendBroadcast(new Intent(Events.NOTIFY_UI_RECEIVE_GOLD_AWARD));
	}

	private MissionAwardHttpRqWrap buildMissionAwardRequest(String type, String taskId) {
		MissionAwardHttpRqWrap rqWrap = new MissionAwardHttpRqWrap();
		rqWrap.setToken(App.myAccount.getToken());
		rqWrap.setUsername(App.myVcard.getJid());
		rqWrap.setId(taskId);
		rqWrap.setType(type);
		return rqWrap;
	}

	private MissionAwardHttpRqWrap buildNormalMissionAwardRequest(boolean normal, String id) {
		MissionAwardHttpRqWrap rqWrap = new MissionAwardHttpRqWrap();
		rqWrap.setToken(App.myAccount.getToken());
		rqWrap.setUsername(App.myVcard.getJid());
		rqWrap.setId(id);

		rqWrap.setNormal(normal);

		return rqWrap;
	}

	private void requestMissionAward(final MissionAwardHttpRqWrap request) {

		HttpDataAsynHelper.requestMissionAward(request, new HttpDataAsynHelper.Callback() {

			@Override
			public void onSuccess(HttpResultWrap resultWrap) {
				GetMissionAwardResult result = (GetMissionAwardResult) resultWrap;
				onMissionAwardResult(result);
			}

			@Override 
			public void onError(Exception exception) {
				// Writes the exception and every nested cause into one text, so the user log holds
				// the whole chain.
				StringWriter writer = new StringWriter();    
				PrintWriter printWriter = new PrintWriter(writer);    
				exception.printStackTrace(printWriter);  
				Throwable cause = exception.getCause();  
				while(cause!=null){  
					cause.printStackTrace(printWriter);  
					cause=cause.getCause();  
				}  
				printWriter.close();  

				FileUtil.saveUserLog("任务领取的HTTP请求失败###"+writer.toString());
			}

			@Override
			public void onSuccess(Bundle bundle) {
			}
		});
	}

	private void onMissionAwardResult(final GetMissionAwardResult result) {
		missionAwardResult = result;
		// Result codes map to handler messages. The reward check below runs regardless of the
		// code.
		if(result.getResultCode()==613) {
			handler.sendEmptyMessage(31);
		} else if(result.getResultCode() == 621 || result.getResultCode() == 622) {
			handler.sendEmptyMessage(77);
		} else if(result.getResultCode()==623) {
			handler.sendEmptyMessage(78);
		} else if(result.getResultCode()==624) {
			handler.sendEmptyMessage(79);
		}
		// No reward fields at all counts as a task completion. The counter is incremented and no
		// award broadcast is sent.
		if(result.getGold()==null &&
				result.getGlamour() == null &&result.getExp() == null&& result.getJindou() == null){
			sendBroadcast(new Intent(Events.NOTIFY_UI_GET_TASKCOMPLETE_RESULT));
			
			int taskcompletecount = App.settings.getInt("taskcompletecount", 0);
			taskcompletecount++;
			App.settings.edit().putInt("taskcompletecount", taskcompletecount).commit();
			return ;
		}

		try {
			result.getGold();
			result.getExp();
			result.getGlamour();
		} catch (Exception e) {
			e.printStackTrace();
		}

		Intent intent = new Intent(Events.NOTIFY_UI_RECEIVE_MISSION_AWARD);
		intent.putExtra("gold", result.getGold());
		intent.putExtra("jindou", result.getJindou());
		intent.putExtra("glamour", result.getGlamour());
		intent.putExtra("exp", result.getExp());
		sendBroadcast(intent);

		// A result carrying any reward decrements the same counter after broadcasting.
		int taskcompletecount = App.settings.getInt("taskcompletecount", 0);
		taskcompletecount--;
		App.settings.edit().putInt("taskcompletecount", taskcompletecount).commit();


		FileUtil.saveUserLog("任务领取的HTTP请求成功###" + result.getResultCode() + "--->" + result.toString());

	}




	private void requestVAuthentication(String jid, String token, String message, String signature) {
		adapter.xmppRequestVAuthetication(jid, token, message, signature);
	}

	public interface PlazaCallBack {
		public void onPlazaJxaTweetlist(ArrayList<Tweet> tweetList,
				int currentPage, boolean refresh, boolean forward);

		public void onPlazaJxaTweetlistForOrg(ArrayList<Tweet> tweetList,
				int currentPage, boolean refresh, boolean forward);
		
		public void onPlazaJxaViewTweetlistForOrg(ArrayList<Tweet> tweetList,
				int currentPage, boolean refresh, boolean forward);

		public void onOrganizationIsNull();

		public void onOrganizationJoinSuccess();

		public void onOrganizationViewIsNull();

		public void onPlazaJxaGetTweetlistFail(final String jsonstr);

		public void onPlazaJxaNewmessageForOrg(Tweet tweet, final boolean forward);
		
		public void onPlazaJxaPublishForOrg(boolean result, String tmporgtid);

        public void onPlazaJxaNewmessage(Tweet tweet, final boolean forward);

		public void onPlazaJxaPublish(boolean result, String tmptid);

        public void onPlazaJxaHide(int tweetId);

		public void onPlazaJxaHideForOrg(int tweetId);

		public void onPlazaJxaExitForOrg();

		public void onPlazaJxaExit();

        public void onPlazaPraiseVoiceResult(int result, String voiceid, String desc);

		public void onRedPacket(GoldEgg egg);

		public void onAddOrganizationBlackList(int seqid, final String jsonstr);

		public void onOrganizationShutUp(int seqid, final String jsonstr);

		public void onOtherNewMessage();

		public void onOtherNewMessageForOrg();

		public void onOtherNewViewMessageForOrg();

		public void onTopMessageChange();

		public void onTopMessageChangeForOrg();

		public void onTopMessageChangeForViewOrg();
		
		public void onSendFlowerSuccess(int code, String toId, Tweet tweet);

		public void onPlazaJxaViewExitForOrg();

		public void onPlazaJxaViewNewmessageForOrg(Tweet model,
				boolean display_newmessage_indicator);

		public void onPlazaJxaViewPublishForOrg(boolean result, String tmptid);

		public void onPlazaJxaViewHideForOrg(int tweetid);
		
		public void onGetInvicationResult(final int result);
		
		public void onGoldEgg(GoldEgg egg);
		
		public void plazaMagicsAnimationEnd();

        public void onGetHotVoiceMessageToPlaza(int maxid, int seconds, int voiceid);
	}

	public static interface LeftMenuCallBack {
		public void NOTIFY_UI_LOGIN_SUCCESS();

		public void NOTIFY_UI_GET_MY_INFOMATION();

		public void NOTIFY_UI_RECEIVE_NEW_MESSAGE();

		public void NOTIFY_UI_RECEIVE_SYSTEM_MESSAGE();

		public void NOTIFY_UI_NEW_INVITING_REQUEST_REMOVED();

		public void NOTIFY_UI_NEW_INVITING_REQUEST_ARRIVED();

		public void NOTIFY_UI_RECEIVE_HYDRANGEA_BALL();
		
		public void NOTIFY_UI_RECEIVE_HYDRANGEA_BALL_MSG();

		public void NOTIFY_UI_REFUSH_ACTIVITY_INFO();

		public void NOTIFY_UI_SHOW_LEFT_MENU_AD_BANNER();

		public void NOTIFY_UI_THE_APPRENTICE_BEG_COUNT_RECEIVED();

		public void NOTIFY_UI_GET_TASKCOMPLETE_RESULT();

		public void NOTIFY_UI_RECEIVE_LEAVE_MESSAGE();

		public void NOTIFY_UI_RECEIVE_FAVOTITE_MESSAGE();

		public void NOTIFY_UI_RECEIVE_SECRETARY_NEW_MESSAGE();

		public void NOTIFY_UI_LOVE_BALL_BOOM();

		public void ACTION_REQUEST_UPLOAD_MY_INFOMATION();

		public void ACTION_TAKEOFF_GOLD();

		public void ACTION_PAGE_OPENED(int pagenum);
		
		public void NOTIFY_UI_ORGANIZATION_INFOR();
		
		public void NOTIFY_UI_HYDRANGEA_BALL_IS_PICK_UP_MSG();

		public void notifyUiNewLightHonor();
	}

	/**
	 * 登录奖励的回调
	 */
	public static interface LoginAwardCallBack {
		public void showLoginAward();
	}

	private void handleUserList(ArrayList<User> arrayList, String key) {
	}

	private void handleGiftResult(int result,Gifts gift){
		
	}
	
    private void handleCountUpdate(String type, int value) {
		// type: the list version the screen holds; value: its local count.
		adapter.xmppGetMyFavoriteList(Integer.parseInt(type), value);
	}

    private void handleValueUpdate(String type, int value) {

	}

	private void setSomeFlag(boolean screenLocked) {

	}

	/**
	 * 将tweet放到合适的位置
	 */
	private int placeTweet(Tweet tweet, boolean fast) {
		// Returns 1 when the tweet became a pinned tweet, 0 when it was added to the feed, and -1
		// when it is null or already in the feed.
		if (tweet != null) {
			// Only a topmost value of exactly "1" counts as pinned; null or any other value sends
			// the tweet down the normal feed path.
			boolean hasTopTweetInTweets = !StringUtil.isNull(tweet.getTopmost()) && tweet.getTopmost().equals("1");
				if (hasTopTweetInTweets) {
					if (!StringUtil.isNull(tweet.getType())) {
						// Type "0" is the user pin slot. Any other type, and a missing type (the
						// branch at 253), goes to the system pin slot.
						if (tweet.getType().equals("0")) {
							// 插入用户置顶
							if (userTopTweet != null) {
								// The replaced user pin is demoted: topmost goes back to "0" and
								// it rejoins the feed, unless the feed already holds it.
								if (!tweets.contains(userTopTweet)) {
									userTopTweet.setTopmost("0");
									tweets.add(userTopTweet);
									
									// The feed is sorted on a copy, then cleared and refilled from
									// it, so the demoted tweet ends up in id order instead of at
									// the tail.
									Vector<Tweet> tmpTweets = new Vector<Tweet>();
									addAllTweets(tmpTweets, tweets);
									sortTweetsById(tmpTweets);
									tweets.clear();
									addAllTweets(tweets, tmpTweets);
									// Only the most recently registered callback, the last in the
									// list, is told. Nobody is told when the list is empty.
									if (plazaCallBacks.size() > 0) {
										plazaCallBacks.get(
												plazaCallBacks.size() - 1)
												.onTopMessageChange();
									}
									tmpTweets.clear();
								}
								// The new pinned tweet is held only in this field and is never
								// added to the feed.
								userTopTweet = null;
							}
							userTopTweet = tweet;
						} else {
							// 插入系统置顶
							if (systemTopTweet != null) {
								// The same demotion and re-sort as for the user pin, here for the
								// system slot.
								if (!tweets.contains(systemTopTweet)) {
									systemTopTweet.setTopmost("0");
									tweets.add(systemTopTweet);
									
									Vector<Tweet> tmpTweets = new Vector<Tweet>();
									addAllTweets(tmpTweets, tweets);
									sortTweetsById(tmpTweets);
									tweets.clear();
									addAllTweets(tweets, tmpTweets);
									if (plazaCallBacks.size() > 0) {
										plazaCallBacks.get(
												plazaCallBacks.size() - 1)
												.onTopMessageChange();
									}
									tmpTweets.clear();
								}
								systemTopTweet = null;
							}
							systemTopTweet = tweet;
						}

					} else {
						// 插入系统置顶
						if (systemTopTweet != null) {
							if (!tweets.contains(systemTopTweet)) {
								systemTopTweet.setTopmost("0");
								tweets.add(systemTopTweet);
								
								Vector<Tweet> tmpTweets = new Vector<Tweet>();
								addAllTweets(tmpTweets, tweets);
								sortTweetsById(tmpTweets);
								tweets.clear();
								addAllTweets(tweets, tmpTweets);
								if (plazaCallBacks.size() > 0) {
									plazaCallBacks.get(
											plazaCallBacks.size() - 1)
											.onTopMessageChange();
								}
								tmpTweets.clear();
							}
							systemTopTweet = null;
						}
						systemTopTweet = tweet;
					}
					return 1;
				} else {
					// Duplicates, judged by contains(), are dropped and fall through to -1. fast
					// appends to the end; otherwise the tweet goes to the front.
					if (!tweets.contains(tweet)) {
						if (fast) {
							tweets.add(tweet);
						} else {
							tweets.add(0, tweet);
						}
						return 0;
					}
				}
		}
		return -1;
	}
	
	private void notifySystemTweet(Tweet tweet){
		if(tweet == null){
			return;
		}
		String notify = tweet.getNotify();
		// Broadcasts only when notify is exactly "1"; null or any other value does nothing.
		if(notify != null && notify.equals("1")){
			sendBroadcast(new Intent(Events.ACTION_PLAZA_RECEIVE_SYSTEM_TWEET));
		}
	}



	/**
	 * States 0 and 3 count as dating; every other value does not.
	 */
	private boolean isDatingStatus(int stateValue) {
		return stateValue == 0
				|| stateValue == 3;
	}

	private void refreshContent() {
	}

	private void onFlagChanged(boolean somethingVisible) {
	}

	private void queryHydrangeaBall(Ball request) {
		adapter.xmppRequestQueryHydrangeaBall(request);
	}

	private void setUserNoteName(User user) {
		// No request is sent for a null user.
		if (user != null) {
			adapter.xmppSetNoteName(user);
		}
	}


	private void requestSetTitles(String titlesjsonstring, final boolean b) {
		adapter.xmppRequestSetTitles(titlesjsonstring, b);
	}

	/**
	 * 师父发出请求要求举行出师仪式
	 */
	private void requestApprenticeToGraduate(Intent intent) {
		// getStringExtra returns null when the intent has no "jid" extra, and that null is passed
		// on unchanged.
		final String jid = intent.getStringExtra("jid");
		adapter.xmppRequestApprenticeToGraduate(jid);
	}

	private void releaseResources() {
	}

	/**
	 * Orders tweets by ascending id. Any exception from the sort is swallowed, so the caller gets
	 * no sign that it failed.
	 */
	private void sortTweetsById(Vector<Tweet> mTweets) {
		try {
			Collections.sort(mTweets, new Comparator<Tweet>() {
				@Override
				public int compare(Tweet tweet1, Tweet tweet2) {
					if (tweet1.getId() > tweet2.getId()) {
						return 1;
					} else {
						return -1;
					}
				}
			});
		} catch (Exception e) {
		}
	}

	/**
	 * 复制Vector数据
	 */
	private void addAllTweets(@SuppressWarnings("rawtypes") Vector to_items,
			@SuppressWarnings("rawtypes") Vector from_items) {
		// A null or empty source leaves the target unchanged.
		if (from_items == null || from_items.size() == 0) {

		} else {
			if (to_items == null) {
				to_items = new Vector<Tweet>();
			}
			try {
				for (int i = 0; i < from_items.size(); i++) {
					to_items.add(from_items.get(i));
				}
			} catch (ArrayIndexOutOfBoundsException e) {
				Log.e("addAllToVector", "数组越界了");
			}
		}
	}

	
	private void startDownloads(final ArrayList<String> highPriorityQueue,
			final ArrayList<String> lowPriorityQueue) {
		// Runs on its own thread so the caller is not blocked. Every high-priority id is submitted
		// before any low-priority one.
		new Thread() {
			@Override
			public void run() {
				for (final String item : highPriorityQueue) {
					String fileId = App.getBareFileId(item);
					AlDownLoadManager.getDownloadManager().startDownload(
							TalreraService.this, fileId, true);
				}

				for (final String item : lowPriorityQueue) {
					String fileId = App.getBareFileId(item);
					AlDownLoadManager.getDownloadManager().startDownload(
							TalreraService.this, fileId, false);
				}
			}
		}.start();

	}

	private void removeItems(ArrayList<String> lowPriorityQueue) {
	}

	/**
	 * Returning null means clients cannot bind, so the service runs only when started.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}


	@Override
	public void onConnStateChange(int state) {

	}


	public void onErrorOccurEvent(int errorCode, String message) {

	}

	@Override
	public void onGetCheckDatingStateEvent(ArrayList<DateRecords> records) {
	}

	@Override
	public void onGetEnterIntroductorStateEvent(boolean isIntroducing) {
	}

	@Override
	public void onGetExitChatRoomResultEvent(DateRecords records) {
	}

	@Override
	public void onGetKickoutByUserEvent(DateRecords records) {
	}


	@Override
	public void onGetMyAppointmentSumEvent(String jsonArrayString) {
	}

	@Override
	public void onGetMyDateRecordListEvent(ArrayList<DateRecords> list,
			ArrayList<DateRecords> list1, ArrayList<DateRecords> completedList) {

	}

	@Override
	public void onGetNewMedalActivieNoticeEvent(ALMedal medal) {
	}

	@Override
	public void onGetPeopleExitChatRoomEvent(DateRecords records) {
	}


	@Override
	public void onJxaGetMadeSincerityStone(int seqId, Stone stone) {
		sendBroadcast(new Intent(Events.NOTIFY_UI_SINCERITY_STONE_INFO_RESULT).putExtra("code", seqId).putExtra("stone", stone));
	}

	@Override
	public void onPresentVipResultEvent(int seqid, String tojid, String desc) {
	}

	public static String getUsbPort() {
		return "s@x$cp.j";
	}



	public String getLac() {
		return "";
	}

	public String getCellid() {
		return "";
	}

	public String getCdmaLat() {
		return "";
	}

	public String getCdmaLng() {
		return "";
	}



	private void showDialog(DialogParam dialog) {
		showDialog3(dialog);
	}

	/**
	 * Gives the receivers that initService and onDestroy name by field their objects: the left-menu
	 * notices (registerEventReceivers) go to the left-menu callbacks, the plaza requests
	 * (registerPlazaReceiver) to the adapter, wifi scan results to the LBS upload. Then every
	 * screen request of registerActionReceiver goes to mainActionReceiver.
	 */
	private void initComponents() {
		eventReceiver = leftMenuReceiver;
		logoutReceiver = plazaReceiver;
		wifiScanReceiver = refreshReceiver;
		registerActionReceiver();
	}

	private String loadSavedUuid() {
		return App.settings.getString("uuid", "");
	}

	/** A new id for this install, kept in the settings so that later logins send the same one. */
	private String createUuid() {
		String uuid = java.util.UUID.randomUUID().toString();
		App.settings.edit().putString("uuid", uuid).commit();
		return uuid;
	}

	private void handleBindCustomAccountResult(boolean result) {
		Intent intent = new Intent(Events.NOTIFY_UI_GET_BIND_CUSTOM_ACCOUNT_RESULT);
		intent.putExtra("result", result);
		sendBroadcast(intent);
	}

	/** A committed introductor changes my vcard: it is asked for again. */
	private void handleCommitIntroductorState(boolean isCommit) {
		if (isCommit) {
			sendBroadcast(new Intent(Events.ACTION_REQUEST_GET_USER_INFOMATION));
		}
	}

	/** The VIP dignity granted shows in my vcard: it is asked for again. */
	private void broadcastVipDignity() {
		sendBroadcast(new Intent(Events.ACTION_REQUEST_GET_USER_INFOMATION));
	}

	/** The recharge error the screens append to their failure text: the server's code. */
	private String getErrorMessage(int what) {
		return String.valueOf(what);
	}

	/** A dating task announced by broadcast joins the task list unless it is there already. */
	private void onNewDatingTaskArrived(DateRecords record) {
		if (record != null && App.getDatingRecordFromTaskList(record.getJid()) == null) {
			synchronized (App.myDatingTask) {
				App.myDatingTask.add(0, record);
			}
		}
	}

	/** The verification was cancelled (a screen asked, deleting the verified photo): state 0. */
	private void prepareSession() {
		handleVAutheticationState(0, null, null, null, null);
	}

	private void setSoundEnabled(boolean enabled) {
	}

	private void resetState2() {
	}

	private void recordEvent(String eventName, String eventLabel) {
	}

	public void handleGetUserGivePraiseEvent(Praise p, String json_string) {
	}
    private boolean c2sPingRunning;
    private class c2sPingThread extends Thread{
        @Override
        public void run() {
            c2sPingRunning = true;
            while(true){
                try {
                    Thread.sleep( 3 * 60 * 1000 );
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(Events.ACTION_START_GPS_SERVICE);
                sendBroadcast(intent);  

                if(App.isUserLogoff){
                    continue;
                }else{
                    if (adapter.xmppCheckLoginState() == 5) {
                        adapter.xmppSendC2SPingRequest(TalreraService.this.getLac(),TalreraService.this.getCellid(),c2sPingJid,c2sPingSid,wifiBssid);
                        
                        TalreraService.this.uploadLbsInfo(App.getMyLat(), App.getMyLng(), TalreraService.this.getLac(), TalreraService.this.getCellid(), TalreraService.this.getCdmaLat(), TalreraService.this.getCdmaLng());
                        
                        android.os.Message msg = handler.obtainMessage(16);
                        msg.arg1 = 30;
                        handler.sendMessageDelayed(msg, 60 * 1000);
                    }else{
                        TalreraService.this.requestReconnect();
                    }

                }
            }
        }
    }

    private class HttpsUtils{
        private HostnameVerifier hostnameVerifier;
        private X509TrustManager trustManager;
        private X509TrustManager systemTrustManager;

        public HttpsUtils() {
            systemTrustManager = findSystemTrustManager();
            // Certificates are checked against the platform's trusted roots
            trustManager = new X509TrustManager() {
                public X509Certificate[] getAcceptedIssuers(){
                    return systemTrustManager != null ? systemTrustManager.getAcceptedIssuers() : new X509Certificate[0];
                }
                public void checkClientTrusted(X509Certificate[] certs, String authType)
                        throws CertificateException {
                    if (systemTrustManager == null) {
                        throw new CertificateException();
                    }
                    systemTrustManager.checkClientTrusted(certs, authType);
                }
                public void checkServerTrusted(X509Certificate[] certs, String authType)
                        throws CertificateException {
                    if (systemTrustManager == null) {
                        throw new CertificateException();
                    }
                    systemTrustManager.checkServerTrusted(certs, authType);
                }
            };

            final HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
            hostnameVerifier = new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return defaultVerifier.verify(hostname, session);
                }
            };
            SSLContext sc = null;
            try {
                sc = SSLContext.getInstance("TLS");
                sc.init(null, new X509TrustManager[] { trustManager },
                        new java.security.SecureRandom());
            } catch (GeneralSecurityException e) {
            }
            if (sc != null) {
                HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
            }
            HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);
        }

        private X509TrustManager findSystemTrustManager() {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                for (TrustManager manager : factory.getTrustManagers()) {
                    if (manager instanceof X509TrustManager) {
                        return (X509TrustManager) manager;
                    }
                }
            } catch (GeneralSecurityException e) {
            }
            return null;
        }

        public void doRecharge(final RechargeInfo rechargeInfo, final String url){
            new Thread(){
                @Override
                public void run() {
                    HttpsURLConnection c = null;
                    BufferedReader br = null;
                    StringBuffer sb = new StringBuffer();
                    try{
                        URL iUrl = new URL(url);

                        c = (HttpsURLConnection) iUrl.openConnection();

                        //读取超时2秒,连接超时5秒
                        c.setReadTimeout(2000);
                        c.setConnectTimeout(5000);
                        c.setDoOutput(true);
                        c.setDoInput(true);
                        String[] names = new String[20];
                        for(int i = 0;i<names.length;i++){
                            String str = "";
                            names[i] = str;
                        }

                        names[0] = rechargeInfo.getMD();
                        names[1] = rechargeInfo.getMerId();
                        names[2] = rechargeInfo.getOrderNumber();
                        names[3] = rechargeInfo.getMoney();
                        names[4] = rechargeInfo.getVerifyAmt();
                        names[8] = rechargeInfo.getCallbackURL();
                        names[10] = rechargeInfo.getCardAmt();
                        names[11] = rechargeInfo.getCardNo();
                        names[12] = rechargeInfo.getCardPwd();
                        names[13] = rechargeInfo.getFrpId();
                        names[14] = rechargeInfo.getResponseState();

                        String param="p0_Cmd="+names[0]+"" +
                                ""+names[1]+"&p2_Order="+ names[2] +""+names[3]+"&p4_verifyAmt="+names[4]+
                                "&p8_Url="+names[8]+
                                ""+names[10]+""+names[11]+""+ names[12]+""+names[13]+"&pr_NeedResponse="+names[14];

                        // the hmac is computed over all 20 fields concatenated
                        String hmac_before = "";
                        for(int t = 0;t<names.length;t++){

                            hmac_before+=names[t];
                        }
                        param = param+"&hmac="+ DigestUtil.hmacSign(hmac_before, "");
                        DataOutputStream wr = new DataOutputStream(c.getOutputStream());
                        wr.writeBytes(param);
                        wr.flush();
                        wr.close();
                        br = new BufferedReader(new InputStreamReader(c.getInputStream()));
                        String  buffer = "";

                            while ((buffer = br.readLine()) != null) {
                                sb.append(buffer);
                            }
                        String fu = sb.toString();
                        int start = fu.indexOf("r1_Code=");
                        int end = fu.indexOf("r6_Order");
                        int code = Integer.parseInt(fu.substring(start+8,end));
                        sendRechargeResult(code,rechargeInfo.getOrderNumber());
                    }catch (MalformedURLException e){
                        e.printStackTrace();
                    }catch (IOException e){
                        e.printStackTrace();
                    }catch (Exception e){
                        e.printStackTrace();
                    }finally {
                        if(br!=null){
                            try {
                                br.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if(c!=null){
                            c.disconnect();
                        }
                    }
                }
            }.start();



        }
    }
}
