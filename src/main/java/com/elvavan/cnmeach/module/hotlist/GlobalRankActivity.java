/*
 * Shows two ranking tabs, popular ("nvshen") and glamour ("meili"), each a pull-to-refresh list
 * with a top-three header, in a ViewPager driven by a RadioGroup. Data never comes from direct
 * calls: tab selection, refresh and load-more either broadcast a request (global per-list actions,
 * or a zone request when showArea is set) or post a message to a per-tab Handler that does so, and
 * rankReceiver fills the lists from the reply broadcasts. Each tab keeps its own start/end paging
 * window and a needs-reset flag; markDataStale sets both flags, and the next reply for a tab
 * clears its lists before appending. onCreate must run init before reading extras, since init
 * assigns titleView, and the first request is only made by the delayed tab click in
 * selectInitialTab.
 */
package com.elvavan.cnmeach.module.hotlist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.adapter.RankAdapter;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.ALSexFormatter;
import com.elvavan.cnmeach.common.util.BitmapUtil;
import com.elvavan.cnmeach.common.util.DataUtils;
import com.elvavan.cnmeach.common.util.PopUtil;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.UmengUtils;
import com.elvavan.cnmeach.common.util.WebViewManager;
import com.elvavan.cnmeach.common.view.PullToRefreshBase;
import com.elvavan.cnmeach.common.view.PullToRefreshListView;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfo;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.bun.miitmdid.R;

import java.util.ArrayList;
import java.util.List;

import net.dalrira.RankData;
import net.dalrira.RankLocation;
import net.dalrira.RankingUser;

public class GlobalRankActivity extends TitleBarActivity
{
	/**
	 * Static pointer to the live instance, set at the end of onCreate and cleared in onDestroy.
	 */
	public static GlobalRankActivity instance = null;

	/**
	 * These values double as tab indexes: 0 is the popular tab, 1 the glamour tab, as used by
	 * refreshPage, requestRankList and selectInitialTab.
	 */
	public static final int NABOB_LIST_TYPE = 1;
	public static final int GREET_LIST_TYPE = 0;

	/**
	 * Carries the extras of an icon-download broadcast to a tab Handler's 222 message; only path
	 * is read there.
	 */
	private class ImgInfo
	{
		public String fileid;
		public String path;
	}

	/**
	 * Keeps the tab buttons in step with swipes by clicking the button for the selected page, so
	 * swiping takes the same path as tapping a tab.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener
	{

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2)
		{
		}

		@Override
		public void onPageSelected(int position)
		{
			try
			{
				// With two pages and two buttons the guard never fires, but it stops an
				// IndexOutOfBoundsException if the two lists ever differ in size.
				if (tabButtons == null || tabButtons.size() <= position)
				{
					return;
				}
				tabButtons.get(position).performClick();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		@Override
		public void onPageScrollStateChanged(int arg0)
		{
		}

	}

	private ImageButton backButton;
	private ImageButton rightButton;
	private TextView titleView;

	private LinearLayout menuButton;
	private ImageButton closeButton;
	/**
	 * Used as the registration key with App and as the recycle tag for the bitmap cache and image
	 * loads.
	 */
	private String tag = "GlobalRankActivity";

	/** 分栏的按钮控件 **/
	private RadioGroup tabGroup;

	/** 分栏的页面载体 **/
	private ViewPager pageViewPager;

	/** 分栏指示器 **/
	private ImageView tabIndicator;
	/**
	 * Pager adapter built over pageViews, whose order (popular, then glamour) fixes the page index
	 * of each tab.
	 */
	private RankAdapter pagerAdapter;
	/**
	 * Button i has view id i (see createTabButtons), so a checked id can be used directly as a
	 * child index and a page index.
	 */
	private List<RadioButton> tabButtons = new ArrayList<RadioButton>();
	private List<View> pageViews = new ArrayList<View>();
	/**
	 * X position where the tab indicator currently rests; each tab switch animates from here to
	 * the new button's left edge.
	 */
	private int indicatorLeft;

	private LayoutInflater layoutInflater;
	/**
	 * Half the screen width, so the two tab buttons and the indicator together span the display,
	 * e.g. 1080 px wide gives 540 px each.
	 */
	private int tabWidth;
	/**
	 * Emptied in onDestroy; the shown code never adds to these two lists.
	 */
	ArrayList<RankingUser> allPopularUsers = new ArrayList<RankingUser>();
	ArrayList<RankingUser> allGlamourUsers = new ArrayList<RankingUser>();

	private Integer[] tabTitleIds = {
			R.string.lbl_rank_popular,
			R.string.lbl_rank_glamour };

	/**
	 * Index of the selected tab; onTabSelected sets it and the play button, reloadCurrentPage and
	 * onStop read it.
	 */
	private int currentTab = 0;

	/**
	 * Each load-more shifts the start and end bounds by this amount, so 0..20 becomes 21..41, then
	 * 42..62.
	 */
	private int pageSize = 21;
	// popular
	private ArrayList<RankingUser> popularUsers = new ArrayList<RankingUser>();
	/**
	 * The first three users of a fresh response, shown in the headers instead of the list; the
	 * list adapter gets the rest.
	 */
	private ArrayList<RankingUser> popularTopUsers = new ArrayList<RankingUser>();
	private int popularStart = 0;
	/**
	 * The refresh listener restores 0 and 20 here whenever the list is restarted from the top.
	 */
	private int popularEnd = 20;

	// glamour
	private ArrayList<RankingUser> glamourUsers = new ArrayList<RankingUser>();
	private ArrayList<RankingUser> glamourTopUsers = new ArrayList<RankingUser>();
	private int glamourStart = 0;
	private int glamourEnd = 20;

	/**
	 * When set, the next reply for the tab empties its top and list entries before appending, and
	 * onTabSelected only sends a request for a tab whose flag is set.
	 */
	private boolean popularNeedsReset;
	private boolean glamourNeedsReset;
	/**
	 * Ignores repeated taps on a header avatar: a profile click clears it and onResume sets it
	 * again.
	 */
	private boolean profileClickEnabled = true;

	// widgets
	private View popupView;
	private PopupWindow popupWindow;
	// nvshen
	private PullToRefreshListView popularRefreshList;
	private ListView popularListView;
	private RankGridAdapter popularAdapter;
	private View popularHeaderView1;
	private View popularHeaderView2;
	private View popularFooterView;
	private Button popularLoadMoreButton;
	// meili
	private PullToRefreshListView glamourRefreshList;
	private ListView glamourListView;
	private RankGridAdapter glamourAdapter;
	private View glamourHeaderView1;
	private View glamourHeaderView2;
	private View glamourFooterView;
	private Button glamourLoadMoreButton;
	/**
	 * File ids of the second- and third-place avatars, added on each header fill and cleared in
	 * onDestroy.
	 */
	public ArrayList<String> fileids = new ArrayList<String>();
	// top3 headers
	private NetworkedCacheableImageView popularImage1;
	private NetworkedCacheableImageView popularImage2;
	private NetworkedCacheableImageView popularImage3;
	private NetworkedCacheableImageView glamourImage1;
	private NetworkedCacheableImageView glamourImage2;
	private NetworkedCacheableImageView glamourImage3;
	/**
	 * Tab selected before the current one; -1 until the first selection, so nothing is recycled on
	 * the first call.
	 */
	private int lastTab = -1;
	/**
	 * Zone name used in requests and titles; an empty value makes loadPopView hide the zone switch
	 * item, and onCreate then asks for the user's own location.
	 */
	private String area = "";
	private String otherArea = "";
	/**
	 * Picks the request path: true sends zone requests through sendReqRankListBroadcast, false
	 * sends the global list actions through requestRankList.
	 */
	private boolean showArea = false;

	private Handler saveHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};

	private RadioGroup.OnCheckedChangeListener tabCheckListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			try {
				// checkedId is a button id, which equals its position, so it also works as the
				// child and page index; the null check skips ids with no child.
				if(tabGroup != null && tabGroup.getChildCount() > 0 && tabGroup.getChildAt(checkedId) != null){
					onTabSelected(checkedId);
					pageViewPager.setCurrentItem(checkedId);
				}
				// The bitmap cache is trimmed on every tab change, even when the guard above skips
				// the switch.
				App.getApplication(GlobalRankActivity.this).getBitmapCache().trimMemory(false, tag);
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	};

	private View.OnClickListener titleClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The menu button opens the zone/global popup and the back button finishes; clicks
			// from any other id do nothing.
			switch (v.getId()) {
			case R.id.titlebar_menu_button:
				loadGlobalMenu();
				break;
			case R.id.titlebar_back_button:
				finish();
				break;
			}
		}
	};
	private View.OnClickListener glamourLoadMoreListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// With no network the click changes nothing, so the window does not move.
			if (!App.isNetAviable()) {
				return;
			}
			// The button stays disabled until a reply for this tab comes in, since the receiver is
			// the only code that enables it again.
			glamourLoadMoreButton.setEnabled(false);
			showLoadingProgress();
			// Both bounds move by pageSize before the message is sent, so the Handler requests the
			// next window, e.g. 0/20 becomes 21/41.
			glamourStart += pageSize;
			glamourEnd += pageSize;
			Message message = glamourHandler.obtainMessage();
			// 223 is the arg1 code the tab Handlers treat as "request the current window".
			message.arg1 = 223;
			glamourHandler.sendMessage(message);
		}
	};
	private View.OnClickListener popularLoadMoreListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (!App.isNetAviable()) {
				return;
			}
			popularLoadMoreButton.setEnabled(false);
			showLoadingProgress();
			popularStart += pageSize;
			popularEnd += pageSize;
			Message message = popularHandler.obtainMessage();
			message.arg1 = 223;
			popularHandler.sendMessage(message);
		}
	};


	private Handler glamourHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// arg1 picks the job: 223 sends a request for the glamour window through the zone or
			// global path, and 222 applies a downloaded image to the first-place glamour image.
			switch (msg.arg1) {
			case 223:
				if (!App.isNetAviable()) {
					return;
				} else {
					RankData rankData = new RankData();
					rankData.setArea(area);
					rankData.setType("total");
					rankData.setRanking("meili");
					// Zone mode sends the RankData built above; global mode sends only the bounds,
					// with list type 1 for glamour.
					if (showArea) {
						sendReqRankListBroadcast(rankData, String.valueOf(glamourStart), String.valueOf(glamourEnd));
					} else {
						requestRankList(1, String.valueOf(glamourStart), String.valueOf(glamourEnd));
					}

				}
				break;
			case 222:
				// The 222 message is posted only by rankReceiver, and always with an ImgInfo
				// attached.
				ImgInfo info = (ImgInfo) msg.obj;
				loadBackgroundImage(info.path, glamourImage1);
				break;
			}
		}
	};

	private PullToRefreshBase.OnRefreshListener popularRefreshListener = new PullToRefreshBase.OnRefreshListener() {

		@Override
		public void onRefresh() {
			if(!App.isNetAviable()){
				popularRefreshList.onRefreshComplete();
				return;
			}

			// Mode 1 restarts from the first window and empties both lists, so the reply refills
			// the header; mode 2 only ends the refresh with no request; any other mode requests
			// the current window unchanged.
			int currentMode = popularRefreshList.getCurrentMode();
			if (currentMode == 1) {
				popularStart = 0;
				popularEnd = 20;
				popularTopUsers.clear();
				popularUsers.clear();
				// Notifying at once keeps the list from holding on to rows that were just removed
				// from its backing list.
				popularAdapter.notifyDataSetChanged();
			} else if (currentMode == 2) {
				popularRefreshList.onRefreshComplete();
				return;
			}

			Message message = popularHandler.obtainMessage();
			message.arg1 = 223;
			popularHandler.sendMessage(message);
		}
	};

	private PullToRefreshBase.OnRefreshListener glamourRefreshListener = new PullToRefreshBase.OnRefreshListener() {

		@Override
		public void onRefresh() {

			if(!App.isNetAviable()){
				glamourRefreshList.onRefreshComplete();
				return;
			}

			int currentMode = glamourRefreshList.getCurrentMode();
			if (currentMode == 1) {
				glamourStart = 0;
				glamourEnd = 20;
				glamourTopUsers.clear();
				glamourUsers.clear();
				glamourAdapter.notifyDataSetChanged();
			} else if (currentMode == 2) {
				glamourRefreshList.onRefreshComplete();
				return;
			}

			Message message = glamourHandler.obtainMessage();
			message.arg1 = 223;
			glamourHandler.sendMessage(message);
		}
	};

	private Handler popularHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Same scheme as glamourHandler: 223 sends a "nvshen" request (global list type 0),
			// and 222 paints the first-place popular image.
			switch (msg.arg1) {
			case 223:
				if (!App.isNetAviable()) {
					return;
				} else {
					RankData rankData = new RankData();
					rankData.setArea(area);
					rankData.setType("total");
					rankData.setRanking("nvshen");
					if (showArea) {
						sendReqRankListBroadcast(rankData, String.valueOf(popularStart), String.valueOf(popularEnd));
					} else {
						requestRankList(0, String.valueOf(popularStart), String.valueOf(popularEnd));
					}

				}
				break;
			case 222:
				ImgInfo info = (ImgInfo) msg.obj;
				loadBackgroundImage(info.path, popularImage1);
				break;
			}
		}
	};
	/**
	 * Values that tell setSexDrawable where to put the drawable: maleFlag puts it on the left,
	 * femaleFlag on the right.
	 */
	private int maleFlag = 11111;
	private int femaleFlag = 22222;
	private View.OnClickListener playClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// The current tab picks the value passed to the web view manager: tab 0 gives 7, tab 1
			// gives 8, and any other tab keeps 4.
			int type = 4;
			switch (currentTab)
			{
			case 0:
				type = 7;
				break;
			case 1:
				type = 8;
				break;
			}

			WebViewManager.getInstance().gotoPlayMeachActivity(GlobalRankActivity.this, type);
		}
	};

	@Override
	public void finish()
	{
		// Trims the cache and unregisters rankReceiver before finishing; a second unregister
		// throws IllegalArgumentException, which the catch here and the one in onDestroy absorb.
		try
		{
			App.getApplication(this).getBitmapCache().trimMemory(true, tag);
			unregisterReceiver(rankReceiver);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		super.finish();
	}

	public void loadGlobalMenu()
	{
		// loadPopView reads popupView, so the layout must be inflated and assigned before it is
		// called at the end of this method.
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		popupView = inflater.inflate(R.layout.rank_select_popupwindow, null);
		popupWindow = PopUtil.getConsumptionRecordsSelectPopupWindowWithView(this, popupView);
		popupWindow.showAtLocation(popupView, Gravity.TOP, 0, App.dip2px(this, 60));
		popupWindow.showAsDropDown(titleView);

		loadPopView();
	}

	public void loadPopView()
	{
		TextView global_week_pop = (TextView) popupView.findViewById(R.id.rank_menu_global_week_pop_tv);
		TextView global_total_pop = (TextView) popupView.findViewById(R.id.rank_menu_global_total_pop_tv);

		TextView area_week_pop = (TextView) popupView.findViewById(R.id.rank_menu_area_week_pop_tv);
		TextView area_total_pop = (TextView) popupView.findViewById(R.id.rank_menu_area_total_pop_tv);
		TextView other_tx = (TextView) popupView.findViewById(R.id.rank_menu_other_pop_tv);

		FrameLayout global_week_pop_fl = (FrameLayout) popupView.findViewById(R.id.rank_menu_global_week_pop_fl);
		FrameLayout global_total_pop_fl = (FrameLayout) popupView.findViewById(R.id.rank_menu_global_total_pop_fl);
		FrameLayout area_week_pop_fl = (FrameLayout) popupView.findViewById(R.id.rank_menu_area_week_pop_fl);
		FrameLayout area_total_pop_fl = (FrameLayout) popupView.findViewById(R.id.rank_menu_area_total_pop_fl);
		FrameLayout other_pop_fl = (FrameLayout) popupView.findViewById(R.id.rank_menu_other_pop_fl);
		// Global mode shows only the two global items, and zone mode shows the two zone items plus
		// the switch-zone item, each with a different item given the highlighted background.
		if (!showArea)
		{
			goneView(area_week_pop_fl);
			goneView(area_total_pop_fl);
			goneView(other_pop_fl);
			showView(global_week_pop_fl);
			showView(global_total_pop_fl);
			global_total_pop_fl.setBackgroundResource(R.drawable.hot_rank_btn_bg_r_s);

		}
		else
		{
			goneView(global_week_pop_fl);
			goneView(global_total_pop_fl);
			showView(area_week_pop_fl);
			showView(area_total_pop_fl);
			showView(other_pop_fl);
			area_week_pop_fl.setBackgroundResource(R.drawable.hot_rank_btn_bg_l_s);
		}

		// With a known zone its name goes into the zone item labels; without one, the switch-zone
		// item is hidden and the zone total item takes over the right-edge background.
		if (!StringUtil.isEmpty(area))
		{
			area_week_pop.setText(area+"周榜");
			area_total_pop.setText(area+"总榜");
		}
		else
		{
			popupView.findViewById(R.id.rank_menu_other_pop_fl).setVisibility(View.GONE);
			popupView.findViewById(R.id.rank_menu_area_total_pop_fl).setBackgroundResource(R.drawable.hot_rank_btn_bg_r_s);
		}
		global_week_pop_fl.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
			}
		});
		global_total_pop_fl.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// Going back to global mode clears showArea and switches tabs after a delay;
				// switchTabDelayed marks both tabs stale, so the visible tab asks again for global
				// data.
				titleView.setText("全球总榜");
				showArea = false;
				switchTabDelayed(currentTab);
				reloadCurrentPage();
				if (popupWindow != null)
				{
					popupWindow.dismiss();
				}
			}
		});
		area_week_pop_fl.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				if (popupWindow != null)
				{
					popupWindow.dismiss();
				}
				// The zone week item only does something when no zone is known, and then it opens
				// the location picker with "week".
				if (StringUtil.isEmpty(area))
				{
					openLocationPicker("week");
				}

			}
		});
		area_total_pop_fl.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				// With a known zone this switches to zone mode and reloads; otherwise the user is
				// sent to pick a location, and mode and title stay as they are.
				if (!StringUtil.isEmpty(area))
				{
					titleView.setText(area+"总榜");
					showArea = true;
					switchTabDelayed(currentTab);
					reloadCurrentPage();
				}
				else
					openLocationPicker("total");
				if (popupWindow != null)
				{
					popupWindow.dismiss();
				}

			}
		});
		other_pop_fl.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				// Opens the picker for a new zone and closes this screen as well.
				openLocationPicker("total");
				if (popupWindow != null)
				{
					popupWindow.dismiss();
				}
				finish();
			}
		});

	}

	/**
	 * Same cleanup as finish, but it runs after the superclass call.
	 */
	@Override
	public void myNoTranstionFinish() {
		super.myNoTranstionFinish();
		try
		{
			App.getApplication(this).getBitmapCache().trimMemory(true, tag);
			unregisterReceiver(rankReceiver);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		App.registerActivity(this, tag);
		setContentView(R.layout.activity_rank);

		// init must come before the extras are read, since titleView is only assigned in init.
		setFinishActivityRequest(true);
		leftUseImageButton(false);

		init();
		area = getIntent().getStringExtra("area");
		otherArea = getIntent().getStringExtra("otherArea");
		showArea = getIntent().getBooleanExtra("isShowArea", false);
		// An "otherArea" extra wins over "area" and replaces it, so later requests use it; any
		// non-empty zone forces zone mode whatever "isShowArea" says.
		if (!StringUtil.isEmpty(otherArea)) {
			showArea = true;
			titleView.setText(otherArea+"总榜");
			area = otherArea;
		} else {
			if (!StringUtil.isEmpty(area)) {
				showArea = true;
				titleView.setText(area+"总榜");
			} else {
				titleView.setText("全球总榜");
			}
		}

		// With no zone known, the user's own location is requested; the NOTIFY_UI_MYSELF_LOCATION
		// reply stores it in area for later zone requests.
		if (StringUtil.isEmpty(area)) {
			sendBrocastReqErea();
		}

		bindListeners();
		// The receiver must be registered before selectInitialTab fires its delayed request, or
		// the list reply could be missed.
		registerRankReceiver();
		selectInitialTab();
		instance = this;
		enableSlidFinish(false);
	}

	private void init()
	{
		backButton = (ImageButton) findViewById(R.id.titlebar_back_button);
		backButton.setBackgroundResource(R.drawable.title_bar_back_btn_selector);
		backButton.setImageDrawable(null);
		backButton.setOnClickListener(titleClickListener);

		rightButton = (ImageButton) findViewById(R.id.titlebar_right_button);
		rightButton.setOnClickListener(titleClickListener);

		titleView = (TextView) findViewById(R.id.title);

		menuButton = (LinearLayout) findViewById(R.id.titlebar_menu_button);
		menuButton.setOnClickListener(titleClickListener);
		// This looks up the same back button again and sets the same listener.
		closeButton = (ImageButton) findViewById(R.id.titlebar_back_button);
		closeButton.setOnClickListener(titleClickListener);

		layoutInflater = LayoutInflater.from(this);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Integer division by 2 gives each tab half the display width, and the indicator below
		// gets the same width.
		tabWidth = dm.widthPixels / 2;
		tabGroup = (RadioGroup) findViewById(R.id.list_tab_group);
		tabIndicator = (ImageView) findViewById(R.id.tab_indector);

		pageViewPager = (ViewPager) findViewById(R.id.page_view);

		ViewGroup.LayoutParams pm = tabIndicator.getLayoutParams();
		pm.width = tabWidth;
		tabIndicator.setLayoutParams(pm);

		// The popular page is added first and glamour second, which makes tab 0 popular and tab 1
		// glamour.
		pageViews.add(createPopularPage());

		pageViews.add(createGlamourPage());

		pagerAdapter = new RankAdapter(pageViews);

		pageViewPager.setAdapter(pagerAdapter);

		// Buttons are built after tabWidth is known, and attachTabButtons adds one button per
		// page, so tabTitleIds needs at least as many entries as pageViews.
		createTabButtons();

		attachTabButtons();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		try
		{
			// finish has usually unregistered the receiver already; the IllegalArgumentException
			// from a second unregister is ignored.
			unregisterReceiver(rankReceiver);
		}
		catch (IllegalArgumentException e)
		{
		}
		App.getApplication(this).getBitmapCache().trimMemory(true, tag);
		fileids.clear();
		instance = null;
		clearList(allPopularUsers);
		clearList(allGlamourUsers);
		clearList(popularUsers);
		clearList(popularTopUsers);
		clearList(glamourUsers);
		clearList(glamourTopUsers);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
		// Back goes through finish so the cache trim and unregister run.
		case KeyEvent.KEYCODE_BACK:
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume()
	{
		setupView(findViewById(R.id.titlebar_back_button));
		super.onResume();
		// Re-enables header profile clicks when the user returns from a profile screen.
		profileClickEnabled = true;
	}

    @Override
    public void onRightClosed()
    {
        
    }
    
    @Override
    public void onRightOpened()
    {
        super.onRightOpened();
        App.getApplication(this).getBitmapCache().trimMemory(false, tag);
    }

	@Override
	protected void onStart()
	{
		super.onStart();
		// Redraws the current tab's header and list from the data held here; no network request is
		// made.
		reloadCurrentPage();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		// Drops the top-three drawables of the visible tab while the activity is not shown.
		recycleImages(currentTab);
	}

	/**
	 * Sends the same location request as the two methods below; the answer comes back as
	 * NOTIFY_UI_MYSELF_LOCATION.
	 */
	public void reqMySelfLocaiontRank() {
		Intent intent = new Intent();
		intent.setAction(Events.ACTION_REQUEST_MYSELF_LOCATION);
		sendBroadcast(intent);
	}

	public void sendBrocastReqErea() {
		Intent intent = new Intent(Events.ACTION_REQUEST_MYSELF_LOCATION);
		sendBroadcast(intent);
	}
	public void sendBrocastReqarea() {
		Intent intent = new Intent(Events.ACTION_REQUEST_MYSELF_LOCATION);
		sendBroadcast(intent);
	}

	public void sendReqRankListBroadcast(RankData rankData, String start, String end) {
		// When offline or logged out, the progress shown by the caller is dismissed 200 ms later
		// and nothing is requested.
		if (!App.isNetAviable() || !App.isLogined()) {
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					dismissLoadingProgress();

				}
			}, 200);
			return;
		}
		// The reply arrives as NOTIFY_UI_ZONE_TOTAL_RANK_LIST, with the RankData ranking telling
		// the receiver which tab it is for.
		Intent intent = new Intent(Events.ACTION_REQUEST_ZONE_TOTAL_RANK_LIST);
		intent.putExtra("rankData", rankData);
		intent.putExtra("start", start);
		intent.putExtra("end", end);
		sendBroadcast(intent);

	}

	private void attachTabButtons()
	{
		// Clears whatever the layout put in the group so that it holds exactly one button per
		// page, in page order.
		tabGroup.removeAllViews();
		for (int i = 0; i < pageViews.size(); i++)
		{
			tabGroup.addView(tabButtons.get(i));
		}
	}

	private void reloadCurrentPage()
	{
		refreshPage(currentTab);
	}

	private void bindListeners()
	{
		tabGroup.setOnCheckedChangeListener(tabCheckListener);
		pageViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	private void fillPopularHeader()
	{
		// Fills as many of the three top slots as popularTopUsers has entries: one user shows only
		// the first-place header, and two leave the third slot unset.
		int itemCount = popularTopUsers.size();
		if (itemCount > 0)
		{
			ViewItem1 popularItem = new ViewItem1();
			popularItem.num_img = (NetworkedCacheableImageView) popularHeaderView1.findViewById(R.id.popular_gridview_num_one_img);
			popularItem.num_nick = (TextView) popularHeaderView1.findViewById(R.id.popular_gridview_num_one_nick);
			popularItem.num_vip = (ImageView) popularHeaderView1.findViewById(R.id.popular_gridview_num_one_vip);
			popularItem.num_reg = (ImageView) popularHeaderView1.findViewById(R.id.popular_gridview_num_one_reg);
			popularItem.num_sign = (TextView) popularHeaderView1.findViewById(R.id.popular_gridview_num_one_sign);
			popularItem.num_point = (TextView) popularHeaderView1.findViewById(R.id.popular_gridview_num_one_points);

			bindUserNick(popularItem.num_nick, popularTopUsers.get(0));
			// femaleFlag here only puts the sex icon to the right of the nickname; it does not
			// depend on the user's sex.
			setSexDrawable(ALSexFormatter.transSexDrawable(popularTopUsers.get(0).getSex()), popularItem.num_nick,femaleFlag);
			DataUtils.setVip(popularTopUsers.get(0).getVipLevel(), popularItem.num_vip, false);
			setRegBackground(popularTopUsers.get(0).getVauthed(), popularItem.num_reg);

			// The leading space separates the number from the icon set on the left by the next
			// call.
			popularItem.num_sign.setText(" " + popularTopUsers.get(0).getGotGifts());
			setSexDrawable(R.drawable.hot_rank_like_male, popularItem.num_sign,maleFlag);
			popularItem.num_point.setText(" " + popularTopUsers.get(0).getGotPoints());//积分
			setSexDrawable(R.drawable.hot_rank_points_male, popularItem.num_point,maleFlag);

			// Kept in a field so download broadcasts and recycleImages can find the first-place
			// image.
			popularImage1 = popularItem.num_img;
			// First place gets a full-width image cropped to a 4:3 box; second and third below get
			// half-width squares.
			showCroppedImage(popularImage1, popularTopUsers.get(0).getAvatar());
			bindProfileClick(popularItem.num_img, popularTopUsers.get(0));
			popularHeaderView1.setVisibility(View.VISIBLE);
		}
		if (itemCount > 1)
		{
			ViewItem2 popularItem2 = new ViewItem2();
			popularItem2.num_img1 = (NetworkedCacheableImageView) popularHeaderView2.findViewById(R.id.popular_gridview_num_two_img);
			popularItem2.num_nick1 = (TextView) popularHeaderView2.findViewById(R.id.popular_gridview_num_two_nick);
			popularItem2.num_vip1 = (ImageView) popularHeaderView2.findViewById(R.id.popular_gridview_num_two_vip);
			popularItem2.num_reg1 = (ImageView) popularHeaderView2.findViewById(R.id.popular_gridview_num_two_reg);
			popularItem2.num_sign1 = (TextView) popularHeaderView2.findViewById(R.id.popular_gridview_num_two_sign);
			popularItem2.num_point1 = (TextView) popularHeaderView2.findViewById(R.id.popular_gridview_num_two_points);
			popularItem2.num_img2 = (NetworkedCacheableImageView) popularHeaderView2.findViewById(R.id.popular_gridview_num_three_img);
			popularItem2.num_nick2 = (TextView) popularHeaderView2.findViewById(R.id.popular_gridview_num_three_nick);
			popularItem2.num_vip2 = (ImageView) popularHeaderView2.findViewById(R.id.popular_gridview_num_three_vip);
			popularItem2.num_reg2 = (ImageView) popularHeaderView2.findViewById(R.id.popular_gridview_num_three_reg);
			popularItem2.num_sign2 = (TextView) popularHeaderView2.findViewById(R.id.popular_gridview_num_three_sign);
			popularItem2.num_point2 = (TextView) popularHeaderView2.findViewById(R.id.popular_gridview_num_three_points);

			popularImage2 = popularItem2.num_img1;
			popularImage3 = popularItem2.num_img2;

			if (itemCount > 1)
			{
				bindUserNick(popularItem2.num_nick1, popularTopUsers.get(1));
				setSexDrawable(ALSexFormatter.transSexDrawable(popularTopUsers.get(1).getSex()), popularItem2.num_nick1,femaleFlag);
				DataUtils.setVip(popularTopUsers.get(1).getVipLevel(), popularItem2.num_vip1, false);
				setRegBackground(popularTopUsers.get(1).getVauthed(), popularItem2.num_reg1);
				popularItem2.num_sign1.setText(" " + popularTopUsers.get(1).getGotGifts());
				setSexDrawable(R.drawable.hot_rank_like_male, popularItem2.num_sign1,maleFlag);
				popularItem2.num_point1.setText(" " + popularTopUsers.get(1).getGotPoints());//积分
				setSexDrawable(R.drawable.hot_rank_points_male, popularItem2.num_point1,maleFlag);

				// For a 1080 px screen each avatar is sized 540 by 540 and shows the placeholder
				// until the avatar loads.
				loadAvatarImage(popularItem2.num_img1, popularTopUsers.get(1), App.screen_width/2, App.screen_width/2);
				bindProfileClickWithRecycle(popularItem2.num_img1, popularTopUsers.get(1), false);
				// Only non-empty avatars add an id, and since every header fill adds again, the
				// same id can appear more than once.
				if (!StringUtil.isEmpty(popularTopUsers.get(1).getAvatar())) {
					String imgName = popularTopUsers.get(1).getAvatar();
					String fileid = App.getBareFileId(imgName);
					fileids.add(fileid);
				}
			}
			if (itemCount > 2)
			{
				bindUserNick(popularItem2.num_nick2, popularTopUsers.get(2));
				setSexDrawable(ALSexFormatter.transSexDrawable(popularTopUsers.get(2).getSex()), popularItem2.num_nick2,femaleFlag);
				DataUtils.setVip(popularTopUsers.get(2).getVipLevel(), popularItem2.num_vip2, false);
				setRegBackground(popularTopUsers.get(2).getVauthed(), popularItem2.num_reg2);
				popularItem2.num_sign2.setText(" " + popularTopUsers.get(2).getGotGifts());
				setSexDrawable(R.drawable.hot_rank_like_male, popularItem2.num_sign2,maleFlag);
				popularItem2.num_point2.setText(" " + popularTopUsers.get(2).getGotPoints());//积分
				setSexDrawable(R.drawable.hot_rank_points_male, popularItem2.num_point2,maleFlag);
				loadAvatarImage(popularItem2.num_img2, popularTopUsers.get(2), App.screen_width/2, App.screen_width/2);
				bindProfileClickWithRecycle(popularItem2.num_img2, popularTopUsers.get(2), false);
				if (!StringUtil.isEmpty(popularTopUsers.get(2).getAvatar())) {
					String imgName = popularTopUsers.get(2).getAvatar();
					String fileid = App.getBareFileId(imgName);
					fileids.add(fileid);
				}
			}

			popularHeaderView2.setVisibility(View.VISIBLE);
		}
	}

	private void fillGlamourHeader()
	{
		// Same layout as the popular header, but each slot shows one glamour value and no points
		// view is looked up.
		int itemCount = glamourTopUsers.size();
		if (itemCount > 0)
		{
			ViewItem1 glamourItem = new ViewItem1();
			glamourItem.num_img = (NetworkedCacheableImageView) glamourHeaderView1.findViewById(R.id.popular_gridview_num_one_img);
			glamourItem.num_nick = (TextView) glamourHeaderView1.findViewById(R.id.popular_gridview_num_one_nick);
			glamourItem.num_vip = (ImageView) glamourHeaderView1.findViewById(R.id.popular_gridview_num_one_vip);
			glamourItem.num_reg = (ImageView) glamourHeaderView1.findViewById(R.id.popular_gridview_num_one_reg);
			glamourItem.num_sign = (TextView) glamourHeaderView1.findViewById(R.id.popular_gridview_num_one_sign);

			bindUserNick(glamourItem.num_nick, glamourTopUsers.get(0));
			setSexDrawable(ALSexFormatter.transSexDrawable(glamourTopUsers.get(0).getSex()), glamourItem.num_nick,femaleFlag);
			DataUtils.setVip(glamourTopUsers.get(0).getVipLevel(), glamourItem.num_vip, false);
			setRegBackground(glamourTopUsers.get(0).getVauthed(), glamourItem.num_reg);

			// The glamour value here takes the place of the gift count in the popular header.
			glamourItem.num_sign.setText(" " + glamourTopUsers.get(0).getGlamour());//魅力
			setSexDrawable(R.drawable.hot_rank_power_male, glamourItem.num_sign,maleFlag);

			glamourImage1 = glamourItem.num_img;

			showCroppedImage(glamourImage1, glamourTopUsers.get(0).getAvatar());

			bindProfileClick(glamourItem.num_img, glamourTopUsers.get(0));
			glamourHeaderView1.setVisibility(View.VISIBLE);
		}
		if (itemCount > 1)
		{
			ViewItem2 glamourItem2 = new ViewItem2();
			glamourItem2.num_img1 = (NetworkedCacheableImageView) glamourHeaderView2.findViewById(R.id.popular_gridview_num_two_img);
			glamourItem2.num_nick1 = (TextView) glamourHeaderView2.findViewById(R.id.popular_gridview_num_two_nick);
			glamourItem2.num_vip1 = (ImageView) glamourHeaderView2.findViewById(R.id.popular_gridview_num_two_vip);
			glamourItem2.num_reg1 = (ImageView) glamourHeaderView2.findViewById(R.id.popular_gridview_num_two_reg);
			glamourItem2.num_sign1 = (TextView) glamourHeaderView2.findViewById(R.id.popular_gridview_num_two_sign);
			glamourItem2.num_img2 = (NetworkedCacheableImageView) glamourHeaderView2.findViewById(R.id.popular_gridview_num_three_img);
			glamourItem2.num_nick2 = (TextView) glamourHeaderView2.findViewById(R.id.popular_gridview_num_three_nick);
			glamourItem2.num_vip2 = (ImageView) glamourHeaderView2.findViewById(R.id.popular_gridview_num_three_vip);
			glamourItem2.num_reg2 = (ImageView) glamourHeaderView2.findViewById(R.id.popular_gridview_num_three_reg);
			glamourItem2.num_sign2 = (TextView) glamourHeaderView2.findViewById(R.id.popular_gridview_num_three_sign);

			glamourImage2 = glamourItem2.num_img1;
			glamourImage3 = glamourItem2.num_img2;

			if (itemCount > 1)
			{
				bindUserNick(glamourItem2.num_nick1, glamourTopUsers.get(1));
				setSexDrawable(ALSexFormatter.transSexDrawable(glamourTopUsers.get(1).getSex()), glamourItem2.num_nick1,femaleFlag);
				DataUtils.setVip(glamourTopUsers.get(1).getVipLevel(), glamourItem2.num_vip1, false);
				setRegBackground(glamourTopUsers.get(1).getVauthed(), glamourItem2.num_reg1);
				glamourItem2.num_sign1.setText(" " + glamourTopUsers.get(1).getGlamour());//魅力
				setSexDrawable(R.drawable.hot_rank_power_male, glamourItem2.num_sign1,maleFlag);

				loadAvatarImage(glamourItem2.num_img1, glamourTopUsers.get(1),  App.screen_width/2,App.screen_width/2);
				bindProfileClickWithRecycle(glamourItem2.num_img1, glamourTopUsers.get(1), false);
				if (!StringUtil.isEmpty(glamourTopUsers.get(1).getAvatar())) {
					String imgName = glamourTopUsers.get(1).getAvatar();
					String fileid = App.getBareFileId(imgName);
					fileids.add(fileid);
				}
			}
			if (itemCount > 2)
			{
				bindUserNick(glamourItem2.num_nick2, glamourTopUsers.get(2));
				setSexDrawable(ALSexFormatter.transSexDrawable(glamourTopUsers.get(2).getSex()), glamourItem2.num_nick2,femaleFlag);
				DataUtils.setVip(glamourTopUsers.get(2).getVipLevel(), glamourItem2.num_vip2, false);
				setRegBackground(glamourTopUsers.get(2).getVauthed(), glamourItem2.num_reg2);
				glamourItem2.num_sign2.setText(" " + glamourTopUsers.get(2).getGlamour());//魅力
				setSexDrawable(R.drawable.hot_rank_power_male, glamourItem2.num_sign2,maleFlag);
				loadAvatarImage(glamourItem2.num_img2, glamourTopUsers.get(2), App.screen_width/2,App.screen_width/2);
				bindProfileClickWithRecycle(glamourItem2.num_img2, glamourTopUsers.get(2), false);

				if (!StringUtil.isEmpty(glamourTopUsers.get(2).getAvatar())) {
					String imgName = glamourTopUsers.get(2).getAvatar();
					String fileid = App.getBareFileId(imgName);
					fileids.add(fileid);
				}
			}
			glamourHeaderView2.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * After this, the next reply for each tab replaces its data instead of being appended, and the
	 * next onTabSelected for each tab sends a request.
	 */
	private void markDataStale()
	{
		popularNeedsReset = true;
		glamourNeedsReset = true;
	}

	private void createTabButtons()
	{
		for (int i = 0; i < tabTitleIds.length; i++)
		{
			RadioButton radioButton = (RadioButton) layoutInflater.inflate(
					R.layout.list_title_radiobutton, null);
			// The id equals the button's position, which lets the checked id serve as an index in
			// tabCheckListener.
			radioButton.setId(i);
			radioButton.setText(tabTitleIds[i]);

			// Each button is as wide as half the screen and as tall as the group.
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(tabWidth, ViewGroup.LayoutParams.FILL_PARENT);
			radioButton.setLayoutParams(params);

			tabButtons.add(radioButton);
		}
	}

	private void selectInitialTab()
	{
		// Runs 300 ms later on the main thread; marking both tabs stale first is what makes the
		// click below send a request, since onTabSelected only requests for a stale tab.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				markDataStale();

				// The "type" extra picks the starting tab: 0 clicks the popular button, which goes
				// through the check listener; 1 clicks the glamour button the same way, which also
				// moves the pager. Any other value selects nothing, but progress is still shown.
				int menuType = getIntent().getIntExtra("type", 0);
				switch (menuType)
				{
				case GlobalRankActivity.GREET_LIST_TYPE:
					tabButtons.get(GlobalRankActivity.GREET_LIST_TYPE).performClick();
					break;
				case GlobalRankActivity.NABOB_LIST_TYPE:
					tabButtons.get(GlobalRankActivity.NABOB_LIST_TYPE).performClick();
					break;
				}
				showLoadingProgress();
			}
		}, 300);
	}

	private void showCroppedImageSized(NetworkedCacheableImageView img, String imgName)
	{
		// A null view is skipped, since header fields may not be set yet.
		if (img == null)
			return;

		// Full screen width with height at 0.75 of it, e.g. 1080 by 810 px.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(App.screen_width, (int) (App.screen_width * 0.75));
		img.setLayoutParams(params);

		// The loader is given the bare file id, not the raw avatar string.
		String fileId = App.getBareFileId(imgName);

		img.setScaleType(ImageView.ScaleType.CENTER_CROP);
		img.loadImage(fileId, false, 0, tag);
	}

	private void registerRankReceiver()
	{
		IntentFilter intentFilter = new IntentFilter();
		// Two global list replies, one icon-download notice, one location reply and one zone list
		// reply; rankReceiver tells them apart by action.
		intentFilter.addAction(Events.NOTIFY_UI_GET_GLOBAL_POPULAR_LIST);
		intentFilter.addAction(Events.NOTIFY_UI_DOWNLOAD_ICON_SUCCESS);
		intentFilter.addAction(Events.NOTIFY_UI_GET_GLOBAL_GMLOUR_LIST);
		intentFilter.addAction(Events.NOTIFY_UI_MYSELF_LOCATION);
		intentFilter.addAction(Events.NOTIFY_UI_ZONE_TOTAL_RANK_LIST);

		registerReceiver(rankReceiver, intentFilter);

	}

	private BroadcastReceiver rankReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// A global popular reply carries the user list and a "more" flag; the flag decides
			// whether the load-more footer stays.
			if (action.equals(Events.NOTIFY_UI_GET_GLOBAL_POPULAR_LIST)) {
				ArrayList<RankingUser> users = (ArrayList<RankingUser>) intent.getSerializableExtra("list");
				boolean more = intent.getBooleanExtra("more", false);
				popularRefreshList.onRefreshComplete();
				// An empty global reply changes no data and only disables scrolling while
				// refreshing.
				if (users.size() > 0) {
					if (!more) {
						popularListView.removeFooterView(popularFooterView);
					} else {
						popularFooterView.setVisibility(View.VISIBLE);
						// The footer may have been removed by an earlier reply, so it is only
						// added back when the list has no footer.
						if (popularListView.getFooterViewsCount() == 0) {
							popularListView.addFooterView(popularFooterView);
						}
					}
					// A stale tab drops its old rows here, so a reload after markDataStale shows
					// only the new window.
					if (popularNeedsReset) {
						popularTopUsers.clear();
						popularUsers.clear();
						popularNeedsReset = false;
					}

					// When the header is empty, the first three users of this batch fill it and
					// are removed from the batch, e.g. 21 users give 3 header entries and 18 list
					// rows.
					if (popularTopUsers.size() == 0) {
						int length = users.size() > 3 ? 3 : users.size();
						for (int i = 0; i < length; i++) {
							RankingUser user = users.get(i);
							popularTopUsers.add(user);
						}
						fillPopularHeader();
						// removeAll drops the header users from the batch so they are not listed a
						// second time.
						users.removeAll(popularTopUsers);
					}
					// Re-enables the load-more button that was disabled by its click.
					popularLoadMoreButton.setEnabled(true);
					popularUsers.addAll(users);
					popularAdapter.notifyDataSetChanged();

					// The list starts hidden by setupListView and first becomes visible here.
					popularListView.setVisibility(ListView.VISIBLE);
				} else {
					popularRefreshList.setDisableScrollingWhileRefreshing(true);
				}
				dismissLoadingProgress();
			} else if (action.equals(Events.NOTIFY_UI_GET_GLOBAL_GMLOUR_LIST)) {
				// Same flow as the popular branch, but here the progress is dismissed before the
				// list is updated.
				ArrayList<RankingUser> users = (ArrayList<RankingUser>) intent.getSerializableExtra("list");
				boolean more = intent.getBooleanExtra("more", false);

				dismissLoadingProgress();
				glamourRefreshList.onRefreshComplete();
				if (users.size() > 0) {
					if (!more) {
						glamourListView.removeFooterView(glamourFooterView);
					} else {
						glamourFooterView.setVisibility(View.VISIBLE);
						if (glamourListView.getFooterViewsCount() == 0) {
							glamourListView.addFooterView(glamourFooterView);
						}
					}
					if (glamourNeedsReset) {
						glamourTopUsers.clear();
						glamourUsers.clear();
						glamourNeedsReset = false;
					}

					if (glamourTopUsers.size() == 0) {
						int length = users.size() > 3 ? 3 : users.size();
						for (int i = 0; i < length; i++) {
							RankingUser user = users.get(i);
							glamourTopUsers.add(user);
						}
						fillGlamourHeader();
						users.removeAll(glamourTopUsers);
					}
					glamourLoadMoreButton.setEnabled(true);
					glamourUsers.addAll(users);
					glamourAdapter.notifyDataSetChanged();
					glamourListView.setVisibility(ListView.VISIBLE);
				} else {
					glamourRefreshList.setDisableScrollingWhileRefreshing(true);
				}
			} else if (action.equals(Events.NOTIFY_UI_DOWNLOAD_ICON_SUCCESS)) {
				String viewidStr = intent.getStringExtra("viewid"); // get the "viewid"
				String imgNameStr = intent.getStringExtra("fileid");
				String imgPath = intent.getStringExtra("path");
				// The broadcast names the image view by its hashCode string; a match with a
				// first-place image posts a 222 message to that tab's Handler, and the glamour
				// image is checked first.
				if ((glamourImage1 != null) && viewidStr.equals("" + glamourImage1.hashCode())) {
					Message message = glamourHandler.obtainMessage();
					message.arg1 = 222;
					ImgInfo info = new ImgInfo();
					info.fileid = imgNameStr;
					info.path = imgPath;
					message.obj = info;
					glamourHandler.sendMessage(message);
				} else if ((popularImage1 != null)
						&& viewidStr.equals("" + popularImage1.hashCode())) {
					Message message = popularHandler.obtainMessage();
					message.arg1 = 222;
					ImgInfo info = new ImgInfo();
					info.fileid = imgNameStr;
					info.path = imgPath;
					message.obj = info;
					popularHandler.sendMessage(message);

				}
			} else if (action.equals(Events.NOTIFY_UI_MYSELF_LOCATION)) {
				RankLocation rankLocation = (RankLocation) intent.getSerializableExtra("rankLocation");

				// A non-empty zone is kept in App and saved to settings under "bind_erea", while
				// the local area field takes the reply's value even when it is empty.
				if (rankLocation != null) {
					area = rankLocation.getArea();
					if (!StringUtil.isEmpty(area)) {
						App.setBindErea(area);
						App.settings.edit().putString("bind_erea", area).commit();
					}
				}
			} else if (action.equals(Events.NOTIFY_UI_ZONE_TOTAL_RANK_LIST)) {
				// In a zone reply the RankData itself carries the users, the "more" flag and the
				// ranking string that picks the target tab.
				RankData rankData = (RankData) intent.getSerializableExtra("list");
				ArrayList<RankingUser> users = rankData.getRankUsers();
				boolean more = rankData.isMore();
				String ranking = rankData.getRanking();

				// A ranking other than "nvshen" or "meili" updates neither tab, and unlike the
				// global branches there is no empty-list check, so an empty batch leaves the
				// header unchanged.
				if (!StringUtil.isEmpty(ranking) && ranking.equals("nvshen"))
				{
					popularRefreshList.onRefreshComplete();
					if (!more) {
						popularListView.removeFooterView(popularFooterView);
					} else {
						popularFooterView.setVisibility(View.VISIBLE);
						if (popularListView.getFooterViewsCount() == 0) {
							popularListView.addFooterView(popularFooterView);
						}
					}
					if (popularNeedsReset) {
						popularTopUsers.clear();
						popularUsers.clear();
						popularNeedsReset = false;
					}

					if (popularTopUsers.size() == 0) {
						int length = users.size() > 3 ? 3 : users.size();
						for (int i = 0; i < length; i++) {
							RankingUser user = users.get(i);
							popularTopUsers.add(user);
						}
						fillPopularHeader();
						users.removeAll(popularTopUsers);
					}
					popularLoadMoreButton.setEnabled(true);
					popularUsers.addAll(users);
					popularAdapter.notifyDataSetChanged();
					popularListView.setVisibility(ListView.VISIBLE);
				}
				else if (!StringUtil.isEmpty(ranking) && ranking.equals("meili"))
				{
					glamourRefreshList.onRefreshComplete();
					if (!more) {
						glamourListView.removeFooterView(glamourFooterView);
					} else {
						glamourFooterView.setVisibility(View.VISIBLE);
						if (glamourListView.getFooterViewsCount() == 0) {
							glamourListView.addFooterView(glamourFooterView);
						}
					}
					if (glamourNeedsReset) {
						glamourTopUsers.clear();
						glamourUsers.clear();
						glamourNeedsReset = false;
					}

					if (glamourTopUsers.size() == 0) {
						int length = users.size() > 3 ? 3 : users.size();
						for (int i = 0; i < length; i++) {
							RankingUser user = users.get(i);
							glamourTopUsers.add(user);
						}
						fillGlamourHeader();
						users.removeAll(glamourTopUsers);
					}
					glamourLoadMoreButton.setEnabled(true);
					glamourUsers.addAll(users);
					glamourAdapter.notifyDataSetChanged();
					glamourListView.setVisibility(ListView.VISIBLE);

				}

			}
			// Runs after every action, so progress also ends on icon and location broadcasts.
			dismissLoadingProgress();

		}
	};

	private void onTabSelected(int menuItem)
	{
		// Moves the indicator from its last position to the chosen button's left edge over 100 ms;
		// fill-after keeps it there once the animation ends.
		TranslateAnimation animation = new TranslateAnimation(indicatorLeft, tabGroup.getChildAt(
				menuItem).getLeft(), 0, 0);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(100);
		animation.setFillAfter(true);
		tabIndicator.startAnimation(animation);
		// Stored so the next switch starts from where this one ends.
		indicatorLeft = tabGroup.getChildAt(menuItem).getLeft();

		if (menuItem == 0)
		{
			((RadioButton) tabGroup.getChildAt(0)).setTextColor(Color.parseColor("#ff9e00"));
			((RadioButton) tabGroup.getChildAt(1)).setTextColor(getResources().getColor(R.color.white));

			currentTab = 0;
			UmengUtils.markEvent(GlobalRankActivity.this, "CLICK_GLOBAL_RANK", null, null);

		} else if (menuItem == 1)
		{
			((RadioButton) tabGroup.getChildAt(1)).setTextColor(Color.parseColor("#ff9e00"));
			((RadioButton) tabGroup.getChildAt(0)).setTextColor(getResources().getColor(R.color.white));

			currentTab = 1;

			UmengUtils.markEvent(GlobalRankActivity.this, "CLICK_GLOBAL_GLAMOUR_RANK", null, null);

		}
		// The request describes a "total" ranking for the current zone; the ranking string is only
		// set on the zone path.
		RankData rankData = new RankData();
		rankData.setArea(area);
		rankData.setType("total");

		// A request is only sent for a stale tab, so switching back to a tab that already got its
		// reply just redraws the data it holds.
		if (showArea) {
			if (currentTab == 1) {
				if (glamourNeedsReset) {
					showLoadingProgress();
					rankData.setRanking("meili");
					sendReqRankListBroadcast(rankData, String.valueOf(glamourStart), String.valueOf(glamourEnd));
				}
			}  else if (currentTab == 0){
				if (popularNeedsReset) {
					showLoadingProgress();
					rankData.setRanking("nvshen");
					sendReqRankListBroadcast(rankData, String.valueOf(popularStart), String.valueOf(popularEnd));
				}
			}
		} else {
			if (currentTab == 1) {
				if (glamourNeedsReset) {
					showLoadingProgress();
					requestRankList(GlobalRankActivity.NABOB_LIST_TYPE, String.valueOf(glamourStart), String.valueOf(glamourEnd));
				}
			} else if (currentTab == 0) {
				if (popularNeedsReset) {
					showLoadingProgress();
					requestRankList(GlobalRankActivity.GREET_LIST_TYPE, String.valueOf(popularStart), String.valueOf(popularEnd));
				}

			}
		}

		// Redraws the selected tab from its held data before any reply arrives.
		refreshPage(currentTab);
		// Clears the top-three drawables of the tab that was selected before this call.
		if (lastTab != -1) {
			recycleImages(lastTab);
		}
		lastTab = currentTab;
	}

	private void showCroppedImage(NetworkedCacheableImageView img, String imgName)
	{
		showCroppedImageSized(img, imgName);
	}

	private void clearList(ArrayList list)
	{
		// Null or empty lists are left as they are.
		if (list == null || list.size() <= 0)
		{
			return;
		}

		list.clear();
	}

	private void setupListView(ListView list)
	{
		list.setCacheColorHint(R.color.transparent);
		list.setScrollingCacheEnabled(false);
		list.setSelector(R.color.transparent);
		list.setDivider(getResources().getDrawable(R.color.transparent));
		list.setDividerHeight(2);
		// Lists stay hidden until their first reply makes them visible in rankReceiver.
		list.setVisibility(View.GONE);
	}

	private View createGlamourPage()
	{
		View view = layoutInflater.inflate(R.layout.activity_hot_rank_item, null);

		glamourRefreshList = (PullToRefreshListView) view.findViewById(R.id.rank_list);
		glamourListView = (ListView) glamourRefreshList.getRefreshableView();
		setupListView(glamourListView);

		glamourRefreshList.setOnRefreshListener(glamourRefreshListener);

		// The load-more footer is attached but hidden until a reply reports more data; the
		// receiver removes or re-adds it after that.
		glamourFooterView = layoutInflater.inflate(R.layout.chatrooms_footer_view, null);
		glamourLoadMoreButton = (Button) glamourFooterView.findViewById(R.id.chatroom_footv_button);
		glamourFooterView.setVisibility(View.GONE);
		glamourListView.addFooterView(glamourFooterView);

		// Two header views are attached to each list: the first-place header and the
		// second/third-place header, both hidden until filled.
		glamourHeaderView1 = layoutInflater.inflate(R.layout.rank_header_one, null);
		glamourHeaderView1.setVisibility(View.GONE);
		glamourListView.addHeaderView(glamourHeaderView1);

		glamourHeaderView2 = layoutInflater.inflate(R.layout.rank_header_two, null);
		glamourHeaderView2.setVisibility(View.GONE);
		glamourListView.addHeaderView(glamourHeaderView2);

		// The adapter wraps the same glamourUsers list the receiver appends to, so
		// notifyDataSetChanged is enough to show new rows.
		glamourAdapter = new RankGridAdapter(this, 2, glamourUsers);
		glamourListView.setAdapter(glamourAdapter);
		glamourAdapter.setRecyleTag(tag);
		setAbsListViewOnScrollListener(glamourListView);
		glamourLoadMoreButton.setOnClickListener(glamourLoadMoreListener);

		view.findViewById(R.id.rank_title).setOnClickListener(playClickListener);

		return view;
	}

	private void recycleImages(int lastChecked) {
		// 0 clears the popular top-three images and 1 the glamour ones; any other value does
		// nothing.
		if (lastChecked == 0) {
			if (popularImage1 != null) {
				popularImage1.setImageDrawable(null);
			}
			if (popularImage2 != null) {
				popularImage2.setImageDrawable(null);
			}
			if (popularImage3 != null) {
				popularImage3.setImageDrawable(null);
			}

		} else if (lastChecked == 1) {
			if (glamourImage1 != null) {
				glamourImage1.setImageDrawable(null);
			}
			if (glamourImage2 != null) {
				glamourImage2.setImageDrawable(null);
			}
			if (glamourImage3 != null) {
				glamourImage3.setImageDrawable(null);
			}
		}
	}

	private View createPopularPage()
	{
		View view = layoutInflater.inflate(R.layout.activity_hot_rank_item, null);

		popularRefreshList = (PullToRefreshListView) view.findViewById(R.id.rank_list);
		popularListView = (ListView) popularRefreshList.getRefreshableView();
		setupListView(popularListView);

		popularRefreshList.setOnRefreshListener(popularRefreshListener);

		popularFooterView = layoutInflater.inflate(R.layout.chatrooms_footer_view, null);
		popularLoadMoreButton = (Button) popularFooterView.findViewById(R.id.chatroom_footv_button);
		popularFooterView.setVisibility(View.GONE);
		popularListView.addFooterView(popularFooterView);

		popularHeaderView1 = layoutInflater.inflate(R.layout.rank_header_one, null);
		popularHeaderView1.setVisibility(View.GONE);
		popularListView.addHeaderView(popularHeaderView1);

		popularHeaderView2 = layoutInflater.inflate(R.layout.rank_header_two, null);
		popularHeaderView2.setVisibility(View.GONE);
		popularListView.addHeaderView(popularHeaderView2);

		// Backed by popularUsers, the list the receiver appends to.
		popularAdapter = new RankGridAdapter(this, 0, popularUsers);
		popularListView.setAdapter(popularAdapter);
		popularAdapter.setRecyleTag(tag);
		setAbsListViewOnScrollListener(popularListView);
		popularLoadMoreButton.setOnClickListener(popularLoadMoreListener);

		view.findViewById(R.id.rank_title).setOnClickListener(playClickListener);

		return view;
	}

	private void refreshPage(int menuType)
	{
		// 0 redraws the popular tab and 1 the glamour tab; each also scrolls its list back to the
		// top.
		if (menuType == GlobalRankActivity.GREET_LIST_TYPE)
		{
			fillPopularHeader();

			if (popularAdapter != null)
			{
				popularListView.setSelection(0);
				popularAdapter.notifyDataSetChanged();
			}
		}
		else if (menuType == GlobalRankActivity.NABOB_LIST_TYPE)
		{
			fillGlamourHeader();

			if (glamourAdapter != null)
			{
				glamourListView.setSelection(0);
				glamourAdapter.notifyDataSetChanged();
			}
		}

	}

	private void bindProfileClick(View target, final RankingUser user)
	{
		target.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The first tap clears the flag, so later taps are ignored until onResume sets it
				// again.
				if (!profileClickEnabled)
					return;
				profileClickEnabled = false;
				// Only sex, nick and jid are copied from the ranking entry into the User passed to
				// the profile screen.
				User u = new User();
				u.setSex(user.getSex());
				u.setNick(user.getNick());
				u.setJid(user.getJid());

				final Intent info;
				if (isSelfJid(u.getJid())) {
					info = new Intent();
					info.setClass(GlobalRankActivity.this, NewFriendInfo.class);
				} else {
					info = new Intent();
					info.setClass(GlobalRankActivity.this, NewFriendInfo.class);
				}

				info.putExtra("user", u);
				startMyActivity(info);
			}
		});
	}

	private void bindProfileClickWithRecycle(View target, final RankingUser user, final boolean big) {
		target.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!profileClickEnabled)
					return;
				profileClickEnabled = false;
				User u = new User();
				u.setSex(user.getSex());
				u.setNick(user.getNick());
				u.setJid(user.getJid());

				final Intent info;
				if (isSelfJid(u.getJid())) {
					info = new Intent();
					info.setClass(GlobalRankActivity.this, NewFriendInfo.class);
				} else {
					info = new Intent();
					info.setClass(GlobalRankActivity.this, NewFriendInfo.class);
				}

				info.putExtra("user", u);
				// Like bindProfileClick, but this also passes the "recycle" extra; every call in
				// this class passes false.
				info.putExtra("recycle", big);
				startMyActivity(info);
			}
		});
	}

	private void loadBackgroundImage(String headImg, ImageView imageView)
	{
		Bitmap source = null;
		// A null path falls back to the bundled placeholder avatar, and both are scaled through
		// BitmapUtil to the screen width.
		if (headImg != null)
		{
			source = BitmapUtil.getMyBitmap(headImg, App.screen_width, App.screen_width);
		}
		else
		{
			Bitmap originBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.rank_top_load_avatar);
			source = BitmapUtil.getMyBitmap(originBitmap, App.screen_width, App.screen_width);
		}

		if (null != source)
		{
			// Keeps the top three quarters of the bitmap, e.g. a 1080 px tall source gives 810
			// rows, and sets the view's layout height to match.
			Bitmap cutted = Bitmap.createBitmap(source, 0, 0, source.getWidth(), (source.getHeight() * 3 / 4));
			Drawable d = new BitmapDrawable(cutted);
			ViewGroup.LayoutParams linearParams = imageView.getLayoutParams();
			linearParams.height = cutted.getHeight();

			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setLayoutParams(linearParams);
			imageView.setBackgroundDrawable(d);
		}
	}

	private void openLocationPicker(String from)
	{
		Intent intent = new Intent();
		intent.setClass(this, RankLocationActivity.class);
		// "week" or "total" tells the picker which menu item opened it.
		intent.putExtra("Areafrom", from);
		startMyActivity(intent);
	}

	private void requestRankList(int listType, String start, String end)
	{

		// When offline or logged out, the caller's progress is dismissed 200 ms later and nothing
		// is sent.
		if (!App.isNetAviable() || !App.isLogined()) {
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					dismissLoadingProgress();

				}
			}, 200);
			return;
		}
		String action = null;
		// 0 maps to the global popular action and 1 to the global glamour action; any other type
		// sends nothing.
		switch (listType)
		{
		case GREET_LIST_TYPE:
			action = Events.ACTIONI_REQUEST_GLOBAL_POPULAR_LIST;
			break;
		case NABOB_LIST_TYPE:
			action = Events.ACTIONI_REQUEST_GLOBAL_GMLOUR_LIST;
			break;
		}

		if (action == null)
			return;

		Intent intent = new Intent(action);
		intent.putExtra("start", start);
		intent.putExtra("end", end);
		sendBroadcast(intent);
	}


	private boolean isSelfJid(String jid)
	{
		// A null jid never counts as the current user.
		return jid != null && App.myVcard.getJid().equals(jid);
	}

	// Views of the first-place header
	private class ViewItem1
	{
		public NetworkedCacheableImageView num_img;
		public TextView num_nick;
		public ImageView num_vip;
		public ImageView num_reg;
		public TextView num_sign;
		public TextView num_point;
	}

	// Views of the second- and third-place header
	private class ViewItem2
	{
		public NetworkedCacheableImageView num_img1;
		public TextView num_nick1;
		public ImageView num_vip1;
		public ImageView num_reg1;
		public TextView num_sign1;
		public TextView num_point1;
		public NetworkedCacheableImageView num_img2;
		public TextView num_nick2;
		public ImageView num_vip2;
		public ImageView num_reg2;
		public TextView num_sign2;
		public TextView num_point2;
	}

	private void bindUserNick(TextView userNick, RankingUser user)
	{
		if (user.getNick() != null) userNick.setText(user.getNick());
		// Any VIP level above 1 shows the nickname in red.
		if (user.getVipLevel() > 1)
		{
			userNick.setTextColor(Color.RED);
		}
	}

	private void loadAvatarImage(NetworkedCacheableImageView img, RankingUser user, int width, int height)
	{
		ViewGroup.LayoutParams params = img.getLayoutParams();
		params.height = height;
		params.width = width;
		img.setLayoutParams(params);

		// The placeholder is shown right away and replaced only when the user has a non-empty
		// avatar.
		img.setImageResource(R.drawable.rank_top_load_avatar);
		img.setScaleType(ImageView.ScaleType.FIT_XY);
		if (!StringUtil.isEmpty(user.getAvatar()))
		{
			img.loadImage(user.getAvatar(), false, 0, tag);
		}
	}

	private void setSexDrawable(int id, TextView tv, int flag) {
		Drawable drawable = getResources().getDrawable(id);
		// The icon is bounded to 12 by 12 dp, and a flag that matches neither constant leaves the
		// view unchanged.
		drawable.setBounds(0, 0, App.dip2px(this, 12), App.dip2px(this, 12));
		if (flag == maleFlag) {
			tv.setCompoundDrawables(drawable, null, null, null);
		} else if (flag == femaleFlag) {
			tv.setCompoundDrawables(null, null, drawable, null);
		}

	}
	private void setRegBackground(int flag, ImageView img) {
		// Only a flag of 1 sets the badge background; other values leave the background as it was.
		if (flag == 1) {
			img.setBackgroundResource(R.drawable.big_v);
		}

	}
	private void switchTabDelayed(final int index) {
		// 300 ms later this marks both tabs stale, so onTabSelected refetches the given tab under
		// the current global or zone mode, then lines up the pager and the button with it.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				markDataStale();
				onTabSelected(index);
				pageViewPager.setCurrentItem(index);
				tabButtons.get(index).performClick();
				showLoadingProgress();
			}
		}, 300);
	}
}
