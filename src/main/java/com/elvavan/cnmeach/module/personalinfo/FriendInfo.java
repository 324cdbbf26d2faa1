/*
 * Renders another user's profile and turns taps into request broadcasts whose results come back
 * through broadcast receivers. onCreate takes the User from the intent, binds views and draws the
 * relation sections. It then registers receivers before broadcasting the user-info and extra-info
 * requests, so no reply is missed. Replies either replace the static user or copy fields into it,
 * then redraw through updateBasicInfoUI, which fans out to the section updaters. Subscribe,
 * favorite, blacklist, gift-list and voice-download actions go out as broadcasts carrying the
 * user's jid or voice URL. The voice intro plays through one MediaPlayer that drives a 500 ms
 * countdown refresh until playback stops.
 */
package com.elvavan.cnmeach.module.personalinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.entity.slidmenu.SligConfig;
import com.elvavan.cnmeach.common.util.ALSexFormatter;
import com.elvavan.cnmeach.common.util.ActivityForwardUtils;
import com.elvavan.cnmeach.common.util.AlertDialogUtil;
import com.elvavan.cnmeach.common.util.ConstellationUtil;
import com.elvavan.cnmeach.common.util.DataUtils;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.StringUtils;
import com.elvavan.cnmeach.common.util.UmengUtils;
import com.elvavan.cnmeach.common.util.WebViewManager;
import com.elvavan.cnmeach.common.util.popwindow.ALPopWindowUtils;
import com.elvavan.cnmeach.common.util.popwindow.BasePopWindowConfig;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.browser.WebViewActivity;
import com.elvavan.cnmeach.module.chat.ChatMain;
import com.elvavan.cnmeach.module.halloffame.HallOfFameActivity;
import com.elvavan.cnmeach.module.mall.PropsBuyPropActivity;
import com.elvavan.cnmeach.module.organization.OrganizationDetailActivity;
import com.elvavan.cnmeach.module.report.ReportUserActivity;
import com.elvavan.cnmeach.module.searchuser.entity.Interest;
import com.elvavan.cnmeach.module.vauth.NewVauthActivity;
import com.elvavan.cnmeach.module.xazu.UserApprenticeActivity;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;

import net.dalrira.DateRecords;
import net.dalrira.Prop;
import net.dalrira.VcardOrg;
import net.dalrira.Voiceintro;
import net.dalrira.WebPageConfig;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;

/**
 * Profile screen for another user. The shown user lives in the static user field and the live
 * screen in instance. Other screens and receivers read both, and both are cleared when the screen
 * closes; when it had been opened over another profile screen, that one takes both back in onResume.
 */
public class FriendInfo extends TitleBarActivity{
	/**
	 * Set in onCreate and onResume and reset to null in finish and myNoTranstionFinish, so a
	 * non-null value means a FriendInfo screen is currently open.
	 */
	public static FriendInfo instance = null;
	/**
	 * Many methods read this without a null check, so the rendering code assumes a screen holds a
	 * user. A user-info reply replaces it wholesale, and copyUserFields updates it field by field.
	 */
	public static User user = null;
	/** This screen's user as it left the top, for when a profile screen opened over it clears user. */
	private User shownUser;
	private LinearLayout weiboContainer;
	private LinearLayout hobbyLayout;
	private TextView sexText;
	private TextView ageText;
	private TextView constellationText;
	private TextView locationText;
	private TextView distanceText;
	private TextView nickText;
	private TextView jidText;
	private TextView subJidText;
	private TextView recordCount;
	private TextView marriageText;
	private TextView mApprenticeCountText;
	private TextView heightText;
	private TextView weightText;
	private RelativeLayout recordBlock;
	private RelativeLayout dateLayout;
	private RelativeLayout giftsLayout;
	private TextView collectingNumText;
	private TextView giftCountText;
	private TextView hobbyText;
	private NetworkedCacheableImageView organizationLogo;

	private FrameLayout frameLayout1, frameLayout2, frameLayout3,
			frameLayout4, frameLayout5;
	private NetworkedCacheableImageView prenticeImageView1,
			prenticeImageView2, prenticeImageView3, prenticeImageView4,
			prenticeImageView5;

	private TextView actionText,
			subscribeText, presenceText, sexDetailText, signatureText;
	private ImageView actionIcon, pictureIcon, newMessageImage, headerIcon,
			moreIcon;
	private ImageView giftImage, presenceIcon;
	private LinearLayout voiceLayout, giftLayout, collectLayout;
	private RelativeLayout voiceSection;

	private RelativeLayout interestLayout, jobLayout;
	private TextView voiceScoreText, voiceCountdownText, marriageHint,
			titleText, positionText, jobText, appraiseText, collectText;
	private ImageView voicePlayIcon, vipPrivilegeIcon, vauthIcon, masterVipIcon;
	private ImageView m_imageHallOfFame;

	private ImageView m_imageSendGreet;

	private ImageView m_imageSendGlamour;

	private LinearLayout organizationLevelLayout;

	private RelativeLayout noteEditLayout;

	private TextView noteNameText;

	private LinearLayout extraLayout;

	private NetworkedCacheableImageView masterAvatar;

	private LinearLayout masterLayout;

	private TextView masterNicknameText;

	/**
	 * Replaced, not merged, by the "list" extra each time recordsReceiver fires.
	 */
	private ArrayList<DateRecords> dateRecords = new ArrayList<DateRecords>();

	private final static String logTag = "FriendInfo";

	private LinearLayout voiceContainer;
	private RelativeLayout weiboLayout;
	private TextView weiboLabelText, weiboNickText;
	private ImageView weiboIcon;
	
	/**
	 * Written by updateInterestUI and updateMoreUI and read by updateEmptyInfoVisibility, so it
	 * must be current before that method runs; updateBasicInfoUI calls them in that order.
	 */
	private boolean hasInterests;

	/**
	 * The record block is shown only when this is above zero and the user has a non-empty jid.
	 */
	private int recordNum = 0;

	private MediaPlayer mediaPlayer = null;
	/**
	 * Set from a voice download reply. The voice row click plays from this path when a file exists
	 * there and otherwise requests a download.
	 */
	private String voiceLocalPath = "";
	/**
	 * Loaded in initViews and formatted by refreshVoiceCountdown with two ints, minutes then
	 * seconds.
	 */
	private String countdownFormat;
	/**
	 * Compared only against statePlaying and stateStopped. The int default 0 equals statePlaying
	 * until UpdateVoiceUI, playVoice or stopPlayAudio assign it.
	 */
	private int voiceState;
	private int statePlaying = 0;
	private int stateStopped = 2;

	/**
	 * Static, so every FriendInfo screen shares it and it outlives a screen closing. It is set
	 * when an invite is tapped with no dating record. clearInviteState, the invite result
	 * broadcasts and inviteTimeoutHandler clear it.
	 */
	private static boolean inviteSending;

	public FriendInfo() {
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");

	}

	/**
	 * Lets other code release the invite gate without holding a screen instance.
	 */
	public static void clearInviteState() {
		inviteSending = false;
	}

	/**
	 * Sizes each of the five apprentice slots to a fifth of the screen width less 14 density
	 * units, and each avatar 14 units smaller. For screen_width 1080 and density 3: slot 1080 / 5
	 * - 3 * 14 = 174 px, avatar 174 - 42 = 132 px. The frames and images must already be bound.
	 */
	private void adjustAvatarSizes() {
		int width = (int) App.screen_width / 5 - (int) App.density * 14;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,
				width);

		frameLayout1.setLayoutParams(params);
		frameLayout2.setLayoutParams(params);
		frameLayout3.setLayoutParams(params);
		frameLayout4.setLayoutParams(params);
		frameLayout5.setLayoutParams(params);

		FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(
				(int) (width - App.density * 14),
				(int) (width - App.density * 14));

		prenticeImageView1.setLayoutParams(params2);
		prenticeImageView2.setLayoutParams(params2);
		prenticeImageView3.setLayoutParams(params2);
		prenticeImageView4.setLayoutParams(params2);
		prenticeImageView5.setLayoutParams(params2);
	}

	/**
	 * Builds the notice around the user's nick. It shows it through the old AlertDialogUtil or the
	 * one-button AlertDialogCreator, chosen by App.isUseNewDialog. Only the old form gets an
	 * explicit dismiss listener on its button.
	 */
	private void showUnsubscribeDialog() {
		String message = getString(2131625123)
				+ user.getNick()
				+ getString(2131625124);
		if (!App.isUseNewDialog) {
			final AlertDialogUtil unsub = new AlertDialogUtil(this, false, false,
					getString(2131625135),
					message);
			unsub.setLeftButtonName(getString(2131624510));
			unsub.setLeftKeyListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					unsub.dismissDialog();
				}
			});
			unsub.showDialog();
		} else {
			AlertDialogCreator editDialog = AlertDialogCreator
					.createOneButtonNormalDialog(FriendInfo.this, false);
			editDialog.setMessage(message);
			editDialog.setTitle(getString(2131625135));
			editDialog.showDialog();
		}
	}

	/**
	 * Both updaters read views that bindViews binds, so this must run after bindViews.
	 */
	private void refreshRelationUI() {
		updateApprenticeUI();
		updateOrganizationUI();
	}

	/**
	 * Shows the same view showPropPopup anchors to, then redraws the basic and relation sections.
	 * extraInfoReceiver calls this after copying fields into user.
	 */
	private void refreshUserDetail() {
		showView(2131300098);

		updateBasicInfoUI();
		refreshRelationUI();
	}

	/**
	 * The extra-info receiver is registered only when onCreate requests extra info, so this call
	 * can fail; the catch lets the close sequence continue.
	 */
	private void unregisterExtraInfoReceiver() {
		try {
			unregisterReceiver(extraInfoReceiver);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered,
	 * for example when onCreate had no user and registered nothing. Catching here lets each close
	 * path carry on to the next receiver.
	 */
	private void unregisterReceiverSafely(BroadcastReceiver receiver) {
		try {
			unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores the serialized "list" extra as the dating records, replacing the previous list. An
	 * intent without that extra sets dateRecords to null.
	 */
	private BroadcastReceiver recordsReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				dateRecords = (ArrayList<DateRecords>) intent
						.getSerializableExtra("list");
			}
		}
	};

	/**
	 * Shows the apprentice section only for a non-empty list and fills at most five slots from its
	 * first five entries; later entries are ignored. A null entry leaves its slot INVISIBLE, which
	 * keeps its space in the row. Other entries are loaded, after App.getBareFileId when
	 * StringUtil.isNull is false. A list of three fills slots one to three and hides slots four
	 * and five.
	 */
	private void updateApprenticeUI() {

		ArrayList<String> li = user.getApprentices();
		if (li != null && li.size() > 0) {
			showView(2131296440);
			findViewById(2131300778).setVisibility(
					View.VISIBLE);

			String tutorFormatStr = String.format(
					getString(2131628335), user
							.getApprenticesCount() + "");

			// A "female" sex swaps in a different format string for the same count. getSex must be
			// non-null here.
			if (user.getSex().equals("female")) {
				tutorFormatStr = String.format(
						getString(2131628336),
						user.getApprenticesCount() + "");
			}

			mApprenticeCountText.setText(tutorFormatStr);

			String avt1 = null;
			String avt2 = null;
			String avt3 = null;
			String avt4 = null;
			String avt5 = null;

			int len = li.size();
			for (int i = 0; i < len; i++) {
				if (i == 0) {
					avt1 = li.get(i);

					if (!StringUtil.isNull(avt1)) {
						avt1 = App.getBareFileId(avt1);
					}
				} else if (i == 1) {
					avt2 = li.get(i);

					if (!StringUtil.isNull(avt2)) {
						avt2 = App.getBareFileId(avt2);
					}
				} else if (i == 2) {
					avt3 = li.get(i);

					if (!StringUtil.isNull(avt3)) {
						avt3 = App.getBareFileId(avt3);
					}
				} else if (i == 3) {
					avt4 = li.get(i);

					if (!StringUtil.isNull(avt4)) {
						avt4 = App.getBareFileId(avt4);
					}
				} else if (i == 4) {
					avt5 = li.get(i);

					if (!StringUtil.isNull(avt5)) {
						avt5 = App.getBareFileId(avt5);
					}
				}
			}

			if (avt1 != null) {
				frameLayout1.setVisibility(View.VISIBLE);
				prenticeImageView1.setVisibility(View.VISIBLE);
				loadApprenticeAvatar(avt1, prenticeImageView1);
			} else {
				frameLayout1.setVisibility(View.INVISIBLE);
				prenticeImageView1.setVisibility(View.INVISIBLE);
			}

			if (avt2 != null) {
				frameLayout2.setVisibility(View.VISIBLE);
				prenticeImageView2.setVisibility(View.VISIBLE);
				loadApprenticeAvatar(avt2, prenticeImageView2);
			} else {
				frameLayout2.setVisibility(View.INVISIBLE);
				prenticeImageView2.setVisibility(View.INVISIBLE);
			}

			if (avt3 != null) {
				frameLayout3.setVisibility(View.VISIBLE);
				prenticeImageView3.setVisibility(View.VISIBLE);
				loadApprenticeAvatar(avt3, prenticeImageView3);
			} else {
				frameLayout3.setVisibility(View.INVISIBLE);
				prenticeImageView3.setVisibility(View.INVISIBLE);
			}

			if (avt4 != null) {
				frameLayout4.setVisibility(View.VISIBLE);
				prenticeImageView4.setVisibility(View.VISIBLE);
				loadApprenticeAvatar(avt4, prenticeImageView4);
			} else {
				frameLayout4.setVisibility(View.INVISIBLE);
				prenticeImageView4.setVisibility(View.INVISIBLE);
			}

			if (avt5 != null) {
				frameLayout5.setVisibility(View.VISIBLE);
				prenticeImageView5.setVisibility(View.VISIBLE);
				loadApprenticeAvatar(avt5, prenticeImageView5);
			} else {
				frameLayout5.setVisibility(View.INVISIBLE);
				prenticeImageView5.setVisibility(View.INVISIBLE);
			}

		} else {
			// With no apprentices, both the section and the view that opens the apprentice list
			// are hidden.
			hideView(2131296440);
			findViewById(2131300778).setVisibility(
					View.GONE);
		}
	}

	/**
	 * Dispatches on the action string for the actions registerUserReceivers puts in its filter.
	 */
	private BroadcastReceiver userEventReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String action = intent.getAction();
				if (action.equals(Events.NOTIFY_UI_GET_USER_INFOMATION)) {

					// The first user-info reply ends the spinner and makes the subscribe toggle
					// clickable again. initViews disabled it, so taps on it do nothing until this
					// reply arrives.
					dismissLoadingProgress();

					findViewById(2131296722).setClickable(
							true);
					User u = (User) intent.getSerializableExtra("user");
					// Without a user extra the old user stays, and the updates below still run on
					// it.
					if (u != null) {
						FriendInfo.user = u;
						updateBasicInfoUI();
					}

					updateExtraInfoUI();

					boolean isfav = user.isFavorite();

					update_Collect_UI(isfav);

					updateRecordBlock();

					updateMoreUI();

					refreshSummaryUI();
					
					UpdateVoiceUI();

				} else if (action
						.equals(Events.NOTIFY_UI_SEND_INVITATION_FAIL)) {
					inviteSending = false;
				} else if (action
						.equals(Events.NOTIFY_UI_SEND_INVITATION_SUCCESS)) {
					// Queues message 0 to clear inviteSending after SEND_INVITE_TIME_OUT.
					// invitationSentReceiver handles the same action and queues a second message,
					// and removeMessages(0) drops both.
					boolean show = intent.getBooleanExtra("show", true);
					inviteTimeoutHandler.sendEmptyMessageDelayed(0,
							SEND_INVITE_TIME_OUT);
				} else if (action.equals(Events.NOTIFY_UI_RECEIVE_PRESENCE)) {
					// A missing "state" extra counts as offline, and an empty jid ends handling.
					boolean isonline = intent.getBooleanExtra("state", false);
					String jid = intent.getStringExtra("jid");

					if (TextUtils.isEmpty(jid)) {
						return;
					}

					// Strips any resource after '/', so "name@host/res" is compared as "name@host"
					// against user.getJid(). Presence for any other user is ignored.
					int index = jid.indexOf("/");

					String subjid = jid;

					if (index != -1) {
						subjid = jid.substring(0, jid.indexOf("/"));
					}

					if (!subjid.equals(user.getJid())) {
						return;
					}

					// Online hides the view whose click only checks network and login, and shows
					// the one that opens a chat or starts an invite. Offline swaps them. The icon
					// and label follow the state.
					if (isonline) {
						findViewById(2131296725).setVisibility(
								View.GONE);
						findViewById(2131296677).setVisibility(
								View.VISIBLE);
						presenceIcon.setBackgroundResource(2131235530);
						presenceText.setText(2131626156);
					} else {
						findViewById(2131296725).setVisibility(
								View.VISIBLE);
						findViewById(2131296677).setVisibility(
								View.GONE);
						presenceIcon.setBackgroundResource(2131235529);
						presenceText.setText(2131626155);
					}

				} else if (action
						.equals(Events.NOTIFY_UI_USER_REJECT_MY_INVITATION)) {
					inviteSending = false;
					// RECEIVE_REJECT_INVITE_TIME_OUT and RECEIVE_ACCEPT_INVITE_TIME_OUT are both
					// 0, the same what as the send timeout, so these calls cancel the pending 40 s
					// messages.
					inviteTimeoutHandler
							.removeMessages(RECEIVE_REJECT_INVITE_TIME_OUT);
				} else if (action
						.equals(Events.NOTIFY_UI_USER_ACCEPT_MY_INVITATION)) {
					inviteSending = false;
					inviteTimeoutHandler
							.removeMessages(RECEIVE_ACCEPT_INVITE_TIME_OUT);
				} else if (action
						.equals(Events.NOTIFY_UI_CANCEL_MY_INVITATION_SUCCESS)) {
					inviteSending = false;
					inviteTimeoutHandler.removeMessages(0);
				} else if (action
						.equals(Events.NOTIFY_UI_DOWNLOAD_GIFT_PICTURE_SUCCESS)) {

					String viewid = intent.getStringExtra("viewid");
					String path = intent.getStringExtra("path");
					LinearLayout niv = giftLayout;
				} else if (action.equals(Events.NOTIFY_UI_GET_ADD_FAVORITE_RESULT)) {
					// A missing code defaults to 1 and counts as a failure. Code 0 shows success
					// and refetches user info, so the collect block is redrawn from the reply.
					// Codes 500 to 502 are dropped without a toast.
					int code = intent.getIntExtra("code", 1);
					if (code == 0) {
						MyToastUtil.getInstance().showToastOnCenter(getString(2131624261));
						requestUserInfo();
					} else if (code == 500 || code == 501 || code == 502) {

					} else {
						MyToastUtil.getInstance().showToastOnCenter(getString(2131624260));
					}
				} else if (action
						.equals(Events.NOTIFY_UI_GET_DELETE_FAVORITE_RESULT)) {
					int code = intent.getIntExtra("code", 1);
					if (code == 0) {
						MyToastUtil.getInstance().showToastOnCenter(getString(2131624339));
						requestUserInfo();
					} else if (code == 500 || code == 501 || code == 502) {

					} else {
						MyToastUtil.getInstance().showToastOnCenter(getString(2131624338));
					}
				} else if (action
						.equals(Events.NOTIFY_UI_THE_DOWNLOAD_VOICE_FILE_RESULT)) {

					// The path is kept so the next tap on the voice row plays from disk instead of
					// downloading again. Playback starts as soon as a non-empty path arrives.
					voiceLocalPath = intent.getStringExtra("fileLocalPath");

					if (!StringUtil.isEmpty(voiceLocalPath)) {

						playVoice(voiceLocalPath);
					}

				} else if (action
						.equals(Events.NOTIFY_UI_THE_USER_ADD_BLACK_LIST_RESULT)) {
					// Unlike the favorite replies, success here is a non-empty jid extra and the
					// error code is a String. Only "500" and "501" get their own toasts.
					String jid_result = intent.getStringExtra("jid");
					String code = intent.getStringExtra("code");

					if ((jid_result != null) && (jid_result.length() > 0)) {
						MyToastUtil.getInstance().showToastOnCenter(getString(2131625249));

						requestUserInfo();
					} else if (code != null){
						if (code.equals("500")) {
							MyToastUtil.getInstance().showToastOnCenter(
									getString(2131625997));
						}else if (code.equals("501")) {
							MyToastUtil.getInstance().showToastOnCenter(
									getString(2131625998));
						}
					}
				} else if (action
						.equals(Events.NOTIFY_UI_THE_USER_DEL_BLACK_LIST_RESULT)) {
					// Success refetches user info, from which the next options dialog reads
					// isInblacklist for its first item.
					String jid_result = intent.getStringExtra("jid");

					if ((jid_result != null) && (jid_result.length() > 0)) {
						MyToastUtil.getInstance().showToastOnCenter(getString(2131625838));

						requestUserInfo();
					} 
				}
			}
		}
	};

	// 占位receiver
	private BroadcastReceiver placeholderReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
		}
	};

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				break;
			}
		}
	};

	/**
	 * Sets the play icon for the two known states, then lets refreshVoiceCountdown start or stop
	 * the half-second refresh. Any other state keeps the current icon.
	 */
	public void UpdateVoicePlayUI() {
		if (voiceState == statePlaying) {
			voicePlayIcon.setBackgroundResource(2131235052);
		} else if (voiceState == stateStopped) {
			voicePlayIcon.setBackgroundResource(2131235051);
		}
		refreshVoiceCountdown();
	}
	
	/**
	 * Shows both voice blocks only for a non-empty voice URL and resets the state to stopped,
	 * which shows the idle countdown text. getVoiceintro must return non-null.
	 */
	public void UpdateVoiceUI() {
		Voiceintro vintro = user.getVoiceintro();
	
		if (vintro.getVoiceFileUrl() != null
				&& vintro.getVoiceFileUrl().length() > 0) {
			voiceContainer.setVisibility(View.VISIBLE);
			voiceSection.setVisibility(View.VISIBLE);
			voiceScoreText.setText(vintro.getVoiceScore() + "");
			voiceState = stateStopped;
			UpdateVoicePlayUI();
		} else {
			voiceContainer.setVisibility(View.GONE);
			voiceSection.setVisibility(View.GONE);
		}
	}
	
	/**
	 * refreshVoiceCountdown re-posts this every 500 ms while playing. The loop ends when the state
	 * turns stopped and the callbacks are removed.
	 */
	private Runnable countdownTask = new Runnable() {
		@Override
		public void run() {
			refreshVoiceCountdown();
		}
	};

	/**
	 * The extra-info receiver and the receivers registered in onCreate are unregistered on this
	 * path. user is cleared last, after super.finish().
	 */
	@Override
	public void finish() {
		// Cleared first, so a non-null check on FriendInfo.instance no longer finds this screen
		// while it shuts down.
		instance = null;
		unregisterExtraInfoReceiver();
		unregisterReceiverSafely(userEventReceiver);
		unregisterReceiverSafely(subscribeReceiver);
		unregisterReceiverSafely(unsubscribeReceiver);
		unregisterReceiverSafely(invitationSentReceiver);
		super.finish();
		user = null;
	}

	/**
	 * Any message, whatever its what, clears inviteSending. The only messages queued here use what
	 * 0 after an invite success.
	 */
	private Handler inviteTimeoutHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			inviteSending = false;
		}
	};

	/**
	 * Returns the part before '@': "12345@host/res" gives "12345", and null or empty gives "". A
	 * non-empty value without '@' makes substring(0, -1) throw StringIndexOutOfBoundsException.
	 */
	public String getSubJid(String fulljid) {
		String pureJid = "";

		if ((fulljid != null) && (fulljid.length() > 0)) {
			int index = fulljid.indexOf("@");
			pureJid = fulljid.substring(0, index);
		}

		return pureJid;
	}

	@Override
	public void handleShowNewMessageAnimation(ALXmppEvent event) {
		super.handleShowNewMessageAnimation(event);

		// The base class handles the event first. The hint icon is animated only for
		// SHOW_NEW_MESSAGE_HINT.
		if (event.getType() == ALXmppEventType.SHOW_NEW_MESSAGE_HINT) {
			DataUtils.setNewMessageHintAnim(this, newMessageImage);
		}
	}

	/**
	 * Each receiver is unregistered separately, so a failure on one does not skip the ones after
	 * it.
	 */
	@Override
	public void myNoTranstionFinish() {
		instance = null;
		unregisterReceiverSafely(subscribeReceiver);

		unregisterReceiverSafely(unsubscribeReceiver);
		unregisterReceiverSafely(invitationSentReceiver);
		unregisterReceiverSafely(recordsReceiver);
		unregisterReceiverSafely(placeholderReceiver);
		unregisterReceiverSafely(userEventReceiver);
		unregisterExtraInfoReceiver();
		user = null;
		super.myNoTranstionFinish();
	}

	/**
	 * Handles the same invite-success action as userEventReceiver, so one success queues two
	 * clearing messages, both with what 0.
	 */
	private BroadcastReceiver invitationSentReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ((intent != null)
					&& (intent.getAction()
							.equals(Events.NOTIFY_UI_SEND_INVITATION_SUCCESS))) {
				boolean show = intent.getBooleanExtra("show", true);
				inviteTimeoutHandler.sendEmptyMessageDelayed(0,
						SEND_INVITE_TIME_OUT);
			}
		}
	};

	public void getMyRecordMessage() {
	}

	/**
	 * super.onClick runs first for every view, then the switch handles this screen's views. Cases
	 * that return early on no network or no login skip the rest of their branch.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {

		case 2131300852: {
			UmengUtils.markEvent(this, "VIEW_MEMBER_CERTIFICATION", null, null);
			Intent intent = new Intent(this, NewVauthActivity.class);
			startMyActivity(intent);
			break;
		}
		// The master row opens the master's profile in NewFriendInfo, passing a User that holds
		// only the jid; without a user or master jid it does nothing.
		case 2131299831: {
			if (user == null)
				return;

			if (user.getRelation().getMasterJid() == null) {
				return;
			}

			Intent intent;
			// When the master is the viewer, a new NewFriendInfo is always started. Otherwise an
			// open NewFriendInfo is reused through reSetUser and this screen finishes, so profile
			// screens don't stack.
			if (user.getRelation().getMasterJid().equals(App.myVcard.getJid())) {
				User u = new User();
				u.setJid(user.getRelation().getMasterJid());
				intent = new Intent(this, NewFriendInfo.class);
				intent.putExtra("user", u);
				startMyActivity(intent);
			} else {
				User u = new User();
				u.setJid(user.getRelation().getMasterJid());
				intent = new Intent(this, NewFriendInfo.class);
				intent.putExtra("user", u);
				if (NewFriendInfo.instance != null) {
					NewFriendInfo.instance.reSetUser(u);
					finish();
				} else {
					startMyActivity(intent);
				}

			}
			break;
		}
		case 2131300809:
			// Until a download reply points voiceLocalPath at an existing file, a tap requests a
			// download of the voice URL into App.AUDIO_PATH, and userEventReceiver plays the
			// result. Once the file exists, taps toggle between playVoice and stopPlayAudio.
			if (!new File(voiceLocalPath).exists()) {
				if (user.getVoiceintro().getVoiceFileUrl() != null){
					Intent intent2 = new Intent(
							Events.ACTION_REQUEST_DOWNLOAD_VOICE_FILE);
					intent2.putExtra("fileUrl", user.getVoiceintro().getVoiceFileUrl());
					intent2.putExtra("filePath", App.AUDIO_PATH);
					sendBroadcast(intent2);
				}
				
			} else {
				if (voiceState == stateStopped) {
					playVoice(voiceLocalPath);
					
				} else if (voiceState == statePlaying) {
					stopPlayAudio();
				}
			}
			break;
		case 2131296651: {
			Intent intent = new Intent(this, AppraiseInfo.class);
			intent.putExtra("jid", user.getJid());
			intent.putExtra("ishow", false);
			startMyActivity(intent);
			break;
		}
		case 2131296982: {
			// The gift list screen starts before the list request goes out, keyed by this user's
			// jid.
			startMyActivity(new Intent(this, RecieveGiftsAcivity.class));
			Intent intent2 = new Intent(
					Events.ACTION_REQUEST_USER_GIFT_LIST);
			intent2.putExtra("jid", user.getJid());
			sendBroadcast(intent2);
			break;
		}
		case 2131303244:
			finish();
			break;
		case 2131296746:
			showOptionsDialog();
			break;
		// The subscribe toggle sends an unsubscribe request when the subscription is "to" and a
		// subscribe request otherwise. subscribeReceiver or unsubscribeReceiver dismisses the
		// spinner shown after.
		case 2131296722:
			
			if (!App.isNetAviable()) {
				return;
			}
			
			if (user.getSubscription().equals("to")) {
				Intent intent3 = new Intent(
						Events.ACTION_REQUEST_UNSUBSCRIBE_USER);
				intent3.putExtra("jid", user.getJid());
				sendBroadcast(intent3);
			} else {
				Intent intent4 = new Intent(
						Events.ACTION_REQUEST_SUBSCRIBE_USER);
				intent4.putExtra("jid", user.getJid());
				sendBroadcast(intent4);
			}
			showLoadingProgress();
			break;
		case 2131296725:
			if (!App.isNetAviable()) {
				return;
			}

			if (!App.isLogined()) {
				return;
			}
			break;
		// With a dating record for this jid, chat opens on it with FLAG_ACTIVITY_CLEAR_TOP.
		// Otherwise, after the network and login checks, inviteSending is set. Further taps then
		// return early until a receiver or inviteTimeoutHandler clears it.
		case 2131296677: {
			DateRecords matchedRecord = App
					.getDatingRecordFromTaskList(user.getJid());
			if (matchedRecord != null) {
				Intent chat = new Intent(this, ChatMain.class);
				chat.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				chat.putExtra("info", matchedRecord);
				startMyActivity(chat);
			} else {
				if (!App.isNetAviable()) {
					return;
				}
				if (!App.isLogined()) {
					return;
				}

				if (inviteSending) {
					return;
				}

				inviteSending = true;

			}

			break;
		}
		case 2131297834:
			WebViewManager.getInstance().gotoPlayMeachActivity(
					FriendInfo.this, 15);
			break;
		// The VIP icon opens the VIP purchase screen with this user's level as a string.
		case 2131298180:
			UmengUtils.markEvent(FriendInfo.this, "ENTER_VIP_PRIVILEGE", null, null);
			ActivityForwardUtils.forwordVipPropsBuyPropActivity(FriendInfo.this, user.getViplevel() + "");
			break;
		case 2131297836:
			WebViewManager.getInstance().gotoPlayMeachActivity(
					FriendInfo.this, "qyzhongb");
			break;
		case 2131297835:
			WebViewManager.getInstance().gotoPlayMeachActivity(
					FriendInfo.this, 14);
			break;
		case 2131297677:
			
			if (!App.isNetAviable()) {
				return;
			}

			if (!App.isLogined()) {
				return;
			}
			
			// Sends delete or add according to the current isFavorite. The reply reaches
			// userEventReceiver, which refetches user info on success.
			if (user.isFavorite()) {// 取消收藏
				Intent intent3 = new Intent(
						Events.ACTION_REQUEST_DELETE_USER_FROM_MY_FAVORITE_LIST);
				intent3.putExtra("jid", user.getJid());
				sendBroadcast(intent3);
			} else { // 加入收藏
				Intent intent4 = new Intent(
						Events.ACTION_REQUEST_ADD_USER_TO_MY_FAVORITE_LIST);
				intent4.putExtra("jid", user.getJid());
				sendBroadcast(intent4);
			}
			break;
		case 2131298130: {
			UmengUtils.markEvent(FriendInfo.this, "CLICK_CELEBRITY_ICON", null, null);
			Intent toM = new Intent(FriendInfo.this, HallOfFameActivity.class);
			startTitleBarActivity(toM);
			break;
		}

		case 2131300462: {
			Intent intent5 = new Intent(FriendInfo.this, InputActivity.class);
			// InputActivity gets editType 115 and the whole user. updateNoteName runs again in
			// onStart when this screen comes back.
			intent5.putExtra("editType", 115);
			intent5.putExtra("user", user);
			startMyActivity(intent5);
			break;
		}
		case 2131296584:
			showWeibo();
			break;
		default:
			break;
		}
	}

	/**
	 * Opens the user's page in WebViewActivity by appending getWeibo_uid to a fixed base address.
	 * The row gets its click listener only when getWeiBoIsBind() is 1.
	 */
	public void showWeibo() {
		Intent intent_weibo_page = new Intent(App.ctx, WebViewActivity.class);
		WebPageConfig config = new WebPageConfig();
		config.setUrl("http://m.weibo.cn/" + user.getWeibo_uid());
		intent_weibo_page.putExtra("config", config);
		startMyActivity(intent_weibo_page);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// instance is set and registered before any view work, so other code sees this screen as
		// open from the start.
		instance = this;
		App.registerActivity(instance, logTag);

		setTitleBarActivityContentView(2131427726);

		// Without a "user" extra nothing below runs: no views are bound and no receivers are
		// registered.
		User u = (User) getIntent().getSerializableExtra("user");

		user = u;

		if (user != null) {
			String sex = user.getSex();
			if (sex != null) {
				sex.equals(App.myVcard.getSex());
			}
			getMyRecordMessage();
			// initViews and bindViews must come before refreshRelationUI, which reads views that
			// bindViews binds.
			initViews();
			bindViews();
			refreshRelationUI();
			
			user.setGotExtendData(false);
			
			if (!user.isGotExtendData()) {
				registerExtraInfoReceiver();
				requestExtraInfo();
			} else {
				refreshUserDetail();
			}
			// Receivers are registered before requestUserInfo broadcasts, so the reply can't
			// arrive with no listener.
			registerUserReceivers();
			requestUserInfo();
		}
	}

	/**
	 * The receivers myNoTranstionFinish unregisters, each for the actions it reads.
	 */
	private void registerUserReceivers() {
		IntentFilter f = new IntentFilter(Events.NOTIFY_UI_GET_USER_INFOMATION);
		f.addAction(Events.NOTIFY_UI_SEND_INVITATION_FAIL);
		f.addAction(Events.NOTIFY_UI_SEND_INVITATION_SUCCESS);
		f.addAction(Events.NOTIFY_UI_RECEIVE_PRESENCE);
		f.addAction(Events.NOTIFY_UI_USER_REJECT_MY_INVITATION);
		f.addAction(Events.NOTIFY_UI_USER_ACCEPT_MY_INVITATION);
		f.addAction(Events.NOTIFY_UI_CANCEL_MY_INVITATION_SUCCESS);
		f.addAction(Events.NOTIFY_UI_DOWNLOAD_GIFT_PICTURE_SUCCESS);
		f.addAction(Events.NOTIFY_UI_GET_ADD_FAVORITE_RESULT);
		f.addAction(Events.NOTIFY_UI_GET_DELETE_FAVORITE_RESULT);
		f.addAction(Events.NOTIFY_UI_THE_DOWNLOAD_VOICE_FILE_RESULT);
		f.addAction(Events.NOTIFY_UI_THE_USER_ADD_BLACK_LIST_RESULT);
		f.addAction(Events.NOTIFY_UI_THE_USER_DEL_BLACK_LIST_RESULT);
		registerReceiver(userEventReceiver, f);
		f = new IntentFilter(Events.NOTIFY_UI_SUBSCRIBE_USER_SUCCESS);
		f.addAction(Events.NOTIFY_UI_SUBSCRIBE_USER_FAIL);
		registerReceiver(subscribeReceiver, f);
		registerReceiver(unsubscribeReceiver, new IntentFilter(Events.NOTIFY_UI_UNSUBSCRIBE_USER_SUCCESS));
		registerReceiver(invitationSentReceiver, new IntentFilter(Events.NOTIFY_UI_SEND_INVITATION_SUCCESS));
	}

	/**
	 * Called only on the path that requests extra info; unregisterExtraInfoReceiver tolerates the
	 * case where it never ran.
	 */
	private void registerExtraInfoReceiver() {
		IntentFilter f = new IntentFilter();
		f.addAction(Events.NOTIFY_UI_GET_USER_EXTRA_INFOMATION);
		registerReceiver(extraInfoReceiver, f);
	}

	/**
	 * Does nothing unless App.isSendDataEnable(). extraInfoReceiver dismisses the spinner shown
	 * here on any reply.
	 */
	private void requestExtraInfo() {
		if (App.isSendDataEnable()) {
			Intent intent = new Intent(
					Events.ACTION_REQUEST_GET_USER_EXTRA_INFOMATION);
			intent.putExtra("jid", user.getJid());
			sendBroadcast(intent);

			showLoadingProgress();
		}
	}

	@Override
	protected void onResume() {
		if (user == null && shownUser != null) {
			instance = this;
			user = shownUser;
		}
		setupView(findViewById(2131302293));

		super.onResume();
	};

	@Override
	protected void onDestroy() {
		App.getApplication(this).getBitmapCache()
				.trimMemory(true, "FriendInfo");
		super.onDestroy();
	};

	@Override
	protected void onPause() {
		super.onPause();
		shownUser = user;
	};

	/**
	 * Shown only when the apprentice status reports a master and a master jid exists. The age is
	 * the current year minus the number before the first '-' of the master's birthday, followed by
	 * a unit string and " | ". A constellation error is caught and leaves that text blank.
	 */
	private void updateMasterUI() {
		if (user.getApprenticeStatus().isExistMaster()
				&& user.getRelation().getMasterJid() != null) {
			masterLayout.setVisibility(View.VISIBLE);
			String bareAvt = App.getBareFileId(user.getRelation()
					.getMasterAvatar());
			if (!StringUtil.isEmpty(bareAvt))
				masterAvatar.loadImage(bareAvt, false, 10.0f, logTag);
			masterNicknameText.setText(user.getRelation()
					.getMasterNickname());
			if (!TextUtils.isEmpty(user.getRelation().getMasterOrg())) {
				showText(2131299859, user.getRelation().getMasterOrg());
				showView(2131299859);
			} else {
				hideView(2131299859);
			}
			String bday = user.getRelation().getMasterBirthDay();
			if (!StringUtil.isEmpty(bday)) {
				String constellation = "";
				try {
					constellation = ConstellationUtil
							.calculateConstellation(bday);
				} catch (Exception e) {
					e.printStackTrace();
				}

				String age = bday;
				if (!StringUtil.isEmpty(bday) && bday.indexOf("-") != -1) {
					age = bday.substring(0, bday.indexOf("-"));
					age = Calendar.getInstance().get(Calendar.YEAR)
							- NumericUtils.parseInt(age, 0) + "";
				}
				String ageAndCon = age + getString(2131624267) + " | ";
				showText(2131299854, ageAndCon);
				showText(2131299855, constellation);

			} else {
				showText(2131299854, "");
				showText(2131299855, "");
			}
			
			if (user.getRelation().getMasterVauthed() == 1) {
				setBackgroundRes(2131299857, 2131233344);
			} else {
				hideView(2131299857);
			}
			String hall = user.getRelation().getMasterHalloffame();
			// The hall-of-fame mark shows only for the exact string "1"; null or any other value
			// hides it.
			if (!StringUtil.isNull(hall)) {
				if (hall.equals("1")) {
					showView(2131299834);
				} else {
					hideView(2131299834);
				}
			} else {
				hideView(2131299834);
			}
			DataUtils.setVip(user.getRelation()
					.getMasterViplevel(), masterVipIcon, false);
			findViewById(2131299856).setBackgroundResource(ALSexFormatter
					.transSexDrawable(user.getRelation().getMasterSex()));
		} else {
			masterLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Only reveals the note row and never hides it, so otherwise its visibility stays as initViews
	 * set it from isFavorite.
	 */
	private void updateNoteName() {
		if (user != null && !StringUtil.isEmpty(user.getNoteName())) {
			showView(2131300462);
			noteNameText.setText(user.getNoteName());
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		prepareData();
		loadRecords();
		updateNoteName();
	}

	@Override
	protected void onStop() {
		// stopPlayAudio also switches the state to stopped, which removes the countdown callbacks,
		// so nothing keeps refreshing while the screen is hidden.
		App.getApplication(this).getBitmapCache().trimMemory(false, logTag);
		dismissLoadingProgress();
		stopPlayAudio();
		super.onStop();
	};

	/**
	 * Binds the apprentice and organization views that refreshRelationUI needs, sizes the slots,
	 * and wires the organization block and the apprentice-list block. The apprentice list receives
	 * the current user.
	 */
	private void bindViews() {
		prenticeImageView1 = (NetworkedCacheableImageView) findViewById(2131300770);
		prenticeImageView2 = (NetworkedCacheableImageView) findViewById(2131300771);
		prenticeImageView3 = (NetworkedCacheableImageView) findViewById(2131300772);
		prenticeImageView4 = (NetworkedCacheableImageView) findViewById(2131300773);
		prenticeImageView5 = (NetworkedCacheableImageView) findViewById(2131300774);
		organizationLogo = (NetworkedCacheableImageView) findViewById(2131296530);

		frameLayout1 = (FrameLayout) findViewById(2131300779);
		frameLayout2 = (FrameLayout) findViewById(2131300780);
		frameLayout3 = (FrameLayout) findViewById(2131300781);
		frameLayout4 = (FrameLayout) findViewById(2131300782);
		frameLayout5 = (FrameLayout) findViewById(2131300783);

		mApprenticeCountText = (TextView) findViewById(2131296430);
		organizationLevelLayout = (LinearLayout) findViewById(2131297173);

		// Must follow the frame and image lookups above, since it resizes those views.
		adjustAvatarSizes();

		setViewOnclickListener(2131300593,
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						openOrganizationDetail();
					}
				});

		setViewOnclickListener(2131300778,
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(FriendInfo.this,
								UserApprenticeActivity.class);
						intent.putExtra("user", user);
						startActivityNoClearTop(intent);
					}
				});
	}

	/**
	 * Opens the organization only when it has a non-empty id. Any screen held in
	 * OrganizationDetailActivity.detailinstance is finished first.
	 */
	private void openOrganizationDetail() {
		if (user.getOrganization() != null
				&& !StringUtil.isNull(user.getOrganization().getId())) {

			if (OrganizationDetailActivity.detailinstance != null) {
				OrganizationDetailActivity.detailinstance.finish();
			}

			Intent intent = new Intent(FriendInfo.this,
					OrganizationDetailActivity.class);

			intent.putExtra("id", user.getOrganization().getId());

			startMyActivity(intent);
		}
	}

	/**
	 * Binds and wires the profile views and reads user.isFavorite, so user must be set before this
	 * runs.
	 */
	private void initViews() {
		hideTitleBar();

		setSligConfig(SligConfig.NON);
		hideRightButton(true);

		findViewById(2131301896).setVisibility(View.GONE);
		findViewById(2131301896).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						gotoPlaza();
					}
				});
		setupView(findViewById(2131302293));
		vipPrivilegeIcon = (ImageView) findViewById(2131298180);
		vauthIcon = (ImageView) findViewById(2131298179);
		marriageHint = (TextView) findViewById(2131303225);
		vipPrivilegeIcon.setOnClickListener(this);
		newMessageImage = (ImageView) findViewById(2131298888);

		// 名人堂
		m_imageHallOfFame = (ImageView) findViewById(2131298130);
		m_imageHallOfFame.setOnClickListener(this);
		m_imageSendGlamour = (ImageView) findViewById(2131297834);
		m_imageSendGlamour.setOnClickListener(this);
		m_imageSendGreet = (ImageView) findViewById(2131297835);
		m_imageSendGreet.setOnClickListener(this);

		noteEditLayout = (RelativeLayout) findViewById(2131300462);
		noteEditLayout.setOnClickListener(this);
		noteNameText = (TextView) findViewById(2131302431);

		// The note-name row is offered only for favorites.
		if (user.isFavorite()) {
			noteEditLayout.setVisibility(View.VISIBLE);
		} else {
			noteEditLayout.setVisibility(View.GONE);
		}

		masterLayout = (LinearLayout) findViewById(2131299832);
		masterAvatar = (NetworkedCacheableImageView) findViewById(2131299830);
		masterNicknameText = (TextView) findViewById(2131299839);
		findViewById(2131299831).setOnClickListener(this);

		titleText = (TextView) findViewById(2131302293);
		nickText = (TextView) findViewById(2131302776);
		sexText = (TextView) findViewById(2131302924);
		distanceText = (TextView) findViewById(2131303296);
		locationText = (TextView) findViewById(2131302682);
		signatureText = (TextView) findViewById(2131302943);
		jidText = (TextView) findViewById(2131302622);
		presenceText = (TextView) findViewById(2131300536);
		presenceIcon = (ImageView) findViewById(2131300543);

		positionText = (TextView) findViewById(2131297401);
		jobText = (TextView) findViewById(2131297387);
		jobLayout = (RelativeLayout) findViewById(2131299260);

		interestLayout = (RelativeLayout) findViewById(2131298508);

		actionIcon = (ImageView) findViewById(2131296726);
		actionText = (TextView) findViewById(2131296727);
		pictureIcon = (ImageView) findViewById(2131296678);
		sexDetailText = (TextView) findViewById(2131296680);
		subscribeText = (TextView) findViewById(2131296723);
		appraiseText = (TextView) findViewById(2131296651);

		ageText = (TextView) findViewById(2131303247);
		constellationText = (TextView) findViewById(2131303251);
		recordCount = (TextView) findViewById(2131296428);

		heightText = (TextView) findViewById(2131297382);
		weightText = (TextView) findViewById(2131297413);
		marriageText = (TextView) findViewById(2131297391);
		hobbyText = (TextView) findViewById(2131297688);
		subJidText = (TextView) findViewById(2131302708);
		collectingNumText = (TextView) findViewById(2131297685);
		collectLayout = (LinearLayout) findViewById(2131297677);
		collectText = (TextView) findViewById(2131297683);
		headerIcon = (ImageView) findViewById(2131302639);
		moreIcon = (ImageView) findViewById(2131296429);
		giftCountText = (TextView) findViewById(2131296984);
		giftLayout = (LinearLayout) findViewById(2131296982);
		giftImage = (ImageView) findViewById(2131296983);
		extraLayout = (LinearLayout) findViewById(2131300848);
		hobbyLayout = (LinearLayout) findViewById(2131297661);

		findViewById(2131296725).setOnClickListener(this);
		findViewById(2131296677).setOnClickListener(this);
		findViewById(2131296722).setOnClickListener(this);
		findViewById(2131296746).setOnClickListener(this);
		findViewById(2131303244).setOnClickListener(this);

		// setOnClickListener above makes the view clickable, so this must come after it. Taps are
		// ignored until the first user-info reply makes it clickable again.
		findViewById(2131296722).setClickable(false);

		giftLayout.setOnClickListener(this);

		recordBlock = (RelativeLayout) findViewById(2131297697);
		dateLayout = (RelativeLayout) findViewById(2131296936);
		giftsLayout = (RelativeLayout) findViewById(2131296985);

		voiceContainer = (LinearLayout) findViewById(2131300853);
		voiceScoreText = (TextView) findViewById(2131296343);
		voiceSection = (RelativeLayout) findViewById(2131296342);
		voiceLayout = (LinearLayout) findViewById(2131300809);
		voicePlayIcon = (ImageView) findViewById(2131300811);
		voiceCountdownText = (TextView) findViewById(2131300812);

		voiceLayout.setOnClickListener(this);
		voiceSection.setOnClickListener(this);
		recordBlock.setOnClickListener(this);
		collectLayout.setOnClickListener(this);

		weiboContainer = (LinearLayout) findViewById(2131296582);
		weiboLayout = (RelativeLayout) findViewById(2131296584);
		weiboLabelText = (TextView) findViewById(2131296585);
		weiboNickText = (TextView) findViewById(2131303143);
		weiboIcon = (ImageView) findViewById(2131303383);

		masterVipIcon = (ImageView) findViewById(2131299858);
		findViewById(2131300852)
				.setOnClickListener(this);

		badgeLayout = (LinearLayout) findViewById(2131300850);

		setLoadingProgressCancelAble(false);
		// refreshVoiceCountdown formats this on every voice UI update, so it must be loaded before
		// UpdateVoiceUI first runs.
		countdownFormat = getResources().getString(
				2131628593);
	}

	/**
	 * Replaces any current player, prepares the file synchronously and starts it. Completion and
	 * error both return the state to stopped. onError returns false, so MediaPlayer also calls the
	 * completion listener.
	 */
	private void playVoice(String path) {
		stopPlayAudio();
		mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.setDataSource(path);
			mediaPlayer.prepare();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		mediaPlayer.setLooping(false);
		mediaPlayer.start();
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				voiceState = stateStopped;
				UpdateVoicePlayUI();
			}
		});

		mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				try {
					voiceState = stateStopped;
					UpdateVoicePlayUI();
				} catch (Exception e) {
					e.printStackTrace();
				}

				return false;
			}
		});

		// Set after start, so UpdateVoicePlayUI shows the playing icon and begins the 500 ms
		// countdown loop.
		voiceState = statePlaying;

		UpdateVoicePlayUI();
	}

	/**
	 * With no player this does nothing. Otherwise it stops playback if needed, resets and releases
	 * the player, drops the reference and switches to stopped, which ends the countdown loop.
	 */
	public void stopPlayAudio() {
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
			voiceState = stateStopped;
			UpdateVoicePlayUI();
		}
	}

	/**
	 * Joins interest names with two spaces, trailing included, so ["a", "b"] gives "a  b  ". This
	 * and updateMoreUI set hasInterests.
	 */
	public void updateInterestUI() {
		// A null user or an empty list hides the row with goneView and clears hasInterests.
		if (user == null
				|| (user.getInterests() == null || user.getInterests().size() <= 0)) {
			hasInterests = false;
			goneView(interestLayout);
			return;
		}
		Iterator<Interest> li = user.getInterests().iterator();
		String interests = "";
		while (li.hasNext()) {
			interests += li.next().getInterest_name() + "  ";
		}

		showView(interestLayout);
		hobbyText.setText(interests);
		hasInterests = true;
	}

	/**
	 * fill more status in detail activity
	 */
	public void updateMoreUI() {

		if (user == null) {
			return;
		}

		// Height, weight and marriage status each show their row only when non-empty and hide it
		// otherwise.
		if (!StringUtil.isEmpty(user.getHeight())) {
			applyViewState(heightText);
			showView(2131298098);
			heightText.setText(user.getHeight());
		} else {
			hideView(2131298098);
		}

		if (!StringUtil.isEmpty(user.getWeight())) {
			applyViewState(weightText);
			showView(2131303386);
			weightText.setText(user.getWeight());
		} else {
			hideView(2131303386);
		}

		if (!StringUtil.isEmpty(user.getMarriystatus())) {
			showView(2131299817);
			applyViewState(marriageText);
			marriageText.setText(user.getMarriystatus());
		} else {
			hideView(2131299817);
		}

		// Same join as updateInterestUI, and hasInterests is updated here too.
		if (user.getInterests() != null && user.getInterests().size() > 0) {
			Iterator<Interest> li = user.getInterests().iterator();
			String interests = "";
			while (li.hasNext()) {
				interests += li.next().getInterest_name() + "  ";
			}

			showView(interestLayout);
			hobbyText.setText(interests);
			applyViewState(interestLayout);
			hasInterests = true;
		} else {
			hasInterests = false;
			hideView(interestLayout);
		}
	}

	public void updateRecordBlock() {
		if (user != null && user.getJid() != null && user.getJid().length() > 0
				&& recordNum > 0) {
			recordBlock.setVisibility(View.VISIBLE);
		} else {
			recordBlock.setVisibility(View.GONE);
		}
	}

	/**
	 * Always shows the collect block. The label reflects whether the user is already a favorite,
	 * and the count comes from getCollectingnum.
	 */
	public void update_Collect_UI(boolean favorite) {
		collectLayout.setVisibility(View.VISIBLE);
		if (favorite) {// 取消收藏
			collectText.setText(2131625475);
		} else { // 加入收藏
			collectText.setText(2131625250);
		}
		collectingNumText.setText("" + user.getCollectingnum());
	}

	/**
	 * Bound in initViews and refilled by showBadges on every basic-info redraw.
	 */
	private LinearLayout badgeLayout;

	public void updateAppraiseUI() {

	}

	/**
	 * Each badge image carries an "index,resourceId" tag from showBadges, split at the first ','.
	 * The resource id picks which popup text and which target intent are prepared.
	 */
	private View.OnClickListener badgeClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			String tag = (String) v.getTag();
			int id = NumericUtils
					.parseInt(tag.substring(tag.indexOf(",") + 1), 0);
			int index = NumericUtils.parseInt(
					tag.substring(0, tag.indexOf(",")), 0);

			Intent intent = new Intent();

			WebPageConfig config = new WebPageConfig();
			int contentRes = -1;
			int titleRes = -1;
			switch (id) {
			// These are the five hall-of-fame drawables showBadges can choose. Title, text and
			// page depend on getStarState, and states other than 2 to 5 use the default entry.
			case 2131233282:
			case 2131233323:
			case 2131233336:
			case 2131233355:
			case 2131233358:
				intent.setClass(FriendInfo.this, WebViewActivity.class);
				config.setTitle(getString(2131628640));
				intent.putExtra("config", config);
				switch (user.getStarState()) {
				case 2:
					titleRes = 2131625537;
					contentRes = 2131625536;
					config.setUrl("https://app.example/meachsetting/play/children/11/#cjmr");
					break;
				case 3:
					titleRes = 2131628566;
					contentRes = 2131628565;
					config.setUrl("https://app.example/meachsetting/play/children/11/#zzmr");
					break;
				case 4:
					titleRes = 2131626373;
					contentRes = 2131626372;
					config.setUrl("https://app.example/meachsetting/play/children/11/#gwwh");
					break;
				case 5:
					titleRes = 2131627116;
					contentRes = 2131628401;
					config.setUrl("https://app.example/meachsetting/play/children/11/#gwwh");
					break;
				default:
					titleRes = 2131626166;
					contentRes = 2131628401;
					config.setUrl("https://app.example/meachsetting/play/children/11/#dmmr");
					break;
				}
				// With in-app browsing the WebViewActivity intent is kept. Otherwise it is
				// replaced by an ACTION_VIEW intent for the same page.
				if (App.isPlayMeachWithInnerWeb) {
					intent.putExtra("config", config);
				} else {
					Uri hallOfFameUri = Uri.parse(config.getUrl());
					intent = new Intent(Intent.ACTION_VIEW, hallOfFameUri);
				}
				showPropPopup(id, titleRes, contentRes, intent);
				break;
			// Glamour badges: a positive global rank takes precedence over an area rank of 1 to 3.
			// With neither, title and text stay -1.
			case 2131233772:
			case 2131233775:
			case 2131233778:
			case 2131233894:
			case 2131233895:
			case 2131233896:
			case 2131233897:
			case 2131233898:
			case 2131233899:
			case 2131233900:
			case 2131233901:
			case 2131233902:
			case 2131233903:
				intent.setClass(FriendInfo.this, WebViewActivity.class);
				config.setTitle(getString(2131628640));
				intent.putExtra("config", config);
				if (user.getGlobalGlmour() > 0) {
					titleRes = 2131626323;
					contentRes = 2131626322;
					config.setUrl("https://app.example/meachsetting/play/children/a5/#15");
				} else if (user.getAreaGlobalGlmour() > 0
						&& user.getAreaGlobalGlmour() <= 3) {
					titleRes = 2131627744;
					contentRes = 2131627743;
					config.setUrl("https://app.example/meachsetting/play/children/a5/#qymlzb");
				} else {
				}
				if (App.isPlayMeachWithInnerWeb) {
					intent.putExtra("config", config);
				} else {
					Uri hallOfFameUri = Uri.parse(config.getUrl());
					intent = new Intent(Intent.ACTION_VIEW, hallOfFameUri);
				}
				showPropPopup(id, titleRes, contentRes, intent);
				break;
			// Greet badges, resolved the same way from the greet ranks.
			case 2131234920:
			case 2131234923:
			case 2131234926:
			case 2131234353:
			case 2131234354:
			case 2131234355:
			case 2131234356:
			case 2131234357:
			case 2131234358:
			case 2131234359:
			case 2131234360:
			case 2131234361:
			case 2131234362:
				intent.setClass(FriendInfo.this, WebViewActivity.class);
				config.setTitle(getString(2131628640));
				intent.putExtra("config", config);
				if (user.getGlobalGreet() > 0) {
					titleRes = 2131626326;
					contentRes = 2131626325;
					config.setUrl("https://app.example/meachsetting/play/children/a5/#14");
				} else if (user.getAreaGlobalGreet() > 0
						&& user.getAreaGlobalGreet() <= 3) {
					titleRes = 2131627746;
					contentRes = 2131627745;
					config.setUrl("https://app.example/meachsetting/play/children/a5/#qynszb");
				} else {
				}
				if (App.isPlayMeachWithInnerWeb) {
					intent.putExtra("config", config);
				} else {
					Uri hallOfFameUri = Uri.parse(config.getUrl());
					intent = new Intent(Intent.ACTION_VIEW, hallOfFameUri);
				}
				showPropPopup(id, titleRes, contentRes, intent);
				break;
			// The vauth badge uses one fixed page and one title and text pair.
			case 2131233343:
				titleRes = 2131626965;
				contentRes = 2131628350;

				intent.setClass(FriendInfo.this, WebViewActivity.class);
				config.setTitle(getString(2131628640));
				config.setUrl("https://app.example/meachsetting/play/children/a8");
				intent.putExtra("config", config);
				if (App.isPlayMeachWithInnerWeb) {
					intent.putExtra("config", config);
				} else {
					Uri hallOfFameUri = Uri.parse(config.getUrl());
					intent = new Intent(Intent.ACTION_VIEW, hallOfFameUri);
				}
				showPropPopup(id, titleRes, contentRes, intent);
				break;
			// VIP badges open the prop purchase screen. Levels 2 and 3 change the prop level from
			// "1", and the Prop read from App.dbUtil is attached only when one is found.
			case 2131232960:
			case 2131232962:
			case 2131232964: {
				intent.setClass(FriendInfo.this, PropsBuyPropActivity.class);
				String propLevel = "1";
				if (user.getViplevel() == 1) {
					titleRes = 2131628365;
					contentRes = 2131628366;
				} else if (user.getViplevel() == 2) {
					titleRes = 2131628367;
					contentRes = 2131628368;
					propLevel = "2";
				} else if (user.getViplevel() == 3) {
					titleRes = 2131628369;
					contentRes = 2131628370;
					propLevel = "3";
				}
				Prop prop = App.dbUtil.getPropByPropTypeAndPropLevel("VIP",
						propLevel);
				if (prop != null)
					intent.putExtra("prop", prop);
				showPropPopup(id, titleRes, contentRes, intent);
				break;
			}
			// Unknown ids still show the popup, with title and text left at -1 and an intent with
			// no target set.
			default:
				showPropPopup(id, titleRes, contentRes, intent);
			}
		}
	};

	/**
	 * Rounds to the nearest pixel: 35 dip at density 1.5 gives 52.5 + 0.5 = 53. Zero returns 0
	 * directly.
	 */
	private int dipToPixels(Context context, final float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		if (dipValue == 0)
			return 0;
		final int valuePixels = (int) (dipValue * scale + 0.5f);
		return valuePixels;
	}

	/**
	 * Copies the extra-info fields of user2, including the master fields of its relation, into the
	 * static user in place. Location is rebuilt as "province city" only when both are non-empty
	 * after the copy; "A" and "B" give "A B". Otherwise the old location stays.
	 */
	private void copyUserFields(User user2) {
		FriendInfo.user.setInterests(user2.getInterests());
		FriendInfo.user.setWeibo_nick(user2.getWeibo_nick());
		FriendInfo.user.setWeiBoIsBind(user2.getWeiBoIsBind());
		FriendInfo.user.setWeibo_uid(user2.getWeibo_uid());
		FriendInfo.user.setProvince(user2.getProvince());
		FriendInfo.user.setCity(user2.getCity());
		FriendInfo.user.setHeight(user2.getHeight());
		FriendInfo.user.setWeight(user2.getWeight());
		FriendInfo.user.setMarriystatus(user2.getMarriystatus());
		FriendInfo.user.setEmail(user2.getEmail());
		FriendInfo.user.setPosition(user2.getPosition());
		FriendInfo.user.setDistance(user2.getDistance());
		FriendInfo.user.setJob(user2.getJob());
		FriendInfo.user.setApprentices(user2.getApprentices());

		FriendInfo.user.getRelation().setMasterJid(
				user2.getRelation().getMasterJid());
		FriendInfo.user.getRelation().setMasterNickname(
				user2.getRelation().getMasterNickname());
		FriendInfo.user.getRelation().setMasterAvatar(
				user2.getRelation().getMasterAvatar());
		FriendInfo.user.getRelation().setMasterStarState(
				user2.getRelation().getMasterStarState());
		FriendInfo.user.getRelation().setMasterOrg(
				user2.getRelation().getMasterOrg());
		FriendInfo.user.getRelation().setMasterVauthed(
				user2.getRelation().getMasterVauthed());
		FriendInfo.user.getRelation().setMasterViplevel(
				user2.getRelation().getMasterViplevel());
		FriendInfo.user.getRelation().setMasterSex(
				user2.getRelation().getMasterSex());
		FriendInfo.user.getRelation().setMasterHalloffame(
				user2.getRelation().getMasterHalloffame());
		FriendInfo.user.getRelation().setMasterBirthDay(
				user2.getRelation().getMasterBirthDay());
		FriendInfo.user.setMasterHonor(user2.getMasterHonor());
		FriendInfo.user.setHotdegree(user2.getHotdegree());

		if (!TextUtils.isEmpty(FriendInfo.user.getProvince())
				&& !TextUtils.isEmpty(FriendInfo.user.getCity())) {
			FriendInfo.user.setLocation(user2.getProvince() + " "
					+ user2.getCity());
		}

		FriendInfo.user.setApprenticesCount(user2.getApprenticesCount());
	}

	/**
	 * Every reply ends the spinner, but only a user whose jid matches the shown user is merged.
	 * The detail is then redrawn and the hot degree is stored through App.dbUtil.
	 */
	private BroadcastReceiver extraInfoReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			dismissLoadingProgress();
			User newUser = (User) intent.getSerializableExtra("user");
			if (newUser != null) {
				if (!newUser.getJid().equals(user.getJid())) {
					return;
				}
				copyUserFields(newUser);
				refreshUserDetail();
				App.dbUtil.updateFavoiteHotDegree(newUser.getJid(), newUser.getHotdegree());
			}
		}
	};

	/**
	 * The result comes back as NOTIFY_UI_THE_USER_ADD_BLACK_LIST_RESULT in userEventReceiver.
	 */
	private void sendAddBlacklist() {
		Intent intent = new Intent(Events.ACTION_REQUEST_ADD_USER_BLACK_LIST);
		intent.putExtra("jid", user.getJid());
		sendBroadcast(intent);
	}

	private void sendRemoveBlacklist() {
		Intent intent = new Intent(Events.ACTION_REQUEST_DEL_USER_BLACK_LIST);
		intent.putExtra("jid", user.getJid());
		sendBroadcast(intent);
	}

	/**
	 * userEventReceiver handles the reply, NOTIFY_UI_GET_USER_INFOMATION, by replacing user and
	 * redrawing. Favorite and blacklist successes call this again.
	 */
	private void requestUserInfo() {
		Intent intent = new Intent(Events.ACTION_REQUEST_GET_USER_INFOMATION);
		intent.putExtra("jid", user.getJid());
		sendBroadcast(intent);
	}

	/**
	 * Kept so the item handler can close the dialog after acting.
	 */
	private AlertDialogUtil optionsDialog;

	/**
	 * The first item toggles the blacklist: a removal is sent at once, while an addition first
	 * asks for confirmation in showBlacklistConfirmDialog. The second item opens
	 * ReportUserActivity for this jid. The first label is read from isInblacklist when the dialog
	 * is built.
	 */
	private void showOptionsDialog() {
		String blackListText = user.isInblacklist() ? getString(2131625837)
				: getString(2131625244);
		String jbhmd = getString(2131627779);

		String[] items = { blackListText, jbhmd };

		optionsDialog = new AlertDialogUtil(FriendInfo.this, true, false,
				user.getNick(), items);
		optionsDialog.setItemListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				switch (i) {
				case 0:
					if (user.isInblacklist()) {
						sendRemoveBlacklist();
						dismissOptionsDialog();
					} else {
						showBlacklistConfirmDialog();
						dismissOptionsDialog();
					}
					break;
				case 1:
					Intent in = new Intent(FriendInfo.this,
							ReportUserActivity.class);
					in.putExtra("jid", user.getJid());
					startMyActivity(in);
					dismissOptionsDialog();
					break;
				default:
					break;
				}
			}
		});
		optionsDialog.setPostiveButtonName(getString(2131624518));
		optionsDialog.showDialog();
	}

	private void dismissOptionsDialog() {
		if (optionsDialog != null) {
			optionsDialog.dismissDialog();
		}
	}

	/**
	 * Holds the blacklist confirmation dialog that showBlacklistConfirmDialog builds;
	 * dismissUnsubscribeDialog closes it.
	 */
	private AlertDialogUtil unsubscribeDialog;

	/**
	 * 订阅成功后显示对话框
	 * 
	 * @param people
	 */
	private void showSubscribeSuccessDialog(String people) {
		// Uses the same two-way dialog choice as showUnsubscribeDialog, but the new-dialog path
		// sets no title.
		String message = getString(2131625122)
				+ people
				+ getString(2131625113);
		if (!App.isUseNewDialog) {
			final AlertDialogUtil unsub = new AlertDialogUtil(this, false, false,
					getString(2131625121),
					message);
			unsub.setLeftButtonName(getString(2131624510));
			unsub.setLeftKeyListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					unsub.dismissDialog();
				}
			});
			unsub.showDialog();
		} else {
			AlertDialogCreator editDialog = AlertDialogCreator
					.createOneButtonNormalDialog(FriendInfo.this, false);
			editDialog.setMessage(message);
			editDialog.showDialog();
		}
	}

	/**
	 * Builds an old-style and a new-style dialog side by side and shows one, chosen by
	 * App.isUseNewDialog. For 409 the left buttons go to SettingSubscribeNoticeActivity. 408 swaps
	 * in a different message with the same target. 407 shows nothing, and other codes show the
	 * default message with no listeners set here. subscribeReceiver passes 409 when the code extra
	 * is missing.
	 */
	private void showSubscribeErrorDialog(int code) {
		final AlertDialogUtil dialog = new AlertDialogUtil(this, false, false,
				getString(2131625121),
				getString(2131626163
						), null);
		final AlertDialogCreator creatorDialog = AlertDialogCreator
				.createTwoButtonNormalDialog(FriendInfo.this, false);
		creatorDialog.setMessage(getString(2131626163));
		creatorDialog.setTitle(getString(2131625121));
		switch (code) {
		case 409: {
			dialog.setRightButtonName(getString(2131624518));
			dialog.setRightKeySelector(2131231946);
			dialog.setRightKeyListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					dialog.dismissDialog();
				}
			});

			dialog.setLeftKeyListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					dialog.dismissDialog();
					Intent intent = new Intent(FriendInfo.this,
							SettingSubscribeNoticeActivity.class);
					startMyActivity(intent);
					dialog.dismissDialog();
				}
			});
			creatorDialog.setLeftKeyListener(new AlOnClickListener() {

				@Override
				public void onClick() {
					Intent intent = new Intent(FriendInfo.this,
							SettingSubscribeNoticeActivity.class);
					startMyActivity(intent);
					creatorDialog.dismissDialog();
				}
			});
			break;
		}
		case 408: {
			dialog.setMessage(getString(2131626162));
			creatorDialog.setMessage(getString(2131626162));

			creatorDialog.setLeftKeyListener(new AlOnClickListener() {

				@Override
				public void onClick() {
					creatorDialog.dismissDialog();
					Intent intent = new Intent(FriendInfo.this,
							SettingSubscribeNoticeActivity.class);
					startMyActivity(intent);
					dialog.dismissDialog();
				}
			});

			dialog.setLeftKeyListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					dialog.dismissDialog();
					Intent intent = new Intent(FriendInfo.this,
							SettingSubscribeNoticeActivity.class);
					startMyActivity(intent);
					dialog.dismissDialog();
				}
			});
			dialog.setLeftButtonName(getString(2131624510));
			dialog.setRightButtonName(getString(2131624518));
			dialog.setRightKeySelector(2131231946);
			dialog.setRightKeyListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					dialog.dismissDialog();
				}
			});
			dialog.setRightKeySelector(2131231946);

			break;
		}
		case 407: {
			return;
		}
		default:
			break;
		}

		if (!App.isUseNewDialog) {
			dialog.showDialog();
		} else {
			creatorDialog.showDialog();
		}
	}

	private void dismissUnsubscribeDialog() {
		if (unsubscribeDialog != null) {
			unsubscribeDialog.dismissDialog();
		}
	}

	/**
	 * The positive button only closes the dialog. The negative button is the one that sends the
	 * add-blacklist request.
	 */
	private void showBlacklistConfirmDialog() {

		unsubscribeDialog = new AlertDialogUtil(this, true, false,
				getString(2131625248), getString(2131625246));

		unsubscribeDialog.setPostiveButtonName(getString(2131624518));
		unsubscribeDialog
				.setNegativeButtonName(getString(2131625245));
		unsubscribeDialog
				.setPostiveButtonListener(new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dismissUnsubscribeDialog();
					}
				});

		unsubscribeDialog
				.setNegativeButtonListener(new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						sendAddBlacklist();
						dismissUnsubscribeDialog();
					}
				});

		unsubscribeDialog.showDialog();
	}

	/**
	 * Delay before inviteTimeoutHandler clears inviteSending: 40 * 1000 = 40000 ms.
	 */
	private static final int SEND_INVITE_TIME_OUT = 40 * 1000;
	/**
	 * Both reply constants equal the what used for the send timeout, so removing them removes that
	 * message.
	 */
	private static final int RECEIVE_REJECT_INVITE_TIME_OUT = 0;
	private static final int RECEIVE_ACCEPT_INVITE_TIME_OUT = 0;

	private void prepareData() {
	}

	private void loadRecords() {
	};

	private void refreshSummaryUI() {
	}

	/**
	 * Formats the remaining seconds as minutes and seconds; 95 gives (1, 35). While playing it
	 * re-posts countdownTask after 500 ms. When stopped it removes the task and shows the idle
	 * text. Exceptions are logged and the display is left as it was.
	 */
	private void refreshVoiceCountdown() {
		try {
			int remain = getVoiceRemainingSeconds();
			
			String formatString = String.format(countdownFormat, (remain / 60)
					, (remain % 60 ));
			if (voiceState == statePlaying) {
				mainHandler.postDelayed(countdownTask, 500);
				voiceCountdownText.setText(formatString);
			} else if (voiceState == stateStopped) {
				mainHandler.removeCallbacks(countdownTask);
				voiceCountdownText.setText(2131627456);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Whole seconds left: a duration of 95400 ms and a position of 12900 ms give 95 - 12 = 83.
	 * With no player both values default to 1 and the result is 0.
	 */
	private int getVoiceRemainingSeconds() {
		int duration = 1, playPos = 1;
		if (mediaPlayer != null) {
			duration = mediaPlayer.getDuration() / 1000;
			playPos = mediaPlayer.getCurrentPosition() / 1000;
		}
		return duration - playPos;
	}

	/**
	 * Runs countdownTask; its callbacks are removed only when the state becomes stopped.
	 */
	private final Handler mainHandler = new Handler();

	/**
	 * Redraws the header fields from user, then calls the section updaters in order. updateMoreUI
	 * must run before updateEmptyInfoVisibility, which reads the hasInterests that updateMoreUI
	 * sets.
	 */
	private void updateBasicInfoUI() {
		
		String localeObj = Locale.getDefault().getLanguage();
		
		if (user.getSubscription().equals("to")) {
			subscribeText.setText(2131626145);
			findViewById(2131301988).setBackgroundResource(
					2131235045);
		} else {
			// A language code containing "zh" gets the string resource; any other language gets
			// the literal "Subscribe".
			if (localeObj.contains("zh")) {
				subscribeText.setText(2131626157);
			} else {
				subscribeText.setText("Subscribe");
			}
			findViewById(2131301988).setBackgroundResource(
					2131235044);
		}

		if (!StringUtil.isEmpty(user.getNick())) {
			showView(2131300359);
			nickText.setText(user.getNick());
		} else {
			hideView(2131300359);
		}

		if (user.getJid() != null && user.getJid().length() > 0) {
			showView(2131298341);
			subJidText.setText(getSubJid(user.getJid()));
		} else {
			hideView(2131298341);
		}

		if (user.getSex() != null && user.getSex().length() > 0) {
			showView(2131301765);
			if ("male".equals(user.getSex())) {
				sexText.setText(2131626708);

				if (localeObj.contains("zh")) {
					sexDetailText.setText(getString(2131626148) + getString(2131626407));
				} else {
					sexDetailText.setText(getString(2131626148));
				}
			} else {
				sexText.setText(2131626053);

				if (localeObj.contains("zh")) {
					sexDetailText.setText(getString(2131626148) + getString(2131627994));
				} else {
					sexDetailText.setText(getString(2131626148));
				}
			}
		} else {
			hideView(2131301765);
		}

		String birthday = user.getBirtyday();

		// Needs a '-' in the birthday. The age is the current year minus the digits before the
		// first '-'. A parse failure is caught after the constellation is set and leaves the age
		// row as it was.
		if (!StringUtil.isEmpty(birthday) && birthday.length() > 0
				&& birthday.indexOf("-") != -1) {
			showView(2131297125);

			try {
				String constellation = ConstellationUtil
						.calculateConstellation(birthday);
				constellationText.setText(constellation);

				String age = birthday.substring(0, birthday.indexOf("-"));

				if (age.length() > 0) {
					age = Calendar.getInstance().get(Calendar.YEAR)
							- Integer.parseInt(age) + "";
				}

				showView(2131296588);
				ageText.setText(age);

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			hideView(2131297125);
			hideView(2131296588);
		}

		if (user.getLocation().length() > 0) {
			showView(2131299700);
			locationText.setText(user.getLocation());
			locationText.setVisibility(View.VISIBLE);
		} else {
			hideView(2131299700);
		}

		// The job row shows when either position or job name is set, and each text inside hides on
		// its own when empty.
		if (TextUtils.isEmpty(user.getPosition()) && TextUtils.isEmpty(user.getJob().getname())) {
			goneView(jobLayout);
		} else {
			showView(jobLayout);
		}
		
		if (TextUtils.isEmpty(user.getPosition())) {
			goneView(positionText);
		} else {
			positionText.setText(user.getPosition());
			showView(positionText);
		}
		
		if (TextUtils.isEmpty(user.getJob().getname())) {
			goneView(jobText);
		} else {
			jobText.setText(user.getJob().getname());
			showView(jobText);
		}
		
		if (user.getSignature().length() > 0) {
			showView(2131301820);
			signatureText.setText(user.getSignature());
		} else {
			hideView(2131301820);
		}

		String distance = user.getDistance();
		// "-1m" is treated like no distance: the row hides and the text becomes "---".
		if (!StringUtil.isNull(distance) && !distance.equals("-1m")) {
			showView(2131301068);
			distanceText.setText(user.getDistance());
		} else {
			hideView(2131301068);
			distanceText.setText("---");
		}

		String idc_string = StringUtils.getindexJid(user.getJid());
		jidText.setText(idc_string);

		updateAppraiseUI();

		updateExtraInfoUI();

		update_Collect_UI(user.isFavorite());

		updateRecordBlock();

		updateMoreUI();

		updateWeiboUI();

		updateHotdegreeUI(user);

		user.getHalloffame();

		DataUtils.setVip(user.getViplevel(), vipPrivilegeIcon, true);

		updateMasterUI();

		updateEmptyInfoVisibility(user);

		// Vauthed users also get the vauth icon, and the marriage hint text differs by vauth
		// state.
		if (user.getVauthed() == 1) {
			vauthIcon.setImageResource(2131233344);
			marriageHint.setHint(getString(2131628349));
		} else {
			marriageHint.setHint(getString(2131628347));
		}

		// Badges are rebuilt from scratch on every redraw.
		showBadges(FriendInfo.this, user, badgeLayout);
	}

	/**
	 * With an organization, its id goes into the block's tag and the logo loads once per view
	 * through loadApprenticeAvatar. The level shows as "LV" plus the number when it is not
	 * negative. Titles "1" and "2" pick a badge background, and any other title hides it.
	 */
	private void updateOrganizationUI() {
		if (user == null)
			return;

		VcardOrg org = user.getOrganization();

		if (org != null) {
			showView(2131300648);
			showView(2131300593);
			
			findViewById(2131300593).setTag(org.getId());
			
			String orgAvt = App.getBareFileId(org.getLogo());
			
			loadApprenticeAvatar(orgAvt, organizationLogo);

			showText(2131300631, org.getName());
			
			if (org.getLevelNum() >= 0) {
				showText(2131300603, "LV" + org.getLevelNum());
			} else {
				hideView(2131300603);
			}
			if (org.getTitle().equals("1")) {
				findViewById(2131300594).setBackgroundResource(2131235831);
				showView(2131300594);
			}else if (org.getTitle().equals("2")) {
				findViewById(2131300594).setBackgroundResource(2131235844);
				showView(2131300594);
			} else{
				hideView(2131300594);
			}
			// showStars gets the raw level, including a negative one, which leaves the star row
			// visible but empty.
			showStars(organizationLevelLayout, org.getLevelNum());
		} else {
			hideView(2131300648);
			hideView(2131300593);
		}
	}

	private void updateExtraInfoUI() {
	}

	/**
	 * Only shows the row; a null hot degree leaves it as it was.
	 */
	private void updateHotdegreeUI(User user) {
		if (user != null && user.getHotdegree() != null) {
			showView(2131301794);
			showText(2131303418, user.getHotdegree());
		}
	}

	/**
	 * Hides the details section when marriage, position, job name, weight and height are all empty
	 * and no interests were found. Any one of them shows it.
	 */
	private void updateEmptyInfoVisibility(User user) {
		if (StringUtil.isEmpty(user.getMarriystatus()) && !hasInterests
				&& StringUtil.isEmpty(user.getPosition())
				&& StringUtil.isEmpty(user.getJob().getname())
				&& StringUtil.isEmpty(user.getWeight())
				&& StringUtil.isEmpty(user.getHeight())) {
			goneView(findViewById(2131297690));
		} else {
			showView(findViewById(2131297690));
		}
	}

	/**
	 * Any reply ends the spinner. A success updates only the matching user: subscription becomes
	 * "to" locally and the header redraws before the success dialog. A failure shows the error
	 * dialog, with code 409 when no code was sent.
	 */
	private BroadcastReceiver subscribeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String action = intent.getAction();
				dismissLoadingProgress();
				if (action.equals(Events.NOTIFY_UI_SUBSCRIBE_USER_SUCCESS)) {
					String jid = intent.getStringExtra("jid");
					String nick = intent.getStringExtra("people");
					if (!StringUtil.isEmpty(jid)
							&& user.getJid().equals(jid)) {
						user.setSubscription("to");
						updateBasicInfoUI();
						showSubscribeSuccessDialog(nick);
					}
				} else if (action.equals(Events.NOTIFY_UI_SUBSCRIBE_USER_FAIL)) {
					int code = intent.getIntExtra("code", 409);
					showSubscribeErrorDialog(code);
				}
			}
		}
	};

	/**
	 * A matching jid sets the subscription to "", which redraws the toggle as subscribe. It then
	 * ends the spinner and shows the notice. An empty action or jid is ignored.
	 */
	private BroadcastReceiver unsubscribeReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String action = intent.getAction();
				if (StringUtil.isEmpty(action))
					return;
				if (action
						.equals(Events.NOTIFY_UI_UNSUBSCRIBE_USER_SUCCESS)) {
					String jid = intent.getStringExtra("jid");
					if (StringUtil.isEmpty(jid))
						return;
					if (user.getJid().equals(jid)) {
						user.setSubscription("");
						updateBasicInfoUI();
						dismissLoadingProgress();
						showUnsubscribeDialog();
					}
				}
			}
		}

	};

	/**
	 * Any non-empty action other than the report-success one shows the failure toast.
	 */
	private BroadcastReceiver reportReceive = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String action = intent.getAction();
				if (!StringUtil.isEmpty(action)) {
					if (action.equals(Events.NOTIFY_UI_REPORT_USER_SUCCESS)) {
						Toast.makeText(FriendInfo.this,
								getString(2131626160), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(FriendInfo.this,
								getString(2131626159), Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	};

	private void applyViewState(View v) {
	}

	/**
	 * Skips a load already made for this url into this view. The key joins the url with the view's
	 * hashCode, so the same url in another view loads separately. The key is recorded before
	 * loading starts.
	 */
	private void loadApprenticeAvatar(String url, NetworkedCacheableImageView view) {
		StringUtil.isNull(url);
		if (isUrlLoaded(url + view.hashCode())) {
			return;
		}
		addLoadedUrl(url + view.hashCode());
		view.loadImage(url, false, 10.0f, "FriendInfo");
	}

	/**
	 * Collects badge drawables in display order: hall of fame by star state, greet rank for female
	 * users, glamour rank, VIP level, then vauth. A positive global rank indexes its DataUtils
	 * array at rank - 1, so rank 1 uses element 0. An area rank is used only from 1 to 3, and only
	 * when the global rank isn't positive. With no badges both badge views hide, and the layout is
	 * still cleared.
	 */
	private void showBadges(Context context, User user, LinearLayout layout) {
		if (user != null && layout != null) {
			boolean isFemale = user.getSex().equals("female");
			ArrayList<Integer> badges = new ArrayList<Integer>();
			int badgeRes = -1;
			if (DataUtils.isHallOfFame(user.getHalloffame())) {
				switch (user.getStarState()) {
				case 2:
					badgeRes = 2131233358;
					break;
				case 3:
					badgeRes = 2131233355;
					break;
				case 4:
					badgeRes = 2131233282;
					break;
				case 5:
					badgeRes = 2131233323;
					break;
				default:
					badgeRes = 2131233336;
					break;
				}
				badges.add(badgeRes);
			}
			if (isFemale) {
				if (user.getGlobalGreet() > 0) {
					badgeRes = DataUtils.globalGreeteBBig[user.getGlobalGreet() - 1];
					badges.add(badgeRes);
				} else if (user.getAreaGlobalGreet() > 0
						&& user.getAreaGlobalGreet() <= 3) {
					badgeRes = DataUtils.area_globalGreeteBBig[user.getAreaGlobalGreet() - 1];
					badges.add(badgeRes);
				}
			}
			if (user.getGlobalGlmour() > 0) {
				badgeRes = DataUtils.globalGlamourBBig[user.getGlobalGlmour() - 1];
				badges.add(badgeRes);
			} else if (user.getAreaGlobalGlmour() > 0
					&& user.getAreaGlobalGlmour() <= 3) {
				badgeRes = DataUtils.area_globalGlamourBBig[user.getAreaGlobalGlmour() - 1];
				badges.add(badgeRes);
			}
			if (user.getViplevel() > 0) {
				// an unknown level reuses the previous badge
				int viplevel = user.getViplevel();
				if (viplevel == 1) {
					badgeRes = 2131232960;
				} else if (viplevel == 2) {
					badgeRes = 2131232962;
				} else if (viplevel == 3) {
					badgeRes = 2131232964;
				}
				badges.add(badgeRes);
			}
			if (user.getVauthed() == 1) {
				badges.add(2131233343);
			}
			if (badges.size() == 0) {
				goneView(2131298176);
				goneView(2131300850);
			} else {
				showView(2131300850);
				showView(2131298176);
			}
			// Clearing first means each redraw replaces the badges instead of appending to them.
			layout.removeAllViews();
			for (int i = 0; i < badges.size(); i++) {
				ImageView v = new ImageView(App.ctx);
				if (i > 0) {
					v.setPadding(5, 0, 5, 0);
				} else {
					v.setPadding(5, 0, 5, 0);
				}
				// badgeClickListener splits this "index,resourceId" tag to choose the popup.
				v.setTag(i + "," + badges.get(i));
				v.setOnClickListener(badgeClickListener);
				v.setImageResource(badges.get(i));
				// Each badge is a 35 dip square, 70 px at density 2.
				v.setLayoutParams(new LinearLayout.LayoutParams(dipToPixels(App.ctx, 35), dipToPixels(App.ctx, 35)));
				layout.addView(v);
			}
		}
	}
	
	/**
	 * Level 0 shows one icon of its own. Otherwise each 16 levels add one icon of the first kind,
	 * each remaining 4 add one of the second kind, and each level left over adds one of the third.
	 * 37 gives 2, then 37 % 16 = 5 gives 1, then 5 % 4 = 1. A negative count adds nothing.
	 */
	private void showStars(LinearLayout layout , int starCount){
		showView(layout);
		layout.removeAllViews();
		
		if (starCount == 0) {
			ImageView v = new ImageView(this);
			v.setPadding(5, 0, 5, 0);
			v.setImageResource(2131235857);
			layout.addView(v);
		} else {
			int unionNum = starCount/16;
			if (unionNum > 0) {
				for (int i = 0; i < unionNum; i++) {
					ImageView v = new ImageView(this);
					v.setPadding(5, 0, 5, 0);
					v.setImageResource(2131235858);
					v.setLayoutParams(new LinearLayout.LayoutParams(App.dip2px(this, 15), App.dip2px(this, 15)));
					layout.addView(v);
				}
			}
			
			int levelRemain = starCount%16;
			
			if (levelRemain > 0) {
				int fullStar = levelRemain/4;
				
				if (fullStar > 0) {
					for (int i = 0; i < fullStar; i++) {
						ImageView v = new ImageView(this);
						v.setPadding(5, 0, 5, 0);
						v.setImageResource(2131235859);
						v.setLayoutParams(new LinearLayout.LayoutParams(App.dip2px(this, 15), App.dip2px(this, 15)));
						layout.addView(v);
					}
				}
				
				int emptyStarNum = levelRemain%4;
				
				if (emptyStarNum > 0) {
					for (int i = 0; i < emptyStarNum; i++) {
						ImageView v = new ImageView(this);
						v.setPadding(5, 0, 5, 0);
						v.setImageResource(2131235860);
						v.setLayoutParams(new LinearLayout.LayoutParams(App.dip2px(this, 15), App.dip2px(this, 15)));
						layout.addView(v);
					}
				}
				
			}
		}
		
		
	}
	
	/**
	 * The click listener is attached only when getWeiBoIsBind() is 1, which is what lets showWeibo
	 * be reached from the row.
	 */
	private void updateWeiboUI(){
		if (user.getWeiBoIsBind() == 1) {
			weiboContainer.setVisibility(View.VISIBLE);
			weiboLayout.setVisibility(View.VISIBLE);
			weiboNickText.setText(user.getWeibo_nick());
			weiboNickText.setTextColor(getResources().getColor(2131099968));
			weiboLayout.setOnClickListener(this);
		}else{
			weiboLayout.setVisibility(View.GONE);
			weiboContainer.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Inflates the popup, uses the badge drawable id itself as the icon, and sets the given title
	 * and text resources. It anchors the popup to the view refreshUserDetail shows. Its button
	 * starts the prepared intent and then dismisses the popup.
	 */
	private void showPropPopup(int id , int titleRes , int textRes , final Intent intent){
		BasePopWindowConfig config = new BasePopWindowConfig(this);
		config.setShowBackground(false);
		View child = App.layoutinflater.inflate(2131427780, null);

		config.setShowBackground(false);
		ImageView imageIcon = (ImageView) child.findViewById(2131298454);
		TextView textTitle = (TextView) child.findViewById(2131297278);
		TextView textDesc = (TextView) child.findViewById(2131297276);
		View gotoButton = child.findViewById(2131296906);

		imageIcon.setImageResource(id);
		textTitle.setText(titleRes);
		textDesc.setText(textRes);

		final PopupWindow popup = ALPopWindowUtils.showPopWindow(
				findViewById(2131300098), child, config);

		gotoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startMyActivity(intent);
				popup.dismiss();
			}
		});
	}
}
