/*
 * Shows the signed-in user's intimate-friend list and a single sworn-brotherhood action button,
 * driven entirely by broadcast requests and their replies. onCreate builds the views, registers
 * the receiver, then asks for the sworn condition. Its reply sets the hot-degree threshold and
 * triggers the first page of the friend list. The list reply appends fellows, rebuilds the global
 * App.canWithMeSworn set and, when the user has a sworn group, asks for its details. The details
 * reply computes actionState from the group status and the user's role, and clicks on the action
 * text are routed by that state.
 */
package com.elvavan.cnmeach.module.friendliness;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.ALlog;
import com.elvavan.cnmeach.common.util.AlertDialogUtil;
import com.elvavan.cnmeach.common.util.DataUtils;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.WebViewManager;
import com.elvavan.cnmeach.module.auditorium.GuanGongMiaoActivity;
import com.elvavan.cnmeach.module.auditorium.SwornZoneActivity;
import com.elvavan.cnmeach.module.marry.ProposeActivity;
import com.elvavan.cnmeach.module.newmarry.OurMarryHomeActivity;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfo;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.bun.miitmdid.R;

import java.util.ArrayList;

import net.dalrira.Fellow;
import net.dalrira.Intimate;
import net.dalrira.MyIntimateFriend;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;

public class MyIntimateFriendsActivity extends TitleBarActivity
		implements View.OnClickListener {

	/**
	 * View references are looked up once in initView. onCreate must call initView before
	 * setupViews and bindClickListeners, which dereference them.
	 */
	private TextView titleText;
	private ImageButton backButton, rightButton;
	private ListView listView;
	private LinearLayout emptyLayout;

	private MyIntimateFriendAdapter adapter;
	private final String logTag = "MyIntimateFriendsActivity";
	/**
	 * Backing list shared with the adapter, so it is mutated in place and never reassigned. Pages
	 * are appended to it, and its size is the start offset for the next page.
	 */
	private ArrayList<Fellow> fellows = new ArrayList<Fellow>();
	/**
	 * Empty until initView copies the user's own jid. It is compared against fellow usernames and
	 * the group's launcher to decide the user's role.
	 */
	private String myJid = "";
	/**
	 * True only when the current group's launcher equals myJid. It is recomputed on every details
	 * reply.
	 */
	boolean isLaunch = false;
	private Button loadMoreButton;

	private View footerView;
	private TextView actionText;
	private Intimate intimate;
	/**
	 * Selects both the action label and the click target. -1 means create, 0 modify, 2 open the
	 * group page, 3 continue inviting, 4 check the invitation.
	 */
	private int actionState = -1;
	private boolean addNewMember = false;
	private TextView marryText;

	/**
	 * Set when the first page is requested and cleared only when a sworn-details reply arrives.
	 * Until then, a repeated requestFriendList call sends nothing.
	 */
	private boolean isLoadingList = false;

	/**
	 * Minimum hot degree for a fellow to be offered as a sworn candidate. 2000 applies until the
	 * condition reply supplies another value.
	 */
	private int hotdegreeThreshold = 2000;
	private ImageView newMessageImage;

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action != null) {
				if (action.equals(Events.NOTIFY_UI_GET_MY_INTICATE_FRIENDS_LIST_SUCCESS)) {
					dismissLoadingProgress();
					// A missing code extra defaults to 0 and is treated as success.
					int code = intent.getIntExtra("code", 0);
					if (code == 0) {
						MyIntimateFriend friend = (MyIntimateFriend) intent
								.getSerializableExtra("friend");
						if (friend != null) {
							hideView(emptyLayout);
						} else {
							showView(emptyLayout);
							return;
						}
						ArrayList<Fellow> fellows;
						if (friend.getFellows().size() > 0) {
							fellows = friend.getFellows();
							// Appended rather than replaced, so load-more pages accumulate.
							// Candidates are then rebuilt from the whole accumulated list.
							MyIntimateFriendsActivity.this.fellows
									.addAll(fellows);
							App.canWithMeSworn.clear();
							ALlog.e("test 结拜条件" + hotdegreeThreshold);
							// Example: with threshold 2000, a fellow with hot degree "2500" is
							// unchecked and added as a candidate. One with "1999", or with a value
							// that fails to parse (fallback 0), is skipped.
							for (Fellow fellow : MyIntimateFriendsActivity.this.fellows) {
								if (NumericUtils
										.parseInt(fellow.getHotdegree(), 0) >= hotdegreeThreshold) {
									fellow.setChecked(false);
									App.canWithMeSworn.add(fellow);
								}
							}
						}

						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}

						// With more pages, the footer button is re-enabled. Otherwise the footer
						// is removed so no further page can be requested.
						boolean more = friend.isMore();
						if (more) {
							if (loadMoreButton != null) {
								loadMoreButton.setEnabled(true);
							}
						} else {
							if (footerView != null && listView != null) {
								listView.removeFooterView(footerView);
							}
						}

						if (MyIntimateFriendsActivity.this.fellows.size() == 0) {
							showView(emptyLayout);
						}
						// A group reference defers the action label to the details reply. Without
						// one, the user is offered creating an invitation with whatever
						// actionState already holds.
						if (friend.getIntimate() != null) {
							requestSwornDetails(friend.getIntimate());
						} else {
							showView(actionText);
							updateActionText();
						}
					} else {
						showView(emptyLayout);
					}
				} else if (action
						.equals(Events.NOTIFY_UI_SWORN_DETAILS_RESULT)) {
					isLoadingList = false;
					dismissLoadingProgress();
					Bundle b = intent.getBundleExtra("data");
					// A null intimate leaves code at -1, so the final else branch shows the
					// create-invitation label.
					intimate = (Intimate) b.getSerializable("intimate");
					int code = -1;
					if (intimate != null) {
						code = NumericUtils.parseInt(intimate.getErrorCode(), 0);
						addNewMember = intimate.isAddNewMember();
						updateLaunchFlag(intimate);
					}
					if (code == 0) {
						ArrayList<Fellow> fellows;
						boolean isSwornFellow = false;
						boolean canAddNewMember = false;
						// Despite its name, this counts every fellow in the group, so it ends
						// equal to the group size.
						int swornFellowIndex = 0;
						if (intimate != null) {
							if (addNewMember) {
								fellows = intimate.getFellows();
								for (Fellow fellow : fellows) {
									if (fellow.getUsername().equals(myJid)) {
										isSwornFellow = true;

										// With addNewMember set, a non-launcher member can still
										// check the invitation only while their own isJoin is 0.
										if (fellow.getIsJoin() == 0) {
											canAddNewMember = true;
										}

									}
									swornFellowIndex++;
								}
							} else {
								fellows = intimate.getFellows();
								for (Fellow fellow : fellows) {
									if (fellow.getUsername().equals(myJid)) {
										isSwornFellow = true;
									}
									swornFellowIndex++;
								}
							}
						}
						// The user is not in this group, so only creating a new invitation is
						// offered.
						if (!isSwornFellow) {
							showView(actionText);
							actionState = -1;
							updateActionText();
							return;
						}

						int status = NumericUtils.parseInt(
								intimate.getStatus(), 0);
						switch (status) {
						// Status 0: the launcher may modify the invitation and other members may
						// check it. With addNewMember, a member who already joined gets no button.
						case 0:
							if (addNewMember) {
								if (isLaunch) {
									showView(actionText);
									actionState = 0;
								} else if (canAddNewMember) {
									showView(actionText);
									actionState = 4;
								} else {
									goneView(actionText);
								}
							} else {
								showView(actionText);
								if (isLaunch) {
									actionState = 0;
								} else {
									actionState = 4;
								}
							}
							break;
						case 1:
						case 2:
						case 3:
						case 4:
						case 5:
							// Statuses 1 to 5 give the launcher the group-page action (state 2),
							// which opens the group zone for "5" and the temple page otherwise.
							if (addNewMember) {
								if (isLaunch) {
									showView(actionText);
									actionState = 2;
								} else if (canAddNewMember) {
									showView(actionText);
									actionState = 4;
								} else {
									goneView(actionText);
								}
							} else {
								showView(actionText);
								if (isLaunch) {
									actionState = 2;
								} else {
									actionState = 4;
								}
							}
							break;
						case 6:
							// Status 6 with fewer than five fellows lets only the launcher
							// continue inviting. A full group of five or more hides the button.
							if (swornFellowIndex < 5) {
								if (isLaunch) {
									showView(actionText);
									actionState = 3;
								} else {
									goneView(actionText);
								}
							} else {
								goneView(actionText);
							}
							break;
						case 7:
							// Status 7 leaves visibility and actionState untouched, so
							// updateActionText reapplies the previous label.
							break;
						case 8:
							showView(actionText);
							actionState = -1;
							break;
						case 9:
							showView(actionText);
							actionState = -1;
							break;
						}
						updateActionText();
					} else if (code == 102) {
						showView(actionText);
						actionState = -1;
						updateActionText();
					} else {
						showView(actionText);
						actionState = -1;
						updateActionText();
					}
				} else if (action
						.equals(Events.NOTIFY_UI_GET_SWORN_CANCEL_REQUEST_SUCCESS)) {
					dismissLoadingProgress();
					// Unlike the list reply, a missing code here defaults to -1 and is ignored.
					int code = intent.getIntExtra("code", -1);
					if (code == 0) {
						showView(actionText);
						actionState = -1;
						updateActionText();
					}
				} else if (action.equals(Events.NOTIFY_UI_GET_SWORN_COMPLETE)) {
					finish();
				} else if (action
						.equals(Events.NOTIFY_UI_SWORN_CONDITION_RESULT)) {
					int code = intent.getIntExtra("code", 0);
					if (code == 0) {
						String hotdegree = intent.getStringExtra("hotdegree");
						// An unparsable threshold falls back to 2000. The friend list is requested
						// only after this reply, so the first page is filtered with the server's
						// threshold.
						hotdegreeThreshold = NumericUtils.parseInt(hotdegree,
								2000);
						requestFriendList();
					}
				}
			}
		}
	};

	private void initReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter
				.addAction(Events.NOTIFY_UI_GET_MY_INTICATE_FRIENDS_LIST_SUCCESS);
		intentFilter.addAction(Events.NOTIFY_UI_SWORN_DETAILS_RESULT);
		intentFilter
				.addAction(Events.NOTIFY_UI_GET_SWORN_CANCEL_REQUEST_SUCCESS);
		// NOTIFY_UI_GET_SWORN_STATE is subscribed here, but onReceive has no branch for it, so it
		// is ignored.
		intentFilter.addAction(Events.NOTIFY_UI_GET_SWORN_STATE);
		intentFilter.addAction(Events.NOTIFY_UI_GET_SWORN_COMPLETE);
		intentFilter.addAction(Events.NOTIFY_UI_SWORN_CONDITION_RESULT);
		// Registered here and unregistered in finish rather than in onDestroy.
		this.registerReceiver(receiver, intentFilter);
	}

	private void initView() {
		titleText = (TextView) this.findViewById(R.id.title);
		backButton = (ImageButton) this.findViewById(R.id.backBtn);
		rightButton = (ImageButton) this.findViewById(R.id.rightBtn);
		listView = (ListView) this.findViewById(R.id.lv_swornFriendList);
		newMessageImage = (ImageView) this.findViewById(R.id.friendly_new_message_image);
		// The footer is added before setAdapter, which older ListView implementations require.
		addLoadMoreFooter();

		adapter = new MyIntimateFriendAdapter(this, fellows, false, false);
		adapter.setRecyleTag(logTag);
		listView.setAdapter(adapter);

		actionText = (TextView) this.findViewById(R.id.sworn_action_text);
		emptyLayout = (LinearLayout) this
				.findViewById(R.id.empty_my_intimate_friends);
		marryText = (TextView) this.findViewById(R.id.friendly_marriage_status);

		// Marital status 5 sets the marriage label. onCreate hides that view right after initView,
		// so it stays gone either way.
		if (App.myVcard.getRelation().getMarStatus() == 5) {
			showText(marryText, getString(R.string.about_marry));
		}
		myJid = App.myVcard.getJid();
	}

	@Override
	public void finish() {
		// Unregistering before super.finish stops replies arriving while the activity closes.
		unregisterSwornReceiver();
		super.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backBtn:
			finish();
			break;
		case R.id.rightBtn:
			openRenownValue(getString(R.string.help_renown_url));
			break;
		case R.id.sworn_action_text:
			if (actionState == -1) {
				// With no group, the invitation screen opens without an id. States 0, 3 and 4 pass
				// the current group's id and do nothing if no details have arrived.
				openInviteStatus(null);
			} else if (actionState == 2) {
				if (intimate != null) {
					openSwornPage(intimate);
				}
			} else if (actionState == 0) {
				if (intimate != null) {
					openInviteStatus(intimate);
				}
			} else if (actionState == 4) {
				if (intimate != null) {
					openInviteStatus(intimate);
				}
			} else if (actionState == 3) {
				if (intimate != null) {
					openInviteStatus(intimate);
				}
			}

			break;
		case R.id.friendly_marriage_status:
			handleMarriageStatus(App.myVcard);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, logTag);
		setTitleBarActivityContentView(R.layout.my_swornfriend_list);
		initView();
		setupViews();
		bindClickListeners();

		// The result is discarded; each request method performs its own connectivity check.
		App.isNetAviable();
		initReceiver();
		// Starts the request chain: condition reply, then friend list, then sworn details.
		requestSwornCondition();
		goneView(R.id.friendly_marriage_status);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (adapter != null) {
			adapter.clear();
			adapter = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-requests details on return from the invitation or group screens, so the action label
		// reflects any change made there.
		if (intimate != null) {
			requestSwornDetails(intimate);
		}
	}

	@Override
	public void handleShowNewMessageAnimation(ALXmppEvent xmppEvent) {
		super.handleShowNewMessageAnimation(xmppEvent);
		if (xmppEvent.getType() == ALXmppEventType.SHOW_NEW_MESSAGE_HINT) {
			DataUtils.setNewMessageHintAnim(this, newMessageImage);
		}
	}

	private void updateLaunchFlag(Intimate intimate) {
		// Reset first so a flag from a previous group cannot carry over.
		isLaunch = false;
		if (intimate == null) {
			return;
		}
		if (intimate.getLaunch() != null) {
			if (intimate.getLaunch().equals(myJid)) {
				isLaunch = true;
			}
		}
	}

	private void openProposeActivity() {
		Intent intent = new Intent(this, ProposeActivity.class);
		intent.putExtra("jid", App.myVcard.getJid());
		intent.putExtra("marJid", App.myVcard.getRelation().getLoverJid());
		startMyActivity(intent);
	}

	private void addLoadMoreFooter() {
		footerView = View.inflate(this, R.layout.list_refresh_footer, null);
		loadMoreButton = (Button) footerView.findViewById(R.id.refresh_button);
		listView.addFooterView(footerView);
		this.setLoadMoreListener();
	}

	private void setupViews() {
		this.hideTitleBar();
		showText(titleText, getString(R.string.my_sworn_list));
		showView(rightButton);
		rightButton.setImageResource(R.drawable.lianmai_friend_add);
		// The clicked position indexes the fellows list directly. The friend page gets a User
		// carrying only the jid.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Fellow fellow = fellows.get(position);

				String userid = fellow.getUsername();
				User aUser = new User();
				aUser.setJid(userid);
				Intent intent = new Intent(MyIntimateFriendsActivity.this,
						NewFriendInfo.class);
				intent.putExtra("user", aUser);
				startMyActivity(intent);
			}
		});
	}

	private void requestMoreFriends() {
		if (!App.isNetAviable()) {
			return;
		}

		// Example: with 20 fellows loaded, the request asks for entries 20 to 39, an inclusive
		// window of 20.
		int start = fellows.size();
		int end = start + 20 - 1;
		Intent intent = new Intent(Events.ACTION_REQUEST_GET_MY_INTICATE_FRIENDS_LIST);
		intent.putExtra("start", start);
		intent.putExtra("end", end);
		showLoadingProgress();
		sendBroadcast(intent);
	}

	private void requestFriendList() {
		if (!App.isNetAviable()) {
			return;
		}
		// Only the initial page is guarded by isLoadingList. Load-more requests go through
		// requestMoreFriends without it.
		if (!isLoadingList) {
			Intent intent = new Intent(Events.ACTION_REQUEST_GET_MY_INTICATE_FRIENDS_LIST);
			showLoadingProgress();
			intent.putExtra("start", 0);
			intent.putExtra("count", 20);
			sendBroadcast(intent);
			isLoadingList = true;
		}
	}

	/**
	 * Unknown states leave the current label unchanged.
	 */
	private void updateActionText() {
		if (actionState == -1) {
			showText(actionText, getString(R.string.create_invite));
		} else if (actionState == 3) {
			showText(actionText, getString(R.string.continue_invite));
		} else if (actionState == 2) {
			showText(actionText, getString(R.string.open_five_sworn));
		} else if (actionState == 0) {
			showText(actionText, getString(R.string.modify_invite));
		} else if (actionState == 4) {
			showText(actionText, getString(R.string.check_invite));
		}
	}

	private void bindClickListeners() {
		this.backButton.setOnClickListener(this);
		this.rightButton.setOnClickListener(this);
		this.actionText.setOnClickListener(this);
		this.marryText.setOnClickListener(this);
	}

	private void showConfirmDialog() {
		String message = getString(R.string.str_reserved_for_marry);
		final AlertDialogUtil dialog = new AlertDialogUtil(
				MyIntimateFriendsActivity.this, false, false, getString(R.string.status), message);
		dialog
				.setLeftButtonName(getString(R.string.cancel));
		dialog.setLeftKeyListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismissDialog();
			}
		});
		// Only the left button is named and wired. It simply dismisses the dialog.
		dialog.setRightButtonName("");
		dialog.showDialog();
	}

	private void openInviteStatus(Intimate intimate) {
		Intent intent = new Intent(this, InviteSwornStatusActivity.class);
		if (intimate != null) {
			intent.putExtra("intimateId", intimate.getId());
			// The caller opens the screen as the group's own member, not as an invitee.
			intent.putExtra("isInvited", false);
		}
		this.startMyActivity(intent);
	}

	private void unregisterSwornReceiver() {
		try {
			this.unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setLoadMoreListener() {
		loadMoreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks are ignored while App.isSendDataEnable reports false.
				if (!App.isSendDataEnable()) {
					return;
				}
				showLoadingProgress();
				requestMoreFriends();
			}
		});
	}

	private void openSwornPage(Intimate intimate) {
		// Clears the shared sworn-editing state so the next screen starts without stale name, id
		// or fellow data.
		App.swornNameData = null;
		App.swornIdData = null;
		App.fellowListData = null;
		App.isSwornNameAndRankEdit = false;

		// Status "5" opens the group zone; statuses 1 to 4, the only other ones that reach here,
		// open the temple page.
		if (intimate.getStatus().equals("5")) {
			Intent intent = new Intent(this, SwornZoneActivity.class);
			if (intimate != null) {
				intent.putExtra("intimateId", intimate.getId());
			}
			this.startMyActivity(intent);
		} else {
			Intent intent = new Intent(this, GuanGongMiaoActivity.class);
			if (intimate != null) {
				intent.putExtra("intimateId", intimate.getId());
			}
			this.startMyActivity(intent);
		}
	}

	private void requestSwornDetails(Intimate intimate) {
		if (!App.isNetAviable()) {
			return;
		}
		Intent intent = new Intent(Events.ACTION_REQUEST_SWORN_DETAILS);
		// The reply is the NOTIFY_UI_SWORN_DETAILS_RESULT branch of the receiver, which sets
		// intimate and actionState.
		intent.putExtra("swornId", intimate.getId());
		showLoadingProgress();
		sendBroadcast(intent);
	}

	private void requestSwornCondition() {
		if (!App.isNetAviable()) {
			return;
		}
		// No loading indicator is shown for this request. Its reply goes to the
		// NOTIFY_UI_SWORN_CONDITION_RESULT branch.
		Intent intent = new Intent(Events.ACTION_REQUEST_GET_SWORN_CONDITION);
		sendBroadcast(intent);
	}

	private void handleMarriageStatus(User myVcard) {

		goneView(2131298079);

		if (myVcard == null) {
			return;
		}

		int status = myVcard.getRelation().getMarStatus();

		// Status 1 opens the proposal screen. Status 2 opens it only for the applicant; the other
		// side gets the confirmation dialog. Status 5 opens the couple's home. Unlisted statuses
		// do nothing.
		switch (status) {
		case 1:
			openProposeActivity();
			break;
		case 2:
			if (myVcard.getRelation().getApplicant()
					.equals(myVcard.getJid())) {
				openProposeActivity();
			} else {
				showConfirmDialog();
			}
			break;
		case 4:
		case 6:
			reserved();
			break;

		case 5:
			OurMarryHomeActivity.start(this, App.myVcard.getRelation()
					.getMarryId(), true);
			break;
		}
	}

	private void openRenownValue(String url){
		// Opens the help page URL from resources in the shared web view manager's renown screen.
		WebViewManager.getInstance().gotoRenownValueActivity(this, url);
	}
	
	private void reserved() {
		// Intentionally left empty
	}
}
