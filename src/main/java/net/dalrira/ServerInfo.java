/*
 * A mutable holder of the dispatcher's settings, filled through its setters and read through its
 * getters. Every private string starts as the empty string, so a getter for a setting that was
 * never set returns "" rather than null, although a setter given null stores null. The public
 * fields have no initializer and start null. Unlike its neighbours the class declares no
 * serialVersionUID, so Java derives one from the class's shape. As a result, adding or renaming
 * members stops earlier serialized copies from being read back.
 */
package net.dalrira;

import java.io.Serializable;

/**
 * The server addresses the dispatcher answers with (XmppAdapter parses its <dispatcher> document):
 * the IM and media servers, the HTTP bases of the web features, and the newest client version.
 * Every value is a string as the document carries it.
 */
public class ServerInfo implements Serializable {

	/**
	 * These public fields have no initializer, so unlike the private strings below they read null
	 * until assigned directly.
	 */
	public String chinaMobileUrl;
	public String chinaUnicomUrl;
	/**
	 * delaymin and delaymax stay text, so a reader using them as bounds must parse both and check
	 * their order itself.
	 */
	public String delaymax;
	public String delaymin;
	/**
	 * This is kept apart from the private mediaServerIp, and nothing here keeps the two in step.
	 */
	public String newMediaServerIp;

	private String alipayUrl = "";
	private String chargeCallbackUrl = "";
	private String coveractUrl = "";
	private String extendChargeUrl = "";
	private String extendLbs = "";
	private String extendOther = "";
	private String gameUrl = "";
	private String giftListUrl = "";
	private String giftManageUrl = "";
	/**
	 * Ports are strings, so a caller opening a socket must parse them. The blank default makes
	 * Integer.parseInt throw NumberFormatException.
	 */
	private String httpPort = "";
	private String imServerIP = "";
	private String imSocketPort = "";
	private String inithotusers = "";
	/**
	 * Versions are stored as text with no parsing. Compared as strings, "10" sorts before "9", so
	 * any version ordering is up to the reader.
	 */
	private String latestVer = "";
	private String mediaServerIp = "";
	private String mediaServerPort = "";
	private String mobiledomain = "";
	private String newBlog = "";
	private String newGuide = "";
	private String newsUrl = "";
	private String newTaskUrl = "";
	private String newVerIcon = "";
	private String newVersionUrl = "";
	private String pocAudioPort = "";
	private String pocCtlPort = "";
	private String pocNodeId = "";
	private String pocServerIp = "";
	private String pointMarketUrl = "";
	private String rankingUrl = "";
	private String rosterUrl = "";
	private String serverName = "";
	private String splashUrl = "";
	private String splashVersion = "";
	private String uploadUrl = "";
	private String uppayUrl = "";
	private String weixinUrl = "";
	private String whatsNew = "";
	/**
	 * This starts false and is changed only through setForceUpdateState.
	 */
	private boolean forceUpdate;

	public String getAlipayUrl() {
		return alipayUrl;
	}

	public void setAlipayUrl(String alipayUrl) {
		this.alipayUrl = alipayUrl;
	}

	public String getChargeCallbackUrl() {
		return chargeCallbackUrl;
	}

	public void setChargeCallbackUrl(String chargeCallbackUrl) {
		this.chargeCallbackUrl = chargeCallbackUrl;
	}

	public String getCoveractUrl() {
		return coveractUrl;
	}

	public void setCoveractUrl(String coveractUrl) {
		this.coveractUrl = coveractUrl;
	}

	public String getExtendChargeUrl() {
		return extendChargeUrl;
	}

	public void setExtendChargeUrl(String extendChargeUrl) {
		this.extendChargeUrl = extendChargeUrl;
	}

	public String getExtendLbs() {
		return extendLbs;
	}

	public void setExtendLbs(String extendLbs) {
		this.extendLbs = extendLbs;
	}

	public String getExtendOther() {
		return extendOther;
	}

	public void setExtendOther(String extendOther) {
		this.extendOther = extendOther;
	}

	public String getGameUrl() {
		return gameUrl;
	}

	public void setGameUrl(String gameUrl) {
		this.gameUrl = gameUrl;
	}

	/**
	 * There is no getter, so this value leaves the object only through serialization.
	 */
	public void setGiftListUrl(String giftListUrl) {
		this.giftListUrl = giftListUrl;
	}

	public void setGiftManageUrl(String giftManageUrl) {
		this.giftManageUrl = giftManageUrl;
	}

	public String getHttpPort() {
		return httpPort;
	}

	public void setHttpPort(String httpPort) {
		this.httpPort = httpPort;
	}

	/**
	 * The getter is named getIMServerIP while the field is imServerIP, so code that looks a field
	 * up by the accessor's name will not find it.
	 */
	public String getIMServerIP() {
		return imServerIP;
	}

	public void setIMServerIP(String imServerIP) {
		this.imServerIP = imServerIP;
	}

	public String getIMSocketPort() {
		return imSocketPort;
	}

	public void setIMSocketPort(String imSocketPort) {
		this.imSocketPort = imSocketPort;
	}

	public String getInithotusers() {
		return inithotusers;
	}

	public void setInithotusers(String inithotusers) {
		this.inithotusers = inithotusers;
	}

	public String getLatestVer() {
		return latestVer;
	}

	public void setLatestVer(String latestVer) {
		this.latestVer = latestVer;
	}

	public String getMediaServerIp() {
		return mediaServerIp;
	}

	public void setMediaServerIp(String mediaServerIp) {
		this.mediaServerIp = mediaServerIp;
	}

	public String getMediaServerPort() {
		return mediaServerPort;
	}

	public void setMediaServerPort(String mediaServerPort) {
		this.mediaServerPort = mediaServerPort;
	}

	public String getMobiledomain() {
		return mobiledomain;
	}

	public void setMobiledomain(String mobiledomain) {
		this.mobiledomain = mobiledomain;
	}

	public String getNewBlog() {
		return newBlog;
	}

	public void setNewBlog(String newBlog) {
		this.newBlog = newBlog;
	}

	public String getNewGuide() {
		return newGuide;
	}

	public void setNewGuide(String newGuide) {
		this.newGuide = newGuide;
	}

	/**
	 * There is no getter, so this value leaves the object only through serialization.
	 */
	public void setNewsUrl(String newsUrl) {
		this.newsUrl = newsUrl;
	}

	public String getNewTaskUrl() {
		return newTaskUrl;
	}

	public void setNewTaskUrl(String newTaskUrl) {
		this.newTaskUrl = newTaskUrl;
	}

	/**
	 * newVerIcon and newVersionUrl have setters only and cannot be read back through this class.
	 */
	public void setNewVerIcon(String newVerIcon) {
		this.newVerIcon = newVerIcon;
	}

	public void setNewVersionUrl(String newVersionUrl) {
		this.newVersionUrl = newVersionUrl;
	}

	/**
	 * All four poc settings are write-only here because none of them has a getter.
	 */
	public void setPocAudioPort(String pocAudioPort) {
		this.pocAudioPort = pocAudioPort;
	}

	public void setPocCtlPort(String pocCtlPort) {
		this.pocCtlPort = pocCtlPort;
	}

	public void setPocNodeId(String pocNodeId) {
		this.pocNodeId = pocNodeId;
	}

	public void setPocServerIp(String pocServerIp) {
		this.pocServerIp = pocServerIp;
	}

	public String getPointMarketUrl() {
		return pointMarketUrl;
	}

	public void setPointMarketUrl(String pointMarketUrl) {
		this.pointMarketUrl = pointMarketUrl;
	}

	public String getRankingUrl() {
		return rankingUrl;
	}

	public void setRankingUrl(String rankingUrl) {
		this.rankingUrl = rankingUrl;
	}

	public String getRosterUrl() {
		return rosterUrl;
	}

	public void setRosterUrl(String rosterUrl) {
		this.rosterUrl = rosterUrl;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getSplashUrl() {
		return splashUrl;
	}

	public void setSplashUrl(String splashUrl) {
		this.splashUrl = splashUrl;
	}

	public String getSplashVersion() {
		return splashVersion;
	}

	public void setSplashVersion(String splashVersion) {
		this.splashVersion = splashVersion;
	}

	public String getUploadUrl() {
		return uploadUrl;
	}

	public void setUploadUrl(String uploadUrl) {
		this.uploadUrl = uploadUrl;
	}

	public String getUppayUrl() {
		return uppayUrl;
	}

	public void setUppayUrl(String uppayUrl) {
		this.uppayUrl = uppayUrl;
	}

	public String getWeixinUrl() {
		return weixinUrl;
	}

	public void setWeixinUrl(String weixinUrl) {
		this.weixinUrl = weixinUrl;
	}

	/**
	 * There is no getter, so whatsNew leaves the object only through serialization.
	 */
	public void setWhatsNew(String whatsNew) {
		this.whatsNew = whatsNew;
	}

	public boolean isForceUpdate() {
		return forceUpdate;
	}

	/**
	 * The setter is named setForceUpdateState rather than setForceUpdate. JavaBeans tools
	 * therefore see forceUpdate as read-only and forceUpdateState as a separate write-only
	 * property.
	 */
	public void setForceUpdateState(boolean forceUpdate) {
		this.forceUpdate = forceUpdate;
	}
}
