package net.calnovan;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.elvavan.cnmeach.module.piazza.Tweet;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import net.dalrira.Ball;
import net.dalrira.ChatFace;
import net.dalrira.DateRecords;
import net.dalrira.Fellow;
import net.dalrira.Gifts;
import net.dalrira.GoldEgg;
import net.dalrira.Intimate;
import net.dalrira.LogisticsInfo;
import net.dalrira.LuckHeart;
import net.dalrira.MagicReq;
import net.dalrira.Magics;
import net.dalrira.OrganizationEditReq;
import net.dalrira.RankLocation;
import net.dalrira.ServerInfo;
import net.dalrira.TrueWordAsk;
import net.dalrira.TruwWordAnswer;
import net.dalrira.TweetGame;
import net.dalrira.WeddingSendGiftForGuestInfo;
import net.dalrira.WeddingSendGiftForHusbandAndWifeInfo;
import net.dalrira.WeddingTakeRedPacketAndSugar;

/**
 * Bridges the connection layer and the UI: Jxa callbacks arrive through XmppListener and are
 * forwarded to eventsListener, while the xmpp* and request methods below turn UI calls into
 * requests on jxa.
 */
public class XmppAdapter implements XmppListener {

	/**
	 * Every outgoing request goes through this connection. Most methods check it for null and
	 * authentication first and silently do nothing when either check fails, so a call made while
	 * offline is lost rather than queued.
	 */
	private Jxa jxa = null;
	/**
	 * Connection defaults, kept until the matching setters below replace them.
	 */
	private String imServerIp = "203.0.113.1";
	private String imSocketPort = "443";
	private String httpPort = "";
	private String serverName = "mk";
	private String pocServerIp = "";
	private String pocCtlPort = "";
	private String pocAudioPort = "";
	private String pocNodeId = "";
	/**
	 * Set either by the setters or by a media server update from the server, whichever happens
	 * last.
	 */
	private String mediaServerIp = "";
	private String mediaServerPort = "";
	private String giftListUrl = "";
	private String giftManageUrl = "";
	private String platform = "Android";
	private String deviceModel = "";
	private String sdkVersion = "";
	private String downloadFrom = "";
	private String clientVersion = "";
	private String language = "";
	/**
	 * Holds one listener at a time. Only onJxaRegisterEvent checks it for null; every other
	 * callback dereferences it directly.
	 */
	private XmppEventsListener eventsListener;

	@Override
	public void onJxaPresentVipResultEvent(int status, String errorcode,
			String realName) {
		this.eventsListener.onPresentVipResultEvent(status, errorcode,
				realName);
	}

	@Override
	public void onJxaPublishOrganizationResult(int id) {
		this.eventsListener.onGetPublishOrganizationResult(id);
	}

	@Override
	public void onJxaQueryBallResult(Ball ball) {
		this.eventsListener.onQueryHydrangeaBallResult(ball);
	}

	@Override
	public void onJxaReceiveGiftDetailInfoResult(Gifts gifts) {
		this.eventsListener.onReceiveGiftDetailInfoResult(gifts);
	}

	@Override
	public void onJxaRegisterEvent(String userName, String password,
								   String inviteCode, int status, ArrayList<User> users) {
		// The one callback that still works with no listener set: the event is dropped instead of
		// throwing.
		if (this.eventsListener != null) {
			this.eventsListener.onGetMyAccountEvent(userName, password,
					inviteCode, status, users);
		}
	}

	@Override
	public void onJxaRemoveOrganizationBlackListResult(int id, String error) {
		this.eventsListener.onGetRemoveOrganizationBlackList(id, error);
	}

	@Override
	public void onJxaReportResult(String nickName) {
		this.eventsListener.onReportResult(nickName);
	}

	@Override
	public void onJxaReqMyselfLocation(int rankpos, RankLocation rankLocation) {
		this.eventsListener.onJxaReqMyselfLocation(rankpos, rankLocation);
	}

	@Override
	public void onJxaRequestBuyLuckHeartResult(LuckHeart luckHeart) {
		this.eventsListener.onResponseBuyLuckHeart(luckHeart);
	}

	@Override
	public void onJxaRequestLuckHeartListResult(ArrayList<LuckHeart> luckHearts) {
		this.eventsListener.onResponseLuckHeartPriceList(luckHearts);
	}

	@Override
	public void onJxaRespSetRankLocation(int status, RankLocation rankLocation) {
		this.eventsListener.onJxaRespSetRankLocation(status, rankLocation);
	}

	@Override
	public void onJxaResponseBallResult(Ball ball, String toUserName,
			String time) {
		this.eventsListener.onResponseHydrangeaBallResult(ball, toUserName,
				time);
	}

	@Override
	public void onJxaResponseExitsSwornInviteSuccess(int status,
			Intimate intimate) {
		this.eventsListener
				.onGetResponseExitsSwornInviteStatus(status, intimate);
	}

	@Override
	public void onJxaResponseSwornInviteSuccess(int status, Intimate intimate) {
		this.eventsListener.onGetResponseSwornInviteStatus(status, intimate);
	}

	@Override
	public void onJxaResponseSwornStatus(int status, Fellow intimate) {
		this.eventsListener.onGetResponseSwornStatus(status, intimate);
	}

	@Override
	public void onJxaSaveDatingProfileResult(boolean isWork) {
		this.eventsListener.onSaveDatingProfileResult(isWork);
	}

	@Override
	public void onJxaSearchMyFavoritesListEvent(ArrayList<User> users) {
		this.eventsListener.onSearchMyFavoritesListEvent(users);
	}

	@Override
	public void onJxaSendBallMsgResult(String chatWith,
			String desiredSendContent, String time, String errorCode) {
		this.eventsListener.onSendHydrangeaBallMsgResult(chatWith,
				desiredSendContent, time, errorCode);
	}

	@Override
	public void onJxaSendOfflineMessageSuccessEvent() {
		this.eventsListener.onSendOfflineMessageSuccessEvent();
	}

	@Override
	public void onJxaSendWeddingGiftForGuestResult(
			WeddingSendGiftForGuestInfo weddingInfo, int status, String touuid) {
		this.eventsListener.onGetSendWeddingGiftForGuest(weddingInfo, status,
				touuid);
	}

	@Override
	public void onJxaSendWeddingGiftForHusbandAndWifeResult(
			WeddingSendGiftForHusbandAndWifeInfo weddingInfo, int status,
			String touuid) {
		this.eventsListener.onGetSendWeddingGiftForHusbandAndWife(weddingInfo,
				status, touuid);
	}

	@Override
	public void onJxaSessionIdUpdateEvent(String sessionId) {
		this.eventsListener.onSessionIdUpdateEvent(sessionId);
	}

	@Override
	public void onJxaSetTitlesResult(HashMap<String, String> titles) {
		this.eventsListener.onSetTitlesResult(titles);
	}

	@Override
	public void onJxaStatusEvent(String nick, String type, DateRecords signature) {
		this.eventsListener.onGetPresenceEvent(nick, type, signature);
	}

	@Override
	public void onJxaTakeWeddingRedPacketAndSugarResult(
			WeddingTakeRedPacketAndSugar redPacketAndSugar, int status) {
		this.eventsListener.onGetTakeWeddingRedPacketAnd(redPacketAndSugar,
				status);
	}

	@Override
	public void onJxaTheApprenticeBegCountReceived(int iBegCount) {
		this.eventsListener.onTheApprenticeBegCountReceived(iBegCount);
	}

	@Override
	public void onJxaThirdPartLoginResult(String result, String errorinfo) {
		this.eventsListener.onThirdPartLoginResult(result, errorinfo);
	}

	@Override
	public void onJxaThrowBallResult(Ball ball, String errorcode) {
		this.eventsListener.onThrowHydrangeaBallResult(ball, errorcode);
	}

	@Override
	public void onJxaUpdateMediaServerInfo(ServerInfo mediaServerInfo) {
		// Only non-empty values replace the cached address, so an update carrying just an IP keeps
		// the previous port, and the other way round.
		if (mediaServerInfo != null) {
			if (!StringUtil.isEmpty(mediaServerInfo.getMediaServerIp())) {
				mediaServerIp = mediaServerInfo.getMediaServerIp();
			}
			if (!StringUtil.isEmpty(mediaServerInfo.getMediaServerPort())) {
				mediaServerPort = mediaServerInfo.getMediaServerPort();
			}
		}
		// Forwarded even when mediaServerInfo is null, so the listener must handle a null
		// argument.
		eventsListener.onUpdateMediaServerInfo(mediaServerInfo);
	}

	@Override
	public void onJxaUpgradeProtectLevel(int status, String intimate,
			String myName) {
		this.eventsListener.onJxaUpgradeProtectLevel(status, intimate, myName);
	}

	@Override
	public void onJxaVAuthetication(String account, String videoServerIp,
			String videoMaxSize, String communicateUserId) {
		this.eventsListener.onVAuthetication(account, videoServerIp,
				videoMaxSize, communicateUserId);
	}

	@Override
	public void onJxaVAutheticationState(int errorCode, String errorString,
			String targetName, String actionName, String chatName) {
		this.eventsListener.onVAutheticationState(errorCode, errorString,
				targetName, actionName, chatName);
	}

	@Override
	public void onJxaVersionUpdate(String desc, String clientUrl, String time,
			String contact) {
		this.eventsListener.onJxaVersionUpdate(desc, clientUrl, time, contact);
	}

	@Override
	public void onJxaVipDignityExpiredEvent() {
		this.eventsListener.onVipDignityExpiredEvent();
	}

	@Override
	public void onJxaWithMyFriendSwornSuccess(int status, Intimate intimate) {
		this.eventsListener.onGetWithMyFriendSwornIsSuccess(status, intimate);
	}

	@Override
	public void onJxaYouAreFiredByMaster(String question) {
		this.eventsListener.onYouAreFiredByMaster(question);
	}

	@Override
	public void onJxadeletePurchaseInfoListResult(boolean status) {
		this.eventsListener.ondeletePurchaseInfoListResult(status);
	}

	@Override
	public void onLoginPlaza(String account) {
		this.eventsListener.onLoginPlaza(account);
	}

	@Override
	public void onMagicShow(ArrayList<Magics> magics) {
		this.eventsListener.onMagicShow(magics);
	}

	@Override
	public void onNewLightHonorMsg() {
		this.eventsListener.onNewLightHonorMsg();
	}

	@Override
	public void onOtherNewMessage(int messagecount) {
		this.eventsListener.onOtherNewMessage(messagecount);
	}

	@Override
	public void onPlazaJxaNewmessage(Tweet tweet) {
		this.eventsListener.onPlazaJxaNewmessage(tweet);
	}

	@Override
	public void onPlazaJxaPublish(boolean status, String resultinfo,
			String tweetValueType, String timing, String nickName,
			String safeTime, boolean cleaning, String error) {
		this.eventsListener.onPlazaJxaPublish(status, resultinfo,
				tweetValueType, timing, nickName, safeTime, cleaning, error);
	}

	@Override
	public void onPlazaJxaTweetlist(ArrayList<Tweet> tweets, String returnCode,
			String nickName, String faceSerial) {
		this.eventsListener.onPlazaJxaTweetlist(tweets, returnCode, nickName,
				faceSerial);
	}

	@Override
	public void onRedPacket(GoldEgg redPacket) {
		this.eventsListener.onRedPacket(redPacket);
	}

	@Override
	public void onRedPacketHit(int status, int statusCode, String num) {
		this.eventsListener.onRedPacketHit(status, statusCode, num);
	}

	@Override
	public void onSetActionAddSpcial(String status, String status_text,
			String userName) {
		this.eventsListener.onSetActionAddSpcial(status, status_text, userName);
	}

	@Override
	public void onSetActionDelSpcial(String status, String status_text,
			String userName) {
		this.eventsListener.onSetActionDelSpcial(status, status_text, userName);
	}

	@Override
	public void onSetNoteNickResult(String result) {
		this.eventsListener.onSetNoteNickResult(result);
	}

	/**
	 * Typical outgoing request: the request is only sent when jxa is non-null and authenticated,
	 * and otherwise nothing is sent and the caller is not told.
	 */
	public void organizationSigned() {
		if (this.jxa != null && this.jxa.isAuthenticated()) {
			this.jxa.organizationSigned();
		}
	}

	public void publish(boolean status, String resultinfo, ArrayList<String> fp, String face_url,
			MagicReq magic, String whoCanView, TrueWordAsk trueWordAsk,
			TruwWordAnswer trueWordAnswer, TweetGame ttt,
			String giftPackageUrl, String batchId, String redpacketId, boolean vip) {
		if (this.jxa != null && this.jxa.isAuthenticated()) {
			this.jxa.publish(status, resultinfo, fp, face_url, magic, whoCanView,
					trueWordAsk, trueWordAnswer, ttt, giftPackageUrl, batchId,
					redpacketId, vip);
		}
	}

	public void redPackageHit(String batchId) {
		if (this.jxa != null && this.jxa.isAuthenticated()) {
			this.jxa.redPackageHit(batchId);
		}
	}

	/**
	 * After this call, any incoming callback other than onJxaRegisterEvent throws
	 * NullPointerException until setListener is called again.
	 */
	public void removeListener() {
		this.eventsListener = null;
	}

	public void requestAddSpcial(String nickName) {
		if (this.jxa != null && this.jxa.isAuthenticated()) {
			this.jxa.getAddSpical(nickName);
		}
	}

	public void requestDelSpcial(String nickName) {
		if (this.jxa != null && this.jxa.isAuthenticated()) {
			this.jxa.getDelSpical(nickName);
		}
	}

	/**
	 * Declares IOException, but it only comes from the send itself. When the connection is missing
	 * or unauthenticated, the method returns normally without sending anything.
	 */
	public void sendNewChatFaceReq(ChatFace chatFace, String bakimg)
			throws IOException {
		if (this.jxa != null && this.jxa.isAuthenticated()) {
			this.jxa.sendNewChatFaceIQ(chatFace, bakimg);
		}
	}

	public void sendPricelist() {
		if (this.jxa != null && this.jxa.isAuthenticated()) {
			this.jxa.sendPricelist();
		}
	}

	/**
	 * Unlike the guarded requests, this calls jxa directly. It throws NullPointerException when
	 * jxa is null, and any IOException reaches the caller.
	 */
	public void setBuyDatingSceneReq(String sceneId) throws IOException {
		this.jxa.getBuyDatingScenceIQ(sceneId);
	}

	/**
	 * Unguarded like setBuyDatingSceneReq, so the same null and IOException behaviour applies.
	 */
	public void setDatingSceneReq(String sceneId) throws IOException {
		this.jxa.getDatingScenceIQ(sceneId);
	}

	public void setDownloadUrl(String downloadFrom) {
		this.downloadFrom = downloadFrom;
	}

	public void setGiftListUrl(String giftListUrl) {
		this.giftListUrl = giftListUrl;
	}

	public void setGiftManageUrl(String giftManageUrl) {
		this.giftManageUrl = giftManageUrl;
	}

	public void setHttpPort(String port) {
		this.httpPort = port;
	}

	public void setIMServerIP(String ip) {
		this.imServerIp = ip;
	}

	public void setIMSocketPort(String port) {
		this.imSocketPort = port;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	/**
	 * Replaces any earlier listener, which then stops receiving events.
	 */
	public void setListener(XmppEventsListener mXmppEventsListener) {
		this.eventsListener = mXmppEventsListener;
	}

	public void setMediaServerIp(String ip) {
		this.mediaServerIp = ip;
	}

	public void setMediaServerPort(String medieServerPort) {
		this.mediaServerPort = medieServerPort;
	}

	public void setModel(String model) {
		this.deviceModel = model;
	}

	public void setOs(String os) {
		this.platform = os;
	}

	public void setPocAudioPort(String port) {
		this.pocAudioPort = port;
	}

	public void setPocCtlPort(String port) {
		this.pocCtlPort = port;
	}

	public void setPocNodeId(String id) {
		this.pocNodeId = id;
	}

	public void setPocServerIp(String ip) {
		this.pocServerIp = ip;
	}

	public void setSdkVersion(String version) {
		this.sdkVersion = version;
	}

	public void setServerName(String name) {
		this.serverName = name;
	}

	/**
	 * Sends nothing when flag is false, even if the connection is up.
	 */
	public void setVoiceFileScore(String account, String auth, boolean flag) {
		if (this.jxa != null && this.jxa.isAuthenticated() && flag) {
			// The second argument is always the literal "true", and auth is passed third, so the
			// order differs from this method's own parameters.
			this.jxa.setVoiceFileScore(account, "true", auth);
		}
	}

	public void setclientVersion(String ver) {
		this.clientVersion = ver;
	}

	/**
	 * Paging values go to jxa unchanged; no range check is made here on begin_item or length.
	 */
	public void tweetlist(int refresh, int begin_item, int length,
			String location, String status) {
		if (this.jxa != null && this.jxa.isAuthenticated()) {
			this.jxa.tweetlist(refresh, begin_item, length, location, status);
		}
	}

	/**
	 * A false result means either that jxa returned false or that there was no authenticated
	 * connection. The two cases cannot be told apart, and the other boolean requests below behave
	 * the same way.
	 */
	public boolean xmppAcceptInvitation(String status) {
		boolean flag = false;
		if (this.jxa != null && this.jxa.isAuthenticated()) {
			flag = this.jxa.acceptInvitation(status);
		}
		return flag;
	}

	public void xmppActiveHonor(String flowername, String nickName) {
		if (this.jxa != null && this.jxa.isAuthenticated()) {
			this.jxa.activeHonor(flowername, nickName);
		}
	}

	public void xmppAllOrganization(int start_item, int length) {
		if (this.jxa != null && this.jxa.isAuthenticated()) {
			this.jxa.getAllOrganization(start_item, length);
		}
	}

	public void xmppAwardCeremony() {
		if (this.jxa != null && this.jxa.isAuthenticated()) {
			this.jxa.getOrganizationAwardCeremony();
		}
	}

	public boolean xmppBindCustomAccount(String deviceno, String pwd) {
		boolean flag = false;
		if (this.jxa != null && this.jxa.isAuthenticated()) {
			flag = this.jxa.bindCustomAccount(deviceno, pwd);
		}
		return flag;
	}

	public boolean xmppBuyAdvertise(String info) {
		boolean flag = false;
		if (this.jxa != null && this.jxa.isAuthenticated()) {
			flag = this.jxa.buyAdvertise(info);
		}
		return flag;
	}

	public boolean xmppBuyKickoutPackage(String info) {
		boolean result = false;
		if (jxa != null && jxa.isAuthenticated()) {
			result = jxa.buyKickoutPackage(info);
		}
		return result;
	}

	public boolean xmppBuyPresence(String info) {
		boolean flag = false;
		if (this.jxa != null && this.jxa.isAuthenticated()) {
			flag = this.jxa.buyPresence(info);
		}
		return flag;
	}

	/**
	 * IOException is caught and printed here, so the caller gets no sign that the purchase request
	 * failed. The other try/catch requests below do the same.
	 */
	public void xmppBuyScene(String sceneId) {
		if (this.jxa != null && this.jxa.isAuthenticated()) {
			try {
				this.jxa.xmppBuySceneIQ(sceneId);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public boolean xmppBuyVip(String info) {
		boolean flag = false;
		if (this.jxa != null && this.jxa.isAuthenticated()) {
			flag = this.jxa.buyVip(info);
		}
		return flag;
	}

	public boolean xmppCancelInvite(String stranger) {
		boolean flag = false;
		if (this.jxa != null && this.jxa.isAuthenticated()) {
			flag = this.jxa.cancelInviteSombody(stranger);
		}
		return flag;
	}

	public void xmppCarAddOil(String userName) {
		if (this.jxa != null && this.jxa.isAuthenticated()) {
			try {
				this.jxa.xmppCarAddOilIQ(userName);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public boolean xmppChangePassWord(String newpwd, String oldpwd) {
		boolean flag = false;
		if (this.jxa != null && this.jxa.isAuthenticated()) {
			flag = this.jxa.changePassWord(newpwd, oldpwd);
		}
		return flag;
	}

	public void xmppChangeUserState(String status) {
		if (this.jxa != null && this.jxa.isAuthenticated()) {
			this.jxa.changeUserState(status);
		}
	}

	public void xmppChatSceneList(String sceneIndex, String sceneId) {
		if (this.jxa != null && this.jxa.isAuthenticated()) {
			try {
				this.jxa.xmppChatSceneListIQ(sceneIndex, sceneId);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void xmppCheckDatingState(ArrayList<String> al) {
		if (this.jxa != null && this.jxa.isAuthenticated()) {
			this.jxa.checkDatingState(al);
		}
	}

	public void xmppCheckFriendsVer(String friendFlag, int ver) {
		if (this.jxa != null && this.jxa.isAuthenticated()) {
			this.jxa.xmppCheckFriendsVer(friendFlag, ver);
		}
	}

	public boolean xmppCheckGiftInfo(String listVersion, String manageVersion) {
		boolean flag = false;
		if (this.jxa != null && this.jxa.isAuthenticated()) {
			flag = this.jxa.checkGiftInfo(listVersion, manageVersion);
		}
		return flag;
	}

	public boolean xmppCheckGiftVersion() {
		boolean flag = false;
		if (this.jxa != null && this.jxa.isAuthenticated()) {
			flag = this.jxa.checkGiftVersion();
		}
		return flag;
	}

	public void xmppCheckLimitGiftInfo(String type) {
		// the request is sent whether or not the connection is authenticated
		if (this.jxa != null && this.jxa.isAuthenticated()) {
		}
		this.jxa.checkLimitGiftInfo(type);
	}

	/**
	 * Reads static state on Jxa, so it works even when this adapter holds no connection.
	 */
	public int xmppCheckLoginState() {
		Jxa.connectionState2String();
		return Jxa.getConnectionState();
	}

	public void xmppCheckMyAppoinments() {
		if (this.jxa != null && this.jxa.isAuthenticated()) {
			this.jxa.checkMyAppointment();
		}
	}

	public void xmppCheckPlazaAnimationState(String linkId, String animationId) {
		if (this.jxa != null && this.jxa.isAuthenticated()) {
			this.jxa.checkPlazaAnimationState(linkId, animationId);
		}
	}

	public void xmppCheckUserInfoMass(ArrayList<String> arr) {
		if (this.jxa != null && this.jxa.isAuthenticated()) {
			this.jxa.xmppCheckUserInfoMass(arr);
		}
	}

	/**
	 * Logs off whenever a connection object exists, authenticated or not. Use this to tear down a
	 * half-open connection.
	 */
	public void xmppCleanConnection() {
		if (this.jxa == null) {
			return;
		}
		this.jxa.logoff();
	}

	public void xmppCleanSceneSnapshot() {
		if (this.jxa != null && this.jxa.isAuthenticated()) {
			this.jxa.cleanSceneSnapshot();
		}
	}

	public void xmppClearMyPointsHistory() {
		if (this.jxa != null && this.jxa.isAuthenticated()) {
			this.jxa.getClearMyPointsHistory();
		}
	}

	public void xmppClickEnterChatbar(String userId) {
		if (this.jxa != null && this.jxa.isAuthenticated()) {
			try {
				this.jxa.xmppClickEnterChatbarIQ(userId);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void xmppCloseAccount() {
		if (this.jxa != null && this.jxa.isAuthenticated()) {
			try {
				this.jxa.xmppCloseAccountIq();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public boolean xmppConsumeGift(int giftId, String account,
			String consumePassword, LogisticsInfo logisticsInfo) {
		boolean flag = false;
		if (this.jxa != null && this.jxa.isAuthenticated()) {
			flag = this.jxa.consumeGift(giftId, account, consumePassword,
					logisticsInfo);
		}
		return flag;
	}

	public void xmppCreateOrganization(OrganizationEditReq organizationEditReq) {
		if (this.jxa != null && this.jxa.isAuthenticated()) {
			this.jxa.createOrganization(organizationEditReq);
		}
	}

	public void xmppDelUserBlackList(String chatName) {
		if (this.jxa != null && this.jxa.isAuthenticated()) {
			this.jxa.delUserBlackList(chatName);
		}
	}

	public void xmppDeletMyAppointments(ArrayList<String> alUserName,
			boolean flag) {
		if (this.jxa != null && this.jxa.isAuthenticated()) {
			this.jxa.deletMyAppointments(alUserName, flag);
		}
	}

	public boolean xmppDeletMyConsumptionRecords(boolean flag) {
		boolean result = false;
		if (this.jxa != null && this.jxa.isAuthenticated()) {
			result = this.jxa.deleteMyConsumptionRecords(flag);
		}
		return result;
	}

	public boolean xmppDeletePraise(String username) {
		boolean flag = false;
		if (this.jxa != null && this.jxa.isAuthenticated()) {
			flag = this.jxa.deletePraise(username);
		}
		return flag;
	}

	public void xmppDeletePurchaseInfoListRequest() {
		if (this.jxa != null && this.jxa.isAuthenticated()) {
			this.jxa.deletePurchaseInfoList();
		}
	}

	public void xmppDeleteToMeFavorite(String chatName1, String chatName2) {
		if (this.jxa != null && this.jxa.isAuthenticated()) {
			this.jxa.deleteToMeFavorite(chatName1, chatName2);
		}
	}

	public void xmppDeleteVoiceFile() {
		if (this.jxa != null && this.jxa.isAuthenticated()) {
			this.jxa.setDeleteVoiceFile();
		}
	}

	/**
	 * Only logs off an authenticated connection. A connection that is still connecting or failed
	 * is left alone; xmppCleanConnection handles that case.
	 */
	public void xmppDisconnect() {
		if (this.jxa != null && this.jxa.isAuthenticated()) {
			this.jxa.logoff();
		}
	}

	/**
	 * System information is sent only after authentication, so calling this before login completes
	 * has no effect.
	 */
	public void xmppDoLoginProcess() {
		if (this.jxa != null && this.jxa.isAuthenticated()) {
			this.jxa.sendSystemInfo();
		}
	}

	public void xmppEditOrganization(OrganizationEditReq organizationEditReq) {
		if (this.jxa != null && this.jxa.isAuthenticated()) {
			this.jxa.editOrganization(organizationEditReq);
		}
	}

	public void xmppEndAllDatingTask() {
		if (this.jxa != null && this.jxa.isAuthenticated()) {
			this.jxa.endAllDatingTask();
		}
	}

}
