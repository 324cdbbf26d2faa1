/*
 * Shows the plaza notice messages stored locally under the "plaza" category in a pull-to-refresh
 * list, with long-click and confirm-dialog actions. onCreate builds the views and an adapter over
 * displayedMessages, registers a receiver for PLAZA_AT_CHANGED, then loads stored messages once.
 * The helper listeners, handler, receiver and load task are each built with this activity, and
 * they share its package-private lists and counter. loadedMessages and displayedMessages are kept
 * in step by addMessage and removeMessage, while loadedCount tracks how many messages have been
 * loaded. Leaving through finish or reloadView clears the stored category, marks "at" read and
 * unregisters the receiver.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.branch.adapter.NewNoticeAdapter;
import com.elvavan.cnmeach.branch.data.ChatInfoStore;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.view.dialog.ConfirmDialog;
import com.elvavan.cnmeach.view.PullToRefreshListView;
import net.dalrira.BroadcastActions;
import net.dalrira.ChatInfo;
import net.dalrira.ChatMessage;

import java.util.ArrayList;

public class PlazaAtActivity extends TitleBarActivity implements
		View.OnClickListener {
	/**
	 * Package-private, unlike listView, so same-package helpers that are handed this activity can
	 * reach it.
	 */
	PullToRefreshListView refreshListView;
	private ListView listView;
	private LinearLayout emptyLayout;

	NewNoticeAdapter adapter = null;

	/**
	 * Backing list of the adapter. loadedMessages holds the same messages and is the list that
	 * addMessage checks for duplicates; cachedMessages is only ever cleared.
	 */
	ArrayList displayedMessages = new ArrayList();
	private ArrayList cachedMessages = new ArrayList();

	ArrayList loadedMessages = new ArrayList();

	/**
	 * Doubles as the database offset and as the guard in loadLocalMessages. A query runs only
	 * while the count is 0. addMessage adds one and removeMessage subtracts one.
	 */
	int loadedCount = 0;

	private int selectedPosition = -1;

	private Handler handler = new PlazaAtHandler(this);

	private AdapterView.OnItemLongClickListener itemLongClickListener = new PlazaAtLongClickListener(this);

	/**
	 * The listener receives the dialog, the action code and the message, so the callback knows
	 * which choice was confirmed and on what.
	 */
	private void showConfirmDialog(int action, int messageRes, final ChatMessage msg) {
		ConfirmDialog cd = ConfirmDialog.create(this, false);
		cd.setTitle(getString(R.string.system_dialog_title));
		cd.setListener(new PlazaAtDialogListener(this, cd, action, msg));
		cd.setMessage(getString(messageRes));
		cd.show();
	}

	/**
	 * contains relies on ChatMessage equality, so a message already loaded changes neither the
	 * list, the count nor the visibility. Any new message brings the list back and hides the empty
	 * layout.
	 */
	private void addMessage(ChatMessage msg) {
		if (!this.loadedMessages.contains(msg)) {
			this.loadedMessages.add(msg);
			this.displayedMessages.add(msg);
			// adapter is null before initViews and after onDestroy, so every notify in this class
			// is guarded.
			if (this.adapter != null) {
				this.adapter.notifyDataSetChanged();
			}
			this.loadedCount++;
			this.refreshListView.setVisibility(View.VISIBLE);
			this.emptyLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * findViews must run before the adapter is attached, because it sets listView. The adapter
	 * wraps displayedMessages itself, so later edits to that list show up after
	 * notifyDataSetChanged.
	 */
	private void initViews() {
		setTitleRes(R.string.text_plaza_notice);

		setLeftImageMode(false);
		setLeftHidden(true);
		setLeftClickListener(new PlazaAtBackListener(this));

		findViews();

		adapter = new NewNoticeAdapter(this, displayedMessages, App.imageLoader, handler);
		listView.setAdapter(adapter);
	}

	/**
	 * receiver is a field initialiser and exists from construction on, so it is non-null here even
	 * though it is declared below.
	 */
	private void registerReceivers() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadcastActions.PLAZA_AT_CHANGED);
		registerReceiver(receiver, filter);
	}

	private BroadcastReceiver receiver = new PlazaAtReceiver(this);

	/**
	 * listView is the inner ListView of the pull-to-refresh wrapper. Row listeners and the divider
	 * are set on it, and the refresh listener is set on the wrapper.
	 */
	private void findViews() {
		this.refreshListView = ((PullToRefreshListView) findViewById(R.id.plaza_at_lv));

		this.listView = ((ListView) this.refreshListView.getRefreshableView());

		this.listView.setOnItemLongClickListener(itemLongClickListener);

		this.listView.setDivider(null);
		// A cache colour hint of 0 is transparent.
		this.listView.setCacheColorHint(0);
		TextView tv = (TextView) findViewById(R.id.plazareply_tips);
		tv.setText(getString(2131298371));
		setViewDrawable(findViewById(R.id.plazareply_cancle),
				R.drawable.titlebar_mark_2_plaza_selector);
		this.emptyLayout = ((LinearLayout) findViewById(R.id.plaza_at_loading));
		this.refreshListView.setOnRefreshListener(new PlazaAtRefreshListener(this));

	}

	/**
	 * Runs after initViews, so the adapter is already attached when the stored messages arrive.
	 */
	private void setupList() {
		attachView(this.listView);

		loadLocalMessages();

		if (this.adapter != null) {
			this.adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Synchronized on the activity, so two callers cannot start their tasks at the same moment.
	 */
	final synchronized void refresh() {
		new PlazaAtLoadTask(PlazaAtActivity.this).start(new String[] { "" });
	}

	final void onLoadFinished() {
	}

	/**
	 * Example: the database returns 3 messages, so loadedCount becomes 3, both lists gain 3 rows,
	 * and the selection moves to the end. Later calls skip the query because the count is no
	 * longer 0.
	 */
	final void loadLocalMessages() {
		if (this.loadedCount == 0) {
			ArrayList localArrayList1 = App.dbManager
					.loadMessages("plaza", this.loadedCount);
			this.loadedCount = localArrayList1.size();

			this.loadedMessages.addAll(localArrayList1);

			if (this.loadedMessages.size() > 0) {

				this.refreshListView.setVisibility(View.VISIBLE);
				this.displayedMessages.addAll(this.loadedMessages);
				if (this.adapter != null) {
					this.adapter.notifyDataSetChanged();
				}
				// 8 is View.GONE and, below, 0 is View.VISIBLE.
				this.emptyLayout.setVisibility(8);
				this.listView.setSelection(this.displayedMessages.size());

			} else {
				this.refreshListView.setVisibility(View.GONE);
				this.emptyLayout.setVisibility(0);
				if (this.adapter != null) {
					this.adapter.notifyDataSetChanged();
				}

				// nothing stored locally: record an empty "at" entry
				ChatInfo ci = new ChatInfo();
				ci.setCategory("at");
				ci.setStatus(5);
				ChatInfoStore.getInstance().update(ci);
			}
		}

		// Called on both the loaded and the empty path, as well as when the query is skipped.
		onLoadFinished();
	}

	/**
	 * Sets the read flag on the message objects in place and redraws once. When the list is empty,
	 * nothing happens.
	 */
	final void markAllRead() {
		if (this.displayedMessages.size() > 0) {
			for (ChatMessage message : (ArrayList<ChatMessage>) this.displayedMessages) {
				message.setRead(true);
			}
			if (this.adapter != null) {
				this.adapter.notifyDataSetChanged();
			}
		}
	}

	private void initTips() {
	}

	/**
	 * Leaves loadedCount and the adapter as they are. A caller that wants the list redrawn must
	 * notify the adapter itself.
	 */
	final void clearMessages() {
		if ((this.loadedMessages != null) && (this.displayedMessages != null) && (this.cachedMessages != null)) {
			this.loadedMessages.clear();
			this.displayedMessages.clear();
			this.cachedMessages.clear();
		}
	}

	/**
	 * null is ignored. Each non-null call lowers loadedCount by one and redraws the list.
	 */
	private void removeMessage(ChatMessage paramChatMessage) {
		if (paramChatMessage != null) {
			this.loadedMessages.remove(paramChatMessage);
			this.displayedMessages.remove(paramChatMessage);
			if (this.adapter != null) {
				this.adapter.notifyDataSetChanged();
			}
			this.loadedCount -= 1;
		}
	}

	/**
	 * Does the same cleanup as finish. unregisterReceiver throws when the receiver is not
	 * registered, which happens when more than one of reloadView, finish and onDestroy runs, so
	 * the error is caught and only printed.
	 */
	@Override
	public void reloadView() {
		super.reloadView();
		App.clearNotification(-2073947326);
		App.dbManager.clearCategory("plaza");

		App.setCategoryRead("at", true);
		try {
			unregisterReceiver(this.receiver);
		} catch (Exception localException) {

			localException.printStackTrace();
		}
	}

	@Override
	public void finish() {
		super.finish();
		App.clearNotification(-2073947326);
		App.dbManager.clearCategory("plaza");

		App.setCategoryRead("at", true);

		try {
			unregisterReceiver(this.receiver);
		} catch (Exception localException) {

			localException.printStackTrace();
		}
	}

	@Override
	public void onClick(View paramView) {
		super.onClick(paramView);

		switch (paramView.getId()) {
		case R.id.button_left:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * The layout must be inflated before initViews so that the findViewById calls succeed. The
	 * receiver is registered before setupList fills the list.
	 */
	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		App.addActivity(this, "PlazaAtActivity");
		inflateCustomView(R.layout.plaza_new_notice);

		initViews();
		initTips();
		registerReceivers();
		setupList();

		App.clearNotification(-2073947326);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu paramMenu) {
		return super.onCreateOptionsMenu(paramMenu);
	}

	/**
	 * Unregisters once more and catches the failure if finish or reloadView already did so, then
	 * records the page with the tracker.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (this.adapter != null) {
			// The receiver is also unregistered here, in case finish and reloadView did not run.
			this.adapter = null;
		}
		try {
			unregisterReceiver(this.receiver);
		} catch (Exception localException) {

			localException.printStackTrace();
		}
		App.getInstance((Context) this).getPageTracker().trackPage(true,
				"PlazaAtActivity");
	}

	/**
	 * Items 0 and 1 open the confirm dialog with action 2 or 3 and a fresh, empty ChatMessage. The
	 * super call runs for every item.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem paramMenuItem) {
		switch (paramMenuItem.getItemId()) {
		case 0:
			showConfirmDialog(2, R.string.text_yes, new ChatMessage());
			break;
		case 1:
			showConfirmDialog(3, R.string.dialog_cancel, new ChatMessage());
			break;
		default:
			break;
		}

		return super.onOptionsItemSelected(paramMenuItem);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu paramMenu) {
		return super.onPrepareOptionsMenu(paramMenu);
	}
}
