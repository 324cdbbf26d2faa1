/*
 * Shows the list of users who subscribed, fetched through a broadcast request. onCreate registers
 * a receiver for the subscribe-list result, creates the subscribers list and, when the network is
 * up, shows loading and broadcasts the request. showList builds an adapter over subscribers,
 * clearList empties it, and finish unregisters the receiver.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.adapters.RecommendSubscribeAdapter;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.activity.titlebar.TitleBarMode;
import com.elvavan.cnmeach.view.MyListView;
import net.dalrira.BroadcastActions;
import net.dalrira.UserInfo;

import java.util.ArrayList;

public class SettingRecommendSubcribeActivity extends TitleBarActivity {

	ArrayList subscribers = null;
	private MyListView subscribeList;
	private ImageButton backButton;
	private RelativeLayout emptyLayout;
	private RecommendSubscribeAdapter subscribeAdapter = null;
	private final long timeoutMillis = 10000L;

	private void updateSubscribeState(String jid, String nick, String shouldRemove) {
		if (subscribers != null && subscribers.size() > 0) {
			for (int i = 0; i < subscribers.size(); i++) {
				((UserInfo) subscribers.get(i)).getJid().equals(shouldRemove);
			}
			subscribeAdapter.notifyDataSetChanged();
		}
	}

	private void initViews() {

		setLeftImageMode(false);
		setTitleBarMode(TitleBarMode.NON);
		setLeftHidden(true);
		setTitleRes(R.string.settings_subscribetome);
		backButton = (ImageButton) findViewById(R.id.subscribe_back_btn);
		subscribeList = (MyListView) findViewById(R.id.subscribe_list);
		emptyLayout = (RelativeLayout) findViewById(R.id.subscribe_empty_layout);
		subscribeList.setCacheColorHint(0);
		subscribeList.setOnItemClickListener(itemClickListener);
		backButton.setOnClickListener(backClickListener);

		attachScrollView(findViewById(R.id.subscribe_list));
	}

	/**
	 * Registers the receiver before registerActions sends the request, so the result broadcast
	 * cannot arrive unheard.
	 */
	private void applyConfig() {

		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadcastActions.SUBSCRIBE_LIST_RESULT);

		registerReceiver(receiver, filter);

	}

	private BroadcastReceiver receiver = new RecommendSubscribeReceiver(this);

	/**
	 * Requests the list only while the network is available; offline no loading indicator appears
	 * and no request is sent.
	 */
	private void registerActions() {

		if (App.isNetworkAvailable()) {
			showLoading();
			Intent intent = new Intent();
			intent.setAction(BroadcastActions.REQUEST_SUBSCRIBE_LIST);
			sendBroadcast(intent);
		}

	}

	/**
	 * Builds a fresh adapter over subscribers when it has items, and switches emptyLayout between
	 * VISIBLE and INVISIBLE according to whether the list has items.
	 */
	final void showList() {
		if (subscribers != null && subscribers.size() > 0) {
			emptyLayout.setVisibility(View.VISIBLE);
			subscribeAdapter = new RecommendSubscribeAdapter(subscribers, this);
			subscribeAdapter.setPageName("SettingRecommendSubcribeActivity");
			attachScrollView(subscribeList);
			subscribeList.setAdapter(subscribeAdapter);
		} else {
			emptyLayout.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Empties subscribers in place, so an adapter built on it sees the same list, now empty.
	 */
	final void clearList() {
		if (subscribers != null && subscribers.size() > 0) {
			subscribers.clear();
		}
	}

	/**
	 * Unregisters on finish; the catch covers a receiver that is no longer registered.
	 */
	@Override
	public void finish() {
		try {
			unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.finish();
	}

	private AdapterView.OnItemClickListener itemClickListener = new RecommendSubscribeItemClickListener(
			this);

	private View.OnClickListener backClickListener = new RecommendSubscribeBackClickListener(
			this);
	private String tag8 = "ckf33";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		App.addActivity(this, SettingRecommendSubcribeActivity.class.getSimpleName());
		inflateCustomView(R.layout.setting_recommend_subscribe_activity);
		initViews();
		applyConfig();
		// Created after the receiver is registered. Receivers registered without a handler run on
		// the main thread, so no result is delivered before onCreate returns and this list exists.
		subscribers = new ArrayList();
		registerActions();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		App.getInstance(this).getImageCache().setPageState(true, SettingRecommendSubcribeActivity.class.getSimpleName());
	}

	@Override
	protected void onResume() {
		attachScrollView(findViewById(R.id.subscribe_list));
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// dataLoaded is inherited; when data has arrived and an adapter exists, rows are redrawn
		// each time the screen starts again.
		if (dataLoaded && subscribeAdapter != null) {
			subscribeAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Sets the image cache page state to false on stop; onDestroy sets it to true.
		App.getInstance(this).getImageCache().setPageState(false, SettingRecommendSubcribeActivity.class.getSimpleName());
	}
}
