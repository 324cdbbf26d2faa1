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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.branch.adapter.NewNoticeAdapter;
import com.elvavan.cnmeach.branch.store.ChatInfoStore;
import com.elvavan.cnmeach.newpack.view.dialog.ConfirmDialog;
import com.elvavan.cnmeach.view.PullToRefreshListView;
import net.dalrira.BroadcastActions;
import net.dalrira.ChatInfo;
import net.dalrira.ChatMessage;

import java.util.ArrayList;

/**
 * Shows stored visit notices, adds new ones from ACTION_NEW_VISIT_NOTICE, and clears the "visit"
 * unread state when the screen is left.
 */
public class VisitNoticeActivity extends BaseActivity implements View.OnClickListener {

	PullToRefreshListView pullRefreshView;
	private ListView listView;
	private LinearLayout emptyView;
	NewNoticeAdapter noticeAdapter = null; // 通知消息的适配器
	/**
	 * Number of notices held. It is 0 until the first load, which is what lets loadCachedNotices
	 * query the database.
	 */
	int count = 0;
	ArrayList<ChatMessage> noticeList = new ArrayList<ChatMessage>(); // 通知消息

	ArrayList<ChatMessage> visibleList = new ArrayList<ChatMessage>(); // 可见通知消息

	private ArrayList<ChatMessage> pendingList = new ArrayList<ChatMessage>();
	private int pendingIndex = -1;
	private Handler handler = new NoticeHandler2(this);
	private ImageButton backButton;
	private TextView titleText;

	private boolean isVisit = true;

	private void reloadVisits() {
		setupView(listView);
		loadCachedNotices("visit");
		if (noticeAdapter != null) {
			noticeAdapter.notifyDataSetChanged();
		}

	}

	private AdapterView.OnItemLongClickListener itemLongClickListener = new NoticeLongClickListener(
			VisitNoticeActivity.this);

	private void initAdapter() {
		backButton = (ImageButton) findViewById(R.id.title_bar_back);
		titleText = (TextView) findViewById(R.id.title_bar_title);
		setTitleText(titleText, getString(R.string.visit_string));
		initListView();
		// 填充适配器
		noticeAdapter = new NewNoticeAdapter(this, visibleList, App.inflater, handler);

		listView.setAdapter(noticeAdapter);
	}

	private void showConfirmDialog(final int clickWhich, final int StrId,
			final ChatMessage message) {
		final ConfirmDialog deleteDialog = ConfirmDialog.create(this, false);
		// 设置对话框
		deleteDialog.setTitle(getString(R.string.action_str_tip));
		deleteDialog.setOnActionListener(new NoticeDeleteListener(this,
				deleteDialog, clickWhich, message));
		deleteDialog.setMessage(getString(StrId));
		deleteDialog.show();
	}

	/**
	 * Queries the database only while count is 0, so a second call does not load the same notices
	 * again. On an empty result the empty view is shown and a "visit" ChatInfo of type 6 is
	 * written to ChatInfoStore. The unread count is refreshed every time.
	 */
	private void loadCachedNotices(String who) {
		if (count == 0) {
			ArrayList<ChatMessage> list = App.dbManager.queryNotices(who, count);
			count = list.size();

			if (list.size() > 0) {
				noticeList.addAll(list); // 添加全部数据
				pullRefreshView.setVisibility(View.VISIBLE);
				visibleList.addAll(list); // 添加可见数据
				noticeAdapter.notifyDataSetChanged();
				emptyView.setVisibility(View.GONE);

				// New notices sit at the end, so this scrolls to the newest.
				listView.setSelection(visibleList.size());
			} else {
				pullRefreshView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);

				ChatInfo chatInfoEntity=new ChatInfo();
				chatInfoEntity.setJid("visit");
				chatInfoEntity.setType(6);
				ChatInfoStore.getInstance().update(chatInfoEntity);
			}
		}

		syncUnread();
	}

	/**
	 * An equal message already present is moved to the end rather than listed twice. count is
	 * still incremented in that case.
	 */
	private void addNotice(ChatMessage message) {
		if (noticeList.contains(message)) {
			noticeList.remove(message);
			visibleList.remove(message);
		}
		noticeList.add(message);
		visibleList.add(message);

		if (noticeAdapter != null) {
			noticeAdapter.notifyDataSetChanged();
		}

		count++;
		pullRefreshView.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.GONE);
	}

	/**
	 * A null message is ignored.
	 */
	private void removeNotice(ChatMessage message) {
		if (message != null) {
			noticeList.remove(message);
			visibleList.remove(message);
			ArrayList<ChatMessage> tempList = new ArrayList<ChatMessage>();
			tempList.add(message);
			pendingList.remove(tempList);
			if (noticeAdapter != null) {
				noticeAdapter.notifyDataSetChanged();
			}
			count--;
		}
	}

	private BroadcastReceiver noticeReceiver = new NoticeReceiver2(this);

	/**
	 * Only new visit notices are received here. It is unregistered in finish and onExit.
	 */
	private void registerReceiver3() {
		IntentFilter nfilter = new IntentFilter();

		nfilter.addAction(BroadcastActions.ACTION_NEW_VISIT_NOTICE);
		registerReceiver(noticeReceiver, nfilter);
	}

	private void bindClicks() {
		backButton.setOnClickListener(this);
	}

	private void initListView() {
		pullRefreshView = (PullToRefreshListView) findViewById(R.id.notice_list);
		listView = (ListView) pullRefreshView.getRefreshableView();
		listView.setOnItemLongClickListener(itemLongClickListener);
		listView.setDivider(null);
		// 去除listView背景图像出现的灰色区域
		listView.setCacheColorHint(0);
		((TextView) findViewById(R.id.empty_tip))
				.setText(getString(R.string.str_notice_no_content));
		setViewImage(findViewById(R.id.notice_right_button), R.drawable.no_icon);
		setupRightButton(R.id.notice_right_button);

		emptyView = (LinearLayout) findViewById(R.id.empty_layout);

		// 设置pullToRefresh监听器
		pullRefreshView.setOnRefreshListener(new NoticeRefreshListener(this));
	}

	final void clearLists() {
		if (noticeList != null && visibleList != null && pendingList != null) {
			noticeList.clear();
			visibleList.clear();
			pendingList.clear();
		}
	}

	/**
	 * Synchronized so two loads cannot be started at the same moment by this activity. The work
	 * runs in NoticeLoadTask.
	 */
	final synchronized void loadNotices() {

		new NoticeLoadTask(this).execute("");
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.title_bar_back:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Marks only the visible messages, in memory. Nothing is written to the database here.
	 */
	final void markAllRead() {
		if (visibleList.size() > 0) {
			for (ChatMessage message : visibleList) {
				message.setRead(true);
			}
			if (noticeAdapter != null) {
				noticeAdapter.notifyDataSetChanged();
			}
		}
	}

	final void syncUnread() {
		App.dbManager.refreshUnreadCount();
		noticeList.size();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, "VisitNoticeActivity");
		setContentLayout(R.layout.visit_notice);
		setTitleBarId(R.id.notice_titlebar);// 设置新消息栏目id
		isVisit = getIntent().getBooleanExtra("isVisit", true);
		initAdapter();// 初始化adapter
		registerReceiver3();// 通知广播
		bindClicks();// 绑定监听器

		reloadVisits();
		// Clears this screen's notification on entry. The same id is cancelled again in finish and
		// onExit.
		App.cancelNotification(-2073947324);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (noticeAdapter != null)
			noticeAdapter = null;
	
		App.getInstance((Context) this).getStatistics().onPageChange(true, "VisitNoticeActivity");

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Item 0 deletes the current notice (mode 2) and item 1 deletes all (mode 3). An empty
		// ChatMessage is passed since no row is selected.
		switch (item.getItemId()) {
		case 0:
			showConfirmDialog(2, R.string.str_delete_current_noti,
					new ChatMessage());
			break;
		case 1:
			showConfirmDialog(3, R.string.str_delete_all_noti,
					new ChatMessage());
			break;

		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Unread state for "visit" is cleared when leaving. unregisterReceiver throws if it was
	 * already unregistered, for example when onExit ran first, so that is caught.
	 */
	@Override
	public void finish() {
		super.finish();
		App.cancelNotification(-2073947324);
		
		App.dbManager.clearUnread("visit");
		App.setNoticeState("visit", true);
		try {
			unregisterReceiver(noticeReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does the same cleanup as finish, for exits that do not go through finish.
	 */
	@Override
	public void onExit() {
		super.onExit();
		App.cancelNotification(-2073947324);
		App.dbManager.clearUnread("visit");
		App.setNoticeState("visit", true);
		try {
			unregisterReceiver(noticeReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
