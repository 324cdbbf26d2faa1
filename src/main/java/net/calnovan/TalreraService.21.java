package net.calnovan;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.EventType;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.ACache;
import com.elvavan.cnmeach.common.util.ALlog;
import com.elvavan.cnmeach.common.util.ChatHistoryManager;
import com.elvavan.cnmeach.common.util.MyConstants;
import com.elvavan.cnmeach.common.util.PreferenceUtils;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.StringUtils;
import com.elvavan.cnmeach.common.util.image.AsyncTask;
import com.elvavan.cnmeach.module.account.AccountManager;
import com.elvavan.cnmeach.module.chat.ChatMain;
import com.elvavan.cnmeach.module.chat.SecretaryActivity;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.orhanobut.logger.Logger;

import de.greenrobot.event.EventBus;
import java.util.Date;
import net.dalrira.Activities;
import net.dalrira.Ball;
import net.dalrira.DateRecords;
import net.dalrira.DialogParam;
import net.dalrira.Gifts;
import net.dalrira.Message;
import net.dalrira.Praise;

public class TalreraService extends Service implements XmppEventsListener {
	public static XmppAdapter adapter;
	public static TalreraService instance;
	private int chatGiftCount;
	Handler handler;
	private DialogParam pendingDialog;
	private Runnable pendingDialogTask;
	private String pendingJid;

	private BroadcastReceiver eventReceiver;
	class BackgroundTask extends AsyncTask<Void, Void, Void> {
		TalreraService service;

		@Override
		protected Void doInBackground(Void... params) {
			throw new AbstractMethodError();
		}
	}

	/**
	 * Dispatches an incoming message by its numeric type. Most branches only set the intent action
	 * and fall through to the single broadcast at the end. Branches that return early skip that
	 * broadcast, and branches that set no action still reach it with an action-less intent.
	 */
	private void handleReceivedMessage(Message msg1) {
		Intent intent = new Intent();
		String fromUserName = msg1.getFrom();
		msg1.setMsgState(3);
		// Reduces a full XMPP address to its bare form by dropping the resource, e.g.
		// "bob@host/phone" becomes "bob@host". fromUserName is the key used for dating-record
		// lookups and notifications below.
		if (fromUserName.indexOf("/") != -1) {
			fromUserName = fromUserName.substring(0, fromUserName.indexOf("/"));
		}
		if (msg1.getType() == 6) {
			boolean isExsit = App.dbUtil.isSystemMessageExsitById(msg1
					.getMsgId());
			if (!isExsit) {
				DialogParam dialog = new DialogParam();
				// The time-left value is passed to the dialog as the string "5000".
				chatGiftCount = 5000;
				dialog.setTimeLeft(chatGiftCount + "");
				dialog.setmSystemNotice(msg1.getBody());
				dialog.setDialogStyle(8);
				showDialog3(dialog);
				App.dbUtil.saveSystemMsg(msg1);
				intent.setAction(Events.NOTIFY_UI_RECEIVE_SYSTEM_MESSAGE);
				ChatHistoryManager.getChatHistoryManager()
						.insertNewChatHistory(msg1, 3);

				final String quitGroup = msg1.getQuitGroup();
				// A non-empty quitGroup means the group was left or removed. An empty group id
				// becomes null in the event and in the deletes that follow.
				if (!TextUtils.isEmpty(quitGroup)) {
					// 收到移出或退出群组的消息时，从群组列表和群组聊天记录中删除该群
					EventType.RemoveGroupEvent event = new EventType.RemoveGroupEvent();
					event.groupId = ((!TextUtils.isEmpty(msg1.getGroupId())) ? msg1
							.getGroupId() : null);
					event.type = quitGroup;
					EventBus.getDefault().post(event);
					App.dbUtil.deleteGroupChatHistoryByGroupId(event.groupId);
					DateRecords dateRecord = new DateRecords(event.groupId);
					App.dbUtil.deleteChatHistoryItem(dateRecord, false);
					EventBus.getDefault().post(
							new ALXmppEvent(ALXmppEventType.XMPP_REORDER_CHAT_HISTORY));

					// The preference key is username + groupId + suffix. A null groupId is
					// concatenated as the text "null".
					PreferenceUtils.removeKey(App.myAccount.getUsername()
							+ event.groupId
							+ MyConstants.SAVE_GROUP_CHAT_MSG_SETTING_STATE);
				}
			}
		}

		else if (msg1.getType() == 10
				|| msg1.getType() == 30
				|| msg1.getType() == 31
				|| msg1.getType() == 32) {
			intent.setAction(Events.NOTIFY_UI_RECEIVE_LEAVE_MESSAGE);
			msg1.isOfflineMessage();
			msg1.setJid(fromUserName);
			int count = App.myActivities.size();
			// Counts as inside ChatMain only when the topmost tracked activity is named "ChatMain"
			// and the ChatMain instance exists. Checking count first avoids indexing an empty
			// list.
			boolean inChatMain = count > 0
					&& App.myActivities.get(count - 1).name.equals("ChatMain")
					&& ChatMain.instance != null;
			String jid;
			Message dialogMessage;
			DateRecords record;
			boolean showGiftInChat;
			boolean saveAsRecord;
			boolean handled;
			boolean toChatMain;
			if (msg1.getGifts() != null) {
				sendBroadcast(new Intent(Events.ACTION_REQUEST_GET_USER_INFOMATION));
				Gifts gifts = msg1.getGifts();
				// The saved gift is fetched before saveMyGift writes the incoming one. The
				// confirmation dialog is built only when this lookup finds a gift.
				Gifts savedGift = App.dbUtil.loadCurGiftById(gifts.getId());
				App.dbUtil.saveMyGift(msg1.getGifts());
				msg1.getGifts().setNick(msg1.getFromNick());
				jid = msg1.getGifts().getJid();
				if (jid != null && jid.indexOf("/") != -1) {
					jid = jid.substring(0, jid.indexOf("/"));
				}
				if (savedGift != null) {
					dialogMessage = new Message();
					dialogMessage.copyFrom(msg1);
					dialogMessage.setBody(msg1.getFromNick() + getString(2131627924)
							+ savedGift.getName());
					dialogMessage.setGifts(savedGift);
					dialogMessage.setFrom(jid);
				} else {
					dialogMessage = null;
				}
				if (!TextUtils.isEmpty(jid)) {
					msg1.setFrom(jid);
				}
				ChatHistoryManager.getChatHistoryManager().insertNewChatHistory(
						msg1, 0);
				App.setDatingTaskUnreadMsg(msg1.getFrom(), true);
				// A sender with a dating record gets the gift rewritten as a type-14 "leave"
				// record in the conversation. The gift dialog is suppressed when the chat with
				// that sender is the one on screen; there the gift is handed straight to the chat
				// instead.
				if (App.getDatingRecordFromTaskList(jid) != null) {
					Logger.e("....88888888.......>>>.");
					msg1.realType = "leave";
					msg1.setType(14);
					msg1.setJid(jid);
					msg1.setTo(App.myVcard.getJid());
					msg1.setToNick(App.myVcard.getNick());
					msg1.setFrom(jid);
					msg1.setFromNick(msg1.getGifts().getNick());
					msg1.setDate(msg1.getTime());
					msg1.setDisplayed(false);
					App.dbUtil.saveDateRecordMessage(msg1);
					App.reorderDatingTaskByLastMsg(
							App.getDatingRecordFromTaskList(jid), msg1);
					ChatHistoryManager.getChatHistoryManager().postChatHistoryEvent();
					Gifts likeGift = msg1.getGifts();
					likeGift.setMsgId(msg1.getMsgId());
					App.dbUtil.saveMyLikeGift(likeGift);
					record = App.getDatingRecordFromTaskList(jid);
					if (inChatMain && ChatMain.instance != null
							&& ChatMain.instance.user != null
							&& ChatMain.instance.user.getJid().equals(jid)) {
						showGiftInChat = true;
						dialogMessage = null;
					} else {
						showGiftInChat = false;
					}
					// Gift messages from senders with a dating record are stored as date-record
					// messages above. Clearing saveAsRecord keeps them out of the message-record
					// table as well.
					saveAsRecord = false;
					toChatMain = true;
				} else {
					record = null;
					showGiftInChat = false;
					saveAsRecord = true;
					toChatMain = false;
				}
				// After processing, from is reset to the gift's jid as sent, including any
				// resource part, rather than the stripped jid set earlier.
				msg1.setFrom(msg1.getGifts().getJid());
				handled = true;
			} else {
				handled = false;
				record = null;
				jid = null;
				showGiftInChat = false;
				dialogMessage = null;
				saveAsRecord = true;
				toChatMain = false;
			}
			// A praise overrides what the gift block decided. It replaces jid and dialogMessage
			// and forces handled and toChatMain to true and saveAsRecord to false, so a message
			// carrying both a gift and a praise gets the praise dialog and is never saved as a
			// message record.
			Praise praise = msg1.getPraise();
			if (praise != null) {
				String praiseJid = praise.getJid();
				jid = praiseJid != null && praiseJid.indexOf("/") != -1 ? praiseJid
						.substring(0, praiseJid.indexOf("/")) : praiseJid;
				String name = msg1.getPraise().getName();
				if (StringUtil.isEmpty(name)) {
					name = App.femalePraise.get(msg1.getPraise().getId());
					if (name == null) {
						name = App.malePraise.get(msg1.getPraise().getId());
					}
				}
				dialogMessage = new Message();
				dialogMessage.copyFrom(msg1);
				dialogMessage.setBody(msg1.getFromNick() + getString(2131627870) + name);
				dialogMessage.setPraise(praise);
				dialogMessage.setFrom(jid);
				String praiseText = msg1.getFromNick() + getString(2131627870) + name;
				if (!TextUtils.isEmpty(jid)) {
					msg1.setFrom(jid);
				}
				String praiseFrom = "";
				if (App.getDatingRecordFromTaskList(msg1.getPraise().getJid()) != null) {
					Logger.e("....999999999......>>>.");
					record = App.getDatingRecordFromTaskList(jid);
					msg1.realType = "leave";
					msg1.setType(13);
					int indexOf = praise.getJid().indexOf("/");
					if (indexOf != -1) {
						praiseFrom = praise.getJid().substring(0, indexOf);
					}
					msg1.setJid(praiseFrom);
					msg1.setTo(App.myVcard.getJid());
					msg1.setToNick(App.myVcard.getNick());
					msg1.setFrom(praiseFrom);
					msg1.setFromNick(praise.getNick());
					// Praise records are dated with the local receive time, unlike gift records,
					// which take the message time.
					msg1.setDate(new Date(System.currentTimeMillis()));
					msg1.setDisplayed(false);
					App.dbUtil.saveDateRecordMessage(msg1);
					praise.setMsgId(msg1.getMsgId());
					App.dbUtil.saveMyLikeEvaluate(praise);
					if (inChatMain && ChatMain.instance != null
							&& ChatMain.instance.user != null
							&& ChatMain.instance.user.getJid().equals(jid)) {
						dialogMessage = null;
					}
					ChatHistoryManager.getChatHistoryManager().insertNewChatHistory(
							msg1, 0);
				} else {
					Logger.e("....101010101010.......>>>.");
					msg1.realType = "leave";
					msg1.setType(13);
					int indexOf = praise.getJid().indexOf("/");
					if (indexOf != -1) {
						praiseFrom = praise.getJid().substring(0, indexOf);
					}
					msg1.setJid(praiseFrom);
					msg1.setTo(App.myVcard.getJid());
					msg1.setToNick(App.myVcard.getNick());
					msg1.setFrom(praiseFrom);
					msg1.setFromNick(praise.getNick());
					msg1.setDate(new Date(System.currentTimeMillis()));
					msg1.setDisplayed(false);
					App.dbUtil.saveDateRecordMessage(msg1);
					praise.setMsgId(msg1.getMsgId());
					App.dbUtil.saveMyLikeEvaluate(praise);
					App.dbUtil.setDateRecordMsgStatus(msg1.getFrom(), true);
					ChatHistoryManager.getChatHistoryManager().insertNewChatHistory(
							msg1, 0);
					App.setDatingTaskUnreadMsg(msg1.getFrom(), true);
					App.reorderDatingTaskByLastMsg(
							App.getDatingRecordFromTaskList(jid), msg1);
				}
				msg1.setFrom(praise.getJid());
				handled = true;
				toChatMain = true;
				saveAsRecord = false;
			}
			// Only the gift path with the sender's chat open sets showGiftInChat. Every other gift
			// is announced through the NOTIFY_UI_USER_GIVE_GIFTS broadcast.
			if (showGiftInChat) {
				Gifts gifts = msg1.getGifts();
				gifts.setMsgId(msg1.getMsgId());
				handleGetUserGiveGiftsEvent(gifts);
			} else if (msg1.getGifts() != null) {
				Intent giftIntent = new Intent(Events.NOTIFY_UI_USER_GIVE_GIFTS);
				giftIntent.putExtra("gift", msg1.getGifts());
				sendBroadcast(giftIntent);
			}
			if (dialogMessage != null) {
				DialogParam dialog = new DialogParam();
				dialog.setMessage(dialogMessage);
				dialog.setDialogStyle(11);
				dialog.setDateRecord(record);
				dialog.setToChatMain(toChatMain);
				// The dialog is shown when stranger blocking is off. When blocking is on, it is
				// shown only if the sender's jid is in the favorites-for-me list.
				if (!App.sysSettings.isInBlockStranger()
						|| App.sysSettings.isInBlockStranger()
						&& App.dbUtil.getFavoriteForMyByJid(jid) != null) {
					showDialog3(dialog);
					int unreadCount = App.dbUtil.getUnreadMessageCountByJid(jid);
					// Ten or more unread messages from this sender trigger a second, style-9
					// summary dialog. removeCallbacks runs before postDelayed so only one summary
					// is ever pending, and each new arrival restarts the 2000 ms wait.
					if (unreadCount > 9) {
						// many unread messages: show a summary dialog shortly afterwards
						dialog.setNewMessageBody(getString(2131624197,
								Integer.valueOf(unreadCount)));
						dialog.setDialogStyle(9);
						pendingDialog = dialog;
						handler.removeCallbacks(pendingDialogTask);
						handler.postDelayed(pendingDialogTask, 2000L);
					}
				}
			}
			// Saving here is skipped for gift or praise messages (saveAsRecord false) and for
			// message ids already stored. For type 30 the message takes the id of the record
			// already stored for the same sender, so repeat messages from one sender reuse one id.
			if (saveAsRecord && !App.dbUtil.isMessageRecordExsitById(msg1.getMsgId())) {
				if (msg1.getType() == 30) {
					String recordId = App.dbUtil.loadMessageRecordIdByFrom(msg1.getFrom());
					if (recordId != null) {
						msg1.setMsgId(recordId);
					}
				}
				App.dbUtil.saveMessageRecord(msg1);
				DialogParam dialog = new DialogParam();
				if (praise != null) {
					App.setDatingTaskUnreadMsg("praise", true);
				}
				if (!handled) {
					// Type 10 sends its own NEW_MESSAGE broadcast and returns, so the closing
					// broadcast does not fire a second time. A system notification is posted only
					// when the sender has a dating record and the open chat is not with that
					// sender.
					if (msg1.getType() == 10) {
						dialog.setMessage(msg1);
						dialog.setDialogStyle(9);
						intent.setAction(Events.NOTIFY_UI_RECEIVE_NEW_MESSAGE);
						intent.putExtra("msg", msg1);
						this.sendBroadcast(intent);
						ChatHistoryManager.getChatHistoryManager().insertNewChatHistory(
								msg1, 0);
						App.setDatingTaskUnreadMsg(msg1.getFrom(), true);
						String from = msg1.getFrom();
						if (from != null && from.indexOf("/") != -1) {
							from = from.substring(0, from.indexOf("/"));
						}
						DateRecords fromRecord = App.getDatingRecordFromTaskList(from);
						if (fromRecord != null) {
							dialog.setDateRecord(fromRecord);
							if (!inChatMain || ChatMain.instance == null
									|| ChatMain.instance.user == null
									|| !ChatMain.instance.user.getJid().equals(from)) {
								notifyNewMessage(from, msg1.getBody());
							}
						}
						return;
					}
					if (msg1.getType() == 31) {
						dialog.setMessage(msg1);
						dialog.setDialogStyle(25);
						showDialog3(dialog);
						ChatHistoryManager.getChatHistoryManager().insertNewChatHistory(
								msg1, 7);
					} else if (msg1.getType() == 32) {
						if (!com.elvavan.cnmeach.common.util.image.ActivityManager
								.getActivityManager()
								.isActivityOnTop(SecretaryActivity.class.getSimpleName())) {
							dialog.setMessage(msg1);
							dialog.setDialogStyle(21);
							showDialog3(dialog);
						}
						intent.setAction(Events.NOTIFY_UI_RECEIVE_SECRETARY_NEW_MESSAGE);
						intent.putExtra("msg", msg1);
						this.sendBroadcast(intent);
						ChatHistoryManager.getChatHistoryManager().insertNewChatHistory(
								msg1, 8);
					} else {
						ChatHistoryManager.getChatHistoryManager().insertNewChatHistory(
								msg1, 6);
					}
				}
			}
		} else if (msg1.getType() == 11) {
			User user = msg1.getUser();
			if (user != null) {
				// A deleteType of -1 means this user newly favorited me. The favorite is recorded
				// once per jid, and the fan count is bumped.
				if (user.getDeleteType() == -1) {
					if (msg1.getJid() != null
							&& App.dbUtil.getFavotiteMessageByJid(msg1.getJid()) == null) {
						App.dbUtil.saveFavotiteMessage(msg1);
						App.dbUtil.insertFansSum(msg1.getFansNumber());
						intent.setAction(Events.NOTIFY_UI_RECEIVE_FAVOTITE_MESSAGE);
						if ("true".equals(user.getIsfriend())) {
							App.dbUtil.deleteFavoriteListById(user.getJid());
							App.dbUtil.insertFavoriteUser(user);

							// The favorites version is persisted only when the new fan is also a
							// friend.
							App.FAVORITE_FORMY_VERSION = msg1.friendsVer;
							App.settings
									.edit()
									.putString("FAVORITE_FORMY_VERSION",
											App.FAVORITE_FORMY_VERSION).commit();
						}
						// collectingnum is kept as a string. A value that fails to parse leaves
						// the count unchanged instead of aborting the rest of this branch, e.g.
						// "12" becomes "13".
						try {
							int parseInt = Integer.parseInt(App.myVcard
									.getCollectingnum());
							App.myVcard.setCollectingnum("" + (parseInt + 1));
							AccountManager.saveMyVcard(App.myVcard);
						} catch (Exception e) {
							e.printStackTrace();
						}

						if (msg1.getJid() != null) {
							// Removing before adding keeps a single entry for the jid in
							// newFansJid.
							App.newFansJid.remove(msg1.getJid());
							App.newFansJid.add(msg1.getJid());
						}
					}

				} else {
					if (user.getDeleteType() == 0) { // 自己取消收藏
						intent.setAction(Events.NOTIFY_UI_GET_DELETE_FAVORITE_RESULT);
						App.dbUtil.insertFansSum(msg1.getFansNumber());

						App.dbUtil.deleteFavoriteListById(user.getJid());
						App.dbUtil.deleteFavotiteHistoryById(user.getJid());

						App.FAVORITE_FORMY_VERSION = msg1.friendsVer;
						App.settings
								.edit()
								.putString("FAVORITE_FORMY_VERSION",
										App.FAVORITE_FORMY_VERSION).commit();
					} else { // 别人取消收藏你
						intent.setAction(Events.NOTIFY_UI_THE_DELETE_TO_ME_FAVORITE_SUCCESS);
						App.dbUtil.insertFansSum(msg1.getFansNumber());

						App.dbUtil.deleteFavoriteListById(user.getJid());
						App.dbUtil.deleteFavotiteHistoryById(user.getJid());

						if (user.getJid() != null) {
							App.newFansJid.remove(user.getJid());
						}
					}
					intent.putExtra("code", 0);
					intent.putExtra("jid", user.getJid());
				}
				EventBus.getDefault().post(new ALXmppEvent(ALXmppEventType.XMPP_REORDER_CHAT_HISTORY));
				StringUtil.isEmpty(user.getIsfriend());
			}
		} else if (msg1.getType() == 7) {
			// A non-zero code is a failure whose message comes from the card status. A zero code
			// with a non-zero card status is still a failure, reported with a fixed error string.
			if (msg1.getCode() != 0) {
				intent.setAction(Events.NOTIFY_UI_RECHARGE_FAIL);
				intent.putExtra("error", errorMessageOf(msg1.getCardStatus()));
			} else {
				if (msg1.getCardStatus() == 0) {
					intent.setAction(Events.NOTIFY_UI_RECHARGE_SUCCESS);
				} else {
					intent.setAction(Events.NOTIFY_UI_RECHARGE_FAIL);
					intent.putExtra("error", getString(2131627709));
				}
			}
		} else if (msg1.getType() == 15) {
			Activities activities = new Activities();
			activities.setTitle(msg1.getTitle());
			activities.setUri(msg1.getFIleId());
			activities.setJid(StringUtils.getindexJid(App.myVcard.getJid()));
			Date date = new Date(System.currentTimeMillis());
			activities.setDate(date);
			activities.setState(0);
			activities.setMessageId(msg1.getMsgId());
			boolean loadActivityInfoByMsgId = App.dbUtil
					.loadActivityInfoByMsgId(msg1.getMsgId());
			// Activity info is stored only once per message id. The activity message and the
			// chat-history entry are written on every delivery.
			if (!loadActivityInfoByMsgId) {
				App.dbUtil.saveMyActivityInfo(activities);
				intent.setAction(Events.NOTIFY_UI_GET_MY_ACTIVITY_RESULT);
				intent.putExtra("activities", activities);
			}
			App.dbUtil.saveActivityMsg(msg1);
			ChatHistoryManager.getChatHistoryManager().insertNewChatHistory(
					msg1, 12);
		} else if (msg1.getType() == 48) {
			App.dbUtil.saveReadingMsg(msg1);
			ChatHistoryManager.getChatHistoryManager().insertNewChatHistory(
					msg1, 13);
		} else if (msg1.getType() == 54) {
			ACache tempCache = ACache.get(App.ctx);
			tempCache.put(App.myAccount.getUsername()
					+ MyConstants.NEW_VISIT_MSG_NEW_COUNT_NUM, "1");
			ChatHistoryManager.getChatHistoryManager().insertNewChatHistory(
					msg1, 15);
		} else if (msg1.getType() == 52) {
			intent.setAction(Events.NOTIFY_UI_RECEIVE_NEW_MESSAGE);
			msg1.setSubject(msg1.getSubject());
			msg1.setBody(msg1.getBody());
			msg1.setFileId(msg1.getFromAvatar());
			msg1.setFromAvatar(msg1.getFromAvatar());
			msg1.setFromNick(msg1.getFromNick());
			msg1.setJid(fromUserName);
			msg1.setInviteapprence_state("0");
			App.dbUtil.saveDateRecordMessage(msg1);
			ChatHistoryManager.getChatHistoryManager().insertNewChatHistory(
					msg1, 0);
		} else if (msg1.getType() == 55) {
			intent.setAction(Events.NOTIFY_UI_RECEIVE_NEW_MESSAGE);
			msg1.setSubject(msg1.getSubject());
			msg1.setBody(msg1.getBody());
			msg1.setFileId(msg1.getFromAvatar());
			msg1.setFromAvatar(msg1.getFromAvatar());
			msg1.setFromNick(msg1.getFromNick());
			msg1.setJid(fromUserName);
			msg1.setBaishirequest_state("0");
			App.dbUtil.saveDateRecordMessage(msg1);
			ChatHistoryManager.getChatHistoryManager().insertNewChatHistory(
					msg1, 0);
		} else if (msg1.getType() == 53) {
			intent.setAction(Events.NOTIFY_UI_RECEIVE_NEW_MESSAGE);
			msg1.setSubject(msg1.getSubject());
			msg1.setBody(msg1.getBody());
			msg1.setFileId(msg1.getFromAvatar());
			msg1.setFromNick(msg1.getFromNick());
			msg1.setJid(fromUserName);
			msg1.setGivecoins_state("1");
			App.dbUtil.saveDateRecordMessage(msg1);
			ChatHistoryManager.getChatHistoryManager().insertNewChatHistory(
					msg1, 0);
		} else if (msg1.getType() == 51) {
			DialogParam dialog = new DialogParam();
			chatGiftCount = 5000;
			dialog.setTimeLeft(chatGiftCount + "");
			dialog.setNewMessageBody(msg1.getBody());
			dialog.setDialogStyle(27);
			showDialog3(dialog);
			App.dbUtil.savePetMsg(msg1);
			ChatHistoryManager.getChatHistoryManager().insertNewChatHistory(
					msg1, 14);
		} else if (msg1.getType() == 56) {
			App.dbUtil.saveYuebaMsg(msg1);
			ChatHistoryManager.getChatHistoryManager().insertNewChatHistory(
					msg1, 16);
		} else if (msg1.getType() == 16) {
			boolean isExito = App.dbUtil.isMessageRecordExsitById(msg1
					.getMsgId());
			if (!isExito) {
				DialogParam dialog = new DialogParam();
				dialog.setDialogStyle(23);
				showDialog3(dialog);
			}
		} else if (msg1.getType() == 18) {
			intent.setAction(Events.NOTIFY_UI_RECEIVE_HYDRANGEA_BALL);
			// The ball's time is stamped with the local receive time, replacing whatever time it
			// arrived with.
			App.ball = msg1.getBall();
			App.ball.setTime(new Date());
		} else if (msg1.getType() == 20) {
			intent.setAction(Events.NOTIFY_UI_RECEIVE_HYDRANGEA_BALL_MSG);
			Ball ball = msg1.getBall();
			// The stored ball time is updated only when the incoming ball carries a time.
			if(ball.getTime() != null){
				long millisecond = ball.getTime().getTime();
				App.dbUtil.updateMyBallTimeByid(ball.getBallid(),ball.getJid(),millisecond);
			}
			ball.setIsDisplay(false);
			App.dbUtil.saveMyBallHistory(ball);
		} else if (msg1.getType() == 19) {
			intent.setAction(Events.NOTIFY_UI_HYDRANGEA_BALL_IS_PICK_UP_MSG);
			Ball ball = msg1.getBall();
			ball.setIsDisplay(false);
			App.dbUtil.saveMyBall(ball);
			Ball myBall = new Ball();
			myBall.copyFrom(ball.getMyBall());
			// The two history entries get the original message id plus "1" and "2" so they don't
			// collide with it or each other, e.g. "m42" gives "m421" and "m422".
			myBall.setMsgId(ball.getMsgId() + "1");
			myBall.setJid(ball.getJid());
			myBall.setFromJid(App.myVcard.getJid());
			myBall.setFromNick(App.myVcard.getNick());
			myBall.setFromAvatar(App.myVcard.getAvatar());
			myBall.setGiftUrl("");
			myBall.setGold("");
			myBall.setBody(myBall.getText());
			myBall.setIsDisplay(true);
			myBall.setIsThrowOut(true);
			
			Ball myBall2 = new Ball();
			myBall2.copyFrom(ball);
			myBall2.setMsgId(ball.getMsgId() + "2");
			myBall2.setGiftName(ball.getMyBall().getGiftName());
			myBall2.setGiftUrl(ball.getMyBall().getGiftUrl());
			myBall2.setGold(ball.getMyBall().getGold());
			myBall2.setYuanbao(ball.getMyBall().getYuanbao());
			myBall2.setIsDisplay(false);
			myBall2.setIsThrowOut(true);
			App.dbUtil.saveMyBallHistory(myBall);
			App.dbUtil.saveMyBallHistory(myBall2);
			
			// From and the gift fields are set on the ball before handleNewMessage runs, so it
			// sees the picked-up ball with this message's id. The closing broadcast still follows.
			msg1.setFrom(ball.getJid());
			ball.setIsThrowOut(true);
			ball.setGiftName(ball.getMyBall().getGiftName());
			ball.setGiftUrl(ball.getMyBall().getGiftUrl());
			ball.setGold(ball.getMyBall().getGold());
			ball.setYuanbao(ball.getMyBall().getYuanbao());
			ball.setMsgId(msg1.getMsgId());
			handleNewMessage(msg1);
		} else if (msg1.getType() == 27) {
			intent.setAction(Events.NOTIFY_UI_RECEIVE_LEAVE_MESSAGE);
			intent.putExtra("isInviteMessage", true);
			msg1.setSubject(msg1.getSubject());
			msg1.setJid(msg1.getJid());
			msg1.setFrom(msg1.getJid());
			msg1.setFromNick(msg1.getFromNick());
			msg1.setFromAvatar(msg1.getFromAvatar());
			msg1.setFileId(msg1.getFIleId());
			msg1.setIntimateid(msg1.getIntimateid());
			msg1.setType(msg1.getType());
			// Saving and the style-12 dialog happen only for a message id not yet in the message
			// records.
			if (!App.dbUtil.isMessageRecordExsitById(msg1.getMsgId())) {
				App.dbUtil.saveMessageRecord(msg1);
				DialogParam dialog = new DialogParam();
				dialog.setMessage(msg1);
				dialog.setDialogStyle(12);
				showDialog3(dialog);
			}
		} else if (msg1.getType() == 28) {
			intent.setAction(Events.NOTIFY_UI_RECEIVE_LEAVE_MESSAGE);
			intent.putExtra("isInviteMessage", true);
			msg1.setAnswer(msg1.getAnswer());
			// Type 28 uses the subject as the sender's nickname.
			msg1.setFromNick(msg1.getSubject());
			msg1.setSubject(msg1.getSubject());
			msg1.setBody(msg1.getBody());
			msg1.setFromAvatar(msg1.getFromAvatar());
			msg1.setFileId(msg1.getFIleId());
			if (!App.dbUtil.isMessageRecordExsitById(msg1.getMsgId())) {
				App.dbUtil.saveMessageRecord(msg1);
				DialogParam dialog = new DialogParam();
				dialog.setMessage(msg1);
				dialog.setDialogStyle(12);
				showDialog3(dialog);
			}
		} else if (msg1.getType() == 29) {
			intent.setAction(Events.NOTIFY_UI_RECEIVE_LEAVE_MESSAGE);
			msg1.setSubject(msg1.getSubject());
			msg1.setBody(msg1.getBody());
			msg1.setFileId(msg1.getFromAvatar());
			msg1.setFromNick(msg1.getFromNick());
			msg1.setButtonList(msg1.getButtonList());
			if (!App.dbUtil.isMessageRecordExsitById(msg1.getMsgId())) {
				App.dbUtil.saveMessageRecord(msg1);
				DialogParam dialog = new DialogParam();
				dialog.setMessage(msg1);
				dialog.setDialogStyle(12);
				showDialog3(dialog);
			}
		} else if (msg1.getType() == 25) {
			intent.setAction(Events.NOTIFY_UI_RECEIVE_LEAVE_MESSAGE);
			msg1.setSubject(msg1.getSubject());
			msg1.setBody(msg1.getBody());
			msg1.setFileId(msg1.getFromAvatar());
			msg1.setFromNick(msg1.getFromNick());
			msg1.setButtonList(msg1.getButtonList());
			msg1.setJid(fromUserName);
			// History is inserted before the duplicate check, so the history entry is written even
			// when the message record already exists. Only the save and the dialog are
			// deduplicated.
			ChatHistoryManager.getChatHistoryManager().insertNewChatHistory(
					msg1, 5);
			if (!App.dbUtil.isMessageRecordExsitById(msg1.getMsgId())) {
				App.dbUtil.saveMessageRecord(msg1);
				DialogParam dialog = new DialogParam();
				dialog.setMessage(msg1);
				dialog.setDialogStyle(19);
				showDialog3(dialog);
			}
		} else if (msg1.getType() == 33) {
			intent.setAction(Events.NOTIFY_UI_RECEIVE_LEAVE_MESSAGE);
			msg1.setSubject(msg1.getSubject());
			msg1.setBody(msg1.getBody());
			msg1.setFileId(msg1.getFromAvatar());
			msg1.setFromNick(msg1.getFromNick());
			msg1.setButtonList(msg1.getButtonList());
			ChatHistoryManager.getChatHistoryManager().insertNewChatHistory(
					msg1, 9);
			if (!App.dbUtil.isMessageRecordExsitById(msg1.getMsgId())) {
				App.dbUtil.saveMessageRecord(msg1);
				Logger.t("red").e(msg1.toString());
				DialogParam dialog = new DialogParam();
				dialog.setMessage(msg1);
				dialog.setDialogStyle(22);
				showDialog3(dialog);
			}
		} else if (msg1.getType() == 34) {
			intent.setAction(Events.NOTIFY_UI_RECEIVE_LEAVE_MESSAGE);
			msg1.setSubject(msg1.getSubject());
			msg1.setBody(msg1.getBody());
			msg1.setFileId(msg1.getFromAvatar());
			msg1.setFromNick(msg1.getFromNick());
			msg1.setButtonList(msg1.getButtonList());
			msg1.setJid(msg1.getJid());
			msg1.setFrom(msg1.getFrom());
			msg1.setFromAvatar(msg1.getFromAvatar());
			msg1.setIntimateid(msg1.getIntimateid());
			msg1.setType(msg1.getType());
			msg1.setAnswer(msg1.getAnswer());
			ChatHistoryManager.getChatHistoryManager().insertNewChatHistory(
					msg1, 11);
			if (!App.dbUtil.isMessageRecordExsitById(msg1.getMsgId())) {
				App.dbUtil.saveMessageRecord(msg1);
				DialogParam dialog = new DialogParam();
				dialog.setMessage(msg1);
				dialog.setDialogStyle(24);
				showDialog3(dialog);
			}
			// A marriage message refreshes my own mini vcard, provided the XMPP adapter is set.
			if (msg1.isMarrigeMsg) {
				if (adapter != null)
					adapter.xmppRequestMiniVcard(App.myVcard.getJid());
			}
		} else {
			intent.setAction(Events.NOTIFY_UI_RECEIVE_NEW_MESSAGE);
			ALlog.i("---------type" + msg1.getType());
			String chatBody = null;
			switch (msg1.getType()) {
			case 0:
				chatBody = msg1.getBody();
				break;
			case 47:
				chatBody = msg1.getBody();
				ALlog.i("-----收到:" + msg1.getFrom());
				ALlog.i("-----BZAvatar:" + msg1.BZAvatar);
				ALlog.i("-----URL:" + msg1.url);
				break;
			case 1:
				chatBody = getString(2131627658);
				break;
			case 3:
				chatBody = getString(2131627671);
				break;
			case 35:
				String body = msg1.getBody();
				// Type 35 bodies are rewrapped with the sender's nickname and the original body.
				// Which template applies depends on the interaction switch and on whether a scene
				// with the sender is stored.
				if (App.dbUtil.loadInterrationSwitch(App.myVcard.getJid())) {
					if (!TextUtils.isEmpty(msg1.getFrom())) {
						if (App.dbUtil.loadSceneWithUserByJid(msg1.getFrom()) == null) {
							msg1.setBody(getString(2131626078,
									msg1.getFromNick(), body));
						} else {
							msg1.setBody(getString(2131627355,
									msg1.getFromNick(), body));
						}
						saveDynamic(App.dbUtil.loadSceneById("" + msg1.getDynamicid()),
								msg1.getFrom());
					} else {
						msg1.setBody(getString(2131627355,
								msg1.getFromNick(), body));
					}
				} else {
					msg1.setBody(getString(2131626079,
							msg1.getFromNick(), body));
				}
				chatBody = msg1.getBody();
				break;
			default:
				chatBody = msg1.getBody();
				break;
			}

			boolean shouldSave = true;
			// Messages from "waiter.mk", type 12, or with no sender are not saved to records or
			// chat history.
			if (!TextUtils.isEmpty(msg1.getFrom())
					&& msg1.getFrom().length() > 0
					&& !msg1.getFrom().equals("waiter.mk")
					&& msg1.getType() != 12) {

				// A type-3 message from a sender who is not among the favorites-for-me list is
				// dropped when shielding is off. The method returns before saving, reordering or
				// broadcasting.
				if (msg1.getType() == 3
						&& !StringUtil.isNull(msg1.getFrom())
						&& !App.sysSettings.isShield()
						&& App.dbUtil.getFavoriteForMyByJid(msg1.getFrom()) == null) {
					shouldSave = false;
				}

				if (!shouldSave) {
					return;
				}
				Message message = App.dbUtil.getRecordMessageByMsgId(msg1
						.getMsgId());
				if (message == null) {
					msg1.setJid(msg1.getFrom());
					msg1.setTo(App.myVcard.getJid());
					msg1.setToNick(App.myVcard.getNick());
					msg1.setFromNick(msg1.getFromNick());
					msg1.setChatFace(msg1.getChatFace());
					
					// For robot chats, once two or more messages from this jid are stored
					// (excluding mine), further robot messages are dropped. This return also skips
					// reordering, notification and the closing broadcast.
					if (!TextUtils.isEmpty(msg1.getRobotChatIndex())
							&& !TextUtils.isEmpty(msg1.getRobotSessionId())&& App.dbUtil.getChatHistoryRecordMessageCountByJidWithoutMe(msg1.getJid())>1) {
						ALlog.e("机器人聊天记录超过2条，不想保存了  聊天数量="+App.dbUtil.getChatHistoryRecordMessageCountByJidWithoutMe(msg1.getJid()));
						return;
					} else {
						App.dbUtil.setDateRecordMsgStatus(msg1.getFrom(),
								true);
						App.dbUtil.saveDateRecordMessage(msg1);
						ChatHistoryManager.getChatHistoryManager()
								.insertNewChatHistory(msg1, 0);
						App.setDatingTaskUnreadMsg(msg1.getFrom(), true);
					}
				}
			}

			boolean shouldComeBackMe = false;
			// Messages from "waiter.mk" are left out of dating-task reordering and never raise a
			// notification when no ChatMain exists.
			if (msg1.getFrom().equals("waiter.mk")) {
				shouldComeBackMe = true;
			}

			// The dating record is looked up by the bare sender address. Its last-message time is
			// updated only when the message carries a date.
			DateRecords record = App.getDatingRecordFromTaskList(fromUserName);
			if (record != null && msg1.getDate() != null) {
				record.setLastMsgTime(msg1.getDate().getTime());
			}

			if (shouldComeBackMe) {
				// do nothing we dont wanna account in the list.
			} else {
				App.reorderDatingTaskByLastMsg(record, msg1);
				App.reorderDatingTask(record, msg1.getDate());
			}

			// Routing for ordinary chat: every path either posts a notification, plays a sound, or
			// broadcasts and returns. The returns keep the closing broadcast from sending the same
			// message twice.
			if (ChatMain.instance == null) {
				if (shouldComeBackMe) {
					return;
				}
				notifyNewMessage(fromUserName, chatBody);
			} else {
				int count = App.myActivities.size();
				if (!App.myActivities.get(count - 1).name.equals("ChatMain")) {
					if (ChatMain.instance != null
							&& ChatMain.instance.user != null
							&& ChatMain.instance.user.getJid().equals(
									msg1.getFrom())) {
						intent.putExtra("msg", msg1);
						this.sendBroadcast(intent);
						return;
					} else {
						notifyNewMessage(fromUserName, chatBody);
					}
				} else {
					// The foreground check and the partner check must both hold. Then the open
					// conversation shows the message and only a sound is played, with no system
					// notification.
					if (isOnForeground() && ChatMain.instance != null
							&& ChatMain.instance.user != null
							&& msg1.getFrom().equals(ChatMain.instance.user.getJid())) {
						playNotification(2131558429);
						
					} else {
						if (App.getDatingRecordFromTaskList(fromUserName) == null) {
							intent.putExtra("msg", msg1);
							this.sendBroadcast(intent);
							return;
						} else {
							notifyNewMessage(fromUserName, chatBody);
						}
					}
				}
			}
		}

		// Reached by every branch that did not return early. It broadcasts with whatever action
		// the branch set.
		intent.putExtra("msg", msg1);
		this.sendBroadcast(intent);
	}

}
