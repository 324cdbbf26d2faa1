/*
 * Shows the organization notices stored locally under the "orgmsg" type in a pull-to-refresh list,
 * and acts on what the user does with them. The list adapter gets messageHandler, whose message
 * codes either open other screens, send an XMPP answer to an organization invite, or start a
 * share. Records come from App.dbUtil in pages. The messageCount field serves as the offset: the
 * first load happens at setup, and a pull-to-refresh prepends the next page. A broadcast receiver
 * appends newly arrived org messages while the screen is open. Confirm dialogs delete, clear or
 * mark records read, then run the initial load again.
 */
package com.elvavan.cnmeach.module.organization;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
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
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.ChatHistoryManager;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.UmengUtils;
import com.elvavan.cnmeach.common.util.image.AsyncTask;
import com.elvavan.cnmeach.common.util.share.ShareMsgManager;
import com.elvavan.cnmeach.common.view.PullToRefreshBase;
import com.elvavan.cnmeach.common.view.PullToRefreshListView;
import com.elvavan.cnmeach.module.evaluate.SendPraiseActivity;
import com.elvavan.cnmeach.module.gift.GiftCategoryActivity;
import com.elvavan.cnmeach.module.notice.NewNoticeAdapter;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.elvavan.cnmeach.module.piazza.PlazaFragment;
import com.elvavan.cnmeach.module.piazza.PlazaSendActivity;
import com.elvavan.cnmeach.module.weiboshare.ShareContentParam;
import com.elvavan.cnmeach.module.weiboshare.WeiboShareUtil;
import com.orhanobut.logger.Logger;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.net.URLDecoder;
import java.util.ArrayList;

import net.dalrira.DateRecords;
import net.dalrira.Message;
import net.dalrira.Organization;
import net.calnovan.ALXmlCreator;
import net.calnovan.ALXmppEvent;
import net.calnovan.AlXmlTag;
import net.calnovan.TalreraService;
import net.calnovan.XmppDomainConfigure;

public class OrgMessageActivity extends TitleBarActivity {
	/**
	 * Handler given to the list adapter; msg.what picks the action and msg.obj, when set, is an
	 * Intent carrying that action's extras.
	 */
	private Handler messageHandler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			Intent data = null;
			boolean toAction = false;
			if (msg.obj != null) {
				data = (Intent) msg.obj;
			}
			switch (msg.what) {
			// Opens the plaza sender for the organization in the "org" extra. SHOW_TYPE becomes 1
			// only when that organization is the user's own valid one; otherwise it becomes 2.
			case 201:
				Organization org = (Organization) data
						.getSerializableExtra("org");
				Organization myorg = TalreraService.instance.myOrganization;
				if (myorg != null && myorg.isMyOrgAvalidate()) {
					if (myorg.getId().equals(org.getId())) {
						PlazaFragment.SHOW_TYPE = 1;
					} else {
						if (PlazaFragment.SHOW_TYPE != 2) {
							PlazaFragment.SHOW_TYPE = 2;
						}
					}
				} else {
					if (PlazaFragment.SHOW_TYPE != 2) {
						PlazaFragment.SHOW_TYPE = 2;
					}
				}

				// If a different organization was being viewed, the service is told to leave it
				// and the old trace is cleared, before the new organization is recorded below.
				if (!TextUtils.isEmpty(PlazaFragment.viewOrgId)
						&& !PlazaFragment.viewOrgId.equals(org.getId())) {
					TalreraService.instance.sendPlazaExitSpecOrg();

					PlazaFragment.viewOrgId = null;
					PlazaFragment.viewOrg = null;
					clearRightViewOrgTrace();
				}

				PlazaFragment.viewOrgId = org.getId();
				PlazaFragment.viewOrg = org;

				// The incoming Intent is reused as the launch Intent and started after the switch,
				// because toAction is set.
				data.putExtra("otherOrg", true);
				data.putExtra("orgid", org.getId());
				data.setClass(OrgMessageActivity.this, PlazaSendActivity.class);
				toAction = true;
				break;
			case 129:
				// isLoginOrgPlaza is reset only when the show type actually changes to 1.
				if (PlazaFragment.SHOW_TYPE != 1) {
					PlazaFragment.SHOW_TYPE = 1;
					App.isLoginOrgPlaza = false;
				}

				gotoPlaza();
				break;
			case 0:
				App.setDatingTaskUnreadMsg("org", true);
				break;
			// Sends the invite answer as a set IQ with orgid and answer tags. Nothing is sent and
			// no progress is shown if sending is disabled or either value is empty. The reply
			// arrives in handleRepOrgInvite, which dismisses the progress.
			case 323: {
				String orgid = data.getStringExtra("org");
				String param = data.getStringExtra("action");
				if (App.isSendDataEnable()) {
					if (!TextUtils.isEmpty(orgid)
							&& !TextUtils.isEmpty(param)) {
						showLoadingProgress();
						ArrayList<AlXmlTag> tags = new ArrayList<AlXmlTag>();
						AlXmlTag tag1 = new AlXmlTag("orgid");
						tag1.setText(orgid);
						tags.add(tag1);
						AlXmlTag tag2 = new AlXmlTag("answer");
						tag2.setText(param);
						tags.add(tag2);
						ALXmlCreator.sendXmppRequest(ALXmlCreator.createSetIqXml(
								tags,
								XmppDomainConfigure.getALXmppDomainConfig()
										.getDomainByNameSpace(
												"jabber:iq:organzations:rspinvite"),
								"jabber:iq:organzations:rspinvite"));
					}
				}
				break;
			}
			case 122: {
				User user = (User) data.getSerializableExtra("user");

				Intent requestGiftrequest = new Intent(
						OrgMessageActivity.this, GiftCategoryActivity.class);
				requestGiftrequest.putExtra("user", user);
				startMyActivity(requestGiftrequest);
				UmengUtils.markEvent(OrgMessageActivity.this, "NOTICE_PRESENT_GIFT_IN_RETURN", null, null);
			}
				break;
			case 141:
				String jid = ((Intent) msg.obj).getStringExtra("id");
				Intent titleIntent = new Intent(OrgMessageActivity.this,
						OrganizationDetailActivity.class);
				titleIntent.putExtra("id", jid);
				startMyActivity(titleIntent);
				break;
			case 114:
				data.setClass(OrgMessageActivity.this,
						SendPraiseActivity.class);
				data.putExtra("isSetResultRequest", false);
				startMyActivity(data);
				break;
			case 144:
				Intent cintent = (Intent) msg.obj;
				String url = cintent.getStringExtra("url");
				String text = cintent.getStringExtra("text");
				String fromJid = cintent.getStringExtra("to");
				String type = cintent.getStringExtra("type");

				// The text extra is URL-decoded, so "a+b%21" becomes "a b!". If decoding throws,
				// the raw extra is used instead.
				try {
					text = URLDecoder.decode(text, "UTF-8");
				} catch (Exception e) {
					text = cintent.getStringExtra("text");
				}

				shareMessage(type, text, url, fromJid);
				break;
			}
			if (toAction) {
				startMyActivity(data);
			}
		};
	};

	/**
	 * Calls getDefaultShareMenuItem and builds a ShareContentParam. The share itself goes through
	 * ShareMsgManager.doShare with the type, the url and a fixed code string.
	 */
	private void shareMessage(String type, String text, String url,
			String toUrl) {
		WeiboShareUtil.getDefaultShareMenuItem(OrgMessageActivity.this);
		ShareContentParam param = new ShareContentParam();
		param.mShareType = 10;
		param.shareContent = text;
		param.weiXinToUrl = toUrl;
		int itemId = shareFlag;
		ShareMsgManager.doShare(type, OrgMessageActivity.this, url,
				"50203");
	}

	/**
	 * Notification id cancelled both when the screen is set up and when it finishes.
	 */
	private static final int level1 = -2073947323;

	public static final int REQUEST_COUNT = 20;
	private PullToRefreshListView pullToRefreshListView;
	private NewNoticeAdapter messageAdapter = null;
	/**
	 * Number of records loaded so far, used as the database offset for the next page. Zero means
	 * loadMessageRecords does a fresh first load.
	 */
	private int messageCount = 0;
	/**
	 * Every loaded message; displayedMessages is the list given to the adapter, so changes to it
	 * must be followed by notifyDataSetChanged.
	 */
	private ArrayList<Message> allMessages = new ArrayList<Message>();
	private ArrayList<Message> displayedMessages = new ArrayList<Message>();
	private ArrayList<ArrayList<Message>> messageGroups = new ArrayList<ArrayList<Message>>();
	private ListView listView;

	private ImageButton backButton;

	private TextView titleTextView;

	/**
	 * On finish, all "orgmsg" records are marked read and the unread flag is refreshed.
	 * Unregistering is wrapped in a try, so an unregistered receiver does not crash the finish.
	 */
	@Override
	public void onActivityFinished() {
		super.onActivityFinished();
		App.cancelNotification(level1);
		App.dbUtil.updateMessageByType("orgmsg");
		App.setDatingTaskUnreadMsg("org", true);

		try {
			unregisterReceiver(leaveMessageReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void handleRepOrgInvite(ALXmppEvent packet){
		super.handleRepOrgInvite(packet);
		dismissLoadingProgress();
		String answer = packet.getStrData2();
		int code = packet.getResponseCode();
		String errorMsg = getString(R.string.net_poor_try_again);
		if(code == 0){
			if("agree".equals(answer)){
				errorMsg = getString(R.string.organization_invite_toast_accept_success);
			}
			else{
				errorMsg = getString(R.string.organization_invite_toast_reject_success);
			}
		}
		else{
			switch (code) {
			case 801:
				errorMsg = getString(R.string.organization_invite_toast_not_exist);
				break;
			case 802:
				errorMsg = getString(R.string.organization_invite_toast_full);
				break;
			case 803:
			case 808:
				errorMsg = getString(R.string.organization_invite_toast_overtime);
				break;
			case 804:
				errorMsg = getString(R.string.organization_invite_toast_invalid);
				break;
			case 805:
				errorMsg = getString(R.string.organization_invite_toast_overtime);
				break;
			case 806:
			case 807:
				errorMsg = getString(R.string.organization_invite_toast_reject);
				break;
			default:
				break;
			}
			if(code == 999){
				errorMsg = getString(R.string.organization_invite_toast_overtime);
			}
		}
		MyToastUtil.getInstance().showToastOnCenter(errorMsg);
	}

	@Override
	protected void initLastIntentData() {
		super.initLastIntentData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result to the Tencent SDK so pending QQ callbacks are delivered. The listener
		// only logs each outcome.
		Tencent.handleResultData(data, new IUiListener() {

			@Override
			public void onError(UiError uiError) {
				Logger.t("handleResultData onError");
			}

			@Override
			public void onComplete(Object o) {
				Logger.t("handleResultData onComplete");
			}

			@Override
			public void onCancel() {
				Logger.t("handleResultData onCancel");
			}
		});

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.titlebar_back:
			finish();
			break;
		case R.id.titlebar_right_more:
			// The more button opens the user's own organization detail only when that organization
			// exists and is valid; otherwise a toast explains that no organization has been
			// joined.
			Organization myorg = TalreraService.instance.myOrganization;
			if (myorg != null && myorg.isMyOrgAvalidate()) {
				Intent intent = new Intent(this,
						OrganizationDetailActivity.class);
				intent.putExtra("id",
						TalreraService.instance.myOrganization.getId());
				startMyActivity(intent);
			} else {
				MyToastUtil.getInstance().showCenterToastOnCenter(
						getString(R.string.org_not_join_describe));
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setupView(null);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean local = super.onCreateOptionsMenu(menu);

		return local;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Item 0 asks to clear all notices and item 1 asks to mark all read. The new Message is
		// only a placeholder, because those operations never read it.
		int itemId = item.getItemId();

		switch (itemId) {
		case 0:
			this.showOperationDialog(
					2,
					R.string.delete_all_notice_checker, new Message());
			break;
		case 1:
			this.showOperationDialog(
					3,
					R.string.mark_all_notice_as_read_tips, new Message());
			break;
		}

		boolean local = super.onOptionsItemSelected(item);

		return local;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		boolean local = super.onPrepareOptionsMenu(menu);

		return local;
	}

	@Override
	protected void setupView(View v) {
		super.setupView(v);

		// Order matters here. initViews creates the list, adapter and empty view. The receiver is
		// registered only afterwards, because addMessage touches those views. The first load also
		// runs after the views exist.
		App.registerActivity(this, OrgMessageActivity.class.getSimpleName());

		setTitleBarActivityContentView(R.layout.new_notices_activity);

		goneView(R.id.oba_titlebar);

		initViews();
		registerLeaveMessageReceiver();
		bindClickListeners();
		initListAndLoad();
		App.cancelNotification(level1);
		enableSlidFinish(false);
	}

	private void initViews() {
		sharePopWindowView = findViewById(R.id.parent);

		backButton = (ImageButton) findViewById(R.id.titlebar_back);

		titleTextView = (TextView) findViewById(R.id.title);

		showText(titleTextView, getString(R.string.reports));

		setCenterTextViewMessage(getString(R.string.reports));

		leftUseImageButton(false);

		// initPullToRefresh assigns listView, so it must run before the adapter is attached below.
		initPullToRefresh();

		messageAdapter = new NewNoticeAdapter(this, displayedMessages,
				App.layoutinflater, messageHandler);
		messageAdapter.mType = NewNoticeAdapter.NoticeType.TYPE_ORG;
		listView.setAdapter(messageAdapter);
		setViewOnclickListener(R.id.titlebar_right_more, this);
	}

	private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> adapterView, View view,
				int position, long i) {
			// Rows with id -1 are ignored. Otherwise position indexes displayedMessages directly,
			// under a lock on that list.
			if (i == -1) {
				return true;
			}
			synchronized (displayedMessages) {
				Message message = displayedMessages.get(position);
				if (message != null) {
					showOperationDialog(
							1,
							R.string.organization_message_delete, message);
				}

				return true;
			}
		}
	};
	private LinearLayout emptyView;

	private int shareFlag = 0;

	/**
	 * Only NOTIFY_UI_RECEIVE_LEAVE_MESSAGE broadcasts reach leaveMessageReceiver.
	 */
	private void registerLeaveMessageReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Events.NOTIFY_UI_RECEIVE_LEAVE_MESSAGE);
		registerReceiver(leaveMessageReceiver, intentFilter);
	}

	private BroadcastReceiver leaveMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Message newMessage = (Message) intent
					.getSerializableExtra("msg");
			if (action.equals(Events.NOTIFY_UI_RECEIVE_LEAVE_MESSAGE)
					&& newMessage != null) {
				// A broadcast message is kept only if the database records its type as "orgmsg";
				// messages of other types are ignored.
				String type = App.dbUtil.getLeaveMessageTypeById(newMessage.getMsgId());
				if ("orgmsg".equals(type)) {
					addMessage(newMessage);
					App.setDatingTaskUnreadMsg("org", true);
				}
			}
		}
	};

	/**
	 * Loads the next page starting at messageCount on a background task. For example, with 20
	 * loaded and 5 more found, messageCount becomes 25, and the 5 are inserted at the top of the
	 * displayed list. The refresh indicator is always stopped, even when nothing new is found.
	 */
	private synchronized void reloadMessages() {
		new AsyncTask<String, String, ArrayList<Message>>() {

			@Override
			protected ArrayList<Message> doInBackground(String... params) {
				ArrayList<Message> records = App.dbUtil
						.loadMessageRecord(
								"orgmsg",
								messageCount);

				return records;
			}

			@Override
			protected void onPostExecute(ArrayList<Message> result) {
				super.onPostExecute(result);
				if (result != null && result.size() > 0) {
					messageCount += result.size();

					allMessages.addAll(result);

					displayedMessages.addAll(0, result);
					if (messageAdapter != null) {
						messageAdapter.notifyDataSetChanged();
					}
				}

				updateState();
				pullToRefreshListView.onRefreshComplete();

			}
		}.execute("");
	}

	private void updateState() {
	}

	private void bindClickListeners() {
		backButton.setOnClickListener(this);
	}

	private void initListAndLoad() {

		setAbsListViewOnScrollListener(listView);

		loadMessageRecords("orgmsg");

		if (messageAdapter != null) {
			messageAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Only flags the in-memory messages as displayed; the caller updates the database separately.
	 */
	private void markAllDisplayed() {
		if (displayedMessages.size() > 0) {
			for (Message message : displayedMessages) {
				message.setDisplayed(true);
			}

			if (messageAdapter != null) {
				messageAdapter.notifyDataSetChanged();
			}
		}
	}

	private void initPullToRefresh() {
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.message_list);
		listView = (ListView) pullToRefreshListView.getRefreshableView();
		listView.setOnItemLongClickListener(itemLongClickListener);
		listView.setDivider(null);
		listView.setCacheColorHint(0);

		TextView textView = (TextView) findViewById(R.id.nnmr_text);

		textView.setText(getString(R.string.flushing_report));

		View progressView = (View) findViewById(R.id.pull_to_refresh_progress);
		setBackgroundRes(progressView, R.drawable.progressbar);
		goneView(R.id.pull_to_refresh_progress);

		emptyView = (LinearLayout) findViewById(R.id.empty_org_report_list);

		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
					@Override
					public void onRefresh() {
						reloadMessages();
					}
				});

	}

	/**
	 * operation: 1 deletes the given message, 2 clears all records,
	 * 3 marks all records as read.
	 */
	private void showOperationDialog(final int operation,
			final int titleStringId, final Message message) {
		// The left key confirms the operation. After any operation the unread flag is refreshed
		// and loadMessageRecords runs again, which does work only when messageCount is zero. So
		// clearing all, or deleting the last remaining message (count 1 to 0), reloads the list
		// and shows the empty view.
		final AlertDialogCreator dialog = AlertDialogCreator
				.createTwoButtonNormalDialog(OrgMessageActivity.this, false);
		dialog.setTitle(getString(R.string.notice_tips));
		dialog.setLeftKeyListener(new AlOnClickListener() {
			@Override
			public void onClick() {
				dialog.dismissDialog();

				if (operation == 1) {
					App.dbUtil.deletMessageRecordByMsgId(message.getMsgId());
					removeMessage(message);
				} else if (operation == 2) {
					App.dbUtil
							.deleteAllMessageRecord("orgmsg");
					messageCount = 0;
					clearMessages();
				} else if (operation == 3) {
					App.dbUtil
							.updateMessageByType("orgmsg");
					markAllDisplayed();
				}

				App.setDatingTaskUnreadMsg("org", true);
				loadMessageRecords("orgmsg");
			}
		});

		dialog.setMessage(getString(titleStringId));

		dialog.showDialog();
	}

	private void loadMessageRecords(String type) {
		// Skipped whenever records are already loaded, so it acts only as a first or post-clear
		// load. A non-empty result shows the list and scrolls to its last row.
		if (messageCount == 0) {
			ArrayList<Message> records = App.dbUtil.loadMessageRecord(type,
					messageCount);
			messageCount = records.size();
			if (records.size() > 0) {
				allMessages.addAll(records);

				pullToRefreshListView.setVisibility(View.VISIBLE);
				displayedMessages.addAll(records);
				messageAdapter.notifyDataSetChanged();
				emptyView.setVisibility(View.GONE);
				listView.setSelection(displayedMessages.size());
			} else {
				pullToRefreshListView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);

				// With no org notices left, the "org" chat-history entry of create type 7 is
				// removed as well.
				DateRecords realItem = new DateRecords();
				realItem.setJid("org");
				realItem.setCreateType(7);
				ChatHistoryManager.getChatHistoryManager()
						.deleteChatHistoryItem(realItem);
			}
		}

		updateState();
	}

	private void removeMessage(Message newMessage) {
		if (newMessage != null) {
			allMessages.remove(newMessage);
			displayedMessages.remove(newMessage);
			// messageGroups holds lists, so a single-element list equal to the message's group is
			// removed, not the message itself.
			ArrayList<Message> groups = new ArrayList<Message>();
			groups.add(newMessage);
			messageGroups.remove(groups);
			if (messageAdapter != null) {
				messageAdapter.notifyDataSetChanged();
			}

			// Keeps the paging offset in step with the removal, and lets loadMessageRecords reload
			// once the count reaches zero.
			--messageCount;
		}
	}

	private void clearMessages() {
		if (allMessages != null && displayedMessages != null
				&& messageGroups != null) {
			allMessages.clear();
			displayedMessages.clear();
			messageGroups.clear();
		}

	}

	private void addMessage(Message newMessage) {
		// A message already present is removed from both lists first, so it appears once and moves
		// to the end.
		if (allMessages.contains(newMessage)) {
			allMessages.remove(newMessage);
			displayedMessages.remove(newMessage);
		}

		allMessages.add(newMessage);
		displayedMessages.add(newMessage);
		if (messageAdapter != null) {
			messageAdapter.notifyDataSetChanged();
		}

		++messageCount;

		// A new arrival always makes the list visible and hides the empty view, even if the list
		// was empty before.
		pullToRefreshListView.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.GONE);
	}

}
