/*
 * Lets the user pick a partner from their intimate-friends list, checks that person's relation
 * status, and opens the matching proposal step. Each onResume calls refreshStatus, which shows
 * progress and broadcasts a request for the list. The receiver rebuilds items as UserInfo objects
 * and refreshes the grid's ProposeObjectAdapter, which is given the handler. When the handler gets
 * a UserInfo, that user becomes partner and IQSender asks for the relation. handleUserHomeRelative
 * then checks the reply against partner and, by status, shows an invite dialog, a reject dialog or
 * a toast, or opens WeddingCerArrangeActivity. The receiver is registered in onCreate and
 * unregistered on back, finish and destroy.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.adapter.ProposeObjectAdapter;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.module.marry.ProposeActivity;
import com.elvavan.cnmeach.module.marry.WeddingCerArrangeActivity;
import com.elvavan.cnmeach.newpack.dialog.DialogListener;
import com.elvavan.cnmeach.newpack.view.dialog.PromptDialog;
import com.elvavan.cnmeach.util.ConfirmDialog;
import net.dalrira.Fellow;
import net.dalrira.MyIntimateFriend;
import net.dalrira.ProposeInfo;
import net.dalrira.Relation;
import net.dalrira.UserInfo;
import net.calnovan.ALXmppEvent;
import net.calnovan.IQSender;

import java.util.ArrayList;

public class SelectProposeObjectActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageButton backButton;
	private ImageButton helpButton;
	private TextView tipView;
	private GridView gridView;
	private TextView countView;
	/**
	 * Set by the handler when a user is picked. handleUserHomeRelative uses it to ignore relation
	 * replies about anyone else, and the dialogs and intents read its nickname, jid and avatar.
	 */
	UserInfo partner;
	/**
	 * Assigned only from a relation reply with response code 0, and read by goToWedding.
	 */
	private Relation weddingInfo;
	/**
	 * Cleared and refilled in place by the receiver, and handed to the adapter once in initViews.
	 */
	ArrayList items = new ArrayList();
	ProposeObjectAdapter adapter;
	ProposeInfo proposeItem;

	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.back);
		helpButton = (ImageButton) findViewById(R.id.title_left_button);
		tipView = (TextView) findViewById(R.id.tip);
		countView = (TextView) findViewById(R.id.person_count);
		gridView = (GridView) findViewById(R.id.grid);
		adapter = new ProposeObjectAdapter(items, handler);
		gridView.setAdapter(adapter);
	}

	private void initTitle() {
		helpButton.setImageResource(R.drawable.bg_help);
		showView(helpButton);
		tipView = (TextView) findViewById(R.id.tip);
		String tip = getString(R.string.proposeobject_description);
		showText(tipView, tip);
	}

	private void bindClickListeners() {
		backButton.setOnClickListener(this);
		helpButton.setOnClickListener(this);
	}

	/**
	 * The confirm button calls refreshStatus and then dismisses; the left button does nothing. The
	 * delete, reject and confirm-proposal dialogs below follow the same pattern.
	 */
	final void showCancelDialog() {
		String msg = getString(R.string.dialog_msg_cancel_propose);
		final ConfirmDialog dialog = new ConfirmDialog(this, false, false,
				getString(R.string.label_dialog_title), msg);
		dialog.setConfirmText(getString(R.string.label_dialog_btn_text_ok));
		dialog.setListener(new DialogListener() {

			@Override
			public void onLeftButtonClick() {
			}

			@Override
			public void onRightButtonClick() {

				refreshStatus();
				dialog.dismiss();
			}

		});
		dialog.setExtraText("");
		dialog.show();
	}

	final void showDeleteDialog() {
		String msg = getString(R.string.dialog_msg_delete_propose);
		final ConfirmDialog dialog = new ConfirmDialog(this, false, false,
				getString(R.string.label_dialog_title), msg);
		dialog.setConfirmText(getString(R.string.label_dialog_btn_text_ok));
		dialog.setListener(new DialogListener() {

			@Override
			public void onLeftButtonClick() {
			}

			@Override
			public void onRightButtonClick() {

				refreshStatus();
				dialog.dismiss();
			}

		});
		dialog.setExtraText("");
		dialog.show();
	}

	/**
	 * Called only from handleUserHomeRelative, after partner has been checked against the reply.
	 * Confirming goes through invitationListener to goToPropose.
	 */
	final void showInviteDialog() {
		String msg = String.format(
				getString(R.string.dialog_msg_format_propose_invite),
				partner.getNickname());
		PromptDialog proposeInviteDialog = PromptDialog.create(this, false);
		proposeInviteDialog
				.setTitle(getString(R.string.label_dialog_title_propose_invite));
		proposeInviteDialog.setMessage(msg);
		proposeInviteDialog.setListener(invitationListener);			
		proposeInviteDialog.show();
	}

	/**
	 * Passes the user's own jid, the partner's jid as marJid, and the partner's avatar to
	 * ProposeActivity.
	 */
	final void goToPropose() {
		Intent intentSupperman = new Intent(this, ProposeActivity.class);
		intentSupperman.putExtra("jid", App.myVcard.getJid());
		intentSupperman.putExtra("marJid", partner.getJid());
		intentSupperman.putExtra("avatar", partner.getmAvatar());
		startMyActivity(intentSupperman);
	}

	final void showConfirmProposal() {
		String msgFormat = getString(R.string.str_cur_propose_apply);
		String msg;
		// Any sex string other than "male" takes the wife label.
		if (App.myVcard.getSex().equals("male")) {
			msg = String.format(msgFormat,
					getString(R.string.label_proposer_husband),
					proposeItem.getPrice());
		} else {
			msg = String.format(msgFormat,
					getString(R.string.label_proposer_wife), proposeItem.getPrice());
		}
		final ConfirmDialog dialog = new ConfirmDialog(this, false, false,
				getString(R.string.label_dialog_title_propose_invite), msg);
		dialog.setConfirmText(getString(R.string.label_dialog_btn_text_ok));
		dialog.setListener(new DialogListener() {

			@Override
			public void onLeftButtonClick() {
			}

			@Override
			public void onRightButtonClick() {

				refreshStatus();
				dialog.dismiss();
			}

		});
		dialog.setExtraText("");
		dialog.show();
	}

	private void showRejectDialog() {
		String msg = getString(R.string.dialog_msg_reject_propose);
		final ConfirmDialog dialog = new ConfirmDialog(this, false, false,
				getString(R.string.dialog_title_engagement_remain), msg);
		dialog.setConfirmText(getString(R.string.label_dialog_btn_text_ok));
		dialog.setListener(new DialogListener() {

			@Override
			public void onLeftButtonClick() {
			}

			@Override
			public void onRightButtonClick() {

				refreshStatus();
				dialog.dismiss();
			}

		});
		dialog.setExtraText("");
		dialog.show();
	}

	final void showDeclineDialog() {
		String msg = String.format(
				getString(R.string.dialog_msg_format_propose_decline),
				proposeItem.getPrice());
		PromptDialog declineDialog = PromptDialog.create(this, false);
		declineDialog
				.setTitle(getString(R.string.label_dialog_title_propose_invite));
		declineDialog.setMessage(msg);
		declineDialog
				.setConfirmText(getString(R.string.dialog_sure_decline_propose));
		declineDialog.setListener(declineListener);
		declineDialog.show();
	}

	final void showBreakupDialog() {
		String msg = String.format(
				getString(R.string.dialog_msg_format_propose_breakup), proposeItem.getPrice());
		PromptDialog breakDialog = PromptDialog.create(this, false);
		breakDialog
				.setTitle(getString(R.string.label_dialog_title_propose_invite));
		breakDialog.setMessage(msg);
		breakDialog.setConfirmText(getString(R.string.dialog_sure_break_up_propose));
		breakDialog.setListener(breakupListener);
		breakDialog.show();
	}


	/**
	 * Does nothing when no relation has been loaded yet. otherJid comes from the relation's
	 * partner jid, not from partner.
	 */
	private void goToWedding() {
		Intent intent = new Intent(this, WeddingCerArrangeActivity.class);
		if (weddingInfo != null) {
			intent.putExtra("jid", App.myVcard.getJid());
			intent.putExtra("otherJid", weddingInfo.getPartnerJid());
			startMyActivity(intent);
		}
	}

	/**
	 * Pending messages 1, 2 and 5 are removed whatever their obj. Messages 3 and 4 are removed
	 * only when their obj is the current partner object.
	 */
	private void cancelMessages() {
		handler.removeMessages(1);
		handler.removeMessages(2);
		handler.removeMessages(3, partner);
		handler.removeMessages(4, partner);
		handler.removeMessages(5);
	}


	private void registerMessageReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(Events.NOTIFY_UI_GET_MY_INTICATE_FRIENDS_LIST_SUCCESS);
		registerReceiver(receiver, myIntentFilter);
	}

	/**
	 * Runs from onBack, finish and onDestroy. Unregistering a receiver that is no longer registered
	 * throws IllegalArgumentException, which is caught here.
	 */
	private void unregisterMessageReceiver() {
		try {
			unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Offline, nothing happens and no progress is shown. Online, the spinner stays up until the
	 * receiver gets the success broadcast.
	 */
	private void refreshStatus() {
		if (App.isNetAviable()) {
			showLoadingProgress();
			Intent intent = new Intent(Events.ACTION_REQUEST_GET_MY_INTICATE_FRIENDS_LIST);
			sendBroadcast(intent);
		}
	}

	private void showTip(String tip) {
		MyToastUtil.getInstance().showToastOnCenter(tip);
	}

	private void loadTargetInfo(String jid) {
		if (App.isNetAviable()) {
			IQSender.getMyRelation(jid);
		}
	}

	@Override
	public void handleUserHomeRelative(ALXmppEvent response) {
		super.handleUserHomeRelative(response);
		// Only the answer about the one picked (another screen may ask for other relations).
		if (partner == null || !partner.getJid().equals(((Relation) response.getData()).getJid())) {
			return;
		}
		dismissLoadingProgress();

		switch (response.getResponseCode()) {
		case 0:
			weddingInfo = (Relation)response.getData();
			// Status 0 or 3 invites. For 1 and 2 the outcome depends on whether the user is the
			// host, the partner or neither: 1 gives reject dialog, toast or invite, and 2 opens
			// the wedding screen, a host toast or an engaged toast. Statuses 4 to 6 toast that the
			// person is engaged.
			switch (weddingInfo.getStatus()) {
			case 0:
			case 3:
				showInviteDialog();
				break;
			case 1:

				if (weddingInfo.getHostJid().equals(App.myVcard.getJid())) {
					showRejectDialog();
				} else {
					if (weddingInfo.getPartnerJid().equals(App.myVcard.getJid())) {
						com.elvavan.cnmeach.util.ToastManager.getInstance()
								.show(getString(R.string.label_is_engaged_partner_self));
					} else {
						showInviteDialog();
					}
				}
				break;
			case 2:

				if (weddingInfo.getHostJid().equals(App.myVcard.getJid())) {
					goToWedding();
				} else {
					if (weddingInfo.getPartnerJid().equals(App.myVcard.getJid())) {
						com.elvavan.cnmeach.util.ToastManager.getInstance()
								.show(getString(R.string.label_is_engaged_partner_host));
					} else {
						com.elvavan.cnmeach.util.ToastManager.getInstance()
								.show(getString(R.string.label_is_engaged_partner));
					}
				}
				break;
			case 4:
			case 5:
			case 6:
				com.elvavan.cnmeach.util.ToastManager.getInstance().show(
						getString(R.string.label_is_engaged_partner));
				break;
			default:
				break;
			}
			break;
		// Response code 101 reports that no such person exists.
		case 101:
			com.elvavan.cnmeach.util.ToastManager.getInstance().show(
					getString(R.string.label_no_such_people));
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// The receiver and registry entry are released before super.onBackPressed;
		// unregisterMessageReceiver absorbs a repeat call.
		unregisterMessageReceiver();
		App.unregisterActivity(this);
		super.onBackPressed();
	}

	@Override
	public void finish() {
		unregisterMessageReceiver();
		App.unregisterActivity(this);
		super.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.title_left_button:
			showTip(getString(R.string.str_propose_desc));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, "SelectProposeObjectActivity");
		setContentView(R.layout.select_propose_object_activity);
		initViews();
		initTitle();
		bindClickListeners();
		registerMessageReceiver();
	}

	@Override
	protected void onDestroy() {
		if (adapter != null) {
			adapter.release();
		}
		// Cancels pending picks so none of them start a relation request after destroy.
		if (handler != null) {
			cancelMessages();
		}
		unregisterMessageReceiver();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// Runs on every return to this screen, so the list is requested again after coming back
		// from ProposeActivity.
		refreshStatus();
		super.onResume();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages whose obj is not a UserInfo are ignored.
			if (msg.obj instanceof UserInfo) {
				partner = (UserInfo) msg.obj;
				loadTargetInfo(partner.getJid());
			}
		}
	};

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Events.NOTIFY_UI_GET_MY_INTICATE_FRIENDS_LIST_SUCCESS.equals(action)) {
				dismissLoadingProgress();
				MyIntimateFriend friends = (MyIntimateFriend) intent.getSerializableExtra("friend");
				items.clear();
				// A missing extra is treated as an empty list, so the grid is cleared. Each Fellow
				// becomes a UserInfo keyed by its username, with the nick and avatar copied over.
				for (Fellow fellow : friends == null ? new ArrayList<Fellow>() : friends.getFellows()) {
					UserInfo user = new UserInfo(fellow.getUsername());
					user.setNickname(fellow.getNick());
					user.setmAvatar(fellow.getAvatar());
					items.add(user);
				}
				adapter.notifyDataSetChanged();
			}
		}
	};


	/**
	 * Only the confirm button acts, opening ProposeActivity for the current partner.
	 */
	private final DialogListener invitationListener = new DialogListener() {

		@Override
		public void onLeftButtonClick() {
		}

		@Override
		public void onRightButtonClick() {
			goToPropose();
		}
	};

	private final DialogListener declineListener = new DialogListener() {

		@Override
		public void onLeftButtonClick() {
		}

		@Override
		public void onRightButtonClick() {
		}
	};

	private final DialogListener breakupListener = new DialogListener() {

		@Override
		public void onLeftButtonClick() {
		}

		@Override
		public void onRightButtonClick() {
		}
	};
}
