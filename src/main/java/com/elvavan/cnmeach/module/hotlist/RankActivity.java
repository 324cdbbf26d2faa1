/*
 * Shows four ranking lists (nvshen, fuhao, meili, xinren) as pages of a ViewPager under a
 * four-button RadioGroup, and loads each list one window of users at a time through broadcasts
 * that rankReceiver answers. A tab change, page swipe, pull-to-refresh or footer button leads to
 * selectTab or to a per-list Handler. These call requestRankList for the whole-site lists or
 * sendReqRankListBroadcast for an area's lists, depending on showingGlobalRank. A non-empty
 * response puts its first three users into the list's two header views and appends the rest to the
 * list its RankGridAdapter reads; a per-list NeedRefresh flag tells the next response to drop the
 * old rows first. Pager positions and list-type codes differ (position 0 is fuhao, type 1;
 * position 1 is nvshen, type 0), so currentTab holds the type and selectTab and selectTabDelayed
 * translate between them.
 */
package com.elvavan.cnmeach.module.hotlist;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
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
import com.elvavan.cnmeach.common.entity.slidmenu.SligConfig;
import com.elvavan.cnmeach.common.util.ALSexFormatter;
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

public class RankActivity extends TitleBarActivity{
	
    // Tab index constants
    public static final int GREET_LIST_TYPE = 0;
    /**
     * With GREET_LIST_TYPE (0) above, these are list-type codes, not pager positions: 0 is used
     * for the nvshen list, 1 for fuhao, 2 for meili and 3 for xinren, matching the type sent by
     * requestRankList and read back by rankReceiver. Pager positions 0 and 1 hold fuhao and
     * nvshen, so those two codes are swapped whenever a position is turned into a type.
     */
    public static final int NABOB_LIST_TYPE = 1;
    public static final int GLAMOUR_LIST_TYPE = 2;
    public static final int NEW_PEOPLE_LIST_TYPE = 3;

    /**
     * WEEK_TYPE is the period put into every RankData this activity builds; TOTAL_TYPE is only
     * passed on to RankLocationActivity as the Areafrom extra.
     */
    public static final String WEEK_TYPE = "week";
    public static final String TOTAL_TYPE = "total";

    /**
     * Points at the live activity from the end of onCreate until onDestroy sets it back to null,
     * so code reading it must expect null.
     */
    public static RankActivity instance;

    /**
     * Used both as the registration tag with App and as the owner tag for every image load and
     * bitmap-cache trim, so images loaded here can be released as a group.
     */
    private String pageTag = "RankActivity";

    private ImageButton backButton;
    private ImageButton menuButton;
    private TextView titleView;
    private LinearLayout menuLayout;
    private ImageView tabIndicator;
    private RadioGroup tabGroup;
    private ViewPager pager;
    /**
     * A quarter of the screen width in pixels; both the tab buttons and the sliding indicator get
     * this width.
     */
    private int tabWidth;
    /**
     * Left edge, in pixels, of the tab button the indicator currently sits under; selectTab
     * animates from this value to the new button's left edge and then stores the new edge.
     */
    private int indicatorOffset;
    private RankAdapter pagerAdapter;
    /**
     * Filled by createTabButtons in order, so each button's index in this list equals its view id
     * and its child index in tabGroup.
     */
    private List<RadioButton> tabButtons = new ArrayList<RadioButton>();
    /**
     * Pager pages in position order: fuhao, nvshen, meili, xinren.
     */
    private List<View> pageViews = new ArrayList<View>();
    private LayoutInflater inflater;

    ArrayList<RankingUser> spareUsers1 = new ArrayList<RankingUser>();
    ArrayList<RankingUser> spareUsers2 = new ArrayList<RankingUser>();

    private View nvshenHeaderTop;
    private View nvshenHeaderSecond;
    private View nvshenFooter;
    private ListView nvshenListView;
    private PullToRefreshListView nvshenRefreshList;
    private RankGridAdapter nvshenAdapter;
    private Button nvshenMoreButton;

    private View fuhaoHeaderTop;
    private View fuhaoHeaderSecond;
    private View fuhaoFooter;
    private ListView fuhaoListView;
    private PullToRefreshListView fuhaoRefreshList;
    private RankGridAdapter fuhaoAdapter;
    private Button fuhaoMoreButton;

    private View xinrenHeaderTop;
    private View xinrenHeaderSecond;
    private View xinrenFooter;
    private ListView xinrenListView;
    private PullToRefreshListView xinrenRefreshList;
    private RankGridAdapter xinrenAdapter;
    private Button xinrenMoreButton;

    private View meiliHeaderTop;
    private View meiliHeaderSecond;
    private View meiliFooter;
    private ListView meiliListView;
    private PullToRefreshListView meiliRefreshList;
    private RankGridAdapter meiliAdapter;
    private Button meiliMoreButton;

    /**
     * One entry per tab button; its length fixes how many buttons exist, and attachTabButtons
     * needs at least as many buttons as pages.
     */
    private Integer[] tabTitleResIds = new Integer[] {
            R.string.rank_titIle_2, R.string.rank_titIle_3,
            R.string.rank_titIle_4, R.string.rank_titIle_5 };
	
	private View popupView;
	
	/** tab当前项*/
	private int currentTab = 0;
	private PopupWindow popupWindow ;
	/** 关于个项列表请求开始到结束索引，用于下一页*/
	private int pageStep = 15 + 6;
	
	private String extraTextA = "";
	private String extraTextB = "";

	/** 记录当前定位信息*/
	private RankLocation myRankLocation;

	/** 区域和城市名*/
	private String areaName = "";
	/**
	 * Read from App.myLocation when the activity object is built, replaced by the city of a
	 * NOTIFY_UI_MYSELF_LOCATION broadcast, and handed to RankLocationActivity as user_city.
	 */
	private String cityName = App.myLocation;

	/** true时显示地区排行*/
	private boolean showingGlobalRank = false;

	/**
	 * 女神榜前三名之后的排行对象
	 * */
	private ArrayList<RankingUser> nvshenRankList = new ArrayList<RankingUser>();

	/**
	 * 女神榜前三名，用于前三名显示
	 * */
	private ArrayList<RankingUser> nvshenTopList = new ArrayList<RankingUser>();
	/**
	 * Request window for the nvshen list: 0 to 20 at first, moved forward by pageStep (21) on each
	 * footer click, so the second request asks for 21 to 41 and the third for 42 to 62; a pull in
	 * mode 1 resets it to 0 and 20.
	 */
	private int nvshenStartIndexValue = 0;
	private int nvshenEndIndexValue = 20;
	
	/**
	 * 富豪榜前三名之后的排行对象
	 * */
	private ArrayList<RankingUser> fuhaoRankList = new ArrayList<RankingUser>();

	/**
	 * 富豪榜前三名，用于前三名显示
	 * */
	private ArrayList<RankingUser> fuhaoTopList = new ArrayList<RankingUser>();
	/**
	 * Request window for the fuhao list, moved and reset the same way as the nvshen indices.
	 */
	private int fuhaoStartIndex = 0;
	private int fuhaoEndIndex = 20;
	
	/**
	 * 新人榜前三名之后的排行对象
	 * */
	private ArrayList<RankingUser> xinrenRankList = new ArrayList<RankingUser>();

	/**
	 * 新人榜前三名，用于前三名显示
	 * */
	private ArrayList<RankingUser> xinrenTopList = new ArrayList<RankingUser>();
	/**
	 * Request window for the xinren list, moved and reset the same way as the nvshen indices.
	 */
	private int xinrenStartIndex = 0;
	private int xinrenEndIndex = 20;
	
	/**
	 * 魅力榜前三名之后的排行对象
	 * */
	private ArrayList<RankingUser> meiliRankList = new ArrayList<RankingUser>();

	/**
	 * 魅力榜前三名，用于前三名显示
	 * */
	private ArrayList<RankingUser> meiliTopList = new ArrayList<RankingUser>();
	/**
	 * Request window for the meili list, moved and reset the same way as the nvshen indices.
	 */
	private int meiliStartIndex = 0;
	private int meiliEndIndex = 20;
	
	/** top3是否允许点击*/
	private boolean itemClickEnabled = true;

	/**
	 * Set by the fill*Top methods to the header image views they last bound, so recycleTabImages
	 * can release them; each Top1 view's hashCode is also compared with the viewid of
	 * NOTIFY_UI_DOWNLOAD_ICON_SUCCESS broadcasts.
	 */
	private NetworkedCacheableImageView nvshenTop1Image,nvshenTop2Image,nvshenTop3Image;
	private NetworkedCacheableImageView fuhaoTop1Image,fuhaoTop2Image,fuhaoTop3Image;
	private NetworkedCacheableImageView xinrenTop1Image,xinrenTop2Image,xinrenTop3Image;
	private NetworkedCacheableImageView meiliTop1Image,meiliTop2Image,meiliTop3Image;
	/**
	 * Gets the bare file id of each second- and third-place avatar every time a fill*Top method
	 * binds them, so entries repeat across tab switches and restarts; onDestroy clears it.
	 */
	public ArrayList<String> fileids = new ArrayList<String>();

	/**
	 * List type shown before the latest selectTab call, or -1 before the first call, in which case
	 * there are no earlier header images to release.
	 */
	private int lastTabIndex = -1;
	
	/**
	 * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered;
	 * finish, myNoTranstionFinish and onDestroy each try to unregister, so later attempts, or one
	 * made before registerRankReceiver has run, end in the catch instead of crashing.
	 */
	@Override
	public void finish() {
		try
		{
			unregisterReceiver(rankReceiver);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		super.finish();
	}
	
	/**
	 * Called by openLocationPicker, possibly from onCreate before registerRankReceiver has run, so
	 * the unregister here may find nothing to remove.
	 */
	@Override
	public void myNoTranstionFinish() {
		super.myNoTranstionFinish();
		try
		{
			unregisterReceiver(rankReceiver);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			
		}
	};

	/**
	 * Order matters: init must run before the title is set because it looks up titleView, and the
	 * receiver is registered before the delayed first tab selection sends the first request.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setFinishAllActivityStackRequest();

		App.registerActivity(this, pageTag);
		this.setFinishAllActivityStackRequest();

		setContentView(R.layout.rank_activity);
		setFinishActivityRequest(true);

		leftUseImageButton(false);
		// May be null when the intent has no area extra; onResume falls back to App.getBindErea()
		// when it is empty.
		areaName = getIntent().getStringExtra("area");

		showingGlobalRank = getIntent().getBooleanExtra("isShowArea", false);
		setShowingGlobalRank(showingGlobalRank);
		init();
		setSligConfig(SligConfig.NON);

		// In area mode with no area name, openLocationPicker starts RankLocationActivity and
		// finishes this activity, yet the rest of onCreate still runs, registering the receiver
		// that onDestroy later removes.
		if (showingGlobalRank)
		{
			if (!StringUtil.isEmpty(areaName))
			{
				titleView.setText(areaName + "周榜");
			}
			else
			{
				openLocationPicker(WEEK_TYPE);
			}
		}
		bindTabListeners();
		registerRankReceiver();
		// Posts the first tab selection 300 ms later; the first list request is sent from there.
		selectInitialTab();
		instance = this;

	}

	/**
	 * Resetting itemClickEnabled re-arms the header profile clicks, which block themselves after
	 * one tap so repeated taps open only one profile.
	 */
	@Override
	protected void onResume() {
		setupView(findViewById(R.id.back));
		super.onResume();
		itemClickEnabled = true;

		// Fills an empty area name from the area App keeps bound, which the location broadcast
		// sets.
		if(StringUtil.isEmpty(areaName)){
			areaName = App.getBindErea();
		}

	}

	/**
	 * Releases what the page holds: the receiver (with the same catch as finish), the file id
	 * list, the static instance, cached bitmaps tagged pageTag, and the contents of every data
	 * list.
	 */
	@Override
	protected void onDestroy() {

		super.onDestroy();
		try
		{
			unregisterReceiver(rankReceiver);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		fileids.clear();
		instance = null;

		//头像
		App.getApplication(this).getBitmapCache().trimMemory(true, pageTag);

		clearList(spareUsers1);
		clearList(spareUsers2);
		clearList(nvshenRankList);
		clearList(nvshenTopList);
		clearList(fuhaoRankList);
		clearList(fuhaoTopList);
		clearList(xinrenRankList);
		clearList(xinrenTopList);
		clearList(meiliRankList);
		clearList(meiliTopList);
	}

	/**
	 * Refills the current list's headers and rewinds its list; after onStop released the header
	 * images, this loads them again.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		reloadCurrentTab();
	}

	/**
	 * Trims this page's cached bitmaps and releases the header images of the visible list while
	 * the activity is hidden.
	 */
	@Override
	protected void onStop() {
		super.onStop();

		App.getApplication(this).getBitmapCache().trimMemory(false, pageTag);
		recycleTabImages(currentTab);
	}

	@Override
	public void onRightClosed() {

	}

	/**
	 * Opening the right-hand panel trims the page's cached bitmaps without touching the header
	 * views.
	 */
	@Override
	public void onRightOpened() {
		super.onRightOpened();
		App.getApplication(this).getBitmapCache().trimMemory(false, pageTag);
	}


	/**
	 * Holds the views of the first-place header (rank_header_first) while one fill*Top call binds
	 * them; a new instance is made on every call and num_point is only looked up for the nvshen
	 * list.
	 */
	private class ViewItem1 {
		public NetworkedCacheableImageView num_img;
		public TextView num_nick;
		public ImageView num_vip;
		public ImageView num_reg;
		public TextView num_sign;
		public TextView num_point;
	}
	

	/**
	 * Holds the second-place (…1) and third-place (…2) views of rank_header_second plus their two
	 * frames, which the fill*Top methods resize or hide when fewer than three users exist.
	 */
	private class ViewItem2 {
		public TextView num_nick1;
		public TextView num_nick2;

		public NetworkedCacheableImageView num_img1;
		public NetworkedCacheableImageView num_img2;

		public ImageView num_vip1;
		public ImageView num_vip2;

		public ImageView num_reg1;
		public ImageView num_reg2;

		public TextView num_sign1;
		public TextView num_sign2;

		public TextView num_point1;
		public TextView num_point2;

		public FrameLayout fl_rank_no2;
		public FrameLayout fl_rank_no3;
	}


	/**
	 * Must run once before anything touches the pages: it finds the title-bar views, sizes the
	 * indicator, builds the four pages with their adapters, then creates and attaches the tab
	 * buttons.
	 */
	private void init(){
		backButton = (ImageButton) findViewById(R.id.back);
		backButton.setOnClickListener(headerClickListener);

		menuButton = (ImageButton) findViewById(R.id.btn_right);
		menuButton.setOnClickListener(headerClickListener);

		titleView = (TextView) findViewById(R.id.title);
		menuLayout = (LinearLayout) findViewById(R.id.ll_right_btn);
		menuLayout.setOnClickListener(headerClickListener);

		inflater = LayoutInflater.from(this);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Four tabs share the width: on a 1080-pixel-wide screen each button and the indicator are
		// 270 pixels wide.
		tabWidth = dm.widthPixels / 4;
		tabGroup = (RadioGroup) findViewById(R.id.rg_rank_tab);
		tabIndicator = (ImageView) findViewById(R.id.img_tab);
		pager = (ViewPager) findViewById(R.id.vp);
		ViewGroup.LayoutParams layoutParams = tabIndicator.getLayoutParams();
		layoutParams.width = tabWidth;
		tabIndicator.setLayoutParams(layoutParams);

		// This order fixes pager positions 0 to 3, which selectTab and selectTabDelayed rely on
		// when turning a position into a list type.
		pageViews.add(createFuhaoPage());
		pageViews.add(createNvshenPage());
		pageViews.add(createMeiliPage());
		pageViews.add(createXinrenPage());
		pagerAdapter = new RankAdapter(pageViews);
		pager.setAdapter(pagerAdapter);

		// createTabButtons needs tabWidth and attachTabButtons needs pageViews, both set above.
		createTabButtons();
		attachTabButtons();

		enableSlidFinish(false);

	}

	/**
	 * Keeps the radio buttons in step with swipes: selecting a page clicks the button with the
	 * same position, which checks it and reaches tabCheckListener.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			try
			{
				// Positions beyond the button list are ignored instead of throwing.
				if(tabButtons!=null&&tabButtons.size()>position)
				{
					tabButtons.get(position).performClick();
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int i) {
		}

	}
	
	/**
	 * Builds a new popup from new_rank_select_menu_layout on each call and wires its items through
	 * loadPopView, which reads popupView and so must come after it is set.
	 */
	public void loadGlobalMenu() {

		LayoutInflater inflater = (LayoutInflater) getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
		popupView = inflater.inflate(R.layout.new_rank_select_menu_layout,null);

		popupWindow = PopUtil.getConsumptionRecordsSelectPopupWindowWithView(this, popupView);
		popupWindow.showAtLocation( popupView, Gravity.TOP, 0, App.dip2px(RankActivity.this, 60)); // 设置layout在PopupWindow中显示的位置
		popupWindow.showAsDropDown(titleView);

		loadPopView();
	}

	public void setShowingGlobalRank(boolean showingGlobalRank) {
		this.showingGlobalRank = showingGlobalRank;
	}

	/**
	 * Shows either the area items or the whole-site items depending on showingGlobalRank, labels
	 * the area items with areaName, and gives every item a click listener that also dismisses
	 * popupWindow when it exists.
	 */
	public void loadPopView() {

		final TextView areaWeek = (TextView) popupView.findViewById(R.id.txt_area_week);
		final TextView globalWeek = (TextView) popupView.findViewById(R.id.txt_global_week);
		final TextView areaTotal = (TextView) popupView.findViewById(R.id.txt_area_all);
		final TextView globalTotal = (TextView) popupView.findViewById(R.id.txt_global_all);
		final TextView intoArea = (TextView)popupView.findViewById(R.id.txt_into_area);

		final FrameLayout areaWeekLayout = (FrameLayout)  popupView.findViewById(R.id.area_week_layout);
		final FrameLayout globalWeekLayout = (FrameLayout)  popupView.findViewById(R.id.global_week_layout);
		final FrameLayout areaTotalLayout = (FrameLayout)  popupView.findViewById(R.id.area_total_layout);
		final FrameLayout globalTotalLayout = (FrameLayout)  popupView.findViewById(R.id.global_total_layout);
		final FrameLayout intoAreaLayout = (FrameLayout)  popupView.findViewById(R.id.into_area_layout);

		//默认无本地排行榜
		if(!showingGlobalRank){
			// In whole-site mode only the whole-site weekly and total items remain, and the total
			// item gets rank_popu_bg.
			goneView(areaWeekLayout);
			goneView(areaTotalLayout);
			goneView(intoAreaLayout);

			showView(globalWeekLayout);
			showView(globalTotalLayout);
			globalTotalLayout.setBackgroundResource(R.drawable.rank_popu_bg);
		}else{
			//有本地排行榜
			goneView(globalWeekLayout);
			goneView(globalTotalLayout);
			showView(areaWeekLayout);
			showView(areaTotalLayout);
			showView(intoAreaLayout);
			areaWeekLayout.setBackgroundResource(2131235457);
		}

		// Without an area name the area items keep their layout labels, the into-area item is
		// hidden and the area total item gets rank_popu_bg.
		if (!StringUtil.isEmpty(areaName)) {
			areaWeek.setText(areaName + "周榜");
			areaTotal.setText(areaName + "总榜");
		} else {
			popupView.findViewById(R.id.into_area_layout).setVisibility(View.GONE);
			popupView.findViewById(R.id.area_total_layout).setBackgroundResource(R.drawable.rank_popu_bg);
		}
		// Switches to the whole-site weekly lists: clearing showingGlobalRank makes the handlers
		// and selectTab use requestRankList, and selectTabDelayed marks every list stale and
		// reselects the current one 300 ms later so it is requested again.
		globalWeekLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				titleView.setText(getString(R.string.str_rank_ldesktop_rank));
				showingGlobalRank = false;
				selectTabDelayed(currentTab);
				// Runs at once and redraws the current list from its existing rows; those rows are
				// only replaced when the requested response arrives and finds the stale flag set.
				reloadCurrentTab();

				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			}
		});
		// Opens GlobalRankActivity, passing the current showingGlobalRank value as isShowArea.
		globalTotalLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(RankActivity.this,GlobalRankActivity.class);
				intent.putExtra("isShowArea", showingGlobalRank);
				startMyActivity(intent);

				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			}
		});
		// With an area name this switches to the area weekly lists the same way the whole-site
		// item switches back; without one it opens the location picker, which also finishes this
		// activity.
		areaWeekLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!StringUtil.isEmpty(areaName)) {
					titleView.setText(areaName + "周榜");
					showingGlobalRank = true;
					selectTabDelayed(currentTab);
					reloadCurrentTab();
				} else {
					openLocationPicker(WEEK_TYPE);
				}
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			}
		});
		// The area total list is shown by GlobalRankActivity, which gets the area name; without an
		// area the picker opens with TOTAL_TYPE instead.
		areaTotalLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!StringUtil.isEmpty(areaName)) {
					Intent intent=new Intent();
					intent.setClass(RankActivity.this, GlobalRankActivity.class);
					intent.putExtra("area", areaName);
					intent.putExtra("isShowArea", showingGlobalRank);
					startMyActivity(intent);
				} else {
					openLocationPicker(TOTAL_TYPE);
				}
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			}
		});
		// Goes to the location picker for a weekly list even when an area name is already known.
		intoAreaLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openLocationPicker(WEEK_TYPE);
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			}
		});
	}

	/**
	 * Carries the file id and local path from a NOTIFY_UI_DOWNLOAD_ICON_SUCCESS broadcast to a
	 * list's handler as message code 222.
	 */
	private class ImgInfo {
		public String fileid;
		public String path;
	}

	/**
	 * Must run after init, which sets both tabGroup and pager.
	 */
	private void bindTabListeners() {
		tabGroup.setOnCheckedChangeListener(tabCheckListener);
		pager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * Each button's id is its index, which tabCheckListener relies on when it treats the checked
	 * id as both a child index and a pager position.
	 */
	private void createTabButtons() {
		for (int i = 0; i < tabTitleResIds.length; i++) {
			RadioButton radioButton = (RadioButton) inflater.inflate(
					R.layout.common_tab_button, null);
			radioButton.setId(i);
			radioButton.setText(tabTitleResIds[i].intValue());
			radioButton.setTextColor(getResources().getColor(R.color.tab_text_normal_color));
			radioButton.setLayoutParams(new ViewGroup.LayoutParams(
					tabWidth, ViewGroup.LayoutParams.MATCH_PARENT));
			tabButtons.add(radioButton);
		}
	}

	/**
	 * Adds one button per page; with more pages than buttons tabButtons.get would throw
	 * IndexOutOfBoundsException.
	 */
	private void attachTabButtons() {
		tabGroup.removeAllViews();
		for (int i = 0; i < pageViews.size(); i++) {
			tabGroup.addView(tabButtons.get(i));
		}
	}

	/**
	 * Redraws the headers and list of the list type in currentTab without sending a request.
	 */
	private void reloadCurrentTab() {
		refreshTabItems(currentTab);
	}
	
	
	/**
	 * Reached when a button becomes checked, whether by a tap, a page swipe or a performClick; the
	 * checked id, equal to the page position, drives both selectTab and the pager.
	 */
	private RadioGroup.OnCheckedChangeListener tabCheckListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			try 
			{
				if(tabGroup!=null && tabGroup.getChildCount()>0){
					// getChildAt returns null for an id outside the attached buttons, so such ids
					// change nothing.
					if(tabGroup.getChildAt(checkedId)!=null){
						selectTab(checkedId);
						pager.setCurrentItem(checkedId);
					}
				}
														              
				// Trims this page's cached bitmaps on every checked change, even when no tab was
				// selected.
				App.getApplication(RankActivity.this).getBitmapCache().trimMemory(false, pageTag);
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
	};
	
	
	/**
	 * Listens for ranking results from both request paths, avatar downloads and location updates;
	 * without this registration no list ever fills.
	 */
	private void registerRankReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Events.NOTIFY_UI_GET_RANKING_LIST);
		filter.addAction(Events.NOTIFY_UI_DOWNLOAD_ICON_SUCCESS);
		filter.addAction(Events.NOTIFY_UI_MYSELF_LOCATION);
		filter.addAction(Events.NOTIFY_UI_SET_RANK_LOCATION);
		filter.addAction(Events.NOITFY_UI_RANK_LIST);
		// A receiver registered as not exported only gets broadcasts sent from within the app;
		// below API 33 the two-argument form is used.
		if (Build.VERSION.SDK_INT >= 33) {
			// Context.RECEIVER_NOT_EXPORTED
			registerReceiver(rankReceiver, filter, 0x4);
		} else {
			registerReceiver(rankReceiver, filter);
		}
	}

	/**
	 * Runs on the main thread for each registered action and feeds results into the list fields;
	 * the two ranking branches apply the same per-list steps and differ in how they find the list
	 * type.
	 */
	private BroadcastReceiver rankReceiver = new BroadcastReceiver() {
		@Override
	    public void onReceive(Context context, Intent intent) {
	        String action = intent.getAction();
	        // Hides the loading indicator for every action, including avatar and location
	        // broadcasts and the early return on a missing RankData.
	        dismissLoadingProgress();
	        if (action.equals(Events.NOTIFY_UI_GET_RANKING_LIST)) {
				// Type codes match requestRankList: 0 nvshen, 1 fuhao, 2 meili, 3 xinren; -1 or
				// any other value changes no list.
				int type = intent.getIntExtra("type", -1);
				ArrayList<RankingUser> contactList = (ArrayList<RankingUser>) intent.getSerializableExtra("list");
				boolean more = intent.getBooleanExtra("more", false);
				
				if(contactList != null && contactList.size()>0)
				{
			        if (type == 0) {
			            // The more flag decides the footer: false removes it so no further window
			            // can be requested, true shows it and adds it back if an earlier false
			            // response removed it.
			            if (!more) {
			            	nvshenListView.removeFooterView(nvshenFooter);
			            } else {
			                nvshenFooter.setVisibility(View.VISIBLE);
			                if (nvshenListView.getFooterViewsCount() == 0) {
			                	nvshenListView.addFooterView(nvshenFooter);
			                }
			            }
						// A list marked stale by markAllListsStale keeps its old rows on screen
						// until this point, then loses both its header users and its rows before
						// the new ones go in.
						if (nvshenNeedRefresh) {
							nvshenTopList.clear();
							nvshenRankList.clear();
							nvshenNeedRefresh = false;
						}
			            // Only a response arriving while the header list is empty fills it: with
			            // 20 users, 3 go to nvshenTopList and the headers and 17 go to the rows;
			            // with 2 users both go to the headers and the rows get none. Later windows
			            // skip this and go wholly into the rows.
			            if (nvshenTopList.size() == 0) {
			                int top = contactList.size() > 3 ? 3 : contactList.size();
			                for (int i = 0; i < top; i++) {
			                	nvshenTopList.add(contactList.get(i));
			                }
			                fillNvshenTop();
			                // removeAll drops the header users from the response by equals, so
			                // they are not shown again in the rows below.
			                contactList.removeAll(nvshenTopList);
			            }
			            // Re-enables the footer button that nvshenMoreClickListener disabled while
			            // its request was pending.
			            nvshenMoreButton.setEnabled(true);
						nvshenRankList.addAll(contactList);
						nvshenAdapter.notifyDataSetChanged();
						nvshenListView.setVisibility(View.VISIBLE);
			        } else if (type == 1) {
			            if (!more) {
			            	fuhaoListView.removeFooterView(fuhaoFooter);
			            } else {
			            	fuhaoFooter.setVisibility(View.VISIBLE);
			                if (fuhaoListView.getFooterViewsCount() == 0) {
			                	fuhaoListView.addFooterView(fuhaoFooter);
			                }
			            }
						if (fuhaoNeedRefresh) {
							fuhaoTopList.clear();
							fuhaoRankList.clear();
							fuhaoNeedRefresh = false;
						}
			            if (fuhaoTopList.size() == 0) {
			                int top = contactList.size() > 3 ? 3 : contactList.size();
			                for (int i = 0; i < top; i++) {
			                	fuhaoTopList.add(contactList.get(i));
			                }
			                fillFuhaoTop();
			                contactList.removeAll(fuhaoTopList);
			            }
			            fuhaoMoreButton.setEnabled(true);
						fuhaoRankList.addAll(contactList);
						fuhaoAdapter.notifyDataSetChanged();
						fuhaoListView.setVisibility(View.VISIBLE);
			        } else if (type == 3) {
			            if (!more) {
			            	xinrenListView.removeFooterView(xinrenFooter);
			            } else {
			            	xinrenFooter.setVisibility(View.VISIBLE);
			                if (xinrenListView.getFooterViewsCount() == 0) {
			                	xinrenListView.addFooterView(xinrenFooter);
			                }
			            }
						if (xinrenNeedRefresh) {
							xinrenTopList.clear();
							xinrenRankList.clear();
							xinrenNeedRefresh = false;
						}
			            if (xinrenTopList.size() == 0) {
			                int top = contactList.size() > 3 ? 3 : contactList.size();
			                for (int i = 0; i < top; i++) {
			                	xinrenTopList.add(contactList.get(i));
			                }
			                fillXinrenTop();
			                contactList.removeAll(xinrenTopList);
			            }
			            xinrenMoreButton.setEnabled(true);
						xinrenRankList.addAll(contactList);
						xinrenAdapter.notifyDataSetChanged();
						xinrenListView.setVisibility(View.VISIBLE);
			        } else if (type == 2) {
			            if (!more) {
			            	meiliListView.removeFooterView(meiliFooter);
			            } else {
			            	meiliFooter.setVisibility(View.VISIBLE);
			                if (meiliListView.getFooterViewsCount() == 0) {
			                	meiliListView.addFooterView(meiliFooter);
			                }
			            }
						if (meiliNeedRefresh) {
							meiliTopList.clear();
							meiliRankList.clear();
							meiliNeedRefresh = false;
						}
			            if (meiliTopList.size() == 0) {
			                int top = contactList.size() > 3 ? 3 : contactList.size();
			                for (int i = 0; i < top; i++) {
			                	meiliTopList.add(contactList.get(i));
			                }
			                fillMeiliTop();
			                contactList.removeAll(meiliTopList);
			            }
			            meiliMoreButton.setEnabled(true);
						meiliRankList.addAll(contactList);
						meiliAdapter.notifyDataSetChanged();
						meiliListView.setVisibility(View.VISIBLE);
			        }
				}
				else
				{
			        // An empty or missing list changes no rows; it only stops the matching
			        // pull-to-refresh view from scrolling while refreshing.
			        if (type == 0) {
			        	nvshenRefreshList.setDisableScrollingWhileRefreshing(true);
			        } 
			        else  if (type == 1) {
			        	fuhaoRefreshList.setDisableScrollingWhileRefreshing(true);
			        }else  if (type == 3) {
			        	xinrenRefreshList.setDisableScrollingWhileRefreshing(true);
			        }else  if (type == 2) {
			        	meiliRefreshList.setDisableScrollingWhileRefreshing(true);
			        }
				}
				
				// Ends the pull-to-refresh state of the matching list whether or not rows arrived.
				if (type == 0) {
		            nvshenRefreshList.onRefreshComplete();
		        } else if (type == 1) {
		            fuhaoRefreshList.onRefreshComplete();
		        }else if (type == 3) {
		            xinrenRefreshList.onRefreshComplete();
		        }else if (type == 2) {
		            meiliRefreshList.onRefreshComplete();
		        }
	        	
				dismissLoadingProgress();
	        	
	        } else if (action.equals(Events.NOTIFY_UI_DOWNLOAD_ICON_SUCCESS)) {
	            // An avatar download is tied to a header by comparing the viewid extra with the
	            // decimal hashCode of each list's first-place image view; the first match passes
	            // an ImgInfo to that list's handler as message code 222.
	            String viewid = intent.getStringExtra("viewid");
	            String fileId = intent.getStringExtra("fileid");
	            String path = intent.getStringExtra("path");
	            if(fuhaoTop1Image!=null && viewid.equals(fuhaoTop1Image.hashCode()+"")){
	            	 Message msg = xinrenHandler.obtainMessage();
		            msg.arg1 = 222;
		            ImgInfo img = new ImgInfo();
		            img.fileid= fileId;
		            img.path = path;
		            msg.obj = img;
		            fuhaoHandler.sendMessage(msg);
	            }else if(nvshenTop1Image!=null && viewid.equals(nvshenTop1Image.hashCode()+"")){
	            	 Message msg = nvshenHandler.obtainMessage();
		            msg.arg1 = 222;
		            ImgInfo img = new ImgInfo();
		            img.fileid= fileId;
		            img.path = path;
		            msg.obj = img;
		            nvshenHandler.sendMessage(msg);
	            }else if(xinrenTop1Image!=null && viewid.equals(xinrenTop1Image.hashCode()+"")){
	            	 Message msg = xinrenHandler.obtainMessage();
		            msg.arg1 = 222;
		            ImgInfo img = new ImgInfo();
		            img.fileid= fileId;
		            img.path = path;
		            msg.obj = img;
		            xinrenHandler.sendMessage(msg);
	            }else if(meiliTop1Image!=null && viewid.equals(meiliTop1Image.hashCode()+"")){
	            	 Message msg = meiliHandler.obtainMessage();
		            msg.arg1 = 222;
		            ImgInfo img = new ImgInfo();
		            img.fileid= fileId;
		            img.path = path;
		            msg.obj = img;
		            meiliHandler.sendMessage(msg);
	            }
	            
	        } else if (action.equals(Events.NOTIFY_UI_MYSELF_LOCATION)) {
	            // Load location
	            myRankLocation = (RankLocation) intent.getSerializableExtra("rankLocation");

	            // A null location leaves area and city as they were; a non-empty area is also
	            // bound in App and saved under bind_erea with a synchronous commit.
	            if (myRankLocation != null) {
	                areaName = myRankLocation.getArea();
	                cityName = myRankLocation.getCity();

	                if (!StringUtil.isEmpty(areaName)) {
	                    App.setBindErea(areaName);
	                    App.settings.edit().putString("bind_erea", areaName).commit();
	                }
	            }
	        }else if(action.equals(Events.NOITFY_UI_RANK_LIST)){
				// Area results arrive wrapped in RankData; without it or its user list the branch
				// returns after the dismiss at the top, leaving pull-to-refresh states untouched.
				RankData rankData = (RankData) intent.getSerializableExtra("list");
				if (rankData == null || rankData.getRankUsers() == null) {
					return;
				}
				ArrayList<RankingUser> contactList = rankData.getRankUsers();
				boolean more = rankData.isMore();
				String ranking = rankData.getRanking();
				// The ranking string picks the list; an unknown or null ranking falls back to 0,
				// the nvshen list.
				int type = 0;
				if ("nvshen".equals(ranking)) {
					type = 0;
				} else if ("fuhao".equals(ranking)) {
					type = 1;
				} else if ("meili".equals(ranking)) {
					type = 2;
				} else if ("xinren".equals(ranking)) {
					type = 3;
				}
				// Same per-list steps as the NOTIFY_UI_GET_RANKING_LIST branch, except that an
				// empty user list still runs them: no users reach headers or rows, but the footer
				// follows the more flag and a stale list is still emptied.
				if (type == 0) {
					if (!more) {
						nvshenListView.removeFooterView(nvshenFooter);
					} else {
						nvshenFooter.setVisibility(View.VISIBLE);
						if (nvshenListView.getFooterViewsCount() == 0) {
							nvshenListView.addFooterView(nvshenFooter);
						}
					}
					if (nvshenNeedRefresh) {
						nvshenTopList.clear();
						nvshenRankList.clear();
						nvshenNeedRefresh = false;
					}
					if (nvshenTopList.size() == 0) {
						int top = contactList.size() > 3 ? 3 : contactList.size();
						for (int i = 0; i < top; i++) {
							nvshenTopList.add(contactList.get(i));
						}
						fillNvshenTop();
						contactList.removeAll(nvshenTopList);
					}
					nvshenMoreButton.setEnabled(true);
					nvshenRankList.addAll(contactList);
					nvshenAdapter.notifyDataSetChanged();
					nvshenListView.setVisibility(View.VISIBLE);
				} else if (type == 1) {
					if (!more) {
						fuhaoListView.removeFooterView(fuhaoFooter);
					} else {
						fuhaoFooter.setVisibility(View.VISIBLE);
						if (fuhaoListView.getFooterViewsCount() == 0) {
							fuhaoListView.addFooterView(fuhaoFooter);
						}
					}
					if (fuhaoNeedRefresh) {
						fuhaoTopList.clear();
						fuhaoRankList.clear();
						fuhaoNeedRefresh = false;
					}
					if (fuhaoTopList.size() == 0) {
						int top = contactList.size() > 3 ? 3 : contactList.size();
						for (int i = 0; i < top; i++) {
							fuhaoTopList.add(contactList.get(i));
						}
						fillFuhaoTop();
						contactList.removeAll(fuhaoTopList);
					}
					fuhaoMoreButton.setEnabled(true);
					fuhaoRankList.addAll(contactList);
					fuhaoAdapter.notifyDataSetChanged();
					fuhaoListView.setVisibility(View.VISIBLE);
				} else if (type == 3) {
					if (!more) {
						xinrenListView.removeFooterView(xinrenFooter);
					} else {
						xinrenFooter.setVisibility(View.VISIBLE);
						if (xinrenListView.getFooterViewsCount() == 0) {
							xinrenListView.addFooterView(xinrenFooter);
						}
					}
					if (xinrenNeedRefresh) {
						xinrenTopList.clear();
						xinrenRankList.clear();
						xinrenNeedRefresh = false;
					}
					if (xinrenTopList.size() == 0) {
						int top = contactList.size() > 3 ? 3 : contactList.size();
						for (int i = 0; i < top; i++) {
							xinrenTopList.add(contactList.get(i));
						}
						fillXinrenTop();
						contactList.removeAll(xinrenTopList);
					}
					xinrenMoreButton.setEnabled(true);
					xinrenRankList.addAll(contactList);
					xinrenAdapter.notifyDataSetChanged();
					xinrenListView.setVisibility(View.VISIBLE);
				} else if (type == 2) {
					if (!more) {
						meiliListView.removeFooterView(meiliFooter);
					} else {
						meiliFooter.setVisibility(View.VISIBLE);
						if (meiliListView.getFooterViewsCount() == 0) {
							meiliListView.addFooterView(meiliFooter);
						}
					}
					if (meiliNeedRefresh) {
						meiliTopList.clear();
						meiliRankList.clear();
						meiliNeedRefresh = false;
					}
					if (meiliTopList.size() == 0) {
						int top = contactList.size() > 3 ? 3 : contactList.size();
						for (int i = 0; i < top; i++) {
							meiliTopList.add(contactList.get(i));
						}
						fillMeiliTop();
						contactList.removeAll(meiliTopList);
					}
					meiliMoreButton.setEnabled(true);
					meiliRankList.addAll(contactList);
					meiliAdapter.notifyDataSetChanged();
					meiliListView.setVisibility(View.VISIBLE);
				}
				if (type == 0) {
					nvshenRefreshList.onRefreshComplete();
				} else if (type == 1) {
					fuhaoRefreshList.onRefreshComplete();
				} else if (type == 3) {
					xinrenRefreshList.onRefreshComplete();
				} else if (type == 2) {
					meiliRefreshList.onRefreshComplete();
				}

				dismissLoadingProgress();
			}
	    }
	};
	

	/** 返回按钮和menu点击事件*/
	private View.OnClickListener headerClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The back button finishes the activity; the right button and its surrounding layout
			// both open the rank menu.
			switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.btn_right:
			case R.id.ll_right_btn:
				loadGlobalMenu();
				break;
			default:
				break;
				
			}
		}
	};

	/**
	 * Delays the first selection by 300 ms; selectTab reads each button's getLeft() for the
	 * indicator, and getLeft() stays 0 until the RadioGroup has been laid out.
	 */
	private void selectInitialTab() {
		new Handler().postDelayed(new Runnable() {
			public void run() {
				// Marking every list stale makes the selectTab reached through the click below
				// request the chosen list.
				markAllListsStale();

				// The "type" extra is a list type, so 0 (nvshen) clicks button 1 and 1 (fuhao)
				// clicks button 0. Types 2 and 3 click the button of the same index. Any other
				// value selects nothing but still shows the loading progress.
				int type = getIntent().getIntExtra("type", 0);
				switch (type) {
				case 0:
					tabButtons.get(1).performClick();
					break;
				case 1:
					tabButtons.get(0).performClick();
					break;
				case 2:
					tabButtons.get(2).performClick();
					break;
					
				case 3:
					tabButtons.get(3).performClick();
					break;
					
				}
				// Shows the loading indicator even when the type matched no button.
				showLoadingProgress();

			}
		}, 300);

	}

	/**
	 * Flags every list so its next response replaces its rows and headers instead of adding to
	 * them; selectTab only requests the current list, and the others are requested when next
	 * selected.
	 */
	private void markAllListsStale() {

		nvshenNeedRefresh = true;
		fuhaoNeedRefresh = true;
		xinrenNeedRefresh = true;
		meiliNeedRefresh = true;
	}

	/**
	 * Builds pager position 0: a pull-to-refresh list with a hidden more-button footer and two
	 * hidden header views, bound to fuhaoRankList through a RankGridAdapter of type 1. Older
	 * ListView versions only accept header and footer views added before setAdapter, so they come
	 * first.
	 */
	private View createFuhaoPage() {
		View listLayout = inflater
				.inflate(R.layout.common_listview_layout, null);

		fuhaoRefreshList = (PullToRefreshListView) listLayout
				.findViewById(R.id.refresh_list);
		fuhaoListView = (ListView) fuhaoRefreshList.getRefreshableView();
		styleListView(fuhaoListView);
		fuhaoRefreshList.setOnRefreshListener(fuhaoRefreshListener);

		fuhaoFooter = inflater.inflate(R.layout.rank_list_more_layout, null);
		fuhaoMoreButton = (Button) fuhaoFooter
				.findViewById(R.id.home_list_more_btn);
		fuhaoFooter.setVisibility(View.GONE);
		// The footer starts hidden and is shown only by a response whose more flag is true.
		fuhaoListView.addFooterView(fuhaoFooter);

		fuhaoHeaderTop = inflater.inflate(R.layout.rank_header_first, null);
		fuhaoHeaderTop.setVisibility(View.GONE);
		fuhaoListView.addHeaderView(fuhaoHeaderTop);
		
		fuhaoHeaderSecond = inflater
				.inflate(R.layout.rank_header_second, null);
		fuhaoHeaderSecond.setVisibility(View.GONE);
		fuhaoListView.addHeaderView(fuhaoHeaderSecond);

		// The adapter reads fuhaoRankList itself, so the receiver changes that list in place and
		// then calls notifyDataSetChanged.
		fuhaoAdapter = new RankGridAdapter(this, 1, fuhaoRankList);
		fuhaoListView.setAdapter(fuhaoAdapter);
		fuhaoAdapter.setRecyleTag(pageTag);
		setAbsListViewOnScrollListener(fuhaoListView);

		fuhaoMoreButton.setOnClickListener(fuhaoMoreClickListener);

		// The ll_live view of each page opens the play page chosen by playClickListener for the
		// current tab.
		listLayout.findViewById(R.id.ll_live).setOnClickListener(playClickListener);

		return listLayout;
	}

	/**
	 * 记录女神榜数据是否需要刷新
	 **/
	private boolean nvshenNeedRefresh = false;
	/**
	 * Asks for the next window: from the initial 0 to 20 with pageStep 21, one click requests 21
	 * to 41. The request goes through nvshenHandler as message 223, and the button stays disabled
	 * until a non-empty response enables it again.
	 */
	private View.OnClickListener nvshenMoreClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			nvshenMoreButton.setEnabled(false);
			showLoadingProgress();
			nvshenStartIndexValue = nvshenStartIndexValue + pageStep;
			nvshenEndIndexValue = nvshenEndIndexValue + pageStep;
			Message msg =  nvshenHandler.obtainMessage();
			msg.arg1 = 223;
			nvshenHandler.sendMessage(msg);
		}
	};

	/**
	 * Mode 1 restarts the list from the first window and empties headers and rows; mode 2 ends the
	 * refresh without a request; any other mode requests the current window again.
	 */
	private PullToRefreshBase.OnRefreshListener nvshenRefreshListener = new PullToRefreshBase.OnRefreshListener() {
		@Override
		public void onRefresh() {
            // With sending disabled the refresh ends at once, so the list does not stay in its
            // refreshing state.
            if (!App.isSendDataEnable()) {
            	nvshenRefreshList.onRefreshComplete();
                return;
            }
            showLoadingProgress();
	        int currentMode = nvshenRefreshList.getCurrentMode();
	        if (currentMode == 1) {
	        	nvshenStartIndexValue = 0;
	        	nvshenEndIndexValue = 20;
	            nvshenTopList.clear();
	            nvshenRankList.clear();
	        } else if (currentMode == 2) {
	        	nvshenRefreshList.onRefreshComplete();
	            return;
	        }
	        Message msg =  nvshenHandler.obtainMessage();
			msg.arg1 = 223;
			nvshenHandler.sendMessage(msg);
			
		}
	};

	/**
	 * Message 223 sends the nvshen request for the current window; the path depends on
	 * showingGlobalRank when the message is handled, not when it was sent.
	 */
	@SuppressLint("HandlerLeak")
	private Handler nvshenHandler = new Handler()
	{
		public void handleMessage(android.os.Message msg) 
		{
			int arg=msg.arg1;
			switch (arg) {
			case 222:
				ImgInfo img = (ImgInfo)msg.obj;
				break;
			case 223:
				if (!App.isSendDataEnable()) {
					return;
				}
				showLoadingProgress();
				RankData rankData = new RankData();
				rankData.setArea(areaName);
				rankData.setType(WEEK_TYPE);
				rankData.setRanking("nvshen");
				// Area mode sends the RankData with the area name and ranking nvshen; whole-site
				// mode sends type 0 instead.
				if (showingGlobalRank){
					sendReqRankListBroadcast(rankData,String.valueOf(nvshenStartIndexValue), String.valueOf(nvshenEndIndexValue));
				}else{
					requestRankList(0,String.valueOf(nvshenStartIndexValue),String.valueOf(nvshenEndIndexValue));
				}
				break;

			}
		};
	};

	/**
	 * Binds up to three users from nvshenTopList into the two headers and shows them; with an
	 * empty list it changes nothing, so earlier header content stays. It runs when a response
	 * fills the header list and on every redraw through refreshTabItems.
	 */
	private void fillNvshenTop() {
		int count = nvshenTopList.size();
		if (count > 0) {
			ViewItem1 item = new ViewItem1();
			item.num_img = (NetworkedCacheableImageView)nvshenHeaderTop.findViewById(R.id.num_img);
			item.num_nick = (TextView)nvshenHeaderTop.findViewById(R.id.num_nick);
			item.num_vip = (ImageView)nvshenHeaderTop.findViewById(R.id.num_vip);
			item.num_reg = (ImageView)nvshenHeaderTop.findViewById(R.id.num_reg);
			item.num_sign = (TextView)nvshenHeaderTop.findViewById(R.id.num_sign);
			item.num_point = (TextView)nvshenHeaderTop.findViewById(R.id.num_point);

			// First place shows gifts with a heart icon and points with a score icon; each text
			// starts with a space to keep it apart from its left icon.
			bindNick(item.num_nick, nvshenTopList.get(0));
			setNameIcon(ALSexFormatter.transSexDrawable(nvshenTopList.get(0).getSex()), item.num_nick, rightDrawableFlag);
			DataUtils.setVip(nvshenTopList.get(0).getVipLevel(),item.num_vip, false);
			setBadgeBackground(nvshenTopList.get(0).getVauthed(), item.num_reg);
			item.num_sign.setText(" " + nvshenTopList.get(0).getGotGifts());
			setNameIcon(R.drawable.web_heart, item.num_sign, leftDrawableFlag);
			item.num_point.setText(" "+nvshenTopList.get(0).getGotPoints());
			setNameIcon(R.drawable.rank_score, item.num_point, leftDrawableFlag);
			// Remembered so recycleTabImages can release it and rankReceiver can match avatar
			// downloads against its hashCode.
			nvshenTop1Image = item.num_img;
			// loadRankImage sizes the first-place image to the full screen width and three
			// quarters of it in height.
			loadAvatar(item.num_img, nvshenTopList.get(0).getAvatar());
			bindProfileClick(item.num_img, nvshenTopList.get(0));

			nvshenHeaderTop.setVisibility(View.VISIBLE);
		}
		// Second place goes into the …1 views and third place into the …2 views of
		// rank_header_second, each a square image of half the screen width.
		if (count > 1) {
			ViewItem2 item = new ViewItem2();

			item.num_nick1 = (TextView)nvshenHeaderSecond.findViewById(R.id.num_nick1);
			item.num_nick2 = (TextView)nvshenHeaderSecond.findViewById(R.id.num_nick2);

			item.num_img1 = (NetworkedCacheableImageView)nvshenHeaderSecond.findViewById(R.id.num_img1);
			item.num_img2 = (NetworkedCacheableImageView)nvshenHeaderSecond.findViewById(R.id.num_img2);

			item.num_vip1 = (ImageView)nvshenHeaderSecond.findViewById(R.id.num_vip1);
			item.num_vip2 = (ImageView)nvshenHeaderSecond.findViewById(R.id.num_vip2);

			item.num_reg1 = (ImageView)nvshenHeaderSecond.findViewById(R.id.num_reg1);
			item.num_reg2 = (ImageView)nvshenHeaderSecond.findViewById(R.id.num_reg2);

			item.num_sign1 = (TextView)nvshenHeaderSecond.findViewById(R.id.num_sign1);
			item.num_sign2 = (TextView)nvshenHeaderSecond.findViewById(R.id.num_sign2);

			item.num_point1 = (TextView)nvshenHeaderSecond.findViewById(R.id.num_point1);
			item.num_point2 = (TextView)nvshenHeaderSecond.findViewById(R.id.num_point2);
			
			nvshenTop2Image = item.num_img1;
			nvshenTop3Image = item.num_img2;

			item.fl_rank_no2 = (FrameLayout)nvshenHeaderSecond.findViewById(R.id.fl_rank_no2);
			item.fl_rank_no3 = (FrameLayout)nvshenHeaderSecond.findViewById(R.id.fl_rank_no3);

			if (count > 1) {
				bindNick(item.num_nick1, nvshenTopList.get(1));
				setNameIcon(ALSexFormatter.transSexDrawable(nvshenTopList.get(1).getSex()), item.num_nick1, rightDrawableFlag);
				DataUtils.setVip(nvshenTopList.get(1).getVipLevel(),item.num_vip1, false);
				setBadgeBackground(nvshenTopList.get(1).getVauthed(), item.num_reg1);
				item.num_sign1.setText(" " + nvshenTopList.get(1).getGotGifts());
				setNameIcon(R.drawable.web_heart, item.num_sign1,leftDrawableFlag);
				item.num_point1.setText(" " + nvshenTopList.get(1).getGotPoints());
				setNameIcon(R.drawable.rank_score, item.num_point1, leftDrawableFlag);
				loadTopImage(item.num_img1, nvshenTopList.get(1),App.screen_width/2,App.screen_width/2);
				bindProfileClickRecycle(item.num_img1,nvshenTopList.get(1), false);
				if(!StringUtil.isEmpty(nvshenTopList.get(1).getAvatar())){
					String fileid1 = App.getBareFileId(nvshenTopList.get(1).getAvatar());
					fileids.add(fileid1);
				}
				
				// With exactly two users the second-place frame is set to half the screen width
				// and the third-place frame is made INVISIBLE, which keeps its space in the row.
				if(count==2){
					LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(App.screen_width/2,LinearLayout.LayoutParams.MATCH_PARENT);
					item.fl_rank_no2.setLayoutParams(param);
					item.fl_rank_no3.setVisibility(View.INVISIBLE);
				}
			}
			// A third user makes that frame visible again, since an earlier two-user response may
			// have hidden it.
			if (count > 2) {
				item.fl_rank_no3.setVisibility(View.VISIBLE);
				bindNick(item.num_nick2, nvshenTopList.get(2));
				setNameIcon(ALSexFormatter.transSexDrawable(nvshenTopList.get(2).getSex()), item.num_nick2, rightDrawableFlag);
				DataUtils.setVip(nvshenTopList.get(2).getVipLevel(),item.num_vip2,false);
				setBadgeBackground(nvshenTopList.get(2).getVauthed(), item.num_reg2);
				item.num_sign2.setText(" " + nvshenTopList.get(2).getGotGifts());
				setNameIcon(R.drawable.web_heart, item.num_sign2,leftDrawableFlag);
				item.num_point2.setText(" " + nvshenTopList.get(2).getGotPoints());
				setNameIcon(R.drawable.rank_score, item.num_point2, leftDrawableFlag);
				loadTopImage(item.num_img2, nvshenTopList.get(2),App.screen_width/2,App.screen_width/2);
				
				bindProfileClickRecycle(item.num_img2,nvshenTopList.get(2), false);

				if(!StringUtil.isEmpty(nvshenTopList.get(2).getAvatar())){
					String fileid2 = App.getBareFileId(nvshenTopList.get(2).getAvatar());
					fileids.add(fileid2);
				}
			}

			nvshenHeaderSecond.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 记录富豪榜数据是否需要刷新
	 **/
	private boolean fuhaoNeedRefresh = false;
	/**
	 * Same paging as nvshenMoreClickListener, using fuhaoStartIndex and fuhaoEndIndex.
	 */
	private View.OnClickListener fuhaoMoreClickListener = new View.OnClickListener() {
		public void onClick(View v) {

			fuhaoMoreButton.setEnabled(false);
			showLoadingProgress();
			fuhaoStartIndex = fuhaoStartIndex + pageStep;
			fuhaoEndIndex = fuhaoEndIndex + pageStep;
			Message msg =  fuhaoHandler.obtainMessage();
			msg.arg1 = 223;
			fuhaoHandler.sendMessage(msg);
		}
	};

	/**
	 * Same three modes as nvshenRefreshListener, for the fuhao list and its window.
	 */
	private PullToRefreshBase.OnRefreshListener fuhaoRefreshListener = new PullToRefreshBase.OnRefreshListener() {
		@Override
		public void onRefresh() {
            if (!App.isSendDataEnable()) {
            	fuhaoRefreshList.onRefreshComplete();
                return;
            }
            showLoadingProgress();

	        int currentMode = fuhaoRefreshList.getCurrentMode();

	        if (currentMode == 1) {
	        	fuhaoStartIndex = 0;
	        	fuhaoEndIndex = 20;
	            fuhaoTopList.clear();
	            fuhaoRankList.clear();
	        } else if (currentMode == 2) {
	        	fuhaoRefreshList.onRefreshComplete();
	            return;
	        }
	        Message msg =  xinrenHandler.obtainMessage();
			msg.arg1 = 223;
			fuhaoHandler.sendMessage(msg);
			
		}
	};

	/**
	 * Message 223 sends the fuhao request: RankData with ranking fuhao in area mode, type 1
	 * otherwise.
	 */
	@SuppressLint("HandlerLeak") 
	private Handler fuhaoHandler = new Handler()
	{
		public void handleMessage(android.os.Message msg) 
		{
			int arg=msg.arg1;
			switch (arg) {
			case 222:
				ImgInfo img = (ImgInfo)msg.obj;
				break;
			case 223:
				if (!App.isSendDataEnable()) {
					return;
				}
				showLoadingProgress();
				RankData rankData = new RankData();
				rankData.setArea(areaName);
				rankData.setType(WEEK_TYPE);
				rankData.setRanking("fuhao");
				if (showingGlobalRank){
					sendReqRankListBroadcast(rankData,String.valueOf(fuhaoStartIndex),String.valueOf(fuhaoEndIndex));
				}else{
					requestRankList(1,String.valueOf(fuhaoStartIndex),String.valueOf(fuhaoEndIndex));
				}
				
				break;

			}
		};
	};

	/**
	 * Same layout rules as fillNvshenTop, but each place shows only total cost with a gold icon
	 * and no points view is bound.
	 */
	private void fillFuhaoTop() {
		int count = fuhaoTopList.size();
		if (count > 0) {
			ViewItem1 item = new ViewItem1();
			item.num_img = (NetworkedCacheableImageView)fuhaoHeaderTop.findViewById(R.id.num_img);
			item.num_nick = (TextView)fuhaoHeaderTop.findViewById(R.id.num_nick);
			item.num_vip = (ImageView)fuhaoHeaderTop.findViewById(R.id.num_vip);
			item.num_reg = (ImageView)fuhaoHeaderTop.findViewById(R.id.num_reg);
			item.num_sign = (TextView)fuhaoHeaderTop.findViewById(R.id.num_sign);

			bindNick(item.num_nick, fuhaoTopList.get(0));
			setNameIcon(ALSexFormatter.transSexDrawable(fuhaoTopList.get(0).getSex()), item.num_nick, rightDrawableFlag);
			DataUtils.setVip(fuhaoTopList.get(0).getVipLevel(),item.num_vip, false);
			setBadgeBackground(fuhaoTopList.get(0).getVauthed(), item.num_reg);
			item.num_sign.setText(" " + fuhaoTopList.get(0).getTotalcost());
			setNameIcon(R.drawable.gold_rank, item.num_sign, leftDrawableFlag);
			fuhaoTop1Image = item.num_img;
			loadAvatar(item.num_img, fuhaoTopList.get(0).getAvatar());
			bindProfileClick(item.num_img, fuhaoTopList.get(0));

			fuhaoHeaderTop.setVisibility(View.VISIBLE);
		}
		if (count > 1) {
			ViewItem2 item = new ViewItem2();
			item.num_nick1 = (TextView)fuhaoHeaderSecond.findViewById(R.id.num_nick1);
			item.num_nick2 = (TextView)fuhaoHeaderSecond.findViewById(R.id.num_nick2);
			item.num_img1 = (NetworkedCacheableImageView)fuhaoHeaderSecond.findViewById(R.id.num_img1);
			item.num_img2 = (NetworkedCacheableImageView)fuhaoHeaderSecond.findViewById(R.id.num_img2);
			item.num_vip1 = (ImageView)fuhaoHeaderSecond.findViewById(R.id.num_vip1);
			item.num_vip2 = (ImageView)fuhaoHeaderSecond.findViewById(R.id.num_vip2);
			item.num_reg1 = (ImageView)fuhaoHeaderSecond.findViewById(R.id.num_reg1);
			item.num_reg2 = (ImageView)fuhaoHeaderSecond.findViewById(R.id.num_reg2);
			item.num_sign1 = (TextView)fuhaoHeaderSecond.findViewById(R.id.num_sign1);
			item.num_sign2 = (TextView)fuhaoHeaderSecond.findViewById(R.id.num_sign2);
			
			fuhaoTop2Image = item.num_img1;
			fuhaoTop3Image = item.num_img2;
			
			item.fl_rank_no2 = (FrameLayout)fuhaoHeaderSecond.findViewById(R.id.fl_rank_no2);
			item.fl_rank_no3 = (FrameLayout)fuhaoHeaderSecond.findViewById(R.id.fl_rank_no3);

			if (count > 1) {
				bindNick(item.num_nick1, fuhaoTopList.get(1));
				setNameIcon(ALSexFormatter.transSexDrawable(fuhaoTopList.get(1).getSex()), item.num_nick1, rightDrawableFlag);
				DataUtils.setVip(fuhaoTopList.get(1).getVipLevel(),item.num_vip1,false);
				setBadgeBackground(fuhaoTopList.get(1).getVauthed(), item.num_reg1);
				item.num_sign1.setText(" " + fuhaoTopList.get(1).getTotalcost());
				setNameIcon(R.drawable.gold_rank, item.num_sign1, leftDrawableFlag);
				loadTopImage(item.num_img1, fuhaoTopList.get(1),App.screen_width/2,App.screen_width/2);
				bindProfileClickRecycle(item.num_img1, fuhaoTopList.get(1),false);
				if(!StringUtil.isEmpty(fuhaoTopList.get(1).getAvatar())){
					String fileid1 = App.getBareFileId(fuhaoTopList.get(1).getAvatar());
					fileids.add(fileid1);
				}
				if(count==2){
					LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(App.screen_width/2,LinearLayout.LayoutParams.MATCH_PARENT);
					item.fl_rank_no2.setLayoutParams(param);
					item.fl_rank_no3.setVisibility(View.INVISIBLE);
				}
			}
			if (count > 2) {
				item.fl_rank_no3.setVisibility(View.VISIBLE);
				bindNick(item.num_nick2, fuhaoTopList.get(2));
				setNameIcon(ALSexFormatter.transSexDrawable(fuhaoTopList.get(2).getSex()), item.num_nick2,rightDrawableFlag);
				DataUtils.setVip(fuhaoTopList.get(2).getVipLevel(),item.num_vip2,false);
				setBadgeBackground(fuhaoTopList.get(2).getVauthed(), item.num_reg2);
				item.num_sign2.setText(" " + fuhaoTopList.get(2).getTotalcost());
				setNameIcon(R.drawable.gold_rank, item.num_sign2, leftDrawableFlag);
				loadTopImage(item.num_img2, fuhaoTopList.get(2),App.screen_width/2,App.screen_width/2);
				bindProfileClickRecycle(item.num_img2, fuhaoTopList.get(2),false);
				if(!StringUtil.isEmpty(fuhaoTopList.get(2).getAvatar())){
					String fileid2 = App.getBareFileId(fuhaoTopList.get(2).getAvatar());
					fileids.add(fileid2);
				}
			}

			fuhaoHeaderSecond.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Builds pager position 1 the same way as createFuhaoPage, with an adapter of type 0 over
	 * nvshenRankList.
	 */
	private View createNvshenPage() {
		View listLayout = inflater
				.inflate(R.layout.common_listview_layout, null);

		nvshenRefreshList = (PullToRefreshListView) listLayout
				.findViewById(R.id.refresh_list);
		nvshenListView = (ListView) nvshenRefreshList.getRefreshableView();

		styleListView(nvshenListView);
		nvshenRefreshList.setOnRefreshListener(nvshenRefreshListener);
		nvshenFooter = inflater.inflate(R.layout.rank_list_more_layout, null);
		nvshenMoreButton = (Button) nvshenFooter
				.findViewById(R.id.home_list_more_btn);

		nvshenFooter.setVisibility(View.GONE);
		nvshenListView.addFooterView(nvshenFooter);
		nvshenHeaderTop = inflater.inflate(R.layout.rank_header_first, null);
		nvshenHeaderTop.setVisibility(View.GONE);
		nvshenListView.addHeaderView(nvshenHeaderTop);

		nvshenHeaderSecond = inflater.inflate(
				R.layout.rank_header_second, null);
		nvshenHeaderSecond.setVisibility(View.GONE);
		nvshenListView.addHeaderView(nvshenHeaderSecond);

		nvshenAdapter = new RankGridAdapter(this, 0, nvshenRankList);
		nvshenListView.setAdapter(nvshenAdapter);
		nvshenAdapter.setRecyleTag(pageTag);
		setAbsListViewOnScrollListener(nvshenListView);
		
		nvshenMoreButton.setOnClickListener(nvshenMoreClickListener);
		
		listLayout.findViewById(R.id.ll_live).setOnClickListener(playClickListener);

		return listLayout;
	}

	/**
	 * 记录新人榜数据是否需要刷新
	 **/
	private boolean xinrenNeedRefresh = false;
	/**
	 * Same paging as nvshenMoreClickListener, using xinrenStartIndex and xinrenEndIndex.
	 */
	private View.OnClickListener xinrenMoreClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			xinrenMoreButton.setEnabled(false);
			showLoadingProgress();
			xinrenStartIndex = xinrenStartIndex + pageStep;
			xinrenEndIndex = xinrenEndIndex + pageStep;
			Message msg =  xinrenHandler.obtainMessage();
			msg.arg1 = 223;
			xinrenHandler.sendMessage(msg);
		}
	};

	/**
	 * Same three modes as nvshenRefreshListener, for the xinren list and its window.
	 */
	private PullToRefreshBase.OnRefreshListener xinrenRefreshListener = new PullToRefreshBase.OnRefreshListener() {
		@Override
		public void onRefresh() {
            if (!App.isSendDataEnable()) {
            	xinrenRefreshList.onRefreshComplete();
                return;
            }
            showLoadingProgress();
	        int currentMode = xinrenRefreshList.getCurrentMode();
	        if (currentMode == 1) {
	        	xinrenStartIndex = 0;
	        	xinrenEndIndex = 20;
	            xinrenTopList.clear();
	            xinrenRankList.clear();
	        } else if (currentMode == 2) {
	        	xinrenRefreshList.onRefreshComplete();
	            return;
	        }
	        Message msg =  xinrenHandler.obtainMessage();
			msg.arg1 = 223;
			xinrenHandler.sendMessage(msg);
		}
	};

	/**
	 * Message 223 sends the xinren request: RankData with ranking xinren in area mode, type 3
	 * otherwise.
	 */
	@SuppressLint("HandlerLeak") 
	private Handler xinrenHandler = new Handler()
	{
		public void handleMessage(android.os.Message msg) 
		{
			int arg=msg.arg1;
			switch (arg) {
			case 222:
				ImgInfo img = (ImgInfo)msg.obj;
				break;
			case 223:
				if (!App.isSendDataEnable()) {
					return;
				}
				showLoadingProgress();
				RankData rankData = new RankData();
				rankData.setArea(areaName);
				rankData.setType(WEEK_TYPE);
				rankData.setRanking("xinren");
				if (showingGlobalRank){
					sendReqRankListBroadcast(rankData,String.valueOf(xinrenStartIndex),String.valueOf(xinrenEndIndex));
				}else{
					requestRankList(3,String.valueOf(xinrenStartIndex),String.valueOf(xinrenEndIndex));
				}
			
				break;

			}
		};
	};

	/**
	 * Same layout rules as fillNvshenTop, but each place shows popularity with the idgray icon and
	 * no points view is bound.
	 */
	private void fillXinrenTop() {
		int count = xinrenTopList.size();
		if (count > 0) {
			ViewItem1 item = new ViewItem1();
			item.num_img = (NetworkedCacheableImageView)xinrenHeaderTop.findViewById(R.id.num_img);
			item.num_nick = (TextView)xinrenHeaderTop.findViewById(R.id.num_nick);
			item.num_vip = (ImageView)xinrenHeaderTop.findViewById(R.id.num_vip);
			item.num_reg = (ImageView)xinrenHeaderTop.findViewById(R.id.num_reg);
			item.num_sign = (TextView)xinrenHeaderTop.findViewById(R.id.num_sign);

			bindNick(item.num_nick, xinrenTopList.get(0));
			setNameIcon(ALSexFormatter.transSexDrawable(xinrenTopList.get(0).getSex()), item.num_nick, rightDrawableFlag);
			DataUtils.setVip(xinrenTopList.get(0).getVipLevel(),item.num_vip, false);
			setBadgeBackground(xinrenTopList.get(0).getVauthed(), item.num_reg);
			item.num_sign.setText(" " + xinrenTopList.get(0).getPopularity());
			setNameIcon(R.drawable.idgray, item.num_sign, leftDrawableFlag);
			xinrenTop1Image = item.num_img;
			loadAvatar(item.num_img, xinrenTopList.get(0).getAvatar());
			bindProfileClick(item.num_img, xinrenTopList.get(0));

			xinrenHeaderTop.setVisibility(View.VISIBLE);
		}
		if (count > 1) {
			ViewItem2 item = new ViewItem2();
			item.num_nick1 = (TextView)xinrenHeaderSecond.findViewById(R.id.num_nick1);
			item.num_nick2 = (TextView)xinrenHeaderSecond.findViewById(R.id.num_nick2);
			item.num_img1 = (NetworkedCacheableImageView)xinrenHeaderSecond.findViewById(R.id.num_img1);
			item.num_img2 = (NetworkedCacheableImageView)xinrenHeaderSecond.findViewById(R.id.num_img2);
			item.num_vip1 = (ImageView)xinrenHeaderSecond.findViewById(R.id.num_vip1);
			item.num_vip2 = (ImageView)xinrenHeaderSecond.findViewById(R.id.num_vip2);
			item.num_reg1 = (ImageView)xinrenHeaderSecond.findViewById(R.id.num_reg1);
			item.num_reg2 = (ImageView)xinrenHeaderSecond.findViewById(R.id.num_reg2);
			item.num_sign1 = (TextView)xinrenHeaderSecond.findViewById(R.id.num_sign1);
			item.num_sign2 = (TextView)xinrenHeaderSecond.findViewById(R.id.num_sign2);
			
			xinrenTop2Image = item.num_img1;
			xinrenTop3Image = item.num_img2;
			
			item.fl_rank_no2 = (FrameLayout)xinrenHeaderSecond.findViewById(R.id.fl_rank_no2);
			item.fl_rank_no3 = (FrameLayout)xinrenHeaderSecond.findViewById(R.id.fl_rank_no3);

			if (count > 1) {
				bindNick(item.num_nick1, xinrenTopList.get(1));
				setNameIcon(ALSexFormatter.transSexDrawable(xinrenTopList.get(1).getSex()), item.num_nick1,rightDrawableFlag);
				DataUtils.setVip(xinrenTopList.get(1).getVipLevel(),item.num_vip1,false);
				setBadgeBackground(xinrenTopList.get(1).getVauthed(), item.num_reg1);
				item.num_sign1.setText(" " + xinrenTopList.get(1).getPopularity());
				setNameIcon(R.drawable.idgray, item.num_sign1, leftDrawableFlag);
				loadTopImage(item.num_img1, xinrenTopList.get(1),App.screen_width/2,App.screen_width/2);
				bindProfileClickRecycle(item.num_img1, xinrenTopList.get(1),false);
				if(!StringUtil.isEmpty(xinrenTopList.get(1).getAvatar())){
					String fileid1 = App.getBareFileId(xinrenTopList.get(1).getAvatar());
					fileids.add(fileid1);
				}
				if(count==2){
					LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(App.screen_width/2,LinearLayout.LayoutParams.MATCH_PARENT);
					item.fl_rank_no2.setLayoutParams(param);
					item.fl_rank_no3.setVisibility(View.INVISIBLE);
				}
			}
			if (count > 2) {
				item.fl_rank_no3.setVisibility(View.VISIBLE);
				bindNick(item.num_nick2, xinrenTopList.get(2));
				setNameIcon(ALSexFormatter.transSexDrawable(xinrenTopList.get(2).getSex()), item.num_nick2,rightDrawableFlag);
				DataUtils.setVip(xinrenTopList.get(2).getVipLevel(),item.num_vip2,false);
				setBadgeBackground(xinrenTopList.get(2).getVauthed(), item.num_reg2);
				item.num_sign2.setText(" " + xinrenTopList.get(2).getPopularity());
				setNameIcon(R.drawable.idgray, item.num_sign2, leftDrawableFlag);
				loadTopImage(item.num_img2, xinrenTopList.get(2),App.screen_width/2,App.screen_width/2);
				bindProfileClickRecycle(item.num_img2, xinrenTopList.get(2),false);
				if(!StringUtil.isEmpty(xinrenTopList.get(2).getAvatar())){
					String fileid2 = App.getBareFileId(xinrenTopList.get(2).getAvatar());
					fileids.add(fileid2);
				}
			}

			xinrenHeaderSecond.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Builds pager position 3 the same way as createFuhaoPage, with an adapter of type 3 over
	 * xinrenRankList.
	 */
	private View createXinrenPage() {
		View listLayout = inflater
				.inflate(R.layout.common_listview_layout, null);

		xinrenRefreshList = (PullToRefreshListView) listLayout
				.findViewById(R.id.refresh_list);
		xinrenListView = (ListView) xinrenRefreshList.getRefreshableView();

		styleListView(xinrenListView);
		xinrenRefreshList.setOnRefreshListener(xinrenRefreshListener);
		xinrenFooter = inflater.inflate(R.layout.rank_list_more_layout, null);
		xinrenMoreButton = (Button) xinrenFooter
				.findViewById(R.id.home_list_more_btn);

		xinrenFooter.setVisibility(View.GONE);
		xinrenListView.addFooterView(xinrenFooter);
		xinrenHeaderTop = inflater.inflate(R.layout.rank_header_first, null);
		xinrenHeaderTop.setVisibility(View.GONE);
		xinrenListView.addHeaderView(xinrenHeaderTop);
		xinrenHeaderSecond = inflater.inflate(R.layout.rank_header_second, null);
		xinrenHeaderSecond.setVisibility(View.GONE);
		xinrenListView.addHeaderView(xinrenHeaderSecond);

		xinrenAdapter = new RankGridAdapter(this, 3, xinrenRankList);
		xinrenListView.setAdapter(xinrenAdapter);
		xinrenAdapter.setRecyleTag(pageTag);
		setAbsListViewOnScrollListener(xinrenListView);

		xinrenMoreButton.setOnClickListener(xinrenMoreClickListener);
		
		listLayout.findViewById(R.id.ll_live).setOnClickListener(playClickListener);

		return listLayout;
	}

	/**
	 * 记录魅力榜数据是否需要刷新
	 **/
	private boolean meiliNeedRefresh = false;
	/**
	 * Same paging as nvshenMoreClickListener, using meiliStartIndex and meiliEndIndex.
	 */
	private View.OnClickListener meiliMoreClickListener = new View.OnClickListener() {
		public void onClick(View v) {

			meiliMoreButton.setEnabled(false);
			showLoadingProgress();
			meiliStartIndex = meiliStartIndex + pageStep;
			meiliEndIndex = meiliEndIndex + pageStep;
			Message msg =  meiliHandler.obtainMessage();
			msg.arg1 = 223;
			meiliHandler.sendMessage(msg);
		}
	};

	/**
	 * Same three modes as nvshenRefreshListener, for the meili list and its window.
	 */
	private PullToRefreshBase.OnRefreshListener meiliRefreshListener = new PullToRefreshBase.OnRefreshListener() {
		@Override
		public void onRefresh() {
            if (!App.isSendDataEnable()) {
            	meiliRefreshList.onRefreshComplete();
                return;
            }
            showLoadingProgress();
	        int currentMode = meiliRefreshList.getCurrentMode();
	        if (currentMode == 1) {
	        	meiliStartIndex = 0;
	        	meiliEndIndex = 20;
	            meiliTopList.clear();
	            meiliRankList.clear();
	        } else if (currentMode == 2) {
	        	meiliRefreshList.onRefreshComplete();
	            return;
	        }
	        Message msg =  meiliHandler.obtainMessage();
			msg.arg1 = 223;
			meiliHandler.sendMessage(msg);
		}
	};

	/**
	 * Message 223 sends the meili request: RankData with ranking meili in area mode, type 2
	 * otherwise.
	 */
	@SuppressLint("HandlerLeak") 
	private Handler meiliHandler = new Handler()
	{
		public void handleMessage(android.os.Message msg) 
		{
			int arg=msg.arg1;
			switch (arg) {
			case 222:
				ImgInfo img = (ImgInfo)msg.obj;
				break;
			case 223:
				if (!App.isSendDataEnable()) {
					return;
				}
				showLoadingProgress();
				RankData rankData = new RankData();
				rankData.setArea(areaName);
				rankData.setType(WEEK_TYPE);
				rankData.setRanking("meili");
				if (showingGlobalRank){
					sendReqRankListBroadcast(rankData,String.valueOf(meiliStartIndex),String.valueOf(meiliEndIndex));
				}
				else{
					requestRankList(2,String.valueOf(meiliStartIndex),String.valueOf(meiliEndIndex));
				}
			
				break;

			}
		};
	};

	/**
	 * Same layout rules as fillNvshenTop, but each place shows glamour with the idgray icon and no
	 * points view is bound.
	 */
	private void fillMeiliTop() {
		int count = meiliTopList.size();
		if (count > 0) {
			ViewItem1 item = new ViewItem1();
			item.num_img = (NetworkedCacheableImageView)meiliHeaderTop.findViewById(R.id.num_img);
			item.num_nick = (TextView)meiliHeaderTop.findViewById(R.id.num_nick);
			item.num_vip = (ImageView)meiliHeaderTop.findViewById(R.id.num_vip);
			item.num_reg = (ImageView)meiliHeaderTop.findViewById(R.id.num_reg);
			item.num_sign = (TextView)meiliHeaderTop.findViewById(R.id.num_sign);

			bindNick(item.num_nick, meiliTopList.get(0));
			setNameIcon(ALSexFormatter.transSexDrawable(meiliTopList.get(0).getSex()), item.num_nick, rightDrawableFlag);
			DataUtils.setVip(meiliTopList.get(0).getVipLevel(),item.num_vip, false);
			setBadgeBackground(meiliTopList.get(0).getVauthed(), item.num_reg);
			item.num_sign.setText(" " + meiliTopList.get(0).getGlamour());
			setNameIcon(R.drawable.idgray, item.num_sign, leftDrawableFlag);
			meiliTop1Image = item.num_img;
			loadAvatar(item.num_img, meiliTopList.get(0).getAvatar());
			bindProfileClick(item.num_img, meiliTopList.get(0));

			meiliHeaderTop.setVisibility(View.VISIBLE);
		}
		if (count > 1) {
			ViewItem2 item = new ViewItem2();
			item.num_nick1 = (TextView)meiliHeaderSecond.findViewById(R.id.num_nick1);
			item.num_nick2 = (TextView)meiliHeaderSecond.findViewById(R.id.num_nick2);
			item.num_img1 = (NetworkedCacheableImageView)meiliHeaderSecond.findViewById(R.id.num_img1);
			item.num_img2 = (NetworkedCacheableImageView)meiliHeaderSecond.findViewById(R.id.num_img2);
			item.num_vip1 = (ImageView)meiliHeaderSecond.findViewById(R.id.num_vip1);
			item.num_vip2 = (ImageView)meiliHeaderSecond.findViewById(R.id.num_vip2);
			item.num_reg1 = (ImageView)meiliHeaderSecond.findViewById(R.id.num_reg1);
			item.num_reg2 = (ImageView)meiliHeaderSecond.findViewById(R.id.num_reg2);
			item.num_sign1 = (TextView)meiliHeaderSecond.findViewById(R.id.num_sign1);
			item.num_sign2 = (TextView)meiliHeaderSecond.findViewById(R.id.num_sign2);
			
			meiliTop2Image = item.num_img1;
			meiliTop3Image = item.num_img2;
			
			item.fl_rank_no2 = (FrameLayout)meiliHeaderSecond.findViewById(R.id.fl_rank_no2);
			item.fl_rank_no3 = (FrameLayout)meiliHeaderSecond.findViewById(R.id.fl_rank_no3);
			if (count > 1) {
				bindNick(item.num_nick1, meiliTopList.get(1));
				setNameIcon(ALSexFormatter.transSexDrawable(meiliTopList.get(1).getSex()), item.num_nick1,rightDrawableFlag);
				DataUtils.setVip(meiliTopList.get(1).getVipLevel(),item.num_vip1,false);
				setBadgeBackground(meiliTopList.get(1).getVauthed(), item.num_reg1);
				item.num_sign1.setText(" " + meiliTopList.get(1).getGlamour());
				setNameIcon(R.drawable.idgray, item.num_sign1, leftDrawableFlag);
				loadTopImage(item.num_img1, meiliTopList.get(1),App.screen_width/2,App.screen_width/2);
				bindProfileClickRecycle(item.num_img1, meiliTopList.get(1),false);
				if(!StringUtil.isEmpty(meiliTopList.get(1).getAvatar())){
					String fileid1 = App.getBareFileId(meiliTopList.get(1).getAvatar());
					fileids.add(fileid1);
				}
				if(count==2){
					LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(App.screen_width/2,LinearLayout.LayoutParams.MATCH_PARENT);
					item.fl_rank_no2.setLayoutParams(param);
					item.fl_rank_no3.setVisibility(View.INVISIBLE);
				}
			}
			if (count > 2) {
				item.fl_rank_no3.setVisibility(View.VISIBLE);
				bindNick(item.num_nick2, meiliTopList.get(2));
				setNameIcon(ALSexFormatter.transSexDrawable(meiliTopList.get(2).getSex()), item.num_nick2,rightDrawableFlag);
				DataUtils.setVip(meiliTopList.get(2).getVipLevel(),item.num_vip2,false);
				setBadgeBackground(meiliTopList.get(2).getVauthed(), item.num_reg2);
				item.num_sign2.setText(" " + meiliTopList.get(2).getGlamour());
				setNameIcon(R.drawable.idgray, item.num_sign2, leftDrawableFlag);
				loadTopImage(item.num_img2, meiliTopList.get(2),App.screen_width/2,App.screen_width/2);
				bindProfileClickRecycle(item.num_img2, meiliTopList.get(2),false);
				if(!StringUtil.isEmpty(meiliTopList.get(2).getAvatar())){
					String fileid2 = App.getBareFileId(meiliTopList.get(2).getAvatar());
					fileids.add(fileid2);
				}
			}

			meiliHeaderSecond.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Builds pager position 2 the same way as createFuhaoPage, with an adapter of type 2 over
	 * meiliRankList.
	 */
	private View createMeiliPage() {
		View listLayout = inflater
				.inflate(R.layout.common_listview_layout, null);

		meiliRefreshList = (PullToRefreshListView) listLayout
				.findViewById(R.id.refresh_list);
		meiliListView = (ListView) meiliRefreshList.getRefreshableView();

		styleListView(meiliListView);
		meiliRefreshList.setOnRefreshListener(meiliRefreshListener);
		meiliFooter = inflater.inflate(R.layout.rank_list_more_layout, null);
		meiliMoreButton = (Button) meiliFooter
				.findViewById(R.id.home_list_more_btn);

		meiliFooter.setVisibility(View.GONE);
		meiliListView.addFooterView(meiliFooter);
		meiliHeaderTop = inflater.inflate(R.layout.rank_header_first, null);
		meiliHeaderTop.setVisibility(View.GONE);
		meiliListView.addHeaderView(meiliHeaderTop);
		meiliHeaderSecond = inflater
				.inflate(R.layout.rank_header_second, null);
		meiliHeaderSecond.setVisibility(View.GONE);
		meiliListView.addHeaderView(meiliHeaderSecond);

		meiliAdapter = new RankGridAdapter(this, 2, meiliRankList);
		meiliListView.setAdapter(meiliAdapter);
		meiliAdapter.setRecyleTag(pageTag);
		setAbsListViewOnScrollListener(meiliListView);

		meiliMoreButton.setOnClickListener(meiliMoreClickListener);
		
		listLayout.findViewById(R.id.ll_live).setOnClickListener(playClickListener);

		return listLayout;
	}

	/**
	 * Empties a list in place and skips a list that is null or already empty.
	 */
	private void clearList(ArrayList list) {
		if (list != null && list.size() > 0) {
			list.clear();
		}
	}

	/**
	 * Gives a list a transparent cache hint, selector and divider with a 2-pixel divider height,
	 * turns its scrolling cache off, and hides it until a non-empty response makes it visible.
	 */
	private void styleListView(ListView listView) {
		listView.setCacheColorHint(getResources().getColor(R.color.transparent));
		listView.setScrollingCacheEnabled(false);
		listView.setSelector(R.color.transparent);
		listView.setDivider(getResources()
				.getDrawable(R.color.transparent));

		listView.setDividerHeight(2);

		listView.setVisibility(View.GONE);
	}
	/**
	 * Sizes the view to the screen width by three quarters of it (1080 by 810 pixels on a
	 * 1080-pixel screen), crops to fill, and loads the bare file id of url under pageTag; a null
	 * view is skipped.
	 */
	private void loadRankImage(NetworkedCacheableImageView iv, String url) {
		if (iv != null) {
			FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(App.screen_width, App.screen_width*3/4);
			iv.setLayoutParams(param);
			url = App.getBareFileId(url);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			iv.loadImage(url, false, 0,pageTag);
		}
	}
	/**
	 * Markers for the direction argument of setNameIcon, compared only for equality; any other
	 * value makes setNameIcon place no drawable.
	 */
	private int leftDrawableFlag = 11111;
	private int rightDrawableFlag = 22222;
	private void loadAvatar(NetworkedCacheableImageView iv, String url) {
		loadRankImage(iv,url);
	}
	
	/**
	 * Trims the cache for pageTag, then releases the three header images of one list: nvshen and
	 * fuhao through recycleBitmap, xinren and meili by clearing the drawable. Views never bound
	 * are skipped; a later refreshTabItems binds and loads them again.
	 */
	private void recycleTabImages(int tab) {
		App.getApplication(RankActivity.this).getBitmapCache().trimMemory(false, pageTag);

		if(tab == GREET_LIST_TYPE)
		{
			if(nvshenTop1Image != null)
			{
				recycleBitmap(nvshenTop1Image);
			}
			if(nvshenTop2Image != null)
			{
				recycleBitmap(nvshenTop2Image);
			}
			if(nvshenTop3Image != null)
			{
				recycleBitmap(nvshenTop3Image);
			}
		}
		else if(tab == NABOB_LIST_TYPE)
		{
			if(fuhaoTop1Image != null)
			{
				recycleBitmap(fuhaoTop1Image);
			}
			if(fuhaoTop2Image != null)
			{
				recycleBitmap(fuhaoTop2Image);
			}
			if(fuhaoTop3Image != null)
			{
				recycleBitmap(fuhaoTop3Image);
			}
		}
		else if(tab == NEW_PEOPLE_LIST_TYPE)
		{
			if (xinrenTop1Image != null) {
				xinrenTop1Image.setImageDrawable(null);
			}
			if (xinrenTop2Image != null) {
				xinrenTop2Image.setImageDrawable(null);
			}
			if (xinrenTop3Image != null) {
				xinrenTop3Image.setImageDrawable(null);
			}
		}
		else if (tab == GLAMOUR_LIST_TYPE) 
		{
			if(meiliTop1Image != null)
			{
				meiliTop1Image.setImageDrawable(null);
			}
			if(meiliTop2Image != null)
			{
				meiliTop2Image.setImageDrawable(null);
			}
			if(meiliTop3Image != null)
			{
				meiliTop3Image.setImageDrawable(null);
			}
		}
	}


	/**
	 * Takes a tab position, not a list type. It moves the indicator, colours the selected button,
	 * stores the matching list type in currentTab and logs a view event, requests that list if it
	 * is stale, redraws it, and releases the header images of the list shown before.
	 */
	private void selectTab(int index) {

		// Animates over 100 ms from the stored offset to the new button's left edge; setFillAfter
		// keeps the indicator there once the animation ends.
		TranslateAnimation animation = new TranslateAnimation(indicatorOffset,
				((RadioButton) tabGroup.getChildAt(index)).getLeft(), 0, 0);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(100);
		animation.setFillAfter(true);
		tabIndicator.startAnimation(animation);
		indicatorOffset = ((RadioButton) tabGroup.getChildAt(index)).getLeft();

		// Position 0 is the fuhao page, so it sets NABOB_LIST_TYPE, and position 1 sets
		// GREET_LIST_TYPE for nvshen; positions 2 and 3 keep their numbers, and any other position
		// leaves currentTab unchanged.
		if(index==0){
			((RadioButton)tabGroup.getChildAt(0)).setTextColor(getResources().getColor(R.color.tab_text_selected_color));
			((RadioButton)tabGroup.getChildAt(1)).setTextColor(getResources().getColor(R.color.tab_text_normal_color));
			((RadioButton)tabGroup.getChildAt(2)).setTextColor(getResources().getColor(R.color.tab_text_normal_color));
			((RadioButton)tabGroup.getChildAt(3)).setTextColor(getResources().getColor(R.color.tab_text_normal_color));
			currentTab = NABOB_LIST_TYPE;
			
			UmengUtils.markEvent(this, "VIEW_USER_POSERON", null, null);
		}else if(index==1){
			((RadioButton)tabGroup.getChildAt(1)).setTextColor(getResources().getColor(R.color.tab_text_selected_color));
			((RadioButton)tabGroup.getChildAt(0)).setTextColor(getResources().getColor(R.color.tab_text_normal_color));
			((RadioButton)tabGroup.getChildAt(2)).setTextColor(getResources().getColor(R.color.tab_text_normal_color));
			((RadioButton)tabGroup.getChildAt(3)).setTextColor(getResources().getColor(R.color.tab_text_normal_color));
			currentTab = GREET_LIST_TYPE;
			
			UmengUtils.markEvent(this, "VIEW_MOS_POLATAR", null, null);
		}else if(index==3){
			((RadioButton)tabGroup.getChildAt(3)).setTextColor(getResources().getColor(R.color.tab_text_selected_color));
			((RadioButton)tabGroup.getChildAt(0)).setTextColor(getResources().getColor(R.color.tab_text_normal_color));
			((RadioButton)tabGroup.getChildAt(1)).setTextColor(getResources().getColor(R.color.tab_text_normal_color));
			((RadioButton)tabGroup.getChildAt(2)).setTextColor(getResources().getColor(R.color.tab_text_normal_color));
			currentTab = NEW_PEOPLE_LIST_TYPE;
			
			UmengUtils.markEvent(this, "VIEW_NEWS_PAPER", null, null);
		}else if(index==2){
			((RadioButton)tabGroup.getChildAt(2)).setTextColor(getResources().getColor(R.color.tab_text_selected_color));
			((RadioButton)tabGroup.getChildAt(0)).setTextColor(getResources().getColor(R.color.tab_text_normal_color));
			((RadioButton)tabGroup.getChildAt(1)).setTextColor(getResources().getColor(R.color.tab_text_normal_color));
			((RadioButton)tabGroup.getChildAt(3)).setTextColor(getResources().getColor(R.color.tab_text_normal_color));
			currentTab = GLAMOUR_LIST_TYPE;
			
			UmengUtils.markEvent(this, "VIEW_GLAMOUR", null, null);
		}
		
		// A request goes out only while the list's NeedRefresh flag is set; the flag is cleared
		// when the response arrives, not here.
		RankData rankData = new RankData();
		rankData.setArea(areaName);
		rankData.setType(WEEK_TYPE);
		// Area mode sends RankData with the area and the ranking string; whole-site mode sends the
		// numeric list type.
		if(showingGlobalRank){
			if(currentTab == NABOB_LIST_TYPE){
				if(fuhaoNeedRefresh){
					showLoadingProgress();
					rankData.setRanking("fuhao");
					sendReqRankListBroadcast(rankData,String.valueOf(fuhaoStartIndex),String.valueOf(fuhaoEndIndex));
				}
			}else if (currentTab == NEW_PEOPLE_LIST_TYPE) {
				if(xinrenNeedRefresh){
					showLoadingProgress();
					rankData.setRanking("xinren");
					sendReqRankListBroadcast(rankData, String.valueOf(xinrenStartIndex), String.valueOf(xinrenEndIndex));
				}
			}else if (currentTab == GREET_LIST_TYPE) {
				if(nvshenNeedRefresh){
					showLoadingProgress();
					rankData.setRanking("nvshen");
					sendReqRankListBroadcast(rankData, String.valueOf(nvshenStartIndexValue), String.valueOf(nvshenEndIndexValue));
				}
			}else if (currentTab == GLAMOUR_LIST_TYPE) {
				if(meiliNeedRefresh){
					showLoadingProgress();
					rankData.setRanking("meili");
					sendReqRankListBroadcast(rankData, String.valueOf(meiliStartIndex), String.valueOf(meiliEndIndex));
				}
			}
		}else{
			if(currentTab == NABOB_LIST_TYPE){
				if(fuhaoNeedRefresh){
					showLoadingProgress();
					requestRankList(1, String.valueOf(fuhaoStartIndex), String.valueOf(fuhaoEndIndex));
				}
			}else if (currentTab == NEW_PEOPLE_LIST_TYPE) {
				if(xinrenNeedRefresh){
					showLoadingProgress();
					requestRankList(3, String.valueOf(xinrenStartIndex), String.valueOf(xinrenEndIndex));
				}
			}else if (currentTab == GREET_LIST_TYPE) {
				if(nvshenNeedRefresh){
					showLoadingProgress();
					requestRankList(0, String.valueOf(nvshenStartIndexValue), String.valueOf(nvshenEndIndexValue));
				}
			}else if (currentTab == GLAMOUR_LIST_TYPE) {
				if(meiliNeedRefresh){
					showLoadingProgress();
					requestRankList(2, String.valueOf(meiliStartIndex), String.valueOf(meiliEndIndex));
				}
			}
		}
		// Redraws the selected list with the rows it holds now; new rows appear when the response
		// reaches rankReceiver.
		refreshTabItems(currentTab);
		
		// Releases the previous list's header images after the current one has been redrawn;
		// lastTabIndex then becomes the current list type.
		if (lastTabIndex != -1) {
			recycleTabImages(lastTabIndex);
		}
		lastTabIndex = currentTab;
	}

	/**
	 * Takes a list type; it refills that list's headers from its top list, scrolls the list to its
	 * first row and notifies its adapter. Other values do nothing.
	 */
	private void refreshTabItems(int currentTab) {
		if (currentTab == GREET_LIST_TYPE) {
			fillNvshenTop();
			if (nvshenAdapter != null) {
				nvshenListView.setSelection(0);
				nvshenAdapter.notifyDataSetChanged();
			}
		} else if (currentTab == NABOB_LIST_TYPE) {
			fillFuhaoTop();
			if (fuhaoAdapter != null) {
				fuhaoListView.setSelection(0);
				fuhaoAdapter.notifyDataSetChanged();
			}
		} else if (currentTab == NEW_PEOPLE_LIST_TYPE) {
			fillXinrenTop();
			if (xinrenAdapter != null) {
				xinrenListView.setSelection(0);
				xinrenAdapter.notifyDataSetChanged();
			}
		} else if (currentTab == GLAMOUR_LIST_TYPE) {
			fillMeiliTop();
			if (meiliAdapter != null) {
				meiliListView.setSelection(0);
				meiliAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Takes a list type and, 300 ms later, marks every list stale and reselects that list's page
	 * so it is requested again; types 1 and 0 map to positions 0 and 1, and types 2 and 3 keep
	 * their number.
	 */
	private void selectTabDelayed(final int position) {
		new Handler().postDelayed(new Runnable() {
			public void run() {
				markAllListsStale();

				if (position == NABOB_LIST_TYPE) {
					// Clicking a RadioButton that is already checked does not change the checked
					// state, so without this direct selectTab call reselecting the shown tab would
					// send no request; the pager move and click keep pager and buttons in step.
					selectTab(GREET_LIST_TYPE);
					pager.setCurrentItem(GREET_LIST_TYPE);
					tabButtons.get(GREET_LIST_TYPE).performClick();
				} else if (position == GREET_LIST_TYPE) {
					selectTab(NABOB_LIST_TYPE);
					pager.setCurrentItem(NABOB_LIST_TYPE);
					tabButtons.get(NABOB_LIST_TYPE).performClick();
				} else {
					selectTab(position);
					pager.setCurrentItem(position);
					tabButtons.get(position).performClick();
				}
				showLoadingProgress();

			}
		}, 300);

	}

	/**
	 * Opens NewFriendInfo with a User built from the entry's sex, nick and jid. The first tap
	 * clears itemClickEnabled, so further taps do nothing until onResume sets it again.
	 */
	private void bindProfileClick(View view, final RankingUser rankUser) {
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (itemClickEnabled == false) {
					return;
				}
				itemClickEnabled = false;
				final User user = new User();
				user.setSex(rankUser.getSex());
				user.setNick(rankUser.getNick());
				user.setJid(rankUser.getJid());
				Intent i = new Intent();
				if (isSelf(user.getJid())) {
					i.setClass(RankActivity.this, NewFriendInfo.class);
				} else {
					i.setClass(RankActivity.this, NewFriendInfo.class);
				}
				i.putExtra("user", user);
				startMyActivity(i);
			}
		});
	}
	/**
	 * Same as bindProfileClick but also puts the recycle extra; the callers in this file pass
	 * false.
	 */
	private void bindProfileClickRecycle(View view, final RankingUser rankUser, final boolean recycle) {
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (itemClickEnabled == false) {
					return;
				}
				itemClickEnabled = false;
				final User user = new User();
				user.setSex(rankUser.getSex());
				user.setNick(rankUser.getNick());
				user.setJid(rankUser.getJid());
				Intent i = new Intent();
				if (isSelf(user.getJid())) {
					i.setClass(RankActivity.this, NewFriendInfo.class);
				} else {
					i.setClass(RankActivity.this, NewFriendInfo.class);
				}
				i.putExtra("user", user);
				i.putExtra("recycle", recycle);
				startMyActivity(i);
			}
		});
	}

	/**
	 * Opens RankLocationActivity with the known city and the period (WEEK_TYPE or TOTAL_TYPE) as
	 * Areafrom, then finishes this activity without a transition.
	 */
	private void openLocationPicker(String time) {
		Intent locationIntent = new Intent();
		locationIntent.setClass(this, RankLocationActivity.class);
		locationIntent.putExtra("user_city", cityName);
		locationIntent.putExtra("Areafrom", time);
		startMyActivity(locationIntent);
		myNoTranstionFinish();
	}

	/**
	 * False for a null jid; otherwise compares it with the jid of App.myVcard.
	 */
	private boolean isSelf(String jid) {
		return jid != null && App.myVcard.getJid().equals(jid);
	}

	/**
	 * A null nick keeps the previous text. getVipLevel() > 1 shows red, and any other level
	 * restores the view's original colors.
	 */
	private void bindNick(TextView nick, RankingUser rankUser) {
		if (rankUser.getNick() != null) {
			nick.setText(rankUser.getNick());
		}
		// The tag keeps the colours the view had before its first bind, so a header view reused
		// for a non-VIP user after a VIP one gets its original colours back.
		if (nick.getTag() == null) {
			nick.setTag(nick.getTextColors());
		}
		if (rankUser.getVipLevel() > 1) {
			nick.setTextColor(-65536);
		} else {
			nick.setTextColor((ColorStateList) nick.getTag());
		}
	}

	/**
	 * Sets the view to width by height, shows rank_userimg_default stretched to fit, and loads the
	 * full avatar URL under pageTag only when it is not empty, so users without an avatar keep the
	 * placeholder.
	 */
	@SuppressLint("NewApi") private void loadTopImage(NetworkedCacheableImageView iv, RankingUser rankUser,int width,int height) {
		ViewGroup.LayoutParams param = iv.getLayoutParams();
		param.height = height;
		param.width = width;
		iv.setLayoutParams(param);
		iv.setImageResource(R.drawable.rank_userimg_default);
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		String avatarUrl = rankUser.getAvatar();
		if (!StringUtil.isEmpty(avatarUrl)) {
			iv.loadImage(avatarUrl, false, 0,pageTag);
		}
	}

	/**
	 * Puts the drawable left or right of the text at 12 dp square; setCompoundDrawables uses the
	 * drawable's existing bounds, which setBounds supplies here.
	 */
	private void setNameIcon(int resID, TextView field, int direction) {
		Drawable d = getResources().getDrawable(resID);
		d.setBounds(0, 0, App.dip2px(this, 12), App.dip2px(this, 12));
		if (direction == leftDrawableFlag)
			field.setCompoundDrawables(d, null, null, null);
		else if (direction == rightDrawableFlag)
			field.setCompoundDrawables(null, null, d, null);

	}

	/**
	 * Only type 1 sets a background; any other value leaves whatever background the view already
	 * has.
	 */
	private void setBadgeBackground(int type, ImageView iv) {
		switch (type) {
		case 1:
			iv.setBackgroundResource(R.drawable.img_gendar_woman);
			break;
		}
	}

	/**
	 * Opens AreaTeachActivity while the isFirstArea setting is true or not yet stored.
	 */
	public void getTeachErea() {
		if(App.settings.getBoolean("isFirstArea", true)){
			Intent intent = new Intent(this, AreaTeachActivity.class);
			startMyActivity(intent);
		}
	}

	/**
	 * Picks the flag passed to gotoPlayMeachActivity from the shown list type; 4 stays when
	 * currentTab matches none of the four.
	 */
	private View.OnClickListener playClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view) 
		{
			int flag = 4;
			switch(currentTab)
			{
				case GREET_LIST_TYPE://女神榜
					flag = 7;
				break;
				case NABOB_LIST_TYPE://富豪榜
					flag = 6;
				break;
				case GLAMOUR_LIST_TYPE://魅力榜
					flag = 8;
				break;
				case NEW_PEOPLE_LIST_TYPE://新人榜
					flag = 9;
				break;
			}
			WebViewManager.getInstance().gotoPlayMeachActivity(RankActivity.this, flag);
		}
	};

	/**
	 * Area-mode request: broadcasts ACTION_REQUEST_RANK_LIST with the RankData and the window as
	 * strings, while rankReceiver's NOITFY_UI_RANK_LIST branch reads results carrying a RankData.
	 * With sending disabled nothing is sent and the indicator the caller showed is hidden 200 ms
	 * later.
	 */
	public void sendReqRankListBroadcast(RankData data, String start, String end){
		if (!App.isSendDataEnable()) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					dismissLoadingProgress();
				}
			}, 200);
			return;
		}
		showLoadingProgress();
		Intent intent = new Intent(Events.ACTION_REQUEST_RANK_LIST);
		intent.putExtra("rankData", data);
		intent.putExtra("start", start);
		intent.putExtra("end", end);
		sendBroadcast(intent);
	}

	/**
	 * 请求排行榜列表
	 * 
	 * @param type
	 *            排行榜类型
	 * @param start
	 * @param end
	 */
	private void requestRankList(int type, String start, String end) {

		// Whole-site path, with the same disabled-sending handling as sendReqRankListBroadcast;
		// the type sent here uses the codes rankReceiver reads from NOTIFY_UI_GET_RANKING_LIST.
		if (!App.isSendDataEnable()) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					dismissLoadingProgress();
				}
			}, 200);
			return;
		}

		showLoadingProgress();

		Intent intent = new Intent(Events.ACTION_REQUEST_GET_RANKING_LIST);
		intent.putExtra("type", type);
		intent.putExtra("start", start);
		intent.putExtra("end", end);
		sendBroadcast(intent);
	}

}
