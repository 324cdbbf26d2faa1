package net.calnovan;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.res.Resources;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.base.EventType;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.AppUtils;
import com.elvavan.cnmeach.common.util.ChatHistoryManager;
import com.elvavan.cnmeach.common.util.FileUtil;
import com.elvavan.cnmeach.common.util.LogService;
import com.elvavan.cnmeach.common.util.MyConstants;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.PreferenceUtils;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.image.AsyncTask;
import com.elvavan.cnmeach.module.groupchat.GroupChatActivity;
import com.elvavan.cnmeach.module.meet.XieHouActivity;
import com.elvavan.cnmeach.module.piazza.Tweet;
import com.elvavan.cnmeach.module.weiboshare.ShareContentParam;
import com.elvavan.cnmeach.module.weiboshare.WeiboShareUtil;
import com.talrera.common.R;
import com.orhanobut.logger.Logger;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;
import net.dalrira.ConsumePackage;
import net.dalrira.DateRecords;
import net.dalrira.DeviceInfo;
import net.dalrira.DialogParam;
import net.dalrira.Gifts;
import net.dalrira.GroupChatMessage;
import net.dalrira.HttpResultWrap;
import net.dalrira.HttpRqWrap;
import net.dalrira.LvXmppData;
import net.dalrira.Message;
import net.dalrira.MissionAwardHttpRqWrap;
import net.dalrira.MyDateRecordDataWrap;

/**
 * 
 * Looveeservice 是 Talrera 后台长连接服务，负责 XMPP 登录、消息通知等全局服务
 * 
 */

public class TalreraService extends Service implements XmppEventsListener {
	public static TalreraService instance;
	public static boolean isNeedShowDialog = false;
	public static int dialogState = -1;
	public static Vector<Tweet> view_org_tweets = new Vector<Tweet>();
	public static Tweet view_org_systemTopTweet;
	public static Tweet view_org_userTopTweet;
	private ArrayList<DialogParam> dialogQueue;
	public static DateRecords tmpNoticeUser = null;
	private boolean hasServerInfo;
	private String wifiBssid;
	private long lastActivityTime; // 上一次发出通知的时间
	Handler handler;
	private LvXmppData lvXmppData;
	private boolean connectionActive;
	private String imei;
	public static XmppAdapter adapter;
	private String pendingJid;
	private String currNetworkType;
	public static int noticeId = -1;
	private WifiManager wifiManager;
	private NotificationManager notificationManager;
	private boolean connectCancelled;
	private Vector<PlazaCallBack> plazaCallBacks;

	public void onEventMainThread(GroupChatMessage message) {
		if (message != null) {
			// Messages tagged "result" are not stored or marked. They still reach the event post
			// below.
			if (!TextUtils.equals(message.getMsgTag(), "result")) {
				message.setIsReadState(1);
				message.setIsSendSuccess(1);
				Message chatMessage = new Message();
				String groupId = message.getGroupId();
				chatMessage.setJid(message.getGroupId());
				chatMessage.setFrom(message.getGroupId());
				chatMessage.setFromAvatar(message.getGroupAvatar());
				// Message time is in seconds. The 1000L keeps the product in long: 1,700,000,000 s
				// becomes 1,700,000,000,000 ms, which is past the int range.
				chatMessage.setTime(new Date(message.getTime() * 1000L));
				chatMessage.setBody(message.getBody());
				chatMessage.setGroupId(message.getGroupId());

				// With the group chat screen closed, the per-group setting decides read state, and
				// a missing setting counts as "0" (left unread). With the screen open the message
				// is always marked read.
				if (GroupChatActivity.instance == null) {
					String useWhite = PreferenceUtils.getStringVal(
							App.myAccount.getUsername() + message.getGroupId()
									+ MyConstants.SAVE_GROUP_CHAT_MSG_SETTING_STATE,
							"0");
					// 按该群的消息设置决定消息是否标为已显示
					if (TextUtils.equals("0", useWhite)) {
						chatMessage.setDisplayed(false);
					} else {
						message.setIsReadState(0);
						chatMessage.setDisplayed(true);
					}
				} else {
					message.setIsReadState(0);
					chatMessage.setDisplayed(true);
				}
				ChatHistoryManager.getChatHistoryManager().insertNewChatHistory(chatMessage,
						TextUtils.equals(groupId, App.myVcard.getIdFromJid()) ? 18 : 17);
				App.dbUtil.saveGroupChatHistoryMsg(message);
			}
			EventType.ReceiveNewGroupChatMessageEvent event = new EventType.ReceiveNewGroupChatMessageEvent();
			event.message = message;
			EventBus.getDefault().post(event);
		}
	}

	class BackgroundTask extends AsyncTask<Void, Void, Void> {
		TalreraService service;

		@Override
		protected Void doInBackground(Void... params) {
			throw new AbstractMethodError();
		}
	}

	private void shareOnTopActivity(ArrayList<WeiboShareUtil.WeiboShareMenuItem> menuitems,
			ShareContentParam param, boolean showScoreImg, boolean showScoreText, String origin,
			String store) {
		// 在最上层的界面弹出分享
		if (param == null) {
			return;
		}
		int actSize = App.myActivities.size();
		if (actSize > 0) {
			// The last entry of App.myActivities is the topmost screen.
			BaseActivity curAct = App.myActivities.get(actSize - 1);
			if (curAct != null) {
				curAct.shareDirect(menuitems, param, showScoreImg, showScoreText, origin, store);
			}
		}
	}

	private void openChatWithRecord(DateRecords records) {
		if (records == null) {
			return;
		}
		int actSize = App.myActivities.size();
		if (actSize > 0) {
			BaseActivity curAct = App.myActivities.get(actSize - 1);

			// No chat is opened when the top screen is already ChatMain.
			if (curAct != null && !curAct.name.equals("ChatMain")) {
				curAct.gotoChatMain(records);
			}
		}
	}

	private void requestMissionAward(boolean showImg, boolean xiaoyao, String type) {
		MissionAwardHttpRqWrap r = buildNormalMissionAwardRequest(showImg, type);
		r.setXmission(xiaoyao);
		sendMissionAwardRequest(r);
	}

	private void broadcastReceiveAwards(String priority, String awardId, String awardName) {
		Intent dataBroadIntent = new Intent(Events.ACTION_REQUEST_SYSTEM_RECEIVE_AWARDS);

		dataBroadIntent.putExtra("type", priority);
		dataBroadIntent.putExtra("id", awardId);
		sendBroadcast(dataBroadIntent);
	}

	/**
	 * 按结果码拼出奖励的提示文字
	 */
	private String buildGiftMessage(int errorcode, String num, Gifts gift) {
		String returnmsg;
		String givemsg;
		switch (errorcode) {
		case 0:
			givemsg = App.myVcard.getNick() + this.getString(2131626660) + num
					+ this.getString(2131626661);
			returnmsg = "+" + num + this.getString(2131626662);
			break;
		case 6:
			returnmsg = num + " " + this.getString(2131624501);
			break;
		case 10016:
			returnmsg = "+" + num + this.getString(2131628174);
			break;
		case 30000:
			this.getString(2131626000);
			returnmsg = "+" + num + this.getString(2131626000);
			break;
		case 40011:
			// A non-numeric num throws NumberFormatException here and in case 2.
			int newint = Integer.parseInt(num);
			// Zero falls to the minus branch: num "0" gives "-0" plus the text.
			returnmsg = newint > 0 ? "+" + num + this.getString(2131627726)
					: "-" + newint * -1 + this.getString(2131627727);
			break;
		case 40015:
			returnmsg = "+" + num + this.getString(2131628174);
			break;
		case 2:
			int i = Integer.parseInt(num);
			if (i > 0) {
				int luck = Integer.parseInt(num) / 2;
				givemsg = this.getString(2131628314) + luck + this.getString(2131628315) + num
						+ this.getString(2131628316);
				returnmsg = "+" + num + this.getString(2131628317);
			} else {
				// A negative count is shown as its magnitude: num "-3" gives used 3.
				int used = i * -1;
				givemsg = this.getString(2131625842) + used + this.getString(2131624633);
				returnmsg = "-" + used + this.getString(2131625843);
			}
			break;
		case 3:
			givemsg = this.getString(2131628042) + num + this.getString(2131624633);
			returnmsg = "+" + num + this.getString(2131628043);
			break;
		case 10012:
			returnmsg = "+" + num + this.getString(2131628173);
			break;
		case 10013:
			returnmsg = "+" + num + this.getString(2131628174);
			break;
		case 10005:
			returnmsg = "+" + num + this.getString(2131628024);
			break;
		case 10006:
			returnmsg = "+" + num + this.getString(2131628025);
			break;
		case 10007:
			returnmsg = "+" + num + this.getString(2131626029);
			break;
		case 10008:
			returnmsg = "+" + num + this.getString(2131626030);
			break;
		case 10009:
			returnmsg = "+" + num + this.getString(2131628283);
			break;
		case 10010:
			returnmsg = "+" + num + this.getString(2131628284);
			break;
		case 40001:
			this.getString(2131628024);
			returnmsg = "+" + num + this.getString(2131628024);
			break;
		case 40002:
			this.getString(2131628025);
			returnmsg = "+" + num + this.getString(2131628025);
			break;
		case 40003:
			this.getString(2131626029);
			returnmsg = "+" + num + this.getString(2131626029);
			break;
		case 40004:
			this.getString(2131626030);
			returnmsg = "+" + num + this.getString(2131626030);
			break;
		case 40005:
			this.getString(2131628283);
			returnmsg = "+" + num + this.getString(2131628283);
			break;
		case 40006:
			this.getString(2131628284);
			returnmsg = "+" + num + this.getString(2131628284);
			break;
		case 40007:
			returnmsg = "+" + num + this.getString(2131628246);
			break;
		default:
			// Unknown codes give "", which notifyIfForeground ignores.
			returnmsg = "";
			break;
		}
		return returnmsg;
	}

	private String getImei() {
		imei = MyConstants.IMEI;
		// MyConstants.IMEI wins; AppUtils is asked only when it is null or empty. Each call logs
		// the id, so a login logs it twice.
		if (TextUtils.isEmpty(imei)) {
			imei = AppUtils.getIMEI();
		}
		Logger.d("设备id-->" + imei);
		LogService.writeLog(this, "设备id-->" + imei);
		return imei;
	}

	private void broadcastRechargeSuccess(int chargeType, String tid) {
		Intent rechargeBroadcastIntent = new Intent(
				Events.NOTIFY_UI_UPLOAD_RECHARGE_INFO_SUCCESS);

		rechargeBroadcastIntent.putExtra("type", chargeType);
		rechargeBroadcastIntent.putExtra("data", tid);
		sendBroadcast(rechargeBroadcastIntent);
	}

	private void broadcastVipPackageList(ArrayList<ConsumePackage> packagelist, String expiredtime,
			String opencount) {
		Intent rechargeBroadcastIntent = new Intent(Events.NOTIFY_UI_GET_VIP_PACKAGE_LIST);

		rechargeBroadcastIntent.putExtra("list", packagelist);
		// Receivers must read the key with this exact spelling, "exipredtime".
		rechargeBroadcastIntent.putExtra("exipredtime", expiredtime);
		rechargeBroadcastIntent.putExtra("opencount", opencount);
		sendBroadcast(rechargeBroadcastIntent);
	}

	private void showNextDialog(boolean forceShow) {
		// A forced call keeps isNeedShowDialog as it is; otherwise the flag is cleared.
		if (!forceShow) {
			isNeedShowDialog = false;
		}
		// Only one dialog at a time: the queue advances only while dialogState is -1. Styles other
		// than 1, 9, 10 and 11 are removed without being shown.
		if (dialogState == -1 && dialogQueue.size() > 0) {
			DialogParam dp = dialogQueue.get(0);
			dialogQueue.remove(0);

			switch (dp.getDialogStyle()) {
			case 1:
				requestInvitationRecord(dp);
				break;
			case 9:
				openChatForRecord(dp);
				break;
			case 10:
				openDatingChat(dp);
				break;
			case 11:
				openChatOrOffline(dp);
				break;
			}
		}
	}

	private void broadcastBuyVipResult(int result, ConsumePackage cp) {
		Intent buyIntent = new Intent();

		// For results other than 0 and 405 the intent is sent with no action set.
		switch (result) {
		case 0:
			buyIntent.setAction(Events.NOTIFY_UI_BUY_VIP_PACKAGE_SUCCESS);
			buyIntent.putExtra("detail", cp);
			break;
		case 405:
			buyIntent.setAction(Events.NOTIFY_UI_BUY_VIP_PACKAGE_FAIL);
			break;
		}

		sendBroadcast(buyIntent);
	}

	private void cancelAllNotifications() {
		notificationManager.cancelAll();
	}

	private void notifyIfForeground(String msg) {
		if ("".equals(msg)) {
			return;
		}

		if (isOnForeground()) {
			this.showAnimationMessage(msg);
		}
	}

	private synchronized void connectXmpp(String uname, String pwd,
			boolean isReConnection) {
		// While a connection is active the call only resets connectCancelled and returns.
		if (connectionActive) {
			connectCancelled = false;
			FileUtil.saveUserLog("---handleUIConnectXmppRequest--00-当前没有可用网络-");
			return;
		}
		if (hasServerInfo) {
			// A reconnect after the user has logged off cancels the pending reconnect instead of
			// logging in, unless the connect was cancelled.
			if (isReConnection && App.isUserLogoff && !connectCancelled) {
				FileUtil.saveUserLog("---handleUIConnectXmppRequest--11-清除挂起的重连请求-");
				cancelPendingReconnect();
				return;
			}

			// An empty username or password makes the call do nothing.
			if (!StringUtil.isEmpty(uname) && !StringUtil.isEmpty(pwd)) {
				// Drops any queued message 1000 on the handler before logging in.
				handler.removeMessages(1000);
				lvXmppData.setUserName(uname);
				lvXmppData.setPassWord(pwd);
				lvXmppData.setLac(getLac());
				lvXmppData.setCellid(getCellid());
				lvXmppData.setLat(App.getMyLat());
				lvXmppData.setLng(App.getMyLng());
				lvXmppData.setClat(getCdmaLat());
				lvXmppData.setClng(getCdmaLng());
				lvXmppData.setNetType(currNetworkType);
				lvXmppData.setImei(getImei());
				lvXmppData.setBssid(wifiBssid);

				DeviceInfo di = new DeviceInfo();

				di.setImei(getImei());
				di.setMac(getMacAddress());
				di.setAndroidId(getAndroidId());
				di.setUuid(getUuid());
				di.setScreenHeight(App.screen_height+"");
				di.setScreeWidth(App.screen_width+"");

				lvXmppData.setDeviceInfo(di);
				FileUtil.saveUserLog("---handleUIConnectXmppRequest--22-开始走xmppAdapter.xmppLogin-");
				adapter.xmppLogin(lvXmppData, isReConnection, App.giftVersion,
						App.chatsencesversion, App.propsVersion, App.forbiddentVersio);
			}
		} else {
			FileUtil.saveUserLog("---handleUIConnectXmppRequest--33-连接分发器-");
			adapter.httpGetServerInfo(App.mVersionConfig.host2, App.mVersionConfig.disp2,
					App.mVersionConfig.port, App.curVersion, App.myAccount.getUsername(), "");
			adapter.httpGetServerInfo(App.mVersionConfig.host1, App.mVersionConfig.disp1,
					App.mVersionConfig.port, App.curVersion, App.myAccount.getUsername(), "");
		}
	}

	private void broadcastDateInvitation(DateRecords record) {
		Intent openChatIntent = new Intent(Events.NOTIFY_UI_RECEIVE_NEW_DATE_INVITATION);

		openChatIntent.putExtra("user", record);
		sendBroadcast(openChatIntent);
	}

	private void sendFavorite(String uname) {
		boolean addToFavorite = true;
		adapter.xmppFavoriteOperation(addToFavorite, uname);
	}

	private void deleteFavoriteToMe(String uname, String fid) {
		adapter.xmppDeleteToMeFavorite(uname, fid);
	}

	private void broadcastOnlineUserList(ArrayList<DateRecords> users, boolean isUpdate) {
		Intent listViewBroadIntent = new Intent(Events.NOTIFY_UI_RECEIVE_THE_USER_LIST_OF_ONLINE);
		listViewBroadIntent.putExtra("list", users);
		listViewBroadIntent.putExtra("more", isUpdate);
		sendBroadcast(listViewBroadIntent);
	}

	private void resetFastDatingAtMidnight(Intent intent) {
		// 零点整时重置快速约会的计时器
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		int minute = Calendar.getInstance().get(Calendar.MINUTE);
		// Acts only during the minute 00:00. The timer is stopped before the reset and restarted
		// only for a logged-in user.
		if (hour == 0 && minute == 0) {
			App.mFastDatingTick = App.FAST_DATING_START_TIME;
			instance.stopFastDatingTimer();
			XieHouActivity mainActivity = XieHouActivity.instance;
			if (mainActivity != null) {
				mainActivity.onFastDatingTimerReset();
			}
			if (App.isLogined()) {
				instance.startFastDatingTimer();
			}
		}
	}

	private void requestDatingProfile(Intent intent) {
		adapter.handleRequestGetDatingProfile();
	}

	/**
	 * Returns 1 when the tweet takes a top slot, 0 when it is added to the list, and -1 for null
	 * or a tweet already in the list. Type "0" goes to the user slot; any other or missing type
	 * goes to the system slot.
	 */
	private synchronized int placeTopTweet(Tweet tweet, boolean prepend) {
		if (tweet != null) {
			if (!StringUtil.isNull(tweet.getTopmost())) {
				if (tweet.getTopmost().equals("1")) {
					if (!StringUtil.isNull(tweet.getType())) {
						if (tweet.getType().equals("0")) {
							// The previous top tweet is demoted: marked not topmost, added to the
							// list, the list re-sorted by id, and the last registered callback
							// told. If it is already in the list it is simply replaced, with no
							// callback.
							if (view_org_userTopTweet != null
									&& !view_org_tweets.contains(view_org_userTopTweet)) {
								view_org_userTopTweet.setTopmost("0");
								view_org_tweets.add(view_org_userTopTweet);

								Vector<Tweet> tempVector = new Vector<Tweet>();
								addAllTweets(tempVector, view_org_tweets);

								sortTweetsById(tempVector);

								// The list is cleared and refilled rather than reassigned, so
								// anyone holding view_org_tweets sees the sorted contents.
								view_org_tweets.clear();
								addAllTweets(view_org_tweets, tempVector);

								if (plazaCallBacks.size() > 0) {
									plazaCallBacks.get(plazaCallBacks.size() - 1)
											.onTopMessageChangeForOrg();
								}

								tempVector.clear();
							}
							view_org_userTopTweet = null;
							view_org_userTopTweet = tweet;
						} else {
							if (view_org_systemTopTweet != null
									&& !view_org_tweets.contains(view_org_systemTopTweet)) {
								view_org_systemTopTweet.setTopmost("0");
								view_org_tweets.add(view_org_systemTopTweet);

								Vector<Tweet> tempVector = new Vector<Tweet>();
								addAllTweets(tempVector, view_org_tweets);

								sortTweetsById(tempVector);

								view_org_tweets.clear();
								addAllTweets(view_org_tweets, tempVector);

								if (plazaCallBacks.size() > 0) {
									plazaCallBacks.get(plazaCallBacks.size() - 1)
											.onTopMessageChangeForOrg();
								}

								tempVector.clear();
							}
							view_org_systemTopTweet = null;
							view_org_systemTopTweet = tweet;
						}
					} else {
						if (view_org_systemTopTweet != null
								&& !view_org_tweets.contains(view_org_systemTopTweet)) {
							view_org_systemTopTweet.setTopmost("0");
							view_org_tweets.add(view_org_systemTopTweet);

							Vector<Tweet> tempVector = new Vector<Tweet>();
							addAllTweets(tempVector, view_org_tweets);

							sortTweetsById(tempVector);

							view_org_tweets.clear();
							addAllTweets(view_org_tweets, tempVector);

							if (plazaCallBacks.size() > 0) {
								plazaCallBacks.get(plazaCallBacks.size() - 1)
										.onTopMessageChangeForOrg();
							}

							tempVector.clear();
						}
						view_org_systemTopTweet = null;
						view_org_systemTopTweet = tweet;
					}
					return 1;
				} else {
					if (!view_org_tweets.contains(tweet)) {
						// Despite the name, prepend true appends at the end, and false inserts at
						// index 0.
						if (prepend) {
							view_org_tweets.add(tweet);
						} else {
							view_org_tweets.add(0, tweet);
						}
						return 0;
					}
				}
			} else {
				if (!view_org_tweets.contains(tweet)) {
					if (prepend) {
						view_org_tweets.add(tweet);
					} else {
						view_org_tweets.add(0, tweet);
					}
					return 0;
				}
			}
		}

		return -1;
	}

	private void broadcastLocalPeople(ArrayList<DateRecords> records) {
		Intent localpeopleBroadIntent = new Intent(
				Events.NOTIFY_UI_RECEIVE_THE_USER_LIST_OF_LOCAL_PEOPLE);
		localpeopleBroadIntent.putExtra("list", records);
		sendBroadcast(localpeopleBroadIntent);
	}

	private void showNotification(int id, String extMsg, boolean acquaint, DialogParam dialogParam) {
		long now = System.currentTimeMillis();
		// Notifications are held back for 8 s after login and spaced at least 2 s apart. For
		// example, a message 7 s after login is dropped entirely.
		if (now > App.logintime + 8000L) { // 登录 8 秒之后才发出通知
			if (now - lastActivityTime > 2000L) { // 消息通知间隔最短 2 秒钟
				// Only one notification is kept on screen: earlier ones are cleared first.
				this.cancelAllNotifications();
				Notification.Builder builder;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					builder = new Notification.Builder(this, "default");
					NotificationChannel notificationChannel = notificationManager
							.getNotificationChannel("default");
					// On O and later this needs a channel with id "default" to exist. If the user
					// has turned the channel off, the settings screen and a toast are shown, but
					// the notification is still built and posted.
					if (notificationChannel.getImportance() == NotificationManager.IMPORTANCE_NONE) {
						Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
						intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
						intent.putExtra(Settings.EXTRA_CHANNEL_ID, notificationChannel.getId());
						startActivity(intent);
						MyToastUtil.getInstance().showToastOnCenter("请手动将通知打开");
					}
				} else {
					builder = new Notification.Builder(this);
				}
				builder.setSmallIcon(2131233742);
				builder.setWhen(System.currentTimeMillis());

				Resources res = this.getResources();
				builder.setContentTitle(res.getString(R.string.app_name));
				builder.setContentText(extMsg);
				builder.setAutoCancel(true);

				noticeId = id;
				// Drops every queued dialog except style 3 before the notification is posted.
				Iterator<DialogParam> it = dialogQueue.iterator();

				while (it.hasNext()) {
					DialogParam dp = it.next();

					if (dp.getDialogStyle() != 3) {
						it.remove();
					}
				}

				tmpNoticeUser = null;

				if (dialogQueue.size() > 0 && dialogQueue.get(0).getDialogStyle() == 6) {
					dialogQueue.remove(0);
				}

				getLastActivity();
				Intent intent = buildNotificationIntent(id, dialogParam);
				// When there is no intent for this id, tapping reopens the last activity, and
				// isNeedShowDialog asks it to show the queued dialog. When there is no activity
				// either, nothing is posted.
				if (intent == null) {
					intent = getLastActivity();
					isNeedShowDialog = true;
				}
				if (intent == null) {
					isNeedShowDialog = false;
					return;
				}
				// Every notification uses request code 1 with FLAG_UPDATE_CURRENT, so they all
				// share one PendingIntent. The newest intent's extras replace those of any earlier
				// notification still on screen.
				PendingIntent contentIntent = PendingIntent.getActivity(this, 1, intent,
						PendingIntent.FLAG_UPDATE_CURRENT);

				builder.setContentIntent(contentIntent);
				Notification notification = builder.build();
				// Sound plays only outside the silent period and with ring enabled. Acquaint
				// messages always get the default sound; otherwise the id picks the sound.
				if (!isInSilentPeriod()) {
					if (App.sysSettings.isRingOn()) {
						if (!acquaint) {
							if (id == -2073947344 || id == -2073947354) {
								playSoundEffect(2131558408);
							} else if (id == -2073947353) {
								playSoundEffect(2131558432);
							} else {
								playSoundEffect(2131558429);
							}
						} else {
							playSoundEffect(2131558429);
						}
					}
				}
				notificationManager.notify(id, notification);
			}

			// Runs even when the 2-second check suppressed the notification. So a steady stream
			// keeps it suppressed: with messages at 0 s, 1.5 s and 3 s, only the first is shown,
			// because each later one is measured against the one just before it. The early return
			// below skips this update.
			lastActivityTime = System.currentTimeMillis();
		}
	}

	private void requestMyDateRecords(boolean firstTime, boolean first, String note) {
		HttpDataAsynHelper.Callback rqcb = new HttpDataAsynHelper.Callback() {
			@Override
			public void onSuccess(HttpResultWrap result) {
				MyDateRecordDataWrap wrap = (MyDateRecordDataWrap) result;
			}

			@Override
			public void onError(Exception e) {
			}

			@Override
			public void onSuccess(Bundle result) {
			}
		};

		HttpRqWrap wrap = new HttpRqWrap();
		wrap.setUsername(App.myVcard.getJid());
		wrap.setToken(App.myAccount.getToken());
		HttpDataAsynHelper.requestGetMyDateRecord(wrap, rqcb);
	}

	private void removeDuplicateDialogs(DialogParam dialogParam) {
		DateRecords bidUserRecords;
		try {
			// Only key 101 prunes. Queued style-1 dialogs whose record has the same jid as this
			// one are removed.
			if (dialogParam.getKeyPressed() == 101) {
				Iterator<DialogParam> iterator = dialogQueue.iterator();
				while (iterator.hasNext()) {
					DialogParam dp = iterator.next();
					if (dp != null && dp.getDialogStyle() == 1) {
						bidUserRecords = dialogParam.getDateRecord();
						// 清除掉相同 Jid 的重复对话框
						if (bidUserRecords != null && dp.getDateRecord() != null) {
							if (dp.getDateRecord().getJid().equals(bidUserRecords.getJid())) {
								iterator.remove();
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
