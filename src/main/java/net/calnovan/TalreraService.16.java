package net.calnovan;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.FileUtil;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.image.AsyncTask;
import com.elvavan.cnmeach.module.account.AccountManager;
import com.elvavan.cnmeach.module.chat.ChatMain;
import java.util.ArrayList;
import java.util.Iterator;
import net.dalrira.ApprenticeStatus;
import net.dalrira.Ball;
import net.dalrira.ConsumePackage;
import net.dalrira.DateRecords;
import net.dalrira.DialogParam;
import net.dalrira.FlowerInfo;
import net.dalrira.Gifts;
import net.dalrira.GoldAwardHttpRqWrap;
import net.dalrira.GoogleChargeHttpResultWrap;
import net.dalrira.GoogleChargeHttpRqWrap;
import net.dalrira.HttpResultWrap;
import net.dalrira.LookUser;
import net.dalrira.Message;
import net.dalrira.MyMasterAndApprenticeStatus;
import net.dalrira.mulUserInfo;

/**
 * Service that turns XMPP events into UI broadcasts and passes UI requests to the shared static
 * adapter. Much of the state it reads and writes lives in static App fields.
 */
public class TalreraService extends Service implements XmppEventsListener {

	public static XmppAdapter adapter;

	public static int dialogState = -1;

	public static TalreraService instance;

	private final String appKey;

	private boolean isConnected;

	private int rechargeType;

	private String lastLocationInfo;

	private String myActivityGenders;

	public String tmpfee;

	private ArrayList<DialogParam> dialogQueue;

	private ArrayList<DateRecords> dateRecords;

	public ArrayList<FlowerInfo> flowersInfo;

	Handler handler;

	class BackgroundTask extends AsyncTask<Void, Void, Void> {

		TalreraService service;

		protected Object doInBackground(Object[] params) {
			throw new AbstractMethodError();
		}

	}

	private void sendRechargeResult(int result, String orderSign) {
		Intent intent = new Intent();
		// Listed failure codes carry the result as "code". Code 1 reports success and starts
		// polling the order status.
		switch (result) {
		case -1:
		case 11:
		case 5:
		case 66:
		case 95:
		case 112:
			intent.setAction(Events.NOTIFY_UI_SUBMIT_RECHARGE_ORDER_FAIL);
			intent.putExtra("code", result);
			break;
		case 1:
			intent.setAction(Events.NOTIFY_UI_SUBMIT_RECHARGE_ORDER_SUCCESS);

			// With times at 10 there are up to 11 status requests: the first one plus one retry
			// for each count from 10 down to 1.
			queryRechargeStatus(orderSign,true,10);
			
			break;
		case 2:
			intent.setAction(Events.NOTIFY_UI_SUBMIT_RECHARGE_ORDER_FAIL);
			intent.putExtra("code", result);
			break;
		case 8001:
		case 8002:
			intent.setAction(Events.NOTIFY_UI_SUBMIT_RECHARGE_ORDER_FAIL);
			intent.putExtra("code", result);
			break;
		}
		sendBroadcast(intent);
	}

	private void requestLotteryDraw(String lotteryToken) {
		GoldAwardHttpRqWrap r = createGoldAwardRequest("10017");
		r.setLotteryToken(lotteryToken);
		requestGoldAward(r);
	}

	private void broadcastPrivilegeState(ArrayList<ConsumePackage> packages) {
		Intent intent = new Intent(Events.NOTIFY_UI_GET_MY_PRIVILEGE_STATE);
		intent.putExtra("list", packages);
		sendBroadcast(intent);
	}

	private void deleteHydrangeaBall(String gift_id, String uid) {
		adapter.xmppRequestDeleteHydrangeaBall(gift_id, uid);
	}

	private void requestMasterAndApprenticeStatus(Intent intent) {
		adapter.xmppRequestMasterAndApprenticeStatus();
	}

	private void broadcastInterestedList(ArrayList<LookUser> interestlist) {
		Intent intent = new Intent(Events.NOTIFY_UI_GET_INTERESTED_LIST);
		intent.putExtra("interesteduser", interestlist);
		sendBroadcast(intent);
	}

	private void handleNewMessage(Message msg) {
		if (msg == null)
			return;
		Intent intent = new Intent();
		intent.setAction(Events.NOTIFY_UI_RECEIVE_NEW_MESSAGE);
		String jid = msg.getFrom();
		String messageContent = "";

		switch (msg.getType()) {
		case 0:
			messageContent = msg.getBody();
			break;
		case 1:
			messageContent = this.getString(2131627658);
			break;
		case 3:
			messageContent = this.getString(2131627671);
			break;
		case 19:
			// Type 19 bodies are replaced with a fixed text, so that text is what gets stored and
			// broadcast. Types not listed here leave messageContent empty.
			msg.setBody("绣球回应");
			messageContent = msg.getBody();
			break;
		}

		if (msg.getFrom() != null && msg.getFrom().length() > 0) {
			if (!msg.getFrom().equals("waiter.mk")&&msg.getType() != 12) {
				boolean decrypted = true;
				// Type 3 messages are dropped outright, with no storing, notification or
				// broadcast, when the shield setting is on and the sender's dating record has
				// isfriend null, empty or "false". A sender with no dating record is not dropped.
				if(msg.getType() == 3){
					String from =msg.getFrom();
					if(!StringUtil.isNull(from)){
						if(App.sysSettings.isShield()){
							DateRecords userRecord = App.getDatingRecordFromTaskList(from);
							if(userRecord!=null){
								String isUserShielded = userRecord.getIsfriend();
								if(StringUtil.isNull(isUserShielded) || isUserShielded.equals("false")){
									decrypted = false;
								}
							}
						}
					}
				}
				
				if(!decrypted){
					return;
				}
				
				// The msgId check keeps a repeated message from being stored twice. A repeat still
				// goes on to the reorder, notify and broadcast steps below.
				if (App.dbUtil.getRecordMessageByMsgId(msg.getMsgId()) == null) {
					msg.setJid(msg.getFrom());
					msg.setTo(App.myVcard.getJid());
					msg.setToNick(App.myVcard.getNick());
					msg.setFromNick(msg.getFromNick());
					msg.setChatFace(msg.getChatFace());
					msg.setDisplayed(true);

					// 存储消息内容
					App.dbUtil.setDateRecordMsgStatus(msg.getFrom(), true);
					App.dbUtil.saveDateRecordMessage(msg);

					App.setDatingTaskUnreadMsg(msg.getFrom(), true);
					// Every stored message must carry a ball. The ball is saved under the same
					// msgId.
					msg.getBall().setMsgId(msg.getMsgId());
					App.dbUtil.saveMyDatingBallHistory(msg.getBall());
				}
			}
		}

		boolean isCustomerService = msg.getFrom().equals("waiter.mk");
		DateRecords findRecord = App.getDatingRecordFromTaskList(jid);

		if (findRecord != null && msg.getDate() != null) {
			findRecord.setLastMsgTime(msg.getDate().getTime());
		}

		App.reorderDatingTaskByLastMsg(findRecord, msg);
		App.reorderDatingTask(findRecord, msg.getDate());

		// With no chat screen, customer service messages and senders without a dating record
		// return here, before the final broadcast.
		if (ChatMain.instance == null) {
			if (isCustomerService) // 客服消息不提示
				return;
			DialogParam param = new DialogParam();
			DateRecords record = App.getDatingRecordFromTaskList(jid);
			if (record == null)
				return;
			param.setDateRecord(record);
			param.setNewMessageBody(messageContent);
			param.setDialogStyle(9);
			notifyNewMessage(jid, messageContent);

		} else {
			int nActivity = App.myActivities.size();
			// The last entry of App.myActivities is treated as the activity on top.
			if (!App.myActivities.get(nActivity - 1).name
					.equals("ChatMain")) {
				ChatMain chatMain = ChatMain.instance;
				if (chatMain != null) {
					DateRecords chatTo = chatMain.user;
					// The chat screen exists but is not on top, and it is open with this sender.
					// Notify and broadcast here, then return so the broadcast at the end is not
					// sent twice. Without a record nothing is broadcast.
					if (chatTo != null && chatTo.getJid().equals(msg.getFrom())) {
						DialogParam param = new DialogParam();
						DateRecords record = App
								.getDatingRecordFromTaskList(jid);
						if (record != null) {
							param.setDateRecord(record);
							param.setNewMessageBody(messageContent);
							param.setDialogStyle(9);
							notifyNewMessage(jid, messageContent);
							intent.putExtra("msg", msg);
							sendBroadcast(intent);
						}
						return;
					}
				}
				DialogParam param = new DialogParam();
				DateRecords record = App.getDatingRecordFromTaskList(jid);
				if (record == null)
					return;
				param.setDateRecord(record);
				param.setNewMessageBody(messageContent);
				param.setDialogStyle(9);
				notifyNewMessage(jid, messageContent);
			} else {// 当前显示的是聊天界面
				ChatMain chatMain;
				if (isOnForeground() && (chatMain = ChatMain.instance) != null) {
					DateRecords chatTo = chatMain.user;
					// The open chat is with this sender, so only a sound plays. The message
					// reaches the screen through the final broadcast.
					if (chatTo != null && msg.getFrom().equals(chatTo.getJid())) // 收到当前聊天对象的消息
					{
						playNotification(2131558429);
					} else {
						DialogParam param = new DialogParam();
						DateRecords record = App
								.getDatingRecordFromTaskList(jid);
						// Without a dating record there is nothing to notify with, so only the
						// broadcast goes out.
						if (record == null) {
							intent.putExtra("msg", msg);
							sendBroadcast(intent);
							return;
						}
						param.setDateRecord(record);
						param.setNewMessageBody(messageContent);
						param.setDialogStyle(9);
						notifyNewMessage(jid, messageContent);
					}
				} else {
					DialogParam param = new DialogParam();
					DateRecords record = App.getDatingRecordFromTaskList(jid);
					if (record == null) {
						intent.putExtra("msg", msg);
						sendBroadcast(intent);
						return;
					}
					param.setDateRecord(record);
					param.setNewMessageBody(messageContent);
					param.setDialogStyle(9);
					notifyNewMessage(jid, messageContent);
				}
			}
		}

		intent.putExtra("msg", msg);
		sendBroadcast(intent);
	}

	private void requestApprenticeBegList(Intent intent) {
		int sequence = intent.getIntExtra("start", 0);
		// The "end" extra is passed as the count argument. Both extras default to 0.
		int count = intent.getIntExtra("end", 0);
		adapter.xmppRequestTheApprenticeBegList(sequence, count);
	}

	private void getUserOnline(String uid, String isFriend, String sex, String distance) {
		// A null uid asks for all users.
		if(uid == null){
			uid = "all";
		}
		adapter.xmppGetUserOnline(uid, isFriend, sex, distance);
	}

	private void broadcastWeiboReward(boolean succeed) {
		Intent intent = new Intent(Events.NOTIFY_UI_GET_WEIBO_REWARD);
		intent.putExtra("isFriend", false);
		intent.putExtra("isTwitter", false);
		intent.putExtra("result", succeed);
		sendBroadcast(intent);
	}

	/**
	 * Removes every queued style-6 dialog whose jid matches param's. Both param and each style-6
	 * entry need a date record with a jid.
	 */
	private void removeDialogParam(DialogParam param) {
		DialogParam first = param;
		first.getKeyPressed();
		if (dialogQueue.size() > 0) {
			Iterator<DialogParam> iterator = this.dialogQueue.iterator();
			while (iterator.hasNext()) {
				DialogParam dialogParam = iterator.next();
				if (dialogParam.getDialogStyle() == 6) {
					if (first
							.getDateRecord()
							.getJid()
							.equals(dialogParam.getDateRecord().getJid())) {
						// Iterator.remove avoids the ConcurrentModificationException that a list
						// remove would raise mid-loop.
						iterator.remove();
					}
				}
			}
		}
	}
	
	
	private void resetState() {
		requestUserInfo(null);
	}

	private void broadcastRecommendDateUser(DateRecords user) {
		Intent intent = new Intent(Events.NOTIFY_UI_GET_RECOMMEND_DATE_USER_LIST);
		intent.putExtra("user", user);
		sendBroadcast(intent);
	}

	private void hitRedPackage(String jid) {
		// A null or empty jid sends no request.
		if (TextUtils.isEmpty(jid)) {
			return;
		}
		adapter.redPackageHit(jid);
	}

	private void updateFlowersInfo(ArrayList<FlowerInfo> flos) {
		// A null list keeps the previous flowersInfo, yet the adapter is still told the fetch
		// succeeded.
		if (flos != null) {
			flowersInfo = flos;
		}
		adapter.xmppResponseServiceGetFlowerInfoSuccess();
	}

	private void requestMyApprenticeList(Intent intent) {
		boolean mingshiReqirement = intent.getBooleanExtra("graduate", false);
		int sequence = intent.getIntExtra("start", 0);
		int count = intent.getIntExtra("end", 0);
		String jid = intent.getStringExtra("jid");
		boolean requestMingshi = intent.getBooleanExtra("requestMingshi", false);
		boolean requestBole = intent.getBooleanExtra("requestBole", false);
		adapter.xmppRequestMyApprenticeList(jid, sequence, count,
				mingshiReqirement, requestBole, requestMingshi);
	}

	private void broadcastDeleteConsumptionResult(boolean isSuccessful) {
		Intent intent = new Intent(Events.NOTIFY_UI_GET_DELETE_MY_CONSUMPTION_RECORDS_RESULT);
		intent.putExtra("result", isSuccessful);
		sendBroadcast(intent);
	}

	private void broadcastMulUserInfo(ArrayList<mulUserInfo> list1) {
		Intent intent = new Intent();
		intent.setAction(Events.NOTIFY_UI_GET_MUL_USER_INFO_RESULT);
		intent.putExtra("list", list1);
		sendBroadcast(intent);
	}

	private void saveGiftsAndBroadcast(final ArrayList<Gifts> giftsList) {
		// Runs on its own thread so database work stays off the caller's thread. giftsList must
		// not be null. Null entries are skipped but stay in the broadcast list.
		Thread t = new Thread() {
			@Override
			public void run() {
				App.dbUtil.saveMyGiftsList(giftsList);

				for (Gifts currentGift : giftsList) {
					if (currentGift != null) {

						Gifts cur = App.dbUtil.loadCurGiftById(currentGift
								.getId());

						if (cur != null) {
							// Flags from the stored copy overwrite those on the incoming gift
							// before it is broadcast.
							currentGift.setLimit(cur.isLimit());
							currentGift.setHot(cur.isHot());
							currentGift.setMingren(cur.isMingren());
						}
					}
				}

				Intent intent = new Intent(Events.NOTIFY_UI_GET_MY_GIFTS_LIST);
				intent.putExtra("list", giftsList);
				TalreraService.this.sendBroadcast(intent);
			}
		};
		t.start();
	}

	private void broadcastInvitationRejected(final String userJid,
			String userNick) {
		try {
			// Removal depends on DateRecords equality against a record built from the jid alone. A
			// failure is only logged, so the broadcast still goes out.
			dateRecords.remove(new DateRecords(userJid));
		} catch (Exception e) {
			e.printStackTrace();
		}

		Intent intent = new Intent(Events.NOTIFY_UI_USER_REJECT_MY_INVITATION);
		intent.putExtra("nick", userNick);
		sendBroadcast(intent);
		if (dialogState == 5) {
			sendBroadcast(new Intent(Events.ACTION_REQUEST_FINISH_DIALOG));
		}

		handler.sendEmptyMessage(4);
	}

	private void applyDndMode(String dndState) {
		// The setting is changed and saved before the success broadcast. Dating tasks are updated
		// after it.
		App.sysSettings.setIsInDndState(dndState);
		AccountManager.saveSystemSettings(App.sysSettings);
		Intent intent = new Intent(Events.NOTIFY_UI_RECEIVE_SET_DND_MODE_SUCCESS);
		sendBroadcast(intent);
		
		
		App.updateDatingTaskDnd(dndState);
	}

	private void broadcastWeiboRewardShared(boolean succeed) {
		Intent intent = new Intent(Events.NOTIFY_UI_GET_WEIBO_REWARD);
		// Receivers tell this apart from broadcastWeiboReward by isFriend and isTwitter, which are
		// true here and false there.
		intent.putExtra("isFriend", true);
		intent.putExtra("isTwitter", true);
		intent.putExtra("result", succeed);
		sendBroadcast(intent);
	}

	private void retryRecharge(int way, String pid, String sign) {
		int type = rechargeType;
		String locationInfo = lastLocationInfo;
		String genderInfo = myActivityGenders;
		// Resubmits from the stored rechargeType, lastLocationInfo and myActivityGenders fields,
		// never as an item purchase.
		uploadChargeOrder(type, locationInfo, genderInfo, false);
	}

	private void deleteHistoryRecords(final ArrayList<String> jidList) {
		Thread delHisThread = new Thread() {
			@Override
			public void run() {
				// jidList must not change while this thread iterates it.
				for (String jid : jidList) {
					App.dbUtil.deleteDelHisRecordByJid(jid);
				}
			}
		};
		delHisThread.start();
	}

	private void checkInviteCode(String invite) {
		adapter.httpCheckInviteCode(invite);
	}

	private void broadcastDeleteDateRecords(ArrayList<String> jids) {
		Intent intent = new Intent(Events.NOTIFY_UI_DELETE_DATE_RECORDS_SUCCESS);
		// A null list clears all deletion history at once. A non-null list deletes per jid on a
		// background thread, so the broadcast can arrive before those deletions finish. Only the
		// first jid goes in "id", and an empty list sends none.
		if (null != jids) {
			if (jids.size() > 0) {
				intent.putExtra("id", jids.get(0));
			}
			deleteHistoryRecords(jids);
		} else {
			App.dbUtil.clearDelHisRecord();
		}
		sendBroadcast(intent);
	}

	/**
	 * Each retry follows straight after the previous reply, with no delay. An exception ends the
	 * polling.
	 */
	private void queryRechargeStatus(final String ordersign, final boolean closeHud, final int times) {
		
		GoogleChargeHttpRqWrap rq = new GoogleChargeHttpRqWrap();
		rq.setToken(App.myAccount.getToken());
		rq.setUsername(App.myVcard.getJid());
		rq.setOrderId(ordersign);
		
		HttpDataAsynHelper.requestRechargeStatus(rq, new HttpDataAsynHelper.Callback() {
			@Override
			public void onSuccess(HttpResultWrap result) {
				// ask again while the order is not confirmed and tries are left
				if ((result == null || result.getResultCode() != 200) && times > 0) {
					queryRechargeStatus(ordersign, closeHud, times - 1);
				}
			}

			@Override
			public void onError(Exception e) {

			}

			@Override
			public void onSuccess(Bundle data) {

			}

		});
	}

	private void requestApprenticeInformation(Intent intent) {
		String jid = intent.getStringExtra("jid");
		adapter.xmppRequestMyApprenticeInformation(jid);
	}

	private void requestMasterInformation(Intent intent) {
		adapter.xmppRequestMyMasterInformation();
	}

	private void updateApprenticeStatus(int status) {

		ApprenticeStatus apprenticeStatus = new ApprenticeStatus(status);
		App.myVcard.setApprenticeStatus(apprenticeStatus);

		// Status 0 clears the stored master jid, nickname and avatar to empty strings.
		if (status == 0) {
			App.myVcard.getRelation().setMasterJid("");
			App.myVcard.getRelation().setMasterNickname("");
			App.myVcard.getRelation().setMasterAvatar("");
		}

		// Created on first use. The same ApprenticeStatus object is shared with App.myVcard.
		if (App.myMasterAndApprenticeStatus == null) {
			App.myMasterAndApprenticeStatus = new MyMasterAndApprenticeStatus();
		}

		App.myMasterAndApprenticeStatus.setMyApprenticeStatus(apprenticeStatus);
	}

	private void throwHydrangeaBall(Ball ball) {
		adapter.xmppRequestThrowHydrangeaBall(ball);
	}

	private void broadcastHelpVideo(String videoThumbUrl, String videoResUrl) {
		Intent intent = new Intent(Events.NOTIFY_UI_GET_HELP_VIDEO);
		intent.putExtra("thumb", videoThumbUrl);
		intent.putExtra("url", videoResUrl);
		sendBroadcast(intent);
	}

	private void handleApprenticeBeg(Intent intent) {
		String operateType = intent.getStringExtra("operate");
		String jid = intent.getStringExtra("jid");
		String requestComment = intent.getStringExtra("comment");
		adapter.xmppRequestHandleTheApprenticeBeg(operateType, jid,
				requestComment);
	}

	private void uploadChargeOrder(final int type, String money, String ids,
			boolean isbuyitem) {

		GoogleChargeHttpRqWrap rq = new GoogleChargeHttpRqWrap();
		rq.setToken(App.myAccount.getToken());
		rq.setUsername(App.myVcard.getJid());
		rq.setProductId(money);
		rq.setOrderId(ids);
		// tmpfee must be set before this call, because it is read when the request is built.
		rq.setFee(tmpfee);
		HttpDataAsynHelper.Callback c = new HttpDataAsynHelper.Callback() {
			@Override
			public void onSuccess(HttpResultWrap result) {
				// Only code 200 broadcasts success. The result is then read as
				// GoogleChargeHttpResultWrap for its order sign.
				if (result.getResultCode() == 200) {
					broadcastRechargeSuccess(type,
							((GoogleChargeHttpResultWrap) result).getOrdersign());
					FileUtil.saveUserLog("上传充值订单成功###"+type+"---->>"+((GoogleChargeHttpResultWrap) result).getOrdersign());
				}
			}

			@Override
			public void onError(Exception e) {

			}

			@Override
			public void onSuccess(Bundle data) {

			}
		};

		// Only types 2, 7, 6, 5 and 1 upload an order. Any other type sends nothing, and the
		// callback never runs.
		switch (type) {

		case 2:
			HttpDataAsynHelper.requestUploadAlipayOrder(rq, c);
			break;
		case 7:
			HttpDataAsynHelper.requestUploadChinaMobileOrder(rq, c);
			break;
		case 6:
			HttpDataAsynHelper.requestUploadChinaUnicomOrder(rq, c);
			break;
		case 5:
			HttpDataAsynHelper.requestUploadWeixinOrder(rq, c);
			break;
		case 1:
			HttpDataAsynHelper.requestUploadYeepayOrder(rq, c);
			break;
		}
	}

	private void broadcastMessageReceipt(String jid, String messageId,
			String receipt) {
		Intent intent = new Intent(Events.NOTIFY_UI_RECEIVE_MESSAGE_RECEIPT);
		intent.putExtra("id", messageId);
		intent.putExtra("msg_state", receipt);
		sendBroadcast(intent);

		// The message is marked with send state 3 after the receipt broadcast.
		App.dbUtil.setMessageSendStateByMsgId(messageId, 3);
	}

	private String errorMessageOf(int status) {
		// Status codes not listed below keep this default message.
		String errorMessage = getString(2131627696);
		switch (status) {
		case 1:
			errorMessage = getString(2131627674);
			break;
		case 1010:
			errorMessage = getString(2131627702);
			break;
		case 10000:
			errorMessage = getString(2131627703);
			break;
		case 7:
			errorMessage = getString(2131627675);
			break;
		case 1002:
			errorMessage = getString(2131627686);
			break;
		case 1003:
			errorMessage = getString(2131627697);
			break;
		case 1004:
			errorMessage = getString(2131627698);
			break;
		case 1006:
			errorMessage = getString(2131627699);
			break;
		case 1007:
			errorMessage = getString(2131627700);
			break;
		case 1008:
			errorMessage = getString(2131627701);
			break;
		case 2005:
			errorMessage = getString(2131627676);
			break;
		case 2006:
			errorMessage = getString(2131627677);
			break;
		case 2007:
			errorMessage = getString(2131627678);
			break;
		case 2008:
			errorMessage = getString(2131627679);
			break;
		case 2009:
			errorMessage = getString(2131627680);
			break;
		case 2010:
			errorMessage = getString(2131627681);
			break;
		case 2011:
			errorMessage = getString(2131627682);
			break;
		case 2012:
			errorMessage = getString(2131627683);
			break;
		case 2013:
			errorMessage = getString(2131627684);
			break;
		case 2014:
			errorMessage = getString(2131627685);
			break;
		case 3001:
			errorMessage = getString(2131627687);
			break;
		case 3002:
			errorMessage = getString(2131627688);
			break;
		case 3003:
			errorMessage = getString(2131627689);
			break;
		case 3004:
			errorMessage = getString(2131627690);
			break;
		case 3005:
			errorMessage = getString(2131627691);
			break;
		case 3006:
			errorMessage = getString(2131627692);
			break;
		case 3007:
			errorMessage = getString(2131627693);
			break;
		case 3101:
			errorMessage = getString(2131627694);
			break;
		case 3102:
			errorMessage = getString(2131627695);
			break;
		}
		return errorMessage;
	}

	/**
	 * synchronized, so overlapping calls on this instance run one at a time.
	 */
	private synchronized void reconnect(final boolean isInit, final String user,
			final String pass, final String server, final boolean ignoreLock) {

		if (isInit) {
			if (isConnected) {
				FileUtil.saveUserLog("---reconnect--00-先定个超时时间，如果超过这个时间如果还没有登录成功，重连-");
				// Posts message 1000 after 30000 ms, a 30 second login timeout. This happens only
				// for an initial call while already connected.
				handler.sendEmptyMessageDelayed(1000, 30000L);
			}
		} else {
			FileUtil.saveUserLog("---reconnect--11-如果是自定义账号登陆的，那么不需要重连-");
		}

		// State 0 starts a connection on a new thread, so the caller holding the lock is not
		// blocked by network work. Any other state only tears down the current connection; this
		// call does not connect again.
		if (adapter.xmppCheckLoginState() == 0) {
			FileUtil.saveUserLog("---reconnect--22-当前没有在连接，马上开始连接-");
			new Thread(() -> connectXmpp(user, pass, isInit)).start();
		} else {
			FileUtil.saveUserLog("---reconnect--33-当前还在连接服务器,正在断开当前连接.-");
			adapter.xmppCleanConnection();
		}
	}
}
