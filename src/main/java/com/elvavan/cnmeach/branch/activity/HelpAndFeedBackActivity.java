/*
 * Help and feedback menu, built as an ALTableView of five plain rows (help, feedback, rating,
 * guide, about) with a spliter layout between the third and fourth. Row clicks come back through
 * onItemClick as a position, which opens a web page, an activity or the rating page. onCreate
 * calls initView, which sets the layout and title bar and then builds the table.
 */
package com.elvavan.cnmeach.branch.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.caltenor.view.tableview.ALBasicListItem;
import com.caltenor.view.tableview.ALTableView;
import com.caltenor.view.tableview.OnTableItemClickListener;
import com.caltenor.view.tableview.TableItemCell;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.AboutActivity;
import com.elvavan.cnmeach.activity.Feedback;
import com.elvavan.cnmeach.activity.GuideActivity;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.activity.WebViewActivity;
import com.elvavan.cnmeach.newpack.activity.titlebar.TitleBarMode;
import com.elvavan.cnmeach.newpack.rating.AppRater;
import com.elvavan.cnmeach.util.Analytics;

import net.dalrira.WebConfig;

public class HelpAndFeedBackActivity extends TitleBarActivity implements
        OnTableItemClickListener {
    private ALTableView tableView;
    private ALBasicListItem helpItem;
    private ALBasicListItem feedbackItem;
    private ALBasicListItem scoreItem;
    private ALBasicListItem guideItem;
    private ALBasicListItem aboutItem;

    private void initViews() {
        tableView = (ALTableView) findViewById(R.id.tableview);

        applyConfig();
    }

    /**
     * Clears the table before adding rows, so running this again rebuilds the list instead of
     * appending a second copy. Rows must go in the order onItemClick's cases expect, and commit
     * follows the last one.
     */
    private void applyConfig() {
        tableView.clear();
        tableView.setClickListener(this);
        helpItem = new ALBasicListItem(this);
        helpItem.titleView.setTextColor(Color.parseColor("#303030"));
        helpItem.titleView.setText(2131297677);
        TableItemCell cell1 = new TableItemCell(helpItem);
        tableView.addItem(cell1);

        feedbackItem = new ALBasicListItem(this);
        feedbackItem.titleView.setTextColor(Color.parseColor("#303030"));
        feedbackItem.titleView.setText(2131296286);
        TableItemCell cell2 = new TableItemCell(feedbackItem);
        tableView.addItem(cell2);

        scoreItem = new ALBasicListItem(this);
        scoreItem.titleView.setTextColor(Color.parseColor("#303030"));
        scoreItem.titleView.setText(2131297386);
        TableItemCell cell3 = new TableItemCell(scoreItem);
        tableView.addItem(cell3);

        // Added as a layout rather than a TableItemCell; the switch in onItemClick covers the five
        // item rows as 0 to 4 and has no case for it.
        tableView.addLayout(R.layout.spliter);

        guideItem = new ALBasicListItem(this);
        guideItem.titleView.setTextColor(Color.parseColor("#303030"));
        guideItem.titleView.setText(2131297389);
        TableItemCell cell4 = new TableItemCell(guideItem);
        tableView.addItem(cell4);

        aboutItem = new ALBasicListItem(this);
        aboutItem.titleView.setTextColor(Color.parseColor("#303030"));
        aboutItem.titleView.setText(2131296505);
        TableItemCell cell5 = new TableItemCell(aboutItem);
        tableView.addItem(cell5);

        tableView.commit();
    }

    @Override
    public void onItemClick(int newPosition) {
        Intent intent = new Intent();
        WebConfig config = new WebConfig();
        switch (newPosition) {
            case 0:
                intent = new Intent(this, WebViewActivity.class);
                config.setTitle(this.getString(2131297677));
                // The page address is helpUrl plus App.getUrlSuffix(). App.openUrlInApp picks
                // between the in-app WebViewActivity and an ACTION_VIEW intent sent through plain
                // startActivity so an outside handler opens the address.
                config.setUrl(App.urlConfig.helpUrl + App.getUrlSuffix());
                intent.putExtra("config", config);
                if (App.openUrlInApp) {
                    openActivity(intent);
                } else {
                    Uri uri = Uri.parse(config.getUrl());
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
                break;
            case 1:
                // Logs an EDIT_FEEDBACK event with one key and one value before opening the
                // feedback screen.
                Analytics.logEvent(this, "EDIT_FEEDBACK", new String[] { "动作" }, new String[] { "编辑" });
                intent.setClass(this, Feedback.class);
                openActivity(intent);
                break;
            case 2:
                Analytics.logEvent(this, "ENTER_MEACH_SCORE", null,
                        null);
                AppRater.openScorePage(this);
                break;
            case 3:
                intent.setClass(this, GuideActivity.class);
                intent.putExtra("forHelp", true);
                openActivity(intent);
                break;
            case 4:
                Analytics.logEvent(this, "ENTER_ABOUT", null, null);
                intent.setClass(this, AboutActivity.class);
                openActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initView(View container) {
        super.initView(container);
        App.trackActivity(this, getClass().getSimpleName());
        setTitleBarMode(TitleBarMode.NON);
        setContentLayout(R.layout.help_and_feedback);
        setTitleText(2131299947);
        showRightButton(false);
        showBackButton(true);
        setTitleBarClickListener(this);
        initViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(null);
        setGestureEnabled(false);
    }
}
