/*
 * Lets the user pick another user from two tabbed lists, recent contacts and favorites, which are
 * loaded from the local database on background tasks, or from a search. The search first filters
 * those two lists locally by nickname and can then ask for server results by broadcast. A tap on a
 * row in any list reaches selectHandler through the adapters, and the launching intent decides
 * what the pick means: a co-driver check, a forward confirmation, a plate gift sent over HTTP, or
 * returning the user as the result. Search replies arrive on resultReceiver, which is registered
 * from onStart to onStop. showPanel switches between the tab panel (1) and the search panel (2),
 * and most handlers reset the search fields before calling it.
 */
package com.elvavan.cnmeach.module.piazza;

import android.app.Activity;
import android.app.Dialog;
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
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.adapter.RankAdapter;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.AlertDialogUtil;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.alutils.iapjumper.ALIapJumpUtils;
import com.elvavan.cnmeach.common.util.image.AsyncTask;
import com.elvavan.cnmeach.common.view.BabushkaText;
import com.elvavan.cnmeach.common.view.CustomEditText;
import com.elvavan.cnmeach.common.view.PullToRefreshBase;
import com.elvavan.cnmeach.common.view.PullToRefreshListView;
import com.elvavan.cnmeach.module.chat.FriendsDataProcesser;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.bun.miitmdid.R;
import com.talrera.lib.http.TalreraHttp;
import com.talrera.lib.http.TalreraRequestParams;
import com.talrera.lib.http.TalreraResponse;
import com.talrera.lib.http.OnTalreraResponseListener;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.dalrira.VersionConfig;
import net.calnovan.CopilotCheck;
import net.calnovan.IQSender;

import org.json.JSONException;
import org.json.JSONObject;

public class PlazaSelectUserActivity extends BaseActivity implements OnClickListener{

	/**
	 * The two from_type values that selectHandler recognises. Any other value, including the
	 * default 0 read in onCreate, ends in returnSelectedUser unless the isformSelectCar extra is
	 * set.
	 */
	public static final int TYPE_FROM_WEBVIEW_SEND_CARNUM = 4112;
	public static final int TYPE_FROM_CHAT_TRANSPOND = 4097;
	private List<View> pageViews = new ArrayList<View>();
	private RelativeLayout recentTabLayout, favoriteTabLayout;
	private TextView recentTabText, favoriteTabText, titleText;
	private ImageView recentTabIndicator, favoriteTabIndicator;
	private PlazaSelectUserAdapter recentAdapter, favoriteAdapter, searchResultAdapter;
	private ListView recentListView, favoriteListView, searchListView, suggestionListView;
	private PullToRefreshListView searchRefreshListView;
	/**
	 * Built once in onCreate with the favorites-list and search-result actions, then reused on
	 * every onStart to register resultReceiver.
	 */
	private IntentFilter receiverFilter = null;
	/**
	 * Each loadFavoriteUsers run replaces this list rather than appending to it, so it holds
	 * whatever the database returns for the current favoritePage.
	 */
	private ArrayList<User> favoriteUsers = new ArrayList<User>();
	private ArrayList<User> recentUsers = new ArrayList<User>();
	private LinearLayout recentPanel, searchPanel, cancelLayout;
	private ViewPager pager;
	private RankAdapter pagerAdapter;
	private RelativeLayout  recentEmptyLayout, favoriteEmptyLayout, loadMoreLayout;
	private CustomEditText searchInput;
	private String searchKeyword;
	/**
	 * searchResults is what the search panel displays. allSearchResults collects server pages.
	 * Local filtering writes only searchResults, while each server reply appends to
	 * allSearchResults and then copies all of it into searchResults.
	 */
	private ArrayList<User> searchResults = new ArrayList<User>();
	private ArrayList<User> allSearchResults = new ArrayList<User>();
	/**
	 * Picks the list showPanel(2) uses. True means server results in the pull-to-refresh list, or
	 * the no-result layout. False means local suggestions, or the search button.
	 */
	private boolean isKeywordSearch = false;
	private int searchStart = 0;
	/**
	 * searchStart and searchEnd are the inclusive range sent with the next search request. They
	 * start at 0 and 19, which is 20 rows, and are reset to these values when the input becomes
	 * empty, when a keyword search is started and when the search panel is cancelled.
	 */
	private int searchEnd = 19;
	private ImageButton backButton, searchIconButton;
	private TextView searchStatusText, rankingHintText;
	private Button searchButton, loadMoreButton;
	private LinearLayout noResultLayout, recentLoadingLayout, favoriteLoadingLayout;
	/**
	 * The database count of favorites. When the loaded list is at least this long, the load-more
	 * footer is hidden. favoritePage is passed to the database query and only grows when the
	 * footer button is pressed.
	 */
	private int favoriteTotalCount = 0;
	private int favoritePage = 0;
	/**
	 * Set by selectHandler before any branch runs. The co-driver callback, the forward dialog and
	 * returnSelectedUser all read it, so they depend on a row tap having happened first.
	 */
	User selectedUser;
	private View footerView;
	private ALIapJumpUtils jumpUtils;
	/**
	 * Both are overwritten from the launching intent in onCreate and may become null there.
	 * userCarId is added to the result only when non-empty.
	 */
	private String userCarId = "";
	private String carNumId ="";
	private int fromType = 0;

	/**
	 * Reloads favorites from the database after the base class has handled its refresh.
	 */
	@Override
	public void handleRefreshXianghu() {
		super.handleRefreshXianghu();
		loadFavoriteUsers();
	}

	/**
	 * Receives row taps from all three adapters; message what 0 carries the tapped User in obj.
	 * The co-driver extra is checked before from_type, so it takes priority. Only the part of the
	 * jid before the at sign is passed on, e.g. "abc@host" becomes "abc".
	 */
	private Handler selectHandler = new Handler(){
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 0:
				selectedUser = (User)msg.obj;

				if (getIntent().getBooleanExtra("isformSelectCar", false)) { // 选择副驾(客户端检测)
					IQSender.checkFull(selectedUser.getJid().split("@")[0]);
				} else if (fromType == TYPE_FROM_CHAT_TRANSPOND) {// 转发消息
					showChatTranspondConfirmDialog();
				} else if (fromType == TYPE_FROM_WEBVIEW_SEND_CARNUM) {// web端Js调用原生方法 送车牌号
					showGiftConfirmDialog(carNumId, selectedUser.getNick(), selectedUser.getJid().split("@")[0]);
				} else {
					returnSelectedUser();
				}
				break;
			}
		}
	};

	/**
	 * The back key sets RESULT_CANCELED and finishes instead of running the default back handling,
	 * so the caller sees a cancel even when the search panel is open.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode) {
		case KeyEvent.KEYCODE_BACK:
			cancelAndFinish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


	/**
	 * Result of the co-driver check started by IQSender.checkFull. Code 0 returns the selected
	 * user with RESULT_OK, adding usercar_id when present. Codes 101 and 102 show a two-button
	 * dialog whose buttons both just dismiss it, so the user stays here to pick someone else. Any
	 * other code shows a short toast.
	 */
	public void onEventMainThread(CopilotCheck.CopilotCheckEvent event) {
		// 客户端检测副驾驶回调
		if (event.code == 0) {
			Intent it = new Intent();
			it.putExtra("user", this.selectedUser);
			if(!TextUtils.isEmpty(userCarId)){
				it.putExtra("usercar_id", userCarId);
			}
			setResult(Activity.RESULT_OK, it);
			finish();
			
		}else if(event.code == 101){
			// The listeners read the dialog field, not a local, so they dismiss whichever dialog
			// was assigned to it last.
			dialog = new AlertDialogUtil(PlazaSelectUserActivity.this, false, false, "提示", selectedUser.getNick()+"已经成为5个人的副驾驶，暂不能成为你的副驾驶。");
			dialog.setLeftButtonName("更换他人");
			dialog.setLeftKeyListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					dialog.dismissDialog();
				}
				
			});
			dialog.setRightButtonName("取消");
			dialog.setRightKeyListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					dialog.dismissDialog();
				}
				
			});
			dialog.showDialog();
		}else if(event.code == 102){
			dialog = new AlertDialogUtil(PlazaSelectUserActivity.this, false, false, "提示", "           副驾驶只能为异性！           ");
			dialog.setLeftButtonName("更换他人");
			dialog.setLeftKeyListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					dialog.dismissDialog();
				}
				
			});
			dialog.setRightButtonName("取消");
			dialog.setRightKeyListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					dialog.dismissDialog();
				}
				
			});
			dialog.showDialog();
		} else {
			Toast.makeText(PlazaSelectUserActivity.this, "服务器错误", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * The views are bound before the extras are read because the magic-flow title is set on a
	 * bound view. initData runs after bindViews because its callback uses the adapters and panels
	 * that bindViews creates.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, "PlazaSelectUserActivity");
		this.setContentRes(R.layout.f_rank_select);
		bindViews();

		receiverFilter = new IntentFilter(Events.NOTIFY_UI_GET_MY_FAVORITE_LIST);
		receiverFilter.addAction(Events.NOTIFY_UI_GET_SEARCH_RESULT);

		fromType = getIntent().getIntExtra("from_type",0);
		// Read only by showChatTranspondConfirmDialog, which only the chat-forward type reaches.
		forwardMessage = (net.dalrira.Message) getIntent().getSerializableExtra("message");
		userCarId = getIntent().getStringExtra("usercar_id");
		carNumId = getIntent().getStringExtra("carnum_id");//web 端Js送车牌号

		if(getIntent().getBooleanExtra("isfromMagic", false)){
			titleText.setText(getString(R.string.magic_help_didi_title));
		}

		initData();
		this.enableSldFinish(false);//右滑不关闭
	}

	/**
	 * Starts a friend-version check, then reads recent users from the database off the main
	 * thread. When that finishes, it hides the recent spinner and shows the tab panel on the
	 * recent tab.
	 */
	private void initData() {
		refreshFriendData();
		AsyncTask<String, String, String> task = new AsyncTask<String, String, String>() {

			@Override
			protected String doInBackground(String... params) {
				recentUsers = App.dbUtil.getAllLastedUser();
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				recentLoadingLayout.setVisibility(View.GONE);
				showPanel(1);
				switchTab(1);
			}

		};
		task.execute("");
	}

	/**
	 * Passes true to trimMemory here and false in onStop, both under the tag the adapters set with
	 * setRecyleTag.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		App.getApplication(this).getBitmapCache().trimMemory(true, "PlazaSelectUserActivity");
	}

	/**
	 * Reloads favorites each time the screen resumes, so changes made elsewhere show up on return.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		loadFavoriteUsers();
	}

	/**
	 * Pairs with the registerReceiver call in onStart, so broadcasts that arrive while the screen
	 * is stopped are not handled.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		unregisterReceiver(resultReceiver);
		App.getApplication(this).getBitmapCache().trimMemory(false, "PlazaSelectUserActivity");
	}

	@Override
	protected void onStart() {
		super.onStart();
		registerReceiver(resultReceiver, receiverFilter);
	}

	private void refreshFriendData() {
		FriendsDataProcesser.getDefault().checkFriendVersion();
	}

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * Returns the tapped user under the "user" extra with RESULT_OK. It is used directly in the
	 * plain case and after the forward dialog is confirmed.
	 */
	private void returnSelectedUser() {
		Intent it = new Intent();
		it.putExtra("user", selectedUser);
		this.setResult(Activity.RESULT_OK, it);
		finish();
	}

	/**
	 * Every broadcast first dismisses the loading progress. A favorites broadcast reloads from the
	 * database. A search broadcast ends the pull-to-refresh, appends a non-empty page, advances
	 * the request range, re-sorts, and then shows the whole accumulated list. An empty or absent
	 * page leaves the range unchanged and still refreshes the panel.
	 */
	private BroadcastReceiver resultReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null) {
				return;
			}
			dismissLoadingProgress();
			
			String action = intent.getAction();
			
			if (action.equals(Events.NOTIFY_UI_GET_MY_FAVORITE_LIST)) {
				favoriteLoadingLayout.setVisibility(View.GONE);
				loadFavoriteUsers();
			} else if (action.equals(Events.NOTIFY_UI_GET_SEARCH_RESULT)) {
				searchRefreshListView.onRefreshComplete();
				ArrayList<User> list = (ArrayList<User>) intent.getSerializableExtra("list");
				if (list != null && list.size() > 0) {
					allSearchResults.addAll(list);
					// Worked example: from 0..19, a first page of 20 users makes searchStart 21
					// and searchEnd 39. A second page of 20 makes them 41 and 59.
					searchStart = allSearchResults.size() + 1;
					searchEnd += 20;
					sortByNick(allSearchResults);
				}
				// searchResults is rebuilt from the accumulated list rather than from the page
				// just received, so earlier local suggestions are replaced by server results.
				searchResults.clear();
				searchResults.addAll(allSearchResults);
				showPanel(2);
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			cancelAndFinish();
			break;
		// Resets the range and the accumulated results before sending. If sending is disabled,
		// searchUsers returns false and the flag is cleared, so the panel keeps showing
		// suggestions.
		case R.id.translate_root:
			isKeywordSearch = true;
			searchStart = 0;
			searchEnd = 19;
			allSearchResults.clear();
			if (searchUsers(searchInput.getText().toString())) {
				showLoadingProgress();
				searchStatusText.setVisibility(View.VISIBLE);
				searchButton.setVisibility(View.GONE);
			} else {
				isKeywordSearch = false;
			}
			break;
		// Clears all search state and the clear icon, then returns to the tab panel. The typed
		// text stays in the input.
		case R.id.layout_cancel:
			isKeywordSearch = false;
			searchStart = 0;
			searchEnd = 19;
			searchResults.clear();
			allSearchResults.clear();
			searchInput.setCompoundDrawables(null,null,null,null);
			showPanel(1);
			break;
		// Pager page changes also reach these two cases through performClick.
		case R.id.rank_batch_fav_recent:
			switchTab(1);
			break;
		case R.id.rank_batch_fav_history:
			switchTab(2);
			break;

		default:
			break;
		}
	}

	private void cancelAndFinish() {
		Intent it = new Intent();
		PlazaSelectUserActivity.this.setResult(Activity.RESULT_CANCELED, it);
		finish();
	}

	/**
	 * The footer starts hidden, and loadFavoriteUsers shows it while fewer favorites are loaded
	 * than the database count. Each press advances favoritePage by one and reloads.
	 */
	private View createLoadMoreFooter() {
		footerView = LayoutInflater.from(this).inflate(R.layout.live_gift_load_more_layout, null);

		loadMoreButton = (Button) footerView.findViewById(R.id.btn_load_more);
		loadMoreLayout = (RelativeLayout) footerView.findViewById(R.id.load_more_layout);
		loadMoreLayout.setVisibility(View.GONE);

		loadMoreButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				favoritePage += 1;
				loadFavoriteUsers();
			}
		});
		return footerView;
	}

	/**
	 * Both fields are written on the background thread and read in onPostExecute on the main
	 * thread. favoriteUsers is replaced with the new list.
	 */
	private void loadFavoriteUsers() {
		AsyncTask<String, String, String> task = new AsyncTask<String, String, String>() {

			@Override
			protected String doInBackground(String... params) {
				favoriteTotalCount = App.dbUtil.getFavotiteForMyCount();
				ArrayList<User> list = App.dbUtil.getAllFavoriteForMyListByHot(favoritePage);
				favoriteUsers = list;
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				// The spinner is hidden first, so the visibility check in the else branch finds it
				// GONE and shows the empty layout when no favorites came back.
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

				// Example: with a count of 35 and 20 rows loaded, the footer shows; with 35
				// loaded, it hides.
				if (favoriteUsers.size() >= favoriteTotalCount) {
					loadMoreLayout.setVisibility(View.GONE);
				} else {
					loadMoreLayout.setVisibility(View.VISIBLE);
				}
			}
		};
		task.execute("");
	}

	/**
	 * All adapters share selectHandler, so taps in the recent, favorite, suggestion and search
	 * lists take the same path. Pages are added recent first, then favorite, and the page listener
	 * below relies on that order.
	 */
	private void bindViews() {
		backButton = (ImageButton) findViewById(R.id.title_back);
		searchIconButton = (ImageButton) findViewById(R.id.title_trannslate);
		searchInput = (CustomEditText) findViewById(R.id.searchInput);
		recentTabLayout = (RelativeLayout) findViewById(R.id.rank_batch_fav_recent);
		favoriteTabLayout = (RelativeLayout) findViewById(R.id.rank_batch_fav_history);
		recentTabText = (TextView) findViewById(R.id.rank_batch_fav_recent_text);
		favoriteTabText = (TextView) findViewById(R.id.rank_batch_fav_history_text);
		recentTabIndicator = (ImageView) findViewById(R.id.rank_batch_fav_recent_indicator);
		favoriteTabIndicator = (ImageView) findViewById(R.id.rank_batch_fav_history_indicator);
		recentPanel = (LinearLayout) findViewById(R.id.rank_page_panel);
		searchPanel = (LinearLayout) findViewById(R.id.search_panel);
		suggestionListView = (ListView) findViewById(R.id.suggestion_list);
		titleText = (TextView)findViewById(R.id.title);

		searchRefreshListView = (PullToRefreshListView) findViewById(R.id.list);
		searchListView = searchRefreshListView.getRefreshableView();
		searchButton = (Button) findViewById(R.id.translate_root);
		noResultLayout = (LinearLayout) findViewById(R.id.searchnoresult_layout);
		searchStatusText = (TextView) findViewById(R.id.searchtips);
		cancelLayout = (LinearLayout) findViewById(R.id.layout_cancel);

		searchResultAdapter = new PlazaSelectUserAdapter(PlazaSelectUserActivity.this, selectHandler);
		searchResultAdapter.setRecyleTag("PlazaSelectUserActivity");

		pager = (ViewPager) findViewById(R.id.rank_batch_fav_vPager);

		View recentView = createRecentPageView();
		View favoriteView = createFavoritePageView();

		pageViews.add(recentView);
		pageViews.add(favoriteView);
		pagerAdapter = new RankAdapter(pageViews);
		pager.setAdapter(pagerAdapter);
		// Turns swipes into tab clicks so that switchTab keeps the tab highlight and list data in
		// step with the pager. switchTab then calls setCurrentItem on the page that is already
		// selected.
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				if (arg0 == 0) {
					recentTabLayout.performClick();
				} else {
					favoriteTabLayout.performClick();
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		backButton.setOnClickListener(this);
		searchIconButton.setOnClickListener(this);
		recentTabLayout.setOnClickListener(this);
		favoriteTabLayout.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		cancelLayout.setOnClickListener(this);

		// Same reset as the cancel button, except that searchStart and searchEnd are left as they
		// are.
		searchInput.setmClearInputDataCallBack(new CustomEditText.ClearInputDataCallBack() {
			
			@Override
			public void clearCallBack() {
				isKeywordSearch = false;
				searchResults.clear();
				allSearchResults.clear();
				searchInput.setCompoundDrawables(null,null,null,null);
				showPanel(1);
			}
		});
		
		searchInput.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
				
			}
			
			// Trimmed, non-blank text shows the clear icon, filters the local lists and opens the
			// search panel; no server request is made while typing. Blank text resets all search
			// state and returns to the tab panel. searchKeyword is reused later by
			// pull-to-refresh.
			@Override
			public void afterTextChanged(Editable s) {
				favoriteLoadingLayout.setVisibility(View.GONE);
				
				
				searchKeyword = searchInput.getText().toString().trim();
				if(searchKeyword.length()>0){
					Drawable clearPic = getResources().getDrawable(R.drawable.clear_keyword);
					clearPic.setBounds(0,0,clearPic.getMinimumWidth(), clearPic.getMinimumHeight());
					searchInput.setCompoundDrawables(null,null,clearPic,null);
					filterUsers(searchKeyword);
					showPanel(2);
				}else{
					searchStart = 0;
					searchEnd = 19;
					isKeywordSearch = false;
					searchResults.clear();
					allSearchResults.clear();
					searchInput.setCompoundDrawables(null,null,null,null);
					showPanel(1);
				}
			}
		});

		// Asks the server for the next range using the last typed keyword. If the request cannot
		// be sent, the refresh indicator is stopped here; otherwise resultReceiver stops it.
		searchRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				boolean res = searchUsers(searchKeyword);
				if (!res) {
					searchRefreshListView.onRefreshComplete();
				}
			}
		});
	}


	/**
	 * create favorite page view
	 */
	private View createFavoritePageView() {
		// Uses the same layout as the recent page with the title and date views hidden. The
		// spinner stays visible until the first favorites load, and the footer is added before
		// setAdapter, which older ListView versions require.
		View v = LayoutInflater.from(this).inflate(R.layout.v_ranking_recent, null);
		RelativeLayout rl = (RelativeLayout) v.findViewById(R.id.rank_panel_page_title_layout);
		rl.setVisibility(View.GONE);

		favoriteEmptyLayout = (RelativeLayout) v.findViewById(R.id.rank_panel_page_empty_layout);
		rankingHintText = (TextView) v.findViewById(R.id.ranking_hint_text);
		favoriteEmptyLayout.setVisibility(View.GONE);
		favoriteListView = (ListView) v.findViewById(R.id.rank_panel_page_list);
		favoriteLoadingLayout = (LinearLayout) v.findViewById(R.id.rank_page_loading);
		favoriteLoadingLayout.setVisibility(View.VISIBLE);

		favoriteListView.addFooterView(createLoadMoreFooter());

		// add adapter
		favoriteAdapter = new PlazaSelectUserAdapter(PlazaSelectUserActivity.this, selectHandler);
		favoriteAdapter.setRecyleTag("PlazaSelectUserActivity");
		favoriteListView.setAdapter(favoriteAdapter);

		setAbsListViewOnScrollListener(favoriteListView);

		jumpUtils = new ALIapJumpUtils(this);

		String meLinkStr =  ALIapJumpUtils.getHrefTag("app://looklook",getString(R.string.me));
		String rankLinkStr =ALIapJumpUtils.getHrefTag("app://ranking",getString(R.string.text_ranking_tab));
		String rabblsLinkStr = ALIapJumpUtils.getHrefTag("app://halloffame",getString(R.string.magic_grabble_heat_notice));
		String mesLinkStr = ALIapJumpUtils.getHrefTag("app://squaremessage",getString(R.string.text_private_letter));

		String formatStr = String.format(getString(R.string.text_ranking_and_favourite_get_notice),meLinkStr,rankLinkStr,rabblsLinkStr,mesLinkStr);
		jumpUtils.setJumpText(rankingHintText, formatStr);
		View dateLayout = v.findViewById(R.id.live_gift_rank_date_text);
		dateLayout.setVisibility(View.GONE);

		return v;
	}

	/**
	 * Case-insensitive substring match on nicknames, recent users first and then favorites. Any
	 * user the result already contains (by User.equals) is skipped, so a user in both lists is
	 * added once; keyword "an" matches "Anna" and "Dan". The result is sorted and copied into
	 * searchResults before the temporary list is cleared.
	 */
	private void filterUsers(String keyword) {
		ArrayList<User> list = new ArrayList<User>();
		if (recentUsers.size() > 0) {
			for (int i = 0; i < recentUsers.size(); i++) {
				User user = (User) recentUsers.get(i);
				if (list.contains(user)) {
					continue;
				}
				// Recent users with a null nick are skipped by this check.
				if (recentUsers.get(i).getNick() != null && recentUsers.get(i).getNick().toLowerCase().contains(keyword.toLowerCase())) {
					list.add(recentUsers.get(i));
				}
			}
		}

		if (favoriteUsers.size() > 0) {
			for (int i = 0; i < favoriteUsers.size(); i++) {
				User user = (User) favoriteUsers.get(i);
				if (list.contains(user)) {
					continue;
				}
				if (favoriteUsers.get(i).getNick().toLowerCase().contains(keyword.toLowerCase())) {
					list.add(favoriteUsers.get(i));
				}
			}
		}

		sortByNick(list);

		searchResults.clear();
		searchResults.addAll(list);

		list.clear();
	}

	/**
	 * Returns false with no side effects when App.isSendDataEnable() is false. Otherwise it shows
	 * progress, hides the keyboard and broadcasts the keyword with type "uid" and the range as
	 * strings, e.g. "0" and "19" for the first page. The reply arrives in resultReceiver.
	 */
	private boolean searchUsers(String keyword) {
		if (!App.isSendDataEnable()) {
			return false;
		}
		showLoadingProgress();
		Intent intent = new Intent();
		intent.setAction(Events.ACTION_REQUEST_SEARCH_USER);
		intent.putExtra("key", keyword);
		intent.putExtra("type", "uid");
		intent.putExtra("start", "" + searchStart);
		intent.putExtra("end", "" + searchEnd);
		App.imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
		sendBroadcast(intent);
		return true;
	}

	private net.dalrira.Message forwardMessage;

	/**
	 * The title includes the selected nickname. The message is the body for type 0, the image
	 * label for type 3, and empty otherwise. Only the left button gets a listener, and it returns
	 * the selected user.
	 */
	public void showChatTranspondConfirmDialog() {
		String title = getString(R.string.string_message_transport_hint, selectedUser.getNick());

		String message = "";
		if(forwardMessage.getType() == 0){
			message = forwardMessage.getBody();
		}else if(forwardMessage.getType() == 3){
			message = getString(R.string.string_select_menu_image);
		}

		AlertDialogCreator creator = AlertDialogCreator.createTwoButtonNormalDialog(this, false);
		creator.setTitle(title);
		creator.setMessage(message);

		creator.setLeftButtonName("发送");
		creator.setLeftKeyListener(new AlOnClickListener() {

			@Override
			public void onClick() {
				returnSelectedUser();
			}

		});
		creator.showDialog();
	}

	/**
	 * Panel 1 only swaps panel visibility. Panel 2 hides the progress and every child view, then
	 * shows one: the search list or the no-result layout for a keyword search, and the suggestion
	 * list or the search button otherwise. Both lists use searchResultAdapter, and any other index
	 * changes nothing.
	 */
	private void showPanel(int pannelIndext) {
		if (pannelIndext == 1) {
			recentPanel.setVisibility(View.VISIBLE);
			searchPanel.setVisibility(View.GONE);
		} else if (pannelIndext == 2) {
			recentPanel.setVisibility(View.GONE);

			searchPanel.setVisibility(View.VISIBLE);
			dismissLoadingProgress();
			searchStatusText.setVisibility(View.GONE);
			noResultLayout.setVisibility(View.GONE);
			searchButton.setVisibility(View.GONE);
			suggestionListView.setVisibility(View.GONE);
			searchRefreshListView.setVisibility(View.GONE);
			if (isKeywordSearch) {
				if (searchResults.size() > 0) {
					searchRefreshListView.setVisibility(View.VISIBLE);
					searchListView.setVisibility(View.VISIBLE);
					searchListView.setAdapter(searchResultAdapter);
					searchResultAdapter.setDataSet(searchResults);
				} else {
					noResultLayout.setVisibility(View.VISIBLE);
				}
			} else {
				if (searchResults.size() > 0) {
					suggestionListView.setVisibility(View.VISIBLE);
					suggestionListView.setAdapter(searchResultAdapter);
					searchResultAdapter.setDataSet(searchResults);
				} else {
					searchButton.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Same layout as the favorites page but without a footer. The recent spinner stays until the
	 * task in initData hides it.
	 */
	private View createRecentPageView() {
		View v = LayoutInflater.from(this).inflate(R.layout.v_ranking_recent, null);
		RelativeLayout rl = (RelativeLayout) v.findViewById(R.id.rank_panel_page_title_layout);
		rl.setVisibility(View.GONE);
		recentLoadingLayout = (LinearLayout) v.findViewById(R.id.rank_page_loading);
		recentEmptyLayout = (RelativeLayout) v.findViewById(R.id.rank_panel_page_empty_layout);
		recentEmptyLayout.setVisibility(View.GONE);
		TextView hintText = ((TextView) v.findViewById(R.id.ranking_hint_text));
		hintText.setText(R.string.text_no_recent_piazza);

		recentListView = (ListView) v.findViewById(R.id.rank_panel_page_list);
				
		// add adapter
		recentAdapter = new PlazaSelectUserAdapter(PlazaSelectUserActivity.this, selectHandler);
		recentAdapter.setRecyleTag("PlazaSelectUserActivity");
		recentListView.setAdapter(recentAdapter);

		setAbsListViewOnScrollListener(recentListView);
		View dateLayout = v.findViewById(R.id.live_gift_rank_date_text);
		dateLayout.setVisibility(View.GONE);
		return v;
	}

	/**
	 * Sorts the list in place by nickname with a Collator for Locale.CHINA, treating a null nick
	 * as an empty string. A new Collator is fetched for every comparison, and exceptions thrown
	 * while sorting are caught and ignored.
	 */
	private void sortByNick(List obj) {
		try {
			Collections.sort(obj, new Comparator() {
				@Override
				public int compare(Object o1, Object o2) {
					User informationE1 = (User)o1;
					User informationE2 = (User)o2;
					String s1 = informationE1.getNick() == null ? "" : informationE1.getNick();
					String s2 = informationE2.getNick() != null ? informationE2.getNick() : "";

					Comparator com = Collator.getInstance(Locale.CHINA);
					return com.compare(s1, s2);

				}
			});
		} catch (Exception e) {
		}
	}

	/**
	 * Index 1 selects page 0 and the recent list; index 2 selects page 1 and favorites. With no
	 * favorites, the empty layout appears only once the spinner is gone, so the spinner remains
	 * before the first load ends.
	 */
	private void switchTab(int index) {
		if (index == 1) {
			highlightTab(1);
			pager.setCurrentItem(0);
			if (recentUsers != null && recentUsers.size() > 0) {
				recentListView.setVisibility(View.VISIBLE);
				recentEmptyLayout.setVisibility(View.GONE);
				recentAdapter.setDataSet(recentUsers);
			} else {
				recentListView.setVisibility(View.GONE);
				recentEmptyLayout.setVisibility(View.VISIBLE);
			}
		} else if (index == 2) {
			highlightTab(2);
			pager.setCurrentItem(1);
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
		}
	}

	/**
	 * Both tabs are first reset to defaults. The chosen tab then gets theme-colored text and
	 * indicator, and the other gets grey text and a gray_blue indicator.
	 */
	private void highlightTab(int index) {
		recentTabText.setTextColor(getResources().getColor(R.color.themecolor));
		favoriteTabText.setTextColor(getResources().getColor(R.color.gray_blue));
		switch (index) {
		case 1:
			recentTabText.setTextColor(getResources().getColor(R.color.themecolor));
			favoriteTabText.setTextColor(Color.parseColor("#7f7f7f"));
			recentTabIndicator.setBackgroundColor(getResources().getColor(R.color.themecolor));
			favoriteTabIndicator.setBackgroundColor(getResources().getColor(R.color.gray_blue));
			break;
		case 2:
			favoriteTabText.setTextColor(getResources().getColor(R.color.themecolor));
			recentTabText.setTextColor(Color.parseColor("#7f7f7f"));
			favoriteTabIndicator.setBackgroundColor(getResources().getColor(R.color.themecolor));
			recentTabIndicator.setBackgroundColor(getResources().getColor(R.color.gray_blue));
			break;

		default:
			break;
		}
	}

	/**
	 * 赠送车牌号确认弹框
	 */
	private void showGiftConfirmDialog(final String carnumar, String nickName, final String destjid) {
		// A standalone Dialog, separate from the shared dialog field, that does not close on an
		// outside touch.
		final Dialog dialog = new Dialog(this, R.style.Theme_defineFloagDialog);
		final View vv = View.inflate(this, R.layout.v_gift_send_confirm_popup, null);
		dialog.setContentView(vv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		dialog.setCanceledOnTouchOutside(false);
		BabushkaText text = (BabushkaText) vv.findViewById(2131302720);
		Button sendgift = ((Button) vv.findViewById(R.id.ok));
		Button btn = (Button)vv.findViewById(R.id.cancel);

		sendgift.setText("赠送");
		btn.setText("取消");
		// reset clears earlier pieces. The message is then built from four colored pieces (fixed
		// text, plate id, fixed text, nickname) and rendered by display.
		text.reset();
		text.addPiece(new BabushkaText.Piece.Builder("是否确认将").textColor(getResources().getColor(R.color.black)).build());

		text.addPiece(new BabushkaText.Piece.Builder(carnumar).textColor(getResources().getColor(R.color.hint_text_color))
				.build());
		
		text.addPiece(new BabushkaText.Piece.Builder("赠送给").textColor(getResources().getColor(R.color.black)).build());
		text.addPiece(new BabushkaText.Piece.Builder(nickName).textColor(getResources().getColor(R.color.hint_text_color)).build());
		
		text.display();

		// The dialog closes before the request is sent, and sendCarNumber reports the outcome with
		// a toast.
		sendgift.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				sendCarNumber(carnumar, destjid);

			}
		});

		btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * 赠送车牌号
	 *
	 */
	private void sendCarNumber(String giftvalue, String destjid) {

		// Sends a GET request with account headers plus "to" as the recipient id and "carnum_id"
		// as the plate.
		TalreraRequestParams params = new TalreraRequestParams(VersionConfig.SEND_CAR_NUMBER_REQUEST_URL);
		params.addHeader("username", App.myAccount.getUsername());
		// The leading "V" is removed from the version, e.g. "V1.2" becomes "1.2".
		params.addHeader("version", App.curVersion.replace("V", ""));
		params.addHeader("downfrom", App.downLoadUrl);
		params.addHeader("os", "android");
		params.add("to", destjid);// 接受人
		params.add("carnum_id", giftvalue);// 车牌号

		TalreraHttp.createHttp().get(params, JSONObject.class,
				new OnTalreraResponseListener<JSONObject>() {

					@Override
					public void onFailed(Exception e, int code) {
						MyToastUtil.getInstance().showToastOnCenter("赠送失败");
					}

					@Override
					public void onSucceed(TalreraResponse<JSONObject> response) {
						if (response == null) {
							return;
						}
						try {
							// Code "1" sets RESULT_OK without data and finishes. Any other code
							// toasts the server's msg, a JSON error toasts failure, and a null
							// response is ignored.
							if (response.get().getString("code").equals("1")) {
								MyToastUtil.getInstance().showToastOnCenter("赠送成功");
								PlazaSelectUserActivity.this.setResult(Activity.RESULT_OK);
								finish();
							} else {
								MyToastUtil.getInstance().showToastOnCenter(response.get().getString("msg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							MyToastUtil.getInstance().showToastOnCenter("赠送失败");
						}
					}

					@Override
					public void onFinish() {
					}

					@Override
					public void onStart() {
					}
				});

	}
}
