/*
 * Runs the About screen: it shows the version text, wires entries for update check, help page,
 * external links and help video, and sets developer-info visibility from App.showDevInfo. An
 * update check sends a CHECK_UPDATE broadcast, and CHECK_UPDATE_RESULT is listened for by a
 * receiver registered in onCreate. handleUpdateResult turns a result code into a dialog or the
 * new-version path. The receiver is unregistered in both finish() and onDestroy(), each call
 * guarded, because the second call finds it already gone.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.activity.WebViewActivity;
import com.elvavan.cnmeach.newpack.activity.titlebar.TitleBarMode;
import com.elvavan.cnmeach.newpack.util.link.LinkHelper;
import com.elvavan.cnmeach.newpack.view.dialog.CustomDialog;
import com.elvavan.cnmeach.util.Analytics;
import com.elvavan.cnmeach.util.ConfirmDialog;
import net.dalrira.BroadcastActions;
import net.dalrira.ServerConfig;
import net.dalrira.WebConfig;

public class AboutActivity extends TitleBarActivity {
    private final String tag = "AboutActivity";
    private final long timeoutMillis = 20000L;
    private TextView about_button;
    private TextView devInfoText;
    private TextView feedback_button;
    private TextView versionText;
    /**
     * Both the handler and the receiver are built with a reference to this activity; the receiver
     * only gets events after registerActions runs.
     */
    private Handler handler = new AboutHandler(this);
    private BroadcastReceiver receiver = new AboutUpdateReceiver(this);

    /**
     * Refreshes developer-info visibility first, then picks the follow-up by code: -1 shows the
     * confirm dialog, 0 shows the update dialog, 1 calls onNewVersionFound, and any other code
     * does nothing more.
     */
    private void handleUpdateResult(int result) {
        applyConfig();
        switch (result) {
            case -1:
                showConfirmDialog();
                return;
            case 0:
                showUpdateDialog();
                return;
            case 1:
                onNewVersionFound();
                return;
            default:
                return;
        }
    }

    /**
     * Must run after setTitleBarContentView in onCreate, since every findViewById here needs the
     * inflated layout.
     */
    private void initViews() {
        this.devInfoText = (TextView) findViewById(2131165224);
        setTitleText(2131296505);
        this.setLeftImageMode(false);
        this.setLeftImageMode(false);
        setAttachment(TitleBarMode.NON);
        setTitleBarEnabled(true);
        this.setLeftClickListener(new AboutBackClickListener(this));
        findViewById(2131165217).setOnClickListener(this);
        this.versionText = (TextView) findViewById(2131165220);
        // This format string goes only to the version entry's listener; the version label below
        // uses its own literal text.
        String verFormat = getString(2131298074);
        this.about_button = (TextView) findViewById(2131165230);
        this.about_button.setOnClickListener(this);
        this.feedback_button = (TextView) findViewById(2131165229);
        this.feedback_button.setOnClickListener(new AboutFeedbackClickListener(this));
        findViewById(2131165225).setOnClickListener(new AboutVersionClickListener(this, verFormat));
        // "V5.2.8".substring(1) drops the leading V, so the label reads "version 5.2.8".
        versionText.setText("version " + "V5.2.8".substring(1));
        findViewById(2131165222).setOnClickListener(this);
        findViewById(2131165226).setOnClickListener(this);
        findViewById(2131165227).setOnClickListener(this);
        findViewById(2131165228).setOnClickListener(this);
        // On the "wostore.com" channel, matched case-insensitively, the check-update entry is
        // hidden. Its click listener stays set, but a GONE view receives no taps.
        if ("wostore.com".equalsIgnoreCase(App.channel)) {
            findViewById(2131165222).setVisibility(View.GONE);
        }
    }

    /**
     * Re-reads the global flag on every call, which is why onResume and handleUpdateResult both
     * call it: a flag changed elsewhere shows up the next time either runs.
     */
    private void applyConfig() {
        if (App.showDevInfo) {
            devInfoText.setVisibility(View.VISIBLE);
        } else {
            devInfoText.setVisibility(View.GONE);
        }
    }

    private void registerActions() {
        registerReceiver(this.receiver, new IntentFilter(BroadcastActions.CHECK_UPDATE_RESULT));
    }

    /**
     * The help URL is App.serverInfo.helpUrl with App.getUrlParams() appended as is, with no
     * separator added. The WebViewActivity reads the WebConfig from the "config" extra.
     */
    private void openInstructionPage() {
        Intent intent = new Intent();
        intent.setClass(this, WebViewActivity.class);
        WebConfig config = new WebConfig();
        config.setTitle(getString(2131296503));
        config.setUrl(App.serverInfo.helpUrl + App.getUrlParams());
        intent.putExtra("config", config);
        launchActivity(intent);
    }

    /**
     * When offline nothing happens: no loading indicator and no broadcast. Otherwise loading is
     * shown before the request goes out.
     */
    private void checkUpdate() {
        if (App.isConnected()) {
            showLoading();
            sendBroadcast(new Intent(BroadcastActions.CHECK_UPDATE));
        }
    }

    /**
     * App.useNewDialog chooses between the old ConfirmDialog and the new CustomDialog; both show
     * the same title and message strings.
     */
    private void showUpdateDialog() {
        if (!App.useNewDialog) {
            ConfirmDialog dialog = new ConfirmDialog(this, true, false, getString(2131296538), getString(2131296541), null);
            dialog.setButtonText(getString(2131296439));
            dialog.setOnButtonClickListener(new AboutUpdateDialogListener(this, dialog));
            dialog.show();
        } else {
            CustomDialog dialog2 = CustomDialog.createMessageDialog(this, false);
            dialog2.setTitleText(getString(2131296538));
            dialog2.setMessageText(getString(2131296541));
            dialog2.setPositiveListener(new AboutUpdateDialogClickListener(this, dialog2));
            dialog2.show();
        }
    }

    private void showConfirmDialog() {
        if (!App.useNewDialog) {
            ConfirmDialog dialog = new ConfirmDialog(this, true, false, getString(2131296543), getString(2131296545), null);
            dialog.setButtonText(getString(2131296439));
            dialog.setOnButtonClickListener(new AboutResultDialogListener(this, dialog));
            dialog.show();
        } else {
            CustomDialog dialog2 = CustomDialog.createMessageDialog(this, false);
            dialog2.setTitleText(getString(2131296543));
            dialog2.setMessageText(getString(2131296545));
            dialog2.setPositiveListener(new AboutResultDialogClickListener(this, dialog2));
            dialog2.show();
        }
    }

    @Override
    public void finish() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so the
        // call is wrapped; onDestroy repeats it.
        try {
            unregisterReceiver(this.receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.finish();
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first. The version and feedback entries have their own
        // listeners and never reach this switch.
        super.onClick(v);
        switch (v.getId()) {
            case 2131165217:
                finish();
                return;
            case 2131165222:
                Analytics.onEvent(this, "CHECK_UPDATE", null, null);
                checkUpdate();
                return;
            case 2131165226:
                LinkHelper.open(this, getString(2131298545), null, null);
                return;
            case 2131165227:
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse(getString(2131298822))));
                return;
            case 2131165228:
                // Uses the "helpVideoPath" preference, falling back to
                // ServerConfig.HELP_VIDEO_URL; if the result is empty the tap does nothing.
                String help_video_tutorial = App.preferences.getString("helpVideoPath", ServerConfig.HELP_VIDEO_URL);
                if (!TextUtils.isEmpty(help_video_tutorial)) {
                    WebConfig config = new WebConfig();
                    config.setTitle((String) null);
                    config.setUrl(help_video_tutorial);
                    Intent intent = new Intent(this, WebViewActivity.class);
                    intent.putExtra("config", config);
                    launchActivity(intent);
                    return;
                }
                return;
            case 2131165230:
                Analytics.onEvent(this, "VIEW_INSTRUCTION", null, null);
                openInstructionPage();
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.addActivity(this, "AboutActivity");
        setTitleBarContentView(2130903040);
        initViews();
        // The receiver is registered once per creation and released in finish() or onDestroy().
        registerActions();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        try {
            unregisterReceiver(this.receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // The back button is bound before super.onResume so the base class sees it when resuming.
        bindBackButton((View) findViewById(2131165217));
        super.onResume();
        applyConfig();
    }
}
