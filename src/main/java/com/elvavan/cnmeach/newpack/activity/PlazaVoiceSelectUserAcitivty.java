/*
 * Lets the user pick up to 20 users for a voice feature and returns them to the caller. onCreate
 * seeds the picks from the "selected" extra, then sends a GET_USER_LIST broadcast and starts a
 * refresh task, and onResume starts a load task. A receiver, registered in onStart and removed in
 * onStop, takes the list and search results. A ViewPager holds two pages built from the same
 * layout: search matches on the first tab and the friend list on the second. The search box
 * broadcasts SEARCH_USER queries whose results fill a separate panel. The title shows the pick
 * count against pageLimit, and confirming returns the result list as "users".
 */
package com.elvavan.cnmeach.newpack.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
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
import com.elvavan.cnmeach.adapter.BallPagerAdapter;
import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.newpack.adapter.ManAndWomanListAdapter;
import com.elvavan.cnmeach.newpack.base.log.core.util.Logger;
import com.elvavan.cnmeach.newpack.util.alutils.iapjumper.ALIapJumpUtils;
import com.elvavan.cnmeach.view.CustomEditText;
import com.elvavan.cnmeach.view.PullToRefreshListView;

import net.dalrira.BroadcastActions;
import net.dalrira.UserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class PlazaVoiceSelectUserAcitivty extends BaseActivity implements
		View.OnClickListener {
	private ImageButton backButton;
	private ImageButton confirmButton;
	CustomEditText searchInput;
	RelativeLayout firstTab;
	RelativeLayout secondTab;
	private TextView firstTabText;
	private TextView secondTabText;
	private ImageView firstTabIndicator;
	private ImageView secondTabIndicator;

	private TextView countText;

	private ViewPager pager;
	private BallPagerAdapter pagerAdapter;
	/**
	 * Holds the two pager pages in tab order: index 0 is the search-match page and index 1 is the
	 * friend page, matching the setCurrentItem calls in switchTab.
	 */
	private List pagerViews = new ArrayList();

	LinearLayout headerLayout;
	ListView userListView;
	private TextView emptyHintText;
	ManAndWomanListAdapter userAdapter;
	RelativeLayout emptyLayout;
	private IntentFilter filter = null;
	private LinearLayout tabOneContent;
	private LinearLayout tabTwoContent;
	PullToRefreshListView refreshListView;
	private ListView refreshList;
	private ListView searchResultList;

	private Button searchButton;

	private View emptyView;
	private TextView hintText;

	private View footerView;
	private Button loadMoreButton;

	RelativeLayout footerEmptyLayout;
	String lastKeyword;
	private LinearLayout clearLayout;

	ManAndWomanListAdapter refreshAdapter;
	ManAndWomanListAdapter selectedAdapter;
	/**
	 * Users shown on the first tab's page; switchTab passes them to selectedAdapter only when the
	 * list is non-empty.
	 */
	ArrayList searchResults = new ArrayList();

	/**
	 * Users shown on the second tab's page, handed to userAdapter by switchTab.
	 */
	ArrayList friendUsers = new ArrayList();

	/**
	 * Search users shown in the search panel by updateViewState(2); the clear button empties this
	 * list and refreshCache together.
	 */
	ArrayList refreshUsers = new ArrayList();
	ArrayList refreshCache = new ArrayList();
	/**
	 * Picks which list shows search users in updateViewState(2): true uses the pull-to-refresh
	 * list, false the plain result list. The search button always sets it back to true.
	 */
	boolean useRefreshList = true;

	LinearLayout selectedHeaderLayout;
	int startIndex = 0;
	/**
	 * startIndex and pageSize go into each SEARCH_USER broadcast as the "start" and "end" extras,
	 * converted to strings.
	 */
	int pageSize = 19;
	/**
	 * Upper bound on the number of picks, shown as the denominator in the title and tested by
	 * isFull.
	 */
	private final int pageLimit = 20;

	int totalCount = 0;
	int pageCount = 0;

	/**
	 * Users passed in through the "selected" extra, or an empty list when the extra is absent;
	 * updateViewState marks any search user found here with contains.
	 */
	ArrayList selectedIds = null;
	private Handler handler = new PlazaHandler(this);
	private ALIapJumpUtils jumpUtils;
	private TextView.OnEditorActionListener editorListener = new EditorActionHandler(
			this);

	private boolean isFirstTab = true;
	private BroadcastReceiver receiver = new ActionReceiver(this);

	private ListView selectedListView;
	private RelativeLayout selectedEmptyLayout;

	/**
	 * Starts as the size of selectedIds; isFull and updateTitle read it.
	 */
	int selectedCount = 0;

	/**
	 * Picked users returned by confirmSelection under "users"; onCreate seeds it with every entry
	 * of selectedIds.
	 */
	ArrayList result = new ArrayList();

	private AdapterView.OnItemClickListener selectedItemClick = new SelectedItemClick(this);

	private AdapterView.OnItemClickListener refreshItemClick = new RefreshItemClick(this);

	private AdapterView.OnItemClickListener userItemClick = new UserItemClick(this);

	/**
	 * Binds views and listeners. The pager pages are created here, and that also creates
	 * selectedAdapter, userAdapter and their lists, so switchTab must not run before this.
	 */
	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.title_back_btn);
		confirmButton = (ImageButton) findViewById(R.id.bottom_right_btn);

		searchInput = (CustomEditText) findViewById(R.id.text_search);

		firstTab = (RelativeLayout) findViewById(R.id.ball_tab_one);
		secondTab = (RelativeLayout) findViewById(R.id.ball_tab_two);

		firstTabText = (TextView) findViewById(R.id.ball_text_first);
		secondTabText = (TextView) findViewById(R.id.ball_text_second);

		firstTabIndicator = (ImageView) findViewById(R.id.ball_selected_indicator_first);
		secondTabIndicator = (ImageView) findViewById(R.id.ball_selected_indicator_second);

		tabOneContent = (LinearLayout) findViewById(R.id.ll_content);
		tabTwoContent = (LinearLayout) findViewById(R.id.ll_content_search);
		searchResultList = (ListView) findViewById(R.id.lv_result_search);
		searchInput.setOnEditorActionListener(editorListener);

		countText = (TextView) findViewById(R.id.title_textview);

		refreshListView = (PullToRefreshListView) findViewById(R.id.plaza_user_refresh_list);
		refreshList = refreshListView.getRefreshableView();

		searchButton = (Button) findViewById(R.id.bt_search);

		emptyView = findViewById(R.id.empty_hint);
		hintText = (TextView) findViewById(R.id.tv_voice_male);

		clearLayout = (LinearLayout) findViewById(R.id.ib_clear_input_search);

		// refreshAdapter is built here but attached to a list only in updateViewState(2), which
		// chooses between the pull-to-refresh list and the plain result list.
		refreshAdapter = new ManAndWomanListAdapter(this, handler);
		refreshAdapter.setPageName("PlazaVoiceSelectUserAcitivty");

		pager = (ViewPager) findViewById(R.id.vp_ball);
		pagerViews.add(createSelectedView());
		pagerViews.add(createFriendView());
		pagerAdapter = new BallPagerAdapter(pagerViews);
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(new PagerChangeListener(this));
		backButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		firstTab.setOnClickListener(this);
		secondTab.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		clearLayout.setOnClickListener(this);

		searchInput.setmClearInputDataCallBack(new ClearInputCallback(this));
		searchInput.addTextChangedListener(new SearchTextWatcher(this));
		refreshListView.setOnRefreshListener(new RefreshListener(this));

	}

	/**
	 * Selects a tab, moves the pager to the matching page and shows either the list or the empty
	 * layout. Values other than 1 and 2 do nothing.
	 */
	private void switchTab(int tab) {
		if (tab == 1) {
			updateTabColors(1);
			pager.setCurrentItem(0);

			if (searchResults != null && searchResults.size() > 0) {
				selectedListView.setVisibility(View.VISIBLE);
				selectedEmptyLayout.setVisibility(View.GONE);
				selectedAdapter.setData(searchResults);
			} else {
				selectedListView.setVisibility(View.GONE);
				selectedEmptyLayout.setVisibility(View.VISIBLE);
			}

		} else if (tab == 2) {
			updateTabColors(2);
			pager.setCurrentItem(1);
			if (friendUsers != null && friendUsers.size() > 0) {
				userListView.setVisibility(View.VISIBLE);
				emptyLayout.setVisibility(View.GONE);
				userAdapter.setData(friendUsers);
			} else {
				// With an empty friend list, the empty layout appears only while the header is
				// hidden. createFriendView sets the header VISIBLE, so by default the list stays
				// shown with its header and footer.
				if (headerLayout.getVisibility() == View.GONE) {
					userListView.setVisibility(View.GONE);
					emptyLayout.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Comparator exceptions are swallowed, so the caller carries on with the list and gets no sign
	 * that sorting failed.
	 */
	private void sortUsers(List list) {
		try {
			Collections.sort(list, new UserComparator(this));
		} catch (Exception e) {
		}
	}

	/**
	 * Sends the count broadcast before starting the refresh task, so totalCount holds the current
	 * App.dataManager count when the task runs.
	 */
	private void refreshData() {
		broadcastCount();
		new RefreshDataTask(this).launch(new String[] { "" });
	}

	final void loadUsers() {
		new LoadUsersTask(this).launch(new String[] { "" });
	}

	/**
	 * Sends GET_USER_LIST with the app version and the count stored in totalCount; the answer
	 * arrives through the receiver on USER_LIST_RESULT.
	 */
	private void broadcastCount() {
		totalCount = App.dataManager.getCount();
		Intent intent = new Intent(BroadcastActions.GET_USER_LIST);
		intent.putExtra("version", App.version);
		intent.putExtra("count", totalCount);
		sendBroadcast(intent);
	}

	/**
	 * Builds pager page 0. The shared layout's top container and hint are hidden, and the empty
	 * text reads "no such user". Its list clicks go to selectedItemClick.
	 */
	private View createSelectedView() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.item_plaza_voice_user_layout, null);

		RelativeLayout topContainer = (RelativeLayout) view
				.findViewById(R.id.rl_top_container);
		topContainer.setVisibility(View.GONE);
		selectedHeaderLayout = (LinearLayout) view.findViewById(R.id.ll_header);
		selectedEmptyLayout = (RelativeLayout) view
				.findViewById(R.id.empty_layout);
		selectedEmptyLayout.setVisibility(View.GONE);
		TextView text = (TextView) view.findViewById(R.id.text_empty);
		text.setText(R.string.no_such_user);
		selectedListView = (ListView) view.findViewById(R.id.user_list);
		selectedAdapter = new ManAndWomanListAdapter(this, handler);
		selectedAdapter.setPageName("PlazaVoiceSelectUserAcitivty");
		selectedListView.setAdapter(selectedAdapter);
		selectedListView.setOnItemClickListener(selectedItemClick);
		selectedListView.setItemsCanFocus(true);

		View hintLayout = view.findViewById(R.id.ll_hint);
		hintLayout.setVisibility(View.GONE);
		return view;
	}

	/**
	 * Builds pager page 1. Unlike page 0, it keeps the header visible and adds the load-more
	 * footer. It also creates jumpUtils, which turns the empty-state text into tappable in-app
	 * links.
	 */
	private View createFriendView() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.item_plaza_voice_user_layout, null);
		RelativeLayout topContainer = (RelativeLayout) view
				.findViewById(R.id.rl_top_container);
		topContainer.setVisibility(View.GONE);
		emptyLayout = (RelativeLayout) view.findViewById(R.id.empty_layout);
		emptyHintText = (TextView) view.findViewById(R.id.text_empty);
		emptyLayout.setVisibility(View.GONE);
		userListView = (ListView) view.findViewById(R.id.user_list);
		headerLayout = (LinearLayout) view.findViewById(R.id.ll_header);
		headerLayout.setVisibility(View.VISIBLE);
		// The footer is added before setAdapter, which older Android ListView versions require.
		userListView.addFooterView(createFooterView());
		userAdapter = new ManAndWomanListAdapter(this, handler);
		userAdapter.setPageName("PlazaVoiceSelectUserAcitivty");
		userListView.setAdapter(userAdapter);
		userListView.setOnItemClickListener(userItemClick);
		userListView.setItemsCanFocus(true);

		jumpUtils = new ALIapJumpUtils(this);

		// empty hint with in-app links to other pages
		String looklook = ALIapJumpUtils.wrapLink("app://looklook",
				getString(R.string.look_look));
		String ranking = ALIapJumpUtils.wrapLink("app://ranking",
				getString(R.string.top_list));
		String halloffame = ALIapJumpUtils.wrapLink("app://halloffame",
				getString(R.string.hall_of_fame));
		String squaremessage = ALIapJumpUtils.wrapLink("app://squaremessage",
				getString(R.string.square));

		// The empty_no_friend string must hold four format slots, filled in this order: look-look,
		// ranking, hall of fame and square.
		String text = String.format(getString(R.string.empty_no_friend),
				looklook, ranking, halloffame, squaremessage);
		jumpUtils.setHtmlText(emptyHintText, text);

		View hintLayout = view.findViewById(R.id.ll_hint);
		hintLayout.setVisibility(View.GONE);
		return view;
	}

	/**
	 * Builds the load-more footer and stores it in footerView, loadMoreButton and
	 * footerEmptyLayout. Its empty area starts hidden, and clicks go to LoadMoreListener.
	 */
	private View createFooterView() {
		footerView = LayoutInflater.from(this).inflate(R.layout.item_footer,
				null);
		loadMoreButton = (Button) footerView.findViewById(R.id.button_more);
		footerEmptyLayout = (RelativeLayout) footerView
				.findViewById(R.id.layout_empty);
		footerEmptyLayout.setVisibility(View.GONE);
		loadMoreButton.setOnClickListener(new LoadMoreListener(this));
		return footerView;
	}

	/**
	 * Returns false and shows nothing when offline. Otherwise it shows the loading state, hides
	 * the keyboard and broadcasts a uid search for key over the startIndex to pageSize range;
	 * results come back as SEARCH_USER_RESULT.
	 */
	private boolean searchByKey(String key) {
		if (App.isConnected()) {
			showLoading();
			Intent intent = new Intent();
			intent.setAction(BroadcastActions.SEARCH_USER);
			intent.putExtra("key", key);
			intent.putExtra("type", "uid");
			intent.putExtra("start", startIndex + "");
			intent.putExtra("end", pageSize + "");
			App.inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
			sendBroadcast(intent);
			return true;
		}
		return false;
	}

	private void cancelSelection() {
		setResult(Activity.RESULT_CANCELED, new Intent());
		finish();
	}

	/**
	 * Returns the full result list, including the picks passed in at start, with RESULT_OK.
	 */
	private void confirmSelection() {
		Logger.log("长度是多少" + result.size());
		Intent intent = new Intent();
		intent.putExtra("users", result);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	/**
	 * State 1 shows the main tab content. State 2 shows the search panel, hides loading, hint,
	 * empty view and search button, and then shows search users in the list chosen by
	 * useRefreshList. The empty view is shown only in pull-to-refresh mode; in the other mode an
	 * empty result leaves both lists hidden.
	 */
	private void updateViewState(int state) {
		emptyView.setVisibility(View.GONE);

		if (state == 1) {
			tabOneContent.setVisibility(View.VISIBLE);
			tabTwoContent.setVisibility(View.GONE);
		} else if (state == 2) {
			tabOneContent.setVisibility(View.GONE);
			tabTwoContent.setVisibility(View.VISIBLE);

			hideLoading();
			hintText.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);

			searchButton.setVisibility(View.GONE);

			searchResultList.setVisibility(View.GONE);
			refreshListView.setVisibility(View.GONE);

			if (useRefreshList) {
				if (refreshUsers.size() > 0) {
					refreshListView.setVisibility(View.VISIBLE);
					refreshList.setVisibility(View.VISIBLE);
					refreshList.setAdapter(refreshAdapter);
					refreshList.setOnItemClickListener(refreshItemClick);
					refreshList.setItemsCanFocus(true);
					// mark users that were already selected
					Iterator iterator = refreshUsers.iterator();
					while (iterator.hasNext()) {
						UserInfo userInfo = (UserInfo) iterator.next();
						if (selectedIds.contains(userInfo)) {
							userInfo.setSelected(true);
						}
					}
					refreshAdapter.setData(refreshUsers);
				} else {
					emptyView.setVisibility(View.VISIBLE);
				}
			} else {
				if (refreshUsers.size() > 0) {
					searchResultList.setVisibility(View.VISIBLE);
					searchResultList.setAdapter(refreshAdapter);
					searchResultList.setOnItemClickListener(refreshItemClick);
					searchResultList.setItemsCanFocus(true);
					Iterator iterator = refreshUsers.iterator();
					while (iterator.hasNext()) {
						UserInfo userInfo = (UserInfo) iterator.next();
						if (selectedIds.contains(userInfo)) {
							userInfo.setSelected(true);
						}
					}
					refreshAdapter.setData(refreshUsers);
				}
			}
		}
	}

	/**
	 * Both texts are first reset to their default colours. Then tab 1 or 2 highlights its own text
	 * and indicator, greys the other, and records the choice in isFirstTab.
	 */
	private void updateTabColors(int tab) {
		firstTabText.setTextColor(getResources().getColor(
				R.color.background_color_hd));
		secondTabText.setTextColor(getResources().getColor(
				R.color.timestamp_color));
		if (tab == 1) {
			firstTabText.setTextColor(getResources().getColor(
					R.color.background_color_hd));

			secondTabText.setTextColor(Color.parseColor("#7f7f7f"));

			firstTabIndicator.setBackgroundColor(getResources().getColor(
					R.color.background_color_hd));
			secondTabIndicator.setBackgroundColor(getResources().getColor(
					R.color.timestamp_color));
			isFirstTab = true;
		} else if (tab == 2) {
			secondTabText.setTextColor(getResources().getColor(
					R.color.background_color_hd));
			firstTabText.setTextColor(Color.parseColor("#7f7f7f"));

			secondTabIndicator.setBackgroundColor(getResources().getColor(
					R.color.background_color_hd));
			firstTabIndicator.setBackgroundColor(getResources().getColor(
					R.color.timestamp_color));

			isFirstTab = false;
		}

	}

	/**
	 * For example, with 3 picks the title is the voice_select string followed by "(3/20)".
	 */
	final void updateTitle() {
		StringBuilder sb = new StringBuilder();
		sb.append("(");
		sb.append(selectedCount);
		sb.append("/");
		sb.append(pageLimit);
		sb.append(")");
		String title = getString(R.string.voice_select) + sb.toString();
		countText.setText(title);
	}

	/**
	 * True once selectedCount reaches pageLimit; with 20 picks it is true, with 19 it is false.
	 */
	final boolean isFull() {
		return selectedCount >= pageLimit;
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_back_btn:
			cancelSelection();
			break;
		case R.id.bottom_right_btn:
			confirmSelection();
			break;
		case R.id.ball_tab_one:
			switchTab(1);
			break;
		case R.id.ball_tab_two:
			switchTab(2);
			break;
		case R.id.bt_search:
			// Each search button press resets to the pull-to-refresh list and starts the paged
			// search from the current startIndex.
			useRefreshList = true;
			if (searchByKey(searchInput.getText().toString())) {
				showLoading();
			}
			hintText.setVisibility(View.VISIBLE);
			searchButton.setVisibility(View.GONE);
			break;
		case R.id.ib_clear_input_search:
			// Clearing drops both search lists and the input's compound drawables, then returns to
			// the main content with updateViewState(1).
			refreshUsers.clear();
			refreshCache.clear();
			searchInput.setCompoundDrawables(null, null, null, null);
			updateViewState(1);
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		App.registerActivity(this, "PlazaVoiceSelectUserAcitivty");
		setContentLayout(R.layout.activity_plaza_voice_select_user_layout);
		initViews();

		filter = new IntentFilter(BroadcastActions.USER_LIST_RESULT);
		filter.addAction(BroadcastActions.SEARCH_USER_RESULT);
		boolean isFromMagic = getIntent().getBooleanExtra("isfromMagic", false);
		// The extra must be a serialized ArrayList; a missing extra becomes an empty list so the
		// count and result seeding below work.
		selectedIds = (ArrayList) getIntent().getSerializableExtra("selected");
		if (selectedIds == null) {
			selectedIds = new ArrayList();
		}
		result.addAll(selectedIds);
		selectedCount = selectedIds.size();
		Logger.log("当前选中了" + selectedCount);
		updateTitle();
		// From the "isfromMagic" path, the count title is replaced by a fixed friend-voice title.
		if (isFromMagic) {
			countText.setText(getString(R.string.friend_voice_select_title));
		}
		refreshData();
		setGestureBackEnabled(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		App.getInstance(this).getActivityTracker()
				.record(true, "PlazaVoiceSelectUserAcitivty");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here and ends the screen as cancelled, the same as the title back
		// button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			cancelSelection();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume starts a fresh load task, including the first resume after onCreate.
		loadUsers();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The filter is built in onCreate, which runs before onStart, so it covers both result
		// actions here. Each registration here is paired with the unregister in onStop.
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onStop() {
		super.onStop();
		unregisterReceiver(receiver);
		App.getInstance(this).getActivityTracker()
				.record(false, "PlazaVoiceSelectUserAcitivty");
	}
}
