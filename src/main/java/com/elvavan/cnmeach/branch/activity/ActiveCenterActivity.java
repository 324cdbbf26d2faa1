/*
 * Activity center with two pages in a ViewPager: page 0 lists activities fetched from the server
 * and page 1 is a WebView on the configured activity URL. onCreate calls onInitView itself, which
 * sets up the title bar and, through applyConfig, the tab headers, both pages and the pager
 * adapter. applyTab is the one place that records the current tab, recolors the headers and loads
 * that page's content, and header taps reach it through selectTab. The list reply goes to
 * ActivityListCallback, and a TabPageChangeListener is attached to the pager on each resume.
 */
package com.elvavan.cnmeach.branch.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.adapter.ActivityListAdapter;
import com.elvavan.cnmeach.adapter.BallPagerAdapter;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.activity.titlebar.TitleBarMode;
import com.elvavan.cnmeach.newpack.util.alutils.iapjumper.ALIapJumpUtils;
import com.elvavan.cnmeach.util.Analytics;
import net.dalrira.AdvertiseRequest;
import net.calnovan.Requests;

import java.util.ArrayList;
import java.util.List;

public class ActiveCenterActivity extends TitleBarActivity{
    RelativeLayout tabOneLayout;
    RelativeLayout tabTwoLayout;
    private TextView tabOneText, tabTwoText;
    private ImageView tabOneLine, tabTwoLine;
    private ViewPager pager;
    private BallPagerAdapter pagerAdapter;
    private List pages = new ArrayList();
    LinearLayout emptyLayout;
    private ProgressBar listProgress, webProgress;
    private WebView webView;
    ListView listView;
    ArrayList activities = new ArrayList();
    ActivityListAdapter listAdapter = null;
    /**
     * Index of the shown page: 0 for the list, 1 for the web page.
     */
    private int currentTab = 0;

    /**
     * Set only by hideWebProgress; until then each switch to page 1 loads the URL again.
     */
    private boolean webLoaded = false;
    private TextView emptyText;
    private com.d.a.b.d_2 displayOptions = null;
    private AdapterView.OnItemClickListener itemClickListener = new ActivityItemClickListener(this);
    Handler handler = new ActiveCenterHandler(this);

    /**
     * The pager is null-checked because it is only set in applyConfig, but applyTab runs either
     * way.
     */
    private void selectTab(int index) {
        if(pager != null)
            pager.setCurrentItem(index);
        applyTab(index);
    }

    /**
     * Builds the image-loader display options once; the desktop_branchavatar drawable is passed to
     * three of its setters.
     */
    private void initViews() {
        displayOptions = new com.d.a.b.f_2().b(true)
                .c(true).a(com.d.a.b.a.e_2.EXACTLY_STRETCHED).a(R.drawable.desktop_branchavatar)
                .b(R.drawable.desktop_branchavatar)
                .c(R.drawable.desktop_branchavatar).a(new com.d.a.b.c.b_2(200, true, true, false))
                .a(Bitmap.Config.RGB_565).a();
    }

    /**
     * Order matters: the header views are found before the pages are built, and both pages must be
     * in the list before the adapter is created from it.
     */
    private void applyConfig() {
        registerActions();
        pager = (ViewPager) findViewById(R.id.pager_center_ball);
        pages.add(createListPage());
        pages.add(createWebPage());
        pagerAdapter = new BallPagerAdapter(pages);
        pager.setAdapter(pagerAdapter);
        iapJumper = new ALIapJumpUtils(this);
        initViews();
    }

    private void registerActions() {
        tabOneLayout = (RelativeLayout) findViewById(R.id.tab_one_layout);
        tabOneText = (TextView) findViewById(R.id.tab_one_text);
        tabOneLine = (ImageView)findViewById(R.id.tab_one_line);
        tabOneLayout.setOnClickListener(this);
        tabTwoLayout = (RelativeLayout) findViewById(R.id.tab_two_layout);
        tabTwoText = (TextView) findViewById(R.id.tab_two_text);
        tabTwoLine = (ImageView)findViewById(R.id.tab_two_line);
        tabTwoLayout.setOnClickListener(this);
    }

    /**
     * Builds page 0, whose adapter wraps the activities field itself rather than a separate list.
     */
    private View createListPage() {
        View v = App.inflater.inflate(R.layout.ball_center_listtab,
                null);
        listProgress = (ProgressBar) v.findViewById(R.id.progress_main);
        listView = (ListView) v.findViewById(R.id.ball_list);
        listAdapter = new ActivityListAdapter(ActiveCenterActivity.this, activities);
        listAdapter.setSource("TitleBarActivity");
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(itemClickListener);
        emptyLayout = (LinearLayout)v.findViewById(R.id.ball_list_empty);
        emptyText = (TextView)v.findViewById(R.id.tv_empty);
        return v;
    }

    private View createWebPage() {
        View v = App.inflater.inflate(R.layout.ball_center_webtab,
                null);
        webView = (WebView) v.findViewById(R.id.ball_webview);
        webProgress = (ProgressBar) v.findViewById(R.id.progress_main);
        return v;
    }

    /** 请求和加载活动列表 */
    private void loadActivityList(){
        // Online, the request is sent, the empty text becomes a loading hint and message 1 goes to
        // the handler. Offline, the list is hidden and the empty view shows the network message.
        if (App.isNetworkAvailable()) {
            requestActivityList();
            emptyText.setText(getResources().getString(R.string.act_load_hint));
            handler.sendEmptyMessage(1);
            Analytics.onEvent(this,
                    "VIEW_ACTIVITYS", null, null);
        } else {
            listView.setVisibility(View.GONE);
            emptyText.setText(getResources()
                    .getString(
                            R.string.network_not_available));
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The request carries the app version code, the user name and the session id; the reply is
     * handled by ActivityListCallback.
     */
    private void requestActivityList() {
        AdvertiseRequest getAdvertise = new AdvertiseRequest();
        getAdvertise.setVersionName("V5.2.8");
        getAdvertise.setVersionCode(App.getVersionCode());
        getAdvertise.setUsername(App.myself.getUsername());
        getAdvertise.setSessionId(App.session.getSessionId());
        Requests.requestActivities(getAdvertise, new ActivityListCallback(this));
    }

    private void showWebProgress() {
        webProgress.setVisibility(View.VISIBLE);
    }

    final void hideWebProgress() {
        webLoaded = true;
        webProgress.setVisibility(View.GONE);
    }

    /** 更新按钮状态（背景和字体颜色） */
    private void updateTabColors() {
        // The selected header gets yellow text and line, the other deep_yellow text and a
        // deep_bronze line; tab one's header is highlighted when currentTab is 1, tab two's when
        // it is 0.
        if(currentTab == 1) {
            tabOneText.setTextColor(getResources().getColor(R.color.yellow));
            tabTwoText.setTextColor(getResources().getColor(R.color.deep_yellow));
            tabTwoLine.setBackgroundColor(getResources().getColor(R.color.deep_bronze));
            tabOneLine.setBackgroundColor(getResources().getColor(R.color.yellow));
        } else {
            tabTwoText.setTextColor(getResources().getColor(R.color.yellow));
            tabOneText.setTextColor(getResources().getColor(R.color.deep_yellow));
            tabTwoLine.setBackgroundColor(getResources().getColor(R.color.yellow));
            tabOneLine.setBackgroundColor(getResources().getColor(R.color.deep_bronze));
        }
    }

    /**
     * JavaScript, zoom controls and wide-viewport overview mode are set before the URL loads, and
     * the web progress bar stays visible until hideWebProgress runs.
     */
    private void loadWebPage() {
        if (!webLoaded) {
            webView.setWebViewClient(new ActiveWebViewClient(this));
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);

            webView.loadUrl(App.serverConfig.activityUrl);
            showWebProgress();
        }
    }


    private void applyTab(int tab) {
        currentTab = tab;
        updateTabColors();
        switch (tab) {
            case 0:
                loadActivityList();
                break;
            case 1:
                loadWebPage();
                break;
        }
    }

    @Override
    protected void onInitView(View contentView) {
        super.onInitView(contentView);
        App.addActivity(this, getClass()
                .getSimpleName());
        setAttachment(TitleBarMode.NON);
        inflateCustomView(R.layout.activity_center);
        setTitleRes(R.string.title_activity);
        setLeftImageMode(false);
        setLeftHidden(true);
        setLeftClickListener(this);
        applyConfig();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onInitView((View) null);
        setRightButtonVisible(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        pager.setOnPageChangeListener(pageChangeListener);
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new TabPageChangeListener(this);

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads the list each time the activity becomes visible while the list page is current.
        if(currentTab == 0)
            loadActivityList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Hidden, detached from its parent and destroyed on destroy.
        if (webView != null) {
            webView.getSettings().setBuiltInZoomControls(true);
            webView.setVisibility(View.GONE);
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tab_one_layout:
                // Tab one's header shows page 1 and tab two's shows page 0; tapping the header of
                // the page already shown does nothing.
                if (currentTab != 1) {
                    selectTab(1);
                }
                break;

            case R.id.tab_two_layout:
                if (currentTab != 0) {
                    selectTab(0);
                }
                break;
        }
    }

    final String wtaiBaseUrl = "wtai://wp/";
    final String callUrl = wtaiBaseUrl + "mc;";
    final String sendDtmfUrl = wtaiBaseUrl + "sd;";
    final String addContactUrl = wtaiBaseUrl + "ap;";

    ALIapJumpUtils iapJumper;
}
