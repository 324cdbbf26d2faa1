package net.calnovan;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.image.AsyncTask;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.elvavan.cnmeach.module.piazza.Tweet;
import com.elvavan.cnmeach.module.searchuser.entity.Interest;
import java.util.ArrayList;
import java.util.Vector;
import net.dalrira.AttentionSetting;
import net.dalrira.Award;
import net.dalrira.ConsumePackage;
import net.dalrira.DateRecords;
import net.dalrira.Fellow;
import net.dalrira.Gifts;
import net.dalrira.GoldEgg;
import net.dalrira.Intimate;
import net.dalrira.LookUser;
import net.dalrira.Organization;
import net.dalrira.Photo;
import net.dalrira.Prop;
import net.dalrira.RankingUser;
import net.dalrira.RechargeInfo;
import net.dalrira.RecommendOrgInfo;
import net.dalrira.SceneBackgroundResource;
import net.dalrira.SceneInfo;
import net.dalrira.TheApprenticeBeg;
import net.dalrira.UserPraise;
import net.dalrira.WeddingChangeRingInfo;
import net.dalrira.WeddingChatMsgInfo;
import net.dalrira.WeddingGiftInfo;
import net.dalrira.WeddingHistoryMsgInfo;
import net.dalrira.WeddingSendGiftForGuestInfo;
import net.dalrira.WeddingSendGiftForHusbandAndWifeInfo;
import net.dalrira.WeddingSendGiftMsgInfo;
import net.dalrira.WeddingServerGuestGift;
import net.dalrira.WeddingStatusInfo;
import net.dalrira.WeddingTakeRedPacketAndSugar;
import net.dalrira.WeddingYesIDoInfo;

//服务，处理XMPP事件的回调
public class TalreraService extends Service implements XmppEventsListener {

	/**
	 * Static caches of plaza tweets, shared by every instance of the service and kept after the
	 * service object is gone. The three pairs hold the plaza, the user's organization, and an
	 * organization being viewed. The praise handler updates their heart counts in place.
	 */
	public static Vector<Tweet> tweets = new Vector<Tweet>();
	public static Vector<Tweet> org_tweets = new Vector<Tweet>();
	public static Vector<Tweet> view_org_tweets = new Vector<Tweet>();
	public static Tweet userTopTweet;
	public static Tweet org_userTopTweet;
	public static Tweet view_org_userTopTweet;
	
	/**
	 * Only the last element is told about plaza praise results. That means the most recently added
	 * callback, not all of them.
	 */
	private Vector<PlazaCallBack> plazaCallBacks;

	/**
	 * Read when a recharge upload succeeds. The value reported is whatever was last stored here,
	 * not anything carried by that event.
	 */
	private int rechargeType;

	private String storedValue;

	class BackgroundTask extends AsyncTask<Void, Void, Void> {
		TalreraService service;

		protected Object doInBackground(Object[] params) {
			throw new AbstractMethodError();
		}
	}

	@Override
	public void onHttpGetDownloadPicEvent(
			int type, 
			String from, 
			String to, 
			String errorCode,
			String jid) {
		handleHttpGetDownloadPicEvent(type, from, to, errorCode, jid);
	}

	@Override
	public void onHttpGetDeletePicEvent(boolean result) {
		handleHttpGetDeletePicEvent(result);
	}

	@Override
	public void onHttpGetCheckEmailValidEvent(int result) {
		sendEmailValidationResult(result);
	}

	@Override
	public void onHttpGetCheckCodeValidEvent(int result) {
		Intent it = new Intent(Events.NOTIFY_UI_CHECK_CODE_REGISTER_INFO);
		it.putExtra("result", result);
		sendBroadcast(it);
	}

	@Override
	public void onHttpCheckVerificationEvent(int result, String from) {
		sendVerificationResult(result, from);
	}

	@Override
	public void onGetUserListOnlineEvent(ArrayList<DateRecords> result,
			boolean firstPage) {
		broadcastOnlineUserList(result, firstPage);
	}

	@Override
	public void onGetUserListNearByEvent(ArrayList<DateRecords> result,
			boolean firstPage) {
		notifyLocalPeopleList(result, firstPage);
	}

	@Override
	public void onGetUserAcceptIniteRequestEvent(DateRecords dateRecord) {
		onInvitationAccepted(dateRecord);
	}

	@Override
	public void onGetUserCancelInvitationEvent(String userJID) {
		handleGetUserCancelInvitationEvent(userJID);
	}

	@Override
	public void onGetPresenceEvent(String userNickName, String status,
			DateRecords dateRecord) {
		onPresenceReceived(userNickName, status, dateRecord);
	}

	@Override
	public void onGetUserInfoEvent(int errorCode, User user) {
		handleUserInfo(errorCode, user);
	}

	@Override
	public void onGetSetDndResultEvent(String result) {
		applyDndMode(result);
	}

	@Override
	public void onGetToMeFavoitelsitEvent(ArrayList<User> users,
			String totalCount, boolean iAddtoHisGroup, String jid) {
		handleToMeFavoitelsitEvent(users, totalCount, iAddtoHisGroup, jid);
	}

	@Override
	public void onGetUserPraiseListResultEvent(boolean myPraiseFlag,
			ArrayList<UserPraise> datas, Award award, boolean extra) {
		handleGetUserPraiseListResultEvent(myPraiseFlag, datas, award, extra);
	}

	@Override
	public void onGetUserGiveGiftsEvent(Gifts gift) {
		handleGetUserGiveGiftsEvent(gift);
	}

	@Override
	public void onGetUserPhotoList(String userJid, ArrayList<Photo> photos) {
		Intent i = new Intent(Events.NOTIFY_UI_GET_USER_PHOTO_LIST);
		i.putExtra("list", photos);
		i.putExtra("jid", userJid);
		sendBroadcast(i);
	}

	@Override
	public void onGetUserInterestListEvent(ArrayList<Interest> interests) {
		handleGetUserInterestListEvent(interests);
	}

	@Override
	public void onGetSetPrivacyStatusEvent() {
		handleGetSetPrivacyStatusEvent();
	}

	@Override
	public void onGetPrivacyStatusEvent(boolean dndFlag, boolean wealthFlag,
			boolean onlineFlag, boolean honorFlag, boolean distanceFlag) {
		handleGetPrivacyStatusEvent(dndFlag, wealthFlag, onlineFlag, honorFlag,
				distanceFlag);
	}

	@Override
	public void onGetPraiseUserResultEvent(int result) {
		handleGetPraiseUserResultEvent(result);
	}

	@Override
	public void onGetReportUserResultEvent(String result) {
		handleGetReportUserResultEvent(result);
	}

	@Override
	public void onHttpDownloadVoiceFileEvent(String content) {
		handleHttpDownloadVoiceFileEvent(content);
	}

	@Override
	public void onGetVoiceFileScoreResult(
			String from, 
			int score_0,
			int score_1,
			int score_2,
			int score_3,
			int score_4,
			boolean hasBeenDown) {
		handleGetVoiceFileScoreReslut(from, score_0, score_1, score_2, score_3, score_4, hasBeenDown);
	}

	@Override
	public void onGetRefuseInvitationResult(boolean result) {
		sendRefuseInviteResult(result);
	}

	@Override
	public void onHttpDownloadAudioEvent(String from, String to,
			String voiceLength) {
		onAudioDownloaded(from, to, voiceLength);
	}

	@Override
	public void onGetTwitterShareRewardEvent(boolean success) {
		broadcastTwitterReward(success);
	}

	@Override
	public void onGetTwitterFriendRewardEvent(boolean success) {
		broadcastWeiboRewardShared(success);
	}

	@Override
	public void onGetUploadRechargeInfoSuccessEvent() {
		// The recharge type comes from this service's field, and the second argument is always
		// empty.
		broadcastRechargeSuccess(rechargeType, "");
	}

	@Override
	public void onGetVipPriceResultEvent(
			ArrayList<ConsumePackage> packageIds, String duration, String price) {
		broadcastVipPackageList(packageIds, duration, price);
	}

	@Override
	public void onGetUserGiftsListEvent(ArrayList<Gifts> gifts) {
		broadcastUserGiftsList(gifts);
	}

	@Override
	public void onGetUserBlackListResult(ArrayList<User> users,
			boolean isFisrtPageResult) {
		handleGetUserBlackListResult(users, isFisrtPageResult);
	}
	
	@Override
	public void onGetSearchResult(ArrayList<User> users,
			ArrayList<String> removeArrayList, String havenoquery,
			boolean upPullDown) {
		onSearchResult(users, removeArrayList, havenoquery, upPullDown);
	}

	@Override
	public void onGetSystemGiveGoldEvent(String from, String to, int num) {
		showSystemGiveGold(from, to, num);
	}

	@Override
	public void onGetUploadGooglePlayRechargeInfoEvent(RechargeInfo info) {
		onRechargeResult(info);
	}

	@Override
	public void onGetSceneBgListEvent(ArrayList<SceneBackgroundResource> array) {
		broadcastSceneBackgrounds(array);
	}

	@Override
	public void onGetSceneInfomationEvent(SceneInfo info) {
		handleGetSceneInfomationEvent(info);
	}

	@Override
	public void onGetPrivilegeStatusEvent(ArrayList<ConsumePackage> pkgList) {
		handleGetPrivilegeStatusEvent(pkgList);
	}

	@Override
	public void onGetTaskShareText(int errorCode, String to, String shareText, String type) {
		Intent it = new Intent(Events.NOTIFY_UI_GET_TASK_SHARE_TEXT_RESULT);
		it.putExtra("code", errorCode);
		// The "text" key carries the second argument and the "link" key the third. Receivers must
		// read them by key, not by parameter name.
		it.putExtra("text", to);
		it.putExtra("link", shareText);
		it.putExtra("type", type);
		sendBroadcast(it);
	}

	@Override
	public void onGetSwornDetails(Intimate intimate) {
		Intent it = new Intent(Events.NOTIFY_UI_SWORN_DETAILS_RESULT);
		// The Intimate is wrapped in a Bundle under "data". Receivers unwrap "data" first, then
		// read "intimate" from it.
		Bundle b = new Bundle();
		b.putSerializable("intimate", intimate);
		it.putExtra("data", b);
		sendBroadcast(it);
	}

	@Override
	public void onGetSwornCondition(int errorCode, int distance, String hotdegree) {
		Intent it = new Intent(Events.NOTIFY_UI_SWORN_CONDITION_RESULT);
		it.putExtra("code", errorCode);
		// The distance argument travels under the "exp" key.
		it.putExtra("exp", distance);
		it.putExtra("hotdegree", hotdegree);
		sendBroadcast(it);
	}

	@Override
	public void onGetSubscribePriceResultEvent(
			ArrayList<ConsumePackage> consumePackage, String maxConsumeId,
			String consumeContext, ArrayList<ConsumePackage> allConsumePackage,
			String xml) {
		onSubscriptionPackageListLoaded(consumePackage, maxConsumeId, consumeContext, allConsumePackage, xml);
	}

	@Override
	public void onGetResponseSwornStatus(int errorCode, Fellow fellow) {
		Intent intent = new Intent(Events.NOTIFY_UI_GET_SWORN_STATE);
		intent.putExtra("code", errorCode);
		intent.putExtra("fellow", fellow);
		TalreraService.this.sendBroadcast(intent);
	}

	@Override
	public void onGetPurchaseInfoListResult(ArrayList<Prop> purchaseInfos) {
		updatePurchaseInfoList(purchaseInfos);
	}

	@Override
	public void onGetPropsMallListResult(ArrayList<Prop> props) {
		cachePropsMallList(props);
	}

	@Override
	public void onGetSendWeddingGiftForHusbandAndWife(WeddingSendGiftForHusbandAndWifeInfo weddingSendGiftForHusbandAndWifeInfo, int code, String errorDesc) {
		Intent intent = new Intent(Events.NOTIFY_UI_GET_WEDDING_SEND_GIFT_FOR_HUSBAND_AND_WIFE);
		intent.putExtra("code", code);
		intent.putExtra("errorDesc", errorDesc);
		intent.putExtra("weddingSendGiftForHusbandAndWifeInfo", weddingSendGiftForHusbandAndWifeInfo);
		sendBroadcast(intent);
	}

	@Override
	public void onGetSendWeddingGiftForGuest(WeddingSendGiftForGuestInfo sendGiftForGuest, int code, String errorDesc) {

		Intent intent = new Intent(Events.NOTIFY_UI_GET_WEDDING_SEND_GIFT_FOR_GUEST);
		intent.putExtra("code", code);
		intent.putExtra("errorDesc", errorDesc);
		intent.putExtra("sendGiftForGuestInfo", sendGiftForGuest);
		sendBroadcast(intent);
	}

	@Override
	public void onGetSendWeddingGiftMsg(WeddingSendGiftMsgInfo sendGiftMsgInfo, int code) {
		Intent intent = new Intent(Events.NOTIFY_UI_GET_WEDDING_SEND_GIFT_LIVING_MSG);
		intent.putExtra("code", code);
		intent.putExtra("sendGiftMsgInfo", sendGiftMsgInfo);
		sendBroadcast(intent);
	}

	@Override
	public void onGetWeddingFinishServerResult(String reason, int code) {
		Intent intent = new Intent(Events.NOTIFY_UI_GET_WEDDING_FINISH_RESULT);
		intent.putExtra("code", code);
		intent.putExtra("reason", reason);
		sendBroadcast(intent);
	}

	@Override
	public void onGetWeddingGuestNum(int guestNum, String marryid, int code) {
		Intent intent = new Intent(Events.NOTIFY_UI_WEDDING_GUEST_NUM);
		intent.putExtra("code", code);
		intent.putExtra("guest_num", guestNum);
		intent.putExtra("marryId", marryid);
		sendBroadcast(intent);
	}

	@Override
	public void onGetWeddingHistoryMsg(WeddingHistoryMsgInfo weddingHistoryMsgInfo, int code) {
		Intent intent = new Intent(Events.NOTIFY_UI_WEDDING_HISTORY_MSG);
		intent.putExtra("code", code);
		intent.putExtra("weddingHistoryMsgInfo", weddingHistoryMsgInfo);
		sendBroadcast(intent);
	}

	@Override
	public void onGetWithMyFriendSwornIsSuccess(int code, Intimate intimate) {
		Intent intent = new Intent(Events.NOTIFY_UI_GET_WITH_MY_FRIEND_SWORN_IS_SUCCESS);
		intent.putExtra("intimate", intimate);
		intent.putExtra("code", code);
		sendBroadcast(intent);
	}

	@Override
	public void onGetResponseSwornInviteStatus(int errorCode, Intimate intimate) {
		Intent intent = new Intent(Events.NOTIFY_UI_SWORN_INVITE_RESPONSE_STATUS);
		intent.putExtra("intimate", intimate);
		intent.putExtra("code", errorCode);
		TalreraService.this.sendBroadcast(intent);
	}

	@Override
	public void onGetResponseExitsSwornInviteStatus(int errorCode, Intimate intimate) {
		Intent intent = new Intent(Events.NOTIFY_UI_EXITS_SWORN_STATUS);
		intent.putExtra("intimate", intimate);
		intent.putExtra("code", errorCode);
		sendBroadcast(intent);
	}

	@Override
	public void onGetRecommendDateUserEvent(DateRecords dateRecord) {
		broadcastRecommendDateUser(dateRecord);
	}

	@Override
	public void onGetUserStatusChangeEvent(String userJid, int status) {
		onUserStatusChanged(userJid, status);
	}

	@Override
	public void onGetWeddingChatMsgResult(int code) {
		Intent intent = new Intent(Events.NOTIFY_UI_SEND_WEDDING_CHAT_MSG_RESULT);
		intent.putExtra("code", code);
		sendBroadcast(intent);
	}

	@Override
	public void onGetPublishOrganizationResult(int code) {
		Intent intent = new Intent(Events.NOTIFY_UI_RESULT_PUBLISH_ORGANIZATION_NOTICE);
		intent.putExtra("code", code);
		sendBroadcast(intent);
	}

	@Override
	public void onGetPraisePlazaVoiceResult(int code, String msgId, String orgId) {
		Intent intent = new Intent(Events.NOTIFY_UI_GET_PRAISE_PLAZA_VOICE_RESULT);
		intent.putExtra("code", code);
		intent.putExtra("msgid", msgId);
		intent.putExtra("orgid", orgId);
		sendBroadcast(intent);
		// Cached counts change only when code is 0. Any other code still gets the broadcast and
		// the callback below.
		if (code == 0) {
			Tweet tweet = new Tweet();
			// An unparseable msgId gives id 0, so the probe can only match a cached tweet whose id
			// is 0.
			tweet.setId(NumericUtils.parseLong(msgId, 0));
			// The probe tweet carries only id and orgId, so finding the cached copy depends on how
			// Tweet.equals compares those fields.
			tweet.setOrgId(orgId);
			// orgId "0" marks a plaza tweet, anything else an organization tweet
			if (tweet.getOrgId() != null && NumericUtils.parseInt(tweet.getOrgId(), 0) == 0) {
				if (tweets.contains(tweet)) {
					int index = tweets.indexOf(tweet);
					Tweet cached = tweets.get(index);
					// The heart count is kept as a string. "12" becomes "13", and a null or
					// non-numeric count becomes "1".
					cached.setHeartCount("" + (NumericUtils.parseInt(cached.getHeartCount(), 0) + 1));
				} else {
					// The top tweet is checked only when the list has no match, so each praise
					// adds at most one heart.
					Tweet topTweet = TalreraService.userTopTweet;
					if (topTweet != null && topTweet.equals(tweet)) {
						int heartCount = NumericUtils.parseInt(TalreraService.userTopTweet.getHeartCount(), 0) + 1;
						TalreraService.userTopTweet.setHeartCount("" + heartCount);
					}
				}
			} else {
				// The order of lookups is own organization list, then viewed organization list,
				// then the matching top tweets. The first hit wins, and nothing else is
				// incremented.
				Vector<Tweet> orgTweets = TalreraService.org_tweets;
				// These fields are public and non-final, so they may have been replaced with null
				// since class load.
				if (orgTweets != null && orgTweets.contains(tweet)) {
					int index = TalreraService.org_tweets.indexOf(tweet);
					Tweet cached = TalreraService.org_tweets.get(index);
					cached.setHeartCount("" + (NumericUtils.parseInt(cached.getHeartCount(), 0) + 1));
				} else {
					Vector<Tweet> viewOrgTweets = TalreraService.view_org_tweets;
					if (viewOrgTweets != null && viewOrgTweets.contains(tweet)) {
						int index = TalreraService.view_org_tweets.indexOf(tweet);
						Tweet cached = TalreraService.view_org_tweets.get(index);
						cached.setHeartCount("" + (NumericUtils.parseInt(cached.getHeartCount(), 0) + 1));
					} else {
						Tweet orgTopTweet = TalreraService.org_userTopTweet;
						if (orgTopTweet != null && orgTopTweet.equals(tweet)) {
							int heartCount = NumericUtils.parseInt(TalreraService.org_userTopTweet.getHeartCount(), 0) + 1;
							TalreraService.org_userTopTweet.setHeartCount("" + heartCount);
						} else {
							Tweet viewOrgTopTweet = TalreraService.view_org_userTopTweet;
							if (viewOrgTopTweet != null && viewOrgTopTweet.equals(tweet)) {
								int heartCount = NumericUtils.parseInt(TalreraService.view_org_userTopTweet.getHeartCount(), 0)
										+ 1;
								TalreraService.view_org_userTopTweet.setHeartCount("" + heartCount);
							}
						}
					}
				}
			}
		}
		// The result is passed on whether or not any cache matched.
		if (plazaCallBacks.size() > 0) {
			Vector<PlazaCallBack> callBacks = plazaCallBacks;
			callBacks.get(callBacks.size() - 1).onPlazaPraiseVoiceResult(code, msgId, orgId);
		}
	}

	@Override
	public void onGetRankingListEvent(int type, ArrayList<RankingUser> users, boolean firstPage) {
		broadcastRankingList(type, users, firstPage);
	}

	@Override
	public void onGetReceiveChatRoomUserListEvent(ArrayList<DateRecords> records, String roomId) {
		broadcastChatRoomUserList(records, roomId);
	}

	@Override
	public void onGetRecommendData(ArrayList<User> users) {
		broadcastRecommendData(users);
	}

	@Override
	public void onGetRecommendOrg(int code, ArrayList<RecommendOrgInfo> recommendOrgInfoList,
			Organization noviceOrg, RecommendOrgInfo newRecommend) {
		Intent intent = new Intent(Events.NOTIFY_UI_GET_RECOMMEND_ORG);
		intent.putExtra("code", code);
		intent.putExtra("recommendOrgInfoList", recommendOrgInfoList);
		intent.putExtra("noviceOrg", noviceOrg);
		intent.putExtra("new_recommend", newRecommend);
		sendBroadcast(intent);
	}

	@Override
	public void onGetRecommendSubscribeListEvent(ArrayList<User> users) {
		handleGetRecommendSubscribeListEvent(users);
	}

	@Override
	public void onGetRemoveOrganizationBlackList(int code, String jid) {
		Intent intent = new Intent(Events.NOTIFY_UI_REMOVE_ORGANIZATION_BLACK_LIST_RESULT);
		intent.putExtra("code", code);
		intent.putExtra("jid", jid);
		sendBroadcast(intent);
	}

	@Override
	public void onGetSettingMyAttention(AttentionSetting setting) {
		Intent intent = new Intent(Events.NOTIFY_UI_SETTING_MY_ATTENTION_RESULT);
		intent.putExtra("myAttention", setting);
		sendBroadcast(intent);
	}

	@Override
	public void onGetTakeWeddingRedPacketAnd(WeddingTakeRedPacketAndSugar takeRedPacketAndSugar, int code) {
		Intent intent = new Intent(Events.NOTIFY_UI_GET_TAKE_WEDDING_RED_PACKET_AND_SUGAR);
		intent.putExtra("code", code);
		intent.putExtra("takeRedPacketAndSugar", takeRedPacketAndSugar);
		sendBroadcast(intent);
	}

	@Override
	public void onGetTheApprenticeBegList(int start, int end, ArrayList<TheApprenticeBeg> begList) {
		Intent intent = new Intent(Events.NOTIFY_UI_GET_THE_APPRENTICE_BEG_LIST);
		intent.putExtra("start", start);
		intent.putExtra("end", end);
		intent.putExtra("beg_list", begList);
		sendBroadcast(intent);
	}

	@Override
	public void onGetTipsEvent(ArrayList<String> tips, boolean flag) {
		broadcastTips(tips, flag);
	}

	@Override
	public void onGetVauthList(ArrayList<LookUser> users) {
		broadcastVauthList(users);
	}

	@Override
	public void onGetVipDignityEvent() {
		broadcastVipDignity();
	}

	@Override
	public void onGetWeddingChangeRing(WeddingChangeRingInfo weddingChangeRingInfo, int code) {
		Intent intent = new Intent(Events.NOTIFY_UI_WEDDING_CHANGE_RING);
		intent.putExtra("code", code);
		intent.putExtra("weddingChangeRingInfo", weddingChangeRingInfo);
		sendBroadcast(intent);
	}

	@Override
	public void onGetWeddingChatMsgServerResult(WeddingChatMsgInfo weddingChatMsgInfo, int code) {
		Intent intent = new Intent(Events.NOTIFY_UI_SEND_WEDDING_CHAT_MSG_SERVER_RESULT);
		intent.putExtra("code", code);
		intent.putExtra("weddingChatMsgInfo", weddingChatMsgInfo);
		sendBroadcast(intent);
	}

	@Override
	public void onGetWeddingGiftInfo(WeddingGiftInfo giftInfo, int code) {
		Intent intent = new Intent(Events.NOTIFY_UI_WEDDING_GIFT_INFO);
		intent.putExtra("code", code);
		intent.putExtra("giftInfo", giftInfo);
		sendBroadcast(intent);
	}

	@Override
	public void onGetWeddingGusetGiftServer(WeddingServerGuestGift serverGuestGift, int code) {
		Intent intent = new Intent(Events.NOTIFY_UI_SERVER_GUEST_GIFT);
		intent.putExtra("code", code);
		intent.putExtra("serverGuestGift", serverGuestGift);
		sendBroadcast(intent);
	}

	@Override
	public void onGetWeddingStatusServerResult(WeddingStatusInfo weddingStatusInfo, int code) {
		Intent intent = new Intent(Events.NOTIFY_UI_GET_WEDDING_STATUS_RESULT);
		intent.putExtra("code", code);
		intent.putExtra("weddingStatusInfo", weddingStatusInfo);
		sendBroadcast(intent);
	}

	@Override
	public void onGetWeddingYesIDoServerResult(WeddingYesIDoInfo weddingYesIDoInfo, int code) {
		Intent intent = new Intent(Events.NOTIFY_UI_GET_WEDDING_YES_I_DO_RESULT);
		intent.putExtra("code", code);
		intent.putExtra("weddingYesIDoInfo", weddingYesIDoInfo);
		sendBroadcast(intent);
	}

	@Override
	public void onGoldEgg(GoldEgg goldEgg) {
		Intent intent = new Intent(Events.ACTION_GOLDEGG);
		intent.putExtra("mGoldEgg", goldEgg);
		sendBroadcast(intent);
	}

	@Override
	public void onHandleTheApprenticeBegNotification(String operate, String masterJid) {
		// Only "agree" is acted on. Any other operate value is dropped with no state change and no
		// broadcast.
		if ("agree".equals(operate)) {
			// State and master are set before the broadcast, so receivers already see the new
			// relation.
			updateApprenticeState(1);
			App.myVcard.getRelation().setMasterJid(masterJid);
			Intent intent = new Intent(Events.NOTIFY_UI_YOU_BECOME_TO_APPRENTICE);
			intent.putExtra("masterJid", masterJid);
			sendBroadcast(intent);
		}
	}

	@Override
	public void onHandleTheApprenticeBegResult(boolean success, String operate, String jid, String errorCode) {
		// Local state changes only on a failed "request". Code "813" stores the same state 1 as an
		// accepted request, and "820" stores 2. Other codes leave it unchanged.
		if (!success && "request".equals(operate)) {
			if ("813".equals(errorCode)) {
				updateApprenticeState(1);
			} else if ("820".equals(errorCode)) {
				updateApprenticeState(2);
			}
		}
		// Sent for every outcome, success or failure, with the raw error code for the receiver to
		// interpret.
		Intent intent = new Intent(Events.NOTIFY_UI_HANDLE_THE_APPRENTICE_BEG_RESULT);
		intent.putExtra("success", success);
		intent.putExtra("operate", operate);
		intent.putExtra("jid", jid);
		intent.putExtra("errorCode", errorCode);
		sendBroadcast(intent);
	}
}
