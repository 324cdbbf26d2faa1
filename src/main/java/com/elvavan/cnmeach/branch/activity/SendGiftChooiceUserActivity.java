/*
 * Lets the user choose one recipient for a gift, either from a two-page pager (online friends and
 * a paged list of all users) or from a server search, and then sends the gift. onCreate reads the
 * gift, the notice flag, the package flag and the bag id from the launching intent, builds both
 * pages, registers the receiver and starts loading. List data arrives through broadcasts caught by
 * the registered receiver and through refreshData. The send button routes to sendGift or
 * sendPackageGift. Each checks the balance against the gift price and then opens the gift editor,
 * broadcasts a send request, or shows a shortage dialog. The price string stored in amount is
 * shared with the helpers that compute the figures shown in those dialogs.
 */
package com.elvavan.cnmeach.branch.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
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
import com.elvavan.cnmeach.adapter.UserListAdapter;
import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.newpack.activity.EditGiftAcitivty;
import com.elvavan.cnmeach.newpack.activity.NewThrowBallIndexActivity1;
import com.elvavan.cnmeach.newpack.base.tools.log.core.Logger;
import com.elvavan.cnmeach.newpack.util.BetValidator;
import com.elvavan.cnmeach.newpack.util.alutils.iapjumper.ALIapJumpUtils;
import com.elvavan.cnmeach.newpack.view.dialog.ConfirmDialog;
import com.elvavan.cnmeach.util.Analytics;
import com.elvavan.cnmeach.util.CustomAlertDialog;
import com.elvavan.cnmeach.util.ToastManager;
import com.elvavan.cnmeach.view.CustomEditText;
import com.elvavan.cnmeach.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.dalrira.BroadcastActions;
import net.dalrira.GiftInfo;
import net.dalrira.UserInfo;
import net.calnovan.TalreraService;

/**
 * Also acts as the click listener for the title buttons, the tabs, the search button and the
 * select-all row, dispatching on view id in onClick.
 */
public class SendGiftChooiceUserActivity extends BaseActivity implements
		View.OnClickListener {
	CustomEditText searchInput;
	RelativeLayout firstTabLayout;
	RelativeLayout secondTabLayout;
	private TextView firstTabText;
	private TextView secondTabText;
	private ImageView firstTabIndicator;
	private ImageView secondTabIndicator;
	private TextView titleView;
	private ViewPager pager;
	private BallPagerAdapter pagerAdapter;
	/**
	 * Holds the pager pages in a fixed order: index 0 is the online page and index 1 is the
	 * all-users page. switchTab depends on this order when it calls setCurrentItem(0) or
	 * setCurrentItem(1).
	 */
	private List pageViews = new ArrayList();
	private IntentFilter receiverFilter = null;
    String searchKeyword;
	private ALIapJumpUtils jumpUtils;

	TextView emptyHintText;

	UserListAdapter onlineAdapter;
	ListView onlineListView;
	RelativeLayout onlineEmptyLayout;
	private LinearLayout secondContentLayout;
	private ImageView onlineEmptyIcon;

	UserListAdapter allAdapter;
	ListView allListView;
	RelativeLayout allEmptyLayout;
	private TextView allEmptyText;
	LinearLayout onlineContentLayout;
	private LinearLayout normalLayout;
	private LinearLayout searchResultLayout;
	PullToRefreshListView resultListView;
	private ListView resultList;
	private ListView searchListView;
	private Button searchButton;
	private LinearLayout emptySearchLayout;
	private TextView searchHint;
	private View onlineFooter;
	private View allFooter;
	private Button onlineFooterButton;
	private Button allFooterButton;
	RelativeLayout onlineFooterLayout;
	RelativeLayout allFooterLayout;
	private LinearLayout selectAllLayout;

	UserListAdapter searchAdapter;
	/**
	 * refreshData replaces this list as a whole. allUsers grows page by page, filterUsers rebuilds
	 * searchResults, and the select-all reset clears selectedUsers.
	 */
	ArrayList onlineUsers = new ArrayList();
	ArrayList allUsers = new ArrayList();
	ArrayList searchResults = new ArrayList();
	ArrayList selectedUsers = new ArrayList();
	/**
	 * Set to true when a search is sent and back to false by the select-all reset.
	 */
	boolean searching = false;

	private boolean checked = false;
	private GiftInfo gift;
	String bagId;
	private boolean isPackage;

	/**
	 * The start and end of the search window, sent as strings with each search broadcast. They
	 * default to 0 and 19.
	 */
	int startIndex = 0;
	int endIndex = 19;
	int totalCount = 0;
	/**
	 * Passed to getOnlineFriends in refreshData to pick which page of online friends is loaded.
	 */
	int pageIndex = 0;
	private final int tabOneCode = 1;
	private final int tabTwoCode = 2;
	/**
	 * Tracks the visible tab and takes tabOneCode or tabTwoCode. The list mode below takes
	 * normalModeCode or searchModeCode, which showSearchMode switches between.
	 */
	int currentTab = tabOneCode;
	private final int searchModeCode = 2;
	private final int normalModeCode = 1;
	int listMode = normalModeCode;
	/**
	 * Starts as a fresh non-null UserInfo, so the send methods pass their null check even before a
	 * row is picked. The select-all reset sets it to null, after which both send methods return at
	 * once.
	 */
	UserInfo selectedUser = new UserInfo();
	/**
	 * Shortage codes. The send methods produce only 601 (gold, the default) or 602 (coin), and
	 * showInsufficientDialog treats 602 as coin and any other value as gold.
	 */
	private final int codeLowCoins = 602;
	private final int codeLowGold = 601;
	private final int codeLowFunds = 608;
	private final int codeLowFundsAlt = 611;
	private final int codeLowFundsExtra = 612;
	/**
	 * Request code for the gift editor. onActivityResult matches it to route the editor's result
	 * into handleEditResult.
	 */
	private final int requestEditGift = 100;

	private ImageButton backButton;

	ImageButton sendButton;

	/**
	 * Span of each page request in requestMoreUsers. It is added to the current size of allUsers
	 * to form the end index.
	 */
	private static int pageSize = 19;

	/**
	 * Price of the last gift attempt as a decimal string, written by both send methods. It starts
	 * at "0".
	 */
	private String amount = "0";
	/**
	 * Subtracted from the price in getRemainingAmount whenever it is not zero.
	 */
	long offsetCount = -1;
	long lastOffsetCount = -1;

	/**
	 * Shared by all three list adapters so that their row events reach this activity.
	 */
	private Handler handler = new ResultHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters here. The extras are read before any view is built, and the layout is set
		// before initViews looks up views. initViews runs before initData because requestMoreUsers
		// touches allEmptyLayout, which createAllUsersPage assigns. Receivers are registered
		// before any request goes out, so replies that arrive early are still caught.
		super.onCreate(savedInstanceState);
		App.addActivity(this, "SendGiftChooiceUserActivity");
		// This extra becomes the noticed argument of the send methods and is logged as the notice
		// flag in the analytics event.
		checked = getIntent().getBooleanExtra("checked", false);
		gift = (GiftInfo) getIntent().getSerializableExtra("gift");
		isPackage = getIntent().getBooleanExtra("isPackage", false);
		bagId = getIntent().getStringExtra("bagid");
		this.setContentLayout(R.layout.sendgift_to_user);
		registerReceivers();
		initViews();
		initData();
		setSlideFinishEnabled(false);
		loadUsers();
	}

	/**
	 * Starts a UserLoadTask with a single empty-string argument.
	 */
	final void loadUsers() {
		new UserLoadTask(this).executeTask(new String[] { "" });
	}

	/**
	 * Created in a field initializer, so it already exists when onCreate calls registerReceivers.
	 */
	private BroadcastReceiver receiver = new ReceiverCallback(this);

	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.back_btn);
		sendButton = (ImageButton) findViewById(R.id.go_btn);
		searchInput = (CustomEditText) findViewById(R.id.search_input);
		firstTabLayout = (RelativeLayout) findViewById(R.id.first_tab_layout);
		secondTabLayout = (RelativeLayout) findViewById(R.id.second_tab_layout);
		firstTabText = (TextView) findViewById(R.id.first_tab_text);
		secondTabText = (TextView) findViewById(R.id.second_tab_text);
		firstTabIndicator = (ImageView) findViewById(R.id.first_tab_indicator);
		secondTabIndicator = (ImageView) findViewById(R.id.second_tab_indicator);
		normalLayout = (LinearLayout) findViewById(R.id.normal_layout);
		searchResultLayout = (LinearLayout) findViewById(R.id.search_result_layout);
		searchListView = (ListView) findViewById(R.id.search_list_view);
		titleView = (TextView) findViewById(R.id.title_name);
		resultListView = (PullToRefreshListView) findViewById(R.id.public_my_chat_list);
		resultList = (ListView) resultListView.getRefreshableView();
		searchButton = (Button) findViewById(R.id.search_btn);
		emptySearchLayout = (LinearLayout) findViewById(R.id.search_hint_layout);
		searchHint = (TextView) findViewById(R.id.suggestions_text);
		selectAllLayout = (LinearLayout) findViewById(R.id.select_all_layout);

		// The search adapter is created here but is attached to searchListView only when
		// showSearchMode shows results.
		searchAdapter = new UserListAdapter(this, handler);
		searchAdapter.setSource("SendGiftChooiceUserActivity");

		pager = (ViewPager) findViewById(R.id.pager);
		// Pages are added online first and all-users second, matching the tab codes 1 and 2.
		pageViews.add(createOnlinePage());
		pageViews.add(createAllUsersPage());
		pagerAdapter = new BallPagerAdapter(pageViews);
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(new PageChangeListener(this));

		backButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		firstTabLayout.setOnClickListener(this);
		secondTabLayout.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		selectAllLayout.setOnClickListener(this);
		// Text-change and clear callbacks are separate listener objects that hold this activity.
		searchInput.setmClearInputDataCallBack(new ClearInputListener(this));
		searchInput.addTextChangedListener(new SearchTextWatcher(this));
		// The send button stays disabled until a selection enables it. The select-all reset
		// restores this same disabled state and image.
		sendButton.setEnabled(false);
		sendButton.setImageResource(R.drawable.title_right_button_bg);
	}

	private void initData() {
		loadUsers();
		requestMoreUsers();
	}

	/**
	 * Requests the next page of all users only when both the service instance and its client
	 * exist. Otherwise nothing happens and no loading dialog is shown.
	 */
	final void requestMoreUsers() {
		if (TalreraService.instance != null && TalreraService.client != null) {
			allEmptyLayout.setVisibility(View.GONE);
			showLoadingDialog();
			// The range starts at the current count. For example, with 38 users loaded this
			// requests 38 to 57, and with none loaded it requests 0 to 19.
			TalreraService.client.requestUserList(allUsers.size(), allUsers.size()
					+ pageSize);
		}
	}

	private View createAllUsersPage() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.sendgift_to_user_listview, null);
		RelativeLayout layout = (RelativeLayout) view
				.findViewById(R.id.online_header);
		// Both pages share one layout, so the online header is hidden on each.
		layout.setVisibility(View.GONE);
		secondContentLayout = (LinearLayout) view.findViewById(R.id.content_layout);
		allEmptyLayout = (RelativeLayout) view.findViewById(R.id.empty_layout);
		allEmptyText = (TextView) view.findViewById(R.id.empty_hint_text);
		allEmptyLayout.setVisibility(View.GONE);
		allListView = (ListView) view.findViewById(R.id.online_content_list);
		allAdapter = new UserListAdapter(this, handler);
		allAdapter.setSource("SendGiftChooiceUserActivity");
		// The footer is added before setAdapter, because older ListView versions reject
		// addFooterView after an adapter is set.
		allListView.addFooterView(createAllFooter());
		allListView.setAdapter(allAdapter);
		setupListView(allListView);
		
		jumpUtils = new ALIapJumpUtils(this);
        String link1 = ALIapJumpUtils.wrapLink("app://looklook", getString(R.string.fe));
        String link2 = ALIapJumpUtils.wrapLink("app://ranking", getString(2131297673));
        String link3 = ALIapJumpUtils.wrapLink("app://halloffame", getString(R.string.asm));
        String link4 = ALIapJumpUtils.wrapLink("app://squaremessage", getString(R.string.fb));
        // The four wrapped links fill the format placeholders in order, and the result is rendered
        // as HTML text in the empty hint.
        String hintText = String.format(getString(R.string.aah), link1, link2 ,link3 ,link4);
        jumpUtils.setHtmlText(allEmptyText, hintText);
        
        view.findViewById(2131165715).setVisibility(View.GONE);
		return view;
	}


	private View createOnlinePage() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.sendgift_to_user_listview, null);
		RelativeLayout layout = (RelativeLayout) view
				.findViewById(R.id.online_header);
		layout.setVisibility(View.GONE);
		onlineEmptyLayout = (RelativeLayout) view.findViewById(R.id.empty_layout);
		emptyHintText = (TextView) view.findViewById(R.id.empty_hint_text);
		onlineEmptyIcon = (ImageView) view.findViewById(R.id.empty_icon);
		onlineEmptyIcon.setImageResource(R.drawable.img_empty_friend_list);
		onlineEmptyLayout.setVisibility(View.GONE);
		onlineListView = (ListView) view.findViewById(R.id.online_content_list);
		onlineContentLayout = (LinearLayout) view.findViewById(R.id.content_layout);
		onlineContentLayout.setVisibility(View.VISIBLE);
		onlineListView.addFooterView(createOnlineFooter());
		onlineAdapter = new UserListAdapter(this, handler);
		onlineAdapter.setSource("SendGiftChooiceUserActivity");
		onlineListView.setAdapter(onlineAdapter);
		setupListView(onlineListView);
		// This is the initial empty hint. refreshData swaps in a different string when more online
		// friends remain to load.
		setViewText(emptyHintText, R.string.c5o);
		view.findViewById(2131165715).setVisibility(View.GONE);
		return view;
	}

	/**
	 * Parses amount and subtracts offsetCount unless it is zero. For example, amount "50" with
	 * offsetCount -1 gives 50 - (-1) = 51. A null, empty or non-digit amount returns 0.
	 */
	public int getRemainingAmount() {
		int price = 0;
		// The length check excludes the empty string that the digit pattern would match. A digit
		// string too large for an int makes parseInt throw out of this method.
		if (amount != null && amount.length() > 0 && amount.matches("\\d*")) {
			price = Integer.parseInt(amount);
			if (offsetCount != 0) {
				price = (int) (price - offsetCount);
			}
		}
		return price;
	}

	/**
	 * Returns the magnitude of the shortage for the current amount. When towswitch is false the
	 * gold shortage is used, and when it is true the coin shortage is used. A null, empty or
	 * non-digit amount gives 0.
	 */
	public long getGiftPrice(boolean towswitch) {
		long price = 0;
		if (amount != null && amount.length() > 0 && amount.matches("\\d*")) {
			int value = Integer.parseInt(amount);
			if (!towswitch) {
				price = BetValidator.getGoldShortage(value);
			} else {
				price = BetValidator.getCoinShortage(value);
			}
		}
		// The sign of the validator's result is dropped, so the dialog text always gets a
		// non-negative number.
		return Math.abs(price);
	}

	private View createOnlineFooter() {
		onlineFooter = LayoutInflater.from(this).inflate(R.layout.item_scroll_load_item,
				null);
		onlineFooterButton = (Button) onlineFooter.findViewById(R.id.load_more_btn);
		onlineFooterLayout = (RelativeLayout) onlineFooter.findViewById(R.id.scroll_load_item);
		// The load-more row stays hidden until refreshData finds fewer online friends loaded than
		// the total count.
		onlineFooterLayout.setVisibility(View.GONE);
		onlineFooterButton.setOnClickListener(new OnlineFooterClickListener(this));
		return onlineFooter;
	}

	private View createAllFooter() {
		allFooter = LayoutInflater.from(this).inflate(R.layout.item_scroll_load_item, null);
		allFooterButton = (Button) allFooter.findViewById(R.id.load_more_btn);
		allFooterLayout = (RelativeLayout) allFooter.findViewById(R.id.scroll_load_item);
		allFooterLayout.setVisibility(View.GONE);
		// The all-users footer starts hidden. Its button is handled by AllFooterClickListener.
		allFooterButton.setOnClickListener(new AllFooterClickListener(this));
		return allFooter;
	}

	/**
	 * Shows a one-button confirm dialog whose confirm action is handled by ConfirmDialogListener.
	 */
	final void showConfirmDialog() {
		ConfirmDialog dialog = ConfirmDialog.create(this, false);
		dialog.setContent(getString(R.string.wr));
		dialog.setButtonText(getString(R.string.ws));
		dialog.setOnConfirmListener(new ConfirmDialogListener(this));
		dialog.show();
	}

	/**
	 * Recolors the tabs, moves the pager and rebinds the chosen list. An empty list shows its
	 * empty layout instead.
	 */
	private void switchTab(int tabNo) {
        if (tabNo == tabOneCode) {
            updateTabColors(tabOneCode);
            pager.setCurrentItem(0);
            if (this.onlineUsers != null && this.onlineUsers.size() > 0) {
                this.onlineListView.setVisibility(View.VISIBLE);
                this.onlineEmptyLayout.setVisibility(View.GONE);
                this.onlineAdapter.setData(this.onlineUsers);
            } else if(this.onlineContentLayout.getVisibility() == View.GONE) {
                this.onlineListView.setVisibility(View.GONE);
                this.onlineEmptyLayout.setVisibility(View.VISIBLE);
            }
        } else if (tabNo == tabTwoCode) {
            updateTabColors(tabTwoCode);
            pager.setCurrentItem(1);
            if (this.allUsers != null && this.allUsers.size() > 0) {
                this.allListView.setVisibility(View.VISIBLE);
                this.allEmptyLayout.setVisibility(View.GONE);
                this.allAdapter.setData(this.allUsers);
            } else {
                this.allListView.setVisibility(View.GONE);
                this.allEmptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }

	/**
	 * Sorts in place with UserComparator. Any exception from the sort is swallowed, so filterUsers
	 * still publishes its results.
	 */
	private void sortUsers(List onlineUsers) {
		try {
			Collections.sort(onlineUsers, new UserComparator(this));
		} catch (Exception e) {

		}
	}

	/**
	 * Sends a regular gift to one user. Nothing happens when the gift or the user is null, when
	 * the app is offline, or when the user has no jid. A blocked or disabled recipient gets a
	 * toast and nothing is sent.
	 */
	private void sendGift(final GiftInfo gift, final UserInfo selectedUser,
			final boolean noticed) {
		if (gift == null || selectedUser == null) {
			return;
		}
		// Both analytics values are yes/no flags: the first is yes when the pay type is "free",
		// and the second is yes when the gift is sent as a notice.
		String sex = "free".equals(gift.getPayType()) ? "是" : "否";
		String status = noticed ? "是" : "否";
		com.elvavan.cnmeach.util.Analytics.onEvent(this, "SEND_GIFT", new String[]{"礼物ID", "是否免费", "是否全站通告"}, new String[]{gift.getId(), sex, status});
		if (App.isConnected()) {
			if (selectedUser != null) {
				try {
					if (!TextUtils.isEmpty(selectedUser.getJid())) {
						if (selectedUser != null) {
							if (selectedUser.blocked) {
								ToastManager.getInstance().show(
										getString(R.string.meas));
								return;
							} else if(selectedUser.isDisabled()) {
								ToastManager.getInstance().show(
										getString(R.string.mea));
								return;
							}
						}
						int price = 0;
						// Uses the price for the current level and falls back to the default price
						// if that is not numeric. If the default is not numeric either, the outer
						// catch logs the error and nothing is sent.
						try {
							price = Integer.parseInt(gift.getPrice(App.priceLevel));
						} catch (NumberFormatException e) {
                            price = Integer.parseInt(gift.getDefaultPrice());
                        }
						// Storing the price here lets getGiftPrice and getRemainingAmount use it
						// later in the shortage and cost dialogs.
						amount = String.valueOf(price);
						boolean checked = false;
						// The shortage code defaults to gold (601) and switches to coin (602) only
						// for coin-priced gifts. This choice decides which message
						// showInsufficientDialog uses.
						int code = codeLowGold;
						if (gift.getCurrencyType().equals(GiftInfo.CURRENCY_COIN)) {
							checked = BetValidator.hasEnoughCoins(price);
							code = codeLowCoins;
						} else {
							checked = BetValidator.hasEnoughGold(price);
						}
						if (checked) {
							// Editable gifts go to the editor first. The jid and notice flag are
							// stored on the gift so that handleEditResult can read them back from
							// the returned gift.
							if (gift.isEditable()) {
								Intent intent = new Intent(this, EditGiftAcitivty.class);
                                gift.setNotice(noticed);
                                gift.setJid(selectedUser.getJid());
								gift.setNotice(noticed);
								intent.putExtra("gift", gift);
								startMyActivityForResult(intent, requestEditGift);
							} else {
								// Non-editable gifts are sent at once by broadcast. A second
								// broadcast signals that sending is in progress, and the loading
								// dialog stays up until a reply.
								Intent intent = new Intent();
								intent.setAction(BroadcastActions.ACTION_SEND_GIFT);
								intent.putExtra("id", gift.getId());
								intent.putExtra("jid", selectedUser.getJid());
								intent.putExtra("notice", noticed);
								sendBroadcast(intent);
								sendBroadcast(new Intent(BroadcastActions.ACTION_GIFT_SENDING));
								showLoadingDialog();
							}
						} else {
							showInsufficientDialog(code);
						}
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Follows the same checks as sendGift but without the analytics event. A direct send
	 * broadcasts the bag-gift action and adds the bag type "give" and the bag id.
	 */
	private void sendPackageGift(final GiftInfo gift,
			final UserInfo selectedUser, final boolean noticed,
			final String bagId) {
		if (gift == null || selectedUser == null) {
			return;
		}

		if (App.isConnected()) {
			if (selectedUser != null) {
				try {
					if (!TextUtils.isEmpty(selectedUser.getJid())) {
						if (selectedUser != null) {
							if (selectedUser.blocked) {
								ToastManager.getInstance().show(
										getString(R.string.meas));
								return;
							} else if(selectedUser.isDisabled()) {
								ToastManager.getInstance().show(
										getString(R.string.mea));
								return;
							}
						}
						int price = 0;
						try {
							price = Integer.parseInt(gift.getPrice(App.priceLevel));
						} catch (NumberFormatException e) {
                            price = Integer.parseInt(gift.getDefaultPrice());
                        }
						amount = String.valueOf(price);
						boolean checked = false;
						int code = codeLowGold;
						if (gift.getCurrencyType().equals(GiftInfo.CURRENCY_COIN)) {
							checked = BetValidator.hasEnoughCoins(price);
							code = codeLowCoins;
						} else {
							checked = BetValidator.hasEnoughGold(price);
						}
						if (checked) {
							if (gift.isEditable()) {
								Intent intent = new Intent(this,
										EditGiftAcitivty.class);
                                gift.setNotice(noticed);
                                gift.setJid(selectedUser.getJid());
								gift.setNotice(noticed);
								intent.putExtra("gift", gift);
								startMyActivityForResult(intent, requestEditGift);
							} else {
								Intent intent = new Intent();
								intent.setAction(BroadcastActions.ACTION_SEND_BAG_GIFT);
								intent.putExtra("id", gift.getId());
								intent.putExtra("jid", selectedUser.getJid());
								intent.putExtra("notice", noticed);
								intent.putExtra("bagtype", "give");
								intent.putExtra("bagid", bagId);
								sendBroadcast(intent);
								sendBroadcast(new Intent(BroadcastActions.ACTION_GIFT_SENDING));
								showLoadingDialog();
							}
						} else {
							showInsufficientDialog(code);
						}
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// An OK result for the gift request code is passed unchanged to this activity's caller,
		// and this activity then closes. Other results for that code are ignored.
		if (requestCode == NewThrowBallIndexActivity1.giftRequestCode) {
			if (resultCode == Activity.RESULT_OK) {
				setResult(Activity.RESULT_OK, data);
				finish();
			}
		} else if(requestCode == requestEditGift && resultCode == Activity.RESULT_OK){
			handleEditResult(data);
		}
	}

	/**
	 * Reads the file id, the text and the gift back from the editor's result and broadcasts a send
	 * with them. The jid and notice flag come from the gift as the send methods set them. The
	 * loading dialog and broadcast happen only when connected.
	 */
	private void handleEditResult(Intent intent) {
		String fileId = intent.getStringExtra("fileid");
		String txt = intent.getStringExtra("txt");
		GiftInfo gift = (GiftInfo) intent.getSerializableExtra("gift");
		Logger.debug("fileid " + fileId);
		Logger.debug("txt " + txt);
		if (App.isConnected()) {
			showLoadingDialog();
			Intent tIntent = new Intent();
			tIntent.setAction(BroadcastActions.ACTION_SEND_GIFT);
			tIntent.putExtra("id", gift.getId());
			tIntent.putExtra("jid", gift.getJid());
			tIntent.putExtra("notice", gift.isNotice());
			tIntent.putExtra("fileid", fileId);
			tIntent.putExtra("txt", txt);
			tIntent.putExtra("voclen", gift.getVoiceLength());
			sendBroadcast(tIntent);
		}
	}

	/**
	 * Builds search results locally by matching the keyword case-insensitively as a substring of
	 * each nickname. The all-users list is scanned before the online list. An empty keyword
	 * matches every user.
	 */
	private void filterUsers(String searchKeyword) {
		ArrayList filterUsers = new ArrayList();
		if (allUsers.size() > 0) {
			for (int i = 0; i < allUsers.size(); i++) {
				UserInfo user = (UserInfo) allUsers.get(i);
				// contains uses UserInfo equality, so a user found in both lists is added only
				// once.
				if (!filterUsers.contains(user)
						&& user.getNick().toLowerCase()
								.contains(searchKeyword.toLowerCase())) {
					filterUsers.add((UserInfo) allUsers.get(i));
				}
			}
		}
		if (onlineUsers.size() > 0) {
			for (int i = 0; i < onlineUsers.size(); i++) {
				UserInfo user = (UserInfo) onlineUsers.get(i);
				if (!filterUsers.contains(user)
						&& user.getNick().toLowerCase()
								.contains(searchKeyword.toLowerCase())) {
					filterUsers.add((UserInfo) onlineUsers.get(i));
				}
			}
		}
		// The sorted local list is copied into searchResults and then cleared. searchResults keeps
		// its identity, so adapters bound to it see the new contents.
		sortUsers(filterUsers);
		searchResults.clear();
		searchResults.addAll(filterUsers);
		filterUsers.clear();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here, so the caller always receives RESULT_CANCELED rather than the
		// default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			cancelAndClose();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Returns an empty intent with the cancel result, so the caller gets non-null data even on
	 * cancel.
	 */
	private void cancelAndClose() {
		setResult(Activity.RESULT_CANCELED, new Intent());
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.first_tab_layout:
			currentTab = tabOneCode;
			switchTab(currentTab);
			break;
		case R.id.second_tab_layout:
			currentTab = tabTwoCode;
			switchTab(currentTab);
			break;
		case R.id.back_btn:
			cancelAndClose();
			break;
		case R.id.go_btn:
			// The checked extra from the launching intent is passed as the notice flag. The
			// package path also needs the bag id from the intent.
			if (isPackage) {
				sendPackageGift(gift, selectedUser, checked, bagId);
			} else {
				sendGift(gift, selectedUser, checked);
			}
			break;
		case R.id.search_btn:
			// searchUsers already shows the loading dialog when online, and this call shows it
			// again. The hint replaces the search button while waiting for results.
			searching = true;
			searchUsers(searchInput.getText().toString());
			showLoadingDialog();
			searchHint.setVisibility(View.VISIBLE);
			searchButton.setVisibility(View.GONE);
			break;
		// Acts as a reset. If the search adapter holds a selection, the selection and the send
		// button are cleared and every checked flag in all three lists is unset. The view then
		// always returns to normal mode with the search state emptied.
		case R.id.select_all_layout:
			if (searchAdapter != null) {
				if (searchAdapter.hasSelection) {
					selectedUser = null;
					searchAdapter.hasSelection = false;
					sendButton.setEnabled(false);
					sendButton.setImageResource(R.drawable.title_right_button_bg);
					if (searchResults != null && searchResults.size() > 0) {
						for (int i = 0; i < searchResults.size(); i++) {
							((UserInfo) searchResults.get(i)).checked = false;
						}
					}
					if (onlineAdapter != null && onlineUsers != null
							&& onlineUsers.size() > 0) {
						for (int i = 0; i < onlineUsers.size(); i++) {
							((UserInfo) onlineUsers.get(i)).checked = false;
						}
						onlineAdapter.hasSelection = false;
						onlineAdapter.notifyDataSetChanged();
					}
					if (allAdapter != null && allUsers != null
							&& allUsers.size() > 0) {
						for (int i = 0; i < allUsers.size(); i++) {
							((UserInfo) allUsers.get(i)).checked = false;
						}
						allAdapter.hasSelection = false;
						allAdapter.notifyDataSetChanged();
					}
				}
				searchAdapter.notifyDataSetChanged();
			}
			listMode = normalModeCode;
			showSearchMode(listMode);
			searching = false;
			searchResults.clear();
			selectedUsers.clear();
			searchInput.setCompoundDrawables(null, null, null, null);
			break;
		}
	}

	/**
	 * Sends a server search by uid using the current window. It hides the keyboard and returns
	 * true. When offline it sends nothing and returns false. Results arrive under the
	 * search-result action registered in registerReceivers.
	 */
	private boolean searchUsers(String key) {
		if (App.isConnected()) {
			showLoadingDialog();
			Intent intent = new Intent();
			intent.setAction(BroadcastActions.ACTION_SEARCH_USER);
			intent.putExtra("key", key);
			intent.putExtra("type", "uid");
			intent.putExtra("start", startIndex + "");
			intent.putExtra("end", endIndex + "");
			App.inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
			sendBroadcast(intent);
			return true;
		}
		return false;
	}

	/**
	 * Scans from the last character backwards and returns false at the first non-digit. For
	 * example, "12a" fails at index 2, while "" returns true immediately.
	 */
	private boolean isNumeric(String str) {
		int i = str.length();
		do {
			if (--i < 0) {
				return true;
			}
		} while (str.charAt(i) >= '0' && str.charAt(i) <= '9');
		return false;
	}

	/**
	 * Normal mode shows only the tab layout. Search mode hides every search view first, then shows
	 * either the result list, bound to searchResults, or the empty-search layout.
	 */
	private void showSearchMode(int mode) {
		if (mode == this.normalModeCode) {
			normalLayout.setVisibility(View.VISIBLE);
			searchResultLayout.setVisibility(View.GONE);
		} else if (mode == this.searchModeCode) {
			normalLayout.setVisibility(View.GONE);
			searchResultLayout.setVisibility(View.VISIBLE);
			dismissLoadingDialog();
			searchHint.setVisibility(View.GONE);
			emptySearchLayout.setVisibility(View.GONE);
			searchButton.setVisibility(View.GONE);
			searchListView.setVisibility(View.GONE);
			resultListView.setVisibility(View.GONE);
			if (searchResults.size() > 0) {
				searchListView.setVisibility(View.VISIBLE);
				searchListView.setAdapter(searchAdapter);
				searchAdapter.setData(searchResults);
			} else {
				emptySearchLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Both tab texts are reset first and then colored by the selected tab. The unselected text
	 * gets a literal gray color.
	 */
	private void updateTabColors(int selectedTab) {
		firstTabText.setTextColor(getResources().getColor(
				R.color.ba));
		secondTabText.setTextColor(getResources().getColor(
				R.color.bb));
		if (selectedTab == tabOneCode) {
			firstTabText.setTextColor(getResources().getColor(
					R.color.ba));
			secondTabText.setTextColor(Color.parseColor("#7f7f7f"));
			firstTabIndicator.setBackgroundColor(getResources().getColor(
					R.color.ba));
			secondTabIndicator.setBackgroundColor(getResources().getColor(
					R.color.bb));
		} else if (selectedTab == tabTwoCode) {
			secondTabText.setTextColor(getResources().getColor(
					R.color.ba));
			firstTabText.setTextColor(Color.parseColor("#7f7f7f"));
			secondTabIndicator.setBackgroundColor(getResources().getColor(
					R.color.ba));
			firstTabIndicator.setBackgroundColor(getResources().getColor(
					R.color.bb));
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * Reports the page to the tracker with false on stop and with true in onDestroy.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		App.from((Context) this).getPageTracker()
				.track(false, "SendGiftChooiceUserActivity");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		App.from((Context) this).getPageTracker()
				.track(true, "SendGiftChooiceUserActivity");
	}

	/**
	 * Builds the shortage message. Coin code 602 selects the coin message and coin shortage, and
	 * any other code uses the gold ones. The shortage is formatted into the message, which is
	 * shown in the old or new dialog style depending on App.useNewDialog.
	 */
	private void showInsufficientDialog(int code) {
		String message = getResources().getString(R.string.js);
		boolean towswitch = false;
		if (code == codeLowCoins) {
			message = getResources().getString(R.string.uj);
			towswitch = true;
		}

		long totalPrice = getGiftPrice(towswitch);

		String content = String.format(message, totalPrice);
		// Each dialog style gets its own listener classes, which are given the dialog so they can
		// act on it.
		if (!App.useNewDialog) {
			CustomAlertDialog dialog = new CustomAlertDialog(this, false, false, getResources()
					.getString(R.string.je), content, null);
			dialog.setConfirmText(getString(R.string.jj));
			dialog.setIcon(R.drawable.star_info);
			dialog.setOnCancelListener(new InsufficientDialogCancelListener(this, dialog));
			dialog.setOnConfirmListener(new InsufficientDialogOkListener(this, dialog));
			dialog.show();
		} else {
			ConfirmDialog dialog = ConfirmDialog.create(this, false);
			dialog.setContent(content);
			dialog.setTitle(getString(R.string.je));
			dialog.setOnConfirmListener(new InsufficientHelperListener(this, dialog));
			dialog.show();
		}
	}

	/**
	 * Formats the remaining amount from getRemainingAmount into the message and shows it in the
	 * same two dialog styles, using the cost listeners.
	 */
	final void showCostDialog() {
		String message = String.format(getResources()
				.getString(R.string.js), getRemainingAmount());
		if (!App.useNewDialog) {
			CustomAlertDialog dialog = new CustomAlertDialog(this, false, false, getResources()
					.getString(R.string.je), message, null);
			dialog.setConfirmText(getString(R.string.jj));
			dialog.setIcon(R.drawable.star_info);
			dialog.setOnCancelListener(new CostDialogCancelListener(this, dialog));
			dialog.setOnConfirmListener(new CostDialogOkListener(this, dialog));
			dialog.show();
		} else {
			ConfirmDialog dialog = ConfirmDialog.create(this, false);
			dialog.setTitle(getString(R.string.je));
			dialog.setContent(message);
			dialog.setOnConfirmListener(new CostDialogHelperListener(this, dialog));
			dialog.show();
		}
	}

	/**
	 * Reloads the online friend page and the total count. The content layout is set GONE first, so
	 * an empty list always shows the empty layout.
	 */
	@Override
	public void refreshData() {
		super.refreshData();
		totalCount = App.friendManager.getOnlineFriendCount();
		onlineUsers = App.friendManager.getOnlineFriends(pageIndex);
		onlineContentLayout.setVisibility(View.GONE);
		if (onlineUsers != null && onlineUsers.size() > 0) {
			onlineListView.setVisibility(View.VISIBLE);
			onlineEmptyLayout.setVisibility(View.GONE);
		} else if(onlineContentLayout.getVisibility() == View.GONE) {
			onlineListView.setVisibility(View.GONE);
			onlineEmptyLayout.setVisibility(View.VISIBLE);
		}
		onlineAdapter.setData(onlineUsers);
		// The footer is shown only while fewer friends are loaded than exist. For example, with 45
		// in total and 20 loaded it is visible and the empty hint text changes, while 45 of 45
		// hides it.
		if (onlineUsers.size() >= totalCount) {
			onlineFooterLayout.setVisibility(View.GONE);
		} else {
			emptyHintText.setText(getString(R.string.c5n));
			onlineFooterLayout.setVisibility(View.VISIBLE);
		}
		onlineAdapter.notifyDataSetChanged();
	}

	@Override
	protected void registerReceivers() {
		super.registerReceivers();
		receiverFilter = new IntentFilter(BroadcastActions.ACTION_SEND_GIFT_SUCCESS);
		receiverFilter.addAction(BroadcastActions.ACTION_FRIEND_LIST);
		receiverFilter.addAction(BroadcastActions.ACTION_ONLINE_FRIEND_LIST);
		receiverFilter.addAction(BroadcastActions.ACTION_SEARCH_USER_RESULT);
		receiverFilter.addAction(BroadcastActions.ACTION_SEND_BAG_GIFT_SUCCESS);
		receiverFilter.addAction(BroadcastActions.ACTION_SEND_BAG_GIFT_FAILED);
		receiverFilter.addAction(BroadcastActions.ACTION_SEND_GIFT_FAILED);
		registerReceiver(receiver, receiverFilter);
	}

	@Override
	public void releaseReceiver() {
		super.releaseReceiver();
		App.removeActivity(this);
		try {
			unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


    @Override
    public void finish() {
        // Also removes the activity from the app's list and unregisters the receiver, so closing
        // through finish cleans up without waiting for onDestroy.
        super.finish();
        App.removeActivity(this);
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
