/*
 * Shows two lists of users on one screen: the users this account has favorited and the users who
 * favorited it. Each list has paging, local search, delete options and recommendation cards when
 * it is empty. Requests go out through TalreraService.adapter or as broadcasts, and every reply
 * comes back through favoriteReceiver, which updates cList or toMeList, rereads the tab counts
 * from App.dbUtil and resets list visibility. onCreate must register that receiver before initView
 * sends the first page request, and the two page builders must run before anything touches the
 * view fields they assign. Search results live in separate lists, and clicks, long presses and
 * deletes choose between the search list and the full list by whether the matching search box
 * holds non-blank text.
 */
package com.elvavan.cnmeach.module.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.adapter.RankAdapter;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.listener.AlItemOnClickListener;
import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.FileUtil;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.UmengUtils;
import com.elvavan.cnmeach.common.util.alutils.iapjumper.ALIapJumpUtils;
import com.elvavan.cnmeach.common.util.image.AsyncTask;
import com.elvavan.cnmeach.common.view.CustomEditText;
import com.elvavan.cnmeach.common.view.SideBar;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfo;
import com.elvavan.cnmeach.module.personalinfo.User;

import java.util.ArrayList;
import java.util.List;

import net.calnovan.TalreraService;

public class CollectionActivity extends TitleBarActivity {
	/**
	 * End offset added to the current list size for each page request: with 0 users loaded the
	 * range sent is 0 to 19, and with 20 loaded it is 20 to 39.
	 */
	private static int loadPageSize = 19;
	public static int RECORD_ONEPAGE_COUNT = 20;
	private View mySearchBar;
	private View toMeSearchBar;
	private CustomEditText mySearchEdit;
	private ALIapJumpUtils jumpHelper;
	/**
	 * Value of the "type" extra that marks an icon-download broadcast as belonging to the to-me
	 * list; only broadcasts with this type update rows in toMeListView.
	 */
	public static String To_favourite_type = "to_favourite_type";
	private CustomEditText toMeSearchEdit;

	private LinearLayout mySearchClear;

	private LinearLayout toMeSearchClear;

	private String logTag = "CollectionActivity";

	private TextView myHintText;
	private TextView myTabText;
	private TextView toMeTabText;
	private boolean isToMeView;
	private ViewPager pager;
	/**
	 * Users this account has favorited, in display order. The receiver appends pages, puts added
	 * favorites at index 0 and removes deleted ones by jid, and the full-list adapter is always
	 * handed this same list.
	 */
	public ArrayList<User> cList = new ArrayList<User>();
	/**
	 * Users who favorited this account, with the same paging rules; new arrivals from
	 * NOTIFY_UI_RECEIVE_FAVOTITE_MESSAGE are inserted at index 0.
	 */
	private ArrayList<User> toMeList = new ArrayList<User>();
	private RankAdapter pagerAdapter;
	private List<View> pageViews = new ArrayList<View>();
	private ListView myListView;
	private ListView toMeListView;
	private LinearLayout toMeBottomLayout;
	private LinearLayout myBottomLayout;
	private RelativeLayout toMeTabLayout,myTabLayout;
	private RelativeLayout toMeEmptyLayout;
	/**
	 * Set when a page request goes out and cleared when its reply arrives. While it is true,
	 * updateListVisibility leaves that side alone, and isToMeLoading also blocks the add-favorite
	 * counting in the receiver.
	 */
	private boolean isToMeLoading = false;
	private boolean isMyLoading = false;
	/**
	 * Chooses which side updateListVisibility updates: true means the to-me side and false the my
	 * side; initView sets it from the "fans" extra.
	 */
	private boolean isMyTabShown;
	private boolean isToMeTabShown = false;
	/**
	 * True between onStop and onStart; toasts for the my-list delete result are suppressed while
	 * it is set.
	 */
	private boolean isStopped = false;
	private boolean showMyFavoriteFirst = true;
	private CollectAdapter2 myAdapter = null;
	private toCollectAdapter toMeAdapter = null;
	private TextView toMeNick0; 
	private TextView toMeNick1; 
	private TextView toMeNick2; 
	private TextView toMeNick3; 
	private LinearLayout toMeCard0; 
	private LinearLayout toMeCard1; 
	private LinearLayout toMeCard2; 
	private LinearLayout toMeCard3; 
	private NetworkedCacheableImageView toMeAvatar0; 
	private NetworkedCacheableImageView toMeAvatar1; 
	private NetworkedCacheableImageView toMeAvatar2; 
	private NetworkedCacheableImageView toMeAvatar3; 
	private LinearLayout myRecommendCard0; 
	private LinearLayout myRecommendCard1; 
	private LinearLayout myRecommendCard2; 
	private LinearLayout myRecommendCard3; 
	private Button toMeRecommendRefreshButton; 
	private NetworkedCacheableImageView myRecommendAvatar0; 
	private NetworkedCacheableImageView myRecommendAvatar1; 
	private NetworkedCacheableImageView myRecommendAvatar2; 
	private NetworkedCacheableImageView myRecommendAvatar3; 
	private Button myRecommendAddAllButton; 
	private Button myRecommendRefreshButton; 
	private TextView myRecommendNick0; 
	private TextView myRecommendNick1; 
	private TextView myRecommendNick2; 
	private TextView myRecommendNick3; 
	private TextView toMeEmptyText;

	/**
	 * Adapter position of the last long-pressed row. The dialogs read it later, from
	 * mySearchResults when the search box has non-blank text and from cList otherwise, so the
	 * index is only valid against the list that was showing when the row was pressed.
	 */
	private int myLongPressIndex;
	private int toMeLongPressIndex;
	private AlertDialogCreator myOptionsDialog;
	private AlertDialogCreator myDeleteDialog;
	private AlertDialogCreator toMeOptionsDialog;
	private AlertDialogCreator toMeDeleteDialog;

	private ImageView myTabIndicator,toMeTabIndicator;
	/**
	 * Filled by the search tasks and shown in place of the full lists while the matching search
	 * box holds non-blank text.
	 */
	private ArrayList<User> mySearchResults = new ArrayList<User>();
	private ArrayList<User> toMeSearchResults = new ArrayList<User>();
	/**
	 * Totals read from App.dbUtil and shown in the tab titles; a value of 0 or less also lets the
	 * recommendation cards appear for that side.
	 */
	private int toMeFavoriteCount = 0;
	private int myFavoriteCount = 0;
	private RelativeLayout myEmptyLayout;
	private Button myFooterButton;
	private RelativeLayout myFooterLayout;
	private Button toMeFooterButton;
	private RelativeLayout toMeFooterLayout;
	private View myFooterView;
	private View toMeFooterView;
	/**
	 * Load-more taps for each side; onCreate sets both back to zero.
	 */
	private int myPageClicks = 0;
	private int toMePageClicks = 0;

	private void initView() {
		if (!firstClass){
			leftUseImageButton(false);
		}
		findViewById(R.id.inflatedLayout).setOnClickListener(this);
		myTabIndicator = (ImageView) findViewById(R.id.my_bottom_line);
		toMeTabIndicator = (ImageView) findViewById(R.id.toMe_bottom_line);
		newHistoryCountText = (TextView) findViewById(R.id.toMe_tv_new_history_count_count);
		myTabLayout = (RelativeLayout) findViewById(R.id.my_tab);
		myTabText = (TextView) findViewById(R.id.my_tv_tab_text);
		toMeTabLayout = (RelativeLayout) findViewById(R.id.toMe_tab);
		toMeTabText = (TextView) findViewById(R.id.toMe_tv_tab_text);
		myTabLayout.setOnClickListener(this);
		toMeTabLayout.setOnClickListener(this);
		// Both builders run once here so that every view field of both sides is assigned whichever
		// branch follows. The branch then builds one more page for its own side, which reassigns
		// that side's fields, and only that second page goes into the pager.
		createMyFavoritesView();
		createToMeFavoritesView();
		pager = (ViewPager) findViewById(R.id.collect_favorite_viewpager);
		// With the "fans" extra, the pager gets the my-favorites page and that list is requested;
		// otherwise it gets the to-me page and the to-me list is requested. isMyTabShown is set so
		// that updateListVisibility acts on the side whose page was added.
		if (getIntent().getBooleanExtra("fans", false)) {
			pageViews.add(createMyFavoritesView());
			setCenterTextViewMessage(R.string.fans_me);
			isMyTabShown = false;
			requestMyFavorites();
		} else {
			pageViews.add(createToMeFavoritesView());
			setCenterTextViewMessage(R.string.string_collect_favorites_me);
			isMyTabShown = true;
			requestToMeFavorites();
			isToMeTabShown = true;
		}
		pagerAdapter = new RankAdapter(pageViews);
		pager.setAdapter(pagerAdapter);
	}

	/**
	 * Tells the NEW_PEOPLE reply which side the recommended users belong to. updateListVisibility
	 * sets it just before requesting, and the refresh buttons leave it unchanged, so a refresh
	 * fills whichever side asked last.
	 */
	private boolean isRecommendForMy = true;
	/**
	 * One-shot flags. The first time a side is found empty, recommendations are requested and the
	 * flag drops to false, so later empty checks do not send again; finish and myNoTranstionFinish
	 * set both back to true.
	 */
	private boolean myEmptyRequested = true;
	private boolean toMeEmptyRequested = true;
	private ArrayList<User> myRecommendList = new ArrayList<User>();
	private ArrayList<User> toMeRecommendList = new ArrayList<User>();
	/**
	 * Counts successful add-favorite replies while recommended users are being added;
	 * addRecommendToFavorites resets it, and so does the receiver once it reaches its threshold.
	 */
	private int addFavoriteCount = 0;
	private TextView newHistoryCountText;

 
	/**
	 * Every reply this screen handles arrives through favoriteReceiver. The receiver must
	 * therefore be registered before the first request goes out, and initView sends one, which is
	 * why onCreate calls this first.
	 */
	private void registerBroadcast() {
		IntentFilter i = new IntentFilter(Events.NOTIFY_UI_GET_MY_FAVORITE_LIST);
		i.addAction(Events.NOTIFY_UI_GET_DELETE_FAVORITE_RESULT);
		i.addAction(Events.NOTIFY_UI_GET_ADD_FAVORITE_RESULT);
		i.addAction(Events.NOTIFY_UI_DOWNLOAD_ICON_SUCCESS);
		i.addAction(Events.NOTIFY_UI_DOWNLOAD_ICON_FAIL);
		i.addAction(Events.NOTIFY_UI_THE_GET_TO_ME_FAVORITE_LIST);
		i.addAction(Events.NOTIFY_UI_THE_DELETE_TO_ME_FAVORITE_SUCCESS);
		i.addAction(Events.NOTIFY_UI_THE_USER_ADD_BLACK_LIST_RESULT);
		i.addAction(Events.NOTIFY_UI_RECEIVE_FAVOTITE_MESSAGE);
		i.addAction(Events.NOTIFY_UI_SEARCH_FACORITE_LIST);// (搜索收藏列表的返回)
		i.addAction(Events.ACTION_PAGE_OPENED);
		i.addAction(Events.NOTIFY_UI_NEW_PEOPLE_RESULT);
		i.addAction(Events.NOTIFY_UI_GET_ADD_FAVORITE_RESULT);

		registerReceiver(favoriteReceiver, i);
	}

	/**
	 * The receiver is unregistered here as well as in myNoTranstionFinish and onDestroy.
	 * unregisterReceiver throws IllegalArgumentException for a receiver that is no longer
	 * registered, so whichever of these runs later ends in the catch.
	 */
	@Override
	public void finish() {
		super.finish();
		try {
			unregisterReceiver(favoriteReceiver);
			// This reset sits after unregisterReceiver, so it is skipped when that call throws.
			myEmptyRequested = true;
			toMeEmptyRequested = true;
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * Clearing the search box fires the my-side TextWatcher with blank text, which puts cList back
	 * into the adapter before the tab is highlighted and page 0 is shown.
	 */
	public void myFavourite_content_view_show() {
		mySearchEdit.setText("");
		showContentView(true, false);
		pager.setCurrentItem(0);
	}

	@Override
	public void myNoTranstionFinish() {
		super.myNoTranstionFinish();
		try {
			unregisterReceiver(favoriteReceiver);
			myEmptyRequested = true;
			toMeEmptyRequested = true;
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	@Override
	public void onActivityFinished() {
		super.onActivityFinished();
	}
 
	/**
	 * Tab clicks come from the user and also from performClick in onCreate and in the page
	 * listener. Each one records an event through UmengUtils and then switches the visible side; a
	 * tap on the inflated layout closes the screen.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.my_tab:
			UmengUtils.markEvent(CollectionActivity.this, "VIEW_FAVORITE",
					null, null);
			myFavourite_content_view_show();
			break;
		case R.id.toMe_tab:
			UmengUtils.markEvent(CollectionActivity.this, "VIEW_FAVORITED",
					null, null);
			toFavourite_content_view_show();
			break;
		case R.id.inflatedLayout:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFinishAllActivityStackRequest();
		App.registerActivity(this, logTag);
		setTitleBarActivityContentView(R.layout.collect_layout);
		// firstClass must be read before setFinishActivityRequest below and before initView, which
		// checks it for the left button.
		this.firstClass = getIntent().getBooleanExtra(
				"first", false);
		hideRightButton(true);
		setFinishActivityRequest(!firstClass);
		myPageClicks = 0;
		toMePageClicks = 0;
		// Order matters: the receiver is registered first, then initView builds the pages and
		// sends the first page request.
		registerBroadcast();
		initView();
		doNothing();
		jumpHelper = new ALIapJumpUtils(this);
		setupJumpLinks();
		showMyFavoriteFirst = getIntent().getBooleanExtra("showMyFavorite",
				true);
		// The my tab is clicked unconditionally first. The branch then clicks the tab chosen by
		// "showMyFavorite" (default true), so the state left by that second click is what the user
		// sees.
		myTabLayout.performClick();
		if (showMyFavoriteFirst) {
			myTabLayout.performClick();
		} else {
			toMeTabLayout.performClick();
		}
		// Favorite history is deleted on a separate thread so the database work does not run on
		// the main thread during creation.
		new Thread() {
			public void run() {
				App.dbUtil.delFavotiteHistory();
			};
		}.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			unregisterReceiver(favoriteReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The bitmap cache is trimmed for this screen's tag with true, while onStop uses false.
		App.getApplication(this).getBitmapCache().trimMemory(true, logTag);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		// updataCount refreshes the new-favorite badge every time the screen returns. The page
		// listener is attached here, after onCreate has finished its performClick calls, so on
		// first start those calls do not pass through it.
		setupView(findViewById(R.id.inflatedLayout));
		updataCount();
		super.onResume();
		pager.setOnPageChangeListener(new MyOnPageChangeListener());

	}

	@Override
	protected void onStart() {
		super.onStart();
		isStopped = false;
	}

	@Override
	protected void onStop() {
		super.onStop();
		isStopped = true;
		// Marks the screen as stopped so that delete toasts are held back, and trims the bitmap
		// cache with false.
		App.getApplication(this).getBitmapCache().trimMemory(false, logTag);
	}

	/**
	 * Keeps the tab row in step with swipes: page 0 clicks the my tab and page 1 clicks the to-me
	 * tab, so the same onClick path runs as for a tap.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int page) {
			if (page == 0) {//showMy
				isToMeView = true;
				myTabLayout.performClick();
			} else if (page == 1) {//showToMe
				isToMeView = false;
				toMeTabLayout.performClick();
			}
		}
	}

	/**
	 * Both tab texts are reset to the plain color, then one tab is highlighted. my wins when both
	 * flags are true; with both false, neither text is highlighted and the indicators keep their
	 * colors. isToMeTabShown, which the receiver reads, is taken from toMe alone.
	 */
	public void showContentView(boolean my, boolean toMe) {
		isToMeTabShown = toMe;
		toMeTabText.setTextColor(getResources().getColor(R.color.tab));
		myTabText.setTextColor(getResources().getColor(R.color.tab));
		if (my) {
			myTabText.setTextColor(getResources().getColor(R.color.tab_text));
			toMeTabIndicator.setBackgroundColor(getResources().getColor(R.color.main));
			myTabIndicator.setBackgroundColor(getResources().getColor(R.color.tab_text));
		} else if (toMe) {
			toMeTabText.setTextColor(getResources().getColor(R.color.tab_text));
			myTabIndicator.setBackgroundColor(getResources().getColor(R.color.main));
			toMeTabIndicator.setBackgroundColor(getResources().getColor(R.color.tab_text));
		}
	}

	/**
	 * 显示谁收藏我
	 */
	public void toFavourite_content_view_show() {
		// Clearing the box restores toMeList through the to-me TextWatcher, then the tab is
		// highlighted and page 1 is selected. After 300 ms the runnable runs on the looper of the
		// thread that created the Handler; it deletes the favorite history and recounts, so the
		// badge disappears once the user has looked.
		toMeSearchEdit.setText("");
		showContentView(false, true);
		pager.setCurrentItem(1);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				App.dbUtil.delFavotiteHistory();
				updataCount();
			}
		}, 300);
	}

	/**
	 * On the next pass of the current looper, reads the history count from App.dbUtil and shows it
	 * in the to-me badge: a count of 3 shows "3", and 0 or less hides the badge.
	 * refreshLeftNewNum(null) runs either way.
	 */
	public void updataCount() {
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				int count = App.dbUtil.getFavotiteHistoryCount();
				if (count > 0) {
					newHistoryCountText.setVisibility(View.VISIBLE);
					newHistoryCountText.setText("" + count);
				} else {
					newHistoryCountText.setVisibility(View.GONE);
				}
				refreshLeftNewNum(null);
			}
		});
	}

	/**
	 * Asks the service for the next page after what cList already holds. When sending is disabled,
	 * only the loading spinner is dismissed. With no service instance or adapter, it returns
	 * without touching the spinner or isMyLoading. For example, with 20 users in cList the call
	 * asks for 20 to 39.
	 */
	private void requestMyFavorites() {
		if (!App.isSendDataEnable()) {
			dismissLoadingProgress();
			return;
		}
		if (TalreraService.instance == null || TalreraService.adapter == null) {
			return;
		}
		myEmptyLayout.setVisibility(View.GONE);
		showLoadingProgress();
		// Cleared by the NOTIFY_UI_GET_MY_FAVORITE_LIST reply; until then updateListVisibility
		// skips the my side.
		isMyLoading = true;
		TalreraService.adapter.xmppGetMyFavoriteList(cList.size(), cList.size()
				+ loadPageSize);
	}

	/**
	 * Same paging rule as requestMyFavorites, applied to toMeList; the reply arrives as
	 * NOTIFY_UI_THE_GET_TO_ME_FAVORITE_LIST, which clears isToMeLoading.
	 */
	private void requestToMeFavorites() {
		if (!App.isSendDataEnable()) {
			dismissLoadingProgress();
			dismissLoadingProgress();
			return;
		}
		if (TalreraService.instance == null || TalreraService.adapter == null) {
			return;
		}
		showLoadingProgress();
		toMeEmptyLayout.setVisibility(View.GONE);
		isToMeLoading = true;
		TalreraService.adapter.xmppGetToMeFavoiteList(toMeList.size(),
				toMeList.size() + loadPageSize);
	}

	/**
	 * Updates only the side chosen by isMyTabShown, and only when no page request for that side is
	 * pending. A non-empty list is shown. An empty one shows the empty layout and, the first time
	 * only, asks for three recommended users, with isRecommendForMy set so the reply lands on the
	 * same side.
	 */
	private void updateListVisibility() {
		if (isMyTabShown) {
			if (!isToMeLoading) {
				if (toMeList.size() > 0) {
					toMeListView.setVisibility(View.VISIBLE);
					toMeEmptyLayout.setVisibility(View.GONE);
				} else {
					toMeListView.setVisibility(View.GONE);
					toMeEmptyLayout.setVisibility(View.VISIBLE);
					toMeEmptyText.setText(getString(R.string.string_collect_favorites_empty));
					if (toMeEmptyRequested){
						toMeEmptyRequested = false;
						isRecommendForMy = false;
						requestNewPeople(0,3);
					}
				}
			}
		} else {
			if (!isMyLoading) {
				if (cList.size() > 0) {
					myListView.setVisibility(View.VISIBLE);
					myEmptyLayout.setVisibility(View.GONE);
				} else {
					myListView.setVisibility(View.GONE);
					myEmptyLayout.setVisibility(View.VISIBLE);
					if (myEmptyRequested){
						myEmptyRequested = false;
						isRecommendForMy = true;
						requestNewPeople(0,3);
					}
				}
			}
		}
	}

	/**
	 * With myFavoriteCount at 5, the my tab reads its label followed by "(5)"; 0 or a negative
	 * count shows the bare label. The to-me tab follows the same rule.
	 */
	private void updateTabCounts() {
		if (myFavoriteCount > 0) {
			myTabText.setText(getString(R.string.my_favorites) + "("
					+ myFavoriteCount + ")");
		} else {
			myTabText.setText(getString(R.string.my_favorites));
		}
		if (toMeFavoriteCount > 0) {
			toMeTabText.setText(getString(R.string.string_collect_favorites_me) + "("
					+ toMeFavoriteCount + ")");
		} else {
			toMeTabText.setText(getString(R.string.string_collect_favorites_me));
		}
	}

	/**
	 * Builds the load-more footer for the my list. It stays hidden until refreshMyList sees a
	 * reply that says more pages exist, and each tap requests the next page, so pages accumulate
	 * in cList.
	 */
	private View createMyFooter() {
		myFooterView = LayoutInflater.from(this).inflate(
				R.layout.listview_footer_layout, null);
		myFooterButton = (Button) myFooterView
				.findViewById(R.id.load_more_button);
		myFooterLayout = (RelativeLayout) myFooterView
				.findViewById(R.id.list_more_layout);
		myFooterLayout.setVisibility(View.GONE);
		myFooterButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				myPageClicks++;
				requestMyFavorites();
			}
		});
		return myFooterView;
	}

	/**
	 * Same as the my footer, but it pages toMeList through requestToMeFavorites.
	 */
	private View createToMeFooter() {
		toMeFooterView = LayoutInflater.from(this).inflate(
				R.layout.listview_footer_layout, null);
		toMeFooterButton = (Button) toMeFooterView
				.findViewById(R.id.load_more_button);
		toMeFooterLayout = (RelativeLayout) toMeFooterView
				.findViewById(R.id.list_more_layout);
		toMeFooterLayout.setVisibility(View.GONE);
		toMeFooterButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				toMePageClicks++;
				requestToMeFavorites();
			}
		});
		return toMeFooterView;
	}

	/**
	 * Builds four in-app link tags and formats them, in this order, into the string_favorite_hint
	 * text, which therefore needs four %s slots. jumpHelper then puts the linked text into
	 * myHintText, the field assigned by the last createMyFavoritesView call.
	 */
	private void setupJumpLinks() {
		String myTag = ALIapJumpUtils.getHrefTag("app://looklook",
				getString(R.string.my_app));
		String rankingTag = ALIapJumpUtils.getHrefTag(
				"app://ranking", getString(R.string.string_ranking));
		String halloffameTag = ALIapJumpUtils.getHrefTag(
				"app://halloffame",
				getString(R.string.string_hall_of_fame));
		String squareTag = ALIapJumpUtils.getHrefTag(
				"app://squaremessage",
				getString(R.string.string_square));
		final String firstHint = String.format(
				getString(R.string.string_favorite_hint), myTag, rankingTag,
				halloffameTag, squareTag);
		jumpHelper.setJumpText(myHintText, firstHint);
	}

	/**
	 * Hands toMeList to the adapter and sets the footer. The count comparison runs first, but the
	 * continuable flag is applied last, so the footer ends up shown exactly when the reply said
	 * more pages exist.
	 */
	private void refreshToMeList(boolean continuable) {
		updateListVisibility();
		toMeAdapter.setData(toMeList);
		if (toMeList.size() >= toMeFavoriteCount) {
			toMeFooterLayout.setVisibility(View.GONE);
		} else {
			toMeFooterLayout.setVisibility(View.VISIBLE);
		}
		if (!continuable) {
			toMeFooterLayout.setVisibility(View.GONE);
		} else {
			toMeFooterLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Looks up my favorites matching j through App.dbUtil and shows the result. doInBackground
	 * stores the rows in mySearchResults and onPostExecute reads that field, so the field carries
	 * the result between the two steps; the execute argument is not read. The footer is hidden
	 * because search results are not paged.
	 */
	private void searchMyFavorites(final String j) {
		new AsyncTask<String, String, String>() {
			protected void onPreExecute() {
				showLoadingProgress();
				myFooterLayout.setVisibility(View.GONE);
			};

			protected String doInBackground(String... params) {
				ArrayList<User> users = App.dbUtil
						.SearchFavoriteForMyList(j);
				mySearchResults = users;
				return null;
			};

			protected void onPostExecute(String result) {
				dismissLoadingProgress();
				// An empty result shows the empty layout, with the search-empty hint in place of
				// the favorites text.
				if (mySearchResults.size() > 0) {
					myListView.setVisibility(View.VISIBLE);
					myEmptyLayout.setVisibility(View.GONE);
				} else {
					myListView.setVisibility(View.GONE);
					myEmptyLayout.setVisibility(View.VISIBLE);
					myHintText
							.setText(getString(R.string.string_collect_favorites_search_empty));
				}
				myAdapter.setData(mySearchResults);
			};
		}.execute("");
	}

	/**
	 * Same flow as searchMyFavorites, for users who favorited this account; the result passes
	 * through toMeSearchResults.
	 */
	private void searchToMeFavorites(final String j) {
		new AsyncTask<String, String, String>() {
			protected void onPreExecute() {
				showLoadingProgress();
				toMeFooterLayout.setVisibility(View.GONE);
			};

			protected String doInBackground(String... params) {
				ArrayList<User> users = App.dbUtil.searchFavoriteToMyList(j);
				toMeSearchResults = users;
				return null;
			};

			protected void onPostExecute(String result) {
				dismissLoadingProgress();
				if (toMeSearchResults.size() > 0) {
					toMeListView.setVisibility(View.VISIBLE);
					toMeEmptyLayout.setVisibility(View.GONE);
				} else {
					toMeListView.setVisibility(View.GONE);
					toMeEmptyLayout.setVisibility(View.VISIBLE);
					toMeEmptyText
							.setText(getString(R.string.string_collect_favorites_search_empty));
				}
				toMeAdapter.setData(toMeSearchResults);
			};
		}.execute("");
	}

	/**
	 * An empty cList leaves the adapter with its current data. A reply saying more pages exist
	 * shows the footer and sets the continuable hint; otherwise the footer is hidden.
	 */
	private void refreshMyList(boolean continuable) {
		updateListVisibility();
		if (cList != null && !cList.isEmpty()) {
			myAdapter.setData(cList);
		}
		if (!continuable) {
			myFooterLayout.setVisibility(View.GONE);
		} else {
			myHintText.setText(getString(R.string.string_collect_favorites_continuable));
			myFooterLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The hide is posted rather than run at once, so it happens after the message currently being
	 * handled on this looper finishes.
	 */
	private void hideMySearchKeyboard() {
		new Handler().post(new Runnable() {

			@Override
			public void run() {
				App.imm.hideSoftInputFromWindow(
						mySearchEdit.getApplicationWindowToken(), 0);

			}
		});
	}

	private void hideToMeSearchKeyboard() {
		new Handler().post(new Runnable() {

			@Override
			public void run() {
				App.imm.hideSoftInputFromWindow(
						toMeSearchEdit.getApplicationWindowToken(), 0);

			}
		});
	}

	/**
	 * Fills up to four recommendation cards from list. Card 0 is always filled, so list must be
	 * non-empty, and the receiver only posts message 4 for a non-empty list. Sizes 1 to 3 show
	 * that many cards and hide the rest; a size of 4 or more shows four and ignores later entries.
	 * Each avatar is reset to the default image before loading, so a slow load never leaves the
	 * previous user's picture.
	 */
	private void showToMeRecommendCards(ArrayList<User> list) {
		int favoriteSize = list.size();
		showView(toMeCard0);
		toMeNick0.setText("");
		toMeNick0.setText(list.get(0).getNick());
		toMeAvatar0.setImageResource(R.drawable.default_useravatar);
		toMeAvatar0.loadImage(App.getBareFileId(list.get(0).getmAvatar()), false, 10, logTag);
		switch (favoriteSize) {
		case 1:
			goneView(toMeCard1);
			goneView(toMeCard2);
			goneView(toMeCard3);
			break;
		case 2:
			showView(toMeCard1);
			toMeNick1.setText("");
			toMeNick1.setText(list.get(1).getNick());
			toMeAvatar1.setImageResource(R.drawable.default_useravatar);
			toMeAvatar1.loadImage(App.getBareFileId(list.get(1).getmAvatar()), false, 10, logTag);
			goneView(toMeCard2);
			goneView(toMeCard3);
			break;
		case 3:
			showView(toMeCard1);
			toMeNick1.setText("");
			toMeNick1.setText(list.get(1).getNick());
			toMeAvatar1.setImageResource(R.drawable.default_useravatar);
			toMeAvatar1.loadImage(App.getBareFileId(list.get(1).getmAvatar()), false, 10, logTag);
			showView(toMeCard2);
			toMeNick2.setText("");
			toMeNick2.setText(list.get(2).getNick());
			toMeAvatar2.setImageResource(R.drawable.default_useravatar);
			toMeAvatar2.loadImage(App.getBareFileId(list.get(2).getmAvatar()), false, 10, logTag);
			goneView(toMeCard3);
			break;
		default:
			showView(toMeCard1);
			showView(toMeCard2);
			showView(toMeCard3);
			toMeNick1.setText("");
			toMeNick2.setText("");
			toMeNick3.setText("");
			toMeNick1.setText(list.get(1).getNick());
			toMeNick2.setText(list.get(2).getNick());
			toMeNick3.setText(list.get(3).getNick());
			toMeAvatar1.setImageResource(R.drawable.default_useravatar);
			toMeAvatar1.loadImage(App.getBareFileId(list.get(1).getmAvatar()), false, 10, logTag);
			toMeAvatar2.setImageResource(R.drawable.default_useravatar);
			toMeAvatar2.loadImage(App.getBareFileId(list.get(2).getmAvatar()), false, 10, logTag);
			toMeAvatar3.setImageResource(R.drawable.default_useravatar);
			toMeAvatar3.loadImage(App.getBareFileId(list.get(3).getmAvatar()), false, 10, logTag);
			break;
		}
	 }
	
	/**
	 * Inflates the to-me page and assigns every to-me view field, the adapter and the options
	 * dialog; initView relies on all of them being set.
	 */
	private View createToMeFavoritesView() {
		View contentView = App.layoutinflater.inflate(
				R.layout.curcle_content_listview_to_me, null);
		toMeSearchBar = contentView
				.findViewById(R.id.curcle_search_layout);
		toMeEmptyLayout = (RelativeLayout) contentView
				.findViewById(R.id.curcle_empty_relative);
		toMeEmptyLayout.setVisibility(View.GONE);
		toMeListView = (ListView) contentView.findViewById(R.id.toMe_listview);
		toMeEmptyText = (TextView) contentView
				.findViewById(R.id.curcle_empty_listview_hint);
		// The footer is added before setAdapter, because older Android releases reject
		// addFooterView on a ListView that already has an adapter.
		toMeListView.addFooterView(createToMeFooter());

		toMeBottomLayout = (LinearLayout) contentView
				.findViewById(R.id.curcle_bottom_layout);

		// The adapter starts on toMeList itself, so setData with that list restores the full view
		// after a search.
		toMeAdapter = new toCollectAdapter(toMeList, this);
		toMeListView.setAdapter(toMeAdapter);
		toMeAdapter.setRecyleTag(logTag);

		toMeSearchEdit = ((CustomEditText) contentView
				.findViewById(R.id.curcle_search_editText));
		toMeSearchClear = ((LinearLayout) contentView
				.findViewById(R.id.curcle_search_clear_layout));
		toMeSearchEdit
				.setmClearInputDataCallBack(new CustomEditText.ClearInputDataCallBack() {
					@Override
					public void clearCallBack() {
						hideToMeSearchKeyboard();
					}
				});
		toMeSearchEdit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		toMeSearchEdit.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {

					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {
						// Every change to non-blank text starts a new search. Blank text removes
						// the clear icon and shows the full list again.
						String str = toMeSearchEdit
								.getText().toString();
						if (str.trim().length() != 0) {

							Drawable btnDrawable = getResources().getDrawable(
									R.drawable.ic_clear_info);

							btnDrawable.setBounds(0, 0, btnDrawable
									.getMinimumWidth(), btnDrawable
									.getMinimumHeight());

							toMeSearchEdit.setCompoundDrawables(null, null, btnDrawable,
									null);

							searchToMeFavorites(str);

						} else {
							toMeSearchEdit.setCompoundDrawables(null, null, null,
									null);
							toMeAdapter.setData(toMeList);
						}

					}
				});
		toMeSearchClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toMeSearchEdit.setText("");
				hideToMeSearchKeyboard();
			}
		});

		// Item 0 is the delete entry and item 1 is cancel; any choice closes the dialog.
		toMeOptionsDialog = AlertDialogCreator.createNoButtonWithListItemDialog(this,false,new String[] {getString(R.string.string_delete_favorite),getString(R.string.cancel)});
		toMeOptionsDialog.setItemClickListener(new AlItemOnClickListener() {
			
			@Override
			public void OnClick(int index) {
				if (index == 0) {
					final String nick;
					// The nickname comes from the list the long-pressed index was taken from; a
					// null user or nickname leaves the message without a name.
					if (toMeSearchEdit.getText().toString().trim().length() != 0) {
						if (toMeSearchResults.get(toMeLongPressIndex) != null
								&& toMeSearchResults.get(toMeLongPressIndex)
										.getNick() != null) {
							nick = toMeSearchResults.get(
									toMeLongPressIndex).getNick();
						} else {
							nick = "";
						}
					} else {
						if (toMeList.get(toMeLongPressIndex) != null
								&& toMeList.get(toMeLongPressIndex).getNick() != null) {
							nick = toMeList.get(
									toMeLongPressIndex).getNick();
						} else {
							nick = "";
						}
					}
					showDeleteToMeDialog(getString(R.string.string_delete_follow)+ nick);
				}
				toMeOptionsDialog.dismissDialog();
			}
		});

		setAbsListViewOnScrollListener(toMeListView);
		toMeListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						UmengUtils.markEvent(CollectionActivity.this, "VIEW_HOME_PAGE",new String[]{"界面"},new String[]{"谁收藏我界面"});
						Intent intent = new Intent(CollectionActivity.this,
								NewFriendInfo.class);

						// Positions index into the search results while the box holds non-blank
						// text, matching what the adapter is showing.
						if (toMeSearchEdit.getText().toString().trim().length() != 0) {
							intent.putExtra("user", toMeSearchResults.get(position));
						} else {
							intent.putExtra("user", toMeList.get(position));
						}
						startMyActivity(intent);

					}

				});
		toMeListView
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						// The position is stored for the dialogs, and returning true stops a
						// normal click from following the long press.
						toMeLongPressIndex = position;
						toMeOptionsDialog.showDialog();
						return true;
					}

				});

		toMeRecommendRefreshButton = (Button) contentView
				.findViewById(R.id.collect_recommend_refresh_button);
		toMeAvatar0 = (NetworkedCacheableImageView) contentView
				.findViewById(R.id.collect_recommend0_user_avatar);
		toMeNick0 = (TextView) contentView
				.findViewById(R.id.collect_recommend0_user_nick);
		toMeCard0 = (LinearLayout) contentView
				.findViewById(R.id.collect_recommend_card0);
		toMeAvatar1 = (NetworkedCacheableImageView) contentView
				.findViewById(R.id.collect_recommend1_user_avatar);
		toMeNick1 = (TextView) contentView
				.findViewById(R.id.collect_recommend1_user_nick);
		toMeCard1 = (LinearLayout) contentView
				.findViewById(R.id.collect_recommend_card1);
		toMeAvatar2 = (NetworkedCacheableImageView) contentView
				.findViewById(R.id.collect_recommend2_user_avatar);
		toMeNick2 = (TextView) contentView
				.findViewById(R.id.collect_recommend2_user_nick);
		toMeCard2 = (LinearLayout) contentView
				.findViewById(R.id.collect_recommend_card2);
		toMeAvatar3 = (NetworkedCacheableImageView) contentView
				.findViewById(R.id.collect_recommend3_user_avatar);
		toMeNick3 = (TextView) contentView
				.findViewById(R.id.collect_recommend3_user_nick);
		toMeCard3 = (LinearLayout) contentView
				.findViewById(R.id.collect_recommend_card3);

		// Asks for three more users; the reply goes to whichever side isRecommendForMy names.
		toMeRecommendRefreshButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				requestNewPeople(0,3);
			}
		});
		// Each card opens the user at its own index. The guard only checks that the list is
		// non-empty, and showToMeRecommendCards shows card n only when the list has more than n
		// entries.
		toMeCard0.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (toMeRecommendList == null || toMeRecommendList.isEmpty()){return;}
				openUserProfile(toMeRecommendList.get(0));
			}
		});
		toMeCard1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (toMeRecommendList == null || toMeRecommendList.isEmpty()){return;}
				openUserProfile(toMeRecommendList.get(1));
			}
		});
		toMeCard2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (toMeRecommendList == null || toMeRecommendList.isEmpty()){return;}
				openUserProfile(toMeRecommendList.get(2));
			}
		});
		toMeCard3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (toMeRecommendList == null || toMeRecommendList.isEmpty()){return;}
				openUserProfile(toMeRecommendList.get(3));
			}
		});
		return contentView;
	}

	/**
	 * Inflates the my-favorites page and assigns every my-side field. The SideBar is hidden but is
	 * still linked to the list and adapter.
	 */
	private View createMyFavoritesView() {
		View contentView = App.layoutinflater.inflate(
				R.layout.curcle_content_listview, null);
		mySearchBar = contentView
				.findViewById(R.id.curcle_search_layout);
		myEmptyLayout = (RelativeLayout) contentView
				.findViewById(R.id.curcle_empty_relative);
		myListView = (ListView) contentView.findViewById(R.id.myListView);
		myHintText = (TextView) contentView
				.findViewById(R.id.curcle_empty_listview_hint);
		myListView.addFooterView(createMyFooter());
		
	    SideBar sideBar = (SideBar) contentView.findViewById(R.id.sidekbar);
		sideBar.setVisibility(View.GONE);
		 
		 
		// CollectAdapter2 is given cList and adapterHandler, with showHot turned off for this
		// screen.
		myAdapter = new CollectAdapter2(cList, this, adapterHandler, true);
		myAdapter.showHot = false;
		myBottomLayout = (LinearLayout) contentView
				.findViewById(R.id.curcle_bottom_layout);

		myListView.setAdapter(myAdapter);
		sideBar.setListView(myListView, myAdapter);

		myAdapter.setRecyleTag(logTag);

		mySearchEdit = ((CustomEditText) contentView
				.findViewById(R.id.curcle_search_editText));
		mySearchClear = ((LinearLayout) contentView
				.findViewById(R.id.curcle_search_clear_layout));
		mySearchEdit
				.setmClearInputDataCallBack(new CustomEditText.ClearInputDataCallBack() {
					@Override
					public void clearCallBack() {
						hideMySearchKeyboard();
					}
				});

		mySearchEdit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		mySearchEdit.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {

					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {

					}

					// Every change to non-blank text starts a new search. Blank text removes the
					// clear icon and shows the full list again.
					@Override
					public void afterTextChanged(Editable s) {
						String str = mySearchEdit.getText().toString();
						if (str.trim().length() != 0) {

							Drawable btnDrawable = getResources().getDrawable(
									R.drawable.ic_clear_info);

							btnDrawable.setBounds(0, 0, btnDrawable
									.getMinimumWidth(), btnDrawable
									.getMinimumHeight());

							mySearchEdit.setCompoundDrawables(null, null,
									btnDrawable, null);

							searchMyFavorites(str);

						} else {
							mySearchEdit.setCompoundDrawables(null, null, null,
									null);
							myAdapter.setData(cList);
						}

					}
				});
		mySearchClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mySearchEdit.setText("");
				hideMySearchKeyboard();
			}
		});
 
		
		// This listener only sets the message on the single shared myDeleteDialog and shows it.
		// The nickname comes from the search results or cList by the same non-blank test used when
		// the row was pressed. myDeleteDialog is assigned further down this method, before any
		// click can reach this listener.
		myOptionsDialog = AlertDialogCreator.createNoButtonWithListItemDialog(this,false, new String[]{getString(R.string.string_delete_favorite),getString(R.string.cancel)});
		myOptionsDialog.setItemClickListener(new AlItemOnClickListener() {
			
			@Override
			public void OnClick(int index) {
				if (index == 0) {
					if (mySearchEdit.getText().toString().trim().length() != 0) {
						myDeleteDialog.setMessage(getString(R.string.string_delete_follow)
								+mySearchResults.get(myLongPressIndex).getNick());
					} else {
						myDeleteDialog.setMessage(getString(R.string.string_delete_follow)
								+cList.get(myLongPressIndex).getNick());
					}
					myDeleteDialog.showDialog();
				}
				myOptionsDialog.dismissDialog();
			}
		});

		// Created once per page build. The left key broadcasts a delete request carrying the
		// long-pressed user's jid, and the outcome comes back as
		// NOTIFY_UI_GET_DELETE_FAVORITE_RESULT; when sending is disabled, the dialog just closes.
		myDeleteDialog = AlertDialogCreator.createTwoButtonNormalDialog(this, false);
		myDeleteDialog.setMessage(getString(R.string.string_delete_follow));
		myDeleteDialog.setLeftKeyListener(new AlOnClickListener() {
			
			@Override
			public void onClick() {
				if (App.isSendDataEnable()) {
					showLoadingProgress();
					UmengUtils.markEvent(CollectionActivity.this, "DELETE_FAVORITE", new String[]{"动作"}, new String[]{"我的收藏界面"});
					Intent i = new Intent(
							Events.ACTION_REQUEST_DELETE_USER_FROM_MY_FAVORITE_LIST);
					if (mySearchEdit
							.getText().toString().trim().length() != 0) {
						i.putExtra(
								"jid",
								mySearchResults.get(myLongPressIndex).getJid());
					} else {
						i.putExtra("jid", cList.get(myLongPressIndex)
								.getJid());
					}
					sendBroadcast(i);
				}
				myDeleteDialog.dismissDialog();
			
			}
		});
		setAbsListViewOnScrollListener(myListView);
		myListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						UmengUtils.markEvent(CollectionActivity.this, "VIEW_HOME_PAGE",new String[]{"界面"},new String[]{"我的收藏界面"});
						
						Intent intent = new Intent(CollectionActivity.this,
								NewFriendInfo.class);

						// As on the to-me page, the position indexes into whichever list the
						// adapter currently shows.
						if (mySearchEdit.getText().toString().trim().length() != 0) {
							intent.putExtra("user",  mySearchResults.get(position));
						} else {
							intent.putExtra("user", cList.get(position));
						}
						startActivity(intent);

					}

				});
		myListView
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						myLongPressIndex = position;
						myOptionsDialog.showDialog();
						// Returns true and consumes the long press, as the to-me list does.
						return true;
					}
				});

		myRecommendAddAllButton = (Button) contentView
				.findViewById(R.id.collect_my_recommend_linear_small_refresh_add1);
		myRecommendRefreshButton = (Button) contentView
				.findViewById(R.id.collect_recommend_refresh_button);
		myRecommendAvatar0 = (NetworkedCacheableImageView) contentView
				.findViewById(R.id.collect_recommend0_user_avatar);
		myRecommendNick0 = (TextView) contentView
				.findViewById(R.id.collect_recommend0_user_nick);
		myRecommendCard0 = (LinearLayout) contentView
				.findViewById(R.id.collect_recommend_card0);
		myRecommendAvatar1 = (NetworkedCacheableImageView) contentView
				.findViewById(R.id.collect_recommend1_user_avatar);
		myRecommendNick1 = (TextView) contentView
				.findViewById(R.id.collect_recommend1_user_nick);
		myRecommendCard1 = (LinearLayout) contentView
				.findViewById(R.id.collect_recommend_card1);
		myRecommendAvatar2 = (NetworkedCacheableImageView) contentView
				.findViewById(R.id.collect_recommend2_user_avatar);
		myRecommendNick2 = (TextView) contentView
				.findViewById(R.id.collect_recommend2_user_nick);
		myRecommendCard2 = (LinearLayout) contentView
				.findViewById(R.id.collect_recommend_card2);
		myRecommendAvatar3 = (NetworkedCacheableImageView) contentView
				.findViewById(R.id.collect_recommend3_user_avatar);
		myRecommendNick3 = (TextView) contentView
				.findViewById(R.id.collect_recommend3_user_nick);
		myRecommendCard3 = (LinearLayout) contentView
				.findViewById(R.id.collect_recommend_card3);

		// Sends add requests for the recommended users; favoriteReceiver counts each reply.
		myRecommendAddAllButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				addRecommendToFavorites(myRecommendList);
			}
		});

		myRecommendRefreshButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				requestNewPeople(0,3);
			}
		});

		// Same guard as the to-me cards: the list must be non-empty, and a card is only visible
		// when the list reaches its index.
		myRecommendCard0.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (myRecommendList == null || myRecommendList.isEmpty()){return;}
				openUserProfile(myRecommendList.get(0));
			}
		});

		myRecommendCard1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (myRecommendList == null || myRecommendList.isEmpty()){return;}
				openUserProfile(myRecommendList.get(1));
			}
		});

		myRecommendCard2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (myRecommendList == null || myRecommendList.isEmpty()){return;}
				openUserProfile(myRecommendList.get(2));
			}
		});

		myRecommendCard3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (myRecommendList == null || myRecommendList.isEmpty()){return;}
				openUserProfile(myRecommendList.get(3));
			}
		});
		return contentView;
	}

	/**
	 * Builds a new dialog on every call, so the message and listener always match the current long
	 * press. When sending is enabled, the left key broadcasts ACTION_REQUEST_DELETE_TO_ME_FAVORITE
	 * with the user's id and jid, taken from the search results or toMeList by the search-box
	 * test. A user without an id sends nothing. The reply arrives as
	 * NOTIFY_UI_THE_DELETE_TO_ME_FAVORITE_SUCCESS.
	 */
	private void showDeleteToMeDialog(String message) {
		if (toMeDeleteDialog != null) {
			toMeDeleteDialog = null;
		}
		toMeDeleteDialog = AlertDialogCreator.createTwoButtonNormalDialog(this, false);
		toMeDeleteDialog.setMessage(message);
		toMeDeleteDialog.setLeftKeyListener(new AlOnClickListener() {

			@Override
			public void onClick() {
				if (App.isSendDataEnable()) {
					showLoadingProgress();
					UmengUtils.markEvent(CollectionActivity.this, "DELETE_FAVORITED", new String[]{"动作"}, new String[]{"我的收藏界面"});
					if (toMeSearchEdit.getText().toString().trim().length() != 0) {
						if (toMeSearchResults.get(toMeLongPressIndex) != null
								&& toMeSearchResults.get(toMeLongPressIndex).getId() != null) {
							Intent i = new Intent(Events.ACTION_REQUEST_DELETE_TO_ME_FAVORITE);
							i.putExtra("id", toMeSearchResults.get(toMeLongPressIndex).getId());
							i.putExtra("jid", toMeSearchResults.get(toMeLongPressIndex).getJid());
							sendBroadcast(i);
						}
					} else if (toMeList.get(toMeLongPressIndex) != null
							&& toMeList.get(toMeLongPressIndex).getId() != null) {
						Intent i = new Intent(Events.ACTION_REQUEST_DELETE_TO_ME_FAVORITE);
						i.putExtra("id", toMeList.get(toMeLongPressIndex).getId());
						i.putExtra("jid", toMeList.get(toMeLongPressIndex).getJid());
						sendBroadcast(i);
					}
				}
				toMeDeleteDialog.dismissDialog();
			}
		});
		toMeDeleteDialog.showDialog();
	}
	
 
	private Handler adapterHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			}
		};
	};

	/**
	 * Single entry point for replies. The if-else chain handles each action once, and the
	 * add-favorite result is handled again by the separate block after the chain.
	 */
	private BroadcastReceiver favoriteReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			if (intent == null) {
				return;
			}
			String action = intent.getAction();
			// A page of my favorites: the spinner closes, the pending flag clears, the users are
			// appended to cList, and the footer follows the "more" extra.
			if (action.equals(Events.NOTIFY_UI_GET_MY_FAVORITE_LIST)) {
				dismissLoadingProgress();
				isDataReceive =  true;;
				isMyLoading = false;
				boolean continuable = intent.getBooleanExtra("more", false);
				ArrayList<User> users = (ArrayList<User>) intent
						.getSerializableExtra("data");
				if (users != null) {
					cList.addAll(users);
				}
				refreshMyList(continuable);
			} else if (action.equals(Events.NOTIFY_UI_GET_DELETE_FAVORITE_RESULT)) {
				dismissLoadingProgress();
				net.dalrira.Message msg = (net.dalrira.Message) intent.getSerializableExtra("msg");
				// A missing code reads as 100, which counts as failure. The local count is reread
				// from the database before the list changes.
				int code = intent.getIntExtra("code", 100);
				String user_jid = intent.getStringExtra("jid");				
				myFavoriteCount = App.dbUtil.getFavotiteForMyCount();
				if (code == 0) {
					int position = -1;
					// Scans all of cList, so when the jid appears more than once, the last match
					// is the one removed.
					for (int i = 0; i < cList.size(); i++) {
						if (cList.get(i).getJid().equals(user_jid)) {
							position = i;
						}
					}
					if (position != -1) {
						cList.remove(position);
					    // Toasts appear only while the screen is started and no msg extra came
					    // with the result.
					    if (!isStopped && msg == null) {
							MyToastUtil.getInstance().showToastOnCenter(getString(R.string.delete_collect_succ));
						}
						int count = cList.size();
						if (count == 0) {
						} else {
						}
					} else {
						if (!isStopped && msg == null) {
							MyToastUtil.getInstance().showToastOnCenter(getString(R.string.delete_collect_failed));
						}
					}
				} else {
					if (!isStopped && msg == null) {
						MyToastUtil.getInstance().showToastOnCenter(getString(R.string.delete_collect_failed));
					}
				}
				// An active search is run again so its results drop the deleted user; otherwise
				// cList is shown again.
				String queryString = mySearchEdit.getText().toString();
				if (queryString.trim().length() != 0) {
					searchMyFavorites(queryString);
				} else {
					updateListVisibility();
					myAdapter.setData(cList);
				}
				updateTabCounts();
			} else if (action.equals(Events.NOTIFY_UI_GET_ADD_FAVORITE_RESULT)) {				
				dismissLoadingProgress();
				// Here a missing code counts as failure (100); on success the returned user goes
				// to the top of cList.
				int code = intent.getIntExtra("code", 100);
				User user = (User) intent.getSerializableExtra("user");				
				myFavoriteCount = App.dbUtil.getFavotiteForMyCount();
				if (code == 0) {
					cList.add(0, user);
					myAdapter.setData(cList);
				}
				updateTabCounts();
				updateListVisibility();
			} else if (action.equals(Events.NOTIFY_UI_DOWNLOAD_ICON_SUCCESS)) {
				dismissLoadingProgress();
				String imgPath = intent.getStringExtra("path");
				String viewid = intent.getStringExtra("viewid");
				String type = intent.getStringExtra("type");
				// Only icons tagged with To_favourite_type are placed, and only into toMeListView
				// rows matching viewid.
				if (type != null && type.equals(To_favourite_type)) {
					FileUtil.showDownloadImageView(toMeListView, viewid,
							imgPath);
				}
			} else if (action.equals(Events.NOTIFY_UI_DOWNLOAD_ICON_FAIL)) {
				dismissLoadingProgress();
			} else if (action.equals(Events.NOTIFY_UI_THE_GET_TO_ME_FAVORITE_LIST)) {
				dismissLoadingProgress();
				isToMeLoading = false;
				// Same handling as the my page reply, appended to toMeList and then handed to
				// refreshToMeList.
				boolean more = intent.getBooleanExtra("more", false);
				ArrayList<User> users = (ArrayList<User>) intent
						.getSerializableExtra("data");
				if (users != null) {
					toMeList.addAll(users);
				}
				refreshToMeList(more);
			} else if (action.equals(Events.NOTIFY_UI_THE_DELETE_TO_ME_FAVORITE_SUCCESS)) {
				dismissLoadingProgress();
				net.dalrira.Message msg = (net.dalrira.Message) intent.getSerializableExtra("msg");				
				// The success toast is skipped when a msg extra is present, and here it is not
				// tied to isStopped.
				if (msg == null) {
					MyToastUtil.getInstance().showToastOnCenter(getString(R.string.delete_collect_succ));
				}
				toMeFavoriteCount =	App.dbUtil.getFavotiteToMyCount2();
				String jid = intent.getStringExtra("jid");
				if (jid != null) {
					// A probe User carrying only the jid is used for contains and remove, so the
					// entry is found only if User.equals matches on jid.
					User user = new User();
					user.setJid(jid);
					if (toMeList.contains(user)) {
						boolean re = toMeList.remove(user);
						System.err.println("###dev=" + re);
					}
				}
				// An active search is run again; otherwise the full toMeList is shown and
				// visibility rechecked.
				String queryString = toMeSearchEdit.getText().toString();
				if (queryString.trim().length() != 0) {
					searchToMeFavorites(queryString);
				} else {
					toMeAdapter.setData(toMeList);
					updateListVisibility();
				}
				updateTabCounts();
			} else if (action.equals(Events.NOTIFY_UI_RECEIVE_FAVOTITE_MESSAGE)) {
				dismissLoadingProgress();
				net.dalrira.Message msg = (net.dalrira.Message) intent.getSerializableExtra("msg");				
				// A new fan from the message's user goes to the top of toMeList. The tab count and
				// history badge are refreshed whether or not the message carried a user.
				toMeFavoriteCount =	App.dbUtil.getFavotiteToMyCount2();
				if (msg != null) {
					if (msg.getUser() != null) {
						toMeList.add(0, msg.getUser());
						toMeAdapter.setData(toMeList);
					}
				}
				updateTabCounts();
				updataCount();
			} else if (action.equals(Events.NOTIFY_UI_THE_USER_ADD_BLACK_LIST_RESULT)) {
				dismissLoadingProgress();
				String code = intent.getStringExtra("code");
				String jid = intent.getStringExtra("jid");
				if (code != null) {
					// Codes "500" and "501" leave the list unchanged, and any other non-null code
					// removes the user from cList; a null code does nothing.
					if (!code.equals("500") && !code.equals("501")) {
						removeFavoriteByJid(jid);
					}
				}
			} else if (action.equals(Events.NOTIFY_UI_SEARCH_FACORITE_LIST)) {
				dismissLoadingProgress();
			} else if (action.equals(Events.ACTION_PAGE_OPENED)) {
				dismissLoadingProgress();
				// When another page opens, the keyboard of the side currently shown is hidden.
				if (isToMeTabShown) {
					hideToMeSearchKeyboard();
				} else {
					hideMySearchKeyboard();
				}
			} else if (action.equals(Events.NOTIFY_UI_NEW_PEOPLE_RESULT)){
				// The reply is stored for the side that last asked, per isRecommendForMy. An empty
				// or missing list posts 1 or 2, which only shows the empty layout. A non-empty
				// list posts 3 or 4 to show the cards, but only while that side's count is 0 or
				// less.
				if (isRecommendForMy){
					myRecommendList = (ArrayList<User>) intent.getSerializableExtra("newPeopleList");
					if (myRecommendList == null || myRecommendList.size() <= 0){
						newPeopleHandler.sendEmptyMessage(1);
					} else {
						//当前是我的收藏为空，显示推荐
						if (myFavoriteCount <= 0){
							newPeopleHandler.sendEmptyMessage(3);
						}
					}
				} else {
					toMeRecommendList = (ArrayList<User>) intent.getSerializableExtra("newPeopleList");
					if (toMeRecommendList == null || toMeRecommendList.size() <= 0){
						newPeopleHandler.sendEmptyMessage(2);
					} else {
						//当前是谁收藏了我为空，显示推荐
						if (toMeFavoriteCount <= 0){
							newPeopleHandler.sendEmptyMessage(4);
						}
					}
				} 
			}
			// Second handling of the add result, used by the add-all path. Here a missing code
			// counts as 0, which is success. Each success marks the user as favorited, adds one to
			// its collecting count (with 0 as the parseInt fallback, so "7" becomes "8") and
			// stores it. The success toast shows at the fourth success on the my side and at the
			// third on the to-me side, and then the counter resets. Code 803 shows the
			// already-exists toast.
			if (action.equals(Events.NOTIFY_UI_GET_ADD_FAVORITE_RESULT)) {
				int code = intent.getIntExtra("code", 0);
				User user = (User) intent.getSerializableExtra("user");
				
				// Both branches require that no to-me page request is pending; while one is, add
				// results are not counted at all.
				if (!isToMeTabShown && !isToMeLoading){
					if (code == 0) {
						user.setIsFavorite(true);
						user.setCollectingnum(""
								+ (NumericUtils.parseInt(user.getCollectingnum(), 0) + 1));
						App.dbUtil.updateFavoriteUser(user);
						addFavoriteCount ++;
						if (addFavoriteCount == 4) {
							MyToastUtil.getInstance().showToastOnCenter(CollectionActivity.this.getString(R.string.attension_user_success));							
							dismissLoadingProgress();
							addFavoriteCount = 0;
						}
					} else if (code == 803) {
						MyToastUtil.getInstance().showToastOnCenter(CollectionActivity.this.getString(R.string.attension_already_exsits));
						dismissLoadingProgress();
					}
				} else if (isToMeTabShown && !isToMeLoading){
					if (code == 0) {
						user.setIsFavorite(true);
						user.setCollectingnum(""
								+ (NumericUtils.parseInt(user.getCollectingnum(), 0) + 1));
						App.dbUtil.updateFavoriteUser(user);
						addFavoriteCount ++;
						if (addFavoriteCount == 3) {
							MyToastUtil.getInstance().showToastOnCenter(CollectionActivity.this.getString(R.string.attension_user_success));							
							dismissLoadingProgress();
							addFavoriteCount = 0;
						}
					} else if (code == 803) {
						MyToastUtil.getInstance().showToastOnCenter(CollectionActivity.this.getString(R.string.attension_already_exsits));
						dismissLoadingProgress();
					}
				}
			}
		}
	};
	
	/**
	 * Maps the receiver's codes to views: 1 and 2 show the my or to-me empty layout alone, while 3
	 * and 4 also fill that side's recommendation cards from the list the receiver just stored.
	 */
	Handler newPeopleHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				showView(myEmptyLayout);
				break;
			case 2:
				showView(toMeEmptyLayout);
				break;
			case 3:
				showView(myEmptyLayout);
				showMyRecommendCards(myRecommendList);
				break;
			case 4:
				showView(toMeEmptyLayout);
				showToMeRecommendCards(toMeRecommendList);
				break;
			}
		}
	};
	
	/**
	 * Same layout rules as showToMeRecommendCards, for the my side: list must be non-empty, and at
	 * most four cards are filled.
	 */
	private void showMyRecommendCards(ArrayList<User> list) {
		int size = list.size();
		showView(myRecommendCard0);
		myRecommendNick0.setText("");
		myRecommendNick0.setText(list.get(0).getNick());
		myRecommendAvatar0.setImageResource(R.drawable.default_useravatar);
		myRecommendAvatar0.loadImage(App.getBareFileId(list.get(0).getmAvatar()), false, 10, logTag);
		switch (size) {
		case 1:
			goneView(myRecommendCard1);
			goneView(myRecommendCard2);
			goneView(myRecommendCard3);
			break;
		case 2:
			showView(myRecommendCard1);
			myRecommendNick1.setText("");
			myRecommendNick1.setText(list.get(1).getNick());
			myRecommendAvatar1.setImageResource(R.drawable.default_useravatar);
			myRecommendAvatar1.loadImage(App.getBareFileId(list.get(1).getmAvatar()), false, 10, logTag);
			goneView(myRecommendCard2);
			goneView(myRecommendCard3);
			break;
		case 3:
			showView(myRecommendCard1);
			myRecommendNick1.setText("");
			myRecommendNick1.setText(list.get(1).getNick());
			myRecommendAvatar1.setImageResource(R.drawable.default_useravatar);
			myRecommendAvatar1.loadImage(App.getBareFileId(list.get(1).getmAvatar()), false, 10, logTag);
			showView(myRecommendCard2);
			myRecommendNick2.setText("");
			myRecommendNick2.setText(list.get(2).getNick());
			myRecommendAvatar2.setImageResource(R.drawable.default_useravatar);
			myRecommendAvatar2.loadImage(App.getBareFileId(list.get(2).getmAvatar()), false, 10, logTag);
			goneView(myRecommendCard3);
			break;
		default:
			showView(myRecommendCard1);
			showView(myRecommendCard2);
			showView(myRecommendCard3);
			myRecommendNick1.setText("");
			myRecommendNick2.setText("");
			myRecommendNick3.setText("");
			myRecommendNick1.setText(list.get(1).getNick());
			myRecommendNick2.setText(list.get(2).getNick());
			myRecommendNick3.setText(list.get(3).getNick());
			myRecommendAvatar1.setImageResource(R.drawable.default_useravatar);
			myRecommendAvatar1.loadImage(App.getBareFileId(list.get(1).getmAvatar()), false, 10, logTag);
			myRecommendAvatar2.setImageResource(R.drawable.default_useravatar);
			myRecommendAvatar2.loadImage(App.getBareFileId(list.get(2).getmAvatar()), false, 10, logTag);
			myRecommendAvatar3.setImageResource(R.drawable.default_useravatar);
			myRecommendAvatar3.loadImage(App.getBareFileId(list.get(3).getmAvatar()), false, 10, logTag);
			break;
		}
	}

	/**
	 * Removes the user with this jid from cList and refreshes the adapter; like the to-me delete,
	 * it relies on User.equals matching a probe that carries only the jid. An empty cList returns
	 * at once, and toMeList is never touched here.
	 */
	private void removeFavoriteByJid(String jid) {
		if (cList.size() > 0) {
			User user = new User();
			user.setJid(jid);
			boolean contains = cList.contains(user);
			if (contains) {
				cList.remove(user);
				myAdapter.setData(cList);
			}
		}
	}
 
	/**
	 * A null user is ignored; otherwise the profile screen opens with the user as its "user"
	 * extra.
	 */
	private void openUserProfile(User user) {
		if (user == null) {
			return;
		}
		final Intent intent = new Intent(this, NewFriendInfo.class);
		intent.putExtra("user", user);
		startMyActivity(intent);
	}

	/**
	 * Asks for users of the opposite sex to this account's vCard: "male" sends "female", "female"
	 * sends "male", and anything else sends an empty string. The range goes as strings, so
	 * requestNewPeople(0,3) puts "0" and "3". Nothing is sent when sending is disabled, and the
	 * answer arrives as NOTIFY_UI_NEW_PEOPLE_RESULT.
	 */
	private void requestNewPeople(int begin, int end) {
		String sex = App.myVcard.getSex();
		if (sex.equals("male")){
			sex = "female";
		} else if (App.myVcard.getSex().equals("female")){
			sex = "male";
		} else {
			sex = "";
		}
		if (App.isSendDataEnable()) {
			Intent i = new Intent();
			i.setAction(Events.ACTION_REQUEST_NEW_PEOPLE);
			i.putExtra("start", begin + "");
			i.putExtra("end", end + "");
			i.putExtra("sex", sex);
			sendBroadcast(i);
		}
	}
	
	private void addRecommendToFavorites(ArrayList<User> users) {
		if (users != null && users.size() > 0 && App.isSendDataEnable()) {
			// The counter starts from zero so that the receiver's success threshold counts only
			// the replies to this batch.
			addFavoriteCount = 0;
			// at most four recommended users are shown
			for (int i = 0; i < 4 && i < users.size(); i++) {
				Intent intent = new Intent(
						Events.ACTION_REQUEST_ADD_USER_TO_MY_FAVORITE_LIST);
				intent.putExtra("jid", users.get(i).getJid());
				sendBroadcast(intent);
			}
		}
	}

	private void doNothing() {

	}
	

}
