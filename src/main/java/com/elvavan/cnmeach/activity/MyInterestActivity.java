/*
 * Shows the user's interests in a list and returns the selected ones to the caller. onCreate finds
 * the views, registers a receiver for interest results, broadcasts a request when online, and
 * builds the adapter from the "interest" extra. The adapter, handler, receiver and listeners share
 * the interests list. initViews collects the selected items and sets the activity result; for any
 * type other than 121920 it also stores them on App.currentUser, saves the profile and broadcasts
 * that interests changed. The receiver is unregistered in finish and again in onDestroy.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.adapter.InterestAdapter;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.util.NewMessageHint;
import net.dalrira.BroadcastActions;
import net.dalrira.InterestItem;
import net.dalrira.ProfileHelper;
import net.calnovan.EventType;
import net.calnovan.NetResponse;

import java.util.ArrayList;

public class MyInterestActivity extends TitleBarActivity {
	private final String pageName = "MyInterestActivity";
	ArrayList interests = new ArrayList();
	/**
	 * Rebuilt by collectSelected on each initViews call, so it holds only the items selected at
	 * that moment.
	 */
	private ArrayList selectedInterests = new ArrayList();
	private ImageView hintAnchor;
	private ImageButton firstButton;
	ImageButton shareButton;
	ImageButton editButton;

	private ListView interestList;
	InterestAdapter interestAdapter = null;

	/**
	 * Result code 72 is used for type 121920 and 75 otherwise, and both carry the selection under
	 * "list"; only the second path writes the selection to the current user and announces it.
	 */
	final void initViews() {
		Intent intent = new Intent();
		collectSelected();
		intent.putExtra("list", selectedInterests);
		if (interestType == 121920) {
			setResult(72, intent);
		} else {
			setResult(75, intent);
			if (selectedInterests != null) {
				App.currentUser.setInterests(selectedInterests);
				ProfileHelper.saveUserInfo(App.currentUser);
				sendBroadcast(new Intent(BroadcastActions.ACTION_INTERESTS_UPDATED));
			}
		}
	}

	int interestType;

	private void applyConfig() {
		hintAnchor = (ImageView) findViewById(R.id.new_notify_pop_hintpoint);
		interestList = (ListView) findViewById(R.id.show_my_interests);
		firstButton = (ImageButton) findViewById(R.id.to_add_interest);
		editButton = (ImageButton) findViewById(R.id.to_manage_interests);
		shareButton = (ImageButton) findViewById(R.id.menu_button);
		firstButton.setOnClickListener(buttonClickListener);
		editButton.setOnClickListener(buttonClickListener);
		shareButton.setOnClickListener(buttonClickListener);
		interestList.setOnItemClickListener(itemClickListener);
		// mode is still 0 when onCreate calls this, so the first image is chosen then; both images
		// are given as literal resource ids.
		if (mode == 0)
			editButton.setImageResource(2130841741);
		else
			editButton.setImageResource(2130841723);
	}

	final void registerActions() {
		// A missing extra gives -1, which is treated like any type other than 121920: the edit
		// button is shown and the share background changes.
		interestType = getIntent().getIntExtra("interest", -1);
		interestAdapter = new InterestAdapter(interests, handler,
				interestType, this);
		interestList.setAdapter(interestAdapter);
		hideLoading();
		if (interestType != 121920) {
			editButton.setVisibility(View.VISIBLE);
			shareButton.setBackgroundResource(2130841697);
		}
	}

	/**
	 * Offline, neither a request nor a loading indicator is produced.
	 */
	private void requestInterests() {
		if (App.isOnline()) {
			showLoading();
			Intent intent = new Intent(BroadcastActions.ACTION_REQUEST_INTERESTS);
			sendBroadcast(intent);
		}
	}

	private void registerUpdateReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BroadcastActions.ACTION_INTERESTS_RESULT);
		registerReceiver(updateReceiver, intentFilter);
	}

	/**
	 * Passed to the adapter in registerActions.
	 */
	private Handler handler = new InterestHandler(this);
	private int refreshDelay = 5000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, pageName);
		inflateCustomView(R.layout.monitored_activity);
		setupTitleBar();
		applyConfig();
		registerUpdateReceiver();
		requestInterests();
		registerActions();
	}

	@Override
	public void onNetEvent(NetResponse paramResp) {
		super.onNetEvent(paramResp);
		if (paramResp.getEventType() == EventType.SHOW_NEW_MESSAGE_HINT)
			NewMessageHint.show(this, hintAnchor);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// finish() may have unregistered it already; the second unregister throws and is logged.
		try {
			unregisterReceiver(updateReceiver);
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	@Override
	public void finish() {
		// Unregistered before the superclass finish; onDestroy repeats the attempt.
		try {
			unregisterReceiver(updateReceiver);
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		super.finish();
	}

	int mode = 0;
	private View.OnClickListener buttonClickListener = new InterestButtonClickListener(this);
	private BroadcastReceiver updateReceiver = new InterestUpdateReceiver(this);

	/**
	 * Walks the adapter's items and keeps those whose isSelected is true; with no adapter the list
	 * ends up empty.
	 */
	private void collectSelected() {
		selectedInterests.clear();

		if (interestAdapter != null) {
			for (int i = 0; i < interestAdapter.getItems().size(); i++) {
				InterestItem ii = (InterestItem) interestAdapter.getItems().get(i);
				if (ii.isSelected()) {
					selectedInterests.add(ii);
				}
			}
		}
	}

	private AdapterView.OnItemClickListener itemClickListener = new InterestItemClickListener(this);

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		// The title view is refreshed before the superclass resume runs.
		updateTitleView(findViewById(R.id.title_bar));
		super.onResume();
	}
}
