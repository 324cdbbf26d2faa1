/*
 * Shows one organisation's member list in pages of 20 and lets the user pick from it. onCreate
 * reads the org id and flags from the intent, builds the views, then broadcasts GET_ORG_MEMBERS.
 * The reply arrives through the NetworkCallback onResponse, which either replaces or extends the
 * stored members, moves the paging window, and redraws through updateList. The footer's load-more
 * button and the item clicks are handled by helper listeners.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.newpack.adapter.MemberListAdapter;
import com.elvavan.cnmeach.util.NetworkCallback;
import com.elvavan.cnmeach.util.StringUtils;

import net.dalrira.BroadcastActions;
import net.dalrira.OrgMember;

import java.util.ArrayList;

import net.calnovan.TalreraService;
import net.calnovan.NetResponse;

public class PlazasendSelectUserForOrgMembersActivity extends BaseActivity
		implements View.OnClickListener, NetworkCallback {
	private ImageButton backButton;
	private ImageButton sendButton;
	private ListView userListView;
	private TextView emptyText;
	private View footerView;
	private Button loadMoreButton;
	private RelativeLayout footerEmptyLayout;
	private MemberListAdapter userAdapter;
	private TextView titleText;
	ArrayList users;
	private boolean hasMore;
	private final String tag = "PlazasendSelectUserForOrgMembersActivity";
	private boolean isLoading = false;

	IntentFilter filter = new IntentFilter();

	private int sortType = 0;
	private int startIndex = 0;
	/**
	 * Paging window sent with each request; onResponse moves it to start at the number of members
	 * held, with a width of 20.
	 */
	private int endIndex = startIndex + 20;
	/**
	 * When true, onResponse appends the reply to users instead of replacing them.
	 */
	boolean isRefreshing = false;

	private String orgId = null;

	boolean topOnly = false;
	boolean trueWordOnly = false;
	String groupId = "1";
	String orgName = null;
	private boolean isSendMode = false;

	/**
	 * Reads isSendMode, so onCreate sets it before calling this method. The footer is created
	 * after userListView is bound, because createFooterView attaches it to that list.
	 */
	private void initViews() {
		bindBackButton(findViewById(R.id.title_back_btn));
		backButton = (ImageButton) findViewById(R.id.title_back_btn);
		sendButton = (ImageButton) findViewById(R.id.send_btn);
		if (isSendMode) {
			enableTitleButton(sendButton);
		}
		userListView = (ListView) findViewById(R.id.lv_my_room_members);
		emptyText = (TextView) findViewById(R.id.tv_empty_text);
		titleText = (TextView) findViewById(R.id.title_textview);
		createFooterView();
		userAdapter = new MemberListAdapter(this, 3,
				false, false);
		userListView.setAdapter(userAdapter);
		userAdapter.setPageName("PlazasendSelectUserForOrgMembersActivity");
		sendButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		titleText.setText(getString(R.string.title_room_members_selection));
		userListView.setOnItemClickListener(new OrgMemberItemClick(this));
	}

	private View createFooterView() {
		footerView = LayoutInflater.from(this).inflate(R.layout.item_footer,
				null);
		loadMoreButton = (Button) footerView.findViewById(R.id.button_more);
		footerEmptyLayout = (RelativeLayout) footerView
				.findViewById(R.id.layout_empty);
		footerEmptyLayout.setVisibility(View.GONE);
		// Added before the adapter is set in initViews, which older Android ListView versions
		// require.
		userListView.addFooterView(footerView);
		loadMoreButton.setOnClickListener(new FooterClick(this));
		return footerView;
	}

	/**
	 * Shows the list when there are members, otherwise the empty text. When the footer has no more
	 * pages it is removed from the list.
	 */
	private void updateList() {
		if (users != null && users.size() > 0) {
			userListView.setVisibility(View.VISIBLE);
			emptyText.setVisibility(View.GONE);

			// the current user is not listed in the own organisation
			if (TalreraService.ServiceTypes.currentOrg != null
					&& orgId.equals(TalreraService.ServiceTypes.currentOrg.getId())) {
				removeUser(App.currentUser.getUid());
			}

			userAdapter.setData(users, sortType);
			if (hasMore) {
				footerEmptyLayout.setVisibility(View.VISIBLE);
			} else {
				userListView.removeFooterView(footerView);
			}
		} else {
			userListView.setVisibility(View.GONE);
			emptyText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Removes and returns the first member whose uid equals uid. It returns null for an empty uid,
	 * an empty list or no match; with members a, b, c and uid "b", it returns b and leaves a, c.
	 */
	private OrgMember removeUser(String uid) {
		if (StringUtils.isEmpty(uid)) {
			return null;
		}
		if (users != null && users.size() > 0) {
			for (int i = 0; i < users.size(); i++) {
				if (((OrgMember) users.get(i)).getUid().equals(uid)) {
					return (OrgMember) users.remove(i);
				}
			}
		}
		return null;
	}

	/**
	 * Does nothing when offline. The isLoading parameter hides this field; when it is true, both
	 * the list and the empty text are hidden until onResponse redraws.
	 */
	private void requestUsers(boolean isLoading) {
		if (App.isConnected()) {
			showLoading();
			Intent intent = new Intent(BroadcastActions.GET_ORG_MEMBERS);
			intent.putExtra("startIndex", startIndex);
			intent.putExtra("endIndex", endIndex);
			intent.putExtra("id", orgId);
			intent.putExtra("sorttype", sortType);
			sendBroadcast(intent);
			if (isLoading) {
				userListView.setVisibility(View.GONE);
				emptyText.setVisibility(View.GONE);
			}
		}
	}

	private void cancelSelection() {
		setResult(Activity.RESULT_CANCELED, new Intent());
		finish();
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_back_btn:
			cancelSelection();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		App.registerActivity(this, "PlazasendSelectUserForOrgMembersActivity");
		setContentLayout(R.layout.activity_room_member_layout);
		orgId = getIntent().getStringExtra("id");
		topOnly = getIntent().getBooleanExtra("isTop", false);
		trueWordOnly = getIntent().getBooleanExtra("isTrueword", false);
		groupId = getIntent().getStringExtra("group");
		orgName = getIntent().getStringExtra("org");
		// Read before initViews, which decides from it whether the send button is enabled.
		isSendMode = getIntent().getBooleanExtra("isSend", false);
		initViews();
		requestUsers(true);
	}

	@Override
	public void onResponse(NetResponse response) {
		super.onResponse(response);
		hideLoading();
		// A null reply leaves users and the paging window unchanged, but updateList still redraws.
		// For example, a first reply of 20 members moves the window to start 20 and end 40.
		ArrayList result = (ArrayList) response.getData();
		hasMore = response.hasMore();
		if (result != null) {
			if (isRefreshing) {
				userListView.setSelection(0);
				if (users != null) {
					users.addAll(result);
				} else {
					users = result;
				}
			} else {
				users = result;
			}
			startIndex = users.size();
			endIndex = startIndex + 20;
		}
		updateList();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		App.getInstance(this).getActivityTracker()
				.record(true, "PlazasendSelectUserForOrgMembersActivity");
	}

	@Override
	protected void onResume() {
		// The back button is bound again before super.onResume, and each resume broadcasts
		// PAGE_RESUMED.
		bindBackButton(findViewById(R.id.title_back_btn));
		super.onResume();
		sendBroadcast(new Intent(BroadcastActions.PAGE_RESUMED));
	}

	@Override
	protected void onStart() {
		super.onStart();
		isLoading = false;
	}

	@Override
	protected void onStop() {
		// isLoading is set while stopped and cleared in onStart.
		isLoading = true;
		super.onStop();
		App.getInstance(this).getActivityTracker()
				.record(false, "PlazasendSelectUserForOrgMembersActivity");
	}
}
