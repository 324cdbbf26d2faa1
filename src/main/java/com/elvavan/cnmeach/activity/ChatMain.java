/*
 * Runs a chat screen with one partner. It reads the partner or a scene id from the launching
 * intent and builds the message list, the input bar, and the tool, gift and scene panels. Text,
 * voice, image, gift, game, alpaca and scene-change messages are built here, sent with a
 * SEND_MESSAGE broadcast or a request broadcast, stored through App.database, and drawn by
 * ChatMsgUtil through onMessageReceived. Timed hints go through scheduleMessage into
 * delayedHandler, and banner tips go through showTip, which parks them in pendingMessages while
 * the tip area is busy. Fields such as partner, the send and receive counters, currentScene and
 * the music player are shared by many handlers. cleanup does its teardown once, guarded by
 * cleanedUp, whether it is reached from finish, onLeave or onDestroy.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.caltenor.view.image.AutoBgButton;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.adapters.ToolGridAdapter;
import com.elvavan.cnmeach.branch.audio.AppSettings;
import com.elvavan.cnmeach.branch.record.AmrRecorder;
import com.elvavan.cnmeach.branch.record.ChatInfoStore;
import com.elvavan.cnmeach.branch.show.player.ShowManager;
import com.elvavan.cnmeach.newpack.activity.GiftCategoryActivity;
import com.elvavan.cnmeach.newpack.activity.NewThrowBallIndexActivity1;
import com.elvavan.cnmeach.newpack.activity.SendPraiseActivity;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.activity.mode.TitleBarMode;
import com.elvavan.cnmeach.newpack.adapter.GiftAdapter;
import com.elvavan.cnmeach.newpack.adapter.SceneAdapter;
import com.elvavan.cnmeach.newpack.base.log.core.impl.Logger;
import com.elvavan.cnmeach.newpack.download.task.event.DownloadListener;
import com.elvavan.cnmeach.newpack.download.task.event.ProgressEvent;
import com.elvavan.cnmeach.newpack.download.task.event.ResultEvent;
import com.elvavan.cnmeach.newpack.listener.DialogListener;
import com.elvavan.cnmeach.newpack.util.BetValidator;
import com.elvavan.cnmeach.newpack.util.MedalUtil;
import com.elvavan.cnmeach.newpack.util.ParseUtil;
import com.elvavan.cnmeach.newpack.util.VipIconUtil;
import com.elvavan.cnmeach.newpack.util.alutils.fetch.ImageFetcher;
import com.elvavan.cnmeach.newpack.util.media.audio.play.core.AudioPlayer;
import com.elvavan.cnmeach.newpack.view.BitmapRecycler;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.newpack.view.dialog.ConfirmDialog;
import com.elvavan.cnmeach.scene.SceneManager;
import com.elvavan.cnmeach.share.MenuBuilder;
import com.elvavan.cnmeach.share.MenuContent;
import com.elvavan.cnmeach.util.Analytics;
import com.elvavan.cnmeach.util.ArrayUtil;
import com.elvavan.cnmeach.util.ChatMsgUtil;
import com.elvavan.cnmeach.util.CropUri;
import com.elvavan.cnmeach.util.CustomDialog;
import com.elvavan.cnmeach.util.DrawableUtil;
import com.elvavan.cnmeach.util.EmoticonTable;
import com.elvavan.cnmeach.util.FileUtil;
import com.elvavan.cnmeach.util.StringUtils;
import com.elvavan.cnmeach.util.ToastManager;
import com.elvavan.cnmeach.util.ToastUtil;
import com.elvavan.cnmeach.util.UserConverter;
import com.elvavan.cnmeach.view.BaseSceneView;
import com.elvavan.cnmeach.view.DynamicSceneListener;
import com.elvavan.cnmeach.view.HotelScene;
import com.elvavan.cnmeach.view.MyGiftScrollLayout;
import com.elvavan.cnmeach.view.PageControlView;
import com.elvavan.cnmeach.view.PullToRefreshScrollView;
import com.elvavan.cnmeach.view.ResizeLayout;
import com.elvavan.cnmeach.view.RestaurantScene;
import com.elvavan.cnmeach.view.ScenePaddy;
import com.elvavan.cnmeach.view.SceneRoom;
import com.d.a.b.g_2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import net.dalrira.AlpacaInfo;
import net.dalrira.BroadcastActions;
import net.dalrira.ChatBroadCast;
import net.dalrira.ChatInfo;
import net.dalrira.ChatMessage;
import net.dalrira.CommonSentence;
import net.dalrira.GiftInfo;
import net.dalrira.MarryInfo;
import net.dalrira.ProfileHelper;
import net.dalrira.SceneInfo;
import net.dalrira.ThrowBall;
import net.dalrira.TipHideThread;
import net.dalrira.ToolItem;
import net.dalrira.UserInfo;
import net.calnovan.TalreraService;
import net.calnovan.NetResponse;

public class ChatMain extends TitleBarActivity implements DownloadListener, DynamicSceneListener {
    /**
     * Set in onGiftChosen right after the SEND_GIFT broadcast. It is static, so it stays reachable
     * after this activity instance is gone.
     */
    public static GiftInfo pendingGift;
    /**
     * Filled in onCreate from the default display width, in pixels.
     */
    public static int screenWidth;
    /**
     * Holds screenWidth passed through dpToPx, so it is the pixel width multiplied by the display
     * density.
     */
    public static int screenWidthDp;
    /**
     * Points at the running screen from onCreate until the one-time block in cleanup sets it back
     * to null.
     */
    public static ChatMain instance;
    private static final String emptyTag = null;
    public static int pageSize = 20;
    /**
     * Static music flag. startPlayback and pausePlayback write it together with
     * App.settings.setMusicOn, and stopPlayback clears it during onCreate.
     */
    public static boolean playbackActive = false;
    /**
     * playMusic uses this to start the first prepared track and then clears it, so the flag is
     * shared by every instance in the process.
     */
    public static boolean firstPlay = true;
    static String cachedText = "";
    /**
     * Set to true in onDestroy and not read anywhere in this class.
     */
    public static boolean destroyed2 = true;
    private static String draftText = "";
    /**
     * Static history used by addRecentMessage. It is shared by all instances and holds at most ten
     * texts, with the oldest dropped first.
     */
    private static ArrayList recentMessages = new ArrayList<>();
    private ImageView onlineStatusIcon;
    private ImageView extraIcon;
    private ImageView voiceModeIcon;
    private ImageView headerMiddleIcon;
    private ImageView headerRightIcon;
    FrameLayout topFrame;
    private EmoticonTable emoticonTable;
    FrameLayout bottomFrame;
    private LinearLayout volumeLevelContainer;
    File draftFile;
    TextView labelText;
    LinearLayout infoPanel;
    LinearLayout toolPanel;
    LinearLayout touchPanel;
    Button sendButton;
    ImageButton keyboardButton;
    private ImageButton faceButton;
    private ImageButton voiceButton;
    private ImageButton keyboardSwitch;
    private ImageButton moreButton;
    private ImageButton backButton;
    private ImageView decorIcon;
    private RelativeLayout inputLayout;
    RelativeLayout profileHintLayout;
    RelativeLayout titleLayout;
    RelativeLayout avatarLayout;
    RelativeLayout recordLayout;
    private ResizeLayout resizeLayout;
    private ImageView sceneBackground;
    RelativeLayout menuLayout;
    RelativeLayout toolLayout;
    private RelativeLayout bottomLayout;
    FrameLayout avatarFrame;
    FrameLayout sideFrame;
    LinearLayout giftContainer;
    EditText inputEdit;
    private TextView titleText;
    private ImageView headerLeftIcon;
    private ImageView genderIcon;
    ImageButton scrollToBottomButton;
    TextView nameText;
    ImageView vipIcon;
    private ImageView voiceAnimLeft;
    private ImageView voiceAnimRight;
    private ImageView voiceModeButton;
    private NetworkedCacheableImageView avatarView;
    private RelativeLayout topBarLayout;
    private LinearLayout headerContainer;
    ChatInfo lastUser;
    /**
     * Created lazily in onResume and unregistered in cleanup. It is kept outside the receivers
     * set.
     */
    private ChatStateBroadcast stateBroadcast;
    /**
     * Created in registerChatReceivers. onCreate calls loadUnread on it, so it must be set before
     * that call.
     */
    ChatMessageBroadcast messageBroadcast;
    private ChatEventBroadcast eventBroadcast;
    private Animation shakeAnimation;
    AnimationDrawable voiceAnimLeftDrawable;
    AnimationDrawable voiceAnimRightDrawable;
    String evaluation;
    ImageView emojiButton;
    private TextView emptyHintText;
    PullToRefreshScrollView refreshView;
    private ScrollView scrollView;
    /**
     * Built in createHeader with the scroll view, timerHandler and rowClickListener.
     * cleanup("onDestroy") nulls it, which is why later callers check it for null.
     */
    ChatMsgUtil chatMsgUtil;
    private PopupWindow menuPopup;
    PopupWindow giftPopup;
    PopupWindow morePopup;
    private PopupWindow scenePopup;
    private PopupWindow profilePopup;
    PopupWindow toolPopup;
    private PopupWindow unreadPopup;
    private Animation scrollButtonAnimation;
    Intent pendingIntent;
    private LayoutInflater inflater;
    LinearLayout statusTipLayout;
    private TextView titleView;
    boolean initialState;
    private BitmapDrawable chatBackground;
    private LinearLayout favoriteAction;
    private LinearLayout giftAction;
    private LinearLayout marryAction;
    private LinearLayout reportAction;
    private TextView favoriteLabel;
    ArrayList sceneIds;
    String shareUrl;
    RelativeLayout tipLayout;
    /**
     * Passed to startTipThread only to be cancelled. This class never assigns it.
     */
    TipHideThread receiveTipThread;
    TipHideThread sendTipThread;
    /**
     * The only TipHideThread that startTipThread creates. Every new banner cancels and replaces
     * it.
     */
    private TipHideThread tipThread;
    private AudioPlayer audioPlayer;
    Bitmap pendingBitmap;
    UserInfo partnerUser;
    private TextView statusTipText;
    ArrayList sceneAdapters;
    private RestaurantScene restaurantScene;
    private HotelScene hotelScene;
    private SceneRoom roomScene;
    private ScenePaddy paddyScene;
    SceneInfo currentScene;
    private ImageView sceneToggleButton;
    boolean scenePlaying;
    private BaseSceneView previewSceneView;
    private SceneInfo previewScene;
    AutoBgButton sendTextButton;
    AmrRecorder recorder;
    private LayoutInflater popupInflater;
    private View recordPopupView;
    LinearLayout recordingLayout;
    LinearLayout cancelLayout;
    ProgressBar recordProgress;
    private View tipView;
    private TextView tipText;
    ChatMessage lastMessage;
    /**
     * onCreateContextMenu adds the copy and save-phrase items only when this is 1 and a message is
     * selected.
     */
    int menuType = 0;
    /**
     * The message targeted by the context menu. A null value makes onContextItemSelected defer to
     * the superclass.
     */
    ChatMessage selectedMessage = null;
    /**
     * Created and released inside recordDuration for each measurement, so it is null between
     * calls.
     */
    MediaPlayer durationPlayer = null;
    long recordStartTime = 0L;
    long recordEndTime = 0L;
    MediaPlayer musicPlayer = null;
    int retryCount = 0;
    private boolean shakePending = false;
    /**
     * Both playMusic and resumePlayback require this, together with playbackActive, before they
     * start the music player.
     */
    boolean musicAllowed = true;
    boolean stopped = false;
    private boolean giftNotice = false;
    boolean giftPanelShown = false;
    boolean overlayShown = false;
    /**
     * While true, setPartner ignores new users and clearPartner only swaps in a display copy.
     * onActivityResult for request 5 clears it when the menu layout is hidden.
     */
    boolean partnerLocked = false;
    /**
     * Together with giftPanelShown and overlayShown, this decides whether Back closes a panel
     * (what 43 or 42) or goes to the superclass.
     */
    boolean panelShown = false;
    private boolean recordCancelled = false;
    boolean recording = false;
    ChatInfo headerUser = null;
    private boolean inputExpanded = false;
    boolean keyboardShown = false;
    private boolean emojiShown = false;
    public boolean started = false;
    private boolean resumed = false;
    /**
     * Collects every message passed to onMessageReceived while the screen is active. Nothing here
     * removes entries.
     */
    ArrayList shownMessages = new ArrayList<>();
    /**
     * The current chat partner. setPartner replaces it with the cached App.getChatInfo entry, and
     * clearPartner replaces it with a display-only copy.
     */
    public ChatInfo partner = null;
    /**
     * Holds the ChatBroadCast receivers registered in registerChatReceivers.
     * unregisterChatReceivers walks this set.
     */
    private HashSet receivers = new HashSet<>();
    /**
     * When set, handleMode sends what 1 to sendHandler for the record layout. resetSendButton
     * clears it.
     */
    boolean pendingSend = false;
    /**
     * Written by handleMode and compared there with recordLayout's view id.
     */
    private int modeValue = 0;
    /**
     * Despite the name, loadCounts fills this from App.database.getTipCount for the user key.
     * Every timer guarded by "memberLevel < 3" stops once three tips are recorded.
     */
    int memberLevel = 0;
    int giftTipCount = 0;
    /**
     * Per-scene tip count from loadCounts. scheduleTimers posts the scene tip only while it is 0.
     */
    int sceneTipCount = 0;
    int spareCount = 0;
    /**
     * Incremented for every outgoing message that has a partner. With receiveCount it triggers the
     * one-off type 6 hint when both first equal 1.
     */
    private int sendCount = 0;
    /**
     * Incremented for each received message when a partner is set.
     */
    private int receiveCount = 0;
    int greetTipCount = 0;
    /**
     * Cycles through 0 to 9 in advanceFrame, one step per volume update.
     */
    private int emojiIndex = 0;
    /**
     * Cleared in onGiftChosen, so the 35-second "no reply" hint is not scheduled once a gift is
     * sent.
     */
    boolean allowTip = true;
    boolean allowGreeting = true;
    /**
     * hasReceived and hasSent select which one-off hint the send and receive paths schedule.
     */
    boolean hasReceived = false;
    boolean hasSent = false;
    /**
     * onStart sets it and onStop clears it. onMessageReceived marks a conversation unread only
     * while it is true.
     */
    boolean foreground = true;
    /**
     * Makes the teardown block in cleanup run at most once, even though both finish and onDestroy
     * call cleanup.
     */
    private boolean cleanedUp = false;
    boolean autoScroll = true;
    /**
     * Guards scheduleTimers so it runs on the first onResume only.
     */
    private boolean initialized = false;
    /**
     * The Message.what that scheduleMessage posts and cleanup removes. The message's arg1 carries
     * the tip type.
     */
    private final int delayedTipWhat;
    /**
     * The delay fields hold milliseconds and are passed as the delay argument of scheduleMessage.
     */
    private int shortDelay;
    int delayOneSec;
    int delayTwoSec;
    private int delayFiveSec;
    int delayTenSec;
    private int delayForty;
    int delayThirtyFive;
    int delayThreeMin;
    private int delayTenMin;
    private int genderTipDelay;
    private int delayThreeSec;
    boolean recordReady;
    private boolean historyLoaded;
    /**
     * Both timestamps start at -1 and are not updated by the methods shown here.
     */
    long lastSendTime;
    long lastReceiveTime;
    /**
     * Returned by isActive. onMessageReceived draws nothing while it is false.
     */
    private boolean chatVisible;
    /**
     * showStatusTip shows the opening tip only while this is true, and treats the send and receive
     * tips the other way round.
     */
    boolean waitingFirst;
    boolean tipDisabled;
    /**
     * receivedOnce and sentOnce record whether a receive or send has already been through
     * showStatusTip, so each tip variant shows only for the first event.
     */
    private boolean receivedOnce;
    private boolean sentOnce;
    /**
     * Either this being true or tipsEnabled being false makes showTip park every tip in
     * pendingMessages.
     */
    boolean tipBlocked;
    boolean tipsEnabled;
    /**
     * Tips that showTip could not show yet, with duplicates skipped. sendNextQueued shows them one
     * at a time, and setPartner clears the list when the partner changes.
     */
    private ArrayList pendingMessages;
    /**
     * Partner passed to App.setChatScene when a scene unlock succeeds in handleSceneUnlock.
     */
    ChatInfo pendingPartner;
    /**
     * Set by toggleFavorite so that repeated taps do not send a second add or remove broadcast.
     */
    boolean favoriteBusy;
    /**
     * Chosen by setPartner from the partner's status. When true, showStatusTip switches the tip
     * text to the away message.
     */
    private boolean partnerAway;
    /**
     * Copied from ChatInfo.isFromRecommend in readIntentExtras. It selects the second notice text
     * that appendMessage adds to the first message.
     */
    private boolean hasNotice;
    /**
     * Posted on mainHandler 5000 ms after each status tip appears. onConnectionClosed removes it.
     */
    private Runnable tipRunnable;
    private final int tipDelay;
    private String robotSessionId;
    private String robotChatIndex;
    private String robotExtra;
    /**
     * True only when the intent's ChatInfo carries both a robot session id and a chat index.
     * Outgoing text, voice and image messages then carry the robot fields.
     */
    private boolean robotMode;
    private View.OnClickListener rowClickListener;
    boolean recordTouched;
    boolean recordMoved;
    View.OnTouchListener touchListener;
    boolean recordLongPressed;
    private boolean animDone;
    private View.OnClickListener navClickListener;
    private View.OnClickListener toolClickListener;
    ArrayList sceneList;
    /**
     * Parallel to iconTextIds, index by index. buildGiftList pairs them only when both arrays have
     * the same length.
     */
    private int[] iconResIds;
    private int[] iconTextIds;
    private List giftMenuItems;
    private DialogListener dialogListener;
    /**
     * Scene id that handleSceneUnlock marks as owned after a successful unlock.
     */
    String pendingSceneId;
    private Handler scrollHandler;
    public Handler uiHandler;
    /**
     * Despite the name, onGiftChosen stores the chosen gift's numeric price here.
     * BetValidator.hasEnough and getShortfall read it.
     */
    int pickedIndex;
    /**
     * Not read or written by the methods in this class.
     */
    private ArrayList sendQueue;
    /**
     * The Message.what that onResume posts once, 3000 ms after the first resume.
     */
    private final int firstDelayMsg;
    /**
     * Keeps onResume from posting the 10010 message more than once.
     */
    private boolean delayPosted;
    Handler resumeHandler;
    Handler mainHandler;
    public boolean giftSending;
    ChatInfo returnUser;
    /**
     * The tipDuration values mirror the duration arguments that showTip passes to startTipThread
     * (5, 10, 20 and 30).
     */
    private final int tipDurationShort;
    private final int tipDurationLong;
    private final int tipDurationMedium;
    private final int tipDurationMax;
    Handler sendHandler;
    private Handler tipHandler;
    private Handler delayedHandler;
    private BroadcastReceiver chatReceiver;
    /**
     * The msgType fields hold the constant tip types 1 to 21 that the scheduling code passes as
     * literals.
     */
    private final int msgType1;
    private final int msgType2;
    private final int msgType3;
    private final int msgType4;
    private final int msgType5;
    private final int msgType6;
    private final int msgType7;
    private final int msgType8;
    private final int msgType19;
    private final int msgType10;
    private final int msgType11;
    private final int msgType12;
    private final int msgType13;
    private final int msgType14;
    private final int msgType15;
    private final int msgType16;
    private final int msgType18;
    private final int msgType20;
    private final int msgType21;
    Handler timerHandler;
    /**
     * Set by showAttachMenu to 0, 1 or 2 before its dialog opens.
     */
    private int menuChoice;
    private Handler extraHandler;
    /**
     * Path of the music picked in handleMusicPicked. playMusic is called only when it is not
     * empty.
     */
    private String recordedPath;
    /**
     * Sixty seconds. startRecorder passes the same limit as a literal.
     */
    private final int maxRecordMillis;
    PopupWindow voicePopup;
    public boolean recordPopupShown;
    /**
     * recentLimit and compareLength match the literals 9 and 30 in addRecentMessage.
     */
    private final int recentLimit;
    private final int compareLength;
    private com.d.a.b.f.a_2 imageLoadListener;

    /**
     * Sets every per-instance timing constant and creates the listeners and handlers, each bound
     * to this activity. It runs before onCreate, so the handlers exist before any view or
     * broadcast can post to them. Delays are in milliseconds: for example, delayThirtyFive = 35000
     * drives the "no reply yet" hint, and delayTenMin = 600000 drives the tip of type 16.
     */
    public ChatMain() {
        delayedTipWhat = 10086;
        shortDelay = 100;
        delayOneSec = 1000;
        delayTwoSec = 2000;
        delayFiveSec = 5000;
        delayTenSec = 10000;
        delayForty = 40000;
        delayThirtyFive = 35000;
        delayThreeMin = 180000;
        delayTenMin = 600000;
        genderTipDelay = 10000;
        delayThreeSec = 3000;
        recordReady = false;
        historyLoaded = false;
        lastSendTime = -1L;
        lastReceiveTime = -1L;
        chatVisible = true;
        waitingFirst = true;
        tipDisabled = false;
        receivedOnce = false;
        sentOnce = false;
        tipBlocked = false;
        tipsEnabled = true;
        pendingMessages = new ArrayList<>();
        pendingPartner = null;
        favoriteBusy = false;
        partnerAway = false;
        hasNotice = false;
        tipRunnable = new HideStatusTipRunnable(this);
        tipDelay = 5000;
        robotSessionId = null;
        robotChatIndex = null;
        robotExtra = null;
        robotMode = false;
        rowClickListener = new ChatRowClickListener(this);
        recordTouched = false;
        recordMoved = false;
        touchListener = new RecordTouchListener(this);
        recordLongPressed = false;
        animDone = false;
        navClickListener = new HeaderClickListener(this);
        toolClickListener = new ToolbarClickListener(this);
        sceneList = new ArrayList<>();
        iconResIds = new int[]{2130841580, 2130841586, 2130841576, 2130841589, 2130841578, 2130841588, 2130841587,
                2130841583, 2130841584};
        iconTextIds = new int[]{2131296410, 2131297196, 2131296296, 2131296411, 2131296421, 2131298287, 2131296415,
                2131299102, 2131297959};
        giftMenuItems = new ArrayList<>();
        dialogListener = new ProposeDialogListener(this);
        pendingSceneId = "";
        scrollHandler = new ScrollHandler(this);
        uiHandler = new UiHandler(this);
        pickedIndex = 0;
        sendQueue = new ArrayList<>();
        firstDelayMsg = 10010;
        delayPosted = false;
        resumeHandler = new ResumeHandler(this);
        mainHandler = new MainHandler(this);
        giftSending = false;
        returnUser = null;
        tipDurationShort = 5;
        tipDurationLong = 20;
        tipDurationMedium = 10;
        tipDurationMax = 30;
        sendHandler = new SendStateHandler(this);
        tipHandler = new TipHandler(this);
        delayedHandler = new DelayedTipHandler(this);
        chatReceiver = new ChatReceiver(this);
        msgType1 = 1;
        msgType2 = 2;
        msgType3 = 3;
        msgType4 = 4;
        msgType5 = 5;
        msgType6 = 6;
        msgType7 = 7;
        msgType8 = 8;
        msgType19 = 19;
        msgType10 = 10;
        msgType11 = 11;
        msgType12 = 12;
        msgType13 = 13;
        msgType14 = 14;
        msgType15 = 15;
        msgType16 = 16;
        msgType18 = 18;
        msgType20 = 20;
        msgType21 = 21;
        timerHandler = new MessageHandler(this);
        menuChoice = -1;
        extraHandler = new ExtraHandler(this);
        recordedPath = "";
        maxRecordMillis = 60000;
        voicePopup = null;
        recordPopupShown = false;
        recentLimit = 9;
        compareLength = 30;
        imageLoadListener = new SceneImageLoadListener(this);
    }

    // Drops text that repeats one of the last few messages for users at the lowest member level
    private boolean addRecentMessage(String text) {
        boolean z;
        // Only members whose level parses to 0 are filtered. A null member info or any other level
        // goes straight to the else branch and returns true without recording the text.
        if (App.myInfo.getMemberInfo() != null && ParseUtil.parseInt(App.myInfo.getMemberInfo().getLevel(), 0) == 0) {
            if (recentMessages.size() > 0) {
                // An exact repeat of any stored text is rejected first.
                if (recentMessages.contains(text)) {
                    return false;
                }
                // Prefix check for texts longer than 9 characters. For "good morning dear" against
                // a stored "good morning you", limit = min(16, 17) = 16. The first 16 characters
                // differ at the last letter, so this pair does not block.
                if (text.length() > 9) {
                    for (String recentMsg : (ArrayList<String>) recentMessages) {
                        if (recentMsg.length() >= 9) {
                            int limit = Math.min(recentMsg.length(), text.length());
                            // Comparison stops at 30 characters. Two long texts that share their
                            // first 30 characters count as duplicates even if they differ later.
                            if (limit > 30) {
                                limit = 30;
                            }
                            if (text.substring(0, limit).equals(recentMsg.substring(0, limit))) {
                                return false;
                            }
                        }
                    }
                }
            }
            // Dropping the oldest entry when 10 are stored keeps the list at 10 after the add.
            if (recentMessages.size() > 9) {
                recentMessages.remove(0);
            }
            recentMessages.add(text);
            z = true;
        } else {
            z = true;
        }
        return z;
    }

    private void openPhotoPreview(String path) {
        // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK. The same path is passed as both the file
        // path and the file id.
        Intent intent = new Intent(this, SendPhotoActivity.class);
        intent.addFlags(268435456);
        intent.putExtra("file_path", path);
        intent.putExtra("fileid", path);
        intent.putExtra("isIcon", false);
        startActivitySafely(intent);
    }

    private void requestUserInfo(String jid) {
        // Runs UserInfoTask with the JID as its only argument. Its result is handled outside this
        // class.
        new UserInfoTask(this).runTask(new String[]{jid});
    }

    private void requestUserDetail(String jid) {
        new UserDetailTask(this).runTask(new String[]{jid});
    }

    private int dpToPx(Context context, float value) {
        // Multiplies by the display density and rounds half up. With density 2.0 and value 360,
        // this gives (int)(720.5) = 720. A value of exactly 0 returns 0 without reading the
        // density.
        return value == 0.0F ? 0 : (int) (context.getResources().getDisplayMetrics().density * value + 0.5F);
    }

    private void updateInputButtons(int mode) {
        // The mode codes are 100 for the text keyboard, 101 for the voice input row and 102 for
        // partial text entry. Visibility values are the standard View constants: 0 VISIBLE, 4
        // INVISIBLE, 8 GONE.
        switch (mode) {
            case 100:
                voiceButton.setVisibility(0);
                keyboardSwitch.setVisibility(8);
                // In text mode, a non-blank draft swaps the keyboard button for the send-text
                // button, so an empty input cannot be sent from here.
                if (!StringUtils.isBlank(inputEdit.getText().toString())) {
                    sendTextButton.setVisibility(0);
                    keyboardButton.setVisibility(4);
                } else {
                    sendTextButton.setVisibility(8);
                    keyboardButton.setVisibility(0);
                }
                sendButton.setVisibility(8);
                findViewById(2131165916).setVisibility(8);
                findViewById(2131165912).setVisibility(0);
                break;
            case 101:
                voiceButton.setVisibility(8);
                keyboardSwitch.setVisibility(0);
                sendTextButton.setVisibility(8);
                sendButton.setVisibility(0);
                keyboardButton.setVisibility(0);
                findViewById(2131165916).setVisibility(0);
                findViewById(2131165912).setVisibility(4);
                break;
            // Mode 102 leaves voiceButton, sendTextButton and keyboardButton as they were.
            case 102:
                keyboardSwitch.setVisibility(8);
                sendButton.setVisibility(8);
                findViewById(2131165916).setVisibility(8);
                findViewById(2131165912).setVisibility(0);
                break;
            default:
                break;
        }
    }

    private void scheduleMessage(int type, long delay) {
        // Type 19 is never posted. Every caller that passes 19 with the 35-second delay schedules
        // nothing through this method.
        if (type != 19) {
            // Each tip goes out as what 10086 with the type in arg1. cleanup cancels them all by
            // that what.
            Message message = delayedHandler.obtainMessage(10086);
            message.arg1 = type;
            delayedHandler.sendMessageDelayed(message, delay);
        }
    }

    private void fillPanel(LinearLayout layout) {
        // After removeAllViews the child count is always 0, so a fresh EmoticonTable is built on
        // every call.
        layout.removeAllViews();
        if (layout.getChildCount() <= 0) {
            emoticonTable = new EmoticonTable();
            // The pager must be added before its indicator so that the indicator sits below the
            // pages.
            layout.addView(emoticonTable.pagerView);
            layout.addView(emoticonTable.indicatorView);
            layout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            // Face taps go to EmojiItemClickListener, which is bound to this activity.
            emoticonTable.setOnFaceClickListener(new EmojiItemClickListener(this));
        }
    }

    private void fillSceneDialog(ConfirmDialog dialog, SceneInfo scene) {
        // Unlock type 0 puts the price into the price line. Unlock types 1 and 2 set a fixed price
        // line and move the price into the extra line.
        switch (scene.getUnlockType()) {
            case 0:
                switch (scene.getPriceType()) {
                    case 0:
                        dialog.setPriceText(getString(2131300215));
                        break;
                    case 1:
                        // Price type 1 appends one currency suffix to the price and type 2
                        // another. For example, a price of 50 becomes "50" plus the suffix, inside
                        // the format string.
                        dialog.setPriceText(getString(2131300216,
                                new StringBuilder(String.valueOf(scene.getPrice())).append(getString(2131298222)).toString()));
                        break;
                    case 2:
                        dialog.setPriceText(getString(2131300216,
                                new StringBuilder(String.valueOf(scene.getPrice())).append(getString(2131296335)).toString()));
                        break;
                    default:
                        break;
                }
                break;
            case 1:
                dialog.setPriceText(getString(2131300217));
                switch (scene.getPriceType()) {
                    case 0:
                        dialog.setExtraText(getString(2131300218));
                        break;
                    case 1:
                        dialog.setExtraText(getString(2131300216,
                                new StringBuilder(String.valueOf(scene.getPrice())).append(getString(2131298222)).toString()));
                        break;
                    case 2:
                        dialog.setExtraText(getString(2131300216,
                                new StringBuilder(String.valueOf(scene.getPrice())).append(getString(2131296335)).toString()));
                        break;
                    default:
                        break;
                }
                break;
            case 2:
                dialog.setPriceText(getString(2131300219));
                switch (scene.getPriceType()) {
                    case 0:
                        dialog.setExtraText(getString(2131300218));
                        break;
                    case 1:
                        dialog.setExtraText(getString(2131300216,
                                new StringBuilder(String.valueOf(scene.getPrice())).append(getString(2131298222)).toString()));
                        break;
                    case 2:
                        dialog.setExtraText(getString(2131300216,
                                new StringBuilder(String.valueOf(scene.getPrice())).append(getString(2131296335)).toString()));
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    private void sendImageMessage(String path, Bitmap bitmap) {
        // Offline calls do nothing. There is no message, no counter change and no toast.
        if (App.isOnline()) {
            ChatMessage msg = new ChatMessage();
            if (partner != null && partner.getJid().length() > 0) {
                if (partner != null) {
                    // A blacklisted or banned partner stops the send after a toast and before any
                    // counter changes.
                    if (partner.blacklisted) {
                        ToastManager.getInstance().show(getString(2131299738));
                        return;
                    }
                    if (partner.banned) {
                        ToastManager.getInstance().show(getString(2131299739));
                        return;
                    }
                }
                sendCount++;
                hasSent = true;
                if (!hasReceived && hasSent && allowTip && memberLevel < 3) {
                    scheduleMessage(19, delayThirtyFive);
                }
                // Fires only on the exchange where both counters are exactly 1. For example, one
                // message is received, then this first send makes sendCount 1, and type 6 is
                // posted after 2000 ms.
                if (hasReceived && hasSent && sendCount == 1 && receiveCount == 1 && memberLevel < 3) {
                    scheduleMessage(6, delayTwoSec);
                }
            }
            if (partner != null && !partner.getJid().equals("")) {
                msg.setTo(partner.getJid());
            } else {
                // Without a partner JID the message goes to a fixed service address instead.
                msg.setTo("waiter.mk");
            }
            msg.setType(3);
            msg.setFilePath(path);
            // The current time in milliseconds serves as a unique local file id.
            msg.setFileId(String.valueOf(System.currentTimeMillis()));
            msg.setBody(DrawableUtil.bitmapToString(bitmap));
            // The encoded body is kept so it can be put back after appendMsg, which may replace
            // the body with notice text.
            msg.originalBody = msg.getBody();
            if (robotMode) {
                msg.setRobotSessionId(robotSessionId);
                msg.setRobotChatIndex(robotChatIndex);
                msg.setRobot(robotMode);
                msg.setRobotChatResp(new StringBuilder(String.valueOf(chatMsgUtil.getRobotChatResp())).toString());
            }
            // appendMsg broadcasts SEND_MESSAGE and stores the message, so recipient, type and
            // body must be set before this call.
            appendMsg(msg);
            // Send state 4 is set after the broadcast, so only the local copy that is shown and
            // saved below carries it.
            msg.setSendState(4);
            if (partner != null && !partner.getJid().equals("")) {
                msg.setBody(msg.originalBody);
                showMessage(msg);
                App.database.saveMessage(msg);
            }
            // refreshView's id does not match the case in startTipThread, so this only cancels
            // sendTipThread.
            startTipThread(sendTipThread, refreshView, 5);
        }
    }

    /**
     * Synchronized so that two callers cannot both cancel and replace tipThread at once. The given
     * thread is cancelled first, whatever the group.
     */
    private synchronized void startTipThread(TipHideThread thread, ViewGroup group, int seconds) {
        if (thread != null) {
            thread.cancel();
        }
        switch (group.getId()) {
            // This is the id that createHeader uses to find tipLayout, so only tip-layout calls
            // start a new TipHideThread and store it in tipThread.
            case 2131165943:
                tipThread = new TipHideThread(group, tipHandler, seconds);
                tipThread.start();
                break;
            default:
                break;
        }
    }

    private void sendAlpacaMessage(AlpacaInfo alpaca) {
        if (alpaca != null && App.isOnline()) {
            ChatMessage msg = new ChatMessage();
            if (partner != null && partner.getJid().length() > 0) {
                if (partner != null) {
                    if (partner.blacklisted) {
                        ToastManager.getInstance().show(getString(2131299738));
                        return;
                    }
                    if (partner.banned) {
                        ToastManager.getInstance().show(getString(2131299739));
                        return;
                    }
                }
                sendCount++;
                hasSent = true;
                if (!hasReceived && hasSent && allowTip && memberLevel < 3) {
                    scheduleMessage(19, delayThirtyFive);
                }
                if (hasReceived && hasSent && sendCount == 1 && receiveCount == 1 && memberLevel < 3) {
                    scheduleMessage(6, delayTwoSec);
                }
                // An extra type 18 hint after 100 ms is specific to alpaca sends.
                scheduleMessage(18, shortDelay);
            }
            if (partner != null && !partner.getJid().equals("")) {
                msg.setTo(partner.getJid());
            } else {
                msg.setTo("waiter.mk");
            }
            msg.setType(26);
            msg.setAlpaca(alpaca);
            // The alpaca message carries a fixed resource string as its body. The alpaca data
            // travels in the setAlpaca field.
            msg.setBody(getString(2131298401));
            appendMsg(msg);
            if (partner != null && !partner.getJid().equals("")) {
                showMessage(msg);
            }
            startTipThread(sendTipThread, refreshView, 5);
        }
    }

    private void loadAvatar(ChatInfo user, NetworkedCacheableImageView view) {
        String avatarUrl = null;
        if (view != null) {
            // The placeholder is shown first so that a slow load does not leave the previous
            // partner's face on screen.
            view.setImageResource(2130840433);
        }
        if (user != null) {
            avatarUrl = user.getAvatar();
        } else {
            view.setImageResource(2130840433);
        }
        if (avatarUrl != null && !avatarUrl.equals("")) {
            // Loads the avatar from its file URL with a 10.0 corner value, tagged with this
            // screen's name.
            view.loadImage(App.getFileUrl(avatarUrl), false, 10.0F, "ChatMain");
        } else {
            // An empty avatar falls back to the default picture for the user's gender.
            view.setImageResource(FileUtil.getDefaultAvatar(user.getGender()));
        }
    }

    /**
     * Synchronized, like the other send paths, so that counter and message setup do not
     * interleave.
     */
    private synchronized void sendGiftMessage(GiftInfo gift, boolean save, String jid) {
        if (App.isOnline()) {
            ChatMessage msg = new ChatMessage();
            msg.setType(14);
            msg.setGift(gift);
            ChatInfo user = App.getChatInfo(jid);
            // A user missing from the cache, or the current partner, is treated as outgoing.
            // Anyone else is treated as incoming.
            if (user == null) {
                msg.setOutgoing(true);
            } else if (partner != null && partner.getJid().equals(user.getJid())) {
                msg.setOutgoing(true);
            } else {
                markSceneEmpty();
                msg.setOutgoing(false);
            }
            if (user != null && user.getJid() != null && user.getJid().length() > 0) {
                msg.setWith(user.getJid());
                msg.setTo(user.getJid());
                msg.setToNickname(user.getNickname());
            }
            msg.setFrom(App.myInfo.getJid());
            msg.setFromNickname(App.myInfo.getNickname());
            msg.setDate(new Date(System.currentTimeMillis()));
            // When saved, the message is stored first so that its id can link the gift record.
            if (save) {
                App.updateLastMessage(user, msg);
                App.database.saveMessage(msg);
                gift.setMessageId(msg.getMessageId());
                App.database.saveGift(gift);
            }
            // The gift bubble is drawn only when the jid is the open conversation's partner.
            if (jid != null && partner != null && partner.getJid().equals(jid)) {
                showMessage(msg);
            }
        }
    }

    private void appendMessage(ChatMessage msg, boolean autoReply) {
        // The recipient fields are filled only for a non-empty partner JID. Otherwise the
        // recipient set by the caller stays.
        if (partner != null && partner.getJid() != null && partner.getJid().length() > 0) {
            msg.setWith(App.getBareJid(partner.getJid()));
            msg.setTo(partner.getJid());
            msg.setToNickname(partner.getNickname());
        }
        msg.setFrom(App.myInfo.getJid());
        msg.setFromNickname(App.myInfo.getNickname());
        msg.setDate(new Date(System.currentTimeMillis()));
        msg.setOutgoing(true);
        // The returned id is discarded.
        msg.getMessageId();
        msg.setFromAvatar(App.myInfo.getAvatar());
        if (!autoReply && partner != null) {
            // The last stored message is looked up only when a partner is set.
            ChatMessage last = App.database.getLastMessage(partner.getJid());
            if (last != null) {
                // Voice-expression (5), game (24) and alpaca (26) messages get a fixed body when
                // the last stored message was a leave or type 10. The message is then tagged
                // "leave" as well.
                if ("leave".equals(last.state) || last.getType() == 10) {
                    switch (msg.getType()) {
                        case 5:
                            msg.setBody("\u8fd9\u662f\u6761\u8bed\u97f3\u8868\u60c5\u6d88\u606f");
                            break;
                        case 24:
                            msg.setBody("\u8fd9\u662f\u6761\u6e38\u620f\u6d88\u606f");
                            break;
                        case 26:
                            msg.setBody("\u8fd9\u662f\u6761\u7f8a\u5c0f\u9a7c\u6d88\u606f");
                            break;
                        default:
                            break;
                    }
                    msg.state = "leave";
                }
            } else {
                // The same fallback applies when there is no stored history at all.
                switch (msg.getType()) {
                    case 5:
                        msg.setBody("\u8fd9\u662f\u6761\u8bed\u97f3\u8868\u60c5\u6d88\u606f");
                        break;
                    case 24:
                        msg.setBody("\u8fd9\u662f\u6761\u6e38\u620f\u6d88\u606f");
                        break;
                    case 26:
                        msg.setBody("\u8fd9\u662f\u6761\u7f8a\u5c0f\u9a7c\u6d88\u606f");
                        break;
                    default:
                        break;
                }
                msg.state = "leave";
            }
        }
        String noticeStr = null;
        // The notice is appended only to the very first message of a conversation. hasNotice picks
        // the second text, which replaces the pending-ball text when both apply.
        if (partner != null && App.database.getMessageCount(partner.getJid()) == 0) {
            if (partner != null && !partner.isBallAnswered() && partner.getBall() != null
                    && !TextUtils.isEmpty(partner.getBall().getId())) {
                noticeStr = getString(2131299581);
            }
            if (hasNotice) {
                noticeStr = getString(2131299582);
            }
            if (noticeStr != null) {
                msg.setBody(new StringBuilder(String.valueOf(msg.getBody())).append(noticeStr).toString());
            }
        }
        // Every message built by the send paths leaves through this one broadcast.
        Intent intent = new Intent(BroadcastActions.SEND_MESSAGE);
        intent.putExtra("msg", msg);
        App.appContext.sendBroadcast(intent);
        // The auto-reply suffix is added after the broadcast call. It is set on the object that is
        // then stored and shown, and only when no notice was appended.
        if (autoReply && noticeStr == null) {
            msg.setBody(new StringBuilder(String.valueOf(msg.getBody())).append(getString(2131298326)).toString());
        }
        // The pending thrown ball is answered on every send that reaches this point.
        sendBallResponse();
        App.database.saveMessage(msg);
        // Event 1 is the "just sent" case of showStatusTip.
        showStatusTip(1);
    }

    private void toggleScene(SceneInfo scene) {
        // The play and pause icons follow the view's state after the toggle.
        if (scene != null) {
            BaseSceneView view = sceneView(scene);
            if (view != null) {
                if (view.isPlaying()) {
                    view.stop();
                    sceneToggleButton.setImageResource(2130839678);
                } else {
                    view.start();
                    sceneToggleButton.setImageResource(2130839677);
                }
            }
        }
    }

    private void handleScene(SceneInfo scene, ArrayList list) {
        // State 1 means the scene is owned. Owned and downloaded scenes ask to be used unless
        // already selected. Owned scenes that are not downloaded ask to be used when free and open
        // the purchase dialog otherwise.
        if (1 == scene.getState()) {
            if (scene.getDownloadState() == 1) {
                if (!scene.isSelected()) {
                    showUseSceneDialog(scene);
                }
            } else if (scene.getPriceType() == 0) {
                showUseSceneDialog(scene);
            } else {
                showSceneDialog(scene);
            }
        } else if (scene.getDownloadState() == 0) {
            showSceneDownloadDialog(scene);
        } else {
            // The remaining case, not owned but downloaded, is applied right away: hide the
            // animated views, select, draw the background and save it for this partner.
            hideScenes();
            selectScene(scene);
            // A bundled resource image takes priority over the server image path.
            if (scene.getImageRes() != 0) {
                sceneBackground.setImageResource(scene.getImageRes());
            } else if (!TextUtils.isEmpty(scene.getImage())) {
                String fileUrl = App.getFileUrl(scene.getImage());
                App.displayImage(new StringBuilder(String.valueOf(App.getServerUrl(true))).append(fileUrl).toString(),
                        sceneBackground);
                Logger.info("handleSceneChangeitemId=" + scene.getId() + "fileid=" + scene.getFileId()
                        + ",," + scene.getImage());
            }
            saveChatScene(scene);
        }
    }

    private int[] screenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService("window");
        // Returns the display width and height in pixels, in that order.
        return new int[]{windowManager.getDefaultDisplay().getWidth(), windowManager.getDefaultDisplay().getHeight()};
    }

    private void initViews() {
        // The inflater must be set before createHeader, which runs inside the next addView call.
        inflater = LayoutInflater.from(this);
        titleText = (TextView) findViewById(2131165904);
        avatarView = (NetworkedCacheableImageView) findViewById(2131165895);
        headerContainer = (LinearLayout) findViewById(2131165933);
        // createHeader builds chatMsgUtil, refreshView, statusTipLayout and tipLayout.
        // readIntentExtras and setPartner rely on all of them later in onCreate.
        headerContainer.addView(createHeader());
        avatarView.setImageResource(2130840433);
        genderIcon = (ImageView) findViewById(2131165896);
        voiceAnimLeft = (ImageView) findViewById(2131165898);
        infoPanel = (LinearLayout) findViewById(2131165866);
        avatarLayout = (RelativeLayout) findViewById(2131165893);
        avatarFrame = (FrameLayout) findViewById(2131165897);
        sideFrame = (FrameLayout) findViewById(2131165899);
        titleLayout = (RelativeLayout) findViewById(2131165870);
        recordLayout = (RelativeLayout) findViewById(2131165894);
        voiceAnimRight = (ImageView) findViewById(2131165900);
        voiceModeIcon = (ImageView) findViewById(2131165905);
        voiceModeButton = (ImageView) findViewById(2131165926);
        topFrame = (FrameLayout) findViewById(2131165881);
        topBarLayout = (RelativeLayout) findViewById(2131165882);
        decorIcon = (ImageView) findViewById(2131165932);
        bottomLayout = (RelativeLayout) findViewById(2131165880);
        keyboardButton = (ImageButton) findViewById(2131165918);
        faceButton = (ImageButton) findViewById(2131165913);
        emojiButton = (ImageView) findViewById(2131165915);
        toolPanel = (LinearLayout) findViewById(2131165920);
        toolLayout = (RelativeLayout) findViewById(2131165921);
        touchPanel = (LinearLayout) findViewById(2131165934);
        emojiButton.setOnClickListener(toolClickListener);
        keyboardButton.setOnClickListener(toolClickListener);
        faceButton.setOnClickListener(toolClickListener);
        // Touches on the empty area of the panel are handled by PanelTouchListener.
        touchPanel.setOnTouchListener(new PanelTouchListener(this));
        bottomFrame = (FrameLayout) findViewById(2131165935);
        volumeLevelContainer = (LinearLayout) findViewById(2131165936);
        nameText = (TextView) findViewById(2131165865);
        vipIcon = (ImageView) findViewById(2131165879);
        giftContainer = (LinearLayout) findViewById(2131165929);
        sceneBackground = (ImageView) findViewById(2131165860);
        resizeLayout = (ResizeLayout) findViewById(2131165215);
        // Keyboard show and hide are detected through size changes of this layout.
        resizeLayout.setOnResizeListener(new ChatResizeListener(this));
        inputEdit = (EditText) findViewById(2131165914);
        inputEdit.addTextChangedListener(new InputTextWatcher(this));
        voiceButton = (ImageButton) findViewById(2131165910);
        keyboardSwitch = (ImageButton) findViewById(2131165911);
        sendTextButton = (AutoBgButton) findViewById(2131165919);
        sendButton = (Button) findViewById(2131165917);
        voiceButton.setOnClickListener(toolClickListener);
        keyboardSwitch.setOnClickListener(toolClickListener);
        sendTextButton.setOnClickListener(toolClickListener);
        // Send uses a touch listener rather than a click listener, so press, move and release of
        // the record gesture can be followed.
        sendButton.setOnTouchListener(touchListener);
        inputLayout = (RelativeLayout) findViewById(2131165908);
        inputEdit.setOnClickListener(new InputClickListener(this));
        findViewById(2131165924).setOnClickListener(toolClickListener);
        findViewById(2131165922).setOnClickListener(toolClickListener);
        findViewById(2131165928).setOnClickListener(toolClickListener);
        findViewById(2131165923).setOnClickListener(toolClickListener);
        findViewById(2131165925).setOnClickListener(toolClickListener);
        findViewById(2131165926).setOnClickListener(toolClickListener);
        findViewById(2131165927).setOnClickListener(toolClickListener);
        moreButton = (ImageButton) findViewById(2131165217);
        backButton = (ImageButton) findViewById(2131165873);
        backButton.setOnClickListener(navClickListener);
        moreButton.setOnClickListener(new MoreClickListener(this));
        menuLayout = (RelativeLayout) findViewById(2131165892);
        // The menu and info panels start hidden. bindHeader makes them visible once a partner is
        // known.
        menuLayout.setVisibility(8);
        findViewById(2131165877).setVisibility(4);
        infoPanel.setVisibility(8);
        headerLeftIcon = (ImageView) findViewById(2131165867);
        headerMiddleIcon = (ImageView) findViewById(2131165868);
        headerRightIcon = (ImageView) findViewById(2131165869);
        onlineStatusIcon = (ImageView) findViewById(2131165871);
        profileHintLayout = (RelativeLayout) findViewById(2131165901);
        titleView = (TextView) findViewById(2131165357);
        favoriteAction = (LinearLayout) findViewById(2131165886);
        favoriteAction.setOnClickListener(navClickListener);
        giftAction = (LinearLayout) findViewById(2131165889);
        giftAction.setOnClickListener(navClickListener);
        marryAction = (LinearLayout) findViewById(2131165890);
        marryAction.setOnClickListener(navClickListener);
        reportAction = (LinearLayout) findViewById(2131165891);
        reportAction.setOnClickListener(navClickListener);
        favoriteLabel = (TextView) findViewById(2131165888);
        restaurantScene = (RestaurantScene) findViewById(2131165861);
        // Each scene view reports back to onDynamicSceneGone when its dynamic animation ends.
        restaurantScene.setDynamicSceneGone(this);
        hotelScene = (HotelScene) findViewById(2131165862);
        hotelScene.setDynamicSceneGone(this);
        roomScene = (SceneRoom) findViewById(2131165863);
        roomScene.setDynamicSceneGone(this);
        paddyScene = (ScenePaddy) findViewById(2131165864);
        paddyScene.setDynamicSceneGone(this);
        sceneToggleButton = (ImageView) findViewById(2131165937);
        sceneToggleButton.setOnClickListener(navClickListener);
    }

    private View createHeader() {
        // Inflated without a parent. initViews attaches the returned view to headerContainer.
        View header = inflater.inflate(2130903133, null);
        emptyHintText = (TextView) header.findViewById(2131165941);
        refreshView = (PullToRefreshScrollView) header.findViewById(2131165942);
        scrollView = (ScrollView) refreshView.getRefreshableView();
        statusTipLayout = (LinearLayout) header.findViewById(2131165939);
        statusTipLayout.setFocusable(true);
        statusTipLayout.setFocusableInTouchMode(true);
        // Focus is moved to the status tip so that the text field does not take focus and open the
        // keyboard on start.
        statusTipLayout.requestFocus();
        // Message rendering is delegated here. timerHandler receives its callbacks and
        // rowClickListener handles taps on rows.
        chatMsgUtil = new ChatMsgUtil(this, scrollView, timerHandler, null, rowClickListener);
        refreshView.setChatView(true);
        // Pulling down loads older history through HistoryRefreshListener.
        refreshView.setOnRefreshListener(new HistoryRefreshListener(this));
        tipLayout = (RelativeLayout) header.findViewById(2131165943);
        scrollToBottomButton = (ImageButton) header.findViewById(2131165954);
        refreshView.setOnClickListener(rowClickListener);
        statusTipText = (TextView) header.findViewById(2131165940);
        return header;
    }

    /**
     * Despite the name, this fills giftContainer with the scene picker. It shows four scenes per
     * page in two columns, each page a GridView with its own SceneAdapter.
     */
    final void showGiftTab() {
        View view = App.inflater.inflate(2130903143, null);
        // Posts what 40 to mainHandler before the panel content changes.
        Message message = mainHandler.obtainMessage();
        message.what = 40;
        mainHandler.sendMessage(message);
        panelShown = false;
        giftContainer.removeAllViews();
        giftContainer.addView(view);
        giftContainer.setLayoutParams(new LinearLayout.LayoutParams(-1,
                getResources().getDimensionPixelSize(2131230760)));
        ((ImageButton) view.findViewById(2131165973)).setOnClickListener(new SceneCloseClickListener(this));
        MyGiftScrollLayout scrollLayout = (MyGiftScrollLayout) view.findViewById(2131165822);
        PageControlView pageControl = (PageControlView) view.findViewById(2131165823);
        // Page count is floor(size/4) plus one for a partial page. With 9 scenes, 9 / 4 = 2 and
        // the remainder is 1, which gives 3 pages. Exactly 8 gives 2.
        int remainder = sceneList.size() % 4;
        int pages = (int) Math.ceil(sceneList.size() / 4);
        if (remainder != 0) {
            pages++;
        }
        // The adapter list is rebuilt on every call. Progress updates in onDownloadProgress and
        // notifications in selectScene reach only the newest pages.
        sceneAdapters = null;
        sceneAdapters = new ArrayList<>();
        for (int p = 0; p < pages; p++) {
            GridView grid = new GridView(this);
            SceneAdapter adapter = new SceneAdapter(this, sceneList, p, 4);
            sceneAdapters.add(adapter);
            grid.setAdapter(adapter);
            grid.setNumColumns(2);
            grid.setCacheColorHint(0);
            grid.setSelector(2130837686);
            grid.setVerticalSpacing(10);
            grid.setHorizontalSpacing(10);
            grid.setOnItemClickListener(new SceneItemClickListener(this, adapter));
            scrollLayout.addView(grid);
        }
        pageControl.setPageNum(4);
        pageControl.bindScrollLayout(scrollLayout);
        // With no scenes, the pager and its indicator are both hidden.
        if (sceneList != null && sceneList.size() > 0) {
            pageControl.setVisibility(0);
            scrollLayout.setVisibility(0);
        } else {
            pageControl.setVisibility(8);
            scrollLayout.setVisibility(8);
        }
    }

    private void buildGiftList() {
        // 7 is the fallback index. With the arrays set in the constructor, the matching pair is
        // also at index 7.
        int skipIndex = 7;
        if (iconResIds.length == iconTextIds.length) {
            for (int i = 0; i < iconResIds.length; i++) {
                giftMenuItems.add(new ToolItem(i, iconTextIds[i], iconResIds[i]));
                if (iconTextIds[i] == 2131299102 && iconResIds[i] == 2130841583) {
                    skipIndex = i;
                }
            }
        }
        // For a same-gender partner, the item at skipIndex is removed, so 9 items become 8.
        if (partner != null && App.myInfo.getGender().equals(partner.getGender())) {
            giftMenuItems.remove(skipIndex);
        }
    }

    /**
     * Despite the name, this shows the tool items from buildGiftList, eight per page in four
     * columns.
     */
    final void showEmojiTab() {
        View view = App.inflater.inflate(2130903108, null);
        giftContainer.removeAllViews();
        giftContainer.addView(view);
        MyGiftScrollLayout scrollLayout = (MyGiftScrollLayout) view.findViewById(2131165759);
        PageControlView pageControl = (PageControlView) view.findViewById(2131165760);
        LinearLayout scroller = (LinearLayout) view.findViewById(2131165761);
        // Same page rule as the scene picker, with 8 per page. Nine items give 9 / 8 = 1 plus 1
        // for the remainder, so 2 pages.
        int remainder = giftMenuItems.size() % 8;
        int pages = (int) Math.ceil(giftMenuItems.size() / 8);
        if (remainder != 0) {
            pages++;
        }
        ArrayList adapters = new ArrayList<>();
        for (int p = 0; p < pages; p++) {
            GridView grid = new GridView(this);
            ToolGridAdapter adapter = new ToolGridAdapter(this, giftMenuItems, p, 8);
            adapters.add(adapter);
            grid.setAdapter(adapter);
            grid.setVerticalSpacing(18);
            grid.setNumColumns(4);
            grid.setCacheColorHint(0);
            grid.setSelector(2130837686);
            grid.setOnItemClickListener(new ToolItemClickListener(this, adapter));
            scrollLayout.addView(grid);
        }
        pageControl.setPageNum(8);
        pageControl.bindScrollLayout(scrollLayout);
        if (giftMenuItems != null && giftMenuItems.size() > 0) {
            pageControl.setVisibility(0);
            scrollLayout.setVisibility(0);
        } else {
            pageControl.setVisibility(8);
            scrollLayout.setVisibility(8);
        }
    }

    private void showInsufficientDialog() {
        String text = getString(2131299163);
        ConfirmDialog dialog = ConfirmDialog.create(this, false);
        dialog.setTitle(getString(2131299119));
        dialog.setMessage(text);
        dialog.show();
    }

    private void showBlockDialog() {
        String text = getString(2131299160);
        CustomDialog dialog = new CustomDialog(this, false, false, getString(2131299159), text);
        dialog.setButtonText(getString(2131296443));
        // The single button opens ProposedClickListener, and the cancel text is blanked.
        dialog.setConfirmListener(new ProposedClickListener(this, dialog));
        dialog.setCancelText("");
        dialog.show();
    }

    private void showUnblockDialog() {
        String text = getString(2131299165);
        CustomDialog dialog = new CustomDialog(this, false, false, getString(2131299119), text);
        dialog.setButtonText(getString(2131296443));
        dialog.setConfirmListener(new EngagedClickListener(this, dialog));
        dialog.setCancelText("");
        dialog.show();
    }

    private void showReportDialog() {
        String text = getString(2131299164);
        CustomDialog dialog = new CustomDialog(this, false, false, getString(2131299119), text);
        dialog.setButtonText(getString(2131296443));
        dialog.setConfirmListener(new DivorcingClickListener(this, dialog));
        dialog.setCancelText("");
        dialog.show();
    }

    final void showTargetInfo() {
        if (partner != null) {
            // The partner nickname is URI-decoded before it is inserted into the dialog text.
            String text = String.format(getString(2131299273), Uri.decode(partner.getNickname()));
            ConfirmDialog dialog = ConfirmDialog.createTip(this, false);
            dialog.setTitle(getString(2131299272));
            dialog.setMessage(text);
            dialog.show();
        }
    }

    private void showConfirmDialog() {
        String text = getString(2131299271);
        ConfirmDialog dialog = ConfirmDialog.create(this, false);
        dialog.setTitle(getString(2131299270));
        dialog.setMessage(text);
        dialog.setPositiveText(getString(2131299272));
        dialog.setPositiveListener(dialogListener);
        dialog.show();
    }

    final void requestRefresh() {
        // Refreshing while offline shows nothing and starts no task.
        if (App.isOnline()) {
            showLoading();
            new RefreshTask(this).runTask(new String[]{""});
        }
    }

    final void showAppointmentProps() {
        Analytics.onEvent(this, "CLICK_APPOINTMENT_PROPS", null, null);
        // Replaces the panel content with two choices, each wired to its own props listener. The
        // container takes the full height here, unlike the gift grid.
        View view = App.inflater.inflate(2130903125, null);
        Message message = mainHandler.obtainMessage();
        message.what = 40;
        mainHandler.sendMessage(message);
        panelShown = false;
        giftContainer.removeAllViews();
        giftContainer.addView(view);
        giftContainer.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        RelativeLayout back = (RelativeLayout) view.findViewById(2131165848);
        RelativeLayout forward = (RelativeLayout) view.findViewById(2131165849);
        back.setOnClickListener(new PropsFirstClickListener(this));
        forward.setOnClickListener(new PropsSecondClickListener(this));
    }

    private void sendTaskBroadcast() {
        Intent intent = new Intent(BroadcastActions.CHECK_TASK);
        // The flag marks this CHECK_TASK request as coming from the text-chat screen.
        intent.putExtra("isTaskTxt", true);
        sendBroadcast(intent);
    }

    final void shareToFriends() {
        ArrayList items = MenuBuilder.buildShareItems(this);
        MenuContent menuContent = new MenuContent();
        menuContent.type = 12;
        // A blank shareUrl leaves the menu content URL as built by MenuContent.
        if (!TextUtils.isEmpty(shareUrl)) {
            menuContent.url = shareUrl;
        }
        super.showShareMenu(items, menuContent, false, false, null, getString(2131297353));
    }

    final void openPraise() {
        if (partner != null && !TextUtils.isEmpty(partner.getJid())) {
            UserInfo userInfo = UserConverter.toUserInfo(partner);
            Intent intent = new Intent(this, SendPraiseActivity.class);
            intent.putExtra("user", userInfo);
            // Request code 111 returns here with an "evaluate" extra, which is stored in
            // evaluation.
            startActivityForResultSafely(intent, 111);
        }
    }

    final void hideKeyboard() {
        // Also broadcasts an input state of false through setInputState and marks the shared voice
        // player as not playing.
        App.inputMethodManager.hideSoftInputFromWindow(keyboardButton.getWindowToken(), 0);
        setInputState(false);
        App.from((Context) this).getVoicePlayer().setPlaying(false, "ChatMain");
    }

    /**
     * Synchronized with showTip, which adds to the same list. Only the head is tried, and it is
     * removed only when actually shown.
     */
    final synchronized void sendNextQueued() {
        if (pendingMessages.size() > 0) {
            ChatMessage pending = (ChatMessage) pendingMessages.get(0);
            if (showTip(pending)) {
                pendingMessages.remove(pending);
                // After a tip is shown, what 604 is posted 10 seconds later.
                mainHandler.sendEmptyMessageDelayed(604, delayTenSec);
            }
        }
    }

    final void resetSendButton() {
        // Cleared before the 1102 message, so any handler running in between already sees no
        // pending send.
        pendingSend = false;
        Message message = sendHandler.obtainMessage();
        message.what = 1102;
        sendHandler.sendMessage(message);
        sendButton.setEnabled(true);
    }

    final void unusedHook() {}

    final void refreshVoiceMode() {
        int visible = 0;
        String mode = App.settings.getVoiceMode();
        int active;
        // Voice modes "1" and "2" count as active. Null, empty or any other value hides the mode
        // icon.
        if (!StringUtils.isNullOrEmpty(mode) && (mode.equals("1") || mode.equals("2"))) {
            active = 1;
        } else {
            active = 0;
        }
        voiceModeIcon.setVisibility(active == 0 ? 8 : visible);
        voiceModeButton.setBackgroundResource(active != 0 ? 2130841578 : 2130841585);
    }

    final void stopSceneAnimation() {
        if (currentScene != null) {
            BaseSceneView view = sceneView(currentScene);
            if (view != null && view.isPlaying()) {
                // Pauses rather than stops, so resumeScene can continue from the same frame.
                view.pause();
            }
        }
    }

    private void dismissPopups() {
        if (profilePopup != null) {
            profilePopup.dismiss();
        }
        if (morePopup != null) {
            morePopup.dismiss();
        }
        if (giftPopup != null) {
            giftPopup.dismiss();
        }
        if (scenePopup != null) {
            scenePopup.dismiss();
        }
    }

    private void releaseAdapters() {
        if (sceneAdapters != null) {
            for (SceneAdapter adapter : (ArrayList<SceneAdapter>) sceneAdapters) {
                adapter.release();
            }
        }
    }

    private void unregisterChatReceivers() {
        // Each receiver is unregistered inside its own try, so one failure does not leave the rest
        // registered.
        for (ChatBroadCast broadcast : (HashSet<ChatBroadCast>) receivers) {
            if (broadcast != null && broadcast.registered) {
                try {
                    broadcast.unregister();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            // chatReceiver is unregistered separately because it is a plain BroadcastReceiver
            // registered in registerChatReceivers.
            unregisterReceiver(chatReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dismissMenu() {
        if (menuPopup != null && menuPopup.isShowing()) {
            menuPopup.dismiss();
        }
    }

    private void resetAvatar() {
        // Resets the scene background image, despite the method's name.
        sceneBackground.setImageResource(2130840951);
    }

    private void sendPresenceOn() {
        sendBroadcast(new Intent(BroadcastActions.PRESENCE_ON));
    }

    private void sendPresenceOff() {
        sendBroadcast(new Intent(BroadcastActions.PRESENCE_OFF));
    }

    private void stopPlayback() {
        App.settings.isMusicOn();
        // Clears the static flag, so resumePlayback does nothing until startPlayback sets it
        // again.
        playbackActive = false;
    }

    private void loadAnimations() {
        shakeAnimation = AnimationUtils.loadAnimation(this, 2130968651);
        // Both voice indicator backgrounds must be AnimationDrawables for these casts.
        voiceAnimLeftDrawable = (AnimationDrawable) voiceAnimLeft.getBackground();
        voiceAnimRightDrawable = (AnimationDrawable) voiceAnimRight.getBackground();
    }

    final void resumeScene() {
        if (currentScene != null) {
            BaseSceneView view = sceneView(currentScene);
            if (view != null && view.isPaused()) {
                view.resume();
            }
        }
    }

    private void readIntentExtras() {
        int i = 0;
        // A ChatInfo under "info" opens a conversation. Without it, the "sceneid" extra selects a
        // scene instead.
        ChatInfo user = (ChatInfo) getIntent().getSerializableExtra("info");
        if (user != null) {
            hasNotice = user.isFromRecommend();
            setPartner(user);
            // Asks the service for the partner's online state as soon as the partner is known.
            if (TalreraService.instance != null) {
                TalreraService.instance.queryUserState(user.getJid());
            }
            robotSessionId = user.getRobotSessionId();
            robotChatIndex = user.getRobotChatIndex();
            // Robot mode needs both values. One without the other counts as a normal chat.
            if (!TextUtils.isEmpty(robotSessionId) && !TextUtils.isEmpty(robotChatIndex)) {
                robotMode = true;
            } else {
                robotMode = false;
            }
            Logger.info("=====================> robotSessionId=" + robotSessionId
                    + ",robotChatIndex=" + robotChatIndex);
        } else {
            String sceneId = getIntent().getStringExtra("sceneid");
            if (sceneList != null && sceneList.size() > 0) {
                // If several entries match, the last one wins, and no match leaves currentScene
                // unchanged.
                for (; i < sceneList.size(); i++) {
                    SceneInfo scene = (SceneInfo) sceneList.get(i);
                    if (scene.getId().equals(sceneId)) {
                        currentScene = scene;
                    }
                }
            }
            if (currentScene != null) {
                App.currentSceneName = "";
                App.currentSceneName = currentScene.getName();
            }
        }
    }

    private void initBgPlayer() {
        // Created once and looped. playMusic later resets and reuses this same player.
        if (musicPlayer == null) {
            musicPlayer = new MediaPlayer();
            musicPlayer.setLooping(true);
        }
    }

    private void registerChatReceivers() {
        messageBroadcast = new ChatMessageBroadcast(this, this);
        receivers.add(messageBroadcast);
        // The offline request is made only after register, so replies cannot arrive before this
        // screen listens.
        messageBroadcast.register();
        messageBroadcast.requestOffline();
        eventBroadcast = new ChatEventBroadcast(this, this);
        receivers.add(eventBroadcast);
        eventBroadcast.register();
        // One filter covers every app action this screen reacts to. cleanup must unregister
        // chatReceiver, or it stays registered after finish.
        IntentFilter filter = new IntentFilter(BroadcastActions.CONNECTION_CLOSED);
        filter.addAction(BroadcastActions.RECV_MESSAGE);
        filter.addAction(BroadcastActions.RECV_POSITION);
        filter.addAction(BroadcastActions.RECV_AUDIO);
        filter.addAction(BroadcastActions.RECV_CLIP);
        filter.addAction(BroadcastActions.SEND_XMPP_FAILED);
        filter.addAction(BroadcastActions.MESSAGE_SENT);
        filter.addAction(BroadcastActions.OPEN_SCENE);
        filter.addAction(BroadcastActions.CLOSE_SCENE);
        filter.addAction(BroadcastActions.PROFILE_UPDATE);
        filter.addAction(BroadcastActions.SOUND_BG_UPDATE);
        filter.addAction(BroadcastActions.LISTEN_SCREEN);
        filter.addAction(BroadcastActions.RECORD_STOP);
        filter.addAction(BroadcastActions.RECORD_START);
        filter.addAction(BroadcastActions.USER_INFO_UPDATED);
        filter.addAction(BroadcastActions.NEW_VERSION_UPDATED);
        filter.addAction(BroadcastActions.GOT_GIFT);
        filter.addAction(BroadcastActions.RECEIVE_GIFT);
        filter.addAction(BroadcastActions.CHAT_STATE_CHANGED);
        filter.addAction(BroadcastActions.SCENE_LIST_UPDATED);
        filter.addAction(BroadcastActions.TASK_UPDATED);
        filter.addAction(BroadcastActions.SCENE_BOUGHT);
        registerReceiver(chatReceiver, filter);
    }

    private void markStarted() {
        started = true;
        // Tells the rest of the app that the chat UI is on top.
        sendBroadcast(new Intent(BroadcastActions.CHAT_UI_ON_TOP));
    }

    private void showGiftGrid(LinearLayout layout) {
        // Gift grid: eight gifts per page in four columns, from App.database.getGiftList.
        View view = App.inflater.inflate(2130903120, null);
        Message message = mainHandler.obtainMessage();
        message.what = 40;
        mainHandler.sendMessage(message);
        panelShown = false;
        layout.removeAllViews();
        layout.addView(view);
        layout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        MyGiftScrollLayout scrollLayout = (MyGiftScrollLayout) view.findViewById(2131165822);
        PageControlView pageControl = (PageControlView) view.findViewById(2131165823);
        ArrayList gifts = App.database.getGiftList();
        // Dividing by 8.0 keeps the fraction, so ceil rounds up directly. For example, 17 gifts
        // give 3 pages and 0 gifts give 0.
        int pages = (int) Math.ceil(gifts.size() / 8.0);
        ArrayList adapters = new ArrayList<>();
        for (int p = 0; p < pages; p++) {
            GridView grid = new GridView(this);
            GiftAdapter adapter = new GiftAdapter(this, gifts, p, 8);
            // The tag names this screen for the adapter.
            adapter.setTag("ChatMain");
            adapters.add(adapter);
            grid.setAdapter(adapter);
            grid.setNumColumns(4);
            grid.setCacheColorHint(0);
            grid.setSelector(2130837686);
            grid.setVerticalSpacing(5);
            grid.setHorizontalSpacing(5);
            grid.setOnItemClickListener(new GiftItemClickListener(this, adapter));
            scrollLayout.addView(grid);
        }
        pageControl.setPageNum(8);
        pageControl.bindScrollLayout(scrollLayout);
        if (gifts != null && gifts.size() > 0) {
            pageControl.setVisibility(0);
            scrollLayout.setVisibility(0);
        } else {
            pageControl.setVisibility(8);
            scrollLayout.setVisibility(8);
        }
    }

    private void fillUseSceneDialog(ConfirmDialog dialog, SceneInfo scene) {
        // The use-scene dialog only sets texts for free scenes, price type 0. Paid scenes show
        // only the unlock-type line.
        switch (scene.getUnlockType()) {
            case 0:
                switch (scene.getPriceType()) {
                    case 0:
                        dialog.setPriceText(getString(2131300215));
                        break;
                    default:
                        break;
                }
                break;
            case 1:
                dialog.setPriceText(getString(2131300217));
                switch (scene.getPriceType()) {
                    case 0:
                        dialog.setExtraText(getString(2131300218));
                        break;
                    default:
                        break;
                }
                break;
            case 2:
                dialog.setPriceText(getString(2131300219));
                switch (scene.getPriceType()) {
                    case 0:
                        dialog.setExtraText(getString(2131300218));
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    private synchronized void sendTextMessage(String text, boolean autoReply) {
        // A null or empty text, or an offline state, sends nothing.
        if (App.isOnline() && text != null && text.length() > 0) {
            if (partner != null && partner.getJid().length() > 0) {
                sendCount++;
                hasSent = true;
                if (!hasReceived && hasSent && allowTip && memberLevel < 3) {
                    scheduleMessage(19, delayThirtyFive);
                }
                if (hasReceived && hasSent && sendCount == 1 && receiveCount == 1 && memberLevel < 3) {
                    scheduleMessage(6, delayTwoSec);
                }
            }
            ChatMessage msg = new ChatMessage();
            // Type 0 is the plain-text message type. Auto-reply messages get a suffix later, in
            // appendMessage.
            msg.setType(0);
            msg.setAutoReply(autoReply);
            if (partner != null && !partner.getJid().equals("")) {
                msg.setTo(partner.getJid());
            } else {
                msg.setTo("waiter.mk");
            }
            msg.setBody(text);
            if (robotMode) {
                msg.setRobotSessionId(robotSessionId);
                msg.setRobotChatIndex(robotChatIndex);
                msg.setRobot(robotMode);
                msg.setRobotChatResp(new StringBuilder(String.valueOf(chatMsgUtil.getRobotChatResp())).toString());
            }
            Logger.debug("robotSessionId=" + robotSessionId + ",robotChatIndex" + robotChatIndex
                    + "robotChatResp=" + chatMsgUtil.getRobotChatResp() + ",isRobot=" + robotMode);
            // Sent before it is shown, so the shown copy already has any notice text added in
            // appendMessage.
            appendMessage(msg, autoReply);
            if (partner != null && !partner.getJid().equals("")) {
                showMessage(msg);
            }
        }
    }

    private void updateSceneForUser(ChatInfo chatInfo) {
        // A user without a JID keeps the current scene.
        if (chatInfo != null && !TextUtils.isEmpty(chatInfo.getJid())) {
            // The saved scene for this chat wins. Then the partner's own scene id is tried, then
            // this user's scene id, and finally the default scene.
            SceneInfo savedScene = App.database.getChatScene(chatInfo.getJid());
            if (savedScene == null) {
                if (chatInfo.getSceneId() == 0) {
                    if (App.myInfo.sceneId == 0) {
                        currentScene = SceneManager.getInstance().getDefaultScene(this);
                        // The default scene uses a bundled image resource, so no download is
                        // needed.
                        currentScene.setSelected(true);
                        selectScene(currentScene);
                        sceneBackground.setImageResource(currentScene.getImageRes());
                    } else {
                        currentScene = App.database.getScene(new StringBuilder(String.valueOf(App.myInfo.sceneId)).toString());
                        if (currentScene != null) {
                            hideScenes();
                            currentScene.setSelected(true);
                            selectScene(currentScene);
                            loadSceneImage(currentScene);
                        }
                    }
                } else {
                    currentScene = App.database.getScene(new StringBuilder(String.valueOf(chatInfo.getSceneId())).toString());
                    if (currentScene != null) {
                        hideScenes();
                        currentScene.setSelected(true);
                        selectScene(currentScene);
                        loadSceneImage(currentScene);
                    }
                }
            } else if (savedScene.getState() != 1) {
                currentScene = SceneManager.getInstance().findScene(this, savedScene.getId());
                if (currentScene == null) {
                    for (SceneInfo scene : (ArrayList<SceneInfo>) sceneList) {
                        if (scene != null && scene.getId() != null && scene.getId().equals(savedScene.getId())) {
                            currentScene = scene;
                        }
                    }
                    if (currentScene == null) {
                        currentScene = SceneManager.getInstance().getDefaultScene(this);
                        currentScene.setSelected(true);
                        selectScene(currentScene);
                        sceneBackground.setImageResource(currentScene.getImageRes());
                    } else {
                        currentScene.setSelected(true);
                        selectScene(currentScene);
                        if (!TextUtils.isEmpty(currentScene.getImage())) {
                            String imgPath = App.getFileUrl(currentScene.getImage());
                            App.displayImage(new StringBuilder(String.valueOf(App.getServerUrl(true))).append(imgPath).toString(),
                                    sceneBackground);
                            Logger.info("curSceneitemId=" + currentScene.getId() + "fileid=" + currentScene.getFileId()
                                    + ",," + currentScene.getImage());
                        }
                    }
                } else {
                    currentScene.setSelected(true);
                    selectScene(currentScene);
                    sceneBackground.setImageResource(currentScene.getImageRes());
                    Logger.info("setDefaultScene....curScene" + currentScene.getId());
                    if (!TextUtils.isEmpty(currentScene.getImage())) {
                        String imgPath = App.getFileUrl(currentScene.getImage());
                        App.displayImage(new StringBuilder(String.valueOf(App.getServerUrl(true))).append(imgPath).toString(),
                                sceneBackground);
                        Logger.info("curSceneitemId=" + currentScene.getId() + "fileid=" + currentScene.getFileId()
                                + ",," + currentScene.getImage());
                    }
                }
            } else {
                // An owned saved scene is reloaded from the database, so its download data is
                // current.
                currentScene = App.database.getScene(new StringBuilder(String.valueOf(savedScene.getId())).toString());
                if (currentScene != null) {
                    hideScenes();
                    currentScene.setSelected(true);
                    selectScene(currentScene);
                    loadSceneImage(currentScene);
                }
            }
            // The result is saved even when it is unchanged, so the chat-to-scene mapping always
            // exists after opening.
            saveChatScene(currentScene);
        }
    }

    private void startGiftAnimation(GiftInfo gift) {
        Intent intent = new Intent(this, AnimationActivity.class);
        // Request code 4 comes back to onActivityResult with the gift extra.
        intent.putExtra("type", 1);
        intent.putExtra("gift", gift);
        startActivityForResult(intent, 4);
    }

    private void appendMsg(ChatMessage msg) {
        // Never an auto-reply, so the leave-state bodies and any ball response apply.
        appendMessage(msg, false);
    }

    private void showSceneDialog(SceneInfo scene) {
        ConfirmDialog dialog = ConfirmDialog.createScene(this, false);
        dialog.setShowClose(true);
        dialog.setTitle(getString(2131300211));
        dialog.setMessage(scene.getDescription());
        fillSceneDialog(dialog, scene);
        dialog.setPositiveText(getString(2131296499));
        dialog.setNegativeText(getString(2131298691));
        // The confirm and cancel listeners both receive the scene, so the purchase handler knows
        // which one to buy.
        dialog.setPositiveListener(new BuySceneConfirmListener(this, scene));
        dialog.setNegativeListener(new BuySceneCancelListener(this, scene));
        dialog.show();
    }

    private void showNotAllowedDialog() {
        // Skipped while another app dialog is already flagged as shown.
        if (!App.dialogShown) {
            String title = getString(2131297522);
            String message = getString(2131297964);
            ConfirmDialog dialog = ConfirmDialog.create(this, false);
            dialog.setTitle(title);
            dialog.setMessage(message);
            dialog.setPositiveText(getString(2131297962));
            dialog.setPositiveListener(new NotAllowedConfirmListener(this, dialog));
            dialog.setNegativeText(getString(2131297963));
            dialog.show();
        }
    }

    final void sendWaiterRequest() {
        if (partner != null) {
            // A local tip message made to look like it comes from the service account. Subtype "4"
            // makes showTip show it as a clickable link tip.
            ChatMessage msg = new ChatMessage();
            msg.setTo(partner.getJid());
            msg.setFrom("waiter.mk");
            msg.setType(0);
            msg.setSubType("4");
            msg.setBody(getString(2131300012));
            showTip(msg);
            // The partner's info is fetched again after the tip is posted.
            requestUserInfo(partner.getJid());
        }
    }

    private void hideScenes() {
        hideView(restaurantScene);
        hideView(hotelScene);
        hideView(roomScene);
        hideView(paddyScene);
        hideView(sceneToggleButton);
    }

    private void hideSendPanel() {
        // What 43 is posted before the touch panel is hidden.
        Message message = mainHandler.obtainMessage();
        message.what = 43;
        mainHandler.sendMessage(message);
        touchPanel.setVisibility(8);
    }

    private void showScrollButton() {
        scrollButtonAnimation = AnimationUtils.loadAnimation(this, 2130968660);
        // The listener reacts when the show animation ends.
        scrollButtonAnimation.setAnimationListener(new ScrollButtonShowListener(this));
        scrollToBottomButton.startAnimation(scrollButtonAnimation);
    }

    private void hideScrollButton() {
        scrollButtonAnimation = AnimationUtils.loadAnimation(this, 2130968661);
        scrollButtonAnimation.setAnimationListener(new ScrollButtonHideListener(this));
        scrollToBottomButton.startAnimation(scrollButtonAnimation);
    }

    private void refreshBannerStateView() {
        new BannerStateTask(this).runTask(new String[]{""});
    }

    final boolean isProfileIncomplete() {
        UserInfo info = App.myInfo;
        // Incomplete when any of these is empty: photos, nickname, birthday, height, interests or
        // signature.
        return info.getPhotos().size() == 0 || info.getNickname().length() == 0 || info.getBirthday().length() == 0
                || info.getHeight().length() == 0 || info.getInterests().size() == 0
                || info.getSignature().length() == 0;
    }

    private void loadCounts() {
        // The user key also indexes the tip-record tables used by recordTip and the load methods
        // below.
        String key = ArrayUtil.toUserKey(App.myInfo.getJid());
        memberLevel = App.database.getTipCount(key);
        if (currentScene != null && !TextUtils.isEmpty(currentScene.getId())) {
            sceneTipCount = App.database.getSceneTipCount(key, currentScene.getId());
        }
    }

    final void scheduleTimers() {
        // With a partner, tip types 5, 8 and 16 are posted at 1 s, 40 s and 10 min, but only while
        // fewer than 3 tips are recorded.
        if (partner != null && partner.getJid().length() > 0) {
            if (memberLevel < 3) {
                scheduleMessage(5, delayOneSec);
                scheduleMessage(8, delayForty);
                scheduleMessage(16, delayTenMin);
            }
            // Scene ids "0" to "3" map to tip types 10 to 13 after 10 s, only for a scene whose
            // tip count is still 0.
            if (sceneTipCount == 0 && currentScene != null && !TextUtils.isEmpty(currentScene.getId())) {
                if (currentScene.getId().equals("0")) {
                    scheduleMessage(10, delayTenSec);
                } else if (currentScene.getId().equals("1")) {
                    scheduleMessage(11, delayTenSec);
                } else if (currentScene.getId().equals("2")) {
                    scheduleMessage(12, delayTenSec);
                } else if (currentScene.getId().equals("3")) {
                    scheduleMessage(13, delayTenSec);
                }
            }
        } else if (memberLevel < 3) {
            // nextInt(3) gives 0, 1 or 2. Both 0 and 1 become 1, so the type is 2 for 0 and 1 and
            // 4 for 2. That is type 2 two times in three, and type 4 otherwise.
            int nextInt = new Random().nextInt(3);
            int timerType = (nextInt == 0 ? 1 : nextInt) * 2;
            scheduleMessage(1, 0L);
            scheduleMessage(timerType, delayFiveSec);
            scheduleMessage(3, delayTenSec);
        }
    }

    final void markSceneEmpty() {}

    private void advanceFrame() {
        // Counts 0 through 9, then wraps. 8 becomes 9 and 9 becomes 0.
        if (emojiIndex <= 8) {
            emojiIndex++;
        } else {
            emojiIndex = 0;
        }
        Message message = mainHandler.obtainMessage();
        message.arg1 = emojiIndex;
        // What 2 carries the new frame index in arg1.
        message.what = 2;
        mainHandler.sendMessage(message);
    }

    final boolean isActive() {
        return chatVisible;
    }

    final void checkUnreadPopup() {
        // Only does anything while the unread popup is showing.
        if (unreadPopup != null && unreadPopup.isShowing()) {
            markSceneEmpty();
        }
    }

    final void onCleared() {}

    final void resumePlayback() {
        // Music starts only if it is enabled in settings, this session allows it and playback is
        // active.
        if (App.settings.isMusicOn() && playbackActive && musicAllowed) {
            startPlayer();
        }
    }

    final void showAttachMenu() {
        if (partner != null && !StringUtils.isBlank(partner.getJid())) {
            String[] options = {getString(2131297211), getString(2131297212), getString(2131296949),
                    getString(2131296956)};
            // menuChoice is 0 with a partner, 1 when photos are selected, and 2 otherwise. The
            // list dialog itself always offers the same two entries.
            menuChoice = 0;
        } else if (App.selectedPhotos.size() > 0) {
            String[] options = {getString(2131297212), getString(2131296956)};
            menuChoice = 1;
        } else {
            menuChoice = 2;
        }
        ConfirmDialog dialog = ConfirmDialog.createList(this, false,
                new String[]{getString(2131296949), getString(2131296956)});
        dialog.setButtonText(getString(2131296441));
        dialog.setTitle(getString(2131297319));
        dialog.setPositiveListener(new AttachMenuListener(this));
        dialog.show();
    }

    final void showLimitDialog() {
        // Remaining sends are 10 minus today's count, or 10 when the count is -1. A count of 3
        // shows 7.
        String limitText = String.format(getString(2131297758),
                Integer.valueOf(BetValidator.getTodayCount() != -1L
                ? (int) (10 - BetValidator.getTodayCount()) : 10));
        // Without third-party pay, a two-button CustomDialog is shown. With it, a one-button
        // ConfirmDialog appears.
        if (!App.isThirdPartyPay) {
            CustomDialog dialog = new CustomDialog(this, false, false,
                    getString(2131296535), limitText, null);
            dialog.setCancelText(getString(2131296441));
            dialog.setIcon(2130838511);
            dialog.setCancelListener(new LimitConfirmListener(this, dialog));
            dialog.setConfirmListener(new LimitCancelListener(this, dialog));
            dialog.show();
        } else {
            ConfirmDialog dialog = ConfirmDialog.create(this, false);
            dialog.setTitle(getString(2131296535));
            dialog.setMessage(limitText);
            dialog.setPositiveListener(new LimitOkListener(this, dialog));
            dialog.show();
        }
    }

    private void pausePlayback() {
        if (musicPlayer != null && musicPlayer.isPlaying()) {
            musicPlayer.pause();
        }
        playbackActive = false;
        // The paused state is saved in settings, so the next resumePlayback does not start music.
        App.settings.setMusicOn(playbackActive);
    }

    private void startPlayback() {
        if (musicPlayer != null) {
            musicPlayer.start();
        }
        playbackActive = true;
        App.settings.setMusicOn(playbackActive);
        if (chatMsgUtil != null) {
            // Any voice clip in the chat is stopped so that it does not overlap the background
            // music.
            chatMsgUtil.stopPlaying();
        }
        AppSettings.stopVoicePlay();
    }

    final boolean isPopupShowing() {
        return voicePopup != null && voicePopup.isShowing();
    }

    private void sendBallResponse() {
        // A broadcast goes out only while the partner has a thrown ball with an id that is not yet
        // answered.
        if (partner != null && !partner.isBallAnswered() && partner.getBall() != null
                && !TextUtils.isEmpty(partner.getBall().getId())) {
            Intent intent = new Intent();
            intent.setAction(BroadcastActions.THROW_BALL);
            ThrowBall ball = new ThrowBall();
            ball.setId(partner.getBall().getId());
            // The "response" action together with the ball id and the partner JID marks the ball
            // as answered.
            ball.setAction("response");
            ball.setJid(partner.getJid());
            intent.putExtra("ball", ball);
            sendBroadcast(intent);
        }
    }

    private void initTipView() {
        tipView = LayoutInflater.from(this).inflate(2130903389, null);
        tipText = (TextView) tipView.findViewById(2131168129);
        tipView.setOnClickListener(new TipClickListener(this));
        // The animated tip stays for 5000 ms each time setTipText shows it.
        setDelayMillis(5000L);
        setAnimatedView(tipView);
    }

    final void showLeaveDialog() {
        if (!stopped) {
            String msg = getResources().getString(2131297812);
            ConfirmDialog dialog = ConfirmDialog.create(this, false);
            dialog.setMessage(msg);
            dialog.setNegativeText(getString(2131296441));
            dialog.setPositiveText(getString(2131296439));
            dialog.setNegativeListener(new LeaveConfirmListener(this));
            // stopped is checked again because onStop may run between building and showing the
            // dialog.
            if (!stopped) {
                dialog.show();
            }
        }
    }

    final void toggleFavorite() {
        // Ignores taps until favoriteBusy is cleared. Whether a favorite is added or removed
        // depends on partnerUser's current flag.
        if (!favoriteBusy) {
            favoriteBusy = true;
            if (partnerUser.isFavorite()) {
                showLoading();
                Intent intent = new Intent(BroadcastActions.REMOVE_FAVORITE);
                // The JID is taken from a UserInfo converted from partner rather than straight
                // from partner.
                intent.putExtra("jid", UserConverter.toUserInfo(partner).getJid());
                sendBroadcast(intent);
                Analytics.onEvent(this, "ADD_FAVORITE", new String[]{"\u52a8\u4f5c"},
                        new String[]{"\u79fb\u9664"});
            } else {
                showLoading();
                Intent intent = new Intent(BroadcastActions.ADD_FAVORITE);
                intent.putExtra("jid", UserConverter.toUserInfo(partner).getJid());
                sendBroadcast(intent);
                Analytics.onEvent(this, "ADD_FAVORITE", new String[]{"\u52a8\u4f5c"},
                        new String[]{"\u6dfb\u52a0"});
            }
        }
    }

    final void updateFavoriteIcon() {
        int iconId;
        int labelId;
        // Icon and label are picked as a pair from partnerUser, which setPartner fills.
        if (partnerUser.isFavorite()) {
            iconId = 2130840225;
            labelId = 2131299333;
        } else {
            iconId = 2130840224;
            labelId = 2131299334;
        }
        setViewImage(2131165887, iconId);
        favoriteLabel.setText(getString(labelId));
    }

    final void onInputAction() {
        // Checks run in a fixed order: engaged to this partner, muted, then restricted. Only when
        // none applies does the input screen open.
        if (partner.getJid().equals(App.myInfo.getMarryState().getEngagedJid())) {
            showCannotSendDialog();
        } else if (App.myInfo.getPermissions().isMuted()) {
            showBlockedDialog();
        } else if (App.myInfo.getPermissions().isRestricted()) {
            showNotAllowedDialog();
        } else {
            Intent intent = new Intent(this, InputActivity.class);
            // Edit type 114 opens InputActivity with the partner's JID.
            intent.putExtra("editType", 114);
            intent.putExtra("jid", partner.getJid());
            startActivitySafely(intent);
        }
    }

    private void showCannotSendDialog() {
        if (!App.dialogShown) {
            String title = getString(2131297522);
            String text = getString(2131297954);
            ConfirmDialog dialog = ConfirmDialog.createTip(this, false);
            dialog.setTitle(title);
            dialog.setMessage(text);
            dialog.setButtonText(getString(2131296443));
            dialog.show();
        }
    }

    private void showBlockedDialog() {
        if (!App.dialogShown) {
            String title = getString(2131297522);
            String text = getString(2131297953);
            ConfirmDialog dialog = ConfirmDialog.createTip(this, false);
            dialog.setTitle(title);
            dialog.setMessage(text);
            dialog.setButtonText(getString(2131296443));
            dialog.show();
        }
    }

    final void sendBackspace() {
        // Sends an ACTION_DOWN of KEYCODE_DEL (67) so that the field deletes one character, or a
        // whole inserted emoticon span, exactly as a keyboard would.
        KeyEvent deleteEvent = new KeyEvent(0, 67);
        inputEdit.onKeyDown(67, deleteEvent);
    }

    private synchronized void handleMode(int newMode, int reason) {
        // The mode is stored even when reason is not 1.
        this.modeValue = newMode;
        Message message = sendHandler.obtainMessage();
        if (reason == 1) {
            if (musicPlayer != null && musicPlayer.isPlaying()) {
                musicPlayer.pause();
            }
            // Starts a send only when the record layout becomes active while a send is pending:
            // what 1 with arg1 2.
            if (this.modeValue == recordLayout.getId() && pendingSend) {
                message.what = 1;
                message.arg1 = 2;
                sendHandler.sendMessage(message);
            }
        }
    }

    private void sendSystemMsg(int code, String with) {
        Intent intent = new Intent(BroadcastActions.SEND_MESSAGE);
        ChatMessage msg = new ChatMessage();
        msg.setTo("waiter.mk");
        // Type 9 with the numeric code as a string subtype goes to the service address.
        msg.setType(9);
        msg.setSubType(new StringBuilder(String.valueOf(code)).toString());
        msg.setWith(with);
        intent.putExtra("msg", msg);
        sendBroadcast(intent);
    }

    private void handleMarryAction(ChatInfo user) {
        if (user != null) {
            // The switch runs on the partner's marriage state. States 0, 1 and 3 lead to
            // proposing, depending on this user's own state.
            switch (user.getMarry().getState()) {
                case 0:
                case 1:
                case 3:
                    // With no partner JID of this user's own, the proposal screen opens straight
                    // away.
                    if (StringUtils.isBlank(App.myInfo.getMarryState().getPartnerJid())) {
                        openPropose(user);
                        break;
                    }
                    switch (App.myInfo.getMarryState().getState()) {
                        case 0:
                        case 3:
                            openPropose(user);
                            break;
                        case 1:
                            // If this user is state 1 and the partner proposed, only a toast
                            // appears. If the partner is this user's partner, the block dialog
                            // appears; otherwise the unblock dialog.
                            if (App.myInfo.getMarryState().getProposerJid().equals(user.getJid())) {
                                ToastManager.getInstance().show(getString(2131299291));
                                break;
                            }
                            if (App.myInfo.getMarryState().getPartnerJid().equals(user.getJid())) {
                                showBlockDialog();
                                break;
                            }
                            showUnblockDialog();
                            break;
                        case 2:
                            // In state 2, the unblock dialog appears when this user proposed;
                            // otherwise a long toast is shown.
                            if (App.myInfo.getMarryState().getProposerJid().equals(App.myInfo.getJid())) {
                                showUnblockDialog();
                                break;
                            }
                            ToastManager.getInstance().showLong(getString(2131300028));
                            break;
                        case 4:
                        case 6:
                            showUnblockDialog();
                            break;
                        case 5:
                            showReportDialog();
                            break;
                        default:
                            break;
                    }
                    break;
                case 2:
                    // When the partner is in state 2 and this user is their proposer, a toast
                    // appears. When they are this user's partner, the proposal screen opens for
                    // the partner; otherwise the insufficient dialog is shown.
                    if (user.getJid().equals(App.myInfo.getMarryState().getProposerJid())) {
                        ToastManager.getInstance().show(getString(2131299292));
                        break;
                    }
                    if (App.myInfo.getMarryState() != null && user.getJid().equals(App.myInfo.getMarryState().getPartnerJid())) {
                        openProposeToPartner(user);
                        break;
                    }
                    showInsufficientDialog();
                    break;
                case 4:
                case 6:
                    // For states 4 and 6, the partner's spouse (this user) opens MarryActivity,
                    // and others load the marriage info first.
                    if (user.getMarry().getPartnerJid().equals(App.myInfo.getJid())) {
                        openMarry(user);
                        break;
                    }
                    requestMarryInfo(user.getMarry().getMarryId());
                    break;
                case 5:
                    {
                        // State 5 opens the marriage home. The activity and the extra key depend
                        // on whether this user is the spouse.
                        if (user.getMarry().getPartnerJid().equals(App.myInfo.getJid())) {
                            Intent intent = new Intent(this, CheckMyMarryHomeActivity.class);
                            intent.putExtra("marryId", user.getMarry().getMarryId());
                            startActivitySafely(intent);
                            break;
                        }
                        Intent intent = new Intent(this, CheckOtherMarryHomeActivity.class);
                        intent.putExtra("getMarryId", user.getMarry().getMarryId());
                        startActivitySafely(intent);
                        break;
                    }
                default:
                    break;
            }
        }
    }

    private void showGiftRechargeDialog(GiftInfo gift) {
        if (gift != null) {
            boolean gold;
            // The currency picks the gold or the silver message. The shortfall comes from
            // getShortfall using pickedIndex.
            if (gift.getCurrency().equals(GiftInfo.CURRENCY_GOLD)) {
                gold = true;
            } else {
                gold = false;
            }
            String string = getResources().getString(2131296438);
            String text = String.format(gold ? getResources().getString(2131298190) : string,
                    Long.valueOf(getShortfall(gold)));
            // The dialog type follows the same third-party pay split as showLimitDialog.
            if (!App.isThirdPartyPay) {
                CustomDialog dialog = new CustomDialog(this, false, false,
                        getResources().getString(2131296435), text, null);
                dialog.setCancelText(getString(2131296441));
                dialog.setIcon(2130838511);
                dialog.setCancelListener(new GiftRechargeConfirmListener(this, dialog));
                dialog.setConfirmListener(new GiftRechargeCancelListener(this, dialog));
                dialog.show();
            } else {
                ConfirmDialog dialog = ConfirmDialog.create(this, false);
                dialog.setTitle(getString(2131296435));
                dialog.setMessage(text);
                dialog.setPositiveListener(new GiftRechargeOkListener(this, dialog));
                dialog.show();
            }
        }
    }

    private void showMessage(ChatMessage msg) {
        // onCleared has an empty body, so this amounts to onMessageReceived.
        onCleared();
        onMessageReceived(msg);
    }

    private void showUseSceneDialog(SceneInfo scene) {
        ConfirmDialog dialog = ConfirmDialog.createScene(this, false);
        dialog.setShowClose(true);
        dialog.setTitle(getString(2131300214));
        dialog.setMessage(scene.getDescription());
        fillUseSceneDialog(dialog, scene);
        dialog.setPositiveText(getString(2131300220));
        dialog.setNegativeText(getString(2131298691));
        dialog.setPositiveListener(new UseSceneConfirmListener(this, scene));
        dialog.setNegativeListener(new UseSceneCancelListener(this, scene));
        dialog.show();
    }

    private void openMarry(ChatInfo user) {
        Intent intent = new Intent(this, MarryActivity.class);
        // The proposer always goes in "jid". "other" gets the proposer's partner when the user is
        // the proposer, and the user otherwise.
        if (user.getJid().equals(user.getMarry().getProposerJid())) {
            intent.putExtra("jid", user.getMarry().getProposerJid());
            intent.putExtra("other", user.getMarry().getPartnerJid());
        } else {
            intent.putExtra("jid", user.getMarry().getProposerJid());
            intent.putExtra("other", user.getJid());
        }
        startActivitySafely(intent);
    }

    private synchronized void receiveMessage(ChatMessage msg) {
        if (partner != null && partner.getJid().length() > 0) {
            // Event 2 is the "received" case of showStatusTip.
            showStatusTip(2);
            receiveCount++;
            hasReceived = true;
            // Received without any send yet gives type 19, which scheduleMessage drops.
            if (hasReceived && !hasSent && allowTip && memberLevel < 3) {
                scheduleMessage(19, delayThirtyFive);
            }
            if (hasReceived && hasSent && sendCount == 1 && receiveCount == 1 && memberLevel < 3) {
                scheduleMessage(6, delayTwoSec);
            }
        }
        onCleared();
        // For an incoming type 3 message, what 602 is posted 3000 ms later. This happens only
        // once, when the partner's voice-tip flag is unset or "false", voice tips are enabled and
        // the tip has not been shown before.
        if (msg.getType() == 3 && partner != null && !StringUtils.isNullOrEmpty(partner.getJid())) {
            String tipFlag = partner.getVoiceTipFlag();
            if ((StringUtils.isNullOrEmpty(tipFlag) || tipFlag.equals("false")) && App.settings.isVoiceTipEnabled()
                    && !partner.isVoiceTipShown()) {
                mainHandler.sendEmptyMessageDelayed(602, delayThreeSec);
                // Marked on both the partner and the app, so later messages skip the tip.
                partner.setVoiceTipShown(true);
                App.setVoiceTipShown(true);
            }
        }
        onMessageReceived(msg);
        startTipThread(receiveTipThread, refreshView, 5);
    }

    private void changeScene(SceneInfo scene) {
        if (App.checkOnline()) {
            // A scene that is both VIP-only and limited is refused to users with VIP level 0.
            if (scene.isVipOnly() && scene.isLimited() && App.myInfo.getVipLevel() == 0) {
                ToastManager.getInstance().show(getString(2131300249));
            } else {
                ChatMessage msg = new ChatMessage();
                // Type 35 carries the scene name as body and the parsed scene id, or 0 if it is
                // not numeric.
                msg.setType(35);
                msg.setBody(scene.getName());
                msg.setSceneId(ParseUtil.parseInt(scene.getId(), 0));
                appendMessage(msg, false);
                showMessage(msg);
                // Selected, saved for this chat and drawn after the message is sent.
                selectScene(scene);
                saveChatScene(scene);
                loadSceneImage(scene);
            }
        }
    }

    private void openPropose(ChatInfo user) {
        Intent intent = new Intent(this, ProposeActivity.class);
        // Proposer is this user, and the target is the partner with their avatar.
        intent.putExtra("jid", App.myInfo.getJid());
        intent.putExtra("marJid", user.getJid());
        intent.putExtra("avatar", user.getAvatar());
        startActivitySafely(intent);
    }

    private void saveChatScene(SceneInfo scene) {
        // Without a partner JID nothing is stored, since the mapping is keyed by that JID.
        if (partner != null && !TextUtils.isEmpty(partner.getJid())) {
            App.database.saveChatScene(scene, partner.getJid());
        }
    }

    private synchronized boolean showTip(ChatMessage msg) {
        boolean z;
        try {
            // Tips are parked when tipBlocked is set, when tipsEnabled is false, or while
            // bottomFrame is visible. They return false so the caller can keep them.
            if (!tipBlocked && tipsEnabled && bottomFrame.getVisibility() != 0) {
                if (msg != null && !msg.equals("")) {
                    // Only one tip shows at a time. If the layout is already visible, the new tip
                    // waits in pendingMessages.
                    if (tipLayout.getVisibility() == 8) {
                        tipLayout.setVisibility(0);
                        setInputVisible(true);
                        String giftId = msg.getGiftId();
                        String link = msg.getLink();
                        TextView tipTextView = (TextView) tipLayout.findViewById(2131165944);
                        LinearLayout giftLayout = (LinearLayout) tipLayout.findViewById(2131165945);
                        LinearLayout choiceLayout = (LinearLayout) tipLayout.findViewById(2131165949);
                        // A gift id selects the gift layout: icon, text and a button bound to that
                        // gift, with duration 10.
                        if (!StringUtils.isNullOrEmpty(giftId)) {
                            tipTextView.setVisibility(8);
                            giftLayout.setVisibility(0);
                            choiceLayout.setVisibility(8);
                            ImageView giftIcon = (ImageView) giftLayout.findViewById(2131165946);
                            TextView giftText = (TextView) giftLayout.findViewById(2131165947);
                            Button giftButton = (Button) giftLayout.findViewById(2131165948);
                            GiftInfo gift = App.database.getGift(giftId);
                            if (!TextUtils.isEmpty(gift.getIcon())) {
                                String fileUrl = App.getFileUrl(gift.getIcon());
                                String url = new StringBuilder(String.valueOf(App.getServerUrl(true))).append(fileUrl).toString();
                                g_2.a().a(url, giftIcon, App.imageOptions);
                            }
                            giftText.setText(msg.getBody());
                            giftButton.setOnClickListener(new GiftTipClickListener(this, gift));
                            startTipThread(tipThread, tipLayout, 10);
                        } else {
                            // Subtype "1" is plain clickable text (duration 20). "2" and "3" are
                            // two-button choices with different listeners (10). "4" is a link tip
                            // (30).
                            String subType = msg.getSubType();
                            if (!StringUtils.isNullOrEmpty(subType)) {
                                if (subType.equals("1")) {
                                    tipTextView.setVisibility(0);
                                    giftLayout.setVisibility(8);
                                    choiceLayout.setVisibility(8);
                                    tipTextView.setText(msg.getBody());
                                    tipTextView.setOnClickListener(new TextTipClickListener(this));
                                    startTipThread(tipThread, tipLayout, 20);
                                } else if (subType.equals("2")) {
                                    tipTextView.setVisibility(8);
                                    giftLayout.setVisibility(8);
                                    choiceLayout.setVisibility(0);
                                    TextView choiceText = (TextView) choiceLayout.findViewById(2131165950);
                                    Button acceptButton = (Button) choiceLayout.findViewById(2131165951);
                                    Button rejectButton = (Button) choiceLayout.findViewById(2131165952);
                                    choiceText.setText(msg.getBody());
                                    acceptButton.setOnClickListener(new TipAcceptClickListener(this));
                                    rejectButton.setOnClickListener(new TipRejectClickListener(this));
                                    startTipThread(tipThread, tipLayout, 10);
                                } else if (subType.equals("3")) {
                                    tipTextView.setVisibility(8);
                                    giftLayout.setVisibility(8);
                                    choiceLayout.setVisibility(0);
                                    TextView choiceText = (TextView) choiceLayout.findViewById(2131165950);
                                    Button acceptButton = (Button) choiceLayout.findViewById(2131165951);
                                    Button rejectButton = (Button) choiceLayout.findViewById(2131165952);
                                    choiceText.setText(msg.getBody());
                                    acceptButton.setOnClickListener(new TipConfirmClickListener(this));
                                    rejectButton.setOnClickListener(new TipDismissClickListener(this));
                                    startTipThread(tipThread, tipLayout, 10);
                                } else if (subType.equals("4")) {
                                    tipTextView.setVisibility(0);
                                    giftLayout.setVisibility(8);
                                    choiceLayout.setVisibility(8);
                                    tipTextView.setText(msg.getBody());
                                    tipTextView.setOnClickListener(new TipLinkClickListener(this, link));
                                    startTipThread(tipThread, tipLayout, 30);
                                }
                            } else {
                                tipTextView.setVisibility(0);
                                giftLayout.setVisibility(8);
                                choiceLayout.setVisibility(8);
                                tipTextView.setText(msg.getBody());
                                tipTextView.setOnClickListener(null);
                                startTipThread(tipThread, tipLayout, 20);
                            }
                        }
                        // An unknown subtype still returns true, even though the layout is visible
                        // with no variant set up.
                        z = true;
                    } else {
                        if (!pendingMessages.contains(msg)) {
                            pendingMessages.add(msg);
                        }
                        z = false;
                    }
                } else {
                    z = false;
                }
            } else {
                if (!pendingMessages.contains(msg)) {
                    pendingMessages.add(msg);
                }
                z = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            tipLayout.setVisibility(8);
            z = false;
        }
        return z;
    }

    private synchronized void sendGameMessage(String game, String value) {
        // Requires a partner JID, unlike the other send paths that fall back to the service
        // address.
        if (App.isOnline() && partner != null && partner.getJid().length() > 0) {
            if (partner != null) {
                if (partner.blacklisted) {
                    ToastManager.getInstance().show(getString(2131299738));
                    return;
                }
                if (partner.banned) {
                    ToastManager.getInstance().show(getString(2131299739));
                    return;
                }
            }
            sendCount++;
            hasSent = true;
            if (!hasReceived && hasSent && allowTip && memberLevel < 3) {
                scheduleMessage(19, delayThirtyFive);
            }
            if (hasReceived && hasSent && sendCount == 1 && receiveCount == 1 && memberLevel < 3) {
                scheduleMessage(6, delayTwoSec);
            }
            ChatMessage msg = new ChatMessage();
            msg.setType(24);
            // Game data is "game-value", for example "1-4".
            msg.setGameData(new StringBuilder(String.valueOf(game)).append("-").append(value).toString());
            msg.setPlaying(true);
            if (partner != null && !partner.getJid().equals("")) {
                msg.setTo(partner.getJid());
            } else {
                msg.setTo("waiter.mk");
            }
            msg.setBody(getString(2131298301));
            appendMsg(msg);
            if (partner != null && !partner.getJid().equals("")) {
                showMessage(msg);
                // The playing flag is set only while the first render runs, then cleared, so later
                // redraws show the final state.
                msg.setPlaying(false);
            }
        }
    }

    private void openProposeToPartner(ChatInfo user) {
        Intent intent = new Intent(this, ProposeActivity.class);
        // The proposer stays as "jid". "marJid" is the other side of the couple.
        intent.putExtra("jid", user.getMarry().getProposerJid());
        if (user.getJid().equals(user.getMarry().getProposerJid())) {
            intent.putExtra("marJid", user.getMarry().getPartnerJid());
        } else {
            intent.putExtra("marJid", user.getJid());
        }
        startActivitySafely(intent);
    }

    // Shows the cached scene image, or starts downloading the scene file when it is not cached yet
    private void loadSceneImage(SceneInfo scene) {
        if (scene != null) {
            // A scene without an animation uses its image in the scene image directory. Animated
            // scenes use the animation file in the animation directory.
            if (TextUtils.isEmpty(scene.getAnimation())) {
                if (TextUtils.isEmpty(App.findCachedFile(App.sceneImageDir, scene.getImage()))) {
                    // A download starts only when ImageFetcher allows it. onDownloadComplete then
                    // draws the current scene.
                    if (ImageFetcher.getInstance().canDownload(scene.getImage())) {
                        fetchImage(scene.getImage(), true);
                    }
                } else {
                    // Already cached, so it is drawn at once into the scene's own background view
                    // through imageLoadListener.
                    g_2.a().a(buildSceneUrl(scene), sceneBackgroundView(scene), imageLoadListener);
                }
            } else if (TextUtils.isEmpty(App.findCachedFile(App.sceneAnimDir, scene.getAnimation()))) {
                if (ImageFetcher.getInstance().canDownload(scene.getAnimation())) {
                    fetchImage(scene.getAnimation(), false);
                }
            } else {
                g_2.a().a(buildSceneUrl(scene), sceneBackgroundView(scene), imageLoadListener);
            }
        }
    }

    private void handleIntent(Intent intent) {}

    final void sendVoiceMessage(String path, String duration) {
        if (App.isOnline()) {
            ChatMessage msg = new ChatMessage();
            if (partner != null && partner.getJid().length() > 0) {
                if (partner != null) {
                    if (partner.blacklisted) {
                        ToastManager.getInstance().show(getString(2131299738));
                        return;
                    }
                    if (partner.banned) {
                        ToastManager.getInstance().show(getString(2131299739));
                        return;
                    }
                }
                sendCount++;
                hasSent = true;
                if (!hasReceived && hasSent && allowTip && memberLevel < 3) {
                    scheduleMessage(19, delayThirtyFive);
                }
                if (hasReceived && hasSent && sendCount == 1 && receiveCount == 1 && memberLevel < 3) {
                    scheduleMessage(6, delayTwoSec);
                }
            }
            if (partner != null && !partner.getJid().equals("")) {
                msg.setTo(partner.getJid());
            } else {
                msg.setTo("waiter.mk");
            }
            // Type 1 is a voice message. The duration is the string from recordDuration, from "1"
            // to "60".
            msg.setType(1);
            msg.setFilePath(path);
            msg.setFileId(String.valueOf(System.currentTimeMillis()));
            msg.setDuration(duration);
            if (robotMode) {
                msg.setRobotSessionId(robotSessionId);
                msg.setRobotChatIndex(robotChatIndex);
                msg.setRobot(robotMode);
                msg.setRobotChatResp(new StringBuilder(String.valueOf(chatMsgUtil.getRobotChatResp())).toString());
            }
            appendMsg(msg);
            // Send state 4 is set only for a real partner.
            if (partner != null && !partner.getJid().equals("")) {
                msg.setSendState(4);
                showMessage(msg);
            }
            startTipThread(sendTipThread, refreshView, 5);
        }
    }

    private void openWeddingInvitation(ChatInfo user) {
        if (user != null) {
            Intent intent = new Intent(this, WeddingInvitationActivity.class);
            intent.putExtra("marryId", user.getMarry().getMarryId());
            startActivitySafely(intent);
        }
    }

    private void showSceneDownloadDialog(SceneInfo scene) {
        if (scene != null) {
            ConfirmDialog dialog = ConfirmDialog.create(this, false);
            dialog.setShowClose(true);
            dialog.setTitle(getString(2131299645));
            dialog.setMessage(getString(2131299646));
            dialog.setPositiveText(getString(2131296440));
            dialog.setNegativeText(getString(2131296441));
            // The confirm listener gets the dialog too, so it can close it after starting the
            // download.
            dialog.setPositiveListener(new SceneDownloadConfirmListener(this, scene, dialog));
            dialog.setNegativeListener(new SceneDownloadCancelListener(this));
            dialog.show();
        }
    }

    private synchronized void setPartner(ChatInfo user) {
        // Ignored while partnerLocked is set or when user is null. The user is cached through
        // App.saveChatInfo first.
        if (!partnerLocked && user != null) {
            App.saveChatInfo(user);
            partnerAway = false;
            // Status 1 always shows the away tip. Status 2 shows it only for someone not in
            // contacts. The tip hides itself after 5000 ms.
            switch (user.status) {
                case 0:
                    hideView(statusTipLayout);
                    break;
                case 1:
                    {
                        statusTipText.setText(getString(2131299580));
                        partnerAway = true;
                        showView((View) statusTipLayout);
                        mainHandler.postDelayed(tipRunnable, 5000L);
                        break;
                    }
                case 2:
                    if (App.database.getContact(user.getJid()) == null) {
                        statusTipText.setText(getString(2131299580));
                        partnerAway = true;
                        showView((View) statusTipLayout);
                        mainHandler.postDelayed(tipRunnable, 5000L);
                        break;
                    }
                    hideView(statusTipLayout);
                    break;
                default:
                    break;
            }
            emptyHintText.setVisibility(8);
            // Reset so that history is loaded again for the new partner.
            historyLoaded = false;
            // Runs before partner is replaced, so saveChatScene inside it still reads the previous
            // partner field.
            updateSceneForUser(user);
            if (pendingMessages.size() > 0) {
                // Queued tips belong to the previous conversation.
                pendingMessages.clear();
            }
            refreshVoiceMode();
            partner = null;
            partner = user;
            chatMsgUtil.partner = partner;
            if (chatMsgUtil != null) {
                chatMsgUtil.stopPlaying();
            }
            // Conversations opened from a recommendation schedule types 20 and 21 after 1 s, once,
            // then clear the flag locally and in the app.
            if (user.isFromRecommend()) {
                scheduleMessage(20, delayOneSec);
                scheduleMessage(21, delayOneSec);
                user.setFromRecommend(false);
                App.setChatNotice(user, false);
            }
            if (user.getJid() != null && !user.getJid().equals("")) {
                // Replaced with the cached entry, so later updates to that entry show here.
                partner = App.getChatInfo(user.getJid());
                if (partner != null) {
                    bindHeader(partner);
                    setInputVisible(false);
                    tipLayout.setVisibility(8);
                    if (partner != null && !StringUtils.isBlank(partner.getJid())) {
                        if (App.database.getUnreadCount(partner.getJid()) > 0) {
                            checkUnreadPopup();
                            onCleared();
                        } else {
                            onCleared();
                        }
                    } else {
                        onCleared();
                    }
                    loadProfile(true);
                    // partnerUser is rebuilt from partner and keeps the favorite state, which
                    // updateFavoriteIcon reads.
                    partnerUser = UserConverter.toUserInfo(partner);
                    partnerUser.setFavoriteState(partner.getFavoriteState());
                    updateFavoriteIcon();
                    setActionsEnabled(true);
                }
            } else {
                setInputVisible(false);
                // A user without a JID clears the partner but keeps the header.
                clearPartner(false);
            }
        }
    }

    private void markSelectedScene(SceneInfo selected) {
        if (selected != null) {
            // Exactly the entries whose id matches are marked selected, and every other entry is
            // unmarked.
            for (SceneInfo scene : (ArrayList<SceneInfo>) sceneList) {
                if (scene.getId().equals(selected.getId())) {
                    scene.setSelected(true);
                    continue;
                }
                scene.setSelected(false);
            }
        }
    }

    private String buildSceneUrl(SceneInfo scene) {
        String fileUrl = App.getFileUrl(scene.getImage());
        // Built against getServerAddress(false), while other image paths use
        // App.getServerUrl(true).
        String base = getServerAddress(false);
        return new StringBuilder(String.valueOf(base)).append(fileUrl).toString();
    }

    private ChatInfo copyDisplayInfo(ChatInfo user) {
        ChatInfo copy = new ChatInfo();
        // Keeps only the temporary name, as the remark name, and the avatar, and only when both
        // are non-blank. Otherwise the copy is empty.
        if (user != null && !StringUtils.isBlank(user.getTempName()) && !StringUtils.isBlank(user.getTempAvatar())) {
            copy.setRemarkName(user.getTempName());
            copy.setTempAvatar(user.getTempAvatar());
        }
        return copy;
    }

    private void insertEmoji(int index) {
        // Inserting stops at 997 characters, so a short emoticon code cannot push the text far
        // past 1000.
        if (inputEdit.getText().length() < 997) {
            // Indexes past faceCodes map to numbered codes. With 100 codes, index 103 gives "{03}"
            // and index 115 gives "{15}".
            String code = index < EmoticonTable.faceCodes.length ? EmoticonTable.faceCodes[index]
                    : index - EmoticonTable.faceCodes.length < 10
                    ? "{0" + (index - EmoticonTable.faceCodes.length) + "}"
                    : "{" + (index - EmoticonTable.faceCodes.length) + "}";
            CharSequence sequence = App.emoticonParser.parse(code);
            // The parsed span goes in at the cursor rather than at the end.
            inputEdit.getText().insert(inputEdit.getSelectionStart(), sequence);
        }
    }

    private void requestSceneChange(String sceneId) {
        if (App.checkOnline()) {
            showLoading();
            Intent intent = new Intent(BroadcastActions.CHANGE_SCENE);
            // The extra key is spelled "sencesid", so the receiver must read that exact key.
            intent.putExtra("sencesid", sceneId);
            sendBroadcast(intent);
        }
    }

    private void bindHeader(ChatInfo headerUser) {
        // Stored before anything else, so other handlers see the shown user right away.
        this.headerUser = headerUser;
        if (headerUser != null) {
            profileHintLayout.setVisibility(8);
            menuLayout.setVisibility(8);
            findViewById(2131165877).setVisibility(0);
            infoPanel.setVisibility(0);
        }
        nameText.setVisibility(0);
        findViewById(2131165877).setVisibility(0);
        headerLeftIcon.setVisibility(8);
        // The lines from here on read headerUser without checking it, so callers pass a non-null
        // user.
        updateOnlineStatus(headerUser.getOnlineStatus());
        nameText.setText(headerUser.getNickname());
        VipIconUtil.showVipIcon(headerUser.getVipLevel(), vipIcon);
        refreshView(vipIcon);
        if (vipIcon.getVisibility() == 0) {}
        if (TextUtils.isEmpty(headerUser.getSignature())) {
            hideViewById(2131165878);
        } else {
            findViewById(2131165878).setVisibility(0);
            setViewText(2131165878, headerUser.getSignature());
        }
        nameText.setTextColor(-1);
        try {
            String gender = headerUser.getGender();
            // Only "male" picks the male icon. A null, empty or "null" gender leaves the icon
            // unchanged.
            if (gender != null && !"".equals(gender) && !"null".equals(gender)) {
                int resId = gender.equals("male") ? 2130839611 : 2130839650;
                genderIcon.setBackgroundResource(resId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadAvatar(headerUser, avatarView);
        // Medals are drawn for partner, which setPartner sets to this same user before calling
        // this method.
        MedalUtil.showMedals(this, partner, infoPanel, true);
        avatarLayout.setOnClickListener(navClickListener);
        avatarFrame.setOnClickListener(navClickListener);
        String tipFlag = headerUser.getVoiceTipFlag();
        // With an unset or "false" voice-tip flag, auto-play and speaker both on, what 603 is
        // posted after 1 s.
        if (StringUtils.isNullOrEmpty(tipFlag) || tipFlag.equals("false")) {
            boolean autoPlay = App.settings.isAutoPlayVoice();
            boolean speakerOn = App.settings.isSpeakerOn();
            if (autoPlay && speakerOn) {
                mainHandler.sendEmptyMessageDelayed(603, delayOneSec);
            }
        }
    }

    private void showScenePreview(SceneInfo scene) {
        Logger.info("test handlePreviewScene zzz." + scene.getId());
        // Every animated view is hidden first, so only the previewed one plays.
        hideScenes();
        BaseSceneView view = sceneView(scene);
        if (view != null) {
            view.reset();
            view.setAnimationFile(scene.getAnimation());
            showView(view);
            view.prepareScene();
            // A selected scene stays as the preview that onDynamicSceneGone restarts. Any other
            // scene hides itself after its run.
            if (scene.isSelected()) {
                selectScene(currentScene);
                if (TextUtils.isEmpty(scene.getAnimation())) {
                    hideView(sceneToggleButton);
                } else {
                    showView(sceneToggleButton);
                    sceneToggleButton.setImageResource(2130839677);
                }
                previewSceneView = view;
                previewScene = scene;
            } else {
                view.scheduleHide();
            }
            hideSendPanel();
        }
    }

    private BaseSceneView sceneView(SceneInfo scene) {
        BaseSceneView view;
        // Ids 1 to 4 map to the four animated views. Any other id, or one that is not numeric
        // (-1), returns null, and callers must check for it.
        switch (ParseUtil.parseInt(scene.getId(), -1)) {
            case 1:
                view = paddyScene;
                break;
            case 2:
                view = restaurantScene;
                break;
            case 3:
                view = roomScene;
                break;
            case 4:
                view = hotelScene;
                break;
            default:
                view = null;
                break;
        }
        return view;
    }

    private ImageView sceneBackgroundView(SceneInfo scene) {
        // Not null-checked. onDownloadComplete checks sceneView before calling this.
        return sceneView(scene).getBackgroundView();
    }

    private void selectScene(SceneInfo scene) {
        markSelectedScene(scene);
        // Every page adapter is told to redraw so the selection marker moves.
        if (sceneAdapters != null) {
            for (SceneAdapter adapter : (ArrayList<SceneAdapter>) sceneAdapters) {
                adapter.notifyDataSetChanged();
            }
        }
        if (chatMsgUtil != null) {
            chatMsgUtil.stopPlaying();
        }
    }

    private void requestMarryInfo(String marryId) {
        if (App.checkOnline()) {
            showLoading();
            // The marriage id is given to the task constructor, and the run argument is empty.
            new MarryInfoTask(this, marryId).runTask(new String[]{""});
        }
    }

    private void showSceneRechargeDialog(SceneInfo scene) {
        if (scene != null) {
            if (App.myInfo.getGold() != null && App.myInfo.getGold().length() > 0) {
                ParseUtil.parseInt(App.myInfo.getGold(), 0);
            }
            // Price type 2 is shown in one currency and any other type in the other, each with the
            // discounted price when a discount applies.
            String text = String.format(getResources().getString(2131300212),
                    2 == scene.getPriceType()
                    ? BetValidator.getGoldDiscount() > 0L
                    ? new StringBuilder(String.valueOf(BetValidator.applyGoldDiscount(ParseUtil.parseLong(scene.getPrice(),
                    0)))).append(getString(2131296333)).toString()
                    : new StringBuilder(String.valueOf(scene.getPrice())).append(getString(2131296333)).toString()
                    : BetValidator.getSilverDiscount() > 0L
                    ? new StringBuilder(String.valueOf(BetValidator.applySilverDiscount(ParseUtil.parseLong(scene.getPrice(),
                    0)))).append(getString(2131298222)).toString()
                    : new StringBuilder(String.valueOf(scene.getPrice())).append(getString(2131298222)).toString());
            CustomDialog dialog = new CustomDialog(this, false, false,
                    getString(2131296535), text, null);
            dialog.setCancelText(getString(2131296441));
            dialog.setIcon(2130838511);
            dialog.setCancelListener(new SceneRechargeConfirmListener(this, dialog));
            dialog.setConfirmListener(new SceneRechargeCancelListener(this, dialog));
            dialog.show();
        }
    }

    private void requestUserCard(String jid) {
        if (App.checkOnline()) {
            Intent intent = new Intent(BroadcastActions.REQUEST_USER_CARD);
            intent.putExtra("jid", jid);
            // Requests the card for this JID with the fixed request id "567".
            intent.putExtra("id", "567");
            sendBroadcast(intent);
        }
    }

    private void loadProfile(boolean refresh) {
        // The refresh flag is passed straight to ProfileLoadTask.
        startProfileTask(refresh);
    }

    private boolean hasScenePreview(SceneInfo scene) {
        return !TextUtils.isEmpty(scene.getAnimation());
    }

    private void cleanup(String reason) {
        // Only the onDestroy path dismantles chatMsgUtil, so finish still leaves the views in
        // place for drawing until destruction.
        if ("onDestroy".equals(reason)) {
            if (chatMsgUtil != null) {
                chatMsgUtil.cancelDownloads();
                chatMsgUtil.clearViews();
                chatMsgUtil.release();
                chatMsgUtil.messageCount = 0;
                if (chatMsgUtil.messageViews != null) {
                    chatMsgUtil.messageViews.clear();
                }
                chatMsgUtil.handler.removeMessages(1);
                App.chatMsgUtil = null;
                chatMsgUtil.handler = null;
            }
            chatMsgUtil = null;
        }
        if (recorder != null) {
            // The recorder is released on every call, even after the one-time block has run.
            recorder.release();
        }
        if (!cleanedUp) {
            cleanedUp = true;
            try {
                instance = null;
                // Cancels every pending delayed tip, so none fires after the screen closes.
                delayedHandler.removeMessages(10086);
                // chatClosing is true only while the receivers, the state broadcast and the music
                // player are being torn down.
                App.chatClosing = true;
                try {
                    unregisterChatReceivers();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    stateBroadcast.unregister();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismissMenu();
                if (musicPlayer != null) {
                    musicPlayer.stop();
                    musicPlayer.release();
                    musicPlayer = null;
                }
                App.chatClosing = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private synchronized void clearPartner(boolean keepHeader) {
        // Both branches swap partner for a display copy. Only the unlocked branch also resets the
        // header, input and popups.
        if (partnerLocked) {
            if (partner != null) {
                partner = copyDisplayInfo(partner);
            }
        } else {
            if (partner != null) {
                partner = copyDisplayInfo(partner);
            }
            avatarLayout.setOnClickListener(null);
            // keepHeader leaves the avatar and info panels visible.
            if (!keepHeader) {
                avatarView.setImageResource(2130840433);
                menuLayout.setVisibility(8);
                findViewById(2131165877).setVisibility(4);
                infoPanel.setVisibility(8);
                profileHintLayout.setVisibility(8);
            }
            setInputVisible(false);
            if (profilePopup != null) {
                profilePopup.dismiss();
            }
            resetSendButton();
        }
    }

    private void sendRandomGame(String game) {
        int max = 6;
        if (!StringUtils.isNullOrEmpty(game)) {
            // Game "2" rolls 1 to 3, and any other game rolls 1 to 6.
            int limit = !game.equals("1") && game.equals("2") ? 3 : max;
            Random random = new Random();
            // The result of the modulo is 0 to limit-1, and the +1 shifts it. For an inner result
            // of 17 and a limit of 6, 17 % 6 + 1 = 6.
            int value = Math.abs(random.nextInt(Math.abs(random.nextInt() + 1))) % limit + 1;
            sendGameMessage(game, new StringBuilder(String.valueOf(value)).toString());
        }
    }

    private void setInputState(boolean inputting) {
        if (partner != null) {
            Intent intent = new Intent(BroadcastActions.INPUT_STATE);
            // Sends the full JID, including any resource, to the typing-state receiver.
            intent.putExtra("jid", partner.getFullJid());
            intent.putExtra("state", inputting);
            sendBroadcast(intent);
        }
        // While typing, the scroll button and the tip banner are hidden. When typing stops, send
        // is enabled again.
        if (inputting) {
            setInputVisible(false);
            tipLayout.setVisibility(8);
        } else {
            sendButton.setEnabled(true);
        }
    }

    private synchronized void sendNoticeMessage(String text) {
        if (App.isOnline()) {
            ChatMessage msg = new ChatMessage();
            // Type 13 notices are stored and shown locally only, with no SEND_MESSAGE broadcast.
            msg.setType(13);
            msg.setBody(text);
            if (partner != null && partner.getJid() != null && partner.getJid().length() > 0) {
                msg.setWith(partner.getJid());
                msg.setTo(partner.getJid());
                msg.setToNickname(partner.getNickname());
            }
            msg.setFrom(App.myInfo.getJid());
            msg.setFromNickname(App.myInfo.getNickname());
            msg.setDate(new Date(System.currentTimeMillis()));
            App.updateLastMessage(partner, msg);
            App.database.saveMessage(msg);
            showMessage(msg);
        }
    }

    private void startProfileTask(boolean refresh) {
        new ProfileLoadTask(this, refresh).runTask(new String[]{""});
    }

    private void showRechargeDialog(int what) {
        String string = getResources().getString(2131296438);
        boolean gold;
        // Only 602 chooses the gold text and gold shortfall. Any other code means silver.
        if (what == 602) {
            string = getResources().getString(2131298190);
            gold = true;
        } else {
            gold = false;
        }
        String text = String.format(string, Long.valueOf(getShortfall(gold)));
        CustomDialog dialog = new CustomDialog(this, false, false,
                getResources().getString(2131296435), text, null);
        dialog.setCancelText(getString(2131296441));
        dialog.setIcon(2130838511);
        dialog.setCancelListener(new RechargeConfirmListener(this, dialog));
        dialog.setConfirmListener(new RechargeCancelListener(this, dialog));
        dialog.show();
    }

    private synchronized void sendText(String text) {
        sendTextMessage(text, false);
    }

    private void setActionsEnabled(boolean enabled) {
        favoriteAction.setEnabled(enabled);
        giftAction.setEnabled(enabled);
        marryAction.setEnabled(enabled);
        reportAction.setEnabled(enabled);
    }

    private int readExifRotation(String path) {
        int degrees = 0;
        if (path != null && path.length() != 0) {
            try {
                // Maps the standard EXIF orientations: 3 is 180°, 6 is 90° and 8 is 270°. Others,
                // including a read error, give 0.
                switch (new ExifInterface(path).getAttributeInt("Orientation", 1)) {
                    case 3:
                        degrees = 180;
                        break;
                    case 6:
                        degrees = 90;
                        break;
                    case 8:
                        degrees = 270;
                        break;
                    default:
                        break;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return degrees;
    }

    private void sendSystemCode(int code) {
        sendSystemMsg(code, null);
    }

    private void updateOnlineStatus(int status) {
        int resId = -1;
        // -1 leaves the icon unchanged. Statuses 0 to 3 each have their own icon.
        if (status != -1) {
            switch (status) {
                case 0:
                    resId = 2130841485;
                    break;
                case 1:
                    resId = 2130841486;
                    break;
                case 2:
                    resId = 2130841483;
                    break;
                case 3:
                    resId = 2130841484;
                    break;
                default:
                    break;
            }
            onlineStatusIcon.setBackgroundResource(resId);
        }
    }

    private void recordTip(String tip) {
        String key = ArrayUtil.toUserKey(App.myInfo.getJid());
        App.database.addTipRecord(key, tip);
    }

    // Shows the partner status tip: 0 on open, 1 after sending, anything else after receiving
    private void showStatusTip(int event) {
        if (event == 0) {
            // On open, the tip shows only for a conversation still waiting for its first exchange,
            // unless tips are disabled.
            if (waitingFirst) {
                if (!tipDisabled) {
                    statusTipText.setText(getString(2131297435));
                    if (partnerAway) {
                        statusTipText.setText(getString(2131299580));
                    }
                    showView((View) statusTipLayout);
                    mainHandler.postDelayed(tipRunnable, 5000L);
                } else {
                    statusTipLayout.setVisibility(8);
                }
            }
        } else if (event == 1) {
            // Send shows the tip only when nothing has been received yet and this is the first
            // send. sentOnce is set whatever happens.
            if (!waitingFirst) {
                if (receivedOnce) {
                    if (statusTipLayout != null) {
                        statusTipLayout.setVisibility(8);
                    }
                } else if (!sentOnce) {
                    statusTipText.setText(getString(2131297435));
                    if (partnerAway) {
                        statusTipText.setText(getString(2131299580));
                    }
                    showView((View) statusTipLayout);
                    mainHandler.postDelayed(tipRunnable, 5000L);
                } else {
                    statusTipLayout.setVisibility(8);
                }
            } else {
                statusTipLayout.setVisibility(8);
            }
            sentOnce = true;
        } else {
            // Receive shows the tip only when there has been no earlier send or receive.
            // receivedOnce is set afterwards.
            if (!waitingFirst && !sentOnce && !receivedOnce) {
                statusTipText.setText(getString(2131297435));
                if (partnerAway) {
                    statusTipText.setText(getString(2131299580));
                }
                showView((View) statusTipLayout);
                mainHandler.postDelayed(tipRunnable, 5000L);
            }
            receivedOnce = true;
        }
    }

    private void recordSceneTip(String tip) {
        String key = ArrayUtil.toUserKey(App.myInfo.getJid());
        App.database.addTipRecord(key, tip);
    }

    private void updateVolume(int level) {
        // Eight bars are rebuilt on every call. The first `level` bars use the lit image, so level
        // 3 gives 3 lit and 5 unlit.
        if (volumeLevelContainer.getChildCount() > 0) {
            volumeLevelContainer.removeAllViews();
        }
        for (int i = 1; i <= 8; i++) {
            ImageView view = new ImageView(getApplicationContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
            params.setMargins(5, 0, 5, 0);
            view.setLayoutParams(params);
            volumeLevelContainer.addView(view);
            if (i <= level) {
                view.setBackgroundResource(2130838329);
            } else {
                view.setBackgroundResource(2130838330);
            }
        }
        // Each volume update also advances the animation frame.
        advanceFrame();
    }

    private void loadGreetTipCount(String tip) {
        String key = ArrayUtil.toUserKey(App.myInfo.getJid());
        greetTipCount = App.database.getTipRecord(key, tip);
    }

    private void loadGiftTipCount(String tip) {
        String key = ArrayUtil.toUserKey(App.myInfo.getJid());
        giftTipCount = App.database.getTipRecord(key, tip);
    }

    private boolean isNumeric(String str) {
        int length = str.length();
        boolean z;
        // Scans from the last character backwards. "12a" fails at 'a', while an empty string
        // returns true because the loop never runs.
        while (--length >= 0) {
            char charAt = str.charAt(length);
            if (charAt < '0' || charAt > '9') {
                z = false;
                return z;
            }
        }
        z = true;
        return z;
    }

    private void setTipText(String text) {
        tipText.setText(text);
        // Shows the tip for the delay set in initTipView.
        showAnimatedView();
    }

    @Override
    public void onConnectionClosed() {
        super.onConnectionClosed();
        // Removes a pending status-tip hide so that it does not run after the connection drops.
        mainHandler.removeCallbacks(tipRunnable);
    }

    @Override
    public void handleBlacklistResult(NetResponse response) {
        super.handleBlacklistResult(response);
        // Only a successful reply for the current partner's bare JID updates the blacklist flag
        // checked by the send paths.
        if (partner != null && response.getCode() == 0) {
            String from = response.getId();
            boolean blacklisted = response.getFlag();
            String bareJid = App.getBareJid(from);
            if (bareJid != null && bareJid.equals(partner.getJid())) {
                partner.blacklisted = blacklisted;
            }
        }
    }

    @Override
    public void onRecordCancelled() {
        super.onRecordCancelled();
        // Stops the recorder before telling the user the recording was cancelled.
        releaseAudio();
        ToastManager.getInstance().show(getString(2131299448));
    }

    public void loadProfileData() {
        new ProfileDataTask(this).runTask(new Void[0]);
    }

    public MessageViewHolder newMessageViewHolder(ChatMessage msg, View view) {
        return new MessageViewHolder(this, msg, view);
    }

    @Override
    public void onDownloadProgress(ProgressEvent event) {
        if (sceneAdapters != null) {
            Iterator iterator = sceneAdapters.iterator();
            SceneAdapter adapter;
            // Finds the first adapter that owns the URL. Only that adapter's progress is updated.
            do {
                if (!iterator.hasNext()) {
                    adapter = null;
                    break;
                }
                adapter = (SceneAdapter) iterator.next();
            } while (!adapter.contains(event.getUrl()));
            if (adapter != null) {
                adapter.updateProgress(event.getUrl(), event.getProgress());
            }
            return;
        }
    }

    @Override
    public void onDownloadError(ResultEvent result, String message, ProgressEvent event) {}

    public void fetchImage(String url, boolean isPhoto) {
        ImageFetcher.getInstance().download(this, url, isPhoto);
    }

    public void onGiftChosen(GiftInfo gift) {
        giftNotice = false;
        String price = gift.getPrice(App.myInfo);
        // A non-numeric or blank price leaves pickedIndex at its previous value.
        if (!StringUtils.isBlank(price) && isNumeric(price)) {
            pickedIndex = Integer.parseInt(price);
        }
        // A notice value of "true" asks for a site-wide announcement.
        if (!StringUtils.isBlank(gift.getNotice()) && gift.getNotice().equals("true")) {
            giftNotice = true;
        }
        if (App.isOnline() && App.isAuthorized()) {
            // Balance is checked against the price. A shortfall opens the recharge dialog instead
            // of sending.
            if (BetValidator.hasEnough(pickedIndex)) {
                if (partner != null && partner.getJid() != null && !partner.getJid().equals("")) {
                    Message message = mainHandler.obtainMessage();
                    message.what = 43;
                    // What 43 is posted before the gift request is broadcast.
                    mainHandler.sendMessage(message);
                    allowTip = false;
                    Intent intent = new Intent();
                    intent.setAction(BroadcastActions.SEND_GIFT);
                    intent.putExtra("id", gift.getId());
                    intent.putExtra("jid", partner.getJid());
                    intent.putExtra("notice", giftNotice);
                    sendBroadcast(intent);
                    pendingGift = gift;
                    Analytics.onEvent(this, "SEND_GIFT",
                            new String[]{"\u793c\u7269ID", "\u662f\u5426\u514d\u8d39",
                            "\u662f\u5426\u5168\u7ad9\u901a\u544a"},
                            new String[]{gift.getId(), "free".equals(gift.getPriceType()) ? "\u662f" : "\u5426",
                            giftNotice ? "\u662f" : "\u5426"});
                } else {
                    Toast.makeText(this, 2131296437, 0).show();
                }
            } else {
                showGiftRechargeDialog(gift);
            }
        }
    }

    public void onMessageReceived(ChatMessage msg) {
        if (isActive() && partner != null) {
            shownMessages.add(msg);
            chatMsgUtil.addMessage(msg);
            if (partner != null && partner.getJid() != null) {
                boolean unread = foreground && App.database.getNewMessageCount(partner.getJid()) > 0;
                App.setUnreadState(partner.getJid(), unread);
                checkUnreadPopup();
            }
        }
    }

    // Returns the recorded clip length in seconds, clamped to 1..60
    public String recordDuration() {
        int minSeconds = 1;
        int seconds;
        try {
            // A new player is prepared for the recorder's file only to read its duration.
            // Preparation errors are logged, and the duration read is attempted anyway.
            if (durationPlayer == null) {
                durationPlayer = new MediaPlayer();
                File file = recorder.getFile();
                Log.v("ChatMain", "\u6587\u4ef6playingFile:" + file.getCanonicalPath());
                try {
                    durationPlayer.setDataSource(file.getCanonicalPath());
                    durationPlayer.prepare();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Milliseconds become whole seconds by truncation. 2500 ms gives 2, 500 ms gives 0 and
            // then the minimum of 1, and 75000 ms is capped at 60.
            seconds = durationPlayer.getDuration() / 1000;
        } catch (Exception e) {
            e.printStackTrace();
            seconds = 0;
        }
        String timeStr = String.valueOf(seconds >= 1 ? seconds >= 60 ? 60 : seconds : minSeconds);
        // The player is released after every call, so the next measurement creates a new one.
        durationPlayer.release();
        durationPlayer = null;
        return timeStr;
    }

    public void openGiftPanel() {
        if (partner != null) {
            Analytics.onEvent(this, "OPEN_GIFT_PANEL", new String[]{"\u754c\u9762"},
                    new String[]{"\u4ed6\u4eba\u4e3b\u9875\u754c\u9762"});
            UserInfo userInfo = UserConverter.toUserInfo(partner);
            Intent intent = new Intent(this, GiftCategoryActivity.class);
            intent.putExtra("user", userInfo);
            // "close" and "direct" open the gift screen straight on this partner.
            intent.putExtra("close", true);
            intent.putExtra("direct", true);
            startActivitySafely(intent);
        }
    }

    public void releaseAudio() {
        if (recorder != null) {
            // Stops the recorder without releasing it. cleanup does the release.
            recorder.stop();
        }
    }

    public void showVoicePopup() {
        popupInflater = (LayoutInflater) getSystemService("layout_inflater");
        recordPopupView = popupInflater.inflate(2130903138, null);
        voicePopup = new PopupWindow(recordPopupView, -2, -2);
        // Gravity 17 centers the popup over resizeLayout.
        voicePopup.showAtLocation(resizeLayout, 17, 0, 0);
        voicePopup.showAsDropDown(recordPopupView);
        voicePopup.setFocusable(false);
        voicePopup.setOutsideTouchable(false);
        voicePopup.setBackgroundDrawable(new ColorDrawable(0));
        voicePopup.setAnimationStyle(2131492918);
        // The recording, cancel and progress views are looked up after showing. They are read
        // later by the record gesture code.
        recordingLayout = (LinearLayout) recordPopupView.findViewById(2131165959);
        cancelLayout = (LinearLayout) recordPopupView.findViewById(2131165963);
        recordProgress = (ProgressBar) recordPopupView.findViewById(2131165961);
    }

    @Override
    public void onPageCreate() {
        super.onPageCreate();
        // Music and scene animation are paused whenever a new page is created over this one.
        stopForBackground();
        stopSceneAnimation();
    }

    @Override
    public void onDynamicSceneGone() {
        // The remembered preview scene restarts when a dynamic scene ends. The toggle button shows
        // only if that scene has an animation.
        if (previewSceneView != null) {
            previewSceneView.start();
            showView(previewSceneView);
            if (previewScene != null) {
                if (hasScenePreview(previewScene)) {
                    sceneToggleButton.setVisibility(0);
                } else {
                    sceneToggleButton.setVisibility(8);
                }
            }
        }
    }

    @Override
    public void onReleaseBackground() {
        super.onReleaseBackground();
        // Both the page background and the chat background bitmaps are recycled.
        BitmapRecycler.recycle(pageBackground);
        BitmapRecycler.recycle(chatBackground);
    }

    @Override
    public void onDownloadComplete(ProgressEvent event) {
        // Whatever download finished, the current scene is redrawn, provided it maps to an
        // animated view.
        if (currentScene != null && sceneView(currentScene) != null) {
            g_2.a().a(buildSceneUrl(currentScene), sceneBackgroundView(currentScene), imageLoadListener);
        }
    }

    @Override
    public void handleMarryCheck(NetResponse response) {
        super.handleMarryCheck(response);
        hideLoading();
        switch (response.getStatus()) {
            case 0:
                // A successful check opens the wedding invitation when a proposal is allowed, and
                // the confirm dialog otherwise.
                if (((MarryInfo) response.getExtra()).canPropose()) {
                    openWeddingInvitation(partner);
                    break;
                }
                showConfirmDialog();
                break;
            default:
                break;
        }
    }

    public void startPlayer() {
        // Music starts only when no chat voice and no show player is playing.
        if (!AppSettings.isVoicePlaying() && !ShowManager.getInstance().isPlaying() && musicPlayer != null) {
            musicPlayer.start();
            sendBroadcast(new Intent(BroadcastActions.MUSIC_STARTED));
        }
    }

    @Override
    public void onLeave() {
        if (giftContainer != null && giftContainer.getChildCount() > 0) {
            giftContainer.removeAllViews();
        }
        cleanup("finish");
        if (NewThrowBallIndexActivity1.active) {
            if (ProfileHelper.hasPendingBall()) {
                NewThrowBallIndexActivity1.created = true;
                ProfileHelper.clearPendingBall();
            } else {
                NewThrowBallIndexActivity1.created = false;
            }
        }
        if (AnimationActivity.instance != null) {
            AnimationActivity.instance.finish();
        }
        animDone = false;
        super.onLeave();
        // A conversation without stored history is removed from the chat list after leaving.
        if (partner != null && App.database.getHistoryCount(partner.getJid()) == 0) {
            ChatInfoStore.getInstance().removeChat(partner);
        }
    }

    @Override
    public void handleBuyScene(NetResponse response) {
        super.handleBuyScene(response);
        Logger.info("test handleBuyScene" + response.toString());
        hideLoading();
        // Code 0 marks every scene with the bought id as owned and redraws the pages.
        if (response.getCode() == 0) {
            String sceneId = response.getId();
            App.database.saveBoughtScene(sceneId);
            for (SceneInfo scene : (ArrayList<SceneInfo>) sceneList) {
                if (sceneId.equals(scene.getId())) {
                    scene.setState(1);
                }
            }
            for (SceneAdapter adapter : (ArrayList<SceneAdapter>) sceneAdapters) {
                adapter.notifyDataSetChanged();
            }
            ToastManager.getInstance().show(getString(2131297462));
            return;
        }
        // 101 opens the recharge dialog for currentScene, and 102 shows a toast.
        switch (response.getCode()) {
            case 101:
                showSceneRechargeDialog(currentScene);
                break;
            case 102:
                ToastManager.getInstance().show(getString(2131300207));
                break;
            default:
                break;
        }
    }

    public void stopForBackground() {
        if (musicPlayer != null && musicPlayer.isPlaying()) {
            musicPlayer.pause();
        }
        // MUSIC_PAUSED is broadcast even when nothing was playing.
        sendBroadcast(new Intent(BroadcastActions.MUSIC_PAUSED));
    }

    public void handleMusicPicked(Intent intent) {
        if (intent != null) {
            Uri data = intent.getData();
            if (data != null) {
                // Takes column 1 of the first row as the file path. Without a cursor, the URI path
                // is used.
                Cursor cursor = getContentResolver().query(data, null, null, null, null);
                if (cursor != null) {
                    try {
                        cursor.moveToFirst();
                        recordedPath = cursor.getString(1);
                    } finally {
                        cursor.close();
                    }
                } else {
                    recordedPath = data.getPath();
                }
                if (!"".equals(recordedPath)) {
                    startPlayback();
                    playMusic(recordedPath);
                }
            }
        }
    }

    public long getShortfall(boolean gold) {
        // The gold shortfall comes from calcGoldShortfall. The silver amount is the discounted
        // price from applySilverDiscount. Both are returned as absolute values.
        return Math.abs(gold ? BetValidator.calcGoldShortfall(pickedIndex) : BetValidator.applySilverDiscount(pickedIndex));
    }

    public void playMusic(String path) {
        if (musicPlayer != null) {
            // Chat voice and the show player are stopped, then the player is reset so it can take
            // a new source.
            AppSettings.stopVoicePlay();
            ShowManager.getInstance().stop();
            ShowManager.getInstance().release();
            musicPlayer.stop();
            musicPlayer.reset();
            try {
                musicPlayer.setDataSource(this, Uri.parse(path));
                musicPlayer.prepare();
                musicPlayer.setLooping(true);
                // The first prepared track starts and clears firstPlay. Later tracks also stop
                // chat voice after starting.
                if (firstPlay && playbackActive && musicAllowed) {
                    musicPlayer.start();
                    firstPlay = false;
                } else if (playbackActive && musicAllowed) {
                    musicPlayer.start();
                    AppSettings.stopVoicePlay();
                }
            } catch (Exception e) {
                // If loading fails, playback is turned off and the off state is saved in settings.
                pausePlayback();
                e.printStackTrace();
            }
        }
    }

    @Override
    public void finish() {
        if (giftContainer != null && giftContainer.getChildCount() > 0) {
            giftContainer.removeAllViews();
        }
        // cleanup runs before super.finish, so the receivers and the music player are released
        // while the activity is still valid.
        cleanup("finish");
        if (NewThrowBallIndexActivity1.active) {
            if (ProfileHelper.hasPendingBall()) {
                NewThrowBallIndexActivity1.created = true;
                ProfileHelper.clearPendingBall();
            } else {
                NewThrowBallIndexActivity1.created = false;
            }
        }
        if (AnimationActivity.instance != null) {
            AnimationActivity.instance.finish();
        }
        animDone = false;
        super.finish();
        if (partner != null && App.database.getHistoryCount(partner.getJid()) == 0) {
            ChatInfoStore.getInstance().removeChat(partner);
        }
        // The message list is cleared after finishing so its entries can be freed.
        if (chatMsgUtil != null && chatMsgUtil.messageList != null) {
            chatMsgUtil.messageList.clear();
            chatMsgUtil.messageList = null;
        }
    }

    public void startRecorder(String fileName) {
        // A recorder with a 60000 ms limit and the callback set. A new one replaces the old
        // reference on each call.
        recorder = new AmrRecorder(this, 60000, fileName, "");
        recorder.setCallback(new RecordCallback(this));
    }

    /**
     * Despite the name, this shows or hides the scroll-to-bottom button, and it plays a pending
     * shake once.
     */
    public void setInputVisible(boolean show) {
        scrollToBottomButton.setBackgroundResource(FileUtil.getScrollButtonBackground());
        if (show) {
            scrollToBottomButton.setVisibility(0);
            showScrollButton();
        } else {
            hideScrollButton();
        }
        if (shakePending) {
            resizeLayout.startAnimation(shakeAnimation);
            shakePending = false;
        }
    }

    @Override
    public void showTitleNotice(String text) {}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 passes the returned text to mainHandler as what 1 with the text in obj.
        if (requestCode == 1) {
            if (resultCode == -1 && data != null && App.isOnline()) {
                inputLayout.setVisibility(0);
                String text = data.getStringExtra("text");
                Message message = mainHandler.obtainMessage();
                message.what = 1;
                message.obj = text;
                mainHandler.sendMessage(message);
                setInputState(false);
            }
        } else if (requestCode == 2) {
            if (resultCode == -1) {
                Uri uri = CropUri.photoUri;
                if (App.isOnline() && uri != null) {
                    String path = uri.getPath();
                    int height = 640;
                    boolean landscape = DrawableUtil.isLandscape(path);
                    int width;
                    // Photos smaller than 480×640 decode at full size (0×0). Landscape photos are
                    // limited to 640×480 and portrait ones to 480×640.
                    if (DrawableUtil.isSmallerThan(path, 480, 640)) {
                        height = 0;
                        width = 0;
                    } else if (landscape) {
                        width = 640;
                        height = 480;
                    } else {
                        width = 480;
                    }
                    Bitmap bitmap = DrawableUtil.decodeBitmap(path, width, height);
                    // EXIF rotation is applied before saving, so the file is stored upright.
                    int rotation = readExifRotation(path);
                    if (rotation != 0) {
                        Matrix matrix = new Matrix();
                        matrix.preRotate(rotation);
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    }
                    File dir = new File(new StringBuilder(String.valueOf(App.photoDir)).append("/").toString());
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    File target = new File(new StringBuilder(String.valueOf(App.photoDir)).append("/")
                            .append(new File(path).getName()).toString());
                    DrawableUtil.saveBitmap(this, bitmap, Uri.fromFile(target));
                    // Previews taller than 80 px, or 60 on screens narrower than 480, are scaled
                    // to 30%. A 640-px-tall bitmap becomes 192.
                    int heightLimit = 80;
                    if (App.screenWidth < 480) {
                        heightLimit = 60;
                    }
                    int limit = bitmap.getHeight() <= heightLimit ? bitmap.getHeight() : heightLimit;
                    if (bitmap.getHeight() > limit) {
                        try {
                            Matrix matrix = new Matrix();
                            matrix.postScale(0.3F, 0.3F);
                            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix,
                                    true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    pendingBitmap = bitmap;
                    openPhotoPreview(target.getAbsolutePath());
                }
            }
        } else if (requestCode == 3) {
            if (resultCode == -1 && data != null) {
                Uri uri = data.getData();
                if (App.isOnline() && uri != null) {
                    String path;
                    if (FileUtil.getPathFromUri(uri) != null) {
                        path = FileUtil.getPathFromUri(uri);
                    } else {
                        path = uri.getPath();
                    }
                    File file = FileUtil.getFile(path);
                    if (file != null && file.length() > 0L) {
                        if (FileUtil.getMimeType(file).endsWith("image/*")) {
                            File dir = new File(new StringBuilder(String.valueOf(App.photoDir)).append("/").toString());
                            if (!dir.exists()) {
                                dir.mkdirs();
                            }
                            // Twice the current time in milliseconds names the file in the photo
                            // directory.
                            File target = new File(new StringBuilder(String.valueOf(App.photoDir)).append("/")
                                    .append(System.currentTimeMillis() * 2L).toString());
                            int height = 640;
                            boolean landscape = DrawableUtil.isLandscape(path);
                            int width;
                            if (DrawableUtil.isSmallerThan(path, 480, 640)) {
                                height = 0;
                                width = 0;
                            } else if (landscape) {
                                width = 640;
                                height = 480;
                            } else {
                                width = 480;
                            }
                            Bitmap bitmap = DrawableUtil.decodeBitmap(path, width, height);
                            if (bitmap != null) {
                                // An existing target is not rewritten, and its rotation is
                                // skipped.
                                if (!target.exists()) {
                                    int rotation = readExifRotation(path);
                                    if (rotation != 0) {
                                        Matrix matrix = new Matrix();
                                        matrix.preRotate(rotation);
                                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                                                bitmap.getHeight(), matrix, true);
                                    }
                                    DrawableUtil.saveBitmap(this, bitmap, Uri.fromFile(target));
                                }
                                int heightLimit = 80;
                                if (App.screenWidth < 480) {
                                    heightLimit = 60;
                                }
                                int limit = bitmap.getHeight() <= heightLimit ? bitmap.getHeight() : heightLimit;
                                if (bitmap.getHeight() > limit) {
                                    try {
                                        Matrix matrix = new Matrix();
                                        matrix.postScale(0.3F, 0.3F);
                                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                                                bitmap.getHeight(), matrix, true);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                pendingBitmap = bitmap;
                                openPhotoPreview(target.getAbsolutePath());
                            }
                        } else {
                            ToastUtil.show(getString(2131296747));
                        }
                    } else {
                        ToastUtil.show(getString(2131296748));
                    }
                }
            }
        } else if (requestCode == 4) {
            if (resultCode == -1 && data != null) {
                GiftInfo picked = (GiftInfo) data.getSerializableExtra("gift");
            }
        } else if (requestCode == 5) {
            if (resultCode == -1) {
                // If the menu is hidden, the partner lock is released. Otherwise the menu animates
                // out through PanelHideAnimationListener.
                if (menuLayout.getVisibility() != 0) {
                    partnerLocked = false;
                } else {
                    findViewById(2131165877).setVisibility(4);
                    Animation animation = AnimationUtils.loadAnimation(this, 2130968723);
                    animation.setAnimationListener(new PanelHideAnimationListener(this));
                    if (menuLayout.getVisibility() == 0) {
                        menuLayout.startAnimation(animation);
                    }
                }
            }
        } else if (requestCode == 6) {
            if (resultCode == -1) {
                if (data != null) {
                    // The returned user is kept both here and in App.returnUser before finishing.
                    returnUser = (ChatInfo) data.getSerializableExtra("user");
                    App.returnUser = returnUser;
                }
                finish();
                AnimationUtils.loadAnimation(this, 2130968723).setAnimationListener(new FinishAnimationListener(this));
            }
        } else if (requestCode == 736) {
            if (resultCode == -1 && data != null) {
                String word = data.getStringExtra("WORD");
                // The returned phrase is appended to the current text. The cursor moves to the end
                // and the buttons switch to mode 102.
                String newText = new StringBuilder(String.valueOf(inputEdit.getText().toString())).append(word).toString();
                inputEdit.setText(App.emoticonParser.parse(newText));
                inputEdit.setSelection(newText.length());
                updateInputButtons(102);
                emojiButton.setVisibility(8);
            }
        } else if (requestCode == 764) {
            // Request 764 clears the typing state even on cancel. Only a result sends the phrase
            // through mainHandler.
            setInputState(false);
            if (resultCode == -1 && data != null) {
                String sentence = data.getStringExtra("WORD");
                Message message = mainHandler.obtainMessage();
                message.what = 1;
                message.obj = sentence;
                mainHandler.sendMessage(message);
            }
        } else if (requestCode == 111) {
            if (resultCode == -1 && data != null) {
                evaluation = data.getStringExtra("evaluate");
            }
        } else if (requestCode == 99) {
            if (data != null && resultCode == -1) {
                try {
                    handleMusicPicked(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (shareHelper != null) {
            shareHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        boolean handled;
        if (selectedMessage != null) {
            switch (item.getItemId()) {
                // Item 11 copies the message body to the clipboard.
                case 11:
                    {
                        Analytics.onEvent(this, "CLICK_MSG_MENU", new String[]{"\u52a8\u4f5c"},
                                new String[]{"\u590d\u5236\u6587\u672c"});
                        String text = selectedMessage.getBody();
                        ((ClipboardManager) getSystemService("clipboard")).setText(text);
                        handled = true;
                        break;
                    }
                case 12:
                    {
                        Analytics.onEvent(this, "CLICK_MSG_MENU", new String[]{"\u52a8\u4f5c"},
                                new String[]{"\u52a0\u5165\u5e38\u7528\u8bed"});
                        String text = selectedMessage.getBody();
                        // Item 12 saves the body as a common phrase, unless the same text is
                        // already saved.
                        if (!App.database.hasCommonSentence(text)) {
                            CommonSentence phrase = new CommonSentence();
                            phrase.setTime(System.currentTimeMillis());
                            phrase.setText(text);
                            App.database.saveCommonSentence(phrase);
                        }
                        handled = true;
                        break;
                    }
                default:
                    handled = super.onContextItemSelected(item);
                    break;
            }
        } else {
            handled = super.onContextItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Presence is turned on and then straight off before the superclass is set up.
        sendPresenceOn();
        sendPresenceOff();
        instance = this;
        started = false;
        super.onCreate(bundle);
        App.addActivity(this, "ChatMain");
        setContentLayout(2130903132);
        setTitleBarMode(TitleBarMode.NON);
        // Index 0 of screenSize is the width.
        screenWidth = screenSize((Context) this)[0];
        screenWidthDp = dpToPx(this, screenWidth);
        hideTitleLayout();
        initViews();
        resetAvatar();
        setTitleViews((TextView) null, titleView);
        loadAnimations();
        initBgPlayer();
        stopPlayback();
        loadProfileData();
        // readIntentExtras needs initViews to have run, because setPartner writes to header and
        // tip views.
        readIntentExtras();
        App.chatClosing = false;
        // Receivers are registered after the partner is known, so incoming messages can be matched
        // to it.
        registerChatReceivers();
        markStarted();
        sendTaskBroadcast();
        loadCounts();
        refreshBannerStateView();
        retryCount = 0;
        if (App.myInfo != null) {
            String gender = App.myInfo.getGender();
            // Male users get what 601 after 10 s.
            if (gender != null && gender.equals("male")) {
                mainHandler.sendEmptyMessageDelayed(601, genderTipDelay);
            }
        }
        // Unread messages are loaded after the receivers exist.
        messageBroadcast.loadUnread();
        // Level 0 and 1 members with a partner fetch the partner's details.
        if (ParseUtil.parseInt(App.myInfo.getMemberInfo().getLevel(), 0) < 2 && partner != null) {
            requestUserDetail(partner.getJid());
        }
        initTipView();
        // buildGiftList reads partner's gender, so it runs after readIntentExtras.
        buildGiftList();
        setSlidable(false);
        // This screen receives the download callbacks. onDestroy removes it.
        ImageFetcher.getInstance().setDownloadListener(this);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info) {
        menu.clear();
        // Copy and save-phrase appear only for menuType 1 with a selected message.
        if (selectedMessage != null && menuType == 1) {
            menu.setHeaderTitle(2131297436);
            menu.add(0, 11, 0, 2131297437);
            menu.add(0, 12, 0, 2131297438);
        }
        super.onCreateContextMenu(menu, view, info);
    }

    @Override
    protected void onDestroy() {
        onReleaseBackground();
        // cleanup("onDestroy") runs before super.onDestroy, and the scene views and adapters are
        // released after it.
        cleanup("onDestroy");
        super.onDestroy();
        avatarView = null;
        partner = null;
        recycleImage(headerLeftIcon);
        recycleImage(genderIcon);
        recycleImage(onlineStatusIcon);
        recycleImage(extraIcon);
        recycleImage(voiceModeIcon);
        recycleImage(headerMiddleIcon);
        recycleImage(decorIcon);
        recycleImage(headerRightIcon);
        recycleImage(voiceAnimLeft);
        recycleImage(voiceAnimRight);
        recycleImage(voiceModeButton);
        // Repeats the chatMsgUtil teardown from cleanup. It still runs if chatMsgUtil was not
        // nulled there.
        if (chatMsgUtil != null) {
            chatMsgUtil.messageCount = 0;
            if (chatMsgUtil.messageViews != null) {
                chatMsgUtil.messageViews.clear();
            }
            chatMsgUtil.handler.removeMessages(1);
            App.chatMsgUtil = null;
            chatMsgUtil.handler = null;
        }
        destroyed2 = true;
        restaurantScene.release();
        hotelScene.release();
        paddyScene.release();
        roomScene.release();
        ImageFetcher.getInstance().setDownloadListener((DownloadListener) null);
        releaseAdapters();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AudioManager audio = (AudioManager) getSystemService("audio");
        boolean handled;
        // Back (4) closes the open panel when one is showing: what 43 for the gift or tool panel,
        // 42 for the overlay. Otherwise Back goes to the superclass.
        switch (keyCode) {
            case 4:
                {
                    if (!giftPanelShown && !overlayShown && !panelShown) {
                        handled = super.onKeyDown(keyCode, event);
                        break;
                    }
                    Message message = mainHandler.obtainMessage();
                    if (!giftPanelShown && !panelShown) {
                        if (overlayShown) {
                            message.what = 42;
                        }
                    } else {
                        message.what = 43;
                    }
                    mainHandler.sendMessage(message);
                    handled = true;
                    break;
                }
            case 24:
                // Volume keys adjust STREAM_MUSIC (3) by one step with flags 5, which is
                // FLAG_SHOW_UI | FLAG_PLAY_SOUND.
                audio.adjustStreamVolume(3, 1, 5);
                handled = true;
                break;
            case 25:
                audio.adjustStreamVolume(3, -1, 5);
                handled = true;
                break;
            default:
                handled = super.onKeyDown(keyCode, event);
                break;
        }
        return handled;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        stopForBackground();
        if (chatMsgUtil != null) {
            chatMsgUtil.stopPlaying();
        }
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
        stopSceneAnimation();
    }

    @Override
    protected void onResume() {
        setFocusView((View) findViewById(2131165904));
        super.onResume();
        resumed = true;
        // What 10010 is posted once, 3 s after the first resume.
        if (!delayPosted) {
            delayPosted = true;
            resumeHandler.sendEmptyMessageDelayed(10010, 3000L);
        }
        stopped = false;
        // scheduleTimers runs once per activity, on the first resume, after onCreate has loaded
        // the counts.
        if (!initialized) {
            initialized = true;
            scheduleTimers();
        }
        resumePlayback();
        // The state broadcast is created lazily and registered again whenever it is not
        // registered.
        if (stateBroadcast == null) {
            stateBroadcast = new ChatStateBroadcast(this, this);
        }
        if (!stateBroadcast.registered) {
            stateBroadcast.register();
        }
        resumeScene();
    }

    @Override
    protected void onStart() {
        super.onStart();
        foreground = true;
        refreshVoiceMode();
    }

    @Override
    protected void onStop() {
        super.onStop();
        foreground = false;
        // Set before the popups close, so showLeaveDialog stays closed while stopped.
        stopped = true;
        setInputState(false);
        dismissPopups();
        stopForBackground();
        if (chatMsgUtil != null) {
            chatMsgUtil.stopPlaying();
        }
    }

    @Override
    public void handleUserInfo(NetResponse response) {
        super.handleUserInfo(response);
        if (response.getCode() == 0) {
            ChatInfo info = (ChatInfo) response.getData();
            // Merges the reply into the cached entry field by field. setProposerJid is called
            // twice, and the second value, getProposerJid, wins.
            if (App.getChatInfo(info.getJid()) != null) {
                ChatInfo existing = App.getChatInfo(info.getJid());
                existing.setSignature(info.getSignature());
                existing.setIntro(info.getIntro());
                existing.setConstellation(info.getConstellation());
                existing.setAge(info.getAge());
                existing.setAvatar(info.getAvatar());
                existing.setGender(info.getGender());
                existing.setCity(info.getCity());
                existing.setIntro(info.getIntro());
                existing.setHobby(info.getHobby());
                existing.setRemarkName(info.getRemarkName());
                existing.setDescription(info.getDescription());
                existing.setFavoriteState(info.getFavoriteState());
                existing.setUnreadCount(info.getUnreadCount());
                existing.setSceneId(info.getSceneId());
                existing.getMarry().setMarryId(info.getMarry().getMarryId());
                existing.getMarry().setState(info.getMarry().getState());
                existing.getMarry().setProposerJid(info.getMarry().getApplicantJid());
                existing.getMarry().setPartnerJid(info.getMarry().getPartnerJid());
                existing.getMarry().setPartnerName(info.getMarry().getPartnerName());
                existing.getMarry().setWeddingTime(info.getMarry().getWeddingTime());
                existing.getMarry().setProposerJid(info.getMarry().getProposerJid());
                existing.getMarry().setHallId(info.getMarry().getHallId());
                existing.getMarry().setWitness(info.getMarry().getWitness());
                existing.getMarry().setPublic(info.getMarry().isPublic());
                existing.status = info.status;
                existing.banned = info.banned;
                existing.blacklisted = info.blacklisted;
                // Keeps the local mark of the current partner instead of the server value.
                existing.localMark = partner.localMark;
                App.database.saveChatInfo(existing);
                synchronized (partner) {
                    // Only a reply for the open partner replaces it and runs setPartner again,
                    // which redraws the header.
                    if (info.getJid().equals(partner.getJid())) {
                        partner = existing;
                        setPartner(partner);
                    }
                }
            }
        }
    }

    @Override
    public void handleSceneUnlock(NetResponse response) {
        super.handleSceneUnlock(response);
        if (response.getCode() == 0) {
            sendPresenceOn();
            // On success the pendingSceneId scene, if in state 0, is set to 1 and saved as owned.
            // It is also bound to pendingPartner.
            if (!StringUtils.isBlank(pendingSceneId)) {
                for (int i = 0; i < sceneList.size(); i++) {
                    // Only not-owned entries (state 0) with the pending id are switched.
                    if (((SceneInfo) sceneList.get(i)).getState() == 0
                            && ((SceneInfo) sceneList.get(i)).getId().equals(pendingSceneId)) {
                        ((SceneInfo) sceneList.get(i)).setState(1);
                        App.database.saveOwnedScene(((SceneInfo) sceneList.get(i)).getId());
                        if (((SceneInfo) sceneList.get(i)).getId().equals(pendingSceneId)) {
                            ((SceneInfo) sceneList.get(i)).setState(1);
                            App.setChatScene(pendingPartner, pendingSceneId);
                        }
                    }
                }
            }
            // The scene picker is rebuilt after a success so it shows the new state.
            showGiftTab();
        }
    }
}
