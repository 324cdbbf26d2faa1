/*
 * Shows the state of a sworn-bond invitation: up to five member slots with avatar, name and answer
 * status, plus buttons to answer, quit, discard or enter the bond. It talks to the rest of the app
 * only through broadcasts: it sends request intents such as ACTION_REQUEST_SWORN_LIST,
 * ACTION_RESPOND_SWORN_INVITATION or ACTION_QUIT_SWORN, and listens for seven result actions
 * through one ReceiverImpl. onCreate binds views, registers the receiver and asks for the sworn
 * list, and onResume either shows the invite entry (no intimate id) or requests that bond's info.
 * Each member status is read as an int: 0 means not answered, 1 counts as an approval and 2 is
 * another answered state. countConfirmed and checkAllResponded set the flags that
 * showConfirmButton and showActionButtons read, so they must run first on the same list.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.newpack.util.NumberUtil;
import com.elvavan.cnmeach.util.StringUtil;
import com.elvavan.cnmeach.util.ToastUtil;
import net.dalrira.BroadcastActions;
import net.dalrira.IntimateInfo;
import net.dalrira.SwornMember;

import java.util.ArrayList;

public class InviteSwornStatusActivity extends BaseActivity implements
		OnClickListener {
	/**
	 * Used as the key for App.registerActivity and removeActivity and passed as the tag for avatar
	 * image loads.
	 */
	private final String TAG = "InviteSwornStatusActivity";

	private ImageButton backButton;
	private ImageButton shareButton;

	private RelativeLayout inviteLayout;
	/**
	 * Fields without private can be reached by other classes in this package.
	 */
	LinearLayout statusLayout;

	private TextView titleText;
	TextView inviteButton; // opens the sworn zone when everyone answered
	private TextView secondaryButton; // removes the intimate
	TextView confirmButton; // quits the sworn invitation
	TextView statusText; // own answer to the invitation
	private TextView countText;

	private TextView cancelText; // close activity button

	// answer buttons for an invitation
	private TextView rejectButton;
	private TextView agreeButton;

	// each bond member slot
	LinearLayout firstSlotLayout;
	LinearLayout secondSlotLayout;
	LinearLayout thirdSlotLayout;
	LinearLayout fourthSlotLayout;
	LinearLayout fifthSlotLayout;

	private FrameLayout firstFrame;
	private FrameLayout secondFrame;
	private FrameLayout thirdFrame;
	private FrameLayout fourthFrame;
	private FrameLayout fifthFrame;

	NetworkedCacheableImageView firstAvatar;
	NetworkedCacheableImageView secondAvatar;
	NetworkedCacheableImageView thirdAvatar;
	NetworkedCacheableImageView fourthAvatar;
	NetworkedCacheableImageView fifthAvatar;

	// each bond member name
	TextView firstNameText;
	TextView secondNameText;
	TextView thirdNameText;
	TextView fourthNameText;
	TextView fifthNameText;

	// each bond member status
	TextView firstRankText;
	TextView secondRankText;
	TextView thirdRankText;
	TextView fourthRankText;
	TextView fifthRankText;

	// bond information
	IntimateInfo currentIntimate;
	String intimateId;
	boolean isInvited = false; // true when the current user is not the inviter
	boolean hasEnoughApprovals = false; // at least two members accepted
	boolean allResponded = false; // every member has answered
	private boolean isMember = false; // current user is one of the members
	boolean isBusy = false;

	/**
	 * Raw list whose elements are cast to SwornMember wherever they are read; onDestroy clears it
	 * and drops the reference.
	 */
	private ArrayList members;
	/**
	 * Recomputed from zero by countConfirmed on each call, counting only members with status 1.
	 */
	private int confirmedCount = 0; // user confirmed count

	/**
	 * All seven actions go to the same receiver, which must be paired with unregisterActions.
	 */
	private void registerActions() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadcastActions.ACTION_SWORN_INVITATION_INFO);
		filter.addAction(BroadcastActions.ACTION_SWORN_MEMBER_STATUS);
		filter.addAction(BroadcastActions.ACTION_SWORN_QUIT_RESULT);
		filter.addAction(BroadcastActions.ACTION_SWORN_INVITATION_CANCELED);
		filter.addAction(BroadcastActions.ACTION_SWORN_INVITATION_DISCARDED);
		filter.addAction(BroadcastActions.ACTION_SWORN_INFOS);
		filter.addAction(BroadcastActions.ACTION_SWORN_LIST_RESULT);

		registerReceiver(receiver, filter);
	}

	/**
	 * Any exception from unregisterReceiver is only printed, so calling this twice is tolerated.
	 */
	private void unregisterActions() {
		try {
			unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills slot i from members.get(i), so i must be below the list size. A fixed drawable is set
	 * first, so an empty presentAvatar leaves that image instead of whatever the view showed
	 * before. The current user's own avatar gets no click listener, and other members' avatars
	 * open an AvatarClickListener.
	 */
	private void bindSlot(int i, String presentAvatar,
			NetworkedCacheableImageView avatar, ArrayList members,
			TextView name, TextView rank) {

		avatar.setImageResource(2130840432);
		if (!StringUtil.isEmpty(presentAvatar)) {
			avatar.setVisibility(View.VISIBLE);
			avatar.loadImage(App.getFileUrl(presentAvatar), false, 0.0f, TAG);
		}
		SwornMember member = (SwornMember) members.get(i);
		int rankValue = NumberUtil.toInt(member.getStatus(), 0);
		setViewText(name, member.getNickname());
		setSlotStatus(rank, rankValue);

		if (!member.getUserId().equals(myId)) {
			bindAvatarClick(avatar, member);
		}
	}

	private void bindAvatarClick(NetworkedCacheableImageView avatar,
			final SwornMember member) {
		// A null member leaves the avatar without a click listener.
		if (member != null) {
			avatar.setOnClickListener(new AvatarClickListener(this, member));
		}
	}

	/**
	 * Empty until bindViews reads it from App.myInfo, so no member matches the current user before
	 * that.
	 */
	String myId = "";

	/**
	 * Shows the quit button only when at least two members approved, not everyone has answered,
	 * and the current user has answered. Example: statuses 1,1,0 with the user at 1 gives
	 * confirmedCount 2 and 2 of 3 answered, so the button appears; the id stored as its tag is
	 * what onClick passes to sendQuit.
	 */
	private void showConfirmButton(String id, ArrayList members) {

		boolean inMembers = false;
		for (SwornMember member : (ArrayList<SwornMember>) members) {
			if (myId.equals(member.getUserId())
					&& NumberUtil.toInt(member.getStatus(), 0) != 0) {
				inMembers = true;
			}
		}

		if (hasEnoughApprovals && !allResponded && inMembers) {
			showView((View) (confirmButton));
			setViewText(confirmButton, 2131298753);
			confirmButton.setTextColor(android.graphics.Color.WHITE);
			confirmButton.setTag((id));
		}
	}

	/**
	 * Offline, nothing is sent and no dialog shows. The answer travels as the extra "action" with
	 * "agree" or "reject", next to "intimateId".
	 */
	private void sendResponse(String intimateId, boolean agree) {
		if (App.isConnected()) {
			showLoadingDialog();

			android.content.Intent responseIntent = new android.content.Intent(
					BroadcastActions.ACTION_RESPOND_SWORN_INVITATION);

			responseIntent.putExtra("intimateId", intimateId);
			if (agree) {
				responseIntent.putExtra("action", "agree");
			} else {
				responseIntent.putExtra("action", "reject");
			}

			sendBroadcast(responseIntent);
		}
	}

	/**
	 * Puts the nickname of latestMemberId into countText (unchanged if no member matches), then
	 * looks for the current user's entry. If the user already answered (status 1 or 2), only the
	 * status line shows and the method returns early; otherwise the agree and reject buttons are
	 * shown and tagged with id. Every path ends in loadSwornInfo.
	 */
	private void updateInviteStatus(ArrayList members, String latestMemberId,
			String id) {
		showViewById(2131167409);

		for (SwornMember member : (ArrayList<SwornMember>) members) {
			if (member.getUserId().equals(latestMemberId)) {
				setViewText(countText,
						member.getNickname() + (getString(2131298747)));
				break;
			}
		}

		for (SwornMember member : (ArrayList<SwornMember>) members) {
			if (!myId.equals(member.getUserId())) {
				continue;
			}
			// Status 2 is shown in red and status 1 in gray; both keep the agree and reject
			// buttons hidden.
			if (NumberUtil.toInt(member.getStatus(), 0) == 2) {
				showView((View) (statusLayout));
				setViewText(statusText, getString(2131298751));
				statusText.setTextColor(android.graphics.Color.RED);
				loadSwornInfo(members);
				return;
			}
			if (NumberUtil.toInt(member.getStatus(), 0) == 1) {
				showView((View) (statusLayout));
				setViewText(statusText, getString(2131298750));
				statusText.setTextColor(android.graphics.Color
						.parseColor("#747474"));
				loadSwornInfo(members);
				return;
			}
		}

		// Reached when the user's status is neither 1 nor 2, or when the user is not in the list.
		loadSwornInfo(members);

		// not answered yet: offer agree and reject
		showViewById(2131167447);
		hideView(statusLayout);
		agreeButton.setTag((id));
		rejectButton.setTag((id));
	}

	/**
	 * A null intimate or null inviter id leaves isInvited as it was, such as the value read from
	 * the launch intent in onCreate.
	 */
	private void updateInvitedFlag(IntimateInfo currentIntimate) {
		if (currentIntimate != null && currentIntimate.getInviterId() != null) {
			if (currentIntimate.getInviterId().equals(myId)) {
				isInvited = false;
			} else {
				isInvited = true;
			}
		}
	}

	/**
	 * Unlike requestSwornInfo, no loading dialog is shown.
	 */
	private void requestSwornList() {
		// request the sworn list
		if (App.isConnected()) {
			Intent intent1 = new Intent(BroadcastActions.ACTION_REQUEST_SWORN_LIST);

			sendBroadcast(intent1);
		}

	}

	/**
	 * Path for a new invitation: the wrapper layout stays clickable to open the selection screen
	 * while inviteButton itself is grayed out and not clickable.
	 */
	final void showInviteButton() {
		showView((View) inviteLayout);
		showView((View) inviteButton);
		disableInviteButton();
		inviteLayout.setOnClickListener(this);
	}

	/**
	 * Splits the screen width into five square slots, each shrunk by three density units. Example:
	 * width 1080 and density 3.0 give 216 - 9 = 207 px. The cast truncates density before
	 * multiplying, so 2.75 becomes 2 and the shrink is 6 px. One LayoutParams object is shared by
	 * all five frames.
	 */
	private void layoutSlots() {
		int length = (App.screenWidth / 5)
				- (int) App.screenDensity * 3;

		LayoutParams params = new LayoutParams(length, length);
		params.gravity = Gravity.CENTER;

		firstFrame.setLayoutParams(params);
		secondFrame.setLayoutParams(params);
		thirdFrame.setLayoutParams(params);
		fourthFrame.setLayoutParams(params);
		fifthFrame.setLayoutParams(params);
	}

	/**
	 * showActionButtons is what makes the button clickable again.
	 */
	private void disableInviteButton() {
		setViewBackground((View) (inviteButton), 2130837811);
		setViewText(inviteButton, getString(2131298736));
		inviteButton.setTextColor(Color.parseColor("#8a8a8a"));
		inviteButton.setClickable(false);
	}

	/**
	 * Takes no arguments, so it overloads rather than overrides Activity.setTitle.
	 */
	private void setTitle() {
		titleText.setText(getString(2131298735));
	}

	/**
	 * Must run after setContentLayout, or findViewById finds nothing. layoutSlots is called here
	 * because it needs the frames, and myId is read at the end, which needs App.myInfo to be set.
	 */
	private void bindViews() {
		backButton = (ImageButton) findViewById(R.id.back_button);
		shareButton = (ImageButton) findViewById(R.id.share_button);
		inviteLayout = (RelativeLayout) findViewById(R.id.id_add_sworn_invitation_wrapper);
		statusLayout = (LinearLayout) findViewById(R.id.id_sworn_invitation_options);

		titleText = (TextView) findViewById(R.id.title);
		inviteButton = (TextView) findViewById(R.id.id_invite_sworn_members);
		secondaryButton = (TextView) findViewById(R.id.id_discard_bond);
		confirmButton = (TextView) findViewById(R.id.id_cancel_invitation);
		statusText = (TextView) findViewById(R.id.id_invitation_status);
		countText = (TextView) findViewById(R.id.id_latested_invited_sworn_member);

		cancelText = (TextView) findViewById(R.id.cancel_text);

		rejectButton = (TextView) findViewById(R.id.id_reject_invitation);
		agreeButton = (TextView) findViewById(R.id.id_confirm_invitation);

		firstSlotLayout = (LinearLayout) findViewById(R.id.first_bond_slot);
		secondSlotLayout = (LinearLayout) findViewById(R.id.second_bond_slot);
		thirdSlotLayout = (LinearLayout) findViewById(R.id.third_bond_slot);
		fourthSlotLayout = (LinearLayout) findViewById(R.id.fourth_bond_slot);
		fifthSlotLayout = (LinearLayout) findViewById(R.id.fifth_bond_slot);

		firstFrame = (FrameLayout) findViewById(R.id.first_bond_slot_wrapper);
		secondFrame = (FrameLayout) findViewById(R.id.second_bond_slot_wrapper);
		thirdFrame = (FrameLayout) findViewById(R.id.third_bond_slot_wrapper);
		fourthFrame = (FrameLayout) findViewById(R.id.fourth_bond_slot_wrapper);
		fifthFrame = (FrameLayout) findViewById(R.id.fifth_bond_slot_wrapper);

		firstAvatar = (NetworkedCacheableImageView) findViewById(R.id.first_invite_avatar);
		secondAvatar = (NetworkedCacheableImageView) findViewById(R.id.second_invite_avatar);
		thirdAvatar = (NetworkedCacheableImageView) findViewById(R.id.third_invite_avatar);
		fourthAvatar = (NetworkedCacheableImageView) findViewById(R.id.fourth_invite_avatar);
		fifthAvatar = (NetworkedCacheableImageView) findViewById(R.id.fifth_invite_avatar);

		firstNameText = (TextView) findViewById(R.id.first_invite_avatar_name);
		secondNameText = (TextView) findViewById(R.id.second_invite_avatar_name);
		thirdNameText = (TextView) findViewById(R.id.third_invite_avatar_name);
		fourthNameText = (TextView) findViewById(R.id.fourth_invite_avatar_name);
		fifthNameText = (TextView) findViewById(R.id.fifth_invite_avatar_name);

		firstRankText = (TextView) findViewById(R.id.first_user_status);
		secondRankText = (TextView) findViewById(R.id.second_user_status);
		thirdRankText = (TextView) findViewById(R.id.third_user_status);
		fourthRankText = (TextView) findViewById(R.id.fourth_user_status);
		fifthRankText = (TextView) findViewById(R.id.fifth_user_status);

		layoutSlots();

		myId = App.myInfo.getUserId();
	}

	/**
	 * Every listener is this activity, so each click is dispatched by view id in onClick;
	 * bindViews must have run first.
	 */
	private void setClickListeners() {
		backButton.setOnClickListener(this);
		inviteLayout.setOnClickListener(this);
		cancelText.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		inviteButton.setOnClickListener(this);
		secondaryButton.setOnClickListener(this);

		agreeButton.setOnClickListener(this);
		rejectButton.setOnClickListener(this);
	}

	/**
	 * Created when the activity object is constructed, before onCreate registers it.
	 */
	private BroadcastReceiver receiver = new ReceiverImpl(this);

	/**
	 * Request code 100; the intimate id is passed only when a bond is already loaded.
	 */
	private void openSelectSworn() {
		Intent intent1 = new Intent(this, SelectSwornObjectActivity.class);
		if (currentIntimate != null) {
			intent1.putExtra("intimateId", currentIntimate.getId());
		}
		startMyActivityForResult(intent1, 100);
	}

	/**
	 * Maps 0, 1 and 2 to a text and background; any other value leaves the view as it was.
	 */
	private void setSlotStatus(TextView rank, int rankValue) {
		if (rankValue == 0) {
			setViewText(rank, getString(2131298742));
			setViewBackground((View) rank, 2130840440);
		} else if (rankValue == 1) {
			setViewText(rank, getString(2131297865));
			setViewBackground((View) rank, 2130841562);
		} else if (rankValue == 2) {
			setViewText(rank, getString(2131296975));
			setViewBackground((View) rank, 2130841563);
		}
	}

	/**
	 * Counts members with a nonzero status. An empty list gives 0 == 0, so allResponded becomes
	 * true. Example: statuses 1,2,0 give 2 of 3, so false.
	 */
	private void checkAllResponded(ArrayList members) {
		allResponded = false;
		int responded = 0;
		for (SwornMember member : (ArrayList<SwornMember>) members) {
			if (NumberUtil.toInt(member.getStatus(), 0) != 0) {
				responded++;
			}
		}

		if (responded == members.size()) {
			allResponded = true;
		}
	}

	/**
	 * When the user is not in the list, a toast shows and the activity finishes; finish() does not
	 * return early, so the caller's following code still runs.
	 */
	private void checkMembership(ArrayList members) {
		isMember = false;

		for (SwornMember member : (ArrayList<SwornMember>) members) {
			if (myId.equals(member.getUserId())) {
				isMember = true;
			}
		}

		if (!isMember) {
			ToastUtil.getInstance().showToast(getString(2131298751));
			finish();
		}
	}

	/**
	 * Only status 1 counts. Example: 1,1,2 gives 2, so hasEnoughApprovals is true; 1,2,0 gives 1,
	 * so false.
	 */
	private void countConfirmed(ArrayList members) {
		confirmedCount = 0;
		for (SwornMember member : (ArrayList<SwornMember>) members) {
			if (NumberUtil.toInt(member.getStatus(), 0) == 1) {
				confirmedCount++;
			}
		}

		if (confirmedCount >= 2) {
			hasEnoughApprovals = true;
		} else {
			hasEnoughApprovals = false;
		}
	}

	/**
	 * A null or empty list starts no task.
	 */
	private void loadSwornInfo(ArrayList members) {
		if (members != null && members.size() > 0) {
			showViewById(2131165769);
			new LoadSwornTask(this, members).executeTask("");
		}
	}

	/**
	 * Counterpart to showWaitingState: once everyone answered and at least two approved,
	 * inviteButton turns active and carries id for entering the bond in onClick.
	 */
	private void showActionButtons(String id) {
		if (allResponded && hasEnoughApprovals) {

			showView((View) inviteButton);
			showView((View) secondaryButton);
			setViewText(inviteButton, getString(2131298736));
			setViewText((secondaryButton), getString(2131298743));

			setViewBackground((View) inviteButton, 2130841997);
			setViewBackground((View) secondaryButton, 2130839219);
			setViewTextColor(R.id.id_invite_sworn_members, "#ffffff");

			inviteButton.setTag((id));
			inviteButton.setClickable(true);
		}
	}

	/**
	 * Offline, nothing is sent and no dialog shows.
	 */
	private void sendQuit(String intimateId) {
		if (App.isConnected()) {
			showLoadingDialog();

			android.content.Intent quitIntent = new android.content.Intent(
					BroadcastActions.ACTION_QUIT_SWORN);

			quitIntent.putExtra("intimateId", intimateId);

			sendBroadcast(quitIntent);
		}
	}

	/**
	 * The id travels under the extra key "swornId", not "intimateId"; the loading dialog shows
	 * only when online.
	 */
	private void requestSwornInfo(String id) {
		if (App.isConnected()) {
			Intent intent = new Intent(BroadcastActions.ACTION_REQUEST_SWORN_INFO);
			intent.putExtra("swornId", id);
			showLoadingDialog();

			sendBroadcast(intent);
		}

	}

	/**
	 * Both buttons show in gray and inviteButton cannot be clicked, but secondaryButton keeps its
	 * listener and gets the id as tag, so discarding still works.
	 */
	private void showWaitingState(String id) {
		showView((View) inviteButton);
		showView((View) secondaryButton);

		setViewBackground((View) inviteButton, 2130837811);
		setViewText(inviteButton, getString(2131298736));
		setViewText(secondaryButton, getString(2131298743));

		secondaryButton.setTextColor(Color.parseColor("#8a8a8a"));
		inviteButton.setTextColor(Color.parseColor("#8a8a8a"));
		statusText.setTextColor(Color.parseColor("#747474"));

		inviteButton.setClickable(false);

		secondaryButton.setTag((id));
	}

	/**
	 * The "id" extra is added only when currentIntimate is set; otherwise the broadcast goes out
	 * without it.
	 */
	private void sendRemoveIntimate(String id) {
		if (App.isConnected()) {
			showLoadingDialog();

			android.content.Intent dIntent = new android.content.Intent(
					BroadcastActions.ACTION_REMOVE_INTIMATE);

			if (currentIntimate != null) {
				dIntent.putExtra("id", id);
			}

			sendBroadcast(dIntent);
		}
	}

	/**
	 * Unregistering happens here and again in onDestroy. The catch in unregisterActions keeps a
	 * second finish() from crashing on a receiver that is already unregistered.
	 */
	@Override
	public void finish() {
		unregisterActions();
		super.finish();
	}

	/**
	 * Checks resultCode rather than requestCode against 100, and reads data only in that case.
	 * Android calls this before onResume, so the new intimateId is what onResume then requests.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == 100) {
			intimateId = data.getStringExtra("intimateId");
		}

	}

	/**
	 * Buttons that act on a bond read its id from the view tag set by the show and update methods.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_text:
			finish();
			break;
		case R.id.id_add_sworn_invitation_wrapper:
			// pick the sworn objects to invite
			openSelectSworn();

			break;
		case R.id.id_confirm_invitation:
			sendResponse((String) v.getTag(), true);

			break;
		case R.id.id_reject_invitation:
			sendResponse((String) v.getTag(), false);

			break;
		case R.id.id_invite_sworn_members:

			// enter the sworn zone or the temple, depending on the type
			String id = (String) v.getTag();

			// The App sworn-zone statics are reset before either screen opens; with no
			// currentIntimate they are still reset but nothing opens.
			App.swornZoneInfo = null;
			App.swornZoneMembers = null;
			App.swornZoneExtra = null;
			App.swornZoneReady = false;
			if (currentIntimate != null) {
				// Type "5" opens SwornZoneActivity; any other type opens GuanGongMiaoActivity.
				if ("5".equals(currentIntimate.getType())) {
					Intent enterIntent = new Intent(this,
							SwornZoneActivity.class);
					enterIntent.putExtra("intimateId", id);
					startMyActivity(enterIntent);
				} else {
					Intent enterIntent = new Intent(this,
							GuanGongMiaoActivity.class);
					enterIntent.putExtra("intimateId", id);
					startMyActivity(enterIntent);
				}

			}

			break;
		case R.id.id_discard_bond:
			sendRemoveIntimate((String) v.getTag());

			break;
		case R.id.id_cancel_invitation:
			// (quit bond)
			sendQuit((String) v.getTag());

			break;

		case R.id.back_button:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * isInvited comes from the launch intent, defaulting to false, and updateInvitedFlag can later
	 * overwrite it. bindViews must come before setClickListeners.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, TAG);
		setContentLayout(2130903298);

		intimateId = this.getIntent().getStringExtra("intimateId");
		isInvited = this.getIntent().getBooleanExtra("isInvited", false);

		bindViews();
		setTitle();
		setClickListeners();

		registerActions();

		requestSwornList();
		App.isConnected();

	}

	/**
	 * Unregisters again after finish() did; the catch in unregisterActions absorbs the second
	 * attempt.
	 */
	@Override
	protected void onDestroy() {
		unregisterActions();
		super.onDestroy();
		if (members != null) {
			members.clear();
			members = null;
		}
		App.getInstance((Context) this).getActivityManager().removeActivity(true, TAG);
	};

	/**
	 * Runs on every return to the foreground, so bond info is requested again each time; a null or
	 * empty id shows the invite entry instead.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (intimateId == null || TextUtils.isEmpty(intimateId)) {
			showInviteButton();
		} else {
			requestSwornInfo(intimateId);
		}
	}

}
