/*
 * Shows a grid of recommended backgrounds for the current user and reports per-item download
 * progress in that grid. onCreate builds the grid, registers a receiver for network-state,
 * recommended-background and set-background broadcasts, and broadcasts a request for the
 * recommendations. It also sets itself as the ImageFetcher callback. The list arrives through the
 * onDataLoaded override, and refreshList then shows either the grid or the empty view. The
 * FetchCallback methods change status text, icons and the downloaded mark, matched by item id.
 * finish clears the fetcher callback and unregisters the receiver, and onDestroy tries to
 * unregister it again.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.newpack.adapter.RecommendBackgroundAdapter;
import com.elvavan.cnmeach.newpack.fetch.task.callback.FetchCallback;
import com.elvavan.cnmeach.newpack.fetch.task.callback.ProgressEvent;
import com.elvavan.cnmeach.newpack.fetch.task.callback.ResultEvent;
import com.elvavan.cnmeach.newpack.util.alutils.fetch.ImageFetcher;

import net.dalrira.BroadcastActions;
import net.calnovan.NetResponse;

import java.util.ArrayList;

public class PersonPageRecommendedBackgroudActivity extends BaseActivity implements OnClickListener, FetchCallback {

	/**
	 * Same key for App.registerActivity, the adapter's page name and both page-tracker calls in
	 * onStop and onDestroy.
	 */
	private final String pageName = "PersonPageRecommendedBackgroudActivity";
	private ImageButton backButton;
	private TextView titleText;
	private GridView gridView;
	private TextView emptyView;
	private boolean stopped = false;
	IntentFilter receiverFilter = new IntentFilter();
	private final long timeoutMillis = 30 * 1000;
	String userId = null;
	RecommendBackgroundAdapter adapter;
	String pageTag;
	ArrayList recommendList = null;

	/**
	 * Built when the instance is created, registered in registerActions, and unregistered in both
	 * finish and onDestroy.
	 */
	private BroadcastReceiver receiver = new ActionReceiver(this);

	/**
	 * The only payload is the boolean extra isTaskTxt set to true.
	 */
	private void sendTaskTxtBroadcast() {
		Intent intent = new Intent(BroadcastActions.ACTION_TASK_TEXT);
		intent.putExtra("isTaskTxt", true);
		sendBroadcast(intent);
	}
	/**
	 * When App returns an empty id for the current user's jid, userId stays null and the adapter
	 * is built with null. App.currentUser must already be set, or getJid fails.
	 */
	private void initViews() {

		// initBackView is called again in onResume, so the back view is set up again each time the
		// page returns.
		initBackView((View) findViewById(R.id.back_btn));

		backButton = (ImageButton) findViewById(R.id.back_btn);
		titleText = (TextView) findViewById(R.id.title_text);
		gridView = (GridView) findViewById(R.id.grid);

		emptyView = (TextView) findViewById(R.id.no_recommend_info);

		String userID = App.getUserId(App.currentUser.getJid());

		if (!TextUtils.isEmpty(userID))
			userId = userID;

		adapter = new RecommendBackgroundAdapter(this, userId);
		adapter.setPageName(pageName);
		gridView.setAdapter(adapter);

		backButton.setOnClickListener(this);

		setSlideEnabled(false);
	}

	/**
	 * Expects recommendList to have been set by onDataLoaded. An empty list hides the grid and
	 * shows no_recommend_info; a non-empty one swaps them. Each non-empty refresh sets a fresh
	 * item click listener.
	 */
	private void refreshList() {

		dismissLoading();

		if (recommendList.size() > 0) {
			emptyView.setVisibility(View.GONE);
			gridView.setVisibility(View.VISIBLE);

			adapter.setData(recommendList);
			gridView.setOnItemClickListener(new ItemClickListener(this));
			adapter.notifyDataSetChanged();

		} else {
			emptyView.setVisibility(View.VISIBLE);
			gridView.setVisibility(View.GONE);
		}
	}

	private void registerActions() {

		receiverFilter.addAction(BroadcastActions.ACTION_NETWORK_STATE);
		receiverFilter.addAction(BroadcastActions.ACTION_RECOMMENDED_BACKGROUNDS);
		receiverFilter.addAction(BroadcastActions.ACTION_SET_BACKGROUND);

		registerReceiver(receiver, receiverFilter);
	}

	private void exitPage() {

		finish();
	}

	/**
	 * Progress is routed to the adapter by the event id, so ids must match the ids the adapter was
	 * given in setData.
	 */
	@Override
	public void onItemUpdated(ProgressEvent downloadItem) {
		if (adapter != null) {
			adapter.updateProgress(downloadItem.getId(), downloadItem.getProgress());
		}
	}

	@Override
	public void onItemFailed(ResultEvent result, String errorMsg, ProgressEvent item) {
		if (adapter != null) {
			adapter.setStatusText(item.getId(), getString(R.string.downloading_failed));

			adapter.setStatusIcon(item.getId(), R.drawable.ic_white_reload);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemCleared(ProgressEvent item) {
		String id = item.getId();
		if (adapter != null) {
			adapter.setStatusText(id, getString(R.string.downloading_finished));

			adapter.setStatusIcon(id, R.drawable.img_downloaded);
			adapter.setDownloaded(id);
			adapter.notifyDataSetChanged();
		}
	}
	@Override
	public void onEmptyNotice(String msg) {
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.back_btn:
			exitPage();
			break;

		}
	}
	/**
	 * Casts the response data straight to ArrayList, so the response for this page must carry a
	 * list.
	 */
	@Override
	public void onDataLoaded(NetResponse response) {

		super.onDataLoaded(response);

		dismissLoading();

		recommendList = (ArrayList) response.getData();
		refreshList();
	}
	@Override
	public void showMessage(String content) {
		super.showMessage(content);
		ImageFetcher.getInstance().showMessage(this, content, true);
	}
	@Override
	public void finish() {
		try {
			unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		ImageFetcher.getInstance().setCallback((FetchCallback)null);
		super.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, pageName);
		setContentLayout(R.layout.personality_recommend);
		initViews();
		registerActions();
		sendTaskTxtBroadcast();
		sendBroadcast(new Intent(BroadcastActions.ACTION_REQUEST_RECOMMENDED_BACKGROUNDS));
		if (App.isConnected()) {
			showLoading();
		}
		ImageFetcher.getInstance().setCallback(this);
		// commit writes synchronously and sets this page's "new" flag, keyed by a string resource,
		// to false once the page is opened.
		App.settings.edit().putBoolean(getString(R.string.person_page_recommend_backgroud_new), false).commit();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Tracks with true here and with false in onStop.
		App.getApp((Context) this).getPageTracker().trackPage(true, pageName);

		try {
			// After finish has already unregistered the receiver, Android throws
			// IllegalArgumentException here. The catch prints the error and lets destruction
			// continue.
			unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (adapter != null)
			adapter.release();
	}

	@Override
	protected void onResume() {

		initBackView((View) findViewById(R.id.back_btn));

		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		stopped = false;
	}

	@Override
	protected void onStop() {
		stopped = true;
		App.getApp((Context) this).getPageTracker().trackPage(false, pageName);
		super.onStop();
	}

	@Override
	public void onRequestDone(NetResponse data) {
		super.onRequestDone(data);

		if (data.getCode() == 0) {
			sendBroadcast(new Intent(BroadcastActions.ACTION_REQUEST_RECOMMENDED_BACKGROUNDS));
		}

	}
}
