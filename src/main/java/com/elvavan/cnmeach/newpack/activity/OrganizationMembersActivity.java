/*
 * Shows one organization's member list and lets a chairman or moderator act on members through
 * menus and confirmation dialogs. onCreate reads the organization id, the caller's role and
 * display flags from the intent, binds views, registers a receiver and broadcasts a paged member
 * request. Replies arrive through the NetworkCallback methods, which merge pages into the shared
 * members list, change roles or drop entries, and then redraw through refreshList. Requests go out
 * as broadcasts, and paging uses a window of 20 from startIndex to endIndex that advances after
 * each page arrives. Listener and receiver classes reach the private methods through the static
 * forwarding methods at the end.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.newpack.adapter.MemberListAdapter;
import com.elvavan.cnmeach.newpack.util.NewMessageHint;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.newpack.view.dialog.ConfirmDialog;
import com.elvavan.cnmeach.util.NetworkCallback;
import com.elvavan.cnmeach.util.StringUtils;
import com.elvavan.cnmeach.util.ToastManager;

import java.util.ArrayList;
import java.util.Collections;

import net.dalrira.BroadcastActions;
import net.dalrira.OrgMember;
import net.dalrira.UserPhoto;
import net.calnovan.TalreraService;
import net.calnovan.NetResponse;

public class OrganizationMembersActivity extends BaseActivity implements View.OnClickListener, NetworkCallback {
	/**
	 * Role codes compared against myRole and OrgMember.getRole() in showMemberOptions and written
	 * back by the kick, quit and role-change result handlers.
	 */
	private static final int ROLE_CHAIRMAN = 1;
	private static final int ROLE_MODERATOR = 2;
	private static final int ROLE_MEMBER = 3;
	/**
	 * Static, so one value is shared by every instance of this screen; onCreate resets it to 0.
	 */
	public static int sPageState = 0;
	private final String TAG = "OrganizationMembersActivity";
	private ImageButton backButton;
	private ImageButton moreButton;
	private ListView memberList;
	private TextView emptyText;
	private RelativeLayout footerLayout;
	private Button loadMoreButton;
	private View footerView;
	/**
	 * Raw list of OrgMember entries; it stays null until the first page arrives, is replaced on a
	 * fresh load and is appended to while isLoadingMore is set.
	 */
	ArrayList members;
	private boolean hasMore;
	/**
	 * Member targeted by the pending action; the kick, quit and role-change handlers skip their
	 * success path when it is null.
	 */
	OrgMember actingMember;
	private TextView titleText;
	private NetworkedCacheableImageView avatarImage;
	private TextView nameText;
	private TextView badgeText;
	private ImageView firstIcon;
	private ImageView secondIcon;
	private ImageView thirdIcon;
	private ImageView fourthIcon;
	private ImageView badgeIcon;
	private TextView leftStatText;
	private TextView rightStatText;
	private RelativeLayout infoLayout;
	private RelativeLayout settingLayout;
	private MemberListAdapter memberAdapter;
	private boolean paused = false;
	IntentFilter filter = new IntentFilter();
	/**
	 * Sent as "sorttype" with each request and handed to the adapter; onCreate changes it to 4 for
	 * managers.
	 */
	int sortType = 1;
	int startIndex = 0;
	/**
	 * Computed once at field initialisation, so the first request asks for 0 to 20;
	 * onMemberListResult moves both ends after each page.
	 */
	int endIndex = startIndex + 20;
	/**
	 * When true, a returned page is appended and the list keeps its scroll position instead of
	 * jumping to the top.
	 */
	boolean isLoadingMore = false;
	String orgId = null;
	/**
	 * Comes from the "myorg" extra; 0 means showMemberOptions never builds a menu.
	 */
	int myRole = 0;
	boolean isManager = false;
	/**
	 * Set for non-managers, so the result handlers leave list order untouched after a role change.
	 */
	boolean skipSort = false;
	private OrgMember orgInfo;
	private boolean showSetting = false;

	/**
	 * Must run after onCreate has read the intent fields, because the adapter is built with myRole
	 * and showSetting and the title and long-click behaviour depend on isManager.
	 */
	private void bindViews() {
		setupTitleBar(findViewById(R.id.profile_back_button));
		backButton = (ImageButton) findViewById(R.id.profile_back_button);
		moreButton = (ImageButton) findViewById(R.id.profile_action_btn);
		memberList = (ListView) findViewById(R.id.org_member_list);
		emptyText = (TextView) findViewById(R.id.org_member_empty);
		titleText = (TextView) findViewById(R.id.profile_title_label);
		avatarImage = (NetworkedCacheableImageView) findViewById(R.id.org_avatar_image);
		nameText = (TextView) findViewById(R.id.org_name_text);
		firstIcon = (ImageView) findViewById(R.id.org_message_icon);
		secondIcon = (ImageView) findViewById(R.id.org_apply_icon);
		thirdIcon = (ImageView) findViewById(R.id.org_announcement_icon);
		fourthIcon = (ImageView) findViewById(R.id.org_status_icon);
		leftStatText = (TextView) findViewById(R.id.bottom_attention_count_text);
		rightStatText = (TextView) findViewById(R.id.bottom_fans_count_text);
		infoLayout = (RelativeLayout) findViewById(R.id.org_head_content);
		settingLayout = (RelativeLayout) findViewById(R.id.org_header_settings);
		badgeText = (TextView) findViewById(R.id.badge_text);
		badgeIcon = (ImageView) findViewById(R.id.badge);

		// The footer is attached before setAdapter; on older platform versions ListView rejects a
		// footer added after its adapter is set.
		initFooter();

		memberAdapter = new MemberListAdapter(this, myRole, showSetting, false);
		memberList.setAdapter(memberAdapter);
		memberAdapter.setActivityTag("OrganizationMembersActivity");

		moreButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		// 注册成员只是查看成员信息，禁止长按
		
		if (isManager) {
			titleText.setText(getString(R.string.organization_manage));
			memberAdapter.setReadOnly(false);
		} else {
			titleText.setText(getString(R.string.text_members));
			memberList.setOnItemLongClickListener(null);
		}
		memberList.setOnItemClickListener(new MemberItemClickListener(this));

	}

	/**
	 * The footer starts hidden; refreshList shows it only while the last response reported more
	 * pages.
	 */
	private View initFooter() {
		footerView = LayoutInflater.from(this).inflate(R.layout.member_list_loadmore, null);
		loadMoreButton = (Button) footerView.findViewById(R.id.load_more_footer_text);
		footerLayout = (RelativeLayout) footerView.findViewById(R.id.load_more_footer);
		footerLayout.setVisibility(View.GONE);
		memberList.addFooterView(footerView);
		loadMoreButton.setOnClickListener(new LoadMoreClickListener(this));
		return footerView;
	}

	/**
	 * Entries are matched by jid, so a stand-alone OrgMember holding only a jid, as
	 * onRoleChangeResult builds, is enough to change the listed entry's role; each match is
	 * updated.
	 */
	private void updateMemberStatus(int status, OrgMember actingOrgMember) {
		if (members != null && members.size() > 0) {
			for (int i = 0; i < members.size(); i++) {
				OrgMember member = (OrgMember) members.get(i);
				if (member.getJid().equals(actingOrgMember.getJid())) {
					member.setRole(status);
				}
			}
		}
	}

	/**
	 * Does nothing when the target or its jid is null or the list is empty; otherwise drops
	 * entries whose jid equals the target's.
	 */
	private void removeMember(OrgMember actingOrgMember) {
		if (actingOrgMember != null && actingOrgMember.getJid() != null) {
			if (members != null && members.size() > 0) {
				for (int i = 0; i < members.size(); i++) {
					OrgMember member = (OrgMember) members.get(i);
					if (member.getJid().equals(actingOrgMember.getJid())) {
						members.remove(i);
					}
				}
			}
		}
	}

	/**
	 * The header is shown only when the service reports an organization whose id equals orgId and
	 * a response has supplied orgInfo; otherwise both header areas are hidden and nothing else is
	 * drawn.
	 */
	private void refreshHeader() {
		if (TalreraService.instance == null || TalreraService.instance.myOrganization == null
				|| !TalreraService.instance.myOrganization.hasOrganization()
				|| !TalreraService.instance.myOrganization.getOrganizationId().equals(orgId) || orgInfo == null) {
			infoLayout.setVisibility(View.GONE);
			settingLayout.setVisibility(View.GONE);
			return;
		} else {
			infoLayout.setVisibility(View.VISIBLE);
			// With showSetting set, the settings area is not made visible here.
			if (!showSetting) {
				settingLayout.setVisibility(View.VISIBLE);
			}
		}

		// setup name and avatar
		avatarImage.setImageResource(R.drawable.default_avatar_photo);
		// The default avatar is set first so a user without photos, or a slow load, still shows an
		// image; the first photo's URL is loaded over it.
		if (App.myself.getPhotos().size() > 0 ) {
			String avatarURL = App.getPhotoUrl(((UserPhoto) App.myself.getPhotos().get(0)).getPhotoId());
			avatarImage.loadImage(avatarURL, false, 100.0F, "OrganizationMembersActivity");
		}
		// Users with a VIP level above 0 get the highlighted name colour; others get black.
		if (App.myself.getVipLevel() > 0) {
			nameText.setTextColor(getResources().getColor(R.color.itemColorTitle));
		} else {
			nameText.setTextColor(getResources().getColor(android.R.color.black));
		}
		nameText.setText(App.myself.getNickName());

		// setup icons
		NewMessageHint.showBadge(this, badgeIcon, badgeText, orgInfo.getBadgeType(), orgInfo.badgeValue);
		NewMessageHint.showGenderIcon(App.myself.getGender(), secondIcon, false);
		NewMessageHint.showLevelIcon(App.myself.getLevel(), thirdIcon);
		NewMessageHint.showRankIcon(App.myself.getRank(), fourthIcon);

		// setup stat text
		String leftStasTString = orgInfo.getFollowCount();
		String rightStatString = orgInfo.getFansCount();

		// A missing count is shown as "0", so the coloured length defaults to 1 to match that
		// single character.
		String _leftStatString = "";
		int leftLength = 1;
		String _rightStatString = "";
		int rightLength = 1;

		if (!StringUtils.isEmpty(leftStasTString)) {
			leftLength = leftStasTString.length();
			_leftStatString = String.format(getString(R.string.menu_contacts_follow_desc), leftStasTString);
		} else {
			_leftStatString = String.format(getString(R.string.menu_contacts_follow_desc), "0");
		}

		if (!StringUtils.isEmpty(rightStatString)) {
			rightLength = rightStatString.length();
			_rightStatString = String.format(getString(R.string.menu_contacts_fans_desc), rightStatString);
		} else {
			_rightStatString = String.format(getString(R.string.menu_contacts_fans_desc), "0");
		}

		SpannableStringBuilder style = new SpannableStringBuilder(_leftStatString);
		ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.itemColorContent));
		// Colours from character 5 over the count's length plus 2; for a count of "123" the span
		// runs from 5 to 10. The exclusive-inclusive flag makes text appended at the span's end
		// take the same colour.
		style.setSpan(redSpan, 5, 5 + leftLength + 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

		leftStatText.setText(style);

		SpannableStringBuilder rstyle = new SpannableStringBuilder(_rightStatString);
		ForegroundColorSpan rredSpan = new ForegroundColorSpan(getResources().getColor(R.color.itemColorContent));
		rstyle.setSpan(rredSpan, 5, 5 + rightLength + 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

		rightStatText.setText(rstyle);
	}

	/**
	 * Package-visible and final so the listener and receiver classes can redraw after changing the
	 * list.
	 */
	final void refreshList() {
		if (members != null && members.size() > 0) {
			memberList.setVisibility(View.VISIBLE);
			emptyText.setVisibility(View.GONE);
			memberAdapter.setData(members, sortType);
			// Only a fresh load scrolls back to the first row; appending a page leaves the user
			// where they were.
			if (!isLoadingMore) {
				memberList.setSelection(0);
			}
			if (hasMore) {
				footerLayout.setVisibility(View.VISIBLE);
			} else {
				footerLayout.setVisibility(View.GONE);
			}
		} else {
			memberList.setVisibility(View.GONE);
			emptyText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Receives the actions registered below and calls back into this activity.
	 */
	private BroadcastReceiver receiver = new MembersActionReceiver(this);

	/**
	 * Fills the shared filter that finish and onDestroy reuse when re-registering; it is called
	 * once, from onCreate.
	 */
	private void registerActionReceiver() {
		filter.addAction(BroadcastActions.ACTION_ORG_MEMBER_CHANGED);
		filter.addAction(BroadcastActions.ACTION_ORG_MESSAGE_STATE);
		filter.addAction(BroadcastActions.ACTION_ORG_INFO_CHANGED);
		registerReceiver(receiver, filter);
	}

	/**
	 * Both the back key and the title-bar back button end the screen with RESULT_OK.
	 */
	private void finishWithResult() {
		setResult(RESULT_OK);
		this.finish();
	}

	private void showErrorDialog() {
		String message = getResources().getString(R.string.organization_kick_error);
		ConfirmDialog dialog = ConfirmDialog.createAlert(this, false);
		dialog.setTitle(getString(R.string.text_notice));
		dialog.setMessage(message);
		dialog.show();
	}

	/**
	 * The four labels are passed in order, so MoreMenuListener has to map the chosen index against
	 * this order.
	 */
	private void showActionMenu() {
		ConfirmDialog dialog = ConfirmDialog.createMenu(this, false, new String[] { getString(R.string.menu_chat_desc),
				getString(R.string.menu_update_desc), getString(R.string.menu_course_desc),
				getString(R.string.cancel) });
		dialog.setTitle(getString(R.string.text_more));
		dialog.setOnActionListener(new MoreMenuListener(this));
		dialog.show();
	}

	@Override
	public void finish() {
		// make sure the receiver is registered before unregistering it
		try {
			registerReceiver(receiver, filter);
			unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any exception from the register/unregister pair is caught, so the activity still
		// finishes; onDestroy repeats the same pair, and registering first keeps that second
		// unregister from throwing.
		super.finish();
	}

	@Override
	public void onBackPressed() {
		finishWithResult();
	}

	@Override
	public void onClick(View v) {
		// Only the action button and the back button are registered with this listener in
		// bindViews.
		switch (v.getId()) {
		case R.id.profile_action_btn:
			showActionMenu();
			break;
		case R.id.profile_back_button:
			finishWithResult();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.addActivity(this, "OrganizationMembersActivity");
		setContentRes(R.layout.organization_members);
		// Reset on every creation, independent of any earlier instance.
		sPageState = 0;

		Intent intent = getIntent();
		orgId = intent.getStringExtra("id");
		myRole = intent.getIntExtra("myorg", 0);
		isManager = intent.getBooleanExtra("ismanager", false);
		showSetting = intent.getBooleanExtra("isShowSetting", false);
		// Managers request sort type 4; everyone else keeps type 1 and has local re-sorting turned
		// off.
		if (isManager) {
			sortType = 4;
		} else {
			skipSort = true;
		}
		bindViews();
		// The receiver is registered before the first request is broadcast.
		registerActionReceiver();

		// A first request hides both the list and the empty text until a result decides which one
		// to show.
		requestMemberList(true);
		App.getApp(this).getPageMonitor().markPage(false,"OrganizationMembersActivity");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Marks the page with true here, whereas onCreate and onStop pass false.
		App.getApp(this).getPageMonitor().markPage(true,"OrganizationMembersActivity");
		try {
			registerReceiver(receiver, filter);
			unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		// The title bar is set up again before super.onResume on every return to the screen.
		setupTitleBar(findViewById(R.id.profile_back_button));
		super.onResume();
		sendBroadcast(new Intent(BroadcastActions.ACTION_PAGE_RESUMED));
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Cleared here and set in onStop; the flag records whether the screen is currently
		// stopped.
		paused = false;
		// Once data is held, the list is re-applied from it every time the screen becomes visible.
		if (members != null) {
			refreshList();
		}
	}

	@Override
	protected void onStop() {
		paused = true;
		App.getApp(this).getPageMonitor().markPage(false,"OrganizationMembersActivity");
		super.onStop();
	}

	/**
	 * Each page replaces orgInfo with the response's extra, so a page without one hides the header
	 * on the next refresh.
	 */
	@Override
	public void onMemberListResult(NetResponse response) {
		super.onMemberListResult(response);
		dismissLoadingProgress();
		ArrayList retMembers = (ArrayList) response.getList();
		hasMore = response.hasMore();
		orgInfo = (OrgMember) response.getExtra();
		// A null page keeps the previous list and paging window; only the footer flag and orgInfo
		// change.
		if (retMembers != null) {

			if (isLoadingMore) {
				if (members != null)
					members.addAll(retMembers);
				else
					members = retMembers;
			} else {
				members = retMembers;
			}

			// The window restarts at the current size: after a first page of 20 it is 20 to 40,
			// and after a further page of 15 it is 35 to 55.
			startIndex = members.size();
			endIndex = startIndex + 20;
		}
		// Only non-managers see the personal header, so managers skip refreshHeader.
		if (!isManager) {
			refreshHeader();
		}
		refreshList();
	}

	@Override
	public void onKickResult(NetResponse response) {
		super.onKickResult(response);
		dismissLoadingProgress();
		String errorCode = response.getErrorCode();
		// A null error code counts as success: the acting member and its listed copy take
		// ROLE_MODERATOR, then the list is re-sorted unless skipSort is set.
		if (errorCode == null) {
			if (actingMember != null) {
				actingMember.setRole(ROLE_MODERATOR);
				updateMemberStatus(ROLE_MODERATOR, actingMember);
				if (!skipSort)
					sortMembers(members);
				refreshList();
			}
		} else if (errorCode.equals("801")) {
			showErrorDialog();
		} else if (errorCode.equals("803")) {
			ToastManager.getInstance().show(getString(R.string.organization_kick_success));
			removeMember(actingMember);
			refreshList();
		}
	}

	@Override
	public void onQuitResult(NetResponse response) {
		super.onQuitResult(response);
		dismissLoadingProgress();
		String errorCode = response.getErrorCode();
		response.getErrorMessage();
		// On success the acting member becomes ROLE_MEMBER; code "803" removes the member as in
		// onKickResult, and other codes change nothing.
		if (errorCode == null) {
			if (actingMember != null) {
				actingMember.setRole(ROLE_MEMBER);
				updateMemberStatus(ROLE_MEMBER, actingMember);
				if (!skipSort)
					sortMembers(members);
				refreshList();
			}
		} else if (errorCode.equals("803")) {
			ToastManager.getInstance().show(getString(R.string.organization_kick_success));
			removeMember(actingMember);
			refreshList();
		}
	}

	@Override
	public void onRoleChangeResult(NetResponse response) {
		super.onRoleChangeResult(response);
		dismissLoadingProgress();
		int responseCode = response.getResultCode();
		// A result code of 0 means success; orgInfo must be set, because its jid identifies the
		// current chairman.
		if (responseCode == 0) {
			if (actingMember != null) {
				OrgMember originalMember = new OrgMember();
				originalMember.setJid(orgInfo.getJid());
				// The former chairman is demoted before the acting member is promoted, and myRole
				// drops to ROLE_MEMBER, so showMemberOptions offers no menu after the transfer.
				updateMemberStatus(ROLE_MEMBER, originalMember);
				myRole = ROLE_MEMBER;
				actingMember.setRole(ROLE_CHAIRMAN);
				updateMemberStatus(ROLE_CHAIRMAN, actingMember);
				if (!skipSort)
					sortMembers(members);
				refreshList();
			}
		} else {
			// Only codes 101, 102 and 999 produce an error toast; any other non-zero code is
			// silent.
			switch (responseCode) {
			case 101:
				ToastManager.getInstance().showError(getString(R.string.organization_transfer_fail_no_perm));
				break;
			case 102:
				ToastManager.getInstance().showError(getString(R.string.organization_transfer_fail_no_group));
				break;
			case 999:
				ToastManager.getInstance().showError(getString(R.string.organization_transfer_fail));
				break;
			}
		}
	}

	/**
	 * Any exception from the comparator is caught and ignored, so the list is then shown in
	 * whatever order it holds.
	 */
	private void sortMembers(ArrayList orgMemberlist) {
		if (orgMemberlist != null && orgMemberlist.size() > 0) {
			try {
				Collections.sort(orgMemberlist, new MemberComparator(this));
			} catch (Exception e) {
			}
		}
	}

	/**
	 * A chairman gets four options for a moderator and three for a plain member, a moderator gets
	 * two for a plain member, and every other pairing shows no dialog.
	 */
	private void showMemberOptions(OrgMember member) {
		String[] contents = null;
		int role = member.getRole();
		if (myRole != 0) {
			if (myRole == ROLE_CHAIRMAN) {
				if (role == ROLE_MODERATOR) {
					contents = new String[] { getString(R.string.menu_transfer_msg_desc),
							getString(R.string.org_manager_remove_member), getString(R.string.org_manager_set_member),
							getString(R.string.cancel) };
				} else if (role == ROLE_MEMBER) {
					contents = new String[] { getString(R.string.membership_make), getString(R.string.org_manager_remove_member),
							getString(R.string.cancel) };
				}
			} else if (myRole == ROLE_MODERATOR) {
				if (role == ROLE_MEMBER) {
					contents = new String[] { getString(R.string.org_manager_remove_member),
							getString(R.string.cancel) };
				}
			}
		}
		if (contents != null) {
			ConfirmDialog dialog = ConfirmDialog.createMenu(this, false, contents);
			// The listener gets the same label array and the target's role so it can map the
			// chosen index to an action.
			dialog.setOnActionListener(new MemberOptionsListener(this, contents, role, member));
			dialog.show();
		}
	}

	/**
	 * The member's name fills the confirmation text; the jid is kept for the listener that sends
	 * the removal.
	 */
	private void showRemoveConfirm(String name, String jid) {
		String message = String.format(getResources().getString(R.string.organization_kick_confirm), name);
		ConfirmDialog dialog = ConfirmDialog.createConfirm(this, false);
		dialog.setTitle(getString(R.string.text_notice));
		dialog.setMessage(message);
		dialog.setOnActionListener(new RemoveConfirmListener(this, jid));
		dialog.show();
	}

	/**
	 * Same shape as showRemoveConfirm, but the listener sends a transfer request for the jid.
	 */
	private void showTransferConfirm(String name, String jid) {
		String message = String.format(getResources().getString(R.string.organization_transfer_confirm), name);
		ConfirmDialog dialog = ConfirmDialog.createConfirm(this, false);
		dialog.setTitle(getString(R.string.text_notice));
		dialog.setMessage(message);
		dialog.setOnActionListener(new TransferConfirmListener(this, jid));
		dialog.show();
	}

	/**
	 * Without a network nothing happens, not even the progress indicator; the same guard applies
	 * to every request method below.
	 */
	private void sendRemoveBroadcast(String jid) {
		if (App.isNetworkAvailable()) {
			showLoadingProgress();
			Intent intent = new Intent(BroadcastActions.ACTION_REMOVE_ORG_MEMBER);
			intent.putExtra("jid", jid);
			sendBroadcast(intent);
		}
	}

	private void requestMemberList(boolean isFirst) {
		if (App.isNetworkAvailable()) {
			showLoadingProgress();
			Intent intent = new Intent(BroadcastActions.ACTION_GET_ORG_MEMBERS);
			// The service receives the paging window, organization id and sort type as extras; the
			// reply arrives through onMemberListResult.
			intent.putExtra("startIndex", startIndex);
			intent.putExtra("endIndex", endIndex);
			intent.putExtra("id", orgId);
			intent.putExtra("sorttype", sortType);
			sendBroadcast(intent);
			if (isFirst) {
				memberList.setVisibility(View.GONE);
				emptyText.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Broadcasts a transfer request for the jid; its result is handled in onRoleChangeResult.
	 */
	private void sendTransferRequest(String jid) {
		if (App.isNetworkAvailable()) {
			showLoadingProgress();
			Intent intent = new Intent(BroadcastActions.ACTION_TRANSFER_ORG);
			intent.putExtra("jid", jid);
			sendBroadcast(intent);
		}
	}

	private void sendDismissRequest(String jid) {
		if (App.isNetworkAvailable()) {
			showLoadingProgress();
			Intent intent = new Intent(BroadcastActions.ACTION_DISMISS_ORG);
			intent.putExtra("jid", jid);
			sendBroadcast(intent);
		}
	}

	/**
	 * Removes only the first entry with the given jid and returns it; returns null for an empty
	 * id, an empty list or no match.
	 */
	private OrgMember removeMemberById(String id) {
		OrgMember member = null;
		if (!StringUtils.isEmpty(id)) {
			if (members != null && members.size() > 0) {
				for (int i = 0; i < members.size(); i++) {
					OrgMember orgMember = (OrgMember) members.get(i);
					if (orgMember.getJid().equals(id)) {
						return (OrgMember) members.remove(i);
					}
				}
			}
		}
		return member;
	}

	/**
	 * The progress indicator is shown whenever a network is available, even when no client exists
	 * to send the invite.
	 */
	private void inviteMember(String jid) {
		if (App.isNetworkAvailable()) {
			showLoadingProgress();
			if (TalreraService.client != null) {
				TalreraService.client.sendOrganizationInvite(jid);
			}
		}
	}

	// accessors used by the listener and receiver classes of this screen
	static OrgMember access$1600(OrganizationMembersActivity activity, String id) {
		return activity.removeMemberById(id);
	}

	static void access$1800(OrganizationMembersActivity activity, String name, String jid) {
		activity.showTransferConfirm(name, jid);
	}

	static void access$2300(OrganizationMembersActivity activity, String jid) {
		activity.sendRemoveBroadcast(jid);
	}

	static void access$2400(OrganizationMembersActivity activity, String name, String jid) {
		activity.showRemoveConfirm(name, jid);
	}

	static void access$2500(OrganizationMembersActivity activity, OrgMember member) {
		activity.showMemberOptions(member);
	}

	/**
	 * Lets the load-more listener fetch the next page with isFirst set to false, so the current
	 * list stays visible while it loads.
	 */
	static void access$2600(OrganizationMembersActivity activity, boolean isFirst) {
		activity.requestMemberList(isFirst);
	}

	static void access$2900(OrganizationMembersActivity activity, String jid) {
		activity.inviteMember(jid);
	}

	static void access$3200(OrganizationMembersActivity activity, String jid) {
		activity.sendDismissRequest(jid);
	}

	static void access$3300(OrganizationMembersActivity activity, String jid) {
		activity.sendTransferRequest(jid);
	}

}
