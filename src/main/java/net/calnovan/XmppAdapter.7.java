package net.calnovan;
import com.elvavan.cnmeach.module.personalinfo.User;
import java.io.IOException;
import java.util.ArrayList;
import net.dalrira.DeviceInfo;
import net.dalrira.LuckHeart;

/**
 * Thin gate in front of the current Jxa connection. Each request method forwards only when a Jxa
 * exists and reports itself authenticated. Otherwise void methods return without doing anything
 * and boolean methods return false, and no error reaches the caller.
 */
public class XmppAdapter implements XmppListener {
    private Jxa jxa = null;
    /**
     * Fixed endpoint that every connection from xmppRegister uses. Changing it affects only
     * connections built after the change.
     */
    private String imServerIp = "203.0.113.10";

    /**
     * Kept as a string because the Jxa constructor receives the port in that form.
     */
    private String imSocketPort = "443";

    private String serverName = "mk";
    /**
     * Both values start empty and are passed to each new connection during registration as they
     * stand.
     */
    private String downloadFrom = "";
    private String clientVersion = "";
    private XmppEventListener2 eventListener;

    /**
     * A false result means either that there is no authenticated connection or that the call
     * itself returned false. Callers cannot tell the two apart.
     */
    public boolean xmppLotteryDraw() {
        if (jxa == null || !jxa.isAuthenticated())
            return false;
        return jxa.lotteryDraw();
    }

    public boolean xmppModifyMyInfo(User user) {
        if (jxa == null || !jxa.isAuthenticated())
            return false;
        return jxa.modifyMyInfo(user);
    }

    public boolean xmppModifyMyPhotos(User user) {
        if (jxa == null || !jxa.isAuthenticated())
            return false;
        return jxa.modifyMyPhotos(user);
    }

    /**
     * The result of this request is not returned here. If there is no authenticated connection,
     * nothing is sent and nothing is reported.
     */
    public void xmppMyPoints() {
        if (jxa == null || !jxa.isAuthenticated())
            return;
        jxa.getMyPoints();
    }

    /**
     * The range bounds are forwarded unchecked. Their order and meaning are left to the receiving
     * call.
     */
    public void xmppMyPointsHistory(int startAt, int endAt) {
        if (jxa == null || !jxa.isAuthenticated())
            return;
        jxa.getMyPointsHistory(startAt, endAt);
    }

    /**
     * Both bounds and kindOfUsers pass through unchanged. jidOrOrgId is forwarded as given,
     * including null.
     */
    public void xmppOrganizationMemberList(int startAt, int endAt,
            String jidOrOrgId, int kindOfUsers) {
        if (jxa == null || !jxa.isAuthenticated())
            return;
        jxa.getOrganizationMemberList(startAt, endAt, jidOrOrgId, kindOfUsers);
    }

    public void xmppOrganizationPlazaShutUp(String jid) {
        if (jxa == null || !jxa.isAuthenticated())
            return;
        jxa.requestOrganizationPlazaShutUp(jid);
    }

    public void xmppOrganizationRecommendBackgrouds() {
        if (jxa == null || !jxa.isAuthenticated())
            return;
        jxa.getOrganizationRecommendBackgrouds();
    }

    public void xmppOrganizationReqlist(int startAt, int endAt) {
        if (jxa == null || !jxa.isAuthenticated())
            return;
        jxa.getOrganizationReqlist(startAt, endAt);
    }

    public void xmppOrganizationSpecificQuery(String orgId) {
        if (jxa == null || !jxa.isAuthenticated())
            return;
        jxa.getOrganizationSpecificQuery(orgId);
    }

    public void xmppPickLoveBall() {
        if (jxa == null || !jxa.isAuthenticated())
            return;
        jxa.pickLoveBall();
    }

    public void xmppPlazaExitSpecOrg(String orgId) {
        if (jxa == null || !jxa.isAuthenticated())
            return;
        jxa.plazaExitSpecOrg(orgId);
    }

    public void xmppPlazaLogout(String userId) {
        if (jxa == null || !jxa.isAuthenticated())
            return;
        jxa.plazaExit(userId);
    }

    public void xmppPlazaOrgPriceList() {
        if (jxa == null || !jxa.isAuthenticated())
            return;
        jxa.getPlazaOrgPriceList();
    }

    public void xmppPraisePlazaVoice(String plazaId, String voiceId,
            String singerId) {
        if (jxa == null || !jxa.isAuthenticated())
            return;
        jxa.praisePlazaVoice(plazaId, voiceId, singerId);
    }

    /**
     * Returns false without sending when there is no authenticated connection. Otherwise it
     * returns whatever praiseUser returns.
     */
    public boolean xmppPraiseUser(String fromJid, String toJid,
            String praiseType) {
        if (jxa == null || !jxa.isAuthenticated())
            return false;
        return jxa.praiseUser(fromJid, toJid, praiseType);
    }

    public void xmppPublishOrganizationNotice(String notice) {
        if (jxa == null || !jxa.isAuthenticated())
            return;
        jxa.requestPublishOrganizationNotice(notice);
    }

    public boolean xmppRefuseInvitation(String invitationId) {
        if (jxa == null || !jxa.isAuthenticated())
            return false;
        return jxa.refuseInvitation(invitationId);
    }

    /**
     * Only this method is synchronized, so two registrations cannot interleave while jxa is
     * replaced and configured. The request methods read jxa without taking this lock.
     */
    public synchronized void xmppRegister(
            DeviceInfo deviceInfo,
            String imei, String introduction, User myInfo, int thirdPartLoginType,
            String thirdPartCategory, String thirdPartUserId,
            String phoneNumber, String phoneVerifyCode,
            String bindEmailUserName, String bindEmailPassword,
            String loginToken) {

        // Drop any live connection before opening a new one.
        if (jxa != null
                && Jxa.getConnectionState() != 0) {
            // The state is read through the class, not through the current instance. When it is
            // zero, logoff is skipped and the old instance is simply replaced by the new one
            // below.
            jxa.logoff();

        }
        // Each registration builds a fresh instance from the fields of this adapter. With
        // serverName "mk" the first argument is "@mk", and the same name is passed again as the
        // last argument.
        jxa = new Jxa("@" + serverName, "", "Android", 50,
                imServerIp, imSocketPort, true, serverName);
        // Both listeners and all settings are applied before start(), so the instance carries this
        // configuration when it starts.
        jxa.addListener(this);
        // The current value of eventListener is handed over here. Assigning the field later does
        // not reach an instance that is already built.
        jxa.addListener2(eventListener);
        jxa.setVersion(clientVersion);
        jxa.setConnectionMode(1);
        jxa.setImei(imei);
        jxa.setIntorduction(introduction);
        jxa.setMyInfo(myInfo);
        jxa.setThirdPartLogin(thirdPartLoginType, thirdPartCategory, thirdPartUserId,
                bindEmailUserName, bindEmailPassword);
        jxa.setDownLoadFrom(downloadFrom);
        jxa.setDeviceInfo(deviceInfo);
        // These three values are assigned as plain fields, not through setters. They are copied as
        // given, including null.
        jxa.phoneNumber = phoneNumber;
        jxa.phoneVerifyCode = phoneVerifyCode;
        jxa.loginToken = loginToken;
        // start() comes last, after every setter and field assignment above.
        jxa.start();
    }

    public void xmppRenMingOrgBoss(String userJid) {
        if (jxa == null || !jxa.isAuthenticated())
            return;
        jxa.xmppRenmingOrgBoss(userJid);
    }

    public void xmppReportChatbar(String chatbarId, String reportReason,
            String chatbarNumber) {
        if (jxa == null || !jxa.isAuthenticated())
            return;
        // A failed send is printed and swallowed. The method returns normally either way, so
        // callers cannot tell a sent report from a failed one.
        try {
            jxa.xmppReportChatbarIQ(chatbarId, reportReason, chatbarNumber);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * All six values, including the anonymous flag, are forwarded unchanged. False also covers the
     * case of no authenticated connection.
     */
    public boolean xmppReportUser(String userId, String object,
            String content, boolean anonymous, String phoneName,
            String empSystemVersion) {
        if (jxa == null || !jxa.isAuthenticated())
            return false;
        return jxa.reportUser(userId, object, content, anonymous, phoneName,
                empSystemVersion);
    }

    public void xmppRequest360Reward() {
        if (jxa == null || !jxa.isAuthenticated())
            return;
        jxa.request360Reward();
    }

    public void xmppRequestActivityVote(String activityId, String optionId) {
        if (jxa == null || !jxa.isAuthenticated())
            return;
        jxa.requestActivityVote(activityId, optionId);
    }

    public void xmppRequestAddOrganizationBlackList(String userId) {
        if (jxa == null || !jxa.isAuthenticated())
            return;
        jxa.requestAddOrganizationBlackList(userId);
    }

    /**
     * The list is passed by reference, not copied. Changes the caller makes afterwards are visible
     * to the receiving call if it keeps the list.
     */
    public void xmppRequestAddSwornMember(String swornId, ArrayList<String> userId) {
        if (jxa == null || !jxa.isAuthenticated())
            return;
        jxa.onGetAddSwornMember(swornId, userId);
    }

    public void xmppRequestAgreeSwornInvite(String invitationId,
            String swornId) {
        if (jxa == null || !jxa.isAuthenticated())
            return;
        jxa.requestAgreeSwornInvite(invitationId, swornId);
    }

    public void xmppRequestApprenticeToGraduate(String apprenticeJid) {
        if (jxa == null || !jxa.isAuthenticated())
            return;
        jxa.requestApprenticeToGraduate(apprenticeJid);
    }

    public void xmppRequestBindEmailSendAgain() {
        // This request has no connection check. If jxa is null or the call throws, the exception
        // is caught and printed, and the caller is not told.
        try {
            jxa.requestBindEmailSendAgain();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false without sending when there is no authenticated connection. Otherwise it
     * returns the value from the bind-status request.
     */
    public boolean xmppRequestBindUserSinaWeiboStatus(String CNMeUserId,
            String sinaWeiboUserId) {
        if (jxa == null || !jxa.isAuthenticated())
            return false;
        return jxa
                .requestBindUserSinaWeiboStatus(CNMeUserId, sinaWeiboUserId);
    }

    public void xmppRequestBuyInvitation(int amount, String package2buy) {
        if (jxa == null || !jxa.isAuthenticated())
            return;
        jxa.requestBuyInvitation(amount, package2buy);
    }

    public void xmppRequestBuyLuckHeart(LuckHeart luckHeart) {
        if (jxa == null || !jxa.isAuthenticated())
            return;
        jxa.requestBuyLuckHeart(luckHeart);
    }

    public void xmppRequestBuyPersonRecommendedBackground(String bgId) {
        if (jxa == null || !jxa.isAuthenticated())
            return;
        jxa.requestBuyRecommendedBackground(bgId);
    }

    public void xmppRequestCancelDivorce(String userId) {
        if (jxa == null || !jxa.isAuthenticated())
            return;
        jxa.requestCancelDivorce(userId);
    }

    public void xmppRequestCancelSwornIntive(String recordId) {
        if (jxa == null || !jxa.isAuthenticated())
            return;
        jxa.onGetRequestCancelSwronIntive(recordId);
    }

    public void xmppRequestCancelVAuthetication() {
        if (jxa == null || !jxa.isAuthenticated())
            return;
        jxa.requestCancelVAuthetication();
    }

    public void xmppRequestChooiceCard(String cardId) {
        if (jxa == null || !jxa.isAuthenticated())
            return;
        jxa.requestChooiceCard(cardId);
    }

    public void xmppRequestCityLocation(String cityName) {
        if (jxa == null || !jxa.isAuthenticated())
            return;
        jxa.requestCityLocation(cityName);
    }

    public void xmppRequestCustomGiftBackground(String giftId) {
        if (jxa == null || !jxa.isAuthenticated())
            return;
        jxa.requestCustomGiftBackground(giftId);
    }

    public void xmppRequestCustomGiftDetailInfo(String giftId) {
        if (jxa == null || !jxa.isAuthenticated())
            return;
        jxa.requestCustomGiftDetailInfo(giftId);
    }

    public void xmppRequestCustomGiftList(String conditon, String sortType,
            String mode) {
        if (jxa == null || !jxa.isAuthenticated())
            return;
        jxa.requestCustomGiftList(conditon, sortType, mode);
    }

    public void xmppRequestDeleteHydrangeaBall(String jid, String sendFrom) {
        if (jxa == null || !jxa.isAuthenticated())
            return;
        jxa.requestDeleteHydrangeaBall(jid, sendFrom);
    }

    public void xmppRequestDivorce(String userJid, boolean isNeedGift) {
        if (jxa == null || !jxa.isAuthenticated())
            return;
        jxa.requestDivorce(userJid, isNeedGift);
    }

    public void xmppRequestEditPersonIntro(String personalIntro) {
        if (jxa == null || !jxa.isAuthenticated())
            return;
        jxa.requestEditPersonIntro(personalIntro);
    }

    public void xmppRequestEffectiveProp(String propId, String paramter,
            String receiverId) {
        if (jxa == null || !jxa.isAuthenticated())
            return;
        jxa.requestEffectiveProp(propId, paramter, receiverId);
    }

    public void xmppRequestExitChooiceCard() {
        if (jxa == null || !jxa.isAuthenticated())
            return;
        jxa.requestExitChooiceCard();
    }

    public void xmppRequestExitWedding(String user) {
        if (jxa == null || !jxa.isAuthenticated())
            return;
        jxa.requestExitWedding(user);
    }

    public void xmppRequestExitsSworn(String swornid) {
        if (jxa == null || !jxa.isAuthenticated())
            return;
        jxa.requestExitsSworn(swornid);
    }

    public void xmppRequestFastInviteData() {
        if (jxa == null || !jxa.isAuthenticated())
            return;
        jxa.requestFastInviteData();
    }

    public void xmppRequestFireApprentice(String apprenticeJid, boolean isFreeFire) {
        if (jxa == null || !jxa.isAuthenticated())
            return;
        jxa.requestFireApprentice(apprenticeJid, isFreeFire);
    }

    public void xmppRequestFreeLoveBallCount() {
        if (jxa == null || !jxa.isAuthenticated())
            return;
        jxa.requestFreeLoveBallCount();
    }

    public void xmppRequestGetCanWithMeSwornPerson(String sex, String area, String userId) {
        if (jxa == null || !jxa.isAuthenticated())
            return;
        jxa.onGetCanWithMeSwornPerson(sex, area, userId);
    }

    public void xmppRequestGetFlowerPriceInfo() {
        if (jxa == null || !jxa.isAuthenticated())
            return;
        jxa.onGetPlazaFlowerPriceInfo();
    }

    public void xmppRequestGetInvication(String recordId) {
        if (jxa == null || !jxa.isAuthenticated())
            return;
        jxa.requestGetInvication(recordId);
    }

    public void xmppRequestGetJinLanTotem(String userId) {
        if (jxa == null || !jxa.isAuthenticated())
            return;
        jxa.requestGetJinLanTotem(userId);
    }

    public void xmppRequestGetLoginAward() {
        if (jxa == null || !jxa.isAuthenticated())
            return;
        jxa.requestGetLoginAward();
    }

    public void xmppRequestGetMyHydrangeaBallList() {
        if (jxa == null || !jxa.isAuthenticated())
            return;
        jxa.requestGetMyHydrangeaBallList();
    }

    public void xmppRequestGetMyInticateFriendList(String start, String limit) {
        if (jxa == null || !jxa.isAuthenticated())
            return;
        jxa.onGetMyInticateFriendList(start, limit);
    }

    public void xmppRequestGetMyProtectUserList() {
        if (jxa == null || !jxa.isAuthenticated())
            return;
        jxa.xmppRequestGetMyProtectUserList();
    }

    public void xmppRequestGetProtectInfo(String userId, String businessHallId) {
        if (jxa == null || !jxa.isAuthenticated())
            return;
        jxa.xmppRequestGetProtectInfo(userId, businessHallId);
    }

    public void xmppRequestGetSwornCondition() {
        if (jxa == null || !jxa.isAuthenticated())
            return;
        jxa.onGetSwornCondition();
    }

    public void xmppRequestGetUserPhoto(String userJid) {
        if (jxa == null || !jxa.isAuthenticated())
            return;
        jxa.requestGetUserPhoto(userJid);
    }

    /**
     * The start and end bounds are forwarded as given, with no check that start does not exceed
     * end.
     */
    public void xmppRequestGiftSendersRank(String userJid, int start, int end) {
        if (jxa == null || !jxa.isAuthenticated())
            return;
        jxa.xmppRequestGiftSendersRank(userJid, start, end);
    }

    public void xmppRequestHandleTheApprenticeBeg(String beggingId,
            String result, String apprenticeRequirement) {
        if (jxa == null || !jxa.isAuthenticated())
            return;
        jxa.requestHandleTheApprenticeBeg(beggingId, result,
                apprenticeRequirement);
    }

    public void xmppRequestHorseMatchMyRecord(String userId,
            String luckyHorseMatchRecordId) {
        if (jxa == null || !jxa.isAuthenticated())
            return;
        jxa.requestHorseMatchMyRecord(userId, luckyHorseMatchRecordId);
    }

    public void xmppRequestHorseMatchRank(String luckyHorseMatchRecordId,
            String type) {
        if (jxa == null || !jxa.isAuthenticated())
            return;
        jxa.requestHorseMatchRank(luckyHorseMatchRecordId, type);
    }

    public void xmppRequestHorseMatchState(String luckyHorseMatchRecordId,
            String userId) {
        if (jxa == null || !jxa.isAuthenticated())
            return;
        jxa.requestHorseMatchState(luckyHorseMatchRecordId, userId);
    }

    public void xmppRequestHorseMatchTakeStakein(
            String luckyHorseMatchRecordId, String userId, String stakeIn) {
        if (jxa == null || !jxa.isAuthenticated())
            return;
        jxa.requestHorseMatchTakeStakein(luckyHorseMatchRecordId, userId,
                stakeIn);
    }

    public void xmppRequestInvateUserToOrg(String userJid) {
        if (jxa == null || !jxa.isAuthenticated())
            return;
        jxa.requestInvateUserToOrganization(userJid);
    }

    public void xmppRequestInvitationInfo() {
        if (jxa == null || !jxa.isAuthenticated())
            return;
        jxa.requestInvitationInfo();
    }

    /**
     * The guest list is passed by reference. An empty list is forwarded as it is rather than being
     * rejected here.
     */
    public void xmppRequestInviteGuests(ArrayList<User> guestList,
            String weddingUserId, String weddingGiftUrl, String weddingMsg,
            String weddingLocation) {
        if (jxa == null || !jxa.isAuthenticated())
            return;
        jxa.requestInviteGuests(guestList, weddingUserId, weddingGiftUrl,
                weddingMsg, weddingLocation);
    }

    public void xmppRequestJoinChooiceCard() {
        if (jxa == null || !jxa.isAuthenticated())
            return;
        jxa.requestJoinChooiceCard();
    }

    public void xmppRequestJoinWedding(String weddingJId) {
        if (jxa == null || !jxa.isAuthenticated())
            return;
        jxa.requestJoinWedding(weddingJId);
    }

    public void xmppRequestJoinWeddingPaoMaDeng(String weddingJid) {
        if (jxa == null || !jxa.isAuthenticated())
            return;
        jxa.requestGetJoinWeddingPaoMaDeng(weddingJid);
    }

    public void xmppRequestLikePeople(String userId, String like, String show) {
        if (jxa == null || !jxa.isAuthenticated())
            return;
        jxa.requestLikePeople(userId, like, show);
    }

    public void xmppRequestLocationAll() {
        if (jxa == null || !jxa.isAuthenticated())
            return;
        jxa.requestLocationAll();
    }

    public void xmppRequestLockHydrangeaBall(String jid) {
        if (jxa == null || !jxa.isAuthenticated())
            return;
        jxa.requestLockLoveBall(jid);
    }

    public void xmppRequestLookOverInvication(String invitationId) {
        if (jxa == null || !jxa.isAuthenticated())
            return;
        jxa.requestLookOverInvication(invitationId);
    }

    public void xmppRequestLotterying() {
        if (jxa == null || !jxa.isAuthenticated())
            return;
        jxa.requestLotterying();
    }

    public void xmppRequestLoveHomeInfo(String userJid, String homeStyle) {
        if (jxa == null || !jxa.isAuthenticated())
            return;
        jxa.requestLoveHomeInfo(userJid, homeStyle);
    }

    public void xmppRequestLuckHeartPriceList() {
        if (jxa == null || !jxa.isAuthenticated())
            return;
        jxa.requestLuckHeartPriceList();
    }

    public void xmppRequestMarryInfo(String userId, boolean isSelf) {
        if (jxa == null || !jxa.isAuthenticated())
            return;
        jxa.requestMarryInfo(userId, isSelf);
    }

    public void xmppRequestMarryPropsList() {
        if (jxa == null || !jxa.isAuthenticated())
            return;
        jxa.requestMarryPropsList();
    }

    public void xmppRequestMarryStatus(String user) {
        if (jxa == null || !jxa.isAuthenticated())
            return;
        jxa.requestMarryStatus(user);
    }

    public void xmppRequestMasterAndApprenticeStatus() {
        if (jxa == null || !jxa.isAuthenticated())
            return;
        jxa.requestMasterAndApprenticeStatus();
    }

    public void xmppRequestMiniVcard(String userJid) {
        if (jxa == null || !jxa.isAuthenticated())
            return;
        jxa.xmppRequestMiniVcard(userJid);
    }

    public void xmppRequestMyApprenticeInformation(String apprenticeJid) {
        if (jxa == null || !jxa.isAuthenticated())
            return;
        jxa.requestMyApprenticeInformation(apprenticeJid);
    }

    /**
     * Paging values and the three flags go through unchanged. No defaults are applied here for
     * zero or negative limits.
     */
    public void xmppRequestMyApprenticeList(String deviceId, int start,
            int limit, boolean islearnening, boolean isfreefire,
            boolean isWedding) {
        if (jxa == null || !jxa.isAuthenticated())
            return;
        jxa.requestMyApprenticeList(deviceId, start, limit, islearnening,
                isfreefire, isWedding);
    }

    public void xmppRequestMyAttentionSetting(String userJid) {
        if (jxa == null || !jxa.isAuthenticated())
            return;
        jxa.requestMyAttentionSetting(userJid);
    }

    /**
     * False covers both the case of no authenticated connection and a false result from the
     * request itself.
     */
    public boolean xmppRequestMyInfo(String userJid) {
        if (jxa == null || !jxa.isAuthenticated())
            return false;
        return jxa.requestMyInfo(userJid);
    }

    public void xmppRequestMyMasterInformation() {
        if (jxa == null || !jxa.isAuthenticated())
            return;
        jxa.requestMyMasterInformation();
    }

    public void xmppRequestMySelfLocation() {
        if (jxa == null || !jxa.isAuthenticated())
            return;
        jxa.requestMyselfLocation();
    }

    public void xmppRequestNewPeople(String sex, String area, String userId) {
        if (jxa == null || !jxa.isAuthenticated())
            return;
        jxa.requestNewPeople(sex, area, userId);
    }

    public void xmppRequestNewRechargeList() {
        if (jxa == null || !jxa.isAuthenticated())
            return;
        jxa.xmppRequestNewRechargeList();
    }

    /**
     * isbig is an int flag passed through unchanged, so no range check happens here.
     */
    public void xmppRequestOptionalPraise(int isbig, String praiseType) {
        if (jxa == null || !jxa.isAuthenticated())
            return;
        jxa.requestOptionalPraise(isbig, praiseType);
    }

    public void xmppRequestOrgZhaoMuInfo() {
        if (jxa == null || !jxa.isAuthenticated())
            return;
        jxa.xmppRequestOrgZhaoMuInfo();
    }

    public void xmppRequestOrgZhaoMuListInfo(String orgId, String userId) {
        if (jxa == null || !jxa.isAuthenticated())
            return;
        jxa.xmppRequestOrgZhaoMuListInfo(orgId, userId);
    }

}
