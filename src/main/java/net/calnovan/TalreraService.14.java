package net.calnovan;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.FileUtil;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.alutils.AlAccountManager;
import com.elvavan.cnmeach.common.util.image.AsyncTask;
import com.elvavan.cnmeach.module.DialogOperationActivity;
import com.elvavan.cnmeach.module.chat.ChatMain;
import com.elvavan.cnmeach.module.mall.PropsMallMainActivity;
import com.elvavan.cnmeach.module.notice.OfflineMsgActivity;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.orhanobut.logger.Logger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import net.dalrira.Account;
import net.dalrira.DateRecords;
import net.dalrira.DialogParam;
import net.dalrira.FlowerballTrendsGetItem;
import net.dalrira.Gifts;
import net.dalrira.Prop;
import net.dalrira.RechargeInfo;
import net.dalrira.SceneBackgroundResource;

public class TalreraService extends Service implements XmppEventsListener {
	public static XmppAdapter adapter = null;
	public static String sessionId;
	private ConnectivityManager connectivityManager;
	private WifiManager wifiManager;
	private String currNetworkType;
	private boolean connectCancelled;
	private String wifiBssid;
	Handler handler;
	private boolean connectionActive;
	private String pendingJid;
	private String pendingFileId;
	private String currentScene;
	private String currentGiftId;

	private ArrayList<DialogParam> dialogQueue;
	public static int dialogState = -1;
	public static List<String> mOrgBackground = new ArrayList<String>();
	public static AudioManager audioManager = ((AudioManager) App.ctx
			.getSystemService(Context.AUDIO_SERVICE));
	private static SensorManager sensorManager = ((SensorManager) App.ctx
			.getSystemService("sensor"));

	private SensorEventListener sensorListener;
	ArrayList<Prop> propList;
	private MediaPlayer mediaPlayer;
	private final String appKey;

	class BackgroundTask extends AsyncTask<Void, Void, Void> {
		TalreraService service;

		@Override
		protected Void doInBackground(Void... params) {
			throw new AbstractMethodError();
		}
	}

	/**
	 * Dating-status styles are shown one at a time: while dialogState is not -1 or a UI dialog is
	 * up, the param is queued instead. Other styles become notifications.
	 */
	private void showDialog3(DialogParam param) {
		isOnForeground();

		if (isDatingStatus(param.getDialogStyle())) {
			if ((dialogState != -1)
					|| (App.isUIDialogShowing)) {
				dialogQueue.add(param);
				return;
			} else if (param.getDialogStyle() == 0) {
				showDialog2(param);

			} else {
				// Started from a Service context, so FLAG_ACTIVITY_NEW_TASK is required for
				// startActivity to launch it.
				Intent i = new Intent(TalreraService.this,
						DialogOperationActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.putExtra("style", param.getDialogStyle());
				i.putExtra("param", param);
				startActivity(i);
				playNotification(2131558430);
			}
			// dialogState records the style now showing. Further dating dialogs queue until it is
			// set back to -1.
			dialogState = param.getDialogStyle();

		} else {

			String msg = buildDialogText(param.getDialogStyle(), param);

			try {
				// Strips HTML markup for notification text. If parsing throws, the raw string is
				// kept.
				msg = Html.fromHtml(msg).toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (param.getDialogStyle() == 1) {
				showNotification(-2073947356, msg, false,
						param);
			} else if (param.getDialogStyle() == 8) {
				showNotification(-2073947357,
						msg, false, null);
			} else if (param.getDialogStyle() == 9) {
				showNotification(-2073947355,
						param.getNewMessageBody(), false, param);
			} else if (param.getDialogStyle() == 21) {
				showNotification(-2073947322,
						App.ctx.getString(2131627839),
						false, param);
			} else if (param.getDialogStyle() == 25) {
				showNotification(-2073947323,
						App.ctx.getString(2131624058),
						false, param);
			} else if (param.getDialogStyle() == 11) {
				showNotification(-2073947354,
						param.getMessage().getBody(), false, param);
			} else if (param.getDialogStyle() == 10) {
				String msgBody = param.getDateRecord().getNick()
						+ getString(2131625614);
				showNotification(-2073947353,
						msgBody, false, param);
			} else if (param.getDialogStyle() == 12) {
				// Sender nick is prepended only when the subject does not already contain it. Nick
				// "A" with subject "A sent a gift" gives "A sent a gift". Subject "sent a gift"
				// gives "Asent a gift", with no separator.
				String msgBody = "";
				if (!StringUtil.isEmpty(param.getMessage().getSubject())) {
					if (!param.getMessage().getSubject()
							.contains(param.getMessage().getFromNick()))
						msgBody += param.getMessage().getFromNick();
					msgBody += param.getMessage().getSubject();
				} else {
					msgBody = param.getMessage().getFromNick()
							+ getString(2131626924);
				}
				showNotification(-2073947343, msgBody, false,
						param);
			} else if (param.getDialogStyle() == 19) {
				String msgBody = "";
				if (!StringUtil.isEmpty(param.getMessage().getSubject())) {
					if (!param.getMessage().getSubject()
							.contains(param.getMessage().getFromNick()))
						msgBody += param.getMessage().getFromNick();
					msgBody += param.getMessage().getSubject();
				} else {
					msgBody = param.getMessage().getFromNick()
							+ getString(2131626924);
				}
				showNotification(-2073947326, msgBody, false, param);
			} else if (param.getDialogStyle() == 22) {
				showNotification(-2073947321,
						getString(2131627103), false, param);
			} else if (param.getDialogStyle() == 24) {
				showNotification(-2073947319,
						getString(2131626377), false, param);
			} else if (param.getDialogStyle() == 23) {
				showNotification(-2073947320,
						getString(2131627103), false, param);
			} else if (param.getDialogStyle() == 18) {
				String msgBody = "";
				if (!StringUtil.isEmpty(param.getMessage().getSubject())) {
					if (!param.getMessage().getSubject()
							.contains(param.getMessage().getFromNick()))
						msgBody += param.getMessage().getFromNick();
					msgBody += param.getMessage().getSubject();
				} else {
					msgBody = "暂时的测试消息 ";
				}
				showNotification(-2073947324,
						msgBody, false, param);
			} else if (param.getDialogStyle() == 13) {
				showNotification(-2073947341, msg, false, param);
			} else if (param.getDialogStyle() == 14) {
				// Removing first keeps at most one pending message 29. Repeated style-14
				// notifications restart the 5-second delay rather than stacking.
				handler.removeMessages(29);
				showNotification(-2073947340,
						msg, false, param);
				handler.sendEmptyMessageDelayed(29, 5000);
			} else if (param.getDialogStyle() == 15) {
				handler.removeMessages(30);
				showNotification(
						-2073947339, msg,
						false, param);
				handler.sendEmptyMessageDelayed(30, 5000);
			} else if (param.getDialogStyle() == 26) {
				handler.removeMessages(32);
				showNotification(-2073947312,
						msg, false, param);
				handler.sendEmptyMessageDelayed(32, 5000);
			} else if (param.getDialogStyle() == 27) {
				showNotification(-2073947311,
						msg, false, null);
			} else {
				// Any style not listed above falls back to the same notification id and null param
				// as style 8.
				showNotification(-2073947357,
						msg, false, null);
			}
		}
	}


	private void peekTopActivity(DialogParam param) {
		int stack_length = App.myActivities.size();
		BaseActivity base;
		if (stack_length > 0) {
			base = App.myActivities.get(stack_length - 1);
		}

	}

	private synchronized String getSessionId(){
		return sessionId;
	}

	private void consumeGiftZero(String available, String giftInfo) {
		adapter.xmppConsumeGift(0, available, giftInfo, null);
	}

	private void buyVip(String request) {
		adapter.xmppBuyVip(request);
	}

	private void loginWithAccount(String username, String password) {
		currentScene = username;
		currentGiftId = password;

		// connectCancelled is assigned inside the argument list. It becomes true when the username
		// is not email-shaped, and the same value is passed as reconnect's first argument.
		reconnect(
				connectCancelled = !StringUtil.checkEmail(username),
				currentScene,
				currentGiftId,
				"handleUILoginWithCustomAccountRequest",
				false);
	}

	private void sortFlowerballTrends(ArrayList data) {
		try {
			Collections.sort(data,
					new Comparator<FlowerballTrendsGetItem>() {

						@Override
						public int compare(FlowerballTrendsGetItem o1,
								FlowerballTrendsGetItem o2) {
							// Ascending by time. Equal times return -1, never 0. Any exception
							// thrown by the sort is swallowed, and the list is used as it stands.
							if (o1.getTime() > o2.getTime()) {
								return 1;
							} else {
								return -1;
							}
						}

					});

		} catch (Exception e) {

		}

	}

	public void requestTweet(int type, String jid, int page, int size) {
		adapter.tweetlist(type, size, page, "1", jid);
	}

	private void requestTips(boolean isCommonTips) {
		if (isCommonTips)
			adapter.xmppGetCommonTips();
		else
			adapter.xmppGetStrikeTips();
	}

	private void buyPresence(String info) {
		adapter.xmppBuyPresence(info);
	}

	private void requestReconnect() {
		// connectionActive is set true when connectivity is lost and false when it returns. While
		// it is true, reconnect requests here are ignored.
		if (connectionActive) {
			return;
		}

		reconnect(true, App.myAccount.getUsername(),
				App.myAccount.getPassword(),
				"handleC2SThreadReconnectRequest",
				false);
	}

	private void consumeGiftOne(String available, String giftInfo) {
		adapter.xmppConsumeGift(1, available, giftInfo, null);
	}

	public void requestTweet(int type, int page, int size) {
		adapter.tweetlist(type, size, page, null, null);
	}

	private void requestFreeGoldPackage() {
		adapter.xmppGetFreeGoldPackage();
	}

	private void releaseAudioSensor() {
		// Stops sensor callbacks first. The audio mode reset then runs on its own thread so the
		// caller does not wait on it.
		sensorManager.unregisterListener(sensorListener);
		new Thread(new Runnable() {

			@Override
			public void run() {
				audioManager.setMode(AudioManager.MODE_NORMAL);

			}

		}).start();
	}

	/**
	 * Each call replaces the field with a new player. Both listeners release whatever player the
	 * field holds at that moment and clear it.
	 */
	private synchronized void playSoundEffect(int resId) {
		mediaPlayer = MediaPlayer.create(App.ctx, resId);
		if (mediaPlayer != null) {
			mediaPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

						@Override
						public void onCompletion(MediaPlayer mediaPlayer) {
							if (TalreraService.this.mediaPlayer != null) {
								TalreraService.this.mediaPlayer.stop();
								TalreraService.this.mediaPlayer.release();
								TalreraService.this.mediaPlayer = null;
							}
						}
					});
			mediaPlayer
					.setOnErrorListener(new MediaPlayer.OnErrorListener() {

						@Override
						public boolean onError(MediaPlayer mp, int what,
								int extra) {
							if (TalreraService.this.mediaPlayer != null) {
								TalreraService.this.mediaPlayer.stop();
								TalreraService.this.mediaPlayer.release();
								TalreraService.this.mediaPlayer = null;
							}
							// Returning false makes MediaPlayer also call onCompletion. The null
							// check there keeps the player from being released twice.
							return false;
						}
					});
			mediaPlayer.start();
		}
	}

	private void handleRechargeResult(int key, String type) {
		Intent intent = new Intent();
		if (key == 1)
			intent.setAction(Events.NOTIFY_UI_RECHARGE_SUCCESS);
		else if (key == 3) {
			intent.setAction(Events.NOTIFY_UI_RECHARGE_FAIL);
			// A non-numeric type leaves what at -1 for getErrorMessage. A key other than 1 or 3
			// broadcasts an intent with no action.
			int what = -1;
			try {
				what = Integer.parseInt(type);
			} catch (NumberFormatException ex) {
				ex.printStackTrace();
			}
			intent.putExtra("error", getErrorMessage(what));
		}
		Logger.t("pay").i("parseChargeResult -银联" + intent.toString());

		sendBroadcast(intent);
	}

	private void checkGiftInfo(String giftName, String jid) {
		adapter.xmppCheckGiftInfo(giftName, jid);
	}

	private void dispatchPair(String androidId, String userAgent) {
		requestMissionAward(buildMissionAwardRequest(androidId, userAgent));
	}

	private void updatePurchaseInfoList(ArrayList<Prop> result) {
		Intent i1 = new Intent(Events.NOTIFY_UI_GET_PURCHASE_INFO_LIST);
		i1.putExtra("list", result);
		// The static record list, when present, is refilled with exactly this result.
		if (PropsMallMainActivity.mConsumeRecord != null) {
			PropsMallMainActivity.mConsumeRecord.clear();
			PropsMallMainActivity.mConsumeRecord.addAll(result);
		}
		sendBroadcast(i1);
	}

	private void broadcastClearPointsResult() {
		Intent result = new Intent(Events.NOTIFY_UI_CLEAR_MY_POINTS_LIST_RESULT);
		sendBroadcast(result);
	}

	private void requestMediaServerInit(String apiName) {

		adapter.httpMediaServerHandler(1, null, null, apiName, null, null,
				apiName);
	}

	private void cancelPendingReconnect() {
		handler.removeMessages(1000);
	}

	private void updateWifiBssid() {
		if ((wifiManager != null) && wifiManager.isWifiEnabled()) {
			try {
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				if (wifiInfo != null) {
					wifiBssid = wifiInfo.getBSSID();
				}
			} catch (NullPointerException e) {
			}
		}
	}

	private void buyKickoutPackage(String info) {
		adapter.xmppBuyKickoutPackage(info);

	}

	private void clearAllDatingTasks() {
		App.removeAllDatingTask(true);
		App.dbUtil.clearDelDatingTask();
		sendBroadcast(new Intent(Events.NOTIFY_UI_ALL_DATING_TASK_FINISHED));
	}

	private void openDatingChat(DialogParam param) {
		DateRecords dr = param.getDateRecord();
		if (App.getDatingRecordFromTaskList(dr.getJid()) != null) {
			Intent i2 = new Intent(TalreraService.this, ChatMain.class);
			i2.putExtra("info", param.getDateRecord());
			i2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i2);
		}

	}

	private void deleteConsumptionRecords(boolean isConsum) {
		adapter.xmppDeletMyConsumptionRecords(isConsum);
	}

	private void applyRingerMode(Intent intent) {
		// 利用ringerMode为2判断是否开启了手机的静音
		if (intent.getIntExtra(AudioManager.EXTRA_RINGER_MODE, 2)
				!= AudioManager.RINGER_MODE_NORMAL)
			App.isRingModeEnable = false;
		else
			App.isRingModeEnable = true;

		try {
			if (App.isRingModeEnable == false) {
				// 非响铃模式时
				audioManager.setMode(AudioManager.MODE_IN_CALL);
				audioManager.setSpeakerphoneOn(false);
			} else {
				audioManager.setMode(AudioManager.MODE_NORMAL);
				audioManager.setSpeakerphoneOn(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void logoffUser() {
		// 用户主动下线
		App.isUserLogoff = true;
		App.dbUtil.saveSystemSetting(App.isUserLogoff);
		App.settings.edit().putBoolean("isUserLogoff", App.isUserLogoff)
				.commit();
		// Only the username survives. The saved account is a fresh Account, so the password and
		// every other field are dropped.
		String username = App.myAccount.getUsername();
		App.myAccount = new Account();
		App.myAccount.setUsername(username);
		// 退出时清空用户
		App.dbUtil.saveMyAccount(App.myAccount);
		App.dbUtil.deleteAllSecretaryMsg();

	}

	private synchronized void playNotification(int resId) {
		// The silent-period check comes before the ring setting, so it mutes sound even when
		// ringing is on.
		if (isInSilentPeriod())
			return;

		System.out.println("-----playNotifycation");
		if (App.sysSettings.isRingOn()) {
			playSoundEffect(resId);
		}
	}

	private void buyAdvertise(String info) {
		adapter.xmppBuyAdvertise(info);

	}

	private void broadcastRecommendUsers(ArrayList<User> result) {
		Intent i = new Intent(Events.NOTIFY_UI_GET_RECOMMEND_DATA);
		i.putExtra("rUsers", result);
		sendBroadcast(i);

	}

	/**
	 * Runs on a new thread and waits 1.5 s before acting. It cancels any pending message 1000
	 * first, so only this attempt proceeds.
	 */
	private synchronized void scheduleReconnect(final boolean needEnsureNetworkConnection) {
		new Thread() {
			public void run() {
				try {
					Thread.sleep(1500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				cancelPendingReconnect();
				// Unless a network check is requested, reconnect happens only when
				// xmppCheckLoginState does not return 5.
				if (!needEnsureNetworkConnection) {
					int i = adapter.xmppCheckLoginState();
					if (i != 5) {
						reconnect(true, App.myAccount.getUsername(), App.myAccount.getPassword(), "sendReconnectRequest",
								needEnsureNetworkConnection);
					}
				} else {
					reconnect(true, App.myAccount.getUsername(), App.myAccount.getPassword(), "sendReconnectRequest",
							needEnsureNetworkConnection);
				}
			}
		}.start();
	}

	private void requestMyGifts(String jid) {
		if (jid == null)
			return;
		adapter.xmppGetMyGifts(jid);
	}

	//处理网络变化
	private synchronized void handleNetworkChange(Intent intent) {
		if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY,
				false)) {
			FileUtil.saveUserLog("----网络发生变化，，，不可用了---断网啦。。--");
			currNetworkType = "";
			pendingJid = "";
			connectionActive = true;
			App.isNetWorkAviable = false;
			mOrgBackground.clear();
			sendBroadcast(new Intent(Events.NOTIFY_UI_NETWORK_OUT_OF_SERVICE));
			// Gift timer state on every dating task is reset, because those requests cannot
			// complete while offline.
			if (App.myDatingTask.size() > 0) {
				for (int i = 0; i < App.myDatingTask.size(); i++) {
					DateRecords dr = App.myDatingTask.get(i);
					dr.isGiftTimerRequest = false;
					dr.isGiftTimerWait = false;
					dr.mGifts = null;
				}
			}
		} else {
			App.isNetWorkAviable = true;
			connectionActive = false;

			NetworkInfo info = connectivityManager.getActiveNetworkInfo();
			// With no active NetworkInfo, the network is marked available but nothing is
			// reconnected or broadcast.
			if (info != null) {
				currNetworkType = info.getTypeName();

				FileUtil.saveUserLog("----网络发生变化，，，可以用了-----"
						+ currNetworkType);
				// A repeat event for the same network type returns early. It skips both the
				// reconnect and NOTIFY_UI_NETWORK_AVAILABLE.
				if (currNetworkType.equals(pendingJid))
					return;
				pendingJid = currNetworkType;
				//判断wifi的变化
				if (info.getType() == ConnectivityManager.TYPE_WIFI) {
					updateWifiBssid();
				}

				reconnect(true, App.myAccount.getUsername(), App.myAccount.getPassword(), "handleUINetworkChangeEvent", false);
				sendBroadcast(new Intent(Events.NOTIFY_UI_NETWORK_AVAILABLE));
			}
		}
	}

	private void exitChatRoom(String name, String greeting,
			String dateJid) {
		// 将这个约会删除
		App.removeDatingTask(new DateRecords(dateJid));

		adapter.xmppExitChatRoom(name, greeting, dateJid);
	}

	private void broadcastMyPointsList(ArrayList<Gifts> result) {
		Intent i = new Intent(Events.NOTIFY_UI_GET_MY_POINTS_LIST);
		i.putExtra("list", result);
		sendBroadcast(i);
	}

	private void broadcastFavoriteList(ArrayList<User> users) {
		Intent i = new Intent(Events.NOTIFY_UI_SEARCH_FACORITE_LIST);
		i.putExtra("list", users);
		sendBroadcast(i);

	}

	private void broadcastPurchaseResult(boolean result) {
		Intent i1 = new Intent(Events.NOTIFY_UI_DELETE_PURCHASE_INFO_RESULT);
		i1.putExtra("bool", result);
		sendBroadcast(i1);
	}

	private void broadcastSceneBackgrounds(ArrayList<SceneBackgroundResource> bgs) {
		Intent i1 = new Intent(
				Events.NOTIFY_UI_RECEIVE_SCENE_BACKGROUND_RESOURCE_LIST);
		i1.putExtra("list", bgs);
		sendBroadcast(i1);

	}

	/**
	 * A trace stored under getUsbPort() wins over the installation id. The first call stores the
	 * installation id as that trace. Never returns null; failure yields "".
	 */
	private String resolveDeviceId() {
		String deviceId = null;
		try {
			deviceId = App.mInstallation.id(App.ctx);
			if (TextUtils.isEmpty(AlAccountManager
					.checkAccountTrace(getUsbPort()))) {
				AlAccountManager.makeAccountTrace(getUsbPort(), deviceId);
			} else {
				String s = AlAccountManager
						.checkAccountTrace(getUsbPort());
				deviceId = s;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (deviceId == null)
			deviceId = "";
		return deviceId;
	}

	private void uploadRechargeRecords() {
		ArrayList<RechargeInfo> ris = App.dbUtil.loadRechargeRecords();
		if (ris.size() > 0) {
			// Every stored record is sent twice, once via xmppUploadRechargeInfo and once via
			// uploadChargeOrder. Records are not removed here.
			for (RechargeInfo ri : ris) {
				adapter.xmppUploadRechargeInfo(ri.getType(),
						ri.getOrderNumber(), ri.getProductId());
				uploadChargeOrder(ri.getType(), ri.getProductId(),
						ri.getOrderNumber(), false);
			}
		}
	}

	private void requestOptionalPraise(int type, String jid) {
		adapter.xmppRequestOptionalPraise(type, jid);

	}

	private void bindCustomAccount(String scene, String hashName) {
		currentScene = scene;
		currentGiftId = hashName;

		adapter.xmppBindCustomAccount(scene, hashName);
	}

	private String getAndroidId() {
		String androidId = Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID);
		// Never returns null; an absent id becomes "".
		if (StringUtil.isEmpty(androidId))
			androidId = "";
		return androidId;
	}

	private void broadcastTwitterReward(boolean result) {
		Intent i = new Intent(Events.NOTIFY_UI_GET_WEIBO_REWARD);
		i.putExtra("isFriend", false);
		i.putExtra("isTwitter", true);
		i.putExtra("result", result);
		sendBroadcast(i);
	}

	private void requestMediaServerDownload(String url, String filename,
			String to) {
		adapter.httpMediaServerHandler(5, url, null, filename, null, to,
				filename);
	}

	private void openChatOrOffline(DialogParam param) {
		DateRecords dr = param.getDateRecord();
		Intent i;
		if (App.getDatingRecordFromTaskList(dr.getJid()) != null) {
			i = new Intent(TalreraService.this, ChatMain.class);
			i.putExtra("info", param.getDateRecord());
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		} else {
			// Falls back to the offline message screen when the dating record is no longer in the
			// task list.
			i = new Intent(TalreraService.this, OfflineMsgActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		startActivity(i);
	}

	private void broadcastMyPoints(String result) {
		Intent i1 = new Intent(Events.NOTIFY_UI_GET_MY_POINTS);
		i1.putExtra("points", result);
		sendBroadcast(i1);
	}

	private void requestUsersNearBy(String gender, String page, String result) {
		// A null gender is sent as "all".
		if (gender == null)
			gender = "all";

		// Argument order of tweetlist is size before page, which applies to both requestTweet
		// overloads.
		adapter.xmppGetUsersNearBy(gender, page, result);
	}

	private void requestInvitationRecord(DialogParam param) {
		App.getInvitationRecord(param.getDateRecord());
	}

	private void changePassword(String oldPd, String newPd) {
		// currentGiftId takes the new password before the server answers the change.
		currentGiftId = newPd;

		adapter.xmppChangePassWord(oldPd, newPd);
	}

	private void cachePropsMallList(final ArrayList<Prop> result) {
		// Null or empty results are ignored, and the previous propList and stored version stay as
		// they were.
		if (result != null && result.size() > 0) {
			propList = new ArrayList<Prop>();
			this.propList.addAll(result);

			new Thread() {
				public void run() {
					if (result != null && result.size() > 0) {
						new AsyncTask<Void, Void, String>() {

							@Override
							protected String doInBackground(Void... param) {
								App.dbUtil.savePropsMallList(result);
								return null;
							}

							@Override
							protected void onPostExecute(String param) {
								Intent i = new Intent(
										Events.NOTIFY_UI_GET_PROPS_MALL_LIST);
								sendBroadcast(i);
							}
						}.execute();

						// pendingFileId is promoted to App.propsVersion, persisted, and then
						// cleared, so it applies once. The version is stored without waiting for
						// the database save above.
						if (pendingFileId != null) {
							App.propsVersion = pendingFileId;
							pendingFileId = null;
							App.settings.edit()
									.putString("propsVersion",
											App.propsVersion).commit();
						}

					}
				};
			}.start();
		}
	}

	private void requestMediaServerSync(String filename, String to, String from) {

		adapter.httpMediaServerHandler(6, from, null, filename, null, to,
				filename);
	}

	private void acceptInvitation(String jid) {
		adapter.xmppAcceptInvitation(jid);
		App.removeInvitingRequest(new DateRecords(jid));
	}

	private void removePendingDialogs(DialogParam param) {
		// Only for key 102. Queued style-0 dialogs are dropped, and other queued styles remain.
		if ((param != null)
				&& (param.getKeyPressed() == 102)
				&& (dialogQueue.size() > 0)) {
			// 移除队列中样式为 0 的待显示面板
			for (Iterator<DialogParam> it = dialogQueue.iterator(); it
					.hasNext();) {
				DialogParam temp = it.next();
				boolean isFastDialogQueue = (temp != null);
				boolean isFastDiablogTypeTheSame = (temp.getDialogStyle() == 0);
				if (isFastDialogQueue & isFastDiablogTypeTheSame) {
					it.remove();
				}
			}
		}

	}

	private void broadcastFriendReward(boolean result) {
		Intent i = new Intent(Events.NOTIFY_UI_GET_WEIBO_REWARD);
		i.putExtra("isFriend", true);
		i.putExtra("isTwitter", false);
		i.putExtra("result", result);
		sendBroadcast(i);
	}

	private void searchMyFavoriteList(int page, String count) {
		adapter.xmppSearchMyFavoriteList(page, count);
	}

	private void openChatForRecord(DialogParam param) {
		DateRecords dr = param.getDateRecord();
		// Nothing is opened when the dating record is not in the task list.
		if (App.getDatingRecordFromTaskList(dr.getJid()) != null) {
			Intent i2 = new Intent(TalreraService.this, ChatMain.class);
			i2.putExtra("info", param.getDateRecord());
			i2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i2);
		}

	}

}
