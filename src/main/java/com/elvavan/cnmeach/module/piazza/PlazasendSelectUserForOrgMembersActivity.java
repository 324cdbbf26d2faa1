/*
 * Lets the user pick one member of an organization from a paged list and hand that member back.
 * onCreate reads the launch extras, builds the list and broadcasts a members-list request. The
 * reply comes back through handleGetOrgMembersList, which stores the page, advances startIndex and
 * endIndex, and calls refreshMemberList to redraw. Tapping a member opens TrueWordsActivity with
 * that member as a User when isTrueword is set; otherwise it returns the User as a RESULT_OK
 * result. The back button returns RESULT_CANCELED, and the footer's load-more button requests the
 * next page through the same broadcast.
 */
package com.elvavan.cnmeach.module.piazza;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.ImageWorkerManager;
import com.elvavan.cnmeach.common.util.ImageWorkerParams;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.module.organization.OrganizationMembersAdapter;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.bun.miitmdid.R;

import java.util.ArrayList;

import net.dalrira.Organization;
import net.dalrira.OrganizationMember;
import net.calnovan.ALXmppEvent;
import net.calnovan.TalreraService;

public class PlazasendSelectUserForOrgMembersActivity extends BaseActivity
		implements ImageWorkerManager.ImageWorkerCallBack, View.OnClickListener {
	private final String TAG = PlazasendSelectUserForOrgMembersActivity.class
			.getSimpleName();
	private ImageButton backButton, closeButton;
	private ListView listView;
	private TextView emptyView;
	private Button loadMoreButton;
	private OrganizationMembersAdapter adapter;
	private IntentFilter filter = new IntentFilter();
	private TextView titleView;
	/**
	 * Sent as the "sorttype" extra of each request and passed to adapter.setItems; nothing here
	 * changes it from 0.
	 */
	private int sortType = 0;
	/**
	 * Offset of the next page to request; after every non-null reply it equals the number of rows
	 * received so far.
	 */
	private int startIndex = 0;
	// members are requested in pages of 20
	private int endIndex = startIndex + 20;
	/**
	 * Set by the footer button; when true, handleGetOrgMembersList appends the reply to members
	 * instead of replacing them.
	 */
	private boolean loadingMore = false;
	private boolean hasMore;
	private View footerView;
	private ArrayList<OrganizationMember> members;
	private RelativeLayout loadMoreLayout;
	private String orgId = null;
	private boolean isTop = false;
	private boolean isTrueword = false;

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibBack:
			cancelSelect();
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, PlazasendSelectUserForOrgMembersActivity.class
				.getSimpleName());
		setContentRes(R.layout.member_all);

		// Every extra, isSend included, is read before initViews, because initViews hides the
		// close button when isSend is true.
		orgId = getIntent().getStringExtra("id");
		isTop = getIntent().getBooleanExtra("isTop", false);
		isTrueword = getIntent().getBooleanExtra("isTrueword", false);
		group = getIntent().getStringExtra("group");
		org = getIntent().getStringExtra("org");
		isSend = getIntent().getBooleanExtra("isSend", false);
		initViews();
		loadMembers(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		App.getApplication(this).getBitmapCache().trimMemory(true,
				PlazasendSelectUserForOrgMembersActivity.class.getSimpleName());
	}

	@Override
	protected void onResume() {
		setupView(findViewById(R.id.ibBack));
		super.onResume();
		sendBroadcast(new Intent(Events.ACTION_REQUEST_RECHARGE_PACKAGE_LIST));

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		App.getApplication(PlazasendSelectUserForOrgMembersActivity.this)
				.getBitmapCache().trimMemory(false,
						PlazasendSelectUserForOrgMembersActivity.class.getSimpleName());
	}

	private View createFooterView() {
		footerView = LayoutInflater.from(this).inflate(
				R.layout.group_load_more_btn_layout, null);
		loadMoreButton = (Button) footerView.findViewById(R.id.load_more_btn);
		loadMoreLayout = (RelativeLayout) footerView
				.findViewById(R.id.loading_layout);
		loadMoreLayout.setVisibility(View.GONE);
		listView.addFooterView(footerView);
		loadMoreButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadingMore = true;
				loadMembers(false);
			}
		});
		return footerView;
	}

	private void initViews() {
		setupView(findViewById(R.id.ibBack));
		backButton = (ImageButton) findViewById(R.id.ibBack);
		closeButton = (ImageButton) findViewById(R.id.ibClose);
		if(isSend){
			goneView(closeButton);
		}
		listView = (ListView) findViewById(R.id.lvOrgUserList);
		emptyView = (TextView) findViewById(R.id.empty_layout);
		titleView = (TextView) findViewById(R.id.title);
		// The footer is added before setAdapter, since older Android ListView versions refuse a
		// footer added after an adapter is set.
		createFooterView();
		adapter = new OrganizationMembersAdapter(this,
				3, false, false);
		listView.setAdapter(adapter);
		adapter.setRecyleTag(PlazasendSelectUserForOrgMembersActivity.class
				.getSimpleName());
		closeButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		titleView.setText(getString(R.string.all_members));

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
									int position, long id) {
				// The list has no header, so position indexes members directly.
				OrganizationMember member = members.get(position);
				User user = member.getUserFromMember();
				if(isTrueword){
					Intent intent = new Intent(PlazasendSelectUserForOrgMembersActivity.this, TrueWordsActivity.class);
					intent.putExtra("user", user);
					intent.putExtra("isTop", isTop);
					intent.putExtra("group", group);
					intent.putExtra("isAsk", true);
					intent.putExtra("org", org);
					startMyActivity(intent);
					finish();
				}else{
					Intent intent = new Intent();
					intent.putExtra("user", user);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
	}

	/**
	 * Does nothing unless App.isSendDataEnable() is true; otherwise it shows the loading progress
	 * and broadcasts a request for rows startIndex to endIndex of orgId. The reply arrives later
	 * in handleGetOrgMembersList. With showProgressDialog true, as on the first load, the list and
	 * empty view stay hidden until then.
	 */
	private void loadMembers(boolean showProgressDialog) {
		if (App.isSendDataEnable()) {
			showLoadingProgress();
			Intent loadMembersIntent = new Intent(
					Events.ACTION_REQUEST_ORGANIZATION_MEMBERS_LIST);
			loadMembersIntent.putExtra("startIndex", startIndex);
			loadMembersIntent.putExtra("endIndex", endIndex);
			loadMembersIntent.putExtra("id", orgId);
			loadMembersIntent.putExtra("sorttype", sortType);
			sendBroadcast(loadMembersIntent);
			if (showProgressDialog) {
				listView.setVisibility(View.GONE);
				emptyView.setVisibility(View.GONE);
			}
		}

	}

	private void cancelSelect() {
		setResult(RESULT_CANCELED, new Intent());
		finish();
	}

	@Override
	public void iwCallback(ImageWorkerParams params) {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	private void refreshMemberList() {
		// A null or empty list shows only the empty view and leaves the footer as it is.
		if (members == null || members.size() <= 0) {
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			return;
		}
		listView.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.GONE);
		Organization org = TalreraService.instance.myOrganization;
		// the current user is left out of the list of their own organization
		if (org != null && orgId.equals(org.getId())) {
			removeMemberByJid(App.myVcard.getJid());
		}
		adapter.setItems(members, sortType);
		// With more pages the loading layout is shown; otherwise the footer is removed, and
		// nothing here adds it back.
		if (hasMore) {
			loadMoreLayout.setVisibility(View.VISIBLE);
		} else {
			listView.removeFooterView(footerView);
		}
	}

	/**
	 * Linear scan that removes and returns the first member whose jid matches; a blank jid, a null
	 * list or no match returns null and changes nothing.
	 */
	private OrganizationMember removeMemberByJid(String jid) {
		if (StringUtil.isNull(jid))
			return null;
		if (members != null && members.size() > 0) {
			for (int i = 0; i < members.size(); i++) {
				if (members.get(i).getJid().equals(jid)) {
					return members.remove(i);
				}
			}
		}
		return null;
	}

	@Override
	public void handleGetOrgMembersList(ALXmppEvent event) {
		super.handleGetOrgMembersList(event);

		dismissLoadingProgress();
		ArrayList<OrganizationMember> m = (ArrayList<OrganizationMember>) event
				.getData();
		hasMore = event.getBoolean();

		// A null reply leaves members and the paging window unchanged, but the list is still
		// redrawn.
		if (m != null) {
			if (loadingMore) {
				listView.setSelection(0);
				if (members != null) {
					members.addAll(m);
				} else {
					members = m;
				}
			} else {
				members = m;
			}
			// Offsets count rows as received, before refreshMemberList drops the current user.
			// Example: a first reply of 20 gives startIndex 20 and endIndex 40; a load-more reply
			// of 15 then gives startIndex 35 and endIndex 55.
			startIndex = loadingMore ? startIndex + m.size() : m.size();
			endIndex = startIndex + 20;
		}
		refreshMemberList();
	}
	/**
	 * isSend hides the close button; onCreate replaces group and org with the launch intent's
	 * values, and both are forwarded unchanged to TrueWordsActivity.
	 */
	private boolean isSend = false;
	private String group = "1";
	private String org = null;
}
