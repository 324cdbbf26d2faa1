package net.calnovan;
import com.elvavan.cnmeach.common.util.datingmatches.pojo.DatingProfile;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.elvavan.cnmeach.module.piazza.Tweet;
import java.util.ArrayList;
import net.dalrira.AdInfo;
import net.dalrira.AttentionSetting;
import net.dalrira.AwardInfo;
import net.dalrira.Ball;
import net.dalrira.BaseScene;
import net.dalrira.ChatFace;
import net.dalrira.ChooiceCardInfo;
import net.dalrira.ConsumePackage;
import net.dalrira.ConsumptionRecords;
import net.dalrira.DateRecords;
import net.dalrira.FlowerballTrendsGetItem;
import net.dalrira.FreeGoldPackage;
import net.dalrira.GetMissionAwardResult;
import net.dalrira.GiftCategory;
import net.dalrira.Gifts;
import net.dalrira.HomeData;
import net.dalrira.Intimate;
import net.dalrira.Job;
import net.dalrira.JoinWeddingInfo;
import net.dalrira.LookUser;
import net.dalrira.LoveHomeInfo;
import net.dalrira.MainPageActivityVote;
import net.dalrira.MarryInfo;
import net.dalrira.MarryProps;
import net.dalrira.MasterAndApprenticeInformation;
import net.dalrira.MyIntimateFriend;
import net.dalrira.MyMasterAndApprenticeStatus;
import net.dalrira.Prop;
import net.dalrira.RankingUser;
import net.dalrira.SceneInfo;
import net.dalrira.Stone;

/**
 * Relays each XmppListener callback to eventsListener, usually under a different method name.
 * Every relay dereferences eventsListener with no null check, so it must be set before Jxa
 * delivers any callback, or the callback throws NullPointerException.
 */
public class XmppAdapter implements XmppListener {
	/**
	 * Only the two Kge request methods use jxa, and both check it for null first. The relay
	 * methods never touch it.
	 */
	private Jxa jxa = null;

	/**
	 * Starts empty and is overwritten with the jid from each successful onJxaAuth. An empty value
	 * therefore means no auth callback has arrived yet.
	 */
	private String userName = "";

	/**
	 * Stays null until onJxaGetLoginprocessDoneEvent runs, and is then replaced by whatever token
	 * that event carries, including null.
	 */
	private String token;

	private XmppEventsListener eventsListener;
	
	@Override
	public void onJxaGetMarryPropsList(int resultcode, ArrayList<MarryProps> toMeList,
			ArrayList<MarryProps> fromMeList,
			ArrayList<MarryProps> loveMarryNum, ArrayList<MarryProps> marryPropsList,
			ArrayList<MarryProps> sponsorPropsList){
		// All five lists have the same type, so the compiler accepts them in any order. Swapping
		// two arguments here would silently give the listener the wrong list.
		eventsListener.onJxaGetMarryPropsList(resultcode, toMeList, fromMeList, loveMarryNum, marryPropsList, sponsorPropsList);
	}
	
	@Override
	public void onJxaGetInvicationResult(int result){
		eventsListener.onJxaGetInvicationResult(result);
	}
	
	@Override
	public void onJxaGetLoveHomeResult(LoveHomeInfo loveHomeInfo, int resultType){
		// The listener method uses a different name, onGetLoveHomeInfoResult. A search for the
		// Jxa-side name will not find the receiving end.
		eventsListener.onGetLoveHomeInfoResult(loveHomeInfo, resultType);
	}
	
	@Override
	public void onJxaGetJoinWeddingResult(JoinWeddingInfo wedding, int resultType){
		eventsListener.onGetJoinWeddingResult(wedding, resultType);
	}
	
	@Override
	public void onJxaExitWeddingResult(int result){
		eventsListener.onGetExitWeddingResult(result);
	}
	
	@Override
	public void onJxaGetMarryInfoResult(MarryInfo marryInfo, int resultType){
		eventsListener.onGetMarryInfoResult(marryInfo, resultType);
	}
	
	@Override
	public void onJxaGetDivorceResult(int myOrHisType, boolean isAgree, String msg){
		eventsListener.onGetDivorceResult(myOrHisType, isAgree, msg);
	}
	
	@Override
	public void onJxaActivitySwornStyle(Intimate swornStyle){
		eventsListener.onSwornStyle(swornStyle);
	}
	
	@Override
	public void onJxaCancelSwornSuccess(int size, Intimate intimate){
		eventsListener.onGetCancelSwornInviteSuccess(size, intimate);
	}
	
	@Override
	public void onJxaGetCanWithMeSwornPersonList(int size, MyIntimateFriend intimateFriendInfo){
		eventsListener.onGetCanWithMeSwornPersonList(size, intimateFriendInfo);
	}
	
	@Override
	public void onJxaAddSwornMemberResponse(int result, Intimate intimate){
		eventsListener.onGetAddSwornMember(result, intimate);
	}
	
	@Override
	public void onJxaGetMyIntimateFriendInfoList(int size, MyIntimateFriend myIntimateFriend){
		eventsListener.onGetMyIntimateFriendList(size, myIntimateFriend);
	}
	
	@Override
	public void onJxaActivityVoteSuccess(MainPageActivityVote vote){
		eventsListener.onGetActivityVoteSuccess(vote);
	}
	
	@Override
	public void onJxaBallListResult(ArrayList<Ball> allBalls) {
		// On the listener side, ball callbacks are named Hydrangea rather than Ball.
		eventsListener.onHydrangeaBallListResult(allBalls);
	}

	@Override
	public void onJxaDeleteBallResult(String gid, String bid, String type) {
		// gid, bid and type are all Strings. The listener receives them purely by position, so
		// their order must match onDeleteHydrangeaBallResult.
		eventsListener.onDeleteHydrangeaBallResult(gid, bid, type);
	}

	@Override
	public void onJxaFlowerBallTrendsAdd(FlowerballTrendsGetItem result) {
		eventsListener.onJxaFlowerBallTrendsAdd(result);
	}

	@Override
	public void onJxaFlowerBallTrendsGet(ArrayList<FlowerballTrendsGetItem> fbTrendsList, boolean isZhuan) {
		eventsListener.onJxaFlowerBallTrendsGet(fbTrendsList, isZhuan);
	}

	@Override
	public void onJxaGetLockLoveBallResult(int size, String jbResult, String lockResult) {
		// jbResult and lockResult are both Strings, so only their position tells the listener
		// which is which.
		eventsListener.onGetLockLoveBallResult(size, jbResult, lockResult);
	}

	@Override
	public void onJxaGetCustomGiftLists(ArrayList<Gifts> customGiftList) {
		eventsListener.onGetCustomGiftLists(customGiftList);
	}

	@Override
	public void onJxaGetCustomGiftsDetail(Gifts gift) {
		eventsListener.onGetCustomGiftsDetail(gift);
	}

	@Override
	public void onJxaAddOrganizationBlackListResult(int results,
			String nick) {
		eventsListener.onGetAddOrganizationBlackList(results, nick);
	}

	@Override
	public void onJxaGetInviteResult(String username, int results, User user) {
		eventsListener.onGetInviteResult(username, results, user);
	}

	@Override
	public void onJxaGetInvateUserToOrg(int results, String username) {
		eventsListener.onGetInvateUserToOrg(results, username);
	}

	@Override
	public void onJxaGetCommitIntroductorStateEvent(boolean serverResult) {
		eventsListener.onGetCommitIntroductorStateEvent(serverResult);
	}
	
	@Override
	public void onJxaApprenticeToGraduateResult(boolean serverResult, String err_code, String success_msg) {
		// err_code comes before success_msg. Both are Strings, so reversing them still compiles.
		eventsListener.onApprenticeToGraduateResult(serverResult, err_code, success_msg);
	}
	
	@Override
	public void onJxaFireApprenticeResult(boolean serverResult, String err_code, String success_msg) {
		// Same argument order as the graduate relay: err_code, then success_msg.
		eventsListener.onFireApprenticeResult(serverResult, err_code, success_msg);
	}

	@Override
	public void onJxaFireMasterResult(boolean serverResult, String success_msg) {
		eventsListener.onFireMasterResult(serverResult, success_msg);
	}
	
	@Override
	public void onJxaGetMyMasterInformation(boolean resultType,
			MasterAndApprenticeInformation masterInfo, String errorMsg) {
		eventsListener.onGetMyMasterInformation(resultType, masterInfo, errorMsg);
	}
	
	@Override
	public void onJxaGetMyApprenticeInformation(boolean resultType,
			MasterAndApprenticeInformation apprenticeInfo, String errorMsg) {
		eventsListener.onGetMyApprenticeInformation(resultType, apprenticeInfo, errorMsg);
	}
	
	@Override
	public void onJxaGetMyApprenticeList(int resultType, int myApprenticeSum,
			boolean canAddMyApprenticeFlag, ArrayList<MasterAndApprenticeInformation> myApprenticeList) {
		eventsListener.onGetMyApprenticeList(resultType, myApprenticeSum, canAddMyApprenticeFlag, myApprenticeList);
	}
	
	@Override
	public void onJxaGetEnterIntroductorStateEvent(boolean serverResult) {
		eventsListener.onGetEnterIntroductorStateEvent(serverResult);
	}

	public void onJxaGetMadeSincerityStone(int results, Stone stone) {
		eventsListener.onJxaGetMadeSincerityStone(results, stone);
	}

	@Override
	public void onJxaAuth(String jid, String sessionid, String resource,
			final String mysInfo, String cupid, String relogJid,
			ArrayList<DateRecords> currentDatingList, final boolean needNewFlame,
			final String package_name) {
		// The jid is stored before the listener is notified. Anything in this adapter that reads
		// userName while the listener runs therefore already sees the new login.
		this.userName = jid;
		eventsListener.onLoginedEvent(jid, sessionid, resource, mysInfo, cupid,
				relogJid, currentDatingList, needNewFlame, package_name);
	}

	@Override
	public void onJxaAuthFailed(String reason) {
		eventsListener.onAuthFailedEvent(reason);
	}

	@Override
	public void onJxaConnFailed(String jid, String password, int status) {
		// The password arrives with the failure and is passed to the listener unchanged.
		eventsListener.onConnFailedEvent(jid, password, status);
	}

	@Override
	public void onJxaConnStateChange(int state) {
		eventsListener.onConnStateChange(state);
	}

	@Override
	public void onJxaChangePasswordEvent(int result, String jid) {
		eventsListener.onChangePasswordEvent(result, jid);
	}

	@Override
	public void onJxaCloseAccountEvent() {
		eventsListener.onCloseAccountEvent();
	}

	@Override
	public void onJxaGetMyPrivilegeStateEvent(
			final ArrayList<ConsumePackage> goldPackageList) {
		eventsListener.onGetMyPrivilegeStateEvent(goldPackageList);
	}

	@Override
	public void onJxaGetGoldPackageListEvent(
			final ArrayList<ConsumePackage> goldPackageList, String resultcode,
			String minVipLV) {
		eventsListener.onGetGoldPackageListEvent(goldPackageList, resultcode, minVipLV);
	}

	@Override
	public void onJxaGetGoldFreePackageListEvent(
			ArrayList<FreeGoldPackage> freegoldPackageList) {
		eventsListener.onGetGoldFreePackageListEvent(freegoldPackageList);
	}

	@Override
	public void onJxaGetMyConsumptionRecordListEvent(
			final ArrayList<ConsumptionRecords> consumptionRecordList) {
		eventsListener.onGetMyConsumptionRecordListEvent(consumptionRecordList);
	}

	@Override
	public void onJxaGetAdevertisePeoplesEvent(
			ArrayList<DateRecords> adeverticeList) {
		eventsListener.onGetAdevertisePeoplesEvent(adeverticeList);
	}

	@Override
	public void onJxaGetMyPointsHistoryResult(ArrayList<Gifts> myPointsHistoryList) {
		eventsListener.onGetMyPointsHistoryEvent(myPointsHistoryList);
	}

	@Override
	public void onJxaClearMyPointsHistoryResult() {
		eventsListener.onClearMyPointsHistoryEvent();
	}

	@Override
	public void onJxaGetMyPointsResult(String points) {
		eventsListener.onGetMyPointsEvent(points);
	}

	@Override
	public void onJxaGetCheckDatingStateEvent(ArrayList<DateRecords> sendList) {
		eventsListener.onGetCheckDatingStateEvent(sendList);
	}

	@Override
	public void onJxaGetMyFavoritesListEvent(ArrayList<User> myFavoritesList,
			String status, boolean fresh, String type) {
		// The four arguments pass straight through. fresh and type are not examined here.
		eventsListener.onGetMyFavoritesListEvent(myFavoritesList, status, fresh,
				type);
	}

	@Override
	public void onJxaGetDeleteAppointmentResultEvent(
			ArrayList<String> delAppointmentList) {
		eventsListener.onGetDeleteAppointmentResultEvent(delAppointmentList);
	}

	@Override
	public void onJxaGetAcceptInvitationResult(boolean isAccept,
			DateRecords mDateRec, int errorCode) {
		eventsListener.onGetAcceptInvitationResult(isAccept, mDateRec, errorCode);
	}

	@Override
	public void onJxaGetDelUserBlackListResult(String delUser) {
		eventsListener.onGetDelUserBlackListResult(delUser);
	}

	@Override
	public void onJxaGetDeleteMyConsumptionRecordResultEvent(
			boolean successResult) {
		eventsListener.onGetDeleteMyConsumptionRecordEvent(successResult);
	}

	@Override
	public void onJxaGeUnSubscribePeopleResultEvent(int rtnCode, String jid) {
		eventsListener.onGeUnSubscribePeopleResultEvent(rtnCode, jid);
	}

	@Override
	public void onJxaGetAddUserBlackListResult(String systemMsg, String add_user) {
		eventsListener.onGetAddUserBlackListResult(systemMsg, add_user);
	}

	@Override
	public void onJxaGetCancelInviteResult(boolean successResult) {
		eventsListener.onGetCancelInviteResult(successResult);
	}

	@Override
	public void onJxaGetAventureFindEvent(DateRecords aventureFindItem) {
		eventsListener.onGetAventureFindEvent(aventureFindItem);
	}

	@Override
	public void onJxaGetHomeDataEvent(HomeData homeData) {
		eventsListener.onGetHomeData(homeData);
	}

	@Override
	public void onJxaGetAllSceneInfomationEvent(
			ArrayList<SceneInfo> allSceneInfoList) {
		eventsListener.onGetAllSceneInfomationEvent(allSceneInfoList);
	}

	@Override
	public void onJxaGetKickUsersResultEvent(int results, DateRecords drInfo) {
		eventsListener.onGetKickUsersResultEvent(results, drInfo);
	}

	@Override
	public void onJxaGetKickoutByUserEvent(DateRecords kickoutItem) {
		eventsListener.onGetKickoutByUserEvent(kickoutItem);
	}

	@Override
	public void onJxaGetEnterChatRoomResultEvent(int errorCode, int roomCount, DateRecords drInfo) {
		eventsListener.onGetEnterChatRoomResultEvent(errorCode, roomCount, drInfo);
	}

	@Override
	public void onJxaGetExitChatRoomResultEvent(DateRecords drInfo) {
		eventsListener.onGetExitChatRoomResultEvent(drInfo);
	}

	@Override
	public void onJxaGetChooiceCardDynamicResult(
			ArrayList<ChooiceCardInfo> chooiceCardDynamicList) {
		// The three ChooiceCard relays call onSend* methods on the listener even though these are
		// results received from Jxa.
		eventsListener.onSendChooiceCardDynamicResult(chooiceCardDynamicList);
	}

	@Override
	public void onJxaGetChooiceCardJoinResult(ChooiceCardInfo chooiceCardContent) {
		eventsListener.onSendChooiceCardJoinResult(chooiceCardContent);
	}

	@Override
	public void onJxaGetChooiceCardResult(ChooiceCardInfo chooiceCardContent) {
		eventsListener.onSendChooiceCardResult(chooiceCardContent);
	}

	@Override
	public void onJxaGetDatingScenceBackgroud(
			ArrayList<BaseScene> allSceneInfoList) {
		eventsListener.onJxaGetDatingScenceBackgroud(allSceneInfoList);
	}

	@Override
	public void onJxaBuyDatingScenceBackgroud(String nick, String payResult,
			int giveType, String launchServer) {
		eventsListener.onJxaBuyDatingScenceBackgroud(nick, payResult, giveType,
				launchServer);
	}

	@Override
	public void onJxaEditPersonIntroResult(int resultType) {
		eventsListener.onEditPersonIntroResult(resultType);
	}

	@Override
	public void onJxaEmailBindSuccess(String email) {
		eventsListener.onJxaEmailBindSuccess(email);
	}

	@Override
	public void onJxaCancelVAutheticationState() {
		eventsListener.onCancelVAutheticationState();
	}

	@Override
	public void onJxaBindCustomAccountEvent(boolean resultType) {
		eventsListener.onBindCustomAccountEvent(resultType);
	}

	@Override
	public void onJxaGetCommitLoveMsgResult(int rtnCode) {
		eventsListener.onGetCommitLoveMsgResult(rtnCode);
	}

	@Override
	public void onJxaGetMessageBackEvent(String userid, String owner,
			String type) {
		// userid, owner and type are all Strings and are passed positionally.
		eventsListener.onGetMessageBackEvent(userid, owner, type);
	}

	@Override
	public void onJxaGetChangeUserStateResult(int resust) {
		eventsListener.onGetChangeUserStateResult(resust);
	}

	@Override
	public void onJxaGetEndAllDatingTaskSuccessEvent() {
		eventsListener.onGetEndAllDatingTaskSuccessEvent();
	}

	@Override
	public void onJxaGetBuySubscribePeopleResultEvent(int rtnCode, String jid,
			String serverRes) {
		eventsListener.onGetBuySubscribePeopleResultEvent(rtnCode, jid,
				serverRes);
	}

	@Override
	public void onJxaGetBuyKickPrivResultEvent(int rtnCode, ConsumePackage consumePackage) {
		eventsListener.onGetBuyKickPrivResultEvent(rtnCode, consumePackage);
	}

	@Override
	public void onJxaGetBuyAdvertiseResultEvent(ConsumePackage consumePackage) {
		eventsListener.onGetBuyAdvertiseResultEvent(consumePackage);
	}

	@Override
	public void onJxaGetAdvertisePriceResultEvent(ArrayList<ConsumePackage> shortTimeList,
			ArrayList<ConsumePackage> allDayList, boolean wholeFlag, String date) {
		eventsListener.onGetAdvertisePriceResultEvent(shortTimeList, allDayList,
				wholeFlag, date);
	}

	@Override
	public void onJxaGetBuySubscribePackageResultEvent(int rtnCode,
			ConsumePackage consumePackage) {
		eventsListener.onGetBuySubscribePackageResultEvent(rtnCode, consumePackage);
	}

	@Override
	public void onJxaGetFavoritesAddResult(int result, String jid,
			User userinfo, int addOrDelete, String nick) {
		// addOrDelete is an int and is relayed as received. This adapter does not interpret it.
		eventsListener.onGetFavoritesAddResult(result, jid, userinfo,
				addOrDelete, nick);
	}

	@Override
	public void onJxaGetFavoritesDeleteResult(int result, String jid,
			String nick, String type) {
		// jid, nick and type are all Strings, so their order must match
		// onGetFavoritesDeleteResult.
		eventsListener.onGetFavoritesDeleteResult(result, jid, nick, type);
	}

	@Override
	public void onJxaDeleteToMeFavoriteResult(boolean success, String jid,
			String message) {
		eventsListener.onDeleteToMeFavoriteResult(success, jid, message);
	}

	@Override
	public void onJxaDeletePraiseResult(String result) {
		eventsListener.onDeletePraiseResultEvent(result);
	}

	@Override
	public void onJxaGetMasterAndApprenticeStatus(
			MyMasterAndApprenticeStatus masterAndApprenticeStatusInfo,
			boolean isLoadMoreOperation) {
		eventsListener.onGetMasterAndApprenticeStatus(masterAndApprenticeStatusInfo, isLoadMoreOperation);
	}

	@Override
	public void onJxaGetHelpVideo(String title, String url) {
		eventsListener.onGetHelpVideo(title, url);
	}

	@Override
	public void onJxaGetInterestedListEvent(
			ArrayList<LookUser> interestedListResult) {
		eventsListener.onGetInterestedList(interestedListResult);
	}

	@Override
	public void onJxaGetLikePeopleOfLookList(ArrayList<User> likePeopleList) {
		eventsListener.onGetLikePeopleOfLook(likePeopleList);
	}

	@Override
	public void onJxaGetCustomGiftBackground(String gid, String fileName) {
		eventsListener.onGetCustomGiftBackground(gid, fileName);
	}

	public void onJxaGetKgeRankResult(String end_data, String type) {
		// The && short-circuits, so isAuthenticated is called only when jxa is non-null.
		if (jxa != null && jxa.isAuthenticated()) { 
			jxa.requestGetKgeRank(end_data, type);

		}
	}

	/**
	 * Behaves like onJxaGetKgeRankResult. The request is skipped without notice unless jxa exists
	 * and is authenticated.
	 */
	public void onJxaGetKgePersonalResult(String end_data, String type, String jid) {
		if (jxa != null && jxa.isAuthenticated()) { 
			jxa.requestGetKgePersonal(end_data, type, jid);
		}
	}

	@Override
	public void onJxaGetJobListEvent(ArrayList<Job> jobList) {
		eventsListener.onGetJobListEvent(jobList);
	}

	@Override
	public void onJxaGetLoginAwardResult(int result, GetMissionAwardResult awardResult){
    	eventsListener.onJxaGetLoginAwardResult(result, awardResult);
    }

	@Override
	public void onJxaGetLoginReward(int result, AwardInfo awardInfo){
		eventsListener.onJxaGetLoginReward(result, awardInfo);
	}

	@Override
	public void onJxaGetLoginprocessDoneEvent(String jid, String sessionId, String resource,
			String alias, ArrayList<DateRecords> currentDatingList, String serverInfo,
			String token, int stateCode, int resultCode, String note, int firstFlag,
			int secondFlag) {
		// The token is stored before forwarding, for the same reason as userName in onJxaAuth. A
		// later login-done event replaces it with no comparison.
		this.token = token;
		eventsListener.onGetLoginprocessDoneEvent(jid, sessionId, resource, alias,
				currentDatingList, serverInfo, token, stateCode, resultCode, note,
				firstFlag, secondFlag);
	}
	
	@Override
	public void onJxaGetExchangeRateEvent(int resultCode, Gifts gifts){
    	eventsListener.onGetExchangeRateEvent(resultCode, gifts);
    }
	
	@Override
	public void onJxaGetMyGiftsListEvent(ArrayList<Gifts> myGiftsList){
    	eventsListener.onGetMyGiftsListEvent(myGiftsList);
    }
	
	@Override
	public void onJxaGetGlobalPopularList(ArrayList<RankingUser> popularList, boolean isFinished){
    	eventsListener.onGetGlobalPopularList(popularList, isFinished);
    }
	
	@Override
	public void onJxaGetGlobalGlmourList(ArrayList<RankingUser> glmourList, boolean isFinished){
    	eventsListener.onGetGlobalGlmourList(glmourList, isFinished);
    }
	
	@Override
	public void onJxaGetMyDateRecordListEvent(ArrayList<DateRecords> verifyingList, ArrayList<DateRecords> waitList, ArrayList<DateRecords> datingList){
    	eventsListener.onGetMyDateRecordListEvent(verifyingList, waitList, datingList);
    }
	
	@Override
	public void onJxaGetDateRecordEvent(String id, ArrayList<DateRecords> waitList){
    	eventsListener.onGetDateRecordEvent(id, waitList);
    }
	
	@Override
	public void onJxaDatingChatFaceList(ArrayList<ChatFace> range){
		eventsListener.onJxaDatingChatFaceList(range);
	}
	
	@Override
	public void onJxaGetKickPriceResultEvent(ArrayList<ConsumePackage> kickPriceList, String maxYesterdayUserScore, String myPoints){
		eventsListener.onGetKickPriceResultEvent(kickPriceList, maxYesterdayUserScore, myPoints);
	}
	
	/**
	 * reduceProp, rtnCode and broadcast are relayed as received. This adapter does not combine
	 * them with propInfos.
	 */
	@Override
	public void onJxaGetCurrentBuyPropsInfoResult(ArrayList<Prop> propInfos, Prop reduceProp, int rtnCode, boolean broadcast){
		eventsListener.onGetCurrentBuyPropsInfoResult(propInfos, reduceProp, rtnCode, broadcast);
	}
	
	@Override
	public void onJxaGetGiveGiftResultEvent(int effect, Gifts myPointsHistoryItem){
		eventsListener.onGetGiveGiftResultEvent(effect, myPointsHistoryItem);
	}

	@Override
	public void onJxaGetGiftUseResult(int resultCode, Gifts gifts){
		eventsListener.onGetGiftUseResult(resultCode, gifts);
	}
	
	@Override
	public void onJxaGetMyPropsResult(ArrayList<Prop> own, int resultCode){
		eventsListener.onGetMyPropsResult(own, resultCode);
	}
	
	@Override
	public void onJxaEffectivePropResult(boolean effective){
		eventsListener.onEffectivePropResult(effective);
	}
	
	@Override
	public void onJxaGetMyDatingProfile(DatingProfile datingProfile){
		eventsListener.onGetMyDatingProfile(datingProfile);
	}

	@Override
	public void onJxaGetMyAttentionSetting(AttentionSetting attentionSetting){
		eventsListener.onGetMyAttentionSetting(attentionSetting);
	}
	
	@Override
	public void onJxaGetGiftVersionEvent(ArrayList<GiftCategory> giftCategoryList, ArrayList<Gifts> allGiftList, String dataVersion){
		eventsListener.onGetGiftVersionEvent(giftCategoryList, allGiftList, dataVersion);
	}
	
	@Override
	public void onJxaGetMyAppointmentSumEvent(String mskSum){
		eventsListener.onGetMyAppointmentSumEvent(mskSum);
	}
	
	@Override
	public void onJxaGetLotteryResultEvent(String status, String error, String result){
		// status, error and result are all Strings and are passed positionally.
		eventsListener.onGetLotteryResultEvent(status, error, result);
	}
	
	@Override
	public void onJxaGetLotteryChanceEvent(String result){
		eventsListener.onGetLotteryChanceEvent(result);
	}
	
	@Override
	public void onJxaGetBuyVipResultEvent(int resultCode, ConsumePackage consumePackage){
		eventsListener.onGetBuyVipResultEvent(resultCode, consumePackage);
	}

	@Override
	public void onJxaGetAdBannerNotice(ArrayList<AdInfo> adInfoList) {
		eventsListener.onGetAdBannerNotice(adInfoList);
	}

	@Override
	public void onJxaGetLottery(String title, String url) {
		// Forwards to onGetLotteryEntryNotice, not to a method named after onJxaGetLottery.
		eventsListener.onGetLotteryEntryNotice(title, url);
	}

	/**
	 * code, categoryId and version are all ints, so the compiler cannot catch a reordering against
	 * onGetHotVoiceMessage.
	 */
	@Override
	public void onJxaGetHotVoiceMessage(int code, int categoryId, int version,
			ArrayList<Tweet> list) {
		eventsListener.onGetHotVoiceMessage(code, categoryId, version, list);
	}

	@Override
	public void onJxaGetFacebookShareRewardEvent(boolean takeRewardSuccess) {
		eventsListener.onGetFacebookShareRewardEvent(takeRewardSuccess);
	}

	@Override
	public void onJxaGetFacebookFriendRewardEvent(boolean takeRewardSuccess) {
		eventsListener.onGetFacebookFriendRewardEvent(takeRewardSuccess);
	}

	@Override
	public void onJxaGet360RewardResult(boolean takeRewardSuccess) {
		eventsListener.onGet360RewardResult(takeRewardSuccess);
	}

	/**
	 * remainderCount is passed through as received, with no range check, so zero or negative
	 * values reach the listener unchanged.
	 */
	@Override
	public void onJxaGetLimitGiftRemainderCount(String giftId, int remainderCount) {
		eventsListener.onGetLimitGiftRemainderCount(giftId, remainderCount);
	}

}
