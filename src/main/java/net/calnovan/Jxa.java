package net.calnovan;

import android.text.TextUtils;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.util.MyConstants;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.talrera.lib.http.SSLContextUtil;

import org.simpleframework.xml.core.Persister;
import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.SSLSocket;

import com.elvavan.cnmeach.common.util.datingmatches.pojo.DatingProfile;
import com.elvavan.cnmeach.module.searchuser.entity.AdvanceSearchCondition;
import net.dalrira.Award;
import net.dalrira.Ball;
import net.dalrira.ChatFace;
import net.dalrira.Fellow;
import net.dalrira.GroupChatMessage;
import net.dalrira.Job;
import net.dalrira.LogisticsInfo;
import net.dalrira.LuckHeart;
import net.dalrira.MagicReq;
import net.dalrira.OrganizationEditReq;
import net.dalrira.PlazaSendFlowerInfo;
import net.dalrira.RankData;
import net.dalrira.SnsData;
import net.dalrira.TrueWordAsk;
import net.dalrira.TruwWordAnswer;
import net.dalrira.TweetGame;
import net.dalrira.UserPraise;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.elvavan.cnmeach.module.piazza.Tweet;
import java.lang.reflect.Method;
import java.util.Collection;

import net.dalrira.DateRecords;
import net.dalrira.DeviceInfo;
import net.dalrira.Message;

import de.greenrobot.event.EventBus;

/**
 * The XMPP client: one connection to the IM server that the dispatcher named, on a thread of its
 * own. The wire format is the one OpenStreamUtil speaks (its header, TLS when the dispatcher gave
 * a TLS port) and the stand-in server answers:
 * <ul>
 * <li>mode 0 (login): iq set {@code jabber:iq:auth} with username, password, resource, authtype
 * (system / email / phone) and the client's details; its result (jid, sessionid, resource, nick,
 * token) gives onJxaAuth; then iq set {@code <session xmlns='urn:ietf:params:xml:ns:xmpp-session'/>},
 * whose result ends the login (onJxaSessionIdUpdateEvent, onJxaGetLoginprocessDoneEvent) and the
 * presence goes out. An error result gives onJxaAuthFailed with the error's condition.</li>
 * <li>mode 1 (register, user "@mk"): iq set {@code jabber:iq:register} with the new account's
 * fields; the result or error gives onJxaRegisterEvent.</li>
 * <li>message: {@code <message id to from type='chat' msgtype='N'><body/>...</message>}; a
 * {@code <received xmlns='urn:xmpp:receipts' id status/>} inside is a receipt (onJxaGetMessageBackEvent
 * with the sender, the id of the message received and its status, as the service reads them);
 * {@code <delay stamp/>} marks a message kept while the user was away; each {@code <button name>link</button>}
 * is one of the message's buttons (ButtonInfo: its name and the link InnerGotoManager follows).</li>
 * <li>presence, ping ({@code urn:xmpp:ping}), and every other iq: handed with its whole text to the
 * parser of its namespace (XmppParseConfigue), which calls the listeners back.</li>
 * </ul>
 */
public class Jxa extends Thread {

	public static final String NS_AUTH = "jabber:iq:auth";
	public static final String NS_REGISTER = "jabber:iq:register";
	public static final String NS_SESSION = "urn:ietf:params:xml:ns:xmpp-session";
	public static final String NS_PING = "urn:xmpp:ping";
	public static final String NS_RECEIPTS = "urn:xmpp:receipts";
	public static final String NS_DELAY = "urn:xmpp:delay";

	/** The same numbers as XmppAdapter.STATE_*: the state of the latest connection opened. */
	private static volatile int connectionState = XmppAdapter.STATE_IDLE;
	/** The connection opened last; an older one that closes later leaves the state alone. */
	private static volatile Jxa current;

	public static int getConnectionState() {
		return connectionState;
	}

	public static String connectionState2String() {
		switch (connectionState) {
		case XmppAdapter.STATE_OPENNING_SOCKET:
			return "opening socket";
		case XmppAdapter.STATE_SOCKET_CONNECTED:
			return "socket connected";
		case XmppAdapter.STATE_OPENNING_STREAM:
			return "opening stream";
		case XmppAdapter.STATE_XMPP_CHECKING_LOGIN_PROTOCOL:
			return "checking login";
		case XmppAdapter.STATE_XMPP_CONNECTED:
			return "connected";
		default:
			return "idle";
		}
	}

	private final String username;
	private final String password;
	private final String resource;
	private final int priority;
	private final String host;
	private final String port;
	private final String serverName;

	private final Vector<XmppListener> listeners = new Vector<XmppListener>();
	private final Vector<XmppEventListener2> listeners2 = new Vector<XmppEventListener2>();
	private final XmppParseConfigue parseConfig = new XmppParseConfigue();
	/** Ids of the iqs this client answers itself (auth, register, session, ping) and what each was. */
	private final Map<String, String> ownRequests = new ConcurrentHashMap<String, String>();

	private String os = "";
	private String deviceModel = "";
	private String downLoadFrom = "";
	private String sdkVersion = "";
	private String version = "";
	private String language = "";
	private int connectionMode;
	private String lac = "";
	private String cellid = "";
	private String lat = "";
	private String lng = "";
	private String cdmaLat = "";
	private String cdmaLng = "";
	private String netType = "";
	private String giftversion = "";
	private String chatsencesversion = "";
	private String propsversion = "";
	public String forbiddenversion = "";
	private String imei = "";
	private String bssid = "";
	private String authType = "system";
	private DeviceInfo deviceInfo;
	private String intorduction = "";
	private User myInfo;
	private int thirdPartType;
	private String thirdPartCategory = "";
	private String thirdPartUid = "";
	private String bindEmail = "";
	private String bindPassword = "";
	public String phoneNumber = "";
	public String phoneVerifyCode = "";
	public String loginToken = "";

	private Socket socket;
	private XmlReader reader;
	private XmlWriter writer;
	private volatile boolean authenticated;
	private volatile boolean closing;
	private String jid;
	private String sessionId;
	private String token;
	private String nick;

	public Jxa(String username, String password, String resource, int priority, String host,
			String port, boolean useTls, String serverName) {
		this.username = username;
		this.password = password;
		this.resource = resource;
		this.priority = priority;
		this.host = host;
		this.port = port;
		this.serverName = serverName;
		setName("Jxa " + username);
	}

	public void addListener(XmppListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void addListener2(XmppEventListener2 listener) {
		if (listener != null && !listeners2.contains(listener)) {
			listeners2.add(listener);
		}
	}

	public void setOS(String os) {
		this.os = os;
	}

	public void setDeviceModel(String deviceModel) {
		this.deviceModel = deviceModel;
	}

	public void setDownLoadFrom(String downLoadFrom) {
		this.downLoadFrom = downLoadFrom;
	}

	public void setSdkVersion(String sdkVersion) {
		this.sdkVersion = sdkVersion;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	/** 0: log in, 1: register a new account. */
	public void setConnectionMode(int connectionMode) {
		this.connectionMode = connectionMode;
	}

	public void setLac(String lac) {
		this.lac = lac;
	}

	public void setCellid(String cellid) {
		this.cellid = cellid;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public void setCdmaLat(String cdmaLat) {
		this.cdmaLat = cdmaLat;
	}

	public void setCdmaLng(String cdmaLng) {
		this.cdmaLng = cdmaLng;
	}

	public void setNetType(String netType) {
		this.netType = netType;
	}

	public void setGiftversion(String giftversion) {
		this.giftversion = giftversion;
	}

	public void setChatsencesversion(String chatsencesversion) {
		this.chatsencesversion = chatsencesversion;
	}

	public void setPropsversion(String propsversion) {
		this.propsversion = propsversion;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setBssid(String bssid) {
		this.bssid = bssid;
	}

	/** "system", "email" or "phone": what the username is. */
	public void setAuthType(String authType) {
		this.authType = authType;
	}

	public void setDeviceInfo(DeviceInfo deviceInfo) {
		this.deviceInfo = deviceInfo;
	}

	public void setIntorduction(String intorduction) {
		this.intorduction = intorduction;
	}

	public void setMyInfo(User myInfo) {
		this.myInfo = myInfo;
	}

	public void setThirdPartLogin(int type, String category, String uid, String bindEmail, String bindPassword) {
		this.thirdPartType = type;
		this.thirdPartCategory = category;
		this.thirdPartUid = uid;
		this.bindEmail = bindEmail;
		this.bindPassword = bindPassword;
	}

	public boolean isAuthenticated() {
		return authenticated;
	}

	private void setState(int state) {
		if (current == this) {
			connectionState = state;
		}
		for (XmppListener l : listeners) {
			l.onJxaConnStateChange(state);
		}
	}

	@Override
	public void run() {
		try {
			connect();
			if (connectionMode == 1) {
				sendRegister();
			} else {
				sendAuth();
			}
			readStanzas();
		} catch (IOException e) {
			if (!closing) {
				for (XmppListener l : listeners) {
					l.onJxaErrorOccur("connection", String.valueOf(e.getMessage()));
				}
			}
		} finally {
			boolean wasAuthenticated = authenticated;
			authenticated = false;
			close();
			if (wasAuthenticated && !closing) {
				for (XmppListener l : listeners) {
					l.onJxaLogoutEvent(false);
				}
			}
		}
	}

	/** Opens the socket (TLS on the dispatcher's TLS port, as OpenStreamUtil) and the stream. */
	private void connect() throws IOException {
		current = this;
		setState(XmppAdapter.STATE_OPENNING_SOCKET);
		String tlsPort = "";
		if (App.saveTlsPortPreference != null) {
			tlsPort = App.saveTlsPortPreference.getString(MyConstants.SAVE_TLS_PORT, "");
		}
		try {
			if (!TextUtils.isEmpty(tlsPort)) {
				SSLSocket sslSocket = (SSLSocket) SSLContextUtil.getDefaultSLLContext().getSocketFactory().createSocket();
				sslSocket.setUseClientMode(true);
				sslSocket.connect(new InetSocketAddress(host, Integer.parseInt(tlsPort)), 10 * 1000);
				socket = sslSocket;
			} else {
				socket = new Socket();
				socket.connect(new InetSocketAddress(host, Integer.parseInt(port)), 10 * 1000);
			}
		} catch (Exception e) {
			if (current == this) {
				connectionState = XmppAdapter.STATE_IDLE;
			}
			for (XmppListener l : listeners) {
				l.onJxaConnStateChange(XmppAdapter.STATE_IDLE);
			}
			throw e instanceof IOException ? (IOException) e : new IOException(e);
		}
		setState(XmppAdapter.STATE_SOCKET_CONNECTED);
		reader = new XmlReader(socket.getInputStream());
		writer = new XmlWriter(socket.getOutputStream());
		setState(XmppAdapter.STATE_OPENNING_STREAM);
		String header = "<stream:stream xmlns='jabber:client' xmlns:stream='http://etherx.jabber.org/streams' to='"
				+ serverName + "' timestamp='" + System.currentTimeMillis() + "'";
		if (!TextUtils.isEmpty(imei)) {
			header += " deviceid='" + imei + "'";
		}
		header += " version='1.0'>";
		writer.write(header);
		// the server's header ends with a single-quoted attribute and '>'
		int last = -1;
		int ch = -1;
		do {
			last = ch;
			ch = reader.getNextCharacter();
			if (ch == -1) {
				throw new IOException("stream closed before its header");
			}
		} while (ch != '>' || last != '\'');
		reader.buf.setLength(0);
		setState(XmppAdapter.STATE_XMPP_CHECKING_LOGIN_PROTOCOL);
	}

	private static AlXmlTag tag(String name, String text) {
		AlXmlTag tag = new AlXmlTag(name);
		tag.setText(text == null ? "" : text);
		return tag;
	}

	private String buildOwnIq(String type, String ns, ArrayList<AlXmlTag> tags, String purpose) {
		ALIQCreator creator = new ALIQCreator();
		creator.setTo(serverName);
		creator.setType(type);
		creator.setNs(ns);
		creator.setTagList(tags);
		try {
			String xml = creator.getXml();
			int start = xml.indexOf("id=\"") + 4;
			ownRequests.put(xml.substring(start, xml.indexOf('"', start)), purpose);
			return xml;
		} catch (Exception e) {
			return "";
		}
	}

	private void sendAuth() throws IOException {
		ArrayList<AlXmlTag> tags = new ArrayList<AlXmlTag>();
		tags.add(tag("username", username));
		tags.add(tag("password", password));
		tags.add(tag("resource", resource));
		tags.add(tag("authtype", authType));
		tags.add(tag("priority", String.valueOf(priority)));
		addClientTags(tags);
		tags.add(tag("giftversion", giftversion));
		tags.add(tag("chatsencesversion", chatsencesversion));
		tags.add(tag("propsversion", propsversion));
		tags.add(tag("forbiddenversion", forbiddenversion));
		writer.write(buildOwnIq("set", NS_AUTH, tags, "auth"));
	}

	private void addClientTags(ArrayList<AlXmlTag> tags) {
		tags.add(tag("os", os));
		tags.add(tag("devicemodel", deviceModel));
		tags.add(tag("downfrom", downLoadFrom));
		tags.add(tag("sdkversion", sdkVersion));
		tags.add(tag("version", version));
		tags.add(tag("language", language));
		tags.add(tag("lac", lac));
		tags.add(tag("cellid", cellid));
		tags.add(tag("lat", lat));
		tags.add(tag("lng", lng));
		tags.add(tag("clat", cdmaLat));
		tags.add(tag("clng", cdmaLng));
		tags.add(tag("nettype", netType));
		tags.add(tag("imei", imei));
		tags.add(tag("bssid", bssid));
		if (deviceInfo != null) {
			tags.add(tag("mac", deviceInfo.getMac()));
			tags.add(tag("androidid", deviceInfo.getAndroidId()));
			tags.add(tag("uuid", deviceInfo.getUuid()));
			tags.add(tag("screen", deviceInfo.getScreeWidth() + "x" + deviceInfo.getScreenHeight()));
		}
	}

	private void sendRegister() throws IOException {
		ArrayList<AlXmlTag> tags = new ArrayList<AlXmlTag>();
		tags.add(tag("password", password));
		if (myInfo != null) {
			tags.add(tag("pwd", myInfo.getPwd()));
			tags.add(tag("nick", myInfo.getNick()));
			tags.add(tag("sex", myInfo.getSex()));
			tags.add(tag("age", myInfo.getAge()));
			tags.add(tag("avatar", myInfo.getAvatar()));
			tags.add(tag("email", myInfo.getEmail()));
		}
		tags.add(tag("introductor", intorduction));
		if (!TextUtils.isEmpty(phoneNumber)) {
			tags.add(tag("phone", phoneNumber));
			tags.add(tag("verifycode", phoneVerifyCode));
		}
		if (!TextUtils.isEmpty(thirdPartUid)) {
			tags.add(tag("thirdtype", String.valueOf(thirdPartType)));
			tags.add(tag("thirdcategory", thirdPartCategory));
			tags.add(tag("thirduid", thirdPartUid));
			tags.add(tag("bindemail", bindEmail));
			tags.add(tag("bindpassword", bindPassword));
		}
		tags.add(tag("logintoken", loginToken));
		addClientTags(tags);
		writer.write(buildOwnIq("set", NS_REGISTER, tags, "register"));
	}

	/** A received stanza as a small tree; text is the element's own text. */
	static class Node {
		String name;
		HashMap<String, String> atts = new HashMap<String, String>();
		StringBuilder text = new StringBuilder();
		ArrayList<Node> children = new ArrayList<Node>();

		Node child(String childName) {
			for (Node n : children) {
				if (n.name.equals(childName)) {
					return n;
				}
			}
			return null;
		}

		String childText(String childName) {
			Node n = child(childName);
			return n == null ? null : n.text.toString();
		}

		Node find(String childName) {
			for (Node n : children) {
				if (n.name.equals(childName)) {
					return n;
				}
				Node deeper = n.find(childName);
				if (deeper != null) {
					return deeper;
				}
			}
			return null;
		}

		String att(String attName) {
			return atts.get(attName);
		}
	}

	/** Reads the rest of the element whose start tag the reader stands on, with all its attributes. */
	private Node readElement() throws IOException {
		Node node = new Node();
		node.name = reader.getName();
		node.atts.putAll(reader.getAttributes());
		while (true) {
			int type = reader.next();
			if (type == XmlPullParser.START_TAG) {
				node.children.add(readElement());
			} else if (type == XmlPullParser.TEXT) {
				node.text.append(reader.getText());
			} else if (type == XmlPullParser.END_TAG) {
				return node;
			}
		}
	}

	private void readStanzas() throws IOException {
		while (true) {
			int type = reader.next();
			if (type == XmlPullParser.END_TAG && "stream:stream".equals(reader.getName())) {
				return;
			}
			if (type != XmlPullParser.START_TAG) {
				continue;
			}
			Node stanza = readElement();
			String xml = reader.buf.toString().trim();
			reader.buf.setLength(0);
			if (stanza.name.equals("iq")) {
				onIq(stanza, xml);
			} else if (stanza.name.equals("message")) {
				onMessage(stanza, xml);
			} else if (stanza.name.equals("presence")) {
				onPresence(stanza);
			} else if (stanza.name.equals("stream:error")) {
				onStreamError(stanza);
				return;
			}
		}
	}

	private static IQType iqType(String value) {
		if ("error".equals(value)) {
			return IQType.ERROR;
		} else if ("set".equals(value)) {
			return IQType.SET;
		} else if ("get".equals(value)) {
			return IQType.GET;
		} else if ("result".equals(value)) {
			return IQType.RESULT;
		}
		return null;
	}

	private static int errorCode(Node stanza) {
		Node error = stanza.child("error");
		if (error == null) {
			return 0;
		}
		try {
			return Integer.parseInt(error.att("code"));
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private static String errorCondition(Node stanza) {
		Node error = stanza.child("error");
		if (error == null) {
			return "";
		}
		if (!error.children.isEmpty()) {
			return error.children.get(0).name;
		}
		return error.text.toString();
	}

	private void onIq(Node stanza, String xml) throws IOException {
		String id = stanza.att("id");
		String purpose = id == null ? null : ownRequests.remove(id);
		boolean error = "error".equals(stanza.att("type"));
		if ("auth".equals(purpose)) {
			onAuthResult(stanza, error);
			return;
		}
		if ("register".equals(purpose)) {
			onRegisterResult(stanza, error);
			return;
		}
		if ("session".equals(purpose)) {
			onSessionResult(stanza, error);
			return;
		}
		if ("closeaccount".equals(purpose)) {
			if (!error) {
				for (XmppListener l : listeners) {
					l.onJxaCloseAccountEvent();
				}
			}
			return;
		}
		if (purpose != null && purpose.startsWith("password ")) {
			for (XmppListener l : listeners) {
				l.onJxaChangePasswordEvent(error ? errorCode(stanza) : 0, purpose.substring("password ".length()));
			}
			return;
		}
		if (purpose != null && purpose.startsWith("roster")) {
			onRosterResult(purpose, stanza, error);
			return;
		}
		if (purpose != null && purpose.startsWith("vcard")) {
			onVcardResult(purpose, stanza, error);
			return;
		}
		if ("tome".equals(purpose)) {
			onToMeResult(stanza, error);
			return;
		}
		if (purpose != null && purpose.startsWith("plaza")) {
			onPlazaResult(purpose, stanza, error);
			return;
		}
		if (purpose != null && purpose.startsWith("props")) {
			onPropsResult(purpose, stanza, error);
			return;
		}
		if (purpose != null && purpose.startsWith("consume-records")) {
			onConsumeRecordsResult(purpose, stanza, error);
			return;
		}
		if ("gold-packages".equals(purpose)) {
			Node query = stanza.find("query");
			if (!error && query != null) {
				ArrayList<net.dalrira.ConsumePackage> packages = new ArrayList<net.dalrira.ConsumePackage>();
				for (Node item : query.children) {
					if (item.name.equals("item")) {
						net.dalrira.ConsumePackage pack = new net.dalrira.ConsumePackage();
						pack.setId(item.att("chargeid"));
						pack.setGold(item.att("gold"));
						pack.setPrice(item.att("rmb"));
						packages.add(pack);
					}
				}
				for (XmppListener l : listeners) {
					l.onJxaGetGoldPackageListEvent(packages, query.childText("gold"), query.childText("jindou"));
				}
			}
			return;
		}
		if ("gift-detail".equals(purpose)) {
			onGiftDetailResult(stanza, error);
			return;
		}
		if ("gifts-received".equals(purpose) || "user-gifts-received".equals(purpose)) {
			onGiftsReceivedResult(stanza, error, "gifts-received".equals(purpose));
			return;
		}
		if ("job-list".equals(purpose)) {
			onJobListResult(stanza, error);
			return;
		}
		if ("effective-prop".equals(purpose)) {
			for (XmppListener l : listeners) {
				l.onJxaEffectivePropResult(!error);
			}
			return;
		}
		if (purpose != null && purpose.startsWith("points")) {
			onPointsResult(purpose, stanza, error);
			return;
		}
		if (purpose != null && (purpose.startsWith("privacy") || purpose.startsWith("blacklist"))) {
			onPrivacyResult(purpose, stanza, error);
			return;
		}
		if (purpose != null && purpose.startsWith("vauth")) {
			onVauthResult(purpose, stanza, error);
			return;
		}
		if (purpose != null && purpose.startsWith("tips")) {
			ArrayList<String> tips = new ArrayList<String>();
			Node query = stanza.find("query");
			if (!error && query != null) {
				for (Node tip : query.children) {
					if (tip.name.equals("tip")) {
						tips.add(tip.text.toString());
					}
				}
			}
			for (XmppListener l : listeners) {
				l.onJxaGetTipsEvent(tips, purpose.equals("tips-common"));
			}
			return;
		}
		if (purpose != null && purpose.startsWith("subscribe")) {
			onSubscribeResult(purpose, stanza, error);
			return;
		}
		if (purpose != null && purpose.startsWith("praise")) {
			onPraiseResult(purpose, stanza, error);
			return;
		}
		if ("aventure".equals(purpose)) {
			Node item = error ? null : stanza.find("item");
			DateRecords user = new DateRecords();
			if (item != null) {
				user.setJid(item.att("jid"));
				user.setNick(item.att("nick"));
				user.setSex(item.att("sex"));
				user.setImageFileId(item.att("avatar"));
			}
			for (XmppListener l : listeners) {
				l.onJxaGetAventureFindEvent(user);
			}
			return;
		}
		Node plazaMessage = stanza.child("query");
		if (plazaMessage != null && "jabber:iq:plaza:newmessage".equals(plazaMessage.att("xmlns"))
				&& !"1".equals(plazaMessage.childText("group"))) {
			// a post to the main plaza; the organization's (group 1) go to their parser
			for (XmppListener l : listeners) {
				l.onPlazaJxaNewmessage(plazaTweet(plazaMessage));
			}
			return;
		}
		if ("ping".equals(purpose)) {
			for (XmppListener l : listeners) {
				l.onJxaGetPingEvent(error ? 0 : 1, stanza.att("from"), host, port);
			}
			return;
		}
		Node ping = stanza.child("ping");
		if (ping != null && "get".equals(stanza.att("type"))) {
			sendPingResponse(stanza.att("from"), id, null);
			return;
		}
		IQ iq = new IQ(stanza.att("from"), stanza.att("to"), id);
		iq.setId(id);
		iq.setFrom(stanza.att("from"));
		iq.setTo(stanza.att("to"));
		iq.setType(iqType(stanza.att("type")));
		for (Node child : stanza.children) {
			if (child.att("xmlns") != null && !child.name.equals("error")) {
				iq.setNameSpace(child.att("xmlns"));
				break;
			}
		}
		if (iq.getNameSpace() == null) {
			return;
		}
		XmppEventListener2 second = listeners2.isEmpty() ? null : listeners2.get(0);
		for (XmppListener l : listeners) {
			parseConfig.getIQParser(iq, xml, l, second);
		}
	}

	private void onAuthResult(Node stanza, boolean error) throws IOException {
		if (error) {
			String reason = errorCondition(stanza);
			for (XmppListener l : listeners) {
				l.onJxaAuthFailed(reason);
			}
			closing = true;
			close();
			return;
		}
		Node query = stanza.child("query");
		jid = query == null ? username : nonNull(query.childText("jid"), username);
		sessionId = query == null ? "" : nonNull(query.childText("sessionid"), "");
		token = query == null ? "" : nonNull(query.childText("token"), "");
		nick = query == null ? "" : nonNull(query.childText("nick"), "");
		String res = query == null ? resource : nonNull(query.childText("resource"), resource);
		authenticated = true;
		setState(XmppAdapter.STATE_XMPP_CONNECTED);
		for (XmppListener l : listeners) {
			l.onJxaAuth(jid, sessionId, res, nick, "", "", new ArrayList<DateRecords>(), false, "");
		}
	}

	/**
	 * The last step of the login, once the service has taken the login: the session iq, carrying
	 * the client's versions and device; its result ends the login process.
	 */
	public void sendSystemInfo() {
		StringBuilder iq = new StringBuilder();
		String id = nextId();
		ownRequests.put(id, "session");
		iq.append("<iq id=\"").append(id).append("\" to=\"").append(serverName).append("\" type=\"set\"><session xmlns=\"")
				.append(NS_SESSION).append("\">");
		element(iq, "giftversion", giftversion);
		element(iq, "chatsencesversion", chatsencesversion);
		element(iq, "propsversion", propsversion);
		element(iq, "forbiddenversion", forbiddenversion);
		element(iq, "version", version);
		element(iq, "os", os);
		element(iq, "language", language);
		iq.append("</session></iq>");
		sendXml(iq.toString());
	}

	private void onSessionResult(Node stanza, boolean error) {
		if (error) {
			for (XmppListener l : listeners) {
				l.onJxaAuthFailed(errorCondition(stanza));
			}
			return;
		}
		String sid = stanza.find("sessionid") == null ? sessionId : stanza.find("sessionid").text.toString();
		sessionId = sid;
		for (XmppListener l : listeners) {
			l.onJxaSessionIdUpdateEvent(sid);
		}
		// what the server tells at the end of the login: new gift / scene / skill / props /
		// forbidden-word versions, do-not-disturb state, token and the dating timer
		Node s = stanza;
		String tokenValue = text(s, "token", token);
		for (XmppListener l : listeners) {
			l.onJxaGetLoginprocessDoneEvent(text(s, "giftversion", null), text(s, "chatsencesversion", null),
					text(s, "skillversion", null), text(s, "propsversion", null), new ArrayList<DateRecords>(),
					text(s, "dnd", "0"), tokenValue, number(s, "fastdatingstart", 0),
					number(s, "fastdatinginterval", Integer.MAX_VALUE), text(s, "forbiddenversion", null),
					number(s, "count", 0), number(s, "chatgiftanimversion", 0));
		}
	}

	private static String text(Node stanza, String name, String fallback) {
		Node n = stanza.find(name);
		return n == null ? fallback : n.text.toString();
	}

	private static int number(Node stanza, String name, int fallback) {
		Node n = stanza.find(name);
		try {
			return n == null ? fallback : Integer.parseInt(n.text.toString().trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	private static String nonNull(String value, String fallback) {
		return value == null ? fallback : value;
	}

	private void onRegisterResult(Node stanza, boolean error) {
		// The register stream ends before the listeners hear of it: the service logs in anew at once.
		closing = true;
		close();
		if (error) {
			int code = errorCode(stanza);
			for (XmppListener l : listeners) {
				l.onJxaRegisterEvent(null, null, null, code, new ArrayList<User>());
			}
		} else {
			Node query = stanza.child("query");
			for (XmppListener l : listeners) {
				l.onJxaRegisterEvent(query.childText("username"), query.childText("password"),
						query.childText("servertime"), 0, new ArrayList<User>());
			}
		}
	}

	private void onMessage(Node stanza, String xml) {
		String from = stanza.att("from");
		Node received = stanza.child("received");
		if (received == null) {
			received = stanza.child("displayed");
		}
		if (received != null) {
			for (XmppListener l : listeners) {
				l.onJxaGetMessageBackEvent(from, received.att("id"), received.att("status"));
			}
			return;
		}
		if ("error".equals(stanza.att("type"))) {
			for (XmppListener l : listeners) {
				l.onJxaErrorOccur("message " + stanza.att("id"), String.valueOf(errorCode(stanza)));
			}
			return;
		}
		if ("groupchat".equals(stanza.att("type"))) {
			// group messages go to the service by EventBus, as the service takes them
			GroupChatMessage group = new GroupChatMessage();
			fill(group, stanza);
			EventBus.getDefault().post(group);
			return;
		}
		if (stanza.att("tag") != null) {
			// a secret-friend message, in its Simple-XML form; the service takes it by EventBus
			try {
				EventBus.getDefault().post(new Persister().read(net.dalrira.MiYouMessage.class, xml, false));
			} catch (Exception e) {
				for (XmppListener l : listeners) {
					l.onJxaErrorOccur("miyou message", String.valueOf(e.getMessage()));
				}
			}
			return;
		}
		Message msg = new Message(from, stanza.att("to"));
		msg.setMsgId(stanza.att("id"));
		try {
			msg.setType(Integer.parseInt(nonNull(stanza.att("msgtype"), "0")));
		} catch (NumberFormatException e) {
			msg.setType(Message.TEXT_MSG);
		}
		msg.setBody(nonNull(stanza.childText("body"), ""));
		msg.setSubject(nonNull(stanza.childText("subject"), ""));
		msg.setFileId(nonNull(stanza.childText("fileid"), ""));
		msg.setRecLen(nonNull(stanza.childText("reclen"), ""));
		msg.setFileSize(nonNull(stanza.childText("filesize"), ""));
		msg.setLat(nonNull(stanza.childText("lat"), ""));
		msg.setLng(nonNull(stanza.childText("lng"), ""));
		msg.setFromNick(nonNull(stanza.childText("fromnick"), ""));
		msg.setFromAvatar(nonNull(stanza.childText("fromavatar"), ""));
		msg.setSex(nonNull(stanza.childText("sex"), ""));
		msg.setThumb(nonNull(stanza.childText("thumb"), ""));
		msg.setParam(nonNull(stanza.childText("param"), ""));
		msg.setQuitGroup(stanza.childText("quitgroup"));
		msg.setGroupId(stanza.childText("groupid"));
		Node gift = stanza.child("gift");
		if (gift != null) {
			net.dalrira.Gifts given = new net.dalrira.Gifts();
			given.setId(gift.att("id"));
			given.setJid(from);
			msg.setGifts(given);
		}
		Node praise = stanza.child("praise");
		if (praise != null) {
			// a praise given to this user: who gave it (jid with its resource), the words
			net.dalrira.Praise given = new net.dalrira.Praise();
			given.setId(praise.att("id"));
			given.setJid(nonNull(praise.att("jid"), from));
			given.setNick(msg.getFromNick());
			given.setName(praise.att("name"));
			msg.setPraise(given);
		}
		for (Node n : stanza.children) {
			if (n.name.equals("button")) {
				net.dalrira.ButtonInfo button = new net.dalrira.ButtonInfo();
				button.setName(n.att("name"));
				button.setUrl(n.text.toString());
				msg.getButtonList().add(button);
			}
		}
		Date date = new Date();
		Node delay = stanza.child("delay");
		if (delay != null) {
			msg.setIsOffilneMessage(true);
			Date stamp = parseStamp(delay.att("stamp"));
			if (stamp != null) {
				date = stamp;
			}
		}
		msg.setDate(date);
		msg.setTime(date);
		for (XmppListener l : listeners) {
			l.onJxaMessageEvent(msg, from);
		}
	}

	private static Date parseStamp(String stamp) {
		if (stamp == null) {
			return null;
		}
		// the pattern letter S reads the whole fraction as milliseconds: keep its first three digits
		int dot = stamp.indexOf('.');
		if (dot > 0 && stamp.endsWith("Z") && stamp.length() - dot - 2 > 3) {
			stamp = stamp.substring(0, dot + 4) + "Z";
		}
		String[] formats = { "yyyy-MM-dd'T'HH:mm:ss.SSSSSSSSS'Z'", "yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'",
				"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'" };
		for (String f : formats) {
			try {
				SimpleDateFormat format = new SimpleDateFormat(f, Locale.US);
				format.setTimeZone(TimeZone.getTimeZone("UTC"));
				format.setLenient(false);
				return format.parse(stamp);
			} catch (Exception e) {
				// try the next form
			}
		}
		return null;
	}

	private void onPresence(Node stanza) {
		String from = stanza.att("from");
		String type = stanza.att("type");
		DateRecords record = new DateRecords();
		record.setJid(from);
		for (XmppListener l : listeners) {
			l.onJxaStatusEvent(from, type == null ? "available" : type, record);
		}
	}

	private void onStreamError(Node stanza) {
		boolean conflict = stanza.child("conflict") != null;
		String text = nonNull(stanza.childText("text"), "");
		authenticated = false;
		closing = true;
		for (XmppListener l : listeners) {
			if (conflict) {
				l.onJxaConnFailed(text, sessionId, 0);
			} else {
				l.onJxaErrorOccur("stream", stanza.children.isEmpty() ? text : stanza.children.get(0).name);
			}
		}
	}

	private synchronized void close() {
		if (current == this) {
			connectionState = XmppAdapter.STATE_IDLE;
		}
		if (writer != null) {
			writer.close();
		}
		if (reader != null) {
			reader.close();
		}
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}

	/** Ends the session: unavailable presence, end of stream, socket closed. */
	public void logoff() {
		closing = true;
		if (writer != null && authenticated) {
			try {
				writer.write("<presence type=\"unavailable\"/></stream:stream>");
			} catch (IOException e) {
				// closing anyway
			}
		}
		authenticated = false;
		close();
	}

	/** Logs the user out: the session ends and the listeners hear of it. */
	public void logout() {
		logoff();
		for (XmppListener l : listeners) {
			l.onJxaLogoutEvent(true);
		}
	}

	private static int idCounter;

	private static synchronized String nextId() {
		idCounter++;
		return "jxa" + System.currentTimeMillis() % 100000 + "_" + idCounter;
	}

	/** Sends a stanza as it is; false when there is no open stream. */
	public boolean sendXml(String xml) {
		if (writer == null || TextUtils.isEmpty(xml)) {
			return false;
		}
		try {
			writer.write(xml);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** Presence: show and status may be null; priority as given. */
	public boolean setStatus(String show, String status, int priority) {
		StringBuilder sb = new StringBuilder("<presence>");
		if (!TextUtils.isEmpty(show)) {
			sb.append("<show>").append(escape(show)).append("</show>");
		}
		if (!TextUtils.isEmpty(status)) {
			sb.append("<status>").append(escape(status)).append("</status>");
		}
		sb.append("<priority>").append(priority).append("</priority></presence>");
		return sendXml(sb.toString());
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** The client's ping to the server; the answer gives onJxaGetPingEvent. */
	public boolean sendPingRequest() {
		if (!authenticated) {
			return false;
		}
		String id = nextId();
		ownRequests.put(id, "ping");
		return sendXml("<iq id=\"" + id + "\" to=\"" + serverName + "\" type=\"get\"><ping xmlns=\"" + NS_PING + "\"/></iq>");
	}

	/** The answer to a ping from jid. */
	public boolean sendPingResponse(String jid, String pingid, String lang) {
		StringBuilder sb = new StringBuilder("<iq type=\"result\" id=\"").append(escape(nonNull(pingid, ""))).append('"');
		if (!TextUtils.isEmpty(jid)) {
			sb.append(" to=\"").append(escape(jid)).append('"');
		}
		if (!TextUtils.isEmpty(lang)) {
			sb.append(" xml:lang=\"").append(escape(lang)).append('"');
		}
		sb.append("/>");
		return sendXml(sb.toString());
	}

	/**
	 * A receipt to toJid for its message msgId, with the status (e.g. "delivered"): as
	 * {@code <received>} when delivered, else as {@code <displayed>}.
	 */
	public boolean sendReceipt(String toJid, String msgId, String status, boolean delivered) {
		StringBuilder sb = new StringBuilder("<message id=\"").append(escape(nonNull(msgId, ""))).append("\" to=\"")
				.append(escape(nonNull(toJid, ""))).append("\"><").append(delivered ? "received" : "displayed")
				.append(" xmlns=\"").append(NS_RECEIPTS).append("\" id=\"").append(escape(nonNull(msgId, "")))
				.append("\" status=\"").append(escape(nonNull(status, ""))).append("\"/></message>");
		return sendXml(sb.toString());
	}

	private static void element(StringBuilder sb, String name, String value) {
		if (!TextUtils.isEmpty(value)) {
			sb.append('<').append(name).append('>').append(escape(value)).append("</").append(name).append('>');
		}
	}

	/** A chat message; the same shape as the messages this client reads. */
	public boolean sendMessage(Message message) {
		StringBuilder sb = new StringBuilder("<message id=\"").append(escape(nonNull(message.getMsgId(), nextId())))
				.append("\" to=\"").append(escape(nonNull(message.getTo(), ""))).append("\" type=\"chat\" msgtype=\"")
				.append(message.getType()).append("\">");
		element(sb, "body", message.getBody());
		element(sb, "subject", message.getSubject());
		element(sb, "fileid", message.getFIleId());
		element(sb, "reclen", message.getRecLen());
		element(sb, "filesize", message.getFileSize());
		element(sb, "lat", message.getLat());
		element(sb, "lng", message.getLng());
		element(sb, "fromnick", message.getFromNick());
		element(sb, "fromavatar", message.getFromAvatar());
		element(sb, "sex", message.getSex());
		element(sb, "thumb", message.getThumb());
		element(sb, "param", message.getParam());
		sb.append("</message>");
		return sendXml(sb.toString());
	}

	/** A message to the customer-service waiter: sent like any message. */
	public boolean sendMessageWaiter(Message message) {
		return sendMessage(message);
	}

	/** A message written while offline, sent now; the listeners hear when it went out. */
	public void sendOfflineMessage(Message message) {
		if (sendMessage(message)) {
			for (XmppListener l : listeners) {
				l.onJxaSendOfflineMessageSuccessEvent();
			}
		}
	}

	/** A secret-friend message, written as its Simple-XML form. */
	public void sendMiYouMessage(net.dalrira.MiYouMessage message) {
		try {
			StringWriter out = new StringWriter();
			new Persister().write(message, out);
			sendXml(out.toString());
		} catch (Exception e) {
			for (XmppListener l : listeners) {
				l.onJxaErrorOccur("miyou message", String.valueOf(e.getMessage()));
			}
		}
	}

	/** Where an iq of this namespace goes: the configured domain, else the namespace's own name. */
	private static String domainOf(String ns) {
		String domain = XmppDomainConfigure.getALXmppDomainConfig().getDomainByNameSpace(ns);
		if (domain != null) {
			return domain;
		}
		for (String part : ns.split(":")) {
			if (!part.equals("jabber") && !part.equals("iq") && !part.equals("moblove")) {
				return part;
			}
		}
		return "mk";
	}

	/**
	 * One value of a request as query children: text for a plain value, one child per element of
	 * a list, and a bean's plain properties (its getters) as children named after them.
	 */
	private static void addValue(ArrayList<AlXmlTag> tags, String name, Object value) {
		if (value == null) {
			return;
		}
		if (value instanceof String || value instanceof Number || value instanceof Boolean || value instanceof Character) {
			tags.add(tag(name, String.valueOf(value)));
		} else if (value instanceof Collection) {
			for (Object item : (Collection<?>) value) {
				addValue(tags, name, item);
			}
		} else if (value instanceof Object[]) {
			for (Object item : (Object[]) value) {
				addValue(tags, name, item);
			}
		} else {
			for (Method m : value.getClass().getMethods()) {
				String property = m.getName().startsWith("get") ? m.getName().substring(3)
						: m.getName().startsWith("is") ? m.getName().substring(2) : null;
				if (property == null || property.isEmpty() || m.getParameterTypes().length != 0
						|| m.getDeclaringClass() == Object.class) {
					continue;
				}
				Class<?> type = m.getReturnType();
				if (type.isPrimitive() || type == String.class || Number.class.isAssignableFrom(type) || type == Boolean.class) {
					try {
						Object v = m.invoke(value);
						if (v != null && type != void.class) {
							tags.add(tag(property.toLowerCase(Locale.US), String.valueOf(v)));
						}
					} catch (Exception e) {
						// a getter that fails is left out
					}
				}
			}
		}
	}

	/**
	 * Sends an iq get or set of namespace ns, built by ALXmlCreator, with the named values as its
	 * query's children. The answer goes to the namespace's parser. False without a session.
	 */
	private boolean request(String type, String ns, Object... namesAndValues) {
		if (!authenticated) {
			return false;
		}
		ArrayList<AlXmlTag> tags = new ArrayList<AlXmlTag>();
		for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
			addValue(tags, (String) namesAndValues[i], namesAndValues[i + 1]);
		}
		String xml = "get".equals(type) ? ALXmlCreator.createGetIqXml(tags, domainOf(ns), ns)
				: ALXmlCreator.createSetIqXml(tags, domainOf(ns), ns);
		return sendXml(xml);
	}

	/** A request whose form is not known: the listeners hear of it as an error. */
	private boolean unsupported(String name) {
		for (XmppListener l : listeners) {
			l.onJxaErrorOccur(name, "no request form known");
		}
		return false;
	}

	public static final String NS_VCARD = "vcard-temp";

	/**
	 * The profile of jid, or the user's own when jid is null: iq get of vcard-temp; the answer's
	 * fields fill a User (onJxaGetUserInfoEvent with 0 for the own profile, 1 for another's).
	 */
	public boolean requestUserInfo(String jid) {
		if (!authenticated) {
			return false;
		}
		return vcardRequest(jid == null ? this.jid : jid, jid == null ? "vcard-own" : "vcard-other");
	}

	/** iq get of vcard-temp to jid; purpose says which callback its answer goes to (onVcardResult). */
	private boolean vcardRequest(String jid, String purpose) {
		String id = nextId();
		ownRequests.put(id, purpose);
		StringBuilder iq = new StringBuilder("<iq id=\"").append(id).append("\" type=\"get\" to=\"")
				.append(escape(jid)).append("\"><vCard xmlns=\"").append(NS_VCARD).append("\"/></iq>");
		return sendXml(iq.toString());
	}

	/** Stores the user's profile: iq set of vcard-temp with the User's plain fields. */
	public boolean modifyMyInfo(User user) {
		return modifyMyInfo(user, 0);
	}

	/** As modifyMyInfo(user); type says which part of the profile changed. */
	public boolean modifyMyInfo(User user, int type) {
		if (!authenticated) {
			return false;
		}
		ArrayList<AlXmlTag> tags = new ArrayList<AlXmlTag>();
		addValue(tags, "vcard", user);
		if (user.getJob() != null) {
			tags.add(tag("job", user.getJob().getid()));
		}
		String id = nextId();
		ownRequests.put(id, "vcard-set");
		StringBuilder iq = new StringBuilder("<iq id=\"").append(id).append("\" type=\"set\"><vCard xmlns=\"")
				.append(NS_VCARD).append("\" type=\"").append(type).append("\">");
		for (AlXmlTag t : tags) {
			element(iq, t.getTagName(), t.getText());
		}
		iq.append("</vCard></iq>");
		return sendXml(iq.toString());
	}

	/** Fills a bean from an element's children: each child sets the property of its name. */
	static void fill(Object bean, Node from) {
		HashMap<String, Method> setters = new HashMap<String, Method>();
		for (Method m : bean.getClass().getMethods()) {
			if (m.getName().startsWith("set") && m.getParameterTypes().length == 1) {
				Class<?> t = m.getParameterTypes()[0];
				if (t == String.class || t == int.class || t == long.class || t == boolean.class || t == float.class
						|| t == double.class) {
					setters.put(m.getName().substring(3).toLowerCase(Locale.US), m);
				}
			}
		}
		for (Node child : from.children) {
			Method m = setters.get(child.name.toLowerCase(Locale.US));
			if (m == null) {
				continue;
			}
			String text = child.text.toString().trim();
			Class<?> t = m.getParameterTypes()[0];
			try {
				if (t == String.class) {
					m.invoke(bean, text);
				} else if (t == int.class) {
					m.invoke(bean, Integer.parseInt(text));
				} else if (t == long.class) {
					m.invoke(bean, Long.parseLong(text));
				} else if (t == boolean.class) {
					m.invoke(bean, Boolean.parseBoolean(text) || "1".equals(text));
				} else if (t == float.class) {
					m.invoke(bean, Float.parseFloat(text));
				} else {
					m.invoke(bean, Double.parseDouble(text));
				}
			} catch (Exception e) {
				// a value that does not fit its property is left out
			}
		}
	}

	private void onVcardResult(String purpose, Node stanza, boolean error) {
		if (purpose.equals("vcard-set")) {
			for (XmppListener l : listeners) {
				l.onJxaGetUploadMyVcardResultEvent(false, error ? errorCode(stanza) : 0, error ? errorCondition(stanza) : "");
			}
			return;
		}
		int code = purpose.equals("vcard-own") ? 0 : purpose.equals("vcard-extra") ? 3 : 1;
		Node card = stanza.child("vCard");
		if (error || card == null) {
			for (XmppListener l : listeners) {
				l.onJxaGetUserInfoEvent(error ? -errorCode(stanza) : code, null);
			}
			return;
		}
		User user = new User();
		fill(user, card);
		// the profession's id as the profile keeps it; the screens read a job of every profile
		Job job = new Job();
		job.setid(card.child("job") == null ? "" : card.child("job").text.toString().trim());
		user.setJob(job);
		Node exp = card.child("exp");
		if (exp != null) {
			user.getExperience().setCur(exp.att("cur"));
			user.getExperience().setNext(exp.att("next"));
			user.getExperience().setLevel(exp.att("level"));
		}
		Node org = card.child("org");
		if (org != null) {
			// the user's organization, as GetMyVcard2Parser reads it
			net.dalrira.VcardOrg vcardOrg = new net.dalrira.VcardOrg();
			vcardOrg.setId(org.att("id"));
			vcardOrg.setName(org.att("name"));
			user.setOrganization(vcardOrg);
		}
		for (XmppListener l : listeners) {
			l.onJxaGetUserInfoEvent(code, user);
		}
	}

	/** iq set jabber:iq:moblove:blacklist:change; the answer gives onJxaGetAddUserBlackListResult. */
	public boolean AddUserBlackList(String jid) {
		return ownRequest("set", "jabber:iq:moblove:blacklist:change", "blacklist-add", "jid", jid);
	}

	/**
	 * The users who follow this user, from p to c: iq get jabber:iq:moblove:favorites:attention:request;
	 * the answer's items go to onJxaGetToMeFavoiteList.
	 */
	public boolean GetToMeFavoiteList(int p, int c) {
		return ownRequest("get", "jabber:iq:moblove:favorites:attention:request", "tome", "p", p, "c", c);
	}

	/** The followers (items: a jid, the profile's fields as children), whether more follow, how many follow in all. */
	private void onToMeResult(Node stanza, boolean error) {
		Node query = stanza.child("query");
		ArrayList<User> users = new ArrayList<User>();
		for (Node item : error || query == null ? new ArrayList<Node>() : query.children) {
			if (item.name.equals("item")) {
				User user = new User();
				user.setJid(item.att("jid"));
				fill(user, item);
				users.add(user);
			}
		}
		String total = query == null ? "0" : nonNull(query.childText("total"), "0");
		for (XmppListener l : listeners) {
			l.onJxaGetToMeFavoiteList(users, total, query != null && "true".equals(query.childText("more")), total);
		}
	}

	/** iq set jabber:master:invite:accept. */
	public boolean acceptInvitation(String status) {
		return request("set", "jabber:master:invite:accept", "status", status);
	}

	/** iq set jabber:iq:moblove:honors:item:light: the medal's id and the level to light, as the service passes them. */
	public boolean activeHonor(String flowername, String nickName) {
		return request("set", "jabber:iq:moblove:honors:item:light", "id", flowername, "level", nickName);
	}

	/** iq set jabber:iq:search:advanced. */
	public boolean advanceSearchUser(AdvanceSearchCondition asc, String end, String userCity) {
		return request("set", "jabber:iq:search:advanced", "asc", asc, "start", end, "end", userCity);
	}

	/** iq set jabber:iq:email:bind. */
	public boolean bindCustomAccount(String deviceno, String pwd) {
		return request("set", "jabber:iq:email:bind", "deviceno", deviceno, "pwd", pwd);
	}

	/** No request form of this is known: it is reported as an error. */
	public boolean buyAdvertise(String info) {
		return unsupported("buyAdvertise");
	}

	/** No request form of this is known: it is reported as an error. */
	public boolean buyKickoutPackage(String info) {
		return unsupported("buyKickoutPackage");
	}

	/** No request form of this is known: it is reported as an error. */
	public boolean buyPresence(String info) {
		return unsupported("buyPresence");
	}

	/** No request form of this is known: it is reported as an error. */
	public boolean buyVip(String info) {
		return unsupported("buyVip");
	}

	/** No request form of this is known: it is reported as an error. */
	public boolean cancelInviteSombody(String stranger) {
		return unsupported("cancelInviteSombody");
	}

	/** No request form of this is known: it is reported as an error. */
	/**
	 * A new password for the logged-in account: iq set jabber:iq:register with password (the new
	 * one) and oldpassword. The service passes the old one first (changePassword(old, new) through
	 * XmppAdapter); the answer comes back as onJxaChangePasswordEvent with 0 and the new password,
	 * or the error code.
	 */
	public boolean changePassWord(String oldPassword, String newPassword) {
		return ownRequest("set", NS_REGISTER, "password " + newPassword, "password", newPassword, "oldpassword", oldPassword);
	}

	/** No request form of this is known: it is reported as an error. */
	public boolean changeUserState(String status) {
		return unsupported("changeUserState");
	}

	/** No request form of this is known: it is reported as an error. */
	public boolean checkDatingState(ArrayList<String> al) {
		return unsupported("checkDatingState");
	}

	/** iq get jabber:moblove:gift:list:modify. */
	public boolean checkGiftInfo(String listVersion, String manageVersion) {
		return request("get", "jabber:moblove:gift:list:modify", "listversion", listVersion, "manageversion", manageVersion);
	}

	/** iq get jabber:moblove:gift:list:modify. */
	public boolean checkGiftVersion() {
		return request("get", "jabber:moblove:gift:list:modify");
	}

	/** iq get jabber:moblove:gift:limit. */
	public boolean checkLimitGiftInfo(String type) {
		return request("get", "jabber:moblove:gift:limit", "type", type);
	}

	/** No request form of this is known: it is reported as an error. */
	public boolean checkMyAppointment() {
		return unsupported("checkMyAppointment");
	}

	/** iq get jabber:iq:plaza:presence:effect:query; TalreraService passes the group and the organization. */
	public boolean checkPlazaAnimationState(String linkId, String animationId) {
		return request("get", "jabber:iq:plaza:presence:effect:query", "group", linkId, "orgid", animationId);
	}

	/** No request form of this is known: it is reported as an error. */
	public boolean cleanSceneSnapshot() {
		return unsupported("cleanSceneSnapshot");
	}

	/** No request form of this is known: it is reported as an error. */
	public boolean consumeGift(int giftId, String account, String consumePassword, LogisticsInfo logisticsInfo) {
		return unsupported("consumeGift");
	}

	/** iq set jabber:iq:organizations:create. */
	public boolean createOrganization(OrganizationEditReq organizationEditReq) {
		return request("set", "jabber:iq:organizations:create", "organizationeditreq", organizationEditReq);
	}

	/** iq set jabber:iq:moblove:blacklist:change; the answer gives onJxaGetDelUserBlackListResult. */
	public boolean delUserBlackList(String chatName) {
		return ownRequest("set", "jabber:iq:moblove:blacklist:change", "blacklist-del", "chatname", chatName);
	}

	/** No request form of this is known: it is reported as an error. */
	public boolean deletMyAppointments(ArrayList<String> alUserName, boolean flag) {
		return unsupported("deletMyAppointments");
	}

	/**
	 * Deletes the user's records of gold (or, flag, yuanbao): iq set
	 * jabber:iq:moblove:consume:records; the answer gives onJxaGetDeleteMyConsumptionRecordResultEvent.
	 */
	public boolean deleteMyConsumptionRecords(boolean flag) {
		return ownRequest("set", NS_CONSUME_RECORDS, "consume-records-delete", "yuanbao", flag);
	}

	/**
	 * Deletes one praise of the user's own list: iq set jabber:iq:moblove:praise:delete with its sid
	 * (the service passes it as username); the answer gives onJxaDeletePraiseResult(sid).
	 */
	public boolean deletePraise(String username) {
		return ownRequest("set", NS_PRAISE_DELETE, "praise-delete", "sid", username);
	}

	public static final String NS_PRAISE_LIST = "jabber:iq:moblove:praise:list";
	public static final String NS_PRAISE_DELETE = "jabber:iq:moblove:praise:delete";

	/**
	 * Deletes the user's purchase records of the mall: iq set jabber:props:buy:records; the answer
	 * gives onJxadeletePurchaseInfoListResult.
	 */
	public boolean deletePurchaseInfoList() {
		return ownRequest("set", NS_PROPS_PURCHASES, "props-purchases-delete");
	}

	/** No request form of this is known: it is reported as an error. */
	public boolean deleteToMeFavorite(String chatName1, String chatName2) {
		return unsupported("deleteToMeFavorite");
	}

	/** iq set jabber:iq:organizations:edit. */
	public boolean editOrganization(OrganizationEditReq organizationEditReq) {
		return request("set", "jabber:iq:organizations:edit", "organizationeditreq", organizationEditReq);
	}

	/** No request form of this is known: it is reported as an error. */
	public boolean endAllDatingTask() {
		return unsupported("endAllDatingTask");
	}

	/** No request form of this is known: it is reported as an error. */
	public boolean enterAventureRoom() {
		return unsupported("enterAventureRoom");
	}

	/** No request form of this is known: it is reported as an error. */
	public boolean enterChatRoom(String toId, String userName, String head, String message, boolean isListened) {
		return unsupported("enterChatRoom");
	}

	/** No request form of this is known: it is reported as an error. */
	public boolean enterChatRoomWithJid(String chatRoomJid) {
		return unsupported("enterChatRoomWithJid");
	}

	/** No request form of this is known: it is reported as an error. */
	public boolean enterChatRoomWithJid(String jid, boolean isServer) {
		return unsupported("enterChatRoomWithJid");
	}

	/** No request form of this is known: it is reported as an error. */
	public boolean exitAventureRoom() {
		return unsupported("exitAventureRoom");
	}

	/** No request form of this is known: it is reported as an error. */
	public boolean exitChatRoom(String toId, String userName, String message) {
		return unsupported("exitChatRoom");
	}


	/**
	 * A user met by chance (the search hub's random search): iq set jabber:iq:search of type random,
	 * as the hub's other searches ask; the answer's first item (jid, nick, sex, avatar), or an empty
	 * record when it has none, gives onJxaGetAventureFindEvent.
	 */
	public boolean findAventure() {
		return ownRequest("set", "jabber:iq:search", "aventure", "type", "random");
	}

	/** iq set jabber:iq:moblove:favorites:add:special. */
	public boolean getAddSpical(String nickName) {
		return request("set", "jabber:iq:moblove:favorites:add:special", "nickname", nickName);
	}

	/** No request form of this is known: it is reported as an error. */
	public boolean getAdvertisePackage() {
		return unsupported("getAdvertisePackage");
	}

	/** No request form of this is known: it is reported as an error. */
	public boolean getAdvertisePeople() {
		return unsupported("getAdvertisePeople");
	}

	/** iq get jabber:iq:organizations:rank:getall. */
	public boolean getAllOrganization(int start_item, int length) {
		return request("get", "jabber:iq:organizations:rank:getall", "start_item", start_item, "length", length);
	}

	/** No request form of this is known: it is reported as an error. */
	public boolean getAllSceneInfo() {
		return unsupported("getAllSceneInfo");
	}

	/** iq set jabber:iq:dating:backgrounds:buy. */
	public boolean getBuyDatingScenceIQ(String sceneId) {
		return request("set", "jabber:iq:dating:backgrounds:buy", "sceneid", sceneId);
	}

	/** No request form of this is known: it is reported as an error. */
	public boolean getChatRoomBgList(String toId) {
		return unsupported("getChatRoomBgList");
	}

	/** No request form of this is known: it is reported as an error. */
	public boolean getChatRoomInfo(String roomId) {
		return unsupported("getChatRoomInfo");
	}

	/** No request form of this is known: it is reported as an error. */
	public boolean getChatRoomUsers(boolean fulllist, String toId, String userName) {
		return unsupported("getChatRoomUsers");
	}

	/**
	 * Clears the user's points records (the balance stays): iq set jabber:iq:moblove:points:history;
	 * the answer gives onJxaClearMyPointsHistoryResult.
	 */
	public boolean getClearMyPointsHistory() {
		return ownRequest("set", NS_MY_POINTS_HISTORY, "points-clear");
	}

	public static final String NS_TIPS_COMMON = "jabber:iq:moblove:tips:common";
	public static final String NS_TIPS_STRIKE = "jabber:iq:moblove:tips:strike";

	/** The common phrases: iq get jabber:iq:moblove:tips:common; its tip elements give onJxaGetTipsEvent(tips, true). */
	public boolean getCommonTips() {
		return ownRequest("get", NS_TIPS_COMMON, "tips-common");
	}

	public static final String NS_PROPS_BUY_INFO = "jabber:props:buy:info";

	/**
	 * What the mall sells of the prop propsId: iq get jabber:props:buy:info; its items (the ways to
	 * buy it, each an item as in the mall's list), current (the user's own of it, isbuy
	 * true when owned), count (how many bought it) and canbuy give onJxaGetCurrentBuyPropsInfoResult.
	 */
	public boolean getCurrentBuyPropsInfo(String propsId) {
		return ownRequest("get", NS_PROPS_BUY_INFO, "props-buyinfo", "props", propsId);
	}

	/** iq get jabber:face:list. */
	public boolean getDatingChatFaceIQ() {
		return request("get", "jabber:face:list");
	}

	/** iq get jabber:iq:dating:backgrounds:list. */
	public boolean getDatingScenceIQ(String sceneId) {
		return request("get", "jabber:iq:dating:backgrounds:list", "sceneid", sceneId);
	}

	/** iq set jabber:iq:moblove:favorites:del:special. */
	public boolean getDelSpical(String nickName) {
		return request("set", "jabber:iq:moblove:favorites:del:special", "nickname", nickName);
	}

	/** iq get jabber:iq:flowerball:ranking (FlowerballRankingParser reads the four boards). */
	public boolean getFlowerBallRanking() {
		return request("get", "jabber:iq:flowerball:ranking");
	}

	/** iq get jabber:iq:flowerball:trends:get. */
	public boolean getFlowerBallTrends(int p, int s) {
		return request("get", "jabber:iq:flowerball:trends:get", "p", p, "s", s);
	}

	/** No request form of this is known: it is reported as an error. */
	public boolean getFreeGoldPackage() {
		return unsupported("getFreeGoldPackage");
	}

	/** iq get jabber:iq:moblove:ranking:popular:total. */
	public boolean getGlobalRankingList(int type, String start, String end) {
		return request("get", "jabber:iq:moblove:ranking:popular:total", "type", type, "start", start, "end", end);
	}

	/**
	 * The recharge packages with the user's balances: iq get jabber:moblove:charge:amount:list;
	 * each item (chargeid, gold, rmb) is a ConsumePackage, and the gold and jindou elements are
	 * the balances, of onJxaGetGoldPackageListEvent.
	 */
	public boolean getGoldPackage() {
		return ownRequest("get", "jabber:moblove:charge:amount:list", "gold-packages");
	}

	/** iq get jabber:iq:moblove:hall:of:fame:list:level. */
	public boolean getHallOfFameForGroupList(String type, String target) {
		return request("get", "jabber:iq:moblove:hall:of:fame:list:level", "type", type, "target", target);
	}

	/** iq get jabber:iq:moblove:hall:of:fame:list. */
	public boolean getHallOfFameList(String start, String end) {
		return request("get", "jabber:iq:moblove:hall:of:fame:list", "start", start, "end", end);
	}

	/** iq get jabber:iq:moblove:honors:list. */
	public boolean getHonorsList(String userId) {
		return request("get", "jabber:iq:moblove:honors:list", "userid", userId);
	}

	/** iq set jabber:talrera:invite. */
	public boolean getInviteCode() {
		return request("set", "jabber:talrera:invite");
	}

	/** No request form of this is known: it is reported as an error. */
	public boolean getKickoutPackage() {
		return unsupported("getKickoutPackage");
	}

	/** iq get jabber:iq:marriage:gifts:list. */
	public boolean getMarryGifts(String jid, String props) {
		return request("get", "jabber:iq:marriage:gifts:list", "jid", jid, "props", props);
	}

	/** iq get jabber:iq:moblove:mymeachlife. */
	public boolean getMeachLife(String userId) {
		return request("get", "jabber:iq:moblove:mymeachlife", "userid", userId);
	}

	/** No request form of this is known: it is reported as an error. */
	public boolean getMulUserInfoList(ArrayList<String> msearchList) {
		return unsupported("getMulUserInfoList");
	}

	/** No request form of this is known: it is reported as an error. */
	public boolean getMyAppointment(String offset, String limit, boolean todayOnly, String userId, ArrayList<String> titles) {
		return unsupported("getMyAppointment");
	}

	public static final String NS_CONSUME_RECORDS = "jabber:iq:moblove:consume:records";

	/**
	 * The user's records of gold (or, flag, yuanbao) spent and got, of the kind key (all, consume,
	 * charge, award), from start to end, newest first: iq get jabber:iq:moblove:consume:records;
	 * each item (reason, gold signed, type, time in seconds) is a ConsumptionRecords of
	 * onJxaGetMyConsumptionRecordListEvent.
	 */
	public boolean getMyConsumptionRecords(boolean flag, String key, int start, int end) {
		return ownRequest("get", NS_CONSUME_RECORDS, flag ? "consume-records yuanbao" : "consume-records gold", "yuanbao", flag,
				"type", key, "start", start, "end", end);
	}

	private void onConsumeRecordsResult(String purpose, Node stanza, boolean error) {
		if (purpose.equals("consume-records-delete")) {
			for (XmppListener l : listeners) {
				l.onJxaGetDeleteMyConsumptionRecordResultEvent(!error);
			}
			return;
		}
		Node query = stanza.find("query");
		if (error || query == null) {
			return;
		}
		ArrayList<net.dalrira.ConsumptionRecords> records = new ArrayList<net.dalrira.ConsumptionRecords>();
		for (Node item : query.children) {
			if (item.name.equals("item")) {
				net.dalrira.ConsumptionRecords record = new net.dalrira.ConsumptionRecords();
				record.setConsumeReason(item.childText("reason"));
				record.setGold(nonNull(item.childText("gold"), "0"));
				record.setType(nonNull(item.childText("type"), "2"));
				record.setTime(new Date(com.elvavan.cnmeach.common.util.NumericUtils.parseLong(item.childText("time"), 0L) * 1000));
				record.setYuanbao(purpose.endsWith("yuanbao"));
				records.add(record);
			}
		}
		for (XmppListener l : listeners) {
			l.onJxaGetMyConsumptionRecordListEvent(records);
		}
	}

	public static final String NS_ROSTER = "jabber:iq:roster";

	private boolean roster(String type, String purpose, String itemJid, String subscription) {
		if (!authenticated) {
			return false;
		}
		String id = nextId();
		ownRequests.put(id, purpose);
		StringBuilder iq = new StringBuilder("<iq id=\"").append(id).append("\" type=\"").append(type)
				.append("\"><query xmlns=\"").append(NS_ROSTER).append("\"");
		if (itemJid == null) {
			iq.append("/></iq>");
		} else {
			iq.append("><item jid=\"").append(escape(itemJid)).append('"');
			if (subscription != null) {
				iq.append(" subscription=\"").append(subscription).append('"');
			}
			iq.append("/></query></iq>");
		}
		return sendXml(iq.toString());
	}

	/** The users this user follows: the roster (iq get jabber:iq:roster), all of it at once. */
	public boolean getMyFavoriteList(int start, int count) {
		return roster("get", "roster-list", null, null);
	}

	/** Follows (isAdd) or stops following userId: a roster item set, or removed. */
	public boolean favoriteOperation(boolean isAdd, String userId) {
		return roster("set", (isAdd ? "roster-add " : "roster-del ") + userId, userId, isAdd ? null : "remove");
	}

	private ArrayList<User> rosterUsers(Node stanza) {
		ArrayList<User> users = new ArrayList<User>();
		Node query = stanza.child("query");
		if (query != null) {
			for (Node item : query.children) {
				User user = new User();
				user.setJid(item.att("jid"));
				user.setNick(nonNull(item.att("name"), ""));
				users.add(user);
			}
		}
		return users;
	}

	private void onRosterResult(String purpose, Node stanza, boolean error) {
		int code = error ? errorCode(stanza) : 0;
		if (purpose.equals("roster-list")) {
			ArrayList<User> users = error ? new ArrayList<User>() : rosterUsers(stanza);
			for (XmppListener l : listeners) {
				l.onJxaGetMyFavoritesListEvent(users, "", false, String.valueOf(users.size()));
			}
		} else if (purpose.startsWith("roster-del ")) {
			String jid = purpose.substring("roster-del ".length());
			for (XmppListener l : listeners) {
				l.onJxaGetFavoritesDeleteResult(code, jid, "", error ? errorCondition(stanza) : "");
			}
		} else if (purpose.startsWith("roster-add ")) {
			String jid = purpose.substring("roster-add ".length());
			if (error) {
				for (XmppListener l : listeners) {
					l.onJxaGetFavoritesAddResult(code, "false", null, 0, "");
				}
			} else {
				// the new count and whether the follow is mutual come with the roster read again
				roster("get", "roster-added " + jid, null, null);
			}
		} else if (purpose.startsWith("roster-added ")) {
			String jid = purpose.substring("roster-added ".length());
			ArrayList<User> users = rosterUsers(stanza);
			User added = null;
			String mutual = "false";
			Node query = stanza.child("query");
			for (int i = 0; query != null && i < query.children.size(); i++) {
				if (jid.equals(query.children.get(i).att("jid"))) {
					added = users.get(i);
					mutual = String.valueOf("both".equals(query.children.get(i).att("subscription")));
				}
			}
			for (XmppListener l : listeners) {
				l.onJxaGetFavoritesAddResult(code, mutual, added, users.size(), "");
			}
		}
	}

	/**
	 * The gifts a user received (the own when userId is null), how many of each: iq get
	 * jabber:iq:moblove:gift:received; the answer gives onJxaGetMyGiftsListEvent for the own,
	 * onJxaGetUserGiftsListEvent for a user's.
	 */
	public boolean getMyGifts(String userId) {
		return ownRequest("get", NS_GIFTS_RECEIVED, userId == null ? "gifts-received" : "user-gifts-received", "userjid", userId);
	}

	public static final String NS_GIFTS_RECEIVED = "jabber:iq:moblove:gift:received";

	/** The answer of requestReceiveGiftDetailInfo: the gift's price, money, description and its senders. */
	private void onGiftDetailResult(Node stanza, boolean error) {
		Node query = stanza.find("query");
		if (error || query == null) {
			return;
		}
		net.dalrira.Gifts detail = new net.dalrira.Gifts();
		detail.setId(query.childText("giftid"));
		detail.setPrice(query.childText("price"));
		detail.setMoneyType(nonNull(query.childText("moneytype"), ""));
		detail.setDesc(query.childText("desc"));
		ArrayList<net.dalrira.Sender> senders = new ArrayList<net.dalrira.Sender>();
		for (Node item : query.children) {
			if (item.name.equals("sender")) {
				net.dalrira.Sender sender = new net.dalrira.Sender();
				sender.setJid(item.childText("jid"));
				sender.setNick(item.childText("nick"));
				sender.setAvatar(item.childText("avatar"));
				sender.setCount(item.childText("count"));
				sender.setTime(com.elvavan.cnmeach.common.util.NumericUtils.parseInt(item.childText("time"), 0));
				senders.add(sender);
			}
		}
		detail.setSenderList(senders);
		for (XmppListener l : listeners) {
			l.onJxaReceiveGiftDetailInfoResult(detail);
		}
	}

	/** The answer of getMyGifts: each item (id, name, fileid, count) is a gift received, how many of it. */
	private void onGiftsReceivedResult(Node stanza, boolean error, boolean mine) {
		Node query = stanza.find("query");
		if (error || query == null) {
			return;
		}
		ArrayList<net.dalrira.Gifts> gifts = new ArrayList<net.dalrira.Gifts>();
		for (Node item : query.children) {
			if (item.name.equals("item")) {
				net.dalrira.Gifts gift = new net.dalrira.Gifts();
				gift.setId(item.childText("id"));
				gift.setName(item.childText("name"));
				gift.setFileId(item.childText("fileid"));
				gift.setSumCount(item.childText("count"));
				gifts.add(gift);
			}
		}
		for (XmppListener l : listeners) {
			if (mine) {
				l.onJxaGetMyGiftsListEvent(gifts);
			} else {
				l.onJxaGetUserGiftsListEvent(gifts);
			}
		}
	}

	public static final String NS_MY_POINTS = "jabber:iq:moblove:points";
	public static final String NS_MY_POINTS_HISTORY = "jabber:iq:moblove:points:history";

	/** The user's points: iq get jabber:iq:moblove:points; its points element gives onJxaGetMyPointsResult. */
	public boolean getMyPoints() {
		return ownRequest("get", NS_MY_POINTS, "points");
	}

	/**
	 * The user's points records from startAt to endAt, newest first: iq get
	 * jabber:iq:moblove:points:history; each item (desc, points, time in seconds) becomes a Gifts of
	 * onJxaGetMyPointsHistoryResult.
	 */
	public boolean getMyPointsHistory(int startAt, int endAt) {
		return ownRequest("get", NS_MY_POINTS_HISTORY, "points-history", "start", startAt, "end", endAt);
	}

	private void onPointsResult(String purpose, Node stanza, boolean error) {
		Node query = stanza.find("query");
		if (purpose.equals("points")) {
			if (!error && query != null) {
				for (XmppListener l : listeners) {
					l.onJxaGetMyPointsResult(nonNull(query.childText("points"), "0"));
				}
			}
		} else if (purpose.equals("points-transfer")) {
			for (XmppListener l : listeners) {
				if (error) {
					l.onJxaPointsTransferFailed(String.valueOf(errorCode(stanza)), errorCondition(stanza));
				} else {
					l.onJxaPointsTransferSuccess(query.childText("uid"), NumericUtils.parseLong(query.childText("points"), 0L));
				}
			}
		} else if (purpose.equals("points-clear")) {
			if (!error) {
				for (XmppListener l : listeners) {
					l.onJxaClearMyPointsHistoryResult();
				}
			}
		} else if (purpose.equals("points-history")) {
			ArrayList<net.dalrira.Gifts> records = new ArrayList<net.dalrira.Gifts>();
			if (query != null) {
				for (Node item : query.children) {
					if (item.name.equals("item")) {
						net.dalrira.Gifts record = new net.dalrira.Gifts();
						record.setDesc(item.childText("desc"));
						record.setPoints(item.childText("points"));
						record.setRecieveTime(com.elvavan.cnmeach.common.util.NumericUtils.parseLong(item.childText("time"), 0L));
						records.add(record);
					}
				}
			}
			for (XmppListener l : listeners) {
				l.onJxaGetMyPointsHistoryResult(records);
			}
		}
	}

	/**
	 * The props the user owns: iq get jabber:iq:moblove:bag:props:request, the backpack's list (the
	 * backpack's own request goes to MyPackageListParser); its items other than gifts (props,
	 * propstype, propsname_label, fileid, effective, forever, starttime and endtime in seconds) become
	 * the Props of onJxaGetMyPropsResult.
	 */
	public boolean getMyProps() {
		return ownRequest("get", "jabber:iq:moblove:bag:props:request", "props-mine");
	}

	/** iq get jabber:iq:dating:get:partner. */
	public boolean getNewDatingPartner() {
		return request("get", "jabber:iq:dating:get:partner");
	}

	/** iq get jabber:iq:organizations:award:ceremony. */
	public boolean getOrganizationAwardCeremony() {
		return request("get", "jabber:iq:organizations:award:ceremony");
	}

	/** iq get jabber:iq:moblove:orghonors:list. */
	public boolean getOrganizationHonors(String status) {
		return request("get", "jabber:iq:moblove:orghonors:list", "status", status);
	}

	/** iq get jabber:iq:organizations:members:list: the window, the organization and the sort, as the service passes them. */
	public boolean getOrganizationMemberList(int startAt, int endAt, String jidOrOrgId, int kindOfUsers) {
		return request("get", "jabber:iq:organizations:members:list", "start", startAt, "end", endAt, "orgid", jidOrOrgId,
				"sorttype", kindOfUsers);
	}

	/** iq get jabber:iq:organizations:recommend:backgrounds. */
	public boolean getOrganizationRecommendBackgrouds() {
		return request("get", "jabber:iq:organizations:recommend:backgrounds");
	}

	/** iq get jabber:iq:organizations:reqlist. */
	public boolean getOrganizationReqlist(int startAt, int endAt) {
		return request("get", "jabber:iq:organizations:reqlist", "startat", startAt, "endat", endAt);
	}

	/** iq get jabber:iq:organizations:specific:query. */
	public boolean getOrganizationSpecificQuery(String orgId) {
		return request("get", "jabber:iq:organizations:specific:query", "orgid", orgId);
	}

	/** iq get jabber:iq:plaza:org:price:list. */
	public boolean getPlazaOrgPriceList() {
		return request("get", "jabber:iq:plaza:org:price:list");
	}

	/** iq get jabber:iq:plaza:truewords:recommend. */
	public boolean getPlazaTruewordsRecommend() {
		return request("get", "jabber:iq:plaza:truewords:recommend");
	}

	/** No request form of this is known: it is reported as an error. */
	public boolean getPresencePackage() {
		return unsupported("getPresencePackage");
	}

	/** iq get jabber:iq:moblove:privacy; the answer gives onJxaGetPrivacyStatusEvent. */
	public boolean getPrivacyStatus() {
		return ownRequest("get", "jabber:iq:moblove:privacy", "privacy-get");
	}

	/** No request form of this is known: it is reported as an error. */
	public boolean getPrivilegeStatus() {
		return unsupported("getPrivilegeStatus");
	}

	/** The professions to pick from (EditProfession): iq get jabber:iq:moblove:job:list. */
	public boolean getProfessionalList() {
		return ownRequest("get", NS_JOB_LIST, "job-list");
	}

	public static final String NS_JOB_LIST = "jabber:iq:moblove:job:list";

	/** The answer of getProfessionalList: each item (id, name) is a Job of onJxaGetJobListEvent. */
	private void onJobListResult(Node stanza, boolean error) {
		ArrayList<Job> jobs = new ArrayList<Job>();
		Node query = stanza.find("query");
		if (!error && query != null) {
			for (Node item : query.children) {
				if (item.name.equals("item")) {
					Job job = new Job();
					job.setid(item.att("id"));
					job.setname(item.att("name"));
					jobs.add(job);
				}
			}
		}
		for (XmppListener l : listeners) {
			l.onJxaGetJobListEvent(jobs);
		}
	}

	public static final String NS_PROPS_MALL_LIST = "jabber:props:mall:list";

	/**
	 * The props the mall sells: iq get jabber:props:mall:list (the plaza's list of props to buy has
	 * its own parser); each props element (type, name, index, fileid) is a category whose items
	 * become the Props of onJxaGetPropsMallListResult.
	 */
	public boolean getPropsMallList() {
		return ownRequest("get", NS_PROPS_MALL_LIST, "props-mall");
	}

	private void onPropsResult(String purpose, Node stanza, boolean error) {
		if (purpose.equals("props-purchases-delete")) {
			for (XmppListener l : listeners) {
				l.onJxadeletePurchaseInfoListResult(!error);
			}
			return;
		}
		Node query = stanza.find("query");
		if (error || query == null) {
			return;
		}
		if (purpose.equals("props-mall")) {
			ArrayList<net.dalrira.Prop> all = new ArrayList<net.dalrira.Prop>();
			for (Node category : query.children) {
				if (category.name.equals("props")) {
					net.dalrira.Props props = new net.dalrira.Props();
					props.setPropsType(category.childText("type"));
					props.setPropsName(category.childText("name"));
					props.setPropsIndex(com.elvavan.cnmeach.common.util.NumericUtils.parseInt(category.childText("index"), 0));
					props.fileid = category.childText("fileid");
					for (Node item : category.children) {
						if (item.name.equals("item")) {
							net.dalrira.Prop prop = mallProp(item);
							props.getPropitems().add(prop);
							prop.setParentProps(props);
							all.add(prop);
						}
					}
				}
			}
			for (XmppListener l : listeners) {
				l.onJxaGetPropsMallListResult(all);
			}
		} else if (purpose.equals("props-buyinfo")) {
			ArrayList<net.dalrira.Prop> ways = new ArrayList<net.dalrira.Prop>();
			for (Node item : query.children) {
				if (item.name.equals("item")) {
					ways.add(mallProp(item));
				}
			}
			Node current = query.child("current");
			for (XmppListener l : listeners) {
				l.onJxaGetCurrentBuyPropsInfoResult(ways, current == null ? null : mallProp(current),
						com.elvavan.cnmeach.common.util.NumericUtils.parseInt(query.childText("count"), 0),
						!"false".equals(query.childText("canbuy")));
			}
		} else if (purpose.equals("props-purchases")) {
			ArrayList<net.dalrira.Prop> bought = new ArrayList<net.dalrira.Prop>();
			for (Node item : query.children) {
				if (item.name.equals("item")) {
					net.dalrira.Prop prop = mallProp(item);
					prop.setPropBuyTime(com.elvavan.cnmeach.common.util.NumericUtils.parseLong(item.childText("buytime"), 0L));
					bought.add(prop);
				}
			}
			for (XmppListener l : listeners) {
				l.onJxaGetPurchaseInfoListResult(bought);
			}
		} else if (purpose.equals("props-mine")) {
			ArrayList<net.dalrira.Prop> mine = new ArrayList<net.dalrira.Prop>();
			for (Node item : query.children) {
				if (item.name.equals("item") && !"gift".equals(item.att("item_type"))) {
					net.dalrira.Prop prop = new net.dalrira.Prop();
					prop.setProp(item.att("props"));
					prop.setPropType(item.att("propstype"));
					prop.setPropName(item.att("propsname_label"));
					prop.setPropFileId(item.att("fileid"));
					prop.setPropeffective("true".equals(item.att("effective")));
					prop.setForever("true".equals(item.att("forever")));
					prop.setPropStartTime(NumericUtils.parseLong(item.att("starttime"), 0L));
					prop.setPropEndTime(NumericUtils.parseLong(item.att("endtime"), 0L));
					mine.add(prop);
				}
			}
			for (XmppListener l : listeners) {
				l.onJxaGetMyPropsResult(mine, 0);
			}
		}
	}

	/**
	 * A prop of the mall from the children of its element: prop, id (what is bought), name, type,
	 * level, moneytype, gold, jindou, duration (seconds), forevereffect, tag, fileid, desc, isbuy,
	 * buycount.
	 */
	private static net.dalrira.Prop mallProp(Node item) {
		net.dalrira.Prop prop = new net.dalrira.Prop();
		prop.setProp(item.childText("prop"));
		prop.setId(item.childText("id"));
		prop.setPropName(item.childText("name"));
		prop.setPropType(item.childText("type"));
		prop.setPropLevel(com.elvavan.cnmeach.common.util.NumericUtils.parseInt(item.childText("level"), 0));
		prop.setMoneyType(item.childText("moneytype"));
		prop.setPropGold(item.childText("gold"));
		prop.setJindou(item.childText("jindou"));
		prop.setPropDuration(com.elvavan.cnmeach.common.util.NumericUtils.parseLong(item.childText("duration"), 0L));
		prop.setForevereffect(item.childText("forevereffect"));
		prop.setPropTag(nonNull(item.childText("tag"), "0"));
		prop.setPropFileId(item.childText("fileid"));
		prop.setPropDesc(item.childText("desc"));
		prop.setIsBuy("true".equals(item.childText("isbuy")));
		prop.setPropBuyCount(com.elvavan.cnmeach.common.util.NumericUtils.parseInt(item.childText("buycount"), 0));
		return prop;
	}

	public static final String NS_PROPS_PURCHASES = "jabber:props:buy:records";

	/**
	 * The user's purchases in the mall, newest first: iq get jabber:props:buy:records; each item (as
	 * in the mall's list, with buytime in seconds) becomes a Prop of onJxaGetPurchaseInfoListResult.
	 */
	public boolean getPurchaseInfoList() {
		return ownRequest("get", NS_PROPS_PURCHASES, "props-purchases");
	}

	/** iq get jabber:iq:moblove:rankingnew:list. */
	public boolean getRankDataIq(RankData rankData, String start, String end) {
		return request("get", "jabber:iq:moblove:rankingnew:list", "rankdata", rankData, "start", start, "end", end);
	}

	/** iq get jabber:moblove:game:ranking. */
	public boolean getRankingList(int rankType, String start, String end) {
		return request("get", "jabber:moblove:game:ranking", "ranktype", rankType, "start", start, "end", end);
	}

	/** No request form of this is known: it is reported as an error. */
	public boolean getRecommendDateUser() {
		return unsupported("getRecommendDateUser");
	}

	/** iq set jabber:iq:moblove:hall:of:fame:spec. */
	public boolean getSpecUserOfFame(String userId) {
		return request("set", "jabber:iq:moblove:hall:of:fame:spec", "userid", userId);
	}

	/** Opening lines: iq get jabber:iq:moblove:tips:strike; its tip elements give onJxaGetTipsEvent(tips, false). */
	public boolean getStrikeTips() {
		return ownRequest("get", NS_TIPS_STRIKE, "tips-strike");
	}

	/** The users recommended for online notices: iq get jabber:iq:moblove:subscribe:recommend (onSubscribeResult). */
	public boolean getSubRecommendList() {
		return ownRequest("get", NS_SUBSCRIBE_RECOMMEND, "subscribe-recommend");
	}

	/** The users whose online notices the user has: iq get jabber:iq:moblove:subscribe:list with type (onSubscribeResult). */
	public boolean getSubscritionList(String type) {
		return ownRequest("get", NS_SUBSCRIBE_LIST, "subscribe-list", "type", type);
	}

	public static final String NS_SUBSCRIBE = "jabber:iq:moblove:subscribe";
	public static final String NS_SUBSCRIBE_CANCEL = "jabber:iq:moblove:subscribe:cancel";
	public static final String NS_SUBSCRIBE_LIST = "jabber:iq:moblove:subscribe:list";
	public static final String NS_SUBSCRIBE_RECOMMEND = "jabber:iq:moblove:subscribe:recommend";

	/**
	 * The answers to the online-notice requests: a subscribe gives its code (0, else the error's) with
	 * the places left (people), a cancel its code; a list or the recommended users their items (User
	 * fields as children).
	 */
	private void onSubscribeResult(String purpose, Node stanza, boolean error) {
		Node query = stanza.find("query");
		String[] what = purpose.split(" ", 2);
		int code = error ? errorCode(stanza) : 0;
		if (what[0].equals("subscribe")) {
			String people = query == null ? "" : nonNull(query.childText("people"), "");
			for (XmppListener l : listeners) {
				l.onJxaGetBuySubscribePeopleResultEvent(code, what[1], people);
			}
			return;
		}
		if (what[0].equals("subscribe-cancel")) {
			for (XmppListener l : listeners) {
				l.onJxaGeUnSubscribePeopleResultEvent(code, what[1]);
			}
			return;
		}
		ArrayList<User> users = new ArrayList<User>();
		if (!error && query != null) {
			for (Node item : query.children) {
				if (item.name.equals("item")) {
					User user = new User();
					fill(user, item);
					users.add(user);
				}
			}
		}
		for (XmppListener l : listeners) {
			if (what[0].equals("subscribe-recommend")) {
				l.onJxaGetRecommendSubscribeListEvent(users);
			} else {
				l.onJxaGetMySubscribeListEvent(users, error ? String.valueOf(code) : "");
			}
		}
	}

	/** A page of the blacklist (iq get jabber:iq:moblove:blacklist:list, start and count, as the service passes them). */
	public boolean getUserBlackList(String jid, String opt) {
		return ownRequest("get", "jabber:iq:moblove:blacklist:list", "blacklist-list", "start", jid, "count", opt);
	}

	/**
	 * No request form of this is known: jabber:moblove:home:interest is the list of people
	 * (IQNameSpace.NS_GET_INTERESTED_LIST, read by InterestedUserParser), and no parser calls
	 * onJxaGetUserInterestList. It is reported as an error.
	 */
	public boolean getUserInterestList() {
		return unsupported("getUserInterestList");
	}

	/**
	 * The praises a user was given, from offset to limit (AppraiseInfo's indexes): iq get
	 * jabber:iq:moblove:praise:list with jid, start and end. The answer (onPraiseResult) gives
	 * onJxaGetUserPraiseListResult: whether the list is the user's own, its items, the award
	 * counts and whether more follow.
	 */
	public boolean getUserPraiseList(String userId, String offset, String limit) {
		boolean my = userId != null && jid != null && userId.split("@")[0].equals(jid.split("@")[0]);
		return ownRequest("get", NS_PRAISE_LIST, my ? "praise-list-my" : "praise-list", "jid", userId, "start", offset,
				"end", limit);
	}

	/**
	 * The answers to the praise requests: a list's items (sid, id, jid, avatar, dateline, halloffame
	 * and the words as text), its award (count, needcount, rewarded, rewarding) and more; a deleted
	 * praise's sid.
	 */
	private void onPraiseResult(String purpose, Node stanza, boolean error) {
		Node query = stanza.find("query");
		if (purpose.equals("praise-delete")) {
			if (!error && query != null) {
				for (XmppListener l : listeners) {
					l.onJxaDeletePraiseResult(query.childText("sid"));
				}
			}
			return;
		}
		ArrayList<UserPraise> items = new ArrayList<UserPraise>();
		Award award = new Award();
		boolean more = false;
		if (!error && query != null) {
			for (Node item : query.children) {
				if (item.name.equals("item")) {
					UserPraise praise = new UserPraise();
					praise.setSid(nonNull(item.att("sid"), ""));
					praise.setId(nonNull(item.att("id"), ""));
					praise.setJid(nonNull(item.att("jid"), ""));
					praise.setAvatar(nonNull(item.att("avatar"), ""));
					praise.setHalloffame(item.att("halloffame"));
					long dateline = NumericUtils.parseLong(item.att("dateline"), 0);
					praise.setPraiseSecond(dateline);
					praise.setTime(new Date(dateline * 1000));
					praise.setText(item.text.toString());
					items.add(praise);
				}
			}
			Node counts = query.child("award");
			if (counts != null) {
				award.setCount(counts.att("count"));
				award.setNeedCount(counts.att("needcount"));
				award.setRewarded(counts.att("rewarded"));
				award.setRewarding(counts.att("rewarding"));
			}
			more = "true".equals(query.childText("more"));
		}
		for (XmppListener l : listeners) {
			l.onJxaGetUserPraiseListResult(purpose.equals("praise-list-my"), items, award, more);
		}
	}

	/** iq set jabber:iq:search:nearby: the service passes gender, start, end and the day window. */
	public boolean getUsersNearBy(String lat, String lon, String start, String end) {
		return request("set", "jabber:iq:search:nearby", "gender", lat, "start", lon, "end", start, "time", end);
	}

	/** iq set jabber:search:users:online: the service passes gender, start, end and the new-users flag. */
	public boolean getUsersOnline(String lat, String lon, String start, String end) {
		return request("set", "jabber:search:users:online", "gender", lat, "start", lon, "end", start, "newreg", end);
	}

	/** No request form of this is known: it is reported as an error. */
	public boolean getVipPackage() {
		return unsupported("getVipPackage");
	}

	/** No request form of this is known: it is reported as an error. */
	public boolean getWeiboReward(boolean qq, boolean weibo, SnsData data) {
		return unsupported("getWeiboReward");
	}

	/**
	 * Tells the receiver id (a jid) of the gift name (its id) that the charge address has just given
	 * her: a leave message (msgtype 10) holding {@code <gift id= notice=/>} and the giver's nick; the
	 * receiving side takes it as a gift received (onMessage).
	 */
	public boolean giveGift(String id, String name, boolean flag) {
		StringBuilder sb = new StringBuilder("<message id=\"").append(nextId()).append("\" to=\"").append(escape(id))
				.append("\" type=\"chat\" msgtype=\"10\"><gift id=\"").append(escape(name)).append("\" notice=\"")
				.append(flag).append("\"/>");
		element(sb, "fromnick", App.myVcard == null ? null : App.myVcard.getNick());
		sb.append("</message>");
		return sendXml(sb.toString());
	}

	/** No request form of this is known: it is reported as an error. */
	public boolean giveVip(String jid, String password) {
		return unsupported("giveVip");
	}

	/** No request form of this is known: it is reported as an error. */
	public boolean goldeggHit(String chatRoomJid) {
		return unsupported("goldeggHit");
	}

	/** iq set jabber:iq:plaza:voice:listen. */
	public boolean increamPlazaVoiceCount(String packetId, String to, String jid) {
		return request("set", "jabber:iq:plaza:voice:listen", "packetid", packetId, "to", to, "jid", jid);
	}

	/** iq set jabber:iq:assistant:init: the secretary (assistant.mk) greets the user with a message. */
	public boolean initSecretaryMessage() {
		return request("set", "jabber:iq:assistant:init");
	}

	/** No request form of this is known: it is reported as an error. */
	public boolean inviteSombody(String toId, String userName) {
		return unsupported("inviteSombody");
	}

	/** No request form of this is known: it is reported as an error. */
	public boolean kickoutSomeone(String userId) {
		return unsupported("kickoutSomeone");
	}

	public static final String NS_PLAZA_LOGIN = "jabber:iq:plaza:login";
	public static final String NS_PLAZA_TWEETLIST = "jabber:iq:plaza:tweetlist";
	public static final String NS_PLAZA_PUBLISH = "jabber:iq:plaza:publish";

	/**
	 * Enters a plaza: iq set jabber:iq:plaza:login with the client's platform, version and language;
	 * end "1" is the user's organization plaza, null the main one. The result gives
	 * onLoginPlaza(group): "" for the main plaza, "1" for the organization's.
	 */
	public boolean loginPlaza(String platform, String clientVersion, String language, String start, String end) {
		return ownRequest("set", NS_PLAZA_LOGIN, "plaza-login", "platform", platform, "version", clientVersion,
				"language", language, "start", start, "group", end);
	}

	/** An iq whose answer this client reads itself (onPlazaResult), sent with the named values. */
	private boolean ownRequest(String type, String ns, String purpose, Object... namesAndValues) {
		if (!authenticated) {
			return false;
		}
		ArrayList<AlXmlTag> tags = new ArrayList<AlXmlTag>();
		for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
			addValue(tags, (String) namesAndValues[i], namesAndValues[i + 1]);
		}
		return sendXml(buildOwnIq(type, ns, tags, purpose));
	}

	/**
	 * A plaza post from an element whose children name its fields (id, username, nick, avatar, sex,
	 * body, time, color, topmost, type, group, orgid, audiourl, audiolen), as the tweet list and the
	 * pushed new messages give them.
	 */
	static Tweet plazaTweet(Node item) {
		Tweet tweet = new Tweet();
		fill(tweet, item);
		if (TextUtils.isEmpty(tweet.getUsername()) && item.childText("jid") != null) {
			tweet.setUsername(item.childText("jid"));
		}
		Node game = item.child("game");
		if (game != null) {
			// a game played in the post, as OrganizationsPlazaNewMessageParser reads it
			tweet.setTweetGame(new net.dalrira.TweetGame(Integer.parseInt(game.att("type")), Integer.parseInt(game.att("arg1"))));
		}
		Node truewords = item.child("truewords");
		if (truewords != null) {
			// a truth question asked in the post, as OrganizationsPlazaNewMessageParser reads it
			tweet.setTweetTruewords(new net.dalrira.TweetTruewords(truewords.att("q"), truewords.att("attacker"),
					truewords.att("attackernick"), truewords.att("defenser"), truewords.att("defensernick")));
		}
		Node packet = item.child("org_redpacket");
		if (packet != null) {
			// an organization's red packet, as OrganizationsPlazaNewMessageParser reads it
			com.elvavan.cnmeach.module.piazza.OrgRedPacketBean bean = new com.elvavan.cnmeach.module.piazza.OrgRedPacketBean();
			bean.setPacketid(packet.att("packetid"));
			bean.setEffect(packet.att("effect"));
			tweet.setOrgRedPacketBean(bean);
		}
		return tweet;
	}

	/** The answers to loginPlaza, tweetlist and publish. */
	private void onPlazaResult(String purpose, Node stanza, boolean error) {
		Node query = stanza.find("query");
		String group = query == null ? "" : nonNull(query.childText("group"), "");
		if (purpose.equals("plaza-login")) {
			if (!error) {
				for (XmppListener l : listeners) {
					l.onLoginPlaza(group);
				}
			}
		} else if (purpose.equals("plaza-tweetlist")) {
			ArrayList<Tweet> tweets = new ArrayList<Tweet>();
			if (query != null) {
				for (Node item : query.children) {
					if (item.name.equals("item")) {
						tweets.add(plazaTweet(item));
					}
				}
			}
			String orgId = query == null ? null : query.childText("orgid");
			for (XmppListener l : listeners) {
				l.onPlazaJxaTweetlist(tweets, orgId, group, error ? errorCondition(stanza) : null);
			}
		} else if (purpose.equals("plaza-publish")) {
			String id = query == null ? null : query.childText("id");
			String cost = query == null ? "0" : nonNull(query.childText("cost"), "0");
			for (XmppListener l : listeners) {
				l.onPlazaJxaPublish(!error, id, error ? String.valueOf(errorCode(stanza)) : null, cost, group, null,
						!error || errorCode(stanza) != 402, error ? errorCondition(stanza) : null);
			}
		}
	}

	/** iq set jabber:iq:eventaward:open. */
	public boolean lotteryDraw() {
		return request("set", "jabber:iq:eventaward:open");
	}

	/** iq get jabber:iq:plaza:magicshow:llist2. */
	public boolean magicShow() {
		return request("get", "jabber:iq:plaza:magicshow:llist2");
	}

	/** No request form of this is known: it is reported as an error. */
	public boolean modifyMyPhotos(User user) {
		return unsupported("modifyMyPhotos");
	}

	/** iq set jabber:moblove:intimate:addmember. */
	public boolean onGetAddSwornMember(String swornId, ArrayList<String> userId) {
		return request("set", "jabber:moblove:intimate:addmember", "swornid", swornId, "userid", userId);
	}

	/** iq get jabber:moblove:intimate:validusers. */
	public boolean onGetCanWithMeSwornPerson(String sex, String area, String userId) {
		return request("get", "jabber:moblove:intimate:validusers", "sex", sex, "area", area, "userid", userId);
	}

	/** iq get jabber:moblove:intimate:toots. */
	public boolean onGetMyInticateFriendList(String start, String limit) {
		return request("get", "jabber:moblove:intimate:toots", "start", start, "limit", limit);
	}

	/** iq get jabber:iq:plaza:voice:favor:pricelist. */
	public boolean onGetPlazaFlowerPriceInfo() {
		return request("get", "jabber:iq:plaza:voice:favor:pricelist");
	}

	/** iq set jabber:iq:plaza:voice:favor:userlist: the post's id and its organization, as the service passes them. */
	public boolean onGetPlazaSenderFlowerListInfo(String jid, String messageID) {
		return request("set", "jabber:iq:plaza:voice:favor:userlist", "msgid", jid, "orgid", messageID);
	}

	/** iq set jabber:moblove:intimate:cancel. */
	public boolean onGetRequestCancelSwronIntive(String recordId) {
		return request("set", "jabber:moblove:intimate:cancel", "recordid", recordId);
	}

	/** iq get jabber:moblove:intimate:invite. */
	public boolean onGetRequstWithMyFriendSworn(ArrayList<String> who) {
		return request("get", "jabber:moblove:intimate:invite", "who", who);
	}

	/** iq get jabber:moblove:intimate:restrict. */
	public boolean onGetSwornCondition() {
		return request("get", "jabber:moblove:intimate:restrict");
	}

	/** iq set jabber:iq:organizations:signed. */
	public boolean organizationSigned() {
		return request("set", "jabber:iq:organizations:signed");
	}

	/** iq set jabber:iq:chance:add (IQNameSpace.NS_PICK_LOVE_BALL): one more free dating chance. */
	public boolean pickLoveBall() {
		return request("set", "jabber:iq:chance:add");
	}

	/** iq set jabber:iq:plaza:exit. */
	public boolean plazaExit(String userId) {
		return request("set", "jabber:iq:plaza:exit", "userid", userId);
	}

	/** iq set jabber:iq:plaza:exit. */
	public boolean plazaExitSpecOrg(String orgId) {
		return request("set", "jabber:iq:plaza:exit", "orgid", orgId);
	}

	/** iq set jabber:iq:plaza:voice:praise. */
	public boolean praisePlazaVoice(String plazaId, String voiceId, String singerId) {
		return request("set", "jabber:iq:plaza:voice:praise", "plazaid", plazaId, "voiceid", voiceId, "singerid", singerId);
	}

	/**
	 * iq set jabber:iq:moblove:praise: the user praised (the service passes the user as fromJid), the
	 * praise's id if one was picked, and its words; PraiseUserParser gives the answer.
	 */
	public boolean praiseUser(String fromJid, String toJid, String praiseType) {
		return request("set", "jabber:iq:moblove:praise", "jid", fromJid, "id", toJid, "content", praiseType);
	}

	/**
	 * A post to a plaza, as TalreraService hands on ACTION_PLAZA_PUBLISH_REQ: iq set
	 * jabber:iq:plaza:publish with istop, color, the @-ed jids, body, group ("1": an organization's
	 * plaza, org its id), voice and len, and the game parts when given. The answer gives onPlazaJxaPublish.
	 */
	public boolean publish(boolean status, String resultinfo, ArrayList<String> fp, String face_url, MagicReq magic, String whoCanView, TrueWordAsk trueWordAsk, TruwWordAnswer trueWordAnswer, TweetGame ttt, String giftPackageUrl, String batchId, String redpacketId, boolean vip) {
		return ownRequest("set", NS_PLAZA_PUBLISH, "plaza-publish", "istop", status, "color", resultinfo, "jid", fp,
				"body", face_url, "magic", magic, "group", whoCanView, "trueword", trueWordAsk, "answer", trueWordAnswer,
				"game", ttt, "voice", giftPackageUrl, "len", batchId, "orgid", redpacketId, "normalvoice", vip);
	}

	/** No request form of this is known: it is reported as an error. */
	public boolean redPackageHit(String batchId) {
		return unsupported("redPackageHit");
	}

	/** No request form of this is known: it is reported as an error. */
	public boolean refuseInvitation(String invitationId) {
		return unsupported("refuseInvitation");
	}

	/**
	 * iq set jabber:iq:accusation:charge, the app's report form (IQSender.reqMiYouReport): the user,
	 * the reason and the words; SecretReportParser gives the answer to the report screen.
	 */
	public boolean reportUser(String userId, String object, String content, boolean anonymous, String phoneName, String empSystemVersion) {
		return request("set", "jabber:iq:accusation:charge", "jid", userId, "reason", object, "content", content);
	}

	/** iq get jabber:moblove:operation:360regreward. */
	public boolean request360Reward() {
		return request("get", "jabber:moblove:operation:360regreward");
	}

	/** iq set jabber:iq:meachact:join. */
	public boolean requestActivityVote(String activityId, String optionId) {
		return request("set", "jabber:iq:meachact:join", "activityid", activityId, "optionid", optionId);
	}

	/** iq set jabber:iq:organizations:blacklist:add. */
	public boolean requestAddOrganizationBlackList(String userId) {
		return request("set", "jabber:iq:organizations:blacklist:add", "userid", userId);
	}

	/** iq set jabber:moblove:intimate:reply; TalreraService passes the group's id and "agree" or "reject". */
	public boolean requestAgreeSwornInvite(String invitationId, String swornId) {
		return request("set", "jabber:moblove:intimate:reply", "intimate", invitationId, "action", swornId);
	}

	/** iq get jabber:iq:apprentice:list:other. */
	public boolean requestApprenticeListByJid(String who, int size, int count) {
		return request("get", "jabber:iq:apprentice:list:other", "who", who, "size", size, "count", count);
	}

	/** iq set jabber:iq:master:apprentice:graduate: the apprentice graduates (ParseApprenticeToGraduate). */
	public boolean requestApprenticeToGraduate(String apprenticeJid) {
		return request("set", "jabber:iq:master:apprentice:graduate", "jid", apprenticeJid);
	}

	/** iq set jabber:iq:email:sendagain. */
	public boolean requestBindEmailSendAgain() {
		return request("set", "jabber:iq:email:sendagain");
	}

	/** iq set jabber:iq:email:bind with the address and a password, as the service passes them. */
	public boolean requestBindUserEmailStatusIq(String email, String pwd) {
		return request("set", "jabber:iq:email:bind", "email", email, "pwd", pwd);
	}

	/** iq set jabber:iq:weibo:sina:bind. */
	public boolean requestBindUserSinaWeiboStatus(String CNMeUserId, String sinaWeiboUserId) {
		return request("set", "jabber:iq:weibo:sina:bind", "cnmeuserid", CNMeUserId, "sinaweibouserid", sinaWeiboUserId);
	}

	/** iq set jabber:moblove:marriage:invitation:buy: the invitations offered as id (InvitationInfoParse's item id) for the wedding marryid. */
	public boolean requestBuyInvitation(int amount, String package2buy) {
		return request("set", "jabber:moblove:marriage:invitation:buy", "id", amount, "marryid", package2buy);
	}

	/** iq set jabber:iq:chance:add:useprop. */
	public boolean requestBuyLuckHeart(LuckHeart luckHeart) {
		return request("set", "jabber:iq:chance:add:useprop", "luckheart", luckHeart);
	}

	/** iq set jabber:iq:vcard:backgrounds:buy. */
	public boolean requestBuyRecommendedBackground(String bgId) {
		return request("set", "jabber:iq:vcard:backgrounds:buy", "bgid", bgId);
	}

	/** iq set jabber:moblove:marriage:divorce:cancel. */
	public boolean requestCancelDivorce(String userId) {
		return request("set", "jabber:moblove:marriage:divorce:cancel", "userid", userId);
	}

	/**
	 * Withdraws the user's photo verification: iq set jabber:moblve:vauth:cancel; the answer gives
	 * onJxaCancelVAutheticationState.
	 */
	public boolean requestCancelVAuthetication() {
		return ownRequest("set", NS_VAUTH_CANCEL, "vauth-cancel");
	}

	public static final String NS_VAUTH_REQUEST = "jabber:moblve:vauth:request";
	public static final String NS_VAUTH_STATE = "jabber:moblve:vauth:state";
	public static final String NS_VAUTH_CANCEL = "jabber:moblve:vauth:cancel";

	/**
	 * The answers to the verification requests, each with the verification's url, smallurl, vavatar
	 * and index: a request taken gives onJxaVAuthetication(url, smallurl, vavatar, index), the state
	 * (state: 0 none, 1 in review, 2 passed) onJxaVAutheticationState(state, smallurl, url, vavatar,
	 * index) as the service hands them on. A refused request reads as the state kept.
	 */
	private void onVauthResult(String purpose, Node stanza, boolean error) {
		Node query = stanza.find("query");
		if (purpose.equals("vauth-cancel")) {
			if (!error) {
				for (XmppListener l : listeners) {
					l.onJxaCancelVAutheticationState();
				}
			}
			return;
		}
		if (query == null) {
			return;
		}
		String url = query.childText("url");
		String smallUrl = query.childText("smallurl");
		String vavatar = query.childText("vavatar");
		String index = query.childText("index");
		for (XmppListener l : listeners) {
			if (purpose.equals("vauth-request") && !error) {
				l.onJxaVAuthetication(url, smallUrl, vavatar, index);
			} else {
				l.onJxaVAutheticationState(NumericUtils.parseInt(query.childText("state"), 0), smallUrl, url, vavatar, index);
			}
		}
	}

	/** iq get jabber:moblove:turncard:commit. */
	public boolean requestChooiceCard(String cardId) {
		return request("get", "jabber:moblove:turncard:commit", "cardid", cardId);
	}

	/** iq get jabber:talrera:location:area. */
	public boolean requestCityLocation(String cityName) {
		return request("get", "jabber:talrera:location:area", "cityname", cityName);
	}

	/** iq get jabber:moblove:gift:custom:backpic. */
	public boolean requestCustomGiftBackground(String giftId) {
		return request("get", "jabber:moblove:gift:custom:backpic", "giftid", giftId);
	}

	/** iq get jabber:moblove:gift:custom:detail. */
	public boolean requestCustomGiftDetailInfo(String giftId) {
		return request("get", "jabber:moblove:gift:custom:detail", "giftid", giftId);
	}

	/** iq get jabber:moblove:gift:custom:list. */
	public boolean requestCustomGiftList(String conditon, String sortType, String mode) {
		return request("get", "jabber:moblove:gift:custom:list", "conditon", conditon, "sorttype", sortType, "mode", mode);
	}

	/** iq set jabber:moblove:userball:del. */
	public boolean requestDeleteHydrangeaBall(String jid, String sendFrom) {
		return request("set", "jabber:moblove:userball:del", "jid", jid, "sendfrom", sendFrom);
	}

	/** iq set jabber:moblove:marriage:divorce. */
	public boolean requestDivorce(String userJid, boolean isNeedGift) {
		return request("set", "jabber:moblove:marriage:divorce", "userjid", userJid, "isneedgift", isNeedGift);
	}

	/** iq set jabber:iq:moblove:individual:edit. */
	public boolean requestEditPersonIntro(String personalIntro) {
		return request("set", "jabber:iq:moblove:individual:edit", "personalintro", personalIntro);
	}

	/**
	 * Puts on (or, effective "false", takes off) a prop the user owns, by its type and name: iq set
	 * jabber:iq:moblove:bag:effective (the backpack's use of a cell has its own parser); the answer
	 * gives onJxaEffectivePropResult.
	 */
	public boolean requestEffectiveProp(String propId, String paramter, String receiverId) {
		return ownRequest("set", "jabber:iq:moblove:bag:effective", "effective-prop", "propstype", propId, "props", paramter,
				"effective", receiverId);
	}

	/** iq set jabber:moblove:turncard:exit. */
	public boolean requestExitChooiceCard() {
		return request("set", "jabber:moblove:turncard:exit");
	}

	/** iq set jabber:moblove:wedding:exit. */
	public boolean requestExitWedding(String user) {
		return request("set", "jabber:moblove:wedding:exit", "user", user);
	}

	/** iq set jabber:moblove:intimate:quit. */
	public boolean requestExitsSworn(String swornid) {
		return request("set", "jabber:moblove:intimate:quit", "swornid", swornid);
	}

	/** iq set jabber:moblove:marriage:quickinv:list. */
	public boolean requestFastInviteData() {
		return request("set", "jabber:moblove:marriage:quickinv:list");
	}

	/** iq set jabber:iq:master:apprentice:fire. */
	public boolean requestFireApprentice(String apprenticeJid, boolean isFreeFire) {
		return request("set", "jabber:iq:master:apprentice:fire", "apprenticejid", apprenticeJid, "isfreefire", isFreeFire);
	}

	/** iq get jabber:iq:chance:remain. */
	public boolean requestFreeLoveBallCount() {
		return request("get", "jabber:iq:chance:remain");
	}

	/** iq get jabber:iq:dating:infor:query. */
	public boolean requestGetDatingProfile() {
		return request("get", "jabber:iq:dating:infor:query");
	}

	/** iq get jabber:moblove:marriage:invitation:request. */
	public boolean requestGetInvication(String recordId) {
		return request("get", "jabber:moblove:marriage:invitation:request", "recordid", recordId);
	}

	/** iq get jabber:moblove:intimate:totem; the callers pass the sworn group's id (RequestJinLanPuParser reads intimate). */
	public boolean requestGetJinLanTotem(String userId) {
		return request("get", "jabber:moblove:intimate:totem", "intimate", userId);
	}

	/** iq set jabber:moblove:wedding:animsg:all. */
	public boolean requestGetJoinWeddingPaoMaDeng(String weddingJid) {
		return request("set", "jabber:moblove:wedding:animsg:all", "weddingjid", weddingJid);
	}

	/** iq get jabber:iq:plaza:songs:list: the singer's songs from start, count of them (as the service passes them). */
	public boolean requestGetKgePersonal(String jid, String start, String count) {
		return request("get", "jabber:iq:plaza:songs:list", "jid", jid, "start", start, "count", count);
	}

	/** iq get jabber:iq:kgerank:users. */
	public boolean requestGetKgeRank(String end_data, String type) {
		return request("get", "jabber:iq:kgerank:users", "end_data", end_data, "type", type);
	}

	/** iq get jabber:iq:moblove:login:award. */
	public boolean requestGetLoginAward() {
		return request("get", "jabber:iq:moblove:login:award");
	}

	/** No request form of this is known: it is reported as an error. */
	public boolean requestGetMyHydrangeaBallList() {
		return unsupported("requestGetMyHydrangeaBallList");
	}

	/** iq get jabber:iq:organizations:visitant. */
	public boolean requestGetOrgnizationVip(String orgCode) {
		return request("get", "jabber:iq:organizations:visitant", "orgcode", orgCode);
	}

	/** iq get jabber:iq:organizations:recommend. */
	public boolean requestGetRecommendOrg() {
		return request("get", "jabber:iq:organizations:recommend");
	}

	/** iq get jabber:iq:organizations:search: the keyword and the window of results (start, end), as TalreraService passes them. */
	public boolean requestGetSearchOrg(String from, String count, String session) {
		return request("get", "jabber:iq:organizations:search", "keyword", from, "start", count, "end", session);
	}

	/** iq get jabber:moblove:intimate:broken. */
	public boolean requestGetSwornBroken(String from) {
		return request("get", "jabber:moblove:intimate:broken", "from", from);
	}

	/** iq get jabber:moblove:intimate:finish; SwornZoneActivity passes the group's id (RequestSwornCompleteParser reads intimate). */
	public boolean requestGetSwornComplete(String from) {
		return request("get", "jabber:moblove:intimate:finish", "intimate", from);
	}

	/** iq get jabber:moblove:intimate:envelope. */
	public boolean requestGetSwornRedPacket(String from) {
		return request("get", "jabber:moblove:intimate:envelope", "from", from);
	}

	/** iq get jabber:moblove:intimate:rite; the group's id (RequestSwornStyleParser reads intimate) and the style picked (the caller's welfare). */
	public boolean requestGetSwornStyle(String from, String to) {
		return request("get", "jabber:moblove:intimate:rite", "intimate", from, "welfare", to);
	}

	/** iq set jabber:iq:moblove:vcard:photos. */
	public boolean requestGetUserPhoto(String userJid) {
		return request("set", "jabber:iq:moblove:vcard:photos", "userjid", userJid);
	}

	/**
	 * iq set jabber:iq:master:beg:handle; TalreraService passes the operation (request, agree,
	 * refuse), the other user and the words (ParseHandleTheApprenticeBeg).
	 */
	public boolean requestHandleTheApprenticeBeg(String beggingId, String result, String apprenticeRequirement) {
		return request("set", "jabber:iq:master:beg:handle", "operate", beggingId, "jid", result, "comment",
				apprenticeRequirement);
	}

	/** iq get jabber:moblove:horsematch:record. */
	public boolean requestHorseMatchMyRecord(String userId, String luckyHorseMatchRecordId) {
		return request("get", "jabber:moblove:horsematch:record", "start", userId, "count", luckyHorseMatchRecordId);
	}

	/** iq get jabber:moblove:horsematch:rank. */
	public boolean requestHorseMatchRank(String luckyHorseMatchRecordId, String type) {
		return request("get", "jabber:moblove:horsematch:rank", "start", luckyHorseMatchRecordId, "count", type);
	}

	/** iq get jabber:moblove:horsematch:status. */
	public boolean requestHorseMatchState(String luckyHorseMatchRecordId, String userId) {
		return request("get", "jabber:moblove:horsematch:status", "orgid", luckyHorseMatchRecordId, "matchid", userId);
	}

	/** iq set jabber:moblove:horsematch:stakein. */
	public boolean requestHorseMatchTakeStakein(String luckyHorseMatchRecordId, String userId, String stakeIn) {
		return request("set", "jabber:moblove:horsematch:stakein", "matchid", luckyHorseMatchRecordId, "horse", userId, "stakein", stakeIn);
	}

	/** iq set jabber:iq:organizations:invite. */
	public boolean requestInvateUserToOrganization(String userJid) {
		return request("set", "jabber:iq:organizations:invite", "userjid", userJid);
	}

	/** iq get jabber:moblove:marriage:invitation:price. */
	public boolean requestInvitationInfo() {
		return request("get", "jabber:moblove:marriage:invitation:price");
	}

	/**
	 * iq set jabber:moblove:marriage:invitation:send: the guests' jids and the groups (specialfav, famous,
	 * orgmembers), as the wedding's submit names them, for the wedding marryid (what the service passes).
	 */
	public boolean requestInviteGuests(ArrayList<User> guestList, String weddingUserId, String weddingGiftUrl, String weddingMsg, String weddingLocation) {
		return request("set", "jabber:moblove:marriage:invitation:send", "guest", jidsOf(guestList), "specialfav", weddingUserId, "famous", weddingGiftUrl, "orgmembers", weddingMsg, "marryid", weddingLocation);
	}

	/** The jids of users (none for null). */
	private static ArrayList<String> jidsOf(ArrayList<User> users) {
		ArrayList<String> jids = new ArrayList<String>();
		for (User user : users == null ? new ArrayList<User>() : users) {
			jids.add(user.getJid());
		}
		return jids;
	}

	/** iq set jabber:moblove:turncard:join. */
	public boolean requestJoinChooiceCard() {
		return request("set", "jabber:moblove:turncard:join");
	}

	/** iq set jabber:moblove:wedding:join. */
	public boolean requestJoinWedding(String weddingJId) {
		return request("set", "jabber:moblove:wedding:join", "weddingjid", weddingJId);
	}

	/** iq get jabber:iq:recmmend:interest. */
	public boolean requestLikePeople(String userId, String like, String show) {
		return request("get", "jabber:iq:recmmend:interest", "userid", userId, "like", like, "show", show);
	}

	/** iq get jabber:talrera:location:area:all. */
	public boolean requestLocationAll() {
		return request("get", "jabber:talrera:location:area:all");
	}

	/** iq set jabber:iq:flowerball:pickup:lock. */
	public boolean requestLockLoveBall(String jid) {
		return request("set", "jabber:iq:flowerball:pickup:lock", "jid", jid);
	}

	/** iq get jabber:moblove:marriage:invitation:datail. */
	public boolean requestLookOverInvication(String invitationId) {
		return request("get", "jabber:moblove:marriage:invitation:datail", "invitationid", invitationId);
	}

	/** No request form of this is known: it is reported as an error. */
	public boolean requestLotterying() {
		return unsupported("requestLotterying");
	}

	/** iq get jabber:moblove:marriage:lovezone:dynamic:list; TalreraService passes the page's start and count. */
	public boolean requestLoveHomeInfo(String userJid, String homeStyle) {
		return request("get", "jabber:moblove:marriage:lovezone:dynamic:list", "start", userJid, "count", homeStyle);
	}

	/** iq get jabber:iq:chance:useprop:list. */
	public boolean requestLuckHeartPriceList() {
		return request("get", "jabber:iq:chance:useprop:list");
	}

	/** iq get jabber:moblove:marriage:lovezone. */
	public boolean requestMarryInfo(String userId, boolean isSelf) {
		return request("get", "jabber:moblove:marriage:lovezone", "userid", userId, "isself", isSelf);
	}

	/** iq get jabber:moblove:marriage:props:list. */
	public boolean requestMarryPropsList() {
		return request("get", "jabber:moblove:marriage:props:list");
	}

	/** iq get jabber:moblove:marriage:data: the state of the marriage whose id the callers pass (PraseMarryInfo). */
	public boolean requestMarryStatus(String user) {
		return request("get", "jabber:moblove:marriage:data", "marryid", user);
	}

	/** iq get jabber:iq:master:status: the user's master and apprentice status (ParseMasterAndApprenticeStatus). */
	public boolean requestMasterAndApprenticeStatus() {
		return request("get", "jabber:iq:master:status");
	}

	/** iq get jabber:iq:master:apprentice:info: one of the user's apprentices (ParseMyApprenticeInformation). */
	public boolean requestMyApprenticeInformation(String apprenticeJid) {
		return request("get", "jabber:iq:master:apprentice:info", "jid", apprenticeJid);
	}

	/**
	 * iq get jabber:iq:master:apprentice:list; TalreraService passes the master (null for the
	 * user), the first and last place, whether graduated ones are asked for, and its two list kinds
	 * (ParseMyApprenticeList).
	 */
	public boolean requestMyApprenticeList(String deviceId, int start, int limit, boolean islearnening, boolean isfreefire, boolean isWedding) {
		return request("get", "jabber:iq:master:apprentice:list", "jid", deviceId, "start", start, "end", limit,
				"graduate", islearnening, "bole", isfreefire, "mingshi", isWedding);
	}

	/** iq set jabber:moblove:loveprotect:setting:get. */
	public boolean requestMyAttentionSetting(String userJid) {
		return request("set", "jabber:moblove:loveprotect:setting:get", "userjid", userJid);
	}

	/** iq get jabber:iq:moblove:uservcard1. */
	public boolean requestMyInfo(String userJid) {
		return request("get", "jabber:iq:moblove:uservcard1", "userjid", userJid);
	}

	/** iq get jabber:iq:master:master:info: the user's master (ParseMyApprenticeInformation). */
	public boolean requestMyMasterInformation() {
		return request("get", "jabber:iq:master:master:info");
	}

	/** iq get jabber:talrera:get:location. */
	public boolean requestMyselfLocation() {
		return request("get", "jabber:talrera:get:location");
	}

	/** iq get jabber:iq:recmmend:latest: the newest people of a sex, start to end (TalreraService passes these). */
	public boolean requestNewPeople(String start, String end, String sex) {
		return request("get", "jabber:iq:recmmend:latest", "start", start, "end", end, "sex", sex);
	}

	/**
	 * iq get jabber:iq:moblove:praise:optional: how many words to offer (the service passes the
	 * count as isbig) for a user of the sex given as praiseType; OptionalPraiseParser gives them.
	 */
	public boolean requestOptionalPraise(int isbig, String praiseType) {
		return request("get", "jabber:iq:moblove:praise:optional", "count", isbig, "sex", praiseType);
	}

	/** iq set jabber:iq:organizations:orgrank:active; TalreraService passes the page's start and end. */
	public boolean requestOrganizationActiveRank(String jid, String location) {
		return request("set", "jabber:iq:organizations:orgrank:active", "start", jid, "end", location);
	}

	/** iq get jabber:iq:organizations:rank:getall. */
	public boolean requestOrganizationAllRank(String jid, String location) {
		return request("get", "jabber:iq:organizations:rank:getall", "jid", jid, "location", location);
	}

	/** iq get jabber:iq:organizations:blacklist:get. */
	public boolean requestOrganizationBlackList(String jid, String location) {
		return request("get", "jabber:iq:organizations:blacklist:get", "jid", jid, "location", location);
	}

	/** iq get jabber:iq:organizations:fundgold:list: the organization and the window start..end, as the service passes them. */
	public boolean requestOrganizationFundsList(String giftID, int offset, int count) {
		return request("get", "jabber:iq:organizations:fundgold:list", "orgid", giftID, "start", offset, "end", count);
	}

	/** iq get jabber:iq:organizations:orgrank:flowers; TalreraService passes the page's start and end. */
	public boolean requestOrganizationHotRank(String jid, String location) {
		return request("get", "jabber:iq:organizations:orgrank:flowers", "start", jid, "end", location);
	}

	/** iq get jabber:iq:organizations:forbid:speak. */
	public boolean requestOrganizationPlazaShutUp(String jid) {
		return request("get", "jabber:iq:organizations:forbid:speak", "jid", jid);
	}

	/** iq get jabber:iq:organizations:rank:headline:apply. */
	public boolean requestOrganizationRequestTouTiao(String jid, String location, String messageID) {
		return request("get", "jabber:iq:organizations:rank:headline:apply", "jid", jid, "location", location, "messageid", messageID);
	}

	/** iq get jabber:iq:organizations:rank:headline:themes. */
	public boolean requestOrganizationTouTiaoThemes() {
		return request("get", "jabber:iq:organizations:rank:headline:themes");
	}

	/** iq get jabber:iq:organizations:orgrank:glory; TalreraService passes the page's start and end. */
	public boolean requestOrganizationWeiWangRank(String jid, String location) {
		return request("get", "jabber:iq:organizations:orgrank:glory", "start", jid, "end", location);
	}

	/** iq set jabber:moblove:ball:receive. */
	public boolean requestPickUpHydrangeaBall(String id) {
		return request("set", "jabber:moblove:ball:receive", "id", id);
	}

	/** iq set jabber:iq:plaza:voice:favor. */
	public boolean requestPlazaSendFlower(PlazaSendFlowerInfo flowerInfo) {
		return request("set", "jabber:iq:plaza:voice:favor", "flowerinfo", flowerInfo);
	}

	/** iq set jabber:moblove:marriage:request:send; TalreraService passes the one proposed to and the picked style, dress, ring, background and gift. */
	public boolean requestPropose(String fromJid, String toJid, String dateTime, String proposePriceId, String messageType, String content) {
		return request("set", "jabber:moblove:marriage:request:send", "tojid", fromJid, "style", toJid, "dress", dateTime, "ring", proposePriceId, "background", messageType, "gift", content);
	}

	/** iq set jabber:moblove:marriage:request:info. */
	public boolean requestProposeDetail(String jid, String recordID) {
		return request("set", "jabber:moblove:marriage:request:info", "jid", jid, "recordid", recordID);
	}

	/** iq set jabber:iq:organizations:notice. */
	public boolean requestPublishOrganizationNotice(String notice) {
		return request("set", "jabber:iq:organizations:notice", "notice", notice);
	}

	/** No request form of this is known: it is reported as an error. */
	public boolean requestQueryHydrangeaBall(Ball ball) {
		return unsupported("requestQueryHydrangeaBall");
	}

	/**
	 * One gift a user received (the service passes the gift's id as jid and the user as msgID, the
	 * own when null): iq get jabber:iq:moblove:gift:received with giftid; the answer (price,
	 * moneytype, desc, and a sender for each giver: jid, nick, avatar, count, time in seconds) gives
	 * onJxaReceiveGiftDetailInfoResult.
	 */
	public boolean requestReceiveGiftDetailInfo(String jid, String msgID) {
		return ownRequest("get", NS_GIFTS_RECEIVED, "gift-detail", "giftid", jid, "userjid", msgID);
	}

	/** iq get jabber:iq:vcard:recommend:backgrounds. */
	public boolean requestRecommendedBackground() {
		return request("get", "jabber:iq:vcard:recommend:backgrounds");
	}

	/** iq set jabber:iq:organizations:blacklist:del. */
	public boolean requestRemoveOrganizationBlackList(String fromJid) {
		return request("set", "jabber:iq:organizations:blacklist:del", "fromjid", fromJid);
	}

	/** iq get jabber:moblove:marriage:stone:info: the stone of jid (LookSincerityStoneParse reads the answer). */
	public boolean requestSincerityStone(String jid) {
		return request("get", "jabber:moblove:marriage:stone:info", "jid", jid);
	}

	/** iq set jabber:moblove:marriage:stone:users. */
	public boolean requestRequestSincerityStoneUserList() {
		return request("set", "jabber:moblove:marriage:stone:users");
	}

	/**
	 * iq set jabber:moblove:marriage:wedding:submit; TalreraService passes the vow, voice, date, time id,
	 * guests, the specialfav/famous/orgmembers marks, marry id, best man, bridesmaid and start time.
	 */
	public boolean requestRequestSubmitWeddingCer(String stranger, String account, String who, int size, ArrayList<User> from, String time, String to, String math, String category, User user, User user2, String currency) {
		return request("set", "jabber:moblove:marriage:wedding:submit", "txt", stranger, "voice", account, "date", who, "timeid", size, "guest", jidsOf(from), "specialfav", time, "famous", to, "orgmembers", math, "marryid", category, "man", user == null ? null : user.getJid(), "woman", user2 == null ? null : user2.getJid(), "starttime", currency);
	}

	/** iq set jabber:moblove:wedding:cd:reset. */
	public boolean requestResetWeddingAction(String jid, boolean state, String content) {
		return request("set", "jabber:moblove:wedding:cd:reset", "jid", jid, "state", state, "content", content);
	}

	/** No request form of this is known: it is reported as an error. */
	public boolean requestResponseHydrangeaBall(Ball ball) {
		return unsupported("requestResponseHydrangeaBall");
	}

	/** iq set jabber:moblove:marriage:response; TalreraService passes the applicant, the answer, the text and the voice. */
	public boolean requestResponsePropose(String jid, String recordID, String content, String resType) {
		return request("set", "jabber:moblove:marriage:response", "jid", jid, "answer", recordID, "txt", content, "voice", resType);
	}

	/** iq get jabber:moblove:description:words. */
	public boolean requestRoomShareDucument(String text) {
		return request("get", "jabber:moblove:description:words", "text", text);
	}

	/** iq set jabber:iq:dating:infor:commit. */
	public boolean requestSaveDatingProfile(DatingProfile datingProfile) {
		return request("set", "jabber:iq:dating:infor:commit", "datingprofile", datingProfile);
	}

	/** iq set jabber:moblove:wedding:giftrain. */
	public boolean requestSendGiftForHusbandAndWife(String who, String meiLiNum, String giftType) {
		return request("set", "jabber:moblove:wedding:giftrain", "who", who, "meilinum", meiLiNum, "gifttype", giftType);
	}

	/** No request form of this is known: it is reported as an error. */
	public boolean requestSendHydrangeaBallMsg(Ball ball) {
		return unsupported("requestSendHydrangeaBallMsg");
	}

	/** iq set jabber:moblove:marriage:lovezone:dynamic:send; TalreraService passes the text, picture, audio and its length. */
	public boolean requestSendLoveMsg(String witchRoom, String loveMsg, String loveId, String bigPhoto) {
		return request("set", "jabber:moblove:marriage:lovezone:dynamic:send", "txt", witchRoom, "pic", loveMsg, "audio", loveId, "timelen", bigPhoto);
	}

	/** iq set jabber:moblove:wedding:livemsg:send. */
	public boolean requestSendWeddingChatMsg(String witchRoom, String loveMsg, String loveId, String type) {
		return request("set", "jabber:moblove:wedding:livemsg:send", "witchroom", witchRoom, "lovemsg", loveMsg, "loveid", loveId, "type", type);
	}

	/** iq set jabber:moblove:wedding:livemsg:send. */
	public boolean requestSendWeddingChatVoiceMsg(String page, String musicId, String content, String amrDuration, String achieve, String id) {
		return request("set", "jabber:moblove:wedding:livemsg:send", "page", page, "musicid", musicId, "content", content, "amrduration", amrDuration, "achieve", achieve, "id", id);
	}

	/** iq set jabber:moblove:wedding:sendgift. */
	public boolean requestSendWeddingGiftForGuest(String jid, String giftId) {
		return request("set", "jabber:moblove:wedding:sendgift", "jid", jid, "giftid", giftId);
	}

	/** iq set jabber:moblove:intimate:modname; the group's id and its name as RequestSwornNameParser reads them (intimate, newname). */
	public boolean requestSetOrModifySwornName(String from, String desname) {
		return request("set", "jabber:moblove:intimate:modname", "intimate", from, "newname", desname);
	}

	/** iq set jabber:talrera:set:location. */
	public boolean requestSetRankLocation(String jid, String desname) {
		return request("set", "jabber:talrera:set:location", "jid", jid, "desname", desname);
	}

	/** iq set jabber:moblove:intimate:senority; the group's id (RequestSwornRankParser reads intimate), then each fellow's fields (username, rank, seniority ...). */
	public boolean requestSetSwornRank(ArrayList<Fellow> from, String who) {
		return request("set", "jabber:moblove:intimate:senority", "intimate", who, "fellow", from);
	}

	/** iq set jabber:moblove:wedding:confirm. */
	public boolean requestSetWeddingYesIDo(String who, String id, boolean time, String result) {
		return request("set", "jabber:moblove:wedding:confirm", "who", who, "id", id, "time", time, "result", result);
	}

	/** iq set jabber:moblove:loveprotect:setting:modify. */
	public boolean requestSettingMyAttention(String online, String sig, String voice, String photo, String userJid) {
		return request("set", "jabber:moblove:loveprotect:setting:modify", "online", online, "sig", sig, "voice", voice, "photo", photo, "userjid", userJid);
	}

	/** iq get jabber:moblove:horsematch:status:sub. */
	public boolean requestSubHorseMatchState(String type) {
		return request("get", "jabber:moblove:horsematch:status:sub", "matchid", type);
	}

	/** iq get jabber:moblove:intimate:detail; TalreraService passes the sworn group's id. */
	public boolean requestSwornDetails(String jid) {
		return request("get", "jabber:moblove:intimate:detail", "id", jid);
	}

	/** iq set jabber:moblove:wedding:giftrain:take. */
	public boolean requestTakeWeddingRedPacketAndSugar(String page, String musicId, String content) {
		return request("set", "jabber:moblove:wedding:giftrain:take", "page", page, "musicid", musicId, "content", content);
	}

	/** iq get jabber:moblove:description:words. */
	public boolean requestTaskShareDucument(boolean stranger) {
		return request("get", "jabber:moblove:description:words", "stranger", stranger);
	}

	/** iq get jabber:iq:master:beg:list; TalreraService passes the first and last place asked for (ParseTheApprenticeBegList). */
	public boolean requestTheApprenticeBegList(int offset, int count) {
		return request("get", "jabber:iq:master:beg:list", "start", offset, "end", count);
	}

	/** iq set jabber:moblove:ball:throw. */
	public boolean requestThrowHydrangeaBall(Ball ball) {
		return request("set", "jabber:moblove:ball:throw", "ball", ball);
	}

	/** iq set jabber:iq:weibo:sina:unbind. */
	public boolean requestUnBindUserSinaWeiboStatus() {
		return request("set", "jabber:iq:weibo:sina:unbind");
	}

	/** iq get jabber:moblove:horsematch:status:unsub. */
	public boolean requestUnSubHorseMatchState(String reccord) {
		return request("get", "jabber:moblove:horsematch:status:unsub", "matchid", reccord);
	}

	/**
	 * The rest of another's profile (place, height, weight, marriage, job, master ...): the vcard-temp
	 * get of requestUserInfo for name; the answer comes to onJxaGetUserInfoEvent with 3, the code the
	 * service's handleUserInfo turns into the extra-information notice. The own (name null, code 2)
	 * has no known form: NewVauthActivity reads its vauthdesc as two numbers, which no parser gives.
	 */
	public boolean requestUserExtraInfo(String name) {
		if (name == null) {
			return unsupported("requestUserExtraInfo");
		}
		if (!authenticated) {
			return false;
		}
		return vcardRequest(name, "vcard-extra");
	}

	/**
	 * Asks for photo verification: iq set jabber:moblve:vauth:request with the reference photo's
	 * file ids (url, smallurl: the service passes them as who and age), the album photo's index
	 * (count) and its file id (vavatar, passed as id); onVauthResult reads the answer.
	 */
	public boolean requestVAuthetication(String who, String age, String count, String id) {
		return ownRequest("set", NS_VAUTH_REQUEST, "vauth-request", "url", who, "smallurl", age, "index", count, "vavatar", id);
	}

	/** The user's photo verification: iq get jabber:moblve:vauth:state; onVauthResult reads the answer. */
	public boolean requestVAutheticationState() {
		return ownRequest("get", NS_VAUTH_STATE, "vauth-state");
	}

	/** iq get jabber:moblove:marriage:wedding:info. */
	public boolean requestWeddingCerInfo(String jid) {
		return request("get", "jabber:moblove:marriage:wedding:info", "jid", jid);
	}

	/** iq set jabber:moblove:wedding:ring:give. */
	public boolean requestWeddingChangeRing(String who, String rindIdWearedByHusband, String rindIdWearedByWife) {
		return request("set", "jabber:moblove:wedding:ring:give", "who", who, "rindidwearedbyhusband", rindIdWearedByHusband, "rindidwearedbywife", rindIdWearedByWife);
	}

	/** iq get jabber:moblove:wedding:gift:price. */
	public boolean requestWeddingGiftInfo(String who) {
		return request("get", "jabber:moblove:wedding:gift:price", "who", who);
	}

	/** iq get jabber:iq:marriage:gifts:list. */
	public boolean requestWeddingGiftList(String who) {
		return request("get", "jabber:iq:marriage:gifts:list", "who", who);
	}

	/** iq get jabber:iq:marriage:gifts:rank. */
	public boolean requestWeddingGiftRank(String who) {
		return request("get", "jabber:iq:marriage:gifts:rank", "who", who);
	}

	/** iq get jabber:moblove:wedding:greet:price. */
	public boolean requestWeddingGreetingPrice(String marryId) {
		return request("get", "jabber:moblove:wedding:greet:price", "marryid", marryId);
	}

	/** iq get jabber:moblove:wedding:livemsg:list. */
	public boolean requestWeddingHistoryMsg(String lastTime, String pageSize, String pageCount, String recordID) {
		return request("get", "jabber:moblove:wedding:livemsg:list", "lasttime", lastTime, "pagesize", pageSize, "pagecount", pageCount, "recordid", recordID);
	}

	/** iq get jabber:moblove:wedding:timeglamour. */
	public boolean requestWeddingMeiLi(String who) {
		return request("get", "jabber:moblove:wedding:timeglamour", "who", who);
	}

	/** iq get jabber:moblove:marriage:rain:freecount. */
	public boolean requestWeddingRedAndSugarNum(String who) {
		return request("get", "jabber:moblove:marriage:rain:freecount", "who", who);
	}

	/** iq get jabber:iq:plaza:speak:forbid. */
	public boolean requestZhiZunBanned(String who) {
		return request("get", "jabber:iq:plaza:speak:forbid", "who", who);
	}

	/** iq set jabber:moblove:marriage:divorce:response. */
	public boolean responseDivirce(String jid, String state) {
		return request("set", "jabber:moblove:marriage:divorce:response", "jid", jid, "state", state);
	}

	/** No request form of this is known: it is reported as an error. */
	public boolean respsonseServiceClientGetFlowerInfoSuccess() {
		return unsupported("respsonseServiceClientGetFlowerInfoSuccess");
	}

	/** No request form of this is known: it is reported as an error. */
	public boolean searchMyFavoriteList(int offset, String id) {
		return unsupported("searchMyFavoriteList");
	}

	/** iq set jabber:iq:search: the service passes the search type, the key, start and end. */
	public boolean searchUser(String userGenter, String start, String end, String userCity) {
		return request("set", "jabber:iq:search", "type", userGenter, "key", start, "start", end, "end", userCity);
	}

	/** iq set jabber:iq:suggest (IQNameSpace.NS_SUGGEST): the user's words and how to reach them. */
	public boolean sendFeedBack(String content, String contactInfo) {
		return request("set", "jabber:iq:suggest", "content", content, "contact", contactInfo);
	}

	/**
	 * A group chat message: {@code <message type='groupchat' to=...>} with the message's plain
	 * fields as children, read back the same way by the members' clients.
	 */
	public boolean sendGroupChatMessage(GroupChatMessage chatMessage) {
		ArrayList<AlXmlTag> tags = new ArrayList<AlXmlTag>();
		addValue(tags, "message", chatMessage);
		StringBuilder sb = new StringBuilder("<message id=\"").append(nextId()).append("\" to=\"")
				.append(escape(nonNull(chatMessage.getGroupId(), ""))).append("\" type=\"groupchat\">");
		for (AlXmlTag t : tags) {
			element(sb, t.getTagName(), t.getText());
		}
		sb.append("</message>");
		return sendXml(sb.toString());
	}

	/** iq set jabber:iq:dating:magicface:use. */
	public boolean sendNewChatFaceIQ(ChatFace chatFace, String bakimg) {
		return request("set", "jabber:iq:dating:magicface:use", "chatface", chatFace, "bakimg", bakimg);
	}

	/** iq set jabber:iq:plaza:voice:favor:pricelist. */
	public boolean sendPricelist() {
		return request("set", "jabber:iq:plaza:voice:favor:pricelist");
	}

	/** No request form of this is known: it is reported as an error. */
	public boolean sendTalked(String jid) {
		return unsupported("sendTalked");
	}

	/** No request form of this is known: it is reported as an error. */
	public boolean setDeleteVoiceFile() {
		return unsupported("setDeleteVoiceFile");
	}

	/** iq set jabber:iq:moblove:dnd; the answer (the state kept) gives onJxaGetSetDndResultEvent. */
	public boolean setDndEnable(String enable) {
		return ownRequest("set", "jabber:iq:moblove:dnd", "privacy-dnd", "dnd", enable);
	}

	/** iq set jabber:iq:flowerball:trends:exit. */
	public boolean setFlowerBallTrendsExit() {
		return request("set", "jabber:iq:flowerball:trends:exit");
	}

	/** iq set jabber:moblove:wedding:greet:send. */
	public boolean setMarriageHeCi(String marryId, String content) {
		return request("set", "jabber:moblove:wedding:greet:send", "marryid", marryId, "content", content);
	}

	/** iq set jabber:iq:moblove:favorites:notename. */
	public boolean setNoteName(User user) {
		return request("set", "jabber:iq:moblove:favorites:notename", "user", user);
	}

	/** iq set jabber:iq:organizations:cochairman:appoint. */
	public boolean setOrganizationCochainmanAppoint(String oid) {
		return request("set", "jabber:iq:organizations:cochairman:appoint", "oid", oid);
	}

	/** iq set jabber:iq:organizations:cochairman:relieve. */
	public boolean setOrganizationCochainmanRelieve(String oid) {
		return request("set", "jabber:iq:organizations:cochairman:relieve", "oid", oid);
	}

	/** iq set jabber:iq:organizations:dissolve. */
	public boolean setOrganizationDissolve(String oid) {
		return request("set", "jabber:iq:organizations:dissolve", "oid", oid);
	}

	/** iq set jabber:iq:organizations:exit. */
	public boolean setOrganizationExit(String oid) {
		return request("set", "jabber:iq:organizations:exit", "oid", oid);
	}

	/** iq set jabber:iq:organizations:join. */
	public boolean setOrganizationJion(String oid) {
		return request("set", "jabber:iq:organizations:join", "oid", oid);
	}

	/** iq set jabber:iq:organizations:join:agree. */
	public boolean setOrganizationJionAgree(String oid) {
		return request("set", "jabber:iq:organizations:join:agree", "oid", oid);
	}

	/** iq set jabber:iq:organizations:join:reject. */
	public boolean setOrganizationJionReject(String oid, boolean screen) {
		return request("set", "jabber:iq:organizations:join:reject", "oid", oid, "screen", screen);
	}

	/** iq set jabber:iq:organizations:kickout. */
	public boolean setOrganizationKickout(String jid) {
		return request("set", "jabber:iq:organizations:kickout", "jid", jid);
	}

	/** iq set jabber:iq:moblove:privacy, the five flags in the order onJxaGetPrivacyStatusEvent names them. */
	public boolean setPrivacyStatus(boolean hide, boolean showsvelocity, boolean whoSeeMyQzone, boolean whoSeeMyBlog, boolean whoVisitMyQzone) {
		return ownRequest("set", "jabber:iq:moblove:privacy", "privacy-set", "closesite", hide, "vounr", showsvelocity,
				"closesearch", whoSeeMyQzone, "closenear", whoSeeMyBlog, "closebroadcast", whoVisitMyQzone);
	}

	/** The answers to the privacy, do-not-disturb and blacklist requests. */
	private void onPrivacyResult(String purpose, Node stanza, boolean error) {
		Node query = stanza.find("query");
		String jid = query == null ? null : query.childText("jid");
		for (XmppListener l : listeners) {
			if (purpose.equals("privacy-get") && !error && query != null) {
				l.onJxaGetPrivacyStatusEvent("1".equals(query.childText("closesite")), "1".equals(query.childText("vounr")),
						"1".equals(query.childText("closesearch")), "1".equals(query.childText("closenear")),
						"1".equals(query.childText("closebroadcast")));
			} else if (purpose.equals("privacy-set") && !error) {
				l.onJxaGetSetPrivacyStatusEvent();
			} else if (purpose.equals("privacy-dnd") && !error && query != null) {
				l.onJxaGetSetDndResultEvent(query.childText("dnd"));
			} else if (purpose.equals("blacklist-add")) {
				l.onJxaGetAddUserBlackListResult(error ? null : jid, String.valueOf(error ? errorCode(stanza) : 0));
			} else if (purpose.equals("blacklist-del")) {
				l.onJxaGetDelUserBlackListResult(error ? null : jid);
			} else if (purpose.equals("blacklist-list")) {
				ArrayList<User> users = new ArrayList<User>();
				for (int i = 0; !error && query != null && i < query.children.size(); i++) {
					if (query.children.get(i).name.equals("item")) {
						User user = new User();
						fill(user, query.children.get(i));
						users.add(user);
					}
				}
				l.onJxaGetUserBlackListResult(users, query != null && "1".equals(query.childText("more")));
			}
		}
	}

	/** iq set jabber:iq:moblove:vcard:chatgift:set. */
	public boolean setReceiveVcardEnable(boolean enable) {
		return request("set", "jabber:iq:moblove:vcard:chatgift:set", "enable", enable);
	}

	/** No request form of this is known: it is reported as an error. */
	public boolean setSaveVoiceFile() {
		return unsupported("setSaveVoiceFile");
	}

	/** No request form of this is known: it is reported as an error. */
	public boolean setTitlesRequest(String from, boolean stranger) {
		return unsupported("setTitlesRequest");
	}

	/** No request form of this is known: it is reported as an error. */
	public boolean setVoiceFileScore(String url, String score, String makingPublic) {
		return unsupported("setVoiceFileScore");
	}

	/** The online notices of user name: iq set jabber:iq:moblove:subscribe with jid (onSubscribeResult). */
	public boolean subscribePeople(String name) {
		return ownRequest("set", NS_SUBSCRIBE, "subscribe " + name, "jid", name);
	}

	/**
	 * Sends this many of the user's points to the account user: iq set jabber:iq:moblove:points with
	 * uid and points (the points family's namespace; no parser of the code reads the answer, this
	 * client does). The result's uid and points give onJxaPointsTransferSuccess, an error its code
	 * and condition onJxaPointsTransferFailed.
	 */
	public boolean transferPoints(String user, long point) {
		return ownRequest("set", NS_MY_POINTS, "points-transfer", "uid", user, "points", point);
	}

	/**
	 * A page of a plaza's posts, as TalreraService asks it: iq get jabber:iq:plaza:tweetlist with
	 * lastid (-1: the newest), count, reqtype, group ("1": an organization's plaza) and orgid (the
	 * organization viewed, else the user's own). The answer's items give onPlazaJxaTweetlist.
	 */
	public boolean tweetlist(int refresh, int begin_item, int length, String location, String status) {
		return ownRequest("get", NS_PLAZA_TWEETLIST, "plaza-tweetlist", "lastid", refresh, "count", begin_item,
				"reqtype", length, "group", location, "orgid", status);
	}

	/** Ends the online notices of user name: iq set jabber:iq:moblove:subscribe:cancel with jid (onSubscribeResult). */
	public boolean unSubscribePeople(String name) {
		return ownRequest("set", NS_SUBSCRIBE_CANCEL, "subscribe-cancel " + name, "jid", name);
	}

	/** No request form of this is known: it is reported as an error. */
	public boolean updateLocationInfo() {
		return unsupported("updateLocationInfo");
	}

	/** No request form of this is known: it is reported as an error. */
	public boolean uploadRechargeInfo(int money, String vcode, String mobile) {
		return unsupported("uploadRechargeInfo");
	}

	/** iq set jabber:iq:chance:add:useprop. */
	public boolean useHolyWater() {
		return request("set", "jabber:iq:chance:add:useprop");
	}

	/** iq set moblove:chatsences:buy. */
	public boolean xmppBuySceneIQ(String sceneId) throws IOException {
		return request("set", "moblove:chatsences:buy", "sceneid", sceneId);
	}

	/** iq set moblove:saddle:addgas; the car rank screen passes the car's gas type. */
	public boolean xmppCarAddOilIQ(String userName) throws IOException {
		return request("set", "moblove:saddle:addgas", "gastype", userName);
	}

	/** iq get moblove:chatsences:list. */
	public boolean xmppChatSceneListIQ(String sceneIndex, String sceneId) throws IOException {
		return request("get", "moblove:chatsences:list", "sceneindex", sceneIndex, "sceneid", sceneId);
	}

	/** iq get jabber:iq:moblove:friends:ver. */
	public boolean xmppCheckFriendsVer(String friendFlag, int ver) {
		return request("get", "jabber:iq:moblove:friends:ver", "friendflag", friendFlag, "ver", ver);
	}

	/** iq set jabber:iq:moblove:userinfo:mass. */
	public boolean xmppCheckUserInfoMass(ArrayList<String> arr) {
		return request("set", "jabber:iq:moblove:userinfo:mass", "arr", arr);
	}

	/** iq set chatbar:enter. */
	public boolean xmppClickEnterChatbarIQ(String userId) throws IOException {
		return request("set", "chatbar:enter", "userid", userId);
	}

	/** iq set jabber:iq:moblove:closeaccount; its answer is read here (onJxaCloseAccountEvent). */
	public boolean xmppCloseAccountIq() throws IOException {
		return ownRequest("set", "jabber:iq:moblove:closeaccount", "closeaccount");
	}

	/** iq get moblove:saddle:rank:mileage. */
	public boolean xmppDuimianF1ListIQ(String start, String end) throws IOException {
		return request("get", "moblove:saddle:rank:mileage", "start", start, "end", end);
	}

	/** iq set chatbar:quit. */
	public boolean xmppExitChatbarIQ(String chatbarId) throws IOException {
		return request("set", "chatbar:quit", "chatbarid", chatbarId);
	}

	/** iq set jabber:iq:organzations:free:redbag. */
	public boolean xmppFreeHongbaoTimeIQ() throws IOException {
		return request("set", "jabber:iq:organzations:free:redbag");
	}

	/** iq get chatbar:abs. */
	public boolean xmppGetChatbarAdInfoIQ() throws IOException {
		return request("get", "chatbar:abs");
	}

	/** iq set chatbar:user:enter:notify. */
	public boolean xmppGetChatbarEnterUsersIQ(String chatbarId, String type) throws IOException {
		return request("set", "chatbar:user:enter:notify", "chatbarid", chatbarId, "type", type);
	}

	/** iq get chatbar:onlinebar:list. */
	public boolean xmppGetChatbarListIQ(String type, String start, String end) throws IOException {
		return request("get", "chatbar:onlinebar:list", "type", type, "start", start, "end", end);
	}

	/** iq get chatbar:msg:list. */
	public boolean xmppGetChatbarMsgListIQ(String chatbarId, String start, String end) throws IOException {
		return request("get", "chatbar:msg:list", "chatbarid", chatbarId, "start", start, "end", end);
	}

	/** iq get jabber:moblve:media:fetch. */
	public boolean xmppGetHelpVideoIQ() throws IOException {
		return request("get", "jabber:moblve:media:fetch");
	}

	/** iq get jabber:moblove:home:all. */
	public boolean xmppGetHomeDataIQ() throws IOException {
		return request("get", "jabber:moblove:home:all");
	}

	/** iq set jabber:moblove:home:interest: the sex wanted, the page's start and count, as InterestedActivity passes them. */
	public boolean xmppGetInterestedUserIQ(String sex, String start, String count) throws IOException {
		return request("set", "jabber:moblove:home:interest", "sex", sex, "start", start, "count", count);
	}

	/** iq get jabber:moblove:marriage:rank. */
	public boolean xmppGetLiTangWedInfo(String targetJid, String userJid) {
		return request("get", "jabber:moblove:marriage:rank", "targetjid", targetJid, "userjid", userJid);
	}

	/** iq get jabber:iq:kge:hot. */
	public boolean xmppGetMyHotListInfo() {
		return request("get", "jabber:iq:kge:hot");
	}

	/** iq get jabber:iq:moblove:recusers:lastlogin. */
	public boolean xmppGetRecommendDataIQ() throws IOException {
		return request("get", "jabber:iq:moblove:recusers:lastlogin");
	}

	/** iq get jabber:iq:robotmgr:getrobot. */
	public boolean xmppGetRobotChatIQ() throws IOException {
		return request("get", "jabber:iq:robotmgr:getrobot");
	}

	/** iq get chatbar:share:msg. */
	public boolean xmppGetShareMsgConfigIQ(String type) throws IOException {
		return request("get", "chatbar:share:msg", "type", type);
	}

	/** iq get jabber:moblove:skill:list. */
	public boolean xmppGetSkillListIQ(String userId) throws IOException {
		return request("get", "jabber:moblove:skill:list", "userid", userId);
	}

	/** iq set jabber:moblve:vauth:users:latest. */
	public boolean xmppGetVauthUserIQ(String userId, String start, String end) throws IOException {
		return request("set", "jabber:moblve:vauth:users:latest", "userid", userId, "start", start, "end", end);
	}

	/** iq get jabber:iq:moblove:friends. */
	public boolean xmppGetXianghuGuanzhu(int page, int count) {
		return request("get", "jabber:iq:moblove:friends", "page", page, "count", count);
	}

	/** iq get jabber:moblove:intimate:list. */
	public boolean xmppJieYiInfo(String start, String end) {
		return request("get", "jabber:moblove:intimate:list", "start", start, "end", end);
	}

	/** iq get jabber:moblove:intimate:record. */
	public boolean xmppJieYiRankList(String start, String end) {
		return request("get", "jabber:moblove:intimate:record", "start", start, "end", end);
	}

	/** iq get jabber:iq:plaza:songs:history. */
	public boolean xmppKgeHistoryList(String userId, String start, String end) {
		return request("get", "jabber:iq:plaza:songs:history", "userid", userId, "start", start, "end", end);
	}

	/** No request form of this is known: it is reported as an error. */
	public boolean xmppKickoutIQ(String chatbarId, String userId) throws IOException {
		return unsupported("xmppKickoutIQ");
	}

	/** iq get moblove:saddle:rank:mileage:lastweek. */
	public boolean xmppLastWeekTotalMileageListIQ(String targetId) throws IOException {
		return request("get", "moblove:saddle:rank:mileage:lastweek", "targetid", targetId);
	}

	/** iq set jabber:iq:organzations:setadmin. */
	public boolean xmppRenmingOrgBoss(String userJid) {
		return request("set", "jabber:iq:organzations:setadmin", "userjid", userJid);
	}

	/** iq set chatbar:report. */
	public boolean xmppReportChatbarIQ(String chatbarId, String reportReason, String chatbarNumber) throws IOException {
		return request("set", "chatbar:report", "chatbarid", chatbarId, "reportreason", reportReason, "chatbarnumber", chatbarNumber);
	}

	/** iq get jabber:iq:moblove:vcard2:reddot. */
	public boolean xmppRequestGameParkHotHint() {
		return request("get", "jabber:iq:moblove:vcard2:reddot");
	}

	/** iq set jabber:moblove:loveprotect:list:out. */
	public boolean xmppRequestGetMyProtectUserList() {
		return request("set", "jabber:moblove:loveprotect:list:out");
	}

	/** iq get jabber:moblove:loveprotect:info; TalreraService passes the user protected and the protector. */
	public boolean xmppRequestGetProtectInfo(String userId, String businessHallId) {
		return request("get", "jabber:moblove:loveprotect:info", "jid", userId, "protector", businessHallId);
	}

	/** iq set jabber:iq:moblove:ranking:recvgifts. */
	public boolean xmppRequestGiftSendersRank(String userJid, int start, int end) {
		return request("set", "jabber:iq:moblove:ranking:recvgifts", "userjid", userJid, "start", start, "end", end);
	}

	/** iq get jabber:iq:moblove:minivcard. */
	public boolean xmppRequestMiniVcard(String userJid) {
		return request("get", "jabber:iq:moblove:minivcard", "userjid", userJid);
	}

	/** iq get jabber:moblove:charge:amount:list. */
	public boolean xmppRequestNewRechargeList() {
		return request("get", "jabber:moblove:charge:amount:list");
	}

	/** iq get jabber:iq:organzations:recruit:list. */
	public boolean xmppRequestOrgZhaoMuInfo() {
		return request("get", "jabber:iq:organzations:recruit:list");
	}

	/** iq get jabber:iq:organzations:recruit:list. */
	public boolean xmppRequestOrgZhaoMuListInfo(String orgId, String userId) {
		return request("get", "jabber:iq:organzations:recruit:list", "orgid", orgId, "userid", userId);
	}

	/** iq get jabber:moblove:loveprotect:price. */
	public boolean xmppRequestProtectPriceList(int level) {
		return request("get", "jabber:moblove:loveprotect:price", "level", level);
	}

	/** iq get jabber:moblove:loveprotect:list:in. */
	public boolean xmppRequestProtectorList(String who) {
		return request("get", "jabber:moblove:loveprotect:list:in", "who", who);
	}

	/** iq set jabber:moblove:loveprotect:dissolve. */
	public boolean xmppRequestRemoveProtect(String from, String who) {
		return request("set", "jabber:moblove:loveprotect:dissolve", "from", from, "who", who);
	}

	/** iq get jabber:iq:moblove:selfcenter. */
	public boolean xmppRequestSelfCenter() {
		return request("get", "jabber:iq:moblove:selfcenter");
	}

	/** iq set jabber:moblove:loveprotect:upgrade; TalreraService passes the package's id and the user protected. */
	public boolean xmppRequestUpgradeProtectLevel(String from, String who) {
		return request("set", "jabber:moblove:loveprotect:upgrade", "id", from, "who", who);
	}

	/** iq set jabber:moblove:loveprotect:enable; TalreraService passes the package's id and the user protected. */
	public boolean xmppRequestUseProtect(String from, String who) {
		return request("set", "jabber:moblove:loveprotect:enable", "id", from, "who", who);
	}

	/** iq set chatbar:msg:send. */
	public boolean xmppSendChatbarMsgIQ(Message mUserMessage) throws IOException {
		return request("set", "chatbar:msg:send", "musermessage", mUserMessage);
	}

	/** iq set jabber:iq:chat:settype. */
	public boolean xmppSetChatType(String jid, boolean ischat) {
		return request("set", "jabber:iq:chat:settype", "jid", jid, "ischat", ischat);
	}

	/** iq set moblove:chatsences:defaultset. */
	public boolean xmppSetDefaultSceneIQ(String node) throws IOException {
		return request("set", "moblove:chatsences:defaultset", "node", node);
	}

	/** iq set jabber:iq:organzations:recruit:send. */
	public boolean xmppSetOrgZhaomu(String body) {
		return request("set", "jabber:iq:organzations:recruit:send", "body", body);
	}

	/** iq set chatbar:shake. */
	public boolean xmppShakeGetChatbarIQ() throws IOException {
		return request("set", "chatbar:shake");
	}

	/** iq get moblove:saddle:rank:passive. */
	public boolean xmppSpeedPassionListIQ(String start, String end) throws IOException {
		return request("get", "moblove:saddle:rank:passive", "start", start, "end", end);
	}

	/** iq set moblove:saddle:sub. */
	public boolean xmppSubscribeCarNoticeIQ() throws IOException {
		return request("set", "moblove:saddle:sub");
	}

	/** iq get jabber:iq:moblove:praiseapp. */
	public boolean xmppTopraiseAppIQ() throws IOException {
		return request("get", "jabber:iq:moblove:praiseapp");
	}

	/** iq get moblove:saddle:unsub. */
	public boolean xmppUnsubscribeCarNoticeIQ() throws IOException {
		return request("get", "moblove:saddle:unsub");
	}

	/** iq set jabber:moblove:saddle:upgrade; the car rank screen passes the car's id and the level it goes to. */
	public boolean xmppUpgradeCarIQ(String action, String level) throws IOException {
		return request("set", "jabber:moblove:saddle:upgrade", "sadid", action, "level", level);
	}

	/** iq set jabber:iq:moblove:vcard:edit. */
	public boolean xmppUploadAvatarIQ(String md5, String type, String src) throws IOException {
		return request("set", "jabber:iq:moblove:vcard:edit", "md5", md5, "type", type, "src", src);
	}

	/** iq set chatbar:skill:use. */
	public boolean xmppUseInteractSkillIQ(String skillId, String toJid, String propStr) throws IOException {
		return request("set", "chatbar:skill:use", "skillid", skillId, "tojid", toJid, "propstr", propStr);
	}

	/** iq set jabber:moblove:skill:use. */
	public boolean xmppUseSkillsIQ(String skillId, String toJid, String propStr) throws IOException {
		return request("set", "jabber:moblove:skill:use", "skillid", skillId, "tojid", toJid, "propstr", propStr);
	}

	/** iq set moblove:saddle:state. */
	public boolean xmppUserCarChangeNoticeIQ() throws IOException {
		return request("set", "moblove:saddle:state");
	}

	/** iq get jabber:moblove:marriage:pairs. */
	public boolean xmppWeddingList(String pageNumber, String pageSize) {
		return request("get", "jabber:moblove:marriage:pairs", "pagenumber", pageNumber, "pagesize", pageSize);
	}

	/** iq get jabber:moblove:marriage:rank, which LiTangWedRankListParser reads for WedRankListActivity. */
	public boolean xmppWeddingRankList(String pageNumber, String pageSize) {
		return request("get", "jabber:moblove:marriage:rank", "pagenumber", pageNumber, "pagesize", pageSize);
	}
}
