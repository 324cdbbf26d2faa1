package net.calnovan;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.elvavan.cnmeach.module.searchuser.entity.AdvanceSearchCondition;
import java.io.IOException;
import java.util.ArrayList;
import net.dalrira.Ball;
import net.dalrira.Fellow;
import net.dalrira.GroupChatMessage;
import net.dalrira.Message;
import net.dalrira.MiYouMessage;
import net.dalrira.PlazaSendFlowerInfo;

/**
 * Wraps one Jxa connection. Nearly every request forwards only when a Jxa exists and reports
 * authenticated. Otherwise the call is dropped without error, and the boolean variants return
 * false. The exception is xmppRequestThridPartLogin, which builds the connection.
 */
public class XmppAdapter implements XmppListener {

    /**
     * Stays null until xmppRequestThridPartLogin builds a connection, so every guarded method is a
     * no-op before that.
     */
    private Jxa jxa = null;
    /**
     * Host and port are handed to the Jxa constructor as strings; changing them affects only
     * connections built afterwards.
     */
    private String imServerIp = "203.0.113.10";
    private String imSocketPort = "443";
    /**
     * Used twice at login: after the "@" in the identity and as the last constructor argument.
     */
    private String serverName = "mk";
    private String clientVersion = "";
    /**
     * Consulted only by xmppSendMessage, to report a message dropped for lack of an authenticated
     * connection; may be null.
     */
    private XmppEventsListener eventsListener;
    /**
     * Registered on each new Jxa at login. Reassigning this field later does not change what an
     * already-built connection holds.
     */
    private XmppEventListener2 eventListener;

    /**
     * 请求活跃排行
     * 
     * @param jid
     * @param location
     */
    public void xmppRequestOrganizationActiveRank(String jid, String location) {
        if (this.jxa != null && this.jxa.isAuthenticated()) {
            this.jxa.requestOrganizationActiveRank(jid, location);
        }
    }

    /**
     * 请求全部排行
     * 
     * @param jid
     * @param location
     */
    public void xmppRequestOrganizationAllRank(String jid, String location) {
        if (this.jxa != null && this.jxa.isAuthenticated()) {
            this.jxa.requestOrganizationAllRank(jid, location);
        }
    }

    /**
     * 请求黑名单
     * 
     * @param jid
     * @param location
     */
    public void xmppRequestOrganizationBlackList(String jid, String location) {
        if (this.jxa != null && this.jxa.isAuthenticated()) {
            this.jxa.requestOrganizationBlackList(jid, location);
        }
    }

    /**
     * 请求资金列表
     * 
     * @param giftID
     * @param offset
     * @param count
     */
    public void xmppRequestOrganizationFundsList(String giftID, int offset, int count) {
        if (this.jxa != null && this.jxa.isAuthenticated()) {
            this.jxa.requestOrganizationFundsList(giftID, offset, count);
        }
    }

    /**
     * 请求热度排行
     * 
     * @param jid
     * @param location
     */
    public void xmppRequestOrganizationHotRank(String jid, String location) {
        if (this.jxa != null && this.jxa.isAuthenticated()) {
            this.jxa.requestOrganizationHotRank(jid, location);
        }
    }

    /**
     * 请求头条信息
     * 
     * @param jid
     * @param location
     * @param messageID
     */
    public void xmppRequestOrganizationRequestTouTiao(String jid, String location, String messageID) {
        if (this.jxa != null && this.jxa.isAuthenticated()) {
            this.jxa.requestOrganizationRequestTouTiao(jid, location, messageID);
        }
    }

    /**
     * 主题
     */
    public void xmppRequestOrganizationTouTiaoThemes() {
        if (this.jxa != null && this.jxa.isAuthenticated()) {
            this.jxa.requestOrganizationTouTiaoThemes();
        }
    }

    /**
     * 请求威望榜
     * 
     * @param jid
     * @param location
     */
    public void xmppRequestOrganizationWeiWangRank(String jid, String location) {
        if (this.jxa != null && this.jxa.isAuthenticated()) {
            this.jxa.requestOrganizationWeiWangRank(jid, location);
        }
    }

    public void xmppRequestPersonRecommendedBackground() {
        if (this.jxa != null && this.jxa.isAuthenticated()) {
            this.jxa.requestRecommendedBackground();
        }
    }

    public void xmppRequestPickUpHydrangeaBall(String id) {
        if (this.jxa != null && this.jxa.isAuthenticated()) {
            this.jxa.requestPickUpHydrangeaBall(id);
        }
    }

    public void xmppRequestPlazaSendFlower(PlazaSendFlowerInfo flowerInfo) {
        if (this.jxa != null && this.jxa.isAuthenticated()) {
            this.jxa.requestPlazaSendFlower(flowerInfo);
        }
    }

    public void xmppRequestPlazaSenderListInfo(String jid, String messageID) {
        if (this.jxa != null && this.jxa.isAuthenticated()) {
            this.jxa.onGetPlazaSenderFlowerListInfo(jid, messageID);
        }
    }

    /**
     * 进行求婚
     * 
     * @param fromJid
     * @param toJid
     * @param dateTime
     * @param proposePriceId
     * @param messageType
     * @param content
     */
    public void xmppRequestPropose(String fromJid, String toJid, String dateTime, String proposePriceId, String messageType,
            String content) {
        if (this.jxa != null && this.jxa.isAuthenticated()) {
            this.jxa.requestPropose(fromJid, toJid, dateTime, proposePriceId, messageType, content);
        }
    }

    /**
     * 求婚详细信息
     * 
     * @param jid
     * @param recordID
     */
    public void xmppRequestProposeDetail(String jid, String recordID) {
        if (this.jxa != null && this.jxa.isAuthenticated()) {
            this.jxa.requestProposeDetail(jid, recordID);
        }
    }

    /**
     * 请求守护价格列表
     * 
     * @param level
     */
    public void xmppRequestProtectPriceList(int level) {
        if (this.jxa != null && this.jxa.isAuthenticated()) {
            this.jxa.xmppRequestProtectPriceList(level);
        }
    }

    public void xmppRequestProtectorList(String who) {
        if (this.jxa != null && this.jxa.isAuthenticated()) {
            this.jxa.xmppRequestProtectorList(who);
        }
    }

    public void xmppRequestQueryHydrangeaBall(Ball ball) {
        if (this.jxa != null && this.jxa.isAuthenticated()) {
            this.jxa.requestQueryHydrangeaBall(ball);
        }
    }

    public void xmppRequestReceiveGiftDetailInfo(String jid, String msgID) {
        if (this.jxa != null && this.jxa.isAuthenticated()) {
            this.jxa.requestReceiveGiftDetailInfo(jid, msgID);
        }
    }

    public void xmppRequestRemoveOrganizationBlackList(String fromJid) {
        if (this.jxa != null && this.jxa.isAuthenticated()) {
            this.jxa.requestRemoveOrganizationBlackList(fromJid);
        }
    }

    /**
     * 解除守护
     * 
     * @param from
     * @param who
     */
    public void xmppRequestRemoveProtect(String from, String who) {
        if (this.jxa != null && this.jxa.isAuthenticated()) {
            this.jxa.xmppRequestRemoveProtect(from, who);
        }
    }

    /**
     * 响应求婚
     * 
     * @param jid
     * @param recordID
     * @param content
     * @param resType
     */
    public void xmppRequestReponsePropose(String jid, String recordID, String content, String resType) {
        if (this.jxa != null && this.jxa.isAuthenticated()) {
            this.jxa.requestResponsePropose(jid, recordID, content, resType);
        }
    }

    public void xmppRequestResetWeddingAction(String jid, boolean state, String content) {
        if (this.jxa != null && this.jxa.isAuthenticated()) {
            this.jxa.requestResetWeddingAction(jid, state, content);
        }
    }

    /**
     * Unlike the other wrappers, this lets the IOException from responseDivirce reach the caller;
     * it can only be thrown when authenticated.
     */
    public void xmppRequestResponseDivirce(String jid, String state) throws IOException {
        if (this.jxa != null && this.jxa.isAuthenticated()) {
            this.jxa.responseDivirce(jid, state);
        }
    }

    public void xmppRequestResponseHydrangeaBall(Ball ball) {
        if (this.jxa != null && this.jxa.isAuthenticated()) {
            this.jxa.requestResponseHydrangeaBall(ball);
        }
    }

    public void xmppRequestRoomShareText(String text) {
        if (this.jxa != null && this.jxa.isAuthenticated()) {
            this.jxa.requestRoomShareDucument(text);
        }
    }

    public void xmppRequestSelfCenter() {
        if (this.jxa != null && this.jxa.isAuthenticated()) {
            this.jxa.xmppRequestSelfCenter();
        }
    }

    public void xmppRequestSendHydrangeaBallMsg(Ball ball) {
        if (this.jxa != null && this.jxa.isAuthenticated()) {
            this.jxa.requestSendHydrangeaBallMsg(ball);
        }
    }

    public void xmppRequestSendLoveMsg(String witchRoom, String loveMsg, String loveId, String bigPhoto) {
        if (this.jxa != null && this.jxa.isAuthenticated()) {
            this.jxa.requestSendLoveMsg(witchRoom, loveMsg, loveId, bigPhoto);
        }
    }

    public void xmppRequestSendWeddingChatMsg(String witchRoom, String loveMsg, String loveId, String type) {
        if (this.jxa != null && this.jxa.isAuthenticated()) {
            this.jxa.requestSendWeddingChatMsg(witchRoom, loveMsg, loveId, type);
        }
    }

    public void xmppRequestSendWeddingChatVoiceMsg(String page, String musicId, String content, String amrDuration, String achieve, String id) {
        if (this.jxa != null && this.jxa.isAuthenticated()) {
            this.jxa.requestSendWeddingChatVoiceMsg(page, musicId, content, amrDuration, achieve, id);
        }
    }

    public void xmppRequestSendWeddingGiftForGuest(String jid, String giftId) {
        if (this.jxa != null && this.jxa.isAuthenticated()) {
            this.jxa.requestSendWeddingGiftForGuest(jid, giftId);
        }
    }

    public void xmppRequestSendWeddingGiftForHusbandAndWife(String who, String meiLiNum, String giftType) {
        if (this.jxa != null && this.jxa.isAuthenticated()) {
            this.jxa.requestSendGiftForHusbandAndWife(who, meiLiNum, giftType);
        }
    }

    /**
     * 设置或修改结义称呼
     * 
     * @param from
     * @param desname
     */
    public void xmppRequestSetOrModifySwornName(String from, String desname) {
        if (this.jxa != null && this.jxa.isAuthenticated()) {
            this.jxa.requestSetOrModifySwornName(from, desname);
        }
    }

    public void xmppRequestSetRankLocation(String jid, String desname) {
        if (this.jxa != null && this.jxa.isAuthenticated()) {
            this.jxa.requestSetRankLocation(jid, desname);
        }
    }

    /**
     * 设置结义排行
     * 
     * @param from
     * @param who
     */
    public void xmppRequestSetSwornRank(ArrayList<Fellow> from, String who) {
        if (this.jxa != null && this.jxa.isAuthenticated()) {
            this.jxa.requestSetSwornRank(from, who);
        }
    }

    /**
     * 设置头衔
     * 
     * @param from
     * @param stranger
     */
    public void xmppRequestSetTitles(String from, boolean stranger) {
        if (this.jxa != null && this.jxa.isAuthenticated()) {
            this.jxa.setTitlesRequest(from, stranger);
        }
    }

    public void xmppRequestSetWeddingYesIDo(String who, String id, boolean time, String result) {
        if (this.jxa != null && this.jxa.isAuthenticated()) {
            this.jxa.requestSetWeddingYesIDo(who, id, time, result);
        }
    }

    /**
     * 关注
     * 
     * @param who
     * @param size
     * @param category
     * @param approver
     * @param currency
     */
    public void xmppRequestSettingMyAttention(String who, String size, String category, String approver, String currency) {
        if (this.jxa != null && this.jxa.isAuthenticated()) {
            this.jxa.requestSettingMyAttention(who, size, category, approver, currency);
        }
    }

    /**
     * 用户列表
     */
    public void xmppRequestSincerityStoneUserList() {
        if (this.jxa != null && this.jxa.isAuthenticated()) {
            this.jxa.requestRequestSincerityStoneUserList();
        }
    }

    /**
     * 订阅赛马比赛状态
     */
    public void xmppRequestSubHorseMatchState(String type) {
        if (this.jxa != null && this.jxa.isAuthenticated()) {
            this.jxa.requestSubHorseMatchState(type);
        }
    }

    /**
     * 提交婚礼证
     * 
     * @param stranger
     * @param account
     * @param who
     * @param size
     * @param from
     * @param time
     * @param to
     * @param math
     * @param category
     * @param user
     * @param user2
     * @param currency
     */
    public void xmppRequestSubmitWeddingCer(String stranger, String account, String who, int size, ArrayList<User> from, String time,
            String to, String math, String category, User user, User user2, String currency) {
        if (this.jxa != null && this.jxa.isAuthenticated()) {
            this.jxa.requestRequestSubmitWeddingCer(stranger, account, who, size, from, time, to, math, category, user, user2,
                    currency);
        }
    }

    public void xmppRequestSwornBroken(String from) {
        if (this.jxa != null && this.jxa.isAuthenticated()) {
            this.jxa.requestGetSwornBroken(from);
        }
    }

    public void xmppRequestSwornComplete(String from) {
        if (this.jxa != null && this.jxa.isAuthenticated()) {
            this.jxa.requestGetSwornComplete(from);
        }
    }

    public void xmppRequestSwornDetails(String jid) {
        if (this.jxa != null && this.jxa.isAuthenticated()) {
            this.jxa.requestSwornDetails(jid);
        }
    }

    public void xmppRequestSwornRedPacket(String from) {
        if (this.jxa != null && this.jxa.isAuthenticated()) {
            this.jxa.requestGetSwornRedPacket(from);
        }
    }

    public void xmppRequestSwornStyle(String from, String to) {
        if (this.jxa != null && this.jxa.isAuthenticated()) {
            this.jxa.requestGetSwornStyle(from, to);
        }
    }

    public void xmppRequestTakeWeddingRedPacketAndSugar(String page, String musicId, String content) {
        if (this.jxa != null && this.jxa.isAuthenticated()) {
            this.jxa.requestTakeWeddingRedPacketAndSugar(page, musicId, content);
        }
    }

    /**
     * 任务分享
     * 
     * @param stranger
     */
    public void xmppRequestTaskShareDucument(boolean stranger) {
        if (this.jxa != null && this.jxa.isAuthenticated()) {
            this.jxa.requestTaskShareDucument(stranger);
        }
    }

    public void xmppRequestTheApprenticeBegList(int offset, int count) {
        if (this.jxa != null && this.jxa.isAuthenticated()) {
            this.jxa.requestTheApprenticeBegList(offset, count);
        }
    }

    /**
     * Replaces the connection rather than reusing it. An existing Jxa is logged off only when the
     * connection state is nonzero; then a new one is built, wired and started. The earlier
     * instance is dropped either way.
     */
    public void xmppRequestThridPartLogin(int loginPart, String figureUrl, String figureName, String token) {
        if (this.jxa != null) {
            // getConnectionState is called on the class, so this reads a state shared by Jxa, not
            // one tied to the instance held in this field.
            if (Jxa.getConnectionState() != 0) {
                this.jxa.logoff();
            }
        }
        // The identity has nothing before the "@" and the second argument is empty; the only
        // account data this method supplies is the third-party login set below.
        this.jxa = new Jxa("@" + this.serverName, "", "Android", 50, this.imServerIp, this.imSocketPort, true, this.serverName);
        // Listeners, version, mode and third-party credentials are all applied before start() is
        // called; keep start() last so the new connection begins with them in place.
        this.jxa.addListener(this);
        this.jxa.addListener2(this.eventListener);
        // clientVersion is the version used at login; xmppSendClientInfo later overwrites the
        // version on this same instance.
        this.jxa.setVersion(clientVersion);
        this.jxa.setConnectionMode(2);
        this.jxa.setThirdPartLogin(loginPart, figureUrl, figureName, token, "");
        this.jxa.start();
    }

    public void xmppRequestThrowHydrangeaBall(Ball ball) {
        if (this.jxa != null && this.jxa.isAuthenticated()) {
            this.jxa.requestThrowHydrangeaBall(ball);
        }
    }

    public void xmppRequestTransferPoints(String user, long point) {
        // Without braces the guard covers only the next statement; any second call added here
        // needs braces to stay guarded.
        if (this.jxa != null && this.jxa.isAuthenticated())
            this.jxa.transferPoints(user, point);
    }

    /**
     * 解绑微博
     */
    public boolean xmppRequestUnBindUserSinaWeiboStatus() {
        // False means either that nothing was sent or that Jxa reported failure; the caller cannot
        // tell which.
        boolean result = false;
        if (this.jxa != null && this.jxa.isAuthenticated()) {
            result = this.jxa.requestUnBindUserSinaWeiboStatus();
        }
        return result;
    }

    public void xmppRequestUnSubHorseMatchState(String reccord) {
        if (this.jxa != null && this.jxa.isAuthenticated()) {
            this.jxa.requestUnSubHorseMatchState(reccord);
        }
    }

    public void xmppRequestUpgradeProtectLevel(String from, String who) {
        if (this.jxa != null && this.jxa.isAuthenticated()) {
            this.jxa.xmppRequestUpgradeProtectLevel(from, who);
        }
    }

    /**
     * 使用守护
     * 
     * @param from
     * @param who
     */
    public void xmppRequestUseProtect(String from, String who) {
        if (this.jxa != null && this.jxa.isAuthenticated()) {
            this.jxa.xmppRequestUseProtect(from, who);
        }
    }

    public void xmppRequestUserApprenticeList(String who, int size, int count) {
        if (this.jxa != null && this.jxa.isAuthenticated()) {
            this.jxa.requestApprenticeListByJid(who, size, count);
        }
    }

    public void xmppRequestUserExtraInfo(String name) {
        if (this.jxa != null && this.jxa.isAuthenticated()) {
            this.jxa.requestUserExtraInfo(name);
        }
    }

    /**
     * False means either no authenticated connection or a false result from requestUserInfo.
     */
    public boolean xmppRequestUserInfo(String jid) {
        boolean result = false;
        if (this.jxa != null && this.jxa.isAuthenticated()) {
            result = this.jxa.requestUserInfo(jid);
        }
        return result;
    }

    public void xmppRequestVAuthetication(String who, String age, String count, String id) {
        if (this.jxa != null && this.jxa.isAuthenticated()) {
            this.jxa.requestVAuthetication(who, age, count, id);
        }
    }

    public void xmppRequestVAutheticationState() {
        if (this.jxa != null && this.jxa.isAuthenticated()) {
            this.jxa.requestVAutheticationState();
        }
    }

    public void xmppRequestWeddingCerInfo(String jid) {
        if (this.jxa != null && this.jxa.isAuthenticated()) {
            this.jxa.requestWeddingCerInfo(jid);
        }
    }

    public void xmppRequestWeddingChangeRing(String who, String rindIdWearedByHusband, String rindIdWearedByWife) {
        if (this.jxa != null && this.jxa.isAuthenticated()) {
            this.jxa.requestWeddingChangeRing(who, rindIdWearedByHusband, rindIdWearedByWife);
        }
    }

    public void xmppRequestWeddingGiftInfo(String who) {
        if (this.jxa != null && this.jxa.isAuthenticated()) {
            this.jxa.requestWeddingGiftInfo(who);
        }
    }

    public void xmppRequestWeddingGiftList(String who) {
        if (this.jxa != null && this.jxa.isAuthenticated()) {
            this.jxa.requestWeddingGiftList(who);
        }
    }

    public void xmppRequestWeddingGiftRank(String who) {
        if (this.jxa != null && this.jxa.isAuthenticated()) {
            this.jxa.requestWeddingGiftRank(who);
        }
    }

    public void xmppRequestWeddingGreetingPrice(String s) {
        if (this.jxa != null && this.jxa.isAuthenticated()) {
            this.jxa.requestWeddingGreetingPrice(s);
        }
    }

    public void xmppRequestWeddingHistoryMsg(String lastTime, String pageSize, String pageCount, String recordID) {
        if (this.jxa != null && this.jxa.isAuthenticated()) {
            this.jxa.requestWeddingHistoryMsg(lastTime, pageSize, pageCount, recordID);
        }
    }

    public void xmppRequestWeddingMeiLi(String who) {
        if (this.jxa != null && this.jxa.isAuthenticated()) {
            this.jxa.requestWeddingMeiLi(who);
        }
    }

    public void xmppRequestWeddingSugarAndRedNum(String who) {
        if (this.jxa != null && this.jxa.isAuthenticated()) {
            this.jxa.requestWeddingRedAndSugarNum(who);
        }
    }

    public void xmppRequestWithMyFriendSworn(ArrayList<String> who) {
        if (this.jxa != null && this.jxa.isAuthenticated()) {
            this.jxa.onGetRequstWithMyFriendSworn(who);
        }
    }

    public void xmppRequestZhiZunBanned(String who) {
        if (this.jxa != null && this.jxa.isAuthenticated()) {
            this.jxa.requestZhiZunBanned(who);
        }
    }

    /**
     * Any exception from the bind request is printed and swallowed, so the caller gets no sign
     * that it failed.
     */
    public void xmppRequsetBindEmailStatus(String usid, String email) {
        if (this.jxa != null && this.jxa.isAuthenticated()) {
            try {
                this.jxa.requestBindUserEmailStatusIq(usid, email);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void xmppResponseServiceGetFlowerInfoSuccess() {
        if (this.jxa != null && this.jxa.isAuthenticated()) {
            this.jxa.respsonseServiceClientGetFlowerInfoSuccess();
        }
    }

    /**
     * An IOException here is printed and swallowed; the caller cannot tell the robot chat request
     * failed.
     */
    public void xmppRobotChat() {
        if (this.jxa != null && this.jxa.isAuthenticated()) {
            try {
                this.jxa.xmppGetRobotChatIQ();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void xmppSaveVoiceFile() {
        if (this.jxa != null && this.jxa.isAuthenticated()) {
            this.jxa.setSaveVoiceFile();
        }
    }

    /**
     * 搜索我的最爱
     */
    public void xmppSearchMyFavoriteList(int offset, String id) {
        if (this.jxa != null && this.jxa.isAuthenticated()) {
            this.jxa.searchMyFavoriteList(offset, id);
        }
    }

    /**
     * With no AdvanceSearchCondition, a basic search uses gender, start, end and city. With one,
     * only end and city go with it, so userGenter and start are ignored.
     */
    public void xmppSearchUser(AdvanceSearchCondition asc, String userGenter, String start, String end, String userCity) {
        if (this.jxa != null && this.jxa.isAuthenticated()) {
            if (null == asc) {
                this.jxa.searchUser(userGenter, start, end, userCity);
            } else {
                this.jxa.advanceSearchUser(asc, end, userCity);
            }
        }
    }


    /**
     * 发送ping包
     */
    public boolean xmppSendC2SPingRequest(String lac, String cellid, String lat, String lng, String bssid) {
        // The five location values are stored on the Jxa before the ping and stay there
        // afterwards. They are stored only when authenticated, so a dropped ping leaves the old
        // values.
        boolean result = false;
        if (this.jxa != null && this.jxa.isAuthenticated()) {
            this.jxa.setLac(lac);
            this.jxa.setCellid(cellid);
            this.jxa.setLat(lat);
            this.jxa.setLng(lng);
            this.jxa.setBssid(bssid);
            // False covers both a ping that was never sent and one sendPingRequest reported as
            // failed.
            result = this.jxa.sendPingRequest();
        }
        return result;
    }

    /**
     * An IOException from the chatbar send is printed and swallowed; the caller gets no failure
     * signal.
     */
    public void xmppSendChatbarMsg(Message mUserMessage) {
        if (this.jxa != null && this.jxa.isAuthenticated()) {
            try {

                this.jxa.xmppSendChatbarMsgIQ(mUserMessage);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Overwrites the version set at login with the one given here and always reports the OS as
     * "Android" before sending the system info.
     */
    public void xmppSendClientInfo(String version, String sdkVersion, String deviceModel, String downloadFrom) {
        if (this.jxa != null && this.jxa.isAuthenticated()) {
            this.jxa.setVersion(version);
            this.jxa.setOS("Android");
            this.jxa.setSdkVersion(sdkVersion);
            this.jxa.setDeviceModel(deviceModel);
            this.jxa.setDownLoadFrom(downloadFrom);
            this.jxa.sendSystemInfo();
        }
    }

    /**
     * 发送反馈
     * 
     * @param content
     * @param contactInfo
     * @return
     */
    public boolean xmppSendFeedBack(String content, String contactInfo) {
        boolean result = false;
        // A null content returns false before the connection is checked; contactInfo is passed on
        // as given, null included.
        if (null == content) {
            return false;
        }
        if (this.jxa != null && this.jxa.isAuthenticated()) {
            result = this.jxa.sendFeedBack(content, contactInfo);
        }
        return result;
    }

    public void xmppSendGroupChatXml(GroupChatMessage chatMessage) {
        if (this.jxa != null && this.jxa.isAuthenticated()) {
            this.jxa.sendGroupChatMessage(chatMessage);
        }
    }

    /**
     * 发送消息
     */
    public boolean xmppSendMessage(Message message) {
        boolean result = false;
        // A null message returns false without any failure event, since there is no id to report.
        if (message == null) {
            return false;
        }
        if (this.jxa != null && this.jxa.isAuthenticated()) {
            result = this.jxa.sendMessage(message);
        } else {
            // When there is no authenticated connection, the drop is reported to eventsListener by
            // message id. This is the only send method here that reports such a drop; if
            // eventsListener is null it goes unreported.
            if (this.eventsListener != null) {
                String pid = message.getMsgId();
                eventsListener.onSendMessageFailedEvents(pid);
            }
        }
        return result;
    }

    /**
     * Returns true as soon as the message is handed to sendMessageWaiter, not on delivery. Returns
     * false for a null message or no authenticated connection, and unlike xmppSendMessage raises
     * no failure event.
     */
    public boolean xmppSendMessageWaiter(Message message) {
        if (message == null) {
            return false;
        }
        if (this.jxa != null && this.jxa.isAuthenticated()) {
            this.jxa.sendMessageWaiter(message);
            return true;
        }
        return false;
    }

    public void xmppSendMiYouXml(MiYouMessage miyouXml) {
        if (this.jxa != null && this.jxa.isAuthenticated()) {
            this.jxa.sendMiYouMessage(miyouXml);
        }
    }

    public void xmppSendOfflineMessage(Message message) {
        if (this.jxa != null && this.jxa.isAuthenticated()) {
            this.jxa.sendOfflineMessage(message);
        }
    }


}
