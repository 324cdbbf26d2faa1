/*
 * Shows a web page described by a WebConfig from the intent, adding login details and, by request
 * type, profile or charge parameters before loading. onCreate registers a pay-action receiver and
 * reads the "first" flag, which chooses between a hidden title with no back button and a visible
 * back button. It then runs initialize, which reads the config, finds the WebView and either loads
 * the URL or shows the config's error message. A static startFromLeftMenu flag is set from the
 * intent and reset on create, reload, finish and destroy. Back presses first close a full-screen
 * custom view, then step back through page history when the config allows.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.activity.titlebar.TitleBarMode;
import com.elvavan.cnmeach.newpack.util.RandomUtils;
import com.elvavan.cnmeach.newpack.util.alutils.iapjumper.ALIapJumpUtils;
import com.elvavan.cnmeach.util.ArrayUtil;
import com.elvavan.cnmeach.util.StringUtils;
import net.dalrira.BroadcastActions;
import net.dalrira.ChargeItem;
import net.dalrira.UserProfile;
import net.dalrira.WebConfig;

import java.util.HashMap;
import java.util.Map;

public class SlideWebViewActivity extends TitleBarActivity {

    /**
     * Static, so shared by every instance; read from the intent in registerActions and reset to
     * false in onCreate, reloadView, finish and onDestroy.
     */
    public static boolean startFromLeftMenu = false;
    WebView webView;
    WebConfig config;
    ALIapJumpUtils iapJumper;
    private WebChromeClient chromeClient;
    /**
     * Pending file-chooser callback; onActivityResult hands it one Uri or null and then clears it.
     */
    private ValueCallback uploadCallback;
    private final String TAG = "WebViewActivity";
    /**
     * Non-null while a custom view is shown; onBackPressed then hides it instead of leaving.
     */
    View customView2 = null;
    WebChromeClient.CustomViewCallback customViewCallback = null;
    private final int requestFlag = 0;

    private int urlGoToType = 0;

    private void initViews() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.WEB_PAY_ACTION);
        registerReceiver(this.receiver, intentFilter);
    }

    /**
     * Listens for WEB_PAY_ACTION; registered in initViews during onCreate and unregistered in
     * reloadView, finish and onDestroy.
     */
    BroadcastReceiver receiver = new WebReceiver(this);

    final String wtaiScheme = "wtai://wp/";
    final String wtaiMakeCall = "wtai://wp/mc;";
    final String wtaiSendDtmf = "wtai://wp/sd;";
    final String wtaiAddPhonebook = "wtai://wp/ap;";

    /**
     * Every request gets a random 10-character id, the login username and token, language, os and
     * the version with its leading letter removed. Flag 1 casts config.data to UserProfile and
     * adds its details, replacing username with the encoded profile username. Flag 2 casts it to
     * ChargeItem and adds amount, pay type and channel with the encoded account username. Any
     * other flag keeps the base set, and a data object of the wrong class makes the cast throw
     * ClassCastException.
     */
    private void fillConfigParams(int flag) {
        Map data = null;
        data = new HashMap();
        data.put("id", RandomUtils.getInstance().randomString(10));
        data.put("username", App.loginInfo.getUsername());
        data.put("token", App.loginInfo.getToken());
        data.put("language", App.getLanguage());
        data.put("os", "android");
        data.put("version", "V5.2.8".substring(1));
        switch (flag) {
            case 1:
                UserProfile profile = (UserProfile) config.data;
                data.put("level", "" + profile.getLevel());
                data.put("nick", profile.getNick());
                data.put("avatar", profile.getAvatar());
                data.put("glamour", profile.getGlamour());
                data.put("username", ArrayUtil.encode(profile.getUsername()));
                break;
            case 2:
                ChargeItem item = (ChargeItem) config.data;
                data.put("username", ArrayUtil.encode(App.accountInfo.getUsername()));
                data.put("rmb", item.getRmb());
                data.put("paytype", item.payType);
                data.put("channer", "wap");
                break;
            default:
                break;
        }
        config.setParams(data);
    }

    private void applyConfig() {
        webView = (WebView) findViewById(R.id.webView);
        setLeftClickListener(new LeftClickListener(this));
    }

    /**
     * Must run before applyConfig and loadPage. fillConfigParams dereferences config without a
     * null check, so the intent must carry a "config" extra. The "first" flag gives a hidden title
     * and back button when true, or a visible back button when false.
     */
    private void registerActions() {
        config = (WebConfig) getIntent().getSerializableExtra("config");
        fillConfigParams(this.urlGoToType);
        if (!dismissOnResume) {
            setLeftImageMode(false);
            config.setBackVisible(true);
        } else {
            config.setTitleHidden(true);
            config.setBackVisible(false);
        }
        setWebConfig(config);
        startFromLeftMenu = getIntent().getBooleanExtra("startFromLeftMenu", false);
    }

    private void loadPage() {
        if (canLoadUrl()) {
            if (StringUtils.isEmpty(getActionText().getText().toString())) {
                webView.setWebChromeClient(new ChromeClient(this));
            }
            this.chromeClient = new ChromeClient(this);
            this.webView.setWebChromeClient(this.chromeClient);
            // 声明WebViewClient供WebView调用
            this.webView.setWebViewClient(new PageClient(this));

            // JavaScript, zoom, a wide viewport and overview mode let pages scale to the screen,
            // and the user agent is replaced outright by the fixed string.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
            webView.getSettings().setUserAgentString("MeachSE");
            initDownloadListener();
            if (config.getPostData() != null) {
                webView.loadUrl(config.getUrl(), config.getPostData());
            } else {
                webView.loadUrl(config.getUrl());
            }
            showProgress();
        } else {
            // Without a config, a network connection or a URL, the page is swapped for the error
            // layer showing the config's message; the progress indicator is hidden only when a URL
            // exists.
            webView.setVisibility(View.GONE);
            findViewById(R.id.error_layer).setVisibility(View.VISIBLE);
            TextView tv = (TextView) findViewById(R.id.error_text);
            tv.setText(config.getErrorMessage());
            if (!StringUtils.isEmpty(config.getUrl())) {
                hideProgress();
            }
        }
    }

    final void reloadPage() {
        showProgress();
    }

    private void initDownloadListener() {
        webView.setDownloadListener(new DownloadHandler(this));
    }

    private void stopWebView() {
        hideProgress();
    }

    /**
     * True only with a config, a network connection and a non-empty URL, and in that case it also
     * shows the progress indicator.
     */
    private boolean canLoadUrl() {
        boolean result = false;
        if (config != null && App.isNetworkConnected() && !StringUtils.isEmpty(config.getUrl())) {
            showProgress();
            result = true;
        }
        return result;
    }

    private void initialize() {
        registerActions();
        applyConfig();
        loadPage();
    }

    @Override
    public void onBackPressed() {
        if (this.customView2 == null) {
            super.onBackPressed();
        } else {
            this.chromeClient.onHideCustomView();
        }
    }

    @Override
    public void reloadView() {
        super.reloadView();
        startFromLeftMenu = false;
        stopWebView();
        try {
            if (this.receiver != null) {
                unregisterReceiver(this.receiver);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void finish() {
        super.finish();
        startFromLeftMenu = false;
        stopWebView();
        // unregisterReceiver throws IllegalArgumentException once the receiver is already gone,
        // which happens when finish is followed by onDestroy; the empty catch absorbs it.
        try {
            if (this.receiver != null) {
                unregisterReceiver(this.receiver);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1)
            if (this.uploadCallback != null) {
                // -1 is Activity.RESULT_OK. A cancelled pick (result 0) or missing data passes
                // null, and the callback is cleared so it is answered once.
                Uri result = (data == null) || (resultCode != -1) ? null : data.getData();
                this.uploadCallback.onReceiveValue(result);
                this.uploadCallback = null;
            }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startFromLeftMenu = false;
        this.iapJumper = new ALIapJumpUtils(this);
        // Without "UrlGoToType" the type falls back to requestFlag, 0, which fillConfigParams
        // treats as the base set.
        this.urlGoToType = getIntent().getIntExtra("UrlGoToType", this.requestFlag);
        initViews();
        // Must be set before initialize, because registerActions reads it to choose the title and
        // back-button settings.
        dismissOnResume = getIntent().getBooleanExtra("first", false);
        setFinishOnBack(!dismissOnResume);
        if (!dismissOnResume) {
            setAttachment(TitleBarMode.NON);
        }
        App.trackPage(this, TAG);
        inflateCustomView(R.layout.newpack_webview);
        initialize();
        this.contentArea = findViewById(R.id.webview_content);
        setSlidable(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Hides and empties the WebView, then destroys it; the view cannot be used after
            // destroy.
            webView.getSettings().setBuiltInZoomControls(true);
            webView.setVisibility(View.GONE);
            webView.removeAllViews();
            webView.destroy();
        }
        startFromLeftMenu = false;
        try {
            if (this.receiver != null) {
                unregisterReceiver(this.receiver);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // When config allows it and there is history, the back key goes back in the page history
        // instead of the default handling. Other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && config.isGoBackEnabled() && webView.canGoBack()) {
            showProgress();
            webView.goBack();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Calls WebView.onPause through reflection and swallows any exception, including the
            // NullPointerException raised when webView is null.
            Class.forName("android.webkit.WebView").getMethod("onPause", new Class[]{}).invoke(this.webView,
                    new Object[]{});
        } catch (Exception localException) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            Class.forName("android.webkit.WebView").getMethod("onResume", new Class[]{}).invoke(this.webView,
                    new Object[]{});
        } catch (Exception localException) {
        }
        // setupViews receives the WebView on every resume, not only the first.
        setupViews(findViewById(R.id.webView));
    }

}
