/*
 * Shows a five-entry menu of help and information actions and routes taps on it to other screens
 * or services. onCreate calls the overridden setupView, which configures the title bar and layout,
 * then runs initViews and populateItems to fill the table. The table reports taps to onClick by
 * position, and each position launches one action. Three of the actions also log a usage event
 * through UmengUtils before leaving.
 */
package com.elvavan.cnmeach.module.report;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.caltenor.view.tableview.ALBasicListItem;
import com.caltenor.view.tableview.ALTableView;
import com.caltenor.view.tableview.ViewItem;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.entity.slidmenu.SligConfig;
import com.elvavan.cnmeach.common.util.AndroidUtils;
import com.elvavan.cnmeach.common.util.UmengUtils;
import com.elvavan.cnmeach.module.about.AboutActivity;
import com.elvavan.cnmeach.module.browser.WebViewActivity;
import com.elvavan.cnmeach.module.startup.GuideActivity;

import net.dalrira.WebPageConfig;

public class HelpAndFeedBackActivity extends TitleBarActivity implements ALTableView.ALTableViewClickListener {

    private ALTableView listView;
    private ALBasicListItem introItem;

    private ALBasicListItem feedbackItem;

    private ALBasicListItem scoreItem;

    private ALBasicListItem guideItem;

    private ALBasicListItem aboutItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passes null; the override below builds the whole screen, so it has to run before the
        // table is touched.
        setupView(null);
        enableSlidFinish(false);
    }

    @Override
    protected void setupView(View v) {
        super.setupView(v);
        // The simple class name, HelpAndFeedBackActivity, is used as the registration tag.
        App.registerActivity(this, HelpAndFeedBackActivity.class.getSimpleName());
        setSligConfig(SligConfig.NON);
        setTitleBarActivityContentView(R.layout.al_help_feedback);
        setCenterTextViewMessage(R.string.report_settings);

        leftUseImageButton(false);
        hideRightButton(true);
        setLeftButtonClickListener(this);
        initViews();
    }

    private void populateItems() {
        // Clearing first means a later call rebuilds the list instead of appending duplicate rows.
        listView.clear();
        listView.setClickListener(this);

        // Each row is built the same way: a fresh item, dark grey #303030 title text, a string
        // resource, then wrapped in a ViewItem.
        introItem = new ALBasicListItem(this);
        introItem.title.setTextColor(Color.parseColor("#303030"));
        introItem.title.setText(R.string.app_intro);
        listView.addViewItem(new ViewItem(introItem));

        feedbackItem = new ALBasicListItem(this);
        feedbackItem.title.setTextColor(Color.parseColor("#303030"));
        feedbackItem.title.setText(R.string.write_comment);
        listView.addViewItem(new ViewItem(feedbackItem));

        scoreItem = new ALBasicListItem(this);
        scoreItem.title.setTextColor(Color.parseColor("#303030"));
        scoreItem.title.setText(R.string.update);
        listView.addViewItem(new ViewItem(scoreItem));

        // Separates the first three rows from the last two.
        listView.addSegmentations(2131427604);

        guideItem = new ALBasicListItem(this);
        guideItem.title.setTextColor(Color.parseColor("#303030"));
        guideItem.title.setText(R.string.help_description);
        listView.addViewItem(new ViewItem(guideItem));

        aboutItem = new ALBasicListItem(this);
        aboutItem.title.setTextColor(Color.parseColor("#303030"));
        aboutItem.title.setText(R.string.button_about);
        listView.addViewItem(new ViewItem(aboutItem));

        listView.commit();
    }

    private void initViews() {
        listView = (ALTableView) findViewById(R.id.listview);
        populateItems();
    }

    @Override
    public void onClick(int position) {
        // intent is shared by cases 1, 3 and 4; config is built on every tap but only case 0 uses
        // it.
        Intent intent = new Intent();
        WebPageConfig config = new WebPageConfig();
        switch (position) {
            case 0:
                Intent intent2 = new Intent(HelpAndFeedBackActivity.this, WebViewActivity.class);
                config.setTitle(getString(R.string.app_intro));
                // The intro address is the configured base URL with the current language code
                // appended.
                config.setUrl(App.mVersionConfig.MEACH_INFO + App.getCurrentLanguage());
                intent2.putExtra("config", config);
                // With the in-app browser flag set, the page opens in WebViewActivity; otherwise
                // the URL goes to whichever app handles ACTION_VIEW.
                if (App.isPlayMeachWithInnerWeb) {
                    startMyActivity(intent2);
                } else {
                    Uri uri = Uri.parse(config.getUrl());
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                }
                break;
            case 1:
                UmengUtils.markEvent(HelpAndFeedBackActivity.this,
                        "EDIT_FEEDBACK", new String[]{"动作"},
                        new String[]{"编辑"});
                intent.setClass(HelpAndFeedBackActivity.this, Feedback.class);
                startMyActivity(intent);
                break;
            case 2:
                // Logged with no attributes, then rating is handed off to
                // AndroidUtils.rateApplication.
                UmengUtils.markEvent(HelpAndFeedBackActivity.this, "ENTER_MEACH_SCORE", null, null);

                AndroidUtils.rateApplication(this);
                break;
            case 3:
                intent.setClass(HelpAndFeedBackActivity.this, GuideActivity.class);
                // GuideActivity is started with the boolean extra forHelp set to true.
                intent.putExtra("forHelp", true);
                startMyActivity(intent);
                break;
            case 4:
                UmengUtils.markEvent(HelpAndFeedBackActivity.this, "ENTER_ABOUT", null, null);
                intent.setClass(HelpAndFeedBackActivity.this, AboutActivity.class);
                startMyActivity(intent);
                break;
            default:
                break;
        }
    }

}
