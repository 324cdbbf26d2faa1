/*
 * Runs two tabs: a gift list built from allGifts and a received-gift list filled page by page from
 * TalreraService. onResume registers a receiver and, when the server is connected, broadcasts a
 * request and queues handler messages, one of them delayed by the timeout; onPause unregisters.
 * Switching to the second tab requests the first page if nothing is loaded yet. Each load result
 * appends to receivedItems and updates the adapter, the empty-state hint, the load-more footer and
 * the count header.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.adapters.ReceivedGiftAdapter;
import com.elvavan.cnmeach.branch.adapter.GiftListAdapter;
import com.elvavan.cnmeach.branch.view.RadioTitleBar;
import com.elvavan.cnmeach.branch.view.TabSwitchListener;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.activity.titlebar.TitleBarMode;
import com.elvavan.cnmeach.newpack.util.alutils.iapjumper.ALIapJumpUtils;
import com.elvavan.cnmeach.newpack.util.callback.HonorDataListener;
import com.elvavan.cnmeach.newpack.view.BitmapRecycler;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.util.DrawableUtil;
import com.elvavan.cnmeach.util.ToastManager;
import net.dalrira.BroadcastActions;
import net.dalrira.GiftInfo;

import java.util.ArrayList;
import java.util.Iterator;

import net.calnovan.TalreraService;
import net.calnovan.NetResponse;

/**
 * Gift screen with two tabs. One shows the gift list; the other shows received gifts loaded in
 * pages of pageSize from TalreraService.
 */
public class SettingReceivedgiftActivity extends TitleBarActivity implements TabSwitchListener, HonorDataListener {

	private ListView listView;

	/**
	 * Full gift set; the other three gift lists are filled from it by refreshDisplay and
	 * filterGifts.
	 */
	ArrayList allGifts;
	private ArrayList displayedGifts;

	private ArrayList receivedGifts;
	private ArrayList usedGifts;

	private ReceivedGiftAdapter receivedGiftAdapter;

	private ALIapJumpUtils jumpUtils;
	private BitmapDrawable iconDrawable1;
	private BitmapDrawable iconDrawable2;
	private BitmapDrawable iconDrawable3;
	private BitmapDrawable iconDrawable4;
	private BitmapDrawable iconDrawable5;

	private RadioTitleBar titleBar;
	private ListView receivedListView;
	private GiftListAdapter adapter;
	private View contentView;
	private NetworkedCacheableImageView avatarImage;
	private TextView nameText;
	private TextView countText;
	private TextView countLabel;
	private TextView titleText6;

	private Button footerButton;
	private RelativeLayout footerLayout;
	private TextView footerText;
	private View footerView;
	/**
	 * Tab states for onTabSwitched: 0 shows the gift list, 1 the received-gift view.
	 */
	private final int stateList = 0;
	private final int stateLoading = 1;
	private final int stateError = 2;
	/**
	 * Delay in milliseconds, 10 seconds, before handler message 2 is delivered after a request in
	 * onResume.
	 */
	private final long timeoutMillis = 10000L;
	boolean hasRequested = false;
	/**
	 * Grows by one appended page per load; its size is both the adapter's data and the start
	 * offset of the next request.
	 */
	ArrayList receivedItems = new ArrayList<>();

	/**
	 * Fills the count header. Counts above 100 show as "100+": 150 gives "100+", while 100 itself
	 * gives "100".
	 */
	private void showCount(String titleText, int count) {
		countLabel.setText(getString(R.string.settings_receivedgift_title_is,
				titleText));
		String countStr = Integer.toString(count);
		String tenThousand = "100+";
		countText.setText(count > 100 ? tenThousand : countStr);
	}

	/**
	 * Copies the icon URL from the gift manager when it knows the gift id, then files the gift by
	 * cost type. "free" goes into displayedGifts, "gold" into receivedGifts and "use" into
	 * usedGifts; any other cost type lands in none of them.
	 */
	private void classifyGift(GiftInfo giftInfo) {
		Intent i1 = new Intent();
		i1.setAction(BroadcastActions.GIFT_ICON_UPDATED);
		// 设置所送礼物的图标
		if (App.giftManager.getGift(giftInfo.getId()) != null) {
			giftInfo.setIconUrl(App.giftManager.getGift(giftInfo.getId()).getIconUrl());
		}
		if (giftInfo.getCostType().equals("free")) {
			displayedGifts.add(giftInfo);
		}
		if (giftInfo.getCostType().equals("gold")) {
			receivedGifts.add(giftInfo);
		}
		if (giftInfo.getCostType().equals("use")) {
			usedGifts.add(giftInfo);
		}

	}

	private void initViews() {
		setLeftImageMode(false);
		hideTitleLayout();
		addHeaderView(titleBar);
		hideViewById(R.id.title_layout);
		
		titleBar = (RadioTitleBar) findViewById(R.id.radio_title_bar);
		titleBar.setTabTitles(getString(R.string.settings_receivedgift_tab_sent_gift),
        getString(R.string.settings_receivedgift_tab_received_gift));

		// Tab switches from the title bar arrive in onTabSwitched.
		titleBar.listener = this;
		
		hideView(titleBar.rightButton);
		titleBar.leftButton.setImageResource(R.drawable.switch_arrow_up);
		titleBar.leftButton.setOnClickListener(footerClickListener);
		setTitleRes(R.string.settings_receivedgift_title);

		listView = (ListView) findViewById(R.id.listView);
		attachScrollView(findViewById(R.id.gift_scroll_layout));

		contentView = findViewById(R.id.content_layout);
		receivedListView = (ListView) findViewById(R.id.received_listview);
		receivedListView.setOnItemClickListener(itemClickListener);
		receivedListView.setCacheColorHint(0);
		// The footer is added before setAdapter, as ListView before API 19 requires. It stays
		// hidden until a load reports more data.
		receivedListView.addFooterView(createFooter());
		// The adapter wraps receivedItems directly, so appending to that list and calling
		// notifyDataSetChanged is enough to show new rows.
		adapter = new GiftListAdapter(this, receivedItems);
		receivedListView.setAdapter(adapter);

		avatarImage = (NetworkedCacheableImageView) findViewById(R.id.header_avatar);
		nameText = (TextView) findViewById(R.id.tv_title);
		countText = (TextView) findViewById(R.id.received_gift_counts);
		countLabel = (TextView) findViewById(R.id.received_gift_label);
		titleText6 = (TextView) findViewById(R.id.linearLayoutGift);
		loadUserHeader();
		
	}

	/**
	 * Creates empty gift lists. This runs in onCreate, so the lists exist before onResume or any
	 * result handling.
	 */
	private void applyConfig() {
		allGifts = new ArrayList();
		displayedGifts = new ArrayList();
		receivedGifts = new ArrayList();
		usedGifts = new ArrayList();

	}

	/**
	 * Sends the received-gift request only while the server is connected and returns whether it
	 * did. Offline it shows a toast and returns false, and onResume then skips the handler
	 * messages.
	 */
	final boolean registerActions() {

		boolean sentAction = false;
		if (App.isServerConnected) {
			Intent t = new Intent();
			t.setAction(BroadcastActions.REQUEST_RECEIVED_GIFTS);
			sendBroadcast(t);
			sentAction = true;
		} else {
			ToastManager.getInstance().show(getString(R.string.chat_gps_offline));
		}
		return sentAction;
	}

	/**
	 * Drops pending messages 1 and 2 so they are not delivered after finish; message 0 is not
	 * removed here.
	 */
	final void cancelMessages() {
		handler.removeMessages(1);
		handler.removeMessages(2);
	}

	final void stopRefresh() {
		dismissLoading();
	}

	private BroadcastReceiver receiver = new ReceivedGiftReceiver(this);

	private View.OnClickListener footerClickListener = new ReceivedGiftFooterClickListener(this);

	private void registerReceiver2() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadcastActions.RECEIVED_GIFTS_RESULT);
		filter.addAction(BroadcastActions.GIFT_LIST_CHANGED);
		filter.addAction(BroadcastActions.NETWORK_STATE_CHANGED);
		registerReceiver(receiver, filter);
	}

	/**
	 * Copies allGifts into displayedGifts only when allGifts has items; if allGifts is empty,
	 * displayedGifts keeps its previous contents before the list is redrawn.
	 */
	final void refreshDisplay() {

		if (allGifts != null && allGifts.size() > 0) {
			displayedGifts.clear();
			displayedGifts.addAll(allGifts);
		}

		updateListView();
	}

	/**
	 * Builds a new adapter with the five icons on each call. The list shows only when
	 * displayedGifts has items, while the no-gift hint depends on allGifts. A filter that leaves
	 * nothing displayed therefore hides the list without showing the hint.
	 */
	final void updateListView() {
		if (displayedGifts.size() > 0) {
			receivedGiftAdapter = new ReceivedGiftAdapter(displayedGifts, this,
					this);
			receivedGiftAdapter.setIcons(iconDrawable1, iconDrawable2, iconDrawable3,
					iconDrawable4, iconDrawable5);
			receivedGiftAdapter.setPageName("SettingReceivedgiftActivity");
			listView.setAdapter(receivedGiftAdapter);

			showView(listView);
			listView.setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.GONE);

		}

		if (allGifts.size() == 0) {
			findViewById(R.id.no_gift_layout).setVisibility(View.VISIBLE);
			// The hint text puts a link to the points store into the receive_none_gift_hint format
			// string.
			String jumpLink = ALIapJumpUtils.wrapLink("app://pointstore",
					getString(R.string.point_center));
			String content = String
					.format(getString(R.string.receive_none_gift_hint),
							jumpLink);
			jumpUtils.setHtmlText((TextView) findViewById(R.id.tv_no_gift),
					content);

		} else {
			findViewById(R.id.no_gift_layout).setVisibility(View.GONE);
		}
	}

	/**
	 * Empties all four gift lists, skipping any that is null.
	 */
	final void clearLists() {
		if (displayedGifts != null) {
			displayedGifts.clear();
		}

		if (receivedGifts != null) {
			receivedGifts.clear();
		}

		if (usedGifts != null) {
			usedGifts.clear();
		}

		if (allGifts != null) {
			allGifts.clear();
		}
	}

	private void loadUserHeader() {
		String avatar = App.getAvatarUrl(App.myself.getAvatar());
		avatarImage.loadImage(avatar, false, 10.0f,
				"SettingReceivedgiftActivity");
		nameText.setText(App.myself.getNick());

	}

	private View createFooter() {
		footerView = LayoutInflater.from(SettingReceivedgiftActivity.this)
				.inflate(R.layout.listview_footer, null);
		footerButton = (Button) footerView.findViewById(R.id.footer_button);
		footerLayout = (RelativeLayout) footerView
				.findViewById(R.id.empyt_layout);
		footerText = (TextView) footerView
				.findViewById(R.id.footer_text);
		footerButton.setOnClickListener(new ReceivedGiftLoadMoreClickListener(this));
		// Hidden until onReceivedGiftsLoaded sees that more pages exist.
		hideView(footerView);
		return footerView;
	}
	
	
	/**
	 * Requests the next page only when no load is running, the network is up and the service
	 * instance exists. The window starts at the current count: with 9 items loaded it asks for 9
	 * to 18. loading stays true until onReceivedGiftsLoaded clears it, so repeated taps send one
	 * request.
	 */
	final void loadMore() {
		if (!loading && App.isNetworkAvailable() && TalreraService.instance != null) {
			loading = true;
			showLoading();
			loadStart = receivedItems.size();
			loadEnd = loadStart + pageSize;
			TalreraService.instance.requestReceivedGifts(App.myself.getJid(), loadStart,
					loadEnd);
		}
	}
	
	private int currentState = stateList;
	
	/**
	 * The first tab shows the gift list. The second hides it, shows the pull-to-load layout and
	 * loads a page only when receivedItems is empty, so switching back later does not refetch.
	 */
	@Override
	public void onTabSwitched(int state) {
		switch (state) {
		case stateList:
			titleText6.setText("11111");
			System.out.println("11111");
			titleText6.setText(getResources().getString(
					R.string.settings_receivedgift_released_to_load));
			hideViewById(R.id.pull_to_load_layout);
			showView(listView);
			showViewById(R.id.ptl);
			break;
		case stateLoading:
			titleText6.setText(getResources().getString(
					R.string.subscribe_pending));

			showViewById(R.id.pull_to_load_layout);
			hideView(listView);
			hideViewById(R.id.ptl);
			if (receivedItems.size() == 0) {
				loadMore();
			}
			break;
		default:
			break;
		}
		currentState = state;
	}

	@Override
	public void initDrawables() {
		super.initDrawables();
		iconDrawable1 = DrawableUtil.loadDrawable(R.drawable.common_giftbox);
		iconDrawable2 = DrawableUtil.loadDrawable(R.drawable.common_calm);
		iconDrawable3 = DrawableUtil.loadDrawable(R.drawable.common_gold);
		iconDrawable4 = DrawableUtil.loadDrawable(R.drawable.sent_out_arrow);
		iconDrawable5 = DrawableUtil.loadDrawable(R.drawable.sent_out_arrow);
	}

	@Override
	public void releaseDrawables() {
		super.releaseDrawables();
		BitmapRecycler.recycle(iconDrawable1);
		BitmapRecycler.recycle(iconDrawable2);
		BitmapRecycler.recycle(iconDrawable3);
		BitmapRecycler.recycle(iconDrawable4);
		BitmapRecycler.recycle(iconDrawable5);
	}

	/**
	 * Does nothing when allGifts is empty. Otherwise it clears the three derived lists and
	 * classifies only gifts whose category equals typeFilter, so with typeFilter "x" a gift of
	 * category "y" is skipped. The list is then redrawn.
	 */
	public void filterGifts(String type, String typeFilter) {
		if (allGifts != null && allGifts.size() > 0) {
			displayedGifts.clear();
			receivedGifts.clear();
			usedGifts.clear();
			for (Iterator localIterator = allGifts.iterator(); localIterator
					.hasNext();) {
				GiftInfo giftInfo = (GiftInfo) localIterator.next();

				if (typeFilter.equals(giftInfo.getCategory())) {
					classifyGift(giftInfo);
				}
			}

			updateListView();
		}
	}

	@Override
	public void finish() {
		// On close it sets this page's state in the shared image cache, clears the lists and
		// cancels pending handler messages.
		super.finish();
		App.getInstance(this).getImageCache().setPageState(true, SettingReceivedgiftActivity.class.getSimpleName());
		clearLists();
		cancelMessages();
	}

	@Override
	public void onDataChanged() {
		// receivedGiftAdapter is null until updateListView first builds it, and onDestroy resets
		// it to null.
		if (receivedGiftAdapter != null)
			receivedGiftAdapter.notifyDataSetChanged();

	}

	private boolean loading;
	private int loadStart;
	/**
	 * Received gifts per request; loadEnd starts one page in, to match a loadStart of 0.
	 */
	private final int pageSize = 9;
	private int loadEnd = pageSize;

	Handler handler = new ReceivedGiftHandler(this);
	@Override
	public void onReceivedGiftsLoaded(NetResponse result) {
		// loading is cleared first so another page can be requested whatever the result. Only
		// result code 0 updates the screen; any other code just dismisses the loading indicator.
		loading = false;
		dismissLoading();
		if (result.getResultCode() == 0) {
			dataLoaded = true;
			ArrayList gifts = (ArrayList) result.getData();

			final boolean hasMore = result.hasMore();
			if (gifts != null && gifts.size() > 0) {
				receivedItems.addAll(gifts);

				if (receivedItems.size() != 0) {
					if (receivedListView.getVisibility() == View.GONE) {
						showView(receivedListView);
					}
					adapter.notifyDataSetChanged();
				}
			}

			// An empty list after a successful load hides the list and shows the no-gift hint with
			// the points-store link.
			if (receivedItems.size() == 0) {
				hideView(receivedListView);
				findViewById(R.id.none_gift_layout).setVisibility(View.VISIBLE);
				String jumpLink = ALIapJumpUtils.wrapLink("app://pointstore",
						getString(R.string.point_center));
				String content = String
						.format(getString(R.string.receive_none_gift_hint),
								jumpLink);
				jumpUtils.setHtmlText(
						(TextView) findViewById(R.id.tv_none_gift), content);

			}

			// With more data the footer shows; otherwise it is removed, and nothing in this class
			// adds it back.
			if (hasMore) {
				showView(footerView);
			} else {
				receivedListView.removeFooterView(footerView);
			}
			
			showCount(result.getTitle(), result.getCount());
		}
	}

	private AdapterView.OnItemClickListener itemClickListener = new ReceivedGiftItemClickListener(
			this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleBarMode(TitleBarMode.NON);
		setLeftHidden(true);
		// jumpUtils is created before any path can reach updateListView or onReceivedGiftsLoaded.
		jumpUtils = new ALIapJumpUtils(this);
		App.addActivity(this, SettingReceivedgiftActivity.class.getSimpleName());
		inflateCustomView(R.layout.setting_receivedgift_activity);
		initDrawables();
		initViews();
		applyConfig();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseDrawables();
		if (receivedGiftAdapter != null) {
			receivedGiftAdapter.release();
			receivedGiftAdapter = null;
		}
		App.getInstance(this).getImageCache().setPageState(true, SettingReceivedgiftActivity.class.getSimpleName());
	}

	@Override
	protected void onPause() {
		super.onPause();
		stopRefresh();
		// The receiver is registered in onResume and unregistered here, so results are handled
		// only while the screen is in front. The catch covers a receiver that is not registered.
		try {
			unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		attachScrollView(findViewById(R.id.gift_scroll_layout));
		super.onResume();

		registerReceiver2();

		// Message 0 is sent at once and message 2 after timeoutMillis, both only when the request
		// went out.
		if (registerActions()) {
			handler.sendEmptyMessage(0);
			handler.sendEmptyMessageDelayed(2, timeoutMillis);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Sets the image cache page state to false on stop; finish and onDestroy set it to true.
		App.getInstance(this).getImageCache().setPageState(false, SettingReceivedgiftActivity.class.getSimpleName());
	}

}
