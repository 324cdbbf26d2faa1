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

/**
 * Android service that also takes XMPP events through XmppEventsListener. Much of its state is
 * static, so it is shared by the whole process and outlives any one instance.
 */
public class TalreraService extends Service implements XmppEventsListener {

    /**
     * Watches a directory for file events. Android stops delivering events once a FileObserver is
     * garbage collected, so each instance must stay referenced.
     */
    class SDCardListener extends FileObserver {
        private String path;

        public SDCardListener(String path, int mask) {
            super(path, mask);
        }

        /**
         * Runs on FileObserver's own background thread, not on the main thread.
         */
        @Override
        public void onEvent(int event, String path) {
            // 256 is FileObserver.CREATE: warn when a file is created and free space is low
            if ((event & 0xfff) == 256 && TalreraService.this.getAvailaleSize() < TalreraService.MIN_CACHE_COUNT) {
                MyToastUtil.getInstance().showToastOnCenter(TalreraService.this.getString(2131628056));
            }
        }

        public SDCardListener(String path) {
            super(path);
            this.path = path;
        }
    }

    public interface ActivityCallBack {
        void versionUpdate();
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

    public interface FastDatingTimerCallback {
        void onFastDatingTimerChanged(int responseCode, int gender);

        void onFastDatingTimerReset();

        void onFastDatingTimerTimeout();
    }

    private static boolean isServiceReady;
    public static final int TWEET_COUNT = 80;
    public static XmppAdapter adapter;
    public static int dialogState = -1;
    public static TalreraService instance;
    public static boolean isCancelNotificationTimerThreader;
    public static boolean isNeedShowDialog;
    public static ArrayList<FlowerballTrendsGetItem> mFlowerballTrendsGetItems;
    public static Tweet org_systemTopTweet;
    public static Tweet org_userTopTweet;
    public static String sessionId;
    public static Tweet systemTopTweet;
    public static Tweet userTopTweet;
    public static Tweet view_org_systemTopTweet;
    public static Tweet view_org_userTopTweet;
    private static String appPackageName = "";
    private static ActivityManager activityManager;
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
    /**
     * These initializers run when the class is first loaded, so App.ctx must already be set by
     * then.
     */
    public static AudioManager audioManager = (AudioManager) App.ctx
            .getSystemService("audio");
    private static SensorManager sensorManager = (SensorManager) App.ctx
            .getSystemService("sensor");
    public static DateRecords tmpNoticeUser = null;
    public static int noticeId = -1;
    public static DateRecords tmpGiftTimerNoticeUser = null;
    private static boolean isSensorFlag = false;
    private DateRecords currentDateRecord;
    private ConnectivityManager connectivityManager;
    private NotificationManager notificationManager;
    private WifiManager wifiManager;
    public Organization myOrganization;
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
    private c2sPingThread pingThread;
    private ClickPointThread clickPointThread;
    private boolean isInitialized;
    private boolean isRunning;
    private boolean isLoggedIn;
    private final String configKey;
    private HttpsUtils httpsUtils;
    private int retryCount;
    private String userName;
    private String password;
    public String tmpfee;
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
    private ArrayList<Message> messageList;
    private GoldAwardHttpRqWrap goldAwardRequest;
    private boolean isGoldAwardPending;
    private ArrayList<DateRecords> dateRecordsList;
    /**
     * Blank final, so each constructor must assign it.
     */
    public final int MAX_RECEIVE_TWEET_COUNT;
    public PlazaPriceList mPlazaPriceList;
    public PlazaPriceList mPlazaOrgPriceList;
    private Vector<PlazaCallBack> mObservers;
    private boolean isPlazaLoading;
    private boolean isOrgPlazaLoading;
    public OrganizationInfor mOrganizationInfor;
    public boolean isOrgJoinSuccess;
    private boolean isOrgLoading;
    public ArrayList<FlowerInfo> flowersInfo;
    public ArrayList<Tweet> hotVoiceTweets;
    public ArrayList<Tweet> org_HotVoiceTweets;
    public ArrayList<Tweet> view_Org_HotVoiceTweets;
    private int fastDatingTime;
    private boolean isFastDating;
    public int chatGiftAnimVer;
    private SensorEventListener sensorListener;
    private FastDatingTimerCallback fastDatingTimerCallback;
    private boolean isFastDatingTimerRunning;
    private Runnable fastDatingRunnable;
    private Handler fastDatingHandler;
    Handler handler;
    private DialogParam dialogParam;
    private Runnable dialogRunnable;
    private long lastTime;
    private MediaPlayer mediaPlayer;
    private String currentJid;
    private String currentSid;
    private BroadcastReceiver firstReceiver;
    private BroadcastReceiver secondReceiver;
    private boolean clickPointRunning;
    Handler mainHandler;
    private DatingMatchesBroadcastReceiver datingMatchesReceiver;
    private Vector<LeftMenuCallBack> leftMenuObservers;
    private BroadcastReceiver thirdReceiver;
    private BroadcastReceiver fourthReceiver;
    /**
     * Keeps the SDCardListener instances referenced so they are not collected and keep delivering
     * events.
     */
    private List<SDCardListener> sdCardListeners;
    private ArrayList<Message> offlineMessageList;
}
