package net.calnovan;
import android.text.TextUtils;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.util.ALlog;
import com.elvavan.cnmeach.common.util.FileUtil;
import com.elvavan.cnmeach.common.util.MyConstants;
import com.elvavan.cnmeach.module.personalinfo.User;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import net.dalrira.ServerInfo;

/**
 * Adapter between callers and Jxa. Each request is forwarded only while jxa is non-null and
 * authenticated; otherwise it returns false or does nothing, so callers cannot tell "offline" from
 * "server refused".
 */
public class XmppAdapter implements XmppListener {

	private Jxa jxa = null;

	/**
	 * Defaults stay in use until an imserver element is parsed by parseServerInfo, which
	 * overwrites them.
	 */
	private String imServerIp = "203.0.113.10";
	private String imSocketPort = "443";
	public String newMediaServerIp;
	private XmppEventsListener eventsListener;
	private String httpPort = "";
	private String serverName = "mk";
	// 保存POC信息
	private String pocServerIp = "";
	private String pocCtlPort = "";
	private String pocAudioPort = "";
	private String pocNodeId = "";
	private String mediaServerIp = "";
	private String mediaServerPort = "";
	private String giftListUrl = "";
	private String giftManageUrl = "";

	public boolean enterChatRoomWithJid(String jid, boolean isServer) {
		if (jxa != null && jxa.isAuthenticated()) {
			return jxa.enterChatRoomWithJid(jid, isServer);
		}
		return false;
	}

	public boolean xmppSetPrivacyStatus(boolean hide, boolean showsvelocity,
			boolean whoSeeMyQzone, boolean whoSeeMyBlog,
			boolean whoVisitMyQzone) {
		if (jxa != null && jxa.isAuthenticated()) {
			return jxa.setPrivacyStatus(hide, showsvelocity, whoSeeMyQzone,
					whoSeeMyBlog, whoVisitMyQzone);
		}
		return false;
	}

	public boolean xmppModifyMyInfo(User user, int type) {

		if (jxa != null && jxa.isAuthenticated()) {
			return jxa.modifyMyInfo(user, type);
		}
		return false;
	}

	public boolean xmppSetDndEnable(String enable) {
		if (jxa != null && jxa.isAuthenticated()) {
			return jxa.setDndEnable(enable);
		}
		return false;
	}

	public boolean xmppSendPresence() {
		if (jxa != null && jxa.isAuthenticated()) {
			// Returns true once the request is handed to jxa, regardless of any server answer.
			jxa.setStatus(null, null, 50);
			return true;
		}
		return false;
	}

	public boolean xmppSendReceipt(String msgId, String toJid, String fromJid) {
		// A null id is rejected before the connection state is checked.
		if (msgId == null) {
			return false;
		}
		if (jxa != null && jxa.isAuthenticated()) {
			return jxa.sendReceipt(msgId, toJid, fromJid, true);
		}
		return false;
	}

	public void xmppSendTalked(String jid) {
		if (jxa != null && jxa.isAuthenticated()) {
			jxa.sendTalked(jid);
		}
	}

	public boolean xmppSubscribePeople(String name) {

		if (jxa != null && jxa.isAuthenticated()) {
			return jxa.subscribePeople(name);
		}
		return false;
	}

	public boolean xmppUnSubscribePeople(String name) {
		if (jxa != null && jxa.isAuthenticated()) {
			return jxa.unSubscribePeople(name);
		} else {
			return false;
		}
	}

	public boolean xmppUploadRechargeInfo(int money, String vcode, String mobile) {
		if (jxa != null && jxa.isAuthenticated()) {
			return jxa.uploadRechargeInfo(money, vcode, mobile);
		} else {
			return false;
		}
	}

	public void xmppSetOrganizationExit(String oid) {
		if (jxa != null && jxa.isAuthenticated()) {
			jxa.setOrganizationExit(oid);
		}
	}

	public void xmppSetOrganizationCochainmanAppoint(String oid) {
		if (jxa != null && jxa.isAuthenticated()) {
			jxa.setOrganizationCochainmanAppoint(oid);
		}
	}

	public void xmppSetOrganizationCochainmanRelieve(String oid) {
		if (jxa != null && jxa.isAuthenticated()) {
			jxa.setOrganizationCochainmanRelieve(oid);
		}
	}

	public void xmppSetOrganizationDissolve(String oid) {
		if (jxa != null && jxa.isAuthenticated()) {
			jxa.setOrganizationDissolve(oid);
		}
	}

	public void xmppSetOrgZhaomu(String body) {
		if (jxa != null && jxa.isAuthenticated()) {
			jxa.xmppSetOrgZhaomu(body);
		}
	}

	public void xmppSetOrganizationKickout(String jid) {
		if (jxa != null && jxa.isAuthenticated()) {
			jxa.setOrganizationKickout(jid);
		}
	}

	public void xmppSetOrganizationJion(String oid) {
		if (jxa != null && jxa.isAuthenticated()) {
			jxa.setOrganizationJion(oid);
		}
	}

	public void xmppSetOrganizationJionReject(String oid, boolean screen) {
		if (jxa != null && jxa.isAuthenticated()) {
			jxa.setOrganizationJionReject(oid, screen);
		}
	}

	public void xmppSetOrganizationJionAgree(String oid) {
		if (jxa != null && jxa.isAuthenticated()) {
			jxa.setOrganizationJionAgree(oid);
		}
	}

	public void xmppSetFlowerBallTrendsExit() {
		if (jxa != null && jxa.isAuthenticated()) {
			jxa.setFlowerBallTrendsExit();
		}
	}

	public void xmppUseHolyWater() {
		if (jxa != null && jxa.isAuthenticated()) {
			jxa.useHolyWater();
		}
	}

	public void xmppUpdateMyLocation(String lac, String ci, String lat,
			String lon, String ori_x, String ori_y, String mac) {
		// All setters run before updateLocationInfo so it sees this call's values together.
		if (jxa != null && jxa.isAuthenticated()) {
			jxa.setLac(lac);
			jxa.setCellid(ci);
			jxa.setLat(lat);
			jxa.setLng(lon);
			jxa.setCdmaLat(ori_x);
			jxa.setCdmaLng(ori_y);
			jxa.setBssid(mac);
			jxa.updateLocationInfo();
		}
	}

	public void xmppSetReceiveVcardEnable(boolean enable) {
		if (jxa != null && jxa.isAuthenticated()) {
			jxa.setReceiveVcardEnable(enable);
		}
	}

	public void xmppUserBlackList(String jid, String opt) {
		if (jxa != null && jxa.isAuthenticated()) {
			jxa.getUserBlackList(jid, opt);
		}
	}

	public void xmpppAddUserBlackList(String jid) {
		if (jxa != null && jxa.isAuthenticated()) {
			jxa.AddUserBlackList(jid);
		}
	}

	public void xmppSetDefaultScene(String node) {
		if (jxa != null && jxa.isAuthenticated()) {
			try {
				jxa.xmppSetDefaultSceneIQ(node);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void xmppUseSkill(String skillId, String toJid, String propStr) {
		if (jxa != null && jxa.isAuthenticated()) {
			try {
				jxa.xmppUseSkillsIQ(skillId, toJid, propStr);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void xmppUseInteractSkill(String skillId, String toJid, String propStr) {
		if (jxa != null && jxa.isAuthenticated()) {
			try {
				jxa.xmppUseInteractSkillIQ(skillId, toJid, propStr);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void xmppShakeGetChatbar() {
		if (jxa != null && jxa.isAuthenticated()) {
			try {
				jxa.xmppShakeGetChatbarIQ();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void xmppTopraiseApp() {
		if (jxa != null && jxa.isAuthenticated()) {
			try {
				jxa.xmppTopraiseAppIQ();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void xmppUploadAvatar(String md5, String type, String src) {
		if (jxa != null && jxa.isAuthenticated()) {
			try {
				jxa.xmppUploadAvatarIQ(md5, type, src);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void xmppSubscribeCarNotice() {
		if (jxa != null && jxa.isAuthenticated()) {
			try {
				jxa.xmppSubscribeCarNoticeIQ();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void xmppUnsubscribeCarNotice() {
		if (jxa != null && jxa.isAuthenticated()) {
			try {
				jxa.xmppUnsubscribeCarNoticeIQ();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void xmppSetNoteName(User user) {
		if (jxa != null && jxa.isAuthenticated()) {
			jxa.setNoteName(user);
		}
	}

	public void xmppSendXml(String xml) {
		if (jxa != null && jxa.isAuthenticated()) {
			jxa.sendXml(xml);
		}
	}

	public void xmppSetChatType(String jid, boolean ischat) {
		if (jxa != null && jxa.isAuthenticated()) {
			jxa.xmppSetChatType(jid, ischat);
		}
	}

	public void xmppSetMarriageHeCi(String targetJID, String type) {
		if (jxa != null && jxa.isAuthenticated()) {
			jxa.setMarriageHeCi(targetJID, type);
		}
	}

	public void xmppUpgradeCar(String action, String level) {
		if (jxa != null && jxa.isAuthenticated()) {
			try {
				jxa.xmppUpgradeCarIQ(action, level);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void xmppUserCarChangeNotice() {
		if (jxa != null && jxa.isAuthenticated()) {
			try {
				jxa.xmppUserCarChangeNoticeIQ();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void xmppWeddingList(String pageNumber, String pageSize) {
		if (jxa != null && jxa.isAuthenticated()) {
			jxa.xmppWeddingList(pageNumber, pageSize);
		}
	}

	public void xmppWeddingRankList(String pageNumber, String pageSize) {
		if (jxa != null && jxa.isAuthenticated()) {
			jxa.xmppWeddingRankList(pageNumber, pageSize);
		}
	}

	@Override
	public void onJxaReqMyselfLocation(int order,
			ArrayList<String> selfLocationInfo) {
		// Requires eventsListener to be set, or this throws NullPointerException.
		eventsListener.onJxaRespLocationAll(order, selfLocationInfo);
	}

	/*
	 * Jxa's Event Callback Aera
	 */
	@Override
	public void onJxaErrorOccur(String where, String detail) {
	}

	@Override
	public void onJxaGetBuySubscribePeopleResultEvent(int resultcode) {
	}

	/** 向指定JID回复PING应答 */
	private boolean sendPing(String jid, String pingid, String lang) {
		if (jxa != null && jxa.isAuthenticated()) {
			return jxa.sendPingResponse(jid, pingid, lang);
		}
		return false;
	}


	private void parseServerInfo(String servaddr) {
		try {
			ByteArrayInputStream inputStream = new ByteArrayInputStream(servaddr
					.getBytes());
			XmlReader xpp = new XmlReader(inputStream);
			ServerInfo ifo = new ServerInfo();
			String latestVer = "";
			String whatsNew = "";
			String url = "";
			String mustUpdate = "";
			String port = "";

			// 分发器的域名以及websocket端口分配，及POC服务器信息以及游戏服务器信息，都保存在这里。
			while (true) {
				xpp.next();
				// 2: start tag
				if (xpp.getType() == 2) {
					if (xpp.getName().equals("version")) {
						whatsNew = "";
						mustUpdate = xpp.getAttribute("mustupdate");
						latestVer = xpp.getAttribute("ver");
						ifo.setLatestVer(latestVer);
						url = xpp.getAttribute("url");
						// "a#b" sets the download URL to "a" and the icon to "b". For "a#", split
						// drops the trailing empty part, so index 1 throws and the catch keeps the
						// whole attribute with an empty icon.
						if (url.contains("#")) {
							try {
								ifo.setNewVersionUrl(url.split("#")[0]);
								ifo.setNewVerIcon(url.split("#")[1]);
							} catch (Exception e) {
								ifo.setNewVersionUrl(xpp.getAttribute("url"));
								ifo.setNewVerIcon("");
								e.printStackTrace();
							}
						} else {
							ifo.setNewVersionUrl(xpp.getAttribute("url"));
						}
						// This consumes events up to the closing version tag, so the outer loop
						// resumes after it.
						whatsNew = readElementText(xpp);
						ifo.setWhatsNew(whatsNew);
						// Only the exact value "1" forces an update; any other value leaves the
						// ServerInfo default.
						if (mustUpdate != null && mustUpdate.equals("1")) {
							ifo.setForceUpdateState(true);
						}

					} else if (xpp.getName().equals("pocserver")) {
						// 解析POC服务器信息
						pocServerIp = xpp.getAttribute("ip");
						pocCtlPort = xpp.getAttribute("ctrlport");
						pocAudioPort = xpp.getAttribute("audioport");
						pocNodeId = xpp.getAttribute("nodeid");
						ifo.setPocServerIp(pocServerIp);
						ifo.setPocAudioPort(pocAudioPort);
						ifo.setPocCtlPort(pocCtlPort);
						ifo.setPocNodeId(pocNodeId);
					} else if (xpp.getName().equals("imserver")) {
						// 解析IM服务器信息
						imServerIp = xpp.getAttribute("ip");
						imSocketPort = xpp.getAttribute("port");
						httpPort = xpp.getAttribute("httpport");
						serverName = xpp.getAttribute("domain");

						ifo.setIMServerIP(imServerIp);
						ifo.setIMSocketPort(imSocketPort);
						ifo.setServerName(serverName);
						ifo.setHttpPort(httpPort);
					} else if (xpp.getName().equals("mediaserver")) {
						mediaServerIp = xpp.getAttribute("ip");
						mediaServerPort = xpp.getAttribute("port");
						newMediaServerIp = xpp.getAttribute("serverip");
						ifo.setMediaServerIp(mediaServerIp);
						ifo.setMediaServerPort(mediaServerPort);
						ifo.newMediaServerIp = newMediaServerIp;
					} else if (xpp.getName().equals("giftserver")) {
						giftListUrl = xpp.getAttribute("listurl");

						giftManageUrl = xpp.getAttribute("manageurl");
						ifo.setGiftListUrl(giftListUrl);
						ifo.setGiftManageUrl(giftManageUrl);

					} else if (xpp.getName().equals("news")) {
						ifo.setNewsUrl(xpp.getAttribute("url"));
					} else if (xpp.getName().equals("tls")) {
						// The TLS port is carried in the url attribute. If no tls element arrives,
						// an empty string is saved after the loop.
						port = xpp.getAttribute("url");
					} else if (xpp.getName().equals("extendchargeEx2")) {
						String chargeUrl = xpp.getAttribute("url");
						ifo.setExtendChargeUrl(xpp.getAttribute("url"));
						// Payment endpoints are the base URL plus fixed paths; base "X" gives
						// "X/Charge/yeepay.action".
						ifo.setChargeCallbackUrl(chargeUrl
								+ "/Charge/yeepay.action");
						ifo.setAlipayUrl(xpp.getAttribute("url")
								+ "/Charge/alipaynew.action");
						ifo.setWeixinUrl(xpp.getAttribute("url")
								+ "/Charge/weixin2.action");
						ifo.chinaUnicomUrl = xpp.getAttribute("url")
								+ "/Charge/unioncom.action";
						ifo.chinaMobileUrl = xpp.getAttribute("url")
								+ "/Charge/chinamoblie.action";
					} else if (xpp.getName().equals("pointmarketEx")) {
						ifo.setPointMarketUrl(xpp.getAttribute("url"));
					} else if (xpp.getName().equals("extendlbsEx")) {
						ifo.setExtendLbs(xpp.getAttribute("url"));
					} else if (xpp.getName().equals("extendotherEx")) {
						ifo.setExtendOther(xpp.getAttribute("url"));
					} else if (xpp.getName().equals("alipay2")) {
						// This also sets the Alipay URL derived from extendchargeEx2, so whichever
						// element comes later in the document wins.
						ifo.setAlipayUrl(xpp.getAttribute("url"));
					} else if (xpp.getName().equals("blogver")) {
						ifo.setNewBlog(xpp.getAttribute("url"));
					} else if (xpp.getName().equals("introver")) {
						ifo.setNewGuide(xpp.getAttribute("url"));
					} else if (xpp.getName().equals("voice_live_im")) {
						App.voice_live_im = xpp.getAttribute("url");
					} else if (xpp.getName().equals("voice_live_url")) {
						App.voice_live_url = xpp.getAttribute("url");
					} else if (xpp.getName().equals("uploadurlEx")) {
						ifo.setUploadUrl(xpp.getAttribute("url"));
					} else if (xpp.getName().equals("welcomeurlEx")) {
						ifo.setSplashUrl(xpp.getAttribute("url"));
					} else if (xpp.getName().equals("welcomever")) {
						ifo.setSplashVersion(xpp.getAttribute("url"));
					} else if (xpp.getName().equals("coveract")) {
						ifo.setCoveractUrl(xpp.getAttribute("url"));
					} else if (xpp.getName().equals("taskEx")) {
						ifo.setNewTaskUrl(xpp.getAttribute("url"));
					} else if (xpp.getName().equals("ranking")) {
						ifo.setRankingUrl(xpp.getAttribute("url"));
					} else if (xpp.getName().equals("httpgetroster")) {
						ifo.setRosterUrl(xpp.getAttribute("url"));
					} else if (xpp.getName().equals("inithotusers")) {
						ifo.setInithotusers(xpp.getAttribute("url"));
					} else if (xpp.getName().equals("gameEx")) {
						ifo.setGameUrl(xpp.getAttribute("url"));
					} else if (xpp.getName().equals("mobiledomainEx")) {
						ifo.setMobiledomain(xpp.getAttribute("url"));
					}else if (xpp.getName().equals("unionchargeEx")) {
						ifo.setUppayUrl(xpp.getAttribute("url")+"/pay/unionpay/action/purchase.php");
					} else if (xpp.getName().equals("delaymax")) {
						ifo.delaymax = xpp.getAttribute("url");
					}else if (xpp.getName().equals("delaymin")) {
						ifo.delaymin = xpp.getAttribute("url");
					}else if (xpp.getName().equals("gamecenter")) {
						String gameCenterUrl = xpp.getAttribute("url");
						if (!TextUtils.isEmpty(gameCenterUrl)) {
							// "host:8443" gives socketIp "host" and port 8443; without a colon the
							// port falls back to 443. A non-numeric port throws
							// NumberFormatException, which the IOException catch below does not
							// handle.
							String[] split = gameCenterUrl
									.split(":");
							App.socketIp = split[0];
							if(split.length <= 1){
								App.socketPort = 443;
							}else{
								App.socketPort = Integer
										.parseInt(split[1]);
							}
						}
					}
				}

				// 3: end tag
				if ((xpp.getType() == 3)
						&& (xpp.getName().equals("dispatcher"))) {
					break;
				}
			}

			String sb = xpp.buf.toString();
			ALlog.e("Receive From Distributor分发器: " + sb);
			// The buffer is cleared so the next parse logs only its own input.
			xpp.buf.setLength(0);

			App.saveTlsPortPreference.edit()
					.putString(MyConstants.SAVE_TLS_PORT, port).commit();

			// The listener runs before the App fields below are assigned, so code it triggers that
			// reads those App fields still sees the previous values.
			eventsListener.onGetDistributorInfoEvent(ifo, 0);

			// 将分发器的IP地址以及服务器信息保存到本地
			FileUtil.saveUserLog("保存服务器下发的分发器信息###" + sb);
			App.extendChargeUrl = ifo.getExtendChargeUrl();
			App.mediaServerIp = ifo.getMediaServerIp();
			App.mediaServerPort = ifo.getMediaServerPort();
			App.newMediaServerIp = ifo.newMediaServerIp;
			App.iMServerIP = ifo.getIMServerIP();
			App.iMSocketPort = ifo.getIMSocketPort();

		} catch (IOException e) {
			// Code 10010 with a null ServerInfo signals a read failure; App fields and the saved
			// TLS port keep their old values.
			eventsListener.onGetDistributorInfoEvent(null, 10010);
		}

	}

	/**
	 * Collects text events (type 4) until the next event carrying the same name as the starting
	 * tag. A nested element with that name ends collection early.
	 */
	private String readElementText(XmlReader xpp) throws IOException {
		String tagName = xpp.getName();
		StringBuffer buf = new StringBuffer("");
		int type = xpp.next();
		while (!tagName.equals(xpp.getName())) {
			// 4: text
			if (type == 4) {
				buf.append(xpp.getText());
			}
			type = xpp.next();
		}

		return buf.toString();
	}

}
