/*
 * Shows the "hall" message records stored through App.dbUtil as a pull-to-refresh list and turns
 * taps on those notices into navigation or server requests. NewNoticeAdapter renders the shared
 * messages list and posts each item action to actionHandler as a what code, with an Intent in obj.
 * The handler either retargets that Intent to another activity, starts a new one, or broadcasts a
 * request action. Replies come back through the overridden handle* callbacks, onEventMainThread or
 * eventReceiver. loadedMessages, messages and loadedCount change together, and loadedCount is the
 * database offset used when the pull gesture loads another page.
 */
package com.elvavan.cnmeach.module.marry;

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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.EventType;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.AlertDialogUtil;
import com.elvavan.cnmeach.common.util.ChatHistoryManager;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.ShowGiftPopWindowsUtil;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.UmengUtils;
import com.elvavan.cnmeach.common.util.WebViewManager;
import com.elvavan.cnmeach.common.util.image.ActivityManager;
import com.elvavan.cnmeach.common.util.image.AsyncTask;
import com.elvavan.cnmeach.common.util.share.ShareMsgManager;
import com.elvavan.cnmeach.common.view.PullToRefreshBase;
import com.elvavan.cnmeach.common.view.PullToRefreshListView;
import com.elvavan.cnmeach.module.evaluate.SendPraiseActivity;
import com.elvavan.cnmeach.module.friendliness.InviteSwornStatusActivity;
import com.elvavan.cnmeach.module.gift.GiftCategoryActivity;
import com.elvavan.cnmeach.module.groupchat.GroupChatActivity;
import com.elvavan.cnmeach.module.halloffame.HallOfFameActivity;
import com.elvavan.cnmeach.module.look.NewLookActivity;
import com.elvavan.cnmeach.module.mall.PropsMyPropInfoDetailActivity;
import com.elvavan.cnmeach.module.medal.MedalActivity;
import com.elvavan.cnmeach.module.meet.XieHouActivity;
import com.elvavan.cnmeach.module.newmarry.OurMarryHomeActivity;
import com.elvavan.cnmeach.module.newmarry.weddingvenue.WeddingVenueActivity;
import com.elvavan.cnmeach.module.notice.NewNoticeAdapter;
import com.elvavan.cnmeach.module.organization.OrganizationDetailActivity;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfo;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.elvavan.cnmeach.module.piazza.PlazaFragment;
import com.elvavan.cnmeach.module.piazza.PlazaSendActivity;
import com.elvavan.cnmeach.module.searchuser.SearchUserActivity;
import com.elvavan.cnmeach.module.task.NewTaskHomeActivity;
import com.elvavan.cnmeach.module.throwball.ThrowBallMapActivity;
import com.elvavan.cnmeach.module.vauth.NewVauthActivity;
import com.elvavan.cnmeach.module.wallet.MyWallet;
import com.elvavan.cnmeach.module.xazu.MasterAndApprenticeActivity;

import java.util.ArrayList;

import net.dalrira.DateRecords;
import net.dalrira.FlowerInfo;
import net.dalrira.Intimate;
import net.dalrira.MarryInfo;
import net.dalrira.Message;
import net.dalrira.MissionInfo;
import net.dalrira.Prop;
import net.calnovan.ALXmppEvent;
import net.calnovan.IQSender;

public class HallMsgActivity extends TitleBarActivity implements View.OnClickListener {

	public static final int REQUEST_COUNT = 20;

	/**
	 * Shown in place of the list when the first database read finds no hall records.
	 */
	private LinearLayout emptyView;

	private NewNoticeAdapter mSystemNoticeAdapter = null;
	/**
	 * The live list handed to NewNoticeAdapter. Every change here must be followed by
	 * notifyDataSetChanged. The long-click listener indexes it directly by row position.
	 */
	private ArrayList<Message> messages = new ArrayList<Message>();

	private ArrayList<ArrayList<Message>> groupMessages = new ArrayList<ArrayList<Message>>();

	private PullToRefreshListView pullRefreshList;
	private ListView listView;

	/**
	 * Holds every record read from the database plus those added by broadcast. addMessage checks
	 * it for duplicates before adding.
	 */
	private ArrayList<Message> loadedMessages = new ArrayList<Message>();
	/**
	 * Offset passed to loadMessageRecord. refreshMessageList reads the database only when this is
	 * 0, so resetting it to 0 forces a fresh first read.
	 */
	private int loadedCount = 0;

	/**
	 * Overwritten by several actionHandler cases. requestBuyInvitation later reads it, so a
	 * purchase uses the marry id from the last notice action that set it.
	 */
	private String marryId;
	/**
	 * Kept between IQSender.joinInGroup and onEventMainThread, which needs the id to build the
	 * join dialog.
	 */
	private String groupId;
	/**
	 * Set together with mOtherUser and marryInfo in handleWeddingInfo. startWeddingCerArrange and
	 * the state-5 branch require all three to be non-null.
	 */
	private User mCurrentUser;
	private User mOtherUser;

	// Dispatches the click actions coming from the notice items
	private Handler actionHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// Each case that reads extras expects the adapter to have put an Intent in obj. Only
			// case 0 and the cases that never touch i work without one.
			Intent i = msg.obj == null ? null : (Intent) msg.obj;
			// Cases that only retarget i with setClass set this flag, and the single
			// startMyActivity(i) after the switch launches them. Cases that build their own Intent
			// start it themselves and leave the flag false.
			boolean start = false;
			switch (msg.what) {
			case 0:
				App.setDatingTaskUnreadMsg("at", true);
				break;
			case 100: {
				// The title is null here. Only the url and isNeedToken extras reach
				// WebViewManager.
				String url = i.getStringExtra("url");
				boolean isNeedToken = i.getBooleanExtra("isNeedToken", false);
				WebViewManager.getInstance().gotoSpecUrlActivity(HallMsgActivity.this, null, url, isNeedToken);
				break;
			}
			case 101: {
				// The Intent is retargeted to NewFriendInfo carrying a User that holds only this
				// jid. jid must be non-null because equals is called on it.
				final String jid = i.getStringExtra("jid");
				start = true;
				if (jid.equals(App.myVcard.getJid())) {
					User user = new User();
					user.setJid(jid);
					i.putExtra("user", user);
					i.setClass(HallMsgActivity.this, NewFriendInfo.class);
				} else {
					User user = new User();
					user.setJid(jid);
					i.putExtra("user", user);
					i.setClass(HallMsgActivity.this, NewFriendInfo.class);
				}
				break;
			}
			case 103: {
				String imgUrl = i.getStringExtra("url");
				String imgTitle = i.getStringExtra("title");
				WebViewManager.getInstance().gotoSpecUrlActivity(HallMsgActivity.this, imgTitle, imgUrl, true);
				break;
			}
			case 104:
				start = true;
				i.setClass(HallMsgActivity.this, MyWallet.class);
				i.putExtra("toPoint", true);
				break;
			case 112:
				// SHOW_TYPE is switched to 0, and App.isLoginPlaza is cleared only when the type
				// actually changes. gotoPlaza runs either way.
				if (PlazaFragment.SHOW_TYPE != 0) {
					PlazaFragment.SHOW_TYPE = 0;
					App.isLoginPlaza = false;
				}
				gotoPlaza();
				break;
			case 114:
				start = true;
				i.setClass(HallMsgActivity.this, SendPraiseActivity.class);
				i.putExtra("isSetResultRequest", false);
				break;
			case 118:
				start = true;
				i.setClass(HallMsgActivity.this, ThrowBallMapActivity.class);
				break;
			case 120: {
				UmengUtils.markEvent(HallMsgActivity.this, "REPLY_MSG", null, null);
				break;
			}
			case 121: {
				// Cases 121 and 125 both open the prop detail screen with the serialized Prop.
				// They differ only in the event name logged to UmengUtils.
				Prop prop = (Prop) i.getSerializableExtra("prop");
				Intent intent = new Intent(HallMsgActivity.this, PropsMyPropInfoDetailActivity.class);
				intent.putExtra("prop", prop);
				startMyActivity(intent);

				UmengUtils.markEvent(HallMsgActivity.this, "NOTICE_VIEW_PROPS_GIFT", null, null);
				break;
			}
			case 122: {
				// i is replaced by a fresh Intent carrying only the user, so no other extra from
				// the notice is forwarded. start stays false because the Intent is launched here.
				User objectUser = (User) i.getSerializableExtra("user");
				i = new Intent(HallMsgActivity.this, GiftCategoryActivity.class);
				i.putExtra("user", objectUser);
				startMyActivity(i);

				UmengUtils.markEvent(HallMsgActivity.this, "NOTICE_PRESENT_GIFT_IN_RETURN", null, null);
				break;
			}
			case 123:
				MedalActivity.showMedals(HallMsgActivity.this, App.myVcard);
				break;
			case 124: {
				UmengUtils.markEvent(HallMsgActivity.this, "NOTICE_CLICK_SEND_BIRTHDAY_GIFT", null, null);

				User objectUser = (User) i.getSerializableExtra("user");
				i = new Intent(HallMsgActivity.this, GiftCategoryActivity.class);
				i.putExtra("user", objectUser);
				startMyActivity(i);
				break;
			}
			case 125: {
				Prop prop = (Prop) i.getSerializableExtra("prop");
				Intent intent = new Intent(HallMsgActivity.this, PropsMyPropInfoDetailActivity.class);
				intent.putExtra("prop", prop);
				startMyActivity(intent);

				UmengUtils.markEvent(HallMsgActivity.this, "NOTICE_CLICK_RECHARGE", null, null);
				break;
			}
			case 126: {
				Intent intent = new Intent(HallMsgActivity.this, HallOfFameActivity.class);
				startMyActivity(intent);
				break;
			}
			case 129:
				// Same pattern as case 112, but for type 1, and it clears App.isLoginOrgPlaza
				// instead.
				if (PlazaFragment.SHOW_TYPE != 1) {
					PlazaFragment.SHOW_TYPE = 1;
					App.isLoginOrgPlaza = false;
				}
				gotoPlaza();
				break;
			case 141: {
				final String orgId = ((Intent) msg.obj).getStringExtra("id");
				i = new Intent(HallMsgActivity.this, OrganizationDetailActivity.class);
				i.putExtra("id", orgId);
				startMyActivity(i);
				break;
			}
			case 143: {
				Intent intent = new Intent(HallMsgActivity.this, NewVauthActivity.class);
				startMyActivity(intent);
				break;
			}
			case 144: {
				Intent shareIntent = (Intent) msg.obj;
				String shareUrl = shareIntent.getStringExtra("url");
				shareIntent.getStringExtra("text");
				ShareMsgManager.doShare(shareIntent.getStringExtra("type"), HallMsgActivity.this, shareUrl, null);
				break;
			}
			case 147: {
				Intent intent = (Intent) msg.obj;
				String level = intent.getStringExtra("level");
				String title = intent.getStringExtra("title");
				// A missing or non-numeric level parses to -1, and the early return leaves the
				// handler without starting anything. For example, "5" opens NewTaskHomeActivity
				// with isXmission=true and a MissionInfo with id 5. "3" opens it without the flag
				// and with id 5 replaced by 3. isNormal is always false.
				int lev = NumericUtils.parseInt(level, -1);
				Intent meetIntent;
				if (lev == -1)
					return;
				if (lev == 5) {
					meetIntent = new Intent(HallMsgActivity.this, NewTaskHomeActivity.class);
					meetIntent.putExtra("isXmission", true);
				} else {
					meetIntent = new Intent(HallMsgActivity.this, NewTaskHomeActivity.class);
				}
				MissionInfo missionInfo = new MissionInfo();
				missionInfo.setId(lev);
				missionInfo.setTitle(title);
				meetIntent.putExtra("info", missionInfo);
				meetIntent.putExtra("isNormal", false);
				startMyActivity(meetIntent);
				break;
			}
			case 201:
				start = true;
				i.setClass(HallMsgActivity.this, PlazaSendActivity.class);
				break;
			case 203:
				start = true;
				i.setClass(HallMsgActivity.this, SearchUserActivity.class);
				break;
			case 204:
				start = true;
				i.setClass(HallMsgActivity.this, NewLookActivity.class);
				break;
			case 205:
				start = true;
				i.setClass(HallMsgActivity.this, XieHouActivity.class);
				break;
			case 206:
				start = true;
				i.setClass(HallMsgActivity.this, PlazaSendActivity.class);
				break;
			case 207:
				start = true;
				i.setClass(HallMsgActivity.this, PlazaSendActivity.class);
				break;
			case 208:
				start = true;
				i.setClass(HallMsgActivity.this, MasterAndApprenticeActivity.class);
				break;
			case 297: {
				// The reply arrives in eventReceiver as NOTIFY_UI_SWORN_DETAILS_RESULT.
				// requestSwornDetails raises waitingSwornDetails so that reply opens
				// InviteSwornStatusActivity.
				String intimateId = i.getStringExtra("intimateId");
				requestSwornDetails(intimateId);
				break;
			}
			case 298: {
				String orgid = i.getStringExtra("orgid");
				// A null, non-numeric, zero or negative orgid selects plaza type 0, and a positive
				// one selects type 1. For example, "17" gives type 1 and "abc" gives type 0. Both
				// branches clear App.isLoginPlaza, and only when the type changes.
				int oid = 0;
				try {
					oid = orgid != null ? Integer.parseInt(orgid) : 0;
				} catch (Exception e) {
					oid = 0;
				}
				if (oid > 0) {
					if (PlazaFragment.SHOW_TYPE != 1) {
						PlazaFragment.SHOW_TYPE = 1;
						App.isLoginPlaza = false;
					}
				} else {
					if (PlazaFragment.SHOW_TYPE != 0) {
						PlazaFragment.SHOW_TYPE = 0;
						App.isLoginPlaza = false;
					}
				}
				gotoPlaza();
				break;
			}
			case 305:
			case 306:
			case 307: {
				// The marryId field is stored before the request because handleWeddingInfo's
				// state-4 branch opens the venue with this field, not with the id in the reply.
				marryId = i.getStringExtra("marryId");

				requestMarryStatus(marryId);
				break;
			}
			case 308: {
				// Invites the notice sender as the only guest and also sets marryId for a later
				// invitation purchase. A 101 reply in handleInviteWeddingUser leads to the confirm
				// dialog and the buy popup.
				marryId = i.getStringExtra("marryId");
				String jid = i.getStringExtra("fromJid");

				ArrayList<User> users = new ArrayList<>();
				users.add(new User(jid));
				requestInviteGuests(users, marryId);
				break;
			}
			case 309: {
				// A Message holding only msgId is used both for the database delete and for
				// removal from the in-memory lists. refreshMessageList then reads the database
				// again only if loadedCount has reached 0.
				String msgId = i.getStringExtra("msgId");
				Message message = new Message();
				message.setMsgId(msgId);
				App.dbUtil.deletMessageRecordByMsgId(message.getMsgId());

				removeMessageFromGroups(message);

				refreshMessageList();
				break;
			}
			case 311:
			case 312: {
				// Both codes forward the notice's marryId and its yes_or_no answer. The reply is
				// handled in handleResponseLihun.
				String lihunMarryId = i.getStringExtra("marryId");
				String yes_or_no = i.getStringExtra("yes_or_no");
				requestResponseDivorce(lihunMarryId, yes_or_no);
				break;
			}
			case 336:
				MyToastUtil.getInstance().showToastOnCenter(getString(2131628653));
				break;
			case 462: {
				// Gated on the user's own marriage status. Status 0 or 3 opens ProposeActivity
				// with the user's jid and the notice's username as marJid. Statuses 1, 2, 4, 5 and
				// 6 each show their own toast and return. Any other value falls through with start
				// false, so nothing happens.
				if (App.myVcard.getRelation().getMarStatus() == 0 || App.myVcard.getRelation().getMarStatus() == 3) {
					String marJid = i.getStringExtra("username");
					String avatar = i.getStringExtra("avatar");
					i.setClass(HallMsgActivity.this, ProposeActivity.class);
					i.putExtra("jid", App.myVcard.getJid());
					i.putExtra("marJid", marJid);
					i.putExtra("avatar", avatar);
					start = true;
				} else if (App.myVcard.getRelation().getMarStatus() == 1) {
					MyToastUtil.getInstance().showToastOnCenter(HallMsgActivity.this.getResources().getString(2131624333));
					return;
				} else if (App.myVcard.getRelation().getMarStatus() == 2) {
					MyToastUtil.getInstance().showToastOnCenter(HallMsgActivity.this.getResources().getString(2131624334));
					return;
				} else if (App.myVcard.getRelation().getMarStatus() == 4) {
					MyToastUtil.getInstance().showToastOnCenter(HallMsgActivity.this.getResources().getString(2131624330));
					return;
				} else if (App.myVcard.getRelation().getMarStatus() == 5) {
					MyToastUtil.getInstance().showToastOnCenter(HallMsgActivity.this.getResources().getString(2131624331));
					return;
				} else if (App.myVcard.getRelation().getMarStatus() == 6) {
					MyToastUtil.getInstance().showToastOnCenter(HallMsgActivity.this.getResources().getString(2131624332));
					return;
				}
				break;
			}
			case 463: {
				start = true;
				i.setClass(HallMsgActivity.this, InviteSwornStatusActivity.class);
				break;
			}
			case 468:
				// OurMarryHomeActivity gets true only when the user's own relation has a non-empty
				// marryId equal to the notice's marryId. Otherwise it gets false.
				marryId = i.getStringExtra("marryId");
				if (!TextUtils.isEmpty(App.myVcard.getRelation().getMarryId()) && App.myVcard.getRelation().getMarryId().equals(marryId)) {
					OurMarryHomeActivity.start(HallMsgActivity.this, marryId, true);
				} else {
					OurMarryHomeActivity.start(HallMsgActivity.this, marryId, false);
				}
				break;
			case 469: {
				// groupId is stored before the request because onEventMainThread reads it. That
				// method also dismisses the progress shown here.
				String groupid = i.getStringExtra("groupid");
				groupId = groupid;
				showLoadingProgress();
				IQSender.joinInGroup(groupid);
				break;
			}
			default:
				break;
			}

			// Launches the retargeted notice Intent for every case that set start.
			if (start) {
				startMyActivity(i);
			}
		}
	};
	/**
	 * Holds the invitation-buying popup so a successful purchase in handleBuyQingtie can dismiss
	 * it.
	 */
	private PopupWindow popupWindow;
	private BuyInvitationAdapter invitationAdapter;

	/**
	 * Overrides dispatchMessage, so messages are handled directly instead of going through
	 * handleMessage. what 1 carries an Intent whose invitationid extra defaults to 0, and
	 * requestBuyInvitation ignores an id of 0.
	 */
	private Handler invitationHandler = new Handler() {
		@Override
		public void dispatchMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				Intent data = msg.obj == null ? null : (Intent) msg.obj;
				if (data == null)
					return;
				int qingtieId = data.getIntExtra("invitationid", 0);
				requestBuyInvitation(qingtieId);
				break;
			}

		}
	};

	/**
	 * Anchored to pullRefreshList. Its rows come from invitationAdapter, which lists flowerInfos
	 * as filled by handleQingtiePriceInfo.
	 */
	private void showRecordPopWindow() {
		popupWindow = ShowGiftPopWindowsUtil.getInstance().showBuyLuckHeartView(HallMsgActivity.this, pullRefreshList, getString(2131625432), invitationAdapter);
	}

	@Override
	public void finish() {
		super.finish();
		App.cancelNotification(-2073947326);
		App.dbUtil.updateMessageByType("hall");
		App.setDatingTaskUnreadMsg("at", true);

		try {
			unregisterReceiver(eventReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void handleBuyQingtie(ALXmppEvent event) {
		super.handleBuyQingtie(event);
		dismissLoadingProgress();
		switch (event.getIntData()) {
		case 102:
			MyToastUtil.getInstance().showToastOnCenter(getString(2131627028));
			break;
		case 101:
			MyToastUtil.getInstance().showToastOnCenter(getString(2131628188));
			break;
		case 0:
			if (ActivityManager.getActivityManager().isActivityOnTop(this)) {
				popupWindow.dismiss();
				MyToastUtil.getInstance().showToastOnCenter(getString(2131625452));
			}
			break;
		case 999:
			MyToastUtil.getInstance().showToastOnCenter(getString(2131627351));
			break;
		}

	}

	@Override
	public void handleInviteWeddingUser(ALXmppEvent event) {
		super.handleInviteWeddingUser(event);
		dismissLoadingProgress();
		switch (event.getIntData()) {
		case 0:
			MyToastUtil.getInstance().showToastOnCenter(getString(2131626547));
			break;
		case 999:
			MyToastUtil.getInstance().showToastOnCenter(getString(2131627351));
			break;
		case 101:
			showConfirmDialog();
			break;
		case 102:
			MyToastUtil.getInstance().showToastOnCenter(getString(2131628188));
			break;
		}
	}

	private ArrayList<FlowerInfo> flowerInfos = new ArrayList<FlowerInfo>();

	@Override
	public void handleQingtiePriceInfo(ALXmppEvent event) {
		super.handleQingtiePriceInfo(event);
		dismissLoadingProgress();
		if (event.getIntData() == 0) {
			ArrayList<FlowerInfo> flowerInfo = (ArrayList<FlowerInfo>) event.getData();
			if (flowerInfo == null || flowerInfo.size() == 0)
				return;
			flowerInfos.addAll(flowerInfo);
			invitationAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void handleResponseLihun(ALXmppEvent event) {
		super.handleResponseLihun(event);
		dismissLoadingProgress();
		switch (event.getIntData()) {
		case 101:
			MyToastUtil.getInstance().showToastOnCenter(getString(2131626390));
			break;
		case 103:
			MyToastUtil.getInstance().showToastOnCenter(getString(2131628539));
			break;
		case 999:
			MyToastUtil.getInstance().showToastOnCenter(getString(2131627351));
			break;
		case 102:
			MyToastUtil.getInstance().showToastOnCenter(getString(2131626390));
			break;
		}
	}

	@Override
	public void handleWeddingInfo(ALXmppEvent event) {
		super.handleWeddingInfo(event);
		dismissLoadingProgress();
		switch (event.getIntData()) {
		case 0:

			marryInfo = (MarryInfo) event.getData2();
			mCurrentUser = (User) event.getData();
			mOtherUser = (User) event.getData1();
			if (marryInfo == null || StringUtil.isEmpty(marryInfo.getMarryId())) {
				MyToastUtil.getInstance().showToastOnCenter(getString(2131626719));
				return;
			}

			switch (marryInfo.getState()) {
			case 1:
				startProposeActivity();
				break;
			case 2:
				// getApplicant must be non-null, because equals is called on it.
				if (marryInfo.getApplicant().equals(App.myVcard.getJid())) {
					startWeddingCerArrange();
				} else {
					MyToastUtil.getInstance().showToastOnCenter(getString(2131628395));
				}
				break;
			case 3:
				MyToastUtil.getInstance().showToastOnCenter(getString(2131626778));
				break;
			case 4:
				WeddingVenueActivity.start(HallMsgActivity.this, marryId);
				break;
			case 5:
				if (marryInfo != null && mOtherUser != null && mCurrentUser != null) {
					if (App.myVcard.getJid().equals(mOtherUser.getJid()) || App.myVcard.getJid().equals(mCurrentUser.getJid())) {
						MyToastUtil.getInstance().showToastOnCenter(getString(2131626777));
					} else {
						MyToastUtil.getInstance().showToastOnCenter(getString(2131626780));
					}
				}
				break;
			case 6:
				MyToastUtil.getInstance().showToastOnCenter("已完成布置，不能进入");
				break;
			}
			break;
		case 101:
			MyToastUtil.getInstance().showToastOnCenter(getString(2131625195));
			break;
		}
	}

	@Override
	public void myNoTranstionFinish() {
		super.myNoTranstionFinish();
		App.cancelNotification(-2073947326);
		App.dbUtil.updateMessageByType("hall");
		App.setDatingTaskUnreadMsg("at", true);

		try {
			unregisterReceiver(eventReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_backgroud_imageview:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		App.registerActivity(this, "HallMsgActivity");

		setTitleBarActivityContentView(2131428128);

		initTitleAndAdapter();
		initExtras();
		registerEventReceiver();
		initScrollAndRefresh();
		App.cancelNotification(-2073947326);
		requestInvitationInfo();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (mSystemNoticeAdapter != null) {
			mSystemNoticeAdapter = null;
		}
		App.getApplication(this).getBitmapCache().trimMemory(true, "HallMsgActivity");

		try {
			unregisterReceiver(eventReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reply to the joinInGroup request from case 469. On code 0 it offers to open the group
	 * remembered in groupId. Otherwise it shows the server's error text.
	 */
	public void onEventMainThread(EventType.JoinInGroupEvent event) {
		dismissLoadingProgress();
		if (event.code == 0) {
			showJoinGroupDialog(groupId);
		} else {
			MyToastUtil.getInstance().showToastOnCenter(event.errorDesc);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 0:
			showActionDialog(2, 2131625101, new Message());
			break;
		case 1:
			showActionDialog(3, 2131625133, new Message());
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Receives two actions. A new leave message is added only when the database reports its type
	 * as "hall". A sworn-details result shows a toast for error codes 101, 102, 898 and 899. Any
	 * other code opens InviteSwornStatusActivity, including a null intimate, whose code defaults
	 * to 0.
	 */
	private BroadcastReceiver eventReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Message message = (net.dalrira.Message) intent.getSerializableExtra("msg");

			if (action.equals(Events.NOTIFY_UI_RECEIVE_LEAVE_MESSAGE)) {
				if (message != null) {
					String type = App.dbUtil.getLeaveMessageTypeById(message.getMsgId());
					if ("hall".equals(type)) {
						addMessage(message);
						App.setDatingTaskUnreadMsg("at", true);
					}
				}
			} else if (action.equals(Events.NOTIFY_UI_SWORN_DETAILS_RESULT)) {
				dismissLoadingProgress();
				// The broadcast must carry a "data" bundle, because getSerializable is called on
				// it without a check.
				Intimate intimate = (Intimate) intent.getBundleExtra("data").getSerializable("intimate");
				int errorCode = intimate != null ? NumericUtils.parseInt(intimate.getErrorCode(), 0) : 0;
				switch (errorCode) {
				case 101:
					MyToastUtil.getInstance().showToastOnCenter(getString(2131628116));
					break;
				case 102:
					MyToastUtil.getInstance().showToastOnCenter(getString(2131628119));
					break;
				case 898:
					MyToastUtil.getInstance().showToastOnCenter(getString(2131628098));
					break;
				case 899:
					MyToastUtil.getInstance().showToastOnCenter(getString(2131628097));
					break;
				default:
					// The flag is cleared before use so a later unsolicited result does not open
					// the screen again. The received Intent is reused, so its other extras travel
					// along to InviteSwornStatusActivity.
					if (waitingSwornDetails) {
						waitingSwornDetails = false;
						if (intimate == null) {
							break;
						}
						intent.putExtra("intimateId", intimate.getId());
						intent.putExtra("isInvited", true);
						intent.setClass(HallMsgActivity.this, InviteSwornStatusActivity.class);
						startMyActivity(intent);
					}
					break;
				}
			}
		}
	};

	/**
	 * Must run before any broadcast is expected. Each finishing path and onDestroy undoes it.
	 */
	private void registerEventReceiver() {
		IntentFilter eventFilter = new IntentFilter();
		eventFilter.addAction(Events.NOTIFY_UI_RECEIVE_LEAVE_MESSAGE);
		eventFilter.addAction(Events.NOTIFY_UI_SWORN_DETAILS_RESULT);
		registerReceiver(eventReceiver, eventFilter);
	}

	private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
		public boolean onItemLongClick(AdapterView<?> parent, View v, final int position, long id) {
			// Rows with id -1 are ignored, and the event is still consumed. Other rows offer
			// single deletion through dialog type 1.
			if (id == -1) {
				return true;
			}
			synchronized (messages) {
				Message message = messages.get(position);

				if (message != null) {
					showActionDialog(1, 2131625131, message);
				}

				return true;
			}
		}

	};

	/**
	 * The offset is captured before the task runs, and the next page is read from the database off
	 * the main thread. For example, with loadedCount 20 and a page of 15 rows, offset 20 is
	 * queried and loadedCount becomes 35. The rows are inserted at index 0 of messages.
	 * onRefreshComplete is called even when nothing came back, so the pull indicator always stops.
	 */
	private synchronized void loadMoreMessages() {
		final int offset = loadedCount;
		new AsyncTask<String, String, ArrayList<Message>>() {
			@Override
			protected ArrayList<Message> doInBackground(String... params) {
				ArrayList<Message> messages = App.dbUtil.loadMessageRecord("hall", offset);
				return messages;
			}

			protected void onPostExecute(java.util.ArrayList<Message> result) {
				super.onPostExecute(result);

				if (result != null && result.size() > 0) {
					loadedCount += result.size();

					loadedMessages.addAll(result);
					HallMsgActivity.this.messages.addAll(0, result);

					if (mSystemNoticeAdapter != null) {
						mSystemNoticeAdapter.notifyDataSetChanged();
					}

					int newAdded = result.size();
				}
				onMessagesChanged();
				pullRefreshList.onRefreshComplete();
			};
		}.execute("");
	}

	private void onMessagesChanged() {

	}

	/**
	 * Does nothing while sending is disabled. The request is broadcast from a background task, and
	 * handleQingtiePriceInfo dismisses the progress and fills the price list.
	 */
	private void requestInvitationInfo() {
		if (!App.isSendDataEnable()) {
			return;
		}
		showLoadingProgress();
		new AsyncTask<String, String, String>() {
			@Override
			protected String doInBackground(String... params) {
				Intent intent = new Intent(Events.ACTION_REQUEST_INVITATION_INFO);
				sendBroadcast(intent);
				return null;
			}
		}.execute("");
	}

	private AlertDialogCreator dialog;
	/**
	 * Left button of the confirm dialog. It opens the buy popup before closing the dialog.
	 */
	private AlOnClickListener clearListener = new AlOnClickListener() {
		@Override
		public void onClick() {
			showRecordPopWindow();
			dialog.dismissDialog();
		}
	};

	/**
	 * The dialog is built once and reused, so its title, message and listener are set only on the
	 * first call.
	 */
	private void showConfirmDialog() {
		String dialog_content = getString(2131625436);
		if (dialog == null) {
			dialog = AlertDialogCreator.createTwoButtonNormalDialog(this, false);
			dialog.setTitle(getString(2131625437));
			dialog.setMessage(dialog_content);
			dialog.setLeftButtonName(getString(2131625418));
			dialog.setLeftKeyListener(clearListener);
		}
		dialog.showDialog();
	}

	/**
	 * Hooks the scroll listener and performs the first database read. That read relies on
	 * bindViews having already run.
	 */
	private void initScrollAndRefresh() {
		setAbsListViewOnScrollListener(listView);

		refreshMessageList();

		if (null != mSystemNoticeAdapter) {
			mSystemNoticeAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Also removes a single-element group equal to [message] from groupMessages. Like
	 * removeMessage, it decrements loadedCount so refreshMessageList reloads once the count
	 * reaches 0.
	 */
	private void removeMessageFromGroups(Message message) {
		if (message != null) {
			loadedMessages.remove(message);
			messages.remove(message);

			ArrayList<Message> group = new ArrayList<Message>();
			group.add(message);
			groupMessages.remove(group);

			if (mSystemNoticeAdapter != null) {
				mSystemNoticeAdapter.notifyDataSetChanged();
			}

			loadedCount--;
		}
	}

	/**
	 * Marks only the in-memory copies. Dialog type 3 pairs it with updateMessageByType for the
	 * stored records.
	 */
	private void markAllDisplayed() {
		if (messages.size() > 0) {
			for (Message m : messages) {
				m.setDisplayed(true);
			}
			if (null != mSystemNoticeAdapter) {
				mSystemNoticeAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Reads the database only when loadedCount is 0. A non-empty first page fills both lists and
	 * scrolls to the last row. An empty page shows emptyView and deletes the chat-history entry
	 * with jid "at" and create type 5. For example, after dialog type 2 clears everything, this
	 * reload finds nothing and shows the empty view.
	 */
	private void refreshMessageList() {
		if (loadedCount == 0) {
			ArrayList<Message> messageList = App.dbUtil.loadMessageRecord("hall", loadedCount);
			loadedCount = messageList.size();
			loadedMessages.addAll(messageList);

			if (loadedMessages.size() > 0) {
				pullRefreshList.setVisibility(View.VISIBLE);
				messages.addAll(loadedMessages);

				if (null != mSystemNoticeAdapter) {
					mSystemNoticeAdapter.notifyDataSetChanged();
				}

				emptyView.setVisibility(View.GONE);
				listView.setSelection(messages.size());
			} else {
				pullRefreshList.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);

				if (null != mSystemNoticeAdapter) {
					mSystemNoticeAdapter.notifyDataSetChanged();
				}

				DateRecords records = new DateRecords();
				records.setJid("at");
				records.setCreateType(5);
				ChatHistoryManager.getChatHistoryManager().deleteChatHistoryItem(records);
			}
		}

		onMessagesChanged();
	}

	/**
	 * The adapter receives the live messages list and actionHandler, so notice taps reach the
	 * dispatcher. invitationAdapter shares flowerInfos with handleQingtiePriceInfo.
	 */
	private void initTitleAndAdapter() {
		setCenterTextViewMessage(2131626377);
		leftUseImageButton(false);
		hideRightButton(true);
		setLeftButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		bindViews();

		mSystemNoticeAdapter = new NewNoticeAdapter(this, messages, App.layoutinflater, actionHandler);
		listView.setAdapter(mSystemNoticeAdapter);
		invitationAdapter = new BuyInvitationAdapter(flowerInfos, invitationHandler);
	}

	/**
	 * Pulling the list calls loadMoreMessages, which always ends the refresh state itself.
	 */
	private void bindViews() {
		pullRefreshList = (PullToRefreshListView) findViewById(R.id.listview);
		listView = pullRefreshList.getRefreshableView();
		listView.setOnItemLongClickListener(itemLongClickListener);
		listView.setDivider(null);// 去掉分隔线
		listView.setCacheColorHint(0x00000000);
		TextView message = (TextView) findViewById(R.id.who_are_these);
		message.setText(getString(2131626942));
		View messageIcon = findViewById(R.id.message_icon);
		setBackgroundRes(messageIcon, 2131232221);
		emptyView = (LinearLayout) findViewById(R.id.list_empty);

		pullRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadMoreMessages();
			}
		});
	}

	private void initExtras() {
	}

	/**
	 * The left button opens GroupChatActivity for the joined group, and the right button only
	 * closes the dialog.
	 */
	private void showJoinGroupDialog(final String groupId) {
		final AlertDialogUtil dialog = new AlertDialogUtil(this, false, false, "", "　　成功加入，可在好友列表页进入群组　　");
		dialog.setLeftButtonName("进入群组");
		dialog.setLeftKeyListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismissDialog();
				GroupChatActivity.start(HallMsgActivity.this, groupId, "1");
			}
		});
		dialog.setRightButtonName("关闭");
		dialog.setRightKeyListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismissDialog();
			}
		});
		dialog.showDialog();
	}

	/**
	 * Used by dialog type 1 after the database delete. Decrementing loadedCount keeps the paging
	 * offset aligned with the stored rows.
	 */
	private void removeMessage(Message message) {
		if (message != null) {
			loadedMessages.remove(message);
			messages.remove(message);

			if (null != mSystemNoticeAdapter) {
				mSystemNoticeAdapter.notifyDataSetChanged();
			}

			loadedCount--;
		}
	}

	/**
	 * Duplicates are detected with contains on loadedMessages. A new message is appended at the
	 * end, and the list is forced visible because this may be the first record after an empty
	 * view.
	 */
	private void addMessage(Message message) {
		if (loadedMessages.contains(message)) {
			return;
		}
		loadedMessages.add(message);
		messages.add(message);
		if (null != mSystemNoticeAdapter) {
			mSystemNoticeAdapter.notifyDataSetChanged();
		}
		loadedCount++;

		// 更新消息列表显示
		pullRefreshList.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.GONE);
	}

	/**
	 * Skipped while sending is disabled. The reply is routed through handleWeddingInfo.
	 */
	private void requestMarryStatus(final String marryId) {
		if (!App.isSendDataEnable()) {
			return;
		}
		new AsyncTask<String, String, String>() {
			@Override
			protected String doInBackground(String... params) {
				Intent intent = new Intent(Events.ACTION_REQUEST_MARRY_STATUS);
				intent.putExtra("marryId", marryId);
				sendBroadcast(intent);
				return null;
			}
		}.execute("");
	}

	private MarryInfo marryInfo;

	/**
	 * Starts nothing unless marryInfo, mCurrentUser and mOtherUser were all set by
	 * handleWeddingInfo.
	 */
	private void startWeddingCerArrange() {
		Intent intent = new Intent(HallMsgActivity.this, WeddingCerArrangeActivity.class);
		if (marryInfo != null && mCurrentUser != null && mOtherUser != null) {
			intent.putExtra("jid", marryInfo.getApplicant());
			intent.putExtra("otherJid", marryInfo.getLoverJid());
			startMyActivity(intent);
		}

	}

	/**
	 * Returns before showing progress when sending is disabled or marryId is empty. The users list
	 * travels as a Serializable extra.
	 */
	private void requestInviteGuests(final ArrayList<User> users, final String marryId) {
		if (!App.isSendDataEnable() || StringUtil.isEmpty(marryId)) {
			return;
		}
		showLoadingProgress();
		new AsyncTask<String, String, String>() {
			@Override
			protected String doInBackground(String... params) {
				Intent intent = new Intent(Events.ACTION_REQUEST_INVITE_GUESTS);
				intent.putExtra("users", users);
				if (StringUtil.isEmpty(marryId)) {
					return null;
				}
				intent.putExtra("marryId", marryId);
				sendBroadcast(intent);
				return null;
			}
		}.execute("");
	}

	/**
	 * Relies on the marryId field left by an earlier notice action. An empty id or an invitationId
	 * of 0 sends nothing.
	 */
	private void requestBuyInvitation(final int invitationId) {
		if (!App.isSendDataEnable() || StringUtil.isEmpty(marryId) || invitationId == 0) {
			return;
		}
		showLoadingProgress();
		new AsyncTask<String, String, String>() {
			@Override
			protected String doInBackground(String... params) {
				Intent intent = new Intent(Events.ACTION_REQUEST_BUY_INVITATION);
				if (StringUtil.isEmpty(marryId) || invitationId == 0) {
					return null;
				}
				intent.putExtra("marryId", marryId);
				intent.putExtra("invitationid", invitationId);
				sendBroadcast(intent);
				return null;
			}
		}.execute("");
	}

	/**
	 * Type 1 deletes one record. Type 2 deletes every hall record and resets loadedCount to 0.
	 * Type 3 marks all records displayed. Every confirmation then refreshes the unread marker and
	 * calls refreshMessageList, which reloads only when loadedCount is 0. id is the string
	 * resource used as the dialog message.
	 */
	private void showActionDialog(final int type, int id, final Message message) {
		AlertDialogCreator dialog = AlertDialogCreator.createTwoButtonNormalDialog(this, false);
		dialog.setTitle(getString(2131624660));
		dialog.setLeftKeyListener(new AlOnClickListener() {
			@Override
			public void onClick() {
				dialog.dismissDialog();

				if (type == 1 && message != null && !TextUtils.isEmpty(message.getMsgId())) {
					App.dbUtil.deletMessageRecordByMsgId(message.getMsgId());
					removeMessage(message);
				} else if (type == 2) {
					App.dbUtil.deleteAllMessageRecord("hall");
					loadedCount = 0;
					clearMessages();
				} else if (type == 3) {
					App.dbUtil.updateMessageByType("hall");
					markAllDisplayed();
				}

				App.setDatingTaskUnreadMsg("at", true);
				refreshMessageList();
			}
		});
		dialog.setMessage(getString(id));
		dialog.showDialog();
	}

	/**
	 * Clears the in-memory lists only. The caller resets loadedCount and the database separately.
	 */
	private void clearMessages() {
		if (loadedMessages != null && messages != null && groupMessages != null) {
			loadedMessages.clear();
			messages.clear();
			groupMessages.clear();
		}
	}

	/**
	 * Opens ProposeActivity with the applicant as jid and the lover as marJid, plus
	 * productPro=true. Nothing starts without marryInfo.
	 */
	private void startProposeActivity() {
		Intent intent = new Intent(HallMsgActivity.this, ProposeActivity.class);
		if (marryInfo != null) {
			intent.putExtra("jid", marryInfo.getApplicant());
			intent.putExtra("marJid", marryInfo.getLoverJid());
			intent.putExtra("productPro", true);
			startMyActivity(intent);
		}
	}

	/**
	 * The flag is raised before the broadcast so the receiver's default branch knows this result
	 * was requested. Unlike the other requests, this one is sent on the calling thread.
	 */
	private void requestSwornDetails(final String swornId) {
		if (!App.isSendDataEnable()) {
			return;
		}
		waitingSwornDetails = true;
		Intent intent = new Intent(Events.ACTION_REQUEST_SWORN_DETAILS);
		intent.putExtra("swornId", swornId);
		sendBroadcast(intent);
	}

	private boolean waitingSwornDetails = false;

	/**
	 * The extra key changes from the notice's yes_or_no to yesOrNo. The reply arrives in
	 * handleResponseLihun.
	 */
	private void requestResponseDivorce(final String marryId, final String yesOrNo) {
		Intent intent = new Intent(Events.ACTION_REQUEST_RESPONSE_DIVORCE);
		intent.putExtra("marryId", marryId);
		intent.putExtra("yesOrNo", yesOrNo);
		sendBroadcast(intent);
	}
}
