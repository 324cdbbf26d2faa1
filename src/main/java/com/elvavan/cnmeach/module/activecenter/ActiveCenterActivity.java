/*
 * Hosts an activity-center screen: a ViewPager with an optional web page for the "url" intent
 * extra and a list of activities fetched from the server, plus tab headers that follow the pager.
 * Tabs use fixed indices (0 url, 1 activity list, 2 blog) stored in currentTab. Pager positions
 * shift down by one when no url was passed, so selectTab and onPageSelected translate between the
 * two. showTab records the tab, recolours the headers and loads that tab's content. The list load
 * posts progress messages to loadingHandler and refills the shared activities list on the UI
 * thread; tapping a row opens its redirect in a web view screen.
 */
package com.elvavan.cnmeach.module.activecenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.adapter.RankAdapter;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.entity.slidmenu.SligConfig;
import com.elvavan.cnmeach.common.util.InnerGotoManager;
import com.elvavan.cnmeach.common.util.UmengUtils;
import com.elvavan.cnmeach.common.util.WebViewManager;
import com.elvavan.cnmeach.common.util.alutils.iapjumper.ALIapJumpUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import net.dalrira.Activitys;
import net.dalrira.GetActivitysResult;
import net.dalrira.HttpResultWrap;
import net.dalrira.MissionHttpRqWrap;
import net.calnovan.HttpDataAsynHelper;

public class ActiveCenterActivity extends TitleBarActivity {
	private LinearLayout tabContainer;

	private RelativeLayout urlTab;
	private TextView urlText;
	private ImageView urlIcon;

	private RelativeLayout activityTab;
	private TextView activityText;
	private ImageView activityIcon;

	private RelativeLayout blogTab;
	private TextView blogText;
	private ImageView blogIcon;

	private WebView blogWebView;
	private ViewPager viewPager;
	private RankAdapter pagerAdapter;
	/**
	 * Page order depends on url: with a url, page 0 is the web page and page 1 the list; without
	 * one, the list is page 0.
	 */
	private List<View> pages = new ArrayList<View>();
	private LinearLayout emptyView;
	private TextView statusText;
	private ProgressBar listProgress;
	/**
	 * Shared by reference with activitiesAdapter and refilled in place by requestActivities, so
	 * the adapter shows new rows after notifyDataSetChanged.
	 */
	private ArrayList<Activitys> activities = new ArrayList<Activitys>();
	private ActivitysAdapter activitiesAdapter = null;
	private ListView listView;
	private WebView webView;
	private ALIapJumpUtils jumpUtils;

	String url;
	/**
	 * A tab index, not a pager position. It starts at 1, so the first click on the url tab passes
	 * onClick's "already selected" check.
	 */
	private int currentTab = 1;
	/**
	 * Set by hideView2 whenever a page finishes or fails to load; once true, every later
	 * configureWebView call returns at once.
	 */
	private boolean blocked = false;
	private ProgressBar urlProgress;
	private ProgressBar webProgress;

	private AdapterView.OnItemClickListener onActivityClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The position indexes activities directly, which holds because the adapter is backed
			// by that same list.
			UmengUtils.markEvent(ActiveCenterActivity.this, "ENTER_ACTIVITY",
					new String[] { "ID" },
					new String[] { activities.get(position).getId() });

			WebViewManager.getInstance().gotoSpecUrlActivity(
					ActiveCenterActivity.this, activities.get(position).getName(),
					activities.get(position).getRedirect(), false);
		}
	};

	private void initView() {
		initTabs();
		viewPager = ((ViewPager) findViewById(R.id.activity_center_viewpager));

		// The url page is created only when the intent carried a url; otherwise the activity page
		// sits at position 0.
		if (!TextUtils.isEmpty(url))
			pages.add(createUrlView());
		pages.add(createActivityView());
		pagerAdapter = new RankAdapter(pages);
		viewPager.setAdapter(pagerAdapter);

		jumpUtils = new ALIapJumpUtils(this);

		initImageOptions();
	}

	@Override
	public void onClick(View v) {
		// super.onClick runs first for every view, including the left title-bar button registered
		// to this listener in setupView.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.actives_tab_activity:
			// Clicking the tab that is already shown does nothing, so its content is not reloaded.
			if (currentTab != 1)
				selectTab(1);
			break;
		case R.id.actives_tab_url:
			if (currentTab != 0)
				selectTab(0);
			break;
		case R.id.actives_tab_blog:
			if (currentTab != 2)
				selectTab(2);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before setupView because initTabs, initView and the automatic tab selection all
		// branch on whether it is empty.
		url = this.getIntent().getStringExtra("url");
		setupView(null);
		enableSlidFinish(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (blogWebView != null) {
			blogWebView.getSettings().setBuiltInZoomControls(true);
			blogWebView.setVisibility(View.GONE);
		}
		if (webView != null) {
			webView.getSettings().setBuiltInZoomControls(true);
			webView.setVisibility(View.GONE);
			// The WebView is detached from its parent before destroy() and the field is nulled, so
			// nothing in this class touches the destroyed view later.
			if (webView.getParent() instanceof ViewGroup) {
				((ViewGroup) webView.getParent()).removeView(webView);
			}
			webView.destroy();
			webView = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page listener is attached only here, after the tab switch setupView makes during
		// onCreate, and it is set again on each resume.
		viewPager.setOnPageChangeListener(pageChangeListener);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, so returning to the screen while the list tab is shown fetches the
		// list again. With a url the tab is already 0 by now, so nothing loads here.
		if (currentTab == 1) {
			loadActivities();
		}
	}

	@Override
	protected void setupView(View root) {
		super.setupView(root);
		App.registerActivity(this, ActiveCenterActivity.class.getSimpleName());
		setSligConfig(SligConfig.NON);
		setTitleBarActivityContentView(R.layout.actives);
		setCenterTextViewMessage(R.string.active_center_activity_title);
		leftUseImageButton(false);
		hideRightButton(true);
		setLeftButtonClickListener(this);
		initView();
		// Simulates a click on the url tab: currentTab is still 1, so onClick calls selectTab(0),
		// which moves the pager to page 0 and loads the url.
		if (!TextUtils.isEmpty(url))
			urlTab.performClick();
	}

	private View createActivityView() {
		View node = App.layoutinflater.inflate(R.layout.activity_panel_list,
				null);
		listProgress = (ProgressBar) node.findViewById(R.id.pb_loading);
		listView = (ListView) node.findViewById(R.id.list_activity);
		activitiesAdapter = new ActivitysAdapter(this, activities);
		activitiesAdapter.setRecyleTag("TitleBarActivity");
		listView.setAdapter(activitiesAdapter);
		listView.setOnItemClickListener(onActivityClick);

		emptyView = (LinearLayout) node.findViewById(R.id.empty_view);
		statusText = (TextView) node.findViewById(R.id.status_message);
		return node;
	}

	private View createUrlView() {
		View node = App.layoutinflater.inflate(R.layout.url_panel, null);
		webView = (WebView) node.findViewById(R.id.url_view);
		urlProgress = (ProgressBar) node.findViewById(R.id.pb_loading);
		urlProgress.setVisibility(View.GONE);
		return node;
	}

	private void initImageOptions() {
		DisplayImageOptions moodOption = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.showImageOnLoading(R.drawable.empty_photo)
				.showImageForEmptyUri(R.drawable.empty_photo)
				.showImageOnFail(R.drawable.empty_photo)
				.displayer(new FadeInBitmapDisplayer(200, true, true, false))
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	private void initTabs() {
		tabContainer = (LinearLayout) findViewById(R.id.actives_tab_container);
		// The header row is hidden, so the tabs are reached by swiping the pager.
		tabContainer.setVisibility(View.GONE);

		blogTab = (RelativeLayout) findViewById(R.id.actives_tab_blog);

		blogText = (TextView) findViewById(R.id.actives_text_blog);

		blogIcon = (ImageView) findViewById(R.id.actives_icon_blog);

		blogTab.setOnClickListener(this);

		activityTab = (RelativeLayout) findViewById(R.id.actives_tab_activity);
		activityText = (TextView) findViewById(R.id.actives_text_activity);
		activityIcon = (ImageView) findViewById(R.id.actives_icon_activity);
		activityTab.setOnClickListener(this);

		urlTab = (RelativeLayout) findViewById(R.id.actives_tab_url);
		urlText = (TextView) findViewById(R.id.actives_text_url);
		urlIcon = (ImageView) findViewById(R.id.actives_icon_url);
		urlTab.setOnClickListener(this);

		if (TextUtils.isEmpty(url)) {
			urlTab.setVisibility(View.GONE);
			currentTab = 1;
		} else {
			urlTab.setVisibility(View.VISIBLE);
		}
	}

	private void loadActivities() {
		// When App.isSendDataEnable() is false, no request is made; the list is hidden and the
		// no-network message is shown in the empty view.
		if (App.isSendDataEnable()) {
			requestActivities();
			statusText.setText(getResources().getString(
					R.string.web_view_msg_loading_progress));
			// Message 1 makes loadingHandler show the progress indicator; both request callbacks
			// send 0 to dismiss it.
			loadingHandler.sendEmptyMessage(1);
			UmengUtils.markEvent(this, "VIEW_ACTIVITYS", null, null);
		} else {
			listView.setVisibility(View.GONE);
			statusText.setText(getResources().getString(
					R.string.web_view_msg_no_network));
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	private void requestActivities() {
		MissionHttpRqWrap wrap = new MissionHttpRqWrap();
		wrap.setVersion(App.curVersion);
		wrap.setLanguage(App.getCurrentLanguage());
		wrap.setUsername(App.myVcard.getJid());
		wrap.setToken(App.myAccount.getToken());

		// Views and the list are touched only inside runOnUiThread, and progress goes through
		// loadingHandler, so the callbacks never change views directly.
		HttpDataAsynHelper.requestGetActivitysList(wrap, new HttpDataAsynHelper.Callback() {

			@Override
			public void onError(Exception error) {
				loadingHandler.sendEmptyMessage(0);
			}

			@Override
			public void onSuccess(HttpResultWrap response) {
				final ArrayList<Activitys> activitysList = ((GetActivitysResult) response)
						.getActivitysList();
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// A non-empty result replaces the whole list. An empty one leaves the old
						// rows in activities but hides the list and shows the empty view.
						if (activitysList.size() > 0) {
							activities.clear();
							activities.addAll(activitysList);
							activitiesAdapter.notifyDataSetChanged();
							listView.setVisibility(View.VISIBLE);
							emptyView.setVisibility(View.GONE);
						} else {
							listView.setVisibility(View.GONE);
							emptyView.setVisibility(View.VISIBLE);
						}
					}
				});
				loadingHandler.sendEmptyMessage(0);
			}

			@Override
			public void onSuccess(Bundle response) {

			}
		});
	}

	private void selectTab(int index) {
		if (viewPager != null) {
			// Trace: without a url, index 1 (the list) becomes page 0 and index 2 becomes page 1;
			// with a url the index is used as the page.
			int page = index;
			if (index == 2 && TextUtils.isEmpty(url))// 无url时没有第一个页面
				page--;
			if (index == 1 && TextUtils.isEmpty(url))// 无url时第一个页面是activity
				page--;
			viewPager.setCurrentItem(page);
		}
		showTab(index);

	}

	private void hideView2(View view) {
		blocked = true;
		if (view != null) {
			view.setVisibility(View.GONE);
		}
	}

	private void showTab(int index) {
		// Set before updateTabColors, which reads it to decide which header to highlight.
		currentTab = index;
		updateTabColors();
		switch (index) {
		case 0:
			if (!TextUtils.isEmpty(url)) {
				configureWebView(webView);
				webView.loadUrl(url);
			}
			break;
		case 1:
			loadActivities();
			break;
		case 2:
			configureWebView(blogWebView);
			blogWebView.loadUrl(App.mVersionConfig.MEACH_BLOG);
			break;
		default:
			break;
		}
	}

	private void updateTabColors() {
		activityText
				.setTextColor(getResources().getColor(R.color.grey_text_color));
		blogText
				.setTextColor(getResources().getColor(R.color.grey_text_color));
		urlText.setTextColor(getResources().getColor(R.color.grey_text_color));
		activityIcon.setBackgroundColor(getResources().getColor(
				R.color.grey_panel_backgrand_color));
		blogIcon.setBackgroundColor(getResources().getColor(
				R.color.grey_panel_backgrand_color));
		urlIcon.setBackgroundColor(getResources().getColor(
				R.color.grey_panel_backgrand_color));

		// Any currentTab other than 0 or 2 highlights the activity tab.
		if (currentTab == 0) {
			urlText.setTextColor(getResources().getColor(
					R.color.orange_text_color));
			urlIcon.setBackgroundColor(getResources().getColor(
					R.color.orange_text_color));
		} else if (currentTab == 2) {
			blogText.setTextColor(getResources().getColor(
					R.color.orange_text_color));
			blogIcon.setBackgroundColor(getResources().getColor(
					R.color.orange_text_color));
		} else {
			activityText.setTextColor(getResources().getColor(
					R.color.orange_text_color));
			activityIcon.setBackgroundColor(getResources().getColor(
					R.color.orange_text_color));
		}
	}

	private class myWebViewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			hideView2(webProgress);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			hideView2(webProgress);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// On any SSL error the load is cancelled instead of proceeding.
			handler.cancel();
		}

		final String wtaiPrefix = "wtai://wp/";
		final String wtaiCallPrefix = "wtai://wp/mc;";
		final String wtaiDtmfPrefix = "wtai://wp/sd;";
		final String wtaiAddPrefix = "wtai://wp/ap;";

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.startsWith(wtaiPrefix)) {

				if (url.startsWith(wtaiCallPrefix)) {
					Intent callIntent = new Intent(Intent.ACTION_VIEW,
							Uri.parse("tel:" + url.substring(wtaiCallPrefix.length())));
					startActivity(callIntent);
					return true;
				}
				if (url.startsWith(wtaiDtmfPrefix)) {
					return false;
				}
				if (url.startsWith(wtaiAddPrefix)) {
					return false;
				}
			} else if (url.startsWith("app")) {
				InnerGotoManager.getInstance().gotoInner(
						ActiveCenterActivity.this, jumpUtils.getJumpHandler(),
						url, "app", false);
				return true;
			}

			return super.shouldOverrideUrlLoading(view, url);
		}

	}

	private void configureWebView(WebView webView) {
		// Once blocked is set, setup is skipped and the WebView keeps the client and settings it
		// already has.
		if (blocked) {
			return;
		}

		// A new client is installed on each call, and JavaScript, zoom and the wide-viewport
		// overview are enabled before the caller's loadUrl.
		webView.setWebViewClient(new myWebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
	}

	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(final int curTag) {
			new Handler().post(new Runnable() {

				public void run() {
					int tag = curTag;
					closeOptionsMenu();
					// Reverses selectTab's mapping: without a url, page 0 maps to tab 1 and page 1
					// maps to tab 2.
					if (curTag == 0 && TextUtils.isEmpty(url))
						tag++;
					if (curTag == 1 && TextUtils.isEmpty(url))
						tag++;
					showTab(tag);
				}
			});
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};
	/**
	 * Created on the main thread along with the activity, so its messages are handled there; 0
	 * dismisses the loading progress, 1 shows it, and other values are ignored.
	 */
	private Handler loadingHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				dismissLoadingProgress();
				break;
			case 1:
				showLoadingProgress();
				break;
			default:
				break;
			}
		}

	};
}
