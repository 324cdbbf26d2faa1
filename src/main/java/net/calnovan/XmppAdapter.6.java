package net.calnovan;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.util.ALlog;
import com.elvavan.cnmeach.common.util.StringUtil;
import java.io.IOException;
import java.util.ArrayList;
import net.dalrira.LvXmppData;
import net.dalrira.RankData;
import net.dalrira.SnsData;

/**
 * Thin wrapper around one Jxa connection. Each request method forwards only when jxa is non-null
 * and authenticated. Otherwise a void method does nothing, and a boolean method returns false
 * without sending. A false return can therefore mean either "not logged in" or whatever Jxa itself
 * returned.
 */
public class XmppAdapter implements XmppListener
{
	/**
	 * Null until the first xmppLogin and replaced on every later login. Request methods read it
	 * without locking, so they may see either the old or the new instance during a login.
	 */
	private Jxa							jxa				= null;

	/**
	 * These connection and device fields are read only in xmppLogin. They shape the next Jxa built
	 * there, not the one already running.
	 */
	private String						imServerIp		= "203.0.113.10";
	private String						imSocketPort	= "443";
	/**
	 * Overwritten from the login data on every xmppLogin. It is also the value tested for phone
	 * format when choosing the auth type.
	 */
	private String userName = "";
	private String						platform		= "Android";
	private String						deviceModel		= "";
	private String						sdkVersion		= "";
	private String						downloadFrom	= "";
	private String						clientVersion	= "";
	private String						language		= "";
	private String						serverName		= "mk";
	
    /**
     * Handed to each new Jxa at login by reference. Reassigning this field later does not reach a
     * Jxa that was already built.
     */
    private XmppEventListener2 eventListener;


	public void xmppEnterAventureRoom() {
		if (jxa != null && jxa.isAuthenticated()) {
			jxa.enterAventureRoom();
		}
		
	}

	/**
	 * Returns false without sending when not authenticated. When authenticated it returns
	 * enterChatRoom's own result.
	 */
	public boolean xmppEnterChatRoom(String toId, String userName, String head,
			String message, boolean isListened) {
		if (jxa != null && jxa.isAuthenticated()) {
			return jxa.enterChatRoom(toId, userName, head, message, isListened);
		}
		return false;
	}

	public void xmppExitAventureRoom() {
		if (jxa != null && jxa.isAuthenticated()) {
			jxa.exitAventureRoom();
		}
	}

	public boolean xmppExitChatRoom(String toId, String userName, String message) {
		if (jxa != null && jxa.isAuthenticated()) {
			return jxa.exitChatRoom(toId, userName, message);
		}
		return false;
	}

	/**
	 * An IOException from the request is printed and swallowed. The caller gets no return value or
	 * exception, so a failed send looks the same as a sent one. The same holds for every wrapper
	 * that catches IOException.
	 */
	public void xmppExitChatbar(String chatbarId) {
		if (jxa != null && jxa.isAuthenticated()) {
			try {
				jxa.xmppExitChatbarIQ(chatbarId);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void xmppFavoriteOperation(boolean isAdd, String userId) {
		if (jxa != null && jxa.isAuthenticated()) {
			jxa.favoriteOperation(isAdd, userId);
		}
	}

	public void xmppFindAventure() {
		if (jxa != null && jxa.isAuthenticated()) {
			jxa.findAventure();
		}
	}

	public void xmppFlowerBallRanking() {
		if (jxa != null && jxa.isAuthenticated()) {
			jxa.getFlowerBallRanking();
		}
	}

	public void xmppFlowerBallTrends(int p,int s) {
		if (jxa != null && jxa.isAuthenticated()) {
			jxa.getFlowerBallTrends(p,s);
		}
	}

	public void xmppFreeHongbaoTime() {
		if (jxa != null && jxa.isAuthenticated()) {
			try {
				jxa.xmppFreeHongbaoTimeIQ();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Catches every Exception, not only IOException, so runtime errors from this request are also
	 * printed and swallowed.
	 */
	public void xmppGameParkHotHint() {
		if (jxa != null && jxa.isAuthenticated()) {
			try {
				jxa.xmppRequestGameParkHotHint();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public boolean xmppGetAdvertisePackage() {
		if (jxa != null && jxa.isAuthenticated()) {
			return jxa.getAdvertisePackage();
		}
		return false;
	}
	public boolean xmppGetAdvertisePeople() {
		if (jxa != null && jxa.isAuthenticated()) {
			return jxa.getAdvertisePeople();
		}
		return false;
	}

	public boolean xmppGetAllSceneInfo() {
		if (jxa != null && jxa.isAuthenticated()) {
			return jxa.getAllSceneInfo();
		}
		return false;
	}

	public boolean xmppGetChatRoomBgList(String toId) {
		if (jxa != null && jxa.isAuthenticated()) {
			return jxa.getChatRoomBgList(toId);
		}
		return false;
	}

	public boolean xmppGetChatRoomInfo(String roomId) {
		if (jxa != null && jxa.isAuthenticated()) {
			return jxa.getChatRoomInfo(roomId);
		}
		return false;
	}

	/**
	 * fulllist is passed through unchanged. The return value is Jxa's result, or false when not
	 * authenticated.
	 */
	public boolean xmppGetChatRoomUsers(boolean fulllist, String toId, String userName) {
		if (jxa != null && jxa.isAuthenticated()) {
			return jxa.getChatRoomUsers(fulllist, toId, userName);
		}
		return false;
	}

	public void xmppGetChatbarAd() {
		if (jxa != null && jxa.isAuthenticated()) {
			try {
				jxa.xmppGetChatbarAdInfoIQ();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void xmppGetChatbarEnterUsers(String chatbarId, String type) {
		if (jxa != null && jxa.isAuthenticated()) {
			try {
				jxa.xmppGetChatbarEnterUsersIQ(chatbarId, type);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void xmppGetChatbarList(String type, String start, String end) {
		if (jxa != null && jxa.isAuthenticated()) {
			try {
				jxa.xmppGetChatbarListIQ(type, start, end);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void xmppGetChatbarMsgList(String chatbarId, String start, String end) {
		if (jxa != null && jxa.isAuthenticated()) {
			try {
				jxa.xmppGetChatbarMsgListIQ(chatbarId, start, end);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void xmppGetCommonTips() {
		if (jxa != null && jxa.isAuthenticated()) {
			jxa.getCommonTips();
		}
	}

	public void xmppGetCurrentBuyPropsInfoRequest(String propsId) {
		if (jxa != null && jxa.isAuthenticated()) {
			jxa.getCurrentBuyPropsInfo(propsId);
		}
	}

	public void xmppGetDuimianListF1(String start, String end) {
		if (jxa != null && jxa.isAuthenticated()) {
			try {
				jxa.xmppDuimianF1ListIQ(start, end);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public boolean xmppGetFreeGoldPackage() {
		if (jxa != null && jxa.isAuthenticated()) {
			return jxa.getFreeGoldPackage();
		}
		return false;
	}

	public void xmppGetGlobalRankingList(int type, String start, String end) {
		if (jxa != null && jxa.isAuthenticated()) {
			jxa.getGlobalRankingList(type, start, end);
		}
	}

	public boolean xmppGetGoldPackage() {
		if (jxa != null && jxa.isAuthenticated()) {
			return jxa.getGoldPackage();
		}
		return false;
	}

	public void xmppGetHallOfFameForGroup(String type, String target) {
		if (jxa != null && jxa.isAuthenticated()) {
			jxa.getHallOfFameForGroupList(type, target);
		}
	}

	public void xmppGetHallOfFameList(String start, String end) {
		if (jxa != null && jxa.isAuthenticated()) {
			jxa.getHallOfFameList(start, end);
		}
	}

	public void xmppGetHelpVideo() {
		if (jxa != null && jxa.isAuthenticated()) {
			try {
				jxa.xmppGetHelpVideoIQ();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void xmppGetHomeData() {
		if (jxa != null && jxa.isAuthenticated()) {
			try {
				jxa.xmppGetHomeDataIQ();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void xmppGetHonorsList(String userId) {
		if (jxa != null && jxa.isAuthenticated()) {
			jxa.getHonorsList(userId);
		}
	}

	public void xmppGetInterestedList(String start, String end, String extra) {
		if (jxa != null && jxa.isAuthenticated()) {
			try {
				jxa.xmppGetInterestedUserIQ(start, end, extra);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void xmppGetInviteCode() {
		if (jxa != null && jxa.isAuthenticated()) {
			jxa.getInviteCode();
		}
	}

	public boolean xmppGetKickoutPackage() {
		if (jxa != null && jxa.isAuthenticated()) {
			return jxa.getKickoutPackage();
		}
		return false;
	}

	public void xmppGetLastWeekTotalMileageList(String targetId) {
		if (jxa != null && jxa.isAuthenticated()) {
			try {
				jxa.xmppLastWeekTotalMileageListIQ(targetId);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void xmppGetLiTangJieYiInfo(String targetJid, String userJid) {
		if (jxa != null && jxa.isAuthenticated()) {
			jxa.xmppJieYiInfo(targetJid, userJid);
		}
	}

	public void xmppGetLiTangWedInfo(String targetJid, String userJid) {
		if (jxa != null && jxa.isAuthenticated()) {
			jxa.xmppGetLiTangWedInfo(targetJid, userJid);
		}
	}

	public boolean xmppGetMarryGifts(String jid, String props) {
		if (jxa != null && jxa.isAuthenticated()) {
			return jxa.getMarryGifts(jid, props);
		}
		return false;
	}

	public void xmppGetMeachlife(String userId) {
		if (jxa != null && jxa.isAuthenticated()) {
			jxa.getMeachLife(userId);
		}
	}

	public void xmppGetMulUserInfoList(ArrayList<String> msearchList) {
		if (jxa != null && jxa.isAuthenticated()) {
			jxa.getMulUserInfoList(msearchList);
		}
	}

	/**
	 * offset and limit are strings and are passed through as given. No range check is made here.
	 */
	public boolean xmppGetMyAppointments(String offset, String limit, boolean todayOnly, String userId, ArrayList<String> titles) {
		if (jxa != null && jxa.isAuthenticated()) {
			return jxa.getMyAppointment(offset, limit, todayOnly, userId, titles);
		}
		return false;
	}

	/**
	 * start and end are passed to Jxa unchecked. This wrapper does not verify that start does not
	 * exceed end.
	 */
	public boolean xmppGetMyConsumptionRecords(boolean flag,
			String key, int start, int end) {
		if (jxa != null && jxa.isAuthenticated()) {
			return jxa.getMyConsumptionRecords(flag, key, start, end);
		}
		return false;
	}

	public void xmppGetMyFavoriteList(int start, int count) {
		if (jxa != null && jxa.isAuthenticated()) {
			jxa.getMyFavoriteList(start,count);
		}
	}
	public boolean xmppGetMyGifts(String userId) {
		if (jxa != null && jxa.isAuthenticated()) {
			return jxa.getMyGifts(userId);
		}
		return false;
	}

	public void xmppGetMyHotListInfo() {
		if (jxa != null && jxa.isAuthenticated()) {
			jxa.xmppGetMyHotListInfo();
		}
	}

	/**
	 * Sends the same getPrivilegeStatus request as xmppGetPrivilegeStatus.
	 */
	public boolean xmppGetMyPrivilegeState() {
		if (jxa != null && jxa.isAuthenticated()) {
			return jxa.getPrivilegeStatus();
		}
		return false;
	}

	public void xmppGetMyPropsRequest() {
		if (jxa != null && jxa.isAuthenticated()) {
			jxa.getMyProps();
		}
	}

	public void xmppGetNewDatingPartner() {
		if (jxa != null && jxa.isAuthenticated()) {
			jxa.getNewDatingPartner();
		}
	}

	public void xmppGetOrgnizationVip(String orgCode) {
		if (jxa != null && jxa.isAuthenticated()) {
			jxa.requestGetOrgnizationVip(orgCode);
		}
	}

	public boolean xmppGetPresencePackage() {
		if (jxa != null && jxa.isAuthenticated()) {
			return jxa.getPresencePackage();
		}
		return false;
	}

	public boolean xmppGetPrivacyStatus() {
		if (jxa != null && jxa.isAuthenticated()) {
			return jxa.getPrivacyStatus();
		}
		return false;
	}

	/**
	 * Sends the same request as xmppGetMyPrivilegeState.
	 */
	public boolean xmppGetPrivilegeStatus() {
		if (jxa != null && jxa.isAuthenticated()) {
			return jxa.getPrivilegeStatus();
		}
		return false;
	}

	public void xmppGetProfessionalList() {
		if (jxa != null && jxa.isAuthenticated()) {
			jxa.getProfessionalList();
		}
	}

	public void xmppGetPropsMallListRequest() {
		if (jxa != null && jxa.isAuthenticated()) {
			jxa.getPropsMallList();
		}
	}

	public void xmppGetPurchaseInfoListRequest() {
		if (jxa != null && jxa.isAuthenticated()) {
			jxa.getPurchaseInfoList();
		}
	}

	public void xmppGetRankData(RankData rankData, String start, String end) {
		if (jxa != null && jxa.isAuthenticated()) {
			jxa.getRankDataIq(rankData, start, end);
		}
	}

	public void xmppGetRankingList(int rankType, String start, String end) {
		if (jxa != null && jxa.isAuthenticated()) {
			jxa.getRankingList(rankType, start, end);
		}
	}

	public void xmppGetRecommendData() {
		if (jxa != null && jxa.isAuthenticated()) {
			try {
				jxa.xmppGetRecommendDataIQ();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void xmppGetRecommendDateUser() {
		if (jxa != null && jxa.isAuthenticated()) {
			jxa.getRecommendDateUser();
		}
	}

	public void xmppGetShareMsgConfig(String type) {
		if (jxa != null && jxa.isAuthenticated()) {
			try {
				jxa.xmppGetShareMsgConfigIQ(type);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void xmppGetSkillList(String userId) {
		if (jxa != null && jxa.isAuthenticated()) {
			try {
				jxa.xmppGetSkillListIQ(userId);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void xmppGetSpecUserOfFame(String userId) {
		if (jxa != null && jxa.isAuthenticated()) {
			jxa.getSpecUserOfFame(userId);
		}
	}

	public void xmppGetSpeedPassionList(String start, String end) {
		if (jxa != null && jxa.isAuthenticated()) {
			try {
				jxa.xmppSpeedPassionListIQ(start, end);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void xmppGetStrikeTips() {
		if (jxa != null && jxa.isAuthenticated()) {
			jxa.getStrikeTips();
		}
	}

	public boolean xmppGetSubRecommendList() {
		if (jxa != null && jxa.isAuthenticated()) {
			return jxa.getSubRecommendList();
		}
		return false;
	}

	public boolean xmppGetSubscritionList(String type) {
		if (jxa != null && jxa.isAuthenticated()) {
			return jxa.getSubscritionList(type);
		}
		return false;
	}

	public void xmppGetToMeFavoiteList(int p, int c) {
		if (jxa != null && jxa.isAuthenticated()) {
			jxa.GetToMeFavoiteList(p,c);
		}
	}

	public void xmppGetUserInterestList() {
		if (jxa != null && jxa.isAuthenticated()) {
			jxa.getUserInterestList();
		}
	}

	/**
	 * Coordinates and paging bounds are passed as strings, exactly as received.
	 */
	public boolean xmppGetUserNearby(String lat, String lon, String start, String end) {
		if (jxa != null && jxa.isAuthenticated()) {
			return jxa.getUsersNearBy(lat, lon,start,end);
		}
		return false;
	}

	public boolean xmppGetUserOnline(String lat, String lon, String start, String end) {
		if (jxa != null && jxa.isAuthenticated()) {
			return jxa.getUsersOnline(lat, lon,start,end);
		}
		return false;
	}

	public boolean xmppGetUserPraiseList(String userId, String offset, String limit) {
		if (jxa != null && jxa.isAuthenticated()) {
			return jxa.getUserPraiseList(userId,offset,limit);
		}
		return false;
	}

	// Sends no request; always reports false.
	public boolean xmppGetUsersNearBy(String lat, String lon, String radius) {
		if (jxa != null && !jxa.isAuthenticated()) {
		}
		return false;
	}

	public void xmppGetVauthList(String userId, String start, String end) {
		if (jxa != null && jxa.isAuthenticated()) {
			try {
				jxa.xmppGetVauthUserIQ(userId, start, end);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public boolean xmppGetVipPackage() {
		if (jxa != null && jxa.isAuthenticated()) {
			return jxa.getVipPackage();
		}
		return false;
	}

	public boolean xmppGetWeiboReward(boolean qq, boolean weibo, SnsData data) {
		if (jxa != null && jxa.isAuthenticated()) {
			return jxa.getWeiboReward(qq,weibo,data);
		}
		return false;
	}

	public void xmppGetXianghuGuanzhu(int page, int count) {
		if (jxa != null && jxa.isAuthenticated()) {
			jxa.xmppGetXianghuGuanzhu(page,count);
		}
	}

	public boolean xmppGiveGift(String id, String name, boolean flag) {
		if (jxa != null && jxa.isAuthenticated()) {
			return jxa.giveGift(id, name, flag);
		}
		return false;
	}

	/**
	 * The password is handed to Jxa as given and is not stored in this adapter.
	 */
	public boolean xmppGiveVip(String jid, String password) {
		if (jxa != null && jxa.isAuthenticated()) {
			return jxa.giveVip(jid, password);
		}
		return false;
	}

	public void xmppIncreamPlazaVoicePlayCount(String packetId, String to,
			String jid) {
		if (jxa != null && jxa.isAuthenticated()) {
			jxa.increamPlazaVoiceCount( packetId,  to,  jid);
		}
	}

	public boolean xmppInvite(String toId, String userName) {
		if (jxa != null && jxa.isAuthenticated()) {
			return jxa.inviteSombody(toId, userName);
		}
		return false;
	}

	public void xmppJieYiRankList(String start, String end) {
		if (jxa != null && jxa.isAuthenticated()) {
			jxa.xmppJieYiRankList(start, end);
		}
	}

	public void xmppKgeHistoryList(String userId, String start, String end) {
		if (jxa != null && jxa.isAuthenticated()) {
			jxa.xmppKgeHistoryList(userId, start, end);
		}
	}

	public void xmppKickout(String chatbarId, String userId) {
		if (jxa != null && jxa.isAuthenticated()) {
			try {
				jxa.xmppKickoutIQ(chatbarId, userId);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public boolean xmppKickoutSomeone(String userId) {
		if (jxa != null && jxa.isAuthenticated()) {
			return jxa.kickoutSomeone(userId);
		}
		return false;
	}

	/**
	 * Synchronized so two logins cannot interleave the logoff of the old instance with the
	 * building of the new one. Every call creates a fresh Jxa, even when the previous one is still
	 * authenticated.
	 */
	public synchronized void xmppLogin(LvXmppData data, boolean systemAuth,
			String giftVersion, String chatSentenceVersion,
			String propsVersion, String forbiddenVersion) {
		userName = data.getUserName();
		if (jxa != null){
			// The state is read from the Jxa class, not from the old instance. Any value other
			// than 0 logs the old instance off before it is replaced. At 0 the old object is
			// dropped without a logoff call.
			int connectionState = Jxa.getConnectionState();
			if (connectionState != 0) {
				jxa.logoff();
			}
		}

		// The resource is the literal "Android". The platform field reaches Jxa separately through
		// setOS.
		jxa = new Jxa(userName, data.getPassWord(), "Android", 50,
				imServerIp, imSocketPort, true, serverName);

		// This adapter and eventListener are registered on each new instance. A listener left on
		// the replaced Jxa stays with that old object.
		jxa.addListener(this);
		jxa.addListener2(eventListener);
		jxa.setOS(platform);
		jxa.setDeviceModel(deviceModel);
		jxa.setDownLoadFrom(downloadFrom);
		jxa.setSdkVersion(sdkVersion);
		jxa.setVersion(clientVersion);
		jxa.setLanguage(language);
		jxa.setConnectionMode(0);
		jxa.setLac(data.getLac());
		jxa.setCellid(data.getCellid());
		jxa.setLat(data.getLat());
		jxa.setLng(data.getLng());
		jxa.setCdmaLat(data.getClat());
		jxa.setCdmaLng(data.getClng());
		jxa.setNetType(data.getNetType());
		// giftversion

		jxa.setGiftversion(giftVersion);
		jxa.setChatsencesversion(chatSentenceVersion);
		jxa.setPropsversion(propsVersion);
		// add imei
		jxa.setImei(data.getImei());
		// add bssid

		jxa.setBssid(data.getBssid());
		// Assigned directly as a field, unlike the other versions, which go through setters.
		jxa.forbiddenversion = forbiddenVersion;

		// Default auth type. The phone check below may still replace it.
		if (systemAuth) {
			jxa.setAuthType("system");
		} else {
			jxa.setAuthType("email");
		}
		// This check runs after the system/email choice, so a phone login overrides both. That
		// happens when App.loginIsPhone is set or userName passes StringUtil.isPhoneCorrect, even
		// if systemAuth is true.
		if (App.loginIsPhone || StringUtil.isPhoneCorrect(userName)) {
			jxa.setAuthType("phone");
		 }
		
		jxa.setDeviceInfo(data.getDeviceInfo());
		// Every setter runs before start(). A setting added below this call would be applied to an
		// already-started Jxa.
		jxa.start();

		// The username and server address reach the log only when logging is enabled.
		if (App.isLogEnable())
			ALlog.d("log in with username: " + data.getUserName()
					+ " 服务器ip " + imServerIp);

	}
	
	/**
	 * Only an authenticated session is logged out. jxa is kept, not set to null, so later calls
	 * are still gated by isAuthenticated.
	 */
	public void xmppLogout() {
		if (jxa != null && jxa.isAuthenticated()) {
			jxa.logout();
		}
	}
}
