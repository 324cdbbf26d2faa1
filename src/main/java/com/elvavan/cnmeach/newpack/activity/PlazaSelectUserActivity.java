/*
 * Lets the user pick from two pager tabs of users, or search for users, and returns a result to
 * the caller. The first tab lists nearbyUsers and the second lists followedUsers, with a tips text
 * of in-app links. Typing switches to mode two and filters both loaded lists locally by nickname.
 * The search button and pull-to-refresh instead broadcast a paged server search. The searching
 * flag decides which result view switchMode shows. Users arrive through a receiver registered from
 * onStart to onStop and through uiHandler. onCreate clears the cache and starts RefreshDataTask,
 * and each onResume starts LoadUsersTask. Leaving always sets RESULT_CANCELED.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.branch.cache.SingletonManager;
import com.elvavan.cnmeach.newpack.util.alutils.iapjumper.ALIapJumpUtils;
import com.elvavan.cnmeach.view.CustomEditText;
import com.elvavan.cnmeach.view.PullToRefreshBase;
import com.elvavan.cnmeach.view.PullToRefreshListView;

import net.dalrira.BroadcastActions;
import net.dalrira.UserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlazaSelectUserActivity extends BaseActivity implements OnClickListener {

	private ImageButton backButton;
	private ImageButton filterButton;
	private TextView titleText;

	/**
	 * Holds two pages: index 0 is the nearby list and index 1 is the followed list. The pager
	 * listener maps page positions 0 and 1 to switchTab(1) and switchTab(2).
	 */
	private List tabPages = new ArrayList();
	private ViewPager pager;
	private com.elvavan.cnmeach.adapter.BallPagerAdapter pagerAdapter;

	CustomEditText searchInput;
	RelativeLayout firstTab;
	RelativeLayout secondTab;

	private TextView firstTabText;
	private TextView secondTabText;

	private ImageView firstTabIndicator;
	private ImageView secondTabIndicator;

	private RelativeLayout firstEmptyView;
	RelativeLayout secondEmptyView;

	private ListView firstList;
	ListView secondList;

	private com.elvavan.cnmeach.adapter.UserListAdapter firstListAdapter;
	com.elvavan.cnmeach.adapter.UserListAdapter secondListAdapter;
	private com.elvavan.cnmeach.adapter.UserListAdapter resultAdapter;

	private LinearLayout modeOneLayout;
	private LinearLayout modeTwoLayout;

	PullToRefreshListView refreshList;
	private ListView refreshListView;
	private ListView resultList;
	private Button searchButton;
	private LinearLayout emptyResultLayout;
	private TextView loadingText;

	ArrayList followedUsers = new ArrayList();
	ArrayList nearbyUsers = new ArrayList();
	ArrayList searchResults = new ArrayList();
	ArrayList selectedUsers = new ArrayList();
	/**
	 * true after a server search starts, false after a local filter or a clear. switchMode uses it
	 * to choose refreshList over resultList.
	 */
	boolean searching = false;
	String searchKeyword;
	/**
	 * Sent as the strings "start" and "end" in the search broadcast. Pull-to-refresh resets them
	 * to 0 and 19, so the first page goes out as "0" and "19".
	 */
	int searchOffset = 0;
	int searchPageSize = 19;
	int followedPageIndex = 0;
	int nearbyPageIndex = 0;
	LinearLayout firstFooter;
	LinearLayout secondFooter;
	RelativeLayout footerEmptyLayout;
	private View footerView;
	private Button footerButton;
	private LinearLayout clearLayout;
	private ALIapJumpUtils jumpUtils;
	private TextView tipsText;
	private IntentFilter receiverFilter = null;

	/**
	 * Starts LoadUsersTask with an empty argument. Called from onResume and onReloadRequested.
	 */
	final void loadUsers() {

		LoadUsersTask loadUsersTask = new LoadUsersTask(this);
		loadUsersTask.start("");
	}

	/**
	 * The two create*Tab calls assign firstList, secondList, the footers and the empty views, so
	 * switchTab only works after they have run. resultAdapter serves both resultList and the
	 * pull-to-refresh list.
	 */
	private void initViews() {

		backButton = (ImageButton) findViewById(R.id.back_btn);
		filterButton = (ImageButton) findViewById(R.id.edit_btn);
		searchInput = (CustomEditText) findViewById(R.id.search_input);
		firstTab = (RelativeLayout) findViewById(R.id.tab1);
		secondTab = (RelativeLayout) findViewById(R.id.tab2);

		firstTabText = (TextView) findViewById(R.id.first_tab_text);
		secondTabText = (TextView) findViewById(R.id.second_tab_text);

		firstTabIndicator = (ImageView) findViewById(R.id.first_tab_indicator);
		secondTabIndicator = (ImageView) findViewById(R.id.second_tab_indicator);

		modeOneLayout = (LinearLayout) findViewById(R.id.mode_one);
		modeTwoLayout = (LinearLayout) findViewById(R.id.mode_two);

		resultList = (ListView) findViewById(R.id.user_search_content);
		titleText = (TextView) findViewById(R.id.title_text);
		refreshList = (PullToRefreshListView) findViewById(R.id.refresh_list);
		refreshListView = (ListView) refreshList.getRefreshableView();
		searchButton = (Button) findViewById(R.id.search_btn);
		emptyResultLayout = (LinearLayout) findViewById(R.id.empty_search_layout);

		loadingText = (TextView) findViewById(R.id.loading_text);
		clearLayout = (LinearLayout) findViewById(R.id.clear_button);

		// uiHandler is a field initializer, so it is already set here even though it is declared
		// further down.
		resultAdapter = new com.elvavan.cnmeach.adapter.UserListAdapter(this, uiHandler);
		resultAdapter.setPageName("PlazaSelectUserActivity");

		pager = (ViewPager) findViewById(R.id.ptr_viewpager);
		tabPages.add(createNearbyTab());
		tabPages.add(createSearchTab());
		pagerAdapter = new com.elvavan.cnmeach.adapter.BallPagerAdapter(tabPages);
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (position == 0) {
					switchTab(1);
				} else if (position == 1) {
					switchTab(2);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		backButton.setOnClickListener(this);
		filterButton.setOnClickListener(this);
		firstTab.setOnClickListener(this);
		secondTab.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		clearLayout.setOnClickListener(this);

		searchInput.setmClearInputDataCallBack(new CustomEditText.ClearInputDataCallBack() {
			// Resets the search only when the input is really empty after the clear, and returns
			// to mode one.
			@Override
			public void onClearInputData() {
				if (TextUtils.isEmpty(searchInput.getText().toString())) {
					// 清空搜索结果!
					searching = false;
					searchResults.clear();
					selectedUsers.clear();
					switchMode(1);
				}
			}
		});

		searchInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {

			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String key = searchInput.getText().toString();
				if (key.isEmpty()) {
					switchMode(1);
				} else {
					filterUsers(key);
					switchMode(2);
				}
			}
		});

		refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				searchOffset = 0;
				searchPageSize = 19;
				if (!searchUsers(searchInput.getText().toString())) {
					dismissLoading();
					refreshList.onRefreshComplete();
				}
			}
		});

	}

	/**
	 * Index 1 shows page 0 with nearbyUsers, and index 2 shows page 1 with followedUsers; other
	 * values do nothing. An empty followed list swaps in the empty view only while secondFooter is
	 * GONE. createSearchTab leaves the footer VISIBLE, so at first the list stays shown even when
	 * empty.
	 */
	private void switchTab(int index) {
		if (index == 1) {
			updateTabColors(1);

			pager.setCurrentItem(0);

			if (nearbyUsers == null || nearbyUsers.size() <= 0) {
				firstList.setVisibility(View.GONE);
				firstEmptyView.setVisibility(View.VISIBLE);
			} else {
				firstList.setVisibility(View.VISIBLE);
				firstEmptyView.setVisibility(View.GONE);
				firstListAdapter.setData(nearbyUsers);
			}
		} else if (index == 2) {
			updateTabColors(2);
			pager.setCurrentItem(1);
			if (followedUsers == null || followedUsers.size() <= 0) {
				if (secondFooter.getVisibility() == View.GONE) {
					secondList.setVisibility(View.GONE);
					secondEmptyView.setVisibility(View.VISIBLE);
				}
			} else {

				secondList.setVisibility(View.VISIBLE);
				secondEmptyView.setVisibility(View.GONE);

				secondListAdapter.setData(followedUsers);
			}

		}
	}

	/**
	 * Any exception from the sort is swallowed, so the list is used in whatever order it was left
	 * in.
	 */
	private void sortUsers(List users) {

		try {
			Collections.sort(users, new UserSortComparator(this));
		} catch (Exception e) {
		}
	}

	/**
	 * The SingletonManager cache is cleared before RefreshDataTask starts, so the task does not
	 * see stale entries.
	 */
	private void refreshData() {

		clearCache();
		new RefreshDataTask(this).start("");
	}

	private void clearCache() {

		SingletonManager.getInstance().clear();
	}

	private View createNearbyTab() {

		View view = LayoutInflater.from(this).inflate(R.layout.normal_listview, null);

		RelativeLayout errorLayout = (RelativeLayout) view.findViewById(R.id.error_layout);
		errorLayout.setVisibility(View.GONE);
		firstFooter = (LinearLayout) view.findViewById(R.id.footer_layout);
		firstEmptyView = (RelativeLayout) view.findViewById(R.id.empty_layout);
		firstEmptyView.setVisibility(View.GONE);
		TextView errorInfo = (TextView) view.findViewById(R.id.error_info);
		errorInfo.setText(R.string.string_empty_no_user);
		firstList = (ListView) view.findViewById(R.id.database_source);
		firstListAdapter = new com.elvavan.cnmeach.adapter.UserListAdapter(this, uiHandler);
		firstListAdapter.setPageName("PlazaSelectUserActivity");
		firstList.setAdapter(firstListAdapter);
		initListView(firstList);

		view.findViewById(R.id.header_view).setVisibility(View.GONE);

		return view;
	}

	private View createSearchTab() {

		View view = LayoutInflater.from(this).inflate(R.layout.normal_listview, null);

		RelativeLayout errorLayout = (RelativeLayout) view.findViewById(R.id.error_layout);
		errorLayout.setVisibility(View.GONE);
		secondEmptyView = (RelativeLayout) view.findViewById(R.id.empty_layout);
		tipsText = (TextView) view.findViewById(R.id.error_info);
		secondEmptyView.setVisibility(View.GONE);
		secondList = (ListView) view.findViewById(R.id.database_source);
		secondFooter = (LinearLayout) view.findViewById(R.id.footer_layout);
		secondFooter.setVisibility(View.VISIBLE);
		secondList.addFooterView(createFooter());
		secondListAdapter = new com.elvavan.cnmeach.adapter.UserListAdapter(this, uiHandler);
		secondListAdapter.setPageName("PlazaSelectUserActivity");
		secondList.setAdapter(secondListAdapter);
		initListView(secondList);
		jumpUtils = new ALIapJumpUtils(this);
		String looklook = ALIapJumpUtils.wrapLink("app://looklook", getString(R.string.string_xuanren_looklook));
		String ranking = ALIapJumpUtils.wrapLink("app://ranking", getString(R.string.ranking_page_title));
		String halloffame = ALIapJumpUtils.wrapLink("app://halloffame", getString(R.string.hall_of_fame));
		String dynamic = ALIapJumpUtils.wrapLink("app://squaremessage", getString(R.string.string_dynamic_state));
		String tipsInfo = String.format(getString(R.string.string_xuanren_tips), looklook, ranking, halloffame,
				dynamic);
		jumpUtils.setHtmlText(tipsText, tipsInfo);
		view.findViewById(R.id.header_view).setVisibility(View.GONE);

		return view;
	}

	/**
	 * The empty-state part of the footer starts hidden, and its refresh button is handled by
	 * FooterRefreshClickListener.
	 */
	private View createFooter() {

		footerView = LayoutInflater.from(this).inflate(R.layout.list_view_empty_footer, null);
		footerButton = (Button) footerView.findViewById(R.id.refresh);
		footerEmptyLayout = (RelativeLayout) footerView.findViewById(R.id.footer_empty_layout);
		footerEmptyLayout.setVisibility(View.GONE);
		footerButton.setOnClickListener(new FooterRefreshClickListener(this));
		return footerView;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.back_btn:
				exitWithResult();
				break;
			case R.id.tab1:

				switchTab(1);
				break;
			case R.id.tab2:

				switchTab(2);
				break;
			case R.id.search_btn:

				// searching is set before the request and reset when searchUsers fails while
				// offline. On success the loading text replaces the search button while the
				// results are awaited.
				searching = true;
				if (searchUsers(searchInput.getText().toString())) {
					showLoading();
					loadingText.setVisibility(View.VISIBLE);
					searchButton.setVisibility(View.GONE);
				} else {
					searching = false;
				}

				break;
			case R.id.clear_button:
				// cancel search
				searching = false;
				searchResults.clear();
				selectedUsers.clear();
				searchInput.setCompoundDrawables(null, null, null, null);
				switchMode(1);
				break;
		}
	}

	/**
	 * Always RESULT_CANCELED with an empty intent. Both the back button and the back key end here.
	 */
	private void exitWithResult() {

		Intent intent = new Intent();
		setResult(RESULT_CANCELED, intent);
		finish();
	}

	private BroadcastReceiver dataReceiver = new UserListReceiver(this);
	private Handler uiHandler = new UserListHandler(this);

	/**
	 * Matches when the nickname contains the key, ignoring case, and checks nearbyUsers before
	 * followedUsers. result.contains drops a user found in both lists, using UserInfo equality.
	 * For example, key "an" keeps "Anna" and "Dan" once each. The sorted matches replace
	 * searchResults.
	 */
	private void filterUsers(String key) {

		ArrayList result = new ArrayList();

		if (nearbyUsers.size() > 0) {
			for (int i = 0; i < nearbyUsers.size(); i++) {
				UserInfo ui = (UserInfo) nearbyUsers.get(i);
				// 去重并过滤结果
				if (!result.contains(ui) && ui.getNickname().toLowerCase().contains(key.toLowerCase())) {
					result.add(nearbyUsers.get(i));
				}
			}
		}

		if (followedUsers.size() > 0) {
			for (int i = 0; i < followedUsers.size(); i++) {
				UserInfo ui = (UserInfo) followedUsers.get(i);
				// 去重并过滤结果
				if (!result.contains(ui) && ui.getNickname().toLowerCase().contains(key.toLowerCase())) {
					result.add(followedUsers.get(i));
				}
			}
		}

		// sort result
		sortUsers(result);

		searchResults.clear();
		searchResults.addAll(result);

		result.clear();

	}

	/**
	 * Offline, it returns false without showing the loader or sending anything. Online, it sends
	 * ACTION_SEARCH_USER with type "uid" and the paging values as strings, and hides the soft
	 * keyboard first.
	 */
	private boolean searchUsers(String key) {

		if (App.isConnected()) {

			showLoading();
			Intent intent = new Intent();
			intent.setAction(BroadcastActions.ACTION_SEARCH_USER);
			intent.putExtra("key", key);
			intent.putExtra("type", "uid");
			intent.putExtra("start", searchOffset + "");
			intent.putExtra("end", searchPageSize + "");

			App.inputManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
			sendBroadcast(intent);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Mode one shows the tabs. Mode two hides every result view and then shows exactly one. It
	 * shows refreshList when a server search has results and the empty layout when it has none. It
	 * shows resultList when local matches exist and the search button when there are none. Other
	 * values change nothing.
	 */
	private void switchMode(int num) {

		if (num == 1) {
			modeOneLayout.setVisibility(View.VISIBLE);
			modeTwoLayout.setVisibility(View.GONE);

		} else if (num == 2) {
			modeOneLayout.setVisibility(View.GONE);
			modeTwoLayout.setVisibility(View.VISIBLE);

			dismissLoading();
			loadingText.setVisibility(View.GONE);
			emptyResultLayout.setVisibility(View.GONE);
			searchButton.setVisibility(View.GONE);
			resultList.setVisibility(View.GONE);
			refreshList.setVisibility(View.GONE);

			if (searching) {
				if (searchResults.size() > 0) {
					refreshList.setVisibility(View.VISIBLE);
					refreshListView.setVisibility(View.VISIBLE);
					refreshListView.setAdapter(resultAdapter);
					resultAdapter.setData(searchResults);
				} else {
					emptyResultLayout.setVisibility(View.VISIBLE);
				}
			} else {
				if (searchResults.size() > 0) {
					resultList.setVisibility(View.VISIBLE);
					resultList.setAdapter(resultAdapter);
					resultAdapter.setData(searchResults);
				} else {
					searchButton.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Both tabs are reset to default text colors first. The selected tab then gets black_text for
	 * its text and indicator, and the other gets a fixed parsed text color and the black_text_37
	 * indicator. Any other value keeps the defaults.
	 */
	private void updateTabColors(int tab) {

		firstTabText.setTextColor(getResources().getColor(R.color.black_text));
		secondTabText.setTextColor(getResources().getColor(R.color.black_text_37));

		if (tab == 1) {
			firstTabText.setTextColor(getResources().getColor(R.color.black_text));
			secondTabText.setTextColor(Color.parseColor("#7f7f7f"));

			firstTabIndicator.setBackgroundColor(getResources().getColor(R.color.black_text));
			secondTabIndicator.setBackgroundColor(getResources().getColor(R.color.black_text_37));
		} else if (tab == 2) {
			secondTabText.setTextColor(getResources().getColor(R.color.black_text));
			firstTabText.setTextColor(Color.parseColor("#7f7f7f"));

			secondTabIndicator.setBackgroundColor(getResources().getColor(R.color.black_text));
			firstTabIndicator.setBackgroundColor(getResources().getColor(R.color.black_text_37));
		}
	}

	@Override
	public void onReloadRequested() {
		super.onReloadRequested();

		loadUsers();
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		App.registerActivity(this, "PlazaSelectUserActivity");
		setContentLayout(R.layout.activity_plaza_user_select);
		initViews();

		// The filter is built here, before onStart registers dataReceiver with it.
		receiverFilter = new IntentFilter(BroadcastActions.ACTION_FOLLOWED_USERS);
		receiverFilter.addAction(BroadcastActions.ACTION_NEARBY_USERS);

		// The isfromMagic extra only changes the title text.
		if (getIntent().getBooleanExtra("isfromMagic", false)) {
			titleText.setText(getString(R.string.magic_title));
		}

		refreshData();
		setDragEnabled(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		App.getApp((Context) this).getPageTracker().trackPage(true, "PlazaSelectUserActivity");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key follows the same path as the back button and is consumed here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			exitWithResult();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the users every time the page comes back to the front, not just on the first
		// start.
		loadUsers();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Registered in onStart and unregistered in onStop, so broadcasts are received only while
		// the page is visible.
		registerReceiver(dataReceiver, receiverFilter);
	}

	@Override
	protected void onStop() {
		super.onStop();
		unregisterReceiver(dataReceiver);
		App.getApp((Context) this).getPageTracker().trackPage(false, "PlazaSelectUserActivity");
	}

}
