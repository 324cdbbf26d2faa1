/*
 * Shows who sent one plaza message, which is identified by the msgId and orgId intent extras.
 * onCreate hides the title bar, sets up the list, broadcasts PLAZA_NEWEST_MESSAGE with both ids
 * behind a non-cancelable loading indicator, and then registers a receiver for PROGRESS_INFO. The
 * receiver is built with this activity and fills the package-private list, adapter and senders
 * fields. Any click closes the screen, and the receiver is unregistered in finish and again in
 * onDestroy.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.activity.titlebar.TitleBarMode;
import net.dalrira.BroadcastActions;
import net.dalrira.PlazaSendersInfo;
import net.dalrira.UserInfo;

import java.text.SimpleDateFormat;

public class PlazaSenders extends TitleBarActivity {

	private String msgId;
	private String orgId;
	PlazaSendersInfo sendersInfo;
	ListView listView;
	PlazaSendersAdapter adapter;
	LinearLayout loadingLayout;

	private void initViews() {
		attachView(findViewById(R.id.button_left));

		findViewById(R.id.button_left).setOnClickListener(this);
		this.listView = ((ListView) findViewById(2131165455));

		this.loadingLayout = ((LinearLayout) findViewById(R.id.plaza_senders_loading));
		// The layout's own loading view is hidden; progress is shown through showLoading instead.
		this.loadingLayout.setVisibility(LinearLayout.GONE);

	}

	/**
	 * Both ids go out exactly as read from the intent and may be null. setLoadingCancelable(false)
	 * keeps the user from dismissing the indicator while the reply is pending.
	 */
	private void requestSenders() {
		Intent localIntent = new Intent(
				BroadcastActions.PLAZA_NEWEST_MESSAGE);
		localIntent.putExtra("msgId", this.msgId);
		localIntent.putExtra("orgId", this.orgId);
		sendBroadcast(localIntent);

		showLoading();
		setLoadingCancelable(false);
	}

	private void registerReceivers() {
		IntentFilter localIntentFilter = new IntentFilter();
		localIntentFilter.addAction(BroadcastActions.PROGRESS_INFO);
		registerReceiver(this.receiver, localIntentFilter);
	}

	// the time is given in seconds
	private String formatTime(long paramInt) {
		return new SimpleDateFormat("MM-dd HH:mm").format(Long
				.valueOf(1000L * paramInt));
	}

	private BroadcastReceiver receiver = new PlazaSendersReceiver(this);

	private void openSenderInfo(UserInfo paramUser) {
		Intent localIntent = new Intent(this, NewFriendInfo.class);
		localIntent.putExtra("user", paramUser);
		launch(localIntent);
	}

	/**
	 * Unregisters before super.finish. A second unregister in onDestroy then throws, which is
	 * caught and printed.
	 */
	@Override
	public void finish() {
		try {
			unregisterReceiver(this.receiver);
		} catch (Exception localException) {
			localException.printStackTrace();
		}

		super.finish();
	}

	/**
	 * The only click listener set here is on the left button, and every click it sends closes the
	 * screen.
	 */
	@Override
	public void onClick(View paramView) {
		super.onClick(paramView);
		finish();
	}

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		App.addActivity(this, "PlazaSenders");
		inflateCustomView(R.layout.plaza_senders);
		hideTitleLayout();

		this.msgId = getIntent().getStringExtra("msgId");

		this.orgId = getIntent().getStringExtra("orgId");

		initViews();
		setAttachment(TitleBarMode.NON);
		requestSenders();
		registerReceivers();
	}

	/**
	 * Releases the adapter and drops the reference once the activity is destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			unregisterReceiver(this.receiver);
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		if (this.adapter != null) {
			this.adapter.release();
			this.adapter = null;
		}
		App.getInstance((Context) this).getPageTracker().trackPage(true,
				"PlazaSenders");
	}
}
