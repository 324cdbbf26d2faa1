/*
 * Hosts a web page described by a WebPageConfig taken from the intent, sends extra request headers
 * and a user-agent suffix, and exposes a WebCallAndroid object to page scripts under the name
 * "client". onCreate reads the intent flags, then init runs initShowMode (config and headers),
 * initView (back handling) and showWebView (settings and load), in that order. The page and the
 * activity talk both ways: the activity calls page functions through javascript: URLs
 * (app.share_top, app.share_callback, app.record, shake), and the page answers through
 * webCallAndroid with share data or a game URL. It also handles file choosing, voice recording
 * with upload, accelerometer shakes and platform shares, and hands each result back to the page as
 * a script call.
 */
package com.elvavan.cnmeach.module.browser;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.R;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.EventType;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.entity.slidmenu.SligConfig;
import com.elvavan.cnmeach.common.util.ALlog;
import com.elvavan.cnmeach.common.util.FileUtil;
import com.elvavan.cnmeach.common.util.InnerGotoManager;
import com.elvavan.cnmeach.common.util.MyConstants;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.PackactIdGenerator;
import com.elvavan.cnmeach.common.util.PreferenceUtils;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.StringUtils;
import com.elvavan.cnmeach.common.util.SystemInfo;
import com.elvavan.cnmeach.common.util.alutils.iapjumper.ALIapJumpUtils;
import com.elvavan.cnmeach.common.util.audio.record.ALAudioRecordTask;
import com.elvavan.cnmeach.common.util.share.ShareDialog;
import com.elvavan.cnmeach.common.util.share.ShareParamsFactory;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.elvavan.cnmeach.module.share.QuickShare;
import com.talrera.common.share.core.ShareManager;
import com.talrera.common.share.core.ShareParams;
import com.talrera.common.share.core.ShareRespond;
import com.talrera.lib.http.CommonDownloadListener;
import com.talrera.lib.http.TalreraHttp;
import com.talrera.lib.upload.IUploadCallback;
import com.talrera.lib.upload.TalreraUploadManager;
import com.talrera.lib.upload.Type;
import com.orhanobut.logger.Logger;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.dalrira.ALCelebrity;
import net.dalrira.RechargeItem;
import net.dalrira.RecordCall;
import net.dalrira.VersionConfig;
import net.dalrira.WebCallAndroid;
import net.dalrira.WebPageConfig;
import net.dalrira.WebShareParam;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQSender;

public class WebViewActivity extends TitleBarActivity implements ShareDialog.IShareClickListener, WebCallAndroid.WebCallAndroidListener {
    /**
     * Request codes for startActivityForResult. onActivityResult routes 1 to mUploadMessage (a
     * single Uri) and 2 to mUploadMessageForAndroid5 (a Uri array). It also handles 50 and 111, so
     * a new code must not reuse any of these four.
     */
    private static final int FILECHOOSER_RESULTCODE = 1;
    public static final int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 0x02;
    private final String TAG = "WebViewActivity";

    /**
     * Appended in showWebView to the WebView's default user agent as "/MeachSE/<version>
     * NetTye/<type> Language/<lang>", so every request from the page carries it.
     */
    public static final String USER_AGENT = "MeachSE";
    /**
     * The full-screen view from onShowCustomView and its callback. While myView is non-null the
     * WebView is out of its parent, and onBackPressed checks this to restore it.
     */
    private View myView = null;
    private WebChromeClient.CustomViewCallback myCallback = null;

    private WebView mWebView;

    /**
     * 1:root战车页面
     * 2:充值页面
     */
    private final int FROM_NOMAL = 0;
    /**
     * Read from the "UrlGoToType" extra. setDefaultHeads switches on it (1, 2, 3) and casts
     * mConfig.data to the type that case expects, so the caller must put a matching object in the
     * config.
     */
    private int FROM_TYPE = 0;

    private WebPageConfig mConfig;
    /**
     * Pending callbacks from the file chooser. Each is answered once in onActivityResult and then
     * cleared.
     */
    private ValueCallback<Uri> mUploadMessage;
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;
    private ALIapJumpUtils mJumpUtils;

    /**
     * Static, so every instance shares it. initShowMode sets it from the "startFromLeftMenu"
     * extra; onCreate, both finish paths and onDestroy reset it to false.
     */
    public static boolean startFromLeftMenu = false;

    private Sensor mSensor;
    private SensorManager mSensorManager;
    private boolean isFromAd = false;
    private boolean isNeedSensor = false;
    private boolean isFromShowDmLive = false;
    private boolean isFromShowChannel = false;
    /**
     * Time in ms of the last accepted shake. A value of 0 makes the next strong reading pass the
     * 10-second check in onSensorChanged.
     */
    private long startTime = 0;
    public static final String HANDLE_GAME_TYPE = "handle_game";

    /**
     * Message codes for webViewHandler. Only START_SHAKE makes it act on the page.
     */
    public final int START_SHAKE = 113;
    public final int STOP_SHAKE = 114;

    /**
     * 分享Dialog，世界杯页面使用
     */
    private com.elvavan.cnmeach.module.share.ShareDialog mWorldCupShareDialog;

    private WebCallAndroid mWebCallAndroid;
    public String platform;

    /**
     * Passed unchanged to QuickShare.creatShareView together with the current share link.
     */
    private int[] shareLayout = new int[]{2131427359, 2131427360, 2131427361};

    private View mShareView;
    /**
     * Counts in-page back steps from the title-bar back button and the back key. From the second
     * step on, the close icon is shown.
     */
    private int backCount = 0;

    /**
     * Taken from the "gameid" extra and copied into the OpenLittleGameUrlEvent posted by
     * webCallAndroid. It can be null when the extra is absent.
     */
    private String littleGameId = "";

    /**
     * Reports the result of a plaza publish, but only while App.isSharePlazaWebView is set.
     * Clearing the flag here gives one toast per share, and other WebView instances that receive
     * the same broadcast do nothing.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Events.ACTION_PLAZA_PUBLISH.equals(action)) {
                boolean isSuc = intent.getBooleanExtra("isSuc", false);
                if (App.isSharePlazaWebView) {
                    dismissLoadingProgress();
                    App.isSharePlazaWebView = false;
                    if (isSuc) {
                        MyToastUtil.getInstance().showToastOnCenter(getString(2131625142));
                    } else {
                        MyToastUtil.getInstance().showToastOnCenter(getString(2131628456));
                    }
                }
            }
        }
    };

    /**
     * The activity may close through finish, myNoTranstionFinish or onDestroy, and each one tries
     * to unregister the receiver. An activity started from an ad also sets RESULT_OK.
     */
    @Override
    public void finish() {
        if (Build.MODEL.equals("SM-G9200")) {
            ((ViewGroup) getWindow().getDecorView()).removeAllViews();
        }
        super.finish();
        startFromLeftMenu = false;
        dismissProgress();
        // Calling unregisterReceiver on a receiver that is already unregistered throws
        // IllegalArgumentException. The catch lets this cleanup run again in onDestroy without
        // crashing.
        try {
            if (receiver != null) {
                unregisterReceiver(receiver);
            }
        } catch (Exception e) {
        }
        if (isFromAd) {
            setResult(RESULT_OK);
        }
    }

    /**
     * The same cleanup as finish, minus the ad result and the device-specific view removal.
     */
    @Override
    public void myNoTranstionFinish() {
        super.myNoTranstionFinish();
        startFromLeftMenu = false;
        dismissProgress();
        try {
            if (receiver != null) {
                unregisterReceiver(receiver);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Handles the add-copilot result; the request is sent from onActivityResult under request code
     * 50. A response code of 0 means success. The page is reloaded in both cases so it shows the
     * server's current state.
     */
    @Override
    public void handleAddCopilot(ALXmppEvent event) {
        super.handleAddCopilot(event);
        if (event.getType() == ALXmppEventType.ADD_COPILOT) {
            if (event.getResponseCode() == 0) {
                MyToastUtil.getInstance().showToastOnCenter("添加成功");
            } else {
                MyToastUtil.getInstance().showToastOnCenter("添加失败");
            }
            mWebView.reload();
        }
    }

    ;

    /**
     * The removal counterpart of handleAddCopilot. It uses the same response-code rule and also
     * reloads the page.
     */
    @Override
    public void handleRemoveCopilot(ALXmppEvent event) {
        super.handleRemoveCopilot(event);
        if (event.getType() == ALXmppEventType.REMOVE_COPILOT) {
            if (event.getResponseCode() == 0) {
                MyToastUtil.getInstance().showToastOnCenter("解除成功");
            } else {
                MyToastUtil.getInstance().showToastOnCenter("解除失败");
            }
            mWebView.reload();
        }
    }

    ;

    /**
     * Builds the share view from the current link URL and shareLayout, the same way webCallAndroid
     * does for the world-cup page.
     */
    private Runnable mInflateShareLayout = new Runnable() {
        @Override
        public void run() {
            mShareView = QuickShare.newInstance().creatShareView(WebViewActivity.this, mWebShareParam.getLinkurl(), shareLayout);
        }
    };

    /**
     * The order matters. mWebShareParam, FROM_TYPE and firstClass must be set before init(),
     * because onReceivedTitle writes to the share param and initShowMode reads FROM_TYPE and
     * firstClass. The right-button checks at the end need mConfig, which initShowMode fills in.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the window is hardware accelerated before any content view
        // is attached.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        super.onCreate(savedInstanceState);
        startFromLeftMenu = false;
        mJumpUtils = new ALIapJumpUtils(this);
        mWebCallAndroid = new WebCallAndroid(this);
        mWebCallAndroid.setWebCallAndroidListener(this);
        mWebShareParam = new WebShareParam();
        FROM_TYPE = getIntent().getIntExtra("UrlGoToType", FROM_NOMAL);
        isNeedSensor = getIntent().getBooleanExtra("need_sensor", false);
        isFromShowDmLive = getIntent().getBooleanExtra("FromShowDmLive", false);
        isFromShowChannel = getIntent().getBooleanExtra("FromShowChannel", false);
        littleGameId = getIntent().getStringExtra("gameid");
        if (isFromShowDmLive) {
            PreferenceUtils.saveBooleanVal(App.myAccount.getUsername() + MyConstants.FIRST_REGISTER_USER_DUIMIAN_LIVE_TIP, false);
        }
        if (isFromShowChannel) {
            PreferenceUtils.saveBooleanVal(App.myAccount.getUsername() + MyConstants.FIRST_REGISTER_USER_HEART_CHANNEL_TIP, false);
        }
        registerBroadcast();
        isFromAd = getIntent().getBooleanExtra("fromAd", false);
        // When the activity is not the first class it asks to be finished with the request and
        // turns off slide config. initShowMode also uses this flag to choose the title-bar
        // buttons.
        firstClass = getIntent().getBooleanExtra("first", false);
        setFinishActivityRequest(!firstClass);
        if (!firstClass) {
            setSligConfig(SligConfig.NON);
        }
        // 注册
        App.registerActivity(WebViewActivity.this, "WebViewActivity");
        setTitleBarActivityContentView(2131428425);
        init();
        findViewById(R.id.iv_close).setOnClickListener(view ->finish());
        sharePopWindowView = findViewById(R.id.parent);
        //不能滑动关闭
        enableSlidFinish(false);
        rightUseImageButton(true);
        setRightButtonImageSrc(2131232904);
        setRightBtnClickListener(this);

        // The share button in the top right is hidden when there is no URL, and for agreement,
        // withdraw, invite, red-packet and similar pages matched by substring or exact URL. Any
        // other page keeps the button, and tapping it calls onClick.
        if (TextUtils.isEmpty(mConfig.getUrl())) {
            hideRightButton(true);
        } else if (mConfig.getUrl().contains("meachsetting/agree/index") ||
                mConfig.getUrl().contains("play/index/dmyszc") ||
                VersionConfig.GOTO_CASH_WITHDRAW_URL.equals(mConfig.getUrl()) ||
                VersionConfig.OPEN_YUEBA_URL.equals(mConfig.getUrl()) ||
                (mConfig.getUrl().contains(VersionConfig.GOTO_H5_WAWAJI)) ||
                (mConfig.getUrl().contains(VersionConfig.INVITE_FRIEND_URL)) ||
                VersionConfig.GOTO_RED_PACKET_EXPLAIN.equals(mConfig.getUrl())) {
            hideRightButton(true);
        }
    }

    /**
     * Listens only for Events.ACTION_PLAZA_PUBLISH. The matching unregister calls are in finish,
     * myNoTranstionFinish and onDestroy.
     */
    private void registerBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Events.ACTION_PLAZA_PUBLISH);
        registerReceiver(receiver, filter);
    }

    private void init() {
        // init
        initShowMode();
        // bind
        initView();
        // start
        showWebView();
    }

    /**
     * A missing "config" extra falls back to an empty WebPageConfig, so mConfig is never null
     * after this. The empty config then fails isShowRequested because its URL is empty.
     */
    private void initShowMode() {
        mConfig = (WebPageConfig) getIntent().getSerializableExtra("config");
        if (mConfig == null) {
            mConfig = new WebPageConfig();
        }

        // 这里再初始化一下传递过来的参数
        setDefaultHeads(FROM_TYPE);
        // For a secondary page the left button becomes text and the right button is hidden; for a
        // first page the right button is an image and visible. onCreate may still hide the right
        // button afterward based on the URL.
        if (!firstClass) {
            leftUseImageButton(false);
            mConfig.hideRightButton(true);
        } else {
            mConfig.rightUseImageButton(true);
            mConfig.hideRightButton(false);
        }
        setConfig(mConfig);
        startFromLeftMenu = getIntent().getBooleanExtra("startFromLeftMenu", false);
    }

    /**
     * The left button steps back in the page history while the config allows it and history
     * exists; otherwise it closes the activity. onKeyDown applies the same rule to the hardware
     * back key.
     */
    private void initView() {
        mWebView = (WebView) findViewById(R.id.webView);

        setLeftButtonClickListener(view -> {
            if (mConfig.isGoBackEnable() && mWebView.canGoBack()) {
                showProgess();
                mWebView.goBack();
                backCount++;
                if (backCount >= 2) {
                    findViewById(R.id.iv_close).setVisibility(View.VISIBLE);
                }
            } else {
                finish();
            }
        });
    }


    private void showProgess() {

        showLoadingProgress();
    }

    /**
     * Returns false, showing nothing, when there is no network or no URL. It also starts the
     * loading indicator when it returns true, so callers must not start it again.
     */
    private boolean isShowRequested() {
        if (mConfig == null) {
            return false;
        }
        if (!App.isNetAviable() || StringUtil.isEmpty(mConfig.getUrl())) {
            return false;
        }
        showLoadingProgress();
        return true;
    }

    private ALAudioRecordTask recordTask;

    /**
     * Builds the headers sent with the first loadUrl. The base set is a 10-length packet id,
     * account name and token (empty when not logged in), language, os and version. Cases 1 to 3
     * then add fields from mConfig.data. For example, type 2 replaces "username" with the bare
     * vCard jid and adds the recharge amount and pay type.
     */
    private void setDefaultHeads(int FROM_ROOT) {
        Map<String, String> heads = new HashMap<String, String>();
        heads.put("id", PackactIdGenerator.getPackactIdGenerator().getPackactId(10));
        heads.put("username", App.myAccount == null ? "" : App.myAccount.getUsername());
        heads.put("token", App.myAccount == null ? "" : App.myAccount.getToken());
        heads.put("language", App.getCurrentLanguage());
        heads.put("os", "android");
        // substring(1) drops the first character of App.curVersion. The user-agent string in
        // showWebView does the same, so both carry the same version text.
        heads.put("version", App.curVersion.substring(1));

        switch (FROM_ROOT) {
            // Case 1 overrides "username" with the celebrity's jid, so the page sees that user
            // rather than the logged-in account.
            case 1:
                ALCelebrity bean = (ALCelebrity) mConfig.data;
                heads.put("level", bean.getFamouslevel() + "");
                heads.put("nick", bean.getNick());
                heads.put("avatar", bean.getAvatar());
                heads.put("glamour", bean.getGlory());
                heads.put("username", StringUtils.getJidNoMk(bean.getJid()));
                break;
            case 2:
                RechargeItem ri = (RechargeItem) mConfig.data;
                heads.put("username", StringUtils.getJidNoMk(App.myVcard.getJid()));
                heads.put("rmb", ri.getRmb());
                heads.put("paytype", ri.chargeType);
                heads.put("channer", "wap");
                break;
            case 3:
                heads.put("caruser", (String) mConfig.data);
                break;
            default:
                break;
        }

        mConfig.setHeaders(heads);
    }

    private WebShareParam mWebShareParam;

    private WebChromeClient chromeClient;

    /**
     * Configures and loads the page only when isShowRequested passes. Otherwise it hides the
     * WebView and shows the no-content tip from the config.
     */
    private void showWebView() {
        if (isShowRequested()) {
            // The client set on the next line replaces this one in all cases. chromeClient keeps
            // the instance that onBackPressed uses to leave full screen.
            if (StringUtil.isEmpty(getCenterTextView().getText().toString())) {
                mWebView.setWebChromeClient(new mWebChromeClient());
            }
            chromeClient = new mWebChromeClient();
            mWebView.setWebChromeClient(chromeClient);
            mWebView.setWebViewClient(new myWebViewClient());
            mWebView.getSettings().setDomStorageEnabled(true);
            mWebView.getSettings().setJavaScriptEnabled(true);
            // 支持缩放
            mWebView.getSettings().setSupportZoom(true);
            // 设置出现缩放工具
            mWebView.getSettings().setBuiltInZoomControls(true);
            // 扩大比例的缩放
            mWebView.getSettings().setUseWideViewPort(true);
            // 自适应屏幕
            mWebView.getSettings().setLoadWithOverviewMode(true);

            mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            // For example, with version text 5.0 the appended part is "/MeachSE/5.0
            // NetTye/<network> Language/<lang>", joined to the default user agent by a space.
            String ua = "/" + USER_AGENT + "/" + App.curVersion.substring(1) + " NetTye/" + SystemInfo.getNetworkType(this) + " Language/" + SystemInfo.getLanguageEnv();
            mWebView.getSettings().setUserAgentString(mWebView.getSettings().getUserAgentString() + " " + ua);
            // Page scripts reach mWebCallAndroid as window.client. Its listener is this activity,
            // so web calls end up in webCallAndroid below.
            mWebView.addJavascriptInterface(mWebCallAndroid, "client");
            setWebViewDownloadListener();
            WebSettings webSettings = mWebView.getSettings();

            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            webSettings.setSupportMultipleWindows(false);
            webSettings.setDefaultTextEncodingName("UTF-8");
            webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            // SDK_INT is an API level, so each branch below applies on every device at or above
            // that level.
            int deviceMajorVersion = Build.VERSION.SDK_INT;
            try {

                webSettings.setAllowFileAccess(true);
                if (deviceMajorVersion >= 5) {
                    webSettings.setDatabaseEnabled(true);
                    webSettings.setGeolocationEnabled(true);
                }
                if (deviceMajorVersion >= 7) { // android 2.1
                    webSettings.setAppCacheEnabled(true);
                    webSettings.setDomStorageEnabled(true);
                    webSettings.setUseWideViewPort(true);
                    webSettings.setLoadWithOverviewMode(true);
                }
                if (deviceMajorVersion >= 8) {
                    webSettings.setPluginState(WebSettings.PluginState.ON);
                }
                // These lines run after the zoom settings above, so the page ends up with zoom
                // support and zoom controls turned off.
                webSettings.setBuiltInZoomControls(false);
                webSettings.setSupportZoom(false);
                String appCachePath = this.getCacheDir().getAbsolutePath();
                webSettings.setAppCachePath(appCachePath);
            } catch (Exception e) {
            }
            mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            ALlog.e("webview url=" + mConfig.getUrl());
            // Headers go only with this first request. Later navigations inside the page do not
            // carry them.
            if (mConfig.getHeaders() != null) {
                mWebView.loadUrl(mConfig.getUrl(), mConfig.getHeaders());
            } else {
                mWebView.loadUrl(mConfig.getUrl());
            }
            showLoadingProgress();
        } else {
            mWebView.setVisibility(View.GONE);
            findViewById(R.id.conn_failed).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.conn_failed_text)).setText(mConfig.getNocontentTips());
            if (!StringUtil.isEmpty(mConfig.getUrl())) {
                dismissLoadingProgress();
            }
        }
    }

    /**
     * Decides which URLs the WebView loads itself and which go to phone, in-app or external
     * handlers. It also hides the loading indicator when a page finishes or fails.
     */
    private class myWebViewClient extends WebViewClient {

        /**
         * Returning true stops the WebView from loading the URL; returning false lets it load.
         * Only http(s) URLs and the sd/ap WTAI forms return false, and every other scheme that no
         * branch handles is dropped.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.e("--网页打开的url--->"+url);
            if (TextUtils.isEmpty(url)) {
                return false;
            }

            // Opening the dice game turns on shake detection for the rest of this activity's life,
            // since isNeedSensor is never set back to false.
            if (url.contains(VersionConfig.DUIMIAN_LITTLE_DICE_GAME_)) {
                isNeedSensor = true;
                startSensor();
            }

            if (url.startsWith(SCHEME_WTAI)) {
                if (url.startsWith(SCHEME_WTAI_MC)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + url.substring(13)));
                    startActivity(intent);
                    return true;
                } else if (url.startsWith(SCHEME_WTAI_SD)) {
                    return false;
                } else if (url.startsWith(SCHEME_WTAI_AP)) {
                    return false;
                }
            } else if (url.startsWith("app")) {
                InnerGotoManager.getInstance().gotoInner(WebViewActivity.this, mJumpUtils.getJumpHandler(), url, "app", false);
                return true;
            } else if (url.startsWith("weixin://") || url.startsWith("alipays://")) {
                Intent wil = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(wil);
                return true;
            }
            if (!url.startsWith("http") && !url.startsWith("https")) {
                return true;
            }
            showLoadingProgress();
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            dismissLoadingProgress();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            dismissLoadingProgress();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, android.net.http.SslError error) {
            // 证书校验失败时中断连接
            handler.cancel();
        }
    }

    /**
     * Swaps full-screen video in and out of the WebView's parent, keeps the page title and share
     * defaults in sync, and opens the system file chooser for upload fields.
     */
    private class mWebChromeClient extends WebChromeClient {

        @Override
        public void onHideCustomView() {
            // Undoes onShowCustomView: it tells the page the custom view is gone, then puts
            // mWebView back into the same parent in place of the full-screen view.
            if (myView != null) {

                if (myCallback != null) {
                    myCallback.onCustomViewHidden();
                    myCallback = null;
                }

                ViewGroup parent = (ViewGroup) myView.getParent();
                parent.removeView(myView);
                parent.addView(mWebView);
                myView = null;
            }
        }

        @Override
        public void onReceivedTitle(WebView webView, String s) {
            setCenterTextViewMessage(s);
            mWebShareParam.setContent("" + s);
            mWebShareParam.setTitle("" + s);
            mWebShareParam.setLinkurl("" + mConfig.getUrl());
            mWebShareParam.setPicurl(ShareParamsFactory.getShareImageUrl());
            ALlog.e("test onReceivedTitle");
            super.onReceivedTitle(webView, s);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // If a custom view is already active, the page is told it was hidden and this request
            // is dropped without showing the new view.
            if (myCallback != null) {
                myCallback.onCustomViewHidden();
                myCallback = null;
                return;
            }
            ViewGroup parent = (ViewGroup) mWebView.getParent();
            parent.removeView(mWebView);
            parent.addView(view);
            myView = view;
            myCallback = callback;
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            openFileChooserImplForAndroid5(filePathCallback);
            return true;
        }

        /**
         * Single-Uri variants keep the callback in mUploadMessage and start a GET_CONTENT chooser
         * under request code 1. This one and the three-argument form allow images only; the
         * two-argument form allows any type.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
        }

        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            mUploadMessage = uploadMsg;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "File Chooser"), FILECHOOSER_RESULTCODE);

        }
    }

    /**
     * Stores the callback before starting the chooser so onActivityResult can find it under
     * request code 2. Only images are offered.
     */
    private void openFileChooserImplForAndroid5(ValueCallback<Uri[]> uploadMsg) {
        mUploadMessageForAndroid5 = uploadMsg;
        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("image/*");

        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");

        startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE_FOR_ANDROID_5);

    }

    /**
     * Answers the callback that belongs to the request code. Code 50 sends an add-copilot request
     * for the picked user and car, and code 111 reloads the page.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage)
                return;
            // A cancelled pick or a missing intent gives null, so the page is still answered and
            // the field stays empty.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;

        } else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {
            if (null == mUploadMessageForAndroid5)
                return;
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            if (result != null) {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{result});
            } else {
                // The array callback always gets an array, empty when nothing was picked, and is
                // never given null.
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
            }
            mUploadMessageForAndroid5 = null;
        } else if (requestCode == 50) {
            if (resultCode == RESULT_OK && intent != null) {
                User user = (User) intent.getSerializableExtra("user");
                String carId = intent.getStringExtra("usercar_id");
                if (user != null) {
                    IQSender.addCopilot(carId, user.getIdFromJid());
                }
            }
        } else if (requestCode == 111) {
            mWebView.reload();
        }
    }

    /**
     * Calls WebView.onPause and onResume through reflection and ignores any failure, so the pause
     * and resume paths never throw from here.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            Class.forName("android.webkit.WebView").getMethod("onPause", (Class[]) null).invoke(mWebView, (Object[]) null);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The loaded page is resumed and, when shake detection is on, the accelerometer is
        // registered again on every resume. onStop unregisters it.
        setupView(findViewById(R.id.webView));
        try {
            Class.forName("android.webkit.WebView").getMethod("onResume", (Class[]) null).invoke(mWebView, (Object[]) null);
        } catch (Exception e) {
        }
        startSensor();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopSensor();
    }

    /**
     * Does nothing unless isNeedSensor is set, which comes from the "need_sensor" extra or from
     * opening the dice game. It registers at UI rate, and stopSensor undoes it.
     */
    private void startSensor() {
        if (isNeedSensor) {
            // 获取传感器管理器的实例
            mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
            // 获取加速传感器
            mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (mSensorManager != null) {
                mSensorManager.registerListener(sensorEventListener, mSensor, SensorManager.SENSOR_DELAY_UI);
            }
        }
    }

    /**
     * Setting the manager to null makes a second stop a no-op. The next start fetches the manager
     * again.
     */
    private void stopSensor() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(sensorEventListener);
            mSensorManager = null;
        }
    }

    int shakeCount = 1;

    private SensorEventListener sensorEventListener = new SensorEventListener() {

        // Readings are in m/s². Any axis above 13 in magnitude counts as a shake, well over the
        // roughly 9.8 of gravity at rest. If the last accepted shake was more than 10 s ago
        // (startTime 0 always passes), START_SHAKE runs shake() in the page and the time is
        // stored. A second shake within 10 s sends STOP_SHAKE and clears the time, so the shake
        // after that fires again.
        @Override
        public void onSensorChanged(SensorEvent event) {
            int type = event.sensor.getType();
            float[] values = event.values;
            float x = values[0]; // x轴方向的重力加速度，向右为正
            float y = values[1]; // y轴方向的重力加速度，向前为正
            float z = values[2]; // z轴方向的重力加速度，向上为正
            if (type == Sensor.TYPE_ACCELEROMETER) {
                int medumValue = 13;
                if (Math.abs(x) > medumValue || Math.abs(y) > medumValue || Math.abs(z) > medumValue) {
                    if (isNeedSensor) {
                        if (System.currentTimeMillis() - startTime > 10 * 1000) {
                            webViewHandler.sendEmptyMessage(START_SHAKE);
                            startTime = System.currentTimeMillis();

                            webViewHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                }
                            }, 1000);
                        } else {
                            webViewHandler.sendEmptyMessage(STOP_SHAKE);
                            startTime = 0;
                        }

                        shakeCount++;

                    }
                }
            }

        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    /**
     * Created on the main thread, so loadUrl runs on the UI thread even though sensor callbacks
     * post to it.
     */
    private Handler webViewHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == START_SHAKE) {
                // 摇一摇
                mWebView.loadUrl("javascript:shake()");
            }
        }

    };

    /**
     * A download is not saved inside the app. The URL is handed to whatever app handles VIEW for
     * it, and this activity then closes.
     */
    private void setWebViewDownloadListener() {
        mWebView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                finish();

            }
        });
    }

    /**
     * Unregisters again; the catch covers the case where finish already did it. The WebView is
     * hidden and emptied, then destroyed on a handler after the zoom-controls timeout. An
     * IllegalArgumentException from destroy is ignored.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
        }

        if (mWebView != null) {

            mWebView.getSettings().setBuiltInZoomControls(true);
            mWebView.setVisibility(View.GONE);
            mWebView.removeAllViews();

            try {
                long timeout = ViewConfiguration.getZoomControlsTimeout();
                Handler handler = new Handler();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mWebView.destroy();
                        } catch (IllegalArgumentException e) {
                        }
                    }
                };

                handler.postDelayed(runnable, timeout);
            } catch (Exception e) {
            }

        }
        startFromLeftMenu = false;
    }

    /**
     * Consumes the back key only while page history can be walked and the config allows it.
     * Otherwise the key goes to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mConfig.isGoBackEnable() && mWebView.canGoBack()) {
            showLoadingProgress();
            mWebView.goBack();
            backCount++;
            if (backCount >= 2) {
                findViewById(R.id.iv_close).setVisibility(View.VISIBLE);
            }
            return true;

        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * While a full-screen custom view is showing, back leaves full screen instead of closing the
     * activity.
     */
    @Override
    public void onBackPressed() {
        if (myView == null) {
            super.onBackPressed();
        } else {
            chromeClient.onHideCustomView();
        }
    }

    /**
     * The share button asks the page for share data through app.share_top('android'), and 800 ms
     * later opens the default share popup. If the page replies through webCallAndroid first, that
     * method cancels the delayed popup and shows its own.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.rightButton:
                mWebView.loadUrl("javascript:app.share_top('android')");
                handler.sendEmptyMessageDelayed(1, 800);
            default:
                break;
        }
    }

    private void dismissProgress() {
        dismissLoadingProgress();

    }

    /**
     * Handles only the delayed message 1 from onClick. It opens the share popup with a null share
     * list, so the default platforms and mWebShareParam are used.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ShareDialog.createSharePopupWindow(13, WebViewActivity.this,
                    WebViewActivity.this, null);
        }
    };

    /**
     * Each share method stores its platform label before sharing, and the ShareRespond handler
     * returns that label to the page. This one merges content and link into one text field.
     */
    @Override
    public void onShareSina() {
        platform = "sina_weibo";
        ShareParams params = new ShareParams();
        params.setText(mWebShareParam.getContent() + mWebShareParam.getLinkurl());
        params.setImageUrl(mWebShareParam.getPicurl());
        ShareManager.getInstance().share(ShareManager.SharePlatform.sinaweibo, this, params);
    }

    @Override
    public void onShareQzone() {
        platform = "qzone";
        ShareParams params = new ShareParams();
        params.setTitle(mWebShareParam.getTitle());
        params.setText(mWebShareParam.getContent());
        params.setSiteUrl(mWebShareParam.getLinkurl());
        params.setImageUrl(mWebShareParam.getPicurl());
        ShareManager.getInstance().share(ShareManager.SharePlatform.qzone, this, params);

    }

    @Override
    public void onShareWechat() {
        platform = "weixin";
        ShareParams params = new ShareParams();
        params.setTitle(mWebShareParam.getTitle());
        params.setText(mWebShareParam.getContent());
        params.setSiteUrl(mWebShareParam.getLinkurl());
        // Flag 0 is set only here. onShareWechatMoment uses the same wechat platform without
        // setting a flag, so the label sent back is the only difference visible in this code.
        params.setFlag(0);
        params.setImageUrl(mWebShareParam.getPicurl());
        ShareManager.getInstance().share(ShareManager.SharePlatform.wechat, this, params);
    }

    @Override
    public void onShareWechatMoment() {
        platform = "weixin_friend";
        ShareParams params = new ShareParams();
        params.setTitle(mWebShareParam.getTitle());
        params.setText(mWebShareParam.getContent());
        params.setSiteUrl(mWebShareParam.getLinkurl());
        params.setImageUrl(mWebShareParam.getPicurl());
        ShareManager.getInstance().share(ShareManager.SharePlatform.wechat, this, params);

    }

    @Override
    public void onShareQQFri() {
        platform = "qq";
        ShareParams params = new ShareParams();
        params.setTitle(mWebShareParam.getTitle());
        params.setText(mWebShareParam.getContent());
        params.setSiteUrl(mWebShareParam.getLinkurl());
        params.setImageUrl(mWebShareParam.getPicurl());
        ShareManager.getInstance().share(ShareManager.SharePlatform.qq, this, params);

    }

    /**
     * Set and cleared around one synchronous showDialog call, so it blocks only re-entry during
     * that call and not repeated dialogs.
     */
    private boolean mRunning;

    private void shareImage(List<String> imageList) {
        if (mRunning) {
            return;
        }
        mRunning = true;
        mWorldCupShareDialog = QuickShare.newInstance().showDialog(this, imageList, mShareView, mWebShareParam);
        mRunning = false;
    }


    /**
     * Delivered by EventBus on the main thread when a RecordCall is posted.
     */
    public void onEventMainThread(RecordCall msg) {
        showRecordWindow();
    }

    /**
     * The record task is created once and reused. Each opening resets the limit to 60000 ms, turns
     * off auto-processing and anchors the window on the WebView.
     */
    private void showRecordWindow() {
        if (recordTask == null) {
            recordTask = new ALAudioRecordTask(this,
                    new ALAudioRecordTask.ALAudioRecordTaskCallback() {

                        @Override
                        public void onAudioSaved(String audioPath, final int seconds) {
                            uploadAudio(audioPath, seconds);
                            showLoadingProgress();
                        }

                        @Override
                        public void onWindowDismissed() {
                        }

                        @Override
                        public void onWindowShowed() {
                        }
                    });
        }

        recordTask.setMaxDuration(60000);
        recordTask.setAutoProccess(false);
        recordTask.showRecordWindow(findViewById(R.id.webView));
    }

    /**
     * Uses the server's upload URL, or App.qiNiuUploadUrl when it is empty. On success the file
     * URL and duration go to the page, and the loading indicator shown in onAudioSaved is
     * dismissed on both success and failure.
     */
    private void uploadAudio(String audioPath, final int seconds) {
        //上传七牛音频接口
        Type type = new Type("AudioServlet", "aac", "imeach");
        String uploadUrl = App.serverInfo.getUploadUrl();
        TalreraUploadManager.createQiniuUpload(TextUtils.isEmpty(uploadUrl) ? App.qiNiuUploadUrl : uploadUrl, type)
                .upload(null, audioPath, new IUploadCallback() {

                    @Override
                    public void onComplete(String realFileUrl) {
                        // With file URL U and 12 seconds, the page gets
                        // javascript:app.record('U','12').
                        String url = "'" + realFileUrl + "','" + seconds + "'";
                        if (mWebView != null) {
                            mWebView.loadUrl("javascript:app.record(" + url + ")");
                        }
                        dismissLoadingProgress();
                    }

                    @Override
                    public void onUploadFail(int error) {
                        dismissLoadingProgress();
                    }
                });
    }

    /**
     * Code 1 reports success with an empty error. Any other code reports "0" with the response
     * text, and platform is whatever the last share method stored.
     */
    public void onEventMainThread(ShareRespond respond) {
        FileUtil.saveUserLog("WebView分享回调结果：" + respond.toString());
        if (respond != null && respond.code == 1) {
            completeShareTask("1", platform, "");
        } else {
            completeShareTask("0", platform, "" + respond.toString());
        }
    }

    /**
     * With success "1" and platform "qq", the page receives
     * javascript:app.share_callback('1','qq','').
     */
    private void completeShareTask(String successCode, String platform, String errorCode) {
        String shareUrl = "'" + successCode + "','" + platform + "','" + errorCode + "'";
        if (mWebView != null) {
            mWebView.loadUrl("javascript:app.share_callback(" + shareUrl + ")");
        }
    }

    /**
     * Maps the share platform to a label. Null gives an empty string, and a platform not listed
     * gives null.
     */
    private String getShareChannel(ShareManager.SharePlatform platform) {
        if (platform == null) {
            return "";
        }
        String channel = null;
        if (platform == ShareManager.SharePlatform.sinaweibo) {
            channel = "sina_weibo";
        } else if (platform == ShareManager.SharePlatform.qzone) {
            channel = "qq";
        } else if (platform == ShareManager.SharePlatform.wechat) {
            channel = "weixin";
        }
        return channel;
    }

    /**
     * WTAI URL prefixes checked in shouldOverrideUrlLoading. The mc one is exactly 13 characters,
     * which is why the dial branch calls substring(13).
     */
    final String SCHEME_WTAI = "wtai://wp/";
    final String SCHEME_WTAI_MC = "wtai://wp/mc;";
    final String SCHEME_WTAI_SD = "wtai://wp/sd;";
    final String SCHEME_WTAI_AP = "wtai://wp/ap;";

    /**
     * For HANDLE_GAME_TYPE, shareParam is treated as a URL and posted with the stored game id as
     * an OpenLittleGameUrlEvent. Anything else is parsed as WebShareParam JSON and replaces the
     * share defaults. Text and picture replace them only when non-empty.
     */
    @Override
    public void webCallAndroid(String webAction, String shareParam) {
        if (TextUtils.equals(HANDLE_GAME_TYPE, webAction)) {
            EventType.OpenLittleGameUrlEvent event = new EventType.OpenLittleGameUrlEvent();
            event.gameid = littleGameId;
            event.url = shareParam;
            EventBus.getDefault().post(event);
        } else {
            // Cancels the 800 ms popup scheduled by onClick so only the page-supplied share popup
            // appears.
            handler.removeMessages(1);
            final WebShareParam paramsFromAndroid = JSON.parseObject(shareParam, WebShareParam.class);
            mWebShareParam.setTitle(paramsFromAndroid.getTitle());
            mWebShareParam.setContent(paramsFromAndroid.getContent());
            mWebShareParam.setLinkurl(paramsFromAndroid.getLinkurl());
            if (!TextUtils.isEmpty(paramsFromAndroid.getText())) {
                mWebShareParam.setText(paramsFromAndroid.getText());
            }
            mWebShareParam.setIsPic(paramsFromAndroid.getIsPic());
            if (!TextUtils.isEmpty(paramsFromAndroid.getPicurl())){
                mWebShareParam.setPicurl(paramsFromAndroid.getPicurl());
                // The picture is also saved as wxShareIcon.png under App.APP_ICON_PATH. The
                // outcome is only logged and does not hold up the popup.
                TalreraHttp.createHttp().download(paramsFromAndroid.getPicurl(), App.APP_ICON_PATH, "wxShareIcon.png", true, false, new CommonDownloadListener() {
                    @Override
                    public void onFinish(String filePath) {
                        Logger.e("downappicon---->>","onFinish: "+filePath);
                    }

                    @Override
                    public void onDownloadError(Exception e) {
                        e.printStackTrace();
                    }
                });
            }
            // The world-cup page builds a share view and waits for its QR code to load. Only then
            // does shareImage run on the UI thread with the page's list. Every other page opens
            // the popup at once.
            if (mConfig.getUrl().contains("activity2018/worldcup")){
                mShareView = QuickShare.newInstance().creatShareView(this, mWebShareParam.getLinkurl(), shareLayout);
                QuickShare.newInstance().setQrCodeLoadingListener(new QuickShare.QrCodeLoadFinishListener() {
                    @Override
                    public void onQrCodeFinish() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                shareImage(paramsFromAndroid.getSharelist());
                            }
                        });
                    }
                });
            }else{
                // The share list from the page decides which platforms the popup offers. Choosing
                // one calls back into the onShare methods above.
                ShareDialog.createSharePopupWindow(13, WebViewActivity.this,
                        WebViewActivity.this, paramsFromAndroid.getSharelist());
            }
        }
        ALlog.e("test webCallAndroid");
    }
}
