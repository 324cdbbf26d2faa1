package net.calnovan;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.FileUtil;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.module.account.AccountManager;
import com.elvavan.cnmeach.module.piazza.Tweet;

import de.greenrobot.event.EventBus;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Vector;
import net.dalrira.Ball;
import net.dalrira.ConsumePackage;
import net.dalrira.DateRecords;
import net.dalrira.GetMissionAwardResult;
import net.dalrira.Gifts;
import net.dalrira.GoldAwardHttpRqWrap;
import net.dalrira.HttpResultWrap;
import net.dalrira.HttpSendGiftResult;
import net.dalrira.LogisticsInfo;
import net.dalrira.Message;
import net.dalrira.MissionAwardHttpRqWrap;
import net.dalrira.RankData;
import net.dalrira.SendGiftHttpRqWrap;
import net.dalrira.ServerInfo;
import net.dalrira.UPPayInfo;
import net.dalrira.VersionConfig;
import net.dalrira.event.SplashVersionEvent;

/**
 * This class is an interface between activity and xmpp module in background.
 * 
 * @see XmppEventsListener
 */
public class TalreraService extends Service implements XmppEventsListener {

	public static XmppAdapter adapter;

	public static Tweet org_systemTopTweet;
	public static Tweet org_userTopTweet;
	/**
	 * Holds the non-top organisation tweets; the two current top tweets stay outside it until a
	 * newer top tweet replaces them.
	 */
	public static Vector<Tweet> org_tweets = new Vector<Tweet>();

	private Vector<PlazaCallBack> plazaCallBacks;

	private boolean checkingUpdate;
	private boolean gettingServerInfo;
	private boolean distributorInfoReceived;

	private GoldAwardHttpRqWrap goldAwardRequest;

	private void notifyKickoutPackageList(ArrayList<ConsumePackage> packagesList, String exipredtime, String opencount){
		Intent intent = new Intent(Events.NOTIFY_UI_GET_KICKOUT_PACKAGE_LIST);
		intent.putExtra("list", packagesList);
		intent.putExtra("exipredtime", exipredtime);
		intent.putExtra("opencount", opencount);
		sendBroadcast(intent);
	}
	
	private void notifyPopularUserList(ArrayList<DateRecords> popularList) {
		if (popularList != null) {
			Intent intent = new Intent(Events.NOTIFY_UI_GET_POPULAR_USER_LIST);
			intent.putExtra("list", popularList);
			sendBroadcast(intent);

			for (DateRecords record : popularList) {
			}
		}
	}

	private void notifySubscriptionPackageResult(int result, ConsumePackage detail) {
		Intent intent = new Intent();
		// 0 reports success together with the package detail; 405 reports failure.
		switch (result) {
		case 405:
			intent.setAction(Events.NOTIFY_UI_BUY_SUBSCRIPTION_PACKAGE_FAIL);
			break;
		case 0:
			intent.setAction(Events.NOTIFY_UI_BUY_SUBSCRIPTION_PACKAGE_SUCCESS);
			intent.putExtra("detail", detail);
			break;

		default:
			break;
		}
		sendBroadcast(intent);
	}

	private void notifyUnsubscribeResult(int result, String jid) {
		// Only result 0 is handled: the subscription field is cleared in both favourite tables
		// before the success broadcast.
		switch (result) {
		case 0:
			App.dbUtil.updateFavoriteToMe_sub(jid, "");
			App.dbUtil.updateFavoriteToUser_sub(jid, "");
			Intent intent = new Intent();
			intent.setAction(Events.NOTIFY_UI_UNSUBSCRIBE_USER_SUCCESS);
			intent.putExtra("jid", jid);
			sendBroadcast(intent);
			break;

		default:
			break;
		}
	}
	private void giveGift(final String jid, final String giftId,
			final boolean notice, final String intimate, final String fileId, final String txt, final String voclen,
			final String marryId) {
		// May be null when the gift is not in the local database.
		final Gifts gift = App.dbUtil.loadCurGiftById(giftId);
		Intent intent = new Intent();
		intent.setAction(Events.NOTIFY_UI_GIVING_GIFTS);
		intent.putExtra("jid", jid);
		intent.putExtra("gift", gift);
		// This broadcast goes out before the request; success or failure follows as a separate
		// broadcast.
		sendBroadcast(intent);
		HttpDataAsynHelper.Callback callback = new HttpDataAsynHelper.Callback() {

			@Override
			public void onSuccess(HttpResultWrap result) {
				Intent intent = new Intent();
				int code = result.getResultCode();
				HttpSendGiftResult giftResult = (HttpSendGiftResult) result;
				Gifts myGift = gift;
				// Only HTTP-style code 200 counts as success; any other code is broadcast as a
				// failure with that code.
				if (code == 200) {
					// 赠送成功
					adapter.xmppGiveGift(jid, giftId, notice);
					intent.setAction(Events.NOTIFY_UI_GIVE_GIFTS_SUCCESS);
					// A gift missing locally is replaced by a stub holding only its id.
					if (myGift == null) {
						myGift = new Gifts();
						myGift.setId(giftId);
					}
					// The cost is overwritten with the gold amount the server returned.
					myGift.setCost(giftResult.getGold());
					intent.putExtra("moneytype", giftResult.getMoneyType());
				} else {
					intent.setAction(Events.NOTIFY_UI_GIVE_GIFTS_FAIL);
					intent.putExtra("code", result.getResultCode());
				}
				intent.putExtra("jid", jid);
				intent.putExtra("gift", myGift);
				sendBroadcast(intent);
			}

			@Override
			public void onSuccess(Bundle data) {

			}

			@Override
			public void onError(Exception error) {
			}
		};

		SendGiftHttpRqWrap wrap = new SendGiftHttpRqWrap();
		wrap.setFrom(App.myVcard.getJid());
		wrap.setTo(jid);
		wrap.setToken(App.myAccount.getToken());
		wrap.setPropId(giftId);
		wrap.setNotice(notice);
		wrap.setMarryId(marryId);
		// Optional fields are set only when non-empty.
		if(!TextUtils.isEmpty(fileId)){
			wrap.setFileid(fileId);
		}
		if(!TextUtils.isEmpty(txt)){
			wrap.setTxt(txt);
		}
		if(!TextUtils.isEmpty(intimate)){
			wrap.setIntimate(intimate);
		}
		if(!TextUtils.isEmpty(voclen)){
			wrap.setVoclen(voclen);
		}
		HttpDataAsynHelper.requestSendGift(wrap, callback);
	}

	private void notifyChatroomUserList(
			ArrayList<DateRecords> chatroomUserList, String totalUsers) {
		Intent intent = new Intent(
				Events.NOTIFY_UI_RECEIVE_THE_USER_LIST_OF_CHATROOM);
		intent.putExtra("list", chatroomUserList);
		intent.putExtra("totalUsers", totalUsers);
		sendBroadcast(intent);
	}

	private void notifyLocalPeopleList(ArrayList<DateRecords> localUserList,
			boolean isCompleted) {
		System.out.println("---------附近的用户列表" + localUserList.size());
		Intent intent = new Intent(
				Events.NOTIFY_UI_RECEIVE_THE_USER_LIST_OF_LOCAL_PEOPLE);
		intent.putExtra("list", localUserList);
		intent.putExtra("more", isCompleted);
		sendBroadcast(intent);
	}

	private void notifyAventureUser(DateRecords record) {
		Intent intent = new Intent(Events.NOTIFY_UI_RECEIVE_AVENTURE_USER);
		intent.putExtra("user", record);
		sendBroadcast(intent);
	}

	private void requestMissionAward2(final MissionAwardHttpRqWrap wrap) {
		HttpDataAsynHelper.requestNewMissionAward(wrap,
				new HttpDataAsynHelper.Callback() {

					@Override
					public void onSuccess(Bundle data) {
					}

					@Override
					public void onSuccess(HttpResultWrap result) {
						GetMissionAwardResult resultW = (GetMissionAwardResult) result;
						onMissionAwardResult(resultW);
					}

					@Override
					public void onError(Exception error) {

						// The stack trace and then each cause in the chain are written into one
						// string for the user log.
						StringWriter sw = new StringWriter();
						PrintWriter pw = new PrintWriter(sw);
						error.printStackTrace(pw);
						Throwable t = error.getCause();
						while (t != null) {
							t.printStackTrace(pw);
							t = t.getCause();
						}
						pw.close();
						FileUtil.saveUserLog("任务领取的HTTP请求失败getNewMissionAward###"
								+ sw.toString());

					}
				});
	}

	/**
	 * 机构站内广播、系统通告的入口 添加@机构 自己这个消息
	 * 
	 * @param tweet
	 * @return -1 机构站内广播、系统通告 已存在tweets中，不插入 1 机构广播(机构置顶、系统置顶) 0 普通机构广播
	 */
	private int insertOrgTweet(Tweet tweet, boolean includeOrgAllUser) {
		// Returns 1 for every topmost tweet, 0 when a new non-top tweet is added, and -1 for null
		// or for a non-top tweet already in org_tweets (by Tweet.equals).
		if (tweet == null)
			return -1;

		if (!StringUtil.isNull(tweet.getTopmost())) {
			// A topmost tweet of type "0" fills the user top slot; any other type, or no type,
			// fills the system top slot.
			if (tweet.getTopmost().equals("1")) {
				if (!StringUtil.isNull(tweet.getType())) {
					if (tweet.getType().equals("0")) {
						if (org_userTopTweet != null) {
							// The displaced top tweet is demoted to topmost "0" and merged into
							// the list, unless the list already holds it.
							if (!org_tweets.contains(org_userTopTweet)) {
								org_userTopTweet.setTopmost("0");
								org_tweets.add(org_userTopTweet);
								// Sorted in a temporary Vector and copied back rather than
								// reassigned, so the shared static org_tweets keeps the same
								// Vector object.
								Vector<Tweet> tweets = new Vector<Tweet>();
								addAllTweets(tweets, org_tweets);
								sortTweetsById(tweets);
								org_tweets.clear();
								addAllTweets(org_tweets, tweets);

								// Only the most recently registered plaza callback is told the top
								// message changed.
								if (plazaCallBacks.size() > 0) {
									plazaCallBacks.get(plazaCallBacks.size() - 1)
											.onTopMessageChangeForOrg();
								}

								tweets.clear();
							}
							org_userTopTweet = null;
							org_userTopTweet = tweet;
						} else {
							org_userTopTweet = tweet;
						}
					} else {
						if (org_systemTopTweet != null) {
							if (!org_tweets.contains(org_systemTopTweet)) {
								org_systemTopTweet.setTopmost("0");
								org_tweets.add(org_systemTopTweet);
								Vector<Tweet> tweets = new Vector<Tweet>();
								addAllTweets(tweets, org_tweets);
								sortTweetsById(tweets);
								org_tweets.clear();
								addAllTweets(org_tweets, tweets);

								if (plazaCallBacks.size() > 0) {
									plazaCallBacks.get(plazaCallBacks.size() - 1)
											.onTopMessageChangeForOrg();
								}

								tweets.clear();
							}
							org_systemTopTweet = null;
							org_systemTopTweet = tweet;
						} else {
							org_systemTopTweet = tweet;
						}
					}
				} else {
					if (org_systemTopTweet != null) {
						if (!org_tweets.contains(org_systemTopTweet)) {
							org_systemTopTweet.setTopmost("0");
							org_tweets.add(org_systemTopTweet);
							Vector<Tweet> tweets = new Vector<Tweet>();
							addAllTweets(tweets, org_tweets);
							sortTweetsById(tweets);
							org_tweets.clear();
							addAllTweets(org_tweets, tweets);

							if (plazaCallBacks.size() > 0) {
								plazaCallBacks.get(plazaCallBacks.size() - 1)
										.onTopMessageChangeForOrg();
							}

							tweets.clear();
						}
						org_systemTopTweet = null;
						org_systemTopTweet = tweet;
					} else {
						org_systemTopTweet = tweet;
					}
				}
				return 1;

			} else {
				if (!org_tweets.contains(tweet)) {
					// 直播站内广播
					if (includeOrgAllUser) {
						org_tweets.add(tweet);
					} else {
						org_tweets.add(0, tweet);
					}
					return 0;
				}
			}
		} else {
			if (!org_tweets.contains(tweet)) {
				// 直播站内广播
				if (includeOrgAllUser) {
					org_tweets.add(tweet);
				} else {
					org_tweets.add(0, tweet);
				}
				return 0;
			}
		}

		return -1;
	}

	private void consumeGift(String giftId, String jid, LogisticsInfo logistics) {
		adapter.xmppConsumeGift(2 ,giftId, jid, logistics);
	}

	private void requestUpPayList(final UPPayInfo info) {
		HttpDataAsynHelper.requestUPPayList(info, new HttpDataAsynHelper.Callback() {
			@Override
			public void onSuccess(Bundle data) {
				UPPayInfo result = (UPPayInfo) data
						.getSerializable("result");
				Intent intent = new Intent(
						Events.NOTIFY_UI_UPPAY_UPLOAD_RECHARGE_INFO);
				intent.putExtra("uppinfo", result);
				sendBroadcast(intent);
			}

			@Override
			public void onSuccess(HttpResultWrap result) {
			}

			@Override
			public void onError(Exception error) {

			}
		});

	}

	private void getMyConsumptionRecords(boolean subscribe, String from, int page, int pageSize) {
		adapter.xmppGetMyConsumptionRecords(subscribe, from, page, pageSize);
	}

	private synchronized void requestRankList(RankData data, String chartsid,
			String freq, String type) {

		HttpDataAsynHelper.requestRankList(data, chartsid, freq, type,
				new HttpDataAsynHelper.Callback() {
					@Override
					public void onSuccess(Bundle data) {
						RankData result = (RankData) data
								.getSerializable("result");
						Intent intent = new Intent(
								Events.NOITFY_UI_RANK_LIST);
						intent.putExtra("list", result);
						sendBroadcast(intent);
					}

					@Override
					public void onSuccess(HttpResultWrap result) {
					}

					@Override
					public void onError(Exception error) {
					}
				});
	}

	private void handleMessageUploadResult(Message msg, String fileid) {
		Intent intent = new Intent();

		// A null fileid means the upload failed.
		if (fileid != null) {
			switch (msg.getType()) {
			case 1:
			case 3: {
				msg.setFileId(fileid);
				adapter.xmppSendMessage(msg);

				// The message is sent with its file id first, then chatBody, when present, becomes
				// the body before the record is saved.
				if (!TextUtils.isEmpty(msg.chatBody)) {
					msg.setBody(msg.chatBody);
				}
				// 录音、图片、文件上传完成刷新数据库
				App.dbUtil.saveDateRecordMessage(msg);

				intent.setAction(Events.NOTIFY_UI_ATTACHMENT_UPLOAD_SUCCESS);
				intent.putExtra("path", msg.getFilePath());
				intent.putExtra("fileid", fileid);
				break;
			}
			case 39:
			case 40: {
				msg.setFileId(fileid);
				adapter.xmppSendChatbarMsg(msg);
				break;
			}
			case 36:{
				// The file id gets an image-size query appended, e.g. "abc" becomes
				// "abc?imageView2/2/w/250/h/250", and the plain id is passed as well.
				onHttpGetUploadPicEvent(true, fileid + "?imageView2/2/w/250/h/250", fileid, msg.getFilePath());
				break;
			}
			case 38:{

				intent = new Intent(
						Events.NOTIFY_UI_UPLOAD_SHOW_AUDIO_RESULT);
				intent.putExtra("msg", msg);
				intent.putExtra("file_id", fileid);
				sendBroadcast(intent);
				break;
			}
			case 37:{
				intent = new Intent(
						Events.NOTIFY_UI_UPLOAD_SHOW_PHOTO_MSG_RESULT);
				intent.putExtra("msg", msg);
				intent.putExtra("file_id", fileid);
				sendBroadcast(intent);
				break;
			}
			}

		} else {
			switch (msg.getType()) {
			case 1:
			case 3: {

				intent.setAction(Events.NOTIFY_UI_ATTACHMENT_UPLOAD_FAIL);
				intent.putExtra("path", msg.getFilePath());

				// The failed message is marked by its message id.
				onSendMessageFailedEvents(msg.getMsgId());
				break;
			}
			case 36:{
				onHttpGetUploadPicEvent(true, null, null, null);
				break;
			}
			case 38:{

				intent = new Intent(
						Events.NOTIFY_UI_UPLOAD_SHOW_AUDIO_RESULT);
				intent.putExtra("msg", msg);
				intent.putExtra("file_id", fileid);
				sendBroadcast(intent);
				break;
			}
			case 37:{
				intent = new Intent(
						Events.NOTIFY_UI_UPLOAD_SHOW_PHOTO_MSG_RESULT);
				intent.putExtra("msg", msg);
				intent.putExtra("file_id", fileid);
				sendBroadcast(intent);
				break;
			}
			}

		}
		sendBroadcast(intent);
	}

	/**
	 * Synchronized, so it never runs at the same time as requestRankList or another call to
	 * itself.
	 */
	private synchronized void handleServerInfo(ServerInfo info, int flags) {
		// Cleared first so that every return path below leaves the request finished.
		gettingServerInfo = false;
		Intent intent = new Intent(
				Events.NOTIFY_UI_GET_CHECK_VERSION_UPDATE_RESULT);
		if (info != null) {
			App.serverInfo = info;
			SplashVersionEvent event = new SplashVersionEvent();
			VersionConfig.GAME_API = info.getGameUrl();
			event.splashUrl = info.getSplashUrl();
			event.splashVersion = info.getSplashVersion();

			EventBus.getDefault().post(event);

			// 小蜜蜂或是使用教程上传新版本
			String blogVersion = info.getNewBlog();
			String guideVersion = info.getNewGuide();
			// Saving the new version means each blog or guide version raises its alert only once.
			if (!TextUtils.isEmpty(blogVersion)&& !AccountManager.getNewBlogVersion().equals(blogVersion)) {
				App.isOfficerBlogAlert = true;
				App.isPlayMeachAlert = true;
				//将当前的小蜜蜂版本号存入
				AccountManager.saveNewBlogVersion(blogVersion);
			}
			if (!TextUtils.isEmpty(guideVersion)
					&& !AccountManager.getNewGuideVersion().equals(
							guideVersion)) {
				App.isUseGuideAlert = true;
				App.isPlayMeachAlert = true;
				//将当前的使用教程版本号存入
				AccountManager.saveNewGuideVersion(guideVersion);
			}

			// When no manual update check is running, only the first distributor result is
			// applied; later results stop here before the config is saved or a reconnect starts.
			if (!checkingUpdate) {
				if (distributorInfoReceived) {
					FileUtil.saveUserLog("---handleGetDistributorInfoEvent--00-"+"已经获取分发器被return了--");
					return;
				}
			}

			App.mConfigure.setServerInfo(info);
			App.dbUtil.saveLocalConfigure(App.mConfigure);

			// A manual check always gets a result broadcast: 1 when a newer version exists, 0 when
			// none does, -1 when info is null; the flag is cleared each time.
			if (info.getLatestVer().length() > 0) {
				// show update alert
				if (checkingUpdate) {
					checkingUpdate = false;
					intent.putExtra("result", 1);
					sendBroadcast(intent);
					FileUtil.saveUserLog("---handleGetDistributorInfoEvent--11检测更新-"+"被return了--");
					return;
				} else {
					App.isNewVersionAlert = true;
					App.isSecondVersionAlert = true;
				}

			} else {
				try {
					// No newer version exists, so a previously downloaded update package is
					// removed; failures are ignored.
					FileUtil.delete_file(new File(App.UPDATE_APK_PATH));
				} catch (Exception e) {
				}

				if (checkingUpdate) {
					checkingUpdate = false;
					intent.putExtra("result", 0);
					sendBroadcast(intent);
					FileUtil.saveUserLog("---handleGetDistributorInfoEvent--22检测更新-"+"被return了--");
					return;

				}
				
			}

			// Forced update stops before distributorInfoReceived is set and before auto-login.
			if (info.isForceUpdate()) {
				FileUtil.saveUserLog("---handleGetDistributorInfoEvent--33强制更新-"+"被return了--");
				return;
			}

			// Set before reconnecting so a later result cannot start a second login.
			distributorInfoReceived = true;

			// Auto-login runs only when the user did not log off last time and a username is
			// stored.
			if (!App.isUserLogoff) {
				// 自动登录
				if (App.myAccount.getUsername() != null) {
					FileUtil.saveUserLog("---handleGetDistributorInfoEvent--44开始连接--");
					reconnect(true, App.myAccount.getUsername(),
							App.myAccount.getPassword(), "handleGetDistributorInfoEvent", false);
				}
			} else {
				FileUtil.saveUserLog("---handleGetDistributorInfoEvent--55用户上一次是注销退出--");
				return;
			}
		} else {
			if (checkingUpdate) {
				checkingUpdate = false;
				intent.putExtra("result", -1);
				sendBroadcast(intent);
				FileUtil.saveUserLog("---handleGetDistributorInfoEvent--66info为null，检测更新return--");
				return;
			} else {
				distributorInfoReceived = true;
				// Without a fresh result, the server addresses from the saved local configuration
				// are pushed into the adapter instead.
				ServerInfo serverInfo = App.serverInfo = App.mConfigure
						.getServerInfo();
				
				adapter.setIMServerIP(serverInfo.getIMServerIP());
				adapter.setIMSocketPort(App.serverInfo.getIMSocketPort());
				adapter.setServerName(App.serverInfo.getServerName());
				adapter.setMediaServerIp(App.serverInfo.getMediaServerIp());
				adapter.setMediaServerPort(App.serverInfo.getMediaServerPort());
				adapter.setHttpPort(App.serverInfo.getHttpPort());
				adapter.newMediaServerIp = App.serverInfo.newMediaServerIp;

				if (!App.isUserLogoff) {
					
					// 自动登录
					if (App.myAccount.getUsername() != null) {
						FileUtil.saveUserLog("---handleGetDistributorInfoEvent--77info为null，开始连接--");
						reconnect(true, App.myAccount.getUsername(),
								App.myAccount.getPassword(), "handleGetDistributorInfoEvent", false);
					}
				} else {
					FileUtil.saveUserLog("---handleGetDistributorInfoEvent--88info为null，上一次是注销退出--");
					return;
				}
			}
		}
	}

	private void requestHydrangeaBall(Ball b) {
		adapter.xmppRequestResponseHydrangeaBall(b);
	}
	
	private void requestFireApprentice(Intent intent) {
		String data = intent.getStringExtra("jid");
		boolean data1 = intent.getBooleanExtra("graduated", false);
		adapter.xmppRequestFireApprentice(data, data1);
	}

	private void handleIconUploadResult(boolean getLocal,
			String sFileId, String lFileId, String filePath) {

		Intent intent = new Intent();
		if (getLocal) {
			if (sFileId == null) {
				intent.setAction(Events.NOTIFY_UI_UPLOAD_ICON_FAIL);
			} else {
				
				// The gold award request is kept in goldAwardRequest only while the account has no
				// token.
				GoldAwardHttpRqWrap wrap = buildGoldAwardRequest("10002");
				if(StringUtil.isEmpty((App.myAccount.getToken()))){
					goldAwardRequest = wrap;
				}
				
				intent.setAction(Events.NOTIFY_UI_UPLOAD_ICON_SUCCESS);
				intent.putExtra("sFileid", sFileId);
				intent.putExtra("lFileid", lFileId);
				intent.putExtra("path", filePath);
			}
		} else {
			// In this branch filePath carries the file id put into the success broadcast.
			if (filePath == null) {
				intent.setAction(Events.NOTIFY_UI_ATTACHMENT_UPLOAD_FAIL);
			} else {
				intent.setAction(Events.NOTIFY_UI_ATTACHMENT_UPLOAD_SUCCESS);
				intent.putExtra("fileid", filePath);
			}
		}
		sendBroadcast(intent);
	}

	private void notifyVerificationResult(int result, Bitmap bitmap) {
		Intent intent = new Intent(Events.NOTIFY_UI_GET_VERIFICATION_RESULT);
		intent.putExtra("result", result);
		intent.putExtra("bit", bitmap);
		sendBroadcast(intent);
	}

}
