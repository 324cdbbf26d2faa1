/*
 * Lists the records stored under the "plaza" type in App.dbUtil and shows them in a
 * pull-to-refresh list through NewNoticeAdapter. onCreate must bind the views and build the
 * adapter before the first page loads, because loading touches the list, the empty layout and the
 * adapter. Pulling down fetches older records at the current offset, and a broadcast receiver
 * appends new ones as they arrive. Confirm dialogs delete one record, clear all of them or mark
 * all as read. Actions on list items come back through a Handler keyed by message code, which
 * opens the matching screen.
 */
package com.elvavan.cnmeach.module.piazza;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.ChatHistoryManager;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.UmengUtils;
import com.elvavan.cnmeach.common.util.WebViewManager;
import com.elvavan.cnmeach.common.util.image.AsyncTask;
import com.elvavan.cnmeach.common.view.PullToRefreshBase;
import com.elvavan.cnmeach.common.view.PullToRefreshListView;
import com.elvavan.cnmeach.module.evaluate.SendPraiseActivity;
import com.elvavan.cnmeach.module.gift.GiftCategoryActivity;
import com.elvavan.cnmeach.module.halloffame.HallOfFameActivity;
import com.elvavan.cnmeach.module.look.NewLookActivity;
import com.elvavan.cnmeach.module.mall.PropsMyPropInfoDetailActivity;
import com.elvavan.cnmeach.module.medal.MedalActivity;
import com.elvavan.cnmeach.module.meet.XieHouActivity;
import com.elvavan.cnmeach.module.notice.NewNoticeAdapter;
import com.elvavan.cnmeach.module.organization.OrganizationDetailActivity;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfo;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.elvavan.cnmeach.module.searchuser.SearchUserActivity;
import com.elvavan.cnmeach.module.task.NewTaskHomeActivity;
import com.elvavan.cnmeach.module.throwball.ThrowBallMapActivity;
import com.elvavan.cnmeach.module.vauth.NewVauthActivity;
import com.elvavan.cnmeach.module.wallet.MyWallet;
import com.elvavan.cnmeach.module.xazu.MasterAndApprenticeActivity;

import java.util.ArrayList;

import net.dalrira.DateRecords;
import net.dalrira.MissionInfo;
import net.dalrira.Prop;

/**
 * Acts as the title bar's click listener as well as the activity; loadedCount, messages and
 * loadedMessages are shared state that the loading, receiving and dialog paths must keep in step.
 */
public class PlazaAtActivity extends TitleBarActivity implements View.OnClickListener{
	private PullToRefreshListView refreshListView;
	private ListView listView;
	private LinearLayout emptyLayout;
	private NewNoticeAdapter adapter = null;
	/**
	 * Backing list handed to the adapter, so every change to it must be followed by
	 * notifyDataSetChanged.
	 */
	private ArrayList<net.dalrira.Message> messages = new ArrayList<net.dalrira.Message>();
	private ArrayList<ArrayList<net.dalrira.Message>> messageGroups = new ArrayList<ArrayList<net.dalrira.Message>>();
	/**
	 * Every record shown so far, used by addNewMessage to skip a broadcast message that is already
	 * listed.
	 */
	private ArrayList<net.dalrira.Message> loadedMessages = new ArrayList<net.dalrira.Message>();
	public static final int REQUEST_COUNT = 20;
	/**
	 * Offset passed to loadMessageRecord; it is moved up or down with every add and remove so the
	 * next page starts after the rows already shown.
	 */
	private int loadedCount = 0;
	/**
	 * Passed to NewNoticeAdapter in initTitleBar; msg.obj carries an Intent whose extras describe
	 * the tapped item.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// When startMyActivity is set, the incoming Intent itself is retargeted with setClass
			// and launched after the switch, so its extras travel on unchanged; other cases build
			// a fresh Intent.
			Intent in = null;
			boolean startMyActivity = false;
			if (msg.obj != null)
				in = (Intent) msg.obj;
			switch (msg.what) {
			case 118:
				in.setClass(PlazaAtActivity.this, ThrowBallMapActivity.class);
				startMyActivity = true;
				break;
			case 114:
				in.setClass(PlazaAtActivity.this, SendPraiseActivity.class);
				in.putExtra("isSetResultRequest", false);
				startMyActivity = true;
				break;
			case 201:
				startMyActivity = true;
				in.setClass(PlazaAtActivity.this, PlazaSendActivity.class);
				break;
			case 206:
				startMyActivity = true;
				in.setClass(PlazaAtActivity.this, PlazaSendActivity.class);
				break;
			case 207:
				startMyActivity = true;
				in.setClass(PlazaAtActivity.this, PlazaSendActivity.class);
				break;
			case 203:
				startMyActivity = true;
				in.setClass(PlazaAtActivity.this, SearchUserActivity.class);
				break;
			case 204:
				startMyActivity = true;
				in.setClass(PlazaAtActivity.this, NewLookActivity.class);
				break;
			case 120:
				UmengUtils.markEvent(PlazaAtActivity.this, "REPLY_MSG", null, null);
				break;
			case 121:
				/*
				 * 收到礼物，查看我的礼物
				 */
				Prop gift = (Prop) in.getSerializableExtra("prop");
				Intent i = new Intent(PlazaAtActivity.this, PropsMyPropInfoDetailActivity.class);
				i.putExtra("prop", gift);
				startMyActivity(i);
				
				UmengUtils.markEvent(PlazaAtActivity.this, "NOTICE_VIEW_PROPS_GIFT", null, null);
				break;
			case 122:
				/*
				 * 收到礼物，回赠礼物
				 */
				User noticeFriend = (User) in.getSerializableExtra("user");
				Intent inl = new Intent(PlazaAtActivity.this, GiftCategoryActivity.class);
				inl.putExtra("user", noticeFriend);
				startMyActivity(inl);
				UmengUtils.markEvent(PlazaAtActivity.this, "NOTICE_PRESENT_GIFT_IN_RETURN", null, null);
				break;
			case 125:
				/*
				 * 充值道具
				 */
				Prop prop = (Prop) in.getSerializableExtra("prop");
				Intent inl3 = new Intent(PlazaAtActivity.this, PropsMyPropInfoDetailActivity.class);
				inl3.putExtra("prop", prop);
				startMyActivity(inl3);
				UmengUtils.markEvent(PlazaAtActivity.this, "NOTICE_CLICK_RECHARGE", null, null);
				break;
			case 123:
				MedalActivity.showMedals(PlazaAtActivity.this, App.myVcard);
				break;
			case 124:
				UmengUtils.markEvent(PlazaAtActivity.this, "NOTICE_CLICK_SEND_BIRTHDAY_GIFT", null, null);
				User noticeFriend3 = (User) in.getSerializableExtra("user");
				Intent inl2 = new Intent(PlazaAtActivity.this, GiftCategoryActivity.class);
				inl2.putExtra("user", noticeFriend3);
				startMyActivity(inl2);
				break;
			case 101:
				// 好友点击
				String requestJid = in.getStringExtra("jid");
				// Both branches wrap the jid in a bare User extra and open NewFriendInfo.
				if (requestJid.equals(App.myVcard.getJid())) {
					User me = new User();
					me.setJid(requestJid);
					in.putExtra("user", me);
					startMyActivity = true;
					in.setClass(PlazaAtActivity.this, NewFriendInfo.class);
				} else {
					User friend = new User();
					friend.setJid(requestJid);
					in.putExtra("user", friend);
					startMyActivity = true;
					in.setClass(PlazaAtActivity.this, NewFriendInfo.class);
				}
				break;
			case 112:
				// The App login flag for the plaza is cleared only when the plaza type actually
				// changes, so reopening the type already shown keeps its flag.
				if(PlazaFragment.SHOW_TYPE != 0){
					PlazaFragment.SHOW_TYPE = 0;
					App.isLoginPlaza = false;
				}
				gotoPlaza();
				break;
			case 129:
				if(PlazaFragment.SHOW_TYPE != 1){
					PlazaFragment.SHOW_TYPE = 1;
					App.isLoginOrgPlaza = false;
				}
				gotoPlaza();
				break;
			case 126:
				Intent hofameIntent = new Intent(PlazaAtActivity.this, HallOfFameActivity.class);
				startMyActivity(hofameIntent);
				break;
			case 104:
				startMyActivity = true;
				in.setClass(PlazaAtActivity.this, MyWallet.class);
				in.putExtra("toPoint", true);
				break;
			case 205:
				startMyActivity = true;
				in.setClass(PlazaAtActivity.this, XieHouActivity.class);
				break;
			case 297:
				String intiamteId = in.getStringExtra("intimateId");
				break;
			case 143:
				Intent vIntent = new Intent(PlazaAtActivity.this, NewVauthActivity.class);
				startMyActivity(vIntent);
				break;
			case 141:
				String orgId = in.getStringExtra("id");
				Intent intent3 = new Intent(PlazaAtActivity.this, OrganizationDetailActivity.class);
				intent3.putExtra("id", orgId);
				startMyActivity(intent3);
				break;
			case 298:
				String orgid = in.getStringExtra("orgid");
				// Parses orgid: "12" gives 12, so the org plaza (type 1) is chosen; null or "abc"
				// leaves temp at 0, the parse error is swallowed, and the general plaza (type 0)
				// is chosen.
				int temp = 0;
				if(orgid != null){
					try{
						temp = Integer.parseInt(orgid);
					}catch(Exception e){

					}
				}
				if(temp > 0){
					if(PlazaFragment.SHOW_TYPE != 1){
						PlazaFragment.SHOW_TYPE = 1;
						App.isLoginOrgPlaza = false;
					}
				}else{
					if(PlazaFragment.SHOW_TYPE != 0){
						PlazaFragment.SHOW_TYPE = 0;
						App.isLoginPlaza = false;
					}
				}

				gotoPlaza();
				break;
			case 0:
				App.setDatingTaskUnreadMsg("at", true);
				break;
			case 144:
				String jumpurl = in.getStringExtra("url");
				String jumptext = in.getStringExtra("text");
				break;
			case 100:
				String url = in.getStringExtra("url");
				boolean isNeedToken = in.getBooleanExtra("isNeedToken", false);
				WebViewManager.getInstance().gotoSpecUrlActivity(PlazaAtActivity.this, null, url, isNeedToken);
				break;
			case 103:
				String webUrl = in.getStringExtra("url");
				String webTitle = in.getStringExtra("title");
				WebViewManager.getInstance().gotoSpecUrlActivity(PlazaAtActivity.this, webTitle, webUrl, true);
				break;
			case 208:
				startMyActivity = true;
				in.setClass(PlazaAtActivity.this, MasterAndApprenticeActivity.class);
				break;
			case 147:
				String level = in.getStringExtra("level");
				String title1 = in.getStringExtra("title");
				// A missing or non-numeric level parses to -1, and then no screen opens. For "3"
				// it opens NewTaskHomeActivity with a MissionInfo of id 3 and no isXmission extra.
				int levelI = NumericUtils.parseInt(level, -1);
				if(levelI != -1){
					Intent missionIntent = null;
					if(levelI == 5){// 5 代表 xmission
						missionIntent = new Intent(PlazaAtActivity.this, NewTaskHomeActivity.class);
						missionIntent.putExtra("isXmission", true);
					}else{
						missionIntent = new Intent(PlazaAtActivity.this, NewTaskHomeActivity.class);
					}
					MissionInfo info = new MissionInfo();
					info.setId(levelI);
					info.setTitle(title1);
					missionIntent.putExtra("info", info);
					missionIntent.putExtra("isNormal", false);
					startMyActivity(missionIntent);
				}
				break;
			default:
				break;
			}
			if (startMyActivity) {
				startMyActivity(in);
			}
		};
	};

	/**
	 * Cancels the notification, marks the plaza records in the database with the same call used by
	 * mark-all-read, and resets the "at" unread flag. The unregister is wrapped because onDestroy
	 * unregisters again, and Android throws IllegalArgumentException for a receiver that is no
	 * longer registered.
	 */
	public void finish() {
		super.finish();
		App.cancelNotification(-2073947326);
		App.dbUtil.updateMessageByType("plaza");
		/*
		 * clear At messages count
		 */
		App.setDatingTaskUnreadMsg("at", true);
		try{
			unregisterReceiver(leaveMessageReceiver);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Does the same cleanup as finish for the no-transition close path.
	 */
	public void myNoTranstionFinish() {
		super.myNoTranstionFinish();
		App.cancelNotification(-2073947326);
		App.dbUtil.updateMessageByType("plaza");
		/*
		 * clear At messages count
		 */
		App.setDatingTaskUnreadMsg("at", true);
		try{
			unregisterReceiver(leaveMessageReceiver);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Only the back button id closes the screen; other clicks go to the superclass alone.
		if(v.getId() == R.id.bindingphone_btn_get_back) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Registered under the class simple name, the same key onDestroy uses to trim the bitmap
		// cache.
		super.onCreate(savedInstanceState);
		App.registerActivity(this, PlazaAtActivity.class.getSimpleName());
		setTitleBarActivityContentView(R.layout.activity_plaza_at);
		initTitleBar();
		initData();
		// Registered before the first load, so records broadcast from here on are appended once
		// the list exists.
		registerLeaveMessageReceiver();
		setupScrollAndRefresh();
		App.cancelNotification(-2073947326);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the adapter reference so that later async callbacks, which check adapter for null,
		// skip notifying it.
		if (adapter != null) {
			adapter = null;
		}
		try{
			unregisterReceiver(leaveMessageReceiver);
		}catch(Exception e){
			e.printStackTrace();
		}
		App.getApplication(this).getBitmapCache().trimMemory(true, PlazaAtActivity.class.getSimpleName());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		// Item 0 maps to dialog type 2 (clear all) and item 1 to type 3 (mark all read); the blank
		// Message is only passed because the dialog needs one, and these two types never read it.
		case 0:
			showOperationDialog(2, R.string.confirm_to_clear_at_records, new net.dalrira.Message());
			break;
		case 1:
			showOperationDialog(3, R.string.set_plaza_all_read, new net.dalrira.Message());
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	private void initTitleBar(){
		setCenterTextViewMessage(R.string.mainactivity_tabmessage);
		leftUseImageButton(false);
		hideRightButton(true);
		setLeftButtonClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// bindViews must run first because listView is null until it does, and setAdapter needs
		// it.
		bindViews();
		adapter = new NewNoticeAdapter(this, messages, App.layoutinflater, handler);
		listView.setAdapter(adapter);
	}
	
	private void initData() {
		
	}
	
	private void registerLeaveMessageReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Events.NOTIFY_UI_RECEIVE_LEAVE_MESSAGE);
		registerReceiver(leaveMessageReceiver, filter);
	}
	
	private void loadMoreMessages(){
		synchronized(this){
			// Runs the database query in the background and merges the result on the UI thread.
			// loadedCount is read in doInBackground and raised only in onPostExecute.
			new AsyncTask<String, String, ArrayList<net.dalrira.Message>>() {
				@Override
				protected ArrayList<net.dalrira.Message> doInBackground(String... params) {
					final ArrayList<net.dalrira.Message> messages = App.dbUtil.loadMessageRecord("plaza", loadedCount);
					return messages;
				}
				
				@Override
				protected void onPostExecute(ArrayList<net.dalrira.Message> msgs) {
					super.onPostExecute(msgs);
					if (msgs != null && msgs.size() > 0) {
						loadedCount = loadedCount + msgs.size();
						loadedMessages.addAll(msgs);
						// Older records are inserted at index 0, above what is shown. With 20
						// shown and 15 returned, loadedCount becomes 35 and the next pull queries
						// from offset 35.
						PlazaAtActivity.this.messages.addAll(0, msgs);
						if (adapter != null)
							adapter.notifyDataSetChanged();
					}
					onListUpdated();
					// Called even when nothing came back, so the pull indicator always closes.
					refreshListView.onRefreshComplete();
				}
			}.execute("");
		}
	}
	
	/**
	 * 设置消息列表的上拉下拉滚动条
	 */
	private void setupScrollAndRefresh() {
		// The initial load runs synchronously here, unlike loadMoreMessages.
		setAbsListViewOnScrollListener(listView);
		loadInitialMessages();

		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}

	}

	/**
	 * 将所有消息变为已读状态
	 */
	private void markAllDisplayed() {
		// Changes only the in-memory flags; the caller updates the database separately.
		if (messages.size() > 0) {
			for (net.dalrira.Message msg : messages) {
				msg.setDisplayed(true);
			}
			if(adapter != null){
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 载入初始的聊天消息
	 */
	private void loadInitialMessages() {
		// Does nothing while records are still counted as loaded, so after a dialog action it
		// reloads only when a delete or clear brought loadedCount down to 0.
		if (loadedCount == 0) {
			final ArrayList<net.dalrira.Message> messages = App.dbUtil.loadMessageRecord("plaza", loadedCount);
			loadedCount = messages.size();
			loadedMessages.addAll(messages);
			if (loadedMessages.size() > 0) {
				refreshListView.setVisibility(View.VISIBLE);
				PlazaAtActivity.this.messages.addAll(loadedMessages);
				if (adapter != null)
					adapter.notifyDataSetChanged();

				emptyLayout.setVisibility(View.GONE);
				// Selecting the position one past the last row scrolls to the bottom, where the
				// newest records sit.
				listView.setSelection(PlazaAtActivity.this.messages.size());
			} else {
				refreshListView.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.VISIBLE);
				if (adapter != null)
					adapter.notifyDataSetChanged();
				
				// With no records left, the "at" entry of type 5 is removed from the chat history
				// as well.
				DateRecords records = new DateRecords();
				records.setJid("at");
				records.setCreateType(5); //@消息
				
				ChatHistoryManager.getChatHistoryManager().deleteChatHistoryItem(records);
			}

		}

		onListUpdated();
	}

	private void onListUpdated() {
		
	}

	/**
	 * 绑定现实界面ui变量
	 */
	private void bindViews() {
		// 上下滚动加载条
		refreshListView = (PullToRefreshListView) this.findViewById(R.id.notice_refresh_listview);
		listView = refreshListView.getRefreshableView();
		listView.setOnItemLongClickListener(longClickListener);
		listView.setDivider(null);
		listView.setCacheColorHint(Color.TRANSPARENT);
		
		((TextView)this.findViewById(R.id.tv_plaza_not_data_msg)).setText(getString(R.string.plaza_at_empty_msg));
		// Sets the empty-state text and the screen background once, before any record is loaded.
		setBackgroundRes(this.findViewById(R.id.at_root_layout), R.drawable.no_friend_plaza_topic_bg);
		
		emptyLayout = (LinearLayout) this.findViewById(R.id.notice_empty_layout);

		// Pulling the list past its top fetches the next page of older records.
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			// 滚动到顶刷新消息
			public void onRefresh() {
				loadMoreMessages();
			}
		});
	}
	

	/**
	 * leavemessage handler
	 */
	private BroadcastReceiver leaveMessageReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			net.dalrira.Message msg = (net.dalrira.Message) intent.getSerializableExtra("msg");
			// A broadcast is used only when it has a message and the database files that message
			// id under "plaza"; the constant-first equals keeps a null type from throwing.
			if (action.equals(Events.NOTIFY_UI_RECEIVE_LEAVE_MESSAGE) && msg != null){
				if ("plaza".equals(App.dbUtil.getLeaveMessageTypeById(msg.getMsgId()))) {
					addNewMessage(msg);
					// Resets the "at" unread flag at once, since this screen is already showing
					// the new record.
					App.setDatingTaskUnreadMsg("at", true);
				}
			}
		}
	};


	private void addNewMessage(net.dalrira.Message msg) {
		// Uses Message.equals, so a repeated broadcast of the same record is ignored and
		// loadedCount is not raised twice.
		if (loadedMessages.contains(msg)) {
			return;
		}

		loadedMessages.add(msg);

		// New records go at the end, below the loaded page, matching the newest-at-bottom order.
		messages.add(msg);
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		// Keeps the offset in step with the database, so the next page query does not return this
		// row again.
		loadedCount++;

		refreshListView.setVisibility(View.VISIBLE);
		emptyLayout.setVisibility(View.GONE);
	}

	/*
	 * type 1.删除一条消息记录 2.清空所有的消息记录 3.设置所有的消息为已读
	 */
	private void showOperationDialog(final int type, int messageid, final net.dalrira.Message msg) {
		final AlertDialogCreator dialog = AlertDialogCreator.createTwoButtonNormalDialog(this, false);
		dialog.setTitle(getString(R.string.text_notice));
		// The left key confirms. Type 1 also needs a message with a non-empty id, otherwise only
		// the unread reset and reload below take place.
		dialog.setLeftKeyListener(new AlOnClickListener() {
			@Override
			public void onClick() {
				dialog.dismissDialog();
				if (type == 1 && msg != null && !TextUtils.isEmpty(msg.getMsgId())) {
					App.dbUtil.deletMessageRecordByMsgId(msg.getMsgId());
					removeMessage(msg);
				} else if (type == 2) {
					App.dbUtil.deleteAllMessageRecord("plaza");
					// Resetting the offset makes the following loadInitialMessages query the
					// database again and switch to the empty layout if nothing comes back.
					loadedCount = 0;
					clearMessages();
				}else if(type == 3){
					App.dbUtil.updateMessageByType("plaza");
					markAllDisplayed();
				}
				App.setDatingTaskUnreadMsg("at", true);
				// Runs after every confirmed action. If deleting one record brings loadedCount to
				// 0, the list is requeried from offset 0.
				loadInitialMessages();
			}
		});
		dialog.setMessage(getString(messageid));
		dialog.showDialog();
	}

	private void removeMessage(net.dalrira.Message msg) {
		if (msg != null) {
			loadedMessages.remove(msg);
			messages.remove(msg);
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			// Lowered even when the remove calls found nothing, so callers must pass a record that
			// is currently listed.
			loadedCount--;
		}
	}

	private void clearMessages() {
		if (loadedMessages != null && messages != null && messageGroups != null) {
			loadedMessages.clear();
			messages.clear();
			messageGroups.clear();
		}
	}

	/**
	 * 处理listview item的长时间点击
	 */
	private AdapterView.OnItemLongClickListener longClickListener = new AdapterView.OnItemLongClickListener() {
		public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
			// An item id of -1 is consumed without opening a dialog, so it never reaches
			// messages.get.
			if (l == -1) {
				return true;
			}
			synchronized (messages) {
				// The list position is used directly as the index into messages, the same list the
				// adapter shows.
				net.dalrira.Message msg = messages.get(i);
				if (msg != null)
					showOperationDialog(1, R.string.delete_plaza_msg, msg);

				return true;
			}

		}

	};
	
}
