package net.calnovan;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.os.Bundle;
import android.os.FileObserver;
import android.os.Handler;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.image.AsyncTask;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.orhanobut.logger.Logger;

import de.greenrobot.event.EventBus;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;
import net.dalrira.AdInfo;
import net.dalrira.BuyPersonRecommendedBackground;
import net.dalrira.ConsumePackage;
import net.dalrira.DateRecords;
import net.dalrira.FreeGoldPackage;
import net.dalrira.GiftCategory;
import net.dalrira.Gifts;
import net.dalrira.HomeData;
import net.dalrira.Intimate;
import net.dalrira.MainPageActivityVote;
import net.dalrira.Message;
import net.dalrira.MyIntimateFriend;
import net.dalrira.Prop;
import net.dalrira.RankingUser;
import net.dalrira.SceneInfo;
import net.dalrira.ServerInfo;

public class TalreraService extends Service implements XmppEventsListener{
	
	public static TalreraService instance;
	
	private BroadcastReceiver mainActionReceiver;
	private DatingMatchesBroadcastReceiver datingMatchesReceiver;
	private BroadcastReceiver eventReceiver;
	private boolean fastDatingRunning;
	private BroadcastReceiver logoutReceiver;
	private String forbiddenWordVersion;
	Handler handler;
	private Vector<LeftMenuCallBack> leftMenuCallBacks;
	private Vector<PlazaCallBack> plazaCallBacks;
	private List<SDCardListener> sdCardListeners;

	@Override
	public void onCreate() {
		super.onCreate();
		// On O and later the service is promoted to foreground with notification id 1 on channel
		// "3". IMPORTANCE_NONE keeps the channel from alerting.
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				Logger.d("----TalreraService---startForeground--");
				String NOTIFICATION_CHANNEL_ID = "3";
				String channelName = "TalreraService";
				int importance = NotificationManager.IMPORTANCE_NONE;
				NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, importance);
				NotificationManager service = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				service.createNotificationChannel(notificationChannel);
				startForeground(1, new Notification.Builder(getApplicationContext(), NOTIFICATION_CHANNEL_ID).build());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Required for onEventMainThread to receive ALXmppEvent posts on the main thread. Undone
		// in onDestroy.
		EventBus.getDefault().register(this);
	}

	class SDCardListener extends FileObserver {

		private String path;

		public SDCardListener(String path) {
			super(path);
			this.path = path;
		}

		/**
		 * This constructor leaves path null.
		 */
		public SDCardListener(String path, int mask) {
			super(path, mask);
		}

		@Override
		public void onEvent(int event, String cpath) {
			// warn when a new file is created while free storage is running low
			if ((event & FileObserver.ALL_EVENTS) == FileObserver.CREATE
					&& TalreraService.this.getAvailaleSize() < MIN_CACHE_COUNT) {
				MyToastUtil.getInstance().showToastOnCenter(TalreraService.this.getString(2131628056));
			}
		}

	}

	abstract class BackgroundTask extends AsyncTask<Void, Void, Void> {

		TalreraService service;

		/**
		 * Subclasses must override this. Reaching the base version throws AbstractMethodError.
		 */
		protected Object doInBackground(Object[] params) {
			throw new AbstractMethodError();
		}
	}

	/**
	 * Reads the flag under the service's monitor.
	 */
	public synchronized boolean isFastDatingTimerStarted() {
		return fastDatingRunning;
	}
	

	/**
	 * Each call starts its own thread. Every outcome ends in exactly one broadcast: SUCCESS with
	 * "path" and "view_id", or FAIL with no extras.
	 */
	public void httpDownloadAttachment(final Message message, final String dirPath) {
		Thread exe = new Thread() {
			public void run() {

				Intent intent = new Intent();
				URL url = null;

				File file = null;
				HttpURLConnection connection = null;
				try {
					url = new URL("");
					connection = (HttpURLConnection) url.openConnection();

					connection.setDoOutput(true);
					connection.setDoInput(true);
					// 30 * 1000 = 30000 ms for both connecting and reading.
					connection.setConnectTimeout(30 * 1000);
					connection.setReadTimeout(30 * 1000);
					int code = connection.getResponseCode();
					if (HttpURLConnection.HTTP_OK == code) {

						InputStream dis = connection.getInputStream();

						// Type 3 is saved as .jpg and every other type as .amr, named by the
						// message's file id inside dirPath.
						if (message.getType() == 3)
							file = new File(dirPath+"/" + message.getFIleId() + ".jpg");
						else
							file = new File(dirPath+"/" + message.getFIleId() + ".amr");

						// Registers the file for deletion when the VM exits, in addition to the
						// explicit deletes below.
						file.deleteOnExit();
						File pf = file.getParentFile();
						if (!pf.exists()) {
							pf.mkdirs();
						}
						try {
							file.createNewFile();
						} catch (Exception e) {

							e.printStackTrace();
							intent.setAction(Events.NOTIFY_UI_ATTACHMENT_DOWNLOAD_FAIL);
							
							TalreraService.this.sendBroadcast(intent);
							return;
						}
						FileOutputStream fos = new FileOutputStream(file);
						// 5 * 1024 = 5120-byte buffer. Each chunk is flushed as soon as it is
						// written.
						int size = 5 * 1024;
						byte[] b = new byte[size];
						int la = 0;
						long itemLen = 0;
						while ((la = dis.read(b)) != -1) {
							fos.write(b, 0, la);
							fos.flush();
							itemLen += la;
						}
						connection.disconnect();

						// A 200 response with an empty body counts as a failure, and the empty
						// file is removed.
						if (itemLen > 0) {
							// 下载成功
							intent.setAction(Events.NOTIFY_UI_ATTACHMENT_DOWNLOAD_SUCCESS);
							intent.putExtra("path", file.getAbsolutePath());
							intent.putExtra("view_id", message.getMsgId());
							TalreraService.this.sendBroadcast(intent);
						} else {
							// 下载失败
							if (file != null && file.exists())
								file.delete();
							intent.setAction(Events.NOTIFY_UI_ATTACHMENT_DOWNLOAD_FAIL);

							TalreraService.this.sendBroadcast(intent);

						}
					} else {
						connection.disconnect();
						intent.setAction(Events.NOTIFY_UI_ATTACHMENT_DOWNLOAD_FAIL);
						
						TalreraService.this.sendBroadcast(intent);
					}

				} catch (Exception ex) {
					ex.printStackTrace();
					if (file != null && file.exists())
						file.delete();
					if (null != connection) {
						connection.disconnect();
					}
					intent.setAction(Events.NOTIFY_UI_ATTACHMENT_DOWNLOAD_FAIL);
					
					TalreraService.this.sendBroadcast(intent);
				}

			}

		};
		exe.start();

	}

	/**
	 * Returns true when no package has the given type. Only the first package of that type is
	 * checked, and the result is false if that one is finished. An empty list gives true.
	 */
	public boolean isharebyType(ArrayList<FreeGoldPackage> packages, int type) {
		boolean isShareFinished = true;
		for (FreeGoldPackage freeGoldPackage : packages) {
			if (freeGoldPackage.getType() == type) {
				if (freeGoldPackage.isFinished()) {
					isShareFinished = false;
				}
				break;
			}
		}
		return isShareFinished;
	}

	@Override
	public void onChangePasswordEvent(int status, String message) {
		handleChangePasswordResult(status, message);
	}

	@Override
	public void onCloseAccountEvent() {
		// Receivers match this literal action string rather than an Events constant.
		Intent intent = new Intent("talrera_molove_cn_action_request_closeaccounts_success");
		TalreraService.this.sendBroadcast(intent);
	}

	@Override
	public void onGetDistributorInfoEvent(ServerInfo info, int ret) {
		// A nonzero ret is also passed to the handler in arg1. handleServerInfo runs in every
		// case.
		if (ret != 0) {
			android.os.Message msg = new android.os.Message();
			msg.what = 77777;
			msg.arg1 = ret;
			handler.sendMessage(msg);
		}
		handleServerInfo(info, ret);
	}

	@Override
	public void onAuthFailedEvent(String string) {
		handleLoginFailed(string);
	}

	@Override
	public void onConnFailedEvent(String conflictIP, String conflictSid, int port) {
		// The handler receives the conflict IP under "msg" and the port under "errorCode".
		android.os.Message msg = new android.os.Message();
		msg.what = 77778;
		Bundle bundle = new Bundle();
		bundle.putString("msg", conflictIP);
		bundle.putString("conflictSid", conflictSid);
		bundle.putInt("errorCode", port);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	@Override
	public void onGetCustomGiftLists(ArrayList<Gifts> lists) {

		Intent intent = new Intent(Events.NOTIFY_UI_GET_CUSTOM_GIFT_LIST);
		intent.putExtra("list", lists);
		TalreraService.this.sendBroadcast(intent);

	}

	@Override
	public void onGetCustomGiftsDetail(Gifts gift) {
		Intent intent = new Intent(Events.NOTIFY_UI_GET_CUSTOM_GIFT_DETAIL);
		intent.putExtra("gift", gift);
		TalreraService.this.sendBroadcast(intent);
	}

	@Override
	public void onGetBuySubscribePeopleResultEvent(int code, final String jid, String msg) {
		onSubscribeUserResult(code,jid,msg);
	}

	@Override
	public void onGeUnSubscribePeopleResultEvent(int code, String jid) {
		notifyUnsubscribeResult(code,jid);
	}

	@Override
	public void onGetBuySubscribePackageResultEvent(int code, ConsumePackage consumePackage) {
		notifySubscriptionPackageResult(code,consumePackage);
	}



	@Override
	public void onGetAdevertisePeoplesEvent(ArrayList<DateRecords> peoples) {
		notifyPopularUserList(peoples);
	}

	@Override
	public void onGetAventureFindEvent(DateRecords user) {
		notifyAventureUser(user);
	}

	@Override
	public void onGetHelpVideo(final String id, String cover) {
		broadcastHelpVideo(id, cover);
	}

	@Override
	public void onGetAllSceneInfomationEvent(ArrayList<SceneInfo> scenes) {
		handleGetAllSceneInfomationEvent(scenes);
	}

	@Override
	public void onGetAcceptInvitationResult(boolean result, DateRecords record, int errorCode) {
		handleDateRecordError(result,record,errorCode);

	}

	@Override
	public void onGetGiveGiftResultEvent(final int code, Gifts gift) {

		handleGiftResult(code,gift);
	}

	@Override
	public void onDeletePraiseResultEvent(String praiseId) {
		handleDeletePraiseResultEvent(praiseId);
	}


	@Override
	public void onEffectivePropResult(boolean result) {
		handleEffectivePropResult(result);
	}

	@Override
	public void onGetCurrentBuyPropsInfoResult(final ArrayList<Prop> buyPropsInfo,Prop currentProp,int seconds,boolean effective){
		onCurrentBuyPropsInfo(buyPropsInfo, currentProp, seconds, effective);
	}

	@Override
	public void onCancelVAutheticationState() {
		prepareSession();
	}


	@Override
	public void onGetDeleteAppointmentResultEvent(ArrayList<String> jids) {
		broadcastDeleteDateRecords(jids);
	}


	@Override
	public void onGetEndAllDatingTaskSuccessEvent() {
		clearAllDatingTasks();
	}
	@Override
	public void onGetAddUserBlackListResult(String jid, String code) {
		handleGetAddUserBlackListResult(jid,code);
	}
	@Override
	public void onGetDelUserBlackListResult(String blackJid) {
		handleGetDelUserBlackListResult(blackJid);
	}
	@Override
	public void onGetChangeUserStateResult(int code) {
		handleGetChangeUserStateResult(code);
	}

	@Override
	public void onGetCancelInviteResult(boolean result) {
		handleGetCancelInviteResult(result);
	}

	@Override
	public void onGetAdvertisePriceResultEvent(ArrayList<ConsumePackage> activePackages, ArrayList<ConsumePackage> inactivePackages, boolean result,String jid) {
		onAdvertisePackageListLoaded(activePackages,inactivePackages,result,jid);
	}
	@Override
	public void onGetBuyAdvertiseResultEvent(ConsumePackage advertisePackage) {
		onAdvertisePackageBought(advertisePackage);
	}

	@Override
	public void onBindCustomAccountEvent(boolean isBindWithEmail) {
		handleBindCustomAccountResult(isBindWithEmail);
	}

	@Override
	public void onDeleteHydrangeaBallResult(String result, String ballId, String roomJid) {
		handleDeleteBallResult(result,ballId,roomJid);
	}

	@Override
	public void onGetExchangeRateEvent(final int code,final Gifts gift) {
		onGiftExchangeRate(gift);
	}

	@Override
	public void onGetActivityVoteSuccess(MainPageActivityVote vote) {
		Intent intent = new Intent(Events.ACTION_REQUEST_ACTIVITY_VOTE_SUCCESS);
		// Receivers must read the "data" bundle first, then "vote" inside it.
		Bundle data = new Bundle();
		data.putSerializable("vote", vote);
		intent.putExtra("data", data);
		TalreraService.this.sendBroadcast(intent);
	}

	@Override
	public void onClearMyPointsHistoryEvent() {
		broadcastClearPointsResult();
	}

	@Override
	public void onGetAdBannerNotice(ArrayList<AdInfo> adInfos) {
		// Stored before the callbacks run so they can read the new list from App.mAdInfo.
		App.mAdInfo = adInfos;
		// Iterates a snapshot enumeration of the Vector's elements.
		Enumeration<LeftMenuCallBack> enumeration = leftMenuCallBacks.elements();
		while(enumeration.hasMoreElements()){
			LeftMenuCallBack leftMenuCallBack = enumeration.nextElement();
			leftMenuCallBack.NOTIFY_UI_SHOW_LEFT_MENU_AD_BANNER();
		}
	}

	@Override
	public void onGetBuyPersonRecommendedBackground(BuyPersonRecommendedBackground background) {
		Intent intent = new Intent(Events.NOTIFY_UI_BUY_PERSON_RECOMMEND_BACKGROUND_SUCCESS);
		// Receivers read "buyBackground" from inside the "data" bundle.
		Bundle data = new Bundle();
		data.putSerializable("buyBackground", background);
		intent.putExtra("data", data);
		TalreraService.this.sendBroadcast(intent);
	}

	@Override
	public void onGetGiftVersionEvent(ArrayList<GiftCategory> categorys,ArrayList<Gifts> lists,String version) {
		onGiftsListLoaded(categorys,lists,version);
	}

	@Override
	public void onGetGlobalPopularList(ArrayList<net.dalrira.RankingUser> lists,boolean isNeedQueryAgain) {
		Intent intent = new Intent(Events.NOTIFY_UI_GET_GLOBAL_POPULAR_LIST);
		intent.putExtra("list", lists);
		// "more" tells receivers whether another query is needed for further entries.
		intent.putExtra("more", isNeedQueryAgain);
		TalreraService.this.sendBroadcast(intent);
	}

	@Override
	public void onGetGlobalGlmourList(ArrayList<RankingUser> lists,boolean isNeedQueryAgain) {
		Intent intent = new Intent(Events.NOTIFY_UI_GET_GLOBAL_GMLOUR_LIST);
		intent.putExtra("list", lists);
		intent.putExtra("more", isNeedQueryAgain);
		TalreraService.this.sendBroadcast(intent);
	}

	@Override
	public void onGetCancelSwornInviteSuccess(int code, Intimate intimate) {
		Intent intent = new Intent(Events.NOTIFY_UI_GET_SWORN_CANCEL_REQUEST_SUCCESS);
		intent.putExtra("intimate", intimate);
		intent.putExtra("code", code);
		TalreraService.this.sendBroadcast(intent);
	}

	@Override
	public void onGetCanWithMeSwornPersonList(int code, MyIntimateFriend swornFriend) {
		Intent intent = new Intent(Events.NOTIFY_UI_GET_CAN_WITH_ME_SWRON_PERSON_SUCCESS);
		intent.putExtra("friend", swornFriend);
		TalreraService.this.sendBroadcast(intent);
	}

	@Override
	public void onGetAddSwornMember(int code, Intimate intimate) {
		Intent intent = new Intent(Events.NOTIFY_UI_ADD_SWORN_MEMBER_RESULT);
		intent.putExtra("intimate", intimate);
		intent.putExtra("code", code);
		TalreraService.this.sendBroadcast(intent);
	}

	@Override
	public void onGetCommitIntroductorStateEvent(boolean isCommit) {
		handleCommitIntroductorState(isCommit);
	}

	@Override
	public void onGetAddOrganizationBlackList(int code, String userJid) {
		// Only the most recently added plaza callback is notified. With none registered, the
		// result is dropped.
		if(plazaCallBacks.size()>0){
			plazaCallBacks.get(plazaCallBacks.size() - 1).onAddOrganizationBlackList(code,userJid);
		}
	}

	@Override
	public void onDeleteToMeFavoriteResult(boolean result,String code,String jid) {
		handleToMeFavoriteResult(result,code,jid);
	}


	@Override
	public void onGetGiftUseResult(int code, Gifts gift) {
		onGiftExchangeResult(code,gift);
	}


	@Override
	public void onGetCustomGiftBackground(String tag, String fileId) {
		Intent intent = new Intent(Events.NOTIFY_UI_GET_CUSTOM_GIFT_BACKGROUND_ID);
		intent.putExtra("giftId", tag);
		intent.putExtra("fileid", fileId);
		TalreraService.this.sendBroadcast(intent);
	}

	@Override
	public void onGetCommitLoveMsgResult(int code) {
		Intent intent = new Intent(Events.NOTIFY_UI_SEND_LOVE_MSG_RESULT);
		intent.putExtra("code", code);
		TalreraService.this.sendBroadcast(intent);
	}

	@Override
	public void onApprenticeToGraduateResult(boolean result, String jid, String code) {
		Intent intent = new Intent(Events.NOTIFY_UI_APPRENTICE_TO_GRADUATE_RESULT);
		intent.putExtra("success", result);
		intent.putExtra("jid", jid);
		intent.putExtra("errorCode", code);
		TalreraService.this.sendBroadcast(intent);
	}

	@Override
	public void onFireApprenticeResult(boolean result, String jid, String code) {
		Intent intent = new Intent(Events.NOTIFY_UI_FIRE_APPRENTICE_RESULT);
		intent.putExtra("success", result);
		intent.putExtra("jid", jid);
		intent.putExtra("errorCode", code);
		TalreraService.this.sendBroadcast(intent);
	}

	@Override
	public void onFireMasterResult(boolean result, String code) {
		// The apprentice status is updated before the broadcast, so receivers see the new state.
		if (result) {
			updateApprenticeStatus(0);
		}
		Intent intent = new Intent(Events.NOTIFY_UI_FIRE_MASTER_RESULT);
		intent.putExtra("success", result);
		intent.putExtra("errorCode", code);
		TalreraService.this.sendBroadcast(intent);
	}

	@Override
	public void onGetEnterChatRoomResultEvent(int errorCode, int rtype, DateRecords record) {
		onEnterChatroomResult(errorCode,rtype,record);
	}

	@Override
	public void onEditPersonIntroResult(int code) {
		Intent intent = new Intent(Events.NOTIFY_UI_EDIT_PERSON_INTRO_RESULT);
		intent.putExtra("code", code);
		TalreraService.this.sendBroadcast(intent);
	}

	@Override
	public void onGet360RewardResult(boolean succes) {
		// A failed result leaves the stored flag untouched. commit writes synchronously.
		if (succes) {
			Editor ed = App.settings.edit();
			ed.putBoolean("360reward", true);
			ed.commit();
		}
	}

	@Override
	public void onGetDivorceResult(int code, boolean forceDivorce,String errorDesc) {
		Intent intent = new Intent(Events.NOTIFY_UI_DIVORCE_RESULT);
		intent.putExtra("code", code);
		intent.putExtra("forcedivorce", forceDivorce);
		intent.putExtra("errorDesc", errorDesc);
		TalreraService.this.sendBroadcast(intent);
	}

	@Override
	public void onGetExitWeddingResult(int code) {
		Intent intent = new Intent(Events.NOTIFY_UI_EXIT_WEDDING_RESULT);
		intent.putExtra("code", code);
		TalreraService.this.sendBroadcast(intent);
	}

	@Override
	public void onGetFavoritesAddResult(int errorCode, String jid, User user, int total, String reason) {
		onAddFavoriteResult(errorCode,jid,user,total,reason);
	}

	@Override
	public void onGetFavoritesDeleteResult(int errorCode, String jid, String favoriteid, String reason) {
		onDeleteFavoriteResult(errorCode,jid,favoriteid,reason);
	}

	@Override
	public void onGetHomeData(HomeData data) {
		broadcastHomeData(data);
	}

	@Override
	public void onGetFacebookFriendRewardEvent(boolean success) {
		broadcastFriendReward(success);
	}

	@Override
	public void onGetFacebookShareRewardEvent(boolean success) {
		broadcastWeiboReward(success);
	}

	@Override
	public void onGetGoldPackageListEvent(ArrayList<ConsumePackage> packages, String info, String phoneNum) {
		onRechargePackageListLoaded(packages,info,phoneNum);
	}

	@Override
	public void onGetGoldFreePackageListEvent(ArrayList<FreeGoldPackage> packages) {
		handleGetGoldFreePackageListEvent(packages);
	}

	@Override
	public void onGetBuyVipResultEvent(final int code, ConsumePackage pack) {
		broadcastBuyVipResult(code,pack);
	}

	@Override
	public void onGetBuyKickPrivResultEvent(int code, ConsumePackage pack) {
		onKickoutPackageResult(code,pack);
	}

	@Override
	public void onGetDeleteMyConsumptionRecordEvent(boolean result) {
		broadcastDeleteConsumptionResult(result);
	}

	@Override
	public void onGetDateRecordEvent(String jid,ArrayList<DateRecords> records) {
		broadcastDateDetails(jid,records);
	}

	/**
	 * Handles XMPP events posted on the default EventBus. The blacklist case returns early when
	 * the sender has no bare JID.
	 */
	public void onEventMainThread(ALXmppEvent event) {
		switch (event.getType()) {
			case XMPP_IN_BLACKLIST_NOTICE:
				if (event.getResponseCode() == 0){
					final String fromJid = event.getStrData1();
					boolean isInBlacklist = event.getBoolean();
					String jid = App.getBareJid(fromJid);
					if (jid == null)
						return;

					DateRecords rec = new DateRecords(jid);
					DateRecords taskRecord = App.dbUtil.getDateRecordByJid(rec.getJid());
					// Only senders that already have a stored date record get their block state
					// updated.
					if (taskRecord != null) {
						DateRecords record = App.getDatingRecordFromTaskList(rec.getJid());
						record.blackme = isInBlacklist;
						App.dbUtil.updateChatHistoryItemBlackState(record.getJid(), isInBlacklist, record.inblacklist);
					}
				}
			break;
			case XMPP_FORBIDDEN_WORD:
				// The version saved by XMPP_FORBIDDEN_WORD_UPDATE is applied to
				// App.forbiddentVersio only when the list itself arrives, then cleared so it is
				// applied once.
				if (event.getResponseCode() == 0) {
					if (forbiddenWordVersion != null) {
						App.settings.edit().putString("forbiddentVersio", "0").commit();
						App.forbiddentVersio = forbiddenWordVersion;
						forbiddenWordVersion = null;
					}
					ArrayList wpojos = (ArrayList) event.getData();
					// An empty or missing list keeps the current in-memory and stored words.
					if (wpojos != null && wpojos.size() > 0) {
						App.forbiddentList.clear();
						App.forbiddentList.addAll(wpojos);
						App.dbUtil.saveForbiddentWord(wpojos);
					}
				}
				break;
			case XMPP_FORBIDDEN_WORD_UPDATE:
				if (event.getResponseCode() == 0) {
					// Only the version is remembered here. The word list is requested separately
					// and handled in XMPP_FORBIDDEN_WORD.
					String version = event.getStrData1();
					if (version != null) {
						forbiddenWordVersion = version;
						ALXmlCreator.sendXmppRequest(ALXmlCreator.createGetIqXml(null, XmppDomainConfigure.getALXmppDomainConfig().getDomainByNameSpace("jabber:iq:chat:forbiddenword"), "jabber:iq:chat:forbiddenword"));
					}
				}
				break;
			case TASK_COMPLETED_NOTIFY:
				// The flag is set before the UI event is posted, so subscribers already see it as
				// true.
				App.isTaskCompletedNotify = true;
				ALXmppEvent yevent = new ALXmppEvent(ALXmppEventType.TASK_COMPLETED_NOTIFY_UI);
				EventBus.getDefault().post(yevent);
			break;
			default:break;
		}
		

	}


	/**
	 * Teardown order: EventBus first so no further main-thread events reach a service being
	 * destroyed, then receivers and file observers, and only then the restart request.
	 */
	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		try {
			unregisterReceiver(mainActionReceiver);
			unregisterReceiver(datingMatchesReceiver);
			unregisterReceiver(eventReceiver);
			unregisterReceiver(logoutReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		for(SDCardListener sdl : sdCardListeners) {
			sdl.stopWatching();
		}
		super.onDestroy();
		App.killAllActivities();
		// Cleared before the restart request, so the static reference stays null until a new
		// instance sets it.
		instance = null;
		Context context = getApplicationContext();
		// The service asks to be started again right after being destroyed. On O and later this
		// goes through startForegroundService, which onCreate satisfies by calling
		// startForeground.
		Intent localIntent = new Intent(context, TalreraService.class);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			context.startForegroundService(localIntent);
		} else {
			context.startService(localIntent);
		}
		stopForeground(true);
	
	}
}
