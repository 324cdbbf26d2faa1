package net.calnovan;

import android.text.TextUtils;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.util.MyConstants;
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

import javax.net.ssl.SSLSocket;

import net.dalrira.DateRecords;
import net.dalrira.DeviceInfo;
import net.dalrira.Message;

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
 * {@code <received xmlns='urn:xmpp:receipts' id/>} inside is a receipt (onJxaGetMessageBackEvent);
 * {@code <delay stamp/>} marks a message kept while the user was away.</li>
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

	/** The same numbers as XmppAdapter.STATE_*. */
	private static volatile int connectionState = XmppAdapter.STATE_IDLE;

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
	private final Map<String, String> ownRequests = new HashMap<String, String>();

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
	private com.elvavan.cnmeach.module.personalinfo.User myInfo;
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

	public void setMyInfo(com.elvavan.cnmeach.module.personalinfo.User myInfo) {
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
		connectionState = state;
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
			connectionState = XmppAdapter.STATE_IDLE;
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

	private static final String[] KNOWN_ATTS = { "id", "type", "from", "to", "xmlns", "code", "stamp", "status", "msgtype" };

	/** Reads the rest of the element whose start tag the reader stands on. */
	private Node readElement() throws IOException {
		Node node = new Node();
		node.name = reader.getName();
		for (String a : KNOWN_ATTS) {
			if (reader.getAttribute(a) != null) {
				node.atts.put(a, reader.getAttribute(a));
			}
		}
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
				onMessage(stanza);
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
		for (XmppListener l : listeners) {
			l.onJxaAuth(jid, sessionId, res, nick, "", "", new ArrayList<DateRecords>(), false, "");
		}
		StringBuilder iq = new StringBuilder();
		String id = nextId();
		ownRequests.put(id, "session");
		iq.append("<iq id=\"").append(id).append("\" to=\"").append(serverName).append("\" type=\"set\"><session xmlns=\"")
				.append(NS_SESSION).append("\"/></iq>");
		writer.write(iq.toString());
	}

	private void onSessionResult(Node stanza, boolean error) throws IOException {
		if (error) {
			for (XmppListener l : listeners) {
				l.onJxaAuthFailed(errorCondition(stanza));
			}
			return;
		}
		String sid = stanza.find("sessionid") == null ? sessionId : stanza.find("sessionid").text.toString();
		sessionId = sid;
		setState(XmppAdapter.STATE_XMPP_CONNECTED);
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
					text(s, "dnd", "false"), tokenValue, number(s, "fastdatingstart", 0),
					number(s, "fastdatinginterval", Integer.MAX_VALUE), text(s, "forbiddenversion", null),
					number(s, "count", 0), number(s, "chatgiftanimversion", 0));
		}
		setStatus(null, null, priority);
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
		if (error) {
			int code = errorCode(stanza);
			for (XmppListener l : listeners) {
				l.onJxaRegisterEvent(null, null, null, code, new ArrayList<com.elvavan.cnmeach.module.personalinfo.User>());
			}
		} else {
			Node query = stanza.child("query");
			for (XmppListener l : listeners) {
				l.onJxaRegisterEvent(query.childText("username"), query.childText("password"),
						query.childText("servertime"), 0, new ArrayList<com.elvavan.cnmeach.module.personalinfo.User>());
			}
		}
		closing = true;
		close();
	}

	private void onMessage(Node stanza) {
		String from = stanza.att("from");
		Node received = stanza.child("received");
		if (received != null) {
			for (XmppListener l : listeners) {
				l.onJxaGetMessageBackEvent(from, stanza.att("to"), received.att("id"));
			}
			return;
		}
		if ("error".equals(stanza.att("type"))) {
			for (XmppListener l : listeners) {
				l.onJxaErrorOccur("message " + stanza.att("id"), String.valueOf(errorCode(stanza)));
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
		connectionState = XmppAdapter.STATE_IDLE;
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

	/** A receipt for message msgId: to the sender toJid, from fromJid. */
	public boolean sendReceipt(String msgId, String toJid, String fromJid, boolean delivered) {
		StringBuilder sb = new StringBuilder("<message id=\"").append(escape(nonNull(msgId, ""))).append("\" to=\"")
				.append(escape(nonNull(toJid, ""))).append('"');
		if (!TextUtils.isEmpty(fromJid)) {
			sb.append(" from=\"").append(escape(fromJid)).append('"');
		}
		sb.append("><received xmlns=\"").append(NS_RECEIPTS).append("\" id=\"").append(escape(nonNull(msgId, "")))
				.append("\" status=\"").append(delivered ? "delivered" : "read").append("\"/></message>");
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
}
