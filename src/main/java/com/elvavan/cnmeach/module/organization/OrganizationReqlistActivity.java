/*
 * Shows pending requests to join the user's organization in an expandable list and lets the user
 * accept or reject them, one at a time or all at once. Requests go out as broadcasts: initData,
 * agreeRequest and rejectRequest send ACTION_REQUEST_* intents. Replies arrive through
 * handleRequestOrg, which delivers list pages, and through the BroadcastReceiver, which delivers
 * new requests, agree and reject results, and dissolve or kick-out notices. Agree and reject
 * change the local list at once and start a ProcessTask wait dialog; any reply closes it, and if
 * none arrives the task shows a failure toast. The adapter's row taps reach this class through
 * messageHandler, and finishWithResult writes the remaining count and an avatar back to the
 * service's organization info.
 */
package com.elvavan.cnmeach.module.organization;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ExpandableListView.OnGroupCollapseListener;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.ImageWorkerManager.ImageWorkerCallBack;
import com.elvavan.cnmeach.common.util.ImageWorkerParams;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.image.AsyncTask;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfo;
import com.elvavan.cnmeach.module.personalinfo.User;

import java.util.ArrayList;

import net.dalrira.Organization;
import net.dalrira.OrganizationReq;
import net.calnovan.ALXmppEvent;
import net.calnovan.TalreraService;

public class OrganizationReqlistActivity extends BaseActivity implements
		ImageWorkerCallBack, OnClickListener {

	/**
	 * Asks for the entries startIndex..endIndex, which is 0..19 on the first call, and is called
	 * again by the load-more button. When App.isSendDataEnable() is false it does nothing, and no
	 * spinner is shown.
	 */
	private void initData() {
		if (App.isSendDataEnable()) {
			showLoadingProgress();
			Intent intent = new Intent(Events.ACTION_REQUEST_ORGANIZATION_REQLIST);
			intent.putExtra("startIndex", startIndex);
			intent.putExtra("endIndex", endIndex);
			sendBroadcast(intent);
		}

	}

	@Override
	public void finish() {
		// Registering first makes the following unregisterReceiver valid even when onDestroy or an
		// earlier finish already unregistered the receiver, because both paths run on a normal
		// exit.
		try {
			registerReceiver(receiver, filter);
			unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.finish();
	}

	/**
	 * Filled once by registerNotificationReceiver and reused at teardown so that the re-register
	 * has the same actions.
	 */
	IntentFilter filter = new IntentFilter();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, tag);
		setContentRes(R.layout.organizationreqlist);
		// The views and the receiver are set up before initData because its reply calls
		// refreshList, which uses reqListView, and reaches the receiver.
		initViews();
		registerNotificationReceiver();
		initData();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		App.getApplication(this).getBitmapCache().trimMemory(true, tag);
		try {
			registerReceiver(receiver, filter);
			unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.item_organization_reqlist_clear:
			// The clear item rejects every request: the jid is null and isAll is true, so the
			// whole local list is emptied.
			rejectRequest(null, true);
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The menu is cleared before inflating so that repeated prepare calls don't stack
		// duplicate items.
		menu.clear();
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_organization_reqlist, menu);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onResume() {
		this.setupView(findViewById(R.id.iv_back));
		super.onResume();
		// notification id of organization join requests
		App.mNotificationManager.cancel(-2073947335);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		App.getApplication(this).getBitmapCache().trimMemory(false, tag);
	}

	@Override
	public void iwCallback(final ImageWorkerParams param) {
		// The refresh is posted to the UI thread so notifyDataSetChanged runs there, because the
		// image callback may arrive on another thread.
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (reqAdapter != null) {
					reqAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		finishWithResult();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iv_back) {
			finishWithResult();
		}
	}

	/**
	 * Guards one agree or reject call: it shows a cancelable wait dialog, sleeps in the
	 * background, and on completion shows connect_fail_message only if that dialog is still
	 * showing.
	 */
	private class ProcessTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			// waits up to 30 seconds unless finish() is called
			while (done) {
				// elapsedSeconds starts at 0 and sleeps happen while it is 0..30, so a task that
				// is never finished runs for about 31 one-second sleeps.
				if (elapsedSeconds <= 30) {
					try {
						Thread.sleep(1000);
						elapsedSeconds++;
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				} else {
					done = false;
					break;
				}
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.cancel();
				progressDialog = null;
			}
			progressDialog = ProgressDialog.show(
					OrganizationReqlistActivity.this,
					getString(R.string.waittingTitle),
					getString(R.string.request_for_connect_organization), true,
					true);
			progressDialog.setOnCancelListener(new OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
				}
			});
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// If finish() or the user's back press already cancelled the dialog, isShowing is
			// false and no failure toast appears. This is how a timely reply suppresses the toast.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.cancel();
				Toast.makeText(OrganizationReqlistActivity.this,
						R.string.connect_fail_message, Toast.LENGTH_SHORT)
						.show();
			}
		}

		private ProgressDialog progressDialog;
		public volatile boolean done = true;//flag that stops thread
		private int elapsedSeconds = 0;

		public void finish() {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.cancel();
			}
			// Clearing the flag makes the background loop exit on its next check, within about one
			// second.
			elapsedSeconds = 30 + 1;
			done = false;
		}
	}

	/**
	 * A blank jid leaves the spinner up but sends nothing. Otherwise the request leaves the local
	 * list before any reply, and an error reply later shows a dialog without putting the entry
	 * back.
	 */
	private void agreeRequest(String jid) {
		if (App.isSendDataEnable()) {
			showLoadingProgress();
			if (!StringUtil.isNull(jid)) {
				Intent intent = new Intent(
						Events.ACTION_REQUEST_ORGANIZATION_JION_AGREE);
				intent.putExtra("jid", jid);
				sendBroadcast(intent);
				// The previous task is finished first so only one wait dialog and one timeout are
				// live at a time.
				if (processTask != null) {
					processTask.finish();
				}
				processTask = new ProcessTask();
				processTask.execute("");
				removeRequest(jid);
				refreshList();
			}
		}
	}

	/**
	 * Builds the list footer. Its loading layout stays hidden until refreshList learns from
	 * hasMore that more pages exist.
	 */
	private View createFooterView() {
		footerView = LayoutInflater.from(this).inflate(
				R.layout.listfooter, null);
		loadMoreButton = (Button) footerView
				.findViewById(R.id.bt_load_more);
		loadMoreLayout = (RelativeLayout) footerView
				.findViewById(R.id.rl_layout_loading);
		loadMoreLayout.setVisibility(View.GONE);
		reqListView.addFooterView(footerView);
		loadMoreButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				initData();
			}
		});
		return footerView;
	}

	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(this);
		this.setupView(findViewById(R.id.iv_back));
		backButton = (ImageButton) findViewById(R.id.iv_back);
		headerButton = (ImageButton) findViewById(R.id.button);
		reqListView = (ExpandableListView) findViewById(R.id.reqlistView);
		emptyView = (TextView) findViewById(R.id.nothing);
		reqListView.setGroupIndicator(null);
		reqListView.setDivider(null);
		reqListView.setChildDivider(null);
		reqListView.setCacheColorHint(0);
		// The footer is added before setAdapter; older platform versions reject footers added to a
		// ListView after its adapter is set.
		createFooterView();
		reqAdapter = new OrganizationReqlistAdapter(this, messageHandler);
		reqAdapter.setRecyleTag(this.tag);
		reqListView.setAdapter(reqAdapter);
		reqListView.setOnGroupClickListener(new OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Returning false leaves the default expand and collapse behaviour in place.
				return false;
			}
		});
		reqListView.setOnGroupExpandListener(new OnGroupExpandListener() {

			@Override
			public void onGroupExpand(int groupPosition) {
				// Keeps at most one group open. For example, with group 2 open, expanding group 5
				// collapses 2 and sets expandedGroup to 5.
				if (expandedGroup != -1 && expandedGroup != groupPosition) {
					reqListView.collapseGroup(expandedGroup);
				}
				expandedGroup = groupPosition;
				groupExpanded = true;
			}

		});
		reqListView.setOnGroupCollapseListener(new OnGroupCollapseListener() {

			@Override
			public void onGroupCollapse(int groupPosition) {
				groupExpanded = false;
			}

		});
		backButton.setOnClickListener(this);

	}

	/**
	 * Receives the adapter's row messages, each carrying a jid in obj: what 0 calls agreeRequest,
	 * what 1 rejects that single jid, and what 2 opens NewFriendInfo for a User holding the jid.
	 */
	@SuppressLint("HandlerLeak") private Handler messageHandler =


	new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 0:
				String jid = (String) msg.obj;
				agreeRequest(jid);
				break;
			case 1:
				jid = (String) msg.obj;
				rejectRequest(jid, false);
				break;
			case 2:
				jid = (String) msg.obj;
				User u = new User();
				u.setJid(jid);
				Intent intent = new Intent(OrganizationReqlistActivity.this,
						NewFriendInfo.class);
				intent.putExtra("user", u);
				startMyActivity(intent);
				break;
			default:
			}
		}
	};

	private void registerNotificationReceiver() {
		filter.addAction(Events.NOTIFY_UI_ORGANIZATION_INFOR);
		filter.addAction(Events.NOTIFY_UI_ORGANIZATION_JION_AGREE);
		filter.addAction(Events.NOTIFY_UI_ORGANIZATION_JION_REJECT);
		filter.addAction(Events.NOTIFY_UI_ORGANIZATION_DISSOLVE);
		filter.addAction(Events.NOTIFY_UI_ORGANIZATION_KICKOUT_BY_OTHER);
		registerReceiver(receiver, filter);
	}

	@Override
	public void handleRequestOrg(ALXmppEvent event) {
		super.handleRequestOrg(event);
		dismissLoadingProgress();
		if (processTask != null) {
			processTask.finish();
		}
		// Each page is appended to the existing list, so the load-more requests must start where
		// refreshList set startIndex.
		ArrayList<OrganizationReq> instances = (ArrayList<OrganizationReq>) event
				.getData();
		hasMore = event.getBoolean();
		if (instances != null) {
			if (reqList != null) {
				reqList.addAll(instances);
			} else {
				reqList = instances;
			}
		}
		refreshList();
	}

	/**
	 * With isAll the whole local list is cleared and the jid may be null, in which case no jid
	 * extra is sent. Otherwise only the entry with that jid is removed.
	 */
	private void rejectRequest(String jid, boolean isAll) {
		if (App.isSendDataEnable()) {
			showLoadingProgress();
			Intent intent = new Intent(
					Events.ACTION_REQUEST_ORGANIZATION_JION_REJECT);
			if (!StringUtil.isNull(jid)) {
				intent.putExtra("jid", jid);
			}
			intent.putExtra("isall", isAll);
			sendBroadcast(intent);
			if (processTask != null) {
				processTask.finish();
			}
			processTask = new ProcessTask();
			processTask.execute("");
			if (!isAll) {
				removeRequest(jid);
				refreshList();
			} else {
				if (reqList != null) {
					reqList.clear();
				}
				refreshList();
			}
		}
	}

	/**
	 * Shows the list or the empty view and moves the paging window to just after the entries now
	 * held.
	 */
	private void refreshList() {
		dismissLoadingProgress();
		if (reqList != null && reqList.size() > 0) {
			reqListView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			reqAdapter.setGrouplist(reqList);
			//check has more
			if (hasMore) {
				loadMoreLayout.setVisibility(View.VISIBLE);
			} else {
				// Once the server reports no more pages, the footer is removed. Nothing in this
				// class adds it back.
				reqListView.removeFooterView(footerView);
			}
			//fix startIndex and endIndex
			if (reqList != null) {
				// For example, holding 20 entries gives startIndex 20 and endIndex 39, so the next
				// request asks for the following 20.
				startIndex = reqList.size();
				endIndex = startIndex + 19;
			}
		} else {
			reqListView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Stores the number of entries left and the first entry's avatar (empty when it has none) in
	 * the service's organization info, or "0" and "" when the list is empty. It then finishes with
	 * RESULT_OK.
	 */
	private void finishWithResult() {
		if (TalreraService.instance.mOrganizationInfor != null) {
			if (reqList != null && reqList.size() > 0) {
				OrganizationReq req = reqList.get(0);
				String avatar = "";
				if (req != null && req.getAvatar() != null) {
					avatar = req.getAvatar();
				}
				TalreraService.instance.mOrganizationInfor.setReqcnt(""
						+ reqList.size());
				TalreraService.instance.mOrganizationInfor
						.setLastavatar(avatar);
			} else {
				TalreraService.instance.mOrganizationInfor.setReqcnt("0");
				TalreraService.instance.mOrganizationInfor.setLastavatar("");
			}
		}
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * Removes only the first entry whose jid matches. A blank jid or an empty list changes
	 * nothing.
	 */
	private void removeRequest(String jid) {
		if (!StringUtil.isNull(jid)) {
			if (reqList != null && reqList.size() > 0) {
				for (int i = 0; i < reqList.size(); i++) {
					OrganizationReq mOrganizationReq = reqList.get(i);
					if (mOrganizationReq != null
							&& mOrganizationReq.getJid().equals(jid)) {
						reqList.remove(i);
						break;
					}
				}
			}
		}
	}

	private void showErrorDialog(String errormsg, String jid) {
		AlertDialogCreator creator = AlertDialogCreator.createOneButtonNormalDialog(
				this, false);
		creator.setTitle(getString(R.string.global_string_alert_title));
		creator.setMessage(errormsg);
		creator.showDialog();
	}

	private ProcessTask processTask;
	private final String tag = "OrganizationReqlistActivity";
	private Button loadMoreButton;
	private RelativeLayout loadMoreLayout;
	private View footerView;
	private int startIndex = 0;
	private int endIndex = 0 + 19;
	private boolean hasMore;
	private ArrayList<OrganizationReq> reqList = null;
	private ExpandableListView reqListView;
	private TextView emptyView;
	private boolean groupExpanded;
	private int expandedGroup = -1;
	private ImageButton backButton;
	private ImageButton headerButton;
	private OrganizationReqlistAdapter reqAdapter;
	/**
	 * Every handled action first drops the spinner and finishes processTask, so a reply of any
	 * kind stops the timeout toast.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			dismissLoadingProgress();
			String action = intent.getAction();
			if (processTask != null) {
				processTask.finish();
			}
			if (action
					.equals(Events.NOTIFY_UI_ORGANIZATION_INFOR)) {
				OrganizationReq mOrganizationReq = (OrganizationReq) intent
						.getSerializableExtra("mOrganizationReq");
				if (mOrganizationReq != null) {
					if (reqList == null) {
						reqList = new ArrayList<OrganizationReq>();
					}
					// New requests are put at the head, so the latest one becomes the first entry
					// that finishWithResult reads.
					reqList.add(0, mOrganizationReq);
					refreshList();
				}
			} else if (action
					.equals(Events.NOTIFY_UI_ORGANIZATION_JION_AGREE)) {
				String code = intent.getStringExtra("code");
				String jid = intent.getStringExtra("jid");
				// A reply without a code is shown as a dropped network.
				if (code == null) {
					MyToastUtil.getInstance().showToastOnCenter(
							getString(R.string.network_dropped)); 
				} else {
					String value = "";
					// Each known code picks a message; code 801 fills in the organization's member
					// limit. Any other code shows the dialog with an empty message.
					if (code.equals("801")) {
						value = String.format(
								getString(R.string.main_title_org_limit_member1),
								TalreraService.instance.myOrganization
										.getMemberMax());
					} else if (code.equals("803")) {
						value = getString(R.string.main_title_org__not_exist);
					} else if (code.equals("804")) {
						value = getString(R.string.main_title_org_disbanded);
					} else if (code.equals("802")) {
						value = getString(R.string.main_title_org_not_manager);
					}
					showErrorDialog(value, jid);
				}
			} else if (action
					.equals(Events.NOTIFY_UI_ORGANIZATION_JION_REJECT)) {
				String code = intent.getStringExtra("code");
				String jid = intent.getStringExtra("jid");
				if (code == null) {
					MyToastUtil.getInstance().showToastOnCenter(
							getString(R.string.network_dropped)); 
				} else {
					if (code.equals("803")) {
						MyToastUtil
								.getInstance()
								.showToastOnCenter(
										getString(R.string.main_title_org__not_exist)); 
					} else if (code.equals("802")) {
						MyToastUtil
								.getInstance()
								.showToastOnCenter(
										getString(R.string.main_title_org_not_manager)); 
					}
				}
			} else if (action
					.equals(Events.NOTIFY_UI_ORGANIZATION_DISSOLVE)) {
				MyToastUtil.getInstance().showToastOnCenter(
						getString(R.string.organization_dissolved));
				// The organization detail screen, if it is open, is closed too, since the
				// organization no longer exists for this user.
				TitleBarActivity detailactivy = OrganizationDetailActivity.detailinstance;
				if (detailactivy != null) {
					detailactivy.finish();
				}
				OrganizationReqlistActivity.this.finish();
			} else if (action
					.equals(Events.NOTIFY_UI_ORGANIZATION_KICKOUT_BY_OTHER)) {
				String value = intent.getStringExtra("id");
				if (!StringUtil.isNull(value)) {
					Organization mOrg = TalreraService.instance.myOrganization;
					// Acts only when the kicked organization id matches the user's current, valid
					// organization; other ids are ignored.
					if (mOrg != null && mOrg.isMyOrgAvalidate()
							&& value.equals(TalreraService.instance.myOrganization
									.getId())) {
						MyToastUtil.getInstance().showToastOnCenter(
								getString(R.string.organization_kicked_by_other));
						TitleBarActivity detailactivy = OrganizationDetailActivity.detailinstance;
						if (detailactivy != null) {
							detailactivy.finish();
						}
						OrganizationReqlistActivity.this.finish();
					}
				}
			}
		}
	};
}
