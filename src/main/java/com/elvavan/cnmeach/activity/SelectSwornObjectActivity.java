/*
 * Lets the user choose members from the app-wide App.swornMembers list and submit them, talking to
 * the rest of the app only through broadcasts. onCreate binds views and listeners, registers one
 * receiver for five actions, sends an unbind request when an intimateId is passed in, and asks for
 * fresh sworn data; onStart rebuilds the list each time the screen becomes visible. The confirm
 * button sends the jids in selectedList either as a plain selection or tied to intimateId,
 * depending on isSelecting. showResultList and showMemberList switch the screen to a result view
 * with a new adapter.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.adapter.SwornObjectAdapter;
import com.elvavan.cnmeach.util.ToastManager;
import net.dalrira.BroadcastActions;
import net.dalrira.IntimateInfo;
import net.dalrira.SwornMember;

import java.util.ArrayList;

public class SelectSwornObjectActivity extends BaseActivity implements View.OnClickListener {
	private final String tag = SelectSwornObjectActivity.class.getSimpleName();

	private ImageButton backButton;
	private ImageButton confirmButton;
	private ListView listView;
	private ImageView placeholderView;

	SwornObjectAdapter adapter;

	private LinearLayout contentLayout;
	private TextView titleView;
	TextView subtitleView;
	TextView hintView;

	/**
	 * After refreshItems this points at App.swornMembers itself, so the member objects are shared
	 * with the rest of the app.
	 */
	ArrayList items;

	boolean isSelecting = false;

	String targetName;

	/**
	 * Holds the chosen SwornMember objects whose jids the submit methods send; finish clears it.
	 */
	ArrayList selectedList = new ArrayList();

	private String intimateId;
	int mode;

	IntimateInfo selectedIntimate;

	private void initTitle() {
		setViewText(titleView, getString(R.string.sworn_object_list_title));
		showView(confirmButton);
	}

	private void refreshItems() {
		// A separate list is cleared, but the shared App.swornMembers is never cleared here, which
		// would empty the app-wide list.
		if (items != null && items != App.swornMembers) {
			items.clear();
		}
		if (App.swornMembers.size() > 0) {
			showView(listView);
			hideView(contentLayout);
			items = App.swornMembers;

			// Selection flags are reset on every refresh, so returning to the screen starts with
			// nothing chosen.
			for (SwornMember member : (ArrayList<SwornMember>) items) {
				member.setSelected(false);
			}

			// The adapter is built once; later refreshes only notify it because it already holds
			// the same list.
			if (adapter == null) {
				adapter = new SwornObjectAdapter(this, items, true, false);
				listView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
		} else {
			// With no members, the list and confirm button are hidden and contentLayout is shown.
			hideViewById(R.id.empty_tip);
			hideViewById(R.id.list_view);
			hideView(confirmButton);
			showView(contentLayout);
		}
	}

	/**
	 * Switches to a result view with no confirm button, a red subtitle and a hint that fills in
	 * targetName; isBind turns on exactly one of bind mode or request mode on a new adapter, and
	 * motto becomes its message.
	 */
	private void showResultList(ArrayList result, boolean isBind, String motto) {
		hideView(confirmButton);
		showView(placeholderView);
		setViewText(titleView, getString(R.string.sending_sworn_request));
		setViewText(subtitleView, getString(R.string.request_result));
		setViewText(hintView, String.format(getString(R.string.request_bind_result_hint), targetName));
		setTextColorById(R.id.sub_title, "#ff0000");

		if (adapter != null) {
			adapter = null;
		}
		adapter = new SwornObjectAdapter(this, result, false, false);
		if (isBind) {
			adapter.setBindMode(true);
			adapter.setRequestMode(false);
		} else {
			adapter.setRequestMode(true);
			adapter.setBindMode(false);
		}
		adapter.setMessage(motto);
		adapter.notifyDataSetChanged();
		listView.setAdapter(adapter);
	}

	private void finishWithResult(IntimateInfo info) {
		Intent i = new Intent();
		i.putExtra("intimateId", info.getId());
		// Result code 100 returns the intimate id under "intimateId".
		setResult(100, i);
		finish();
	}

	private void registerReceivers() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadcastActions.SUBMIT_SELECTION_RESULT);
		filter.addAction(BroadcastActions.SWORN_NOTIFY);
		filter.addAction(BroadcastActions.SUBMIT_INTIMATE_SELECTION_RESULT);
		filter.addAction(BroadcastActions.UNBIND_SWORN_RESULT);
		filter.addAction(BroadcastActions.SWORN_DATA_RESULT);
		registerReceiver(receiver, filter);
	}

	private void unregisterReceivers() {
		// This runs from both finish and onDestroy, so the second call, made when the receiver is
		// already unregistered, throws; the exception is caught and logged.
		try {
			unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void requestData() {
		if (App.isOnline()) {
			Intent i = new Intent(BroadcastActions.REQUEST_SWORN_DATA);
			sendBroadcast(i);
		}
	}

	@Override
	public void finish() {
		unregisterReceivers();
		selectedList.clear();
		super.finish();
	}

	/**
	 * Created along with the instance, so registerReceivers in onCreate always has a receiver to
	 * register.
	 */
	private BroadcastReceiver receiver = new SwornObjectReceiver(this);

	private void bindViews() {
		backButton = (ImageButton) findViewById(R.id.back_btn);
		confirmButton = (ImageButton) findViewById(R.id.right_ib);
		placeholderView = (ImageView) findViewById(R.id.placeholder_pic);
		listView = (ListView) findViewById(R.id.list_view);
		contentLayout = (LinearLayout) findViewById(R.id.content_ll);
		titleView = (TextView) findViewById(R.id.title_tv);
		subtitleView = (TextView) findViewById(R.id.sub_title);
		hintView = (TextView) findViewById(R.id.hint);
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		listView.setOnItemClickListener(new SwornObjectItemClickListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.right_ib:
			// isSelecting chooses between submitIntimateSelection, which ties the jids to
			// intimateId, and submitSelection.
			if (isSelecting) {
				submitIntimateSelection(intimateId);
			} else {
				submitSelection();
			}
			break;
		default:
			break;
		}
	}

	private void submitSelection() {
		// Offline, nothing is sent and no message is shown.
		if (App.isOnline()) {
			Intent i = new Intent(BroadcastActions.SUBMIT_SELECTION);
			ArrayList<String> ids = new ArrayList<String>();
			// An empty selection only shows a toast; otherwise a loading dialog appears and the
			// jids go out under "jids".
			if (selectedList != null && selectedList.size() > 0) {
				for (SwornMember member : (ArrayList<SwornMember>) selectedList) {
					ids.add(member.getJid());
				}
				i.putStringArrayListExtra("jids", ids);
				showLoadingDialog();
				sendBroadcast(i);
			} else {
				ToastManager.getInstance().showToast(getString(R.string.prompt_bind_select_hint));
			}
		}
	}

	private void showMemberList(ArrayList members) {
		hideView(confirmButton);
		showView(placeholderView);
		setViewText(titleView, getString(R.string.sending_sworn_request));
		setViewText(subtitleView, getString(R.string.request_result));
		setViewText(hintView, String.format(getString(R.string.request_bind_result_hint), targetName));
		setTextColorById(R.id.sub_title, "#ff0000");

		if (adapter != null) {
			adapter = null;
		}
		// Unlike showResultList, the adapter gets the fourth constructor flag set, and no bind,
		// request or message settings.
		adapter = new SwornObjectAdapter(this, members, false, true);
		adapter.notifyDataSetChanged();
		listView.setAdapter(adapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		App.registerActivity(this, tag);

		setContentLayout(R.layout.sworn_object_list);

		intimateId = getIntent().getStringExtra("intimateId");

		bindViews();
		initTitle();
		bindListeners();
		registerReceivers();

		// Only a non-empty intimateId triggers an unbind request, sent under "swornId" before the
		// data request.
		if (intimateId != null && !TextUtils.isEmpty(intimateId)) {
			requestUnbind(intimateId);
		}

		requestData();
	}

	private void requestUnbind(String id) {
		if (App.isOnline()) {
			Intent i = new Intent(BroadcastActions.UNBIND_SWORN);
			i.putExtra("swornId", id);
			showLoadingDialog();
			sendBroadcast(i);
		}
	}

	private void submitIntimateSelection(String id) {
		if (App.isOnline()) {
			Intent i = new Intent(BroadcastActions.SUBMIT_INTIMATE_SELECTION);
			ArrayList<String> ids = new ArrayList<String>();
			if (selectedList != null && selectedList.size() > 0) {
				// Here the loading dialog appears before the jids are collected.
				showLoadingDialog();

				for (SwornMember member : (ArrayList<SwornMember>) selectedList) {
					ids.add(member.getJid());
				}
				i.putExtra("intimateId", id);
				i.putStringArrayListExtra("jids", ids);
				sendBroadcast(i);
			} else {
				ToastManager.getInstance().showToast(getString(R.string.prompt_bind_select_hint));
			}
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceivers();
		super.onDestroy();
		// Releases this screen by tag in the activity manager after the base class teardown.
		App.getInstance(this).getActivityManager().release(true, tag);
	}

	@Override
	protected void onStart() {
		super.onStart();
		refreshItems();
	}
}
