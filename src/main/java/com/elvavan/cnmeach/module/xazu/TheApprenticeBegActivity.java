/*
 * Shows incoming apprentice requests in an expandable list and talks to the rest of the app only
 * through broadcasts. It sends list and handle-request actions, and one receiver takes back list
 * pages, operation results and count updates. Pages of 20 are appended to begList, which the
 * adapter reads directly, and a footer button loads the next page until a page comes back short.
 * Removing requests keeps a stored new-request count in step and rebroadcasts it, and this same
 * receiver handles that broadcast too. The receiver is registered in onCreate and unregistered in
 * both finish and onDestroy.
 */
package com.elvavan.cnmeach.module.xazu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.AlertDialogUtil;
import com.elvavan.cnmeach.common.util.MyConstants;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.PreferenceUtils;
import com.bun.miitmdid.R;

import java.util.ArrayList;

import net.dalrira.TheApprenticeBeg;

public class TheApprenticeBegActivity extends TitleBarActivity {

	public static final String TAG = "TheApprenticeBegActivity";
	
	private View emptyView;
	private View footerView;
	private Button loadMoreButton;
	private ExpandableListView beglistView; 
	private TheApprenticeBegAdapter adapter;

	/**
	 * Shared with the adapter, so each change here is followed by notifyDataSetChanged.
	 */
	private ArrayList<TheApprenticeBeg> begList = new ArrayList<TheApprenticeBeg>();

	
	private BroadcastReceiver resultReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String action = intent.getAction();
				// Dismisses the progress for all three actions, including count updates that no
				// request from this screen started.
				dismissLoadingProgress();
				if (action
						.equals(Events.NOTIFY_UI_GET_THE_APPRENTICE_BEG_LIST)) {
					handleBegListResult(intent);

				} else if (action
						.equals(Events.NOTIFY_UI_HANDLE_THE_APPRENTICE_BEG_RESULT)) {

					handleOperateResult(intent);

				} else if (action
						.equals(Events.NOTIFY_UI_THE_APPRENTICE_BEG_COUNT_RECEIVED)) {

					handleBegCountUpdate(intent);

				}
			}
		}
	};

	private void initData() {
		requestBegList();
	}

	private void initReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Events.NOTIFY_UI_GET_THE_APPRENTICE_BEG_LIST);
		filter.addAction(Events.NOTIFY_UI_HANDLE_THE_APPRENTICE_BEG_RESULT);
		filter.addAction(Events.NOTIFY_UI_THE_APPRENTICE_BEG_COUNT_RECEIVED);

		registerReceiver(resultReceiver, filter);
	}

	private void initView() {

		LayoutInflater inflate = LayoutInflater.from(this);
		leftUseImageButton(false);
		setLeftButtonImageSrc(2131235065);
		setLeftButtonClickListener(backClickListener);

		beglistView = (ExpandableListView) this
				.findViewById(R.id.zu_list);
		emptyView = findViewById(R.id.empty_info);
		footerView = inflate.inflate(2131428288, null);

		loadMoreButton = (Button) footerView
				.findViewById(R.id.load_more_button);
		// Added here, then removed or re-added by the result handlers depending on whether more
		// pages exist.
		beglistView.addFooterView(footerView);
		beglistView.setGroupIndicator(null);
		beglistView.setDivider(null);
		beglistView.setChildDivider(null);
		beglistView.setCacheColorHint(0);
		adapter = new TheApprenticeBegAdapter(this, begList);
		beglistView.setAdapter(adapter);
		loadMoreButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When sending is disabled, the button stays enabled and no request goes out.
				if (!App.isSendDataEnable()) {
					return;
				}
				showLoadingProgress();
				// Disabled until handleBegListResult enables it again, so only one page request is
				// outstanding from this button.
				loadMoreButton.setEnabled(false);
				requestBegList();
			}
		});

	}

	@Override
	public void finish() {
		try {
			unregisterReceiver(resultReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.finish();

	}

	@Override
	protected void onDestroy() {
		// finish() may already have unregistered the receiver; the catch covers that case.
		try {
			unregisterReceiver(resultReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, TAG);
		setTitleBarActivityContentView(2131428375);
		setCenterTextViewMessage(2131628239);
		// initView must run before initReceiver and initData, because the handlers use adapter,
		// beglistView and loadMoreButton as soon as a result arrives.
		initView();
		initReceiver();
		initData();
		// Resets the stored new-request counter in preferences each time this screen is created.
		PreferenceUtils.saveIntVal(MyConstants.APPRENTICEBEG_NEW_COUNT_NUM, 0);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any menu item opens the refuse-all dialog; onPrepareOptionsMenu rebuilds the menu with a
		// single item every time.
		showRefuseDialog();
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.clear();
		menu.add(getString(2131625379));
		return super.onPrepareOptionsMenu(menu);
	}

	private void requestBegList() {
		if (!App.isSendDataEnable()) {
			return;
		}
		showLoadingProgress();
		// The next page begins after the rows already held. With 40 rows it asks for indices 40 to
		// 59, an inclusive range of 20.
		int start = begList.size();
		int end = start + 20 - 1;
		Intent intent = new Intent(Events.ACTION_REQEUST_THE_APPRENTICE_BEG_LIST);
		intent.putExtra("start", start);
		intent.putExtra("end", end);

		sendBroadcast(intent);
	}

	private void handleBegListResult(Intent intent) {
		int start = intent.getIntExtra("start", 0);
		int end = intent.getIntExtra("end", 0);
		ArrayList<TheApprenticeBeg> list = (ArrayList<TheApprenticeBeg>) intent
				.getSerializableExtra("beg_list");

		dismissLoadingProgress();
		loadMoreButton.setEnabled(true);

		// A result starting at 0 is treated as a reload and replaces the list instead of appending
		// to it.
		if (start == 0) {
			synchronized (begList) {
				begList.clear();
			}
			adapter.notifyDataSetChanged();
		}

		beglistView.setVisibility(View.VISIBLE);

		if (list != null && list.size() > 0) {
			synchronized (begList) {
				begList.addAll(list);
			}

			adapter.notifyDataSetChanged();
		}

		// For example, a request for 40 to 59 covers 20 items: a reply of 12 removes the footer,
		// while a reply of 20 keeps or restores it.
		if (list == null || end - start + 1 > list.size()) {// fewer items than requested: no more pages.
			beglistView.removeFooterView(footerView);
		} else if (beglistView.getFooterViewsCount() < 1) {
			beglistView.addFooterView(footerView);
		}

		if (begList.size() < 1) {
			// An empty list also resets the stored count to 0 and rebroadcasts it.
			saveBegCount(0);
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}

	}

	private void handleBegCountUpdate(Intent intent) {
		int count = intent.getIntExtra("count", 0);

		// A count of 0 skips the reload but still reaches the footer check below.
		if (count > 0) {
			if (!App.isNetAviable()
					|| !App.isLogined()) {// not connected or not logged in: skip reload.
				return;
			}
			// If got apprentice beg, reload list
			Intent queryIntent = new Intent(
					Events.ACTION_REQEUST_THE_APPRENTICE_BEG_LIST);
			// Reloads from index 0, which handleBegListResult treats as a full replacement. With 5
			// rows held, the range 0 to 6 covers 7 items.
			queryIntent.putExtra("start", 0);
			queryIntent.putExtra("end", begList.size() + 1);// make total item
															// count enough.
			sendBroadcast(queryIntent);
			showLoadingProgress();
		}

		// A count above the rows held means more exist, so the load-more footer is restored if it
		// had been removed.
		if (count > begList.size() && beglistView.getFooterViewsCount() < 1) {
			beglistView.addFooterView(footerView);
		}

	}

	private void handleOperateResult(Intent intent) {
		String operate = intent.getStringExtra("operate");

		if ("agree".equals(operate)) {

			boolean success = intent.getBooleanExtra("success", false);
			String jid = intent.getStringExtra("jid");
			// Success removes the request. On failure, only error code 815 removes it, while 814
			// just shows a message.
			if (success) {
				removeBegByJid(jid);
			} else {
				// if failed, alert user reason.
				String errorCode = intent.getStringExtra("errorCode");
				if ("814".equals(errorCode)) {
					MyToastUtil.getInstance().showToastOnCenter(getString(2131626385));
				} else if ("815".equals(errorCode)) {
					TheApprenticeBeg target = removeBegByJid(jid);
					if (target != null) {
						String string = getString(2131626384);
						String format = String.format(string, target.getInformation()
								.getNick());
						MyToastUtil.getInstance().showToastOnCenter(format);
					}

				}
			}

		} else if ("refuse".equals(operate)) {
			// A refuse without a jid comes from the refuse-all dialog and clears the whole list.
			String jid = intent.getStringExtra("jid");
			if (!TextUtils.isEmpty(jid)) {// clear single item.
				removeBegByJid(jid);
			} else {// clear all items.
				clearBegList();
			}

		}
	}

	private void clearBegList() {
		// Clears locally without requesting a new page; saveBegCount(0) rebroadcasts the zero
		// count.
		begList.clear();
		adapter.notifyDataSetChanged();
		emptyView.setVisibility(View.VISIBLE);
		saveBegCount(0);
	}

	/**
	 * Returns the removed entry, or null if jid is empty or nothing matches; only the first match
	 * is removed.
	 */
	private TheApprenticeBeg removeBegByJid(String jid) {

		if (TextUtils.isEmpty(jid)) {
			return null;
		}

		TheApprenticeBeg target = null;

		synchronized (begList) {
			for (int i = 0; i < begList.size(); i++) {
				TheApprenticeBeg tmp = begList.get(i);
				if (jid.equals(tmp.getInformation().getJid())) {
					begList.remove(i);
					adapter.notifyDataSetChanged();
					target = tmp;
					break;
				}
			}
		}

		if (target != null) {
			// Lowers the stored counter by one per removed request, floored at 0, so a stored 0
			// stays 0.
			int count = App.dbUtil.loadNewCount("apprentice");

			count = count - 1;

			if (count < 0) {
				count = 0;
			}
			
			// This check uses the list size, not the stored count.
			if (begList.size() < 1) {
				emptyView.setVisibility(View.VISIBLE);
			}
			
			// Emptying the list requests a fresh page from index 0, since begList.size() is now 0.
			if (begList.size() < 1){			
				requestBegList();
			}

			// The rebroadcast count also reaches this activity's own receiver, where a positive
			// count starts a reload from index 0.
			saveBegCount(count);
		}

		return target;
	}

	private void saveBegCount(int count) {
		App.dbUtil.saveNewCount("apprentice", count);

		Intent intent = new Intent(
				Events.NOTIFY_UI_THE_APPRENTICE_BEG_COUNT_RECEIVED);
		intent.putExtra("count", count);
		sendBroadcast(intent);
	}

	private View.OnClickListener backClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();

			// Both title-bar button ids close the screen; any other id is ignored.
			switch (id) {
			case R.id.btn_base_left_operation:
			case R.id.btn_title_right:
				finish();
				break;

			default:
				break;
			}
		}
	};

	private void showRefuseDialog() {
		final AlertDialogUtil dialog = new AlertDialogUtil(this, false, false,
				"", getString(2131627740));

		dialog.setRightKeySelector(2131231946);
		dialog.setRightButtonName(getString(2131624518));
		// The left button sends a refuse with no jid, and handleOperateResult treats the reply as
		// refuse-all.
		dialog.setLeftKeyListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismissDialog();

				Intent intent = new Intent(
						Events.ACTION_REQEUST_HANDLE_THE_APPRENTICE_BEG);
				intent.putExtra("operate", "refuse");

				sendBroadcast(intent);

			}
		});

		dialog.setRightKeyListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismissDialog();
			}
		});
		dialog.setCancelable(true);
		dialog.showDialog();

	}
}
