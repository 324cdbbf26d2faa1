/*
 * Shows a paged list of either blacklisted users or disabled words, chosen by the "type" extra
 * (100 or 110). Each page request and removal goes out as a broadcast. BlackListReceiver,
 * registered for five result and change actions, handles the replies. blackList backs the adapter,
 * while the click, long-click and menu listeners are separate classes that get this activity.
 * Loading more pages is driven by the pull-to-load view through onLoadMore.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.adapter.BlackListAdapter;
import com.elvavan.cnmeach.branch.view.listview.PullLoadStateListener;
import com.elvavan.cnmeach.branch.view.listview.PullRefreshAndLoadMoreView;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.activity.titlebar.TitleBarMode;
import com.elvavan.cnmeach.newpack.view.dialog.ConfirmDialog;
import net.dalrira.BroadcastActions;
import net.dalrira.UserInfo;

import java.util.ArrayList;

public class UserBlackListActivity extends TitleBarActivity implements
		PullLoadStateListener {
	private final String logTag = "UserBlackListActivity";
	/**
	 * 100 selects the blacklist and 110 the disabled-word list. onCreate overwrites the initial
	 * value from the "type" extra before initViews reads it.
	 */
	private int listType = 100;
	/**
	 * Backing list shared with BlackListAdapter; the adapter is created with this same list.
	 */
	ArrayList<UserInfo> blackList = new ArrayList<UserInfo>();
	/**
	 * Page size sent with each request, as a string because the request extras are strings.
	 */
	private final String pageSize = "20";
	int offset = 0;
	PullRefreshAndLoadMoreView listView;
	BlackListAdapter blackListAdapter;
	private ImageView backButton;

	private LinearLayout listContainer;
	private RelativeLayout emptyView;
	private AdapterView.OnItemLongClickListener itemLongClickListener = new BlackListItemLongClickListener(
			this);

	private AdapterView.OnItemClickListener itemClickListener = new BlackListItemClickListener(
			this);

	/**
	 * Opens a three-item menu titled with the user's name. The menu listener gets both the
	 * activity and the chosen user.
	 */
	private void showItemDialog(final UserInfo userInfo) {
		String[] items = {
				getString(R.string.black_list_dialog_item1_text),
				getString(R.string.black_list_dialog_item2_text),
				getString(R.string.dialog_cancel_button) };

		listDialog = ConfirmDialog.createListDialog(UserBlackListActivity.this, false,
				userInfo.getName(), items);

		listDialog.show();
		listDialog.setOnActionListener(new BlackListMenuListener(this, userInfo));

	}
	TextView titleText;
	TextView subtitleText;
	private void initViews() {
		setRightButtonVisible(false);
		setTitleBarMode(TitleBarMode.NON);
		setBackButtonVisible(true);
		// The centre title depends on listType; a type other than 100 or 110 sets no title.
		if (listType == 100) {
			setCenterTitle(R.string.user_action_son_4);

		} else if (listType == 110) {
			setCenterTitle(R.string.disbale_word_list);
		}

		backButton = (ImageView) findViewById(R.id.title_bar_back);

		listView = (PullRefreshAndLoadMoreView) findViewById(R.id.list);
		listView.setDividerHeight(1);
		listView.setDivider(this.getResources().getDrawable(R.drawable.list_divider));
		listContainer = (LinearLayout) findViewById(R.id.list_container);
		
		emptyView = (RelativeLayout) findViewById(R.id.empty_list);
		titleText = (TextView) findViewById(R.id.title_tv);
		subtitleText=(TextView) findViewById(R.id.subtitle_tv);
		backButton.setOnClickListener(this);

		blackListAdapter = new BlackListAdapter(blackList, this);
		listView.setAdapter(blackListAdapter);

		listView.setLoadStateListener(this);
		listView.setItemClickListener(itemClickListener);
		listView.setOnItemLongClickListener(itemLongClickListener);
	}

	private void applyConfig() {

	}

	private void registerActions() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadcastActions.ACTION_BLACK_LIST_RESULT);
		filter.addAction(BroadcastActions.ACTION_REMOVE_BLACK_LIST_RESULT);
		filter.addAction(BroadcastActions.ACTION_BLACK_LIST_CHANGED);
		filter.addAction(BroadcastActions.ACTION_DISABLED_WORDS_RESULT);
		filter.addAction(BroadcastActions.ACTION_REMOVE_DISABLED_WORD_RESULT);
		registerReceiver(blackListReceiver, filter);
	}

	private BroadcastReceiver blackListReceiver = new BlackListReceiver(this);

	/**
	 * Removal uses the disabled-word action for type 110 and the blacklist action for any other
	 * type. Both send the entry's jid.
	 */
	private void sendRemoveRequest(UserInfo userInfo) {
		Intent intent = null;
		if (listType == 110) {
			intent = new Intent(BroadcastActions.ACTION_REMOVE_DISABLED_WORD);
		} else {
			intent = new Intent(BroadcastActions.ACTION_REMOVE_BLACK_LIST);
		}
		intent.putExtra("jid", userInfo.getJid());
		sendBroadcast(intent);
	}
	boolean loading=false;
	@Override
	public void onLoadMore(PullRefreshAndLoadMoreView view) {
		// When offline, resetting the list ends the pull-to-load state, which would otherwise stay
		// pending with no request sent.
		if (App.isOnline()){
			requestBlackList();
		}else{
			listView.reset();
		}
	}

	public static String defaultUserId = "457188";

	/**
	 * Pages by the list view's startIndex. The blacklist query sends "start" and "count", while
	 * the disabled-word query sends "start" and "end", both holding pageSize. Nothing is sent
	 * while offline.
	 */
	public void requestBlackList() {
		if (App.isOnline()) {
			showLoading();
			Intent intent = new Intent();
			if (listType == 100) {
				intent.setAction(BroadcastActions.ACTION_QUERY_BLACK_LIST);
				intent.putExtra("start", listView.startIndex+"");
				intent.putExtra("count", pageSize);
			} else if (listType == 110) {
				intent.setAction(BroadcastActions.ACTION_QUERY_DISABLED_WORDS);
				intent.putExtra("start", listView.startIndex+"");
				intent.putExtra("end", pageSize);

			}
			sendBroadcast(intent);
			showLoading();
		}
	}

	/**
	 * Toggles between the empty placeholder and the list container, so exactly one of them is
	 * visible.
	 */
	public void showEmptyState(boolean show) {
		if (show) {
			emptyView.setVisibility(View.VISIBLE);
			listContainer.setVisibility(View.GONE);

		} else {
			emptyView.setVisibility(View.GONE);
			listContainer.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_bar_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, "UserBlackListActivity");
		this.inflateCustomView(R.layout.black_list);
		listType = getIntent().getIntExtra("type", 0);

		initViews();
		applyConfig();
		registerActions();

		requestBlackList();

	}

	@Override
	protected void onDestroy() {
		// Reports the page change to statistics with true here, while onStop reports false.
		App.getInstance((Context) this).getStatistics().onPageChange(true, "UserBlackListActivity");
		unregisterReceiver(blackListReceiver);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// The back key closes any open popup before finishing and consumes the event.
			if (popupDialog != null) {
				popupDialog.dismiss();
			}

			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		setupView((View) backButton);
		
		super.onResume();

	}

	@Override
	protected void onStart() {

		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		App.getInstance((Context) this).getStatistics().onPageChange(false, "UserBlackListActivity");
	}
}
