/*
 * Shows a list of notices and a list of subscribable users, plus a footer summary with a count. It
 * gets its data by broadcast round trips. requestNoticeList sends a request broadcast while
 * online. updateReceiver handles the replies, replaces noticeItems, subscribeItems and countValue,
 * then rebuilds both adapters through setupAdapters. The receiver is registered in onStart and
 * unregistered in onStop, so replies are only handled while the screen is started. Tapping a
 * subscribe row stores its position as the string pendingKey. The later success broadcasts use
 * that key to flip the row's state. Subscribe and unsubscribe requests go through
 * App.sendUserAction with handlers that hide the loading indicator.
 */
package com.elvavan.cnmeach.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.adapter.CoNoticeAdapter;
import com.elvavan.cnmeach.adapter.PropsAdapter;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.util.ConfirmDialog;
import com.elvavan.cnmeach.util.ToastManager;
import com.elvavan.cnmeach.view.MyListView;

import net.dalrira.BroadcastActions;
import net.dalrira.SubscribeBindResult;
import net.dalrira.SubscribeItem;
import net.dalrira.SubscribeNoticeResult;

import java.util.ArrayList;

public class SettingSubscribeNoticeActivity extends TitleBarActivity {

	TextView headerText;
	/**
	 * Raw lists shared with the adapters built in setupAdapters. clearLists empties them in place,
	 * and the receiver replaces them with lists from the broadcast results.
	 */
	ArrayList noticeItems = null;
	ArrayList subscribeItems = null;
	ArrayList pendingItems = null;
	/**
	 * Decimal string of the subscribe row position awaiting a server reply. An empty string means
	 * no row is pending.
	 */
	String pendingKey = "";
	String countValue = "";
	private ImageButton backButton;
	private MyListView noticeListView;
	private MyListView subscribeListView;
	private CoNoticeAdapter noticeAdapter = null;
	private PropsAdapter subscribeAdapter = null;
	private TextView summaryText;
	private RelativeLayout footerLayout;

	private final int requestTimeout = 20000;

	private String officialId = "33763";

	/**
	 * Every branch that replaces data first clears the current lists, then rebuilds the adapters
	 * from scratch, so the lists never keep stale rows between replies.
	 */
	private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(BroadcastActions.SUBSCRIBE_REFRESH)) {// notify to refresh the subscribe data
				requestNoticeList();
			} else if (action.equals(BroadcastActions.SUBSCRIBE_NOTICE_LIST)) {// notice data
				clearLists();
				SubscribeNoticeResult item = (SubscribeNoticeResult) intent.getSerializableExtra("result");
				if (item != null) {
					noticeItems = item.getNotices();
					subscribeItems = item.getSubscribes();
					countValue = item.getCount();
				}
				hideLoading();
				setupAdapters();
			} else if (action.equals(BroadcastActions.SUBSCRIBE_BIND)) {// subscribe item band data
				clearLists();
				SubscribeBindResult item = (SubscribeBindResult) intent.getSerializableExtra("result");
				if (item != null) {
					noticeItems = item.getNotices();
					countValue = item.getCount();
				}
				hideLoading();
				setupAdapters();
			} else if (action.equals(BroadcastActions.SUBSCRIBE_SUCCESS)) {// subscribe success band data
				// Marks the pending row as subscribed with state "1", then resets the key so a
				// later reply cannot touch the same row again.
				updateItemState("1", BroadcastActions.SUBSCRIBE_BIND, pendingKey);
				pendingKey = "";
			} else if (action.equals(BroadcastActions.SUBSCRIBE_FAILED)) {//subscribe failed
				// On failure both lists are emptied and the server's error text is toasted. The
				// rebuilt adapters then show empty lists until the next refresh.
				clearLists();
				showLoading();
				String errorMsg = intent.getStringExtra("errorMsg");
				ToastManager.getInstance().show(errorMsg);
				hideLoading();
				setupAdapters();
			} else if (action.equals(BroadcastActions.UNSUBSCRIBE_BIND)) {// unsubscribe item band data
				clearLists();
				SubscribeBindResult item = (SubscribeBindResult) intent.getSerializableExtra("result");
				if (item != null) {
					noticeItems = item.getNotices();
					countValue = item.getCount();
				}
				hideLoading();
				setupAdapters();
			} else if (action.equals(BroadcastActions.UNSUBSCRIBE_SUCCESS)) {// unsubscribe success band data
				// Marks the pending row as unsubscribed with state "0". pendingKey is left as is
				// here and is only reset by the next row tap.
				updateItemState("0", BroadcastActions.UNSUBSCRIBE_BIND, pendingKey);
			}

		}
	};

	/**
	 * Finds the row by comparing each loop index, as a string, with the key. For example, the key
	 * "2" updates the item at position 2. It needs subscribeAdapter to exist whenever the list is
	 * non-empty, and setupAdapters guarantees that after the first reply. Any other non-matching
	 * key changes no item.
	 */
	private void updateItemState(String status, String subType, String index) {
		if (subscribeItems != null && subscribeItems.size() > 0) {
			for (int i = 0; i < subscribeItems.size(); i++) {
				if ((i + "").equals(index)) {
					((SubscribeItem) subscribeItems.get(i)).setState(status);
				}
			}
			subscribeAdapter.notifyDataSetChanged();
		}
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The key is reset first, so tapping a row whose user id is "search" leaves no stale
			// pending position behind.
			pendingKey = "";
			SubscribeItem item = (SubscribeItem) subscribeItems.get(position);
			String uid = item.getUserId();
			if (uid.equals("search")) {
				return;
			}
			pendingItems = subscribeItems;
			pendingKey = position + "";
			String itemType = item.getState();
			// State "0" means not yet subscribed, so the app subscribes directly. Any other state
			// asks for confirmation before unsubscribing.
			if (!itemType.equals("0")) {
				showUnsubscribeDialog(item);
			} else {
				subscribeUser(item.getUserId());
			}

		}
	};

	private void showUnsubscribeDialog(final SubscribeItem item) {

		ConfirmDialog dialog = new ConfirmDialog(this, false, false,
				getString(R.string.cm_dialog_title_unsubscribe),
				getString(R.string.cm_dialog_message_part_one));
		// The message is built from four string resources with the user's name placed between
		// parts three and four. It replaces the message passed to the constructor.
		String message = getString(R.string.cm_dialog_message_part_one);
		message += getString(R.string.cm_dialog_message_part_two);
		message += getString(R.string.cm_dialog_message_part_three);
		message += item.getName();
		message += getString(R.string.cm_dialog_message_part_four);
		dialog.setMessage(message);
		dialog.setPositiveText(getString(2131296439));
		dialog.setNegativeText(getString(2131296441));
		dialog.setIcon(R.drawable.default_head);
		dialog.setOnConfirmClickListener(new ConfirmDialog.OnConfirmClickListener() {
			@Override
			public void onClick(View view, Dialog curDialog, boolean isPositiveBtn) {
				if (isPositiveBtn) {
					// Only the positive button sends the request. callbackHandler only hides
					// loading, and the list is updated later by the UNSUBSCRIBE_SUCCESS broadcast.
					App.sendUserAction(item.getUserId(), "unsubscribe", callbackHandler);
				}
				curDialog.dismiss();
			}
		});

		dialog.setOnCancelClickListener(new ConfirmDialog.OnCancelClickListener() {
			@Override
			public void onClick(View view, Dialog curDialog) {
				curDialog.dismiss();
			}
		});
		dialog.show();
	}

	private void initViews() {
		setLeftImageMode(false);
		setTitleRes(R.string.rightbtn_album_symbs);
		backButton = (ImageButton) findViewById(2131169940);
		noticeListView = (MyListView) findViewById(R.id.cm_notice_lv);
		subscribeListView = (MyListView) findViewById(R.id.cm_subscribe_lv);
		summaryText = (TextView) findViewById(R.id.footer_tv);
		footerLayout = (RelativeLayout) findViewById(R.id.footer);
		headerText = (TextView) findViewById(R.id.header_tv);
		// A zero cache color hint makes the list's scrolling cache transparent, so the background
		// shows through while the list scrolls.
		noticeListView.setCacheColorHint(0);
		subscribeListView.setCacheColorHint(0);
		backButton.setOnClickListener(clickListener);
		footerLayout.setOnClickListener(clickListener);
		subscribeListView.setOnItemClickListener(itemClickListener);

		applySkin(findViewById(R.id.footer));
	}

	/**
	 * Called from onStart on every start, paired with unregisterReceiver in onStop, so each start
	 * registers the receiver exactly once.
	 */
	private void applyConfig() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadcastActions.SUBSCRIBE_REFRESH);// refresh
		filter.addAction(BroadcastActions.SUBSCRIBE_NOTICE_LIST);// notice data

		filter.addAction(BroadcastActions.SUBSCRIBE_BIND);// band data
		filter.addAction(BroadcastActions.SUBSCRIBE_SUCCESS);// subscribe success
		filter.addAction(BroadcastActions.SUBSCRIBE_FAILED);// subscribe failed
		filter.addAction(BroadcastActions.UNSUBSCRIBE_BIND);// unban data
		filter.addAction(BroadcastActions.UNSUBSCRIBE_SUCCESS);// unban refresh
		registerReceiver(updateReceiver, filter);
	}

	/**
	 * Starts both lists empty, so setupAdapters and clearLists work on non-null lists before the
	 * first reply arrives.
	 */
	private void registerActions() {
		noticeItems = new ArrayList();
		subscribeItems = new ArrayList();
	}

	/**
	 * Makes new adapters on every call instead of updating old ones. The summary shows the NONE
	 * text only when the count is empty and there are no subscribe rows. Otherwise it shows the
	 * "get" text, then the count, then a suffix; for example, the count "5" yields that prefix,
	 * "5", and the suffix.
	 */
	final void setupAdapters() {
		noticeAdapter = new CoNoticeAdapter(getApplicationContext(),
				noticeItems, noticeHandler);
		subscribeAdapter = new PropsAdapter(this,
				subscribeItems);
		subscribeAdapter
				.setSourceTag("SettingSubscribeNoticeActivity");
		applyListSkin(subscribeListView);
		noticeAdapter.notifyDataSetChanged();
		noticeListView.setAdapter(noticeAdapter);
		noticeAdapter.notifyDataSetChanged();
		subscribeListView.setAdapter(subscribeAdapter);
		if (countValue.equals("") && subscribeItems.size() == 0) {
			summaryText.setText(getResources().getString(R.string.NONE));
		} else {
			String text = getResources().getString(R.string.get) + countValue
					+ getResources().getString(R.string.cm_notice_view_num);
			summaryText.setText(text);
		}
	}

	/**
	 * Receives messages from CoNoticeAdapter, which was given this handler. A value of 1 asks to
	 * clear the lists, and a value of 2 refreshes the subscribe list.
	 */
	private Handler noticeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				showClearDialog();// clear list
			} else if (msg.what == 2) {
				subscribeAdapter.notifyDataSetChanged();
			}
		}
	};

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == backButton) {
				finish();
			} else if (v == footerLayout) {
				if (App.isOnline()) {
					requestNoticeList();
				}
			}
		}
	};

	private void requestNoticeList() {
		Intent intent = new Intent();
		intent.setAction(BroadcastActions.REQUEST_SUBSCRIBE_NOTICE);
		// When offline, nothing is sent and no loading indicator is shown. The screen keeps its
		// current lists.
		if (App.isOnline()) {
			showLoading();
			sendBroadcast(intent);
		}
	}

	final void showClearDialog() {
		ConfirmDialog dialog = new ConfirmDialog(this, false, false,
				getString(R.string.cm_clear_dialog_title),
				getString(R.string.cm_clear_dialog_message), null);
		dialog.setNegativeText(getString(2131296441));
		dialog.setIcon(R.drawable.default_head);
		dialog.setOnCancelClickListener(new ConfirmDialog.OnCancelClickListener() {
			@Override
			public void onClick(View view, Dialog curDialog) {
				curDialog.dismiss();
			}
		});
		dialog.setOnConfirmClickListener(new ConfirmDialog.OnConfirmClickListener() {

			@Override
			public void onClick(View view, Dialog curDialog, boolean isPositiveBtn) {
				// Confirming clears both lists only on this device and rebuilds the views. No
				// request is sent, so the next refresh brings the data back.
				if (isPositiveBtn) {
					clearLists();
					setupAdapters();
					curDialog.dismiss();
				} else {
					curDialog.dismiss();
				}
			}
		});
		dialog.show();
	}

	/**
	 * Clears the lists in place rather than replacing them. The size checks skip lists that are
	 * null or already empty.
	 */
	final void clearLists() {
		if (noticeItems != null && noticeItems.size() > 0) {
			noticeItems.clear();
		}
		if (subscribeItems != null && subscribeItems.size() > 0) {
			subscribeItems.clear();
		}
	}

	/**
	 * Shows the result of a subscribe request. The text is built from resources, the reply text in
	 * uid, a gold label, and the current countValue, behind a single OK button.
	 */
	private void fileNameOf(String uid) {
		String message = getString(R.string.cm_dialog_message_part_five);
		message += uid;
		message += getString(R.string.gold);
		message += ",";
		message += getString(R.string.cm_dialog_message_part_nine);
		message += countValue;
		message += getString(R.string.cm_dialog_message_part_end);
		ConfirmDialog dialog = new ConfirmDialog(this, false, false,
				getString(R.string.cm_dialog_title_subscribe), message);
		dialog.setPositiveText(getString(2131296439));
		dialog.setOnConfirmClickListener(new ConfirmDialog.OnConfirmClickListener() {
			@Override
			public void onClick(View view, Dialog curDialog, boolean isPositiveBtn) {
				curDialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * subscribe user
	 */
	private void subscribeUser(String UId) {
		// The reply's obj is turned into text with String.valueOf and shown in the subscribe
		// result dialog. The pending row's state is changed separately, by the SUBSCRIBE_SUCCESS
		// broadcast.
		App.sendUserAction(UId, "subscribe", new Handler() {
			@Override
			public void handleMessage(Message msg) {
				hideLoading();
				fileNameOf(String.valueOf(msg.obj));
			}
		});
	}

	Handler callbackHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			hideLoading();
		}
	};

	@Override
	public void finish() {
		clearLists();
		super.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, "SettingSubscribeNoticeActivity");
		inflateCustomView(R.layout.cm_subscribe);
		initViews();
		registerActions();

		// onResume sends the request again right after this. onResume runs after onStart has
		// registered the receiver, so its reply is handled.
		requestNoticeList();
	}

	@Override
	protected void onResume() {
		applySkin(findViewById(R.id.footer));
		super.onResume();

		requestNoticeList();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The activity tracker gets false on stop and true in onDestroy. This marks the screen as
		// only hidden until it is actually destroyed.
		App.from(this).getActivityTracker().setFinished(false, "SettingSubscribeNoticeActivity");
		hideLoading();
		try {
			// unregisterReceiver throws IllegalArgumentException if the receiver is not
			// registered. The catch keeps an unmatched stop from crashing the activity.
			unregisterReceiver(updateReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		applyConfig();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		App.from(this).getActivityTracker().setFinished(true, "SettingSubscribeNoticeActivity");
	}
}
