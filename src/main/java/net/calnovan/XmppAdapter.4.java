package net.calnovan;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.elvavan.cnmeach.module.piazza.PlazaPriceList;
import com.elvavan.cnmeach.module.piazza.Tweet;
import com.elvavan.cnmeach.module.searchuser.entity.Interest;
import java.util.ArrayList;
import net.dalrira.AttentionSetting;
import net.dalrira.Award;
import net.dalrira.Ball;
import net.dalrira.ConsumePackage;
import net.dalrira.DateRecords;
import net.dalrira.FlowerInfo;
import net.dalrira.Gifts;
import net.dalrira.LookUser;
import net.dalrira.Magics;
import net.dalrira.Message;
import net.dalrira.MyUpdatedInfo;
import net.dalrira.Organization;
import net.dalrira.OrganizationAllRank;
import net.dalrira.OrganizationInfor;
import net.dalrira.OrganizationMember;
import net.dalrira.OrganizationRankDetailsActive;
import net.dalrira.OrganizationRankDetailsHot;
import net.dalrira.OrganizationRankDetailsWeiWang;
import net.dalrira.OrganizationRecommendBackgrouds;
import net.dalrira.OrganizationReq;
import net.dalrira.OrganizationRequestTouTiao;
import net.dalrira.OrganizationTouTiaoThemes;
import net.dalrira.PlazaSendFlowerInfo;
import net.dalrira.Prop;
import net.dalrira.ProtectInfo;
import net.dalrira.RankingUser;
import net.dalrira.RechargeInfo;
import net.dalrira.SceneBackgroundResource;
import net.dalrira.SceneInfo;
import net.dalrira.Stone;
import net.dalrira.TheApprenticeBeg;
import net.dalrira.UserPraise;
import net.dalrira.WeddingChangeRingInfo;
import net.dalrira.WeddingChatMsgInfo;
import net.dalrira.WeddingGiftInfo;
import net.dalrira.WeddingHistoryMsgInfo;
import net.dalrira.WeddingSendGiftMsgInfo;
import net.dalrira.WeddingServerGuestGift;
import net.dalrira.WeddingStatusInfo;
import net.dalrira.WeddingYesIDoInfo;

/**
 * Forwards each XmppListener callback from the Jxa connection to eventsListener, mostly one to one
 * but often under a different method name. Only the ping callback checks the listener for null.
 * Every other forward dereferences it directly, so a listener must be set before any event
 * arrives, or the callback throws NullPointerException.
 */
public class XmppAdapter implements XmppListener {
    
    /**
     * Target of every forwarded callback. Only onJxaGetPingEvent checks it for null.
     */
    private XmppEventsListener eventsListener;
    /**
     * Starts as null. Only the two organisation request methods read it, and both check for null
     * and for authentication before using it.
     */
    private Jxa jxa = null;

    /**
     * The listener method keeps the onJxa prefix, and the arguments are passed through unchanged.
     */
    @Override
    public void onJxaGetMyProtectUserList(int resultCode, ArrayList<User> protectUsers, ProtectInfo protectInfo) {
        eventsListener.onJxaGetMyProtectUserList(resultCode, protectUsers, protectInfo);
    }

    /**
     * Forwarded as onGetMySubscribeListEvent.
     */
    @Override
    public void onJxaGetMySubscribeListEvent(ArrayList<User> users, String info) {
        eventsListener.onGetMySubscribeListEvent(users, info);
    }

    @Override
    public void onJxaGetMyUpdatedInfo(MyUpdatedInfo updatedInfo) {
        eventsListener.onGetMyUpdatedInfo(updatedInfo);
    }

    /**
     * Forwarded as onGetNearByList. The nearby-users callback below uses onGetNearbyUsers, which
     * is a different listener method.
     */
    @Override
    public void onJxaGetNearByListEvent(ArrayList<DateRecords> infos) {
        eventsListener.onGetNearByList(infos);
    }

    @Override
    public void onJxaGetNearbyUsers(ArrayList<DateRecords> users, boolean pullUpUpdateAdapter) {
        eventsListener.onGetNearbyUsers(users, pullUpUpdateAdapter);
    }

    @Override
    public void onJxaGetNewInvitationEvent(DateRecords info) {
        eventsListener.onGetNewInvitationEvent(info);
    }

    /**
     * Forwarded as onGetNewPeople.
     */
    @Override
    public void onJxaGetNewPeopleList(ArrayList<User> users) {
        eventsListener.onGetNewPeople(users);
    }

    @Override
    public void onJxaGetNewPraiseEvent(String who, String praiseTitle, String date, String foreverTimesThreshold) {
        eventsListener.onGetNewPraiseEvent(who, praiseTitle, date, foreverTimesThreshold);
    }

    @Override
    public void onJxaGetOptionalPraiseEvent(ArrayList<String> result) {
        eventsListener.onGetOptionalPraiseEvent(result);
    }

    /**
     * Incoming rank data goes to a listener method named onSend...Result. The hot, WeiWang,
     * all-rank, TouTiao request and TouTiao themes callbacks follow the same naming.
     */
    @Override
    public void onJxaGetOrganizationActiveRankList(OrganizationRankDetailsActive organizationRankDetailsActive) {
        eventsListener.onSendOrganizationActiveRankResult(organizationRankDetailsActive);
    }

    @Override
    public void onJxaGetOrganizationAllRank(OrganizationAllRank organizationAllRank) {
        eventsListener.onSendOrganizationAllRankResult(organizationAllRank);
    }

    /**
     * Here isCreator comes before the list. The funds-list callback below puts it after the list,
     * and each listener method keeps its own order.
     */
    @Override
    public void onJxaGetOrganizationBlackListResult(int resultCode, boolean isCreator, ArrayList<User> blacklist) {
        eventsListener.onGetOrganizationBlackList(resultCode, isCreator, blacklist);
    }

    /**
     * isCreator is the last argument here, unlike in the blacklist callback.
     */
    @Override
    public void onJxaGetOrganizationFundsListResult(int resultCode, ArrayList<OrganizationMember> users, boolean isCreator) {
        eventsListener.onGetOrganizationFundList(resultCode, users, isCreator);
    }

    @Override
    public void onJxaGetOrganizationHotRankList(OrganizationRankDetailsHot organizationRankDetailsHot) {
        eventsListener.onSendOrganizationHotRankResult(organizationRankDetailsHot);
    }

    @Override
    public void onJxaGetOrganizationRequestTouTiao(OrganizationRequestTouTiao organizationRequestTouTiao) {
        eventsListener.onSendOrganizationRequestTouTiaoResult(organizationRequestTouTiao);
    }

    @Override
    public void onJxaGetOrganizationTouTiaoThemes(OrganizationTouTiaoThemes organizationTouTiaoThemes) {
        eventsListener.onSendOrganizationTouTiaoThemesResult(organizationTouTiaoThemes);
    }

    @Override
    public void onJxaGetOrganizationWeiWangRankList(OrganizationRankDetailsWeiWang organizationRankDetailsWeiWang) {
        eventsListener.onSendOrganizationWeiWangRankResult(organizationRankDetailsWeiWang);
    }

    /**
     * The listener method keeps the Orgnization spelling, so it must match exactly.
     */
    @Override
    public void onJxaGetOrgnizationVip(int resultCode, ArrayList<OrganizationMember> users) {
        eventsListener.onGetOrgnizationVip(resultCode, users);
    }

    @Override
    public void onJxaGetPeopleExitChatRoomEvent(DateRecords info) {
        eventsListener.onGetPeopleExitChatRoomEvent(info);
    }

    /**
     * Reports the ping outcome to the listener. A flag of 1 counts as an answer. Any other value
     * is reported as a failure, and a new ping goes out at once to the same server, ip and port.
     * Each failed reply triggers another ping, and this method adds no delay or count limit
     * between them. If eventsListener is null, nothing is reported and no ping is resent.
     */
    @Override
    public void onJxaGetPingEvent(int flag, String server, String ip, String port) {
        if (null != this.eventsListener) {
            if (flag == 1) {
                this.eventsListener.onGetPingPackageEvent(true);
            } else {
                this.eventsListener.onGetPingPackageEvent(false);
                this.sendPing(server, ip, port);
            }
        }
    }

    @Override
    public void onJxaGetPlazaAnimtionState(String from, String animition, int code) {
        this.eventsListener.onGetPlazaAnimtionState(from, animition, code);
    }

    @Override
    public void onJxaGetPlazaBackEndNotice(ArrayList<String> announcement, ArrayList<String> tips) {
        this.eventsListener.onGetPlazaBackEndNotice(announcement, tips);
    }

    /**
     * Forwarded as onResponsePlazaFlowerInfoList.
     */
    @Override
    public void onJxaGetPlazaFlowerPriceList(ArrayList<FlowerInfo> list) {
        this.eventsListener.onResponsePlazaFlowerInfoList(list);
    }

    @Override
    public void onJxaGetPraisePlazaVoiceResult(int flag, String praisedid, String voiceid) {
        this.eventsListener.onGetPraisePlazaVoiceResult(flag, praisedid, voiceid);
    }

    /**
     * Forwarded as onGetPraiseUserResultEvent.
     */
    @Override
    public void onJxaGetPraiseUserResult(int code) {
        this.eventsListener.onGetPraiseUserResultEvent(code);
    }

    /**
     * The listener method keeps the onJxa prefix, unlike most forwards here.
     */
    @Override
    public void onJxaGetPricelist(PlazaPriceList infos) {
        this.eventsListener.onJxaGetPricelist(infos);
    }

    @Override
    public void onJxaGetPrivacyStatusEvent(boolean closesite, boolean vounr, boolean closesearch, boolean closenear, boolean closebroadcast) {
        this.eventsListener.onGetPrivacyStatusEvent(closesite, vounr, closesearch, closenear, closebroadcast);
    }

    @Override
    public void onJxaGetPrivilegeStatusEvent(ArrayList<ConsumePackage> list) {
        this.eventsListener.onGetPrivilegeStatusEvent(list);
    }

    @Override
    public void onJxaGetPropsMallListResult(ArrayList<Prop> list) {
        this.eventsListener.onGetPropsMallListResult(list);
    }

    /**
     * The protect callbacks keep the onJxa prefix on the listener side as well.
     */
    @Override
    public void onJxaGetProtectInfo(int resultCode, ProtectInfo protectPrice, Stone stone) {
        this.eventsListener.onJxaGetProtectInfo(resultCode, protectPrice, stone);
    }

    @Override
    public void onJxaGetProtectPriceList(int resultCode, ArrayList<ProtectInfo> list) {
        this.eventsListener.onJxaGetProtectPriceList(resultCode, list);
    }

    @Override
    public void onJxaGetProtectorList(int resultCode, boolean isMyProtector, ArrayList<User> protector, ProtectInfo protectInfo) {
        this.eventsListener.onJxaGetProtectorList(resultCode, isMyProtector, protector, protectInfo);
    }

    @Override
    public void onJxaGetPurchaseInfoListResult(ArrayList<Prop> list) {
        this.eventsListener.onGetPurchaseInfoListResult(list);
    }

    @Override
    public void onJxaGetRankingListEvent(int flag_type, ArrayList<RankingUser> list, boolean empty_list_type) {
        this.eventsListener.onGetRankingListEvent(flag_type, list, empty_list_type);
    }

    @Override
    public void onJxaGetReceiveChatRoomUserListEvent(ArrayList<DateRecords> items, String nextQueryRoomID) {
        this.eventsListener.onGetReceiveChatRoomUserListEvent(items, nextQueryRoomID);
    }

    @Override
    public void onJxaGetRecommendData(ArrayList<User> list) {
        this.eventsListener.onGetRecommendData(list);
    }

    @Override
    public void onJxaGetRecommendDateUserEvent(DateRecords info) {
        this.eventsListener.onGetRecommendDateUserEvent(info);
    }

    /**
     * Not part of XmppListener, despite the onJxa name. It sends the recommended-organisation
     * request only on an authenticated connection. With no jxa, or before authentication, the call
     * is dropped silently and nothing is reported from here.
     */
    public void onJxaGetRecommendOrgResult() {
        if (null != this.jxa && this.jxa.isAuthenticated()) {
            this.jxa.requestGetRecommendOrg();
        }
    }

    @Override
    public void onJxaGetRecommendSubscribeListEvent(ArrayList<User> users) {
        this.eventsListener.onGetRecommendSubscribeListEvent(users);
    }

    @Override
    public void onJxaGetRefuseInvitationResult(boolean isSuccess) {
        this.eventsListener.onGetRefuseInvitationResult(isSuccess);
    }

    @Override
    public void onJxaGetRemoveProtect(int resultCode, boolean isSuccess) {
        this.eventsListener.onJxaGetRemoveProtect(resultCode, isSuccess);
    }

    /**
     * Forwarded as onGetReportUserResultEvent. The result stays a string.
     */
    @Override
    public void onJxaGetReportUserResult(String result) {
        this.eventsListener.onGetReportUserResultEvent(result);
    }

    @Override
    public void onJxaGetSceneBgListEvent(ArrayList<SceneBackgroundResource> items) {
        this.eventsListener.onGetSceneBgListEvent(items);
    }

    @Override
    public void onJxaGetSceneInfomationEvent(SceneInfo info) {
        this.eventsListener.onGetSceneInfomationEvent(info);
    }

    /**
     * Uses the same guard as onJxaGetRecommendOrgResult: the search request goes out only when jxa
     * exists and is authenticated, otherwise it is dropped. The from, count and session values are
     * passed on unchanged as strings.
     */
    public void onJxaGetSearchOrgResult(String from, String count, String session) {
        if (null != this.jxa && this.jxa.isAuthenticated()) {
            this.jxa.requestGetSearchOrg(from, count, session);
        }
    }

    @Override
    public void onJxaGetSearchResult(ArrayList<User> userList, ArrayList<String> atlist, String total, boolean pullUpUpdateAdapter) {
        this.eventsListener.onGetSearchResult(userList, atlist, total, pullUpUpdateAdapter);
    }

    @Override
    public void onJxaGetSetDndResultEvent(String status) {
        this.eventsListener.onGetSetDndResultEvent(status);
    }

    @Override
    public void onJxaGetSetPrivacyStatusEvent() {
        this.eventsListener.onGetSetPrivacyStatusEvent();
    }

    @Override
    public void onJxaGetSettingMyAttention(AttentionSetting info) {
        this.eventsListener.onGetSettingMyAttention(info);
    }

    @Override
    public void onJxaGetStoneUserList(int resultCode, ArrayList<User> userList, Stone stone) {
        this.eventsListener.onJxaGetStoneUserList(resultCode, userList, stone);
    }

    @Override
    public void onJxaGetSubscribePriceResultEvent(ArrayList<ConsumePackage> list1, String body1, String coins1, ArrayList<ConsumePackage> list2, String body2) {
        this.eventsListener.onGetSubscribePriceResultEvent(list1, body1, coins1, list2, body2);
    }

    @Override
    public void onJxaGetSwornCondition(int resultCode, int swornstatus, String condition) {
        this.eventsListener.onGetSwornCondition(resultCode, swornstatus, condition);
    }

    /**
     * Here resultCode is a String, while most callbacks in this class take an int.
     */
    @Override
    public void onJxaGetSystemGiveGoldEvent(String resultCode, String remoteUserNick, int goldCount) {
        this.eventsListener.onGetSystemGiveGoldEvent(resultCode, remoteUserNick, goldCount);
    }

    @Override
    public void onJxaGetTaskShareText(int flag, String shareUrl, String scheduleUrl, String awardUrl) {
        this.eventsListener.onGetTaskShareText(flag,shareUrl,scheduleUrl,awardUrl);
    }

    @Override
    public void onJxaGetTheApprenticeBegList(int resultCode, int totalCount, ArrayList<TheApprenticeBeg> items) {
        this.eventsListener.onGetTheApprenticeBegList(resultCode, totalCount, items);
    }

    @Override
    public void onJxaGetTipsEvent(ArrayList<String> tips, boolean type) {
        this.eventsListener.onGetTipsEvent(tips, type);
    }

    /**
     * Forwarded as onGetToMeFavoitelsitEvent, whose spelling differs from this callback's. total
     * and flourishcount stay strings.
     */
    @Override
    public void onJxaGetToMeFavoiteList(ArrayList<User> list, String total, boolean pullUpUpdateAdapter, String flourishcount) {
        this.eventsListener.onGetToMeFavoitelsitEvent(list, total, pullUpUpdateAdapter, flourishcount);
    }

    @Override
    public void onJxaGetTwitterFriendRewardEvent(boolean result) {
        this.eventsListener.onGetTwitterFriendRewardEvent(result);
    }

    @Override
    public void onJxaGetTwitterShareRewardEvent(boolean result) {
        this.eventsListener.onGetTwitterShareRewardEvent(result);
    }

    @Override
    public void onJxaGetUploadGooglePlayRechargeInfoEvent(RechargeInfo info) {
        this.eventsListener.onGetUploadGooglePlayRechargeInfoEvent(info);
    }

    /**
     * Forwarded as onModifyMyInfoEvent, so search the listener for that name rather than for an
     * upload name. isRetry, errorCode and info are passed through in the same order.
     */
    @Override
    public void onJxaGetUploadMyVcardResultEvent(boolean isRetry, int errorCode, String info) {
        this.eventsListener.onModifyMyInfoEvent(isRetry, errorCode, info);
    }

    @Override
    public void onJxaGetUploadRechargeInfoSuccessEvent() {
        this.eventsListener.onGetUploadRechargeInfoSuccessEvent();
    }

    @Override
    public void onJxaGetUseProtect(int resultCode, String info) {
        this.eventsListener.onJxaGetUseProtect(resultCode, info);
    }

    @Override
    public void onJxaGetUserAcceptIniteRequestEvent(DateRecords info) {
        this.eventsListener.onGetUserAcceptIniteRequestEvent(info);
    }

    @Override
    public void onJxaGetUserBlackListResult(ArrayList<User> blacklist, boolean pullUpUpdateAdapter) {
        this.eventsListener.onGetUserBlackListResult(blacklist, pullUpUpdateAdapter);
    }

    @Override
    public void onJxaGetUserCancelInvitationEvent(String jid) {
        this.eventsListener.onGetUserCancelInvitationEvent(jid);
    }

    @Override
    public void onJxaGetUserGiftsListEvent(ArrayList<Gifts> list) {
        this.eventsListener.onGetUserGiftsListEvent(list);
    }

    @Override
    public void onJxaGetUserGiveGiftsEvent(Gifts gifts) {
        this.eventsListener.onGetUserGiveGiftsEvent(gifts);
    }

    @Override
    public void onJxaGetUserInfoEvent(int resultCode, User user) {
        this.eventsListener.onGetUserInfoEvent(resultCode, user);
    }

    /**
     * Forwarded as onGetUserInterestListEvent.
     */
    @Override
    public void onJxaGetUserInterestList(ArrayList<Interest> items) {
        this.eventsListener.onGetUserInterestListEvent(items);
    }

    @Override
    public void onJxaGetUserListNearByEvent(ArrayList<DateRecords> list, boolean isPullList) {
        this.eventsListener.onGetUserListNearByEvent(list, isPullList);
    }

    @Override
    public void onJxaGetUserListOnlineEvent(ArrayList<DateRecords> list, boolean isPullList) {
        this.eventsListener.onGetUserListOnlineEvent(list, isPullList);
    }

    /**
     * Forwarded as onGetUserPraiseListResultEvent. Note that resultCode is a boolean here, not an
     * int.
     */
    @Override
    public void onJxaGetUserPraiseListResult(boolean resultCode, ArrayList<UserPraise> items, Award award, boolean pullUpUpdateAdapter) {
        this.eventsListener.onGetUserPraiseListResultEvent(resultCode, items, award, pullUpUpdateAdapter);
    }

    @Override
    public void onJxaGetUserStatusChangeEvent(String jid, int statusId) {
        this.eventsListener.onGetUserStatusChangeEvent(jid, statusId);
    }

    /**
     * Forwarded as onGetVauthList.
     */
    @Override
    public void onJxaGetVauthListEvent(ArrayList<LookUser> list) {
        this.eventsListener.onGetVauthList(list);
    }

    @Override
    public void onJxaGetVipDignityEvent() {
        this.eventsListener.onGetVipDignityEvent();
    }

    @Override
    public void onJxaGetVipPriceResultEvent(ArrayList<ConsumePackage> list, String body, String coins) {
        this.eventsListener.onGetVipPriceResultEvent(list, body, coins);
    }

    @Override
    public void onJxaGetVoiceFileScoreResult(String flag, int simple, int good, int normal, int bad, int awful, boolean systemfair) {
        this.eventsListener.onGetVoiceFileScoreResult(flag, simple, good, normal, bad, awful, systemfair);
    }

    /**
     * Forwarded as onGetWeddingChangeRing, without the Result suffix.
     */
    @Override
    public void onJxaGetWeddingChangeRingResult(WeddingChangeRingInfo info, int id) {
        this.eventsListener.onGetWeddingChangeRing(info, id);
    }

    @Override
    public void onJxaGetWeddingChatMsgResult(int from) {
        this.eventsListener.onGetWeddingChatMsgResult(from);
    }

    @Override
    public void onJxaGetWeddingChatMsgServerResult(WeddingChatMsgInfo chatinfo, int from) {
        this.eventsListener.onGetWeddingChatMsgServerResult(chatinfo, from);
    }

    /**
     * Forwarded as onGetWeddingFinishServerResult. The line and id values are passed on unchanged.
     */
    @Override
    public void onJxaGetWeddingFinishResult(String line, int id) {
        this.eventsListener.onGetWeddingFinishServerResult(line, id);
    }

    /**
     * Forwarded as onGetWeddingGiftInfo.
     */
    @Override
    public void onJxaGetWeddingGiftInfoResult(WeddingGiftInfo data, int id) {
        this.eventsListener.onGetWeddingGiftInfo(data, id);
    }

    /**
     * Forwarded as onGetSendWeddingGiftMsg, with the verb moved.
     */
    @Override
    public void onJxaGetWeddingGiftMsgResult(WeddingSendGiftMsgInfo msgInfo, int from) {
        this.eventsListener.onGetSendWeddingGiftMsg(msgInfo, from);
    }

    /**
     * Forwarded as onGetWeddingGuestNum, with msg, line and from in the same order.
     */
    @Override
    public void onJxaGetWeddingGuestNumResult(int msg, String line, int from) {
        this.eventsListener.onGetWeddingGuestNum(msg, line, from);
    }

    /**
     * Forwarded as onGetWeddingHistoryMsg.
     */
    @Override
    public void onJxaGetWeddingHistoryMsgResult(WeddingHistoryMsgInfo msg, int from) {
        this.eventsListener.onGetWeddingHistoryMsg(msg, from);
    }

    /**
     * Forwarded as onGetWeddingGusetGiftServer, spelled as the listener declares it.
     */
    @Override
    public void onJxaGetWeddingServerGuestGiftResult(WeddingServerGuestGift msg, int from) {
        this.eventsListener.onGetWeddingGusetGiftServer(msg, from);
    }

    @Override
    public void onJxaGetWeddingStatusResult(WeddingStatusInfo msg, int from) {
        this.eventsListener.onGetWeddingStatusServerResult(msg, from);
    }

    @Override
    public void onJxaGetWeddingYesIDoResult(WeddingYesIDoInfo msg, int from) {
        this.eventsListener.onGetWeddingYesIDoServerResult(msg, from);
    }

    @Override
    public void onJxaHandleTheApprenticeBegNotification(String userfrom, String type) {
        this.eventsListener.onHandleTheApprenticeBegNotification(userfrom, type);
    }

    @Override
    public void onJxaHandleTheApprenticeBegResult(boolean isDeleteMyApprenticeBeg, String apprenticefrom, String resultcode, String msg) {
        this.eventsListener.onHandleTheApprenticeBegResult(isDeleteMyApprenticeBeg, apprenticefrom, resultcode, msg);
    }

    /**
     * The listener method keeps the onJxa name. The organisation and plaza callbacks below follow
     * the same pattern unless noted otherwise.
     */
    @Override
    public void onJxaHide(String orgId, String username, String usercode) {
        this.eventsListener.onJxaHide(orgId, username, usercode);
    }

    /**
     * Only forwards isReset. Nothing held here, including jxa, is cleared on logout.
     */
    @Override
    public void onJxaLogoutEvent(boolean isReset) {
        this.eventsListener.onLogoutEvent(isReset);
    }

    @Override
    public void onJxaMagicFreeCountChangeNotice(int resultCode, Magics magic) {
        this.eventsListener.onMagicFreeCountChangeNotice(resultCode, magic);
    }

    @Override
    public void onJxaMasterAllowApprenticeToGraduate() {
        this.eventsListener.onMasterAllowApprenticeToGraduate();
    }

    /**
     * The receipt goes out before the listener sees the message, so the sender is told "delivered"
     * even if the listener then throws. The receipt is addressed with msg.getFrom() and
     * msg.getMsgId(), so msg must not be null.
     */
    @Override
    public void onJxaMessageEvent(Message msg, String fromJid) {
        xmppSendReceipt(msg.getFrom(), msg.getMsgId(), "delivered");
        this.eventsListener.onReceiveNewMessageEvent(msg);
    }

    @Override
    public void onJxaOrganizationDissolve(String orgId) {
        this.eventsListener.onJxaOrganizationDissolve(orgId);
    }

    @Override
    public void onJxaOrganizationExit() {
        this.eventsListener.onJxaOrganizationExit();
    }

    @Override
    public void onJxaOrganizationInfor(OrganizationInfor org) {
        this.eventsListener.onJxaOrganizationInfor(org);
    }

    @Override
    public void onJxaOrganizationJion(String orgId, boolean result) {
        this.eventsListener.onJxaOrganizationJion(orgId, result);
    }

    @Override
    public void onJxaOrganizationJionAgree(String name, String username) {
        this.eventsListener.onJxaOrganizationJionAgree(name, username);
    }

    @Override
    public void onJxaOrganizationJionReject(String name, String username) {
        this.eventsListener.onJxaOrganizationJionReject(name, username);
    }

    @Override
    public void onJxaOrganizationJionRequest(OrganizationReq req, int onlineNumber) {
        this.eventsListener.onJxaOrganizationJionRequest(req, onlineNumber);
    }

    @Override
    public void onJxaOrganizationJionSuccess(Organization org) {
        this.eventsListener.onJxaOrganizationJionSuccess(org);
    }

    @Override
    public void onJxaOrganizationKickout(String name, String username, String usercode) {
        this.eventsListener.onJxaOrganizationKickout(name, username, usercode);
    }

    @Override
    public void onJxaOrganizationOtherMessageTip(String jid, String msgid) {
        this.eventsListener.onJxaOrganizationOtherMessageTip(jid, msgid);
    }

    @Override
    public void onJxaOrganizationPlazaJxaNewmessage(Tweet message) {
        this.eventsListener.onJxaOrganizationPlazaJxaNewmessage(message);
    }

    @Override
    public void onJxaOrganizationPlazaPriceList(PlazaPriceList plazaPriceList) {
        this.eventsListener.onJxaOrganizationPlazaPriceList(plazaPriceList);
    }

    /**
     * Forwarded as onGetOrganizationPlazaShutUpResult.
     */
    @Override
    public void onJxaOrganizationPlazaShutUpResult(int code, String jid) {
        this.eventsListener.onGetOrganizationPlazaShutUpResult(code, jid);
    }

    @Override
    public void onJxaOrganizationRecommendBackgrouds(ArrayList<OrganizationRecommendBackgrouds> list) {
        this.eventsListener.onJxaOrganizationRecommendBackgrouds(list);
    }

    /**
     * Forwarded as onPickUpHydrangeaBallResult.
     */
    @Override
    public void onJxaPickUpBallResult(Ball ball, String msg) {
        this.eventsListener.onPickUpHydrangeaBallResult(ball, msg);
    }

    @Override
    public void onJxaPlazaExit(String jid) {
        this.eventsListener.onJxaPlazaExit(jid);
    }

    @Override
    public void onJxaPlazaFontTool(String resultcode, String info) {
        this.eventsListener.onJxaPlazaFontTool(resultcode, info);
    }

    /**
     * Forwarded as onGetPlazaSendFlowerSuccess, with code, twitter and msg in the same order.
     */
    @Override
    public void onJxaPlazaSendFlowerSuccess(int code, Tweet twitter, String msg) {
        this.eventsListener.onGetPlazaSendFlowerSuccess(code, twitter, msg);
    }

    /**
     * Forwarded as onGetPlazaSenderList.
     */
    @Override
    public void onJxaPlazaSenderList(int code, PlazaSendFlowerInfo info) {
        this.eventsListener.onGetPlazaSenderList(code, info);
    }

    /**
     * A failure carries two strings, msg and failinfo, which are forwarded unchanged.
     */
    @Override
    public void onJxaPointsTransferFailed(String msg, String failinfo) {
        this.eventsListener.onPointsTransferFailed(msg, failinfo);
    }

    /**
     * goldcount is a long here. The system gold callback uses an int.
     */
    @Override
    public void onJxaPointsTransferSuccess(String msg, long goldcount) {
        this.eventsListener.onPointsTransferSuccess(msg, goldcount);
    }
    
    
}
