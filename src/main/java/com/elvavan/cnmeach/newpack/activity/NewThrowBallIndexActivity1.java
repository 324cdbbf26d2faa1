/*
 * Runs the flower-ball screen, where the user composes and throws a ball, watches a pending throw
 * count down, opens a received ball and browses four ranking pages in a ViewPager. onCreate calls
 * applyConfig, bindViews and initViews in that order: cached trend items are copied before the
 * adapter takes them, and the broadcast receiver is registered only after the views exist. Results
 * come back as broadcasts to the shared ThrowBallReceiver and as event callbacks such as
 * handleXiuQiuRank and onEventMainThread. Many helper listener and handler classes are built with
 * `this` and work on the package-private fields. The static instance and active fields are set in
 * onCreate and cleared in finish and exitActivity, and onStop and onStart clear and restore
 * instance.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltenor.view.image.AutoBgImageView;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.adapter.RankAdapter;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.ALlog;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.UmengUtils;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.animation.EffectUtil;
import com.elvavan.cnmeach.common.util.ChatHistoryManager;
import com.elvavan.cnmeach.module.chat.ChatMain;
import com.elvavan.cnmeach.module.gift.GiftCategoryActivity;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.elvavan.cnmeach.module.throwball.FlowerBallTrendAdapter;
import com.elvavan.cnmeach.module.throwball.ThrowBean;
import com.elvavan.cnmeach.newpack.util.ThrowBallHelper;
import com.elvavan.cnmeach.newpack.util.VoiceRecordHelper;
import com.elvavan.cnmeach.newpack.view.dialog.NewConfirmDialog;
import com.elvavan.cnmeach.util.ConfirmDialog;
import com.elvavan.cnmeach.common.util.RecycleBitmapUtils;
import com.elvavan.cnmeach.util.PopupHelper;
import com.elvavan.cnmeach.common.util.StringUtils;
import com.elvavan.cnmeach.util.ThrowBallPrefs;
import com.elvavan.cnmeach.util.ToastManager;
import com.elvavan.cnmeach.util.VoicePlayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import net.dalrira.Ball;
import net.dalrira.BroadcastActions;
import net.dalrira.DateRecords;
import net.dalrira.FlowerBallRanking;
import net.dalrira.FlowerBallRankingInfo;
import net.dalrira.FlowerballTrendsGetItem;
import net.dalrira.GiftCategory;
import net.dalrira.Gifts;
import net.dalrira.ThrowBall;
import net.calnovan.ALXmlCreator;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.AlXmlTag;
import net.calnovan.TalreraService;

/**
 * Holds the compose state (gift or gold, voice clip, text), the pending-ball countdown views and
 * four ranking pages. The static fields below are shared across instances, so a second instance
 * replaces the first in instance.
 */
public class NewThrowBallIndexActivity1 extends TitleBarActivity {
    /**
     * Set in onCreate, restored in onStart when null, and cleared in onStop, finish and
     * exitActivity, so it is non-null only while this screen is started and not finishing.
     */
    public static NewThrowBallIndexActivity1 instance;
    /**
     * Request code for the gift picker: handleMenuAction starts GiftCategoryActivity with it and
     * onActivityResult acts only on results carrying it. It is a mutable static, so every instance
     * shares one value.
     */
    public static int GIFT_REQUEST = 10010;
    /**
     * True from onCreate until finish or exitActivity sets it back to false.
     */
    public static boolean active = false;
    /**
     * Only ever assigned here by onCreate, which sets it to false.
     */
    public static boolean created = false;

    TextView giftNameText;
    TextView giftCountText;
    TextView giftStatusText;
    TextView inputHintText;
    TextView timerText;
    private TextView nameText;
    private TextView timeText;
    TextView titleText13;
    TextView subtitleText4;
    private TextView unreadBadgeText;
    private TextView genderText;
    Button sendButton;
    Button recordButton;
    private Button inputButton;
    private LinearLayout inputLayout;
    private LinearLayout recordLayout;
    private LinearLayout waitingLayout;
    EditText messageEdit;
    private ImageButton toggleButton;
    LinearLayout tabLayout;
    /**
     * File id of the recorded voice clip; sendBall copies it into the Ball only when non-empty,
     * and resetSelection and the delete action in handleVoiceAction set it back to null.
     */
    String voiceFileId;
    /**
     * Local path of the recorded clip, played by the play action in handleVoiceAction; cleared
     * together with voiceFileId.
     */
    String voicePath;
    FrameLayout ballFrame;
    RelativeLayout throwLayout;
    RelativeLayout chooseLayout;
    private RelativeLayout listContainer;
    private RelativeLayout waitLayout;
    private RelativeLayout countdownLayout;
    RelativeLayout resultLayout;
    ImageView giftCheckIcon;
    ImageView pickIcon;
    ImageView pickedIcon;
    ImageView checkIcon;
    ImageView ballAnimView;
    ImageView ballBgIcon;
    private NetworkedCacheableImageView avatarImage;
    private NetworkedCacheableImageView receivedAvatar;
    NetworkedCacheableImageView giftImage;
    private TextView tabRightText;
    RelativeLayout tabPanel;
    LinearLayout bottomLayout;
    private RelativeLayout tabItemOne;
    private RelativeLayout tabItemTwo;
    private RelativeLayout tabItemThree;
    private RelativeLayout tabItemFour;
    private TextView tabLabelOne;
    private TextView tabLabelTwo;
    private TextView tabLabelThree;
    private TextView tabLabelFour;
    private ImageView tabIndicatorOne;
    private ImageView tabIndicatorTwo;
    private ImageView tabIndicatorThree;
    private ImageView tabIndicatorFour;
    private ViewPager viewPager;
    private RankAdapter pagerAdapter;
    private ListView page1List;
    private BallUserAdapter page1Adapter;
    private TextView page1Name;
    private TextView page1Time;
    private VoicePlayer voicePlayer;
    /**
     * Text typed for the ball; sendBall adds it only when non-empty and resetSelection sets it
     * back to "".
     */
    String messageText;
    /**
     * The chosen gift, assigned only in onActivityResult after its checks pass. sendBall sends its
     * id, and showBallResult uses its name only when targetName is empty.
     */
    Gifts selectedGift;
    /**
     * Rebuilt on every sendBall call and sent as the "ball" extra, so it always holds the most
     * recent outgoing request.
     */
    private Ball ballInfo;
    /**
     * Must be non-null before showReceivedBall runs, since that method reads the sender, time,
     * voice, special count and gift image from it without checks.
     */
    ThrowBall receivedBall;
    Animation fadeInAnim;
    Animation shakeAnim;
    Animation ballAnim;
    private Animation finishAnim;
    PopupWindow popupWindow;
    String extraText;
    private String pendingJid;
    /**
     * Set by showBallResult to the result it is about to display.
     */
    ThrowBall resultBall;
    LinearLayout trendLayout;
    private ListView trendList;
    FlowerBallTrendAdapter trendAdapter;
    private ImageButton homeButton;
    private TextView tabLeftText;
    AutoBgImageView mainAvatar;
    private ImageView ballIcon;
    private ImageView ballAnchor;
    private ImageView closeIcon;
    RelativeLayout ballPanel;
    ListView ballList;
    ImageView blinkIcon;
    private RelativeLayout overlayLayout;
    ImageView bubbleIcon;
    private ImageView controlIcon;
    /**
     * Computed once in onWindowFocusChanged from the ball list's window position and the display
     * height.
     */
    private int listOffset;
    private ImageButton backButton;
    TextView trendText;
    private ImageView newHintIcon;
    private TextView page1Summary;
    private NetworkedCacheableImageView page1Avatar;
    private ImageView page1Medal;
    private ListView page2List;
    private BallUserAdapter page2Adapter;
    private TextView page2Name;
    private TextView page2Time;
    private TextView page2Summary;
    private NetworkedCacheableImageView page2Avatar;
    private ImageView page2Medal;
    private ListView page3List;
    private BallUserAdapter page3Adapter;
    private TextView page3Name;
    private TextView page3Time;
    private TextView page3Summary;
    private NetworkedCacheableImageView page3Avatar;
    private ImageView page3Medal;
    private ListView page4List;
    private BallUserAdapter page4Adapter;
    private TextView page4Name;
    private TextView page4Time;
    private TextView page4Summary;
    private NetworkedCacheableImageView page4Avatar;
    private ImageView page4Medal;
    private FlowerBallRanking rankingData;
    /**
     * A picked-up ball still to be marked: openChat passes it to ThrowBallHelper.updateBall with
     * true and then sets it to null, so each picked ball is marked at most once.
     */
    ThrowBall pickedBall;
    /**
     * Name used for the gold choice: showBallResult appends the gold suffix to it and prefers it
     * over selectedGift's name. Choosing a gift in onActivityResult resets it to "".
     */
    String targetName = "";
    /**
     * Gold amount as text. sendBall parses it only when it is all digits, so "0050" is sent as
     * "50". It is also the first format argument of the result message.
     */
    String targetId = "";
    /**
     * -1 until handleMenuAction sets it to 19 and hands that value to PopupHelper.createPopup.
     */
    int pendingAction = -1;
    /**
     * Set to true by showListState when the compose list is shown.
     */
    boolean showingChoose = true;
    /**
     * Recorded clip length; sendBall includes it as the record length only when it is above zero,
     * so 0 means no clip.
     */
    int voiceLength = 0;
    boolean voiceRecorded = false;
    boolean messageEntered = false;
    /**
     * Set by onStart and onStop. While true, showRetryDialog builds its dialog but does not show
     * it, and still clears App.pendingBall.
     */
    boolean stopped = false;
    /**
     * Set by finish and exitActivity. Once true, showRetryDialog returns without doing anything,
     * so a countdown ending during shutdown opens no dialog.
     */
    private boolean finishing = false;
    /**
     * Ball count shown by showBallResult. It is overwritten only when the result has a special
     * count or a numeric gift count, and otherwise keeps the value from an earlier result.
     */
    private int ballCount = 0;
    int retryCount = 0;
    public final int typeOne = 1;
    public final int typeTwo = 2;
    public final int typeThree = 3;
    public final int typeFour = 4;
    public final int typeFive = 5;
    public final int typeSix = 6;
    /**
     * Its value, 17, is the case switchState handles for the list/record layout; showListState
     * passes the literal 17.
     */
    public final int stateList = 17;
    /**
     * Its value, 18, is the case switchState handles for the text-entry layout.
     */
    public final int stateInput = 18;
    /**
     * Its value, 21, is the literal what that refreshState clears and sends to timerHandler to
     * drive the countdown.
     */
    public final int msgCountdown = 21;
    /**
     * Its value, 22, matches the OK-only case of showRetryDialog and the message onActivityResult
     * sends to timerHandler after a gift is chosen.
     */
    public final int msgRetry = 22;
    public final int msgRetryAlias = 22;
    /**
     * Its value, 23, is the case of showRetryDialog that offers cancel and retry, which
     * refreshState uses when the wait time has passed.
     */
    public final int dialogRetry = 23;
    /**
     * onStart calls refreshState only while this is false.
     */
    public boolean loaded = false;
    /**
     * Trend entries shared by reference with trendAdapter, which is used by both trendList and
     * ballList. applyConfig fills it from the service cache, registerActions shows its last entry,
     * and onDestroy clears it and sets it to null.
     */
    ArrayList trendItems = new ArrayList();
    private final int stageNormal = 50;
    private final int stageSending = 51;
    /**
     * Starts at stageNormal (50). onResume starts the blink and onWindowFocusChanged places the
     * bubble only in that stage, and onResume hides the bubble in stageSending (51).
     */
    int currentStage = stageNormal;
    /**
     * The four rank pages in the order bindViews adds them; that order fixes ViewPager positions 0
     * to 3, which match the cases in selectTab.
     */
    private ArrayList pageList = new ArrayList();
    private final int pageCount = 4;
    /**
     * Set by handleXiuQiuRank from the ranking event; while a page's data is null, bindPageData
     * leaves that page untouched.
     */
    private FlowerBallRankingInfo page1Data = null;
    private FlowerBallRankingInfo page2Data = null;
    private FlowerBallRankingInfo page3Data = null;
    private FlowerBallRankingInfo page4Data = null;
    /**
     * Each of these lists is the one its BallUserAdapter was built with. bindPageData clears and
     * refills the same list object rather than replacing it, so notifyDataSetChanged shows the new
     * rows.
     */
    ArrayList page1Items = new ArrayList();
    ArrayList page2Items = new ArrayList();
    ArrayList page3Items = new ArrayList();
    ArrayList page4Items = new ArrayList();
    /**
     * Chooses the panel togglePanels shows: true shows the ball panel and hides the tab content,
     * false does the reverse.
     */
    boolean showFirstPanel = true;
    /**
     * Filled with the anchor image's x and y window coordinates in onWindowFocusChanged and used
     * to place the bubble.
     */
    private int[] ballLocation = new int[2];
    /**
     * Makes onWindowFocusChanged build and add the bubble only once, on the first focus gained
     * while in the normal stage.
     */
    private boolean firstFocus = true;
    private int[] listLocation = new int[2];
    /**
     * Set to true by playAnimation right after it starts the enter animation.
     */
    boolean animating = false;
    int lastIndex = 0;
    ArrayList pendingItems = new ArrayList();
    /**
     * mainRunnable is removed from this handler in both onPause and onDestroy, so it never runs
     * after the screen is paused.
     */
    Handler mainHandler = new Handler();
    Runnable mainRunnable = new ThrowBallMainRunnable(this);
    /**
     * One receiver object serves two routes: Android delivers the broadcasts listed in initViews
     * to it, and requestRefresh, requestBallById and onEventMainThread(ThrowBean) call its
     * onReceive directly with intents they build.
     */
    ThrowBallReceiver receiver = new ThrowBallReceiver(this);
    private ViewPager.OnPageChangeListener pageListener = new ThrowBallPageChangeListener(this);
    private Handler trendHandler = new ThrowBallTrendHandler(this);
    private Handler recordHandler = new ThrowBallRecordHandler(this);
    private View.OnClickListener clickListener = new ThrowBallClickListener(this);
    private Handler stageHandler = new ThrowBallStageHandler(this);
    /**
     * Gets what 21 with the remaining seconds in arg1 from refreshState, what 22 from
     * onActivityResult after a gift is chosen, and what 2 when the voice clip is deleted.
     */
    Handler timerHandler = new ThrowBallTimerHandler(this);
    /**
     * Runs blinkRunnable 625 ms after startBlink and is passed to PopupHelper for the coin popup;
     * onPause and onLeavePage remove the blink callback from it.
     */
    Handler uiHandler = new ThrowBallUiHandler(this);
    private Animation.AnimationListener fadeInListener = new ThrowBallFadeInListener(this);
    private Animation.AnimationListener shakeListener = new ThrowBallShakeListener(this);
    private Animation.AnimationListener ballListener = new ThrowBallFlashListener(this);
    private Animation.AnimationListener finishListener = new ThrowBallFinishListener(this);
    Handler delayHandler = new Handler();
    int delayCount = 0;
    Runnable delayRunnable = new ThrowBallDelayRunnable(this);
    /**
     * Posted by startBlink and removed in onPause and onLeavePage, so the blink stops whenever the
     * screen is paused.
     */
    Runnable blinkRunnable = new ThrowBallBlinkRunnable(this);

    /**
     * Returns whole seconds since timeMillis, truncated toward zero. For example, a time 90,500 ms
     * ago gives 90. The long difference is divided before it is narrowed to int. A time in the
     * future gives a negative value.
     */
    private int elapsedSeconds(long timeMillis) {
        Date now = new Date();
        return (int) ((now.getTime() - timeMillis) / 1000);
    }

    /**
     * Builds a chat record from a fetched user for onVcardReceived. Age and VIP level are turned
     * into strings, the time stamp is the current time, and the scene is a random value from 0 to
     * 3, because nextInt(4) excludes 4.
     */
    private DateRecords toChatInfo(User user) {
        DateRecords chatInfo = new DateRecords();
        Random random = new Random();
        chatInfo.setScene(new StringBuilder(String.valueOf(random.nextInt(4)))
                .toString());
        chatInfo.setJid(user.getJid());
        chatInfo.setNick(user.getNick());
        chatInfo.setImageFileId(user.getThumbAvatar());
        chatInfo.setSex(user.getSex());
        chatInfo.setAge(new StringBuilder(String.valueOf(user.getAge())).toString());
        chatInfo.setViplevel(new StringBuilder(String.valueOf(user.getViplevel())).toString());
        chatInfo.setSig(user.getSignature());
        chatInfo.setCity(user.getCity());
        chatInfo.setProvince(user.getProvince());
        chatInfo.setDateTime(System.currentTimeMillis());
        return chatInfo;
    }

    /**
     * Highlights the label and indicator of tab 0 to 3, greys the other three, and reloads the
     * user's small avatar into that page's header. Any other position changes nothing.
     */
    void selectTab(int position) {
        switch (position) {
            case 0:
                tabLabelOne.setTextColor(getResources().getColor(R.color.throw_ball_selected));
                tabLabelTwo.setTextColor(getResources().getColor(R.color.throw_ball_tab_text));
                tabLabelThree.setTextColor(getResources().getColor(R.color.throw_ball_tab_text));
                tabLabelFour.setTextColor(getResources().getColor(R.color.throw_ball_tab_text));
                tabIndicatorOne.setBackgroundColor(getResources().getColor(R.color.throw_ball_selected));
                tabIndicatorTwo.setBackgroundColor(getResources().getColor(R.color.throw_ball_tab_line));
                tabIndicatorThree.setBackgroundColor(getResources().getColor(R.color.throw_ball_tab_line));
                tabIndicatorFour.setBackgroundColor(getResources().getColor(R.color.throw_ball_tab_line));
                page1Avatar.loadImage(App.myVcard.getSmall_avatar(), false, 10,
                        NewThrowBallIndexActivity1.class
                                .getSimpleName(), false);
                break;
            case 1:
                tabLabelOne.setTextColor(getResources().getColor(R.color.throw_ball_tab_text));
                tabLabelTwo.setTextColor(getResources().getColor(R.color.throw_ball_selected));
                tabLabelThree.setTextColor(getResources().getColor(R.color.throw_ball_tab_text));
                tabLabelFour.setTextColor(getResources().getColor(R.color.throw_ball_tab_text));
                tabIndicatorOne.setBackgroundColor(getResources().getColor(R.color.throw_ball_tab_line));
                tabIndicatorTwo.setBackgroundColor(getResources().getColor(R.color.throw_ball_selected));
                tabIndicatorThree.setBackgroundColor(getResources().getColor(R.color.throw_ball_tab_line));
                tabIndicatorFour.setBackgroundColor(getResources().getColor(R.color.throw_ball_tab_line));
                page2Avatar.loadImage(App.myVcard.getSmall_avatar(), false, 10,
                        NewThrowBallIndexActivity1.class
                                .getSimpleName(), false);
                break;
            case 2:
                tabLabelOne.setTextColor(getResources().getColor(R.color.throw_ball_tab_text));
                tabLabelTwo.setTextColor(getResources().getColor(R.color.throw_ball_tab_text));
                tabLabelThree.setTextColor(getResources().getColor(R.color.throw_ball_selected));
                tabLabelFour.setTextColor(getResources().getColor(R.color.throw_ball_tab_text));
                tabIndicatorOne.setBackgroundColor(getResources().getColor(R.color.throw_ball_tab_line));
                tabIndicatorTwo.setBackgroundColor(getResources().getColor(R.color.throw_ball_tab_line));
                tabIndicatorThree.setBackgroundColor(getResources().getColor(R.color.throw_ball_selected));
                tabIndicatorFour.setBackgroundColor(getResources().getColor(R.color.throw_ball_tab_line));
                page3Avatar.loadImage(App.myVcard.getSmall_avatar(), false, 10,
                        NewThrowBallIndexActivity1.class
                                .getSimpleName(), false);
                break;
            case 3:
                tabLabelOne.setTextColor(getResources().getColor(R.color.throw_ball_tab_text));
                tabLabelTwo.setTextColor(getResources().getColor(R.color.throw_ball_tab_text));
                tabLabelThree.setTextColor(getResources().getColor(R.color.throw_ball_tab_text));
                tabLabelFour.setTextColor(getResources().getColor(R.color.throw_ball_selected));
                tabIndicatorOne.setBackgroundColor(getResources().getColor(R.color.throw_ball_tab_line));
                tabIndicatorTwo.setBackgroundColor(getResources().getColor(R.color.throw_ball_tab_line));
                tabIndicatorThree.setBackgroundColor(getResources().getColor(R.color.throw_ball_tab_line));
                tabIndicatorFour.setBackgroundColor(getResources().getColor(R.color.throw_ball_selected));
                page4Avatar.loadImage(App.myVcard.getSmall_avatar(), false, 10,
                        NewThrowBallIndexActivity1.class
                                .getSimpleName(), false);
                break;
            default:
                break;
        }
    }

    /**
     * The listener is attached before the animation starts so it sees the whole run. animating is
     * set to true right after the start.
     */
    private void playAnimation(View view, AnimationSet animSet) {
        animSet.setAnimationListener(new ThrowBallEnterAnimListener(this, view));
        view.startAnimation(animSet);
        animating = true;
    }

    /**
     * The empty-avatar drawable and center-crop scaling are set before the network load starts, so
     * the view shows the placeholder instead of its earlier image while it loads.
     */
    private void loadImage(NetworkedCacheableImageView imageView, String url) {
        String cachedUrl = url;
        imageView.setImageResource(R.drawable.throw_ball_avatar_empty);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.loadImage(cachedUrl, false, 10,
                NewThrowBallIndexActivity1.class.getSimpleName(), false);
    }

    /**
     * Same pattern as loadImage but with the empty-gift placeholder and no change to scale type;
     * used for gift images and received-ball photos.
     */
    private void loadPhoto(String photoUrl, NetworkedCacheableImageView imageView) {
        String cachedUrl = photoUrl;
        imageView.setImageResource(R.drawable.throw_ball_gift_empty);
        imageView.loadImage(cachedUrl, false, 0,
                NewThrowBallIndexActivity1.class.getSimpleName(), false, true, false);
    }

    /**
     * Builds the throw-result message and shows it in whichever dialog style App.isUseNewDialog
     * selects. A special count picks the special template, sets ballCount to that count and
     * divides the coin value by 100. For example, coin value 500 with special count 3 gives
     * ballCount 3 and 5. Otherwise a numeric gift count such as "2" sets ballCount to 2 and the
     * coin value is used as it is. Any exception inside the try leaves baseText as chosen so far,
     * unformatted, and the dialog still shows.
     */
    void showBallResult(ThrowBall result) {
        resultBall = result;
        String baseText = getResources().getString(R.string.throw_ball_result);
        try {
            int balls = result.getCoinValue();
            if (result.getSpecialCount() > 0) {
                baseText = getResources().getString(R.string.throw_ball_result_special);
            }
            // The gift label is the gold name plus its suffix when targetName is set, else the
            // selected gift's name, else "".
            String giftName = "";
            if (!StringUtils.isEmpty(targetName)) {
                giftName = new StringBuilder(String.valueOf(targetName)).append(
                        getString(R.string.throw_ball_gold_suffix)).toString();
            } else if (selectedGift != null) {
                giftName = selectedGift.getName();
            }

            if (result.getSpecialCount() > 0) {
                ballCount = result.getSpecialCount();
                // Integer division, so 250 becomes 2 and any remainder is dropped.
                balls /= 100;
            } else if (result != null
                    && !StringUtils.isEmpty(result.getGiftCount())
                    && result.getGiftCount().matches("\\d*")) {
                ballCount = Integer.parseInt(result.getGiftCount());
            }

            // The template receives, in this order: the gold amount text, the gift label, the ball
            // count, the throw count, the pick count and the coin value.
            baseText = String.format(baseText, targetId, giftName, Integer.valueOf(ballCount),
                    Integer.valueOf(result.getThrowCount()), Integer.valueOf(result.getPickCount()),
                    Integer.valueOf(balls));

        } catch (Exception ignore) {
        }
        // Both dialog paths show the same text; the older ConfirmDialog also gets a cancel button,
        // while the NewConfirmDialog offers only OK.
        if (!App.isUseNewDialog) {
            ConfirmDialog dialog = new ConfirmDialog(this, true, false, null,
                    baseText);
            dialog.setLeftButtonText(getString(R.string.cancel));
            dialog.setOnNegativeClickListener(new ThrowBallResultCancelListener(this, dialog));
            dialog.setConfirmText(getString(R.string.ok));
            dialog.setOnPositiveClickListener(new ThrowBallResultConfirmListener(this, dialog, result));
            dialog.show();
        } else {
            NewConfirmDialog dialog = NewConfirmDialog.createMessageDialog(this, false);
            dialog.setMessage(baseText);
            dialog.setConfirmText(getString(R.string.ok));
            dialog.setConfirmListener(new ThrowBallResultNewConfirmListener(this, dialog, result));
            dialog.show();
        }
    }

    /**
     * True only when the category id is exactly "MINGREN". The category and its id must be
     * non-null, or equals throws.
     */
    private boolean isCivilianCategory(GiftCategory category) {
        return category.getId().equals("MINGREN");
    }

    /**
     * Hides and empties the text box and closes the soft keyboard; switchState(17) calls it when
     * it returns to the record layout.
     */
    private void clearInput() {
        messageEdit.setVisibility(View.GONE);
        messageEdit.setText("");
        hideKeyboard();
    }

    /**
     * Any view attached to the window supplies a usable window token; inputButton is used here.
     */
    final void hideKeyboard() {
        App.imm.hideSoftInputFromWindow(inputButton.getWindowToken(), 0);
    }

    /**
     * Replaces the waiting layout with the received-ball result and fills in the sender's avatar,
     * name, throw time and gender line. The picture shown follows a fixed order: the voice icon
     * when there is a voice id other than "0", otherwise the special icon when the special count
     * is positive, otherwise the gift photo.
     */
    final void showReceivedBall() {
        waitingLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        loadImage(avatarImage, receivedBall.getSenderAvatar());
        nameText.setText(receivedBall.getSenderName());
        // A new formatter each call, using the device's default time zone and locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        String dateStr = sdf.format(receivedBall.getTime());
        timeText.setText(dateStr);

        // The label stays empty when the sender's gender is null. Otherwise the template depends
        // on whether it equals the user's own sex.
        String genderLabel = "";
        if (receivedBall.getSenderGender() != null) {
            String format;
            if (receivedBall.getSenderGender().equals(App.myVcard.getSex())) {
                format = getString(R.string.throw_ball_from_same);
            } else {
                format = getString(R.string.throw_ball_from_other);
            }

            // Only the exact value "male" gets the male word; every other value, including
            // "female", gets the female word.
            if (receivedBall.getSenderGender().equals("male")) {
                genderLabel = String.format(format, getString(R.string.male));
            } else {
                genderLabel = String.format(format, getString(R.string.female));
            }
        }
        genderText.setText(genderLabel);
        if (!StringUtils.isEmpty(receivedBall.getVoiceId())
                && !receivedBall.getVoiceId().equals("0")) {
            receivedAvatar.setImageResource(R.drawable.throw_ball_voice_icon);
        } else if (receivedBall.getSpecialCount() > 0) {
            receivedAvatar.setImageResource(R.drawable.throw_ball_special_icon);
        } else {
            loadPhoto(receivedBall.getGiftImage(), receivedAvatar);
        }
    }

    /**
     * Turns the send button on only when the gift, voice and text check icons are all shown, and
     * returns whether it did. isShown is false when a view or any of its ancestors is hidden, so a
     * hidden row also leaves the button disabled.
     */
    final boolean updateSendButton() {
        if (giftCheckIcon.isShown() && pickedIcon.isShown()
                && checkIcon.isShown()) {
            sendButton.setBackgroundResource(R.drawable.throw_ball_send_enabled);
            sendButton.setEnabled(true);
            return true;
        }
        sendButton.setBackgroundResource(R.drawable.throw_ball_send_disabled);
        sendButton.setEnabled(false);

        return false;
    }

    /**
     * Returns the compose form to empty: clears the gold, gift, voice and text choices, hides all
     * three check icons, and restores the hint colours, the row backgrounds and the disabled send
     * background.
     */
    final void resetSelection() {
        targetName = "";
        selectedGift = null;
        giftImage.setImageResource(R.drawable.throw_ball_gift_add);
        giftCheckIcon.setVisibility(View.GONE);
        giftNameText.setText(R.string.throw_ball_choose_gift);
        voiceRecorded = false;
        messageEntered = false;
        messageText = "";
        voiceFileId = null;
        voicePath = null;
        voiceLength = 0;
        pickIcon.setImageResource(R.drawable.throw_ball_voice_empty);
        pickedIcon.setVisibility(View.GONE);
        giftCountText.setText(R.string.throw_ball_record_voice);
        targetId = "";
        checkIcon.setVisibility(View.GONE);
        giftStatusText.setText(R.string.throw_ball_write_words);
        giftStatusText.setTextColor(getResources().getColor(R.color.throw_ball_hint));
        giftCountText.setTextColor(getResources().getColor(R.color.throw_ball_hint));
        giftNameText.setTextColor(getResources().getColor(R.color.throw_ball_hint));
        sendButton.setBackgroundResource(R.drawable.throw_ball_send_disabled);
        findViewById(R.id.row_gift).setBackgroundResource(R.drawable.throw_ball_row_bg);
        findViewById(R.id.row_count).setBackgroundResource(R.drawable.throw_ball_row_bg);
        findViewById(R.id.tv_speak_status).setBackgroundResource(R.drawable.throw_ball_row_last_bg);
    }

    /**
     * Packs the current choices into a Ball, setting each field only when it has a value, and
     * broadcasts the throw request with it as the "ball" extra. The send button is disabled
     * afterwards so a second tap cannot send the same ball.
     */
    final void sendBall() {
        Intent sendIntent = new Intent(Events.ACTION_REQUEST_THROW_HYDRANGEA_BALL);
        ballInfo = new Ball();

        // The empty check comes first because "\\d*" also matches "". targetId must fit in an int
        // for parseInt to succeed.
        if (!StringUtils.isEmpty(targetId)
                && targetId.matches("\\d*")) {
            ballInfo.setGold(String.valueOf(Integer.parseInt(targetId)));
        }
        if (!StringUtils.isEmpty(messageText)) {
            ballInfo.setText(messageText);
        }
        if (!StringUtils.isEmpty(voiceFileId)) {
            ballInfo.setVoice(voiceFileId);
        }
        if (voiceLength > 0) {
            ballInfo.setRecLen(new StringBuilder(String.valueOf(voiceLength)).toString());
        }
        if (selectedGift != null) {
            ballInfo.setGiftid(selectedGift.getId());
        }
        if (!StringUtils.isEmpty(targetName)) {
            ballInfo.setGiftName(targetName);
        }
        sendIntent.putExtra("ball", ballInfo);
        sendBroadcast(sendIntent);

        sendButton.setEnabled(false);
    }

    /**
     * Offers play or stop depending on whether the player is playing, then delete, then cancel.
     * Entries 0 and 1 line up with cases 0 and 1 of handleVoiceAction.
     */
    final void showActionDialog() {
        String[] options;
        if (!voicePlayer.isPlaying()) {
            options = new String[]{getString(R.string.throw_ball_voice_play),
                    getString(R.string.delete), getString(R.string.throw_ball_menu_cancel)};
        } else {
            options = new String[]{getString(R.string.throw_ball_voice_stop),
                    getString(R.string.delete), getString(R.string.throw_ball_menu_cancel)};
        }

        if (!App.isUseNewDialog) {
            ConfirmDialog dialog = new ConfirmDialog(this, true, false,
                    getString(R.string.throw_ball_voice_menu_title), options);
            dialog.setConfirmText(getString(R.string.cancel));
            dialog.setOnPositiveClickListener(new ThrowBallVoiceMenuCancelListener(this, dialog));
            dialog.setItemClickListener(new ThrowBallVoiceMenuItemListener(this, dialog));
            dialog.show();
        } else {
            NewConfirmDialog dialog = NewConfirmDialog.createListDialog(this, false, options);
            dialog.setButtonText(getString(R.string.cancel));
            dialog.setTitle(getString(R.string.throw_ball_voice_menu_title));
            dialog.setConfirmListener(new ThrowBallVoiceMenuNewItemListener(this, options));
            dialog.show();
        }
    }

    /**
     * Offers adding coins, adding a gift, or cancel; entries 0 and 1 line up with cases 0 and 1 of
     * handleMenuAction. The bubble is hidden as soon as the menu opens.
     */
    final void showConfirmDialog() {
        String[] options = {getString(R.string.throw_ball_add_coins),
                getString(R.string.throw_ball_add_gift), getString(R.string.throw_ball_menu_cancel)};
        if (!App.isUseNewDialog) {
            ConfirmDialog dialog = new ConfirmDialog(this, true, false,
                    getString(R.string.throw_ball_gift_menu_title), options);
            dialog.setConfirmText(getString(R.string.cancel));
            dialog.setOnPositiveClickListener(new ThrowBallGiftMenuCancelListener(this, dialog));
            dialog.setItemClickListener(new ThrowBallGiftMenuItemListener(this, dialog));
            dialog.show();
        } else {
            NewConfirmDialog dialog = NewConfirmDialog.createListDialog(this, false, options);
            dialog.setButtonText(getString(R.string.cancel));
            dialog.setTitle(getString(R.string.throw_ball_gift_menu_title));
            dialog.setConfirmListener(new ThrowBallGiftMenuNewItemListener(this));
            dialog.show();
        }

        if (bubbleIcon != null) {
            bubbleIcon.setVisibility(View.GONE);
        }
    }

    /**
     * True only when the string form of the fame level is exactly "1"; for example 1 gives true,
     * and 0 or 2 give false.
     */
    private boolean isFeatureEnabled() {
        String flag = String.valueOf(App.myVcard.getFamouslevel());
        return !StringUtils.isEmpty(flag) && flag.equals("1");
    }

    private void requestRefresh() {
        // Nothing happens while offline; otherwise the intent goes to the receiver's onReceive on
        // this thread, with no broadcast, so it works before initViews registers the receiver.
        if (App.isNetAviable()) {
            // No namespace or parser of the code tells a ball's state: nothing is sent, the
            // receiver is told of the failure.
            Intent intent = new Intent(BroadcastActions.ACTION_BALL_STATE_RESULT);
            intent.putExtra("code", 1);
            receiver.onReceive(this, intent);
        }
    }

    /**
     * Does nothing before bindViews has set blinkIcon. Otherwise it sets the blink drawable and
     * schedules blinkRunnable 625 ms later on uiHandler.
     */
    final void startBlink() {
        if (blinkIcon != null) {
            blinkIcon.setBackgroundResource(R.drawable.throw_ball_blink);
            uiHandler.postDelayed(blinkRunnable, 625L);
        }
    }

    /**
     * Registers the receiver for all upload, network, throw, pick, detail, countdown, gold, rank,
     * login, state and trend actions with one filter. finish, exitActivity and onDestroy each
     * unregister it inside a try, because unregistering a receiver that is no longer registered
     * throws.
     */
    private void initViews() {
        IntentFilter filter = new IntentFilter(Events.NOTIFY_UI_THE_UPLOAD_VOICE_FILE_RESULT);
        filter.addAction(BroadcastActions.ACTION_NETWORK_CHANGED);
        filter.addAction(BroadcastActions.ACTION_THROW_BALL_RESULT);
        filter.addAction(BroadcastActions.ACTION_BALL_DETAIL_RESULT);
        filter.addAction(BroadcastActions.ACTION_PICK_BALL_RESULT);
        filter.addAction(BroadcastActions.ACTION_BALL_COUNTDOWN_RESULT);
        filter.addAction(BroadcastActions.ACTION_GOLD_CHANGED);
        filter.addAction(BroadcastActions.ACTION_BALL_RANK_RESULT);
        filter.addAction(BroadcastActions.ACTION_BALL_RANK_FAILED);
        filter.addAction(BroadcastActions.ACTION_LOGIN_RESULT);
        filter.addAction(Events.NOTIFY_UI_FLOWERBALL_TRENDS_GET);
        filter.addAction(BroadcastActions.ACTION_BALL_STATE_RESULT);
        filter.addAction(BroadcastActions.ACTION_NEW_BALL_TREND);
        filter.addAction(BroadcastActions.ACTION_BALL_TREND_LIST);
        filter.addAction(BroadcastActions.ACTION_BALL_DETAIL_FAILED);

        registerReceiver(receiver, filter);
    }

    /**
     * Reuses the static trend cache in TalreraService when it has entries. Otherwise, when the
     * network is up and sending is allowed, it broadcasts a request for startIndex 0 to endIndex
     * 19. This runs before bindViews so the copied items are already present when the adapter is
     * created.
     */
    private void applyConfig() {
        if (TalreraService.mFlowerballTrendsGetItems == null
                || TalreraService.mFlowerballTrendsGetItems.size() == 0) {
            if (App.isNetAviable() && App.isSendDataEnable()) {
                Intent intent = new Intent(Events.ACTION_REQUEST_FLOWERBALL_TRENDS_GET);
                intent.putExtra("startIndex", 0);
                intent.putExtra("endIndex", 19);
                sendBroadcast(intent);
            }

        } else {
            trendItems.addAll(TalreraService.mFlowerballTrendsGetItems);
        }
        requestRefresh();
    }

    /**
     * Shows the newest trend, the last entry of trendItems, as HTML with clickable links in white
     * (-1 is opaque white as an ARGB int), then strips the link underlines through the adapter.
     * Skips when the list is null or empty.
     */
    final void registerActions() {
        if (trendItems != null && trendItems.size() > 0) {
            trendText.setTextColor(-1);

            trendText.setText(Html.fromHtml(((FlowerballTrendsGetItem) trendItems
                    .get(trendItems.size() - 1)).getDesc(), null, null));
            trendText.setMovementMethod(LinkMovementMethod.getInstance());
            trendAdapter.stripUnderlines(trendText);
        }
    }

    private void hideResultViews() {
        countdownLayout.setVisibility(View.GONE);
        waitingLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.GONE);
    }

    /**
     * Chooses the main layout from App.pendingBall. With a pending ball still inside its wait
     * time, it hides the avatar and shows the countdown and flash animation. With a pending ball
     * past its wait time, it opens retry dialog 23, which clears App.pendingBall and calls this
     * method again, so that second pass takes the no-pending branch. With no pending ball, it
     * shows the avatar panel and the bubble.
     */
    final void refreshState() {
        showView(mainAvatar);
        if (App.pendingBall != null) {
            int elapsed;

            // A ball with no time counts as thrown just now, so elapsed is 0 and the full wait
            // remains.
            if (App.pendingBall.getTime() != null) {
                elapsed = elapsedSeconds(App.pendingBall.getTime().getTime());
            } else {
                elapsed = 0;
            }

            // Reaching the wait time exactly still counts as waiting. A throw time in the future
            // gives a negative elapsed value and also lands here.
            if (elapsed <= App.pendingBall.getWaitSeconds()) {
                mainAvatar.setClickable(false);
                countdownLayout.setVisibility(View.VISIBLE);
                waitingLayout.setVisibility(View.VISIBLE);
                ballFrame.setEnabled(true);
                resultLayout.setVisibility(View.GONE);
                waitLayout.setVisibility(View.GONE);

                // Removing any queued countdown message first keeps only one countdown running
                // when this method is called again.
                if (timerHandler.hasMessages(21)) {
                    timerHandler.removeMessages(21);
                }
                // The label starts with the elapsed seconds, while arg1 carries the remaining
                // seconds. For example, a 60 s wait with 15 s elapsed shows "15" plus the seconds
                // suffix and sends 45.
                timerText.setText(new StringBuilder(String.valueOf(elapsed))
                        .append(getString(R.string.throw_ball_seconds)).toString());
                Message msg = timerHandler.obtainMessage();
                msg.what = 21;
                msg.arg1 = App.pendingBall.getWaitSeconds() - elapsed;
                timerHandler.sendMessage(msg);
                // reset makes the flash start from its first frame even when it has run before.
                ballAnim.reset();
                ballAnimView.startAnimation(ballAnim);

                mainAvatar.setVisibility(View.INVISIBLE);
            } else {
                mainAvatar.setClickable(true);
                showRetryDialog(23);
            }

            if (bubbleIcon != null) {
                bubbleIcon.setVisibility(View.GONE);
            }

        } else {
            mainAvatar.setClickable(true);
            hideResultViews();
            waitLayout.setVisibility(View.VISIBLE);
            ballPanel.setVisibility(View.VISIBLE);
            togglePanels();
            if (bubbleIcon != null) {
                bubbleIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Reads the unread count saved under "throw_ball_new_read_num", falling back to 0, and shows
     * the badge only for a positive count, e.g. 3 shows "3".
     */
    final void updateUnreadCount() {
        int count = NumericUtils.parseInt(App.settings.getString("throw_ball_new_read_num", "0"), 0);
        if (count > 0) {
            unreadBadgeText.setVisibility(View.VISIBLE);
            unreadBadgeText.setText("" + count);
        } else {
            unreadBadgeText.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up every view after the content view is set and gives all clickable views the one
     * shared click listener. It also loads the four animations with their listeners, builds the
     * four rank pages, posts the current stage and places the ball anchor according to the user's
     * sex.
     */
    private void bindViews() {
        hideTitleBar();
        homeButton = (ImageButton) findViewById(R.id.btn_home);
        homeButton.setOnClickListener(clickListener);
        newHintIcon = (ImageView) findViewById(R.id.iv_new_hint);
        waitLayout = (RelativeLayout) findViewById(R.id.rl_profile_info);
        ballBgIcon = (ImageView) findViewById(R.id.iv_profile_avatar);
        unreadBadgeText = (TextView) findViewById(R.id.tv_show_record);
        findViewById(R.id.btn_record_sound).setOnClickListener(clickListener);
        findViewById(R.id.iv_profile_level).setOnClickListener(clickListener);
        findViewById(R.id.tv_profile_name).setOnClickListener(clickListener);
        findViewById(R.id.tv_profile_age).setOnClickListener(clickListener);
        findViewById(R.id.ll_throw_flower_ball).setOnClickListener(clickListener);
        throwLayout = (RelativeLayout) findViewById(R.id.rl_ball_profile_info);
        throwLayout.setOnClickListener(clickListener);
        findViewById(R.id.row_gift).setOnClickListener(clickListener);
        giftImage = (NetworkedCacheableImageView) findViewById(R.id.iv_gift_info_image);
        giftCheckIcon = (ImageView) findViewById(R.id.ball_check_icon);
        giftNameText = (TextView) findViewById(R.id.tv_gift_profile_name);
        findViewById(R.id.row_count).setOnClickListener(clickListener);
        pickIcon = (ImageView) findViewById(R.id.tv_pick);
        pickedIcon = (ImageView) findViewById(R.id.tv_picked);
        giftCountText = (TextView) findViewById(R.id.tv_gift_num);
        giftStatusText = (TextView) findViewById(R.id.tv_speak_status);
        giftStatusText.setOnClickListener(clickListener);
        checkIcon = (ImageView) findViewById(R.id.iv_words_check);
        sendButton = (Button) findViewById(R.id.btn_post);
        sendButton.setOnClickListener(clickListener);
        sendButton.setEnabled(false);
        chooseLayout = (RelativeLayout) findViewById(R.id.rl_ball_choose_info);
        chooseLayout.setOnClickListener(clickListener);
        listContainer = (RelativeLayout) findViewById(R.id.rl_ball_list_container);
        inputLayout = (LinearLayout) findViewById(R.id.View29);
        recordLayout = (LinearLayout) findViewById(R.id.mic_layout);
        inputHintText = (TextView) findViewById(R.id.tv_input_hint);
        messageEdit = (EditText) findViewById(R.id.et_sendmessage);
        findViewById(R.id.msg_voice_bt).setOnClickListener(clickListener);
        recordButton = (Button) findViewById(R.id.msg_voice_custom);
        // The record button is bound to the mic layout and recordHandler, so recording callbacks
        // arrive through that handler.
        new VoiceRecordHelper().bind(this, recordButton, null, recordLayout, recordHandler);
        inputButton = (Button) findViewById(R.id.msg_gift_custom);
        inputButton.setOnClickListener(clickListener);
        toggleButton = (ImageButton) findViewById(R.id.msg_gift_bt);
        toggleButton.setOnClickListener(clickListener);
        voicePlayer = new VoicePlayer(null);
        countdownLayout = (RelativeLayout) findViewById(R.id.rl_ball_countdown);
        resultLayout = (RelativeLayout) findViewById(R.id.rl_ball_result);
        waitingLayout = (LinearLayout) findViewById(R.id.ll_ball_waiting);
        ballFrame = (FrameLayout) findViewById(R.id.fl_ball_frame);
        ballAnimView = (ImageView) findViewById(R.id.iv_ball_anim);
        timerText = (TextView) findViewById(R.id.tv_ball_timer);
        ballFrame.setOnClickListener(clickListener);
        avatarImage = (NetworkedCacheableImageView) findViewById(R.id.iv_sender_avatar);
        nameText = (TextView) findViewById(R.id.tv_sender_name);
        timeText = (TextView) findViewById(R.id.tv_ball_time);
        receivedAvatar = (NetworkedCacheableImageView) findViewById(R.id.iv_ball_gift);
        genderText = (TextView) findViewById(R.id.tv_sender_gender);
        findViewById(R.id.bt_check_ball).setOnClickListener(clickListener);
        findViewById(R.id.bt_back).setOnClickListener(clickListener);
        fadeInAnim = AnimationUtils.loadAnimation(this, R.anim.throw_ball_fade_in);
        shakeAnim = AnimationUtils.loadAnimation(this, R.anim.throw_ball_shake);
        ballAnim = AnimationUtils.loadAnimation(this, R.anim.throw_ball_flash);
        finishAnim = AnimationUtils.loadAnimation(this, R.anim.throw_ball_finish);
        // Listeners are attached once here, so every later startAnimation of these four animations
        // reports to them.
        fadeInAnim.setAnimationListener(fadeInListener);
        shakeAnim.setAnimationListener(shakeListener);
        ballAnim.setAnimationListener(ballListener);
        finishAnim.setAnimationListener(finishListener);
        tabLayout = (LinearLayout) findViewById(R.id.ll_tab_layout);
        findViewById(R.id.ll_tab_layout).setOnClickListener(clickListener);
        trendLayout = (LinearLayout) findViewById(R.id.ll_flowing_layout);
        trendList = (ListView) findViewById(R.id.lv_flowing_list);

        trendAdapter = new FlowerBallTrendAdapter(this, trendHandler);
        trendList.setAdapter(trendAdapter);
        // The adapter gets the same list object applyConfig filled, and the selection moves to its
        // end so the newest entries are in view.
        if (trendItems != null) {
            trendAdapter.setItems(trendItems);
            trendList.setSelection(trendItems.size());
        }

        tabLeftText = (TextView) findViewById(R.id.tv_tab_left_title);
        tabLeftText.setOnClickListener(clickListener);

        tabRightText = (TextView) findViewById(R.id.tv_tab_right_title);
        tabRightText.setOnClickListener(clickListener);

        tabPanel = (RelativeLayout) findViewById(R.id.ll_tab_content_layout);

        bottomLayout = (LinearLayout) findViewById(R.id.bottom_panel);

        tabItemOne = (RelativeLayout) findViewById(R.id.tab_item_one);
        tabItemTwo = (RelativeLayout) findViewById(R.id.tab_item_two);
        tabItemThree = (RelativeLayout) findViewById(R.id.tab_item_three);
        tabItemFour = (RelativeLayout) findViewById(R.id.tab_item_four);

        tabItemOne.setOnClickListener(clickListener);
        tabItemTwo.setOnClickListener(clickListener);
        tabItemThree.setOnClickListener(clickListener);
        tabItemFour.setOnClickListener(clickListener);

        tabLabelOne = (TextView) findViewById(R.id.tab_one_title);
        tabLabelTwo = (TextView) findViewById(R.id.tab_two_title);
        tabLabelThree = (TextView) findViewById(R.id.tab_three_title);
        tabLabelFour = (TextView) findViewById(R.id.tab_four_title);

        tabIndicatorOne = (ImageView) findViewById(R.id.chat_tab_doc);
        tabIndicatorTwo = (ImageView) findViewById(R.id.chat_tab_doc_copy);
        tabIndicatorThree = (ImageView) findViewById(R.id.chat_tab_doc_copys);
        tabIndicatorFour = (ImageView) findViewById(R.id.chat_tab_doc_copysa);

        // The order of these calls sets the page positions: 0 most thrown, 1 most worth, 2 most
        // received, 3 most received worth, as handleXiuQiuRank maps them.
        pageList.add(createPageOne());
        pageList.add(createPageTwo());
        pageList.add(createPageThree());
        pageList.add(createPageFour());

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        pagerAdapter = new RankAdapter(pageList);
        viewPager.setAdapter(pagerAdapter);

        // Posts the current stage to stageHandler, which handles it on a later turn of the message
        // loop, not during this call.
        showStage(currentStage);
        ((TextView) findViewById(R.id.tv_tab_right_title))
                .setTextColor(getResources().getColor(R.color.throw_ball_tab_right));
        ((TextView) findViewById(R.id.tv_tab_left_title))
                .setTextColor(getResources().getColor(R.color.throw_ball_tab_left));
        mainAvatar = (AutoBgImageView) findViewById(R.id.iv_avator);
        mainAvatar.setOnClickListener(clickListener);
        ballIcon = (ImageView) findViewById(R.id.iv_ball_bg);
        ballAnchor = (ImageView) findViewById(R.id.iv_aniamtor);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = 17;
        int imageRes;
        // LayoutParams margins are in pixels. A "male" profile gets a bottom margin of 50 and a
        // right margin of 25; any other value gets right 35 and top 35 with the female background.
        if ("male".equals(App.myVcard.getSex())) {
            imageRes = R.drawable.throw_ball_male_bg;
            params.bottomMargin = 50;
            params.rightMargin = 25;
        } else {
            params.rightMargin = 35;
            params.topMargin = 35;
            imageRes = R.drawable.throw_ball_female_bg;
        }

        ballIcon.setBackgroundResource(imageRes);
        ballAnchor.setLayoutParams(params);

        closeIcon = (ImageView) findViewById(R.id.iv_close);
        closeIcon.setOnClickListener(clickListener);

        findViewById(R.id.iv_input).setOnClickListener(clickListener);

        ballPanel = (RelativeLayout) findViewById(R.id.rl_ball_bg_info);
        ballList = (ListView) findViewById(R.id.ball_list_view);
        // The ball list shares trendAdapter with the trend list, so both show the same trend
        // items.
        ballList.setAdapter(trendAdapter);
        blinkIcon = (ImageView) findViewById(R.id.iv_blink_hint);
        overlayLayout = (RelativeLayout) findViewById(R.id.root_layout);
        controlIcon = (ImageView) findViewById(R.id.iv_control);

        backButton = (ImageButton) findViewById(R.id.btn_back);
        backButton.setOnClickListener(clickListener);

        trendText = (TextView) findViewById(R.id.tv_flowing);
        findViewById(R.id.iv_flowing_bg).setOnClickListener(clickListener);
    }

    /**
     * Inflates the shared rank-page layout with no parent and keeps that page's header views in
     * the page1 fields for bindPageData. Its adapter is built over page1Items, the list
     * bindPageData refills.
     */
    private View createPageOne() {
        View view = App.layoutinflater.inflate(R.layout.throw_ball_rank_page, null);
        page1List = (ListView) view.findViewById(R.id.roster_list);
        page1Name = (TextView) view.findViewById(R.id.user_name);
        page1Time = (TextView) view.findViewById(R.id.series_days);
        page1Summary = (TextView) view.findViewById(R.id.cheat_series_days);
        page1Avatar = (NetworkedCacheableImageView) view.findViewById(R.id.iv_user_head);
        page1Medal = (ImageView) view.findViewById(R.id.iv_level_img);

        page1Adapter = new BallUserAdapter(this, page1Items);
        page1List.setAdapter(page1Adapter);
        page1List.setOnItemClickListener(new ThrowBallPage1ItemListener(this));
        return view;
    }

    /**
     * Same as createPageOne, but fills the page2 fields and uses page2Items.
     */
    private View createPageTwo() {
        View view = App.layoutinflater.inflate(R.layout.throw_ball_rank_page, null);
        page2List = (ListView) view.findViewById(R.id.roster_list);
        page2Name = (TextView) view.findViewById(R.id.user_name);
        page2Time = (TextView) view.findViewById(R.id.series_days);
        page2Summary = (TextView) view.findViewById(R.id.cheat_series_days);
        page2Avatar = (NetworkedCacheableImageView) view.findViewById(R.id.iv_user_head);
        page2Medal = (ImageView) view.findViewById(R.id.iv_level_img);

        page2Adapter = new BallUserAdapter(this, page2Items);
        page2List.setAdapter(page2Adapter);
        page2List.setOnItemClickListener(new ThrowBallPage2ItemListener(this));
        return view;
    }

    /**
     * Same as createPageOne, but fills the page3 fields and uses page3Items.
     */
    private View createPageThree() {
        View view = App.layoutinflater.inflate(R.layout.throw_ball_rank_page, null);
        page3List = (ListView) view.findViewById(R.id.roster_list);
        page3Name = (TextView) view.findViewById(R.id.user_name);
        page3Time = (TextView) view.findViewById(R.id.series_days);
        page3Summary = (TextView) view.findViewById(R.id.cheat_series_days);
        page3Avatar = (NetworkedCacheableImageView) view.findViewById(R.id.iv_user_head);
        page3Medal = (ImageView) view.findViewById(R.id.iv_level_img);

        page3Adapter = new BallUserAdapter(this, page3Items);
        page3List.setAdapter(page3Adapter);
        page3List.setOnItemClickListener(new ThrowBallPage3ItemListener(this));
        return view;
    }

    /**
     * Same as createPageOne, but fills the page4 fields and uses page4Items.
     */
    private View createPageFour() {
        View view = App.layoutinflater.inflate(R.layout.throw_ball_rank_page, null);
        page4List = (ListView) view.findViewById(R.id.roster_list);
        page4Name = (TextView) view.findViewById(R.id.user_name);
        page4Time = (TextView) view.findViewById(R.id.series_days);
        page4Summary = (TextView) view.findViewById(R.id.cheat_series_days);
        page4Avatar = (NetworkedCacheableImageView) view.findViewById(R.id.iv_user_head);
        page4Medal = (ImageView) view.findViewById(R.id.iv_level_img);
        page4Adapter = new BallUserAdapter(this, page4Items);
        page4List.setAdapter(page4Adapter);
        page4List.setOnItemClickListener(new ThrowBallPage4ItemListener(this));
        return view;
    }

    /**
     * For each page whose data has arrived, it replaces the rows, clears the header, then sets the
     * nickname, avatar, rank and the user's own value. A rank containing "+" shows as text. Ranks
     * 1, 2 and 3 hide the text and show the first, second or third medal. Any other number, or
     * text parseInt cannot read (treated as 0), shows as text. For example "2" shows the second
     * medal, "57" shows "57", and "100+" shows "100+". getRank must be non-null.
     */
    private void bindPageData() {
        // Page four's medal starts as the first medal here, and the switch below changes it only
        // for ranks 2 and 3.
        int pageFourRes = R.drawable.throw_ball_medal_first;
        if (page1Data != null) {
            if (page1Data.getItems() != null) {
                page1Items.clear();
                page1Items.addAll(page1Data.getItems());
            }

            // The header is emptied first, so fields this pass does not fill again keep no value
            // from the previous ranking.
            page1Time.setText("");
            page1Name.setText("");
            page1Summary.setText("");
            hideView(page1Medal);

            // The user's nickname goes into the view the layout names series_days.
            page1Time.setText(App.myVcard.getNick());
            page1Avatar.loadImage(App.myVcard.getSmall_avatar(), false, 10.0f,
                    NewThrowBallIndexActivity1.class.getSimpleName(), false);

            int imageRes;
            // ranks like "100+" show text; the top three show a medal
            if (page1Data.getRank().contains("+")) {
                showView(page1Name);
                hideView(page1Medal);
                imageRes = R.drawable.throw_ball_medal_first;
            } else {
                switch (NumericUtils.parseInt(page1Data.getRank(), 0)) {
                    case 1:
                        hideView(page1Name);
                        showView(page1Medal);
                        imageRes = R.drawable.throw_ball_medal_first;
                        break;
                    case 2:
                        hideView(page1Name);
                        showView(page1Medal);
                        imageRes = R.drawable.throw_ball_medal_second;
                        break;
                    case 3:
                        hideView(page1Name);
                        showView(page1Medal);
                        imageRes = R.drawable.throw_ball_medal_third;
                        break;
                    default:
                        showView(page1Name);
                        hideView(page1Medal);
                        imageRes = R.drawable.throw_ball_medal_first;
                        break;
                }
            }
            page1Name.setText(page1Data.getRank());
            page1Medal.setImageResource(imageRes);

            // Pages one and three use the count template and pages two and four the gold template,
            // each filled with the user's own value.
            String rankText = String.format(getString(R.string.throw_ball_rank_count),
                    page1Data.getMyval());
            page1Summary.setText(rankText);
            page1Adapter.notifyDataSetChanged();
        }

        if (page2Data != null) {
            if (page2Data.getItems() != null) {
                page2Items.clear();
                page2Items.addAll(page2Data.getItems());
            }
            page2Time.setText("");
            page2Name.setText("");
            page2Summary.setText("");
            hideView(page2Medal);

            page2Time.setText(App.myVcard.getNick());
            page2Avatar.loadImage(App.myVcard.getSmall_avatar(), false, 10.0f,
                    NewThrowBallIndexActivity1.class.getSimpleName(), false);
            int imageRes;
            if (page2Data.getRank().contains("+")) {
                showView(page2Name);
                hideView(page2Medal);
                imageRes = R.drawable.throw_ball_medal_first;
            } else {
                switch (NumericUtils.parseInt(page2Data.getRank(), 0)) {
                    case 1:
                        hideView(page2Name);
                        showView(page2Medal);
                        imageRes = R.drawable.throw_ball_medal_first;
                        break;
                    case 2:
                        hideView(page2Name);
                        showView(page2Medal);
                        imageRes = R.drawable.throw_ball_medal_second;
                        break;
                    case 3:
                        hideView(page2Name);
                        showView(page2Medal);
                        imageRes = R.drawable.throw_ball_medal_third;
                        break;
                    default:
                        showView(page2Name);
                        hideView(page2Medal);
                        imageRes = R.drawable.throw_ball_medal_first;
                        break;
                }
            }

            page2Name.setText(page2Data.getRank());
            page2Medal.setImageResource(imageRes);
            String rankText = String.format(getString(R.string.throw_ball_rank_gold),
                    page2Data.getMyval());
            page2Summary.setText(rankText);
            page2Adapter.notifyDataSetChanged();
        }

        if (page3Data != null) {
            if (page3Data.getItems() != null) {
                page3Items.clear();
                page3Items.addAll(page3Data.getItems());
            }

            page3Time.setText("");
            page3Name.setText("");
            page3Summary.setText("");

            hideView(page3Medal);

            page3Time.setText(App.myVcard.getNick());
            page3Avatar.loadImage(App.myVcard.getSmall_avatar(), false, 10.0f,
                    NewThrowBallIndexActivity1.class.getSimpleName(), false);
            int imageRes;
            if (page3Data.getRank().contains("+")) {
                showView(page3Name);
                hideView(page3Medal);
                imageRes = R.drawable.throw_ball_medal_first;
            } else {
                switch (NumericUtils.parseInt(page3Data.getRank(), 0)) {
                    case 1:
                        hideView(page3Name);
                        showView(page3Medal);
                        imageRes = R.drawable.throw_ball_medal_first;
                        break;
                    case 2:
                        hideView(page3Name);
                        showView(page3Medal);
                        imageRes = R.drawable.throw_ball_medal_second;
                        break;
                    case 3:
                        hideView(page3Name);
                        showView(page3Medal);
                        imageRes = R.drawable.throw_ball_medal_third;
                        break;
                    default:
                        showView(page3Name);
                        hideView(page3Medal);
                        imageRes = R.drawable.throw_ball_medal_first;
                        break;
                }
            }

            page3Name.setText(page3Data.getRank());
            page3Medal.setImageResource(imageRes);
            String rankText = String.format(getString(R.string.throw_ball_rank_count),
                    page3Data.getMyval());
            page3Summary.setText(rankText);
            page3Adapter.notifyDataSetChanged();
        }

        if (page4Data != null) {
            if (page4Data.getItems() != null) {
                page4Items.clear();
                page4Items.addAll(page4Data.getItems());
            }

            page4Time.setText("");
            page4Name.setText("");
            page4Summary.setText("");

            hideView(page4Medal);

            page4Time.setText(App.myVcard.getNick());
            page4Avatar.loadImage(App.myVcard.getSmall_avatar(), false, 10.0f,
                    NewThrowBallIndexActivity1.class.getSimpleName(), false);

            // Page four's display rules match the other pages but use pageFourRes.
            if (page4Data.getRank().contains("+")) {
                showView(page4Name);
                hideView(page4Medal);
            } else {
                switch (NumericUtils.parseInt(page4Data.getRank(), 0)) {
                    case 1:
                        hideView(page4Name);
                        showView(page4Medal);
                        break;
                    case 2:
                        hideView(page4Name);
                        showView(page4Medal);
                        pageFourRes = R.drawable.throw_ball_medal_second;
                        break;
                    case 3:
                        hideView(page4Name);
                        showView(page4Medal);
                        pageFourRes = R.drawable.throw_ball_medal_third;
                        break;
                    default:
                        showView(page4Name);
                        hideView(page4Medal);
                        break;
                }
            }

            page4Name.setText(page4Data.getRank());
            page4Medal.setImageResource(pageFourRes);

            String rankText = String.format(getString(R.string.throw_ball_rank_gold),
                    page4Data.getMyval());
            page4Summary.setText(rankText);

            page4Adapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows exactly one of the tab content and the ball background panel, chosen by
     * showFirstPanel.
     */
    final void togglePanels() {
        if (showFirstPanel) {
            goneView(R.id.show_tab_content);
            showView(R.id.rl_ball_bg_info);
        } else {
            showView(R.id.show_tab_content);
            goneView(R.id.rl_ball_bg_info);
        }
    }

    /**
     * Switches to composing: the list/record layout (state 17), the throw panel shown, the ball
     * panel hidden, the tab content shown and the bubble hidden.
     */
    final void showListState() {
        showingChoose = true;
        chooseLayout.setVisibility(View.GONE);
        switchState(17);
        throwLayout.setVisibility(View.VISIBLE);
        ballPanel.setVisibility(View.GONE);
        showView(R.id.show_tab_content);
        if (bubbleIcon != null) {
            bubbleIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Same as playAnimation but with the exit listener, and it leaves animating unchanged.
     */
    private void playFadeAnimation(View view, AnimationSet animSet) {
        animSet.setAnimationListener(new ThrowBallExitAnimListener(this, view));
        view.startAnimation(animSet);
    }

    /**
     * A null record does nothing. Otherwise any picked ball is marked first, then ChatMain opens
     * with FLAG_ACTIVITY_CLEAR_TOP, so if ChatMain is already in the task the activities above it
     * are closed and it is reused.
     */
    private void openChat(DateRecords chatInfo) {
        if (chatInfo != null) {
            if (pickedBall != null) {
                ThrowBallHelper.updateBall(pickedBall, true);
                pickedBall = null;
            }
            Intent intent = new Intent(this, ChatMain.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("info", chatInfo);
            startMyActivity(intent);
        }
    }

    /**
     * special chooses between the special and gold shortfall templates, and value fills the single
     * placeholder.
     */
    void showNoticeDialog(boolean special, String value) {
        String message = String.format(special ? getResources().getString(R.string.throw_ball_short_of_special)
                : getResources().getString(R.string.throw_ball_short_of_gold),
                new StringBuilder(String.valueOf(value)).toString());
        if (!App.isUseNewDialog) {
            ConfirmDialog dialog = new ConfirmDialog(this, false, false, null, message);
            dialog.setLeftButtonText(getString(R.string.cancel));
            dialog.setIcon(R.drawable.throw_ball_notice_icon);
            dialog.setOnNegativeClickListener(new ThrowBallNoticeCancelListener(this, dialog));
            dialog.setOnPositiveClickListener(new ThrowBallNoticeConfirmListener(this, dialog));
            dialog.show();
        } else {
            NewConfirmDialog dialog = NewConfirmDialog.createMessageDialog(this, false);
            dialog.setMessage(message);
            dialog.setCancelText(getString(R.string.cancel));
            dialog.setCancelListener(new ThrowBallNoticeNewCancelListener(this, dialog));
            dialog.setConfirmListener(new ThrowBallNoticeNewConfirmListener(this, dialog));
            dialog.show();
        }
    }

    /**
     * Sends a vcard2 get request for jid, with the screen width and height as attributes, under
     * the home-vcard namespace. Offline it sends nothing. onVcardReceived accepts the reply only
     * for the jid handleImageResult stored in pendingJid.
     */
    private void fileNameOf(String jid) {
        if (App.isNetAviable()) {
            ArrayList list = new ArrayList();
            AlXmlTag jidElement = new AlXmlTag("jid");
            jidElement.setText(jid);
            list.add(jidElement);
            AlXmlTag screenElement = new AlXmlTag("screen");
            screenElement.setAtt("width", new StringBuilder(String.valueOf(App.screen_width)).toString());
            screenElement.setAtt("height", new StringBuilder(String.valueOf(App.screen_height)).toString());
            list.add(screenElement);
            ALXmlCreator.sendXmppRequest(ALXmlCreator.createGetIqXml(list,
                    "vcard2",
                    "jabber:iq:moblove:vcard:home"));
        }
    }

    /**
     * Looks for the clip under App.AUDIO_PATH by its bare file id. If it is there, it plays at
     * once. If not, a download is requested to that same path and nothing plays in this call.
     */
    final void playVoiceFile(String fileId, String viewId) {
        String path = new java.io.File(App.AUDIO_PATH, App.getBareFileId(fileId)).exists()
                ? new java.io.File(App.AUDIO_PATH, App.getBareFileId(fileId)).getPath() : null;
        if (StringUtils.isEmpty(path)) {
            Intent intent = new Intent(Events.ACTION_REQUEST_DOWNLOAD_VOICE_FILE);
            intent.putExtra("fileUrl", fileId);
            intent.putExtra("filePath", new java.io.File(App.AUDIO_PATH, App.getBareFileId(fileId)).getPath());
            sendBroadcast(intent);
        } else {
            voicePlayer.play(path);
        }
    }

    /**
     * Code 0, also used when the extra is missing, opens chat with the thrower: from a record
     * already in the task list, or else by storing the jid and requesting the vcard. Code 600 and
     * code 601 each show a toast. Any other code is ignored.
     */
    void handleImageResult(Intent data) {
        int code = data.getIntExtra("code", 0);
        String ballId = data.getStringExtra("ballid");
        String jid = data.getStringExtra("jid");
        ALlog.d("code=" + code + ",ballId=" + ballId + ",jid=" + jid);

        switch (code) {
            case 0: {
                DateRecords chatInfo = App.getDatingRecordFromTaskList(jid);
                if (chatInfo != null) {
                    openChat(chatInfo);
                    break;
                }
                pendingJid = jid;
                fileNameOf(jid);
                break;
            }

            case 600:
                ToastManager.getInstance().show(getString(R.string.throw_ball_gone));
                break;

            case 601:
                ToastManager.getInstance().show(getString(R.string.throw_ball_pick_refused));
                break;
            default:
                break;
        }
    }

    void requestBallById(String id) {
        // No namespace or parser of the code answers a ball's detail by its id: nothing is
        // sent, the receiver is told of the failure.
        Intent intent = new Intent(BroadcastActions.ACTION_BALL_DETAIL_FAILED);
        intent.putExtra("id", id);
        receiver.onReceive(this, intent);
        // After the failure goes to the receiver, the pending ball is checked again so the layout
        // matches it.
        refreshState();
    }

    /**
     * Grows the view from half size to full in 500 ms while moving it up by a tenth of the
     * parent's height over 750 ms, so the whole set lasts 750 ms.
     */
    private AnimationSet createEnterAnimation(View view) {
        AnimationSet animationSet = new AnimationSet(true);

        ScaleAnimation scaleAnim = new ScaleAnimation(0.5F, 1.0F, 0.5F, 1.0F, 1, 0.5F, 1, 0.5F);
        scaleAnim.setDuration(500);
        animationSet.addAnimation(scaleAnim);

        TranslateAnimation translateAnim = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0F,
                Animation.RELATIVE_TO_PARENT, 0.0F,
                Animation.RELATIVE_TO_PARENT, 0.0F,
                Animation.RELATIVE_TO_PARENT, -0.1F);
        translateAnim.setDuration(750);
        animationSet.addAnimation(translateAnim);

        return animationSet;
    }

    /**
     * Starts where the enter animation stops, a tenth of the parent's height up, then over 1250 ms
     * triples the view's size and moves it down a full parent height.
     */
    private AnimationSet createExitAnimation(View view) {
        AnimationSet animationSet = new AnimationSet(true);

        ScaleAnimation scaleAnim = new ScaleAnimation(1.0F, 3.0F, 1.0F, 3.0F,
                1, 0.5F, 1, 0.5F);
        scaleAnim.setDuration(1250);
        animationSet.addAnimation(scaleAnim);

        TranslateAnimation translateAnim = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0F,
                Animation.RELATIVE_TO_PARENT, 0.0F,
                Animation.RELATIVE_TO_PARENT, -0.1F,
                Animation.RELATIVE_TO_PARENT, 1.0F);
        translateAnim.setDuration(1250);
        animationSet.addAnimation(translateAnim);

        return animationSet;
    }

    /**
     * Safe to call before bindViews creates the pager; it does nothing then.
     */
    void selectPage(int pos) {
        if (viewPager != null) {
            viewPager.setCurrentItem(pos);
        }
    }

    private void showStage(int stage) {
        // Sends the current stage value (50 or 51) as the message's what.
        stageHandler.sendEmptyMessage(currentStage);
    }

    /**
     * Case 17 shows the hint row and the record button and, through clearInput, hides and empties
     * the text box. Case 18 shows the text box and inputButton and hides the hint and record
     * button. Other values change nothing.
     */
    void switchState(int state) {
        switch (state) {
            case 17:
                clearInput();
                listContainer.setVisibility(View.VISIBLE);
                inputLayout.setVisibility(View.VISIBLE);
                inputHintText.setVisibility(View.VISIBLE);
                toggleButton.setImageResource(R.drawable.throw_ball_voice_mode);
                recordButton.setVisibility(View.VISIBLE);
                inputButton.setVisibility(View.GONE);
                break;
            case 18:
                listContainer.setVisibility(View.VISIBLE);
                messageEdit.setVisibility(View.VISIBLE);
                inputLayout.setVisibility(View.GONE);
                inputHintText.setVisibility(View.GONE);
                toggleButton.setImageResource(R.drawable.throw_ball_text_mode);
                recordButton.setVisibility(View.GONE);
                inputButton.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing once the screen is finishing. Type 22 gives one OK button and type 23 gives
     * cancel and retry; other types get no buttons set in the old-style dialog. The dialog is
     * shown only while the screen is not stopped. Either way App.pendingBall is cleared and
     * refreshState runs, so the screen returns to the no-pending layout.
     */
    void showRetryDialog(int messageType) {
        if (!finishing) {
            String messageBody = getResources().getString(R.string.throw_ball_gone);

            if (!App.isUseNewDialog) {
                ConfirmDialog dialog = new ConfirmDialog(this, true, false, null, messageBody);
                switch (messageType) {
                    case 22:
                        dialog.setConfirmText(getString(R.string.ok));
                        dialog.setOnPositiveClickListener(new ThrowBallRetryOkListener(this, dialog));
                        break;
                    case 23:
                        dialog.setLeftButtonText(getString(R.string.cancel));
                        dialog.setOnNegativeClickListener(new ThrowBallRetryCancelListener(this, dialog));
                        dialog.setConfirmText(getString(R.string.throw_ball_retry));
                        dialog.setOnPositiveClickListener(new ThrowBallRetryListener(this, dialog));
                        break;
                    default:
                        break;
                }
                if (!stopped) {
                    dialog.show();
                }
            } else {
                NewConfirmDialog dialog = NewConfirmDialog.createMessageDialog(this, false);
                dialog.setMessage(messageBody);
                dialog.setCancelText(getString(R.string.cancel));
                // Every new-style dialog gets a cancel button with this listener, and type 23 then
                // replaces both.
                dialog.setCancelListener(new ThrowBallRetryNewDismissListener(this));

                switch (messageType) {
                    case 22:
                        dialog.setConfirmText(getString(R.string.ok));
                        dialog.setConfirmListener(new ThrowBallRetryNewOkListener(this, dialog));
                        break;
                    case 23:
                        dialog.setCancelText(getString(R.string.cancel));
                        dialog.setCancelListener(new ThrowBallRetryNewCancelListener(this, dialog));
                        dialog.setConfirmText(getString(R.string.throw_ball_retry));
                        dialog.setConfirmListener(new ThrowBallRetryNewRetryListener(this));
                        break;
                    default:
                        break;
                }

                if (!stopped) {
                    dialog.show();
                }
            }

            App.pendingBall = null;
            refreshState();
        }
    }

    /**
     * Action 0 toggles playback of the recorded clip. Action 1 stops playback, sends what 2 to
     * timerHandler, clears every voice field and resets the voice row. updateSendButton then finds
     * the voice check hidden and turns the send button off.
     */
    void handleVoiceAction(int action) {
        switch (action) {
            case 0:
                if (!voicePlayer.isPlaying()) {
                    voicePlayer.play(voicePath);
                    break;
                }
                voicePlayer.stop();
                break;
            case 1:
                if (voicePlayer.isPlaying()) {
                    voicePlayer.stop();
                }
                timerHandler.sendEmptyMessage(2);
                voiceRecorded = false;
                voiceFileId = null;
                voicePath = null;
                voiceLength = 0;
                pickIcon.setImageResource(R.drawable.throw_ball_voice_add);
                giftCountText.setText(R.string.throw_ball_record_voice);
                pickedIcon.setVisibility(View.GONE);
                updateSendButton();
                break;
            default:
                break;
        }
    }

    /**
     * Shows the hours as whole hours using integer division, so 7200 gives "2" and 5400 gives "1",
     * then stores the full second count with ThrowBallPrefs.
     */
    private void showDurationDialog(int seconds) {
        String baseMessage = String.format(getResources().getString(R.string.throw_ball_keep_time),
                new StringBuilder(String.valueOf(seconds / 3600)).append(getString(R.string.throw_ball_hours)).toString());

        if (!App.isUseNewDialog) {
            new ConfirmDialog(this, true, false, null, baseMessage).show();
        } else {
            NewConfirmDialog dialog = NewConfirmDialog.createNoticeDialog(this, false);
            dialog.setMessage(baseMessage);
            dialog.show();
        }

        ThrowBallPrefs.saveKeepSeconds(seconds);
    }

    /**
     * Type 0 records an ADD_COINS event and opens the coin popup at the bottom of the throw
     * layout. Type 1 records ADD_GIFTS and opens the gift picker, whose choice arrives in
     * onActivityResult under GIFT_REQUEST.
     */
    void handleMenuAction(int type) {
        switch (type) {
            case 0:
                UmengUtils.markEvent(this, "ADD_COINS", null, null);
                pendingAction = 19;
                popupWindow = PopupHelper.createPopup(uiHandler, this, pendingAction);
                popupWindow.showAtLocation(throwLayout, Gravity.BOTTOM, 0, 0);
                break;
            case 1: {
                UmengUtils.markEvent(this, "ADD_GIFTS", null, null);
                Intent intent = new Intent(this, GiftCategoryActivity.class);
                intent.putExtra("isThrowBall", true);
                startMyActivityForResult(intent, GIFT_REQUEST);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Stops the pending blink callback and clears the effects, as onPause also does.
     */
    public void onLeavePage() {
        uiHandler.removeCallbacks(blinkRunnable);
        EffectUtil.clear();
    }

    /**
     * Stops any clip that is playing.
     */
    public void onPageCreate() {
        if (voicePlayer != null) {
            voicePlayer.stop();
        }
    }

    public void releaseResources() {
    }

    /**
     * The loading indicator is dismissed whatever the outcome. A chat opens only for response code
     * 0 and a user whose jid equals pendingJid. The record is added to chat history before the
     * chat opens.
     */
    public void onVcardReceived(ALXmppEvent event) {
        dismissLoadingProgress();
        if (event.getResponseCode() == 0) {
            User user = (User) event.getData();
            if (!StringUtils.isEmpty(pendingJid) && user != null && pendingJid.equals(user.getJid())) {
                DateRecords chatInfo = toChatInfo(user);
                ChatHistoryManager.getChatHistoryManager().insertNewChatHistory(chatInfo);
                openChat(chatInfo);
            }
        }
    }

    @Override
    public void onEventMainThread(ALXmppEvent event) {
        super.onEventMainThread(event);
        // Only user-info events are handled here; all other types go only to the superclass.
        if (event.getType() == ALXmppEventType.GET_USER_BASE_INFO) {
            onVcardReceived(event);
        }
    }

    /**
     * The event data must be a non-null FlowerBallRanking. All four pages are replaced together.
     */
    @Override
    public void handleXiuQiuRank(ALXmppEvent event) {
        super.handleXiuQiuRank(event);
        dismissLoadingProgress();
        rankingData = (FlowerBallRanking) event.getData();
        // The four ranking lists map to pages one to four in the order bindViews created them.
        page1Data = rankingData.getMaxthrow();
        page2Data = rankingData.getMaxworth();
        page3Data = rankingData.getMaxgetcount();
        page4Data = rankingData.getMaxgetworth();
        bindPageData();
    }

    /**
     * The answer to a throw (ThrowParser's ThrowBean) goes to the receiver as its throw result.
     */
    public void onEventMainThread(ThrowBean throwBean) {
        Intent intent = new Intent(BroadcastActions.ACTION_THROW_BALL_RESULT);
        // A code parseInt cannot read becomes 1, which counts as a failure. The ball id and throw
        // time are added only when the answer carries a ball.
        intent.putExtra("code", NumericUtils.parseInt(throwBean.code, 1));
        intent.putExtra("desc", throwBean.errorDesc);
        if (throwBean.ball != null) {
            intent.putExtra("ballid", throwBean.ball.getBallid());
            intent.putExtra("time", throwBean.ball.getThrow_time());
        }
        receiver.onReceive(this, intent);
    }

    /**
     * Sets the same flags as finish and unregisters before calling finish, which does both again.
     * The try there absorbs the second unregister.
     */
    public void exitActivity() {
        finishing = true;
        active = false;
        instance = null;
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    @Override
    public void handleNewBallMessage(ALXmppEvent event) {
        super.handleNewBallMessage(event);
        // Any new-ball message shows the new-ball hint icon.
        showView(newHintIcon);
    }

    /**
     * Clears the static flags and unregisters the receiver before the activity finishes. onDestroy
     * unregisters again inside its own try.
     */
    @Override
    public void finish() {
        finishing = true;
        active = false;
        instance = null;
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.finish();
    }

    public void onTitleRightClick() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is RESULT_OK. Both checks come before the choice is stored: a celebrity category
        // needs the fame level "1", and custom gifts are refused.
        if (requestCode == GIFT_REQUEST && resultCode == -1) {
            // selectedGift is assigned only after the checks pass, so a gift rejected with a toast
            // is not kept. This method expects data to be non-null whenever the result
            // is RESULT_OK.
            Gifts gift = (Gifts) data.getSerializableExtra("gift");
            if (isCivilianCategory((GiftCategory) data.getSerializableExtra("category")) && !isFeatureEnabled()) {
                ToastManager.getInstance().show(getString(R.string.throw_ball_gift_celebrity_only));
            } else if (gift.isCustomGift()) {
                ToastManager.getInstance().show(getString(R.string.throw_ball_gift_unavailable));
            } else {
                selectedGift = gift;
                loadPhoto(selectedGift.getFileId(), giftImage);
                giftNameText.setText(selectedGift.getName());
                giftNameText.setTextColor(getResources().getColor(R.color.throw_ball_selected));
                giftCheckIcon.setVisibility(View.VISIBLE);
                findViewById(R.id.row_gift).setBackgroundResource(R.drawable.throw_ball_row_chosen_bg);
                // Choosing a gift clears the gold name, because showBallResult and sendBall use
                // targetName ahead of the gift when it is set.
                targetName = "";
                timerHandler.sendEmptyMessage(22);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout has to be set before bindViews looks up views in it.
        App.registerActivity(this, NewThrowBallIndexActivity1.class.getSimpleName());
        setTitleBarActivityContentView(R.layout.throw_ball_index);
        created = false;
        active = true;
        instance = this;

        // applyConfig must come before bindViews so the cached trends are in trendItems when the
        // adapter takes the list, and initViews comes last so the receiver starts only after its
        // views exist.
        applyConfig();
        bindViews();
        initViews();

        enableSldFinish(false);
        registerActions();
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered again in case finish did not run, then the three image
        // views' bitmaps are recycled after the superclass teardown. trendItems becomes null here,
        // so no later code can read it.
        releaseResources();
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
        RecycleBitmapUtils.recycleBitmap(avatarImage);
        RecycleBitmapUtils.recycleBitmap(receivedAvatar);
        RecycleBitmapUtils.recycleBitmap(giftImage);
        trendItems.clear();
        trendItems = null;
        mainHandler.removeCallbacks(mainRunnable);
    }

    @Override
    protected void onPause() {
        // Pairs with onResume: the effects and blink stop and the pending callbacks are dropped,
        // so nothing animates while paused.
        super.onPause();
        EffectUtil.clear();
        blinkIcon.setVisibility(View.INVISIBLE);
        uiHandler.removeCallbacks(blinkRunnable);
        mainHandler.removeCallbacks(mainRunnable);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The page listener is attached on each resume, replacing any listener set before.
        viewPager.setOnPageChangeListener(pageListener);

        // The bubble is hidden while sending or while the throw, choose or result layout is up.
        // bubbleIcon stays null until the first window focus, hence the check.
        if ((currentStage == stageSending
                || throwLayout.getVisibility() == View.VISIBLE
                || chooseLayout.getVisibility() == View.VISIBLE
                || resultLayout.getVisibility() == View.VISIBLE) && bubbleIcon != null) {
            hideView(bubbleIcon);
        }

        if (currentStage == stageNormal) {
            showView(blinkIcon);
            startBlink();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restores the reference that onStop cleared.
        if (instance == null) {
            instance = this;
        }
        if (!loaded) {
            refreshState();
        }
        // Dialogs may show again after this point, then the unread badge is refreshed and an
        // unread-count refresh is broadcast.
        stopped = false;
        updateUnreadCount();
        sendBroadcast(new Intent(BroadcastActions.ACTION_REFRESH_UNREAD_COUNT));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing instance and setting stopped keeps showRetryDialog from showing dialogs while
        // the screen is not visible.
        instance = null;
        stopped = true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Layout has finished by the first focus, so window positions are valid. This block runs
        // once and only in the normal stage; bubbleIcon stays null until it runs.
        if (firstFocus && currentStage == stageNormal) {
            firstFocus = false;

            ballAnchor.getLocationInWindow(ballLocation);
            bubbleIcon = new ImageView(this);

            RelativeLayout.LayoutParams ballParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            ballParams.leftMargin = ballLocation[0];
            // By default the bubble sits 50 px above the anchor. On 480x800 and 540x960 screens it
            // moves by a fixed amount depending on the profile's sex.
            ballParams.topMargin = ballLocation[1] - 50;

            // position tweaks for 480x800 and 540x960 screens
            if ((App.screen_height == 800 && App.screen_width == 480)
                    || (App.screen_height == 960 && App.screen_width == 540)) {
                if ("female".equals(App.myVcard.getSex())) {
                    ballParams.topMargin = ballLocation[1] - 45;
                    ballParams.leftMargin = ballLocation[0] + 15;
                } else {
                    ballParams.leftMargin = ballLocation[0] + 10;
                    ballParams.topMargin = ballLocation[1] - 15;
                }
            }

            bubbleIcon.setBackgroundResource(R.drawable.throw_ball_bubble);
            bubbleIcon.setLayoutParams(ballParams);

            // The margins are window coordinates, so the bubble lines up with the anchor only when
            // overlayLayout starts at the window's top-left.
            overlayLayout.addView(bubbleIcon);
            ballList.getLocationInWindow(listLocation);
            // For example, with a screen height of 800, the list top at 500 and a display height
            // of 800, the offset is 800 - 500 + 400 = 700.
            listOffset = App.screen_height
                    - listLocation[1]
                    + getResources().getDisplayMetrics().heightPixels
                    / 2;
        }
    }
}
