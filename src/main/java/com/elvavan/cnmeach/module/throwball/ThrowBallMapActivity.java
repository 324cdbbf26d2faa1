/*
 * Runs the ball map: it shows the user's position and nearby balls, throws the user's own balls
 * with a fling, and kicks, likes or picks up the balls of others. A location fix starts the flow;
 * the first good one requests the ball pool, which onEventMainThread(HydrangeaPool) keeps in
 * ballPool and refreshBallMarkers draws, while onEventMainThread(MyBall) draws the user's own
 * balls. Each action reverse-geocodes a point, sends a request through IQSender and is finished by
 * a reply handler. The field type holds the mode that togger switches, and mapReadySemaphore holds
 * marker passes until the map has loaded.
 */
package com.elvavan.cnmeach.module.throwball;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltenor.view.image.RoundedDrawable;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.AnimGuidePage;
import com.elvavan.cnmeach.common.GuidePage;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.PickThrowBallDialogUtil;
import com.elvavan.cnmeach.common.dialog.RechargeDialogUtil;
import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;
import com.elvavan.cnmeach.common.entity.slidmenu.SligConfig;
import com.elvavan.cnmeach.common.util.ALlog;
import com.elvavan.cnmeach.common.util.AlertDialogUtil;
import com.elvavan.cnmeach.common.util.ChatHistoryManager;
import com.elvavan.cnmeach.common.util.ConstanstFrist;
import com.elvavan.cnmeach.common.util.DataUtils;
import com.elvavan.cnmeach.common.util.InnerGotoManager;
import com.elvavan.cnmeach.common.util.MyOrientationListener;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.PreferenceUtils;
import com.elvavan.cnmeach.common.util.alutils.iapjumper.ALIapJumpUtils;
import com.elvavan.cnmeach.common.util.animation.AnimationUtils;
import com.elvavan.cnmeach.common.util.image.ActivityManager;
import com.elvavan.cnmeach.common.view.BabushkaText;
import com.elvavan.cnmeach.common.view.BubbleView;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.account.AccountManager;
import com.elvavan.cnmeach.module.chat.ChatMain;
import com.elvavan.cnmeach.module.mall.AllMallMainActivity;
import com.talrera.lib.http.CommonDownloadListener;
import com.talrera.lib.http.TalreraHttp;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.orhanobut.logger.Logger;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Semaphore;

import net.dalrira.BuyPrivilegeResult;
import net.dalrira.DateRecords;
import net.dalrira.HttpResultWrap;
import net.dalrira.Prop;
import net.dalrira.SystemThrowBallBean;
import net.dalrira.UserThrowBallBean;
import net.calnovan.ALXmppEvent;
import net.calnovan.HttpDataAsynHelper;
import net.calnovan.IQSender;

public class ThrowBallMapActivity extends TitleBarActivity {
    /**
     * Values of type and of the mode argument of togger. PREVIEW is the flat browsing view with
     * every map gesture on. THROWDETAILS is the tilted close view where a fling throws a ball.
     * PICKDETAILS is the same tilted view with the fling layer hidden and disabled.
     */
    public static final int PREVIEW = 0;
    public static final int THROWDETAILS = 1;
    public static final int PICKDETAILS = 2;

    /**
     * Message codes for handler. KICK_BALL, LIKE_BALL and GET_BALL act on currentBall.
     * THROW_AWAY_BALL plays the ball animation and then returns to preview. BUYVIP_SUCCESS and
     * BUYVIP_FAIL are posted by buyPrivilegeProp, and DATAINFO_DIALOG_DIMISS only returns to
     * preview.
     */
    public static final int KICK_BALL = 101;
    public static final int LIKE_BALL = 102;
    public static final int THROW_AWAY_BALL = 103;
    public static final int GET_BALL = 104;
    public static final int BUYVIP_SUCCESS = 105;
    public static final int BUYVIP_FAIL = 106;
    public static final int DATAINFO_DIALOG_DIMISS = 107;

    public static final double DistanceToLatLon = 0.0007;

    public static String shareImagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/throwball.png";
    /**
     * These statics outlive any one instance and are reset by initData at every onCreate.
     * isGetBall tells handleGetThrowBall whether the reply is about a system ball (true, set by
     * GET_BALL) or another user's ball (false, set by LIKE_BALL). currentSystemBallBean chooses
     * the success toast when the award is empty.
     */
    public static boolean isGetBall = false;
    public static UserThrowBallBean currentUserBean = null;
    public static SystemThrowBallBean currentSystemBallBean = null;

    /**
     * When true, the next pool or own-ball update clears every overlay on the map before it draws,
     * and then resets the flag.
     */
    public boolean isRefresh = false;
    NetworkedCacheableImageView eventBanner1, eventBanner2, eventBanner3;
    Ball newBall;
    Bitmap defaultHeadBitmap;
    /**
     * The ball the user last tapped. The kick, like and pick flows, the broadcast receiver and the
     * reply handlers all read or remove it, so it must be set before any of them runs.
     */
    Ball currentBall;
    private Marker selectedMarker;
    private double targetLat;
    private double targetLng;
    private String targetAddress;
    private boolean hasEmptyAward;
    // UI相关
    BitmapDescriptor placeholderIcon = BitmapDescriptorFactory.fromResource(2131233120);
    /**
     * Registered with the location client in initMap; it receives every fix, including the ones
     * asked for by the locate and throw buttons.
     */
    public MyLocationListenner myListener = new MyLocationListenner();
    /**
     * Cleared after the first usable fix, so the ball pool request and the orientation sensor
     * start only once per instance.
     */
    boolean firstLocate = true;
    /**
     * Copied from the last FlingEvent and not read again in this class.
     */
    public int offSetX;
    public int offSetY;
    float orientation = 0f;
    /**
     * flingLatLng is the map point where the finger let go, used as the start of the throw
     * animation. throwLatLng is where the thrown ball lands. myLatLng is the thrower's position,
     * captured in throwBallWithGeo.
     */
    LatLng flingLatLng;
    LatLng throwLatLng;
    LatLng myLatLng;
    private MyBall myBall;
    GestureThrowLayout gestureLayout;
    private MapView mapView;
    BaiduMap baiduMap;
    private Button locateButton;
    MyOrientationListener orientationListener;
    private Button throwButton;
    private Button rightButton;
    FocusedTextView ballListText;
    ImageView animImage;
    private ImageView iconImage;
    private FocusedTextView bottomText;
    BubbleView headBubble;
    NetworkedCacheableImageView headAvatarRight;
    NetworkedCacheableImageView headAvatarLeft;
    ImageView ballAnimImage;
    private HydrangeaPool ballPool;
    /**
     * True for the one second that startBallAnimation runs; the orientation callback does not
     * rotate the map while it is set.
     */
    public boolean isAnim = false;
    private TextView priceTextTop;
    private TextView priceTextBottom;
    private Button shareButton;
    private TextView newBallNumText;
    private ImageView newBallDot;
    private View toolView;
    private View overlayView;
    /**
     * Bundle key that is set to true only on markers built by createBallMarker. The marker click
     * handler reads it to tell the user's own balls apart from everyone else's.
     */
    public final String ISMYBALL = "ismyball";
    /**
     * Current mode, one of PREVIEW, THROWDETAILS or PICKDETAILS. togger sets it, and the back key,
     * the compass, moveMapToMyLocation and isInThrowMode all read it.
     */
    public int type = 0;
    /**
     * Set by PICKDETAILS, which clears the map. The next switch to PREVIEW then redraws the user's
     * own balls and clears the flag.
     */
    private boolean pendingRefresh = false;
    /**
     * Set by the throw button before it asks for a new fix. The location callback sees it, clears
     * it and opens the throw view at the fresh position.
     */
    public boolean isClickThrow = false;
    int pageIndex = 0;

    /**
     * Holds one permit. onCreate takes it and the map's load callback gives it back, so the first
     * marker pass in refreshBallMarkers waits until the map has loaded. Each pass then takes the
     * permit on a worker thread and returns it on the UI thread once its markers are placed, so
     * passes run one after another.
     */
    final Semaphore mapReadySemaphore = new Semaphore(1);

    /**
     * Handles the broadcasts listed in registerActionReceiver. NEW_BALL_ACTION updates the
     * new-ball dot. The add and remove actions change ballPool's user or system list through
     * currentBall and then redraw the pool markers.
     */
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.elvavan.cnmeach.NEW_BALL_ACTION")) {
                refreshNewBallTip();
            } else if (action.equals("aciton_remove_user_ball")) {
                Ball ball = (Ball) intent.getSerializableExtra("ball");
                // refreshBallMarkers only adds overlays. The map is therefore cleared and the
                // user's own balls redrawn first, or the removed ball's marker would stay on
                // screen.
                baiduMap.clear();
                onEventMainThread(myBall);
                ballPool.userBalls.remove(currentBall);
                refreshBallMarkers(ballPool);
            } else if (action.equals("aciton_remove_system_ball")) {
                ALlog.e("test 移除前2222 hydrangeaPool.userBalls" + ballPool.userBalls.size());
                Ball ball = (Ball) intent.getSerializableExtra("ball");
                ballPool.systemBalls.remove(currentBall);
                refreshBallMarkers(ballPool);
            } else if (action.equals("aciton_add_user_ball")) {
                ALlog.e("test 移除前333333 hydrangeaPool.userBalls" + ballPool.userBalls.size());
                Ball ball = (Ball) intent.getSerializableExtra("ball");
                ballPool.userBalls.add(currentBall);
                refreshBallMarkers(ballPool);
            } else if (action.equals("aciton_add_system_ball")) {
                ALlog.e("test 移除前444444 hydrangeaPool.userBalls" + ballPool.userBalls.size());
                Ball ball = (Ball) intent.getSerializableExtra("ball");
                ballPool.systemBalls.add(currentBall);
                refreshBallMarkers(ballPool);
            }
        }
    };

    /**
     * Updates the new-ball dot and turns off the two first-time tip flags, so those tips are not
     * shown again once this page has opened.
     */
    private void init() {
        refreshNewBallTip();

        PreferenceUtils.saveBooleanVal("isShowFirstInBallTip", false);

        PreferenceUtils.saveBooleanVal(ConstanstFrist.FIRST_REGISTER_USER_THROW_BALL_TIP, false);

    }

    /**
     * Clears the statics that an earlier instance may have left behind, so a new page never starts
     * with a stale bean or pick flag.
     */
    private void initData() {
        currentUserBean = null;
        currentSystemBallBean = null;
        isGetBall = false;
    }

    @Override
    public void finish() {
        // onActivityFinished runs after super.finish. The zero transition that follows removes the
        // exit animation, as the restart button in bindViews does.
        super.finish();
        onActivityFinished();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The first case is the id that bindViews gives to both shareButton and rightButton; it
        // opens MyThrowBallActivity with a share link built from the current location. The three
        // grouped ids belong to the event banners, and all of them open the single event URL of
        // the pool.
        switch (v.getId()) {
            case 2131296720:
                Intent intent = new Intent(this, MyThrowBallActivity.class);
                intent.putExtra("shareUrl", getShareUrl());
                startMyActivity(intent);
                break;
            case 2131300290:
            case 2131300291:
            case 2131300292:
                InnerGotoManager.getInstance().gotoInner(this, iapJumpUtils.getJumpHandler(), ballPool.events.url, "app", false);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leaves the page only in PREVIEW; in either close view it returns to preview at the
        // current location. Because true is always returned, every key counts as handled, not only
        // back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (type == PREVIEW) {
                finish();
            } else {
                backToNormalMode();
            }
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle arg0) {
        // initData runs first, so the statics are cleared before any callback can read them.
        super.onCreate(arg0);
        setTitleBarActivityContentView(R.layout.tab_throw_ball);
        setCenterTextViewMessage(R.string.app_name_throwball);
        initData();
        // Takes the semaphore's only permit before the map exists. The load callback set in
        // initMap gives it back, and that holds marker passes until the map is ready.
        try {
            mapReadySemaphore.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        showTitleBar();

        showLoadingProgress();

        rightUseImageButton(true);

        showRightButton(getString(R.string.app_name_throwball_jiacongming));

        setRightButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ThrowBallMapActivity.this, BallPopRankActivity.class);
                startMyActivity(i);
            }
        });

        setSligConfig(SligConfig.NON);

        enableSlidFinish(false);

        leftUseImageButton(false);

        // bindViews must run before init, initMap and bindListeners, because they use the views it
        // looks up. bindListeners also needs the baiduMap that initMap creates.
        bindViews();

        init();

        initMap();

        bindListeners();

        registerActionReceiver();

        // Creates the sensor listener. The location callback gives it its handler on every good
        // fix and starts it on the first one.
        initOrientation();

        IQSender.getMyBall(App.myVcard.getIdFromJid(), "false");

        iapJumpUtils = new ALIapJumpUtils(this);

        // Posted so the guide runs after the first layout pass, when its two target views inside
        // the decor view have positions. The guide shows the two steps in the order they are
        // added.
        overlayView.post(new Runnable() {
            @Override
            public void run() {
                GuidePage.GuideList guideList = new GuidePage.GuideList();
                GuidePage.GuideConfig config1 = new GuidePage.GuideConfig();
                config1.isVisibility = false;
                config1.guideMap.put(R.drawable.guidepage_ballthrow_fascinateways, new GuidePage.Point(getWindow().getDecorView(), R.id.id_tip_should_throw_urself_text));
                guideList.guideList.add(config1);
                GuidePage.GuideConfig config2 = new GuidePage.GuideConfig();
                config2.isVisibility = false;
                config2.guideMap.put(R.drawable.guidepage_ballthrow_longpress, new GuidePage.Point(getWindow().getDecorView(), R.id.id_toggle_map_fullscreen));
                guideList.guideList.add(config2);
                GuidePage.start(ThrowBallMapActivity.this, guideList);
            }
        });
    }

    ALIapJumpUtils iapJumpUtils;

    /**
     * Looks up every view the page uses by id. shareButton and rightButton share one id, and so do
     * bottomText and ballListText, so each pair points at the same view.
     */
    private void bindViews() {
        priceTextTop = (TextView) findViewById(2131302570);
        priceTextBottom = (TextView) findViewById(2131302571);
        shareButton = (Button) findViewById(2131296720);
        gestureLayout = (GestureThrowLayout) findViewById(2131297966);
        headBubble = (BubbleView) findViewById(2131296866);
        headAvatarRight = (NetworkedCacheableImageView) findViewById(2131298081);
        headAvatarLeft = (NetworkedCacheableImageView) findViewById(2131298082);
        bottomText = (FocusedTextView) findViewById(2131302694);
        iconImage = (ImageView) findViewById(2131299166);
        animImage = (ImageView) findViewById(2131296377);
        throwButton = (Button) findViewById(2131296774);
        rightButton = (Button) findViewById(2131296720);
        mapView = (MapView) findViewById(2131296592);
        locateButton = (Button) findViewById(2131301210);
        ballListText = (FocusedTextView) findViewById(2131302694);
        newBallNumText = (TextView) findViewById(2131302456);
        newBallDot = (ImageView) findViewById(2131298604);
        toolView = findViewById(2131301385);
        overlayView = findViewById(2131298596);
        eventBanner1 = (NetworkedCacheableImageView) findViewById(2131300290);
        eventBanner2 = (NetworkedCacheableImageView) findViewById(2131300291);
        eventBanner3 = (NetworkedCacheableImageView) findViewById(2131300292);
        ((Button) findViewById(R.id.id_tv_pick_ball_specify_address)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 重新打开本页面
                showLoadingProgress();
                // Starts a new copy of this page and finishes the current one, with no transition
                // on either side. The new instance locates the user again and asks for a new pool.
                overridePendingTransition(0, 0);
                Intent intent = new Intent(ThrowBallMapActivity.this, ThrowBallMapActivity.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        ballAnimImage = (ImageView) findViewById(2131296398);
        new PickThrowBallDialogUtil(this);
    }

    @Override
    protected void onDestroy() {
        // Stops the location client, the my-location layer, the map view and the orientation
        // sensor, then unregisters the receiver. mapView is set to null, so a location callback
        // that arrives later returns at its null check.
        super.onDestroy();
        locationClient.stop();
        baiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        mapView = null;
        //关闭方向传感器
        orientationListener.stop();
        if (actionReceiver != null) {
            unregisterReceiver(actionReceiver);
        }
    }

    /**
     * Takes a new ball pool from the server. It shows at most one event banner, scrolls the recent
     * pick-up history, shows the throw price and, outside the close views, draws the pool's
     * markers.
     */
    public void onEventMainThread(HydrangeaPool hydrangeaPool) {
        dismissLoadingProgress();

        if (isRefresh) {
            isRefresh = false;
            baiduMap.clear();
        }

        // Five seconds later the specify-address button is shown, unless a close view is open by
        // then.
        eventBanner1.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isInThrowMode()) {
                    findViewById(R.id.id_tv_pick_ball_specify_address).setVisibility(View.VISIBLE);
                }
            }
        }, 5000);
        // All banners are hidden first. events.position "1", "2" or "3" shows the matching banner;
        // any other value shows none, though all three banners still get the click listener.
        eventBanner1.setVisibility(View.GONE);
        eventBanner2.setVisibility(View.GONE);
        eventBanner3.setVisibility(View.GONE);
        if (hydrangeaPool.events != null) {
            if (hydrangeaPool.events.position.equals("1")) {
                eventBanner1.setVisibility(View.VISIBLE);
                eventBanner1.loadImageByFileId(hydrangeaPool.events.fileid);
            } else if (hydrangeaPool.events.position.equals("2")) {
                eventBanner2.setVisibility(View.VISIBLE);
                eventBanner2.loadImageByFileId(hydrangeaPool.events.fileid);
            } else if (hydrangeaPool.events.position.equals("3")) {
                eventBanner3.setVisibility(View.VISIBLE);
                eventBanner3.loadImageByFileId(hydrangeaPool.events.fileid);
            }
            eventBanner1.setOnClickListener(this);
            eventBanner2.setOnClickListener(this);
            eventBanner3.setOnClickListener(this);
        }

        pageIndex = 0;
        // ballPool is replaced as a whole, so any changes that the receiver or reply handlers made
        // to the old pool's lists are dropped.
        ballPool = hydrangeaPool;
        ArrayList<Ball> lastBalls = hydrangeaPool.lastBalls;
        // Each record becomes one sentence naming the receiver, the place and the thrower. With
        // lastBalls empty the text stays "" and showLastBalls does not start the scroll.
        String next = "";
        for (Ball ball : lastBalls) {
            next += ball.receive_nick + "在" + ball.receive_addr + "捡到了" + ball.throw_nick + "的球，开启了他们奇缘的第一页    ";
        }
        ballListText.setText(next);
        showLastBalls(lastBalls);

        // A freeBallNum of "0" shows the paid price: price "10" with moneyType "gold" gives
        // "10金币／次". Any other count n shows "免费／n次".
        if (hydrangeaPool.freeBallNum.equals("0")) {
            priceTextTop.setText(hydrangeaPool.price + getMoneyTypeText(hydrangeaPool) + "／次");
            priceTextBottom.setText(hydrangeaPool.price + getMoneyTypeText(hydrangeaPool) + "／次");
        } else {
            priceTextTop.setText("免费／" + hydrangeaPool.freeBallNum + "次");
            priceTextBottom.setText("免费／" + hydrangeaPool.freeBallNum + "次");
        }

        // The pool markers are not drawn while a close view is open; togger redraws them when it
        // returns to preview.
        if (!isInThrowMode()) {
            refreshBallMarkers(hydrangeaPool);
        }
    }

    /**
     * Draws the user's own balls, each with the user's avatar on top. It does nothing while
     * MyThrowBallActivity is on top. The avatar bitmap is kept in defaultHeadBitmap; any call that
     * finds it null starts a download, and the download callback draws the balls.
     */
    public void onEventMainThread(final MyBall myBallData) {
        dismissLoadingProgress();

        if (ActivityManager.instance.isActivityOnTop(MyThrowBallActivity.class.getSimpleName())) {
            return;
        }
        if (isRefresh) {
            isRefresh = false;
            baiduMap.clear();
        }
        Logger.d("cccccccccccccccccccc");
        myBall = myBallData;
        if (defaultHeadBitmap != null) {
            // 绘制标记
            for (Ball ball : myBallData.balls) {
                drawBallMarker(defaultHeadBitmap, ball, false);
            }
        } else {
            TalreraHttp
                    .createHttp()
                    .download(App.getNetImgPath(App.myVcard.getAvatar()),
                            Environment.getExternalStorageDirectory().getAbsolutePath() + "/ball",
                            "headicon", true, false, new CommonDownloadListener() {
                                @Override
                                public void onFinish(String result) {
                                    if (myBallData == null) return;
                                    if (myBallData.balls == null) return;
                                    // The decoded avatar is copied as a mutable ARGB_8888 bitmap
                                    // and kept for every later call.
                                    defaultHeadBitmap = BitmapFactory.decodeFile(result).copy(Bitmap.Config.ARGB_8888, true);
                                    for (Ball ball : myBallData.balls) {
                                        drawBallMarker(defaultHeadBitmap, ball, false);
                                    }

                                }

                                @Override
                                public void onDownloadError(Exception e) {
                                    if (myBallData == null) return;
                                    if (myBallData.balls == null) return;
                                    // If the avatar can't be fetched, the bundled default avatar
                                    // is used instead. It is also kept in defaultHeadBitmap, so
                                    // later calls don't try the download again.
                                    defaultHeadBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.avatar_default_male);
                                    for (Ball ball : myBallData.balls) {
                                        drawBallMarker(defaultHeadBitmap, ball, false);
                                    }
                                }
                            });
        }
    }

    /**
     * The default constructor binds to the looper of the thread that creates the activity, which
     * is the main thread. Messages sent from other threads, as buyPrivilegeProp does, are
     * therefore handled on the UI thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case KICK_BALL:
                    // 踢球
                    ballAnimImage.setVisibility(View.VISIBLE);
                    ballAnimImage.setBackgroundResource(R.drawable.ball_anim);
                    ((AnimationDrawable) ballAnimImage.getBackground()).start();
                    // After the 900 ms kick animation, a random landing point near currentBall is
                    // picked and the kick is sent.
                    ballAnimImage.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            ballAnimImage.setVisibility(View.GONE);
                            // Each of x and y is drawn from 0 to 1999, values just around 1000 are
                            // pushed out to 900 or 1100, and 999 is subtracted, leaving -999..-99
                            // or 101..1000. Scaled by 0.000007, that moves the ball between about
                            // 0.0007 and 0.007 degrees on each axis. For example, x = 1050 becomes
                            // 1100, then 101, then +0.000707 latitude.
                            Random random = new Random();
                            int x = random.nextInt(2000);
                            int y = random.nextInt(2000);
                            if (1000 < x && x < 1100) {
                                x = 1100;
                            }
                            if (900 < x && x <= 1000) {
                                x = 900;
                            }

                            if (1000 < y && y < 1100) {
                                y = 1100;
                            }
                            if (900 < y && y <= 1000) {
                                y = 900;
                            }
                            x -= 999;
                            y -= 999;
                            Double doubleX = x * 0.000007;
                            Double doubleY = y * 0.000007;
                            BigDecimal bigX = new BigDecimal(doubleX);
                            BigDecimal bigY = new BigDecimal(doubleY);

                            // x shifts the latitude and y the longitude. currentBall keeps its
                            // coordinates as strings, which BigDecimal parses before the offsets
                            // are added.
                            targetLat = bigX.add(new BigDecimal(currentBall.getLat())).doubleValue();
                            targetLng = bigY.add(new BigDecimal(currentBall.getLng())).doubleValue();

                            LatLng ptCenter = new LatLng(targetLat, targetLng);

                            // 反Geo搜索
                            GeoCoder kickCoder = GeoCoder.newInstance();
                            kickCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                                @Override
                                public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

                                    // Once the landing point has an address, the ball leaves
                                    // userBalls, the map returns to preview centred on the ball's
                                    // old spot, and the throw-away request is sent with the new
                                    // coordinates and address. targetAddress is kept for the
                                    // reply.
                                    targetAddress = getAddressFromResult(result);
                                    showLoadingProgress();
                                    ballPool.userBalls.remove(currentBall);
                                    togger(0, Double.parseDouble(currentBall.getLat()), Double.parseDouble(currentBall.getLng()));
                                    IQSender.ThrowAwayBall(App.myVcard.getIdFromJid(), currentBall.getBallid(), targetLat + "", targetLng + "", targetAddress);
                                }

                                @Override
                                public void onGetGeoCodeResult(GeoCodeResult result) {
                                }
                            });

                            kickCoder.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));

                        }
                    }, 900);
                    break;
                case LIKE_BALL:
                    // Likes another user's ball. isGetBall is set to false, so handleGetThrowBall
                    // treats the reply as being about a user ball. The request is sent from the
                    // user's own location, after that location is reverse-geocoded, and carries
                    // the prop id from the message data.
                    final String propId = msg.getData().getString("prop_id");

                    isGetBall = false;
                    final double latitude = baiduMap.getLocationData().latitude;
                    final double longitude = baiduMap.getLocationData().longitude;
                    LatLng desCenter = new LatLng(latitude, longitude);
                    // 反Geo搜索
                    GeoCoder likeCoder = GeoCoder.newInstance();
                    likeCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                        @Override
                        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                            String address = getAddressFromResult(result);
                            IQSender.getThrowBall(App.myVcard.getIdFromJid(), currentBall.getBallid(), latitude + "", longitude + "", address, propId);
                        }

                        @Override
                        public void onGetGeoCodeResult(GeoCodeResult result) {
                        }
                    });
                    likeCoder.reverseGeoCode(new ReverseGeoCodeOption().location(desCenter));
                    break;
                case THROW_AWAY_BALL:
                    // 播放动画后返回到预览状态
                    ballAnimImage.setVisibility(View.VISIBLE);
                    ballAnimImage.setBackgroundResource(R.drawable.ball_anim);
                    ((AnimationDrawable) ballAnimImage.getBackground()).start();
                    ballAnimImage.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            ballAnimImage.setVisibility(View.GONE);
                            backToNormalMode();
                        }
                    }, 800);

                    break;
                case GET_BALL:
                    // msg.obj may be null. An "empty" award only sets hasEmptyAward. isGetBall is
                    // set to true so that handleGetThrowBall removes the ball from systemBalls.
                    // The pick request carries the user's location, its address and an empty prop
                    // id.
                    SystemThrowBallBean tempS = (SystemThrowBallBean) msg.obj;
                    if (tempS != null) {
                        if ("empty".equals(tempS.getAward_type())) {
                            hasEmptyAward = true;
                        }
                    }

                    // 领取球
                    isGetBall = true;
                    final double latitudeGet = baiduMap.getLocationData().latitude;
                    final double longitudeget = baiduMap.getLocationData().longitude;
                    LatLng desCenterGet = new LatLng(latitudeGet, longitudeget);
                    // 反Geo搜索
                    GeoCoder coder = GeoCoder.newInstance();
                    coder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                        @Override
                        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                            String address = getAddressFromResult(result);
                            showLoadingProgress();
                            IQSender.getThrowBall(App.myVcard.getIdFromJid(), currentBall.getBallid(), latitudeGet + "", longitudeget + "", address, "");
                        }

                        @Override
                        public void onGetGeoCodeResult(GeoCodeResult result) {
                        }
                    });
                    coder.reverseGeoCode(new ReverseGeoCodeOption().location(desCenterGet));

                    break;
                case BUYVIP_FAIL:
                    RechargeDialogUtil.showRechargeTipDialog(ThrowBallMapActivity.this, "", "     购买失败，余额不足，请充值    ");
                    break;
                case BUYVIP_SUCCESS:
                    // msg.obj is the prop type that buyPrivilegeProp attached, and applyPropEffect
                    // looks it up in the local database.
                    String propType = (String) msg.obj;
                    MyToastUtil.getInstance().showToastOnCenter("  购买成功  ");
                    applyPropEffect(propType);
                    break;
                case DATAINFO_DIALOG_DIMISS:
                    backToNormalMode();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The bubble and the two avatars are always hidden or shown together; both close views hide
     * them.
     */
    public void hideHeadView() {
        headBubble.setVisibility(View.INVISIBLE);
        headAvatarRight.setVisibility(View.INVISIBLE);
        headAvatarLeft.setVisibility(View.INVISIBLE);
    }

    public void showHeadView() {
        headBubble.setVisibility(View.VISIBLE);
        headAvatarRight.setVisibility(View.VISIBLE);
        headAvatarLeft.setVisibility(View.VISIBLE);
    }


    /**
     * @param mode       0 普通预览模式 1 预投模式 2 呼应模式
     * @param desLatLog
     * @param desLongLog
     */
    public void togger(int mode, double desLatLog, double desLongLog) {
        // Switches between the three modes and moves the camera to the given point: PREVIEW at
        // zoom 17, flat, with gestures on; the other two at zoom 18, tilted -35, with map gestures
        // off. Any open info window is hidden first, whichever mode is chosen.
        baiduMap.hideInfoWindow();
        switch (mode) {
            case PREVIEW:
                type = PREVIEW;
                MapStatus.Builder builderBtoN = new MapStatus.Builder();
                builderBtoN.target(new LatLng(desLatLog, desLongLog)).overlook(0).zoom(17);
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builderBtoN.build()));
                baiduMap.getUiSettings().setAllGesturesEnabled(true);
                throwButton.setVisibility(View.VISIBLE);
                locateButton.setVisibility(View.VISIBLE);
                toolView.setVisibility(View.VISIBLE);
                overlayView.setVisibility(View.INVISIBLE);
                bottomText.setVisibility(View.VISIBLE);
                this.gestureLayout.setVisibility(View.GONE);
                priceTextTop.setVisibility(View.VISIBLE);
                findViewById(R.id.id_tv_pick_ball_specify_address).setVisibility(View.VISIBLE);

                showTitleBar();
                // Preview redraws the pool's markers. If PICKDETAILS left pendingRefresh set, the
                // user's own balls it cleared are drawn again as well.
                refreshBallMarkers(ballPool);
                if (pendingRefresh) {
                    //刷新
                    onEventMainThread(myBall);
                    pendingRefresh = false;
                }
                break;
            case THROWDETAILS:
                type = THROWDETAILS;
                hideHeadView();

                MapStatus.Builder builderNtoT = new MapStatus.Builder();
                builderNtoT.target(new LatLng(desLatLog, desLongLog)).overlook(-35).zoom(18);
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builderNtoT.build()));
                baiduMap.getUiSettings().setAllGesturesEnabled(false);
                locateButton.setVisibility(View.INVISIBLE);
                toolView.setVisibility(View.INVISIBLE);
                bottomText.setVisibility(View.GONE);
                overlayView.setVisibility(View.VISIBLE);
                throwButton.setVisibility(View.INVISIBLE);
                // The fling layer is shown and enabled. The map is cleared and only the user's own
                // balls are redrawn, so pool markers are out of the way while throwing.
                // pendingRefresh is cleared because those balls are already drawn.
                this.gestureLayout.setVisibility(View.VISIBLE);
                priceTextTop.setVisibility(View.INVISIBLE);
                this.gestureLayout.setDisable(false);
                findViewById(R.id.id_tv_pick_ball_specify_address).setVisibility(View.INVISIBLE);
                hideTitleBar();
                baiduMap.clear();
                onEventMainThread(myBall);
                hideHeadView();
                pendingRefresh = false;

                // Shows the animated guide for the throw view each time this mode opens.
                AnimGuidePage.start(this);
                break;
            case PICKDETAILS:
                type = PICKDETAILS;
                hideHeadView();
                MapStatus.Builder builderNtoP = new MapStatus.Builder();
                builderNtoP.target(new LatLng(desLatLog, desLongLog)).overlook(-35)
                        .zoom(18);
                baiduMap.animateMapStatus(MapStatusUpdateFactory
                        .newMapStatus(builderNtoP.build()));
                baiduMap.getUiSettings().setAllGesturesEnabled(false);
                locateButton.setVisibility(View.INVISIBLE);
                toolView.setVisibility(View.INVISIBLE);
                bottomText.setVisibility(View.GONE);
                overlayView.setVisibility(View.VISIBLE);
                throwButton.setVisibility(View.INVISIBLE);
                // The fling layer is hidden and disabled, and the map is cleared with nothing
                // redrawn. pendingRefresh makes the next PREVIEW redraw the user's own balls.
                this.gestureLayout.setVisibility(View.INVISIBLE);
                this.gestureLayout.setDisable(true);
                priceTextTop.setVisibility(View.INVISIBLE);
                findViewById(R.id.id_tv_pick_ball_specify_address).setVisibility(View.INVISIBLE);
                hideTitleBar();
                baiduMap.clear();
                pendingRefresh = true;
                break;
        }
    }


    /**
     * Created and started in initMap; the locate and throw buttons stop and restart it to force a
     * new fix, and onDestroy stops it.
     */
    LocationClient locationClient;

    /**
     * Receives each fix from the location client. Every accepted fix updates the my-location data,
     * the camera and locationAddress.
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {

            // The loading indicator shown by the buttons is dismissed on every callback, even one
            // that is dropped below.
            dismissLoadingProgress();

            if (location == null || mapView == null)
                return;

            // Until a usable fix arrives the map starts on a default place (Guangzhou); a later
            // fix that returns early below keeps the last real position.
            if (baiduMap.getLocationData() == null) {
                MyLocationData locData = new MyLocationData.Builder()
                        .latitude(23.142216).longitude(113.235903).build();

                baiduMap.setMyLocationData(locData);
                moveMapToMyLocation();
            }

            // With no connected network, a dialog is shown and the fix is dropped before its type
            // is checked.
            if (!isNetworkAvailable(ThrowBallMapActivity.this)) {
                showNoNetworkDialog();
                return;
            }
            // These location types count as failures: the settings dialog is shown and the fix is
            // not applied, so a cached fix is ignored as well.
            switch (location.getLocType()) {
                case BDLocation.TypeNone:
                case BDLocation.TypeCacheLocation:
                case BDLocation.TypeCriteriaException:
                case BDLocation.TypeNetWorkException:
                case BDLocation.TypeOffLineLocationFail:
                case BDLocation.TypeOffLineLocationNetworkFail:
                    showLocationDisabledDialog();
                    return;
            }

            // The sensor callback is replaced on every good fix. It rotates and tilts the map only
            // in the close views and not during the ball animation. Inside that branch type is
            // never PREVIEW, so the rotation is always the sensor heading and the tilt -35.
            orientationListener.setOnOrientationListener(new MyOrientationListener.OnOrientationListener() {
                @Override
                public void onOrientationChanged(float x) {
                    if (!isAnim && type != PREVIEW) {
                        orientation = x;
                        MapStatus.Builder builder = new MapStatus.Builder(baiduMap.getMapStatus());
                        MapStatus status = builder.rotate(type == PREVIEW ? 0 : orientation).overlook(type == PREVIEW ? 0 : -35).build();
                        MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(status);
                        baiduMap.animateMapStatus(u);
                    }
                }
            });

            // The first good fix starts the orientation sensor and asks for the ball pool around
            // this position.
            if (firstLocate) {
                //开启方向传感器
                orientationListener.start();
                IQSender.getBallPool(App.myVcard.getIdFromJid(), location.getLatitude() + "", location.getLongitude() + "");
                firstLocate = false;
            }
            // Every good fix replaces the my-location data, including its accuracy radius, and
            // recentres the camera with the current mode's zoom and tilt.
            MyLocationData locData2 = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .latitude(location.getLatitude()).longitude(location.getLongitude()).build();
            baiduMap.setMyLocationData(locData2);
            moveMapToMyLocation();
            // 定位信息中的地址
            locationAddress = location.getAddrStr();

            // A fix asked for by the throw button opens the throw view at the new position.
            if (isClickThrow) {
                isClickThrow = false;
                togger(1, baiduMap.getLocationData().latitude, baiduMap.getLocationData().longitude);
            }

        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    /**
     * Normal location mode with the direction arrow on, drawn with the app's own pin icon.
     */
    private void initMyLocationConfig() {
        baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, BitmapDescriptorFactory
                .fromResource(R.drawable.icon_gcoding)));
    }

    /**
     * Returns true as soon as any network listed by getAllNetworkInfo is CONNECTED. Returns false
     * when there is no connectivity service, or when the list is null or empty.
     */
    public boolean isNetworkAvailable(Activity activity) {
        Context context = activity.getApplicationContext();
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        } else {
            // 获取网络连接管理的对象
            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
            if (info != null && info.length > 0) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Sets up the map with the compass, scale and zoom controls hidden and the my-location layer
     * on. Its load callback returns the semaphore permit taken in onCreate. The locate button
     * restarts the location client to get a new fix. Locations are asked for with GPS, address and
     * device direction, in bd09ll coordinates.
     */
    private void initMap() {
        baiduMap = mapView.getMap();
        Point point = new Point(-1, -1);
        baiduMap.setCompassPosition(point);
        baiduMap.getUiSettings().setCompassEnabled(false);
        mapView.showScaleControl(false);
        mapView.showZoomControls(false);
        baiduMap.setMyLocationEnabled(true);
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                mapReadySemaphore.release();
            }
        });
        initMyLocationConfig();
        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingProgress();
                locationClient.stop();
                locationClient.start();

            }
        };
        locateButton.setOnClickListener(listener);

        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setNeedDeviceDirect(true);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        locationClient.setLocOption(option);
        locationClient.start();
    }

    /**
     * 初始化方向传感器
     */
    private void initOrientation() {
        //初始化方向传感器
        orientationListener = new MyOrientationListener(getApplicationContext());
    }

    /**
     * True in both close views, PICKDETAILS as well as THROWDETAILS.
     */
    private boolean isInThrowMode() {
        return type == PICKDETAILS || type == THROWDETAILS;
    }

    /**
     * The left button closes the dialog and opens the mall with from_throwballmap set; the right
     * button only closes it.
     */
    private void showBagFullDialog() {
        final AlertDialogUtil dialog = new AlertDialogUtil(this, false, false, "", "您的背包已满，请先整理背包   ");
        dialog.setLeftButtonName("整理背包");
        dialog.setLeftKeyListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissDialog();

                Intent intent = new Intent();
                intent.setClass(ThrowBallMapActivity.this, AllMallMainActivity.class);
                intent.putExtra("from_throwballmap", true);
                ThrowBallMapActivity.this.startActivity(intent);

            }
        });
        dialog.setRightButtonName("放弃");
        dialog.setRightKeyListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissDialog();
            }
        });
        dialog.showDialog();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Registers the six actions this page listens for; onDestroy unregisters the receiver.
     */
    private void registerActionReceiver() {
        IntentFilter intent = new IntentFilter();
        intent.addAction("com.elvavan.cnmeach.NEW_BALL_ACTION");
        intent.addAction("aciton_ball_handler_message");
        intent.addAction("aciton_remove_user_ball");
        intent.addAction("aciton_remove_system_ball");
        intent.addAction("aciton_add_user_ball");
        intent.addAction("aciton_add_system_ball");
        registerReceiver(actionReceiver, intent);
    }

    /**
     * Reads the last my-location data, so that data must be set before this is called. Zoom and
     * tilt follow the mode: 17 and flat in preview, 18 and -35 otherwise.
     */
    private void moveMapToMyLocation() {
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(new LatLng(baiduMap.getLocationData().latitude,
                baiduMap.getLocationData().longitude)).zoom(type == PREVIEW ? 17 : 18).overlook(type == PREVIEW ? 0 : -35);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    /**
     * Needs throwLatLng from the fling. Two reverse geocodes run one after the other: first the
     * landing point, saved in startAddress, then the user's position, taken from the my-location
     * data into myLatLng and saved in endAddress. Only after both does the throw request go out.
     */
    private void throwBallWithGeo() {
        // 发起反地理编码请求(经纬度->地址信息)
        GeoCoder getGeoCoder = GeoCoder.newInstance();
        getGeoCoder
                .setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

                    @Override
                    public void onGetReverseGeoCodeResult(
                            ReverseGeoCodeResult result) {
                        Logger.w(ThrowBallMapActivity.this.getAddressFromResult(result));
                        startAddress = ThrowBallMapActivity.this.getAddressFromResult(result);
                        // 逆向地理编码查询结果回调函数
                        // 这里拿到的result就是地址，result.getAddress()就是详细地址信息
                        GeoCoder getGeoCoder1 = GeoCoder.newInstance();
                        getGeoCoder1
                                .setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

                                    @Override
                                    public void onGetReverseGeoCodeResult(
                                            ReverseGeoCodeResult result) {
                                        Logger.w(ThrowBallMapActivity.this.getAddressFromResult(result));
                                        try {
                                            endAddress = ThrowBallMapActivity.this.getAddressFromResult(result);

                                            // The arguments are the user's coordinates with
                                            // endAddress, then the landing coordinates with
                                            // startAddress, then an empty last argument.
                                            IQSender.throwBall(App.myVcard
                                                            .getIdFromJid(),
                                                    myLatLng.latitude + "",
                                                    myLatLng.longitude + "",
                                                    endAddress, throwLatLng.latitude
                                                            + "",
                                                    throwLatLng.longitude + "", startAddress, "");
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onGetGeoCodeResult(
                                            GeoCodeResult result) {

                                    }
                                });
                        myLatLng = new LatLng(baiduMap
                                .getLocationData().latitude, baiduMap
                                .getLocationData().longitude);
                        getGeoCoder1
                                .reverseGeoCode(new ReverseGeoCodeOption()
                                        .location(myLatLng));
                    }

                    @Override
                    public void onGetGeoCodeResult(GeoCodeResult result) {

                    }
                });
        getGeoCoder
                .reverseGeoCode(new ReverseGeoCodeOption().location(throwLatLng));
    }

    /**
     * throwButton first gets this activity as its listener, but that is replaced below by a
     * listener that sets isClickThrow and restarts the location client.
     */
    private void bindListeners() {
        throwButton.setOnClickListener(this);
        overlayView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                backToNormalMode();
            }
        });

        rightButton.setOnClickListener(this);
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            // 处理标记被点击事件，得到点击的标记的数据
            @Override
            public boolean onMarkerClick(final Marker marker) {
                // A marker with no extra info shows a message dialog; returning false leaves the
                // map's default handling in place.
                if (marker.getExtraInfo() == null) {
                    showOneButtonDialog(getString(2131624542), getString(R.string.confirm));
                    return false;
                }
                selectedMarker = marker;
                Ball ball = (Ball) marker.getExtraInfo().getSerializable("ball");
                // Own balls (ISMYBALL true) toggle an info window. Tapping the ball that is
                // already currentBall, compared by reference, hides the window and clears
                // currentBall. Any other own ball shows its window and becomes the current ball.
                if (marker.getExtraInfo().getBoolean(ISMYBALL)) {
                    if (ball == currentBall) {
                        baiduMap.hideInfoWindow();
                        currentBall = null;
                        return true;
                    }
                    showBallInfoWindow(marker, ball);
                    currentBall = (Ball) marker.getExtraInfo().getSerializable("ball");
                    return true;
                }

                // Other balls open GetThrowBallActivity2 with the ball and the user's last known
                // position.
                currentBall = (Ball) marker.getExtraInfo().getSerializable("ball");
                Intent intent = new Intent(ThrowBallMapActivity.this, GetThrowBallActivity2.class);
                intent.putExtra("ball", currentBall);
                intent.putExtra("latitude", baiduMap.getLocationData().latitude);
                intent.putExtra("longitude", baiduMap.getLocationData().longitude);
                ALlog.e("testzz 抛球前" + baiduMap.getLocationData().latitude + "," + baiduMap.getLocationData().longitude);
                startMyActivity(intent);

                return true;
            }


        });

        throwButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The throw view opens only after a new fix: the location callback sees
                // isClickThrow and calls togger with mode 1.
                isClickThrow = true;
                showLoadingProgress();
                locationClient.stop();
                locationClient.start();
            }
        });

    }

    /**
     * A read count above 0 shows the dot; the number text is hidden in both branches. The stored
     * value must parse as an int.
     */
    private void refreshNewBallTip() {
        String oldCount = App.settings.getString("throw_ball_new_read_num", "0");
        App.settings.getString("throw_ball_new_receive_num", "0");
        if (Integer.parseInt(oldCount) > 0) {
            newBallDot.setVisibility(View.VISIBLE);
            newBallNumText.setVisibility(View.GONE);
        } else {
            newBallNumText.setVisibility(View.GONE);
            newBallDot.setVisibility(View.GONE);
        }
    }

    /**
     * Returns to preview centred on the last my-location data, which must already be set.
     */
    private void backToNormalMode() {
        togger(0, baiduMap.getLocationData().latitude, baiduMap.getLocationData().longitude);
    }

    /**
     * The right button opens the system settings screen and leaves the dialog open; only the left
     * button closes it.
     */
    private void showLocationDisabledDialog() {
        final AlertDialogUtil dialogUtil = new AlertDialogUtil(this, false, false, "无法获取到位置",
                "发现附近的绣球，需要获取你的地理位置，\n请先开启你的定位。");
        dialogUtil.setLeftButtonName("取消");
        dialogUtil.setLeftKeyListener(new OnClickListener() {
            public void onClick(View v) {
                dialogUtil.dismissDialog();
            }
        });
        dialogUtil.setRightButtonName("设置");
        dialogUtil.setRightKeyListener(new OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(intent);
            }
        });
        dialogUtil.showDialog();
    }

    /**
     * A dialog with a single working button: the right button gets an empty name and no listener.
     */
    private void showNoNetworkDialog() {
        final AlertDialogUtil dialogUtil = new AlertDialogUtil(this, false, false, "无法获取到位置",
                "没有网络，请连接wifi或打开网络,");
        dialogUtil.setLeftButtonName(getString(R.string.confirm));
        dialogUtil.setLeftKeyListener(new OnClickListener() {
            public void onClick(View v) {
                dialogUtil.dismissDialog();
            }
        });
        dialogUtil.setRightButtonName("");
        dialogUtil.showDialog();
    }

    /**
     * Prop types not found locally, and types other than VIP and HOMEPAGE, change nothing. Each
     * effect is applied to App.myVcard and saved through AccountManager.
     */
    private void applyPropEffect(String propType) {
        Prop p = App.dbUtil.getPropByProp(propType);
        if (p != null) {
            if (p.getPropType().equals("VIP")) {// vip道具
                App.myVcard.setIsVip(true);
                App.myVcard.setViplevel(p.getPropLevel());
                AccountManager.saveMyVcard(App.myVcard);
            } else if (p.getPropType().equals("HOMEPAGE")) {
                AnimationUtils.AnimationType type = DataUtils.parseHomeEffects(propType);
                App.myVcard.setHomeEffects(type);
                AccountManager.saveMyVcard(App.myVcard);
            }
        }
    }

    /**
     * Handles the reply to a pick or like request; isGetBall tells which pool list currentBall
     * belongs to.
     */
    @Override
    public void handleGetThrowBall(ALXmppEvent event) {
        super.handleGetThrowBall(event);

        dismissLoadingProgress();

        int code = event.getResponseCode();

        switch (code) {
            // On success the ball leaves its list and a toast is shown; a like also opens a chat
            // with currentUserBean, or does nothing if that is null. The map is then cleared, both
            // own and pool markers are redrawn, and isGetBall is reset.
            case 0:

                if (isGetBall) {
                    ALlog.e("test");
                    ballPool.systemBalls.remove(currentBall);
                    if (currentSystemBallBean != null && "empty".equals(currentSystemBallBean.getAward_type())) {
                        MyToastUtil.getInstance().showToastOnCenter("空绣球已消失");
                    } else {
                        MyToastUtil.getInstance().showToastOnCenter("领取成功");
                    }

                } else {
                    ballPool.userBalls.remove(currentBall);
                    MyToastUtil.getInstance().showToastOnCenter("已喜欢");
                    openChat(currentUserBean);
                }
                baiduMap.clear();
                onEventMainThread(myBall);
                refreshBallMarkers(ballPool);
                isGetBall = false;
                break;

            // Codes 101 to 111 each show a dialog. 103 and 104 also drop currentBall from its list
            // and reset isGetBall. 107 and 108 offer a VIP purchase using the privilege text in
            // data1. The one-button dialogs return to preview when closed.
            case 101:
                showOneButtonDialog(getString(R.string.visite_impossible), getString(R.string.confirm));
                break;
            case 102:
                String price = (String) event.getData2();
                showOneButtonDialog(String.format(getString(R.string.visite_dialog_like), price), getString(R.string.visite_dialog_visite));
                break;
            case 103:
                if (isGetBall) {
                    ballPool.systemBalls.remove(currentBall);
                } else {
                    ballPool.userBalls.remove(currentBall);
                }
                isGetBall = false;
                showOneButtonDialog(getString(R.string.visite_already_me), getString(R.string.confirm));
                break;
            case 104:
                if (isGetBall) {
                    ballPool.systemBalls.remove(currentBall);
                } else {
                    ballPool.userBalls.remove(currentBall);
                }
                isGetBall = false;
                showOneButtonDialog(getString(R.string.visite_dialog_visite_over), getString(R.string.look_else));
                break;
            case 105:
                showOneButtonDialog(getString(R.string.visite_dialog_success), getString(R.string.visited));
                break;
            case 106:
                showBagFullDialog();
                break;
            case 107:
                showVip2Dialog((String) event.getData1());
                break;
            case 108:
                showVip3Dialog((String) event.getData1());
                break;
            case 109:
                showOneButtonDialog(getString(2131624541), getString(R.string.confirm));
                break;
            case 110:
                showOneButtonDialog(getString(2131624542), getString(R.string.confirm));
                break;
            case 111:
                showOneButtonDialog(getString(2131624543), getString(R.string.confirm));
                break;
            default:
                showOneButtonDialog(getString(2131624541), getString(R.string.confirm));
                break;
        }
    }

    /**
     * Handles the reply to a throw-away request. On code 0 the kicked ball is moved to its new
     * spot and put back into userBalls.
     */
    @Override
    public void handleThrowAwayBall(ALXmppEvent event) {
        super.handleThrowAwayBall(event);

        dismissLoadingProgress();

        int code = event.getResponseCode();

        switch (code) {
            case 0:
                // This locks the same monitor as the marker pass in refreshBallMarkers, which
                // iterates userBalls.
                synchronized (this) {
                    // The old coordinates are read before currentBall is moved, because they are
                    // where the animation's togger call centres the map. The new position comes
                    // from GetThrowBallActivity2.kickX and kickY, and the address from
                    // targetAddress, which the kick geocode set.
                    final String oTargetLat = currentBall.getLat();
                    final String oTargetLon = currentBall.getLng();
                    targetLat = GetThrowBallActivity2.kickX;
                    targetLng = GetThrowBallActivity2.kickY;

                    currentBall.setLat(targetLat + "");
                    currentBall.setLng(targetLng + "");
                    currentBall.setBall_addr(targetAddress);
                    ballPool.userBalls.add(currentBall);

                    // 跳到对应坐标
                    LatLng desCenter = new LatLng(targetLat, targetLng);
                    // startBallAnimation ends in togger mode 1, the throw view, centred on the
                    // ball's old position.
                    startBallAnimation(desCenter, Double.parseDouble(oTargetLat), Double.parseDouble(oTargetLon), 1);

                    MyToastUtil.getInstance().showToastOnCenter("踢走成功");
                }

                break;

            case 101:
                showOneButtonDialog(getString(R.string.visite_impossible), getString(R.string.confirm));
                break;
            case 102:
                String price = (String) event.getData2();
                showOneButtonDialog(String.format(getString(R.string.visite_dialog_like), price), getString(R.string.visite_dialog_visite));
                break;
            case 103:
                if (isGetBall) {
                    ballPool.systemBalls.remove(currentBall);
                } else {
                    ballPool.userBalls.remove(currentBall);
                }
                isGetBall = false;
                showOneButtonDialog(getString(R.string.visite_already_me), getString(R.string.confirm));
                break;
            case 104:
                if (isGetBall) {
                    ballPool.systemBalls.remove(currentBall);
                } else {
                    ballPool.userBalls.remove(currentBall);
                }
                isGetBall = false;
                showOneButtonDialog(getString(R.string.visite_dialog_visite_over), getString(R.string.look_else));
                break;
            case 106:
                showBagFullDialog();
                break;

            default:
                showOneButtonDialog("踢走失败", getString(R.string.confirm));
                break;
        }
    }

    /**
     * Turns a fling on the gesture layer into a landing point and throws there. It throws directly
     * while free throws remain, and otherwise goes through the repurchase dialog.
     */
    public void onEventMainThread(FlingEvent flingEvent) {
        offSetX = flingEvent.offSetX;
        offSetY = flingEvent.offSetY;

        Point flingPoint = new Point();
        flingPoint.x = (int) flingEvent.jX;
        flingPoint.y = (int) flingEvent.jY;
        // flingLatLng, the start of the throw animation, is the map point under jX and jY.
        flingLatLng = baiduMap.getProjection().fromScreenLocation(flingPoint);

        Point desPoint = new Point();
        desPoint.x = flingEvent.finaX;
        desPoint.y = flingEvent.finaY;

        Point zeroPoint = new Point();
        zeroPoint.x = App.screen_width / 2;
        zeroPoint.y = App.screen_height / 2;

        // d1 is the map point at the screen centre and d2 the one at the top-right corner. baseDis
        // is therefore half the screen diagonal, and resDis / baseDis × 100000 scales the landing
        // point's distance from the centre into offset units.
        LatLng d1 = baiduMap.getProjection().fromScreenLocation(zeroPoint);
        Point p2 = new Point();
        p2.x = App.screen_width;
        p2.y = 0;
        LatLng d2 = baiduMap.getProjection().fromScreenLocation(p2);

        throwLatLng = baiduMap.getProjection().fromScreenLocation(desPoint);
        double baseDis = DistanceUtil.getDistance(d1, d2);
        double resDis = DistanceUtil.getDistance(d1, throwLatLng);
        double disticeToMOffset = resDis / baseDis * 100000;
        // These use integer division: the larger coordinate divided by the smaller gives 1 or
        // more, and the other gives 0. For example, (300, 600) gives xPrec 0 and yPrec 2, so the
        // push is along latitude only. Neither coordinate may be zero. A point below the screen
        // centre lowers the latitude by offsetY × 0.000007, and a point above raises it. A point
        // at or left of centre lowers the longitude by offsetX × 0.000007, and a point to the
        // right raises it.
        int xPrec = Math.abs(desPoint.x / desPoint.y);
        int yPrec = Math.abs(desPoint.y / desPoint.x);

        double offsetX = xPrec * disticeToMOffset;
        double offsetY = yPrec * disticeToMOffset;
        double desX = throwLatLng.latitude + ((desPoint.y - zeroPoint.y) > 0 ? offsetY * -0.000007 : offsetY * 0.000007);
        double desY = throwLatLng.longitude + ((desPoint.x - zeroPoint.x) <= 0 ? -(offsetX * 0.000007) : offsetX * 0.000007);
        throwLatLng = new LatLng(desX, desY);
        // Here newBall only records the landing coordinates; a successful reply replaces it with
        // the server's ball.
        newBall = new Ball();
        newBall.lat = throwLatLng.latitude + "";
        newBall.lng = throwLatLng.longitude + "";

        // The fling layer is disabled while the throw is pending. onEventMainThread(ThrowBean)
        // turns it back on for codes 101 to 103.
        if (!TextUtils.isEmpty(ballPool.freeBallNum) && !ballPool.freeBallNum.equals("0")) {
            gestureLayout.setDisable(true);
            throwBallWithGeo();
        } else {
            showRepurchaseDialog(ballPool.freeBallTotalNum, ballPool.moneyType, ballPool.price);
        }


    }

    /**
     * Cleared after the first marker pass, so the camera fits the balls only once per instance.
     */
    boolean firstBounds = true;

    /**
     * Ball image descriptors, keyed by fileid and filled by both marker paths. drawBallMarker
     * draws on a copy of the cached bitmap, so each entry keeps the plain image.
     */
    Map<String, BitmapDescriptor> iconCache = new HashMap<String, BitmapDescriptor>();

    /**
     * Adds a marker for each system ball straight away, and for each user ball once the map has
     * loaded. It only adds overlays, so callers that need old markers gone clear the map first.
     * Returns early if the pool or either of its lists is null.
     */
    private void refreshBallMarkers(final HydrangeaPool hydrangeaPool) {
        if (hydrangeaPool == null || hydrangeaPool.systemBalls == null || hydrangeaPool.userBalls == null) {
            return;
        }

        // System balls don't wait for the semaphore, so these markers can be added before the map
        // has finished loading.
        for (Ball ball : hydrangeaPool.systemBalls) {
            addBallMarker(ball);
        }
        // The wait runs on a new thread so that the UI thread never blocks on the semaphore.
        Thread dt = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    mapReadySemaphore.acquire();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // The markers are placed on the UI thread, where userBalls, iconCache and the map
                // are changed; the permit goes back once they are.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LatLng latLng = new LatLng(baiduMap.getLocationData().latitude, baiduMap.getLocationData().longitude);
                        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
                        boundsBuilder.include(latLng);
                        synchronized (ThrowBallMapActivity.this) {
                            int count = 1;
                            for (final Ball ball : hydrangeaPool.userBalls) {

                                // count starts at 1 and rises with each ball, so only balls 1 to 5
                                // widen the bounds, which always include the user's position. With
                                // eight balls, the last three get markers but don't affect the
                                // camera.
                                if (count <= 5) {
                                    boundsBuilder = boundsBuilder.include(new LatLng(Double.parseDouble(ball.lat), Double.parseDouble(ball.lng)));
                                }
                                addBallMarker(ball);
                                count++;
                            }

                        }

                        // Only the first pass moves the camera, fitting it to those bounds within
                        // the map view's size.
                        if (firstBounds) {
                            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngBounds(boundsBuilder.build(), mapView.getWidth(), mapView.getHeight());
                            baiduMap.animateMapStatus(mapStatusUpdate);
                        }
                        mapReadySemaphore.release();
                        firstBounds = false;
                    }
                });

            }
        });
        dt.start();
    }

    /**
     * Adds a pool-ball marker without the ISMYBALL flag, so tapping it opens
     * GetThrowBallActivity2. A cached icon gives a marker straight away. Otherwise the image is
     * downloaded into the ball folder under its fileid and the marker is added in the callback; a
     * failed download draws nothing.
     */
    void addBallMarker(final Ball ball) {
        if (iconCache.containsKey(ball.fileid)) {
            BitmapDescriptor descriptor = iconCache.get(ball.fileid);
            MarkerOptions option = new MarkerOptions()
                    .position(new LatLng(Double.parseDouble(ball.lat), Double.parseDouble(ball.lng)))
                    .icon(descriptor).anchor(0.5f, 0.5f)
                    .perspective(false);
            Bundle bundle = new Bundle();
            bundle.putSerializable("ball", ball);
            option.extraInfo(bundle);
            Marker sysMarker = (Marker) baiduMap.addOverlay(option);
            sysMarker.setPerspective(false);

            return;
        }

        TalreraHttp
                .createHttp()
                .download(App.getNetImgPath(ball.fileid),
                        Environment.getExternalStorageDirectory().getAbsolutePath() + "/ball",
                        ball.fileid, true, false, new CommonDownloadListener() {
                            @Override
                            public void onFinish(String result) {
                                // A download that finishes while a close view is open adds nothing
                                // and is not cached, so the cleared map stays clear.
                                if (isInThrowMode()) return;
                                try {
                                    Bitmap bitmap = BitmapFactory.decodeFile(result);
                                    // A file that isn't a picture is not cached: the markers would
                                    // take its null icon from the cache.
                                    if (bitmap != null) {
                                        iconCache.put(ball.fileid, BitmapDescriptorFactory.fromBitmap(bitmap));
                                    }
                                    // Here coordinates that don't parse fall back to 0.0, while
                                    // the cached branch above uses Double.parseDouble.
                                    MarkerOptions option = new MarkerOptions()
                                            .position(new LatLng(NumericUtils.parseDouble(ball.lat, 0.0),
                                                    NumericUtils.parseDouble(ball.lng, 0.0)))
                                            .icon(BitmapDescriptorFactory.fromBitmap(bitmap)).anchor(0.5f, 0.5f)
                                            .perspective(false);

                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("ball", ball);
                                    option.extraInfo(bundle);
                                    Marker sysMarker = (Marker) baiduMap.addOverlay(option);
                                    sysMarker.setPerspective(false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onDownloadError(Exception e) {

                            }
                        });
    }

    /**
     * "gold" gives 金币; any other moneyType gives 银币.
     */
    @NonNull
    private String getMoneyTypeText(HydrangeaPool hydrangeaPool) {
        return hydrangeaPool.moneyType.equals("gold") ? "金币" : "银币";
    }

    /**
     * After layout, slides the history text in from the view's right edge until its end leaves on
     * the left, taking 5 s per record and repeating forever. Three records give one 15 s pass. A
     * null or empty list starts nothing.
     */
    private void showLastBalls(final ArrayList<Ball> lastBalls) {
        ballListText.post(new Runnable() {
            @Override
            public void run() {
                if (lastBalls == null || lastBalls.isEmpty()) {
                    return;
                }
                // 让最近的捡球记录从右往左滚动
                float textWidth = ballListText.getPaint().measureText(ballListText.getText().toString());
                ObjectAnimator animator = ObjectAnimator.ofFloat(ballListText, "translationX", ballListText.getMeasuredWidth(), -textWidth);
                animator.setDuration(5000L * lastBalls.size());
                animator.setRepeatCount(ObjectAnimator.INFINITE);
                animator.setInterpolator(new LinearInterpolator());
                animator.start();
            }
        });
    }

    /**
     * Handles the reply to a throw request.
     */
    public void onEventMainThread(ThrowBean throwBean) {
        // Codes 101 to 103 turn the fling layer back on: 102 with a recharge prompt and 103 with a
        // distance-limit message. Codes 10001 to 10004 show errorDesc, or a fixed text when it is
        // empty, and leave the layer as it is.
        if (throwBean.code.equals("101")) {
            gestureLayout.setDisable(false);
            return;
        }
        if (throwBean.code.equals("102")) {
            gestureLayout.setDisable(false);
            RechargeDialogUtil.showRechargeTipDialog(this, "", "     购买失败，余额不足，请充值    ");
            return;
        }
        if (throwBean.code.equals("103")) {
            gestureLayout.setDisable(false);
            showOneButtonDialog("附近500米内，你已抛出2颗绣球,不能再抛，请走动到其他地方再抛。", "好的");
            return;
        }
        if (throwBean.code.equals("10001")) {
            if (TextUtils.isEmpty(throwBean.errorDesc)) {
                MyToastUtil.getInstance().showToastOnCenter(getResources().getString(R.string.at_most_user_num_1));
            } else {
                MyToastUtil.getInstance().showToastOnCenter(throwBean.errorDesc);
            }
            return;
        }
        if (throwBean.code.equals("10002")) {
            if (TextUtils.isEmpty(throwBean.errorDesc)) {
                MyToastUtil.getInstance().showToastOnCenter(getResources().getString(R.string.illegal_charactor));
            } else {
                MyToastUtil.getInstance().showToastOnCenter(throwBean.errorDesc);
            }
            return;
        }
        if (throwBean.code.equals("10003")) {
            if (TextUtils.isEmpty(throwBean.errorDesc)) {
                MyToastUtil.getInstance().showToastOnCenter(getResources().getString(R.string.illegal_charactor_1));
            } else {
                MyToastUtil.getInstance().showToastOnCenter(throwBean.errorDesc);
            }
            return;
        }
        if (throwBean.code.equals("10004")) {
            if (TextUtils.isEmpty(throwBean.errorDesc)) {
                MyToastUtil.getInstance().showToastOnCenter(getResources().getString(R.string.illegal_back));
            } else {
                MyToastUtil.getInstance().showToastOnCenter(throwBean.errorDesc);
            }
            return;
        }

        // On success, the server's ball joins the user's own balls, the free count is updated and
        // the price labels are rebuilt as in the pool handler. The animation then returns to
        // preview at the user's location.
        newBall = throwBean.ball;
        myBall.balls.add(newBall);
        ballPool.freeBallNum = throwBean.free_num;

        if (ballPool.freeBallNum.equals("0")) {
            priceTextTop.setText(ballPool.price + getMoneyTypeText(ballPool) + "／次");
            priceTextBottom.setText(ballPool.price + getMoneyTypeText(ballPool) + "／次");
        } else {
            priceTextTop.setText("免费／" + ballPool.freeBallNum + "次");
            priceTextBottom.setText("免费／" + ballPool.freeBallNum + "次");
        }

        startBallAnimation(flingLatLng, baiduMap.getLocationData().latitude, baiduMap.getLocationData().longitude, 0);
    }

    /**
     * Draws one of the user's own balls: the ball image with the avatar drawn on it. With
     * needHideInfoWindow set, the ball's info window is shown for 3 s. A cached image is used at
     * once; otherwise the image is downloaded, cached and drawn in the callback, and a failed
     * download falls back to placeholderIcon.
     */
    @NonNull
    void drawBallMarker(final Bitmap headMap, final Ball ball, final boolean needHideInfoWindow) {


        if (iconCache.containsKey(ball.fileid)) {
            // The cached bitmap is copied as mutable because createBallMarker draws into it with a
            // Canvas.
            Bitmap mPlaceholderIcon = iconCache.get(ball.fileid).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
            if (mPlaceholderIcon != null) {
                if (headMap != null && ball != null) {
                    Marker marker = createBallMarker(mPlaceholderIcon, headMap, ball);
                    if (needHideInfoWindow) {
                        // removeCallbacksAndMessages(null) removes every pending message and
                        // runnable on handler, an earlier 3 s hide included, so only the newest
                        // window's timer runs.
                        handler.removeCallbacksAndMessages(null);
                        showBallInfoWindow(marker, ball);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                baiduMap.hideInfoWindow();
                            }
                        }, 3000);
                    }
                }
            }
            return;
        }

        TalreraHttp
                .createHttp()
                .download(App.getNetImgPath(ball.fileid),
                        Environment.getExternalStorageDirectory().getAbsolutePath() + "/ball",
                        ball.fileid, true, false, new CommonDownloadListener() {
                            @Override
                            public void onFinish(String result) {
                                // The file is decoded twice: once as a mutable copy to draw the
                                // avatar on, and once as a plain bitmap for the cache, which stays
                                // free of the avatar.
                                Bitmap mPlaceholderIcon = BitmapFactory.decodeFile(result).copy(Bitmap.Config.ARGB_8888, true);
                                iconCache.put(ball.fileid, BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeFile(result)));
                                if (mPlaceholderIcon != null) {
                                    if (headMap != null && ball != null) {
                                        Marker marker = createBallMarker(mPlaceholderIcon, headMap, ball);
                                        if (needHideInfoWindow) {
                                            handler.removeCallbacksAndMessages(null);
                                            showBallInfoWindow(marker, ball);
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    baiduMap.hideInfoWindow();
                                                }
                                            }, 3000);
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onDownloadError(Exception e) {
                                if (placeholderIcon.getBitmap() != null) {
                                    if (headMap != null && ball != null) {
                                        createBallMarker(placeholderIcon.getBitmap(), headMap, ball);
                                    }
                                }
                            }
                        });


    }

    /**
     * Draws the avatar, rounded with radius 180 and scaled to a square a quarter of the ball
     * image's width, onto the ball image. It is centred across and its top sits a quarter of the
     * way down. A 120×160 image gets a 30×30 avatar at (45, 40). The marker is anchored at its
     * centre and flagged ISMYBALL.
     */
    private Marker createBallMarker(Bitmap mPlaceholderIcon, Bitmap headMap,
                                    Ball ball) {
        Canvas canvas = new Canvas(mPlaceholderIcon);
        RoundedBitmapDisplayer.RoundedDrawable drawable = new RoundedBitmapDisplayer.RoundedDrawable(headMap, 180, 0);
        Bitmap bitmap = RoundedDrawable.drawableToBitmap(drawable,
                mPlaceholderIcon.getWidth() / 4,
                mPlaceholderIcon.getWidth() / 4);
        int offsetWidth = (mPlaceholderIcon.getWidth() - bitmap.getWidth()) / 2;
        int offsetHeight = (mPlaceholderIcon.getHeight()) / 4;
        canvas.drawBitmap(bitmap, offsetWidth, offsetHeight, new Paint());
        MarkerOptions options = new MarkerOptions()
                .position(
                        new LatLng(Double.parseDouble(ball.lat), Double
                                .parseDouble(ball.lng)))
                .icon(BitmapDescriptorFactory.fromBitmap(mPlaceholderIcon))
                .zIndex(0).anchor(0.5f, 0.5f).perspective(false);

        Bundle bundle = new Bundle();
        bundle.putSerializable("ball", ball);
        bundle.putBoolean(ISMYBALL, true);
        options.extraInfo(bundle);
        Marker marker = (Marker) baiduMap.addOverlay(options);
        marker.setPerspective(false);
        return marker;
    }

    /**
     * Shows the ball image for 1000 ms. It then clears the image and calls togger with mode i at
     * the given coordinates; isAnim pauses compass rotation until then.
     */
    private void startBallAnimation(final LatLng desCenter, final double desLatitude, final double desLongitude, final int i) {
        isAnim = true;
        animImage.setImageResource(2131233120);
        animImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                animImage.setImageDrawable(null);
                togger(i, desLatitude, desLongitude);
                isAnim = false;
            }
        }, 1000);
    }

    /**
     * Builds a two-line window: the first line has the receive_num count in red, the second has
     * ball_addr in blue. The window is raised by half the marker icon's height, which puts it at
     * the icon's top edge given the centre anchor. Tapping it opens BallRecordActivity for this
     * ball.
     */
    private void showBallInfoWindow(final Marker marker, final Ball ball) {
        baiduMap.hideInfoWindow();
        View infoView = View.inflate(this, R.layout.ball_info_layout, null);
        BabushkaText babushkaText1 = (BabushkaText) infoView
                .findViewById(R.id.id_like_text_tip);
        babushkaText1.reset();
        babushkaText1.addPiece(new BabushkaText.Piece.Builder("附近超过")
                .textColor(Color.parseColor("#303030")).build());
        babushkaText1.addPiece(new BabushkaText.Piece.Builder(ball.receive_num)
                .textColor(Color.parseColor("#ff0000")).build());
        babushkaText1.addPiece(new BabushkaText.Piece.Builder("人能捡到")
                .textColor(Color.parseColor("#303030")).build());
        babushkaText1.display();

        BabushkaText babushkaText2 = (BabushkaText) infoView
                .findViewById(R.id.tv_ticket);
        babushkaText2.reset();
        babushkaText2.addPiece(new BabushkaText.Piece.Builder("我在")
                .textColor(Color.parseColor("#303030")).build());
        babushkaText2.addPiece(new BabushkaText.Piece.Builder(ball.ball_addr)
                .textColor(Color.parseColor("#0025FF")).build());
        babushkaText2.display();

        InfoWindow infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(infoView),
                marker.getPosition(), -marker.getIcon().getBitmap().getHeight() / 2, new InfoWindow.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick() {
                Intent intent = new Intent(ThrowBallMapActivity.this, BallRecordActivity.class);
                intent.putExtra("ball", ball);
                startMyActivity(intent);
            }
        });
        baiduMap.showInfoWindow(infoWindow);
    }

    /**
     * The message and the pay button show the daily free count, the price and the currency: "gold"
     * gives 金币, any other type 银币. Paying calls throwBallWithGeo, which sends the throw.
     */
    private void showRepurchaseDialog(String freeCount, String type, String price) {
        final AlertDialogUtil dialog = new AlertDialogUtil(this, false, false, "提示", "每天只能免费抛" + freeCount + "次绣球，再抛需要\n支付" + price + (type.equals("gold") ? "金币" : "银币"));
        dialog.setLeftButtonName("取消");
        dialog.setLeftKeyListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissDialog();
            }
        });
        dialog.setRightButtonName("支付" + price + (type.equals("gold") ? "金币" : "银币"));
        dialog.setRightKeyListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                throwBallWithGeo();
                dialog.dismissDialog();
            }
        });
        dialog.showDialog();
    }

    /**
     * Buys a prop through App.buyPrivilege. A result code of 200 posts BUYVIP_SUCCESS with
     * propType, any other code posts BUYVIP_FAIL, and an error posts nothing. Posting through
     * handler puts the toast and dialogs on the UI thread.
     */
    private void buyPrivilegeProp(final String productId, final String propType) {
        App.buyPrivilege(productId, "props", "",
                new HttpDataAsynHelper.Callback() {
                    @Override
                    public void onSuccess(Bundle data) {
                    }

                    @Override
                    public void onSuccess(HttpResultWrap result) {
                        BuyPrivilegeResult r = (BuyPrivilegeResult) result;
                        if (result.getResultCode() == 200) {
                            Message message = handler.obtainMessage();
                            message.obj = propType;
                            message.what = BUYVIP_SUCCESS;
                            handler.sendMessage(message);
                        } else {
                            handler.sendEmptyMessage(BUYVIP_FAIL);
                        }
                    }

                    @Override
                    public void onError(Exception error) {
                    }
                });
    }

    /**
     * privilegeDes is formatted into the message. The left button buys the VIP2 package, and on
     * success the handler applies the VIP_VIP2 prop.
     */
    private void showVip2Dialog(String privilegeDes) {
        String detail = String.format(getString(R.string.visite_fail_VIP2), privilegeDes);
        final AlertDialogUtil dialog = new AlertDialogUtil(this, false, false, "", detail);
        dialog.setLeftButtonName("购买VIP2");
        dialog.setLeftKeyListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissDialog();
                buyPrivilegeProp("com.elvavan.cnmeachhd.vip2.pkg1", "VIP_VIP2");
            }
        });
        dialog.setRightButtonName("取消");
        dialog.setRightKeyListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissDialog();
            }
        });
        dialog.showDialog();
    }

    /**
     * Same as showVip2Dialog, but with the VIP3 package and the VIP_VIP3 prop.
     */
    private void showVip3Dialog(String privilegeDes) {
        String detail = String.format(getString(R.string.visite_fail_VIP3), privilegeDes);
        final AlertDialogUtil dialog = new AlertDialogUtil(this, false, false, "", detail);
        dialog.setLeftButtonName("购买VIP3");
        dialog.setLeftKeyListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissDialog();
                buyPrivilegeProp("com.elvavan.cnmeachhd.vip3.pkg1", "VIP_VIP3");
            }
        });
        dialog.setRightButtonName("取消");
        dialog.setRightKeyListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissDialog();
            }
        });
        dialog.showDialog();
    }

    /**
     * Filled by throwBallWithGeo's two geocodes: startAddress holds the landing point's address
     * and endAddress the user's.
     */
    String startAddress = "", endAddress = "";

    /**
     * Closing the dialog also returns to preview at the current location, whatever mode was open.
     */
    private void showOneButtonDialog(String tip, String btnTxt) {
        final AlertDialogCreator dialog = AlertDialogCreator.createOneButtonNormalForBallDialog(this, false);
        dialog.setMessage(tip);
        dialog.setCentralButtonName(btnTxt);
        dialog.setCenterKeyListener(new AlOnClickListener() {
            @Override
            public void onClick() {
                dialog.dismissDialog();
                backToNormalMode();
            }
        });
        dialog.showDialog();
    }

    /**
     * Address of the last good fix. getShareUrl URL-encodes it into the area parameter.
     */
    String locationAddress = "";

    /**
     * The base address depends on the debug flag. The query adds a fixed id of 1, the user id, the
     * last location and the encoded address. If building the query throws, for example because
     * locationAddress is null, the bare base address is returned.
     */
    @NonNull
    private String getShareUrl() {
        String url;
        if (App.mVersionConfig.getDebugVersion()) {
            url = "https://dev.ball.example/client/ball/index?";
        } else {
            url = "https://ball.example/client/ball/index?";
        }
        try {
            url = url + String.format("id=%s&username=%s&lat=%s&lng=%s&area=%s", "1", App.myVcard.getIdFromJid(),
                    Double.valueOf(baiduMap.getLocationData().latitude), Double.valueOf(baiduMap.getLocationData().longitude),
                    URLEncoder.encode(locationAddress, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Joins city, district and street with no separator; a result without address details gives
     * "未知位置". String concatenation writes a null part as the text "null".
     */
    @NonNull
    private String getAddressFromResult(ReverseGeoCodeResult result) {
        ReverseGeoCodeResult.AddressComponent component = result.getAddressDetail();
        if (component == null) return "未知位置";
        String city = component.city;
        String district = component.district;
        String street = component.street;
        return city + district + street;
    }


    /**
     * Builds a new chat record for the user: a random scene from 0 to 3, createType 0, the current
     * time, and vauthed as its number, except that 1 becomes "true".
     */
    private DateRecords buildDateRecord(UserThrowBallBean bean) {
        DateRecords result = new DateRecords();
        result.setScene(new Random().nextInt(4) + "");
        result.setCreateType(0);

        result.setJid(bean.getUsername());
        result.setNick(bean.getNick());
        result.setImageFileId(bean.getAvatar());

        result.setSex(bean.getSex());

        result.setViplevel(bean.getViplevel() + "");

        result.setVauthed(bean.getVauthed() + "");
        if (bean.getVauthed() == 1) {
            result.setVauthed("true");
        }

        result.setDateTime(System.currentTimeMillis());

        return result;
    }

    /**
     * 打开和某人的聊天页面
     */
    private void openChat(UserThrowBallBean user) {
        // A null user does nothing. An existing record for the username is reused; otherwise a new
        // one is built and saved to chat history first. FLAG_ACTIVITY_CLEAR_TOP closes any
        // activities above an existing ChatMain in the task instead of stacking a second one.
        if (user == null) {
            return;
        }
        DateRecords dateRecord = App.getDatingRecordFromTaskList(user.getUsername());
        if (dateRecord == null) {
            dateRecord = buildDateRecord(user);
            ChatHistoryManager.getChatHistoryManager().insertNewChatHistory(dateRecord);
        }

        if (dateRecord == null) {
            return;
        }
        Intent i = new Intent(this, ChatMain.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("info", dateRecord);
        startMyActivity(i);
    }
}
