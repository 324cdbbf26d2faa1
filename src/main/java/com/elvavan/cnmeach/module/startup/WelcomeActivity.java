/*
 * Runs the app's launch screen: once the agreement and permission dialogs are answered, it puts a
 * device identifier into MyConstants.IMEI, asks for storage permission, then plays a 1500 ms
 * progress bar whose end picks the next screen. Every consent path, granted or refused, ends by
 * sending message 333 to imeiHandler, which starts that progress bar; refusing the agreement
 * instead closes all activities. Above API P the identifier comes from an advertising-ID check and
 * the MiitHelper callbacks, guarded by a 4000 ms fallback timer, and on older systems from the
 * phone-state permission. Alongside this, a SplashVersionEvent or a server reply can choose a
 * splash ad; showing it clears queued route messages and sets adCoverStarted. navHandler turns a
 * route code into an activity launch followed by finish.
 */
package com.elvavan.cnmeach.module.startup;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.base.EventType;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.ACache;
import com.elvavan.cnmeach.common.util.ALSplashManager;
import com.elvavan.cnmeach.common.util.AlertDialogUtil;
import com.elvavan.cnmeach.common.util.AppExecutors;
import com.elvavan.cnmeach.common.util.AppUtils;
import com.elvavan.cnmeach.common.util.DateUtils;
import com.elvavan.cnmeach.common.util.LayoutCache;
import com.elvavan.cnmeach.common.util.MiitHelper;
import com.elvavan.cnmeach.common.util.MyConstants;
import com.elvavan.cnmeach.common.util.RomUtil;
import com.elvavan.cnmeach.common.util.android.WifiUtils;
import com.elvavan.cnmeach.module.account.CaptchaActivity;
import com.elvavan.cnmeach.module.account.GetAccountActivity;
import com.elvavan.cnmeach.module.browser.WebViewActivity;
import com.elvavan.cnmeach.module.home.MainActivity;
import com.bun.miitmdid.R;
import com.huawei.hms.ads.identifier.AdvertisingIdClient;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.orhanobut.logger.Logger;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.dalrira.Account;
import net.dalrira.SplashAdBean;
import net.dalrira.WebPageConfig;
import net.dalrira.event.SplashVersionEvent;
import net.calnovan.HttpDataAsynHelper;
import net.calnovan.HttpJsonDataHelper;
import net.calnovan.TalreraService;

public class WelcomeActivity extends BaseActivity implements HttpJsonDataHelper.ParseJsonCallBack {
    /**
     * Key under which onCreate registers this activity with App.registerActivity.
     */
    private final String tag = "WelcomeActivity";

    /**
     * Shown or hidden by splashViewInit according to App.shoufaRequest.
     */
    private View splashView;
    /**
     * Looked up only when message 333 arrives, just before startProgressAnimation reads its
     * ClipDrawable background.
     */
    private ImageView progressImage;
    /**
     * One-shot guard so only the first SplashVersionEvent is acted on; the worker thread that
     * handles the event clears it.
     */
    private boolean splashPending = true;

    /**
     * Last ad list given to parseSuccess, which also caches it in ACache.
     */
    private JSONArray splashAdData;
    /**
     * Scratch value overwritten by each count lookup in selectAndShowSplashAd, so it ends up
     * holding the count of the last ad read.
     */
    private int adShowCount;
    /**
     * Checked by requestAdvertisementCover; the request is sent only while this is false.
     */
    private boolean adCoverRequested;
    /**
     * Written from a worker or image-loader thread when the ad screen launches and read on the
     * main thread by onAnimationEnd, hence volatile.
     */
    private volatile boolean adCoverStarted;
    /**
     * Registered in splashViewInit and unregistered in finish and onDestroy.
     */
    private BroadcastReceiver gotoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Whichever of the three registered broadcasts arrives, the effect is the same: a
            // pending message 1 is dropped from navHandler.
            navHandler.removeMessages(1);
        }
    };

    /**
     * Launches the welcome flow from any context; onCreate copies the live argument into
     * App.liveIq.
     */
    public static void start(Context ctx, String live) {
        Intent intent = new Intent(ctx, WelcomeActivity.class);
        intent.putExtra("live", live);
        // NEW_TASK is needed when ctx is not an Activity, for example an application or service
        // context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    @Override
    public void finish() {
        // Unregistering before the activity goes away stops the receiver from firing during the
        // exit; the catch absorbs the exception raised when it is no longer registered, because
        // onDestroy tries again.
        try {
            if (gotoReceiver != null) {
                unregisterReceiver(gotoReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.finish();
    }

    /**
     * Created on the main thread, so its messages run on the main looper; code 100 is the
     * device-ID timeout armed by fetchDeviceIds, and 333 starts the progress bar.
     */
    private Handler imeiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    Logger.d("移动开发者联盟返回的设备id失败了，走了延迟handler");
                    // Keeps an identifier that was already obtained; only an empty value falls
                    // back to AppUtils.getIMEI.
                    if (TextUtils.isEmpty(MyConstants.IMEI)) {
                        MyConstants.IMEI = AppUtils.getIMEI();
                    }
                    requestStoragePermission();
                    break;
                case 333:
                    // startProgressAnimation depends on this assignment, which is why it is
                    // reached only through this message.
                    progressImage = (ImageView) findViewById(R.id.info);
                    startProgressAnimation();
                    break;
            }
        }
    };

    /**
     * Both outcomes take the same next steps, so the launch always advances. A denial also stores
     * SAVE_IS_SHOW_imei_t as false, which makes requestPhoneState skip identifier collection on
     * later launches.
     */
    private void requestStoragePermission() {
        AndPermission.with(WelcomeActivity.this)
                .runtime()
                .permission(Permission.Group.STORAGE)
                .onGranted(new Action<List<String>>() {
                    @Override
                    @SuppressLint("MissingPermission")
                    public void onAction(List<String> permissions) {
                        Logger.d("用户同意了存储权限 ");
                        startServiceIfNeeded();
                        // Posted once identifier handling is over, whatever its result, for other
                        // EventBus subscribers.
                        EventBus.getDefault().post(new EventType.ImeiEvent());
                        imeiHandler.sendEmptyMessage(333);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        App.settings.edit().putBoolean(MyConstants.SAVE_IS_SHOW_imei_t, false).commit();
                        Logger.d("用户拒绝了存储权限 ");
                        startServiceIfNeeded();
                        EventBus.getDefault().post(new EventType.ImeiEvent());
                        imeiHandler.sendEmptyMessage(333);
                    }
                }).start();
    }

    private void init() {
        splashViewInit();
    }

    /**
     * Chooses the splash background and registers gotoReceiver. When App.shoufaRequest is set,
     * requestAdvertisementCover sends no ad request.
     */
    private void splashViewInit() {
        splashView = findViewById(R.id.splash_view);
        if (App.shoufaRequest) {
            showView(splashView);
            // Only two exact download-source values get their own background; any other value
            // keeps the layout's default.
            if (TextUtils.equals("huaweidevice.com", App.downLoadUrl)) {
                splashView.setBackgroundResource(R.drawable.splash_bg_hua);
            } else if (TextUtils.equals("apk.360.cn", App.downLoadUrl)) {
                splashView.setBackgroundResource(R.drawable.splash_bg_360);
            }
        } else {
            goneView(splashView);
        }
        // Registered with no scheduler handler, so broadcasts are delivered on the main thread.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Events.NOTIFY_UI_GOTO_SELECT_SEX_PAGE);
        filter.addAction(Events.NOTIFY_UI_GOTO_HOME_PAGE);
        filter.addAction(Events.NOTIFY_UI_GOTO_INPUT_NICKNAME_PAGE);
        registerReceiver(gotoReceiver, filter);
    }

    /**
     * Opened only by accepting the agreement dialog; once the agreement flag is stored, later
     * launches skip both dialogs.
     */
    private void showPermissionDialog() {
        final AlertDialogUtil dialog = new AlertDialogUtil(this, false, false, "权限申请", "为了完成必要的账号安全检查及存储内容，请授权我们使用存储、电话和设备MAC地址权限");
        dialog.setLeftButtonName("同意");
        dialog.setRightButtonName("拒绝");
        dialog.setRightKeySelector(R.color.color_9e9e9e);
        dialog.setLeftKeyListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissDialog();
                // LayoutCache.start runs before identifier work begins; the refusal path below
                // never calls it.
                LayoutCache.start(WelcomeActivity.this);
                ensureImei();
            }
        });
        dialog.setRightKeyListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissDialog();
                // Refusing skips identifier collection, stores SAVE_IS_SHOW_imei_t as false, then
                // goes to the progress bar the same way requestStoragePermission does.
                startServiceIfNeeded();
                App.settings.edit().putBoolean(MyConstants.SAVE_IS_SHOW_imei_t, false).commit();
                EventBus.getDefault().post(new EventType.ImeiEvent());
                imeiHandler.sendEmptyMessage(333);
            }
        });
        dialog.showDialog();

    }

    /**
     * The flag is read with a default of true, so a fresh install shows the dialog; the accept
     * button stores false.
     */
    private void showAgreementDialog() {
        // 已同意过协议则跳过协议弹窗
        if (!App.settings.getBoolean(MyConstants.SAVE_IS_SHOWYINSI, true)) {
            startServiceIfNeeded();
            LayoutCache.start(this);
            ensureImei();
            return;
        }

        final AlertDialogUtil dialog = new AlertDialogUtil(this, false, false, "用户协议和隐私政策", getString(R.string.layout_check_update));
        dialog.setLeftButtonName("同意");
        dialog.setRightButtonName("拒绝");
        dialog.setRightKeySelector(R.color.color_9e9e9e);
        dialog.setLeftKeyListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissDialog();
                // commit writes the choice synchronously, before the permission dialog opens.
                App.settings.edit().putBoolean(MyConstants.SAVE_IS_SHOWYINSI, false).commit();
                showPermissionDialog();
            }
        });
        dialog.setRightKeyListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissDialog();
                // Refusing ends the app by closing every registered activity; no route message is
                // sent.
                App.killAllActivities();
            }
        });
        dialog.showDialog();
        // The message view is read after showDialog, and its text is replaced with a spanned copy
        // that carries two links.
        TextView tvmsg = dialog.getTvmsg();
        String string = tvmsg.getText().toString();
        SpannableString spanableString = new SpannableString(string);
        ClickableSpan clickSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent intent = new Intent();
                intent.setClass(WelcomeActivity.this, WebViewActivity.class);
                WebPageConfig config = new WebPageConfig();
                config.setTitle(getString(R.string.external_net_jalvovia_server_using_agreement));
                // The agreement URL comes from App.mVersionConfig; the second span does the same
                // for the privacy page.
                config.setUrl(App.mVersionConfig.USING_AGREEMENT);
                intent.putExtra("config", config);
                startMyActivity(intent);
            }


            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Link text is drawn in a fixed orange with no underline.
                ds.setColor(Color.parseColor("#FF5E00"));
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan clickSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent intent = new Intent();
                intent.setClass(WelcomeActivity.this, WebViewActivity.class);
                WebPageConfig config = new WebPageConfig();
                config.setTitle(getString(R.string.external_net_jalvovia_server_using_agreement_yingsi));
                config.setUrl(App.mVersionConfig.USING_AGREEMENT_YINGSI);
                intent.putExtra("config", config);
                startMyActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#FF5E00"));
                ds.setUnderlineText(false);
            }
        };
        // The first span covers the first 《…》 pair, brackets included, and the second span the
        // last pair. With a single pair both land on the same range; with none, indexOf gives -1
        // and setSpan throws.
        spanableString.setSpan(clickSpan, string.indexOf("《"), string.indexOf("》") + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spanableString.setSpan(clickSpan1, string.lastIndexOf("《"), string.lastIndexOf("》") + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tvmsg.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Replaces the scrolling method set just before; LinkMovementMethod extends
        // ScrollingMovementMethod, so long text still scrolls while the spans take clicks.
        tvmsg.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight hides the flash when a link is tapped.
        tvmsg.setHighlightColor(getResources().getColor(android.R.color.transparent));
        tvmsg.setGravity(Gravity.START);
        tvmsg.setText(spanableString);
    }

    private void startTalreraService() {
        Intent pushService = new Intent(this, TalreraService.class);
        // From API 26 a background start must go through startForegroundService, and the service
        // then has to call startForeground within the platform time limit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(pushService);
        } else {
            startService(pushService);
        }
    }

    // 仅在 ELE-AL00 机型且系统版本高于 P 时启动服务
    private void startServiceIfNeeded() {
        // Several paths call this, so it may run more than once per launch; starting an already
        // running service only delivers another onStartCommand.
        if (TextUtils.equals("ELE-AL00", AppUtils.getSystemModel()) && Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            System.out.println("--isSendDataEnable---startService--welcome-");
            startTalreraService();
        }
    }

    /**
     * Maps a route code to the next screen, launches it with startMyActivity, then finishes this
     * activity; codes 0, 3, 4000 and 1000 come from startProgressAnimation.
     */
    private Handler navHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Intent intent = new Intent();
            switch (msg.what) {
                case 0: // 已经登录过的用户进入主页
                    intent.setClass(WelcomeActivity.this, MainActivity.class);
                    intent.putExtra("first", true);
                    break;
                // Codes 1 and 2 open the captcha screen through its own start method.
                case 1:
                case 2:
                    CaptchaActivity.start(WelcomeActivity.this);
                    break;
                case 3:// 未登录过的用户或者账号已经注销的用户进入登录授权页面
                    intent.setClass(WelcomeActivity.this, GetAccountActivity.class);
                    break;
                case 4:// 广告封面页
                    intent.setClass(WelcomeActivity.this, AdvertisementCoverActivity.class);
                    // Code 4 needs msg.obj to be a SplashAdBean; its fields are also copied into
                    // separate extras.
                    SplashAdBean adBean = (SplashAdBean) msg.obj;
                    intent.putExtra("SplashAdBean", adBean);
                    intent.putExtra("left_time", adBean.getLeft_time());
                    intent.putExtra("photos", adBean.getPhotos());
                    intent.putExtra("link", adBean.getLink());
                    break;
                case 4000:// 第一次进入app
                    // On first use the guide appears only when App.isShowGuideActivity is set;
                    // otherwise the route is the same as code 0.
                    if (App.isShowGuideActivity) {
                        intent.setClass(WelcomeActivity.this, GuideActivity.class);
                    } else {
                        intent.setClass(WelcomeActivity.this, MainActivity.class);
                        intent.putExtra("first", true);
                    }
                    break;
                case 5:
                    intent.setClass(WelcomeActivity.this, VideoIntroduceActivity.class);
                    break;
                case 1000:
                    intent.setClass(WelcomeActivity.this, UpgradeDataActivity.class);
                    break;
            }

            startMyActivity(intent);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentRes(R.layout.new_activity_start);
        App.registerActivity(WelcomeActivity.this, tag);
        System.out.println("---00333--------");
        boolean ifRestart = getIntent().getBooleanExtra("restart", false);// 判断是不是重启app

        // Holds the live extra passed by start; it is null when the activity is launched without
        // it.
        App.liveIq = getIntent().getStringExtra("live");

        // Registers the receiver before the dialogs, so navigation broadcasts sent while they are
        // open are caught.
        init();
        // From here on the flow is driven by dialog clicks, permission callbacks and handler
        // messages.
        showAgreementDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Second unregister attempt; it throws if finish already did it, and the catch absorbs
            // that.
            unregisterReceiver(gotoReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (navHandler != null) {
            // Dropping queued messages keeps a late 333 or route message from starting screens
            // after destruction.
            navHandler.removeCallbacksAndMessages(null);
        }
        if (imeiHandler != null) {
            imeiHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * EventBus calls this on the main thread because of its name, but the work moves to a new
     * thread since it reads ACache and may send a request.
     */
    public void onEventMainThread(SplashVersionEvent event) {
        new Thread(() -> {
            // Only the first event is processed; later ones find the guard cleared and do nothing.
            if (splashPending) {
                splashPending = false;
                String newVersion = event.splashVersion;
                String adCoverPhotoId = event.splashUrl;
                String currentUrl = ALSplashManager.getInstance().getSplashUrl();
                String currentVersion = ALSplashManager.getInstance().getSplashVersion();
                // A missing URL or version clears the stored pair, so the next non-empty event
                // goes down the request branch.
                if (TextUtils.isEmpty(adCoverPhotoId) || TextUtils.isEmpty(newVersion)) {
                    clearSplashConfig();
                } else {
                    if (newVersion.equals(currentVersion)) {
                        // Same version: the list cached by parseSuccess is reused instead of
                        // asking the server, and a null list is ignored by selectAndShowSplashAd.
                        selectAndShowSplashAd((JSONArray) ACache.get(WelcomeActivity.this).getAsObject(MyConstants.APP_SPLASH_AD_DATA));
                    } else {
                        // The new pair is stored before the request, so a later event with this
                        // version takes the cached branch.
                        ALSplashManager.getInstance().setSplashUrl(adCoverPhotoId);
                        ALSplashManager.getInstance().setSplashVersion(newVersion);
                        requestAdvertisementCover(adCoverPhotoId);
                    }
                }
            }
        }).start();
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
    public void onBackPressed() {
        // Back sends the user to the home screen instead of finishing, so the launch flow stays
        // where it is.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }

    @Override
    public void parseSuccess(Object result) {
        // Reply to the cover request; it runs on a new thread because it writes ACache and reads
        // preferences.
        new Thread(() -> {
            splashAdData = (JSONArray) result;
            if (splashAdData == null) {
                clearSplashConfig();
                return;
            }
            // Cached under APP_SPLASH_AD_DATA for the same-version branch of onEventMainThread.
            ACache.get(this).put(MyConstants.APP_SPLASH_AD_DATA, splashAdData);
            selectAndShowSplashAd(splashAdData);
        }).start();
    }

    private void activateUser() {
        // Reports the current MyConstants.IMEI together with the Wi-Fi MAC address; ensureImei
        // calls it only when an identifier is already known.
        HttpDataAsynHelper.activateUserRequest(null, MyConstants.IMEI, WifiUtils.getMacAddress(this));
    }

    private void removePendingNavMessages() {
        // Drops every route code startProgressAnimation can queue, so a chosen ad wins over any
        // route not yet handled.
        navHandler.removeMessages(0);
        navHandler.removeMessages(3);
        navHandler.removeMessages(4000);
        navHandler.removeMessages(1000);
        navHandler.removeMessages(5);
    }

    private void clearSplashConfig() {
        // A blank pair sends the next non-empty SplashVersionEvent down the request branch.
        ALSplashManager.getInstance().setSplashUrl("");
        ALSplashManager.getInstance().setSplashVersion("");
    }

    /**
     * Progress bar that gates navigation. ClipDrawable levels run from 0 (hidden) to 10000 (full),
     * animated over 1500 ms. Once the ad screen has started, the end queues no route.
     */
    private void startProgressAnimation() {
        // The image's background has to be a ClipDrawable, or this cast throws ClassCastException.
        final ClipDrawable progressDrawable = (ClipDrawable) progressImage.getBackground();
        ValueAnimator progressAnim = ValueAnimator.ofInt(0, 10000);
        progressAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // Each frame sets the clip level to show more of the image; with the default
                // accelerate-decelerate timing the level is 5000 at 750 ms.
                progressDrawable.setLevel((Integer) animator.getAnimatedValue());
            }
        });

        progressAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator arg0) {

            }

            @Override
            public void onAnimationRepeat(Animator arg0) {

            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                if (adCoverStarted) {
                    return;
                }
                // Route priority: database update (1000) first; then a logged-off user or a
                // missing account or username goes to login authorization (3); then first use
                // (4000); otherwise home (0).
                if (App.isDatabaseUpdate) {
                    // Even with zero delay the message is only posted, so it runs after this
                    // callback returns.
                    navHandler.sendEmptyMessageDelayed(1000, 0);
                } else {
                    if (App.isUserLogoff) {
                        navHandler.sendEmptyMessage(3);
                    } else if (App.myAccount == null || App.myAccount.getUsername() == null) {
                        navHandler.sendEmptyMessage(3);
                    } else if (App.isFirstUse) {
                        navHandler.sendEmptyMessage(4000);
                    } else {
                        navHandler.sendEmptyMessage(0);
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator arg0) {

            }
        });
        progressAnim.setDuration(1500);
        progressAnim.start();
    }

    private void checkAdvertisingId() {
        // On EMUI the advertising-ID lookup blocks, so it runs on the disk I/O executor; its
        // result and any failure go back to the main thread before a dialog or further call.
        if (RomUtil.isEmui()) {
            try {
                AppExecutors.diskIO().execute(new Runnable() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void run() {
                        final AdvertisingIdClient.Info info;
                        try {
                            info = AdvertisingIdClient.getAdvertisingIdInfo(App.ctx);
                        } catch (Exception e) {
                            // Any lookup failure falls back to the MiitHelper path.
                            AppExecutors.mainThread().execute(() -> fetchDeviceIds());
                            return;
                        }
                        AppExecutors.mainThread().execute(new Runnable() {
                            @Override
                            public void run() {
                                if (info != null) {
                                    // When ad tracking is limited, the user sees a notice and the
                                    // flow goes straight to storage permission, skipping
                                    // fetchDeviceIds, so MyConstants.IMEI stays as it was.
                                    if (info.isLimitAdTrackingEnabled()) {
                                        final AlertDialogUtil util = new AlertDialogUtil(WelcomeActivity.this, false, false, "温馨提示", getString(R.string.text_get_imei_failure_tips));
                                        util.setLeftButtonName(getString(R.string.text_i_know));
                                        util.setLeftKeyListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                util.dismissDialog();
                                                requestStoragePermission();
                                            }
                                        });
                                        util.setRightButtonName("");
                                        util.showDialog();
                                    } else {
                                        fetchDeviceIds();
                                    }
                                } else {
                                    fetchDeviceIds();
                                }
                            }
                        });
                    }
                });
            } catch (Exception e) {
                // If submitting the task throws, the same fallback runs.
                fetchDeviceIds();
            }
        } else {
            fetchDeviceIds();
        }
    }

    private void requestPhoneState() {
        // Any earlier refusal stores this flag as false; identifier collection is then skipped and
        // the flow jumps to the progress bar.
        if (!App.settings.getBoolean(MyConstants.SAVE_IS_SHOW_imei_t, true)) {
            startServiceIfNeeded();
            EventBus.getDefault().post(new EventType.ImeiEvent());
            imeiHandler.sendEmptyMessage(333);
        } else {
            Logger.d("SDK_INT " + Build.VERSION.SDK_INT);
            // Above API P, getDeviceId needs privileges a normal app lacks, so a different
            // identifier source is used.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                checkAdvertisingId();
            } else {
                Logger.d("SDK_INT2222 ");
                AndPermission.with(WelcomeActivity.this)
                        .runtime()
                        .permission(Permission.READ_PHONE_STATE)
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                Logger.d("用户同意了获取手机识别码imei ");
                                @SuppressLint("MissingPermission") TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                                if (TelephonyMgr != null) {
                                    // getDeviceId can return null, which leaves MyConstants.IMEI
                                    // null when storage permission is asked.
                                    MyConstants.IMEI = TelephonyMgr.getDeviceId();
                                }
                                requestStoragePermission();
                            }
                        })
                        .onDenied(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                // Storing false here makes later launches skip identifier
                                // collection altogether.
                                App.settings.edit().putBoolean(MyConstants.SAVE_IS_SHOW_imei_t, false).commit();
                                Logger.d("用户拒绝了获取手机识别码imei ");
                                requestStoragePermission();
                            }
                        }).start();
            }
        }
    }

    private void fetchDeviceIds() {
        // Arms a 4000 ms timeout before asking MiitHelper. Whichever callback arrives removes it;
        // if none arrives in time, imeiHandler message 100 continues the flow.
        imeiHandler.sendEmptyMessageDelayed(100, 4000);
        MiitHelper miitHelper = new MiitHelper(new MiitHelper.AppIdsUpdater() {
            @Override
            public void OnIdsValid(@NonNull final String oaid) {
                Logger.d("移动开发者联盟获取到的设备id--> " + oaid);
                imeiHandler.removeMessages(100);
                // An empty ID still arrives through the valid callback, so AppUtils.getIMEI fills
                // in.
                if (!TextUtils.isEmpty(oaid)) {
                    MyConstants.IMEI = oaid;
                } else {
                    MyConstants.IMEI = AppUtils.getIMEI();
                }
                requestStoragePermission();
            }

            @Override
            public void OnIdsInValid() {
                Logger.d("移动开发者联盟获取设备id失败");
                imeiHandler.removeMessages(100);
                String imei = AppUtils.getIMEI();
                // An empty fallback keeps whatever identifier is already set.
                if (!TextUtils.isEmpty(imei)) {
                    MyConstants.IMEI = imei;
                }
                requestStoragePermission();
            }
        });
        miitHelper.getDeviceIds(WelcomeActivity.this);
    }

    private void recordAdShown(String photoId) {
        // Example: for photoId 7 the key is welcome_ad_shows_, then DateUtils.getFormatTime of
        // now, then _7, and a stored 2 becomes 3. The count starts over whenever that formatted
        // time changes.
        String key = "welcome_ad_shows_" + DateUtils.getFormatTime(System.currentTimeMillis()) + "_" + photoId;
        int count = App.settings.getInt(key, 0);
        App.settings.edit().putInt(key, ++count).commit();
    }

    private void requestAdvertisementCover(String adCoverPhotoId) {
        // Ads are requested only when App.shoufaRequest is false, the same case in which
        // splashViewInit hides the splash view.
        if (!App.shoufaRequest) {
            if (!adCoverRequested) {
                // This activity is passed in and implements ParseJsonCallBack; its parseSuccess
                // receives the list.
                HttpDataAsynHelper.requestAdvertisementCover(this, adCoverPhotoId);
            }
        }
    }

    private void selectAndShowSplashAd(JSONArray res) {
        // Both callers run this on a worker thread; an empty or null list leaves routing to the
        // progress bar.
        if (res == null || res.size() <= 0) {
            return;
        }

        List<SplashAdBean> pickList = new ArrayList<>();
        for (int i = 0; i < res.size(); i++) {
            // Each element is serialized and parsed again to turn a generic JSON value into a
            // SplashAdBean.
            SplashAdBean adBean = JSON.parseObject(JSON.toJSONString(res.get(i)), SplashAdBean.class);
            String photoId = adBean.getId();
            // shows caps the count stored under the current key, and 0 means no cap; a non-numeric
            // value throws NumberFormatException.
            int totalTimes = Integer.parseInt(adBean.getShows());
            adShowCount = App.settings.getInt("welcome_ad_shows_" + DateUtils.getFormatTime(System.currentTimeMillis()) + "_" + photoId, 0);
            // Example: shows 3 with a stored count of 2 passes, while a count of 3 fails; start
            // and end times must also be present.
            if ((adShowCount < totalTimes || totalTimes == 0) && !TextUtils.isEmpty(adBean.getStart_time()) && !TextUtils.isEmpty(adBean.getEnd_time())) {
                // Times are compared in epoch seconds, and both bounds are inclusive.
                long currentMs = System.currentTimeMillis() / 1000;
                if (Long.parseLong(adBean.getStart_time()) <= currentMs && Long.parseLong(adBean.getEnd_time()) >= currentMs) {
                    pickList.add(adBean);
                    continue;
                }
            }
        }

        // 没有可展示的广告
        if (pickList.size() == 0) {
            return;
        }

        int[] imageShowCounts = new int[pickList.size()];
        // Second pass reads each eligible ad's count again for the choice below.
        for (int j = 0; j < pickList.size(); j++) {
            String photoId = pickList.get(j).getId();
            imageShowCounts[j] = adShowCount = App.settings.getInt("welcome_ad_shows_" + DateUtils.getFormatTime(System.currentTimeMillis()) + "_" + photoId, 0);
        }

        // 选第一个展示次数少于首个广告的广告，否则选首个
        int minCount = imageShowCounts[0];
        int selected = 0;
        // Example: counts [2, 1, 0] select index 1, because the loop stops at the first count
        // below the first ad's; counts [1, 1] keep index 0.
        for (int k = 0; k < imageShowCounts.length; k++) {
            if (imageShowCounts[k] < minCount) {
                minCount = imageShowCounts[k];
                selected = k;
                break;
            }
        }

        removePendingNavMessages();
        showAdCover(pickList.get(selected));
    }

    private void showAdCover(final SplashAdBean adBean) {
        if (!ImageLoader.getInstance().isInited()) {
            // Returns without setting adCoverStarted, so the progress bar can still route when it
            // ends.
            return;
        }
        String cover_photo = adBean.getPhotos();
        System.out.println("请求广告封面的id是--tttttt-" + System.currentTimeMillis());
        // cache_ad_photo and cache_ad_bitmap are written together after a fresh load; a matching
        // photo reuses the stored bitmap.
        String adPhoto = ACache.get(this).getAsString("cache_ad_photo");
        if (!TextUtils.isEmpty(adPhoto) && cover_photo.equals(adPhoto)) {//广告缓存图片拿获取的photoId比较 相等则从缓存读取bitmap
            // App.adBitmap is how the bitmap reaches AdvertisementCoverActivity; both branches set
            // it before the launch.
            App.adBitmap = ACache.get(this).getAsBitmap("cache_ad_bitmap");
            Thread t = new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                        // The flag is set only after the one-second pause, just before the launch
                        // and finish.
                        adCoverStarted = true;
                        Intent it = new Intent();
                        it.setClass(WelcomeActivity.this, AdvertisementCoverActivity.class);
                        it.putExtra("left_time", adBean.getLeft_time());
                        it.putExtra("photos", adBean.getPhotos());
                        it.putExtra("link", adBean.getLink());
                        startActivity(it);
                        finish();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            });
            t.start();
        } else {// 广告缓存图片photoId比较不等则重新获取图片进行保存
            if (!TextUtils.isEmpty(cover_photo)) {
                // Load failure or cancellation does nothing, which leaves routing to the progress
                // bar.
                ImageLoader.getInstance().loadImage(cover_photo, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String photourl, View arg1) {
                    }

                    @Override
                    public void onLoadingFailed(String photourl, View arg1, FailReason arg2) {
                    }

                    @Override
                    public void onLoadingComplete(String photourl, View arg1, Bitmap bm) {
                        App.adBitmap = bm;
                        adCoverStarted = true;
                        Intent it = new Intent();
                        it.setClass(WelcomeActivity.this, AdvertisementCoverActivity.class);
                        it.putExtra("left_time", adBean.getLeft_time());
                        it.putExtra("photos", adBean.getPhotos());
                        it.putExtra("link", adBean.getLink());
                        startActivity(it);
                        finish();
                        // Only this fresh-load branch records a showing and refreshes the two
                        // cache entries.
                        recordAdShown(adBean.getId());
                        ACache.get(WelcomeActivity.this).put("cache_ad_bitmap", bm);
                        ACache.get(WelcomeActivity.this).put("cache_ad_photo", adBean.getPhotos());
                    }

                    @Override
                    public void onLoadingCancelled(String photourl, View arg1) {
                    }
                });
            }
        }
    }


    private void ensureImei() {
        // An identifier already present in the static field, for example from an earlier run in
        // the same process, skips collection: the user is activated and storage permission is
        // asked.
        if (!TextUtils.isEmpty(MyConstants.IMEI)) {
            activateUser();
            requestStoragePermission();
        } else {
            requestPhoneState();
        }
    }
}
