/*
 * Top-level settings menu that sends each row tap to another screen, a web page, a rating prompt
 * or a logout dialog, and shows a badge when a new notice exists. onCreate calls
 * initTitleBar(null), and the override here inflates the layout, wires the rows, asks for a notice
 * sync and registers a NOTICE_UPDATED receiver. NoticeReceiver and NoticeHandler are built with
 * this activity. The receiver is unregistered in both finish and onDestroy, with exceptions
 * caught.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.activity.titlebar.TitleBarMode;
import com.elvavan.cnmeach.newpack.activity.WebViewActivity;
import com.elvavan.cnmeach.newpack.rating.AppRater;
import com.elvavan.cnmeach.newpack.util.BlogLauncher;
import com.elvavan.cnmeach.newpack.view.dialog.ConfirmDialog;
import com.elvavan.cnmeach.util.Analytics;

import net.dalrira.BroadcastActions;
import net.dalrira.WebConfig;

public class SystemSettingActivity extends TitleBarActivity implements
        View.OnClickListener {

    /**
     * Badge view, found in initViews; refreshBadge must not run before that.
     */
    private TextView badgeText;
    private BroadcastReceiver noticeReceiver = new NoticeReceiver(this);
    /**
     * Built with this activity so notice updates can reach it.
     */
    Handler noticeHandler = new NoticeHandler(this);

    /**
     * Only a logged-in user triggers the request; a loading dialog is shown before REQUEST_NOTICE
     * is broadcast.
     */
    private void requestNoticeSync() {
        if (App.isLoggedIn()) {
            showLoadingDialog();
            sendBroadcast(new Intent(BroadcastActions.REQUEST_NOTICE));
        }
    }

    private void registerNoticeReceiver() {
        IntentFilter intentFilter = new IntentFilter(BroadcastActions.NOTICE_UPDATED);
        registerReceiver(noticeReceiver, intentFilter);
    }

    /**
     * Reads the shared App.hasNewNotice flag: true shows the badge, false removes it from layout
     * with GONE.
     */
    final void refreshBadge() {
        if (App.hasNewNotice) {
            badgeText.setVisibility(View.VISIBLE);
        } else {
            badgeText.setVisibility(View.GONE);
        }
    }

    /**
     * Wires every row to this activity's onClick.
     */
    private void initViews() {
        badgeText = (TextView) findViewById(R.id.badge);
        View feedbackView = findViewById(R.id.rl_feedback);
        View newFeedVIew = findViewById(R.id.feedback_new_reply);
        // variant feedback
        switch (App.brand) {
        case 1:
        case 2:
            feedbackView.setBackgroundResource(R.drawable.setting_row_up);
            newFeedVIew.setVisibility(View.VISIBLE);
            break;
        }
        newFeedVIew.setOnClickListener(this);
        feedbackView.setOnClickListener(this);

        findViewById(R.id.ll_setting).setOnClickListener(this);
        findViewById(R.id.rl_info).setOnClickListener(this);
        findViewById(R.id.rl_mood).setOnClickListener(this);
        findViewById(R.id.rl_account_info).setOnClickListener(this);
        findViewById(R.id.rl_score).setOnClickListener(this);
        findViewById(R.id.rl_help).setOnClickListener(this);
        findViewById(R.id.rl_about).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
        findViewById(R.id.rl_home_page).setOnClickListener(this);
        findViewById(R.id.rl_guide).setOnClickListener(this);
        findViewById(R.id.rl_blog_reply).setOnClickListener(this);
        findViewById(R.id.rl_blog).setOnClickListener(this);
        findViewById(R.id.rl_ignored).setOnClickListener(this);
        findViewById(R.id.ll_change_pwd).setOnClickListener(this);
        findViewById(R.id.ib_logout).setOnClickListener(this);
        // The title's right button has its own listener, separate from onClick.
        findViewById(R.id.title_right_btn).setOnClickListener(new RightButtonClickListener(this));
        // When the guide row is hidden, the about row switches to the setting_row_all background.
        if (App.showGuide) {
            findViewById(R.id.rl_guide).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.rl_guide).setVisibility(View.GONE);
            findViewById(R.id.rl_about).setBackgroundResource(
                    R.drawable.setting_row_all);
        }
    }

    private void showLogoutDialog() {
        final ConfirmDialog confirmDialog = ConfirmDialog.create(this, false);
        confirmDialog.setListener(new LogoutDialogListener(this, confirmDialog));
        confirmDialog.setTitle(getString(R.string.login_out));
        confirmDialog.setMessage(getString(R.string.what_are_you_think));
        confirmDialog.show();
    }

    /**
     * Does the whole screen setup, not just the title bar: inflate, wire, request a sync and
     * register the receiver. A second call would inflate and register again.
     */
    @Override
    protected void initTitleBar(View v) {
        super.initTitleBar(v);
        App.registerActivity(this, getClass().getSimpleName());
        inflateCustomView(R.layout.activity_system_setting);

        setTitleRes(R.string.system_set);
        setLeftImageMode(false);
        setLeftHidden(true);
        setLeftClickListener(this);
        initViews();
        requestNoticeSync();
        registerNoticeReceiver();
    }

    @Override
    public void finish() {
        // onDestroy unregisters again, so one of the two calls can throw; each is caught.
        try {
            unregisterReceiver(noticeReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }        
        super.finish();
    }

    @Override
    protected void onDestroy() {
        try {
            unregisterReceiver(noticeReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * A fresh intent and WebConfig are made per click and shared by most cases; the info row
     * builds its own intent and config, and the help row replaces the config.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent = new Intent();
        WebConfig config = new WebConfig();
        switch (v.getId()) {
        case R.id.ll_setting:
            Analytics.logEvent(this, "ENTER_SYSTEM_SETTINGS", null, null);
            intent.setClass(this, SystemSetting.class);
            openActivity(intent);
            break;
        case R.id.rl_mood:
            intent.setClass(this, OfflineMsgActivity.class);
            intent.putExtra("isNotice", true);
            openActivity(intent);
            break;
        case R.id.rl_feedback:
            Analytics.logEvent(this, "EDIT_FEEDBACK", new String[] { "动作" },
                    new String[] { "编辑" });
            intent.setClass(this, Feedback.class);
            openActivity(intent);
            break;
        case R.id.rl_guide:
            intent.setClass(this, GuideActivity.class);
            intent.putExtra("forHelp", true);
            openActivity(intent);
            break;
        case R.id.rl_about:
            Analytics.logEvent(this, "ENTER_ABOUT", null, null);
            intent.setClass(this, AboutActivity.class);
            openActivity(intent);
            break;
        case R.id.rl_ignored:
            Analytics.logEvent(this, "ENTER_BLACKLIST", null, null);
            intent.setClass(this, UserBlackListActivity.class);
            intent.putExtra("type", 100);
            openActivity(intent);
            break;
        case R.id.ll_change_pwd:
            Analytics.logEvent(this, "EDIT_PASSWORD", null, null);
            intent.setClass(this, ChanagePwd.class);
            openActivity(intent);
            break;
        case R.id.rl_info:
            WebConfig infoConfig = new WebConfig();
            infoConfig.setTitle(getString(R.string.info_page));
            // The info URL gets the language as a "?lan=" query, while the help URL has the
            // language appended with nothing in between.
            infoConfig.setUrl(App.urlConfig.infoUrl + "?lan=" + App.getLanguage());
            Intent infoIntent = new Intent();
            infoIntent.setClass(this, WebViewActivity.class);
            infoIntent.putExtra("config", infoConfig);
            openActivity(infoIntent);
            break;
        case R.id.rl_help:
            Analytics.logEvent(this, "VIEW_MEACH_HELP", null, null);
            intent.setClass(this, WebViewActivity.class);
            config = new WebConfig();
            config.setTitle(getString(R.string.help));
            config.setUrl(App.urlConfig.helpUrl + App.getLanguage());
            intent.putExtra("config", config);
            openActivity(intent);
            break;
        case R.id.rl_home_page:
            Analytics.logEvent(this, "VIEW_MEACH_HOME_PAGE", null, null);
            intent.setClass(this, WebViewActivity.class);
            config.setTitle(getString(R.string.title_site));
            config.setUrl(App.urlConfig.homePageUrl);
            intent.putExtra("config", config);
            openActivity(intent);
            break;
        case R.id.rl_blog:
            Analytics.logEvent(this, "VIEW_MEACH_BLOG", null, null);
            BlogLauncher.getInstance().openBlog(this);
            break;
        case R.id.ib_logout:
            showLogoutDialog();
            break;
        // The save button opens the same logout confirmation as the logout button.
        case R.id.btn_save:
            showLogoutDialog();
            break;

        case R.id.rl_score:
            Analytics.logEvent(this, "ENTER_MEACH_SCORE", null, null);
            AppRater.rate(this);
            break;

        case R.id.rl_blog_reply:
            // Opens a blog page through the launcher, with 1 as the page argument.
            BlogLauncher.getInstance().openPage(this, 1);
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The attachment mode is set before initTitleBar builds the screen, and sliding is turned
        // on afterwards.
        setAttachment(TitleBarMode.NON);
        initTitleBar(null);

        setSlidable(true);

    }
}
