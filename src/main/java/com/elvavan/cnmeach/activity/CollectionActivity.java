/*
 * Shows a user's fans and favourites as list pages, each with a search bar, a load-more footer and
 * a four-slot user preview for when the list is empty. onCreate registers a receiver for list,
 * count, detail, search and range results, builds both page views, and starts the first page load
 * through TalreraService.client. Paging grows a list by requesting from its current size onward.
 * isLoading and isRefreshing hold back the empty-state check while a request is pending. When a
 * list is found empty, one range request per tab fetches preview users, tagged by
 * lastRequestIsFans. The static call* methods expose the private request, search, refresh and bind
 * methods to same-package classes such as the listeners built here.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.adapter.BallPagerAdapter;
import com.elvavan.cnmeach.adapter.FansListAdapter;
import com.elvavan.cnmeach.adapter.FavouriteListAdapter;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.util.alutils.iapjumper.ALIapJumpUtils;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.newpack.view.dialog.ConfirmDialog;
import com.elvavan.cnmeach.util.Analytics;
import com.elvavan.cnmeach.view.CustomEditText;
import com.elvavan.cnmeach.view.SideBar;

import java.util.ArrayList;
import java.util.List;

import net.dalrira.BroadcastActions;
import net.dalrira.UserInfo;
import net.calnovan.TalreraService;

public class CollectionActivity extends TitleBarActivity {
	// ----- CONSTANTS ------------------------------------
	private static int loadBatchSize = 19; // 一次载入的条数

	public static int maxDisplayCount = 20;
	public static String favouriteTypeExtra = "to_favourite_type";

	ListView fansListView;
	ListView favouriteListView;

	int currentTab;

	ConfirmDialog fansMoreMenu;
	ConfirmDialog fansActionMenu;

	private View fansFooterView;

	private Button fansFooterButton;

	RelativeLayout fansEmptyView;
	TextView fansEmptyText;

	private View favouriteFooterView;

	private Button favouriteFooterButton;

	RelativeLayout favouriteEmptyView;
	TextView favouriteEmptyText;

	CustomEditText fansSearchInput;

	private LinearLayout fansSearchBar;

	CustomEditText favouriteSearchInput;

	private LinearLayout favouriteSearchBar;

	private LinearLayout fansToolbar;

	private LinearLayout favouriteToolbar;

	private ALIapJumpUtils iapJumper;

	ConfirmDialog favouriteMoreMenu;
	ConfirmDialog favouriteActionMenu;

	int pageIndex;

	RelativeLayout myFavouriteTab;

	RelativeLayout favouritedTab;

	private TextView myFavouriteTabText;

	private TextView favouritedTabText;

	TextView tabTitleView;
	private ImageView myFavouriteIndicator;
	private ImageView favouritedIndicator;

	RelativeLayout fansEmptyLayout;
	RelativeLayout favouriteEmptyLayout;

	private View fansContentView;

	private View favouriteContentView;

	private ViewPager tabPager;
	private BallPagerAdapter pagerAdapter;

	private LinearLayout fansFourthLayout;
	private Button fansTopButton;
	private Button fansBottomButton;
	private NetworkedCacheableImageView favouriteFirstAvatar;

	private TextView favouriteFirstName;

	private LinearLayout favouriteFirstLayout;

	private NetworkedCacheableImageView favouriteSecondAvatar;

	private TextView favouriteSecondName;

	private LinearLayout favouriteSecondLayout;

	private NetworkedCacheableImageView favouriteThirdAvatar;

	private TextView favouriteThirdName;

	private LinearLayout favouriteThirdLayout;

	private NetworkedCacheableImageView favouriteFourthAvatar;

	private TextView favouriteFourthName;

	private LinearLayout favouriteFourthLayout;

	private Button favouriteActionButton;

	private NetworkedCacheableImageView fansFirstAvatar;
	private TextView fansFirstName;
	private LinearLayout fansFirstLayout;
	private NetworkedCacheableImageView fansSecondAvatar;
	private TextView fansSecondName;
	private LinearLayout fansSecondLayout;
	private NetworkedCacheableImageView fansThirdAvatar;
	private TextView fansThirdName;
	private LinearLayout fansThirdLayout;
	private NetworkedCacheableImageView fansFourthAvatar;
	private TextView fansFourthName;
	/**
	 * The same key is passed to App.addActivity, both adapters, every avatar loadImage call and
	 * the cache releases in onStop and onDestroy, so all of them use one tag.
	 */
	private String pageTag = CollectionActivity.class.getSimpleName();

	
	/**
	 * These backing lists are handed to the adapters' constructors and passed again to setData
	 * after changes. Their sizes also set the paging offsets and drive the empty-state checks.
	 */
	ArrayList fansList = new ArrayList();
	ArrayList favouriteList = new ArrayList();

	FansListAdapter fansAdapter = null;
	FavouriteListAdapter favouriteAdapter = null;
	boolean showingFavourited = false;

	private List pageViews = new ArrayList();
	/**
	 * Both load methods set isLoading before a request, and it gates the fans branch of
	 * updateEmptyState. isRefreshing gates the favourite branch instead.
	 */
	boolean isLoading = false;
	boolean isRefreshing = false;

	private boolean showMyFavourite = true;

	boolean isStopped = false;// 是否已经被压入后台了

	private int fansOffset = 0;
	private int fansPageSize = 19;
	private int favouriteOffset = 0;
	private int favouritePageSize = 19;

	ArrayList fansPendingUsers = new ArrayList();

	ArrayList favouritePendingUsers = new ArrayList();
	int myFavouriteCount = 0;
	int favouritedCount = 0;

	int tabSwitchCount = 0;
	private boolean hasLoadedFans = false;
	int selectedIndex = 0;
	private boolean isFirstLoad = false;

	private boolean canLoadMore = true;// 是否还可以载入更多
	private boolean hasFavouriteUsers = false;

	private boolean isFavouriteTab = false;

	boolean fansFirstLoad = true;
	/**
	 * These are one-shot flags. updateEmptyState clears each one the first time its list is found
	 * empty, so the preview range is requested once per tab. reloadView and finish set them back
	 * to true.
	 */
	private boolean fansEmptyLoadPending = true;
	private boolean favouriteEmptyLoadPending = true;
	/**
	 * updateEmptyState sets this just before each requestUserRange call, to record which tab asked
	 * for the preview range.
	 */
	boolean lastRequestIsFans = true;

	ArrayList fansSelectedUsers = new ArrayList();
	ArrayList favouriteSelectedUsers = new ArrayList();
	/**
	 * requestUserDetails resets this to 0 each time it sends a new batch of detail broadcasts.
	 */
	int jidSendIndex = 0;

	// 供同包的监听类调用私有方法
	static void callRequestUserRange(CollectionActivity activity, int start, int end) {
		activity.requestUserRange(start, end);
	}

	static void callSearchFans(CollectionActivity activity, String keyword) {
		activity.searchFans(keyword);
	}

	static void callOpenUserInfo(CollectionActivity activity, UserInfo info) {
		activity.openUserInfo(info);
	}

	static void callSearchFavourites(CollectionActivity activity, String keyword) {
		activity.searchFavourites(keyword);
	}

	static void callRefreshFansList(CollectionActivity activity, boolean isEmpty) {
		activity.refreshFansList(isEmpty);
	}

	static void callRemoveFanById(CollectionActivity activity, String jid) {
		activity.removeFanById(jid);
	}

	static void callBindFansPreview(CollectionActivity activity, ArrayList users) {
		activity.bindFansPreview(users);
	}

	static void callBindFavouritePreview(CollectionActivity activity, ArrayList users) {
		activity.bindFavouritePreview(users);
	}

	static void callRefreshFavouriteList(CollectionActivity activity, boolean isEmpty) {
		activity.refreshFavouriteList(isEmpty);
	}

	static void callRequestUserDetails(CollectionActivity activity, ArrayList users) {
		activity.requestUserDetails(users);
	}

	/**
	 * Does nothing for a null info. Otherwise it passes the UserInfo as the "user" extra to
	 * NewFriendInfo through launchActivity.
	 */
	private void openUserInfo(UserInfo info) {
		if (info != null) {
			final Intent i = new Intent(CollectionActivity.this, NewFriendInfo.class);
			i.putExtra("user", info);
			launchActivity(i);
		}
	}

	/**
	 * Created during field initialisation with this activity. It is registered in initViews and
	 * unregistered in reloadView, finish and onDestroy.
	 */
	private BroadcastReceiver updateReceiver = new CollectionBroadcastReceiver(this);

	private final int tabIdOne = 1;
	private final int tabIdTwo = 2;
	private final int tabIdThree = 3;
	private final int tabIdFour = 4;

	Handler handler = new CollectionHandler(this);

	/**
	 * Registers updateReceiver for every list, count, favourite, blacklist, user-info, detail,
	 * search and range result action. onCreate calls this before registerActions starts the first
	 * load, so the receiver is in place when the replies are broadcast.
	 */
	private void initViews() {
		IntentFilter filter = new IntentFilter(BroadcastActions.ACTION_FAVORITE_LIST_RESULT);
		filter.addAction(BroadcastActions.ACTION_FANS_LIST_RESULT);
		filter.addAction(BroadcastActions.ACTION_FAVORITE_COUNT_RESULT);
		filter.addAction(BroadcastActions.ACTION_ADD_FAVORITE_RESULT);
		filter.addAction(BroadcastActions.ACTION_REMOVE_FAVORITE_RESULT);
		filter.addAction(BroadcastActions.ACTION_ADD_BLACKLIST_RESULT);
		filter.addAction(BroadcastActions.ACTION_REMOVE_BLACKLIST_RESULT);
		filter.addAction(BroadcastActions.ACTION_USER_INFO_UPDATED);
		filter.addAction(BroadcastActions.ACTION_FANS_COUNT_RESULT);
		filter.addAction(BroadcastActions.ACTION_USER_DETAIL_RESULT);
		filter.addAction(BroadcastActions.ACTION_SEARCH_USER_RESULT);
		filter.addAction(BroadcastActions.ACTION_USER_RANGE_RESULT);
		filter.addAction(BroadcastActions.ACTION_FAVORITE_COUNT_RESULT);
		registerReceiver(updateReceiver, filter);
	}

	private void applyConfig() {
		String look_look = ALIapJumpUtils.buildJumpText("app://looklook", getString(2131297479));
		String ranking = ALIapJumpUtils.buildJumpText("app://ranking", getString(2131297673));
		String hall_famous = ALIapJumpUtils.buildJumpText("app://halloffame", getString(2131298032));
		String square = ALIapJumpUtils.buildJumpText("app://squaremessage", getString(2131297496));

		String result = String.format(getString(2131296997), look_look, ranking, hall_famous, square);
		iapJumper.setJumpText(fansEmptyText, result);
	}

	/**
	 * Binds the tab strip and builds both page views. It then adds only one of them to the pager,
	 * depending on the "fans" extra, and starts that list's first load, so the pager holds a
	 * single page.
	 */
	private void registerActions() {
		// The title bar is hidden unless dismissOnResume is true; onCreate reads that flag from
		// the "first" extra.
		if (!dismissOnResume) {
			showTitleBar(false);
		}
		findViewById(R.id.backButton).setOnClickListener(this);
		myFavouriteIndicator = (ImageView) findViewById(R.id.myFavouriteIndicator);
		favouritedIndicator = (ImageView) findViewById(R.id.favouritedIndicator);
		tabTitleView = (TextView) findViewById(R.id.tabTitle);

		myFavouriteTab = (RelativeLayout) findViewById(R.id.myFavouriteTab);
		myFavouriteTabText = (TextView) findViewById(R.id.myFavouriteTabText);
		favouritedTab = (RelativeLayout) findViewById(R.id.favouritedTab);
		favouritedTabText = (TextView) findViewById(R.id.favouritedTabText);

		myFavouriteTab.setOnClickListener(this);
		favouritedTab.setOnClickListener(this);

		// Each create call inflates a new layout and reassigns that kind's fields. After the
		// branch below, the fields of the chosen kind point at the view given to the pager, while
		// the other kind keeps the view built here.
		createFansView();
		createFavouriteView();

		tabPager = (ViewPager) findViewById(R.id.tabPager);

		// With "fans" true, the fans page is shown and isFavouriteTab is false, which steers
		// updateEmptyState to the fans branch. Otherwise the favourite page is used and
		// showingFavourited is set.
		if (getIntent().getBooleanExtra("fans", false)) {
			pageViews.add(createFansView());
			setTitleText(2131297509);
			isFavouriteTab = false;
			loadFans();
		} else {
			pageViews.add(createFavouriteView());
			setTitleText(2131297141);
			isFavouriteTab = true;
			this.loadFavourites();
			showingFavourited = true;
		}

		pagerAdapter = new BallPagerAdapter(pageViews);
		tabPager.setAdapter(pagerAdapter);
	}

	/**
	 * Inflates the fans page and hangs the load-more footer under the list. It wires search,
	 * menus, item clicks and the four preview slots to same-package listener classes, then returns
	 * the root view for the pager.
	 */
	private View createFansView() {
		View view = App.inflater.inflate(2130903361, null);
		fansContentView = view.findViewById(R.id.content);
		fansEmptyLayout = (RelativeLayout) view.findViewById(R.id.emptyLayout);
		fansListView = (ListView) view.findViewById(R.id.profileList);
		fansEmptyText = (TextView) view.findViewById(R.id.emptyText);

		// footer
		fansListView.addFooterView(createFansFooter());

		// The side index bar is hidden and the adapter's showIndex is off, yet the bar is still
		// linked to the list and adapter below.
		SideBar indexBar = (SideBar) view.findViewById(R.id.sideBar);
		indexBar.setVisibility(View.GONE);

		fansAdapter = new FansListAdapter(fansList, this);
		fansAdapter.showIndex = false;
		fansToolbar = (LinearLayout) view.findViewById(R.id.toolbar);

		fansListView.setAdapter(fansAdapter);
		indexBar.setListView(fansListView, fansAdapter);
		fansAdapter.setPageTag(pageTag);

		// 搜索栏
		fansSearchInput = (CustomEditText) view.findViewById(R.id.searchInput);
		fansSearchBar = (LinearLayout) view.findViewById(R.id.searchBar);
		fansSearchInput.setmClearInputDataCallBack(new FansClearInputCallback(this));

		fansSearchInput.setOnClickListener(new FansSearchInputClickListener(this));

		fansSearchInput.addTextChangedListener(new FansSearchTextWatcher(this));

		fansSearchBar.setOnClickListener(new FansSearchBarClickListener(this));

		fansMoreMenu = ConfirmDialog.createWithButtons(this, false, new String[] { getString(2131296978),
				getString(2131296441) });
		fansMoreMenu.setOnButtonClickListener(new FansMoreMenuListener(this));

		fansActionMenu = ConfirmDialog.create(this, false);
		fansActionMenu.setMessage(getString(2131296979));
		fansActionMenu.setOnButtonClickListener(new FansActionMenuListener(this));

		attachListView(fansListView);

		fansListView.setOnItemClickListener(new FansItemClickListener(this));

		fansListView.setOnItemLongClickListener(new FansItemLongClickListener(this));

		this.fansTopButton = (Button) view.findViewById(R.id.topButton);
		this.fansBottomButton = (Button) view.findViewById(R.id.bottomButton);

		this.fansFirstAvatar = (NetworkedCacheableImageView) view.findViewById(R.id.firstAvatar);
		this.fansFirstName = (TextView) view.findViewById(R.id.firstName);
		this.fansFirstLayout = (LinearLayout) view.findViewById(R.id.firstLayout);

		this.fansSecondAvatar = (NetworkedCacheableImageView) view.findViewById(R.id.secondAvatar);
		this.fansSecondName = (TextView) view.findViewById(R.id.secondName);
		this.fansSecondLayout = (LinearLayout) view.findViewById(R.id.secondLayout);

		this.fansThirdAvatar = (NetworkedCacheableImageView) view.findViewById(R.id.thirdAvatar);
		this.fansThirdName = (TextView) view.findViewById(R.id.thirdName);
		this.fansThirdLayout = (LinearLayout) view.findViewById(R.id.thirdLayout);

		this.fansFourthAvatar = (NetworkedCacheableImageView) view.findViewById(R.id.fourthAvatar);
		this.fansFourthName = (TextView) view.findViewById(R.id.fourthName);
		this.fansFourthLayout = (LinearLayout) view.findViewById(R.id.fourthLayout);

		this.fansTopButton.setOnClickListener(new FansTopButtonListener(this));

		fansBottomButton.setOnClickListener(new FansBottomButtonListener(this));

		fansFirstLayout.setOnClickListener(new FansFirstPreviewListener(this));

		fansSecondLayout.setOnClickListener(new FansSecondPreviewListener(this));

		fansThirdLayout.setOnClickListener(new FansThirdPreviewListener(this));

		this.fansFourthLayout.setOnClickListener(new FansFourthPreviewListener(this));
		return view;
	}

	/**
	 * The footer's button is wired to FansFooterClickListener. Its footerLayout starts hidden, and
	 * refreshFansList shows it when isEmpty is true.
	 */
	private View createFansFooter() {
		this.fansFooterView = LayoutInflater.from(this).inflate(2130903625, null);
		fansFooterButton = (Button) this.fansFooterView.findViewById(R.id.loadMore);
		fansEmptyView = (RelativeLayout) fansFooterView.findViewById(R.id.footerLayout);
		fansEmptyView.setVisibility(View.GONE);
		fansFooterButton.setOnClickListener(new FansFooterClickListener(this));

		return fansFooterView;
	}

	/**
	 * Creates a Handler on the calling thread's Looper, so the caller must be on a thread that has
	 * one. FansRefreshRunnable then runs on that thread after the current work, not inline.
	 */
	final void postFansRefresh() {
		Handler handler = new Handler();
		handler.post(new FansRefreshRunnable(this));
	}

	/**
	 * Same as postFansRefresh, but it posts FavouriteRefreshRunnable.
	 */
	final void postFavouriteRefresh() {
		Handler handler = new Handler();
		handler.post(new FavouriteRefreshRunnable(this));
	}

	/**
	 * Mirrors createFansView for the favourite page. Unlike fans, its emptyLayout is hidden here,
	 * there is no side bar, and the action menu gets no message.
	 */
	private View createFavouriteView() {
		View view = App.inflater.inflate(2130903712, null);

		favouriteContentView = view.findViewById(R.id.content);
		favouriteEmptyLayout = (RelativeLayout) view.findViewById(R.id.emptyLayout);
		favouriteEmptyLayout.setVisibility(View.GONE);
		favouriteListView = (ListView) view.findViewById(R.id.favouriteList);
		favouriteEmptyText = (TextView) view.findViewById(R.id.emptyText);

		// footer
		favouriteListView.addFooterView(createFavouriteFooter());

		favouriteToolbar = (LinearLayout) view.findViewById(R.id.toolbar);

		favouriteAdapter = new FavouriteListAdapter(favouriteList, this);
		favouriteListView.setAdapter(favouriteAdapter);
		favouriteAdapter.setPageTag(pageTag);

		// 搜索栏
		favouriteSearchInput = (CustomEditText) view.findViewById(R.id.searchInput);
		favouriteSearchBar = (LinearLayout) view.findViewById(R.id.searchBar);

		favouriteSearchInput.setmClearInputDataCallBack(new FavouriteClearInputCallback(this));

		favouriteSearchInput.setOnClickListener(new FavouriteSearchInputClickListener(this));
		favouriteSearchInput.addTextChangedListener(new FavouriteSearchTextWatcher(this));

		favouriteSearchBar.setOnClickListener(new FavouriteSearchBarClickListener(this));

		favouriteMoreMenu = ConfirmDialog.createWithButtons(this, false, new String[] { getString(2131296978),
				getString(2131296441) });
		favouriteMoreMenu.setOnButtonClickListener(new FavouriteMoreMenuListener(this));

		favouriteActionMenu = ConfirmDialog.create(this, false);
		favouriteActionMenu.setOnButtonClickListener(new FavouriteActionMenuListener(this));

		attachListView(favouriteListView);

		favouriteListView.setOnItemClickListener(new FavouriteItemClickListener(this));

		favouriteListView.setOnItemLongClickListener(new FavouriteItemLongClickListener(this));

		this.favouriteActionButton = (Button) view.findViewById(R.id.bottomButton);
		this.favouriteFirstAvatar = (NetworkedCacheableImageView) view.findViewById(R.id.firstAvatar);
		this.favouriteFirstName = (TextView) view.findViewById(R.id.firstName);
		this.favouriteFirstLayout = (LinearLayout) view.findViewById(R.id.firstLayout);
		this.favouriteSecondAvatar = (NetworkedCacheableImageView) view.findViewById(R.id.secondAvatar);
		this.favouriteSecondName = (TextView) view.findViewById(R.id.secondName);
		this.favouriteSecondLayout = (LinearLayout) view.findViewById(R.id.secondLayout);
		this.favouriteThirdAvatar = (NetworkedCacheableImageView) view.findViewById(R.id.thirdAvatar);
		this.favouriteThirdName = (TextView) view.findViewById(R.id.thirdName);
		this.favouriteThirdLayout = (LinearLayout) view.findViewById(R.id.thirdLayout);
		this.favouriteFourthAvatar = (NetworkedCacheableImageView) view.findViewById(R.id.fourthAvatar);
		this.favouriteFourthName = (TextView) view.findViewById(R.id.fourthName);
		this.favouriteFourthLayout = (LinearLayout) view.findViewById(R.id.fourthLayout);

		this.favouriteActionButton.setOnClickListener(new FavouriteActionButtonListener(this));

		this.favouriteFirstLayout.setOnClickListener(new FavouriteFirstPreviewListener(this));

		this.favouriteSecondLayout.setOnClickListener(new FavouriteSecondPreviewListener(this));

		this.favouriteThirdLayout.setOnClickListener(new FavouriteThirdPreviewListener(this));

		this.favouriteFourthLayout.setOnClickListener(new FavouriteFourthPreviewListener(this));

		return view;
	}

	private View createFavouriteFooter() {
		this.favouriteFooterView = LayoutInflater.from(this).inflate(2130903625, null);
		favouriteFooterButton = (Button) this.favouriteFooterView.findViewById(R.id.loadMore);
		favouriteEmptyView = (RelativeLayout) favouriteFooterView.findViewById(R.id.footerLayout);
		favouriteEmptyView.setVisibility(View.GONE);
		favouriteFooterButton.setOnClickListener(new FavouriteFooterClickListener(this));

		return favouriteFooterView;
	}

	private void initPlaceholder() {

	}

	/**
	 * Nothing is requested when offline; a tip is shown instead. Nothing is requested either when
	 * TalreraService or its client is null, and in that case no progress is shown and isLoading is
	 * left as it was.
	 */
	final void loadFans() {
		if (!App.isConnected()) {
			showNotConnectedTip();
		} else {
			if (TalreraService.instance == null || TalreraService.client == null) {
				return;
			}
			fansEmptyLayout.setVisibility(View.GONE);
			showLoadingProgress();
			isLoading = true;
			// The range starts at the current list size, so repeated calls page forward. An empty
			// list asks for 0 to 19.
			TalreraService.client.requestFansList(fansList.size(), fansList.size() + loadBatchSize);
		}
	}

	/**
	 * Favourite counterpart of loadFans, with the same offline and null-service exits.
	 */
	final void loadFavourites() {
		if (!App.isConnected()) {
			showNotConnectedTip();
			showNotConnectedTip();
		} else {
			if (TalreraService.instance == null || TalreraService.client == null) {
				return;
			}
			showLoadingProgress();
			favouriteEmptyLayout.setVisibility(View.GONE);
			isLoading = true;
			// The page offset comes from favouriteList.size(). For example, 40 loaded favourites
			// give a request for 40 to 59.
			TalreraService.client.requestFavouriteList(favouriteList.size(), favouriteList.size() + loadBatchSize);
		}
	}

	/**
	 * Switches the current tab between its list and its empty layout, with isFavouriteTab choosing
	 * the tab. Nothing changes while that tab's gating flag is set, so a list that is empty only
	 * because its request is still pending is not shown as empty.
	 */
	final void updateEmptyState() {
		if (isFavouriteTab) {
			if (!isRefreshing) {
				if (favouriteList.size() > 0) {
					favouriteListView.setVisibility(View.VISIBLE);
					favouriteEmptyLayout.setVisibility(View.GONE);
				} else {
					favouriteListView.setVisibility(View.GONE);
					favouriteEmptyLayout.setVisibility(View.VISIBLE);
					favouriteEmptyText.setText(getString(2131297337));
					// The first time the favourite list is found empty, a preview range of users 0
					// to 3 is requested, and lastRequestIsFans is cleared to mark the request as
					// the favourite tab's.
					if (favouriteEmptyLoadPending) {
						favouriteEmptyLoadPending = false;
						lastRequestIsFans = false;
						requestUserRange(0, 3);
					}
				}
			}
		} else {
			// The fans branch waits on isLoading rather than isRefreshing. It leaves fansEmptyText
			// as applyConfig or refreshFansList set it.
			if (!isLoading) {
				if (fansList.size() > 0) {
					fansListView.setVisibility(View.VISIBLE);
					fansEmptyLayout.setVisibility(View.GONE);
				} else {
					fansListView.setVisibility(View.GONE);
					fansEmptyLayout.setVisibility(View.VISIBLE);
					if (fansEmptyLoadPending) {
						fansEmptyLoadPending = false;
						lastRequestIsFans = true;
						requestUserRange(0, 3);
					}
				}
			}
		}
	}

	/**
	 * A count is appended in parentheses only when it is positive. For example, a count of 5 gives
	 * the label followed by "(5)", while zero shows the bare label.
	 */
	final void updateTabTitles() {
		if (myFavouriteCount > 0) {
			myFavouriteTabText.setText(getString(2131297739) + "(" + myFavouriteCount + ")");
		} else {
			myFavouriteTabText.setText(getString(2131297739));
		}
		if (favouritedCount > 0) {
			favouritedTabText.setText(getString(2131297141) + "(" + favouritedCount + ")");
		} else {
			favouritedTabText.setText(getString(2131297141));
		}
	}

	/**
	 * Fills up to four preview slots from users and hides the slots that have no user. The first
	 * entry is read before the size is checked, so callers must pass at least one user. Lists
	 * longer than four take the default case and show only the first four.
	 */
	private void bindFansPreview(ArrayList users) {
		// 如果不足4个，则空着
		int size = users.size();

		showView(fansFirstLayout);
		fansFirstName.setText("");
		// Each slot clears its name, sets the placeholder drawable, then asks loadImage for the
		// avatar URL built by App.getImageUrl, tagged with pageTag.
		fansFirstName.setText(((UserInfo) users.get(0)).getNickname());
		fansFirstAvatar.setImageResource(2130837644);
		fansFirstAvatar.loadImage(App.getImageUrl(((UserInfo) users.get(0)).getAvatarPath()), false, 10.0F, pageTag);

		// For example, size 2 shows slots one and two and hides three and four, while size 7 falls
		// to default and fills all four.
		switch (size) {
		case 1: {
			hideView(this.fansSecondLayout);
			hideView(this.fansThirdLayout);
			hideView(this.fansFourthLayout);
			break;
		}
		case 2: {
			showView(this.fansSecondLayout);

			fansSecondName.setText("");
			fansSecondName.setText(((UserInfo) users.get(1)).getNickname());
			fansSecondAvatar.setImageResource(2130837644);
			fansSecondAvatar.loadImage(App.getImageUrl(((UserInfo) users.get(1)).getAvatarPath()), false, 10.0F, pageTag);

			hideView(this.fansThirdLayout);
			hideView(this.fansFourthLayout);
			break;
		}
		case 3: {
			showView(this.fansSecondLayout);
			showView(this.fansThirdLayout);

			fansSecondName.setText("");
			fansThirdName.setText("");
			fansSecondName.setText(((UserInfo) users.get(1)).getNickname());
			fansThirdName.setText(((UserInfo) users.get(2)).getNickname());
			fansSecondAvatar.setImageResource(2130837644);
			fansSecondAvatar.loadImage(App.getImageUrl(((UserInfo) users.get(1)).getAvatarPath()), false, 10.0F, pageTag);
			fansThirdAvatar.setImageResource(2130837644);
			fansThirdAvatar.loadImage(App.getImageUrl(((UserInfo) users.get(2)).getAvatarPath()), false, 10.0F, pageTag);

			hideView(this.fansFourthLayout);
			break;
		}
		default: {
			showView(this.fansSecondLayout);
			showView(this.fansThirdLayout);
			showView(this.fansFourthLayout);

			fansSecondName.setText("");
			fansThirdName.setText("");
			fansFourthName.setText("");
			fansSecondName.setText(((UserInfo) users.get(1)).getNickname());
			fansThirdName.setText(((UserInfo) users.get(2)).getNickname());
			fansFourthName.setText(((UserInfo) users.get(3)).getNickname());
			fansSecondAvatar.setImageResource(2130837644);
			fansSecondAvatar.loadImage(App.getImageUrl(((UserInfo) users.get(1)).getAvatarPath()), false, 10.0F, pageTag);
			fansThirdAvatar.setImageResource(2130837644);
			fansThirdAvatar.loadImage(App.getImageUrl(((UserInfo) users.get(2)).getAvatarPath()), false, 10.0F, pageTag);
			fansFourthAvatar.setImageResource(2130837644);
			fansFourthAvatar.loadImage(App.getImageUrl(((UserInfo) users.get(3)).getAvatarPath()), false, 10.0F, pageTag);
			break;
		}
		}
	}

	/**
	 * Asks by broadcast for users start to end, filtered to the other gender from the current
	 * user's. start and end travel as strings. When offline, nothing is sent and no error is
	 * reported.
	 */
	private void requestUserRange(int start, int end) {
		String sex = "";
		// App.myVcard and its gender must be non-null here. Any gender other than "male" or
		// "female" sends an empty sex.
		if (App.myVcard.getGender().equals("male")) {
			sex = "female";
		} else if (App.myVcard.getGender().equals("female")) {
			sex = "male";
		}
		if (App.isConnected()) {
			Intent intent = new Intent();
			intent.setAction(BroadcastActions.ACTION_REQUEST_USER_RANGE);
			intent.putExtra("start", start + "");
			intent.putExtra("end", end + "");
			intent.putExtra("sex", sex);
			sendBroadcast(intent);
		}
	}

	/**
	 * Same slot logic as bindFansPreview, applied to the favourite page, with the same rule that
	 * at least one user must be passed.
	 */
	private void bindFavouritePreview(ArrayList users) {
		// 如果不足4个，则空着
		int size = users.size();

		showView(favouriteFirstLayout);
		favouriteFirstName.setText("");
		favouriteFirstName.setText(((UserInfo) users.get(0)).getNickname());
		favouriteFirstAvatar.setImageResource(2130837644);
		favouriteFirstAvatar.loadImage(App.getImageUrl(((UserInfo) users.get(0)).getAvatarPath()), false, 10.0F, pageTag);

		switch (size) {
		case 1: {
			hideView(this.favouriteSecondLayout);
			hideView(this.favouriteThirdLayout);
			hideView(this.favouriteFourthLayout);
			break;
		}
		case 2: {
			showView(this.favouriteSecondLayout);

			favouriteSecondName.setText("");
			favouriteSecondName.setText(((UserInfo) users.get(1)).getNickname());
			favouriteSecondAvatar.setImageResource(2130837644);
			favouriteSecondAvatar.loadImage(App.getImageUrl(((UserInfo) users.get(1)).getAvatarPath()), false, 10.0F, pageTag);

			hideView(this.favouriteThirdLayout);
			hideView(this.favouriteFourthLayout);
			break;
		}
		case 3: {
			showView(this.favouriteSecondLayout);
			showView(this.favouriteThirdLayout);

			favouriteSecondName.setText("");
			favouriteThirdName.setText("");
			favouriteSecondName.setText(((UserInfo) users.get(1)).getNickname());
			favouriteThirdName.setText(((UserInfo) users.get(2)).getNickname());
			favouriteSecondAvatar.setImageResource(2130837644);
			favouriteSecondAvatar.loadImage(App.getImageUrl(((UserInfo) users.get(1)).getAvatarPath()), false, 10.0F, pageTag);
			favouriteThirdAvatar.setImageResource(2130837644);
			favouriteThirdAvatar.loadImage(App.getImageUrl(((UserInfo) users.get(2)).getAvatarPath()), false, 10.0F, pageTag);

			hideView(this.favouriteFourthLayout);
			break;
		}
		default: {
			showView(this.favouriteSecondLayout);
			showView(this.favouriteThirdLayout);
			showView(this.favouriteFourthLayout);

			favouriteSecondName.setText("");
			favouriteThirdName.setText("");
			favouriteFourthName.setText("");
			favouriteSecondName.setText(((UserInfo) users.get(1)).getNickname());
			favouriteThirdName.setText(((UserInfo) users.get(2)).getNickname());
			favouriteFourthName.setText(((UserInfo) users.get(3)).getNickname());
			favouriteSecondAvatar.setImageResource(2130837644);
			favouriteSecondAvatar.loadImage(App.getImageUrl(((UserInfo) users.get(1)).getAvatarPath()), false, 10.0F, pageTag);
			favouriteThirdAvatar.setImageResource(2130837644);
			favouriteThirdAvatar.loadImage(App.getImageUrl(((UserInfo) users.get(2)).getAvatarPath()), false, 10.0F, pageTag);
			favouriteFourthAvatar.setImageResource(2130837644);
			favouriteFourthAvatar.loadImage(App.getImageUrl(((UserInfo) users.get(3)).getAvatarPath()), false, 10.0F, pageTag);
			break;
		}
		}
	}

	/**
	 * Each broadcast carries one user's jid. A null or empty list, or no connection, sends
	 * nothing.
	 */
	private void requestUserDetails(ArrayList users) {
		// 为前四个用户逐个请求详情
		if (users == null || users.size() <= 0) {
			return;
		}

		if (App.isConnected()) {
			jidSendIndex = 0;

			// For example, three users send three broadcasts, and ten users send four.
			int count = Math.min(4, users.size());
			for (int i = 0; i < count; i++) {
				Intent intent = new Intent(BroadcastActions.ACTION_REQUEST_USER_DETAIL);
				intent.putExtra("jid", ((UserInfo) users.get(i)).getJid());
				sendBroadcast(intent);
			}
		} else {
			return;
		}
	}

	/**
	 * Runs FansSearchTask with the keyword given to its constructor. The single empty string
	 * passed to executeTask is not the keyword.
	 */
	private void searchFans(String uuid) {
		new FansSearchTask(this, uuid).executeTask(new String[] { "" });
	}

	/**
	 * 搜索是否关注的对象列表
	 */
	private void searchFavourites(String uuid) {
		new FavouriteSearchTask(this, uuid).executeTask(new String[] { "" });
	}

	/**
	 * Calls updateEmptyState first, so the list and empty layout match the current data. It then
	 * pushes fansList to the adapter only when the list holds entries. isEmpty decides whether the
	 * footer layout shows, and when it does, fansEmptyText gets a new string.
	 */
	private void refreshFansList(boolean isEmpty) {
		updateEmptyState();
		if (fansList != null && !fansList.isEmpty()) {
			fansAdapter.setData(fansList);
		}

		if (!isEmpty) {
			fansEmptyView.setVisibility(View.GONE);
		} else {
			fansEmptyText.setText(getString(2131298031));
			fansEmptyView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Unlike the fans version, this calls setData even for an empty list.
	 */
	private void refreshFavouriteList(boolean isEmpty) {
		updateEmptyState();
		favouriteAdapter.setData(favouriteList);
		// This compares loaded entries with favouritedCount, but the isEmpty check that follows
		// sets the footer visibility again, so isEmpty decides the final state.
		if (favouriteList.size() >= favouritedCount) {
			favouriteEmptyView.setVisibility(View.GONE);
		} else {
			favouriteEmptyView.setVisibility(View.VISIBLE);
		}
		if (!isEmpty) {
			favouriteEmptyView.setVisibility(View.GONE);
		} else {
			favouriteEmptyView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Builds a probe UserInfo holding only the jid. Whether contains and remove find the fan
	 * depends on how UserInfo defines equality. The adapter is refreshed only when a match was
	 * removed.
	 */
	private void removeFanById(String jid) {
		if (fansList.size() > 0) {
			UserInfo test = new UserInfo();
			test.setJid(jid);
			boolean ishas = fansList.contains(test);
			if (ishas) {
				fansList.remove(test);
				fansAdapter.setData(fansList);
			}
		}
	}

	@Override
	public void onTitleBarInit() {
		super.onTitleBarInit();
	}
	
	/**
	 * Posts ScheduledRefreshRunnable on a Handler for the calling thread. When called from
	 * onResume, it runs after the resume completes.
	 */
	public void scheduleRefresh() {
		Handler refreshHandler = new Handler();
		refreshHandler.post(new ScheduledRefreshRunnable(this));
	}

	/**
	 * _x highlights the first tab and _y the second. Both labels are first reset to the unselected
	 * colour, so passing false for both leaves neither highlighted and both indicators unchanged.
	 * showingFavourited is set to _y.
	 */
	public void updateTabSelection(boolean _x, boolean _y) {
		showingFavourited = _y;

		favouritedTabText.setTextColor(getResources().getColor(2131427396));
		myFavouriteTabText.setTextColor(getResources().getColor(2131427396));
		if (_x) {
			myFavouriteTabText.setTextColor(getResources().getColor(2131427395));
			favouritedIndicator.setBackgroundColor(getResources().getColor(2131427397));
			myFavouriteIndicator.setBackgroundColor(getResources().getColor(2131427395));
		} else if (_y) {
			favouritedTabText.setTextColor(getResources().getColor(2131427395));
			myFavouriteIndicator.setBackgroundColor(getResources().getColor(2131427397));
			favouritedIndicator.setBackgroundColor(getResources().getColor(2131427395));
		}
	}

	/**
	 * Unregisters the receiver and re-arms the three load flags. The flags are reset inside the
	 * try, so if unregisterReceiver throws, they keep their values.
	 */
	@Override
	public void reloadView() {
		super.reloadView();
		try {
			unregisterReceiver(updateReceiver);
			fansFirstLoad = true;
			fansEmptyLoadPending = true;
			favouriteEmptyLoadPending = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Clears the fans search text, highlights the first tab and moves the pager to page 0. A click
	 * on myFavouriteTab in onClick leads here.
	 */
	public void showFansTab() {
		this.fansSearchInput.setText("");
		updateTabSelection(true, false);
		tabPager.setCurrentItem(0);
	}

	/**
	 * Runs super.finish() first, then the same cleanup as reloadView. onDestroy later tries to
	 * unregister again, and catches the exception Android throws for a receiver that is no longer
	 * registered.
	 */
	@Override
	public void finish() {
		super.finish();
		try {
			unregisterReceiver(updateReceiver);
			fansFirstLoad = true;
			fansEmptyLoadPending = true;
			favouriteEmptyLoadPending = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears the favourite search text, highlights the second tab and asks the pager for page 1.
	 * It then posts FavouriteTabDelayedRunnable to run 300 ms later on the calling thread.
	 */
	public void showFavouriteTab() {
		this.favouriteSearchInput.setText("");
		updateTabSelection(false, true);
		tabPager.setCurrentItem(1);

		new Handler().postDelayed(new FavouriteTabDelayedRunnable(this), 300L);
	}

	/**
	 * super.onClick runs before the id switch, and ids not listed here are left to it. Each tab
	 * click logs an Analytics event before switching tabs.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();

		switch (id) {
			case R.id.backButton: {
				finish();
				break;
			}
			case R.id.myFavouriteTab: {
				Analytics.onEvent(this, "VIEW_FAVORITE", null, null);
				showFansTab();
				break;
			}
			case R.id.favouritedTab: {
				Analytics.onEvent(this, "VIEW_FAVORITED", null, null);
				showFavouriteTab();
				break;
			}
		}
	}

	/**
	 * The order of calls matters. dismissOnResume must be read before registerActions uses it,
	 * initViews registers the receiver before registerActions starts a load, and iapJumper is
	 * created before applyConfig uses it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prepareTitleBar();
		App.addActivity(this, pageTag);
		setContentLayout(2130903157);

		// The "first" extra decides whether the back button shows and, through registerActions,
		// whether the title bar is hidden.
		dismissOnResume = getIntent().getBooleanExtra("first", false);
		enableTitleBar(true);
		showBackButton(!dismissOnResume);

		tabSwitchCount = 0;
		selectedIndex = 0;
		initViews();
		registerActions();
		initPlaceholder();

		iapJumper = new ALIapJumpUtils(CollectionActivity.this);

		applyConfig();

		// performClick runs onClick at once, so the chosen tab's Analytics event is logged and its
		// tab selected during creation.
		showMyFavourite = getIntent().getBooleanExtra("showMyFavorite", true);

		if (showMyFavourite) {
			myFavouriteTab.performClick();
		} else {
			favouritedTab.performClick();
		}
		
		// Started last, after all views and listeners exist.
		new CollectionInitThread(this).start();
	}

	/**
	 * Unregisters the receiver again and catches the exception raised if it is already gone. It
	 * then releases the cache for pageTag with true, where onStop passes false.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			unregisterReceiver(updateReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}

		App.from(this).getCacheManager().release(true, pageTag);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * attachBackView and scheduleRefresh run before super.onResume. The refresh is posted, so it
	 * executes only after onResume returns. The page change listener is replaced on every resume.
	 */
	@Override
	protected void onResume() {
		attachBackView(findViewById(R.id.backButton));
		scheduleRefresh();
		super.onResume();
		tabPager.setOnPageChangeListener(new TabPageChangeListener(this));
	}

	@Override
	protected void onStart() {
		super.onStart();
		isStopped = false;
	}

	/**
	 * isStopped marks the activity as in the background until onStart clears it. The cache for
	 * pageTag is released here with false, and in onDestroy with true.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		isStopped = true;

		App.from(this).getCacheManager().release(false, pageTag);
	}
}
