/*
 * Shows a live page inside a WebView whose address comes from the server. onCreate sends a signed
 * request carrying the encrypted username, a timestamp and an MD5 signature. On a "success" reply
 * the URL is stored in mConfig, and init() builds the default headers before showWebView
 * configures and loads the page. While the page is open, mWebShareParam collects share content,
 * first from the page title and then from JavaScript calls. Share results, optional accelerometer
 * shakes and copilot events are passed back to the page through javascript: URLs or reloads. A
 * broadcast receiver triggers toasts and reloads.
 */
package com.elvavan.cnmeach.module.browser;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.entity.slidmenu.SligConfig;
import com.elvavan.cnmeach.common.util.ALlog;
import com.elvavan.cnmeach.common.util.InnerGotoManager;
import com.elvavan.cnmeach.common.util.MyConstants;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.PackactIdGenerator;
import com.elvavan.cnmeach.common.util.PreferenceUtils;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.StringUtils;
import com.elvavan.cnmeach.common.util.SystemInfo;
import com.elvavan.cnmeach.common.util.alutils.iapjumper.ALIapJumpUtils;
import com.elvavan.cnmeach.common.util.share.ShareDialog;
import com.elvavan.cnmeach.common.util.share.ShareParamsFactory;
import com.elvavan.cnmeach.common.view.cacheimage.Md5;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.talrera.common.share.core.ShareManager;
import com.talrera.common.share.core.ShareParams;
import com.talrera.common.share.core.ShareRespond;
import com.talrera.common.share.core.WechatShare;
import com.talrera.lib.http.TalreraCacheMode;
import com.talrera.lib.http.TalreraHttp;
import com.talrera.lib.http.TalreraRequestParams;
import com.talrera.lib.http.TalreraResponse;
import com.talrera.lib.http.OnTalreraResponseListener;

import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import net.dalrira.ALCelebrity;
import net.dalrira.RechargeItem;
import net.dalrira.VersionConfig;
import net.dalrira.WebCallAndroid;
import net.dalrira.WebPageConfig;
import net.dalrira.WebShareParam;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.DES;
import net.calnovan.IQSender;
import net.calnovan.TalreraService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts the WebView and the title bar. It also acts as the share-dialog listener and as the
 * receiver of page-to-app calls from WebCallAndroid, and both feed the same mWebShareParam.
 */
public class DmLiveWebViewActivity extends TitleBarActivity
        implements ShareDialog.IShareClickListener, WebCallAndroid.WebCallAndroidListener {
    /**
     * Product token added to the WebView's user agent in showWebView, so pages can recognise the
     * in-app browser.
     */
    public static final String USER_AGENT = "MeachSE";
    private final String TAG = "WebViewActivity";
    // 请求参数
    private WebPageConfig mConfig;
    private WebView mWebView;

    // 是否别的Activity启动
    public static boolean startFromLeftMenu = false;
    /**
     * Request code for the file picker. onActivityResult handles it as case 1.
     */
    private static final int FILECHOOSER_RESULTCODE = 1;
    /**
     * Pending file-upload callback from the page. onActivityResult delivers a result to it and
     * then clears it.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Full-screen view from onShowCustomView, swapped in for mWebView while it is showing. A
     * non-null value means back presses close it first.
     */
    private View myView = null;
    private WebChromeClient.CustomViewCallback myCallback = null;
    private WebChromeClient chromeClient;
    private final int FROM_NOMAL = 0;
    /**
     * Chooses the extra headers in setDefaultHeads: 1 adds celebrity fields, 2 adds recharge
     * fields, 3 adds caruser, and anything else adds only the base set.
     */
    private int FROM_TYPE = FROM_NOMAL;
    private boolean isFromAd = false;
    private boolean isNeedSensor = false;
    private boolean isFromShowDmLive = false;
    private boolean isFromShowChannel = false;
    private SensorManager mSensorManager;
    private Sensor mSensor;
    /**
     * Time in milliseconds of the last shake that was passed to the page. It is reset to 0 after a
     * shake that came too soon.
     */
    private long startTime = 0;


    /**
     * Message codes sent to webViewHandler. Only START_SHAKE leads to an action there.
     */
    public final int START_SHAKE = 113;
    public final int STOP_SHAKE = 114;
    /**
     * Registered in onCreate. It may be unregistered from several exit paths, and each of those
     * calls is wrapped in a try block.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A publish result only raises a toast while App.isSharePlazaWebView is set. Clearing
            // the flag here makes sure one share shows one toast.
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
            } else if (action.equals(Events.NOTIFY_UI_RECHARGE_SUCCESS)) {
                mWebView.reload();
            }
        }
    };

    /**
     * Provides the jump handler that InnerGotoManager receives for "app" URLs.
     */
    private ALIapJumpUtils mJumpUtils;

    private WebCallAndroid mWebCallAndroid;
    /**
     * Share content used by every onShare* method. onReceivedTitle fills it with defaults, and
     * webCallAndroid overwrites it.
     */
    private WebShareParam mWebShareParam;
    /**
     * URL prefixes checked in shouldOverrideUrlLoading. Each longer prefix begins with the base
     * one, so the base check must come first.
     */
    final String SCHEME_WTAI = "wtai://wp/";
    final String SCHEME_WTAI_MC = "wtai://wp/mc;";
    final String SCHEME_WTAI_SD = "wtai://wp/sd;";
    final String SCHEME_WTAI_AP = "wtai://wp/ap;";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        startFromLeftMenu = false;
        mJumpUtils = new ALIapJumpUtils(this);
        mWebCallAndroid = new WebCallAndroid(this);
        mWebCallAndroid.setWebCallAndroidListener(this);
        mWebShareParam = new WebShareParam();

        // All launch options come from intent extras. A missing extra falls back to the normal
        // type or to false.
        FROM_TYPE = getIntent().getIntExtra("UrlGoToType", FROM_NOMAL);

        isNeedSensor = getIntent().getBooleanExtra("need_sensor", false);
        isFromShowDmLive = getIntent().getBooleanExtra("FromShowDmLive", false);
        isFromShowChannel = getIntent().getBooleanExtra("FromShowChannel", false);

        // Stores false under a key built from the username, so the flag applies per account.
        if (isFromShowDmLive) {
            PreferenceUtils.saveBooleanVal(App.myAccount.getUsername() + MyConstants.FIRST_REGISTER_USER_DUIMIAN_LIVE_TIP, false);
        }

        if (isFromShowChannel) {
            PreferenceUtils.saveBooleanVal(App.myAccount.getUsername() + MyConstants.FIRST_REGISTER_USER_HEART_CHANNEL_TIP, false);
        }

        // The receiver is registered before the page loads, so a recharge broadcast can reload the
        // page once it is open.
        registerBroadcast();

        isFromAd = getIntent().getBooleanExtra("fromAd", false);
        // When "first" is false, the activity requests its own finish handling and turns off the
        // slide configuration. initShowMode later takes the non-first branch.
        firstClass = getIntent().getBooleanExtra("first", false);
        setFinishActivityRequest(!firstClass);

        if (!firstClass) {
            setSligConfig(SligConfig.NON);
        }
        App.registerActivity(this, TAG);
        //初始化
        setTitleBarActivityContentView(2131428425);
        //不显示默认左边的控件
        leftUseImageButton(false);

        // The page does not load here. Only a "success" reply reaches init() and showWebView, so
        // on any other outcome the WebView stays empty.
        requestDmLiveUrl();

        // mConfig is created after the request is sent. The success callback later writes the URL
        // into this object.
        mConfig = new WebPageConfig();
        //关联布局
        initView();
        // This back control always closes the activity. The left title-bar button set in initView
        // walks the WebView history first.
        findViewById(R.id.backBalck).setVisibility(View.VISIBLE);
        findViewById(R.id.backBalck).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        sharePopWindowView = findViewById(R.id.parent);
        //不整个滑动出Activity
        enableSlidFinish(false);

        // The right button opens the share popup through onClick, which this activity handles.
        rightUseImageButton(true);
        setRightButtonImageSrc(2131232904);
        setRightBtnClickListener(this);

        if (VersionConfig.GOTO_CASH_WITHDRAW_URL.equals(mConfig.getUrl())) {
            hideRightButton(true);
        }
    }

    private void registerBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Events.ACTION_PLAZA_PUBLISH);
        intentFilter.addAction(Events.NOTIFY_UI_RECHARGE_SUCCESS);
        registerReceiver(receiver, intentFilter);
    }

    /**
     * Builds the lookup URL from the server's extendOther base plus a fixed suffix, or uses a
     * fixed URL when server info is missing or empty. It then sends username, timestamp and sign
     * as query parameters.
     */
    private void requestDmLiveUrl() {
        String url = null;
        if (App.serverInfo != null && !TextUtils.isEmpty(App.serverInfo.getExtendOther())) {
            url = App.serverInfo.getExtendOther() + VersionConfig.REQUEST_DUIMIAN_LIVE_URL_SUFIX;
        } else {
            url = VersionConfig.REQUEST_DUIMIAN_LIVE_URL;
        }
        TalreraRequestParams params = new TalreraRequestParams(url);
        params.setCacheMode(TalreraCacheMode.DEFAULT);
        // The timestamp is in seconds. For example, 1700000123456 ms becomes 1700000123, and the
        // same value goes into both the timestamp parameter and the signature.
        long curTime = System.currentTimeMillis() / 1000;
        String mKey = "SIGN_KEY_PLACEHOLDER";

        String deUserName;
        try {
            // Encrypts the username with DES. If encryption throws, the plain username is used so
            // the request is still sent.
            deUserName = DES.encryptDES(App.myAccount.getUsername(), TalreraService.getUsbPort());
        } catch (Exception e) {
            deUserName = App.myAccount.getUsername();
            e.printStackTrace();
        }

        // Only the username parameter is URL-encoded. The signature below is computed over the
        // value before encoding.
        params.add("username", URLEncoder.encode(deUserName));
        params.add("timestamp", String.valueOf(curTime));
        // The signature is the MD5 of timestamp + key + username + key, concatenated as text in
        // that order. The server must rebuild the same string to check it.
        params.add("sign", Md5.encode(new StringBuilder().append(curTime).append(mKey).append(deUserName).append(mKey).toString()));

        TalreraHttp.createHttp().get(params, JSONObject.class, new OnTalreraResponseListener<JSONObject>() {

            @Override
            public void onSucceed(TalreraResponse<JSONObject> response) {
                // A null response or an empty body leaves the page unloaded and shows no message.
                if (response == null) {
                    return;
                }

                if (response.get() == null) {
                    return;
                }

                JSONObject json = response.get();

                try {
                    // getString throws JSONException when "result" or "url" is missing. The catch
                    // below then only logs it, and nothing is loaded.
                    String result = json.getString("result");
                    if ("success".equals(result)) {
                        mConfig.setUrl(json.getString("url"));
                        init();

                    } else if ("fail".equals(result)) {
                        // optInt returns 0 when "code" is absent, which falls through to the
                        // general failure toast.
                        int code = json.optInt("code");
                        switch (code) {
                            case 400:
                                MyToastUtil.getInstance().showToastOnCenter("请求出错");
                                break;
                            case 601:
                                MyToastUtil.getInstance().showToastOnCenter("签名验证不通过");
                                break;
                            default:
                                MyToastUtil.getInstance().showToastOnCenter("请求失败");
                                break;
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(Exception e, int errorCode) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    // 设置或初始化
    private void init() {
        //初始化显示模式
        initShowMode();
        //显示网页服务
        showWebView();
    }

    //初始化显示模式
    private void initShowMode() {
        // 设置默认请求头
        setDefaultHeads(FROM_TYPE);
        // Both branches leave the right button visible. They differ only in the extra title-bar
        // calls made before setConfig applies mConfig.
        if (!firstClass) {
            // 设置左右边按钮是否显示
            leftUseImageButton(false);
            mConfig.hideRightButton(false);
        } else {
            mConfig.rightUseImageButton(true);

            mConfig.hideRightButton(false);
        }

        // 重新设置内容
        setConfig(mConfig);

        startFromLeftMenu = getIntent().getBooleanExtra("startFromLeftMenu", false);
    }

    //关联布局
    private void initView() {
        // The left title-bar button goes back one page when mConfig allows it and history exists.
        // Otherwise it closes the activity.
        mWebView = (WebView) findViewById(R.id.webView);
        setLeftButtonClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mConfig.isGoBackEnable() && mWebView.canGoBack()) {
                    showProgess();
                    mWebView.goBack();
                } else {
                    finish();
                }

            }
        });
    }

    /**
     * Returns true only when mConfig has a non-empty URL. As a side effect, it also shows the
     * loading progress in that case.
     */
    private boolean isShowRequested() {
        if (mConfig == null) {
            return false;
        } else if (StringUtil.isEmpty(mConfig.getUrl())) {
            // 若是url为空。直接不显示
            return false;
        } else {
            // 若url不为空。直接显示
            showLoadingProgress();
            return true;
        }
    }

    private void showWebView() {
        if (isShowRequested()) {
            if (StringUtil.isEmpty(getCenterTextView().getText().toString())) {
                mWebView.setWebChromeClient(new mWebChromeClient());
            }

            // The client is kept in a field so that onBackPressed can call its onHideCustomView.
            chromeClient = new mWebChromeClient();
            mWebView.setWebChromeClient(chromeClient);
            mWebView.setWebViewClient(new myWebViewClient());
            mWebView.getSettings().setDomStorageEnabled(true);
            mWebView.getSettings().setSupportZoom(true);
            mWebView.getSettings().setBuiltInZoomControls(true);
            mWebView.getSettings().setUseWideViewPort(true);
            mWebView.getSettings().setLoadWithOverviewMode(true);
            // JavaScript must be on for the "openApp" interface and for the javascript: calls used
            // for share callbacks and shakes.
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
            // On API 21 and later, pages served over HTTPS may still load some HTTP content in
            // compatibility mode.
            if(Build.VERSION.SDK_INT >= 21) { mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE); }

            // The version drops its first character through substring(1). For example, "v5.2.0"
            // would give "/MeachSE/5.2.0 NetTye/... Language/...".
            String userAgent = "/" + USER_AGENT + "/" + App.curVersion.substring(1) + " NetTye/" + SystemInfo.getNetworkType(this) + " Language/" + SystemInfo.getLanguageEnv();

            WebSettings webSettings = mWebView.getSettings();
            // The token is appended to the default user agent, so the standard browser part is
            // kept.
            webSettings.setUserAgentString(webSettings.getUserAgentString() + " " + userAgent);
            // Pages reach JsChargeInterface as window.openApp.
            mWebView.addJavascriptInterface(new JsChargeInterface(this), "openApp");
            setWebViewDownloadListener();

            // Settings made later take precedence. The zoom calls below switch zoom off again
            // after it was switched on above.
            WebSettings settings = mWebView.getSettings();
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            settings.setSupportMultipleWindows(false);
            settings.setDefaultTextEncodingName("UTF-8");
            settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            int version = Build.VERSION.SDK_INT;
            try {
                settings.setAllowFileAccess(true);
                if (version >= 5) {
                    settings.setDatabaseEnabled(true);
                    settings.setGeolocationEnabled(true);// 启用地理定位
                }
                if (version >= 7) {
                    settings.setAppCacheEnabled(true);
                    settings.setDomStorageEnabled(true);
                    settings.setUseWideViewPort(true);
                    settings.setLoadWithOverviewMode(true);
                }
                if (version >= 8) {
                    settings.setPluginState(WebSettings.PluginState.ON);
                }

                settings.setBuiltInZoomControls(false);
                settings.setSupportZoom(false);
                settings.setAppCachePath(getCacheDir().getAbsolutePath());
            } catch (Exception e) {

            }
            mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);// 滚动条

            ALlog.e("webview url=" + mConfig.getUrl());
            // When headers exist, they are sent with this initial request through loadUrl.
            if (mConfig.getHeaders() != null) {
                mWebView.loadUrl(mConfig.getUrl(), mConfig.getHeaders());
            } else {
                mWebView.loadUrl(mConfig.getUrl());
            }
            showLoadingProgress();
        } else {
            // Without a URL, the WebView is hidden and the no-content view shows the tip text from
            // mConfig.
            mWebView.setVisibility(View.GONE);
            findViewById(R.id.no_content).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.desc)).setText(mConfig.getNocontentTips());

            if (!StringUtil.isEmpty(mConfig.getUrl())) {
                showLoadingProgress();
            }
        }

    }

    private void showProgess() {
        showLoadingProgress();
    }

    /**
     * WebViewClient主要帮助WebView处理各种通知、请求事件的
     */
    private class myWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith(SCHEME_WTAI)) {
                if (url.startsWith(SCHEME_WTAI_MC)) {
                    //调用拨号程序
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + url.substring(SCHEME_WTAI_MC.length())));
                    startActivity(intent);
                    return true;
                } else if (url.startsWith(SCHEME_WTAI_SD)) {
                    //发送短信
                    return false;
                } else if (url.startsWith(SCHEME_WTAI_AP)) {
                    //添加联系人
                    return false;
                }
            } else if (url.startsWith("app")) {

                InnerGotoManager.getInstance().gotoInner(DmLiveWebViewActivity.this, mJumpUtils.getJumpHandler(), url, "app", false);

                return true;

            }

            // Other URLs load normally. The progress shown here is dismissed in onPageFinished or
            // onReceivedError.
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
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling stops loading any page whose certificate fails validation, and the user
            // gets no prompt.
            handler.cancel();
        }
    }

    /**
     * WebChromeClient主要辅助WebView处理Javascript的对话框、网站图标、网站title、加载进度等比较
     * 方便的回调，有些类似我们Android开发里面的Activity。
     */
    private class mWebChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // The page title becomes the bar title and the default share content. webCallAndroid
            // may replace the share content later.
            setCenterTextViewMessage(title);

            mWebShareParam.setContent("" + title);
            mWebShareParam.setTitle("" + title);
            mWebShareParam.setLinkurl("" + mConfig.getUrl());
            mWebShareParam.setPicurl(ShareParamsFactory.getShareImageUrl());
            ALlog.e("test onReceivedTitle");
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onHideCustomView() {
            // Undoes onShowCustomView. It notifies the callback, puts mWebView back into the same
            // parent and clears myView.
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
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // If a custom view is already tracked, its callback is told it was hidden and cleared,
            // and the new view is not shown.
            if (myCallback != null) {
                myCallback.onCustomViewHidden();
                myCallback = null;
                return;
            }

            // Swaps the WebView out of its parent and puts the custom view in its place.
            // onHideCustomView reverses this swap.
            ViewGroup parent = (ViewGroup) mWebView.getParent();
            parent.removeView(mWebView);
            parent.addView(view);
            myView = view;
            myCallback = callback;
        }

        /**
         * These openFileChooser overloads are not overrides. Older WebViews find and call them by
         * name. All three store the callback and start a picker with request code 1.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            DmLiveWebViewActivity.this.startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);

        }

        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            // The two-argument form accepts any type. The other two forms restrict the picker to
            // images.
            i.setType("*/*");
            DmLiveWebViewActivity.this.startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            DmLiveWebViewActivity.this.startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case 1:
                // The callback receives null when the picker was cancelled or returned no data,
                // and is then cleared so a later pick can start fresh.
                if (null == mUploadMessage)
                    return;
                Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;

                break;

            // Request 50 returns a chosen friend and a usercar_id. IQSender sends the add request,
            // and the outcome arrives in handleAddCopilot.
            case 50:
                if (resultCode == RESULT_OK) {
                    if (null != intent) {
                        User friend = (User) intent.getSerializableExtra("user");
                        String usercarId = intent.getStringExtra("usercar_id");
                        if (null != friend) {
                            IQSender.addCopilot(usercarId, friend.getIdFromJid());
                        }
                    }
                }
                break;

            case 111:
                mWebView.reload();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // While a custom view is showing, Back only closes that view. A second Back then goes
        // through normal handling.
        if (myView != null) {

            chromeClient.onHideCustomView();
            return;
        } else {
            super.onBackPressed();
        }
    }

    // 设置默认的头部
    private void setDefaultHeads(int type) {
        Map<String, String> heads = new HashMap<String, String>();
        PackactIdGenerator idGen = PackactIdGenerator.getPackactIdGenerator();
        heads.put("id", idGen.getPackactId(10));
        heads.put("username", App.myAccount.getUsername());
        heads.put("token", App.myAccount.getToken());
        heads.put("language", App.getCurrentLanguage());
        heads.put("os", "android");
        heads.put("version", App.curVersion.substring(1));
        if (type == 1) {
            ALCelebrity ale = (ALCelebrity) mConfig.data;
            heads.put("level", "" + ale.getFamouslevel());
            heads.put("nick", ale.getNick());
            heads.put("avatar", ale.getAvatar());
            heads.put("glamour", ale.getGlory());
            heads.put("username", StringUtils.getJidNoMk(ale.getJid()));
        } else if (type == 2) {
            RechargeItem item = (RechargeItem) mConfig.data;
            heads.put("username", StringUtils.getJidNoMk(App.myVcard.getJid()));
            heads.put("rmb", item.getRmb());
            heads.put("paytype", item.chargeType);
            heads.put("channer", "wap");
        } else if (type == 3) {
            String caruser = (String) mConfig.data;
            heads.put("caruser", caruser);
        }
        mConfig.setHeaders(heads);
    }

    // 设置webview的下载事件
    private void setWebViewDownloadListener() {
        // Downloads go to whatever app handles the URL through ACTION_VIEW, and this activity then
        // closes.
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

    @Override
    public void webCallAndroid(String methodName, String methodArgs) {
        // The JSON arguments are read as a WebShareParam. Its four fields replace the current
        // share content, whatever the methodName is.
        WebShareParam webTaskParams = JSON.parseObject(methodArgs, WebShareParam.class);

        mWebShareParam.setTitle(webTaskParams.getTitle());
        mWebShareParam.setContent(webTaskParams.getContent());
        mWebShareParam.setLinkurl(webTaskParams.getLinkurl());
        mWebShareParam.setPicurl(webTaskParams.getPicurl());

        ALlog.e("test webCallAndroid");
    }

    @Override
    public void myNoTranstionFinish() {
        super.myNoTranstionFinish();
        startFromLeftMenu = false;
        dismissProgress();
        try {
            if (null != receiver) {
                unregisterReceiver(receiver);
            }
        } catch (Exception e) {
        }
    }

    private void dismissProgress() {
        dismissLoadingProgress();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rightBalck:
                // The share popup calls back into the onShare* methods below, which read
                // mWebShareParam.
                ShareDialog.createSharePopupWindow(22, this, "", null, null, "");

                break;

            default:
                break;
        }
    }

    @Override
    public void onShareWechat() {
        // The title comes from the share content and the text from the share title. The image is
        // the launcher icon converted to bytes, not the page picture.
        ShareParams shareParams = new ShareParams();

        shareParams.setTitle(mWebShareParam.getContent());

        shareParams.setText(mWebShareParam.getTitle());
        shareParams.setSiteUrl(mWebShareParam.getLinkurl());
        shareParams.setFlag(0);
        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), com.elvavan.cnmeach.R.drawable.ic_launcher);
        shareParams.setImageData(WechatShare.bmpToByteArray(bitmap, true));


        ShareManager.getInstance().share(ShareManager.SharePlatform.wechat, this, shareParams);
    }

    @Override
    public void onShareWechatMoment() {
        // Same as onShareWechat but without setFlag(0). It uses the same wechat platform value.
        ShareParams shareParams = new ShareParams();

        shareParams.setTitle(mWebShareParam.getContent());

        shareParams.setText(mWebShareParam.getTitle());
        shareParams.setSiteUrl(mWebShareParam.getLinkurl());

        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), com.elvavan.cnmeach.R.drawable.ic_launcher);
        shareParams.setImageData(WechatShare.bmpToByteArray(bitmap, true));


        ShareManager.getInstance().share(ShareManager.SharePlatform.wechat, this, shareParams);
    }

    @Override
    public void onShareQzone() {
        // The QQ-style shares use the title and content as given, plus the page picture URL.
        ShareParams shareParams = new ShareParams();
        shareParams.setTitle(mWebShareParam.getTitle());
        shareParams.setText(mWebShareParam.getContent());
        shareParams.setSiteUrl(mWebShareParam.getLinkurl());
        shareParams.setImageUrl(mWebShareParam.getPicurl());


        ShareManager.getInstance().share(ShareManager.SharePlatform.qzone, this, shareParams);
    }

    @Override
    public void onShareQQFri() {
        ShareParams shareParams = new ShareParams();
        shareParams.setTitle(mWebShareParam.getTitle());

        shareParams.setText(mWebShareParam.getContent());

        shareParams.setSiteUrl(mWebShareParam.getLinkurl());
        shareParams.setImageUrl(mWebShareParam.getPicurl());


        ShareManager.getInstance().share(ShareManager.SharePlatform.qq, this, shareParams);

    }

    @Override
    public void onShareSina() {
        ShareParams shareParams = new ShareParams();

        // Content and link are joined with no separator in between.
        shareParams.setText(mWebShareParam.getContent() + mWebShareParam.getLinkurl());

        shareParams.setImageUrl(mWebShareParam.getPicurl());


        ShareManager.getInstance().share(ShareManager.SharePlatform.sinaweibo, this, shareParams);
    }

    /**
     * Converts a platform into the channel name passed to the page. A null platform gives "".
     * Platforms with no mapping, such as qq, give null.
     */
    private String getShareChannel(ShareManager.SharePlatform sharePlatform) {
        if (sharePlatform == null) {
            return "";
        }
        String channel = null;
        if (sharePlatform == ShareManager.SharePlatform.sinaweibo) {
            channel = "sina_weibo";
        } else if (sharePlatform == ShareManager.SharePlatform.qzone) {
            channel = "qq";

        } else if ((sharePlatform == ShareManager.SharePlatform.wechat) || (sharePlatform == ShareManager.SharePlatform.wechat_fri)) {
            channel = "weixin";
        }
        return channel;
    }

    @Override
    public void finish() {

        // On this one model, the decor view's children are removed before finishing.
        if (Build.MODEL.equals("SM-G9200")) {   // 适配三星SM-G9200机型
            ViewGroup viewGroup = (ViewGroup) getWindow().getDecorView();
            viewGroup.removeAllViews();
        }

        super.finish();
        startFromLeftMenu = false;
        dismissProgress();

        // The receiver may already have been unregistered by another exit path. The second call
        // throws, and the catch absorbs it.
        try {
            if (null != receiver) {
                unregisterReceiver(receiver);
            }
        } catch (Exception e) {
        }

        // Activities opened from an ad report RESULT_OK to the activity that started them.
        if (isFromAd) {
            setResult(RESULT_OK);
        }
    }

    private void completeShareTask(String flag, String channel, String errorMessage) {
        // Each argument is wrapped in single quotes. For example, ("1", "weixin", "") gives
        // javascript:app.share_callback('1','weixin','').
        String args = "'" + flag + "'" + "," + "'" + channel + "'" + "," + "'" + errorMessage + "'";
        if (mWebView != null) {

            mWebView.loadUrl("javascript:app.share_callback(" + args + ")");

        }
    }

    public void onEventMainThread(ShareRespond shareRespond) {
        // A code of 1 means success. Every other response is reported to the page as "0", with the
        // response text as the message.
        if (shareRespond != null && shareRespond.code == 1) {
            //success
            completeShareTask("1", getShareChannel(shareRespond.sharePlatform), "");
        } else {
            //fail
            completeShareTask("0", getShareChannel(shareRespond.sharePlatform), "" + shareRespond.toString());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            if (null != receiver) {
                unregisterReceiver(receiver);
            }
        } catch (Exception e) {
        }

        if (mWebView != null) {
            // Zoom controls are turned back on, and destroy() is delayed by the zoom-controls
            // timeout. An IllegalArgumentException thrown by destroy is ignored.
            mWebView.getSettings().setBuiltInZoomControls(true);
            mWebView.setVisibility(View.GONE);
            mWebView.removeAllViews();
            try {
                long timeout = ViewConfiguration.getZoomControlsTimeout();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mWebView.destroy();
                        } catch (IllegalArgumentException ex) {
                        }
                    }
                }, timeout);
            } catch (Exception e) {

            }
        }

        startFromLeftMenu = false;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware Back walks the WebView history under the same rule as the left button.
        // Otherwise the default key handling runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mConfig.isGoBackEnable() && mWebView.canGoBack()) {
            showLoadingProgress();
            mWebView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // WebView.onResume and onPause are called through reflection. Any failure is swallowed, so
        // the lifecycle calls still finish.
        setupView(findViewById(R.id.webView));
        try {
            // 获取Webview的onResume方法
            Method m = Class.forName("android.webkit.WebView").getMethod("onResume");
            // 执行onResume方法
            m.invoke(mWebView, (Object[]) null);

        } catch (Exception e) {

        }
        // The sensor is started on every resume and stopped in onStop. This keeps registration
        // paired with visibility.
        startSensor();
    }

    @Override
    protected void onPause() {
        super.onPause();

        try {
            // 获取Webview的onPause方法
            Method m = Class.forName("android.webkit.WebView").getMethod("onPause");
            // 执行onPause方法
            m.invoke(mWebView, (Object[]) null);

        } catch (Exception e) {

        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        stopSensor();
    }

    /**
     * Registers the accelerometer at UI rate, but only when the launch intent asked for sensor
     * use.
     */
    private void startSensor() {
        if (isNeedSensor) {
            mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (mSensorManager != null) {
                mSensorManager.registerListener(sensorEventListener, mSensor, SensorManager.SENSOR_DELAY_UI);
            }
        }
    }

    private void stopSensor() {
        // Clearing mSensorManager makes a repeated stop do nothing. startSensor fetches the
        // manager again.
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(sensorEventListener);
            mSensorManager = null;
        }
    }

    int shakeCount = 1;
    /**
     * A reading above 13 m/s² on any axis counts as a shake, so gravity alone (about 9.8) does
     * not. The first shake with startTime at 0, or more than 10 s after the last one sent, tells
     * the page. For example, a shake at t sends START_SHAKE, a shake at t+3 s sends STOP_SHAKE and
     * resets startTime to 0, and a shake at t+4 s sends START_SHAKE again.
     */
    private SensorEventListener sensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            int type = event.sensor.getType();
            float[] values = event.values;
            float x = values[0];
            float y = values[1];
            float z = values[2];
            float yuzhi = 13;
            if (type == Sensor.TYPE_ACCELEROMETER) {
                if (Math.abs(x) > yuzhi || Math.abs(y) > yuzhi || Math.abs(z) > yuzhi) {
                    if (isNeedSensor) {
                        if ((System.currentTimeMillis() - startTime) > 10000) {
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
                        shakeCount += 1;
                    }
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    /**
     * START_SHAKE calls the page's JavaScript shake() function, and other codes are ignored.
     * Created without a Looper argument, the handler uses the thread that created the activity.
     */
    private Handler webViewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == START_SHAKE) {
                mWebView.loadUrl("javascript:shake()");


            }
        }
    };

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
}
