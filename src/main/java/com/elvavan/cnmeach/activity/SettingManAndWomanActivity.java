/*
 * Shows two tabs in a ViewPager and returns the chosen man and woman entries to the caller. Each
 * tab holds a ListView with its own ManAndWomanListAdapter and a footer button. onCreate builds
 * both pages, wires the tab and back listeners, and registers a receiver for the man and woman
 * list results. Every onResume, and any reconnect, starts both list load tasks again. The
 * adapters, the receiver and the footer and item listeners all get this activity, and both
 * adapters share one handler.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.adapters.BallPagerAdapter;
import com.elvavan.cnmeach.branch.manager.SingletonManager;
import com.elvavan.cnmeach.newpack.adapter.ManAndWomanListAdapter;
import net.dalrira.BroadcastActions;
import net.dalrira.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class SettingManAndWomanActivity extends BaseActivity implements View.OnClickListener {

	// tabs
	private TextView manTabText, womanTabText;
	private ImageView manTabIndicator, womanTabIndicator;
	RelativeLayout manTabLayout, womanTabLayout;
	/**
	 * Holds the pager's views in tab order: index 0 is the man page and index 1 the woman page,
	 * which the tab clicks rely on when calling setCurrentItem.
	 */
	private List pages = new ArrayList();
	private ViewPager pager;
	private BallPagerAdapter pagerAdapter;
	private ImageButton backButton;
	private int selectedPage = 0;

	private View manFooterView;
	private Button manFooterButton;
	RelativeLayout manFooterEmptyLayout;

	private View womanFooterView;
	private Button womanFooterButton;
	RelativeLayout womanFooterEmptyLayout;
	int manPosition = 0;
	int womanPosition = 0;

	ListView manListView;
	LinearLayout manHeaderLayout;
	ManAndWomanListAdapter manAdapter;

	ListView womanListView;
	LinearLayout womanHeaderLayout;
	ManAndWomanListAdapter womanAdapter;
	String otherJid;
	
	int manLoadCount = 0;
	int womanLoadCount = 0;

	ArrayList manList = new ArrayList();
	ArrayList womanList = new ArrayList();

	/**
	 * Sent back as the "man" and "woman" extras by returnSelection.
	 */
	UserInfo manInfo;
	UserInfo womanInfo;

	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.action_bar_back_btn);

		manTabLayout = (RelativeLayout) findViewById(R.id.layout_man_tab);
		manTabText = (TextView) findViewById(R.id.tv_man_tab);
		setTextViewText(manTabText, getString(R.string.SettingManAndWomanActivity_opposite_sex));
		manTabIndicator = (ImageView) findViewById(R.id.iv_man_indicator);

		womanTabLayout = (RelativeLayout) findViewById(R.id.layout_woman_tab);
		womanTabText = (TextView) findViewById(R.id.tv_woman_tab);
		setTextViewText(womanTabText, getString(R.string.SettingManAndWomanActivity_the_same_sex));
		womanTabIndicator = (ImageView) findViewById(R.id.iv_woman_indicator);

		pager = (ViewPager) findViewById(R.id.vp_pager);

		// Pages must be added in this order so index 0 matches the man tab and index 1 the woman
		// tab.
		pages.add(createManPage());
		pages.add(createWomanPage());

		pagerAdapter = new BallPagerAdapter(pages);

		pager.setAdapter(pagerAdapter);

		setSlideBackEnabled(false);
	}

	private View createManPage() {
		View view = App.layoutInflater.inflate(
				R.layout.list_layout_for_tabwidget, null);

		manListView = (ListView) view.findViewById(R.id.list);
		manHeaderLayout = (LinearLayout) view.findViewById(R.id.header_layout);
		// The footer is added before setAdapter, as ListView before API 19 requires for footers to
		// appear.
		manListView.addFooterView(createManFooter());
		// handler is already set here: field initializers run when the activity is constructed,
		// before onCreate calls initViews.
		manAdapter = new ManAndWomanListAdapter(this, handler);
		manAdapter.setPageName("SettingManAndWomanActivity");
		manListView.setAdapter(manAdapter);
		manListView.setOnItemClickListener(manItemClickListener);
		manListView.setItemsCanFocus(true);

		return view;
	}

	private View createWomanPage() {
		View view = App.layoutInflater.inflate(
				R.layout.list_layout_for_tabwidget, null);

		womanListView = (ListView) view.findViewById(R.id.list);
		womanHeaderLayout = (LinearLayout) view
				.findViewById(R.id.header_layout);
		womanListView.addFooterView(createWomanFooter());
		// Uses the same handler as the man page, so messages from either adapter reach one
		// ManAndWomanHandler.
		womanAdapter = new ManAndWomanListAdapter(this, handler);
		womanAdapter.setPageName("SettingManAndWomanActivity");
		womanListView.setAdapter(womanAdapter);
		womanListView.setOnItemClickListener(womanItemClickListener);
		womanListView.setItemsCanFocus(true);

		return view;
	}

	private View createManFooter() {
		manFooterView = LayoutInflater.from(SettingManAndWomanActivity.this)
				.inflate(R.layout.listview_footer, null);
		manFooterButton = (Button) manFooterView
				.findViewById(R.id.footer_button);
		manFooterEmptyLayout = (RelativeLayout) manFooterView
				.findViewById(R.id.empyt_layout);
		// The footer's empty-state area starts hidden, so only the footer button shows.
		manFooterEmptyLayout.setVisibility(View.GONE);
		manFooterButton.setOnClickListener(new ManFooterClickListener(this));
		return manFooterView;
	}

	private View createWomanFooter() {
		womanFooterView = LayoutInflater.from(SettingManAndWomanActivity.this)
				.inflate(R.layout.listview_footer, null);
		womanFooterButton = (Button) womanFooterView
				.findViewById(R.id.footer_button);
		womanFooterEmptyLayout = (RelativeLayout) womanFooterView
				.findViewById(R.id.empyt_layout);
		womanFooterEmptyLayout.setVisibility(View.GONE);
		womanFooterButton.setOnClickListener(new WomanFooterClickListener(this));
		return womanFooterView;
	}

	private void initActionBar() {
		setImageRes(backButton, R.drawable.action_bar_back);
		showView(backButton);
		setTextById(R.id.tv_title, getString(R.string.settings_group_chat_mode));
	}

	final void loadManInfo() {

		// A new task is built on every call, so each resume or reconnect starts a fresh load.
		ManListLoadTask task = new ManListLoadTask(this);
		task.start(new String[] { "" });

	}

	final void loadWomanInfo() {

		WomanListLoadTask task = new WomanListLoadTask(this);
		task.start(new String[] { "" });

	}

	private AdapterView.OnItemClickListener manItemClickListener = new ManListItemClickListener(
			this);

	private AdapterView.OnItemClickListener womanItemClickListener = new WomanListItemClickListener(
			this);

	/**
	 * Releases the shared SingletonManager instance only while the network is available; offline
	 * it is left as is.
	 */
	private void releaseBranchService() {
		if (App.isNetworkAvailable()) {
			SingletonManager.getInstance().release();
		}
	}

	/**
	 * Bundles manInfo and womanInfo under "man" and "woman" with result code 4, then closes the
	 * screen.
	 */
	private void returnSelection() {
		Intent intent = new Intent();
		intent.putExtra("man", manInfo);
		intent.putExtra("woman", womanInfo);
		
		setResult(4, intent);
		finish();
	}

	private void registerReceivers() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadcastActions.MAN_LIST_RESULT);
		filter.addAction(BroadcastActions.WOMAN_LIST_RESULT);
		registerReceiver(receiver, filter);
	}

	private void unregisterReceivers() {
		// Unregistering runs from both onActivityExit and onDestroy. Unregistering a receiver that
		// is no longer registered throws IllegalArgumentException, so the second call is caught
		// here.
		try {
			unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Created at construction and registered in onCreate for the man and woman list result
	 * actions.
	 */
	private BroadcastReceiver receiver = new ManAndWomanReceiver(this);
	private Handler handler = new ManAndWomanHandler(this);

	@Override
	public void onReconnected() {
		super.onReconnected();
		dismissLoading();
		loadManInfo();
		loadWomanInfo();
	}

	@Override
	public void onActivityExit() {
		super.onActivityExit();
		unregisterReceivers();
		App.removeActivity(this);
	}

	@Override
	protected void initListeners() {
		super.initListeners();
		setClickListenerById(R.id.iv_finish, this);
		setClickListener(manTabLayout, this);
		setClickListener(womanTabLayout, this);
		setClickListener(backButton, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The finish icon closes without setting a result, unlike the back button, which returns
		// the selections.
		case R.id.iv_finish:
			finish();
			break;
		case R.id.action_bar_back_btn:
			returnSelection();
			break;
		// Highlights the man tab, resets the woman tab to normal colours and moves the pager to
		// page 0; the woman case mirrors this for page 1.
		case R.id.layout_man_tab:
			manTabText.setTextColor(getResources().getColor(
					R.color.tab_text_selected));
			manTabIndicator.setBackgroundColor(getResources().getColor(
					R.color.tab_text_selected));
			womanTabText.setTextColor(getResources().getColor(
					R.color.tab_text_normal));
			womanTabIndicator.setBackgroundColor(getResources().getColor(
					R.color.windows_color));

			pager.setCurrentItem(0);
			break;
		case R.id.layout_woman_tab:
			womanTabText.setTextColor(getResources().getColor(
					R.color.tab_text_selected));
			womanTabIndicator.setBackgroundColor(getResources().getColor(
					R.color.tab_text_selected));
			manTabText.setTextColor(getResources().getColor(
					R.color.tab_text_normal));
			manTabIndicator.setBackgroundColor(getResources().getColor(
					R.color.windows_color));

			pager.setCurrentItem(1);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.addActivity(this,
				SettingManAndWomanActivity.class.getSimpleName());
		setMainContentView(R.layout.call_activity_select_members);

		// Stored from the launching intent's "otherJid" extra; null if the caller did not set it.
		otherJid = getIntent().getStringExtra("otherJid");

		initViews();
		initActionBar();
		initListeners();

		// Receivers are registered once here, so the load results that each onResume triggers can
		// be received.
		registerReceivers();
		releaseBranchService();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceivers();
		App.removeActivity(this);
	}

	@Override
	protected void onResume() {

		// A new listener is set on each resume and replaces the previous one; both lists are then
		// reloaded, so returning to this screen refetches them.
		pager.setOnPageChangeListener(new ManAndWomanPageChangeListener(this));
		loadManInfo();
		loadWomanInfo();
		super.onResume();
	}

}
