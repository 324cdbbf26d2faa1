/*
 * Runs the mall screen. It has a four-page ViewPager under a tab row: the props mall, recommended
 * props, the user's own props, and the backpack view owned by MyPackageProxy. It also has a gift
 * list whose category grid and sort controls sit in the title-bar notice area. Data moves by
 * broadcasts: the screen sends request actions, and giftEventReceiver turns the matching notify
 * actions into list rebuilds, balance text, dialogs and chat records. AsyncTasks read gifts and
 * props from App.dbUtil off the UI thread. onCreate must create packageProxy, read the intent and
 * load the animations before initView, because initView and its first setCurrentTab use all three.
 */
package com.elvavan.cnmeach.module.mall;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.caltenor.view.image.AutoBgButton;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.base.ViewAdapter;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.entity.slidmenu.SligConfig;
import com.elvavan.cnmeach.common.util.ALlog;
import com.elvavan.cnmeach.common.util.AlertDialogUtil;
import com.elvavan.cnmeach.common.util.ChatHistoryManager;
import com.elvavan.cnmeach.common.util.DataUtils;
import com.elvavan.cnmeach.common.util.ImageWorkerManager;
import com.elvavan.cnmeach.common.util.ImageWorkerParams;
import com.elvavan.cnmeach.common.util.MyBalanceUtils;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.PreferenceUtils;
import com.elvavan.cnmeach.common.util.RecycleBitmapUtils;
import com.elvavan.cnmeach.common.util.ShowGiftPopWindowsUtil;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.UmengUtils;
import com.elvavan.cnmeach.common.util.alutils.color.ALColorUtils;
import com.elvavan.cnmeach.common.util.animation.AnimationEndListener;
import com.elvavan.cnmeach.common.util.image.ActivityManager;
import com.elvavan.cnmeach.common.util.image.AsyncTask;
import com.elvavan.cnmeach.common.util.popwindow.ALPopWindowUtils;
import com.elvavan.cnmeach.common.view.MyChargeBannerView;
import com.elvavan.cnmeach.common.view.NewPropItem;
import com.elvavan.cnmeach.common.view.gift.GiftCategoryItem;
import com.elvavan.cnmeach.common.view.gift.GiftPopWindow;
import com.elvavan.cnmeach.common.view.gift.NewGiftItem1;
import com.elvavan.cnmeach.module.backpack.MyPackageActivity;
import com.elvavan.cnmeach.module.backpack.MyPackageProxy;
import com.elvavan.cnmeach.module.chat.ChatMain;
import com.elvavan.cnmeach.module.gift.GiftCategoryAdapter;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfo;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.elvavan.cnmeach.module.wallet.MyWallet;
import com.bun.miitmdid.R;
import com.daimajia.androidanimations.library.DisplayMetricsUtil;
import com.orhanobut.logger.Logger;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.dalrira.AdInfo;
import net.dalrira.DateRecords;
import net.dalrira.GiftCategory;
import net.dalrira.Gifts;
import net.dalrira.Message;
import net.dalrira.Prop;
import net.dalrira.Props;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;

public class AllMallMainActivity extends TitleBarActivity implements GiftPopWindow.OnSendGiftButtonClickCallback, BaseActivity.NoticeAreaListener, ALPopWindowUtils.NewPopWindowCallback, ImageWorkerManager.ImageWorkerCallBack, NewGiftItem1.OnBuyGiftToPackageCallback {

	/**
	 * Set in onCreate and cleared by finish and myNoTranstionFinish, so it points at a live screen
	 * only between those calls; sendGiftToUser checks it before finishing.
	 */
	public static AllMallMainActivity instance;

	private ListView giftsListView, propsListView;
	private RelativeLayout propsListContainer, recommendRelativeLayout;
	private LinearLayout sendGiftLayout;
	private RelativeLayout giftsTabLayout;
	private RelativeLayout giftsTabRelative;
	private ImageView giftsTabIcon;
	private TextView giftsTabText, giftsTabLabel;

	private RelativeLayout propsTabLayout;
	private ImageView propsTabIcon;
	private TextView propsTabText;

	private RelativeLayout recommendTabLayout;
	private ImageView recommendTabIcon;
	private TextView recommendTabText;

	private ProgressBar propsProgressBar;
	private View loadingView;
	private Animation showAnimation, hideAnimation;

	private View giftsTabIndicator, recommendTabIndicator, propsTabIndicator, myPropsIndicator;

	private User mUser;

	/**
	 * Backing list of giftCategoryAdapter; every reload clears and refills this same object rather
	 * than replacing it, so the adapter never needs a new list reference.
	 */
	private ArrayList<Gifts> giftsList = new ArrayList<Gifts>();
	/**
	 * Filled on the worker thread by LoadCategoriesTask, then moved into giftsList and set to null
	 * by onCategoriesLoaded.
	 */
	private ArrayList<Gifts> dbGifts = new ArrayList<Gifts>();

	/**
	 * Shared by reference with NewGiftCategoryAdapter; setupGiftCategoryView inserts an entry with
	 * no id at index 0 that stands for the whole list.
	 */
	private ArrayList<GiftCategory> categories = new ArrayList<GiftCategory>();

	private GridView categoryGridView;

	private TextView categoryNameText;

	private ImageView backButton;
	private ImageView refreshButton;
	private AutoBgButton myBuyDetailsButton;

	private ImageView newMessageHintView;
	/**
	 * Guards initData so the delayed category load is scheduled only once per instance.
	 */
	private boolean initialized = false;// 是否已经初始化

	/**
	 * Empty or null means the full gift list is shown; a non-empty id makes the sort buttons load
	 * that category through LoadCategoryGiftsTask instead of switchGiftSort.
	 */
	private String categoryId;

	private ArrayList<Gifts> searchGifts = new ArrayList<Gifts>();
	/**
	 * Written by loadGiftsForCategory on the worker thread and read by
	 * LoadCategoryGiftsTask.onPostExecute on the UI thread; volatile makes the new reference
	 * visible across the two threads.
	 */
	private volatile ArrayList<Gifts> loadedCategoryGifts = new ArrayList<Gifts>();

	private View topView;

	// 11 shows the "all" title tab, 22 the mall title tab
	private int pageMode = 11;

	private RelativeLayout allTabLayout;
	private TextView allTabText, mallTabText;

	private BitmapDrawable bitmapDrawable;

	private ViewPager viewPager;
	private LayoutInflater layoutInflater;

	/**
	 * Pages in ViewPager order, and each page index equals the TAB_* value that selects it;
	 * setCurrentTab and MyOnPageChangeListener both depend on that match.
	 */
	private List<View> pageViews = new ArrayList<View>();
	private GiftCategoryAdapter giftCategoryAdapter;
	private PropsMallMainViewAdapter propsViewAdapter = null;

	private ScrollView propsScrollView;
	private RelativeLayout propsContentLayout;

	private LinearLayout propsContainer;
	private LinearLayout emptyPropsLayout;
	/**
	 * Sections for page 0; cleared and refilled by LoadPropsMallTask before each rebuild of
	 * propsContainer.
	 */
	private ArrayList<Props> propsList = new ArrayList<Props>();

	private LinearLayout recommendPropsContainer;
	private LinearLayout recommendBottomLayout;
	/**
	 * Sections for page 1; cleared and refilled by LoadRecommendPropsTask before each rebuild of
	 * recommendPropsContainer.
	 */
	private ArrayList<Props> recommendPropsList = new ArrayList<Props>();

	/**
	 * Notified by iwCallback when an image arrives while tab 0 is shown; cleared at the start of
	 * every props mall rebuild.
	 */
	private ArrayList<PropsMallTypeItemGridAdapter> propsMallAdapters = new ArrayList<PropsMallTypeItemGridAdapter>();
	private ArrayList<PropsMallTypeItemGridAdapter> recommendAdapters = new ArrayList<PropsMallTypeItemGridAdapter>();
	/**
	 * Handed to myPropsAdapter as its data, so the receiver clears and refills it in place and a
	 * notifyDataSetChanged is enough to redraw.
	 */
	private ArrayList<Prop> myProps = new ArrayList<Prop>();

	private LinearLayout propsEmptyView;
	private PropsMallTypeItemGridAdapter myPropsAdapter = null;
	private NewGiftCategoryAdapter giftCategoryGridAdapter;
	public static final String PET = "pet";
	public static final String SINGLE_CAR = "single_car";

	/**
	 * Tab values line up with page indices: 0 props mall, 1 recommended props, 2 the user's props
	 * list, 3 the backpack page from packageProxy.
	 */
	private int TAB_GIFTS = 0;
	private int TAB_SELL = 1;
	private int TAB_PROPS = 2;
	private int TAB_MY_PROPS = 3;
	/**
	 * -1 until the first setCurrentTab, so no tab counts as current before initView selects one.
	 */
	private int currentTab = -1;
	/**
	 * Taken from the my-props broadcast and copied onto the Prop opened in
	 * PropsMyPropInfoDetailActivity.
	 */
	private int propSubscribeCount = 0;
	private boolean loadingMyProps;
	private int initialTab = 0;
	/**
	 * From the "close" extra; when true, sendGiftToUser finishes screens after sending instead of
	 * showing the loading progress.
	 */
	private boolean closeOnFinish;
	/**
	 * From the "isThrowBall" extra; passed to giftCategoryAdapter.setForLoveBall when the adapter
	 * is built.
	 */
	private boolean throwBall;
	/**
	 * From the "from_throwballmap" extra; when true, initView opens tab 3 and ignores initialTab.
	 */
	private boolean fromThrowBallMap = false;
	/**
	 * Kept in step with the category panel by onShow and onDismiss; toggleTitleBarNotice and
	 * onActivityEnterBlur read it.
	 */
	private boolean popWindowShowing = false;
	/**
	 * Each branch switches only when the tab differs. setCurrentTab moves the ViewPager,
	 * onPageSelected then clicks the same tab, and without this check that click would reload the
	 * tab a second time.
	 */
	private View.OnClickListener tabClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rl_tab_gifts:
				if (currentTab != TAB_GIFTS) {
					setCurrentTab(TAB_GIFTS);
				}
				break;
			case R.id.rl_tab_sell:
				if (currentTab != TAB_SELL) {
					setCurrentTab(TAB_SELL);
				}
				break;
			case R.id.rl_tab_props:
				if (currentTab != TAB_PROPS) {
					setCurrentTab(TAB_PROPS);
				}
				break;
			case R.id.rl_tab_props_mine:
				if (currentTab != TAB_MY_PROPS) {
					setCurrentTab(TAB_MY_PROPS);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Schedules the gift category load 500 ms later on a Handler bound to the calling thread's
	 * looper, here the UI thread; onCreate is the only caller, so the receiver is registered once.
	 */
	private void initData() {
		if (!initialized) {
			initialized = true;
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					new LoadCategoriesTask().execute();
				}
			}, 500);

		}
		registerEventReceiver();

		setAbsListViewOnScrollListener2(giftsListView);
	}

	/**
	 * Tapping a gift row only closes the category panel; buying and sending are reached through
	 * the adapter callbacks set in onCategoriesLoaded.
	 */
	private AdapterView.OnItemClickListener giftItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			dismissTitleBarNotice();
		}
	};

	/**
	 * Builds the custom title bar, the gift list and the four pager pages, then selects the first
	 * tab. loadingView must already be set by loadAnimations and packageProxy must exist, because
	 * setCurrentTab and the fourth page use them.
	 */
	private void initView() {
		setSligConfig(SligConfig.NON);

		hideRightButton(true);

		View globalTitle = App.layoutinflater
				.inflate(R.layout.layout_common_title_with_search_button, null);

		setViewOnclickListener(backButton = (ImageView) globalTitle
						.findViewById(R.id.btn_top_head_back),
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		// Tapping the mall segment switches the title bar to mall mode.
		setViewOnclickListener(mallTabText = (TextView) globalTitle
						.findViewById(R.id.tv_mall_name),
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						pageMode = 22;
						updateTitleBarStyle();
					}
				});
		// Tapping the other segment switches the title bar to "all" mode.
		setViewOnclickListener(allTabLayout = (RelativeLayout) globalTitle
						.findViewById(R.id.rl_mall_name),
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						pageMode = 11;
						updateTitleBarStyle();
					}
				});
		setViewOnclickListener(myBuyDetailsButton = (AutoBgButton) globalTitle
						.findViewById(R.id.btn_top_menu_mine),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(AllMallMainActivity.this,
								MyBuyDetailsActivity.class);
						startMyActivity(intent);
					}
				});
		// Switches to "all" mode and opens or closes the category panel in one tap.
		setViewOnclickListener(refreshButton = (ImageView) globalTitle
						.findViewById(R.id.iv_all_mall_refresh),
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						pageMode = 11;
						updateTitleBarStyle();
						toggleTitleBarNotice();
					}
				});
		allTabText = (TextView) globalTitle.findViewById(R.id.tv_all_mall_name);
		setCustomTitleBar(globalTitle);

		newMessageHintView = (ImageView) findViewById(R.id.title_new_message_hint);

		giftsListView = (ListView) findViewById(R.id.gifts_list);

		giftsListView.setCacheColorHint(0);
		giftsListView.setOnItemClickListener(giftItemClickListener);
		giftsListView.setVisibility(View.VISIBLE);
		giftsListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				dismissTitleBarNotice();
				return false;
			}
		});

		setupGiftsScroll();
		setupWalletClick();
		globalTitle.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {

					}
				});

		layoutInflater = LayoutInflater.from(this);
		sendGiftLayout = (LinearLayout) findViewById(R.id.ll_sb_send_gift);

		giftsTabRelative = (RelativeLayout) findViewById(R.id.rl_tab_gifts);
		giftsTabLabel = (TextView) findViewById(R.id.tv_tab_gifts);

		// updateTabColors shows giftsTabIndicator for tab 0, recommendTabIndicator for tab 1,
		// propsTabIndicator for tab 2 and myPropsIndicator for tab 3.
		giftsTabIndicator = findViewById(R.id.mine_props_indicator);
		recommendTabIndicator = findViewById(R.id.mine_obj_indicator);
		propsTabIndicator = findViewById(R.id.buy_gifts_indicator);
		myPropsIndicator = findViewById(R.id.mine_indicator);

		giftsTabRelative.setOnClickListener(tabClickListener);

		// This layout selects tab 2, the user's props list, through tabClickListener.
		giftsTabLayout = (RelativeLayout) findViewById(R.id.rl_tab_props);
		giftsTabIcon = (ImageView) findViewById(R.id.iv_tab_props);
		giftsTabText = (TextView) findViewById(R.id.tv_tab_props);
		giftsTabLayout.setOnClickListener(tabClickListener);

		// This layout selects tab 1, the recommended props page.
		recommendTabLayout = (RelativeLayout) findViewById(R.id.rl_tab_sell);
		recommendTabIcon = (ImageView) findViewById(R.id.iv_tab_sell);
		recommendTabText = (TextView) findViewById(R.id.tv_tab_sell);
		recommendTabLayout.setOnClickListener(tabClickListener);

		viewPager = (ViewPager) findViewById(R.id.vp_boughts);

		// Pages must be added in tab order 0, 1, 2; the backpack page follows as index 3.
		pageViews.add(createPropsMallView());
		pageViews.add(createRecommendView());
		pageViews.add(createMyPropsView());

		// This layout selects tab 3, the backpack page.
		propsTabLayout = (RelativeLayout) findViewById(R.id.rl_tab_props_mine);
		propsTabLayout.setOnClickListener(tabClickListener);
		propsTabIcon = (ImageView) findViewById(R.id.iv_tab_props_mine);
		propsTabText = (TextView) findViewById(R.id.tv_tab_props_mine);
		// The fourth page belongs to packageProxy, which is why onCreate creates the proxy before
		// initView.
		pageViews.add(packageProxy.getContentView());

		propsViewAdapter = new PropsMallMainViewAdapter(pageViews);
		viewPager.setAdapter(propsViewAdapter);

		// Opening from the throw-ball map goes straight to the backpack page whatever initialTab
		// holds.
		if (fromThrowBallMap) {
			currentTab = TAB_MY_PROPS;
			setCurrentTab(currentTab);
		} else {
			setCurrentTab(initialTab);
		}
		updateTitleBarStyle();
	}

	/**
	 * scrollto should be PET or SINGLE_CAR to scroll the props mall to that section once it is
	 * built; any other value leaves the page at the top.
	 */
	public static void startAllMallMainActivity(Activity activity, String scrollto) {
		Intent intent = new Intent(activity, AllMallMainActivity.class);
		intent.putExtra("scroll_to", scrollto);
		activity.startActivity(intent);

	}

	@Override
	public void destroyBitmapDrawable() {
		super.destroyBitmapDrawable();
		RecycleBitmapUtils.recycleBitmap(mDrawable);
		RecycleBitmapUtils.recycleBitmap(bitmapDrawable);
	}

	@Override
	public void finish() {
		super.finish();
		instance = null;
		App.unregisterActivity(AllMallMainActivity.this);
		try {
			unregisterReceiver(giftEventReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	private void setupGiftsScroll() {
		giftsListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}

	/**
	 * Shows the list or the empty view by myProps size. The adapter is created on the first
	 * non-empty data and only notified afterwards, since it wraps myProps itself.
	 */
	public void fushMyPropsView() {
		if (myProps != null && myProps.size() > 0) {
			propsListView.setVisibility(View.VISIBLE);
			propsEmptyView.setVisibility(View.GONE);
			if (myPropsAdapter == null) {
				myPropsAdapter = new PropsMallTypeItemGridAdapter(this,
						myProps, myPropClickListener);
				myPropsAdapter.setRecyleTag("AllMallMainActivity");
				propsListView.setAdapter(myPropsAdapter);
			}
			myPropsAdapter.notifyDataSetChanged();
		} else {
			propsListView.setVisibility(View.GONE);
			propsEmptyView.setVisibility(View.VISIBLE);
		}
	}

	private MyChargeBannerView topBannerView;
	private MyChargeBannerView recommendBannerView;

	/**
	 * Rebuilds page 0: an optional banner from cached type "1" ads, then one NewPropItem row per
	 * three props of each section. The caller must empty propsContainer first, as
	 * LoadPropsMallTask does, or rows pile up.
	 */
	public void fushPropsMallItemView() {
		propsMallAdapters.clear();
		topBannerView = new MyChargeBannerView(this);
		addBannerView(topBannerView, "1", propsContainer);
		topBannerView.setBannerClickListener(new MyChargeBannerView.BannerOnClickListener() {
			@Override
			public void onClick(AdInfo adInfo, View view) {
				String url = adInfo.getUrl();
				if (!TextUtils.isEmpty(url)) {
					// The prop id is the text after the last "="; with no "=" lastIndexOf gives -1
					// and the whole url is used. The looked-up Prop then opens in the buy screen
					// through propHandler.
					String propId = url.substring(url.lastIndexOf("=") + 1);
					Prop propByProp = App.dbUtil.getPropByProp(propId);
					openBuyProp(propByProp);
				}
			}
		});
		int count = 0;
		for (Props temp : propsList) {
			String sectionName = temp.getPropsName();
			ArrayList<Prop> tempPropList = temp.getPropitems();

			// Sections with no items are skipped, so they add no title row.
			if (tempPropList == null || tempPropList.isEmpty()) {
				continue;
			}

			// Rows needed for n props in threes. For n = 7 this gives 6/3 + 1 = 3 rows holding
			// indices 0-2, 3-5 and 6, and the last row gets two nulls. For n = 0 the formula would
			// still give 1, because -1/3 is 0 in Java; the empty check above prevents that.
			int rowCount = (tempPropList.size() - 1) / 3 + 1;

			for (int k = 0; k < rowCount; k++) {
				NewPropItem item = new NewPropItem(this, 1);
				Prop temp1 = tempPropList.size() > k * 3 ? tempPropList.get(k * 3)
						: null;
				Prop temp2 = tempPropList.size() > k * 3 + 1 ? tempPropList
						.get(k * 3 + 1) : null;
				Prop temp3 = tempPropList.size() > k * 3 + 2 ? tempPropList
						.get(k * 3 + 2) : null;

				item.setProp(temp1, temp2, temp3);

				item.setRecycleTag("AllMallMainActivity");
				item.setOnItemClickListener(propItemClickListener);
				// Only the first row of a section shows its title.
				if (k == 0) {
					item.setTitle(sectionName);
				} else {
					item.setTitle(null);
				}

				propsContainer.addView(item);
				count++;

				// scrollToPropsSection scrolls only when this row's section name matches the
				// target chosen by the scroll_to extra.
				if (item.isHearder()) {// 宠物系列/单人座驾 特殊处理置顶
					scrollToPropsSection(sectionName, item);
				}
			}
		}

		// Pads the page to at least four rows with empty items. count covers prop rows only, not
		// the banner: two rows of props add two empty rows, and four or more add none.
		for (int i = count; i < 4; i++) {
			NewPropItem item = new NewPropItem(this, 1);
			item.setProp(null, null, null);
			propsContainer.addView(item);
		}

		dismissLoadingProgress();
		propsContainer.setVisibility(View.VISIBLE);
	}

	/**
	 * Same row layout as fushPropsMallItemView, built from recommendPropsList into
	 * recommendPropsContainer, with type "2" banner ads and no scroll-to-section step.
	 */
	public void fushRecommendationPropsMallItemView() {
		recommendAdapters.clear();
		recommendBannerView = new MyChargeBannerView(this);
		addBannerView(recommendBannerView, "2", recommendPropsContainer);
		recommendBannerView.setBannerClickListener(new MyChargeBannerView.BannerOnClickListener() {
			@Override
			public void onClick(AdInfo adInfo, View view) {
				String url = adInfo.getUrl();
				if (!TextUtils.isEmpty(url)) {
					String propId = url.substring(url.lastIndexOf("=") + 1);
					Prop propByProp = App.dbUtil.getPropByProp(propId);
					openBuyProp(propByProp);
				}
			}
		});
		int count = 0;
		for (Props temp : recommendPropsList) {
			String sectionName = temp.getPropsName();
			ArrayList<Prop> tempPropList = temp.getPropitems();

			if (tempPropList == null || tempPropList.isEmpty()) {
				continue;
			}

			int rowCount = (tempPropList.size() - 1) / 3 + 1;

			for (int k = 0; k < rowCount; k++) {
				NewPropItem item = new NewPropItem(this, 1);
				Prop temp1 = tempPropList.size() > k * 3 ? tempPropList.get(k * 3)
						: null;
				Prop temp2 = tempPropList.size() > k * 3 + 1 ? tempPropList
						.get(k * 3 + 1) : null;
				Prop temp3 = tempPropList.size() > k * 3 + 2 ? tempPropList
						.get(k * 3 + 2) : null;

				item.setProp(temp1, temp2, temp3);

				item.setRecycleTag("AllMallMainActivity");
				item.setOnItemClickListener(propItemClickListener);
				if (k == 0) {
					item.setTitle(sectionName);
				} else {
					item.setTitle(null);
				}

				recommendPropsContainer.addView(item);
				count++;
			}
		}

		for (int i = count; i < 4; i++) {
			NewPropItem item = new NewPropItem(this, 1);
			item.setProp(null, null, null);
			recommendPropsContainer.addView(item);
		}

		dismissLoadingProgress();
		recommendPropsContainer.setVisibility(View.VISIBLE);
	}

	/**
	 * Picks the section title that matches the scroll_to target; an empty or unknown target does
	 * nothing.
	 */
	private void scrollToPropsSection(String sectionName, final NewPropItem item) {
		if (!TextUtils.isEmpty(scrollToTarget)) {
			switch (scrollToTarget) {
				case PET:
					scrollToSection(sectionName, "\u5ba0\u7269\u7cfb\u5217",
							item);
					break;
				case SINGLE_CAR:
					scrollToSection(sectionName,
							"\u5355\u4eba\u5ea7\u9a7e", item);
					break;
			}
		}
	}

	private String scrollToTarget;

	/**
	 * The scroll is posted so it runs after the container has laid out the new row, when
	 * item.getY() holds its real offset inside propsScrollView.
	 */
	private void scrollToSection(String sectionName, String target,
								 final NewPropItem item) {
		if (TextUtils.equals(sectionName, target)) {
			propsContainer.post(new Runnable() {
				@Override
				public void run() {
					propsScrollView.scrollTo(0, (int) item.getY());
				}
			});
		}
	}

	@Override
	public void myNoTranstionFinish() {
		super.myNoTranstionFinish();
		instance = null;
		App.unregisterActivity(AllMallMainActivity.this);
		try {
			unregisterReceiver(giftEventReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private MyPackageProxy packageProxy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Created first: initView adds its content view as the fourth page, and the package event
		// handlers below forward to it.
		packageProxy = new MyPackageProxy(this);
		packageProxy.onCreate(null);
		App.registerActivity(AllMallMainActivity.this, "AllMallMainActivity");
		setTitleBarActivityContentView(R.layout.activity_all_mall_main);

		getIntent().getBooleanExtra("isFromUserCenter", false);
		// The "isShowMyProps" extra is used as the starting tab index (0-3), unless
		// from_throwballmap forces tab 3.
		initialTab = getIntent().getIntExtra("isShowMyProps", 0);

		instance = this;
		enableSlidFinish(false);

		// Must run before initView, which reads fromThrowBallMap; it also sets mUser, the
		// recipient used when a sent gift is recorded.
		readIntentExtras();

		// Sets loadingView, which setCurrentTab inside initView touches.
		loadAnimations();

		loadBitmapDrawable();

		initView();

		initData();

		// Replaces the "all" mode applied during initView, so the screen opens in mall mode.
		pageMode = 22;
		updateTitleBarStyle();

		// Posted so the "page" extra is applied after the ViewPager has its adapter and layout.
		viewPager.post(new Runnable() {
			@Override
			public void run() {
				viewPager.setCurrentItem(getIntent().getIntExtra("page", 0));
			}
		});
		// Asks for fresh mall data; the NOTIFY_UI_GET_PROPS_MALL_LIST reply makes the receiver
		// reload the current tab from the database.
		requestPropsMallData();
	}

	/**
	 * -1 until a balance broadcast arrives; refreshBalanceText shows them as plain numbers.
	 */
	private long goldBalance = -1, yuanbaoBalance = -1;// 金豆和元宝
	private final String selectedSortColor = "#fffc0a";
	private final String normalSortColor = "#b07638";

	@Override
	protected void onDestroy() {
		super.onDestroy();
		packageProxy.onDestroy();
		try {
			unregisterReceiver(giftEventReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		destroyBitmapDrawable();
		if (giftCategoryAdapter != null) {
			giftCategoryAdapter.clear();
			giftCategoryAdapter = null;
		}
		destroyBitmapDrawable();
		App.getApplication(this).getBitmapCache().trimMemory(true, "AllMallMainActivity");
	}

	@Override
	protected void onStart() {
		super.onStart();
		packageProxy.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		sendBroadcast(new Intent(Events.ACTION_REQUEST_RECHARGE_PACKAGE_LIST));
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	@Override
	protected void onActivityEnterBlur() {
		super.onActivityEnterBlur();
		if (popWindowShowing) {
			dismissTitleBarNotice();
		}
	}

	@Override
	public void loadBitmapDrawable() {
		super.loadBitmapDrawable();
	}

	@Override
	public void iwCallback(final ImageWorkerParams params) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (params != null) {
					ImageWorkerManager.getInstance().showImage(params, params.getFileId());
				}
				if (currentTab == TAB_GIFTS) {
					if (propsMallAdapters.size() > 0) {
						for (PropsMallTypeItemGridAdapter adapter : propsMallAdapters) {
							adapter.notifyDataSetChanged();
						}
					}
				} else if (currentTab == TAB_PROPS && myPropsAdapter != null) {
					myPropsAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	// price of the gift being bought, used for the balance difference
	private String giftPrice = "0";
	/**
	 * Registered in initData and unregistered in finish, myNoTranstionFinish or onDestroy. Every action first
	 * dismisses the loading progress.
	 */
	BroadcastReceiver giftEventReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent != null) {
				String action = intent.getAction();
				dismissLoadingProgress();

				// A successful send shows a toast with the gift name and cost in the gift's
				// currency. It then writes a type-14 message so the gift appears in the chat
				// history with mUser.
				if (action.equals(Events.NOTIFY_UI_GIVE_GIFTS_SUCCESS)) {
					Gifts gifts = (Gifts) intent.getSerializableExtra("gift");
					String moneytype = intent.getStringExtra("moneytype");

					String currency = getString(R.string.str_jindou);
					if (Gifts.MONEY_TYPE_YUANBAO.equals(moneytype)) {
						currency = getString(R.string.str_yuanbao);
					}

					if (gifts != null) {
						String str = getString(R.string.nearby_gift_send_8)
								+ gifts.getName()
								+ getString(R.string.str_to_reflect)
								+ gifts.getCost() + currency;
						MyToastUtil.getInstance().showCustomToastOnCenter(str);
						String user = mUser.getJid();
						DateRecords dateRecord = App
								.getDatingRecordFromTaskList(user);
						// With an existing dating record, the message is stored and the task list
						// reordered only when ChatMain has no open instance. Without a record, the
						// other branch requires mUser with a non-empty nick and sex.
						if (dateRecord != null) {
							if (ChatMain.instance == null) {
								dateRecord = App
										.getDatingRecordFromTaskList(user);
								Message message = new Message();
								message.setType(14);
								message.setGifts(gifts);
								if (user != null) {
									message.setJid(user);
									message.setTo(user);
									message.setToNick(dateRecord.getNick());
								}
								message.setFrom(App.myVcard.getJid());
								message.setFromNick(App.myVcard.getNick());
								message.setDate(new java.util.Date(System
										.currentTimeMillis()));

								message.setDisplayed(true);
								App.reorderDatingTaskByLastMsg(
										App.getDatingRecordFromTaskList(user),
										message);
								App.dbUtil.saveDateRecordMessage(message);

								gifts.setMsgId(message.getMsgId());
								App.dbUtil.saveMyLikeGift(gifts);
								dateRecord.setLastMsgTime(message.getTime()
										.getTime());
								App.reorderDatingTaskByLastMsg(dateRecord,
										message);

							}
						} else {
							if (mUser == null) {
								return;
							}
							String nick = mUser.getNick();
							String sex = mUser.getSex();
							if (TextUtils.isEmpty(nick)
									|| TextUtils.isEmpty(sex)) {
								return;
							}

							// This branch also writes a chat history entry, clears the unread flag
							// for the user and reorders the record if one now exists.
							Message message = new Message();
							message.setType(14);
							message.setGifts(gifts);
							if (user != null) {
								message.setJid(user);
								message.setTo(user);
								message.setToNick(mUser.getNick());
							}
							message.setFrom(App.myVcard.getJid());
							message.setFromNick(mUser.getNick());
							message.setDate(new java.util.Date(System
									.currentTimeMillis()));

							message.setDisplayed(true);
							message.setFromAvatar(mUser.getAvatar());
							App.dbUtil.saveDateRecordMessage(message);

							gifts.setMsgId(message.getMsgId());
							App.dbUtil.saveMyLikeGift(gifts);
							ChatHistoryManager
									.getChatHistoryManager()
									.insertNewChatHistoryByMe(
											message,
											0);
							App.setDatingTaskUnreadMsg(user, false);
							dateRecord = App.getDatingRecordFromTaskList(user);
							if (dateRecord != null) {
								dateRecord.setLastMsgTime(message.getTime()
										.getTime());
								App.reorderDatingTaskByLastMsg(dateRecord,
										message);
							}

						}
					}
					// Requests fresh balances after every success so the balance text catches up.
					sendBroadcast(new Intent(
							Events.ACTION_REQUEST_RECHARGE_PACKAGE_LIST));
				} else if (action.equals(Events.NOTIFY_UI_GIVE_GIFTS_FAIL)) {
					// Failures are reported only while this activity is on top of the activity
					// stack.
					if (!ActivityManager.getActivityManager().isActivityOnTop(
							AllMallMainActivity.class.getSimpleName())) {
						return;
					}
					int errorcode = intent.getIntExtra("code", 0);
					// Code 0, the default when the extra is missing, shows nothing. Codes 405,
					// 601, 602, 822, 844 and 804 open dialogs; the others show toasts, some with
					// the code appended. Any code not listed falls through to the generic message
					// plus the code.
					if (errorcode != 0) {
						if (errorcode == 404) {
							MyToastUtil
									.getInstance()
									.showToastOnCenter(
											getString(R.string.str_gift_send_404)
													+ errorcode);
						} else if (errorcode == 405) {
							showInsufficientBalanceDialog();
						} else if (errorcode == 406) {
							MyToastUtil
									.getInstance()
									.showToastOnCenter(
											getString(R.string.str_gift_send_406)
													+ errorcode);
						} else if (errorcode == 407) {
							MyToastUtil
									.getInstance()
									.showToastOnCenter(
											getString(R.string.str_gift_send_407)
													+ errorcode);
						} else if (errorcode == 821) {
							MyToastUtil
									.getInstance()
									.showToastOnCenter(
											getString(R.string.str_gift_send_821)
													+ errorcode);
						} else if (errorcode == 601) {
							// Uses the same dialog that onBuyGiftToPackageCallBack opens directly
							// with 601 or 602 after its local balance check.
							showGiftErrorDialog(errorcode);
						} else if (errorcode == 602) {
							showGiftErrorDialog(errorcode);
						} else if (errorcode == 608) {
							MyToastUtil
									.getInstance()
									.showCenterToastOnCenter(
											getString(R.string.str_gift_send_608)
													+ errorcode);
						} else if (errorcode == 611) {
							MyToastUtil
									.getInstance()
									.showCenterToastOnCenter(
											getString(R.string.str_gift_send_611)
													+ errorcode);
						} else if (errorcode == 612) {
							MyToastUtil
									.getInstance()
									.showCenterToastOnCenter(
											getString(R.string.str_gift_send_612)
													+ errorcode);
						} else if (errorcode == 844) {
							showTwoButtonDialogForProps();
						} else if (errorcode == 816) {
							MyToastUtil
									.getInstance()
									.showCenterToastOnCenter(
											getString(R.string.taskvip_tip2));
						} else if (errorcode == 804) {
							showNoPackageDialog();
						} else if (errorcode == 600) {
							MyToastUtil
									.getInstance()
									.showToastOnCenter(
											getString(R.string.str_gift_send_600));
						} else if (errorcode == 800) {
							MyToastUtil
									.getInstance()
									.showToastOnCenter(
											getString(R.string.str_gift_send_800));
						} else if (errorcode == 801) {
							MyToastUtil
									.getInstance()
									.showToastOnCenter(
											getString(R.string.str_gift_send_801));
						} else if (errorcode == 802) {
							MyToastUtil
									.getInstance()
									.showToastOnCenter(
											getString(R.string.str_gift_send_802));
						} else if (errorcode == 805) {
							MyToastUtil
									.getInstance()
									.showToastOnCenter(
											getString(R.string.str_gift_send_805));
						} else if (errorcode == 806) {
							MyToastUtil
									.getInstance()
									.showToastOnCenter(
											getString(R.string.str_gift_send_806));
						} else if (errorcode == 808) {
							MyToastUtil
									.getInstance()
									.showToastOnCenter(
											getString(R.string.str_gift_send_808));
						} else if (errorcode == 810) {
							MyToastUtil
									.getInstance()
									.showToastOnCenter(
											getString(R.string.str_gift_send_810));
						} else if (errorcode == 812) {
							MyToastUtil
									.getInstance()
									.showToastOnCenter(
											getString(R.string.str_gift_send_812));
						} else if (errorcode == 814) {
							MyToastUtil
									.getInstance()
									.showToastOnCenter(
											getString(R.string.str_gift_send_814));
						} else if (errorcode == 816) {
							MyToastUtil
									.getInstance()
									.showToastOnCenter(
											getString(R.string.str_gift_send_816));
						} else if (errorcode == 822) {
							showGiftErrorDialog(errorcode);
						} else if (errorcode == 629) {
							MyToastUtil
									.getInstance()
									.showToastOnCenter(
											getString(R.string.str_gift_send_629));
						} else if (errorcode == 620) {
							MyToastUtil
									.getInstance()
									.showToastOnCenter(
											getResources()
													.getString(
															R.string.str_gift_send_620));
						} else if (errorcode == 621) {
							MyToastUtil
									.getInstance()
									.showToastOnCenter(
											getResources()
													.getString(
															R.string.str_gift_send_620));
						} else if (errorcode == 622) {
							MyToastUtil
									.getInstance()
									.showToastOnCenter(
											getResources()
													.getString(
															R.string.turntable_tip_please_recharge));
						} else {
							MyToastUtil
									.getInstance()
									.showCenterToastOnCenter(
											getString(R.string.str_gift_send_886)
													+ errorcode);
						}
					}
				} else if (action.equals(Events.NOTIFY_UI_GET_MY_INFOMATION)) {

					// Parses the vCard balances, falling back to 0 for text that does not parse.
					goldBalance = NumericUtils.parseLong(App.myVcard.getMyGold(), 0);
					yuanbaoBalance = NumericUtils.parseLong(App.myVcard.getMyYuanbao(), 0);
					refreshBalanceText();
				} else if (action
						.equals(Events.NOTIFY_UI_BUY_GIFTS_TO_PACKAGE_SUCCESS)) {

					// bagId is kept for the later send, where onSendGiftButtonClickCallback passes
					// it to the recipient picker.
					ArrayList<Gifts> list = (ArrayList<Gifts>) intent
							.getSerializableExtra("list");
					int index = intent.getIntExtra("index", 0);
					bagId = intent.getStringExtra("bagid");

					showBuyToPackageDialog(list, index, bagId);

				} else if (action
						.equals(Events.NOTIFY_UI_GET_RECHARGE_PACKAGE_LIST)) {

					String gold = intent.getStringExtra("gold");
					String yuanbao = intent.getStringExtra("yuanbao");

					// Only all-digit strings update a balance, so a missing or malformed value
					// keeps the previous amount before refreshBalanceText redraws.
					if (!StringUtil.isEmpty(gold) && isAllDigits(gold)) {
						goldBalance = Integer.parseInt(gold);
						String.format(
								getString(R.string.str_already_jindou), goldBalance);
					}
					if (!StringUtil.isEmpty(yuanbao)) {
						if (isAllDigits(yuanbao)) {
							yuanbaoBalance = Integer.parseInt(yuanbao);
						}
						String.format(
								getString(R.string.str_already_yuanbao), goldBalance, yuanbaoBalance);
					}
					refreshBalanceText();
				} else if (action
						.equals(Events.NOTIFY_UI_GET_LIMIT_GIFT_COUNT)) {
					// Updates the remaining count in the open gift pop window only when the id
					// matches its current gift. A count above 0 re-enables the send button, and
					// nothing here disables it.
					String gid = intent.getStringExtra("id");
					int count = intent.getIntExtra("count", 0);
					if (TextUtils.isEmpty(gid))
						return;
					Gifts tempGifts = GiftPopWindow.curSendGifts;
					if (tempGifts != null
							&& !TextUtils.isEmpty(tempGifts.getId())) {
						if (tempGifts.getId().equals(gid)) {
							GiftPopWindow.updateLimitGiftsRemainder(count + "");
							if (count > 0) {
								GiftPopWindow.button_layout.setEnabled(true);
							}
						}
					}
				} else if (action.equals(Events.NOTIFY_UI_GET_MY_PROPS_LIST)) {
					// Cleared even when the broadcast carries no list, so a missing or empty list
					// ends on the empty view.
					myProps.clear();
					ArrayList<Prop> props = (ArrayList<Prop>) intent
							.getSerializableExtra("list");
					if (props != null && props.size() > 0) {
						myProps.addAll(props);
					}
					propSubscribeCount = intent.getIntExtra(
							"propSubscribecount", 0);
					fushMyPropsView();
				} else if (action.equals(Events.NOTIFY_UI_GET_PROPS_MALL_LIST)) {//道具商城数据刷新
					Logger.d("---刷新道具商城------");
					// Reloads whichever tab is current from the database; only tabs 0-2 have a
					// loader, so tab 3 loads nothing here.
					loadTabData();
				}
			}
		}
	};



	/**
	 * Routes a tap in the user's own props list through propHandler with TAB_PROPS, which opens
	 * the detail screen.
	 */
	private NewPropItem.OnItemClickListener myPropClickListener = new NewPropItem.OnItemClickListener() {
		@Override
		public void onItemClick(Prop obj) {
			android.os.Message msg = propHandler.obtainMessage();
			msg.arg1 = TAB_PROPS;
			msg.obj = obj;
			propHandler.sendMessage(msg);
		}
	};
	Prop selectedProp;

	/**
	 * Handler on the UI thread that opens a prop screen chosen by arg1. TAB_GIFTS opens
	 * PropsBuyPropActivity; TAB_PROPS opens PropsMyPropInfoDetailActivity after copying
	 * propSubscribeCount onto the prop. Any other value only stores selectedProp.
	 */
	private Handler propHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			selectedProp = (Prop) msg.obj;
			if (msg.arg1 == TAB_GIFTS) {
				Intent intent = new Intent(AllMallMainActivity.this,
						PropsBuyPropActivity.class);
				intent.putExtra("prop", selectedProp);

				startMyActivity(intent);
			} else if (msg.arg1 == TAB_PROPS) {
				selectedProp.setPropsSubscribeCount(propSubscribeCount);
				Intent intent = new Intent(AllMallMainActivity.this,
						PropsMyPropInfoDetailActivity.class);
				intent.putExtra("prop", selectedProp);
				startMyActivity(intent);
			}
		}
	};

	/**
	 * Attached to showAnimation in loadAnimations, so the loading view is hidden when that
	 * animation ends.
	 */
	private AnimationEndListener loadingViewHideListener = new AnimationEndListener() {

		@Override
		public void onAnimationEnd(Animation animation) {
			loadingView.setVisibility(View.GONE);
		}
	};

	/**
	 * Attached to hideAnimation in loadAnimations, so the top view is hidden when that animation
	 * ends.
	 */
	private AnimationEndListener topViewHideListener = new AnimationEndListener() {

		@Override
		public void onAnimationEnd(Animation animation) {
			topView.setVisibility(View.GONE);
		}
	};

	/**
	 * Amount still missing for giftPrice against goldBalance: a price of 500 with a balance of 120
	 * gives 380. A balance of exactly 0 returns the full price, and an empty or non-digit
	 * giftPrice returns 0. The result is formatted into the insufficient-balance dialog.
	 */
	public int getGoiddifference() {
		int result = 0;
		if (giftPrice != null && giftPrice.length() > 0 && giftPrice.matches("\\d*")) {
			int priceinfo = Integer.parseInt(giftPrice);
			result = priceinfo;
			if (goldBalance != 0) {
				result = (int) (priceinfo - goldBalance);
			}

		}
		return result;
	}

	/**
	 * Same price check, but the difference comes from MyBalanceUtils: getDiference when isJindou
	 * is false, myJindouDiference otherwise. It is returned as an absolute value, so a negative
	 * result there still shows as a positive amount.
	 */
	public long getGoiddifference(boolean isJindou) {
		long result = 0;
		if (giftPrice != null && giftPrice.length() > 0 && giftPrice.matches("\\d*")) {
			int priceinfo = Integer.parseInt(giftPrice);
			if (!isJindou) {
				result = MyBalanceUtils.getDiference(priceinfo);
			} else {
				result = MyBalanceUtils.myJindouDiference(priceinfo);
			}
		}

		return Math.abs(result);
	}

	/**
	 * Writes both balances into their text views, including the initial -1 if no balance has
	 * arrived yet.
	 */
	private void refreshBalanceText() {
		showText(R.id.tv_get_jindou, "" + goldBalance);
		showText(R.id.tv_get_yuanbao, "" + yuanbaoBalance);
	}

	@Override
	protected void onStop() {
		super.onStop();
		App.getApplication(this).getBitmapCache().trimMemory(false, "AllMallMainActivity");
		if (topBannerView != null)
			topBannerView.stopAutoChangeHotVoice();
		if (recommendBannerView != null)
			recommendBannerView.stopAutoChangeHotVoice();
	}

	/**
	 * Sort keys passed to the gift load tasks; an empty string stands for the default order.
	 */
	private final String orderBySell = "ORDER_BY_SELL";
	private final String orderByPriceUp = "ORDER_BY_PRICE_UP";
	private final String orderByPriceDown = "ORDER_BY_PRICE_DOWN";

	/**
	 * When true, the next price tap sorts ascending; each price tap flips it, and the default and
	 * sales sorts set it back to true.
	 */
	private boolean priceAscending = true;

	/**
	 * Stored in categorySortOrder for either price direction, so the repeat guards on the default
	 * and sales buttons do not match it and switching back always reloads.
	 */
	private final String orderByPrice = "ORDER_BY_PRICE";

	/**
	 * Loads the full gift list in the given order off the UI thread. onPostExecute copies it into
	 * giftsList and clears the returned list, which is fine because giftsList holds its own
	 * references. It then drops the sections and jumps to the top.
	 */
	private class LoadGiftsTask extends AsyncTask<String, String, ArrayList<Gifts>> {

		@Override
		protected ArrayList<Gifts> doInBackground(String... params) {
			return queryGiftsBySort(params[0]);
		}

		@Override
		protected void onPostExecute(ArrayList<Gifts> result) {
			super.onPostExecute(result);
			updateGiftsAdapter(result);
			result.clear();
			giftCategoryAdapter.setSections(null);
			giftsListView.setSelection(0);

			App.getApplication(AllMallMainActivity.this).getBitmapCache().trimMemory(false, "AllMallMainActivity");
		}

	}

	/**
	 * Same for the chosen categoryId. The result travels through loadedCategoryGifts, not the
	 * return value, and onPostExecute returns early when giftCategoryAdapter is null, as when no
	 * gifts were loaded or after onDestroy.
	 */
	private class LoadCategoryGiftsTask extends
			AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			return loadGiftsForCategory(params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			searchGifts = loadedCategoryGifts;
			if (giftCategoryAdapter == null) {
				return;
			}

			// The category list is used both as the shown data and as the adapter's send list.
			refreshGiftsWithSendList(searchGifts, searchGifts);
			giftCategoryAdapter.setSections(null);
			giftsListView.setSelection(0);
			App.getApplication(AllMallMainActivity.this).getBitmapCache().trimMemory(false, "AllMallMainActivity");
		}

	}

	/**
	 * Reads the default-ordered gifts into dbGifts and returns all categories; a null category
	 * result skips onCategoriesLoaded entirely.
	 */
	private class LoadCategoriesTask extends AsyncTask<Object, Integer, ArrayList<GiftCategory>> {

		@Override
		protected ArrayList<GiftCategory> doInBackground(Object... params) {
			dbGifts = App.dbUtil.loadCurGiftsListByCategory();
			return App.dbUtil.getAllGiftCategory();
		}

		@Override
		protected void onPostExecute(ArrayList<GiftCategory> result) {
			super.onPostExecute(result);

			dismissLoadingProgress();
			if (result != null) {
				onCategoriesLoaded(result);
			}
		}

	}

	/**
	 * Fills categories and creates giftCategoryAdapter from dbGifts when any gifts were loaded,
	 * then builds the category grid and makes the title centre text toggle it. With no gifts the
	 * adapter stays null, and switchGiftSort and category loads do nothing.
	 */
	private void onCategoriesLoaded(ArrayList<GiftCategory> result) {
		categories.clear();

		if (result != null) {
			categories.addAll(result);
		}

		giftsListView.setVisibility(View.VISIBLE);

		if (dbGifts.size() > 0) {
			giftsList.clear();
			giftsList.addAll(dbGifts);
			dbGifts.clear();
			// dbGifts is released once its contents have moved into giftsList.
			dbGifts = null;
			giftCategoryAdapter = new GiftCategoryAdapter(giftsList, this, this);
			giftCategoryAdapter.setCallback(this);
			giftCategoryAdapter.setBuyGiftCallback(this);
			giftCategoryAdapter.setForLoveBall(throwBall);
			giftCategoryAdapter.setRecyleTag("AllMallMainActivity");
			giftsListView.setAdapter(giftCategoryAdapter);
			giftCategoryAdapter.notifyDataSetChanged();
			highlightGiftSortTab();
		}
		dismissLoadingProgress();

		// Inserts the whole-list entry and creates giftCategoryGridAdapter, which the notify two
		// lines below needs.
		setupGiftCategoryView();
		setTitleBarNoticeAreaListener(this);

		giftCategoryGridAdapter.notifyDataSetChanged();

		setCenterMsgOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toggleTitleBarNotice();
			}
		});
	}

	/**
	 * Wires the three sort controls. Without a category they go through switchGiftSort; with one
	 * they reload that category through LoadCategoryGiftsTask and recolour the labels with
	 * updateSortTabs.
	 */
	private void setupSortClicks() {
		// Default order: a repeat tap is ignored when categorySortOrder is already empty.
		setViewOnclickListener(2131300557,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (TextUtils.isEmpty(categoryId)) {
							switchGiftSort(0);
						} else {
							if ("".equals(categorySortOrder)) {
								return;
							}
							categorySortOrder = "";
							new LoadCategoryGiftsTask().execute(categorySortOrder);
							updateSortTabs(categorySortOrder);
						}
					}
				});

		// Sales order: a repeat tap is ignored when categorySortOrder already holds the sales key.
		setViewOnclickListener(2131300558,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (TextUtils.isEmpty(categoryId)) {
							switchGiftSort(1);
						} else {
							if (orderBySell.equals(categorySortOrder)) {
								return;
							}
							categorySortOrder = orderBySell;
							new LoadCategoryGiftsTask().execute(categorySortOrder);
							updateSortTabs(categorySortOrder);
						}

					}
				});

		// Price order has no repeat guard; taps alternate ascending and descending, starting
		// ascending after a default or sales sort.
		setViewOnclickListener(2131300559,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (TextUtils.isEmpty(categoryId)) {
							switchGiftSort(2);
						} else {
							categorySortOrder = orderByPrice;
							if (priceAscending) {
								new LoadCategoryGiftsTask()
										.execute(orderByPriceUp);
								updateSortTabs(orderByPriceUp);
							} else {
								new LoadCategoryGiftsTask()
										.execute(orderByPriceDown);
								updateSortTabs(orderByPriceDown);
							}
							priceAscending = !priceAscending;
						}

					}
				});
	}

	/**
	 * Maps a sort key to a database query over all gifts; an empty key gives the default list, and
	 * any other unlisted key returns null.
	 */
	private ArrayList<Gifts> queryGiftsBySort(String sort) {
		ArrayList<Gifts> result = null;
		if (TextUtils.isEmpty(sort)) {
			result = App.dbUtil.loadCurGiftsListByCategory();
		} else if (sort.equals(orderBySell)) {
			result = App.dbUtil.loadCurGiftsListBySell();
		} else if (sort.equals(orderByPriceUp)) {
			result = App.dbUtil.loadCurGiftsListByValue(true);
		} else if (sort.equals(orderByPriceDown)) {
			result = App.dbUtil.loadCurGiftsListByValue(false);
		}
		return result;
	}

	/**
	 * Runs on the background thread and stores a new list, which onPostExecute then uses as
	 * searchGifts. An unrecognised key gives an empty list. The returned empty string is not used
	 * by onPostExecute.
	 */
	private String loadGiftsForCategory(String sort) {
		ArrayList<Gifts> result = new ArrayList<Gifts>();
		if (TextUtils.isEmpty(sort)) {
			result = App.dbUtil.loadCurGiftsListByHotWithCategoryId(categoryId);
		} else if (sort.equals(orderBySell)) {
			result = App.dbUtil.loadCurGiftsListBySellWithCategoryId(categoryId);
		} else if (sort.equals(orderByPriceUp)) {
			result = App.dbUtil.loadCurGiftsListByValueWithCategoryId(categoryId, true);
		} else if (sort.equals(orderByPriceDown)) {
			result = App.dbUtil.loadCurGiftsListByValueWithCategoryId(categoryId, false);
		}
		loadedCategoryGifts = result;
		return "";
	}

	/**
	 * Builds the category grid shown in the title-bar notice area. Index 0 becomes the whole-list
	 * entry. Auto-dismiss is turned off, so the panel closes only through explicit
	 * dismissTitleBarNotice calls such as the grid tap.
	 */
	private void setupGiftCategoryView() {
		View view = LayoutInflater.from(this).inflate(R.layout.layout_category_view, null);
		categoryGridView = (GridView) view.findViewById(R.id.gift_category_grid);

		GiftCategory category = new GiftCategory();
		category.setName(getString(R.string.str_gift_all));
		categories.add(0, category);

		giftCategoryGridAdapter = new NewGiftCategoryAdapter(this, categories);
		categoryGridView.setAdapter(giftCategoryGridAdapter);
		setTitleBarNoticeAreaAutoDismiss(false);
		categoryGridView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// The bounds check keeps a stray position from reading past the list; the
						// panel closes either way.
						if (position < categories.size()) {
							selectGiftCategory(categories.get(position));
						}
						dismissTitleBarNotice();
					}

				});

		setTitleBarNoticeLayout(view);
		setupSortClicks();
	}

	/**
	 * Selecting the current category again does nothing. A category with an id loads in default
	 * order and sets currentSortIndex to 3, a value no sort button uses. Then, after sorting the
	 * full list by index 0 and picking a category (index 3), picking the whole-list entry runs
	 * switchGiftSort(0), sees 3 != 0 and reloads.
	 */
	private void selectGiftCategory(GiftCategory category) {
		if (!TextUtils.isEmpty(categoryId)
				&& categoryId.equals(category.getId())) {
			return;
		}

		categoryId = category.getId();
		setCenterTextViewMessage(category.getName());
		showText(categoryNameText, category.getName());

		if (!TextUtils.isEmpty(categoryId)) {
			resetTabColorsNormal();
			setTextColor(R.id.gift_sort_default, selectedSortColor);
			setTextColor(R.id.gift_sort_sell, normalSortColor);
			setTextColor(R.id.gift_sort_price, normalSortColor);

			categorySortOrder = "";

			new LoadCategoryGiftsTask().execute(categorySortOrder);
			currentSortIndex = 3;
		} else {
			searchGifts.clear();
			categoryId = null;
			switchGiftSort(0);
			// Showing the top view again belongs to the return to the full list.
			showView(R.id.top);
		}
	}

	/**
	 * Recolours the sort labels for a category load. Both price keys also set the background of
	 * the view with the given id to a direction-specific drawable and show it, while default and
	 * sales reset priceAscending to true.
	 */
	private void updateSortTabs(String sort) {
		if ("".equals(sort)) {
			priceAscending = true;
			setTextColor(R.id.gift_sort_default, selectedSortColor);
			setTextColor(R.id.gift_sort_sell, normalSortColor);
			setTextColor(R.id.gift_sort_price, normalSortColor);
		} else if (orderBySell.equals(sort)) {
			priceAscending = true;
			setTextColor(R.id.gift_sort_default, normalSortColor);
			setTextColor(R.id.gift_sort_sell, selectedSortColor);
			setTextColor(R.id.gift_sort_price, normalSortColor);
		} else if (orderByPriceUp.equals(sort)) {
			setBackgroundRes(2131303215, 2131232660);
			showView(2131303215);
			setTextColor(R.id.gift_sort_default, normalSortColor);
			setTextColor(R.id.gift_sort_sell, normalSortColor);
			setTextColor(R.id.gift_sort_price, selectedSortColor);
		} else if (orderByPriceDown.equals(sort)) {
			setBackgroundRes(2131303215, 2131232665);
			showView(2131303215);
			setTextColor(R.id.gift_sort_default, normalSortColor);
			setTextColor(R.id.gift_sort_sell, normalSortColor);
			setTextColor(R.id.gift_sort_price, selectedSortColor);
		}
	}

	/**
	 * Replaces giftsList contents in place and hands the adapter a send list before redrawing.
	 */
	private void refreshGiftsWithSendList(ArrayList<Gifts> gifts, ArrayList<Gifts> sendList) {
		giftsList.clear();
		giftsList.addAll(gifts);
		giftCategoryAdapter.setSendList(sendList);
		giftCategoryAdapter.notifyDataSetChanged();
	}

	/**
	 * Replaces giftsList contents in place so the adapter keeps the same list reference.
	 */
	private void updateGiftsAdapter(ArrayList<Gifts> gifts) {
		giftsList.clear();
		giftsList.addAll(gifts);
		giftCategoryAdapter.notifyDataSetChanged();
	}

	/**
	 * Does nothing when App.isSendDataEnable() is false; otherwise shows progress and asks for the
	 * mall list, whose reply reloads the current tab.
	 */
	private void requestPropsMallData() {
		if (!App.isSendDataEnable()) {
			return;
		}
		showLoadingProgress();
		sendBroadcast(new Intent(Events.ACTION_REQUEST_GET_PROPS_MALL_LIST));
	}

	/**
	 * Reads all props, drops the five types shown on the recommended page, and logs a page-view
	 * event. onPostExecute rebuilds propsContainer, or shows the empty layout when nothing is
	 * left.
	 */
	private class LoadPropsMallTask extends AsyncTask<Void, Void, ArrayList<Props>> {

		@Override
		protected ArrayList<Props> doInBackground(Void... params) {
			ArrayList<Props> allPropsList = App.dbUtil.getAllPropsList();
			ArrayList<Props> list = filterPropsList(allPropsList);
			UmengUtils.markEvent(AllMallMainActivity.this, "VIEW_PROPS_MALL_PAGE", null, null);
			return list;
		}

		@Override
		protected void onPostExecute(ArrayList<Props> result) {

			super.onPostExecute(result);
			showLoadingProgress();
			propsList.clear();
			// Old rows and the old banner are removed before fushPropsMallItemView appends new
			// ones.
			propsContainer.removeAllViews();
			propsList.addAll(result);
			if (propsList != null && propsList.size() > 0) {
				emptyPropsLayout.setVisibility(View.GONE);
				fushPropsMallItemView();
			} else {
				dismissLoadingProgress();
				propsContainer.setVisibility(View.GONE);
				emptyPropsLayout.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * Keeps only the five types that filterPropsList removes, so pages 0 and 1 never share a
	 * section. An empty result still ends in fushRecommendationPropsMallItemView, which then shows
	 * only the four padding rows.
	 */
	private class LoadRecommendPropsTask extends AsyncTask<Void, Void, ArrayList<Props>> {

		@Override
		protected ArrayList<Props> doInBackground(Void... params) {
			ArrayList<Props> all = App.dbUtil.getAllPropsList();
			ArrayList<Props> list = new ArrayList<Props>();
			for (Props temp : all) {
				if (temp.getPropsType().equals("LIAOTIAN_QIPAO")
						|| temp.getPropsType().equals("HOMEPAGE")
						|| temp.getPropsType().equals("BUBBLE")
						|| temp.getPropsType().equals("APENDANT")
						|| temp.getPropsType().equals("ACT_APENDANT")) {
					list.add(temp);
				}
			}
			return list;
		}

		@Override
		protected void onPostExecute(ArrayList<Props> result) {

			super.onPostExecute(result);
			showLoadingProgress();
			recommendPropsList.clear();
			recommendPropsContainer.removeAllViews();
			recommendPropsList.addAll(result);
			fushRecommendationPropsMallItemView();
		}

	}

	/**
	 * Logs the page-view event off the UI thread, then requests the user's props; the
	 * NOTIFY_UI_GET_MY_PROPS_LIST reply fills myProps.
	 */
	private class LoadMyPropsTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			UmengUtils.markEvent(AllMallMainActivity.this, "VIEW_MY_PROPS_PAGE", null, null);
			loadingMyProps = false;
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			loadingMyProps = false;
			requestMyProps();
		}

	}

	/**
	 * Same gating as requestPropsMallData: nothing is sent while App.isSendDataEnable() is false.
	 */
	private void requestMyProps() {
		if (!App.isSendDataEnable()) {
			return;
		}
		showLoadingProgress();
		sendBroadcast(new Intent(Events.ACTION_REQUEST_GET_MY_PROPS_LIST));
	}

	/**
	 * Inflates page 0 and keeps its scroll view, which scrollToSection uses to jump to a section.
	 */
	private View createPropsMallView() {
		View view = layoutInflater.inflate(R.layout.activity_props_mall_main, null);
		propsScrollView = (ScrollView) view.findViewById(R.id.scroll_props);
		propsContentLayout = (RelativeLayout) view.findViewById(R.id.rl_content_props);
		propsContainer = (LinearLayout) view.findViewById(R.id.props_container);
		emptyPropsLayout = (LinearLayout) view.findViewById(R.id.ll_props_no_data);
		return view;
	}

	/**
	 * Inflates the same layout as page 0 for the recommended page; its scroll view is not kept, so
	 * section scrolling applies only to page 0.
	 */
	private View createRecommendView() {
		View view = layoutInflater.inflate(R.layout.activity_props_mall_main, null);
		recommendRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_content_props);
		recommendPropsContainer = (LinearLayout) view.findViewById(R.id.props_container);
		recommendBottomLayout = (LinearLayout) view.findViewById(R.id.ll_props_no_data);
		return view;
	}

	/**
	 * Inflates page 2, the user's props list with its empty view and progress bar.
	 */
	private View createMyPropsView() {
		View convertView = layoutInflater.inflate(R.layout.layout_props_tab_mine, null);

		propsListView = (ListView) convertView.findViewById(R.id.list);
		propsListContainer = (RelativeLayout) convertView.findViewById(R.id.rl_content);
		propsEmptyView = (LinearLayout) convertView.findViewById(R.id.ll_no_data);
		propsProgressBar = (ProgressBar) convertView.findViewById(R.id.pb_progress);

		setAbsListViewOnScrollListener(propsListView);

		return convertView;
	}

	/**
	 * Must run before initView: it sets loadingView and topView, which updateTabVisibility and
	 * topViewHideListener use.
	 */
	private void loadAnimations() {
		loadingView = findViewById(R.id.rl_loading_view);
		topView = findViewById(R.id.top);

		showAnimation = AnimationUtils.loadAnimation(this,
				R.anim.fade_in_500ms);

		AnimationUtils.loadAnimation(this, R.anim.fade_in);
		AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom);

		hideAnimation = AnimationUtils.loadAnimation(this,
				R.anim.slide_out_top);

		showAnimation.setAnimationListener(loadingViewHideListener);
		hideAnimation.setAnimationListener(topViewHideListener);
	}

	/**
	 * Reads every extra the screen depends on, so it must run before initView.
	 */
	private void readIntentExtras() {
		Intent intent = getIntent();
		mUser = (User) intent.getSerializableExtra("user");

		closeOnFinish = intent.getBooleanExtra("close", false);
		intent.getBooleanExtra("showMenu", true);
		throwBall = intent.getBooleanExtra("isThrowBall", false);
		fromThrowBallMap = intent.getBooleanExtra("from_throwballmap", false);
		scrollToTarget = intent.getStringExtra("scroll_to");

	}

	/**
	 * Starts the loader for the current tab: 0 the props mall, 1 recommended props, 2 the user's
	 * props. Tab 3 and -1 start nothing.
	 */
	private void loadTabData() {
		if (currentTab == TAB_GIFTS) {
			try {
				new LoadPropsMallTask().execute();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (currentTab == TAB_SELL) {
			new LoadRecommendPropsTask().execute();

		} else if (currentTab == TAB_PROPS) {
			new LoadMyPropsTask().execute();
		}
	}

	/**
	 * Moves the pager, restyles the tabs and starts a reload on every call, even for the tab
	 * already shown; tabClickListener is what filters repeats.
	 */
	private void setCurrentTab(int tab) {
		currentTab = tab;
		if (viewPager != null) {
			viewPager.setCurrentItem(tab);
		}
		updateTabVisibility();
		loadTabData();
	}

	// banner ads cached in preferences
	private List<AdInfo> loadBannerAds(String adType) {
		List<AdInfo> list = new ArrayList<>();
		// Ads come from JSON cached under props_mall_banner_data and are filtered by type ("1" for
		// the mall page, "2" for recommended). No cached data returns null, while data with no
		// matching type returns an empty list; addBannerView treats both as no banner.
		String banner_data = PreferenceUtils.getStringVal("props_mall_banner_data", "");
		if (!TextUtils.isEmpty(banner_data)) {
			List<AdInfo> adInfos = JSON.parseArray(banner_data, AdInfo.class);
			for (AdInfo adInfo : adInfos) {
				if (TextUtils.equals(adType, adInfo.getType())) {
					list.add(adInfo);
				}
			}
			return list;
		} else {
			return null;
		}
	}

	/**
	 * Subscribes giftEventReceiver to nine actions. NOTIFY_UI_SEND_TIME_GIFT_RESULT and
	 * ACTION_NOTIFY_GIFT_RECEIVE_ERROR reach no branch there and only dismiss the progress.
	 */
	private void registerEventReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Events.NOTIFY_UI_GIVE_GIFTS_FAIL);
		filter.addAction(Events.NOTIFY_UI_GET_RECHARGE_PACKAGE_LIST);
		filter.addAction(Events.NOTIFY_UI_SEND_TIME_GIFT_RESULT);
		filter.addAction(Events.ACTION_NOTIFY_GIFT_RECEIVE_ERROR);
		filter.addAction(Events.NOTIFY_UI_GET_LIMIT_GIFT_COUNT);
		filter.addAction(Events.NOTIFY_UI_GET_MY_PROPS_LIST);
		filter.addAction(Events.NOTIFY_UI_BUY_GIFTS_TO_PACKAGE_SUCCESS);
		filter.addAction(Events.NOTIFY_UI_GET_MY_INFOMATION);
		filter.addAction(Events.NOTIFY_UI_GET_PROPS_MALL_LIST);
		registerReceiver(giftEventReceiver, filter);
	}

	/**
	 * Sets all three gift sort labels to the unselected colour.
	 */
	private void resetTabColorsNormal() {
		setTextColor(R.id.gift_sort_default, normalSortColor);
		setTextColor(R.id.gift_sort_sell, normalSortColor);
		setTextColor(R.id.gift_sort_price, normalSortColor);
	}

	/**
	 * Each true flag colours one tab label and shows that tab's indicator while hiding the other
	 * three. giftsTab covers tab 0, recommendTab tab 1, mineTab tab 2 and propsMallTab tab 3.
	 * Callers pass exactly one true flag, so one indicator stays visible.
	 */
	private void updateTabColors(boolean giftsTab, boolean mineTab, boolean propsMallTab, boolean recommendTab) {

		if (giftsTab) {
			giftsTabLabel.setTextColor(getResources().getColor(
					R.color.gift_sort_selected));
			showView(giftsTabIndicator);
			goneView(recommendTabIndicator);
			goneView(propsTabIndicator);
			goneView(myPropsIndicator);
		} else {
			giftsTabLabel.setTextColor(getResources().getColor(
					R.color.gift_sort_normal));
		}
		if (mineTab) {
			giftsTabText.setTextColor(getResources().getColor(
					R.color.gift_sort_selected));
			goneView(giftsTabIndicator);
			goneView(recommendTabIndicator);
			showView(propsTabIndicator);
			goneView(myPropsIndicator);
		} else {
			giftsTabText.setTextColor(getResources().getColor(
					R.color.gift_sort_normal));
		}
		if (propsMallTab) {
			propsTabText.setTextColor(getResources().getColor(
					R.color.gift_sort_selected));
			goneView(giftsTabIndicator);
			goneView(recommendTabIndicator);
			goneView(propsTabIndicator);
			showView(myPropsIndicator);
		} else {
			propsTabText.setTextColor(getResources().getColor(
					R.color.gift_sort_normal));
		}
		if (recommendTab) {
			recommendTabText.setTextColor(getResources().getColor(
					R.color.gift_sort_selected));
			goneView(giftsTabIndicator);
			showView(recommendTabIndicator);
			goneView(propsTabIndicator);
			goneView(myPropsIndicator);
		} else {
			recommendTabText.setTextColor(getResources().getColor(
					R.color.gift_sort_normal));
		}
	}

	/**
	 * Tabs 0-2 show the loading view, and tab 3 or -1 hides it. Each tab is then passed to
	 * updateTabColors as its single true flag.
	 */
	private void updateTabVisibility() {

		if (currentTab == TAB_GIFTS) {
			loadingView.setVisibility(View.VISIBLE);
			updateTabColors(true, false, false, false);
		} else if (currentTab == TAB_SELL) {
			loadingView.setVisibility(View.VISIBLE);
			updateTabColors(false, false, false, true);
		} else if (currentTab == TAB_PROPS) {
			loadingView.setVisibility(View.VISIBLE);
			updateTabColors(false, true, false, false);
		} else {
			loadingView.setVisibility(View.GONE);
			updateTabColors(false, false, true, false);
		}
	}

	/**
	 * Swaps the header layout, the segment backgrounds and the text colours for the mode. Mall
	 * mode shows the purchase history button and closes the category panel; "all" mode shows the
	 * refresh button instead. Other pageMode values change nothing.
	 */
	private void updateTitleBarStyle() {
		if (pageMode == 22) {// 玩乐
			goneView(R.id.top_head_all_mall_layout);
			showView(R.id.top_head_mall_layout);
			setBackgroundRes(mallTabText,
					R.drawable.bg_right_red_stroke_rdirect);
			setBackgroundRes(allTabLayout, R.drawable.bg_left_red_fill_ldirect);
			mallTabText
					.setTextColor(ALColorUtils.getColor(this, R.color.title_chat_all_selected_text));
			allTabText.setTextColor(ALColorUtils.getColor(this, R.color.title_chat_all_unselected_text));
			showView(myBuyDetailsButton);
			dismissTitleBarNotice();
			hideView(refreshButton);
		} else if (pageMode == 11) {// 全部
			showView(R.id.top_head_all_mall_layout);
			goneView(R.id.top_head_mall_layout);
			setBackgroundRes(allTabLayout, R.drawable.bg_left_red_stroke_ldirect);
			setBackgroundRes(mallTabText,
					R.drawable.bg_right_red_fill_rdirect);
			allTabText
					.setTextColor(ALColorUtils.getColor(this, R.color.title_chat_all_selected_text));
			mallTabText
					.setTextColor(ALColorUtils.getColor(this, R.color.title_chat_all_unselected_text));
			goneView(myBuyDetailsButton);
			showView(refreshButton);
		}
	}

	/**
	 * Opens or closes the category panel based on popWindowShowing, which onShow and onDismiss
	 * maintain.
	 */
	private void toggleTitleBarNotice() {
		if (popWindowShowing) {
			dismissTitleBarNotice();
		} else {
			showTitleBarNotice();
		}
	}

	/**
	 * Grid adapter over the activity's categories list, the very same object, with one
	 * GiftCategoryItem per category and convertView reused when given.
	 */
	private class NewGiftCategoryAdapter extends ViewAdapter {

		private ArrayList<GiftCategory> categories;
		private BaseActivity activity;

		public NewGiftCategoryAdapter(BaseActivity activity,
									  ArrayList<GiftCategory> categories) {
			this.activity = activity;
			this.categories = categories;
			int screenWidth = App.screen_width;
		}

		@Override
		public int getCount() {
			int count = 0;
			count = categories.size();
			return count;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GiftCategoryItem item;
			if (convertView == null) {
				item = new GiftCategoryItem(activity);
			} else {
				item = (GiftCategoryItem) convertView;
			}

			if (position < categories.size()) {
				GiftCategory category = categories.get(position);
				// Index 0 is the whole-list entry; clearing its fileid leaves it drawn without an
				// image.
				if (position == 0) {
					category.setFileid(null);
				}

				item.showGift(category);
			} else {
				item.showGift(null);
			}
			return item;
		}

	}

	/**
	 * Reloads the full gift list in the chosen order: 0 default, 1 sales, 2 price. Repeating 0 or
	 * 1 is ignored, but 2 always runs and alternates, ascending on the first tap and descending on
	 * the next. Nothing happens before giftCategoryAdapter exists.
	 */
	private void switchGiftSort(int type) {
		if (currentSortIndex == type && type != 2) {
			return;
		}
		if (giftCategoryAdapter == null) {
			return;
		}
		switch (type) {
			case 0:
				priceAscending = true;
				new LoadGiftsTask().execute("");
				setTextColor(R.id.gift_sort_default, selectedSortColor);
				setTextColor(R.id.gift_sort_sell, normalSortColor);
				setTextColor(R.id.gift_sort_price, normalSortColor);
				break;
			case 1:
				priceAscending = true;
				new LoadGiftsTask().execute(orderBySell);
				giftCategoryAdapter.setSections(null);
				setTextColor(R.id.gift_sort_default, normalSortColor);
				setTextColor(R.id.gift_sort_sell, selectedSortColor);
				setTextColor(R.id.gift_sort_price, normalSortColor);
				break;
			case 2:
				if (priceAscending) {
					new LoadGiftsTask().execute(orderByPriceUp);
				} else {
					new LoadGiftsTask().execute(orderByPriceDown);
				}
				giftCategoryAdapter.setSections(null);
				setTextColor(R.id.gift_sort_default, normalSortColor);
				setTextColor(R.id.gift_sort_sell, normalSortColor);
				setTextColor(R.id.gift_sort_price, selectedSortColor);
				priceAscending = !priceAscending;
				break;
		}
		currentSortIndex = type;
		giftsListView.setSelection(0);
	}

	/**
	 * 0 at start, matching the default order; selectGiftCategory sets 3 to mark a category view,
	 * so the next full-list sort always reloads.
	 */
	private int currentSortIndex;

	/**
	 * Updates the gift category sort tab's color
	 */
	private void highlightGiftSortTab() {
		setTextColor(R.id.gift_sort_default, selectedSortColor);
		setTextColor(R.id.gift_sort_sell, normalSortColor);
		setTextColor(R.id.gift_sort_price, normalSortColor);
	}

	/**
	 * Scans from the end and returns true for an empty string; both callers check for emptiness
	 * first.
	 */
	private boolean isAllDigits(String text) {
		int index = text.length();
		while (--index >= 0) {
			char ch = text.charAt(index);
			if (ch < '0' || ch > '9') {
				return false;
			}
		}
		return true;
	}

	/**
	 * Opened for send-failure code 844; the left button opens PropsMallMainActivity with first set
	 * to false.
	 */
	private void showTwoButtonDialogForProps() {
		final AlertDialogCreator acquireWay = AlertDialogCreator
				.createTwoButtonNormalDialog(this, false);
		acquireWay.setMessage(getString(R.string.props_msg_1));
		acquireWay.setLeftButtonName(getString(R.string.str_props_mall));
		acquireWay.setLeftKeyListener(new AlOnClickListener() {
			@Override
			public void onClick() {
				Intent intent = new Intent();
				intent.setClass(AllMallMainActivity.this,
						PropsMallMainActivity.class);
				intent.putExtra("first", false);
				startMyActivity(intent);
			}
		});
		acquireWay.showDialog();
	}

	/**
	 * Opened for code 405. It formats the shortfall from getGoiddifference() into the message and
	 * offers the wallet; App.isUseNewDialog chooses between the two dialog styles.
	 */
	private void showInsufficientBalanceDialog() {
		String message = String.format(getResources().getString(
				R.string.str_jindou_not_enough_recharge_now), getGoiddifference());
		if (!App.isUseNewDialog) {
			final AlertDialogUtil dialog = new AlertDialogUtil(this, false,
					false, getResources().getString(
					R.string.str_recharge_order_hint_gold_not_enough), message,
					null);
			dialog.setRightButtonName(getString(R.string.text_back));
			dialog.setRightKeySelector(R.drawable.btn_tran);
			dialog.setRightKeyListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismissDialog();
				}
			});
			dialog.setLeftKeyListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismissDialog();
					Intent intent = new Intent(AllMallMainActivity.this,
							MyWallet.class);
					startMyActivity(intent);
				}
			});
			dialog.showDialog();
		} else {
			final AlertDialogCreator dialog = AlertDialogCreator
					.createTwoButtonNormalDialog(this, false);
			dialog.setTitle(getString(R.string.str_recharge_order_hint_gold_not_enough));
			dialog.setMessage(message);
			dialog.setLeftKeyListener(new AlOnClickListener() {
				@Override
				public void onClick() {
					dialog.dismissDialog();
					Intent intent = new Intent(AllMallMainActivity.this,
							MyWallet.class);
					startMyActivity(intent);
				}
			});
			dialog.showDialog();
		}
	}

	/**
	 * Code 602 switches to the gift-specific text and the jindou difference. Other codes (601,
	 * 822) use the default text with MyBalanceUtils.getDiference. Both dialog styles offer the
	 * wallet.
	 */
	private void showGiftErrorDialog(int errorCode) {
		String message = getResources().getString(
				R.string.str_jindou_not_enough_recharge_now);

		boolean isJindou = false;
		if (errorCode == 602) {
			isJindou = true;
			message = getResources().getString(
					R.string.str_jindou_not_enough_recharge_now_gift);
		}

		message = String.format(message, getGoiddifference(isJindou));

		if (!App.isUseNewDialog) {
			final AlertDialogUtil dialog = new AlertDialogUtil(this, false,
					false, getResources().getString(
					R.string.str_recharge_order_hint_gold_not_enough), message,
					null);
			dialog.setRightButtonName(getString(R.string.text_back));
			dialog.setRightKeySelector(R.drawable.btn_tran);
			dialog.setRightKeyListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismissDialog();
				}
			});
			dialog.setLeftKeyListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismissDialog();
					Intent intent = new Intent(AllMallMainActivity.this,
							MyWallet.class);
					startMyActivity(intent);
				}
			});
			dialog.showDialog();
		} else {
			final AlertDialogCreator dialog = AlertDialogCreator
					.createTwoButtonNormalDialog(this, false);
			dialog.setMessage(message);
			dialog.setTitle(getString(R.string.str_recharge_order_hint_gold_not_enough));
			dialog.setLeftKeyListener(new AlOnClickListener() {
				@Override
				public void onClick() {
					dialog.dismissDialog();
					Intent intent = new Intent(AllMallMainActivity.this,
							MyWallet.class);
					startMyActivity(intent);
				}
			});
			dialog.showDialog();
		}
	}

	/**
	 * Opened for code 804; confirming opens MyPackageActivity.
	 */
	private void showNoPackageDialog() {
		String message = getString(R.string.str_pakage_not_enough);
		final AlertDialogUtil dialog = new AlertDialogUtil(this, false, false,
				getString(R.string.text_alert_dialog_title), message, null);
		dialog.setRightButtonName(getString(R.string.text_back));
		dialog.setRightKeySelector(R.drawable.btn_tran);
		dialog.setLeftButtonName(getString(R.string.app_sure));
		dialog.setRightKeyListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismissDialog();
			}
		});
		dialog.setLeftKeyListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismissDialog();
				Intent intent = new Intent(AllMallMainActivity.this,
						MyPackageActivity.class);
				startMyActivity(intent);
			}
		});
		dialog.showDialog();

	}

	/**
	 * Offers to send the gift just bought into the package; an index outside the list shows
	 * nothing. Confirming hands the list and index to ShowGiftPopWindowsUtil with this activity as
	 * both callbacks.
	 */
	private void showBuyToPackageDialog(final ArrayList<Gifts> list, final int index, String packageId) {
		if (list != null && index >= 0 && index < list.size()) {
			String message = getString(2131625457, list.get(index).getName());
			final AlertDialogUtil dialog = new AlertDialogUtil(this, false, false,
					getString(2131627028), message, null);
			dialog.setTitle(getString(R.string.text_alert_dialog_title));
			dialog.setRightButtonName(getString(R.string.text_back));
			dialog.setRightKeySelector(R.drawable.btn_tran);
			dialog.setLeftButtonName(getString(2131625362));
			dialog.setRightKeyListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismissDialog();
				}
			});
			dialog.setLeftKeyListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismissDialog();
					ShowGiftPopWindowsUtil.getInstance().sendGift(App.ctx, sendGiftLayout, list, index,
							AllMallMainActivity.this, "AllMallMainActivity", AllMallMainActivity.this, false, true);
				}
			});
			dialog.showDialog();
		}
	}

	@Override
	public void onBuyGiftToPackageCallBack(Gifts gifts, ArrayList<Gifts> list, int index) {
		if (gifts == null) {
			return;
		}
		if (!App.isSendDataEnable()) {
			return;
		}
		try {
			int price;
			try {
				// Uses the price for the current user and falls back to the list price when that
				// is not a number. If the fallback fails too, the outer catch ends the call with
				// no dialog.
				price = Integer.parseInt(gifts.getPriceOf(App.myVcard));
			} catch (NumberFormatException e) {
				price = Integer.parseInt(gifts.getPrice());
			}
			// giftPrice feeds the difference shown in the error dialogs.
			giftPrice = "" + price;
			int errorCode = 601;
			boolean enough;
			// Yuanbao gifts are checked with myJindouEnough and report 602 on failure; all others
			// use myGoldEnough and 601.
			if (gifts.getMoneyType().equals(Gifts.MONEY_TYPE_YUANBAO)) {
				errorCode = 602;
				enough = MyBalanceUtils.myJindouEnough(price);
			} else {
				enough = MyBalanceUtils.myGoldEnough(price);
			}
			if (enough) {
				// The receiver reads list, index and bagid from the success broadcast to offer the
				// follow-up send; the balance request refreshes the amounts shown.
				Intent intent = new Intent();
				intent.setAction(Events.ACTION_REQUEST_BUY_GIFT_TO_PACKAGE);
				intent.putExtra("id", gifts.getId());
				intent.putExtra("jid", "0");
				intent.putExtra("notice", false);
				intent.putExtra("list", list);
				intent.putExtra("index", index);
				intent.putExtra("bagtype", "buy");
				sendBroadcast(intent);
				sendBroadcast(new Intent(Events.ACTION_REQUEST_RECHARGE_PACKAGE_LIST));
				showLoadingProgress();
				return;
			}
			showGiftErrorDialog(errorCode);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSendGiftButtonClickCallback(Gifts curGift, boolean notice,
											  boolean isPackage) {
		if (curGift == null) {
			return;
		}

		Intent intent = new Intent(this, SendGiftChooiceUserActivity.class);
		intent.putExtra("checked", notice);
		intent.putExtra("gift", curGift);
		intent.putExtra("isPackage", isPackage);
		intent.putExtra("bagid", bagId);
		startMyActivity(intent);
	}

	private String bagId;
	private String categorySortOrder = "";

	/**
	 * Keeps the tabs in step with swipes by clicking the tab view for the selected page. Page n
	 * maps to tab n, and tabClickListener ignores the click when setCurrentTab already moved the
	 * pager.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			closeOptionsMenu();
			if (arg0 == 0) {// 道具系列
				giftsTabRelative.performClick();
			} else if (arg0 == 2) { // 我的道具
				giftsTabLayout.performClick();
			} else if (arg0 == 1) { // 推荐道具
				recommendTabLayout.performClick();
			} else if (arg0 == 3) {// 我的背包
				propsTabLayout.performClick();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100) {
			if (resultCode == RESULT_OK) {
				sendGiftToUser(data);
			}
		}
	}

	/**
	 * Broadcasts the give-gift request built from the returned gift; nothing is sent while
	 * App.isSendDataEnable() is false. Afterwards it either finishes this screen and any
	 * NewFriendInfo instance when closeOnFinish is set, or shows progress until the receiver gets
	 * the result.
	 */
	private void sendGiftToUser(Intent data) {
		String fileid = data.getStringExtra("fileid");
		String txt = data.getStringExtra("txt");
		Gifts curGift = (Gifts) data.getSerializableExtra("gift");
		ALlog.e("fileid " + fileid);
		ALlog.e("txt " + txt);
		if (!App.isSendDataEnable()) {
			return;
		}
		Intent intent = new Intent();
		intent.setAction(Events.ACTION_REQUEST_GIVE_GIFT_TO_USER);
		intent.putExtra("id", curGift.getId());
		intent.putExtra("jid", curGift.getJid());
		intent.putExtra("notice", curGift.isNotice());
		intent.putExtra("fileid", fileid);
		intent.putExtra("txt", txt);
		intent.putExtra("voclen", curGift.getVoclen());
		sendBroadcast(intent);
		if (closeOnFinish) {

			finish();

			if (AllMallMainActivity.instance != null) {
				AllMallMainActivity.instance.finish();
			}

			if (NewFriendInfo.instance != null) {
				NewFriendInfo.instance.finish();
			}

		} else {
			showLoadingProgress();
		}
	}


	@Override
	public void onPopWindowClosed() {

	}

	/**
	 * onShow and onDismiss keep popWindowShowing in step with the category panel.
	 */
	@Override
	public void onShow() {
		popWindowShowing = true;
	}

	@Override
	public void onTimeout() {

	}

	@Override
	public void onDismiss() {
		popWindowShowing = false;
	}

	@Override
	public void handleGetExpansionPackagePrice(ALXmppEvent event) {
		super.handleGetPackageList(event);
		packageProxy.handleGetExpansionPackagePrice(event);
	}

	@Override
	public void handleDelPackageProps(ALXmppEvent event) {
		super.handleGetPackageList(event);
		packageProxy.handleDelPackageProps(event);
	}

	@Override
	public void handleExpansionPackage(ALXmppEvent event) {
		super.handleGetPackageList(event);
		packageProxy.handleExpansionPackage(event);
	}

	@Override
	public void handleGetPackageList(ALXmppEvent event) {
		super.handleGetPackageList(event);
		packageProxy.handleGetPackageList(event);
	}

	@Override
	public void handleUsePackageGoods(ALXmppEvent event) {
		super.handleGetPackageList(event);
		packageProxy.handleUsePackageGoods(event);
	}

	@Override
	public void handleShowNewMessageAnimation(ALXmppEvent event) {
		super.handleShowNewMessageAnimation(event);
		if (event.getType() == ALXmppEventType.SHOW_NEW_MESSAGE_HINT) {
			DataUtils.setNewMessageHintAnim(this, newMessageHintView);
		}
	}

	/**
	 * Goes through propHandler's message queue with TAB_GIFTS, so the buy screen starts on a later
	 * loop pass rather than inside the click or banner callback.
	 */
	private void openBuyProp(Prop obj) {
		android.os.Message msg = propHandler.obtainMessage();
		msg.arg1 = TAB_GIFTS;
		msg.obj = obj;
		propHandler.sendMessage(msg);
	}

	/**
	 * Used by the rows on pages 0 and 1; every tap opens the buy screen.
	 */
	private NewPropItem.OnItemClickListener propItemClickListener = new NewPropItem.OnItemClickListener() {
		@Override
		public void onItemClick(Prop obj) {
			openBuyProp(obj);
		}
	};

	/**
	 * Tapping the balance area opens MyWallet.
	 */
	private void setupWalletClick() {
		setViewOnclickListener(R.id.rl_sb_money, new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(AllMallMainActivity.this,
						MyWallet.class);
				startMyActivity(intent);
			}
		});
	}

	/**
	 * Removes the five types shown on the recommended page and keeps the order of the rest.
	 */
	private ArrayList<Props> filterPropsList(ArrayList<Props> result) {
		ArrayList<Props> propsInfoList = new ArrayList<>();
		for (Props prop : result) {
			if (prop.getPropsType().equals("HOMEPAGE") ||
					prop.getPropsType().equals("BUBBLE") ||
					prop.getPropsType().equals("APENDANT") ||
					prop.getPropsType().equals("LIAOTIAN_QIPAO") ||
					prop.getPropsType().equals("ACT_APENDANT")) {
				continue;
			}
			propsInfoList.add(prop);
		}
		return propsInfoList;
	}

	/**
	 * Wraps the banner in a card with 5 dp rounded corners and 10/12/10/8 dp margins, with the
	 * banner 100 dp tall. It appends the card only when cached ads of action_type exist; otherwise
	 * nothing is added.
	 */
	private void addBannerView(MyChargeBannerView bannerView, String action_type, LinearLayout container) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.setMargins(DisplayMetricsUtil.dp2px(this, 10f), DisplayMetricsUtil.dp2px(this, 12f),
				DisplayMetricsUtil.dp2px(this, 10f), DisplayMetricsUtil.dp2px(this, 8f));
		CardView cardView = new CardView(this);
		cardView.setRadius(DisplayMetricsUtil.dp2px(this, 5f));
		cardView.setPreventCornerOverlap(false);
		cardView.setLayoutParams(params);
		bannerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayMetricsUtil.dp2px(this, 100f)));
		List<AdInfo> list = loadBannerAds(action_type);
		ArrayList<AdInfo> newList = new ArrayList<AdInfo>();
		if (list == null || list.isEmpty()) {
			if (bannerView != null)
				container.removeView(bannerView);
			return;
		}

		final MyChargeBannerView banner = bannerView;
		// This override sets the dot only on its own banner, replacing the base onPageSelected
		// that updates both banners.
		bannerView.ad_page_view.setOnPageChangeListener(new MyBannerOnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				banner.page_indicator.setActiveDot(arg0);
			}
		});
		newList.addAll(list);
		bannerView.setupViewpager(newList);

		cardView.addView(bannerView);
		container.addView(cardView);
	}

	/**
	 * Page listener whose base onPageSelected moves the dot on both banners; addBannerView
	 * subclasses it so each banner updates only itself.
	 */
	public class MyBannerOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int arg0) {
			if (topBannerView != null) {
				topBannerView.page_indicator.setActiveDot(arg0);
			}
			if (recommendBannerView != null) {
				recommendBannerView.page_indicator.setActiveDot(arg0);
			}

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
	}
}
