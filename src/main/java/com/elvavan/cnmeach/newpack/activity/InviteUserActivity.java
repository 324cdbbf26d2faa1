/*
 * Lets the user pick a person from a list and send them a greeting, an invite or an attention
 * share, depending on the "type" extra. Type 1 loads phone contacts through ContactLoader, type 2
 * loads share friends, and type 3 loads no list here. The invite text pair (targetName,
 * targetSign) is fetched by broadcasting ACTION_GET_INVITE_INFO on every onStart while connected;
 * the reply arrives in onInviteInfoLoaded. A tap made before that text is known is stored and
 * replayed once the reply arrives. Loader callbacks refresh the adapter through a Handler.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.newpack.activity.titlebar.TitleBarMode;
import com.elvavan.cnmeach.newpack.util.contact.ContactLoadListener;
import com.elvavan.cnmeach.newpack.util.contact.ContactLoader;
import com.elvavan.cnmeach.newpack.util.contact.ShareDialogs;
import com.elvavan.cnmeach.share.MenuContent;
import com.elvavan.cnmeach.share.ShareCallback;
import com.elvavan.cnmeach.util.ToastManager;

import java.util.ArrayList;

import net.dalrira.BroadcastActions;
import net.dalrira.UserInfo;
import net.calnovan.NetResponse;

public class InviteUserActivity extends TitleBarActivity implements ShareCallback, ContactLoadListener {

	private final String logTag = "InviteUserActivity";
	private ListView listView;
	InviteUserAdapter adapter;
	private ArrayList users = new ArrayList();

	/**
	 * 1 means contacts and greeting SMS, 2 means share friends and invite, 3 means attention
	 * share. readIntent sets it from the extra, defaulting to 1.
	 */
	int type = 1;

	private boolean pendingAction;
	/**
	 * Together with pendingAction, records one tap made before the invite text arrived; -1 means
	 * no position is waiting.
	 */
	private int pendingPosition = -1;
	/**
	 * Filled by onInviteInfoLoaded. sendGreeting empties this and targetSign after every SMS, so
	 * the next greeting tap fetches them again.
	 */
	private String targetName = "";
	private String targetSign = "";

	private BroadcastReceiver receiver = new InviteUserReceiver(this);

	private void sendGreeting(UserInfo info) {
		String msg = "";
		// A non-empty App.inviteMessage wins; otherwise default_greet_message is formatted with
		// targetName first, then targetSign.
		if(TextUtils.isEmpty(App.inviteMessage)){
			 msg = String.format(getString(R.string.default_greet_message), targetName,targetSign);
		}else{
			msg = App.inviteMessage;
		}
		ShareDialogs.sendSms(this, info.getPhone(), msg);
		targetName = "";
		targetSign = "";
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView parent, View view, int position, long id) {
			handleItemClick(position);
		}
	};

	private void applyConfig() {
		initListView();
	}

	private void registerActions() {
		String title = getString(R.string.send_greet);

		// Any type other than 2 or 3, including the default 1, keeps the send_greet title.
		switch (type) {
			case 2:
				title = getString(R.string.invite_user_3);
				break;
			case 3:
				title = getString(R.string.invite_user_4);
				break;
		}

		setTitleText(title);
	}

	private void initListView() {
		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(itemClickListener);
		// A cache colour hint of 0 makes the list's scrolling cache background transparent.
		listView.setCacheColorHint(0);
		adapter = new InviteUserAdapter(this, this, users);
		listView.setAdapter(adapter);
	}

	@Override
	protected void initContent(View view) {
		super.initContent(view);
		setAttachment(TitleBarMode.NON);
		setLeftHidden(true);
		setRightButtonVisible(false);
		setContentLayout(R.layout.activity_invite_user);

		applyConfig();
		registerActions();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, logTag);

		// readIntent must run before initContent and loadInitialData, because both switch on type.
		readIntent();
		initContent(null);
		loadInitialData();

		registerActionReceiver();

	}

	final boolean hasTarget() {
		return !TextUtils.isEmpty(targetName) && !TextUtils.isEmpty(targetSign);
	}

	public static void start(BaseActivity activity, int type) {
		Intent i = new Intent(activity, InviteUserActivity.class);
		i.putExtra("type", type);
		activity.startMyActivity(i);
	}

	@Override
	public void onListEmpty() {

	}

	@Override
	public void onIndexChanged(int freshCount) {

	}

	@Override
	public void onUsersLoaded(ArrayList users) {
		// A null list keeps the current users, but the adapter is still notified.
		if (users != null) {
			this.users.clear();
			this.users.addAll(users);
		}
		// Loader results reach the adapter through the handler, so notifyDataSetChanged runs on
		// the thread that created it, which is the activity's.
		handler.sendEmptyMessage(0);
	}

	@Override
	public void onLoadComplete() {
		dismissProgress();
	}

	@Override
	public void onCountChanged(int indexCount) {

	}

	@Override
	public void onUsersUpdated(ArrayList users) {
		// Unlike onUsersLoaded, this has no null check: the list is always replaced.
		this.users.clear();
		this.users.addAll(users);
		handler.sendEmptyMessage(0);
	}

	@Override
	public void onInviteInfoLoaded(NetResponse response) {
		super.onInviteInfoLoaded(response);
		dismissProgress();

		targetName = response.getTargetName();
		targetSign = response.getTargetSign();

		// The pending tap is cleared before it is replayed, and it is replayed only if both
		// strings arrived. An empty reply drops the tap instead of starting another request.
		if (pendingAction) {
			pendingAction = false;
			int position = pendingPosition;
			pendingPosition = -1;
			if (hasTarget()) {
				handleItemClick(position);
			}
		}
	}

	@Override
	public void reloadView() {
		super.reloadView();
		unregisterInviteReceiver();
		releaseResources();
	}

	@Override
	protected void readIntent() {
		super.readIntent();
		type = getIntent().getIntExtra("type", 1);
	}

	@Override
	protected void registerActionReceiver() {
		super.registerActionReceiver();

		IntentFilter intentFilter = new IntentFilter(BroadcastActions.ACTION_GET_INVITE_INFO_RESULT);
		registerReceiver(receiver, intentFilter);
	}

	@Override
	public void finish() {
		super.finish();
		unregisterInviteReceiver();
		releaseResources();
	}

	@Override
	protected void unregisterInviteReceiver() {
		super.unregisterInviteReceiver();
		try {
			// finish and reloadView both call this, and a second unregisterReceiver throws
			// IllegalArgumentException; the catch absorbs it.
			unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void reloadData() {
		super.reloadData();
		if(App.isConnected()){
			showProgress();
			Intent showUsersIntent = new Intent(BroadcastActions.ACTION_GET_INVITE_INFO);
			sendBroadcast(showUsersIntent);
		}
		
	}

	@Override
	protected void bindClickListeners() {
		super.bindClickListeners();
		findViewById(R.id.titlebar_linear_right).setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		App.from((Context) this).getActivityMonitor().setState(true, logTag);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {

		super.onStart();

		// Runs each time the activity becomes visible, so the invite text is fetched again
		// whenever the device is connected.
		reloadData();
	}

	@Override
	protected void onStop() {
		super.onStop();

		App.from((Context) this).getActivityMonitor().setState(false, logTag);
	}

	@Override
	protected void loadInitialData() {
		super.loadInitialData();
		showProgress();

		// The progress shown above is dismissed by onLoadComplete or onInviteInfoLoaded; type 3
		// starts no list load here.
		switch (type) {
			case 1:
				ContactLoader.getInstance().load(this, this);
				break;
			case 2:
				loadShareFriends(this, this);
				break;
		}
	}

	private void sendInvite(UserInfo info) {
		MenuContent menu = new MenuContent();
		menu.type = 11;
		menu.editable = true;
		menu.userName = formatUserName(App.currentUser.getJid());
		menu.screenName = info.getScreenName();

		String msg = "";
		if(TextUtils.isEmpty(App.inviteMessage)){
			 msg = String.format(getString(R.string.default_greet_message), targetName,targetSign);
		}else{
			msg = App.inviteMessage;
		}
		// The screen name is appended directly after the message with no separator, e.g. "msg" +
		// "name" gives "msgname".
		menu.content = msg + menu.screenName;

		showShareMenu(2, menu, App.appContext.getResources().getString(R.string.app_sharesms_txt));
	}

	private void sendAttention(UserInfo info) {
		MenuContent menu = new MenuContent();
		menu.type = 9;
		menu.editable = false;
		menu.userName = formatUserName(App.currentUser.getJid());
		showShareMenu(4, menu, App.shareTitle);
	}

	// Without the invite text the request is sent first and the click is replayed once it arrives.
	private void handleItemClick(int position) {
		if (!hasTarget()) {
			pendingAction = true;
			pendingPosition = position;
			reloadData();
			// This error toast appears on every tap made while the text is missing, even though
			// the tap is queued and retried.
			ToastManager.getInstance().showError(getString(R.string.default_user_data_failed));
		} else {
			// A position of -1 is ignored, and any type outside 1 to 3 does nothing.
			if (position != -1) {
				UserInfo info = (UserInfo) users.get(position);
				if (info != null) {
					switch (type) {
						case 1:
							sendGreeting(info);
							break;
						case 2:
							sendInvite(info);
							break;
						case 3:
							sendAttention(info);
							break;
					}
				}
			}
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Any message refreshes the adapter; its what field is not read.
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	};

}
