/*
 * Lets the user pick users from a recent-contacts tab, a favorites tab or a keyword search, and
 * hands the picks back to the caller as an activity result. The "selected" extra seeds the picks.
 * Recent users come from the local database on a background task. Favorites are asked for by
 * broadcast and then read from the database again whenever the answering broadcast arrives and on
 * every resume. Search requests go out as broadcasts, and their pages come back through
 * resultReceiver, which gathers them page by page. Every row tap goes through pick, which keeps
 * selectedUsers and confirmedUsers in step and refreshes the count in the title.
 */
package com.elvavan.cnmeach.module.piazza;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.adapter.RankAdapter;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.ALlog;
import com.elvavan.cnmeach.common.util.alutils.iapjumper.ALIapJumpUtils;
import com.elvavan.cnmeach.common.util.image.AsyncTask;
import com.elvavan.cnmeach.common.view.CustomEditText;
import com.elvavan.cnmeach.common.view.PullToRefreshBase;
import com.elvavan.cnmeach.common.view.PullToRefreshListView;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.bun.miitmdid.R;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class PlazaVoiceSelectUserAcitivty extends BaseActivity implements View.OnClickListener {
	/**
	 * Pager pages in order: index 0 is the recent list and index 1 the favorites list; switchTab
	 * and the page change listener rely on this order.
	 */
	private List<View> pageViews = new ArrayList<View>();
	private ImageButton cancelButton;
	private ImageButton confirmButton;
	private CustomEditText searchInput;
	private RelativeLayout recentTab;
	private RelativeLayout favoriteTab;
	private TextView recentTabLabel;
	private TextView favoriteTabLabel;
	private ImageView recentTabIndicator;
	private ImageView favoriteTabIndicator;

	private LinearLayout tabContentLayout;
	private LinearLayout searchResultLayout;

	private PlazaAudioSelectAdapter searchAdapter;

	private TextView titleText;
	private PullToRefreshListView refreshListView;
	private ListView searchListView;
	private ListView candidateListView;
	private Button searchButton;
	private View emptyView;
	private TextView emptyHintText;
	private LinearLayout cancelLayout;

	private ViewPager contentPager;
	private RankAdapter pagerAdapter;

	private IntentFilter receiverFilter = null;
	/**
	 * favoriteUsers grows page by page and skips duplicates. recentUsers is replaced whole by the
	 * database read. pagedSearchResults gathers every search page received, and searchResults is a
	 * copy of it that is handed to the search adapter.
	 */
	private ArrayList<User> favoriteUsers = new ArrayList<User>();
	private ArrayList<User> recentUsers = new ArrayList<User>();
	private ArrayList<User> searchResults = new ArrayList<User>();
	private ArrayList<User> pagedSearchResults = new ArrayList<User>();

	/**
	 * Chooses which list updateResultVisibility fills with search results; the search button and
	 * every non-empty text change set it to true.
	 */
	private boolean isNewSearch = true;

	/**
	 * Range sent as start and end of the next search request; the first request asks for 0 to 19,
	 * and each non-empty reply moves it on in resultReceiver.
	 */
	private int searchStart = 0;
	private int searchEnd = 19;

	private ALIapJumpUtils jumpUtils;

	/**
	 * favoriteCount is the total the database reports; favoritePage is the page index
	 * loadFavoriteUsers reads, and the footer button raises it.
	 */
	private int favoriteCount = 0;
	private int favoritePage = 0;

	/**
	 * Users picked so far, seeded from the "selected" extra in onCreate and toggled by pick.
	 * Matching uses contains, so it depends on how User defines equality.
	 */
	private ArrayList<User> selectedUsers = null;

	// 主Activity中的Adapter被触发后，数据的回调
	private Handler itemHandler = new Handler() {

		// Message code 0 carries a User in obj and ends the screen at once, returning that single
		// user under "user"; other codes are ignored. The three list adapters are built with this
		// handler.
		@Override
		public void dispatchMessage(Message msg) {

			switch (msg.what) {
			case 0:
				User user = (User) msg.obj;
				Intent intent = new Intent();
				intent.putExtra("user", user);
				setResult(RESULT_OK, intent);
				finish();
				break;
			}
		}
	};

	/**
	 * Trimmed text kept by the text watcher and reused by pull-to-refresh; it stays null until the
	 * text first changes.
	 */
	private String searchKeyword;

	@Override
	public void finish() {
		super.finish();

	}

	@Override
	public void onClick(View v) {
		// Handles clicks from the five views registered in initViews.
		switch (v.getId()) {
		case R.id.cancel_text:
			cancelSelection();
			break;
		case R.id.done_text:
			confirmSelection();
			break;
		case R.id.recent_tab_layout:
			switchTab(1);
			break;
		case R.id.favorite_tab_layout:
			switchTab(2);
			break;
		case R.id.btn_search:
			// A fresh search restarts paging at 0 to 19 and drops earlier pages, so results for
			// the new key are not appended to the old ones.
			isNewSearch = true;
			searchStart = 0;
			searchEnd = 19;
			pagedSearchResults.clear();
			// searchUsers returns false when sending data is disabled, and then no loading
			// progress is shown.
			if (searchUsers(searchInput.getText().toString())) {
				showLoadingProgress();
			}
			this.emptyHintText.setVisibility(View.VISIBLE);
			this.searchButton.setVisibility(View.GONE);
			break;
		case R.id.cancel_textview:
			// Leaves search mode: results are dropped, the loading icon in the input is removed
			// and the tab content is shown again.
			searchResults.clear();
			pagedSearchResults.clear();
			searchInput.setCompoundDrawables(null, null, null, null);
			updateResultVisibility(1);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, "PlazaVoiceSelectUserAcitivty");
		setContentRes(R.layout.plaza_magic_list_popup);
		initViews();
		// The receiver listens for two actions: the favorites list has been fetched, and a search
		// page has returned.
		receiverFilter = new IntentFilter(Events.NOTIFY_UI_GET_MY_FAVORITE_LIST);
		receiverFilter.addAction(Events.NOTIFY_UI_GET_SEARCH_RESULT);
		boolean isFromMagic = getIntent().getBooleanExtra("isfromMagic", false);
		// A missing extra means nothing is picked yet. confirmedUsers starts as a copy, so
		// confirming without any taps returns the same users.
		selectedUsers = (ArrayList<User>) getIntent().getSerializableExtra("selected");
		if (selectedUsers == null) {
			// no user is selected currentlty
			selectedUsers = new ArrayList<User>();
		}
		confirmedUsers.addAll(selectedUsers);
		selectedCount = selectedUsers.size();
		ALlog.e("当前选中了" + selectedCount);
		updateTitle();
		// When the screen is opened from the magic screen, this title replaces the one with the
		// count that updateTitle just set.
		if (isFromMagic) {
			this.titleText.setText(getString(R.string.personal_info_magic_desc));
		}
		// initData must run after initViews because its callbacks write into the list views and
		// adapters created there.
		initData();
		this.enableSldFinish(false);
	}

	private void initData() {
		// Favorites are requested by broadcast while recent users are read from the database off
		// the main thread. When the read ends, users already picked are marked checked, the tab
		// content is shown and the recent tab is opened.
		requestFavoriteList();
		new AsyncTask<String, String, String>() {

			@Override
			protected String doInBackground(String... params) {
				recentUsers = App.dbUtil.getAllLastedUser();
				return null;
			}

			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				recentLoadingLayout.setVisibility(View.GONE);
				for (User user : recentUsers) {
					if (selectedUsers.contains(user)) {
						user.setChecked(true);
					}
				}
				updateResultVisibility(1);
				switchTab(1);

			}
		}.execute("");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		App.getApplication(this).getBitmapCache().trimMemory(true, "PlazaVoiceSelectUserAcitivty");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back acts like the cancel button: the caller gets RESULT_CANCELED and no users.
			cancelSelection();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Favorites are read from the database again on each resume; loadFavoriteUsers skips users
		// it already holds, so rows are not doubled.
		loadFavoriteUsers();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The receiver is registered only between onStart and onStop, so broadcasts that arrive
		// while the screen is stopped are not received.
		registerReceiver(resultReceiver, receiverFilter);
	}

	@Override
	protected void onStop() {
		super.onStop();
		unregisterReceiver(resultReceiver);
		App.getApplication(this).getBitmapCache().trimMemory(false, "PlazaVoiceSelectUserAcitivty");
	}

	private void initViews() {
		cancelButton = (ImageButton) findViewById(R.id.cancel_text);
		confirmButton = (ImageButton) findViewById(R.id.done_text);
		searchInput = (CustomEditText) findViewById(R.id.keyword_input);

		recentTab = (RelativeLayout) findViewById(R.id.recent_tab_layout);
		favoriteTab = (RelativeLayout) findViewById(R.id.favorite_tab_layout);
		recentTabLabel = (TextView) findViewById(R.id.recent_tab_label);
		favoriteTabLabel = (TextView) findViewById(R.id.favorite_tab_label);
		recentTabIndicator = (ImageView) findViewById(R.id.recent_tab_indicator);
		favoriteTabIndicator = (ImageView) findViewById(R.id.favorote_tab_indicator);
		tabContentLayout = (LinearLayout) findViewById(R.id.contentLayout);
		searchResultLayout = (LinearLayout) findViewById(R.id.result_layout);
		candidateListView = (ListView) findViewById(R.id.listview_candidate);
		searchInput.setOnEditorActionListener(editorActionListener);
		titleText = (TextView) findViewById(R.id.title);
		refreshListView = (PullToRefreshListView) findViewById(R.id.listview_search_result);
		searchListView = (ListView) refreshListView.getRefreshableView();
		searchButton = (Button) findViewById(R.id.btn_search);
		emptyView = findViewById(R.id.no_search_result_layout);
		emptyHintText = (TextView) findViewById(2131300829);
		cancelLayout = (LinearLayout) findViewById(R.id.cancel_textview);
		searchAdapter = new PlazaAudioSelectAdapter(PlazaVoiceSelectUserAcitivty.this, itemHandler);
		searchAdapter.setRecyleTag("PlazaVoiceSelectUserAcitivty");
		contentPager = (ViewPager) findViewById(R.id.content_pager);
		
		// Adding the recent page first makes it index 0. The two create methods also set the list,
		// empty and loading fields that switchTab and loadFavoriteUsers use.
		pageViews.add(createRecentView());
		pageViews.add(createRankingView());
		pagerAdapter = new RankAdapter(pageViews);
		contentPager.setAdapter(pagerAdapter);
		contentPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// A swipe is forwarded as a tab click, so onClick and switchTab repaint the tab
				// colors and lists the same way a tap does.
				if (position == 0) {
					recentTab.performClick();
				} else {
					favoriteTab.performClick();
				}

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		recentTab.setOnClickListener(this);
		favoriteTab.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		cancelLayout.setOnClickListener(this);

		// The input's clear action leaves search mode the same way the cancel text does.
		searchInput.setmClearInputDataCallBack(new CustomEditText.ClearInputDataCallBack() {

			@Override
			public void clearCallBack() {
				searchResults.clear();
				pagedSearchResults.clear();
				searchInput.setCompoundDrawables(null, null, null, null);
				updateResultVisibility(1);

			}
		});
		/**
		 * 搜索框监听文字变化 当是0个字的时候不转圈圈
		 */
		searchInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				favoriteLoadingLayout.setVisibility(View.GONE);
				searchKeyword = searchInput.getText().toString().trim();
				// Non-empty text only shows a loading icon at the end of the input and flags a new
				// search. No request is sent until the search button, the keyboard search action
				// or a pull.
				if (searchKeyword.length() > 0) {
					Drawable loadingDrawbale = getResources().getDrawable(R.drawable.loading_drawable);
					loadingDrawbale.setBounds(0, 0, loadingDrawbale.getMinimumWidth(),
							loadingDrawbale.getMinimumHeight());
					searchInput.setCompoundDrawables(null, null, loadingDrawbale, null);

					isNewSearch = true;
				} else {
					// Empty text resets the paging window and returns to the tab content.
					searchStart = 0;
					searchEnd = 19;
					searchResults.clear();
					pagedSearchResults.clear();
					searchInput.setCompoundDrawables(null, null, null, null);
					updateResultVisibility(1);
				}

			}
		});

		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// If the request is not sent, the pull is completed at once so the refresh
				// indicator does not stay open; otherwise resultReceiver completes it.
				if (!searchUsers(searchKeyword)) {
					refreshListView.onRefreshComplete();
				}
			}

		});

	}

	private void requestFavoriteList() {
		// The favorite count known locally and a version go with the request. The
		// NOTIFY_UI_GET_MY_FAVORITE_LIST broadcast answers it and is handled in resultReceiver.
		favoriteCount = App.dbUtil.getFavotiteForMyCount();
		Intent intent = new Intent(Events.ACTION_REQUEST_GET_MY_FAVORITE_LIST);
		intent.putExtra("version", App.FAVORITE_FORMY_VERSION);
		intent.putExtra("count", favoriteCount);
		sendBroadcast(intent);
	}

	private ArrayList<User> confirmedUsers = new ArrayList<User>();

	private void confirmSelection() {
		// Returns confirmedUsers under "users" with RESULT_OK; it mirrors selectedUsers because
		// pick changes both lists.
		ALlog.e("长度是多少" + confirmedUsers.size());
		Intent intent = new Intent();
		intent.putExtra("users", confirmedUsers);
		setResult(RESULT_OK, intent);
		finish();
	}

	private void updateTitle() {
		// For example, three picks give the suffix "(3/20)".
		String pageString = "(" + selectedCount + "/20)";
		titleText.setText(getString(R.string.personal_info_audio_desc) + pageString);
	}

	/**
	 * Loads the current page of favorite users from the database and shows them.
	 */
	private void loadFavoriteUsers() {
		// Reads the total and one page from the database off the main thread. Each user already
		// picked is marked checked, and a user already in favoriteUsers is skipped, so repeated
		// loads after a resume or a broadcast do not double rows.
		new AsyncTask<String, String, String>() {

			@Override
			protected String doInBackground(String... params) {
				favoriteCount = App.dbUtil.getFavotiteForMyCount();
				List<User> tempUsers = App.dbUtil.getAllFavoriteForMyListByHot(favoritePage);
				for (User user : tempUsers) {
					if (selectedUsers.contains(user)) {
						user.setChecked(true);
					}
					if (!favoriteUsers.contains(user)) {
						favoriteUsers.add(user);
					}
				}
				return null;
			}

			protected void onPostExecute(String result) {
				favoriteLoadingLayout.setVisibility(View.GONE);
				if (favoriteUsers != null && favoriteUsers.size() > 0) {
					favoriteListView.setVisibility(View.VISIBLE);
					favoriteEmptyLayout.setVisibility(View.GONE);
					favoriteAdapter.setDataSet(favoriteUsers);
				} else {
					if (favoriteLoadingLayout.getVisibility() == View.GONE) {
						favoriteListView.setVisibility(View.GONE);
						favoriteEmptyLayout.setVisibility(View.VISIBLE);
					}
				}
				// The load-more footer shows while fewer users are loaded than the total. With 45
				// favorites and 30 loaded it stays visible; once all 45 are loaded it hides.
				if (favoriteUsers.size() >= favoriteCount) {
					loadMoreLayout.setVisibility(View.GONE);
				} else {
					loadMoreLayout.setVisibility(View.VISIBLE);
				}
			}
		}.execute("");

	}

	/**
	 * cancel magic selection dlg
	 */
	private void cancelSelection() {
		// An empty intent is returned, so the caller gets no users.
		Intent intent = new Intent();
		setResult(RESULT_CANCELED, intent);
		finish();
	}

	// Favorite list part
	private PlazaAudioSelectAdapter favoriteAdapter;
	private ListView favoriteListView;
	private RelativeLayout favoriteEmptyLayout;
	private LinearLayout favoriteLoadingLayout;

	// Recent list part
	private PlazaAudioSelectAdapter recentAdapter;
	private ListView recentListView;
	private RelativeLayout recentEmptyLayout;
	private LinearLayout recentLoadingLayout;
	private TextView rankingHintText;
	private Button loadMoreButton;
	private View footerView;
	private RelativeLayout loadMoreLayout;

	private View createFooterView() {
		// The footer's load-more button asks for the next favorites page, which loadFavoriteUsers
		// appends. The footer starts hidden until loadFavoriteUsers knows that more users remain.
		footerView = LayoutInflater.from(this).inflate(R.layout.fragment_favorite_footer_layout, null);
		loadMoreButton = (Button) footerView.findViewById(R.id.load_more_button);
		loadMoreLayout = (RelativeLayout) footerView.findViewById(R.id.load_more_layout);
		loadMoreLayout.setVisibility(View.GONE);
		loadMoreButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				favoritePage++;
				loadFavoriteUsers();
			}
		});
		return footerView;

	}

	private void updateTabColors(int currentTab) {
		// Both labels are reset first, then the active tab gets the strong text color and
		// indicator; an index other than 1 or 2 keeps only the reset.
		recentTabLabel.setTextColor(getResources().getColor(R.color.text_color_3));
		favoriteTabLabel.setTextColor(getResources().getColor(R.color.text_color_9));
		if (currentTab == 1) {
			recentTabLabel.setTextColor(getResources().getColor(R.color.text_color_3));
			favoriteTabLabel.setTextColor(Color.parseColor("#7f7f7f"));
			recentTabIndicator.setBackgroundColor(getResources().getColor(R.color.text_color_3));
			favoriteTabIndicator.setBackgroundColor(getResources().getColor(R.color.text_color_9));

		} else {
			if (currentTab == 2) {
				favoriteTabLabel.setTextColor(getResources().getColor(R.color.text_color_3));
				recentTabLabel.setTextColor(Color.parseColor("#7f7f7f"));
				favoriteTabIndicator.setBackgroundColor(getResources().getColor(R.color.text_color_3));
				recentTabIndicator.setBackgroundColor(getResources().getColor(R.color.text_color_9));
			}
		}
	}

	private int selectedCount = 0;

	/**
	 * @param index 1 is recent tab, 2 is favorite tab
	 */
	private void switchTab(int index) {
		// Moves the pager to the matching page and fills its list, or shows the empty layout when
		// there is no data.
		if (index == 1) {
			updateTabColors(1);
			contentPager.setCurrentItem(0);
			if (recentUsers != null && recentUsers.size() > 0) {
				recentListView.setVisibility(View.VISIBLE);
				recentEmptyLayout.setVisibility(View.GONE);
				recentAdapter.setDataSet(recentUsers);
			} else {
				recentListView.setVisibility(View.GONE);
				recentEmptyLayout.setVisibility(View.VISIBLE);
			}
		} else if (index == 2) {
			updateTabColors(2);
			contentPager.setCurrentItem(1);
			if (favoriteUsers != null && favoriteUsers.size() > 0) {
				favoriteListView.setVisibility(View.VISIBLE);
				favoriteEmptyLayout.setVisibility(View.GONE);
				favoriteAdapter.setDataSet(favoriteUsers);
			} else {
				// While favorites are still loading, the empty layout is held back, so the empty
				// hint does not show before data arrives.
				if (favoriteLoadingLayout.getVisibility() == View.GONE) {
					favoriteListView.setVisibility(View.GONE);
					favoriteEmptyLayout.setVisibility(View.VISIBLE);
				}
			}

		}

	}

	/**
	 * @param index 1 shows the tab content, 2 shows the search result layout
	 */
	private void updateResultVisibility(int index) {
		// Both branches start with the no-result view hidden.
		emptyView.setVisibility(View.GONE);
		if (index == 1) {
			tabContentLayout.setVisibility(View.VISIBLE);
			searchResultLayout.setVisibility(View.GONE);
		} else if (index == 2) {
			// Every search view is hidden first, then one is shown according to isNewSearch and
			// whether any results came back.
			tabContentLayout.setVisibility(View.GONE);
			searchResultLayout.setVisibility(View.VISIBLE);
			dismissLoadingProgress();
			emptyHintText.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
			searchButton.setVisibility(View.GONE);
			candidateListView.setVisibility(View.GONE);
			refreshListView.setVisibility(View.GONE);
			if (isNewSearch) {
				if (searchResults.size() > 0) {
					refreshListView.setVisibility(View.VISIBLE);
					searchListView.setVisibility(View.VISIBLE);
					searchListView.setAdapter(searchAdapter);
					searchListView.setOnItemClickListener(searchItemClickListener);
					searchListView.setItemsCanFocus(true);
					// Search results that were picked before are marked checked, so their rows
					// show the current selection.
					for (User u : searchResults) {
						if (selectedUsers.contains(u)) {
							u.setChecked(true);
						}
					}
					searchAdapter.setDataSet(searchResults);
				} else {
					// A new search with no results shows the no-result view.
					emptyView.setVisibility(View.VISIBLE);
				}
			} else {
				if (searchResults.size() > 0) {
					candidateListView.setVisibility(View.VISIBLE);
					candidateListView.setAdapter(searchAdapter);
					searchListView.setOnItemClickListener(searchItemClickListener);
					searchListView.setItemsCanFocus(true);
					for (User u : searchResults) {
						if (selectedUsers.contains(u)) {
							u.setChecked(true);
						}
					}
					searchAdapter.setDataSet(searchResults);
				}
			}
		}
	}

	/**
	 * A tapped row picks its user, or drops one picked before, and the title counts them. The
	 * favorites' footer row has no user.
	 */
	private void pick(User user) {
		if (user == null) {
			return;
		}
		// Toggle: a second tap on the same user removes it from both lists and unchecks it, so
		// selectedCount falls back.
		if (selectedUsers.contains(user)) {
			selectedUsers.remove(user);
			confirmedUsers.remove(user);
			user.setChecked(false);
		} else {
			selectedUsers.add(user);
			confirmedUsers.add(user);
			user.setChecked(true);
		}
		selectedCount = selectedUsers.size();
		updateTitle();
	}

	private AdapterView.OnItemClickListener recentItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// All three lists share pick, so a tap behaves the same in the recent, favorites and
			// search lists.
			pick((User) parent.getItemAtPosition(position));
		}
	};

	private AdapterView.OnItemClickListener searchItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			pick((User) parent.getItemAtPosition(position));
		}
	};

	private AdapterView.OnItemClickListener favoriteItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			pick((User) parent.getItemAtPosition(position));
		}
	};

	private View createRankingView() {
		// Builds the favorites page and sets the favorite fields used elsewhere. Its loading
		// layout starts visible and is hidden by loadFavoriteUsers or by the favorites broadcast.
		View rankingView = LayoutInflater.from(this).inflate(R.layout.plaza_audio_select_tab, null);
		RelativeLayout listheader = (RelativeLayout) rankingView.findViewById(R.id.list_header_layout);
		listheader.setVisibility(View.GONE);
		favoriteEmptyLayout = (RelativeLayout) rankingView.findViewById(R.id.list_empty_layout);
		rankingHintText = (TextView) rankingView.findViewById(R.id.list_empty_tv);
		favoriteEmptyLayout.setVisibility(View.GONE);
		favoriteListView = (ListView) rankingView.findViewById(R.id.listview);
		favoriteLoadingLayout = (LinearLayout) rankingView.findViewById(R.id.list_loading_layout);
		favoriteLoadingLayout.setVisibility(View.VISIBLE);
		favoriteListView.addFooterView(this.createFooterView());

		favoriteAdapter = new PlazaAudioSelectAdapter(PlazaVoiceSelectUserAcitivty.this, itemHandler);

		favoriteAdapter.setRecyleTag("PlazaVoiceSelectUserAcitivty");
		favoriteListView.setAdapter(favoriteAdapter);
		favoriteListView.setOnItemClickListener(favoriteItemClickListener);
		favoriteListView.setItemsCanFocus(true);
		jumpUtils = new ALIapJumpUtils(this);
		String looLooString = getString(R.string.lookLook);
		String ranking = getString(R.string.global_ranking);
		String hallOfFame = getString(R.string.hall_of_fame);
		String atRoom = getString(R.string.at_room);
		String llk = ALIapJumpUtils.getHrefTag("app://looklook", looLooString);
		String globalRanking = ALIapJumpUtils.getHrefTag("app://ranking", ranking);
		String halloffame = ALIapJumpUtils.getHrefTag("app://halloffame",hallOfFame);
		String roomhref = ALIapJumpUtils.getHrefTag("app://squaremessage",atRoom);

		String hint = String.format(getString(R.string.fragment_favorite_list_tips_global),llk,globalRanking,halloffame,roomhref);

		jumpUtils.setJumpText(rankingHintText, hint);
		rankingView.findViewById(R.id.list_loading).setVisibility(View.GONE);
		return rankingView;
	}

	private View createRecentView() {
		// Uses the same layout as the favorites page but has its own empty text and no footer. Its
		// loading layout stays visible until the read in initData finishes.
		View recentView = LayoutInflater.from(this).inflate(R.layout.plaza_audio_select_tab, null);
		RelativeLayout listheader = (RelativeLayout) recentView.findViewById(R.id.list_header_layout);
		listheader.setVisibility(View.GONE);
		recentLoadingLayout = (LinearLayout) recentView.findViewById(R.id.list_loading_layout);
		recentEmptyLayout = (RelativeLayout) recentView.findViewById(R.id.list_empty_layout);
		recentEmptyLayout.setVisibility(View.GONE);
		((TextView) recentView.findViewById(R.id.list_empty_tv)).setText(R.string.str_no_recent_connected_list);
		recentListView = (ListView) recentView.findViewById(R.id.listview);
		recentAdapter = new PlazaAudioSelectAdapter(PlazaVoiceSelectUserAcitivty.this, itemHandler);
		recentAdapter.setRecyleTag("PlazaVoiceSelectUserAcitivty");
		recentListView.setAdapter(recentAdapter);
		recentListView.setOnItemClickListener(recentItemClickListener);
		recentListView.setItemsCanFocus(true);
		recentView.findViewById(R.id.list_loading).setVisibility(View.GONE);
		return recentView;
	}

	/**
	 * Sorts the users by nick name.
	 *
	 * @param temp User object list
	 */
	private void sortByNick(List temp) {
		try {
			Collections.sort(temp, new Comparator() {
				public int compare(Object object1, Object object2)// 实现接口中的方法
				{
					User p1 = (User) object1; // 强制转换
					User p2 = (User) object2;
					// A null nick compares as an empty string, which the collator places before
					// any non-empty nick. Nicks are ordered by the collator's rules for the
					// Chinese locale.
					String s1 = p1.getNick() == null ? "" : p1.getNick();
					String s2 = p2.getNick() == null ? "" : p2.getNick();
					return Collator.getInstance(Locale.CHINA).compare(s1, s2);
				}
			});
		} catch (Exception e) {
		}
	}

	private BroadcastReceiver resultReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			// Any exception from the cast or the sort is caught, so a search page still shows, in
			// whatever order the list reached.
			if (intent == null) {
				return;
			}

			// The loading progress is dismissed for both actions.
			dismissLoadingProgress();

			String action = intent.getAction();
			if (action.equals(Events.NOTIFY_UI_GET_MY_FAVORITE_LIST)) {
				// When the favorites notice arrives, the list is read from the database again.
				favoriteLoadingLayout.setVisibility(View.GONE);
				loadFavoriteUsers();
			} else if (action.equals(Events.NOTIFY_UI_GET_SEARCH_RESULT)) {
				refreshListView.onRefreshComplete();
				// Each non-empty page is appended, sorted by nick and copied into searchResults.
				// For example, the first request asks for 0 to 19; a reply of 20 users sets
				// searchStart to 21 and searchEnd to 39 for the next pull. An empty reply leaves
				// the window unchanged and still shows the search layout.
				int count = 0;
				ArrayList list = (ArrayList) intent.getSerializableExtra("list");
				if (null != list && list.size() > 0) {
					pagedSearchResults.addAll(list);
					count = pagedSearchResults.size();
					searchStart = count + 1;
					searchEnd = searchEnd + 20;
					sortByNick(pagedSearchResults);
				}
				searchResults.clear();
				searchResults.addAll(pagedSearchResults);
				updateResultVisibility(2);
			}

		}
	};

	/**
	 * Requests a user search for the given key.
	 *
	 * @param key search key
	 * @return false when sending data is disabled
	 */
	private boolean searchUsers(String key) {
		// When sending is disabled, nothing is sent and no progress shows. Callers use the false
		// return to skip their own spinner or to end a pull.
		if (!App.isSendDataEnable()) {
			return false;
		}
		showLoadingProgress();
		Intent intent = new Intent();
		intent.setAction(Events.ACTION_REQUEST_SEARCH_USER);
		intent.putExtra("key", key);
		// The search is by "uid", and the current paging window is sent as strings.
		intent.putExtra("type", "uid");
		intent.putExtra("start", "" + searchStart);
		intent.putExtra("end", "" + searchEnd);
		// The keyboard is hidden before the request goes out.
		App.imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
		sendBroadcast(intent);
		return true;
	}

	private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// The keyboard search action or an Enter key event sends the current text as typed,
			// without trimming, and uses the paging window as it stands. Unlike the search button,
			// this path does not reset the window or the gathered pages.
			if (actionId == EditorInfo.IME_ACTION_SEARCH
					|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
				App.imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
				String searchKey = searchInput.getText().toString();
				searchUsers(searchKey);
				return true;
			}

			return false;
		}
	};

}
