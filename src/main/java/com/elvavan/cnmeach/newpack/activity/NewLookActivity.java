/*
 * Shows a pull-to-refresh list of users found by either a "newest" or a "nearby" search, chosen
 * once in onCreate from the launching intent's "type" extra. Each search goes out as a broadcast
 * carrying gender, a start/end range and, for nearby searches only, a time window. Results come
 * back through onDataLoaded, which either replaces or extends the shared items list behind the
 * adapter. Every data, error or connectivity path ends the refresh animation by sending a message
 * with arg1 4 to delayHandler. Filter choices come from a dialog, which applies them at once, or
 * from a six-option popup, which only records them until retryIfPending runs.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.activity.NewFriendInfo;
import com.elvavan.cnmeach.activity.SourceActivity;
import com.elvavan.cnmeach.adapter.LookListAdapter;
import com.elvavan.cnmeach.newpack.activity.titlebar.TitleBarMode;
import com.elvavan.cnmeach.newpack.util.NewMessageHint;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.newpack.view.dialog.OptionListDialog;
import com.elvavan.cnmeach.util.Analytics;
import com.elvavan.cnmeach.util.ConfirmDialog;
import com.elvavan.cnmeach.view.OnRefreshListener;
import com.elvavan.cnmeach.view.PullToRefreshListView;

import java.util.ArrayList;

import net.dalrira.BroadcastActions;
import net.dalrira.ChatInfo;
import net.dalrira.UserInfo;
import net.calnovan.NetResponse;
import net.calnovan.ResponseType;

public class NewLookActivity extends TitleBarActivity implements SourceActivity {
	private final String tag = "NewLookActivity";
	View popupView;// 选项弹出框 View
	private View panelView;// 选项弹出框面板
	/**
	 * Static, so the value computed by applyConfig carries over to later instances in the same
	 * process; applyConfig never lowers it below its current value.
	 */
	static int pageSize = 19;
	public static boolean sRefreshing = false;
	int iconMode = 0;
	public static boolean sVisible = false;
	/**
	 * Delay before the first automatic search, which onCreate schedules through initRunnable.
	 */
	private final long refreshDelayMs = 1000;

	PullToRefreshListView refreshListView;
	LookListAdapter listAdapter;
	/**
	 * startIndex and endIndex form the range sent as the "start" and "end" extras; a reload resets
	 * them to 0 and pageSize.
	 */
	int pageIndex = 0;
	/**
	 * When true, the next search restarts from index 0, and the next onDataLoaded clears items
	 * before adding the new page; onDataLoaded resets it to false.
	 */
	boolean needsReload = false;
	boolean hasLoaded;
	int startIndex = 0;
	int endIndex = 19;
	boolean pendingRefresh = false;
	int scrollPosition = 0;
	int defaultEndIndex = 19;
	boolean showHints = true;
	/**
	 * These three codes are shared by genderFilter (what is sent) and genderIndex (what the popup
	 * highlights): 0 sends "female", 1 "male", 2 "all".
	 */
	private final int genderFemaleCode = 0;
	private final int genderMaleCode = 1;
	private final int genderAllCode = 2;

	ImageButton genderButton;
	RelativeLayout emptyView;
	RelativeLayout footerLayout;
	TextView footerText;
	Button retryButton;
	private TextView emptyText;
	private ProgressBar loadingBar;
	/**
	 * Backing list handed to LookListAdapter; it is changed only in onDataLoaded, which then calls
	 * notifyDataSetChanged.
	 */
	ArrayList items = new ArrayList();
	private boolean isNewest = true;
	ArrayList cachedItems = new ArrayList();
	/**
	 * Whatever the action, the receiver only hides the loading dialog and ends the pull-to-refresh
	 * animation; the list contents are filled in by onDataLoaded.
	 */
	private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context ctx, Intent intent) {
			dismissLoadingDialog();

			Message msg = delayHandler.obtainMessage();
			msg.arg1 = 4;
			delayHandler.sendMessage(msg);
		}
	};

	/**
	 * Registered once from onCreate. finish, reloadView and onDestroy each unregister inside
	 * try/catch, because unregistering a receiver a second time throws IllegalArgumentException.
	 */
	private void registerUpdateReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BroadcastActions.USER_LIST_ERROR);
		intentFilter.addAction(BroadcastActions.USER_LIST_RESULT);
		intentFilter.addAction(BroadcastActions.PROFILE_UPDATED);
		intentFilter.addAction(BroadcastActions.NEARBY_USERS_RESULT);
		intentFilter.addAction(BroadcastActions.NEWEST_USERS_RESULT);
		intentFilter.addAction(BroadcastActions.LOOK_REQUEST_FAILED);

		registerReceiver(updateReceiver, intentFilter);

	}

	private final int msgFirst = 1;
	private final int msgSecond = 2;
	private ImageView messageIcon;

	/**
	 * Nothing is posted to this handler here; finish and reloadView only clear msgFirst and
	 * msgSecond from its queue.
	 */
	Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	// Derives the page size from the screen proportions
	private void applyConfig() {
		// Worked example for a 1080x1920 screen: 1920*16 = 30720, integer-divided by 1080 gives
		// 28. Rounding down to a multiple of 4 keeps 28, and subtracting 1 gives 27.
		// App.screenWidth must be non-zero.
		int _theaHeight = App.screenHeight * 16;
		int theaHeight = _theaHeight / App.screenWidth;
		int cellHeight = theaHeight - theaHeight % 4;
		// The computed size is used only if it is at least the current pageSize. For example, a
		// result of 23 while pageSize is already 27 leaves it at 27.
		if (pageSize > cellHeight - 1) {
			cellHeight = pageSize;
		} else {
			cellHeight = cellHeight - 1;
		}
		pageSize = cellHeight;
		endIndex = pageSize;
		defaultEndIndex = pageSize;
	}

	private ImageButton closeButton;
	private ImageButton moreButton;

	/**
	 * Builds the title bar and list. isNewest must already be set, because the filter label and
	 * iconMode depend on it.
	 */
	private void registerActions() {
		LayoutInflater inflater = LayoutInflater.from(this);
		iconRes = 2130841720;
		altIconRes = 2130841720;
		View titleBar = inflater.inflate(2130903103, null);

		titleText = (TextView) titleBar.findViewById(2131165349);
		subtitleText = (TextView) titleBar
				.findViewById(2131165357);

		closeButton = (ImageButton) titleBar
				.findViewById(2131165305);

		moreButton = (ImageButton) titleBar.findViewById(2131165491);
		genderButton = (ImageButton) titleBar
				.findViewById(2131165734);
		closeButton.setOnClickListener(toolbarClickListener);
		moreButton.setOnClickListener(toolbarClickListener);
		genderButton.setOnClickListener(toolbarClickListener);
		filterLabel = (TextView) titleBar.findViewById(2131165306);

		if (isNewest) {
			filterLabel.setText(getString(2131297479));
			// iconMode 1 marks nearby mode, in which applyFilter does nothing until a location is
			// known.
			iconMode = 0;
		} else {
			filterLabel.setText(getString(2131296466));
			iconMode = 1;
		}
		addHeaderView(titleBar);
		messageIcon = (ImageView) findViewById(2131165311);
		emptyView = (RelativeLayout) findViewById(2131165713);
		refreshListView = (PullToRefreshListView) findViewById(2131165712);
		contentList = (ListView) refreshListView.getRefreshableView();

		emptyText = (TextView) findViewById(2131165714);
		loadingBar = (ProgressBar) findViewById(2131165733);

		contentList.setCacheColorHint(0);
		contentList.setDividerHeight(1);
		contentList.setDivider(getResources().getDrawable(
				2130840411));

		// The footer is added before setupAdapter calls setAdapter, the order ListView requires on
		// older platform versions.
		contentList.addFooterView(createFooterView());
		refreshListView.setOnRefreshListener(refreshListener);

		contentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// Positions include the footer, whose item is not a ChatInfo, so tapping it does
				// not open a profile.
				Object item = parent.getItemAtPosition(pos);

				if (item instanceof ChatInfo) {
					openUserProfile((ChatInfo) item);
				}
			}
		});
	}

	int iconRes;
	int altIconRes;

	/**
	 * Must run after registerActions, which finds genderButton. The initial filter is the opposite
	 * gender: a "male" profile starts on code 0 ("female"), and any other value starts on code 1
	 * ("male"). App.myself.getGender() must be non-null.
	 */
	private void setupAdapter() {
		if (App.myself.getGender().equals("male")) {
			genderFilter = 0;
			genderIndex = 0;
			genderButton.setImageResource(2130841714);
			iconRes = 2130841714;
			altIconRes = 2130841714;
		} else {
			genderFilter = 1;
			genderIndex = 1;
			genderButton.setImageResource(2130841729);
			iconRes = 2130841729;
			altIconRes = 2130841729;
		}
		listAdapter = new LookListAdapter(items, this);
		contentList.setAdapter(listAdapter);
	}

	private View.OnClickListener toolbarClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The close button finishes the activity; the more button and the gender button both
			// open the same filter dialog.
			switch (v.getId()) {
			case 2131165305:
				setDelayMillis(1000);
				finish();
				break;
			case 2131165491:
			case 2131165734:
				showFilterDialog();
				break;
			default:
				break;
			}
		}
	};

	private boolean isStopped = true;

	private OnRefreshListener refreshListener = new OnRefreshListener() {

		@Override
		public void onRefresh() {
			// When offline, the animation is ended at once, because no search will be sent and so
			// no response will end it.
			if (!App.isConnected()) {
				Message done = delayHandler.obtainMessage();
				done.arg1 = 4;
				delayHandler.sendMessage(done);
				return;
			}
			startIndex = 0;
			endIndex = defaultEndIndex;
			needsReload = true;
			sendSearchBroadcast();
		}
	};

	int loadCount = 5;

	private View createFooterView() {
		View ret = LayoutInflater.from(this).inflate(
				2130903625, null);
		retryButton = (Button) ret
				.findViewById(2131169954);
		footerText = (TextView) ret.findViewById(2131169955);
		footerLayout = (RelativeLayout) ret
				.findViewById(2131165891);
		footerLayout.setVisibility(View.GONE);
		// Retrying sets needsReload, so the request restarts at index 0 and the reply replaces the
		// list instead of appending to it.
		retryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				footerLayout.setVisibility(View.GONE);
				footerText.setVisibility(View.VISIBLE);
				needsReload = true;
				sendSearchBroadcast();

			}
		});

		return ret;
	}

	private TextView titleText;
	private TextView subtitleText;

	private TextView filterLabel;
	boolean filterChanged = false;

	final void showFilterDialog() {
		// The picked position is passed to applyFilter as the gender code, so entries 0, 1 and 2
		// mean female, male and all; the current timeFilter is kept.
		final String[] filters = getResources().getStringArray(2131361842);
		// The legacy ConfirmDialog dismisses itself after a pick or a cancel; the OptionListDialog
		// branch only applies the pick.
		if (!App.useNewDialogStyle) {
			final ConfirmDialog dialog = new ConfirmDialog(this,
					true, false, getString(2131297098),
					filters);
			dialog.setCancelText(getString(2131296441));

			dialog.setOnItemClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int cIndex = ((Integer) v.getTag()).intValue();

					applyFilter(cIndex, timeFilter);

					dialog.dismiss();
				}
			});

			dialog.setOnCancelClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		} else {
			final OptionListDialog dialog = OptionListDialog
					.create(this, false, filters);
			dialog.setCancelText(getString(2131296441));

			dialog.setOnItemClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int clickIndex = ((Integer) v.getTag()).intValue();
					applyFilter(clickIndex, timeFilter);
				}
			});
			dialog.show();
		}

	}

	final void sendSearchBroadcast() {

		// When offline, the method returns before showing the loading dialog, so nothing is sent
		// and no reply will arrive.
		if (!App.isConnected()) {
			return;
		}
		showLoadingDialog();
		if (needsReload) {
			startIndex = 0;
			endIndex = pageSize;
		}

		Intent req;
		if (isNewest) {
			req = new Intent(BroadcastActions.SEARCH_NEWEST_USERS);
		} else {
			req = new Intent(BroadcastActions.SEARCH_NEARBY_USERS);
		}

		// A genderFilter outside 0 to 2 adds no "gender" extra.
		switch (genderFilter) {
		case genderFemaleCode:
			req.putExtra("gender", "female");
			break;
		case genderMaleCode:
			req.putExtra("gender", "male");
			break;
		case genderAllCode:
			req.putExtra("gender", "all");
			break;
		}

		// Example: nearby, gender all, reload, pageSize 27 gives extras gender=all, start=0,
		// end=27 and time=7. Start and end are sent as strings.
		req.putExtra("start", "" + startIndex);
		req.putExtra("end", "" + endIndex);
		if (!isNewest) {
			req.putExtra("time", "" + timeFilter);
		}
		sendBroadcast(req);
	}

	/**
	 * A message with arg1 4 is the shared "refresh finished" signal. This handler also carries
	 * initRunnable, so finish and reloadView remove the runnable from it.
	 */
	Handler delayHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == 4) {
				refreshListView.onRefreshComplete();
			}
			super.handleMessage(msg);
		}
	};

	private Runnable initRunnable = new Runnable() {
		@Override
		public void run() {
			// The first search runs with needsReload false, but startIndex 0 and endIndex pageSize
			// are already set by the field defaults and applyConfig.
			loadHandler.sendEmptyMessage(0);
			pendingRefresh = true;
		}
	};

	private Handler loadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			sendSearchBroadcast();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, tag);
		// Only the exact value "near" selects the nearby search; a missing or different extra
		// keeps the newest search.
		if ("near".equals(getIntent().getStringExtra("type"))) {
			isNewest = false;
		}
		inflateCustomView(2130903399);
		setFinishOnBack(true);// 监听手机上的返回键
		
		setAttachment(TitleBarMode.NON);
		// The order matters: applyConfig sets pageSize before any request, registerActions creates
		// the views that setupAdapter and initPopupView use, and setupAdapter sets genderIndex
		// before initPopupView draws the gender highlights.
		applyConfig();
		registerActions();
		registerUpdateReceiver();
		setupAdapter();
		initPopupView();
		delayHandler.postDelayed(initRunnable, refreshDelayMs);
		filterChanged = true;
	}

	@Override
	protected void onDestroy() {
		try {
			unregisterReceiver(updateReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
		// The image loader is recycled with the tag that every avatar load in this activity uses.
		App.from(this).getImageLoader().recycle(true, tag);
	}

	@Override
	protected void onResume() {
		super.onResume();
	

	}

	@Override
	protected void onStop() {
		super.onStop();
		App.from(this).getImageLoader().recycle(false, tag);
	}

	@Override
	public void finish() {
		// Removing initRunnable keeps the delayed first search from being sent after the activity
		// has finished.
		delayHandler.removeCallbacks(initRunnable);
		uiHandler.removeMessages(msgFirst);
		uiHandler.removeMessages(msgSecond);
		isStopped = true;
		try {
			unregisterReceiver(updateReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.finish();
	}

	@Override
	public void onMessageEvent(NetResponse rsp) {
		super.onMessageEvent(rsp);
		if (rsp.getType() == ResponseType.SHOW_NEW_MESSAGE_HINT) {
			NewMessageHint.show(this, messageIcon);
		}
	}

	@Override
	public void onDataLoaded(NetResponse msg) {
		super.onDataLoaded(msg);
		dismissLoadingDialog();
		// The response data is cast straight to ArrayList; null is allowed and adds nothing.
		ArrayList v = (ArrayList) msg.getData();

		boolean hasMore = msg.hasMore();
		// With more results the footer shows the retry button. Without more, the footer layout is
		// hidden altogether.
		footerLayout.setVisibility(View.VISIBLE);

		if (!hasMore) {
			footerLayout.setVisibility(View.GONE);
			footerText.setVisibility(View.VISIBLE);
			retryButton.setVisibility(View.GONE);
		} else {
			footerText.setVisibility(View.GONE);
			retryButton.setVisibility(View.VISIBLE);
		}

		// Example: a refresh returns 27 users with hasMore true, so items is cleared, refilled
		// with those 27, the empty view is hidden and the retry footer is shown.
		if (needsReload == true) {
			needsReload = false;
			items.clear();
		}

		if (v != null) {
			items.addAll(v);
		}
		// The empty view depends on the whole list, not this page, so an empty extra page leaves
		// earlier rows visible.
		if (items.size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}

		// An empty page still notifies the adapter, since a reload may have cleared the list;
		// the refresh animation still ends below.
		if (v == null || v.size() == 0) {
			refreshListView.setDisableScrollingWhileRefreshing(true);
			listAdapter.notifyDataSetChanged();
		} else {
			listAdapter.notifyDataSetChanged();
			hasLoaded = true;
		}
		Message ref = delayHandler.obtainMessage();
		ref.arg1 = 4;
		delayHandler.sendMessage(ref);
	}

	private ListView contentList;

	private NetworkedCacheableImageView firstAvatar;
	private TextView firstName;
	private LinearLayout firstLayout;
	private NetworkedCacheableImageView secondAvatar;
	private TextView secondName;
	private LinearLayout secondLayout;
	private NetworkedCacheableImageView thirdAvatar;
	private TextView thirdName;
	private LinearLayout thirdLayout;
	private NetworkedCacheableImageView fourthAvatar;
	private TextView fourthName;
	private LinearLayout fourthLayout;

	// Fills up to four user slots; slots without a user are hidden
	private void showUserAvatars(ArrayList list) {
		// The list must hold at least one user, because the first slot is filled before the switch
		// and get(0) on an empty list throws IndexOutOfBoundsException.
		int size = list.size();
		showView(firstLayout);
		firstName.setText("");
		firstName.setText(((UserInfo) list.get(0)).getNickname());
		firstAvatar.setImageResource(2130837644);
		firstAvatar.loadImage(App.getImageUrl(((UserInfo) list.get(0)).getAvatar()), false, 10.0F, tag);
		// Sizes 1 to 3 fill that many slots and hide the rest. The default branch covers four or
		// more users, and any user past the fourth is ignored.
		switch (size) {
		case 1:
			hideView(secondLayout);
			hideView(thirdLayout);
			hideView(fourthLayout);
			break;
		case 2:
			showView(secondLayout);
			secondName.setText("");
			secondName.setText(((UserInfo) list.get(1)).getNickname());
			secondAvatar.setImageResource(2130837644);
			secondAvatar.loadImage(App.getImageUrl(((UserInfo) list.get(1)).getAvatar()), false, 10.0F, tag);
			hideView(thirdLayout);
			hideView(fourthLayout);
			break;
		case 3:
			showView(secondLayout);
			showView(thirdLayout);
			secondName.setText("");
			thirdName.setText("");
			secondName.setText(((UserInfo) list.get(1)).getNickname());
			thirdName.setText(((UserInfo) list.get(2)).getNickname());
			secondAvatar.setImageResource(2130837644);
			secondAvatar.loadImage(App.getImageUrl(((UserInfo) list.get(1)).getAvatar()), false, 10.0F, tag);
			thirdAvatar.setImageResource(2130837644);
			thirdAvatar.loadImage(App.getImageUrl(((UserInfo) list.get(2)).getAvatar()), false, 10.0F, tag);
			hideView(fourthLayout);
			break;
		default:
			showView(secondLayout);
			showView(thirdLayout);
			showView(fourthLayout);
			secondName.setText("");
			thirdName.setText("");
			fourthName.setText("");
			secondName.setText(((UserInfo) list.get(1)).getNickname());
			thirdName.setText(((UserInfo) list.get(2)).getNickname());
			fourthName.setText(((UserInfo) list.get(3)).getNickname());
			secondAvatar.setImageResource(2130837644);
			secondAvatar.loadImage(App.getImageUrl(((UserInfo) list.get(1)).getAvatar()), false, 10.0F, tag);
			thirdAvatar.setImageResource(2130837644);
			thirdAvatar.loadImage(App.getImageUrl(((UserInfo) list.get(2)).getAvatar()), false, 10.0F, tag);
			fourthAvatar.setImageResource(2130837644);
			fourthAvatar.loadImage(App.getImageUrl(((UserInfo) list.get(3)).getAvatar()), false, 10.0F, tag);
			break;
		}
	}

	private void openUserProfile(ChatInfo info) {
		Intent profileIntent = new Intent();
		// For another user, the intent targets NewFriendInfo with a UserInfo that carries only the
		// jid. For the user's own row, the intent reaches openActivity with no target class.
		if (!info.getJid().equals(App.myself.getJid())) {
			UserInfo userinfo = new UserInfo();
			userinfo.setJid(info.getJid());
			profileIntent.setClass(this, NewFriendInfo.class);
			profileIntent.putExtra("user", userinfo);
		}
		openActivity(profileIntent);
	}

	/**
	 * genderFilter is what requests send. genderIndex is what the popup highlights, and it is the
	 * value retryIfPending applies.
	 */
	int genderFilter = genderAllCode;
	int genderIndex = genderAllCode;

	/**
	 * Sent as the "time" extra on nearby searches only; applyFilter accepts only 1, 3 or 7 and
	 * ignores any other value.
	 */
	int timeFilter = 7;
	private final int timeFilterOne = 1;
	private final int timeFilterThree = 3;
	private final int timeFilterSeven = 7;

	private void initPopupView() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(2130903104, null);
		panelView = view.findViewById(2131165741);
		optionOne = (TextView) view.findViewById(2131165735);
		optionTwo = (TextView) view.findViewById(2131165736);
		optionThree = (TextView) view.findViewById(2131165737);

		optionFour = (TextView) view.findViewById(2131165738);
		optionFive = (TextView) view.findViewById(2131165739);
		optionSix = (TextView) view.findViewById(2131165740);

		optionSix.setOnClickListener(optionClickListener);
		optionFive.setOnClickListener(optionClickListener);
		optionFour.setOnClickListener(optionClickListener);
		optionThree.setOnClickListener(optionClickListener);
		optionTwo.setOnClickListener(optionClickListener);
		optionOne.setOnClickListener(optionClickListener);
		// The empty listener makes the panel clickable, so taps on it are consumed by the panel
		// itself.
		panelView.setOnClickListener(panelClickListener);
		view.findViewById(2131165200).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

		applyGenderIcons();
		setCenterView(view, true);
		setDelayMillis(1000L);
		setBackEnabled(false);// 屏蔽dialog模式下的返回键
		setSourceActivity(this);
		popupView = view;
	}

	private void applyGenderIcons() {
		// Gives the selected gender option its own background and the other two the plain one. Any
		// index outside 0 to 2 leaves the backgrounds unchanged.
		switch (genderIndex) {
		case genderFemaleCode:
			setViewBackground(optionOne, 2130839968);
			setViewBackground(optionTwo, 2130839966);
			setViewBackground(optionThree, 2130839967);
			break;
		case genderMaleCode:
			setViewBackground(optionOne, 2130839965);
			setViewBackground(optionTwo, 2130839969);
			setViewBackground(optionThree, 2130839967);
			break;
		case genderAllCode:
			setViewBackground(optionOne, 2130839965);
			setViewBackground(optionTwo, 2130839966);
			setViewBackground(optionThree, 2130839970);
			break;

		}
	}

	private View.OnClickListener panelClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		}
	};

	TextView optionOne, optionTwo, optionThree, optionFour, optionFive,
			optionSix;

	private View.OnClickListener optionClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Taps only record the choice and mark pendingRestart; nothing is sent until
			// retryIfPending applies it.
			switch (v.getId()) {
			case 2131165735:
				genderIndex = genderFemaleCode;
				break;
			case 2131165736:
				genderIndex = genderMaleCode;
				break;
			case 2131165737:
				genderIndex = genderAllCode;
				break;
			case 2131165738:
				timeFilter = timeFilterOne;
				break;
			case 2131165739:
				timeFilter = timeFilterThree;
				break;
			case 2131165740:
				timeFilter = timeFilterSeven;
				break;
			}
			applyGenderIcons();
			pendingRestart = true;
		}
	};

	@Override
	public void showLoadingImage() {
		setViewBackground(popupView, 2130837647);
	}

	boolean pendingRestart = false;

	@Override
	public void retryIfPending() {
		// The flag is cleared before applying, so repeated calls send at most one search per
		// recorded choice.
		if (pendingRestart) {
			pendingRestart = false;
			applyFilter(genderIndex, timeFilter);
		}
	}

	@Override
	public void reloadView() {
		super.reloadView();
		// Same teardown as finish without closing the activity. Afterwards updateReceiver gets
		// nothing, because only onCreate registers it.
		delayHandler.removeCallbacks(initRunnable);
		uiHandler.removeMessages(msgFirst);
		uiHandler.removeMessages(msgSecond);
		isStopped = true;
		try {
			unregisterReceiver(updateReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void applyFilter(int genderIndex, int timeFilter2) {
		// When offline, or in nearby mode without a location, the method returns before changing
		// any field, so the selection is not applied.
		if (!App.isConnected()) {
			return;
		}
		// The icon starts from iconRes or altIconRes, and each known gender code replaces it; an
		// unknown code keeps the current icon.
		int tempIcon;
		if (iconMode == 0) {
			tempIcon = iconRes;
		} else {
			tempIcon = altIconRes;
			if (!App.locationHelper.hasLocation()) {
				return;
			}
		}
		switch (genderIndex) {
		case genderFemaleCode:
			Analytics.sendEvent(this, "SEARCH_USER_GENDER_FILTER",
					new String[] { "性别" }, new String[] { "女" });

			tempIcon = 2130841714;

			break;
		case genderMaleCode:
			Analytics.sendEvent(this, "SEARCH_USER_GENDER_FILTER",
					new String[] { "性别" }, new String[] { "男" });

			tempIcon = 2130841729;

			break;
		case genderAllCode:
			Analytics.sendEvent(this, "SEARCH_USER_GENDER_FILTER",
					new String[] { "性别" }, new String[] { "全部" });

			tempIcon = 2130841699;

			break;
		}
		switch (timeFilter2) {
		case timeFilterOne:
			timeFilter = timeFilterOne;
			break;
		case timeFilterThree:
			timeFilter = timeFilterThree;
			break;
		case timeFilterSeven:
			timeFilter = timeFilterSeven;
			break;
		}
		// The parameter shadows the genderIndex field, so only genderFilter changes here. A pick
		// made in the dialog therefore does not move the popup highlight.
		this.genderFilter = genderIndex;
		needsReload = true;
		loadCount = 5;

		iconRes = tempIcon;
		filterChanged = true;
		genderButton.setImageResource(iconRes);
		sendSearchBroadcast();
		// The animation shown here is ended by the arg1 4 message that the reply or the receiver
		// sends.
		refreshListView.showRefreshing();
	}

}
