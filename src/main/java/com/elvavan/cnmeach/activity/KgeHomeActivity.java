/*
 * Shows a screen with two tabs of audio ranking entries, each with its own list, adapter, paging
 * offset, "more" footer, gift popup, audio player and reload flag. The first list is asked for by
 * broadcasting ACTION_REQUEST_KGE_RANK, and its data arrives in onRequestSuccess. The second list
 * is asked for straight through TalreraService.client, and its data arrives in
 * onSecondRequestResult. A broadcast receiver marks both lists stale after a record, gift or
 * refresh event, and onResume then reloads them from offset 0. A brag result bumps the praise
 * count of the last clicked entry on the current tab. The activity itself listens to the first
 * player, and playListener listens to the second.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.adapter.GiftListAdapter;
import com.elvavan.cnmeach.newpack.activity.NewPlazaAudioRecordActivity;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.newpack.net.http.download.ResultEvent;
import com.elvavan.cnmeach.newpack.util.audio.player.AudioListener;
import com.elvavan.cnmeach.newpack.util.audio.player.AudioPlayer;
import com.elvavan.cnmeach.newpack.entity.PlazaItem;
import com.elvavan.cnmeach.newpack.util.GiftPopupManager;
import com.elvavan.cnmeach.newpack.util.BlogLauncher;
import com.elvavan.cnmeach.newpack.util.NumberFormatter;
import com.elvavan.cnmeach.util.ToastManager;

import java.util.ArrayList;

import net.dalrira.BroadcastActions;
import net.dalrira.KgeRankInfo;
import net.dalrira.KgeRankItem;
import net.dalrira.ListEntry;
import net.dalrira.Organization;
import net.calnovan.TalreraService;
import net.calnovan.NetResponse;

public class KgeHomeActivity extends BaseActivity implements OnClickListener,
		AudioListener {

	/**
	 * Used both to register this activity with App and as the tag for avatar image loads.
	 */
	private final String tag = "KgeHomeActivity";

	/**
	 * Read from the launching intent in onCreate and sent unchanged with every request for either
	 * list.
	 */
	String jid;

	ListView listView;

	KgeRankListAdapter feedAdapter;

	/* tab ids */
	private final int tabOneId = 1;
	private final int tabTwoId = 2;

	/* 第一个排行榜的相关信息 */
	private TextView titleView;
	private TextView subtitleView;
	private TextView extraView;
	private NetworkedCacheableImageView avatarView;
	private TextView descView;
	private TextView countView;

	private RelativeLayout firstPanel;
	private RelativeLayout secondPanel;

	TextView emptyView;

	private TextView tabOne;
	private TextView tabTwo;
	private View footerView;
	private Button footerButton;
	RelativeLayout footerLayout;

	/* 第二个排行榜的相关信息 */
	private ListView secondListView;
	private TextView secondEmptyView;
	KgeSecondRankListAdapter secondAdapter;

	PopupWindow firstPopup;
	PopupWindow secondPopup;

	/* 底部加载更多的相关信息 */
	private View secondFooterView;
	private Button secondFooterButton;
	private RelativeLayout secondFooterLayout;

	/* 默认显示第一个标签 */
	int currentTab = tabOneId;

	/**
	 * Start index of the next first-list page; the footer button adds pageSize before each
	 * request, so successive starts are 0, 30, 60.
	 */
	int offset = 0;

	private final int pageSize = 30;

	/**
	 * Replaced by each successful first-list response; bindInfo, the gift popup and the
	 * sing-button toast read from it.
	 */
	KgeRankInfo currentInfo = new KgeRankInfo();

	/**
	 * Pages are appended here across responses; the list is cleared only when a reload is pending
	 * and a non-empty page arrives.
	 */
	ArrayList items = new ArrayList();


	KgeRankInfo secondInfo = new KgeRankInfo();

	ArrayList secondItems = new ArrayList();

	int secondOffset = 0;

	/**
	 * The entry whose view was clicked last on the first tab; the gift popup uses its id, and a
	 * brag result finds it by indexOf.
	 */
	KgeRankItem firstEntry = new KgeRankItem();

	KgeRankItem secondEntry = new KgeRankItem();

	AudioPlayer firstPlayer;

	AudioPlayer secondPlayer;

	/**
	 * Set by the receiver; onResume resets the offset when it is true, and the next non-empty
	 * first-list response clears it and the old items.
	 */
	boolean needReloadFirst = false;

	private boolean needReloadSecond = false;

	/**
	 * When this is null, setFirstState and updateFirstFlag change nothing.
	 */
	KgeRankItem firstSelf;

	KgeRankItem secondSelf;

	/**
	 * Overwritten by whichever list response arrives last; the sing button refuses to open the
	 * recorder when it is null, empty or "0".
	 */
	String orgId;

	/**
	 * A brag result goes to the handler of the tab shown at that moment, and a missing "code"
	 * extra reads as -1, a failure; the other three actions only mark both lists stale.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (BroadcastActions.ACTION_KGE_BRAG_RESULT.equals(action)) {
				int code = intent.getIntExtra("code", -1);
				if (currentTab == tabOneId) {
					onFirstCountResult(code);
				} else {
					onSecondCountResult(code);
				}
			} else if (BroadcastActions.ACTION_KGE_RECORD_SENT.equals(action)
					|| BroadcastActions.ACTION_GIFT_SENT.equals(action)
					|| BroadcastActions.ACTION_KGE_REFRESH.equals(action)) {
				needReloadFirst = true;
				needReloadSecond = true;
			}
		}
	};

	/**
	 * Sets the first entry's play state on the UI thread; the item argument is not used.
	 */
	private void dispatchItem(final int state, final PlazaItem item) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				setFirstState(state);
			}
		});
	}

	/**
	 * Does nothing while offline; start and count go out as strings, and the loading indicator
	 * shown here is hidden by the response handlers.
	 */
	private void sendListBroadcast(String jid, int offset, int pageSize) {
		if (App.isConnected()) {
			showLoading();
			Intent intent = new Intent();
			intent.setAction(BroadcastActions.ACTION_REQUEST_KGE_RANK);
			intent.putExtra("jid", jid);
			intent.putExtra("start", offset + "");
			intent.putExtra("count", pageSize + "");
			KgeHomeActivity.this.sendBroadcast(intent);
		}
	}

	/**
	 * Unregisters and nulls the receiver so that finish and onDestroy skip it, because
	 * unregisterReceiver throws for a receiver that is not registered; it also drops any pending
	 * reloads.
	 */
	@Override
	public void reloadView() {
		super.reloadView();

		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}

		needReloadSecond = false;
		needReloadFirst = false;
	}

	/**
	 * Same teardown as reloadView; the null check keeps a later onDestroy from unregistering the
	 * receiver a second time.
	 */
	@Override
	public void finish() {
		super.finish();

		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}

		needReloadSecond = false;
		needReloadFirst = false;
	}

	/**
	 * Sends the brag request app-wide with the message, organization and receiver ids as extras.
	 */
	private void sendIdsBroadcast(String msgid, String orgid, String receiver) {
		Intent intent = new Intent(BroadcastActions.ACTION_KGE_BRAG);
		intent.putExtra("msgid", msgid);
		intent.putExtra("orgid", orgid);
		intent.putExtra("receiver", receiver);
		App.context.sendBroadcast(intent);
	}

	/**
	 * Fills the header panel from one info object: the default avatar shows until the image loads,
	 * a rank of "-1" becomes a text label, the remark is shown in full-width parentheses only when
	 * non-empty, and the count is formatted into a string resource.
	 */
	private void bindInfo(KgeRankInfo info) {
		avatarView.setImageResource(R.drawable.defaultavatar);
		avatarView.loadImage(App.getFileUrl(info.getAvatar()),
				false, 10.0F, tag);
		titleView.setText("");
		String group = info.getRank();
		if ("-1".equals(group)) {
			group = getString(R.string.kge_insider1);
		}
		titleView.setText(group);
		subtitleView.setText("");
		subtitleView.setText(info.getName());
		extraView.setText("");
		if (!TextUtils.isEmpty(info.getRemark())) {
			extraView.setText("（" + info.getRemark() + "）");
		}
		descView.setText("");
		descView.setText(info.getDescription());
		countView.setText("");
		String countValue = String.format(
				getString(R.string.kge_orgpop_refresh_count), info.getCount());
		countView.setText(countValue);
	}

	/**
	 * Sets the second entry's play state on the UI thread; the item argument is not used.
	 */
	private void dispatchItemLater(final int state, final PlazaItem item) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				setSecondState(state);
			}
		});
	}

	/**
	 * Must list exactly the actions the receiver handles; any action missing here never reaches
	 * it.
	 */
	private void registerReceivers() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadcastActions.ACTION_KGE_RECORD_SENT);
		filter.addAction(BroadcastActions.ACTION_KGE_BRAG_RESULT);
		filter.addAction(BroadcastActions.ACTION_GIFT_SENT);
		filter.addAction(BroadcastActions.ACTION_KGE_REFRESH);
		registerReceiver(receiver, filter);
	}

	/**
	 * Sends nothing when offline or when the service client is null, and the loading indicator is
	 * not shown then.
	 */
	final void requestSecondList(String jid, int offset, int pageSize) {
		if (App.isConnected()) {
			if (TalreraService.client != null) {
				showLoading();
				TalreraService.client.requestKgeRankList(jid, "" + offset, "" + pageSize);
			}
		}
	}

	/**
	 * Each footer is added before its adapter is set, because on older Android versions
	 * addFooterView fails after setAdapter.
	 */
	private void initViews() {
		listView = (ListView) findViewById(R.id.lv_weather);
		feedAdapter = new KgeRankListAdapter(this, items);
		listView.addFooterView(createFooter());
		listView.setAdapter(feedAdapter);
		emptyView = (TextView) findViewById(R.id.list_empty);

		titleView = (TextView) findViewById(R.id.kge_group_title);
		subtitleView = (TextView) findViewById(R.id.kge_group_subtitle);
		extraView = (TextView) findViewById(R.id.kge_group_extra);
		avatarView = (NetworkedCacheableImageView) findViewById(R.id.kge_group_avatar);
		descView = (TextView) findViewById(R.id.kge_desc);
		countView = (TextView) findViewById(R.id.kge_group_count);

		firstPanel = (RelativeLayout) findViewById(R.id.kge_panel_container);
		secondPanel = (RelativeLayout) findViewById(R.id.kge_panel_second_container);

		secondListView = (ListView) findViewById(R.id.second_lv_weather);
		secondEmptyView = (TextView) findViewById(R.id.second_empty_list);
		secondAdapter = new KgeSecondRankListAdapter(this, secondItems);
		secondListView.addFooterView(createSecondFooter());
		secondListView.setAdapter(secondAdapter);

		tabOne = (TextView) findViewById(R.id.kge_tab_1);
		tabTwo = (TextView) findViewById(R.id.kge_tab_2);
		updateTabs();
	}

	/**
	 * The selected tab gets the selected drawable and the brighter colour, and only its panel
	 * stays visible; any other tab id leaves the views as they are.
	 */
	private void updateTabs() {
		switch (currentTab) {
		case tabOneId:
			tabOne.setBackgroundResource(R.drawable.kge_tab_selected);
			tabTwo.setBackgroundResource(0);
			tabOne.setTextColor(Color.parseColor("#ffb800"));
			tabTwo.setTextColor(Color.parseColor("#d57d01"));
			showView(firstPanel);
			hideView(secondPanel);
			break;
		case tabTwoId:
			tabTwo.setBackgroundResource(R.drawable.kge_tab_selected);
			tabOne.setBackgroundResource(0);
			tabTwo.setTextColor(Color.parseColor("#ffb800"));
			tabOne.setTextColor(Color.parseColor("#d57d01"));
			showView(secondPanel);
			hideView(firstPanel);
			break;
		default:
			break;
		}
	}

	/**
	 * The footer's progress layout starts hidden and is shown only when a response reports more
	 * pages.
	 */
	private View createFooter() {
		footerView = App.inflater.inflate(
				R.layout.listview_plaza_dynamic_footer, null);
		footerButton = (Button) footerView
				.findViewById(R.id.next);
		footerLayout = (RelativeLayout) footerView
				.findViewById(R.id.progressview_footer_layout);
		footerLayout.setVisibility(View.GONE);

		footerButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				hideView(footerLayout);
				showView((View) footerButton);
				if (App.isConnected()) {
					// The offset advances inside the call, so the request already carries the new
					// start, e.g. 0 becomes 30.
					sendListBroadcast(jid, offset += pageSize, pageSize);
				}
			}
		});

		return footerView;
	}

	/**
	 * Same layout as the first footer, but its button pages the second list through
	 * requestSecondList.
	 */
	private View createSecondFooter() {
		secondFooterView = App.inflater.inflate(
				R.layout.listview_plaza_dynamic_footer, null);
		secondFooterButton = (Button) secondFooterView
				.findViewById(R.id.next);
		secondFooterLayout = (RelativeLayout) secondFooterView
				.findViewById(R.id.progressview_footer_layout);
		secondFooterLayout.setVisibility(View.GONE);

		secondFooterButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				hideView(secondFooterLayout);
				showView((View) secondFooterButton);
				if (App.isConnected()) {
					secondOffset += pageSize;
					requestSecondList(jid, secondOffset, pageSize);
				}
			}
		});

		return secondFooterView;
	}

	/**
	 * Running out of external storage gets its own message, and every other download result gets
	 * the generic error.
	 */
	private void showDownloadError(ResultEvent code) {
		String msg = null;
		switch (code) {
		case AL_HTTP_DOWNLOAD_TYPE_ERROR_EXTENAL_STORAGE_OUT_OF_RANGE:
			msg = getString(R.string.alert_disk_insufficient);
			break;
		default:
			msg = getString(R.string.group_rank_download_error);
			break;
		}
		ToastManager.getInstance().showLongToast(msg);
	}

	/**
	 * The first player's callbacks map onto play states: prepared sets 1, start and progress set
	 * 2, pause sets 3, and done, stop or error set 0.
	 */
	@Override
	public void onPlaybackStart() {
		setFirstState(2);
	}

	@Override
	public void onPlaybackError(ResultEvent code) {
		updateFirstFlag(false);
		setFirstState(0);
		showDownloadError(code);
	}

	@Override
	public void onPlaybackDone() {
		setFirstState(0);
	}

	/**
	 * Only response code 0 is handled. An empty page keeps the old items and any pending reload
	 * flag, but still updates the footer, the empty view, the header and orgId. E.g. after a
	 * refresh event, onResume sends start 0, and a 30-item reply clears the old rows and shows the
	 * new 30.
	 */
	@Override
	public void onRequestSuccess(NetResponse response) {
		super.onRequestSuccess(response);

		int type = response.getCode();

		hideLoading();
		switch (type) {
		case 0:
			KgeRankInfo data = (KgeRankInfo) response.getData();
			if (data != null) {
				currentInfo = data;
				ArrayList plist = currentInfo.getItems();
				if (plist != null && plist.size() > 0) {
					if (needReloadFirst) {
						needReloadFirst = false;
						items.clear();
					}
					items.addAll(plist);
					feedAdapter.notifyDataSetChanged();
				}
				if (currentInfo.hasMore()) {
					showView(footerLayout);
				} else {
					hideView(footerLayout);
				}
				if (items != null && items.size() > 0) {
					hideView(emptyView);
					showView((View) listView);
				} else {
					showView(emptyView);
					hideView(listView);
				}
				bindInfo(currentInfo);
				orgId = currentInfo.getOrgId();
			}
			break;
		}
	}

	/**
	 * Handles the second list like onRequestSuccess, but the header is not rebound, so it keeps
	 * showing the first list's info.
	 */
	@Override
	public void onSecondRequestResult(NetResponse response) {
		super.onSecondRequestResult(response);

		int type = response.getCode();

		hideLoading();
		switch (type) {
		case 0:
			// Assigned before the null check, so a null payload also replaces the previous
			// second-list info.
			secondInfo = (KgeRankInfo) response.getData();
			if (secondInfo != null) {
				ArrayList plist = secondInfo.getItems();
				if (plist != null && plist.size() > 0) {
					if (needReloadSecond) {
						needReloadSecond = false;
						secondItems.clear();
					}

					secondItems.addAll(plist);
					secondAdapter.notifyDataSetChanged();
				}
				if (secondInfo.hasMore()) {
					showView(secondFooterLayout);
				} else {
					hideView(secondFooterLayout);
				}
				if (secondItems != null && secondItems.size() > 0) {
					hideView(secondEmptyView);
					showView((View) secondListView);
				} else {
					showView(secondEmptyView);
					hideView(secondListView);
				}
				orgId = secondInfo.getOrgId();
			}
			break;
		}
	}

	/**
	 * Turns the playing flag on or off for the first entry's row and redraws the list.
	 */
	private void updateFirstFlag(boolean isPlaying) {
		if (firstSelf != null) {
			firstSelf.setPlaying(isPlaying);
			feedAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Returns without a popup when the service holds no gifts; the price label comes from the
	 * first gift in the list.
	 */
	private void showFirstPopup(View titleView) {
		ArrayList gifts = TalreraService.instance.giftList;
		GiftListAdapter adapter = new GiftListAdapter(this, gifts,
				currentInfo.getId(), firstEntry.getId(),
				currentInfo.getOrgId(), currentInfo.getName());
		if (gifts.size() == 0) {
			return;
		}
		ListEntry entry = (ListEntry) gifts.get(0);
		String unit = entry.getPrice();
		String price = String.format(getString(R.string.kge_list_gift_price),
				unit);
		firstPopup = GiftPopupManager.getInstance().showGiftPopup(this, titleView,
				getString(R.string.reward), adapter, price);
	}

	/**
	 * An empty path is ignored, and a previous player is stopped only while it is still playing;
	 * the activity is the new player's listener.
	 */
	private void playFirst(String path) {
		if (TextUtils.isEmpty(path)) {
			return;
		}
		if (firstPlayer != null && firstPlayer.isPlaying()) {
			firstPlayer.stop();
			firstPlayer = null;
		}

		firstPlayer = new AudioPlayer(this, App.getFileUrl(path), App.audioCacheDir, this);
		firstPlayer.play(true);
	}

	/**
	 * Listens to the second player with the same state numbers as the first, applied to the second
	 * tab's entry.
	 */
	AudioListener playListener = new AudioListener() {

		@Override
		public void onPlaybackStart() {
			setSecondState(2);
		}

		@Override
		public void onPlaybackPrepared() {
			setSecondState(1);
		}

		@Override
		public void onPlaybackPause() {
			setSecondState(3);
		}

		@Override
		public void onPlaybackError(ResultEvent code) {
			updateSecondFlag(false);
			setSecondState(0);
			showDownloadError(code);
		}

		@Override
		public void onPlaybackDone() {
			setSecondState(0);
		}

		@Override
		public void onFileNameReady(String artist) {
		}

		@Override
		public void onPlaybackStopped() {
			updateSecondFlag(false);
			setSecondState(0);
		}

		@Override
		public void onRecordProgress(int progress) {
		}

		@Override
		public void onPlayProgress(int progress) {
		}
	};

	/**
	 * Turns the playing flag on or off for the second entry's row and redraws the second list.
	 */
	private void updateSecondFlag(boolean isPlaying) {
		if (secondSelf != null) {
			secondSelf.setPlaying(isPlaying);
			secondAdapter.notifyDataSetChanged();
		}
	}

	boolean pendingFlag = false;
	String lastUrl = "";
	boolean secondPendingFlag = false;

	/**
	 * Same as showFirstPopup but uses the second list's info and selected entry.
	 */
	private void showSecondPopup(final View titleView) {

		ArrayList gifts = TalreraService.instance.giftList;

		GiftListAdapter adapter = new GiftListAdapter(this, gifts,
				secondInfo.getId(), secondEntry.getId(),
				secondInfo.getOrgId(), secondInfo.getName());
		if (gifts.size() == 0) {
			return;
		}

		ListEntry entry = (ListEntry) gifts.get(0);
		String unit = entry.getPrice();
		String price = String.format(getString(R.string.kge_list_gift_price),
				unit);
		secondPopup = GiftPopupManager.getInstance().showGiftPopup(this, titleView,
				getString(R.string.reward), adapter, price);
	}

	/**
	 * Reacts only to views tagged with a rank item; a click remembers that item and opens the
	 * popup, or closes it if it is already showing.
	 */
	OnClickListener firstClickListener = new OnClickListener() {

		@Override
		public void onClick(final View v) {
			Object item = v.getTag();
			if (!(item instanceof KgeRankItem)) {
				return;
			}
			firstEntry = (KgeRankItem) item;
			if (firstPopup == null || !firstPopup.isShowing()) {
				showFirstPopup(v);
			} else {
				firstPopup.dismiss();
				firstPopup = null;
			}
		}
	};

	/**
	 * Same toggle as firstClickListener for the second tab.
	 */
	OnClickListener secondClickListener = new OnClickListener() {

		@Override
		public void onClick(final View v) {
			Object item = v.getTag();
			if (!(item instanceof KgeRankItem)) {
				return;
			}
			secondEntry = (KgeRankItem) item;
			if (secondPopup == null || !secondPopup.isShowing()) {
				showSecondPopup(v);
			} else {
				secondPopup.dismiss();
				secondPopup = null;
			}
		}
	};

	/**
	 * Plays the audio at the given path for the second tab and reports to playListener instead of
	 * the activity.
	 */
	private void playSecond(String path) {
		if (TextUtils.isEmpty(path)) {
			return;
		}
		if (secondPlayer != null && secondPlayer.isPlaying()) {
			secondPlayer.stop();
			secondPlayer = null;
		}

		secondPlayer = new AudioPlayer(this, App.getFileUrl(path), App.audioCacheDir, playListener);
		secondPlayer.play(true);
	}

	/**
	 * On success, finds the selected entry by indexOf and adds one to its praise count, then asks
	 * for the page that follows the loaded items. E.g. with 30 rows loaded, the offset becomes 30
	 * and the request asks for start "30", count "30". Nothing happens when the list is empty or
	 * the entry is not in it.
	 */
	private synchronized void onFirstCountResult(int errorCode) {
		if (errorCode != 0) {
			ToastManager.getInstance().showToast(App.context.getString(R.string.brag_action_failed));
		} else {
			if (items == null || items.size() <= 0) {
				return;
			}
			int index = items.indexOf(firstEntry);
			if (index == -1) {
				return;
			}
			((KgeRankItem) items.get(index))
					.setPraiseCount(((KgeRankItem) items.get(index)).getPraiseCount() + 1);
			feedAdapter.notifyDataSetChanged();
			// resend broadcast to fetch new data from server
			offset = items.size();
			sendListBroadcast(jid, offset, pageSize);
			ToastManager.getInstance().showToast(App.context.getString(R.string.brag_action_done));
		}
	}

	/**
	 * Mirrors onFirstCountResult for the second list and its offset.
	 */
	private synchronized void onSecondCountResult(int errorCode) {
		if (errorCode != 0) {
			ToastManager.getInstance().showToast(App.context.getString(R.string.brag_action_failed));
		} else {
			if (secondItems == null || secondItems.size() <= 0) {
				return;
			}
			int index = secondItems.indexOf(secondEntry);
			if (index == -1) {
				return;
			}
			((KgeRankItem) secondItems.get(index))
					.setPraiseCount(((KgeRankItem) secondItems.get(index)).getPraiseCount() + 1);
			secondAdapter.notifyDataSetChanged();
			// resend broadcast to fetch new data from server
			secondOffset = secondItems.size();
			requestSecondList(jid, secondOffset, pageSize);
			ToastManager.getInstance().showToast(App.context.getString(R.string.brag_action_done));
		}
	}

	/**
	 * The sing button needs a real orgId; otherwise it shows a toast naming the first list's
	 * group. The recorder gets group "1", the organization and a price hint formatted from the
	 * service's record price.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_nav_back:
			finish();
			break;
		case R.id.kge_group_rank:
			Intent intent = new Intent(this,
					OrganizationRankDetailsActivity.class);
			intent.putExtra("rank_flag", getString(R.string.kge));
			launchActivity(intent);
			break;
		case R.id.kge_group_cell:
			BlogLauncher.getInstance().open(this, App.config.kgeGroupUrl);
			break;
		case R.id.kge_group_sing:
			if (orgId == null || TextUtils.isEmpty(orgId)
					|| "0".equals(orgId)) {
				ToastManager.getInstance().showLongToast(getString(R.string.kge_group_sorry_tips, currentInfo.getName()));
				break;
			}
			Organization organization = new Organization();
			organization.setId(orgId);
			String ssrcString = String.format(
					getString(R.string.kge_record_hint),
					TalreraService.instance.kgeRecordPrice.getValue());
			Intent recorder = new Intent(this,
					NewPlazaAudioRecordActivity.class);
			recorder.putExtra("group", "1");
			recorder.putExtra("org", organization);
			recorder.putExtra("price", ssrcString);
			launchActivity(recorder);
			break;
		case R.id.kge_tab_1:
			currentTab = tabOneId;
			updateTabs();
			break;
		case R.id.kge_tab_2:
			currentTab = tabTwoId;
			updateTabs();
			break;
		default:
			break;
		}
	}

	/**
	 * The receiver is registered and jid is read before any request goes out, and views exist
	 * before listeners are set; both lists start at offset 0.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		App.registerActivity(this, tag);
		super.onCreate(savedInstanceState);
		registerReceivers();
		jid = getIntent().getStringExtra("jid");
		setContentLayout(R.layout.activity_kge_home);
		initViews();
		findViewById(R.id.btn_nav_back).setOnClickListener(this);
		findViewById(R.id.kge_group_rank).setOnClickListener(this);
		findViewById(R.id.kge_group_cell).setOnClickListener(this);
		findViewById(R.id.kge_group_sing).setOnClickListener(this);

		sendListBroadcast(jid, offset, pageSize);
		requestSecondList(jid, secondOffset, pageSize);
		tabOne.setOnClickListener(this);
		tabTwo.setOnClickListener(this);
	}

	// -------------------audio controls--------------------//

	@Override
	public void onRecordProgress(int progress) {

	}

	/**
	 * Stores the state on the first entry and redraws the first list.
	 */
	private void setFirstState(int state) {
		if (firstSelf != null) {
			firstSelf.setPlayState(state);
			feedAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Stores the state on the second entry and redraws the second list.
	 */
	private void setSecondState(int state) {
		if (secondSelf != null) {
			secondSelf.setPlayState(state);
			secondAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onFileNameReady(String artist) {
	}

	/**
	 * A stop clears the first entry's playing flag and resets its state to 0.
	 */
	@Override
	public void onPlaybackStopped() {
		updateFirstFlag(false);
		setFirstState(0);
	}

	/**
	 * Holds the last playback progress formatted by NumberFormatter.
	 */
	String formattedNumber = "";

	@Override
	public void onPlayProgress(int progress) {
		formattedNumber = NumberFormatter.format(progress);
		setFirstState(2);
	}

	@Override
	public void onPlaybackPause() {
		setFirstState(3);
	}

	@Override
	public void onPlaybackPrepared() {
		setFirstState(1);
	}

	/**
	 * The receiver is unregistered only if reloadView or finish has not already done so, and both
	 * adapters are released.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
		if (feedAdapter != null) {
			feedAdapter.release();
		}
		if (secondAdapter != null) {
			secondAdapter.release();
		}
	}

	/**
	 * Reloads start at 0; the old rows stay until a non-empty response clears them.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		if (needReloadFirst) {
			offset = 0;
			sendListBroadcast(jid, offset, pageSize);
		}
		if (needReloadSecond) {
			secondOffset = 0;
			requestSecondList(jid, secondOffset, pageSize);
		}
	}
	
	/**
	 * Both players are stopped but kept, and later play calls create new ones.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (firstPlayer != null) {
			firstPlayer.stop();
		}

		if (secondPlayer != null) {
			secondPlayer.stop();
		}
	}
}
