/*
 * Shows hall notices from the local message database in a pull-to-refresh list and turns the list
 * adapter's row actions into broadcasts or requests. onCreate builds the views and both adapters,
 * registers a receiver, then fills allMessages and displayList from App.messageDb through
 * refreshAfterLoad. The network callbacks hide the progress indicator, then show a toast, a dialog
 * or a marriage screen chosen by the response code and the marriage phase. allMessages,
 * displayList and count are changed together so that the adapter and the database load stay in
 * step. Finishing marks hall messages read and unregisters the receiver.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.adapter.GiftNoticeAdapter;
import com.elvavan.cnmeach.branch.adapter.NewNoticeAdapter;
import com.elvavan.cnmeach.branch.store.ChatInfoStore;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.core.manager.ActivityStack;
import com.elvavan.cnmeach.newpack.listener.DialogListener;
import com.elvavan.cnmeach.newpack.util.GiftPopupManager;
import com.elvavan.cnmeach.newpack.view.dialog.ConfirmDialog;
import com.elvavan.cnmeach.util.StringUtils;
import com.elvavan.cnmeach.util.ToastManager;
import com.elvavan.cnmeach.view.PullToRefreshListView;
import net.dalrira.BroadcastActions;
import net.dalrira.ChatInfo;
import net.dalrira.ChatMessage;
import net.dalrira.MarryInfo;
import net.dalrira.UserInfo;
import net.calnovan.NetResponse;

import java.util.ArrayList;
import java.util.List;

public class HallMsgActivity extends TitleBarActivity implements
		View.OnClickListener {
	PullToRefreshListView refreshList;
	NewNoticeAdapter noticeAdapter = null;
	/**
	 * The same list object is handed to NewNoticeAdapter in setupPage, so every change to it must
	 * be followed by notifyDataSetChanged for the rows to update.
	 */
	ArrayList displayList = new ArrayList();
	private ArrayList backingList = new ArrayList();
	/**
	 * Holds every notice currently loaded; addMessage checks it to reject a message that is
	 * already present.
	 */
	ArrayList allMessages = new ArrayList();
	/**
	 * Number of notices held; loadCachedMessages reads the database only while it is zero, and it
	 * goes up by one in addMessage and down by one in deleteMessage and discardMessage.
	 */
	int count = 0;
	String lastMessageId;
	private LinearLayout emptyView;
	/**
	 * Receives row actions posted by NewNoticeAdapter: msg.what selects the action and msg.obj
	 * carries the id string. Case 4 and case 5 call the same method and differ only in the answer,
	 * "yes" or "no".
	 */
	private Handler adapterHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// The row position from arg1 is stored before the request is sent, so later code
				// can tell which row started it.
				pendingIndex = msg.arg1;
				String swornId = (String) msg.obj;
				sendSwornRequest(swornId);
				break;
			case 3:
				String pendingHallId = (String) msg.obj;
				requestRemoval(pendingHallId);
				break;
			case 4:
				String acceptedMarryId = (String) msg.obj;
				sendMarryResult(acceptedMarryId, "yes");
				break;
			case 5:
				String refusedMarryId = (String) msg.obj;
				sendMarryResult(refusedMarryId, "no");
				break;
			}
		}
	};
	/**
	 * firstUser, secondUser and marryInfo are all set together by a code 0 response in
	 * onMarryInfoResult, and the open methods read them afterwards.
	 */
	private UserInfo firstUser;
	private UserInfo secondUser;
	private MarryInfo marryInfo;
	private Handler noticeHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
		}
	};
	/**
	 * Records the pressed row in pendingIndex and returns false, so the long press is not marked
	 * as consumed.
	 */
	private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			pendingIndex = position;
			return false;
		}
	};
	/**
	 * -1 means no row has been chosen yet.
	 */
	private int pendingIndex = -1;
	private PopupWindow giftPopup;
	private GiftNoticeAdapter listAdapter;
	/**
	 * ACTION_HALL_MESSAGE_CHANGED is also in the filter, but only ACTION_HALL_MESSAGE triggers a
	 * reload here.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (BroadcastActions.ACTION_HALL_MESSAGE.equals(action)) {
				refreshAfterLoad();
			}
		}
	};
	private ArrayList noticeItems = new ArrayList();
	private List pendingList = new ArrayList();
	/**
	 * Used by the shared error dialog; both buttons only dismiss it, and cancelling does nothing.
	 */
	private DialogListener confirmListener = new DialogListener() {
		@Override
		public void OnPositive(DialogInterface dialogInterface) {
			dialogInterface.dismiss();
		}

		@Override
		public void OnNegative(DialogInterface dialogInterface) {
			dialogInterface.dismiss();
		}

		@Override
		public void OnCancel(DialogInterface dialogInterface) {

		}
	};
	/**
	 * Created on first use by showErrorDialog and reused after that.
	 */
	ConfirmDialog confirmDialog;
	private ListView listView;
	/**
	 * Set to true by sendSwornRequest once a sworn request broadcast has been sent.
	 */
	boolean swornRequested =false;

	/**
	 * Builds a new confirm dialog on each call, and this local variable hides the confirmDialog
	 * field. Only the positive button does anything: it dismisses the dialog and passes resultId
	 * on to handleRequest.
	 */
	private void showActionDialog(final int resultId, final int msgId, final ChatMessage message){
		ConfirmDialog confirmDialog = ConfirmDialog.create(this,false);
		confirmDialog.setTitleText(getString(R.string.dlg_confirm));
		confirmDialog.setListener(new DialogListener() {
			@Override
			public void OnPositive(DialogInterface dialogInterface) {
				dialogInterface.dismiss();
				handleRequest(resultId);
			}

			@Override
			public void OnNegative(DialogInterface dialogInterface) {
			}

			@Override
			public void OnCancel(DialogInterface dialogInterface) {

			}
		});
		confirmDialog.setMessageText(getString(msgId));
		confirmDialog.showDialog();
	}

	/**
	 * Runs only when online, and offline nothing happens. The background step does no work, so
	 * onPostExecute runs almost at once: result 2 clears the lists and refreshes the adapter, and
	 * result 3 marks every shown notice read.
	 */
	private void handleRequest(final int resultId) {
		if(App.isOnline()){
			showProgress();
			new AsyncTask<String, String, Void>() {

				@Override
				protected Void doInBackground(String... params) {
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					super.onPostExecute(result);
					hideProgress();
					switch (resultId) {
					case 2:
						clearLists();
						if (noticeAdapter != null)
							noticeAdapter.notifyDataSetChanged();
						break;
					case 3:
						markAllRead();
						break;
					}
				}
			}.execute("");
		}
	}

	/**
	 * Collects the message objects first and removes them afterwards, because removing by index
	 * shifts later rows. For example, with indexes [1, 3] on five rows, removing row 1 first would
	 * move the old row 3 to index 2.
	 */
	private void processBatch(final ArrayList indexes, final String method) {
		if (App.isOnline()) {
			showProgress();
			new AsyncTask<String, String, Void>(){

				@Override
				protected Void doInBackground(String... params) {
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					super.onPostExecute(result);
					hideProgress();
					ArrayList toRemove = new ArrayList();
					for (int j = 0; j < indexes.size(); j++) {
						int index = (Integer) indexes.get(j);
						toRemove.add(displayList.get(index));
					}
					for (int j = 0; j < toRemove.size(); j++) {
						discardMessage((ChatMessage) toRemove.get(j));
					}
				}
			}.execute("");
		}
	}

	/**
	 * Also removes the message, wrapped in a one-element list, from backingList, then lowers
	 * count. A null message is ignored, so count does not change.
	 */
	private void discardMessage(ChatMessage message) {
		if (message == null)
			return;
		allMessages.remove(message);
		displayList.remove(message);
		ArrayList removeList = new ArrayList();
		removeList.add(message);
		backingList.remove(removeList);
		if (noticeAdapter != null)
			noticeAdapter.notifyDataSetChanged();
		count--;
	}

	/**
	 * Progress is shown only when online; onGiftNoticeResult is what hides it again.
	 */
	private void requestNotices() {
		if (App.isOnline()) {
			showProgress();
			// the notice list arrives through onGiftNoticeResult
			new AsyncTask<String, String, Void>(){
				@Override
				protected Void doInBackground(String... arg0) {
					return null;
				}
			}.execute("");
		}
	}

	/**
	 * The dialog is built and configured only once, and later calls show the same instance.
	 */
	private void showErrorDialog() {
		String title = getString(R.string.label_name);
		if (confirmDialog == null) {
			confirmDialog = ConfirmDialog.create(this,false);
			confirmDialog.setTitleText(getString(R.string.warning_network_unavailable));
			confirmDialog.setMessageText(title);
			confirmDialog.setButtonText(getString(R.string.label_ok));
			confirmDialog.setListener(confirmListener);
		}
		confirmDialog.showDialog();
	}

	/**
	 * Duplicates are found with ChatMessage equality. A new message also makes the list visible
	 * and hides the empty view, which matters when the list started out empty.
	 */
	private void addMessage(ChatMessage message) {
		if (!allMessages.contains(message)) {
			allMessages.add(message);
			displayList.add(message);
			if (noticeAdapter != null)
				noticeAdapter.notifyDataSetChanged();
			count++;
			refreshList.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		}
	}

	/**
	 * Same as discardMessage except that backingList is left unchanged.
	 */
	private void deleteMessage(ChatMessage message) {
		if (message == null)
			return;
		allMessages.remove(message);
		displayList.remove(message);
		if (noticeAdapter != null)
			noticeAdapter.notifyDataSetChanged();
		count--;
	}

	/**
	 * The popup is anchored on refreshList and uses listAdapter, so it needs setupPage to have
	 * run. onGiftSendResult dismisses it after a gift is sent.
	 */
	final void showGiftPopup() {
		giftPopup = GiftPopupManager.getInstance().createPopup(this, refreshList, getString(R.string.gift_notice),listAdapter);
	}

	/**
	 * bindViews must run before setAdapter, because listView is only assigned inside bindViews.
	 */
	private void setupPage() {
		setTitleRes(R.string.label_hall_notice);
		setLeftImageMode(false);
		setLeftHidden(true);
		setLeftClickListener(new OnLeftClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
		bindViews();
		noticeAdapter = new NewNoticeAdapter(HallMsgActivity.this, displayList,
				App.displayOptions, adapterHandler);
		listView.setAdapter(noticeAdapter);

		listAdapter = new GiftNoticeAdapter(noticeItems, noticeHandler);
	}

	/**
	 * Undone in reloadView and finish.
	 */
	private void registerBroadcasts() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadcastActions.ACTION_HALL_MESSAGE);
		filter.addAction(BroadcastActions.ACTION_HALL_MESSAGE_CHANGED);
		registerReceiver(broadcastReceiver, filter);
	}

	/**
	 * Finds the list views and sets up the long-press handler, the empty-state text and image, and
	 * the pull-to-refresh callback.
	 */
	private void bindViews() {
		refreshList = (PullToRefreshListView) findViewById(R.id.invitelist);
		listView = (ListView) refreshList.getRefreshableView();
		listView.setOnItemLongClickListener(itemLongClickListener);
		listView.setDivider(null);
		listView.setCacheColorHint(0);
		TextView textView = (TextView) findViewById(R.id.text);
		textView.setText(getString(R.string.invite_content));
		View imageView = findViewById(R.id.image);
		setImage(imageView,R.drawable.ch_comment_nothing_icon);
		emptyView = ((LinearLayout) findViewById(R.id.empty_layout));
		refreshList
				.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// Pulling the list down only runs syncNotices, which ends the refresh
						// animation; it does not reload the database.
						syncNotices();
					}
				});

	}

	/**
	 * Resets the list view before loading, then notifies the adapter once more after
	 * loadCachedMessages.
	 */
	private void refreshAfterLoad() {
		resetListView(listView);
		loadCachedMessages();
		if (noticeAdapter != null)
			noticeAdapter.notifyDataSetChanged();
	}

	/**
	 * The background step returns null, so onPostExecute always just ends the refresh with a fixed
	 * message text.
	 */
	final synchronized void syncNotices() {
		new AsyncTask<String, String, ArrayList>() {

			@Override
			protected ArrayList doInBackground(String... arg0) {
				return null;
			}

			@SuppressWarnings("rawtypes")
			@Override
			protected void onPostExecute(ArrayList messages) {
				((PullToRefreshListView) refreshList)
						.onRefreshComplete("暂无更多通知");
			}
		}.execute("");
	}

	final void onListLoaded() {
	}

	/**
	 * When count is zero it is passed as the database argument, and count is then set to the
	 * number of rows returned. Selecting displayList.size() scrolls the list to its last row. With
	 * no rows, the empty view is shown and the "at" chat entry is updated with type 5.
	 */
	final void loadCachedMessages() {
		if (count == 0) {
			ArrayList array = App.messageDb.getMessages("hall",
					count);// 获取通知
			count = array.size();
			allMessages.addAll(array);
			if (allMessages.size() > 0) {
				refreshList.setVisibility(View.VISIBLE);
				displayList.addAll(allMessages);
				if (noticeAdapter != null)
					noticeAdapter.notifyDataSetChanged();
				emptyView.setVisibility(View.GONE);
				listView.setSelection(displayList.size());
			} else {
				refreshList.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
				if (noticeAdapter != null)
					noticeAdapter.notifyDataSetChanged();
				// update the "at" chat entry
				ChatInfo chatInfo = new ChatInfo();
				chatInfo.setJid("at");
				chatInfo.setType(5);
				ChatInfoStore.getInstance().update(chatInfo);
			}
		}
		onListLoaded();
	}

	/**
	 * Sets the read flag only on the notices in memory; the database is marked read in finish and
	 * reloadView.
	 */
	final void markAllRead() {
		if (displayList.size() > 0) {
			for (ChatMessage message : (ArrayList<ChatMessage>)displayList) {
				message.setRead(true);
			}
			if (noticeAdapter != null)
				noticeAdapter.notifyDataSetChanged();
		}
	}

	private void setupEmpty() {
	}

	/**
	 * count is left as it was, so a later loadCachedMessages call reads the database again only if
	 * count is zero.
	 */
	final void clearLists() {
		if (allMessages == null || displayList == null || backingList == null)
			return;
		allMessages.clear();
		displayList.clear();
		backingList.clear();
	}

	/**
	 * The intent is built first but started only when marryInfo is present; the same holds for the
	 * other open methods below.
	 */
	private void openPropose() {
		Intent intent = new Intent(HallMsgActivity.this,
				ProposeActivity.class);
		if (marryInfo != null) {
			intent.putExtra("jid", marryInfo.getJid());
			intent.putExtra("marJid", marryInfo.getOtherJid());
			intent.putExtra("productPro", true);
			startNewActivity(intent);
		}
	}

	/**
	 * Needs both users as well as marryInfo, even though the intent carries only the two jids.
	 */
	private void openWeddingCer() {
		Intent intent = new Intent(HallMsgActivity.this,
				WeddingCerArrangeActivity.class);
		if (marryInfo != null && firstUser != null && secondUser != null) {
			intent.putExtra("jid", marryInfo.getJid());
			intent.putExtra("otherJid", marryInfo.getOtherJid());
			startNewActivity(intent);
		}
	}

	private void openMarry() {
		Intent intent = new Intent(HallMsgActivity.this,
				MarryActivity.class);
		if (marryInfo != null) {
			intent.putExtra("jid", marryInfo.getJid());
			intent.putExtra("other", marryInfo.getOtherJid());
			startNewActivity(intent);
		}
	}

	private void openInvitation() {
		Intent i = new Intent(HallMsgActivity.this,
				WeddingInvitationActivity.class);
		if (marryInfo != null) {
			i.putExtra("marryId", marryInfo.getMarryId());
			startNewActivity(i);
		}
	}

	/**
	 * Codes 101 and 102 show the same message; any code not listed gets no toast.
	 */
	@Override
	public void onRequestResult(NetResponse t) {
		super.onRequestResult(t);
		hideProgress();
		switch (t.getCode()) {
		case 101:
			ToastManager.getInstance().show(
					getString(R.string.you_are_not_friend_with_room));
			break;
		case 102:
			ToastManager.getInstance().show(
					getString(R.string.you_are_not_friend_with_room));
			break;
		case 103:
			ToastManager.getInstance().show(
					getString(R.string.you_are_not_the_admin_of_room));
			break;
		case 999:
			ToastManager
					.getInstance()
					.show(getString(R.string.request_failed_retry));
			break;
		}
	}

	/**
	 * On code 0 the screen is chosen by phase. For example, in phase 2 the user whose jid equals
	 * marryInfo.getJid() opens the arrangement screen and anyone else gets a wait toast. In phases
	 * 4 and 6 either partner opens MarryActivity and other users open the invitation. An empty
	 * marry id shows a failure toast instead.
	 */
	@Override
	public void onMarryInfoResult(NetResponse t) {
		super.onMarryInfoResult(t);
		hideProgress();
		switch (t.getCode()) {
		case 0:
			marryInfo = (MarryInfo) t
					.getResult();
			firstUser = (UserInfo) t
					.getData();
			secondUser = (UserInfo) t
					.getExtra();
			if (marryInfo !=null && !StringUtils.isEmpty(marryInfo.getMarryId())) {
				switch (marryInfo.getPhase()) {
				case 1:
					openPropose();// 求婚
					break;
				case 2:
					if (marryInfo.getJid().equals(App.myUser.getJid())) {// 用户是求婚人，则打开婚礼安排(调整）
						openWeddingCer();
					} else {// 用户是被求婚人，则打开提示界面
						ToastManager.getInstance().show(getString(R.string.wedding_is_arranging_please_wait_for_a_while));
					}
					break;
				case 3:
					ToastManager.getInstance().show(getString(R.string.can_not_apply_wedding_repeatly));
					break;
				case 4:
				case 6:
					if (marryInfo != null && secondUser !=null && firstUser !=null) {
						if (App.myUser.getJid().equals(secondUser.getJid()) || App.myUser.getJid().equals(firstUser.getJid())) {
							openMarry();
						} else {
							openInvitation();
						}
					}
					break;
				case 5:
					if (marryInfo != null && secondUser !=null && firstUser !=null) {
						if (App.myUser.getJid().equals(secondUser.getJid()) || App.myUser.getJid().equals(firstUser.getJid())) {
							ToastManager.getInstance().show(getString(R.string.get_marry_info1));
						} else {
							ToastManager.getInstance().show(getString(R.string.get_marry_info3));
						}
					}
					break;
				}
			} else {
				ToastManager.getInstance().show(getString(R.string.fail_to_open_svn));
			}
			break;
		case 101:
			ToastManager
					.getInstance()
					.show(getString(R.string.get_marry_info_failed));
			break;
		}
	}

	/**
	 * Code 101 shows the reusable warning dialog rather than a toast.
	 */
	@Override
	public void onSwornResult(NetResponse t) {
		super.onSwornResult(t);
		hideProgress();
		switch (t.getCode()) {
		case 0:
			ToastManager.getInstance().show(
					getString(R.string.the_request_should_be_wait));
			break;
		case 101:
			showErrorDialog();
			break;
		case 102:
			ToastManager.getInstance().show(
					getString(R.string.request_failed_please_retry));
			break;
		case 999:
			ToastManager
					.getInstance()
					.show(getString(R.string.request_failed_retry));
			break;
		}
	}

	/**
	 * The popup is dismissed and the toast shown only while this activity is in the foreground.
	 */
	@Override
	public void onGiftSendResult(NetResponse t) {
		super.onGiftSendResult(t);
		hideProgress();
		switch (t.getCode()) {
		case 0:
			if (ActivityStack.getInstance().isForeground(this)) {
				giftPopup.dismiss();
				ToastManager.getInstance().show(getString(R.string.sent_message_to_room));
			}
			break;
		case 101:
			ToastManager.getInstance()
					.show(getString(
							R.string.request_failed_please_retry));
			break;
		case 102:
			ToastManager.getInstance().show(
					getString(R.string.please_get_avator));
			break;
		case 999:
			ToastManager
					.getInstance()
					.show(getString(R.string.request_failed_retry));
			break;
		}
	}

	/**
	 * New notices are added to the end of noticeItems; a null or empty result leaves the popup
	 * list as it is.
	 */
	@Override
	public void onGiftNoticeResult(NetResponse response) {
		super.onGiftNoticeResult(response);
		hideProgress();
		switch (response.getCode()) {
		case 0:
			ArrayList notices = (ArrayList) response
					.getData();
			if (notices != null && notices.size() != 0) {
				noticeItems.addAll(notices);
				listAdapter.notifyDataSetChanged();
			}
			break;
		}
	}

	/**
	 * Does nothing when offline.
	 */
	private void requestRemoval(final String hallMessageId) {
		if (App.isOnline()) {
			new AsyncTask<String, String, Void>(){

				@Override
				protected Void doInBackground(String... params) {
					return null;
				}
			}.execute("");
		}

	}

	/**
	 * Sends the answer as a broadcast with the marry id and "yes" or "no"; this activity does not
	 * check whether it was delivered.
	 */
	final void sendMarryResult(String marryId, String yesOrNo) {
		Intent mIntent = new Intent(BroadcastActions.ACTION_MARRY_REPLY);
		mIntent.putExtra("marryId", marryId);
		mIntent.putExtra("yesOrNo", yesOrNo);
		HallMsgActivity.this.sendBroadcast(mIntent);
	}

	/**
	 * 结拜
	 * 
	 * @param swornId
	 */
	private void sendSwornRequest(String swornId) {
		// The flag is set and the broadcast sent only when online, and offline the call is
		// ignored.
		if (App.isOnline()) {
			swornRequested =true;
			Intent intent = new Intent(BroadcastActions.ACTION_SWORN_REQUEST);
			intent.putExtra("swornId", swornId);
			HallMsgActivity.this.sendBroadcast(intent);
		}
	}

	/**
	 * Does the same cleanup as finish: the notification is cancelled, hall messages and the "at"
	 * entry are marked read, and the receiver is unregistered.
	 */
	@Override
	public void reloadView() {
		super.reloadView();
		App.cancelNotification(-2073947326);
		App.messageDb.markRead("hall");
		App.setMessageRead("at",true);
		try {
			// Unregistering a receiver that is not registered throws, which happens when both
			// reloadView and finish run, so the exception is caught here.
			unregisterReceiver(broadcastReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void finish() {
		super.finish();
		App.cancelNotification(-2073947326);
		App.messageDb.markRead("hall");
		App.setMessageRead("at",true);
		try {
			// Caught for the same reason as in reloadView.
			unregisterReceiver(broadcastReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}

	/**
	 * setupPage must come before registerBroadcasts and refreshAfterLoad, because a broadcast or
	 * the first load both touch the list views it binds.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.addActivity(this, "HallMsgActivity");
		inflateCustomView(R.layout.ch_act_msg_middle_invite_layout);
		setupPage();
		setupEmpty();
		registerBroadcasts();
		refreshAfterLoad();
		App.cancelNotification(-2073947326);
		requestNotices();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Dropping the adapter reference happens after super.onDestroy; the activity is then removed
	 * from the app's activity recorder.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (noticeAdapter != null) {
			noticeAdapter = null;
		}
		App.getApp((Context) this).getActivityRecorder().removeActivity(true, "HallMsgActivity");
	}

	/**
	 * Item 0 asks to clear all notices (result 2) and item 1 asks to mark them read (result 3),
	 * each after the user confirms.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 0:
			showActionDialog(2, R.string.txt_contact12, new ChatMessage());
			break;
		case 1:
			showActionDialog(3, R.string.ttt_drop10, new ChatMessage());
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}


}
